package com.solnetra.gooddoctor.widget;

import com.solnetra.gooddoctor.model.Area;

/**
 * 接收AreaList的选择（通过AreaList.setDelegate设置）
 */
public interface AreaListDelegate {

    /**
     * 在左栏点了一个地区（省或市），右栏随之列出它的下级
     */
    void areaCallBack(Area area);

    /**
     * 选定了地区：省、市、区县的id，未选到的一级为0（如只选了省为(省id, 0, 0)，全国为(0, 0, 0)）
     */
    void areaCallBack(int province_id, int city_id, int county_id);
}
