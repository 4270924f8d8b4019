package com.sylevo.teacher.videochat.doodle;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.netease.nimlib.sdk.rts.RTSManager;
import com.netease.nimlib.sdk.rts.RTSManager2;
import com.netease.nimlib.sdk.rts.model.RTSTunData;
import com.sylevo.teacher.util.LG;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Carries whiteboard strokes over the RTS data tunnel of a session. A DoodleView registers for
 * its session and sends its own strokes through sendToRemote; the screens that hold the session
 * forward what arrives on the tunnel to onReceive, which hands the decoded strokes to the board
 * of that session on the main thread.
 * <p>
 * On the tunnel a packet is UTF-8 text: one or more {@link Transaction} text forms one after the
 * other, each ending with ';'. A 1-to-1 session (RTSManager) addresses the packet to the peer; a
 * multi-party session (RTSManager2) sends it to everyone in the session.
 */
public class TransactionCenter {

    private static final String TAG = "TransactionCenter";
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    /** The board of a session. */
    public interface OnTransactionListener {
        void onTransactions(List<Transaction> transactions);
    }

    private static TransactionCenter instance;

    private final Map<String, OnTransactionListener> listeners = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static synchronized TransactionCenter getInstance() {
        if (instance == null) {
            instance = new TransactionCenter();
        }
        return instance;
    }

    private TransactionCenter() {
    }

    public synchronized void registerListener(String sessionId, OnTransactionListener listener) {
        if (sessionId != null && listener != null) {
            listeners.put(sessionId, listener);
        }
    }

    /** Drops the board of sessionId, if listener is still the one registered for it. */
    public synchronized void unregisterListener(String sessionId, OnTransactionListener listener) {
        if (sessionId != null && listeners.get(sessionId) == listener) {
            listeners.remove(sessionId);
        }
    }

    /**
     * Data received on the tunnel of sessionId. Text that holds no transaction is dropped; so is
     * data for a session no board is registered for.
     */
    public void onReceive(String sessionId, String data) {
        final List<Transaction> transactions = unpack(data);
        if (transactions.isEmpty()) {
            LG.d(TAG, "no transaction in data of session " + sessionId);
            return;
        }
        final OnTransactionListener listener;
        synchronized (this) {
            listener = sessionId == null ? null : listeners.get(sessionId);
        }
        if (listener == null) {
            LG.d(TAG, "no board for session " + sessionId);
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            listener.onTransactions(transactions);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onTransactions(transactions);
                }
            });
        }
    }

    /**
     * Sends transactions on the tunnel of sessionId: to toAccount in a 1-to-1 session, to everyone
     * in a multi-party one. Returns whether the packet went out.
     */
    public boolean sendToRemote(String sessionId, String toAccount, boolean multi, List<Transaction> transactions) {
        if (TextUtils.isEmpty(sessionId) || transactions == null || transactions.isEmpty()) {
            return false;
        }
        byte[] bytes = pack(transactions).getBytes(UTF_8);
        if (multi) {
            return RTSManager2.getInstance().sendData(new RTSTunData(sessionId, null, bytes, bytes.length));
        }
        return RTSManager.getInstance().sendData(new RTSTunData(sessionId, toAccount, bytes, bytes.length));
    }

    public static String pack(List<Transaction> transactions) {
        StringBuilder sb = new StringBuilder();
        for (Transaction transaction : transactions) {
            sb.append(transaction.pack());
        }
        return sb.toString();
    }

    public static List<Transaction> unpack(String data) {
        List<Transaction> transactions = new ArrayList<>();
        if (TextUtils.isEmpty(data)) {
            return transactions;
        }
        for (String part : data.split(";")) {
            Transaction transaction = Transaction.unpack(part);
            if (transaction != null) {
                transactions.add(transaction);
            }
        }
        return transactions;
    }
}
