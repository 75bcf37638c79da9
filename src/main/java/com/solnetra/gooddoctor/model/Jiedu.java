package com.solnetra.gooddoctor.model;

/**
 * The report (检测解读) a doctor writes for an order: result and advice as text, voice_res and
 * voice as comma-separated voice file ids for each, img as comma-separated image file ids.
 */
public class Jiedu extends Base {
    private String result;
    private String advice;
    private String voice_res;
    private String voice;
    private String img;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getAdvice() {
        return advice;
    }

    public void setAdvice(String advice) {
        this.advice = advice;
    }

    public String getVoice_res() {
        return voice_res;
    }

    public void setVoice_res(String voice_res) {
        this.voice_res = voice_res;
    }

    public String getVoice() {
        return voice;
    }

    public void setVoice(String voice) {
        this.voice = voice;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
