/*
 * Describes one request: its URL, form parameters, a type code (TYPE_GET, TYPE_POST or
 * TYPE_UPLOAD), an object_type code and an optional file. The params map is stored as given, not
 * copied, so later changes by the caller show up in the request.
 */
package com.solnetra.gooddoctor.base;

import com.solnetra.gooddoctor.model.Base;

import java.io.File;
import java.util.Map;

public class RequestData extends Base {
    public final static int TYPE_GET = 0;
    public final static int TYPE_POST = 1;
    public final static int TYPE_UPLOAD = 2;
    private String url;
    private Map<String, String> params;
    private int object_type;
    private int type;
    private File file;


    public RequestData() {
    }

    /**
     * type is left at 0, which equals TYPE_GET.
     */
    public RequestData(String url, Map<String, String> params, int object_type) {
        this.url = url;
        this.params = params;
        this.object_type = object_type;
    }

    public RequestData(String url, Map<String, String> params, int type, int object_type) {
        this.url = url;
        this.params = params;
        this.type = type;
        this.object_type = object_type;
    }

    /**
     * url stays null and object_type stays 0, so setUrl must be called before the URL is read.
     */
    public RequestData(Map<String, String> params, int type, File file) {
        this.params = params;
        this.type = type;
        this.file = file;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getObjectType() {
        return object_type;
    }

    public void setObjectType(int object_type) {
        this.object_type = object_type;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }
}
