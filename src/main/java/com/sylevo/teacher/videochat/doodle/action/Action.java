package com.sylevo.teacher.videochat.doodle.action;

import android.graphics.Canvas;

/**
 * One stroke on the whiteboard, in the board's pixel coordinates. DoodleView creates it (through
 * SupportActionType, by reflection on the (float, float, int, float) constructor) at the first
 * point, feeds it the following points with onMove and draws it with onDraw.
 * <p>
 * An erasing stroke removes what lies under it instead of painting.
 */
public abstract class Action {

    protected float startX;
    protected float startY;
    protected float stopX;
    protected float stopY;
    /** ARGB colour of the stroke */
    protected int color;
    /** line width in pixels */
    protected float size;
    protected boolean erase;

    public Action(float x, float y, int color, float size) {
        this.startX = x;
        this.startY = y;
        this.stopX = x;
        this.stopY = y;
        this.color = color;
        this.size = size;
    }

    public void setErase(boolean erase) {
        this.erase = erase;
    }

    public boolean isErase() {
        return erase;
    }

    /** The stroke goes on to (x, y). */
    public abstract void onMove(float x, float y);

    /** Draws the whole stroke onto canvas. */
    public abstract void onDraw(Canvas canvas);
}
