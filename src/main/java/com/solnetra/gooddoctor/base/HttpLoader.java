/*
 * Runs one RequestData as an asynchronous form POST through OkHttpUtils, using only its url and
 * params; every request goes out as a POST whatever its type field holds. A successful body is
 * logged and handed to the ResponseSender as a raw string. A failure is turned into an Exception
 * whose text depends on the start of OkHttp's error message. The returned OkCallHandle wraps the
 * underlying okhttp3 Call so the caller can cancel it.
 */
package com.solnetra.gooddoctor.base;

import android.util.Log;

import com.solnetra.gooddoctor.app.AppContext;
import com.shizhefei.mvc.RequestHandle;
import com.shizhefei.mvc.ResponseSender;
import com.shizhefei.task.IAsyncTask;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zhy.http.okhttp.request.RequestCall;

import okhttp3.Call;

public class HttpLoader implements IAsyncTask<String> {
    private RequestData request;
    private AppContext context;

    public HttpLoader(RequestData request, AppContext context) {
        this.request = request;
        this.context = context;
    }
    @Override
    public RequestHandle execute(final ResponseSender<String> emitter) throws Exception {
        // only the parameter names are logged, the values may hold passwords or codes
        Log.v("params", request.getParams().keySet().toString());
        // The full URL is logged, including any query string it already carries.
        Log.v("url", request.getUrl());
        RequestCall call = OkHttpUtils.post()
                .url(request.getUrl())
                .params(request.getParams())
                .build();
        // Returns before the response arrives; exactly one of the two callbacks later reports the
        // outcome to the emitter.
        call.execute(new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
                // getMessage() may be null, and calling startsWith on it would throw. A null
                // message falls through to the generic retry message instead.
                if (null != e.getMessage()) {
                    if (e.getMessage().startsWith("Unable to resolve host")) {
                        emitter.sendError(new Exception("无法连接到服务器"));
                    } else if (e.getMessage().startsWith("request failed , reponse's code is")) {
                        emitter.sendError(new Exception("服务器异常"));
                    } else if (e.getMessage().startsWith("failed to connect to") || e.getMessage().startsWith("Failed to connect to")) {
                        emitter.sendError(new Exception("网络连接超时"));
                    } else {
                        // Any message not matched above reaches the sender as the original
                        // exception.
                        emitter.sendError(e);
                    }
                } else {
                    emitter.sendError(new Exception("未捕获的异常，请重试"));
                }

            }

            @Override
            public void onResponse(String response, int id) {
                handleResponse(response, id);
            }

            // Logs the whole response body before passing it on unchanged.
            public void handleResponse(String response, int id) {
                Log.v("response", response);
                emitter.sendData(response);
            }
        });
        // Wraps the okhttp3 Call that this execution created, so cancelling the handle cancels
        // this request.
        return new OkCallHandle(call.getCall());
    }

    public RequestData getRequest() {
        return request;
    }

    /**
     * The replacement only affects later execute calls, not a call already in flight.
     */
    public void setRequest(RequestData request) {
        this.request = request;
    }

}
