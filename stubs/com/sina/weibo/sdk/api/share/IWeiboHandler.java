// Stand-in for Sina Weibo SDK (2.x share API): the receiver of Weibo's answer to a share.
package com.sina.weibo.sdk.api.share;

public interface IWeiboHandler {

	interface Response {

		void onResponse(BaseResponse response);
	}
}
