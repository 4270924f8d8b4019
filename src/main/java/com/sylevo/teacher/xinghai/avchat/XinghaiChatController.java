/*
 * Drives the teacher-side room screen: the constructor binds the header views, builds a
 * full-screen popup listing avChatUi.xinghaiStudentList, and renders the room state through
 * showUI. The popup's UserAdapter shows one row per student, and each row's button depends on room
 * state, user type and that student's state strings. Taps report to XinghaiAvListener, change the
 * student objects in place, then rebind that row. The same list is read by isLianMaiingCheck and
 * updated by setOnLineTrueStudent and setOnLineFalseStudent, so every view works from one shared
 * set of student objects. The row buttons refuse to move a student into state "1" while any
 * student is already in it.
 */
package com.sylevo.teacher.xinghai.avchat;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.util.Util;
import com.sylevo.teacher.R;
import com.sylevo.teacher.util.ToastUtil;
import com.sylevo.teacher.xinghai.avchat.bean.XinghaiRoomInfo;

import java.util.List;

/**
 * Handles taps on the exit icon and on the bottom bar; popup rows use their own anonymous
 * listeners.
 */
public class XinghaiChatController implements View.OnClickListener {

    private Context context;
    private View root;
    private XinghaiAvChatUi avChatUi;
    private XinghaiAvListener listener;
    /**
     * Set at the end of init(); initData() fills the views only when it is true.
     */
    private boolean isInit;

    private TextView tv_xinghai_room_name;
    private ImageView img_play_student;//画面显示的连麦学生头像
    private TextView tv_student_name;
    private TextView tv_room_state;
    private TextView tv_studnet_online_num;
    private ImageView img_xinghai_room_exit;

    private LinearLayout ll_xinghai_lianmai;
    private ImageView img_lianmai_button;
    private TextView tv_lianmai_button;
    /**
     * Public field; the row handlers make it visible when a student enters state "1" and hide it
     * when one leaves that state.
     */
    public TextView tv_room_connect;

    /**
     * Created once in initUserPopupWindow and reused for every show; the null checks cover calls
     * made before it exists.
     */
    private PopupWindow userPopupWindow;
    /**
     * Title inside the popup layout, so it stays null until initUserPopupWindow has inflated the
     * popup.
     */
    private TextView tv_pop_lianmai_type;
    /**
     * Built on avChatUi.xinghaiStudentList, so the online setters can notify rows by the index
     * they find in that list.
     */
    private UserAdapter userAdapter;

    /**
     * context must be an Activity, because initUserPopupWindow casts it to get a layout inflater.
     */
    public XinghaiChatController(XinghaiAvChatUi avChatUi, XinghaiAvListener listener, View root, Context context) {
        this.context = context;
        this.root = root;
        this.avChatUi = avChatUi;
        this.listener = listener;
        // Order matters: init() finds the views and sets isInit, and initData() then writes into
        // them; swapping the calls would skip all initial rendering.
        init();
        initData();
    }


    /**
     * Looks up the header and bottom-bar views under root and registers this controller as the
     * click handler for the exit icon and the bar.
     */
    private void init() {

        tv_xinghai_room_name = (TextView) root.findViewById(R.id.tv_xinghai_room_name);
        img_play_student = (ImageView) root.findViewById(R.id.img_play_student);
        tv_student_name = (TextView) root.findViewById(R.id.tv_student_name);
        tv_room_state = (TextView) root.findViewById(R.id.tv_room_state);
        tv_studnet_online_num = (TextView) root.findViewById(R.id.tv_studnet_online_num);
        img_xinghai_room_exit = (ImageView) root.findViewById(R.id.img_xinghai_room_exit);

        img_xinghai_room_exit.setOnClickListener(this);

        ll_xinghai_lianmai = (LinearLayout) root.findViewById(R.id.ll_xinghai_lianmai);
        ll_xinghai_lianmai.setOnClickListener(this);
        img_lianmai_button = (ImageView) root.findViewById(R.id.img_lianmai_button);
        tv_lianmai_button = (TextView) root.findViewById(R.id.tv_lianmai_button);
        tv_room_connect = (TextView) root.findViewById(R.id.tv_room_connect);

        isInit = true;
    }

    /**
     * Fills the room name, builds the popup and renders the current state; does nothing if init()
     * did not finish.
     */
    private void initData() {
        if (isInit) {
            tv_xinghai_room_name.setText(avChatUi.getRoomName());
            initUserPopupWindow();
            // Must come after initUserPopupWindow, because showUI writes tv_pop_lianmai_type,
            // which exists only once the popup is inflated.
            showUI();
        }
    }

    /**
     * Reads the room fields from avChatUi and writes only the header, the bar and the popup title;
     * it can be called again to redraw them.
     */
    public void showUI() {
        // The count comes from studentOnlineList, a different list from the xinghaiStudentList
        // shown in the popup; concatenating with "" turns the int into text.
        tv_studnet_online_num.setText(avChatUi.studentOnlineList.size() + "");
        // Room state is compared as a string: "5" shows the match label and picks the bar button
        // by user type, "1" and "2" both show the test label, "4" shows the preparing label, and
        // any other value leaves the label as it was.
        if (TextUtils.equals(avChatUi.getRoomState(), "5")) {
            tv_room_state.setText("比赛中");
            tv_room_state.setBackgroundResource(R.drawable.btn_bg_orange_3coner_shape);
            // User type 1 gets one icon and caption, and any type of 2 or more gets the other;
            // lower types leave the bar unchanged. Both branches set the popup title to match the
            // bar caption.
            if (avChatUi.getUserType() == 1) {
                img_lianmai_button.setImageResource(R.drawable.ic_xinghai_lianmai);
                tv_lianmai_button.setText("申请连麦");
                tv_pop_lianmai_type.setText("申请连麦");
            } else if (avChatUi.getUserType() >= 2) {
                img_lianmai_button.setImageResource(R.drawable.ic_lianmai_add);
                tv_lianmai_button.setText("加赛列表");
                tv_pop_lianmai_type.setText("加赛列表");
            }
        } else if (TextUtils.equals(avChatUi.getRoomState(), "1")) {
            tv_room_state.setText("测试中");
            tv_room_state.setBackgroundResource(R.drawable.bg_xinghai_bgra_corner_shape);
        } else if (TextUtils.equals(avChatUi.getRoomState(), "2")) {
            tv_room_state.setText("测试中");
            tv_room_state.setBackgroundResource(R.drawable.bg_xinghai_bgra_corner_shape);
        } else if (TextUtils.equals(avChatUi.getRoomState(), "4")) {
            tv_room_state.setText("准备中");
            tv_room_state.setBackgroundResource(R.drawable.bg_xinghai_yellow_3corner_shape);
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id; only the two views registered in init() reach here.
        switch (v.getId()) {
            case R.id.img_xinghai_room_exit:
                listener.exit();
                break;
            case R.id.ll_xinghai_lianmai:
                // Shows the popup only when it is not already open, so a second tap on the bar
                // does nothing while the list is visible.
                if (userPopupWindow != null && !userPopupWindow.isShowing()) {
                    userPopupWindow.showAtLocation(ll_xinghai_lianmai, Gravity.BOTTOM, 0, 0);
                }
                break;
        }
    }


    private void initUserPopupWindow() {
        // The cast requires an Activity context; any other Context here throws ClassCastException.
        View popView = ((Activity) context).getLayoutInflater().inflate(R.layout.pop_xinghai_user_list_layout, null);
        // Full-screen and focusable, so the popup takes all touches; tapping its background layout
        // pop_xinghai_rl closes it.
        userPopupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        userPopupWindow.setAnimationStyle(R.style.anim_popup_xinghai_user);
        userPopupWindow.setOutsideTouchable(true);
        userPopupWindow.setContentView(popView);

        tv_pop_lianmai_type = (TextView) popView.findViewById(R.id.tv_pop_lianmai_type);
        RelativeLayout pop_xinghai_rl = (RelativeLayout) popView.findViewById(R.id.pop_xinghai_rl);
        RecyclerView pop_xinghai_recyclerView = (RecyclerView) popView.findViewById(R.id.pop_xinghai_recyclerView);
        pop_xinghai_recyclerView.setLayoutManager(new LinearLayoutManager(context));

        // The adapter keeps the list reference, not a copy, so changes made to student objects
        // elsewhere show up the next time that row is bound.
        userAdapter = new UserAdapter(avChatUi.xinghaiStudentList);
        pop_xinghai_recyclerView.setAdapter(userAdapter);
        pop_xinghai_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                disMissPopupwindow();
            }
        });
    }

    /**
     * The two checks make this a no-op before the popup exists or while it is hidden.
     */
    private void disMissPopupwindow() {
        if (userPopupWindow != null) {
            if (userPopupWindow.isShowing()) {
                userPopupWindow.dismiss();
            }
        }
    }

    /**
     * Binds one student per row; the row's button label, colours and tap action all come from room
     * state, user type and the student's state strings at bind time.
     */
    private class UserAdapter extends RecyclerView.Adapter<UserViewHolder> {
        private List<XinghaiRoomInfo.XinghaiStudent> studentList;

        public UserAdapter(List<XinghaiRoomInfo.XinghaiStudent> studentList) {
            this.studentList = studentList;
        }

        @Override
        public UserViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_pop_xinghai_user_layout, null);
            return new UserViewHolder(view);
        }

        @Override
        public void onBindViewHolder(UserViewHolder holder, int position) {
            if (context != null) {
                // An empty portrait URL first clears any Glide load still aimed at this recycled
                // ImageView, so an older request cannot overwrite the default head later.
                if (TextUtils.isEmpty(studentList.get(position).getStudentHeadPortrait())) {
                    Glide.with(context).clear(holder.img_user_avtar);
                    holder.img_user_avtar.setImageResource(R.drawable.ic_head);
                } else {
                    // Off the main thread no load is started, so the view keeps whatever image it
                    // already had.
                    if (Util.isOnMainThread()) {
                        RequestBuilder<Bitmap> requestBuilder = Glide.with(context).asBitmap().load(studentList.get(position).getStudentHeadPortrait());
                        RequestOptions options_bg = new RequestOptions().placeholder(R.drawable.ic_head).error(R.drawable.ic_head);
                        requestBuilder.apply(options_bg.transform(new CircleCrop())).into(holder.img_user_avtar);
                    }
                }
            }
            // The name is set on every bind, whatever the room state.
            holder.tv_user_name.setText(studentList.get(position).getStudentNickName());

            // In room state "5", user type 1 gets the connect workflow below, and every other type
            // gets the add-match workflow driven by getStudentAddState.
            if (TextUtils.equals(avChatUi.getRoomState(), "5")) { //比赛中
                if (avChatUi.getUserType() == 1) {

                    // Student states "0" (not connected) and "2" (disconnected) are drawn alike:
                    // an orange button and dark name when online, grey when offline. State "1"
                    // always shows the end button in dark text, whatever the online flag.
                    if (TextUtils.equals(studentList.get(position).getStudentState(), "0")) {//未连麦
                        holder.tv_user_lianmai.setText("连麦");
                        if (studentList.get(position).isOnline()) {  //学生在线,按钮可点
                            holder.tv_user_name.setTextColor(Color.parseColor("#333333"));
                            holder.tv_user_lianmai.setBackgroundResource(R.drawable.btn_bg_orange_shape);
                        } else {
                            holder.tv_user_name.setTextColor(Color.parseColor("#999999"));
                            holder.tv_user_lianmai.setBackgroundResource(R.drawable.bg_corner_5_cc_shape);
                        }
                    } else if (TextUtils.equals(studentList.get(position).getStudentState(), "1")) {//已连麦
                        holder.tv_user_lianmai.setText("结束");
                        holder.tv_user_name.setTextColor(Color.parseColor("#333333"));
                        holder.tv_user_lianmai.setBackgroundResource(R.drawable.bg_xinghai_yellow_3corner_shape);
                    } else if (TextUtils.equals(studentList.get(position).getStudentState(), "2")) {//连麦断开
                        holder.tv_user_lianmai.setText("再连麦");
                        if (studentList.get(position).isOnline()) {  //学生在线,按钮可点
                            holder.tv_user_name.setTextColor(Color.parseColor("#333333"));
                            holder.tv_user_lianmai.setBackgroundResource(R.drawable.btn_bg_orange_shape);
                        } else {
                            holder.tv_user_name.setTextColor(Color.parseColor("#999999"));
                            holder.tv_user_lianmai.setBackgroundResource(R.drawable.bg_corner_5_cc_shape);
                        }

                    }

                    // A new listener is attached on every bind; it reads the student state again
                    // at tap time rather than reusing the state used for drawing.
                    holder.tv_user_lianmai.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Worked path: tapping an online student in "0" while nobody is in "1"
                            // calls listener.lianmai(student, 2, "1"), sets the local state to
                            // "1", rebinds the row as an end button, shows the connect label and
                            // the big-screen avatar, and closes the popup.
                            if (TextUtils.equals(studentList.get(position).getStudentState(), "0")) { //未连麦
                                if (!studentList.get(position).isOnline()) {
                                    ToastUtil.getInstance().showToast(context, "学生不在线无法连麦!");
                                    return;
                                }
                                // Blocks a second connection: the scan finds any student already
                                // in state "1", including one whose row is not on screen.
                                if (isLianMaiingCheck()) {
                                    ToastUtil.getInstance().showToast(context, "连麦中，无法申请连麦");
                                    return;
                                }
                                listener.lianmai(studentList.get(position), 2, "1");
                                studentList.get(position).setStudentState("1");
                                userAdapter.notifyItemChanged(position);
                                tv_room_connect.setVisibility(View.VISIBLE);

                                showLianMaiStudent(studentList.get(position));  //设置连麦学生头像
                                disMissPopupwindow();
                            } else if (TextUtils.equals(studentList.get(position).getStudentState(), "1")) { //已连麦
                                // Ending sends 3 with "2"; showLianMaiStudent then sees state "2"
                                // and hides the big-screen avatar and name.
                                listener.lianmai(studentList.get(position), 3, "2");
                                studentList.get(position).setStudentState("2");
                                userAdapter.notifyItemChanged(position);
                                tv_room_connect.setVisibility(View.GONE);

                                showLianMaiStudent(studentList.get(position));  //设置连麦学生头像
                                disMissPopupwindow();
                            } else if (TextUtils.equals(studentList.get(position).getStudentState(), "2")) {  //再连麦
                                // Reconnecting repeats the "0" path exactly, including the online
                                // check and the single-connection check.
                                if (!studentList.get(position).isOnline()) {
                                    ToastUtil.getInstance().showToast(context, "学生不在线无法连麦!");
                                    return;
                                }
                                if (isLianMaiingCheck()) {
                                    ToastUtil.getInstance().showToast(context, "连麦中，无法申请连麦");
                                    return;
                                }
                                listener.lianmai(studentList.get(position), 2, "1");
                                studentList.get(position).setStudentState("1");
                                userAdapter.notifyItemChanged(position);
                                tv_room_connect.setVisibility(View.VISIBLE);

                                showLianMaiStudent(studentList.get(position));  //设置连麦学生头像
                                disMissPopupwindow();
                            }
                        }
                    });
                } else {
                    // Add state "0" means the student has already applied: the row turns grey and
                    // the click listener is removed, so a recycled view cannot keep an old
                    // handler.
                    if (TextUtils.equals(studentList.get(position).getStudentAddState(), "0")) {  //已申请
                        holder.tv_user_name.setTextColor(Color.parseColor("#999999"));
                        holder.tv_user_lianmai.setText("已申请");
                        holder.tv_user_lianmai.setBackgroundResource(R.drawable.bg_corner_5_cc_shape);
                        holder.tv_user_lianmai.setOnClickListener(null);


                    } else if (TextUtils.equals(studentList.get(position).getStudentAddState(), "3")) { //可申请
                        // Add state "3" allows one application from this row.
                        holder.tv_user_name.setTextColor(Color.parseColor("#333333"));
                        holder.tv_user_lianmai.setText("申请加赛");
                        holder.tv_user_lianmai.setBackgroundResource(R.drawable.btn_bg_orange_shape);
                        holder.tv_user_lianmai.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Sends only the student's user name, then marks the student "0"
                                // locally so the rebind shows the grey, non-clickable form without
                                // waiting for a reply.
                                listener.addState(studentList.get(position).getStudentUserName());
                                studentList.get(position).setStudentAddState("0");
                                userAdapter.notifyItemChanged(position);
                            }
                        });

                    }
                }

            } else if (TextUtils.equals(avChatUi.getRoomState(), "1") || TextUtils.equals(avChatUi.getRoomState(), "2") || TextUtils.equals(avChatUi.getRoomState(), "4")) { //测试中或准备中
                // For room states "1", "2" and "4", every user type gets the same connect workflow
                // as type 1 in state "5".
                if (TextUtils.equals(studentList.get(position).getStudentState(), "0")) {//未连麦
                    holder.tv_user_lianmai.setText("连麦");
                    if (studentList.get(position).isOnline()) {  //学生在线,按钮可点
                        holder.tv_user_name.setTextColor(Color.parseColor("#333333"));
                        holder.tv_user_lianmai.setBackgroundResource(R.drawable.btn_bg_orange_shape);
                    } else {
                        holder.tv_user_name.setTextColor(Color.parseColor("#999999"));
                        holder.tv_user_lianmai.setBackgroundResource(R.drawable.bg_corner_5_cc_shape);
                    }
                } else if (TextUtils.equals(studentList.get(position).getStudentState(), "1")) {//已连麦
                    holder.tv_user_lianmai.setText("结束");
                    holder.tv_user_name.setTextColor(Color.parseColor("#333333"));
                    holder.tv_user_lianmai.setBackgroundResource(R.drawable.bg_xinghai_yellow_3corner_shape);
                } else if (TextUtils.equals(studentList.get(position).getStudentState(), "2")) {//连麦断开
                    holder.tv_user_lianmai.setText("再连麦");
                    if (studentList.get(position).isOnline()) {  //学生在线,按钮可点
                        holder.tv_user_name.setTextColor(Color.parseColor("#333333"));
                        holder.tv_user_lianmai.setBackgroundResource(R.drawable.btn_bg_orange_shape);
                    } else {
                        holder.tv_user_name.setTextColor(Color.parseColor("#999999"));
                        holder.tv_user_lianmai.setBackgroundResource(R.drawable.bg_corner_5_cc_shape);
                    }
                }

                // Same tap handling as the state "5" branch for user type 1, with the same two
                // refusal toasts.
                holder.tv_user_lianmai.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (TextUtils.equals(studentList.get(position).getStudentState(), "0")) { //未连麦
                            if (!studentList.get(position).isOnline()) {
                                ToastUtil.getInstance().showToast(context, "学生不在线无法连麦!");
                                return;
                            }
                            if (isLianMaiingCheck()) {
                                ToastUtil.getInstance().showToast(context, "连麦中，无法申请连麦");
                                return;
                            }
                            listener.lianmai(studentList.get(position), 2, "1");
                            studentList.get(position).setStudentState("1");
                            userAdapter.notifyItemChanged(position);
                            tv_room_connect.setVisibility(View.VISIBLE);

                            showLianMaiStudent(studentList.get(position));  //设置连麦学生头像
                            disMissPopupwindow();
                        } else if (TextUtils.equals(studentList.get(position).getStudentState(), "1")) { //已连麦
                            listener.lianmai(studentList.get(position), 3, "2");
                            studentList.get(position).setStudentState("2");
                            userAdapter.notifyItemChanged(position);
                            tv_room_connect.setVisibility(View.GONE);

                            showLianMaiStudent(studentList.get(position));  //设置连麦学生头像
                            disMissPopupwindow();
                        } else if (TextUtils.equals(studentList.get(position).getStudentState(), "2")) {  //再连麦
                            if (!studentList.get(position).isOnline()) {
                                ToastUtil.getInstance().showToast(context, "学生不在线无法连麦!");
                                return;
                            }
                            if (isLianMaiingCheck()) {
                                ToastUtil.getInstance().showToast(context, "连麦中，无法申请连麦");
                                return;
                            }
                            listener.lianmai(studentList.get(position), 2, "1");
                            studentList.get(position).setStudentState("1");
                            userAdapter.notifyItemChanged(position);
                            tv_room_connect.setVisibility(View.VISIBLE);

                            showLianMaiStudent(studentList.get(position));  //设置连麦学生头像
                            disMissPopupwindow();
                        }
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            // The row count is read from the shared list each time the RecyclerView asks.
            return studentList.size();
        }
    }

    /**
     * Caches the three row views so each bind skips repeated lookups.
     */
    private class UserViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_user_name;
        public TextView tv_user_lianmai;
        public ImageView img_user_avtar;

        public UserViewHolder(View itemView) {
            super(itemView);
            tv_user_name = (TextView) itemView.findViewById(R.id.tv_user_name);
            tv_user_lianmai = (TextView) itemView.findViewById(R.id.tv_user_lianmai);
            img_user_avtar = (ImageView) itemView.findViewById(R.id.img_user_avtar);
        }
    }

    /**
     * Linear scan that stops at the first student in state "1"; an empty list returns false, which
     * lets a new connection go ahead.
     */
    private boolean isLianMaiingCheck() {
        boolean isLianMai = false;
        for (int i = 0; i < avChatUi.xinghaiStudentList.size(); i++) {
            if (TextUtils.equals(avChatUi.xinghaiStudentList.get(i).getStudentState(), "1")) {
                isLianMai = true;
                break;
            }
        }
        return isLianMai;
    }

    /**
     * A null student or state "2" hides the big-screen avatar and name; any other state, including
     * "0", shows them. An empty portrait uses the default head; otherwise Glide loads a
     * circle-cropped bitmap.
     */
    public void showLianMaiStudent(XinghaiRoomInfo.XinghaiStudent xinghaiStudent) {
        if (xinghaiStudent != null) {
            if (!TextUtils.equals(xinghaiStudent.getStudentState(), "2")) { //不是断开连麦状态,大屏显示连麦用户头像
                img_play_student.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(xinghaiStudent.getStudentHeadPortrait())) {
                    img_play_student.setImageResource(R.drawable.ic_head);
                } else {
                    // Same main-thread guard as the row binding; off the main thread the previous
                    // image stays.
                    if (Util.isOnMainThread()) {
                        Glide.with(context).asBitmap().load(xinghaiStudent.getStudentHeadPortrait())
                                .apply(new RequestOptions().circleCrop()).into(img_play_student);
                    }
                }
                tv_student_name.setVisibility(View.VISIBLE);
                tv_student_name.setText(xinghaiStudent.getStudentNickName());
            } else {
                img_play_student.setVisibility(View.GONE);
                tv_student_name.setVisibility(View.GONE);
            }
        } else {
            img_play_student.setVisibility(View.GONE);
            tv_student_name.setVisibility(View.GONE);
        }
    }

    /**
     * 在线用户
     *
     * @param imId
     */
    public void setOnLineTrueStudent(String imId) {
        // Matches by IM id, updates only the first match and rebinds just that row; an unknown id
        // changes nothing. TextUtils.equals treats two nulls as equal, so a null imId matches a
        // student with no IM id.
        for (int i = 0; i < avChatUi.xinghaiStudentList.size(); i++) {
            if (TextUtils.equals(avChatUi.xinghaiStudentList.get(i).getStudentImId(), imId)) {
                avChatUi.xinghaiStudentList.get(i).setOnline(true);
                userAdapter.notifyItemChanged(i);
                break;
            }
        }
    }

    /**
     * 离线用户
     *
     * @param imId
     */
    public void setOnLineFalseStudent(String imId) {
        // Mirror of setOnLineTrueStudent; after this an offline student's row turns grey, and a
        // connect tap on it shows the offline toast instead of calling the listener.
        for (int i = 0; i < avChatUi.xinghaiStudentList.size(); i++) {
            if (TextUtils.equals(avChatUi.xinghaiStudentList.get(i).getStudentImId(), imId)) {
                avChatUi.xinghaiStudentList.get(i).setOnline(false);
                userAdapter.notifyItemChanged(i);
                break;
            }
        }
    }
}
