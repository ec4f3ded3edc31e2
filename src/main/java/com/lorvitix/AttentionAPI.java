/*
 * Asks the Weibo friendships/create.json endpoint, by POST, to follow one fixed user id. The
 * request goes through the base class's asynchronous helper, and the outcome arrives on the
 * caller's RequestListener.
 */
package com.lorvitix;

import com.lorvitix.thirdparty.AbsOpenAPI;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.net.WeiboParameters;

import org.json.JSONObject;

/**
 * 微博 关注用户API
 */
public class AttentionAPI extends AbsOpenAPI {
	private final String Attention_URL;
	public static final String KEY_TEXT = "text";
	public static final String KEY_URL = "url";
	public static final String KEY_INVITE_LOGO = "invite_logo";

	public AttentionAPI(Oauth2AccessToken accessToken) {
		super(accessToken);
		Attention_URL = "https://api.weibo.com/2/friendships/create.json";
	}
	
	/**
	 * 组合参数并关注固定的微博用户
	 * 
	 * @param text 未使用
	 * @param url 未使用
	 * @param listener 异步请求回调接口
	 */
	public void setAttentionParam(String text, JSONObject url,final RequestListener listener) {
		WeiboParameters params = new WeiboParameters();
		// Neither text nor url is read, so every call sends this same uid and nothing else.
		Long uid=5444600238L;
		params.add("uid", uid);
		
		requestAsync(Attention_URL, params, "POST",listener);
		System.out.println("1AAAAA");
	}

}
