/*
 * A RecyclerView holder that finds each child view once by id, caches it, and offers chainable
 * setters that each return the holder. The text, image, visibility and listener setters all go
 * through getView, so repeated binds avoid repeated findViewById calls. Images load through Glide
 * with fixed or caller-supplied placeholder and error drawables.
 */
package com.sylevo.teacher.util;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.sylevo.teacher.R;

public class CommonItemHolder extends RecyclerView.ViewHolder {
    /**
     * Maps a view id to the view found under the item's root view, filled lazily by getView.
     */
    private SparseArray<View> mViews = null;
    private int mPosition;
    private View mConvertView;
    private Context context;

    public CommonItemHolder(View itemView, Context context) {
        super(itemView);
        this.mConvertView = itemView;
        this.mViews = new SparseArray();
        this.context = context;
    }

    /**
     * The cast is unchecked, so asking for the wrong view type fails with a ClassCastException
     * where the result is used. An id that matches no view is cached as null and is looked up
     * again on the next call.
     */
    public <T extends View> T getView(int viewId) {
        View view = this.mViews.get(viewId);
        if (view == null) {
            view = this.mConvertView.findViewById(viewId);
            this.mViews.put(viewId, view);
        }

        return (T) view;
    }

    public CommonItemHolder setText(int viewId, String text) {
        TextView tv = (TextView) this.getView(viewId);
        tv.setText(text);
        return this;
    }

    /**
     * Changes the enabled state via setEnabled, not the clickable flag.
     */
    public CommonItemHolder setClickable(int viewId, boolean flag) {
        View view = this.getView(viewId);
        view.setEnabled(flag);
        return this;
    }

    /**
     * Expects an EditText at this id and returns its content with surrounding whitespace trimmed.
     */
    public String getText(int viewId) {
        EditText et = (EditText) this.getView(viewId);
        String text = et.getText().toString().trim();
        return text;
    }

    public CommonItemHolder setTextColor(int viewId, int color) {
        TextView tv = (TextView) this.getView(viewId);
        tv.setTextColor(color);
        return this;
    }

    public CommonItemHolder setVisibility(int viewId, int visibility) {
        View view = this.getView(viewId);
        view.setVisibility(visibility);
        return this;
    }

    public CommonItemHolder setSelected(int viewId, boolean flag) {
        View view = this.getView(viewId);
        view.setSelected(flag);
        return this;
    }

    public CommonItemHolder setImageByUrl(int viewId, String url) {
        ImageView iv = (ImageView) this.getView(viewId);
        Glide.with(context).load(url).apply(new RequestOptions().placeholder(R.drawable.home_item_ic).error(R.drawable.home_item_ic)).into(iv);
        return this;
    }

    public CommonItemHolder setImageByUrl(int viewId, String url, int loadingIcon) {
        ImageView iv = (ImageView) this.getView(viewId);
        Glide.with(context).load(url).apply(new RequestOptions().placeholder(loadingIcon).error(loadingIcon)).into(iv);
        return this;
    }

    /**
     * The third argument serves only as the placeholder; load errors always show ic_head.
     */
    public CommonItemHolder setCropCircleImageByUrl(int viewId, String url, int errorImageId) {
        ImageView iv = (ImageView) this.getView(viewId);
        Glide.with(context).load(url).apply(RequestOptions.bitmapTransform(new CircleCrop()).placeholder(errorImageId).error(R.drawable.ic_head)).into(iv);
        return this;
    }

    public CommonItemHolder setNumStar(int viewId, int numStar) {
        RatingBar ratingBar = (RatingBar) this.getView(viewId);
        ratingBar.setNumStars(numStar);
        return this;
    }

    /**
     * Wraps the callback in a View.OnClickListener that passes it the clicked view, replacing any
     * listener set earlier on that view.
     */
    public CommonItemHolder setOnClickListener(int viewId, final ClickListener clickListener) {
        View view = this.getView(viewId);
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                clickListener.clickListener(v);
            }
        });
        return this;
    }

    public interface ClickListener {
        void clickListener(View v);
    }
}
