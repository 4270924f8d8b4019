/*
 * Row of clickable text labels built in code, three by default. Each tap toggles a label between
 * selected with orange text and unselected with grey text. setCountNum rebuilds the row with a new
 * number of labels, and setStringList then fills in their text in order. Rebuilding discards
 * earlier text and selection, so the count must be set before the strings.
 */
package com.sylevo.teacher.customview;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.sylevo.teacher.R;

public class EvaluateLabelLinearLayout extends LinearLayout {

    private int countNum = 3;

    public EvaluateLabelLinearLayout(Context context) {
        super(context);

        initView(context);
    }

    public EvaluateLabelLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        initView(context);
    }

    public EvaluateLabelLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context);
    }

    /**
     * Rebuilds straight away, e.g. going from 3 to 4 replaces the three old labels with four
     * blank, unselected ones.
     */
    public void setCountNum(int countNum) {
        this.countNum = countNum;
        initView(getContext());
    }

    /**
     * Writes stringList[i] into child i. The array must not be longer than the number of labels,
     * because getChildAt returns null past the last child. A shorter array leaves the remaining
     * labels as they were.
     */
    public void setStringList(String[] stringList) {

        for (int i = 0; i < stringList.length; i++) {
            TextView textView = (TextView) getChildAt(i);

            textView.setText(stringList[i]);
        }
    }

    private void initView(Context context) {

        removeAllViews();

        for (int i = 0; i < countNum; i++) {

            LinearLayout.LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

            final TextView textView = new TextView(context);

            textView.setBackgroundResource(R.drawable.tab_evaluate_selector);

            textView.setTextColor(getResources().getColor(R.color.color_tv_999999));
            textView.setTextSize(11);
            textView.setGravity(Gravity.CENTER);
            // Each label after the first gets the same left margin, which leaves the first at the
            // row's start.
            if (i > 0) {
                params.leftMargin = ScreenUtil.px2dip(64);
            }
            // Toggle the label's selected state and colour on click
            textView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (textView.isSelected()) {
                        textView.setSelected(false);

                        textView.setTextColor(getResources().getColor(R.color.color_tv_999999));
                    } else {
                        textView.setSelected(true);

                        textView.setTextColor(getResources().getColor(R.color.color_all_orange));
                    }
                }
            });

            addView(textView, params);
        }
    }
}
