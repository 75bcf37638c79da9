package com.solnetra.gooddoctor.contract;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solnetra.gooddoctor.ui.base.BasePresenter;

/**
 * Contract for a page: it inflates its layout, binds the resulting view, exposes the root view and
 * a non-null BasePresenter, and releases its resources in onRelease.
 */
public interface PageView {

    View getRootView();

    int getLayoutId();

    View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    void bindView(View view, Bundle savedInstanceState);

    void onRelease();

    @NonNull
    BasePresenter getPresenter();
}
