package com.sylevo.teacher.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.sylevo.teacher.R;

/**
 * Read-only five-star score of a student's comment (rows of StudentCommentListActivity). It shows
 * the score in half stars: setStar takes the value from StringUtil.getTransRating, which is already
 * a whole or half number (3.5, 4.0); anything else is rounded to the nearest half and kept within
 * 0 to 5. A half star is drawn as a star whose left half is filled.
 */
public class RatingBarNew extends View {
    private static final int STAR_COUNT = 5;
    private static final float STEP = 0.5f;
    private static final float STAR_SIZE_DP = 14f;
    private static final float STAR_SPACING_DP = 4f;

    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint emptyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path starPath = new Path();
    private float starSize;
    private float starSpacing;

    private float star;

    public RatingBarNew(Context context) {
        this(context, null);
    }

    public RatingBarNew(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RatingBarNew(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        starSize = STAR_SIZE_DP * density;
        starSpacing = STAR_SPACING_DP * density;
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(getResources().getColor(R.color.color_all_orange));
        emptyPaint.setStyle(Paint.Style.FILL);
        emptyPaint.setColor(getResources().getColor(R.color.gray));
    }

    /**
     * Shows {@code star} stars, rounded to the nearest half star and kept within 0..5.
     */
    public void setStar(float star) {
        if (Float.isNaN(star)) {
            star = 0f;
        }
        float rounded = Math.round(star / STEP) * STEP;
        this.star = Math.max(0f, Math.min(STAR_COUNT, rounded));
        invalidate();
    }

    /**
     * @return the stars shown, a multiple of 0.5 from 0 to 5
     */
    public float getStar() {
        return star;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) Math.ceil(getPaddingLeft() + getPaddingRight()
                + STAR_COUNT * starSize + (STAR_COUNT - 1) * starSpacing);
        int height = (int) Math.ceil(getPaddingTop() + getPaddingBottom() + starSize);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float top = getPaddingTop() + Math.max(0f, (getHeight() - getPaddingTop() - getPaddingBottom() - starSize) / 2f);
        for (int i = 0; i < STAR_COUNT; i++) {
            float left = getPaddingLeft() + i * (starSize + starSpacing);
            buildStar(starPath, left, top, starSize);
            float fill = Math.max(0f, Math.min(1f, star - i));
            if (fill >= 1f) {
                canvas.drawPath(starPath, fillPaint);
            } else {
                canvas.drawPath(starPath, emptyPaint);
                if (fill > 0f) {
                    // The filled part is the left share of the star.
                    canvas.save();
                    canvas.clipRect(left, top, left + starSize * fill, top + starSize);
                    canvas.drawPath(starPath, fillPaint);
                    canvas.restore();
                }
            }
        }
    }

    /**
     * A five-pointed star inside the square at (left, top) with the given side.
     */
    private static void buildStar(Path path, float left, float top, float size) {
        path.reset();
        float cx = left + size / 2f;
        float cy = top + size / 2f;
        float outer = size / 2f;
        float inner = outer * 0.4f;
        for (int i = 0; i < 10; i++) {
            double angle = Math.toRadians(-90 + i * 36);
            float r = (i % 2 == 0) ? outer : inner;
            float px = cx + (float) (r * Math.cos(angle));
            float py = cy + (float) (r * Math.sin(angle));
            if (i == 0) {
                path.moveTo(px, py);
            } else {
                path.lineTo(px, py);
            }
        }
        path.close();
    }
}
