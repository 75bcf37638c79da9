/*
 * Lets a doctor fill in and send a report for an order: a text and a list of voice clips for each
 * of two sections (analysis and advice), plus up to three images. onCreate reads the Order extra
 * and seeds the lists from its Jiedu; the picker result adds local images, which initLoadingView
 * compresses and uploads one at a time through uploadCallback, each success chaining back to the
 * next. createTimestamp checks the input and then either calls createNonceStr at once or marks
 * pendingSubmit so the upload chain submits once every image has a file id. submitCallback
 * finishes the activity when the report request succeeds.
 */
package com.solnetra.gooddoctor.activity;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.adapter.BaseListAdapter;
import com.solnetra.gooddoctor.adapter.ViewHolder;
import com.solnetra.gooddoctor.base.ApiRequest;
import com.solnetra.gooddoctor.base.ApiUrls;
import com.solnetra.gooddoctor.base.BaseActivity;
import com.solnetra.gooddoctor.base.BaseFragment;
import com.solnetra.gooddoctor.base.FileUploadRequest;
import com.solnetra.gooddoctor.base.RequestData;
import com.solnetra.gooddoctor.fragment.JieduDetailFragment;
import com.solnetra.gooddoctor.model.FileImage;
import com.solnetra.gooddoctor.model.Jiedu;
import com.solnetra.gooddoctor.model.Order;
import com.solnetra.gooddoctor.util.CommonUtils;
import com.solnetra.gooddoctor.util.Md5Util;
import com.solnetra.gooddoctor.util.SoundFiles;
import com.solnetra.gooddoctor.util.ToastUtils;
import com.solnetra.gooddoctor.view.multiimage.ImagePicker;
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

import me.shaohui.advancedluban.Luban;
import me.shaohui.advancedluban.OnMultiCompressListener;

/**
 * Acts as its own click listener for the header button, both section rows and the bottom button,
 * and receives the "storage" event through dispatch from the base class.
 */
public class JieduActivity extends BaseActivity implements View.OnClickListener, BaseFragment.OnFragmentInteractionListener {

    /**
     * Runs both the image uploads (type 8, reported to uploadCallback) and the report request
     * (type 55, reported to submitCallback).
     */
    private TaskHelper<Object> taskManager;
    private TextView titleText;
    private TextView rightButton;

    private android.support.v4.app.FragmentManager fragmentManager;
    private android.support.v4.app.FragmentTransaction fragmentTransaction;
    private JieduDetailFragment detailFragment;

    private Order order;
    private Jiedu jiedu;

    private TextView numberText;
    private LinearLayout analysisLayout;
    private TextView analysisText;
    private com.solnetra.gooddoctor.view.MyMesureListView analysisVoiceList;
    private LinearLayout suggestLayout;
    private TextView suggestText;
    private com.solnetra.gooddoctor.view.MyMesureListView suggestVoiceList;
    private com.solnetra.gooddoctor.view.MyMesureGridView analysisImageGrid;
    private Button submitButton;
    private BaseListAdapter imageAdapter;
    /**
     * imagePaths, imageList and imageFiles are kept index-aligned per image; imagePaths may also
     * hold one trailing "" entry that the grid draws as the add button while fewer than three
     * images exist.
     */
    private List<String> imagePaths = new ArrayList<>();
    private List<FileImage> imageList = new ArrayList<>();
    private List<File> imageFiles = new ArrayList<>();
    private BaseListAdapter analysisVoiceAdapter;
    private BaseListAdapter suggestVoiceAdapter;
    /**
     * Index in imageList of the image being compressed or uploaded, or -1 when no upload is
     * running; it both guards against starting a second upload and tells uploadCallback where to
     * store the returned file.
     */
    private int pendingImageIndex = -1;
    /**
     * The upload request last started, compared by reference in uploadCallback to recognise
     * results from an upload that a delete has abandoned.
     */
    private FileUploadRequest currentUpload;
    /**
     * Set when a submit is requested while images still lack file ids; initLoadingView clears it
     * and submits once the last pending image is uploaded.
     */
    private boolean pendingSubmit = false;

    private List<FileImage> analysisVoices = new ArrayList<>();
    private List<FileImage> suggestVoices = new ArrayList<>();
    /**
     * Holds the read URL of the clip currently playing, not its file id, so a second tap on the
     * same row can be recognised and treated as stop.
     */
    private String playingFileId = "";
    /**
     * Passed to the description editor and overwritten with whatever positive result code that
     * editor returns.
     */
    private int reportType = 1;
    /**
     * Set while the report request runs; onClick ignores every click while it is true, and it is
     * cleared only when that request fails.
     */
    private boolean busy = false;
    private MediaPlayer mediaPlayer;      //定义播放器
    private ImageView playingImage;
    private AnimationDrawable animationDrawable;
    /**
     * Sent as the "type" parameter of the report: "1" from the header button and "2" from the
     * bottom button.
     */
    private String reportTypeCode = "1";

    /**
     * Requires an Order under the "order" extra; its Jiedu may be null for an order without an
     * earlier report, and initPresenters handles both cases.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jiedu);
        order = (Order) getIntent().getSerializableExtra("order");
        jiedu = order.getJcjd();
        taskManager = new TaskHelper<>();

        fragmentManager = getSupportFragmentManager();
        // The transaction is opened here but committed in initPresenters after the detail fragment
        // is added, so initPresenters must run exactly once after this line.
        fragmentTransaction = fragmentManager.beginTransaction();
        initPresenters();
    }

    /**
     * Binds the views, adds the order detail fragment, fills the text and the three lists from any
     * earlier report, and builds the three adapters whose click handlers mutate the shared lists.
     */
    private void initPresenters() {
        titleText = (TextView) findViewById(R.id.activity_title);
        titleText.setText("订单受理");
        rightButton = (TextView) findViewById(R.id.activity_btn);
        rightButton.setText("保存");

        numberText = (TextView) findViewById(R.id.jiedu_no);
        analysisLayout = (LinearLayout) findViewById(R.id.jiedu_analysis_ll);
        analysisText = (TextView) findViewById(R.id.jiedu_analysis);
        analysisVoiceList = (com.solnetra.gooddoctor.view.MyMesureListView) findViewById(R.id.jiedu_analysis_voice);
        suggestLayout = (LinearLayout) findViewById(R.id.jiedu_suggest_ll);
        suggestText = (TextView) findViewById(R.id.jiedu_suggest);
        suggestVoiceList = (com.solnetra.gooddoctor.view.MyMesureListView) findViewById(R.id.jiedu_suggest_voice);
        analysisImageGrid = (com.solnetra.gooddoctor.view.MyMesureGridView) findViewById(R.id.jiedu_analysis_img);
        submitButton = (Button) findViewById(R.id.jiedu_btn);

        detailFragment = JieduDetailFragment.newInstance(order);
        fragmentTransaction.add(R.id.jiedu_include, detailFragment);
        fragmentTransaction.commit();
        rightButton.setOnClickListener(this);
        analysisLayout.setOnClickListener(this);
        suggestLayout.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        numberText.setText("订单号：" + order.getOrder_no());

        // The lists are cleared before reseeding so each server entry appears only once in them.
        if (jiedu != null) {
            analysisText.setText(jiedu.getResult());
            suggestText.setText(jiedu.getAdvice());
            if (imageList != null)
                imageList.clear();
            if (imagePaths != null)
                imagePaths.clear();
            if (imageFiles != null)
                imageFiles.clear();
            if (analysisVoices != null)
                analysisVoices.clear();
            if (suggestVoices != null)
                suggestVoices.clear();
            // Empty pieces are skipped, so "" or "a,,b" do not create blank images. For "id1,id2"
            // this gives two FileImage entries, imagePaths ["", ""] and imageFiles [null, null];
            // server images have no local file, which is why their path is "".
            String[] images = jiedu.getImg().split(",");
            for (int i = 0; i < images.length; i++) {
                if (!images[i].equals("")) {
                    imageList.add(new FileImage(images[i]));
                    imagePaths.add("");
                    imageFiles.add(null);
                }
            }
            // Adds the add-button entry unless three images already fill the grid; with the two
            // images above imagePaths becomes ["", "", ""].
            if (imagePaths.size() < 3)
                imagePaths.add("");
            // Voice ids from earlier reports become FileImage entries the same way, with empty
            // pieces dropped.
            String[] oldAnalysisVoices = jiedu.getVoice_res().split(",");
            for (int i = 0; i < oldAnalysisVoices.length; i++) {
                if (!oldAnalysisVoices[i].equals("")) {
                    analysisVoices.add(new FileImage(oldAnalysisVoices[i]));
                }
            }
            String[] oldSuggestVoices = jiedu.getVoice().split(",");
            for (int i = 0; i < oldSuggestVoices.length; i++) {
                if (!oldSuggestVoices[i].equals("")) {
                    suggestVoices.add(new FileImage(oldSuggestVoices[i]));
                }
            }
        } else {
            // With no earlier report the grid starts with only the add-button entry.
            imagePaths.add("");
        }
        // Each grid cell is chosen by its path and position: a "" entry is the add button when it
        // is last and fewer than three images exist, otherwise a server image loaded by its file
        // id; a non-empty path is a local image shown from its compressed copy in imageFiles.
        imageAdapter = new BaseListAdapter(this, R.layout.item_img_add3, imagePaths) {

            @Override
            public void convert(final ViewHolder holder, Object item) {
                String imagePath = (String) item;
                if (imagePath.equals("")) {
                    if (holder.getPosition() == imagePaths.size() - 1 && imageList.size() < 3) {
                        holder.setImageResource(R.id.img_add_item, R.mipmap.icon_img_add210);
                        holder.setVisible(R.id.img_add_del, false);
                    } else {
                        // Reached for server images, whose imagePaths entry is "" but whose
                        // position is not the trailing add entry.
                        holder.setImageUrl(R.id.img_add_item, ApiUrls.buildImageUrl(imageList.get(holder.getPosition()).getFile_id()), 90, 90);
                        holder.setVisible(R.id.img_add_del, true);
                    }
                } else {
                    // Shows the small compressed copy made after picking, not the original path
                    // stored in imagePaths.
                    if (imageFiles.size() > holder.getPosition()) {
                        holder.setImageUrl(R.id.img_add_item, "file://" + imageFiles.get(holder.getPosition()).getPath(), 90, 90);
                    }
                    holder.setVisible(R.id.img_add_del, true);
                }

                // Removes an image at the same index from all three lists so they stay aligned.
                holder.setOnClickListener(R.id.img_add_del, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The add-button cell is never backed by an imageFiles entry, so this
                        // check keeps its delete icon from removing anything.
                        if (imageFiles.size() > holder.getPosition()) {
                            // When three images fill the grid there is no add entry; appending one
                            // first means the grid shows the add button again after the removal.
                            // Example: paths of size 3 with three images become size 4, then size
                            // 3 again with two images and the add entry last.
                            if (imagePaths.size() == imageList.size()) {
                                imagePaths.add("");
                            }
                            imagePaths.remove(holder.getPosition());
                            imageList.remove(holder.getPosition());
                            imageFiles.remove(holder.getPosition());
                            // Clearing both fields abandons any running upload. A late success
                            // from it then fails the reference check's second condition, stores
                            // nothing because the index is -1, and only calls initLoadingView to
                            // look for the next image without an id.
                            pendingImageIndex = -1;
                            currentUpload = null;
                            imageAdapter.notifyDataSetChanged();
                        }
                    }
                });
            }

            @Override
            public void notifyDataChanged(Object item, boolean selected) {

            }

            @Override
            public Object getData() {
                return null;
            }
        };
        analysisImageGrid.setAdapter(imageAdapter);
        // Position i equals imageList.size() only on the trailing add entry, because every image
        // sits before it.
        analysisImageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The add-button entry starts the storage permission step; dispatch then
                // opens the picker on the "storage" event.
                if (i == imageList.size()) {
                    requestStoragePermission();
                }
            }
        });

        // Lists the analysis voice clips; a row with an empty file id shows a progress indicator,
        // and a row with an id shows the clip length and plays it on tap.
        analysisVoiceAdapter = new BaseListAdapter(this, R.layout.item_huli_release_voice, analysisVoices) {

            @Override
            public void convert(final ViewHolder holder, Object item) {
                final FileImage fileImage = (FileImage) item;
                holder.setText(R.id.huli_release_describe_voice_text, "语音" + (holder.getPosition() + 1));
                // An empty file id marks a clip without a server id yet; it gets no duration and
                // its tap does nothing.
                if (fileImage.getFile_id().equals("")) {
                    holder.setVisible(R.id.huli_release_describe_voice_progress, true);
                } else {
                    holder.setVisible(R.id.huli_release_describe_voice_progress, false);
                    String soundUrl = null;
                    try {
                        soundUrl = ApiUrls.buildSjtdReadUrl(fileImage.getFile_id());
                        // Only clips already cached on the device are measured; the cached file is
                        // named by the MD5 of the read URL in a fixed folder.
                        if (SoundFiles.soundFileExists(soundUrl)) {
                            File sound = new File("/mnt/sdcard/Gooddoctor/sound_files", Md5Util.md5(soundUrl));
                            // A separate player is prepared only to read the duration in
                            // milliseconds for the time label; the finally block releases it even
                            // if preparing fails.
                            MediaPlayer durationPlayer = new MediaPlayer();
                            try {
                                durationPlayer.setDataSource(sound.getAbsolutePath());
                                durationPlayer.prepare();
                                int time = durationPlayer.getDuration();
                                holder.setText(R.id.huli_release_describe_voice_time, CommonUtils.formatElapsedMinuteSecond(time));
                            } finally {
                                durationPlayer.release();
                            }
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (IllegalStateException e1) {
                        e1.printStackTrace();
                    }
                }

                // Deletion only touches the local list; the id disappears from the report because
                // createNonceStr joins whatever the list holds at submit time.
                holder.setOnClickListener(R.id.huli_release_describe_voice_del, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        analysisVoices.remove(holder.getPosition());
                        analysisVoiceAdapter.notifyDataSetChanged();
                    }
                });
                // Tapping a row first stops any clip that is playing and resets its icon, then
                // either treats the tap as stop when it is the same clip or starts playback of the
                // new one.
                holder.setOnClickListener(R.id.huli_release_describe_voice_ll, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!fileImage.getFile_id().equals("")) {
                            String soundUrl = ApiUrls.buildSjtdReadUrl(fileImage.getFile_id());
                            try {
                                if (mediaPlayer != null) {  //判断如果已经开始播放了 就停止播放
                                    mediaPlayer.stop();
                                    mediaPlayer.release();
                                }

                            } catch (IllegalStateException e) {
                                e.printStackTrace();
                            }
                            try {
                                // The previous row's icon is an AnimationDrawable only while
                                // playing; the catch covers a cast failure when it already shows
                                // the still image.
                                if (playingImage != null) {
                                    animationDrawable = (AnimationDrawable) playingImage.getDrawable();
                                    animationDrawable.stop();
                                    playingImage.setImageResource(R.mipmap.video_3);
                                    // A second tap on the playing clip ends here, so the row only
                                    // stops and playback is not restarted.
                                    if (soundUrl.equals(playingFileId)) {
                                        playingFileId = "";
                                        return;
                                    }

                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Playback needs the cached file; an uncached clip leaves the row idle
                            // after the stop above.
                            if (SoundFiles.soundFileExists(soundUrl)) {
                                playingFileId = soundUrl;
                                holder.setImageDrawable(R.id.huli_release_describe_voice_img, getResources().getDrawable(R.drawable.animation_voice));
                                ImageView img = (ImageView) holder.getView(R.id.huli_release_describe_voice_img);
                                playingImage = (ImageView) holder.getView(R.id.huli_release_describe_voice_img);
                                animationDrawable = (AnimationDrawable) img.getDrawable();
                                animationDrawable.start();
                                // A fresh player is made per tap because the previous one was
                                // released above.
                                mediaPlayer = new MediaPlayer();
                                playVoice(new File("/mnt/sdcard/Gooddoctor/sound_files", Md5Util.md5(soundUrl)), mediaPlayer);
                                // On completion the row returns to the still icon and the player
                                // is released, but playingFileId is left as it was.
                                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                                    @Override
                                    public void onCompletion(MediaPlayer arg0) {
                                        ImageView img = (ImageView) holder.getView(R.id.huli_release_describe_voice_img);
                                        animationDrawable = (AnimationDrawable) img.getDrawable();
                                        animationDrawable.stop();
                                        holder.setImageResource(R.id.huli_release_describe_voice_img, R.mipmap.video_3);
                                        mediaPlayer.release();
                                    }
                                });
                            }
                        }
                    }
                });
            }

            @Override
            public void notifyDataChanged(Object item, boolean selected) {

            }

            @Override
            public Object getData() {
                return null;
            }
        };
        analysisVoiceList.setAdapter(analysisVoiceAdapter);

        // Same row behaviour as the analysis list, applied to suggestVoices and
        // suggestVoiceAdapter.
        suggestVoiceAdapter = new BaseListAdapter(this, R.layout.item_huli_release_voice, suggestVoices) {

            @Override
            public void convert(final ViewHolder holder, Object item) {
                final FileImage fileImage = (FileImage) item;
                holder.setText(R.id.huli_release_describe_voice_text, "语音" + (holder.getPosition() + 1));
                if (fileImage.getFile_id().equals("")) {
                    holder.setVisible(R.id.huli_release_describe_voice_progress, true);
                } else {
                    holder.setVisible(R.id.huli_release_describe_voice_progress, false);
                    String soundUrl = null;
                    try {
                        soundUrl = ApiUrls.buildSjtdReadUrl(fileImage.getFile_id());
                        if (SoundFiles.soundFileExists(soundUrl)) {
                            File sound = new File("/mnt/sdcard/Gooddoctor/sound_files", Md5Util.md5(soundUrl));
                            MediaPlayer durationPlayer = new MediaPlayer();
                            try {
                                durationPlayer.setDataSource(sound.getAbsolutePath());
                                durationPlayer.prepare();
                                int time = durationPlayer.getDuration();
                                holder.setText(R.id.huli_release_describe_voice_time, CommonUtils.formatElapsedMinuteSecond(time));
                            } finally {
                                durationPlayer.release();
                            }
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (IllegalStateException e1) {
                        e1.printStackTrace();
                    }
                }

                holder.setOnClickListener(R.id.huli_release_describe_voice_del, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        suggestVoices.remove(holder.getPosition());
                        suggestVoiceAdapter.notifyDataSetChanged();
                    }
                });
                holder.setOnClickListener(R.id.huli_release_describe_voice_ll, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!fileImage.getFile_id().equals("")) {
                            String soundUrl = ApiUrls.buildSjtdReadUrl(fileImage.getFile_id());
                            try {
                                if (mediaPlayer != null) {  //判断如果已经开始播放了 就停止播放
                                    mediaPlayer.stop();
                                    mediaPlayer.release();
                                }

                            } catch (IllegalStateException e) {
                                e.printStackTrace();
                            }
                            try {
                                if (playingImage != null) {
                                    animationDrawable = (AnimationDrawable) playingImage.getDrawable();
                                    animationDrawable.stop();
                                    playingImage.setImageResource(R.mipmap.video_3);
                                    if (soundUrl.equals(playingFileId)) {
                                        playingFileId = "";
                                        return;
                                    }

                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (SoundFiles.soundFileExists(soundUrl)) {
                                playingFileId = soundUrl;
                                holder.setImageDrawable(R.id.huli_release_describe_voice_img, getResources().getDrawable(R.drawable.animation_voice));
                                ImageView img = (ImageView) holder.getView(R.id.huli_release_describe_voice_img);
                                playingImage = (ImageView) holder.getView(R.id.huli_release_describe_voice_img);
                                animationDrawable = (AnimationDrawable) img.getDrawable();
                                animationDrawable.start();
                                mediaPlayer = new MediaPlayer();
                                playVoice(new File("/mnt/sdcard/Gooddoctor/sound_files", Md5Util.md5(soundUrl)), mediaPlayer);
                                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                                    @Override
                                    public void onCompletion(MediaPlayer arg0) {
                                        ImageView img = (ImageView) holder.getView(R.id.huli_release_describe_voice_img);
                                        animationDrawable = (AnimationDrawable) img.getDrawable();
                                        animationDrawable.stop();
                                        holder.setImageResource(R.id.huli_release_describe_voice_img, R.mipmap.video_3);
                                        mediaPlayer.release();
                                    }
                                });
                            }
                        }
                    }
                });
            }

            @Override
            public void notifyDataChanged(Object item, boolean selected) {

            }

            @Override
            public Object getData() {
                return null;
            }
        };
        suggestVoiceList.setAdapter(suggestVoiceAdapter);
    }

    /**
     * Finds the first image whose file id is empty, compresses its original file and uploads the
     * result, then returns so only one upload runs at a time; uploadCallback calls back here for
     * the next one. When no image lacks an id, a waiting submit is sent.
     */
    private void initLoadingView() {
        for (int i = 0; i < imageList.size(); i++) {
            if (imageList.get(i).getFile_id().equals("")) {
                Log.v("img", imagePaths.get(i).toString());
                pendingImageIndex = i;
                // The original picked file is compressed again with larger limits for upload; the
                // small copy made after picking is kept only for the grid.
                Luban.compress(appContext, new File(imagePaths.get(i)))
                        .setMaxSize(500)
                        .setMaxHeight(1920)
                        .setMaxWidth(1080)
                        .putGear(4)
                        .launch(new me.shaohui.advancedluban.OnCompressListener() {
                            @Override
                            public void onSuccess(File file) {
                                // Compression finished; the upload result is matched back to
                                // pendingImageIndex in uploadCallback.
                                uploadImage(file);
                            }

                            // Clearing the index allows the next add or submit to start the loop
                            // again.
                            @Override
                            public void onError(Throwable throwable) {
                                ToastUtils.showShortText(appContext, "压缩失败");
                                pendingImageIndex = -1;
                                loadingView.setVisibility(View.GONE);
                            }

                            @Override
                            public void onStart() {

                            }
                        });
                // Stops after starting one image so later ones wait for uploadCallback to come
                // back here.
                return;
            }
        }
        // Reached only when every image has a file id, either at once or after the last upload.
        if (pendingSubmit) {
            pendingSubmit = false;
            createNonceStr();
        }
    }

    /**
     * Sends one image as request type 8 with file_type "1" and its file name, and records the
     * request in currentUpload before starting it so uploadCallback can compare against it.
     */
    private void uploadImage(File imageFile) {
        Map<String, String> params = new HashMap<>();
        params.put("file_type", "1");
        params.put("file_name", imageFile.getName());
        // The type 8 given here is the value both switches in uploadCallback match on.
        RequestData requestData = new RequestData(params, 8, imageFile);
        currentUpload = new FileUploadRequest(requestData, appContext);
        taskManager.execute(currentUpload, uploadCallback);
    }

    /**
     * Builds the report parameters from the current texts and lists and posts them as request type
     * 55. Each list is joined with commas and no trailing comma: ids "a" and "b" give "a,b", one
     * id gives "a", and an empty list gives "".
     */
    private void createNonceStr() {
        Map<String, String> params = new HashMap<>();
        params.put("service_id", order.getId());
        params.put("doc_id", order.getDoc_id());
        params.put("result", analysisText.getText().toString().trim());
        params.put("advice", suggestText.getText().toString().trim());
        // The same join is repeated for analysis voices, advice voices and images; the server
        // reads them by the keys voice_res, voice and img.
        StringBuilder voiceRes = new StringBuilder();
        for (int i = 0; i < analysisVoices.size(); i++) {
            if (i < analysisVoices.size() - 1)
                voiceRes.append(analysisVoices.get(i).getFile_id() + ",");
            else
                voiceRes.append(analysisVoices.get(i).getFile_id());
        }
        params.put("voice_res", voiceRes.toString());
        StringBuilder voice = new StringBuilder();
        for (int i = 0; i < suggestVoices.size(); i++) {
            if (i < suggestVoices.size() - 1)
                voice.append(suggestVoices.get(i).getFile_id() + ",");
            else
                voice.append(suggestVoices.get(i).getFile_id());
        }
        params.put("voice", voice.toString());
        StringBuilder imgs = new StringBuilder();
        for (int i = 0; i < imageList.size(); i++) {
            if (i < imageList.size() - 1)
                imgs.append(imageList.get(i).getFile_id() + ",");
            else
                imgs.append(imageList.get(i).getFile_id());
        }
        // Every image id is expected to be set by now, since createTimestamp and initLoadingView
        // call this only when no image has an empty file id.
        params.put("img", imgs.toString());
        params.put("type", reportTypeCode);
        // Type 55 is what submitCallback switches on to set busy and to finish after success.
        RequestData requestData = new RequestData("Udocinfo/addReport", params, 55, 1);
        taskManager.execute(new ApiRequest(requestData, appContext), submitCallback);

    }

    /**
     * Checks both sections and starts the submit. Each section needs either non-blank text or at
     * least one voice clip, otherwise a toast is shown and that section's editor opens. Images
     * still without a file id defer the submit to the upload chain.
     */
    private void createTimestamp() {
        if (analysisText.getText().toString().trim().equals("") && analysisVoices.size() == 0) {
            ToastUtils.showShortText(appContext, "请写下你对用户诊断结果的分析或录制语音");
            openAnalysisDescribe();
            return;
        }
        if (suggestText.getText().toString().trim().equals("") && suggestVoices.size() == 0) {
            ToastUtils.showShortText(appContext, "请写下你对用户的建议或录制语音");
            openAdviceDescribe();
            return;
        }
        // Stays visible through the uploads and the report request; callbacks hide it on failure.
        loadingView.setVisibility(View.VISIBLE);
        for (int i = 0; i < imageList.size(); i++) {
            if (imageList.get(i).getFile_id().equals("")) {
                Log.v("img1", imagePaths.get(i).toString());
                // Starts the upload loop only when none is running; a running loop will see
                // pendingSubmit when it finishes.
                pendingSubmit = true;
                if (pendingImageIndex == -1)
                    initLoadingView();
                return;

            }
        }
        createNonceStr();
    }


    /**
     * Opens the shared description editor for the analysis section with request code 2, passing
     * the current text and voice list so they can be edited and returned.
     */
    private void openAnalysisDescribe() {
        Intent intent = new Intent(this, HuliReleaseDescribeActivity.class);
        intent.putExtra("type", reportType);
        intent.putExtra("title", "结果分析");
        intent.putExtra("describe", analysisText.getText().toString().trim());
        // The cast to Serializable relies on analysisVoices being an ArrayList.
        intent.putExtra("list", (Serializable) analysisVoices);
        intent.putExtra("tips", "结果分析");
        startActivityForResult(intent, 2);
    }

    /**
     * Same editor for the advice section, with request code 3 and the advice text and voices.
     */
    private void openAdviceDescribe() {
        Intent intent = new Intent(this, HuliReleaseDescribeActivity.class);
        intent.putExtra("type", reportType);
        intent.putExtra("title", "医生建议");
        intent.putExtra("describe", suggestText.getText().toString().trim());
        intent.putExtra("list", (Serializable) suggestVoices);
        intent.putExtra("tips", "医生建议");
        startActivityForResult(intent, 3);
    }

    /**
     * Codes 2 and 3 are the editor results, and 9 is the image picker.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 2:
                // Any positive result code counts as a saved edit and is also kept as reportType;
                // the returned text and voice list replace the current ones entirely.
                if (resultCode > 0) {
                    reportType = resultCode;
                    analysisText.setText(data.getStringExtra("describe"));
                    analysisVoices.clear();
                    List<FileImage> list = (List<FileImage>) data.getSerializableExtra("list");
                    analysisVoices.addAll(list);
                    analysisVoiceAdapter.notifyDataSetChanged();
                }
                break;
            case 3:
                if (resultCode > 0) {
                    reportType = resultCode;
                    suggestText.setText(data.getStringExtra("describe"));
                    suggestVoices.clear();
                    List<FileImage> list = (List<FileImage>) data.getSerializableExtra("list");
                    suggestVoices.addAll(list);
                    suggestVoiceAdapter.notifyDataSetChanged();
                }
                break;
            // Picked images are first compressed into small copies for the grid, then added to the
            // three lists before the upload loop starts.
            case 9:
                if (resultCode == RESULT_OK) {
                    //添加图片返回
                    final List<String> selectedPaths = data.getStringArrayListExtra("select_result");
                    List<File> fileList = new ArrayList<>();
                    // The paths of the chosen files; openImagePicker limits how many can come
                    // back.
                    for (int i = 0; i < selectedPaths.size(); i++) {
                        fileList.add(new File(selectedPaths.get(i)));
                    }
                    // An empty selection starts no compression and leaves the lists unchanged.
                    if (fileList.size() > 0)
                        Luban.compress(appContext, fileList)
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
                                        // The compressed copies are appended in order, one per
                                        // picked path, keeping imageFiles aligned with the entries
                                        // added below.
                                        imageFiles.addAll(fileList);
                                        for (int i = 0; i < selectedPaths.size(); i++) {
                                            // Inserting at size - 1 places each new path just
                                            // before the trailing add entry; each image also gets
                                            // a FileImage with no id, which marks it for upload.
                                            imagePaths.add(imagePaths.size() - 1, selectedPaths.get(i));
                                            imageList.add(new FileImage());
                                        }
                                        // Size 4 means three images plus the add entry, so the add
                                        // entry is dropped. Example: ["x", ""] plus two picks
                                        // becomes ["x", "a", "b", ""] and then ["x", "a", "b"].
                                        if (imagePaths.size() == 4) {
                                            imagePaths.remove(imagePaths.size() - 1);
                                        }
                                        imageAdapter.notifyDataSetChanged();
                                        // Starts uploading the new images unless an upload is
                                        // already running.
                                        if (pendingImageIndex == -1)
                                            initLoadingView();
                                        loadingView.setVisibility(View.GONE);
                                    }

                                    @Override
                                    public void onError(Throwable throwable) {
                                        ToastUtils.showShortText(appContext, "压缩失败");
                                        loadingView.setVisibility(View.GONE);
                                    }
                                });

                }
                break;
        }
    }

    /**
     * Handles the report request: type 55 locks the screen while it runs, success returns result 1
     * and closes the activity, and failure unlocks it and shows the error.
     */
    private ICallback<String> submitCallback = new ICallback<String>() {
        @Override
        public void onPreExecute(Object key) {
            ApiRequest request = (ApiRequest) key;
            // Only the report request is sent with this callback, so type 55 is the only case.
            switch (request.getParams().getType()) {
                case 55:
                    busy = true;
                    loadingView.setVisibility(View.VISIBLE);
                    break;
            }
        }

        @Override
        public void onPostExecute(Object key, Code state, Exception e, String result) {
            ApiRequest request = (ApiRequest) key;
            switch (state) {
                case SUCCESS:
                    switch (request.getParams().getType()) {
                        case 55:
                            ToastUtils.showShortText(appContext, "提交成功");
                            // The result code 1 reports a successful submission to the activity
                            // that started this one.
                            setResult(1);
                            finish();
                            break;
                    }
                    break;
                // Clearing busy lets the user change the report and send it again.
                case EXCEPTION:
                    busy = false;
                    loadingView.setVisibility(View.GONE);
                    ToastUtils.showShortText(appContext, e.getMessage());
                    break;
            }
        }

        @Override
        public void onProgress(Object key, int percent, long fileSize, long speed, Object tag) {

        }
    };

    /**
     * Handles image uploads: success stores the server FileImage at pendingImageIndex and
     * continues the loop, and failure stops the loop and shows the error.
     */
    private ICallback<String> uploadCallback = new ICallback<String>() {
        @Override
        public void onPreExecute(Object key) {

        }

        @Override
        public void onPostExecute(Object key, Code state, Exception e, String result) {
            FileUploadRequest request = (FileUploadRequest) key;
            // A result from an upload whose image was deleted is dropped once a newer upload owns
            // pendingImageIndex.
            if (request != currentUpload && pendingImageIndex != -1) {
                return;
            }
            switch (state) {
                case SUCCESS:
                    // FileImage.getDetail parses the response into the entry that holds the new
                    // file id, replacing the placeholder at that index.
                    switch (request.getParams().getType()) {
                        case 8:
                            if (pendingImageIndex != -1) {
                                imageList.set(pendingImageIndex, FileImage.getDetail(result));
                                pendingImageIndex = -1;
                                Log.v("list_img", imageList.toString());
                            }
                            // Called even when no index was pending, so the loop moves on to the
                            // next image or to a waiting submit.
                            initLoadingView();
                            break;
                    }
                    break;
                // The failed image keeps its empty file id, so a later add or submit starts its
                // upload again.
                case EXCEPTION:
                    loadingView.setVisibility(View.GONE);
                    ToastUtils.showShortText(appContext, e.getMessage());
                    switch (request.getParams().getType()) {
                        case 8:
                            pendingImageIndex = -1;
                            break;
                    }
                    break;
            }
        }

        @Override
        public void onProgress(Object key, int percent, long fileSize, long speed, Object tag) {

        }
    };

    @Override
    public void onFragmentInteraction(Object... args) {

    }

    /**
     * Receives events from the base activity; objects[0] must be the event name as a String, and
     * "storage" follows the permission request started from the add cell.
     */
    @Override
    public void dispatch(Object... objects) {
        String eventName = (String) objects[0];
        switch (eventName) {
            case "storage":
                openImagePicker();
                break;
        }
    }

    /**
     * Ignores all clicks while the report request runs.
     */
    @Override
    public void onClick(View v) {
        if (busy) {
            return;
        }
        switch (v.getId()) {
            case R.id.activity_btn:
                // Both report buttons take the same path through createTimestamp; they differ only
                // in the type value sent with the report.
                reportTypeCode = "1";
                createTimestamp();
                break;
            case R.id.jiedu_analysis_ll:
                openAnalysisDescribe();
                break;
            case R.id.jiedu_suggest_ll:
                openAdviceDescribe();
                break;
            case R.id.jiedu_btn:
                reportTypeCode = "2";
                createTimestamp();
                break;
        }
    }

    /**
     * Asks the picker for 4 - imagePaths.size() images: one image gives paths of size 2 and a
     * limit of 2, and no image gives a limit of 3.
     */
    private void openImagePicker() {
        // at most three images in total; the list keeps one extra entry for the add button
        ImagePicker.create()
                .showCamera(true)
                .count(4 - imagePaths.size())
                .start(JieduActivity.this, 9);
    }

    /**
     * Releases the playback player so it does not outlive the activity.
     */
    @Override
    protected void onDestroy() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }

    /**
     * 播放语音信息
     */
    private void playVoice(File file, MediaPlayer mp) {
        //播放音频
        try {
            // Prepares synchronously on the calling thread, then starts playback; any failure is
            // only logged.
            Log.d("HuliActivity", "now playing music ...and file is " + file);
            mp.setDataSource(file.getAbsolutePath());
            mp.prepare();
            mp.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
