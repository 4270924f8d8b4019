/*
 * Holds one piece of state, the chosen picture's Uri, and every path runs through it. onCreate
 * restores it from the saved bundle, onActivityResult sets it from the album's reply, and
 * onSaveInstanceState writes it back so a recreated screen keeps the choice. openAlbum is the only
 * way a new picture comes in, and both a tap on the preview and a confirm with nothing chosen lead
 * back to it. showPreview only draws whatever imageUri holds, so it must run after imageUri is
 * set.
 */
package com.sylevo.teacher.order.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.sylevo.teacher.R;

/**
 * 选择图片: chooses one picture from the album. The album opens at once; the chosen picture is
 * previewed (a tap on the preview chooses again) and "确定" returns RESULT_OK with the picture's
 * Uri as the result Intent's data. Backing out returns RESULT_CANCELED.
 */
public class ImageChoiceActivity extends AppCompatActivity {
    @BindView(R.id.iv_top_back)
    ImageView ivTopBack;
    @BindView(R.id.tv_top_center_title)
    TextView tvTopCenterTitle;
    @BindView(R.id.tv_right_text)
    TextView tvRightText;

    private static final int REQUEST_CODE_ALBUM = 101;
    private static final String KEY_IMAGE_URI = "image_uri";

    private Unbinder unbinder;
    private ImageView ivPreview;
    private Uri imageUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_choice);
        unbinder = ButterKnife.bind(this);
        ivPreview = (ImageView) findViewById(R.id.iv_image_choice);

        tvTopCenterTitle.setText("选择图片");
        tvRightText.setText("确定");
        ivTopBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(Activity.RESULT_CANCELED);
                finish();
            }
        });
        tvRightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming with nothing chosen reopens the album instead of returning an empty
                // result.
                if (imageUri == null) {
                    openAlbum();
                    return;
                }
                Intent result = new Intent();
                result.setData(imageUri);
                // Passes this activity's read access to the picked content Uri on to the caller
                // that receives the result.
                result.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                setResult(Activity.RESULT_OK, result);
                finish();
            }
        });
        ivPreview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAlbum();
            }
        });

        // Restoring comes before the decision below, so a recreated screen with a saved Uri shows
        // that picture instead of launching the album again.
        if (savedInstanceState != null) {
            imageUri = savedInstanceState.getParcelable(KEY_IMAGE_URI);
        }
        // The album opens by itself only on a first start. After recreation with nothing chosen,
        // the screen waits for a tap instead of stacking another album on top.
        if (imageUri != null) {
            showPreview();
        } else if (savedInstanceState == null) {
            openAlbum();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // A null Uri is stored as null, and the restore in onCreate reads it back as nothing
        // chosen.
        outState.putParcelable(KEY_IMAGE_URI, imageUri);
    }

    private void openAlbum() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_CODE_ALBUM);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or empty pick leaves any earlier choice and its preview untouched.
        if (requestCode == REQUEST_CODE_ALBUM && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            imageUri = data.getData();
            showPreview();
        }
    }

    private void showPreview() {
        Glide.with(this).load(imageUri).into(ivPreview);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A second unbind throws, so the binder is cleared after its one use.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }
}
