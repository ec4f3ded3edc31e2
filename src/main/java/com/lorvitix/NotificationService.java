package com.lorvitix;

/**
 * 通知服务（HomePageActivity 只声明了这一类型的字段，没有启动或调用它）
 */
public class NotificationService {
}
