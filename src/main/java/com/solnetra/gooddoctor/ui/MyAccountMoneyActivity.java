/*
 * Shows the user's account summary and links to orders, the bank card list, the ALi list and
 * withdrawal. getGoodsShow fetches a MySelfCountBean through LoadingActivity with request code
 * 210, both on create and on every restart. onActivityResult fills the name, phone, balance,
 * counts and header image from it. The bean field gates every click, so taps do nothing until a
 * successful reply arrives. Withdrawal passes the bean itself to MyTakeMoneyActivity.
 */
package com.solnetra.gooddoctor.ui;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.app.AppContext;
import com.solnetra.gooddoctor.app.AppException;
import com.solnetra.gooddoctor.logic.BaseActivity;
import com.solnetra.gooddoctor.logic.Task;
import com.solnetra.gooddoctor.model.MySelfCountBean;
import com.solnetra.gooddoctor.util.BitmapManager;

import java.util.HashMap;

public class MyAccountMoneyActivity extends BaseActivity implements View.OnClickListener{
	private TextView my_order_num;//我的订单
	private RelativeLayout my_second;//银行卡
	private RelativeLayout my_third;//支付宝
	private RelativeLayout get_money;//申请提现
	private TextView account_money_name;
	private TextView account_money_num;
	private ImageView account_self_img;
	private TextView account_num;
	private TextView yinhangka_num;
	private TextView zhifubao_relationship;
	/**
	 * Null until the first reply with result code 1. A later failed reload leaves the previous
	 * bean in place, so clicks keep using the last good values.
	 */
	private MySelfCountBean bean = null;
	private BitmapManager bitmapManager1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.my_account_money);
		my_order_num = (TextView) findViewById(R.id.my_order_num);
		account_self_img = (ImageView) findViewById(R.id.account_self_img);
		account_money_name = (TextView) findViewById(R.id.account_money_name);
		account_money_num= (TextView) findViewById(R.id.account_money_num);
		my_second = (RelativeLayout) findViewById(R.id.my_second);
		my_third = (RelativeLayout) findViewById(R.id.my_third);
		get_money = (RelativeLayout) findViewById(R.id.get_money);
		account_num =(TextView) findViewById(R.id.account_num);
		yinhangka_num = (TextView) findViewById(R.id.yinhangka_num);
		zhifubao_relationship = (TextView)findViewById(R.id.zhifubao_relationship);
	    // Built from the default_user_img drawable; onActivityResult uses this manager to load the
	    // header image into account_self_img.
	    bitmapManager1=new BitmapManager(BitmapFactory.decodeResource(getResources(), R.drawable.default_user_img));
	    getGoodsShow();
		my_order_num.setOnClickListener(this);
		my_second.setOnClickListener(this);
		my_third.setOnClickListener(this);
		get_money .setOnClickListener(this);

	}
	
	/**
	 * Reloads after returning from any screen opened here, so counts and balances reflect changes
	 * made there.
	 */
	protected void onRestart() {
		getGoodsShow();
		super.onRestart();
	}

	@Override
	public void onClick(View view) {
		if (bean!=null) {			
			switch (view.getId()) {
			case R.id.my_order_num://我的订单
				Intent	in_order = new Intent(MyAccountMoneyActivity.this,MyOrderNumActivity.class);
				startActivity(in_order);
				break;
			case R.id.my_second://银行卡
				Intent in_bank_list = new Intent(this,MyBankListActivity.class);
				startActivity(in_bank_list);
				break;
			case R.id.my_third://支付宝
				Intent in_alipay = new Intent(MyAccountMoneyActivity.this,MyALiListActivity.class);
				startActivity(in_alipay);
				break;
			case R.id.get_money://申请提现
				// Withdrawal needs at least one bound entry of either kind. With 0 cards and 0 ALi
				// entries the toast shows; 1 card and 0 ALi entries go through.
				if (bean.getUni_nums()<=0&&bean.getAli_nums()<=0) {
					Toast.makeText(this, "请绑定银行卡或者支付宝", Toast.LENGTH_SHORT).show();
				}else {
					Intent in_take_money = new Intent(MyAccountMoneyActivity.this,MyTakeMoneyActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("object", bean);
					in_take_money.putExtras(bundle);
					startActivity(in_take_money);
				}
				break;
			default:
				break;
			}
		}
	}
	
	public void getGoodsShow(){
		Intent intent=new Intent(this,LoadingActivity.class);
		Bundle mBundle = new Bundle();
		HashMap<String, Object> params = new HashMap<String, Object>();
		// No parameters are sent; the reply is parsed by "getMySelf" into a MySelfCountBean.
		Task task = new Task(210,params,2,"User/getSelfAccountInfo",MySelfCountBean.class,"getMySelf");
		mBundle.putSerializable("task", task);
		intent.putExtras(mBundle);
		startActivityForResult(intent, 210);
	}

	@Override
	public void init() {
		
	}

	@Override
	public void refresh(Object... param) {
		
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == 210){
			if (resultCode == 1) {
				bean = (MySelfCountBean) data.getSerializableExtra("result");
				// Concatenating with "" turns a null name or phone into the text "null" instead of
				// throwing.
				account_money_name.setText(""+bean.getUser_name());
				account_money_num.setText(""+bean.getUser_phone());
				// Both amounts are shown as given: a total of 100 and a locked amount of 20 gives
				// "100元(冻结余额为20元)".
				account_num.setText(bean.getAcc_total()+"元(冻结余额为"+bean.getAcc_lock()+"元)");
				// Only a count of exactly 0 shows the not-bound text. Any other count is shown as
				// a number with its unit, so 2 cards gives "2张".
				if (bean.getUni_nums() == 0) {
					yinhangka_num.setText("未绑定");
				}else {
					yinhangka_num.setText(bean.getUni_nums()+"张");
				}
				if (bean.getAli_nums() == 0) {
					zhifubao_relationship.setText("未绑定");
				}else {
					zhifubao_relationship.setText(bean.getAli_nums()+"个");
				}
				// The image path is getheaderimg/ plus the user id plus .jpg, fetched over plain
				// http from AppContext.HOST.
				String url="http://"+AppContext.HOST+"/getheaderimg/"+bean.getUser_id()+".jpg";
				bitmapManager1.loadBitmap(url, account_self_img);
			}else if (resultCode == -1) {
				AppException ae = (AppException)data.getSerializableExtra("error");
				ae.makeToast(this);
			}
		}
	}
	

}
