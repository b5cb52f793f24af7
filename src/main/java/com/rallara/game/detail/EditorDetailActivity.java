/*
 * Shows an author's profile header (nickname, avatar, gender) above a pull-to-refresh list of
 * their recommended resources, each paired with its current download state. The author id comes
 * from the launching intent, and an author-info request is sent only while the inherited
 * isLoadData flag is set. The network callback stores the user and resources, then posts message
 * 1001 so parserMessage fills the header and builds the list through setData and loadData.
 * Download progress arrives in process, which updates matching rows and posts 111 for a per-row
 * refresh.
 */
package com.rallara.game.detail;

import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.rallara.dplug.R;
import com.cymevel.downplug.TaskStatus;
import com.rallara.game.recommend.recommend.RecommendListAdapter;
import com.rallara.protocal.common.UrlDef;
import com.rallara.protocal.entry.fldownload.Resource;
import com.rallara.protocal.entry.flgame.User;
import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.flgame.user.AuthorInfoRequest;
import com.rallara.protocal.parse.flgame.user.AuthorInfoResponse;
import com.rallara.util.IntentUtil;
import com.rallara.util.ViewUtil;
import com.library.download.DetailResource;
import com.library.download.DownControl;
import com.library.ui.activity.BaseListActivity;
import com.library.ui.widget.PullToRefreshBase;
import com.library.ui.widget.PullToRefreshListView;
import com.cymevel.kit.protocolbase.NetDataEngine;
import com.cymevel.kit.protocolbase.ResponseData;
import com.cymevel.kit.protocolbase.ResponseErrorInfo;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

/**
 * 作者简介页面
 * 
 */
public class EditorDetailActivity extends BaseListActivity {
	/* 小编Id */
	private String mId;
	/* 小编信息 */
	private User mUser = new User();

	/* 小编详情页面Adapter */
	private RecommendListAdapter mAdapter;

	/* 请求到的数据 */
	private ArrayList<Resource> mResources = new ArrayList<Resource>();
	/* 数据 */
	private ArrayList<DetailResource> mDetailResource = new ArrayList<DetailResource>();

	/* stub */
	private ViewStub mViewStub;
	/* stub下来的View */
	private View mStubView;
	/* 头像 */
	private ImageView mIconView;
	/* 性别标签 */
	private ImageView mGenderView;
	/* 昵称 */
	private TextView mNameView;
	/* 个人描述 */
	private TextView mDescribeView;
	/* 内容区域Title */
	private TextView mContentTitleView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.game_editor_detail_layout);

		init();
	}

	@Override
	protected void setupView() {
		initTitleView();
		initStubUI();
	}

	private void initStubUI() {
		mViewStub = (ViewStub) findViewById(R.id.game_editor_content_stub);
		// A ViewStub replaces itself in the layout when inflated, so this method must run once per
		// activity; the returned view is the parent for every header and list lookup below.
		mStubView = mViewStub.inflate();
		mIconView = (ImageView) mStubView.findViewById(R.id.qhq_header_icon);
		mGenderView = (ImageView) mStubView.findViewById(R.id.qhq_gender_flag);
		mNameView = (TextView) mStubView.findViewById(R.id.game_editor_name);
		mDescribeView = (TextView) mStubView.findViewById(R.id.game_editor_describe);
		mContentTitleView = (TextView) mStubView.findViewById(R.id.game_content_title);

		mPullToRefreshListView = (PullToRefreshListView) mStubView.findViewById(R.id.qhq_simple_list);
		// BOTH lets the list be pulled from the top and the bottom, and either gesture reaches
		// this activity as the refresh listener.
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		mListView = mPullToRefreshListView.getRefreshableView();
		mPullToRefreshListView.setOnRefreshListener(this);
		mListView.setOnItemClickListener(this);
	}

	@Override
	protected void initData() {
		title_content.setText("小编资料");
		mContentTitleView.setText("推荐文章");

		setTitleRightGone();

		getIntentData();
		// The request goes out only if isLoadData is still set; onResume calls requestData too,
		// and whichever call runs first while the flag is set sends the request.
		requestData();
	}

	private void getIntentData() {
		mId = getIntent().getStringExtra("com.rallara.gamecenter.editor.uuid");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// On later resumes isLoadData is already false, so this path only re-reads download states
		// (when isReloadData allows) and sends no network request.
		requestData();
	}

	@Override
	protected void reloadData() {
		requestEditorDetial();
	}

	protected void requestData() {
		if (isLoadData) {
			requestEditorDetial();
			// Cleared after the request is sent so that repeated resumes do not fetch the author
			// again.
			isLoadData = false;
		} else if (isReloadData()) {
			getReloadData();
		}
	}

	/**
	 * 获取下载资源状态
	 */
	protected void getReloadData() {
		// Only local state is refreshed: each row's task info and resource status are re-read from
		// the download service, then the existing adapter is notified.
		for (DetailResource detail : mDetailResource) {
			detail.taskInfo = mDownloadService.getTaskInfo(detail.mResource.itemId);
			detail.mResourceState = DownControl.getResourceStatus(this, detail.taskInfo, detail.mResource);
		}
		loadAdapter();
	}

	/**
	 * 请求数据
	 */
	private void requestEditorDetial() {

		NetDataEngine mDataEngine = new NetDataEngine(this, this);
		DataCollection mDataCollection = new DataCollection(this);

		AuthorInfoRequest request = new AuthorInfoRequest(mDataCollection);
		request.memberId = mId;
		request.setmUrl(UrlDef.getRallaraUrl());
		mDataEngine.setmRequest(request);

		AuthorInfoResponse response = new AuthorInfoResponse(mDataCollection);
		mDataEngine.setmResponse(response);

		// Only an encoding failure is caught here, and it is just printed, so no error message
		// reaches the handler on that path.
		try {
			mDataEngine.connection();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 返回数据
	 */
	@Override
	public void onResult(ResponseData aData) {
		super.onResult(aData);
		if (aData instanceof AuthorInfoResponse) {
			AuthorInfoResponse aAuthorInfoResponse = (AuthorInfoResponse) aData;
			// Both fields are replaced with the response's data; the views are updated later, on
			// the handler, by message 1001.
			mUser = aAuthorInfoResponse.authorInfo.user;
			mResources = aAuthorInfoResponse.authorInfo.resourceList;
			mHandler.sendEmptyMessage(1001);
		}
	}

	/**
	 * 网络错误
	 */
	@Override
	public void onError(ResponseErrorInfo aErrorInfo) {
		super.onError(aErrorInfo);
		// Only a failure of the author-info action during the first request posts -1; this class's
		// switch sends -1 to its default branch, so any handling comes from the superclass call.
		if (isFirstRequest && "gameCenter/authorInfo".equals(aErrorInfo.mAction)) {
			mHandler.sendEmptyMessage(-1);
		}
	}

	@Override
	protected void parserMessage(Message msg) {
		super.parserMessage(msg);
		switch (msg.what) {
			/* 刷新整个列表 */
			case 0:
				if (mAdapter != null) {
					mAdapter.notifyDataSetChanged();
				}
				break;
			/* 刷新列表 */
			case 111:
				if (mAdapter != null) {
					// msg.obj is the DetailResource that process updated, so only that row is
					// refreshed.
					mAdapter.updateAdapter((DetailResource) msg.obj);
				}
				break;
			/* 数据加载获取 */
			case 1001:
				setData();
				break;

			default:
				break;
		}
	}

	/**
	 * 设置数据
	 */
	private void setData() {
		mNameView.setText(Html.fromHtml(mUser.displayNickname));
		// The description is always blanked; the response's text is not shown.
		mDescribeView.setText("");
		mAsyncImageLoader.setViewImage(this, mIconView, mUser.userface);
		ViewUtil.setGenderView(mGenderView, mUser.gender);

		loadData();
	}

	/**
	 * 加载数据
	 */
	private void loadData() {
		// 刷新清除数据
		if (isRefresh) {
			mDetailResource.clear();
		}
		// 获取数据
		mDetailResource = getDetailResourceList();
		// getDetailResourceList appends to the same list object and returns it, so without a
		// refresh rows accumulate: two responses of 10 items leave 20 rows. mPage advances only
		// when the list is non-empty.
		if (mDetailResource.isEmpty()) {
			mHandler.sendEmptyMessage(0);
		} else {
			mPage++;
			loadAdapter();
		}
		// Called on both branches so the pull indicator always stops.
		onRefreshComplete();
	}

	/**
	 * 获取资源详细
	 */
	private ArrayList<DetailResource> getDetailResourceList() {
		for (Resource resource : mResources) {
			DetailResource detail = new DetailResource();
			detail.mResource = resource;
			detail.taskInfo = mDownloadService.getTaskInfo(resource.itemId);
			detail.mResourceState = DownControl.getResourceStatus(this, detail.taskInfo, detail.mResource);
			// Adds to the field itself rather than a new list, so the adapter built on this list
			// sees the new rows.
			mDetailResource.add(detail);
		}
		return mDetailResource;
	}

	@Override
	protected void loadAdapter() {
		if (mAdapter == null) {
			// The adapter keeps this list reference; later loads mutate the same object, which is
			// why notifyDataSetChanged is enough afterwards.
			mAdapter = new RecommendListAdapter(this, mDetailResource, mDownloadService);
			mListView.setAdapter(mAdapter);
		} else {
			mAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 处理下载任务
	 */
	@Override
	public void process(TaskStatus taskStatus) {
		for (DetailResource detail : mDetailResource) {
			// Every row whose item id matches is updated, and each match posts its own 111
			// message.
			if (DownControl.isItemIdIsSame(taskStatus.getItemId(), detail.mResource.itemId)) {
				detail.taskInfo = mDownloadService.getTaskInfo(taskStatus.getItemId());
				detail.mResourceState = DownControl.getResourceStatus(this, detail.taskInfo, detail.mResource);
				Message msg = mHandler.obtainMessage(111, detail);
				mHandler.sendMessage(msg);
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The clicked row's resource supplies the related item id, uuid and column id for opening
		// its recommendation detail.
		DetailResource aDetailResource = (DetailResource) parent.getAdapter().getItem(position);
		Resource aResource = aDetailResource.mResource;
		IntentUtil.forwardRecommendDetailActivity(EditorDetailActivity.this, aResource.relateItemId, aResource.uuid,
				aResource.columnId);
	}
}
