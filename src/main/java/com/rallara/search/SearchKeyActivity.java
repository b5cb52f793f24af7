/*
 * Shows a game search screen where the user types or picks a keyword and gets a paged list of
 * matching games. The screen starts on a panel with nine hot keywords, paged from a
 * comma-separated string, and a grid of up to four download-rank games. Submitting a keyword hides
 * that panel and shows a pull-to-refresh result list. Network answers reach onResult, which stores
 * the data and posts a handler message; parserMessage then fills the grid or the list. mSearchKey
 * and mPage shape every request, isSearchResultLoading blocks repeat submits, and isEmpty together
 * with the list's visibility lets finish step back to the keyword panel before it closes the
 * screen. Submitted keywords go into a search history, which appears as a dropdown when the empty
 * field is touched.
 */
package com.rallara.search;

import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rallara.gamecenter.R;
import com.rallara.homecontent.rank.RankListAdapter;
import com.rallara.prompt.GamePrompt;
import com.rallara.protocal.entry.fldownload.Column;
import com.rallara.protocal.entry.fldownload.Resource;
import com.rallara.protocal.parse.entity.fldownload.ResourceRequest;
import com.rallara.protocal.parse.fldownload.resource.ResourceListResponse;
import com.rallara.protocal.parse.flgame.search.ResourceSearchResponse;
import com.rallara.search.serachdb.SerachService;
import com.rallara.util.IntentUtil;
import com.rallara.util.pref.ActivationUtils;
import com.library.download.DetailResource;
import com.library.download.DownControl;
import com.library.download.DownUtil;
import com.library.ui.activity.BaseListActivity;
import com.library.ui.core.internal.ViewCallBack;
import com.library.ui.widget.PullToRefreshBase;
import com.cymevel.downplug.TaskStatus;
import com.cymevel.kit.protocolbase.ResponseData;
import com.cymevel.kit.protocolbase.ResponseErrorInfo;
import com.calsario.DataEngine;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.Calendar;

import roboguice.inject.InjectView;

/**
 * Implements TextWatcher to react to edits of the search field, and OnTouchListener to open the
 * history dropdown.
 */
public class SearchKeyActivity extends BaseListActivity implements TextWatcher,
		View.OnTouchListener {
	@InjectView(R.id.game_search_key_list)
	private LinearLayout keyLay;
	@InjectView(R.id.key_one)
	private TextView keyOne;
	@InjectView(R.id.key_two)
	private TextView keyTwo;
	@InjectView(R.id.key_three)
	private TextView keyThree;
	@InjectView(R.id.key_four)
	private TextView keyFour;
	@InjectView(R.id.key_five)
	private TextView keyFive;
	@InjectView(R.id.key_six)
	private TextView keySix;
	@InjectView(R.id.key_seven)
	private TextView keySeven;
	@InjectView(R.id.key_eight)
	private TextView keyEight;
	@InjectView(R.id.key_nine)
	private TextView keyNine;
	@InjectView(R.id.game_search_key_title)
	private TextView mSearchKeyTitle;
	@InjectView(R.id.game_search_key_viewmore)
	private TextView loadMoreTitle;
	@InjectView(R.id.game_search_key_refresh_formore)
	private TextView refreshMoreTitle;
	@InjectView(R.id.game_search_download_rank)
	private TextView loadRankTitle;
	@InjectView(R.id.game_search_hot_game)
	private GridView rankResourceView;
	@InjectView(R.id.search_devide_one)
	private ImageView devideLineOne;
	@InjectView(R.id.search_devide_two)
	private ImageView devideLineTwo;
	private RelativeLayout serchLayout;

	private ImageView mClearKeyImage;
	private ImageView searchButton;
	private AutoCompleteTextView mSearchContent;
	private TextView mErrorText;
	private String mSearchKey;
	/**
	 * Position of the next hot-keyword page to show. initKeyWordsList leaves it at 1 after showing
	 * page 0, and reloadKeyWords wraps it back to 0 after the last page.
	 */
	private int index = 0;
	/**
	 * Upper bound on rank grid items, kept as text and parsed with Integer.valueOf on each loop
	 * check.
	 */
	private final static String MAX_RANK = "4";
	/**
	 * Set when a search request goes out and cleared by loadSearchList or onError. While it is
	 * set, requestSearch and list taps send nothing.
	 */
	private boolean isSearchResultLoading = false;
	/**
	 * True after a search returned no rows, so finish goes back to the keyword panel even though
	 * the result list is hidden.
	 */
	private boolean isEmpty = false;

	private ArrayList<String> mKeywordsList = new ArrayList<String>();
	private KeywordsAdapter<String> mKeywordAdapter;
	private SerachService mSerachSercive;
	/**
	 * Hot keywords of the page now shown, at most nine, filled into the nine key views in order.
	 */
	private ArrayList<String> mKeyWords = new ArrayList<String>();
	private ArrayList<Resource> gridResources = new ArrayList<Resource>();
	private RankListAdapter mAdapter;
	private RankResAdapter mRankResAdapter;
	/**
	 * Working copy filled from the split string and emptied page by page in initKeyWordsList.
	 */
	private ArrayList<String> keyWordsArrayList = new ArrayList<String>();
	private String keyWord;
	private String keyWordStrings;
	/**
	 * Hot keywords in pages of up to nine, in the order they appear in the comma-separated string.
	 */
	private ArrayList<ArrayList<String>> baseKeyWords = new ArrayList<ArrayList<String>>();
	private String[] keyword;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires a custom title to be requested before setContentView and its layout to
		// be set after it.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.game_search_key_layout);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.fl_gc_base_search_title_lay);
		init();
	}

	@Override
	protected void setupView() {
		super.setupView();
		initTitleView();
		setTitleRightGone();
		serchLayout = (RelativeLayout) findViewById(R.id.search_lay);
		mClearKeyImage = (ImageView) findViewById(R.id.game_search_key_clear_btn);
		searchButton = (ImageView) findViewById(R.id.game_search_btn);
		mSearchContent = (AutoCompleteTextView) findViewById(R.id.game_search_key_edit);
		mErrorText = (TextView) findViewById(R.id.game_search_key_error);
		title_content.setVisibility(View.GONE);
		mClearKeyImage.setOnClickListener(this);
		searchButton.setOnClickListener(this);
		rankResourceView.setOnItemClickListener(this);
		loadMoreTitle.setOnClickListener(this);
		refreshMoreTitle.setOnClickListener(this);
		mSearchContent.addTextChangedListener(this);
		mSearchContent.setOnTouchListener(this);
		keyOne.setOnClickListener(this);
		keyTwo.setOnClickListener(this);
		keyThree.setOnClickListener(this);
		keyFour.setOnClickListener(this);
		keyFive.setOnClickListener(this);
		keySix.setOnClickListener(this);
		keySeven.setOnClickListener(this);
		keyEight.setOnClickListener(this);
		keyNine.setOnClickListener(this);
		((RelativeLayout) findViewById(R.id.game_title_search))
				.setVisibility(View.VISIBLE);
		// Only pulling down refreshes; later pages come through loadMore.
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);

	}

	@Override
	protected void initData() {
		keyWord = ActivationUtils.getSearchKeyWord();
		if (keyWord != null)
			mSearchContent.setText(keyWord);
		keyWordStrings = ActivationUtils.getSearchKeyWordString();
		// The pages are built before loadSearchHotKey runs, so it has words to put into the nine
		// views.
		initKeyWordsList();
		loadSearchHotKey();
		GamePrompt.requestRecommendedGame(this, this, "1", "15662", "");
		mHandler.sendEmptyMessage(1001);
	}

	/**
	 * Splits the comma separated hot keywords into pages of nine and shows the first page.
	 */
	private void initKeyWordsList() {
		// For a list of 20 words this gives pages of 9, 9 and 2. An empty string splits into one
		// page holding one empty word.
		keyword = keyWordStrings.split(",");
		for (int i = 0; i < keyword.length; i++) {
			keyWordsArrayList.add(keyword[i]);
		}

		while (keyWordsArrayList.size() > 0) {
			ArrayList<String> childKeyWords = new ArrayList<String>();
			if (keyWordsArrayList.size() >= 9) {
				for (int i = 0; i < 9; i++) {
					childKeyWords.add(keyWordsArrayList.get(i));
				}
				// removeAll drops every string equal to one just paged, so a word repeated later
				// in the list goes out together with its first copy.
				keyWordsArrayList.removeAll(childKeyWords);
				baseKeyWords.add(childKeyWords);
			} else {
				for (int i = 0; i < keyWordsArrayList.size(); i++) {
					childKeyWords.add(keyWordsArrayList.get(i));
				}
				keyWordsArrayList.removeAll(childKeyWords);
				baseKeyWords.add(childKeyWords);
			}
		}
		// Page 0 is shown now and index moves to 1, so the first refresh shows page 1.
		initKeyWordsArray(baseKeyWords.get(index));
		index++;
	}

	private void initKeyWordsArray(ArrayList<String> keyArray) {
		// Cleared first so that no words from the previous page remain.
		mKeyWords.clear();
		for (int i = 0; i < keyArray.size(); i++) {
			mKeyWords.add(keyArray.get(i));
		}
	}

	private void loadSearchHotKey() {
		// Shows the hot keyword panel and rank grid and hides the result list, the reverse of
		// loadSearchList.
		mPullToRefreshListView.setVisibility(View.GONE);
		keyLay.setVisibility(View.VISIBLE);
		mSearchKeyTitle.setVisibility(View.VISIBLE);
		refreshMoreTitle.setVisibility(View.VISIBLE);
		loadRankTitle.setVisibility(View.VISIBLE);
		loadMoreTitle.setVisibility(View.VISIBLE);
		devideLineOne.setVisibility(View.VISIBLE);
		devideLineTwo.setVisibility(View.VISIBLE);
		rankResourceView.setVisibility(View.VISIBLE);
		serchLayout.setBackgroundColor(getResources().getColor(R.color.white));
		try {
			// Views are filled from positions 0 to 8 of the current page, and only when the page
			// holds words.
			if (!mKeyWords.isEmpty()) {
				keyOne.setText(mKeyWords.get(0));
				keyTwo.setText(mKeyWords.get(1));
				keyThree.setText(mKeyWords.get(2));
				keyFour.setText(mKeyWords.get(3));
				keyFive.setText(mKeyWords.get(4));
				keySix.setText(mKeyWords.get(5));
				keySeven.setText(mKeyWords.get(6));
				keyEight.setText(mKeyWords.get(7));
				keyNine.setText(mKeyWords.get(8));
			}
		} catch (Exception e) {
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		requestData();
	}

	protected void requestData() {
		// isLoadData is cleared by every getResourceSearchRequest and set by cleanSearchResult, so
		// after a clear, coming back to the screen does not call onResumeData.
		if (!isLoadData) {
			onResumeData();
		}
	}

	@Override
	protected void reloadData() {
		// reloadData, loadMore and refresh all resend the search with the current mSearchKey and
		// mPage. loadSearchList raises mPage after each page that has rows.
		GamePrompt.requestResourceByKeyword(this, this,
				getResourceSearchRequest());
	}
	
	@Override
	public void loadMore(){
		super.loadMore();
		GamePrompt.requestResourceByKeyword(this, this,
				getResourceSearchRequest());
	}
	
	@Override
	public void refresh(){
		super.refresh();
		GamePrompt.requestResourceByKeyword(this, this,
				getResourceSearchRequest());
	}

	@Override
	public void onResult(ResponseData aData) {
		// Search results and rank results come through this one callback and are told apart by
		// type. Each branch stores its list and posts a message, so the views change in
		// parserMessage.
		if (aData instanceof ResourceSearchResponse) {
			final ResourceSearchResponse result = (ResourceSearchResponse) aData;
			aResources = result.resourceList;
			mHandler.sendEmptyMessage(1003);
		} else if (aData instanceof ResourceListResponse) {
			final ResourceListResponse aResponseData = (ResourceListResponse) aData;
			gridResources = aResponseData.resourceList;
			mHandler.sendEmptyMessage(141);
		}
	}

	@Override
	public void onError(ResponseErrorInfo aErrorInfo) {
		super.onError(aErrorInfo);
		// Clearing the flag lets the user submit again after a failed search.
		isSearchResultLoading = false;
		mHandler.sendEmptyMessage(-1);
	}

	@Override
	protected void parserMessage(Message msg) {
		super.parserMessage(msg);
		switch (msg.what) {
		case 0: {
			if (mAdapter != null) {
				mAdapter.notifyDataSetChanged();
			}
			break;
		}
		// Posted by process for one resource whose download state changed, so only that row is
		// updated.
		case 111: {
			if (mAdapter != null) {
				mAdapter.updateAdapter((DetailResource) msg.obj, mListView,
						false);
			}
			break;
		}
		// Rank response: fill the grid.
		case 141:
			loadGridResource();
			break;
		// Search response: hide the loading layout and the keyboard, then switch to the result
		// list.
		case 1003:
			mHandler.sendEmptyMessage(1005);
			if (mLoadingLayout != null) {
				mLoadingLayout.setVisibility(View.GONE);
			}
			if (isOpenInputMethod()) {
				closeInputMethod();
			}
			loadSearchList();
			break;
		}
	}

	private void loadGridResource() {
		ArrayList<Resource> tempArrayList = new ArrayList<Resource>();
		// Reads at most the first four entries, fewer if gridResources holds fewer.
		for (int i = 0; i < Integer.valueOf(MAX_RANK) && i < gridResources.size(); i++) {
			Resource resource = gridResources.get(i);
			// Each grid item is tagged with column 5002, the same id getColumn uses, and
			// onItemClick passes this columnId on.
			resource.columnId = String.valueOf(5002);
			tempArrayList.add(resource);
		}
		// The adapter is built on the first response; later responses only call
		// notifyDataSetChanged on it.
		if (mRankResAdapter == null) {
			mRankResAdapter = new RankResAdapter(this, tempArrayList);
			rankResourceView.setAdapter(mRankResAdapter);
		} else {
			mRankResAdapter.notifyDataSetChanged();
		}
	}

	private void loadSearchList() {
		// Cleared first, so the next submit is accepted whatever happens below.
		isSearchResultLoading = false;
		title_content.setText("搜索结果");
		mPullToRefreshListView.setVisibility(View.VISIBLE);
		keyLay.setVisibility(View.GONE);
		mSearchKeyTitle.setVisibility(View.GONE);
		refreshMoreTitle.setVisibility(View.GONE);
		loadRankTitle.setVisibility(View.GONE);
		loadMoreTitle.setVisibility(View.GONE);
		devideLineOne.setVisibility(View.GONE);
								devideLineTwo.setVisibility(View.GONE);
		rankResourceView.setVisibility(View.GONE);
		serchLayout.setBackgroundResource(R.drawable.fl_game_center_home_bg);
		// An empty response puts the finished text into the loading layout.
		if (aResources.size() == 0) {
			setIsCanLoadMore(true);
			mLoadingLayout.setEmpty("加载完毕");
		}
		// On a refresh the old rows are dropped, and mDetailResources is then replaced by what
		// getDetailResource returns.
		if (isRefresh) {
			mDetailResources.clear();
		}
		mDetailResources = getDetailResource();

		// With no rows the list is hidden and isEmpty is set for finish. Otherwise mPage moves on,
		// for example from 1 to 2, so the next loadMore asks for the following page.
		if (mDetailResources.isEmpty()) {
			mHandler.sendEmptyMessage(0);
			mPullToRefreshListView.setVisibility(View.GONE);
			isEmpty = true;
		} else {
			mPullToRefreshListView.setVisibility(View.VISIBLE);
			mPage++;
			loadAdapter();
		}
		onRefreshComplete();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// The nine key views map to positions 0 to 8 of the current page.
		case R.id.key_one:
			doKeyWordSearch(0);
			break;
		case R.id.key_two:
			doKeyWordSearch(1);
			break;
		case R.id.key_three:
			doKeyWordSearch(2);
			break;
		case R.id.key_four:
			doKeyWordSearch(3);
			break;
		case R.id.key_five:
			doKeyWordSearch(4);
			break;
		case R.id.key_six:
			doKeyWordSearch(5);
			break;
		case R.id.key_seven:
			doKeyWordSearch(6);
			break;
		case R.id.key_eight:
			doKeyWordSearch(7);
			break;
		case R.id.key_nine:
			doKeyWordSearch(8);
			break;
		case R.id.game_search_btn:
			requestSearch();
			break;
		case R.id.game_search_key_clear_btn:
			cleanSearchResult();
			break;
		case R.id.game_search_key_refresh_formore:
			TCAgent.onEvent(SearchKeyActivity.this, "搜索", "6000");
			reloadKeyWords();
			break;
		case R.id.game_search_key_viewmore:
			TCAgent.onEvent(SearchKeyActivity.this,
					"浏览", "2046-2048");
			TCAgent.onEvent(SearchKeyActivity.this, "搜索页面",
					"下载排行按钮" + ViewCallBack.instatnce.getTitleNameString());
			// Opens the full download rank list under column 5002.
			IntentUtil.forwardCategoryChoseListActivity(this, getColumn());
			break;
		}
	}

	private void requestSearch() {
		// The list is cleared and paging reset before the field is checked, so even an empty
		// submit discards the rows shown.
		mDetailResources.clear();
		mPage = 1;
		mSearchKey = mSearchContent.getText().toString().trim();
		// Blank or whitespace-only input shows the error text and a shake animation, and no
		// request is sent.
		if (TextUtils.isEmpty(mSearchKey)) {
			mSearchContent.setHint("");
			mErrorText.setVisibility(View.VISIBLE);
			Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
			mSearchContent.startAnimation(shake);
		} else {
			// Ignores further submits while a search is outstanding. The flag is cleared in
			// loadSearchList and in onError.
			if (!isSearchResultLoading) {
				mErrorText.setVisibility(View.GONE);
				mHandler.sendEmptyMessage(1004);
				// The keyword goes into history before the request, so it appears in the dropdown
				// even if the search fails.
				saveKeywords(mSearchKey);
				isSearchResultLoading = true;
				TCAgent.onEvent(SearchKeyActivity.this, "搜索",
						"6001:" + mSearchKey);
				TCAgent.onEvent(SearchKeyActivity.this,
						"浏览", "2046:" + mSearchKey
								+ "2047");
				TCAgent.onEvent(SearchKeyActivity.this, "搜索",
						"6001:");
				TCAgent.onEvent(SearchKeyActivity.this,
						"浏览", "2046:2047");
				GamePrompt.requestResourceByKeyword(this, this,
						getResourceSearchRequest());
			}
		}
	}

	private void reloadKeyWords() {
		// Wraps to page 0 after the last page. With pages of 9, 9 and 2, repeated refreshes show
		// pages 1, 2, 0, 1 and so on.
		if (index > baseKeyWords.size() - 1)
			index = 0;
		initKeyWordsArray(baseKeyWords.get(index));
		index++;
		loadSearchHotKey();
	}

	private Column getColumn() {
		Column column = new Column();
		column.name = "下载排行";
		column.columnId = String.valueOf(5002);
		return column;
	}

	private void doKeyWordSearch(int index) {
		// A tap on a key past the end of the current page does nothing, for example position 5 on
		// a page of three words.
		if (mKeyWords != null && mKeyWords.size() >= index + 1) {
			mSearchKey = mKeyWords.get(index);
			mErrorText.setVisibility(View.GONE);
			mPage = 1;
			TCAgent.onEvent(SearchKeyActivity.this, "搜索",
					"6002:" + mSearchKey);
			TCAgent.onEvent(SearchKeyActivity.this,
					"浏览", "2046:" + mSearchKey
							+ "2047");
			TCAgent.onEvent(SearchKeyActivity.this, "搜索",
					"6002:");
			TCAgent.onEvent(SearchKeyActivity.this,
					"浏览", "2046:2047");
			// Setting the text fires onTextChanged, and requestSearch then reads the word back
			// from the field, trimmed.
			mSearchContent.setText(mSearchKey);
			requestSearch();
		}
	}

	private ResourceRequest getResourceSearchRequest() {
		// Every request built clears isLoadData, which requestData checks on resume.
		isLoadData = false;
		ResourceRequest request = new ResourceRequest();
		request.keyWord = mSearchKey;
		// The page is sent as text, starting at 1 after each new search.
		request.pageNum = String.valueOf(mPage);
		request.searchType = "0";
		request.resourceType = "3";
		return request;
	}

	@Override
	protected void loadAdapter() {
		// Created once and bound to mDetailResources; later calls only notify it.
		if (mAdapter == null) {
			mAdapter = new RankListAdapter(this, mDetailResources,
					mDownloadService, columnId);
			mListView.setAdapter(mAdapter);
		} else {
			mAdapter.notifyDataSetChanged();
		}
	}

	private void cleanSearchResult() {
		isEmpty = false;
		// Marks the data as loaded, so onResume does not call onResumeData after a clear.
		isLoadData = true;
		// Emptying the field fires onTextChanged, which hides the clear button and brings back the
		// hot keyword panel.
		mSearchContent.setText("");
		mSearchKeyTitle.setVisibility(View.VISIBLE);
		mPullToRefreshListView.setVisibility(View.GONE);
		mHandler.sendEmptyMessage(1005);
		if (mAdapter != null) {
			mAdapter.cleanViewMap();
			mDetailResources.clear();
		}
		title_content.setText("搜索");
	}

	@Override
	public void finish() {
		// Closes only from the keyword panel. While results are shown, or the last search came
		// back empty, it clears back to the panel instead, so the next call closes.
		if (!mPullToRefreshListView.isShown() && !isEmpty) {
			super.finish();
		} else {
			cleanSearchResult();
		}
	}

	// --------------------------搜索历史词--------------------------//

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Puts back the hint that requestSearch blanks on an empty submit.
		mSearchContent.setHint("请输入搜索关键字");
		// Only exactly empty text, not trimmed, brings back the keyword panel; spaces alone count
		// as text.
		if ("".equals(mSearchContent.getText().toString())) {
			mClearKeyImage.setVisibility(View.GONE);
			loadSearchHotKey();
		} else {
			mErrorText.setVisibility(View.GONE);
			mClearKeyImage.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// History is offered only while the trimmed field is empty. Returning false lets the field
		// handle the touch as usual, such as focus and cursor placement.
		String text = mSearchContent.getText().toString().trim();
		if (text == null || text.equals("")) {
			getKeywords();
			setKeywordsAdapter();
			mSearchContent.showDropDown();
		}
		return false;
	}

	private void saveKeywords(String keyword) {
		// Each single quote is doubled, the escape for a quote inside an SQL string literal. The
		// escaped form is both looked up and stored.
		keyword = keyword.replaceAll("'", "''");
		if (mSerachSercive == null) {
			mSerachSercive = new SerachService(this);
		}
		// A keyword already in history gets its timestamp refreshed; otherwise it is saved as new
		// with the current time.
		if (mSerachSercive.getKeywords(keyword)) {
			mSerachSercive.update(keyword, Calendar.getInstance()
					.getTimeInMillis());
		} else {
			mSerachSercive.save(keyword, Calendar.getInstance()
					.getTimeInMillis());
		}
	}

	private void getKeywords() {
		if (mSerachSercive == null) {
			mSerachSercive = new SerachService(this);
		}
		mKeywordsList = mSerachSercive.getKeywordsAll();
	}

	private void setKeywordsAdapter() {
		mKeywordAdapter = new KeywordsAdapter<String>(
				SearchKeyActivity.this, R.layout.game_search_keyword_item,
				mKeywordsList);
		mSearchContent.setAdapter(mKeywordAdapter);
		// With a threshold of 1, the dropdown can filter on a single typed character.
		mSearchContent.setThreshold(1);
	}

	@Override
	public void process(TaskStatus taskStatus) {
		// Every loaded row whose item id matches the task is refreshed, not just the first. Each
		// one is posted as message 111, so its row is updated through parserMessage.
		for (DetailResource aDetailResource : mDetailResources) {
			String aItemId = aDetailResource.resource.itemId;
			if (DownUtil
					.isItemIdIsSame(taskStatus.getItemId(), aItemId)) {
				aDetailResource.taskInfo = mDownloadService
						.getTaskInfo(aItemId);
				aDetailResource.status = DownControl.getResourceStatus(this,
						aDetailResource.taskInfo, aDetailResource.resource);
				Message msg = mHandler.obtainMessage(111,
						aDetailResource);
				mHandler.sendMessage(msg);
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Java matches cases by value, so default runs only for lists other than the two named
		// ids, even though it is written first. Its items are DetailResource objects.
		switch (parent.getId()) {
		default:
			DetailResource aDetailResource = (DetailResource) parent
					.getAdapter().getItem(position);
			Resource aResource = aDetailResource.resource;
			TCAgent.onEvent(SearchKeyActivity.this,
					"浏览", "2047:" + aResource.itemId
							+ "2015");
			TCAgent.onEvent(SearchKeyActivity.this,
					"浏览", "2047:2015");
			// Result-list items open their detail page under column 5002.
			IntentUtil.forwardGameDetailActivity(this, aResource.itemId,
					String.valueOf(5002), aResource.floderType,
					aResource.commentCount, aResource.sayGood,
					aResource.packageName, aResource.hasGift,
					aResource.hasRaider);
			break;
		case R.id.game_search_key_list:
			// Resends the current key unless a search is still pending.
			if (!isSearchResultLoading) {
				mErrorText.setVisibility(View.GONE);
				mPage = 1;
				mSearchContent.setText(mSearchKey);
				requestSearch();
			}
			break;
		case R.id.game_search_hot_game:
			// Grid items are plain Resource objects, carrying the columnId set in
			// loadGridResource.
			Resource aRankResource = (Resource) parent.getAdapter().getItem(
					position);
			TCAgent.onEvent(SearchKeyActivity.this,
					"浏览", "2047:" + aRankResource.itemId
							+ "2015");
			TCAgent.onEvent(SearchKeyActivity.this,
					"浏览", "2047:2015");
			IntentUtil.forwardGameDetailActivity(this, aRankResource.itemId,
					aRankResource.columnId, aRankResource.floderType,
					aRankResource.commentCount, aRankResource.sayGood,
					aRankResource.packageName, aRankResource.hasGift,
					aRankResource.hasRaider);
			DataEngine.getInstance(this).saveUserAction(19, 11);
			break;
		}
	}
}
