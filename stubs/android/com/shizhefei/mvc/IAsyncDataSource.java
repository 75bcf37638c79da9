/* Stand-in for the shizhefei MVCHelper library (not on Maven Central): only what this app calls. */
package com.shizhefei.mvc;

/** A paged source of data that loads asynchronously and reports through a ResponseSender. */
public interface IAsyncDataSource<DATA> {

    /** Loads the first page. */
    RequestHandle refresh(ResponseSender<DATA> sender) throws Exception;

    /** Loads the page after the last one loaded. */
    RequestHandle loadMore(ResponseSender<DATA> sender) throws Exception;

    /** Whether there is a page after the last one loaded. */
    boolean hasMore();
}
