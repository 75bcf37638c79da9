/*
 * Shows one image in a draggable, zoomable view. onCreate sizes the DragImageView to the screen
 * dimensions held in PhoneModel and creates an AsyncDownloadImage subclass with the "url" and
 * "path" intent extras. When the picture arrives, onSuccessJPGE links the view to this activity
 * and registers a global layout listener. On first layout, that listener measures the status bar
 * and gives the view the usable screen size. It also records the picture's file path for
 * getFilePath. onFinally hides the progress view.
 */
package com.solvevik.lib.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;

import com.solnetra.gooddoctor.R;
import com.solvevik.lib.android.async.task.picture.AsyncDownloadImage;
import com.solvevik.lib.android.model.PhoneModel;
import com.solvevik.lib.android.view.picture.Picture;
import com.solvevik.lib.android.view.simple.DragImageView;

public class ZoomActivity extends Activity {

    private DragImageView dragImageView;

    private String filePath;

    // 状态栏高度
    private int state_height;

    private ViewTreeObserver viewTreeObserver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 去除标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_doctor_item1);
        dragImageView = (DragImageView) findViewById(R.id.gallery_image);
        Intent intent = getIntent();

        // The layout params are changed before the first layout pass, so they take effect without
        // a separate requestLayout.
        dragImageView.getLayoutParams().width = PhoneModel.width;
        dragImageView.getLayoutParams().height = PhoneModel.height;
        // 加载 成功后 回调异步接口
        new showPictureTask(intent.getStringExtra("url"),intent.getStringExtra("path"));
    }

    public DragImageView getDragImageView() {
        return dragImageView;
    }

    public String getFilePath() {
        return filePath;
    }

    class showPictureTask extends AsyncDownloadImage {

        public showPictureTask(String url,String path) {
            super(PhoneModel.width, dragImageView, url, path,
                    false);
        }

        @Override
        protected void onSuccessJPGE(View v, Picture pic) {
            super.onSuccessJPGE(v, pic);
            dragImageView.setmActivity(ZoomActivity.this);

            viewTreeObserver = dragImageView.getViewTreeObserver();
            viewTreeObserver
                    .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {


                        @Override
                        public void onGlobalLayout() {

                            // A state_height of zero means it has not been measured yet. The
                            // listener stays registered and fires on every layout pass, so this
                            // check limits the measurement to once, provided frame.top is nonzero.
                            if (state_height == 0) {
                                Rect frame = new Rect();
                                // getWindow()获取当前的窗口
                                // 获取此窗口根视图的包含装饰（decor frame）的大小
                                /**** 获取状态条高度 ****/
                                getWindow().getDecorView()
                                        .getWindowVisibleDisplayFrame(
                                                frame);
                                // The top of the visible display frame is the height taken by the
                                // status bar. For example, with a height of 1920 and a top of 72,
                                // the view gets 1848 pixels.
                                state_height = frame.top;

                                dragImageView
                                        .setScreen_H(PhoneModel.height - state_height);
                                dragImageView.setScreen_W(PhoneModel.width);
                            }
                        }
                    });

            // filePath is set only on a successful load, so getFilePath returns null before that.
            filePath = pic.getFilePath();

        }

        @Override
        protected void onFinally() {
            findViewById(R.id.progress).setVisibility(View.GONE);
        }

    }

}
