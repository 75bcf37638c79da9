/*
 * Collects a patient's request form, checks the phone by SMS code, uploads up to three case photos
 * and posts the order, then opens HongyeConfirmActivity with the returned order id. The photo grid
 * is backed by imagePaths, whose trailing "" entry is the add tile, and by images, which holds one
 * upload result per real photo at the same index. Photos upload one at a time through
 * initLoadingView and uploadCallback as soon as they are picked, and a submit waits for any that
 * are left. A submit runs verifySmsCode, then createNonceStr to validate the fields, then
 * createTimestamp to post. The code request, code check and order post share smsCallback and are
 * told apart by request types 120, 121 and 122.
 */
package com.solnetra.gooddoctor.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.adapter.BaseListAdapter;
import com.solnetra.gooddoctor.adapter.ViewHolder;
import com.solnetra.gooddoctor.base.ApiUrls;
import com.solnetra.gooddoctor.base.BaseActivity;
import com.solnetra.gooddoctor.base.HttpLoader;
import com.solnetra.gooddoctor.base.ImageUploadRequest;
import com.solnetra.gooddoctor.base.RequestData;
import com.solnetra.gooddoctor.model.Hongye;
import com.solnetra.gooddoctor.model.HongyeCode;
import com.solnetra.gooddoctor.model.HongyeImg;
import com.solnetra.gooddoctor.util.CommonUtils;
import com.solnetra.gooddoctor.util.ImageUtils;
import com.solnetra.gooddoctor.util.ToastUtils;
import com.solnetra.gooddoctor.view.MyMesureGridView;
import com.solnetra.gooddoctor.view.multiimage.ImagePicker;
import com.shizhefei.task.Code;
import com.shizhefei.task.ICallback;
import com.shizhefei.task.TaskHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HongyeReleaseActivity extends BaseActivity implements View.OnClickListener {
    private TaskHelper<Object> taskManager;
    private EditText nameEdit, phoneEdit, codeEdit, departmentEdit, hospitalEdit, illEdit, describeEdit;
    private TextView codeButton;
    private MyMesureGridView imgGrid;
    private BaseListAdapter imageAdapter;
    private CheckBox recommendCheck, agreeCheck;
    private TextView agreementText;
    private Button submitButton;
    /**
     * Paths in grid order. While fewer than three photos are chosen, the last entry is "" and
     * draws the add tile, so this list is one longer than images.
     */
    private List<String> imagePaths = new ArrayList<>();
    /**
     * Upload results that line up by index with the real paths in imagePaths. An entry whose data
     * is "" has not been uploaded yet.
     */
    private List<HongyeImg> images = new ArrayList<>();
    /**
     * Index into images of the upload in flight, or -1 when none is running. The -1 checks keep a
     * second upload from starting while one is pending.
     */
    private int pendingImageIndex = -1;
    private SendCodeTimer sendCodeTimer;
    /**
     * Phone number captured when the code request succeeds. It stays null until then, which blocks
     * submit, and it is the number posted as mobile even if the field is edited later.
     */
    private String verifiedPhone;
    /**
     * Reused across submits, and each call to createTimestamp overwrites every key.
     */
    private Map<String, String> submitParams = new HashMap();
    /**
     * True while a submit is waiting on photo uploads. While it is true every click in onClick is
     * ignored, and when the last upload finishes it makes initLoadingView go on to
     * createTimestamp.
     */
    private boolean uploading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hongye_release);
        taskManager = new TaskHelper<>();
        // Counts down 60 seconds with a tick each second, driving the label on codeButton.
        sendCodeTimer = new SendCodeTimer(60000, 1000);
        initPresenters();
    }

    private void initPresenters() {
        nameEdit = (EditText) findViewById(R.id.hongye_release_name);
        phoneEdit = (EditText) findViewById(R.id.hongye_release_phone);
        codeButton = (TextView) findViewById(R.id.hongye_release_get);
        codeEdit = (EditText) findViewById(R.id.hongye_release_code);
        departmentEdit = (EditText) findViewById(R.id.hongye_release_department);
        hospitalEdit = (EditText) findViewById(R.id.hongye_release_hospital);
        illEdit = (EditText) findViewById(R.id.hongye_release_ill);
        describeEdit = (EditText) findViewById(R.id.hongye_release_describe);
        imgGrid = (MyMesureGridView) findViewById(R.id.hongye_release_img_grid);
        recommendCheck = (CheckBox) findViewById(R.id.hongye_release_other);
        agreeCheck = (CheckBox) findViewById(R.id.hongye_release_xieyi);
        agreementText = (TextView) findViewById(R.id.hongye_release_xieyi_text);
        agreementText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
        agreementText.getPaint().setAntiAlias(true); // 抗锯齿
        submitButton = (Button) findViewById(R.id.hongye_release_btn);

        codeButton.setOnClickListener(this);
        agreementText.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        // Seeds the add tile so that an empty grid still offers a place to pick photos.
        imagePaths.add("");

        imageAdapter = new BaseListAdapter<String>(this, R.layout.item_img_add, imagePaths) {
            @Override
            public void convert(final ViewHolder holder, final String path) {
                // The "" entry is the add tile and is shown without a delete button; a real path
                // shows a scaled thumbnail with delete.
                if (path.equals("")) {
                    holder.setImageResource(R.id.img_add_item, R.mipmap.icon_img_add);
                    holder.setVisible(R.id.img_add_del, false);
                } else {
                    Bitmap bitmap = ImageUtils.decodeScaled(path);
                    holder.setImageBitmap(R.id.img_add_item, bitmap);
                    holder.setVisible(R.id.img_add_del, true);
                }

                holder.setOnClickListener(R.id.img_add_del, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // When all three slots hold photos the add tile has been removed, so it is
                        // appended back before the delete to leave room to pick again. Example:
                        // ["a","b","c"] becomes ["a","b","c",""], and removing position 1 then
                        // gives ["a","c",""].
                        if (!imagePaths.get(imagePaths.size() - 1).equals("")) {
                            //  only add if no empty item
                            imagePaths.add("");
                        }
                        // Both lists are removed at the same position to keep them aligned; the
                        // add tile sits after every real photo and has no images entry.
                        imagePaths.remove(holder.getPosition());
                        images.remove(holder.getPosition());
                        // With the index cleared, an upload result still in flight is not written
                        // into images.
                        pendingImageIndex = -1;
                        imageAdapter.notifyDataSetChanged();
                    }
                });
            }

            @Override
            public void notifyDataChanged(String item, boolean checked) {
            }

            @Override
            public String getData() {
                return null;
            }
        };
        imgGrid.setAdapter(imageAdapter);
        imgGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the add tile reacts to taps. Picking starts from requestStoragePermission,
                // and the "storage" event in dispatch opens the picker.
                if (imagePaths.get(position).equals("")) {
                    requestStoragePermission();
                }
            }
        });
    }

    private void initLoadingView() {
        // Uploads the first photo whose data is still "" and then returns. uploadCallback calls
        // this again after each success, so photos go up one by one in grid order; with images
        // [done, "", ""], index 1 goes first and index 2 on the next call.
        for (int i = 0; i < images.size(); i++) {
            if (images.get(i).getData().equals("")) {
                Log.v("img",imagePaths.get(i).toString());
                pendingImageIndex = i;

                // The photo is decoded, compressed and written to a JPEG file, and that saved file
                // is what gets uploaded.
                Bitmap bitmap = ImageUtils.decodeSampled(imagePaths.get(i));
                bitmap = ImageUtils.compressAndScale(bitmap);
                File file = ImageUtils.saveCompressedJpeg(appContext, bitmap);
                uploadImage(file);

                return;
            }
        }

        // Reached only when every photo has data. The form is posted only if a submit was waiting,
        // so uploads started by picking alone stop here.
        if (uploading) {
            createTimestamp();
        }

    }

    /**
     * 上传图片
     *
     * @param file 文件
     */
    private void uploadImage(File file) {
        Map<String, String> params = new HashMap<>();
        params.put("file_type", "1");
        params.put("file_name", file.getName());
        // Type 8 marks the request as a photo upload so uploadCallback can route its result.
        RequestData data = new RequestData(params, 8, file);
        taskManager.execute(new ImageUploadRequest(data, appContext), uploadCallback);
    }

    private ICallback<String> uploadCallback = new ICallback<String>() {
        @Override
        public void onPreExecute(Object taskRef) {
            // empty
        }

        @Override
        public void onProgress(Object o, int i, long l, long l1, Object o1) {
            // empty
        }

        @Override
        public void onPostExecute(Object taskRef, Code state, Exception e, String result) {
            ImageUploadRequest request = (ImageUploadRequest) taskRef;
            switch (state) {
                case SUCCESS:
                    switch (request.getParams().getType()) {
                        case 8:
                            // If a delete cleared the index while this upload ran, the result is
                            // dropped and the chain moves on to any photo still without data.
                            if (pendingImageIndex != -1) {
                                images.set(pendingImageIndex, HongyeImg.getDetail(result));
                                pendingImageIndex = -1;
                                Log.v("list_img",images.toString());
                            }
                            // Continues the chain with the next pending photo, or posts the form
                            // once none remain and a submit is waiting.
                            initLoadingView();
                            break;
                    }
                    break;
                case EXCEPTION:
                    // A failed upload ends the waiting submit. The photo keeps empty data, so the
                    // next submit or pick uploads it again.
                    loadingView.setVisibility(View.GONE);
                    uploading = false;
                    ToastUtils.showShortText(appContext, e.getMessage());
                    switch (request.getParams().getType()) {
                        case 8:
                            pendingImageIndex = -1;
                            break;
                    }
                    break;
            }
        }
    };

    private void createNonceStr() {
        // Fields are checked in screen order, and only the first empty or bad one gets a toast and
        // focus. The setFocusable calls let the field take focus before requestFocus.
        if (nameEdit.getText().toString().equals("")) {
            ToastUtils.showShortText(appContext, "请输入患者姓名");
            nameEdit.setFocusable(true);
            nameEdit.setFocusableInTouchMode(true);
            nameEdit.requestFocus();
        } else if (!CommonUtils.isMobileNumber(phoneEdit.getText().toString())) {
            ToastUtils.showShortText(appContext, "请输入正确的手机号");
            phoneEdit.setFocusable(true);
            phoneEdit.setFocusableInTouchMode(true);
            phoneEdit.requestFocus();
        } else if (codeEdit.getText().toString().equals("")) {
            ToastUtils.showShortText(appContext, "请输入验证码");
            codeEdit.setFocusable(true);
            codeEdit.setFocusableInTouchMode(true);
            codeEdit.requestFocus();
        } else if (departmentEdit.getText().toString().equals("")) {
            ToastUtils.showShortText(appContext, "请输入意向科室");
            departmentEdit.setFocusable(true);
            departmentEdit.setFocusableInTouchMode(true);
            departmentEdit.requestFocus();
        } else if (hospitalEdit.getText().toString().equals("")) {
            ToastUtils.showShortText(appContext, "请尽详细描述意向医院");
            hospitalEdit.setFocusable(true);
            hospitalEdit.setFocusableInTouchMode(true);
            hospitalEdit.requestFocus();
        } else if (illEdit.getText().toString().equals("")) {
            ToastUtils.showShortText(appContext, "请输入确诊疾病名称");
            illEdit.setFocusable(true);
            illEdit.setFocusableInTouchMode(true);
            illEdit.requestFocus();
        } else if (describeEdit.getText().toString().equals("")) {
            ToastUtils.showShortText(appContext, "请尽可能详细描述病情");
            describeEdit.setFocusable(true);
            describeEdit.setFocusableInTouchMode(true);
            describeEdit.requestFocus();
        } else if (!agreeCheck.isChecked()) {
            // Without agreement, a confirm dialog keyed "xieyi" is shown, and dispatch re-enters
            // this method once the user accepts.
            activityPresenter.showConfirmDialog("xieyi", "是否同意《红页服务协议》");
        } else {
            // The loading view stays up until smsCallback or a failed upload hides it.
            loadingView.setVisibility(View.VISIBLE);
            // If any photo still lacks data, the submit waits: uploading is set, and the upload
            // chain is started unless one is already running. initLoadingView posts the form once
            // the last upload succeeds.
            for (int i = 0; i < images.size(); i++) {
                if (images.get(i).getData().equals("")) {
                    Log.v("img1",imagePaths.get(i).toString());
                    uploading = true;
                    if (pendingImageIndex == -1) {
                        initLoadingView();
                    }
                    return;
                }
            }

            createTimestamp();
        }
    }

    /**
     * Builds the order request from the trimmed form fields and the uploaded photo data, then
     * posts it as type 122.
     */
    private void createTimestamp() {
        submitParams.put("uname", nameEdit.getText().toString().trim());
        // Uses the number the code was sent to, not the current field text.
        submitParams.put("mobile", verifiedPhone);
        submitParams.put("code", codeEdit.getText().toString().trim());
        submitParams.put("slkeshi", departmentEdit.getText().toString().trim());
        submitParams.put("slhospital", hospitalEdit.getText().toString().trim());
        submitParams.put("jibingname", illEdit.getText().toString().trim());
        submitParams.put("smark", describeEdit.getText().toString().trim());
        submitParams.put("submit", "1");
        submitParams.put("type", "ddy");
        if (agreeCheck.isChecked()) {
            submitParams.put("bo", "1");
        } else {
            submitParams.put("bo", "0");
        }
        if (recommendCheck.isChecked()) {
            submitParams.put("istuijan", "1");
        } else {
            submitParams.put("istuijan", "0");
        }

        // Joins photo data with commas and no trailing comma, so data "x","y","z" gives "x,y,z";
        // with no photos, casesimg is "".
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < images.size(); i++) {
            if (i < images.size() - 1) {
                builder.append(images.get(i).getData() + ",");
            } else {
                builder.append(images.get(i).getData());
            }
        }
        submitParams.put("casesimg", builder.toString());

        RequestData data = new RequestData("https://orders.example/member/index.php?c=order&a=index", submitParams, 122, 0);
        taskManager.execute(new HttpLoader(data, appContext), smsCallback);
    }

    private ICallback<String> smsCallback = new ICallback<String>() {

        @Override
        public void onPreExecute(Object taskRef) {
            loadingView.setVisibility(View.VISIBLE);
        }



        @Override
        public void onProgress(Object o, int i, long l, long l1, Object o1) {

        }

        @Override
        public void onPostExecute(Object taskRef, Code state, Exception e, String t) {
            HttpLoader loader = (HttpLoader) taskRef;
            // Runs for every request type before the switch, so the code button becomes clickable
            // again and the submit lock is lifted even on failure. createNonceStr may then set
            // uploading and show loading again.
            codeButton.setClickable(true);
            uploading = false;
            loadingView.setVisibility(View.GONE);
            switch (state) {
                case SUCCESS:
                    switch (loader.getRequest().getType()) {
                        case 120:  //获取验证码
                            verifiedPhone = phoneEdit.getText().toString().trim();
                            // The button stays disabled until the timer's onFinish, 60 seconds
                            // later.
                            sendCodeTimer.start();
                            codeButton.setEnabled(false);
                            break;
                        case 121:  //校验验证码
                            HongyeCode hongyeCode = HongyeCode.getDetail(t);
                            // Status "0000" means the code was accepted, and only then is the form
                            // validated and posted.
                            if (hongyeCode.getStatus().equals("0000")) {
                                createNonceStr();
                            } else {
                                ToastUtils.showShortText(appContext, hongyeCode.getMsg());
                            }
                            break;
                        case 122:  //获取订单号
                            Hongye detail = Hongye.getDetail(t);
                            // Status "0" means the order was created. The confirm screen receives
                            // the order id and the trimmed form fields.
                            if (detail.getStatus().equals("0")) {
                                Intent intent = new Intent(HongyeReleaseActivity.this, HongyeConfirmActivity.class);
                                intent.putExtra("orderid", detail.getOrderid());
                                intent.putExtra("name", nameEdit.getText().toString().trim());
                                intent.putExtra("phone", phoneEdit.getText().toString().trim());
                                intent.putExtra("ill", illEdit.getText().toString().trim());
                                intent.putExtra("describe", describeEdit.getText().toString().trim());
                                startActivity(intent);
                            } else {
                                ToastUtils.showShortText(appContext, detail.getMsg());
                            }
                            break;
                    }
                    break;
                case EXCEPTION:
                    ToastUtils.showShortText(appContext, e.getMessage());
                    break;
            }
        }


    };


    /**
     * 获取验证码请求
     */
    private void requestSmsCode() {
        String phone = phoneEdit.getText().toString();
        Map<String, String> params = new HashMap<>();
        // The phone is passed through CommonUtils.interleave with "3" before it goes into the URL.
        // Type 120 makes smsCallback store verifiedPhone and start the countdown.
        RequestData data = new RequestData(ApiUrls.buildGCodeUrl(CommonUtils.interleave(phone, "3")), params, 120, 0);
        taskManager.execute(new HttpLoader(data, appContext), smsCallback);
    }

    /**
     * 校验验证码
     */
    private void verifySmsCode() {
        String phone = phoneEdit.getText().toString().trim();
        String code = codeEdit.getText().toString().trim();
        Map<String, String> params = new HashMap<>();
        // Both phone and code pass through CommonUtils.interleave with "3". Type 121 makes
        // smsCallback run createNonceStr when the reply is accepted.
        RequestData data = new RequestData(ApiUrls.buildCCodeUrl(CommonUtils.interleave(phone, "3"), CommonUtils.interleave(code, "3")), params, 121, 0);
        taskManager.execute(new HttpLoader(data, appContext), smsCallback);
    }

    @Override
    public void dispatch(Object... info) {
        switch ((String) info[0]) {
            case "xieyi":
                // info[1] carries the dialog answer. Accepting ticks the box and retries the
                // submit, while declining leaves the form as it is.
                boolean bool = (boolean) info[1];
                if (bool) {
                    agreeCheck.setChecked(true);
                    createNonceStr();
                }
                break;
            case "storage":
                pickImages();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 9 matches the one pickImages passes to ImagePicker.
        if (requestCode == 9 && resultCode == Activity.RESULT_OK) {
            List<String> selectedPhotos = data.getStringArrayListExtra("select_result");
            for (int i = 0; i < selectedPhotos.size(); i++) {
                // Each photo is inserted just before the last entry, which is the add tile, and
                // gets a new HongyeImg. Example: ["a",""] plus "b" and "c" gives ["a","b","c",""].
                imagePaths.add(imagePaths.size() - 1, selectedPhotos.get(i));
                images.add(new HongyeImg());
            }

            // Size 4 means three photos plus the add tile, so the tile is dropped to cap the grid
            // at three.
            if (imagePaths.size() == 4) {
                // remove last extra item only if 3 items exists
                imagePaths.remove(imagePaths.size() - 1);
            }

            imageAdapter.notifyDataSetChanged();

            // Starts uploading the new photos unless an upload is already running, in which case
            // its callback picks them up.
            if (pendingImageIndex == -1) {
                initLoadingView();
            }
        }

    }

    @Override
    public void onClick(View v) {
        // All clicks are ignored while a submit waits on uploads, so no second submit or code
        // request can start.
        if (uploading) {
            return;
        }
        Intent intent;
        switch (v.getId()) {
            case R.id.hongye_release_get: // 获取验证码
                if (!CommonUtils.isMobileNumber(phoneEdit.getText().toString().trim())) {
                    ToastUtils.showShortText(appContext, "手机号格式错误！");
                    phoneEdit.setFocusable(true);
                    phoneEdit.setFocusableInTouchMode(true);
                    phoneEdit.requestFocus();
                } else {
                    requestSmsCode();
                    // Stays unclickable until smsCallback returns, which blocks repeat code
                    // requests while one is in flight.
                    codeButton.setClickable(false);
                }
                break;
            case R.id.hongye_release_xieyi_text: // 服务协议
                intent = new Intent(HongyeReleaseActivity.this, AgreementActivity.class);
                intent.putExtra("type", "hongye");
                startActivity(intent);
                break;
            case R.id.hongye_release_btn: // 提交
                // verifiedPhone is set only after a code request succeeds, so a submit requires
                // one first.
                if (verifiedPhone == null) {
                    ToastUtils.showShortText(appContext, "请先获取验证码");
                } else {
                    verifySmsCode();
                }
                break;
        }
    }

    private void pickImages() {
        // Limits the pick so the total stays at three: with the add tile present, size n means n-1
        // photos, so one photo gives size 2 and allows 2 more.
        ImagePicker.create().showCamera(true).count(4 - imagePaths.size()).start(HongyeReleaseActivity.this, 9);
    }

    @Override
    public void finish() {
        super.finish();
        // Stops the countdown so its ticks no longer touch codeButton after the screen closes.
        sendCodeTimer.cancel();
    }

    class SendCodeTimer extends CountDownTimer {

        public SendCodeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            codeButton.setText("重新获取");
            codeButton.setEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Shows whole seconds left, so 42500 ms shows 42s.
            codeButton.setText("重新获取(" + (millisUntilFinished / 1000) + "s)");
        }
    }
}
