/*
 * Measures children through an AutoLayoutHelper before the standard RadioGroup pass and supplies
 * them LayoutParams that carry AutoLayoutInfo parsed from XML attributes. The helper is created
 * with this group as its owner, and onMeasure runs its adjustMeasure before super.onMeasure, so
 * the adjusted values are in place when the usual measurement reads them. Only children inflated
 * from XML go through generateLayoutParams and get parsed info.
 */
package com.solnetra.gooddoctor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.solnetra.gooddoctor.view.autolayout.AutoLayoutInfo;
import com.solnetra.gooddoctor.view.autolayout.utils.AutoLayoutHelper;

public class AutoRadioGroup extends RadioGroup {
	private AutoLayoutHelper autoLayoutHelper = new AutoLayoutHelper(this);

	public AutoRadioGroup(Context context) {
		super(context);
	}

	public AutoRadioGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
	}

	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// isInEditMode is true inside the layout editor, and there the helper step is skipped so
		// the preview measures with the plain RadioGroup logic.
		if (!isInEditMode())
			this.autoLayoutHelper.adjustMeasure();
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	public LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new LayoutParams(getContext(), attrs);
	}

	public static class LayoutParams extends RadioGroup.LayoutParams implements AutoLayoutHelper.AutoLayoutHost {
		private AutoLayoutInfo autoLayoutInfo;

		public LayoutParams(Context context, AttributeSet attrs) {
			super(context, attrs);
			this.autoLayoutInfo = AutoLayoutHelper.parseAutoLayoutInfo(context, attrs);
		}

		/**
		 * The programmatic constructors never parse attributes, so getAutoLayoutInfo returns null
		 * for params built this way.
		 */
		public LayoutParams(int width, int height) {
			super(width, height);
		}

		public LayoutParams(ViewGroup.LayoutParams source) {
			super(source);
		}

		public LayoutParams(ViewGroup.MarginLayoutParams source) {
			super(source);
		}

		public AutoLayoutInfo getAutoLayoutInfo() {
			return this.autoLayoutInfo;
		}
	}
}
