package com.rallara.modle;

import android.graphics.Bitmap;

/**
 * A forum thread shared to Weibo: the text, the link and the picture, and the thread it is.
 */
public class SinaShareInfo {
	private String shareText;
	private String url;
	private Bitmap mBitmap;
	private String fid;
	private String tid;

	public String getShareText() {
		return shareText;
	}

	public void setShareText(String shareText) {
		this.shareText = shareText;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public Bitmap getmBitmap() {
		return mBitmap;
	}

	public void setmBitmap(Bitmap mBitmap) {
		this.mBitmap = mBitmap;
	}

	public void setFid(String fid) {
		this.fid = fid;
	}

	public void setTid(String tid) {
		this.tid = tid;
	}
}
