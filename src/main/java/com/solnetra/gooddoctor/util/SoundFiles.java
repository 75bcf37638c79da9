/*
 * Keeps voice clips on external storage under fixed paths, naming each clip by the MD5 of its name
 * so that one URL always maps to one file. copyToSoundFiles and playOrDownload write into
 * SOUND_DIR, creating it if it is absent, and soundFileExists checks the same hashed key.
 * playOrDownload reads a cached clip or downloads it using the name as its URL, then prepares a
 * MediaPlayer only to post the clip's duration to a Handler. deleteDirectory and deleteFile call
 * each other to empty and then remove a folder tree.
 */
package com.solnetra.gooddoctor.util;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.solnetra.gooddoctor.app.AppContext;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;

public class SoundFiles {

    public static final String ROOT_DIR = "/mnt/sdcard/Gooddoctor";
    public static final String SOUND_DIR = "/mnt/sdcard/Gooddoctor/sound_files";
    public static final String RECORD_DIR = "/mnt/sdcard/Gooddoctor/record_files";


    /**
     * Stops the player and releases it. stop() throws on a player already released, or in a state
     * that cannot stop; that is printed and passed over, and the player is released all the same.
     */
    public static void stopAndRelease(MediaPlayer player) {
        try {
            player.stop();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        player.release();
    }

    /**
     * 复制文件到语音文件夹
     * @param src 源文件
     * @param name 名称，取MD5后作为目标文件名
     */
    public static void copyToSoundFiles(File src, String name) {
        // 目标文件名
        String fileName=Md5Util.md5(name);
        File soundDir = new File(SOUND_DIR);
        if(!soundDir.exists()){
            soundDir.mkdirs();
        }
        // The target is named by the MD5 of name, so copying under the same name again overwrites
        // the earlier file.
        File sourceLocation = new File(SOUND_DIR, fileName);
        try {
            InputStream in = new FileInputStream(src);
            try {
                OutputStream out = new FileOutputStream(sourceLocation);
                try {
                    // Copy the bits from input stream to output stream
                    byte[] buf = new byte[8192];
                    int len;
                    while ((len = in.read(buf, 0, buf.length)) != -1) {
                        out.write(buf, 0, len);
                    }
                } finally {
                    out.close();
                }
            } finally {
                in.close();
            }

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据文件夹路径删除该文件夹(内有文档只在删除子文档后才有效)
     * @param path 文件夹路径
     */
    public static void deleteFile(String path) {
        try {
            // The contents are removed first because File.delete removes a directory only once it
            // is empty; the result of the delete is ignored.
            deleteDirectory(path);
            String filePath = path.toString();
            java.io.File myFilePath = new java.io.File(filePath);

            myFilePath.delete();
            }catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 删除指定文件夹下所有文件
     * @param path 文件夹完整绝对路径
     * @return 是否删除了子文件夹
     */
    public static boolean deleteDirectory(String path) {
        File file = new File(path);
        if(!file.exists()){
            return false;
        }
        if (!file.isDirectory()) {
            return false;
        }
        String[] tempList  =file.list();
        File temp = null;
        boolean flag = false;
        for (int i = 0; i < tempList.length; i++) {
            // Avoids a doubled separator: "/a/" + "x" and "/a" + "/" + "x" both give "/a/x".
            if (path.endsWith(File.separator)) {
                temp = new File( path + tempList[i]);
            } else {
                temp = new File(path + File.separator + tempList[i]);
            }
            // Plain files are deleted directly. A subdirectory is emptied recursively and then
            // passed to deleteFile, which empties it again before deleting it. flag turns true
            // once any subdirectory is met, whether or not its removal succeeded.
            if (temp.isFile()) {
                temp.delete();
            }
            if (temp.isDirectory()) {
                deleteDirectory(path + "/" + tempList[i]);//先删除文件夹里面的文件
                deleteFile(path + "/" + tempList[i]);//再删除空文件夹
                flag = true;
            }
        }
        return flag;
    }

    /**
     * 检查语音是否已经下载
     * @param name 语音文件名
     * @return 已下载返回true，否则返回false
     */
    public static boolean soundFileExists(String name){
        // An empty name returns false without hashing; any other name is checked under the same
        // MD5 key that the writers use.
        if(name.equals("")){
            return false;
        }
        String fileName=Md5Util.md5(name);
        File soundDir = new File(SOUND_DIR);

        File soundFile=new File(soundDir,fileName);
        Log.d("checksound",name+"......."+fileName);
        return soundFile.exists();
    }

    /**
     * Being synchronized on the class serialises setup, but a download finishes in its callback
     * after the lock is released. The method returns true on both branches, whatever the outcome.
     */
    public static synchronized boolean playOrDownload(final AppContext app, String name,final Handler handler){
        final String fileName=Md5Util.md5(name);
        File soundDir = new File(SOUND_DIR);
        if(!soundDir.exists()){
            soundDir.mkdirs();
        }
        final File soundFile=new File(SOUND_DIR,fileName);
        final MediaPlayer player = new MediaPlayer();
        Log.d("download",name+"......."+fileName);
        // A cached clip is prepared synchronously, and message what=1 carries its duration in
        // milliseconds in arg1. The finally releases the player straight away, so nothing is
        // played here.
        if(soundFile.exists()){
            try {
                player.setDataSource(soundFile.getAbsolutePath());
                player.prepare();
                Message msg=new Message();
                msg.what=1;
                msg.arg1=player.getDuration();
                handler.sendMessage(msg);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                player.release();
            }
        }else{
            // Otherwise name is used as the URL, and FileCallBack saves the response into
            // SOUND_DIR under the hashed name, so the next call finds it cached. On error the
            // player is released and no message is sent.
            OkHttpUtils
                    .get()
                    .url(name)
                    .build()
                    .execute(new FileCallBack(SOUND_DIR, fileName)
                    {


                        @Override
                        public void onError(Call call, Exception e, int id) {
                            player.release();
                        }

                        @Override
                        public void onResponse(File response, int id) {
                            try {
                                // This reads soundFile, the same path the callback was told to
                                // write, and then reports the duration just as the cached branch
                                // does.
                                player.setDataSource(soundFile.getAbsolutePath());
                                player.prepare();
                                Message msg=new Message();
                                msg.what=1;
                                msg.arg1=player.getDuration();
                                handler.sendMessage(msg);
                            } catch (IOException e) {
                                e.printStackTrace();
                            } finally {
                                player.release();
                            }
                        }
                    });
        }
        return true;
    }


}
