// Stand-in for Sina Weibo SDK (2.x share API): the text part of a Weibo share.
package com.sina.weibo.sdk.api;

public class TextObject {

	public String text;
}
