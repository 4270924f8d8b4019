/*
 * Connects SettingActivity's view fields and click handlers to the views found in the given source
 * view, and undoes that in unbind. The cache row is looked up once and serves both as the
 * rl_cachesize field and as the clearCache trigger; the logout button and about row only get click
 * listeners. Each listener is a DebouncingOnClickListener, which drops taps that follow one
 * another too quickly.
 */
package com.sylevo.teacher.ui.activity;

import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylevo.teacher.R;

public class SettingActivity_ViewBinding<T extends SettingActivity> extends BaseActivity_ViewBinding<T> {
    private View view2131297154;
    private View view2131297152;
    private View view2131297153;

    @UiThread
    public SettingActivity_ViewBinding(final T target, View source) {
        super(target, source);

        View view;
        // findRequiredView throws if the id is absent from the layout; the description text names
        // the affected field and method in that error.
        view = Utils.findRequiredView(source, R.id.setting_rl_cachesize, "field 'rl_cachesize' and method 'clearCache'");
        target.rl_cachesize = Utils.castView(view, R.id.setting_rl_cachesize, "field 'rl_cachesize'", RelativeLayout.class);
        // The logout and about views are not stored on the target, so these fields are unbind's
        // only references for detaching their listeners.
        view2131297154 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clearCache();
            }
        });
        target.tv_cachesize = Utils.findRequiredViewAsType(source, R.id.setting_tv_cachesize, "field 'tv_cachesize'", TextView.class);
        target.tv_version = Utils.findRequiredViewAsType(source, R.id.setting_tv_version, "field 'tv_version'", TextView.class);
        target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'tvToolbarTitle'", TextView.class);
        target.toolbarActionbar = Utils.findRequiredViewAsType(source, R.id.toolbar_actionbar, "field 'toolbarActionbar'", Toolbar.class);
        view = Utils.findRequiredView(source, R.id.setting_btn_logout, "method 'doLogout'");
        view2131297152 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.doLogout();
            }
        });
        view = Utils.findRequiredView(source, R.id.setting_rl_about, "method 'setAbout'");
        view2131297153 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.setAbout();
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;

        // Base bindings are released first, then the fields are nulled, so later access to these
        // views through the activity finds null.
        super.unbind();

        target.rl_cachesize = null;
        target.tv_cachesize = null;
        target.tv_version = null;
        target.tvToolbarTitle = null;
        target.toolbarActionbar = null;

        // Removing each listener drops the reference it holds to the target activity.
        view2131297154.setOnClickListener(null);
        view2131297154 = null;
        view2131297152.setOnClickListener(null);
        view2131297152 = null;
        view2131297153.setOnClickListener(null);
        view2131297153 = null;
    }
}
