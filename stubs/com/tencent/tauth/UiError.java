// Stand-in for QQ SDK (com.tencent.tauth): the error IUiListener.onError reports (never sent by this stand-in).
package com.tencent.tauth;

public class UiError {

	public int errorCode;
	public String errorMessage;
	public String errorDetail;
}
