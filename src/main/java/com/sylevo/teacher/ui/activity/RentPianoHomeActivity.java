package com.sylevo.teacher.ui.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.sylevo.teacher.R;
import com.sylevo.teacher.mobileapi.beans.ServerTimeBean;
import com.sylevo.teacher.mobileapi.model.CourseModel;
import com.sylevo.teacher.ui.fragment.HomeMainFragment;
import com.sylevo.teacher.ui.fragment.HomeMessageFragment;
import com.sylevo.teacher.ui.fragment.HomePersonCenterFragment;
import com.sylevo.teacher.ui.fragment.HomeScheduleFragment;
import com.sylevo.teacher.util.CaiboSetting;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;

/**
 * Home screen: four pages (首页, 课表, 消息, 我的) in a ViewPager with a TabLayout under it. It keeps
 * the server's time for the schedule page, which reads dateCurrent and asks for a refresh through
 * getNetTime(). Order detail's "去上课" stores "detailToSchedule" under CaiboSetting.TRANSFORM_TAG
 * before opening this screen, which then shows the schedule page.
 */
public class RentPianoHomeActivity extends BaseActivity {
    /**
     * Position of the schedule page.
     */
    private static final int TAB_SCHEDULE = 1;

    @BindView(R.id.home_viewpager)
    ViewPager mViewpager;
    @BindView(R.id.home_tablayout)
    TabLayout mTablayout;
    @BindView(R.id.fl_tab_bottom)
    FrameLayout flTabBottom;
    @BindView(R.id.rl_main_view)
    RelativeLayout rlMainView;
    @BindView(R.id.tv_red_packets)
    TextView ivRedPackets;
    @BindView(R.id.rl_red_packet_note)
    RelativeLayout rlRedPacketNote;
    @BindView(R.id.fl_red_packets)
    FrameLayout flRedPackets;

    /**
     * The server's "now", null until the first plGetServerTimer answer arrives; the schedule page
     * falls back to the device clock while it is null.
     */
    public Date dateCurrent;

    /**
     * titles and fragments are paired by position.
     */
    private String[] titles = {"首页", "课表", "消息", "我的"};
    private List<Fragment> fragments = new ArrayList<>();
    private CourseModel courseModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rent_piano_home);
        courseModel = new CourseModel();
        getNetTime();
        initView();
    }

    private void initView() {
        // The red-packet views have no job on this screen; they stay hidden.
        flRedPackets.setVisibility(View.GONE);
        rlRedPacketNote.setVisibility(View.GONE);
        ivRedPackets.setVisibility(View.GONE);

        fragments.add(HomeMainFragment.newInstance());
        fragments.add(HomeScheduleFragment.newInstance());
        fragments.add(HomeMessageFragment.newInstance());
        fragments.add(HomePersonCenterFragment.newInstance());
        mViewpager.setAdapter(new HomePagerAdapter(getSupportFragmentManager(), fragments, titles));
        // All four pages stay alive: the schedule page listens for incoming calls from its
        // onCreate, and "我的" waits for the settings result.
        mViewpager.setOffscreenPageLimit(fragments.size() - 1);
        mTablayout.setupWithViewPager(mViewpager);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (TextUtils.equals(CaiboSetting.getStringAttr(CaiboSetting.TRANSFORM_TAG), "detailToSchedule")) {
            CaiboSetting.setStringAttr(CaiboSetting.TRANSFORM_TAG, null);
            // Posted so the pager has laid out its pages first: the schedule page loads when it
            // becomes visible and needs its views by then.
            mViewpager.post(new Runnable() {
                @Override
                public void run() {
                    if (mViewpager != null) {
                        mViewpager.setCurrentItem(TAB_SCHEDULE, false);
                    }
                }
            });
        }
    }

    /**
     * Asks the server for its time (plGetServerTimer) and stores it in dateCurrent. The answer
     * comes later; callers read dateCurrent as it is now.
     */
    public void getNetTime() {
        courseModel.putCallback(CourseModel.OnCommonCallback.class, new CourseModel.OnCommonCallback<ServerTimeBean>() {
            @Override
            public void onNetFailure(Call call, Throwable t) {

            }

            @Override
            public void onSuccess(ServerTimeBean serverTimeBean) {
                // timer is milliseconds since the epoch; 0 means no time came back.
                if (serverTimeBean != null && serverTimeBean.getTimer() > 0) {
                    dateCurrent = new Date(serverTimeBean.getTimer());
                }
            }

            @Override
            public void onError(String code, String message) {

            }

            @Override
            public void onReLogin() {

            }
        });
        HashMap<String, String> map = new HashMap<>();
        map.put("function", "plGetServerTimer");
        courseModel.getServerTimer(map);
    }

    /**
     * Serves the prebuilt pages; the titles name the tabs.
     */
    private class HomePagerAdapter extends FragmentPagerAdapter {
        List<Fragment> mFragmentList;
        String[] mTitleArr;

        HomePagerAdapter(FragmentManager fm, List<Fragment> fragmentList, String[] titleArr) {
            super(fm);
            this.mFragmentList = fragmentList;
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
