/*
 * Common parent for the app's screens. onCreate registers the activity in the app-wide activity
 * list, builds its Dagger component, injects the account manager, network client and app object,
 * and prepares a loading dialog. The setContentView override wires an optional toolbar, binds
 * annotated views with ButterKnife and keeps the Unbinder, which onDestroy releases after closing
 * the dialogs. It also offers user lookups that fall back to empty strings, one reused toast and
 * progress dialog, confirmation alerts, a pull-to-refresh header setup, and a resources override
 * that fixes the font scale.
 */
package com.sylevo.teacher.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.umeng.analytics.MobclickAgent;
import com.sylevo.teacher.CaiboApp;
import com.sylevo.teacher.R;
import com.sylevo.teacher.customview.LoadingDialog;
import com.sylevo.teacher.di.component.ActivityComponent;
import com.sylevo.teacher.di.component.DaggerActivityComponent;
import com.sylevo.teacher.di.component.HasComponent;
import com.sylevo.teacher.di.module.ActivityModule;
import com.sylevo.teacher.network.AppClient;
import com.sylevo.teacher.util.AccountManager;
import com.sylevo.teacher.util.ActivityManagerUtil;
import com.sylevo.teacher.util.ActivityUtil;
import com.sylevo.teacher.util.BangUtil;
import com.valrovo.corelib.customview.MDProgressDialog;
import com.valrovo.corelib.customview.PullToRefreshHeader;
import com.valrovo.corelib.util.LogUtils;
import com.valrovo.corelib.util.callback.DialogCallBack;

import in.srain.cube.views.ptr.PtrFrameLayout;

import javax.inject.Inject;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

import org.greenrobot.eventbus.EventBus;

import rx.subscriptions.CompositeSubscription;

public class BaseActivity extends SwipeBackActivity implements HasComponent<ActivityComponent> {
    private static final String TAG = LogUtils.makeLogTag(BaseActivity.class);

    /**
     * Optional views from shared include layouts; each stays null when the layout lacks it.
     */
    public
    @Nullable
    @BindView(R.id.include_ll_loading)
    LinearLayout ll_loading;
    public
    @Nullable
    @BindView(R.id.include_recyclerview)
    RecyclerView mRecyclerView;
    public
    @Nullable
    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @Inject
    public AccountManager mAccountManager;
    @Inject
    public AppClient mAppClient;
    @Inject
    CaiboApp mCaiboApp;
    /**
     * Subscriptions collected here can be cancelled together; getmCompositeSubscription always
     * hands back one that is still active.
     */
    CompositeSubscription mCompositeSubscription = new CompositeSubscription();
    private Toast mToast;
    private MDProgressDialog mDialog;
    private LoadingDialog loadingDialog;
    private InputMethodManager imm;
    private ActivityComponent component;
    private Toolbar mActionBarToolbar;

    Unbinder unbind;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityManagerUtil.getAppManager().addActivity(this);
        BangUtil.hasNotch(BaseActivity.this, Build.BRAND,R.color.white);

        // Must run before subclasses use mAccountManager, mAppClient or mCaiboApp, because only
        // this injection fills those fields.
        initActivityGraph();
        loadingDialog = new LoadingDialog(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the call in onPause, so the analytics library knows when the screen is
        // visible.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    public boolean isLogin() {
        return CaiboApp.getInstance().getCurrentAccount() != null;
    }

    /**
     * Returns an empty string when nobody is logged in. Unlike the getters below, it returns null
     * for a logged-in account whose userId is null.
     */
    public String getUserID() {
        return isLogin()?CaiboApp.getInstance().getCurrentAccount().userId:"";
    }

    /**
     * This getter and the ones below return an empty string both when logged out and when the
     * account field is null.
     */
    public String getNickName() {
        String nick = isLogin()?CaiboApp.getInstance().getCurrentAccount().nickName:"";
        return nick == null?"":nick;
    }

    public String getUserTruename() {
        if (isLogin()) {
            String nick = CaiboApp.getInstance().getCurrentAccount().trueName;
            return nick == null?"":nick;
        } else {
            return "";
        }
    }

    public String getUserMobile() {
        if (isLogin()) {
            String nick = CaiboApp.getInstance().getCurrentAccount().mobile;
            return nick == null?"":nick;
        } else {
            return "";
        }
    }

    public String getUserIDCard() {
        if (isLogin()) {
            String nick = CaiboApp.getInstance().getCurrentAccount().identitynumber;
            return nick == null?"":nick;
        } else {
            return "";
        }
    }

    public String getUserName() {
        if (isLogin()) {
            String username = CaiboApp.getInstance().getCurrentAccount().userName;
            return username == null?"":username;
        } else {
            return "";
        }
    }

    /**
     * A new composite is made when the old one has been unsubscribed, because an RxJava
     * CompositeSubscription that is already unsubscribed immediately unsubscribes anything added
     * to it.
     */
    public CompositeSubscription getmCompositeSubscription() {
        if (mCompositeSubscription == null) {
            mCompositeSubscription = new CompositeSubscription();
        } else if (mCompositeSubscription.isUnsubscribed()) {
            mCompositeSubscription = new CompositeSubscription();
        }
        return mCompositeSubscription;
    }

    @Override
    protected void onDestroy() {
        // Dialogs are dismissed before super.onDestroy, while the window is still attached; the
        // view unbinding comes after it.
        EventBus.getDefault().unregister(this);
        closeLoading();
        closeDialog();
        super.onDestroy();
        if (unbind != null) {
            unbind.unbind();
        }
    }

    @Override
    public ActivityComponent getComponent() {
        return component;
    }

    private void initActivityGraph() {
        // Joins the app-level component with a module built from this activity, then fills this
        // activity's injected fields.
        component = DaggerActivityComponent.builder()
                .appComponent(CaiboApp.getInstance().getComponent())
                .activityModule(new ActivityModule(this)).build();
        component.inject(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        // After inflating, a layout with a toolbar_actionbar view gets that view as its action
        // bar, with a back arrow that finishes the activity.
        super.setContentView(layoutResID);
        if (getactionBarToolbar() != null) {
            getactionBarToolbar().setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            final ActionBar ab = getSupportActionBar();
            if (ab != null) {
                ab.setDisplayHomeAsUpEnabled(true);
            }
        }
        // ButterKnife binds against the runtime class, so a subclass's own fields are bound here
        // too. Subclasses must call this overload before they touch bound views.
        unbind = ButterKnife.bind(this);
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        }
    }

    /**
     * Looks the toolbar up once and caches it; when the layout has none, the result stays null and
     * the lookup runs again on each call.
     */
    public Toolbar getactionBarToolbar() {
        if (mActionBarToolbar == null) {
            mActionBarToolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
            if (mActionBarToolbar != null) {
                setSupportActionBar(mActionBarToolbar);
            }
        }
        return mActionBarToolbar;
    }

    public void setPtrFrame(PtrFrameLayout ptrFrame) {
        PullToRefreshHeader headerView = new PullToRefreshHeader(this);
        ptrFrame.setHeaderView(headerView);
        ptrFrame.addPtrUIHandler(headerView);
        // Pulling past 60% of the header height starts a refresh.
        ptrFrame.setRatioOfHeaderHeightToRefresh(0.6f);
    }

    /**
     * One Toast is reused for all messages, and empty or null messages are ignored. The toast
     * shows only while this activity is in the foreground and not finishing.
     */
    public void showToast(final String message) {
        if (!TextUtils.isEmpty(message)) {
            if (mToast == null) {
                mToast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
            }
            mToast.setText(message);
            if (!isFinishing() && ActivityUtil.isForeground(this, getComponentName().getClassName())) {
                mToast.show();
            }
        }
    }

    /**
     * The Toast is created only once, so whichever of showToast or showLongToast runs first fixes
     * its duration; later calls change only the text.
     */
    public void showLongToast(final String message) {
        if (!TextUtils.isEmpty(message)) {
            if (mToast == null) {
                mToast = Toast.makeText(this, message, Toast.LENGTH_LONG);
            }
            mToast.setText(message);
            if (isDestroyed() || isFinishing()) {
                return;
            }
            if (ActivityUtil.isForeground(this, getComponentName().getClassName())) {
                mToast.show();
            }
        }
    }

    /**
     * Reuses one progress dialog that the user can cancel with Back or an outside tap; nothing is
     * shown for an empty message or while the activity is finishing.
     */
    public void showDialog(String message) {
        if (isFinishing()) {
            return;
        }
        if (!TextUtils.isEmpty(message)) {
            if (mDialog == null) {
                mDialog = new MDProgressDialog(this);
            }
            mDialog.setMessage(message);
            mDialog.setCanceledOnTouchOutside(true);
            mDialog.setCancelable(true);
            if (!mDialog.isShowing()) {
                mDialog.show();
            }
        }
    }

    /**
     * A null context falls back to this activity. The leftBtnText argument becomes the dialog
     * title, and the single button only dismisses.
     */
    public void showAlert(Context mContext, String message, String leftBtnText) {
        Context dialogContext = mContext == null ? this : mContext;
        new AlertDialog.Builder(dialogContext)
                .setTitle(leftBtnText)
                .setMessage(message)
                .setPositiveButton(R.string.common_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        return;
                    }
                })
                .show();
    }

    /**
     * Passes 1 to the callback for the confirm button and 2 for cancel, then dismisses; the
     * callback must be non-null by the time a button is pressed.
     */
    public void showAlert(Context mContext, String message, String leftBtnText, final DialogCallBack dialogCallBack) {
        Context dialogContext = mContext == null ? this : mContext;
        new AlertDialog.Builder(dialogContext)
                .setTitle(leftBtnText)
                .setMessage(message)
                .setPositiveButton(R.string.common_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogCallBack.callback(1);
                        dialogInterface.dismiss();
                        return;
                    }
                })
                .setNegativeButton(R.string.common_cancle, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogCallBack.callback(2);
                        dialogInterface.dismiss();
                    }
                })
                .show();
    }

    public void closeDialog() {
        if (mDialog != null)
            mDialog.dismiss();
    }

    /**
     * Exceptions from showing or dismissing are printed and swallowed, so a failing dialog does
     * not reach the caller.
     */
    protected void showLoading() {
        try {
            if (null != loadingDialog && !loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    protected void closeLoading() {
        try {
            if (null != loadingDialog && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Uses the decor view's window token, so the keyboard is hidden whichever view holds focus.
     */
    public void hideSoftInput() {
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }

    /**
     * 强制按系统默认字体显示,不随系统字体大小变化
     */
    @Override
    public Resources getResources() {
        // A default Configuration is built and applied to the shared Resources on every call, so
        // each resource lookup replaces any font scale set by the system.
        Resources resources = super.getResources();
        Configuration configuration = new Configuration();
        configuration.setToDefaults();
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return resources;
    }
}
