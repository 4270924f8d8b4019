/*
 * Base for fragments, built on RxFragment. Views are bound with ButterKnife in onViewCreated and
 * released in onDestroyView. AppClient is injected in onActivityCreated, but only when the host
 * activity exposes a component. onDestroy unregisters the fragment from EventBus. The class also
 * gives subclasses helpers for a reused toast, a reused progress dialog, alert dialogs, an
 * optional loading view and the current account's fields, each account getter returning "" when
 * nobody is logged in.
 */
package com.sylevo.teacher.ui.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.trello.rxlifecycle.components.support.RxFragment;
import com.sylevo.teacher.CaiboApp;
import com.sylevo.teacher.R;
import com.sylevo.teacher.di.component.HasComponent;
import com.sylevo.teacher.network.AppClient;
import com.sylevo.teacher.util.ActivityUtil;
import com.valrovo.corelib.customview.MDProgressDialog;
import com.valrovo.corelib.customview.PullToRefreshHeader;
import com.valrovo.corelib.util.callback.DialogCallBack;

import in.srain.cube.views.ptr.PtrFrameLayout;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

/**
 * 元父类
 */

public class BaseFragment extends RxFragment {
    @Nullable
    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @Nullable
    @BindView(R.id.include_recyclerview)
    RecyclerView mRecyclerView;
    @Nullable
    @BindView(R.id.include_ll_loading)
    LinearLayout ll_loading;
    /**
     * One Toast is reused and only its text is replaced, so quick repeated calls update the same
     * toast.
     */
    private Toast mToast;
    private MDProgressDialog mDialog;
    /**
     * Null until onActivityCreated injects it, and stays null if the host activity is not a
     * HasComponent.
     */
    @Inject
    AppClient mAppClient;
    /**
     * Set in onViewCreated and used in onDestroyView to release the bound views.
     */
    Unbinder unbind;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The component is cast to Injector without a check, so a HasComponent activity whose
        // component does not implement Injector throws ClassCastException here.
        if (getActivity() != null && getActivity() instanceof HasComponent) {
            Injector injector = (Injector)
                    ((HasComponent) getActivity()).getComponent();
            injector.inject(this);


        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters on destroy so EventBus does not keep delivering to a destroyed fragment.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Binding before super means a subclass that calls super.onViewCreated first finds its
        // @BindView fields already filled.
        unbind = ButterKnife.bind(this, view);
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Null when onViewCreated never ran for this instance.
        if (unbind != null)
            unbind.unbind();
    }


    /**
     * 下拉刷新组件的设置
     */
    public void setPtrFrame(PtrFrameLayout ptrFrame) {

        PullToRefreshHeader ptrmHeader = new PullToRefreshHeader(getActivity());
        ptrFrame.setHeaderView(ptrmHeader);
        ptrFrame.addPtrUIHandler(ptrmHeader);
        // A refresh starts once the pull reaches 0.6 of the header height, e.g. 60 px for a 100 px
        // header.
        ptrFrame.setRatioOfHeaderHeightToRefresh(0.6f);
    }

    /**
     * 提示弹出框
     */
    public void showToast(String msg) {
        // Null or empty messages are ignored.
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        // Created once, lazily; if the fragment has no activity yet, nothing is created and the
        // call returns.
        if (mToast == null && getActivity() != null) {
            mToast = Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT);
        }
        if (mToast == null) {
            return;
        }
        mToast.setText(msg);
        // Shown only while the activity is not finishing and ActivityUtil reports it in the
        // foreground by its class name; otherwise the text is updated but nothing appears.
        if (getActivity() != null && !getActivity().isFinishing()) {
            String nameActivity = getActivity().getComponentName().getClassName();
            if (ActivityUtil.isForeground(getActivity(), nameActivity)) {
                mToast.show();
            }
        }
    }

    public void showDialog(String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        // Created with the first activity seen and reused afterward; the context is not refreshed
        // on later calls.
        if (mDialog == null) {
            mDialog = new MDProgressDialog(getActivity());

        }
        mDialog.setMessage(msg);
        // The user can close it with the back key or by tapping outside.
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setCancelable(true);
        mDialog.show();

    }

    /**
     * Single confirm button that only dismisses; note the argument order title, msg.
     */
    public void showAlert(String title, String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(title).setMessage(msg)
                .setPositiveButton(R.string.common_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                }).show();
    }

    /**
     * Takes msg before title, the reverse of the two-argument overload.
     */
    public void showAlert(String msg, String title, final DialogCallBack callBack) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(title).setMessage(msg)
                .setPositiveButton(R.string.common_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Confirm reports 1 to the callback and cancel reports 2; callBack must
                        // not be null or the click throws.
                        callBack.callback(1);
                        dialogInterface.dismiss();
                    }
                }).setNegativeButton(R.string.common_cancle, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                callBack.callback(2);
                dialog.dismiss();
            }
        }).show();


    }

    /**
     * 关闭提示弹出框
     */
    public void closeDialog() {
        // Does nothing if showDialog never created the dialog.
        if (mDialog != null)
            mDialog.dismiss();
    }


    /**
     * 提示加载加载信息，，,,,,,,,相应的布局必须有@include_ll_loading
     */
    protected void showLoading() {
        // Has no effect when the layout lacks include_ll_loading.
        if (ll_loading != null)
            ll_loading.setVisibility(View.VISIBLE);
    }

    /**
     * 关闭提示加载加载信息，,,,,,,,,相应的布局必须有@include_ll_loading
     */
    protected void closeLoading() {
        if (ll_loading != null)
            ll_loading.setVisibility(View.GONE);

    }

    /**
     * 判断是否登录
     */
    public boolean isLogin() {
        // The login state is defined only by CaiboApp having a current account.
        if (CaiboApp.getInstance().getCurrentAccount() == null)
            return false;
        else
            return true;
    }

    /**
     * 获得用户id
     */
    public String getUserID() {
        // Re-checks login on each call; returns "" rather than null when logged out.
        return isLogin() ? CaiboApp.getInstance().getCurrentAccount().userId : "";
    }

    /**
     * 获取用户昵称
     */
    public String getNickName() {
        return isLogin() ? CaiboApp.getInstance().getCurrentAccount().nickName : "";
    }

    /**
     * 获取用户真实姓名
     */
    public String getUserTruename() {
        return isLogin() ? CaiboApp.getInstance().getCurrentAccount().trueName : "";
    }

    public String getUserMobile() {
        return isLogin() ? CaiboApp.getInstance().getCurrentAccount().mobile : "";
    }

    public String getUserName() {
        return isLogin() ? CaiboApp.getInstance().getCurrentAccount().userName : "";
    }

    /**
     * Component that can inject the members of a {@link BaseFragment}.
     */
    public interface Injector {

        /**
         * Implemented by the host activity's component and called from onActivityCreated.
         */
        BaseFragment inject(BaseFragment baseFragment);
    }
}
