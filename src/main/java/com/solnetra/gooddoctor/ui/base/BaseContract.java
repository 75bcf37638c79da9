/*
 * Defines the presenter and view contracts: a presenter is attached to a view, can be detached,
 * reloaded or told of a new page, while a view switches between display states and supplies a
 * lifecycle transformer for binding Rx streams.
 */
package com.solnetra.gooddoctor.ui.base;

import com.solnetra.gooddoctor.model.Page;
import com.trello.rxlifecycle2.LifecycleTransformer;

/**
 * Function:契约类接口
 */
public interface BaseContract {

    interface ContractPresenter<T extends ContractView> {
        void attachView(T mView);
        void detachView();
        void resumeLoading();
        void notifyPageChanged(Page page);
    }

    interface ContractView {
        <T> LifecycleTransformer<T> bindToLifecycle();
        void showNetworkError();
        void showContent();
        void showMessage(String message);
        void showEmpty();
        void showLoading();
        void hideLoading();
    }
}
