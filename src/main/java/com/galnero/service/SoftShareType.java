package com.galnero.service;

public enum SoftShareType implements org.apache.thrift.TEnum {
  /**
   * Wire values; renumbering breaks peers.
   */
  WeiXinCircle(1),
  WeiXinFriend(2),
  Sina(3),
  Qzone(4),
  QQFriend(5);

  private final int value;

  private SoftShareType(int value) {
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
  public static SoftShareType findByValue(int value) { 
    // Any other number, including 0 or one a newer peer sends, yields null instead of an
    // exception; callers must check.
    switch (value) {
      case 1:
        return WeiXinCircle;
      case 2:
        return WeiXinFriend;
      case 3:
        return Sina;
      case 4:
        return Qzone;
      case 5:
        return QQFriend;
      default:
        return null;
    }
  }
}
