/*
 * Shows the teacher's contest rooms as six tabbed fragment pages and, when a room on any page is
 * tapped, decides whether the user may enter its video chat. onCreate binds the views, reads the
 * user type and the starting group from the launching Intent, then builds the pager, the tabs and
 * the fragment listeners. A tap starts a chain of calls: getXinghaiRoomInfo asks the server about
 * the room, on success getNetTime fetches the server clock, and the room state, isXinghai and the
 * start time then lead either to enterCall or to a dialog. enterCall gets camera, microphone and
 * phone-state permissions and, if needed, logs in to the chat account before starting
 * XingHaiChatActivity.
 */
package com.sylevo.teacher.xinghai.courselist;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.tbruyelle.rxpermissions.RxPermissions;
import com.sylevo.teacher.CaiboApp;
import com.sylevo.teacher.R;
import com.sylevo.teacher.customview.DivideTabLayout;
import com.sylevo.teacher.mobileapi.beans.ServerTimeBean;
import com.sylevo.teacher.mobileapi.model.CourseModel;
import com.sylevo.teacher.ui.activity.BaseActivity;
import com.sylevo.teacher.util.CaiboSetting;
import com.sylevo.teacher.util.DateUtils;
import com.sylevo.teacher.util.ToastUtil;
import com.sylevo.teacher.xinghai.XingHaiChatActivity;
import com.sylevo.teacher.xinghai.avchat.bean.XinghaiRoomInfo;
import com.sylevo.teacher.xinghai.courselist.bean.XinghaiListBean;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;

import rx.functions.Action1;

public class XingHaiListActivity extends BaseActivity {
    @BindView(R.id.iv_top_back)
    ImageView ivTopBack;
    @BindView(R.id.tv_top_center_title)
    TextView tvTopCenterTitle;
    @BindView(R.id.tv_right_text)
    TextView tvRightText;
    @BindView(R.id.toolbar_actionbar)
    Toolbar toolbar;
    @BindView(R.id.xinghai_list_tabLayout)
    DivideTabLayout xinghaiListTabLayout;
    @BindView(R.id.xinghai_list_viewPager)
    ViewPager xinghaiListViewPager;

    /**
     * User type read from the "isXinghai" extra, 0 if absent. It is sent as userType and passed on
     * to the chat screen. In getNetTime a value of 2 or more skips the start-time check, while 1
     * waits for it.
     */
    public int isXinghai;
    private Unbinder unbinder;
    private XinghaiChildAFragment xinghaiChildAFragment;
    private XinghaiChildBFragment xinghaiChildBFragment;
    private XinghaiChildCFragment xinghaiChildCFragment;
    private XinghaiYongAFragment xinghaiYoungAFragment;
    private XinghaiYongBFragment xinghaiYoungBFragment;
    private XinghaiProFragment xinghaiProFragment;
    private FragmentManager fragmentManager;
    /**
     * Tab titles in the same order as the fragments added to the list, so entry i titles page i.
     */
    private String[] strs = {"少年A组", "少年B组", "少年C组", "儿童A组", "儿童B组", "幼儿组"};
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * One-based index of the group page shown first, from the "teacherGroups" extra, 1 if absent.
     * It must be 1 to 6, because getTabAt returns null outside the six tabs.
     */
    private int teacherGroups;
    /**
     * A single builder is reused for every dialog, and each use sets the title, message and
     * buttons again before show().
     */
    private AlertDialog.Builder builder;
    /**
     * Created on the first room tap and reused for the server-time request that follows it.
     */
    private CourseModel courseModel;

    /**
     * Builds the launch Intent; the extra keys must match the ones read in initView.
     */
    public static Intent getInstance(Context context,int isXinghai,int teacherGroups) {
        Intent intent = new Intent(context, XingHaiListActivity.class);
        intent.putExtra("isXinghai",isXinghai);
        intent.putExtra("teacherGroups",teacherGroups);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xinghai_list_layout);
        // Loading stays visible until initViewPageAndTabLayout ends with closeLoading.
        showLoading();
        // Binding must come before initView, which uses the bound title, text and toolbar views.
        unbinder = ButterKnife.bind(this);
        initView();
    }
    private void initView() {
        if (getIntent() != null) {
            this.isXinghai = getIntent().getIntExtra("isXinghai", 0);
            this.teacherGroups = getIntent().getIntExtra("teacherGroups", 1);
        }
        builder = new AlertDialog.Builder(this);
        tvTopCenterTitle.setText("星海杯比赛");
        tvRightText.setVisibility(View.GONE);
        toolbar.setTitle("");
        // The toolbar title is cleared so the centered TextView alone shows the heading. The bound
        // ivTopBack icon handles going back, so the default up arrow is turned off.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        initViewPageAndTabLayout();
    }

    private void initViewPageAndTabLayout() {
        fragmentManager = getSupportFragmentManager();
        xinghaiChildAFragment = XinghaiChildAFragment.getInstance();
        xinghaiChildBFragment = XinghaiChildBFragment.getInstance();
        xinghaiChildCFragment = XinghaiChildCFragment.getInstance();
        xinghaiYoungAFragment = XinghaiYongAFragment.getInstance();
        xinghaiYoungBFragment = XinghaiYongBFragment.getInstance();
        xinghaiProFragment = XinghaiProFragment.getInstance();
        fragments.add(xinghaiChildAFragment);
        fragments.add(xinghaiChildBFragment);
        fragments.add(xinghaiChildCFragment);
        fragments.add(xinghaiYoungAFragment);
        fragments.add(xinghaiYoungBFragment);
        fragments.add(xinghaiProFragment);
        // Listeners are attached only after all six instances exist, because setFragmentListener
        // dereferences each field.
        setFragmentListener();
        XinghaiAdapter xinghaiAdapter = new XinghaiAdapter(fragmentManager, fragments, strs);
        xinghaiListViewPager.setAdapter(xinghaiAdapter);
        // setupWithViewPager fills the bar with plain tabs titled by getPageTitle; they are
        // removed next and replaced by tabs that use the custom item layout.
        xinghaiListTabLayout.setupWithViewPager(xinghaiListViewPager);
        //---关键代码
        xinghaiListTabLayout.removeAllTabs();
        for (int i = 0; i < strs.length; i++) {
            TabLayout.Tab tab = xinghaiListTabLayout.newTab();
            View view = LayoutInflater.from(this).inflate(R.layout.tab_xinghai_list_item, null);
            TextView tvTabTitle = (TextView) view.findViewById(R.id.tv_tab_title);
            tvTabTitle.setText(strs[i]);
            tab.setCustomView(view);
            // Added unselected, so no tab is chosen until the explicit select below.
            xinghaiListTabLayout.addTab(tab, false);
        }
        // A limit of 10 exceeds the six pages, so the pager keeps every fragment alive instead of
        // rebuilding them as the user swipes.
        xinghaiListViewPager.setOffscreenPageLimit(10);
        // Tab and pager both move to teacherGroups - 1; for example teacherGroups 3 opens index 2,
        // the third title in strs.
        xinghaiListTabLayout.getTabAt(teacherGroups - 1).select();
        xinghaiListViewPager.setCurrentItem(teacherGroups - 1, false);
        // Registered after the initial select, so that selection does not pass through this
        // listener; a later tap jumps to its page without a scroll animation.
        xinghaiListTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                xinghaiListViewPager.setCurrentItem(tab.getPosition(), false);
            }
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        closeLoading();
    }

    /**
     * Serves the prebuilt fragments from the shared list instead of creating new ones, with titles
     * from strs, which must hold at least as many entries as the list.
     */
    private class XinghaiAdapter extends FragmentStatePagerAdapter {
        List<Fragment> mFragmentList;
        String[] mTitleArr;

        public XinghaiAdapter(FragmentManager fm, List<Fragment> fragmentList, String[] titleArr) {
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

        /**
         * 关键方法，决定了tab栏的title
         */
        @Override
        public CharSequence getPageTitle(int position) {
            return mTitleArr[position];
        }
    }

    /**
     * Each of the six fragments forwards a tapped room to getXinghaiRoomInfo; the type argument is
     * not used.
     */
    private void setFragmentListener() {
        xinghaiChildAFragment.setListener(new XinghaiChildAFragment.OnEnterRoomListener() {
            @Override
            public void enterRoom(XinghaiListBean.XinghaiInnerBean data,int type) {
                getXinghaiRoomInfo(data);
            }
        });
        xinghaiChildBFragment.setListener(new XinghaiChildBFragment.OnEnterRoomListener() {
            @Override
            public void enterRoom(XinghaiListBean.XinghaiInnerBean data,int type) {
                getXinghaiRoomInfo(data);
            }
        });
        xinghaiChildCFragment.setListener(new XinghaiChildCFragment.OnEnterRoomListener() {
            @Override
            public void enterRoom(XinghaiListBean.XinghaiInnerBean data,int type) {
                getXinghaiRoomInfo(data);
            }
        });
        xinghaiYoungAFragment.setListener(new XinghaiYongAFragment.OnEnterRoomListener() {
            @Override
            public void enterRoom(XinghaiListBean.XinghaiInnerBean data,int type) {
                getXinghaiRoomInfo(data);
            }
        });
        xinghaiYoungBFragment.setListener(new XinghaiYongBFragment.OnEnterRoomListener() {
            @Override
            public void enterRoom(XinghaiListBean.XinghaiInnerBean data,int type) {
                getXinghaiRoomInfo(data);

            }
        });
        xinghaiProFragment.setListener(new XinghaiProFragment.OnEnterRoomListener() {
            @Override
            public void enterRoom(XinghaiListBean.XinghaiInnerBean data,int type) {
                getXinghaiRoomInfo(data);
            }
        });
    }

    /**
     * First step of the entry chain: asks the server whether the room can be joined and shows
     * loading until a callback ends it. Only a non-null XinghaiRoomInfo moves on to getNetTime,
     * which leaves the loading in place; a null result just closes it.
     */
    private void getXinghaiRoomInfo(final XinghaiListBean.XinghaiInnerBean item) {
        showLoading();
        if (courseModel == null) {
            courseModel = new CourseModel();
        }
        courseModel.putCallback(CourseModel.OnCommonCallback.class, new CourseModel.OnCommonCallback<XinghaiRoomInfo>() {
            @Override
            public void onNetFailure(Call call, Throwable e) {
                closeLoading();
                showToast("请检查网络，稍后重试...");
            }

            @Override
            public void onSuccess(XinghaiRoomInfo data) {
                if (data != null) {
                    getNetTime(item);
                } else {
                    closeLoading();
                }
            }

            @Override
            public void onError(String code, String message) {
                // Whatever the code, including codes not listed, the server's message is shown as
                // a toast.
                closeLoading();
                if (TextUtils.equals(code, "60002")) {
                    showToast(message);
                } else if (TextUtils.equals(code, "60003")) {
                    showToast(message);
                } else if (TextUtils.equals(code, "60004")) {
                    showToast(message);
                } else if (TextUtils.equals(code, "60005")) {
                    showToast(message);
                } else {
                    showToast(message);
                }
            }

            @Override
            public void onReLogin() {
                // A re-login response starts CaiboSetting.autoLogin().
                CaiboSetting.autoLogin();
            }
        });
        // Request parameters: the function name, the tapped room's id and the user type as a
        // decimal string, so isXinghai 1 is sent as "1".
        HashMap map = new HashMap<>();
        map.put("function", "plGetIntoXinghaiRoom");
        map.put("roomId", item.getId());
        map.put("userType", isXinghai + "");
        courseModel.getXingHaiRoomInfo(map);
    }
    /**
     * Second step: fetches the server clock so the timing checks use server time rather than the
     * device clock. It registers under the same OnCommonCallback class key as the room-info
     * callback, so it is meant to run after that request has answered, as the room-info onSuccess
     * does.
     */
    public void getNetTime(final XinghaiListBean.XinghaiInnerBean item) {
        courseModel.putCallback(CourseModel.OnCommonCallback.class, new CourseModel.OnCommonCallback<ServerTimeBean>() {
            @Override
            public void onNetFailure(Call call, Throwable e) {
                closeLoading();
                showToast("请检查网络，稍后重试...");
            }
            @Override
            public void onSuccess(ServerTimeBean data) {
                closeLoading();
                if (data != null) {
                    // getTimer() is passed to Date(long), which reads it as epoch milliseconds.
                    Date serviceTime = new Date(data.getTimer());
                    // States 1 and 2 share one rule: isXinghai 2 or more enters at once, isXinghai
                    // 1 enters only when getLongTime of the start time and server time is zero or
                    // less, and any other value does nothing. State 5 enters for every user type.
                    if (item.getRoomState() == 1) {
                        //开赛倒计时
                        if (isXinghai >= 2) {
                            enterCall(item);
                        } else if (isXinghai == 1 && DateUtils.getLongTime(item.getStartTime(), serviceTime) <= 0) {
                            enterCall(item);
                        }
                    } else if (item.getRoomState() == 2) {
                        //进行中
                        if (isXinghai >= 2) {
                            enterCall(item);
                        } else if (isXinghai == 1 && DateUtils.getLongTime(item.getStartTime(), serviceTime) <= 0) {
                            enterCall(item);
                        }

                    } else if (item.getRoomState() == 3) {
                        // 60 * 20 * 1000 is 1,200,000, twenty minutes in milliseconds. Within that
                        // bound the state 1 and 2 rule applies; beyond it a dialog shows the text
                        // built by getXinghaiDiff.
                        if (DateUtils.getLongTime(item.getStartTime(), serviceTime) <= 60 * 20 * 1000) {
                            if (isXinghai >= 1) {
                                if (isXinghai >= 2) {
                                    enterCall(item);
                                } else if (isXinghai == 1 && DateUtils.getLongTime(item.getStartTime(), serviceTime) <= 0) {
                                    enterCall(item);
                                }
                            }
                        } else {
                            String diff = DateUtils.getXinghaiDiff(item.getStartTime() + ":00", serviceTime);
                            builder.setTitle("提示").setMessage(diff).setPositiveButton("知道了", null).setNegativeButton("", null).show();
                        }

                    } else if (item.getRoomState() == 4) {
                        // State 4 uses the same twenty-minute bound as state 3, but past it
                        // nothing happens and no dialog appears.
                        if (DateUtils.getLongTime(item.getStartTime(), serviceTime) <= 60 * 20 * 1000) {
                            if (isXinghai >= 2) {
                                enterCall(item);
                            } else if (isXinghai == 1 && DateUtils.getLongTime(item.getStartTime(), serviceTime) <= 0) {
                                enterCall(item);
                            }
                        }
                    } else if (item.getRoomState() == 5) {
                        //休息中
                        enterCall(item);
                    } else if (item.getRoomState() == 6) {
                        // State 6 only shows a notice that the match has ended. States outside 1
                        // to 6 leave nothing to do beyond the closeLoading call above.
                        builder.setTitle("提示").setMessage("比赛已结束").setPositiveButton("知道了", null).setNegativeButton("", null).show();
                    }
                }
            }

            @Override
            public void onError(String code, String message) {
                // Closes the loading silently, without a toast.
                closeLoading();
            }

            @Override
            public void onReLogin() {

            }
        });
        // Only the function name is sent.
        HashMap<String, String> map = new HashMap<>();
        map.put("function", "plGetServerTimer");
        courseModel.getServerTimer(map);
    }

    /**
     * Final step: opens the chat screen with the room name, id, cid and user type once permissions
     * and the chat login are in place.
     */
    private void enterCall(final XinghaiListBean.XinghaiInnerBean item) {
        // From Android 6.0 these permissions are granted at runtime, so they are requested first;
        // below that they are granted at install and the screen starts directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            new RxPermissions(this)
                    .request(Manifest.permission.CAMERA
                            , Manifest.permission.RECORD_AUDIO
                            , Manifest.permission.READ_PHONE_STATE).subscribe(new Action1<Boolean>() {
                @Override
                public void call(Boolean aBoolean) {
                    // The RxPermissions request emits true only when all three permissions are
                    // granted.
                    if (aBoolean) {
                        // When isOnline is not 1, the chat account is logged in first and the
                        // screen opens from the listener's onSuccess; onFail only shows a toast.
                        if (CaiboApp.getInstance().isOnline != 1) {
                            CaiboSetting.loginNimAccount();
                            CaiboSetting.setManualLoginListener(new CaiboSetting.ManualLoginListener() {
                                @Override
                                public void onSuccess() {
                                    startActivity(XingHaiChatActivity.getInstance(XingHaiListActivity.this, item.getRoomName(), item.getId(), item.getCid(), isXinghai));
                                }

                                @Override
                                public void onFail() {
                                    ToastUtil.getInstance().showToast(XingHaiListActivity.this, "您的网络不佳，请切换网路重新登录");
                                }
                            });
                        } else {
                            startActivity(XingHaiChatActivity.getInstance(XingHaiListActivity.this, item.getRoomName(), item.getId(), item.getCid(), isXinghai));
                        }
                    } else {
                        // On denial, the dialog's button opens the system Settings screen so the
                        // permissions can be granted by hand.
                        builder.setTitle("权限申请")
                                .setMessage("请在“设置-权限管理”选项中开启, 以保证相关功能正常使用")
                                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        Intent mIntent = new Intent(Settings.ACTION_SETTINGS);
                                        startActivity(mIntent);
                                    }
                                })
                                .setNegativeButton("", null).show();
                    }
                }
            });
        } else {
            startActivity(XingHaiChatActivity.getInstance(XingHaiListActivity.this, item.getRoomName(), item.getId(), item.getCid(), isXinghai));
        }
    }

    /**
     * Bound to the back icon through ButterKnife's OnClick; it closes the screen.
     */
    @OnClick(R.id.iv_top_back)
    public void onViewClicked() {
        finish();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guarded because unbinder is set only in onCreate; unbind() clears the bound view fields.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

}
