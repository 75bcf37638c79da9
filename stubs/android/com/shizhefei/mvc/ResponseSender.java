/* Stand-in for the shizhefei MVCHelper library (not on Maven Central): only what this app calls. */
package com.shizhefei.mvc;

/** Where an asynchronous request reports its outcome; it may be called from any thread. */
public interface ResponseSender<DATA> {

    void sendError(Exception exception);

    void sendData(DATA data);
}
