/* Stand-in for the shizhefei MVCHelper library (not on Maven Central): only what this app calls. */
package com.shizhefei.mvc;

/** A running request, handed back by a data source or task so that it can be stopped. */
public interface RequestHandle {

    /** Stops the request (the library spells it this way). */
    void cancle();

    /** Whether the request is still under way. */
    boolean isRunning();
}
