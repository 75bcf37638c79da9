/*
 * Shows an order while it waits for a doctor, polls the server for doctor positions, lets the user
 * raise the price or cancel, and counts down to the service time. onCreate reads the order from
 * the intent, builds the views and countdown in initLoadingView, then starts a background loop in
 * initPresenters. That loop posts a message to handler every 10 seconds, and handler issues the
 * position request on the main thread. All three requests share requestCallback, which branches on
 * the request type id: a cancel closes the screen, a price increase opens PayAddActivity, and a
 * position result may open OrderConfirmActivity or AcceptActivity or redraw the balloon view.
 * Dialog answers come back through dispatch, keyed by the tag given when the dialog was shown.
 */
package com.solnetra.gooddoctor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.base.ApiRequest;
import com.solnetra.gooddoctor.base.BaseActivity;
import com.solnetra.gooddoctor.base.RequestData;
import com.solnetra.gooddoctor.base.ServiceTextCatalog;
import com.solnetra.gooddoctor.model.DoctorPosition;
import com.solnetra.gooddoctor.model.Order;
import com.solnetra.gooddoctor.model.ReleaseResult;
import com.solnetra.gooddoctor.util.CommonUtils;
import com.solnetra.gooddoctor.util.ToastUtils;
import com.solnetra.gooddoctor.view.BallonLayout2;
import com.solnetra.gooddoctor.view.drawable.LoadingDrawable;
import com.shizhefei.task.Code;
import com.shizhefei.task.ICallback;
import com.shizhefei.task.TaskHelper;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderDispatchActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Runs the cancel, price-increase and position requests; every result goes to requestCallback.
     */
    private TaskHelper<Object> taskManager;

    private LinearLayout bottomLayout;
    private TextView countDownView;
    private TextView priceView;

    private ImageView dispatchImage;
    private LoadingDrawable loadingDrawable;
    private BallonLayout2 ballonLayout;

    /**
     * Stays null when the service type skips the countdown or the service is a day or more away,
     * so both places that cancel it check for null first.
     */
    private CountDownHelper countDownHelper;
    private ImageView minusButton;
    private ImageView plusButton;
    private TextView payButton;
    private TextView rightButton;
    private TextView numberView;
    private TextView detailView;
    private TextView titleView;

    /**
     * Read from the "order" intent extra in onCreate; every request uses its id and every screen
     * started from here receives it.
     */
    private Order order;
    private List<DoctorPosition> doctorPositions = new ArrayList<DoctorPosition>();
    private List<String> doctorUids = new ArrayList<String>();

    /**
     * Price at start; offerPrice can't go below it, and the increase sent to the server is
     * measured from it.
     */
    private float originalPrice;
    /**
     * Price the user is choosing, moved in steps of 10 by the plus and minus buttons.
     */
    private float offerPrice;
    /**
     * Number of doctor ids in the previous position result; the balloon view is only redrawn when
     * a newer result has more.
     */
    private int lastCount = 0;

    private String[] minuteOptions = new String[]{"1","2","3","4","5","6","7","8","9","10",
            "11","12","13","14","15","16","17","18","19","20","21","22","23","24","25","26","27","28","29","30"};

    private SimpleDateFormat timeFormat = new SimpleDateFormat("mm:ss");
    /**
     * Whole hours until the service time, set in initLoadingView; CountDownHelper reads it to
     * choose between the hours:minutes and mm:ss display.
     */
    private int hours = 0;
    /**
     * The pattern pads to at least two digits, so 5 prints as 05 and 125 as 125.
     */
    private DecimalFormat hourFormat = null;
    /**
     * Loop condition of the polling thread; cleared in onDestroy and before opening
     * AcceptActivity.
     */
    private boolean polling = true;
    /**
     * Value of the "from" extra, 0 when absent; when it is 2, a participating doctor does not open
     * AcceptActivity.
     */
    private int fromSource = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_dispatch);
        taskManager = new TaskHelper<Object>();
        hourFormat = new DecimalFormat("######00");
        order = (Order)getIntent().getSerializableExtra("order");
        fromSource = getIntent().getIntExtra("from", 0);
        Log.v("from", "" + fromSource);
        // Both prices start from offer_price, so the increase starts at 0; parseFloat throws if
        // the string is not a number. They must be set before initLoadingView, which shows
        // originalPrice.
        originalPrice = Float.parseFloat(order.getOffer_price());
        offerPrice = Float.parseFloat(order.getOffer_price());
        initLoadingView();
        initPresenters();
    }

    private void initLoadingView() {
        titleView = (TextView)findViewById(R.id.activity_title);
        titleView.setText("派单中");
        rightButton = (TextView) findViewById(R.id.activity_btn);
        rightButton.setText("取消");
        numberView = (TextView)findViewById(R.id.order_dispatch_number);
        detailView = (TextView)findViewById(R.id.order_dispatch_detail);
        dispatchImage = (ImageView)findViewById(R.id.order_dispatch_img);
        countDownView = (TextView)findViewById(R.id.order_dispatch_count_down);
        bottomLayout = (LinearLayout)findViewById(R.id.order_dispatch_bottom);
        minusButton = (ImageView)findViewById(R.id.order_dispatch_minus);
        priceView = (TextView)findViewById(R.id.order_dispatch_price);
        plusButton = (ImageView)findViewById(R.id.order_dispatch_plus);
        payButton = (TextView)findViewById(R.id.order_dispatch_pay);
        rightButton.setOnClickListener(this);
        detailView.setOnClickListener(this);
        minusButton.setOnClickListener(this);
        plusButton.setOnClickListener(this);
        payButton.setOnClickListener(this);
        numberView.setText(order.getOrder_no());
        priceView.setText(originalPrice+"元");

        // service types without price adjustment hide the bottom bar
        for (int i=0; i<ServiceTextCatalog.checkupPackages.length; i++){
            // Exact string match against each checkup package; the first match hides the bar and
            // ends the loop, and with no match the bar stays visible.
            if(order.getService_type().equals(ServiceTextCatalog.checkupPackages[i])){
                bottomLayout.setVisibility(View.GONE);
                break;
            }
        }

        loadingDrawable = new LoadingDrawable();
        loadingDrawable.setColor(0xffffe3a4);
        // The drawable animation is started before it is attached to the image view.
        loadingDrawable.start();
        dispatchImage.setImageDrawable(loadingDrawable);

        ballonLayout = (BallonLayout2)findViewById(R.id.order_dispatch_ballon);
        //调整倒计时页面

        if(order.getService_type().equals("检测解读")){
            countDownView.setText("派单中");
        }else{
            String date = new String();

            // A time of 00:00:00 is treated as unset, so the time string field is used instead to
            // build the target timestamp.
            if(order.getService_time().equals("00:00:00")){
                date = CommonUtils.toDayTimestamp(order.getService_date(),order.getService_time_str());

            }else{
                date = CommonUtils.toDayTimestamp(order.getService_date(),order.getService_time());
            }

            Log.v("date", date);
            // Hours pick the display. For example, 50 hours shows 2 with the day unit (50/24 = 2)
            // and no timer; 5 hours starts a timer of minute*60000 ms that ticks each minute; 0 or
            // fewer starts a timer of second*1000 ms that ticks each second.
            hours = CommonUtils.hoursUntil(date);
            Log.v("hour", "" + hours);
            int minute = CommonUtils.minutesUntil(date);
            int second = CommonUtils.secondsUntil(date);

            if(hours>=24){
                countDownView.setText(hours/24+"天");
            }else if(hours<24&&hours>0){
                countDownHelper = new CountDownHelper(minute*60*1000, 60*1000);
                countDownHelper.start();
            }else{
                timeFormat = new SimpleDateFormat("mm:ss");
                countDownHelper = new CountDownHelper(second*1000, 1000);
                countDownHelper.start();
            }

        }

    }

    /**
     * Polls on a plain thread, but the request itself starts in handler, so createNonceStr runs on
     * the thread that owns handler. The first message is sent at once, before the first 10-second
     * sleep.
     */
    public void initPresenters(){
        new Thread(new Runnable() {

            @Override
            public void run() {
                while (polling) {
                    try {
                        handler.sendEmptyMessage(1);
                        Thread.sleep(10000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                }
            }
        }).start();
    }

    /**
     * Sends the chosen reason with the order id as type 91; on success the callback shows a toast
     * and closes the screen.
     */
    private void cancelOrder(String reason){

        Map<String,String> params = new HashMap<String,String>();
        params.put("id",order.getId());
        params.put("reason",reason);

        RequestData requestData = new RequestData("Service/cancelService",params,91,1);
        taskManager.execute(new ApiRequest(requestData,appContext),requestCallback);

    }
    
    /**
     * Requests doctor positions for this order as type 75; onPreExecute shows no loading view for
     * this type, so the periodic poll never blocks the screen.
     */
    private void createNonceStr(){

        Map<String,String> params = new HashMap<String,String>();
        params.put("id",order.getId());

        RequestData requestData = new RequestData("Service/gDnPostion",params,75,1);
        taskManager.execute(new ApiRequest(requestData,appContext),requestCallback);

    }

    /**
     * Sends only the increase, not the new total: with original 100 and offer 120 it sends 20.0.
     * Called from dispatch once the user confirms.
     */
    private void createTimestamp(){

        Map<String,String> params = new HashMap<String,String>();
        params.put("id",order.getId());
        params.put("price",""+(offerPrice-originalPrice));

        RequestData requestData = new RequestData("Service/addOrderPrice",params,74,0);
        taskManager.execute(new ApiRequest(requestData,appContext),requestCallback);

    }

    /**
     * Shared by all three requests; the type id given to RequestData (91 cancel, 74 price
     * increase, 75 positions) picks the branch.
     */
    private ICallback<String> requestCallback =new ICallback<String>() {

        @Override
        public void onPreExecute(Object key) {
            ApiRequest apiRequest = (ApiRequest)key;
            int typeId = apiRequest.getParams().getType();
            switch(typeId){
                case 91 :
                    loadingView.setVisibility(View.VISIBLE);
                    break;
                case 74 :
                    loadingView.setVisibility(View.VISIBLE);
                    break;
            }
        }

        @Override
        public void onPostExecute(Object key, Code state, Exception e,String result) {
            ApiRequest apiRequest = (ApiRequest)key;
            // Hidden on every outcome, including the poll, which never showed it.
            loadingView.setVisibility(View.GONE);
            switch(state){
                case SUCCESS:
                    int typeId = apiRequest.getParams().getType();
                    switch(typeId){
                        case 91:
                            ToastUtils.showShortText(appContext,"取消订单成功");
                            finish();
                            break;
                        case 74:
                            // The new total is written into the order before it is passed on, so
                            // PayAddActivity gets the raised price along with the parsed result.
                            ReleaseResult params = ReleaseResult.getPriceAdd(result);
                            order.setOffer_price(""+offerPrice);
                            Intent intent = new Intent(OrderDispatchActivity.this,PayAddActivity.class);
                            intent.putExtra("order", order);
                            intent.putExtra("result", params);
                            startActivity(intent);
                            finish();
                            break;
                        case 75:
                            // Replaces the list on each poll; doctorUids is rebuilt from it in the
                            // same order.
                            doctorPositions = DoctorPosition.getList(result);
                            doctorUids.clear();

                            for (int i=0; i<doctorPositions.size();i++){
                                doctorUids.add(doctorPositions.get(i).getUid());
                                // If the order names an assigned doctor (non-null, not empty, not
                                // "0") and this entry is that doctor, a participant flag of 1
                                // opens OrderConfirmActivity, and any other flag skips the entry.
                                // Any other entry with flag 1 opens AcceptActivity unless the
                                // screen was opened with from 2.
                                if(order.getServer_user_id()!=null&&doctorPositions.get(i).getUid().equals(order.getServer_user_id())&&!order.getServer_user_id().equals("")&&!order.getServer_user_id().equals("0")){
                                    if(doctorPositions.get(i).getIs_participant()==1){
                                        Intent intent1 = new Intent(OrderDispatchActivity.this,OrderConfirmActivity.class);
                                        intent1.putExtra("order", order);
                                        startActivity(intent1);
                                        finish();
                                        return;
                                    }

                                }else if(doctorPositions.get(i).getIs_participant()==1&&fromSource!=2){
                                    Log.v("from", "" + fromSource);
                                    // Ends the poll loop before leaving, so no further messages
                                    // are sent after the current sleep.
                                    polling = false;
                                    Intent intent2 = new Intent(OrderDispatchActivity.this, AcceptActivity.class);
                                    intent2.putExtra("order", order);
                                    startActivity(intent2);
                                    finish();
                                    return;
                                }
                            }

                            // Redraws only when the count grew: going from 2 ids to 3 redraws,
                            // while 3 to 3 or 3 to 2 does not, though lastCount still drops to 2.
                            if(doctorUids.size()>lastCount){
                                ballonLayout.setView(CommonUtils.joinToArray(doctorUids));
                            }

                            lastCount = doctorUids.size();

                            break;
                    }
                    break;
                case EXCEPTION:
                    // Shows the exception message; the screen stays open and the poll carries on.
                    ToastUtils.showShortText(appContext,e.getMessage());
                    break;
                default:break;
            }

        }

        @Override
        public void onProgress(Object key, int total, long current, long speed, Object tag) {

        }
    };

    /**
     * Created on the main thread, so messages from the polling thread are handled there; only
     * message 1 is acted on.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    createNonceStr();
                    break;
            }

        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the poll loop after its current sleep and stops any running countdown.
        polling = false;
        if(countDownHelper!=null){
            countDownHelper.cancel();
        }
    }

    @Override
    public void dispatch(Object... params) {

        String controlTag = (String) params[0];

        if (controlTag.equals("pay")) {
            if((Boolean)params[1]){
                createTimestamp();
            }
        }else if(controlTag.equals("cancel")){
            if((Boolean)params[1]){
                // A confirmed cancel opens the reason list; its tag "reason" brings the choice
                // back here, and only then is the order cancelled.
                activityPresenter.showTitledListDialogWithButtons("reason","即将取消订单，期待您再次使用","希望能了解您取消订单的原因今后为您提供更好的服务",
                        ServiceTextCatalog.cancelReasons);
            }
        }else if(controlTag.equals("reason")){
            String reason = (String) params[2];
            cancelOrder(reason);
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()){
            case R.id.activity_btn:
                activityPresenter.showTitledConfirmDialog("cancel","确定取消订单吗？","取消订单后，再次下单需要重新填写信息");
                break;
            case R.id.order_dispatch_plus:
                // No upper bound; each tap adds 10, so 100 becomes 110.
                offerPrice+=10;
                priceView.setText(offerPrice+"元");
                break;
            case R.id.order_dispatch_minus:
                // Keeps offerPrice at or above originalPrice: with original 100, an offer of 110
                // drops to 100, while 105 stays.
                if(offerPrice>=originalPrice+10){
                    offerPrice-=10;
                    priceView.setText(offerPrice+"元");
                }
                break;
            case R.id.order_dispatch_pay:
                // An unchanged price is refused with a toast. A higher one must be confirmed in
                // the "pay" dialog, which sends the increase through dispatch.
                if(offerPrice>originalPrice){
                    activityPresenter.showTitledConfirmDialog("pay","将价格调整为"+offerPrice+"元？","该价格为您最终需要支付的价格");
                }else{
                    ToastUtils.showShortText(appContext,"新价格必须大于原价格");
                }
                break;
            case R.id.order_dispatch_detail:
                // This one service type opens JieduDetailActivity with type 2, and others open
                // OrderDetailActivity; both get only the order id.
                if(order.getService_type().equals("检测解读")){
                    intent = new Intent(this, JieduDetailActivity.class);
                    intent.putExtra("id",order.getId());
                    intent.putExtra("type", 2);

                    startActivity(intent);
                }else{
                    intent = new Intent(this, OrderDetailActivity.class);
                    intent.putExtra("id",order.getId());

                    startActivity(intent);
                }
            break;
        }
    }

    /**
     * Writes the remaining time to countDownView on each tick, and 00:00 when it ends.
     */
    class CountDownHelper extends CountDownTimer{

        public CountDownHelper(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            countDownView.setText("00:00");
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Whole minutes left. With hours above 0 these are split into hours and minutes, so
            // 125 minutes shows 02:05; otherwise the mm:ss pattern formats the milliseconds
            // directly.
            int minute = (int) (millisUntilFinished/(60*1000));

            if(hours>0){
                countDownView.setText(hourFormat.format(minute / 60) + ":" + hourFormat.format(minute % 60));
            }else{
                countDownView.setText(timeFormat.format(millisUntilFinished));
            }
        }
    }

    @Override
    public void finish() {
        super.finish();

        if(countDownHelper!=null){
            countDownHelper.cancel();
        }
    }
}
