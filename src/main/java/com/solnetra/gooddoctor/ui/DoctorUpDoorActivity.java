/*
 * Lists the home-visit service types offered in the user's city and routes taps to the address
 * form. onCreate resolves the city id, installs the handler and binds views in initView. loadData
 * then fetches the list on a worker thread, which replaces the list field and posts message 74;
 * the handler builds the adapter on the main thread. A tapped item passes its ServiceType with
 * page marker 1 to DoctorUpDoorAddressActivity. onClick also handles the order link and the apply
 * button, which checks the logged-in user's type and audit flag.
 */
package com.solnetra.gooddoctor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.adapter.ServiceTypeAdapter;
import com.solnetra.gooddoctor.app.AppException;
import com.solnetra.gooddoctor.db.GenericDAO;
import com.solnetra.gooddoctor.logic.BaseActivity;
import com.solnetra.gooddoctor.model.ServiceType;
import com.solnetra.gooddoctor.model.TbUser;
import com.solnetra.gooddoctor.net.ApiClient;
import com.solnetra.gooddoctor.util.DialogHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DoctorUpDoorActivity extends BaseActivity implements
        View.OnClickListener {
    private TextView order;
    private ListView lv_service_type;// 显示业务列表的listview
    private ServiceTypeAdapter adapter;// 业务列表适配器
    private List<ServiceType> list = new ArrayList<ServiceType>();// 业务列表
    private TextView tv_become;// 申请成为护士
    private DialogHelper helper;// dialog帮助类
    private int width;// 手机屏幕宽度
    private TbUser user;// 本地用户信息
    /**
     * City id sent with the service-type request, looked up from the application's city name.
     */
    private int cityId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctor_updoor);
        order = (TextView) findViewById(R.id.order);
        order.setOnClickListener(this);
        WindowManager wm = getWindowManager();
        width = wm.getDefaultDisplay().getWidth();
        helper = new DialogHelper(this, application, width);
        user = application.getLoginInfo2();
        // A null or empty city name falls back to city id 1.
        if (application.city == null || application.city.equals("")) {
            cityId = 1;
        } else {
            cityId = GenericDAO.getInstance(application).getCityId(application.city);
        }
        // Created before loadData starts the worker, which posts to this handler; only code 74 is
        // handled here, and any other code only reaches the base handler.
        requsetHandler = new MyHandler(this) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 74:
                        // The worker thread replaced list before sending the message, so the
                        // adapter shows the fetched rows.
                        adapter = new ServiceTypeAdapter(list,
                                application);
                        lv_service_type.setAdapter(adapter);
                        break;
                }
            }
        };
        // initView must run before loadData so that lv_service_type is assigned by the time the
        // handler sets its adapter.
        initView();
        loadData();
    }

    /**
     * Both outcomes post exactly one message: 74 after a successful fetch, or -1 with the
     * AppException in obj.
     */
    private void loadData() {

        new Thread() {
            public void run() {
                Message msg = new Message();
                try {
                    HashMap<String, Object> params = ApiClient
                            .getShareParams(application);
                    params.put("city_id", cityId);
                    list = (List) ApiClient.getDataList(application, params,
                            "service/service/getServiceType",
                            ServiceType.class, "getList");
                    msg.what = 74;
                } catch (AppException e) {
                    e.printStackTrace();
                    msg.what = -1;
                    msg.obj = e;
                }
                requsetHandler.sendMessage(msg);
            }

        }.start();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Re-running initView only re-finds views and re-registers listeners; the list is not
        // fetched again.
        initView();
    }

    private void initView() {
        tv_become = (TextView) findViewById(R.id.doctor_updoor_become);
        tv_become.setOnClickListener(this);
        lv_service_type = (ListView) findViewById(R.id.doctor_service_type_list);
        lv_service_type
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        Intent intent = new Intent(DoctorUpDoorActivity.this,
                                DoctorUpDoorAddressActivity.class);
                        intent.putExtra("which_page", 1);
                        // The address screen reads this back as service_type and forwards it
                        // onward only because page marker 1 is set.
                        intent.putExtra("service_type", (Serializable) list.get(position));
                        startActivity(intent);
                    }
                });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Opens the order list with isNurse 1 and closes this screen, so back does not return
            // here.
            case R.id.order:
                Intent in = new Intent(this, DoctorUpDoorListActivity.class);
                in.putExtra("isNurse", 1);
                startActivity(in);
                this.finish();
                break;
            // Each fixed service button sends its own type code, 1 to 6, with page marker 1 but no
            // service_type extra.
            case R.id.doctor_updoor_dazhen:
                Intent dazhen = new Intent(this, DoctorUpDoorAddressActivity.class);
                dazhen.putExtra("which_type", 1);
                dazhen.putExtra("which_page", 1);
                startActivity(dazhen);
                break;
            case R.id.doctor_updoor_shuye:
                Intent shuye = new Intent(this, DoctorUpDoorAddressActivity.class);
                shuye.putExtra("which_type", 2);
                shuye.putExtra("which_page", 1);
                startActivity(shuye);
                break;
            case R.id.doctor_updoor_huli:
                Intent huli = new Intent(this, DoctorUpDoorAddressActivity.class);
                huli.putExtra("which_type", 3);
                huli.putExtra("which_page", 1);
                startActivity(huli);
                break;
            case R.id.doctor_updoor_cuiru:
                Intent cuiru = new Intent(this, DoctorUpDoorAddressActivity.class);
                cuiru.putExtra("which_type", 4);
                cuiru.putExtra("which_page", 1);
                startActivity(cuiru);
                break;
            case R.id.doctor_updoor_anmo:
                Intent anmo = new Intent(this, DoctorUpDoorAddressActivity.class);
                anmo.putExtra("which_type", 5);
                anmo.putExtra("which_page", 1);
                startActivity(anmo);
                break;
            case R.id.doctor_updoor_qita:
                Intent qita = new Intent(this, DoctorUpDoorAddressActivity.class);
                qita.putExtra("which_type", 6);
                qita.putExtra("which_page", 1);
                startActivity(qita);
                break;
            case R.id.doctor_updoor_become:
                // A user with type 3 and audit flag 1 gets a notice dialog carrying the tag
                // cancle, which refresh treats as a no-op; every other user goes to DoctorInfoSet.
                if (user.getUser_type() == 3 && user.getAudit_flag() == 1)
                    helper.showTextTips("提示",
                            "您的身份是护工，不能再申请成为医生（护士）", "DoctorUpDoorActivity",
                            "cancle", "确定", "取消");
                else {
                    Intent intent = new Intent(DoctorUpDoorActivity.this,
                            DoctorInfoSet.class);
                    intent.putExtra("chich_name", 1);
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    public void init() {

    }

    @Override
    public void refresh(Object... param) {
        // param[0] must be a String; cancle does nothing and finish closes the screen.
        String tag = (String) param[0];
        if (tag.equals("cancle")) {

        } else if (tag.equals("finish")) {
            this.finish();
        }

    }

}
