package com.sylevo.teacher.customview;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.sylevo.teacher.adapter.WheelViewAdapter;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Vertical wheel picker. The adapter supplies one view per item; the wheel shows visibleItems of
 * them with the current item in the middle band. Dragging or flinging moves the items, and when the
 * motion stops the wheel settles on the nearest item. Each change of the current item is reported
 * to the OnWheelChangedListeners, the start and end of a scroll to the OnWheelScrollListeners, and
 * a tap on an item to the OnWheelClickedListeners (a tap does not move the wheel).
 */
public class WheelView extends View {

    private static final int DEFAULT_VISIBLE_ITEMS = 5;
    /** Used until the adapter's first item has been measured. */
    private static final int DEFAULT_ITEM_HEIGHT_DP = 40;
    private static final int SCROLL_DURATION = 400;
    private static final int MIN_DELTA_FOR_SCROLLING = 1;
    private static final int FRAME_DELAY = 16;
    private static final int[] SHADOWS_COLORS = new int[]{0xEEFFFFFF, 0x88FFFFFF, 0x00FFFFFF};

    private WheelViewAdapter viewAdapter;
    private int currentItem = 0;
    private int visibleItems = DEFAULT_VISIBLE_ITEMS;
    private int itemHeight = 0;

    /** Pixels the items are moved from their rest position; positive shows earlier items. */
    private int scrollingOffset;
    private boolean isScrollingPerformed;

    private final Handler animationHandler = new Handler(Looper.getMainLooper());
    private final Runnable animationStep = new Runnable() {
        @Override
        public void run() {
            stepAnimation();
        }
    };
    private final GestureDetector gestureDetector;
    private final Scroller scroller;
    private int lastScrollY;
    private float lastTouchedY;
    private boolean justifying;

    /** Unattached parent for the adapter's item views, so they get proper layout params. */
    private final LinearLayout itemsParent;
    /** Item views of the current window, keyed by item index. */
    private SparseArray<View> itemViews = new SparseArray<>();
    private final LinkedList<View> recycledViews = new LinkedList<>();

    private final Paint centerLinePaint;
    private final GradientDrawable topShadow;
    private final GradientDrawable bottomShadow;

    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();
    private final List<OnWheelClickedListener> clickingListeners = new ArrayList<>();

    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            invalidateWheel(false);
        }

        @Override
        public void onInvalidated() {
            invalidateWheel(true);
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        itemsParent = new LinearLayout(context);
        itemsParent.setOrientation(LinearLayout.VERTICAL);
        scroller = new Scroller(context, new DecelerateInterpolator());
        gestureDetector = new GestureDetector(context, gestureListener);
        gestureDetector.setIsLongpressEnabled(false);

        centerLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        centerLinePaint.setColor(0xFFDDDDDD);
        centerLinePaint.setStrokeWidth(dp(1));
        topShadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, SHADOWS_COLORS);
        bottomShadow = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, SHADOWS_COLORS);
        setClickable(true);
    }

    // ------------------------------------------------------------------ adapter and items

    public WheelViewAdapter getViewAdapter() {
        return viewAdapter;
    }

    /**
     * Replaces the items. The current item is kept when the new adapter still has it, otherwise it
     * moves to the last item (without telling the change listeners).
     */
    public void setViewAdapter(WheelViewAdapter adapter) {
        if (viewAdapter != null) {
            viewAdapter.unregisterDataSetObserver(dataObserver);
        }
        viewAdapter = adapter;
        if (viewAdapter != null) {
            viewAdapter.registerDataSetObserver(dataObserver);
        }
        invalidateWheel(true);
    }

    public int getVisibleItems() {
        return visibleItems;
    }

    /**
     * Number of rows the wheel is tall; at least 1.
     */
    public void setVisibleItems(int count) {
        visibleItems = Math.max(1, count);
        requestLayout();
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        setCurrentItem(index, false);
    }

    /**
     * Moves to index (clamped to the items). Animated, the wheel scrolls there and the change
     * listeners hear about each item it passes; otherwise it jumps and they hear once.
     */
    public void setCurrentItem(int index, boolean animated) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        index = Math.max(0, Math.min(index, count - 1));
        if (index == currentItem && scrollingOffset == 0) {
            return;
        }
        if (animated) {
            int itemsToScroll = index - currentItem;
            startScrolling(-itemsToScroll * getItemHeight() - scrollingOffset, SCROLL_DURATION);
        } else {
            scrollingOffset = 0;
            int old = currentItem;
            currentItem = index;
            if (old != currentItem) {
                notifyChangingListeners(old, currentItem);
            }
            invalidate();
        }
    }

    private int getItemsCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    private void invalidateWheel(boolean clearCaches) {
        if (clearCaches) {
            itemViews.clear();
            recycledViews.clear();
            itemHeight = 0;
        } else {
            // The views are kept for reuse, but every item is asked for again.
            for (int i = 0; i < itemViews.size(); i++) {
                recycledViews.add(itemViews.valueAt(i));
            }
            itemViews.clear();
        }
        int count = getItemsCount();
        if (currentItem >= count) {
            currentItem = Math.max(0, count - 1);
        }
        scrollingOffset = 0;
        if (!scroller.isFinished()) {
            scroller.forceFinished(true);
        }
        requestLayout();
        invalidate();
    }

    // ------------------------------------------------------------------ listeners

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void removeChangingListener(OnWheelChangedListener listener) {
        changingListeners.remove(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    public void removeScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.remove(listener);
    }

    public void addClickingListener(OnWheelClickedListener listener) {
        clickingListeners.add(listener);
    }

    public void removeClickingListener(OnWheelClickedListener listener) {
        clickingListeners.remove(listener);
    }

    private void notifyChangingListeners(int oldValue, int newValue) {
        // A copy, so a listener may add or remove listeners (or replace the adapter) safely.
        for (OnWheelChangedListener listener : new ArrayList<>(changingListeners)) {
            listener.onChanged(this, oldValue, newValue);
        }
    }

    private void notifyScrollingListenersAboutStart() {
        for (OnWheelScrollListener listener : new ArrayList<>(scrollingListeners)) {
            listener.onScrollingStarted(this);
        }
    }

    private void notifyScrollingListenersAboutEnd() {
        for (OnWheelScrollListener listener : new ArrayList<>(scrollingListeners)) {
            listener.onScrollingFinished(this);
        }
    }

    private void notifyClickListenersAboutClick(int item) {
        for (OnWheelClickedListener listener : new ArrayList<>(clickingListeners)) {
            listener.onItemClicked(this, item);
        }
    }

    // ------------------------------------------------------------------ measuring and drawing

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * Height of one row: the measured height of the adapter's first item, or 40dp without items.
     */
    private int getItemHeight() {
        if (itemHeight > 0) {
            return itemHeight;
        }
        if (getItemsCount() > 0) {
            View first = getItemView(0);
            if (first != null) {
                first.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                itemHeight = first.getMeasuredHeight();
            }
        }
        if (itemHeight <= 0) {
            itemHeight = dp(DEFAULT_ITEM_HEIGHT_DP);
        }
        return itemHeight;
    }

    private View getItemView(int index) {
        if (viewAdapter == null || index < 0 || index >= viewAdapter.getItemsCount()) {
            return null;
        }
        View view = itemViews.get(index);
        if (view == null) {
            View cached = recycledViews.poll();
            view = viewAdapter.getItem(index, cached, itemsParent);
            if (view != null) {
                itemViews.put(index, view);
            }
        }
        return view;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int width;
        if (widthMode == MeasureSpec.EXACTLY) {
            width = widthSize;
        } else {
            int widest = 0;
            int count = getItemsCount();
            for (int i = 0; i < count; i++) {
                View item = getItemView(i);
                if (item != null) {
                    item.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                            MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                    widest = Math.max(widest, item.getMeasuredWidth());
                }
            }
            width = Math.max(widest + getPaddingLeft() + getPaddingRight(), getSuggestedMinimumWidth());
            if (widthMode == MeasureSpec.AT_MOST) {
                width = Math.min(width, widthSize);
            }
        }

        int height;
        if (heightMode == MeasureSpec.EXACTLY) {
            height = heightSize;
        } else {
            height = getItemHeight() * visibleItems + getPaddingTop() + getPaddingBottom();
            height = Math.max(height, getSuggestedMinimumHeight());
            if (heightMode == MeasureSpec.AT_MOST) {
                height = Math.min(height, heightSize);
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getItemsCount();
        int rowHeight = getItemHeight();
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int centerTop = (getHeight() - rowHeight) / 2;

        if (count > 0 && width > 0) {
            // Enough rows above and below the centre to fill the height, plus one for the part
            // that scrolls in.
            int half = getHeight() / rowHeight / 2 + 1;
            int first = currentItem - half;
            int last = currentItem + half;
            recycleOutside(first, last);
            canvas.save();
            canvas.clipRect(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(),
                    getHeight() - getPaddingBottom());
            for (int i = first; i <= last; i++) {
                View item = getItemView(i);
                if (item == null) {
                    continue;
                }
                item.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(rowHeight, MeasureSpec.EXACTLY));
                item.layout(0, 0, width, rowHeight);
                int top = centerTop + (i - currentItem) * rowHeight + scrollingOffset;
                canvas.save();
                canvas.translate(getPaddingLeft(), top);
                item.draw(canvas);
                canvas.restore();
            }
            canvas.restore();
        }

        // Shading that fades the outer rows, and the two lines of the selection band.
        int shadowHeight = centerTop;
        if (shadowHeight > 0) {
            topShadow.setBounds(0, 0, getWidth(), shadowHeight);
            topShadow.draw(canvas);
            bottomShadow.setBounds(0, getHeight() - shadowHeight, getWidth(), getHeight());
            bottomShadow.draw(canvas);
        }
        if (visibleItems > 1) {
            canvas.drawLine(0, centerTop, getWidth(), centerTop, centerLinePaint);
            canvas.drawLine(0, centerTop + rowHeight, getWidth(), centerTop + rowHeight, centerLinePaint);
        }
    }

    /**
     * Moves the views of items outside [first, last] to the recycle list.
     */
    private void recycleOutside(int first, int last) {
        SparseArray<View> kept = new SparseArray<>();
        for (int i = 0; i < itemViews.size(); i++) {
            int index = itemViews.keyAt(i);
            View view = itemViews.valueAt(i);
            if (index >= first && index <= last) {
                kept.put(index, view);
            } else {
                recycledViews.add(view);
            }
        }
        itemViews = kept;
    }

    // ------------------------------------------------------------------ touch and scrolling

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || getItemsCount() == 0) {
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchedY = event.getY();
                scroller.forceFinished(true);
                justifying = false;
                ViewParent parent = getParent();
                if (parent != null) {
                    // A wheel inside a scrolling container keeps its own vertical drags.
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                int distanceY = (int) (event.getY() - lastTouchedY);
                if (distanceY != 0) {
                    startScrollingIfNeeded();
                    doScroll(distanceY);
                    lastTouchedY += distanceY;
                }
                break;
            default:
                break;
        }
        if (!gestureDetector.onTouchEvent(event) && event.getAction() == MotionEvent.ACTION_UP) {
            justify();
        }
        if (event.getAction() == MotionEvent.ACTION_CANCEL) {
            justify();
        }
        return true;
    }

    private final GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            if (isScrollingPerformed) {
                return false;
            }
            int rowHeight = getItemHeight();
            float fromCenter = e.getY() - getHeight() / 2f;
            int items = Math.round(fromCenter / rowHeight);
            int item = currentItem + items;
            if (item >= 0 && item < getItemsCount()) {
                notifyClickListenersAboutClick(item);
                justify();
                return true;
            }
            return false;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            lastScrollY = 0;
            startScrollingIfNeeded();
            scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -0x7FFFFFFF, 0x7FFFFFFF);
            justifying = false;
            scheduleStep();
            return true;
        }
    };

    private void startScrollingIfNeeded() {
        if (!isScrollingPerformed) {
            isScrollingPerformed = true;
            notifyScrollingListenersAboutStart();
        }
    }

    private void startScrolling(int distance, int duration) {
        scroller.forceFinished(true);
        lastScrollY = 0;
        startScrollingIfNeeded();
        scroller.startScroll(0, 0, 0, distance, duration);
        justifying = false;
        scheduleStep();
    }

    /**
     * Moves the items by delta pixels. Whole rows change the current item; the remainder stays in
     * scrollingOffset. At either end the wheel stops moving past the first or last item.
     */
    private void doScroll(int delta) {
        int rowHeight = getItemHeight();
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        scrollingOffset += delta;
        int rows = scrollingOffset / rowHeight;
        int pos = currentItem - rows;
        if (pos < 0) {
            rows = currentItem;
            pos = 0;
        } else if (pos >= count) {
            rows = currentItem - count + 1;
            pos = count - 1;
        }
        int offset = scrollingOffset;
        if (pos != currentItem) {
            int old = currentItem;
            currentItem = pos;
            notifyChangingListeners(old, currentItem);
        }
        scrollingOffset = offset - rows * rowHeight;
        // No more than half a row of pull past either end.
        if (currentItem == 0 && scrollingOffset > rowHeight / 2) {
            scrollingOffset = rowHeight / 2;
            scroller.forceFinished(true);
        } else if (currentItem == count - 1 && scrollingOffset < -rowHeight / 2) {
            scrollingOffset = -rowHeight / 2;
            scroller.forceFinished(true);
        }
        invalidate();
    }

    /**
     * Scrolls the remaining offset away so that the nearest item rests in the centre band; when
     * there is nothing to move the scroll is finished.
     */
    private void justify() {
        if (getItemsCount() == 0) {
            finishScrolling();
            return;
        }
        int rowHeight = getItemHeight();
        int offset = scrollingOffset;
        int distance = -offset;
        if (offset > rowHeight / 2 && currentItem > 0) {
            distance = rowHeight - offset;
        } else if (offset < -rowHeight / 2 && currentItem < getItemsCount() - 1) {
            distance = -rowHeight - offset;
        }
        if (Math.abs(distance) > MIN_DELTA_FOR_SCROLLING) {
            scroller.forceFinished(true);
            lastScrollY = 0;
            scroller.startScroll(0, 0, 0, distance, SCROLL_DURATION / 2);
            justifying = true;
            scheduleStep();
        } else {
            if (scrollingOffset != 0) {
                scrollingOffset = 0;
                invalidate();
            }
            finishScrolling();
        }
    }

    private void finishScrolling() {
        justifying = false;
        if (isScrollingPerformed) {
            isScrollingPerformed = false;
            notifyScrollingListenersAboutEnd();
        }
    }

    /**
     * Posts the next animation step. The steps run on the main looper's clock, so a wheel that is
     * not on screen still reaches its resting item.
     */
    private void scheduleStep() {
        animationHandler.removeCallbacks(animationStep);
        animationHandler.postDelayed(animationStep, FRAME_DELAY);
    }

    private void stepAnimation() {
        if (scroller.isFinished()) {
            return;
        }
        if (scroller.computeScrollOffset()) {
            int currY = scroller.getCurrY();
            int delta = currY - lastScrollY;
            lastScrollY = currY;
            if (delta != 0) {
                doScroll(delta);
            }
        }
        if (scroller.isFinished()) {
            // A fling (or an animated jump) ends by settling; a settle ends the scroll.
            if (justifying) {
                if (scrollingOffset != 0 && Math.abs(scrollingOffset) <= MIN_DELTA_FOR_SCROLLING) {
                    scrollingOffset = 0;
                }
                finishScrolling();
                invalidate();
            } else {
                justify();
            }
        } else {
            scheduleStep();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        animationHandler.removeCallbacks(animationStep);
        if (!scroller.isFinished()) {
            scroller.forceFinished(true);
        }
        if (scrollingOffset != 0) {
            scrollingOffset = 0;
        }
        finishScrolling();
    }
}
