/* Stand-in for the shizhefei MVCHelper library (not on Maven Central): only what this app calls. */
package com.shizhefei.mvc;

import android.view.View;

/** An MVCHelper over a plain content view (a list, a scroll view or any other view). */
public class MVCNormalHelper<DATA> extends MVCHelper<DATA> {

    public MVCNormalHelper(View contentView) {
        super(contentView);
    }
}
