// Stand-in for Sina Weibo SDK (2.x): the share result codes (compile-time constants: the app switches on them).
package com.sina.weibo.sdk.constant;

public class WBConstants {

	public static class ErrorCode {

		public static final int ERR_OK = 0;
		public static final int ERR_CANCEL = 1;
		public static final int ERR_FAIL = 2;
	}
}
