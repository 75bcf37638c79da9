/*
 * Shows the current user's invite card, made up of an avatar, a name, a QR code image and an
 * invite code, loaded once from "User/getRecomInfo" with the user's id. onCreate reads the "type"
 * extra, sets up the views, and then starts the load through an MVCNormalHelper over the scroll
 * view. When the response arrives, dataSource parses it into code and only then fills the views
 * and shows the share button, so code stays null until that point. Sharing goes through dispatch
 * with "share", which builds a web share from code's QR image and invite URL.
 */
package com.solnetra.gooddoctor.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.base.ApiUrls;
import com.solnetra.gooddoctor.base.BaseActivity;
import com.solnetra.gooddoctor.base.PagedRequest;
import com.solnetra.gooddoctor.base.RequestData;
import com.solnetra.gooddoctor.model.Code;
import com.solnetra.gooddoctor.util.ImageUtils;
import com.solnetra.gooddoctor.util.ToastUtils;
import com.shizhefei.mvc.IDataAdapter;
import com.shizhefei.mvc.MVCHelper;
import com.shizhefei.mvc.MVCNormalHelper;
import com.umeng.socialize.media.UMImage;

import java.util.HashMap;
import java.util.Map;

public class MyInviteActivity extends BaseActivity {

    private ScrollView scrollView;
    private ImageView shareButton;
    private SimpleDraweeView headImage;
    private TextView nameView;
    private SimpleDraweeView qrImage;
    private TextView codeView;
    private TextView tipsView;

    private MVCHelper<String> loader;
    private PagedRequest pageRequest;

    private Code code;
    private String shareText = "我正在使用点点医，现在注册送礼包哦，快来试一下。";
    /**
     * Set from the "type" intent extra, defaulting to 0; 1 shows the invite reward tip and 0
     * blanks the tip.
     */
    private int type = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_invite);
        type = getIntent().getIntExtra("type", 0);
        initPresenters();
        createNonceStr();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        loader.destory();
    }

    private void initPresenters() {
        scrollView = (ScrollView) findViewById(R.id.my_invite_scroll);

        shareButton = (ImageView) findViewById(R.id.my_invite_share);
        headImage = (SimpleDraweeView) findViewById(R.id.my_invite_head);
        nameView = (TextView) findViewById(R.id.my_invite_name);
        qrImage = (SimpleDraweeView) findViewById(R.id.my_invite_img);
        codeView = (TextView) findViewById(R.id.my_invite_code);
        tipsView = (TextView) findViewById(R.id.my_invite_tips);

        // Any other type value leaves the tip text as the layout defines it.
        switch(type) {
            case 0:
                tipsView.setText("");
                break;
            case 1:
                tipsView.setText("成功邀请一名用户，用户会随机获得一张优惠券！如您想做点点医推广代理商请联系客服！");
                break;
        }

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestSharePermission();
            }
        });
    }

    private void initLoadingView() {
        // Called only from dataSource.loadData after code is parsed, so every code getter here
        // reads loaded data; the share button is made visible only at this point.
        shareButton.setVisibility(View.VISIBLE);
        headImage.setController(ImageUtils.buildController(appContext, headImage, Uri.parse(ApiUrls.buildHeaderImageUrl(code.getUser_id())), 70, 70));
        qrImage.setController(ImageUtils.buildController(appContext, qrImage, Uri.parse(code.getPng_url()), 280, 280));
        nameView.setText(code.getUser_name() + "的二维码");
        codeView.setText("邀请码：" + code.getRecom_code());
        // A long press copies only the raw invite code, without the label prefix, to the
        // clipboard; returning true consumes the press.
        codeView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ClipboardManager cm = (ClipboardManager) appContext.getSystemService(Context.CLIPBOARD_SERVICE);
                cm.setText(code.getRecom_code());
                ToastUtils.showShortText(appContext, "复制成功");
                return true;
            }
        });
    }

    private void createNonceStr() {
        Map<String, String> cz_map = new HashMap<String, String>();
        // The request is keyed on the logged-in user's id, so loadUser must return a user at this
        // point.
        cz_map.put("id", appContext.loadUser().getUser_id());

        pageRequest = new PagedRequest(new RequestData("User/getRecomInfo", cz_map, 0), appContext);
        loader = new MVCNormalHelper<>(scrollView);
        loader.setDataSource(pageRequest);
        loader.setAdapter(dataSource);
        loader.refresh();
    }

    /**
     * Initialized with the field, so it already exists when onCreate calls createNonceStr; value
     * stays null until the first response arrives, which is why isEmpty reports true before then.
     */
    private IDataAdapter<String> dataSource = new IDataAdapter() {

        String value;

        @Override
        public void notifyDataChanged(Object extra, boolean isRefresh) {
            loadData((String) extra, isRefresh);
        }

        @Override
        public Object getData() {
            return getValue();
        }

        @Override
        public boolean isEmpty() {
            return value == null;
        }

        public void loadData(String data, boolean isRefresh) {
            value = data;
            // Fills the shared code field before initLoadingView and the share path read it.
            code = Code.getDetail(value);
            initLoadingView();
        }

        public String getValue() {
            return value;
        }

    };

    @Override
    public void dispatch(Object... args) {
        String str = (String) args[0];
        // Only "share" is handled, and other strings do nothing; args[0] is cast to String, so
        // callers must pass at least one String argument.
        switch (str) {
            case "share":
                createTimestamp();
                break;
        }
    }

    private void createTimestamp() {
        // Reads code, so it depends on the invite data having loaded; the same shareText is passed
        // as both of the first two arguments.
        UMImage image = new UMImage(MyInviteActivity.this, code.getPng_url());
        shareWeb(shareText, shareText, image, code.getRecom_url());
    }

}
