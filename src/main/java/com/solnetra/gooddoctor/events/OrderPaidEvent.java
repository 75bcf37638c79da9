package com.solnetra.gooddoctor.events;

/**
 * 订单支付完成，下单流程中的页面随之关闭
 */
public class OrderPaidEvent extends FinishEvent {
}
