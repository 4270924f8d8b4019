package com.sylevo.teacher.ui.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.sylevo.teacher.R;

/**
 * "关于我们", opened from settings: the app logo, its version and the download QR code. The toolbar
 * arrow, set up by BaseActivity, closes it.
 */
public class AboutActivity extends BaseActivity {
    @BindView(R.id.toolbar_actionbar)
    Toolbar toolbarActionbar;
    @BindView(R.id.iv_logo)
    ImageView ivLogo;
    @BindView(R.id.tv_version)
    TextView tvVersion;
    @BindView(R.id.iv_two_dimension_code)
    ImageView ivTwoDimensionCode;
    @BindView(R.id.tv_toolbar_title)
    TextView tvToolbarTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // The centred title view replaces the action bar's own title.
        setTitle("");
        tvToolbarTitle.setText(R.string.about_title);

        String versionName = null;
        try {
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(versionName)) {
            tvVersion.setText(getString(R.string.about_version, versionName));
        }
    }
}
