/*
 * Lets the user collect up to three pictures, or edit one text note, for a caller screen, and
 * hands the result back with result code 90. onCreate reads "type", and initView uses it to pick
 * the title, the save folder and whether the picture list or the text box is shown. For picture
 * types, list_img (uploaded file ids) and bList (bitmaps) are index-aligned lists: refresh appends
 * to both, the long-click delete removes from both, and save writes bList to the folder while
 * returning list_img. Picking and uploading run through inherited helpers (imageChooseItem,
 * onAlbumLib, photograph) that end in refresh.
 */
package com.solnetra.gooddoctor.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.adapter.ShuyePicAdapter;
import com.solnetra.gooddoctor.logic.BaseActivity;
import com.solnetra.gooddoctor.model.MFile;
import com.solnetra.gooddoctor.util.ImageUtils_My;
import com.solnetra.gooddoctor.view.MyMesureListView;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 工具页面 --- 添加证明单/药品...
 */
public class ShuyePicActivity2 extends BaseActivity implements View.OnClickListener {

    private TextView save_pic, titlename_pic, text_title_pic;// 保存图片、标题
    private ImageView upload_pic_shuye_plus;// 添加照片
    /**
     * Holds the id list passed in by the caller for picture types, so edits go into that object
     * and it is what save returns.
     */
    private List<String> list_img = new ArrayList<String>();// 获取证明单、检查药品后的文件id
    private EditText edit_name;
    private String beizhu = "";// 备注
    private MyMesureListView pic_list; // 显示图片的列表
    /**
     * 1, 2 and 4 are picture modes with their own folders; 3 and 5 are text-only modes using
     * edit_name.
     */
    private int type;// 传过来的值
    private String path;
    private File file;
    private List<Bitmap> bList = new ArrayList<Bitmap>();
    private ShuyePicAdapter adapter;
    private Handler handler;
    private LinearLayout ll_top;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shuye_pic2);

        type = getIntent().getIntExtra("type", 0);
        initView();
    }

    /**
     * 建立控件
     */
    private void initView() {
        save_pic = (TextView) findViewById(R.id.save_pic);
        edit_name = (EditText) findViewById(R.id.edit_name);
        text_title_pic = (TextView) findViewById(R.id.text_title_pic);
        titlename_pic = (TextView) findViewById(R.id.titlename_pic);
        upload_pic_shuye_plus = (ImageView) findViewById(R.id.upload_pic_shuye_plus);
        pic_list = (MyMesureListView) findViewById(R.id.pic_list);
        ll_top = (LinearLayout) findViewById(R.id.ll_top);

        save_pic.setOnClickListener(this);
        upload_pic_shuye_plus.setOnClickListener(this);

        switch (type) {// 不同type的区别，文字、文件保存路径
            case 1:
                path = FILE_SAVEPATH + "/first";
                file = new File(FILE_SAVEPATH + "/first");
                list_img = (List<String>) getIntent().getSerializableExtra(
                        "list");
                titlename_pic.setText("证明单");
                canUpload();
                break;
            case 2:
                path = FILE_SAVEPATH + "/second/";
                file = new File(FILE_SAVEPATH + "/second/");
                titlename_pic.setText("所需药品");
                list_img = (List<String>) getIntent().getSerializableExtra(
                        "list");
                canUpload();
                text_title_pic.setVisibility(View.GONE);
                break;
            case 3:
                titlename_pic.setText("备注");
                beizhu = getIntent().getStringExtra("beizhu");
                edit_name.setVisibility(View.VISIBLE);
                edit_name.setText(beizhu);
                ll_top.setVisibility(View.GONE);
                break;
            case 4:// 上门加号
                path = FILE_SAVEPATH + "/img_desc/";
                file = new File(FILE_SAVEPATH + "/img_desc/");
                titlename_pic.setText("图片简述");
                list_img = (List<String>) getIntent().getSerializableExtra(
                        "list");
                canUpload();
                text_title_pic.setVisibility(View.GONE);
                break;
            case 5:// 上门加号的备注
                titlename_pic.setText("文字病例");
                beizhu = getIntent().getStringExtra("beizhu");
                edit_name.setVisibility(View.VISIBLE);
                edit_name.setText(beizhu);
                ll_top.setVisibility(View.GONE);
            default:
                break;
        }
        // Text modes never set file or adapter, so the folder restore and the list adapter are
        // skipped for them.
        if (type == 3 || type == 5) {
        } else {
            if (file.isDirectory()) {
                File[] f = file.listFiles();
                // Save writes image0.jpg, image1.jpg and so on, so sorting by path puts the
                // bitmaps back in the same order as the ids in list_img.
                Arrays.sort(f);
                // The folder is only trusted when its file count equals the id count passed in;
                // for example, 2 ids against 3 files deletes all files and empties the ids, so
                // both lists start empty and stay aligned.
                if (list_img.size() == f.length) {
                    for (int i = 0; i < f.length; i++) {
                        bList.add(BitmapFactory.decodeFile(f[i]
                                .getAbsolutePath()));
                    }
                } else {
                    for (int i = 0; i < f.length; i++) {
                        f[i].delete();
                    }
                    list_img.clear();
                }
            }
            adapter = new ShuyePicAdapter(bList, application);
            pic_list.setAdapter(adapter);
        }

        pic_list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            public boolean onItemLongClick(AdapterView<?> parent,
                                           final View view, final int position, long id) {
                AlertDialog.Builder builder = new AlertDialog.Builder(
                        ShuyePicActivity2.this);
                builder.setTitle("确定删除吗？");
                builder.setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int which) {
                                // Both lists are removed at the same position to keep ids and
                                // bitmaps aligned; canUpload re-shows the add button once the
                                // count drops below three.
                                list_img.remove(position);
                                bList.remove(position);
                                adapter.notifyDataSetChanged();
                                canUpload();
                                dialog.dismiss();
                            }
                        });
                builder.setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                builder.show();
                return true;
            }
        });
    }

    public void init() {

    }

    /**
     * A first argument equal to "bitmap" is ignored; any other value is treated as the uploaded
     * MFile, paired with the inherited protraitBitmap, which is cleared so a later upload cannot
     * reuse it.
     */
    public void refresh(Object... param) {
        if (!param[0].equals("bitmap")) {
            loadingDialog.dismiss();
            MFile file = (MFile) param[0];
            Bitmap bitmap = protraitBitmap;
            protraitBitmap = null;
            list_img.add(file.getFile_id());
            bList.add(bitmap);
            adapter.notifyDataSetChanged();
            canUpload();
        }
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.save_pic:// 保存按钮
                // The empty-list check applies only to picture modes; text modes can save an empty
                // note.
                if ((type == 3 || type == 5) ? false : list_img.size() == 0) {
                    Toast.makeText(application, "保存图片不能为空", Toast.LENGTH_SHORT)
                            .show();
                } else {
                    if (type == 3 || type == 5) {

                    } else {
                        try {
                            // Existing files are removed before rewriting; otherwise a leftover
                            // image2.jpg from an earlier save of three would sit beside two new
                            // files, and the next opening would see 3 files against 2 ids and
                            // discard everything.
                            if (!file.exists()) {
                                file.mkdirs();
                            } else {
                                File[] f = file.listFiles();
                                for (File mf : f) {
                                    mf.delete();
                                }
                            }

                            for (int i = 0; i < bList.size(); i++) {
                                // Quality 100 is passed for every image; file index i matches
                                // position i in list_img.
                                ImageUtils_My.saveImageToSD(path + "/image" + i + ".jpg",
                                        bList.get(i), 100);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            Toast.makeText(application, "保存图片失败", Toast.LENGTH_SHORT)
                                    .show();
                            // On a write failure no result is set and the screen stays open.
                            return;
                        }
                    }
                    Intent intent = new Intent();
                    intent.putExtra("list", (Serializable) list_img);
                    // The note is sent in every mode, including picture modes where edit_name is
                    // hidden.
                    intent.putExtra("beizhu", edit_name.getText().toString().trim());
                    // Callers check for result code 90 to accept the returned "list" and "beizhu".
                    setResult(90, intent);
                    finish();
                }

                break;
            case R.id.upload_pic_shuye_plus:// 添加图片
                imageChooseItem();
                break;
            default:
                break;
        }
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Codes 0 and 2 are album picks and run whenever data is present. Code 1 is the camera
            // and needs RESULT_OK.
            case 0:
                if (data != null) {// 数据不为空才执行
                    onAlbumLib(requestCode, resultCode, data);
                }
                break;
            case 1:
                if (resultCode == RESULT_OK) {
                    photograph(requestCode, resultCode, data);
                }
                break;
            case 2:
                if (data != null) {// 数据不为空才执行
                    onAlbumLib(requestCode, resultCode, data);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 上传按钮的显示隐藏
     */
    public void canUpload() {
        // Three is the picture limit; the add button is hidden only at exactly three ids.
        if (list_img.size() == 3) {
            upload_pic_shuye_plus.setVisibility(View.GONE);
        } else {
            upload_pic_shuye_plus.setVisibility(View.VISIBLE);
        }
    }

}
