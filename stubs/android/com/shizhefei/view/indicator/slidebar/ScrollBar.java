/* Stand-in for the shizhefei ViewPagerIndicator library (not on Maven Central): only what this app calls. */
package com.shizhefei.view.indicator.slidebar;

import android.view.View;

/** The marker an indicator draws under or behind the selected tab. */
public interface ScrollBar {

    /** Where the marker sits in the tab. */
    enum Gravity {
        /** along the bottom edge */
        BOTTOM,
        /** centred, drawn behind the tab */
        CENTENT_BACKGROUND
    }

    int getHeight(int tabHeight);

    int getWidth(int tabWidth);

    View getSlideView();

    Gravity getGravity();
}
