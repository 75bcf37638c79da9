/*
 * Bitmap helpers that decode with down-sampling, compress to JPEG, save, crop and round images.
 * They also build Fresco controllers for drawee views and set up Universal-Image-Loader once. The
 * size-reduction chain runs decodeScaled, then compressAndScale, then compressToSizeLimit. It
 * first picks a sample size from the file's bounds, then re-encodes to JPEG and samples again from
 * the JPEG's bounds, then lowers quality until the JPEG is about 100 KB or less. saveImage and
 * getBitmap both use the app files directory, so a name written by one is read by the other.
 */
package com.solnetra.gooddoctor.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.ViewGroup;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.DraweeView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.solnetra.gooddoctor.app.AppContext;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtils {

    /**
     * 根据context及缓存路径，及文件名，压缩图片
     *
     * @param appContext
     * @param bmp
     * @return
     */
    public static File saveCompressedJpeg(AppContext appContext, Bitmap bmp) {
        // The file name never changes, so each call overwrites the previous compress.jpg; the
        // caller must use the returned file before calling again.
        File file = new File(appContext.getCacheDir(), "compress.jpg");
        BufferedOutputStream baos = null;
        try {
            baos = new BufferedOutputStream(new FileOutputStream(file));
            // quality 越大图片越清晰
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            // Flushing and closing here makes the file complete before it is returned; the finally
            // block closes the stream on the paths where compress or flush threw.
            baos.flush();
            baos.close();
            return file;
        } catch (IOException e) {
            // On an I/O failure the caller gets null instead of an exception.
            e.printStackTrace();
            return null;
        } finally {
            if (baos != null) {
                try {
                    baos.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * 根据文件路径，按照原图尺寸二分之一计算Options，然后返回压缩后的bitmap
     *
     * @param pathName
     * @return
     */
    public static Bitmap decodeSampled(String pathName) {
        // 加载图像配置项
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // 是否仅返回图片原始尺寸而不加载图片
        opts.inJustDecodeBounds = false;
        // Sample size 2 halves each side, so a 4000×3000 file decodes as 2000×1500, a quarter of
        // the pixels.
        opts.inSampleSize = 2;
        // Returns null when the file is missing or cannot be decoded.
        return BitmapFactory.decodeFile(pathName, opts);
    }

    // 质量压缩到指定大小
    public static Bitmap compressToSizeLimit(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int options = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);// 质量压缩到100

        // The first pass re-encodes at 100 again, then 90, 80 and so on. The loop stops once the
        // size in whole KB is at most 100 (under 101×1024 bytes), or after the pass at quality 0,
        // when options drops to -10.
        while (baos.toByteArray().length / 1024 > 100 && options >= 0) { // 循环判断如果压缩后图片是否大于
            // 100kb,大于继续压缩
            baos.reset();// 重置baos即让下一次的写入覆盖之前的内容
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);// 将压缩后的图片保存到baos中
            options -= 10;// 图片质量在原有的基础上每次降低10
        }

        // The result is the re-decoded JPEG: it keeps the input's pixel size but carries the
        // quality loss.
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());// 把压缩后的数据baos存放到ByteArrayInputStream中
        Bitmap newBitmap = BitmapFactory.decodeStream(isBm, null, null);// 把ByteArrayInputStream数据生成图片
        return newBitmap;
    }

    /**
     * 根据文件路径，按照文件尺寸与屏幕尺寸的比例计算Options，然后返回压缩后的bitmap
     *
     * @param pathName
     * @return
     */
    public static Bitmap decodeScaled(String pathName) {
        // 加载图像配置项
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // 是否仅返回图片原始尺寸而不加载图片
        opts.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, this call allocates no pixels and only fills outWidth and
        // outHeight.
        BitmapFactory.decodeFile(pathName, opts);

        opts.inJustDecodeBounds = false;
        int w = opts.outWidth;
        int h = opts.outHeight;

        int size = 1;

        // Landscape or square images are measured by width against 480, portrait ones by height
        // against 800. For example, 3000×2000 gives (int)(3000/480) = 6 and 600×1000 gives
        // (int)(1000/800) = 1; the decoder may round a sample size down to a power of two.
        float sh = 480.0f;
        float sw = 800.0f;
        // 如果图片宽高度都低于预定义宽度，则无需压缩
        if (w >= h && w > sh) {
            size = (int) (opts.outWidth / sh);
        } else if (w < h && h > sw) {
            size = (int) (opts.outHeight / sw);
        }

        opts.inSampleSize = size > 0 ? size : 1;

        Bitmap decoded = BitmapFactory.decodeFile(pathName, opts);
        // An undecodable file yields null; otherwise the bitmap goes through the JPEG re-encode
        // and quality loop.
        return decoded == null ? null : compressAndScale(decoded);
    }

    // 压缩并缩放图片
    public static Bitmap compressAndScale(Bitmap bitmap) {

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);// 质量压缩到100

        // Sizes are compared in whole KB, so only data from 513×1024 bytes up is re-encoded, once,
        // at quality 50, with no second check.
        if (baos.toByteArray().length / 1024 > 512) { // 判断如果压缩后图片是否大于
            // 512kb,大于则按50的质量压缩
            baos.reset();// 重置baos即让下一次的写入覆盖之前的内容
            bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);// 将压缩后的图片保存到baos中
        }

        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());// 把压缩后的数据baos存放到ByteArrayInputStream中
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        // This bounds-only decode consumes isBm, so the real decode below reads a second stream
        // over the same bytes.
        BitmapFactory.decodeStream(isBm, null, o);
        o.inJustDecodeBounds = false;

        int w = o.outWidth;
        int h = o.outHeight;

        int size = 1;

        float sh = 1080.0f;
        // Limits here are 1080 wide for landscape or square and 1920 tall for portrait: a
        // 4000×3000 JPEG gives (int)(4000/1080) = 3.
        float sw = 1920.0f;
        // 如果图片宽高度都低于预定义宽度，则无需压缩
        if (w >= h && w > sh) {
            size = (int) (o.outWidth / sh);
        } else if (w < h && h > sw) {
            size = (int) (o.outHeight / sw);
        }
        if (size <= 0)
            size = 1;
        o.inSampleSize = size;

        ByteArrayInputStream copyStream = new ByteArrayInputStream(baos.toByteArray());
        Bitmap newBitmap = BitmapFactory.decodeStream(copyStream, null, o);

        // The scaled bitmap still goes through the 100 KB quality loop before it is returned.
        return compressToSizeLimit(newBitmap);
    }

    /**
     * 构建Drawee的Controller
     *
     * @param drawee
     * @param uri
     * @param width
     * @param height
     * @return
     */
    public static DraweeController buildController(Context context, DraweeView drawee, Uri uri, int width, int height) {
        // width and height are in dp and are turned into pixels, so Fresco decodes close to the
        // shown size rather than at full resolution.
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
                .setResizeOptions(new ResizeOptions(DensityHelper.dp2px(context, width), DensityHelper.dp2px(context, height)))
                .build();
        PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder();
        // Handing over the view's current controller lets Fresco reuse it instead of creating a
        // new one.
        builder.setOldController(drawee.getController());
        builder.setImageRequest(request);
        builder.setCallerContext(uri);
        return builder.build();
    }

    /**
     * 对ListView item其中的Drawee指定宽度，高度按照比例变化来显示
     *
     * @param drawee
     * @param uri
     * @param width
     */
    public static void loadImageWithWidth(final SimpleDraweeView drawee, String uri, final int width) {
        // The view's existing layout params are captured once and changed when the final image
        // arrives, so the view must already have layout params.
        final ViewGroup.LayoutParams params = drawee.getLayoutParams();
        BaseControllerListener listener = new BaseControllerListener() {
            @Override
            public void onFinalImageSet(String id, @Nullable Object imageInfo, @Nullable Animatable anim) {
                resizeToImage(id, (ImageInfo) imageInfo, anim);
            }

            @Override
            public void onIntermediateImageSet(String id, @Nullable Object imageInfo) {
                logIntermediate(id, (ImageInfo) imageInfo);
            }

            public void resizeToImage(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable anim) {
                // With no image info the view keeps its current size.
                if (null == imageInfo) {
                    return;
                }
                int pHeight = imageInfo.getHeight();
                int pWidth = imageInfo.getWidth();
                // Here width is applied as raw pixels, unlike buildController, which converts from
                // dp.
                params.width = width;
                // Height follows the image's aspect ratio: width 300 and an 800×600 image give
                // 300*600/800 = 225. The product is taken in int before the float cast.
                params.height = (int) ((float) (width * pHeight) / pWidth);
                drawee.setLayoutParams(params);
            }

            public void logIntermediate(String id, @Nullable ImageInfo imageInfo) {
                Log.d("TAG", "Intermediate image received");
            }

            @Override
            public void onFailure(String id, Throwable throwable) {
                throwable.printStackTrace();
            }
        };

        DraweeController controller = Fresco.newDraweeControllerBuilder().setControllerListener(listener)
                .setUri(Uri.parse(uri)).build();
        drawee.setController(controller);
    }

    // ---- 旧版界面（logic.BaseActivity 一系）用到的图片方法 ----

    /**
     * 第一次调用时以默认配置初始化 Universal-Image-Loader
     */
    public static void initImageLoader(Context context) {
        // The check makes repeated calls do nothing. The application context keeps the
        // process-wide singleton from holding on to an Activity.
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
        }
    }

    /**
     * 应用 files 目录下名为 fileName 的图片（BitmapManager 的磁盘缓存），没有时为 null
     */
    public static Bitmap getBitmap(Context context, String fileName) {
        // decodeFile returns null when the file is missing or cannot be decoded, which gives the
        // null case.
        return BitmapFactory.decodeFile(new File(context.getFilesDir(), fileName).getPath());
    }

    /**
     * 以 JPEG 存入应用 files 目录，名为 fileName（getBitmap 从这里读）
     */
    public static void saveImage(Context context, String fileName, Bitmap bitmap) throws IOException {
        // Always quality 100 JPEG, whatever extension fileName has.
        saveImageToSD(new File(context.getFilesDir(), fileName).getPath(), bitmap, 100);
    }

    /**
     * 以 JPEG（质量 quality）存到 filePath，目录不存在时先建
     */
    public static void saveImageToSD(String filePath, Bitmap bitmap, int quality) throws IOException {
        File file = new File(filePath);
        // The mkdirs result is not checked; if the directory can't be made, the FileOutputStream
        // below throws FileNotFoundException, an IOException.
        file.getParentFile().mkdirs();
        BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(file));
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } finally {
            // Closing in finally flushes the buffer to the file even when compress throws.
            out.close();
        }
    }

    /**
     * filePath 的图片按 width×height 居中裁出的缩略图，读不出时为 null
     */
    public static Bitmap loadImgThumbnail(String filePath, int width, int height) {
        Bitmap bitmap = BitmapFactory.decodeFile(filePath);
        // extractThumbnail scales the image and then center-crops it to exactly width×height.
        return bitmap == null ? null : ThumbnailUtils.extractThumbnail(bitmap, width, height);
    }

    /**
     * 大图 largeImagePath 缩到长边不超过 squareSize 的缩略图；thumbfilePath 与大图不同时再以 quality 存到那里
     * （同一路径时不覆盖大图，调用方随后还要压缩原图上传）
     */
    public static Bitmap createImageThumbnailNew(Context context, String largeImagePath, String thumbfilePath,
            int squareSize, int quality) throws IOException {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(largeImagePath, opts);
        // The coarse first pass samples by the longer side: 4000×3000 with squareSize 200 gives
        // 20. An unreadable file reports -1 bounds, and max keeps the sample at 1.
        opts.inSampleSize = Math.max(1, Math.max(opts.outWidth, opts.outHeight) / squareSize);
        opts.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(largeImagePath, opts);
        if (bitmap == null) {
            throw new IOException("cannot decode " + largeImagePath);
        }
        // The exact second pass scales the longer side to squareSize and never enlarges, because
        // it is capped at 1. A decoded 250×188 bitmap with squareSize 200 gets scale 0.8 and
        // becomes 200×150.
        float scale = Math.min(1f, (float) squareSize / Math.max(bitmap.getWidth(), bitmap.getHeight()));
        // max(1, …) keeps each side at least one pixel for very thin images.
        Bitmap thumb = Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * scale)),
                Math.max(1, (int) (bitmap.getHeight() * scale)), true);
        if (!thumbfilePath.equals(largeImagePath)) {
            saveImageToSD(thumbfilePath, thumb, quality);
        }
        return thumb;
    }

    /**
     * 四角为半径 roundPx 圆角的图片
     */
    public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, int roundPx) {
        // The rounded rectangle is drawn as a mask, then SRC_IN keeps only the bitmap pixels
        // inside it. The corners stay transparent, which needs the ARGB_8888 config.
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        canvas.drawRoundRect(new RectF(rect), roundPx, roundPx, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }

    /**
     * 取图片中央的正方形裁成圆形
     */
    public static Bitmap toRoundBitmap(Bitmap bitmap) {
        // The circle's diameter is the shorter side. For a 300×200 bitmap, size is 200 and the
        // source square starts at left 50, top 0.
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        int left = (bitmap.getWidth() - size) / 2;
        int top = (bitmap.getHeight() - size) / 2;
        canvas.drawBitmap(bitmap, new Rect(left, top, left + size, top + size), new Rect(0, 0, size, size), paint);
        return output;
    }
}
