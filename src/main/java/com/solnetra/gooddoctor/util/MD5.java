package com.solnetra.gooddoctor.util;

/**
 * 旧版界面用的 MD5：缓存文件名（语音、图片）取地址的 MD5
 */
public class MD5 {

	/**
	 * origin 的 MD5，32 位小写十六进制（与 Md5Util.md5 相同，语音文件名两边一致）
	 */
	public static String MD5Encode(String origin) {
		return Md5Util.md5(origin);
	}
}
