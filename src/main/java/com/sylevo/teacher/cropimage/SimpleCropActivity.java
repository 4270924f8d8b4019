/*
 * Picks a picture from an album app, decodes it at reduced size, shows it, and saves its centre
 * square. onCreate sizes the frame and wires the buttons, then either decodes the saved URI or
 * opens the album. onActivityResult stores the chosen URI, and showSource decodes it into
 * sourceBitmap. saveAndReturn cuts the square from that bitmap and returns the file path. Only the
 * URI survives recreation; the bitmap is decoded again. sourceBitmap belongs to this activity and
 * is recycled when it is replaced or in onDestroy.
 */
package com.sylevo.teacher.cropimage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.sylevo.teacher.R;
import com.sylevo.teacher.ui.activity.BaseActivity;
import com.sylevo.teacher.util.ScreenUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Picks a picture from the album and crops it to its centre square. The screen opens the album at
 * once; the chosen picture is shown in a square frame exactly as it will be cut. "确定" saves the
 * square as a JPEG in the cache directory and returns RESULT_OK with its path in the
 * {@link #URI_IMAGE} extra; "取消", or backing out of the album, returns RESULT_CANCELED.
 */
public class SimpleCropActivity extends BaseActivity {
    /** Result extra: absolute path of the cropped JPEG. */
    public static final String URI_IMAGE = "URI_IMAGE";

    /**
     * onActivityResult ignores results that arrive with any other request code.
     */
    private static final int REQUEST_CODE_PICK = 1;
    private static final String KEY_SOURCE_URI = "source_uri";
    /** Longest side the picture is decoded at, which also bounds the saved square. */
    private static final int MAX_DECODE_SIZE = 1280;
    /**
     * Passed to Bitmap.compress, which takes quality on a 0 to 100 scale.
     */
    private static final int JPEG_QUALITY = 90;

    @BindView(R.id.iv_crop_image)
    ImageView ivCropImage;
    @BindView(R.id.tv_crop_cancel)
    TextView tvCropCancel;
    @BindView(R.id.tv_crop_confirm)
    TextView tvCropConfirm;

    /**
     * Null until a pick decodes successfully; it is also reset to null when a decode fails.
     */
    private Uri sourceUri;
    /**
     * The decoded picture that saveAndReturn cuts; it is null until the first successful decode.
     */
    private Bitmap sourceBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_crop);

        // The frame is as tall as it is wide, so centre-crop scaling shows exactly the square that
        // is saved.
        ViewGroup.LayoutParams params = ivCropImage.getLayoutParams();
        params.height = ScreenUtils.getScreenWidth(this);
        ivCropImage.setLayoutParams(params);
        ivCropImage.setScaleType(ImageView.ScaleType.CENTER_CROP);

        tvCropCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(Activity.RESULT_CANCELED);
                finish();
            }
        });
        tvCropConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Until a picture is decoded, confirm reopens the album, so saveAndReturn never
                // runs with a null bitmap.
                if (sourceBitmap == null) {
                    openAlbum();
                } else {
                    saveAndReturn();
                }
            }
        });
        ivCropImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAlbum();
            }
        });

        // Recreation keeps only the URI, so the picture is decoded again below.
        if (savedInstanceState != null) {
            sourceUri = savedInstanceState.getParcelable(KEY_SOURCE_URI);
        }
        if (sourceUri != null) {
            showSource();
        } else if (savedInstanceState == null) {
            openAlbum();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(KEY_SOURCE_URI, sourceUri);
    }

    private void openAlbum() {
        // Falls back to GET_CONTENT with CATEGORY_OPENABLE when no app handles ACTION_PICK; that
        // category asks for content that can be opened as a stream.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        if (intent.resolveActivity(getPackageManager()) == null) {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            intent.addCategory(Intent.CATEGORY_OPENABLE);
        }
        startActivityForResult(intent, REQUEST_CODE_PICK);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CODE_PICK) {
            return;
        }
        // A cancelled pick while a picture is shown keeps that picture.
        if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            sourceUri = data.getData();
            showSource();
        } else if (sourceBitmap == null) {
            // Nothing was chosen and nothing is shown: the caller gets a cancel.
            setResult(Activity.RESULT_CANCELED);
            finish();
        }
    }

    private void showSource() {
        Bitmap bitmap = decodeSampled(sourceUri);
        // When the decode fails, any picture decoded earlier stays shown and can still be saved.
        if (bitmap == null) {
            showToast("图片读取失败");
            sourceUri = null;
            return;
        }
        if (sourceBitmap != null && sourceBitmap != bitmap) {
            // The view is cleared before the old bitmap is recycled, so it is never asked to draw
            // a recycled bitmap.
            ivCropImage.setImageBitmap(null);
            sourceBitmap.recycle();
        }
        sourceBitmap = bitmap;
        ivCropImage.setImageBitmap(sourceBitmap);
    }

    /**
     * Decodes the picture at uri, halving its size until the longer side is at most
     * MAX_DECODE_SIZE; null when it cannot be read.
     */
    private Bitmap decodeSampled(Uri uri) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // This first pass reads only the picture's width and height and allocates no pixels.
        bounds.inJustDecodeBounds = true;
        InputStream in = null;
        try {
            in = getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            BitmapFactory.decodeStream(in, null, bounds);
        } catch (IOException | SecurityException e) {
            e.printStackTrace();
            return null;
        } finally {
            // A content stream cannot be rewound, so it is closed here and opened again for the
            // full decode.
            closeQuietly(in);
        }
        int sample = 1;
        // When the bounds pass fails, BitmapFactory leaves the sizes at -1, so sample stays 1 and
        // the second decode's result decides.
        int longest = Math.max(bounds.outWidth, bounds.outHeight);
        // Doubles the sample until it fits: for 4000×3000, 4000/1 and 4000/2 exceed 1280 but
        // 4000/4 = 1000 does not, so sample is 4 and the result is about 1000×750.
        while (longest / sample > MAX_DECODE_SIZE) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        in = null;
        try {
            in = getContentResolver().openInputStream(uri);
            return in == null ? null : BitmapFactory.decodeStream(in, null, options);
        } catch (IOException | SecurityException | OutOfMemoryError e) {
            e.printStackTrace();
            return null;
        } finally {
            closeQuietly(in);
        }
    }

    private void saveAndReturn() {
        int width = sourceBitmap.getWidth();
        int height = sourceBitmap.getHeight();
        int size = Math.min(width, height);
        // Centres the square on the longer side: for 1000×750, size is 750 and the square starts
        // at (125, 0).
        Bitmap square = Bitmap.createBitmap(sourceBitmap, (width - size) / 2, (height - size) / 2, size, size);
        // The millisecond timestamp gives each save its own file name in the cache directory.
        File file = new File(getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg");
        OutputStream out = null;
        boolean saved;
        try {
            out = new FileOutputStream(file);
            // compress returns false when it cannot encode or write the bitmap.
            saved = square.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out);
        } catch (IOException e) {
            e.printStackTrace();
            saved = false;
        } finally {
            closeQuietly(out);
            // createBitmap can return sourceBitmap itself, for example for a picture that is
            // already square, and that bitmap must stay alive for display.
            if (square != sourceBitmap) {
                square.recycle();
            }
        }
        // After a failed save the screen stays open with the picture, so the user can try again.
        if (!saved) {
            showToast("图片保存失败");
            return;
        }
        Intent result = new Intent();
        // The extra holds a plain absolute file path.
        result.putExtra(URI_IMAGE, file.getAbsolutePath());
        setResult(Activity.RESULT_OK, result);
        finish();
    }

    /**
     * Accepts null for a stream that was never opened, and ignores errors on close.
     */
    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the decoded pixels as soon as the screen is destroyed.
        if (sourceBitmap != null) {
            sourceBitmap.recycle();
            sourceBitmap = null;
        }
    }
}
