package com.galnero.service;

public enum TagType implements org.apache.thrift.TEnum {
  /**
   * Numbers start at 1, so 0 is not a valid tag and maps to null.
   */
  OFFICIAL(1),
  TOP(2),
  COMMON(3);

  private final int value;

  private TagType(int value) {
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
  public static TagType findByValue(int value) { 
    // Unmatched numbers return null rather than throwing.
    switch (value) {
      case 1:
        return OFFICIAL;
      case 2:
        return TOP;
      case 3:
        return COMMON;
      default:
        return null;
    }
  }
}
