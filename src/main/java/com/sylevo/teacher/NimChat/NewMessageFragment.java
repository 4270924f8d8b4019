/*
 * Runs one NIM chat session screen. The arguments fix the peer and the session type; the view
 * setup wires the list, pull-to-refresh, the send button and the "+" panel; and the receive
 * observer lives as long as the view. History arrives in pages through loadHistory and
 * onHistoryLoaded, which prepend to the shared items list and choose the scroll position. Sent,
 * resent and received messages are appended through the same adapter. The loadingHistory,
 * noMoreHistory and anchorLocated flags carry the paging state between callbacks. A gallery pick
 * comes back through onActivityResult, is copied into app storage and sent as an image message.
 */
package com.sylevo.teacher.NimChat;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.netease.nim.uikit.common.fragment.TFragment;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.sylevo.teacher.NimChat.sessionList.MsgAdapterNew;
import com.sylevo.teacher.R;
import com.sylevo.teacher.util.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * 聊天界面的消息列表与输入框。
 * Shows the session's history from the NIM message service (older pages by pulling down) and the
 * messages that arrive while it is open; the teacher sends text, or a picture from the gallery
 * through the "+" panel. A message that failed to send is sent again from its red mark.
 * Arguments: "account" (the peer), "type" (SessionTypeEnum), optional "anchor" (IMMessage, the
 * list opens at it).
 */
public class NewMessageFragment extends TFragment {

    /** Request code of the gallery pick; started on the activity, which hands the result back. */
    public static final int REQUEST_CODE_PICK_IMAGE = 0x1301;
    /**
     * Page size of each history query; a page shorter than this sets noMoreHistory.
     */
    private static final int LOAD_MESSAGE_COUNT = 20;

    /**
     * The peer account, trimmed, or empty when the argument is missing; it builds outgoing
     * messages and filters received ones.
     */
    private String sessionId;
    private SessionTypeEnum sessionType;
    /**
     * The message to open the list at; anchorLocated turns true once it is found or history runs
     * out, so later pages stop looking for it.
     */
    private IMMessage anchor;
    private boolean anchorLocated;
    /**
     * Once set, pull-to-refresh only shows a toast instead of querying.
     */
    private boolean noMoreHistory;
    /**
     * Keeps queries from overlapping: set in loadHistory and cleared first in onHistoryLoaded, on
     * success and failure alike.
     */
    private boolean loadingHistory;

    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView messageListView;
    private LinearLayoutManager layoutManager;
    private EditText messageEditText;
    private View actionsLayout;

    /**
     * The list the adapter is built on; loadHistory reads its emptiness and takes its first entry
     * as the oldest message shown, and the receive observer reads its size.
     */
    private final List<IMMessage> items = new ArrayList<>();
    private MsgAdapterNew adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.nim_message_fragment_new, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Order matters: initViews creates the adapter that the observer and loadHistory use, and
        // both need the sessionId and sessionType set by parseArguments.
        super.onActivityCreated(savedInstanceState);
        parseArguments();
        initViews(getView());
        registerObservers(true);
        loadHistory();
    }

    @Override
    public void onPause() {
        super.onPause();
        hideInputMethod();
    }

    @Override
    public void onDestroyView() {
        // Unregistered here to match the registration in onActivityCreated, so the observer stops
        // reaching this view's adapter.
        registerObservers(false);
        super.onDestroyView();
    }

    /**
     * Back first closes the "+" panel; it returns false (the activity handles Back) when the
     * panel is already closed.
     */
    public boolean onBackPressed() {
        if (actionsLayout != null && actionsLayout.getVisibility() == View.VISIBLE) {
            actionsLayout.setVisibility(View.GONE);
            return true;
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful gallery pick that carries a Uri goes on; a cancel or another request
        // code returns silently.
        if (requestCode != REQUEST_CODE_PICK_IMAGE || resultCode != Activity.RESULT_OK
                || data == null || data.getData() == null) {
            return;
        }
        File file = copyPickedImage(data.getData());
        if (file == null) {
            ToastUtil.getInstance().showToast(getActivity(), "图片读取失败");
            return;
        }
        // The copy's own file name is passed as the image's name.
        sendMessage(MessageBuilder.createImageMessage(sessionId, sessionType, file, file.getName()));
    }

    private void parseArguments() {
        // Missing arguments act as an empty bundle: sessionId becomes empty and the type falls
        // back to P2P.
        Bundle arguments = getArguments() != null ? getArguments() : new Bundle();
        String account = arguments.getString("account");
        sessionId = account == null ? "" : account.trim();
        sessionType = (SessionTypeEnum) arguments.getSerializable("type");
        if (sessionType == null) {
            sessionType = SessionTypeEnum.P2P;
        }
        anchor = (IMMessage) arguments.getSerializable("anchor");
    }

    private void initViews(View rootView) {
        swipeRefreshLayout = rootView.findViewById(R.id.message_swipe_refresh);
        messageListView = rootView.findViewById(R.id.messageListView);
        messageEditText = rootView.findViewById(R.id.editTextMessage);
        actionsLayout = rootView.findViewById(R.id.actionsLayout);

        layoutManager = new LinearLayoutManager(getActivity());
        messageListView.setLayoutManager(layoutManager);
        adapter = new MsgAdapterNew(messageListView, items);
        adapter.setEventListener(new MsgAdapterNew.ViewHolderEventListener() {
            @Override
            public void onFailedBtnClick(IMMessage message) {
                // Tapping the failure mark offers a resend for an outgoing message; for an
                // incoming one it fetches the attachment again.
                if (message.getDirect() == MsgDirectionEnum.Out) {
                    showResendDialog(message);
                } else {
                    NIMClient.getService(MsgService.class).downloadAttachment(message, false);
                }
            }
        });
        messageListView.setAdapter(adapter);
        // Touching the list puts the keyboard and the "+" panel away.
        messageListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, android.view.MotionEvent event) {
                if (event.getAction() == android.view.MotionEvent.ACTION_DOWN) {
                    hideInputMethod();
                    actionsLayout.setVisibility(View.GONE);
                }
                // Returning false leaves the touch to the list, so scrolling still works.
                return false;
            }
        });

        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (noMoreHistory) {
                    // The spinner has to be stopped here because no query is started that would
                    // stop it.
                    swipeRefreshLayout.setRefreshing(false);
                    ToastUtil.getInstance().showToast(getActivity(), "没有更多消息了");
                } else {
                    loadHistory();
                }
            }
        });

        rootView.findViewById(R.id.buttonSendMessage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTextMessageSendButtonPressed();
            }
        });
        rootView.findViewById(R.id.buttonMoreFuntionInText).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the panel hides the keyboard first so the two don't stack; closing the
                // panel leaves the keyboard as it is.
                boolean show = actionsLayout.getVisibility() != View.VISIBLE;
                if (show) {
                    hideInputMethod();
                }
                actionsLayout.setVisibility(show ? View.VISIBLE : View.GONE);
            }
        });
        rootView.findViewById(R.id.action_picture).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionsLayout.setVisibility(View.GONE);
                pickImage();
            }
        });
        messageEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The counterpart of the "+" button: focusing the text field closes the panel.
                if (hasFocus) {
                    actionsLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Loads the page of messages before the oldest one listed (the newest page at first).
     */
    private void loadHistory() {
        // A second pull, or an anchor search, that comes while a query is running is dropped, not
        // queued.
        if (loadingHistory) {
            return;
        }
        loadingHistory = true;
        // firstLoad is captured now because the list changes before the callback runs.
        final boolean firstLoad = items.isEmpty();
        // With nothing listed, the query starts from an empty message of this session with time 0;
        // otherwise it starts from the oldest listed message and reads back in time.
        IMMessage from = firstLoad ? MessageBuilder.createEmptyMessage(sessionId, sessionType, 0) : items.get(0);
        NIMClient.getService(MsgService.class)
                .queryMessageListEx(from, QueryDirectionEnum.QUERY_OLD, LOAD_MESSAGE_COUNT, true)
                .setCallback(new RequestCallback<List<IMMessage>>() {
                    @Override
                    public void onSuccess(List<IMMessage> messages) {
                        onHistoryLoaded(messages, firstLoad);
                    }

                    @Override
                    public void onFailed(int code) {
                        // Failure and exception both end the load with no messages: the spinner
                        // stops and loadingHistory is cleared, while the other flags stay as they
                        // were, so a later pull tries again.
                        onHistoryLoaded(null, firstLoad);
                    }

                    @Override
                    public void onException(Throwable exception) {
                        onHistoryLoaded(null, firstLoad);
                    }
                });
    }

    private void onHistoryLoaded(List<IMMessage> messages, boolean firstLoad) {
        loadingHistory = false;
        // The callback can arrive after the fragment has left its activity; in that case only the
        // loading flag is reset.
        if (!isAdded() || adapter == null) {
            return;
        }
        swipeRefreshLayout.setRefreshing(false);
        if (messages == null) {
            return;
        }
        // Example: with 20 per page, a page of 13 means no older messages remain; a page of
        // exactly 20 leaves one more pull, which returns 0 and only then sets the flag.
        if (messages.size() < LOAD_MESSAGE_COUNT) {
            noMoreHistory = true;
        }
        // Example: prepending 20 older messages moves the former top row from position 0 to 20,
        // which is where the last branch below scrolls.
        adapter.prependMessages(messages);
        if (anchor != null && !anchorLocated) {
            // Pages are loaded until the anchor is listed, then the list opens at it.
            int index = adapter.indexOf(anchor);
            // Each page without the anchor starts the next query at once. The chain ends when the
            // anchor turns up or history runs out; Math.max then turns a missing anchor (-1) into
            // the top of the list.
            if (index >= 0 || noMoreHistory) {
                anchorLocated = true;
                layoutManager.scrollToPositionWithOffset(Math.max(index, 0), 0);
            } else {
                loadHistory();
            }
        } else if (firstLoad) {
            // The first page opens at the newest message.
            scrollToBottom();
        } else {
            // Older messages went in above; keep the message that was on top in view.
            layoutManager.scrollToPositionWithOffset(messages.size(), 0);
        }
    }

    private void onTextMessageSendButtonPressed() {
        String text = messageEditText.getText().toString();
        // Whitespace-only input is not sent; any other text is sent as typed, untrimmed.
        if (TextUtils.isEmpty(text.trim())) {
            return;
        }
        sendMessage(MessageBuilder.createTextMessage(sessionId, sessionType, text));
        messageEditText.setText("");
    }

    private void sendMessage(final IMMessage message) {
        // The message is listed before the send completes; refreshOnResult later redraws its row
        // with the outcome.
        adapter.appendMessages(Collections.singletonList(message));
        scrollToBottom();
        // false marks a first send; the resend dialog passes true for the same message.
        NIMClient.getService(MsgService.class).sendMessage(message, false).setCallback(refreshOnResult(message));
    }

    private void showResendDialog(final IMMessage message) {
        new AlertDialog.Builder(getActivity())
                .setMessage("重发该消息？")
                .setPositiveButton("重发", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The retried message moves to the end of the list, where new sends
                        // appear.
                        adapter.moveToEnd(message);
                        scrollToBottom();
                        NIMClient.getService(MsgService.class).sendMessage(message, true)
                                .setCallback(refreshOnResult(message));
                    }
                })
                .setNegativeButton(R.string.common_cancle, null)
                .show();
    }

    /**
     * The send status shown on the message's row follows the result.
     */
    private RequestCallback<Void> refreshOnResult(final IMMessage message) {
        // All three outcomes redraw the row, which shows the message's own send status.
        return new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void result) {
                refresh();
            }

            @Override
            public void onFailed(int code) {
                refresh();
            }

            @Override
            public void onException(Throwable exception) {
                refresh();
            }

            private void refresh() {
                if (adapter != null) {
                    adapter.refreshMessage(message);
                }
            }
        };
    }

    private final Observer<List<IMMessage>> incomingMessageObserver = new Observer<List<IMMessage>>() {
        @Override
        public void onEvent(List<IMMessage> messages) {
            if (adapter == null || messages == null) {
                return;
            }
            List<IMMessage> ours = new ArrayList<>();
            for (IMMessage message : messages) {
                // The observer receives messages from every session; only those that match both
                // this session's type and its id are shown.
                if (message.getSessionType() == sessionType && TextUtils.equals(message.getSessionId(), sessionId)) {
                    ours.add(message);
                }
            }
            if (ours.isEmpty()) {
                return;
            }
            // Follow the conversation only when its end was in view.
            boolean atEnd = items.isEmpty()
                    || layoutManager.findLastVisibleItemPosition() >= items.size() - 1;
            // atEnd was measured before this append, while the last row was still the old end.
            // Example: with 30 items and row 29 visible the list follows; with row 20 as the last
            // visible it stays put.
            adapter.appendMessages(ours);
            if (atEnd) {
                scrollToBottom();
            }
        }
    };

    private void registerObservers(boolean register) {
        // The same observer object both registers and unregisters, which is why it is held in a
        // field.
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(incomingMessageObserver, register);
    }

    private void scrollToBottom() {
        // An empty list has no last position to scroll to.
        if (adapter.getItemCount() > 0) {
            messageListView.scrollToPosition(adapter.getItemCount() - 1);
        }
    }

    private void pickImage() {
        // ACTION_GET_CONTENT with an image type lets any picker app return a content Uri.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        try {
            // Started on the activity: NewBaseMessageActivity hands the result to this fragment.
            getActivity().startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE);
        } catch (ActivityNotFoundException e) {
            ToastUtil.getInstance().showToast(getActivity(), "没有可选择图片的应用");
        }
    }

    /**
     * Copies the picked picture into the app's own files, where the message keeps pointing to it.
     * Returns null when it cannot be read.
     */
    private File copyPickedImage(Uri uri) {
        Context context = getActivity();
        // A detached fragment has no context, so there is nothing to copy into.
        if (context == null) {
            return null;
        }
        // Copies go to app-private storage under nim/image, which is created on demand.
        File dir = new File(context.getFilesDir(), "nim/image");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return null;
        }
        // A random UUID with its dashes removed names each copy, so every pick gets its own file.
        File file = new File(dir, UUID.randomUUID().toString().replace("-", "") + ".jpg");
        InputStream in = null;
        OutputStream out = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int read;
            long total = 0;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                total += read;
            }
            // A stream with no bytes counts as unreadable, and the empty file is removed.
            if (total == 0) {
                file.delete();
                return null;
            }
            return file;
        } catch (IOException | SecurityException e) {
            // SecurityException covers a Uri the app may not read; the partly written file is
            // removed.
            file.delete();
            return null;
        } finally {
            // Both streams are closed on every path, including the early returns inside try.
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
                // Nothing more to do.
            }
        }
    }

    private void hideInputMethod() {
        if (messageEditText == null || getActivity() == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(messageEditText.getWindowToken(), 0);
        }
        // Clearing focus lets the field's focus listener fire again on the next tap.
        messageEditText.clearFocus();
    }
}
