// Stand-in for WeChat SDK (old libammsdk, com.tencent.mm.sdk.openapi): the API WXAPIFactory.createWXAPI returns.
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {

	boolean registerApp(String appId);

	int getWXAppSupportAPI();

	boolean sendReq(SendMessageToWX.Req req);
}
