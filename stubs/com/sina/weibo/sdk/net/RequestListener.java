// Stand-in for Sina Weibo SDK (2.x): the listener type of a Weibo open-API request (the app only passes it on).
package com.sina.weibo.sdk.net;

public interface RequestListener {
}
