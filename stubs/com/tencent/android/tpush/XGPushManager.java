// Stand-in for XG push SDK (com.tencent.android.tpush): XGPushManager. The XG service is gone and nothing
// is sent: registration answers success with a local token, on the main thread.
package com.tencent.android.tpush;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class XGPushManager {

	/** The token of the last registration, or null. */
	public static volatile String registeredToken;

	public static void registerPush(Context context, final XGIOperateCallback callback) {
		final String token = "xg-" + context.getPackageName();
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				registeredToken = token;
				callback.onSuccess(token, 0);
			}
		});
	}
}
