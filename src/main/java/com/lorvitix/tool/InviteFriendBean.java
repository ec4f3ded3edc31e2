/*
 * Serializable row for a contact or friend list: name, number, index letter and an optional
 * contact Uri.
 */
package com.lorvitix.tool;

import android.net.Uri;

import java.io.Serializable;

/**
 * 联系人 / 好友一行：姓名、电话、索引字母（只在分组头上有）、联系人 Uri（有头像时）
 * 列表要序列化存入 SharedPreferences，Uri 不能序列化，所以存成字符串
 * */
public class InviteFriendBean implements Serializable {
	private static final long serialVersionUID = 1L;

	private String name;
	private String number;
	private String index;
	/**
	 * Kept as a String so the class serializes; getUri parses a new Uri on each call, and null
	 * maps to null both ways.
	 */
	private String uri;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getIndex() {
		return index;
	}

	public void setIndex(String index) {
		this.index = index;
	}

	public Uri getUri() {
		return uri == null ? null : Uri.parse(uri);
	}

	public void setUri(Uri uri) {
		this.uri = uri == null ? null : uri.toString();
	}
}
