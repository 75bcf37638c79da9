/*
 * Pages through a list endpoint as the library's refresh/load-more data source and delivers each
 * page's BIZDATA string to the caller. refresh and loadMore write page_no into the shared params
 * map and then call requestPage. requestPage posts the params and unpacks the reply as ApiRequest
 * does, including saving user_info and the relogin-then-retry path for error code 000001. Paging
 * state lives in the page field, which requestPage does not set: until setPage supplies one,
 * loadMore returns null and hasMore is false. page_no stays in the params map after each call, so
 * a relogin retry resends the same page.
 */
package com.solnetra.gooddoctor.base;

import android.util.Log;

import com.solnetra.gooddoctor.app.AppContext;
import com.solnetra.gooddoctor.model.Page;
import com.solnetra.gooddoctor.model.User;
import com.solnetra.gooddoctor.util.PreferenceUtils;
import com.shizhefei.mvc.IAsyncDataSource;
import com.shizhefei.mvc.RequestHandle;
import com.shizhefei.mvc.ResponseSender;
import com.umeng.message.PushAgent;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class PagedRequest implements IAsyncDataSource<String> {
    /**
     * Last known paging info; null means none has been recorded yet.
     */
    private Page page;
    /**
     * Its params map is changed in place by refresh and loadMore.
     */
    private RequestData params;
    private AppContext context;

    public PagedRequest(RequestData params,AppContext context) {
        this.params = params;
        this.context=context;
    }

    @Override
    public RequestHandle refresh(final ResponseSender<String> callback) throws Exception {
        // page_no is reset to 1 only once a page is known; on a first refresh it keeps whatever
        // the caller put in params.
        if (page != null) {
            params.getParams().put("page_no", "1");
        }
        return requestPage(callback);
    }

    @Override
    public RequestHandle loadMore(final ResponseSender<String> callback) throws Exception {
        if (page == null) {
            // 被动加载但服务器还未返回数据，或者上一页就加载失败了
            return null;
        }
        // The next page is page_no + current_page + 1, summed as numbers before becoming a string;
        // e.g. page_no 1 and current_page 0 request page "2".
        params.getParams().put("page_no", page.getPage_no()+page.getCurrent_page()+1+"");
        return requestPage(callback);
    }

    @Override
    public boolean hasMore() {
        if (page == null) {
            // 未开始访问，或者第一次访问失败
            return false;
        }
        // More pages remain while page_no + current_page is below page_total; e.g. 1 + 0 < 3 is
        // true, 2 + 1 < 3 is false.
        return page.getPage_no()+page.getCurrent_page() < page.getPage_total();
    }

    /**
     * Posts the current params and delivers BIZDATA or an error; the relogin retry calls it again
     * with the same params and callback.
     */
    private RequestHandle requestPage(final ResponseSender<String> callback)
            throws Exception {
        Log.v("params",params.getParams().toString());
        PostFormBuilder postFormBuilder= OkHttpUtils
                .post()
                .url(ApiUrls.server("http://www.clinic-service.example/service/"+params.getUrl()));
        RequestCall requestCall=postFormBuilder.params(this.params.getParams()).headers(context.getHeaders()).build();
        requestCall.execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Network failures are mapped by message prefix to fixed messages, the
                        // same way as in ApiRequest.
                        if(e.getMessage()!=null) {
                            if (e.getMessage().startsWith("Unable to resolve host")) {
                                callback.sendError(new Exception("无法连接到服务器"));
                            }else if(e.getMessage().startsWith("request failed , reponse's code is")){
                                callback.sendError(new Exception("服务器异常"));
                            }else if(e.getMessage().startsWith("failed to connect to")||e.getMessage().startsWith("Failed to connect to")){
                                callback.sendError(new Exception("网络连接超时"));
                            }else {
                                callback.sendError(e);
                            }
                        }else{
                            callback.sendError(new Exception("未捕获的异常，请重试"));
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        handleResponse(response,id);
                    }

                    public void handleResponse(String response,int id){
                        Log.v("response",response);
                        try {
                            JSONObject jsnbr = new JSONObject(response);
                            JSONObject job = jsnbr.getJSONObject("data");
                            // user_info is saved from any reply that carries it, before the status
                            // is checked.
                            if (job.has("user_info")) {
                                JSONObject user_info_obj = job
                                        .getJSONObject("user_info");
                                context.saveUser(User.getDetail(user_info_obj.toString()));
                            }
                            switch (jsnbr.getInt("status")) {
                                case 0:
                                    // Object type 0 sends BIZDATA as an object and type 1 as an
                                    // array. The body is always parsed, and any other type sends
                                    // nothing on status 0.
                                    if(params.getObjectType()==0){
                                        callback.sendData(job.getJSONObject("BIZDATA").toString());
                                    }else if(params.getObjectType()==1){
                                        callback.sendData(job.getJSONArray("BIZDATA").toString());
                                    }
                                    break;
                                case -1:
                                    JSONObject error_obj = job.getJSONObject("ERROR");
                                    // Error code 000001 starts a relogin only when the saved login
                                    // name and password are both non-empty.
                                    if (error_obj.getString("error_code").equals("000001")) {
                                        if(!((String)PreferenceUtils.get(context,"login_name","")).equals("")&&!((String)PreferenceUtils.get(context,"login_password","")).equals("")) {
                                            relogin(callback);
                                        }else{
                                            callback.sendError(new Exception(error_obj
                                                    .getString("error_code")
                                                    + "    "
                                                    + error_obj
                                                    .getString("error_info")));
                                        }
                                    } else {
                                        callback.sendError(new Exception(error_obj
                                                .getString("error_code")
                                                + "    "
                                                + error_obj
                                                .getString("error_info")));
                                    }
                                    break;
                                // A status other than 0 or -1 ends here without calling the
                                // callback.
                                default:
                                    break;
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            callback.sendError(e);
                        }
                    }
                });
        // The handle wraps only this page call, not a later login or retry.
        return new OkCallHandle(requestCall.getCall());
    }

    /**
     * Logs in again with the saved credentials, push registration id and current coordinates, then
     * reruns requestPage with the same callback on success.
     */
    private void relogin(final ResponseSender<String> callback){
        Map<String,String> map = new HashMap<>();
        map.put(
                "telno",
                (String)PreferenceUtils.get(context,"login_name",""));
        map.put("password",
                (String)PreferenceUtils.get(context,"login_password",""));
        map.put("drive_token", PushAgent.getInstance(context).getRegistrationId());
        map.put("longitude",""+context.longitude);
        map.put("latitude",""+context.latitude);

        PostFormBuilder postFormBuilder= OkHttpUtils
                .post()
                .url(ApiUrls.server("http://www.clinic-service.example/service/Login/login"));

        RequestCall requestCall=postFormBuilder.params(map).headers(context.getHeaders()).build();
        requestCall.execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Login network failures are mapped as above and end the chain without a retry.
                if(e.getMessage()!=null) {
                    if (e.getMessage().startsWith("Unable to resolve host")) {
                        callback.sendError(new Exception("无法连接到服务器"));
                    }else if(e.getMessage().startsWith("request failed , reponse's code is")){
                        callback.sendError(new Exception("服务器异常"));
                    }else if(e.getMessage().startsWith("failed to connect to")||e.getMessage().startsWith("Failed to connect to")){
                        callback.sendError(new Exception("网络连接超时"));
                    }else {
                        callback.sendError(e);
                    }
                }else
                {
                    callback.sendError(new Exception("未捕获的异常，请重试"));
                }
            }

            @Override
            public void onResponse(String response, int id) {
                handleResponse(response,id);
            }

            public void handleResponse(String response,int id){
                try {
                    JSONObject jsnbr = new JSONObject(response);
                    JSONObject job = jsnbr.getJSONObject("data");
                    if (job.has("user_info")) {
                        JSONObject user_info_obj = job
                                .getJSONObject("user_info");
                        context.saveUser(User.getDetail(user_info_obj.toString()));
                    }
                    switch (jsnbr.getInt("status")) {
                        case 0:
                            // After a successful login the page request is rerun with the page_no
                            // already in params.
                            requestPage(callback);
                            break;
                        case -1:
                            JSONObject error_obj = job.getJSONObject("ERROR");
                            // Error code 010301 on the login reply is handled like success and
                            // also reruns the page request.
                            if (error_obj.getString("error_code").equals("010301")) {
                                requestPage(callback);
                            } else {
                                callback.sendError(new Exception(error_obj
                                        .getString("error_code")
                                        + "    "
                                        + error_obj
                                        .getString("error_info")));
                            }
                            break;
                        default:
                            break;
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.sendError(e);
                }catch (Exception e) {
                    e.printStackTrace();
                    callback.sendError(e);
                }
            }

        });
    }

    public Page getPage() {
        return page;
    }

    /**
     * The only way page is set here; loadMore and hasMore depend on it, and refresh resets page_no
     * only once it is non-null.
     */
    public void setPage(Page page) {
        this.page = page;
    }
}
