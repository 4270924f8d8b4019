package com.sylevo.teacher.customview;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * SwipeRefreshLayout (pull to refresh of MyWalletActivity's income list) that only takes a drag
 * that goes more down than sideways. A sideways drag stays with the child, so a horizontal scroller
 * inside the list can still be swiped without the refresh circle appearing.
 * Without a child to refresh it takes no touch at all instead of failing on the missing child.
 */
public class MySwipeRefreshLayout extends SwipeRefreshLayout {
    private final int touchSlop;
    private float startX;
    private float startY;
    /**
     * Set once a drag has been seen to be sideways; cleared on the next ACTION_DOWN.
     */
    private boolean horizontalDrag;

    public MySwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public MySwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startX = ev.getX();
                startY = ev.getY();
                horizontalDrag = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (horizontalDrag) {
                    return false;
                }
                float dx = Math.abs(ev.getX() - startX);
                float dy = Math.abs(ev.getY() - startY);
                if (dx > touchSlop && dx > dy) {
                    horizontalDrag = true;
                    return false;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                horizontalDrag = false;
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean canChildScrollUp() {
        // SwipeRefreshLayout's own check dereferences its target; with no content child there is
        // nothing to scroll, so report "can scroll" and let the parent keep the gesture.
        if (!hasContentChild()) {
            return true;
        }
        return super.canChildScrollUp();
    }

    /**
     * SwipeRefreshLayout always holds its own refresh circle view; any other child is content.
     */
    private boolean hasContentChild() {
        return getChildCount() > 1;
    }
}
