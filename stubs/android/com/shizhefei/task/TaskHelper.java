/* Stand-in for the shizhefei Task library (part of MVCHelper, not on Maven Central): only what this app calls. */
package com.shizhefei.task;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.shizhefei.mvc.RequestHandle;
import com.shizhefei.mvc.ResponseSender;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs tasks off the main thread and reports each one to its callback on the main thread:
 * onPreExecute first, then exactly one onPostExecute (SUCCESS, EXCEPTION or CANCEL).
 */
public class TaskHelper<BASE_DATA> {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final List<Run<?>> runs = new ArrayList<>();

    /** Starts the task on a background thread; its outcome goes to the callback on the main thread. */
    public <DATA extends BASE_DATA> void execute(final IAsyncTask<DATA> task, final ICallback<DATA> callback) {
        final Run<DATA> run = new Run<>(task, callback);
        synchronized (runs) {
            runs.add(run);
        }
        onMain(new Runnable() {
            @Override
            public void run() {
                if (run.finished) {
                    return;
                }
                callback.onPreExecute(task);
                EXECUTOR.execute(run);
            }
        });
    }

    /** Stops every task still running; their callbacks get CANCEL. */
    public void cancelAll() {
        for (Run<?> run : takeRuns()) {
            run.cancel(true);
        }
    }

    /** Stops every task still running without telling their callbacks. */
    public void destroy() {
        for (Run<?> run : takeRuns()) {
            run.cancel(false);
        }
    }

    private List<Run<?>> takeRuns() {
        synchronized (runs) {
            List<Run<?>> copy = new ArrayList<>(runs);
            runs.clear();
            return copy;
        }
    }

    private static void onMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN.post(runnable);
        }
    }

    private class Run<DATA> implements Runnable, ResponseSender<DATA> {
        private final IAsyncTask<DATA> task;
        private final ICallback<DATA> callback;
        private volatile boolean finished;
        private volatile RequestHandle handle;

        Run(IAsyncTask<DATA> task, ICallback<DATA> callback) {
            this.task = task;
            this.callback = callback;
        }

        @Override
        public void run() {
            try {
                RequestHandle h = task.execute(this);
                handle = h;
                if (finished && h != null) {
                    h.cancle();
                }
            } catch (Exception e) {
                sendError(e);
            }
        }

        @Override
        public void sendError(final Exception exception) {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    finish(Code.EXCEPTION, exception, null);
                }
            });
        }

        @Override
        public void sendData(final DATA data) {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    finish(Code.SUCCESS, null, data);
                }
            });
        }

        /** Main thread only. */
        private void finish(Code code, Exception exception, DATA data) {
            if (finished) {
                return;
            }
            finished = true;
            synchronized (runs) {
                runs.remove(this);
            }
            if (exception != null) {
                Log.w("TaskHelper", "task failed: " + task, exception);
            }
            callback.onPostExecute(task, code, exception, data);
        }

        void cancel(final boolean tell) {
            RequestHandle h = handle;
            if (h != null && !finished) {
                h.cancle();
            }
            if (tell) {
                onMain(new Runnable() {
                    @Override
                    public void run() {
                        finish(Code.CANCEL, null, null);
                    }
                });
            } else {
                finished = true;
            }
        }
    }
}
