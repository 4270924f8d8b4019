package com.sylevo.teacher.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.sylevo.teacher.R;
import com.sylevo.teacher.mobileapi.beans.TeacherDefaultCourseBean;
import com.sylevo.teacher.util.CommonItemHolder;
import com.sylevo.teacher.util.CommonRecyclerAdapter;

import java.util.List;

/**
 * 课程时间适配器: one row per lesson period of the chosen weekday ("09:00-09:30"), ticked when the
 * teacher opens it for lessons. Tapping a row flips its isSelected mark on the caller's list item,
 * so the activity saves straight from that list. A full-time period (one of the day's
 * commissionIds) is shown as booked and cannot be unticked here.
 */
public class CourseTimeAdapter extends CommonRecyclerAdapter<TeacherDefaultCourseBean.PlCoursePeriodListEntity> {

    /**
     * Becomes true once a row has been flipped; CourseTimeActivity reads it to ask about saving
     * before leaving.
     */
    public boolean isClick;

    public CourseTimeAdapter(Context context, List<TeacherDefaultCourseBean.PlCoursePeriodListEntity> data,
                             int itemLayoutId, boolean isClick) {
        super(context, data, itemLayoutId, false);
        this.isClick = isClick;
    }

    @Override
    public void convert(final CommonItemHolder holder, final TeacherDefaultCourseBean.PlCoursePeriodListEntity item, int position) {
        holder.setText(R.id.tv_course_time_item, periodText(item));
        holder.setSelected(R.id.iv_course_time_check, item.isSelected());
        holder.setTextColor(R.id.tv_course_time_item, mContext.getResources().getColor(
                item.isSelected() ? R.color.color_all_orange : R.color.text_color33));
        holder.setVisibility(R.id.tv_course_time_full, item.isFullTime() ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.isFullTime()) {
                    return;
                }
                item.setIsSelected(!item.isSelected());
                isClick = true;
                int adapterPosition = holder.getAdapterPosition();
                if (adapterPosition != android.support.v7.widget.RecyclerView.NO_POSITION) {
                    notifyItemChanged(adapterPosition);
                } else {
                    notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * "start-end" when both times are known, otherwise the period's name.
     */
    private static String periodText(TeacherDefaultCourseBean.PlCoursePeriodListEntity item) {
        if (!TextUtils.isEmpty(item.getStartTime()) && !TextUtils.isEmpty(item.getEndTime())) {
            return item.getStartTime() + "-" + item.getEndTime();
        }
        return item.getPeriodName() == null ? "" : item.getPeriodName();
    }
}
