/*
 * Screen with a toolbar and two swipeable tabs, each page holding one list fragment. onCreate
 * inflates the layout and binds views, then initView sets up the toolbar and calls
 * initViewPageAndTabLayout, which fills the fragment list, attaches the adapter and swaps the
 * default tabs for custom tab views. The strs array supplies both the adapter's page titles and
 * the custom tab labels, so its order must match the fragment order.
 */
package com.sylevo.teacher.onlive;

import android.content.Context;
import android.content.Intent;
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
import com.sylevo.teacher.onlive.list.OnLiveBeforFragment;
import com.sylevo.teacher.onlive.list.OnLiveHaveFragment;
import com.sylevo.teacher.ui.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述:直播课列表(待直播和历史直播)
 */

public class OnLiveListActivity extends BaseActivity {

    @BindView(R.id.toolbar_actionbar)
    Toolbar mToolbar;
    @BindView(R.id.iv_top_back)
    ImageView ivTopBack;
    @BindView(R.id.tv_top_center_title)
    TextView tvTopCenterTitle;
    @BindView(R.id.tv_right_text)
    TextView tvRightText;
    @BindView(R.id.onlive_list_tabLayout)
    TabLayout onliveListTabLayout;
    @BindView(R.id.on_list_viewPager)
    ViewPager onListViewPager;
    private FragmentManager fragmentManager;
    /**
     * Set by ButterKnife.bind in onCreate; onDestroy unbinds it to release the bound views.
     */
    private Unbinder unbinder;

    //数据源
    private String[] strs = {"待直播课", "历史直播"};
    /**
     * Filled once in initViewPageAndTabLayout and handed to the adapter by reference; position 0
     * pairs with strs[0], position 1 with strs[1].
     */
    private List<Fragment> fragments = new ArrayList<>();

    public static Intent getInstance(Context context) {
        return new Intent(context, OnLiveListActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_onlive_list);
        // Binding must precede initView, which dereferences the bound fields straight away.
        unbinder = ButterKnife.bind(this);
        initView();
    }

    //界面初始化
    private void initView() {
        //中间文字
        tvTopCenterTitle.setText("直播课程");
        tvRightText.setVisibility(View.GONE);
        // An empty title keeps the toolbar from showing its own label; the centred TextView shows
        // the title instead.
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);
        // setSupportActionBar ran first, so the action bar returned here is this toolbar's and not
        // null.
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        initViewPageAndTabLayout();
    }

    //初始化FragmentViewPager及TabLayout
    private void initViewPageAndTabLayout() {
        fragmentManager = getSupportFragmentManager();
        //创建fragment
        fragments.add(OnLiveBeforFragment.newInstance());
        fragments.add(OnLiveHaveFragment.newInstance());
        //绑定适配器
        OnLiveAdapter adapter = new OnLiveAdapter(fragmentManager, fragments, strs);
        // With only two pages, a limit of 1 keeps the other page's fragment alive, so neither list
        // is rebuilt when switching.
        onListViewPager.setOffscreenPageLimit(1);
        onListViewPager.setAdapter(adapter);
        // setupWithViewPager creates tabs from getPageTitle and links tab and page selection;
        // removeAllTabs then drops those default tabs so the loop can add custom views in the same
        // order.
        onliveListTabLayout.setupWithViewPager(onListViewPager);
        onliveListTabLayout.removeAllTabs();
        for (int i = 0; i < strs.length; i++) {
            TabLayout.Tab tab = onliveListTabLayout.newTab();
            View tabView = LayoutInflater.from(this).inflate(R.layout.tab_onlive_list_item, null);
            TextView tvTitle = (TextView) tabView.findViewById(R.id.tv_tab_title);
            tvTitle.setText(strs[i]);
            tab.setCustomView(tabView);
            // Only the first tab is added as selected, matching the pager's initial page 0.
            if (i == 0) {
                onliveListTabLayout.addTab(tab, true);
            } else {
                onliveListTabLayout.addTab(tab, false);
            }
        }
        // Jumps straight to the tapped tab's page without scroll animation; unselect and reselect
        // need no action.
        onliveListTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                onListViewPager.setCurrentItem(tab.getPosition(), false);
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

    //自定义FragmentViewPager适配器
    private class OnLiveAdapter extends FragmentPagerAdapter {
        List<Fragment> mFragmentList;
        String[] mTitleArr;

        /**
         * Keeps the caller's list and array themselves, not copies; getCount follows the list, and
         * getPageTitle indexes the array with the same position, so the array needs at least as
         * many entries as the list.
         */
        public OnLiveAdapter(FragmentManager fm, List<Fragment> mFragmentList, String[] mTitles) {
            super(fm);
            this.mFragmentList = mFragmentList;
            this.mTitleArr = mTitles;
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only when its manager holds no fragment yet for the
            // position, so the prebuilt instance is reused.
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
