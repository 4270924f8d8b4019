// Stand-in for the NetEase NIM UI kit's RecyclerView item holder: the real UI kit cannot be had; this lets the app's
// code run.
package com.netease.nim.uikit.common.ui.recyclerview.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class BaseViewHolder extends RecyclerView.ViewHolder {
    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public View getConvertView() {
        return itemView;
    }

    public Context getContext() {
        return itemView.getContext();
    }
}
