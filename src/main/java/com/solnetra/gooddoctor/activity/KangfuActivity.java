/*
 * Lists the services passed in the intent's "list" extra and opens the matching booking screen
 * when one is tapped. onCreate must assign services before initPresenters, because the adapter is
 * built over that list. initPresenters binds an anonymous BaseListAdapter whose convert fills each
 * row's image and texts, then attaches the item click handler and the "my orders" click handler.
 */
package com.solnetra.gooddoctor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.adapter.BaseListAdapter;
import com.solnetra.gooddoctor.adapter.ViewHolder;
import com.solnetra.gooddoctor.base.BaseActivity;
import com.solnetra.gooddoctor.model.OtherService;
import com.solnetra.gooddoctor.util.ToastUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class KangfuActivity extends BaseActivity {
    private TextView myOrderText;
    private ListView listView;
    private BaseListAdapter adapter;

    /**
     * This empty list is replaced in onCreate by the intent extra; if the extra is absent, the
     * field becomes null.
     */
    private List<OtherService> services = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kangfu);

        services = (List<OtherService>) getIntent().getSerializableExtra("list");
        initPresenters();
    }

    private void initPresenters() {
        myOrderText = (TextView) findViewById(R.id.kangfu_my_order);
        listView = (ListView) findViewById(R.id.kangfu_list);

        adapter = new BaseListAdapter(this, R.layout.item_kangfu, services) {
            @Override
            public void convert(ViewHolder holder, Object item) {
                convert(holder, (OtherService) item);
            }

            @Override
            public void notifyDataChanged(Object item, boolean flag) {
                setSelected((String) item, flag);
            }

            @Override
            public Object getData() {
                return getSelectedText();
            }

            public void convert(ViewHolder holder, OtherService item) {
                // The image is loaded from the service's detail image URL with the arguments 53
                // and 53.
                holder.setImageUrl(R.id.kangfu_img, item.getDetail_img(), 53, 53);
                // A service whose type info equals this one string gets a fixed name and info
                // line; every other service shows its own type info and info.
                if (item.getDetail().getService_type_info().equals("中风康复")) {
                    holder.setText(R.id.kangfu_name, "手术预约");
                    holder.setText(R.id.kangfu_info, "北京三甲医院专家提供本地化手术服务");
                } else {
                    holder.setText(R.id.kangfu_name, item.getDetail().getService_type_info());
                    holder.setText(R.id.kangfu_info, item.getInfo());
                }

            }

            public String getSelectedText() {
                return null;
            }

            public void setSelected(String item, boolean flag) {
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Routing compares the service name: two names have their own screens, and any
                // other service needs at least one times_price entry.
                if (services.get(position).getName().equals("专家挂号")) {
                    Intent intent = new Intent(KangfuActivity.this, ZhuanjiaReleaseActivity.class);
                    startActivity(intent);
                } else if (services.get(position).getName().equals("中风康复")) {
                    Intent intent = new Intent(KangfuActivity.this, HongyeReleaseActivity.class);
                    startActivity(intent);
                } else {
                    if (services.get(position).getDetail().getTimes_price().size() > 0) {
                        Intent intent = new Intent(KangfuActivity.this, KangfuReleaseActivity.class);
                        // The whole service is passed as the "kangfu" extra. With an empty
                        // times_price list the user only sees a toast and nothing opens.
                        intent.putExtra("kangfu", (Serializable) services.get(position));
                        startActivity(intent);
                    } else {
                        ToastUtils.showShortText(appContext, "该服务价格信息尚未完善，暂时不能提供服务");
                    }
                }
            }
        });
        myOrderText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens OrderMyActivity without any extras.
                Intent intent = new Intent(KangfuActivity.this, OrderMyActivity.class);
                startActivity(intent);
            }
        });
    }


    @Override
    public void dispatch(Object... params) {

    }
}
