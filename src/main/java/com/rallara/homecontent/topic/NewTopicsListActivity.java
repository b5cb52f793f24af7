/*
 * Shows a pull-to-refresh list of recommended games under a header that holds an auto-advancing
 * image carousel and three fixed topic tiles. Nothing loads in onCreate; the first request goes
 * out when ViewCallBack calls back with key 2003. onResult stores the list, and the carousel ads
 * and topics on a first or cached response, then posts 1001 so that loadTopAdvData and loadData
 * update the header and the list through the handler. A Timer thread steps the shared
 * currentPosition and posts 139 to move the pager, pausing while the pager is touched and ending
 * once onDestroy sets mAutoMoveStopped. Download progress arrives in process, which posts 111 so
 * the adapter redraws only the affected row.
 */
package com.rallara.homecontent.topic;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rallara.gamecenter.R;
import com.rallara.homecontent.recommend.AdvAdapter;
import com.rallara.prompt.GamePrompt;
import com.rallara.protocal.entry.fldownload.Resource;
import com.rallara.protocal.entry.fldownload.Special;
import com.rallara.protocal.entry.fldownload.TopAdv;
import com.rallara.protocal.parse.fldownload.resource.ResourceListResponse;
import com.rallara.util.ButtonUtils;
import com.rallara.util.IntentUtil;
import com.rallara.util.RedTipsUtil;
import com.rallara.util.pref.SelectedTipsUtils;
import com.library.download.DetailResource;
import com.library.download.DownControl;
import com.library.download.DownUtil;
import com.library.ui.activity.BaseListActivity;
import com.library.ui.core.internal.ViewCallBack;
import com.library.ui.widget.ChildViewpager;
import com.library.ui.widget.PageControlView;
import com.library.ui.widget.PullToRefreshBase;
import com.cymevel.downplug.TaskStatus;
import com.cymevel.kit.apk.AppUtil;
import com.cymevel.kit.format.DateTimeUtil;
import com.cymevel.kit.protocolbase.ResponseData;
import com.cymevel.kit.protocolbase.ResponseErrorInfo;
import com.cymevel.kit.text.TextUtil;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class NewTopicsListActivity extends BaseListActivity implements
		ViewCallBack.FirstViewPagerCallBack, ViewPager.OnPageChangeListener,
		ChildViewpager.OnSingleTouchListener, ChildViewpager.OnMyTouchListener {

	public ChildViewpager picturePager;// 图片轮播
	private PageControlView pageControlView;// 图片轮播指示点
	private LinearLayout headerBottomLayout;
	private RelativeLayout secondLayout, firstLayout, thirdLayout;
	private ImageView headerViewBottomFirst, headerViewBottomSecond,
			headerViewBottomThird;
	private TextView firstTextView, secondTextView, thirdTextView;
	private ImageView firstTips, secondTips, thirdTips;

	private View headerView;

	private AdvAdapter mAdvAdapter;

	private static final int initPositon = 0;
	private int position;
	/**
	 * Static, so the carousel index is shared by every instance of this activity and outlives any
	 * single one; the timer thread writes it and the 139 handler case reads it.
	 */
	private static int currentPosition = initPositon;

	private ArrayList<TopAdv> mTopAdvs = new ArrayList<TopAdv>();
	private ArrayList<Special> mSpecials = new ArrayList<Special>();

	/**
	 * One Timer background thread runs the carousel loop; it is cancelled in onDestroy.
	 */
	private Timer mTimer = new Timer();
	/**
	 * Cleared on touch-down and set on touch-up by the pager listeners, and read by the timer
	 * thread so the carousel doesn't advance under a finger.
	 */
	private boolean isCanAutoMove = true;
	/** Set in onDestroy so the carousel loop ends and no new auto-advance is scheduled. */
	private volatile boolean mAutoMoveStopped = false;

	private NewTopicsListAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qhq_pull_more_list);
		init();

		// The key 2003 must match the check in callBack, or the registration never leads to a data
		// request.
		ViewCallBack.instatnce.setOnFirstViewPagerCallBack(2003,
				this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (mListView != null) { // 当再次回到此界面的时候 自动滚到到顶部
			mListView.scrollTo(0, 0);
		}

	}

	@Override
	protected void onDestroy() {
		// The flag is set before cancel because Timer.cancel does not stop a task that is already
		// running; the carousel loop only exits when it sees this flag.
		mAutoMoveStopped = true;
		mTimer.cancel();
		super.onDestroy();
	}

	@Override
	public void setupView() {
		super.setupView();
		addAdvHeaderView();// 添加轮播图片

		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
	}

	private void addAdvHeaderView() {
		// Inflated without a parent because the view becomes a list header below; it must be added
		// before loadAdapter sets the adapter, so every data row sits one position after it.
		headerView = LayoutInflater.from(this).inflate(
				R.layout.fl_game_center_netgame_headline, null);

		picturePager = (ChildViewpager) headerView
				.findViewById(R.id.fl_media_base_pager);
		pageControlView = (PageControlView) headerView
				.findViewById(R.id.fl_media_pager_point);

		headerBottomLayout = (LinearLayout) headerView
				.findViewById(R.id.home_headview_bottom);

		firstLayout = (RelativeLayout) headerView.findViewById(R.id.first_lay);
		secondLayout = (RelativeLayout) headerView
				.findViewById(R.id.second_lay);
		thirdLayout = (RelativeLayout) headerView.findViewById(R.id.third_lay);

		headerViewBottomFirst = (ImageView) headerView.findViewById(R.id.first);
		headerViewBottomSecond = (ImageView) headerView
				.findViewById(R.id.second);
		headerViewBottomThird = (ImageView) headerView.findViewById(R.id.third);

		firstTextView = (TextView) headerView.findViewById(R.id.first_name);
		secondTextView = (TextView) headerView.findViewById(R.id.second_name);
		thirdTextView = (TextView) headerView.findViewById(R.id.third_name);

		firstTips = (ImageView) headerView
				.findViewById(R.id.fl_game_center_tips_first);
		secondTips = (ImageView) headerView
				.findViewById(R.id.fl_game_center_tips_second);
		thirdTips = (ImageView) headerView
				.findViewById(R.id.fl_game_center_tips_third);

		firstLayout.setOnClickListener(this);
		secondLayout.setOnClickListener(this);
		thirdLayout.setOnClickListener(this);

		picturePager.setOnSingleTouchListener(this);
		picturePager.setOnPageChangeListener(this);
		picturePager.setOnMyTouchListener(this);

		mListView.addHeaderView(headerView);
	}

	@Override
	protected void initData() {
		this.fileName = "net_game";
	}
	
	@Override
	protected void reloadData() {
		GamePrompt.requestRecommendedGame(this, this,
				String.valueOf(mPage), "15362", "");
	}

	@Override
	protected void refresh() {
		// A pull-down only ends the refresh indicator; it sends no new request.
		onRefreshComplete();
	}

	@Override
	protected void loadMore() {
		super.loadMore();
		// Requests page mPage, which loadData raises by one after each non-empty page.
		GamePrompt.requestRecommendedGame(this, this,
				String.valueOf(mPage), "15362", "");
	}

	@Override
	public void callBack(int position) {
		if (2003 == position) {
			setDownloadService();
			requestData();
		}
	}

	private void requestData() {
		// Only the first callback sends a network request; later ones only call onResumeData on
		// the loaded rows.
		if (isLoadData) {
			isLoadData = false;
			GamePrompt.requestRecommendedGame(this, this,
					String.valueOf(mPage), "15362", "");
		} else {
			onResumeData();
		}
	}

	@Override
	public void onResult(ResponseData aData) {
		super.onResult(aData);

		if (aData instanceof ResourceListResponse) {
			ResourceListResponse aResponseData = (ResourceListResponse) aData;
			aResources = aResponseData.resourceList;
			// The carousel ads and topics are replaced only on a cached or first response, so
			// later pages leave the header as it is.
			if (loadFromCache||isFirstRequest) {
				mTopAdvs = aResponseData.topAdvList;
				mSpecials = aResponseData.specialList;
			}
			// The header and list are filled in parserMessage case 1001 instead of inside this
			// callback.
			mHandler.sendEmptyMessage(1001);
		}
	}

	@Override
	public void onError(ResponseErrorInfo aErrorInfo) {
		super.onError(aErrorInfo);
		// The -1 message has no case in the switch below, so only super.parserMessage acts on it.
		mHandler.sendEmptyMessage(-1);
	}

	@Override
	protected void parserMessage(Message msg) {
		super.parserMessage(msg);
		// Codes here: 0 redraws all rows, 111 redraws one row, 1001 means a response arrived, and
		// 139 is a carousel step from the timer thread.
		switch (msg.what) {
		case 0:
			if (mAdapter != null) {
				mAdapter.notifyDataSetChanged();
			}
			break;
		case 111:// 更新状态
			if (mAdapter != null && canRefreshUI) {
				mAdapter.updateAdapter((DetailResource) msg.obj, mListView,
						true);
			}
			break;
		case 1001:
			loadTopAdvData();
			loadData();
			break;
		case 139:
			// The timer thread only changes currentPosition; the pager itself is moved here.
			picturePager.setCurrentItem(currentPosition);
			break;
		}
	}

	private void loadTopAdvData() {
		if (!mTopAdvs.isEmpty()) {
			// Adds one indicator dot per ad.
			pageControlView.addView(mTopAdvs.size(),
					R.drawable.fl_media_point_normal,
					R.drawable.fl_media_point_pressed);
			android.widget.RelativeLayout.LayoutParams params = (android.widget.RelativeLayout.LayoutParams) picturePager
					.getLayoutParams();
			params.width = AppUtil.getWidth(this);
			// Keeps a 480:230 ratio against the screen width; for example, a width of 1080 gives
			// 1080 * 230 / 480 = 517 after integer division.
			params.height = params.width * 230 / 480;
			picturePager.setLayoutParams(params);

			if (mAdvAdapter == null) {
				mAdvAdapter = new AdvAdapter(this, mTopAdvs);
				picturePager.setAdapter(mAdvAdapter);
			} else {
				mAdvAdapter.notifyDataSetChanged();
			}
			// Setting the limit to the ad count keeps every carousel page built instead of
			// recreating pages while swiping.
			picturePager.setOffscreenPageLimit(mTopAdvs.size());
			autoChangeViewPager();// 当加载好数据后开启自动轮播
		}
		// 底部固定显示三个专题
		if (mSpecials.size() >= 3) {
			imageLoader.displayImage(mSpecials.get(0).logoUrl,
					headerViewBottomFirst, options);
			imageLoader.displayImage(mSpecials.get(1).logoUrl,
					headerViewBottomSecond, options);
			imageLoader.displayImage(mSpecials.get(2).logoUrl,
					headerViewBottomThird, options);

			firstTextView.setText(mSpecials.get(0).name);
			secondTextView.setText(mSpecials.get(1).name);
			thirdTextView.setText(mSpecials.get(2).name);

			// Only recommendState 4 can show the red tip; each slot passes the day that onClick
			// stored for it (day5, day6 or day7).
			if (AppUtil.getTextToInteger(mSpecials.get(0).recommendState) == 4) {
				RedTipsUtil.setImageTipsStatus(firstTips,
						SelectedTipsUtils.getDay5());
			}
			if (AppUtil.getTextToInteger(mSpecials.get(1).recommendState) == 4) {
				RedTipsUtil.setImageTipsStatus(secondTips,
						SelectedTipsUtils.getDay6());
			}
			if (AppUtil.getTextToInteger(mSpecials.get(2).recommendState) == 4) {
				RedTipsUtil.setImageTipsStatus(thirdTips,
						SelectedTipsUtils.getDay7());
			}
		} else {
			headerBottomLayout.setVisibility(View.GONE);
		}
	}

	private void loadData() {
		if (mDownloadService == null) {
			setDownloadService();// 绑定安装服务
		}
		// On a cached load with an adapter already in place, the old rows are cleared and the
		// cache flag is dropped, so the next response is not treated as cached.
		if (loadFromCache) {
			if (mAdapter != null) {
				mDetailResources.clear();
				loadFromCache= false;
			}
		}
		mDetailResources = getDetailResource();
		// An empty result posts -1 and leaves mPage unchanged, so the next request asks for the
		// same page again.
		if (mDetailResources.isEmpty()) {
			mHandler.sendEmptyMessage(-1);
		} else {
			mPullToRefreshListView.setVisibility(View.VISIBLE);
			mPage++;
			loadAdapter();
		}

		onResumeData();
		onRefreshComplete();
	}

	@Override
	public void process(TaskStatus taskStatus) {
		// Every row whose item id matches the task gets a fresh taskInfo and status, and that row
		// goes to the handler as message 111, where updateAdapter redraws only its card.
		for (int i = 0; i < mDetailResources.size(); i++) {
			DetailResource aDetailResource = mDetailResources.get(i);
			String aItemId = aDetailResource.resource.itemId;
			if (DownUtil.isItemIdIsSame(taskStatus.getItemId(), aItemId)) {
				aDetailResource.taskInfo = mDownloadService.getTaskInfo(aItemId);
				aDetailResource.status = DownControl.getResourceStatus(this,
						aDetailResource.taskInfo, aDetailResource.resource);

				Message msg = mHandler.obtainMessage(111,
						aDetailResource);
				mHandler.sendMessage(msg);
			}
		}
	}

	@Override
	protected void loadAdapter() {

		// An empty page calls setIsCanLoadMore(true) and shows the load-complete text in the
		// loading layout.
		if (aResources.size() == 0) {
			setIsCanLoadMore(true);
			mLoadingLayout.setEmpty(getString(R.string.load_complete));
		}

		// The adapter is created once; later pages only notify it of changes.
		if (mAdapter == null) {
			mAdapter = new NewTopicsListAdapter(this, mDetailResources,
					mDownloadService,
					"15362");
			mListView.setAdapter(mAdapter);
		} else {
			mAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * After a delay of 3000 ms, the single task loops on the timer thread: it resets
	 * currentPosition to 0 once it equals the ad count and otherwise increments it, then posts 139
	 * and sleeps 5000 ms.
	 */
	private void autoChangeViewPager() { // 使图片自动轮播
		if (mAutoMoveStopped) {
			return;
		}
		mTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				while (!mAutoMoveStopped) {
					// While a finger is down the loop skips the step and checks again.
					if (!isCanAutoMove) {
						continue;
					}
					if (currentPosition == mTopAdvs.size()) {
						currentPosition = 0;
					} else {
						currentPosition++;
					}
					mHandler.sendEmptyMessage(139);
					sleep(5000);
				}
			}
		}, 3000);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		if (!mSpecials.isEmpty()) {
			if (mSpecials.size() >= 3) {
				switch (v.getId()) {
				case R.id.first_lay:
					Special aSpecial = mSpecials.get(0);
					// The red tip is cleared and today's day is stored before the double-click
					// check, so a quick repeat tap still clears it; loadTopAdvData passes the
					// stored day back to RedTipsUtil for this slot.
					firstTips.setBackgroundResource(R.drawable.qhq_title_tips_transparent);
					SelectedTipsUtils
							.putDay5(DateTimeUtil.getCalendarDay());
					if(!ButtonUtils.isFastDoubleClick()){
						// The analytics event and the navigation happen only when ButtonUtils does
						// not report a fast double click.
						TCAgent.onEvent(this, "浏览", "2036-2007");
						skipUtilInstance.forward(skipUtilInstance
								.getSkipAction(aSpecial));
					}

					break;
				case R.id.second_lay:
					Special bSpecial = mSpecials.get(1);
					secondTips.setBackgroundResource(R.drawable.qhq_title_tips_transparent);
					SelectedTipsUtils
							.putDay6(DateTimeUtil.getCalendarDay());
					if(!ButtonUtils.isFastDoubleClick()){
						TCAgent.onEvent(this, "浏览", "2037-2038");
						skipUtilInstance.forward(skipUtilInstance
								.getSkipAction(bSpecial));
					}

					break;
				case R.id.third_lay:
					Special cSpecial = mSpecials.get(2);
					thirdTips.setBackgroundResource(R.drawable.qhq_title_tips_transparent);
					SelectedTipsUtils
							.putDay7(DateTimeUtil.getCalendarDay());
					if(!ButtonUtils.isFastDoubleClick()){
						TCAgent.onEvent(this, "浏览", "2039-2040");
						skipUtilInstance.forward(skipUtilInstance
								.getSkipAction(cSpecial));
					}

					break;
				}
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The row is read through the parent's adapter, whose positions count the header view, so
		// position lines up with the tapped row.
		DetailResource aDetailResource = (DetailResource) ((Adapter) parent.getAdapter())
				.getItem(position);
		Resource aResource = aDetailResource.resource;
		// The detail screen is opened from the grandparent activity, so this activity must be
		// hosted two levels deep or getParent() fails.
		IntentUtil.forwardGameDetailActivity(getParent().getParent(),
				aResource.relateItemId, aResource.columnId,
				aResource.floderType,
				aResource.commentCount, aResource.sayGood, aResource.packageName,
				aResource.hasGift, aResource.hasRaider);
		//游戏资讯浏览
		TCAgent.onEvent(this, "浏览", "2041:"+aResource.relateItemId+"-2015");
		TCAgent.onEvent(this, "浏览", "2041:-2015");

	}

	/**
	 * viewpager 单击
	 */
	@Override
	public void onSingleTouch() {
		// The pager's current page indexes straight into mTopAdvs, which fed the same AdvAdapter.
		position = picturePager.getCurrentItem();
		TopAdv aTopResource = mTopAdvs.get(position);
		// The id for the detail screen is the text after the last slash in the ad's forward value.
		String resItemId = getResourceType(aTopResource.forward);
		TCAgent.onEvent(this, "浏览", "2035:"+aTopResource.itemId+"-2015");	
		TCAgent.onEvent(this, "浏览", "2035:-2015");
		IntentUtil.forwardGameDetailActivity(getParent().getParent(),
				resItemId, String.valueOf(5001),
				aTopResource.floderType,
				aTopResource.commentCount, aTopResource.sayGood, 
				"0", aTopResource.hasGift,
				aTopResource.hasRaider);
	}
	
	/**
	 * 取forward最后一个"/"之后的值
	 */
	private String getResourceType(String operation) {
		// Examples: "a/b/123" gives "123"; "a/b/" gives ""; a value with no slash has lastIndex
		// -1, so the whole string is returned.
		if (TextUtil.isEmpty(operation)) {
			return "";
		} else {
			int lastIndex = operation.lastIndexOf("/");
			if (lastIndex + 1 == operation.length()) {
				return "";
			} else {
				return operation.substring(lastIndex + 1);
			}
		}
	}

	@Override
	public void onPageScrollStateChanged(int position) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// Keeps the indicator dots in step with both swipes and timer steps.
		pageControlView.setCurrentPage(position);
	}

	private void sleep(long time) {
		try {
			Thread.sleep(time);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onTouch() {
		isCanAutoMove = false;
	}

	@Override
	public void onTouchUp() {
		isCanAutoMove = true;
	}
}
