package com.solnetra.gooddoctor.events;

/**
 * 关闭发布/下单流程中的页面；订阅ReservedModelB的页面同样会收到
 */
public class FinishEvent extends ReservedModelB {
}
