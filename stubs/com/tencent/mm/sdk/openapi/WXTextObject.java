// Stand-in for WeChat SDK (old libammsdk): a text shared to WeChat.
package com.tencent.mm.sdk.openapi;

public class WXTextObject implements WXMediaMessage.IMediaObject {

	public String text;
}
