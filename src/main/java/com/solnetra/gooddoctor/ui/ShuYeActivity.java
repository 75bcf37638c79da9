/*
 * Collects a home-service request and submits it. The which_type intent extra shapes the form:
 * types 1 and 2 show the drug-photo row, type 7 turns it into a per-day carer form with days,
 * shift and service-object pickers, and the other types hide the drug row. Camera (request 10) and
 * album (request 11) results are thumbnailed and recompressed into image03.jpg, then uploaded on a
 * worker thread. Handler message 0 brings the result back to the main thread, where the new file
 * id is appended to listBbs. Proof and drug pictures chosen in ShuyePicActivity2 come back as id
 * lists and are joined into lic_str and drugs_str. The send button checks the fields in a fixed
 * order, then getReqire builds the parameter map and starts LoadingActivity with request 195;
 * non-carer types first need the time, count, mode and service object that onRestart reads from
 * the mode_name preferences.
 */
package com.solnetra.gooddoctor.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.adapter.BbsPhotoAdapter;
import com.solnetra.gooddoctor.app.AppContext;
import com.solnetra.gooddoctor.app.AppException;
import com.solnetra.gooddoctor.logic.BaseActivity;
import com.solnetra.gooddoctor.logic.Task;
import com.solnetra.gooddoctor.model.Base;
import com.solnetra.gooddoctor.model.BbsPhotoBean;
import com.solnetra.gooddoctor.model.MFile;
import com.solnetra.gooddoctor.model.UpDoor;
import com.solnetra.gooddoctor.net.ApiClient;
import com.solnetra.gooddoctor.util.DialogHelper;
import com.solnetra.gooddoctor.util.FileUtils;
import com.solnetra.gooddoctor.util.ImageUtils;
import com.solnetra.gooddoctor.util.ImageUtils_My;
import com.solnetra.gooddoctor.popupwindow.SelectPicPopupWindow;
import com.solnetra.gooddoctor.util.StringUtils;
import com.solnetra.gooddoctor.view.MyMesureGridView;
import com.solnetra.gooddoctor.widget.ProcessImageView;
import com.umeng.socialize.utils.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class ShuYeActivity extends BaseActivity implements View.OnClickListener {
    private Context context = this;

    private DialogHelper helper;

    private ImageView finish, upload_image2,
            center_image2, upload_image_drugss, center_image, upload_image;

    private TextView titlename, choose_date_text, service_object_text,
            write_price_title, write_price_tr, nurse_order, nurse_end,
            hire_time_text, iden_pic_text, iden_pic_text02;
    private EditText write_price_edit, write_name_edit, mobile_phone_edit, address_edit, remarks_edit;
    private RelativeLayout send, choose_date, write_name, service_object, hire_time, do_nurse, remarks;
    private LinearLayout line_main_pic, updown_drug_line, updown_remarks_line, updown_shuye_line;

    private String which_string;
    private int which_type;
    private String which_mean;

    private MyMesureGridView bbs_post_photo_drug;
    private BbsPhotoAdapter bbsPhotoAdapter;

    private ImageUtils_My imageUtils = new ImageUtils_My();
    /**
     * Read by refresh when an upload finishes: 1 stores the returned file id in licence_img, 2
     * stores it in licence_img2, and any other value drops it.
     */
    private int which_pic = 0;    //是执业证明上传图片还是身份证上传图片中的1,2
    private String licence_img;    //执业证明
    private String licence_img2;    //佩戴身份证照片
    /**
     * Sent as need_device when the "no" radio is not checked; a checked "no" radio sends 0
     * instead.
     */
    private int isNeed_device = 1;    //是否自己带耗材

    long timestamp, now_time, choose_time;
    private ProcessImageView process_center_image, process_center_image2;
    private RadioButton no_radio, yes_radio;

    private boolean isFlag = true;

    private String date;
    private String time;
    private File file_image;
    private int is_Second_pic = 0;
    private int choose_pic_int = 0;
    /**
     * Send lock: 0 lets the send button call getReqire and sets this to 1, and only a RESULT_OK
     * return from request 195 sets it back to 0.
     */
    private int isTouch = 0;
    /**
     * 150x150 thumbnail made by dealPictures for the latest picked picture; handler message 0
     * attaches it to the new grid item, so each pick overwrites it.
     */
    private Bitmap bitmap2;
    private String str;
    private int progress1 = 0;
    private int progress2 = 0;

    private AppContext appContext;
    /**
     * 1 after a camera result, 2 after an album result; set on the main thread before uploadFile
     * starts the worker that reads it.
     */
    private int choose_camer = 1;
    private MFile file;

    /**
     * Written by the upload worker and read by handler message 0; it is reset to null at the start
     * of each upload, so null there means the upload threw.
     */
    private String file_delete_id = null;
    /**
     * Backing list of the drug-photo grid, shared with bbsPhotoAdapter; a size above 2 means three
     * photos are in and the upload button refuses more.
     */
    private List<Base> listBbs = new ArrayList<Base>();
    private BbsPhotoBean bbsBean;
    private ImageView iden_pic, iden_pic02, iden_pic03;

    String cursor_path;
    SelectPicPopupWindow menuWindow;

    /**
     * Service count loaded in onRestart with a default of 1; until then it is 0, so the send check
     * times <= 0 stops non-carer requests, and getReqire uses it as the price multiplier.
     */
    private int times;
    /**
     * back_time split on a space: element 0 becomes service_date and element 1 becomes
     * service_time for non-carer requests.
     */
    private String[] date_time;
    /**
     * Set only by the "time" branch of refresh and used for type 7; a null date_upload makes send
     * ask for a service time.
     */
    private String date_upload, time_upload;
    private MFile mFile_id;
    private RelativeLayout updown_identity;
    /**
     * Comma-joined id lists built from the picker results, sent as certify and drug_pics; an empty
     * lic_str blocks sending for every type except 7.
     */
    private StringBuffer lic_str, drugs_str;

    private int year;
    private int month;
    private int day;
    private int hour;
    private int minute;

    /**
     * Raw "date time" text loaded from the mode_name preferences in onRestart and shown in
     * choose_date_text; the send check refuses an empty value for non-carer types.
     */
    private String back_time;

    private RelativeLayout hire_days;
    private TextView hire_days_edit;
    private String lic_str_back, drugs_str_back;

    /**
     * Set to 1 when the service-object row is tapped, before anything is picked; type 7 sends only
     * when it is above 0.
     */
    private int choose_object;
    private Date date_now;
    /**
     * Loaded from preferences in onRestart and sent unchanged as service_do.
     */
    private String mode;

    /**
     * Loaded from preferences in onRestart; non-carer sends are refused while it equals "不限", and
     * otherwise it is sent as client_type.
     */
    private String service_object_str;
    /**
     * Starts as an empty string so it can be passed to the remarks screen and compared with equals
     * before any remarks exist.
     */
    private String remarks_main = "";
    private MFile mFile;
    private String total_price;
    private List<String> list_zm = new ArrayList<String>();
    private List<String> list_yp = new ArrayList<String>();
    /**
     * width is the display width handed to DialogHelper; numStr is set to 1 by the type 7 price
     * watcher on every edit.
     */
    private int numStr, width;
    private int isSelect;
    /**
     * Send needs this at 1; it becomes 1 when listBbs has a photo, when a drug list or a request
     * 102 result comes back, or on every send for types other than 1 and 2.
     */
    private int drugs_pic_flag = 0;
    /**
     * 1 proof list, 2 drug list, 3 remarks; request 102 reads it to decide which row icon to mark
     * as filled.
     */
    private int which_button = 0;    //点击的第几个按钮

    /**
     * Only inflates the layout and hands all setup to initTitle; init is left empty.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shuye);
        initTitle();
    }

    /**
     * Binds every view, builds the photo adapter and buffers, pre-fills address and phone, then
     * shows or hides rows and sets titles and price hints per which_type before registering the
     * click listeners.
     */
    private void initTitle() {
        // The display width is taken here so DialogHelper, created below, can size its pickers.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        width = wm.getDefaultDisplay().getWidth();
        updown_identity = (RelativeLayout) findViewById(R.id.updown_identity);
        line_main_pic = (LinearLayout) findViewById(R.id.line_main_pic);

        center_image2 = (ImageView) findViewById(R.id.center_image2);
        upload_image2 = (ImageView) findViewById(R.id.upload_image2);
        upload_image_drugss = (ImageView) findViewById(R.id.upload_image_drugss);
        nurse_order = (TextView) findViewById(R.id.nurse_order);
        remarks = (RelativeLayout) findViewById(R.id.remarks);
        nurse_end = (TextView) findViewById(R.id.nurse_end);
        do_nurse = (RelativeLayout) findViewById(R.id.do_nurse);
        hire_time_text = (TextView) findViewById(R.id.hire_time_text);
        helper = new DialogHelper(this, application,width);
        finish = (ImageView) findViewById(R.id.finish);
        hire_time = (RelativeLayout) findViewById(R.id.hire_time);
        hire_days_edit = (TextView) findViewById(R.id.hire_days_edit);
        hire_days = (RelativeLayout) findViewById(R.id.hire_days);
        write_price_title = (TextView) findViewById(R.id.write_price_title);
        titlename = (TextView) findViewById(R.id.titlename);
        write_price_tr = (TextView) findViewById(R.id.write_price_tr);
        choose_date_text = (TextView) findViewById(R.id.choose_date_text);
        service_object_text = (TextView) findViewById(R.id.service_object_text);
        write_price_edit = (EditText) findViewById(R.id.write_price_edit);
        mobile_phone_edit = (EditText) findViewById(R.id.mobile_phone_edit);
        choose_date = (RelativeLayout) findViewById(R.id.choose_date);
        write_name = (RelativeLayout) findViewById(R.id.write_name);
        iden_pic = (ImageView) findViewById(R.id.iden_pic);
        iden_pic02 = (ImageView) findViewById(R.id.iden_pic02);
        iden_pic03 = (ImageView) findViewById(R.id.iden_pic03);
        updown_shuye_line = (LinearLayout) findViewById(R.id.updown_shuye_line); //整块布局
        service_object = (RelativeLayout) findViewById(R.id.service_object);
        updown_drug_line = (LinearLayout) findViewById(R.id.updown_drug_line);
        address_edit = (EditText) findViewById(R.id.address_edit);
        remarks_edit = (EditText) findViewById(R.id.remarks_edit);
        updown_remarks_line = (LinearLayout) findViewById(R.id.updown_remarks_line);
        upload_image = (ImageView) findViewById(R.id.upload_image);
        center_image = (ImageView) findViewById(R.id.center_image);
        process_center_image = (ProcessImageView) findViewById(R.id.process_center_image);
        yes_radio = (RadioButton) findViewById(R.id.yes);
        no_radio = (RadioButton) findViewById(R.id.no);
        iden_pic_text = (TextView) findViewById(R.id.iden_pic_text);
        iden_pic_text02 = (TextView) findViewById(R.id.iden_pic_text02);
        send = (RelativeLayout) findViewById(R.id.send);
        write_name_edit = (EditText) findViewById(R.id.write_name_edit);
        bbs_post_photo_drug = (MyMesureGridView) findViewById(R.id.bbs_post_photo_drugs);

        // A missing extra gives 0, which matches no branch except the outer else, so only the drug
        // row and its upload button are hidden.
        which_type = getIntent().getIntExtra("which_type", 0);

        appContext = (AppContext) getApplicationContext();

        // The adapter is given listBbs itself, so later code adds to the list and then calls
        // notifyDataSetChanged instead of handing over a new list.
        bbsPhotoAdapter = new BbsPhotoAdapter(appContext, listBbs);
        bbsPhotoAdapter.setClickAble(true);
        bbs_post_photo_drug.setAdapter(bbsPhotoAdapter);
        // Both buffers must exist before any picker result arrives, because the result branches
        // clear and append to them.
        drugs_str = new StringBuffer();
        lic_str = new StringBuffer();
        date_now = new Date();

        // Address comes from the application's last location text and the phone from the login
        // info, so the user usually only has to confirm them.
        address_edit.setText(application.mLocation);
        mobile_phone_edit.setText(application.getLoginInfo2().getTelphone());
        Log.v("address", application.mLocation + "--"
                + application.mLocationProvince + "--" + application.mProvince);
        // Types 1 to 6 hide the carer-only rows (hire days, shift, nurse settings, nurse order
        // list) and show nurse_end; they differ in title, which_mean and price hint.
        if (which_type == 1) {
            hire_days.setVisibility(View.GONE);
            hire_time.setVisibility(View.GONE);
            do_nurse.setVisibility(View.GONE);
            nurse_order.setVisibility(View.GONE);

            nurse_end.setVisibility(View.VISIBLE);

            titlename.setText("打针");
            which_mean = "打针";
            write_price_tr.setText("(一般打针的费用在50-300元之间)");
            updown_drug_line.setVisibility(View.VISIBLE);
            upload_image_drugss.setVisibility(View.VISIBLE);

            remarks.setVisibility(View.GONE);
            updown_identity.setVisibility(View.GONE);
        } else if (which_type == 2) {
            hire_days.setVisibility(View.GONE);
            hire_time.setVisibility(View.GONE);
            do_nurse.setVisibility(View.GONE);
            nurse_order.setVisibility(View.GONE);

            nurse_end.setVisibility(View.VISIBLE);
            which_mean = "输液";
            titlename.setText("输液");
            write_price_tr.setText("(一般输液的费用在50-500元之间)");

            updown_drug_line.setVisibility(View.VISIBLE);
            upload_image_drugss.setVisibility(View.VISIBLE);

            remarks.setVisibility(View.GONE);
            updown_identity.setVisibility(View.GONE);
        } else {
            // Hides the drug row for every remaining type first; type 3 then shows only its upload
            // button again, while the drug row itself stays hidden.
            updown_drug_line.setVisibility(View.GONE);
            upload_image_drugss.setVisibility(View.GONE);
            if (which_type == 3) {
                hire_days.setVisibility(View.GONE);
                hire_time.setVisibility(View.GONE);
                do_nurse.setVisibility(View.GONE);
                nurse_order.setVisibility(View.GONE);

                nurse_end.setVisibility(View.VISIBLE);
                which_mean = "健康护理";
                titlename.setText("健康护理");
                write_price_tr.setText("(一般健康护理的费用在100-500元/天)");
                upload_image_drugss.setVisibility(View.VISIBLE);

                remarks.setVisibility(View.GONE);
                updown_identity.setVisibility(View.GONE);
            } else if (which_type == 4) {
                hire_days.setVisibility(View.GONE);
                hire_time.setVisibility(View.GONE);
                do_nurse.setVisibility(View.GONE);
                nurse_order.setVisibility(View.GONE);

                nurse_end.setVisibility(View.VISIBLE);
                which_mean = "催乳";
                titlename.setText("催乳");
                write_price_tr.setText("(一般催乳的费用在100-500元/次)");

                remarks.setVisibility(View.GONE);
                updown_identity.setVisibility(View.GONE);
            } else if (which_type == 5) {
                hire_time.setVisibility(View.GONE);
                hire_days.setVisibility(View.GONE);
                do_nurse.setVisibility(View.GONE);
                nurse_order.setVisibility(View.GONE);

                nurse_end.setVisibility(View.VISIBLE);
                which_mean = "医疗按摩";
                titlename.setText("医疗按摩");
                write_price_tr.setText("(一般医疗按摩的费用在100-2000元/次)");

                remarks.setVisibility(View.GONE);
                updown_identity.setVisibility(View.GONE);
            } else if (which_type == 6) {
                hire_days.setVisibility(View.GONE);
                hire_time.setVisibility(View.GONE);
                do_nurse.setVisibility(View.GONE);
                nurse_order.setVisibility(View.GONE);

                // Type 6 sets no which_mean here; the send button copies the demand name typed
                // into write_name_edit into which_mean just before getReqire.
                nurse_end.setVisibility(View.VISIBLE);
                titlename.setText("其他");
                write_name.setVisibility(View.VISIBLE);
                write_price_tr.setVisibility(View.GONE);

                remarks.setVisibility(View.GONE);
                updown_identity.setVisibility(View.GONE);

            } else if (which_type == 7) {
                // Carer form: hides the main picture block, shows the carer rows and the remarks
                // row, and labels the price as a per-day quote.
                line_main_pic.setVisibility(View.GONE);
                hire_days.setVisibility(View.VISIBLE);
                hire_time.setVisibility(View.VISIBLE);
                do_nurse.setVisibility(View.VISIBLE);
                nurse_order.setVisibility(View.VISIBLE);

                write_price_title.setText("报价(/天)");
                titlename.setText("护工上门");
                write_price_edit.setHint("填写单日价格");
                write_price_tr.setVisibility(View.GONE);

                remarks.setVisibility(View.VISIBLE);
                service_object.setVisibility(View.VISIBLE);

                // Replaces a day count that starts with "0" with "1"; for example "0" or "05" both
                // become "1", while "3" is kept.
                if (hire_days_edit.getText().toString().startsWith("0")) {
                    hire_days_edit.setText("1");
                }

                // The watcher only sets numStr to 1 after each edit and does nothing else with the
                // text.
                write_price_edit.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void onTextChanged(CharSequence s, int start,
                                              int before, int count) {

                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start,
                                                  int count, int after) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        numStr = 1;
                    }
                });

            }
        }

        // One listener, this activity, handles every row; onClick tells them apart by view id.
        finish.setOnClickListener(this);
        choose_date.setOnClickListener(this);
        service_object.setOnClickListener(this);
        upload_image.setOnClickListener(this);
        send.setOnClickListener(this);
        hire_time.setOnClickListener(this);
        do_nurse.setOnClickListener(this);
        nurse_order.setOnClickListener(this);
        upload_image_drugss.setOnClickListener(this);
        updown_shuye_line.setOnClickListener(this);
        updown_drug_line.setOnClickListener(this);
        updown_remarks_line.setOnClickListener(this);
        upload_image2.setOnClickListener(this);
        center_image2.setOnClickListener(this);
    }

    @Override
    public void init() {
    }

    @Override
    @SuppressLint("NewApi")
    public void refresh(Object... param) {
        // param[0] selects the source. "time" comes from the date picker with the date
        // ("yyyy-MM-dd") and the time ("H:mm"). Any other value except "bitmap" must be an MFile
        // from a finished upload.
        if (param[0].equals("time")) {
            // Splits the picker strings on "-" and ":", so a date with a month of 3 and a day of 7
            // yields year, 3 and 7 as ints before formatting.
            String[] date = ((String) param[1]).split("-");
            String[] clock = ((String) param[2]).split(":");
            year = Integer.parseInt(date[0]);
            month = Integer.parseInt(date[1]);
            day = Integer.parseInt(date[2]);
            hour = Integer.parseInt(clock[0]);
            minute = Integer.parseInt(clock[1]);
            choose_date_text.setText(month + "-" + day + " " + hour + ":" + minute);
            now_time = System.currentTimeMillis();

            String month_str;
            String day_str;
            // Zero-pads month and day for the upload date. Example: month 3, day 7 gives "03-07"
            // after the picked year. The hour and minute in time_upload and the displayed text
            // are not padded, so 9:05 becomes "9:5".
            if (month < 10) {
                month_str = "0" + month;
                if (day < 10) {
                    day_str = "0" + day;
                } else {
                    day_str = day + "";
                }
            } else {
                month_str = month + "";
                if (day < 10) {
                    day_str = "0" + day;
                } else {
                    day_str = day + "";
                }
            }
            // A non-null date_upload is what the type 7 send check tests to know a time was
            // picked.
            date_upload = year + "-" + month_str + "-" + day_str;
            time_upload = hour + ":" + minute;
        } else if (!param[0].equals("bitmap")) {
            // Upload branch: the loading dialog shown before the upload is dismissed first, then
            // the bitmap held in protraitBitmap is shown in the slot chosen by which_pic.
            loadingDialog.dismiss();
            MFile file = (MFile) param[0];
            Bitmap bitmap = protraitBitmap;

            // After a slot gets the bitmap, protraitBitmap is set to null, so the next upload
            // shows its own picture.
            if (which_pic == 1) {
                licence_img = file.getFile_id();

                // Marks the slot's progress as complete at 100; handler messages 1 and 2 set it
                // back to 0.
                progress1 = 100;
                center_image.setImageBitmap(bitmap);
                protraitBitmap = null;

            } else if (which_pic == 2) {
                licence_img2 = file.getFile_id();

                progress2 = 100;
                center_image2.setBackground(null);
                center_image2.setImageBitmap(bitmap);
                protraitBitmap = null;
            }
        }
    }

    /**
     * Dispatches every registered row by view id; ids with no case, such as upload_image2, do
     * nothing here.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.finish:
                // getDelete runs before finish so the cached picture folders and the saved time
                // choices do not carry over to the next form.
                getDelete();
                finish();
                break;
            case R.id.choose_date:
                // Type 7 picks date and time in a dialog whose tag matches the "time" branch of
                // refresh; other types open a separate time screen.
                if (which_type == 7) {
                    helper.showDatePicker("time");
                } else {
                    // onActivityResult has no branch for request 50; the values chosen there are
                    // read from the mode_name preferences in onRestart when this activity returns
                    // to the front.
                    Intent in_select = new Intent(this, ShuYeSelectTimeActivity.class);
                    in_select.putExtra("which_type", getIntent().getIntExtra("which_type", 0));
                    startActivityForResult(in_select, 50);
                }
                break;
            case R.id.updown_shuye_line:
                // which_button records the row for request 102; the current list_zm is passed so
                // the picker opens with the earlier choice, and the result returns under request
                // 91.
                which_button = 1;
                FileUtils.getCount(FILE_SAVEPATH + "/" + "first");
                List<String> list1 = list_zm;
                Intent in_iden = new Intent(this, ShuyePicActivity2.class);
                in_iden.putExtra("type", 1);
                in_iden.putExtra("list", (Serializable) list1);
                startActivityForResult(in_iden, 91);
                break;
            case R.id.updown_drug_line:
                // Same flow for drug pictures, with type 2, list_yp and request 92.
                which_button = 2;
                FileUtils.getCount(FILE_SAVEPATH + "/" + "second");
                List<String> list2 = list_yp;
                Intent in_drug = new Intent(this, ShuyePicActivity2.class);

                in_drug.putExtra("type", 2);
                in_drug.putExtra("list", (Serializable) list2);
                startActivityForResult(in_drug, 92);
                break;
            case R.id.updown_remarks_line:
                // Remarks are edited in the same picker activity with type 3; the current text
                // goes out under "beizhu" and comes back under request 93.
                which_button = 3;
                Intent in_remarks = new Intent(this, ShuyePicActivity2.class);
                in_remarks.putExtra("type", 3);
                in_remarks.putExtra("beizhu", remarks_main);
                startActivityForResult(in_remarks, 93);

                break;
            // Checks run in this order and the first failure shows a toast and stops: demand name
            // for type 6, then time and day count for type 7 or time, count and back_time for the
            // others, then price, phone, service object, address, proof list and drug photos.
            case R.id.send:    //点击一次以后防止多次点击
                int tel_length = mobile_phone_edit.getText().toString().length();
                int pri_length = write_price_edit.getText().toString().length();

                // For types 1 and 2 drug photos are required, so the flag is set only when the
                // grid has a photo or an earlier result set it; every other type gets 1 without
                // photos.
                if (listBbs.size() > 0) {
                    drugs_pic_flag = 1;
                }
                if (which_type == 1 || which_type == 2) {

                } else {
                    drugs_pic_flag = 1;
                }

                // Stays 0 for an empty price field; that case is caught by the pri_length check
                // further down.
                int pri_length2 = 0;
                if (pri_length > 0) {
                    pri_length2 = Integer.parseInt(write_price_edit.getText().toString());
                }

                int add_length = address_edit.getText().toString().length();
                if (which_type == 6) {
                    if (write_name_edit.getText().toString().length() == 0) {
                        Toast.makeText(this, "请填写需求名称", Toast.LENGTH_SHORT).show();
                        break;
                    }
                }
                if (which_type == 7) {
                    if (date_upload == null) {
                        Toast.makeText(this, "请选择服务时间", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    if (hire_days_edit.getText().toString().length() > 0) {
                    } else {
                        Toast.makeText(this, "请填写合法的雇佣天数", Toast.LENGTH_SHORT).show();
                        break;
                    }
                } else {
                    // Non-carer types need the time text, a count of at least 1 and a non-empty
                    // back_time, all of which are loaded in onRestart.
                    if (choose_date_text.getText().toString().equals("")) {
                        Toast.makeText(application, "请选择服务时间", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    if (times <= 0) {
                        Toast.makeText(this, "填写的服务次数必须大于等于1", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    if (back_time.equals("") || back_time.length() <= 0) {
                        Toast.makeText(this, "请选择服务时间", Toast.LENGTH_SHORT).show();
                        break;
                    }
                }
                if (pri_length <= 0) {
                    Toast.makeText(this, "请填写价格", Toast.LENGTH_SHORT).show();
                    break;
                } else {
                    // Types 3, 4 and 5 need at least 100, the others at least 50, and type 7
                    // passes both limits. For example, type 3 at 80 gets the 100 toast, type 1 at
                    // 40 gets the 50 toast, and type 7 at 10 goes on.
                    if (pri_length2 >= 100
                            || (which_type != 3 && which_type != 4 && which_type != 5)) {
                        if (pri_length2 >= 50 || which_type == 7) {
                            if (tel_length <= 0) {
                                Toast.makeText(this, "请填写电话号码", Toast.LENGTH_SHORT).show();
                                break;
                            }
                            // Type 7 checks whether the picker row was tapped, while the other
                            // types check the object name saved in preferences.
                            if (which_type == 7) {
                                if (choose_object <= 0) {
                                    Toast.makeText(this, "请选择服务对象", Toast.LENGTH_SHORT).show();
                                    break;
                                }

                            } else if (service_object_str.equals("不限")) {
                                Toast.makeText(this, "请选择服务对象", Toast.LENGTH_SHORT).show();
                                break;
                            }
                            if (add_length <= 0) {
                                Toast.makeText(this, "请填写地址", Toast.LENGTH_SHORT).show();
                                break;
                            } else {
                                // Type 7 does not need a proof list; for the others the toast
                                // wording depends on whether the type is 1, 2 or another type.
                                if ((lic_str.length() == 0) && which_type != 7) {
                                    if (which_type == 1) {
                                        Toast.makeText(this, "请上传打针证明单", Toast.LENGTH_SHORT).show();
                                        break;
                                    }
                                    if (which_type == 2) {
                                        Toast.makeText(this, "请上传输液证明单", Toast.LENGTH_SHORT).show();
                                        break;
                                    }
                                    Toast.makeText(this, "请上传证明单", Toast.LENGTH_SHORT).show();
                                    break;
                                }
                                // The first valid tap sends and locks; further taps only show a
                                // wait toast until request 195 unlocks with RESULT_OK.
                                if (drugs_pic_flag == 1) {
                                    if (isTouch == 0) {
                                        if (which_type == 6) {
                                            which_mean = write_name_edit.getText().toString();
                                        }
                                        getReqire();
                                        isTouch = 1;
                                    } else {
                                        Toast.makeText(this, "正在操作，请稍后", Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    Toast.makeText(this, "请上传所用的药品图片", Toast.LENGTH_SHORT).show();
                                    break;
                                }

                            }
                        } else {
                            Toast.makeText(this, "为了提高医生的接单率，报价需在50元以上", Toast.LENGTH_SHORT).show();
                            break;
                        }
                    } else {
                        Toast.makeText(this, "为了提高医生的接单率，报价需在100元以上", Toast.LENGTH_SHORT).show();
                        break;
                    }
                }
                break;
            case R.id.service_object:
                // choose_object is set when the picker opens, so type 7 passes the object check
                // even if no item is picked.
                choose_object = 1;
                helper.showStagePicker(service_object_text, 1);
                break;
            case R.id.nurse_order:
                // Opens the doctor list with isNurse 2 and closes this form; getDelete is not
                // called on this path.
                Intent isNurse = new Intent(this, DoctorUpDoorListActivity.class);
                isNurse.putExtra("isNurse", 2);
                startActivity(isNurse);
                finish();
                break;
            case R.id.hire_time:
                helper.showStagePicker(hire_time_text, 2);
                break;
            case R.id.upload_image:    //上传执业证明
                which_pic = 1;
                imageChooseItem();
                break;
            case R.id.upload_image_drugss:
                // A size above 2 means three photos are already in the grid, which is the most
                // this row takes.
                if (listBbs.size() > 2) {
                    Toast.makeText(ShuYeActivity.this, "照片最多上传3张", Toast.LENGTH_SHORT).show();
                } else {
                    CharSequence[] items = {getString(R.string.img_from_album),
                            getString(R.string.img_from_camera)};
                    AlertDialog dlg = new AlertDialog.Builder(this)
                            .setTitle("上传图片")
                            .setIcon(android.R.drawable.btn_star)
                            .setItems(items, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int item) {
                                    if (item == 0) {
                                        // Album pick returns under request 11 with a content Uri.
                                        Intent intent = new Intent(Intent.ACTION_PICK,
                                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                        startActivityForResult(intent, 11);

                                    } else if (item == 1) {
                                        // The camera writes the full-size photo to image03.jpg
                                        // through EXTRA_OUTPUT, and any earlier file is deleted
                                        // first so the result is the new shot; the result returns
                                        // under request 10.
                                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                        File isExists = new File(Environment.getExternalStorageDirectory() + "/" + "image03.jpg");
                                        if (isExists.exists()) {
                                            isExists.delete();
                                        }
                                        Uri imageUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "image03.jpg"));
                                        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                                        startActivityForResult(intent, 10);
                                    }
                                }
                            }).create();
                    dlg.show();
                }

                break;
            case R.id.center_image2:
                which_pic = 2;
                imageChooseItem();
                break;
            case R.id.do_nurse:
                // Opens the nurse settings screen with chich_name 2 and keeps this form open.
                Intent intent = new Intent(this, DoctorInfoSet.class);
                intent.putExtra("chich_name", 2);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Requests 0, 1 and 2 go to onAlbumLib and photograph; choose_pic_int is set to 1
            // afterwards, even when data is null.
            case 0:
            case 2:
                if (data != null) {
                    onAlbumLib(requestCode, resultCode, data);
                }
                choose_pic_int = 1;
                break;
            case 1:
                photograph(requestCode, resultCode, data);
                choose_pic_int = 1;
                break;
            case 10:
                // dealPictures runs before the dialog and the upload, so image03.jpg already holds
                // the recompressed picture when the worker reads it.
                if (RESULT_OK == resultCode) {
                    choose_camer = 1;
                    if (choose_camer == 1) {
                        cursor_path = Environment.getExternalStorageDirectory() + "/image03.jpg";
                    }
                    dealPictures(cursor_path);
                    showLoadingDialog();
                    uploadFile();
                }
                break;
            case 11:
                if (RESULT_OK == resultCode) {
                    choose_camer = 2;
                    // The album path is resolved to a file, but dealPictures saves its
                    // recompressed copy as image03.jpg, so uploadFile sends image03.jpg for both
                    // sources.
                    Uri uri = data.getData();
                    String pathImage = getPath(this, uri);
                    dealPictures(pathImage);
                    showLoadingDialog();
                    uploadFile();
                }
                break;
            case 91:    //证明单
                // Result code 90 means the picker returned a list; the buffer is cleared and
                // refilled, so ids "a" and "b" become "a,b" once the trailing comma is removed. An
                // empty list leaves lic_str and the icon unchanged.
                if (resultCode == 90) {
                    list_zm = (List<String>) data.getSerializableExtra("list");
                    if (list_zm.size() > 0) {
                        iden_pic.setBackgroundResource(R.drawable.shuye_select_plus_true);
                        iden_pic_text.setVisibility(View.VISIBLE);

                        if (lic_str.length() > 0) {
                            lic_str.delete(0, lic_str.length());
                        }
                        for (int i = 0; i < list_zm.size(); i++) {
                            lic_str.append(list_zm.get(i) + ",");
                        }
                        if (lic_str.length() > 0) {
                            lic_str.deleteCharAt(lic_str.length() - 1);
                        }
                    }
                }
                break;
            case 92:    //药品图片
                if (resultCode == 90) {
                    // Same joining as the proof list, and a non-empty drug list also sets
                    // drugs_pic_flag so send is allowed.
                    list_yp = (List<String>) data.getSerializableExtra("list");
                    if (list_yp.size() > 0) {
                        iden_pic02.setBackgroundResource(R.drawable.shuye_select_plus_true);
                        iden_pic_text02.setVisibility(View.VISIBLE);
                        if (drugs_str.length() > 0) {
                            drugs_str.delete(0, drugs_str.length());
                        }
                        for (int i = 0; i < list_yp.size(); i++) {
                            drugs_str.append(list_yp.get(i) + ",");
                        }
                        if (drugs_str.length() > 0) {
                            drugs_str.deleteCharAt(drugs_str.length() - 1);
                        }
                        drugs_pic_flag = 1;
                    }
                }
                break;
            case 93:    //备注
                if (resultCode == 90) {
                    // Non-empty remarks mark the remarks icon as filled; empty remarks restore the
                    // plain icon.
                    remarks_main = data.getStringExtra("beizhu");
                    if (!remarks_main.equals("")) {
                        iden_pic03.setBackgroundResource(R.drawable.shuye_select_plus_true);
                    } else {
                        iden_pic03.setBackgroundResource(R.drawable.shuye_select_plus);
                    }
                }
                break;
            case 102:
                // Restores earlier picker state from the extras; which_button selects the row to
                // mark, and both rows are marked only when drugs_str_back is non-null.
                if (data != null) {

                    drugs_str_back = data.getStringExtra("drugs_str_back"); //所有使用过的药物
                    remarks_main = data.getStringExtra("remarks_main"); //之前填写过的备注
                    lic_str_back = data.getStringExtra("lic_str_back"); //所有的证明单

                    if (!remarks_main.equals("")) {
                        iden_pic03.setBackgroundResource(R.drawable.shuye_select_plus_true);
                        isSelect = 1;
                    }

                    if (drugs_str_back != null && which_button == 1) {
                        choose_pic_int = 1;
                        iden_pic.setBackgroundResource(R.drawable.shuye_select_plus_true);    //上传证明单
                        iden_pic_text.setVisibility(View.VISIBLE);
                    } else if (drugs_str_back != null && which_button == 2) {
                        drugs_pic_flag = 1;
                        iden_pic02.setBackgroundResource(R.drawable.shuye_select_plus_true);
                        iden_pic_text02.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case 195:
                // Result 1 means the request was published: caches are cleared and the doctor list
                // opens. RESULT_OK carries an AppException under "error" that is shown as a toast
                // and unlocks send; any other code leaves isTouch at 1.
                if (resultCode == 1) {
                    getDelete();
                    Intent isNurse = new Intent(this, DoctorUpDoorListActivity.class);
                    isNurse.putExtra("isNurse", 2);
                    startActivity(isNurse);
                    finish();
                } else if (resultCode == RESULT_OK) {    //结束了以后才能重新操作
                    isTouch = 0;
                    AppException error = (AppException) data.getSerializableExtra("error");
                    error.makeToast(this);
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first, then getDelete clears caches and saved choices as
        // the finish button does.
        super.onBackPressed();
        getDelete();
    }

    /**
     * Removes the proof and drug picture folders under FILE_SAVEPATH and clears every entry in the
     * mode_name preferences, so the next form starts without earlier time or object choices.
     */
    public void getDelete() {
        FileUtils.deleteFile(FILE_SAVEPATH + "/first");    //删除证明单缓存
        FileUtils.deleteFile(FILE_SAVEPATH + "/second");    //删除药品

        SharedPreferences share_name = getSharedPreferences("mode_name", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = share_name.edit();
        edit.clear().commit();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // back_time is read as date and time separated by one space, which is how date_time splits
        // it for service_date and service_time; times defaults to 1 when no value is saved.
        SharedPreferences share_name = getSharedPreferences("mode_name", Context.MODE_PRIVATE);
        back_time = share_name.getString("time_back", "");
        date_time = back_time.split(" ");
        times = share_name.getInt("times", 1);
        mode = share_name.getString("mode", "");
        choose_date_text.setText("" + back_time);
        service_object_str = share_name.getString("choose_object", "");
    }

    /**
     * Runs the upload off the main thread and reports back through handler message 0 whether or
     * not ApiClient throws; on AppException, file_delete_id stays null and the handler adds no
     * photo.
     */
    private void uploadFile() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                file_delete_id = null;
                try {
                    if (choose_camer == 1) {
                        file = ApiClient.uploadFile(appContext, new File(Environment.getExternalStorageDirectory() + "/" + "image03.jpg"), 1);
                    } else {
                        file = ApiClient.uploadFile(appContext, new File(Environment.getExternalStorageDirectory() + "/" + "image03.jpg"), 1);
                    }
                    file_delete_id = file.getFile_id();
                } catch (AppException e) {
                    e.printStackTrace();
                }
                handler.sendEmptyMessage(0);
            }
        }).start();
    }

    Handler handler = new Handler() {
        // Messages 1 and 2 hide the matching progress view and reset its counter; message 0 ends
        // an upload started by uploadFile.
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    process_center_image.setVisibility(View.GONE);
                    progress1 = 0;
                    break;
                case 2:
                    process_center_image2.setVisibility(View.GONE);
                    progress2 = 0;
                    break;
                // Runs on the main thread and adds the 150x150 thumbnail with the latest uploaded
                // file id to the grid. A failed upload leaves file_delete_id null and adds nothing.
                case 0:
                    loadingDialog.dismiss();
                    if (file_delete_id == null) {
                        break;
                    }
                    bbsBean = new BbsPhotoBean();
                    bbsBean.setBitmap(bitmap2);
                    bbsBean.setFile_id(file_delete_id);
                    listBbs.add(bbsBean);
                    bbsPhotoAdapter.notifyDataSetChanged();
                    break;
            }
        }
    };

    /**
     * Builds the 150x150 grid thumbnail, then writes a downscaled, recompressed copy to
     * image03.jpg at quality 80. For camera results the source is image03.jpg itself, so getimage
     * has to finish decoding before the save overwrites it.
     */
    public void dealPictures(String cursor_path) {    //处理得到的图片
        try {
            bitmap2 = ImageUtils.createImageThumbnailNew(this, cursor_path, cursor_path, 150, 150);
        } catch (IOException e) {
            e.printStackTrace();
        }
        File file_old = new File(cursor_path);
        long size = file_old.length();
        double file_size_mb = size / 1024 / 1024;
        Bitmap bit_saves = getimage(cursor_path);
        File file_image = new File(Environment.getExternalStorageDirectory() + "/" + "image02.jpg");
        if (file_image.exists()) {
            file_image.delete();
        }
        try {    //保存压缩后的图片
            ImageUtils.saveImageToSD(Environment.getExternalStorageDirectory() + "/" + "image03.jpg", bit_saves, 80);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads only the bounds first, then decodes with a sample size that brings landscape images
     * toward a 400 width and portrait images toward a 600 height. For example, 3000x2000 gives
     * 3000/400 = 7.5, cast to 7, and 1200x1800 gives 3. Square images keep a sample size of 1.
     */
    private Bitmap getimage(String srcPath) {    //压缩大图片
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        newOpts.inJustDecodeBounds = true;//只读边,不读内容
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, newOpts);

        int img_width = newOpts.outWidth;    //拿到图片的宽高
        int img_height = newOpts.outHeight;
        float max_height = 600f;
        float max_width = 400f;
        int sample_size = 1;

        if (img_width > img_height) {
            if (img_width > max_width) {
                sample_size = (int) (newOpts.outWidth / max_width);
            }
        } else if (img_width < img_height) {
            if (img_height > max_height) {
                sample_size = (int) (newOpts.outHeight / max_height);
            }
        }

        // Keeps inSampleSize at 1 or more, whatever the bounds pass reported.
        if (sample_size <= 0) {
            sample_size = 1;
        }

        newOpts.inSampleSize = sample_size;//设置缩放比例
        //重新读入图片，注意这次要把options.inJustDecodeBounds 设为 false哦
        newOpts.inJustDecodeBounds = false;
        bitmap = BitmapFactory.decodeFile(srcPath, newOpts);
        return compressImage(bitmap);
    }

    /**
     * Encodes at JPEG quality 100 and lowers it by 10 while the output is above 3000 KB, then
     * decodes the final bytes back to a Bitmap. For example, a 4000 KB result at 100 is encoded
     * again at 90. dealPictures then saves it once more at quality 80.
     */
    private Bitmap compressImage(Bitmap image) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);//质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
        int option = 100;
        while (baos.toByteArray().length / 1024 > 3000) {    //循环判断如果压缩后图片是否大于3M,大于继续压缩
            baos.reset();//重置baos即清空baos
            option -= 10;
            image.compress(Bitmap.CompressFormat.JPEG, option, baos);//把压缩后的数据存放到baos中
        }
        ByteArrayInputStream bitmap_stream = new ByteArrayInputStream(baos.toByteArray());
        Bitmap bitmap = BitmapFactory.decodeStream(bitmap_stream, null, null);
        return bitmap;
    }

    /**
     * Builds the publish parameters from the form and hands them to LoadingActivity as a Task; the
     * result comes back through onActivityResult under request 195.
     */
    public void getReqire() {    //点击获取接口
        Intent intent = new Intent(this, LoadingActivity.class);
        Bundle mBundle = new Bundle();

        HashMap<String, Object> params = new HashMap<String, Object>();
        String moilbe = mobile_phone_edit.getText().toString();
        // The mobile key is added only when the number passes the format check; otherwise a toast
        // is shown and the map is built without it.
        if (StringUtils.isMobileNumber(moilbe)) {
            params.put("mobile", moilbe);
        } else {
            Toast.makeText(application, "手机格式不合法", Toast.LENGTH_SHORT).show();
        }

        params.put("service_type", which_mean);

        String price = write_price_edit.getText().toString();
        // Locale.US fixes the decimal point, and "#.00" always prints two decimals but drops a
        // leading zero, so 0 formats as ".00".
        DecimalFormat df = new DecimalFormat("#.00", new DecimalFormatSymbols(Locale.US));

        // Type 7 sends the single-day price, with the days sent separately. Type 2 adds 18 per
        // service: 3 services at 100 give 3*100 + 3*18 = 354, sent as "354.00". Other types send
        // times * price.
        if (which_type == 7) {
            total_price = df.format(Integer.parseInt(price));
        } else if (which_type == 2) {
            total_price = df.format(times * Integer.parseInt(price) + times * 18);
        } else {
            total_price = df.format(times * Integer.parseInt(price));
        }
        params.put("offer_price", total_price);

        // dn_tmp_price is the unit price as typed and is added only when it is numeric.
        if (StringUtils.isNumeric(price)) {
            params.put("dn_tmp_price", price);
        } else {
            Toast.makeText(application, "价格格式不合法", Toast.LENGTH_SHORT).show();
        }

        choose_date_text.getText().toString();
        // Type 7 takes the padded date and unpadded time from the picker; the other types take
        // both halves of back_time as saved by the time screen.
        if (which_type == 7) {
            params.put("service_date", date_upload);
            params.put("service_time", time_upload);
        } else {
            params.put("service_date", date_time[0]);
        }

        if (which_type != 7) {
            params.put("service_time", date_time[1]);
        }
        params.put("address", address_edit.getText().toString());
        params.put("introduce", remarks_main);
        // need_device is 0 when "no" is checked and isNeed_device (1) otherwise.
        params.put("need_device", no_radio.isChecked() ? 0 : isNeed_device);
        // The buffers themselves go into the map, holding the comma-joined ids built from the
        // picker results.
        params.put("certify", lic_str);
        params.put("service_times", times);
        params.put("service_do", mode);
        params.put("drug_pics", drugs_str);
        params.put("with_idendifier", licence_img2);

        // Only type 7 sends total_type, the day count, the shift text and the picked object text;
        // the others send the saved object name as client_type.
        if (which_type == 7) {
            params.put("total_type", 1);
            params.put("carer_days", hire_days_edit.getText().toString());
            params.put("carer_type", hire_time_text.getText().toString());
            params.put("client_type", service_object_text.getText().toString());
        } else {
            params.put("client_type", service_object_str);
        }

        // The Task id 195 matches the request code, and onActivityResult handles the publish
        // outcome under it.
        Task task = new Task(195, params, 1, "service/service/publishReqire", UpDoor.class, "parses2");
        mBundle.putSerializable("task", task);
        intent.putExtras(mBundle);
        startActivityForResult(intent, 195);
    }

}
