/*
 * Lets a teacher finish an application: attach up to six certificate photos, add free text, accept
 * the agreement and submit. Most fields come from a TeacherApplyBean passed in by the launching
 * intent. Photos come from the album or the camera, go through a system crop activity and are
 * uploaded through FileUploadModel. Each returned URL is added to imgUrlList, which feeds the
 * four-column grid, and the list is joined into the submit request sent by TeacherModel. If the
 * server asks for a new login, the activity hears about it as a relogin listener and sends the
 * form again once that login succeeds.
 */
package com.sylevo.teacher.ui.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.umeng.analytics.MobclickAgent;
import com.sylevo.teacher.R;
import com.sylevo.teacher.customview.HeaderPopWindow;
import com.sylevo.teacher.mobileapi.beans.TeacherApplyBean;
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
import com.sylevo.teacher.util.LG;
import com.sylevo.teacher.util.ScreenUtils;
import com.valrovo.corelib.util.callback.DialogCallBack;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 教师入住
 */

public class TeacherEnterActivity extends BaseActivity implements OnReLoginCallback {

    @BindView(R.id.iv_top_back)
    ImageView ivTopBack;
    @BindView(R.id.tv_top_center_title)
    TextView tvTopCenterTitle;
    @BindView(R.id.tv_right_text)
    TextView tvRightText;
    @BindView(R.id.toolbar_actionbar)
    Toolbar mToolbar;
    @BindView(R.id.ll_view_all)
    LinearLayout llViewAll;
    @BindView(R.id.scroll_view_all)
    ScrollView scrollViewAll;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;

    /**
     * View types for the grid: a photo tile, or the single add tile that sits after the photos
     * until six are present.
     */
    public static final int TYPE_ITEM = 1;//图片所占位置
    public static final int TYPE_ADD_ITEM = 2;//添加按钮所占位置

    private HeaderPopWindow mHeaderPopWindow;
    /**
     * Request codes passed to startActivityForResult; onActivityResult switches on them to tell
     * camera, album and crop results apart.
     */
    private static final int REQEST_CODE_CAMERA = 100;  //启动照相的请求
    private static final int REQEST_CODE_ALBUM = 101;
    public static final int PHOTO_REQUEST_CUT = 102;  //截取图片请求
    /**
     * Millisecond-timestamp name of the camera output file, set when the camera is launched and
     * read back in onActivityResult to rebuild the path.
     */
    private String fileName;
    private String filePath;
    /**
     * When set, a successful relogin reruns uploadFile instead of resubmitting the form; onReLogin
     * clears it.
     */
    private boolean isUploading = false;
    /**
     * The launching intent; it supplies the TeacherApplyBean and is handed back unchanged with
     * RESULT_OK after a successful submit.
     */
    private Intent intent;
    private TeacherModel teacherModel;
    private TeacherApplyBean myTeacherApplyBean;
    private MyAdapter myAdapter;
    /**
     * Uploaded certificate image URLs, shown in the grid and sent as teacherPictures; the grid
     * stops offering the add tile at six entries.
     */
    private ArrayList<String> imgUrlList = new ArrayList<>();
    /**
     * Scratch copy of imgUrlList, rebuilt on each submit before being joined.
     */
    private List<String> upImageList = new ArrayList<>();
    @BindView(R.id.rv_certificate_images)
    RecyclerView rvCertificateImages;
    @BindView(R.id.ed_info)
    EditText edInfo;
    @BindView(R.id.cb_agree)
    CheckBox cbAgree;
    @BindView(R.id.tv_cooperation_agreement)
    TextView tvCooperationAgreement;
    @BindView(R.id.tv_enter_text)
    TextView tv_enter_text;
    /**
     * Main-thread handler used to defer text styling; onDestroy removes anything still queued on
     * it.
     */
    private Handler handler = new Handler();


    /**
     * Records an analytics event, then runs the real submit.
     */
    private void doSubmit() {
        MobclickAgent.onEvent(this,"1004");
        //修改教师信息
        alterTeacher();
    }

    /**
     * 修改老师信息
     */
    private void alterTeacher() {

        // Nothing is sent, and the button stays enabled, until the agreement checkbox is ticked.
        if (!cbAgree.isChecked()) {
            showToast("请选中《星光钢琴教师合作协议》");
            return;
        }

        // The callback is registered before the request is sent. Every outcome except onReLogin
        // re-enables the submit button that is disabled at the end of this method.
        teacherModel.putCallback(TeacherModel.OnCommonCallback.class, new TeacherModel.OnCommonCallback() {
            @Override
            public void onSuccess(Object data) {
                if (tvSubmit != null) {
                    tvSubmit.setEnabled(true);
                }
                // Marks the form as submitted, so a back press now goes straight through without
                // the unsaved-information toast.
                isTrueBack = true;
                showAlert(TeacherEnterActivity.this, "入驻申请提交成功，请您保持手机通畅，等待星光钢琴工作人员与您联系。", "提交成功", new DialogCallBack() {
                    @Override
                    public void callback(int which) {
                        // Both dialog buttons (1 and 2) do the same thing: return RESULT_OK with
                        // the launching intent and close.
                        switch (which) {
                            case 1:
                                setResult(RESULT_OK, intent);
                                finish();
                                break;
                            case 2:
                                setResult(RESULT_OK, intent);
                                finish();
                                break;
                        }
                    }
                });
            }

            @Override
            public void onNetFailure(Call call, Throwable t) {
                if (tvSubmit != null) {
                    tvSubmit.setEnabled(true);
                }
                showToast("修改失败，请检查网络...");
            }

            @Override
            public void onError(String code, String message) {
                if (tvSubmit != null) {
                    tvSubmit.setEnabled(true);
                }
                showToast(message);
            }

            // Session expired: clears isUploading and starts an automatic login. The result
            // arrives in onReLoginSuccess, which calls alterTeacher again, or in onReLoginFailed.
            @Override
            public void onReLogin() {
//                需要重新获取sessionId
                isUploading = false;
                {
                    /**自动登录，在登录成功的回调里面重新提交*/
                    CaiboSetting.autoLogin();
                }
            }
        });
        // Most values are copied from the bean as received; only otherInfo and the pictures come
        // from this screen.
        HashMap<String, String> map = new HashMap<>();
        map.put("function", "plSaveTeacherApply");
        map.put("photoUrl", myTeacherApplyBean.getPhotoUrl());
        map.put("realName", myTeacherApplyBean.getRealName());
        map.put("provinceId", myTeacherApplyBean.getProvinceId());
        map.put("cityId", myTeacherApplyBean.getCityId());
        map.put("areaId", myTeacherApplyBean.getAreaId());
        map.put("teachingAge", myTeacherApplyBean.getTeachingAge());
        map.put("phone", myTeacherApplyBean.getPhone());
        map.put("graduateSchool", myTeacherApplyBean.getGraduateSchool());
        map.put("major", myTeacherApplyBean.getMajor());
        // Appending an empty string turns the instrument value into its string form, whatever its
        // type.
        map.put("userInstrument", myTeacherApplyBean.getUserInstrument() + "");
        map.put("otherInfo", edInfo.getText().toString().trim());

        // The bean is also updated with the typed text and the live picture list.
        myTeacherApplyBean.setOtherInfo(edInfo.getText().toString().trim());
        myTeacherApplyBean.setPictureList(imgUrlList);
        map.put("sex", String.valueOf(myTeacherApplyBean.getSex()));
        map.put("birthday", myTeacherApplyBean.getBirthday());

        //拼接上传的图片地址
        upImageList.clear();
        // Takes a fresh copy of the current URLs, so entries removed from imgUrlList since the
        // last submit are not sent.
        if (imgUrlList != null && imgUrlList.size() > 0) {
            for (int i = 0; i < imgUrlList.size(); i++) {
                upImageList.add(imgUrlList.get(i));
            }
        }
        if (upImageList != null && upImageList.size() > 0) {
            StringBuffer sb = new StringBuffer();
            for (String s : upImageList) {
                sb.append(s).append(",");
            }
            // Joins with commas and drops the trailing one, e.g. [a, b] builds "a,b," and sends
            // "a,b". With no pictures the key is left out entirely.
            map.put("teacherPictures", sb.substring(0, sb.length() - 1).toString());
        }

        // teacherApplyId is sent only when the bean carries a non-empty id.
        if (myTeacherApplyBean.getTeacherApplyId() != null && myTeacherApplyBean.getTeacherApplyId().length() > 0) {
            map.put("teacherApplyId", myTeacherApplyBean.getTeacherApplyId());
        }

        // Disabled while the request is in flight to block double submits; re-enabled in the
        // callbacks or in onReLoginFailed.
        tvSubmit.setEnabled(false);
        teacherModel.saveTeacherApply(map);

    }

    /**
     * Folder created under the external storage root to hold crop output files.
     */
    private static final String ROOT_NAME = "UPLOAD_CACHE";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pan mode keeps the focused info field visible by moving the window rather than resizing
        // the layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.teacher_enter_layout);
        // Registers for relogin results; onDestroy removes the registration.
        CaiboSetting.addReloginListener(this);
        ButterKnife.bind(this);
        // Order matters: views must be bound first, and initView creates myAdapter, which initData
        // then refreshes.
        initView();
        initListener();
        initData();
    }

    private void initListener() {
        //返回按钮
        ivTopBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tvCooperationAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(WebViewShowActivity.getWebIntent(TeacherEnterActivity.this,
                        "http://www.piano-teacher.example/page/fwxy.shtml", "星光钢琴教师合作协议"));
            }
        });

        // Tapping anywhere on the background layout closes the keyboard.
        llViewAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideSoftInput();
            }
        });

        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doSubmit();
            }
        });

    }


    /**
     * Builds a plain intent for this screen, with no extras.
     */
    public static Intent getInstance(Context context) {
        return new Intent(context, TeacherEnterActivity.class);
    }

    private void initView() {
        tvTopCenterTitle.setText(R.string.str_teacher);
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        myAdapter = new MyAdapter();
        //创建每行4列的网格LayoutManager
        GridLayoutManager manager = new GridLayoutManager(this, 4);
        // Four tiles per row; with six photos the grid fills a row and a half.
        rvCertificateImages.setLayoutManager(manager);
        rvCertificateImages.setAdapter(myAdapter);

        // The popup takes three listeners in order: pick from album, take a photo, cancel. Each
        // one dismisses the popup.
        mHeaderPopWindow = new HeaderPopWindow(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                Intent intent = new Intent(Intent.ACTION_PICK, uri);
                startActivityForResult(intent, REQEST_CODE_ALBUM);
                mHeaderPopWindow.dismiss();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //照相
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The camera is launched only if some activity can handle the capture intent;
                // otherwise the popup just closes.
                if (intent.resolveActivity(getPackageManager()) != null) {
                    if (Build.VERSION.SDK_INT >= 24) {
                        // EXTRA_OUTPUT is set only when the target folder exists. If it is
                        // missing, the camera still launches but fileName keeps its old value.
                        if (FilePathUtil.isExists("RentPiano")) {
                            fileName = System.currentTimeMillis() + ".jpg";
                            Uri uriForFile = FileProviderUri.getFileProviderUri(TeacherEnterActivity.this,
                                    new File(FilePathUtil.SDPATH + File.separator + "RentPiano" + File.separator + fileName));
                            FileProviderUtils.grantUriPermission(TeacherEnterActivity.this, intent, uriForFile);
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, uriForFile);
                            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        }
                    } else {
                        if (FilePathUtil.isExists("RentPiano")) {
                            fileName = System.currentTimeMillis() + ".jpg";
                            intent.putExtra(MediaStore.EXTRA_OUTPUT,
                                    Uri.fromFile(new File(FilePathUtil.SDPATH + File.separator + "RentPiano" + File.separator + fileName)));
                        }
                    }
                    startActivityForResult(intent, REQEST_CODE_CAMERA);
                }
                mHeaderPopWindow.dismiss();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //pop取消
                mHeaderPopWindow.dismiss();
            }
        });

        // Posted so the styling runs on a later main-thread pass, after onCreate returns, using
        // the text the layout already set.
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    setSelectTextColor(tv_enter_text.getText().toString());
                }
            });
        }
    }


    /**
     * 设置特定几个字颜色
     *
     * @param workText
     */
    private void setSelectTextColor(String workText) {

        // Empty or null text is left unstyled.
        if (TextUtils.isEmpty(workText)) {
            return;
        }

        // Colors the last four characters orange. For a 10-character text the span covers indices
        // 6 to 10; texts of four characters or fewer stay plain.
        if (workText.length() > 4) {
            SpannableStringBuilder workStyle = new SpannableStringBuilder(workText);
            workStyle.setSpan(new TextAppearanceSpan(null, Typeface.NORMAL, 0, ColorStateList.valueOf(getResources().getColor(R.color.color_all_orange)), null), workText.length() - 4, workText.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            tv_enter_text.setText(workStyle);
        }


    }

    /**
     * Crop output file, created once on first use and reused for every later crop in this
     * activity.
     */
    private File mTempCropFile;
    private FileUploadModel mFileUploadModel;
    /**
     * 文件上传返回的图片URL
     */
    private String url;

    /**
     * Models must exist before any upload or submit; the upload callback is attached here, once.
     */
    private void initData() {
        teacherModel = new TeacherModel();
        mFileUploadModel = new FileUploadModel();
        mFileUploadModel.putCallback(FileUploadModel.FileUploadCallback.class, myFileUploadCallback);

        intent = getIntent();
        if (intent.getSerializableExtra("TeacherApplyBean") != null) {
            myTeacherApplyBean = (TeacherApplyBean) intent.getSerializableExtra("TeacherApplyBean");
        }

        // Relies on the intent having carried a TeacherApplyBean, since the bean is dereferenced
        // here without a check.
        edInfo.setText(myTeacherApplyBean.getOtherInfo());

        if (myTeacherApplyBean.getPictureList() != null && myTeacherApplyBean.getPictureList().size() > 0) {
            for (int i = 0; i < myTeacherApplyBean.getPictureList().size(); i++) {
                // Strips brackets and spaces from each stored entry, e.g. "[a.jpg" becomes "a.jpg"
                // and " b.jpg]" becomes "b.jpg".
                imgUrlList.add(myTeacherApplyBean.getPictureList().get(i).replace("[", "").replace("]", "").trim());
            }
        }
        // isMaxNum must match imgUrlList.size() >= 6 whenever the list changes; the adapter reads
        // both to decide on the add tile.
        if (imgUrlList.size() >= 6) {
            isMaxNum = true;
        } else {
            isMaxNum = false;
        }

        myAdapter.notifyDataSetChanged();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results are ignored for all three request codes.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQEST_CODE_CAMERA:
                // Rebuilds the camera output path from the fileName saved at launch, then opens
                // the cropper.
                filePath = FilePathUtil.SDPATH + File.separator + "RentPiano" + File.separator + fileName;
                startPhotoZoom(Uri.fromFile(new File(filePath)), 300);
                break;
            case REQEST_CODE_ALBUM:
                filePath = null;
                if (data != null) {
                    Uri selectedImage = data.getData();
                    // Resolves the picked content URI to a file path through the MediaStore DATA
                    // column.
                    String[] filePathColumn = {MediaStore.Images.Media.DATA};
                    Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
                    if (cursor != null && cursor.moveToFirst()) {
                        int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                        // Walks every row, so filePath ends up holding the last row's value.
                        do {
                            filePath = cursor.getString(columnIndex);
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
            //裁剪图片之后的回调
            case PHOTO_REQUEST_CUT:
                //裁剪图片后直接上传图片
                filePath = mTempCropFile.getAbsolutePath();

                // The crop wrote into mTempCropFile; that file is uploaded with the stored user id
                // and fixed tag values. The result arrives in myFileUploadCallback.
                mFileUploadModel.upFileWithParameter(filePath, CaiboSetting.getStringAttr("user_id"), "pl_user", "Android", "星光钢琴", "教师入住图片");
                break;
        }
    }

    /**
     * 裁剪图片方法实现
     *
     * @param uri
     */
    private void startPhotoZoom(Uri uri, int size) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        // On API 24 and above the input image is handed over as a FileProvider URI built from
        // filePath, with read and write grants.
        if (Build.VERSION.SDK_INT >= 24) {
            Uri uriForFile = FileProviderUri.getFileProviderUri(this, new File(filePath));
            FileProviderUtils.grantUriPermission(this, intent, uri);
            intent.setDataAndType(uriForFile, "image/*");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            intent.setDataAndType(uri, "image/*");
        }

        intent.putExtra("crop", "true");

        //设置裁剪的宽高比例
        intent.putExtra("aspectX", 16);
        // Requests a 16:9 crop box; outputX and outputY are both set from the screen width.
        intent.putExtra("aspectY", 9);

        //设置裁剪图片的宽高
        intent.putExtra("outputX", ScreenUtils.getScreenWidth(this));
        intent.putExtra("outputY", ScreenUtils.getScreenWidth(this));

        //不直接返回数据
        intent.putExtra("return-data", false);

        //不缩放图片
        intent.putExtra("scale", false);

        intent.putExtra("noFaceDetection", true);

        //裁剪后图片保存在mTempCropFile中
        if (Build.VERSION.SDK_INT >= 24) {
            // The cropper writes its result to the temp file through EXTRA_OUTPUT; return-data
            // false means no bitmap comes back in the result intent.
            Uri uriForFile = FileProviderUri.getFileProviderUri(this, getTempCropFile());
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uriForFile);
            FileProviderUtils.grantUriPermission(this, intent, uriForFile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(getTempCropFile()));
        }

        // The result returns as PHOTO_REQUEST_CUT and triggers the upload.
        startActivityForResult(intent, PHOTO_REQUEST_CUT);
    }

    /**
     * Lazily creates the temp crop file; every later call returns the same File.
     */
    private File getTempCropFile() {
        if (mTempCropFile == null) {
            mTempCropFile = getTempMediaFile();
            return mTempCropFile;
        } else {
            return mTempCropFile;
        }
    }

    /**
     * Returns null when external storage is not mounted.
     */
    public File getTempMediaFile() {
        File file = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            file = new File(getTempMediaFileName());
        }
        return file;
    }

    public String getTempMediaFileName() {
        // Produces a name like UPLOAD_CACHE/image<millis>.jpg under the external storage root.
        return getParentPath() + "image" + System.currentTimeMillis() + ".jpg";
    }

    /**
     * Makes sure the folder exists before returning its path, which ends in a separator.
     */
    private String getParentPath() {
        // 获取根目录
        String parentPath = Environment.getExternalStorageDirectory()
                + File.separator + ROOT_NAME + File.separator;
        mkdirs(parentPath);
        return parentPath;
    }

    /**
     * Returns true only when the folder was missing and was created; it returns false both when it
     * already existed and when creation failed.
     */
    public boolean mkdirs(String parentPath) {
        File file = new File(parentPath);
        boolean isFileExist = file.exists();
        boolean isSuceess = false;
        if (!isFileExist) {
            isSuceess = file.mkdirs();
        }
        return isSuceess;
    }

    //上传头像
    private void uploadFile() {

        // 上传图片
        DefaultEncryption defaultEncryption = new DefaultEncryption("ENCRYPTION_KEY");
        // Sends the last uploaded URL under the head-icon function, with the request map encrypted
        // and the stored session id attached.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("function", "urEditHeadIcon");
        map.put("picFileUrl", url);
        String jsession_id = CaiboSetting.getStringAttr(
                "jsession_id", "");
        mFileUploadModel.ModifyPicture(jsession_id,
                defaultEncryption.Encrypt(map));

    }

    /**
     * 文件上传
     */
    FileUploadModel.FileUploadCallback myFileUploadCallback = new FileUploadModel.FileUploadCallback() {
        @Override
        public void fileUploadSuccess(Response<UploadImageBean> response) {
            // Counts as success only on HTTP 200 with body code "0000". The returned data is the
            // image URL, appended after any existing photos.
            if (response.code() == 200 && "0000".equals(response.body().getCode())) {
                UploadImageBean uploadImageBean = response.body();
                url = uploadImageBean.getData();
                imgUrlList.add(url);
                // Recomputes isMaxNum before refreshing, so the sixth upload removes the add tile.
                if (imgUrlList.size() >= 6) {
                    isMaxNum = true;
                } else {
                    isMaxNum = false;
                }
                myAdapter.notifyDataSetChanged();
            } else {
                LG.d("上传图像", "错误代码是:" + response.code() + "；错误信息" + response.message());
                showToast(response.message());
            }
        }

        @Override
        public void fileUploadFailed() {
            // Network failure: only a toast is shown, and the grid is unchanged.
            Toast.makeText(TeacherEnterActivity.this, "网络问题....上传图像失败", Toast.LENGTH_SHORT).show();
        }

    };

    /**重新获取sessionId 之后 成功回调*/
    @Override
    public void onReLoginSuccess() {
//        sessionId已经更新 执行上传事件
        if (isUploading) {
            // Reached after onReLogin's automatic login succeeds; the pending action is rerun with
            // the new session.
            uploadFile();
        } else {
            alterTeacher();
        }
    }

    /**重新获取sessionId 之后 失败回调*/
    @Override
    public void onReLoginFailed() {
        // Relogin failed, so the button disabled in alterTeacher is turned back on.
        tvSubmit.setEnabled(true);
    }

    /**
     * Two-press back guard, also set true after a successful submit.
     */
    private boolean isTrueBack = false;

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {

        // The first back press shows a toast, sets the flag and swallows the key. The second one
        // clears the flag and lets the default back handling run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isTrueBack) {
                isTrueBack = false;
                return super.onKeyUp(keyCode, event);
            } else {
                showToast("信息未提交");
                isTrueBack = true;
                return true;
            }
        }

        return super.onKeyUp(keyCode, event);
    }

    /**
     * Shows one tile per uploaded URL plus a trailing add tile while fewer than six exist.
     */
    private class MyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemViewType(int position) {
            // Without the limit reached, the last position is the add tile. E.g. 3 photos give 4
            // items, and position 3 is the add tile.
            if (!isMaxNum) {
                if ((position + 1) == getItemCount()) {
                    return TYPE_ADD_ITEM;
                } else {
                    return TYPE_ITEM;
                }
            } else {
                return TYPE_ITEM;
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // Photo tiles use the shared CommonItemHolder; the add tile uses AddView.
            if (viewType == TYPE_ITEM) {
                View view = LayoutInflater.from(TeacherEnterActivity.this).inflate(R.layout.adapter_certificate_item_image, parent, false);
                CommonItemHolder holder = new CommonItemHolder(view, TeacherEnterActivity.this);
                return holder;
            } else if (viewType == TYPE_ADD_ITEM) {
                View view = LayoutInflater.from(TeacherEnterActivity.this).inflate(R.layout.adapter_certificate_add_image, parent, false);
                AddView addView = new AddView(view);
                return addView;
            }
            return null;
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

            // Photo tiles load their URL into the image with a frame placeholder and get a delete
            // button.
            if (holder instanceof CommonItemHolder) {
                CommonItemHolder commonHolder = (CommonItemHolder) holder;
                final ImageView certificateImage = (ImageView) commonHolder.getView(R.id.iv_certificate_item);
                final ImageView deleteIcon = (ImageView) commonHolder.getView(R.id.iv_delete_icon);
                // The tile position matches the list index, because the add tile always comes
                // after all photos.
                Glide.with(TeacherEnterActivity.this).load(imgUrlList.get(position)).apply(new RequestOptions().placeholder(R.drawable.frame_certificate)).into(certificateImage);
                deleteIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new AlertDialog.Builder(TeacherEnterActivity.this)
                                .setTitle("提示")
                                .setMessage("确认要删除选中的照片吗？")
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        // Removes the photo behind the position captured at bind
                                        // time, then rebinds the tiles after it so their captured
                                        // positions shift down. E.g. removing position 1 of 4
                                        // photos rebinds positions 1 and 2.
                                        imgUrlList.remove(position);
                                        myAdapter.notifyItemRemoved(position);
                                        //删除后刷新后续条目，使它们绑定的位置保持正确
                                        myAdapter.notifyItemRangeChanged(position, imgUrlList.size() - position);
                                        // At six photos there was no add tile. After one is
                                        // removed, it reappears at index 5, which now equals the
                                        // list size.
                                        if (isMaxNum) {
                                            myAdapter.notifyItemInserted(imgUrlList.size());
                                        }
                                        // Any deletion leaves fewer than six photos, so the limit
                                        // is always cleared here.
                                        isMaxNum = false;
                                    }
                                })
                                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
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
                    public void onClick(View v) {
                        // The add tile opens the album, camera or cancel popup anchored to the
                        // tapped view.
                        mHeaderPopWindow.show(v);
                    }
                });
            }

        }

        @Override
        public int getItemCount() {
            // Adds one slot for the add tile below six photos, e.g. 5 photos give 6 items and 6
            // photos give 6 items.
            if (imgUrlList.size() < 6) {
                return imgUrlList.size() + 1;
            } else {
                return imgUrlList.size();
            }
        }
    }

    /**
     * True when six photos are present; kept in step with imgUrlList by initData, the upload
     * callback and delete.
     */
    private boolean isMaxNum = false;

    /**
     * Holder for the add tile; binding exposes the tappable frame.
     */
    static class AddView extends RecyclerView.ViewHolder {

        @BindView(R.id.frame_add_certificate)
        FrameLayout fl_add_cer;

        public AddView(View itemView) {
            super(itemView);
            // Binds this holder's fields against the tile view rather than the activity.
            ButterKnife.bind(this, itemView);
        }
    }


    /**
     * 页面销毁
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the relogin listener and drops any pending text-styling runnable so neither
        // runs after the activity is gone.
        CaiboSetting.removeReloginListener(this);
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

}
