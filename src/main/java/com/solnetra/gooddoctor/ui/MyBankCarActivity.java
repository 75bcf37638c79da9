/*
 * Form for adding a bank card. On create, getBankInfo asks LoadingActivity for the bank list under
 * request 216. The result fills a cyclic wheel and sets third_height to the chosen bank name, and
 * wheel changes keep it current. onClick checks the bank, the branch name, then the card number
 * and holder name. AddMyUnionCard then sends request 212 to User/addMyUnionCard. Both results come
 * back through onActivityResult, keyed by request code: 1 closes or fills the screen, and -1
 * toasts the returned AppException.
 */
package com.solnetra.gooddoctor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.app.AppException;
import com.solnetra.gooddoctor.logic.BaseActivity;
import com.solnetra.gooddoctor.logic.Task;
import com.solnetra.gooddoctor.model.MyYinHangKaBean;
import com.solnetra.gooddoctor.util.StringUtils;
import com.solnetra.gooddoctor.wheelview.ArrayWheelAdapter;
import com.solnetra.gooddoctor.wheelview.OnWheelChangedListener;
import com.solnetra.gooddoctor.wheelview.WheelView;

import java.util.HashMap;
import java.util.List;

public class MyBankCarActivity extends BaseActivity implements View.OnClickListener{
	/**
	 *  开户行全称
	 */
	private EditText card_create_edit;
	/**
	 *  银行卡号
	 */
	private EditText card_number_edit;
	/**
	 *  开户名
	 */
	private EditText card_number_name_edit;
	/**
	 *  完成
	 */
	private TextView my_bank_finish;
	/**
	 *  选择银行列表
	 */
	private WheelView bank_car_main;
	/**
	 *  银行卡类型集合
	 */
	private List<MyYinHangKaBean> mList;
	/**
	 *  选中的银行名
	 */
	private String third_height;
	/**
	 * Built in mList order from getBank_name_first, so wheel index i names the bank in
	 * mList.get(i).
	 */
	private String[] bankNames;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.my_bank_car);
		card_create_edit = (EditText) findViewById(R.id.card_create_edit);
		card_number_edit = (EditText) findViewById(R.id.card_number_edit);
		card_number_name_edit = (EditText) findViewById(R.id.card_number_name_edit);
		my_bank_finish = (TextView) findViewById(R.id.my_bank_finish);
		bank_car_main = (WheelView) findViewById(R.id.bank_car_main);
		// The bank list load starts right away; until its result arrives the wheel is empty and
		// third_height stays null.
		getBankInfo();
		card_number_name_edit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		my_bank_finish.setOnClickListener(this);
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.my_bank_finish:
			// A bank must be selected first, then the bank full name is checked. Only after that
			// are the card number and holder name validated.
			if (third_height == null) {
				Toast.makeText(this, "请选择开户银行", Toast.LENGTH_SHORT)
						.show();
			} else if (card_create_edit.getText().toString().length() == 0) {
				Toast.makeText(this, "请输入开户行全称", Toast.LENGTH_SHORT)
						.show();
			} else {
				// The card number is only checked for being non-empty; the holder name must also
				// pass checkNameChese.
				if (StringUtils.checkNameChese(card_number_name_edit
						.getText().toString())
						&& card_number_edit.getText().toString().length() > 0
						&& card_number_name_edit.getText().toString().length() > 0) {					
					AddMyUnionCard();
				} else {
					Toast.makeText(this, "请输入合法的卡号和姓名", Toast.LENGTH_SHORT)
							.show();
				}	
			}
			
			break;			
		default:
			break;
		}
	}
	
	public void getBankInfo() {
		Intent intent = new Intent(this, LoadingActivity.class);
		Bundle mBundle = new Bundle();
		HashMap<String, Object> params = new HashMap<String, Object>();
		// No parameters are sent; 216 matches the request code handled in onActivityResult.
		Task task = new Task(216, params, 3, "User/getBankInfo", MyYinHangKaBean.class, "getBankInfo");
		
		mBundle.putSerializable("task", task);
		intent.putExtras(mBundle);
		this.startActivityForResult(intent, 216);
	}
	public void AddMyUnionCard(){
		Intent intent = new Intent(this, LoadingActivity.class);
		Bundle mBundle = new Bundle();
		HashMap<String, Object> params = new HashMap<String, Object>();
		// third_height stays null until the 216 bank list has arrived, so onClick only reaches
		// this once that load has succeeded.
		params.put("bank_from", third_height);
		params.put("card_create", card_create_edit.getText().toString());
		params.put("card_num", card_number_edit.getText().toString());
		params.put("card_name", card_number_name_edit.getText().toString());
		// 212 is both the task id and the request code, so the result comes back under case 212.
		Task task = new Task(212, params, 2, "User/addMyUnionCard", MyYinHangKaBean.class, "addUnion");
		
		mBundle.putSerializable("task", task);
		intent.putExtras(mBundle);
		this.startActivityForResult(intent, 212);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			android.content.Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 212:
			switch (resultCode) {
			case 1:
				finish();
				break;
			case -1:
				AppException error = (AppException) data
						.getSerializableExtra("error");
				error.makeToast(this);
				break;
			}

			break;
		case 216:
			switch (resultCode) {
			case 1:
				// The result extra is cast unchecked to a list of beans.
				mList = (List<MyYinHangKaBean>) data
						.getSerializableExtra("result");
				bankNames = new String[mList.size()];
				for (int i = 0; i < mList.size(); i++) {
					bankNames[i] = mList.get(i).getBank_name_first();
				}
				ArrayWheelAdapter<String> arrayWheelAdapter_str = new ArrayWheelAdapter<String>(
						bankNames);
				bank_car_main.setAdapter(arrayWheelAdapter_str);
				// Cyclic, so scrolling past the last bank wraps to the first.
				bank_car_main.setCyclic(true);
				bank_car_main.setCurrentItem(0, true);
				// Selecting item 0 and reading it back sets third_height to the first bank's name,
				// so a user who never scrolls still passes the bank check.
				third_height = bank_car_main.getAdapter().getItem(
						bank_car_main.getCurrentItem());
				/**
				 *  侦听滚轮变化，更新选中的银行名
				 */
				bank_car_main
						.addChangingListener(new OnWheelChangedListener() {

							@Override
							public void onChanged(WheelView wheel, int oldValue,
									int newValue) {
								third_height = bank_car_main.getAdapter()
										.getItem(
												bank_car_main.getCurrentItem());
							}
						});
				System.out.println("1111111111111111===>" + third_height);
				break;
			case -1:
				AppException error = (AppException) data
						.getSerializableExtra("error");
				error.makeToast(this);
				break;
			}
			break;
		default:
			break;
		}
	};
	
	@Override
	public void init() {

	}

	@Override
	public void refresh(Object... param) {

	}
}
