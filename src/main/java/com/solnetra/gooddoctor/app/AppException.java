/*
 * Carries one failure from a request or a parse as a type code, plus the status code for HTTP
 * failures. The static factories are the only way to build one, and each fixes the type. makeToast
 * turns the type into a short message on the given context, and it uses the cause's message only
 * for server refusals.
 */
package com.solnetra.gooddoctor.app;

import android.content.Context;
import android.widget.Toast;

/**
 * 旧版界面（logic.BaseActivity 一系）的异常：net.ApiClient 的请求与各 model 的解析抛出它，
 * 界面经 Handler 消息或 Intent 的 "error" 附加数据拿到它后用 makeToast 提示用户
 */
public class AppException extends Exception {

    /** 网络不通、连接失败或超时 */
    public final static byte TYPE_NETWORK = 1;
    /** 服务器返回非 200 的 HTTP 状态码 */
    public final static byte TYPE_HTTP_CODE = 2;
    /** 返回内容不是约定的 JSON */
    public final static byte TYPE_JSON = 4;
    /** 服务器拒绝了请求（返回 ERROR 的 error_code 与 error_info） */
    public final static byte TYPE_DATA = 5;
    /** 其余运行时错误 */
    public final static byte TYPE_RUN = 6;

    private static final long serialVersionUID = 1L;

    private final byte type;
    private final int code;

    private AppException(byte type, int code, Exception cause) {
        // The message is copied from the cause, so http(), which has no cause, leaves getMessage()
        // null, and so does any cause whose message is null.
        super(cause == null ? null : cause.getMessage(), cause);
        this.type = type;
        this.code = code;
    }

    /**
     * 按错误类型提示用户；服务器拒绝时显示服务器给出的信息
     */
    public void makeToast(Context ctx) {
        String text;
        switch (type) {
            case TYPE_NETWORK:
                text = "网络连接失败，请检查网络设置";
                break;
            case TYPE_HTTP_CODE:
                text = "服务器异常（" + code + "）";
                break;
            case TYPE_JSON:
                text = "数据解析出错";
                break;
            case TYPE_DATA:
                // Server refusals show the wrapped exception's message; data(null), or a cause
                // with no message, falls back to the generic refusal text.
                text = getMessage() != null ? getMessage() : "请求失败";
                break;
            // TYPE_RUN and any other type end up here.
            default:
                text = "程序运行出错";
                break;
        }
        Toast.makeText(ctx, text, Toast.LENGTH_SHORT).show();
    }

    public static AppException network(Exception e) {
        return new AppException(TYPE_NETWORK, 0, e);
    }

    /**
     * code is the HTTP status, e.g. http(500) shows 500 inside the parentheses of the toast; every
     * other factory stores 0.
     */
    public static AppException http(int code) {
        return new AppException(TYPE_HTTP_CODE, code, null);
    }

    public static AppException json(Exception e) {
        return new AppException(TYPE_JSON, 0, e);
    }

    public static AppException data(Exception e) {
        return new AppException(TYPE_DATA, 0, e);
    }

    public static AppException run(Exception e) {
        return new AppException(TYPE_RUN, 0, e);
    }
}
