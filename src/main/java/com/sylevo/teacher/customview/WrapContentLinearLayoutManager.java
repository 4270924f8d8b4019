package com.sylevo.teacher.customview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.valrovo.corelib.util.LogUtils;

/**
 * LinearLayoutManager that survives the "Inconsistency detected" IndexOutOfBoundsException
 * RecyclerView throws when a list is changed without the matching notify call; the layout pass
 * is dropped and the next one catches up.
 */
public class WrapContentLinearLayoutManager extends LinearLayoutManager {
    private static final String TAG = LogUtils.makeLogTag(WrapContentLinearLayoutManager.class);

    public WrapContentLinearLayoutManager(Context context) {
        super(context);
    }

    public WrapContentLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            LogUtils.LOGE(TAG, "onLayoutChildren: " + e.getMessage());
        }
    }
}
