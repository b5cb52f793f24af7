/*
 * Shows forum boards in a two-column grid that loads itself: the constructor requests the forum
 * index, the network callback stores the result and posts message 1001, and the handler then
 * flattens every platform's boards into mNewIndexInfos and binds the adapter. Tapping a cell opens
 * that board's topic list and logs an analytics event.
 */
package com.rallara.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.rallara.gamecenter.R;
import com.rallara.homecontent.forum.ForumGrideAdapter;
import com.rallara.homecontent.forum.ForumPrompt;
import com.rallara.protocal.parse.raiders.forum.index.NewForumIndexResponse;
import com.rallara.protocal.parse.raiders.response.ForumPlatInfo;
import com.rallara.protocal.parse.raiders.response.NewIndexInfo;
import com.rallara.util.IntentUtil;
import com.cymevel.kit.apk.AppUtil;
import com.cymevel.kit.protocolbase.NetDataCallBack;
import com.cymevel.kit.protocolbase.ResponseData;
import com.cymevel.kit.protocolbase.ResponseErrorInfo;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;

public class MyGridView extends GridView implements NetDataCallBack,
		AdapterView.OnItemClickListener {

	private Context mActivity;
	private ForumGrideAdapter mForumGrideAdapter;

	private ArrayList<ForumPlatInfo> mForumPlatInfos = new ArrayList<ForumPlatInfo>();

	private ArrayList<NewIndexInfo> mNewIndexInfos = new ArrayList<NewIndexInfo>();

	public MyGridView(Context context) {
		super(context);
		mActivity = context;
		initUI();
		// mHandler is already set at this point, because instance field initializers run before
		// the constructor body regardless of where they appear in the class.
		initData();
	}

	private void initUI() {
		setNumColumns(2);
		setVerticalSpacing(AppUtil.dip2px(mActivity, 4f));
		setHorizontalSpacing(AppUtil.dip2px(mActivity, 4f));
		setSelector(R.color.transparent);
		setOnItemClickListener(this);
	}

	protected void initData() {
		ForumPrompt.requestForumIndexNewList(mActivity, this);
	}

	@Override
	public void onResult(ResponseData aData) {
		if (aData instanceof NewForumIndexResponse) {
			NewForumIndexResponse response = (NewForumIndexResponse) aData;
			mForumPlatInfos = response.forumPlatInfoList;
			// Hands the work to mHandler so list building and adapter changes run on the handler's
			// thread rather than the callback's.
			mHandler.sendEmptyMessage(1001);
		}

	}

	@Override
	public void onError(ResponseErrorInfo aErrorInfo) {
		mHandler.sendEmptyMessage(-1);
	}

	@Override
	public void onProtocolError(ResponseData aData) {

	}

	protected final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			parserMessage(msg);
		}
	};

	protected void parserMessage(Message msg) {
		switch (msg.what) {
		// Only 1001 is acted on; the -1 from onError and the 0 from an empty result fall to
		// default and do nothing unless a subclass overrides this method.
		case 1001:
			loadNewIndexInfo();
			loadData();
			break;

		default:
			break;
		}
	}

	private void loadNewIndexInfo() {
		if (!mForumPlatInfos.isEmpty()) {
			for (int i = 0; i < mForumPlatInfos.size(); i++) {
				ForumPlatInfo aForumPlatInfo = mForumPlatInfos.get(i);
				NewIndexInfo platInfo = aForumPlatInfo.newIndexInfo;
				ArrayList<NewIndexInfo> indexInfos = aForumPlatInfo.indexInfos;
				for (int j = 0; j < indexInfos.size(); j++) {
					NewIndexInfo aIndexInfo = indexInfos.get(j);
					// Each board's icon becomes its platform's icon string followed by its own,
					// e.g. "base/" and "a.png" give "base/a.png".
					aIndexInfo.forumIcon = platInfo.forumIcon + aIndexInfo.forumIcon;
					// forums "61" and "62" are left out of the grid
					if (!aIndexInfo.fid.equals("61")
							&& !aIndexInfo.fid
									.equals("62")) {
						// Entries are appended and mNewIndexInfos is not cleared here, so boards
						// from every handled response accumulate.
						mNewIndexInfos.add(aIndexInfo);
					}
				}
			}
		}
	}

	private void loadData() {
		if (mNewIndexInfos.isEmpty()) {
			mHandler.sendEmptyMessage(0);
		} else {
			loadAdapter();
		}
	} 
	
	protected void loadAdapter() {
		if (mForumGrideAdapter == null) {
			mForumGrideAdapter = new ForumGrideAdapter(mActivity, mNewIndexInfos);
			setAdapter(mForumGrideAdapter);  
		} else {
			// The adapter is built once from mNewIndexInfos; later calls only notify it of
			// changes.
			mForumGrideAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Indexes mNewIndexInfos directly by grid position, which assumes the adapter shows that
		// list in the same order.
		NewIndexInfo mIndexInfo = mNewIndexInfos.get(position);
		String forumID = mIndexInfo.fid;
		String forumName = mIndexInfo.forumName;

		IntentUtil.forwardForumListActivity(mActivity, forumID, forumName);

		// For fid "10" the label is "2042:10-2044".
		TCAgent.onEvent(mActivity, "浏览","2042:"+mIndexInfo.fid+"-2044" );
	}
}
