// Stand-in for XG push SDK (com.tencent.android.tpush): the cache of the push registration.
package com.tencent.android.tpush.service.cache;

import android.content.Context;

import com.tencent.android.tpush.XGPushManager;

public class CacheManager {

	public static Object getRegisterInfo(Context context) {
		return XGPushManager.registeredToken;
	}
}
