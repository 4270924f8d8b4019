/*
 * Row of five edit boxes, built in code by whichever constructor runs. Each box has orange,
 * centred text at size 11 on a label background and accepts at most four characters.
 */
package com.sylevo.teacher.customview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.sylevo.teacher.R;

public class EvaluateEditLinearLayout extends LinearLayout {

    /**
     * Fixed at five, as this class has no setter; initView reads it for the child count.
     */
    private int countNum = 5;

    public EvaluateEditLinearLayout(Context context) {
        super(context);

        initView(context);
    }

    public EvaluateEditLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        initView(context);
    }

    public EvaluateEditLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context);
    }

    private void initView(Context context) {

        // Clears earlier children so that the build leaves exactly countNum boxes.
        removeAllViews();

        for (int i = 0; i < countNum; i++) {

            LinearLayout.LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

            EditText textView = new EditText(context);

            textView.setBackgroundResource(R.drawable.ic_evaluate_label_bg1);

            textView.setTextColor(getResources().getColor(R.color.color_all_orange));
            textView.setTextSize(11);
            textView.setGravity(Gravity.CENTER);
            textView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
            // Only boxes after the first get a left margin, so the first sits at the row's start.
            if (i > 0) {
                params.leftMargin = ScreenUtil.px2dip(64);
            }

            addView(textView, params);
        }
    }
}
