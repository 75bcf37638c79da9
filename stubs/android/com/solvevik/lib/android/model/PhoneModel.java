/* Stand-in for the maker's own Android library com.solvevik.lib (its source is not in the project and no registry serves it):
   only what com.solvevik.lib.android.activity.ZoomActivity calls. */
package com.solvevik.lib.android.model;

import android.content.res.Resources;

/** The device's screen size in pixels. */
public class PhoneModel {
    public static int width = Resources.getSystem().getDisplayMetrics().widthPixels;
    public static int height = Resources.getSystem().getDisplayMetrics().heightPixels;
}
