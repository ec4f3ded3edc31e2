/*
 * Static regex checks for account input. Each pattern is applied with matches(), so the whole
 * string must fit; a null argument throws NullPointerException.
 */
package com.lorvitix.tool;

import java.util.regex.Pattern;

/**
 * 输入检查：登录 ID、密码、邮箱、手机号、短信验证码
 * */
public class FilterUtil {
	/** 账户：字母、数字、下划线 */
	private static final Pattern USERNAME = Pattern.compile("[A-Za-z0-9_]*");
	/** 密码：可见的 ASCII 字符（不含空格、汉字） */
	private static final Pattern PASSWORD = Pattern.compile("[\\x21-\\x7E]*");
	private static final Pattern EMAIL = Pattern.compile("[\\w.+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}");
	/** 大陆手机号：1 开头共 11 位 */
	private static final Pattern PHONE = Pattern.compile("1[3-9]\\d{9}");
	/** 短信验证码：4 到 6 位数字 */
	private static final Pattern VERIFY_CODE = Pattern.compile("\\d{4,6}");

	/**
	 * @return -1 含非法字符，-2 长度不在 6-20 位，1 合格
	 * */
	public static int usernameFilter(String s) {
		// Characters are checked before length, so bad characters win; "" passes this pattern and
		// then gets -2.
		if (!USERNAME.matcher(s).matches()) {
			return -1;
		}
		if (s.length() < 6 || s.length() > 20) {
			return -2;
		}
		return 1;
	}

	/**
	 * @return 0 含非法字符，-1 长度不在 6-20 位，1 合格
	 * */
	public static int passwordFilter(String s) {
		// Codes differ from usernameFilter: here 0 is bad characters and -1 is bad length.
		if (!PASSWORD.matcher(s).matches()) {
			return 0;
		}
		if (s.length() < 6 || s.length() > 20) {
			return -1;
		}
		return 1;
	}

	public static boolean isEmail(String s) {
		return EMAIL.matcher(s).matches();
	}

	public static boolean isPhone(String s) {
		return PHONE.matcher(s).matches();
	}

	public static boolean isVerifyCode(String s) {
		return VERIFY_CODE.matcher(s).matches();
	}
}
