/*
 * Binds MutilCommentListActivity's annotated view fields through ButterKnife. The constructor
 * looks up each required view in source and assigns it to the target, and routes iv_top_back
 * clicks to onViewClicked through a debounced listener. unbind reverses this by nulling every
 * field and removing the click listener.
 */
package com.sylevo.teacher.mutilcomment;

import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylevo.teacher.R;
import com.sylevo.teacher.ui.activity.BaseActivity_ViewBinding;

public class MutilCommentListActivity_ViewBinding<T extends MutilCommentListActivity> extends BaseActivity_ViewBinding<T> {
    /**
     * Kept so unbind can remove the click listener it set.
     */
    private View ivTopBackView;


    @UiThread
    public MutilCommentListActivity_ViewBinding(final T target, View source) {
        super(target, source);

        View view;
        // findRequiredView throws if the id is absent. The description string names the field and
        // method in that error.
        view = Utils.findRequiredView(source, R.id.iv_top_back, "field 'ivTopBack' and method 'onViewClicked'");
        target.ivTopBack = Utils.castView(view, R.id.iv_top_back, "field 'ivTopBack'", ImageView.class);
        ivTopBackView = view;
        // The debouncing listener ignores further clicks until the current one has been handled,
        // so the back button cannot fire finish twice in a row.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
        target.tvTopCenterTitle = Utils.findRequiredViewAsType(source, R.id.tv_top_center_title, "field 'tvTopCenterTitle'", TextView.class);
        target.tvRightText = Utils.findRequiredViewAsType(source, R.id.tv_right_text, "field 'tvRightText'", TextView.class);
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_actionbar, "field 'mToolbar'", Toolbar.class);
        target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
        target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", TextView.class);
        target.swrlayout = Utils.findRequiredViewAsType(source, R.id.swrlayout, "field 'swrlayout'", SwipeRefreshLayout.class);
    }
    
    @Override
    public void unbind() {
        MutilCommentListActivity target = (MutilCommentListActivity) this.target;
        // The base binding is released first, then this class's own fields and listener.
        super.unbind();
        target.ivTopBack = null;
        target.tvTopCenterTitle = null;
        target.tvRightText = null;
        target.mToolbar = null;
        target.recyclerview = null;
        target.tvEmpty = null;
        target.swrlayout = null;
        ivTopBackView.setOnClickListener(null);
        ivTopBackView = null;
    }
}
