/*
 * Shows one article read-only. onCreate sets the layout and at once calls getArticalALL, which
 * starts LoadingActivity with a serialized Task for "article/getArticleDetail" carrying the
 * article_id from the launching intent. The answer comes back to onActivityResult under request
 * code 144. Result code 1 fills the title and content fields and disables them, and -1 shows the
 * returned AppException as a toast. The result handler writes to fields that init assigns, so init
 * must have run before the result arrives.
 */
package com.solnetra.gooddoctor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.app.AppException;
import com.solnetra.gooddoctor.logic.BaseActivity;
import com.solnetra.gooddoctor.logic.Task;
import com.solnetra.gooddoctor.model.ArticalBean;

import java.util.HashMap;

/**
 * 文章详情（只读）
 */
public class GetArticalDetail extends BaseActivity {

    private ImageButton changeArtical;

    private EditText etTitle;
    private EditText etContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.artical_edit);
        getArticalALL();
    }

    @Override
    public void init() {
        changeArtical = (ImageButton) findViewById(R.id.myself_modify_nickname_button);

        etTitle = (EditText) findViewById(R.id.artical_edit_title);
        etContent = (EditText) findViewById(R.id.artical_edit_content);

        // Hidden because this screen only displays the article, so there is nothing to change
        // here.
        changeArtical.setVisibility(View.GONE);
    }

    @Override
    public void refresh(Object... param) {
    }

    private void getArticalALL() {
        // Needs the launching intent to carry extras; getInt yields 0 if article_id is absent.
        int i = getIntent().getExtras().getInt("article_id");
        Intent it = new Intent(this, LoadingActivity.class);
        Bundle mBundle = new Bundle();
        HashMap<String, Object> params = new HashMap();
        params.put("article_id", i);

        Task task = new Task(144,
                params, 2,
                "article/getArticleDetail", ArticalBean.class, "transObject");

        mBundle.putSerializable("task", task);
        it.putExtras(mBundle);
        // Request code 144 is the only one onActivityResult acts on; results under other codes are
        // ignored there.
        startActivityForResult(it, 144);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 144) {
            if (resultCode == 1) {
                ArticalBean articalBean = (ArticalBean) data.getSerializableExtra("result");
                etTitle.setText(articalBean.getTitle());
                etContent.setText(articalBean.getContent());

                etTitle.setEnabled(false); //设置不可写
                etContent.setEnabled(false); //设置不可写
            } else if (resultCode == -1) {
                changeArtical.setEnabled(true);
                AppException exception = (AppException) data.getSerializableExtra("error");
                exception.makeToast(this);
            }
        }
    }

}
