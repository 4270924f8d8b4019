/*
 * Drives the fragment_home_main screen: on every resume it asks TeacherModel for the teacher's
 * status and reshapes the screen from the reply. The status reply decides which of three status
 * panels shows and whether the notice and arrows appear. It also sets which entry buttons appear,
 * and with which labels, from the live class, little class and Xinghai flags. When checkStatus is
 * neither 0 nor 2, a second request fills in accumulated income. The status fields kept on the
 * fragment then gate what each tap in onClick opens. If either request reports that login expired,
 * the fragment starts auto-login and, as a registered relogin listener, repeats that same request
 * once login succeeds.
 */
package com.sylevo.teacher.ui.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.umeng.analytics.MobclickAgent;
import com.sylevo.teacher.R;
import com.sylevo.teacher.mobileapi.beans.TeacherApplyBean;
import com.sylevo.teacher.mobileapi.beans.TeacherStatusBean;
import com.sylevo.teacher.mobileapi.core.OnReLoginCallback;
import com.sylevo.teacher.mobileapi.model.TeacherModel;
import com.sylevo.teacher.moreclass.HaveMoreClassActivity;
import com.sylevo.teacher.onlive.OnLiveListActivity;
import com.sylevo.teacher.order.activity.MyOrderListActivity;
import com.sylevo.teacher.ui.activity.CourseTimeActivity;
import com.sylevo.teacher.ui.activity.ImageDisplayActivity;
import com.sylevo.teacher.ui.activity.MyWalletActivity;
import com.sylevo.teacher.ui.activity.PersonCenterInfoActivity;
import com.sylevo.teacher.ui.activity.PersonalProfileActivity;
import com.sylevo.teacher.ui.activity.StudentCommentListActivity;
import com.sylevo.teacher.util.CaiboSetting;
import com.sylevo.teacher.util.StringUtil;
import com.sylevo.teacher.xinghai.courselist.XingHaiListActivity;

import java.util.HashMap;

import retrofit2.Call;

/**
 * Implements View.OnClickListener so one onClick switch serves every entry button, and
 * OnReLoginCallback so CaiboSetting can notify it after auto-login.
 */
public class HomeMainFragment extends BaseFragment implements View.OnClickListener, OnReLoginCallback
{
    /**
     * These three panels are mutually exclusive: once all are bound, getTeacherStatus makes
     * exactly one VISIBLE, chosen by checkStatus.
     */
    @BindView(R.id.ll_not_certified)
    LinearLayout llNotCertified;
    @BindView(R.id.ll_under_review)
    LinearLayout llUnderReview;
    @BindView(R.id.tv_accumulated_income)
    TextView tvAccumulatedIncome;
    @BindView(R.id.tv_enter_immediate)
    TextView tvEnterImmediate;
    @BindView(R.id.ll_review_pass)
    LinearLayout llReviewPass;
    @BindView(R.id.tv_person_info)
    TextView tvPersonInfo;
    @BindView(R.id.tv_image_display)
    TextView tvImageDisplay;
    @BindView(R.id.tv_course_time)
    TextView tvCourseTime;
    @BindView(R.id.tv_students_evaluation)
    TextView tvStudentsEvaluation;
    @BindView(R.id.tv_my_order)
    TextView tvMyOrder;
    @BindView(R.id.tv_my_wallet)
    TextView tvMyWallet;
    /**
     * Returned by ButterKnife.bind in onCreateView and released in onDestroyView; after that the
     * bound view fields are null, which is why the network callbacks null-check each view.
     */
    private Unbinder unbinder;
    private TeacherModel teacherModel;
    /**
     * Copied from the last status reply. They stay 0 until the first reply arrives, so buttons
     * gated on checkStatus behave as for status 0 when tapped before then.
     */
    private int checkStatus = 0;
    private int infoStatus = 0;
    private int courseStatus = 0;
    private String incomeMoney;
    /**
     * Records which request last hit onReLogin: true for the status request and false for the
     * apply request, so onReLoginSuccess repeats the right one.
     */
    private boolean isGetTeacherStatus = false;
    @BindView(R.id.tv_profile_course_note)
    TextView tvProfileCourseNote;
    @BindView(R.id.iv_arrow_1)
    ImageView ivArrow1;
    @BindView(R.id.iv_arrow_2)
    ImageView ivArrow2;
    @BindView(R.id.tv_my_Onlive)
    TextView tvMyOnlive;
    @BindView(R.id.tv_more_class_teacher)
    TextView tv_more_class_teacher;
    @BindView(R.id.tv_xinghai_cup)
    TextView tvXinghaiCup;
    /**
     * Flags from the status reply. Most checks treat 0 as off and any other value as on, but
     * liveClassStatus is matched against 0 and 1 when labels are set.
     */
    private int isLittleClass;
    private int isXinghai;
    private int liveClassStatus;
    private Animation scaleAnimation;
    private boolean losdingFlag=true;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_home_main, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        // Runs after bind. BaseFragment.onViewCreated binds again afterwards, so the binding's
        // listener on tvXinghaiCup wins and reaches onClick through onViewClicked.
        setListener();
        // Loaded once per view creation and reused by the note's own tap listener and by the
        // course-time path in onClick.
        scaleAnimation = AnimationUtils.loadAnimation(getActivity(),  R.anim.home_profile_set_notice);
        // Tapping the note only replays its pulse; setNoticeVisibile enables or disables it along
        // with its visibility.
        tvProfileCourseNote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tvProfileCourseNote.startAnimation(scaleAnimation);
            }
        });
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate and removed in onDestroy, so relogin notifications span the
        // fragment's whole life and not just its view's; the callbacks' isAdded and null checks
        // cover replies that arrive without a view.
        CaiboSetting.addReloginListener(this);
    }

    @Override
    public void onReLoginSuccess() {
        // Retries only the request whose onReLogin set the flag; a status retry that reaches the
        // passing branch chains the income request again.
        if(isGetTeacherStatus){
            getTeacherStatus();
        }else{
            getTeacherApplyInfo();
        }
    }

    /**
     * Nothing is retried or shown when auto-login fails; the screen keeps its last state.
     */
    @Override
    public void onReLoginFailed() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        CaiboSetting.removeReloginListener(this);
    }

    public HomeMainFragment() {

    }

    /**
     * The bundle is empty; nothing here reads arguments.
     */
    public static HomeMainFragment newInstance() {
        Bundle args = new Bundle();
        HomeMainFragment fragment = new HomeMainFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning from any activity opened here re-evaluates the
        // panels, notice and buttons.
        getTeacherStatus();
        // Reports an analytics event through Umeng's MobclickAgent on each resume.
        MobclickAgent.onEvent(getActivity(), "1001");
    }

    /**
     * A value of 0 hides both arrows and the note and disables the note; any other value shows all
     * three and re-enables the note. INVISIBLE rather than GONE keeps their layout space, so
     * nearby rows do not shift. Each view is null-checked because this also runs from network
     * callbacks that may land after unbind.
     */
    private void setNoticeVisibile(int visible) {
        if (visible == 0) {

            if (ivArrow1 != null) {
                ivArrow1.setVisibility(View.INVISIBLE);
            }
            if (ivArrow2 != null) {
                ivArrow2.setVisibility(View.INVISIBLE);
            }
            if (tvProfileCourseNote != null) {
                tvProfileCourseNote.setVisibility(View.INVISIBLE);
                tvProfileCourseNote.setEnabled(false);
            }

        } else {
            if (ivArrow1 != null) {
                ivArrow1.setVisibility(View.VISIBLE);
            }
            if (ivArrow2 != null) {
                ivArrow2.setVisibility(View.VISIBLE);
            }
            if (tvProfileCourseNote != null) {
                tvProfileCourseNote.setVisibility(View.VISIBLE);
                tvProfileCourseNote.setEnabled(true);
            }
        }
    }

    private void getTeacherApplyInfo() {
        // Each request builds its own TeacherModel and registers its callback under the
        // OnCommonCallback class before issuing the call, so the callback is in place when the
        // reply arrives.
        teacherModel = new TeacherModel();
        teacherModel.putCallback(TeacherModel.OnCommonCallback.class, new TeacherModel.OnCommonCallback<TeacherApplyBean>() {
            @Override
            public void onSuccess(TeacherApplyBean result) {
				// A null result changes nothing; otherwise the income is kept and shown after
				// formatting by StringUtil.getTowPointData, and the label is skipped if the view
				// is already unbound.
				if(result!=null){
					incomeMoney = result.getIncomeMoney();
					if (tvAccumulatedIncome != null) {
						tvAccumulatedIncome.setText(StringUtil.getTowPointData(incomeMoney));
					}
				}
            }

            @Override
            public void onError(String errorCode, String errorMsg) {

            }

            @Override
            public void onNetFailure(Call call, Throwable e) {
                showToast("请检查网络...");
            }

            @Override
            public void onReLogin() {
                // Must be set before autoLogin so that onReLoginSuccess, which reads it, repeats
                // this apply request.
                isGetTeacherStatus = false;
                CaiboSetting.autoLogin();
            }
        });
        HashMap<String, String> params = new HashMap<>();
        // The server call is chosen by the function parameter.
        params.put("function", "plGetTeacherApply");
        teacherModel.getTeacherApply(params);
    }

    private void getTeacherStatus() {
        teacherModel = new TeacherModel();
        teacherModel.putCallback(TeacherModel.OnCommonCallback.class, new TeacherModel.OnCommonCallback<TeacherStatusBean>() {
            @Override
            public void onSuccess(TeacherStatusBean result) {
                if(result!=null)
                {
                    // Statuses are stored in the fields and through CaiboSetting.setIntAttr even
                    // when the fragment is detached; only the UI work below waits for isAdded().
                    checkStatus = result.getApplyStatus();
                    infoStatus = result.getInfoStatus();
                    courseStatus = result.getCourseStatus();
                    CaiboSetting.setIntAttr("checkStatus", checkStatus);
                    CaiboSetting.setIntAttr("infoStatus", infoStatus);
                    CaiboSetting.setIntAttr("courseStatus", courseStatus);
                    if (HomeMainFragment.this.isAdded()) {
                        // checkStatus picks the panel: 0 shows llNotCertified, 2 shows
                        // llUnderReview, and any other value shows llReviewPass. The notice is
                        // hidden in the first two cases.
                        if (checkStatus == 0) {
                            if (llNotCertified != null && llUnderReview != null && llReviewPass != null) {
                                llNotCertified.setVisibility(View.VISIBLE);
                                llUnderReview.setVisibility(View.GONE);
                                llReviewPass.setVisibility(View.GONE);
                            }
                            setNoticeVisibile(0);
                        } else if (checkStatus == 2) {
                            if (llNotCertified != null && llUnderReview != null && llReviewPass != null) {
                                llNotCertified.setVisibility(View.GONE);
                                llUnderReview.setVisibility(View.VISIBLE);
                                llReviewPass.setVisibility(View.GONE);
                            }
                            setNoticeVisibile(0);
                        } else {
                            // Example: infoStatus 1 with courseStatus 1 hides the notice, while
                            // infoStatus 1 with courseStatus 0 shows it.
                            if (infoStatus == 1 && courseStatus == 1) {
                                setNoticeVisibile(0);
                            } else {
                                setNoticeVisibile(1);
                            }
                            if (llNotCertified != null ) {
                                llNotCertified.setVisibility(View.GONE);
                            }
                            if ( llUnderReview != null ) {
                                llUnderReview.setVisibility(View.GONE);
                            }
                            if ( llReviewPass !=null ) {
                                llReviewPass.setVisibility(View.VISIBLE);
                            }
                            // Income is requested only from this branch, after the panels are set.
                            getTeacherApplyInfo();
                        }

                        // Button setup from here on runs for every checkStatus, not just the
                        // passing one.
                        liveClassStatus= result.getLiveClassStatus();//是否开通直播
                        isLittleClass=result.getIsLittleClass();//是否是柚子教师
                        isXinghai=result.getIsXinghai();//是否是星海教师
                        teacherGroups=result.getTeacherGroups();
                        // With liveClassStatus 0, tvMyOnlive becomes the little-class entry, or
                        // the Xinghai entry when only isXinghai is set; with neither flag it is
                        // left as it was. Only 0 and 1 are handled, and any other value leaves all
                        // three buttons untouched.
                        if(liveClassStatus==0){//没有开通直播状态
                            if(isLittleClass==0)//不是柚子教师
                            {
                                if(isXinghai!=0 && tvMyOnlive!=null)//是星海教师
                                {
                                    tvMyOnlive.setVisibility(View.VISIBLE);
                                    // The isAdded() check above means getActivity() is attached
                                    // here.
                                    Drawable dra= getActivity().getResources().getDrawable(R.drawable.ic_xinghai_cup);
                                    tvMyOnlive.setCompoundDrawablesWithIntrinsicBounds(null,dra,null,null);
                                    tvMyOnlive.setText("星海杯比赛");

                                }
                            }else{//是柚子教师
                                if(tvMyOnlive!=null){
                                    tvMyOnlive.setVisibility(View.VISIBLE);
                                    Drawable dra= getActivity().getResources().getDrawable(R.drawable.ic_more_class_teacher);
                                    tvMyOnlive.setCompoundDrawablesWithIntrinsicBounds(null,dra,null,null);
                                    tvMyOnlive.setText("柚子学琴");
                                }

                                // Example: isLittleClass 1 and isXinghai 1 give tvMyOnlive the
                                // little-class label and tv_more_class_teacher the Xinghai label,
                                // and onClick routes each button the same way.
                                if(tv_more_class_teacher!=null){

                                    if(isXinghai==0)
                                    {
                                        tv_more_class_teacher.setVisibility(View.INVISIBLE);

                                    }else{
                                        tv_more_class_teacher.setVisibility(View.VISIBLE);
                                        Drawable dra= getActivity().getResources().getDrawable(R.drawable.ic_xinghai_cup);
                                        tv_more_class_teacher.setCompoundDrawablesWithIntrinsicBounds(null,dra,null,null);
                                        tv_more_class_teacher.setText("星海杯比赛");

                                    }
                                }
                            }
                        }else if(liveClassStatus==1){
                            // With live class on, tvMyOnlive keeps its current text and icon and
                            // opens the live list. tv_more_class_teacher becomes the little-class
                            // entry and tvXinghaiCup the Xinghai one; a teacher without little
                            // class gets the Xinghai entry on tv_more_class_teacher instead.
                            if(tvMyOnlive!=null){
                                tvMyOnlive.setVisibility(View.VISIBLE);
                            }
                            if(isLittleClass==1){//是柚子教师
                                if(tv_more_class_teacher!=null)
                                {
                                    tv_more_class_teacher.setVisibility(View.VISIBLE);
                                }
                                if(tvXinghaiCup!=null){
                                    if(isXinghai==0){

                                        // INVISIBLE keeps the button's space, so the row layout
                                        // stays fixed whichever flags are set.
                                        tvXinghaiCup.setVisibility(View.INVISIBLE);
                                    }else{

                                        tvXinghaiCup.setVisibility(View.VISIBLE);
                                    }

                                }
                            }else if(tv_more_class_teacher!=null){
                                if(isXinghai==0){
                                    tv_more_class_teacher.setVisibility(View.INVISIBLE);
                                }else{
                                    tv_more_class_teacher.setVisibility(View.VISIBLE);
                                    Drawable dra= getActivity().getResources().getDrawable(R.drawable.ic_xinghai_cup);
                                    tv_more_class_teacher.setCompoundDrawablesWithIntrinsicBounds(null,dra,null,null);
                                    tv_more_class_teacher.setText("星海杯比赛");

                                }
                            }
                        }
                    }
                }



            }

            // Errors on the status call leave all fields and views as they were.
            @Override
            public void onError(String errorCode, String errorMsg) {
            }

            @Override
            public void onNetFailure(Call call, Throwable e) {
                showToast("请检查网络...");
            }

            @Override
            public void onReLogin() {
                // Must be set before autoLogin so that onReLoginSuccess repeats the status
                // request, not the apply request.
                isGetTeacherStatus = true;
                CaiboSetting.autoLogin();
            }
        });
        HashMap<String, String> params = new HashMap<>();
        params.put("function", "plGetTeacherStatus");
        teacherModel.getTeacherStatus(params);
    }

    /**
     * Copied from the status reply and passed along with isXinghai to XingHaiListActivity.
     */
    private int teacherGroups;
    /**
     * Needs the views already bound, so it must run after ButterKnife.bind. Every listener is this
     * fragment, so all routing happens in onClick by view id.
     */
    private void setListener() {
        tvPersonInfo.setOnClickListener(this);
        tvImageDisplay.setOnClickListener(this);
        tvCourseTime.setOnClickListener(this);
        tvStudentsEvaluation.setOnClickListener(this);
        tvMyOrder.setOnClickListener(this);
        tvMyWallet.setOnClickListener(this);
        tvEnterImmediate.setOnClickListener(this);
        tvMyOnlive.setOnClickListener(this);
        tv_more_class_teacher.setOnClickListener(this);
        tvXinghaiCup.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Taps are dispatched by view id, and the status fields from the last reply decide each
        // target.
        switch (view.getId()) {
            case R.id.tv_person_info:
                // The profile, image and course-time entries share one gate: checkStatus 0 or 2
                // shows an alert instead of opening the screen.
                if (checkStatus == 0) {
                    showAlert(" 提示", "请先进行入驻，入驻成功后可进行设置");
                } else if (checkStatus == 2) {
                    showAlert(" 提示", "入驻审核中，入驻成功后可进行设置");
                } else {
                    startActivity(PersonalProfileActivity.getInstance(getActivity()));
                }
                break;
            case R.id.tv_image_display:
                if (checkStatus == 0) {
                    showAlert(" 提示", "请先进行入驻，入驻成功后可进行设置");
                } else if (checkStatus == 2) {
                    showAlert(" 提示", "入驻审核中，入驻成功后可进行设置");
                } else {
                    startActivity(ImageDisplayActivity.getInstance(getActivity()));
                }
                break;
            case R.id.tv_course_time:
                if (checkStatus == 0) {
                    showAlert(" 提示", "请先进行入驻，入驻成功后可进行设置");
                } else if (checkStatus == 2) {
                    showAlert(" 提示", "入驻审核中，入驻成功后可进行设置");
                } else {
                    // With infoStatus 0, the notice is forced visible and pulsed instead of
                    // opening CourseTimeActivity, even if the status reply had hidden it.
                    // courseStatus is not checked here.
                    if(infoStatus==0){
                        setNoticeVisibile(1);
                        tvProfileCourseNote.startAnimation(scaleAnimation);
                    }else{
                        startActivity(CourseTimeActivity.getInstance(getActivity()));
                    }
                }
                break;
            case R.id.tv_students_evaluation:
                // Students, orders and wallet open regardless of any status.
                startActivity(StudentCommentListActivity.getInstance(getActivity()));
                break;
            case R.id.tv_my_order:
                startActivity(MyOrderListActivity.getInstance(getActivity()));
                break;
            case R.id.tv_my_wallet:
                startActivity(MyWalletActivity.getInstance(getActivity()));
                break;
            case R.id.tv_enter_immediate:
                // Only checkStatus 2 blocks this entry; 0 and any passing value both open
                // PersonCenterInfoActivity.
                if (checkStatus == 2) {
                    showAlert(" 提示", "入驻审核中，入驻成功后可进行设置");
                } else {

                    startActivity(PersonCenterInfoActivity.getPersonCenterInfoActivity(getActivity()));
                }
                break;
            //星海杯比赛
            case R.id.tv_xinghai_cup:
                startActivity(XingHaiListActivity.getInstance(getActivity(),isXinghai,teacherGroups));//跳转到星海杯
                break;
            case R.id.tv_more_class_teacher:
                // With live classes off this button carries the Xinghai entry; otherwise little
                // class takes precedence over Xinghai, matching how the label was chosen.
                // With neither flag set, the tap does nothing.
                if(isLittleClass!=0 && liveClassStatus!=0){
                    startActivity(HaveMoreClassActivity.getInstance(getActivity()));
                }else{
                        if(isXinghai!=0)//是星海教师
                    {
                        startActivity(XingHaiListActivity.getInstance(getActivity(),isXinghai,teacherGroups));//跳转到星海杯
                    }
                }
                break;
            case R.id.tv_my_Onlive:
                    // Mirrors the labels set in getTeacherStatus: with liveClassStatus 0 the
                    // button opens the little-class screen, otherwise the Xinghai list, otherwise
                    // nothing. Any nonzero liveClassStatus, 2 included, opens the live list.
                    if(liveClassStatus==0){//没开通直播状态
                        if(isLittleClass!=0){
                            startActivity(HaveMoreClassActivity.getInstance(getActivity()));
                        }else{
                            if(isXinghai!=0){
                                startActivity(XingHaiListActivity.getInstance(getActivity(),isXinghai,teacherGroups));//跳转到星海杯
                            }
                        }

                    }else{
                        startActivity(OnLiveListActivity.getInstance(getActivity()));
                    }
                break;
            default:
                break;
        }
    }

    /**
     * The binding routes tvXinghaiCup here; the tv_xinghai_cup case in onClick handles the tap.
     */
    @OnClick(R.id.tv_xinghai_cup)
    public void onViewClicked() {
        onClick(tvXinghaiCup);
    }
}
