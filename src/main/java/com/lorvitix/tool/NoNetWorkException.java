/*
 * Checked exception with the fixed message "no network".
 */
package com.lorvitix.tool;

/**
 * 无网络连接
 * */
public class NoNetWorkException extends Exception {
	private static final long serialVersionUID = 1L;

	public NoNetWorkException() {
		super("no network");
	}
}
