/*
 * Lets a teacher write an after-class evaluation: four star ratings summed into a score, tag and
 * free-text words for class performance, and up to three practice pieces. Each piece has a title,
 * an evaluation and up to four cropped photos, and there is an optional held-to-record voice note.
 * Each photo and the voice note are uploaded as soon as they are made, and their FileUploadModel
 * callbacks file the returned url by song tag (1–3) or by tag 4 for audio. The submit button
 * checks the visible fields, then saveEvaluate builds one parameter map, with the photo urls as
 * JSON, and sends it through OrderModel. A relogin during that request re-runs saveEvaluate, and
 * onPause and onDestroy stop recording and release the recorder, player and handler.
 */
package com.sylevo.teacher.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.netease.nimlib.sdk.media.record.AudioRecorder;
import com.netease.nimlib.sdk.media.record.IAudioRecordCallback;
import com.netease.nimlib.sdk.media.record.RecordType;
import com.sylevo.teacher.R;
import com.sylevo.teacher.customview.ContainsEmojiEditText;
import com.sylevo.teacher.customview.EvaluateEditLinearLayout;
import com.sylevo.teacher.customview.EvaluateLabelLinearLayout;
import com.sylevo.teacher.customview.HeaderPopWindow;
import com.sylevo.teacher.customview.MyRatingBar;
import com.sylevo.teacher.mobileapi.beans.EvaluateUploadImageBean;
import com.sylevo.teacher.mobileapi.beans.TeacherCourseBean;
import com.sylevo.teacher.mobileapi.beans.UploadImageBean;
import com.sylevo.teacher.mobileapi.core.OnReLoginCallback;
import com.sylevo.teacher.mobileapi.model.FileUploadModel;
import com.sylevo.teacher.mobileapi.model.OrderModel;
import com.sylevo.teacher.util.CaiboSetting;
import com.sylevo.teacher.util.DateUtils;
import com.sylevo.teacher.util.FilePathUtil;
import com.sylevo.teacher.util.FileProviderUri;
import com.sylevo.teacher.util.FileProviderUtils;
import com.sylevo.teacher.util.ScreenUtils;
import com.sylevo.teacher.util.StringUtil;
import com.sylevo.teacher.util.ToastUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 课后点评
 */
public class EvaluateClassActivity extends BaseActivity implements OnReLoginCallback, IAudioRecordCallback {

    @BindView(R.id.iv_top_back)
    ImageView ivTopBack;
    @BindView(R.id.tv_top_center_title)
    TextView tvTopCenterTitle;
    @BindView(R.id.tv_right_text)
    TextView tvRightText;
    @BindView(R.id.toolbar_actionbar)
    Toolbar mToolbar;
    @BindView(R.id.tv_teacher_name)
    TextView tvTeacherName;
    @BindView(R.id.tv_course_name_time)
    TextView tvCourseNameTime;
    @BindView(R.id.tv_course_name_num)
    TextView tvCourseNameNum;
    @BindView(R.id.tv_course_date)
    TextView tvCourseDate;
    @BindView(R.id.iv_score)
    TextView ivScore;
    @BindView(R.id.rb_evaluate_1)
    MyRatingBar rbEvaluate1;
    @BindView(R.id.tv_evaluate_1)
    TextView tvEvaluate1;
    @BindView(R.id.tv_evaluate_1_notice)
    TextView tvEvaluate1Notice;
    @BindView(R.id.rb_evaluate_2)
    MyRatingBar rbEvaluate2;
    @BindView(R.id.tv_evaluate_2)
    TextView tvEvaluate2;
    @BindView(R.id.tv_evaluate_2_notice)
    TextView tvEvaluate2Notice;
    @BindView(R.id.rb_evaluate_3)
    MyRatingBar rbEvaluate3;
    @BindView(R.id.tv_evaluate_3)
    TextView tvEvaluate3;
    @BindView(R.id.tv_evaluate_3_notice)
    TextView tvEvaluate3Notice;
    @BindView(R.id.rb_evaluate_4)
    MyRatingBar rbEvaluate4;
    @BindView(R.id.tv_evaluate_4)
    TextView tvEvaluate4;
    @BindView(R.id.tv_evaluate_4_notice)
    TextView tvEvaluate4Notice;
    @BindView(R.id.scroll_view)
    NestedScrollView scrollView;
    @BindView(R.id.ll_eva_label1)
    EvaluateLabelLinearLayout llEvaLabel1;
    @BindView(R.id.ll_eva_label2)
    EvaluateLabelLinearLayout llEvaLabel2;
    @BindView(R.id.ll_eva_label3)
    EvaluateLabelLinearLayout llEvaLabel3;
    @BindView(R.id.ll_eva_label4)
    EvaluateLabelLinearLayout llEvaLabel4;
    @BindView(R.id.eva_label_edit)
    EvaluateEditLinearLayout eva_label_edit;

    @BindView(R.id.et_song1)
    ContainsEmojiEditText etSong1;
    @BindView(R.id.et_song1_evaluate)
    ContainsEmojiEditText etSong1Evaluate;
    @BindView(R.id.recyclerview_song1)
    RecyclerView recyclerview_song1;

    @BindView(R.id.et_song2)
    ContainsEmojiEditText etSong2;
    @BindView(R.id.et_song2_evaluate)
    ContainsEmojiEditText etSong2Evaluate;
    @BindView(R.id.recyclerview_song2)
    RecyclerView recyclerview_song2;

    @BindView(R.id.et_song3)
    ContainsEmojiEditText etSong3;
    @BindView(R.id.et_song3_evaluate)
    ContainsEmojiEditText etSong3Evaluate;
    @BindView(R.id.recyclerview_song3)
    RecyclerView recyclerview_song3;

    @BindView(R.id.et_song2_ll)
    LinearLayout et_song2_ll;

    @BindView(R.id.et_song3_ll)
    LinearLayout et_song3_ll;

    @BindView(R.id.tv_add_evaluate)
    TextView tvAddEvaluate;

    @BindView(R.id.tv_add_evaluate3)
    TextView tv_add_evaluate3;

    @BindView(R.id.tv_delete_evaluate)
    TextView tv_delete_evaluate;

    @BindView(R.id.ll_add_evaluate)
    LinearLayout ll_add_evaluate;

    @BindView(R.id.tv_submit_evaluate)
    TextView tvSubmitEvaluate;

    @BindView(R.id.img_audio_delete)//语音评价删除按钮
    ImageView imgAudioDelete;

    @BindView(R.id.img_play_audio_state)//语音播放动画
    ImageView imgPlayAudioState;

    @BindView(R.id.tv_audio_state)
    TextView tvAudioState;
    /**
     * Anchor for the recording-time popup, which showAudioPopupWindow centres horizontally just
     * above this layout.
     */
    @BindView(R.id.audio_rl)
    //录音声音动画开始直接落在rl布局上
    RelativeLayout audio_rl;

    //教师头像
    @BindView(R.id.iv_head)
    ImageView ivHead;

    //选中图片跳转到选择相册或者相机的Popupwindow
    private HeaderPopWindow mHeaderPopWindow;

    //返回码
    private static final int REQEST_CODE_CAMERA = 100;
    private static final int REQEST_CODE_ALBUM = 101;
    /**
     * Request codes for startActivityForResult, matched in onActivityResult. Camera and album
     * results both lead to a crop, and only the crop result adds a photo to a grid.
     */
    private static final int PHOTO_REQUEST_CUT = 102;

    /**
     * Intent extra key under which getInstance stores the lesson entity and onCreate reads it
     * back.
     */
    private static String CIENTRY = "CiEntity";

    /**
     * Timestamp-based name of the camera photo. The camera listener sets it and onActivityResult
     * rebuilds the same path from it, so it must hold its value until the camera returns.
     */
    private String fileName;

    /**
     * Path of the image being cropped or uploaded. It is reset on each result and, after a crop,
     * set to the crop output file.
     */
    private String filePath;
    /**
     * Crop output file, created by getTempCropFile just before the crop starts. The crop result
     * reads its path, so a crop must be launched through startPhotoZoom for this field to be set.
     */
    private File mTempCropFile;
    private static final String ROOT_NAME = "UPLOAD_CACHE";

    private FileUploadModel mFileUploadModel;//上传文件的服务提供者
    /**
     * Tile lists for the three photo grids. Each holds local image paths in pick order, followed
     * by the sentinel "add+" that draws the add-photo tile while fewer than four photos are
     * present.
     */
    private List<String> stringList1 = new ArrayList<>();
    private List<String> stringList2 = new ArrayList<>();
    private List<String> stringList3 = new ArrayList<>();
    /**
     * Uploaded urls per song, with one slot per photo at the same index as its path in the
     * matching tile list. An empty slot means that photo's upload has not answered yet.
     */
    private List<String> urlList1 = new ArrayList<>();
    private List<String> urlList2 = new ArrayList<>();
    private List<String> urlList3 = new ArrayList<>();
    // 课单ID
    private String mOrderId = "";
    /**
     * Both this id and mOrderId come from the lesson entity in initView and are sent as courseId
     * and orderId on submit.
     */
    private String courseId = "";
    private Adapter1 adapter1;
    private Adapter1 adapter2;
    private Adapter1 adapter3;

    /**
     * Lesson shown and evaluated. It is read from the launch intent and must not be null, because
     * initView reads it without a check.
     */
    private TeacherCourseBean.CourseListEntity.CiEntity mCiEntity;

    private OrderModel mOrderModel = null;
    /**
     * Maps each rating bar to its index in listEvaluatNotice, so the one shared rating listener
     * can find the notice label that belongs to the bar that changed.
     */
    private HashMap<MyRatingBar, Integer> listRatingBar = null;
    private ArrayList<TextView> listEvaluatNotice = null;
    private Handler uiHandler = new Handler();
    /**
     * Space-joined performance words built by getclassPerformance. They are kept in a field
     * because saveEvaluate reads them again, including when it reruns after a relogin.
     */
    private String performanceStr = "";

    /**
     * Builds the launch intent, carrying the lesson entity as a Serializable extra under CIENTRY.
     */
    public static Intent getInstance(Context context, TeacherCourseBean.CourseListEntity.CiEntity ciEntity) {
        Intent intent = new Intent(context, EvaluateClassActivity.class);
        intent.putExtra(CIENTRY, ciEntity);
        return intent;
    }

    /**
     * Order matters here. The extra is read before views are bound, and binding must come before
     * initView. initView builds the adapters and labels that initData and the click handlers use,
     * and listeners are attached last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_evaluate);

        mCiEntity = (TeacherCourseBean.CourseListEntity.CiEntity) getIntent().getSerializableExtra(CIENTRY);
        mOrderModel = new OrderModel();
        mFileUploadModel = new FileUploadModel();
        // Registers for relogin results so onReLoginSuccess can retry the submission. onDestroy
        // unregisters it.
        CaiboSetting.addReloginListener(this);
        ButterKnife.bind(this);
        initView();
        initData();
        setListener();
    }

    /**
     * 评分变化时刷新评价提示和综合分数
     */
    MyRatingBar.OnRatingChangeListener mRatingChangeListener = new MyRatingBar.OnRatingChangeListener() {

        // A bar reports a count of 1 to 5. A count of 1 or 2 is forced to 2 and labelled 尚可, so
        // this listener never leaves a bar at 1. The score is the sum of the four counts times 5.
        // All at 5 gives 20×5=100, all at 2 gives 8×5=40, and 5,4,3,2 gives 14×5=70.
        @Override
        public void onChange(View v, int Count) {
            switch (Count) {
                case 1:
                case 2:
                    ((MyRatingBar) v).setCountSelected(2);
                    listEvaluatNotice.get(listRatingBar.get(v)).setText("尚可");
                    break;
                case 3:
                    listEvaluatNotice.get(listRatingBar.get(v)).setText("良好");
                    break;
                case 4:
                    listEvaluatNotice.get(listRatingBar.get(v)).setText("优秀");
                    break;
                case 5:
                    listEvaluatNotice.get(listRatingBar.get(v)).setText("出色");
                    break;
            }

            //刷新综合评分
            ivScore.setText("综合分数: " + (rbEvaluate1.getCountSelected() + rbEvaluate2.getCountSelected() + rbEvaluate3
                    .getCountSelected() + rbEvaluate4.getCountSelected()) * 5 + "分");
        }
    };


    /**
     * Shows the third song and turns tv_add_evaluate into the 删除曲目 button, which doAddEvaluate
     * then treats as removing song 3.
     */
    @OnClick(R.id.tv_add_evaluate3)
    void addEvaluate3() {
        etSong3.setVisibility(View.VISIBLE);
        et_song3_ll.setVisibility(View.VISIBLE);
        tvAddEvaluate.setVisibility(View.VISIBLE);
        tvAddEvaluate.setText("删除曲目");
        ll_add_evaluate.setVisibility(View.GONE);
    }

    /**
     * Removes song 2: it hides its inputs and resets its photo grid to the lone add tile.
     * tv_add_evaluate goes back to 添加曲目, so the next tap on it shows song 2 again.
     */
    @OnClick(R.id.tv_delete_evaluate)
    void deleteEvaluate() {
        etSong2.setVisibility(View.GONE);
        et_song2_ll.setVisibility(View.GONE);
        // The song 2 fields and photos are cleared because saveEvaluate sends commentTitle_1,
        // commentContent_1 and the photos whether or not they are visible.
        etSong2.setText("");
        etSong2Evaluate.setText("");
        stringList2.clear();
        urlList2.clear();
        stringList2.add("add+");
        adapter2.notifyDataSetChanged();
        tvAddEvaluate.setVisibility(View.VISIBLE);
        tvAddEvaluate.setText("添加曲目");
        ll_add_evaluate.setVisibility(View.GONE);
    }

    /**
     * Measured size of the recording-time popup content. It is set once in
     * initAudioTimePopupWindow and used to place the popup above audio_rl.
     */
    private int heightPop;//语音时间的宽高
    private int widthPop;
    private PopupWindow timePopupWindow;
    private TextView pop_time_tv;

    /**
     * tv_add_evaluate works in two modes chosen by its own text. 添加曲目 reveals song 2 and the
     * ll_add_evaluate row, and 删除曲目 removes song 3. The layout listener is added first so the
     * scroll view moves to the bottom after these visibility changes lay it out again.
     */
    @OnClick(R.id.tv_add_evaluate)
    void doAddEvaluate() {
        scrollView.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
        if (TextUtils.equals("添加曲目", tvAddEvaluate.getText().toString())) {
            etSong2.setVisibility(View.VISIBLE);
            et_song2_ll.setVisibility(View.VISIBLE);
            etSong3.setVisibility(View.GONE);
            et_song3_ll.setVisibility(View.GONE);
            tvAddEvaluate.setVisibility(View.GONE);
            ll_add_evaluate.setVisibility(View.VISIBLE);
        } else if (TextUtils.equals("删除曲目", tvAddEvaluate.getText().toString())) {
            // "删除曲目" removes song 3 only. Its title, evaluation and photos are cleared along with
            // hiding it.
            if (etSong3.getVisibility() == View.VISIBLE) {
                tvAddEvaluate.setVisibility(View.GONE);
                ll_add_evaluate.setVisibility(View.VISIBLE);
                etSong3.setVisibility(View.GONE);
                etSong3.setText("");
                et_song3_ll.setVisibility(View.GONE);
                etSong3Evaluate.setText("");
                stringList3.clear();
                urlList3.clear();
                stringList3.add("add+");
                adapter3.notifyDataSetChanged();
            }
        }


    }

    /**
     * Fills the header from the lesson entity. It loads the avatar through Glide with a circle
     * crop, falling back to the default head image, then sets the name, time range, course name
     * and date. It also sets up the photo grids and the tag labels.
     */
    private void initView() {
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        //获取教师头像信息
        if (!TextUtils.isEmpty(mCiEntity.getIconUrl())) {
            RequestOptions options = new RequestOptions()
                    .placeholder(R.drawable.ic_head).error(R.drawable.ic_head);
            Glide.with(this).load(mCiEntity.getIconUrl()).apply(options.transform(new CircleCrop())).into(ivHead);
        } else {
            ivHead.setImageResource(R.drawable.ic_head);
        }
        tvTeacherName.setText(mCiEntity.getNickName());
        tvCourseNameTime.setText(mCiEntity.getStartTime() + "-" + mCiEntity.getEndTime());
        tvCourseNameNum.setText(mCiEntity.getCourseName());
        String courseDate = mCiEntity.getCourseDate();
        mOrderId = mCiEntity.getOrderId();//获取订单id
        courseId = mCiEntity.getOrderDetailId();//获取课程id
        // The date is read as parts joined by dashes. When it contains the current year,
        // everything up to the first dash is dropped, so a YYYY-MM-DD value displays as MM月DD日.
        // Other values keep every part, with each dash turned into 月.
        if (courseDate.contains(DateUtils.getYear())) {
            int i = courseDate.indexOf("-");
            courseDate = courseDate.substring(i + 1, courseDate.length());
            tvCourseDate.setText(courseDate.replace("-", "月") + "日");
        } else {
            tvCourseDate.setText(courseDate.replace("-", "月") + "日");
        }
        //设置recyclerview
        initRecyclerView();

        //设置标签
        initLabel();
    }

    /**
     * 初始化评价标签
     */
    private void initLabel() {
        // getclassPerformance reads children 0–2 of each of these layouts as TextViews, so each
        // set must keep at least three tags.
        llEvaLabel1.setStringList(new String[]{"演奏完整", "乐句连贯", "弹奏流畅"});
        llEvaLabel2.setStringList(new String[]{"音准极佳", "读谱准确", "错音极少"});
        llEvaLabel3.setStringList(new String[]{"节奏感强", "时值正确", "速度稳定"});
        llEvaLabel4.setStringList(new String[]{"乐句清晰", "有歌唱性", "强弱明显"});
    }

    private void initData() {
        tvTopCenterTitle.setText("课后点评");

        // Indexes 0–3 tie each bar to the notice view added in the same order just below.
        listRatingBar = new HashMap<>();
        listEvaluatNotice = new ArrayList<>();
        listRatingBar.put(rbEvaluate1, 0);
        listRatingBar.put(rbEvaluate2, 1);
        listRatingBar.put(rbEvaluate3, 2);
        listRatingBar.put(rbEvaluate4, 3);
        listEvaluatNotice.add(tvEvaluate1Notice);
        listEvaluatNotice.add(tvEvaluate2Notice);
        listEvaluatNotice.add(tvEvaluate3Notice);
        listEvaluatNotice.add(tvEvaluate4Notice);

        // Each bar starts at 5 and then gets the shared listener. The HashMap walk has no fixed
        // order, which does not matter because every bar is treated the same way.
        Iterator iter = listRatingBar.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            MyRatingBar key = (MyRatingBar) entry.getKey();
            key.setCountSelected(5);
            key.setOnRatingChangeListener(mRatingChangeListener);
        }

        // Posted so the scroll runs after the first layout pass, which leaves the page at its top
        // on entry.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.scrollTo(0, 0);
            }
        });
    }

    /**
     * Takes selected tags column by column: first the first tag of each of the four sets, then the
     * second, then the third. The non-empty words from the first five children of eva_label_edit
     * follow, and these must be EditText views. Each word is trimmed at its ends and followed by
     * one space, so a non-empty result always ends with a space. For example, 演奏完整 and 音准极佳
     * selected plus 认真 typed gives "演奏完整 音准极佳 认真 ".
     */
    private String getclassPerformance() {

        StringBuilder performance = new StringBuilder();
        for (int i = 0; i <= 2; i++) {
            if (llEvaLabel1.getChildAt(i).isSelected()) {
                performance.append(((TextView) llEvaLabel1.getChildAt(i)).getText().toString() + " ");

            }
            if (llEvaLabel2.getChildAt(i).isSelected()) {
                performance.append(((TextView) llEvaLabel2.getChildAt(i)).getText().toString() + " ");
            }
            if (llEvaLabel3.getChildAt(i).isSelected()) {
                performance.append(((TextView) llEvaLabel3.getChildAt(i)).getText().toString() + " ");
            }
            if (llEvaLabel4.getChildAt(i).isSelected()) {
                performance.append(((TextView) llEvaLabel4.getChildAt(i)).getText().toString() + " ");
            }
        }
        for (int j = 0; j < 5; j++) {
            EditText labelEdit = (EditText) eva_label_edit.getChildAt(j);
            if (!TextUtils.isEmpty(labelEdit.getText().toString().trim())) {
                performance.append(labelEdit.getText().toString().trim() + " ");
            }
        }
        performanceStr = performance.toString();

        return performanceStr;
    }

    //布局变化的时候，让view滑到最底部，避免找不到控件
    ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        public void onGlobalLayout() {
            scrollView.post(new Runnable() {
                public void run() {
                    scrollView.fullScroll(View.FOCUS_DOWN);
                    scrollView.getViewTreeObserver().removeGlobalOnLayoutListener(onGlobalLayoutListener);
                }
            });
        }
    };


    /**
     * Set when the recorder reaches its time limit and reset in onRecordSuccess.
     */
    private boolean isMaxRecorder = false;
    /**
     * Url of the uploaded voice note, sent as speechEvaluation. Empty means there is no voice
     * note, and playAudioFile plays only when it is set.
     */
    private String audioUrl = "";
    /**
     * Seconds elapsed in the current recording. audioTime advances it, and onEndAudioRecord resets
     * it to 0.
     */
    private int audioTimeLong = 0;

    private void setListener() {
        ivTopBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Song 1 is always checked, and songs 2 and 3 only while they are visible. After trimming,
        // a title must be 2–30 characters and an evaluation 10–300. A 1-character title or a
        // 9-character evaluation stops the submit with a toast before anything is sent.
        tvSubmitEvaluate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                String evaluate = etSong1Evaluate.getText().toString().trim();
                String song1 = etSong1.getText().toString().trim();
                if (StringUtil.checkNull(song1)) {
                    showToast("请填写练习曲目");
                    return;
                } else if (song1.length() < 2) {
                    showToast("曲目至少输入2个字");
                    return;
                } else if (song1.length() > 30) {
                    showToast("曲目至多输入30个字");
                    return;
                }
                if (StringUtil.checkNull(evaluate)) {
                    showToast("请填写问题与建议");
                    return;
                } else if (evaluate.length() < 10) {
                    showToast("问题或建议至少输入10个字");
                    return;
                } else if (evaluate.length() > 300) {
                    showToast("问题或建议至多输入300个字");
                    return;
                }
                if (etSong2.getVisibility() == View.VISIBLE) {
                    String song2 = etSong2.getText().toString().trim();
                    String evaluate2 = etSong2Evaluate.getText().toString().trim();
                    if (StringUtil.checkNull(song2)) {
                        showToast("请填写练习曲目");
                        return;
                    } else if (song2.length() < 2) {
                        showToast("曲目至少输入2个字");
                        return;
                    } else if (song2.length() > 30) {
                        showToast("曲目至多输入30个字");
                        return;
                    }
                    if (StringUtil.checkNull(evaluate2)) {
                        showToast("请填写问题与建议");
                        return;
                    } else if (evaluate2.length() < 10) {
                        showToast("问题或建议至少输入10个字");
                        return;
                    } else if (evaluate2.length() > 300) {
                        showToast("问题或建议至多输入300个字");
                        return;
                    }
                }

                if (etSong3.getVisibility() == View.VISIBLE) {
                    String song3 = etSong3.getText().toString().trim();
                    String evaluate3 = etSong3Evaluate.getText().toString().trim();
                    if (StringUtil.checkNull(song3)) {
                        showToast("请填写练习曲目");
                        return;
                    } else if (song3.length() < 2) {
                        showToast("曲目至少输入2个字");
                        return;
                    } else if (song3.length() > 30) {
                        showToast("曲目至多输入30个字");
                        return;
                    }
                    if (StringUtil.checkNull(evaluate3)) {
                        showToast("请填写问题与建议");
                        return;
                    } else if (evaluate3.length() < 10) {
                        showToast("问题或建议至少输入10个字");
                        return;
                    } else if (evaluate3.length() > 300) {
                        showToast("问题或建议至多输入300个字");
                        return;
                    }
                }
                performanceStr = getclassPerformance();//根据情况获取本课表现的字符串

                if (TextUtils.isEmpty(performanceStr)) {
                    showToast("本课表现请填写3-9个词");
                    return;
                }
                //根据空格去分割字符
                if (!TextUtils.isEmpty(performanceStr)) {
                    // The words are counted by splitting on single spaces. Java's split drops
                    // trailing empty pieces, so "a b c " gives 3. Fewer than 3 or more than 9
                    // stops the submit, and a custom word with an inner space counts as two.
                    if (performanceStr.contains(" ")) {
                        String splitStr[] = performanceStr.split(" ");
                        if (splitStr.length < 3 || splitStr.length > 9) {
                            showToast("本课表现请填写3-9个词");
                            return;
                        }
                    } else {
                        showToast("本课表现请填写3-9个词");
                        return;
                    }
                }
                // Reached only when every check passes. saveEvaluate disables the button until the
                // request answers.
                saveEvaluate();
            }
        });
        // Press-and-hold control with two roles. Before a voice note is uploaded, pressing shows
        // the timer popup and starts recording, releasing completes the recording and a cancel
        // discards it. After upload, a press plays the recording unless playback is already
        // running. Returning true keeps the gesture, so up and cancel events arrive here.
        tvAudioState.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // The popup is shown before the recorder is created. onEndAudioRecord
                        // writes to the popup's text view, which exists only once the popup has
                        // been built.
                        if (!isSumbitAudio) {
                            showAudioPopupWindow();
                            initAudioRecord();
                            onStartAudioRecord();
                        } else {//点击播放音频
                            if (!isPlaying) {
                                playAudioFile();
                            } else {
                                ToastUtil.getInstance().showToast(EvaluateClassActivity.this, "正在播放！");
                            }
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        if (!isSumbitAudio) {
                            onEndAudioRecord(false);
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:

                        break;
                    case MotionEvent.ACTION_CANCEL:
                        if (!isSumbitAudio) {
                            onEndAudioRecord(true);
                        }
                        break;
                }
                return true;
            }
        });

        // Returns the control to recording mode. The local file is deleted and audioUrl cleared,
        // so the next submit sends an empty speechEvaluation and the next press records again.
        imgAudioDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {//语音评价删除执行的操作
                tvAudioState.setText("按住语音评价");
                imgAudioDelete.setVisibility(View.GONE);
                isSumbitAudio = false;
                if (audioFile != null) {
                    audioFile.delete();
                    audioFile = null;
                }
                isPlaying = false;
                stopAudioAninamtion();
                audioUrl = "";
            }
        });
    }

    /**
     * Each grid starts with only the add tile and uses three columns. Each adapter gets its song
     * number as tag and holds references to the activity's lists, so changes made elsewhere show
     * after a notify call.
     */
    private void initRecyclerView() {
        stringList1.add("add+");
        stringList2.add("add+");
        stringList3.add("add+");
        //三列网格布局
        GridLayoutManager layoutManager1 = new GridLayoutManager(this, 3);
        recyclerview_song1.setLayoutManager(layoutManager1);
        adapter1 = new Adapter1(stringList1, 1, urlList1);
        recyclerview_song1.setAdapter(adapter1);

        GridLayoutManager layoutManager2 = new GridLayoutManager(this, 3);
        recyclerview_song2.setLayoutManager(layoutManager2);
        adapter2 = new Adapter1(stringList2, 2, urlList2);
        recyclerview_song2.setAdapter(adapter2);

        GridLayoutManager layoutManager3 = new GridLayoutManager(this, 3);
        recyclerview_song3.setLayoutManager(layoutManager3);
        adapter3 = new Adapter1(stringList3, 3, urlList3);
        recyclerview_song3.setAdapter(adapter3);

        // One picker popup serves all three grids. The tile that opened it has already stored its
        // song number in outRecyTag, which decides which grid the cropped photo joins.
        mHeaderPopWindow = new HeaderPopWindow(this, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //创建隐式意图对象

                //跳转到本地图库去选相片
                Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                // Album pick: the chosen image's content uri comes back in onActivityResult under
                // REQEST_CODE_ALBUM.
                Intent mIntent = new Intent(Intent.ACTION_PICK, uri);
                //执行打开相册的意图
                startActivityForResult(mIntent, REQEST_CODE_ALBUM);
                mHeaderPopWindow.dismiss();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //创建隐式意图对象
                Intent mIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                //启动摄像头时,判断Android N 中私有目录无法对外应用暴露,
                if (mIntent.resolveActivity(getPackageManager()) != null) {
                    // The output file is set only when the RentPiano directory exists. From API 24
                    // the camera gets a FileProvider uri with write permission, since a plain file
                    // uri cannot be shared with another app there. Older versions get a file uri.
                    if (Build.VERSION.SDK_INT >= 24) {
                        if (FilePathUtil.isExists("RentPiano")) {
                            fileName = System.currentTimeMillis() + ".jpg";
                            File f = new File(FilePathUtil.SDPATH + File.separator + "RentPiano" + File
                                    .separator + fileName);
                            Uri uri = FileProviderUri.getFileProviderUri(EvaluateClassActivity.this, f);
                            FileProviderUtils.grantUriPermission(EvaluateClassActivity.this, mIntent, uri);
                            mIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                            // 增加写权限
                            mIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        }
                    } else {
                        if (FilePathUtil.isExists("RentPiano")) {
                            fileName = System.currentTimeMillis() + ".jpg";
                            mIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(FilePathUtil.SDPATH +
                                    File.separator + "RentPiano" + File.separator + fileName)));
                        }
                    }
                }
                //执行打开相机的意图
                startActivityForResult(mIntent, REQEST_CODE_CAMERA);
                // The camera starts even when no output was set, and onActivityResult still builds
                // its path from fileName.
                mHeaderPopWindow.dismiss();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mHeaderPopWindow.dismiss();
            }
        });
    }

    /**
     * 通过重写该方法。来获取选中相册或者相机里面的图片
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //如果返回码是 -1,则证明请求成功
        if (resultCode == RESULT_OK) {
            // Camera and album results only start a crop at size 300. The crop result is what adds
            // a photo to a grid and starts its upload. Results other than RESULT_OK change
            // nothing.
            switch (requestCode) {
                case REQEST_CODE_CAMERA:
                    filePath = null;
                    //去默认的目录下获取图片
                    filePath = FilePathUtil.SDPATH + File.separator + "RentPiano" + File.separator + fileName;
                    // Reuses fileName from the camera listener, so this path matches the file the
                    // camera was told to write.
                    startPhotoZoom(Uri.fromFile(new File(filePath)), 300);
                    break;
                case REQEST_CODE_ALBUM:
                    //获取选中图片的路径
                    filePath = null;
                    if (data != null) {
                        // The file path is read from the DATA column, and the last row wins.
                        Uri uri = data.getData();
                        Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA},
                                null, null, null);
                        if (cursor != null && cursor.moveToFirst()) {
                            do {
                                filePath = cursor.getString(cursor.getColumnIndex("_data"));
                            } while (cursor.moveToNext());
                        }
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                    // Without a file path there is nothing to crop.
                    if (filePath == null) {
                        break;
                    }
                    startPhotoZoom(Uri.fromFile(new File(filePath)), 300);
                    break;
                case PHOTO_REQUEST_CUT:
                    // The crop wrote to the temp file chosen in startPhotoZoom, so that file
                    // becomes the photo's path.
                    filePath = mTempCropFile.getAbsolutePath();
                    if (outRecyTag == 1) {
                        // The photo is appended and then the "add+" tile is moved back to the end
                        // while the list holds at most 4 entries. Photos accumulate as [p1,add+],
                        // [p1,p2,add+], [p1,p2,p3,add+]. A fourth photo makes 5 entries, so the
                        // tile is dropped and the list caps at 4 photos.
                        // Each photo keeps an empty url slot at its own index until its upload
                        // answers, so deleting a photo removes its own url.
                        stringList1.add(filePath);
                        urlList1.add("");
                        if (stringList1.size() <= 4) {
                            if (stringList1.contains("add+")) {
                                stringList1.remove("add+");
                            }
                            stringList1.add("add+");
                        } else {
                            stringList1.remove("add+");
                        }
                        adapter1.notifyDataSetChanged();
                    } else if (outRecyTag == 2) {
                        stringList2.add(filePath);
                        urlList2.add("");
                        if (stringList2.size() <= 4) {
                            if (stringList2.contains("add+")) {
                                stringList2.remove("add+");
                            }
                            stringList2.add("add+");
                        } else {
                            stringList2.remove("add+");
                        }
                        adapter2.notifyDataSetChanged();
                    } else if (outRecyTag == 3) {
                        stringList3.add(filePath);
                        urlList3.add("");
                        if (stringList3.size() <= 4) {
                            if (stringList3.contains("add+")) {
                                stringList3.remove("add+");
                            }
                            stringList3.add("add+");
                        } else {
                            stringList3.remove("add+");
                        }
                        adapter3.notifyDataSetChanged();
                    }
                    // An empty path skips the upload and only shows a toast.
                    if (!TextUtils.isEmpty(filePath)) {
                        // The upload result comes back through its own callback, which files the
                        // url in the slot of this photo of this song.
                        mFileUploadModel.putCallback(FileUploadModel.FileUploadCallback.class, uploadCallback(outRecyTag, filePath));
                        // The upload carries the user id from CaiboSetting along with fixed
                        // descriptive fields.
                        mFileUploadModel.upFileWithParameter(filePath, CaiboSetting.getStringAttr("user_id"),
                                "pl_user", "Android", "柚子练琴", "教师形象展示");
                    } else {
                        ToastUtil.getInstance().showToast(this, "图片路径不能为空");
                    }
                    break;
            }
        }
    }

    /**
     * 剪切图片
     *
     * @param uri
     * @param size
     */
    private void startPhotoZoom(Uri uri, int size) {
        // Launches the system crop activity on the image. It asks for the result to be written to
        // a new temp file under UPLOAD_CACHE rather than returned as data, with output width and
        // height both taken from the screen width.
        Intent mIntent = new Intent("com.android.camera.action.CROP");
        // From API 24 the source is wrapped again as a FileProvider uri built from filePath, with
        // read and write grants, so the crop app can open it.
        if (Build.VERSION.SDK_INT >= 24) {
            Uri finalureUri = FileProviderUri.getFileProviderUri(this, new File(filePath));
            FileProviderUtils.grantUriPermission(this, mIntent, uri);
            mIntent.setDataAndType(finalureUri, "image/*");
            mIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            mIntent.setDataAndType(uri, "image/*");
        }
        // crop为true是设置在开启的intent中设置显示的view可以剪裁
        mIntent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        mIntent.putExtra("aspectX", 1);
        mIntent.putExtra("aspectY", 0.75);
        // outputX,outputY 是剪裁图片的宽高
        mIntent.putExtra("outputX", ScreenUtils.getScreenWidth(this));
        mIntent.putExtra("outputY", ScreenUtils.getScreenWidth(this));
        mIntent.putExtra("return-data", false);
        mIntent.putExtra("scale", false);
        mIntent.putExtra("noFaceDetection", true);
        // The output target is a fresh file from getTempCropFile, which also records it in
        // mTempCropFile for the PHOTO_REQUEST_CUT result.
        if (Build.VERSION.SDK_INT >= 24) {
            Uri finalureUri = FileProviderUri.getFileProviderUri(this, getTempCropFile());
            mIntent.putExtra("output", finalureUri);
            FileProviderUtils.grantUriPermission(this, mIntent, finalureUri);
            mIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            mIntent.putExtra("output", Uri.fromFile(getTempCropFile()));
        }
        startActivityForResult(mIntent, PHOTO_REQUEST_CUT);
    }

    private File getTempCropFile() {
        mTempCropFile = getTempMediaFile();
        return mTempCropFile;
    }

    /**
     * Returns null when external storage is not mounted. Otherwise it returns a timestamped path,
     * image<millis>.jpg, inside UPLOAD_CACHE under the storage root.
     */
    public File getTempMediaFile() {
        File file = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            String sdPath = getTempMediaFileName();
            file = new File(sdPath);
        }
        return file;
    }

    public String getTempMediaFileName() {
        return getParentPath() + "image" + System.currentTimeMillis() + ".jpg";
    }

    /**
     * Makes sure the cache directory exists before a file name under it is handed out.
     */
    private String getParentPath() {
        String sdPath = Environment.getExternalStorageDirectory() + File.separator + ROOT_NAME + File.separator;
        mkdirs(sdPath);
        return sdPath;
    }

    /**
     * True only when the directory was missing and is now created. An existing directory and a
     * failed create both give false, and getParentPath ignores the result.
     */
    public boolean mkdirs(String path) {
        File f = new File(path);
        if (!f.exists()) {
            if (f.mkdirs()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Grid adapter shared by the three songs. Entries are image paths, and the "add+" entry is
     * drawn as the add tile. recyTag names the song, and urlList is the matching url list, which
     * the delete handler keeps index-aligned with the photo entries.
     */
    private class Adapter1 extends RecyclerView.Adapter<AdapterViewHolder> {
        private List<String> stringList;
        public int recyTag = 0;
        public TextView item_img_count;
        private List<String> urlList;//能显示在列表上的url

        public Adapter1(List<String> stringList, int recyTag, List<String> urlList) {
            this.recyTag = recyTag;
            this.stringList = stringList;
            this.urlList = urlList;
        }

        @Override
        public AdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with a null parent, so the root layout params of the item layout are not
            // applied.
            View inflate = LayoutInflater.from(EvaluateClassActivity.this).inflate(R.layout.item_evaluate_img, null);
            AdapterViewHolder adapterViewHolder = new AdapterViewHolder(inflate);
            item_img_count = adapterViewHolder.itemView.findViewById(R.id.item_img_count);
            return adapterViewHolder;
        }

        @Override
        public void onBindViewHolder(final AdapterViewHolder holder, final int position) {
            // The tile shows the photo count out of 4. With two photos plus the tile the list has
            // 3 entries and shows 2/4, and with only the tile it shows 添加图片. Tapping it stores
            // this grid's tag in outRecyTag before opening the picker popup.
            if (stringList.get(position).contains("add+")) {
                holder.item_img.setImageResource(R.drawable.ic_evaluate_take_photo);
                holder.item_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        outRecyTag = recyTag;
                        if (stringList.size() > 0) {
                            if (stringList.get(position).contains("add+")) {
                                mHeaderPopWindow.show(recyclerview_song1);
                            }
                        }
                    }
                });
                holder.item_delete.setVisibility(View.GONE);//这里只控制最后一个item的事件绑定以及显示，其余item显示的为自己的图档。
                holder.item_img_count.setVisibility(View.VISIBLE);
                if (stringList.size() >= 2) {
                    holder.item_img_count.setText((stringList.size() - 1) + "/4");
                } else {
                    holder.item_img_count.setText("添加图片");
                }
            } else {
                // Photo entries load from their local path with rounded corners and show a delete
                // button.
                holder.item_img_count.setVisibility(View.GONE);
                RequestOptions requestOptions = new RequestOptions().error(R.drawable.ic_evaluate_take_photo)
                        .placeholder(R.drawable.ic_evaluate_take_photo);
                Glide.with(EvaluateClassActivity.this).asBitmap().load(stringList.get(position)).apply(requestOptions).apply(RequestOptions
                        .bitmapTransform(new RoundedCorners(8))).into(holder.item_img);
                holder.item_delete.setVisibility(View.VISIBLE);
                // Deleting keeps the tile rule. If the tile is present the photo is just removed,
                // so [p1,p2,add+] becomes [p2,add+]. If the grid was full at four photos, the
                // photo is removed and the tile appended, so deleting p2 from [p1,p2,p3,p4] gives
                // [p1,p3,p4,add+]. The closing notifyDataSetChanged rebinds every item, so each
                // listener gets its current position.
                holder.item_delete.setOnClickListener(new View.OnClickListener() {//删除事件
                    @Override
                    public void onClick(View view) {
                        if (stringList.contains("add+")) {
                            // urlList is index-aligned with the photo entries, so
                            // the same position is removed from both lists.
                            if (urlList.size() > 0) {//当urlList删除图片后，对应stringList相同的下标也要删除。

                                urlList.remove(position);
                            }
                            stringList.remove(position);
                            notifyItemRemoved(position);
                            notifyDataSetChanged();
                        } else {
                            if (urlList.size() > 0) {//当urlList删除图片后，对应stringList相同的下标也要删除。
                                urlList.remove(position);
                            }
                            stringList.remove(position);
                            notifyItemChanged(position);
                            stringList.add("add+");
                            notifyItemInserted(position);
                            notifyDataSetChanged();
                        }
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            return stringList.size();
        }
    }

    /**
     * Holds the three views of one grid item: the image, the count label and the delete button.
     */
    private class AdapterViewHolder extends RecyclerView.ViewHolder {
        public ImageView item_img;
        public TextView item_img_count;
        public ImageView item_delete;

        public AdapterViewHolder(View itemView) {
            super(itemView);
            item_img = itemView.findViewById(R.id.item_img);
            item_img_count = itemView.findViewById(R.id.item_img_count);
            item_delete = itemView.findViewById(R.id.item_delete);
        }
    }

    /**
     * Set by a grid tile tap (1–3) or by onRecordSuccess (4). uploadCallback copies its value when
     * an upload starts.
     */
    private int outRecyTag;//语音上传和回调标志位，不等于4就当作图片上面传回调处理。
    /**
     * Becomes true only on a successful audio upload and false again when the voice note is
     * deleted. It switches the audio control between recording and playing.
     */
    private boolean isSumbitAudio;//语音评价是否已上传
    /**
     * True from playback start until completion. A press in that time only shows a toast.
     */
    private boolean isPlaying;

    /**
     * A callback for one upload: the tag and the photo it was sent for, so a result is filed where
     * the upload began even if another song's tile or the recording was used meanwhile.
     */
    private FileUploadModel.FileUploadCallback uploadCallback(final int outRecyTag, final String filePath) {
        return new FileUploadModel.FileUploadCallback() {
            @Override
            public void fileUploadSuccess(Response<UploadImageBean> response) {
                // Success needs HTTP 200, body code 0000 and a non-empty url. The url then fills
                // the slot at the photo's current index, found again by its path, so deletions
                // that shifted positions do not misplace it. For tag 4 it becomes the voice url
                // and the control switches to playback.
                if (response.code() == 200 && "0000".equals(response.body().getCode())) {
                    String url = response.body().getData();
                    if (!TextUtils.isEmpty(url)) {
                        // A photo deleted while it was uploading has no slot left.
                        if (outRecyTag == 1 && stringList1.contains(filePath)) {
                            urlList1.set(stringList1.indexOf(filePath), url);
                        }
                        if (outRecyTag == 2 && stringList2.contains(filePath)) {
                            urlList2.set(stringList2.indexOf(filePath), url);
                        }
                        if (outRecyTag == 3 && stringList3.contains(filePath)) {
                            urlList3.set(stringList3.indexOf(filePath), url);
                        }
                        if (outRecyTag == 4) {
                            audioUrl = url;
                            isSumbitAudio = true;
                            showAudioHasTv(true);
                        }
                    }
                } else {
                    // A rejected photo upload is removed from its grid. A rejected audio upload
                    // only shows a toast, and since isSumbitAudio stays false the control stays in
                    // recording mode.
                    if (outRecyTag < 4) {
                        Toast.makeText(EvaluateClassActivity.this, "上传图像" + response.message() +
                                "错误代码是：" + response.code(), Toast.LENGTH_SHORT).show();
                        removeFailedPhoto(outRecyTag, filePath);
                    } else {
                        Toast.makeText(EvaluateClassActivity.this, "上传语音" + response.message() +
                                "错误代码是：" + response.code(), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void fileUploadFailed() {
                if (outRecyTag < 4) {
                    Toast.makeText(EvaluateClassActivity.this, "上传图像失败", Toast.LENGTH_SHORT).show();
                    removeFailedPhoto(outRecyTag, filePath);
                } else {
                    Toast.makeText(EvaluateClassActivity.this, "上传语音失败", Toast.LENGTH_SHORT).show();
                }
            }
        };
    }

    /** Takes a photo whose upload failed out of its song, with its url slot, so it is not sent without a url. */
    private void removeFailedPhoto(int tag, String filePath) {
        // Any tag other than 1 or 2 picks song 3, and callers pass only photo tags 1–3. The path
        // is looked up again because positions may have shifted since the upload began. A photo
        // already deleted gives -1 and nothing changes.
        Adapter1 adapter = tag == 1 ? adapter1 : tag == 2 ? adapter2 : adapter3;
        int position = adapter.stringList.indexOf(filePath);
        if (position >= 0) {
            adapter.stringList.remove(position);
            adapter.urlList.remove(position);
            restoreAddTile(adapter.stringList, adapter);
        }
    }
    private File audioFile;
    /**
     * Started from onRecordStart, it re-posts itself every second and updates the popup text while
     * the count is below 60. It runs until an end, fail, cancel or max-time callback removes it,
     * or until onDestroy clears the handler.
     */
    private Runnable audioTime = new Runnable() {
        @Override
        public void run() {
            //每秒刷新一次已录音的时长
            audioTimeLong = audioTimeLong + 1;
            if (audioTimeLong < 60) {
                pop_time_tv.setText("语音时长请限制到60s以内" + "(" + audioTimeLong + "s)");
            }
            uiHandler.postDelayed(audioTime, 1000);
        }
    };
    private MediaPlayer mediaPlayer;

    protected AudioRecorder audioMessageHelper;


    /**
     * Created on the first press and reused after that. It records AAC and reports to this
     * activity's record callbacks.
     */
    private void initAudioRecord() {
        if (audioMessageHelper == null) {
            audioMessageHelper = new AudioRecorder(this, RecordType.AAC, 60, this);
        }
    }

    //开始录音-----------------------
    private void onStartAudioRecord() {
        // Keeps the screen on while recording, and onEndAudioRecord clears the flag.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams
                .FLAG_KEEP_SCREEN_ON);
        audioMessageHelper.startRecord();
    }

    //录音结束

    private void onEndAudioRecord(boolean cancel) {
        // Called on release, on cancel and from onPause. With cancel true the recorder is asked to
        // discard the recording. Either way the timer stops, the popup closes, and its text and
        // counter reset for the next press.
        getWindow().setFlags(0, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        audioMessageHelper.completeRecord(cancel);
        uiHandler.removeCallbacks(audioTime);
        dismissAudioPopupWindow();
        pop_time_tv.setText("语音时长请限制到60s以内");
        audioTimeLong = 0;
    }

    /**
     * The counter starts only when the recorder reports that recording has begun.
     */
    @Override
    public void onRecordStart(File audioFile, RecordType recordType) {
        //录音开始的callback
        uiHandler.post(audioTime);
    }

    @Override
    public void onRecordSuccess(File audioFile, long l, RecordType recordType) {
        //录音成功的
        if (isMaxRecorder) {
            isMaxRecorder = false;
        }
        // The recording file is kept for local playback and for deletion. The upload result
        // decides whether the control switches to playback.
        this.audioFile = audioFile;
        uiHandler.removeCallbacks(audioTime);
        // Tag 4 routes the upload result to the audio branch of its callback instead of a photo
        // list.
        outRecyTag = 4;
        // The callback captures tag 4 and no path, since the audio branch uses neither photo list.
        mFileUploadModel.putCallback(FileUploadModel.FileUploadCallback.class, uploadCallback(outRecyTag, null));
        mFileUploadModel.upAudioFileWithParameter(audioFile.getAbsolutePath(), CaiboSetting.getStringAttr("user_id"),
                "pl_user", "Android", "柚子练琴", "教师评价语音");
    }

    @Override
    public void onRecordFail() {
        //录音失败的回调

        uiHandler.removeCallbacks(audioTime);
    }

    @Override
    public void onRecordCancel() {
        //录音取消的回调
        uiHandler.removeCallbacks(audioTime);
    }


    @Override
    public void onRecordReady() {
        //录音准备状态的回调
    }

    /**
     * At the limit the timer stops and the recorder is asked to end the recording through
     * handleEndRecord.
     */
    @Override
    public void onRecordReachedMaxTime(int i) {
        //录音达到最大时长的回调

        isMaxRecorder = true;
        uiHandler.removeCallbacks(audioTime);
        audioMessageHelper.handleEndRecord(true, i);
    }

    /**
     * Builds the timer popup once: full size, not focusable, and closed by outside touches. On API
     * 26 and 27 its window type is set to an application panel. Measuring with unspecified specs
     * gives the content's natural size, which showAudioPopupWindow uses to place it.
     */
    private void initAudioTimePopupWindow() {
        View audioTimeView = getLayoutInflater().inflate(R.layout.pop_eva_time_layout, null);
        timePopupWindow = new PopupWindow(audioTimeView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams
                .MATCH_PARENT, true);
        timePopupWindow.setAnimationStyle(R.style.CommonDialogStyle);
        timePopupWindow.setBackgroundDrawable(new BitmapDrawable());
        timePopupWindow.setFocusable(false);
        timePopupWindow.setOutsideTouchable(true);
        timePopupWindow.setContentView(audioTimeView);
        pop_time_tv = audioTimeView.findViewById(R.id.pop_time_tv);
        if (Build.VERSION.SDK_INT == 26) {//悬浮窗在android8.0上处理
            timePopupWindow.setWindowLayoutType(WindowManager.LayoutParams.TYPE_APPLICATION_PANEL);
        }
        if (Build.VERSION.SDK_INT == 27) {//悬浮窗在android8.1上处理
            timePopupWindow.setWindowLayoutType(WindowManager.LayoutParams.TYPE_APPLICATION_PANEL);
        }
        audioTimeView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);//系统会使用该对象的大小作为width和height来measure，测量该控件的大小
        heightPop = audioTimeView.getMeasuredHeight();//获取到高度和宽度信息了
        widthPop = audioTimeView.getMeasuredWidth();
    }

    //展示语音评价的PopupWindow
    private void showAudioPopupWindow() {
        if (timePopupWindow == null) {
            initAudioTimePopupWindow();
        }
        int[] location = new int[2];
        audio_rl.getLocationOnScreen(location);//传进来的控件的top位置
        // Centred over audio_rl and placed just above it. With audio_rl at screen x=0, width 1080
        // and content width 400, x = 0 + 540 − 200 = 340, and y is audio_rl's top minus the
        // content height.
        timePopupWindow.showAtLocation(audio_rl, Gravity.NO_GRAVITY, location[0] + audio_rl.getWidth() / 2 - widthPop /
                2, location[1] - heightPop);
    }

    private void dismissAudioPopupWindow() {
        if (timePopupWindow != null && timePopupWindow.isShowing()) {
            timePopupWindow.dismiss();
        }
    }

    /**
     * Only the true case changes the view. Deleting the voice note resets the text in its own
     * click handler.
     */
    private void showAudioHasTv(boolean hasAudio) {
        if (hasAudio) {
            tvAudioState.setText("播放语音评价");
            imgAudioDelete.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A new player is made for each playback and plays the local recording. Playback is gated on
     * audioUrl, so only an uploaded voice note plays. The completion listener releases the player,
     * clears isPlaying and stops the animation.
     */
    private void playAudioFile() {
        playAudioAnimation();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        if (!TextUtils.isEmpty(audioUrl)) {
            try {
                mediaPlayer.setDataSource(audioFile.getAbsolutePath());
                mediaPlayer.prepare();
                mediaPlayer.start();
                isPlaying = true;
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        isPlaying = false;
                        if (mediaPlayer != null) {
                            mediaPlayer.release();
                        }
                        stopAudioAninamtion();
                        ToastUtil.getInstance().showToast(EvaluateClassActivity.this, "播放完成！");
                    }
                });
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Releases the last player on destroy. Setting the field to null makes a second call do
     * nothing.
     */
    private void destroyMediaPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * The view is shown either way. Only when its background is already an AnimationDrawable is it
     * replaced with a fresh copy of the animation list and started.
     */
    private void playAudioAnimation() {
        imgPlayAudioState.setVisibility(View.VISIBLE);
        if (imgPlayAudioState.getBackground() instanceof AnimationDrawable) {
            AnimationDrawable animationDrawable = (AnimationDrawable) getResources().getDrawable(R.drawable
                    .eva_audio_animation_list);
            imgPlayAudioState.setBackground(animationDrawable);
            animationDrawable.start();
        }
    }


    /**
     * Hides the indicator, swapping the background the same way playAudioAnimation does.
     */
    private void stopAudioAninamtion() {
        imgPlayAudioState.setVisibility(View.GONE);
        if (imgPlayAudioState.getBackground() instanceof AnimationDrawable) {
            AnimationDrawable animationDrawable = (AnimationDrawable) getResources().getDrawable(R.drawable
                    .eva_audio_animation_list);
            imgPlayAudioState.setBackground(animationDrawable);
            animationDrawable.stop();
        }
    }

    //提交评价
    private void saveEvaluate() {
        // The button stays disabled while a request is pending. Every answer path re-enables it,
        // as does the early return for pending uploads. onReLogin leaves it disabled until
        // onReLoginFailed or the retried request answers.
        if (tvSubmitEvaluate != null) {
            tvSubmitEvaluate.setEnabled(false);
        }
        mOrderModel.putCallback(OrderModel.OnOrderCallback.class,
                new OrderModel.OnOrderCallback() {
                    @Override
                    public void onSuccess(Object object) {//请求执行成功
                        if (tvSubmitEvaluate != null) {
                            tvSubmitEvaluate.setEnabled(true);
                        }
                        showToast("提交成功...");
                        finish();

                    }

                    @Override
                    public void onNetFailure(Call call, Throwable t) {//请求执行失败
                        if (tvSubmitEvaluate != null) {
                            tvSubmitEvaluate.setEnabled(true);
                        }
                        Toast.makeText(EvaluateClassActivity.this, "评论失败，请检查网络...", Toast.LENGTH_SHORT).show();

                    }

                    @Override
                    public void onError(String code, String msg) {//data解析异常或者请求的数据为空
                        if (tvSubmitEvaluate != null) {
                            tvSubmitEvaluate.setEnabled(true);
                        }
                        Toast.makeText(EvaluateClassActivity.this, msg, Toast.LENGTH_SHORT).show();

                    }

                    @Override
                    public void onReLogin() {//重新登录
                        CaiboSetting.autoLogin();
                    }
                });
        //组装订单Map对象
        HashMap<String, String> map = new HashMap<>();
        // The request is a flat string map, and each score is a bar's count as text.
        map.put("function", "plTeacherCommentHaveImg");
        map.put("score1", rbEvaluate1.getCountSelected() + "");
        map.put("score2", rbEvaluate2.getCountSelected() + "");
        map.put("score3", rbEvaluate3.getCountSelected() + "");
        map.put("score4", rbEvaluate4.getCountSelected() + "");

        map.put("commentTitle", etSong1.getText().toString());
        map.put("commentContent", etSong1Evaluate.getText().toString());
        map.put("commentTitle_1", etSong2.getText().toString());
        map.put("commentContent_1", etSong2Evaluate.getText().toString());
        map.put("commentTitle_2", etSong3.getText().toString());
        map.put("commentContent_2", etSong3Evaluate.getText().toString());
        // A photo still uploading has no url yet: the evaluation waits for it.
        if (urlList1.contains("") || urlList2.contains("") || urlList3.contains("")) {
            tvSubmitEvaluate.setEnabled(true);
            Toast.makeText(this, "图片尚未全部上传成功，请稍后重试", Toast.LENGTH_SHORT).show();
            return;
        }
        List<EvaluateUploadImageBean> imgList = new ArrayList<>();
        try {
            // The "add+" tiles are taken out first so that only real photos are counted and paired
            // with uploaded urls. They are put back once the photo list is built.
            if (stringList1.contains("add+")) {
                stringList1.remove("add+");
            }
            if (stringList2.contains("add+")) {
                stringList2.remove("add+");
            }
            if (stringList3.contains("add+")) {
                stringList3.remove("add+");
            }
            // Photos are numbered by song. The i-th photo of song 1 gets commentSort 11+i, of song
            // 2 21+i and of song 3 31+i, so the second photo of song 2 is 22 and four photos of
            // song 3 are 31–34.
            if (stringList1.size() > 0) {
                for (int i = 0; i < stringList1.size(); i++) {
                    EvaluateUploadImageBean uploadImageBean = new EvaluateUploadImageBean();
                    uploadImageBean.setCommentSort((11 + i) + "");
                    // This pairs the i-th photo of a song with urlListN.get(i): each url list
                    // holds one url per photo, in the same order.
                    uploadImageBean.setImgUrl(urlList1.get(i));
                    imgList.add(uploadImageBean);
                }
            }
            if (stringList2.size() > 0) {
                for (int i = 0; i < stringList2.size(); i++) {
                    EvaluateUploadImageBean uploadImageBean = new EvaluateUploadImageBean();
                    uploadImageBean.setCommentSort((21 + i) + "");
                    uploadImageBean.setImgUrl(urlList2.get(i));
                    imgList.add(uploadImageBean);
                }
            }
            if (stringList3.size() > 0) {
                for (int i = 0; i < stringList3.size(); i++) {
                    EvaluateUploadImageBean uploadImageBean = new EvaluateUploadImageBean();
                    uploadImageBean.setCommentSort((31 + i) + "");
                    uploadImageBean.setImgUrl(urlList3.get(i));
                    imgList.add(uploadImageBean);
                }
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
        // The tile comes back in any grid with fewer than 4 photos, and a full grid of 4 stays
        // without it, as in onActivityResult.
        restoreAddTile(stringList1, adapter1);
        restoreAddTile(stringList2, adapter2);
        restoreAddTile(stringList3, adapter3);
        // imageFileJson is sent only when at least one photo exists. It is a JSON array of beans,
        // each holding commentSort and imgUrl.
        if (imgList.size() > 0) {
            Gson gson = new Gson();
            String imageArrayStr = gson.toJson(imgList);
            map.put("imageFileJson", imageArrayStr);
        }
        if (!TextUtils.isEmpty(performanceStr)) {
            //去掉字符串末尾的空格

            if (performanceStr.contains(" ")) {
                // getclassPerformance ends every word with a space, so the last character is a
                // space and is cut off here. For example, "a b c " is sent as "a b c".
                map.put("classPerformance", TextUtils.equals(performanceStr.substring(performanceStr.length() - 1),
                        " ") ? performanceStr.substring(0, performanceStr.length() - 1) : "");
            } else {
                map.put("classPerformance", performanceStr);
            }
        }

        // Empty when no voice note was uploaded or after it was deleted.
        map.put("speechEvaluation", audioUrl);
        map.put("orderId", mOrderId);
        map.put("courseId", courseId);

        // The answer arrives through the OrderModel callback registered at the start of this
        // method.
        mOrderModel.studentEvaluate(map);
    }

    /**
     * Appends the add tile only when fewer than 4 entries remain and no tile is present, then
     * refreshes the grid. So [p1,p2,p3] becomes [p1,p2,p3,add+], while [p1,p2,p3,p4] stays as it
     * is.
     */
    private void restoreAddTile(List<String> stringList, Adapter1 adapter) {
        if (stringList.size() < 4 && !stringList.contains("add+")) {
            stringList.add("add+");
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * The relogin started by onReLogin ends here. The whole map is rebuilt from the current fields
     * and sent again.
     */
    @Override
    public void onReLoginSuccess() {
        saveEvaluate();
    }

    @Override
    public void onReLoginFailed() {
        tvSubmitEvaluate.setEnabled(true);
    }

    /**
     * Leaving the screen during a recording cancels it. audioMessageHelper is non-null only after
     * a press, and by then the popup text view that onEndAudioRecord uses exists.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (audioMessageHelper != null) {
            onEndAudioRecord(true);
        }
    }

    /**
     * Removes the timer and any other posted work, releases the recorder and the player, and
     * unregisters the relogin listener added in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        CaiboSetting.removeReloginListener(this);
        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
        }
        if (audioMessageHelper != null) {
            audioMessageHelper.destroyAudioRecorder();
            audioMessageHelper = null;
        }
        destroyMediaPlayer();
    }
}
