/*
 * Collects a care company's registration details, its province, city and county from three linked
 * spinners, and up to five storefront and five licence photos, then submits them to the server on
 * a background thread. Taps on the photo views start an image pick, and refresh receives each
 * uploaded file and appends it to the matching list; refresh also receives the chosen service time
 * and the answer to the submit prompt. checkInfo validates the form, joins the photo file ids into
 * comma lists, reads the spinner ids and calls setInfo. For an already audited company user,
 * getInfo first loads the saved record, and initData fills the form with it and locks the photo
 * pickers. Both network threads report back through requsetHandler, which closes the loading
 * dialog and then shows an error, fills the form or finishes with a result code.
 */
package com.solnetra.gooddoctor.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.adapter.AreaAdapter;
import com.solnetra.gooddoctor.adapter.BbsPhotoAdapter2;
import com.solnetra.gooddoctor.adapter.BbsPhotoAdapter3;
import com.solnetra.gooddoctor.app.AppException;
import com.solnetra.gooddoctor.db.GenericDAO;
import com.solnetra.gooddoctor.logic.BaseActivity;
import com.solnetra.gooddoctor.model.Area;
import com.solnetra.gooddoctor.model.BbsPhotoBean;
import com.solnetra.gooddoctor.model.DoctorNurseInfo;
import com.solnetra.gooddoctor.model.MFile;
import com.solnetra.gooddoctor.model.TbUser;
import com.solnetra.gooddoctor.net.ApiClient;
import com.solnetra.gooddoctor.util.DialogHelper;
import com.solnetra.gooddoctor.util.StringUtils;
import com.solnetra.gooddoctor.view.MyMesureGridView;
import com.umeng.socialize.utils.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Handles its own view clicks through onClick and takes refresh callbacks that are either keyed by
 * a string or carry an uploaded MFile.
 */
public class HugongRegisterActivity extends BaseActivity implements
		View.OnClickListener {

	private EditText et_company_name, et_linkman, et_phone, et_tel, et_range,
			et_info;
	private ImageView iv_store_img, iv_store_camera, iv_license_img,
			iv_license_camera;
	private MyMesureGridView gv_store, gv_license;
	/**
	 * Photos for the storefront grid; each bean carries a server file id, plus a bitmap when it
	 * was added on this screen. onClick refuses new picks once a list holds five.
	 */
	private List<BbsPhotoBean> list_store = new ArrayList<BbsPhotoBean>();
	private List<BbsPhotoBean> list_license = new ArrayList<BbsPhotoBean>();
	/**
	 * Adapters for the editable grids; initData swaps in adapter_store1 and adapter_license1 over
	 * the same lists when a saved record is shown.
	 */
	private BbsPhotoAdapter2 adapter_store, adapter_license;

	private BbsPhotoAdapter3 adapter_store1, adapter_license1;
	private DialogHelper helper;
	private TextView tv_time, tv_btn;
	private int width;
	private int image_type = 0;// 1 店面照片 2公司执照

	/**
	 * Comma-joined file ids rebuilt by checkInfo on every submit; store ids are sent as
	 * id_card_img and licence ids as licence_img.
	 */
	private StringBuilder sb_store, sb_license;
	/**
	 * Read from the intent extra "chich_name"; 3 skips loading the login user and always uses the
	 * first-registration endpoint, and on success 3 returns result code 2 while 4 returns 1.
	 */
	private int which_name;
	private String result;
	/**
	 * County id, copied from the county spinner by getProvnceId just before submit.
	 */
	private int country_id;

	private DoctorNurseInfo info;
	private TbUser user;

	private AreaAdapter provinceAdapter = null;
	private AreaAdapter cityAdapter = null;
	private AreaAdapter countyAdapter = null;
	private Spinner spinner_provinces, spinner_city, spinner_county;
	/**
	 * Area ids of the chosen province and city; seeded from the application's location, then from
	 * the saved record, and finally overwritten from the spinners before submit. Zero means
	 * unknown and makes setspinner fall back to the first entries.
	 */
	private int province_id = 0;
	private int city_id = 0;
	/**
	 * Province position whose cities are currently loaded; lets the province listener ignore a
	 * callback for the position already shown, such as the one fired when the listener is first
	 * attached.
	 */
	private int loaded_province_pos = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hugong_register);
		// The ids are looked up only when the application has a city name; otherwise both stay 0.
		if (!application.city.equals("")) {
			city_id = GenericDAO.getInstance(this).getCityId(
					application.city);
			province_id = GenericDAO.getInstance(this).getProvinceID(
					application.mProvince);
		}
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		width = dm.widthPixels;
		helper = new DialogHelper(this, application, width);
		// getExtras must be non-null, so the starting intent has to carry extras.
		which_name = getIntent().getExtras().getInt("chich_name", 0);
		initHandler();
		initView();
		setspinner();
		// user is assigned only here, so every later read of user sits behind the same which_name
		// != 3 test.
		if (which_name != 3) {
			user = application.getLoginInfo2();
			// Audit flag 1 with user type 3 means the existing company record is fetched and shown
			// instead of a blank form.
			if (user.getAudit_flag() == 1 && user.getUser_type() == 3) {
				getInfo();
			}
		}
	}

	private void initHandler() {
		// Receives results from getInfo and setInfo; the loading dialog is closed first for every
		// message.
		requsetHandler = new MyHandler(this) {
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				if (loadingDialog2 != null) {
					loadingDialog2.dismiss();
				}
				switch (msg.what) {
				case -1:
					((AppException) msg.obj).makeToast(application);
					break;
				case 200:
					Toast.makeText(application, "申请成功，请耐心等待审核",
							Toast.LENGTH_SHORT).show();
					// Any other which_name finishes without setting a result.
					switch (which_name) {
					case 3:
						setResult(2);
						break;
					case 4:
						setResult(1);
						break;
					}
					finish();
					break;
				// 67 is posted by getInfo once info has been filled.
				case 67:
					initData();
					break;
				}
			};
		};
	}

	private void initView() {
		et_company_name = (EditText) findViewById(R.id.hugong_register_company_name);
		et_linkman = (EditText) findViewById(R.id.hugong_register_linkman);
		et_phone = (EditText) findViewById(R.id.hugong_register_phone);
		et_tel = (EditText) findViewById(R.id.hugong_register_tel);
		tv_time = (TextView) findViewById(R.id.hugong_register_time);
		et_range = (EditText) findViewById(R.id.hugong_register_range);
		et_info = (EditText) findViewById(R.id.hugong_register_info);
		iv_store_img = (ImageView) findViewById(R.id.hugong_register_store_img);
		iv_store_camera = (ImageView) findViewById(R.id.hugong_register_store_camera);
		iv_license_img = (ImageView) findViewById(R.id.hugong_register_license_img);
		iv_license_camera = (ImageView) findViewById(R.id.hugong_register_license_camera);
		gv_store = (MyMesureGridView) findViewById(R.id.hugong_register_store_grid);
		gv_license = (MyMesureGridView) findViewById(R.id.hugong_register_license_grid);
		tv_btn = (TextView) findViewById(R.id.hugong_register_btn);
		tv_time.setOnClickListener(this);
		iv_store_img.setOnClickListener(this);
		iv_store_camera.setOnClickListener(this);
		iv_license_img.setOnClickListener(this);
		iv_license_camera.setOnClickListener(this);
		tv_btn.setOnClickListener(this);
		// The grids show the picked-photo lists directly, so adding a bean and calling
		// notifyDataSetChanged in refresh updates them.
		adapter_store = new BbsPhotoAdapter2(list_store, application, gv_store);
		gv_store.setAdapter(adapter_store);
		adapter_license = new BbsPhotoAdapter2(list_license, application,
				gv_license);
		gv_license.setAdapter(adapter_license);

		sb_store = new StringBuilder();
		sb_license = new StringBuilder();
	}

	/**
	 * Checks the fields in a fixed order and stops at the first failure, showing one toast and
	 * moving focus there; setFocusable is called first so that even the time TextView can take
	 * focus. Only when every field passes are the photo ids joined, the area ids read and setInfo
	 * started.
	 */
	private void checkInfo() {
		if (et_company_name.getText().toString().trim().equals("")) {
			Toast.makeText(this, "请输入公司名称", Toast.LENGTH_SHORT).show();
			et_company_name.setFocusable(true);
			et_company_name.setFocusableInTouchMode(true);
			et_company_name.requestFocus();
		} else if (et_linkman.getText().toString().trim().equals("")) {
			Toast.makeText(this, "请输入联系人姓名", Toast.LENGTH_SHORT).show();
			et_linkman.setFocusable(true);
			et_linkman.setFocusableInTouchMode(true);
			et_linkman.requestFocus();
		} else if (!StringUtils.isMobileNumber(et_phone.getText().toString()
				.trim())) {
			Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT)
					.show();
			et_phone.setFocusable(true);
			et_phone.setFocusableInTouchMode(true);
			et_phone.requestFocus();

		} else if (et_tel.getText().toString().trim().equals("")) {
			Toast.makeText(this, "请输入座机号码", Toast.LENGTH_SHORT).show();
			et_tel.setFocusable(true);
			et_tel.setFocusableInTouchMode(true);
			et_tel.requestFocus();
		} else if (tv_time.getText().toString().trim().equals("")) {
			Toast.makeText(this, "请选择服务时间", Toast.LENGTH_SHORT).show();
			tv_time.setFocusable(true);
			tv_time.setFocusableInTouchMode(true);
			tv_time.requestFocus();
		} else if (et_range.getText().toString().trim().equals("")) {
			Toast.makeText(this, "请输入服务范围", Toast.LENGTH_SHORT).show();
			et_range.setFocusable(true);
			et_range.setFocusableInTouchMode(true);
			et_range.requestFocus();
		} else if (et_info.getText().toString().trim().equals("")) {
			Toast.makeText(this, "请输入公司简介", Toast.LENGTH_SHORT).show();
			et_info.setFocusable(true);
			et_info.setFocusableInTouchMode(true);
			et_info.requestFocus();
		} else {
			// Rebuilds the id list from scratch, e.g. ids 12 and 15 give "12,15" once the trailing
			// comma is dropped; an empty list leaves it empty and blocks the submit.
			if (sb_store.length() > 0) {
				sb_store.delete(0, sb_store.length());
			}
			for (int i = 0; i < list_store.size(); i++) {
				sb_store.append(list_store.get(i).getFile_id() + ",");
			}
			if (sb_store.length() > 0) {
				sb_store.deleteCharAt(sb_store.length() - 1);
			}
			if (sb_store.length() == 0) {
				Toast.makeText(this, "请上传实体店面照片", Toast.LENGTH_SHORT)
						.show();
				return;
			}

			if (sb_license.length() > 0) {
				sb_license.delete(0, sb_license.length());
			}
			for (int i = 0; i < list_license.size(); i++) {
				sb_license.append(list_license.get(i).getFile_id() + ",");
			}
			if (sb_license.length() > 0) {
				sb_license.deleteCharAt(sb_license.length() - 1);
			}
			if (sb_license.length() == 0) {
				Toast.makeText(this, "请上传公司营业执照图片", Toast.LENGTH_SHORT)
						.show();
				return;
			}
			// Area ids are read from the spinners only now, so they match what the user sees at
			// submit time.
			getProvnceId();

			setInfo();
		}
	}

	/**
	 * Runs from the handler after getInfo; info must be non-null here.
	 */
	private void initData() {
		et_company_name.setText(info.getShow_name());
		et_linkman.setText(info.getReal_name());
		et_phone.setText(info.getContact_phone());
		et_tel.setText(info.getLand_tel());
		tv_time.setText(info.getVisit_service_time());
		et_range.setText(info.getService_area());
		et_info.setText(info.getSelf_desc());

		// Saved ids arrive as strings and must parse as decimal integers; rerunning setspinner
		// with info set selects the saved province and city when both are nonzero.
		province_id = Integer.parseInt(info.getProvince_id());
		city_id = Integer.parseInt(info.getCity_id());
		setspinner();
		
		// Saved photos are comma-separated file ids; each becomes a bean without a bitmap, shown
		// through BbsPhotoAdapter3 instead of the editable adapter.
		if (info.getId_card_img() != null
				&& !info.getId_card_img().equals("")) {
			String[] store = info.getId_card_img().split(",");
			list_store.clear();
			for (int i = 0; i < store.length; i++) {
				BbsPhotoBean bean = new BbsPhotoBean();
				bean.setFile_id(store[i]);
				list_store.add(bean);
			}
			adapter_store1 = new BbsPhotoAdapter3(application, list_store);
			gv_store.setAdapter(adapter_store1);
		}

		if (info.getLicence_img() != null
				&& !info.getLicence_img().equals("")) {
			String[] license = info.getLicence_img().split(",");
			list_license.clear();
			for (int i = 0; i < license.length; i++) {
				BbsPhotoBean bean = new BbsPhotoBean();
				bean.setFile_id(license[i]);
				list_license.add(bean);
			}
			adapter_license1 = new BbsPhotoAdapter3(application, list_license);
			gv_license.setAdapter(adapter_license1);
		}

		// Locks both photo pickers so the loaded lists are not extended from this screen.
		iv_store_img.setClickable(false);
		iv_store_camera.setClickable(false);
		iv_license_img.setClickable(false);
		iv_license_camera.setClickable(false);
	}

	/**
	 * Sends the form on a new thread and reports 200 or -1 to requsetHandler; the area ids and
	 * joined photo ids must already have been set by checkInfo.
	 */
	private void setInfo() {
		showLoadingDialog2();
		new Thread() {
			public void run() {
				Message msg = new Message();
				try {
					HashMap<String, Object> params = ApiClient
							.getShareParams(application);
					params.put("show_name", et_company_name.getText()
							.toString().trim());
					params.put("real_name", et_linkman.getText().toString()
							.trim());
					params.put("contact_phone", et_phone.getText().toString()
							.trim());
					params.put("land_tel", et_tel.getText().toString().trim());
					params.put("visit_service_time", tv_time.getText()
							.toString().trim());
					params.put("service_area", et_range.getText().toString()
							.trim());
					params.put("self_desc", et_info.getText().toString().trim());
					params.put("licence_img", sb_license.toString());
					params.put("id_card_img", sb_store.toString());
					params.put("province_id", province_id);
					params.put("city_id", city_id);
					params.put("county_id", country_id);
					// doc_type and car_company are sent as fixed values on every submit.
					params.put("doc_type", 3);
					params.put("car_company", 1);
					// Same condition as the prompt in onClick: an audited user resubmits through
					// the modify endpoint, and everyone else goes through the first-registration
					// endpoint.
					if (which_name != 3
							&& user.getAudit_flag() == 1) {
						result = ApiClient.requestStringData(application,
								params, "User/mofRegisterDocNurseInfo",
								TbUser.class, "getReset");
					} else {
						result = ApiClient.requestStringData(application,
								params, "user/configRegisterDocNurse",
								TbUser.class, "getReset"); // 网络访问
					}
					msg.what = 200;
				} catch (AppException e) {
					e.printStackTrace();
					msg.what = -1;
					msg.obj = e;
				}
				requsetHandler.sendMessage(msg);
			};
		}.start();
	};

	/**
	 * Fetches the saved record for user type 3 into info on a new thread, then posts 67 so
	 * initData runs from the handler, or -1 with the exception.
	 */
	private void getInfo() {
		showLoadingDialog2();
		new Thread() {
			@Override
			public void run() {
				Message msg = new Message();
				try {
					HashMap<String, Object> params = new HashMap<String, Object>();
					params.put("user_type", 3);
					info = (DoctorNurseInfo) ApiClient.requestBeanData(application, params,
							"user/getRegisterDocNurseInfo",
							DoctorNurseInfo.class, "getBean"); // 网络访问
					msg.what = 67;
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
	public void init() {

	}

	/**
	 * Dispatches on param[0]: "save" submits, "time" sets the service time, and any other value is
	 * taken to be an uploaded MFile.
	 */
	@Override
	public void refresh(Object... param) {
		if (param[0].equals("bitmap")) {

		} else if (param[0].equals("save")) {// 提交申请
			checkInfo();
		} else if (param[0].equals("time")) { // 时间
			String hour_start = (String) param[1];
			String minute_start = (String) param[2];
			String hour_end = (String) param[3];
			String minute_end = (String) param[4];
			// Each part is padded to two digits, e.g. 8, 0, 17, 30 gives "08:00-17:30".
			if (hour_start.length() == 1) {
				hour_start = "0" + hour_start;
			}
			if (minute_start.length() == 1) {
				minute_start = "0" + minute_start;
			}
			if (hour_end.length() == 1) {
				hour_end = "0" + hour_end;
			}
			if (minute_end.length() == 1) {
				minute_end = "0" + minute_end;
			}
			tv_time.setText(hour_start + ":" + minute_start + "-" + hour_end
					+ ":" + minute_end);
		} else {
			// The uploaded file is paired with protraitBitmap, which is then cleared so it is not
			// reused for a later upload; image_type from the last tap picks the list.
			loadingDialog.dismiss();
			MFile file = (MFile) param[0];
			Bitmap bitmap = protraitBitmap;
			protraitBitmap = null;

			BbsPhotoBean bean = new BbsPhotoBean();
			bean.setFile_id(file.getFile_id());
			bean.setBitmap(bitmap);
			switch (image_type) {
			case 1:
				list_store.add(bean);
				adapter_store.notifyDataSetChanged();
				break;

			case 2:
				list_license.add(bean);
				adapter_license.notifyDataSetChanged();
				break;
			}
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.hugong_register_time: // 服务时间
			helper.showHourBucket("time");
			break;
		// The img views call imageChoose(0) and the camera views imageChoose(1); image_type is set
		// before the pick so refresh knows which list receives the upload.
		case R.id.hugong_register_store_img:
			keyhint(getWindow().peekDecorView());
			if (list_store.size() >= 5) {
				Toast.makeText(application, "店面图片最多上传为5张",
						Toast.LENGTH_SHORT).show();
				return;
			}
			image_type = 1;
			imageChoose(0);
			break;
		case R.id.hugong_register_store_camera:
			if (list_store.size() >= 5) {
				Toast.makeText(application, "图片最多上传为5张", Toast.LENGTH_SHORT)
						.show();
				return;
			}
			image_type = 1;
			imageChoose(1);
			break;
		case R.id.hugong_register_license_img:
			keyhint(getWindow().peekDecorView());
			if (list_license.size() >= 5) {
				Toast.makeText(application, "店面图片最多上传为5张",
						Toast.LENGTH_SHORT).show();
				return;
			}
			image_type = 2;
			imageChoose(0);
			break;
		case R.id.hugong_register_license_camera:
			if (list_license.size() >= 5) {
				Toast.makeText(application, "图片最多上传为5张", Toast.LENGTH_SHORT)
						.show();
				return;
			}
			image_type = 2;
			imageChoose(1);
			break;
		// Submit always goes through a confirmation prompt keyed "save", the key refresh answers
		// by calling checkInfo; the short-circuit keeps user from being read when which_name is 3.
		case R.id.hugong_register_btn:
			if (which_name != 3
					&& user.getAudit_flag() == 1) {
				helper.showTextTips("提示", "您确定要重新提交注册信息吗？",
						"HugongRegisterActivity", "save", "确定", "取消");
			} else {
				helper.showTextTips("提示","提交申请将同意点点医平台针对每单收取20%的平台服务费", "HugongRegisterActivity",
						"save", "确定", "取消");
			}
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// requestCode 1 is treated as a camera result and is only processed on RESULT_OK.
		// Codes 0 and 2 are treated as album picks and need non-null data.
		case 1:
			if (resultCode == RESULT_OK)
				photograph(requestCode, resultCode, data);
			break;
		case 0:
		case 2:
			if (data != null)
				onAlbumLib(requestCode, resultCode, data);
			break;
		}
	}

	/**
	 * Binds the three spinners, fills provinces (parent 0, type 1), then cities (type 2) and
	 * counties (type 3) for the current choice, and attaches listeners that rebuild the lower
	 * lists when a higher one changes. Called from onCreate and again from initData.
	 */
	private void setspinner() {

		spinner_provinces = (Spinner) findViewById(R.id.spinner_provinces);
		spinner_city = (Spinner) findViewById(R.id.spinner_city);
		spinner_county = (Spinner) findViewById(R.id.spinner_county);

		// Spinner所需要的数据源经常是一些数组或集合，所以Spinner需要一个将源数据封装并且显示在Spinner上的适配器。
		// 为Spinner添加适配器
		ArrayList<Area> province = getAreaList(0, 1);
		provinceAdapter = new AreaAdapter(this,
				android.R.layout.simple_spinner_item, province);
		spinner_provinces.setAdapter(provinceAdapter);

		// On the call from onCreate info is still null, so this branch is taken; the first
		// province, its first city and that city's first county are selected, which needs each
		// list to be non-empty.
		if (isNoLocation()) {
			// 默认选中第一个省份及其第一个城市和地区
			spinner_provinces.setSelection(0, true);
			Area firstProvince = province.get(0);
			ArrayList<Area> city = getAreaList(firstProvince.id, 2);
			cityAdapter = new AreaAdapter(this,
					android.R.layout.simple_spinner_item, city);
			spinner_city.setAdapter(cityAdapter);
			spinner_city.setSelection(0, true);
			Area firstCity = city.get(0);
			ArrayList<Area> county = getAreaList(firstCity.id, 3);
			countyAdapter = new AreaAdapter(this,
					android.R.layout.simple_spinner_item, county);
			spinner_county.setAdapter(countyAdapter);
			spinner_county.setSelection(0, true);
		} else {
			// Relies on a province's list position being its id minus one, e.g. id 5 selects
			// position 4. The city is matched by id, and if none matches no selection call is
			// made.
			spinner_provinces.setSelection(province_id - 1, true);
			Area firstProvince = province.get(province_id - 1);

			ArrayList<Area> city = getAreaList(firstProvince.id, 2);
			cityAdapter = new AreaAdapter(this,
					android.R.layout.simple_spinner_item, city);
			spinner_city.setAdapter(cityAdapter);
			for (int i = 0; i < city.size(); i++) {
				if (city.get(i).id == city_id) {
					spinner_city.setSelection(i, true);
				}
			}
			// Counties are loaded from city_id directly, and the first one is selected.
			ArrayList<Area> county = getAreaList(city_id, 3);
			countyAdapter = new AreaAdapter(this,
					android.R.layout.simple_spinner_item, county);
			spinner_county.setAdapter(countyAdapter);
			spinner_county.setSelection(0, true);
		}
		AdapterView.OnItemSelectedListener plis = new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				if (position == loaded_province_pos) {
					return;
				}
				loaded_province_pos = position;
				Area lProvince = provinceAdapter.getItem(position);
				ArrayList<Area> city = getAreaList(lProvince.id, 2);
				cityAdapter = new AreaAdapter(HugongRegisterActivity.this,
						android.R.layout.simple_spinner_item, city);
				spinner_city.setAdapter(cityAdapter);
				spinner_city.setSelection(0, true);
				Area firstCity = city.get(0);
				ArrayList<Area> county = getAreaList(firstCity.id, 3);
				countyAdapter = new AreaAdapter(HugongRegisterActivity.this,
						android.R.layout.simple_spinner_item, county);
				spinner_county.setAdapter(countyAdapter);
				spinner_county.setSelection(0, true);

			}

			public void onNothingSelected(AdapterView<?> arg0) {
			}
		};
		// Recording the current position before attaching the listener makes its first callback a
		// no-op, so the city chosen above is not replaced by the first city.
		loaded_province_pos = spinner_provinces.getSelectedItemPosition();
		spinner_provinces.setOnItemSelectedListener(plis);

		// Unlike the province listener this one has no guard, so every callback, the first
		// included, reloads the counties of the selected city and picks the first one again.
		AdapterView.OnItemSelectedListener cityLsner = new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				Area lCity = cityAdapter.getItem(position);
				ArrayList<Area> county = getAreaList(lCity.id, 3);
				countyAdapter = new AreaAdapter(HugongRegisterActivity.this,
						android.R.layout.simple_spinner_item, county);
				spinner_county.setAdapter(countyAdapter);
				spinner_county.setSelection(0, true);
			}

			public void onNothingSelected(AdapterView<?> arg0) {
			}
		};
		spinner_city.setOnItemSelectedListener(cityLsner);

		// The county choice is not stored here; getProvnceId reads the selected county at submit
		// time.
		AdapterView.OnItemSelectedListener countryLsner = new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				Area lCountry = countyAdapter.getItem(arg2);

			}

			public void onNothingSelected(AdapterView<?> arg0) {
			}
		};
		spinner_county.setOnItemSelectedListener(countryLsner);
	}

	/**
	 * Loads the child areas of parent_id at the given level from the local database; the result is
	 * cast to ArrayList, so the DAO must return one.
	 */
	private ArrayList<Area> getAreaList(int parent_id, int area_type) {
		ArrayList<Area> list = (ArrayList<Area>) GenericDAO.getInstance(this).getAreaList(
				parent_id, area_type);
		Log.d("tag", "category list is null ??"
				+ list);
		return list;
	}

	/**
	 * Copies the ids of the selected county, province and city into the fields setInfo sends; a
	 * spinner with no selection leaves its field unchanged.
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
	 * True when there is no saved record or either id is 0, which tells setspinner to use the
	 * first entries.
	 */
	private boolean isNoLocation() {
		if (info == null || province_id == 0 || city_id == 0) {
			return true;
		}
		return false;
	}
}
