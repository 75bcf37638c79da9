/* Stand-in for the shizhefei Task library (part of MVCHelper, not on Maven Central): only what this app calls. */
package com.shizhefei.task;

import com.shizhefei.mvc.RequestHandle;
import com.shizhefei.mvc.ResponseSender;

/** A task that works asynchronously and reports its outcome through the sender. */
public interface IAsyncTask<DATA> {

    RequestHandle execute(ResponseSender<DATA> sender) throws Exception;
}
