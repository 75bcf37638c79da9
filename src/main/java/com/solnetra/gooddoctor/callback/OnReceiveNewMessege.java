/*
 * Callback with no arguments, fired when a new message is received.
 */
package com.solnetra.gooddoctor.callback;

public interface OnReceiveNewMessege {
	void onReceive();
}
