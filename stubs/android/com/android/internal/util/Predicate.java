/* Stand-in for the hidden framework interface that Fresco 1.9 calls and that android-all 15 no longer has. */
package com.android.internal.util;

public interface Predicate<T> {
    boolean apply(T t);
}
