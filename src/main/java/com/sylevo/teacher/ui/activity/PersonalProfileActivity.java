/*
 * Lets a teacher view and edit their profile: name, one-line introduction, teaching age, school,
 * experience, three tags, an avatar and up to six certificate images. On start it requests the
 * full profile (plGetTeacher); if that lacks a name or picture list, it fills what it can from the
 * teacher application (plGetTeacherApply) instead. Images are picked from the album or camera
 * through a popup, cropped into a cache file, then uploaded; the shared phoneType field (10
 * avatar, 11 certificate) steers each step of that chain. The save button validates the fields in
 * a fixed order and sends plSaveTeacher. When the server asks for re-login, the tag and
 * isUploading fields record which request onReLoginSuccess must repeat.
 */
package com.sylevo.teacher.ui.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.JsonObject;
import com.sylevo.teacher.R;
import com.sylevo.teacher.customview.HeaderPopWindow;
import com.sylevo.teacher.mobileapi.beans.AnalyticalBaseBean;
import com.sylevo.teacher.mobileapi.beans.ModifyPicBean;
import com.sylevo.teacher.mobileapi.beans.TeacherApplyBean;
import com.sylevo.teacher.mobileapi.beans.TeacherBean;
import com.sylevo.teacher.mobileapi.beans.UploadImageBean;
import com.sylevo.teacher.mobileapi.core.OnReLoginCallback;
import com.sylevo.teacher.mobileapi.encrypt.DefaultEncryption;
import com.sylevo.teacher.mobileapi.model.FileUploadModel;
import com.sylevo.teacher.mobileapi.model.TeacherModel;
import com.sylevo.teacher.util.CaiboSetting;
import com.sylevo.teacher.util.CommonItemHolder;
import com.sylevo.teacher.util.FilePathUtil;
import com.sylevo.teacher.util.FileProviderUri;
import com.sylevo.teacher.util.FileProviderUtils;
import com.sylevo.teacher.util.ScreenUtils;
import com.sylevo.teacher.util.StringUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 个人简介
 */


public class PersonalProfileActivity extends BaseActivity implements OnReLoginCallback {

    @BindView(R.id.iv_top_back)
    ImageView ivTopBack;
    @BindView(R.id.tv_top_center_title)
    TextView tvTopCenterTitle;
    @BindView(R.id.tv_right_text)
    TextView tvRightText;
    @BindView(R.id.toolbar_actionbar)
    Toolbar mToolbar;
    @BindView(R.id.iv_teacher_head)
    ImageView ivTeacherHead;
    @BindView(R.id.et_teacher_name_input)
    EditText etTeacherNameInput;
    @BindView(R.id.et_person_desc_input)
    EditText etPersonDescInput;
    @BindView(R.id.et_seniority_input)
    EditText etSeniorityInput;
    @BindView(R.id.rv_certificate_images)
    RecyclerView rvCertificateImages;
    @BindView(R.id.et_tag_1)
    EditText etTag1;
    @BindView(R.id.et_tag_2)
    EditText etTag2;
    @BindView(R.id.et_tag_3)
    EditText etTag3;
    @BindView(R.id.et_pass_experience)
    EditText etPassExperience;
    @BindView(R.id.rl_head_set)
    RelativeLayout rlHeadSet;
    @BindView(R.id.personal_ll)
    LinearLayout personal_ll;
    @BindView(R.id.no_click_rl)
    RelativeLayout no_click_rl;

    /**
     * Grid adapter over imageList; it is refreshed by hand with notifyDataSetChanged after every
     * change to imageList or isMaxNum.
     */
    private MyAdapter myAdapter;
    private HeaderPopWindow mHeaderPopWindow;
    /**
     * View type of a certificate image cell; TYPE_ADD_ITEM is the trailing cell that opens the
     * picker, shown only while fewer than six images are listed.
     */
    public static final int TYPE_ITEM = 1;
    public static final int TYPE_ADD_ITEM = 2;
    /* 裁剪结果的请求码 */
    public static final int PHOTO_REQUEST_CUT = 102;
    /* 从本地相册请求码*/
    private static final int REQEST_CODE_ALBUM = 101;
    /* 获取拍照的请求码*/
    private static final int REQEST_CODE_CAMERA = 100;
    /**
     * Crop output file, created once by getTempCropFile and reused for every crop in this
     * activity, so each new crop overwrites the previous one; the PHOTO_REQUEST_CUT result reads
     * its path.
     */
    private File mTempCropFile;
    private static final String ROOT_NAME = "UPLOAD_CACHE";
    private Unbinder unbinder;
    /**
     * Path of the image being handled: the camera or album source while cropping (the API 24+ crop
     * branches build their content URI from it), then the crop output once uploading.
     */
    private String filePath;
    /**
     * Millisecond-timestamp name picked when the camera is launched; the camera result rebuilds
     * the photo path from it, so it must keep its value between launch and result.
     */
    private String fileName;
    private TeacherModel teacherModel;
    private FileUploadModel mFileUploadModel;
    /**
     * 10 means the avatar is being changed, 11 a certificate image; set by the click that opens
     * the popup and read by onActivityResult, the upload callback and the head-icon callback.
     */
    private int phoneType = 10;
    /**
     * Stays null until a profile load succeeds, and the save button does nothing while it is null;
     * the application fallback replaces it with a new empty bean.
     */
    private TeacherBean myTeacherBean;
    /**
     * Certificate image URLs in grid order; the adapter draws them and saveOrAlter sends them
     * joined by commas.
     */
    private List<String> imageList = new ArrayList<>();
    private List<String> upImageList = new ArrayList<>();
    /**
     * Which request to repeat after re-login: 1 for the save, 2 for the profile load, -1 for none.
     */
    private int tag = -1;
    /**
     * Avatar value checked and sent by the save; it holds the loaded URL, then briefly the local
     * crop path, then the portrait URL returned by the head-icon call.
     */
    private String iconUrl = "default";
    /**
     * URL from the last successful upload; uploadFile reads it, so it must be set before
     * uploadFile runs.
     */
    private String url = "default";
    /**
     * Set when the head-icon call asks for re-login, so onReLoginSuccess repeats uploadFile once
     * the login is done.
     */
    private boolean isUploading = false;
    /**
     * The three tag fields, added in initData in the order of the labels JSON array, so element i
     * of that array maps to field i.
     */
    private List<EditText> etTag = new ArrayList<>();
    String serviceType = "pl_user";  //上传的文件归属业务
    String souceId = "Android";
    String remark = "教师简介图片";
    /**
     * A value of "0" locks the form as read-only in getTeacherInfo.
     */
    private String dataState;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_profile);
        // Views must be bound before initView and initData, which both use the bound fields.
        unbinder = ButterKnife.bind(this);
        initView();
        // Runs after initView so the adapter and popup exist when the first load result arrives.
        initData();
    }

    private void initView() {
        tvTopCenterTitle.setText("个人简介");
        tvRightText.setText("保存");
        ivTopBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);
        // The support action bar was set on the line before, so it is not null here.
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);

        // Four certificate cells per row; with six images and no add cell that makes two rows.
        GridLayoutManager manager = new GridLayoutManager(this, 4);
        rvCertificateImages.setLayoutManager(manager);
        myAdapter = new MyAdapter();
        rvCertificateImages.setAdapter(myAdapter);
        rlHeadSet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Marks this as the avatar flow before the popup opens, so the later pick, crop
                // and upload results take the avatar path.
                phoneType = 10;
                // mHeaderPopWindow is assigned further down in initView, but a click can only
                // happen after initView has returned, so it is set by then.
                mHeaderPopWindow.show(view);
            }
        });
        // The popup gets three listeners, in order album, camera and cancel; each one dismisses
        // the popup.
        mHeaderPopWindow = new HeaderPopWindow(PersonalProfileActivity.this,
                //点击相册进来
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //打开本地相册的意图
                        Intent intents = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        // The picked image comes back to onActivityResult under REQEST_CODE_ALBUM
                        // with its content URI in the result data.
                        startActivityForResult(intents, REQEST_CODE_ALBUM);
                        mHeaderPopWindow.dismiss();
                    }
                },
                // 点击开相机
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 打开相机的意图
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);


                        // The camera is launched only if some app handles the capture intent;
                        // otherwise the popup is just dismissed.
                        if (intent.resolveActivity(getPackageManager()) != null) {
                            // From API 24 the output location is passed as a FileProvider content
                            // URI with write permission granted; earlier versions take a plain
                            // file URI.
                            if (Build.VERSION.SDK_INT >= 24) {
                                // The output path and fileName are set only when
                                // FilePathUtil.isExists returns true for the folder; otherwise the
                                // camera is launched without EXTRA_OUTPUT.
                                if (FilePathUtil.isExists("RentPiano")) {
                                    fileName = System.currentTimeMillis() + ".jpg";
                                    File file = new File(FilePathUtil.SDPATH + File.separator + "RentPiano" + File.separator + fileName);

                                    Uri uri = FileProviderUri.getFileProviderUri(PersonalProfileActivity.this, file);
                                    FileProviderUtils.grantUriPermission(PersonalProfileActivity.this, intent, uri);
                                    intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                                    intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                                }
                            } else {
                                if (FilePathUtil.isExists("RentPiano")) {
                                    fileName = System.currentTimeMillis() + ".jpg";
                                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(FilePathUtil.SDPATH + File.separator + "RentPiano" + File.separator + fileName)));
                                }
                            }
                            startActivityForResult(intent, REQEST_CODE_CAMERA);
                        }
                        mHeaderPopWindow.dismiss();

                    }
                }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mHeaderPopWindow.dismiss();
            }
        });

        // Fields are checked in order name, introduction, teaching age, school, experience,
        // avatar; the first failure shows a toast and returns without a request, though fields
        // that already passed stay written into myTeacherBean.
        tvRightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing to save into until the profile has loaded.
                if (myTeacherBean == null) {
                    return;
                }
                //1. 教师姓名
                if (etTeacherNameInput.getText().toString().trim().length() > 0) {
                    myTeacherBean.getPlTeacher().setTeacherName(etTeacherNameInput.getText().toString().trim());
                    if (!TextUtils.isEmpty(etTeacherNameInput.getText().toString().trim())) {
                        // Names of more than 10 characters after trimming are rejected; 11
                        // characters gives the toast.
                        if (etTeacherNameInput.getText().toString().trim().length() > 10) {
                            showToast("姓名最多10个字");
                            return;
                        }
                        myTeacherBean.getPlTeacher().setTeacherName(etTeacherNameInput.getText().toString().trim());
                    }
                } else {
                    showToast("请输入教师姓名");
                    return;
                }

                //2.自我描述
                if (etPersonDescInput.getText().toString().trim().length() > 0) {
                    myTeacherBean.getPlTeacher().setIntroduction(etPersonDescInput.getText().toString().trim());
                    if (!TextUtils.isEmpty(etPersonDescInput.getText().toString().trim())) {
                        // The introduction must be 5 to 20 characters inclusive: 4 or 21
                        // characters are rejected, 5 and 20 pass.
                        if (etPersonDescInput.getText().toString().trim().length() < 5 || etPersonDescInput.getText().toString().trim().length() > 20) {
                            showToast("一句话简介仅限5~20字符");
                            return;
                        }
                        myTeacherBean.getPlTeacher().setIntroduction(etPersonDescInput.getText().toString().trim());
                    }
                } else {
                    showToast("请输入个人简介");
                    return;
                }
                //3，教龄设置Integer类型
                if (etSeniorityInput.getText().toString().trim().length() > 0) {
                    // Text that is not an int, such as a lone "-", is asked for again.
                    try {
                        // Integer.valueOf parses the trimmed text, so "12" becomes 12; text such
                        // as "1.5" throws and lands in the catch.
                        myTeacherBean.getPlTeacher().setTeachingAge(Integer.valueOf(etSeniorityInput.getText().toString().trim()));
                    } catch (NumberFormatException e) {
                        showToast("请输入教龄");
                        return;
                    }

                } else {
                    showToast("请输入教龄");
                    return;
                }
                String schoolName = etSchoolName.getText().toString().trim();
                if (!StringUtil.checkNull(schoolName)) {
                    // School names of 4 to 20 characters inclusive pass; a blank name, as judged
                    // by StringUtil.checkNull, gets its own toast.
                    if (schoolName.length() >= 4 && schoolName.length() <= 20) {
                        myTeacherBean.getPlTeacher().setGraduateSchool(schoolName);
                    } else {
                        showToast("毕业院校仅限4~20字符");
                        return;
                    }
                } else {
                    showToast("请输入毕业院校");
                    return;
                }
//4教学经历

                if (etPassExperience.getText().toString().trim().length() > 0) {
                    myTeacherBean.getPlTeacher().setExperience(etPassExperience.getText().toString().trim());
                    if (!TextUtils.isEmpty(etPassExperience.getText().toString().trim())) {
                        // Experience must be 20 to 200 characters inclusive after trimming.
                        if (etPassExperience.getText().toString().trim().length() < 20 || etPassExperience.getText().toString().trim().length() > 200) {
                            showToast("教学经历仅限20~200字符");
                            return;
                        }
                        myTeacherBean.getPlTeacher().setExperience(etPassExperience.getText().toString().trim());
                    }
                } else {
                    showToast("请输入教学经历");
                    return;
                }
                // The avatar is checked last, so a missing avatar is reported only when every text
                // field is valid.
                if (!StringUtil.checkNull(iconUrl) && iconUrl.toString().trim().length() > 0) {
                    myTeacherBean.getPlTeacher().setIconUrl(iconUrl.toString().trim());
                } else {
                    showToast("请选择头像");
                    return;
                }
                saveOrAlter();
            }
        });
    }


    /**
     * Builds the explicit Intent other screens use to open this activity.
     */
    public static Intent getInstance(Context context) {
        return new Intent(context, PersonalProfileActivity.class);
    }

    private void initData() {

        // Registers this activity to hear re-login outcomes; onDestroy removes it again.
        CaiboSetting.addReloginListener(this);
        mFileUploadModel = new FileUploadModel();
        // Both upload callbacks are registered here, before any image flow can start.
        mFileUploadModel.putCallback(FileUploadModel.FileUploadCallback.class, myFileUploadCallback);
        mFileUploadModel.putCallback(FileUploadModel.OnModifyPicCallback.class, onModifyPicCallback);
        // The add order fixes the index mapping to the labels JSON array used when loading and
        // saving.
        etTag.add(etTag1);
        etTag.add(etTag2);
        etTag.add(etTag3);
        getTeacherInfo();


    }

    /**
     * Draws the avatar cropped to a circle, with ic_head as placeholder and on error; the null
     * check skips drawing once ButterKnife has unbound the views, which sets them to null.
     */
    private void setTeacherHead(String stringImage) {
        if (ivTeacherHead != null) {
            ivTeacherHead.setVisibility(View.VISIBLE);
            Glide.with(this).load(stringImage).apply(RequestOptions.bitmapTransform(new CircleCrop()).placeholder(R.drawable.ic_head).error(R.drawable.ic_head)).into(ivTeacherHead);
        }
    }

    /**
     * 保存或修改老师信息
     */
    private void saveOrAlter() {
        // A new TeacherModel with its own callback is made per request, replacing the field, so
        // each callback belongs to its own request.
        teacherModel = new TeacherModel();
        teacherModel.putCallback(TeacherModel.OnCommonCallback.class, new TeacherModel.OnCommonCallback() {
            @Override
            public void onSuccess(Object object) {
                showToast("保存成功");
                // The activity closes only on success; network errors and server errors show a
                // toast and keep the form open.
                finish();

            }

            @Override
            public void onNetFailure(Call call, Throwable e) {
                showToast("请检查网络...");
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                showToast(errorMsg);
            }

            @Override
            public void onReLogin() {
                // tag 1 makes onReLoginSuccess call saveOrAlter again after autoLogin succeeds.
                tag = 1;
                CaiboSetting.autoLogin();
            }
        });

        HashMap<String, String> map = new HashMap<>();
        map.put("function", "plSaveTeacher");
        map.put("iconUrl", myTeacherBean.getPlTeacher().getIconUrl());
        map.put("teacherName", myTeacherBean.getPlTeacher().getTeacherName());
        map.put("introduction", myTeacherBean.getPlTeacher().getIntroduction());
        // Concatenating with "" turns the teaching age into text, e.g. 5 becomes "5".
        map.put("teachingAge", myTeacherBean.getPlTeacher().getTeachingAge() + "");
        map.put("experience", myTeacherBean.getPlTeacher().getExperience());
        // The tags go back as the JSON array they are loaded from, one entry per field.
        JSONArray labels = new JSONArray();
        for (EditText editText : etTag) {
            // Blank fields are sent too, so the array always has three entries, e.g.
            // ["piano","","exam"].
            labels.put(editText.getText().toString().trim());
        }
        map.put("labels", labels.toString());
        // upImageList is rebuilt from imageList on every save, so it never keeps entries from an
        // earlier save.
        upImageList.clear();
        if (imageList != null && imageList.size() > 0) {
            for (int i = 0; i < imageList.size(); i++) {
                String url = imageList.get(i);
                upImageList.add(url);
            }

        }
        if (upImageList != null && upImageList.size() > 0) {
            StringBuffer stringBuffer = new StringBuffer();
            for (String url : upImageList) {
                stringBuffer.append(url);
                stringBuffer.append(",");
            }
            // Each URL is followed by a comma and the last comma is cut off: ["a.jpg","b.jpg"]
            // builds "a.jpg,b.jpg," and sends "a.jpg,b.jpg"; with no images the certImgUrls key is
            // left out.
            map.put("certImgUrls", stringBuffer.substring(0, stringBuffer.length() - 1).toString());
        }
        // teacherId is sent only when the loaded profile has a non-empty id; a bean from the
        // application fallback sends none.
        if (myTeacherBean != null && !StringUtil.checkNull(myTeacherBean.getPlTeacher().getTeacherId()) && myTeacherBean.getPlTeacher().getTeacherId().length() > 0) {
            map.put("teacherId", myTeacherBean.getPlTeacher().getTeacherId());
        }
        map.put("graduateSchool", myTeacherBean.getPlTeacher().getGraduateSchool());
        teacherModel.saveOrAlter(map);
    }


    @Override
    public void onReLoginFailed() {
        // Clears the pending request so a later successful login does not repeat it; isUploading
        // is left as it is.
        tag = -1;
    }

    /**
     * Bound by ButterKnife in onCreate like the other fields, wherever it is declared in the
     * class.
     */
    @BindView(R.id.et_school)
    EditText etSchoolName;

    /**
     * 获取老师完整信息
     */
    private void getTeacherInfo() {
        teacherModel = new TeacherModel();
        teacherModel.putCallback(TeacherModel.OnCommonCallback.class, new TeacherModel.OnCommonCallback<TeacherBean>() {
            @Override
            public void onSuccess(TeacherBean teacherBean) {
                // A null result leaves myTeacherBean unset, so the save button keeps doing
                // nothing.
                if (teacherBean == null) {
                    return;
                }
                myTeacherBean = teacherBean;
                // Only a profile with a teacher name and a picture list counts as complete;
                // anything else goes to the application fallback in the else branch.
                if (myTeacherBean != null && !StringUtil.checkNull(myTeacherBean.getPlTeacher().getTeacherName())&&myTeacherBean.getPlTeacherPictureList() != null ) {
                    dataState = myTeacherBean.getPlTeacher().getDataState();
                    if (TextUtils.equals("0", dataState)) {
                        // Setting a listener, even null, makes the overlay clickable, so while it
                        // is visible it takes the touches meant for the form under it.
                        no_click_rl.setOnClickListener(null);
                        no_click_rl.setVisibility(View.VISIBLE);
                        // The form is dimmed, the save button hidden and the cursors turned off so
                        // the profile reads as view-only.
                        personal_ll.setAlpha(0.3f);
                        tvRightText.setVisibility(View.GONE);
                        etTeacherNameInput.setCursorVisible(false);
                        etPersonDescInput.setCursorVisible(false);
                        etSeniorityInput.setCursorVisible(false);
                        etPassExperience.setCursorVisible(false);
                        etSchoolName.setCursorVisible(false);
                    }
                    etTeacherNameInput.setText(teacherBean.getPlTeacher().getTeacherName());
                    etPersonDescInput.setText(teacherBean.getPlTeacher().getIntroduction());
                    etSeniorityInput.setText(String.valueOf(teacherBean.getPlTeacher().getTeachingAge()));
                    etSchoolName.setText(teacherBean.getPlTeacher().getGraduateSchool());
                    etPassExperience.setText(teacherBean.getPlTeacher().getExperience());
                    // iconUrl is copied even when empty, so the save will then ask for an avatar.
                    iconUrl = teacherBean.getPlTeacher().getIconUrl();
                    if (StringUtil.checkNull(teacherBean.getPlTeacher().getIconUrl())) {
                        ivTeacherHead.setVisibility(View.GONE);
                    } else {
                        setTeacherHead(teacherBean.getPlTeacher().getIconUrl());
                    }
                    String labels = teacherBean.getPlTeacher().getLabels();
                    try {
                        // Labels are stored as a JSON array string: ["piano","exam"] fills the
                        // first two tag fields and leaves the third as it is. A parse error, or
                        // more than three elements, throws and is caught; the fields filled before
                        // it keep their text.
                        JSONArray myArray = new JSONArray(labels);
                        for (int i = 0; i < myArray.length(); i++) {
                            etTag.get(i).setText(myArray.get(i).toString());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    List<TeacherBean.PlTeacherPictureListEntity> plTeacherPictureList = teacherBean.getPlTeacherPictureList();
                    teacherBean.getFile_prefix();
                    imageList.clear();
                    if (plTeacherPictureList != null && plTeacherPictureList.size() > 0) {
                        for (int i = 0; i < plTeacherPictureList.size(); i++) {
                            // Square brackets are removed from each picture URL, so "[a.jpg]"
                            // becomes "a.jpg".
                            imageList.add(plTeacherPictureList.get(i).getPicUrl().replace("[", "").replace("]", "").trim());
                        }
                    }
                    // Six or more images hide the add cell; the same check follows every change to
                    // imageList.
                    if (imageList.size() >= 6) {
                        isMaxNum = true;
                    } else {
                        isMaxNum = false;
                    }
                    myAdapter.notifyDataSetChanged();
                }else {
                    myTeacherBean = new TeacherBean();
                    getTeacherApplyInfo();
                }
            }

            @Override
            public void onNetFailure(Call<AnalyticalBaseBean> call, Throwable e) {
                showToast("请检查网络...");
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                showToast(errorMsg);
            }

            @Override
            public void onReLogin() {
                // tag 2 makes onReLoginSuccess repeat this profile load after autoLogin succeeds.
                tag = 2;
                CaiboSetting.autoLogin();
            }
        });

        HashMap<String, String> map = new HashMap<>();
        map.put("function", "plGetTeacher");
        teacherModel.getTeacher(map);
    }

    /**
     * 获取老师信息
     */
    private void getTeacherApplyInfo() {
        // Fills the form from the teacher's application data when no complete profile exists; the
        // labels, introduction and experience are not set here.
        teacherModel = new TeacherModel();
        teacherModel.putCallback(TeacherModel.OnCommonCallback.class, new TeacherModel.OnCommonCallback<TeacherApplyBean>() {
            @Override
            public void onSuccess(TeacherApplyBean teacherApplyBean) {

                if (teacherApplyBean == null) {
                    return;
                }
                if (!StringUtil.checkNull(teacherApplyBean.getPhotoUrl())) {
                    setTeacherHead(teacherApplyBean.getPhotoUrl());
                    // iconUrl is replaced only when the application has a photo, so the save still
                    // asks for an avatar otherwise.
                    iconUrl = teacherApplyBean.getPhotoUrl();
                }
                etSeniorityInput.setText(teacherApplyBean.getTeachingAge());
                etTeacherNameInput.setText(teacherApplyBean.getRealName());
                if (!StringUtil.checkNull(teacherApplyBean.getGraduateSchool())) {
                    etSchoolName.setText(teacherApplyBean.getGraduateSchool());
                }
                teacherApplyBean.getPictureList();
                imageList.clear();
                for (int i = 0; i < teacherApplyBean.getPictureList().size(); i++) {
                    imageList.add(teacherApplyBean.getPictureList().get(i).replace("[", "").replace("]", "").trim());
                }
                if (imageList.size() >= 6) {
                    isMaxNum = true;
                } else {
                    isMaxNum = false;
                }
                myAdapter.notifyDataSetChanged();
            }

            @Override
            public void onNetFailure(Call call, Throwable e) {
                showToast("请检查网络...");
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                // Error code "2001" is not shown to the user; every other error message is
                // toasted.
                if (!TextUtils.equals("2001", errorCode)) {
                    showToast(errorMsg);
                }

            }

            @Override
            public void onReLogin() {
                // No tag is set here, so onReLoginSuccess does not repeat this request.
                CaiboSetting.autoLogin();
            }
        });

        HashMap<String, String> map = new HashMap<>();
        map.put("function", "plGetTeacherApply");
        teacherModel.getTeacherApply(map);
    }


    /**
     * 回复指定的activity的结果信息
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, capture or crop returns here and leaves all state as it was.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQEST_CODE_CAMERA: {
                // Rebuilds the photo path from the fileName chosen when the camera was launched.
                filePath = FilePathUtil.SDPATH + File.separator + "RentPiano" + File.separator + fileName;
                Uri imageUri = Uri.fromFile(new File(filePath));
                // The avatar goes to the square crop, a certificate to the 16:9 crop.
                if (phoneType == 10) {
                    startAvatarPhotoZoom(imageUri, 300);
                } else {
                    startPhotoZoom(imageUri, 300);
                }
            }
            break;
            case REQEST_CODE_ALBUM:
                // Reset first so a failed lookup cannot reuse the path of an earlier image.
                filePath = null;
                if (data != null) {
                    //从相册中获取的路径一般:
                    //content://media/external/images/media/27599
                    Uri selectedImage = data.getData();
                    //获取图片的路径
                    String[] filePathColumn = {MediaStore.Images.Media.DATA};
                    Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
                    if (cursor != null && cursor.moveToFirst()) {
                        do {
                            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                            // The file path is read from the media DATA column; if several rows
                            // come back, the last one wins.
                            filePath = cursor.getString(columnIndex);
                        }
                        while (cursor.moveToNext());
                    }
                    if (cursor != null) {
                        cursor.close();
                    }
                }
                // Without a file path there is nothing to crop.
                if (filePath == null) {
                    break;
                }
                if (phoneType == 10) {
                    Uri imageUri = Uri.fromFile(new File(filePath));
                    startAvatarPhotoZoom(imageUri, 300);
                } else {
                    Uri imageUri = Uri.fromFile(new File(filePath));
                    startPhotoZoom(imageUri, 300);
                }
                break;
            case PHOTO_REQUEST_CUT:
                // The crop result is read from the file given as EXTRA_OUTPUT, since return-data
                // is false and no image comes back in the intent.
                filePath = mTempCropFile.getAbsolutePath();
                if (phoneType == 10) {
                    // The avatar's local path is kept until onModifyPicCallback replaces it with
                    // the server portrait URL.
                    iconUrl = filePath;
                    remark = "教师简介头像";
                    // Both branches upload the same file with the current user_id and differ only
                    // in remark; the result arrives in myFileUploadCallback.
                    mFileUploadModel.upFileWithParameter(filePath, CaiboSetting.getStringAttr("user_id"), serviceType, souceId, "柚子练琴", remark);
                } else {
                    remark = "教师简介证书";
                    mFileUploadModel.upFileWithParameter(filePath, CaiboSetting.getStringAttr("user_id"), serviceType, souceId, "柚子练琴", remark);
                }
                break;
        }
    }

    private void startAvatarPhotoZoom(Uri uri, int size) {
        // Starts the system crop action on the source image for the avatar; the result lands in
        // mTempCropFile and comes back under PHOTO_REQUEST_CUT.
        Intent intent = new Intent("com.android.camera.action.CROP");
        if (Build.VERSION.SDK_INT >= 24) {
            Uri uri1 = FileProviderUri.getFileProviderUri(PersonalProfileActivity.this, new File(filePath));
            FileProviderUtils.grantUriPermission(PersonalProfileActivity.this, intent, uri);
            intent.setDataAndType(uri1, "image/*");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            intent.setDataAndType(uri, "image/*");
        }
        // crop为true是设置在开启的intent中设置显示的view可以剪裁
        intent.putExtra("crop", "true");
        // Devices whose brand contains "HUAWEI" get different aspect extras from the 1:1 used on
        // others.
        if (Build.BRAND.contains("HUAWEI")) {
            intent.putExtra("aspectX", 9998);
            intent.putExtra("aspectY", 9999);
        } else {
            // aspectX aspectY 是宽高的比例
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
        }
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", ScreenUtils.getScreenWidth(this));
        intent.putExtra("outputY", ScreenUtils.getScreenWidth(this));
        // The crop is written to the EXTRA_OUTPUT file instead of being returned in the result
        // intent.
        intent.putExtra("return-data", false);
        intent.putExtra("scale", false); // 白边
        intent.putExtra("noFaceDetection", true);
        // On API 24+ the output file is shared as a FileProvider content URI with read and write
        // granted to the crop app; earlier versions use a plain file URI.
        if (Build.VERSION.SDK_INT >= 24) {
            Uri uri2 = FileProviderUri.getFileProviderUri(PersonalProfileActivity.this, getTempCropFile());
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri2);
            FileProviderUtils.grantUriPermission(PersonalProfileActivity.this, intent, uri2);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(getTempCropFile()));
        }
        startActivityForResult(intent, PHOTO_REQUEST_CUT);
    }


    /**
     * Same crop flow as startAvatarPhotoZoom, used for certificate images, with a 16:9 crop box.
     */
    private void startPhotoZoom(Uri uri, int size) {

        Intent intent = new Intent("com.android.camera.action.CROP");
        if (Build.VERSION.SDK_INT >= 24) {
            Uri uri1 = FileProviderUri.getFileProviderUri(PersonalProfileActivity.this, new File(filePath));
            FileProviderUtils.grantUriPermission(PersonalProfileActivity.this, intent, uri);
            intent.setDataAndType(uri1, "image/*");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            intent.setDataAndType(uri, "image/*");
        }
        // crop为true是设置在开启的intent中设置显示的view可以剪裁
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 16);
        intent.putExtra("aspectY", 9);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", ScreenUtils.getScreenWidth(this));
        intent.putExtra("outputY", ScreenUtils.getScreenWidth(this));
        intent.putExtra("return-data", false);
        intent.putExtra("scale", false); // 白边
        intent.putExtra("noFaceDetection", true);
        if (Build.VERSION.SDK_INT >= 24) {
            Uri uri2 = FileProviderUri.getFileProviderUri(PersonalProfileActivity.this, getTempCropFile());
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri2);
            FileProviderUtils.grantUriPermission(PersonalProfileActivity.this, intent, uri2);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(getTempCropFile()));
        }
        startActivityForResult(intent, PHOTO_REQUEST_CUT);

    }

    /**
     * Creates the crop file on first use and returns the same File afterwards; it is null when
     * external storage was not mounted on that first call.
     */
    private File getTempCropFile() {
        if (null == mTempCropFile) {
            mTempCropFile = getTempMediaFile();
        }
        return mTempCropFile;
    }

    //获取手机内存的缓存文件
    public File getTempMediaFile() {
        File rootFile;
        // 读取SDcard卡状态(通过android.os.Environment相关类)
        String status = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(status)) {
            String path = getTempMediaFileName();
            rootFile = new File(path);
        } else {
            rootFile = null;
        }
        return rootFile;
    }

    /**
     * 获取裁剪后的图片文件的地址
     * <p>
     * /mnt/sdcard/UPLOAD_CACHE/
     *
     * @return 存储地址
     */
    public String getTempMediaFileName() {
        // Gives a path such as <external storage>/UPLOAD_CACHE/image<millis>.jpg; the folder is
        // created first by getParentPath.
        return getParentPath() + "image" + System.currentTimeMillis() + ".jpg";
    }

    private String getParentPath() {
        // Ends with a separator so getTempMediaFileName can append the file name directly.
        String tempSHPath = Environment.getExternalStorageDirectory() + File.separator + ROOT_NAME + File.separator;
        mkdirs(tempSHPath);
        return tempSHPath;
    }

    /**
     * 根据目录名字，在SD卡上面创建创建一个目录
     */
    public boolean mkdirs(String strPath) {
        File file = new File(strPath);
        if (!file.exists()) {
            return file.mkdirs();
        } else {
            return false;
        }
    }


    @Override
    public void onReLoginSuccess() {
        // The save and the profile load share tag, so only the latest one recorded is repeated,
        // and tag is cleared before the call so it runs once.
        if (tag == 1) {
            tag = -1;
            saveOrAlter();
        } else if (tag == 2) {
            tag = -1;
            getTeacherInfo();
        }
        // The head-icon change has its own flag, so it is repeated even when tag also named a
        // request.
        if (isUploading) {
            isUploading = false;
            uploadFile();
        }
    }


    // 图片上传成功回传监听
    FileUploadModel.FileUploadCallback myFileUploadCallback = new FileUploadModel.FileUploadCallback() {
        @Override
        public void fileUploadSuccess(Response<UploadImageBean> loadImageBeanObject) {

            // An upload counts as successful only with HTTP 200 and a body code of "0000";
            // otherwise the message and HTTP code are shown.
            if (loadImageBeanObject.code() == 200 && "0000".equals(loadImageBeanObject.body().getCode())) {
                UploadImageBean mUploadImageBean = loadImageBeanObject.body();
                url = mUploadImageBean.getData();
                if (phoneType == 10) {
                    // For the avatar the uploaded URL is then registered as the head icon through
                    // uploadFile, and onModifyPicCallback gets the result.
                    uploadFile();
                } else if (phoneType == 11) {
                    // A certificate URL is added to the grid; it reaches the server only with the
                    // next save.
                    imageList.add(url);
                    if (imageList.size() >= 6) {
                        isMaxNum = true;
                    } else {
                        isMaxNum = false;
                    }
                    myAdapter.notifyDataSetChanged();
                }
            } else {
                Toast.makeText(PersonalProfileActivity.this, "上传图像" + loadImageBeanObject.message() + "错误代码是：" + loadImageBeanObject.code(), Toast.LENGTH_SHORT).show();
            }

        }

        @Override
        public void fileUploadFailed() {
            Toast.makeText(PersonalProfileActivity.this, "网络问题....上传图像失败", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Sends urEditHeadIcon with the last uploaded URL, encrypted by DefaultEncryption, along with
     * the stored jsession_id (empty if none is stored).
     */
    private void uploadFile() {
        DefaultEncryption encryption = new DefaultEncryption("YOUR_ENCRYPTION_KEY");
        HashMap<String, String> params = new HashMap<>();
        params.put("function", "urEditHeadIcon");
        params.put("picFileUrl", url);
        String jseionid = CaiboSetting.getStringAttr("jsession_id", "");
        mFileUploadModel.ModifyPicture(jseionid, encryption.Encrypt(params));
    }

    FileUploadModel.OnModifyPicCallback onModifyPicCallback = new FileUploadModel.OnModifyPicCallback<ModifyPicBean>() {
        @Override
        public void onSuccess(ModifyPicBean mData) {
            // Only the avatar flow takes the returned portrait URL, which becomes the iconUrl sent
            // on save.
            if (phoneType == 10) {
                iconUrl = mData.getHeadPortrait();

                setTeacherHead(mData.getHeadPortrait());
            }

        }

        @Override
        public void onNetFailure(Call<JsonObject> call, Throwable e) {
            Toast.makeText(PersonalProfileActivity.this, "网络问题....获取完整URL失败", Toast.LENGTH_SHORT).show();
        }


        @Override
        public void onError(String errorCode, String errorMsg) {
            Toast.makeText(PersonalProfileActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onReLogin() {
            // Marks the head-icon call for repeating once autoLogin succeeds.
            isUploading = true;
            CaiboSetting.autoLogin();
        }


    };


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters before unbinding, so re-login events no longer reach this activity's views.
        CaiboSetting.removeReloginListener(this);
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    /**
     * True once imageList holds six or more images; the adapter then drops the add cell from the
     * end of the grid.
     */
    private boolean isMaxNum = false;

    /**
     * Shows the imageList entries as image cells, plus one add cell at the end while fewer than
     * six images are listed.
     */
    private class MyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


        @Override
        public int getItemViewType(int position) {
            if (!isMaxNum) {
                // With 3 images getItemCount is 4, so position 3 is the add cell and positions 0
                // to 2 are images.
                if (position + 1 == getItemCount()) {
                    return TYPE_ADD_ITEM;
                }
                return TYPE_ITEM;
            } else {
                return TYPE_ITEM;
            }

        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_ITEM) {
                View view = LayoutInflater.from(PersonalProfileActivity.this).inflate(R.layout.adapter_certificate_item_image, parent, false);
                return new CommonItemHolder(view, PersonalProfileActivity.this);
            } else if (viewType == TYPE_ADD_ITEM) {
                View view = LayoutInflater.from(PersonalProfileActivity.this).inflate(R.layout.adapter_certificate_add_image, parent, false);
                return new AddView(view);
            }
            // Not reached, since getItemViewType returns only the two types handled above.
            return null;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {


            if (holder instanceof CommonItemHolder) {

                CommonItemHolder holder1 = (CommonItemHolder) holder;
                final ImageView itemImage = (ImageView) holder1.getView(R.id.iv_certificate_item);
                final ImageView deleteIcon = (ImageView) holder1.getView(R.id.iv_delete_icon);
                // Image cells come before the add cell, so position is always a valid index into
                // imageList here.
                Glide.with(PersonalProfileActivity.this).load(imageList.get(position)).apply(new RequestOptions().placeholder(R.drawable.frame_certificate)).into(itemImage);
                deleteIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new AlertDialog.Builder(PersonalProfileActivity.this).setTitle("提示").setMessage("确认要删除选中的照片吗？").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The position captured at bind time is removed; clearing isMaxNum
                                // lets the add cell come back.
                                imageList.remove(position);
                                notifyDataSetChanged();
                                isMaxNum = false;
                                dialog.dismiss();
                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).create().show();
                    }
                });

            } else if (holder instanceof AddView) {
                ((AddView) holder).fl_add_cer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Marks the certificate flow before the popup opens, so the pick, crop and
                        // upload results take the certificate path.
                        phoneType = 11;
                        mHeaderPopWindow.show(view);
                    }
                });

            }
        }

        @Override
        public int getItemCount() {
            // Fewer than six images adds one slot for the add cell: 5 images give 6 items, 6
            // images give 6.
            if (imageList.size() < 6) {
                return imageList.size() + 1;
            } else {
                return imageList.size();
            }
        }
    }

    /**
     * Holder for the add cell; ButterKnife binds its frame, which opens the picker in
     * onBindViewHolder.
     */
    static class AddView extends RecyclerView.ViewHolder {
        @BindView(R.id.frame_add_certificate)
        FrameLayout fl_add_cer;

        public AddView(View itView) {
            super(itView);
            ButterKnife.bind(this, itView);
        }
    }

}
