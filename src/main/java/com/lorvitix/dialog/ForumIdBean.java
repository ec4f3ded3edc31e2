/*
 * Plain data holder that ForumDialog passes to its listener.
 */
package com.lorvitix.dialog;

public class ForumIdBean {
	//1, 回复; 2, 删除主题; 3, 删除回复 
	public int type;
	public long toid;
	public long refcommid;
	public String username;
}
