/*
 * Turns an upload response into an MFile carrying the returned file id and numeric file type.
 * parseMFile reads a raw response string through Result.parse, while the parseObject override
 * reads an already parsed JSONObject. Both build a fresh MFile, read file_id as a string and
 * file_type as an integer parsed from its string form, and return null when the JSON they work on
 * is null.
 */
package com.solnetra.gooddoctor.model;

import com.solnetra.gooddoctor.app.AppException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：上传文件返回类
 * <p>
 * 上传文件返回类
 */
public class MFile extends Base {

    private String file_id;
    /**
     * File type parsed from file_type; stays 0 when that key is absent or null.
     */
    private int type;

	public MFile() {
		super();
	}

	public MFile(String file_id) {
		super();
		this.file_id = file_id;
	}

	public String getFile_id() {
        return file_id;
    }

    public void setFile_id(String file_id) {
        this.file_id = file_id;
    }


    public int getType() {
        return type;
    }


    public void setType(int type) {
        this.type = type;
    }


    /**
     * 描述：json字符串解析成MFile对象.
     *
     * @param s the json string
     * @return the MFile
     * @throws AppException the app exception
     */
    public static MFile transObject(String s)
            throws AppException {
        MFile obj = new MFile();
        return (MFile) obj.parseObject(s);
    }

    /**
     * Dispatches to the parseObject override below, which returns a new MFile rather than filling
     * obj.
     */
    public static MFile transObject(JSONObject s)
            throws AppException {
        MFile obj = new MFile();
        return (MFile) obj.parseObject(s);
    }

    /**
     * 描述：Json数据生成上传文件对象
     *
     * @param s the json string
     * @return MFile
     * @throws AppException the app exception
     */
    public static MFile parseMFile(String s) throws AppException {
        MFile mMFile;
        JSONObject bizData = Result.parse(s);
        if (bizData != null) {
            mMFile = new MFile();
            try {
                if (!bizData.isNull("file_id")) {
                    mMFile.setFile_id(bizData.getString("file_id"));
                }
                if (!bizData.isNull("file_type")) {
                    // A file_type that is not a base-10 integer, such as "img", makes parseInt
                    // throw NumberFormatException. The catch below does not cover that exception,
                    // so it reaches the caller unwrapped.
                    mMFile.setType(Integer.parseInt(bizData.getString("file_type")));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // JSON errors are printed and then rethrown wrapped as AppException.
                throw AppException.json(e);
            }

        } else {
            mMFile = null;
        }
        return mMFile;
    }

    @Override
    public Base parseObject(JSONObject jsonMFile) throws AppException {
        MFile mMFile;
        if (jsonMFile != null) {
            mMFile = new MFile();
            try {
                if (!jsonMFile.isNull("file_id")) {
                    mMFile.setFile_id(jsonMFile.getString("file_id"));
                }
                if (!jsonMFile.isNull("file_type")) {
                    mMFile.setType(Integer.parseInt(jsonMFile.getString("file_type")));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                throw AppException.json(e);
            }

        } else {
            mMFile = null;
        }
        return mMFile;
    }


}
