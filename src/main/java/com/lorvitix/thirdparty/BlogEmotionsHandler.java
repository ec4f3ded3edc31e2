/*
 * SAX handler that builds one Emotions per emotion element, filling its phrase and image name from
 * child text, in document order. The current object and text buffer are shared across callbacks,
 * so one handler serves one parse.
 */
package com.lorvitix.thirdparty;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 解析 assets/my_emotions.xml：
 * &lt;emotions&gt;&lt;emotion&gt;&lt;phrase&gt;[微笑]&lt;/phrase&gt;&lt;image_name&gt;face_1&lt;/image_name&gt;&lt;/emotion&gt;…&lt;/emotions&gt;
 * 按文件中的顺序返回，最后一项是删除键
 */
public class BlogEmotionsHandler extends DefaultHandler {
	private List<Emotions> emotionsList = new ArrayList<Emotions>();
	private Emotions emotions;
	private StringBuilder text = new StringBuilder();

	public List<Emotions> getEmotionsList() {
		return emotionsList;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		// Clearing at each start tag keeps one element's text from running into the next.
		text.setLength(0);
		if ("emotion".equals(qName)) {
			emotions = new Emotions();
		}
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		// The parser may split one text node across several calls, so chunks are appended.
		text.append(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		// phrase or image_name tags outside an emotion element are ignored.
		if (emotions == null) {
			return;
		}
		if ("phrase".equals(qName)) {
			emotions.setPhrase(text.toString().trim());
		} else if ("image_name".equals(qName)) {
			emotions.setImageName(text.toString().trim());
		} else if ("emotion".equals(qName)) {
			emotionsList.add(emotions);
			emotions = null;
		}
	}
}
