/*
 * A TextView whose touch handling catches any exception thrown by the standard handler, printing
 * the stack trace and reporting the event as unhandled instead of letting it propagate.
 */
package com.solnetra.gooddoctor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

public class MTextView extends TextView {

	public MTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	
	@Override
    public boolean onTouchEvent(MotionEvent event) {
		boolean dispatchHandled;
		 try
		 {
			 dispatchHandled = super.onTouchEvent(event);
		 } catch (Exception e) {
			 e.printStackTrace();
			 // Returning false treats the event as not consumed by this view.
			 dispatchHandled = false;
		}
	return dispatchHandled;
    }
}
