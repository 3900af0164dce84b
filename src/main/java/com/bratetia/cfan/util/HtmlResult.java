/*
 * Pulls data out of HTML with jsoup: article rows from a set of list elements, and image sources
 * from a raw page, both in document order.
 */
package com.bratetia.cfan.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class HtmlResult {

	/**
	 * 读列表页的文章链接：每个li一条，按页面顺序，键为title、url、time
	 */
	public static List<HashMap<String, Object>> DianNaoAhzReadLinkTag(Elements e) {
		List<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
		// Selecting on Elements finds li elements among the given elements and all their
		// descendants.
		for (Element li : e.select("li")) {
			Element a = li.select("a[href]").first();
			// An li with no linked anchor is skipped, so the result can be shorter than the number
			// of li elements.
			if (a == null) {
				continue;
			}
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("title", a.text());
			map.put("url", a.attr("href"));
			// Text of every span in the li, joined by spaces. An li without a span gives an empty
			// time.
			map.put("time", li.select("span").text());
			list.add(map);
		}
		return list;
	}

	/**
	 * 按顺序读出html中每个img的src
	 */
	public static List<String> readImgSrc(String html) {
		List<String> list = new ArrayList<String>();
		// The page is parsed with no base URI, so src values come back as written, relative ones
		// included.
		for (Element img : Jsoup.parse(html).select("img[src]")) {
			list.add(img.attr("src"));
		}
		return list;
	}
}
