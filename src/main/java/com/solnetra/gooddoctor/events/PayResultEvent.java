/*
 * Immutable result of one payment, tagged with the index of the module that started it.
 */
package com.solnetra.gooddoctor.events;

/**
 * 微信支付结果：index 为发起支付的模块（AppConstants.currentIndex），结果码 0 为支付成功
 */
public class PayResultEvent {

    private int index;
    private int resultCode;

    public PayResultEvent(int index, int resultCode) {
        this.index = index;
        this.resultCode = resultCode;
    }

    public int getIndex() {
        return index;
    }

    public int getResultCode() {
        return resultCode;
    }

    /**
     * getCode and getStatus are other names for getResultCode and return the same value.
     */
    public int getCode() {
        return resultCode;
    }

    public int getStatus() {
        return resultCode;
    }
}
