/*
 * Mutable Base subclass describing one request: a url, a map of string parameters, an int type, an
 * object_type and an optional file. Each constructor fills a different subset of these. Fields it
 * leaves out keep Java defaults, so they are null or 0 until a setter changes them.
 */
package com.solnetra.gooddoctor.base;

import com.solnetra.gooddoctor.model.Base;

import java.io.File;
import java.util.Map;

public class Task extends Base {
    /**
     * 0 :: as object
     * 1 :: as array
     * 2 :: as string by html
     */
    public static final int DATA_OBJECT = 0;
    public static final int DATA_ARRAY = 1;
    public static final int DATA_HTML = 2;
    private String url;
    private Map<String, String> params;
    private int type;
    private int object_type;
    private File file;

    /**
     * Leaves every field at its default: url, params and file are null, and type and object_type
     * are 0.
     */
    public Task() {
        super();
    }

    /**
     * type is not set here, so it stays 0, the same value as DATA_OBJECT.
     */
    public Task(String url, Map<String, String> params,
                int object_type) {
        this.url = url;
        this.params = params;
        this.object_type = object_type;
    }

    /**
     * The only constructor that sets url, params, type and object_type together; file stays null.
     */
    public Task(String url, Map<String, String> params, int type,
                int object_type) {
        this.url = url;
        this.params = params;
        this.type = type;
        this.object_type = object_type;
    }

    /**
     * For file-based tasks, url stays null and object_type stays 0 unless the setters are called
     * later.
     */
    public Task(Map<String, String> params, int type, File file) {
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

    public int getObject_type() {
        return object_type;
    }

    public void setObject_type(int object_type) {
        this.object_type = object_type;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }
}
