/*
 * Resolves, once at construction, a pixel text size from the tab text appearance and applies it to
 * every tab added later. The constructor must read the autoTextSize flag in initAttributes before
 * resolving the size. Each addTab override first lets TabLayout build the tab view and only then
 * calls setUpTabTextSize, which needs that view to exist. The field textAppearanceId holds the
 * resolved pixel size returned by resolveTabTextSize, or NO_VALUE (-1), and it is not a resource
 * id.
 */
package com.solnetra.gooddoctor.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.view.autolayout.utils.AutoLayoutHelper2;
import com.solnetra.gooddoctor.view.autolayout.utils.AutoLayoutValues;

public class AutoTabLayout extends android.support.design.widget.TabLayout {
	private int textAppearanceId;

	private static final int NO_VALUE = -1;

	private boolean autoTextSize = false;

	public AutoTabLayout(Context context) {
		this(context, null);
	}

	public AutoTabLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AutoTabLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initAttributes(context, attrs);
		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				R.styleable.TabLayout, defStyle,
				R.style.Widget_Design_TabLayout);
		// With no tabTextAppearance attribute, the size is read from the TextAppearance_Design_Tab
		// style instead.
		textAppearanceId = resolveTabTextSize(typedArray.getResourceId(R.styleable.TabLayout_tabTextAppearance,
				R.style.TextAppearance_Design_Tab));
		typedArray.recycle();
	}

	private void initAttributes(Context context, AttributeSet attrs) {
		TypedArray array = context.obtainStyledAttributes(attrs,
				R.styleable.AutoTabLayout);
		autoTextSize = array.getBoolean(R.styleable.AutoTabLayout_autoTextSize,
				false);
		array.recycle();
	}

	private int resolveTabTextSize(int textAppearanceId) {
		TypedArray textAppearance = getContext().obtainStyledAttributes(
				textAppearanceId, R.styleable.TextAppearance);
		try {
			// When AutoLayoutValues.isDimensionValue rejects the peeked textSize value, NO_VALUE
			// is returned, and from then on setUpTabTextSize leaves every tab unchanged.
			if (!AutoLayoutValues.isDimensionValue(textAppearance
					.peekValue(R.styleable.TextAppearance_android_textSize))) {
				return NO_VALUE;
			} else {
				return textAppearance.getDimensionPixelSize(
						R.styleable.TextAppearance_android_textSize, NO_VALUE);
			}
		} finally {
			// The finally block recycles the TypedArray on both return paths.
			textAppearance.recycle();
		}
	}

	@Override
	public void addTab(Tab tab, int position, boolean setSelected) {
		super.addTab(tab, position, setSelected);
		setUpTabTextSize(tab);
	}
	
	@Override
	public void addTab(Tab tab, boolean setSelected) {
		super.addTab(tab,setSelected);
		setUpTabTextSize(tab);
	}

	private void setUpTabTextSize(Tab mTab) {
		// A custom tab view does not have the standard child layout that the casts below depend
		// on, so it is left untouched.
		if (textAppearanceId == NO_VALUE || mTab.getCustomView() != null)
			return;
		// Assumes child 0 is the tab strip, that its child at mTab.getPosition() is this tab, and that the
		// tab's TextView sits at index 1. Another hierarchy breaks these casts.
		ViewGroup tabStrip = (ViewGroup) getChildAt(0);
		ViewGroup tabView = (ViewGroup) tabStrip.getChildAt(mTab.getPosition());
		TextView mTextView = (TextView) tabView.getChildAt(1);

		// A TextView that AutoLayoutHelper2 already reports as auto-sized keeps its size.
		if (AutoLayoutHelper2.isAutoSized(mTextView)) {
			return;
		}

		// The unit is COMPLEX_UNIT_PX, so the helper's result is used as raw pixels with no
		// density scaling. The autoTextSize flag chooses between the auto and plain conversions.
		mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				autoTextSize ? AutoLayoutHelper2
						.getAutoTextSize(textAppearanceId) : AutoLayoutHelper2
						.getPlainTextSize(textAppearanceId));
	}
}
