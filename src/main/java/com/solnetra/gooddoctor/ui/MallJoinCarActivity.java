/*
 * Shows the rental shopping cart, lets the user select or delete items, and starts checkout. Every
 * server call goes through LoadingActivity, which gets a serialized Task under "task" and is
 * started for a result. The request code matches the Task's first argument, and onActivityResult
 * switches on it: result 1 carries "result" and -1 carries an AppException under "error". Item
 * selection is kept in the static map JoinCarItemAdapter.getIsSelected(), keyed by list position,
 * so its indices must line up with mList. Checkout runs in order: getLevel, then its result stores
 * level, then payForSelected builds the order JSON and opens the next screen.
 */
package com.solnetra.gooddoctor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.adapter.JoinCarItemAdapter;
import com.solnetra.gooddoctor.app.AppException;
import com.solnetra.gooddoctor.logic.BaseActivity;
import com.solnetra.gooddoctor.logic.Task;
import com.solnetra.gooddoctor.model.MallJoinCarBean;
import com.solnetra.gooddoctor.model.MallJoinCarItemBean;
import com.solnetra.gooddoctor.util.DialogHelper;
import com.umeng.socialize.utils.Log;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class MallJoinCarActivity extends BaseActivity implements View.OnClickListener {
	private RelativeLayout main_car, join_car_delete, join_car_jiesuan;
	public TextView text_price_content;
	public CheckBox check_all;
	private ListView list_view;
	private JoinCarItemAdapter adapter;
	private MallJoinCarBean bean;
	private List<MallJoinCarItemBean> mList;
	private MallJoinCarItemBean level;
	/**
	 * Mirrors the select-all box. CompoundButton runs its checked-change listener during the click
	 * before onClick is called, so onClick reads the new state here.
	 */
	private boolean is_checkall;
	private int width;
	private DecimalFormat df = null;
	/**
	 * refresh compares this with 2 to choose between clearing the whole cart and removing only the
	 * selected items.
	 */
	private int isAllCheck = 1;
	private DialogHelper helper;
	private String json;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.join_car);
		WindowManager wm = this.getWindowManager();
		width = wm.getDefaultDisplay().getWidth();
		helper=new DialogHelper(this, this.application, width);
		main_car = (RelativeLayout) findViewById(R.id.main_car);
		join_car_delete = (RelativeLayout) findViewById(R.id.join_car_delete);
		join_car_jiesuan = (RelativeLayout) findViewById(R.id.join_car_jiesuan);
		text_price_content = (TextView) findViewById(R.id.text_price_content);
		list_view = (ListView) findViewById(R.id.list_view);
		check_all = (CheckBox) findViewById(R.id.check_all);
		// US symbols force '.' as the decimal separator whatever the device locale, and the
		// pattern always gives two decimals: 12.5 becomes "12.50" and 0.456 becomes "0.46".
		df = new DecimalFormat("######0.00", new DecimalFormatSymbols(Locale.US)); 
		// The cart request starts before the listeners are attached; adapter stays null until
		// result 236 arrives, which is why onClick returns early on null.
		getMyCar();
		join_car_delete.setOnClickListener(this);
		join_car_jiesuan.setOnClickListener(this);
		check_all.setOnClickListener(this);
		check_all.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton button, boolean checked) {
				if (checked) {
					check_all.setText("全不选");
				} else {
					check_all.setText("全选");
				}
				is_checkall = checked;
			}
		});
		// Any touch on the root layout hides the soft keyboard; returning false leaves the event
		// unconsumed so child views still get it.
		main_car.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				if (imm.isActive()) {
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
				return false;
			}
		});
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	// 获取购物车
	public void getMyCar() {
		// The empty parameter map asks for the current cart; onActivityResult's 236 branch stores
		// bean and mList and builds a new adapter.
		Intent intent = new Intent(this, LoadingActivity.class);
		Bundle mBundle = new Bundle();
		HashMap<String, Object> params = new HashMap<String, Object>();
		Task task = new Task(236, params, 2,
				"Leasegoods/getMyShopCar", MallJoinCarBean.class, "getDetail");
		mBundle.putSerializable("task", task);
		intent.putExtras(mBundle);
		startActivityForResult(intent, 236);
	}

	// 删除单个商品
	public void rmMyShopCarOne(int total_num) {
		Intent intent = new Intent(this, LoadingActivity.class);
		Bundle mBundle = new Bundle();
		HashMap<String, Object> params = new HashMap<String, Object>();
		// total_num is a position in mList; goods_id and id together identify one cart row.
		params.put("goods_id", mList.get(total_num).getGoods_id());
		params.put("id", mList.get(total_num).getId());
		Task task = new Task(237, params, 3,
				"leasegoods/rmMyShopCarOne", MallJoinCarItemBean.class,
				"deleteOneItem");
		mBundle.putSerializable("task", task);
		intent.putExtras(mBundle);
		startActivityForResult(intent, 237);
	}

	// 清空选中商品
	public void rmMyShopCarMore() {
		Intent intent = new Intent(this, LoadingActivity.class);
		Bundle mBundle = new Bundle();
		HashMap<String, Object> params = new HashMap<String, Object>();
		String str = "";
		// Joins each selected row as "goods_id_id" followed by a comma, e.g. rows with goods 5/id
		// 9 and goods 7/id 11 give "5_9,7_11," before the trailing comma is cut. Nothing is sent
		// when the selection map is empty.
		if (JoinCarItemAdapter.getIsSelected().size() > 0) {
			for (int i = 0; i < JoinCarItemAdapter.getIsSelected().size(); i++) {
				if (JoinCarItemAdapter.getIsSelected().get(i)) {
					str += mList.get(i).getGoods_id() + "_"
							+ mList.get(i).getId() + ",";
				}
			}
			String str2 = str.substring(0, str.lastIndexOf(","));// 去掉最后一个","
			params.put("param", str2);
			Task task = new Task(239, params,
					3, "Leasegoods/rmMyShopCarMore",
					MallJoinCarItemBean.class, "sureOder");
			mBundle.putSerializable("task", task);
			intent.putExtras(mBundle);
			startActivityForResult(intent, 239);
		}
	}

	// 清空全部商品
	public void rmMyShopCarAll() {
		Intent intent = new Intent(this, LoadingActivity.class);
		Bundle mBundle = new Bundle();
		HashMap<String, Object> params = new HashMap<String, Object>();
		Task task = new Task(238, params, 3,
				"leasegoods/cleanMyShopCar", MallJoinCarItemBean.class,
				"deleteAllItem");
		mBundle.putSerializable("task", task);
		intent.putExtras(mBundle);
		startActivityForResult(intent, 238);
	}

	// 查询信用等级
	public void getLevel() {
		// Fetches the credit level needed for the deposit; the 244 result stores it in level and
		// then calls payForSelected.
		Intent intent = new Intent(this, LoadingActivity.class);
		Bundle mBundle = new Bundle();
		HashMap<String, Object> params = new HashMap<String, Object>();
		Task task = new Task(244, params, 2,
				"Leasegoods/beforeCarShopLevel", MallJoinCarItemBean.class,
				"getLevel");
		mBundle.putSerializable("task", task);
		intent.putExtras(mBundle);
		startActivityForResult(intent, 244);
	}

	/**
	 * 结算
	 */
	private void payForSelected() {
		// Each selected row becomes {"k<goods_id>_<id>": {...}} in a JSONArray. The brackets are
		// then stripped and "},{" is turned into "," to merge them into one object:
		// [{"k5_9":{..}},{"k7_11":{..}}] becomes {"k5_9":{..},"k7_11":{..}}.
		JSONArray array = new JSONArray();
		try {
			List<Integer> send_price_ids = adapter.send_price_ids;
			for (int i = 0; i < JoinCarItemAdapter.getIsSelected().size(); i++) {
				if (JoinCarItemAdapter.getIsSelected().get(i)) {
					JSONObject object2 = new JSONObject();
					JSONObject object3 = new JSONObject();
					object2.put("days", mList.get(i).getDays());
					// Rows whose id the adapter lists in send_price_ids send getPrices; all others
					// send getReal_price.
					if (send_price_ids.contains(mList.get(i).getId())) {
						object2.put("price", mList.get(i).getPrices());
					} else {
						object2.put("price", mList.get(i).getReal_price());
						Log.v("object", object3.toString());
						Log.v("array", array.toString());
					}
					object2.put("send_type", mList.get(i).getSend_type());
					object2.put("send_price", mList.get(i).getSend_price());
					// A credit level of 0 keeps the deposit string as is; otherwise the deposit is
					// scaled by the level's percentage and formatted with df, e.g. "100" with 0.5
					// gives "50.00".
					if (level.getCredit_level()==0) {
						object2.put("deposit_pri", mList.get(i).getDeposit_pri());
					}else{
						object2.put("deposit_pri", df.format(Double.parseDouble(mList.get(i).getDeposit_pri())*level.getPercentage()));
					}
					
					object2.put("from_id", mList.get(i).getFrom_id());
					object3.put("k" + mList.get(i).getGoods_id() + "_"
							+ mList.get(i).getId(), object2);
					array.put(object3);
				}
			}
		} catch (Exception e) {
			// Any failure while building the JSON abandons checkout without opening another
			// screen.
			e.printStackTrace();
			return;
		}
		// json is the same string whichever screen opens next.
		json = array.toString();
		json = json.replace("[", "");
		json = json.replace("]", "");
		json = json.replace("},{", ",");
		// With an address on file, the order screen opens with request 100. Otherwise the
		// add-address screen opens with request 1, and a result of 1 there sets has_addr to "y" so
		// the next checkout goes straight to the order screen.
		if (bean.getHas_addr().equals("y")) {
			Intent in_right_buy = new Intent(this, MallRightBuyActivity.class);
			Log.v("json", json);
			in_right_buy.putExtra("json_str", json);
			in_right_buy.putExtra("is_from_car", 1);
			startActivityForResult(in_right_buy, 100);
		} else {
			Intent intent = new Intent(this, LeaseAddAddressActivity.class);
			intent.putExtra("json_str", json);
			intent.putExtra("is_from_car", 1);
			intent.putExtra("is_from", 2);
			startActivityForResult(intent, 1);
			Toast.makeText(this, "请先设置地址", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onClick(View v) {
		if (adapter == null) {
			return;
		}
		switch (v.getId()) {
		case R.id.check_all:
			// Writes the select-all state into every position, then redraws the list and
			// recomputes the total shown.
			for (int i = 0; i < JoinCarItemAdapter.getIsSelected().size(); i++) {
				JoinCarItemAdapter.getIsSelected().put(i, is_checkall);
			}
			adapter.notifyDataSetChanged();
			text_price_content.setText("\u00a5" + df.format(adapter.getTotalPrice()));
			break;
		case R.id.join_car_delete:
			if (adapter.isNotSelected()) {
				return;
			}
			// The dialog reports confirmation back through refresh with the tag "car_del"; the
			// delete itself runs there.
			helper.showTextTips("删除商品", "确认要删除所选商品吗？", "MallJoinCarActivity", "car_del", "确定", "取消");
			break;
		case R.id.join_car_jiesuan:
			if (adapter.isNotSelected()) {
				return;
			}
			getLevel();
			break;

		default:
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 236) {
			if (resultCode == 1) {
				// A successful load replaces bean, mList and the adapter together, which resets
				// the list view.
				bean = (MallJoinCarBean) data.getSerializableExtra("result");
				mList = bean.getGoods_info();
				adapter = new JoinCarItemAdapter(this, mList, this);
				list_view.setAdapter(adapter);
			} else if (resultCode == -1) {
				AppException e = (AppException) data.getSerializableExtra("error");
				e.makeToast(this);
			}
		} else if (requestCode == 237) {
			if (resultCode == -1) {
				AppException e = (AppException) data.getSerializableExtra("error");
				e.makeToast(this);
			}

		} else if (requestCode == 238) {
			if (resultCode == 1) {
				// A full clear empties the list locally instead of reloading, and the total is
				// reset to zero.
				mList.removeAll(mList);
				adapter.notifyDataSetChanged();
				text_price_content.setText("\u00a50.00");
			} else if (resultCode == -1) {
				AppException e = (AppException) data.getSerializableExtra("error");
				e.makeToast(this);
			}
		} else if (requestCode == 239) {
			if (resultCode == 1) {
				// After removing selected items the server's remaining list replaces mList, and a
				// new adapter is built for it.
				mList = (List<MallJoinCarItemBean>) data
						.getSerializableExtra("result");
				adapter = new JoinCarItemAdapter(this, mList, this);
				list_view.setAdapter(adapter);
			} else if (resultCode == -1) {
				AppException e = (AppException) data.getSerializableExtra("error");
				e.makeToast(this);
			}
		} else if (requestCode == 1) {
			if (resultCode == 1) {
				bean.setHas_addr("y");
			}
		}else if (requestCode == 244) {
			if (resultCode == 1) {
				level= (MallJoinCarItemBean) data
						.getSerializableExtra("result");
				payForSelected();
			} else if (resultCode == -1) {
				AppException e = (AppException) data.getSerializableExtra("error");
				e.makeToast(this);
			}
		}
		// Result code 100 closes the cart whatever request it answers, so finishing checkout on
		// the order screen also closes this screen.
		switch (resultCode) {
		case 100:
			finish();
			break;
		default:
			break;
		}

	}

	@Override
	public void refresh(Object... param) {
		// param[0] is the tag given to DialogHelper.showTextTips; only "car_del" is acted on.
		if (((String) param[0]).equals("car_del")) {
			if (isAllCheck==2) {
				rmMyShopCarAll();
				return;
			}
			rmMyShopCarMore();

		}
	}

	@Override
	public void init() {

	}

}
