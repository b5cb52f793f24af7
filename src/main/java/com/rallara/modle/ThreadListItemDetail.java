package com.rallara.modle;

import android.text.SpannableString;
import android.text.TextUtils;

import com.rallara.util.StringUtils;

import java.util.ArrayList;

/**
 * A thread in a forum's list, or a post (floor) of a thread: ids, author (with level, group and
 * honours), subject, message (HTML), counts, the thumbnails of a listed thread ("images"), the
 * comments on a post with how many more there are, and a quoted post. "dateline" and
 * "replydateline" (the last reply) are seconds. Gson fills it; the field names are the JSON keys.
 * isBlank marks the placeholder row of an empty list.
 */
public class ThreadListItemDetail {
	private String fid;
	private String tid;
	private String pid;
	private String contentid;
	private String replyType;
	private String author;
	private String authorid;
	private String authoravatar;
	private String fluuid;
	private String userLv;
	private String userGroupId;
	private ArrayList<HonorIdUrl> honorIcon = new ArrayList<HonorIdUrl>();
	private String islouzhu;
	private String typeName;
	private String subject;
	private String message;
	private ArrayList<ImageBean> images = new ArrayList<ImageBean>();
	private String replies = "0";
	private String heats = "0";
	private String iRecommend = "0";
	private String dateline;
	private String replydateline;
	private String acDisplay;
	private String acUrl;
	private String quoteUser;
	private String quoteContent;
	private ArrayList<ThreadDetailCommentItem> commentList = new ArrayList<ThreadDetailCommentItem>();
	private String commentLastCount = "0";
	public boolean isTop;
	public boolean isGoodThread;
	public transient boolean isBlank;
	/** The pictures of the message, once dealCommand has run. */
	public transient ArrayList<String> mImages = new ArrayList<String>();
	private transient String mText;
	private transient SpannableString mSpannableString;
	private transient SpannableString mTitleSpanString;
	private transient ArrayList<HtmlItem> mHtmlItems;
	private transient boolean flag;

	/** Takes the message apart: its text, and its pictures into mImages. Off the UI thread. */
	public void dealCommand() {
		if (mText == null) {
			mImages = HtmlItem.imagesOf(HtmlItem.parse(message));
			mText = HtmlItem.toText(message);
		}
	}

	/** dealCommand, then the text with its links and smileys as spans. */
	public void dealCommandAndConvert() {
		dealCommand();
		mSpannableString = StringUtils.convertNormalStringToSpannableString(mText);
	}

	public void dealTitleConvert() {
		mTitleSpanString = StringUtils.convertNormalStringToSpannableString(subject);
	}

	public SpannableString getSpannableString() {
		if (mSpannableString == null) {
			dealCommandAndConvert();
		}
		return mSpannableString;
	}

	public SpannableString getmTitleSpanString() {
		if (mTitleSpanString == null) {
			dealTitleConvert();
		}
		return mTitleSpanString;
	}

	public ArrayList<HtmlItem> getHtmlItems() {
		if (mHtmlItems == null) {
			mHtmlItems = HtmlItem.parse(message);
		}
		return mHtmlItems;
	}

	public ArrayList<String> getAllImages() {
		return HtmlItem.imagesOf(getHtmlItems());
	}

	public boolean isHaveImg() {
		dealCommand();
		return !mImages.isEmpty();
	}

	public boolean isLouzhu() {
		return "1".equals(islouzhu);
	}

	public boolean isQuote() {
		return !TextUtils.isEmpty(quoteContent);
	}

	/** A new reply shows on the first page only while the thread has fewer replies than a page. */
	public boolean isNeedAutoRefreshAfaterComment() {
		return count(replies) < 19;
	}

	public void addOnComment() {
		replies = String.valueOf(count(replies) + 1);
	}

	public void addOneHeadt() {
		heats = String.valueOf(count(heats) + 1);
	}

	private static int count(String value) {
		try {
			return Integer.parseInt(value.trim());
		} catch (RuntimeException e) {
			return 0;
		}
	}

	private static long millis(String seconds) {
		try {
			return Long.parseLong(seconds.trim()) * 1000L;
		} catch (RuntimeException e) {
			return 0L;
		}
	}

	/** The date of the post, in milliseconds. */
	public long getDataLineLong() {
		return millis(dateline);
	}

	/** The date of the last reply (of the post when none), in milliseconds. */
	public long getRreplyDataLineLong() {
		return TextUtils.isEmpty(replydateline) ? getDataLineLong() : millis(replydateline);
	}

	public String getFid() {
		return fid;
	}

	public void setFid(String fid) {
		this.fid = fid;
	}

	public String getTid() {
		return tid;
	}

	public void setTid(String tid) {
		this.tid = tid;
	}

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getContentid() {
		return contentid;
	}

	public String getReplyType() {
		return replyType;
	}

	public String getAuthor() {
		return author;
	}

	public String getAuthorid() {
		return authorid;
	}

	public String getAuthoravatar() {
		return authoravatar;
	}

	public String getFluuid() {
		return fluuid;
	}

	public String getUserLv() {
		return userLv;
	}

	public String getUserGroupId() {
		return userGroupId;
	}

	public ArrayList<HonorIdUrl> getHonorIcon() {
		return honorIcon;
	}

	public String getTypeName() {
		return typeName;
	}

	public String getSubject() {
		return subject;
	}

	public ArrayList<ImageBean> getImages() {
		return images;
	}

	public String getReplies() {
		return replies;
	}

	public void setReplies(String replies) {
		this.replies = replies;
	}

	public String getHeats() {
		return heats;
	}

	public void setHeats(String heats) {
		this.heats = heats;
	}

	public String getiRecommend() {
		return iRecommend;
	}

	public void setiRecommend(String iRecommend) {
		this.iRecommend = iRecommend;
	}

	public String getAcDisplay() {
		return acDisplay;
	}

	public String getAcUrl() {
		return acUrl;
	}

	public String getQuoteUser() {
		return quoteUser;
	}

	public String getQuoteContent() {
		return quoteContent;
	}

	public ArrayList<ThreadDetailCommentItem> getCommentList() {
		return commentList;
	}

	public String getCommentLastCount() {
		return commentLastCount;
	}

	public boolean isFlag() {
		return flag;
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}
}
