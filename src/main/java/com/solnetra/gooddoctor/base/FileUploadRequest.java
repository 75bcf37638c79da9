/*
 * Uploads one file with form fields to the service's fixed upload path as an asynchronous task and
 * reports BIZDATA or the server's error. execute builds a multipart POST from the RequestData
 * params and file plus the context headers. The callback reads the same status and data fields as
 * ApiRequest but has no object types, no user_info saving and no relogin. Network errors reach the
 * caller unchanged.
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

import org.json.JSONException;
import org.json.JSONObject;

public class FileUploadRequest implements IAsyncTask<String> {
    /**
     * getFile() is used at once in execute, so params without a file make execute throw before any
     * request is sent.
     */
    private RequestData params;

    /**
     * Used here only for its request headers.
     */
    private AppContext context;

    public FileUploadRequest(RequestData params,AppContext context) {
        this.params = params;
        this.context = context;
    }

    @Override
    public RequestHandle execute(final ResponseSender<String> callback) throws Exception {
        Log.v("params",params.getParams().toString());
        Log.v("file", params.getFile().getAbsolutePath());
        Log.v("file_path", params.getFile().getPath());
        // The upload path is fixed; getUrl() of the params is not used.
        PostFormBuilder postFormBuilder= OkHttpUtils
                .post()
                .url(ApiUrls.server("http://www.clinic-service.example/service/sjtdfile/upload"));
        // The file goes out as the multipart part named param, with the file's own name as the
        // upload filename.
        RequestCall requestCall=postFormBuilder.params(params.getParams()).headers(context.getHeaders()).addFile("param", params.getFile().getName(), params.getFile()).build();
        requestCall.execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Network failures are passed on without the message mapping ApiRequest uses.
                callback.sendError(e);
            }

            @Override
            public void onResponse(String response, int id) {
                handleResponse(response,id);
            }

            public void handleResponse(String response,int id){
                Log.v("response",response);
                try {
                    // A non-JSON body or missing data object throws JSONException and is reported
                    // as an error.
                    JSONObject jsnbr = new JSONObject(response);
                    JSONObject job = jsnbr.getJSONObject("data");
                    // Status 0 sends BIZDATA, which must be a JSON object; status -1 sends code
                    // and info joined by four spaces.
                    switch (jsnbr.getInt("status")) {
                        case 0:
                            callback.sendData(job.getJSONObject("BIZDATA").toString());
                            break;
                        case -1:
                            JSONObject error_obj = job.getJSONObject("ERROR");
                            callback.sendError(new Exception(error_obj
                                    .getString("error_code")
                                    + "    "
                                    + error_obj
                                    .getString("error_info")));
                            break;
                        // Any other status ends here without calling the callback.
                        default:
                            break;
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.sendError(e);
                }
            }
        });
        // Lets the caller cancel the upload through the underlying call.
        return new OkCallHandle(requestCall.getCall());
    }


    public RequestData getParams() {
        return params;
    }

    /**
     * Replaces the params, file included, used by the next execute.
     */
    public void setParams(RequestData params) {
        this.params = params;
    }

}
