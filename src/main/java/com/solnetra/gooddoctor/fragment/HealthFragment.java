/*
 * Shows a pull-to-refresh list of articles loaded page by page from the Pusharticle/getList
 * endpoint. Each row is either a voice item with a playable clip or a text item with an optional
 * image. initData hands a PagedRequest as data source and the list adapter to an MVCUltraHelper
 * bound to the pull layout, and the helper passes each response string to the adapter's
 * notifyDataChanged, which parses it and appends rows. Playback is shared across rows through the
 * mediaPlayer, voiceImage and lastVoiceUrl fields, so starting one clip stops the previous one and
 * tapping the playing clip again stops it.
 */
package com.solnetra.gooddoctor.fragment;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.activity.ArticleActivity;
import com.solnetra.gooddoctor.adapter.BaseListAdapter;
import com.solnetra.gooddoctor.adapter.ViewHolder;
import com.solnetra.gooddoctor.base.BaseFragment;
import com.solnetra.gooddoctor.base.PagedRequest;
import com.solnetra.gooddoctor.base.RequestData;
import com.solnetra.gooddoctor.model.Article;
import com.solnetra.gooddoctor.model.ArticleAll;
import com.solnetra.gooddoctor.util.CommonUtils;
import com.solnetra.gooddoctor.util.Md5Util;
import com.solnetra.gooddoctor.util.SoundFiles;
import com.shizhefei.mvc.MVCHelper;
import com.shizhefei.mvc.MVCUltraHelper;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.header.MaterialHeader;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HealthFragment extends BaseFragment {

    private View rootView;
    private PtrClassicFrameLayout ptrLayout;
    private ListView listView;
    private BaseListAdapter adapter;
    private PagedRequest pager;
    /**
     * Backing list rendered by the adapter and read by the item click handler, so list positions
     * index straight into it.
     */
    private List<Article> articles = new ArrayList<>();
    private ArticleAll articleAll;
    private MVCHelper<String> loader;
    private AnimationDrawable animationDrawable;
    /**
     * One player field for the whole list; each new clip replaces it with a fresh instance, so
     * only the most recent clip's player is reachable here.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Icon of the row whose clip was started last; kept so its animation can be stopped when
     * another clip starts or the fragment stops.
     */
    private ImageView voiceImage;
    /**
     * URL of the clip now playing, empty when none; a second tap on the same URL compares against
     * it and acts as stop instead of restart.
     */
    private String lastVoiceUrl="";
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView=inflater.inflate(R.layout.fragment_health,container,false);
        // initViews must run before initData, because initData passes ptrLayout and adapter to the
        // loader and those are created in initViews.
        initViews();
        initData();
        return rootView;
    }

    private void initViews() {
        ptrLayout= (PtrClassicFrameLayout) rootView.findViewById(R.id.health_list_ptr);
        listView= (ListView) rootView.findViewById(R.id.health_list);
        MaterialHeader header = new MaterialHeader(appContext);
        PtrFrameLayout.LayoutParams lp = new PtrFrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        header.setLayoutParams(lp);
        header.setPadding(0, 15, 0, 15);
        header.setPtrFrameLayout(ptrLayout);
        // 设置最小刷新时间
        ptrLayout.setLoadingMinTime(800);
        // 下拉关闭时间
        ptrLayout.setDurationToCloseHeader(800);
        // 设置头部
        ptrLayout.setHeaderView(header);
        // Registering the header as a UI handler lets it follow the pull and refresh states of the
        // layout it is set on.
        ptrLayout.addPtrUIHandler(header);
        // The adapter wraps the same articles list that updateData fills, so notifyDataSetChanged
        // is enough to show appended rows.
        adapter=new BaseListAdapter(activity,R.layout.item_health,articles) {

            @Override
            public void convert(ViewHolder holder, Object t) {
                Article article= (Article) t;
                bindArticle(holder,article);
            }

            public String getCurrentData() {
                return null;
            }

            @Override
            public void notifyDataChanged(Object postData, boolean isReload) {
                updateData((String)postData,isReload);
            }

            @Override
            public Object getData() {
                return getCurrentData();
            }

            // On reload clears the rows and sets the adapter on the list again, which returns the
            // list to its top; then parses the response, appends its articles and stores the
            // response's page number in the pager.
            public void updateData(String s, boolean isReload) {
                if(isReload){
                    articles.clear();
                    listView.setAdapter(adapter);
                }
                articleAll= ArticleAll.getAll(s);
                articles.addAll(articleAll.getList());
                pager.setPage(articleAll.getPage());
                adapter.notifyDataSetChanged();
            }
            // Fills one row: voice articles show the voice panel with thumb_info as title, text
            // articles show title, an optional first image and the summary with whitespace
            // removed.
            public void bindArticle(final ViewHolder holder, final Article article) {
                /**
                 * 播放声音的handler
                 */
                final Handler voiceHandler=new Handler(){
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        // The tag check drops updates that arrive after a recycled row has been
                        // rebound to another article, because the tag is replaced on every bind.
                        if (msg.what==1 && holder.getView(R.id.health_voice_duration).getTag()==article){
                            holder.setText(R.id.health_voice_duration, CommonUtils.formatElapsedMinuteSecond(msg.arg1));
                        }
                    }
                };
                holder.getView(R.id.health_voice_duration).setTag(article);
                holder.setText(R.id.health_time, CommonUtils.formatRelativeTime(CommonUtils.parseDateTimeMinute(article.getAdd_time())));
                if(article.getVoice().length>0){
                    holder.setVisible(R.id.article_voice_rl,true);
                    holder.setVisible(R.id.health_imgs,false);
                    holder.setVisible(R.id.health_content,false);
                    holder.setText(R.id.health_title,article.getThumb_info());
                    // Only the first entry of the voice array is used, here and in the click
                    // handler below.
                    SoundFiles.playOrDownload(appContext,article.getVoice()[0],voiceHandler);
                }else{
                    holder.setVisible(R.id.article_voice_rl,false);
                    holder.setVisible(R.id.health_content,true);
                    holder.setText(R.id.health_title,article.getTitle());
                    if(article.getImgs().length>0){
                        holder.setVisible(R.id.health_imgs,true);
                        holder.setImageURI(R.id.health_img,article.getImgs()[0]);
                    }else{
                        holder.setVisible(R.id.health_imgs,false);
                    }
                    holder.setText(R.id.health_content,CommonUtils.removeWhitespace(article.getThumb_info()));
                }
                // Tap flow: stop any current player, reset the last animated icon, return early if
                // the tapped clip was the one playing, otherwise start the clip if its file is
                // already on disk.
                holder.setOnClickListener(R.id.health_voice, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Indexing [0] needs a non-empty voice array for this article.
                        final String voiceUrl = article.getVoice()[0];
                        //首先停止其他声音的播放
                        try {
                            if(null!=mediaPlayer){
                                mediaPlayer.stop();
                                mediaPlayer.release();
                            }
                        } catch (IllegalStateException e) {
                            e.printStackTrace();
                        }
                        //停掉其他的语音的动画
                        try{
                            if (voiceImage!=null){
                                animationDrawable= (AnimationDrawable) voiceImage.getDrawable();
                                animationDrawable.stop();
                                voiceImage.setImageResource(R.mipmap.video_3);
                                // A match means the tap targeted the clip just stopped, so it is
                                // treated as a stop request and nothing restarts.
                                if(voiceUrl.equals(lastVoiceUrl)){
                                    lastVoiceUrl="";
                                    return;
                                }
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        //判断下文件是否存在并下载完成
                        if (SoundFiles.soundFileExists(voiceUrl)){
                            lastVoiceUrl=voiceUrl;
                            holder.setImageDrawable(R.id.health_voice,getResources().getDrawable(R.drawable.animation_voice));
                            ImageView imageView= (ImageView) holder.getView(R.id.health_voice);
                            voiceImage=(ImageView) holder.getView(R.id.health_voice);
                            animationDrawable= (AnimationDrawable) imageView.getDrawable();
                            animationDrawable.start();
                            mediaPlayer=new MediaPlayer();
                            // The cached file is looked up by the MD5 hash of the clip's URL.
                            playAudio(new File("/mnt/sdcard/Gooddoctor/sound_files", Md5Util.md5(voiceUrl)),mediaPlayer);
                            // On completion the row's animation stops, the static icon returns and
                            // lastVoiceUrl is cleared so the next tap on this clip plays it again.
                            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mp) {
                                    ImageView imageView= (ImageView) holder.getView(R.id.health_voice);
                                    animationDrawable= (AnimationDrawable) imageView.getDrawable();
                                    animationDrawable.stop();
                                    holder.setImageResource(R.id.health_voice,R.mipmap.video_3);
                                    mediaPlayer.release();
                                    lastVoiceUrl="";
                                }
                            });
                        }
                    }
                });

            }
        };
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent=new Intent(activity,ArticleActivity.class);
                intent.putExtra("title",articles.get(position).getTitle());
                intent.putExtra("url",articles.get(position).getDetail_web_url());
                HealthFragment.this.startActivity(intent);
            }
        });
    }
    /**
     * The first request asks for page 1 with 10 items; refresh() starts the initial load, which
     * arrives in updateData with isReload true.
     */
    private void initData() {
        Map<String,String> params=new HashMap<>();
        params.put("page_no","1");
        params.put("page_size","10");
        pager=new PagedRequest(new RequestData("Pusharticle/getList",params, 0),appContext);
        loader=new MVCUltraHelper<>(ptrLayout);
        loader.setDataSource(pager);
        loader.setAdapter(adapter);
        loader.refresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        loader.destory();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Clearing the marker first means that after returning, a tap on the stopped clip starts
        // it instead of being taken as a stop request.
        lastVoiceUrl="";
        try {
            if(null!=mediaPlayer){
                mediaPlayer.stop();
                mediaPlayer.release();
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        try{
            if (voiceImage!=null){
                animationDrawable= (AnimationDrawable) voiceImage.getDrawable();
                animationDrawable.stop();
                voiceImage.setImageResource(R.mipmap.video_3);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * prepare() is synchronous, so this waits until the file is ready before start(); any error is
     * only printed and the player stays unstarted.
     */
    private void playAudio(final File file,final MediaPlayer mediaPlayer) {
        try {
            Log.d("PageBbsActivity","now playing music ...and file is "+file);
            mediaPlayer.setDataSource(file.getAbsolutePath());
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
