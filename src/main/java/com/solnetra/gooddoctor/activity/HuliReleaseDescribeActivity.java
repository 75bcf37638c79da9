/*
 * Lets the user describe something either as text or as up to three voice clips recorded by
 * press-and-hold, uploads each clip, and returns the text and clip list to the caller. Intent
 * extras seed the text, mode and any earlier clips. voiceItems and voiceFiles are parallel lists
 * kept index-aligned, and an item with an empty file_id is a clip not yet uploaded.
 * createTimestamp uploads the first such clip, and the upload callback stores the server record
 * and calls createTimestamp again, so uploads run one at a time in list order. The Done button
 * finishes at once, or sets submitPending so the chain finishes the screen once nothing is left to
 * upload.
 */
package com.solnetra.gooddoctor.activity;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.czt.mp3recorder.MP3Recorder;
import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.adapter.BaseListAdapter;
import com.solnetra.gooddoctor.adapter.ViewHolder;
import com.solnetra.gooddoctor.base.ApiUrls;
import com.solnetra.gooddoctor.base.BaseActivity;
import com.solnetra.gooddoctor.base.FileUploadRequest;
import com.solnetra.gooddoctor.base.RequestData;
import com.solnetra.gooddoctor.model.FileImage;
import com.solnetra.gooddoctor.util.CommonUtils;
import com.solnetra.gooddoctor.util.Md5Util;
import com.solnetra.gooddoctor.util.SoundFiles;
import com.solnetra.gooddoctor.util.ToastUtils;
import com.solnetra.gooddoctor.view.AutoRadioGroup;
import com.solnetra.gooddoctor.view.MyMesureListView;
import com.solnetra.gooddoctor.view.drawable.VolumeDrawable;
import com.shizhefei.task.Code;
import com.shizhefei.task.ICallback;
import com.shizhefei.task.TaskHelper;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The activity is its own click listener for the back and Done buttons and its own touch listener
 * for the press-and-hold record area.
 */
public class HuliReleaseDescribeActivity extends BaseActivity implements
        View.OnClickListener, View.OnTouchListener {

    private ImageView backButton;
    private TextView titleText;
    private TextView confirmButton;

    private TextView tipsText;

    private EditText describeEdit;

    private RelativeLayout voiceLayout;
    private MyMesureListView voiceListView;
    private TextView voiceHintText;

    private AutoRadioGroup typeGroup;

    private LinearLayout recordLayout;
    private ImageView recordButton;
    private TextView recordHintText;
    private TextView voiceCountText;
    private ImageView recordImage;
    private BaseListAdapter voiceAdapter;

    private File recordDir;
    private MP3Recorder mp3Recorder;
    private File recordFile;
    /**
     * Entry i is the local audio file for voiceItems entry i; every add and remove touches both
     * lists at the same index so they stay aligned.
     */
    private List<File> voiceFiles = new ArrayList();

    /**
     * Replaced in onCreate by the list passed in the intent; an item whose file_id is empty is a
     * recording still waiting for upload.
     */
    private List<FileImage> voiceItems = new ArrayList();

    private TaskHelper<Object> taskExecutor;
    /**
     * -1 when no upload is in flight; otherwise the index in voiceItems whose upload is running.
     */
    private int pendingIndex = -1;
    /**
     * The most recently started upload request, compared against the callback's taskId to
     * recognise results that belong to an older request.
     */
    private FileUploadRequest currentUpload;
    /**
     * Set by Done when some clip is still un-uploaded, so createTimestamp finishes the screen once
     * the last upload succeeds.
     */
    private boolean submitPending = false;

    /**
     * Read URL of the clip now playing, or empty when none; tapping the same clip again only stops
     * it.
     */
    private String playingFileId = "";
    private MediaPlayer mediaPlayer;
    private AnimationDrawable animDrawable;
    private ImageView playingImage;

    /**
     * 1 for text mode, 2 for voice mode; also sent back as the activity result code.
     */
    private int describeType = 1;

    private String describeValue = "";
    private String titleValue = "";
    private Thread pressThread;
    private long recordStartTime;
    /**
     * Bumped on every release; each press captures the value so a delayed start message from a
     * press that has already ended is ignored.
     */
    private int recordSeq = 0;
    private String tipsValue = "病情描述";
    private Thread delayThread;
    private VolumeDrawable volumeDrawable;
    /**
     * Limits the "too short" toast to at most one per second.
     */
    private long lastToastTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_huli_release_describe);
        taskExecutor = new TaskHelper<>();

        // The adapter and initLoadingView both read this list directly, so it is set before either
        // runs.
        voiceItems = (List<FileImage>) getIntent().getSerializableExtra("list");
        describeValue = getIntent().getStringExtra("describe");
        titleValue = getIntent().getStringExtra("title");
        describeType = getIntent().getIntExtra("type", 1);
        tipsValue = getIntent().getStringExtra("tips");
        // Created up front so the first playback tap has a player to stop and release.
        mediaPlayer = new MediaPlayer();

        // initLoadingView runs first so voiceFiles already matches voiceItems when the adapter and
        // list are built.
        initLoadingView();
        initPresenters();
    }

    private void initPresenters() {
        backButton = (ImageView) findViewById(R.id.activity_back);
        titleText = (TextView) findViewById(R.id.activity_title);
        confirmButton = (TextView) findViewById(R.id.activity_btn);
        confirmButton.setText("完成");
        tipsText = (TextView) findViewById(R.id.huli_release_describe_tips);

        describeEdit = (EditText) findViewById(R.id.huli_release_describe_edit);

        voiceLayout = (RelativeLayout) findViewById(R.id.huli_release_describe_voice_rl);
        voiceListView = (MyMesureListView) findViewById(R.id.huli_release_describe_voice_list);
        voiceHintText = (TextView) findViewById(R.id.huli_release_describe_voice_hint);

        typeGroup = (AutoRadioGroup) findViewById(R.id.huli_release_describe_group);

        recordLayout = (LinearLayout) findViewById(R.id.huli_release_describe_record_ll);
        recordButton = (ImageView) findViewById(R.id.huli_release_describe_record);
        recordHintText = (TextView) findViewById(R.id.huli_release_describe_text);
        voiceCountText = (TextView) findViewById(R.id.huli_release_describe_voice_num);
        recordImage = (ImageView) findViewById(R.id.huli_release_describe_img);
        volumeDrawable = new VolumeDrawable();
        volumeDrawable.setColor(getResources().getColor(R.color.green));
        recordImage.setImageDrawable(volumeDrawable);

        titleText.setText(titleValue);
        tipsText.setText(tipsValue);

        describeEdit.setText(describeValue);
        // This one title gets a hint asking for hospital, department and doctor names; every other
        // title gets a generic text hint.
        if(titleValue.equals("专家挂号")){
            describeEdit.setHint("请填写要挂号的医院，科室及医生的名字");
        }else{
            describeEdit.setHint("请输入文字描述");
        }

        backButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        recordLayout.setOnTouchListener(this);

        typeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The text choice switches the layout at once; the voice choice only requests
                // permission, and the layout changes later in switchToVoiceMode, which dispatch
                // calls on the "write" tag.
                switch (checkedId) {
                    case R.id.huli_release_describe_radio_text:
                        describeType = 1;
                        describeEdit.setVisibility(View.VISIBLE);
                        voiceLayout.setVisibility(View.GONE);
                        recordLayout.setVisibility(View.GONE);
                        break;
                    case R.id.huli_release_describe_radio_voice:
                        requestRecordPermission();
                        break;
                }
            }
        });

        // Checking a button fires the listener above, so starting in voice mode also goes through
        // the permission path.
        if (describeType == 1) {
            typeGroup.check(R.id.huli_release_describe_radio_text);
        } else {
            typeGroup.check(R.id.huli_release_describe_radio_voice);
        }
        // Each row is labelled with its 1-based position; a row with an empty file_id shows a
        // progress indicator instead of a duration.
        voiceAdapter = new BaseListAdapter<FileImage>(HuliReleaseDescribeActivity.this, R.layout.item_huli_release_voice, voiceItems) {
            @Override
            public void convert(final ViewHolder holder, final FileImage item) {
                holder.setText(R.id.huli_release_describe_voice_text, "语音" + (holder.getPosition() + 1));
                if (item.getFile_id().equals("")) {
                    holder.setVisible(R.id.huli_release_describe_voice_time, false);
                    holder.setVisible(R.id.huli_release_describe_voice_progress, true);
                } else {
                    Log.v("mp3.getFile_id()", item.getFile_id());
                    holder.setVisible(R.id.huli_release_describe_voice_time, true);
                    holder.setVisible(R.id.huli_release_describe_voice_progress, false);
                    try {
                        // The duration comes from preparing a throwaway MediaPlayer on the cached
                        // copy, released in finally; if no cached copy exists the time field is
                        // left unchanged.
                        String file_url = ApiUrls.buildSjtdReadUrl(item.getFile_id());
                        File soundFile;
                        if (SoundFiles.soundFileExists(file_url)) {
                            // Cached clips are stored under the MD5 of their read URL, the same
                            // naming used by initLoadingView and the playback click.
                            soundFile = new File("/mnt/sdcard/Gooddoctor/sound_files", Md5Util.md5(file_url));
                            MediaPlayer durationPlayer = new MediaPlayer();
                            try {
                                durationPlayer.setDataSource(soundFile.getAbsolutePath());
                                durationPlayer.prepare(); //准备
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
                        // The same position is removed from both lists to keep them aligned.
                        // Resetting pendingIndex and currentUpload means a late result for the
                        // deleted clip is not written into the list, but its callback still calls
                        // createTimestamp and so restarts the upload chain.
                        voiceItems.remove(holder.getPosition());
                        voiceFiles.remove(holder.getPosition());
                        pendingIndex = -1;
                        currentUpload = null;
                        createNonceStr();
                    }
                });
                holder.setOnClickListener(R.id.huli_release_describe_voice_ll, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a row toggles playback; rows still waiting for upload do
                        // nothing.
                        File soundFile = null;
                        if (!item.getFile_id().equals("")) {
                            String file_url = ApiUrls.buildSjtdReadUrl(item.getFile_id());

                            // 停止播放器
                            try {
                                if (mediaPlayer != null) {
                                    // Stops and releases the previous player; if the completion
                                    // listener already released it, stop throws
                                    // IllegalStateException, which is caught here.
                                    mediaPlayer.stop();
                                    mediaPlayer.release();
                                }
                            } catch (IllegalStateException e) {
                                e.printStackTrace();
                            }
                            // 停止播放图标动画
                            try {
                                if (playingImage != null) {
                                    animDrawable = (AnimationDrawable) playingImage
                                            .getDrawable();
                                    animDrawable.stop();
                                    playingImage.setImageResource(R.mipmap.video_3);
                                    // The tapped clip was the one playing, so playback stays
                                    // stopped and nothing new starts.
                                    if (file_url.equals(playingFileId)) {
                                        playingFileId = "";
                                        return;
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Only clips present in the sound cache can be played.
                            if (SoundFiles.soundFileExists(file_url)) {
                                playingFileId = file_url;
                                holder.setImageDrawable(R.id.huli_release_describe_voice_img, getResources().getDrawable(R.drawable.animation_voice));
                                ImageView playImg = (ImageView) holder.getView(R.id.huli_release_describe_voice_img);
                                playingImage = (ImageView) holder.getView(R.id.huli_release_describe_voice_img);
                                animDrawable = (AnimationDrawable) playImg.getDrawable();
                                animDrawable.start();
                                // A fresh player is needed because the previous one was released
                                // above.
                                mediaPlayer = new MediaPlayer();
                                soundFile = new File("/mnt/sdcard/Gooddoctor/sound_files", Md5Util.md5(file_url));
                                playFile(soundFile, mediaPlayer);
                                // When a clip finishes, the icon animation is restored to the
                                // static image, the player is released and playingFileId is
                                // cleared, so the next tap starts playback again.
                                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                    public void onCompletion(MediaPlayer arg0) {
                                        ImageView playImg = (ImageView) holder.getView(R.id.huli_release_describe_voice_img);
                                        animDrawable = (AnimationDrawable) playImg.getDrawable();
                                        animDrawable.stop();
                                        holder.setImageResource(R.id.huli_release_describe_voice_img, R.mipmap.video_3);
                                        mediaPlayer.release();
                                        playingFileId = "";
                                    }
                                });
                            }
                        }

                    }
                });
            }

            @Override
            public void notifyDataChanged(String tag, boolean isChecked) {

            }

            @Override
            public String getData() {
                return null;
            }
        };
        voiceListView.setAdapter(voiceAdapter);

        createNonceStr();
    }

    private ICallback<String> taskCallback = new ICallback<String>() {
        @Override
        public void onPreExecute(Object taskId) {
        }

        @Override
        public void onProgress(Object taskId, int progress, long done, long total, Object attachment) {
        }

        @Override
        public void onPostExecute(Object taskId, Code stateType, Exception e, String result) {
            // The task id is the FileUploadRequest that uploadVoice passed to execute.
            FileUploadRequest request = (FileUploadRequest) taskId;
            // A result from an upload whose item was deleted is dropped once a newer upload owns
            // pendingIndex.
            if (request != currentUpload && pendingIndex != -1) {
                return;
            }
            switch (stateType) {
                case SUCCESS:
                    // 7 is the type that uploadVoice puts on its RequestData.
                    switch (request.getParams().getType()) {
                        case 7:
                            if (pendingIndex != -1) {
                                // The server record replaces the placeholder item, and the local
                                // recording is copied into the sound cache under the new read URL
                                // so playback and duration lookup find it without downloading.
                                FileImage gsonBean = FileImage.getDetail(result);
                                voiceItems.set(pendingIndex, gsonBean);
                                SoundFiles.copyToSoundFiles(voiceFiles.get(pendingIndex), ApiUrls.buildSjtdReadUrl(gsonBean.getFile_id()));
                                createNonceStr();
                                pendingIndex = -1;
                                Log.v("list_img", voiceItems.toString());
                            }
                            // Runs even when no index was pending, so the next un-uploaded clip,
                            // or the pending finish, continues from here.
                            createTimestamp();
                            break;
                    }
                    break;

                case EXCEPTION:
                    // On failure the chain stops: the item keeps its empty file_id and is retried
                    // when a new recording or Done calls createTimestamp again.
                    loadingView.setVisibility(View.GONE);
                    ToastUtils.showShortText(appContext, e.getMessage());
                    switch (request.getParams().getType()) {
                        case 7:
                            pendingIndex = -1;
                            break;
                    }
                    break;
            }
        }
    };

    /**
     * Rebuilds voiceFiles from the cache paths of the clips passed in, so index i points at clip
     * i's cached file, and makes sure the recording folder exists.
     */
    private void initLoadingView() {
        voiceFiles.clear();
        for (int i = 0; i < voiceItems.size(); i++) {
            voiceFiles.add(new File("/mnt/sdcard/Gooddoctor/sound_files", Md5Util.md5(ApiUrls.buildSjtdReadUrl(voiceItems.get(i).getFile_id()))));
        }
        recordDir = new File("/mnt/sdcard/Gooddoctor/record_files");
        if (!recordDir.exists()) {
            recordDir.mkdirs();
        }
    }

    /**
     * Refreshes the list, shows the empty hint when there are no clips, and shows how many remain
     * out of three; for example, with one clip the count reads 2.
     */
    private void createNonceStr() {
        voiceAdapter.notifyDataSetChanged();
        if(voiceItems.size() == 0){
            voiceHintText.setVisibility(View.VISIBLE);
        }else{
            voiceHintText.setVisibility(View.GONE);
        }
        voiceCountText.setText("还可以录制" + (3 - voiceItems.size()) + "条语音");
    }

    /**
     * Uploads the lowest-index clip with an empty file_id and stops there. For items [uploaded,
     * empty, empty], pendingIndex becomes 1 and voiceFiles[1] is sent with item 1's audio_time;
     * its success callback then picks index 2.
     */
    private void createTimestamp() {
        for (int i = 0; i < voiceItems.size(); i++) {
            if (voiceItems.get(i).getFile_id().equals("")) {
                pendingIndex = i;
                uploadVoice(voiceFiles.get(i), voiceItems.get(i).getAudio_time());
                return;
            }
        }
        // 所有录音都已上传完毕
        if (submitPending) {
            finishWithResult();
        }
    }

    /**
     * Returns the trimmed text and the clip list, using describeType (1 or 2) as the result code.
     */
    private void finishWithResult() {
        Intent data = new Intent();
        data.putExtra("describe", describeEdit.getText().toString().trim());
        data.putExtra("list", (Serializable) voiceItems);
        setResult(describeType, data);
        finish();
    }

    /**
     * audio_time is the whole-second length stored when recording stopped.
     */
    private void uploadVoice(File file, int time) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("file_type", "2");
        params.put("file_name", file.getName());
        params.put("audio_time", time + "");
        RequestData data = new RequestData(params, 7, file);
        // currentUpload is replaced before execute so the callback can tell this request from
        // older ones.
        currentUpload = new FileUploadRequest(data, appContext);
        taskExecutor.execute(currentUpload, taskCallback);
    }

    /**
     * Tags come from the confirm dialog and permission flow: "back" carries the dialog's answer,
     * and "record" leads to the storage request whose "write" result enables voice mode.
     */
    @Override
    public void dispatch(Object... extras) {
        String tag = (String) extras[0];
        switch (tag) {
            case "back":
                boolean result = (boolean) extras[1];
                if (result) {
                    finish();
                }
                break;
            case "record":
                requestWriteStoragePermission();
                break;
            case "write":
                switchToVoiceMode();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_back:
                // The same confirm dialog is shown by the hardware back key in onKeyDown.
                activityPresenter.showCustomConfirmDialog("back",
                        "确定放弃填写吗？", "确定后将不保存您所填写的信息",
                        "放弃", "取消");
                break;
            case R.id.activity_btn:
                // If any recording is still not uploaded, the screen closes only after the upload
                // chain finishes, through createTimestamp. An upload in flight continues the chain.
                for (int i = 0; i < voiceItems.size(); i++) {
                    // Returning here keeps the screen open; a running upload continues the chain
                    // by itself, otherwise createTimestamp starts it.
                    if (voiceItems.get(i).getFile_id().equals("")) {
                        submitPending = true;
                        if (pendingIndex == -1) {
                            createTimestamp();
                        }
                        return;
                    }
                }
                // 所有录音都已上传完毕
                finishWithResult();
                break;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false at three clips lets further presses fall through, so no more recording
        // is possible.
        if (voiceItems.size() >= 3) {
            return false;
        }
        switch (v.getId()) {
            case R.id.huli_release_describe_record_ll:
                switch (event.getAction()) {
                    // The recorder does not start here; a background thread waits 100 ms and posts
                    // message 1 carrying this press's sequence number.
                    case MotionEvent.ACTION_DOWN:
                        recordHintText.setText("松开结束");
                        recordImage.setImageDrawable(volumeDrawable);
                        volumeDrawable.start();
                        recordStartTime = System.currentTimeMillis();
                        final int pressSeq = recordSeq;
                        pressThread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Thread.sleep(100L);
                                    Message msg = new Message();
                                    msg.what = 1;
                                    msg.arg1 = pressSeq;
                                    handler.sendMessage(msg);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        pressThread.start();
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        return true;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // Bumping the sequence cancels a start that has not run yet. For example,
                        // a press at sequence 0 released after 50 ms makes it 1, so the start
                        // message with arg1 0 is ignored.
                        recordSeq++;
                        recordHintText.setText("按住录音");
                        recordImage.setImageDrawable(null);
                        volumeDrawable.stop();

                        long userTime = System.currentTimeMillis() - recordStartTime;
                        // Presses under 2000 ms are discarded; a recorder started after the 100 ms
                        // delay is stopped and its file is not added.
                        if (userTime < 2000) {
                            if (System.currentTimeMillis() - lastToastTime > 1000) {
                                ToastUtils.showShortText(appContext, "录音时间太短");
                                lastToastTime = System.currentTimeMillis();
                            }
                            if (mp3Recorder != null) {
                                mp3Recorder.stop();
                                mp3Recorder = null;
                            }
                        } else {
                            mp3Recorder.stop();
                            mp3Recorder = null;
                            voiceFiles.add(recordFile);
                            FileImage item = new FileImage();
                            // The length is truncated to whole seconds, so 3700 ms is stored as 3.
                            item.setAudio_time((int) (userTime / 1000));
                            voiceItems.add(item);
                            // The new item has an empty file_id. Its upload starts here only when
                            // no other upload is in flight; otherwise that upload's success starts it.
                            if (pendingIndex == -1) {
                                createTimestamp();
                            }
                            createNonceStr();
                        }
                        break;
                }
                break;
        }
        return true;
    }

    /**
     * Message 1 starts recording, message 2 continues the upload chain, and message 3 waits five
     * seconds before sending message 2.
     */
    ActivityHandler handler = new ActivityHandler(this) {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    try {
                        // A recorder left from an earlier press is stopped first, so at most one
                        // recorder exists at a time.
                        if (mp3Recorder != null) {
                            mp3Recorder.stop();
                            mp3Recorder = null;
                        }
                        // Starts only if no release has happened since the press that posted this
                        // message.
                        if (msg.arg1 == recordSeq) {
                            // 开始录音
                            Log.v("mRecorder", "mRecorder.start()");
                            // The current time in milliseconds makes each recording's file name
                            // distinct within the recording folder.
                            recordFile = new File(recordDir, "voice" + System.currentTimeMillis() + ".mp3");
                            mp3Recorder = new MP3Recorder(recordFile);
                            mp3Recorder.start();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 2:
                    createTimestamp();
                    break;
                case 3:
                    // 开始发送延迟
                    delayThread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Thread.sleep(5000L);
                                handler.sendEmptyMessage(2);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    delayThread.run();
                    break;
            }
        }

    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event shows the discard dialog; repeats and other keys get the
        // default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            activityPresenter.showCustomConfirmDialog("back",
                    "确定放弃填写吗？", "确定后将不保存您所填写的信息",
                    "放弃", "取消");
        } else {
            return super.onKeyDown(keyCode, event);
        }

        return true;
    }

    @Override
    protected void onDestroy() {
        // Stops an active recording and frees the player so neither outlives the screen.
        if (mp3Recorder != null) {
            mp3Recorder.stop();
            mp3Recorder = null;
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }

    /**
     * Reached through dispatch after the permission requests; hides the text box and shows the
     * clip list and record area.
     */
    private void switchToVoiceMode() {
        describeType = 2;
        describeEdit.setVisibility(View.GONE);
        voiceLayout.setVisibility(View.VISIBLE);
        recordLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Prepares synchronously and starts playback; failures are only logged, and the caller
     * attaches the completion listener after this returns.
     */
    private void playFile(File fileToPlay, MediaPlayer mediaPlayer) {
        try {
            Log.d("PageBbsActivity", "now playing music ...and file is " + fileToPlay);
            mediaPlayer.setDataSource(fileToPlay.getAbsolutePath());
            mediaPlayer.prepare(); //准备
            mediaPlayer.start();
            Log.v("duration", "" + mediaPlayer.getDuration());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
