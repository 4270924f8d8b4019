/*
 * Wraps a PopupWindow that shows the item_homefirstpage layout on a gray background, filling its
 * parent and not taking focus. Callers show it as a drop-down below an anchor view and close it
 * later. Both show and dismiss do nothing when the window is already in the requested state.
 */
package com.sylevo.teacher.customview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.sylevo.teacher.R;

public class BrandPopWindow {

    PopupWindow mPopupWindow;

    public BrandPopWindow(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_homefirstpage, null);
        view.setBackgroundResource(R.color.gray);
        mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);
        mPopupWindow.setFocusable(false);
    }


    public void show(View v) {
        if (mPopupWindow == null || mPopupWindow.isShowing()) {
            return;
        }

        mPopupWindow.showAsDropDown(v);

    }

    public void dismiss(View v) {
        if (mPopupWindow == null || !mPopupWindow.isShowing()) {
            return ;
        }
        mPopupWindow.dismiss();
    }

}
