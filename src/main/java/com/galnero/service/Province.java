package com.galnero.service;

import org.apache.thrift.TEnum;

/**
 * 中国省级行政单位
 */
public enum Province implements TEnum {
	/**
	 * Codes must stay unique and match the cases in findByValue. Renaming a constant is harmless,
	 * but editing its number changes what is read and written.
	 */
	BEIJING(11), // 北京
	TIANJIN(12), // 天津
	HEBEI(13), // 河北
	SHAN_XI_TAI_YUAN(14), // 山西太原
	NEIMENG_GU(15), // 内蒙古
	LIAONING(21), // 辽宁
	JILIN(22), // 吉林
	HEILONGJIANG(23), // 黑龙江
	SHANGHAI(31), // 上海
	JIANGSU(32), // 江苏
	ZHEJIANG(33), // 浙江
	ANHUI(34), // 安徽
	FUJIAN(35), // 福建
	JIANGXI(36), // 江西
	SHANDONG(37), // 山东
	HE_NAN(41), // 河南
	HUBEI(42), // 湖北
	HUNAN(43), // 湖南
	GUANGDONG(44), // 广东
	GUANGXI(45), // 广西
	HAINAN(46), // 海南
	CHONGQING(50), // 重庆
	SICHUAN(51), // 四川
	GUIZHOU(52), // 贵州
	YUNNAN(53), // 云南
	XIZANG(54), // 西藏
	SHAN_XI_XI_AN(61), // 陕西西安
	GANSU(62), // 甘肃
	QINGHAI(63), // 青海
	NINGXIA(64), // 宁夏
	XINJIANG(65); // 新疆

	private final int value;

	private Province(int value) {
		this.value = value;
	}

	/**
	 * Get the integer value of this enum value, as defined in the Thrift IDL.
	 */
	public int getValue() {
		return value;
	}

	/**
	 * Find a the enum type by its integer value, as defined in the Thrift IDL.
	 * 
	 * @return null if the value is not found.
	 */
	public static Province findByValue(int value) {
		// Every code here matches the same-named constant in Privince. A gap such as 47 to 49
		// falls through to the default and yields null.
		switch (value) {
		case 11:
			return BEIJING;
		case 12:
			return TIANJIN;
		case 13:
			return HEBEI;
		case 14:
			return SHAN_XI_TAI_YUAN;
		case 15:
			return NEIMENG_GU;
		case 21:
			return LIAONING;
		case 22:
			return JILIN;
		case 23:
			return HEILONGJIANG;
		case 31:
			return SHANGHAI;
		case 32:
			return JIANGSU;
		case 33:
			return ZHEJIANG;
		case 34:
			return ANHUI;
		case 35:
			return FUJIAN;
		case 36:
			return JIANGXI;
		case 37:
			return SHANDONG;
		case 41:
			return HE_NAN;
		case 42:
			return HUBEI;
		case 43:
			return HUNAN;
		case 44:
			return GUANGDONG;
		case 45:
			return GUANGXI;
		case 46:
			return HAINAN;
		case 50:
			return CHONGQING;
		case 51:
			return SICHUAN;
		case 52:
			return GUIZHOU;
		case 53:
			return YUNNAN;
		case 54:
			return XIZANG;
		case 61:
			return SHAN_XI_XI_AN;
		case 62:
			return GANSU;
		case 63:
			return QINGHAI;
		case 64:
			return NINGXIA;
		case 65:
			return XINJIANG;
		default:
			return null;
		}
	}
}
