package com.solnetra.gooddoctor.util;

import net.sourceforge.pinyin4j.PinyinHelper;

public class LetterUtils {

	/**
	 * 返回一个汉字（中文）或者词语拼音首字母。
	 * 
	 * @param str
	 * @return String
	 */
	public static String getFirstLetter(String str) {
		String convert = "#";
		if (str != null && str.length() > 0) {
			char word = str.charAt(0);
			System.out.print(word + "  ---From:  " + str);
			if ((word >= 'A' && word <= 'Z') || (word >= 'a' && word <= 'z')
					|| (word >= '0' && word <= '9') || word == '_') {
				convert = word + "";
			} else {
				String pinyinArray[] = PinyinHelper
						.toHanyuPinyinStringArray(word);
				if (pinyinArray != null && pinyinArray.length > 0) {
					convert = pinyinArray[0];
				}
			}
			convert = convert.toUpperCase();
			System.out.print("  -- " + convert);
			char[] cl = { convert.charAt(0) };
			convert = new String(cl);
			System.out.println("    --" + convert);
		}
		return convert;
	}
}

// ASCII　字符
// a 97 　　　A 65 　　　　 0 48
// b 98 　　　B 66 　　　　 1 49
// c 99 　　　C 67 　　　　 2 50
// … 　　　　… 　　　　　　　　 …
// z 122 　　　Z 90 　　　　 9 57
// _ 95
// ASCII 65 – 90 之间的字符 　　　　		（A-Z）
// ASCII 48 – 57 之间的字符　　		 （0-9）
// ASCII 97 – 122 之间的字符　  （a-z）
