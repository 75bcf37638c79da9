/*
 * Collects what is needed to publish one service request (a user profile chosen on another screen,
 * a future date and time, an on-time flag, a text or voice description and agreement consent),
 * posts it to the server, and opens the payment screen with an Order built from the reply. Row
 * clicks open sub-screens through startActivityForResult with request codes 1 and 2, or open date
 * and confirm dialogs whose answers come back through dispatch. onActivityResult and dispatch fill
 * the fields that checkAndSubmit later validates. publishService fills the shared orderParams map,
 * and requestCallback reads that same map back on success to build the Order. Voice clips in the
 * description list play through one activity-wide MediaPlayer, with playingFileId and voiceImage
 * tracking the clip that is playing.
 */
package com.solnetra.gooddoctor.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.adapter.BaseListAdapter;
import com.solnetra.gooddoctor.adapter.ViewHolder;
import com.solnetra.gooddoctor.db.AreaManager;
import com.solnetra.gooddoctor.base.ApiRequest;
import com.solnetra.gooddoctor.base.ApiUrls;
import com.solnetra.gooddoctor.base.BaseActivity;
import com.solnetra.gooddoctor.base.RequestData;
import com.solnetra.gooddoctor.events.ReservedModelB;
import com.solnetra.gooddoctor.model.FileImage;
import com.solnetra.gooddoctor.model.Order;
import com.solnetra.gooddoctor.model.ReleaseResult;
import com.solnetra.gooddoctor.model.Service;
import com.solnetra.gooddoctor.model.UserInfo;
import com.solnetra.gooddoctor.util.CommonUtils;
import com.solnetra.gooddoctor.util.Md5Util;
import com.solnetra.gooddoctor.util.PreferenceUtils;
import com.solnetra.gooddoctor.util.SoundFiles;
import com.solnetra.gooddoctor.util.ToastUtils;
import com.solnetra.gooddoctor.view.MyMesureListView;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as the click listener for its own rows and buttons; dispatch and the ReservedModelB
 * subscriber are its other entry points.
 */
public class TejianReleaseActivity extends BaseActivity implements View.OnClickListener
{
    private TextView titleText;
    private TextView actionButton;
    private LinearLayout userLayout;
    private ImageView userImage;
    private TextView userText;
    private LinearLayout dateLayout;
    private ImageView dateImage;
    private TextView dateText;
    private CheckBox onTimeCheckBox;
    private TextView priceText;
    private LinearLayout describeLayout;
    private TextView describeText;
    private MyMesureListView voiceList;
    private CheckBox agreementCheckBox;
    private TextView agreementText;
    private Button releaseButton;

    /**
     * Backs voiceAdapter, so it is refilled in place instead of being reassigned; it is also
     * passed to the description screen as a Serializable extra.
     */
    private List<FileImage> voiceFiles = new ArrayList<>();
    private BaseListAdapter voiceAdapter;

    /**
     * At most one playback player is referenced at a time; a new one is made for each play tap and
     * released on completion, on the next tap or in onDestroy.
     */
    private MediaPlayer mediaPlayer;
    private AnimationDrawable animationDrawable;
    /**
     * Icon of the row whose clip was last started, kept so its animation can be stopped when
     * another row is tapped or playback fails.
     */
    private ImageView voiceImage;
    /**
     * Holds the read URL built from the file id of the clip now playing, not the raw file id; an
     * empty string means nothing is playing.
     */
    private String playingFileId = "";

    private Service service;
    private UserInfo userInfo;
    /**
     * 1 selects the text description and 2 the voice list; it changes only in onActivityResult for
     * request code 2, and publishService uses it to choose between introduce and introduce_voice.
     */
    private int describeType = 1;

    /**
     * Both stay empty until the "date" branch of dispatch sets them; they go into the request and
     * into the Order unchanged.
     */
    private String serviceDate = "";
    private String serviceTime = "";
    /**
     * Added to the base price when offer_price is computed; nothing in this class assigns it, so
     * offer_price is the base price reformatted.
     */
    private int extraPrice = 0;

    /**
     * A field rather than a local because the success callback reads the sent values back; entries
     * persist across submits and are overwritten key by key, so del_service_id stays once added.
     */
    private Map<String, String> orderParams = new HashMap<>();
    /**
     * Service id from the last successful publish, sent as del_service_id on the next publish from
     * this screen.
     */
    private String deleteServiceId = "";
    /**
     * True from onPreExecute of the publish request until it ends; while it holds, onClick ignores
     * every tap.
     */
    private boolean submitting = false;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tejian_release);
        // The "service" extra is required: initPresenters calls getName and getPrice on it, so a
        // missing extra throws there.
        service = (Service) getIntent().getSerializableExtra("service");
        // Must exist before any click can reach publishService, which runs the request through it.
        taskManager = new com.shizhefei.task.TaskHelper<>();
        initPresenters();
    }

    private void initPresenters()
    {
        // Binds every view and listener, then builds the voice adapter; called once from onCreate
        // after the layout is set.
        titleText = (TextView) findViewById(R.id.activity_title);
        actionButton = (TextView) findViewById(R.id.activity_btn);
        actionButton.setText("服务详情");
        userLayout = (LinearLayout) findViewById(R.id.tejian_release_user_ll);
        userImage = (ImageView) findViewById(R.id.tejian_release_user_img);
        userText = (TextView) findViewById(R.id.tejian_release_user);
        dateLayout = (LinearLayout) findViewById(R.id.tejian_release_date_ll);
        dateImage = (ImageView) findViewById(R.id.tejian_release_date_img);
        dateText = (TextView) findViewById(R.id.tejian_release_date);
        onTimeCheckBox = (CheckBox) findViewById(R.id.tejian_release_ontime);
        priceText = (TextView) findViewById(R.id.tejian_release_price);
        describeLayout = (LinearLayout) findViewById(R.id.tejian_release_describe_ll);
        describeText = (TextView) findViewById(R.id.tejian_release_describe_text);
        voiceList = (MyMesureListView) findViewById(R.id.tejian_release_describe_voice);
        agreementCheckBox = (CheckBox) findViewById(R.id.tejian_release_xieyi);
        agreementText = (TextView) findViewById(R.id.tejian_release_xieyi_text);
        // setFlags replaces all paint flags, which is why anti-aliasing is switched back on right
        // after.
        agreementText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        agreementText.getPaint().setAntiAlias(true);
        releaseButton = (Button) findViewById(R.id.tejian_release_btn);

        actionButton.setOnClickListener(this);
        userLayout.setOnClickListener(this);
        dateLayout.setOnClickListener(this);
        describeLayout.setOnClickListener(this);
        agreementText.setOnClickListener(this);
        releaseButton.setOnClickListener(this);

        titleText.setText(service.getName());
        // Shows only the base price with the currency unit appended; the on-time flag and
        // extraPrice do not change this label.
        priceText.setText(service.getPrice() + "元");

        // The anonymous adapter forwards convert to the typed overload below; notifyDataChanged
        // and getData delegate to onMatch and getKeyword, which do nothing and return null.
        voiceAdapter = new BaseListAdapter(this, R.layout.item_huli_release_voice, voiceFiles) {
            @Override
            public void convert(ViewHolder holder, Object itemData)
            {
                convert(holder, (FileImage) itemData);
            }

            @Override
            public void notifyDataChanged(Object t, boolean e)
            {
                onMatch((String) t, e);
            }

            @Override
            public Object getData()
            {
                return getKeyword();
            }

            public void convert(final ViewHolder holder, final FileImage image)
            {
                // Labels follow list position, so the third row shows the prefix followed by 3 and
                // labels renumber after a delete.
                holder.setText(R.id.huli_release_describe_voice_text, "语音" + (holder.getPosition() + 1));
                // An empty file id marks a clip whose upload has not finished: its progress view
                // shows and no duration is read.
                if (image.getFile_id().equals(""))
                {
                    holder.setVisible(R.id.huli_release_describe_voice_progress, true);
                } else
                {
                    holder.setVisible(R.id.huli_release_describe_voice_progress, false);
                    String url = "";
                    try
                    {
                        url = ApiUrls.buildSjtdReadUrl(image.getFile_id());
                        // A duration is shown only for clips already cached locally; the cache
                        // file is named by the MD5 of the read URL, the same rule used when
                        // playing.
                        if (SoundFiles.soundFileExists(url))
                        {
                            File file = new File("/mnt/sdcard/Gooddoctor/sound_files", Md5Util.md5(url));
                            // A separate player used only to read the duration; finally releases
                            // it even when prepare throws, and the exception still reaches the
                            // catches below.
                            MediaPlayer probePlayer = new MediaPlayer();
                            try
                            {
                                probePlayer.setDataSource(file.getAbsolutePath());
                                probePlayer.prepare();
                                holder.setText(R.id.huli_release_describe_voice_time, CommonUtils.formatElapsedMinuteSecond(probePlayer.getDuration()));
                            } finally
                            {
                                probePlayer.release();
                            }
                        }
                    } catch (IOException e)
                    {
                        e.printStackTrace();
                    } catch (IllegalStateException e)
                    {
                        e.printStackTrace();
                    }
                }
                // The index is read from the holder at click time rather than captured, so the
                // current row is removed; once the list is empty the text view shows again.
                holder.setOnClickListener(R.id.huli_release_describe_voice_del, new View.OnClickListener() {
                    @Override
                    public void onClick(View v)
                    {
                        voiceFiles.remove(holder.getPosition());
                        voiceAdapter.notifyDataSetChanged();
                        if (voiceFiles.size() == 0)
                        {
                            describeText.setVisibility(View.VISIBLE);
                            voiceList.setVisibility(View.GONE);
                        }
                    }
                });
                holder.setOnClickListener(R.id.huli_release_describe_voice_ll, new View.OnClickListener() {
                    @Override
                    public void onClick(View v)
                    {
                        // Rows still uploading ignore play taps.
                        if (!image.getFile_id().equals(""))
                        {
                            final String url = ApiUrls.buildSjtdReadUrl(image.getFile_id());
                            try
                            {
                                // Any earlier player is stopped first so two clips never play at
                                // once. IllegalStateException is caught because that player may
                                // already have been released by completion.
                                if (mediaPlayer != null)
                                {
                                    mediaPlayer.stop();
                                    mediaPlayer.release();
                                }
                            } catch (IllegalStateException e)
                            {
                                e.printStackTrace();
                            }
                            try
                            {
                                // A non-null voiceImage means some row was started earlier; its
                                // animation is stopped and its icon reset before deciding whether
                                // this tap stops or starts.
                                if (voiceImage != null)
                                {
                                    animationDrawable = (AnimationDrawable) voiceImage.getDrawable();
                                    animationDrawable.stop();
                                    voiceImage.setImageResource(R.mipmap.video_3);
                                    // tapping the voice that is already playing only stops it
                                    if (url.equals(playingFileId))
                                    {
                                        playingFileId = "";
                                        return;
                                    }
                                }
                            } catch (Exception e)
                            {
                                e.printStackTrace();
                            }
                            // Only cached files play; for a clip not yet cached the tap only stops
                            // the previous one.
                            if (SoundFiles.soundFileExists(url))
                            {
                                playingFileId = url;
                                holder.setImageDrawable(R.id.huli_release_describe_voice_img, getResources().getDrawable(R.drawable.animation_voice));
                                final ImageView imageView = (ImageView) holder.getView(R.id.huli_release_describe_voice_img);
                                // Remembered so the next tap or a playSound failure can reset this
                                // row's animation and icon.
                                voiceImage = (ImageView) holder.getView(R.id.huli_release_describe_voice_img);
                                animationDrawable = (AnimationDrawable) imageView.getDrawable();
                                animationDrawable.start();

                                mediaPlayer = new MediaPlayer();
                                File file = new File("/mnt/sdcard/Gooddoctor/sound_files", Md5Util.md5(url));
                                // playSound catches its own failures and resets the icon and
                                // playingFileId; the completion listener is attached only
                                // afterwards.
                                playSound(file, mediaPlayer);
                                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                    @Override
                                    public void onCompletion(MediaPlayer mp)
                                    {
                                        // Resets this row's icon, clears playingFileId and
                                        // releases the player, while the mediaPlayer field still
                                        // points to the released player.
                                        ImageView imageView = (ImageView) holder.getView(R.id.huli_release_describe_voice_img);
                                        animationDrawable = (AnimationDrawable) imageView.getDrawable();
                                        animationDrawable.stop();
                                        holder.setImageResource(R.id.huli_release_describe_voice_img, R.mipmap.video_3);
                                        playingFileId = "";
                                        mediaPlayer.release();
                                    }
                                });
                            }
                        }
                    }
                });
            }

            public String getKeyword()
            {
                return null;
            }

            public void onMatch(String string, boolean isMatche)
            {
            }
        };

        voiceList.setAdapter(voiceAdapter);
    }

    private com.shizhefei.task.TaskHelper<Object> taskManager;
    /**
     * Loading state is tied to request type 71, the publish request; an exception clears
     * submitting and hides loading whatever the type.
     */
    private com.shizhefei.task.ICallback<String> requestCallback = new com.shizhefei.task.ICallback<String>(){

        @Override
        public void onPreExecute(Object id)
        {
            ApiRequest request = (ApiRequest) id;
            // 71 is the type passed to RequestData in publishService.
            if (request.getParams().getType() == 71)
            {
                submitting = true;
                loadingView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onPostExecute(Object id, com.shizhefei.task.Code state, Exception ex, String data)
        {
            ApiRequest request = (ApiRequest) id;
            switch (state)
            {
                case EXCEPTION:
                    submitting = false;
                    loadingView.setVisibility(View.GONE);
                    ToastUtils.showShortText(appContext, ex.getMessage());
                    break;
                case SUCCESS:
                    if (request.getParams().getType() == 71)
                    {
                        submitting = false;
                        loadingView.setVisibility(View.GONE);
                        ReleaseResult result = ReleaseResult.getDetail(data);
                        // Kept so that publishing again, for example after coming back from
                        // payment, sends this id as del_service_id.
                        deleteServiceId = result.getService_id();
                        Order order = new Order();
                        order.setId(result.getService_id());
                        order.setUser_name(userInfo.getName());
                        order.setService_type(service.getName());
                        // These values come from orderParams, so the Order matches exactly what
                        // was sent, including the formatted offer price.
                        order.setOffer_price(orderParams.get("offer_price"));
                        order.setService_date(serviceDate);
                        order.setService_time(serviceTime);
                        order.setAddress(userInfo.getUsed_addr());
                        order.setCertify(orderParams.get("certify"));
                        order.setIntroduce(orderParams.get("introduce"));
                        order.setIntroduce_voice(orderParams.get("introduce_voice"));
                        order.setOrder_no(result.getOrder_index());
                        order.setService_times(1);
                        order.setDn_tmp_price(orderParams.get("dn_tmp_price"));
                        // publishService always writes these keys as "0" or "1", so each parseInt
                        // reads one of those two strings.
                        order.setTime_float(Integer.parseInt(orderParams.get("time_float")));
                        order.setIs_alongwith(Integer.parseInt(orderParams.get("is_alongwith")));
                        order.setAlongwith_price(orderParams.get("alongwith_price"));
                        order.setIll_log(userInfo.getIlog());
                        order.setIs_invoice(Integer.parseInt(orderParams.get("is_invoice")));

                        Intent intent = new Intent(TejianReleaseActivity.this, PayActivity.class);
                        intent.putExtra("order", order);
                        // Tells PayActivity which screen it was opened from; 1 is the value this
                        // screen sends.
                        intent.putExtra("from", 1);
                        startActivity(intent);
                    }
                    break;
            }
        }

        @Override
        public void onProgress(Object id, int loadSize, long current, long count, Object tag)
        {

        }
    };

    /**
     * Fills orderParams from the screen state and sends it as request type 71; callers must
     * already have userInfo, serviceDate and serviceTime, which checkAndSubmit checks.
     */
    private void publishService()
    {
        // a previously published but unpaid service is replaced by the new one
        if (!deleteServiceId.equals(""))
        {
            orderParams.put("del_service_id", deleteServiceId);
        }
        // City id comes from preferences with default 1, and the province is looked up from that
        // same city id.
        orderParams.put("city_id", (int) PreferenceUtils.get(appContext, "city_id", 1) + "");
        orderParams.put("province_id", AreaManager.getInstance(appContext).getProvinceId((int) PreferenceUtils.get(appContext, "city_id", 1)) + "");
        orderParams.put("total_type", "0");
        orderParams.put("service_type", service.getName());
        orderParams.put("service_type_info", service.getName());
        orderParams.put("uinfo_id", userInfo.getId());
        orderParams.put("service_times", "1");
        orderParams.put("service_date", serviceDate);
        orderParams.put("service_time", serviceTime);
        if (onTimeCheckBox.isChecked())
        {
            orderParams.put("time_float", "1");
        } else
        {
            orderParams.put("time_float", "0");
        }

        // US symbols give a dot as decimal separator on any device locale; "#.00" turns 120 into
        // "120.00" and 0.5 into ".50", with no leading zero.
        DecimalFormat decimalFormat = new DecimalFormat("#.00", new DecimalFormatSymbols(Locale.US));
        String dn_ymp_price = service.getPrice() + "";
        orderParams.put("dn_tmp_price", dn_ymp_price);
        orderParams.put("is_alongwith", "0");
        // The price is turned into a string and parsed back as a float, so a price of 120 with
        // extraPrice 0 gives "120.00".
        String offerPrice = decimalFormat.format(Float.parseFloat(dn_ymp_price) + extraPrice);
        orderParams.put("offer_price", offerPrice);
        orderParams.put("certify", "");
        if (describeType == 1)
        {
            orderParams.put("introduce", describeText.getText().toString().trim());
            orderParams.put("introduce_voice", "");
        } else
        {
            StringBuilder voiceFileIds = new StringBuilder();
            // Joins the file ids with commas and no trailing comma: ids a, b, c give "a,b,c", and
            // an empty list gives "".
            for (int i = 0; i < voiceFiles.size(); i++)
            {
                if (i < voiceFiles.size() - 1)
                {
                    voiceFileIds.append(voiceFiles.get(i).getFile_id() + ",");
                } else
                {
                    voiceFileIds.append(voiceFiles.get(i).getFile_id());
                }
            }
            orderParams.put("introduce", "");
            orderParams.put("introduce_voice", voiceFileIds.toString());
        }
        orderParams.put("is_invoice", "0");
        RequestData data = new RequestData("Service/publishRequireNew_2", orderParams, 71, 0);
        ApiRequest request = new ApiRequest(data, appContext);
        taskManager.execute(request, requestCallback);
    }

    /**
     * Checks user, then date, then agreement; each failure prompts for the missing input and
     * returns, and confirming the agreement calls back in here through dispatch so every check
     * runs again.
     */
    private void checkAndSubmit()
    {
        if (userInfo == null)
        {
            ToastUtils.showShortText(appContext, "请填写用户信息");
            startActivityForResult(new Intent(TejianReleaseActivity.this, UserInfoActivity.class), 1);
            return;
        }
        // Checks the shown text, which is set only together with serviceDate and serviceTime in
        // dispatch.
        if (dateText.getText().toString().trim().equals(""))
        {
            ToastUtils.showShortText(appContext, "请设置服务时间");
            activityPresenter.showFutureDatePicker("date");
            return;
        }
        if (!agreementCheckBox.isChecked())
        {
            activityPresenter.showConfirmDialog("xieyi", "是否同意《服务协议》");
            return;
        }
        // Loading is shown before the request starts; onPreExecute shows it again and sets
        // submitting.
        loadingView.setVisibility(View.VISIBLE);
        publishService();
    }

    @Override
    public void dispatch(Object... datas)
    {
        // datas[0] must be a String key; "date" expects date and time strings at 1 and 2, "xieyi"
        // a Boolean at 1, and other keys are ignored.
        switch ((String) datas[0])
        {
            case "date":
                serviceDate = (String) datas[1];
                serviceTime = (String) datas[2];
                dateText.setText(serviceDate + " " + serviceTime);
                dateImage.setImageResource(R.mipmap.icon_tejian_date_on);
                break;
            case "xieyi":
                if ((Boolean) datas[1])
                {
                    agreementCheckBox.setChecked(true);
                    checkAndSubmit();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the user screen, where result code 1 carries a "user" extra; code 2 is
        // the description screen, where result 1 means text and 2 means voice list.
        switch (requestCode)
        {
            case 1:
                if (resultCode == 1)
                {
                    userInfo = (UserInfo) data.getSerializableExtra("user");
                    userText.setText(userInfo.getName());
                    userImage.setImageResource(R.mipmap.icon_tejian_user_on);
                }
                break;
            case 2:
                if (resultCode == 1 || resultCode == 2)
                {
                    // Other result codes, such as a plain back press, leave describeType and the
                    // shown description unchanged.
                    describeType = resultCode;
                }
                if (resultCode == 1)
                {
                    describeText.setText(data.getStringExtra("describe"));
                    describeText.setVisibility(View.VISIBLE);
                    voiceList.setVisibility(View.GONE);
                } else if (resultCode == 2)
                {
                    // Cleared and refilled rather than reassigned because voiceAdapter holds this
                    // same list object.
                    voiceFiles.clear();
                    List<FileImage> list = (List<FileImage>) data.getSerializableExtra("list");
                    voiceFiles.addAll(list);
                    describeText.setVisibility(View.GONE);
                    voiceList.setVisibility(View.VISIBLE);
                    voiceAdapter.notifyDataSetChanged();
                }
                break;
        }
    }

    @Override
    public void onClick(View v)
    {
        // Blocks every click, including detail and agreement links, while a publish request is
        // running.
        if (submitting) return;
        switch (v.getId())
        {
            case R.id.activity_btn:
                Intent intent = new Intent(TejianReleaseActivity.this, TejianDetailActivity.class);
                intent.putExtra("name", service.getName());
                startActivity(intent);
                break;
            case R.id.tejian_release_btn:
                checkAndSubmit();
                break;
            case R.id.tejian_release_date_ll:
                activityPresenter.showFutureDatePicker("date");
                break;
            case R.id.tejian_release_describe_ll:
                Intent i = new Intent(TejianReleaseActivity.this, HuliReleaseDescribeActivity.class);
                i.putExtra("type", describeType);
                i.putExtra("title", service.getName());
                i.putExtra("describe", describeText.getText().toString().trim());
                // The declared type is List, so the cast is needed for putExtra; the object itself
                // is an ArrayList.
                i.putExtra("list", (java.io.Serializable) voiceFiles);
                i.putExtra("tips", "病情描述");
                startActivityForResult(i, 2);
                break;
            case R.id.tejian_release_user_ll:
                startActivityForResult(new Intent(TejianReleaseActivity.this, UserInfoActivity.class), 1);
                break;
            case R.id.tejian_release_xieyi_text:
                Intent it = new Intent(TejianReleaseActivity.this, AgreementActivity.class);
                it.putExtra("type", "1");
                startActivity(it);
                break;
        }
    }

    /**
     * Sets the data source, prepares synchronously and starts; any exception resets the animation,
     * icon and playingFileId so the next tap starts fresh.
     */
    private void playSound(File file, MediaPlayer player)
    {
        try
        {
            Log.d("HuliActivity", "now playing music ...and file is " + file);
            player.setDataSource(file.getAbsolutePath());
            player.prepare();
            player.start();
        } catch (Exception e)
        {
            e.printStackTrace();
            if (animationDrawable != null)
            {
                animationDrawable.stop();
            }
            if (voiceImage != null)
            {
                voiceImage.setImageResource(R.mipmap.video_3);
            }
            playingFileId = "";
        }
    }

    @Override
    protected void onDestroy()
    {
        // Releases the playback player before the activity is torn down and clears the field so it
        // is not used again.
        if (mediaPlayer != null)
        {
            SoundFiles.stopAndRelease(mediaPlayer);
            mediaPlayer = null;
        }
        super.onDestroy();
    }

    /**
     * Finishes this screen on the main thread whenever a ReservedModelB event arrives.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ReservedModelB event)
    {
        finish();
    }
}
