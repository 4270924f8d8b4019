/*
 * Shows a full-screen popup with three options (pick from the album, take a photo, cancel), and
 * each option passes its tap on to a listener given to the constructor. The constructor inflates
 * the layout, creates the PopupWindow and wires up the three text views. show() then places the
 * popup at the bottom of the anchor's window, and dismiss() hides it. updateImage() switches
 * between a replace-only mode and the full mode: it hides the photo option and changes the album
 * option's text and colour. On Lollipop or later, show() casts the context to an Activity, so the
 * context must be one.
 */
package com.sylevo.teacher.customview.PickerUI;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylevo.teacher.R;
import com.valrovo.corelib.util.AndroidUtil;

public class PickImageWindow {
    public PopupWindow mPopupWindow;
    private View convertView;
    private TextView tvAlbums;
    private TextView tvPhotos;
    private TextView tvCancel;
    private RelativeLayout rl_photo;
    private Context mContext;

    public PickImageWindow(Context context, final View.OnClickListener showAlbumsListener,
                           final View.OnClickListener showPhotosListener,
                           final View.OnClickListener cancelListener) {
        mContext = context;
        convertView = LayoutInflater.from(context).inflate(R.layout.pick_image_popup, null);
        rl_photo = (RelativeLayout) convertView.findViewById(R.id.rl_photo);
        mPopupWindow = new PopupWindow(convertView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        // Overrides the focusable flag passed to the PopupWindow constructor above, so the popup
        // ends up not focusable.
        mPopupWindow.setFocusable(false);
        // With clipping disabled, the popup window may extend past the screen bounds, for example
        // under the navigation bar.
        mPopupWindow.setClippingEnabled(false);
        // Only API 26 exactly, with overlay permission granted, gets the overlay window type.
        // Every other case keeps the default popup type.
        if (android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.O
                && android.provider.Settings.canDrawOverlays(mContext)) {
            mPopupWindow.setWindowLayoutType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
        }
        tvAlbums = (TextView) convertView.findViewById(R.id.tv_pop_albums);
        tvPhotos = (TextView) convertView.findViewById(R.id.tv_pop_photos);
        tvCancel = (TextView) convertView.findViewById(R.id.tv_photo_cancel);

        // The three listeners are called without a null check, so passing null for any of them
        // throws when that option is tapped.
        tvAlbums.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAlbumsListener.onClick(v);
            }
        });

        tvPhotos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPhotosListener.onClick(v);
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelListener.onClick(v);
            }
        });

    }

    public void show(View mBtnAnchor) {
        // Returning early when the popup is already visible means a second show() does not call
        // showAtLocation again.
        if (mPopupWindow == null || mPopupWindow.isShowing()) return;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {  // > 5.0以上 添加导航栏高度margin
            // Posted so the margin is applied after rl_photo is attached. The bottom margin equals
            // the navigation bar height, which lifts the options above that bar.
            rl_photo.post(new Runnable() {
                @Override
                public void run() {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rl_photo.getLayoutParams();
                    if (params == null) {
                        return;
                    }
                    params.bottomMargin = AndroidUtil.getNavigationBarHeight((Activity) mContext);
                    rl_photo.setLayoutParams(params);
                }
            });
        }

        // Gravity.BOTTOM with offsets of 0,0 pins the popup to the bottom of the screen; the
        // anchor view only supplies the window to attach to.
        mPopupWindow.showAtLocation(mBtnAnchor, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Only the exact string "0" selects replace mode: the photo option is hidden and the album
     * option gets the replace label in orange. Any other value, including null (TextUtils.equals
     * treats it as unequal), restores both options and the blue album label.
     */
    public void updateImage(String type) {
        //传递类型判断是否需要显示拍照
        if (TextUtils.equals(type, "0")) {
            tvPhotos.setVisibility(View.GONE);
            tvAlbums.setText("替换图片");
            tvAlbums.setTextColor(mContext.getResources().getColor(R.color.color_all_orange));
        } else {
            tvPhotos.setVisibility(View.VISIBLE);
            tvAlbums.setText("从手机相册中选择");
            tvAlbums.setTextColor(mContext.getResources().getColor(R.color.text_color_blue));
        }
    }

    public void dismiss() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }
}
