/*
 * Wraps a full-screen PopupWindow, inflated from header_popup, that offers albums, photos and
 * cancel options. Each option's click goes straight to one of the three listeners the caller
 * passes in. The caller shows the window anchored to the bottom of a view and can call updateImage
 * to switch between a one-option layout and a two-option layout. The caller must also dismiss the
 * window, since tapping an option does not close it.
 */
package com.sylevo.teacher.customview;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sylevo.teacher.R;

public class HeaderPopWindow {

    PopupWindow mPopupWindow;
    Context mContext;
    TextView tvCancel,tvAlbums,tvPhotos;

    public HeaderPopWindow(final Context context, final View.OnClickListener albumsClickListener, final View.OnClickListener photosClickListener, final View.OnClickListener cancelOnclickListener) {
        mContext = context;
        View view = LayoutInflater.from(context).inflate(R.layout.header_popup,null);
        // The window fills the parent in both directions; the constructor asks for focus, but the
        // next line turns it off again.
        mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT,true);
        mPopupWindow.setFocusable(false);

        tvAlbums = (TextView) view.findViewById(R.id.tv_pop_albums);
        tvPhotos = (TextView) view.findViewById(R.id.tv_pop_photos);
        tvCancel = (TextView) view.findViewById(R.id.tv_photo_cancel);

        // Each wrapper passes the tapped TextView to the caller's listener, which is only read at
        // tap time.
        tvAlbums.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                albumsClickListener.onClick(view);
            }
        });
        tvPhotos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                photosClickListener.onClick(view);
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancelOnclickListener.onClick(view);
            }
        });
    }

    public void show(View view){
        // The isShowing check lets repeated calls pass without showing the window twice.
        if (mPopupWindow != null && !mPopupWindow.isShowing()){
            mPopupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * 根据flag标志判断是否展示从相册中选择的UI
     * 如果是“0”默认 不展示
     * @param flag
     */
    public void updateImage(String flag){
        // TextUtils.equals accepts null, so a null flag takes the else branch and shows both
        // options with the blue label.
        if (TextUtils.equals(flag,"0")){
            tvPhotos.setVisibility(View.GONE);
            tvAlbums.setText("替换图片");
            tvAlbums.setTextColor(mContext.getResources().getColor(R.color.color_all_orange));
        }else {
            tvPhotos.setVisibility(View.VISIBLE);
            tvAlbums.setText("从手机相册中选择");
            tvAlbums.setTextColor(mContext.getResources().getColor(R.color.text_color_blue));
        }
    }

    public void dismiss(){
        // The check makes this a no-op when the window is already hidden.
        if (mPopupWindow != null && mPopupWindow.isShowing()){
            mPopupWindow.dismiss();
        }
    }
}
