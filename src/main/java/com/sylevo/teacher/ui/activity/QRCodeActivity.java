/*
 * Shows the teacher's QR-code card and lets the user save it as an image. onCreate sets up the
 * toolbar, registers a TeacherModel callback and then requests the plQrCodeTeacher function. On
 * success the callback fills in the name and introduction, loads the avatar into two views through
 * Glide, and renders the returned URL as a 510-pixel QR bitmap with createQRCode. Tapping the
 * download text captures the rlQrcode layout, writes it as PNG to a piano folder on external
 * storage, inserts it into MediaStore and has the media scanner index it. The error, re-login and
 * network-failure callbacks do nothing, so the card simply stays unfilled.
 */
package com.sylevo.teacher.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sylevo.teacher.R;
import com.sylevo.teacher.mobileapi.beans.QrCodeTeacherBean;
import com.sylevo.teacher.mobileapi.model.TeacherModel;
import com.sylevo.teacher.util.FileProviderUri;
import com.sylevo.teacher.util.FileProviderUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import retrofit2.Call;

public class QRCodeActivity extends BaseActivity {

    @BindView(R.id.iv_top_back)
    ImageView ivTopBack;
    @BindView(R.id.tv_top_center_title)
    TextView tvTopCenterTitle;
    @BindView(R.id.icon_head)
    ImageView iconHead;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_info)
    TextView tvInfo;
    @BindView(R.id.iv_qrcode)
    RelativeLayout ivQrcode;
    @BindView(R.id.rl_qrcode)
    RelativeLayout rlQrcode;
    @BindView(R.id.tv_down)
    TextView tvDown;
    @BindView(R.id.iv_qr_code)
    ImageView ivQrCode;
    @BindView(R.id.round_head)
    ImageView roundHead;
    @BindView(R.id.net_error)
    TextView netError;
    @BindView(R.id.toolbar_actionbar)
    Toolbar mToolbar;

    /**
     * Created in onCreate; its callback must be registered before getQrCodeTeacher is called, as
     * the code below does.
     */
    private TeacherModel teacherModel = null;

    @OnClick(R.id.iv_top_back)
    void toDoBack(View v) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrcode);
        ButterKnife.bind(this);
        mToolbar.setTitle("");
        tvTopCenterTitle.setText("我的二维码");
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        teacherModel = new TeacherModel();
        teacherModel.putCallback(TeacherModel.OnCommonCallback.class, new TeacherModel.OnCommonCallback<QrCodeTeacherBean>() {
            @Override
            public void onSuccess(QrCodeTeacherBean obj) {
                // Each view is checked for null before use, so a response handled after the views
                // are cleared leaves them alone.
                if (null != obj) {
                    if (null != tvName){
                        tvName.setText(obj.getTeacherName());
                    }

                    if (null != tvInfo){
                        tvInfo.setText(obj.getIntroduction());
                        // The same avatar URL feeds two views: iconHead is loaded as is, and
                        // roundHead with a rounded-corners transformation of radius 20 and margin
                        // 6. Both show the same placeholder while loading. Both loads run only
                        // when tvInfo is present.
                        Glide.with(QRCodeActivity.this)
                                .load(obj.getTeacherIconUrl())
                                    .apply(new RequestOptions().placeholder(R.drawable.bg_f4_corner_shape))
                                .into(iconHead);
                        Glide.with(QRCodeActivity.this)
                                .load(obj.getTeacherIconUrl()).apply(RequestOptions.bitmapTransform(new RoundedCornersTransformation(20,6))
                                .placeholder(R.drawable.bg_f4_corner_shape)).into(roundHead);
                    }

                    if (null != ivQrCode){
                        try {
                            // 510 is the requested width and height in pixels; an encoding failure
                            // is only logged, and the QR view stays empty.
                            ivQrCode.setImageBitmap(createQRCode(obj.getUrl(),510));
                        } catch (WriterException e) {
                            e.printStackTrace();
                        }
                    }

                }
            }

            @Override
            public void onError(String code, String message) {

            }

            @Override
            public void onReLogin() {

            }

            @Override
            public void onNetFailure(Call call, Throwable t) {

            }
        });
        // The request carries a single function-name parameter; its result arrives in the callback
        // registered above.
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("function", "plQrCodeTeacher");
        teacherModel.getQrCodeTeacher(hashMap);
    }

    @OnClick(R.id.tv_down)
    void downQRCode(View v) {
        saveImage();
    }

    /**
     * Returns an intent for the caller to start, rather than starting the activity itself.
     */
    public static Intent getInstance(Context context){
        return new Intent(context, QRCodeActivity.class);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 生成二维码
     * create QRcode
     *
     * @param url 二维码的内容  the content of QRCode
     * @param size 二维码的大小，正方形，所以只需要传一个参数  the size of QRcode
     * @return the bitmap of QRcode  二维码的 Bitmap 对象
     * @throws WriterException
     */
    public static Bitmap createQRCode(String url, int size) throws WriterException
    {
        Hashtable<EncodeHintType, String> hst = new Hashtable<EncodeHintType, String>();
        hst.put(EncodeHintType.CHARACTER_SET, "utf-8");

        Map hints = new HashMap();
        // A margin of 0 drops the quiet zone, so the code's modules reach the edges of the bitmap.
        hints.put(EncodeHintType.MARGIN, 0);//设置白边

        // encode returns a matrix at least size pixels on each side, for example 510 by 510. The
        // real width and height are read back so the pixel buffer matches what was produced.
        BitMatrix matrix = new QRCodeWriter().encode(url, BarcodeFormat.QR_CODE, size,size, hints);
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        // 二维矩阵转为一维像素数组,也就是一直横着排了
        int[] pixels = new int[width * height];
        // Row-major fill: cell (x, y) goes to index y*width+x, so with width 510 the cell (3, 2)
        // lands at 1023. Set cells become opaque black; unset cells stay 0, which is fully
        // transparent in ARGB_8888.
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                if (matrix.get(x, y)) {
                    pixels[y * width + x] = 0xff000000;
                }
            }
        }

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // The stride equals width because the array has no padding between rows.
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    private static final int BLACK = 0xff000000;
    /**
     * Reports whether qrCode.png already exists in the piano folder on external storage, creating
     * the folder first if it is missing. An exception during the check leaves the result false.
     */
    public boolean isSaveImage(String url){
        boolean isCan = false;

        File file = new File(Environment.getExternalStorageDirectory(),"piano");
        // 判断文件目录是否存在
        if (!file.exists()) {
            file.mkdir();
        }

        try {
            File pictureFile = new File(file,"qrCode.png");
            if (pictureFile.exists()){
                isCan = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isCan;
    }

    /**
     * Saves the rendered rlQrcode layout, not the QR bitmap alone, so the file matches what the
     * card shows on screen.
     */
    private void saveImage() {
        //把布局的内容转成bitmap
        //开启视图缓存
        rlQrcode.setDrawingCacheEnabled(true);
        //创建视图缓存
        rlQrcode.buildDrawingCache();
        //要获得模拟按钮所属的布局对象的位图
        Bitmap imgBitmap = Bitmap.createBitmap(rlQrcode.getDrawingCache());
        //关闭视图缓存
        rlQrcode.setDrawingCacheEnabled(false);

        //创建一个文件夹
        File file = new File(Environment.getExternalStorageDirectory(),"piano");
        // 判断文件目录是否存在
        if (!file.exists()){
            // If the folder cannot be created, opening the output stream below throws
            // FileNotFoundException and the method returns early.
            file.mkdir();
        }
        //构建文件对象，设置文件名
        File imageFile = new File(file,"qrCode.png");
        //声明流
        FileOutputStream fos = null;
        try {
            //构建文件输出流，设置输出文件
            fos = new FileOutputStream(imageFile);
            //把图片转换成流
            imgBitmap.compress(Bitmap.CompressFormat.PNG,100,fos);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // Returning here skips the gallery insert, the scan and the success toast when the
            // file cannot be opened.
            return;
        }
        try {
            if (fos != null) {
                fos.flush();
                fos.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            // insertImage adds the saved file to MediaStore under the title qrCode; a failure is
            // only logged, and the scan steps still run.
            MediaStore.Images.Media.insertImage(getContentResolver(), imageFile.getAbsolutePath(), "qrCode", null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        // On API 24 and later, the broadcast intent is built before the scan and passed to
        // FileProviderUtils.grantUriPermission with a FileProvider URI for the file. Its data is
        // then set to the URI the scanner returns.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            final Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            FileProviderUtils.grantUriPermission(this, intent, FileProviderUri.getFileProviderUri(this, imageFile));
            MediaScannerConnection.scanFile(this, new String[]{imageFile.getAbsolutePath()}, null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        public void onScanCompleted(String path, Uri uri) {
                            intent.setData(uri);
                            sendBroadcast(intent);
                        }
                    });
        } else if (Build.VERSION.SDK_INT >= 19) {
            // API 19 to 23 scan the file path and broadcast the scanned URI; below 19, a
            // media-mounted broadcast with the plain file URI is sent instead.
            MediaScannerConnection.scanFile(this, new String[]{imageFile.getAbsolutePath()}, null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(String path, Uri uri) {
                            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                            mediaScanIntent.setData(uri);
                            sendBroadcast(mediaScanIntent);
                        }
                    });
        } else {
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.fromFile(imageFile)));
        }


        //提示图片已经保存
        Toast.makeText(this,"保存图片成功",Toast.LENGTH_SHORT).show();
    }

}
