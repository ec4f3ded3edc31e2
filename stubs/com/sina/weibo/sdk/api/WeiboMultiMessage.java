// Stand-in for Sina Weibo SDK (2.x share API): a Weibo share message (text and picture).
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {

	public TextObject textObject;
	public ImageObject imageObject;
}
