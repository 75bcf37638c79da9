package com.solnetra.gooddoctor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.db.GenericDAO;
import com.solnetra.gooddoctor.logic.BaseActivity;
import com.solnetra.gooddoctor.model.Jbbk;

import java.util.List;

/**
 * 疾病百科（主界面的“更多”页）：没输入时列出本地库的常见条目，输入时按名称查疾病、手术；
 * 点疾病（obj_type 1）进 DiseaseDetailActivity，点手术（obj_type 2）进 OperationDetailActivity
 */
public class PageDiseaseKnowledgeActivity extends BaseActivity {

	private ArrayAdapter<String> adapter;
	private List<Jbbk> list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_page_disease_knowledge);
		ListView listView = (ListView) findViewById(R.id.disease_knowledge_list);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Jbbk jbbk = list.get(position);
				Intent intent = new Intent(PageDiseaseKnowledgeActivity.this,
						jbbk.getObj_type() == 2 ? OperationDetailActivity.class : DiseaseDetailActivity.class);
				intent.putExtra("id", jbbk.getObj_id());
				intent.putExtra("name", jbbk.getName());
				startActivity(intent);
			}
		});
		((EditText) findViewById(R.id.disease_knowledge_search)).addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				show(s.toString().trim());
			}
		});
		show("");
	}

	/**
	 * 列出名称含 name 的条目，name 为空时列出常见条目
	 */
	private void show(String name) {
		GenericDAO dao = GenericDAO.getInstance(this);
		list = name.length() == 0 ? dao.getJbbkDefaultList() : dao.getJbbkList(name);
		adapter.clear();
		for (Jbbk jbbk : list) {
			adapter.add(jbbk.getName());
		}
	}

	@Override
	public void init() {
	}

	@Override
	public void refresh(Object... param) {
	}
}
