/*
 * A fluent builder that starts ImagePickerActivity for a result from an Activity or a support
 * Fragment, passing whether to offer the camera and the maximum image count as intent extras. The
 * caller reads the chosen paths from EXTRA_SELECT_RESULT in its own onActivityResult for the same
 * request code.
 */
package com.solnetra.gooddoctor.view.multiimage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

/**
 * 图片选择：打开ImagePickerActivity从相册（可选拍照）选择图片，
 * 结果在onActivityResult中以字符串列表 "select_result" 返回各图片的本地路径
 */
public class ImagePicker {
    /**
     * The only public key; the other two are package-private because only ImagePickerActivity
     * reads them.
     */
    public static final String EXTRA_SELECT_RESULT = "select_result";
    static final String EXTRA_SHOW_CAMERA = "show_camera";
    static final String EXTRA_COUNT = "count";

    private boolean showCamera;
    /**
     * Defaults to nine images; the activity uses the same default when the extra is missing.
     */
    private int count = 9;

    public static ImagePicker create() {
        return new ImagePicker();
    }

    /**
     * 是否提供拍照
     */
    public ImagePicker showCamera(boolean showCamera) {
        this.showCamera = showCamera;
        return this;
    }

    /**
     * 最多选择的张数
     */
    public ImagePicker count(int count) {
        // Not range-checked; in the activity, any value of 1 or less turns multi-select off, and
        // copying stops once this many images are collected.
        this.count = count;
        return this;
    }

    /**
     * 只选一张
     */
    public ImagePicker single() {
        this.count = 1;
        return this;
    }

    public void start(Activity activity, int requestCode) {
        activity.startActivityForResult(createIntent(activity), requestCode);
    }

    public void start(Fragment fragment, int requestCode) {
        // The result goes to the fragment, but the intent is built from its host activity, so the
        // fragment must be attached when this is called.
        fragment.startActivityForResult(createIntent(fragment.getActivity()), requestCode);
    }

    /**
     * Shared by both start overloads so the Activity and Fragment paths send the same extras.
     */
    private Intent createIntent(Context context) {
        Intent intent = new Intent(context, ImagePickerActivity.class);
        intent.putExtra(EXTRA_SHOW_CAMERA, showCamera);
        intent.putExtra(EXTRA_COUNT, count);
        return intent;
    }
}
