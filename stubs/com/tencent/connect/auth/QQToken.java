// Stand-in for QQ connect SDK (com.tencent.connect): the app's QQ token.
package com.tencent.connect.auth;

public class QQToken {

	public final String appId;

	QQToken(String appId) {
		this.appId = appId;
	}
}
