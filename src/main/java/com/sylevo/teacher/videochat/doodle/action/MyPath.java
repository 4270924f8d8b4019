package com.sylevo.teacher.videochat.doodle.action;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

/**
 * A free-hand line (ActionTypeEnum.Path): the points are joined by quadratic curves through the
 * middle of each segment, with round ends and joins. A single point is drawn as a dot.
 */
public class MyPath extends Action {

    private final Path path = new Path();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
    private boolean moved = false;
    // where the curve ends so far: the middle of the last segment
    private float curveEndX;
    private float curveEndY;

    public MyPath(float x, float y, int color, float size) {
        super(x, y, color, size);
        path.moveTo(x, y);
        curveEndX = x;
        curveEndY = y;
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    public void onMove(float x, float y) {
        // The curve runs to the middle of the new segment, with the last point as control point.
        curveEndX = (stopX + x) / 2;
        curveEndY = (stopY + y) / 2;
        path.quadTo(stopX, stopY, curveEndX, curveEndY);
        stopX = x;
        stopY = y;
        moved = true;
    }

    @Override
    public void onDraw(Canvas canvas) {
        paint.setStrokeWidth(size);
        if (erase) {
            paint.setColor(Color.TRANSPARENT);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        } else {
            paint.setColor(color);
            paint.setXfermode(null);
        }
        if (!moved) {
            paint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(startX, startY, size / 2, paint);
            return;
        }
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawPath(path, paint);
        // The last half segment, from the end of the curve to the last point.
        canvas.drawLine(curveEndX, curveEndY, stopX, stopY, paint);
    }
}
