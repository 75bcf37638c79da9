/*
 * Collects the last registration step for a professional: real name, sex, a province/city/county
 * choice from the local area table, a licence number, and two photo sets (exactly two id-card
 * pictures and one to five licence pictures). Photo buttons start the inherited picker, camera or
 * crop flow, whose results return in onActivityResult under request codes 0, 1 and 2. refresh then
 * receives an MFile and appends its file id, paired with protraitBitmap, to the list chosen by
 * fileType. register validates the form, builds the request from the form and the launching
 * intent's extras, and hands a Task to LoadingActivity under request code 10. That result either
 * stores the login and opens MainActivity or shows the returned error.
 */
package com.solnetra.gooddoctor.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.adapter.AreaAdapter;
import com.solnetra.gooddoctor.adapter.BbsPhotoAdapter;
import com.solnetra.gooddoctor.app.AppException;
import com.solnetra.gooddoctor.db.GenericDAO;
import com.solnetra.gooddoctor.logic.BaseActivity;
import com.solnetra.gooddoctor.logic.Task;
import com.solnetra.gooddoctor.model.Area;
import com.solnetra.gooddoctor.model.Base;
import com.solnetra.gooddoctor.model.BbsPhotoBean;
import com.solnetra.gooddoctor.model.MFile;
import com.solnetra.gooddoctor.model.TbUser;
import com.solnetra.gooddoctor.net.ApiClient;
import com.solnetra.gooddoctor.widget.LoadingDialog;
import com.solnetra.gooddoctor.view.MyMesureGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RegisterThirdActivity extends BaseActivity implements
		View.OnClickListener {
	private EditText gooddoctor_name_doctor;
	private RadioGroup radio_sex;
	private Spinner spinner_provinces, spinner_city, spinner_county;
	private Button register_btn, yingye_btn, identity_btn;
	private AreaAdapter provinceAdapter = null;
	private AreaAdapter cityAdapter = null;
	private AreaAdapter countyAdapter = null;
	/**
	 * Filled by getProvnceId just before register builds its request; each stays 0 until its
	 * spinner has a selection.
	 */
	private int province_id, city_id, country_id;
	/**
	 * Each holds only the file id of the latest upload of its kind; register sends the ids kept in
	 * list_idcard and list_licence instead.
	 */
	private String file_id_indenty = "", file_id_yingye = "";
	private MyMesureGridView grid_licence, grid_idcard;
	/**
	 * Set by onClick and read in refresh to route the next MFile: 1 appends to list_idcard, 2 to
	 * list_licence.
	 */
	private int fileType = 1;
	private ImageView photo_identity, photo_yingye;
	private EditText zhengjian_bianhao;
	private LinearLayout ll_jigou;
	private TextView tv_zheng;

	private BbsPhotoBean bbsBean;
	private BbsPhotoAdapter licence_adapter, idcard_adapter;
	private String pssword = "";
	/**
	 * Both lists back their grid adapters directly, so every add or remove must be followed by
	 * notifyDataSetChanged on the matching adapter.
	 */
	private List<Base> list_licence = new ArrayList<Base>();
	private List<Base> list_idcard = new ArrayList<Base>();
	private String telNo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.gooddoctor_register_third);

		loading = new LoadingDialog(this);

		register_btn = (Button) findViewById(R.id.register_btn);
		yingye_btn = (Button) findViewById(R.id.yingye_btn);
		identity_btn = (Button) findViewById(R.id.identity_btn);
		photo_identity = (ImageView) findViewById(R.id.photo_identity);
		photo_yingye = (ImageView) findViewById(R.id.photo_yingye);
		gooddoctor_name_doctor = (EditText) findViewById(R.id.gooddoctor_name_doctor);
		ll_jigou = (LinearLayout) findViewById(R.id.register_jigou);
		tv_zheng = (TextView) findViewById(R.id.register_zheng);
		// getIntExtra defaults to 1, so a missing extra is handled as the first case; value 3 also
		// hides ll_jigou and relabels tv_zheng.
		int which_nurse = getIntent().getIntExtra("which_nurse", 1);
		if (which_nurse == 1) {
			gooddoctor_name_doctor.setHint("请输入医生的名字");
		} else if (which_nurse == 2) {
			gooddoctor_name_doctor.setHint("请输入护士的名字");
		}else if(which_nurse==3){
			gooddoctor_name_doctor.setHint("请输入护工的名字");
			ll_jigou.setVisibility(View.GONE);
			tv_zheng.setText("健康证明图片(最多5张)");
		}
		radio_sex = (RadioGroup) findViewById(R.id.radio_sex);
		zhengjian_bianhao = (EditText) findViewById(R.id.zhengjian_bianhao);
		grid_licence = (MyMesureGridView) findViewById(R.id.doctor_info_license_grid);
		licence_adapter = new BbsPhotoAdapter(application, list_licence);
		licence_adapter.setClickAble(true);
		grid_licence.setAdapter(licence_adapter);
		// Tapping a photo asks for confirmation and, on the positive button, removes the entry at
		// the tapped position from list_licence.
		grid_licence.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {

				AlertDialog.Builder builder = new AlertDialog.Builder(
						RegisterThirdActivity.this);
				builder.setTitle("确定删除吗？");
				builder.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								list_licence.remove(position);
								licence_adapter.notifyDataSetChanged();
								dialog.dismiss();
							}
						});
				builder.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
				builder.show();
			}
		});
		grid_idcard = (MyMesureGridView) findViewById(R.id.doctor_info_id_grid);
		idcard_adapter = new BbsPhotoAdapter(application, list_idcard);
		idcard_adapter.setClickAble(true);
		grid_idcard.setAdapter(idcard_adapter);
		// Same delete-on-confirm behaviour as the licence grid, applied to list_idcard.
		grid_idcard.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {

				AlertDialog.Builder builder = new AlertDialog.Builder(
						RegisterThirdActivity.this);
				builder.setTitle("确定删除吗？");
				builder.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								list_idcard.remove(position);
								idcard_adapter.notifyDataSetChanged();
								dialog.dismiss();
							}
						});
				builder.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
				builder.show();
			}
		});
		yingye_btn.setOnClickListener(this);
		identity_btn.setOnClickListener(this);
		register_btn.setOnClickListener(this);

		setspinner();
	}

	@Override
	public void init() {

	}

	@Override
	public void refresh(Object... param) {
		// A "bitmap" notification is ignored; any other call must carry an MFile as its first
		// argument and dismisses loadingDialog before the photo is stored.
		if (param[0].equals("bitmap")) {
			return;
		} else {
			loadingDialog.dismiss();
			MFile file = (MFile) param[0];

			if (fileType == 1) {
				// The bitmap stored is the inherited protraitBitmap, paired with the id from the
				// returned MFile, so it must still hold the picture that produced this file.
				Bitmap photo = protraitBitmap;
				file_id_indenty = file.getFile_id();
				System.out.println("宽高" + photo.getWidth() + "       "
						+ photo.getHeight());
				bbsBean = new BbsPhotoBean();
				bbsBean.setBitmap(photo);
				bbsBean.setFile_id(file.getFile_id());
				list_idcard.add(bbsBean);
				idcard_adapter.notifyDataSetChanged();
			} else if (fileType == 2) {
				Bitmap photo = protraitBitmap;
				file_id_yingye = file.getFile_id();
				System.out.println("宽高" + photo.getWidth() + "       "
						+ photo.getHeight());
				bbsBean = new BbsPhotoBean();
				bbsBean.setBitmap(photo);
				bbsBean.setFile_id(file.getFile_id());
				list_licence.add(bbsBean);
				licence_adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.identity_btn:
			// At most two id-card pictures: the chooser opens only while fewer than two are
			// stored.
			if (list_idcard.size() < 2) {
				imageChooseItem();
				fileType = 1;
			} else
				Toast.makeText(application, "身份证图片只能上传2张", Toast.LENGTH_SHORT)
						.show();
			break;
		case R.id.yingye_btn:
			// At most five licence pictures, checked the same way before the chooser opens.
			if (list_licence.size() < 5) {
				fileType = 2;
				imageChooseItem();
			} else
				Toast.makeText(application, "执业证图片最多可以上传5张",
						Toast.LENGTH_SHORT).show();
			break;
		case R.id.register_btn:
			register();
			break;

		}
	}

	/**
	 * Copies the ids of the current spinner selections; a null selection leaves the previous value
	 * in place.
	 */
	private void getProvnceId() {
		Area county = (Area) spinner_county.getSelectedItem();
		if (county != null) {
			country_id = county.id;
		}
		Area prinnce = (Area) spinner_provinces.getSelectedItem();
		if (prinnce != null) {
			province_id = prinnce.id;
		}
		Area city = (Area) spinner_city.getSelectedItem();
		if (city != null) {
			city_id = city.id;
		}
	}

	/**
	 * Checks run in order and only the first failing one shows a toast: a non-empty name, at least
	 * one licence picture, exactly two id-card pictures, then a non-empty licence number. Only
	 * when all pass is the request built and sent.
	 */
	private void register() {
		if ("".equals(gooddoctor_name_doctor.getText().toString())
				|| null == gooddoctor_name_doctor.getText().toString()) {
			Toast.makeText(getApplicationContext(), "请填写您的姓名",
					Toast.LENGTH_SHORT).show();
		} else if (list_licence.size() == 0)
			Toast.makeText(application, "请上传您的执业证图片", Toast.LENGTH_SHORT)
					.show();
		else if (list_idcard.size() != 2)
			Toast.makeText(application, "请上传您的正反两张身份证图片",
					Toast.LENGTH_SHORT).show();
		else if (zhengjian_bianhao.getText().toString().length() == 0) {
			zhengjian_bianhao.getText().toString().length();
			Toast.makeText(getApplicationContext(), "请填写您所在医疗机构的名称",
					Toast.LENGTH_SHORT).show();
		} else {
			getProvnceId();
			// The launching intent's extras must carry "pass", "name" (used as telNo) and
			// "checkcode".
			Bundle bundle = getIntent().getExtras();
			System.out.println();
			String invitation_code = "";
				pssword = bundle.getString("pass");
				telNo = bundle.getString("name");

				// Upload file ids joined with commas
				StringBuilder id_card_img = new StringBuilder();
				// Example: file ids f1 and f2 give "f1,f2," and the trailing comma is then
				// deleted, leaving "f1,f2"; the length check stops an empty list from deleting
				// anything.
				for (int i = 0; i < list_idcard.size(); i++) {
					id_card_img.append(((BbsPhotoBean) list_idcard.get(i)).getFile_id() + ",");
				}
				if (id_card_img.length() > 0) {
					id_card_img.deleteCharAt(id_card_img.length() - 1);
				}
				StringBuilder licence_img = new StringBuilder();
				for (int i = 0; i < list_licence.size(); i++) {
					licence_img.append(((BbsPhotoBean) list_licence.get(i)).getFile_id() + ",");
				}

				if (licence_img.length() > 0) {
					licence_img.deleteCharAt(licence_img.length() - 1);
				}
				Intent it = new Intent(RegisterThirdActivity.this,
						LoadingActivity.class);
				Bundle mBundle = new Bundle();
				HashMap<String, Object> params = ApiClient
						.getShareParams(application);
				params.put("telno", telNo);
				params.put("password", bundle.getString("pass"));
				params.put("check_code", bundle.getString("checkcode"));
				params.put("invite_code", invitation_code);
				params.put("licence_no", zhengjian_bianhao.getText().toString());
				params.put("province_id", province_id);
				// user_type is the same which_nurse value that chose the name hint in onCreate.
				params.put("user_type", getIntent().getExtras().getInt(
						"which_nurse"));
				params.put("city_id", city_id);
				params.put("county_id", country_id);
				params.put("id_card_img", id_card_img.toString());
				params.put("licence_img", licence_img.toString());
				// user_sex is 1 or 2 for the two radio buttons and is left out of params when
				// neither is checked.
				if (radio_sex.getCheckedRadioButtonId() == R.id.radio_snan) {
					params.put("user_sex", 1);
				} else if (radio_sex.getCheckedRadioButtonId() == R.id.radio_snv) {
					params.put("user_sex", 2);
				}
				params.put("real_name", gooddoctor_name_doctor.getText()
						.toString());
				// The Task carries id 10, the params, the "user/register" path, TbUser as result
				// type and the parser name parseRegisterData; it is handed to LoadingActivity,
				// whose result comes back in onActivityResult under request code 10.
				Task task = new Task(10, params,
						2, "user/register",
						TbUser.class, "parseRegisterData");
				mBundle.putSerializable("task", task);

				it.putExtras(mBundle);
				startActivityForResult(it, 10);

			
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		switch (requestCode) {
		// Codes 0 and 2 come from the picker and crop intents, and 1 from the camera. The loading
		// dialog is shown only when the step returned RESULT_OK, and stays up until refresh
		// receives the uploaded file or the picture fails to load, save or upload.
		case 0:
		case 2:
			if (resultCode == RESULT_OK) {
				showLoadingDialog();
			}
			onAlbumLib(requestCode, resultCode, intent);
			break;
		case 1:
			if (resultCode == RESULT_OK) {
				showLoadingDialog();
			}
			photograph(requestCode, resultCode, intent);
			break;
		// Result 1 carries the registered TbUser under "result"; -1, the value of RESULT_OK,
		// carries an AppException under "error" here. Any other result code does nothing.
		case 10:
			if (resultCode == 1) {
				TbUser user = (TbUser) intent.getSerializableExtra("result");
				// The password from the "pass" extra is set on the user before saveLoginInfo
				// stores it; then MainActivity opens and this screen finishes.
				user.setUserPassword(pssword);
				Toast.makeText(getApplicationContext(), "注册成功",
						Toast.LENGTH_SHORT).show();
				application.saveLoginInfo(user);
				application.login = true;

				Intent it = new Intent(RegisterThirdActivity.this,
						MainActivity.class);
				startActivity(it);
				finish();
			} else if (resultCode == -1) {
				AppException exception = (AppException) intent
						.getSerializableExtra("error");
				exception.makeToast(this);
			}
			break;
		}
	}

	/**
	 * Builds a three-level cascade: provinces are rows with parent 0 and type 1, cities type 2
	 * under a province id, counties type 3 under a city id. Each level starts on its first entry,
	 * so every list read here must be non-empty for get(0).
	 */
	private void setspinner() {
		spinner_provinces = (Spinner) findViewById(R.id.spinner_provinces);
		spinner_city = (Spinner) findViewById(R.id.spinner_city);
		spinner_county = (Spinner) findViewById(R.id.spinner_county);
		ArrayList<Area> province = getAreaList(0, 1);
		provinceAdapter = new AreaAdapter(this,
				android.R.layout.simple_spinner_item, province);
		spinner_provinces.setAdapter(provinceAdapter);
		spinner_provinces.setSelection(0, true);
		Area lProvince = province.get(0);
		ArrayList<Area> city = getAreaList(lProvince.id,
				2);
		cityAdapter = new AreaAdapter(this,
				android.R.layout.simple_spinner_item, city);
		spinner_city.setAdapter(cityAdapter);
		spinner_city.setSelection(0, true);
		Area lCity = city.get(0);
		ArrayList<Area> county = getAreaList(lCity.id,
				3);
		countyAdapter = new AreaAdapter(this,
				android.R.layout.simple_spinner_item, county);
		spinner_county.setAdapter(countyAdapter);
		spinner_county.setSelection(0, true);
		// Changing province rebuilds both lower adapters from the new province's first city;
		// changing city rebuilds only the county adapter.
		AdapterView.OnItemSelectedListener plis = new AdapterView.OnItemSelectedListener() {

			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				Area lProvince = provinceAdapter.getItem(position);
				ArrayList<Area> city = getAreaList(lProvince.id,
						2);
				cityAdapter = new AreaAdapter(RegisterThirdActivity.this,
						android.R.layout.simple_spinner_item, city);
				spinner_city.setAdapter(cityAdapter);
				spinner_city.setSelection(0, true);
				Area lCity = city.get(0);
				ArrayList<Area> county = getAreaList(lCity.id,
						3);
				countyAdapter = new AreaAdapter(RegisterThirdActivity.this,
						android.R.layout.simple_spinner_item, county);
				spinner_county.setAdapter(countyAdapter);
				spinner_county.setSelection(0, true);
			}

			public void onNothingSelected(AdapterView<?> arg0) {

			}
		};
		spinner_provinces.setOnItemSelectedListener(plis);
		AdapterView.OnItemSelectedListener cityLsner = new AdapterView.OnItemSelectedListener() {

			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				Area lCity = cityAdapter.getItem(position);
				ArrayList<Area> county = getAreaList(lCity.id,
						3);
				countyAdapter = new AreaAdapter(RegisterThirdActivity.this,
						android.R.layout.simple_spinner_item, county);
				spinner_county.setAdapter(countyAdapter);
				spinner_county.setSelection(0, true);
			}

			public void onNothingSelected(AdapterView<?> arg0) {

			}
		};
		spinner_city.setOnItemSelectedListener(cityLsner);
		AdapterView.OnItemSelectedListener countryLsner = new AdapterView.OnItemSelectedListener() {

			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				countyAdapter.getItem(position);
			}

			public void onNothingSelected(AdapterView<?> arg0) {

			}
		};
		spinner_county.setOnItemSelectedListener(countryLsner);
	}

	/**
	 * Reads rows by parent id and area type through GenericDAO and casts the result to ArrayList,
	 * so the DAO must return that type.
	 */
	private ArrayList<Area> getAreaList(int parent_id, int area_type) {
		ArrayList<Area> list = (ArrayList<Area>) GenericDAO.getInstance(this)
				.getAreaList(parent_id, area_type);
		Log.d("tag", "category list is null ??" + list);
		return list;
	}

	/**
	 * Request code 0 ties this picker to the matching branch in onActivityResult; the crop extras
	 * ask for an output CROPNEW wide and CROP high.
	 */
	@Override
	protected void startActionPickCrop(Uri output) {
		Intent intent = new Intent(Intent.ACTION_PICK);

		intent.setType("image/*");

		intent.putExtra("output", output);
		intent.putExtra("crop", "true");
		intent.putExtra("outputX", CROPNEW);
		intent.putExtra("outputY", CROP);
		startActivityForResult(Intent.createChooser(intent, "选择图片"),
				0);
	}

	@Override
	protected void startActionCamera(Uri output) {
		// The camera writes its picture to output and returns under request code 1.
		Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
		intent.putExtra("output", output);
		startActivityForResult(intent, 1);
	}

	// 截取图片
	protected void startActionCrop(Uri data, Uri output, int flag) {
		// Crops the already chosen image data into output and returns under request code 2,
		// handled together with picker results.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(data, "image/*");// data是已经选择的图片Uri
		intent.putExtra("output", output);
		intent.putExtra("crop", "true");
		intent.putExtra("outputX", CROPNEW);
		intent.putExtra("outputY", CROP);
		startActivityForResult(intent, 2);
	}

}
