package com.sylevo.teacher.videochat.doodle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.sylevo.teacher.util.LG;
import com.sylevo.teacher.videochat.avchat.ActionListener;
import com.sylevo.teacher.videochat.doodle.action.Action;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

/**
 * The shared whiteboard. The teacher draws on it with a finger in the chosen colour and width, or
 * erases; undo takes back the teacher's last stroke and clear empties the board. Every local
 * stroke is sent through TransactionCenter on the session's RTS data tunnel, and the peer's
 * strokes, undos and clears arriving there are drawn the same way.
 * <p>
 * Strokes are kept in board units (0..1 across the board's width and height), so a board that
 * changes size, or a peer with another screen, shows the same drawing. The board is the view
 * itself for init, and the given width and height for initMutil.
 * <p>
 * Before init, and after end, the board ignores touches. With an empty session id (the live
 * room's board) it draws locally and sends nothing.
 */
public class DoodleView extends View implements TransactionCenter.OnTransactionListener {

    private static final String TAG = "DoodleView";

    /** An erasing stroke is this many times as wide as its size. */
    private static final int ERASER_FACTOR = 10;
    /** The teacher's points are sent in packets at most this often (ms). */
    private static final int SEND_INTERVAL = 50;
    /** bgColor value that leaves the board transparent. */
    private static final int TRANSPARENT_BG = -1;

    public enum Mode {
        /** 可画，并与对方同步 */
        PAINT
    }

    /** One stroke: its look and its points in board units. */
    private static class Stroke {
        final boolean local;
        final int type;
        final int color;
        final int size;
        final boolean erase;
        final List<float[]> points = new ArrayList<>();
        Action action;

        Stroke(boolean local, int type, int color, int size, boolean erase) {
            this.local = local;
            this.type = type;
            this.color = color;
            this.size = size;
            this.erase = erase;
        }
    }

    private boolean initialised = false;
    private String sessionId;
    private String toAccount;
    private boolean multi;
    private Mode mode = Mode.PAINT;
    private int bgColor = TRANSPARENT_BG;
    private ActionListener actionListener;
    private float density;

    // fixed board size of initMutil, 0 = the view's size
    private int boardWidth;
    private int boardHeight;

    private int paintColor = Color.RED;
    private int paintSize = 2;
    private int paintType = ActionTypeEnum.Path.getValue();
    private boolean erase = false;
    private int eraseSize = 2;
    private boolean hasOffset = false;
    private float offsetX;
    private float offsetY;

    private final List<Stroke> strokes = new ArrayList<>();
    private Stroke localStroke;
    private Stroke remoteStroke;

    private Bitmap layer;
    private Canvas layerCanvas;

    private final List<Transaction> pending = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable sendRunnable = new Runnable() {
        @Override
        public void run() {
            flush();
        }
    };

    public DoodleView(Context context) {
        super(context);
        density = context.getResources().getDisplayMetrics().density;
    }

    public DoodleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
    }

    public DoodleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = context.getResources().getDisplayMetrics().density;
    }

    /**
     * Opens the board for a 1-to-1 session: strokes go to toAccount. bgColor fills the board;
     * -1 leaves it transparent over the picture beneath.
     */
    public void init(String sessionId, String toAccount, Mode mode, int bgColor, Context context,
                     ActionListener listener) {
        open(sessionId, toAccount, false, mode, bgColor, context, listener, 0, 0);
    }

    /**
     * Opens the board for a multi-party session: strokes go to everyone in it. width and height
     * are the board's size in pixels.
     */
    public void initMutil(String sessionId, Mode mode, int bgColor, Context context, ActionListener listener,
                          int width, int height) {
        open(sessionId, null, true, mode, bgColor, context, listener, width, height);
    }

    private void open(String sessionId, String toAccount, boolean multi, Mode mode, int bgColor, Context context,
                      ActionListener listener, int width, int height) {
        if (initialised) {
            end();
        }
        this.sessionId = sessionId;
        this.toAccount = toAccount;
        this.multi = multi;
        this.mode = mode == null ? Mode.PAINT : mode;
        this.bgColor = bgColor;
        this.actionListener = listener;
        if (context != null) {
            density = context.getResources().getDisplayMetrics().density;
        }
        this.boardWidth = Math.max(width, 0);
        this.boardHeight = Math.max(height, 0);
        this.erase = false;
        if (!TextUtils.isEmpty(sessionId)) {
            TransactionCenter.getInstance().registerListener(sessionId, this);
        }
        initialised = true;
        makeLayer();
    }

    /** Pen colour, "#RRGGBB" or "#AARRGGBB"; a colour that cannot be read keeps the old one. */
    public void setPaintColor(String color) {
        try {
            paintColor = Color.parseColor(color);
        } catch (RuntimeException e) {
            LG.d(TAG, "bad colour " + color);
        }
        erase = false;
    }

    /** Pen width in dp. */
    public void setPaintSize(int size) {
        if (size > 0) {
            paintSize = size;
        }
    }

    /** The kind of stroke the teacher draws (an ActionTypeEnum value). */
    public void setPaintType(int type) {
        paintType = type;
    }

    /** Where the board lies on the screen; touches are taken relative to it. */
    public void setPaintOffset(float x, float y) {
        offsetX = x;
        offsetY = y;
        hasOffset = true;
    }

    /** Eraser on or off; size is its width step (an erasing stroke is ten times as wide). */
    public void setEraseType(int size, boolean erase) {
        if (size > 0) {
            eraseSize = size;
        }
        this.erase = erase;
    }

    /** Takes back the teacher's last stroke, here and at the peer. */
    public void paintBack() {
        for (int i = strokes.size() - 1; i >= 0; i--) {
            Stroke stroke = strokes.get(i);
            if (stroke.local && stroke != localStroke) {
                strokes.remove(i);
                redraw();
                send(Transaction.revoke(), true);
                return;
            }
        }
    }

    /** Empties the board, here and at the peer. */
    public void clear() {
        strokes.clear();
        localStroke = null;
        remoteStroke = null;
        redraw();
        send(Transaction.clear(), true);
    }

    /** Closes the board: the drawing is dropped and the session's strokes are no longer taken. */
    public void end() {
        handler.removeCallbacks(sendRunnable);
        pending.clear();
        if (!TextUtils.isEmpty(sessionId)) {
            TransactionCenter.getInstance().unregisterListener(sessionId, this);
        }
        initialised = false;
        sessionId = null;
        toAccount = null;
        actionListener = null;
        hasOffset = false;
        strokes.clear();
        localStroke = null;
        remoteStroke = null;
        if (layer != null) {
            layer.recycle();
            layer = null;
            layerCanvas = null;
        }
        invalidate();
    }

    // ***************************** 本地绘制 *****************************

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!initialised || mode != Mode.PAINT) {
            return super.onTouchEvent(event);
        }
        float x = hasOffset ? event.getRawX() - offsetX : event.getX();
        float y = hasOffset ? event.getRawY() - offsetY : event.getY();
        float nx = x / boardWidth();
        float ny = y / boardHeight();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (SupportActionType.getInstance().getActionClass(paintType) == null || boardWidth() <= 1) {
                    return false;
                }
                localStroke = new Stroke(true, paintType, paintColor, erase ? eraseSize : paintSize, erase);
                strokes.add(localStroke);
                addPoint(localStroke, nx, ny);
                send(point(Transaction.STEP_START, localStroke, nx, ny), false);
                if (actionListener != null) {
                    actionListener.actionPre();
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (localStroke == null) {
                    return false;
                }
                addPoint(localStroke, nx, ny);
                send(point(Transaction.STEP_MOVE, localStroke, nx, ny), false);
                if (actionListener != null) {
                    actionListener.actionMove();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (localStroke == null) {
                    return false;
                }
                addPoint(localStroke, nx, ny);
                send(point(Transaction.STEP_END, localStroke, nx, ny), true);
                localStroke = null;
                if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    performClick();
                }
                if (actionListener != null) {
                    actionListener.actionEnd();
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private Transaction point(int step, Stroke stroke, float nx, float ny) {
        return new Transaction(step, stroke.type, nx, ny, stroke.color, stroke.size, stroke.erase);
    }

    // ***************************** 对方的绘制 *****************************

    @Override
    public void onTransactions(List<Transaction> transactions) {
        if (!initialised) {
            return;
        }
        boolean all = false;
        for (Transaction t : transactions) {
            switch (t.getStep()) {
                case Transaction.STEP_START:
                    if (SupportActionType.getInstance().getActionClass(t.getType()) == null) {
                        remoteStroke = null;
                        break;
                    }
                    remoteStroke = new Stroke(false, t.getType(), t.getColor(), t.getSize(), t.isErase());
                    strokes.add(remoteStroke);
                    addPoint(remoteStroke, t.getX(), t.getY());
                    break;
                case Transaction.STEP_MOVE:
                    if (remoteStroke != null) {
                        addPoint(remoteStroke, t.getX(), t.getY());
                    }
                    break;
                case Transaction.STEP_END:
                    if (remoteStroke != null) {
                        addPoint(remoteStroke, t.getX(), t.getY());
                        remoteStroke = null;
                    }
                    break;
                case Transaction.STEP_REVOKE:
                    for (int i = strokes.size() - 1; i >= 0; i--) {
                        Stroke stroke = strokes.get(i);
                        if (!stroke.local && stroke != remoteStroke) {
                            strokes.remove(i);
                            all = true;
                            break;
                        }
                    }
                    break;
                case Transaction.STEP_CLEAR:
                    strokes.clear();
                    localStroke = null;
                    remoteStroke = null;
                    all = true;
                    break;
                default:
                    break;
            }
        }
        if (all) {
            redraw();
        }
    }

    // ***************************** 画板 *****************************

    private float boardWidth() {
        return boardWidth > 0 ? boardWidth : getWidth();
    }

    private float boardHeight() {
        return boardHeight > 0 ? boardHeight : getHeight();
    }

    private void addPoint(Stroke stroke, float nx, float ny) {
        stroke.points.add(new float[]{nx, ny});
        float x = nx * boardWidth();
        float y = ny * boardHeight();
        if (stroke.points.size() == 1) {
            stroke.action = createAction(stroke, x, y);
        } else if (stroke.action != null) {
            stroke.action.onMove(x, y);
        }
        // The whole stroke is drawn again on top of itself, which keeps it unchanged but adds the
        // new part.
        if (layerCanvas != null && stroke.action != null) {
            stroke.action.onDraw(layerCanvas);
        }
        invalidate();
    }

    private Action createAction(Stroke stroke, float x, float y) {
        Class<? extends Action> clazz = SupportActionType.getInstance().getActionClass(stroke.type);
        if (clazz == null) {
            return null;
        }
        float width = stroke.size * density * (stroke.erase ? ERASER_FACTOR : 1);
        try {
            Constructor<? extends Action> constructor = clazz.getConstructor(float.class, float.class, int.class, float.class);
            Action action = constructor.newInstance(x, y, stroke.color, width);
            action.setErase(stroke.erase);
            return action;
        } catch (Exception e) {
            LG.d(TAG, "cannot create " + clazz + ": " + e);
            return null;
        }
    }

    /** Rebuilds every stroke for the board's current pixel size and draws them all again. */
    private void redraw() {
        if (layer != null) {
            layer.eraseColor(Color.TRANSPARENT);
        }
        for (Stroke stroke : strokes) {
            List<float[]> points = new ArrayList<>(stroke.points);
            stroke.points.clear();
            stroke.action = null;
            for (float[] p : points) {
                stroke.points.add(p);
                float x = p[0] * boardWidth();
                float y = p[1] * boardHeight();
                if (stroke.action == null && stroke.points.size() == 1) {
                    stroke.action = createAction(stroke, x, y);
                } else if (stroke.action != null) {
                    stroke.action.onMove(x, y);
                }
            }
            if (layerCanvas != null && stroke.action != null) {
                stroke.action.onDraw(layerCanvas);
            }
        }
        invalidate();
    }

    private void makeLayer() {
        int w = getWidth();
        int h = getHeight();
        if (w <= 0 || h <= 0) {
            return;
        }
        if (layer == null || layer.getWidth() != w || layer.getHeight() != h) {
            if (layer != null) {
                layer.recycle();
            }
            layer = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            layerCanvas = new Canvas(layer);
        }
        redraw();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (initialised) {
            makeLayer();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bgColor != TRANSPARENT_BG) {
            canvas.drawColor(bgColor);
        }
        if (layer != null && !layer.isRecycled()) {
            canvas.drawBitmap(layer, 0, 0, null);
        }
    }

    // ***************************** 发送 *****************************

    /** Queues t for the peer; now sends the queue at once, otherwise within SEND_INTERVAL. */
    private void send(Transaction t, boolean now) {
        if (TextUtils.isEmpty(sessionId)) {
            return;
        }
        pending.add(t);
        if (now) {
            handler.removeCallbacks(sendRunnable);
            flush();
        } else if (pending.size() == 1) {
            handler.postDelayed(sendRunnable, SEND_INTERVAL);
        }
    }

    private void flush() {
        if (pending.isEmpty() || TextUtils.isEmpty(sessionId)) {
            pending.clear();
            return;
        }
        List<Transaction> packet = new ArrayList<>(pending);
        pending.clear();
        if (!TransactionCenter.getInstance().sendToRemote(sessionId, toAccount, multi, packet)) {
            LG.d(TAG, "strokes not delivered on session " + sessionId);
        }
    }
}
