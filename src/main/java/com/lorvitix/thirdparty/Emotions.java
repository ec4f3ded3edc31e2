/*
 * Holds one emotion: the phrase text and the drawable field name that Tool looks up by reflection.
 */
package com.lorvitix.thirdparty;

/**
 * 一个表情：文字代码（如 "[微笑]"）和对应的 R.drawable 名
 */
public class Emotions {
	private String phrase;
	private String imageName;

	public String getPhrase() {
		return phrase;
	}

	public void setPhrase(String phrase) {
		this.phrase = phrase;
	}

	public String getImageName() {
		return imageName;
	}

	public void setImageName(String imageName) {
		this.imageName = imageName;
	}
}
