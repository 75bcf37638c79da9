package com.solnetra.gooddoctor.events;

/**
 * 定位完成（AppContext已保存定位结果）；首页订阅ReservedModelD来刷新城市
 */
public class LocationEvent extends ReservedModelD {
}
