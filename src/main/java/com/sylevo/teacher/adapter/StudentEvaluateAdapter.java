/*
 * Binds one student comment to a list row: the evaluator's name, the comment text, its time and a
 * star rating. The layout also depends on the static StudentCommentListActivity.commentState, read
 * anew for every row it binds. So changing that value affects only rows bound afterwards. Each
 * row's send-reply button forwards to a click on the activity's shared tvAllEvaluate view.
 */
package com.sylevo.teacher.adapter;

import android.content.Context;
import android.view.View;

import com.sylevo.teacher.R;
import com.sylevo.teacher.mobileapi.beans.TeacherCommemtBean;
import com.sylevo.teacher.ui.activity.StudentCommentListActivity;
import com.sylevo.teacher.util.CommonItemHolder;
import com.sylevo.teacher.util.CommonRecyclerAdapter;

import java.util.List;

public class StudentEvaluateAdapter extends CommonRecyclerAdapter<TeacherCommemtBean.CommentListEntity> {

    private Context context;

    public StudentEvaluateAdapter(Context context, List<TeacherCommemtBean.CommentListEntity> mDatas, int itemLayoutId, boolean isLoad) {
        super(context, mDatas, itemLayoutId, isLoad);
        this.context = context;
    }

    @Override
    public void convert(CommonItemHolder helper, TeacherCommemtBean.CommentListEntity item, int position) {
        // Each setText targets a view id inside the row layout passed as itemLayoutId, so that
        // layout must contain every id used here.
        helper.setText(R.id.tv_evaluator_name, item.getUserName());
        helper.setText(R.id.tv_student_speak_content, item.getCommentContent());
        helper.setText(R.id.tv_evaluate_time, item.getCreateTime());
        // The score arrives as a string and is parsed as a float, then cast to int, which drops
        // the fraction: "4.5" gives 4 stars and "0.9" gives 0. A null or non-numeric score throws
        // here.
        helper.setNumStar(R.id.rating_bar_evaluate, (int) Float.parseFloat(item.getScore()));
        // Only the values 0 and 1 change these two sections; 0 shows the reply content and hides
        // the no-reply block, and 1 does the opposite.
        if (StudentCommentListActivity.commentState == 0) {
            helper.setVisibility(R.id.ll_my_reply_content, View.VISIBLE);
            helper.setVisibility(R.id.ll_without_reply, View.GONE);
        } else if (StudentCommentListActivity.commentState == 1) {
            helper.setVisibility(R.id.ll_my_reply_content, View.GONE);
            helper.setVisibility(R.id.ll_without_reply, View.VISIBLE);
        }
        helper.setOnClickListener(R.id.tv_send_reply, new CommonItemHolder.ClickListener() {
            @Override
            public void clickListener(View view) {
                // The row's own data is not passed along; the click simply replays whatever
                // handler the activity set on tvAllEvaluate.
                StudentCommentListActivity.tvAllEvaluate.performClick();
            }
        });
    }
}
