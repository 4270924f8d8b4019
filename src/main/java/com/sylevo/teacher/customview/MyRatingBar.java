package com.sylevo.teacher.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.sylevo.teacher.R;

/**
 * Five-star bar for the after-class evaluation (EvaluateClassActivity, MutilEvaluateActivity).
 * Whole stars only: touching or dragging across the bar selects the star under the finger and
 * every star before it, so a touch always selects at least one star. The count can also be set
 * from code (0 to 5).
 * The listener hears every touch and every change of the count, including a change made by
 * setCountSelected, but not a setCountSelected that leaves the count as it was. That is why the
 * screens set the starting count before they attach the listener, and why their listener may call
 * setCountSelected(2) on a count of 1 or 2 without calling itself again and again.
 */
public class MyRatingBar extends View {
    private static final int STAR_COUNT = 5;
    private static final float STAR_SIZE_DP = 24f;
    private static final float STAR_SPACING_DP = 10f;

    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint emptyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path starPath = new Path();
    private float starSize;
    private float starSpacing;

    private int countSelected;
    private OnRatingChangeListener onRatingChangeListener;

    public MyRatingBar(Context context) {
        this(context, null);
    }

    public MyRatingBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyRatingBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        starSize = STAR_SIZE_DP * density;
        starSpacing = STAR_SPACING_DP * density;
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(getResources().getColor(R.color.color_all_orange));
        emptyPaint.setStyle(Paint.Style.FILL);
        emptyPaint.setColor(getResources().getColor(R.color.gray));
        setClickable(true);
    }

    /**
     * @return the number of selected stars, 0 to 5
     */
    public int getCountSelected() {
        return countSelected;
    }

    /**
     * Selects the first {@code count} stars; values outside 0..5 are clamped. The listener is told
     * only when the count changes.
     */
    public void setCountSelected(int count) {
        int clamped = Math.max(0, Math.min(STAR_COUNT, count));
        if (clamped == countSelected) {
            return;
        }
        countSelected = clamped;
        invalidate();
        notifyChange();
    }

    public void setOnRatingChangeListener(OnRatingChangeListener onRatingChangeListener) {
        this.onRatingChangeListener = onRatingChangeListener;
    }

    private void notifyChange() {
        if (onRatingChangeListener != null) {
            onRatingChangeListener.onChange(this, countSelected);
        }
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
            canvas.drawPath(starPath, i < countSelected ? fillPaint : emptyPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The parent (a scroll view) must not take a sideways drag away from the bar.
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                selectAt(event.getX(), true);
                return true;
            case MotionEvent.ACTION_MOVE:
                selectAt(event.getX(), false);
                return true;
            case MotionEvent.ACTION_UP:
                // The count was already chosen on the way down and while dragging.
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                performClick();
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(false);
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

    /**
     * The star under x (or the nearest one) and all before it. A touch that lands on the count
     * already shown is still reported on the first contact, so the screen can show its text for
     * the count the user chose.
     */
    private void selectAt(float x, boolean isDown) {
        float cell = starSize + starSpacing;
        int count = (int) Math.floor((x - getPaddingLeft()) / cell) + 1;
        count = Math.max(1, Math.min(STAR_COUNT, count));
        if (count != countSelected) {
            setCountSelected(count);
        } else if (isDown) {
            notifyChange();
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

    /**
     * Told when the user touches the bar and whenever the selected count changes.
     */
    public interface OnRatingChangeListener {
        void onChange(View v, int count);
    }
}
