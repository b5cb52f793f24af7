package com.rallara.util;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The forum's smileys: the text written in a post, such as "[微笑]", and its picture among the
 * app's assets. The order is the order a picker shows them in.
 */
public class SmileMap {

	private static SmileMap instance;

	private final Map<String, String> general = new LinkedHashMap<String, String>();

	private SmileMap() {
		general.put("[微笑]", "emotion/smile.png");
		general.put("[哈哈]", "emotion/laugh.png");
		general.put("[流泪]", "emotion/cry.png");
		general.put("[生气]", "emotion/angry.png");
		general.put("[害羞]", "emotion/shy.png");
		general.put("[吃惊]", "emotion/surprise.png");
		general.put("[赞]", "emotion/good.png");
		general.put("[酷]", "emotion/cool.png");
	}

	public static synchronized SmileMap getInstance() {
		if (instance == null) {
			instance = new SmileMap();
		}
		return instance;
	}

	public Map<String, String> getGeneral() {
		return Collections.unmodifiableMap(general);
	}
}
