/*
 * Collects and submits a doctor, nurse or health-certificate worker profile: name, age, phone,
 * sex, area, hospital, treated illness or department, service items, licence photos and front and
 * back ID card photos. onCreate works out the role from the intent extras or the logged-in user
 * and builds the views. It then either fills the area spinners at once or first fetches the saved
 * profile through LoadingActivity with request 271. Image uploads come back through refresh, which
 * records file ids in licence_img and id_card_img1/2. checkInfo validates the form in a fixed
 * order and shows a confirmation dialog keyed "set", which refresh answers by calling setInfo.
 * setInfo sends one Task through LoadingActivity, with request 200 for a new application or 65 for
 * changing an audited profile, and onActivityResult handles both outcomes.
 */
package com.solnetra.gooddoctor.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.adapter.AreaAdapter;
import com.solnetra.gooddoctor.adapter.BbsPhotoAdapter;
import com.solnetra.gooddoctor.adapter.BbsPhotoPlusAdapter;
import com.solnetra.gooddoctor.adapter.HospitalListAdapter;
import com.solnetra.gooddoctor.app.AppContext;
import com.solnetra.gooddoctor.app.AppException;
import com.solnetra.gooddoctor.db.GenericDAO;
import com.solnetra.gooddoctor.logic.BaseActivity;
import com.solnetra.gooddoctor.logic.Task;
import com.solnetra.gooddoctor.model.Area;
import com.solnetra.gooddoctor.model.Base;
import com.solnetra.gooddoctor.model.BbsPhotoBean;
import com.solnetra.gooddoctor.model.Depart;
import com.solnetra.gooddoctor.model.DoctorNurseInfo;
import com.solnetra.gooddoctor.model.Hospital;
import com.solnetra.gooddoctor.model.Ill;
import com.solnetra.gooddoctor.model.MFile;
import com.solnetra.gooddoctor.model.TbUser;
import com.solnetra.gooddoctor.net.ApiClient;
import com.solnetra.gooddoctor.util.DialogHelper;
import com.solnetra.gooddoctor.util.ImageUtils;
import com.solnetra.gooddoctor.util.StringUtils;
import com.solnetra.gooddoctor.widget.IllList;
import com.solnetra.gooddoctor.view.MyMesureGridView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Dialogs built by DialogHelper report back through refresh using string keys such as "set",
 * "tips", "save_sure", "save_cancel" and "getName", so those keys must stay identical on both
 * sides.
 */
@SuppressLint("NewApi")
public class DoctorInfoSet extends BaseActivity implements View.OnClickListener {
    /**
     * True only when doc_type is 1 or 2 in onCreate; it is not recomputed when the role radio
     * changes, and checkInfo uses it only to choose the confirmation wording.
     */
    private boolean isDoc = false;
    private ImageButton ib_back, ib_finish;
    private TextView health_id, doctor_nick_name, et_id;
    private EditText et_name, et_phone;
    private LinearLayout ll_doctor_service;
    private ImageView doctor_info_camera3, doctor_info_camera4;
    private RadioButton doctor_info_woman, doctor_info_man;
    private EditText et_age, et_desc;
    /**
     * Trimmed copies of the form fields, taken by checkInfo and read later by setInfo; licence_no
     * holds whatever text et_id shows, which is the chosen hospital name.
     */
    private String real_name, age, contact_phone, licence_no, self_desc;
    private TbUser user;
    /**
     * user_sex is 1 for the male button and 2 for the female button, set in setInfo. doc_type is 1
     * or 2 for the doctor/nurse roles and 3 for the health-certificate layout. hospital_id comes
     * from the picked or saved hospital.
     */
    private int user_sex, doc_type, hospital_id;

    private DialogHelper helper;

    private RadioGroup rg_sex, rg_become_doc;

    public DisplayImageOptions options;
    private MyMesureGridView grid_licence, grid_idcard;
    private Hospital hospital;

    private BbsPhotoBean bbsBean;
    private BbsPhotoPlusAdapter licence_adapter;
    private BbsPhotoAdapter idcard_adapter;
    /**
     * Model for the licence grid; its last entry is normally the "add picture" placeholder, so a
     * size of 1 means no licence photo yet and 6 means five photos plus the placeholder.
     */
    private List<Base> list_licence = new ArrayList<Base>();
    private List<Base> list_idcard = new ArrayList<Base>();
    /**
     * Split from the saved comma-separated file-id strings on a background thread in the 271
     * result, and read afterwards by getImageRes on the main thread.
     */
    private String[] card_imgs, licence_imgs;
    /**
     * which_name is the "chich_name" extra: 3 works without the logged-in user, 2 forces the
     * health-certificate role, 1 shows the doctor/nurse choice, and 4 only changes the result code
     * after a successful application. The three area ids are filled by getProvnceId.
     */
    private int width, city_id, country_id, which_name, province_id;
    private LinearLayout doctors_company, doctors_cure_main;
    private Spinner spinner_provinces, spinner_city, spinner_county;
    private AreaAdapter provinceAdapter = null;
    private AreaAdapter cityAdapter = null;
    private AreaAdapter countyAdapter = null;
    /**
     * refresh treats an unrecognised key as an upload result only while this is 1.
     */
    private int image_type = 1;
    /**
     * Comma-separated licence file ids; each upload appends "id," and setInfo strips the final
     * comma, so uploads a then b give "a,b," and are sent as "a,b".
     */
    private StringBuilder licence_img = new StringBuilder();
    private StringBuilder id_card_img = new StringBuilder();
    /**
     * Front and back ID card file ids; an empty string means not uploaded yet, which checkInfo
     * rejects.
     */
    private String id_card_img1 = "", id_card_img2 = "";
    /**
     * 0 in ill_id and both department ids means no selection, matching the "all illnesses" text in
     * ill_name.
     */
    private int ill_id = 0;
    private int depart_parent_id = 0;
    private int depart_id = 0;
    private TextView cure_or_depart, cure_text, zhizhao_text;
    private String depart_name = "";
    private String ill_name = "全部疾病";
    private DoctorNurseInfo info;
    /**
     * Which image slot the next upload fills: 1 licence grid, 3 ID front, 4 ID back. It is set
     * before imageChooseItem and read in refresh.
     */
    private int which_pic;
    /**
     * Service settings edited in DoctorServiceItemsActivity (request 90) or loaded from the saved
     * profile; setInfo sends them only for doc_type 1 or 2.
     */
    private String array_updoor = "";
    private String array_notupdoor = "";
    private String updoor_time = "";
    private String real_register_price = "0.0";
    private String service_area = "";
    private String guahao_price = "0";

    private int guahao_time = 0;
    /**
     * hList is the full hospital list for the current area and is replaced by background threads;
     * hos_List is the subset shown by the search list or the hospital dialog.
     */
    private List<Hospital> hList = null, hos_List = null;
    private HospitalListAdapter adaper;
    private String content;
    /**
     * Set to true by every refresh call.
     */
    private boolean isChange = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctor_info_set);
        // In mode 3 the role comes from the "which_nurse" extra (default 1) and user stays
        // unloaded, so every later use of user is placed behind a which_name == 3 test that
        // short-circuits first.
        which_name = getIntent().getExtras().getInt("chich_name", 0);
        if (which_name == 3) {
            doc_type = getIntent().getExtras().getInt("which_nurse", 1);
        } else {
            user = application.getLoginInfo2();
            doc_type = user.getUser_type();
        }
        // Only types 1 and 2 count as doctor/nurse; 0 and 3 leave isDoc false.
        if (doc_type > 0 && doc_type < 3) {
            isDoc = true;
        }
        WindowManager wm = this.getWindowManager();
        width = wm.getDefaultDisplay().getWidth();
        helper = new DialogHelper(this, application, width);
        initView();
        // Mode 3, users not yet audited (audit_flag != 1) and plain users (type 0) get an empty
        // form with default spinners. Audited doctors and nurses first fetch their saved profile,
        // and setspinner runs later from the 271 result so it can select their saved area.
        if (which_name == 3) {
            setspinner();
        } else {
            if (user.getAudit_flag() != 1 || user.getUser_type() == 0) {
                setspinner();
            } else {
                getDocNurInfo();
            }
        }
    }

    /**
     * Turns et_id into a live hospital search box that filters hList into hos_List and shows the
     * matches in hospital_name_list.
     */
    public void initEdit() {
        et_id = (EditText) findViewById(R.id.doctor_info_id);
        hospital_name_list = (ListView) findViewById(R.id.hospital_name_list);
        hos_List = new ArrayList<Hospital>();
        // EditText中文字输入改变时的监听事件
        et_id.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Single quotes are stripped from the query, and an empty query clears the shown
                // matches.
                content = s.toString();
                if (content.contains("\'")) {
                    content = content.replaceAll("\'", "");
                }
                if (content.equals("") && hos_List != null) {
                    hos_List.clear();
                    adaper.notifyDataSetChanged();
                }
                String regExp = "[\u4e00-\u9fa5]";
                Pattern p = Pattern.compile(regExp);
                p.matcher(content);

                // 当文本中有1个或一个以上的输入项，则显示出列表框。
                if (content.length() >= 1) {
                    if (hList != null) {
                        hospital_name_list.setVisibility(View.VISIBLE);
                        adaper = new HospitalListAdapter(DoctorInfoSet.this, hos_List);
                        hospital_name_list.setAdapter(adaper);
                        hos_List.clear();
                        adaper.notifyDataSetChanged();
                        for (int i = 0; i < hList.size(); i++) {
                            if (hList.get(i).getName().contains(content)) {
                                hos_List.add(hList.get(i));
                                adaper.notifyDataSetChanged();
                            }
                        }
                    }

                }
            }
        });

        // 设置ListView列表点击监听事件
        hospital_name_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int position,
                                    long arg3) {
                // Picking a match hides the list and writes that hospital's name back into et_id.
                hospital_name_list.setVisibility(View.GONE);
                // 获取所点击的列表项的内容，并且填上EditText中
                et_id.setText(hos_List.get(position).getName() + "");
            }
        });

    }
    private ListView hospital_name_list;

    /**
     * Binds every view, applies the role layout, sets the click listeners and the image grids. It
     * must run before setspinner or any refresh, because those use the fields bound here.
     */
    private void initView() {
        et_id = (TextView) findViewById(R.id.doctor_info_id);
        hos_List = new ArrayList<Hospital>();
        doctors_company = (LinearLayout) findViewById(R.id.doctors_company);
        ll_doctor_service = (LinearLayout) findViewById(R.id.doctors_service);
        health_id = (TextView) findViewById(R.id.health_id);
        et_name = (EditText) findViewById(R.id.doctor_info_name);
        et_age = (EditText) findViewById(R.id.doctor_info_age);
        et_phone = (EditText) findViewById(R.id.doctor_info_phone);
        cure_or_depart = (TextView) findViewById(R.id.cure_or_depart);
        rg_sex = (RadioGroup) findViewById(R.id.doctor_info_sex);
        rg_become_doc = (RadioGroup) findViewById(R.id.become_doctor_group);
        doctor_info_woman = (RadioButton) findViewById(R.id.doctor_info_woman);
        doctor_info_man = (RadioButton) findViewById(R.id.doctor_info_man);
        doctor_info_camera3 = (ImageView) findViewById(R.id.doctor_info_camera3);
        doctor_info_camera4 = (ImageView) findViewById(R.id.doctor_info_camera4);
        et_desc = (EditText) findViewById(R.id.doctor_info_desc);
        ib_back = (ImageButton) findViewById(R.id.doctor_info_back);
        ib_finish = (ImageButton) findViewById(R.id.doctor_info_finish);
        zhizhao_text = (TextView) findViewById(R.id.zhizhao_text);
        doctors_cure_main = (LinearLayout) findViewById(R.id.doctors_cure_main);
        cure_text = (TextView) findViewById(R.id.cure_text);
        illList = (IllList) findViewById(R.id.illList);
        doctor_nick_name = (TextView) findViewById(R.id.doctor_nick_name);

        illList.setShowAll(true);
        ImageUtils.initImageLoader(this);
        // Options for getBitmap's synchronous loads: disk caching, exact scaling and RGB_565 to
        // reduce memory for each photo.
        options = new DisplayImageOptions.Builder()
                .resetViewBeforeLoading(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true)
                .displayer(new FadeInBitmapDisplayer(300))
                .build();
        // Health-certificate layout: the hospital, service and treatment rows are hidden and
        // doc_type is forced to 3, so checkInfo does not demand a hospital and setInfo leaves out
        // the doctor fields.
        if (which_name == 2 || doc_type == 3) {
            doctors_company.setVisibility(View.GONE);
            ll_doctor_service.setVisibility(View.GONE);
            doctors_cure_main.setVisibility(View.GONE);
            zhizhao_text.setText("健康证(最多5张)");
            health_id.setText("健康证");
            doc_type = 3;
        } else {
            doctors_company.setVisibility(View.VISIBLE);
            ll_doctor_service.setVisibility(View.VISIBLE);
            doctors_cure_main.setVisibility(View.VISIBLE);
            health_id.setText("资格证件");
            zhizhao_text.setText("医生执业证(最多5张)");
        }
        // The label comes from the logged-in user's type, 2 giving the department label. onClick
        // later compares this exact text to choose the picker, so the strings here and there must
        // match.
        if (application.getLoginInfo2().getUser_type() == 2) {
            cure_or_depart.setText("科室：");
        } else {
            cure_or_depart.setText("主治：");
        }
        // Mode 1 shows the hospital and service rows and the doctor/nurse radio group again,
        // overriding the hide above.
        if (which_name == 1) {
            doctors_company.setVisibility(View.VISIBLE);
            ll_doctor_service.setVisibility(View.VISIBLE);
            rg_become_doc.setVisibility(View.VISIBLE);
            health_id.setText("资格证件");
            zhizhao_text.setText("医生执业证(最多5张)");
        } else {
            rg_become_doc.setVisibility(View.GONE);
        }


        ib_back.setOnClickListener(this);
        ib_finish.setOnClickListener(this);
        ll_doctor_service.setOnClickListener(this);
        doctor_info_camera3.setOnClickListener(this);
        doctor_info_camera4.setOnClickListener(this);
        doctors_cure_main.setOnClickListener(this);
        doctors_company.setOnClickListener(this);
        // Switching between doctor and nurse changes doc_type, the licence caption and the label,
        // and clears the previous treatment or department text.
        rg_become_doc.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.radio_become_doc) {//成为医生
                    doc_type = 1;
                    zhizhao_text.setText("医生执业证");
                    cure_or_depart.setText("主治：");
                    cure_text.setText("");
                } else if (checkedId == R.id.radio_become_nus) {//成为护士
                    doc_type = 2;
                    zhizhao_text.setText("护士执业证");
                    cure_or_depart.setText("科室：");
                    cure_text.setText("");
                }
            }
        });

        grid_licence = (MyMesureGridView) findViewById(R.id.doctor_info_license_grid);
        bbsBean = new BbsPhotoBean();
        // Starts the licence list with just the placeholder, which the user taps to add the first
        // photo.
        bbsBean.setBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.click_picture_normal));
        list_licence.add(bbsBean);
        licence_adapter = new BbsPhotoPlusAdapter(application, list_licence);
        licence_adapter.setClickAble(true);
        grid_licence.setAdapter(licence_adapter);
        grid_licence.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only editable outside the audited doctor/nurse case, the same condition
                // checkInfo and setInfo use. With 6 entries the last one is dropped instead of
                // opening the chooser. Otherwise only a tap on the last cell opens it: three
                // photos plus the placeholder give size 4, so position 3 opens the chooser.
                if (which_name == 3 || user.getAudit_flag() != 1 || (user.getUser_type() != 1 && user.getUser_type() != 2)) {
                    if (list_licence.size() >= 6) {
                        Toast.makeText(DoctorInfoSet.this, "最多上传5张图片", Toast.LENGTH_SHORT).show();
                        list_licence.remove(list_licence.size() - 1);
                        licence_adapter.notifyDataSetChanged();
                    } else if (position == list_licence.size() - 1) {
                        which_pic = 1;
                        imageChooseItem();
                    }
                }
            }
        });

        grid_idcard = (MyMesureGridView) findViewById(R.id.doctor_info_id_grid);
        idcard_adapter = new BbsPhotoAdapter(application, list_idcard);
        idcard_adapter.setClickAble(true);
        grid_idcard.setAdapter(idcard_adapter);
        // Tapping an ID grid cell asks for confirmation, then removes that entry; position is
        // final so the dialog listener can use it.
        grid_idcard.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                AlertDialog.Builder builder = new AlertDialog.Builder(DoctorInfoSet.this);
                builder.setTitle("确定删除吗？");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        list_idcard.remove(position);
                        idcard_adapter.notifyDataSetChanged();
                        dialog.dismiss();
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.show();
            }
        });
    }

    @Override
    public void init() {

    }

    @Override
    @SuppressLint("NewApi")
    public void refresh(Object... param) {
        isChange = true;
        if (param[0].equals("set")) {
            setInfo();
        } else if (param[0].equals("tips")) {
        } else if (param[0].equals("save_sure")) {
            helper.disMiss();
            checkInfo();
        } else if (param[0].equals("save_cancel")) {
            DoctorInfoSet.this.finish();
        } else if (param[0].equals("getName")) {//获取个人所在医院
            hospital = (Hospital) param[1];
            hospital_id = StringUtils.toInt(hospital.getId());
            et_id.setText(hospital.getName());
        } else if (image_type == 1) {
            if (param[0].equals("bitmap")) {
            } else {
                loadingDialog.dismiss();
                MFile file = (MFile) param[0];
                // The picture shown is protraitBitmap; the ID slots clear it after showing it.
                Bitmap bitmap = protraitBitmap;
                if (which_pic == 1) {
                    // The new photo is appended, the old placeholder (now second to last) is
                    // removed and a new placeholder is appended: [add] becomes [add, new], then
                    // [new], then [new, add]. At 6 entries, meaning five photos plus the
                    // placeholder, the placeholder is dropped and the grid is disabled.
                    bbsBean = new BbsPhotoBean();
                    bbsBean.setFile_id(file.getFile_id());
                    licence_img.append(file.getFile_id() + ",");
                    bbsBean.setBitmap(bitmap);
                    list_licence.add(bbsBean);
                    list_licence.remove(list_licence.size() - 2);
                    BbsPhotoBean bean = new BbsPhotoBean();
                    bean.setBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.click_picture_normal));
                    list_licence.add(bean);
                    if (list_licence.size() >= 6) {
                        list_licence.remove(list_licence.size() - 1);
                        grid_licence.setEnabled(false);
                        grid_licence.setFocusable(false);
                    }
                    licence_adapter.notifyDataSetChanged();
                } else if (which_pic == 3) {
                    id_card_img1 = file.getFile_id();
                    doctor_info_camera3.setBackgroundColor(Color.TRANSPARENT);
                    doctor_info_camera3.setImageBitmap(bitmap);
                    protraitBitmap = null;
                } else if (which_pic == 4) {
                    id_card_img2 = file.getFile_id();
                    doctor_info_camera4.setBackgroundColor(Color.TRANSPARENT);
                    doctor_info_camera4.setImageBitmap(bitmap);
                    protraitBitmap = null;
                }
            }
        } else if (image_type == 2) {
            if (param[0].equals("bitmap")) {
            }
        }
    }

    /**
     * 添加图片
     */
    public void AddBitmap() {
        // Appends one placeholder cell to the licence grid and redraws it.
        bbsBean = new BbsPhotoBean();
        bbsBean.setBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.click_picture_normal));
        list_licence.add(bbsBean);
        licence_adapter.notifyDataSetChanged();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back-key event is intercepted; the dialog answers "save_sure" (validate
        // and submit) or "save_cancel" (close) through refresh.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            helper.showTextTipsWhiteBg("提示", "是否提交已更改的信息？", "DoctorInfoSet", "save_sure", "save_cancel", "是", "否");
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.doctor_info_back:
                helper.showTextTipsWhiteBg("提示", "是否提交已更改的信息？", "DoctorInfoSet", "save_sure", "save_cancel", "是", "否");
                break;
            case R.id.doctor_info_finish:
                checkInfo();
                break;
            // Opens the hospital search dialog over hList; the chosen hospital returns through
            // refresh("getName"), which sets hospital_id and the name.
            case R.id.doctors_company:
                adaper = new HospitalListAdapter(application, hos_List);
                helper.showHospitalName("搜索医院名字", "DoctorInfoSet", "getName", hList, hos_List, adaper);
                break;
            case R.id.doctors_service:
                // Passes the current service settings so they can be edited; the edited values
                // return in onActivityResult case 90.
                intent = new Intent(DoctorInfoSet.this, DoctorServiceItemsActivity.class);
                intent.putExtra("updoor", array_updoor);
                intent.putExtra("notupdoor", array_notupdoor);
                intent.putExtra("price", guahao_price);
                intent.putExtra("time", guahao_time);
                intent.putExtra("updoor_time", updoor_time);
                intent.putExtra("real_register_price", real_register_price);
                intent.putExtra("service_area", service_area);
                startActivityForResult(intent, 90);
                break;
            case R.id.doctors_cure_main:
                enter_tag = "from_recommend_list";
                // The picker follows the label text: true for the department label, false for the
                // treated-illness label.
                if (cure_or_depart.getText().toString().equals("科室：")) {
                    showAllIlls(true);
                } else if (cure_or_depart.getText().toString().equals("主治：")) {
                    showAllIlls(false);
                }
                hideList(true);
                break;
            case R.id.doctor_info_camera3:
                which_pic = 3;
                imageChooseItem();
                break;
            case R.id.doctor_info_camera4:
                which_pic = 4;
                imageChooseItem();
                break;

            default:
                break;
        }
    }

    @Override
    public void illCallBack(Ill ill) {
        // The illness's department and parent department come from the local GenericDAO, and the
        // text shows the department name followed by the illness name. A null illness resets all
        // three ids to 0 and shows the "all illnesses" text.
        if (ill != null) {
            ill_id = ill.id;
            ill_name = ill.name;
            depart_id = GenericDAO.getInstance(this).getIllDepartId(ill_id);
            depart_name = GenericDAO.getInstance(this).getDepartDetail(depart_id);
            depart_parent_id = GenericDAO.getInstance(this).getIllDepartParentId(ill_id);
            cure_text.setText(depart_name + ill_name);
            Log.v("ill_id", ill_id + "");
            Log.v("depart_id", depart_id + "");
            Log.v("depart_parent_id", depart_parent_id + "");
        } else {
            ill_name = "全部疾病";
            ill_id = 0;
            depart_id = 0;
            depart_parent_id = 0;
            cure_text.setText(ill_name);
        }
        super.illCallBack(ill);
    }

    @Override
    public void departCallBack(Depart depart) {
        // Only the department ids and the text change; ill_id keeps its earlier value.
        super.departCallBack(depart);
        depart_id = depart.getId();
        depart_parent_id = depart.getParent_id();
        depart_name = depart.getName();
        cure_text.setText(depart_name);
    }

    private void checkInfo() {
        // A new helper is created so the tips below use a fresh dialog, and the form is
        // snapshotted before validation.
        helper = new DialogHelper(this, application, width);
        real_name = et_name.getText().toString().trim();
        age = et_age.getText().toString().trim();
        contact_phone = et_phone.getText().toString().trim();
        self_desc = et_desc.getText().toString().trim();
        licence_no = et_id.getText().toString().trim();
        getProvnceId();
        // Users who were not doctors or nurses get their role from the mode: mode 2 gives 3, mode
        // 1 follows the radio group and leaves doc_type as it was if neither option is checked.
        if (!isDoc) {
            if (which_name == 2) {
                doc_type = 3;
            } else if (which_name == 1) {
                if (rg_become_doc.getCheckedRadioButtonId() == R.id.radio_become_doc) {
                    doc_type = 1;
                } else if (rg_become_doc.getCheckedRadioButtonId() == R.id.radio_become_nus) {
                    doc_type = 2;
                }
            }
        }
        // The first failing check shows a tip keyed "tips" and stops. Age must lie from 18 to 70
        // inclusive: 17 is rejected, and 70 passes.
        if (real_name.length() == 0) {
            helper.showTextTips("提    示", "请填写您的姓名", "DoctorInfoSet", "tips", "确定", "取消");
        } else if (age.length() == 0) {
            helper.showTextTips("提    示", "请填写您的年龄", "DoctorInfoSet", "tips", "确定", "取消");
        } else if (Integer.parseInt(age) < 18) {
            helper.showTextTips("提    示", "您输入的年龄太小", "DoctorInfoSet", "tips", "确定", "取消");
        } else if (Integer.parseInt(age) > 70) {
            helper.showTextTips("提    示", "您输入的年龄太大", "DoctorInfoSet", "tips", "确定", "取消");
        } else if (contact_phone.length() == 0) {
            helper.showTextTips("提    示", "请填写您的电话", "DoctorInfoSet", "tips", "确定", "取消");
        } else if ((licence_no.length() == 0 && ((which_name != 2 && doc_type != 3) || which_name == 1))) {
            helper.showTextTips("提    示", "请填写您所在医疗机构的名称", "DoctorInfoSet", "tips", "确定", "取消");
        } else {
            // Audited doctors and nurses go straight to setInfo without photo checks or
            // confirmation. Everyone else needs at least one licence photo (size above 1 because
            // of the placeholder), both ID sides and a self description.
            if (which_name == 3 || user.getAudit_flag() != 1 || (user.getUser_type() != 1 && user.getUser_type() != 2)) {
                if (list_licence.size() <= 1) {
                    if ((which_name == 2 || doc_type == 3) && which_name != 1) {
                        helper.showTextTips("提    示", "请上传您的健康证件", "DoctorInfoSet", "tips", "确定", "取消");
                    } else {
                        helper.showTextTips("提    示", "请上传您的执业证图片", "DoctorInfoSet", "tips", "确定", "取消");
                    }
                } else {
                    if (id_card_img1.equals("") || id_card_img2.equals("")) {
                        helper.showTextTips("提    示", "请上传您的正反两张身份证图片", "DoctorInfoSet", "tips", "确定", "取消");
                    } else {
                        if (self_desc.length() <= 0) {
                            helper.showTextTips("提    示", "请填写自我简介", "DoctorInfoSet", "tips", "确定", "取消");
                        } else {
                            // All confirmations use the key "set", so every path ends in setInfo;
                            // only the warning text differs by role, mode and audit state.
                            if (isDoc) {
                                if (which_name == 3) {
                                    helper.showTextTips("提交个人信息", "提交后我们会尽快对您的执业资格进行审核，在审核通过前，您可以以普通用户的身份进入点点医)", "DoctorInfoSet", "set", "确定", "取消");
                                } else {
                                    if (user.getAudit_flag() == 3) {
                                        helper.showTextTips("提交个人信息", "提交后我们会尽快对您的执业资格进行审核，在审核通过前，您可以以普通用户的身份进入点点医)", "DoctorInfoSet", "set", "确定", "取消");
                                    } else {
                                        helper.showTextTips("提交个人信息", "您确定要提交新的个人信息吗？(提交后您的医生(或护士等)资格需要重新审核，在审核通过前，您只能以普通用户的身份进入点点医)", "DoctorInfoSet", "set", "确定", "取消");
                                    }
                                }
                            } else {
                                if (which_name != 3 && user.getAudit_flag() == 1) {
                                    helper.showTextTips("提交个人信息", "您确定要提交新的个人信息吗？(提交后您的护工资格需要重新审核，在审核通过前，您只能以普通用户的身份进入点点医)", "DoctorInfoSet", "set", "确定", "取消");
                                } else {
                                    if (which_name == 2) {
                                        helper.showTextTips("提交个人信息", "您确定要成为护工吗？(成为护工后您将不能再发布护工上门的服务订单)", "DoctorInfoSet", "set", "确定", "取消");
                                    } else {
                                        if (which_name == 3) {
                                            helper.showTextTips("提交个人信息", "提交后我们会尽快对您的执业资格进行审核，在审核通过前，您可以以普通用户的身份进入点点医)", "DoctorInfoSet", "set", "确定", "取消");
                                        } else {
                                            helper.showTextTips("提交个人信息", "您确定要成为医生(或护士)吗？(成为医生(或护士)后您将不能再发布医生上门的服务订单)", "DoctorInfoSet", "set", "确定", "取消");
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                setInfo();
            }
        }
    }

    private void setInfo() {
        // If no sex button is checked, user_sex keeps its previous value, 0 at first.
        if (rg_sex.getCheckedRadioButtonId() == R.id.doctor_info_man) {
            user_sex = 1;
        } else if (rg_sex.getCheckedRadioButtonId() == R.id.doctor_info_woman) {
            user_sex = 2;
        }
        // Removes the trailing comma left by the uploads before the ids are sent.
        if (licence_img.charAt(licence_img.length() - 1) == ',') {
            licence_img.deleteCharAt(licence_img.length() - 1);
        }
        Intent intent = new Intent(DoctorInfoSet.this, LoadingActivity.class);
        Bundle mBundle = new Bundle();
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("real_name", real_name);
        params.put("age", age);
        params.put("contact_phone", contact_phone);
        params.put("user_sex", user_sex);
        params.put("licence_img", licence_img.toString());
        // The two ID sides are sent as one string, "front,back".
        params.put("id_card_img", id_card_img1 + "," + id_card_img2);
        params.put("self_desc", self_desc);
        params.put("doc_type", doc_type);
        params.put("province_id", province_id);
        params.put("city_id", city_id);
        params.put("county_id", country_id);
        params.put("show_name", doctor_nick_name.getText().toString());
        params.put("service_area", service_area);
        if (licence_no.length() > 0) {
            params.put("licence_no", licence_no);
        }
        // Fields sent only for doctors and nurses. Both prices are sent only when
        // real_register_price is non-empty. depart_id carries the parent department and
        // depart_son_id the child.
        if (doc_type == 1 || doc_type == 2) {
            params.put("register_time", guahao_time);//挂号时间
            params.put("visit_service_time", updoor_time);//上门服务时间
            params.put("visit_service", array_updoor);
            params.put("unvisit_service", array_notupdoor);
            if (!real_register_price.equals("")) {
                params.put("normal_register_price", real_register_price);
                params.put("register_price", guahao_price);
            }
            params.put("cure", cure_text.getText().toString());
            params.put("hospital_id", hospital_id);
            params.put("depart_id", depart_parent_id);//父科室
            params.put("depart_son_id", depart_id);//子科室
            params.put("ill_id", ill_id);
        }
        Task task;
        // Same condition as in checkInfo: new applications post to "user/configRegisterDocNurse"
        // with request 200, and audited profiles post to "User/mofRegisterDocNurseInfo" with
        // request 65.
        if (which_name == 3 || user.getAudit_flag() != 1 || (user.getUser_type() != 1 && user.getUser_type() != 2)) {
            task = new Task(200, params, 2, "user/configRegisterDocNurse", TbUser.class, "getReset");
            mBundle.putSerializable("task", task);// 传递任务
            intent.putExtras(mBundle);
            startActivityForResult(intent, 200);
        } else {
            task = new Task(65, params, 2, "User/mofRegisterDocNurseInfo", TbUser.class, "getReset");
            mBundle.putSerializable("task", task);// 传递任务
            intent.putExtras(mBundle);
            startActivityForResult(intent, 65);
        }
    }

    /**
     * Asks LoadingActivity to fetch the saved profile for the user's type; the DoctorNurseInfo
     * result is handled in onActivityResult case 271.
     */
    public void getDocNurInfo() {
        Intent intent = new Intent(DoctorInfoSet.this, LoadingActivity.class);
        Bundle mBundle = new Bundle();
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("user_type", user.getUser_type());
        Task task = new Task(271, params, 2, "user/getRegisterDocNurseInfo", DoctorNurseInfo.class, "getBean");
        mBundle.putSerializable("task", task);// 传递任务
        intent.putExtras(mBundle);
        startActivityForResult(intent, 271);
    }

    @Override
    @SuppressLint("NewApi")
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Codes 0, 1 and 2 are image picks handed to photograph or onAlbumLib; their uploads later
        // reach refresh. For LoadingActivity requests, result 1 means success and -1 means
        // failure, with a serialized AppException under "error".
        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK) {
                    photograph(requestCode, resultCode, data);
                }
                break;
            case 0:
            case 2:
                if (data != null)
                    onAlbumLib(requestCode, resultCode, data);
                break;
            case 65:
                if (resultCode == 1) {
                    Toast.makeText(application, "个人信息修改成功", Toast.LENGTH_SHORT).show();
                    DoctorInfoSet.this.finish();
                } else if (resultCode == -1) {
                    AppException error = (AppException) data.getSerializableExtra("error");
                    error.makeToast(this);
                }
                break;
            case 200:
                if (resultCode == 1) {
                    Toast.makeText(application, "申请成功，请耐心等待审核", Toast.LENGTH_SHORT).show();
                    // After an application, mode 3 returns 2 and mode 4 returns 1 to the caller;
                    // other modes leave the result code unset.
                    if (which_name == 3) {
                        setResult(2);
                    } else if (which_name == 4) {
                        setResult(1);
                    }
                    DoctorInfoSet.this.finish();
                } else if (resultCode == -1) {
                    AppException error = (AppException) data.getSerializableExtra("error");
                    error.makeToast(this);
                }
                break;
            case 90:
                if (resultCode == 1) {
                    // Copies the edited service settings; the service area returns under the key
                    // "range".
                    array_updoor = data.getStringExtra("updoor");
                    array_notupdoor = data.getStringExtra("notupdoor");
                    real_register_price = data.getStringExtra("real_register_price");
                    updoor_time = data.getStringExtra("updoor_time");
                    service_area = data.getStringExtra("range");
                    guahao_price = data.getStringExtra("price");
                    guahao_time = data.getIntExtra("time", 0);
                }
                break;
            case 80://获取医院
                if (resultCode == 1) {
                    Toast.makeText(this, "获取医院数据成功", Toast.LENGTH_SHORT).show();
                } else if (resultCode == -1) {
                    String error = data.getStringExtra("error");
                    Toast.makeText(this, "获取医院数据失败" + error, Toast.LENGTH_SHORT).show();
                }
                break;
            case 271:
                if (resultCode == 1) {
                    info = (DoctorNurseInfo) data.getSerializableExtra("result");
                    // Service, hospital and department fields are restored only for user types 1
                    // and 2. The regular price is kept unless the server sent null or the text
                    // "null".
                    if (user.getUser_type() == 1 || user.getUser_type() == 2) {
                        guahao_price = info.getRegister_price() + "";
                        guahao_time = Integer.parseInt(info.getRegister_time());
                        array_updoor = info.getVisit_service();
                        array_notupdoor = info.getUnvisit_service();
                        cure_text.setText(info.getCure() + "");
                        service_area = info.getService_area();
                        updoor_time = info.getVisit_service_time();
                        if (info.getNormal_register_price() != null && !info.getNormal_register_price().equals("null")) {
                            real_register_price = info.getNormal_register_price();
                        }
                        hospital_id = info.getHospital_id();
                        depart_parent_id = info.getDepart_id();//父科室
                        depart_id = info.getDepart_son_id();//子科室
                        ill_id = info.getIll_id();//疾病
                    }

                    doctor_nick_name.setText(info.getShow_name() + "");
                    et_name.setText(info.getReal_name() + "");
                    et_age.setText(info.getAge() + "");
                    et_phone.setText(info.getContact_phone() + "");
                    et_id.setText(info.getLicence_no() + "");
                    et_desc.setText(info.getSelf_desc() + "");
                    // The saved ids are appended to the builders, which should still be empty here
                    // or earlier ids would be joined to them.
                    licence_img = licence_img.append(info.getLicence_img());
                    id_card_img = id_card_img.append(info.getId_card_img());
                    if (info.getUser_sex().equals("男")) {
                        doctor_info_man.setChecked(true);
                    } else if (info.getUser_sex().equals("女")) {
                        doctor_info_woman.setChecked(true);
                    }
                    // When saved ID card ids exist, the placeholder is removed from the licence
                    // list so that the saved licence photos come first; getImageRes adds it back.
                    if (id_card_img.length() > 0) {
                        list_licence.remove(list_licence.size() - 1);
                    }
                    // Runs now that info is set, so the spinners can select the saved area.
                    setspinner();
                    // Name and sex are locked for profiles that are already saved.
                    et_name.setFocusable(false);
                    et_name.setFocusableInTouchMode(false);

                    doctor_info_man.setClickable(false);
                    doctor_info_woman.setClickable(false);
                    // Downloads each saved photo synchronously off the main thread, fills both
                    // lists, then posts message 3 so the views are updated on the main thread.
                    new Thread() {//处理相关图片
                        public void run() {
                            card_imgs = info.getId_card_img().split(",");
                            licence_imgs = info.getLicence_img().split(",");
                            for (int i = 0; i < licence_imgs.length; i++) {
                                bbsBean = new BbsPhotoBean();
                                Bitmap bitmap = getBitmap(i, licence_imgs[i]);
                                bbsBean.setBitmap(bitmap);
                                list_licence.add(bbsBean);
                            }
                            for (int i = 0; i < card_imgs.length; i++) {
                                bbsBean = new BbsPhotoBean();
                                Bitmap bitmap = getBitmap(i, card_imgs[i]);
                                bbsBean.setBitmap(bitmap);
                                list_idcard.add(bbsBean);
                            }
                            Message msg = new Message();
                            msg.what = 3;
                            handler.sendMessage(msg);
                        }
                    }.start();
                } else if (resultCode == -1) {
                    AppException error = (AppException) data.getSerializableExtra("error");
                    error.makeToast(this);
                    com.umeng.socialize.utils.Log.v("error", data.getSerializableExtra("error").toString());
                }

                break;
        }
    }

    /**
     * Runs on the thread that created the activity, so getImageRes can touch the views and
     * adapters.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 3:
                    getImageRes();
                    break;
            }
        }
    };

    public void getImageRes() {
        // If any saved licence photo exists, a placeholder is appended and the grid is disabled.
        // For ID ids "f1,f2" both slots are set and locked; with a single id the back slot stays
        // hidden.
        licence_adapter.notifyDataSetChanged();
        if (list_licence.size() > 1) {
            BbsPhotoBean bean = new BbsPhotoBean();
            bean.setBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.click_picture_normal));
            list_licence.add(bean);
            licence_adapter.notifyDataSetChanged();
            grid_licence.setEnabled(false);
            grid_licence.setFocusable(false);
        }
        if (card_imgs.length >= 1) {
            id_card_img1 = card_imgs[0];
            doctor_info_camera4.setVisibility(View.INVISIBLE);
            getDisPlay(doctor_info_camera3);
            if (card_imgs.length >= 2) {
                id_card_img2 = card_imgs[1];
                getDisPlay(doctor_info_camera4);
                doctor_info_camera4.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Clears the image view's background and disables it so the slot cannot be tapped again.
     */
    public void getDisPlay(ImageView image) {
        image.setBackground(null);
        image.setEnabled(false);
    }

    /**
     * Builds the URL from AppContext.HOST and the file id with the "_full.jpg" suffix and blocks
     * until the load finishes, so it must not be called on the main thread.
     */
    public Bitmap getBitmap(int index, String fileId) {
        Bitmap bitmap = ImageLoader.getInstance().loadImageSync("http://" + AppContext.HOST + "/getimg/" + fileId + "_full.jpg", options);
        return bitmap;
    }

    private void setspinner() {
        // Province list is parent 0, type 1; cities are type 2 and counties type 3 under their
        // parent id.
        spinner_provinces = (Spinner) findViewById(R.id.spinner_provinces);
        spinner_city = (Spinner) findViewById(R.id.spinner_city);
        spinner_county = (Spinner) findViewById(R.id.spinner_county);
        ArrayList<Area> province = getAreaList(0, 1);

        provinceAdapter = new AreaAdapter(this, android.R.layout.simple_spinner_item, province);
        spinner_provinces.setAdapter(provinceAdapter);
        // With a saved location, the province is selected at position id - 1, which relies on
        // province ids 1..n being listed in order. City and county are matched by id, then the
        // hospitals of the selected county are loaded.
        if (!isNoLocation()) {
            spinner_provinces.setSelection(Integer.parseInt(info.getProvince_id()) - 1, true);
            Area firstProvince = province.get(Integer.parseInt(info.getProvince_id()) - 1);
            ArrayList<Area> city = getAreaList(firstProvince.id, 2);
            cityAdapter = new AreaAdapter(this, android.R.layout.simple_spinner_item, city);
            spinner_city.setAdapter(cityAdapter);
            for (int i = 0; i < city.size(); i++) {
                if (city.get(i).id == Integer.parseInt(info.getCity_id())) {
                    spinner_city.setSelection(i, true);
                }
            }
            ArrayList<Area> county = getAreaList(Integer.parseInt(info.getCity_id()), 3);
            countyAdapter = new AreaAdapter(this, android.R.layout.simple_spinner_item, county);
            spinner_county.setAdapter(countyAdapter);
            for (int i = 0; i < county.size(); i++) {
                if (county.get(i).id == Integer.parseInt(info.getCounty_id())) {
                    spinner_county.setSelection(i, true);
                }
            }
            getHospitalList(((Area) spinner_county.getSelectedItem()).id);
        } else {
            // Without a saved location, the first province, city and county are chosen and
            // hospitals are loaded for area_id 1.
            spinner_provinces.setSelection(0, true);
            Area firstProvince = province.get(0);
            ArrayList<Area> city = getAreaList(firstProvince.id, 2);
            cityAdapter = new AreaAdapter(this, android.R.layout.simple_spinner_item, city);
            spinner_city.setAdapter(cityAdapter);
            spinner_city.setSelection(0, true);

            Area firstCity = city.get(0);
            ArrayList<Area> county = getAreaList(firstCity.id, 3);
            countyAdapter = new AreaAdapter(this, android.R.layout.simple_spinner_item, county);
            spinner_county.setAdapter(countyAdapter);
            spinner_county.setSelection(0, true);

            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("area_id", 1);
            new Thread(new Runnable() {

                @Override
                public void run() {
                    try {
                        hList = (List) ApiClient.getDataList(application, params, "system/getHospitalList", Hospital.class, "transList");
                    } catch (AppException e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }

        // Province change reloads its cities and the first city's counties, selecting the first of
        // each.
        AdapterView.OnItemSelectedListener plis = new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {
                Area lProvince = provinceAdapter.getItem(position);
                ArrayList<Area> city = getAreaList(lProvince.id, 2);
                cityAdapter = new AreaAdapter(DoctorInfoSet.this, android.R.layout.simple_spinner_item, city);
                spinner_city.setAdapter(cityAdapter);
                spinner_city.setSelection(0, true);

                Area firstCity = city.get(0);
                ArrayList<Area> county = getAreaList(firstCity.id, 3);
                countyAdapter = new AreaAdapter(DoctorInfoSet.this, android.R.layout.simple_spinner_item, county);
                spinner_county.setAdapter(countyAdapter);
                spinner_county.setSelection(0, true);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        };
        spinner_provinces.setOnItemSelectedListener(plis);
        // City change reloads its counties and the hospitals of the first county.
        AdapterView.OnItemSelectedListener cityLsner = new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {
                Area lCity = cityAdapter.getItem(position);
                ArrayList<Area> county = getAreaList(lCity.id, 3);
                countyAdapter = new AreaAdapter(DoctorInfoSet.this, android.R.layout.simple_spinner_item, county);
                spinner_county.setAdapter(countyAdapter);
                spinner_county.setSelection(0, true);
                getHospitalList(county.get(0).id);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        };
        spinner_city.setOnItemSelectedListener(cityLsner);
        // County change reloads the hospital list for that county.
        AdapterView.OnItemSelectedListener countryLsner = new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                Area depart = countyAdapter.getItem(arg2);
                getHospitalList(depart.id);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        };
        spinner_county.setOnItemSelectedListener(countryLsner);
    }

    /**
     * Replaces hList from a background thread. On AppException the error is only printed and hList
     * keeps its previous value.
     */
    public void getHospitalList(int areaId) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("area_id", areaId);
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    hList = (List) ApiClient.getDataList(application, params, "system/getHospitalList", Hospital.class, "transList");
                } catch (AppException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Reads areas of one level under a parent from the local database through GenericDAO.
     */
    private ArrayList<Area> getAreaList(int parent_id, int area_type) {
        ArrayList<Area> list = (ArrayList<Area>) GenericDAO.getInstance(this).getAreaList(parent_id, area_type);
        com.umeng.socialize.utils.Log.d("tag", "category list is null ??" + list);
        return list;
    }

    /**
     * Copies the spinner selections into the id fields used by setInfo; a null selection leaves
     * the previous id unchanged.
     */
    private void getProvnceId() {
        Area selCounty = (Area) spinner_county.getSelectedItem();
        if (selCounty != null) {
            country_id = selCounty.id;
        }
        Area selPrinnce = (Area) spinner_provinces.getSelectedItem();
        if (selPrinnce != null) {
            province_id = selPrinnce.id;
        }
        Area selCity = (Area) spinner_city.getSelectedItem();
        if (selCity != null) {
            city_id = selCity.id;
        }
    }

    /**
     * True when no profile has been loaded or its saved province or city id is 0; setspinner then
     * falls back to the default area.
     */
    private boolean isNoLocation() {
        return (info == null
                || Integer.parseInt(info
                .getProvince_id()) == 0 || Integer
                .parseInt(info.getCity_id()) == 0);
    }
}
