/*
 * Binds a DoctorServiceMainBean's name, and its price with a 元 suffix, into the shared
 * name-and-price row; e.g. a price of 80 shows as 80元.
 */
package com.solnetra.gooddoctor.adapter;

import android.content.Context;
import android.widget.TextView;

import com.solnetra.gooddoctor.model.DoctorServiceMainBean;

import java.util.List;

/**
 * 医生可提供的上门服务项目：每行显示项目名和价格
 */
public class ServiceProjectNumAdapter extends ServicePriceAdapter<DoctorServiceMainBean> {

    public ServiceProjectNumAdapter(Context context, List<DoctorServiceMainBean> list) {
        super(context, list);
    }

    @Override
    protected void bind(DoctorServiceMainBean bean, TextView name, TextView price) {
        name.setText(bean.getName());
        price.setText(bean.getPrice() + "元");
    }
}
