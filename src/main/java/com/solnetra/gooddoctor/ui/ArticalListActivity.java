/*
 * Lists the user's articles in a pull-to-refresh list, 20 per page, with a footer that loads the
 * next page when it scrolls into view. loadCircleData fetches each page on a background thread and
 * sends the result to the handler built in initFrameListViewData. onChange appends each delivered
 * batch to lists and shows an empty-state view while lists stays empty. Page 1 is reloaded on
 * every resume and on pull-down, clearing lists first. A long press deletes an article through
 * LoadingActivity, and the matching item is removed locally when the result returns.
 */
package com.solnetra.gooddoctor.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.adapter.ArticalAdapter;
import com.solnetra.gooddoctor.app.AppContext;
import com.solnetra.gooddoctor.app.AppException;
import com.solnetra.gooddoctor.logic.BaseActivity;
import com.solnetra.gooddoctor.logic.Task;
import com.solnetra.gooddoctor.model.ArticalBean;
import com.solnetra.gooddoctor.model.Base;
import com.solnetra.gooddoctor.net.ApiClient;
import com.solnetra.gooddoctor.util.StringUtils;
import com.solnetra.gooddoctor.widget.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ArticalListActivity extends BaseActivity {

	private AppContext context;
	private ImageButton main_head_addfriend_button;
	private ArticalAdapter adapter;
	/**
	 * Backs the adapter; list position p maps to lists.get(p - 1) because position 0 is the
	 * pull-to-refresh header.
	 */
	private ArrayList<Base> lists = new ArrayList<Base>();
	private PullToRefreshListView mListView;
	private View lvFooter;
	private ProgressBar lvFootProgress;
	private TextView lvartical_foot_more;
	/**
	 * Created in initFrameListViewData, so it is null until the first onResume; scroll and refresh
	 * callbacks use whichever handler was built last.
	 */
	private Handler lvArticalHandler;
	private int lvCiclesSumData;
	private RelativeLayout riji_null_relative;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.artical_list);
		context = (AppContext) getApplicationContext();
		main_head_addfriend_button = (ImageButton) findViewById(R.id.main_head_addfriend_butto);
		main_head_addfriend_button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(ArticalListActivity.this, AriticalEditAvtivity.class);
				startActivity(intent);
			}
		});
		initArticalListview();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to this screen, including after AriticalEditAvtivity closes, so a
		// newly posted article shows up.
		initFrameListViewData();
	}

	private void initArticalListview(){
		adapter = new ArticalAdapter(context, lists);
		lvFooter = getLayoutInflater().inflate(R.layout.listview_footer, null);
		lvartical_foot_more = (TextView) lvFooter.findViewById(R.id.listview_foot_more);
		riji_null_relative = (RelativeLayout) findViewById(R.id.riji_null_relative);
		lvFootProgress = (ProgressBar) lvFooter.findViewById(R.id.listview_foot_progress);
		mListView = (PullToRefreshListView) findViewById(R.id.artical_listview);
		mListView.addFooterView(lvFooter);// 添加底部视图 必须在setAdapter前
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 跳过下拉刷新头部和底部视图
				if (position == 0 || view == lvFooter){
					return;
				}else{
					Intent it = new Intent(ArticalListActivity.this, CheckArticalActivity.class);
					Bundle bundle = new Bundle();
					// position - 1 skips the header, e.g. position 1 reads lists.get(0).
					bundle.putInt("diary_id", ((ArticalBean) lists.get(position-1)).getDiary_id());
					it.putExtras(bundle);
					startActivity(it);
				}
			}
		});

		mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
				System.out.println("dianjile");
				// Returning false lets long presses on the header and footer pass without opening
				// the delete dialog.
				if (position == 0 || view == lvFooter) {
					return false;
				}

				AlertDialog.Builder builder = new AlertDialog.Builder(ArticalListActivity.this);
				builder.setTitle("确定删除吗？");
				builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent it = new Intent(ArticalListActivity.this, LoadingActivity.class);
						dialog.dismiss();
						Bundle mBundle = new Bundle();
						HashMap<String, Object> params = new HashMap<String, Object>();
						//发送请求让后台删除
						params.put("diary_id", ((ArticalBean) lists.get(position-1)).getDiary_id());
						// Request code 35 routes the outcome to onActivityResult, where the
						// returned diary_id picks the item to remove locally.
						Task task = new Task(35, params, 1, "diary/del", ArticalBean.class, "parseMoreHelp");
						mBundle.putSerializable("task", task);
						it.putExtras(mBundle);
						startActivityForResult(it, 35);
					}
				});
				builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						dialog.dismiss();
					}
				});
				builder.show();
				return true;
			}
		});

		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// 自身的状态代码，
				mListView.onScrollStateChanged(view, scrollState);
				// 没有下拉刷性，滚动到底部的状态代码
				if (lists.isEmpty()) {
					System.out.println("额。。。。。");
					return;
				}
				// 判断是否滚动到底部
				boolean scrollEnd = false;
				// Any exception while locating the footer is treated as not being at the end, so
				// no load starts.
				try {
					if (view.getPositionForView(lvFooter) == view.getLastVisiblePosition()){
						scrollEnd = true;
					}else{
						scrollEnd = false;
					}
				} catch (Exception e) {
					scrollEnd = false;
				}
				// Tag 1 lets the next page load; switching it to 2 at once keeps further scroll
				// events from starting a second load of the same page.
				int lvDataState = StringUtils.toInt(mListView.getTag());
				if (scrollEnd && lvDataState == 1) {// 滚动到底部了
					mListView.setTag(2);
					lvartical_foot_more.setText(R.string.load_ing);
					lvFootProgress.setVisibility(View.VISIBLE);
					// Next page from the item count already held at 20 per page: 40 items give 40
					// / 20 + 1 = 3, and 45 items also give 3 because of integer division.
					int pageIndex = lists.size() / 20 + 1;
					loadCircleData(pageIndex, lvArticalHandler, 3);
				}
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				mListView.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
			}
		});
		// 为ListView控件绑定一个下拉刷新的监听器
		mListView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			public void onRefresh() {
				// Pull-down always restarts at page 1 with action 2.
				loadCircleData(1, lvArticalHandler, 2);
			}
		});
	}

	/**
	 * 异步加载文章数据
	 *
	 * @param pageIndex
	 * @param handler
	 * @param action
	 */
	protected void loadCircleData(final int pageIndex, final Handler handler, final int action) {
		new Thread() {
			public void run() {
				Message msg = new Message();
				if (action == 1) {
				} else if (action == 2) {
				} else if (action == 3) {
				}
				try {
					// The shared request parameters are extended with paging values before
					// fetching "diary/getlist".
					HashMap<String, Object> map = ApiClient.getShareParams(application);
					map.put("page_size", 20);
					map.put("page_number", pageIndex);
					List<Base> list = ApiClient.getDataList(application, map, "diary/getlist", ArticalBean.class, "transList");
					// msg.what holds the item count on success or -1 on failure, with the list or
					// the exception in msg.obj; arg1 carries the action (1 initial load, 2 pull
					// refresh, 3 next page).
					msg.what = list.size();
					msg.obj = list;
				} catch (Exception e) {
					e.printStackTrace();
					msg.what = -1;
					msg.obj = e;
				}
				// A page-1 load clears lists and the adapter even when the request failed, so
				// reloads replace items rather than append to them.
				if (pageIndex == 1) {
					clearOnUiThread(lists, adapter);
				}
				msg.arg1 = action;
				handler.sendMessage(msg);
			}
		}.start();
	}
	/**
	 * 初始化文章列表数据
	 */
	private void initFrameListViewData() {
		// Page size 20 matches the page_size sent in loadCircleData and the divisor used to
		// compute the next page.
		lvArticalHandler = this.getLvHandler(mListView, adapter, lvartical_foot_more, lvFootProgress, 20);
		loadCircleData(1, lvArticalHandler, 1);
	}
	@Override
	public void refresh(Object... param) {
	}

	@Override
	public void init() {
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 35) {
			if (resultCode == 1) {
				System.out.print("zhege fanhui de shuju shishenme "+data);
				// Only the first item with the returned diary_id is removed; if none matches, the
				// list is unchanged but the success toast still shows.
				int diary_id = data.getExtras().getInt("diary_id");
				for(int i =0;i<lists.size();i++){
					if(((ArticalBean) lists.get(i)).getDiary_id() == diary_id){
						lists.remove(i);
						break;
					}
				}
				adapter.notifyDataSetChanged();
				Toast.makeText(this, "删除成功", Toast.LENGTH_LONG).show();
			} else if (resultCode == -1) {	
				((AppException) data.getSerializableExtra("error")).makeToast(this);
			}
		}
	}
	@Override
	public void onChange(List<Base> data) {
		super.onChange(data);
		// Each batch is appended; the list is reset only by the page-1 clear in loadCircleData.
		lists.addAll(data);
		// The empty-state layout replaces the list only while no articles are held.
		if(lists.isEmpty()){
			mListView.setVisibility(View.GONE);
			riji_null_relative.setVisibility(View.VISIBLE);
		}else{
			mListView.setVisibility(View.VISIBLE);
			riji_null_relative.setVisibility(View.GONE);
		}
	}
}
