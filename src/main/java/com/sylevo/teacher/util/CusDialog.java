/*
 * Shows simple one-button notice dialogs from a single reused AlertDialog.Builder. One variant
 * only dismisses; the other passes the button click to the caller's listener.
 */
package com.sylevo.teacher.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class CusDialog {

    private Context mContext;
    private AlertDialog.Builder builder;

    public CusDialog(Context context) {
        mContext = context;
        builder=new AlertDialog.Builder(context);
    }


    /**
     * The builder is shared, so each call overwrites the title, message and button set by any
     * earlier call before showing a new dialog.
     */
    public void noticeDialog(String title, String msg,String okText) {

        if(builder==null){
            builder =new AlertDialog.Builder(mContext);
        }

        if(builder!=null){
            builder.setTitle(title)
                    .setMessage(msg)
                    .setPositiveButton(okText,  new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show();
        }

    }


    public void noticeDialog(String title, String msg,String okText,final DialogInterface.OnClickListener onClickListener) {

        if(builder==null){
            builder =new AlertDialog.Builder(mContext);
        }

        if(builder!=null){
            builder.setTitle(title)
                    .setMessage(msg)
                    .setPositiveButton(okText,  new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The caller's listener gets the dialog and the button id unchanged;
                            // this variant does not call dismiss itself.
                            onClickListener.onClick(dialog,which);
                        }
                    }).show();
        }

    }
}
