/*
 * Orders Content items by comparing uppercase pinyin strings built from their names, so Chinese
 * names sort by reading rather than by character code.
 */
package com.solnetra.gooddoctor.util;

import com.solnetra.gooddoctor.model.Content;

import net.sourceforge.pinyin4j.PinyinHelper;

import java.util.Comparator;

/**
 * 省、市列表按名称的拼音排序（与 SideBar 的首字母索引一致）
 */
public class PinyinComparator implements Comparator<Content> {

	@Override
	public int compare(Content c1, Content c2) {
		return pinyin(c1.getName()).compareTo(pinyin(c2.getName()));
	}

	/**
	 * 名称的拼音（大写，每个汉字取第一个读音；其他字符原样）
	 */
	private static String pinyin(String name) {
		StringBuilder sb = new StringBuilder();
		for (char c : name.toCharArray()) {
			String[] readings = PinyinHelper.toHanyuPinyinStringArray(c);
			// Characters with no reading, such as letters and digits, are kept as they are.
			// pinyin4j readings carry a tone digit, which also takes part in the comparison.
			sb.append(readings == null || readings.length == 0 ? String.valueOf(c) : readings[0]);
		}
		return sb.toString().toUpperCase();
	}
}
