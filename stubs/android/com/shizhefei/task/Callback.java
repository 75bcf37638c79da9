/* Stand-in for the shizhefei Task library (part of MVCHelper, not on Maven Central): only what this app calls. */
package com.shizhefei.task;

/** An ICallback that needs only onPostExecute. */
public abstract class Callback<DATA> implements ICallback<DATA> {

    @Override
    public void onPreExecute(Object task) {
    }

    @Override
    public void onProgress(Object task, int percent, long current, long total, Object extraData) {
    }
}
