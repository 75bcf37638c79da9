/*
 * Shows the user's own circles in a pull-to-refresh list whose footer pages in more results, opens
 * a circle's board on tap, and offers deletion on long press. loadCircleData fetches one page of
 * 20 on a background thread, keeps its PageInfo in circlePageInfo and hands a Message to the
 * handler built by getLvHandler. The inherited onChange then appends the items to lvMyCiclesData,
 * the list the adapter reads. The list view's tag carries the paging state shared between that
 * thread and the scroll listener. initCircleListView runs in onCreate, before onStart builds the
 * handler and requests page 1.
 */
package com.solnetra.gooddoctor.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.adapter.CicleAdapter;
import com.solnetra.gooddoctor.app.AppContext;
import com.solnetra.gooddoctor.logic.BaseActivity;
import com.solnetra.gooddoctor.logic.Task;
import com.solnetra.gooddoctor.model.Base;
import com.solnetra.gooddoctor.model.Circle;
import com.solnetra.gooddoctor.model.PageInfo;
import com.solnetra.gooddoctor.model.PageToolsBean;
import com.solnetra.gooddoctor.net.ApiClient;
import com.solnetra.gooddoctor.util.StringUtils;
import com.solnetra.gooddoctor.widget.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PageMyCircleActivity extends BaseActivity implements View.OnClickListener {
	private static String TAG = "PageCicleActivity";
	private ImageButton addCicle;
	private TextView city_select_tv;
	
	private PageInfo circlePageInfo;
	private Handler lvCicleHandler;
	private List<Circle> list;
	private TextView mycircle_info_tv;
	private ImageView logo_test;
	private ImageView head_image;
	
	private PullToRefreshListView mCicleListView;
	private CicleAdapter cAdapter;

	
	private AppContext appContext;
	private TextView lvCicle_foot_more;
	private ProgressBar lvNews_foot_progress;
	private View lvCicle_footer;
	private int lvCiclesSumData;
	
	/**
	 * Circle ids that the long-press handler never offers for deletion, even when the role check
	 * passes.
	 */
	private static int[] CIRCLE_ID = {1971,2000,2100,2200};
	
	/**
	 * Backing list shared by cAdapter, the click handlers and onChange; list-view position p maps
	 * to index p - 1 because position 0 is the header row.
	 */
	private ArrayList<Base> lvMyCiclesData = new ArrayList<Base>();

	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_cicle);
		
		appContext=(AppContext)getApplicationContext();
		
		initView();
		initCircleListView();

	}

	private void initView() {
		addCicle = (ImageButton) findViewById(R.id.main_head_addcicle_button);
		addCicle.setOnClickListener(this);
		
		mycircle_info_tv=(TextView)findViewById(R.id.mycircle_info_tv);
		
		
		city_select_tv = (TextView) findViewById(R.id.city_select_tv);

		city_select_tv.setOnClickListener(this);
		head_image = (ImageView)findViewById(R.id.head_imageView);
	}

	@Override
	protected void onResume() {
	    super.onResume();
	    // The saved province takes precedence; mLocation is shown only when no province property
	    // is set.
	    if (application.getProperty("province") != null) {
			city_select_tv
					.setText(application.getProperty("province"));
		} else if (application.mLocation != null) {
			city_select_tv.setText(application.mLocation);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every start, so returning to this screen rebuilds the handler and reloads page
		// 1, which replaces the list.
		initFrameListViewData();
	}

	private void initCircleListView() {
		cAdapter = new CicleAdapter(this, lvMyCiclesData);

		lvCicle_footer = getLayoutInflater().inflate(
				R.layout.listview_footer, null);
		lvCicle_foot_more = (TextView) lvCicle_footer
				.findViewById(R.id.listview_foot_more);
		lvNews_foot_progress = (ProgressBar) lvCicle_footer
				.findViewById(R.id.listview_foot_progress);
		mCicleListView = (PullToRefreshListView) findViewById(R.id.cicle_listview);
		mCicleListView.addFooterView(lvCicle_footer);// 添加底部视图 必须在setAdapter前
		mCicleListView.setAdapter(cAdapter);
		mCicleListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
				// 点击头部、底部栏无效
				if (position == 0 || view == lvCicle_footer)
					return;

				Intent it = new Intent(PageMyCircleActivity.this, PageBbsActivity.class);

				Bundle mBundle = new Bundle();
				// Example: a tap on position 3 opens the circle at index 2.
				Circle circle = (Circle)lvMyCiclesData.get(position - 1);
			
				mBundle.putSerializable("circle", circle);
				it.putExtras(mBundle);  

				PageMyCircleActivity.this.startActivity(it);
				Log.d(TAG, "mcicle list view on item click !!!");
			}
		});
		
		// 长按可删除我创建的圈子（固定圈子除外）
			mCicleListView
					.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
						@Override
						public boolean onItemLongClick(AdapterView<?> arg0,
								View view, int position, long id) {

							// 点击头部、底部栏无效
							if (position == 0 || view == lvCicle_footer)
								return true;
							Circle circle = (Circle) lvMyCiclesData
									.get(position - 1);
							// Only circles with role 20 whose id is not in CIRCLE_ID get the
							// dialog; a listed id returns false and leaves the long press
							// unconsumed, while other roles still consume it.
							if (circle.getRole() == 20) {
								for (int i = 0; i < CIRCLE_ID.length; i++) {
									if (circle.get_id() == CIRCLE_ID[i]) {
										return false;
									}

								}
								// The dialog receives the list position, not the data index, so
								// its listener subtracts one.
								onCreateDialog(position).show();
							}
							else {
								System.out.println("shuchushengming de huahuo");
							}

							return true;
						}
					});
   
		mCicleListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				mCicleListView.onScrollStateChanged(view, scrollState);

				// Nothing is paged in until a load has filled the list.
				if (lvMyCiclesData.isEmpty())
					return;

				boolean scrollEnd = false;
				try {
					// The end counts as reached only when the footer is the last visible row; any
					// exception from the lookup counts as not at the end.
					if (view.getPositionForView(lvCicle_footer) == view
							.getLastVisiblePosition())
						scrollEnd = true;
				} catch (Exception e) {
					scrollEnd = false;
				}

				int lvDataState = StringUtils.toInt(mCicleListView.getTag());
				// Tag 1 means the last load reported more pages; switching it to 2 before loading
				// stops further scroll events from starting a second request for the same page.
				if (scrollEnd && lvDataState == 1) {
					mCicleListView.setTag(2);
					lvCicle_foot_more.setText(R.string.load_ing);
					lvNews_foot_progress.setVisibility(View.VISIBLE);
					
					// Example: after page 2 of 5 has loaded, the next request is page 3.
					int pageIndex = circlePageInfo.getCurrentPage()+1;
					loadCircleData(pageIndex, lvCicleHandler,
							3);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				mCicleListView.onScroll(view, firstVisibleItem, visibleItemCount,
						totalItemCount);
			}
		});
		mCicleListView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				loadCircleData(1, lvCicleHandler,
						2);
			}
		});
	}
	
	// 长按列表项弹出的删除对话框
	@Override
	protected Dialog onCreateDialog(final int position) {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("点点医");

		// deleteCircle reads the circle at position - 1, so it must run before that item is
		// removed; the adapter is then told to redraw without it.
		DialogInterface.OnClickListener listener = new  DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				deleteCircle(position - 1);
				lvMyCiclesData.remove(position - 1);
				cAdapter.notifyDataSetChanged();

			}
		};
		builder.setItems(R.array.delete, listener);

		return builder.create();
	}
	
	// get all my circle data of thread
	private void loadCircleData(final int pageIndex, final Handler handler,
			final int action) {
		new Thread() {
			@Override
			public void run() {

				lvCiclesSumData = lvMyCiclesData.size() - 4;
				
				Message msg = new Message();
				if (action == 2
						|| action == 3) {
				}
				try {
					HashMap<String, Object> params = new HashMap<>();
					params.put("page_number", pageIndex);
					params.put("page_size", 20);
					
					PageInfo pageInfo = new PageInfo();
					
					final List<Base> list = ApiClient.getDataList(application, params,
							"circle/getAboutMyCircle", Circle.class,
							"parseMCicleList" , pageInfo);
					// Saved for the scroll listener, which requests the page after
					// getCurrentPage().
					circlePageInfo = pageInfo;
					
					// The tag is set to 1 only when pages remain; otherwise it keeps its previous
					// value, which the scroll listener checks before requesting another page.
					if(pageInfo.getTotalPage()>pageInfo.getCurrentPage()){
						mCicleListView.setTag(1);
					}
					
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// An empty page shows the no-circles message; any non-empty page hides
							// it.
							if(list.size() == 0){
								mycircle_info_tv.setVisibility(View.VISIBLE);
							} else {
								mycircle_info_tv.setVisibility(View.GONE);
							}
						}
					});
					
					msg.what = list.size() - 4;
					msg.obj = list;
				} catch (Exception e) {
					e.printStackTrace();
					// On failure the handler gets what = -1 with the exception as obj.
					msg.what = -1;
					msg.obj = e;
				}
				// arg1 carries the caller's action: 2 for the first load and pull refresh, 3 for
				// loading the next page.
				msg.arg1 = action;
				msg.arg2 = 1;
				// A loaded page 1 empties the list on the UI thread right before the handler's
				// onChange appends, so a refresh replaces the items instead of adding to them.
				if (pageIndex == 1 && !(msg.obj instanceof Exception)) {
					final Message result = msg;
					handler.post(new Runnable() {
						@Override
						public void run() {
							lvMyCiclesData.clear();
							handler.dispatchMessage(result);
						}
					});
				} else {
					handler.sendMessage(msg);
				}
			}
		}.start();
	}
	
	// 初始化加载数据---进入时触发加载
		private void initFrameListViewData() {
			// The footer views and page size 20 passed here are what the handler works with after
			// each load.
			lvCicleHandler = getLvHandler(mCicleListView, cAdapter,
					lvCicle_foot_more, lvNews_foot_progress, 20);
			loadCircleData(1, lvCicleHandler, 2);
		}

	// 贴子页面按钮操作；主页面按钮操作
	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.main_head_addcicle_button:
			Intent intent = new Intent(this, PageCicleActivity.class);
			startActivity(intent);
			break;
		case R.id.city_select_tv:
			Intent it = new Intent(this, ProvinceListActivity.class);
			startActivity(it);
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
		try {
			// param[0] selects the case, and for case 0 param[1] holds the province text; a
			// missing or mistyped argument is caught and only printed.
			switch ((Integer) param[0]) {
			case 0:
				Toast.makeText(this, "当前省份：" + param[1], Toast.LENGTH_SHORT)
						.show();
				if (application.getProperty("province") != null) {
					city_select_tv
							.setText(application.getProperty("province"));
				} else if (application.mLocation != null) {
					city_select_tv.setText(application.mLocation);
				}
				break;
			case 1:
				Intent intent = new Intent(this, ProvinceListActivity.class);
				startActivity(intent);
				break;

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

	}
	

	
	@Override
	public void onChange(List<Base> data) {
		super.onChange(data);
		// Each delivered page is appended after the base class handling, behind the items already
		// shown.
		lvMyCiclesData.addAll(data);
	}
	
	
	//删除我创建的圈子
	private void deleteCircle(int position) {
		
		// LoadingActivity receives the request as a serialized Task and is started for result with
		// code 146, the number onActivityResult matches.
		Intent intent = new Intent(this, LoadingActivity.class);

		Bundle mBundle = new Bundle();
		HashMap<String, Object> params = ApiClient.getShareParams(appContext);
		Circle circle = (Circle) lvMyCiclesData
				.get(position);
		// Only the circle's member_id is added to the shared request parameters.
		params.put("member_id", circle.getMember_id());
		
		System.out.println(""+circle.getMember_id());
		Task task = new Task(146, params,
				1, "circle/coverCricleTrack",
				PageToolsBean.class ,"transList"
				);
		mBundle.putSerializable("task", task);
		intent.putExtras(mBundle);
		this.startActivityForResult(intent,
				146);
	}
	
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// The toast shows for any result code returned under request 146.
		case 146:
			Toast.makeText(getApplicationContext(), "您已经删除了该圈子", Toast.LENGTH_LONG).show();
			break;

		default:
			break;
		}

	}

}
