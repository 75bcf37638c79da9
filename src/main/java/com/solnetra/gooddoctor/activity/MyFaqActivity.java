/*
 * Shows a fixed list of frequently asked questions and their answers, taken from
 * ServiceTextCatalog according to whether the current account is a doctor. The questions back the
 * adapter directly, while the answers sit in a parallel list read by row index, so the two
 * catalogs must line up entry for entry. Nothing is fetched from the network, so the adapter's
 * data-change callback does nothing.
 */
package com.solnetra.gooddoctor.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.adapter.BaseListAdapter;
import com.solnetra.gooddoctor.adapter.ViewHolder;
import com.solnetra.gooddoctor.base.BaseActivity;
import com.solnetra.gooddoctor.base.ServiceTextCatalog;
import com.solnetra.gooddoctor.util.CommonUtils;
import com.solnetra.gooddoctor.view.MyMesureListView;

import java.util.ArrayList;
import java.util.List;

public class MyFaqActivity extends BaseActivity {

    private TextView titleView;
    private MyMesureListView faqList;

    private BaseListAdapter adapter;

    private List<String> questions = new ArrayList<>();
    private List<String> answers = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_faq);
        initPresenters();
    }

    private void initPresenters() {
        titleView = (TextView) findViewById(R.id.activity_title);
        titleView.setText("常见问题");
        faqList = (MyMesureListView) findViewById(R.id.my_faq_list);

        // Clearing first means the lists hold exactly one catalog, even if this method runs more
        // than once.
        questions.clear();
        answers.clear();
        // Doctor accounts get the nurse catalog; every other account gets the user catalog.
        if(appContext.isDoctor()) {
            questions.addAll(CommonUtils.toList(ServiceTextCatalog.nurseFaqQuestions));
            answers.addAll(CommonUtils.toList(ServiceTextCatalog.nurseFaqAnswers));
        } else {
            questions.addAll(CommonUtils.toList(ServiceTextCatalog.userFaqQuestions));
            answers.addAll(CommonUtils.toList(ServiceTextCatalog.userFaqAnswers));
        }

        adapter = new BaseListAdapter(this, R.layout.item_my_faq, questions) {

            @Override
            public void convert(ViewHolder holder, Object item) {
                bindQuestion(holder, (String) item);
            }

            @Override
            public void notifyDataChanged(Object extra, boolean isRefresh) {

            }

            @Override
            public Object getData() {
                return getEmptyText();
            }

            public String getEmptyText() {
                return null;
            }

            public void bindQuestion(ViewHolder holder, String question) {
                holder.setText(R.id.my_faq_q, question);
                // The answer comes from the answers list at the position the holder reports, so
                // answers needs at least as many entries as questions, or this lookup goes out of
                // range.
                holder.setText(R.id.my_faq_a, answers.get(holder.getPosition()));
            }
        };
        // The adapter is attached right away because the data is already in memory.
        faqList.setAdapter(adapter);
    }

    @Override
    public void dispatch(Object... args) {

    }

}
