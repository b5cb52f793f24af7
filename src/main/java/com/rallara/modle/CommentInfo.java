package com.rallara.modle;

import android.text.SpannableString;

import com.rallara.util.StringUtils;

/**
 * A comment on a post of a thread as the comment screen lists it, with "bright" "1" for the comment
 * the screen was opened on.
 */
public class CommentInfo extends ThreadDetailCommentItem {
	private String bright;
	private transient SpannableString mSpannableString;

	/** The text with its links and smileys as spans. */
	public void dealCommandAndConvert() {
		mSpannableString = StringUtils.convertNormalStringToSpannableString(getComment());
	}

	public SpannableString getSpannableString() {
		if (mSpannableString == null) {
			dealCommandAndConvert();
		}
		return mSpannableString;
	}

	public String getBright() {
		return bright;
	}
}
