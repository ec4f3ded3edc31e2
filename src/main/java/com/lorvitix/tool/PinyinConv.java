/*
 * Converts Chinese characters to toneless lowercase pinyin for sorting, with a shared output
 * format set once in the static block. Other characters pass through unchanged.
 */
package com.lorvitix.tool;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转拼音（联系人按字母排序用）
 * */
public class PinyinConv {
	private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();
	static {
		FORMAT.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		// WITH_V writes ü as "v", e.g. 绿 gives "lv".
		FORMAT.setVCharType(HanyuPinyinVCharType.WITH_V);
	}

	/** 是否汉字（CJK 统一表意文字及扩展 A） */
	public static boolean isChinese(char c) {
		// Only the basic block and Extension A; characters stored as surrogate pairs return false.
		return (c >= '\u4e00' && c <= '\u9fff') || (c >= '\u3400' && c <= '\u4dbf');
	}

	/** 汉字换成拼音（多音字取第一个读音，无声调，小写），其他字符不变，如 "李明a" → "liminga" */
	public static String cn2py(String s) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			String[] py = null;
			try {
				// Gives null for characters with no reading, which are then copied unchanged.
				py = PinyinHelper.toHanyuPinyinStringArray(c, FORMAT);
			} catch (BadHanyuPinyinOutputFormatCombination e) {
				e.printStackTrace();
			}
			if (py != null && py.length > 0) {
				// First reading only, so a polyphonic character may get the wrong sound.
				sb.append(py[0]);
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}
}
