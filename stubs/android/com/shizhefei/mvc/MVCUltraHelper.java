/* Stand-in for the shizhefei MVCHelper library (not on Maven Central): only what this app calls. */
package com.shizhefei.mvc;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

/** An MVCHelper over the content of an ultra-ptr layout: pulling down refreshes. */
public class MVCUltraHelper<DATA> extends MVCHelper<DATA> {
    private final PtrClassicFrameLayout ptrLayout;

    public MVCUltraHelper(PtrClassicFrameLayout ptrLayout) {
        super(ptrLayout.getContentView());
        this.ptrLayout = ptrLayout;
        ptrLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                refresh();
            }
        });
    }

    @Override
    void onRefreshEnd() {
        if (ptrLayout.isRefreshing()) {
            ptrLayout.refreshComplete();
        }
    }
}
