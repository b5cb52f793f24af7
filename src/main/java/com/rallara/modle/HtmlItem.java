package com.rallara.modle;

import android.text.Html;
import android.text.SpannableString;

import com.rallara.util.StringUtils;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A piece of a post's HTML as the detail screens lay it out: a run of text, or a picture whose
 * address is mText.
 */
public class HtmlItem {
	private static final Pattern IMAGE = Pattern.compile("<img[^>]*?src\\s*=\\s*[\"']([^\"']+)[\"'][^>]*>",
			Pattern.CASE_INSENSITIVE);
	public String mText;
	private final boolean imageType;
	private SpannableString mSpannableString;

	public HtmlItem(String text, boolean imageType) {
		this.mText = text;
		this.imageType = imageType;
	}

	public boolean isImageType() {
		return imageType;
	}

	/** Links, mail addresses and smileys of the text become spans. */
	public void conVert2SpannableString() {
		mSpannableString = StringUtils.convertNormalStringToSpannableString(mText);
	}

	public SpannableString getSpannableString() {
		if (mSpannableString == null) {
			conVert2SpannableString();
		}
		return mSpannableString;
	}

	/**
	 * The HTML cut at its pictures: a text run always comes first (empty when the HTML starts with
	 * a picture), then each picture, each followed by the text after it when there is any.
	 */
	public static ArrayList<HtmlItem> parse(String html) {
		ArrayList<HtmlItem> items = new ArrayList<HtmlItem>();
		String source = html == null ? "" : html;
		Matcher matcher = IMAGE.matcher(source);
		int start = 0;
		while (matcher.find()) {
			String text = toText(source.substring(start, matcher.start()));
			if (items.isEmpty() || text.length() > 0) {
				items.add(new HtmlItem(text, false));
			}
			items.add(new HtmlItem(matcher.group(1), true));
			start = matcher.end();
		}
		String text = toText(source.substring(start));
		if (items.isEmpty() || text.length() > 0) {
			items.add(new HtmlItem(text, false));
		}
		return items;
	}

	/** The addresses of the pictures among the items, in order. */
	public static ArrayList<String> imagesOf(ArrayList<HtmlItem> items) {
		ArrayList<String> images = new ArrayList<String>();
		for (HtmlItem item : items) {
			if (item.imageType) {
				images.add(item.mText);
			}
		}
		return images;
	}

	/** The text of HTML without its pictures, tags and entities, trimmed. */
	public static String toText(String html) {
		if (html == null) {
			return "";
		}
		return Html.fromHtml(IMAGE.matcher(html).replaceAll("")).toString().trim();
	}
}
