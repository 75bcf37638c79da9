/*
 * Lets a user revise an existing qualification record: photo, hospital value, department,
 * department phone and professional title, prefilled from the "auth" extra when present. Hospital
 * and department come back from child activities through onActivityResult, and the title comes
 * from a list dialog through dispatch. The photo passes through a picker, an optional crop, Luban
 * compression and a file upload, whose returned ID is kept in fileId. The finish button opens a
 * confirmation dialog whose "renzheng" action builds the update request from the current view
 * contents, fileId and area IDs. After the server accepts it, the "success" action posts two
 * change events and closes the screen.
 */
package com.solnetra.gooddoctor.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.base.ApiRequest;
import com.solnetra.gooddoctor.base.BaseActivity;
import com.solnetra.gooddoctor.base.FileUploadRequest;
import com.solnetra.gooddoctor.base.ServiceTextCatalog;
import com.solnetra.gooddoctor.base.RequestData;
import com.solnetra.gooddoctor.base.ApiUrls;
import com.solnetra.gooddoctor.util.ImageUtils;
import com.solnetra.gooddoctor.util.ToastUtils;
import com.solnetra.gooddoctor.model.Authentication;
import com.solnetra.gooddoctor.model.FileImage;
import com.solnetra.gooddoctor.db.AreaManager;
import com.solnetra.gooddoctor.events.AuthenticationChangedEvent;
import com.solnetra.gooddoctor.events.AuthenticationUpdatedEvent;
import com.solnetra.gooddoctor.view.multiimage.ImagePicker;
import com.shizhefei.task.Code;
import com.shizhefei.task.ICallback;
import com.shizhefei.task.TaskHelper;
import com.soundcloud.android.crop.Crop;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.shaohui.advancedluban.Luban;
import me.shaohui.advancedluban.OnCompressListener;

import org.greenrobot.eventbus.EventBus;

public class AuthenticationReupdateActivity extends BaseActivity implements View.OnClickListener {
    private TextView titleView;
    private TextView submitButton;

    /**
     * Read from the "auth" extra; when it is null, the views stay blank and the department IDs
     * keep their defaults.
     */
    private Authentication authentication;
    private SimpleDraweeView photoView;
    private TextView hospitalView;
    private TextView departmentView;
    private EditText departmentPhoneView;
    private TextView professionTitleView;

    private TaskHelper<Object> requestManager;
    /**
     * ID returned by the upload request. It stays null until an upload succeeds, and submitUpdate
     * sends the photo field only when it is set.
     */
    private String fileId;
    private String docType;
    /**
     * Option list for the title dialog, picked from ServiceTextCatalog by doc_type in onCreate.
     */
    private String[] titleOptions;

    /**
     * Parent and child department IDs sent with the update; these defaults apply until initData or
     * the department editor replaces them.
     */
    private String departId = "1", departSonId = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authentication_reupdate);
        requestManager = new TaskHelper<>();
        authentication = (Authentication) getIntent().getSerializableExtra("auth");
        docType = getIntent().getStringExtra("doc_type");
        // doc_type must be present, because switching on a null String throws
        // NullPointerException.
        switch (docType) {
            case "1":
                titleOptions = ServiceTextCatalog.doctorTitles;
                break;
            case "2":
                titleOptions = ServiceTextCatalog.nurseTitles;
                break;
            case "5":
                titleOptions = ServiceTextCatalog.therapistTitles;
                break;
        }
        // Views are bound before initData writes to them.
        initPresenters();
        if (authentication != null) {
            initData();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The TaskHelper is created in onCreate and destroyed here, so its lifetime matches the
        // activity's.
        requestManager.destroy();
    }

    private void initPresenters() {
        titleView = (TextView) findViewById(R.id.activity_title);
        titleView.setText("认证信息更新");
        submitButton = (TextView) findViewById(R.id.activity_btn);
        submitButton.setText("完成");

        photoView = (SimpleDraweeView) findViewById(R.id.authentication_reupdate_img);
        hospitalView = (TextView) findViewById(R.id.authentication_reupdate_hospital);
        departmentView = (TextView) findViewById(R.id.authentication_reupdate_department);
        departmentPhoneView = (EditText) findViewById(R.id.authentication_reupdate_department_phone);
        professionTitleView = (TextView) findViewById(R.id.authentication_reupdate_title);

        submitButton.setOnClickListener(this);
        photoView.setOnClickListener(this);
        hospitalView.setOnClickListener(this);
        departmentView.setOnClickListener(this);
        professionTitleView.setOnClickListener(this);
    }

    /**
     * 数据初始化更新
     */
    private void initData() {
        // The current photo is loaded from the header-image URL built from the record's user ID,
        // at 80 by 80.
        photoView.setController(ImageUtils.buildController(appContext, photoView, Uri.parse(ApiUrls.buildHeaderImageUrl(authentication.getUser_id())), 80, 80));
        // The hospital view shows, and later submits, the record's licence_no value.
        hospitalView.setText(authentication.getLicence_no());
        // Only the child department ID is used to look up the displayed name, while both IDs are
        // kept for submission.
        departmentView.setText(AreaManager.getInstance(appContext).getDepartmentName(authentication.getDepart_son_id()));
        departId = authentication.getDepart_id();
        departSonId = authentication.getDepart_son_id();
        departmentPhoneView.setText(authentication.getDepart_tel());
        professionTitleView.setText(authentication.getProfession_title());
    }

    private void submitUpdate() {
        Map<String, String> params = new HashMap<>();
        // Same area fallback as the first application: all IDs are "1" when no city is located,
        // otherwise AreaManager maps the app's current place names.
        if (appContext.city.equals("")){
            params.put("province_id", "1");
            params.put("city_id", "1");
            params.put("county_id", "1");
        }else {
            params.put("province_id", AreaManager.getInstance(appContext).getProvinceId(appContext.province)+"");
            params.put("city_id", AreaManager.getInstance(appContext).getCityId(appContext.city)+"");
            params.put("county_id", AreaManager.getInstance(appContext).getCountyId(appContext.county)+"");
        }

        if (fileId != null) {
            params.put("user_real_img", fileId);
        }
        // Values are read from the views at submit time, so whatever the editors and dialogs last
        // wrote is what gets sent. Phone and title are trimmed; the hospital text is not.
        params.put("licence_no", hospitalView.getText().toString());
        params.put("depart_id", departId);
        params.put("depart_son_id", departSonId);
        params.put("depart_tel", departmentPhoneView.getText().toString().trim());
        params.put("profession_title", professionTitleView.getText().toString().trim());

        // Type 34 tags this request, so submitListener shows the success dialog only for it.
        RequestData requestData = new RequestData("User/mofRegisterDocNurseInfoNew", params, 34, 1);
        ApiRequest apiRequest = new ApiRequest(requestData, appContext);
        requestManager.execute(apiRequest, submitListener);
    }

    /**
     * 压缩并上传文件
     *
     * @param file
     */
    private void compressAndUpload(File file) {
        // Luban applies a max size of 500, a max height of 1920 and a max width of 1080 before
        // anything is uploaded; onSuccess receives the compressed file.
        Luban.compress(appContext, file).setMaxSize(500).setMaxHeight(1920).setMaxWidth(1080).putGear(4).launch(new OnCompressListener() {

            @Override
            public void onSuccess(File file) {
                // The compressed file is previewed immediately, before the upload finishes, so the
                // shown photo can differ from what the server holds if the upload fails.
                photoView.setController(ImageUtils.buildController(appContext, photoView, Uri.parse("file://" + file.getPath()), 80, 80));
                Map<String, String> params = new HashMap<>();
                params.put("file_type", "1");
                params.put("file_name", file.getName());

                // Type 8 marks the upload, so uploadListener reads a file ID only from it;
                // file_type "1" and the file name go along as form fields.
                RequestData requestData = new RequestData(params, 8, file);
                FileUploadRequest fileUploadRequest = new FileUploadRequest(requestData, appContext);
                requestManager.execute(fileUploadRequest, uploadListener);
            }

            @Override
            public void onError(Throwable error) {
                // A failed compression only shows a toast; nothing is uploaded and fileId keeps
                // its previous value.
                ToastUtils.showShortText(appContext, "压缩失败");
            }

            @Override
            public void onStart() {

            }
        });
    }

    private ICallback<String> submitListener = new ICallback<String>() {

        @Override
        public void onPreExecute(Object task) {
            // The upload callback does not touch the loading view, so the loading view appears
            // only for the update request.
            loadingView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onProgress(Object task, int requestCode, long total, long current, Object extra) {

        }

        @Override
        public void onPostExecute(Object task, Code requestState, Exception e, String s) {
            ApiRequest apiRequest = (ApiRequest) task;
            loadingView.setVisibility(View.GONE);
            switch (requestState) {
                case EXCEPTION:
                    ToastUtils.showShortText(appContext, e.getMessage());
                    break;
                case SUCCESS:
                    int requestCode = apiRequest.getParams().getType();
                    if (requestCode == 34) {
                        activityPresenter.showConfirmDialog("success", "提交成功");
                    }
                    break;
            }
        }
    };

    private ICallback<String> uploadListener = new ICallback<String>() {

        @Override
        public void onPreExecute(Object task) {

        }

        @Override
        public void onProgress(Object task, int requestCode, long total, long current, Object extra) {

        }

        @Override
        public void onPostExecute(Object task, Code requestState, Exception e, String s) {
            FileUploadRequest fileUploadRequest = (FileUploadRequest) task;
            switch (requestState) {
                case EXCEPTION:
                    ToastUtils.showShortText(appContext, e.getMessage());
                    break;
                case SUCCESS:
                    int requestCode = fileUploadRequest.getParams().getType();
                    if (requestCode == 8) {
                        // FileImage.getDetail parses the response string, and its file ID replaces
                        // any earlier one, so the last successful upload wins.
                        FileImage fileImage = FileImage.getDetail(s);
                        fileId = fileImage.getFile_id();
                    }
                    break;
            }
        }
    };

    @Override
    public void dispatch(Object... params) {
        String action = (String) params[0];
        switch (action) {
            case "renzheng":
                boolean confirm = (boolean) params[1];
                if (confirm) {
                    submitUpdate();
                }
                break;
            case "success":
                //认证信息更新成功，发送更新事件
                EventBus.getDefault().post(new AuthenticationChangedEvent());
                EventBus.getDefault().post(new AuthenticationUpdatedEvent());
                finish();
                break;
            case "title":
                // Only the third argument, the chosen title text, is read for this action.
                String title = (String) params[2];
                professionTitleView.setText(title);
                break;
            case "storage":
                // Opens the single-image picker, whose result returns under request code 9.
                openImagePicker();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes 1 and 2 are the hospital and department editors started in onClick, 9 is
        // the image picker, 6 delivers a camera bitmap and 6709 is the crop result. The two
        // editors report success with result code 1 rather than RESULT_OK.
        switch (requestCode) {
            case 1:
                if (resultCode == 1) {
                    String content = data.getStringExtra("content");
                    hospitalView.setText(content);
                }
                break;
            case 2:
                if (resultCode == 1) {
                    String content = data.getStringExtra("content");
                    departmentView.setText(content);
                    // The editor's "parent_depart_id" becomes departId and its "depart_id" becomes
                    // departSonId, matching the parent and child pair sent on submit.
                    departId = data.getStringExtra("parent_depart_id");
                    departSonId = data.getStringExtra("depart_id");
                }
                break;
            case 9:
                if (resultCode == RESULT_OK) {
                    List<String> images = data.getStringArrayListExtra("select_result");
                    // On Android 4.4 and later, the first picked image is cropped square with the
                    // Crop library into a cache file named "cropped", reused on every pick. Older
                    // versions go through the base activity's cropImage.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//4.4
                        Uri destination = Uri.fromFile(new File(getCacheDir(), "cropped"));
                        Uri uri = Uri.fromFile(new File(images.get(0)));
                        Crop.of(uri, destination).asSquare().start(AuthenticationReupdateActivity.this);
                    } else {
                        cropImage(Uri.fromFile(new File(images.get(0))));
                    }
                }
                break;
            case 6://摄像头回调
                if (resultCode == RESULT_OK) {
                    // The camera result carries a Bitmap under "data"; it is written to a JPEG
                    // file first because compressAndUpload takes a File.
                    Bitmap bitmap = data.getParcelableExtra("data");
                    File photoFile = ImageUtils.saveCompressedJpeg(appContext, bitmap);
                    compressAndUpload(photoFile);
                }
                break;
            case 6709://裁剪回调
                if (resultCode == RESULT_OK) {
                    // A successful crop ends in compressAndUpload with the cropped file; a result
                    // code of 404 instead shows the message from Crop.getError.
                    compressAndUpload(new File(Crop.getOutput(data).getPath()));
                } else if (resultCode == 404) {
                    Toast.makeText(appContext, Crop.getError(data).getMessage(), Toast.LENGTH_SHORT).show();
                }
                break;
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_btn:
                // The "renzheng" tag matches the dispatch case that calls submitUpdate when the
                // second argument is true.
                activityPresenter.showConfirmDialog("renzheng", "是否提交更改这些信息？");
                break;
            case R.id.authentication_reupdate_img:
                requestStoragePermission();
                break;
            case R.id.authentication_reupdate_hospital:
                Intent intent = new Intent(this, EditHospitalActivity.class);
                startActivityForResult(intent, 1);
                break;
            case R.id.authentication_reupdate_department:
                Intent intent2 = new Intent(this, EditDepartmentActivity.class);
                startActivityForResult(intent2, 2);
                break;
            case R.id.authentication_reupdate_title:
                // The "title" tag matches the dispatch case that writes the chosen text into
                // professionTitleView.
                activityPresenter.showTitledListDialog("title", "请选择您的职称", titleOptions);
                break;
        }
    }

    /**
     * 打开图片选择
     */
    private void openImagePicker() {
        // The camera entry is enabled and only one image is selectable, which is why
        // onActivityResult reads only element 0 of the result list.
        ImagePicker.create()
                .showCamera(true)
                .single()
                .start(AuthenticationReupdateActivity.this, 9);
    }
}
