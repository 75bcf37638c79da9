/*
 * Pairs a photo's file id with an optional Bitmap. parseObject returns null, so instances come
 * only from the constructors, and toString shows the file id but not the bitmap.
 */
package com.solnetra.gooddoctor.model;

import android.graphics.Bitmap;

import com.solnetra.gooddoctor.app.AppException;

import org.json.JSONObject;

public class BbsPhotoBean extends Base{
	
	private Bitmap bitmap;
	private String file_id;
	
	public BbsPhotoBean(){}
	public BbsPhotoBean(String file_id){
		this.file_id = file_id;
	}
	public BbsPhotoBean(Bitmap bitmap,String file_id){
		this.bitmap = bitmap;
		this.file_id = file_id;
	}

	@Override
	public Base parseObject(JSONObject json) throws AppException {
		return null;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}
	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
	public String getFile_id() {
		return file_id;
	}
	public void setFile_id(String file_id) {
		this.file_id = file_id;
	}
	
	@Override
	public String toString() {
		return "BbsPhotoBean [file_id=" + file_id + "]";
	}
}
