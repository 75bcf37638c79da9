/*
 * Lists point-earning tasks, each elements cast to GetIngegral. Each row shows the task comment, a
 * "(done/max)" daily progress suffix, the points it awards and a status label. When no daily
 * attempts remain, the label reads "已完成" in white text on the checked drawable. Otherwise it reads
 * "未完成" with transparent text on the unchecked drawable.
 */
package com.solnetra.gooddoctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.model.Base;
import com.solnetra.gooddoctor.model.GetIngegral;

import java.util.List;

public class IntegralSecondAdapter extends BaseAdapter {

	protected Context context;
	protected List<Base> lists;

	public IntegralSecondAdapter(Context context, List<Base> lists) {
		this.context = context;
		this.lists = lists;
	}

	public int getCount() {
		// A null list yields zero rows and getItem returns null instead of throwing.
		return lists == null ? 0 : lists.size();
	}

	public Object getItem(int position) {
		return lists == null ? null : lists.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	class ViewHolder {
		TextView title_name02, text_meaning02, title_name_suffix, title_meaning;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.integrel_second_view, null);

			holder.title_name02 = (TextView) convertView
					.findViewById(R.id.title_name02);
			holder.text_meaning02 = (TextView) convertView
					.findViewById(R.id.text_meaning02);
			holder.title_name_suffix = (TextView) convertView
					.findViewById(R.id.title_name_suffix);
			holder.title_meaning = (TextView) convertView
					.findViewById(R.id.title_meaning);
			convertView.setTag(holder);
		} else
			holder = (ViewHolder) convertView.getTag();

		GetIngegral inget = (GetIngegral) lists.get(position);
		holder.title_name02.setText(inget.getComment() + "");
		// For example, day_has_done 2 and day_max 5 show "(2/5)".
		holder.title_name_suffix.setText("(" + inget.getDay_has_done() + "/"
				+ inget.getDay_max() + ")");
		holder.title_meaning.setText(inget.getScore_val() + "积分");

		// Remaining attempts are max minus done, e.g. max 5 and done 5 give 0 and the completed
		// style. Only exactly 0 counts as complete, so a done value above max shows as not
		// completed.
		int main = inget.getDay_max() - inget.getDay_has_done();
		if (main == 0) {
			holder.text_meaning02.setText("已完成");
			holder.text_meaning02.setTextColor(context.getResources().getColor(
					R.color.white));
			holder.text_meaning02
					.setBackgroundResource(R.drawable.myresourse_switch_checked);
		} else {
			holder.text_meaning02.setText("未完成");
			holder.text_meaning02.setTextColor(context.getResources().getColor(
					R.color.transparent));
			holder.text_meaning02
					.setBackgroundResource(R.drawable.my_resourse_switch);
		}

		// The label's text, colour and background are all set in both branches, so a recycled row
		// never shows the previous task's status.
		return convertView;
	}

}
