// Stand-in for WeChat SDK (old libammsdk): WXAPIFactory. No WeChat client and no network: the API reports
// a WeChat that can share to chats and Moments, and a sent request is kept in lastReq as delivered.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class WXAPIFactory {

	/** The last request sent to WeChat. */
	public static volatile SendMessageToWX.Req lastReq;

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new IWXAPI() {
			public boolean registerApp(String appId) {
				return true;
			}

			public int getWXAppSupportAPI() {
				return 0x21020001; // the lowest version that shares to Moments
			}

			public boolean sendReq(SendMessageToWX.Req req) {
				lastReq = req;
				return true;
			}
		};
	}
}
