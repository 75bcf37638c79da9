/*
 * Builds one BallonImageView per URL at runtime and flies each from a common start point to a spot
 * on a ring around it, at distances drawn from a shuffled table. setView needs a measured width.
 * If it runs earlier, it only stores the URLs, and onMeasure calls it again once the width is
 * known.
 */
package com.solnetra.gooddoctor.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.base.ApiUrls;

import java.util.Random;

public class BallonLayout2 extends FrameLayout {
	private int ballonCount = 8;
	/**
	 * Each entry times displayWidth / 32 gives a ring distance. The list is shuffled on each
	 * setView, and it is indexed by i % 16, so more than 16 URLs reuse values.
	 */
	private int[] positionOrder = new int[] { 5, 6, 7, 8, 9, 9, 10, 10, 11, 11, 12, 12, 12, 13, 13, 14 };
	private static final String[] COLORS = new String[] { "#f29b76", "#84ccc9",
			"#f8b551", "#88abda", "#89c997", "#eb6877", "#f39800", "#aa89bd" };
	/**
	 * This stays true until setView has laid out with a known width, which stops every later
	 * measure pass from rebuilding the children.
	 */
	private boolean needImageLayout = true;

	public interface OnBallonClickListener {
		public void onBallonClick(int position);
	}

	/* 获取点击气球 */
	private BallonLayout.OnBallonClickListener clickListener;

	public void setOnBallonClickListener(BallonLayout.OnBallonClickListener listener) {
		this.clickListener = listener;
	}

	private void notifyClick(int position) {
		if (clickListener != null)
			clickListener.onBallonClick(position);
	}

	private String[] imageUrls;
	private int displayWidth;// 屏幕规格
	private int ballonRadius;// 半径
	private int startX;
	private int startY;
	private Random random = new Random();

	public BallonLayout2(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int[] location = new int[2];
		getLocationInWindow(location);
		displayWidth = getMeasuredWidth();
		// For a width of 800 the radius is 50 and the start point is (350, 350). startY is also
		// derived from the width.
		ballonRadius = displayWidth / 16;
		startX = getMeasuredWidth() / 2 - ballonRadius;
		startY = getMeasuredWidth() / 2 - ballonRadius;
		Log.v("displayWidth", displayWidth + "");
		Log.v("getMeasuredHeight", getMeasuredHeight() + "");

		Log.v("ballonFloatStartX", startX + "");
		Log.v("ballonFloatStartY", startY + "");

		if (imageUrls != null && needImageLayout) {
			setView(imageUrls);
		}
	}

	public void setView(String[] url) {
		imageUrls = url;
		if (displayWidth == 0) {
			needImageLayout = true;
			return;
		}
		needImageLayout = false;

		shuffleOrder();
		Log.v("positions", positionOrder.toString());
		// Children from an earlier call are dropped before the new set is added.
		removeAllViews();

		/* 设置图片属性 */
		BallonImageView img;
		for (int i = 0; i < url.length; i++) {
			int m = positionOrder[i % 16];
			// With m = 10 and a width of 800, the distance is 250.
			int distance = m * displayWidth / 32;

			GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(
					getResources())
					.setRoundingParams(
							new RoundingParams().setRoundAsCircle(true))
					.build();

			img = new BallonImageView(getContext());
			img.setRadius(ballonRadius);
			// The inner disk takes the translate colour and no text, so mainly the rounded image
			// shows.
			img.setColorAndText(getResources().getColor(R.color.translate), "");
			img.setHierarchy(hierarchy);
			img.setImageURI(Uri.parse(ApiUrls.buildHeaderImageUrl(url[i])));
			// The angle is 2πi / n, measured back from the start point. With n = 8 and i = 2 it is
			// π/2, so the target is (350, 350 - 250) = (350, 100).
			img.animateTo(
					startX,
					startY,
					startX
							- (int) (Math.cos(Math.PI / url.length * i * 2)
									* distance),
					startY
							- (int) (Math.sin(Math.PI / url.length * i * 2)
									* distance), getRandomDuration());
			addView(img);
			Log.v("positions", m + "");
			Log.v("dis", distance + "");
			Log.v("tox", (startX - (int) (Math.cos(Math.PI / url.length * i * 2)
					* distance)) + "");
			Log.v("toy", (startY - (int) (Math.sin(Math.PI / url.length * i * 2) * distance)) + "");
		}
	}

	// 随机的动画长度
	private int getRandomDuration() {
		// This gives the same 1020 to 2000 ms range as BallonLayout.
		return (int) ((random.nextInt(50) + 10 * 5 + 1) / 100f * 2000);
	}

	/**
	 * This is a full in-place Fisher-Yates shuffle, and its order carries over into the next call.
	 */
	public void shuffleOrder() {
		for (int i = positionOrder.length - 1; i >= 0; i--)
			swap(random.nextInt(i + 1), i);
	}

	private void swap(int i, int j) {
		int t = positionOrder[i];
		positionOrder[i] = positionOrder[j];
		positionOrder[j] = t;
	}
}
