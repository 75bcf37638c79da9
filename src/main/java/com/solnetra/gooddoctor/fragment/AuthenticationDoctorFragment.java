/*
 * Collects a medical worker's workplace details for an authentication form: the hospital field, a
 * parent and child department id pair, a department phone and a professional title. It is created
 * through newInstance, whose arguments onCreate reads back. onCreateView picks the title choices
 * by doc_type, binds the views and, if an existing Authentication was passed, pre-fills them.
 * Hospital and department are chosen in separate activities started for result with request codes
 * 1 and 2, and the title is chosen from a list dialog. The host is expected to call isInputValid
 * before putFormParams, which copies the current values into the upload map.
 */
package com.solnetra.gooddoctor.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.activity.EditDepartmentActivity;
import com.solnetra.gooddoctor.activity.EditHospitalActivity;
import com.solnetra.gooddoctor.base.BaseFragment;
import com.solnetra.gooddoctor.base.ServiceTextCatalog;
import com.solnetra.gooddoctor.db.AreaManager;
import com.solnetra.gooddoctor.model.Authentication;
import com.solnetra.gooddoctor.util.ToastUtils;

import java.util.Map;

public class AuthenticationDoctorFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Packs the type code and the optional existing record into the fragment arguments, so they
     * reach onCreate and survive re-creation; data may be null for a blank form.
     */
    public static AuthenticationDoctorFragment newInstance(String docType, Authentication data) {
        AuthenticationDoctorFragment newFragment = new AuthenticationDoctorFragment();
        Bundle bundle = new Bundle();
        bundle.putString("doc_type", docType);
        bundle.putSerializable("authentication", data);
        newFragment.setArguments(bundle);
        return newFragment;
    }

    private String docType;
    private Authentication authentication;
    // 父科室代号，科室代号
    private String parentDepartId = "1";
    private String departId = "0";

    // 职称选项，按 doc_type 选取
    private String[] departmentOptions;

    // 视图变量
    private View rootView;
    private TextView hospitalText;
    private TextView departmentText;
    private EditText phoneEdit;
    private TextView titleText;

    // 生命周期函数
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            docType = getArguments().getString("doc_type");
            authentication = (Authentication) getArguments().getSerializable("authentication");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_authentication_doctor, container, false);
        // For a doc_type other than "1", "2" or "5" no case matches and departmentOptions stays
        // null.
        switch (docType) {
            case "1":
                departmentOptions = ServiceTextCatalog.doctorTitles;
                break;
            case "2":
                departmentOptions = ServiceTextCatalog.nurseTitles;
                break;
            case "5":
                departmentOptions = ServiceTextCatalog.therapistTitles;
                break;
        }

        // Views must be bound first, because fillViews writes straight into them.
        initViews();

        if (authentication != null) {
            fillViews();
        }

        return rootView;
    }

    // 视图初始化
    private void initViews() {
        hospitalText = (TextView) rootView.findViewById(R.id.authentication_doctor_hospital);
        departmentText = (TextView) rootView.findViewById(R.id.authentication_doctor_department);
        phoneEdit = (EditText) rootView.findViewById(R.id.authentication_doctor_department_phone);
        titleText = (TextView) rootView.findViewById(R.id.authentication_doctor_title);

        // 添加监听
        hospitalText.setOnClickListener(this);
        departmentText.setOnClickListener(this);
        titleText.setOnClickListener(this);
    }

    // 填充视图
    private void fillViews() {
        // The hospital field shows, and later submits, the record's licence_no value.
        hospitalText.setText(authentication.getLicence_no());
        // The label is looked up from the child id through AreaManager, while both ids are kept in
        // fields for submission.
        departmentText.setText(AreaManager.getInstance(appContext)
                .getDepartmentName(authentication.getDepart_son_id()));
        parentDepartId = authentication.getDepart_id();
        departId = authentication.getDepart_son_id();
        phoneEdit.setText(authentication.getDepart_tel());
        titleText.setText(authentication.getProfession_title());
    }

    // 验证输入
    public boolean isInputValid() {
        // Checks run in the order hospital, department, title. The first empty one shows a toast,
        // opens its picker and returns false, so several empty fields are dealt with one per call;
        // the phone is never checked.
        if (hospitalText.getText().toString().equals("")) {
            ToastUtils.showShortText(appContext, "请填写医院名称！");
            startActivityForResult(new Intent(activity, EditHospitalActivity.class), 1);
            return false;
        }
        if (departmentText.getText().toString().equals("")) {
            ToastUtils.showShortText(appContext, "请填写科室名称！");

            startActivityForResult(new Intent(activity, EditDepartmentActivity.class), 2);
            return false;
        }
        if (titleText.getText().toString().equals("")) {
            ToastUtils.showShortText(appContext, "请填写职称！");
            showTitleDialog();
            return false;
        }

        return true;
    }

    // 添加上传数据的参数
    public void putFormParams(Map<String, String> params) {
        // The hospital text is sent untrimmed, while the phone and title are trimmed.
        params.put("licence_no", hospitalText.getText().toString());
        // The ids come from whichever source last set them: fillViews, a department result, or the
        // defaults "1" and "0".
        params.put("depart_id", parentDepartId);
        params.put("depart_son_id", departId);
        params.put("depart_tel", phoneEdit.getText().toString().trim());
        params.put("profession_title", titleText.getText().toString().trim());
    }

    // 职称弹窗
    private void showTitleDialog() {
        // Picking an item only sets the title's display text, so the chosen string itself is what
        // putFormParams submits.
        new MaterialDialog.Builder(getActivity())
            .items(departmentOptions)
            .itemsCallback(new MaterialDialog.ListCallback() {
                @Override
                public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                    titleText.setText(text);
                }
            }).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // These request codes match the ones used in onClick and isInputValid. Result code 1
        // counts as success, and any other code leaves the fields unchanged. Both editors return
        // the chosen text in "content", and the department editor also returns the two ids.
        switch (requestCode) {
            case 1: {
                if (resultCode == 1) {
                    hospitalText.setText(data.getStringExtra("content"));
                }
                break;
            }
            case 2: {
                if (resultCode == 1) {
                    departmentText.setText(data.getStringExtra("content"));
                    parentDepartId = data.getStringExtra("parent_depart_id");
                    departId = data.getStringExtra("depart_id");
                }
                break;
            }
        }
    }

    // 事件监听
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.authentication_doctor_hospital: {
                startActivityForResult(new Intent(activity, EditHospitalActivity.class), 1);
                break;
            }
            case R.id.authentication_doctor_department: {
                startActivityForResult(new Intent(activity, EditDepartmentActivity.class), 2);
                break;
            }
            case R.id.authentication_doctor_title: {
                showTitleDialog();
                break;
            }
        }
    }
}
