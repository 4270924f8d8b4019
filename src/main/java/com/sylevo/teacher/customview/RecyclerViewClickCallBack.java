/*
 * Callback that receives a clicked item's view and its list position.
 */
package com.sylevo.teacher.customview;

import android.view.View;

public interface RecyclerViewClickCallBack {
    void onclick(View view, int position);
}
