/*
 * Runs a form that collects a patient, a price, up to three photos and a text or voice
 * description, then publishes a service request and opens the payment screen with the resulting
 * order. Picked photos live in three index-aligned lists: imagePaths (original paths plus a
 * trailing "" add tile), localImageFiles (grid thumbnails) and imageFiles (upload results).
 * Uploads run one at a time: initLoadingView starts the next image without a file id, uploadImage
 * sends it, and uploadListener stores the result and calls initLoadingView again. When submit
 * comes mid-chain, submitAfterUpload makes the chain's end call createNonceStr, whose
 * requestParams publishListener reads back to build the Order.
 */
package com.solnetra.gooddoctor.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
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
import com.solnetra.gooddoctor.model.Order;
import com.solnetra.gooddoctor.model.ReleaseResult;
import com.solnetra.gooddoctor.model.Service;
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
import me.shaohui.advancedluban.OnCompressListener;
import me.shaohui.advancedluban.OnMultiCompressListener;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Needs a Service in the Intent extra "service"; "doc_id" and "price" are optional and together
 * lock the price field.
 */
public class JieduReleaseActivity extends BaseActivity implements View.OnClickListener {
    private TextView titleText;
    private TextView headerButton;

    private LinearLayout peopleLayout;
    private TextView peopleText;
    private LinearLayout priceLayout;
    private EditText priceEdit;

    private MyMesureGridView imageGrid;
    private LinearLayout describeLayout;
    private TextView describeText;
    private MyMesureListView voiceList;

    private CheckBox agreeCheck;
    private TextView agreementText;
    private Button submitButton;

    /**
     * Runs both upload and publish requests; each callback receives the request object as its key,
     * which the listeners cast and check by type.
     */
    private TaskHelper<Object> requestQueue;

    /**
     * Original paths in grid order; while fewer than three images are picked, the last element is
     * "" and renders as the add tile. Index i here matches index i in imageFiles and
     * localImageFiles.
     */
    private List<String> imagePaths = new ArrayList<String>();
    private BaseListAdapter imageAdapter;
    /**
     * Upload result per picked image; an entry whose file id is empty still needs uploading.
     */
    private List<FileImage> imageFiles = new ArrayList<FileImage>();
    /**
     * Compressed thumbnails, used only to show images in the grid.
     */
    private List<File> localImageFiles = new ArrayList<File>();
    /**
     * Index in imageFiles of the upload in progress, or -1 when none runs; callers start the chain
     * only when this is -1.
     */
    private int pendingIndex = -1;
    /**
     * Latest upload request, compared by reference in uploadListener to recognise results of older
     * uploads.
     */
    private FileUploadRequest currentUpload;
    /**
     * Set when submit is pressed before all images are uploaded; the end of the upload chain
     * clears it and publishes.
     */
    private boolean submitAfterUpload = false;

    private BaseListAdapter voiceAdapter;
    private List<FileImage> voiceFiles = new ArrayList<FileImage>();
    private MediaPlayer mediaPlayer;
    private ImageView playingView;
    /**
     * Read URL of the clip now playing, or empty; clicking that same clip again stops it instead
     * of restarting.
     */
    private String playingFileId = "";
    private AnimationDrawable playingAnimation;
/**
 * Its name and minimum price feed the title, the price hint, validation and the request
 * parameters.
 */
private Service service;
    private String docId;
    /**
     * Preset price from the Intent; when present, the price checks in createTimestamp are skipped.
     */
    private String presetPrice;
    /**
     * 1 means the description is text, 2 means voice clips, taken from the describe screen's
     * result code.
     */
    private int describeType = 1;

    private UserInfo userInfo;
    /**
     * Added to the entered price to form offer_price.
     */
    private int extraFee = 0;
    /**
     * Filled by createNonceStr and read again by publishListener to build the Order, so every key
     * read there must be put before publishing.
     */
    private Map<String, String> requestParams = new HashMap<String, String>();

    /**
     * Service id returned by the last successful publish; sent as del_service_id with the next
     * publish.
     */
    private String deletedServiceId = "";
    /**
     * True from the publish request's pre-execute until its result; onClick ignores every click
     * while it is set.
     */
    private boolean submitting = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jiedu_release);
        // service must not be null: initPresenters reads its name and price straight away.
        service = (Service) getIntent().getSerializableExtra("service");
        docId = getIntent().getStringExtra("doc_id");
        presetPrice = getIntent().getStringExtra("price");

        requestQueue = new TaskHelper<Object>();
        initPresenters();
    }

    private void initPresenters() {
        titleText = (TextView) findViewById(R.id.activity_title);
        headerButton = (TextView) findViewById(R.id.activity_btn);
        headerButton.setText("服务详情");
        peopleLayout = (LinearLayout) findViewById(R.id.jiedu_release_people_ll);
        peopleText = (TextView) findViewById(R.id.jiedu_release_people);
        priceLayout = (LinearLayout) findViewById(R.id.jiedu_release_price_ll);
        priceEdit = (EditText) findViewById(R.id.jiedu_release_price);
        imageGrid = (MyMesureGridView) findViewById(R.id.jiedu_release_img_grid);
        describeLayout = (LinearLayout) findViewById(R.id.jiedu_release_describe_ll);
        describeText = (TextView) findViewById(R.id.jiedu_release_describe_text);
        voiceList = (MyMesureListView) findViewById(R.id.jiedu_release_describe_voice);
        agreeCheck = (CheckBox)findViewById( R.id.jiedu_release_xieyi );
        agreementText = (TextView) findViewById(R.id.jiedu_release_xieyi_text);
        // Underlines the agreement text so it reads as a link.
        agreementText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        agreementText.getPaint().setAntiAlias(true);
        submitButton = (Button) findViewById(R.id.jiedu_release_btn);

        headerButton.setOnClickListener(this);
        peopleLayout.setOnClickListener(this);
        describeLayout.setOnClickListener(this);
        agreementText.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        titleText.setText(service.getName());
        priceEdit.setHint("单次最低" + service.getPrice() + "元/次，适量加价易被医生接单");

        // Seed the add tile so an empty grid still offers a way to pick images.
        imagePaths.add("");
        imageAdapter = new BaseListAdapter(this, R.layout.item_img_add3, imagePaths) {
            @Override
            public void convert(ViewHolder holder, Object obj) {
                bindImage(holder, (String) obj);
            }

            @Override
            public void notifyDataChanged(Object obj, boolean isChecked) {
                setItemChecked((String) obj, isChecked);
            }

            @Override
            public Object getData() {
                return getItem();
            }

            public String getItem() {
                return null;
            }

            public void bindImage(final ViewHolder holder, String obj) {
                // The "" entry is the add tile: it shows the add icon and hides the delete button.
                if (obj.equals("")) {
                    holder.setImageResource(R.id.img_add_item, R.mipmap.icon_img_add210);
                    holder.setVisible(R.id.img_add_del, false);
                } else {
                    // The thumbnail arrives with its path, but the guard keeps a short list from
                    // throwing; the grid shows only local thumbnails, never the uploaded copies.
                    if (localImageFiles.size() > holder.getPosition()) {
                        holder.setImageUrl(R.id.img_add_item, "file://" + localImageFiles.get(holder.getPosition()).getPath(), 48, 48);
                    }
                    holder.setVisible(R.id.img_add_del, true);
                }

                holder.setOnClickListener(R.id.img_add_del, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The same size guard keeps delete from acting on a slot whose thumbnail
                        // is not in place.
                        if (localImageFiles.size() > holder.getPosition()) {
                            // When the grid is full (three images, no add tile), append the tile
                            // first so one slot is open again after the removal.
                            if (!imagePaths.get(imagePaths.size() - 1).equals("")) {
                                imagePaths.add("");
                            }
                            // The same position is removed from all three lists to keep them
                            // aligned.
                            imagePaths.remove(holder.getPosition());
                            imageFiles.remove(holder.getPosition());
                            localImageFiles.remove(holder.getPosition());
                            // With pendingIndex cleared, the result of an upload still in flight
                            // is not stored, because its slot may have moved. Its success callback
                            // only starts the next upload, unless a newer upload is running.
                            pendingIndex = -1;
                            currentUpload = null;
                            imageAdapter.notifyDataSetChanged();
                        }
                    }
                });
            }

            public void setItemChecked(String obj, boolean isChecked) {

            }
        };
        imageGrid.setAdapter(imageAdapter);
        imageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the add tile opens the picker; tapping a picked image does nothing.
                if (imagePaths.get(position).equals("")) {
                    openImagePicker();
                }
            }
        });

        voiceAdapter = new BaseListAdapter(this, R.layout.item_huli_release_voice, voiceFiles) {
            @Override
            public void convert(final ViewHolder holder, Object obj) {
                bindVoice(holder, (FileImage) obj);
            }

            public void bindVoice(final ViewHolder holder, final FileImage obj) {
                // Clips are labelled by position, so the first reads 语音1 and labels shift after a
                // deletion.
                holder.setText(R.id.huli_release_describe_voice_text, "语音" + (holder.getPosition() + 1));
                // A clip without a file id is still uploading, so only its progress indicator
                // shows.
                if (obj.getFile_id().equals("")) {
                    holder.setVisible(R.id.huli_release_describe_voice_progress, true);
                } else {
                    holder.setVisible(R.id.huli_release_describe_voice_progress, false);
                    try {
                        // Cached clips sit in the sound_files folder named by the MD5 of their
                        // read URL; the duration comes from a throwaway player that is released in
                        // the finally block.
                        String filename = ApiUrls.buildSjtdReadUrl(obj.getFile_id());
                        if (SoundFiles.soundFileExists(filename)) {
                            File file = new File("/mnt/sdcard/Gooddoctor/sound_files", Md5Util.md5(filename));
                            MediaPlayer durationPlayer = new MediaPlayer();
                            try {
                                durationPlayer.setDataSource(file.getAbsolutePath());
                                durationPlayer.prepare();
                                holder.setText(R.id.huli_release_describe_voice_time, CommonUtils.formatElapsedMinuteSecond(durationPlayer.getDuration()));
                            } finally {
                                durationPlayer.release();
                            }
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }
                }

                holder.setOnClickListener(R.id.huli_release_describe_voice_del, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removing the last clip switches the description area back to the text
                        // view.
                        voiceFiles.remove(holder.getPosition());
                        voiceAdapter.notifyDataSetChanged();
                        if (voiceFiles.size() == 0) {
                            describeText.setVisibility(View.VISIBLE);
                            voiceList.setVisibility(View.GONE);
                        }
                    }
                });

                holder.setOnClickListener(R.id.huli_release_describe_voice_ll, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Playback toggles: clicking the playing clip stops it, clicking another
                        // stops the current one and starts the new one.
                        if (!obj.getFile_id().equals("")) {
                            String filename = ApiUrls.buildSjtdReadUrl(obj.getFile_id());
                            try {
                                // Any earlier player is stopped and released first; a failure here
                                // is caught so the click still goes on.
                                if (mediaPlayer != null) {
                                    mediaPlayer.stop();
                                    mediaPlayer.release();
                                }
                            } catch (IllegalStateException e) {
                                e.printStackTrace();
                            }

                            try {
                                // Resets the icon of whatever clip is animating; when that clip is
                                // the one clicked, this click only stops it and returns.
                                if (playingView != null) {
                                    playingAnimation = (AnimationDrawable) (playingView).getDrawable();
                                    playingAnimation.stop();
                                    playingView.setImageResource(R.mipmap.video_3);
                                    playingView = null;
                                    if (filename.equals(playingFileId)) {
                                        playingFileId = "";
                                        return;
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // Playback starts only for a clip already in the local cache;
                            // otherwise the click ends here.
                            if (SoundFiles.soundFileExists(filename)) {
                                playingFileId = filename;
                                holder.setImageDrawable(R.id.huli_release_describe_voice_img, getResources().getDrawable(R.drawable.animation_voice));
                                final ImageView imageView = (ImageView) holder.getView(R.id.huli_release_describe_voice_img);
                                playingView = (ImageView) holder.getView(R.id.huli_release_describe_voice_img);
                                playingAnimation = (AnimationDrawable) imageView.getDrawable();
                                playingAnimation.start();
                                mediaPlayer = new MediaPlayer();
                                playVoice(new File("/mnt/sdcard/Gooddoctor/sound_files", Md5Util.md5(filename)), mediaPlayer);
                                // When playback ends, the icon, playingView and playingFileId are
                                // reset so the next click starts afresh.
                                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                    @Override
                                    public void onCompletion(MediaPlayer mp) {
                                        ImageView im = (ImageView) holder.getView(R.id.huli_release_describe_voice_img);
                                        playingAnimation = (AnimationDrawable) (im).getDrawable();
                                        playingAnimation.stop();
                                        holder.setImageResource(R.id.huli_release_describe_voice_img, R.mipmap.video_3);
                                        playingView = null;
                                        playingFileId = "";
                                        mediaPlayer.release();
                                    }
                                });
                            }
                        }
                    }
                });
            }

            @Override
            public void notifyDataChanged(Object obj, boolean isChecked) {
                setItemChecked((String) obj, isChecked);
            }

            public void setItemChecked(String obj, boolean isChecked) {

            }

            @Override
            public Object getData() {
                return getItem();
            }

            public String getItem() {
                return null;
            }
        };
        voiceList.setAdapter(voiceAdapter);

        // Only a doctor id together with a preset price fills and locks the price field.
        if (docId != null && !docId.equals("") && presetPrice != null && !presetPrice.equals("")) {
            priceEdit.setText(presetPrice);
            priceEdit.setEnabled(false);
        }
    }

    /**
     * Handles the publish request; type 71 marks it, and other types pass through without effect.
     */
    private ICallback<String> publishListener = new ICallback<String>() {
        @Override
        public void onPreExecute(Object key) {
            ApiRequest api = (ApiRequest) key;
            if (api.getParams().getType() == 71) {
                // Setting submitting here blocks all clicks until the result arrives.
                submitting = true;
                loadingView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onProgress(Object key, int current, long count, long countSum, Object extra) {
            // 不用
        }

        @Override
        public void onPostExecute(Object key, Code state, Exception e, String result) {
            ApiRequest api = (ApiRequest) key;
            switch (state) {
                case SUCCESS:
                    if (api.getParams().getType() == 71) {
                        submitting = false;
                        loadingView.setVisibility(View.GONE);

                        // On success the new service id is remembered and an Order is rebuilt from
                        // the sent parameters and the chosen patient for the payment screen.
                        ReleaseResult order = ReleaseResult.getDetail(result);
                        deletedServiceId = order.getService_id();
                        Order order1 = new Order();
                        order1.setId(order.getService_id());
                        order1.setUser_name("");
                        order1.setService_type(service.getName());
                        order1.setOffer_price(requestParams.get("offer_price"));
                        order1.setAddress(userInfo.getUsed_addr());
                        order1.setCertify(requestParams.get("certify"));
                        order1.setIntroduce(requestParams.get("introduce"));
                        order1.setIntroduce_voice(requestParams.get("introduce_voice"));
                        order1.setOrder_no(order.getOrder_index());
                        order1.setService_times(1);
                        order1.setDn_tmp_price(requestParams.get("dn_tmp_price"));
                        // These parseInt calls rely on createNonceStr having put "0" for
                        // time_float, is_alongwith and is_invoice; publishing happens only on that
                        // path.
                        order1.setTime_float(Integer.parseInt(requestParams.get("time_float")));
                        order1.setIs_alongwith(Integer.parseInt(requestParams.get("is_alongwith")));
                        order1.setAlongwith_price(requestParams.get("alongwith_price"));
                        order1.setIll_log(userInfo.getIlog());
                        order1.setIs_invoice(Integer.parseInt(requestParams.get("is_invoice")));
                        Intent it = new Intent(JieduReleaseActivity.this, JieduPayActivity.class);
                        it.putExtra("order", order1);
                        // from = 1 is passed to the payment screen with the order.
                        it.putExtra("from", 1);
                        startActivity(it);
                    }
                    break;
                case EXCEPTION:
                    // A failure clears submitting so the form accepts clicks again, and shows the
                    // error text.
                    submitting = false;
                    loadingView.setVisibility(View.GONE);
                    ToastUtils.showShortText(appContext, e.getMessage());
                    break;
            }
        }
    };

    /**
     * Handles image uploads, type 8, one at a time.
     */
    private ICallback<String> uploadListener = new ICallback<String>() {
        @Override
        public void onPreExecute(Object key) {
            // 不用
        }

        @Override
        public void onProgress(Object key, int current, long count, long countSum, Object extra) {
            // 不用
        }

        @Override
        public void onPostExecute(Object key, Code state, Exception e, String result) {
            FileUploadRequest api = (FileUploadRequest) key;
            // A result from an upload whose image was deleted is dropped once a newer upload owns
            // pendingIndex.
            if (api != currentUpload && pendingIndex != -1) {
                return;
            }
            switch (state) {
                case SUCCESS:
                    if (api.getParams().getType() == 8) {
                        if (pendingIndex != -1) {
                            // Replaces the placeholder at pendingIndex with the parsed result,
                            // then continues the chain; after a deletion pendingIndex is -1, so
                            // the result is skipped but the chain still moves on.
                            imageFiles.set(pendingIndex, FileImage.getDetail(result));
                            pendingIndex = -1;
                            Log.v("list_img", imageFiles.toString());
                        }
                        initLoadingView();
                    }
                    break;
                case EXCEPTION:
                    loadingView.setVisibility(View.GONE);
                    ToastUtils.showShortText(appContext, e.getMessage());
                    // Clearing pendingIndex stops the chain; the next submit or image pick
                    // restarts it, since both start it when pendingIndex is -1. submitAfterUpload
                    // stays as it was.
                    if (api.getParams().getType() == 8) {
                        pendingIndex = -1;
                    }
                    break;
            }
        }
    };

    // Compresses and uploads the next image that has no file id yet; once all are uploaded,
    // publishes the request if a submit is waiting for the uploads.
    private void initLoadingView() {
        // Only the first image without a file id is handled; the method returns after starting it,
        // and uploadListener calls it again. Example: file ids [x, "", ""] uploads index 1, then
        // index 2, then publishes if submitAfterUpload is set.
        for (int i = 0; i < imageFiles.size(); i++) {
            if (imageFiles.get(i).getFile_id().equals("")) {
                Log.v("img", imagePaths.get(i).toString());
                pendingIndex = i;
                // The original file is compressed again within 1080x1920, larger limits than the
                // 320x480 grid thumbnails.
                Luban.compress(appContext, new File(imagePaths.get(i)))
                        .setMaxSize(500)
                        .setMaxHeight(1920)
                        .setMaxWidth(1080)
                        .putGear(4)
                        .launch(new OnCompressListener() {
                            @Override
                            public void onSuccess(File file) {
                                uploadImage(file);
                            }

                            @Override
                            public void onError(Throwable e) {
                                ToastUtils.showShortText(appContext, "压缩失败");
                                // A compression failure clears pendingIndex so a later submit or
                                // pick can restart the chain.
                                pendingIndex = -1;
                                loadingView.setVisibility(View.GONE);
                            }

                            @Override
                            public void onStart() {

                            }
                        });
                return;
            }
        }
        // Reached only when every image has a file id, including when none are picked.
        if (submitAfterUpload) {
            submitAfterUpload = false;
            createNonceStr();
        }
    }

    private void uploadImage(File file) {
        Map<String, String> params = new HashMap<String, String>();
        // Type 8 selects the image-upload branch in uploadListener; currentUpload is replaced
        // before execution so the listener can match this result.
        params.put("file_type", "1");
        params.put("file_name", file.getName());
        RequestData data = new RequestData(params, 8, file);
        currentUpload = new FileUploadRequest(data, appContext);
        requestQueue.execute(currentUpload, uploadListener);
    }

    // Builds the publish parameters and sends the publish request.
    private void createNonceStr() {
        // A previous successful publish is passed as del_service_id with this one.
        if (!deletedServiceId.equals("")) {
            requestParams.put("del_service_id", deletedServiceId);
        }
        if (docId != null && !docId.equals("")) {
            requestParams.put("dn_user_id", docId);
        }
        // City comes from preferences with 1 as default, and the province is looked up from that
        // same city.
        requestParams.put("city_id", "" + (int) PreferenceUtils.get(appContext, "city_id", 1));
        requestParams.put("province_id", "" + AreaManager.getInstance(appContext).getProvinceId((int) PreferenceUtils.get(appContext, "city_id", 1)));
        requestParams.put("total_type", "0");
        requestParams.put("service_type", service.getName());
        requestParams.put("service_type_info", service.getName());
        requestParams.put("uinfo_id", userInfo.getId());
        requestParams.put("service_times", "1");
        requestParams.put("time_float", "0");

        // Locale.US keeps '.' as the decimal separator whatever the device locale. Example: price
        // "50" with extraFee 0 gives offer_price "50.00", while dn_tmp_price keeps "50".
        DecimalFormat df = new DecimalFormat("#.00", new DecimalFormatSymbols(Locale.US));
        String price = priceEdit.getText().toString();

        // Checked again here because createTimestamp skips price validation when a preset price
        // came in the Intent.
        if (CommonUtils.isDigits(price)) {
            String offerPrice = df.format(Float.parseFloat(price) + extraFee);
            requestParams.put("dn_tmp_price", price);
            requestParams.put("is_alongwith", "0");
            requestParams.put("offer_price", offerPrice);
            StringBuilder builder = new StringBuilder();
            // Joins file ids with commas: ids a, b, c give "a,b,c", and no images give an empty
            // string.
            for (int j = 0; j < imageFiles.size(); j++) {
                if (j < imageFiles.size() - 1) {
                    builder.append(imageFiles.get(j).getFile_id() + ",");
                } else {
                    builder.append(imageFiles.get(j).getFile_id());
                }
            }
            requestParams.put("certify", builder.toString());
            // Only one kind of description is sent; the other field goes out empty.
            if (describeType == 1) {
                requestParams.put("introduce", describeText.getText().toString().trim());
                requestParams.put("introduce_voice", "");
            } else {
                StringBuilder bu = new StringBuilder();
                for (int j = 0; j < voiceFiles.size(); j++) {
                    if (j < voiceFiles.size() - 1) {
                        bu.append(voiceFiles.get(j).getFile_id() + ",");
                    } else {
                        bu.append(voiceFiles.get(j).getFile_id());
                    }
                }
                requestParams.put("introduce", "");
                requestParams.put("introduce_voice", bu.toString());
            }
            requestParams.put("is_invoice", "0");

            // Type 71 routes the result to the publish branch of publishListener.
            RequestData data = new RequestData("Service/publishRequireNew_2", requestParams, 71, 0);
            requestQueue.execute(new ApiRequest(data, appContext), publishListener);
        } else {
            loadingView.setVisibility(View.GONE);
            ToastUtils.showShortText(appContext, "价格格式不合法");
        }
    }

    // Validates the form, then uploads pending images or publishes directly.
    private void createTimestamp() {
        // Without a patient, the patient screen opens with request code 1 and submission stops;
        // the user must press submit again.
        if (userInfo == null) {
            ToastUtils.showShortText(appContext, "请填写用户信息");
            startActivityForResult(new Intent(this, UserInfoActivity.class), 1);
            return;
        }

        // Without a preset price, the entered price must be non-empty, numeric and at least the
        // service price; with a minimum of 50, an entry of 30 is refused.
        if (presetPrice == null || presetPrice.equals("")) {
            String price = priceEdit.getText().toString();
            if (price.equals("")) {
                ToastUtils.showShortText(appContext, "请填写服务价格");
                priceEdit.setFocusable(true);
                priceEdit.setFocusableInTouchMode(true);
                priceEdit.requestFocus();
                return;
            } else if (!CommonUtils.isDigits(price)) {
                ToastUtils.showShortText(appContext, "价格格式不合法");
                priceEdit.setFocusable(true);
                priceEdit.setFocusableInTouchMode(true);
                priceEdit.requestFocus();
                return;
            } else if (Float.parseFloat(price) < service.getPrice()) {
                ToastUtils.showShortText(appContext, "价格不能小于" + service.getPrice() + "元");
                priceEdit.setFocusable(true);
                priceEdit.setFocusableInTouchMode(true);
                priceEdit.requestFocus();
                return;
            }
        }

        // An unchecked agreement opens a confirm dialog; dispatch re-enters this method if the
        // user accepts.
        if( !agreeCheck.isChecked() ) {
            activityPresenter.showConfirmDialog( "xieyi", "是否同意《服务协议》" );
            return ;
        } else {
            loadingView.setVisibility(View.VISIBLE);
            // If any image still lacks a file id, publishing waits for the chain; it is started
            // here only when idle, otherwise the running chain publishes when it finishes.
            for (int i = 0; i < imageFiles.size(); i++) {
                if (imageFiles.get(i).getFile_id().equals("")) {
                    Log.v("img1", imagePaths.get(i).toString());
                    submitAfterUpload = true;
                    if (pendingIndex == -1) {
                        initLoadingView();
                    }
                    return;
                }
            }
            createNonceStr();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes: 1 is the patient screen, 2 the describe screen, 9 the image picker.
        switch (requestCode) {
            case 1:
                // Result code 1 carries the chosen patient under "user".
                if (resultCode == 1) {
                    userInfo = (UserInfo) data.getSerializableExtra("user");
                    peopleText.setText(userInfo.getName());
                }
                break;
            case 2:
                // Result codes 1 and 2 double as describeType, text or voice.
                if (resultCode == 1 || resultCode == 2) {
                    describeType = resultCode;
                }
                if (resultCode == 1) {
                    describeText.setText(data.getStringExtra("describe"));
                    describeText.setVisibility(View.VISIBLE);
                    voiceList.setVisibility(View.GONE);
                } else if (resultCode == 2) {
                    // The returned clip list replaces the current one rather than adding to it.
                    voiceFiles.clear();
                    List<FileImage> list = (List<FileImage>) data.getSerializableExtra("list");
                    voiceFiles.addAll(list);
                    describeText.setVisibility(View.GONE);
                    voiceList.setVisibility(View.VISIBLE);
                    voiceAdapter.notifyDataSetChanged();
                }
                break;
            case 9:
                if (resultCode == RESULT_OK) {
                    final List<String> selected = data.getStringArrayListExtra("select_result");
                    List<File> files = new ArrayList<>();
                    for (int i = 0; i < selected.size(); i++) {
                        files.add(new File(selected.get(i)));
                    }
                    if (files.size() > 0) {
                        // Picked images are compressed to small thumbnails for display; the
                        // original paths are what the chain later compresses and uploads.
                        Luban.compress(appContext, files)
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
                                    public void onSuccess(List<File> fileList) {
                                        // Thumbnails and paths are appended in the same order so
                                        // the three lists stay aligned; each path is inserted just
                                        // before the add tile at the end.
                                        localImageFiles.addAll(fileList);
                                        for (int i = 0; i < selected.size(); i++) {
                                            imagePaths.add(imagePaths.size() - 1, selected.get(i));
                                            imageFiles.add(new FileImage());
                                        }
                                        // Four entries mean three images plus the add tile, so the
                                        // tile is dropped to cap the grid. Example: [""] plus
                                        // three picks becomes [a, b, c].
                                        if (imagePaths.size() == 4) {
                                            imagePaths.remove(imagePaths.size() - 1);
                                        }
                                        imageAdapter.notifyDataSetChanged();
                                        // New images have empty file ids, so the chain is started
                                        // here unless one is already running.
                                        if (pendingIndex == -1) {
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
    public void dispatch(Object... params) {
        // Receives dialog results: "xieyi" carries whether the agreement was accepted, "storage"
        // reopens the picker.
        String param = (String) params[0];
        switch (param) {
            case "xieyi":
                boolean is_xieyi = (Boolean) params[1] ;
                if ( is_xieyi ) {
                    agreeCheck.setChecked( true );
                    createTimestamp();
                }
                break;
            case "storage":
                openImagePicker();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // While a publish is in flight every click, including submit, is ignored.
        if (submitting) {
            return;
        }
        switch (v.getId()) {
            case R.id.jiedu_release_people_ll:
                startActivityForResult(new Intent(this, UserInfoActivity.class), 1);
                break;
            case R.id.jiedu_release_describe_ll:
                Intent describeIntent = new Intent(this, HuliReleaseDescribeActivity.class);
                describeIntent.putExtra("type", describeType);
                describeIntent.putExtra("title", service.getName());
                describeIntent.putExtra("describe", describeText.getText().toString().trim());
                // The current clips go to the describe screen so it can show and edit them.
                describeIntent.putExtra("list", (Serializable) voiceFiles);
                describeIntent.putExtra("tips", "添加需求");
                startActivityForResult(describeIntent, 2);
                break;
            case R.id.jiedu_release_xieyi_text:
                Intent intent = new Intent( this, AgreementActivity.class );
                intent.putExtra( "type", "1" );
                startActivity( intent );
                break;
            case R.id.jiedu_release_btn:
                createTimestamp();
                break;
            // The header button opens the service detail screen for the same service.
            case R.id.activity_btn:
                Intent intent1 = new Intent(this, HuliDetailActivity.class);
                intent1.putExtra("service", service);
                startActivity(intent1);
                break;
        }
    }

    /**
     * Allows only as many picks as free slots: with just the add tile, imagePaths has size 1 and
     * the limit is 3; request code 9 returns in onActivityResult.
     */
    private void openImagePicker() {
        ImagePicker.create()
                .showCamera(true)
                .count(4 - imagePaths.size())
                .start(JieduReleaseActivity.this, 9);
    }

    /**
     * Prepares synchronously on the calling thread; errors are only logged, leaving the player
     * unstarted.
     */
    private void playVoice(File file, MediaPlayer mp) {
        try {
            Log.d("JieduActivity", "now playing music ...and file is " + file);
            mp.setDataSource(file.getAbsolutePath());
            mp.prepare();
            mp.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FinishEvent msg) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases any player left from playback so it does not outlive the screen.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

}
