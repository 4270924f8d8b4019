/*
 * Renders one chat message row in a RecyclerView. convert stores the bound view, context and
 * message, inflate finds the shared row views and inflates the subclass's content layout, and
 * refresh then sets the avatar, sender name, time, send status, click handlers, bubble placement,
 * read mark and finally the subclass content. Subclasses supply the content layout and the
 * inflateContentView and bindContentView hooks, and may override the middle-item, bubble, avatar,
 * background and click hooks. A long press on the content opens a popup that is built once per
 * holder; its copy, recall and delete actions act on whatever message the holder holds when the
 * action is tapped. Delete goes through the app's server before the item is removed locally.
 */
package com.sylevo.teacher.NimChat.ViewHolder;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.netease.nim.uikit.business.session.helper.MessageHelper;
import com.netease.nim.uikit.business.team.helper.TeamHelper;
import com.netease.nim.uikit.common.ui.imageview.HeadImageView;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.netease.nim.uikit.common.ui.recyclerview.holder.RecyclerViewHolder;
import com.netease.nim.uikit.common.util.sys.TimeUtil;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.sylevo.teacher.NimChat.sessionList.MsgAdapterNew;
import com.sylevo.teacher.R;
import com.sylevo.teacher.mobileapi.model.TeacherModel;
import com.sylevo.teacher.util.CaiboSetting;
import com.sylevo.teacher.util.ToastUtil;

import java.util.HashMap;

import retrofit2.Call;

public abstract class MsgViewHolderBaseNew extends RecyclerViewHolder<BaseMultiItemFetchLoadAdapter, BaseViewHolder, IMMessage> {
    protected BaseMultiItemFetchLoadAdapter adapter;

    /**
     * Every adapter passed to these holders must be a MsgAdapterNew, or this cast throws
     * ClassCastException.
     */
    protected final MsgAdapterNew getMsgAdapter() {
    	return (MsgAdapterNew) adapter;
    }
    public MsgViewHolderBaseNew(BaseMultiItemFetchLoadAdapter adapter) {
		super(adapter);
		this.adapter=adapter;
	}
    protected Context context;
    protected View view;
    protected IMMessage message;
    protected TextView timeTextView;
    protected TextView nameTextView;//汉字名字
    protected TextView readReceiptTextView;
    protected FrameLayout contentContainer;
    protected View alertButton;
    protected ProgressBar progressBar; // 发送中...
    protected View.OnLongClickListener longClickListener;

    // 头像和昵称
    private HeadImageView avatarLeft;
    private HeadImageView avatarRight;
    protected LinearLayout nameContainer;
    public ImageView nameIconView;

    @Override
    public void convert(BaseViewHolder holder, IMMessage message, int position, boolean isScrolling) {
        // These fields must be set before inflate and refresh run, because both read view, context
        // and message.
        view = holder.getConvertView();
        context = holder.getContext();
        this.message = message;
        if (this.message.getMsgType() == MsgTypeEnum.audio) {
            Log.i("tester", "convert msg=" + this.message.getUuid());
        }
        inflate();
        refresh();
    }

    //是否是中间Item
    protected boolean isMiddleItem() {
        return false;
    }
    protected boolean isShowBubble() {
        return true;
    }
    /**
     * 是否显示头像
     */
    protected boolean isShowHeadImage() {
        return true;
    }
    /**
     * Re-runs refresh for the current message without looking the views up again. Before the first
     * convert, message is null and the call does nothing.
     */
    public void refreshCurrentItem() {
        if (message == null) {
            return;
        }

        refresh();
    }
    protected final void inflate() {
    	 timeTextView = findViewById(R.id.message_item_time);
         avatarLeft = findViewById(R.id.message_item_portrait_left);
         avatarRight = findViewById(R.id.message_item_portrait_right);
         alertButton = findViewById(R.id.message_item_alert);
         progressBar =findViewById(R.id.message_item_progress);
         nameTextView = findViewById(R.id.message_item_nickname);
         contentContainer = findViewById(R.id.message_item_content);
         nameIconView = findViewById(R.id.message_item_name_icon);
         nameContainer = findViewById(R.id.message_item_name_layout);
         readReceiptTextView=findViewById(R.id.textViewAlreadyRead);
         // The content layout is inflated only when the container is empty. A recycled row
         // therefore keeps the content views from its first bind, and getContentResId is used once
         // per row view.
         if (contentContainer.getChildCount() == 0) {
             View.inflate(view.getContext(), getContentResId(), contentContainer);
         }
         // Runs after inflation so subclasses can find their own views inside contentContainer.
         inflateContentView();
    }
    protected final void refresh() {
        // Each step reads the message set by convert. bindContentView runs last, after all of the
        // common row state is set.
        setHeadImageView();
        setNameTextView();
        setTimeTextView();
        setStatus();

        setOnClickListener();

        setContent();
        setReadReceipt();
        bindContentView();
    }

    private void setTimeTextView() {
        // The adapter decides per message whether the time is shown. The text comes from the
        // message timestamp.
        if (getMsgAdapter().needShowTime(message)) {
            timeTextView.setVisibility(View.VISIBLE);
            String text = TimeUtil.getTimeShowString(message.getTime(), false);
            timeTextView.setText(text);
        } else {
            timeTextView.setVisibility(View.GONE);
        }
    }
    
    private void setStatus() {
        MsgStatusEnum status = message.getStatus();
        // Only fail shows the alert button and only sending shows the progress bar. Every other
        // status hides both, so a recycled row never keeps the previous message's indicator.
        switch (status) {
        case fail:
            progressBar.setVisibility(View.GONE);
            alertButton.setVisibility(View.VISIBLE);
            break;
        case sending:
            progressBar.setVisibility(View.VISIBLE);
            alertButton.setVisibility(View.GONE);
            break;
        default:
            progressBar.setVisibility(View.GONE);
            alertButton.setVisibility(View.GONE);
            break;
        }
    }
    private void setHeadImageView() {

         // Received messages use the left avatar and sent ones use the right; the other side is
         // hidden first.
         HeadImageView headImageView = isReceivedMessage() ? avatarLeft : avatarRight;
         HeadImageView goneHeadImageView = isReceivedMessage() ? avatarRight : avatarLeft;
         // head image visibility
         goneHeadImageView.setVisibility(View.GONE);
         // With avatars disabled, both sides end up hidden and no image is loaded.
         if (!isShowHeadImage()) {
             headImageView.setVisibility(View.GONE);
             return;
         }
         // head image
         if (isMiddleItem()) {
             headImageView.setVisibility(View.GONE);
         } else {
             headImageView.setVisibility(View.VISIBLE);
         }
         // Both avatars are set on every call, whatever the direction or middle flag. The right
         // view gets the stored "headPortrait" URL and the left view gets "nim_session_head". Each
         // is circle-cropped with ic_head as placeholder and error image, or set to ic_head
         // directly when the setting is empty.
         String head = CaiboSetting.getStringAttr("headPortrait");
         if (!TextUtils.isEmpty(head)) {
             RequestBuilder<Drawable> requestBuilder = Glide.with(context).load(CaiboSetting.getStringAttr("headPortrait"));
             RequestOptions options = new RequestOptions().error(R.drawable.ic_head).placeholder(R.drawable.ic_head);
             requestBuilder.apply(options).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(avatarRight);
         } else {
             avatarRight.setImageResource(R.drawable.ic_head);
         }
         String head1 = CaiboSetting.getStringAttr("nim_session_head");
         if (!TextUtils.isEmpty(head1)) {
             RequestBuilder<Drawable> requestBuilder = Glide.with(context).load(CaiboSetting.getStringAttr("nim_session_head"));
             RequestOptions options = new RequestOptions().error(R.drawable.ic_head).placeholder(R.drawable.ic_head);
             requestBuilder.apply(options).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(avatarLeft);
         } else {
             avatarLeft.setImageResource(R.drawable.ic_head);
         }

    }
    private void setOnClickListener() {
    	// The alert button and the long-press popup are wired only when the adapter has an event
    	// listener. The content click is wired on every bind and delegates to onItemClick.
    	if(getMsgAdapter().getEventListener()!=null){
	    	alertButton.setOnClickListener(
	                new View.OnClickListener() {
	                    @Override
	                    public void onClick(View v) {
	                    	getMsgAdapter().getEventListener().onFailedBtnClick(message);
	                    }
	                });
    		contentContainer.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					// The popup is built on the first long press and reused for later presses on
					// this holder.
					if (mPopupWindow == null) {
						showPopupWindow();
					}

					// The popup is centred in the window of contentContainer. Returning true
					// consumes the long press.
					mPopupWindow.showAtLocation(contentContainer, Gravity.CENTER, 0, 0);

					return true;
				}
			});
    	}
    	contentContainer.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                       onItemClick();
                    }
                });
    }
    
    public void setNameTextView() {
        // 昵称显示：仅群聊中收到的消息显示昵称
        if (message.getSessionType() == SessionTypeEnum.Team && isReceivedMessage() && !isMiddleItem()) {
            nameTextView.setVisibility(View.VISIBLE);
            nameTextView.setText(TeamHelper.getTeamMemberDisplayName(message.getSessionId(), message.getFromAccount()));
        } else {
            nameTextView.setVisibility(View.GONE);
        }
    }
	protected final void setGravity(View view, int gravity) {
        // The view's layout params must be FrameLayout.LayoutParams, or the cast throws. The
        // gravity is changed on the existing params object without calling setLayoutParams.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
        params.gravity = gravity;
    }
    private void setContent() {
        // Rows with no bubble return here unless they are middle items, which leaves their
        // placement and background untouched.
        if (!isShowBubble() && !isMiddleItem()) {
            return;
        }

        LinearLayout msgContainer = (LinearLayout) view.findViewById(R.id.message_item_body);

        // The content container belongs at child index 0 of message_item_body for received
        // messages and at index 3 for sent ones. It is removed and re-added only when another
        // child sits at that index, for example when a recycled row switches direction.
        int contentIndex = isReceivedMessage() ? 0 : 3;
        View contentViewParent = msgContainer.getChildAt(contentIndex);
        if (contentViewParent != contentContainer) {
            msgContainer.removeView(contentContainer);
            msgContainer.addView(contentContainer, contentIndex);
        }

        // Middle items are centred and keep their current background. Other rows get left or right
        // gravity and the matching bubble selector.
        if (isMiddleItem()) {
            setGravity(msgContainer, Gravity.CENTER);
        } else if (isReceivedMessage()) {
            setGravity(msgContainer, Gravity.LEFT);
            contentContainer.setBackgroundResource(leftBackground());
        } else {
            setGravity(msgContainer, Gravity.RIGHT);
            contentContainer.setBackgroundResource(rightBackground());
        }
    }

    private void setReadReceipt() {
        // The read label shows only on the message whose uuid equals the uuid held by the adapter.
        // When the adapter uuid is empty, the label is hidden on every row.
        if (!TextUtils.isEmpty(getMsgAdapter().getUuid())&&message.getUuid().equals(getMsgAdapter().getUuid())){
            readReceiptTextView.setVisibility(View.VISIBLE);
        }else {
            readReceiptTextView.setVisibility(View.GONE);
        }
    }

    protected boolean isReceivedMessage() {
        // Only direction In counts as received; any other direction is treated as sent.
        return message.getDirect() == MsgDirectionEnum.In;
    }


    //设置layoutParams
    protected void setLayoutParams(int width, int height, View... views) {
        // Every view must already have layout params. Each view gets the same width and height,
        // and setLayoutParams is called to apply them.
        for (View view : views) {
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = height;
            view.setLayoutParams(layoutParams);
        }
    }


    // override if necessary
    protected int leftBackground() {
        // These bubble selectors are applied by setContent; subclasses override these methods to
        // change them.
        return R.drawable.nim_message_item_left_selector;
    }

    protected int rightBackground() {
        return R.drawable.nim_message_item_right_selector;
    }

    protected boolean onItemLongClick() {
        return false;
    }

    protected void downloadAttachment() {
        // Only FileAttachment instances are downloaded through the message service. Other
        // attachment types, and a missing attachment, are ignored.
        if (message.getAttachment() != null && message.getAttachment() instanceof FileAttachment) {
            NIMClient.getService(MsgService.class).downloadAttachment(message, true);
        }
    }


    /**
     * This default does nothing; subclasses override it to react to a tap on the content
     * container.
     */
    protected void onItemClick() {

    }


    // abstract method
    protected abstract void inflateContentView();

    protected abstract void bindContentView();

    protected abstract int getContentResId();



    /**
     * Created by showPopupWindow on the first long press and kept for the life of this holder.
     */
    private PopupWindow mPopupWindow;

    private void showPopupWindow() {
        View contentView = LayoutInflater.from(context).inflate(R.layout.pop_msg_content_layout, null);
        mPopupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // The window wraps its content, is made non-focusable after construction, and dismisses on
        // a touch outside it.
        mPopupWindow.setAnimationStyle(R.style.CommonDialogStyle);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setFocusable(false);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setContentView(contentView);

        TextView copy_tv = (TextView) contentView.findViewById(R.id.msg_copy_tv);
        TextView mRecallTv = (TextView) contentView.findViewById(R.id.msg_recall_tv);
        TextView mDeleteTv = (TextView) contentView.findViewById(R.id.msg_delete_tv);
        copy_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toast is shown first, then the message's content is written to the clipboard
                // as plain text.
                Toast.makeText(context, "复制成功", Toast.LENGTH_SHORT).show();
                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("", message.getContent());
                clipboard.setPrimaryClip(clip);
                mPopupWindow.dismiss();
            }
        });
        mRecallTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Recall is allowed only when the sender equals the stored "imId" account; other
                // messages just get a toast and no request. For example, a message that is 90000
                // ms old passes the time check, while one that is 130000 ms old does not.
                if (TextUtils.equals(message.getFromAccount(), CaiboSetting.getStringAttr("imId"))) {

                    // The window is 2 * 60 * 1000 = 120000 ms after the message time. The toast is
                    // shown once the revoke result arrives.
                    if (System.currentTimeMillis() - message.getTime() < 2 * 60 * 1000L){
                        // Only success runs the local revoke handling and removes the item.
                        NIMClient.getService(MsgService.class).revokeMessage(message).setCallback(new RequestCallback<Void>() {
                            @Override
                            public void onSuccess(Void param) {
                                ToastUtil.getInstance().showToast(context, "您撤回了一条消息");
                                MessageHelper.getInstance().onRevokeMessage(message);
                                getMsgAdapter().deleteItem(message, true);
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
                    }else{
                        ToastUtil.getInstance().showToast(context, "时间超过了2分钟无法撤回");

                    }
                } else {
                    ToastUtil.getInstance().showToast(context, "无法撤回别人的消息");
                }
                // The popup closes as soon as the option is tapped, before any revoke callback
                // arrives.
                mPopupWindow.dismiss();
            }
        });
        mDeleteTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
                deleteMessage();
            }
        });
    }

    /**
     * Asks the app server to delete the message through TeacherModel. Only on success is the row
     * removed from the adapter and the local chat history entry deleted. An error or network
     * failure shows a toast and leaves both in place, and onReLogin does nothing.
     */
    private void deleteMessage() {
        TeacherModel teacherModel = new TeacherModel();
        teacherModel.putCallback(TeacherModel.OnCommonCallback.class, new TeacherModel.OnCommonCallback() {
            @Override
            public void onSuccess(Object content) {
                getMsgAdapter().deleteItem(message, true);
                NIMClient.getService(MsgService.class).deleteChattingHistory(message);
            }

            @Override
            public void onError(String code, String desc) {
                ToastUtil.getInstance().showToast(context, desc);
            }

            @Override
            public void onReLogin() {

            }

            @Override
            public void onNetFailure(Call call, Throwable t) {
                ToastUtil.getInstance().showToast(context, "网络错误，请稍后重试");
            }
        });
        // The request carries the sender, the server id as a string, the session id as the target,
        // the fixed type "7", and empty push content and payload.
        HashMap<String, String> param = new HashMap<>();
        param.put("function", "plRecallMessage");
        param.put("from", message.getFromAccount());
        param.put("deleteMsgid", message.getServerId() + "");
        param.put("type", "7");
        param.put("to", message.getSessionId());
        param.put("pushcontent", "");
        param.put("payload", "");
        teacherModel.deleteMessage(param);

    }

	protected <T extends View> T findViewById(int id) {
		// Looks ids up inside the row view from the latest convert.
		return view.findViewById(id);
	}
}
