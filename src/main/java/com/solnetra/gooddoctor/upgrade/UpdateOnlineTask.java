/*
 * Asks the server for a newer app version as soon as it is constructed, then uses updatetype from
 * the JSON response to choose between a toast, an optional or forced update dialog, or a silent
 * background download. Downloads run on their own thread via DownloadApk, report progress through
 * listener, and post state codes to handler, which updates the progress bar, reports failure or
 * starts installation. The version, file, file_full, name_full and path fields filled by the
 * constructor and onSuccess are shared by the dialogs and the download thread, so no download may
 * start before onSuccess has set them.
 */
package com.solnetra.gooddoctor.upgrade;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.app.AppManager;
import com.solnetra.gooddoctor.model.URLs;
import com.solnetra.gooddoctor.model.Version;
import com.solvevik.lib.android.async.task.string.AsyncJsonTask;
import com.solvevik.lib.android.util.normal.ActivityUtil;
import com.solvevik.lib.constant.Enums;
import com.solvevik.lib.java.io.FileTool;
import com.solvevik.lib.java.io.HttpFileTool;
import com.solvevik.lib.java.model.DownloadFileListener;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateOnlineTask extends AsyncJsonTask<UpdateInfo> {	
	private static final String TAG = "UpdateOnlineTask";
	/**
	 * Percentage written by the download listener and read by handler on DOWNLOAD_STATE_ING.
	 */
	private int progress;
	private Dialog dialog;
	/**
	 * Only set by showDownloadDialog, so it stays null in background download mode.
	 */
	private ProgressBar bar;
	private Context context;
	private String path;
	private Version version;
	/**
	 * Message codes the download thread sends to handler.
	 */
	private static final int DOWNLOAD_STATE_ING=0;
	private static final int DOWNLOAD_STATE_FAIL=-1;
	private static final int DOWNLOAD_STATE_FINISH=1;
	private static final int DOWNLOAD_STATE_BACK_FINISH=2; 
	private int updatetype;
	/**
	 * Together with updatetype 3, a value of 1 selects a background download with no progress
	 * dialog.
	 */
	public int net_type;
	
	public String name_full;
	public File file;
	/**
	 * The download is written under file's name; after a successful download it is renamed to
	 * file_full, the name any later install uses.
	 */
	public File file_full;

	public UpdateOnlineTask(Context context,int net_type) {
		super(context, Enums.METHOD.GET);
		Log.i(TAG, "UpdateOnline Task");
		this.net_type=net_type;
		this.context = context;
		try{
			String versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			// The request starts before path is set below; onSuccess builds the file paths from
			// path.
			this.execute(URLs.UP_DATE_URL+versionName);
			Log.d(TAG, "versionName .."+URLs.UP_DATE_URL+versionName);
			if(android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)){
				path = context.getExternalFilesDir(null).getPath() + "/Gooddoctor/download/";
			}else{
				path = this.getContext().getFilesDir().getPath() + "/";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onSuccess(UpdateInfo result, Context context) {
		Log.i(TAG, " on success"+ this.result);
		try {
			// Reads the raw response text kept in this.result rather than the result argument; any
			// status other than 0 shows nothing.
			JSONObject json = new JSONObject(this.result);
			int status = json.getInt("status");
			if (status == 0) {
				JSONObject data = json.getJSONObject("data").getJSONObject("BIZDATA");
				//2、检查版本号
				version = new Version();
				// e.g. version "2.1" gives file diandianyi2.1.apk and full name
				// diandianyi2.1full.apk.
				version.setFileName("diandianyi"+data.getString("version")+".apk");
				name_full= "diandianyi" + data.getString("version")+"full.apk";
				version.setUrl(data.getString("url"));
				version.setVersion(data.isNull("version") ? "v1.0.0" : data.getString("version"));
				String s = 	data.optString("noticecontent", "");
				updatetype = data.getInt("updatetype");
				file=new File(path + version.getFileName());
				file_full=new File(path + name_full);
				showDialog(updatetype,s);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Toast.makeText(context, "解析错误",Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
			com.solvevik.lib.log.Log.info("获取当前版本号失败！",e);
		}
		Log.i(TAG, "onsuccesss"+ this.result);
	}

	
	/*判断升级类型，弹出提示框*/
	private void showDialog(int type,String info){
		switch (type) {
		// Types 0 and 1 both report up to date; only type 0 also clears the download folder on
		// external storage.
		case 0:
			Toast.makeText(this.getContext(), "已是最新版本",Toast.LENGTH_SHORT).show();
			//删除本地升级文件
			FileTool.delAllFile(context.getExternalFilesDir(null).getPath() + "/Gooddoctor/download/");
			break;
		case 1:
			Toast.makeText(this.getContext(), "已是最新版本",Toast.LENGTH_SHORT).show();
			break;
		case 2:
			showNoticeDialog(info);
			break;
		case 3:
			// Type 3 on net_type 1 installs an already downloaded full file if one is present,
			// else downloads it silently; on other networks it falls back to the optional dialog.
			if(net_type==1){
				if(file_full.exists())//存在这个文件
				{
					// Points the install path at the existing full file.
					version.setFileName(name_full);
					showInstallDialog();
				}
				else
				{
					new Thread(new DownloadApk()).start();
				}
			}else{
				showNoticeDialog(info);
			}
			break;
		// Any other type, negative ones included, is a forced update whose only other button
		// broadcasts "ExitApp".
		default:
			showExitDialog(info);
			break;
		}
	}
	
	//	强制升级
	private void showExitDialog(String info) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("发现新版本"+version.getVersion());
		builder.setMessage(info);
		builder.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				showDownloadDialog();
				Log.v("点击确定", "点击了");
			}
		});
		builder.setNegativeButton("退出", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent();
				intent.setAction("ExitApp");
				context.sendBroadcast(intent);
			}
		});
		//使点击通知框按键之外也不会消失
		builder.setCancelable(false);
		Dialog noticeDialog = builder.create();
		noticeDialog.show();
	}
	
	
	@Override
	protected UpdateInfo parse(String text) {
		return new UpdateInfo(text);
	}


	private void showNoticeDialog(String info) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("发现新版本"+version.getVersion());
		builder.setMessage(info);
		builder.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				showDownloadDialog();
				Log.v("点击确定", "点击了");
			}
		});
		builder.setNegativeButton("稍后更新", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		//使点击通知框按键之外也不会消失
		builder.setCancelable(false);
		Dialog noticeDialog = builder.create();
		noticeDialog.show();
	}
	
	@Override
	protected UpdateInfo doInBackground(String... params) {
		return super.doInBackground(params);
	}
	
	@Override
	protected void onPostExecute(UpdateInfo result) {
		super.onPostExecute(result);
		Log.i(TAG, "result ="+this.result);
	}
	
	/*进度条*/
	private void showDownloadDialog(){
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("正在更新,请稍后...");
		bar = (ProgressBar) View.inflate(context, R.layout.item_progressbar, null);
		builder.setView(bar);
		builder.setNegativeButton("取消更新", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Deletes the partial file and cancels the task; the listener passes the cancel
				// state to the download, and handler then skips installation.
				boolean b = file.delete();
				System.out.println("b=" + b);
				dialog.dismiss();
				UpdateOnlineTask.this.cancel(true);
				System.out.println("iscancel" +isCancelled());
			}
		});
		dialog = builder.create();
		dialog.show();
		// Starts the download only after bar exists, since progress messages update it.
		new Thread(new DownloadApk()).start();
	}
	
	/**
	 * Created in a field initializer, so it is bound to the looper of the thread that constructs
	 * the task; all UI work from the download thread goes through it.
	 */
	Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what)
			{
			case DOWNLOAD_STATE_ING:
				bar.setProgress(progress);
				break;
			case DOWNLOAD_STATE_FAIL:
				if (dialog != null) {
					dialog.dismiss();
				}
				Toast.makeText(UpdateOnlineTask.this.getContext(),"下载文件失败！", Toast.LENGTH_LONG).show();
				break;
			case DOWNLOAD_STATE_FINISH:
					System.out.println("download state finish");
				// A cancel that arrives before this message prevents installation.
				if (!isCancelled()) {
					dialog.dismiss();
					ActivityUtil.installApk(UpdateOnlineTask.this.context, path+version.getFileName());
				}
				break;
			case DOWNLOAD_STATE_BACK_FINISH:
				//后台下载完成，弹出安装提示,可以选择安装或取消安装
				showInstallDialog();
				break;
			}
			
		}
	};
	
	/**
	 * Asks before installing the file at path plus the current file name, which is the full name
	 * after a download or the file found for type 3.
	 */
	private void showInstallDialog(){
		AlertDialog.Builder builder = new AlertDialog.Builder(AppManager.getAppManager().currentActivity());//使用当前Activity作为对话框的Context
		builder.setTitle("新版本"+version.getVersion()+"已下载完成");
		builder.setMessage("此版本包含重要更新内容，取消安装可能会导致某些功能无法正常使用，是否立即安装？");
		builder.setPositiveButton("立即安装", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				ActivityUtil.installApk(UpdateOnlineTask.this.context, path+version.getFileName());
				dialog.dismiss();
			}
		});
		builder.setNegativeButton("取消安装", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		dialog = builder.create();
		dialog.show();
	}
	
	/**
	 * 下载版本文件
	 */
	class DownloadApk implements Runnable{
		@Override
		public void run() {
				// Overwrites any earlier file of the same name; on success the rename lets a later
				// type-3 check find the full file and reuse it.
				if(HttpFileTool.downFile(version.getUrl(), path, version.getFileName(), listener, Enums.FileExistSolveType.OVERWRITE)){
					file.renameTo(file_full);
					version.setFileName(name_full);
					// Background mode ends with an install prompt; foreground mode installs at
					// once.
					if(updatetype==3&&net_type==1)
					{
						handler.sendEmptyMessage(DOWNLOAD_STATE_BACK_FINISH);
					}
					else
					{
						handler.sendEmptyMessage(DOWNLOAD_STATE_FINISH);
					}
				}else{
					// Removes any partial file before reporting failure.
					file.delete();
					handler.sendEmptyMessage(DOWNLOAD_STATE_FAIL);
				}
		}
	};
	
	DownloadFileListener listener = new DownloadFileListener() {
		@Override
		public boolean executeing(long length, long count) {
			if(!(updatetype==3&&net_type==1))//后台下载时不更新进度条
			{
				// e.g. 512 of 2048 bytes gives 25; the float cast keeps the ratio from truncating
				// to 0.
				progress = (int) ((float) count / length * 100);
				handler.sendEmptyMessage(DOWNLOAD_STATE_ING);
			}
			// Passes the task's cancel state back to downFile on each progress call.
			return isCancelled();
		}
		
		@Override
		public boolean afterExecute() {
			System.out.println("sup"+super.afterExecute());
			return super.afterExecute();
		}
	};
	
	@Override
	protected void onError() {
		Log.i(TAG, "update online task onerror");
	}

}
