package com.lorvitix;

/**
 * 图片压缩（SettingActivity 只创建了一个实例放在字段里，未调用任何成员）
 */
public class compress {
}
