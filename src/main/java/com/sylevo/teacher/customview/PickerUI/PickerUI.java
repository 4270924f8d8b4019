package com.sylevo.teacher.customview.PickerUI;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import com.sylevo.teacher.adapter.ArrayWheelAdapter;
import com.sylevo.teacher.customview.OnWheelClickedListener;
import com.sylevo.teacher.customview.OnWheelScrollListener;
import com.sylevo.teacher.customview.WheelView;

import java.util.ArrayList;
import java.util.List;

/**
 * A one-column picker panel over a list of strings, drawn as a wheel. The user picks by scrolling
 * the wheel (the item resting in the middle band when the wheel stops is picked) or, when items
 * are clickable, by tapping an item. Each pick of a new position is reported to the
 * PickerUIItemClickListener with this view's id as "which". With auto-dismiss on, the panel hides
 * itself after a pick; {@link #slideUp(int)} shows it again.
 */
public class PickerUI extends LinearLayout {

    /**
     * Told about each pick: which is the picker view's id, position the picked index in the list
     * given to setItems, and valueText the picked string.
     */
    public interface PickerUIItemClickListener {
        void onItemClickPickerUI(int which, int position, String valueText);
    }

    private static final int VISIBLE_ITEMS = 5;
    private static final int SLIDE_DURATION = 250;

    private final WheelView wheelView;
    private final List<String> items = new ArrayList<>();
    private boolean autoDismiss = true;
    private boolean itemsClickables = true;
    private PickerUIItemClickListener mPickerUIListener;
    /** The position that was last picked or slid to; a pick of the same position is not reported. */
    private int pickedPosition = -1;

    public PickerUI(Context context) {
        this(context, null);
    }

    public PickerUI(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PickerUI(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        wheelView = new WheelView(context);
        wheelView.setVisibleItems(VISIBLE_ITEMS);
        addView(wheelView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        wheelView.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                onPicked(wheel.getCurrentItem());
            }
        });
        wheelView.addClickingListener(new OnWheelClickedListener() {
            @Override
            public void onItemClicked(WheelView wheel, int itemIndex) {
                if (!itemsClickables) {
                    return;
                }
                if (itemIndex == wheel.getCurrentItem()) {
                    onPicked(itemIndex);
                } else {
                    // The pick is reported when the wheel comes to rest on the tapped item.
                    wheel.setCurrentItem(itemIndex, true);
                }
            }
        });
    }

    /**
     * Replaces the list. The strings are copied, so the caller may change its list afterwards; the
     * wheel keeps its position when the new list is long enough.
     */
    public void setItems(Context context, List<String> items) {
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }
        wheelView.setViewAdapter(new ArrayWheelAdapter<>(context, this.items.toArray(new String[0])));
        pickedPosition = this.items.isEmpty() ? -1 : wheelView.getCurrentItem();
    }

    public void setSettings(PickerUISettings settings) {
        if (settings != null) {
            autoDismiss = settings.isAutoDismiss();
        }
    }

    public void setAutoDismiss(boolean autoDismiss) {
        this.autoDismiss = autoDismiss;
    }

    /**
     * Whether tapping an item picks it. When false only scrolling picks.
     */
    public void setItemsClickables(boolean itemsClickables) {
        this.itemsClickables = itemsClickables;
    }

    public void setOnClickItemPickerUIListener(PickerUIItemClickListener listener) {
        mPickerUIListener = listener;
    }

    /**
     * Shows the panel with position in the middle band, without reporting it to the listener.
     */
    public void slide(int position) {
        showPanel(false);
        selectPosition(position);
    }

    /**
     * Like {@link #slide(int)}, and a hidden panel slides in from the bottom.
     */
    public void slideUp(int position) {
        showPanel(true);
        selectPosition(position);
    }

    /**
     * Hides the panel.
     */
    private void slideDown() {
        clearAnimation();
        setVisibility(View.GONE);
    }

    /**
     * Picks position as a user would: moves the wheel there and, when it differs from the last
     * pick, tells the listener.
     */
    public void pick(int position) {
        if (position < 0 || position >= items.size()) {
            return;
        }
        wheelView.setCurrentItem(position);
        onPicked(position);
    }

    private void showPanel(boolean animated) {
        if (getVisibility() == View.VISIBLE) {
            return;
        }
        setVisibility(View.VISIBLE);
        if (animated) {
            TranslateAnimation animation = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f);
            animation.setDuration(SLIDE_DURATION);
            startAnimation(animation);
        }
    }

    private void selectPosition(int position) {
        if (items.isEmpty()) {
            pickedPosition = -1;
            return;
        }
        position = Math.max(0, Math.min(position, items.size() - 1));
        wheelView.setCurrentItem(position);
        pickedPosition = position;
    }

    private void onPicked(int position) {
        if (position < 0 || position >= items.size() || position == pickedPosition) {
            return;
        }
        pickedPosition = position;
        if (mPickerUIListener != null) {
            mPickerUIListener.onItemClickPickerUI(getId(), position, items.get(position));
        }
        if (autoDismiss) {
            slideDown();
        }
    }
}
