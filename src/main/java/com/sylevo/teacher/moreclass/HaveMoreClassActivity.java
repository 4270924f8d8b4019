/*
 * Hosts two tab pages, the upcoming classes from HavebeforeClassFragment and the finished ones
 * from HaveMoreAfterFragment, under a toolbar whose back button closes the screen. The tabs are
 * tied to the ViewPager and then rebuilt with custom views, and a listener keeps the page in step
 * with the selected tab. Views are bound in onCreate and unbound in onDestroy.
 */
package com.sylevo.teacher.moreclass;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.sylevo.teacher.R;
import com.sylevo.teacher.ui.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class HaveMoreClassActivity extends BaseActivity {
    @BindView(R.id.iv_top_back)
    ImageView ivTopBack;
    @BindView(R.id.tv_top_center_title)
    TextView tvTopCenterTitle;
    @BindView(R.id.tv_right_text)
    TextView tvRightText;
    @BindView(R.id.toolbar_actionbar)
    Toolbar mToolbar;
    @BindView(R.id.have_more_class_tabLayout)
    TabLayout haveMoreClassTabLayout;
    @BindView(R.id.have_more_class_viewPager)
    ViewPager haveMoreClassViewPager;
    /**
     * Titles by page position; their order has to match the order in which fragments are added in
     * initViewPageAndTabLayout.
     */
    private String[] strs = new String[]{"待上课", "已结课"};
    private FragmentManager fragmentManager;
    private List<Fragment> fragments = new ArrayList<>();
    private Unbinder unbinder;

    public static Intent getInstance(Context context) {
        return new Intent(context, HaveMoreClassActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_have_more_layout);
        unbinder = ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        tvTopCenterTitle.setText("柚子学琴");
        tvRightText.setVisibility(View.GONE);
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);
        // The up arrow is turned off because the layout's own back icon, bound to onViewClicked,
        // closes the screen instead.
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        initViewPageAndTabLayout();

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Portrait is requested again on every return to this screen; onCreate does not set it.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);  //强制竖屏
    }

    private void initViewPageAndTabLayout() {
        fragmentManager = getSupportFragmentManager();
        fragments.add(HavebeforeClassFragment.newInstance());
        fragments.add(HaveMoreAfterFragment.newInstance());
        HaveAdapter adapter = new HaveAdapter(fragmentManager, fragments, strs);
        // With two pages, a limit of one keeps both fragments alive, so switching tabs does not
        // reload either list.
        haveMoreClassViewPager.setOffscreenPageLimit(1);
        haveMoreClassViewPager.setAdapter(adapter);
        haveMoreClassTabLayout.setupWithViewPager(haveMoreClassViewPager);
        // The tabs that setupWithViewPager created from page titles are removed here and replaced
        // with tabs that use the custom title view.
        haveMoreClassTabLayout.removeAllTabs();

        for (int i = 0; i < strs.length; i++) {
            TabLayout.Tab tab = haveMoreClassTabLayout.newTab();
            View view = LayoutInflater.from(this).inflate(R.layout.tab_onlive_list_item, null);
            TextView textView = (TextView) view.findViewById(R.id.tv_tab_title);
            textView.setText(strs[i]);
            tab.setCustomView(view);
            // Only the first tab is added as selected, matching the pager's first page.
            if (i == 0) {
                haveMoreClassTabLayout.addTab(tab, true);
            } else {
                haveMoreClassTabLayout.addTab(tab, false);
            }
        }
        haveMoreClassTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Passing false switches pages at once, with no scroll animation.
                haveMoreClassViewPager.setCurrentItem(tab.getPosition(), false);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @OnClick(R.id.iv_top_back)
    public void onViewClicked() {
        finish();
    }

    /**
     * Hands out the fragment instances built in initViewPageAndTabLayout by position and takes
     * each page title from the same position in the title array.
     */
    private class HaveAdapter extends FragmentPagerAdapter {

        List<Fragment> mFragmentList;
        String[] mTitleArr;

        public HaveAdapter(FragmentManager fm, List<Fragment> list, String[] titleArr) {
            super(fm);
            this.mFragmentList = list;
            this.mTitleArr = titleArr;
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitleArr[position];
        }
    }
}
