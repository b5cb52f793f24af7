/*
 * Sends three kinds of request: an item detail by id, a comment list and a new comment. Each
 * method builds a fresh engine around the caller's callback and a DataCollection shared by its
 * request and response parser. It fills the request, sets the URL and calls connection(), with no
 * state kept between calls.
 */
package com.rallara.prompt;

import android.content.Context;

import com.rallara.protocal.common.UrlDef;
import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.entity.member.CommentRequest;
import com.rallara.protocal.parse.flgame.detail.ResDetailRequest;
import com.rallara.protocal.parse.flgame.detail.ResDetailResponse;
import com.rallara.protocal.parse.ucenter.comment.InfoCommentAddRequest;
import com.rallara.protocal.parse.ucenter.comment.InfoCommentAddResponse;
import com.rallara.protocal.parse.ucenter.comment.InfoCommentListRequest;
import com.rallara.protocal.parse.ucenter.comment.InfoCommentListResponse;
import com.cymevel.kit.protocolbase.NetDataCallBack;
import com.cymevel.kit.protocolbase.NetDataEngine;

import java.io.UnsupportedEncodingException;

/**
 * Static helpers that send detail and comment requests to the Rallara URL, each through its own
 * NetDataEngine.
 */
public class EditorPrompt {
	/**
	 * <p>Function: 获取详情</p>
	 */
	public static void requestRecommendDetail(Context context, NetDataCallBack callBack, String mItemId){

		// The methods return void, so results can reach the caller only through the callBack given
		// to this engine.
		NetDataEngine mDataEngine = new NetDataEngine(callBack, context);
		DataCollection mDataCollection = new DataCollection(context);
		
		//设置请求报文参数
		ResDetailRequest request = new ResDetailRequest(mDataCollection);
		// The item id is sent as given, with no empty or null check here.
		request.itemId = mItemId;
		request.setmUrl(UrlDef.getRallaraUrl());
		mDataEngine.setmRequest(request);
		
		//设置响应报文解析
		ResDetailResponse response = new ResDetailResponse(mDataCollection);
		mDataEngine.setmResponse(response);

		try {
			// connection() runs only after both the request and the response are set.
			mDataEngine.connection();
		} catch (UnsupportedEncodingException e) {
			// Encoding failures are printed and swallowed; the method still returns normally.
			e.printStackTrace();
		}
	}
	
	/**
	 * <p>Function: 资讯详情的评论</p>
	 */
	public static void requestInfoCommentList(Context context, NetDataCallBack callBack, CommentRequest commentRequest){

		NetDataEngine mDataEngine = new NetDataEngine(callBack, context);
		DataCollection mDataCollection = new DataCollection(context);
		
		//设置请求报文参数
		InfoCommentListRequest request = new InfoCommentListRequest(mDataCollection);
		// The caller's CommentRequest is stored by reference and must be filled before the call.
		request.request = commentRequest;
		request.setmUrl(UrlDef.getRallaraUrl());
		mDataEngine.setmRequest(request);
		
		//设置响应报文解析
		InfoCommentListResponse response = new InfoCommentListResponse(mDataCollection);
		mDataEngine.setmResponse(response);

		try {
			mDataEngine.connection();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * <p>Function: 添加评论</p>
	 */
	public static void requestInfoCommentAdd(Context context, NetDataCallBack callBack, CommentRequest commentRequest){

		NetDataEngine mDataEngine = new NetDataEngine(callBack, context);
		DataCollection mDataCollection = new DataCollection(context);
		
		//设置请求报文参数
		InfoCommentAddRequest request = new InfoCommentAddRequest(mDataCollection);
		// The same CommentRequest type serves both listing and adding comments; the request class
		// decides which fields are sent.
		request.request = commentRequest;
		request.setmUrl(UrlDef.getRallaraUrl());
		mDataEngine.setmRequest(request);
		
		//设置响应报文解析
		InfoCommentAddResponse response = new InfoCommentAddResponse(mDataCollection);
		mDataEngine.setmResponse(response);

		try {
			mDataEngine.connection();
		} catch (UnsupportedEncodingException e) {
			// Swallowed like the other two methods; the caller gets no exception.
			e.printStackTrace();
		}
	}
	
}
