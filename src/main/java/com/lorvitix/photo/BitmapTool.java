package com.lorvitix.photo;

/**
 * 位图工具（SettingActivity 只声明了这一类型的字段，未调用任何成员）
 */
public class BitmapTool {
}
