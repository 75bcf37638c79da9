/* Stand-in for the shizhefei MVCHelper library (not on Maven Central): only what this app calls. */
package com.shizhefei.mvc;

/** Receives what an MVCHelper loads. */
public interface IDataAdapter<DATA> {

    /** Called on the main thread with a loaded page; isRefresh is true for the first page. */
    void notifyDataChanged(DATA data, boolean isRefresh);

    DATA getData();

    boolean isEmpty();
}
