/*
 * Hosts the live-capture preview surface and drives a CapturePreviewController through the
 * fragment lifecycle. The PublishParam arrives in newInstance's argument bundle, is read back in
 * onCreate and handed to the controller created in onActivityCreated. By then the view has been
 * inflated, so the controller can preview onto liveNormalView. onStart starts pushing, onResume
 * resumes encoding only while the stream is live, onStop backgrounds encoding, and onDestroy
 * requests a stop and then tears the controller down. The controller calls showExceptionWindow
 * when its reconnect loop gives up, and the popup lets the user leave the room or stay.
 */
package com.sylevo.teacher.onlive.capture.live;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.provider.Settings;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.netease.vcloud.video.render.NeteaseView;
import com.sylevo.teacher.R;
import com.sylevo.teacher.onlive.capture.LiveRoomActivity;
import com.sylevo.teacher.onlive.capture.live.controller.CapturePreviewController;
import com.sylevo.teacher.onlive.capture.live.params.PublishParam;
import com.sylevo.teacher.ui.fragment.BaseFragment;
import com.sylevo.teacher.util.ToastUtil;

public class CaptureLiveFragment extends BaseFragment {

    @BindView(R.id.live_normal_view)
    public NeteaseView liveNormalView;

    /**
     * Set in onAttach by casting the host context, so a host that is not a LiveRoomActivity throws
     * ClassCastException. Cleared in onDetach, so showExceptionWindow and the popup buttons need
     * the fragment to still be attached.
     */
    private LiveRoomActivity activity;
    private CapturePreviewController controller;
    /**
     * Built lazily by initBackPopupWindow on the first showExceptionWindow call and reused after
     * that.
     */
    private PopupWindow backPopupWindow;

    private Unbinder unbinder;
    private PublishParam param;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (LiveRoomActivity) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        activity = null;
    }

    public static CaptureLiveFragment newInstance(PublishParam param) {
        CaptureLiveFragment captureLiveFragment = new CaptureLiveFragment();
        Bundle bundle = new Bundle();
        // The key "param" must match the one read back in onCreate.
        bundle.putSerializable("param", param);
        captureLiveFragment.setArguments(bundle);
        return captureLiveFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            // Without arguments, param stays null and is passed to the controller as it is.
            param = (PublishParam) getArguments().getSerializable("param");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_capture_live_layout, container, false);
        // The Unbinder is kept so that onDestroyView can release the binding.
        unbinder = ButterKnife.bind(view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Created after onCreateView, so the view tree exists when init starts the preview. Each
        // construction also starts a new background HandlerThread inside the controller.
        controller = new CapturePreviewController(this, getActivity(), param);
        controller.init();
    }

    @Override
    public void onStart() {
        super.onStart();
        liveNormalView.setBackground(null);
        // Runs on every onStart, including returns from the background. The controller starts
        // pushing only if its last stream initialization succeeded.
        controller.startAV();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The controller writes m_liveStreamingOn when pushing starts or stops, so encoding is
        // resumed only for a live stream.
        if (controller.m_liveStreamingOn) {
            controller.onResume();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Backgrounding happens in onStop rather than onPause, so encoding continues while the
        // fragment is paused but still visible.
        controller.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyController();
    }

    public void destroyController() {
        // The stop flag is set first, so any later onPause no longer backgrounds the encoder.
        controller.tryToStopLivingStreaming();
        controller.onDestroy();
    }

    /**
     * 弹出重连或断开直播的提示框
     */
    public void showExceptionWindow() {
        if (backPopupWindow == null) {
            initBackPopupWindow();
        }

        // Shown centered over the activity's decor view, which needs activity to be non-null.
        backPopupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    private void initBackPopupWindow() {
        View view = getActivity().getLayoutInflater().inflate(R.layout.pop_live_exception_layout, null);
        // Constructed as focusable, but the setFocusable(false) call below overrides that before
        // the window is shown.
        backPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        backPopupWindow.setAnimationStyle(R.style.CommonDialogStyle);
        backPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        backPopupWindow.setFocusable(false);
        backPopupWindow.setOutsideTouchable(true);
        backPopupWindow.setContentView(view);
        backPopupWindow.setClippingEnabled(false);
        // Only API 26 exactly, with overlay permission granted, gets the overlay window type;
        // every other case keeps the default type.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && Settings.canDrawOverlays(getActivity())) {
            backPopupWindow.setWindowLayoutType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
        }
        TextView backCancel = view.findViewById(R.id.back_cancel);
        backCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backPopupWindow.dismiss();
                // Dismisses the popup and leaves both the live room and the chat room through the
                // host activity.
                activity.exitLiveRoomAndChatRoom();
            }
        });

        TextView backConfirm = view.findViewById(R.id.back_confirm);
        backConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only shows a poor-network toast asking the user to restart the live stream, then
                // dismisses; nothing here restarts streaming.
                ToastUtil.getInstance().showToast(activity, "网络较差,请重新开启直播!");
                backPopupWindow.dismiss();
            }
        });
    }
}
