package com.solnetra.gooddoctor.base;

import okhttp3.Call;

public class OkCallHandle implements com.shizhefei.b.n {
    private Call call;

    public OkCallHandle(Call call) {
        this.call = call;
    }

    // cancels the wrapped call
    @Override
    public void a() {
        if (null != call) {
            call.cancel();
        }
    }

    // true while the wrapped call has not been executed yet
    @Override
    public boolean b() {
        if (null != call) {
            return !call.isExecuted();
        }
        return false;
    }
}
