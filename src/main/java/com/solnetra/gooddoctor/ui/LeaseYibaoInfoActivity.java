/*
 * Collects a medical insurance number, up to five social insurance photos and exactly two ID card
 * photos, then submits them as one request. Each camera button records in image_type which list
 * the next photo belongs to. The uploaded file comes back through refresh, which appends a
 * BbsPhotoBean to list_licence or list_idcard and rebuilds that grid. On submit, uploadYibao
 * checks the number and the photo counts, joins the file ids with commas and hands a Task to
 * LoadingActivity. With a status extra, getShowHinInfo first loads the saved data, which replaces
 * both lists. Replies return through onActivityResult, where result code 1 means success.
 */
package com.solnetra.gooddoctor.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.adapter.BbsPhotoAdapter;
import com.solnetra.gooddoctor.app.AppException;
import com.solnetra.gooddoctor.logic.BaseActivity;
import com.solnetra.gooddoctor.logic.Task;
import com.solnetra.gooddoctor.model.Base;
import com.solnetra.gooddoctor.model.BbsPhotoBean;
import com.solnetra.gooddoctor.model.LeaseAddressBean;
import com.solnetra.gooddoctor.model.LeaseLevelBean;
import com.solnetra.gooddoctor.model.MFile;
import com.solnetra.gooddoctor.util.DialogHelper;
import com.solnetra.gooddoctor.util.ImageUtils;
import com.solnetra.gooddoctor.view.MyMesureGridView;
import com.solnetra.gooddoctor.widget.ProcessImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 登记界面
 *
 */
public class LeaseYibaoInfoActivity extends BaseActivity implements View.OnClickListener {

    private EditText et_num;
    private ImageButton ib_finish;
    private Button btn_camera, btn_camera2;
    private ImageView iv_img, iv_id_img;
    private ProcessImageView process_image, process_image2;
    private Bitmap bitmap, bitmap2;
    /**
     * File id of the most recently uploaded social insurance photo and ID card photo. Submission
     * builds its ids from the lists, not from these.
     */
    private String img = "", id_img = "";
    private DialogHelper helper;
    private MyMesureGridView grid_licence, grid_idcard;
    /**
     * image_type is 0 until a camera button is pressed, then 1 for social insurance and 2 for ID
     * card. width is the screen width passed to DialogHelper.
     */
    private int image_type = 0, width;
    private String num;
    private LeaseLevelBean bean;
    /**
     * Set to 100 when an upload result arrives and reset to 0 by the handler messages below.
     */
    private int progress1 = 0, progress2 = 0;
    private BbsPhotoAdapter licence_adapter, idcard_adapter;// Adapter
    /**
     * Elements are BbsPhotoBean instances, which uploadYibao casts to read their file ids. onClick
     * caps this list at five and the ID card list at two.
     */
    private List<Base> list_licence = new ArrayList<Base>();
    private List<Base> list_idcard = new ArrayList<Base>();
    private BbsPhotoBean bbsBean;

    public DisplayImageOptions options;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_lease_yibao_info);
        WindowManager wm = getWindowManager();
        width = wm.getDefaultDisplay().getWidth();
        helper = new DialogHelper(this, application, width);
        initView();


        String status = getIntent().getStringExtra("status");
        // Only a non-empty status loads saved information; null or "" leaves the form empty.
        if (status != null && !status.equals("")) {
            getShowHinInfo();
        }
    }

    @Override
    public void init() {

    }

    @Override
    public void refresh(Object... param) {
        // "tips" is the tag this class passes to showTextTips. A call carrying it returns without
        // touching the lists.
        if(param[0].equals("tips"))
            return;
        // With image_type still 0 neither branch runs, so a result arriving before any camera
        // button was pressed is ignored.
        if(image_type == 1){
            if(param[0].equals("bitmap")){
                return;
            }
            loadingDialog.dismiss();
            MFile file = (MFile) param[0];
            // The pending preview bitmap is attached to this file id and then cleared, so a later
            // upload cannot attach the same bitmap again.
            Bitmap bitmap = protraitBitmap;
            this.img = file.getFile_id();
            progress1 = 100;
            protraitBitmap = null;
            bbsBean = new BbsPhotoBean();
            bbsBean.setBitmap(bitmap);
            bbsBean.setFile_id(file.getFile_id());
            list_licence.add(bbsBean);
            // A fresh adapter is built over the same list and set on the grid, instead of
            // notifying the existing one.
            licence_adapter = new BbsPhotoAdapter(application, list_licence);
            licence_adapter.setClickAble(true);
            grid_licence.setAdapter(licence_adapter);
        }else if(image_type == 2){
            if(param[0].equals("bitmap")){
                return;
            }
            loadingDialog.dismiss();
            // Same steps as the social insurance branch, but they fill id_img, progress2 and the
            // ID card grid.
            MFile file = (MFile) param[0];
            Bitmap bitmap = protraitBitmap;
            this.id_img = file.getFile_id();
            progress2 = 100;
            protraitBitmap = null;
            bbsBean = new BbsPhotoBean();
            bbsBean.setBitmap(bitmap);
            bbsBean.setFile_id(file.getFile_id());
            list_idcard.add(bbsBean);
            idcard_adapter = new BbsPhotoAdapter(application, list_idcard);
            idcard_adapter.setClickAble(true);
            grid_idcard.setAdapter(idcard_adapter);
        }

    }

    private void initView() {
        et_num = (EditText) findViewById(R.id.lease_yibao_num);
        ib_finish = (ImageButton) findViewById(R.id.lease_yibao_finish);
        btn_camera = (Button) findViewById(R.id.lease_yibao_camera);
        btn_camera2 = (Button) findViewById(R.id.lease_yibao_camera2);
        iv_img = (ImageView) findViewById(R.id.lease_yibao_img);
        iv_id_img = (ImageView) findViewById(R.id.lease_yibao_id_img);
        process_image = (ProcessImageView) findViewById(R.id.process_image);
        process_image2 = (ProcessImageView) findViewById(R.id.process_image2);

        ImageUtils.initImageLoader(this);
        options = new DisplayImageOptions.Builder()
                .resetViewBeforeLoading(true)// 设置图片在下载前是否重置，复位
                .cacheOnDisk(true)// 设置下载的图片是否缓存在SD卡中
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565) // 设置图片的解码类型
                .considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
                .displayer(new FadeInBitmapDisplayer(300))// 是否图片加载好后渐入的动画时间
                .build();// 构建完成

        ib_finish.setOnClickListener(this);
        btn_camera.setOnClickListener(this);
        btn_camera2.setOnClickListener(this);

        grid_licence = (MyMesureGridView) findViewById(R.id.doctor_info_license_grid);
        licence_adapter = new BbsPhotoAdapter(application, list_licence);
        licence_adapter.setClickAble(true);
        grid_licence.setAdapter(licence_adapter);
        // Tapping a photo asks for confirmation, then removes the entry at the position captured
        // at tap time. The dialog reads the list_licence and licence_adapter fields when
        // confirmed, so it acts on whatever list the 229 result installed.
        grid_licence.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                AlertDialog.Builder builder = new AlertDialog.Builder(LeaseYibaoInfoActivity.this);
                builder.setTitle("确定删除吗？");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        list_licence.remove(position);
                        licence_adapter.notifyDataSetChanged();
                        dialog.dismiss();
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.show();
            }
        });

        grid_idcard = (MyMesureGridView) findViewById(R.id.doctor_info_id_grid);
        idcard_adapter = new BbsPhotoAdapter(application, list_idcard);
        idcard_adapter.setClickAble(true);
        grid_idcard.setAdapter(idcard_adapter);
        // Same confirmation and removal as the social insurance grid, applied to the ID card list.
        grid_idcard.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                AlertDialog.Builder builder = new AlertDialog.Builder(LeaseYibaoInfoActivity.this);
                builder.setTitle("确定删除吗？");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        list_idcard.remove(position);
                        idcard_adapter.notifyDataSetChanged();
                        dialog.dismiss();
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.show();
            }
        });
    }

    /**
     * Message 1 hides the first upload overlay and resets progress1, and message 2 does the same
     * for the second; other what values are ignored.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    process_image.setVisibility(View.GONE);
                    progress1 = 0;
                    break;
                case 2:
                    process_image2.setVisibility(View.GONE);
                    progress2 = 0;
                    break;
                default:
                    break;
            }
        }
    };

    private void getShowHinInfo() {
        Intent intent =new Intent(this,LoadingActivity.class);
        Bundle mBundle = new Bundle();
        HashMap params = new HashMap();
        // The task id and the request code are both 229, so onActivityResult can route the reply.
        // The request sends no parameters.
        Task task=new Task(229, params, 2, "Leasegoods/showHinInfo",
                LeaseLevelBean.class, "getString");
        mBundle.putSerializable("task", task);
        intent.putExtras(mBundle);
        startActivityForResult(intent, 229);
    }

    /**
     * The checks run in order: the number first, then at least one social insurance photo, then
     * exactly two ID card photos. The first failing check shows a tip and nothing is sent.
     */
    private void uploadYibao() {
        num = et_num.getText().toString().trim();
        // Accepts 15 characters (14 digits plus a digit or letter) or 18 characters (17 digits
        // plus a digit or letter), and matches() requires the whole string. "12345678901234567X"
        // passes through the second alternative; 16 digits fail both.
        Pattern idNumPattern = Pattern.compile("(\\d{14}[0-9a-zA-Z])|(\\d{17}[0-9a-zA-Z])");
        Matcher idNumMatcher = idNumPattern.matcher(num);
        if (idNumMatcher.matches()) {
            if (list_licence.size() == 0) {
                helper.showTextTips("提    示", "请上传您的社保图片", "LeaseYibaoInfoActivity", "tips",
                        "确定", "取消");
            } else {
                // Exactly two ID card images are required; any other count shows the tip below.
                if (list_idcard.size() == 2) {
                    // Example: ids "f1" and "f2" build "f1,f2,", and removing the last character
                    // gives "f1,f2". The length check keeps deleteCharAt from running on an empty
                    // builder.
                    StringBuilder id_card_img = new StringBuilder();
                    for (int i = 0; i < list_idcard.size(); i++) {
                        id_card_img.append(((BbsPhotoBean) list_idcard.get(i)).getFile_id() + ",");
                    }
                    if (id_card_img.length() > 0) {
                        id_card_img.deleteCharAt(id_card_img.length() - 1);
                    }

                    StringBuilder licence_img = new StringBuilder();
                    for (int i = 0; i < list_licence.size(); i++) {
                        licence_img.append(((BbsPhotoBean) list_licence.get(i)).getFile_id() + ",");
                    }
                    if (licence_img.length() > 0) {
                        licence_img.deleteCharAt(licence_img.length() - 1);
                    }
                    Intent intent =new Intent(this,LoadingActivity.class);
                    Bundle mBundle = new Bundle();
                    HashMap params = new HashMap();
                    // Keys sent to the server: hinsu_num is the trimmed number, idcard_pic holds
                    // the ID card ids and iscard_pic holds the social insurance ids.
                    params.put("hinsu_num", et_num.getText().toString().trim());
                    params.put("idcard_pic", id_card_img.toString());
                    params.put("iscard_pic", licence_img.toString());
                    Task task=new Task(227, params, 1, "Leasegoods/perfectMed",
                            LeaseAddressBean.class, "getString");
                    mBundle.putSerializable("task", task);
                    intent.putExtras(mBundle);
                    // The reply comes back in onActivityResult under request code 227.
                    startActivityForResult(intent, 227);
                } else {
                    helper.showTextTips("提    示", "请上传您的正反两张身份证图片", "LeaseYibaoInfoActivity", "tips",
                            "确定", "取消");
                }
            }
        } else {
            helper.showTextTips("提    示", "医保号必须为正确的个人身份证号，请重新输入", "LeaseYibaoInfoActivity", "tips",
                    "确定", "取消");
            // The field is cleared so the number has to be typed again.
            et_num.setText("");
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.lease_yibao_finish:
                uploadYibao();
                break;
            case R.id.lease_yibao_camera:
                // Below five photos the type is set and the picker opens; at five a toast is shown
                // instead.
                if(list_licence.size()<5){
                    image_type = 1;
                    imageChooseItem();
                }else{
                    Toast.makeText(application, "社保图片最多可以上传5张", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.lease_yibao_camera2:
                // Below two ID card photos the picker opens and the type is set to 2; at two a
                // toast is shown instead.
                if(list_idcard.size()<2){
                    imageChooseItem();
                    image_type = 2;
                }else{
                    Toast.makeText(application, "身份证图片只能上传2张", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {

            // Codes 0 and 2 go to the album handler whenever data is present. Code 1 goes to the
            // camera handler only when the result is RESULT_OK.
            case 0:
            case 2:
                if (data != null) {
                    onAlbumLib(requestCode, resultCode, data);
                }
                break;
            case 1:
                if (resultCode == Activity.RESULT_OK) {
                    photograph(requestCode, resultCode, data);
                }
                break;
            case 227:
                // LoadingActivity returns the task's code. 1 carries a "result" and closes this
                // form with a toast, while RESULT_OK carries an "error" that is shown as a toast.
                // Other codes, such as 1009 from a back press there, fall through with nothing
                // shown.
                if (resultCode == 1) {
                    Toast.makeText(application, "成功", Toast.LENGTH_SHORT).show();
                    finish();
                } else if (resultCode == Activity.RESULT_OK) {
                    AppException e = (AppException) data.getSerializableExtra("error");
                    e.makeToast(LeaseYibaoInfoActivity.this);
                }
                break;
            case 229:
                if(resultCode == 1){


                    // The list fields are replaced by the bean's lists, and both grids get new
                    // adapters. Later uploads and deletions then act on these loaded lists.
                    bean = (LeaseLevelBean) data.getSerializableExtra("result");
                    et_num.setText(bean.getHinsu_num() + "");

                    list_idcard = bean.getIdcardPic();
                    idcard_adapter = new BbsPhotoAdapter(application, list_idcard);
                    idcard_adapter.setClickAble(true);
                    grid_idcard.setAdapter(idcard_adapter);

                    list_licence = bean.getIscardPic();
                    licence_adapter = new BbsPhotoAdapter(application, list_licence);
                    licence_adapter.setClickAble(true);
                    grid_licence.setAdapter(licence_adapter);

                }else if (resultCode == Activity.RESULT_OK) {
                    AppException e = (AppException) data.getSerializableExtra("error");
                    e.makeToast(LeaseYibaoInfoActivity.this);
                }
                break;

            default:
                break;
        }
    }


}
