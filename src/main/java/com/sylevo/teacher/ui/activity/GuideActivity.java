/*
 * Shows a four-page intro in a ViewPager before the login screen. initView inflates the same page
 * layout four times, sets a different drawable on each, and passes the list to MyPagerAdapter.
 */
package com.sylevo.teacher.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.sylevo.teacher.R;
import com.sylevo.teacher.adapter.MyPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseActivity {

    private ViewPager viewPager;
    private MyPagerAdapter mPagerAdapter;
    /**
     * Pages are added in display order: page1 to page4 at indices 0 to 3.
     */
    private List<View> mViews = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide_layout);
        viewPager = (ViewPager) findViewById(R.id.vp_main_guide);
        initView();
    }

    private void initView() {

        // Inflating with a null parent means any layout parameters on the item's root view are
        // ignored.
        View inflate = LayoutInflater.from(this).inflate(R.layout.vp_guide_item, null);
        ImageView view_bg = (ImageView) inflate.findViewById(R.id.iv_bg);
        view_bg.setImageResource(R.drawable.page1);
        mViews.add(inflate);

        View inflate1 = LayoutInflater.from(this).inflate(R.layout.vp_guide_item, null);
        ImageView view_bg1 = (ImageView) inflate1.findViewById(R.id.iv_bg);
        view_bg1.setImageResource(R.drawable.page2);
        mViews.add(inflate1);

        View inflate2 = LayoutInflater.from(this).inflate(R.layout.vp_guide_item, null);
        ImageView view_bg2 = (ImageView) inflate2.findViewById(R.id.iv_bg);
        view_bg2.setImageResource(R.drawable.page3);
        mViews.add(inflate2);

        View inflate3 = LayoutInflater.from(this).inflate(R.layout.vp_guide_item, null);
        ImageView view_bg3 = (ImageView) inflate3.findViewById(R.id.iv_bg);
        view_bg3.setImageResource(R.drawable.page4);
        mViews.add(inflate3);

        // Only the fourth page responds to a tap; it opens LoginActivity and finishes this
        // activity, so Back from the login screen does not return here.
        inflate3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(GuideActivity.this,LoginActivity.class));
                GuideActivity.this.finish();
            }
        });

        // The adapter is created after all four pages are in mViews, so the pager sees the full
        // list when it is set.
        mPagerAdapter = new MyPagerAdapter(mViews);
        viewPager.setAdapter(mPagerAdapter);
    }
}
