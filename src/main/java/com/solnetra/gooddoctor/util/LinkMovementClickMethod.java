/*
 * Maps a touch on a TextView to the character offset under it and looks up ClickableSpans there. A
 * down on a span is consumed, and the matching up fires the first span. Touches outside a span
 * return false, so the parent handles them.
 */
package com.solnetra.gooddoctor.util;

import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * 列表行里的可点文字：点在 ClickableSpan 上时由它处理，点在别处时不接这次触摸，行的点击照常
 */
public class LinkMovementClickMethod extends LinkMovementMethod {

	private static LinkMovementClickMethod instance;

	/**
	 * One instance is created on the first call and reused after that.
	 */
	public static LinkMovementClickMethod getInstance_2() {
		if (instance == null) {
			instance = new LinkMovementClickMethod();
		}
		return instance;
	}

	@Override
	public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
		int action = event.getAction();
		// Move and cancel events are never consumed.
		if (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_DOWN) {
			return false;
		}
		// Touch coordinates become layout coordinates by removing the padding and adding the
		// scroll offset.
		int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
		int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
		Layout layout = widget.getLayout();
		int offset = layout.getOffsetForHorizontal(layout.getLineForVertical(y), x);
		ClickableSpan[] links = buffer.getSpans(offset, offset, ClickableSpan.class);
		if (links.length == 0) {
			return false;
		}
		if (action == MotionEvent.ACTION_UP) {
			links[0].onClick(widget);
		}
		// Consuming the down makes sure the up is delivered here too.
		return true;
	}
}
