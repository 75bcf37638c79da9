/*
 * Base presenter that holds the attached view and a task helper created per attachment, and
 * forwards reloads and page changes to the optional loader and page listener fields that
 * subclasses set.
 */
package com.solnetra.gooddoctor.ui.base;

import com.solnetra.gooddoctor.app.AppContext;
import com.solnetra.gooddoctor.base.PagedRequest;
import com.solnetra.gooddoctor.model.Page;
import com.shizhefei.mvc.MVCHelper;
import com.shizhefei.task.TaskHelper;

import java.util.ConcurrentModificationException;

/**
 * Function:P层基类
 */

public class BasePresenter<T extends BaseContract.ContractView> implements BaseContract.ContractPresenter<T> {

    public AppContext appContext;
    protected T view;
    public TaskHelper<Object> requestQueue;
    public PagedRequest pageListener;
    public MVCHelper<String> dataLoader;

    /**
     * Each attach creates a fresh TaskHelper, so attachView must run before detachView, which
     * destroys it and sets it to null.
     */
    @Override
    public void attachView(T mView) {
        this.view = mView;
        requestQueue = new TaskHelper<>();
    }

    @Override
    public void detachView() {
        if (dataLoader != null) {
            dataLoader.destory();
        }
        // A concurrent-modification failure while destroying is printed instead of thrown, so the
        // rest of the teardown still runs and the view is still released.
        try {
            requestQueue.destroy();
        } catch (ConcurrentModificationException e) {
            e.printStackTrace();
        }
        requestQueue = null;
        if (view != null){
            view = null;
        }
    }

    @Override
    public void notifyPageChanged(Page object) {
        if (pageListener != null) {
            pageListener.setPage(object);
        }
    }

    @Override
    public void resumeLoading() {
        if (dataLoader != null) {
            dataLoader.refresh();
        }
    }
}
