/*
 * Binds each schedule entry to a list row. It picks which status tags, action buttons and chat
 * icon appear from the entry's courseStatus string ("1" waiting, "2" in progress, "3" ended, "4"
 * also shown as finished) and from its pastComment, commentContent, commentTime and userRemark
 * fields. Entries whose cid is "-100" use the one-to-one layout; every other cid uses the
 * small-class block, whose button fetches the class's video info through referMutilsStatus. That
 * reply's orderStatus, plus the time left before the start measured against the owning fragment's
 * dateCurrent, decides what happens: ask for camera, microphone and phone-state permissions and
 * open the multi-person call screen, show a countdown dialog, or toast that the class has ended.
 * One remark popup and one AlertDialog.Builder are shared by all rows.
 */
package com.sylevo.teacher.adapter;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.tbruyelle.rxpermissions.RxPermissions;
import com.sylevo.teacher.NimChat.NimSessionChatActivity;
import com.sylevo.teacher.R;
import com.sylevo.teacher.mobileapi.beans.MutilVideoInfo;
import com.sylevo.teacher.mobileapi.beans.TeacherCourseBean;
import com.sylevo.teacher.mobileapi.model.CourseModel;
import com.sylevo.teacher.mutilavchat.MutilAvChatActivity;
import com.sylevo.teacher.mutilcomment.MutilCommentListActivity;
import com.sylevo.teacher.ui.activity.EvaluateClassActivity;
import com.sylevo.teacher.ui.activity.PastCommentActivity;
import com.sylevo.teacher.ui.fragment.HomeScheduleFragment;
import com.sylevo.teacher.util.CommonItemHolder;
import com.sylevo.teacher.util.CommonRecyclerAdapter;
import com.sylevo.teacher.util.CusDialog;
import com.sylevo.teacher.util.DateUtils;
import com.sylevo.teacher.util.StringUtil;
import com.sylevo.teacher.util.ToastUtil;

import java.util.HashMap;
import java.util.List;

import retrofit2.Call;

import rx.functions.Action1;

/**
 * 描述：日程tab界面适配器类
 */

public class HomeCourseFraAdapter extends CommonRecyclerAdapter<TeacherCourseBean.CourseListEntity.CiEntity> {


    /**
     * Replaced by a new CusDialog on every tap of the go-to-class button; only the latest instance
     * is kept.
     */
    private CusDialog cusDialog;
    /**
     * Created once in the constructor and reused for every permission and countdown dialog, so
     * each use overwrites the title, message and buttons left by the previous one.
     */
    private AlertDialog.Builder builder;
    /**
     * Cast to Activity for the permission request and for the popup's inflater and anchor view, so
     * the adapter must be built with an Activity context.
     */
    private Context mContext = null;
    /**
     * Read only for its dateCurrent field, the reference time that countdowns to class start are
     * measured against.
     */
    private HomeScheduleFragment fragment;

    /**
     * List, layout id and isMulti go straight to the base adapter; the builder is created here so
     * it is bound to the given context.
     */
    public HomeCourseFraAdapter(HomeScheduleFragment fragment, Context context, List<TeacherCourseBean.CourseListEntity.CiEntity> entityList, int resId, boolean isMulti) {
        super(context, entityList, resId, isMulti);
        mContext = context;
        this.fragment= fragment;
        builder = new AlertDialog.Builder(mContext);
    }

    /**
     * Runs on every bind, so each status-dependent view is set explicitly in the branches below to
     * keep recycled rows from showing an earlier entry's state.
     */
    @Override
    public void convert(CommonItemHolder holder, final TeacherCourseBean.CourseListEntity.CiEntity entity, int positon) {
        //评价状态显示
        if (!TextUtils.equals(entity.getPastComment(), "1")) {
            // The evaluated tag shows only when pastComment is exactly "1"; TextUtils.equals
            // treats null as unequal, so a missing value hides it.
            holder.setVisibility(R.id.tv_have_evaluated, View.GONE);
        } else {
            holder.setVisibility(R.id.tv_have_evaluated, View.VISIBLE);
        }
        // In-progress ("2") and waiting ("1") rows differ only in which status tag is visible;
        // both offer the go-to-class button and the chat icon.
        if (TextUtils.equals("2", entity.getCourseStatus())) {  //教学中
            holder.setVisibility(R.id.tv_teaching_in, View.VISIBLE);
            holder.setVisibility(R.id.tv_teaching_wait, View.GONE);
            holder.setVisibility(R.id.tv_teaching_finish, View.GONE);
            holder.setVisibility(R.id.tv_have_the_class, View.VISIBLE);
            holder.setText(R.id.tv_have_the_class, "去上课");
            holder.setVisibility(R.id.tv_write_comment, View.GONE);
            //赋值
            holder.setText(R.id.tv_teaching_time_all, entity.getStartTime() + "-" + entity.getEndTime());
            holder.setText(R.id.tv_class_name_content, entity.getCourseName());
            holder.setText(R.id.tv_person_name, entity.getNickName());
            holder.setCropCircleImageByUrl(R.id.iv_person_head, entity.getIconUrl(), R.drawable.ic_head);
            holder.setVisibility(R.id.img_person_name, View.VISIBLE);
        } else if (TextUtils.equals("1", entity.getCourseStatus())) {//待上课
            holder.setVisibility(R.id.tv_teaching_in, View.GONE);
            holder.setVisibility(R.id.tv_teaching_wait, View.VISIBLE);
            holder.setVisibility(R.id.tv_teaching_finish, View.GONE);
            holder.setVisibility(R.id.tv_have_the_class, View.VISIBLE);
            holder.setText(R.id.tv_have_the_class, "去上课");
            holder.setVisibility(R.id.tv_write_comment, View.GONE);
            //赋值
            holder.setText(R.id.tv_teaching_time_all, entity.getStartTime() + "-" + entity.getEndTime());
            holder.setText(R.id.tv_class_name_content, entity.getCourseName());
            holder.setText(R.id.tv_person_name, entity.getNickName());
            holder.setCropCircleImageByUrl(R.id.iv_person_head, entity.getIconUrl(), R.drawable.ic_head);
            holder.setVisibility(R.id.img_person_name, View.VISIBLE);
        } else if (TextUtils.equals("3", entity.getCourseStatus())) {       //教学结束
            holder.setVisibility(R.id.tv_teaching_in, View.GONE);
            holder.setVisibility(R.id.tv_teaching_wait, View.GONE);
            holder.setVisibility(R.id.tv_teaching_finish, View.VISIBLE);
            holder.setVisibility(R.id.tv_have_the_class, View.GONE);
            // The write-comment button appears when either the comment text or its time fails
            // StringUtil.checkNull, so a comment counts as written only when both are present.
            if (StringUtil.checkNull(entity.getCommentContent()) || StringUtil.checkNull(entity.getCommentTime())) {
                holder.setVisibility(R.id.tv_write_comment, View.VISIBLE);
            } else {
                holder.setVisibility(R.id.tv_write_comment, View.GONE);
            }
            //赋值
            holder.setText(R.id.tv_teaching_time_all, entity.getStartTime() + "-" + entity.getEndTime());
            holder.setText(R.id.tv_class_name_content, entity.getCourseName());
            holder.setText(R.id.tv_person_name, entity.getNickName());
            holder.setCropCircleImageByUrl(R.id.iv_person_head, entity.getIconUrl(), R.drawable.ic_head);
            // The chat icon stays after class only while DateUtils.getLong24Time returns true for
            // the course date, a space, the end time and ":00" (an end time of 18:30 becomes "...
            // 18:30:00"), called with the argument 1.
            if(DateUtils.getLong24Time(entity.getCourseDate() + " " + entity.getEndTime() + ":00", 1)){
                holder.setVisibility(R.id.img_person_name, View.VISIBLE);
            }else{
                holder.setVisibility(R.id.img_person_name, View.GONE);
            }
        } else if (TextUtils.equals("4", entity.getCourseStatus())) {
            holder.setVisibility(R.id.tv_teaching_in, View.GONE);
            holder.setVisibility(R.id.tv_teaching_wait, View.GONE);
            holder.setVisibility(R.id.tv_teaching_finish, View.VISIBLE);
            holder.setVisibility(R.id.tv_have_the_class, View.GONE);
            holder.setVisibility(R.id.tv_write_comment, View.GONE);
            //赋值
            holder.setText(R.id.tv_teaching_time_all, entity.getStartTime() + "-" + entity.getEndTime());
            holder.setText(R.id.tv_class_name_content, entity.getCourseName());
            holder.setText(R.id.tv_person_name, entity.getNickName());
            holder.setCropCircleImageByUrl(R.id.iv_person_head, entity.getIconUrl(), R.drawable.ic_head);
            holder.setVisibility(R.id.img_person_name, View.GONE);
        }
        // Listeners are reattached on every bind so each click acts on this row's entity rather
        // than on one bound earlier to the recycled view.
        holder.setOnClickListener(R.id.img_person_name, new CommonItemHolder.ClickListener() {
            @Override
            public void clickListener(View v) {
                //开始单独聊天
                NimSessionChatActivity.start(mContext, entity.getImId(), null, null, false);
            }
        });

        // The go-to-class button only shows a notice telling the teacher to wait for the student's
        // call; it starts nothing itself.
        holder.setOnClickListener(R.id.tv_have_the_class, new CommonItemHolder.ClickListener() {
            @Override
            public void clickListener(View v) {
                cusDialog = new CusDialog(mContext);
                cusDialog.noticeDialog("提示", "请等待学生呼叫", "知道了");
            }
        });
        holder.setOnClickListener(R.id.tv_write_comment, new CommonItemHolder.ClickListener() {
            @Override
            public void clickListener(View v) {
                mContext.startActivity(EvaluateClassActivity.getInstance(mContext,entity));
            }
        });
        holder.setOnClickListener(R.id.tv_have_evaluated, new CommonItemHolder.ClickListener() {
            @Override
            public void clickListener(View v) {
                // Past comments are looked up by the student's phone number, not by course or
                // order.
                mContext.startActivity(PastCommentActivity.getInstance(mContext,entity.getStudentPhone()));
            }
        });
        // The remark tag shows only for a non-empty userRemark; TextUtils.isEmpty counts null as
        // empty.
        if (TextUtils.isEmpty(entity.getUserRemark())) {
            holder.setVisibility(R.id.tv_have_user_remark, View.GONE);
        } else {
            holder.setVisibility(R.id.tv_have_user_remark, View.VISIBLE);
        }
        holder.setOnClickListener(R.id.tv_have_user_remark, new CommonItemHolder.ClickListener() {
            @Override
            public void clickListener(View v) {
                // The popup is built on the first remark tap from any row and reused after that;
                // its text is reset on every tap so the shared popup shows this row's remark.
                if (null == remarkPop) {
                    initRemarkPop();
                }
                pop_user_remark_tv.setText(entity.getUserRemark());
                // Shown over the activity's decor view at x 0, y 17 with no gravity; because the
                // popup is full-screen and focusable, the tap that closes it lands on its own root
                // layout.
                remarkPop.showAtLocation(((Activity) mContext).getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, 17);
                remarkPop.update();
            }
        });
        //一对一课程与小班课分别显示
        if(TextUtils.equals(entity.getCid(),"-100")){
            // A cid of "-100" marks a one-to-one course; any other cid is a small class, and only
            // that branch fills the rl_more_content fields.
            holder.setVisibility(R.id.item_schedule_class_ll, View.VISIBLE);
            holder.setVisibility(R.id.rl_more_content, View.GONE);
        }else{
            holder.setVisibility(R.id.item_schedule_class_ll, View.GONE);
            holder.setVisibility(R.id.rl_more_content, View.VISIBLE);
            //上课状态
            holder.setText(R.id.class_more_name, entity.getCourseName());
            holder.setText(R.id.class_more_detail, entity.getStartTime() + "-" + entity.getEndTime());
            holder.setText(R.id.class_more_num, entity.getClassNum());
            holder.setText(R.id.class_more_current_num, entity.getClassSort());
            // The button text follows the local courseStatus, but for "1" and "2" a tap asks the
            // server for the live status; the countdown text built here is shown only if that
            // reply says the class has not started.
            if(TextUtils.equals(entity.getCourseStatus(),"1")){
                holder.setText(R.id.tv_attend_more_class, "等待上课");
                holder.setOnClickListener(R.id.tv_attend_more_class, new CommonItemHolder.ClickListener() {
                    @Override
                    public void clickListener(View v) {
                        // getDiff formats the gap between the start moment (course date, space,
                        // start time, ":00") and the fragment's dateCurrent; getSpannableString
                        // wraps it in the "还剩 … 开课" prefix and suffix, and toString drops the
                        // highlight, so the dialog shows plain text.
                        String diff= DateUtils.getDiff(entity.getCourseDate() + " " + entity.getStartTime() + ":00",fragment.dateCurrent);
                        referMutilsStatus(entity,getSpannableString("还剩 ",diff, " 开课").toString());
                    }
                });
            }else if(TextUtils.equals(entity.getCourseStatus(),"2")){
                holder.setText(R.id.tv_attend_more_class, "进入教室");
                holder.setOnClickListener(R.id.tv_attend_more_class, new CommonItemHolder.ClickListener() {
                    @Override
                    public void clickListener(View v) {
                        // Same request as the waiting state; the server's orderStatus, not the
                        // local courseStatus, decides what the tap does.
                        String diff=DateUtils.getDiff(entity.getCourseDate() + " " + entity.getStartTime() + ":00",fragment.dateCurrent);
                        referMutilsStatus(entity,getSpannableString("还剩 ",diff, " 开课").toString());
                    }
                });
            }else if(TextUtils.equals(entity.getCourseStatus(),"3")) {
                holder.setText(R.id.tv_attend_more_class, "已结课 ");
                // An empty listener replaces any listener the recycled view got from an earlier
                // entry, so taps on an ended class do nothing.
                holder.setOnClickListener(R.id.tv_attend_more_class, new CommonItemHolder.ClickListener() {
                    @Override
                    public void clickListener(View v) {
                    }
                });
            }
            holder.setOnClickListener(R.id.tv_attend_comment, new CommonItemHolder.ClickListener() {
                @Override
                public void clickListener(View v) {
                    // Comments for a small class are listed by the entry's orderDetailId.
                    mContext.startActivity(MutilCommentListActivity.getInstance(mContext, entity.getOrderDetailId()));
                }
            });
        }
    }

    /**
     * 备注内容弹出界面
     */
    private LinearLayout ll_pop_remark;
    private TextView pop_user_remark_tv;
    /**
     * Builds the full-screen remark popup from pop_schedule_user_remark; it must run before
     * remarkPop or pop_user_remark_tv is used, which the click handler ensures by checking
     * remarkPop for null first.
     */
    private void initRemarkPop() {
        View remarkView = ((Activity) mContext).getLayoutInflater().inflate(R.layout.pop_schedule_user_remark, null);
        remarkPop = new PopupWindow(remarkView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        remarkPop.setAnimationStyle(R.style.CommonDialogStyle);
        // A non-null background drawable lets PopupWindow's outside-touch and back-key dismissal
        // work on older platform versions.
        remarkPop.setBackgroundDrawable(new BitmapDrawable());
        // 设置PopupWindow可获得焦点
        remarkPop.setFocusable(true);
        // 设置PopupWindow可点击窗口外边
        remarkPop.setOutsideTouchable(true);
        remarkPop.setContentView(remarkView);
        ll_pop_remark= (LinearLayout) remarkView.findViewById(R.id.ll_pop_remark);
        pop_user_remark_tv= (TextView) remarkView.findViewById(R.id.pop_user_remark_tv);
        // A tap anywhere on the popup's root layout closes it; the isShowing check skips the
        // dismiss when it is already gone.
        ll_pop_remark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(null != remarkPop && remarkPop.isShowing()){
                    remarkPop.dismiss();
                }
            }
        });
    }


    /**
     * Null until the first remark tap; shared by every row after that.
     */
    private PopupWindow remarkPop;
    /**
     *音视频进行刷新
     *
     */
    private void referMutilsStatus(final TeacherCourseBean.CourseListEntity.CiEntity entity, final String time) {
        // Sends one request per tap. In the reply, orderStatus 2 opens the call screen, 1 opens it
        // only when the start is at most five minutes away and otherwise shows the time text
        // passed in, and 3 toasts that the class ended; a null reply or any other status does
        // nothing.
        CourseModel courseModel =new CourseModel();
        // The callback is registered before getMutilVideoInfo is called at the end of this method,
        // so it is in place when the reply arrives.
        courseModel.putCallback(CourseModel.OnCommonCallback.class, new CourseModel.OnCommonCallback<MutilVideoInfo>() {
            @Override
            public void onSuccess(final MutilVideoInfo videoInfoBean) {
                if (videoInfoBean==null){
                   return;
                }
                 if (2==videoInfoBean.getOrderStatus()){//上课中
                     // On API 23 and later the three permissions are requested at runtime, and
                     // RxPermissions emits one combined result that is true only when all are
                     // granted; below 23 they are granted at install, so the screen opens
                     // directly.
                     if (Build.VERSION.SDK_INT >= 23) {
                         RxPermissions rxPermissions = new RxPermissions((Activity) mContext);
                         rxPermissions.request(Manifest.permission.CAMERA
                                 ,Manifest.permission.RECORD_AUDIO
                                 , Manifest.permission.READ_PHONE_STATE
                         ).subscribe(new Action1<Boolean>() {
                             @Override
                             public void call(Boolean granted) {
                                 if (granted) {
                                     // The call screen receives the class cid and the server's
                                     // leftTime for the session.
                                     mContext.startActivity(MutilAvChatActivity.getInstance(mContext, entity.getCid(),videoInfoBean.getLeftTime()));
                                 } else {
                                     // On refusal the shared builder shows a dialog whose positive
                                     // button opens the system settings screen; the negative
                                     // button has an empty label.
                                     builder.setTitle("权限申请")
                                             .setMessage("请在“设置-权限管理”选项中开启, 以保证相关功能正常使用")
                                             .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                                                 @Override
                                                 public void onClick(DialogInterface dialog, int which) {
                                                     dialog.dismiss();
                                                     //跳转到系统设置页面
                                                     Intent intent = new Intent(Settings.ACTION_SETTINGS);
                                                     mContext.startActivity(intent);
                                                 }
                                             }).setNegativeButton("",null).show();
                                 }
                             }
                         });
                     } else {
                         mContext.startActivity(MutilAvChatActivity.getInstance(mContext, entity.getCid(),videoInfoBean.getLeftTime()));
                     }
                }else if (1==videoInfoBean.getOrderStatus()){//等待上课
                       //判断是否上课  上课前五分钟可以进行上课之操作
                     long diff = DateUtils.getLongTime(entity.getCourseDate() + " " + entity.getStartTime() + ":00",fragment.dateCurrent);
                     if (diff<=5*60*1000) {
                         if (Build.VERSION.SDK_INT >= 23) {
                             RxPermissions rxPermissions = new RxPermissions((Activity) mContext);
                             rxPermissions.request(Manifest.permission.CAMERA
                                     ,Manifest.permission.RECORD_AUDIO
                                     , Manifest.permission.READ_PHONE_STATE
                             ).subscribe(new Action1<Boolean>() {
                                 @Override
                                 public void call(Boolean granted) {
                                     if (granted) {
                                         mContext.startActivity(MutilAvChatActivity.getInstance(mContext, entity.getCid(),videoInfoBean.getLeftTime()));
                                     } else {
                                         builder.setTitle("权限申请")
                                                 .setMessage("请在“设置-权限管理”选项中开启, 以保证相关功能正常使用")
                                                 .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                                                     @Override
                                                     public void onClick(DialogInterface dialog, int which) {
                                                         dialog.dismiss();
                                                         //跳转到系统设置页面
                                                         Intent intent = new Intent(Settings.ACTION_SETTINGS);
                                                         mContext.startActivity(intent);
                                                     }
                                                 }).setNegativeButton("",null).show();
                                     }
                                 }
                             });
                         } else {
                             mContext.startActivity(MutilAvChatActivity.getInstance(mContext, entity.getCid(),videoInfoBean.getLeftTime()));
                         }

                     }else{
                         // Too early to enter: show the countdown text that the click handler
                         // prepared.
                         builder.setTitle("提示")
                                 .setMessage(time)
                                 .setPositiveButton("知道了", null)
                                 .show();
                     }
                 } else if(3==videoInfoBean.getOrderStatus()){//已结课
                     Toast.makeText(mContext, "已结课", Toast.LENGTH_LONG).show();
                 }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                // Server-reported errors show the server's own message; onReLogin below takes no
                // action here.
                ToastUtil.getInstance().showToast(mContext, errorMessage);
            }

            @Override
            public void onReLogin() {

            }

            @Override
            public void onNetFailure(Call call, Throwable t) {
                // Any transport failure shows the same generic network-error toast.
                ToastUtil.getInstance().showToast(mContext, "网络错误，请稍后重试");
            }
        });
        // The request names the server function plGetVideoInfoByLittleClass and sends the class
        // cid under the key cId.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("function", "plGetVideoInfoByLittleClass");
        map.put("cId", entity.getCid());
        courseModel.getMutilVideoInfo(map);
    }
    /**
     * 设置高亮字符串格式，中间部分高亮
     * @param frontAppend   前置字符串
     * @param dest          高亮字符串
     * @param behindAppend  后置字符串
     * @return 拼接后的带高亮字符串
     */
    public SpannableString getSpannableString(String frontAppend,String dest,String behindAppend) {
        // The three parts are joined and only the middle one is colored: the span runs from
        // frontAppend.length() to the total length minus behindAppend.length(). With "还剩 " (3
        // chars), a 4-char dest and " 开课" (3 chars), the total is 10 and the span covers [3, 7).
        SpannableString spannableString=new SpannableString(frontAppend+dest+behindAppend);
        // The color is resolved with Resources.getColor(int), without a theme;
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of the span from being
        // colored.
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_all_orange));
        spannableString.setSpan(foregroundColorSpan,frontAppend.length(),spannableString.length()-behindAppend.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return  spannableString;
    }

}
