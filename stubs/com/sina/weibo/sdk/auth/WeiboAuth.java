// Stand-in for Sina Weibo SDK (2.x): the sign-in helper type (the app only declares a field of it).
package com.sina.weibo.sdk.auth;

public class WeiboAuth {
}
