/*
 * Shows one hospital, passed as the serializable "hospital" extra, and lets the user pick a
 * department to see its doctors. A two-page ViewPager holds the department chooser and the
 * introduction. The two header rows switch pages, while MyOnPageChangeListener recolours them.
 * Departments are fetched by starting LoadingActivity with a Task under request code 289;
 * onActivityResult caches the list, and displayPage fills the first-level list. Tapping a
 * first-level department loads its sub-departments into the second list, and tapping one of those
 * opens GuahaoDoctorsActivity for that department and hospital.
 */
package com.solnetra.gooddoctor.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.adapter.HospitalFirstDepartmentAdapter;
import com.solnetra.gooddoctor.adapter.HospitalSecondDepartmentAdapter;
import com.solnetra.gooddoctor.adapter.MyViewPagerAdapter;
import com.solnetra.gooddoctor.app.AppException;
import com.solnetra.gooddoctor.logic.BaseActivity;
import com.solnetra.gooddoctor.logic.Task;
import com.solnetra.gooddoctor.model.Department;
import com.solnetra.gooddoctor.model.DepartmentSon;
import com.solnetra.gooddoctor.model.GuahaoHospital;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GuahaoHospitalDetailsActivity extends BaseActivity implements
		View.OnClickListener {

	private ImageView hospital_pic;	
	private TextView hospital_name;	
	private TextView hospital_san_jia;
	private TextView hospital_yibao;
	private TextView hospital_add;
	private LinearLayout choose_department_line;
	private LinearLayout hospital_intro_line;
	private TextView choose_department;
	private TextView hospital_intro;
	private ImageView choose_department_img;
	private ImageView hospital_intro_img;
	private ViewPager viewpager;
	/** Pages of the view pager **/
	private List<View> views;
	private View hospital_choose_keshi;
	private View hospital_intro_name;
	private TextView hospital_intro_text;
	/** First and second level department lists **/
	private ListView list_hospital_first, list_hospital_second;
	private HospitalFirstDepartmentAdapter first_department;
	private HospitalSecondDepartmentAdapter second_department;
	/**
	 * First-level departments from the loading result; null until onActivityResult succeeds.
	 */
	private List<Department> department;
	/** Sub-departments of the selected department **/
	private List<DepartmentSon> department_son;
	
	private GuahaoHospital hospitals;
	/**
	 * The same instance as this, so the listeners can build adapters without naming the outer
	 * class.
	 */
	private Context context = GuahaoHospitalDetailsActivity.this;
	/** Position of the selected first level department **/
	private int depart_position = 0;
	
	private int city_id;
	/**
	 * Set in initView from the hospital extra, then used for the request and the cache key.
	 */
	private int hospital_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acitivty_huahao_hospital_details);
		initView();
		// hospital_id is only known after initView, so the request must follow it.
		getHospitalDetail(hospital_id);
	}

	public void initView() {
		hospital_pic = (ImageView) findViewById(R.id.hospital_pic);
		hospital_name = (TextView) findViewById(R.id.hospital_name);
		hospital_san_jia = (TextView) findViewById(R.id.hospital_san_jia);
		hospital_yibao = (TextView) findViewById(R.id.hospital_yibao);
		hospital_add = (TextView) findViewById(R.id.hospital_add);
		choose_department_line = (LinearLayout) findViewById(R.id.choose_department_line);
		hospital_intro_line = (LinearLayout) findViewById(R.id.hospital_intro_line);

		choose_department = (TextView) findViewById(R.id.choose_department);
		hospital_intro = (TextView) findViewById(R.id.hospital_intro);

		choose_department_img = (ImageView) findViewById(R.id.choose_department_img);
		hospital_intro_img = (ImageView) findViewById(R.id.hospital_intro_img);

		viewpager = (ViewPager) findViewById(R.id.guahao_hospital_view_pager);
		views = new ArrayList<View>();
		LayoutInflater inflater = getLayoutInflater();
		// Both pages are inflated without a parent and added in this order, page 0 for departments
		// and page 1 for the introduction. The tab indexes in onClick and onPageSelected rely on
		// that order.
		hospital_choose_keshi = inflater.inflate(R.layout.laout_hosital_keshi, null);
		list_hospital_first = (ListView) hospital_choose_keshi.findViewById(R.id.list_hospital_first);
		list_hospital_second = (ListView) hospital_choose_keshi.findViewById(R.id.list_hospital_second);
		hospital_intro_name = inflater.inflate(R.layout.layout_hospital_intro, null);
		hospital_intro_text=(TextView)hospital_intro_name.findViewById(R.id.hospital_intro_text);
		

		views.add(hospital_choose_keshi);
		views.add(hospital_intro_name);

		viewpager.setAdapter(new MyViewPagerAdapter(views));
		viewpager.addOnPageChangeListener(new MyOnPageChangeListener());
		
		// Callers must pass the hospital under "hospital"; everything below reads from it.
		hospitals=(GuahaoHospital) getIntent().getExtras().getSerializable("hospital");
		
		hospital_id=hospitals.getId();
		// Appending "" turns each value into a String, so numeric fields and nulls are shown in
		// their text form.
		hospital_name.setText(hospitals.getHos_name()+"");
		hospital_san_jia.setText(hospitals.getHos_level()+"");
		hospital_add.setText(hospitals.getHos_addr()+"");
		hospital_intro_text.setText(hospitals.getHos_info()+"");
		// Only 0 hides the insurance label and only 1 shows it; any other value leaves the
		// layout's own visibility.
		switch (hospitals.getIs_minsurance()) {
		case 0:
			hospital_yibao.setVisibility(View.GONE);
			break;
		case 1:
			hospital_yibao.setVisibility(View.VISIBLE);
			hospital_yibao.setText("\u533b\u4fdd");
			break;
		}
		

		choose_department_line.setOnClickListener(this);
		hospital_intro_line.setOnClickListener(this);
		list_hospital_first
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						// Remembered so that the second list's click can send the matching parent
						// id.
						depart_position = arg2;
						first_department.setSelectedPosition(arg2);
						// Invalidated so every row redraws with the new highlight.
						first_department.notifyDataSetInvalidated();
						department_son = null;
						department_son = department.get(arg2).getSon();

						// A new adapter is built on department_son for each choice, so positions
						// in the second list index that same list.
						second_department = new HospitalSecondDepartmentAdapter(
								context, department_son);
						list_hospital_second.setAdapter(second_department);
					}
				});

		list_hospital_second
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						
						second_department.setSelectedPosition(arg2);
						second_department.notifyDataSetInvalidated();
						
						Intent in=new Intent(GuahaoHospitalDetailsActivity.this,GuahaoDoctorsActivity.class);
						// For example, first-level index 2 and second row 0 send department 2's id
						// as super_depart_id, plus its first child's id and name. A non-zero
						// hos_id makes the doctors screen hide its hospital filter.
						in.putExtra("super_depart_id", department.get(depart_position).getId());
						in.putExtra("depart_id", department_son.get(arg2).getId());
						in.putExtra("depart_name", department_son.get(arg2).getName());
						// city_id is passed through from this screen's own intent, defaulting to
						// 0.
						in.putExtra("city_id", getIntent().getIntExtra("city_id", 0));
						in.putExtra("hos_id", hospitals.getId());
						startActivity(in);
					}
				});
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.choose_department_line:
			// Changing the page fires MyOnPageChangeListener, which restyles the headers.
			viewpager.setCurrentItem(0);
			break;
		case R.id.hospital_intro_line:
			viewpager.setCurrentItem(1);
			break;
		}
	}

	/**
	 * Highlights the tab of the selected page.
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int arg0) {
			// The selected tab gets the orange colour and the down_red icon, and the other tab
			// gets opaque grey 0xff666666 and down_black.
			switch (arg0) {
			case 0:/** department selection **/
				choose_department.setTextColor(getResources().getColor(
						R.color.gooddoctor_color_orange));
				hospital_intro.setTextColor(0xff666666);
				choose_department_img.setBackgroundResource(R.drawable.down_red);
				hospital_intro_img.setBackgroundResource(R.drawable.down_black);
				viewpager.setCurrentItem(0);
				break;
			case 1:/** hospital introduction **/
				choose_department.setTextColor(0xff666666);
				hospital_intro.setTextColor(getResources().getColor(
						R.color.gooddoctor_color_orange));
				choose_department_img.setBackgroundResource(R.drawable.down_black);
				hospital_intro_img.setBackgroundResource(R.drawable.down_red);
				viewpager.setCurrentItem(1);
				break;
			}
		}
	}

	@Override
	public void init() {
		
	}
	
	@Override
	public void refresh(Object... param) {
		
	}
	
	/**
	 * Loads the departments of the hospital through the loading screen.
	 */
	private void getHospitalDetail(int hospital_id) {
		Intent intent=new Intent(this,LoadingActivity.class);
		Bundle mBundle=new Bundle();
		HashMap<String, Object> params=new HashMap<String, Object>();
		params.put("hos_id", hospital_id);
		// 289 matches the request code used below; the Task also carries the endpoint, the result
		// class and the params holding hos_id.
		Task task=new Task(289,params,3,"Register/getHosDepart",Department.class,
				"getDepartment");
		mBundle.putSerializable("task", task);
		intent.putExtras(mBundle);
		startActivityForResult(intent, 289);
	}
	
	@Override
	protected void onActivityResult(int requestCode,int resultCode,Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 1 brings the list as "result", and -1 brings an AppException as "error"; any
		// other code is ignored.
		if(requestCode==289){
			switch (resultCode) {
			case 1:
				department=(List<Department>)data.getSerializableExtra("result");
				// Cached under "30" plus the id, so hospital 7 gives "307".
				mCache.put("30"+hospital_id, data.getSerializableExtra("result"), 60*60*24);	
				displayPage();
				break;
			case -1:
				((AppException)data.getSerializableExtra("error")).makeToast(this);
				break;
			}
		}
	}
	
	/**
	 * The second list starts with the first department's sub-departments, matching depart_position
	 * 0. With no departments it starts empty.
	 */
	public void displayPage(){
		// Called only after a successful result has set department.
		first_department = new HospitalFirstDepartmentAdapter(context,
				department);
		list_hospital_first.setAdapter(first_department);
		// sub-departments of the first department are shown initially
		department_son = department.isEmpty() ? new ArrayList<DepartmentSon>()
				: department.get(0).getSon();
		second_department = new HospitalSecondDepartmentAdapter(context,
				department_son);
		list_hospital_second.setAdapter(second_department);
	}

}
