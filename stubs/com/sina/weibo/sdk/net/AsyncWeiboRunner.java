// Stand-in for Sina Weibo SDK (2.x): the open-API request runner. The Weibo open API is not rebuilt and
// no network is used: a request goes nowhere and its listener is never called.
package com.sina.weibo.sdk.net;

public class AsyncWeiboRunner {

	public static void requestAsync(String url, WeiboParameters params, String httpMethod, RequestListener listener) {
	}
}
