/*
 * AbsOpenAPI subclass that adds no requests of its own.
 */
package com.lorvitix.thirdparty;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/**
 * 微博接口（EmitionActivity 只声明了这一类型的字段，未调用任何方法）
 */
public class StatusesAPI extends AbsOpenAPI {

	public StatusesAPI(Oauth2AccessToken accessToken) {
		super(accessToken);
	}
}
