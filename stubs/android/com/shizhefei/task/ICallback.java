/* Stand-in for the shizhefei Task library (part of MVCHelper, not on Maven Central): only what this app calls. */
package com.shizhefei.task;

/** Hears about one task run by a TaskHelper; every method is called on the main thread. */
public interface ICallback<DATA> {

    void onPreExecute(Object task);

    void onProgress(Object task, int percent, long current, long total, Object extraData);

    void onPostExecute(Object task, Code code, Exception exception, DATA data);
}
