/* Stand-in for the maker's own Android library com.solvevik.lib (its source is not in the project and no registry serves it):
   only what upgrade/UpdateOnlineTask and ui/PageToolsActivity call. */
package com.solvevik.lib.android.async.task.string;

import android.content.Context;
import android.os.AsyncTask;

import com.solvevik.lib.constant.Enums;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Requests the address given to execute, with the task's method, on a worker thread,
 * keeps the reply's text in result and hands it to parse; then, on the main thread, onSuccess with the parsed value,
 * or onError when the request failed or parse gave null.
 */
public abstract class AsyncJsonTask<T> extends AsyncTask<String, Integer, T> {
    private final Context context;
    private final Enums.METHOD method;
    /** The reply's text, once the request has answered. */
    protected String result;

    public AsyncJsonTask(Context context, Enums.METHOD method) {
        this.context = context;
        this.method = method;
    }

    public Context getContext() {
        return context;
    }

    @Override
    protected T doInBackground(String... params) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(params[0]).openConnection();
            try {
                connection.setRequestMethod(method.name());
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return null;
                }
                InputStream in = connection.getInputStream();
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    bytes.write(buffer, 0, n);
                }
                in.close();
                result = bytes.toString("UTF-8");
            } finally {
                connection.disconnect();
            }
            return parse(result);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(T value) {
        if (value != null) {
            onSuccess(value, context);
        } else {
            onError();
        }
    }

    /** Makes the task's value from the reply's text. */
    protected abstract T parse(String text);

    protected abstract void onSuccess(T result, Context context);

    protected abstract void onError();
}
