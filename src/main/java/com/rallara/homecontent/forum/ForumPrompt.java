package com.rallara.homecontent.forum;

import android.content.Context;

import com.rallara.protocal.common.UrlDef;
import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.raiders.forum.add.NewForumAddTopicRequest;
import com.rallara.protocal.parse.raiders.forum.add.NewForumAddTopicResponse;
import com.rallara.protocal.parse.raiders.forum.add.NewForumReplyRequest;
import com.rallara.protocal.parse.raiders.forum.add.NewForumReplyResponse;
import com.rallara.protocal.parse.raiders.forum.detail.NewForumDetailRequest;
import com.rallara.protocal.parse.raiders.forum.detail.NewForumDetailTopicResponse;
import com.rallara.protocal.parse.raiders.forum.index.NewForumIndexRequest;
import com.rallara.protocal.parse.raiders.forum.index.NewForumIndexResponse;
import com.rallara.protocal.parse.raiders.forum.list.NewForumListRequest;
import com.rallara.protocal.parse.raiders.forum.list.NewForumListResponse;
import com.rallara.protocal.parse.raiders.forum.userInfo.UserTopicRequest;
import com.rallara.protocal.parse.raiders.forum.userInfo.UserTopicResponse;
import com.rallara.protocal.parse.raiders.request.NewPosts;
import com.rallara.protocal.parse.ucenter.account.MemberNewShowResponse;
import com.rallara.protocal.parse.ucenter.profile.MemberShowRequest;
import com.cymevel.kit.protocolbase.NetDataCallBack;
import com.cymevel.kit.protocolbase.NetDataEngine;
import com.cymevel.kit.protocolbase.NetDataNewEngine;
import com.cymevel.kit.protocolbase.RequestData;
import com.cymevel.kit.protocolbase.ResponseData;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * The forum screens' requests: forums, thread lists, a thread's posts, new threads and replies and a
 * member's threads. Each call builds its own engine; the reply goes to the caller's callback.
 */
public class ForumPrompt {

	/** 论坛首页：the forums. */
	public static void requestForumIndexNewList(Context context, NetDataCallBack callBack) {
		DataCollection mDataCollection = new DataCollection(context);
		send(context, callBack, new NewForumIndexRequest(mDataCollection), new NewForumIndexResponse(mDataCollection));
	}

	/** 热门帖子：the threads of every forum, most answered first. */
	public static void requestHotForumNewList(Context context, NetDataCallBack callBack) {
		requestForumNewList(context, callBack, "", 0);
	}

	/** 论坛帖子列表, from offset. */
	public static void requestForumNewList(Context context, NetDataCallBack callBack, String forumId, int offset) {
		DataCollection mDataCollection = new DataCollection(context);
		NewForumListRequest request = new NewForumListRequest(mDataCollection);
		request.fid = forumId;
		request.offset = String.valueOf(offset);
		send(context, callBack, request, new NewForumListResponse(mDataCollection));
	}

	/** 帖子详情：a thread's posts, from offset. */
	public static void requestForumNewDetail(Context context, NetDataCallBack callBack, String fid, String tid,
			int offset) {
		DataCollection mDataCollection = new DataCollection(context);
		NewForumDetailRequest request = new NewForumDetailRequest(mDataCollection);
		request.fid = fid;
		request.tid = tid;
		request.offset = String.valueOf(offset);
		send(context, callBack, request, new NewForumDetailTopicResponse(mDataCollection));
	}

	/** 回复帖子 */
	public static void requestFourmAddNew(Context context, NetDataCallBack callBack, NewPosts posts) {
		DataCollection mDataCollection = new DataCollection(context);
		NewForumReplyRequest request = new NewForumReplyRequest(mDataCollection);
		request.posts = posts;
		send(context, callBack, request, new NewForumReplyResponse(mDataCollection));
	}

	/** 发帖 */
	public static void requestForumNewAddTopic(Context context, NetDataCallBack callBack, NewPosts posts) {
		DataCollection mDataCollection = new DataCollection(context);
		NewForumAddTopicRequest request = new NewForumAddTopicRequest(mDataCollection);
		request.posts = posts;
		send(context, callBack, request, new NewForumAddTopicResponse(mDataCollection));
	}

	/** 带图发帖：the fields and the picture go as a form to the forum's image URL. */
	public static void requestForumAddReplyImage(Context context, NetDataCallBack callBack, Map<String, String> params,
			Map<String, File> files) {
		NetDataNewEngine mDataEngine = new NetDataNewEngine(callBack, context, params, files);
		DataCollection mDataCollection = new DataCollection(context);
		NewForumAddTopicRequest request = new NewForumAddTopicRequest(mDataCollection);
		request.setmUrl(UrlDef.getForumImageUrl());
		mDataEngine.setmRequest(request);
		mDataEngine.setmResponse(new NewForumReplyResponse(mDataCollection));
		try {
			mDataEngine.connection();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/** 用户的帖子 */
	public static void requestUserTopic(Context context, NetDataCallBack callBack, String uuid) {
		DataCollection mDataCollection = new DataCollection(context);
		UserTopicRequest request = new UserTopicRequest(mDataCollection);
		request.uuid = uuid;
		send(context, callBack, request, new UserTopicResponse(mDataCollection));
	}

	/**
	 * 刷新用户资料 after a change: the member's profile, read again. Its reply is the profile, never a
	 * modify reply, since the editor sends this from its modify reply.
	 */
	public static void requestUpdateUserInfo(Context context, NetDataCallBack callBack, String uuid) {
		DataCollection mDataCollection = new DataCollection(context);
		MemberShowRequest request = new MemberShowRequest(mDataCollection);
		request.memberId = uuid;
		send(context, callBack, request, UrlDef.getRallaraUrl(), new MemberNewShowResponse(mDataCollection));
	}

	private static void send(Context context, NetDataCallBack callBack, RequestData request, ResponseData response) {
		send(context, callBack, request, UrlDef.getRaiderListUrl(), response);
	}

	private static void send(Context context, NetDataCallBack callBack, RequestData request, String url,
			ResponseData response) {
		NetDataEngine mDataEngine = new NetDataEngine(callBack, context);
		request.setmUrl(url);
		mDataEngine.setmRequest(request);
		mDataEngine.setmResponse(response);
		try {
			mDataEngine.connection();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
}
