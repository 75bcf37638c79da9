/*
 * A screen with no layout that opens the system content picker, optionally with the camera offered
 * in the same chooser, and finishes as soon as a result comes back. The chosen content Uris are
 * copied into the app cache and their file paths are returned as a string list. A camera shot is
 * written directly to a cache file through a FileProvider Uri. The camera file path is saved in
 * the instance state so a re-created activity can still find the photo. An empty result, a failure
 * or a cancel returns RESULT_CANCELED.
 */
package com.solnetra.gooddoctor.view.multiimage;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * ImagePicker打开的中转页面：调用系统相册（和相机），把选中的图片复制到缓存目录，
 * 以路径列表 "select_result" 返回给调用方
 */
public class ImagePickerActivity extends Activity {
    /**
     * The only request code sent, and the only one accepted in onActivityResult.
     */
    private static final int REQUEST_PICK = 1;
    /**
     * Bundle key for the camera file path, restored in onCreate after the activity is re-created.
     */
    private static final String STATE_CAMERA_FILE = "camera_file";

    /**
     * Set only when the camera is offered, so the null check later tells whether the camera can
     * have supplied the result.
     */
    private File cameraFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Returns early on re-creation so the chooser is not opened a second time; its result is
        // still delivered to onActivityResult.
        if (savedInstanceState != null) {
            String path = savedInstanceState.getString(STATE_CAMERA_FILE);
            cameraFile = path == null ? null : new File(path);
            return;
        }
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        pick.setType("image/*");
        pick.addCategory(Intent.CATEGORY_OPENABLE);
        // A count of 1 or less sets single-choice mode; the picker may still return more, which is
        // why onActivityResult limits the number again.
        pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, getIntent().getIntExtra(ImagePicker.EXTRA_COUNT, 9) > 1);
        Intent chooser = Intent.createChooser(pick, "选择图片");
        if (getIntent().getBooleanExtra(ImagePicker.EXTRA_SHOW_CAMERA, false)) {
            // Named after the current time so repeated picks do not overwrite an earlier photo.
            cameraFile = new File(getCacheDir(), "camera_" + System.currentTimeMillis() + ".jpg");
            Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The authority string has to match a FileProvider declared by the app, or
            // getUriForFile throws.
            camera.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, "com.solnetra.gooddoctor.FileProvider", cameraFile));
            // Lets the camera app write to the FileProvider Uri, which it could not do otherwise.
            camera.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            // Puts the camera intent into the chooser as an extra entry next to the gallery apps.
            chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{camera});
        }
        startActivityForResult(chooser, REQUEST_PICK);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the path is saved; the file may not exist yet if the camera has not finished.
        if (cameraFile != null) {
            outState.putString(STATE_CAMERA_FILE, cameraFile.getPath());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ArrayList<String> paths = new ArrayList<String>();
        if (requestCode == REQUEST_PICK && resultCode == RESULT_OK) {
            // Read again here because the picker may return more items than requested even in
            // single mode.
            int count = getIntent().getIntExtra(ImagePicker.EXTRA_COUNT, 9);
            ClipData clipData = data == null ? null : data.getClipData();
            if (clipData != null) {
                // The count check uses collected paths, so an item whose copy fails does not use
                // up one of the allowed slots.
                for (int i = 0; i < clipData.getItemCount() && paths.size() < count; i++) {
                    addCopy(clipData.getItemAt(i).getUri(), paths);
                }
            } else if (data != null && data.getData() != null) {
                addCopy(data.getData(), paths);
            } else if (cameraFile != null && cameraFile.length() > 0) {
                // 拍照：相机已把照片写入cameraFile
                paths.add(cameraFile.getPath());
            }
        }
        // A cancel, a failed copy or an empty camera file all end here with RESULT_CANCELED and no
        // extras.
        if (paths.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            Intent result = new Intent();
            result.putStringArrayListExtra(ImagePicker.EXTRA_SELECT_RESULT, paths);
            setResult(RESULT_OK, result);
        }
        finish();
    }

    /**
     * 相册返回的是content Uri，复制成本地文件后记下路径
     */
    private void addCopy(Uri uri, ArrayList<String> paths) {
        // The time plus the current list size keeps names unique when several copies finish within
        // the same millisecond.
        File file = new File(getCacheDir(), "pick_" + System.currentTimeMillis() + "_" + paths.size() + ".jpg");
        try {
            InputStream in = getContentResolver().openInputStream(uri);
            // The resolver can return null; then nothing is added and the image is skipped.
            if (in == null) {
                return;
            }
            OutputStream out = null;
            try {
                out = new FileOutputStream(file);
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            } finally {
                in.close();
                if (out != null) {
                    out.close();
                }
            }
            paths.add(file.getPath());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
