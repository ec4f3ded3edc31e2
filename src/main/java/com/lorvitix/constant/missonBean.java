package com.lorvitix.constant;

/**
 * Package-private, so only classes in com.lorvitix.constant can use it.
 */
class missonBean {
	int mid;
	int picid;
	String mtitle;
	int score;
	String mcontent;
	String mark;
	int status;// 1=未完成；2=进行中；3=已完成
}
