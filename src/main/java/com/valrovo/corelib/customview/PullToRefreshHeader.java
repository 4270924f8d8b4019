/*
 * Supplies the header view for a PtrFrameLayout pull-to-refresh container, implementing its
 * PtrUIHandler callbacks. The constructor inflates the layout, caches the arrow, progress bar, tip
 * text and running image, and builds the two arrow rotations. While the user drags,
 * onUIPositionChange flips the arrow and swaps the tip each time the offset crosses the refresh
 * threshold. On refresh start the arrow gives way to the progress bar and the running image slides
 * and animates. Prepare and complete put the arrow back.
 */
package com.valrovo.corelib.customview;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valrovo.corelib.R;
import com.valrovo.corelib.util.AndroidUtil;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

/**
 * 下拉刷新的头部视图
 */
public class PullToRefreshHeader extends FrameLayout implements PtrUIHandler {
	ImageView img_arrow;
	ProgressBar mProgressBar;// 进度条
	TextView tv_tips;// 提示文字
	ImageView img_run;
	private RotateAnimation mFlipAnimation;
	private RotateAnimation mReverseFlipAnimation;
	private int mRotateAniTime = 150;
	private MediaPlayer mCurrentMediaPlayer;
	public PullToRefreshHeader(Context context) {
		this(context, null);
	}

	public PullToRefreshHeader(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PullToRefreshHeader(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Every view field is assigned only inside this branch, and every callback below
		// dereferences tv_tips, img_arrow and mProgressBar, so it must run.
		if (getChildCount() == 0) {
			// Inflated with attachToRoot false and added by addView below, so the root gets layout
			// params generated for this FrameLayout.
			ViewGroup header = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.pullretofreshheader_layout, this, false);
			img_arrow = (ImageView) ButterKnife.findById(header, R.id.ptr_image_arrow);
			mProgressBar=(ProgressBar)ButterKnife.findById(header, R.id.ptr_progress);
			tv_tips=(TextView)ButterKnife.findById(header, R.id.ptr_tv_tip);
			img_run=(ImageView)ButterKnife.findById(header, R.id.img_run_to_station);
			addView(header);
			buildAnimation();
		}
	}

	@Override
	public void onUIReset(PtrFrameLayout frame) {

	}

	@Override
	public void onUIRefreshPrepare(PtrFrameLayout frame) {
		// Same idle state as onUIRefreshComplete: pull prompt, arrow shown with any leftover flip
		// cleared, progress hidden.
		tv_tips.setText("下拉即可刷新");
		img_arrow.clearAnimation();
		img_arrow.setVisibility(View.VISIBLE);
		mProgressBar.setVisibility(View.GONE);
	}

	@Override
	public void onUIRefreshBegin(PtrFrameLayout frame) {
		tv_tips.setText("正在刷新");
		img_arrow.setVisibility(View.GONE);
		img_arrow.clearAnimation();
		mProgressBar.setVisibility(View.VISIBLE);
		//加载动画
		int dp2Px = AndroidUtil.dp2Px(100);
		Animation translate = new TranslateAnimation(0, dp2Px, 0, 0);
		translate.setDuration(500);
		img_run.startAnimation(translate);
		// The cast needs img_run's drawable to implement Animatable, such as an AnimationDrawable;
		// any other drawable throws ClassCastException here.
		Animatable drawable = (Animatable) img_run.getDrawable();
		drawable.start();
	}

	@Override
	public void onUIRefreshComplete(PtrFrameLayout frame) {
		tv_tips.setText("下拉即可刷新");
		img_arrow.clearAnimation();
		img_arrow.setVisibility(View.VISIBLE);
		mProgressBar.setVisibility(View.GONE);
	}

	@Override
	public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
		// Acts only on a crossing of the threshold, not on every move. With offset 120, last 125
		// and current 115, the first branch reverses the arrow. With last 110 and current 130, the
		// second flips it. Both need a finger down and PREPARE status.
		int mOffsetToRefresh = frame.getOffsetToRefresh();
		final int currentPos = ptrIndicator.getCurrentPosY();
		final int lastPos = ptrIndicator.getLastPosY();
		// 从刷新位置往回收起时
		if (currentPos < mOffsetToRefresh && lastPos >= mOffsetToRefresh) {
			if (isUnderTouch && status == PtrFrameLayout.PTR_STATUS_PREPARE) {
				tv_tips.setText("下拉即可刷新");
				tv_tips.setVisibility(View.VISIBLE);
				if (null != img_arrow) {
					img_arrow.clearAnimation();
					img_arrow.startAnimation(mReverseFlipAnimation);
				}
			}
		} else if (currentPos > mOffsetToRefresh && lastPos <= mOffsetToRefresh) {
			// 从上往下到刷新时
			if (isUnderTouch && status == PtrFrameLayout.PTR_STATUS_PREPARE) {
				tv_tips.setVisibility(View.VISIBLE);
				tv_tips.setText("松开即可刷新");
				if (null != img_arrow) {
					img_arrow.clearAnimation();
					img_arrow.startAnimation(mFlipAnimation);
				}
			}
		}
	}
	private void buildAnimation() {
		// Spins the arrow 0 to -180 degrees about its own centre in mRotateAniTime ms. Fill-after
		// keeps it turned until the reverse animation rotates it back.
		mFlipAnimation = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		mFlipAnimation.setInterpolator(new LinearInterpolator());
		mFlipAnimation.setDuration(mRotateAniTime);
		mFlipAnimation.setFillAfter(true);

		mReverseFlipAnimation = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		mReverseFlipAnimation.setInterpolator(new LinearInterpolator());
		mReverseFlipAnimation.setDuration(mRotateAniTime);
		mReverseFlipAnimation.setFillAfter(true);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Stops and releases any player on detach so it doesn't outlive the view. The field keeps
		// the released instance.
		if (mCurrentMediaPlayer != null) {
			mCurrentMediaPlayer.stop();
			mCurrentMediaPlayer.release();
		}
	}

	private void playSound(int sound) {
		if (mCurrentMediaPlayer != null) {
			mCurrentMediaPlayer.stop();
			mCurrentMediaPlayer.release();
		}
		mCurrentMediaPlayer = MediaPlayer.create(getContext(), sound);
		if (mCurrentMediaPlayer != null) {
			mCurrentMediaPlayer.start();
		}
	}
}
