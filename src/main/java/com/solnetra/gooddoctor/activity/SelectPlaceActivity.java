/*
 * Lets the user pick a city and returns it to the caller as a Place in the "place" extra with
 * result code 1. The city list is read from the AreaManager database into places, sorted with
 * PlaceComparator and shown in a ListView. A header above the list holds a current-location entry,
 * a nationwide entry and six fixed city shortcuts. A SideBar is bound to the list and to a
 * floating letter TextView that is added to the window in initPresenters and removed in onDestroy.
 * Tapping a list row or a header entry sets the result and finishes.
 */
package com.solnetra.gooddoctor.activity;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.adapter.PlaceAdapter;
import com.solnetra.gooddoctor.base.BaseActivity;
import com.solnetra.gooddoctor.db.AreaManager;
import com.solnetra.gooddoctor.model.Place;
import com.solnetra.gooddoctor.util.PlaceComparator;
import com.solnetra.gooddoctor.view.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SelectPlaceActivity extends BaseActivity implements View.OnClickListener {

    private TextView locationView;
    private TextView allView;
    private TextView beijingView;
    private TextView shanghaiView;
    private TextView chengduView;
    private TextView chongqingView;
    private TextView shenzhenView;
    private TextView guangzhouView;
    private ListView placeList;
    private SideBar sideBar;
    private TextView letterView;
    private View headerView;
    /**
     * Holds the window manager that shows the letter overlay; the addView in initPresenters and
     * the removeViewImmediate in onDestroy must stay paired.
     */
    private WindowManager windowManager2;

    private PlaceAdapter placeAdapter;
    /**
     * Filled once in initLoadingView and sorted before the adapter is built over this same list.
     */
    private List<Place> places = new ArrayList<Place>();

    /**
     * Id returned by the current-location entry; it defaults to 1, the same id the 北京市 shortcut
     * returns, and is replaced by the AreaManager lookup when a city name is known.
     */
    private int selectedPlaceId = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_place);
        initPresenters();
    }

    private void initPresenters() {
        // Inflated with no parent because it is attached to the list later through addHeaderView.
        headerView = LayoutInflater.from(this).inflate(R.layout.head_place, null);
        letterView = (TextView) LayoutInflater.from(this).inflate(R.layout.textview_letter, null);
        locationView = (TextView) headerView.findViewById(R.id.place_location);
        allView = (TextView) headerView.findViewById(R.id.place_all);
        beijingView = (TextView) headerView.findViewById(R.id.place_1);
        shanghaiView = (TextView) headerView.findViewById(R.id.place_2);
        chengduView = (TextView) headerView.findViewById(R.id.place_99);
        chongqingView = (TextView) headerView.findViewById(R.id.place_3);
        shenzhenView = (TextView) headerView.findViewById(R.id.place_19);
        guangzhouView = (TextView) headerView.findViewById(R.id.place_18);
        placeList = (ListView) findViewById(R.id.place_list);
        sideBar = (SideBar) findViewById(R.id.place_sidebar);

        locationView.setOnClickListener(this);
        allView.setOnClickListener(this);
        beijingView.setOnClickListener(this);
        shanghaiView.setOnClickListener(this);
        chengduView.setOnClickListener(this);
        chongqingView.setOnClickListener(this);
        shenzhenView.setOnClickListener(this);
        guangzhouView.setOnClickListener(this);

        // An empty city name falls back to 北京市 with id 1, the same fallback onClick uses for the
        // location entry.
        if (appContext.cityName.equals("")) {
            locationView.setText("当前城市：北京市");
            selectedPlaceId = 1;
        } else {
            locationView.setText("当前城市：" + appContext.cityName);
            selectedPlaceId = AreaManager.getInstance(appContext).getCityId(appContext.cityName);
        }

        // The header becomes list position 0, so each city row sits one position after its index
        // in places.
        placeList.addHeaderView(headerView);

        //右侧字母提示
        letterView.setVisibility(View.INVISIBLE);
        windowManager2 = (WindowManager) getSystemService(WINDOW_SERVICE);
        // A 200 by 200 pixel translucent overlay that can neither take focus nor receive touches,
        // so touches pass through to the list; it starts invisible and the SideBar gets it through
        // setTextView.
        WindowManager.LayoutParams lps = new WindowManager.LayoutParams(
                200,
                200,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT);
        windowManager2.addView(letterView, lps);

        // Must run before the sort and before the adapter is created, because both work on the
        // places list it fills.
        initLoadingView();
        Collections.sort(places, new PlaceComparator());
        placeAdapter = new PlaceAdapter(this, places);
        placeList.setAdapter(placeAdapter);
        sideBar.setListView(placeList);
        sideBar.setTextView(letterView);
        placeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the header and is ignored; row n maps to places[n - 1], e.g.
                // tapping the first city at position 1 returns places.get(0).
                if (position > 0) {
                    Intent selectPlace = new Intent();
                    selectPlace.putExtra("place", places.get(position-1));
                    SelectPlaceActivity.this.setResult(1, selectPlace);
                    SelectPlaceActivity.this.finish();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Removes the overlay from the window before the activity is torn down.
        windowManager2.removeViewImmediate(letterView);
        super.onDestroy();
    }

    private void initLoadingView() {
        AreaManager areaManager = AreaManager.getInstance(this);
        SQLiteDatabase database = areaManager.getWritableDatabase();
        // Every city returned by Place.listCityAll is appended to places.
        places.addAll(Place.listCityAll(database));
    }

    @Override
    public void dispatch(Object... args) {

    }

    /**
     * Builds a new Place from the header entry that was tapped: 全国 gets id 0, the location entry
     * uses the current city name and selectedPlaceId, and each shortcut gets its fixed name and
     * id.
     */
    @Override
    public void onClick(View v) {
        Intent selectPlace = new Intent();
        Place place = new Place();
        switch (v.getId()) {
            case R.id.place_all:
                place.setName("全国");
                place.setId(0);
                break;
            case R.id.place_location:
                if (appContext.cityName.equals("")) {
                    place.setName("北京市");
                } else {
                    place.setName(appContext.cityName);
                }
                place.setId(selectedPlaceId);
                break;
            case R.id.place_1:
                place.setName("北京市");
                place.setId(1);
                break;
            case R.id.place_2:
                place.setName("上海市");
                place.setId(2);
                break;
            case R.id.place_3:
                place.setName("重庆市");
                place.setId(3);
                break;
            case R.id.place_18:
                place.setName("广州市");
                place.setId(18);
                break;
            case R.id.place_19:
                place.setName("深圳市");
                place.setId(19);
                break;
            case R.id.place_99:
                place.setName("成都市");
                place.setId(99);
                break;
        }
        selectPlace.putExtra("place", place);
        setResult(1, selectPlace);
        finish();
    }
}
