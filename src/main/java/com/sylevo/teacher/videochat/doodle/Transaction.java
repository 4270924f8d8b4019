package com.sylevo.teacher.videochat.doodle;

import java.util.Locale;

/**
 * One whiteboard event as it travels between the two ends: a stroke point (start, move, end),
 * taking back one's last stroke, or clearing the board.
 * <p>
 * Points are in board units: x and y run from 0 to 1 across the board's width and height, so
 * boards of different pixel sizes show the same drawing. size is the line width in dp (an
 * erasing stroke is drawn ten times as wide).
 * <p>
 * Text form (see TransactionCenter): {@code step:type,x,y,color,size,erase;} — for example
 * {@code 2:1,0.2500,0.1300,-1824484,2,0;} is a move of a red free-hand line to a quarter of the
 * width and 13% of the height.
 */
public class Transaction {

    public static final int STEP_START = 1;
    public static final int STEP_MOVE = 2;
    public static final int STEP_END = 3;
    /** 撤销发送方的最后一笔 */
    public static final int STEP_REVOKE = 4;
    /** 清空画板 */
    public static final int STEP_CLEAR = 5;

    private final int step;
    private final int type;
    private final float x;
    private final float y;
    private final int color;
    private final int size;
    private final boolean erase;

    public Transaction(int step, int type, float x, float y, int color, int size, boolean erase) {
        this.step = step;
        this.type = type;
        this.x = x;
        this.y = y;
        this.color = color;
        this.size = size;
        this.erase = erase;
    }

    public static Transaction revoke() {
        return new Transaction(STEP_REVOKE, 0, 0, 0, 0, 0, false);
    }

    public static Transaction clear() {
        return new Transaction(STEP_CLEAR, 0, 0, 0, 0, 0, false);
    }

    public int getStep() {
        return step;
    }

    public int getType() {
        return type;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public int getColor() {
        return color;
    }

    public int getSize() {
        return size;
    }

    public boolean isErase() {
        return erase;
    }

    public boolean isPoint() {
        return step == STEP_START || step == STEP_MOVE || step == STEP_END;
    }

    /** The text form, ending with ';'. */
    public String pack() {
        return String.format(Locale.US, "%d:%d,%.4f,%.4f,%d,%d,%d;", step, type, x, y, color, size, erase ? 1 : 0);
    }

    /** Reads one text form (without its ';'); null when it is not a transaction. */
    public static Transaction unpack(String text) {
        if (text == null) {
            return null;
        }
        text = text.trim();
        int colon = text.indexOf(':');
        if (colon <= 0) {
            return null;
        }
        try {
            int step = Integer.parseInt(text.substring(0, colon).trim());
            if (step < STEP_START || step > STEP_CLEAR) {
                return null;
            }
            String[] fields = text.substring(colon + 1).split(",");
            int type = fields.length > 0 && fields[0].trim().length() > 0 ? Integer.parseInt(fields[0].trim()) : 0;
            float x = fields.length > 1 ? Float.parseFloat(fields[1].trim()) : 0;
            float y = fields.length > 2 ? Float.parseFloat(fields[2].trim()) : 0;
            int color = fields.length > 3 ? Integer.parseInt(fields[3].trim()) : 0;
            int size = fields.length > 4 ? Integer.parseInt(fields[4].trim()) : 0;
            boolean erase = fields.length > 5 && "1".equals(fields[5].trim());
            return new Transaction(step, type, x, y, color, size, erase);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    @Override
    public String toString() {
        return pack();
    }
}
