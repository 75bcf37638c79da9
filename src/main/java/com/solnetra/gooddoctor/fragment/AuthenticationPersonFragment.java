/*
 * Collects a person's identity details for authentication: an avatar photo, name, gender, ID card
 * number and invite code. The avatar goes through a chain of steps. A click asks for storage
 * permission, and dispatch("storage") then opens the single-image picker. The picked image is
 * cropped square and compressed, then uploaded, and the upload callback stores the returned file
 * id in fileId. The host should call validate before collectFormData, which copies fileId, sexCode
 * and the trimmed field texts into the caller's map. A stored Authentication, if passed in,
 * prefills the form.
 */
package com.solnetra.gooddoctor.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.facebook.drawee.view.SimpleDraweeView;
import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.base.ApiUrls;
import com.solnetra.gooddoctor.base.BaseFragment;
import com.solnetra.gooddoctor.base.FileUploadRequest;
import com.solnetra.gooddoctor.base.RequestData;
import com.solnetra.gooddoctor.util.ImageUtils;
import com.solnetra.gooddoctor.util.ToastUtils;
import com.solnetra.gooddoctor.model.Authentication;
import com.solnetra.gooddoctor.model.FileImage;
import com.solnetra.gooddoctor.view.multiimage.ImagePicker;
import com.shizhefei.task.Code;
import com.shizhefei.task.ICallback;
import com.shizhefei.task.TaskHelper;
import com.soundcloud.android.crop.Crop;

import me.shaohui.advancedluban.Luban;
import me.shaohui.advancedluban.OnCompressListener;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AuthenticationPersonFragment extends BaseFragment implements View.OnClickListener {
    private View rootView;
    private LinearLayout addLayout;
    private SimpleDraweeView avatarView;
    private EditText nameEdit;
    private TextView genderText;
    private EditText idCardEdit;
    private EditText inviteEdit;

    private Authentication authentication;

    /**
     * Gender code sent as user_sex; it defaults to "1", matching the first dialog item, and
     * changes through the dialog or the prefill.
     */
    private String sexCode = "1";

    /**
     * Stays null until an avatar upload succeeds or a stored image is prefilled; validate refuses
     * to pass while it is null.
     */
    private String fileId;

    private TaskHelper<Object> uploadTaskManager;

    /**
     * Shared by every upload, so the request key tells them apart: type 8 is the avatar type that
     * compressAndUpload builds, and only that type updates fileId.
     */
    private ICallback<String> uploadCallback = new ICallback<String>() {
        @Override
        public void onPreExecute(Object key) {

        }

        @Override
        public void onPostExecute(Object key, Code state, Exception error, String result) {
            FileUploadRequest request = (FileUploadRequest) key;
            switch (state) {
                case SUCCESS:
                    int type = request.getParams().getType();
                    switch (type) {
                        // avatar image upload
                        case 8:
                            FileImage file = FileImage.getDetail(result);
                            fileId = file.getFile_id();
                            break;
                    }
                    break;
                case EXCEPTION:
                    // On failure fileId keeps its earlier value, so a previously uploaded or
                    // prefilled avatar still counts.
                    ToastUtils.showShortText(appContext, error.getMessage());
                    break;
            }
        }

        @Override
        public void onProgress(Object key, int percent, long current, long total, Object request) {

        }

    };

    /**
     * Passes the record through the arguments Bundle, which onCreate reads back.
     */
    public static AuthenticationPersonFragment newInstance(Authentication authentication) {
        AuthenticationPersonFragment fragment = new AuthenticationPersonFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("authentication", authentication);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            authentication = (Authentication) getArguments().getSerializable("authentication");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_authentication_person, container, false);

        // Created for each view and destroyed in onDestroyView, so uploads are tied to the view's
        // lifetime.
        uploadTaskManager = new TaskHelper<>();

        bindViews();
        if (authentication != null) {
            fillFromAuthentication();
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        if (uploadTaskManager != null) {
            uploadTaskManager.destroy();
        }
        super.onDestroyView();
    }

    private void bindViews() {
        addLayout = (LinearLayout) rootView.findViewById(R.id.authentication_person_add);
        avatarView = (SimpleDraweeView) rootView.findViewById(R.id.authentication_person_img);
        nameEdit = (EditText) rootView.findViewById(R.id.authentication_person_name);
        genderText = (TextView) rootView.findViewById(R.id.authentication_person_gender);
        idCardEdit = (EditText) rootView.findViewById(R.id.authentication_person_id);
        inviteEdit = (EditText) rootView.findViewById(R.id.authentication_person_invite);

        addLayout.setOnClickListener(this);
        avatarView.setOnClickListener(this);
        genderText.setOnClickListener(this);
    }

    private void fillFromAuthentication() {
        // An empty image name means none is stored; this method calls equals on the image name and
        // the sex value, so both must be non-null.
        if (!authentication.getUser_real_img().equals("")) {
            avatarView.setController(ImageUtils.buildController(appContext, avatarView,
                    Uri.parse(ApiUrls.buildImageUrl(authentication.getUser_real_img())), 44, 44));
            // Reusing the stored value lets validate pass without a new upload.
            fileId = authentication.getUser_real_img();
        }
        nameEdit.setText(authentication.getReal_name());
        idCardEdit.setText(authentication.getId_card_no());
        genderText.setText(authentication.getUser_sex());
        // Any value other than "男" becomes "2", the same coding the dialog uses for "女".
        if (authentication.getUser_sex().equals("男")) {
            sexCode = "1";
        } else {
            sexCode = "2";
        }
    }

    /**
     * Checks run in a fixed order, and the first failure shows a toast, guides the user to the
     * field and returns false. Only empty text fails, so a name made only of spaces passes here
     * and is later trimmed to "" by collectFormData.
     */
    public boolean validate() {
        if (fileId == null) {
            ToastUtils.showShortText(appContext, "请上传头像！");
            return false;
        }

        if (nameEdit.getText().toString().equals("")) {
            ToastUtils.showShortText(appContext, "请填写姓名！");
            // Makes the field focusable before requestFocus, so the focus request can take effect.
            nameEdit.setFocusable(true);
            nameEdit.setFocusableInTouchMode(true);
            nameEdit.requestFocus();
            return false;
        }

        if (genderText.getText().toString().equals("")) {
            ToastUtils.showShortText(appContext, "请选择性别！");
            // The dialog is reopened so the user can pick a gender straight away.
            showGenderDialog();
            return false;
        }

        if (idCardEdit.getText().toString().equals("")) {
            ToastUtils.showShortText(appContext, "请填写身份证号码！");
            idCardEdit.setFocusable(true);
            idCardEdit.setFocusableInTouchMode(true);
            idCardEdit.requestFocus();
            return false;
        }

        return true;
    }

    /**
     * Writes into the caller's map and overwrites any existing values under these keys. Call it
     * after validate returns true, or user_real_img may be null. recom_code may be an empty
     * string.
     */
    public void collectFormData(Map<String, String> params) {
        params.put("user_real_img", fileId);
        params.put("real_name", nameEdit.getText().toString().trim());
        params.put("id_card_no", idCardEdit.getText().toString().trim());
        params.put("user_sex", sexCode);
        params.put("recom_code", inviteEdit.getText().toString().trim());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.v("requestCode", "" + requestCode);
        // Request code 6 is a camera capture that returns a bitmap in the "data" extra, 9 is
        // openImagePicker, and 6709 is the crop result.
        switch (requestCode) {
            // camera capture
            case 6:
                if (resultCode == Activity.RESULT_OK) {
                    // The returned bitmap is saved as a JPEG file first, so the camera path and
                    // the crop path both hand a File to compressAndUpload.
                    Bitmap bitmap = (Bitmap) data.getParcelableExtra("data");
                    File file = ImageUtils.saveCompressedJpeg(appContext, bitmap);
                    compressAndUpload(file);
                }
                break;
            // image picker
            case 9:
                if (resultCode == Activity.RESULT_OK) {
                    // The picker runs in single mode, so only the first path is used.
                    List<String> result = data.getStringArrayListExtra("select_result");
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        // The crop output always goes to the same "cropped" cache file, so each
                        // crop replaces the last one.
                        Uri destination = Uri.fromFile(new File(getActivity().getCacheDir(), "cropped"));
                        Uri source = Uri.fromFile(new File(result.get(0)));
                        Crop.of(source, destination)
                                .asSquare()
                                .start(appContext, this);
                    } else {
                        Uri uri = Uri.fromFile(new File(result.get(0)));
                        cropImage(uri);
                    }
                }
                break;
            // crop result
            case 6709:
                if (resultCode == Activity.RESULT_OK) {
                    Uri uri = Crop.getOutput(data);
                    File file = new File(uri.getPath());
                    compressAndUpload(file);
                } else if (resultCode == 404) {
                    Toast.makeText(getActivity(), Crop.getError(data).getMessage(), Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Compresses with a size cap of 500 and a maximum of 1920 high by 1080 wide. The preview is
     * set before the upload is sent, so it can show a new image while fileId still holds the old
     * id if the upload fails.
     */
    private void compressAndUpload(File file) {
        Luban.compress(appContext, file)
                .setMaxSize(500)
                .setMaxHeight(1920)
                .setMaxWidth(1080)
                .putGear(4)
                .launch(new OnCompressListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(File newFile) {
                        avatarView.setController(ImageUtils.buildController(appContext,
                                avatarView, Uri.parse("file://" + newFile.getPath()), 44, 44));

                        // Type 8 in RequestData is the value uploadCallback checks to recognise
                        // the avatar upload.
                        Map<String, String> params = new HashMap<>();
                        params.put("file_type", "1");
                        params.put("file_name", newFile.getName());
                        RequestData requestData = new RequestData(params, 8, newFile);
                        uploadTaskManager.execute(new FileUploadRequest(requestData, appContext), uploadCallback);
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showShortText(appContext, "压缩失败");
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // The photo and the add area both start the same permission and picker flow.
        switch (v.getId()) {
            case R.id.authentication_person_img:
            case R.id.authentication_person_add:
                requestStoragePermission();
                break;
            case R.id.authentication_person_gender:
                showGenderDialog();
                break;
        }
    }

    @Override
    public void dispatch(Object... params) {
        super.dispatch(params);
        // The first parameter must be a String; only "storage" is handled and it opens the picker.
        String what = (String) params[0];
        switch (what) {
            case "storage":
                openImagePicker();
                break;
        }
    }

    private void showGenderDialog() {
        final String[] data = new String[]{"男", "女"};
        new MaterialDialog.Builder(getActivity())
                .items(data)
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dlg, View vIew, int position, CharSequence charSequence) {
                        genderText.setText(charSequence);
                        // The list position is mapped to the code: "男" at 0 gives "1" and "女" at 1
                        // gives "2".
                        sexCode = "" + (position + 1);
                    }
                }).show();
    }

    private void openImagePicker() {
        // Request code 9 sends the result to the picker branch of onActivityResult, and showCamera
        // lets the user take a photo from within the picker.
        ImagePicker.create()
                .showCamera(true)
                .single()
                .start(this, 9);
    }
}
