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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.activity.AgreementActivity;
import com.solnetra.gooddoctor.activity.AuthenticationActivity;
import com.solnetra.gooddoctor.activity.AuthenticationTypeActivity;
import com.solnetra.gooddoctor.activity.AuthenticationUpdateActivity;
import com.solnetra.gooddoctor.activity.DoctorOrderMyActivity;
import com.solnetra.gooddoctor.activity.MyAccountActivity;
import com.solnetra.gooddoctor.activity.MyFaqActivity;
import com.solnetra.gooddoctor.activity.MyInviteActivity;
import com.solnetra.gooddoctor.activity.MyMessageActivity;
import com.solnetra.gooddoctor.activity.OrderMyActivity;
import com.solnetra.gooddoctor.activity.SetActivity;
import com.solnetra.gooddoctor.activity.UserInfoActivity;
import com.solnetra.gooddoctor.base.ApiRequest;
import com.solnetra.gooddoctor.base.ApiUrls;
import com.solnetra.gooddoctor.base.BaseFragment;
import com.solnetra.gooddoctor.base.FileUploadRequest;
import com.solnetra.gooddoctor.base.RequestData;
import com.solnetra.gooddoctor.events.AuthInfoChangedEvent;
import com.solnetra.gooddoctor.events.HeadImageChangedEvent;
import com.solnetra.gooddoctor.events.MainThreadEvent;
import com.solnetra.gooddoctor.model.Authentication;
import com.solnetra.gooddoctor.model.FileImage;
import com.solnetra.gooddoctor.model.User;
import com.solnetra.gooddoctor.ui.sujie.SujieOrderActivity;
import com.solnetra.gooddoctor.util.ImageUtils;
import com.solnetra.gooddoctor.util.PreferenceUtils;
import com.solnetra.gooddoctor.util.ToastUtils;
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

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class MyFragment extends BaseFragment implements View.OnClickListener {
    private View rootView;
    private TextView xieyiView;
    private SimpleDraweeView avatarView;
    private ImageView verifiedIcon;
    private TextView nameView;
    private TextView accountView;
    private LinearLayout infoLayout;
    private LinearLayout messageLayout;
    private TextView messageBadge;
    private LinearLayout orderLayout;
    private LinearLayout sujieLayout;
    private LinearLayout qrcodeUserLayout;
    private LinearLayout qrcodeLayout;
    private LinearLayout authenticationLayout;
    private TextView authenticationStatusView;
    private LinearLayout setLayout;
    private LinearLayout faqLayout;
    private LinearLayout kefuLayout;

    private TaskHelper<Object> requestManager;
    private String nickName;
    private String fileId;
    private Bitmap avatarBitmap;
    private Authentication authentication;

    private User user;
    private boolean lastLoginState;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_my, container, false);
        requestManager = new TaskHelper<>();
        initViews();
        refreshUserInfo();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (appContext.isDoctor() != lastLoginState) {
            Fresco.getImagePipeline().clearCaches();
            refreshUserInfo();
        }
    }

    @Override
    public void onDestroyView() {
        requestManager.destroy();
        super.onDestroyView();
    }

    private ICallback<String> userCallback = new ICallback<String>() {

        @Override
        public void onProgress(Object arg0, int arg1, long arg2, long arg3,
                                 Object arg4) {
        }

        @Override
        public void onPostExecute(Object arg0, Code requestState,
                                     Exception e, String s) {
            ApiRequest request = (ApiRequest) arg0;
            switch (requestState) {
                case EXCEPTION:
                    ToastUtils.showShortText(appContext, e.getMessage());
                    break;
                case SUCCESS:
                    switch (request.getParams().getType()) {
                        case 31:
                            authentication = Authentication.getDetail(s);
                            switch ((Integer) PreferenceUtils.get(appContext, "user_audit_flag", 0)) {
                                case 0:
                                    authenticationStatusView.setText("认证中");
                                    break;
                                case 1:
                                    authenticationStatusView.setText("已认证");
                                    break;
                                case 2:
                                    authenticationStatusView.setText("认证失败");
                                    break;
                                default:
                                    authenticationStatusView.setText("");
                                    break;
                            }
                            break;
                        case 32:
                            ToastUtils.showShortText(appContext, "头像修改成功");
                            Fresco.getImagePipeline().clearCaches();
                            avatarView.setController(ImageUtils.buildController(
                                    appContext,
                                    avatarView,
                                    Uri.parse(ApiUrls
                                            .buildHeaderImageUrl(user.getUser_id())),
                                    56, 56));
                            break;
                        case 33:
                            ToastUtils.showShortText(appContext, "昵称修改成功");
                            nameView.setText(nickName);
                            PreferenceUtils.put(appContext, "user_user_name", nickName);
                            break;
                        case 63:
                            try {
                                JSONObject jsonObject = new JSONObject(s);
                                int count = jsonObject.getInt("res");
                                if (count > 99) {
                                    messageBadge.setText("99+");
                                    messageBadge.setVisibility(View.VISIBLE);
                                } else if (count > 0) {
                                    messageBadge.setText("" + count);
                                    messageBadge.setVisibility(View.VISIBLE);
                                } else {
                                    messageBadge.setVisibility(View.GONE);
                                }
                            } catch (JSONException e1) {
                                e1.printStackTrace();
                            }
                            break;

                    }
                    break;

            }
        }

        @Override
        public void onPreExecute(Object arg0) {
            ApiRequest request = (ApiRequest) arg0;
        }
    };
    private ICallback<String> uploadCallback = new ICallback<String>() {

        @Override
        public void onProgress(Object arg0, int arg1, long arg2, long arg3, Object arg4) {
        }

        @Override
        public void onPostExecute(Object arg0, Code requestState, Exception e, String s) {
            FileUploadRequest request = (FileUploadRequest) arg0;
            switch (requestState) {
                case EXCEPTION:
                    ToastUtils.showShortText(appContext, e.getMessage());
                    break;
                case SUCCESS:
                    switch (request.getParams().getType()) {
                        case 8:
                            FileImage detail = FileImage.getDetail(s);
                            fileId = detail.getFile_id();
                            uploadHeadImg();
                            break;
                    }
                    break;
            }
        }

        @Override
        public void onPreExecute(Object arg0) {
        }
    };

    private void initViews() {
        xieyiView = (TextView) rootView.findViewById(R.id.my_xieyi);
        avatarView = (SimpleDraweeView) rootView.findViewById(R.id.my_img);
        verifiedIcon = (ImageView) rootView.findViewById(R.id.my_v);
        nameView = (TextView) rootView.findViewById(R.id.my_name);
        accountView = (TextView) rootView.findViewById(R.id.my_account);
        infoLayout = (LinearLayout) rootView.findViewById(R.id.my_info);
        messageLayout = (LinearLayout) rootView.findViewById(R.id.my_message);
        messageBadge = (TextView) rootView.findViewById(R.id.my_message_num);
        orderLayout = (LinearLayout) rootView.findViewById(R.id.my_order);
        sujieLayout = (LinearLayout) rootView.findViewById(R.id.my_sujie);
        qrcodeUserLayout = (LinearLayout) rootView
                .findViewById(R.id.my_qrcode_user);
        qrcodeLayout = (LinearLayout) rootView.findViewById(R.id.my_qrcode);
        authenticationLayout = (LinearLayout) rootView
                .findViewById(R.id.my_authentication);
        authenticationStatusView = (TextView) rootView
                .findViewById(R.id.my_authentication_status);
        setLayout = (LinearLayout) rootView.findViewById(R.id.my_set);
        faqLayout = (LinearLayout) rootView.findViewById(R.id.my_faq);
        kefuLayout = (LinearLayout) rootView.findViewById(R.id.my_kefu);
        xieyiView.setOnClickListener(this);
        avatarView.setOnClickListener(this);
        nameView.setOnClickListener(this);
        accountView.setOnClickListener(this);
        infoLayout.setOnClickListener(this);
        messageLayout.setOnClickListener(this);
        orderLayout.setOnClickListener(this);
        sujieLayout.setOnClickListener(this);
        qrcodeUserLayout.setOnClickListener(this);
        qrcodeLayout.setOnClickListener(this);
        authenticationLayout.setOnClickListener(this);
        setLayout.setOnClickListener(this);
        faqLayout.setOnClickListener(this);
        kefuLayout.setOnClickListener(this);
    }

    private void refreshUserInfo() {
        loadUmengCount();
        lastLoginState = appContext.isDoctor();
        user = appContext.loadUser();
        Log.v("user", user.toString());
        nameView.setText(user.getUser_name());
        nickName = user.getUser_name();
        avatarView.setController(ImageUtils.buildController(appContext, avatarView,
                Uri.parse(ApiUrls.buildHeaderImageUrl(user.getUser_id())), 56, 56));
        if (((String) PreferenceUtils.get(appContext, "user_user_type", "")).equals("0") || ((String) PreferenceUtils.get(appContext, "user_user_type", "")).equals("3")) {
            authenticationStatusView.setText("");
        } else {
            loadAuthInfo();
        }
        if (appContext.isDoctor()) {
            xieyiView.setVisibility(View.VISIBLE);
            infoLayout.setVisibility(View.GONE);
            verifiedIcon.setVisibility(View.VISIBLE);
            qrcodeUserLayout.setVisibility(View.VISIBLE);
        } else {
            xieyiView.setVisibility(View.GONE);
            infoLayout.setVisibility(View.VISIBLE);
            verifiedIcon.setVisibility(View.GONE);
            qrcodeUserLayout.setVisibility(View.GONE);
        }

    }

    private void loadAuthInfo() {
        Map<String, String> param = new HashMap<>();
        RequestData requestData = new RequestData("User/getRegisterDocNurseInfo",
                param, 31, 0);
        ApiRequest request = new ApiRequest(requestData, appContext);
        requestManager.execute(request, userCallback);
    }

    private void loadUmengCount() {
        Map<String, String> param = new HashMap<>();
        RequestData requestData = new RequestData("Umeng/getUmengCount",
                param, 63, 0);
        ApiRequest request = new ApiRequest(requestData, appContext);
        requestManager.execute(request, userCallback);
    }

    private void uploadHeadImg() {
        Map<String, String> param = new HashMap<>();
        param.put("file_id", fileId);
        RequestData requestData = new RequestData("User/modifyHeadImg",
                param, 32, 0);
        ApiRequest request = new ApiRequest(requestData, appContext);
        requestManager.execute(request, userCallback);
    }

    private void uploadNickName() {
        Map<String, String> param = new HashMap<>();
        param.put("new_nick_name", nickName);
        RequestData requestData = new RequestData("User/modifyNickName",
                param, 33, 0);
        ApiRequest request = new ApiRequest(requestData, appContext);
        requestManager.execute(request, userCallback);
    }

    @Override
    public void dispatch(Object... agrs) {
        super.dispatch(agrs);
        switch ((String) agrs[0]) {
            case "head":
                switch ((Integer) agrs[1]) {
                    case 0:
                        requestStoragePermission();
                        break;
                    case 1:
                        progressHelper.showInputDialog("name", "修改昵称", "请输入您的昵称", nameView.getText().toString());
                        break;
                }
                break;
            case "name":
                nickName = (String) agrs[1];
                uploadNickName();
                break;
            case "storage":
                openImagePicker();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 6:
                getActivity();
                if (resultCode == Activity.RESULT_OK) {
                    Bitmap temp = data.getParcelableExtra("data");
                    compressAndUpload(ImageUtils.saveCompressedJpeg(appContext, temp));
                }
                break;
            case 9:
                getActivity();
                if (resultCode == Activity.RESULT_OK) {
                    List<String> pathes = data.getStringArrayListExtra("select_result");
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        Uri destination = Uri.fromFile(new File(getActivity().getCacheDir(), "cropped"));
                        Crop.of(Uri.fromFile(new File(pathes.get(0))), destination).asSquare().start(appContext, this);
                    } else {
                        cropImage(Uri.fromFile(new File(pathes.get(0))));
                    }
                }
                break;
            case Crop.REQUEST_CROP:
                getActivity();
                if (resultCode == Activity.RESULT_OK) {
                    File file = new File(Crop.getOutput(data).getPath());
                    compressAndUpload(file);
                } else if (resultCode == Crop.RESULT_ERROR) {
                    Toast.makeText(getActivity(), Crop.getError(data).getMessage(), Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    private void compressAndUpload(File file) {
        Luban.compress(appContext, file).setMaxSize(500).setMaxHeight(1920).setMaxWidth(1080).putGear(4).launch(new OnCompressListener() {
            @Override
            public void onSuccess(File file) {
                avatarView.setController(ImageUtils.buildController(appContext, avatarView,
                        Uri.parse("file://" + file.getPath()), 56, 56));
                Map<String, String> param = new HashMap<>();
                param.put("file_type", "1");
                param.put("file_name", file.getName());
                RequestData requestData = new RequestData(param, 8, file);
                FileUploadRequest request = new FileUploadRequest(requestData, appContext);
                requestManager.execute(request, uploadCallback);
            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.showShortText(appContext, "压缩失败");
            }

            @Override
            public void onStart() {

            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.my_xieyi:
                Intent intent = new Intent(activity, AgreementActivity.class);
                intent.putExtra("type", "5");
                startActivity(intent);
                break;
            case R.id.my_img:
            case R.id.my_name:
                if ((Integer) PreferenceUtils.get(appContext, "user_audit_flag", 0) != 1) {
                    progressHelper.showListDialog("head", new String[]{"更换头像", "修改昵称"});
                }
                break;
            case R.id.my_account:
                startActivity(new Intent(activity, MyAccountActivity.class));
                break;
            case R.id.my_info:
                Intent intent6 = new Intent(activity, UserInfoActivity.class);
                intent6.putExtra("from", 2);
                startActivity(intent6);
                break;
            case R.id.my_order:
                if (appContext.isDoctor()) {
                    startActivity(new Intent(activity, DoctorOrderMyActivity.class));
                } else {
                    startActivity(new Intent(activity, OrderMyActivity.class));
                }
                break;
            case R.id.my_sujie:
                SujieOrderActivity.start(activity);
                break;
            case R.id.my_message:
                messageBadge.setVisibility(View.GONE);
                startActivity(new Intent(activity, MyMessageActivity.class));
                break;
            case R.id.my_qrcode_user:
                Intent intent1 = new Intent(activity, MyInviteActivity.class);
                intent1.putExtra("type", 1);
                startActivity(intent1);
                break;
            case R.id.my_qrcode:
                Intent intent2 = new Intent(activity, MyInviteActivity.class);
                intent2.putExtra("type", 0);
                startActivity(intent2);
                break;
            case R.id.my_authentication:
                if (((String) PreferenceUtils
                        .get(appContext, "user_user_type", "")).equals("0") || ((String) PreferenceUtils
                        .get(appContext, "user_user_type", "")).equals("3")) {
                    openAuthenticationType();
                } else {
                    if (!appContext.isDoctor()) {
                        if ((Integer) PreferenceUtils.get(appContext, "user_audit_flag", 0) == 0 ||
                                (Integer) PreferenceUtils.get(appContext, "user_audit_flag", 0) == 2) {
                            Intent intent4 = new Intent(activity,
                                    AuthenticationActivity.class);
                            intent4.putExtra("doc_type", (String) PreferenceUtils
                                    .get(appContext, "user_user_type", ""));
                            intent4.putExtra("auth", authentication);
                            startActivity(intent4);
                        } else {
                            openAuthenticationType();
                        }
                    } else {
                        Intent intent5 = new Intent(activity,
                                AuthenticationUpdateActivity.class);
                        intent5.putExtra("auth", authentication);
                        startActivity(intent5);
                    }


                }
                break;
            case R.id.my_set:
                startActivity(new Intent(activity, SetActivity.class));
                break;
            case R.id.my_faq:
                startActivity(new Intent(activity, MyFaqActivity.class));
                break;
            case R.id.my_kefu:
                Intent intent8 = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + getResources().getString(R.string.kefu_phone)));
                //系统默认的action，用来打开默认的电话界面
                intent8.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent8);
                break;
        }
    }


    private void openAuthenticationType() {
        startActivity(new Intent(activity, AuthenticationTypeActivity.class));
    }


    private void openImagePicker() {
        ImagePicker.create().showCamera(true).single().start(this, 9);
    }


    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MainThreadEvent event) {
        refreshUserInfo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AuthInfoChangedEvent event) {
        loadAuthInfo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(HeadImageChangedEvent event) {
        Fresco.getImagePipeline().clearCaches();
        avatarView.setController(ImageUtils.buildController(appContext, avatarView,
                Uri.parse(ApiUrls.buildHeaderImageUrl(user.getUser_id())), 56, 56));
    }

}
