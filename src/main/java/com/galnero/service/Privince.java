package com.galnero.service;

import org.apache.thrift.TEnum;

/**
 * Each constant carries a fixed two-digit code, and that code is what the Thrift layer reads and
 * writes. Constant order does not matter, but changing a number changes the decoded value.
 */
public enum Privince implements TEnum {
  BEIJING(11),     //北京
  TIANJIN(12),     //天津
  HEBEI(13),      //河北
  SHAN_XI_TAI_YUAN(14), //山西太原
  NEIMENG_GU(15),    //内蒙古
  LIAONING(21),     //辽宁
  JILIN(22),       //吉林
  HEILONGJIANG(23),  //黑龙江
  SHANGHAI(31),     //上海
  JIANGSU(32),      //江苏
  ZHEJIANG(33),     //浙江
  ANHUI(34),       //安徽
  FUJIAN(35),      //福建
  JIANGXI(36),      //江西
  SHANDONG(37),     //山东
  HE_NAN(41),       //河南
  HUBEI(42),       //湖北
  HUNAN(43),       //湖南
  GUANGDONG(44),     //广东
  GUANGXI(45),      //广西
  HAINAN(46),       //海南
  CHONGQING(50),      //重庆
  SICHUAN(51),       //四川
  GUIZHOU(52),       //贵州
  YUNNAN(53),       //云南
  XIZANG(54),        //西藏
  SHAN_XI_XI_AN(61),    //陕西西安
  GANSU(62),        //甘肃
  QINGHAI(63),       //青海
  NINGXIA(64),       //宁夏
  XINJIANG(65);      //新疆

  private final int value;

  private Privince(int value) {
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
   * @return null if the value is not found.
   */
  public static Privince findByValue(int value) {
    // Codes are sparse, so an unlisted number such as 16 or 0 returns null rather than throwing,
    // and callers must check for it. A constant added above needs a matching case here, or its
    // code will decode to null.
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
