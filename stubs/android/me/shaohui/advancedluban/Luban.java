/* Stand-in for the AdvancedLuban image compression library (me.shaohui:advancedluban, not on Maven Central): only what this app calls. */
package me.shaohui.advancedluban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Compresses images into JPEG files in the app cache dir. The work runs on a background thread;
 * onStart is called at once and onSuccess / onError on the main thread. The custom gear (4), the
 * only one this app uses, applies the limits set with setMaxSize (KB), setMaxWidth and
 * setMaxHeight (px); a limit left at 0 is not applied.
 */
public class Luban {
    public static final int CUSTOM_GEAR = 4;

    private final File cacheDir;
    private final List<File> files;
    /**
     * This stub starts on the custom gear, while the library's builder starts on the third gear.
     */
    private int gear = CUSTOM_GEAR;
    private int maxSize;
    private int maxWidth;
    private int maxHeight;

    private Luban(Context context, List<File> files) {
        this.cacheDir = new File(context.getCacheDir(), "luban_disk_cache");
        this.files = files;
    }

    public static Luban compress(Context context, File file) {
        return new Luban(context, Collections.singletonList(file));
    }

    public static Luban compress(Context context, List<File> files) {
        return new Luban(context, new ArrayList<>(files));
    }

    public Luban putGear(int gear) {
        this.gear = gear;
        return this;
    }

    public Luban setMaxSize(int maxSize) {
        this.maxSize = maxSize;
        return this;
    }

    public Luban setMaxWidth(int maxWidth) {
        this.maxWidth = maxWidth;
        return this;
    }

    public Luban setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
        return this;
    }

    public void launch(final OnCompressListener listener) {
        listener.onStart();
        run(new Runnable() {
            @Override
            public void run() {
                try {
                    final File result = compressOne(files.get(0), 0);
                    post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSuccess(result);
                        }
                    });
                } catch (final Throwable e) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onError(e);
                        }
                    });
                }
            }
        });
    }

    public void launch(final OnMultiCompressListener listener) {
        listener.onStart();
        run(new Runnable() {
            @Override
            public void run() {
                try {
                    final List<File> results = new ArrayList<>();
                    for (int i = 0; i < files.size(); i++) {
                        results.add(compressOne(files.get(i), i));
                    }
                    post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSuccess(results);
                        }
                    });
                } catch (final Throwable e) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onError(e);
                        }
                    });
                }
            }
        });
    }

    private static void run(Runnable work) {
        new Thread(work, "Luban").start();
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    private File compressOne(File source, int index) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(source.getAbsolutePath(), options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            throw new IOException("Cannot decode image: " + source);
        }
        // Here any gear other than 4 applies no limits: the image keeps its size and is only
        // re-encoded as a JPEG at quality 90. The library's first and third gears size and
        // compress by their own rules.
        boolean custom = gear == CUSTOM_GEAR;
        int limitWidth = custom && maxWidth > 0 ? maxWidth : options.outWidth;
        int limitHeight = custom && maxHeight > 0 ? maxHeight : options.outHeight;
        int sample = 1;
        while (options.outWidth / (sample * 2) >= limitWidth && options.outHeight / (sample * 2) >= limitHeight) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(source.getAbsolutePath(), options);
        if (bitmap == null) throw new IOException("Cannot decode image: " + source);
        float scale = Math.min(1f, Math.min(limitWidth / (float) bitmap.getWidth(), limitHeight / (float) bitmap.getHeight()));
        if (scale < 1f) {
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
            if (scaled != bitmap) bitmap.recycle();
            bitmap = scaled;
        }
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        int quality = 90;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream);
        while (custom && maxSize > 0 && stream.size() > maxSize * 1024 && quality > 10) {
            quality -= 10;
            stream.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream);
        }
        bitmap.recycle();
        if (!cacheDir.exists() && !cacheDir.mkdirs()) throw new IOException("Cannot create " + cacheDir);
        File target = new File(cacheDir, System.currentTimeMillis() + "_" + index + ".jpg");
        FileOutputStream out = new FileOutputStream(target);
        try {
            stream.writeTo(out);
        } finally {
            out.close();
        }
        return target;
    }
}
