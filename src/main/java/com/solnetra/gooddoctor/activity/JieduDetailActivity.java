/*
 * Loads one order by the id passed in the Intent and shows its number, a detail fragment and, when
 * the order carries a Jiedu, its result and advice text, image grid and two voice lists. onCreate
 * binds views and sets visibility from the "type" extra, then starts the request; each load
 * reaches dataAdapter, which parses the Order, adds the fragment once and refills the lower
 * section through createNonceStr. Both voice lists share one MediaPlayer and the fields
 * playingSoundId, playingVoiceImg and voiceAnimation, so starting a voice in either list stops the
 * one playing. The edit button opens JieduActivity, and a result code of 1 from it reloads the
 * order.
 */
package com.solnetra.gooddoctor.activity;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.adapter.BaseListAdapter;
import com.solnetra.gooddoctor.adapter.ViewHolder;
import com.solnetra.gooddoctor.base.ApiUrls;
import com.solnetra.gooddoctor.base.BaseActivity;
import com.solnetra.gooddoctor.base.BaseFragment;
import com.solnetra.gooddoctor.base.PagedRequest;
import com.solnetra.gooddoctor.base.RequestData;
import com.solnetra.gooddoctor.fragment.JieduDetailFragment;
import com.solnetra.gooddoctor.model.Jiedu;
import com.solnetra.gooddoctor.model.Order;
import com.solnetra.gooddoctor.util.CommonUtils;
import com.solnetra.gooddoctor.util.Md5Util;
import com.solnetra.gooddoctor.util.SoundFiles;
import com.solnetra.gooddoctor.util.ToastUtils;
import com.solnetra.gooddoctor.view.MyMesureGridView;
import com.solnetra.gooddoctor.view.MyMesureListView;
import com.shizhefei.mvc.IDataAdapter;
import com.shizhefei.mvc.MVCHelper;
import com.shizhefei.mvc.MVCNormalHelper;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 解读订单详细信息
 */
public class JieduDetailActivity extends BaseActivity implements View.OnClickListener, BaseFragment.OnFragmentInteractionListener {

    private TextView titleText;
    private TextView editButton;
    private ScrollView scrollView;
    private TextView orderNoText;
    private LinearLayout bottomLayout;
    private TextView analysisText;
    private MyMesureListView analysisVoiceList;
    private TextView suggestText;
    private MyMesureListView suggestVoiceList;
    private MyMesureGridView analysisImgGrid;

    /**
     * Created only on the first data load; the null check in notifyDataChanged keeps later
     * refreshes from replacing it.
     */
    private JieduDetailFragment detailFragment;

    private FragmentManager fragmentManager;
    /**
     * Begun in onCreate and committed once in initLoadingView; a transaction can be committed only
     * once, so it serves only that first replace.
     */
    private FragmentTransaction fragmentTransaction;
    private MVCHelper<String> refreshHelper;
    private PagedRequest dataSource;

    /**
     * Rebuilt by createNonceStr on every load. The image adapter is attached at once, but the two
     * voice adapters reach their lists only in dispatch.
     */
    private BaseListAdapter imgAdapter, analysisVoiceAdapter, suggestVoiceAdapter;

    /**
     * Playback state shared by both voice lists; only one voice plays at a time.
     */
    private MediaPlayer mediaPlayer;
    private AnimationDrawable voiceAnimation;
    /**
     * Read URL of the voice now playing, or empty when none is; a tap compares against it to tell
     * "stop this one" from "play another".
     */
    private String playingSoundId = "";
    /**
     * Icon of the last voice started. It is not cleared when playback ends, so the next tap still
     * stops and resets its animation.
     */
    private ImageView playingVoiceImg;

    private String orderId;
    private Order order;
    private Jiedu jiedu;
    /**
     * -1 when the extra is absent. -1 and 0 hide both the edit button and the lower section, 1
     * shows both, 2 shows only the lower section; any other value leaves the layout's own
     * visibility.
     */
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jiedu_detail);
        orderId = getIntent().getStringExtra("id");
        type = getIntent().getIntExtra("type", -1);
        fragmentManager = getSupportFragmentManager();
        // Begun now but committed only after the order arrives, because the fragment is built from
        // the loaded order.
        fragmentTransaction = fragmentManager.beginTransaction();
        initPresenters();
        // Must follow initPresenters, since the refresh helper is built on scrollView.
        createTimestamp();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // refreshHelper is set in createTimestamp during onCreate, so it is not null here.
        refreshHelper.destory();
        if (mediaPlayer != null) {
            SoundFiles.stopAndRelease(mediaPlayer);
            mediaPlayer = null;
        }
    }

    private void initPresenters() {
        titleText = (TextView) findViewById(R.id.activity_title);
        titleText.setText("订单详情");
        editButton = (TextView) findViewById(R.id.activity_btn);
        editButton.setText("修改");
        scrollView = (ScrollView) findViewById(R.id.jiedu_detail_scroll);
        orderNoText = (TextView) findViewById(R.id.jiedu_detail_no);
        bottomLayout = (LinearLayout) findViewById(R.id.jiedu_detail_bottom);
        analysisText = (TextView) findViewById(R.id.jiedu_detail_analysis);
        analysisVoiceList = (MyMesureListView) findViewById(R.id.jiedu_detail_analysis_voice);
        suggestText = (TextView) findViewById(R.id.jiedu_detail_suggest);
        suggestVoiceList = (MyMesureListView) findViewById(R.id.jiedu_detail_suggest_voice);
        analysisImgGrid = (MyMesureGridView) findViewById(R.id.jiedu_detail_analysis_img);
        editButton.setOnClickListener(this);
        // createNonceStr applies the same rule to the lower section again after each load, hiding
        // it as well when the order has no Jiedu.
        switch (type) {
            case -1:
            case 0:
                editButton.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.GONE);
                break;
            case 1:
                editButton.setVisibility(View.VISIBLE);
                bottomLayout.setVisibility(View.VISIBLE);
                break;
            case 2:
                editButton.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void initLoadingView() {
        detailFragment = JieduDetailFragment.newInstance(order);
        fragmentTransaction.replace(R.id.jiedu_detail_include, detailFragment);
        // The load can finish after the activity's state was saved, where a plain commit would
        // throw; this commit accepts losing the change instead.
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public void dispatch(Object... params) {
        // params[0] must be a String naming the action; any name other than "write" does nothing.
        String methodName = (String) params[0];
        switch (methodName) {
            case "write":
                // Both adapters are built in createNonceStr, so this must run after a load with a
                // Jiedu, or the lists receive null.
                analysisVoiceList.setAdapter(analysisVoiceAdapter);
                suggestVoiceList.setAdapter(suggestVoiceAdapter);
                break;
        }
    }

    @Override
    public void onFragmentInteraction(Object... params) {

    }

    private void createNonceStr() {
        // Runs on every load, including the refresh after editing, so every view and adapter below
        // is rebuilt from the newest order.
        orderNoText.setText("订单号：" + order.getOrder_no());
        // With no Jiedu, or a type of -1 or 0, none of the lower views or adapters are touched.
        if (jiedu == null || type == -1 || type == 0) {
            bottomLayout.setVisibility(View.GONE);
        } else {
            bottomLayout.setVisibility(View.VISIBLE);
            analysisText.setText(jiedu.getResult());
            suggestText.setText(jiedu.getAdvice());
            // Grid cells come from the comma-separated getImg(); each cell loads buildImageUrl of
            // its entry at 100 by 100.
            imgAdapter = new BaseListAdapter<String>(JieduDetailActivity.this, R.layout.item_img, CommonUtils.splitComma(jiedu.getImg())) {

                @Override
                public void convert(ViewHolder holder, String imgurl) {
                    Log.v("img_url", ApiUrls.buildImageUrl(imgurl));
                    holder.setImageUrl(R.id.img, ApiUrls.buildImageUrl(imgurl), 100, 100);
                }

                // The list is given in the constructor, so the data callbacks are left empty.
                @Override
                public void notifyDataChanged(String data, boolean isRefresh) {
                }

                @Override
                public String getData() {
                    return null;
                }
            };
            analysisImgGrid.setAdapter(imgAdapter);
            analysisImgGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The popup gets getImg().split(",") and the tapped position, so the grid
                    // order is expected to match that split.
                    activityDialogHelper.createPhotoPopup(jiedu.getImg().split(","), position).showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                }
            });
            // Analysis voices come from getVoice_res(); the suggestion list below uses getVoice()
            // with the same row logic.
            analysisVoiceAdapter = new BaseListAdapter<String>(JieduDetailActivity.this, R.layout.item_huli_release_voice, CommonUtils.splitComma(jiedu.getVoice_res())) {

                @Override
                public void convert(final ViewHolder holder, final String voiceurl) {
                    // Hides the progress and shows the duration once the voice file is ready
                    Handler handler = new Handler() {

                        @Override
                        public void handleMessage(Message msg) {
                            super.handleMessage(msg);
                            // Only what == 1 is handled, with arg1 as the duration to format; any
                            // other message leaves the spinner showing and the time blank.
                            if (msg.what == 1) {
                                holder.setVisible(R.id.huli_release_describe_voice_progress, false);
                                holder.setText(R.id.huli_release_describe_voice_time, CommonUtils.formatElapsedMinuteSecond(msg.arg1));
                            }
                        }
                    };
                    // Labels are 1-based, so position 0 shows "语音1" and position 2 shows "语音3".
                    holder.setText(R.id.huli_release_describe_voice_text, "语音" + (holder.getPosition() + 1));
                    holder.setVisible(R.id.huli_release_describe_voice_progress, true);
                    holder.setVisible(R.id.huli_release_describe_voice_del, false);
                    holder.setText(R.id.huli_release_describe_voice_time, "");
                    // Runs each time the row is bound, passing the handler that fills in the
                    // duration when the file is ready.
                    SoundFiles.playOrDownload(appContext, ApiUrls.buildSjtdReadUrl(voiceurl), handler);
                    holder.setOnClickListener(R.id.huli_release_describe_voice_ll, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // An empty entry makes the row do nothing on tap.
                            if (!voiceurl.equals("")) {
                                // The full read URL is both the key compared with playingSoundId
                                // and, hashed with md5, the cached file name used below.
                                String m_sound_id = ApiUrls.buildSjtdReadUrl(voiceurl);
                                try {
                                    // After onCompletion has released the player the field is
                                    // still not null, so stop throws IllegalStateException here;
                                    // catching it lets the tap go on.
                                    if (mediaPlayer != null) {
                                        mediaPlayer.stop();
                                        mediaPlayer.release();
                                    }
                                } catch (IllegalStateException e) {
                                    e.printStackTrace();
                                }

                                try {
                                    // Resets the previous row's icon before deciding whether to
                                    // start a new voice.
                                    if (playingVoiceImg != null) {
                                        voiceAnimation = (AnimationDrawable) playingVoiceImg.getDrawable();
                                        voiceAnimation.stop();
                                        playingVoiceImg.setImageResource(R.mipmap.video_3);
                                        // Tapping the voice that is playing only stops it
                                        if (m_sound_id.equals(playingSoundId)) {
                                            playingSoundId = "";
                                            return;
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                // If the file has not been cached yet, the tap only stops what was
                                // playing.
                                if (SoundFiles.soundFileExists(m_sound_id)) {
                                    playingSoundId = m_sound_id;
                                    holder.setImageDrawable(R.id.huli_release_describe_voice_img, getResources().getDrawable(R.drawable.animation_voice));
                                    ImageView img = (ImageView) holder.getView(R.id.huli_release_describe_voice_img);
                                    // Kept so the next tap, in either list, can stop this
                                    // animation.
                                    playingVoiceImg = (ImageView) holder.getView(R.id.huli_release_describe_voice_img);
                                    voiceAnimation = (AnimationDrawable) img.getDrawable();
                                    voiceAnimation.start();
                                    // A new player is made per playback because the old one was
                                    // released above.
                                    mediaPlayer = new MediaPlayer();
                                    // The same directory and md5 naming must hold where the file
                                    // is cached, or soundFileExists and this path point at
                                    // different files.
                                    File file = new File("/mnt/sdcard/Gooddoctor/sound_files", Md5Util.md5(m_sound_id));
                                    playAudio(file, mediaPlayer);
                                    // Set after playAudio starts the player; on completion the
                                    // row's icon returns to the static image and the shared id is
                                    // cleared, so the next tap on this row plays again.
                                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                        @Override
                                        public void onCompletion(MediaPlayer mp) {
                                            ImageView image = (ImageView) holder.getView(R.id.huli_release_describe_voice_img);
                                            voiceAnimation = (AnimationDrawable) image.getDrawable();
                                            voiceAnimation.stop();
                                            holder.setImageResource(R.id.huli_release_describe_voice_img, R.mipmap.video_3);
                                            mediaPlayer.release();
                                            playingSoundId = "";
                                        }
                                    });
                                }
                            }
                        }
                    });
                }

                @Override
                public void notifyDataChanged(String data, boolean isRefresh) {
                }

                @Override
                public String getData() {
                    return null;
                }
            };
            // Mirrors the analysis adapter and writes the same shared fields, so a tap here stops
            // a voice started in the analysis list and the reverse.
            suggestVoiceAdapter = new BaseListAdapter<String>(JieduDetailActivity.this, R.layout.item_huli_release_voice, CommonUtils.splitComma(jiedu.getVoice())) {
                @Override
                public void convert(final ViewHolder holder, final String voiceurl) {
                    // Hides the progress and shows the duration once the voice file is ready
                    Handler handler = new Handler() {

                        @Override
                        public void handleMessage(Message msg) {
                            super.handleMessage(msg);
                            if (msg.what == 1) {
                                holder.setVisible(R.id.huli_release_describe_voice_progress, false);
                                holder.setText(R.id.huli_release_describe_voice_time, CommonUtils.formatElapsedMinuteSecond(msg.arg1));
                            }
                        }
                    };
                    holder.setText(R.id.huli_release_describe_voice_text, "语音" + (holder.getPosition() + 1));
                    holder.setVisible(R.id.huli_release_describe_voice_progress, true);
                    holder.setVisible(R.id.huli_release_describe_voice_del, false);
                    holder.setText(R.id.huli_release_describe_voice_time, "");
                    SoundFiles.playOrDownload(appContext, ApiUrls.buildSjtdReadUrl(voiceurl), handler);
                    holder.setOnClickListener(R.id.huli_release_describe_voice_ll, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // An empty entry makes the row do nothing on tap.
                            if (!voiceurl.equals("")) {
                                String m_sound_id = ApiUrls.buildSjtdReadUrl(voiceurl);
                                try {
                                    // stop on a player already released by onCompletion throws
                                    // IllegalStateException, which is caught so the tap continues.
                                    if (mediaPlayer != null) {
                                        mediaPlayer.stop();
                                        mediaPlayer.release();
                                    }
                                } catch (IllegalStateException e) {
                                    e.printStackTrace();
                                }

                                try {
                                    if (playingVoiceImg != null) {
                                        voiceAnimation = (AnimationDrawable) playingVoiceImg.getDrawable();
                                        voiceAnimation.stop();
                                        playingVoiceImg.setImageResource(R.mipmap.video_3);
                                        // Tapping the voice that is playing only stops it
                                        if (m_sound_id.equals(playingSoundId)) {
                                            playingSoundId = "";
                                            return;
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                // If the file is not cached yet, only the previous playback is
                                // stopped.
                                if (SoundFiles.soundFileExists(m_sound_id)) {
                                    playingSoundId = m_sound_id;
                                    holder.setImageDrawable(R.id.huli_release_describe_voice_img, getResources().getDrawable(R.drawable.animation_voice));
                                    ImageView img = (ImageView) holder.getView(R.id.huli_release_describe_voice_img);
                                    playingVoiceImg = (ImageView) holder.getView(R.id.huli_release_describe_voice_img);
                                    voiceAnimation = (AnimationDrawable) img.getDrawable();
                                    voiceAnimation.start();
                                    mediaPlayer = new MediaPlayer();
                                    // Must match the directory and md5 naming used by SoundFiles
                                    // when caching, or playback fails.
                                    File file = new File("/mnt/sdcard/Gooddoctor/sound_files", Md5Util.md5(m_sound_id));
                                    playAudio(file, mediaPlayer);
                                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                        @Override
                                        public void onCompletion(MediaPlayer mp) {
                                            ImageView image = (ImageView) holder.getView(R.id.huli_release_describe_voice_img);
                                            voiceAnimation = (AnimationDrawable) image.getDrawable();
                                            voiceAnimation.stop();
                                            holder.setImageResource(R.id.huli_release_describe_voice_img, R.mipmap.video_3);
                                            mediaPlayer.release();
                                            playingSoundId = "";
                                        }
                                    });
                                }
                            }
                        }
                    });
                }

                @Override
                public void notifyDataChanged(String data, boolean isRefresh) {
                }

                @Override
                public String getData() {
                    return null;
                }
            };
            // Both voice adapters exist by now, so a later dispatch with "write" attaches non-null
            // adapters.
            requestWriteStoragePermission();
        }
    }

    private void createTimestamp() {
        Map<String, String> params = new HashMap<>();
        // The order id from the Intent is the only request parameter; a missing extra puts null
        // here.
        params.put("id", orderId);
        dataSource = new PagedRequest(new RequestData("Service/getRequireDetailNew", params, 0), appContext);
        // The helper runs the request on refresh and hands the response string to dataAdapter.
        refreshHelper = new MVCNormalHelper<>(scrollView);
        refreshHelper.setDataSource(dataSource);
        refreshHelper.setAdapter(dataAdapter);
        // Starts the first load; onActivityResult calls refresh again after an edit.
        refreshHelper.refresh();
    }

    /**
     * Receives each loaded response; it stays empty until the first load finishes.
     */
    private IDataAdapter<String> dataAdapter = new IDataAdapter<String>() {

        String loadedData;

        @Override
        public void notifyDataChanged(String data, boolean isRefreshed) {
            loadedData = data;
            // Order.getDetail parses the raw string; getJcjd() may give null, which createNonceStr
            // handles by hiding the lower section.
            order = Order.getDetail(data);
            jiedu = order.getJcjd();
            if (detailFragment == null) {
                // Only on the first load, because fragmentTransaction was begun once in onCreate.
                initLoadingView();
            }
            createNonceStr();
        }

        @Override
        public String getData() {
            return loadedData;
        }

        @Override
        public boolean isEmpty() {
            return loadedData == null;
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 matches the edit launch in onClick; other codes are ignored.
        switch (requestCode) {
            case 1:
                // Only a result code of 1 reloads the order; any other result, including cancel,
                // keeps the shown data.
                if(resultCode == 1){
                    refreshHelper.refresh();
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_btn:
                Intent intent = new Intent(this, JieduActivity.class);
                // Passes the loaded order, so the button only works once a load has finished; it
                // is visible only for type 1.
                intent.putExtra("order", order);
                startActivityForResult(intent, 1);
                break;
        }
    }

    /**
     * setDataSource, prepare and start must come in this order for MediaPlayer. prepare blocks the
     * calling thread until the file is ready. On failure the animation stops and a toast is shown.
     */
    private void playAudio(File file, MediaPlayer m) {
        try {
            Log.d("JieduDetailActivity", "now playing music ...and file is " + file);
            m.setDataSource(file.getAbsolutePath());
            m.prepare();
            m.start();
        } catch (Exception e) {
            e.printStackTrace();
            // Relies on voiceAnimation and playingVoiceImg set just before the call, and clears
            // the shared id so the next tap retries playback.
            voiceAnimation.stop();
            playingVoiceImg.setImageResource(R.mipmap.video_3);
            playingSoundId = "";
            ToastUtils.showShortText(appContext, "语音播放失败");
        }
    }
}
