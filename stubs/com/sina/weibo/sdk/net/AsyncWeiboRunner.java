// Stand-in for Sina Weibo SDK (2.x): the open-API request runner. The Weibo open API is not rebuilt and
// no network is used: a request is kept in lastRequest (method, url and parameters) and goes nowhere;
// its listener is never called.
package com.sina.weibo.sdk.net;

public class AsyncWeiboRunner {

	/** The last open-API request, e.g. "POST https://…/create.json {uid=1, access_token=null}". */
	public static volatile String lastRequest;

	public static void requestAsync(String url, WeiboParameters params, String httpMethod, RequestListener listener) {
		lastRequest = httpMethod + " " + url + " " + params.params;
	}
}
