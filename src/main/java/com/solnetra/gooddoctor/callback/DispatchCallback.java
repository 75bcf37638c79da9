package com.solnetra.gooddoctor.callback;

import com.solnetra.gooddoctor.contract.EventSink;

/**
 * Activity接收对话框、弹窗等结果的回调，即 EventSink
 */
public interface DispatchCallback extends EventSink {
}
