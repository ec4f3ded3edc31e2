// Stand-in for QQ SDK (com.tencent.tauth): the listener of a QQ share.
package com.tencent.tauth;

public interface IUiListener {

	void onComplete(Object response);

	void onError(UiError error);

	void onCancel();
}
