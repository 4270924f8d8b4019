/*
 * Wires the call screen's buttons to a MutilAvChatUIListener and manages two popups: a full-window
 * exit confirmation and a student list shown above fl_top_right. Every button click goes through
 * onClick, which either flips a flag and swaps an icon or forwards straight to the listener. The
 * student list reads mutilAvChatUI.studentList and userAccountsList. Before each show it marks
 * students found in userAccountsList as online, and online rows let the teacher remove that
 * student through the listener and mutilAvChatUI. Both popups are built on first use and reused
 * after that, and disMissPopupWindow closes whichever of them is showing.
 */
package com.sylevo.teacher.mutilavchat.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.util.Util;
import com.sylevo.teacher.R;
import com.sylevo.teacher.mutilavchat.MutilAvChatUI;
import com.sylevo.teacher.mutilavchat.MutilAvChatUIListener;
import com.sylevo.teacher.mutilavchat.bean.MutilUserBean;

import java.util.List;

/**
 * Connects the call screen's control buttons in root to the listener and holds three tap toggles:
 * mute, the student list popup and "all operas". Mute and "all operas" flip on every tap; the
 * popup flag follows whether the list is showing. The icon and the
 * listener call follow the new value.
 */
public class MutilAvChatController implements View.OnClickListener {
    private Context context;
    private View root;
    private ImageView img_mutil_exit, img_mutil_mute, img_mutil_courseware, img_mutil_rts, fl_top_right;
    private MutilAvChatUI mutilAvChatUI;
    private PopupWindow exitPopupWindow, userPopupWindow;
    private MutilAvChatUIListener listener;
    private UserAdapter userAdapter;
    /**
     * Natural size of the student list popup content, measured in initUserPopupWindow and used to
     * centre the popup above fl_top_right.
     */
    private int popWidth, popHeight;
    /**
     * initTrue is set by the constructor before init runs and gates the view lookup in initView.
     */
    private boolean isMute, isUserPop,initTrue;
    private ImageView all_student_operas_img;
    private boolean isAllOperas;

    /**
     * context must be an Activity, because both popup builders and the exit popup's anchor cast it
     * to Activity. root must contain all six button ids, or the setOnClickListener calls in
     * initView fail on a null view.
     */
    public MutilAvChatController(Context context, View root, MutilAvChatUI mutilAvChat,
                                 MutilAvChatUIListener listener) {
        this.context = context;
        this.root = root;
        this.mutilAvChatUI = mutilAvChat;
        this.listener = listener;
        this.initTrue = true;
        init();
    }

    private void init() {
        initView();
    }

    private void initView() {
        if (initTrue) {
            img_mutil_exit = root.findViewById(R.id.img_mutil_exit);
            img_mutil_mute = root.findViewById(R.id.img_mutil_mute);
            img_mutil_courseware = root.findViewById(R.id.img_mutil_courseware);
            img_mutil_rts = root.findViewById(R.id.img_mutil_rts);
            fl_top_right = root.findViewById(R.id.fl_top_right);
            all_student_operas_img = root.findViewById(R.id.all_student_operas_img);
            img_mutil_exit.setOnClickListener(this);
            img_mutil_mute.setOnClickListener(this);
            img_mutil_courseware.setOnClickListener(this);
            img_mutil_rts.setOnClickListener(this);
            fl_top_right.setOnClickListener(this);
            all_student_operas_img.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_mutil_exit:
                // Built once on the first tap and reused for later ones.
                if (exitPopupWindow == null) {
                    initExitPopupWindow();
                }
                // The popup is MATCH_PARENT in both directions, so anchoring it to the decor view
                // makes it cover the whole window.
                exitPopupWindow.showAsDropDown(((Activity) context).getWindow().getDecorView(), 0, 0, Gravity.CENTER);
                break;
            case R.id.img_mutil_mute:
                if (!isMute) {
                    isMute = true;
                    img_mutil_mute.setImageResource(R.drawable.ic_mutil_mute1);
                    listener.isMute();
                } else if (isMute) {
                    isMute = false;
                    img_mutil_mute.setImageResource(R.drawable.ic_mutil_mute);
                    listener.noMute();
                }
                break;
            case R.id.img_mutil_courseware:
                listener.courseware();
                break;
            case R.id.img_mutil_rts:
                listener.scrawl();
                break;
            case R.id.fl_top_right:
                // The flag is set only when the list is shown, and it clears whenever the popup
                // closes, including by an outside touch.
                if (!isUserPop) {
                    // With an empty student list the tap does nothing and isUserPop stays false.
                    if (mutilAvChatUI.studentList.size() > 0) {
                        isUserPop = true;
                        if (userPopupWindow == null) {
                            initUserPopupWindow();
                        }
                        // Online flags must be updated before notifyDataSetChanged so the rebound
                        // rows use the current userAccountsList.
                        setUserOnline();
                        userAdapter.notifyDataSetChanged();
                        int[] location = new int[2];
                        fl_top_right.getLocationOnScreen(location);
                        // x centres the popup on the button and y puts its bottom 30 px above the
                        // button's top. Example: button at (500, 1000) with width 80, and a popup
                        // of 300x400: x = 500 + 40 - 150 = 390 and y = 1000 - 400 - 30 = 570.
                        userPopupWindow.showAtLocation(fl_top_right, Gravity.NO_GRAVITY,
                                location[0] + fl_top_right.getWidth() / 2 - popWidth / 2, location[1] - popHeight - 30);
                    }
                } else if (isUserPop) {
                    isUserPop = false;
                    if (userPopupWindow != null) {
                        if (userPopupWindow != null && userPopupWindow.isShowing()) {
                            userPopupWindow.dismiss();
                        }
                    }
                }
                break;
            case R.id.all_student_operas_img:
                if (!isAllOperas) {
                    isAllOperas = true;
                    all_student_operas_img.setImageResource(R.drawable.ic_mutil_operas_red);
                    listener.allOnWallOperas();
                } else {
                    isAllOperas = false;
                    all_student_operas_img.setImageResource(R.drawable.ic_mutil_operas_gray);
                    listener.allOutWallOperas();
                }
                break;
        }
    }

    /**
     * Cancel only closes the popup. Confirm closes it first and then calls uiExit.
     */
    private void initExitPopupWindow() {
        LayoutInflater lif = ((Activity) context).getLayoutInflater();
        View view = lif.inflate(R.layout.pop_mutil_exit, null);
        // -1 is MATCH_PARENT. The constructor's focusable=true is overridden by
        // setFocusable(false) below, which leaves touches outside the popup free to reach the
        // activity.
        exitPopupWindow = new PopupWindow(view, -1, -1, true);
        exitPopupWindow.setAnimationStyle(R.style.CommonDialogStyle);
        // A non-null background together with setOutsideTouchable(true) lets a touch outside the
        // content dismiss the popup.
        exitPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        exitPopupWindow.setFocusable(false);
        exitPopupWindow.setOutsideTouchable(true);
        exitPopupWindow.setContentView(view);
        // With clipping off, the full-window popup may extend past the screen bounds.
        exitPopupWindow.setClippingEnabled(false);

        ImageView img_mutil_cancel = view.findViewById(R.id.img_mutil_cancel);
        ImageView img_mutil_confirm = view.findViewById(R.id.img_mutil_confirm);

        img_mutil_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                disMissPopupWindow();
            }
        });
        img_mutil_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                disMissPopupWindow();
                listener.uiExit();
            }
        });

    }

    /**
     * Builds the student list popup at WRAP_CONTENT (-2) size. Its adapter is bound to the same
     * list object as mutilAvChatUI.studentList.
     */
    private void initUserPopupWindow() {
        LayoutInflater lif = ((Activity) context).getLayoutInflater();
        View view = lif.inflate(R.layout.pop_mutil_user_list, null);
        userPopupWindow = new PopupWindow(view, -2, -2, true);
        userPopupWindow.setAnimationStyle(R.style.CommonDialogStyle);
        userPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        userPopupWindow.setFocusable(false);
        userPopupWindow.setOutsideTouchable(true);
        userPopupWindow.setContentView(view);
        userPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // This reset lets the next tap on fl_top_right reopen the list after an outside
                // touch or disMissPopupWindow has closed it.
                isUserPop = false;
            }
        });
        userPopupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A touch outside that lands on fl_top_right is left to its click, which closes
                // the list.
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    int[] location = new int[2];
                    fl_top_right.getLocationOnScreen(location);
                    float x = event.getRawX(), y = event.getRawY();
                    // Returning true consumes the outside touch so the popup does not dismiss
                    // itself. The raw screen point is tested against the button's rectangle, and
                    // the right and bottom edges are excluded.
                    return x >= location[0] && x < location[0] + fl_top_right.getWidth()
                            && y >= location[1] && y < location[1] + fl_top_right.getHeight();
                }
                return false;
            }
        });

        RecyclerView pop_user_recyclerView = view.findViewById(R.id.pop_user_recyclerView);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        pop_user_recyclerView.setLayoutManager(linearLayoutManager);
        // The adapter keeps the list reference and does not copy it, so later edits to studentList
        // appear after a notify call.
        userAdapter = new UserAdapter(mutilAvChatUI.studentList);
        pop_user_recyclerView.setAdapter(userAdapter);

        // Measured at creation and again before each show, so the position uses the current
        // list size.
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        popWidth = view.getMeasuredWidth();
        popHeight = view.getMeasuredHeight();
    }

    /**
     * For each student this does a linear search of userAccountsList for its imId and stops at the
     * first match. It only ever sets flags to true. TextUtils.equals also counts two nulls as
     * equal. If mutilAvChatUI is null the method does nothing.
     */
    private void setUserOnline() {
        if (mutilAvChatUI != null) {
            for (int i = 0; i < mutilAvChatUI.studentList.size(); i++) {
                String s = mutilAvChatUI.studentList.get(i).getImId();
                for (int j = 0; j < mutilAvChatUI.userAccountsList.size(); j++) {
                    if (TextUtils.equals(s, mutilAvChatUI.userAccountsList.get(j))) {
                        mutilAvChatUI.studentList.get(i).setOnLine(true);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Returns true if at least one popup was showing and got closed. Closing the student list also
     * fires its dismiss listener, which resets isUserPop.
     */
    public boolean disMissPopupWindow() {
        boolean isDisMiss = false;
        if (exitPopupWindow != null && exitPopupWindow.isShowing()) {
            exitPopupWindow.dismiss();
            isDisMiss = true;
        }
        if (userPopupWindow != null && userPopupWindow.isShowing()) {
            userPopupWindow.dismiss();
            isDisMiss = true;
        }
        return isDisMiss;
    }

    private class UserAdapter extends RecyclerView.Adapter<UserViewHolder> {
        private List<MutilUserBean.Student> studentList;

        public UserAdapter(List<MutilUserBean.Student> studentList) {
            this.studentList = studentList;
        }

        @Override
        public UserViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // With a null parent, layout params declared on the item layout's root are not
            // applied.
            View view = LayoutInflater.from(context).inflate(R.layout.item_pop_mutil_user, null);
            UserViewHolder viewHolder = new UserViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(final UserViewHolder holder, final int position) {
            holder.item_pop_mutil_name.setText(studentList.get(position).getNickName());
            // The Glide load runs only with a non-null context on the main thread. It crops the
            // avatar to a circle and falls back to ic_head on error.
            if (context != null && Util.isOnMainThread()) {
                RequestOptions requestOptions = RequestOptions.bitmapTransform(new CircleCrop());
                RequestBuilder<Bitmap> thumbnail = Glide.with(context)
                        .asBitmap()
                        .load(studentList.get(position).getUrl());
                RequestOptions options = new RequestOptions()
                        .error(R.drawable.ic_head);
                thumbnail.apply(requestOptions).apply(options).into(holder.item_pop_user_avatar);
            }
            // Online rows get a dark name and an active remove button. Offline rows get a grey
            // name, and their listener is cleared so a recycled holder cannot keep an earlier
            // row's remove action.
            if (studentList.get(position).isOnLine()) {
                holder.item_pop_mutil_name.setTextColor(Color.parseColor("#333333"));
                holder.item_pop_mutil_exit.setBackgroundResource(R.drawable.btn_bg_orange_shape);
                holder.item_pop_mutil_exit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The flag is cleared before notifyItemChanged so the rebind draws this
                        // row as offline. position is the one captured when the row was bound.
                        studentList.get(position).setOnLine(false);
                        listener.removeStudent(studentList.get(position).getImId());
                        mutilAvChatUI.removeRoomOnLineUser(studentList.get(position).getImId());
                        userAdapter.notifyItemChanged(position);
                    }
                });
            } else {
                holder.item_pop_mutil_name.setTextColor(Color.parseColor("#999999"));
                holder.item_pop_mutil_exit.setBackgroundResource(R.drawable.bg_mutil_exit_shape);
                holder.item_pop_mutil_exit.setOnClickListener(null);
            }
        }

        @Override
        public int getItemCount() {
            return studentList.size();
        }
    }

    private class UserViewHolder extends RecyclerView.ViewHolder {
        public ImageView item_pop_user_avatar;
        public TextView item_pop_mutil_name, item_pop_mutil_exit;

        public UserViewHolder(View view) {
            super(view);
            item_pop_mutil_name = view.findViewById(R.id.item_pop_mutil_name);
            item_pop_mutil_exit = view.findViewById(R.id.item_pop_mutil_exit);
            item_pop_user_avatar = view.findViewById(R.id.item_pop_user_avatar);
        }
    }
}
