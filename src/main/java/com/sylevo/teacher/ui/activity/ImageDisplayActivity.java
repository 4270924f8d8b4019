/*
 * The showcase is held as one list of picture addresses that the grid adapter, the upload
 * callback, the delete dialog and the save request all read or change. isChanged records whether
 * that list differs from the server's copy, and dataState records whether editing is allowed.
 * Adding a photo is a chain of activity results: the popup starts the album or camera,
 * onActivityResult turns the reply into a file path and opens the crop screen, the crop is
 * uploaded, and the upload reply appends the returned address. Load and save each build their own
 * TeacherModel and callbacks. If either reports an expired session, tag remembers which request to
 * repeat once the automatic login succeeds.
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.sylevo.teacher.R;
import com.sylevo.teacher.customview.HeaderPopWindow;
import com.sylevo.teacher.mobileapi.beans.AnalyticalBaseBean;
import com.sylevo.teacher.mobileapi.beans.TeacherImageShowBean;
import com.sylevo.teacher.mobileapi.beans.UploadImageBean;
import com.sylevo.teacher.mobileapi.core.OnReLoginCallback;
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

import retrofit2.Call;
import retrofit2.Response;

/**
 * 形象展示: the teacher's showcase photos as a grid, loaded with plGetTeacherImageShow. Photos are
 * added from the album or the camera (cropped square, then uploaded) and removed with the delete
 * mark; "保存" sends the whole list with plSaveTeacherImageShow. While the showcase is under review
 * (dataState "0") the grid is dimmed, covered and cannot be edited.
 */
public class ImageDisplayActivity extends BaseActivity implements OnReLoginCallback {
    @BindView(R.id.toolbar_actionbar)
    Toolbar mToolbar;
    @BindView(R.id.iv_top_back)
    ImageView ivTopBack;
    @BindView(R.id.tv_top_center_title)
    TextView tvTopCenterTitle;
    @BindView(R.id.tv_right_text)
    TextView tvRightText;
    @BindView(R.id.tv_image_count)
    TextView tvImageCount;
    @BindView(R.id.rv_image_display)
    RecyclerView rvImageDisplay;
    @BindView(R.id.no_click_rl)
    RelativeLayout no_click_rl;
    @BindView(R.id.imagedisplay_ll)
    LinearLayout imagedisplay_ll;

    /** Most photos a showcase holds; the add tile disappears at this count. */
    public static final int MAX_IMAGE_COUNT = 9;
    /**
     * View types for the adapter: photo tiles and the trailing add tile.
     */
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_ADD_ITEM = 2;
    /**
     * The three request codes keep the activity results apart in onActivityResult. The crop code
     * marks the last step before upload.
     */
    private static final int REQEST_CODE_CAMERA = 100;
    private static final int REQEST_CODE_ALBUM = 101;
    private static final int PHOTO_REQUEST_CUT = 102;
    /**
     * Folder under external storage that holds cropped pictures waiting to be uploaded.
     */
    private static final String ROOT_NAME = "UPLOAD_CACHE";

    /**
     * Each entry is an address as fullUrl builds it on load or as the upload returns it. The order
     * here is both the grid's order and the order of the saved comma-joined list.
     */
    private final List<String> imageList = new ArrayList<>();
    private ImageAdapter mAdapter;
    private HeaderPopWindow mHeaderPopWindow;
    private TeacherModel teacherModel;
    private FileUploadModel mFileUploadModel;
    /**
     * Null until the first load succeeds. Every check here treats null as editable, since only "0"
     * locks the screen.
     */
    private String dataState;
    /**
     * filePath is the source picture handed to the crop screen. fileName is the camera's output
     * name, kept from starting the camera until its result arrives.
     */
    private String filePath;
    private String fileName;
    /**
     * Replaced by getTempCropFile for each crop and read when the crop result arrives. It stays
     * null when external storage was unavailable.
     */
    private File mTempCropFile;
    /** Set when the list differs from what the server holds. */
    private boolean isChanged = false;
    /**
     * The request to repeat after an automatic re-login: 1 loads the photos, 2 saves them.
     */
    private int tag = -1;

    /**
     * Fixed fields sent with every upload, alongside the user id.
     */
    String serviceType = "pl_user";
    String souceId = "Android";
    String remark = "教师形象展示";

    /**
     * The intent carries no extras, because everything is loaded from the server.
     */
    public static Intent getInstance(Context context) {
        return new Intent(context, ImageDisplayActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_display);
        initView();
        // Registers before the first request, so an expired-session reply to it can come back
        // through onReLoginSuccess. onDestroy removes the listener again.
        CaiboSetting.addReloginListener(this);
        mFileUploadModel = new FileUploadModel();
        getTeacherImageShow();
    }

    private void initView() {
        tvTopCenterTitle.setText("形象展示");
        tvRightText.setText("保存");
        tvRightText.setVisibility(View.VISIBLE);
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) {
            // The toolbar's own arrow stays hidden. The custom back arrow calls onBackPressed, so
            // unsaved changes are still caught.
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }
        ivTopBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        tvRightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveTeacherImageShow();
            }
        });
        // The overlay, shown only while the showcase is under review, swallows the grid's taps.
        no_click_rl.setVisibility(View.GONE);
        // Passing null still marks the overlay clickable, which lets it consume touches without
        // acting on them.
        no_click_rl.setOnClickListener(null);

        // getItemCount never goes past MAX_IMAGE_COUNT tiles, for example 8 photos plus the add
        // tile or 9 photos without it. So the three columns hold at most three full rows.
        rvImageDisplay.setLayoutManager(new GridLayoutManager(this, 3));
        mAdapter = new ImageAdapter();
        rvImageDisplay.setAdapter(mAdapter);
        // Shows zero until the first load arrives.
        updateImageCount();

        mHeaderPopWindow = new HeaderPopWindow(this,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 相册
                        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        startActivityForResult(intent, REQEST_CODE_ALBUM);
                        mHeaderPopWindow.dismiss();
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 相机: the photo is written to RentPiano/<time>.jpg and read back from
                        // there in onActivityResult.
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // When no camera app answers or the RentPiano check fails, nothing starts
                        // and the popup just closes.
                        if (intent.resolveActivity(getPackageManager()) != null && FilePathUtil.isExists("RentPiano")) {
                            // The name is kept in a field because onActivityResult rebuilds the
                            // path from it instead of reading one from the camera's reply.
                            fileName = System.currentTimeMillis() + ".jpg";
                            File file = new File(FilePathUtil.SDPATH + File.separator + "RentPiano" + File.separator + fileName);
                            if (Build.VERSION.SDK_INT >= 24) {
                                Uri uri = FileProviderUri.getFileProviderUri(ImageDisplayActivity.this, file);
                                FileProviderUtils.grantUriPermission(ImageDisplayActivity.this, intent, uri);
                                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            } else {
                                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
                            }
                            startActivityForResult(intent, REQEST_CODE_CAMERA);
                        }
                        mHeaderPopWindow.dismiss();
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mHeaderPopWindow.dismiss();
                    }
                });
    }

    private void updateImageCount() {
        if (tvImageCount != null) {
            // For example, 4 photos read 已上传4张，最多9张.
            tvImageCount.setText("已上传" + imageList.size() + "张，最多" + MAX_IMAGE_COUNT + "张");
        }
    }

    /**
     * A picture address as Glide loads it: stored names get the server's file prefix, full
     * addresses are kept.
     */
    private static String fullUrl(String filePrefix, String picUrl) {
        // Square brackets and surrounding spaces are stripped first. For example, "[a.jpg]" with
        // prefix "/files/" becomes "/files/a.jpg", while an address starting with http or already
        // carrying the prefix is only stripped. An empty prefix adds nothing.
        String url = picUrl == null ? "" : picUrl.replace("[", "").replace("]", "").trim();
        if (!TextUtils.isEmpty(filePrefix) && !url.startsWith("http") && !url.startsWith(filePrefix)) {
            url = filePrefix + url;
        }
        return url;
    }

    /**
     * 获取教师形象展示
     */
    private void getTeacherImageShow() {
        showLoading();
        // Each request builds a fresh model and registers its own callback before sending.
        teacherModel = new TeacherModel();
        teacherModel.putCallback(TeacherModel.OnCommonCallback.class, new TeacherModel.OnCommonCallback<TeacherImageShowBean>() {
            @Override
            public void onSuccess(TeacherImageShowBean bean) {
                closeLoading();
                // A null view means the bindings were already cleared, so a reply that arrives
                // after that is dropped.
                if (bean == null || rvImageDisplay == null) {
                    return;
                }
                dataState = bean.getDataState();
                // The server copy replaces the local list entirely. isChanged is then reset,
                // making that copy the new baseline for onBackPressed.
                imageList.clear();
                List<TeacherImageShowBean.PlTeacherPicturesEntity> pictures = bean.getPlTeacherPictures();
                if (pictures != null) {
                    for (TeacherImageShowBean.PlTeacherPicturesEntity picture : pictures) {
                        // Empty picture entries are skipped, so they never become blank tiles.
                        if (!StringUtil.checkNull(picture.getPicUrl())) {
                            imageList.add(fullUrl(bean.getFilePrefix(), picture.getPicUrl()));
                        }
                    }
                }
                isChanged = false;
                // Under review ("0") the grid is read-only: dimmed, covered and without "保存".
                if (TextUtils.equals("0", dataState)) {
                    no_click_rl.setVisibility(View.VISIBLE);
                    imagedisplay_ll.setAlpha(0.3f);
                    tvRightText.setVisibility(View.GONE);
                } else {
                    no_click_rl.setVisibility(View.GONE);
                    imagedisplay_ll.setAlpha(1f);
                    tvRightText.setVisibility(View.VISIBLE);
                }
                mAdapter.notifyDataSetChanged();
                updateImageCount();
            }

            @Override
            public void onNetFailure(Call<AnalyticalBaseBean> call, Throwable e) {
                closeLoading();
                showToast("请检查网络...");
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                closeLoading();
                showToast(errorMsg);
            }

            @Override
            public void onReLogin() {
                closeLoading();
                // 1 tells onReLoginSuccess to load again once the automatic login succeeds.
                tag = 1;
                CaiboSetting.autoLogin();
            }
        });
        HashMap<String, String> map = new HashMap<>();
        map.put("function", "plGetTeacherImageShow");
        teacherModel.getTeacherImageShow(map);
    }

    /**
     * 保存教师形象展示: the photo addresses joined by commas; an empty showcase is sent as "".
     */
    private void saveTeacherImageShow() {
        // Disabled until a reply comes, so repeated taps do not send a second save. Every outcome
        // below enables it again.
        tvRightText.setEnabled(false);
        teacherModel = new TeacherModel();
        teacherModel.putCallback(TeacherModel.OnCommonCallback.class, new TeacherModel.OnCommonCallback() {
            @Override
            public void onSuccess(Object object) {
                if (tvRightText != null) {
                    tvRightText.setEnabled(true);
                }
                isChanged = false;
                showToast("保存成功");
                // Only a successful save ends the screen. After any failure the user stays with
                // the edits still marked.
                finish();
            }

            @Override
            public void onNetFailure(Call call, Throwable e) {
                if (tvRightText != null) {
                    tvRightText.setEnabled(true);
                }
                showToast("请检查网络...");
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                if (tvRightText != null) {
                    tvRightText.setEnabled(true);
                }
                showToast(errorMsg);
            }

            @Override
            public void onReLogin() {
                if (tvRightText != null) {
                    tvRightText.setEnabled(true);
                }
                // 2 tells onReLoginSuccess to send the save again after the automatic login.
                tag = 2;
                CaiboSetting.autoLogin();
            }
        });
        // Commas go only between entries. For example, a list of A, B and C gives A,B,C in grid
        // order.
        StringBuilder urls = new StringBuilder();
        for (String url : imageList) {
            if (urls.length() > 0) {
                urls.append(",");
            }
            urls.append(url);
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("function", "plSaveTeacherImageShow");
        map.put("picUrls", urls.toString());
        teacherModel.saveTeacherImageShow(map);
    }

    @Override
    public void onReLoginSuccess() {
        // Only the request that hit the expired session is repeated. tag is then cleared, so a
        // later re-login started elsewhere repeats nothing here.
        if (tag == 1) {
            getTeacherImageShow();
        } else if (tag == 2) {
            saveTeacherImageShow();
        }
        tag = -1;
    }

    @Override
    public void onReLoginFailed() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancel at any step stops the chain. A photo reaches the list only after a successful
        // pick or shot, crop and upload.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQEST_CODE_CAMERA:
                // fileName is set only when this screen started the camera, and it is not kept in
                // saved state.
                if (TextUtils.isEmpty(fileName)) {
                    return;
                }
                // The path is rebuilt exactly as the camera click built it, so both places must
                // name the same folder.
                filePath = FilePathUtil.SDPATH + File.separator + "RentPiano" + File.separator + fileName;
                startPhotoZoom(Uri.fromFile(new File(filePath)));
                break;
            case REQEST_CODE_ALBUM:
                if (data == null || data.getData() == null) {
                    return;
                }
                filePath = null;
                // The album returns a content Uri. Its DATA column gives the file path that the
                // crop step reads from filePath.
                Cursor cursor = getContentResolver().query(data.getData(), new String[]{MediaStore.Images.Media.DATA}, null, null, null);
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        filePath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                    }
                    cursor.close();
                }
                // Without a path there is nothing to crop, so the pick is dropped.
                if (TextUtils.isEmpty(filePath)) {
                    return;
                }
                startPhotoZoom(Uri.fromFile(new File(filePath)));
                break;
            case PHOTO_REQUEST_CUT:
                // mTempCropFile is null when no crop file could be made.
                if (mTempCropFile == null) {
                    return;
                }
                // The crop was written into the temp file, which is what gets uploaded.
                mFileUploadModel.putCallback(FileUploadModel.FileUploadCallback.class, myFileUploadCallback);
                mFileUploadModel.upFileWithParameter(mTempCropFile.getAbsolutePath(), CaiboSetting.getStringAttr("user_id"),
                        serviceType, souceId, "柚子练琴", remark);
                break;
            default:
                break;
        }
    }

    FileUploadModel.FileUploadCallback myFileUploadCallback = new FileUploadModel.FileUploadCallback() {
        @Override
        public void fileUploadSuccess(Response<UploadImageBean> response) {
            // Only an HTTP 200 whose body carries code "0000" counts. The body's data is taken as
            // the new picture's stored address.
            if (response.code() == 200 && response.body() != null && "0000".equals(response.body().getCode())) {
                // An upload that finishes after the list is full is dropped. For example, two
                // uploads started at eight photos add only the first to finish.
                if (imageList.size() < MAX_IMAGE_COUNT) {
                    // Uploaded addresses are stored as returned, without going through fullUrl.
                    imageList.add(response.body().getData());
                    isChanged = true;
                    mAdapter.notifyDataSetChanged();
                    updateImageCount();
                }
            } else {
                Toast.makeText(ImageDisplayActivity.this, "上传图像" + response.message() + "错误代码是：" + response.code(), Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void fileUploadFailed() {
            Toast.makeText(ImageDisplayActivity.this, "网络问题....上传图像失败", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Opens the system crop screen for a square picture written into the temp crop file.
     */
    private void startPhotoZoom(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        // On API 24 and later the crop source is a content Uri built from filePath. The uri
        // argument is used only below that level.
        if (Build.VERSION.SDK_INT >= 24) {
            Uri contentUri = FileProviderUri.getFileProviderUri(this, new File(filePath));
            FileProviderUtils.grantUriPermission(this, intent, contentUri);
            intent.setDataAndType(contentUri, "image/*");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            intent.setDataAndType(uri, "image/*");
        }
        intent.putExtra("crop", "true");
        // A 1:1 crop box, with output as wide as the screen in both directions. For example, a
        // 1080-pixel-wide screen gives a 1080x1080 picture.
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", ScreenUtils.getScreenWidth(this));
        intent.putExtra("outputY", ScreenUtils.getScreenWidth(this));
        // With return-data false the crop screen writes into EXTRA_OUTPUT instead of sending a
        // bitmap back. That is why the crop result reads the temp file.
        intent.putExtra("return-data", false);
        intent.putExtra("scale", false);
        intent.putExtra("noFaceDetection", true);
        File cropFile = getTempCropFile();
        // Without mounted external storage there is nowhere for the crop to go, so the chain stops
        // before the crop screen opens.
        if (cropFile == null) {
            showToast("存储不可用");
            return;
        }
        if (Build.VERSION.SDK_INT >= 24) {
            Uri outUri = FileProviderUri.getFileProviderUri(this, cropFile);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, outUri);
            FileProviderUtils.grantUriPermission(this, intent, outUri);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cropFile));
        }
        startActivityForResult(intent, PHOTO_REQUEST_CUT);
    }

    /**
     * A new file for each crop, so a photo still uploading is not overwritten by the next one.
     */
    private File getTempCropFile() {
        // Cleared first, so a failed call cannot leave an earlier crop file to be uploaded again.
        mTempCropFile = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            String parentPath = Environment.getExternalStorageDirectory() + File.separator + ROOT_NAME + File.separator;
            File parent = new File(parentPath);
            if (!parent.exists()) {
                // Creates the folder, with any missing parents, on first use.
                parent.mkdirs();
            }
            // The file is named by the current time in milliseconds.
            mTempCropFile = new File(parentPath + "image" + System.currentTimeMillis() + ".jpg");
        }
        return mTempCropFile;
    }

    @Override
    public void onBackPressed() {
        // The dialog appears only when there are unsaved edits and the showcase is editable. Under
        // review, back always leaves at once.
        if (isChanged && !TextUtils.equals("0", dataState)) {
            new AlertDialog.Builder(this)
                    .setTitle("提示")
                    .setMessage("是否保存修改?")
                    .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // The screen closes only if this save succeeds. On failure it stays
                            // open with isChanged still set.
                            saveTeacherImageShow();
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Leaves without saving, discarding the edits.
                            finish();
                        }
                    })
                    .show();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops re-login results from reaching a destroyed screen.
        CaiboSetting.removeReloginListener(this);
    }

    /**
     * The photos, then an add tile while there are fewer than MAX_IMAGE_COUNT.
     */
    private class ImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemViewType(int position) {
            // Positions past the photos are the add tile. For example, with 3 photos positions 0-2
            // are photos and 3 is the add tile.
            return position < imageList.size() ? TYPE_ITEM : TYPE_ADD_ITEM;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_ADD_ITEM) {
                View view = LayoutInflater.from(ImageDisplayActivity.this).inflate(R.layout.item_image_display_add, parent, false);
                return new AddHolder(view);
            }
            View view = LayoutInflater.from(ImageDisplayActivity.this).inflate(R.layout.item_image_display, parent, false);
            return new CommonItemHolder(view, ImageDisplayActivity.this);
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof CommonItemHolder) {
                CommonItemHolder itemHolder = (CommonItemHolder) holder;
                ImageView image = itemHolder.getView(R.id.iv_image_display_item);
                Glide.with(ImageDisplayActivity.this).load(imageList.get(position))
                        .apply(new RequestOptions().centerCrop().placeholder(R.drawable.frame_certificate).error(R.drawable.frame_certificate))
                        .into(image);
                itemHolder.getView(R.id.iv_image_display_delete).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read at tap time, not taken from bind, because a
                        // deletion shifts every row after it.
                        final int index = holder.getAdapterPosition();
                        if (index < 0 || index >= imageList.size()) {
                            return;
                        }
                        new AlertDialog.Builder(ImageDisplayActivity.this).setTitle("提示").setMessage("确认要删除选中的照片吗？")
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Checked again on confirm, because the list can change
                                        // while the dialog is open.
                                        if (index < imageList.size()) {
                                            imageList.remove(index);
                                            isChanged = true;
                                            // A full rebind gives every tile fresh listeners. It
                                            // also brings back the add tile once the count drops
                                            // below MAX_IMAGE_COUNT.
                                            notifyDataSetChanged();
                                            updateImageCount();
                                        }
                                        dialog.dismiss();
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
            } else if (holder instanceof AddHolder) {
                ((AddHolder) holder).flAdd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The chooser pops up anchored to the tapped add tile.
                        mHeaderPopWindow.show(view);
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            // For example, 9 photos give 9 tiles and no add tile, and 0 photos give the add tile
            // alone.
            return imageList.size() < MAX_IMAGE_COUNT ? imageList.size() + 1 : imageList.size();
        }
    }

    static class AddHolder extends RecyclerView.ViewHolder {
        final FrameLayout flAdd;

        AddHolder(View itemView) {
            super(itemView);
            // flAdd is the tap target whose listener onBindViewHolder sets on each bind.
            flAdd = (FrameLayout) itemView.findViewById(R.id.fl_image_display_add);
        }
    }
}
