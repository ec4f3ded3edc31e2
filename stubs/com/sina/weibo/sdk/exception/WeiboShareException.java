// Stand-in for Sina Weibo SDK (2.x): the unchecked exception a share call may throw.
package com.sina.weibo.sdk.exception;

public class WeiboShareException extends RuntimeException {

	public WeiboShareException(String message) {
		super(message);
	}
}
