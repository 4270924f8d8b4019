package com.sylevo.teacher.ui.activity;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatImageView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.sylevo.teacher.R;

import java.util.ArrayList;
import java.util.List;

import butterknife.BindView;

/**
 * Full-screen viewer of a lesson review's images, opened from the image grids of
 * ReviewClassActivity and MutilReViewClassActivity with {@link #EXTRA_IMAGES} (the URLs, a
 * String ArrayList) and {@link #EXTRA_CURRENT_POSITION} (int, the tapped image). The images lie
 * side by side in a pager that opens on the tapped one; the bottom line shows "n/total". Each image
 * can be pinch-zoomed (up to 4×), zoomed by a double tap and moved while zoomed; a single tap
 * closes the viewer.
 */
public class ImageZoomActivity extends BaseActivity {
    public static final String EXTRA_CURRENT_POSITION = "current_img_position";
    public static final String EXTRA_IMAGES = "images";

    @BindView(R.id.vp_image_zoom)
    ViewPager vpImageZoom;
    @BindView(R.id.tv_image_index)
    TextView tvImageIndex;

    private List<String> images;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_zoom);
        // A sideways swipe pages through the images; it must not close the screen.
        setSwipeBackEnable(false);

        ArrayList<String> urls = getIntent().getStringArrayListExtra(EXTRA_IMAGES);
        if (urls == null || urls.isEmpty()) {
            // Nothing to show.
            finish();
            return;
        }
        images = urls;
        int position = getIntent().getIntExtra(EXTRA_CURRENT_POSITION, 0);
        if (savedInstanceState != null) {
            position = savedInstanceState.getInt(EXTRA_CURRENT_POSITION, position);
        }
        position = Math.max(0, Math.min(images.size() - 1, position));

        vpImageZoom.setAdapter(new ImagePagerAdapter());
        vpImageZoom.setCurrentItem(position, false);
        showIndex(position);
        vpImageZoom.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
                // A page left behind comes back unzoomed.
                for (int i = 0; i < vpImageZoom.getChildCount(); i++) {
                    View child = vpImageZoom.getChildAt(i);
                    if (child instanceof ZoomImageView && ((ZoomImageView) child).position != position) {
                        ((ZoomImageView) child).resetZoom();
                    }
                }
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (vpImageZoom != null) {
            outState.putInt(EXTRA_CURRENT_POSITION, vpImageZoom.getCurrentItem());
        }
    }

    private void showIndex(int position) {
        tvImageIndex.setText(getString(R.string.image_zoom_index, position + 1, images.size()));
    }

    private class ImagePagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ZoomImageView imageView = new ZoomImageView(ImageZoomActivity.this);
            // Not a view tag: Glide keeps its request in the tag of the view it loads into.
            imageView.position = position;
            imageView.setContentDescription(getString(R.string.image_zoom_image));
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            container.addView(imageView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            RequestOptions options = new RequestOptions()
                    .placeholder(R.drawable.ic_after_view_default)
                    .error(R.drawable.ic_after_view_default);
            Glide.with(ImageZoomActivity.this).load(images.get(position)).apply(options).into(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    /**
     * ImageView that fits its image in the middle and lets the user zoom (pinch or double tap) and
     * move it while zoomed. While the zoomed image can still move sideways it tells the pager so
     * (canScrollHorizontally), and the pager leaves the drag to it; at the image's edge the next
     * swipe turns the page. A single tap is a click.
     */
    static class ZoomImageView extends AppCompatImageView {
        private static final float MAX_SCALE = 4f;
        private static final float DOUBLE_TAP_SCALE = 2f;

        /** Fits the image inside the view, centred. */
        private final Matrix baseMatrix = new Matrix();
        /** The user's zoom and move on top of the fit. */
        private final Matrix userMatrix = new Matrix();
        private final Matrix drawMatrix = new Matrix();
        private final RectF displayRect = new RectF();
        private final float[] values = new float[9];
        private final ScaleGestureDetector scaleDetector;
        private final GestureDetector gestureDetector;
        /** The page this view shows. */
        int position;

        ZoomImageView(Context context) {
            super(context);
            setScaleType(ScaleType.MATRIX);
            scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                @Override
                public boolean onScale(ScaleGestureDetector detector) {
                    zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                    return true;
                }
            });
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onDown(MotionEvent e) {
                    return true;
                }

                @Override
                public boolean onSingleTapConfirmed(MotionEvent e) {
                    return performClick();
                }

                @Override
                public boolean onDoubleTap(MotionEvent e) {
                    if (getScale() > 1.01f) {
                        resetZoom();
                    } else {
                        zoomBy(DOUBLE_TAP_SCALE / getScale(), e.getX(), e.getY());
                    }
                    return true;
                }

                @Override
                public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                    if (scaleDetector.isInProgress() || getScale() <= 1.01f) {
                        return false;
                    }
                    userMatrix.postTranslate(-distanceX, -distanceY);
                    applyMatrix();
                    return true;
                }
            });
        }

        @Override
        public void setImageDrawable(Drawable drawable) {
            super.setImageDrawable(drawable);
            // A new image (the placeholder, then the loaded one) starts fitted and unzoomed. The
            // ImageView constructor may set a drawable before this class's fields exist.
            if (userMatrix != null) {
                resetZoom();
            }
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            resetZoom();
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (event.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN && getParent() != null) {
                // A second finger means a pinch: the pager must not turn the page meanwhile.
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            boolean handled = scaleDetector.onTouchEvent(event);
            handled = gestureDetector.onTouchEvent(event) || handled;
            return handled || super.onTouchEvent(event);
        }

        @Override
        public boolean performClick() {
            return super.performClick();
        }

        @Override
        public boolean canScrollHorizontally(int direction) {
            if (getScale() <= 1.01f || !computeDisplayRect()) {
                return false;
            }
            if (direction > 0) {
                return displayRect.right > getWidth() + 0.5f;
            }
            return displayRect.left < -0.5f;
        }

        void resetZoom() {
            userMatrix.reset();
            Drawable drawable = getDrawable();
            int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
            int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
            baseMatrix.reset();
            if (drawable != null && viewWidth > 0 && viewHeight > 0
                    && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
                RectF src = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                RectF dst = new RectF(getPaddingLeft(), getPaddingTop(),
                        getPaddingLeft() + viewWidth, getPaddingTop() + viewHeight);
                baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
            }
            applyMatrix();
        }

        private float getScale() {
            userMatrix.getValues(values);
            return values[Matrix.MSCALE_X];
        }

        private void zoomBy(float factor, float focusX, float focusY) {
            float scale = getScale();
            float target = Math.max(1f, Math.min(MAX_SCALE, scale * factor));
            float applied = target / scale;
            userMatrix.postScale(applied, applied, focusX, focusY);
            applyMatrix();
        }

        private boolean computeDisplayRect() {
            Drawable drawable = getDrawable();
            if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
                return false;
            }
            drawMatrix.set(baseMatrix);
            drawMatrix.postConcat(userMatrix);
            displayRect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            drawMatrix.mapRect(displayRect);
            return true;
        }

        /**
         * Keeps the image on screen (centred along a side where it is smaller than the view, no
         * gap at an edge where it is larger), then draws it.
         */
        private void applyMatrix() {
            if (computeDisplayRect()) {
                float dx = 0;
                float dy = 0;
                int width = getWidth();
                int height = getHeight();
                if (displayRect.width() <= width) {
                    dx = (width - displayRect.width()) / 2f - displayRect.left;
                } else if (displayRect.left > 0) {
                    dx = -displayRect.left;
                } else if (displayRect.right < width) {
                    dx = width - displayRect.right;
                }
                if (displayRect.height() <= height) {
                    dy = (height - displayRect.height()) / 2f - displayRect.top;
                } else if (displayRect.top > 0) {
                    dy = -displayRect.top;
                } else if (displayRect.bottom < height) {
                    dy = height - displayRect.bottom;
                }
                userMatrix.postTranslate(dx, dy);
                computeDisplayRect();
            } else {
                drawMatrix.set(baseMatrix);
                drawMatrix.postConcat(userMatrix);
            }
            setImageMatrix(drawMatrix);
        }
    }
}
