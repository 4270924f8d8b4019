package com.sylevo.teacher.NimChat.sessionList;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.sylevo.teacher.NimChat.ViewHolder.MsgViewHolderBaseNew;
import com.sylevo.teacher.NimChat.ViewHolder.MsgViewHolderFactoryNew;
import com.sylevo.teacher.R;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 点对点聊天的消息列表适配器。
 * Every message type shares the item frame R.layout.nim_message_item; the holder class chosen by
 * MsgViewHolderFactoryNew fills its content container. The adapter also decides which rows show a
 * time line and which sent message carries the read label.
 */
public class MsgAdapterNew extends BaseMultiItemFetchLoadAdapter<IMMessage, BaseViewHolder> {

    /** A time line is shown when this much time has passed since the last one shown. */
    private static final long SHOW_TIME_INTERVAL = 5 * 60 * 1000L;

    private final Map<Class<? extends MsgViewHolderBaseNew>, Integer> holder2ViewType = new HashMap<>();
    private final Set<String> timedItems = new HashSet<>();
    private ViewHolderEventListener eventListener;
    private String uuid;

    public MsgAdapterNew(RecyclerView recyclerView, List<IMMessage> data) {
        super(recyclerView, data);
        // One view type per holder class; a holder registered for several attachments gets one.
        int viewType = 0;
        for (Class<? extends MsgViewHolderBaseNew> holder : MsgViewHolderFactoryNew.getAllViewHolders()) {
            if (holder2ViewType.containsKey(holder)) {
                continue;
            }
            viewType++;
            addItemType(viewType, R.layout.nim_message_item, holder);
            holder2ViewType.put(holder, viewType);
        }
        relocateShowTimeItems();
    }

    @Override
    protected int getViewType(IMMessage message) {
        return holder2ViewType.get(MsgViewHolderFactoryNew.getViewHolderByType(message));
    }

    public interface ViewHolderEventListener {
        /** The red mark beside a message that failed to send was tapped. */
        void onFailedBtnClick(IMMessage message);
    }

    public void setEventListener(ViewHolderEventListener eventListener) {
        this.eventListener = eventListener;
    }

    public ViewHolderEventListener getEventListener() {
        return eventListener;
    }

    /**
     * The uuid of the sent message that shows "已读", or null when none does.
     */
    public String getUuid() {
        return uuid;
    }

    /**
     * Marks the sent message the peer has read up to (from a read receipt); null clears the mark.
     */
    public void setUuid(String uuid) {
        this.uuid = uuid;
        notifyDataSetChanged();
    }

    public boolean needShowTime(IMMessage message) {
        return timedItems.contains(message.getUuid());
    }

    /**
     * Adds messages at the end, in the order given, leaving out any already listed.
     */
    public void appendMessages(List<IMMessage> messages) {
        for (IMMessage message : messages) {
            if (!data.contains(message)) {
                data.add(message);
            }
        }
        relocateShowTimeItems();
        notifyDataSetChanged();
    }

    /**
     * Adds older messages (oldest first) before the listed ones, leaving out any already listed.
     */
    public void prependMessages(List<IMMessage> messages) {
        int index = 0;
        for (IMMessage message : messages) {
            if (!data.contains(message)) {
                data.add(index++, message);
            }
        }
        relocateShowTimeItems();
        notifyDataSetChanged();
    }

    /**
     * Moves a listed message to the end, as it is sent again.
     */
    public void moveToEnd(IMMessage message) {
        data.remove(message);
        data.add(message);
        relocateShowTimeItems();
        notifyDataSetChanged();
    }

    /**
     * Redraws the row of this message, e.g. when its send status changed.
     */
    public void refreshMessage(IMMessage message) {
        int index = indexOf(message);
        if (index >= 0) {
            notifyItemChanged(index);
        }
    }

    /**
     * Removes the message from the list. With isRelocateTime the time lines are worked out again,
     * so a time line the removed row carried moves to the row after it.
     */
    public void deleteItem(IMMessage message, boolean isRelocateTime) {
        if (message == null) {
            return;
        }
        int index = indexOf(message);
        if (index < 0) {
            return;
        }
        data.remove(index);
        if (TextUtils.equals(uuid, message.getUuid())) {
            uuid = null;
        }
        if (isRelocateTime) {
            relocateShowTimeItems();
            notifyDataSetChanged();
        } else {
            timedItems.remove(message.getUuid());
            notifyItemRemoved(index);
        }
    }

    public int indexOf(IMMessage message) {
        for (int i = 0; i < data.size(); i++) {
            if (TextUtils.equals(data.get(i).getUuid(), message.getUuid())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The first message shows its time, and so does each one sent at least five minutes after the
     * last shown time.
     */
    private void relocateShowTimeItems() {
        timedItems.clear();
        long lastShownTime = -1;
        for (IMMessage message : data) {
            if (lastShownTime < 0 || message.getTime() - lastShownTime >= SHOW_TIME_INTERVAL) {
                timedItems.add(message.getUuid());
                lastShownTime = message.getTime();
            }
        }
    }
}
