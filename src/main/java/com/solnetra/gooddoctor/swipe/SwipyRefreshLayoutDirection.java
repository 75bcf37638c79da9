/*
 * Lists the directions a swipe refresh can come from, each tied to an int code. getFromInt maps a
 * code back to its constant and falls back to BOTH for any unknown code, so 7 gives BOTH.
 */
package com.solnetra.gooddoctor.swipe;

public enum SwipyRefreshLayoutDirection {
    TOP(0x0),
    BOTTOM(0x1),
    BOTH(0x2);


    private int mValue;

    SwipyRefreshLayoutDirection(int value) {
        mValue = value;
    }

    public static SwipyRefreshLayoutDirection getFromInt(int value) {
        for (SwipyRefreshLayoutDirection item : SwipyRefreshLayoutDirection.values()) {
            if (item.mValue == value) {
                return item;
            }
        }
        return SwipyRefreshLayoutDirection.BOTH;
    }
}
