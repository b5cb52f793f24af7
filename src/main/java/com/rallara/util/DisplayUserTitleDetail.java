/*
 * Maps a forum user's level and user group id, both given as strings, to drawable resources and
 * applies them to TextViews. setVisible shows the level badge, and the setLevelWithGroudId
 * overloads show the group badge for each model type. When nothing matches, the level lookup
 * returns 0 and the group lookup returns -1; the callers turn these results into hidden views.
 */
package com.rallara.util;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.rallara.gamecenter.R;
import com.rallara.modle.CommentHeaderInfo;
import com.rallara.modle.MessageListItemDetail;
import com.rallara.modle.ThreadListItemDetail;

public class DisplayUserTitleDetail {

	/**
	 * 等级对应的图片资源
	 */
	public final static int getLevelImageResource(String level) {
		// 0 means no image. It is returned for empty, non-numeric, negative or above-100 levels.
		// For example, "37" maps to the 30–39 image, "100" to the 100 image and "101" to 0.
		int levelImageResource = 0;
		if (!TextUtils.isEmpty(level)) {
			try {
				int iLevel = Integer.parseInt(level);
				if (iLevel < 10 && iLevel >= 0) {
					levelImageResource = R.drawable.fl_forum_level_0_9;
				} else if (iLevel < 20 && iLevel >= 10) {
					levelImageResource = R.drawable.fl_forum_level_10_19;
				} else if (iLevel < 30 && iLevel >= 20) {
					levelImageResource = R.drawable.fl_forum_level_20_29;
				} else if (iLevel < 40 && iLevel >= 30) {
					levelImageResource = R.drawable.fl_forum_level_30_39;
				} else if (iLevel < 50 && iLevel >= 40) {
					levelImageResource = R.drawable.fl_forum_level_40_49;
				} else if (iLevel < 60 && iLevel >= 50) {
					levelImageResource = R.drawable.fl_forum_level_50_59;
				} else if (iLevel < 70 && iLevel >= 60) {
					levelImageResource = R.drawable.fl_forum_level_60_69;
				} else if (iLevel < 80 && iLevel >= 70) {
					levelImageResource = R.drawable.fl_forum_level_70_79;
				} else if (iLevel < 90 && iLevel >= 80) {
					levelImageResource = R.drawable.fl_forum_level_80_89;
				} else if (iLevel < 100 && iLevel >= 90) {
					levelImageResource = R.drawable.fl_forum_level_90_99;
				} else if (iLevel == 100) {
					levelImageResource = R.drawable.fl_forum_level_100;
				}
			} catch (Exception e) {
				// non-numeric level: no image
			}

		}
		return levelImageResource;
	}

	/**
	 * 用户组id对应的背景图片资源，无对应时为-1
	 */
	public final static int getUserGroudIdImageResourse(String UserGroudId) {
		// Only ids 1, 2 and 3 have an image; every other value keeps -1, which callers check to
		// hide the badge.
		int userGroudIdImageResourse = -1;
		if (!TextUtils.isEmpty(UserGroudId)) {
			try {
				int iUserGroudId = Integer.parseInt(UserGroudId);
				switch (iUserGroudId) {
				case 1:
					// 管理员
					userGroudIdImageResourse = R.drawable.fl_forum_thread_administrator;
					break;

				case 2:
					// 超级版主
					userGroudIdImageResourse = R.drawable.fl_forum_thread_super_moderator;
					break;
				case 3:
					// 版主
					userGroudIdImageResourse = R.drawable.fl_forum_thread_moderator;
					break;

				default:
					break;
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		return userGroudIdImageResourse;

	}

	/**
	 * The four overloads differ only in the model type read. The two-view forms also set the level
	 * badge through setVisible.
	 */
	public final static void setLevelWithGroudId(TextView userLevle,
			TextView userGroupId, ThreadListItemDetail aData) {
		setVisible(userLevle, aData.getUserLv());
		int userGroudIdImageResourse = getUserGroudIdImageResourse(aData
				.getUserGroupId());
		// GONE removes the badge from the layout, so it takes no space.
		if (userGroudIdImageResourse == -1) {
			userGroupId.setVisibility(View.GONE);
		} else {
			userGroupId.setVisibility(View.VISIBLE);
			userGroupId.setBackgroundResource(userGroudIdImageResourse);
		}
	}
	
	public final static void setLevelWithGroudId(TextView userLevle,
			TextView userGroupId, CommentHeaderInfo aData) {
		setVisible(userLevle, aData.getUserLv());
		int userGroudIdImageResourse = getUserGroudIdImageResourse(aData
				.getUserGroupId());
		if (userGroudIdImageResourse == -1) {
			userGroupId.setVisibility(View.GONE);
		} else {
			userGroupId.setVisibility(View.VISIBLE);
			userGroupId.setBackgroundResource(userGroudIdImageResourse);
		}
	}
	
	/**
	 * Sets only the group badge; no level view is touched.
	 */
	public final static void setLevelWithGroudId(TextView userGroupId,
			MessageListItemDetail aData) {
		int userGroudIdImageResourse = getUserGroudIdImageResourse(aData.getUserGroupId());
		if (userGroudIdImageResourse == -1) {
			userGroupId.setVisibility(View.GONE);
		} else {
			userGroupId.setVisibility(View.VISIBLE);
			userGroupId.setBackgroundResource(userGroudIdImageResourse);
		}
	}

	public final static void setLevelWithGroudId(TextView userGroupId,
			ThreadListItemDetail aData) {
		int userGroudIdImageResourse = getUserGroudIdImageResourse(aData.getUserGroupId());
		if (userGroudIdImageResourse == -1) {
			userGroupId.setVisibility(View.GONE);
		} else {
			userGroupId.setVisibility(View.VISIBLE);
			userGroupId.setBackgroundResource(userGroudIdImageResourse);
		}
	}

	/**
	 * Joins the arguments in order; a null element appends "null", and no arguments give "".
	 */
	public final static String getString(String... string) {
		StringBuilder mBuilder = new StringBuilder();
		for (String string2 : string) {
			mBuilder.append(string2);
		}
		return mBuilder.toString();
	}

	/**
	 * Levels below 2 hide the view with GONE. For example, "25" shows the 20–29 background with
	 * text " 25 ". A null or non-numeric level makes it INVISIBLE, so it still keeps its space. A
	 * level such as "150" gets resource 0, which clears the background.
	 */
	public final static void setVisible(TextView userLevle, String level) {
		try {
			int level1 = Integer.parseInt(level);
			if (level1 < 2) {
				userLevle.setVisibility(View.GONE);
			} else {
				userLevle.setVisibility(View.VISIBLE);
				userLevle.setBackgroundResource(getLevelImageResource(level));
				userLevle.setText(getString(" ", level, " "));
			}
		} catch (NumberFormatException e) {
			userLevle.setVisibility(View.INVISIBLE);
			e.printStackTrace();
		}
	}
}
