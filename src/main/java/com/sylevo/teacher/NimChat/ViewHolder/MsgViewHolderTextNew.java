/*
 * Renders a plain text chat message as a bubble with clickable links and emoji, and gives it a
 * long-press menu to copy, recall or delete it. Binding sets the bubble drawable, padding and text
 * color from whether the message was received, then attaches the long-press handler. The menu
 * popup is built on the first long press and kept in mPopupWindow for later ones. Recall goes
 * through the NIM message service, while delete first asks the app's own server through
 * TeacherModel and only then removes the row and the local history.
 */
package com.sylevo.teacher.NimChat.ViewHolder;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.business.session.emoji.MoonUtil;
import com.netease.nim.uikit.business.session.helper.MessageHelper;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.MsgService;
import com.sylevo.teacher.R;
import com.sylevo.teacher.mobileapi.model.TeacherModel;
import com.sylevo.teacher.util.CaiboSetting;
import com.sylevo.teacher.util.ToastUtil;

import java.util.HashMap;

import retrofit2.Call;

public class MsgViewHolderTextNew extends MsgViewHolderBaseNew {

    public MsgViewHolderTextNew(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected void bindContentView() {
        // Runs on every bind, so a reused holder gets the drawable and padding that match the
        // current message's direction.
        layoutDirection();
        TextView bodyTextView = findViewById(R.id.nim_message_item_text_body);
        bodyTextView.setTextColor(isReceivedMessage() ? Color.BLACK : Color.WHITE);

        // Sets the content on the view with emoji codes turned into images by MoonUtil.
        MoonUtil.identifyFaceExpression(NimUIKit.getContext(), bodyTextView, getDisplayText(), 0);
        bodyTextView.setMovementMethod(LinkMovementMethod.getInstance());
        // LinkMovementMethod lets link spans respond to taps; the long-press listener returns true
        // so the press is consumed.
        bodyTextView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The popup is created on the first long press only and reused afterwards; its
                // listeners read the holder's message field when clicked, so they act on whatever
                // message the holder is bound to at that moment.
                if (null == mPopupWindow) {
                    showPopupWindow();
                }
                // Centered in the window that holds contentContainer, not anchored next to the
                // bubble.
                mPopupWindow.showAtLocation(contentContainer, Gravity.CENTER, 0, 0);
                return true;
            }
        });
    }

    /**
     * Received messages get 15dp padding on the left and 10dp on the right; sent messages mirror
     * this, with 8dp top and bottom in both cases.
     */
    private void layoutDirection() {
        TextView bodyTextView = findViewById(R.id.nim_message_item_text_body);
        if (isReceivedMessage()) {
            bodyTextView.setBackgroundResource(R.drawable.nim_message_item_left_selector);
            bodyTextView.setPadding(ScreenUtil.dip2px(15), ScreenUtil.dip2px(8), ScreenUtil.dip2px(10), ScreenUtil.dip2px(8));
        } else {
            bodyTextView.setBackgroundResource(R.drawable.nim_message_item_right_selector);
            bodyTextView.setPadding(ScreenUtil.dip2px(10), ScreenUtil.dip2px(8), ScreenUtil.dip2px(15), ScreenUtil.dip2px(8));
        }
    }

    protected String getDisplayText() {
        return message.getContent();
    }

    @Override
    protected void inflateContentView() {
    }

    private PopupWindow mPopupWindow;

    /**
     * Builds the menu from pop_msg_content_layout and wires its three actions; it does not display
     * the popup, which the long-press handler does right after calling it.
     */
    private void showPopupWindow() {
        View view = LayoutInflater.from(context).inflate(R.layout.pop_msg_content_layout, null);
        mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setAnimationStyle(R.style.CommonDialogStyle);//设置动画
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());//这个和下边这个属性，是为了点击弹框以外能够让弹框消失
        mPopupWindow.setFocusable(false);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setContentView(view);
        TextView msg_copy_tv = view.findViewById(R.id.msg_copy_tv);
        TextView msg_recall_tv = view.findViewById(R.id.msg_recall_tv);
        TextView msg_delete_tv = view.findViewById(R.id.msg_delete_tv);
        msg_copy_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(context, "复制成功", Toast.LENGTH_SHORT).show();
                ClipboardManager clipboard = (ClipboardManager) context
                        .getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("", message.getContent());
                clipboard.setPrimaryClip(clip);
                mPopupWindow.dismiss();
            }
        });
        msg_recall_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Recall is allowed only for messages sent by the account stored under "imId" and
                // sent less than 1000 * 60 * 2 = 120000 ms ago, so a message sent 119 s ago goes
                // to the server and one sent 121 s ago is refused locally.
                if (TextUtils.equals(message.getFromAccount(), CaiboSetting.getStringAttr("imId"))) {
                    if ((System.currentTimeMillis() - message.getTime()) < 1000 * 60 * 2) {
                        NIMClient.getService(MsgService.class).revokeMessage(message).setCallback(new RequestCallback<Void>() {
                            @Override
                            public void onSuccess(Void param) {
                                // The row is removed and MessageHelper notified only on success.
                                ToastUtil.getInstance().showToast(context, "您撤回了一条消息");
                                getMsgAdapter().deleteItem(message, true);
                                MessageHelper.getInstance().onRevokeMessage(message);
                            }

                            @Override
                            public void onFailed(int code) {
                                ToastUtil.getInstance().showToast(context, "撤回失败");
                            }

                            @Override
                            public void onException(Throwable exception) {
                                ToastUtil.getInstance().showToast(context, "撤回失败");
                            }
                        });
                    } else {
                        ToastUtil.getInstance().showToast(context, "时间超过了2分钟无法撤回");
                    }
                } else {
                    ToastUtil.getInstance().showToast(context, "无法撤回别人的消息");
                }
                // Runs in every branch, so on the recall path the popup closes before the revoke
                // callback arrives.
                mPopupWindow.dismiss();

            }
        });
        msg_delete_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup closes before the server request starts; the outcome shows only as a
                // toast or as the row disappearing.
                mPopupWindow.dismiss();
                deleteMessage();
            }
        });
    }

    /**
     * Only onSuccess removes the row from the adapter and the message from local NIM history; on
     * network or server errors the message stays in place, and onReLogin does nothing.
     */
    private void deleteMessage() {
        TeacherModel teacherModel = new TeacherModel();
        teacherModel.putCallback(TeacherModel.OnCommonCallback.class, new TeacherModel.OnCommonCallback() {
            @Override
            public void onNetFailure(Call call, Throwable t) {
                ToastUtil.getInstance().showToast(context, "网络错误，请稍后重试");
            }

            @Override
            public void onSuccess(Object obj) {
                getMsgAdapter().deleteItem(message, true);
                NIMClient.getService(MsgService.class).deleteChattingHistory(message);
            }

            @Override
            public void onError(String code, String msg) {
                ToastUtil.getInstance().showToast(context, msg);
            }

            @Override
            public void onReLogin() {

            }
        });
        HashMap<String, String> map = new HashMap<>();
        map.put("function", "plRecallMessage");
        map.put("from", message.getFromAccount());
        // The numeric server id becomes a string by concatenation with an empty string.
        map.put("deleteMsgid", message.getServerId() + "");
        map.put("type", "7");
        map.put("to", message.getSessionId());
        map.put("pushcontent", "");
        map.put("payload", "");
        teacherModel.deleteMessage(map);
    }

    @Override
    protected int getContentResId() {
        return R.layout.nim_message_item_text;
    }

    @Override
    protected int leftBackground() {
        return 0;
    }

    @Override
    protected int rightBackground() {
        return 0;
    }
}
