/*
 * Draws a ring over the image that Fresco has loaded: first a disk in the translate color, offset
 * down and right, then a disk in ballonColor, then the text centred in it. Every shape is computed
 * from getWidth() on each draw. setRadius sizes the view, and animateTo flies it to a position
 * while it scales in.
 */
package com.solnetra.gooddoctor.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.solnetra.gooddoctor.R;

public class BallonImageView extends SimpleDraweeView {
	private Paint fillPaint;
	private Paint strokePaint;
	/**
	 * This is the text drawn until setColorAndText replaces it.
	 */
	private String text = "测试测试";
	private int ballonColor = Color.BLACK;
	/**
	 * The offset of the outer disk is getWidth() / RING_DIVISOR. For a width of 140 that is 10 px.
	 */
	private static final int RING_DIVISOR = 14;

	public BallonImageView(Context context) {
		this(context, null);
	}

	public BallonImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public BallonImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaints();
	}

	// 初始化画笔
	private void initPaints() {
		fillPaint = new Paint();
		strokePaint = new Paint();

		fillPaint.setStyle(Paint.Style.FILL);
		fillPaint.setAntiAlias(true);

		strokePaint.setColor(Color.WHITE);
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setAntiAlias(true);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawOuterCircle(canvas);
		drawInnerCircle(canvas);
		drawText(canvas);
	}

	// 画外环
	private void drawOuterCircle(Canvas canvas) {
		int cw = getWidth();
		// With cw = 140, circleInnerW is 130, cx and cy are 75 and cr is 65. The disk therefore
		// spans 10 to 140 and sits 10 px right of and below the inner disk.
		int circleInnerW = cw - cw / RING_DIVISOR;
		int cx = circleInnerW / 2 + cw / RING_DIVISOR;
		int cy = cx;
		int cr = circleInnerW / 2;

		fillPaint.setColor(getResources().getColor(
				R.color.translate));

		canvas.drawCircle(cx, cy, cr, fillPaint);
	}

	// 画内环
	private void drawInnerCircle(Canvas canvas) {
		int cw = getWidth();
		int circleInnerW = cw - cw / RING_DIVISOR;
		// For the same width of 140, the centre is 65 with radius 65, so this disk spans 0 to 130
		// and touches the top-left corner.
		int cx = circleInnerW / 2;
		int cy = cx;
		int cr = cx;

		fillPaint.setColor(ballonColor);

		canvas.drawCircle(cx, cy, cr, fillPaint);
	}

	private void drawText(Canvas canvas) {
		int cw = getWidth();
		int circleInnerW = cw - cw / RING_DIVISOR;
		// The text size is a fifth of the width, 28 px for a width of 140.
		int textRealHeight = cw / 5;
		strokePaint.setTextSize(textRealHeight);

		float textWidth = strokePaint.measureText(text);
		Paint.FontMetrics fontMetrics = strokePaint.getFontMetrics();
		// The height is taken from the top to the descent of the font, plus 2.
		int textHeight = (int) Math.ceil(fontMetrics.descent - fontMetrics.top)
				+ 2;// 文本的高

		// The text is centred horizontally on the inner disk. Its baseline sits a quarter of
		// textHeight below the disk centre, so textHeight 34 puts it at 65 + 8 = 73 for a width of
		// 140.
		canvas.drawText(text, (circleInnerW / 2 - textWidth / 2), (circleInnerW
				/ 2 + textHeight / 4), strokePaint);
	}

	public void setColorAndText(int color, String str) {
		this.ballonColor = color;
		this.text = str;
		// invalidate() schedules onDraw so the new colour and text appear.
		invalidate();
	}

	// 设置半径
	public void setRadius(int radius) {
		// Any earlier params are replaced by a square FrameLayout.LayoutParams of one diameter,
		// which drops margins and gravity.
		setLayoutParams(new FrameLayout.LayoutParams(2 * radius, 2 * radius));
	}

	/**
	 * Translation runs from the start point to the target while scale grows from 0 to 1, all at
	 * once. The view is disabled when the set starts and enabled again when it ends, so clicks are
	 * ignored during the flight.
	 */
	public void animateTo(int startx, int starty, int x, int y, int duration) {
		final ObjectAnimator moveX = ObjectAnimator.ofFloat(this,
				"translationX", startx, x).setDuration(duration);
		final ObjectAnimator moveY = ObjectAnimator.ofFloat(this,
				"translationY", starty, y).setDuration(duration);
		final ObjectAnimator scaleX = ObjectAnimator.ofFloat(this, "scaleX",
				0.0f, 1.0f);
		final ObjectAnimator scaleY = ObjectAnimator.ofFloat(this, "scaleY",
				0.0f, 1.0f);

		AnimatorSet animSet = new AnimatorSet();
		animSet.playTogether(moveX, moveY, scaleX, scaleY);
		// The set's duration overrides each child's, including the scale animators, which had none
		// of their own.
		animSet.setDuration(duration);
		
		animSet.addListener(new Animator.AnimatorListener() {
			
			@Override
			public void onAnimationStart(Animator arg0) {
				setEnabled(false);
			}
			
			@Override
			public void onAnimationRepeat(Animator arg0) {
				
			}
			
			@Override
			public void onAnimationEnd(Animator arg0) {
				setEnabled(true);
			}
			
			@Override
			public void onAnimationCancel(Animator arg0) {
				
			}
		});
		animSet.start();
	}
}
