package com.solnetra.gooddoctor.base;

import okhttp3.Call;

public class OkCallHandle implements com.shizhefei.mvc.RequestHandle {
    private Call call;

    public OkCallHandle(Call call) {
        this.call = call;
    }

    // cancels the wrapped call
    @Override
    public void cancle() {
        if (null != call) {
            call.cancel();
        }
    }

    // true while the wrapped call has not been executed yet
    @Override
    public boolean isRunning() {
        if (null != call) {
            return !call.isExecuted();
        }
        return false;
    }
}
