package com.solnetra.gooddoctor.model;

import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

import java.io.File;

/**
 * 换头像时在“我的”页与其所在的分组页之间传递状态：选图、拍照的请求由分组页发出、也由它收到结果，
 * 所以发起方先把裁剪用的地址、头像控件和头像文件放在这个唯一的实例里。
 */
public class transterBean {
	private static transterBean instance;

	private Uri cropUri;
	private Uri origUri;
	private ImageView imageView;
	private File protraitFile;
	private String protraitPath;
	private Bitmap protraitBitmap;

	public static synchronized transterBean getInstance() {
		if (instance == null) {
			instance = new transterBean();
		}
		return instance;
	}

	public Uri getCropUri() {
		return cropUri;
	}

	public void setCropUri(Uri cropUri) {
		this.cropUri = cropUri;
	}

	public Uri getOrigUri() {
		return origUri;
	}

	public void setOrigUri(Uri origUri) {
		this.origUri = origUri;
	}

	public ImageView getImageView() {
		return imageView;
	}

	public void setImageView(ImageView imageView) {
		this.imageView = imageView;
	}

	public File getProtraitFile() {
		return protraitFile;
	}

	public void setProtraitFile(File protraitFile) {
		this.protraitFile = protraitFile;
	}

	public String getProtraitPath() {
		return protraitPath;
	}

	public void setProtraitPath(String protraitPath) {
		this.protraitPath = protraitPath;
	}

	public void setProtraitBitmap(Bitmap protraitBitmap) {
		this.protraitBitmap = protraitBitmap;
	}
}
