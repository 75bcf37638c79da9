/*
 * Shows a list of tools for the "app_type" passed in the starting intent, and when one is tapped
 * either launches that tool's app or offers to download and install its APK. The list is requested
 * by handing a Task to LoadingActivity under request code 146, and onActivityResult appends what
 * comes back. A tap compares the tool's package with the installed non-system packages from
 * getAllApps. If none matches, a confirm dialog leads to a progress dialog while DownloadApk runs
 * on its own thread. DownloadApk reports through listener and handler, which install the file on
 * success. The fields bean, path, dialog, bar and progress are shared by these steps.
 */
package com.solnetra.gooddoctor.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.adapter.PageToolsAdapter;
import com.solnetra.gooddoctor.app.AppContext;
import com.solnetra.gooddoctor.app.AppException;
import com.solnetra.gooddoctor.logic.BaseActivity;
import com.solnetra.gooddoctor.logic.Task;
import com.solnetra.gooddoctor.model.PageToolsBean;
import com.solnetra.gooddoctor.net.ApiClient;
import com.solvevik.lib.android.util.normal.ActivityUtil;
import com.solvevik.lib.constant.Enums;
import com.solvevik.lib.java.io.HttpFileTool;
import com.solvevik.lib.java.model.DownloadFileListener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PageToolsActivity extends BaseActivity implements
		OnItemClickListener {

	private AppContext appContext;
	private ListView pagetools_lv;
	private List<PageToolsBean> list;
	private PageToolsAdapter adapter;

	private PageToolsBean bean;
	private String app_type;
	/**
	 * Static, and set only inside getAllApps; onItemClick calls getAllApps before using it in the
	 * same tap.
	 */
	private static PackageManager pManager;
	private String back_name;
	private String activity_name;

	/**
	 * Holds the package of the last tool found installed; loaData reads it to choose between
	 * launching and offering the download.
	 */
	private String isname = null;
	private Dialog dialog;
	private ProgressBar bar;
	private String path;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pagetools);

		// The starting intent must carry extras, because getExtras() is dereferenced without a
		// check.
		app_type = getIntent().getExtras().getString("app_type");

		initview();
		getToolsDate(app_type);

	}

	private void initview() {
		appContext = (AppContext) getApplicationContext();

		pagetools_lv = (ListView) findViewById(R.id.pagetools_lv);
		list = new ArrayList<PageToolsBean>();

		adapter = new PageToolsAdapter(appContext, list);
		pagetools_lv.setAdapter(adapter);

		pagetools_lv.setOnItemClickListener(this);

		// Both directory choices end in "/" because the tool's package name is appended later as
		// the APK file name.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			path = appContext.getExternalFilesDir(null).getPath() + "/Gooddoctor/download/";
		} else {
			path = appContext.getFilesDir().getPath() + "/";
		}
	}

	/**
	 * 获取线上资源数据
	 * 
	 * @param app_type
	 */
	private void getToolsDate(String app_type) {
		Intent intent = new Intent(PageToolsActivity.this, LoadingActivity.class);
		Bundle mBundle = new Bundle();

		HashMap<String, Object> params = ApiClient
				.getShareParams(appContext);
		params.put("app_type", app_type);

		// The id 146 is reused as the request code that onActivityResult checks.
		Task task = new Task(146, params, 3,
				"tools/getTools", PageToolsBean.class, "transList");
		mBundle.putSerializable("task", task);
		intent.putExtras(mBundle);
		startActivityForResult(intent, 146);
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
		// Result code 1 carries the tool list under "result", and -1 carries an AppException under
		// "error". Items are appended, so results from several loads accumulate.
		if (requestCode == 146) {
			if (resultCode == 1) {
				List<PageToolsBean> bean = new ArrayList<PageToolsBean>();
				bean = (List<PageToolsBean>) data.getSerializableExtra("result");
				list.addAll(bean);
				adapter.notifyDataSetChanged();
			} else if (resultCode == -1) {
				((AppException) data.getSerializableExtra("error"))
						.makeToast(this);
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		bean = new PageToolsBean();
		bean = list.get(position);
		// This call also stores the PackageManager in pManager, which queryIntentActivities uses
		// below.
		List<PackageInfo> appList = getAllApps(appContext);
		 for (int i = 0; i < appList.size(); i++) {
			PackageInfo pinfo = appList.get(i);
			back_name = pinfo.applicationInfo.packageName;
			if (bean.getApp_package().equals(back_name)) {
				isname = bean.getApp_package();
				System.out.println("本应用的包名"+isname);
				Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
				resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
				resolveIntent.setPackage(back_name);
		 		// Looks up the launcher activities of the matched package; if there are none, the
		 		// tap ends here without offering a download.
		 		List<ResolveInfo> apps = pManager.queryIntentActivities(
		 				resolveIntent, 0);
		 		if (apps.isEmpty()) {
		 			return;
		 		}
		 		// Only the first resolved launcher activity is used as the launch target.
		 		ResolveInfo ri = apps.iterator().next();
		 		if (ri != null) {
		 			activity_name = ri.activityInfo.name;
		 			System.out.println("是不是本应用的类"+activity_name);
		 		}
		
		 		Intent intent2 = new Intent(Intent.ACTION_MAIN);
		 		intent2.addCategory(Intent.CATEGORY_LAUNCHER);
		 		ComponentName componentName = new ComponentName(back_name, activity_name);
		 		intent2.setComponent(componentName);
		 		startActivity(intent2);
				return;
			} 
		 }
		 // Reached only when no non-system installed package matches, so a tool that is
		 // preinstalled as a system app is treated as missing.
		 Toast.makeText(appContext, "您需要下载该软件", Toast.LENGTH_LONG).show();
		 String info = bean.getTools_content();
		 showExitDialog(info);

	}

	/**
	 * Returns only the installed packages whose FLAG_SYSTEM bit is clear, and as a side effect
	 * stores the PackageManager in the static pManager.
	 */
	public static List<PackageInfo> getAllApps(AppContext context) {
		List<PackageInfo> apps = new ArrayList<PackageInfo>();
		pManager = context.getPackageManager();
		// 获取手机内所有应用
		List<PackageInfo> paklist = pManager.getInstalledPackages(0);
		for (int i = 0; i < paklist.size(); i++) {
			PackageInfo pak = paklist.get(i);
			// 判断是否为非系统預装的应用程序
			if ((pak.applicationInfo.flags & pak.applicationInfo.FLAG_SYSTEM) <= 0) {
				// customs applications
				apps.add(pak);
			}
		}
		return apps;
	}

	/**
	 * Relies on back_name and activity_name left by the last matching tap in onItemClick.
	 */
	private void loaData() {
		 
		 if(isname == null){
		 Toast.makeText(appContext, "您需要下载该软件", Toast.LENGTH_LONG).show();
		 String info = bean.getTools_content();
		 showExitDialog(info);
		 }else{
		 Intent intent = new Intent(Intent.ACTION_MAIN);
		 intent.addCategory(Intent.CATEGORY_LAUNCHER);
		 ComponentName componentName = new ComponentName(back_name,
		 activity_name);
		 intent.setComponent(componentName);
		 startActivity(intent);
		 }
	}

	private void showExitDialog(String info) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("您是否下载该软件");
		builder.setMessage(info);
		builder.setPositiveButton("立即下载", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				showDownloadDialog();
			}
		});
		// This button does not start a download; it broadcasts the "ExitApp" action. Because of
		// setCancelable(false), the back key cannot close the dialog either.
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent=new Intent();
				intent.setAction("ExitApp");
				sendBroadcast(intent);
			}
		});

		builder.setCancelable(false);
		Dialog noticeDialog = builder.create();
		noticeDialog.show();
	}

	@SuppressLint("InflateParams")
	private void showDownloadDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("正在更新,请稍后...");
		bar = (ProgressBar) View.inflate(this, R.layout.item_progressbar, null);
		builder.setView(bar);
		builder.setNegativeButton("取消更新", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Deletes the partly written APK, which is named after the tool's package
						// inside path.
						boolean b = new File(path + bean.getApp_package()).delete();
						System.out.println("b=" + b);
						dialog.dismiss();
						cancel(true);
					}
				});
		dialog = builder.create();
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		// The download runs off the main thread; its progress and outcome return only through
		// handler messages.
		new Thread(new DownloadApk()).start();
	}

	protected void cancel(boolean b) {

	}

	/**
	 * Always returns false in this class, so executeing returns false and the FINISH case always
	 * installs.
	 */
	protected boolean isCancelled() {
		return false;
	}

	class DownloadApk implements Runnable {

		@Override
		public void run() {
			// Saves to path with the package name as the file name, passing
			// FileExistSolveType.SKIP for an existing file. When it returns false, the partial
			// file is removed and FAIL is sent.
			boolean download = HttpFileTool.downFile(bean.getDownload_path(),
					path, bean.getApp_package(), listener, Enums.FileExistSolveType.SKIP);
			if (download) {
				handler.sendEmptyMessage(DOWNLOAD_STATE_FINISH);
			}else {
				new File(path + bean.getApp_package()).delete();
				handler.sendEmptyMessage(DOWNLOAD_STATE_FAIL);
			}
		}

	}

	/********************************* 手机内部应用更新包部分 *****************************************************************************/
	private static final int DOWNLOAD_STATE_ING = 0;
	private static final int DOWNLOAD_STATE_FINISH = 1;
	private static final int DOWNLOAD_STATE_FAIL = -1;
	/**
	 * Written by the download thread in listener and read on the main thread in handler.
	 */
	private int progress;

	/** 显示下载更新 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DOWNLOAD_STATE_ING:
				bar.setProgress(progress);
				break;
			case DOWNLOAD_STATE_FINISH:
				System.out.println("download state finish");
				if (!isCancelled()) {
					dialog.dismiss();
					// Installs the file from the same path + package name that downFile wrote.
					ActivityUtil.installApk(PageToolsActivity.this, path
							+ bean.getApp_package());
				}
				break;
			case DOWNLOAD_STATE_FAIL:
				dialog.dismiss();
				Toast.makeText(PageToolsActivity.this, "下载文件失败！", Toast.LENGTH_LONG).show();
				break;
			}
		};
	};

	
	DownloadFileListener listener = new DownloadFileListener() {

		@Override
		public boolean executeing(long total, long downedSize) {
			// Percentage from bytes, e.g. 512 of 2048 gives 0.25 * 100 = 25. With total 0 the
			// float quotient is infinite or NaN, and the cast turns it into Integer.MAX_VALUE or
			// 0.
			progress = (int) ((float) downedSize / total * 100);
			handler.sendEmptyMessage(DOWNLOAD_STATE_ING);
			return isCancelled();
		}

		public boolean afterExecute() {
			// The superclass result is computed twice, once for the log line and once as the
			// return value.
			System.out.println("sup"+super.afterExecute());
			return super.afterExecute();

		}

	};
}
