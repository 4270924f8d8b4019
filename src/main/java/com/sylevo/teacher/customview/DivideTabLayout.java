/*
 * Tab bar that, after the normal measure pass, resizes every tab to the width of its own text plus
 * a fixed margin. It also spaces the tabs with that same margin on each side. The text view of
 * each tab is read through reflection, and the work repeats on every measure.
 */
package com.sylevo.teacher.customview;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.nim.uikit.common.util.sys.ScreenUtil;

import java.lang.reflect.Field;

public class DivideTabLayout extends TabLayout {
    private Context context;

    public DivideTabLayout(Context context) {
        super(context);
        this.context=context;
    }

    public DivideTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
    }

    public DivideTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context=context;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // If a tab class has no mTextView field, the exception ends the loop, and the remaining
        // tabs keep their sizes from super.onMeasure.
        try {
            int margin = ScreenUtil.dip2px(20);
            //拿到tabLayout的mTabStrip属性
            LinearLayout mTabStrip = (LinearLayout) this.getChildAt(0);

            for (int i = 0; i < mTabStrip.getChildCount(); i++) {
                View tabView = mTabStrip.getChildAt(i);
                //拿到tabView的mTextView属性
                Field mTextViewField = tabView.getClass().getDeclaredField("mTextView");
                mTextViewField.setAccessible(true);

                TextView mTextView = (TextView) mTextViewField.get(tabView);

                // Padding is cleared so that the tab width set below depends only on the text and
                // the margin.
                tabView.setPadding(0, 0, 0, 0);


                //测量mTextView的宽度
                int width = mTextView.getWidth();
                if (width == 0) {
                    // A width of 0 means the text has not been laid out yet. Measuring with 0
                    // specs, which are UNSPECIFIED, gives its natural width.
                    mTextView.measure(0, 0);
                    width = mTextView.getMeasuredWidth();
                }

                //设置tab宽度和左右间距
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                // For example, with 100 px of text and a 60 px margin, the tab becomes 160 px wide
                // with 60 px on each side.
                params.width = width + margin;
                params.leftMargin = margin;
                params.rightMargin = margin;
                tabView.setLayoutParams(params);

                tabView.invalidate();
            }

        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }
}
