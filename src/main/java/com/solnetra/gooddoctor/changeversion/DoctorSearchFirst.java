/*
 * Collects doctor-search filters on one screen and opens DoctorSearchSecond with them. Selections
 * arrive through the area, body-part and illness callbacks and through the hospital picker's
 * activity result, and each one is kept in a field. The finish button calls startSearch, which
 * copies those fields and both radio groups into the shared map; it then wraps the map in a
 * SerializableMap under the "Map" extra. Tapping a hot-keyword item skips the filters and sends a
 * single id. onResume re-reads the stored "province" property each time the screen returns, so a
 * pick made in ProvinceListActivity updates the labels and province_id.
 */
package com.solnetra.gooddoctor.changeversion;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.app.AppContext;
import com.solnetra.gooddoctor.db.GenericDAO;
import com.solnetra.gooddoctor.logic.BaseActivity;
import com.solnetra.gooddoctor.model.Area;
import com.solnetra.gooddoctor.model.BodyPart;
import com.solnetra.gooddoctor.model.Ill;
import com.solnetra.gooddoctor.ui.ProvinceListActivity;
import com.solnetra.gooddoctor.ui.SearchHospitalForResult;
import com.solnetra.gooddoctor.util.AnimationFactory;
import com.solnetra.gooddoctor.widget.AreaList;
import com.solnetra.gooddoctor.widget.AreaListDelegate;
import com.solnetra.gooddoctor.widget.CategoryList;
import com.solnetra.gooddoctor.widget.IllList;

import java.util.HashMap;
import java.util.List;

/**
 * 找医生的搜索加页
 */
public class DoctorSearchFirst extends BaseActivity implements
		View.OnClickListener, AreaListDelegate {

	private RelativeLayout city_selector_search_relative, button_symptom_relative, button_disease_relative;
	private TextView city_select_tv1, button_symptom, button_disease;
	private EditText hospital_search, doctor_name_edittext;
	private ImageButton finishButton;
	private ImageButton delete_hospital_name;
	/**
	 * Passed to areaList.init as the starting area; nothing in this class assigns it.
	 */
	protected Area area;
	private RadioGroup sex_group, sort_search;
	private AreaList areaList;

	private HorizontalListView horizontal_list_search;
	private HotAdapter adapter;
	private List<HotKesBean> list;
	private AppContext context;
	private TextView area_select_rl;
	/**
	 * Text for the disease button; it is reset to 全部疾病 when the illness callback gets null, and
	 * emptied when a department-level entry is chosen.
	 */
	private String illNameMore = "全部疾病";// 疾病名称
	private int depart_more_id;

	/**
	 * Filter ids kept as strings: "" until a callback runs, and "0" once a callback reports no
	 * selection (null).
	 */
	String symtom_id = "";
	String area_id = "";
	String ill_id = "";
	String depart_id = "";

	/**
	 * Department name looked up from the illness's depart_id and placed before the illness name on
	 * the disease button.
	 */
	private String depart_name = "";// 科室name

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.doctor_search);

		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A stored province takes priority over the located one, and only the stored one updates
		// province_id, which later goes into the search map and the hospital picker.
		if (application.getProperty("province") != null) {
			city_select_tv1.setText(application.getProperty("province"));
			province_id = getProvinceName();
			area_select_rl.setText(application.getProperty("province"));
		} else if (application.mLocationProvince != null) {
			city_select_tv1.setText(application.mLocationProvince);
		}
	}

	private void initView() {
		// The adapter and the item-click handler use the same list object, so a clicked position
		// indexes the item that was shown.
		onlaodCunchu cunchu = onlaodCunchu.getInstance();
		list = cunchu.getList();
		city_selector_search_relative = (RelativeLayout) findViewById(R.id.city_selector_search_relative);
		city_selector_search_relative.setOnClickListener(this);
		button_symptom_relative = (RelativeLayout) findViewById(R.id.button_symptom_relative);
		button_symptom_relative.setOnClickListener(this);
		button_disease_relative = (RelativeLayout) findViewById(R.id.button_disease_relative);
		button_disease_relative.setOnClickListener(this);
		finishButton = (ImageButton) findViewById(R.id.finishButton);
		finishButton.setOnClickListener(this);
		city_select_tv1 = (TextView) findViewById(R.id.city_select_tv_search);
		city_select_tv1.setOnClickListener(this);
		doctor_name_edittext = (EditText) findViewById(R.id.doctor_name_edittext);
		area_select_rl = (TextView) findViewById(R.id.city_selector_search);
		button_disease = (TextView) findViewById(R.id.button_disease);
		button_symptom = (TextView) findViewById(R.id.button_symptom);
		illList = (IllList) findViewById(R.id.illList);
		illList.setShowAll(true);
		categoryList = (CategoryList) findViewById(R.id.categorylist);
		categoryList.setShowAll(true);

		hospital_search = (EditText) findViewById(R.id.hospital_search);
		// Not focusable, so a tap opens the hospital picker instead of the keyboard; the text is
		// filled only from onActivityResult.
		hospital_search.setFocusable(false);
		hospital_search.setOnClickListener(this);
		sex_group = (RadioGroup) findViewById(R.id.sex_group);
		sort_search = (RadioGroup) findViewById(R.id.sort_search);
		
		delete_hospital_name = (ImageButton) findViewById(R.id.delete_hospital_name);
		delete_hospital_name.setOnClickListener(this);
		horizontal_list_search = (HorizontalListView) findViewById(R.id.horizontal_list_search);
		context = (AppContext) getApplicationContext();
		adapter = new HotAdapter(context, list);
		horizontal_list_search.setAdapter(adapter);
		horizontal_list_search
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Intent intent=new Intent(DoctorSearchFirst.this, DoctorSearchSecond.class);
						Bundle bundle = new Bundle();
						SerializableMap tmpmap = new SerializableMap();
						HashMap<String, Object> maps=new HashMap<>();
						// Only type "symptom" fills symptom_id; any other type is sent as ill_id.
						// The shared map is cleared here, so entries from an earlier
						// startSearch do not carry over.
						map.clear();
						if(list.get(position).getType().equals("symptom")){
							map.put("symptom_id", list.get(position).getId());
						}else{
							map.put("ill_id", list.get(position).getId());
						}
						// Example: an item of type "symptom" with id X sends only {symptom_id=X},
						// with no sex, order, area or hospital filters.
						tmpmap.setMap(map);
						bundle.putSerializable("Map", tmpmap);
						intent.putExtras(bundle);
						startActivity(intent);
						
					}
				});
	}

	@Override
	public void init() {

	}

	@Override
	public void refresh(Object... param) {
		// param[0] selects the case; for 133, param[1] must be an Area, whose id is stored as text
		// in area_id.
		int what = (Integer) param[0];
		switch (what) {
		case 133:
			Area area = (Area) param[1];
			area_id = String.valueOf(area.id);
			break;

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.finishButton://搜索二级界面
			// startSearch must run first: it clears the map and refills it from the current fields
			// before the map is wrapped.
			startSearch();
			Intent intent=new Intent(this, DoctorSearchSecond.class);
			Bundle bundle = new Bundle();
			SerializableMap tmpmap = new SerializableMap();
			tmpmap.setMap(map);
			bundle.putSerializable("Map", tmpmap);
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		case R.id.city_select_tv_search:
			Intent it = new Intent(this, ProvinceListActivity.class);
			startActivity(it);
			break;
		//(常用)医院
		case R.id.hospital_search:
			// The picker receives the current area ids, and its reply is matched by request code
			// 122 in onActivityResult.
			Intent intent2 = new Intent(this, SearchHospitalForResult.class);
			intent2.putExtra("province_id", province_id);
			intent2.putExtra("city_id", city_id);
			intent2.putExtra("country_id", county_id);
			startActivityForResult(intent2, 122);
			break;
			//删除医院关键词
		case R.id.delete_hospital_name:
				hospital_search.setText("");
				// Resetting the id to 0 makes the next startSearch send hospital_id 0 together
				// with the cleared text.
				hosptail_id = 0;
				delete_hospital_name.setVisibility(View.GONE);
			break;
			//常用地区
		case R.id.city_selector_search_relative:
			// The area list is re-initialised on every tap. Its visibility before the tap decides
			// the toggle: visible hides it, hidden shows it. The illness and category panels are
			// closed either way.
			initAreaList(255, 1);
			boolean vis = areaList.getVisibility() == View.VISIBLE;
			areaList.setDelegate(this);
			hideAreaList(vis);
			hideListIll(true);
			hideList(true);
			break;
			//疾病
		case R.id.button_disease_relative:
			// The disease and symptom taps both set the shared enter_tag before opening their
			// panel and close the other panels.
			BaseActivity.enter_tag = "from_recommend_list";
			showAllIlls(false);
			hideAreaList(true);
			hideList(true);
			break;
			//症状
		case R.id.button_symptom_relative:
			BaseActivity.enter_tag = "from_recommend_list";
			showSearchResult(0, 3);
			hideListIll(true);
			hideAreaList(true);
			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 122) {
			// Only resultCode 1 is taken; any other result, such as a back press, leaves the
			// hospital text and id as they were.
			if (resultCode == 1) {
				delete_hospital_name.setVisibility(View.VISIBLE);
				hospital_search.setText(data.getStringExtra("hosptail_name"));
				hosptail_id = data.getIntExtra("hosptail_id", 0);
			}
		}
	}

	/** 初始化地域选择列表 */
	protected void initAreaList(int cat, int type) {
		areaList = (AreaList) findViewById(R.id.arealist);
		areaList.setShowAll(true);
		areaList.init(new AreaList.Listener() {// 回掉接口

					@Override
					public void onSelected(Area category,
							Area parentCategory) {
						// The list hides itself on selection; a null category means all areas and
						// becomes area_id "0".
						areaList.setVisibility(View.GONE);
						if (category == null) {
							area_id = "0";
						} else {
							area_id = "" + category.id;
						}
					}

					@Override
					public void onScroll(Area category) {
					}
				}, area, application.getProperty("province"));
	}

	/**
	 * vis means the list is visible now: true hides it, false shows it. Before initAreaList has
	 * looked up the view, the call does nothing.
	 */
	protected void hideAreaList(boolean vis) {
		if (areaList != null) {
			if (vis) {
				areaList.setVisibility(View.GONE);
			} else
				areaList.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void areaCallBack(Area area) {

	}

	private int province_id = 0;
	private int city_id = 0;
	private int county_id = 0;

	@Override
	public void areaCallBack(int pproince_id, int pcity_id, int pcounty_id) {
		// Stores the three area ids read by startSearch and the hospital picker, then rebuilds the
		// area label from them.
		this.province_id = pproince_id;
		this.city_id = pcity_id;
		this.county_id = pcounty_id;
		getArea(province_id, city_id, county_id);
		areaList.setVisibility(View.GONE);
	}

	@Override
	public void categoryCallBack(BodyPart part) {
		// A null part sets symtom_id to "0" and leaves the button text as it was.
		if (part != null) {
			symtom_id = String.valueOf(part.id);
			button_symptom.setText(part.name);
		} else {
			symtom_id = "0";
		}
		super.categoryCallBack(part);
	}

	@Override
	public void illCallBack(Ill ill) {
		if (ill != null) {
			ill_id = String.valueOf(ill.id);
			illNameMore = ill.name;
			depart_more_id = ill.depart_id;
			depart_name = GenericDAO.getInstance(this).getDepartDetail(
					depart_more_id);

			// For an illness with a non-zero id, the search uses ill_id and sends depart_id "0".
			// An id of 0 is treated as a department choice: its depart_id is sent and the illness
			// name is dropped, so the button shows only the department name.
			if (ill.id != 0) {
				depart_id = "0";
			} else {
				depart_id = String.valueOf(ill.depart_id);
				illNameMore = "";
			}
			button_disease.setText(depart_name + illNameMore);
		} else {
			illNameMore = "全部疾病";
			ill_id = "0";
			depart_id = "0";
			button_disease.setText(illNameMore);
		}
		super.illCallBack(ill);
	}

	private int hosptail_id;

	protected void startSearch() {
		AnimationFactory.outToTopAnimation(200L, null);
		// The defaults of 0 stay when no case matches; for example, getCheckedRadioButtonId
		// returns -1 when nothing is checked.
		int doc_sex = 0;
		int disorder = 0;
		// 获取单选按钮被选中的id
		int getCheckedRadioButtonId = sex_group.getCheckedRadioButtonId();
		// 判断
		switch (getCheckedRadioButtonId) {
		case R.id.sex_male:
			doc_sex = 1;
			break;
		case R.id.sex_female:
			doc_sex = 2;
			break;
		case R.id.sex_all:
			doc_sex = 0;
			break;
		}

		// 获取单选按钮被选中的id
		int getCheckedRadioButtonId2 = sort_search.getCheckedRadioButtonId();
		// 判断
		switch (getCheckedRadioButtonId2) {
		case R.id.relase_time_rb:
			disorder = 0;
			break;
		case R.id.good_reply_rb:
			disorder = 1;
			break;
		case R.id.bad_reply_rb:
			disorder = 2;
			break;
		}
		// Clearing first drops keys left by a hot-keyword tap. The values mix types: callback ids
		// are strings, while area, hospital, sex and order values are ints.
		map.clear();
		map.put("doc_name", doctor_name_edittext.getText().toString());
		map.put("dis_order", disorder);
		map.put("hospital_id", hosptail_id);
		map.put("doc_sex", doc_sex);
		
		map.put("symptom_id", symtom_id);
		map.put("city_id", city_id);
		map.put("province_id", province_id);
		map.put("county_id", county_id);
		map.put("ill_id", ill_id);
		map.put("depart_id", depart_id);
	}
	/**
	 * Raw map shared by startSearch, the finish button and the hot-keyword click, and refilled
	 * before each send.
	 */
	private HashMap map=new HashMap<>();

	private void getArea(int province, int city, int country) {
		// The province part comes from the label text rather than the id; the city and county
		// names are looked up at levels 2 and 3 and joined after a leading space.
		String province_name = city_select_tv1.getText().toString();
		if(province_name==null){
			province_name = GenericDAO.getInstance(this).getAreadetail(province_id,1);
		}
		String city_name = GenericDAO.getInstance(this).getAreadetail(city,2);
		String country_name = GenericDAO.getInstance(this).getAreadetail(country, 3);
		if (!province_name.equals(null)) {
			area_select_rl.setText(" " + province_name + city_name + country_name);
		} else {
			area_select_rl.setText("全国地区");
		}
	}
	private int getProvinceName(){
		// Returns 0 when no province is stored or it is 全国; otherwise the id is looked up by name.
		int id=0;
		if(!"全国".equals(application.getProperty("province"))&&null!=application.getProperty("province")){
			id=GenericDAO.getInstance(this).getProvinceID(application.getProperty("province"));
		}
		return id;
	}
}
