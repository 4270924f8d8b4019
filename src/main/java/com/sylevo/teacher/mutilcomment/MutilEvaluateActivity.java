/*
 * Builds a multi-piece lesson review form and submits it as one parameter map through OrderModel.
 * The form holds four star ratings, up to three titled text sections with up to four cropped
 * photos each, three to nine performance tag words, and an optional held-to-record voice clip.
 * Each photo goes from a grid's add tile through the source popup, the camera or album, and the
 * system crop screen to a FileUploadModel upload whose callback fills that photo's URL slot. The
 * outRecyTag field routes crop results and uploads to pieces 1 to 3, or to the audio as 4. Every
 * section keeps a path list and a URL list in step, and submission stops while any URL slot is
 * still empty.
 */
package com.sylevo.teacher.mutilcomment;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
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
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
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
import com.sylevo.teacher.mobileapi.beans.UploadImageBean;
import com.sylevo.teacher.mobileapi.core.OnReLoginCallback;
import com.sylevo.teacher.mobileapi.model.FileUploadModel;
import com.sylevo.teacher.mobileapi.model.OrderModel;
import com.sylevo.teacher.ui.activity.BaseActivity;
import com.sylevo.teacher.util.CaiboSetting;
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
 * 多曲形式点评
 */
public class MutilEvaluateActivity extends BaseActivity implements OnReLoginCallback, IAudioRecordCallback {

    /**
     * View fields are filled by ButterKnife.bind in onCreate, so none of them may be touched
     * before that call.
     */
    @BindView(R.id.toolbar_actionbar)
    Toolbar mToolbar;
    @BindView(R.id.iv_head)
    ImageView ivHead;
    //iv_score  综合分数
    @BindView(R.id.iv_score)
    TextView ivScore;
    @BindView(R.id.tv_course_name_time)
    TextView tvCourseNameTime;
    @BindView(R.id.tv_course_name_num)
    TextView tvCourseNameNum;
    @BindView(R.id.tv_course_date)
    TextView tvCourseDate;
    @BindView(R.id.tv_teacher_name)
    TextView tvTeacherName;
    @BindView(R.id.tv_evaluate_1)
    TextView tvEvaluate1;
    @BindView(R.id.tv_evaluate_2)
    TextView tvEvaluate2;
    @BindView(R.id.tv_evaluate_3)
    TextView tvEvaluate3;
    @BindView(R.id.tv_evaluate_4)
    TextView tvEvaluate4;
    //评价星星
    @BindView(R.id.rb_evaluate_1)
    MyRatingBar rbEvaluate1;
    @BindView(R.id.rb_evaluate_2)
    MyRatingBar rbEvaluate2;
    @BindView(R.id.rb_evaluate_3)
    MyRatingBar rbEvaluate3;
    @BindView(R.id.rb_evaluate_4)
    MyRatingBar rbEvaluate4;
    //评价情况
    @BindView(R.id.tv_evaluate_1_notice)
    TextView tvEvaluate1Notice;
    @BindView(R.id.tv_evaluate_2_notice)
    TextView tvEvaluate2Notice;
    @BindView(R.id.tv_evaluate_3_notice)
    TextView tvEvaluate3Notice;
    @BindView(R.id.tv_evaluate_4_notice)
    TextView tvEvaluate4Notice;
    //评论内容
    @BindView(R.id.et_song1)
    ContainsEmojiEditText etSong1;
    @BindView(R.id.et_song1_evaluate)
    ContainsEmojiEditText etSong1Evaluate;
    @BindView(R.id.et_song2)
    ContainsEmojiEditText etSong2;
    @BindView(R.id.et_song2_evaluate)
    ContainsEmojiEditText etSong2Evaluate;
    @BindView(R.id.et_song3)
    ContainsEmojiEditText etSong3;
    @BindView(R.id.et_song3_evaluate)
    ContainsEmojiEditText etSong3Evaluate;
    @BindView(R.id.et_song2_ll)
    LinearLayout et_song2_ll;
    @BindView(R.id.et_song3_ll)
    LinearLayout et_song3_ll;
    @BindView(R.id.tv_right_text)
    TextView tvRightText;
    //语音
    @BindView(R.id.tv_audio_state)
    TextView tvAudioState;
    @BindView(R.id.img_play_audio_state)
    ImageView imgPlayAudioState;
    @BindView(R.id.tv_submit_evaluate)
    TextView tvSubmitEvaluate;
    @BindView(R.id.img_audio_delete)
    ImageView imgAudioDelete;

    @BindView(R.id.scroll_view)
    NestedScrollView scrollView;
    @BindView(R.id.tv_add_evaluate)
    TextView tvAddEvaluate;
    @BindView(R.id.tv_top_center_title)
    TextView tvTopCenterTitle;
    @BindView(R.id.iv_top_back)
    ImageView ivTopBack;

    @BindView(R.id.tv_add_evaluate3)
    TextView tv_add_evaluate3;
    @BindView(R.id.tv_delete_evaluate)
    TextView tv_delete_evaluate;

    @BindView(R.id.recyclerview_song1)
    RecyclerView recyclerview_song1;
    @BindView(R.id.recyclerview_song2)
    RecyclerView recyclerview_song2;
    @BindView(R.id.recyclerview_song3)
    RecyclerView recyclerview_song3;

    //标签
    @BindView(R.id.ll_eva_label1)
    EvaluateLabelLinearLayout llEvaLabel1;
    @BindView(R.id.ll_eva_label2)
    EvaluateLabelLinearLayout llEvaLabel2;
    @BindView(R.id.ll_eva_label3)
    EvaluateLabelLinearLayout llEvaLabel3;
    @BindView(R.id.ll_eva_label4)
    EvaluateLabelLinearLayout llEvaLabel4;
    //自定义的标签布局
    @BindView(R.id.eva_label_edit)
    EvaluateEditLinearLayout eva_label_edit;

    //录制语音
    @BindView(R.id.audio_rl)
    RelativeLayout audio_rl;

    @BindView(R.id.ll_add_evaluate)
    LinearLayout ll_add_evaluate;

    /**
     * Space-separated performance words from the last getclassPerformance call; saveEvaluate reads
     * this field rather than recomputing it.
     */
    private String performanceStr = "";

    //recyclerview
    private List<String> stringList1 = new ArrayList<>();
    /**
     * Each stringList holds local image paths for one piece, plus at most one "add+" marker that
     * the adapter draws as the add-photo tile; initRecyclerView seeds every list with that marker.
     */
    private List<String> stringList2 = new ArrayList<>();
    private List<String> stringList3 = new ArrayList<>();

    /**
     * Server URLs matching the picked images by index: each crop adds an empty slot and a
     * successful upload overwrites it, so an empty entry means that image has not uploaded yet.
     */
    private List<String> urlList1 = new ArrayList<>();
    private List<String> urlList2 = new ArrayList<>();
    private List<String> urlList3 = new ArrayList<>();

    /**
     * The three adapters share one class but each is bound to its own pair of lists and its own
     * tag, 1 to 3, set in initRecyclerView.
     */
    private Adapter1 adapter1;
    private Adapter1 adapter2;
    private Adapter1 adapter3;

    /**
     * Which target the next crop result or upload belongs to: 1 to 3 for a piece's image grid, set
     * when its add tile is tapped, or 4 for the voice recording, set in onRecordSuccess.
     */
    private int outRecyTag;
    /**
     * Request codes told apart in onActivityResult; camera and album results both lead to a crop
     * request, and only PHOTO_REQUEST_CUT adds an image.
     */
    private final static int REQEST_CODE_CAMERA = 100;//启动相机标识
    private final static int REQEST_CODE_ALBUM = 101;//打开相册
    private final static int PHOTO_REQUEST_CUT = 102;//截图
    private final static String ROOT_NAME = "UPLOAD_CACHE";//缓存目录
    /**
     * Written by onActivityResult before startPhotoZoom, which builds its content URI on API 24+
     * from this field, not from its Uri argument, so the order matters.
     */
    private String filePath;//拍照或者相册里选择照片后的文件路径 结束压缩后为新的路径
    /**
     * Set only when the camera is launched and the target directory exists; the camera result
     * rebuilds the photo path from it.
     */
    private String fileName;//照相时保存图片的文件名

    /**
     * Replaced by getTempCropFile on every crop request, so the crop result always reads the file
     * created for the latest request.
     */
    private File mTempCropFile;//临时截图文件


    /**
     * Main-thread handler that drives the once-per-second recording timer; onDestroy clears all of
     * its pending callbacks.
     */
    private Handler uiHandler = new Handler();

    /**
     * The eight extras put here under these keys are read back by initData with the same keys, so
     * a key renamed on one side arrives as null on the other.
     */
    public static Intent getInstance(Context context, String littleClassDetailId, String headPortrait, String userName, String nickName, String classDay,
                                     String classStartTime, String classEndTime, String lastComment) {
        Intent _Intent = new Intent(context, MutilEvaluateActivity.class);
        _Intent.putExtra("littleClassDetailId", littleClassDetailId);
        _Intent.putExtra("headPortrait", headPortrait);
        _Intent.putExtra("userName", userName);
        _Intent.putExtra("nickName", nickName);
        _Intent.putExtra("classDay", classDay);
        _Intent.putExtra("classStartTime", classStartTime);
        _Intent.putExtra("classEndTime", classEndTime);
        _Intent.putExtra("lastComment", lastComment);
        return _Intent;
    }

    /**
     * The order matters: the layout must be set before ButterKnife.bind, and the bound views must
     * exist before initView builds adapters and initData wires the rating bars; setListener runs
     * last. Registering with CaiboSetting lets a re-login finish by resubmitting through
     * onReLoginSuccess, and onDestroy removes the registration.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mutil_evaluate);
        CaiboSetting.addReloginListener(this);
        ButterKnife.bind(this);
        initView();
        initData();
        setListener();
    }

    //添加曲目
    @OnClick(R.id.tv_add_evaluate3)
    void addEvaluate3() {
        // Shows the third piece and turns the shared add button into a delete button, so the next
        // doAddEvaluate click takes the "删除曲目" branch and removes piece 3.
        etSong3.setVisibility(View.VISIBLE);
        et_song3_ll.setVisibility(View.VISIBLE);
        tvAddEvaluate.setVisibility(View.VISIBLE);
        tvAddEvaluate.setText("删除曲目");
        ll_add_evaluate.setVisibility(View.GONE);
    }

    //删除第二个曲目
    @OnClick(R.id.tv_delete_evaluate)
    void deleteEvaluate() {
        // Hiding piece 2 alone does not discard its data, so its texts are cleared and its lists
        // reset to only the "add+" marker; otherwise the hidden images could still be sent, since
        // saveEvaluate reads all three lists whether a piece is visible or not.
        etSong2.setVisibility(View.GONE);
        et_song2_ll.setVisibility(View.GONE);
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
     * The button's visible label decides the action, so the label strings here must match those
     * set in addEvaluate3 and deleteEvaluate exactly. The layout listener added first scrolls the
     * page to the bottom after the change is laid out, then removes itself.
     */
    @OnClick(R.id.tv_add_evaluate)
    void doAddEvaluate() {
        //布局变化后滚动到底部
        scrollView.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
        if (TextUtils.equals(tvAddEvaluate.getText().toString(), "添加曲目")) {
            etSong2.setVisibility(View.VISIBLE);
            et_song2_ll.setVisibility(View.VISIBLE);
            etSong3.setVisibility(View.GONE);
            et_song3_ll.setVisibility(View.GONE);
            tvAddEvaluate.setVisibility(View.GONE);
            ll_add_evaluate.setVisibility(View.VISIBLE);
        } else if (TextUtils.equals(tvAddEvaluate.getText().toString(), "删除曲目")) {
            // The "删除曲目" branch acts only while piece 3 is visible and then clears piece 3 the
            // same way deleteEvaluate clears piece 2, showing the add/delete panel again.
            if (etSong3.getVisibility() == View.VISIBLE) {
                //删除点评3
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
     * Posting scrollTo defers the jump to the top until after the first layout pass; called
     * directly, it would run before the content had a size.
     */
    private void initView() {
        tvTopCenterTitle.setText("课后点评");
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        initRecyclerView();
        initLabel();
        //让scrollview 滚动到顶部
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.scrollTo(0, 0);
            }
        });
    }

    /**
     * Each label row gets three fixed words; getclassPerformance reads exactly children 0 to 2 of
     * each row, so the arrays must keep at least three entries.
     */
    private void initLabel() {
        //标签赋值
        llEvaLabel1.setStringList(new String[]{"运用自如", "概念清晰", "理解领会"});
        llEvaLabel2.setStringList(new String[]{"音准极佳", "读谱准确", "错音极少"});
        llEvaLabel3.setStringList(new String[]{"节奏感强", "时值正确", "速度稳定"});
        llEvaLabel4.setStringList(new String[]{"乐句清晰", "有歌唱性", "强弱明显"});
    }


    private String lastComment;
    private String nickName;
    private String classDay;
    private String classStartTime;
    private String classEndTime;

    /**
     * The map ties each rating bar to its index in listEvaluatNotice, which is how the shared
     * rating listener finds the text view to update; both collections must be filled before the
     * listener can fire.
     */
    private void initData() {
        littleClassDetailId = getIntent().getStringExtra("littleClassDetailId");
        headPortrait = getIntent().getStringExtra("headPortrait");
        userName = getIntent().getStringExtra("userName");
        nickName = getIntent().getStringExtra("nickName");
        classDay = getIntent().getStringExtra("classDay");
        classStartTime = getIntent().getStringExtra("classStartTime");
        classEndTime = getIntent().getStringExtra("classEndTime");
        lastComment = getIntent().getStringExtra("lastComment");

        mOrderModel = new OrderModel();
        mFileUploadModel = new FileUploadModel();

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

        // Every bar starts at five stars and shares one listener; the map's iteration order does
        // not matter because each bar is handled alone.
        Iterator<Map.Entry<MyRatingBar, Integer>> iterator = listRatingBar.entrySet().iterator();
        Map.Entry<MyRatingBar, Integer> entry;
        while (iterator.hasNext()) {
            entry = iterator.next();
            entry.getKey().setCountSelected(5);
            entry.getKey().setOnRatingChangeListener(mRatingChangeListener);
        }

        // An empty portrait URL skips Glide and shows the default head image; otherwise the same
        // image serves as placeholder and error fallback around a circle-cropped load.
        if(!TextUtils.isEmpty(headPortrait)) {
            RequestBuilder<Drawable> thumbnailRequest = Glide.with(this).load(headPortrait);
            RequestOptions options = new RequestOptions().placeholder(R.drawable.ic_head).error(R.drawable.ic_head);
            thumbnailRequest.apply(options).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(ivHead);
        } else {
            ivHead.setImageResource(R.drawable.ic_head);
        }
        tvTeacherName.setText(nickName);
        tvCourseNameTime.setText(classStartTime + "-" + classEndTime);
        tvCourseNameNum.setText("");
        tvCourseDate.setText(classDay);
    }

    /**
     * 获取学生课上表现
     */
    private String getclassPerformance() {
        // Tags are read column by column: child j of rows 1, 2, 3 and 4, then child j+1. With the
        // first tag of row 2 and the second of row 1 selected, the result is row 2's first word
        // followed by row 1's second word, each followed by a space. The method assumes each label
        // row has at least three children.
        boolean isSelected = false;
        StringBuilder stringBuilder = new StringBuilder("");
        for (int j = 0; j < 3; j++) {
            isSelected = llEvaLabel1.getChildAt(j).isSelected();
            if (isSelected) {
                stringBuilder.append(((TextView) llEvaLabel1.getChildAt(j)).getText().toString() + " ");
            }
            isSelected = llEvaLabel2.getChildAt(j).isSelected();
            if (isSelected) {
                stringBuilder.append(((TextView) llEvaLabel2.getChildAt(j)).getText().toString() + " ");
            }
            isSelected = llEvaLabel3.getChildAt(j).isSelected();
            if (isSelected) {
                stringBuilder.append(((TextView) llEvaLabel3.getChildAt(j)).getText().toString() + " ");
            }
            isSelected = llEvaLabel4.getChildAt(j).isSelected();
            if (isSelected) {
                stringBuilder.append(((TextView) llEvaLabel4.getChildAt(j)).getText().toString() + " ");
            }
        }
        //获取自定义标签内的子布局的值
        for (int i = 0; i < 5; i++) {//暂定5个自定义
            String text = "";
            EditText evaluateTv = (EditText) eva_label_edit.getChildAt(i);
            text = evaluateTv.getText().toString().trim();

            if (!TextUtils.isEmpty(text)) {
                stringBuilder.append(text + " ");
            }
        }

        performanceStr = stringBuilder.toString();
        return performanceStr;
    }

    /**
     * Keys are the four rating bars and values are 0 to 3, the index of each bar's caption in
     * listEvaluatNotice.
     */
    private HashMap<MyRatingBar, Integer> listRatingBar = null; //评分Rating
    private ArrayList<TextView> listEvaluatNotice = null; //评论提示
    /**
     * 当星星滑动的时候，改变文字内容
     */
    MyRatingBar.OnRatingChangeListener mRatingChangeListener = new MyRatingBar.OnRatingChangeListener() {
        // A count of 1 or 2 is pinned to 2 stars and captioned "尚可", so the lowest rating a bar
        // can hold after a change is 2; 0 changes no caption. The total score is five times the
        // sum of all four bars, for example 4+3+5+2 = 14 stars gives 70 points, and 100 at most.
        @Override
        public void onChange(View view, int count) {
            switch (count) {
                case 0:
                    break;
                case 1:
                case 2:
                    ((MyRatingBar) view).setCountSelected(2);
                    Integer index = listRatingBar.get(view);
                    listEvaluatNotice.get(index).setText("尚可");
                    break;
                case 3:
                    index = listRatingBar.get(view);
                    listEvaluatNotice.get(index).setText("良好");
                    break;
                case 4:
                    index = listRatingBar.get(view);
                    listEvaluatNotice.get(index).setText("优秀");
                    break;
                case 5:
                    index = listRatingBar.get(view);
                    listEvaluatNotice.get(index).setText("出色");
                    break;

            }
            ivScore.setText("综合分数: " + (5 * (rbEvaluate1.getCountSelected() + rbEvaluate2.getCountSelected() + rbEvaluate3.getCountSelected() + rbEvaluate4.getCountSelected())) + "分");
        }
    };

    /**
     * Added anew on each doAddEvaluate click and removed inside the posted runnable, so one click
     * causes one scroll to the bottom, after the views shown or hidden by that click are measured.
     */
    ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            scrollView.post(new Runnable() {
                @Override
                public void run() {
                    scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                    //只执行一次
                    scrollView.getViewTreeObserver().removeGlobalOnLayoutListener(onGlobalLayoutListener);
                }
            });
        }
    };


    private FileUploadModel mFileUploadModel;

    /**
     * A callback for one upload: the tag and the image it was sent for, so a result is filed where
     * the upload began even if another piece's tile or the recording was used meanwhile.
     */
    private FileUploadModel.FileUploadCallback uploadCallback(final int outRecyTag, final String filePath) {
        // The callback keeps the tag and path it was made with, so uploads finishing out of order
        // still land in their own lists; the image slot is looked up by path at answer time
        // because earlier tiles may have been deleted and shifted indexes.
        return new FileUploadModel.FileUploadCallback() {
            @Override
            public void fileUploadSuccess(Response<UploadImageBean> response) {
                // Success needs both HTTP 200 and the body code "0000"; any other pairing is
                // treated as a failure. An empty URL in a successful answer leaves the slot empty,
                // so a later submit is refused.
                if (response.code() == 200 && "0000".equals(response.body().getCode())) {
                    String imageUrl = response.body().getData();
                    if (!TextUtils.isEmpty(imageUrl)) {
                        // outRecyTag, as it was when the upload started, routes the result: 1 to
                        // 3 fill the image's slot in that piece's URL list, unless the image was
                        // deleted meanwhile, and 4 means the audio file.
                        if (outRecyTag == 1 && stringList1.contains(filePath)) {
                            urlList1.set(stringList1.indexOf(filePath), imageUrl);
                        }
                        if (outRecyTag == 2 && stringList2.contains(filePath)) {
                            urlList2.set(stringList2.indexOf(filePath), imageUrl);
                        }
                        if (outRecyTag == 3 && stringList3.contains(filePath)) {
                            urlList3.set(stringList3.indexOf(filePath), imageUrl);
                        }
                        if (outRecyTag == 4) {
                            audioUrl = imageUrl;
                            isSumbitAudio = true;
                            //显示播放ivew
                            showAudioHasTv(true);
                        }
                    }
                } else {
                    // Tags 1 to 3 are image uploads, whose failed file is removed from its grid; a
                    // failed voice upload leaves the recording in place but isSumbitAudio stays
                    // false, so the next press records again.
                    if (outRecyTag < 4) {
                        Toast.makeText(MutilEvaluateActivity.this, "上传图像" + response.message() + "错误代码是：" + response.code(), Toast.LENGTH_SHORT).show();
                        removeFailedImage(outRecyTag, filePath);
                    } else {
                        Toast.makeText(MutilEvaluateActivity.this, "上传语音" + response.message() + "错误代码是：" + response.code(), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void fileUploadFailed() {
                if (outRecyTag < 4) {
                    Toast.makeText(MutilEvaluateActivity.this, "上传图像失败", Toast.LENGTH_SHORT).show();
                    removeFailedImage(outRecyTag, filePath);
                } else {
                    Toast.makeText(MutilEvaluateActivity.this, "上传语音失败", Toast.LENGTH_SHORT).show();
                }
            }
        };
    }

    /** Takes an image whose upload failed out of its piece, with its URL slot, so it is not sent without a URL. */
    private void removeFailedImage(int tag, String filePath) {
        // Any tag other than 1 or 2 maps to adapter3; callers pass only image tags. Removing the
        // same index from both lists keeps paths and URL slots aligned, and the add tile is
        // restored if the grid has room again.
        Adapter1 adapter = tag == 1 ? adapter1 : tag == 2 ? adapter2 : adapter3;
        int position = adapter.stringList.indexOf(filePath);
        if (position >= 0) {
            adapter.stringList.remove(position);
            adapter.urlList.remove(position);
            restoreAddTile(adapter.stringList, adapter);
        }
    }

    /**
     * Wires the back arrow, the submit button, the hold-to-record control and the audio delete
     * icon; run after ButterKnife.bind so the views exist.
     */
    private void setListener() {
        ivTopBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //提交评论
        tvSubmitEvaluate.setOnClickListener(new View.OnClickListener() {
            // Checks run top to bottom and stop at the first failure with a toast. Text lengths
            // are measured after trimming, and limits are inclusive: 2 to 30 characters for a
            // title and 10 to 300 for content, so a 10-character content passes and 9 fails.
            @Override
            public void onClick(View v) {
                //判断非空
                String song1_evaluate = etSong1Evaluate.getText().toString().trim();
                String song1 = etSong1.getText().toString().trim();

                // StringUtil.checkNull decides what counts as missing text; only text it accepts
                // reaches the length bounds below.
                if (StringUtil.checkNull(song1)) {
                    showToast("请填写本节课学习重点");
                    return;
                } else {
                    if (song1.length() < 2) {
                        showToast("本节课学习重点至少输入2个字");
                        return;
                    } else if (song1.length() > 30) {
                        showToast("本节课学习重点至多输入30个字");
                        return;
                    }
                }

                if (StringUtil.checkNull(song1_evaluate)) {
                    showToast("请填写本节课作业");
                    return;
                } else {
                    if (song1_evaluate.length() < 10) {
                        showToast("本节课作业至少输入10个字");
                        return;
                    } else if (song1_evaluate.length() > 300) {
                        showToast("本节课作业至多输入300个字");
                        return;
                    }
                }
                // Pieces 2 and 3 are validated only while their title field is visible; a hidden
                // piece skips the checks, though saveEvaluate still sends its fields.
                if (etSong2.getVisibility() == View.VISIBLE) {
                    String song2 = etSong2.getText().toString().trim();
                    String song2_evaluate = etSong2Evaluate.getText().toString().trim();
                    if (StringUtil.checkNull(song2)) {
                        showToast("请填写练习曲目");
                        return;
                    } else {
                        if (song2.length() < 2) {
                            showToast("曲目至少输入2个字");
                            return;
                        } else if (song2.length() > 30) {
                            showToast("曲目至多输入30个字");
                            return;
                        }
                    }

                    if (StringUtil.checkNull(song2_evaluate)) {
                        showToast("请填写问题与建议");
                        return;
                    } else {
                        if (song2_evaluate.length() < 10) {
                            showToast("问题或建议至少输入10个字");
                            return;
                        } else if (song2_evaluate.length() > 300) {
                            showToast("问题或建议至多输入300个字");
                            return;
                        }
                    }
                }

                if (etSong3.getVisibility() == View.VISIBLE) {
                    String song3 = etSong3.getText().toString().trim();
                    String song3_evaluate = etSong3Evaluate.getText().toString().trim();
                    if (StringUtil.checkNull(song3)) {
                        showToast("请填写练习曲目");
                        return;
                    } else {
                        if (song3.length() < 2) {
                            showToast("曲目至少输入2个字");
                            return;
                        } else if (song3.length() > 30) {
                            showToast("曲目至多输入30个字");
                            return;
                        }
                    }

                    if (StringUtil.checkNull(song3_evaluate)) {
                        showToast("请填写问题与建议");
                        return;
                    } else {
                        if (song3_evaluate.length() < 10) {
                            showToast("问题或建议至少输入10个字");
                            return;
                        } else if (song3_evaluate.length() > 300) {
                            showToast("问题或建议至多输入300个字");
                            return;
                        }
                    }
                }

                //上传需要标签值，用空格隔开
                performanceStr = getclassPerformance();
                // Every word from getclassPerformance ends with a space, so a non-empty string
                // contains one. Splitting "A B C " on a space drops the trailing empty string,
                // giving 3 words, which passes; 2 or 10 words fail.
                if (TextUtils.isEmpty(performanceStr)) {
                    showToast("本课表现请填写3-9个词");
                    return;
                }

                if (!TextUtils.isEmpty(performanceStr)) {
                    if (!performanceStr.contains(" ")) {
                        showToast("本课表现请填写3-9个词");
                        return;
                    } else {
                        String[] performance = performanceStr.split(" ");
                        if (performance.length < 3 || performance.length > 9) {
                            showToast("本课表现请填写3-9个词");
                            return;
                        }
                    }
                }

                saveEvaluate();
            }
        });
        // The control has two modes switched by isSumbitAudio: before a recording has uploaded,
        // press starts recording and release or cancel ends it; afterwards, a press plays the
        // clip. Returning true keeps the later events of the touch coming to this listener, which
        // release-to-stop needs.
        tvAudioState.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // The recorder is created lazily on the first press and kept for later
                        // presses; the time popup is shown before recording starts so the first
                        // timer tick has its text view.
                        if (!isSumbitAudio) {
                            //开始录音
                            showAudioPopupWindow();
                            initAudioRecord();
                            onStartAudioRecord();
                        } else {
                            if (!isPlaying) {
                                playAudioFile();
                            } else {
                                ToastUtil.getInstance().showToast(MutilEvaluateActivity.this, "正在播放！");
                            }
                        }
                        break;

                    // Release and cancel both pass false, so the recorder completes and keeps the
                    // clip; only onPause passes true to discard it.
                    case MotionEvent.ACTION_UP:
                        if (!isSumbitAudio) {
                            //录音结束 发送事件
                            onEndAudioRecord(false);
                        }
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        if (!isSumbitAudio) {
                            onEndAudioRecord(false);
                        }
                        break;
                    default:
                        break;
                }
                return true;
            }
        });
        // Deleting resets the state that playback depends on: the local file goes, any player is
        // released, audioUrl is emptied and isSumbitAudio turns false, so the next press records
        // again.
        imgAudioDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //删除音频
                tvAudioState.setText("按住语音评价");
                imgAudioDelete.setVisibility(View.GONE);
                isSumbitAudio = false;
                if (audioFile != null) {
                    audioFile.delete();
                    audioFile = null;
                }
                //停止播放动画
                destroyMediaPlayer();
                isPlaying = false;
                stopAudioAninamtion();
                audioUrl = "";
            }
        });
    }


    /**
     * Each grid starts with only the "add+" marker, drawn as the add tile, and uses three columns.
     * The source popup is built once here and shared by all grids; outRecyTag, set by the tapped
     * tile, decides which grid receives the picture.
     */
    private void initRecyclerView() {
        stringList1.add("add+");
        stringList2.add("add+");
        stringList3.add("add+");
        GridLayoutManager manager1 = new GridLayoutManager(this, 3);
        recyclerview_song1.setLayoutManager(manager1);
        adapter1 = new Adapter1(stringList1, 1, urlList1);
        recyclerview_song1.setAdapter(adapter1);

        GridLayoutManager manager2 = new GridLayoutManager(this, 3);
        recyclerview_song2.setLayoutManager(manager2);
        adapter2 = new Adapter1(stringList2, 2, urlList2);
        recyclerview_song2.setAdapter(adapter2);

        GridLayoutManager manager3 = new GridLayoutManager(this, 3);
        recyclerview_song3.setLayoutManager(manager3);
        adapter3 = new Adapter1(stringList3, 3, urlList3);
        recyclerview_song3.setAdapter(adapter3);

        //选择图片来源的弹窗
        mHeaderPopWindow = new HeaderPopWindow(this, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //调用相册
                Intent intent = new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                // Album picks come back with a content URI that onActivityResult resolves to a
                // file path through the MediaStore DATA column.
                startActivityForResult(intent, REQEST_CODE_ALBUM);
                mHeaderPopWindow.dismiss();
            }
        }, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //调用相机拍照
                Intent intent1 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // When no camera activity resolves, the intent is still started without an output
                // file; on API 24+ the output file is passed as a FileProvider URI with write
                // permission, on older versions as a plain file URI.
                if (intent1.resolveActivity(getPackageManager()) != null) {
                    //判断版本
                    if (Build.VERSION.SDK_INT >= 24) {
                        // The output file is set only when the "RentPiano" folder exists;
                        // otherwise fileName is not set for this shot and the result path is
                        // rebuilt from its previous value.
                        if (FilePathUtil.isExists("RentPiano")) {
                            fileName = System.currentTimeMillis() + ".jpg";
                            Uri uri = FileProviderUri.getFileProviderUri(MutilEvaluateActivity.this, new File(
                                    FilePathUtil.SDPATH + File.separator + "RentPiano" + File.separator + fileName));
                            FileProviderUtils.grantUriPermission(MutilEvaluateActivity.this, intent1, uri);
                            intent1.putExtra(MediaStore.EXTRA_OUTPUT, uri);//表示相片的手机地址
                            intent1.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        }
                    } else {
                        if (FilePathUtil.isExists("RentPiano")) {
                            fileName = System.currentTimeMillis() + ".jpg";
                            intent1.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(FilePathUtil.SDPATH + File.separator + "RentPiano" + File.separator + fileName)));
                        }
                    }
                }
                // The popup is dismissed after launching either source, so a second tap cannot
                // start another request while the first is pending.
                startActivityForResult(intent1, REQEST_CODE_CAMERA);
                mHeaderPopWindow.dismiss();
            }
        }, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //取消
                mHeaderPopWindow.dismiss();
            }
        });
    }

    private HeaderPopWindow mHeaderPopWindow;


    /**
     * Only RESULT_OK is handled; a cancelled camera, album or crop screen changes nothing, so the
     * grid and outRecyTag keep their state.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQEST_CODE_CAMERA:
                    // The camera writes to the file named when it was launched, so the path is
                    // rebuilt from fileName and the picture is sent to cropping at size 300.
                    filePath = null;
                    //处理相片
                    filePath = FilePathUtil.SDPATH + File.separator + "RentPiano" + File.separator + fileName;
                    startPhotoZoom(Uri.fromFile(new File(filePath)), 300);
                    break;
                case REQEST_CODE_ALBUM:
                    //根据URI获取图片路径
                    filePath = null;
                    if (data != null) {
                        Uri originalUri = data.getData();
                        String[] proj = {MediaStore.Images.Media.DATA};
                        // When the query returns several rows, the loop keeps the last row's path.
                        // A null cursor or empty result leaves filePath null, and the crop step is
                        // skipped.
                        Cursor cursor = getContentResolver().query(originalUri, proj, null, null, null);
                        //将光标移至开头
                        if (cursor != null && cursor.moveToFirst()) {
                            do {
                                //根据索引值获取图片路径
                                filePath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));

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
                case PHOTO_REQUEST_CUT://剪切
                    // The cropped image is written to mTempCropFile, created in the latest
                    // startPhotoZoom, and that file, not the camera or album original, is what
                    // gets shown and uploaded.
                    filePath = mTempCropFile.getAbsolutePath();
                    if (outRecyTag == 1) {
                        // Each image keeps an empty URL slot at its own index until its upload
                        // answers, so deleting an image removes its own URL.
                        stringList1.add(filePath);
                        urlList1.add("");
                        //加新图适配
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
                        //加新图适配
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
                        //加新图适配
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
                    //上传服务器  获取地址  完成
                    if (!TextUtils.isEmpty(filePath)) {
                        //filePath 原地址 pl_user类型
                        mFileUploadModel.putCallback(FileUploadModel.FileUploadCallback.class, uploadCallback(outRecyTag, filePath));
                        // The callback is registered just before the call that uses it and keeps
                        // this crop's tag and path, so its answer lands in the right grid.
                        mFileUploadModel.upFileWithParameter(filePath, CaiboSetting.getStringAttr("user_id"), "pl_user", "Android", "示例应用", "教师形象展示");
                    } else {
                        ToastUtil.getInstance().showToast(MutilEvaluateActivity.this, "图片路径不能为空");
                    }
                    break;
                default:
                    break;

            }

        }
    }

    /**
     * 裁剪相片的方法
     */
    private void startPhotoZoom(Uri uri, int size) {
        // On API 24+ the source is shared as a FileProvider content URI built from the filePath
        // field, and the crop output goes to a new temp file shared the same way. On older
        // versions plain file URIs are passed.
        Intent intent = new Intent("com.android.camera.action.CROP");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri contentUri = FileProviderUri.getFileProviderUri(this, new File(filePath));
            FileProviderUtils.grantUriPermission(this, intent, uri);
            intent.setDataAndType(contentUri, "image/*");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            intent.setDataAndType(uri, "image/*");
        }
        // The extras request a crop written to EXTRA_OUTPUT instead of returned in the result
        // intent, with both output sides set to the screen width and face detection off.
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", .75);
        intent.putExtra("outputX", ScreenUtils.getScreenWidth(this));
        intent.putExtra("outputY", ScreenUtils.getScreenWidth(this));
        intent.putExtra("return-data", false);
        intent.putExtra("scale", false);
        intent.putExtra("noFaceDetection", true); // no face detection
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri contentUri = FileProviderUri.getFileProviderUri(this, getTempCropFile());
            intent.putExtra(MediaStore.EXTRA_OUTPUT, contentUri);
            FileProviderUtils.grantUriPermission(this, intent, contentUri);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(getTempCropFile()));
        }
        startActivityForResult(intent, PHOTO_REQUEST_CUT);
    }

    /**
     * Makes a fresh temp file on every call and keeps it in mTempCropFile for the crop result; it
     * is null when external storage is not mounted.
     */
    private File getTempCropFile() {
        mTempCropFile = getTempMediaFile();
        return mTempCropFile;
    }

    /**
     * 获取保存指定相片的文件
     */
    public File getTempMediaFile() {
        //判断SD卡是否存在
        File file = null;
        // Returns null unless external storage is mounted; the file itself is not created here.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            file = new File(getTempMediaFileName());
        }
        return file;
    }

    /**
     * A timestamp makes each name unique per millisecond, for example "image" plus the current
     * milliseconds plus ".jpg" inside the cache folder.
     */
    public String getTempMediaFileName() {
        String path = getParentPath();
        return path + "image" + System.currentTimeMillis() + ".jpg";
    }

    /**
     * Makes sure the cache folder exists on every call, so a folder deleted between crops is
     * recreated before the crop writes to it.
     */
    private String getParentPath() {
        String path = Environment.getExternalStorageDirectory() + File.separator + ROOT_NAME + File.separator;
        mkdirs(path);
        return path;
    }

    /**
     * Returns false both when the folder already exists and when creation fails, so the result
     * does not tell whether the folder is usable.
     */
    public boolean mkdirs(String path) {
        File dir = new File(path);
        if (dir.exists()) {
            return false;
        }
        return dir.mkdirs();
    }

    /**
     * 语音评价相关代码
     */
    //录音相关
    protected AudioRecorder audioMessageHelper;

    /**
     * The last recording handed over by onRecordSuccess; playback reads it, and the delete icon
     * deletes the file and clears this field.
     */
    private File audioFile;

    /**
     * Built lazily on the first recording press and reused; its text view pop_time_tv shows the
     * running time.
     */
    private PopupWindow timePopupWindow;//显示录音时间的的弹窗

    /**
     * Created once with AAC output, a 60-second limit and this activity as the callback, so the
     * recorder's events arrive in the onRecord methods below.
     */
    private void initAudioRecord() {
        if (audioMessageHelper == null) {
            audioMessageHelper = new AudioRecorder(MutilEvaluateActivity.this, RecordType.AAC, 60, MutilEvaluateActivity.this);
        }
    }


    /**
     * Keeps the screen on while recording so a long hold is not cut off by the screen timing out;
     * onEndAudioRecord clears the flag.
     */
    private void onStartAudioRecord() {
        //禁止锁屏
        MutilEvaluateActivity.this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        audioMessageHelper.startRecord();

    }

    /**
     * setFlags with value 0 under the keep-screen-on mask clears only that flag. The timer is
     * stopped and reset to 0 and the popup text restored, so the next recording starts counting
     * from zero; pop_time_tv must already exist, which showAudioPopupWindow ensures on the first
     * press.
     */
    private void onEndAudioRecord(boolean cancel) {
        //解除禁止锁屏
        MutilEvaluateActivity.this.getWindow().setFlags(0,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        audioMessageHelper.completeRecord(cancel);
        uiHandler.removeCallbacks(audioTime);
        dismissAudioPopupWindow();
        pop_time_tv.setText("语音时长请限制在60s以内");//还原时间
        audioTimeLong = 0;
    }

    /**
     * The timer starts when the recorder reports it has started rather than at the press, so the
     * count matches the recorder's own start.
     */
    @Override
    public void onRecordStart(File audioFile, RecordType recordType) {
        uiHandler.post(audioTime);
    }

    /**
     * A finished recording is uploaded right away under tag 4; only a successful answer sets
     * audioUrl and isSumbitAudio and turns the control into a play button.
     */
    @Override
    public void onRecordSuccess(File audioFile, long audioLength, RecordType recordType) {
        if (isMaxRecorder) {
            isMaxRecorder = false;
        }
        this.audioFile = audioFile;
        uiHandler.removeCallbacks(audioTime);
        //上传后台。。。得到一个路径，显示播放控件
        outRecyTag = 4;
        mFileUploadModel.putCallback(FileUploadModel.FileUploadCallback.class, uploadCallback(outRecyTag, null));
        mFileUploadModel.upAudioFileWithParameter(audioFile.getAbsolutePath(), CaiboSetting.getStringAttr("user_id"), "pl_user", "Android", "示例应用", "教师评价语音");

    }

    @Override
    public void onRecordReady() {
    }

    /**
     * A failed or cancelled recording only stops the timer; isSumbitAudio stays false so the next
     * press records again.
     */
    @Override
    public void onRecordFail() {
        uiHandler.removeCallbacks(audioTime);
    }

    @Override
    public void onRecordCancel() {
        uiHandler.removeCallbacks(audioTime);
    }

    /**
     * Raised when the recorder reaches its time limit and lowered again by the next successful
     * recording; nothing else reads it.
     */
    private boolean isMaxRecorder = false;

    /**
     * At the 60-second limit the timer stops and the recorder is told to finish as if the user had
     * released, passing the limit it reported.
     */
    @Override
    public void onRecordReachedMaxTime(int maxTime) {
        isMaxRecorder = true;
        uiHandler.removeCallbacks(audioTime);
        audioMessageHelper.handleEndRecord(true, maxTime);
    }

    /**
     * Seconds counted by audioTime since the recording started; onEndAudioRecord resets it to 0.
     */
    private int audioTimeLong = 0;
    //录音时间弹窗内的控件及尺寸
    private TextView pop_time_tv;
    /**
     * Measured content size of the time popup, used to center it above the record control.
     */
    private int heightPop;

    private int widthPop;

    /**
     * 初始化显示录音时间的的弹窗
     */
    private void initAudioTimePopupWindow() {
        //实例化背景 view
        View view = getLayoutInflater().inflate(R.layout.pop_eva_time_layout, null);
        //创建 popupWindow
        timePopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        //为 popupWindow 设置动画
        timePopupWindow.setAnimationStyle(R.style.CommonDialogStyle);
        // A background drawable is set alongside outside-touchable, so taps outside the popup are
        // handled by it.
        timePopupWindow.setBackgroundDrawable(new BitmapDrawable());
        timePopupWindow.setFocusable(false);
        timePopupWindow.setOutsideTouchable(true);
        timePopupWindow.setContentView(view);
        pop_time_tv = view.findViewById(R.id.pop_time_tv);

        // The panel window type is set only on API 26 and 27.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            timePopupWindow.setWindowLayoutType(WindowManager.LayoutParams.TYPE_APPLICATION_PANEL);
        }

        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O_MR1) {
            timePopupWindow.setWindowLayoutType(WindowManager.LayoutParams.TYPE_APPLICATION_PANEL);
        }

        // Measuring with UNSPECIFIED gives the content's natural size instead of the window's
        // match-parent size, so the centering below uses the real popup size.
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        heightPop = view.getMeasuredHeight();
        widthPop = view.getMeasuredWidth();
    }

    /**
     * The popup is centered over the record control and placed just above it. For example, a
     * control at x = 100, 400 wide, with a 200-wide popup, gives x = 100 + 200 − 100 = 200, and y
     * is the control's top minus the popup height.
     */
    private void showAudioPopupWindow() {
        if (timePopupWindow == null) {
            initAudioTimePopupWindow();
        }
        int[] location = new int[2];
        audio_rl.getLocationOnScreen(location);
        timePopupWindow.showAtLocation(audio_rl, Gravity.NO_GRAVITY, location[0] + audio_rl.getWidth() / 2 - widthPop / 2, location[1] - heightPop);
    }

    /**
     * Safe to call when the popup was never built or is already hidden, as onEndAudioRecord does
     * on every release.
     */
    private void dismissAudioPopupWindow() {
        if (timePopupWindow != null && timePopupWindow.isShowing()) {
            timePopupWindow.dismiss();
        }
    }

    //判断是否需要录音  是否已经录制好
    private boolean isSumbitAudio;

    /**
     * Only the true case changes the views; resetting the text and icon after deleting a clip
     * happens in the delete listener instead.
     */
    private void showAudioHasTv(boolean isRecorderAudio) {
        if (isRecorderAudio) {
            //已经录制好  显示播放的图片
            tvAudioState.setText("播放语音评价");
            imgAudioDelete.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reschedules itself every second until removed, so every stop path must call removeCallbacks.
     * The text updates only for counts 1 to 59; from 60 on the last shown value stays while the
     * recorder applies its own limit.
     */
    private Runnable audioTime = new Runnable() {
        @Override
        public void run() {
            audioTimeLong++;
            if (audioTimeLong < 60) {
                pop_time_tv.setText("语音时长请限制在60s以内" + "(" + audioTimeLong + "s" + ")");
            }
            uiHandler.postDelayed(audioTime, 1000);
        }
    };

    //播放
    private boolean isPlaying;
    /**
     * Replaced by a new player on each playAudioFile call and released by destroyMediaPlayer.
     */
    private MediaPlayer mediaPlayer;

    /**
     * Playback needs a non-empty audioUrl, set only after the clip uploaded, yet plays the local
     * file. With an empty URL the animation starts but nothing plays and isPlaying stays false.
     */
    private void playAudioFile() {
        //开启播放动画
        playAudioAnimation();
        //播放音频流
        mediaPlayer = new MediaPlayer();
        //可以使用AudioMannager管理音频流，音频流的类型   播放音乐、设置通话音频、设置铃声
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        // prepare runs synchronously on the main thread; any IOException releases the player,
        // stops the animation and clears isPlaying, so the next press can try again.
        if (!TextUtils.isEmpty(audioUrl)) {
            try {
                //设置音频文件
                mediaPlayer.setDataSource(audioFile.getAbsolutePath());
                mediaPlayer.prepare();
                mediaPlayer.start();
                isPlaying = true;
                // The completion listener clears isPlaying, so a press during playback shows the
                // "正在播放！" toast instead of starting a second player.
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        isPlaying = false;
                        if (mp != null) {
                            mp.release();
                        }
                        //停止动画
                        stopAudioAninamtion();
                        ToastUtil.getInstance().showToast(MutilEvaluateActivity.this, "播放完成！");
                    }
                });
            } catch (IOException e) {
                e.printStackTrace();
                destroyMediaPlayer();
                isPlaying = false;
                stopAudioAninamtion();
                ToastUtil.getInstance().showToast(MutilEvaluateActivity.this, "播放失败！");
            }
        }
    }


    /**
     * Null-checked and cleared, so it can be called from delete, a failed play and onDestroy in
     * any order.
     */
    private void destroyMediaPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * A fresh animation drawable is set and started only when the current background is already an
     * AnimationDrawable; any other background leaves the icon showing without animation.
     */
    private void playAudioAnimation() {
        imgPlayAudioState.setVisibility(View.VISIBLE);
        Drawable drawable = imgPlayAudioState.getBackground();
        if (drawable instanceof AnimationDrawable) {
            AnimationDrawable animationDrawable = (AnimationDrawable) getResources().getDrawable(R.drawable.eva_audio_animation_list);
            imgPlayAudioState.setBackground(animationDrawable);
            animationDrawable.start();
        }
    }
    //停止动画
    private void stopAudioAninamtion() {
        // Hides the icon first, so playback appears stopped even when the background is not an
        // animation.
        imgPlayAudioState.setVisibility(View.GONE);
        Drawable drawable = imgPlayAudioState.getBackground();
        if (drawable instanceof AnimationDrawable) {
            AnimationDrawable animationDrawable = (AnimationDrawable) getResources().getDrawable(R.drawable.eva_audio_animation_list);
            imgPlayAudioState.setBackground(animationDrawable);
            animationDrawable.stop();
        }
    }

    /**
     * 语音、图片结束
     */
    //保存评论后需要的参数
    private String littleClassDetailId;
    /**
     * Intent extras kept for the submission: littleClassDetailId and userName are sent with the
     * review, and headPortrait is loaded in initData.
     */
    private String headPortrait;
    private String userName;

    /**
     * The submit button is disabled first and re-enabled by every network outcome and by the
     * upload check below, so a double tap cannot send the review twice.
     */
    private void saveEvaluate() {
        if (tvSubmitEvaluate != null) {
            tvSubmitEvaluate.setEnabled(false);
        }
        // onReLogin only starts an automatic login; the resend happens in onReLoginSuccess, which
        // calls this method again, and onReLoginFailed re-enables the button.
        mOrderModel.putCallback(OrderModel.OnOrderCallback.class, new OrderModel.OnOrderCallback() {
            @Override
            public void onSuccess(Object object) {
                if (tvSubmitEvaluate != null) {
                    tvSubmitEvaluate.setEnabled(true);
                }
                showToast("提交成功...");
                finish();
            }

            @Override
            public void onNetFailure(Call call, Throwable t) {
                if (tvSubmitEvaluate != null) {
                    tvSubmitEvaluate.setEnabled(true);
                }
                Toast.makeText(MutilEvaluateActivity.this, "评论失败，请检查网络...", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(String code, String msg) {
                if (tvSubmitEvaluate != null) {
                    tvSubmitEvaluate.setEnabled(true);
                }
                Toast.makeText(MutilEvaluateActivity.this, msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onReLogin() {
                CaiboSetting.autoLogin();
            }
        });
        // Scores are the raw star counts, 2 to 5 after a change or 5 at start, not the five-times
        // total shown on screen.
        HashMap<String, String> params = new HashMap<>();
        params.put("function", "plLittleTeacherTeacherComment");
        params.put("score1", "" + rbEvaluate1.getCountSelected());
        params.put("score2", "" + rbEvaluate2.getCountSelected());
        params.put("score3", "" + rbEvaluate3.getCountSelected());
        params.put("score4", "" + rbEvaluate4.getCountSelected());
        // Titles and contents are sent untrimmed for all three pieces, including hidden ones,
        // whose fields are empty after deleteEvaluate or doAddEvaluate cleared them.
        params.put("commentTitle", etSong1.getText().toString());
        params.put("commentContent", etSong1Evaluate.getText().toString());
        params.put("commentTitle_1", etSong2.getText().toString());
        params.put("commentContent_1", etSong2Evaluate.getText().toString());
        params.put("commentTitle_2", etSong3.getText().toString());
        params.put("commentContent_2", etSong3Evaluate.getText().toString());
        //图片集合 type 11.12.13
        List<EvaluateUploadImageBean> list = new ArrayList<>();
        try {
            // An image still uploading has an empty URL slot, which stops the submission in the
            // catch below.
            if (urlList1.contains("") || urlList2.contains("") || urlList3.contains("")) {
                throw new IllegalStateException("images still uploading");
            }
            // The markers are removed only after the empty-URL check passes, so at this point the
            // local lists hold only images and index i of each matches index i of its URL list.
            if (stringList1.contains("add+")) {
                stringList1.remove("add+");
            }
            if (stringList2.contains("add+")) {
                // Dropping the "add+" marker here leaves only picked images, so index i of each
                // local list lines up with index i of its URL list.
                stringList2.remove("add+");
            }
            if (stringList3.contains("add+")) {
                stringList3.remove("add+");
            }
            if (stringList1.size() > 0) {
                for (int i = 0; i < stringList1.size(); i++) {
                    EvaluateUploadImageBean bean = new EvaluateUploadImageBean();
                    // Integer addition happens before string concatenation, so the sort code is
                    // the piece's base plus the index: the first image of piece 1 is "11", and the
                    // second image of piece 2 is 21 + 1 = "22".
                    bean.setCommentSort(11 + i + "");
                    bean.setImgUrl(urlList1.get(i));
                    list.add(bean);
                }
            }
            if (stringList2.size() > 0) {
                for (int i = 0; i < stringList2.size(); i++) {
                    EvaluateUploadImageBean bean = new EvaluateUploadImageBean();
                    bean.setCommentSort(21 + i + "");
                    bean.setImgUrl(urlList2.get(i));
                    list.add(bean);
                }
            }
            if (stringList3.size() > 0) {
                for (int i = 0; i < stringList3.size(); i++) {
                    EvaluateUploadImageBean bean = new EvaluateUploadImageBean();
                    bean.setCommentSort(31 + i + "");
                    bean.setImgUrl(urlList3.get(i));
                    list.add(bean);
                }
            }
        } catch (Exception e) {
            // Any exception here, including the deliberate one for empty URL slots, re-enables the
            // button and returns without sending.
            e.printStackTrace();
            if (tvSubmitEvaluate != null) {
                tvSubmitEvaluate.setEnabled(true);
            }
            Toast.makeText(MutilEvaluateActivity.this, "图片尚未全部上传成功，请稍后重试", Toast.LENGTH_SHORT).show();
            return;
        } finally {
            // The finally block runs on success and on the early return, so every grid gets its
            // add tile back whenever it holds fewer than four images.
            restoreAddTile(stringList1, adapter1);
            restoreAddTile(stringList2, adapter2);
            restoreAddTile(stringList3, adapter3);
        }

        // The image JSON is left out entirely when no piece has an image.
        if (list.size() > 0) {
            params.put("imageFileJson", new Gson().toJson(list));
        }
        // Words from getclassPerformance end with one space, which is cut off here, so "A B C " is
        // sent as "A B C".
        String temp = "";
        if (!TextUtils.isEmpty(performanceStr)) {
            if (performanceStr.contains(" ")) {
                if (TextUtils.equals(performanceStr.substring(performanceStr.length() - 1), " ")) {
                    temp = performanceStr.substring(0, performanceStr.length() - 1);
                }
                params.put("classPerformance", temp);
            } else {
                params.put("classPerformance", performanceStr);
            }
        }
        // audioUrl is empty when no clip was uploaded or it was deleted, and an empty value is
        // still sent.
        params.put("speechEvaluation", audioUrl);
        params.put("littleClassDetailId", littleClassDetailId);
        params.put("userName", userName);
        params.put("lastComment", lastComment);
        mOrderModel.studentEvaluate(params);
    }

    /**
     * The marker is added only below four entries and only if it is missing, so calling this
     * repeatedly is harmless; the adapter is refreshed either way.
     */
    private void restoreAddTile(List<String> stringList, Adapter1 adapter) {
        if (stringList.size() < 4 && !stringList.contains("add+")) {
            stringList.add("add+");
        }
        adapter.notifyDataSetChanged();
    }


    /**
     * Created in initData; its callback is registered in saveEvaluate before each studentEvaluate
     * call.
     */
    private OrderModel mOrderModel = null;

    /**
     * One adapter type serves all three grids; recyTag tells the add tile which grid to target,
     * and the lists passed in are the activity's own, so changes made here and in the activity are
     * seen by both.
     */
    private class Adapter1 extends RecyclerView.Adapter<AdapterViewHolder> {
        private List<String> stringList;
        public int recyTag;
        private List<String> urlList; //服务器地址

        /**
         * Holds the count view of the most recently created holder; binding uses each holder's own
         * count view instead.
         */
        public TextView item_img_count;

        public Adapter1(List<String> stringList, int tag, List<String> urlList) {
            this.recyTag = tag;
            this.stringList = stringList;
            this.urlList = urlList;
        }

        /**
         * Inflated with a null parent, so the item's root layout params from XML are not applied
         * by the grid.
         */
        @Override
        public AdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(MutilEvaluateActivity.this).inflate(R.layout.item_evaluate_img, null);
            AdapterViewHolder adapterViewHolder = new AdapterViewHolder(itemView);
            item_img_count = adapterViewHolder.itemView.findViewById(R.id.item_img_count);
            return adapterViewHolder;
        }

        /**
         * Binding branches on the marker: the add tile opens the source popup and shows a count,
         * while an image tile loads the path with 8-pixel rounded corners and gets a delete
         * button.
         */
        @Override
        public void onBindViewHolder(AdapterViewHolder holder, final int position) {
            if (stringList.get(position).contains("add+")) {
                //添加图片view 展示 添加图片页面
                holder.item_img.setImageResource(R.drawable.ic_evaluate_take_photo);
                // Setting outRecyTag here is what makes the coming crop result and upload go to
                // this grid. The popup is anchored to the first grid's view whichever grid was
                // tapped.
                holder.item_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //输出不同地址的recy
                        outRecyTag = recyTag;
                        if (stringList.size() > 0) {
                            String s = stringList.get(position);
                            if (s.contains("add+")) {
                                mHeaderPopWindow.show(recyclerview_song1);
                            }
                        }
                    }
                });
                holder.item_delete.setVisibility(View.GONE);
                //图片计数显示
                holder.item_img_count.setVisibility(View.VISIBLE);
                // The marker is one of the entries, so two or more entries show the image count
                // out of 4, for example [a, b, add+] gives "2/4"; with only the marker the tile
                // reads "添加图片".
                if (stringList.size() >= 2) {
                    holder.item_img_count.setText((stringList.size() - 1) + "/4");
                } else {
                    holder.item_img_count.setText("添加图片");
                }
            } else {
                //添加图片后不显示计数
                holder.item_img_count.setVisibility(View.GONE);
                RequestBuilder<Bitmap> thumbnailRequest = null;
                thumbnailRequest = Glide.with(MutilEvaluateActivity.this).asBitmap().load(stringList.get(position));
                RequestOptions options = new RequestOptions().error(R.drawable.ic_evaluate_take_photo).placeholder(R.drawable.ic_evaluate_take_photo);
                thumbnailRequest.apply(options).apply(RequestOptions.bitmapTransform(new RoundedCorners(8))).into(holder.item_img);
                holder.item_delete.setVisibility(View.VISIBLE);
                // Uses the position captured at bind time; notifyDataSetChanged after each removal
                // rebinds every tile, so later clicks see current positions. Removing the URL at
                // the same index keeps paths and URLs aligned.
                holder.item_delete.setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (stringList.contains("add+")) {
                                    if (urlList.size() > 0) {
                                        urlList.remove(position);
                                    }
                                    stringList.remove(position);
                                    notifyItemRemoved(position);
                                    notifyDataSetChanged();
                                } else {
                                    // With no marker the grid was full at four images, so removing
                                    // one frees a slot and the marker is appended to bring back
                                    // the add tile.
                                    if (urlList.size() > 0) {
                                        urlList.remove(position);
                                    }
                                    stringList.remove(position);
                                    notifyItemChanged(position);
                                    stringList.add("add+");
                                    notifyItemInserted(position);
                                    notifyDataSetChanged();
                                }
                            }
                        }
                );
            }
        }

        /**
         * The count includes the marker tile, so a full grid shows four items and an empty one
         * shows just the add tile.
         */
        @Override
        public int getItemCount() {
            return stringList.size();
        }
    }

    /**
     * Looks up the image, count and delete views once per item view so binding does not search the
     * tree again.
     */
    private class AdapterViewHolder extends RecyclerView.ViewHolder {

        public ImageView item_img;//内容
        public TextView item_img_count;//计数
        public ImageView item_delete;//删除

        public AdapterViewHolder(View itemView) {
            super(itemView);
            item_img = itemView.findViewById(R.id.item_img);
            item_img_count = itemView.findViewById(R.id.item_img_count);
            item_delete = itemView.findViewById(R.id.item_delete);
        }
    }


    /**
     * Server URL of the uploaded voice clip; empty until an upload succeeds and emptied again by
     * the delete icon.
     */
    private String audioUrl = "";

    /**
     * Called through the CaiboSetting listener registered in onCreate; it repeats the whole
     * submission, re-reading the current form.
     */
    @Override
    public void onReLoginSuccess() {
        saveEvaluate();
    }

    /**
     * Only re-enables the submit button so the user can try again.
     */
    @Override
    public void onReLoginFailed() {
        tvSubmitEvaluate.setEnabled(true);
    }

    /**
     * Leaving the screen ends any recording with cancel set to true, so a clip is not kept or
     * uploaded from a recording interrupted this way.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (audioMessageHelper != null) {
            onEndAudioRecord(true);
        }
    }

    /**
     * Unregisters the re-login listener, drops every pending timer callback, and frees the
     * recorder and player so none of them outlives the activity.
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
