/*
 * Lets the user tap a body part on a male or female figure, front or back, then choose a disease
 * from a category list shown over the picture. Once the window has focus, an ArrayIndexHelper is
 * built from the display size and the picture's top offset. It turns a tap into a body part id,
 * which goes to showSearchResult to load the category list and toggle its visibility.
 * categoryCallBack then opens circle creation or search results, chosen by the "from_what" extra
 * kept in enter_tag. checked_sex and isFront together pick both the drawable shown and the lookup
 * array a tap is checked against.
 */
package com.solnetra.gooddoctor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.db.GenericDAO;
import com.solnetra.gooddoctor.logic.BaseActivity;
import com.solnetra.gooddoctor.model.BodyPart;
import com.solnetra.gooddoctor.util.ArrayIndexHelper;
import com.solnetra.gooddoctor.widget.CategoryList;

public class SearchDisease extends BaseActivity implements View.OnClickListener,
		View.OnTouchListener, RadioGroup.OnCheckedChangeListener {
	public static final String TAG = "SearchDisease";
	private RadioGroup disease_sex_radiogroup;
	private RadioButton radio_sex_male, radio_sex_female;
	private RadioGroup disease_text_radiogroup;

	private ImageView search_disease_img;

	private RelativeLayout disease_pic_rl;
	private ImageButton back_btn;

	private int checked_sex = 1;// 1 is male ,2 is female

	/**
	 * True while the front view is shown; turnBack flips it.
	 */
	private boolean isFront = true;
	private ArrayIndexHelper helper;
	private Intent intent;
	private ImageView search_disease_cancel_btn;
	protected BodyPart category;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		intent = getIntent();
		// enter_tag is inherited. It later decides where categoryCallBack and the button-search
		// path send the user.
		enter_tag = intent.getStringExtra("from_what");
		setContentView(R.layout.activity_search_by_disease);
		initView();
	}

	protected void initView() {
		disease_pic_rl = (RelativeLayout) findViewById(R.id.disease_pic_rl);
		back_btn = (ImageButton) findViewById(R.id.search_by_disease_back_ll);
		search_disease_img = (ImageView) findViewById(R.id.search_disease_img);
		search_disease_img.setBackgroundResource(R.drawable.disease_male);

		disease_sex_radiogroup = (RadioGroup) findViewById(R.id.disease_sex_radiogroup);
		radio_sex_male = (RadioButton) findViewById(R.id.radio_sex_male);
		radio_sex_female = (RadioButton) findViewById(R.id.radio_sex_female);

		disease_text_radiogroup = (RadioGroup) findViewById(R.id.disease_text_radiogroup);

		search_disease_cancel_btn = (ImageView) findViewById(R.id.search_disease_cancel_btn);

		// Keeps checked_sex and the picture in step while holding the current side. For example,
		// choosing female while isFront is false shows disease_female_back.
		disease_sex_radiogroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						switch (checkedId) {
						case R.id.radio_sex_male:
							checked_sex = 1;
							if (isFront)
								search_disease_img
										.setBackgroundResource(R.drawable.disease_male);
							else
								search_disease_img
										.setBackgroundResource(R.drawable.disease_male_back);
							break;
						case R.id.radio_sex_female:
							checked_sex = 2;
							if (isFront)
								search_disease_img
										.setBackgroundResource(R.drawable.disease_female);
							else
								search_disease_img
										.setBackgroundResource(R.drawable.disease_female_back);
							break;
						default:
							break;
						}
					}
				});

		disease_text_radiogroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						switch (checkedId) {
						case R.id.search_by_disease_text_ll:
							// The text option passes body part id 0 instead of a tapped part.
							showSearchResult(0, checked_sex);
							break;
						case R.id.search_button:
							Intent intent = new Intent(SearchDisease.this,SearchButtonFirstActivity.class);
							// enter_tag travels on as "Flag", which the button-search screens
							// carry through to pick their final target.
							intent.putExtra("Flag", enter_tag);
							startActivity(intent);
							break;
						default:
							break;
						}
					}
				});
		back_btn.setOnClickListener(this);
		search_disease_cancel_btn.setOnClickListener(this);

		// Being clickable lets the layout take the gesture after ACTION_DOWN, so onTouch still
		// receives the later release.
		disease_pic_rl.setClickable(true);
		disease_pic_rl.setOnTouchListener(this);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// location[1] is the picture area's top edge in the window. onTouch needs helper, which
		// only exists once this method has run.
		int location[] = new int[2];
		disease_pic_rl.getLocationInWindow(location);
		Log.d(TAG, "location [0]=" + location[0] + ",location [1]"
				+ location[1]);
		Log.d(TAG, "disease  ...." + disease_pic_rl.getWidth() + ","
				+ disease_pic_rl.getHeight());
		Display display = getWindowManager().getDefaultDisplay();
		int height = display.getHeight();
		int width = display.getWidth();
		Log.d(TAG, " window width  is " + width + ",height is " + height);
		helper = new ArrayIndexHelper(width, height, location[1]);
	}

	@Override
	public void init() {
	}

	@Override
	public void refresh(Object... param) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// This button flips the figure between front and back; it does not leave the screen.
		case R.id.search_by_disease_back_ll:
			turnBack();
			break;
		case R.id.search_disease_cancel_btn:
			// Hides the category list only when it is showing: hideList(true) sets it to GONE.
			boolean vis = (categoryList.getVisibility() == View.VISIBLE);
			if (vis)
				hideList(vis);
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean vis;
		// While the category list is showing, Back only hides it and skips super, so the activity
		// stays open. A second Back reaches super. categoryList stays null until the first search
		// builds it.
		if (keyCode == KeyEvent.KEYCODE_BACK && categoryList != null) {
			vis = (categoryList.getVisibility() == View.VISIBLE);
			if (vis) {
				hideList(vis);
				return false;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void initCategoryList(int cat, int type, int checked_sex) {
		// Reloads the category on every search, using the id passed in by showSearchResult. It
		// then re-initialises the same list view with the tapped type and sex.
		category = GenericDAO.getInstance(this).getCategory(cat);

		final CategoryList.Listener listener = new CategoryList.Listener() {
			@Override
			public void onSelected(BodyPart selected, BodyPart parentCategory) {
				categoryList.setVisibility(View.GONE);
			}

			@Override
			public void onScroll(BodyPart category) {
			}
		};

		this.categoryList = (CategoryList) findViewById(R.id.categorylist);
		(this.categoryList).setShowAll(false);
		Log.d(TAG, "category list is null ??" + this.categoryList);
		this.categoryList.init(listener, category, type, checked_sex);
	}

	@Override
	protected void hideList(boolean vis) {
		if (this.categoryList != null) {
			if (vis) {
				this.categoryList.setVisibility(View.GONE);
			} else {
				this.categoryList.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Down, move and cancel are ignored, so only the end of a gesture (such as ACTION_UP)
		// picks a body part.
		final int action = event.getAction();
		if (action == MotionEvent.ACTION_CANCEL
				|| action == MotionEvent.ACTION_DOWN
				|| action == MotionEvent.ACTION_MOVE) {
			return false;
		}
		final int X = (int) event.getX();
		final int Y = (int) event.getY();
		Log.d(TAG, "触笔点击坐标：(" + Integer.toString(X) + "," + Integer.toString(Y)
				+ ")"
				+ helper.getBodyPartId(helper.getIndexXByCoordinate(X),
						helper.getIndexYByCoordinate(Y),
						ArrayIndexHelper.male_back_array));
		// Male front is the fallback. checked_sex 1 or 2 together with isFront picks one of four
		// arrays; for example, sex 2 on the back side uses female_back_array.
		int[][] checkedArray = ArrayIndexHelper.male_front_array;
		if (checked_sex == 1) {
			if (isFront)
				checkedArray = ArrayIndexHelper.male_front_array;
			else
				checkedArray = ArrayIndexHelper.male_back_array;
		} else if (checked_sex == 2) {
			if (isFront)
				checkedArray = ArrayIndexHelper.female_front_array;
			else
				checkedArray = ArrayIndexHelper.female_back_array;
		}
		helper.getBodyPartId(helper.getIndexXByCoordinate(X),
				helper.getIndexYByCoordinate(Y),
				ArrayIndexHelper.male_back_array);
		// type is the body part id at the tapped grid cell of the chosen array. It becomes the
		// category type in showSearchResult.
		int type = helper.getBodyPartId(helper.getIndexXByCoordinate(X),
				helper.getIndexYByCoordinate(Y), checkedArray);
		showSearchResult(type, checked_sex);
		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Clearing lets the same text or button option fire again after returning. clearCheck
		// reports -1, which falls to the default branch and does nothing.
		disease_text_radiogroup.clearCheck();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
		switch (checkedId) {
		case R.id.radio_sex_male:
			checked_sex = 1;
			if (isFront)
				search_disease_img.setBackgroundResource(R.drawable.disease_male);
			else
				search_disease_img
						.setBackgroundResource(R.drawable.disease_male_back);
			break;
		case R.id.radio_sex_female:
			checked_sex = 2;
			if (isFront)
				search_disease_img
						.setBackgroundResource(R.drawable.disease_female);
			else
				search_disease_img
						.setBackgroundResource(R.drawable.disease_female_back);
			break;
		default:
			break;
		}
	}

	/**
	 * Any checked_sex other than 1 is drawn as female here.
	 */
	public void turnBack() {
		if (isFront) {
			if (checked_sex == 1) {
				search_disease_img.setBackgroundResource(R.drawable.disease_male_back);
			} else {
				search_disease_img.setBackgroundResource(R.drawable.disease_female_back);
			}
			isFront = false;
		} else {
			if (checked_sex == 1) {
				search_disease_img.setBackgroundResource(R.drawable.disease_male);
			} else {
				search_disease_img.setBackgroundResource(R.drawable.disease_female);
			}
			isFront = true;
		}
	}

	@Override
	public void showSearchResult(int type, int checked_sex) {
		// hideList toggles here: a visible list is hidden and a hidden one is shown. So repeating
		// a search while the list is open closes it.
		initCategoryList(255, type, checked_sex);
		hideList(categoryList.getVisibility() == View.VISIBLE);
		// Lets the list report back to this activity.
		categoryList.delegate = this;
	}

	@Override
	public void categoryCallBack(BodyPart part) {
		super.categoryCallBack(part);
		// Only "from_create" leads to AddCicleActivity; any other tag opens SearchResultActivity.
		// Both get the part under "disease".
		if (this.enter_tag.equals("from_create")) {
			Intent mIntent = new Intent(this, AddCicleActivity.class);
			mIntent.putExtra("disease", part);
			startActivity(mIntent);
		} else {
			Intent mIntent = new Intent(this, SearchResultActivity.class);
			mIntent.putExtra("disease", part);
			startActivity(mIntent);
		}
	}

}
