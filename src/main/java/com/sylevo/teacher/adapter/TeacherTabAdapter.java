/*
 * Shows each string in the list as one teacher tag by writing it into tv_teacher_tag; list, layout
 * and limit handling are left to the base adapter.
 */
package com.sylevo.teacher.adapter;

import android.content.Context;

import com.sylevo.teacher.R;
import com.sylevo.teacher.util.CommonItemHolder;
import com.sylevo.teacher.util.CommonRecyclerAdapter;

import java.util.List;

public class TeacherTabAdapter extends CommonRecyclerAdapter<String>{


    public TeacherTabAdapter(Context context, List<String> data, int res, boolean limited) {
        super(context, data, res, limited);
    }

    @Override
    public void convert(CommonItemHolder holder,  String tag, int postion) {
        holder.setText(R.id.tv_teacher_tag,tag);
    }
}
