/*
 * Screen with a back button and four images. Tapping any of the four opens a small popup with the
 * friend_gongtongquanzi layout. showAsDropDown is given offsets of the view width right and the
 * view height up, so the popup's top-left corner lands at the tapped image's top-right corner. For
 * a 100×60 image it moves 100 px right and 60 px up from the default drop-down spot. A new
 * PopupWindow is built on every tap.
 */
package com.solnetra.gooddoctor.ui;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.logic.BaseActivity;

public class AddFriendActivity extends BaseActivity implements View.OnClickListener {
    private ImageButton gooddoctor_addfriend_back;
    private ImageView showPopup,showPopup2,showPopup3,showPopup4;
    private PopupWindow popupWindow;
    // showPopup在窗口内的坐标
    private int[] location = new int[2];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 无title
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.gooddoctor_addfriend);
        gooddoctor_addfriend_back= (ImageButton) findViewById(R.id.gooddoctor_addfriend_back);
        showPopup= (ImageView) findViewById(R.id.showpopup_window1);
        showPopup2= (ImageView) findViewById(R.id.showpopup_window2);
        showPopup3= (ImageView) findViewById(R.id.showpopup_window3);
        showPopup4= (ImageView) findViewById(R.id.showpopup_window4);
        gooddoctor_addfriend_back.setOnClickListener(this);
        showPopup.setOnClickListener(this);
        showPopup4.setOnClickListener(this);
        showPopup2.setOnClickListener(this);
        showPopup3.setOnClickListener(this);
    }

    @Override
    public void init() {

    }
    /**
     * 获取当前焦点窗口和实例化控件，使用此方法最合适，因为窗口只有在获得焦点后才加载完成。
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs on every focus change, whether gained or lost, and overwrites location with
        // showPopup's x and y in window coordinates. Before the first call both values stay 0.
        showPopup.getLocationInWindow(location); // 获取在当前窗口内的绝对坐标
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.gooddoctor_addfriend_back:
                finish();
                break;
            // All four images share one handler. The tapped view, passed on as the anchor, decides
            // where the popup appears.
            case R.id.showpopup_window1:
            case R.id.showpopup_window2:
            case R.id.showpopup_window3:
            case R.id.showpopup_window4:
                showPopupWindow(v);
                break;
        }
    }
    /**
     * 动态显示PopupWindow的方法
     *
     * @param view
     */
    public void showPopupWindow(View view) {
        // 一个自定义的布局，作为显示的内容
        View contentView = LayoutInflater.from(this).inflate(
                R.layout.friend_gongtongquanzi, null);
        // Each tap creates a new PopupWindow and assigns it to popupWindow, so the field only
        // refers to the latest one.
        popupWindow = new PopupWindow(this);
        // A background is set along with outside-touchable and focusable so that a tap outside or
        // the back key dismisses the popup. On older Android versions, a PopupWindow without a
        // background ignores outside touches.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // 设置显示的视图
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        // 设置PopupWindow显示的内容
        popupWindow.setContentView(contentView);
        // 显示在view的右侧
        // 第一个参数是该popupWindow依赖的view，例如button
        // 第二和第三个参数是的x,y轴的偏移
        popupWindow.showAsDropDown(view,view.getWidth(),-view.getHeight());
    }
    @Override
    public void refresh(Object... param) {

    }
}
