package com.solnetra.gooddoctor.base;

import com.solnetra.gooddoctor.app.AppContext;
import com.shizhefei.mvc.RequestHandle;
import com.shizhefei.mvc.ResponseSender;
import com.shizhefei.task.IAsyncTask;

/**
 * A server call described by a Task, sent the way ApiRequest sends a RequestData; getTask() tells
 * the callback which call answered.
 */
public class TaskRequest implements IAsyncTask<String> {
    private Task task;
    private AppContext context;

    public TaskRequest(Task task, AppContext context) {
        this.task = task;
        this.context = context;
    }

    @Override
    public RequestHandle execute(ResponseSender<String> sender) throws Exception {
        RequestData data = new RequestData(task.getUrl(), task.getParams(), task.getType(), task.getObject_type());
        return new ApiRequest(data, context).execute(sender);
    }

    public Task getTask() {
        return task;
    }
}
