/*
 * Edits an existing circle's description and logo. initView fills the form from the launching
 * Intent's extras, names the linked illness or symptom from the local database and loads the
 * current image. A new image goes through the inherited chooser and crop steps in
 * onActivityResult, and refresh receives the uploaded file so its id becomes the new logo.
 * Submitting checks the description and hands a Task to LoadingActivity. Its result either opens
 * the circle's detail screen or shows the error.
 */
package com.solnetra.gooddoctor.ui;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.app.AppException;
import com.solnetra.gooddoctor.db.GenericDAO;
import com.solnetra.gooddoctor.logic.BaseActivity;
import com.solnetra.gooddoctor.logic.Task;
import com.solnetra.gooddoctor.model.BodyPart;
import com.solnetra.gooddoctor.model.Circle;
import com.solnetra.gooddoctor.model.Ill;
import com.solnetra.gooddoctor.model.MFile;
import com.solnetra.gooddoctor.util.BitmapManager;
import com.solnetra.gooddoctor.util.StringUtils;

import java.io.Serializable;
import java.util.HashMap;

public class ModificationCircleActivity extends BaseActivity implements
        Serializable, View.OnClickListener {

    private EditText gd_cicle_input_edit;
    private TextView systv;// 标题
    private EditText add_cicle_description_edit;
    private ImageButton main_head_addcicle_button;
    private BitmapManager bitmapMamager;
    private ImageView cicle_image_head;
    private RelativeLayout gd_selector_head_rl;
    private Bundle bundle;
    /**
     * Logo file id sent with the edit; it stays "0" unless refresh delivers an uploaded file.
     */
    private String file_id = "0";
    private GenericDAO dao;
    // 症状名字
    private TextView addcicle_type_description;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.modification_circle);
        initView();
    }

    @Override
    public void init() {

    }

    @Override
    public void refresh(Object... param) {

        try {
            MFile file = (MFile) param[0];
            // param[0] is expected to be an MFile; a missing or wrong argument is caught and
            // printed, and file_id is left unchanged.
            file_id = file.getFile_id();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化 控件
     */
    private void initView() {
        // The name lookups below read the static GenericDAO.db rather than this dao field.
        dao = GenericDAO.getInstance(getApplicationContext());

        // 跳转到上传图片的界面
        gd_selector_head_rl = (RelativeLayout) findViewById(R.id.gd_selector_head_r2);
        // 圈子名称
        gd_cicle_input_edit = (EditText) findViewById(R.id.gd_cicle_input_edit1);

        systv = (TextView) findViewById(R.id.systv1);
        systv.setText("修改圈子");
        add_cicle_description_edit = (EditText) findViewById(R.id.add_cicle_description1);

        main_head_addcicle_button = (ImageButton) findViewById(R.id.main_head_addcicle_button1);

        cicle_image_head = (ImageView) findViewById(R.id.cicle_image_head_iv1);

        // 症状或疾病名称
        addcicle_type_description = (TextView) findViewById(R.id.addcicle_type_description1);
        // 添加监听
        main_head_addcicle_button.setOnClickListener(this);
        gd_selector_head_rl.setOnClickListener(this);

        bitmapMamager = new BitmapManager();
        // getExtras is used without a check, so the screen expects to be started with a Bundle of
        // circle fields.
        bundle = getIntent().getExtras();
        // 设置默认值
        gd_cicle_input_edit.setText(bundle.getString("name"));
        add_cicle_description_edit.setText(bundle.getString("description"));
        // A nonzero symptom_id takes precedence; ill_id is used only when symptom_id is 0, and
        // with both at 0 the type label is blank.
        if (bundle.getInt("symptom_id") == 0) {
            // 查询疾病
            if (bundle.getInt("ill_id") != 0) {
                String ill_str = Ill.getIllNameById(GenericDAO.db,
                        bundle.getInt("ill_id"));
                addcicle_type_description.setText(ill_str);
            } else {
                addcicle_type_description.setText("");
            }

        } else {
            // 查询症状
            int i = bundle.getInt("symptom_id");
            System.out.println("zhege shi i" + i);
            String sym_str = BodyPart.getSymptomNameById(GenericDAO.db,
                    bundle.getInt("symptom_id"));
            addcicle_type_description.setText(sym_str);
        }

        // 如果不为空就加载图片
        if (bundle.getString("image") != null
                && !bundle.getString("image").equals("null")) {
            try {
                bitmapMamager.loadBitmap(bundle.getString("image"),
                        cicle_image_head, BitmapFactory.decodeResource(
                                getResources(), R.drawable.cicle_icon));
            } catch (Exception e) {
                e.printStackTrace();
                // If loading throws, the default face image is shown instead.
                cicle_image_head
                        .setImageResource(R.drawable.addclicle_face_default);
            }
        }
    }

    /**
     * 处理点击事件
     */
    @Override
    public void onClick(android.view.View v) {
        switch (v.getId()) {
            // 提交修改
            case R.id.main_head_addcicle_button1:
                createCicle();
                break;
            // 上传图片转向
            case R.id.gd_selector_head_r2:
                imageChooseItem(true);
                break;
            default:
                break;
        }

    }

    /**
     * 修改圈子
     */
    private void createCicle() {
        String cicle_description = add_cicle_description_edit.getText()
                .toString();
        // Empty descriptions and descriptions under six characters are rejected with a toast; for
        // example, 5 characters fail and 6 pass.
        if (StringUtils.isEmpty(cicle_description)) {
            Toast.makeText(this, "圈子描述为空", Toast.LENGTH_SHORT).show();
        } else if (cicle_description.length() < 6) {
            Toast.makeText(this, "圈子描述小于六个字", Toast.LENGTH_SHORT).show();
        } else {
            Intent it = new Intent(this, LoadingActivity.class);
            Bundle mBundle = new Bundle();
            HashMap<String, Object> params = new HashMap<String, Object>();
            // The request carries only the circle id, the new description and the logo file id.
            params.put("circle_id", bundle.getLong("circle_id"));
            params.put("description", cicle_description);// 圈子描述
            params.put("circle_logo", file_id);// 圈子图标的文件id
            // Task id 22 matches the request code, so LoadingActivity's answer comes back to case
            // 22 below.
            Task task = new Task(22, params, 2,
                    "circle/editMyCircleInfo", Circle.class, "parseApply");
            mBundle.putSerializable("task", task);
            it.putExtras(mBundle);
            startActivityForResult(it, 22);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // Request codes 0 and 2 upload the picked image into the header view, and 1 starts
            // cropping from the inherited origUri to cropUri.
            case 0:
            case 2:
                uploadNewPhoto(cicle_image_head);
                break;
            case 1:
                startActionCrop(origUri, cropUri);
                break;

            case 22:
                // Result 1 carries the updated circle in "result", opens its detail page and
                // closes this screen; -1 carries an AppException in "error".
                if (resultCode == 1) {
                    Toast.makeText(this, "修改圈子成功！", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(this, CircleDetailActivity.class);
                    intent.putExtra("circle", data
                            .getSerializableExtra("result"));
                    startActivity(intent);
                    finish();
                } else if (resultCode == -1) {
                    AppException e = (AppException) data
                            .getSerializableExtra("error");
                    e.makeToast(this);
                }
                break;
            default:
                break;
        }
    }
}
