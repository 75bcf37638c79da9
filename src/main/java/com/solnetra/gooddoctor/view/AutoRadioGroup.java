package com.solnetra.gooddoctor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.solnetra.gooddoctor.view.autolayout.AutoLayoutInfo;
import com.solnetra.gooddoctor.view.autolayout.utils.AutoLayoutHelper;

/**
 * RadioGroup whose XML-declared children carry AutoLayoutInfo, which AutoLayoutHelper applies to
 * their layout params before each measure.
 */
public class AutoRadioGroup extends RadioGroup {
	private AutoLayoutHelper autoLayoutHelper = new AutoLayoutHelper(this);

	public AutoRadioGroup(Context paramContext) {
		super(paramContext);
	}

	public AutoRadioGroup(Context paramContext, AttributeSet paramAttributeSet) {
		super(paramContext, paramAttributeSet);
	}

	protected void onLayout(boolean paramBoolean, int paramInt1, int paramInt2, int paramInt3, int paramInt4) {
		super.onLayout(paramBoolean, paramInt1, paramInt2, paramInt3, paramInt4);
	}

	protected void onMeasure(int paramInt1, int paramInt2) {
		// The adjustment is skipped in the layout editor preview. It must run before
		// super.onMeasure so the adjusted params are the ones measured.
		if (!isInEditMode())
			this.autoLayoutHelper.adjustMeasure();
		super.onMeasure(paramInt1, paramInt2);
	}

	/**
	 * Returning the nested LayoutParams is what makes inflated children carry AutoLayoutInfo.
	 */
	public LayoutParams generateLayoutParams(AttributeSet paramAttributeSet) {
		return new LayoutParams(getContext(), paramAttributeSet);
	}

	public static class LayoutParams extends RadioGroup.LayoutParams implements AutoLayoutHelper.AutoLayoutHost {
		private AutoLayoutInfo autoLayoutInfo;

		public LayoutParams(Context paramContext, AttributeSet paramAttributeSet) {
			super(paramContext, paramAttributeSet);
			this.autoLayoutInfo = AutoLayoutHelper.parseAutoLayoutInfo(paramContext, paramAttributeSet);
		}

		/**
		 * Params built in code get no AutoLayoutInfo, so getAutoLayoutInfo returns null for them.
		 */
		public LayoutParams(int paramInt1, int paramInt2) {
			super(paramInt1, paramInt2);
		}

		public LayoutParams(ViewGroup.LayoutParams paramLayoutParams) {
			super(paramLayoutParams);
		}

		public LayoutParams(ViewGroup.MarginLayoutParams paramMarginLayoutParams) {
			super(paramMarginLayoutParams);
		}

		public AutoLayoutInfo getAutoLayoutInfo() {
			return this.autoLayoutInfo;
		}
	}
}
