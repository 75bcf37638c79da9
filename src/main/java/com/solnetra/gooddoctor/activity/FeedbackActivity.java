/*
 * Lets the user send feedback text with at most one attached picture. Tapping the picture calls
 * requestStoragePermission, and dispatch("storage") opens a single-image picker under request code
 * 9. The chosen file is compressed and uploaded as type 8, and uploadListener keeps the returned
 * FileImage. Tapping submit checks the text, adds that image's file_id if an upload has succeeded,
 * and posts to "Feedback/post" as type 62. postListener closes the screen when that post succeeds.
 * Both requests run on one shared TaskHelper.
 */
package com.solnetra.gooddoctor.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.base.ApiRequest;
import com.solnetra.gooddoctor.base.BaseActivity;
import com.solnetra.gooddoctor.base.FileUploadRequest;
import com.solnetra.gooddoctor.base.RequestData;
import com.solnetra.gooddoctor.model.FileImage;
import com.solnetra.gooddoctor.util.ImageUtils;
import com.solnetra.gooddoctor.util.ToastUtils;
import com.solnetra.gooddoctor.view.multiimage.ImagePicker;
import com.shizhefei.task.Code;
import com.shizhefei.task.ICallback;
import com.shizhefei.task.TaskHelper;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.shaohui.advancedluban.Luban;

public class FeedbackActivity extends BaseActivity implements View.OnClickListener {

    private TextView titleView;
    private EditText contentEdit;
    private SimpleDraweeView imageView;
    private Button submitButton;

    /**
     * Runs both the image upload and the feedback post, each paired with its own callback, and is
     * torn down in onDestroy.
     */
    private TaskHelper<Object> taskExecutor;
    /**
     * Stays null until an image upload succeeds, and a later successful upload replaces it; submit
     * reads it to decide whether to send file_id.
     */
    private FileImage uploadedImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        taskExecutor = new TaskHelper<>();
        initPresenters();
    }

    @Override
    protected void onDestroy() {
        // Destroy the executor that owns the upload and post tasks before the activity itself goes
        // away.
        taskExecutor.destroy();
        super.onDestroy();
    }

    /**
     * 控件初始化
     */
    private void initPresenters() {
        titleView = findViewById(R.id.activity_title);
        titleView.setText("意见反馈");

        contentEdit = findViewById(R.id.feedback_content);
        imageView = findViewById(R.id.feedback_img);
        submitButton = findViewById(R.id.feedback_btn);

        imageView.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    /**
     * 上传数据
     */
    private void initLoadingView() {
        // Text made only of whitespace counts as empty, so "   " trims to "" and the user gets a
        // toast with no request sent.
        if (contentEdit.getText().toString().trim().equals("")) {
            ToastUtils.showShortText(appContext, "请填写反馈内容");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("content", contentEdit.getText().toString().trim());
        // If the upload is still running or has failed, uploadedImage is null or holds an earlier
        // image, and the post goes out without the new picture.
        if (uploadedImage != null) {
            params.put("file_id", uploadedImage.getFile_id());
        }
        // postListener matches type 62 to recognise this request's result.
        RequestData requestData = new RequestData("Feedback/post", params, 62, 0);
        taskExecutor.execute(new ApiRequest(requestData, appContext), postListener);
    }

    /**
     * 上传图片
     *
     * @param file 压缩后的图片
     */
    private void uploadImage(File file) {
        Map<String, String> params = new HashMap<>();
        params.put("file_type", "1");
        params.put("file_name", file.getName());

        // uploadListener matches type 8; the compressed file travels with the text parameters.
        RequestData requestData = new RequestData(params, 8, file);
        taskExecutor.execute(new FileUploadRequest(requestData, appContext), uploadListener);
    }

    @Override
    public void dispatch(Object... objects) {
        // objects[0] must be a String naming the action; only "storage" does anything, and other
        // actions are ignored.
        String action = (String) objects[0];
        switch (action) {
            case "storage":
                createNonceStr();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 9 is the request code createNonceStr passes to the picker, which runs in single mode, so
        // only the first returned path is read.
        if (requestCode == 9 && resultCode == RESULT_OK) {
            List<String> stringList = data.getStringArrayListExtra("select_result");
            // Shrinks the picked file within the size and dimension bounds below before anything
            // is uploaded.
            Luban.compress(appContext, new File(stringList.get(0)))//传入要压缩的图片
                    .setMaxSize(500)
                    .setMaxHeight(1920)
                    .setMaxWidth(1080)
                    .putGear(4)
                    .launch(new me.shaohui.advancedluban.OnCompressListener() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onSuccess(File file) {
                            uploadImage(file);
                            imageView.setController(ImageUtils.buildController(appContext, imageView, Uri.parse("file://" + file.getPath()), 48, 48));
                        }

                        @Override
                        public void onError(Throwable e) {
                            // If compression fails nothing is uploaded, and uploadedImage keeps
                            // whatever it held before.
                            ToastUtils.showShortText(appContext, "压缩失败");
                        }
                    });
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.feedback_btn:
                initLoadingView();
                break;
            case R.id.feedback_img:
                requestStoragePermission();
                break;
        }
    }

    /**
     * 打开图片选择器挑选图片
     */
    private void createNonceStr() {
        // Opens the picker for one image with a camera option; the result returns to
        // onActivityResult under code 9.
        ImagePicker.create()
                .showCamera(true)
                .single().start(this, 9);
    }

    /**
     * 图片上传回调
     */
    private ICallback<String> uploadListener = new ICallback<String>() {
        @Override
        public void onPreExecute(Object taskAttr) {
            // The loading view appears when an upload starts and is hidden when it finishes.
            loadingView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPostExecute(Object taskAttr, Code state, Exception e, String result) {
            // The cast holds because this callback is only passed alongside a FileUploadRequest.
            FileUploadRequest request = (FileUploadRequest) taskAttr;
            loadingView.setVisibility(View.GONE);
            switch (state) {
                case SUCCESS:
                    switch (request.getParams().getType()) {
                        case 8:
                            loadingView.setVisibility(View.GONE);
                            // The parsed image's file id is what a later submit sends as file_id.
                            uploadedImage = FileImage.getDetail(result);
                            break;
                        default:
                            break;
                    }
                    break;
                case EXCEPTION:
                    // A failed upload only shows the error message, and any earlier uploadedImage
                    // stays in place.
                    ToastUtils.showShortText(appContext, e.getMessage());
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onProgress(Object taskAttr, int percent, long current, long total, Object tag) {

        }
    };

    /**
     * 提交数据回调
     */
    private ICallback<String> postListener = new ICallback<String>() {
        @Override
        public void onPreExecute(Object taskAttr) {
            ApiRequest request = (ApiRequest) taskAttr;
        }

        @Override
        public void onPostExecute(Object taskAttr, Code state, Exception e, String result) {
            // The cast holds because this callback is only passed alongside an ApiRequest.
            ApiRequest request = (ApiRequest) taskAttr;
            switch (state) {
                case SUCCESS:
                    switch (request.getParams().getType()) {
                        case 62:
                            ToastUtils.showShortText(appContext, "反馈成功");
                            // A successful type 62 post ends the screen, so the user does not post
                            // the same feedback twice from it.
                            finish();
                            break;
                        default:
                            break;
                    }
                    break;
                case EXCEPTION:
                    // After a failed post the screen stays open, with the text and image still in
                    // place for another try.
                    ToastUtils.showShortText(appContext, e.getMessage());
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onProgress(Object taskAttr, int percent, long current, long total, Object tag) {

        }
    };

}
