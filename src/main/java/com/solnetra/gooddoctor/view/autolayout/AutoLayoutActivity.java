package com.solnetra.gooddoctor.view.autolayout;

import android.support.v7.app.AppCompatActivity;

/**
 * 屏幕适配的Activity基类：布局按dp/sp书写，系统已按屏幕密度缩放，这里不再另做换算
 */
public class AutoLayoutActivity extends AppCompatActivity {
}
