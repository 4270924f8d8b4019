// Stand-in for the Easemob UI kit's conversation list: the real UI kit cannot be had; this lets the app's code run.
// A ListView over the list given to init, one line per conversation (peer and last message).
package com.hyphenate.easeui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.hyphenate.chat.EMConversation;

import java.util.List;

public class EaseConversationList extends ListView {
    private List<EMConversation> conversations;
    private ArrayAdapter<EMConversation> adapter;

    public EaseConversationList(Context context) {
        super(context);
    }

    public EaseConversationList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(List<EMConversation> conversations) {
        this.conversations = conversations;
        adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, conversations);
        setAdapter(adapter);
    }

    public EMConversation getItem(int position) {
        return conversations != null && position >= 0 && position < conversations.size()
                ? conversations.get(position) : null;
    }

    public void refresh() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
