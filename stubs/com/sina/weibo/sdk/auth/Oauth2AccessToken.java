// Stand-in for Sina Weibo SDK (2.x): the OAuth access token. Weibo sign-in is not rebuilt, so no token
// is ever issued (getToken is null).
package com.sina.weibo.sdk.auth;

public class Oauth2AccessToken {

	private String token;

	public String getToken() {
		return token;
	}
}
