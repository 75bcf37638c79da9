/*
 * Inflates a layout holding eight BallonImageViews (iv1 to iv8), reports their clicks as positions
 * 0 to 7, and on setView flies them from the centre into a loose stack. setView shuffles the
 * colour order first and then calls setImageView1 to setImageView8 in sequence. That order is
 * required, because stackBottom, ballon3CenterX and ballon3Radius are written by earlier steps and
 * read by later ones. Sizes come from displayWidth, which falls back to 800 px until the layout is
 * measured.
 */
package com.solnetra.gooddoctor.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.solnetra.gooddoctor.R;

import java.util.Random;

public class BallonLayout extends FrameLayout {

	private static final int BALLON_COUNT = 8;

	/**
	 * There are eight colours, one per balloon, each picked through the shuffled colorIndexes.
	 */
	private static final String[] COLORS = new String[] { "#f29b76", "#84ccc9",
			"#f8b551", "#88abda", "#89c997", "#eb6877", "#f39800", "#aa89bd" };

	private BallonImageView ballon1;
	private BallonImageView ballon2;
	private BallonImageView ballon3;
	private BallonImageView ballon4;
	private BallonImageView ballon5;
	private BallonImageView ballon6;
	private BallonImageView ballon7;
	private BallonImageView ballon8;

	private int displayWidth;
	private Random random;
	/**
	 * This is the y just below the most recently stacked balloon. It is written by balloons 1, 3,
	 * 5, 6 and 7 and read by balloons 3 to 8.
	 */
	private int stackBottom;
	private int ballon3CenterX;
	private int ballon3Radius;
	/**
	 * setView fills this with a permutation of 0 to 7 via getNonredundantArray.
	 */
	private int[] colorIndexes = new int[BALLON_COUNT];
	private OnBallonClickListener clickListener;
	private int centerX;
	private int centerY;

	public interface OnBallonClickListener {
		public void onBallonClick(int position);
	}

	public void setOnBallonClickListener(OnBallonClickListener listener) {
		this.clickListener = listener;
	}

	private void notifyClick(int position) {
		if (clickListener != null)
			clickListener.onBallonClick(position);
	}

	public BallonLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.ballon_layout, this);
		random = new Random();
		// In the constructor nothing is measured yet, so updateSize takes the 800 px fallback.
		updateSize();
		bindViews();
	}

	public void updateSize() {
		displayWidth = getMeasuredWidth();
		centerX = getMeasuredWidth() / 2;
		centerY = getMeasuredHeight() / 2;
		Log.v("displayWidth", "" + displayWidth);
		// The fallback is a width of 800 with a centre of (400, 800).
		if (displayWidth == 0) {
			displayWidth = 800;
			centerX = 400;
			centerY = 800;
		}
	}

	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// This refreshes only the stored sizes. Balloons already placed by setView keep their old
		// targets until setView runs again.
		updateSize();
		postInvalidate();
	}

	private void bindViews() {
		ballon1 = (BallonImageView) findViewById(R.id.iv1);
		ballon2 = (BallonImageView) findViewById(R.id.iv2);
		ballon3 = (BallonImageView) findViewById(R.id.iv3);
		ballon4 = (BallonImageView) findViewById(R.id.iv4);
		ballon5 = (BallonImageView) findViewById(R.id.iv5);
		ballon6 = (BallonImageView) findViewById(R.id.iv6);
		ballon7 = (BallonImageView) findViewById(R.id.iv7);
		ballon8 = (BallonImageView) findViewById(R.id.iv8);

		ballon1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				notifyClick(0);
			}
		});

		ballon2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				notifyClick(1);
			}
		});

		ballon3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				notifyClick(2);
			}
		});

		ballon4.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				notifyClick(3);
			}
		});

		ballon5.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				notifyClick(4);
			}
		});

		ballon6.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				notifyClick(5);
			}
		});

		ballon7.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				notifyClick(6);
			}
		});

		ballon8.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				notifyClick(7);
			}
		});
	}

	/**
	 * url must have at least eight entries, or an ArrayIndexOutOfBoundsException is thrown. The
	 * colours are shuffled first because colorOf reads colorIndexes.
	 */
	public void setView(String[] url) {
		getNonredundantArray();

		setImageView1(url[0]);
		setImageView2(url[1]);
		setImageView3(url[2]);
		setImageView4(url[3]);
		setImageView5(url[4]);
		setImageView6(url[5]);
		setImageView7(url[6]);
		setImageView8(url[7]);
	}

	private void setImageView1(String text) {
		// For a width of 800 the range is [50, 100). Because of how randomInt clamps, the draw is
		// 50 about half the time.
		int x = randomInt(displayWidth / 16, displayWidth / 8);
		int radius = computeBallon1Radius(x);
		ballon1.setRadius(radius);
		ballon1.setColorAndText(colorOf(0), text);
		ballon1.animateTo(centerX, centerY, x, 100, getRandomDuration());
		// The target y is fixed at 100, so the stack starts at 100 plus this balloon's diameter.
		stackBottom = 2 * radius + 100;
	}

	private int computeBallon1Radius(int x0) {
		int w = displayWidth / 2 - x0;
		// randomFloat clamps nextFloat(), so here 0.8 comes out about 80% of the time and 0.85
		// about 15%.
		float factor = randomFloat(.8f, .85f);
		// w / 2 is integer division, done before the multiply. With x0 = 80 and width 800, w is
		// 320 and r is (int)(160 * 0.8) = 128.
		int r = (int) (w / 2 * factor);
		return r;
	}

	private void setImageView2(String text) {
		// For a width of 800 the range is [500, 600). Any draw below 500 becomes 500.
		int x = randomInt(displayWidth / 8 * 5, displayWidth / 4 * 3);
		int r = computeBallon2Radius(x);
		ballon2.setRadius(r);
		ballon2.setColorAndText(colorOf(1), text);
		// The target y is fixed at 40, and stackBottom is left unchanged.
		ballon2.animateTo(centerX, centerY, x, 40, getRandomDuration());
	}

	private int computeBallon2Radius(int x0) {
		int w = displayWidth - x0;
		float factor = randomFloat(.7f, .8f);
		int r = (int) (w / 2 * factor);
		return r;
	}

	private void setImageView3(String text) {
		ballon3CenterX = randomInt(displayWidth / 16 * 5, displayWidth / 16 * 7);
		ballon3Radius = getBallon3Radius();
		// The balloon sits 20 px below balloon 1.
		int y = stackBottom + 20;
		ballon3.setRadius(ballon3Radius);
		ballon3.setColorAndText(colorOf(2), text);
		ballon3.animateTo(centerX, centerY, ballon3CenterX, y,
				getRandomDuration());
		stackBottom = y + 2 * ballon3Radius;
	}

	private int getBallon3Radius() {
		// For a width of 800 the radius falls between 85 and 95.
		int w = displayWidth / 8;
		float cof = randomFloat(0.85f, 0.95f);
		return (int) (w * cof);
	}

	private void setImageView4(String text) {
		// This starts 30 px past the right edge of balloon 3. With ballon3CenterX 300 and radius
		// 90, xmin is 510 and xmax 600. If xmin reaches xmax, randomInt returns xmin.
		int xmin = ballon3CenterX + ballon3Radius * 2 + 30;
		int xmax = displayWidth / 4 * 3;
		int x = randomInt(xmin, xmax);
		int r = getBallon4Radius();
		// This is balloon 3's top, so the two balloons are top-aligned. stackBottom is not
		// advanced.
		int y = stackBottom - ballon3Radius * 2;
		ballon4.setRadius(r);
		ballon4.setColorAndText(colorOf(3), text);
		ballon4.animateTo(centerX, centerY, x, y, getRandomDuration());
	}

	private int getBallon4Radius() {
		// For a width of 800, w is 150 and the radius falls between 120 and 142.
		int w = displayWidth / 16 * 3;
		float cof = randomFloat(0.8f, 0.95f);
		return (int) (w * cof);
	}

	private void setImageView5(String text) {
		int x = randomInt(displayWidth / 16, displayWidth / 8);
		// This reuses balloon 3's radius formula with a fresh random factor.
		int r = getBallon3Radius();
		int y = stackBottom + 10;
		ballon5.setRadius(r);
		ballon5.setColorAndText(colorOf(4), text);
		ballon5.animateTo(centerX, centerY, x, y, getRandomDuration());
		stackBottom = y + 2 * r;
	}

	private void setImageView6(String text) {
		int xmin = displayWidth / 16 * 6;
		int xmax = displayWidth / 16 * 8;
		int x = randomInt(xmin, xmax);
		int r = getBallon3Radius();
		// Starting one radius above stackBottom makes the balloon overlap the previous one by half
		// its own height.
		int y = stackBottom - r;
		ballon6.setRadius(r);
		ballon6.setColorAndText(colorOf(5), text);
		ballon6.animateTo(centerX, centerY, x, y, getRandomDuration());
		stackBottom = y + 2 * r;
	}

	private void setImageView7(String text) {
		int x = randomInt(displayWidth / 16 * 11, displayWidth / 16 * 12);
		int r = getBallon3Radius();
		int y = stackBottom - r;
		ballon7.setRadius(r);
		ballon7.setColorAndText(colorOf(6), text);
		ballon7.animateTo(centerX, centerY, x, y, getRandomDuration());
		stackBottom = y + 2 * r;
	}

	private void setImageView8(String text) {
		int xmin = displayWidth / 8;
		// For a width of 800 the range is [100, 200).
		int xmax = displayWidth / 16 * 4;
		int x = randomInt(xmin, xmax);
		int r = getBallon8Radius();
		int y = stackBottom - r;
		ballon8.setRadius(r);
		ballon8.setColorAndText(colorOf(7), text);
		ballon8.animateTo(centerX, centerY, x, y, getRandomDuration());
	}

	private int getBallon8Radius() {
		// For a width of 800, w is 33 and the radius falls between 26 and 31.
		int w = displayWidth / 24 * 1;
		float cof = randomFloat(0.8f, 0.95f);
		return (int) (w * cof);
	}

	/**
	 * nextInt(max) returns 0 to max - 1 and throws if max is not positive. Values below min are
	 * raised to min, so min is overrepresented.
	 */
	private int randomInt(int min, int max) {
		int ans = random.nextInt(max);
		return (ans >= min) ? ans : min;
	}

	private float randomFloat(float min, float max) {
		float ans = random.nextFloat();
		ans = (ans > min) ? ans : min;
		ans = (ans < max) ? ans : max;
		return ans;
	}

	// 取乱序颜色
	private int colorOf(int position) {
		return Color.parseColor(COLORS[colorIndexes[position]]);
	}

	// 随机的动画长度
	private int getRandomDuration() {
		// nextInt(50) + 51 gives 51 to 100, which maps to 1020 to 2000 ms.
		return (int) ((random.nextInt(50) + 51) / 100f * 2000f);
	}

	// 取乱序
	private void getNonredundantArray() {
		int[] array = new int[8];
		// 为数组赋值,从0到7
		for (int i = 0; i < array.length; i++) {
			array[i] = i;
		}
		int endPosition = array.length - 1;
		for (int i = 0, intR; i < colorIndexes.length; i++, endPosition--) {
			intR = random.nextInt(endPosition + 1);
			colorIndexes[i] = array[intR];
			swap(intR, endPosition, array);
		}
	}

	// 交换值
	private void swap(int i, int j, int[] array) {
		int temp = array[i];
		array[i] = array[j];
		array[j] = temp;
	}
}
