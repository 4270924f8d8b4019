/*
 * Shows the in-class video layout and binds its back icon, title and two class-action text views
 * into fields; onCreate only sets the content view and then binds, and nothing else is wired.
 */
package com.sylevo.teacher.ui.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sylevo.teacher.R;

public class VideoInClassActivity extends BaseActivity {
    @BindView(R.id.iv_top_back)
    ImageView ivTopBack;
    @BindView(R.id.tv_top_center_title)
    TextView tvTopCenterTitle;
    @BindView(R.id.tv_re_class)
    TextView tvReClass;
    @BindView(R.id.tv_direct_finish_class)
    TextView tvDirectFinishClass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_in_class);
        // Must follow setContentView, because the binding looks the views up in the layout that
        // was just inflated.
        ButterKnife.bind(this);

    }
}
