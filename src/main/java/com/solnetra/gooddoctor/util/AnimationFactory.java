package com.solnetra.gooddoctor.util;

import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.TranslateAnimation;

/**
 * 界面切换用的动画
 */
public class AnimationFactory {

	/**
	 * 向上移出（移动自身高度），时长 duration 毫秒；interpolator 为 null 时用默认的
	 */
	public static Animation outToTopAnimation(long duration, Interpolator interpolator) {
		Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -1f);
		animation.setDuration(duration);
		if (interpolator != null) {
			animation.setInterpolator(interpolator);
		}
		return animation;
	}
}
