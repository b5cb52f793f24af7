/*
 * Shares text, images and web pages to WeChat, either to a chat session or to the timeline. Each
 * public method recreates the IWXAPI client in the api field, then builds a WXMediaMessage on a
 * ThreadPoolUtil worker, where thumbnails may be downloaded and decoded, and sends it with a
 * transaction string from buildTransaction. Thumbnails are scaled to a THUMB_SIZE square and
 * encoded through Util.bmpToByteArray. Because api is reassigned on every call and read later by
 * the worker, overlapping calls may send through the newer client.
 */
package com.library.third.weixin;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.rallara.parser.R;
import com.rallara.protocal.info.base.ServiceInfoCfgEngine;
import com.cymevel.kit.graphic.BitmapScale;
import com.cymevel.kit.thread.ThreadPoolUtil;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXTextObject;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

public class WeixinApi {
	private Context mContext;
	private IWXAPI api;
	/**
	 * Edge length in pixels of square thumbnails; shareWebPageToWX can lower it for the rest of
	 * this instance's life.
	 */
	private int THUMB_SIZE = 75;

	public WeixinApi(Context context) {
		this.mContext = context;
	}

	public void shareTextToWX(final boolean timeline,final ShareResourceInfo info) {
		api = WXAPIFactory.createWXAPI(mContext, "YOUR_WX_APP_ID");
		ThreadPoolUtil.getInstance().execute(new Runnable() {	
			@Override
			public void run() {
				// The text is the description followed by the resource URL, with the user id and
				// fixed pid and cpid parameters appended behind a leading ampersand.
				String text = info.description+ info.resUrl+"&uid="+ ServiceInfoCfgEngine.getUid(mContext)+"&pid=1145&cpid=113";
				if (text == null || text.length() == 0) {
					return;
				}
				WXTextObject textObj = new WXTextObject();
				textObj.text = text;
				WXMediaMessage msg = new WXMediaMessage();
				msg.mediaObject = textObj;
				msg.description = text;
				SendMessageToWX.Req req = new SendMessageToWX.Req();
				req.transaction = buildTransaction("text");
				req.message = msg;
				// timeline chooses the WeChat timeline; otherwise the message goes to a chat
				// session.
				if(timeline) {
					req.scene = SendMessageToWX.Req.WXSceneTimeline;
				}else {
					req.scene = SendMessageToWX.Req.WXSceneSession;
				}
				api.sendReq(req);
			}
		});
	}

	public void shareMediaToWX(final boolean timeline) {
		api = WXAPIFactory.createWXAPI(mContext, "YOUR_WX_APP_ID");
		ThreadPoolUtil.getInstance().execute(new Runnable(){
			@Override
			public void run() {
				Bitmap bmp = null;
				// Shares the app launcher icon both as the full image and as a scaled thumbnail.
				bmp = BitmapFactory.decodeResource(mContext.getResources(),R.drawable.ic_launcher);
				WXImageObject imgObj = new WXImageObject(bmp);
				WXMediaMessage msg = new WXMediaMessage();
				msg.mediaObject = imgObj;
				Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true);
				// The source is recycled only after the thumbnail copy has been made from it.
				bmp.recycle();
				msg.thumbData = Util.bmpToByteArray(thumbBmp, true);
				SendMessageToWX.Req req = new SendMessageToWX.Req();
				req.transaction = buildTransaction("img");
				req.message = msg;
				if(timeline) {
					req.scene = SendMessageToWX.Req.WXSceneTimeline;
				}else {
					req.scene = SendMessageToWX.Req.WXSceneSession;
				}
				api.sendReq(req);
			}
		});
	}
	
	/**
	 * The context parameter shadows the field and is used only to create the client.
	 */
	public void shareMediaToWXbyURL(Context mContext,final boolean timeline,final String imageUrl) {
		
		api = WXAPIFactory.createWXAPI(mContext, "YOUR_WX_APP_ID");
		ThreadPoolUtil.getInstance().execute(new Runnable(){
			@Override
			public void run() {
				
				String url = imageUrl; try {
					Bitmap bmp = null;
					WXImageObject imgObj = new WXImageObject();
					// The full image is referenced by URL, but the thumbnail needs pixels, so the
					// same URL is also downloaded and decoded.
					imgObj.imageUrl = url;
					WXMediaMessage msg = new WXMediaMessage();
					msg.mediaObject = imgObj;
					bmp = BitmapFactory.decodeStream(new URL(imageUrl).openStream());
					Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true);
					bmp.recycle(); msg.thumbData = Util.bmpToByteArray(thumbBmp, true);

					SendMessageToWX.Req req = new SendMessageToWX.Req();
					req.transaction = buildTransaction("img"); req.message =
							msg;
					if(timeline) {
						req.scene = SendMessageToWX.Req.WXSceneTimeline;
					}else { 
						req.scene = SendMessageToWX.Req.WXSceneSession;
					}
					api.sendReq(req);
				
				} catch (Exception e) {
				// Any failure, such as a malformed URL, an unreadable stream or a null decode,
				// ends here and nothing is sent.
				e.printStackTrace();
				}
			}
		});
	}
	
	public void shareWebPageToWX(final boolean timeline, final ShareResourceInfo info) {
		api = WXAPIFactory.createWXAPI(mContext, "YOUR_WX_APP_ID");
		ThreadPoolUtil.getInstance().execute(new Runnable() {
			@Override
			public void run() {
				WXWebpageObject webpage = new WXWebpageObject();
				webpage.webpageUrl =info.resUrl;
				WXMediaMessage msg = new WXMediaMessage(webpage);
				msg.title = info.name;
				msg.description = info.description;
				// A missing icon or a failed download leaves the message without a thumbnail, but
				// it is still sent.
				if(info.icon != null){
					Bitmap bmp = null;
					try {
						bmp = BitmapFactory.decodeStream(new URL(info.icon).openStream());
					} catch (MalformedURLException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
					if(bmp != null){
						// Bitmap.createScaledBitmap can return the source itself when the size
						// already matches, and the source is recycled next, so a 75 by 75 icon
						// lowers the target to 74; the field is never restored.
						if(bmp.getWidth()==THUMB_SIZE && bmp.getHeight() == THUMB_SIZE)
							THUMB_SIZE = THUMB_SIZE-1;
						Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true);
						bmp.recycle();
						bmp = null;
						System.gc();
						msg.thumbData = Util.bmpToByteArray(thumbBmp, true);
					}
				}
				SendMessageToWX.Req req = new SendMessageToWX.Req();
				req.transaction = buildTransaction("webpage");
				req.message = msg;
				if(timeline) {
					req.scene = SendMessageToWX.Req.WXSceneTimeline;
				}else {
					req.scene = SendMessageToWX.Req.WXSceneSession;
				}
				api.sendReq(req);
			}
		});
	}
	private String buildTransaction(final String type) {
		// Appends the current milliseconds to the type so each request gets a distinct label, such
		// as img followed by the time; a null type yields the bare time.
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type+ System.currentTimeMillis(); 
	}
	/**
	 * Takes the other ShareResourceInfo type, whose icon is already a Bitmap, and always sends to
	 * a chat session.
	 */
	public void shareWebPageToWX(com.rallara.modle.ShareResourceInfo info_) {
		api = WXAPIFactory.createWXAPI(mContext, "YOUR_WX_APP_ID");
		final com.rallara.modle.ShareResourceInfo info = info_;
		ThreadPoolUtil.getInstance().execute(new Runnable() {
			@Override
			public void run() {
				WXWebpageObject webpage = new WXWebpageObject();
				webpage.webpageUrl =info.webpageUrl;
				WXMediaMessage msg = new WXMediaMessage(webpage);
				msg.title = info.name;
				msg.description = info.description;
				msg.thumbData = getThumbBitmap(info.icon);
				SendMessageToWX.Req req = new SendMessageToWX.Req();
				req.transaction = buildTransaction("webpage");
				req.message = msg;
				req.scene = SendMessageToWX.Req.WXSceneSession;
					api.sendReq(req);
			}
		});
	}
	protected byte[] getThumbBitmap(Bitmap mBitmap) {
		// Scales to a THUMB_SIZE square with CROP logic before encoding to bytes.
		return Util.bmpToByteArray(BitmapScale.createScaledBitmap(mBitmap, THUMB_SIZE, THUMB_SIZE, BitmapScale.ScalingLogic.CROP), true);
	}
	/**
	 * Like the session share above but targets the timeline and sets no description.
	 */
	public void shareWebPageToFriendCycle(com.rallara.modle.ShareResourceInfo info_) {
		api = WXAPIFactory.createWXAPI(mContext, "YOUR_WX_APP_ID");
		final com.rallara.modle.ShareResourceInfo info = info_;
		ThreadPoolUtil.getInstance().execute(new Runnable() {
			@Override
			public void run() {
				WXWebpageObject webpage = new WXWebpageObject();
				webpage.webpageUrl =info.webpageUrl;
				WXMediaMessage msg = new WXMediaMessage(webpage);
				msg.title = info.name;
				msg.thumbData = getThumbBitmap(info.icon);
				SendMessageToWX.Req req = new SendMessageToWX.Req();
				req.transaction = buildTransaction("webpage");
				req.message = msg;
				req.scene = SendMessageToWX.Req.WXSceneTimeline;
				api.sendReq(req);
			}	    	
	    });
	}
}
