// Stand-in for Sina Weibo SDK (2.x share API): WeiboShareSDK. No Weibo client and no network: a share
// request is kept in lastRequest and answered as delivered, with an Intent to the app's own activity
// that takes ACTION_RESPONSE (the manifest gives it to HomePageActivity), carrying ErrorCode.ERR_OK;
// handleWeiboResponse turns such an Intent into onResponse.
package com.sina.weibo.sdk.api.share;

import android.content.Context;
import android.content.Intent;

import com.sina.weibo.sdk.constant.WBConstants;

public class WeiboShareSDK {

	public static final String ACTION_RESPONSE = "com.sina.weibo.sdk.action.ACTION_SDK_REQ_ACTIVITY";
	private static final String EXTRA_ERR_CODE = "weibo_err_code";

	/** The last share request sent to Weibo. */
	public static volatile SendMultiMessageToWeiboRequest lastRequest;

	public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
		return new ShareAPI(context.getApplicationContext());
	}

	private static class ShareAPI implements IWeiboShareAPI {

		private final Context context;

		ShareAPI(Context context) {
			this.context = context;
		}

		public boolean registerApp() {
			return true;
		}

		public boolean checkEnvironment(boolean showDownloadDialog) {
			return true;
		}

		public boolean isWeiboAppSupportAPI() {
			return true;
		}

		public boolean sendRequest(SendMultiMessageToWeiboRequest request) {
			lastRequest = request;
			Intent answer = new Intent(ACTION_RESPONSE);
			answer.setPackage(context.getPackageName());
			answer.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_SINGLE_TOP);
			answer.putExtra(EXTRA_ERR_CODE, WBConstants.ErrorCode.ERR_OK);
			context.startActivity(answer);
			return true;
		}

		public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
			if (intent == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
				return false;
			}
			BaseResponse response = new BaseResponse();
			response.errCode = intent.getIntExtra(EXTRA_ERR_CODE, WBConstants.ErrorCode.ERR_FAIL);
			handler.onResponse(response);
			return true;
		}
	}
}
