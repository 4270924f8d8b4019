// Stand-in for the Easemob UI kit's chat screen: the real UI kit cannot be had; this lets the app's code run.
// A support Fragment listing the messages of its conversation (EMClient's chat manager, by the "userId" argument), with
// a box to send text; "single_name" is the title. Sent messages pass through the helper's onSetMessageAttributes.
// Far side (for tests and runs): receiveMessage(text) - the peer's message arrives; sendTextMessage(text); getMessages().
package com.hyphenate.easeui.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.controller.EaseUI;
import com.hyphenate.easeui.widget.chatrow.EaseCustomChatRowProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows one peer's chat, built in code as a title, a message list and a send row. onCreate copies
 * the conversation that EMClient's chat manager holds for the "userId" argument, making it if
 * absent, into the fragment's own list, so later sends and receipts add to both. A sent message
 * goes from "me" to that peer, passing through the helper first when one is set; a received one
 * also counts on EaseUI's notifier. The list is refreshed only between onCreateView and
 * onDestroyView.
 */
public class EaseChatFragment extends Fragment {
    public interface EaseChatFragmentHelper {
        void onSetMessageAttributes(EMMessage message);

        void onEnterToChatDetails();

        void onAvatarClick(String username);

        void onAvatarLongClick(String username);

        boolean onMessageBubbleClick(EMMessage message);

        void onMessageBubbleLongClick(EMMessage message);

        boolean onExtendMenuItemClick(int itemId, View view);

        EaseCustomChatRowProvider onSetCustomChatRowProvider();
    }

    private static final String ME = "me";

    private final List<EMMessage> messages = new ArrayList<>();
    private EaseChatFragmentHelper helper;
    private ArrayAdapter<EMMessage> adapter;

    public void setChatFragmentListener(EaseChatFragmentHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        messages.clear();
        messages.addAll(conversation().getAllMessages());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);

        TextView title = new TextView(inflater.getContext());
        title.setText(argument("single_name"));
        root.addView(title);

        ListView list = new ListView(inflater.getContext());
        adapter = new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1, messages);
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            if (helper != null) {
                helper.onMessageBubbleClick(messages.get(position));
            }
        });
        list.setOnItemLongClickListener((parent, view, position, id) -> {
            if (helper != null) {
                helper.onMessageBubbleLongClick(messages.get(position));
            }
            return true;
        });
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        LinearLayout inputRow = new LinearLayout(inflater.getContext());
        EditText input = new EditText(inflater.getContext());
        Button send = new Button(inflater.getContext());
        send.setText("发送");
        send.setOnClickListener(v -> {
            String text = input.getText().toString();
            if (!TextUtils.isEmpty(text)) {
                sendTextMessage(text);
                input.setText("");
            }
        });
        inputRow.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        inputRow.addView(send);
        root.addView(inputRow);
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        adapter = null;
    }

    public void onBackPressed() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    public EMMessage sendTextMessage(String text) {
        EMMessage message = new EMMessage(ME, argument("userId"), text);
        if (helper != null) {
            helper.onSetMessageAttributes(message);
        }
        conversation().appendMessage(message);
        add(message);
        return message;
    }

    public EMMessage receiveMessage(String text) {
        EMMessage message = EMClient.getInstance().chatManager().receiveMessage(argument("userId"), text);
        EaseUI.getInstance().getNotifier().notifyMessage();
        add(message);
        return message;
    }

    public List<EMMessage> getMessages() {
        return new ArrayList<>(messages);
    }

    private void add(EMMessage message) {
        messages.add(message);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private EMConversation conversation() {
        String peer = argument("userId");
        return EMClient.getInstance().chatManager().getConversation(peer == null ? "" : peer, true);
    }

    private String argument(String key) {
        return getArguments() == null ? null : getArguments().getString(key);
    }
}
