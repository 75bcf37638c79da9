/* Stand-in for the shizhefei MVCHelper library (not on Maven Central): only what this app calls. */
package com.shizhefei.mvc;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;

import com.shizhefei.task.Code;
import com.shizhefei.task.IAsyncTask;
import com.shizhefei.task.ICallback;
import com.shizhefei.task.TaskHelper;

/**
 * Loads pages from an IAsyncDataSource into an IDataAdapter: refresh() loads the first page,
 * and when the content view is a list, scrolling to its end loads the next page while the
 * source has more.
 */
public class MVCHelper<DATA> {
    private final View contentView;
    private final TaskHelper<DATA> taskHelper = new TaskHelper<>();
    private IAsyncDataSource<DATA> dataSource;
    private IDataAdapter<DATA> adapter;
    private boolean loading;
    private boolean hasMore;

    public MVCHelper(View contentView) {
        this.contentView = contentView;
        if (contentView instanceof AbsListView) {
            ((AbsListView) contentView).setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
                        loadMore();
                    }
                }
            });
        }
    }

    public void setDataSource(IAsyncDataSource<DATA> dataSource) {
        this.dataSource = dataSource;
    }

    /** Keeps the adapter; a list content view also gets it as its list adapter. */
    public void setAdapter(IDataAdapter<DATA> adapter) {
        this.adapter = adapter;
        if (contentView instanceof AbsListView && adapter instanceof ListAdapter) {
            ((AbsListView) contentView).setAdapter((ListAdapter) adapter);
        }
    }

    /** Loads the first page again, dropping any load still running. */
    public void refresh() {
        if (dataSource == null || adapter == null) {
            onRefreshEnd();
            return;
        }
        taskHelper.destroy();
        start(true);
    }

    /** Loads the next page, unless a load is running or the source has no more. */
    public void loadMore() {
        if (dataSource == null || adapter == null || loading || !hasMore) {
            return;
        }
        start(false);
    }

    /** Stops what is running; nothing is delivered afterwards (the library spells it this way). */
    public void destory() {
        taskHelper.destroy();
        loading = false;
    }

    /** Called when a refresh is over, whatever its outcome. */
    void onRefreshEnd() {
    }

    private void start(final boolean refresh) {
        final IAsyncDataSource<DATA> source = dataSource;
        loading = true;
        IAsyncTask<DATA> task = new IAsyncTask<DATA>() {
            @Override
            public RequestHandle execute(ResponseSender<DATA> sender) throws Exception {
                return refresh ? source.refresh(sender) : source.loadMore(sender);
            }
        };
        taskHelper.execute(task, new ICallback<DATA>() {
            @Override
            public void onPreExecute(Object task) {
            }

            @Override
            public void onProgress(Object task, int percent, long current, long total, Object extraData) {
            }

            @Override
            public void onPostExecute(Object task, Code code, Exception exception, DATA data) {
                loading = false;
                if (code == Code.SUCCESS) {
                    adapter.notifyDataChanged(data, refresh);
                    hasMore = source.hasMore();
                }
                if (refresh) {
                    onRefreshEnd();
                }
            }
        });
    }
}
