/*
 * Collects a service request for the Kangfu detail passed in: the user, a number of sessions, up
 * to three photos, and a text or voice description. It then publishes the request and opens
 * PayOtherActivity with the resulting Order. Photos are compressed twice: small thumbnails right
 * after picking for the grid, and larger copies that are uploaded one at a time through a chain of
 * initLoadingView, uploadImage and uploadCallback. imagePaths, imageInfos and imageFiles are
 * parallel lists indexed by grid position, and pendingImageIndex marks the single upload in
 * flight. Submitting runs createTimestamp's checks, waits for that chain through pendingSubmit
 * while photos are still unuploaded, and then createNonceStr sends the publish request that
 * publishCallback handles.
 */
package com.solnetra.gooddoctor.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.adapter.BaseListAdapter;
import com.solnetra.gooddoctor.adapter.ViewHolder;
import com.solnetra.gooddoctor.base.ApiRequest;
import com.solnetra.gooddoctor.base.ApiUrls;
import com.solnetra.gooddoctor.base.BaseActivity;
import com.solnetra.gooddoctor.base.FileUploadRequest;
import com.solnetra.gooddoctor.base.RequestData;
import com.solnetra.gooddoctor.db.AreaManager;
import com.solnetra.gooddoctor.events.FinishEvent;
import com.solnetra.gooddoctor.model.FileImage;
import com.solnetra.gooddoctor.model.Kangfu;
import com.solnetra.gooddoctor.model.KangfuPrice;
import com.solnetra.gooddoctor.model.Order;
import com.solnetra.gooddoctor.model.OtherService;
import com.solnetra.gooddoctor.model.ReleaseResult;
import com.solnetra.gooddoctor.model.UserInfo;
import com.solnetra.gooddoctor.util.CommonUtils;
import com.solnetra.gooddoctor.util.Md5Util;
import com.solnetra.gooddoctor.util.PreferenceUtils;
import com.solnetra.gooddoctor.util.SoundFiles;
import com.solnetra.gooddoctor.util.ToastUtils;
import com.solnetra.gooddoctor.view.MyMesureGridView;
import com.solnetra.gooddoctor.view.MyMesureListView;
import com.solnetra.gooddoctor.view.multiimage.ImagePicker;
import com.shizhefei.task.Code;
import com.shizhefei.task.ICallback;
import com.shizhefei.task.TaskHelper;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import me.shaohui.advancedluban.Luban;
import me.shaohui.advancedluban.OnMultiCompressListener;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The activity is its own click listener for the five form views, and dialog answers come back
 * through dispatch under the ids "times", "xieyi" and "storage".
 */
public class KangfuReleaseActivity extends BaseActivity implements OnClickListener {

    /**
     * One task helper runs both the image uploads and the publish request; the callbacks tell them
     * apart by the request type tag, 8 for uploads and 71 for publishing.
     */
    private TaskHelper<Object> requestQueue;

    private TextView titleText;
    private LinearLayout peopleLayout;
    private TextView peopleText;
    private LinearLayout timesLayout;
    private TextView timesText;
    private MyMesureGridView imageGrid;
    private LinearLayout describeLayout;
    private TextView describeText;
    private MyMesureListView voiceListView;
    private CheckBox agreementCheckBox;
    private TextView agreementText;
    private Button submitButton;

    private BaseListAdapter imageAdapter;
    /**
     * Holds the original picked paths in grid order, followed by an empty-string entry that draws
     * the add tile while fewer than three photos are held.
     */
    private List<String> imagePaths = new ArrayList<>();
    /**
     * Holds one upload result per photo, at the same index as in imagePaths; a FileImage with an
     * empty file_id means that photo is not uploaded yet.
     */
    private List<FileImage> imageInfos = new ArrayList<>();
    /**
     * Holds small compressed copies used only as grid thumbnails, at the same index as in
     * imagePaths.
     */
    private List<File> imageFiles = new ArrayList<>();
    /**
     * Index of the photo being compressed or uploaded, or -1 when nothing is in flight; a new
     * chain starts only when this is -1.
     */
    private int pendingImageIndex = -1;
    /**
     * The upload request that belongs to pendingImageIndex; a delete sets it to null so that
     * results from older requests can be told apart.
     */
    private FileUploadRequest currentUpload;
    /**
     * Set when the user submits before every photo is uploaded; the upload chain publishes once it
     * finds no photo left without a file id.
     */
    private boolean pendingSubmit = false;

    private BaseListAdapter voiceAdapter;
    /**
     * Icon of the voice row that is currently animating, kept so the next tap can stop its
     * animation.
     */
    private ImageView voiceImageView;
    private MediaPlayer mediaPlayer;
    private AnimationDrawable animationDrawable;
    private List<FileImage> voiceInfos = new ArrayList<>();
    /**
     * Read URL of the clip now playing, or empty; tapping the same clip again stops it instead of
     * restarting it.
     */
    private String playingVoiceId ="";

    private OtherService otherService;
    private Kangfu kangfu;
    private KangfuPrice kangfuPrice;
    private UserInfo userInfo;

    /**
     * 1 means a text description and 2 means voice clips, matching the result codes of the
     * description screen.
     */
    private int describeType = 1;
    /**
     * Added to the selected price when offer_price is formed; nothing in this class changes it
     * from 0.
     */
    private int extraPrice = 0;

    /**
     * Session labels in the same order as kangfu.getTimes_price(), so an index chosen in the
     * dialog selects the matching KangfuPrice.
     */
    private List<String> timesOptions = new ArrayList<>();

    /**
     * Reused across submits: createNonceStr overwrites its keys each time, and publishCallback
     * reads the values back to fill the Order.
     */
    private Map<String, String> orderParams = new HashMap<>();

    /**
     * Service id returned by the last successful publish; the next publish sends it as
     * del_service_id.
     */
    private String delServiceId = "";

    /**
     * True from the start of a publish request until its result arrives; onClick ignores taps
     * while it is set.
     */
    private boolean submitting = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kangfu_release);
        requestQueue = new TaskHelper<>();

        // The caller must pass an OtherService under "kangfu" whose detail has at least one
        // times_price entry. The first entry becomes the default choice, which matches
        // timesOptions.get(0) shown in timesText.
        otherService = (OtherService) getIntent().getSerializableExtra("kangfu");
        kangfu = otherService.getDetail();

        kangfuPrice = kangfu.getTimes_price().get(0);
        for (int i = 0; i < kangfu.getTimes_price().size(); i++) {
            KangfuPrice kangfuPrice = kangfu.getTimes_price().get(i);
            // For example, times 3 and price 300 give "3次    300元"; the dialog lists these strings
            // and timesText shows the chosen one.
            timesOptions.add(kangfuPrice.getTimes() + "次    " + kangfuPrice.getPrice() + "元");
        }
        initPresenters();
    }

    /*初始化控件*/
    private void initPresenters() {
        titleText = (TextView) findViewById(R.id.kangfu_release_tital);
        peopleLayout = (LinearLayout) findViewById(R.id.kangfu_release_people_ll);
        peopleText = (TextView) findViewById(R.id.kangfu_release_people);
        timesLayout = (LinearLayout) findViewById(R.id.kangfu_release_times_ll);
        timesText = (TextView) findViewById(R.id.kangfu_release_times);
        imageGrid = (MyMesureGridView) findViewById(R.id.kangfu_release_img_grid);
        describeLayout = (LinearLayout) findViewById(R.id.kangfu_release_describe_ll);
        describeText = (TextView) findViewById(R.id.kangfu_release_describe_text);
        voiceListView = (MyMesureListView) findViewById(R.id.kangfu_release_describe_voice);
        agreementCheckBox = (CheckBox) findViewById(R.id.kangfu_release_xieyi);
        agreementText = (TextView) findViewById(R.id.kangfu_release_xieyi_text);
        agreementText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        agreementText.getPaint().setAntiAlias(true);
        submitButton = (Button) findViewById(R.id.kangfu_release_btn);

        peopleLayout.setOnClickListener(this);
        timesLayout.setOnClickListener(this);
        describeLayout.setOnClickListener(this);
        agreementText.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        titleText.setText(kangfu.getService_type_info());
        timesText.setText(timesOptions.get(0));

        // The grid starts with only the add tile.
        imagePaths.add("");
        imageAdapter = new BaseListAdapter(this, R.layout.item_img_add, imagePaths) {
            @Override
            public void convert(ViewHolder holder, Object item) {
                convert(holder, (String) item);
            }

            @Override
            public void notifyDataChanged(Object item, boolean checked) {
                onItemChecked((String) item, checked);
            }

            @Override
            public Object getData() {
                return checkedItem();
            }

            public void convert(ViewHolder holder, String o) {
                // The empty string is the add tile, so it shows the add icon and hides the delete
                // badge.
                if (o.equals("")) {
                    holder.setImageResource(R.id.img_add_item, R.mipmap.icon_img_add);
                    holder.setVisible(R.id.img_add_del, false);
                } else {
                    // The thumbnail comes from imageFiles at the same position; the size check
                    // skips a row whose thumbnail list is shorter than the grid.
                    if (imageFiles.size() > holder.getPosition()) {
                        holder.setImageUrl(R.id.img_add_item, "file://" + imageFiles.get(holder.getPosition()).getPath(), 48, 48);
                    }
                    holder.setVisible(R.id.img_add_del, true);
                }
                holder.setOnClickListener(R.id.img_add_del, new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only real photos have a thumbnail entry, so this guard keeps the add
                        // tile from being deleted.
                        if (imageFiles.size() > holder.getPosition()) {
                            // When the grid is full (three photos and no add tile), the tile is
                            // appended first so that deleting a photo brings it back; with fewer
                            // photos the tile is already last.
                            if (!imagePaths.get(imagePaths.size() - 1).equals("")) {
                                imagePaths.add("");
                            }
                            imagePaths.remove(holder.getPosition());
                            imageInfos.remove(holder.getPosition());
                            imageFiles.remove(holder.getPosition());
                            // Positions after the removed photo shift down, so the in-flight index
                            // is dropped. With the index at -1, a late result from the old upload
                            // stores nothing, and a new chain may start.
                            pendingImageIndex = -1;
                            currentUpload = null;
                            imageAdapter.notifyDataSetChanged();
                        }
                    }
                });
            }

            public String checkedItem() {
                return null;
            }

            public void onItemChecked(String item, boolean checked) {
            }
        };
        imageGrid.setAdapter(imageAdapter);
        imageGrid.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the add tile reacts to a tap; photos are removed through their delete
                // badge.
                if (imagePaths.get(position).equals("")) {
                    requestStoragePermission();
                }
            }
        });

        voiceAdapter = new BaseListAdapter(this, R.layout.item_huli_release_voice, voiceInfos) {
            @Override
            public void convert(ViewHolder holder, Object item) {
                convert(holder, (FileImage) item);
            }

            @Override
            public void notifyDataChanged(Object item, boolean checked) {
                onItemChecked((String) item, checked);
            }

            @Override
            public Object getData() {
                return checkedItem();
            }

            public void convert(ViewHolder holder, final FileImage o) {
                // Rows are numbered from 1 in list order, so the labels shift after a clip is
                // deleted.
                holder.setText(R.id.huli_release_describe_voice_text, "语音" + (holder.getPosition() + 1));
                // An empty file_id means the clip has no server id yet. The row shows a progress
                // indicator, and the play handler ignores such clips.
                if (o.getFile_id().equals("")) {
                    holder.setVisible(R.id.huli_release_describe_voice_progress, true);
                } else {
                    holder.setVisible(R.id.huli_release_describe_voice_progress, false);
                    try {
                        String uuid_url = ApiUrls.buildSjtdReadUrl(o.getFile_id());
                        if (SoundFiles.soundFileExists(uuid_url)) {
                            // Cached clips are stored in a fixed folder and named by the MD5 of
                            // their read URL; playback uses the same path.
                            File source = new File("/mnt/sdcard/Gooddoctor/sound_files", Md5Util.md5(uuid_url));
                            // A separate player is prepared only to read the duration for the
                            // row's time label.
                            MediaPlayer durationPlayer = new MediaPlayer();
                            try {
                                durationPlayer.setDataSource(source.getAbsolutePath());
                                durationPlayer.prepare();
                                holder.setText(R.id.huli_release_describe_voice_time, CommonUtils.formatElapsedMinuteSecond(durationPlayer.getDuration()));
                            } finally {
                                // The player is only used to read the duration.
                                durationPlayer.release();
                            }
                        }
                    } catch (IOException e) {
                        // If reading the duration fails, the time label is simply left unchanged.
                        e.printStackTrace();
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }
                }
                holder.setOnClickListener(R.id.huli_release_describe_voice_del, new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // When the last clip is removed, the text view replaces the clip list
                        // again; describeType is not changed here.
                        voiceInfos.remove(holder.getPosition());
                        voiceAdapter.notifyDataSetChanged();
                        if (voiceInfos.size() == 0) {
                            describeText.setVisibility(View.VISIBLE);
                            voiceListView.setVisibility(View.GONE);
                        }
                    }
                });

                holder.setOnClickListener(R.id.huli_release_describe_voice_ll, new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!o.getFile_id().equals("")) {
                            String uuid_url = ApiUrls.buildSjtdReadUrl(o.getFile_id());
                            try {
                                // Any previous clip is stopped first so that only one plays at a
                                // time.
                                if (mediaPlayer != null) {
                                    mediaPlayer.stop();
                                    mediaPlayer.release();
                                }
                            } catch (IllegalStateException e) {
                                e.printStackTrace();
                            }

                            try {
                                if (voiceImageView != null) {
                                    // The last animating icon is reset to the static image before
                                    // deciding what to play next.
                                    animationDrawable = (AnimationDrawable) voiceImageView.getDrawable();
                                    animationDrawable.stop();
                                    voiceImageView.setImageResource(R.mipmap.video_3);

                                    // Tapping the clip that is already playing works as a stop:
                                    // after the stop above, the id is cleared and nothing new
                                    // starts.
                                    if (uuid_url.equals(playingVoiceId)) {
                                        playingVoiceId = "";
                                        return;
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Only clips already cached on the device are played; otherwise the
                            // tap only stops the previous clip.
                            if (SoundFiles.soundFileExists(uuid_url)) {
                                playingVoiceId = uuid_url;
                                holder.setImageDrawable(R.id.huli_release_describe_voice_img, getResources().getDrawable(R.drawable.animation_voice));

                                ImageView imageView = (ImageView) holder.getView(R.id.huli_release_describe_voice_img);
                                // This row's icon is remembered so the next tap on any row can
                                // stop its animation.
                                voiceImageView = (ImageView) holder.getView(R.id.huli_release_describe_voice_img);
                                animationDrawable = (AnimationDrawable) imageView.getDrawable();
                                animationDrawable.start();

                                // A new player is created for each clip, because any previous
                                // player was released above.
                                mediaPlayer = new MediaPlayer();
                                playVoice(new File("/mnt/sdcard/Gooddoctor/sound_files", Md5Util.md5(uuid_url)), mediaPlayer);

                                // When a clip ends on its own, the icon is reset, the player is
                                // released and playingVoiceId is cleared, so the next tap on that
                                // clip starts it again.
                                mediaPlayer.setOnCompletionListener(new OnCompletionListener() {
                                    @Override
                                    public void onCompletion(MediaPlayer mp) {
                                        ImageView imageView = (ImageView) holder.getView(R.id.huli_release_describe_voice_img);
                                        animationDrawable = (AnimationDrawable) imageView.getDrawable();
                                        animationDrawable.stop();
                                        holder.setImageResource(R.id.huli_release_describe_voice_img, R.mipmap.video_3);
                                        mediaPlayer.release();
                                        playingVoiceId = "";
                                    }
                                });
                            }
                        }
                    }
                });
            }

            public String checkedItem() {
                return null;
            }

            public void onItemChecked(String item, boolean checked) {
            }
        };
        voiceListView.setAdapter(voiceAdapter);
    }

    /* 压缩并上传下一张尚未上传的图片，全部上传后如需提交则发布 */
    private void initLoadingView() {
        // Scans in grid order for the first photo without a file id. Each call handles one photo,
        // and the upload callback calls back in for the next one.
        for (int i = 0; i < imageInfos.size(); i++) {
            if (imageInfos.get(i).getFile_id().equals("")) {
                Log.v("img",imagePaths.get(i).toString());
                pendingImageIndex = i;
                // Compresses the original picked file, not the thumbnail, to at most 1080 by 1920
                // and the given size limit, then uploads the result.
                Luban.compress(appContext, new File(imagePaths.get(i)))
                        .setMaxSize(500)
                        .setMaxHeight(1920)
                        .setMaxWidth(1080)
                        .putGear(4)
                        .launch(new me.shaohui.advancedluban.OnCompressListener() {
                            @Override
                            public void onStart() {

                            }

                            @Override
                            public void onSuccess(File file) {
                                uploadImage(file);
                            }

                            @Override
                            public void onError(Throwable e) {
                                // A compression failure ends the chain and hides loading. The
                                // photo keeps its empty file id, so the next submit or image pick
                                // starts it again.
                                ToastUtils.showShortText(appContext, "压缩失败");
                                pendingImageIndex = -1;
                                loadingView.setVisibility(View.GONE);
                            }
                        });
                // Returning here keeps uploads sequential; the next photo starts from
                // uploadCallback.
                return;
            }
        }
        // This point is reached only when every photo has a file id, and a submit that was waiting
        // is then published.
        if (pendingSubmit) {
            pendingSubmit = false;
            createNonceStr();
        }
    }

    /**
     * Sends the compressed file as file_type 1 under request type 8. It is stored as currentUpload
     * before it runs so the callback can match its result.
     */
    private void uploadImage(File file) {
        Map<String, String> file_image = new HashMap<>();
        file_image.put("file_type", "1");
        file_image.put("file_name", file.getName());
        RequestData requestData = new RequestData(file_image, 8, file);
        currentUpload = new FileUploadRequest(requestData, appContext);
        requestQueue.execute(currentUpload, uploadCallback);
    }

    private ICallback<String> uploadCallback = new ICallback<String>() {

        @Override
        public void onPreExecute(Object source) {

        }

        @Override
        public void onPostExecute(Object source, Code state, Exception exception, String value) {
            FileUploadRequest request = (FileUploadRequest) source;
            // A result from an upload whose image was deleted is dropped once a newer upload owns
            // pendingImageIndex.
            if (request != currentUpload && pendingImageIndex != -1) {
                return;
            }
            switch (state) {
                case SUCCESS:
                    // Both result branches check for type 8 before changing upload state.
                    if (request.getParams().getType() == 8) {
                        // After a delete the index is -1, so a late success stores nothing but
                        // still continues the chain with the next unuploaded photo.
                        if (pendingImageIndex != -1) {
                            // The parsed FileImage replaces the blank entry, so its file_id is no
                            // longer empty and later scans skip this photo.
                            imageInfos.set(pendingImageIndex, FileImage.getDetail(value));
                            pendingImageIndex = -1;
                            Log.v("list_img",imageInfos.toString());
                        }
                        initLoadingView();
                    }
                    break;

                case EXCEPTION:
                    // A failed upload ends the chain and hides loading. The photo keeps an empty
                    // file_id and is tried again on the next submit.
                    loadingView.setVisibility(View.GONE);
                    ToastUtils.showShortText(appContext, exception.getMessage());
                    if (request.getParams().getType() == 8) {
                        pendingImageIndex = -1;
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onProgress(Object source, int percent, long current, long total, Object object) {

        }
    };

    private void createNonceStr() {
        // After an earlier successful publish, the new request carries that earlier service id.
        if (!delServiceId.equals("")) {
            orderParams.put("del_service_id", delServiceId);
        }
        // The city id comes from preferences with 1 as the default, and the province is looked up
        // from the same city id.
        orderParams.put("city_id", PreferenceUtils.get(appContext, "city_id", 1) + "");
        orderParams.put("province_id", AreaManager.getInstance(appContext).getProvinceId((Integer) PreferenceUtils.get(appContext, "city_id", 1)) + "");
        orderParams.put("total_type", "0");
        orderParams.put("service_type_info", kangfu.getService_type_info());
        orderParams.put("service_type", kangfu.getService_type());
        orderParams.put("uinfo_id", userInfo.getId());
        orderParams.put("service_times", kangfuPrice.getTimes() + "");//预约服务次数
        // The date is always tomorrow and the time is the current time; the form has no input for
        // either.
        orderParams.put("service_date", CommonUtils.tomorrowDate());//服务日期
        orderParams.put("service_time", CommonUtils.currentTime());//服务时间点
        orderParams.put("time_float", "0");

        // US symbols force a dot as the decimal separator on any device locale. The pattern "#.00"
        // always prints two decimals but no leading zero, so 300 gives "300.00" and 0.5 gives
        // ".50".
        DecimalFormat df = new DecimalFormat("#.00", new DecimalFormatSymbols(Locale.US));
        String offer_price = df.format(kangfuPrice.getPrice() + extraPrice);
        // The per-session price is the price divided by the number of times, for example 300 for 3
        // sessions gives "100.00"; the division follows the numeric types of the getters.
        orderParams.put("dn_tmp_price", df.format(kangfuPrice.getPrice() / kangfuPrice.getTimes()));
        orderParams.put("offer_price", offer_price);//报价

        orderParams.put("is_alongwith", "0");

        StringBuilder certify = new StringBuilder();
        // Joins the file ids with commas and no trailing comma, so ids a, b and c give "a,b,c",
        // and no photos give an empty string.
        for (int i = 0; i < imageInfos.size(); i++) {
            if (i < imageInfos.size() - 1) {
                certify.append(imageInfos.get(i).getFile_id() + ",");
            } else {
                certify.append(imageInfos.get(i).getFile_id());
            }
        }
        orderParams.put("certify", certify.toString());
        // Only one kind of description is sent, and the other field is sent empty.
        if (describeType == 1) {
            orderParams.put("introduce", describeText.getText().toString().trim());
            orderParams.put("introduce_voice", "");
        } else {
            StringBuilder introduce_voice = new StringBuilder();
            for (int i = 0; i < voiceInfos.size(); i++) {
                if (i < voiceInfos.size() - 1) {
                    introduce_voice.append(voiceInfos.get(i).getFile_id() + ",");
                } else {
                    introduce_voice.append(voiceInfos.get(i).getFile_id());
                }
            }
            orderParams.put("introduce", "");
            orderParams.put("introduce_voice", introduce_voice.toString());
        }
        orderParams.put("is_invoice", "0");
        RequestData requestData = new RequestData("Service/publishRequireNew_2", orderParams, 71, 0);
        requestQueue.execute(new ApiRequest(requestData, appContext), publishCallback);
    }

    private ICallback<String> publishCallback = new ICallback<String>() {

        @Override
        public void onPreExecute(Object source) {
            ApiRequest apiRequest = (ApiRequest) source;
            // Sets submitting and shows loading before the publish runs, which blocks further taps
            // in onClick.
            if (apiRequest.getParams().getType() == 71) {
                submitting = true;
                loadingView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onPostExecute(Object source, Code state, Exception exception, String value) {
            ApiRequest request = (ApiRequest) source;
            switch (state) {
                case SUCCESS:
                    if (request.getParams().getType() == 71) {
                        submitting = false;
                        loadingView.setVisibility(View.GONE);
                        ReleaseResult releaseResult = ReleaseResult.getDetail(value);
                        delServiceId = releaseResult.getService_id();
                        // The Order mirrors the values just sent in orderParams plus the user
                        // info, so the payment screen shows what was published.
                        Order order = new Order();
                        order.setId(releaseResult.getService_id());
                        order.setUser_name(userInfo.getName());
                        order.setService_type(kangfu.getService_type_info());
                        order.setOffer_price(orderParams.get("offer_price"));
                        // The date and time are computed again here rather than read from
                        // orderParams.
                        order.setService_date(CommonUtils.tomorrowDate());
                        order.setService_time(CommonUtils.currentTime());
                        order.setAddress(userInfo.getUsed_addr());
                        order.setCertify(orderParams.get("certify"));
                        order.setIntroduce(orderParams.get("introduce"));
                        order.setIntroduce_voice(orderParams.get("introduce_voice"));
                        order.setOrder_no(releaseResult.getOrder_index());
                        order.setService_times(kangfuPrice.getTimes());
                        order.setDn_tmp_price(orderParams.get("dn_tmp_price"));
                        // createNonceStr filled these keys with "0", so parsing them succeeds.
                        order.setTime_float(Integer.parseInt(orderParams.get("time_float")));
                        order.setIs_alongwith(Integer.parseInt(orderParams.get("is_alongwith")));
                        // createNonceStr puts no alongwith_price key, so this lookup yields null
                        // from the map.
                        order.setAlongwith_price(orderParams.get("alongwith_price"));
                        order.setIll_log(userInfo.getIlog());
                        order.setIs_invoice(Integer.parseInt(orderParams.get("is_invoice")));
                        Intent intent = new Intent(KangfuReleaseActivity.this, PayOtherActivity.class);
                        intent.putExtra("order", order);
                        intent.putExtra("content", timesText.getText().toString());
                        intent.putExtra("from", 1);
                        startActivity(intent);
                    }
                    break;
                case EXCEPTION:
                    // On failure, submitting is cleared so the form can be edited and sent again,
                    // and the error message is shown as a toast.
                    submitting = false;
                    loadingView.setVisibility(View.GONE);
                    ToastUtils.showShortText(appContext, exception.getMessage());
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onProgress(Object source, int percent, long current, long total, Object object) {

        }
    };

    /**
     * Checks user info, then the session choice, then the agreement, stopping at the first gap and
     * opening the screen or dialog that fills it. If all checks pass, it publishes or waits for
     * uploads to finish.
     */
    private void createTimestamp() {
        if (userInfo == null) {
            ToastUtils.showShortText(appContext, "请填写用户信息");
            Intent intent = new Intent(KangfuReleaseActivity.this, UserInfoActivity.class);
            startActivityForResult(intent, 1);
            return;
        }
        if (timesText.getText().toString().trim().equals("")) {
            ToastUtils.showShortText(appContext, "请选择服务次数");
            activityPresenter.showTitledListDialog("times", "选择服务次数", CommonUtils.joinToArray(timesOptions));
            return;
        }
        if (!agreementCheckBox.isChecked()) {
            // The confirmation result comes back to dispatch as "xieyi"; agreeing ticks the box
            // and calls this method again.
            activityPresenter.showConfirmDialog("xieyi", "是否同意《服务协议》");
            return;
        }
        // Loading stays visible through uploads and publishing; failures in either hide it.
        loadingView.setVisibility(View.VISIBLE);
        for (int i = 0; i < imageInfos.size(); i++) {
            if (imageInfos.get(i).getFile_id().equals("")) {
                Log.v("img1",imagePaths.get(i).toString());
                // Submission waits for uploads. If a chain is already running, its last step
                // reaches initLoadingView and publishes; otherwise a chain is started here.
                pendingSubmit = true;
                if (pendingImageIndex == -1) {
                    initLoadingView();
                }
                return;
            }
        }
        createNonceStr();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                // UserInfoActivity answers with result code 1 and the user under "user".
                if (resultCode == 1) {
                    userInfo = (UserInfo) data.getSerializableExtra("user");
                    // Shows name, gender and age separated by two spaces, for example "name
                    // gender  30岁".
                    peopleText.setText(userInfo.getName() + "  " + userInfo.getGender() + "  " + userInfo.getAge() + "岁");
                }
                break;
            case 2:
                // Result code 1 carries text under "describe" and 2 carries voice FileImages under
                // "list"; any other code keeps the previous description.
                if (resultCode == 1 || resultCode == 2) {
                    describeType = resultCode;
                }
                if (resultCode == 1) {
                    describeText.setText(data.getStringExtra("describe"));
                    describeText.setVisibility(View.VISIBLE);
                    voiceListView.setVisibility(View.GONE);
                } else if (resultCode == 2) {
                    // The returned list replaces the current clips rather than adding to them.
                    voiceInfos.clear();
                    List<FileImage> list = (List<FileImage>) data.getSerializableExtra("list");
                    voiceInfos.addAll(list);
                    describeText.setVisibility(View.GONE);
                    voiceListView.setVisibility(View.VISIBLE);
                    voiceAdapter.notifyDataSetChanged();
                }
                break;
            case 9:
                if (resultCode == RESULT_OK) {
                    final ArrayList<String> selected = data.getStringArrayListExtra("select_result");
                    List<File> selectList = new ArrayList<>();
                    for (int i = 0; i < selected.size(); i++) {
                        selectList.add(new File(selected.get(i)));
                    }
                    if (selectList.size() > 0) {
                        // These small copies are only thumbnails; uploads compress the originals
                        // again at a larger size.
                        Luban.compress(appContext, selectList)
                                .setMaxSize(100)
                                .setMaxHeight(480)
                                .setMaxWidth(320)
                                .putGear(4)
                                .launch(new OnMultiCompressListener() {
                                    @Override
                                    public void onStart() {
                                        loadingView.setVisibility(View.VISIBLE);
                                    }

                                    @Override
                                    public void onSuccess(List<File> file) {
                                        // This relies on the compressed files coming back in
                                        // picked order, so that imageFiles lines up with
                                        // imagePaths.
                                        imageFiles.addAll(file);
                                        for (int i = 0; i < selected.size(); i++) {
                                            // Each path is inserted just before the add tile, and
                                            // a blank FileImage marks it as not uploaded.
                                            imagePaths.add(imagePaths.size() - 1, selected.get(i));
                                            imageInfos.add(new FileImage());
                                        }
                                        // Four entries mean three photos plus the add tile, so the
                                        // tile is dropped to cap the grid at three. For example,
                                        // one photo plus two picked gives [p1, s1, s2, ""], which
                                        // becomes [p1, s1, s2].
                                        if (imagePaths.size() == 4) {
                                            imagePaths.remove(imagePaths.size() - 1);
                                        }
                                        imageAdapter.notifyDataSetChanged();
                                        // New photos start uploading at once unless a chain is
                                        // already running, and a running chain reaches them
                                        // anyway.
                                        if (pendingImageIndex == -1) {
                                            initLoadingView();
                                        }
                                        loadingView.setVisibility(View.GONE);
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        ToastUtils.showShortText(appContext, "压缩失败");
                                        loadingView.setVisibility(View.GONE);
                                    }
                                });
                    }
                }
                break;
        }
    }

    @Override
    @SuppressLint("NewApi")
    public void onClick(View v) {
        // While a publish is running, every click handled here is ignored.
        if (submitting) {
            return;
        }
        switch (v.getId()) {
            case R.id.kangfu_release_people_ll:
                Intent intent1 = new Intent(KangfuReleaseActivity.this, UserInfoActivity.class);
                startActivityForResult(intent1, 1);
                break;
            case R.id.kangfu_release_times_ll:
                activityPresenter.showTitledListDialog("times", "选择服务次数", CommonUtils.joinToArray(timesOptions));
                break;
            case R.id.kangfu_release_describe_ll:
                Intent intent = new Intent(KangfuReleaseActivity.this, HuliReleaseDescribeActivity.class);
                // The description screen receives the current mode, text and clips so it can
                // reopen in the current state.
                intent.putExtra("type", describeType);
                intent.putExtra("title", kangfu.getService_type_info());
                intent.putExtra("describe", describeText.getText().toString().trim());
                intent.putExtra("list", (Serializable) voiceInfos);
                intent.putExtra("tips", "病情描述");
                startActivityForResult(intent, 2);
                break;
            case R.id.kangfu_release_xieyi_text:
                Intent intent2 = new Intent(KangfuReleaseActivity.this, AgreementActivity.class);
                intent2.putExtra("type", "1");
                startActivity(intent2);
                break;
            case R.id.kangfu_release_btn:
                createTimestamp();
                break;
        }
    }

    @Override
    public void dispatch(Object... matchData) {
        // matchData[0] is the dialog id, and the meaning of the other entries depends on it.
        String wrapId = (String) matchData[0];

        switch (wrapId) {
            case "times":
                timesText.setText((String) matchData[2]);
                // matchData[1] is the chosen index and matchData[2] its label; the index selects
                // the KangfuPrice in the same order as timesOptions.
                kangfuPrice = kangfu.getTimes_price().get((Integer) matchData[1]);
                break;
            case "xieyi":
                boolean check = (Boolean) matchData[1];
                // Only agreeing continues; declining leaves the box unchecked and nothing is sent.
                if (check) {
                    agreementCheckBox.setChecked(true);
                    createTimestamp();
                }
                break;
            case "storage":
                openImagePicker();
                break;
        }
    }

    private void openImagePicker() {
        ImagePicker.create()
                .showCamera(true)
                .count(4 - imagePaths.size())
                .start(KangfuReleaseActivity.this, 9);
    }

    /**
     * Prepares and starts the file synchronously on the calling thread; any error is only logged,
     * which leaves the player unstarted.
     */
    private void playVoice(File file, MediaPlayer mediaPlayer) {
        try {
            Log.d("kangfuReleaseActivity", "now playing music ..." + "and file is " + file);
            mediaPlayer.setDataSource(file.getAbsolutePath());
            mediaPlayer.prepare();// 准备播放
            mediaPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the voice player, which may still be playing.
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        super.onDestroy();
    }

    /**
     * Closes this screen on the main thread when a FinishEvent is received.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FinishEvent event) {
        KangfuReleaseActivity.this.finish();
    }
}
