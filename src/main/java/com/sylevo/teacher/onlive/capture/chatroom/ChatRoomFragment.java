/*
 * Shows a live room's chat as a scrolling list and reacts to room events through the NIM chat room
 * SDK. Once the view exists, the list is set up, observers for incoming messages and kick-out
 * events are registered, and up to 100 history messages before now are pulled. Both message paths
 * fill messageList, which the inner adapter reads, and then call notifyDataSetChanged, which
 * scrolls to the end unless the user has dragged the list away. A kick-out, or a custom message
 * tagged "0" or "3", shows a toast and tells the hosting LiveRoomActivity to leave. onBackPressed
 * sends a custom leave message and exits the room once that send succeeds.
 */
package com.sylevo.teacher.onlive.capture.chatroom;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.netease.nim.uikit.business.team.helper.TeamHelper;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomNotificationAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.NotificationType;
import com.sylevo.teacher.R;
import com.sylevo.teacher.onlive.bean.CustomMessage;
import com.sylevo.teacher.onlive.capture.LiveRoomActivity;
import com.sylevo.teacher.ui.fragment.BaseFragment;
import com.sylevo.teacher.util.ToastUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ChatRoomFragment extends BaseFragment {
    @BindView(R.id.chat_room_recyclerView)
    RecyclerView chatRoomRecyclerView;
    @BindView(R.id.chat_room_new_messsage_img)
    ImageView chatRoomNewMesssageImg;
    /**
     * Set in onAttach and cleared in onDetach; the observers and the kick-out handler call into
     * it.
     */
    private LiveRoomActivity activity;
    private Handler mainHandler;
    /**
     * Backing list for the adapter. History fills it and is then reversed, and live messages are
     * appended at the end.
     */
    private List<ChatRoomMessage> messageList = new ArrayList<>();
    private Unbinder unbinder;
    private String account;
    private String roomId;
    private MyAdapter myAdapter;
    private LinearLayoutManager layoutManager;
    private int lastVisibleItem;
    /**
     * True while the user has scrolled away from the bottom; it suppresses the auto-scroll and
     * shows the new-message icon.
     */
    private boolean isManualScroll;

    /**
     * The keys written here are read back in onCreate. account is used to recognise the user's own
     * messages, and roomId is used for pulling, sending and exiting.
     */
    public static ChatRoomFragment newInstance(String account, String roomId) {
        ChatRoomFragment fragment = new ChatRoomFragment();
        Bundle args = new Bundle();
        args.putString("account", account);
        args.putString("roomId", roomId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host is any other activity. The main-looper
        // handler runs the delayed scrolls.
        activity = (LiveRoomActivity) context;
        mainHandler = new Handler(context.getMainLooper());
    }

    @Override
    public void onDetach() {
        super.onDetach();
        activity = null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (null != getArguments()) {
            account = getArguments().getString("account");
            roomId = getArguments().getString("roomId");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_chat_room_layout, container, false);
        unbinder = ButterKnife.bind(rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        // Order matters: initView must create myAdapter and layoutManager before either message
        // path calls notifyDataSetChanged.
        registerObservers(true);
        pullNimMessage();
    }

    /**
     * 注册观察者
     */
    private void registerObservers(boolean register) {
        // The same flag both registers and unregisters, so the same observer instances, kept in
        // fields, must be passed both times.
        NIMClient.getService(ChatRoomServiceObserver.class).observeReceiveMessage(incomingChatRoomMsg, register);
        NIMClient.getService(ChatRoomServiceObserver.class).observeKickOutEvent(kickOutObserver, register);
    }

    private void initView() {
        initRecyclerView();
    }

    private void initRecyclerView() {
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setAutoMeasureEnabled(true);
        myAdapter = new MyAdapter();
        chatRoomRecyclerView.setLayoutManager(layoutManager);
        chatRoomRecyclerView.setAdapter(myAdapter);
        chatRoomRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Any drag marks the list as manually scrolled and shows the new-message icon.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {//手指拖动时
                    isManualScroll = true;
                    setChatMoreImgVisiable(isManualScroll);
                }
                //如果recycleView可以上下滚动，返回true，反之，则返回false
                if (!recyclerView.canScrollVertically(1)) {    //手指不能向上滑
                    isManualScroll = false;
                    setChatMoreImgVisiable(isManualScroll);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //最后item的位置
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                // Also clears the flag when the last visible row is the second to last. For
                // example, with 10 items a last visible position of 8 counts as near the bottom.
                if (lastVisibleItem == layoutManager.getItemCount() - 2) {
                    isManualScroll = false;
                    setChatMoreImgVisiable(isManualScroll);
                }
            }
        });
    }

    @OnClick({R.id.chat_room_new_messsage_img})
    public void onViewClicked() {
        // Tapping the icon clears the flag before refreshing, so the refresh scrolls to the end.
        isManualScroll = false;
        setChatMoreImgVisiable(isManualScroll);
        notifyDataSetChanged();
    }

    private void setChatMoreImgVisiable(boolean isVisiable) {
        chatRoomNewMesssageImg.setVisibility(isVisiable ? View.VISIBLE : View.GONE);
    }

    /**
     * 拉取消息
     */
    private void pullNimMessage() {
        // Asks for at most 100 messages older than the current time.
        long time = System.currentTimeMillis();
        NIMClient.getService(ChatRoomService.class).pullMessageHistory(roomId, time, 100)
                .setCallback(new RequestCallback<List<ChatRoomMessage>>() {
                    @Override
                    public void onSuccess(List<ChatRoomMessage> chatRoomMessages) {
                        if (null == chatRoomMessages || chatRoomMessages.isEmpty()) {
                            return;
                        }
                        for (ChatRoomMessage chatRoomMessage : chatRoomMessages) {
                            // Every branch here ends in continue, so no notification from history
                            // is added to the list.
                            if (chatRoomMessage.getMsgType() == MsgTypeEnum.notification) {
                                ChatRoomNotificationAttachment attachment = (ChatRoomNotificationAttachment) chatRoomMessage.getAttachment();
                                if (attachment.getType() == NotificationType.ChatRoomMemberExit) {
                                    continue;
                                }
                                if (isMyMessage(chatRoomMessage)) {
                                    continue;
                                }
                                continue;
                            }

                            // Custom messages are also dropped from history; all other types are
                            // kept.
                            if (chatRoomMessage.getMsgType() != MsgTypeEnum.custom) {
                                messageList.add(chatRoomMessage);
                            }
                        }
                        // Reverses the whole messageList, including anything already in it, before
                        // the refresh.
                        Collections.reverse(messageList);
                        notifyDataSetChanged();
                    }

                    // Failures and exceptions are ignored, so the list simply keeps what it has.
                    @Override
                    public void onFailed(int i) {
                    }

                    @Override
                    public void onException(Throwable throwable) {
                    }
                });
    }

    Observer<ChatRoomKickOutEvent> kickOutObserver = new Observer<ChatRoomKickOutEvent>() {
        @Override
        public void onEvent(ChatRoomKickOutEvent chatRoomKickOutEvent) {
            // The reason only selects the toast text; in every case the activity is then told to
            // exit.
            switch (chatRoomKickOutEvent.getReason()) {
                case CHAT_ROOM_INVALID:
                    ToastUtil.getInstance().showToast(activity, "直播已结束");
                    break;
                case KICK_OUT_BY_MANAGER:
                    ToastUtil.getInstance().showToast(activity, "您已被踢出直播间");
                    break;
                default:
                    ToastUtil.getInstance().showToast(activity, "直播异常");
                    break;
            }
            activity.exitLiveRoomAndChatRoom();
        }
    };

    Observer<List<ChatRoomMessage>> incomingChatRoomMsg = new Observer<List<ChatRoomMessage>>() {
        @Override
        public void onEvent(List<ChatRoomMessage> messages) {
            if (messages == null || messages.isEmpty()) {
                return;
            }
            for (ChatRoomMessage message : messages) {
                if (message.getMsgType() == MsgTypeEnum.notification) {
                    // checkRoomState runs for every notification, before any filtering.
                    // Member-exit notifications and the user's own notifications are skipped.
                    // Other notifications, such as member-in, fall through and are appended
                    // because they are not custom.
                    activity.checkRoomState();
                    ChatRoomNotificationAttachment attachment = (ChatRoomNotificationAttachment) message.getAttachment();
                    if (attachment.getType() == NotificationType.ChatRoomMemberExit) {
                        continue;
                    }
                    if (isMyMessage(message)) {
                        continue;
                    }
                }
                //判断自定义消息
                if (message.getMsgType() == MsgTypeEnum.custom) {
                    if (message.getRemoteExtension() != null) {
                        if (TextUtils.equals(String.valueOf(message.getRemoteExtension().get("tag")), "0")) {
                            ToastUtil.getInstance().showToast(getActivity(), "当前直播已结束");
                            activity.exitFromLiveRoomAndChatRoom();
                        } else if (TextUtils.equals(String.valueOf(message.getRemoteExtension().get("tag")), "3")) {
                            ToastUtil.getInstance().showToast(getActivity(), "当前直播已结束");
                            activity.exitFromLiveRoomAndChatRoom();
                        }
                    }
                    continue;
                }
                messageList.add(message);
            }
            // A single refresh per batch, however many messages were appended.
            notifyDataSetChanged();
        }
    };

    public boolean isMyMessage(ChatRoomMessage message) {
        // A message with a null sender never counts as the user's own.
        return (message.getFromAccount() != null && message.getFromAccount().equals(account));
    }

    private void notifyDataSetChanged() {
        myAdapter.notifyDataSetChanged();
        // The data is always refreshed, but the auto-scroll happens only when the user has not
        // scrolled away.
        if (!isManualScroll) {
            scrollPosition();
        }
    }

    private void scrollPosition() {
        if (layoutManager.findLastVisibleItemPosition() <= myAdapter.getItemCount()) {
            // The 10 ms delay gives the RecyclerView time to lay out the new rows before the
            // smooth scroll starts.
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    chatRoomRecyclerView.smoothScrollToPosition(myAdapter.getItemCount());
                }
            }, 10);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbinder is null if onCreateView never ran. Removing pending callbacks stops a queued
        // scroll from touching the list after the views are released.
        if (null != unbinder) {
            unbinder.unbind();
        }
        if (null != mainHandler) {
            mainHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onViewCreated and passes the same observer instances.
        registerObservers(false);
    }

    /**
     * Exits the room directly, without the leave message that onBackPressed sends.
     */
    public void fromBack() {
        NIMClient.getService(ChatRoomService.class).exitChatRoom(roomId);
    }

    public void onBackPressed() {
        sendLeaveTipMessage();
    }

    /**
     * 离开直播间发送消息
     */
    private void sendLeaveTipMessage() {
        // The leave notice is a custom message with tag and type both set to "1".
        CustomMessage bean = new CustomMessage();
        bean.setTag("1");
        bean.setMsgType("1");

        ChatRoomMessage chatRoomMessage = ChatRoomMessageBuilder.createChatRoomCustomMessage(roomId, bean);
        NIMClient.getService(ChatRoomService.class).sendMessage(chatRoomMessage, false)
                .setCallback(new RequestCallback<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        // getActivity is null if the fragment was detached before the callback
                        // arrived, so the toast is skipped in that case. The toast is posted to
                        // the UI thread.
                        if (null != getActivity()) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtil.getInstance().showToast(getActivity(), "成功离开直播间");
                                }
                            });
                        }
                        // The room is exited only after the send succeeds. On failure or exception
                        // only a toast with the code or error appears, and the user stays in the
                        // room.
                        NIMClient.getService(ChatRoomService.class).exitChatRoom(roomId);
                    }

                    @Override
                    public void onFailed(int code) {
                        ToastUtil.getInstance().showToast(getActivity(), code + "");

                    }

                    @Override
                    public void onException(Throwable throwable) {
                        ToastUtil.getInstance().showToast(getActivity(), throwable.toString() + "");
                    }
                });
    }

    private class MyAdapter extends RecyclerView.Adapter<ViewHolder> {
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_chat_room_layout, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            ChatRoomMessage message = messageList.get(position);
            boolean isMe = isMyMessage(message);
            // Holders are reused, so the text is cleared first. Without this, a recycled row would
            // keep the previous text for any message that sets none.
            holder.message_teacher_item_content.setText("");
            if (!isMe) {
                // Messages from others use only the teacher content frame; time, portraits,
                // nickname and the student frame are hidden.
                holder.message_item_time.setVisibility(View.GONE);
                holder.message_item_portrait_left.setVisibility(View.GONE);
                holder.message_item_portrait_right.setVisibility(View.GONE);
                holder.message_item_nickname.setVisibility(View.GONE);
                holder.message_student_item_content_fl.setVisibility(View.GONE);
                holder.message_teacher_item_content_fl.setVisibility(View.VISIBLE);
                if (message.getMsgType() == MsgTypeEnum.notification) {
                    ChatRoomNotificationAttachment attachment = (ChatRoomNotificationAttachment) message.getAttachment();
                    // Only member-in notifications produce text. isAdmin goes through
                    // String.valueOf, so either a Boolean true or the string "true" selects the
                    // official greeting.
                    if (attachment.getType() == NotificationType.ChatRoomMemberIn) {
                        if (TextUtils.equals(String.valueOf(((ChatRoomNotificationAttachment) message.getAttachment()).getExtension().get("isAdmin")), "true")) {
                            holder.message_teacher_item_content.setText("柚子官方来到直播间");
                        } else {
                            holder.message_teacher_item_content.setText("欢迎" + ((ChatRoomNotificationAttachment) message.getAttachment()).getExtension().get("ext") + "来到直播间");
                        }
                    }
                } else {
                    if (message.getRemoteExtension() != null) {
                        // When username is missing or empty, the sender name comes from TeamHelper
                        // using the session id and sender account. Otherwise admins get the
                        // official prefix and others get their username. With no remote extension
                        // the row stays empty.
                        if (message.getRemoteExtension().get("username") == null || TextUtils.isEmpty(String.valueOf(message.getRemoteExtension().get("username")))) {
                            holder.message_teacher_item_content.setText(TeamHelper.getTeamMemberDisplayName(message.getSessionId(), message.getFromAccount()) + ": " + message.getContent());
                        } else {
                            if (TextUtils.equals(String.valueOf(message.getRemoteExtension().get("isAdmin")), "true")) {
                                holder.message_teacher_item_content.setText("柚子官方:" + message.getContent());
                            } else {
                                holder.message_teacher_item_content.setText(message.getRemoteExtension().get("username") + ": " + message.getContent());
                            }

                        }
                    }
                }
            }
        }

        @Override
        public int getItemCount() {
            return messageList.size();
        }
    }

    /**
     * Looks each child view up once per holder, so binding does not have to search the row again.
     */
    private class ViewHolder extends RecyclerView.ViewHolder {
        public TextView message_item_time;
        public ImageView message_item_portrait_left;
        public ImageView message_item_portrait_right;
        public TextView message_item_nickname;
        public TextView message_student_item_content;
        public FrameLayout message_student_item_content_fl;
        public TextView message_teacher_item_content;
        public FrameLayout message_teacher_item_content_fl;

        public ViewHolder(View itemView) {
            super(itemView);
            message_item_time = (TextView) itemView.findViewById(R.id.message_item_time);
            message_item_portrait_left = (ImageView) itemView.findViewById(R.id.message_item_portrait_left);
            message_item_portrait_right = (ImageView) itemView.findViewById(R.id.message_item_portrait_right);
            message_item_nickname = (TextView) itemView.findViewById(R.id.message_item_nickname);
            message_student_item_content_fl = (FrameLayout) itemView.findViewById(R.id.message_student_item_content_fl);
            message_student_item_content = (TextView) itemView.findViewById(R.id.message_student_item_content);
            message_teacher_item_content_fl = (FrameLayout) itemView.findViewById(R.id.message_teacher_item_content_fl);
            message_teacher_item_content = (TextView) itemView.findViewById(R.id.message_teacher_item_content);
        }
    }
}
