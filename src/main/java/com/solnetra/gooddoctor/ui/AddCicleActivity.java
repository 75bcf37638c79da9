/*
 * Screen for applying to create a new circle. It collects a name, a description and an optional
 * uploaded cover image. The launching Intent may add a disease, either as a BodyPart under
 * "disease" or as "Flag_tv" and "Flag_id". After checking minimum lengths, it sends a
 * "circle/applyCircle" Task through LoadingActivity. refresh stores the file id of an uploaded
 * MFile. onActivityResult handles both the image steps and the reply to the create request.
 */
package com.solnetra.gooddoctor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.app.AppException;
import com.solnetra.gooddoctor.app.AppManager;
import com.solnetra.gooddoctor.logic.BaseActivity;
import com.solnetra.gooddoctor.logic.Task;
import com.solnetra.gooddoctor.model.BodyPart;
import com.solnetra.gooddoctor.model.Circle;
import com.solnetra.gooddoctor.model.MFile;
import com.solnetra.gooddoctor.util.StringUtils;

import java.util.HashMap;

public class AddCicleActivity extends BaseActivity implements View.OnClickListener {

    private EditText gd_cicle_input_edit, add_cicle_description_edit;
    private ImageButton main_head_addcicle_button;
    private RelativeLayout gd_selector_head_rl;
    private ImageView cicle_image_head_iv;
    private TextView addcicle_type_description;
    /**
     * A non-null Flag_tv means the screen was opened from a topic title. Flag_id then holds that
     * title's id and defaults to 0.
     */
    private String Flag_tv = null;
    private int Flag_id = 0;
    /**
     * The string "0" is sent as file_id until refresh stores the id of an uploaded image.
     */
    private String file_id = "0";
    private Intent intent;
    BodyPart part;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_addcicle);
        intent = getIntent();
        // part stays null when the Intent has no "disease" extra; createCicle then sends
        // symptom_id as 0.
        part = (BodyPart) intent.getSerializableExtra("disease");

        initView();


    }

    private void initView() {
        gd_selector_head_rl = (RelativeLayout) findViewById(R.id.gd_selector_head_rl);//选择图像
        gd_cicle_input_edit = (EditText) findViewById(R.id.gd_cicle_input_edit);//输入圈名
        add_cicle_description_edit = (EditText) findViewById(R.id.add_cicle_description);//输入描述
        main_head_addcicle_button = (ImageButton) findViewById(R.id.main_head_addcicle_button);//提交
        cicle_image_head_iv = (ImageView) findViewById(R.id.cicle_image_head_iv);//设置图像
        addcicle_type_description = (TextView) findViewById(R.id.addcicle_type_description);//圈子主题标题
        Flag_tv = getIntent().getStringExtra("Flag_tv");

        if (part != null) {
            addcicle_type_description.setText(part.name);
        }
        // When both extras are present, Flag_tv is written second, so its text replaces part.name
        // in the heading.
        if (Flag_tv != null) {
            addcicle_type_description.setText(Flag_tv);//病
            Flag_id = getIntent().getIntExtra("Flag_id", 0);
        }
        main_head_addcicle_button.setOnClickListener(this);
        gd_selector_head_rl.setOnClickListener(this);
    }

    @Override
    public void init() {

    }

    @Override
    public void refresh(Object... param) {
        Log.d("AddCircleActivity", param.toString());
        // Any failure here is caught and printed, and file_id keeps its previous value. That
        // covers an empty param array, a first element that is not an MFile, and a null file.
        try {
            MFile file = (MFile) param[0];
            file_id = file.getFile_id();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.main_head_addcicle_button://提交
                createCicle();
                break;
            case R.id.gd_selector_head_rl://选择图像
                imageChooseItem(true);
            default:
                break;

        }

    }

    private void createCicle() {
        String cicle_name = gd_cicle_input_edit.getText().toString();
        String cicle_description = add_cicle_description_edit.getText().toString();

        // The checks run in order and only the first failure is shown. For example, a 3-character
        // name with an empty description only reports the short name. length() counts chars, so
        // each Chinese character counts as one.
        if (StringUtils.isEmpty(cicle_name)) {
            Toast.makeText(AddCicleActivity.this, "圈子名为空", Toast.LENGTH_SHORT).show();
        } else if (cicle_name.length() < 4) {
            Toast.makeText(AddCicleActivity.this, "圈子名小于四个字", Toast.LENGTH_SHORT).show();
        } else if (StringUtils.isEmpty(cicle_description)) {
            Toast.makeText(AddCicleActivity.this, "圈子描述为空", Toast.LENGTH_SHORT).show();
        } else if (cicle_description.length() < 6) {
            Toast.makeText(AddCicleActivity.this, "圈子描述小于六个字", Toast.LENGTH_SHORT).show();
        } else {
            //交给LoadingActivity提交数据
            Intent it = new Intent(this, LoadingActivity.class);
            Bundle mBundle = new Bundle();
            Task task;
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("circle_name", cicle_name);
            params.put("description", cicle_description);
            // symptom_id and ill_id are always sent. Each is 0 when the screen was not opened by
            // the matching path, so the server always receives both keys.
            if (part != null) {//由病症进入时带有病id
                params.put("symptom_id", part.id);//病id
            } else {
                params.put("symptom_id", 0);
            }
            //用户选择并上传的图像id，未选择时为"0"
            params.put("file_id", file_id);
            //选择的该圈子的标题
            if (Flag_tv != null) {//标题圈子
                params.put("ill_id", Flag_id);//标题病id
            } else {
                params.put("ill_id", 0);
            }
            // The request code 11 passed to startActivityForResult is the value onActivityResult
            // matches to handle this reply.
            task = new Task(11, params, 2, "circle/applyCircle", Circle.class, "parseApply");
            mBundle.putSerializable("task", task);//task为提交给服务器的参数
            it.putExtras(mBundle);
            startActivityForResult(it, 11);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // Codes 0 and 2 both call uploadNewPhoto for the head image view, whatever the
            // resultCode. Code 1 starts the crop from the inherited origUri to cropUri only when
            // the result is RESULT_OK.
            case 0:
            case 2:
                uploadNewPhoto(cicle_image_head_iv);
                break;
            case 1:
                if (resultCode == RESULT_OK) {
                    startActionCrop(origUri, cropUri);
                }
                break;
            case 11:
                // Result code 1 carries the created circle under "result"; -1 carries an
                // AppException under "error", which shows its own toast. Any other code, such as
                // RESULT_CANCELED (0), is ignored.
                if (resultCode == 1) {
                    Toast.makeText(this, "创建圈子成功！", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(this, CircleDetailActivity.class);
                    intent.putExtra("circle", data.getSerializableExtra("result"));
                    startActivity(intent);
                    // Looks up the search-disease and topic-picking screens by name through
                    // AppManager and finishes them, so that leaving the new circle does not go
                    // back into the creation steps.
                    AppManager.getAppManager().
                            finishActivity(AppManager.getAppManager().getActivityByName("SearchDisease"));//关闭搜索病页面
                    AppManager.getAppManager().
                            finishActivity(AppManager.getAppManager().getActivityByName("PageCicleActivity"));//关闭选择主题页面
                    finish();

                } else if (resultCode == -1) {
                    AppException e = (AppException) data.getSerializableExtra("error");
                    e.makeToast(this);
                }
                break;
        }
    }
}
