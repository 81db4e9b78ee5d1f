/*
 * Maps each character of a name to an index letter. ASCII characters are upper-cased. Chinese
 * characters are encoded as GB2312, and their zone-position code is searched in SEC_POS to find
 * the letter.
 */
package com.gallenia.dhroster.ui.util;

import java.io.UnsupportedEncodingException;

/**
 * 通讯录索引：A-Z 索引表和姓名的拼音首字母。
 * 汉字的首字母由 GB2312 一级汉字（按拼音排列）的区位码边界表查出，不需要拼音库。
 */
public class AddressUtils {

	/** 右侧索引栏的字母，也是分组标题的取值 */
	public static final String[] indexStr = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
			"L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };

	/** 每个首字母第一个汉字的区位码（区号*100+位号），最后一项是一级汉字的结束边界 */
	private static final int[] SEC_POS = { 1601, 1637, 1833, 2078, 2274, 2302, 2433, 2594, 2787,
			3106, 3212, 3472, 3635, 3722, 3730, 3858, 4027, 4086, 4390, 4558, 4684, 4925, 5249, 5590 };
	/** 与 SEC_POS 对应的首字母（拼音没有 i、u、v 开头） */
	private static final char[] FIRST_LETTER = "ABCDEFGHJKLMNOPQRSTWXYZ".toCharArray();

	/** 每个字的首字母（大写）连成的串，如“张三”得到 "ZS"；非汉字的字母转大写，其余字符原样保留 */
	public static String getPinYinHeadChar(String str) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < str.length(); i++) {
			sb.append(headChar(str.charAt(i)));
		}
		return sb.toString();
	}

	/** 排序用的拼音串：各字首字母的小写形式（不带拼音库，只到首字母） */
	public static String getPingYin(String str) {
		return getPinYinHeadChar(str).toLowerCase();
	}

	private static char headChar(char c) {
		if (c < 0x80) {
			return Character.toUpperCase(c);
		}
		byte[] bytes;
		try {
			bytes = String.valueOf(c).getBytes("GB2312");
		} catch (UnsupportedEncodingException e) {
			return c;
		}
		// Anything that does not encode to exactly two bytes is kept unchanged.
		if (bytes.length != 2) {
			return c;
		}
		// Each GB2312 byte minus 160 gives the zone and the position. Bytes 0xB0,0xA1 give
		// 16*100+1 = 1601, which falls in [SEC_POS[0], SEC_POS[1]) and yields 'A'.
		int code = ((bytes[0] & 0xff) - 160) * 100 + ((bytes[1] & 0xff) - 160);
		// SEC_POS has one more entry than FIRST_LETTER, so SEC_POS[i + 1] stays in range.
		for (int i = 0; i < FIRST_LETTER.length; i++) {
			if (code >= SEC_POS[i] && code < SEC_POS[i + 1]) {
				return FIRST_LETTER[i];
			}
		}
		// 二级汉字和全角符号不在按拼音排列的区间内
		return c;
	}
}
