/*
 * Lets the user build a list of prescribed drugs by searching a local drug table and tapping
 * results, then hands the list back as a JSON array string. onCreate seeds two parallel
 * collections from the caller's "choose_str_old" extra: the JSONArray `array` that is finally
 * returned, and `str_add`, which backs the chosen-drugs list view. Text edits query GenericDAO and
 * refill the search results list. Tapping a result appends to both collections unless the name is
 * already present. refresh("delete", position) removes from both, and the complete button returns
 * `array` with result code 100.
 */
package com.solnetra.gooddoctor.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.adapter.DrugsChooseAdapter;
import com.solnetra.gooddoctor.adapter.DrugsListAdapter;
import com.solnetra.gooddoctor.db.GenericDAO;
import com.solnetra.gooddoctor.logic.BaseActivity;
import com.solnetra.gooddoctor.model.Base;
import com.solnetra.gooddoctor.model.Drug;
import com.solnetra.gooddoctor.model.DrugChoose;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PrescribedDrugsActivity extends BaseActivity implements View.OnClickListener{

	private EditText disease_edit;
	private ImageButton returnButton;
	private ListView listView;
	private ListView listView_choose;
	private GenericDAO genericDAO;
	/**
	 * Latest search results from GenericDAO.getStr; the delete-key handler rebuilds the results
	 * adapter from this list.
	 */
	private List<Drug> medicies;
	private DrugsListAdapter adapter;
	private List<Base> lvMembersData = new ArrayList<Base>();
	private Context context = this;
	private DrugChoose choose=null;
	private int count;
	private String content;
	private DrugsChooseAdapter choose_adapter;
	private TextView complete;
	/**
	 * Chosen drugs shown in listView_choose; its indices must stay aligned with `array`, because a
	 * delete removes the same position from both.
	 */
	private List<DrugChoose> str_add=new ArrayList<DrugChoose>();
	private StringBuffer choose_str;
	private String str;
	/**
	 * JSON form of the chosen drugs, one {"name": ...} object per entry; this is the value sent
	 * back on completion.
	 */
	private JSONArray array;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.prescribed_drugs);
		returnButton = (ImageButton) findViewById(R.id.returnButton);
		complete = (TextView) findViewById(R.id.complete);
		complete.setOnClickListener(this);

		disease_edit = (EditText) findViewById(R.id.disease_edit);
		listView = (ListView) findViewById(R.id.drugs_list);
		listView_choose=(ListView) findViewById(R.id.drugs_list_choose);
		choose_str=new StringBuffer();
		// The caller passes the JSON from a previous visit, or an empty string when nothing was
		// chosen yet.
		str=getIntent().getStringExtra("choose_str_old");
		initEdit();
		if (str.equals("")) {
			array=new JSONArray();
		}else {
			try {
				array=new JSONArray(str);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// getList parses the same string again, so `str_add` and `array` start with the same
		// entries in the same order.
		str_add=getList(str);

		choose_adapter=new DrugsChooseAdapter(context, str_add);
		listView_choose.setAdapter(choose_adapter);

		listView.setOnItemClickListener(new OnItemClickListenerImpl());
	}

	private void initEdit() {
		disease_edit = (EditText) findViewById(R.id.disease_edit);
		// 添加textChangedListener事件
		disease_edit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Single quotes are removed before the text reaches the DAO query.
				content = s.toString();
				if (content.contains("'")) {
					content = content.replaceAll("'", "");
				}
				// 查询DB
				String regExp = "[\u4e00-\u9fa5]";
				Pattern p = Pattern.compile(regExp);
				p.matcher(content);

				// An empty field runs no query, so the results list keeps showing whatever it
				// showed last.
				if (content.length() >= 1) {
					genericDAO=GenericDAO.getInstance(application);
					medicies=genericDAO.getStr(content);
					// When nothing matches, the raw typed text becomes the only candidate so it
					// can still be added; for example, typing an unlisted name offers that exact
					// name.
					if (medicies.size()==0) {
						//如果查不出来，把输入的内容作为候选项
						String text = disease_edit.getText().toString();
						Drug mdrug=new Drug();
						mdrug.setUsed_medicines(text);
						medicies.add(mdrug);
						adapter = new DrugsListAdapter(context, medicies);
					}else {
						adapter = new DrugsListAdapter(context, medicies);
					}
					listView.setAdapter(adapter);
				}
			}
		});
		disease_edit.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View arg0, int arg1, KeyEvent arg2) {
				if (arg1 == KeyEvent.KEYCODE_DEL) {
					// Rebuilds the results list from the last query result when delete is pressed.
					// Returning false lets the EditText still perform the deletion.
					adapter = new DrugsListAdapter(context, medicies);
					listView.setAdapter(adapter);
				}
				return false;
			}
		});
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.returnButton:
			finish();
			break;
		case R.id.complete:
			Intent in=new Intent();
			in.putExtra("choose_str", array.toString());
			// Result code 100 together with the "choose_str" extra is the contract the calling
			// screen reads.
			setResult(100, in);
			finish();
			break;
		}
	}

	private class OnItemClickListenerImpl implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> adpter, View view, int position,
				long id) {
			listView_choose.setVisibility(View.VISIBLE);
			// The tapped name is read from the row's drug_item text, so it is exactly what the
			// results adapter displayed.
			TextView title = (TextView) view.findViewById(R.id.drug_item);
			String string=title.getText().toString();
			choose=new DrugChoose();
			choose.setUsed_medicines(string);
			// Duplicate check compares the name with the name of each entry already in the array.
			if (containsName(string)) {
				Toast.makeText(context, "请不要重复添加", Toast.LENGTH_SHORT).show();
			}else {
				str_add.add(choose);
				JSONObject object=new JSONObject();
				try {
					object.put("name", string);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Appending to both `str_add` and `array` keeps their positions matched for later
				// deletes.
				array.put(object);
				choose_adapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Scans the JSON array linearly for an object whose "name" equals the given name exactly.
	 * Entries that are not objects, or that have no name, never count as a match.
	 */
	private boolean containsName(String name) {
		for (int i = 0; i < array.length(); i++) {
			JSONObject o = array.optJSONObject(i);
			if (o != null && name.equals(o.optString("name", null))) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void init() {
	}

	/**
	 * JSONArray.remove is an API 19 call; the annotation silences the lint check for it.
	 */
	@SuppressLint("NewApi")
	@Override
	public void refresh(Object... param) {
		// The first parameter selects the action; "delete" expects an Integer position as the
		// second parameter.
		String s=(String) param[0];
		if (s.equals("delete")) {
			int position=(Integer) param[1];
			str_add.remove(position);
			array.remove(position);
			choose_adapter.notifyDataSetChanged();
		}else if (s.equals("delete_first")){
		}
	}

	/**
	 * Turns a JSON array of {"name": ...} objects into DrugChoose beans. For example,
	 * [{"name":"A"},{"name":"B"}] gives two beans, A then B. An empty string gives an empty list.
	 * On malformed JSON, the entries parsed before the error are kept.
	 */
	private List<DrugChoose> getList(String str){
		List<DrugChoose> list=new ArrayList<DrugChoose>();
		if (!str.equals("")) {
			JSONArray array;
			try {
				array = new JSONArray(str);
				for (int i = 0; i < array.length(); i++) {
					DrugChoose bean=new DrugChoose();
					bean.setUsed_medicines(array.getJSONObject(i).getString("name"));
					list.add(bean);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return list;
	}
}
