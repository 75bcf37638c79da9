/*
 * Shows the user's score total, five phone-credit reward tiers and two score-log lists, and lets
 * the user start an exchange for a tier they can claim. onCreate finds the views with every claim
 * button disabled, then asks LoadingActivity to fetch the score status under request code 145.
 * When that returns success, the MyScoreBean result is stored in bean. refreshData then fills the
 * tiers, sets each button from three bit masks and attaches the log adapters. Tapping an enabled
 * button opens MyScoreExchangeActivity with the tier's amount taken from the start of its label.
 */
package com.solnetra.gooddoctor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.adapter.MyScoreAdapter;
import com.solnetra.gooddoctor.app.AppContext;
import com.solnetra.gooddoctor.app.AppException;
import com.solnetra.gooddoctor.logic.BaseActivity;
import com.solnetra.gooddoctor.logic.Task;
import com.solnetra.gooddoctor.model.MyScoreBean;
import com.solnetra.gooddoctor.model.ScoreNumMoney;
import com.solnetra.gooddoctor.net.ApiClient;
import com.solnetra.gooddoctor.view.MyMesureListView;

import java.util.HashMap;
import java.util.List;

//我的积分记录页面
public class MyScoreLogActivity extends BaseActivity implements View.OnClickListener{
	private TextView score1_get;
	private TextView score2_get;
	private TextView score3_get;
	private TextView score4_get;
	private TextView score5_get;	
	private TextView score1_huafei_tv;
	private TextView score2_huafei_tv;
	private TextView score3_huafei_tv;
	private TextView score4_huafei_tv;
	private TextView score5_huafei_tv;
	private TextView myscore_tv; //我的积分
	private MyMesureListView everyday_listview; //每日
	private MyMesureListView once_listview;
	
	/**
	 * Each tier row has a score label, a connecting line and a circle; rows are numbered 5 down to
	 * 1, and row 5 is filled from the first server entry.
	 */
	private TextView score5_tv;
	private ImageView score5_line_iv;
	private ImageView score5_circle_iv;
	
	private TextView score4_tv;
	private ImageView score4_line_iv;
	private ImageView score4_circle_iv;
	
	private TextView score3_tv;
	private ImageView score3_line_iv;
	private ImageView score3_circle_iv;
	
	private TextView score2_tv;
	private ImageView score2_line_iv;
	private ImageView score2_circle_iv;
	
	private TextView score1_tv;
	private ImageView score1_line_iv;
	private ImageView score1_circle_iv;
	
	private AppContext context;
	
	
	/**
	 * Set only in onActivityResult on success; refreshData must not run before that.
	 */
	private MyScoreBean bean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myscorelog);
		initview();
		getScoreDate();
	}

	private void initview() {
		
		// The application context, cast to AppContext, is passed to both MyScoreAdapter instances.
		context = (AppContext) getApplicationContext();
		
		myscore_tv = (TextView) findViewById(R.id.myscore_tv);
		
		score1_tv = (TextView) findViewById(R.id.score1_tv);
		score1_line_iv = (ImageView) findViewById(R.id.score1_line_iv);
		score1_circle_iv = (ImageView) findViewById(R.id.score1_circle_iv);
		score1_huafei_tv = (TextView) findViewById(R.id.score1_huafei_tv);
		score1_get = (TextView) findViewById(R.id.score1_get);
		score1_get.setOnClickListener(this);
		
		score2_tv = (TextView) findViewById(R.id.score2_tv);
		score2_line_iv = (ImageView) findViewById(R.id.score2_line_iv);
		score2_circle_iv = (ImageView) findViewById(R.id.score2_circle_iv);
		score2_huafei_tv = (TextView) findViewById(R.id.score2_huafei_tv);
		score2_get = (TextView) findViewById(R.id.score2_get);
		score2_get.setOnClickListener(this);
		
		score3_tv = (TextView) findViewById(R.id.score3_tv);
		score3_line_iv = (ImageView) findViewById(R.id.score3_line_iv);
		score3_circle_iv = (ImageView) findViewById(R.id.score3_circle_iv);
		score3_huafei_tv = (TextView) findViewById(R.id.score3_huafei_tv);
		score3_get = (TextView) findViewById(R.id.score3_get);
		score3_get.setOnClickListener(this);
		
		score4_tv = (TextView) findViewById(R.id.score4_tv);
		score4_line_iv = (ImageView) findViewById(R.id.score4_line_iv);
		score4_circle_iv = (ImageView) findViewById(R.id.score4_circle_iv);
		score4_huafei_tv = (TextView) findViewById(R.id.score4_huafei_tv);
		score4_get = (TextView) findViewById(R.id.score4_get);
		score4_get.setOnClickListener(this);
		
		score5_tv = (TextView) findViewById(R.id.score5_tv);
		score5_line_iv = (ImageView) findViewById(R.id.score5_line_iv);
		score5_circle_iv = (ImageView) findViewById(R.id.score5_circle_iv);
		score5_huafei_tv = (TextView) findViewById(R.id.score5_huafei_tv);
		score5_get = (TextView) findViewById(R.id.score5_get);
		score5_get.setOnClickListener(this);
		
		everyday_listview = (MyMesureListView) findViewById(R.id.everyday_listview);
		once_listview = (MyMesureListView) findViewById(R.id.once_listview);
		
		// Must come after setOnClickListener, which makes a view clickable; the buttons stay
		// disabled until refreshData finds a claimable tier.
		score5_get.setClickable(false);
		score4_get.setClickable(false);
		score3_get.setClickable(false);
		score2_get.setClickable(false);
		score1_get.setClickable(false);
		
	}
	
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.score5_get:
			Intent intent = new Intent(this,MyScoreExchangeActivity.class);
			// Row 5 passes only the first character, e.g. "5元话费" gives "5".
			intent.putExtra("huafei", score5_huafei_tv.getText().toString().substring(0, 1));
			startActivity(intent);
			break;
		case R.id.score4_get:
			Intent intent4 = new Intent(this,MyScoreExchangeActivity.class);
			// Rows 4 to 2 pass two characters, e.g. "10元话费" gives "10".
			intent4.putExtra("huafei", score4_huafei_tv.getText().toString().substring(0, 2));
			startActivity(intent4);

			break;
		case R.id.score3_get:
			Intent intent3 = new Intent(this,MyScoreExchangeActivity.class);
			intent3.putExtra("huafei", score3_huafei_tv.getText().toString().substring(0, 2));
			startActivity(intent3);

			break;
		case R.id.score2_get:
			Intent intent2 = new Intent(this,MyScoreExchangeActivity.class);
			intent2.putExtra("huafei", score2_huafei_tv.getText().toString().substring(0, 2));
			startActivity(intent2);

			break;
		case R.id.score1_get:
			Intent intent1 = new Intent(this,MyScoreExchangeActivity.class);
			// Row 1 passes three characters, e.g. "100元话费" gives "100", which
			// MyScoreExchangeActivity maps to payment code 16.
			intent1.putExtra("huafei", score1_huafei_tv.getText().toString().substring(0, 3));
			startActivity(intent1);

			break;
		default:
			break;
		}
	}

	@Override
	public void init() {
		
	}

	@Override
	public void refresh(Object... param) {
		
	}
    private void refreshData(){
    	//  话费
    	List<ScoreNumMoney> moneys = bean.getNumMoneyList();
    	// Entries 0 to 4 fill rows 5 down to 1. Entries past the fifth are ignored, and with fewer
    	// than five the remaining rows keep their layout text.
    	for(int i=0; i<moneys.size(); i++){
    		ScoreNumMoney money = moneys.get(i);
    	  switch (i) {
		case 0:
			score5_tv.setText(String.valueOf(money.getNum()));
			score5_huafei_tv.setText(String.valueOf(money.getMoney())+"元话费");
			break;
        case 1:
        	score4_tv.setText(String.valueOf(money.getNum()));
			score4_huafei_tv.setText(String.valueOf(money.getMoney())+"元话费");
			break;
        case 2:
        	score3_tv.setText(String.valueOf(money.getNum()));
			score3_huafei_tv.setText(String.valueOf(money.getMoney())+"元话费");
			break;
        case 3:
        	score2_tv.setText(String.valueOf(money.getNum()));
			score2_huafei_tv.setText(String.valueOf(money.getMoney())+"元话费");
			break;
        case 4:
        	score1_tv.setText(String.valueOf(money.getNum()));
			score1_huafei_tv.setText(String.valueOf(money.getMoney())+"元话费");
			break;
		default:
			break;
		}
    	  
    	}
    	
    	// 我的积分
    	myscore_tv.setText(String.valueOf(bean.getScore_total()));
    	
    	
    	// 兑换
    	if (!"refuse".equals(bean.getScore_permission())) {
		// A permission of "refuse" skips this loop and leaves every button disabled. Otherwise
		// tier i is tested against mask 2^i, which is 1, 2, 4, 8 and 16 for rows 5 to 1.
		for (int i = 0; i < 5; i++) {
			int aa = (int) Math.pow(2, i);
			// A set bit in can_apply enables the row and turns it orange; e.g. can_apply = 5
			// (binary 101) enables rows 5 and 3. Row 5 has only its circle recoloured, not its
			// line.
			if ((bean.getCan_apply() & aa) == aa) {
				switch (i) {
				case 0:
					score5_get.setText("马上去领");
					score5_get.setClickable(true);
					score5_get.setTextColor(getResources().getColor(R.color.white));
					score5_get.setBackgroundResource(R.drawable.myresourse_selector);
	                score5_circle_iv.setImageResource(R.drawable.orange_circle);
					break;
				
				case 1:
					score4_get.setText("马上去领");
					score4_get.setClickable(true);
					score4_get.setTextColor(getResources().getColor(R.color.white));
					score4_get.setBackgroundResource(R.drawable.myresourse_selector);
	                score4_circle_iv.setImageResource(R.drawable.orange_circle);
	                score4_line_iv.setImageResource(R.drawable.orange_line);
					break;
				case 2:
					score3_get.setText("马上去领");
					score3_get.setClickable(true);
					score3_get.setTextColor(getResources().getColor(R.color.white));
					score3_get.setBackgroundResource(R.drawable.myresourse_selector);
	                score3_circle_iv.setImageResource(R.drawable.orange_circle);
	                score3_line_iv.setImageResource(R.drawable.orange_line);
					break;
				case 3:
					score2_get.setText("马上去领");
					score2_get.setClickable(true);
					score2_get.setTextColor(getResources().getColor(R.color.white));
					score2_get.setBackgroundResource(R.drawable.myresourse_selector);
	                score2_circle_iv.setImageResource(R.drawable.orange_circle);
	                score2_line_iv.setImageResource(R.drawable.orange_line);
					break;
				case 4:
					score1_get.setText("马上去领");
					score1_get.setClickable(true);
					score1_get.setTextColor(getResources().getColor(R.color.white));
					score1_get.setBackgroundResource(R.drawable.myresourse_selector);
	                score1_circle_iv.setImageResource(R.drawable.orange_circle);
	                score1_line_iv.setImageResource(R.drawable.orange_line);
					break;
				}

			}

			// Checked after can_apply, so an in-progress or claimed state overrides the label and
			// disables the button again, while the orange styling set above stays. ing_apply wins
			// over yet_apply when both bits are set. E.g. can_apply = 5 with ing_apply = 4 leaves
			// row 5 claimable and row 3 showing 领取中.
			if ((bean.getIng_apply() & aa) == aa) {
				switch (i) {
				case 0:
					score5_get.setText("领取中");
					score5_get.setClickable(false);
					break;
				
				case 1:
					score4_get.setText("领取中");
					score4_get.setClickable(false);
					break;
				case 2:
					score3_get.setText("领取中");
					score3_get.setClickable(false);
					break;
				case 3:
					score2_get.setText("领取中");
					score2_get.setClickable(false);
					break;
				case 4:
					score1_get.setText("领取中");
					score1_get.setClickable(false);
					break;
				}
				
			} else if ((bean.getYet_apply() & aa) == aa) {
				
				System.out.println("这个aa的值："+aa+"bean:"+bean.getYet_apply()+"相与"+(bean.getYet_apply() & aa));

				switch (i) {
				case 0:
					score5_get.setText("已领取");
					score5_get.setClickable(false);
					break;
				
				case 1:
					score4_get.setText("已领取");
					score4_get.setClickable(false);
					break;
				case 2:
					score3_get.setText("已领取");
					score3_get.setClickable(false);
					break;
				case 3:
					score2_get.setText("已领取");
					score2_get.setClickable(false);
					break;
				case 4:
					score1_get.setText("已领取");
					score1_get.setClickable(false);
					break;
				}
			}

		}
    	}
    	// Adapters are rebuilt on each call from the bean's daily and one-time lists.
    	MyScoreAdapter adapter = new MyScoreAdapter(context, bean.getList_everyday());
    	everyday_listview.setAdapter(adapter);
    	
    	MyScoreAdapter adapterOnce = new MyScoreAdapter(context,bean.getList_once());
    	once_listview.setAdapter(adapterOnce);
				
	
    	
    }
  
  private void getScoreDate(){
	Intent intent = new Intent(this, LoadingActivity.class);
	Bundle mBundle = new Bundle();
	HashMap<String, Object> params = ApiClient
			.getShareParams(application);
	// The task goes to LoadingActivity under "task", and its reply returns to onActivityResult
	// under code 145.
	Task task = new Task(145, params,
			2, "user/getscoreStatus",
			MyScoreBean.class, "parseObjectList");
	mBundle.putSerializable("task", task);
	intent.putExtras(mBundle);
	startActivityForResult(intent, 145);
  }
   
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
  
  	super.onActivityResult(requestCode, resultCode, data);
  	
  	// On result code 1 the MyScoreBean arrives in the "result" extra and refreshes the screen. On
  	// -1 an AppException in "error" is shown as a toast, and bean is left as it was.
  	if (requestCode == 145) {
		if (resultCode == 1) {
		  bean = (MyScoreBean) data.getSerializableExtra("result");
		  refreshData();
		}else if (resultCode == -1) {
			((AppException) data.getSerializableExtra("error")).makeToast(this);
		}
	}
  }

}
