/*
 * Posts one image file with form fields to a separate fixed upload address and hands back the raw
 * response body. Unlike the other requests here, it sets no context headers, does not pass the URL
 * through ApiUrls.server and does not parse the reply, so the caller must check any status.
 */
package com.solnetra.gooddoctor.base;

import android.util.Log;

import com.solnetra.gooddoctor.app.AppContext;
import com.shizhefei.mvc.RequestHandle;
import com.shizhefei.mvc.ResponseSender;
import com.shizhefei.task.IAsyncTask;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zhy.http.okhttp.request.RequestCall;

import okhttp3.Call;

public class ImageUploadRequest implements IAsyncTask<String> {
    private RequestData params;

    /**
     * Kept but not read by execute.
     */
    private AppContext context;

    public ImageUploadRequest(RequestData params,AppContext context) {
        this.params = params;
        this.context = context;
    }

    @Override
    public RequestHandle execute(final ResponseSender<String> callback) throws Exception {
        Log.v("params",params.getParams().toString());
        Log.v("file", params.getFile().getAbsolutePath());
        Log.v("file_path", params.getFile().getPath());
        PostFormBuilder postFormBuilder= OkHttpUtils
                .post()
                .url("http://upload-host.example/api/index.php?c=upload&a=uploadImage");
        // The image goes out as the part named param, with the file's own name.
        RequestCall requestCall=postFormBuilder.params(params.getParams()).addFile("param", params.getFile().getName(), params.getFile()).build();
        requestCall.execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Network errors reach the caller unchanged.
                callback.sendError(e);
            }

            @Override
            public void onResponse(String response, int id) {
                handleResponse(response,id);
            }

            public void handleResponse(String response,int id){
                Log.v("response",response);
                // Any body that arrives through onResponse is delivered as data, including one
                // that reports a server-side error.
                callback.sendData(response);
            }
        });
        // Lets the caller cancel the upload through the underlying call.
        return new OkCallHandle(requestCall.getCall());
    }


    public RequestData getParams() {
        return params;
    }

    public void setParams(RequestData params) {
        this.params = params;
    }

}
