/*
 * Binds a ServiceType's name, and its price plus 元, into the shared name-and-price row. The
 * constructor takes the list before the context.
 */
package com.solnetra.gooddoctor.adapter;

import android.content.Context;
import android.widget.TextView;

import com.solnetra.gooddoctor.model.ServiceType;

import java.util.List;

/**
 * 上门服务类型列表：每行显示服务名和价格
 */
public class ServiceTypeAdapter extends ServicePriceAdapter<ServiceType> {

    public ServiceTypeAdapter(List<ServiceType> list, Context context) {
        super(context, list);
    }

    @Override
    protected void bind(ServiceType type, TextView name, TextView price) {
        name.setText(type.getName());
        price.setText(type.getPrice() + "元");
    }
}
