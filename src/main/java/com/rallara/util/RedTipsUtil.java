/*
 * Shows a red tip marker on an image view whenever the caller's stored day value differs from
 * DateTimeUtil's current calendar day, and hides it with a transparent background once they match.
 */
package com.rallara.util;

import android.view.View;
import android.widget.ImageView;

import com.rallara.gamecenter.R;
import com.cymevel.kit.format.DateTimeUtil;

public class RedTipsUtil {
	public static void setImageTipsStatus(ImageView tipsImageView, int date) {
		int calendarTime = DateTimeUtil.getCalendarDay();
		if (calendarTime != date) {
			tipsImageView.setBackgroundResource(R.drawable.qhq_title_tips);
			tipsImageView.setVisibility(View.VISIBLE);
		} else {
			tipsImageView.setBackgroundResource(R.drawable.qhq_title_tips_transparent);
			tipsImageView.setVisibility(View.GONE);
		}
	}
}
