package com.rallara.modle;

import android.text.SpannableString;

import com.rallara.util.StringUtils;

import java.util.ArrayList;

/**
 * A message to the member: "type" ("post" a reply to their thread, "pcomment" a comment on their
 * post, "systemQa" from the service, with "contentType" "1" and "url" for a web page), who sent it,
 * the message ("note", HTML), what it answers ("content", HTML), where (ids, forum name) and when.
 */
public class MessageListItemDetail {
	private String type;
	private String contentType;
	private String url;
	private String fid;
	private String tid;
	private String pid;
	private String contentid;
	private String forumName;
	private String forumPlateName;
	private String author;
	private String authoravatar;
	private String fluuid;
	private String userGroupId;
	private ArrayList<HonorIdUrl> honorIcon = new ArrayList<HonorIdUrl>();
	private String note;
	private String content;
	private String normalDateline;
	private transient SpannableString mSpannableString;
	private transient SpannableString mContentSpannableString;

	/** The message's text with its links and smileys as spans. */
	public void dealNote() {
		mSpannableString = StringUtils.convertNormalStringToSpannableString(HtmlItem.toText(note));
	}

	/** The same for the text answered. */
	public void dealReplyContent() {
		mContentSpannableString = StringUtils.convertNormalStringToSpannableString(HtmlItem.toText(content));
	}

	public SpannableString getSpannableString() {
		if (mSpannableString == null) {
			dealNote();
		}
		return mSpannableString;
	}

	public SpannableString getContentSpannableString() {
		if (mContentSpannableString == null) {
			dealReplyContent();
		}
		return mContentSpannableString;
	}

	public String getType() {
		return type;
	}

	public String getContentType() {
		return contentType;
	}

	public String getUrl() {
		return url;
	}

	public String getFid() {
		return fid;
	}

	public String getTid() {
		return tid;
	}

	public String getPid() {
		return pid;
	}

	public String getContentid() {
		return contentid;
	}

	public String getForumName() {
		return forumName;
	}

	public void setForumPlateName(String forumPlateName) {
		this.forumPlateName = forumPlateName;
	}

	public String getAuthor() {
		return author;
	}

	public String getAuthoravatar() {
		return authoravatar;
	}

	public String getFluuid() {
		return fluuid;
	}

	public String getUserGroupId() {
		return userGroupId;
	}

	public ArrayList<HonorIdUrl> getHonorIcon() {
		return honorIcon;
	}

	public String getNormalDateline() {
		return normalDateline;
	}
}
