/*
 * Base for Weibo API calls: holds the OAuth2 token and sends each request asynchronously with the
 * token added to the parameters.
 */
package com.lorvitix.thirdparty;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.net.AsyncWeiboRunner;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.net.WeiboParameters;

/**
 * 微博开放接口的基类：带上授权 token 异步发请求，结果交给 listener
 */
public abstract class AbsOpenAPI {
	protected static final String KEY_ACCESS_TOKEN = "access_token";
	protected Oauth2AccessToken mAccessToken;

	public AbsOpenAPI(Oauth2AccessToken accessToken) {
		mAccessToken = accessToken;
	}

	protected void requestAsync(String url, WeiboParameters params, String httpMethod, RequestListener listener) {
		// Adds to the caller's params object; mAccessToken must not be null.
		params.add(KEY_ACCESS_TOKEN, mAccessToken.getToken());
		AsyncWeiboRunner.requestAsync(url, params, httpMethod, listener);
	}
}
