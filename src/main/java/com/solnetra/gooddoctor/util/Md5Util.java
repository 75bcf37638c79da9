/*
 * Computes MD5 digests of strings or byte arrays and writes them as lowercase hex, two characters
 * per byte, so 32 characters for MD5's 16 bytes. Any failure gives null instead of an exception.
 */
package com.solnetra.gooddoctor.util;

import java.security.MessageDigest;

/**
* MD5摘要类
*
*/
public class Md5Util {
	
	/**
	 * Indexed by a 4-bit value from 0 to 15.
	 */
	private final static String[] hexDigits = {"0","1","2","3","4","5","6","7","8","9","a","b","c","d","e","f"};
	
	/**
	 * 转换字节数组为16进制字串
	 * 
	 * @param byte b[]
	 * @return String
	 */
	public static String toHexString(byte[] b) {
		StringBuffer stringBuffer = new StringBuffer();
		for (int i = 0; i < b.length; i++) {
			stringBuffer.append(byteToHex(b[i]));
		}
		return stringBuffer.toString();
	}

	/**
	 * 将单个字节码转换为16进制字符串
	 * 
	 * @param byte b
	 * @return String
	 */
	private static String byteToHex(byte b) {
		int n = b;
		// Java bytes are signed: adding 256 maps -1 to 255, which splits into h=15 and l=15 and
		// gives "ff".
		if (n < 0)
			n = 256 + n;
		int h = n / 16;
		int l = n % 16;
		String result = hexDigits[h] + hexDigits[l];
		
		return result;
	}
	
	/**
	 * MD5加密算法
	 * 
	 * @param String str
	 * @return String
	 */
	public static String md5(String str) {

		String result = null;// MD5加密算法
		try {
			// A null str throws here; the empty catch swallows it, so null is returned.
			result = new String(str);
			MessageDigest md = MessageDigest.getInstance("MD5");
			// getBytes() uses the platform default charset, so non-ASCII text hashes the same only
			// where that charset matches.
			result = toHexString(md.digest(result.getBytes()));
		} catch (Exception ex) {}
		
		return result;
	}

	/**
	 * 字节数组的MD5摘要（16进制字串）
	 */
	public static String md5(byte[] bytes) {
		try {
			return toHexString(MessageDigest.getInstance("MD5").digest(bytes));
		} catch (Exception ex) {
			return null;
		}
	}

	public static String digest(byte[] bytes) {
		return md5(bytes);
	}

}
