/*
 * Shows one game's detail page. It reads the item and column ids from the launching intent and
 * requests the game info over the network; onResult stores the reply and posts message 1001, so
 * parserMessage fills the inflated stub views through setData. setData draws the icon, flags,
 * preview galleries, up to nine impression tags and a grid of recommended games shown three at a
 * time, then passes a Resource built from the same data to the download controller. Sending an
 * impression starts a second request, and its reply, posted as message 113, adds a new tag.
 * process forwards download updates whose item id matches this game to the download view.
 */
package com.rallara.game.detail;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewStub;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rallara.dplug.R;
import com.rallara.dplug.downlodInfo.DownTaskInfo;
import com.rallara.protocal.common.UrlDef;
import com.rallara.protocal.entry.fldownload.Resource;
import com.rallara.protocal.entry.flgame.GameFeelInfo;
import com.rallara.protocal.entry.flgame.GameInfo;
import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.flgame.detail.GameDetailRequest;
import com.rallara.protocal.parse.flgame.detail.GameDetailResponse;
import com.rallara.protocal.parse.flgame.feel.AddFeelRequest;
import com.rallara.protocal.parse.flgame.feel.AddFeelResponse;
import com.rallara.util.IntentUtil;
import com.rallara.util.ViewUtil;
import com.rallara.view.DownDetailContraler;
import com.library.app.AppToast;
import com.library.download.DownControl;
import com.library.ui.activity.BaseActivity;
import com.library.ui.widget.MImageGallery;
import com.library.ui.widget.MInstructionsView;
import com.cymevel.kit.apk.PackageUtil;
import com.cymevel.kit.protocolbase.NetDataEngine;
import com.cymevel.kit.protocolbase.ResponseData;
import com.cymevel.kit.protocolbase.ResponseErrorInfo;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Random;

/**
 * 游戏详情页
 */
public class GameDetailActivity extends BaseActivity implements
		AdapterView.OnItemSelectedListener, AdapterView.OnItemClickListener {

	/**
	 * Upper bound on impression tags shown; it equals the nine view ids in feelTextIds, so indexes
	 * into that array stay in range.
	 */
	private static final int FEELINFO_MAX_SIZE = 9;

	/**
	 * Each flag field of GameInfo is compared as a string against "1"; any other value, including
	 * null, leaves that icon's image unset.
	 */
	private static final String HAVE_RECOMMED_FLAG = "1";// 推荐 icon 显示标志

	private static final String HAVE_QIANG_FALG = "1";// 抢号 icon 显示标志

	private static final String HAVE_NEWS_FLAG = "1";// 更新 icon 显示标志

	private static final String HAVE_GONG_FLAG = "1";// 攻略icon 显示标志

	private View mStubView;// 内容插入区

	private ViewStub mViewStub;// 内容插入对象 ;

	private DownDetailContraler mDownloadView;// 下载管理视图

	private ImageView mIconView;// 图标

	private TextView mTypeView;// 游戏分类显示

	private TextView mDescPartView;// 游戏描述部分信心显示

	private TextView mDescAllView;// 游戏完整描述信息

	private RelativeLayout mOpenLay;// 展开描述命令

	private RelativeLayout mCloseLay;// 收起描述信息命令

	private MImageGallery mGallery;// 图片展开区域

	private MInstructionsView mPointView;// 图片展开区域的位置指示标示

	private TextView mImpressionTitle;// 标题

	private EditText mImpressionEdit;// 印象编辑框

	private TextView feelTextNormalView;

	private Button mSendBtn;// 印象发送按钮

	private View mNextLayout;// 推荐游戏标题栏

	private Button mNextBtn;// 下一组推荐游戏按钮

	/**
	 * Texts of every tag put on screen, from random picks and from sent impressions; it blocks
	 * re-adding a sent text, and its size picks the next slot in addNewFeel.
	 */
	private ArrayList<String> mFeelList = new ArrayList<String>();

	private Button mShareBtn;// 游戏分享按钮

	private ImageView mRecommendView;// 游戏推荐标志
	private ImageView mQiangImage;// 游戏抢号标志
	private ImageView mGongImage;// 游戏攻略标志
	private ImageView mNewImage;// 游戏更新标志

	private MImageGallery mPopGallery;// 弹出方式展示角色图片
	private PopupWindow mPopWin;// 放大显示图片的弹出框体
	private View mPopView;// 放大显示图片的弹出框体的内容视图

	private GridView mGrid;// 推荐游戏列表

	private int[] feelTextIds = { R.id.game_detail_impression_text1,
			R.id.game_detail_impression_text2, R.id.game_detail_impression_text3,
			R.id.game_detail_impression_text4, R.id.game_detail_impression_text5,
			R.id.game_detail_impression_text6, R.id.game_detail_impression_text7,
			R.id.game_detail_impression_text8, R.id.game_detail_impression_text9 };

	/**
	 * Tag views in the order they were filled; addNewFeel drops the oldest entry once all slots
	 * are used.
	 */
	private ArrayList<TextView> mFeelTextViews = new ArrayList<TextView>();

	private Random random = new Random();

	private GameDetailGalleryAdapter mGalleryAdapter;

	/**
	 * Null until the detail reply arrives; onResume and process check it before use.
	 */
	private GameInfo mDatas;

	/**
	 * Trimmed text of the last impression sent, read again when its reply arrives.
	 */
	private String mFeel;

	private String mItemId;

	private String columnId = "";

	private ArrayList<Resource> mRecommderRes = null;// 推荐数据

	/**
	 * Number of full groups of three, set in setData and used as the modulus in
	 * nextGroupRecommendRes.
	 */
	private int maxGroup = 0;// 推荐游戏总组数

	/**
	 * Index of the group to show next; it is incremented after each call and wrapped by modulo at
	 * the start of the next.
	 */
	private int mNextGroup = 0;// 当前推荐游戏组标记

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.game_detail_game_stub_layout);
		init();
	}

	@Override
	protected void setupView() {
		initTitleView();
		initStubUI();
	}

	private void initStubUI() {
		mViewStub = (ViewStub) findViewById(R.id.game_detail_content_stub);
		// A stub can be inflated only once, so every later view lookup goes through mStubView.
		mStubView = mViewStub.inflate();

		mIconView = (ImageView) mStubView.findViewById(R.id.qhq_header_icon);
		mRecommendView = (ImageView) mStubView.findViewById(R.id.qhq_online_flag);
		mTypeView = (TextView) mStubView.findViewById(R.id.game_detail_type);

		mQiangImage = (ImageView) mStubView.findViewById(R.id.game_detail_qiang_image);
		mNewImage = (ImageView) mStubView.findViewById(R.id.game_detail_new_image);
		mGongImage = (ImageView) mStubView.findViewById(R.id.game_detail_gong_image);

		mShareBtn = (Button) mStubView.findViewById(R.id.game_detail_share_btn);
		mShareBtn.setOnClickListener(this);

		mDescPartView = (TextView) mStubView.findViewById(R.id.game_detail_desc_part);
		mDescAllView = (TextView) mStubView.findViewById(R.id.game_detail_desc_all);
		mOpenLay = (RelativeLayout) mStubView.findViewById(R.id.game_detail_open_lay);
		mCloseLay = (RelativeLayout) mStubView.findViewById(R.id.game_detail_close_lay);
		mOpenLay.setOnClickListener(this);
		mCloseLay.setOnClickListener(this);

		mGallery = (MImageGallery) mStubView.findViewById(R.id.game_detail_galley);
		mPointView = (MInstructionsView) mStubView.findViewById(R.id.game_detail_points);

		mImpressionTitle = (TextView) mStubView.findViewById(R.id.game_detail_impression_title);

		mImpressionEdit = (EditText) mStubView.findViewById(R.id.game_detail_impression_edit);
		mSendBtn = (Button) mStubView.findViewById(R.id.game_detail_impression_btn);
		mSendBtn.setOnClickListener(this);

		mNextLayout = mStubView.findViewById(R.id.game_gallery_title_layout);
		// The recommended-games header and next button stay hidden until setData finds
		// recommendations.
		ViewUtil.setViewState(mNextLayout, View.GONE);
		mNextBtn = (Button) mStubView.findViewById(R.id.game_btn_gralery_next);
		mNextBtn.setOnClickListener(this);
		ViewUtil.setViewState(mNextBtn, View.GONE);

		mGrid = (GridView) mStubView.findViewById(R.id.game_detail_load_grid);
		mGrid.setOnItemClickListener(this);
		mGrid.setFocusable(false);

		// The input box and send button start hidden; setData and onResume reveal them only when
		// the game's package is installed.
		mImpressionEdit.setVisibility(View.GONE);
		mSendBtn.setVisibility(View.GONE);

		feelTextNormalView = (TextView) mStubView.findViewById(R.id.game_detail_impression_text_normal);
		

		mDownloadView = new DownDetailContraler(this);
		
		mPopView = LayoutInflater.from(this).inflate(R.layout.qhq_pop_gallery, null);
		mPopGallery = (MImageGallery) mPopView.findViewById(R.id.qhq_pop_galley_view);
		mPopGallery.setOnItemSelectedListener(this);
		// Full-screen popup for enlarged previews; it is not focusable, it closes on outside
		// touches, and finish() dismisses it before the activity can close.
		mPopWin = new PopupWindow(mPopView, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		mPopWin.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.qhq_alert_transparent_bg));
		mPopWin.setOutsideTouchable(true);
		mPopWin.setFocusable(false);
	}

	@Override
	protected void initData() {
		Intent aIntent = getIntent();
		// getStringExtra returns null for an absent extra, so columnId can become null here
		// despite its "" default.
		mItemId = aIntent.getStringExtra("com.rallara.gamecenter.game.itemid");
		columnId = aIntent.getStringExtra("com.rallara.gamecenter.game.columnid");
		title_content.setText(R.string.game_game_detail_title);
		setTitleRightGone();
		requestGameDetail();
	}

	@Override
	protected void reloadData() {
		requestGameDetail();
	}

	private void requestGameDetail() {
		// The activity is passed as both context and callback; the filled response comes back
		// through onResult or onError.
		NetDataEngine mDataEngine = new NetDataEngine(this, this);
		DataCollection mDataCollection = new DataCollection(this);
		GameDetailRequest request = new GameDetailRequest(mDataCollection);
		request.itemid = mItemId;
		
		
		request.setmUrl(UrlDef.getQhqUrl());
		mDataEngine.setmRequest(request);

		GameDetailResponse response = new GameDetailResponse(mDataCollection);
		mDataEngine.setmResponse(response);

		try {
			mDataEngine.connection();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	private void requestFeel() {
		NetDataEngine mDataEngine = new NetDataEngine(this, this);
		DataCollection mDataCollection = new DataCollection(this);
		AddFeelRequest request = new AddFeelRequest(mDataCollection);
		// Relies on mDatas being set; the send button is only made visible from setData or
		// onResume, after the detail reply.
		request.packagename = mDatas.packageName;
		request.content = mFeel;
		request.itemid = mItemId;
		
		request.setmUrl(UrlDef.getQhqUrl());
		mDataEngine.setmRequest(request);

		AddFeelResponse response = new AddFeelResponse(mDataCollection);
		mDataEngine.setmResponse(response);

		try {
			mDataEngine.connection();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onResult(ResponseData aData) {
		super.onResult(aData);
		// The reply is stored, then handed to mHandler so the views are updated in parserMessage.
		if (aData instanceof GameDetailResponse) {
			GameDetailResponse aResponseData = (GameDetailResponse) aData;
			mDatas = aResponseData.gameInfo;
			mHandler.sendEmptyMessage(1001);
		} else if (aData instanceof AddFeelResponse) {
			AddFeelResponse aFeelResponseData = (AddFeelResponse) aData;
			Message msg = new Message();
			msg.obj = aFeelResponseData;
			msg.what = 113;
			mHandler.sendMessage(msg);
		}
	}

	@Override
	public void onError(ResponseErrorInfo aErrorInfo) {
		super.onError(aErrorInfo);
		// Only a failure of the first detail request, matched by its action name, posts -1; later
		// failures and failures of the impression request post nothing here.
		if (isFirstRequest && "qianghao3/gameinfo".equals(aErrorInfo.mAction)) {
			mHandler.sendEmptyMessage(-1);
		}
	}

	@Override
	protected void parserMessage(Message msg) {
		// super.parserMessage sees each message first; 1004 and 1005, posted around the impression
		// request, have no case in this switch.
		super.parserMessage(msg);
		switch (msg.what) {
		case 113:
			mHandler.sendEmptyMessage(1005);
			AddFeelResponse aFeelResponseData = (AddFeelResponse) msg.obj;
			feelTextNormalView.setVisibility(View.GONE);
			AppToast.getToast().show(aFeelResponseData.tips);
			// A text already in mFeelList gets no second tag, though the tip is still shown.
			if (!mFeelList.contains(mFeel)) {
				mFeelList.add(mFeel);
				addNewFeel(mFeel);
			}
			break;
		case 1001:
			setData();
			break;
		default:
			break;
		}

	}

	private void setData() {
		// 判断游戏是否是安装状态，如果是就显示输入框
		if (PackageUtil.isPackageInstalled(this, mDatas.packageName)) {
			mImpressionEdit.setVisibility(View.VISIBLE);
			mSendBtn.setVisibility(View.VISIBLE);
		}

		title_content.setText(mDatas.name);// 标题

		mAsyncImageLoader.setViewImage(this, mIconView, mDatas.icon);// 图标

		mTypeView.setText(Html.fromHtml("类型：" + mDatas.type + " | 大小：" + mDatas.size));// 游戏分类

		// Both views get the same HTML description; the open and close rows in onClick only swap
		// which one is visible.
		mDescAllView.setText(Html.fromHtml(mDatas.description));

		mDescPartView.setText(Html.fromHtml(mDatas.description));

		setGameImageFlag();

		setGamePictureGallery();

		// 印象描述
		addFeels(mDatas.feelList);

		mRecommderRes = mDatas.resourceList;// 推荐游戏
		
		// 设置推荐游戏视图
		if (!mRecommderRes.isEmpty()) {
			ViewUtil.setViewState(mNextLayout, View.VISIBLE);

			// Integer division: 7 resources give 2 groups covering indexes 0 to 5, while 2
			// resources give 0, so nextGroupRecommendRes returns without setting the grid.
			maxGroup = mRecommderRes.size() / 3;// 计算 推荐游戏的总组数，3 为每组条目数

			// A single group has nothing to switch to, so the next button stays hidden.
			if (maxGroup <= 1) {
				ViewUtil.setViewState(mNextBtn, View.GONE);
			} else {
				ViewUtil.setViewState(mNextBtn, View.VISIBLE);
			}

			nextGroupRecommendRes();
		}
		// Runs on every detail reply so the download view reflects this game; onResume repeats it
		// with the same data.
		mDownloadView.setDownloadResourceData(mDownloadService, getResource());
	}

	/**
	 * 设置游戏图标标志
	 */
	private void setGameImageFlag() {
		// 推荐标志显示与否
		if (HAVE_RECOMMED_FLAG.equals(mDatas.isRecommend)) {
			mRecommendView.setImageResource(R.drawable.game_recommend_list_item_flag_icon);
		}
		// 抢号标志显示与否
		if (HAVE_QIANG_FALG.equals(mDatas.isQianghao)) {
			mQiangImage.setImageResource(R.drawable.game_recommend_list_item_flag_icon);
		}
		// 更新标志显示与否
		if (HAVE_NEWS_FLAG.equals(mDatas.isNews)) {
			mNewImage.setImageResource(R.drawable.game_recommend_list_item_flag_icon);
		}
		// 攻略标志显示与否
		if (HAVE_GONG_FLAG.equals(mDatas.isGonglve)) {
			mGongImage.setImageResource(R.drawable.game_recommend_list_item_flag_icon);
		}
	}

	/**
	 * 设置图片滚动显示
	 */
	private void setGamePictureGallery() {
		// 设置放大图片数据
		mPopGallery.setAdapter(new GamePopGalleryAdapter(this, 0, mDatas.previewLis));
		// The indicator gets one mark per preview, and both galleries share one url list, so
		// positions match between them.
		mPointView.loadPositionImage(mDatas.previewLis.size());
		mGalleryAdapter = new GameDetailGalleryAdapter(this,
				R.layout.game_detail_gallery_item_layout, mDatas.previewLis);
		mGallery.setAdapter(mGalleryAdapter);
		mGallery.setOnItemSelectedListener(this);
		mGallery.setOnItemClickListener(this);
	}

	/**
	 * 添加玩家印象
	 * 
	 * @param gameFeelInfos
	 */
	private void addFeels(final ArrayList<GameFeelInfo> gameFeelInfos) {
		// Relies on feelList being non-null; an empty list shows the default text instead of tags.
		if (gameFeelInfos.isEmpty()) {
			feelTextNormalView.setVisibility(View.VISIBLE);
			feelTextNormalView.setText(getString(R.string.game_feel_normal));
		} else {
			// 判断是否评论过，0 标识之前有过评论
			if ("0".equals(mDatas.isAddFeel.toString().trim())) {
				// This runs after setData may have shown the input box, so an earlier impression
				// hides it again; this branch is never reached when there are no tags.
				mImpressionTitle.setText("玩家印象(您已评过印象)");
				mImpressionEdit.setVisibility(View.GONE);
				mSendBtn.setVisibility(View.GONE);
			}

			// Example: 12 impressions fill all 9 slots, while 4 fill text1 to text4 and leave the
			// other slots as they were.
			int aFeelSize = gameFeelInfos.size();
			if (aFeelSize > FEELINFO_MAX_SIZE) {
				aFeelSize = FEELINFO_MAX_SIZE;
			}

			for (int i = 0; i < aFeelSize; i++) {
				final TextView feelTextView = (TextView) mStubView.findViewById(feelTextIds[i]);
				feelTextView.setVisibility(View.VISIBLE);
				// getRandomFeel removes each pick from the list, so the loop never shows one
				// impression twice, and it empties that part of mDatas.feelList as it goes.
				final String aFeel = getRandomFeel(gameFeelInfos);
				feelTextView.setText(aFeel);
				feelTextView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Installation is checked at click time, so a game installed after the
						// page loaded can be quoted without reloading.
						if (PackageUtil.isPackageInstalled(GameDetailActivity.this,
								mDatas.packageName)) {
							mImpressionEdit.setText(aFeel);
						} else {
							AppToast.getToast().show("安装此游戏后才能评论哦");
						}
					}
				});
				mFeelTextViews.add(feelTextView);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (mDatas != null) {
			mDownloadView.setDownloadResourceData(mDownloadService, getResource());
			// 判断游戏是否是安装状态，如果是就显示输入框
			if (PackageUtil.isPackageInstalled(this, mDatas.packageName)) {
				mImpressionEdit.setVisibility(View.VISIBLE);
				mSendBtn.setVisibility(View.VISIBLE);
				feelTextNormalView.setVisibility(View.GONE);
			}
		}
	}

	private void addNewFeel(final String newFeelText) {

		// mFeelList already holds the new text, so size minus one is its zero-based slot: with 4
		// tags shown, the fifth text goes into slot 4.
		int feelSize = mFeelList.size() - 1;

		// Once nine tags exist, the oldest entry leaves mFeelTextViews and slot 0 is overwritten;
		// mFeelList keeps growing, so each later text also lands in slot 0.
		if (feelSize >= FEELINFO_MAX_SIZE) {
			mFeelTextViews.remove(0);
			feelSize = 0;
		}

		TextView feelTextView = (TextView) mStubView.findViewById(feelTextIds[feelSize]);
		feelTextView.setVisibility(View.VISIBLE);
		feelTextView.setText(newFeelText);
		feelTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mImpressionEdit.setText(newFeelText);
			}
		});
		mFeelTextViews.add(feelTextView);
	}

	/**
	 * 通过数组随机返回 游戏印象关键字
	 * 
	 * @param aKeys
	 * @return
	 */
	private String getRandomFeel(ArrayList<GameFeelInfo> aKeys) {
		String feel;
		if (aKeys != null && aKeys.size() > 0) {
			// nextInt(size) yields 0 to size-1, always a valid index; the pick is then removed and
			// recorded in mFeelList.
			int num = random.nextInt(aKeys.size());
			feel = aKeys.get(num).feel;
			aKeys.remove(num);
			mFeelList.add(feel);
		} else {
			feel = "";
		}
		return feel;
	}

	/**
	 * 将 详情数据转换成 {@link Resource}
	 * 
	 * @return
	 */
	private Resource getResource() {
		// Copies only the fields the download controller is given; columnId comes from the launch
		// intent, not from the reply.
		Resource resource = new Resource();
		resource.name = mDatas.name;
		resource.downloadUrl = mDatas.downUrl;
		resource.itemId = mDatas.itemId;
		resource.columnId = columnId;
		resource.packageName = mDatas.packageName;
		resource.size = mDatas.size;
		resource.reservation = mDatas.reservation;
		return resource;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.game_detail_open_lay: {
			mDescAllView.setVisibility(View.VISIBLE);
			mCloseLay.setVisibility(View.VISIBLE);

			mDescPartView.setVisibility(View.GONE);
			mOpenLay.setVisibility(View.GONE);
		}
			break;
		case R.id.game_detail_close_lay: {
			mDescAllView.setVisibility(View.GONE);
			mCloseLay.setVisibility(View.GONE);

			mDescPartView.setVisibility(View.VISIBLE);
			mOpenLay.setVisibility(View.VISIBLE);
		}
			break;
		case R.id.game_btn_gralery_next:// 推荐游戏下一组
			nextGroupRecommendRes();
			break;
		case R.id.game_detail_share_btn:// 点击分享
			shareTo();
			break;
		case R.id.game_detail_impression_btn:// 印象发送按钮命令
		{
			// The text is trimmed first, so input of only spaces counts as empty and sends
			// nothing.
			mFeel = mImpressionEdit.getText().toString().trim();
			if ("".equals(mFeel)) {
				AppToast.getToast().show("印象描述不能为空");
			} else {
				// 1004 is posted before the request; when the reply arrives, case 113 posts 1005.
				mHandler.sendEmptyMessage(1004);
				requestFeel();
			}
		}
			break;
		default:
			break;
		}
	}

	/**
	 * 推荐游戏组切换功能
	 */
	private void nextGroupRecommendRes() {
		if (maxGroup <= 0) {
			return;
		}
		// Wraps the counter: with maxGroup 2, successive calls show indexes 0-2, then 3-5, then
		// 0-2 again.
		mNextGroup = mNextGroup % maxGroup;
		ArrayList<Resource> mTemRes = new ArrayList<Resource>();
		// end never exceeds maxGroup*3, which is at most the list size, so get(i) stays in range;
		// items past the last full group are never shown.
		int start = mNextGroup * 3;
		int end = start + 3;

		for (int i = start; i < end; i++) {
			mTemRes.add(mRecommderRes.get(i));
		}

		// A new adapter per call replaces the grid contents with just these three resources.
		mGrid.setAdapter(new GameDetailGridAdapter(this, mTemRes));

		mNextGroup = mNextGroup + 1;
	}

	private void shareTo() {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, "share");
		// The shared text is the string resource followed by a fixed parameter string.
		intent.putExtra(Intent.EXTRA_TEXT, new StringBuilder(getString(R.string.qhq_share_msg))
				.append("&platId=120&c=2187")
				.toString());
		startActivity(Intent.createChooser(intent, "软件分享"));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		switch (parent.getId()) {
		case R.id.game_detail_galley:// 点击游戏预览图片，放大显示
		{
			showPopWin(position);
		}
			break;
		case R.id.game_detail_load_grid:// 点击推荐游戏
		{
			// The grid's adapter holds only the current group, so position indexes into those
			// three resources.
			Resource aResource = (Resource) parent.getAdapter().getItem(position);
			// Opens another detail page for the chosen game and passes along this page's column
			// id.
			IntentUtil.forwardGameDetailActivity(this, aResource.itemId, columnId);
		}
			break;

		default:
			break;
		}
	}

	/**
	 * 弹出框显示图片预览
	 * 
	 * @param aPos
	 *            图片位置，标识 Gallery 所在的图片
	 */
	private void showPopWin(int aPos) {
		// Toggles: a click while the popup shows moves the small gallery to that position and
		// closes the popup; otherwise the popup opens at the same picture.
		if (null != mPopWin && mPopWin.isShowing()) {
			mGallery.setSelection(aPos);// 设置 Gallery 所显示的位置
			mPopWin.dismiss();
		} else {
			mPopWin.showAtLocation(mStubView, Gravity.CENTER, 0, 100);
			mPopGallery.setSelection(aPos);// 设置放大 Gallery 所显示的位置
		}
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// The main gallery moves the position marks; any other gallery, here the popup one,
		// animates the selected view.
		if (parent.getId() == R.id.game_detail_galley) {
			mPointView.changePositionImage(position);
		} else {
			view.setAnimation(AnimationUtils.loadAnimation(this, R.anim.zoom_enter));
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	@Override
	public void process(DownTaskInfo taskInfo) {
		// Updates are ignored until the details arrive, and also when they belong to another item
		// id.
		if (null == taskInfo) {
			return;
		}
		if (null == mDatas) {
			return;
		}
		if (!DownControl.isItemIdIsSame(taskInfo.m_itemid, mDatas.itemId)) {
			return;
		}
		// The first matching update is kept as the instance and later ones copy their values into
		// it, so the download view always gets the same object.
		if (null == mDownTaskInfo) {
			mDownTaskInfo = taskInfo;
		} else {
			mDownTaskInfo.copyValue(taskInfo);
		}
		mDownloadView.update(mDownTaskInfo);
	}

	@Override
	public void finish() {
		// Back first closes an open popup and moves the small gallery to the picture last shown
		// enlarged; the activity closes only when no popup is open.
		if (null != mPopWin && mPopWin.isShowing()) {
			mGallery.setSelection(mPopGallery.getSelectedItemPosition());// 设置 Gallery 所显示的位置
			mPopWin.dismiss();
		} else {
			super.finish();
		}
	}

}
