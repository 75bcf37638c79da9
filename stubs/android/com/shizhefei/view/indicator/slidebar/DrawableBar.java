/* Stand-in for the shizhefei ViewPagerIndicator library (not on Maven Central): only what this app calls. */
package com.shizhefei.view.indicator.slidebar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

/** A marker showing a drawable at its own size (or the tab's, if it has none). */
public class DrawableBar implements ScrollBar {
    private final View view;
    private final Drawable drawable;
    private final Gravity gravity;

    public DrawableBar(Context context, int drawableId) {
        this(context, context.getResources().getDrawable(drawableId), Gravity.BOTTOM);
    }

    public DrawableBar(Context context, Drawable drawable, Gravity gravity) {
        this.view = new View(context);
        this.view.setBackgroundDrawable(drawable);
        this.drawable = drawable;
        this.gravity = gravity;
    }

    @Override
    public int getHeight(int tabHeight) {
        int height = drawable == null ? -1 : drawable.getIntrinsicHeight();
        return height > 0 ? height : tabHeight;
    }

    @Override
    public int getWidth(int tabWidth) {
        int width = drawable == null ? -1 : drawable.getIntrinsicWidth();
        return width > 0 ? width : tabWidth;
    }

    @Override
    public View getSlideView() {
        return view;
    }

    @Override
    public Gravity getGravity() {
        return gravity;
    }
}
