/*
 * Shows a spinning image while a single Task runs, then passes the outcome back to the activity
 * that started it for a result. onCreate reads the optional "task" and "tbuser" extras, init
 * passes the task to MainService.newTask, and refresh turns the reply into a result Intent and
 * finishes.
 */
package com.solnetra.gooddoctor.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.logic.BaseActivity;
import com.solnetra.gooddoctor.logic.MainService;
import com.solnetra.gooddoctor.logic.Task;
import com.solnetra.gooddoctor.model.TbUser;

import java.io.Serializable;
import java.util.HashMap;

public class LoadingActivity extends BaseActivity {

	private TbUser tbUser = null;
	private Task task = null;
	private Activity activity = this;
	private ImageView loading_image;
	private HashMap params;
	Animation operatingAnim;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loading_task);
		loading_image=(ImageView) findViewById(R.id.loading_image);
		operatingAnim = AnimationUtils.loadAnimation(this, R.anim.loading_title);
		LinearInterpolator lin = new LinearInterpolator();
		operatingAnim.setInterpolator(lin);
        if (operatingAnim != null) {
        	loading_image.startAnimation(operatingAnim);
        }

		if (getIntent().getSerializableExtra("tbuser") != null) {
			tbUser = (TbUser) getIntent().getSerializableExtra("tbuser");
		}
		if (getIntent().getSerializableExtra("task") != null) {
			task = (Task) getIntent().getSerializableExtra("task");
		}

	}

	@Override
	public void init() {
		if (task != null) {
			MainService.newTask(task);
		}
		
	}

	@Override
	public void refresh(Object... param) {
		// Parameters are read as [0] task id, [1] payload and [2] return code. Code 1 puts the
		// payload under "result" and any other code puts it under "error". The code itself becomes
		// the activity result, so callers check 1 for success.
		int taskId = (Integer) param[0];
		Intent it = new Intent();
		int retCode = (Integer) param[2];
		if (retCode == 1) {
			it.putExtra("result", (Serializable) param[1]);
		} else {
			it.putExtra("error", (Serializable) param[1]);
		}
		setResult(retCode, it);
		this.finish();
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// A back press reports 1009, which the callers in this code neither treat as success nor
		// read an error from.
		setResult(1009);
		if (operatingAnim != null) {
			loading_image.clearAnimation();
        }
		this.finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.i("loading", "loading activity on destory 了");
	}
}
