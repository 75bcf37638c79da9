package com.solnetra.gooddoctor.view.autolayout;

/**
 * 子View在XML中声明的适配信息。本应用的布局都用dp/sp书写，由系统按屏幕密度换算，
 * 因此没有需要另外换算的属性
 */
public class AutoLayoutInfo {
}
