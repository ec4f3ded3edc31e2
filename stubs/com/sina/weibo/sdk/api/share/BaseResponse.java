// Stand-in for Sina Weibo SDK (2.x share API): Weibo's answer to a share (errCode is a WBConstants.ErrorCode).
package com.sina.weibo.sdk.api.share;

public class BaseResponse {

	public int errCode;
	public String errMsg;
}
