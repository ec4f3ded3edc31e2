/*
 * Plain holder for a forum's title, mark, image URL, introduction and type.
 */
package com.lorvitix.fragment;

class ForumType {
	String title;
	String mark;
	String imageurl;
	String introduce;
	int type;
}
