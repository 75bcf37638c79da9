/*
 * Loads one diary entry by the id in the launching intent, shows its title and content read-only,
 * and lets a single button first unlock the fields and then submit the edit. Both the load
 * (request 33) and the save (request 34) start LoadingActivity with a serialized Task, and
 * onActivityResult picks the branch by request code. The field i carries the diary id from the
 * load to the save, and flag records which of the button's two steps comes next.
 */
package com.solnetra.gooddoctor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.app.AppException;
import com.solnetra.gooddoctor.logic.BaseActivity;
import com.solnetra.gooddoctor.logic.Task;
import com.solnetra.gooddoctor.model.ArticalBean;

import java.io.Serializable;
import java.util.HashMap;

public class CheckArticalActivity extends BaseActivity implements Serializable {
    private EditText etTitle;
    private EditText etContent;
    private ImageButton changeArtical;
    /**
     * 0 means the next button tap unlocks the fields; 1 means the next tap submits them.
     */
    private int flag=0;
    /**
     * Diary id read in getArticalALL and reused by the modify request, so a submit sends whatever
     * id the load read.
     */
    private int i=0;
    private ArticalBean articalBean;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.artical_edit);
        initview();
        getArticalALL();
    }
    public void init(){

    }
    public void refresh(Object... param){

    }
    private void initview() {
        changeArtical=(ImageButton)findViewById(R.id.myself_modify_nickname_button);
        etTitle=(EditText)findViewById(R.id.artical_edit_title);
        etContent=(EditText)findViewById(R.id.artical_edit_content);
        changeArtical.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first tap only enables editing. The second tap resets flag to 0 before
                // submitting, which is why a failed submit has to set it back to 1.
                if(flag==0){
                    flag=1;
                    etContent.setEnabled(true);
                    etTitle.setEnabled(true);
                }else{
                    flag=0;
                    Intent it=new Intent(CheckArticalActivity.this,LoadingActivity.class);
                    Bundle mBundle = new Bundle();
                    HashMap params=new HashMap();
                    params.put("diary_id",i);
                    params.put("title",etTitle.getText().toString());
                    params.put("content",etContent.getText().toString());
                    // Request code 34 in the Task matches the startActivityForResult code, so the
                    // reply reaches the requestCode == 34 branch.
                    Task task=new Task(34, params, 2, "diary/modify", ArticalBean.class, "transObject");
                    mBundle.putSerializable("task", task);
                    it.putExtras(mBundle);
                    startActivityForResult(it, 34);
                }
            }
        });
    }
    private void getArticalALL(){
        Bundle bundle=getIntent().getExtras();
        // Bundle.getInt returns 0 when "diary_id" is absent, so that case sends diary_id 0.
        i=bundle.getInt("diary_id");
        Intent it=new Intent(CheckArticalActivity.this,LoadingActivity.class);
        Bundle mBundle = new Bundle();
        HashMap params =new HashMap();
        params.put("diary_id",i);
        Task task=new Task(33, params, 2, "diary/getDiaryDetail", ArticalBean.class, "transObject");
        mBundle.putSerializable("task", task);
        it.putExtras(mBundle);
        startActivityForResult(it, 33);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 33) {
            if (resultCode == 1) {
                articalBean=(ArticalBean)data.getSerializableExtra("result");
                etTitle.setText(articalBean.getTitle());
                etContent.setText(articalBean.getContent());
                // The fields are locked after loading, so the user has to tap once to unlock them
                // before editing.
                etTitle.setEnabled(false);
                etContent.setEnabled(false);
            } else if (resultCode == -1) {
                changeArtical.setEnabled(true);
                ((AppException)data.getSerializableExtra("error")).makeToast(this);
            }
        }
        if (requestCode == 34) {
            if (resultCode == 1) {
                // The fields are cleared before finish() closes the screen.
                etTitle.setText(null);
                etContent.setText(null);
                Toast.makeText(application, "提交成功", Toast.LENGTH_LONG).show();
                finish();
            } else if (resultCode == -1) {
                // Restores edit mode so the next tap resubmits the same text instead of only
                // re-enabling the fields.
                flag=1;
                changeArtical.setEnabled(true);
                ((AppException)data.getSerializableExtra("error")).makeToast(this);
            }
        }
    }

}
