package com.solnetra.gooddoctor.util;

/**
 * 输液下单的选图界面用的图片工具，方法即 ImageUtils 的（saveImageToSD 等）
 */
public class ImageUtils_My extends ImageUtils {
}
