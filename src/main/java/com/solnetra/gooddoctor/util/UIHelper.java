/*
 * Holds the paging constants that list screens use for load actions and data states, plus
 * short-toast helpers and a face-image loader. showUserFace fetches the bitmap through
 * ApiClient.getNetBitmap on a new thread and posts it back to the view, because views may only be
 * changed on the UI thread.
 */
package com.solnetra.gooddoctor.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.Toast;

import com.solnetra.gooddoctor.app.AppException;
import com.solnetra.gooddoctor.net.ApiClient;

/**
 * 旧版界面的提示、头像加载，以及分页列表的状态常量
 */
public class UIHelper {

    // 列表加载的动作：首次加载、下拉刷新、滚动到底加载下一页
    public final static int LISTVIEW_ACTION_INIT = 1;
    public final static int LISTVIEW_ACTION_REFRESH = 2;
    public final static int LISTVIEW_ACTION_SCROLL = 3;

    // 列表数据的状态（存于列表的 tag）：还有更多、加载中、已全部加载、无数据
    public final static int LISTVIEW_DATA_MORE = 1;
    public final static int LISTVIEW_DATA_LOADING = 2;
    public final static int LISTVIEW_DATA_FULL = 3;
    public final static int LISTVIEW_DATA_EMPTY = 4;

    public static void ToastMessage(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * This overload takes a string resource id instead of text.
     */
    public static void ToastMessage(Context context, int msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 在工作线程下载头像，下载到后显示在 face 上；下载失败时保留原图
     */
    public static void showUserFace(final ImageView face, final String faceURL) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final Bitmap bitmap = ApiClient.getNetBitmap(faceURL);
                    if (bitmap != null) {
                        // post queues the call on the view's UI thread.
                        face.post(new Runnable() {
                            @Override
                            public void run() {
                                face.setImageBitmap(bitmap);
                            }
                        });
                    }
                } catch (AppException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }
}
