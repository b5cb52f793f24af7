/*
 * Sends the app's network requests, one static method per call. Each method builds a new
 * NetDataEngine around the caller's callback and a new DataCollection. It then creates a request
 * bound to that DataCollection, fills the request's fields from the arguments and sets its URL
 * from UrlDef, and creates the matching response on the same DataCollection. Request and response
 * are both set on the engine before connection() is called. An UnsupportedEncodingException from
 * connection() is only printed, so the method returns normally, and this class itself never calls
 * the callback.
 */
package com.rallara.prompt;

import com.rallara.protocal.parse.fldownload.version.VersionUpdateRequest;
import com.rallara.protocal.parse.fldownload.version.VersionUpdateResponse;
import android.content.Context;

import com.rallara.protocal.common.UrlDef;
import com.rallara.protocal.entry.fldownload.InstalledResource;
import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.entity.fldownload.ResourceRequest;
import com.rallara.protocal.parse.entity.flshare.CommentRequest;
import com.rallara.protocal.parse.fldownload.activity.ActivityRecommendRequest;
import com.rallara.protocal.parse.fldownload.activity.ActivityRecommendResponse;
import com.rallara.protocal.parse.fldownload.resource.ResourceListResponse;
import com.rallara.protocal.parse.flgame.column.ColumnListRequest;
import com.rallara.protocal.parse.flgame.column.ColumnListResponse;
import com.rallara.protocal.parse.flgame.detail.GameDetailRequest;
import com.rallara.protocal.parse.flgame.detail.GameDetailResponseNew;
import com.rallara.protocal.parse.flgame.detail.GameRaiderListRequest;
import com.rallara.protocal.parse.flgame.detail.GameRaiderListResponse;
import com.rallara.protocal.parse.flgame.gift.GiftListRequest;
import com.rallara.protocal.parse.flgame.gift.GiftListResponse;
import com.rallara.protocal.parse.flgame.gift.NewGiftListRequest;
import com.rallara.protocal.parse.flgame.gift.NewGiftListResponse;
import com.rallara.protocal.parse.flgame.resource.MyGameRequest;
import com.rallara.protocal.parse.flgame.resource.MyGameResponse;
import com.rallara.protocal.parse.flgame.resource.NetGameRequest;
import com.rallara.protocal.parse.flgame.resource.RecommendGameRequest;
import com.rallara.protocal.parse.flgame.resource.RecommendListRequest;
import com.rallara.protocal.parse.flgame.search.ResourceSearchRequest;
import com.rallara.protocal.parse.flgame.search.ResourceSearchResponse;
import com.rallara.protocal.parse.flgame.user.GameListRequest;
import com.rallara.protocal.parse.flqhq.grab.GrabBoxListRequest;
import com.rallara.protocal.parse.flqhq.grab.GrabBoxListResponse;
import com.rallara.protocal.parse.flqhq.grab.GrabDetailRequest;
import com.rallara.protocal.parse.flqhq.grab.GrabDetailResponse;
import com.rallara.protocal.parse.flshare.comment.CommentAddRequest;
import com.rallara.protocal.parse.flshare.comment.CommentAddResponse;
import com.rallara.protocal.parse.flshare.comment.CommentFriendListRequest;
import com.rallara.protocal.parse.flshare.comment.CommentFriendListResponse;
import com.cymevel.kit.protocolbase.NetDataCallBack;
import com.cymevel.kit.protocolbase.NetDataEngine;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class GamePrompt {

	// 请求游戏列表
	public static void requestRecommendedGame(Context context,
			NetDataCallBack callBack, String pageIndex, String columnId,
			String columnType) {

		// The callback handed to the engine here is the only link back to the caller; the engine
		// and DataCollection built in this method are not reused by any other call.
		NetDataEngine mDataEngine = new NetDataEngine(callBack, context);
		DataCollection mDataCollection = new DataCollection(context);

		RecommendListRequest request = new RecommendListRequest(
				mDataCollection);
		// pageIndex is already a String, so String.valueOf passes it through unchanged, except
		// that null becomes the text "null".
		request.pageNum = String.valueOf(pageIndex);
		request.columnId = columnId;
		request.columnType = columnType;
		// Most methods here, including this one, send to the URL from getRallaraUrl; the raider
		// list, search and Qhq calls take other UrlDef methods.
		request.setmUrl(UrlDef.getRallaraUrl());
		mDataEngine.setmRequest(request);

		// ResourceListResponse is also the response type for the recommended, topic and
		// installed-game requests below, so all four are read back with the same response class.
		ResourceListResponse response = new ResourceListResponse(mDataCollection);
		mDataEngine.setmResponse(response);
		try {
			mDataEngine.connection();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

	}

	/**
	 * 推荐列表 测试
	 */
	public static void requestRecommendedGameTest(Context context,
			NetDataCallBack callBack, String pageIndex, String columnId,
			String columnType) {

		// Builds the same RecommendListRequest, with the same fields, URL and
		// ResourceListResponse, as requestRecommendedGame; the two methods differ only in name.
		NetDataEngine mDataEngine = new NetDataEngine(callBack, context);
		DataCollection mDataCollection = new DataCollection(context);

		RecommendListRequest request = new RecommendListRequest(
				mDataCollection);
		request.pageNum = String.valueOf(pageIndex);
		request.columnId = columnId;
		request.columnType = columnType;
		request.setmUrl(UrlDef.getRallaraUrl());
		mDataEngine.setmRequest(request);

		ResourceListResponse response = new ResourceListResponse(mDataCollection);
		mDataEngine.setmResponse(response);

		try {
			mDataEngine.connection();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

	}

	/**
	 * 当前Tab被选项推荐游戏列表
	 */
	public static void requestRecommended(Context context,
			NetDataCallBack callBack, String pageIndex, String columnId,
			String columnType) {

		NetDataEngine mDataEngine = new NetDataEngine(callBack, context);
		DataCollection mDataCollection = new DataCollection(context);

		// Unlike requestRecommendedGame, this sends a RecommendGameRequest, with the same page,
		// column id and column type fields and the same response type.
		RecommendGameRequest request = new RecommendGameRequest(
				mDataCollection);
		request.pageNum = String.valueOf(pageIndex);
		request.columnId = columnId;
		request.columnType = columnType;
		request.setmUrl(UrlDef.getRallaraUrl());
		mDataEngine.setmRequest(request);

		ResourceListResponse response = new ResourceListResponse(mDataCollection);

		mDataEngine.setmResponse(response);

		try {
			// In every method here, connection() comes only after both setmRequest and
			// setmResponse.
			mDataEngine.connection();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

	}

	// 专题列表
	public static void requestTopicRecommendedGame(Context context,
			NetDataCallBack callBack, String pageIndex, String columnId,
			String columnType) {

		NetDataEngine mDataEngine = new NetDataEngine(callBack, context);
		DataCollection mDataCollection = new DataCollection(context);

		// Sends a NetGameRequest carrying the same three fields as the recommended-list calls,
		// read back with ResourceListResponse.
		NetGameRequest request = new NetGameRequest(mDataCollection);
		request.pageNum = String.valueOf(pageIndex);
		request.columnId = columnId;
		request.columnType = columnType;
		request.setmUrl(UrlDef.getRallaraUrl());
		mDataEngine.setmRequest(request);

		ResourceListResponse response = new ResourceListResponse(mDataCollection);

		mDataEngine.setmResponse(response);

		try {
			mDataEngine.connection();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

	}

	/**
	 * 推荐列表，第一页的结果写入 fileName
	 */
	public static void requestRecommendedGameTemp(Context context,
			NetDataCallBack callBack, int pageIndex, String columnId,
			String columnType, String fileName) {

		NetDataEngine mDataEngine = new NetDataEngine(callBack, context);
		DataCollection mDataCollection = new DataCollection(context);

		RecommendListRequest request = new RecommendListRequest(
				mDataCollection);
		// pageIndex is an int in this method, so page 1 is sent as "1".
		request.pageNum = String.valueOf(pageIndex);
		request.columnId = columnId;
		request.columnType = columnType;
		request.setmUrl(UrlDef.getRallaraUrl());
		mDataEngine.setmRequest(request);

		ResourceListResponse response = new ResourceListResponse(mDataCollection);
		// Only page 1 gets a file name on the response; for pageIndex 2 and above the response is
		// built with none set, so only the first page's result is tied to fileName.
		if (pageIndex == 1) {
			response.setFileName(fileName);
		}

		mDataEngine.setmResponse(response);

		try {
			mDataEngine.connection();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

	}

	// 资源详情
	public static void requestGameDetailRes(Context context,
			NetDataCallBack callBack, String mSrForID, String mColumnId) {

		NetDataEngine mDataEngine = new NetDataEngine(callBack, context);
		DataCollection mDataCollection = new DataCollection(context);

		// The item id and column id go to the request as given, with no check here for null or
		// empty values.
		GameDetailRequest request = new GameDetailRequest(mDataCollection);
		request.itemid = mSrForID;
		request.columnid = mColumnId;
		request.setmUrl(UrlDef.getRallaraUrl());
		mDataEngine.setmRequest(request);

		// Detail results are read back with GameDetailResponseNew, not ResourceListResponse.
		GameDetailResponseNew response = new GameDetailResponseNew(
				mDataCollection);
		mDataEngine.setmResponse(response);
		try {
			mDataEngine.connection();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 类别栏目列表
	 */
	public static void requestCategoryColumn(Context context,
			NetDataCallBack callBack, String columnId) {

		NetDataEngine mDataEngine = new NetDataEngine(callBack, context);
		DataCollection mDataCollection = new DataCollection(context);

		// Only the column id is set; this request gets no page number from this method.
		ColumnListRequest request = new ColumnListRequest(mDataCollection);
		request.columnId = columnId;
		request.setmUrl(UrlDef.getRallaraUrl());
		mDataEngine.setmRequest(request);

		// Column results come back through ColumnListResponse, which no other method here uses.
		ColumnListResponse response = new ColumnListResponse(mDataCollection);
		mDataEngine.setmResponse(response);
		try {
			mDataEngine.connection();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

	}

	/**
	 * 获取已安装本地游戏列表
	 */

	public static void requestMyAppList(Context context,
			NetDataCallBack callBack,
			ArrayList<InstalledResource> installedResources, String memberId) {

		NetDataEngine mDataEngine = new NetDataEngine(callBack, context);
		DataCollection mDataCollection = new DataCollection(context);

		GameListRequest request = new GameListRequest(mDataCollection);
		// The caller's list object and member id are assigned as they are to GameListRequest, and
		// the reply is read with ResourceListResponse.
		request.installedResourceList = installedResources;
		request.memberId = memberId;
		request.setmUrl(UrlDef.getRallaraUrl());
		mDataEngine.setmRequest(request);

		ResourceListResponse response = new ResourceListResponse(mDataCollection);
		mDataEngine.setmResponse(response);
		try {
			mDataEngine.connection();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

	}

	/**
	 * 获取用户盒子信息
	 * 
	 * @param context
	 * @param callBack
	 */

	public static void requestMyBoxList(Context context,
			NetDataCallBack callBack, String page, String memberId) {
		// Box, gift list and gift detail requests go to the URL from getQhqUrl, not the one from
		// getRallaraUrl.
		NetDataEngine mDataEngine = new NetDataEngine(callBack, context);
		// Page and member id are passed as strings; the member id goes into the request field mid.
		DataCollection mDataCollection = new DataCollection(context);

		GrabBoxListRequest request = new GrabBoxListRequest(mDataCollection);
		request.page = page;
		request.mid = memberId;
		request.setmUrl(UrlDef.getQhqUrl());
		mDataEngine.setmRequest(request);

		GrabBoxListResponse response = new GrabBoxListResponse(mDataCollection);
		mDataEngine.setmResponse(response);

		try {
			mDataEngine.connection();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取攻略列表
	 * 
	 * @param context
	 * @param callBack
	 */

	public static void requestRaiderList(Context context,
			NetDataCallBack callBack, String page, String itemId) {
		NetDataEngine mDataEngine = new NetDataEngine(callBack, context);
		DataCollection mDataCollection = new DataCollection(context);

		GameRaiderListRequest request = new GameRaiderListRequest(
				mDataCollection);
		request.page = page;
		request.itemId = itemId;
		// The raider list takes its URL from getRaiderListUrl, the only method here that does.
		request.setmUrl(UrlDef.getRaiderListUrl());
		mDataEngine.setmRequest(request);

		GameRaiderListResponse response = new GameRaiderListResponse(
				mDataCollection);
		mDataEngine.setmResponse(response);
		try {
			mDataEngine.connection();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

	}

	// 请求礼包列表
	public static void requestGiftListAll(Context context,
			NetDataCallBack callBack, String packageNames) {
		NetDataEngine mDataEngine = new NetDataEngine(callBack, context);
		DataCollection mDataCollection = new DataCollection(context);

		// packageNames is passed as one string; it goes to the getQhqUrl endpoint and is read back
		// with NewGiftListResponse.
		NewGiftListRequest request = new NewGiftListRequest(mDataCollection);
		request.packageNames = packageNames;
		request.setmUrl(UrlDef.getQhqUrl());
		mDataEngine.setmRequest(request);

		NewGiftListResponse response = new NewGiftListResponse(mDataCollection);
		mDataEngine.setmResponse(response);
		try {
			mDataEngine.connection();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

	}

	// 请求礼包列表
	public static void requestGiftList(Context context,
			NetDataCallBack callBack, String itemid) {
		NetDataEngine mDataEngine = new NetDataEngine(callBack, context);
		DataCollection mDataCollection = new DataCollection(context);

		// Takes one itemid, unlike requestGiftListAll, which takes package names, and is read back
		// with GiftListResponse.
		GiftListRequest request = new GiftListRequest(mDataCollection);
		request.itemid = itemid;
		request.setmUrl(UrlDef.getQhqUrl());
		mDataEngine.setmRequest(request);

		GiftListResponse response = new GiftListResponse(mDataCollection);
		mDataEngine.setmResponse(response);

		try {
			mDataEngine.connection();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	// 请求礼包详情
	public static void requestGiftDetail(Context context,
			NetDataCallBack callBack, String qId) {
		NetDataEngine mDataEngine = new NetDataEngine(callBack, context);
		DataCollection mDataCollection = new DataCollection(context);

		// The caller's qId is stored in the request field qid, and the detail comes back through
		// GrabDetailResponse.
		GrabDetailRequest request = new GrabDetailRequest(mDataCollection);
		request.qid = qId;
		request.setmUrl(UrlDef.getQhqUrl());
		mDataEngine.setmRequest(request);

		GrabDetailResponse response = new GrabDetailResponse(mDataCollection);
		mDataEngine.setmResponse(response);

		try {
			mDataEngine.connection();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

	}

	// 获取当前项目玩家评论列表
	public static void requestCommentList(Context context,
			NetDataCallBack callBack, CommentRequest commeentRequest) {
		NetDataEngine mDataEngine = new NetDataEngine(callBack, context);
		DataCollection mDataCollection = new DataCollection(context);

		// The caller builds the CommentRequest; this method only wraps it in a
		// CommentFriendListRequest, so the list query is made of whatever fields that object
		// already holds.
		CommentFriendListRequest request = new CommentFriendListRequest(
				mDataCollection);
		request.commentRequest = commeentRequest;
		request.setmUrl(UrlDef.getRallaraUrl());
		mDataEngine.setmRequest(request);

		CommentFriendListResponse response = new CommentFriendListResponse(mDataCollection);
		mDataEngine.setmResponse(response);
		try {
			mDataEngine.connection();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	// 游戏评论添加
	public static void requestCommentAdd(Context context,
			NetDataCallBack callBack, CommentRequest commentRequest) {
		NetDataEngine mDataEngine = new NetDataEngine(callBack, context);
		DataCollection mDataCollection = new DataCollection(context);

		// Takes the same CommentRequest type as requestCommentList but wraps it in a
		// CommentAddRequest, so one kind of input object drives either a list call or an add call.
		CommentAddRequest request = new CommentAddRequest(mDataCollection);
		request.commentRequest = commentRequest;

		request.setmUrl(UrlDef.getRallaraUrl());
		mDataEngine.setmRequest(request);

		CommentAddResponse response = new CommentAddResponse(mDataCollection);
		mDataEngine.setmResponse(response);

		try {
			mDataEngine.connection();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

	}

	/**
	 * 游戏搜索
	 * 
	 * @param context
	 * @param callBack
	 * @param resourceSearchRequest
	 */
	public static void requestResourceByKeyword(Context context,
			NetDataCallBack callBack, ResourceRequest resourceSearchRequest) {
		NetDataEngine mDataEngine = new NetDataEngine(callBack, context);
		DataCollection mDataCollection = new DataCollection(context);

		// The search parameters arrive already packed in a ResourceRequest and are sent to the URL
		// from getResourceSearchUrl, not getRallaraUrl.
		ResourceSearchRequest request = new ResourceSearchRequest(mDataCollection);
		request.request = resourceSearchRequest;
		request.setmUrl(UrlDef.getResourceSearchUrl());
		mDataEngine.setmRequest(request);

		ResourceSearchResponse response = new ResourceSearchResponse(mDataCollection);
		mDataEngine.setmResponse(response);
		try {
			mDataEngine.connection();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

	}

	// 请求快捷方式数据
	public static void requestShrotCutPPrompt(Context context,
			NetDataCallBack callBack, String resourceList) {
		NetDataEngine mDataEngine = new NetDataEngine(callBack, context);
		DataCollection mDataCollection = new DataCollection(context);

		// resourceList is one string placed in installedApp, and the reply is read back with
		// MyGameResponse.
		MyGameRequest request = new MyGameRequest(mDataCollection);
		request.installedApp = resourceList;
		request.setmUrl(UrlDef.getRallaraUrl());
		mDataEngine.setmRequest(request);

		MyGameResponse response = new MyGameResponse(mDataCollection);
		mDataEngine.setmResponse(response);
		try {
			mDataEngine.connection();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 版本更新
	 * 
	 * @param context
	 * @param callBack
	 */
	public static void requestVersionUpdate(Context context,
			NetDataCallBack callBack) {
		NetDataEngine mDataEngine = new NetDataEngine(callBack, context);
		DataCollection mDataCollection = new DataCollection(context);

		// This request takes no arguments from the caller; only its URL is set before it goes to
		// the engine.
		VersionUpdateRequest request = new VersionUpdateRequest(mDataCollection);
		request.setmUrl(UrlDef.getRallaraUrl());
		mDataEngine.setmRequest(request);

		VersionUpdateResponse response = new VersionUpdateResponse(mDataCollection);
		mDataEngine.setmResponse(response);
		try {
			mDataEngine.connection();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

	}

	// 活动推荐
	public static void requestActiveRecommend(Context context,
			NetDataCallBack callBack) {
		NetDataEngine mDataEngine = new NetDataEngine(callBack, context);
		DataCollection mDataCollection = new DataCollection(context);

		// As in requestVersionUpdate, nothing but the URL is set on the request; the reply is read
		// with ActivityRecommendResponse.
		ActivityRecommendRequest mRecommendRequest = new ActivityRecommendRequest(
				mDataCollection);
		mRecommendRequest.setmUrl(UrlDef.getRallaraUrl());
		mDataEngine.setmRequest(mRecommendRequest);

		ActivityRecommendResponse mRecommendResponse = new ActivityRecommendResponse(mDataCollection);
		mDataEngine.setmResponse(mRecommendResponse);
		try {
			mDataEngine.connection();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

	}

}
