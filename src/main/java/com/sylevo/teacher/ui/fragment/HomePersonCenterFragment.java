/*
 * Shows the teacher's personal center: each time the fragment starts it requests the teacher
 * profile and fills in the order count, score, avatar and name, and when the view is created it
 * fetches the customer-service phone number. Taps on the menu and the rows open other screens, and
 * the QR-code row is gated by the stored checkStatus and infoStatus values. The contact row opens
 * a bottom popup that is built once and reused, and it either dials the fetched number or opens an
 * online chat page. When a request reports that a new login is needed, tag records which request
 * it was. The fragment is registered as a relogin listener from onViewCreated until onDestroy, and
 * onReLoginSuccess reruns that request.
 */
package com.sylevo.teacher.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.util.Util;
import com.google.gson.JsonObject;
import com.sylevo.teacher.Navigator;
import com.sylevo.teacher.R;
import com.sylevo.teacher.mobileapi.beans.AnalyticalBaseBean;
import com.sylevo.teacher.mobileapi.beans.TeacherBean;
import com.sylevo.teacher.mobileapi.core.OnReLoginCallback;
import com.sylevo.teacher.mobileapi.model.LoginModel;
import com.sylevo.teacher.mobileapi.model.TeacherModel;
import com.sylevo.teacher.order.activity.MyOrderListActivity;
import com.sylevo.teacher.ui.activity.FindPasswdActivity;
import com.sylevo.teacher.ui.activity.LoginActivity;
import com.sylevo.teacher.ui.activity.MyWalletActivity;
import com.sylevo.teacher.ui.activity.QRCodeActivity;
import com.sylevo.teacher.ui.activity.StudentCommentListActivity;
import com.sylevo.teacher.ui.activity.WebViewShowActivity;
import com.sylevo.teacher.util.CaiboSetting;
import com.sylevo.teacher.util.StringUtil;
import com.valrovo.corelib.util.AndroidUtil;

import java.util.HashMap;

import retrofit2.Call;

public class HomePersonCenterFragment extends BaseFragment implements OnReLoginCallback {
    /**
     * Passed with the settings intent so that onActivityResult can tell the settings result apart
     * from any other result.
     */
    public static final int REQUEST_CODE = 1;
    @BindView(R.id.personal_img_head)
    ImageView img_head;
    @BindView(R.id.toolbar_actionbar)
    Toolbar mToolbar;
    @BindView(R.id.personal_tv_title)
    TextView personalTvTitle;
    @BindView(R.id.tv_finish_order_num)
    TextView tvFinishOrderNum;
    @BindView(R.id.tv_overall_score_num)
    TextView tvOverallScoreNum;
    @BindView(R.id.ll_my_wallet)
    LinearLayout llMyWallet;
    @BindView(R.id.ll_my_ar_code)
    LinearLayout llMyQRCode;
    @BindView(R.id.ll_modify_password)
    LinearLayout llModifyPassword;
    @BindView(R.id.ll_contact_customer)
    LinearLayout llContactCustomer;
    @BindView(R.id.ll_order_list)
    LinearLayout llOrderList;
    @BindView(R.id.ll_evaluate)
    LinearLayout llEvaluate;

    /**
     * Replaced by a new instance on every getTeacherInfo call, and each instance carries its own
     * callback.
     */
    private TeacherModel teacherModel;
    private LoginModel mLoginModel;
    /**
     * Avatar URL from the latest profile response, also saved to CaiboSetting under headPortrait.
     */
    private String headPortrait;

    @BindView(R.id.tv_get_customer_tel)
    TextView tvGetCustomerTel;

    /**
     * Null until the first successful fetch; the popup label reads it when the popup is built, and
     * the dial button reads it at tap time.
     */
    private String telephone;
    /**
     * Built lazily on the first contact-row tap, reused after that, and dismissed in onDestroy.
     */
    private PopupWindow phoneWindow;
    private TextView cancel;
    /**
     * Assigned only when the popup is built, so until then the phone callback skips updating it.
     */
    private TextView phoneNum;

    /**
     * The arguments bundle is empty and the fragment reads no arguments.
     */
    public static HomePersonCenterFragment newInstance() {
        Bundle args = new Bundle();
        HomePersonCenterFragment fragment = new HomePersonCenterFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_homepersoncenter, container, false);
        // Binding runs before initData, so tvGetCustomerTel is already assigned when the
        // asynchronous phone callback writes to it.
        ButterKnife.bind(this, view);
        initData();
        return view;
    }

    private void initData() {
        getCustomerTel();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Called here rather than in onCreateView so the profile refreshes every time the fragment
        // becomes visible again, for example after returning from settings or the wallet.
        getTeacherInfo();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the settings result with RESULT_OK sends the user to login and finishes the host
        // activity; every other result is ignored.
        if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            // CLEAR_TOP reuses a LoginActivity already in the task and clears the activities above
            // it.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            getActivity().finish();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mToolbar.inflateMenu(R.menu.personal_menu_setting);
        // 增加 Toolbar 高度并以顶部内边距为状态栏留出空间
        if (Build.VERSION.SDK_INT >= 21) {
            // Posted so the toolbar has been measured, because getHeight() returns 0 before
            // layout. Example: a 56px toolbar with a 24px status bar becomes 80px tall with 24px
            // of top padding, which keeps 56px of content below the status bar.
            mToolbar.post(new Runnable() {
                @Override
                public void run() {
                    // The cast requires the toolbar's parent to be a LinearLayout; any other
                    // parent throws ClassCastException.
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mToolbar
                            .getLayoutParams();
                    int statusBarHeight = AndroidUtil.getStatusBarHeight(getActivity());
                    layoutParams.height = mToolbar.getHeight() + statusBarHeight;
                    mToolbar.setLayoutParams(layoutParams);
                    mToolbar.setPadding(0, statusBarHeight, 0, 0);
                }
            });
        }
        // 设置菜单项点击监听事件
        mToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Only the settings item is handled; returning false for any other item leaves it
                // to default menu handling.
                switch (item.getItemId()) {
                    case R.id.personal_menu_setting:
                        // Started for a result so that onActivityResult receives the settings
                        // outcome under REQUEST_CODE.
                        startActivityForResult(Navigator.getSettingIntent(getActivity()), REQUEST_CODE);
                        return true;
                }
                return false;
            }
        });

        llMyWallet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(MyWalletActivity.getInstance(getActivity()));
            }
        });

        llMyQRCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // checkStatus 1 with infoStatus 1 opens the QR screen, and checkStatus 1 with
                // infoStatus 0 asks for a profile intro. checkStatus 0 asks the user to register
                // as a teacher first, and 2 reports that review is pending. Any other combination
                // does nothing.
                if (CaiboSetting.getIntAttr("checkStatus") == 1) {
                    if (CaiboSetting.getIntAttr("infoStatus") == 1) {
                        startActivity(QRCodeActivity.getInstance(getActivity()));
                    } else if (CaiboSetting.getIntAttr("infoStatus") == 0) {
                        showAlert(" 提示", "请填写个人简介");
                    }
                } else if (CaiboSetting.getIntAttr("checkStatus") == 0) {
                    showAlert(" 提示", "请先入驻教师");
                } else if (CaiboSetting.getIntAttr("checkStatus") == 2) {
                    showAlert(" 提示", "入驻审核中");
                }
            }
        });

        llModifyPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(FindPasswdActivity.getInstance(getActivity(), "2"));
            }
        });

        llContactCustomer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The fetch is asynchronous, so the popup can open before a number arrives. The
                // popup label is set when the popup is first built and again when a number
                // arrives, while the dial button reads telephone when tapped.
                if (TextUtils.isEmpty(telephone)) {
                    getCustomerTel();
                }
                if (phoneWindow == null) {
                    initPopWindow();
                }
                // The popup is match_parent, so it is anchored to the clicked row's window at the
                // bottom with no offset and covers that window.
                phoneWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
            }
        });

        llOrderList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(MyOrderListActivity.getInstance(getActivity()));
            }
        });

        llEvaluate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(StudentCommentListActivity.getInstance(getActivity()));
            }
        });

        // Registered here and removed in onDestroy; while registered, onReLoginSuccess reruns the
        // request named by tag.
        CaiboSetting.addReloginListener(this);
    }

    /**
     * Holds -1 when no retry is pending, 1 to rerun the phone fetch and 2 to rerun the profile
     * fetch. Whichever request last reported onReLogin sets it, so only that request is rerun.
     */
    private int tag = -1;

    private void getCustomerTel() {
        // A new model and callback are created on each call, including the retry from
        // onReLoginSuccess.
        mLoginModel = new LoginModel();
        mLoginModel.putCallback(LoginModel.OnCommonCallback.class, new LoginModel.OnCommonCallback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject bean) {
                try {
                    // A missing or non-string telphone value throws inside the try, so telephone
                    // and both labels keep their earlier values.
                    telephone = bean.get("telphone").getAsString();
                    CaiboSetting.setStringAttr("customerPhoneNum", telephone);
                    tvGetCustomerTel.setText(telephone);
                    if (phoneNum != null) {
                        phoneNum.setText(telephone);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Network failures and server errors are ignored; telephone stays empty, so the next
            // contact-row tap starts a new fetch.
            @Override
            public void onNetFailure(Call<AnalyticalBaseBean> call, Throwable t) {

            }

            @Override
            public void onError(String resultCode, String message) {

            }

            @Override
            public void onReLogin() {
                // Set before autoLogin so that onReLoginSuccess knows to rerun getCustomerTel.
                tag = 1;
                CaiboSetting.autoLogin();
            }
        });

        HashMap<String, String> map = new HashMap<>();
        map.put("function", "moGetCustomerTel");
        mLoginModel.getCustomerTel(map);
    }


    private void getTeacherInfo() {
        teacherModel = new TeacherModel();
        teacherModel.putCallback(TeacherModel.OnCommonCallback.class, new TeacherModel.OnCommonCallback<TeacherBean>() {

            @Override
            public void onSuccess(TeacherBean bean) {
                if (bean != null && bean.getPlTeacher() != null) {
                    // An empty total shows "0单", and "12" shows "12单".
                    tvFinishOrderNum.setText((TextUtils.isEmpty(bean.getPlTeacher().getTotalCourse()) ? "0" : bean.getPlTeacher().getTotalCourse()) + "单");
                    // When StringUtil.checkNull reports the score missing, "0.0" is shown;
                    // otherwise the score is shown as sent, for example "4.8".
                    tvOverallScoreNum.setText(StringUtil.checkNull(bean.getPlTeacher().getTotalScore()) ? "0.0" : bean.getPlTeacher().getTotalScore());
                    headPortrait = bean.getPlTeacher().getIconUrl();
                    // Off the main thread the avatar load is skipped, but the URL is still saved
                    // below.
                    if (Util.isOnMainThread()) {
                        RequestBuilder<Drawable> builder = Glide.with(getActivity()).load(headPortrait);
                        builder = builder.apply(new RequestOptions().placeholder(R.drawable.ic_head));
                        // apply merges options, so the placeholder from the previous step and the
                        // circle crop both take effect.
                        builder.apply(RequestOptions.bitmapTransform(new CircleCrop()))
                                .into(img_head);
                    }
                    CaiboSetting.setStringAttr("headPortrait", headPortrait);
                    // An empty name shows the title "我的" and leaves the saved nickName unchanged.
                    if (!TextUtils.isEmpty(bean.getPlTeacher().getTeacherName())) {
                        personalTvTitle.setText(bean.getPlTeacher().getTeacherName());
                        CaiboSetting.setStringAttr("nickName", bean.getPlTeacher().getTeacherName());
                    } else {
                        personalTvTitle.setText("我的");
                    }
                }
            }

            @Override
            public void onNetFailure(Call<AnalyticalBaseBean> call, Throwable t) {
                // Only network failure shows a toast; server errors leave the labels as they were.
                showToast("请检查网络...");
            }

            @Override
            public void onError(String resultCode, String message) {

            }

            @Override
            public void onReLogin() {
                // Set before autoLogin so that onReLoginSuccess reruns getTeacherInfo.
                tag = 2;
                CaiboSetting.autoLogin();
            }
        });

        HashMap<String, String> map = new HashMap<>();
        map.put("function", "plGetTeacher");
        teacherModel.getTeacher(map);
    }

    private void initPopWindow() {
        View conentView = getActivity().getLayoutInflater().inflate(R.layout.pop_take_phone, null);
        phoneWindow = new PopupWindow(conentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        // A non-null background lets the focusable popup close on an outside touch or on back.
        phoneWindow.setBackgroundDrawable(new BitmapDrawable());
        phoneWindow.setFocusable(true);
        phoneWindow.setOutsideTouchable(true);
        phoneWindow.setContentView(conentView);
        // Android 8.0 上使用 TYPE_APPLICATION_PANEL 窗口类型
        if (Build.VERSION.SDK_INT == 26) {
            // Applies only on API 26, and the next check covers 27; every other level keeps the
            // PopupWindow default window type.
            phoneWindow.setWindowLayoutType(WindowManager.LayoutParams.TYPE_APPLICATION_PANEL);
        }
        // 适用于8.1系统
        if (Build.VERSION.SDK_INT == 27) {
            phoneWindow.setWindowLayoutType(WindowManager.LayoutParams.TYPE_APPLICATION_PANEL);
        }
        // With clipping off, the window may be positioned past the screen edges instead of being
        // confined within them.
        phoneWindow.setClippingEnabled(false);

        TextView tvCallKefu = conentView.findViewById(R.id.tv_pop_phone_title);
        TextView tvConfirm = conentView.findViewById(R.id.tv_phone_confirm);
        phoneNum = conentView.findViewById(R.id.tv_hot_phone);
        // May still be null here; the phone callback updates this label when a number arrives.
        phoneNum.setText(telephone);
        cancel = (TextView) conentView.findViewById(R.id.tv_phone_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopWindow();
            }
        });

        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //用intent启动拨打电话
                Intent intent = new Intent(Intent.ACTION_CALL, Uri
                        .parse("tel:" + telephone));
                // ACTION_CALL places the call directly and needs the CALL_PHONE permission,
                // otherwise startActivity throws SecurityException.
                startActivity(intent);
                dismissPopWindow();
            }
        });

        tvCallKefu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title row opens an in-app web page titled "在线客服" and then closes the popup.
                startActivity(WebViewShowActivity.getWebIntent(getActivity(), "http://vipwebchat.tq.cn/pageinfo.jsp?version=vip&" +
                        "admiuin=YOUR_ADMIUIN&ltype=1&iscallback=0&page_templete_id=46098&is_message_sms=0&is_send_mail=0&action=acd&acd=1&type_code=18", "在线客服"));
                dismissPopWindow();
            }
        });
    }

    private void dismissPopWindow() {
        // The checks let onDestroy and the buttons call this whether or not the popup was ever
        // built or shown.
        if (phoneWindow != null && phoneWindow.isShowing()) {
            phoneWindow.dismiss();
        }
    }

    @Override
    public void onReLoginSuccess() {
        // tag is not reset after the rerun, so a later relogin success reruns the same request
        // again.
        if (tag == 1) {
            getCustomerTel();
        } else if (tag == 2) {
            getTeacherInfo();
        }
    }

    @Override
    public void onReLoginFailed() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissed so the popup window does not stay attached after the fragment is destroyed.
        dismissPopWindow();
        CaiboSetting.removeReloginListener(this);
    }
}
