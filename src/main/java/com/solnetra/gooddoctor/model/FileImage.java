package com.solnetra.gooddoctor.model;

import com.alibaba.fastjson.JSON;

/**
 * An uploaded file (image or voice) known by its file_id. file_id starts empty, which the
 * release screens read as "not uploaded yet". audio_time is the length of a voice file in seconds.
 */
public class FileImage extends Base {
    private String file_id = "";
    private int audio_time;

    public FileImage() {
    }

    public FileImage(String file_id) {
        this.file_id = file_id;
    }

    public String getFile_id() {
        return file_id;
    }

    public void setFile_id(String file_id) {
        this.file_id = file_id;
    }

    public int getAudio_time() {
        return audio_time;
    }

    public void setAudio_time(int audio_time) {
        this.audio_time = audio_time;
    }

    /**
     * Reads the reply of sjtdfile/upload.
     */
    public static FileImage getDetail(String jsonStr) {
        return JSON.parseObject(jsonStr, FileImage.class);
    }
}
