/*
 * Loads images into ImageViews through three levels. The first is a process-wide map of soft
 * references keyed by MD5.MD5Encode(url); the second is a file with that same name in the app's
 * files directory; the third is a network download on a shared five-thread pool. On a full miss
 * the view shows the placeholder, and queueJob downloads off the calling thread. A Handler built
 * on the calling thread then shows the result and writes it to the file. imageViews keeps the
 * latest url per view, so a result for an older url is dropped. The cache, pool and imageViews
 * maps are static and shared by all instances.
 */
package com.solnetra.gooddoctor.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.ImageView;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.app.AppException;
import com.solnetra.gooddoctor.net.ApiClient;

import java.io.File;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 图片 下载管理类,实现 图片的下载 三级缓存
 */
public class BitmapManager {
	/**
	 * Values are soft references, so the GC can clear a bitmap while its key remains; readers then
	 * get null and fall through to disk or network.
	 */
	private static Map<String, SoftReference<Bitmap>> cache = Collections
			.synchronizedMap(new HashMap<String, SoftReference<Bitmap>>());
	private static ExecutorService pool = Executors.newFixedThreadPool(5);// 固定五个线程来执行任务
	/**
	 * Weak keys let a discarded ImageView leave the map by itself; each value is the last url
	 * requested for that view.
	 */
	private static Map<ImageView, String> imageViews = Collections
			.synchronizedMap(new WeakHashMap<ImageView, String>());// 将要下载的图片缓存
	/**
	 * Placeholder shown while a download runs; it stays null when the no-argument constructor is
	 * used.
	 */
	private Bitmap defaultBmp;// 加载默认的图片

	public BitmapManager() {
	}

	public BitmapManager(Bitmap def) {
		this.defaultBmp = def;
	}

	public void setDefaultBmp(Bitmap bmp) {
		defaultBmp = bmp;
	}

	public void loadBitmap(String url, ImageView imageView) {
		// Fills in a 111 by 111 download size.
		loadBitmap(url, imageView, defaultBmp, 111, 111, true);
	}

	public void loadBitmap(String url, ImageView imageView, Bitmap defaultBmp) {
		loadBitmap(url, imageView, defaultBmp, true);
	}

	public void loadBitmap(String url, ImageView imageView, Bitmap defaultBmp,
			boolean roundConer) {
		loadBitmap(url, imageView, defaultBmp, 111, 111, roundConer);
	}

	/**
	 * get bitmap from net or cache
	 */
	public void loadBitmap(String url, ImageView imageView, Bitmap defaultBmp,
			int width, int height, boolean roundConer) {
		// Recorded before any branch so the handler in queueJob can compare against the newest
		// request for this view.
		imageViews.put(imageView, url);
		// 加载 图片 如果存在于 内存缓存（软引用） return
		Bitmap bitmap = getBitmapFromCache(url);
		if (bitmap != null) {
			// Rounding with radius 14 is applied at each display; the rounded result is never put
			// back into the cache.
			bitmap = ImageUtils.getRoundedCornerBitmap(bitmap, 14);
			imageView.setImageBitmap(bitmap);
		} else {
			String filename = MD5.MD5Encode(url);
			String filepath = imageView.getContext().getFilesDir()
					+ File.separator + filename;
			File file = new File(filepath);
			// A disk hit is shown but not put into the memory cache, so the next call for this url
			// reads the file again.
			if (file.exists() && file.isFile()) {
				try {
					Bitmap bmp2 = ImageUtils.getBitmap(imageView.getContext(),
							filename);
					bmp2 = ImageUtils.getRoundedCornerBitmap(bmp2, 14);
					imageView.setImageBitmap(bmp2);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				// The placeholder shows first; the background job replaces it only if the view
				// still wants this url.
				imageView.setImageBitmap(defaultBmp);
				queueJob(url, imageView, width, height);
				Log.v("---", "---");
			}
		}
	}

	/**
	 * 从缓存中获取图片 内存缓存 url -》MD5.MD5Encode
	 * 
	 * @param url
	 * @return
	 */
	public Bitmap getBitmapFromCache(String url) {
		Bitmap bitmap = null;
		if (cache.containsKey(MD5.MD5Encode(url))) {
			// A present key whose reference has been cleared also returns null.
			bitmap = cache.get(MD5.MD5Encode(url)).get();
		}
		return bitmap;
	}

	/**
	 * 在线程池中下载图片，完成后在主线程显示并保存到本地
	 */
	public void queueJob(final String url, final ImageView imageView,
			final int width, final int height) {
		/* Create handler in UI thread. */
		final Handler handler = new Handler() {
			// Runs on the thread that created the handler; a null msg.obj from a failed download
			// leaves the placeholder in place.
			@Override
			public void handleMessage(Message msg) {
				String tag = imageViews.get(imageView);
				if (tag != null && tag.equals(url)) {
					if (msg.obj != null) {
						// The downloaded bitmap is shown without rounding; later hits on the
						// memory cache or file pass through the rounding step.
						imageView.setImageBitmap((Bitmap) msg.obj);
						try {
							// The file name uses the same key as the disk lookup, so a later
							// memory miss finds the image on disk.
							ImageUtils.saveImage(imageView.getContext(),
									MD5.MD5Encode(url), (Bitmap) msg.obj);
						} catch (IOException e) {
							e.printStackTrace();
							// If saving fails, the downloaded image is replaced by a bundled
							// drawable.
							imageView.setImageResource(R.drawable.cicle_icon);
						}

					} 
					
				}
			}
		};
		pool.execute(new Runnable() {
			public void run() {
				Message message = Message.obtain();
				// downloadBitmap runs on the pool thread; only the message crosses back to the
				// handler's thread.
				message.obj = downloadBitmap(url, width, height);
				handler.sendMessage(message);
			}
		});
	}

	/**
	 * 从网络去下载图片，宽高均大于0时缩放到指定大小
	 */
	public Bitmap downloadBitmap(String url, int width, int height) {
		Bitmap bitmap = null;
		try {
			// Another job may already have cached this URL. A cleared soft reference downloads again.
			bitmap = getBitmapFromCache(url);
			if (bitmap != null) {
				Log.i("downcache", "download from cache " + url);
				return bitmap;
			}
			Log.i("downcache", "down from url " + url);
			bitmap = ApiClient.getNetBitmap(url);
			Log.d("download bitmap", "bitmap = " + bitmap);
			// 下载完成就把图片塞入缓存
			if (width > 0 && height > 0) {
				// Scaling ignores aspect ratio: with the default size, a 300 by 200 download
				// becomes 111 by 111. A null download makes this call throw; the empty catch below
				// absorbs it, so null is returned.
				bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
			}
			// The memory cache holds the scaled version, so later hits return the size of the
			// first request for this url.
			cache.put(MD5.MD5Encode(url), new SoftReference<Bitmap>(bitmap));
		} catch (AppException e) {
			e.printStackTrace();
			// Network failures reported as AppException return null, which queueJob's handler
			// ignores.
			return null;
		} catch (Exception e) {

		}
		Log.d("download bitmap", "bitmap = " + bitmap);
		return bitmap;
	}
	
	/**
	 * Disk-only variant for callers with a Context and no view. It skips the memory cache and
	 * returns the stored file as it was saved; otherwise it downloads, scales and saves. If saving
	 * throws, the generic catch still lets the downloaded bitmap be returned.
	 */
	public Bitmap downloadBitmapSdCache(String url, int width, int height,Context context) {
		Bitmap bitmap = null;
		try {
			String currentName = MD5.MD5Encode(url);
			File file = new File(context.getFilesDir(), currentName);
			if (file.exists()) {
				Log.i("downcache", "download from cache " + url);
				bitmap = ImageUtils.getBitmap(context, MD5.MD5Encode(url));
				return bitmap;
			}
			Log.i("downcache", "down from url " + url);
			bitmap = ApiClient.getNetBitmap(url);
			// 下载完成就把图片塞入缓存
			if (width > 0 && height > 0) {
				bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
			}
			ImageUtils.saveImage(context, MD5.MD5Encode(url), bitmap);
		} catch (AppException e) {
			e.printStackTrace();
			return null;
		} catch (Exception e) {
			
		}
		Log.d("download bitmap", "bitmap = " + bitmap);
		return bitmap;
	}
	
	
	public void loadBitmapLunBo(String url, ImageView imageView) {
		 // Uses 250 by 250 as the download size.
		 loadBitmapdd(url, imageView, defaultBmp, 250, 250,true);

	}

	public void loadBitmapdd(String url, ImageView imageView, Bitmap defaultBmp,
			int width, int height, boolean roundConer) {
		imageViews.put(imageView, url);
		// 加载 图片 如果存在于 内存缓存（软引用） return
		Bitmap bitmap = getBitmapFromCache(url);
		if (bitmap != null) {
			bitmap = ImageUtils.getRoundedCornerBitmap(bitmap, 14);
			imageView.setImageBitmap(bitmap);
		} else {
			String filename = MD5.MD5Encode(url);
			String filepath = imageView.getContext().getFilesDir()
					+ File.separator + filename;
			File file = new File(filepath);
			if (file.exists() && file.isFile()) {
				try {
					bitmap = ImageUtils.getBitmap(imageView.getContext(),
							filename);
					// A disk hit here goes through toRoundBitmap, while a memory hit above uses
					// corner radius 14, so the two paths can draw the same image differently.
					bitmap = ImageUtils.toRoundBitmap(bitmap);
					imageView.setImageBitmap(bitmap);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				imageView.setImageBitmap(defaultBmp);
				queueJob(url, imageView, width, height);
				
				}
		}
	}


}
