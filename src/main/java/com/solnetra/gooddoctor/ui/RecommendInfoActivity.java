/*
 * Builds a RecommendAdapter list from the list field and adds a back button that finishes the
 * screen. During onCreate, initData launches LoadingActivity for result with request 55. It passes
 * a TbUser with task type 55, area 0, symptom 0 and page 1. onActivityResult only logs, and focus
 * and touch handling only log or delegate.
 */
package com.solnetra.gooddoctor.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ScrollView;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.adapter.RecommendAdapter;
import com.solnetra.gooddoctor.model.RecommendBean;
import com.solnetra.gooddoctor.model.TbUser;

import java.util.List;

public class RecommendInfoActivity extends Activity {
	private static final String TAG = "RecommendInfoActivity";
	private ListView mListView;

	private ImageButton recommendInfo_back;

	private RecommendAdapter rAdapter;

	private Button btnArea;
	private Button btnDesease;
	private ScrollView sl;

	private List<RecommendBean> list;
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView, which is why it sits first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.recommend_info_like);

		// startActivityForResult only queues the launch, so the rest of onCreate still runs and
		// builds the list.
		initData();
		
		mListView = (ListView) findViewById(R.id.like_listview);
		rAdapter = new RecommendAdapter(this, list);
		mListView.setAdapter(rAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				
			}

		});
		recommendInfo_back = (ImageButton) findViewById(R.id.recommendInfo_back);
		recommendInfo_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}


	private void searchData(int areaId, int symptom_id, int page) {
		// Each extra is stored with putSerializable, so the three ints travel boxed as Integer
		// under the keys "area_id", "symptom_id" and "page".
		final Intent it = new Intent(this, LoadingActivity.class);
		Bundle mBundle = new Bundle();
		TbUser user = new TbUser();
		user.setTaskType(55);
		mBundle.putSerializable("tbuser", user);
		mBundle.putSerializable("area_id", areaId);
		mBundle.putSerializable("symptom_id", symptom_id);
		mBundle.putSerializable("page", page);
		it.putExtras(mBundle);
		startActivityForResult(it, 55);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The result code and data from LoadingActivity are not read here.
		Log.d(TAG, "onActivityResult ....");
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void initData() {
		searchData(0, 0, 1);
	}

	public void onWindowFocusChanged(boolean hasFocus){
		super.onWindowFocusChanged(hasFocus);
		    // getCurrentFocus returns null when nothing has focus, which the log then prints as
		    // "null".
		    View view=getCurrentFocus();
		    Log.i(TAG, "View  current focus="+view);
	    }

	    @Override
	    public boolean onTouchEvent(MotionEvent event) {
	        return super.onTouchEvent(event);
	    }

}
