package com.solnetra.gooddoctor.model;

import com.alibaba.fastjson.JSON;

/**
 * Latest app version (system/getsoftinfo): version such as "v1.2.3", url of the apk and the
 * notice text. fileName is the local name the apk is saved under.
 */
public class Version extends Base {
    private String version;
    private String url;
    private String noticecontent;
    private String fileName;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getNoticecontent() {
        return noticecontent;
    }

    public void setNoticecontent(String noticecontent) {
        this.noticecontent = noticecontent;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public static Version getDetail(String jsonStr) {
        return JSON.parseObject(jsonStr, Version.class);
    }
}
