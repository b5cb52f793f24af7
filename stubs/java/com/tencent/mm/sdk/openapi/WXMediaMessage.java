package com.tencent.mm.sdk.openapi;

/** Stand-in for the WeChat SDK: the message of a share request. */
public class WXMediaMessage {

	/** What a message carries: text, an image or a web page. */
	public interface IMediaObject {
	}

	public String title;
	public String description;
	public byte[] thumbData;
	public IMediaObject mediaObject;

	public WXMediaMessage() {
	}

	public WXMediaMessage(IMediaObject mediaObject) {
		this.mediaObject = mediaObject;
	}
}
