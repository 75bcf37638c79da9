/*
 * Holds shared static values: four load-state codes and tables of drawable resource IDs for tabs,
 * tab labels, banners, categories, grid and list icons and menu icons. Tables for tabs, tab
 * labels, grid, list and menu icons come as normal and pressed pairs, and those kinds also have a
 * size table. Entries in a pair line up by position, so entries must be added or removed in step.
 * The only mutable value is currentIndex.
 */
package com.solnetra.gooddoctor.base;

import com.solnetra.gooddoctor.R;

/**
 * 常量类
 *
 */
public class AppConstants {

    /**
     * Four distinct load states; compare against these names rather than the raw numbers.
     */
    public static final int STATE_NONE = 0;
    public static final int STATE_LOADING = 1;
    public static final int STATE_SUCCESS = 2;
    public static final int STATE_FAILURE = 3;

    /**
     * Not final, so this is one static int shared by every user of the class, starting at 0 until
     * assigned.
     */
    public static  int currentIndex;
    /**
     * Separate from ITEM_NUMBERS, which holds ten values.
     */
    public static final int MAX_ITEMS = 14;
    public static final int[] ITEM_NUMBERS = { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10 };
    // 主页应用Icon
    public static final int[] TAB_ICON_IDS = { R.drawable.part1,
            R.drawable.part2, R.drawable.part3, R.drawable.part4,
            R.drawable.part5, R.drawable.part6, R.drawable.part7, R.drawable.part8, R.drawable.part9,
            R.drawable.part10,R.drawable.part11,R.drawable.part12,R.drawable.part13, };
    /**
     * Thirteen pressed images, each matching the normal tab icon at the same index.
     */
    public static final int[] TAB_SELECTED_ICON_IDS = { R.drawable.part1_pressed,
            R.drawable.part2_pressed, R.drawable.part3_pressed, R.drawable.part4_pressed,
            R.drawable.part5_pressed, R.drawable.part6_pressed, R.drawable.part7_pressed,R.drawable.part8_pressed, R.drawable.part9_pressed,
            R.drawable.part10_pressed,R.drawable.part11_pressed,R.drawable.part12_pressed,R.drawable.part13_pressed, };
    // 主页应用文字
    public static final int[] TAB_LABEL_IDS = {  R.drawable.part4,
            R.drawable.part2, R.drawable.part3, R.drawable.part1 ,
            };
    /**
     * Pressed counterparts of the four tab label images, in the same order part4, part2, part3,
     * part1 as the normal label table above.
     */
    public static final int[] TAB_LABEL_SELECTED_IDS = { R.drawable.part4_pressed,
            R.drawable.part2_pressed, R.drawable.part3_pressed, R.drawable.part1_pressed,
             };
    // 主页应用Icon大小
    public static final int[] TAB_ICON_SIZES = { 120, 100,150,100};

    /**
     * Eight banner images.
     */
    public static final int[] BANNER_IMAGE_IDS = { R.drawable.home_c_01,
            R.drawable.home_c_02, R.drawable.home_c_03, R.drawable.home_c_04,
            R.drawable.home_c_05, R.drawable.home_c_06, R.drawable.home_c_07,R.drawable.home_c_08 };
    /**
     * Eight category icons; CATEGORY_COUNTS below holds one value per icon at the same index.
     */
    public static final int[] CATEGORY_ICON_IDS = { R.drawable.classet01,
            R.drawable.classet02, R.drawable.classet03, R.drawable.classet04,
            R.drawable.classet05, R.drawable.classet06, R.drawable.classet07,R.drawable.classet08 };
    public static final int[] CATEGORY_COUNTS = { 1668, 3750, 4600, 3500, 1218,
            860, 2978, 518 };

    // 表格、列表图标
    public static final int[] GRID_ICON_IDS = { R.drawable.grid_icon1,
            R.drawable.grid_icon2, R.drawable.grid_icon3, R.drawable.grid_icon4, };
    /**
     * Four pressed grid icons matching GRID_ICON_IDS, with GRID_ICON_SIZES giving one size per
     * position.
     */
    public static final int[] GRID_ICON_PRESSED_IDS = { R.drawable.grid_icon1_pressed,
            R.drawable.grid_icon2_pressed, R.drawable.grid_icon3_pressed, R.drawable.grid_icon4_pressed, };
    public static final int[] GRID_ICON_SIZES = { 200, 230, 230, 200};
    /**
     * Four list icons; the pressed and size tables below follow the same order.
     */
    public static final int[] LIST_ICON_IDS = { R.drawable.list_icon1,
            R.drawable.list_icon2, R.drawable.list_icon3, R.drawable.list_icon4, };
    public static final int[] LIST_ICON_PRESSED_IDS = { R.drawable.list_icon1_pressed,
            R.drawable.list_icon2_pressed, R.drawable.list_icon3_pressed,R.drawable.list_icon4_pressed, };
    /**
     * One size per list icon, by position.
     */
    public static final int[] LIST_ICON_SIZES = { 200, 300, 500,200 };

    //菜单图标
    public static final int[] MENU_ICON_IDS={R.drawable.top_storage,R.drawable.top_instorage,R.drawable.top_outstorage,R.drawable.top_profit,
            R.drawable.top_help};
    /**
     * Five pressed menu icons matching MENU_ICON_IDS by index.
     */
    public static final int[] MENU_ICON_PRESSED_IDS={R.drawable.top_storage_pressed,R.drawable.top_instorage_pressed,R.drawable.top_outstorage_pressed,R.drawable.top_profit_pressed,
            R.drawable.top_help_pressed};
    /**
     * Five sizes, one per menu icon, by position.
     */
    public static final int[] MENU_ICON_SIZES={ 150, 150, 150, 180,150 };
}
