/*
 * Shows a game's comments in a pull-to-refresh list whose header lets the user pick and submit a
 * one-to-five star grade, with a text box below for posting a written comment. Loading starts only
 * when the ViewCallBack id 1503 fires while isLoadData is set. Server replies reach onResult,
 * which stores them in fields and posts a handler code (1001 list loaded, 1005 add answered), and
 * parserMessage then updates the views. The draft text is saved per item on every keystroke,
 * restored after each list load and wiped once an add reply arrives.
 */
package com.rallara.detail.comment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.rallara.gamecenter.R;
import com.rallara.menu.about.FeedbackPrompt;
import com.rallara.preferences.UserInfoPreferences;
import com.rallara.prompt.AccountPrompt;
import com.rallara.prompt.GamePrompt;
import com.rallara.protocal.entry.flshare.Comment;
import com.rallara.protocal.entry.ucenter.Member;
import com.rallara.protocal.info.data.UserData;
import com.rallara.protocal.parse.entity.flshare.CommentRequest;
import com.rallara.protocal.parse.flshare.comment.CommentAddResponse;
import com.rallara.protocal.parse.flshare.comment.CommentFriendListResponse;
import com.rallara.protocal.parse.ucenter.profile.MemberShowResponse;
import com.library.app.AppToast;
import com.library.ui.activity.BaseListActivity;
import com.library.ui.core.internal.ViewCallBack;
import com.cymevel.downplug.TaskStatus;
import com.cymevel.kit.apk.AppUtil;
import com.cymevel.kit.protocolbase.ResponseData;
import com.cymevel.kit.protocolbase.ResponseErrorInfo;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.List;

import roboguice.inject.InjectExtra;
import roboguice.inject.InjectView;

/**
 * 游戏评论列表
 */
public class GameCommentListActivity extends BaseListActivity implements ViewCallBack.ViewPagerCallBack {

	@InjectView(R.id.game_recommend_detail_comment)
	TextView mCommentTextView;

	@InjectView(R.id.game_recommend_detail_coment_edit)
	EditText mContent;

	@InjectView(R.id.game_comment_add)
	View mCommentView;

	/**
	 * The item id keys add requests and the saved draft, while the package name decides how the
	 * list query identifies the game.
	 */
	@InjectExtra("com.rallara.gamecenter.game.itemid")
	protected String mItemId;

	@InjectExtra("com.rallara.gamecenter.game.package_name")
	protected String mPackageName;

	private NewGameCommentAdapter mAdapter;

	/**
	 * Indexed by grade minus one, so grade 1 shows entry 0.
	 */
	private String[] gradeTexts;

	private View headerView;

	private ImageView mCommentGradeFirst;
	private ImageView mCommentGradeSecond;
	private ImageView mCommentGradeThird;
	private ImageView mCommentGradeFourth;
	private ImageView mCommentGradeFifth;

	private ImageView mCommentGradeClick;

	private TextView mCommentGradeText;

	/**
	 * Selected star count as "1" to "5"; it stays null until a star is tapped, and grade
	 * submission is refused while it is empty.
	 */
	private String mLevel;

	/**
	 * Set only when the user submits a grade, so the success toast shows for that submission and
	 * not when the server reports an existing grade.
	 */
	private boolean isCommentForLevel = false;

	/**
	 * Order matters: index i is star i+1, which clickImageView relies on to light the first N
	 * stars.
	 */
	private List<ImageView> mImageViewList = new ArrayList<ImageView>();

	private ImageView mEmptyView;
	/**
	 * Grade reported by the list response; empty or "0" means no grade yet.
	 */
	private String commentLevel = "";

	/**
	 * Also sent as the add request's commentType, and after the reply it picks a list refresh
	 * ("2") or locking the grade controls ("1").
	 */
	private String type;// 1:评分 2：评论文字
	private int flag = 0;// 0：评分 1：评论

	/**
	 * mCommentInfos accumulates every page shown by the adapter, while mCoypCommentInfos holds
	 * only the newest response page.
	 */
	private ArrayList<Comment> mCommentInfos = new ArrayList<Comment>();
	private ArrayList<Comment> mCoypCommentInfos = new ArrayList<Comment>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qhq_pull_more_list_with_title);
		// Pans the window to keep the focused comment box visible above the keyboard instead of
		// resizing the layout.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		// Registers under id 1503; the first data load waits for callBack with that id.
		ViewCallBack.instatnce.setOnViewPagerCallBack(1503, this);
		init();
	}

	@Override
	protected void setupView() {
		super.setupView();
		initTitleView();
		setTopTitleGone();
		// The header goes in here, before loadAdapter sets any adapter, as older ListView versions
		// require.
		addHeaderView();
		mCommentTextView.setOnClickListener(this);
		mContent.addTextChangedListener(commentTextWatcher);
	}

	private void addHeaderView() {
		headerView = LayoutInflater.from(this).inflate(
				R.layout.game_center_comment_grade, null);

		gradeTexts = getResources().getStringArray(R.array.comment_grade);
		mCommentGradeFirst = (ImageView) headerView
				.findViewById(R.id.game_center_comment_grade_iv1);
		mCommentGradeSecond = (ImageView) headerView
				.findViewById(R.id.game_center_comment_grade_iv2);
		mCommentGradeThird = (ImageView) headerView
				.findViewById(R.id.game_center_comment_grade_iv3);
		mCommentGradeFourth = (ImageView) headerView
				.findViewById(R.id.game_center_comment_grade_iv4);
		mCommentGradeFifth = (ImageView) headerView
				.findViewById(R.id.game_center_comment_grade_iv5);
		mCommentGradeClick = (ImageView) headerView
				.findViewById(R.id.game_center_comment_grade_click);
		mCommentGradeText = (TextView) headerView
				.findViewById(R.id.game_center_comment_grade_text);
		mEmptyView = (ImageView) headerView.findViewById(R.id.game_img_empty);

		mCommentGradeClick.setOnClickListener(this);
		mImageViewList.add(mCommentGradeFirst);
		mImageViewList.add(mCommentGradeSecond);
		mImageViewList.add(mCommentGradeThird);
		mImageViewList.add(mCommentGradeFourth);
		mImageViewList.add(mCommentGradeFifth);
		// All five stars share the activity's onClick, which dispatches by view id.
		for (int i = 0; i < mImageViewList.size(); i++) {
			mImageViewList.get(i).setOnClickListener(this);
		}
		mListView.addHeaderView(headerView);
	}

	@Override
	protected void initData() {

	}

	@Override
	public void callBack(int position) {
		// isLoadData is cleared afterwards, so repeated callbacks with 1503 do not request the
		// first page again.
		if (1503 == position
				&& isLoadData == true) {
			setDownloadService();
			requestData();
			isLoadData = false;
		}
	}

	/**
	 * Asks for the page in mPage, and fetches the member profile only when no nickname is stored
	 * and an account exists, so later add requests can carry a name and avatar.
	 */
	protected void requestData() {
		GamePrompt.requestCommentList(this, this, getCommentListRequest());
		if ("".equals(UserInfoPreferences.getInstance().getNickName())) {
			if (UserData.hasUserNameAndUuid(this)) {
				AccountPrompt.requestUserInfo(this, this,
						UserData.getUuid(this));
			}
		}

	}

	@Override
	public void refresh() {
		super.refresh();
		GamePrompt.requestCommentList(this, this, getCommentListRequest());
	}

	@Override
	public void loadMore() {
		GamePrompt.requestCommentList(this, this, getCommentListRequest());
	}

	@Override
	protected void reloadData() {
		GamePrompt.requestCommentList(this, this, getCommentListRequest());
	}

	@Override
	public void onResult(ResponseData aData) {
		if (aData instanceof CommentFriendListResponse) {
			CommentFriendListResponse aResponseData = (CommentFriendListResponse) aData;
			mCoypCommentInfos = aResponseData.resourceComment.commentList;
			// Blank comments are dropped; stepping i back after a removal rechecks the element
			// that slid into slot i. For ["a", "", "", "b"], removing index 1 moves the second
			// blank there, and it is caught on the next pass.
			for (int i = 0; i < mCoypCommentInfos.size(); i++) {
				if (TextUtils.isEmpty(mCoypCommentInfos.get(i).content)) {
					mCoypCommentInfos.remove(i);
					i--;
				}
			}
			commentLevel = aResponseData.resourceComment.commentLevel;

			// View updates are left to parserMessage through the handler.
			mHandler.sendEmptyMessage(1001);
		} else if (aData instanceof CommentAddResponse) {
			// Analytics event 5015 marks success and 5016 failure, suffixed with flag (0 grade, 1
			// text); each is logged once with item and user id and once without.
			if (aData.code == 0) {
				TCAgent.onEvent(this, "评论", "5015_" + flag + ":" + mItemId + "_" + UserData.getUuid(this));
				TCAgent.onEvent(this, "评论", "5015_" + flag + ":" + "_");
			} else {
				TCAgent.onEvent(this, "评论", "5016_" + flag + ":" + mItemId + "_" + UserData.getUuid(this));
				TCAgent.onEvent(this, "评论", "5016_" + flag + ":" + "_");
			}
			// Posted whether or not the add succeeded.
			mHandler.sendEmptyMessage(1005);
		} else if (aData instanceof MemberShowResponse) {
			MemberShowResponse aResponseData = (MemberShowResponse) aData;
			Member mMember = aResponseData.member;
			// Cached so getCommentAddRequest can attach avatar and nickname.
			UserInfoPreferences.getInstance().putUserface(mMember.userface);
			UserInfoPreferences.getInstance().putNickName(mMember.nickname);
		}
	}

	@Override
	public void onError(ResponseErrorInfo aErrorInfo) {
		super.onError(aErrorInfo);
		// No case below matches -1, so only the base class reacts to it.
		mHandler.sendEmptyMessage(-1);
	}

	@Override
	protected void parserMessage(Message msg) {
		super.parserMessage(msg);
		switch (msg.what) {
		case 0:
			if (mAdapter != null) {
				for (int i = 0; i < mCommentInfos.size(); i++) {
					if (TextUtils.isEmpty(mCommentInfos.get(i).content)) {
						mCommentInfos.remove(i);
						i--;
					}
				}
				mAdapter.refresh(mCommentInfos);
			}
			break;
		case 1001:
			// A grade from the server is drawn and locks the controls; for "3", stars one to three
			// light up, the text shows gradeTexts[2], and no further grading is possible.
			if (!TextUtils.isEmpty(commentLevel) && !"0".equals(commentLevel)) {
				int level = Integer.parseInt(commentLevel);
				clearImageView();
				clickImageView(level);
				setGradeText(View.VISIBLE, level - 1);
				changeGradeClickState();
			}
			// Runs whether or not a grade was reported.
			loadData();
			break;
		case 1005:
			// The draft is wiped; a text comment reloads the list so it appears, and a grade locks
			// the star controls and shows the toast.
			FeedbackPrompt.putCommentContact("key_comment_key" + mItemId,
					"");
			AppUtil.hideSoftInput(this, mContent);
			if ("2".equals(type)) {
				refresh();
			} else if ("1".equals(type)) {
				changeGradeClickState();
			}
			break;
		}
	}

	private void clearImageView() {
		for (int i = 0; i < mImageViewList.size(); i++) {
			mImageViewList.get(i).setImageResource(
					R.drawable.btn_browser_bookmark_normal);
		}
	}

	/**
	 * Lights the first num stars; 0 lights none and any value at or above the star count lights
	 * all.
	 */
	private void clickImageView(int num) {
		for (int i = 0; i < mImageViewList.size(); i++) {
			if (i < num) {
				mImageViewList.get(i).setImageResource(
						R.drawable.btn_bookmark_pressed);
			}
		}
	}

	private void setGradeText(int visible, int textId) {
		mCommentGradeText.setVisibility(visible);
		mCommentGradeText.setText(gradeTexts[textId]);
	}

	/**
	 * Grading is one-shot on this screen: all stars and the submit button are disabled and the
	 * button gets the graded background.
	 */
	private void changeGradeClickState() {
		if (isCommentForLevel) {
			AppToast.makeText(this, "评分成功！", 0).show();
			isCommentForLevel = false;
		}

		for (int i = 0; i < mImageViewList.size(); i++) {
			mImageViewList.get(i).setEnabled(false);
			mImageViewList.get(i).setClickable(false);
		}
		mCommentGradeClick.setEnabled(false);
		mCommentGradeClick.setClickable(false);
		mCommentGradeClick
				.setBackgroundResource(R.drawable.fl_gc_comment_graded_img);
	}

	/**
	 * Merges the newest page into the shown list. An empty page puts the load-complete text in the
	 * loading footer; a refresh clears the old rows first; under 8 rows total hides the footer.
	 * mPage advances only after a non-empty merge, so the next request asks for the following
	 * page.
	 */
	private void loadData() {
		if (mCoypCommentInfos.size() == 0) {
			setIsCanLoadMore(true);
			mLoadingLayout.setEmpty(getString(R.string.load_complete));
		}
		if (isRefresh == true) {
			mCommentInfos.clear();
		}
		mCommentInfos.addAll(mCoypCommentInfos);
		if (mCommentInfos.size() < 8) {
			mLoadingLayout.setVisibility(View.GONE);
		}
		if (!mCommentInfos.isEmpty()) {
			mPage++;
			mPullToRefreshListView.setVisibility(View.VISIBLE);
			mEmptyView.setVisibility(View.GONE);
			loadAdapter();
		} else {
			mEmptyView.setVisibility(View.VISIBLE);
			mPullToRefreshListView.setVisibility(View.VISIBLE);
			mListView.setAdapter(null);
		}

		// Re-enables the comment button disabled in onClick and restores the saved draft.
		mCommentTextView.setClickable(true);
		mCommentView.setVisibility(View.VISIBLE);
		initCommentData();
		onRefreshComplete();
	}

	@Override
	protected void loadAdapter() {
		if (mAdapter == null) {
			for (int i = 0; i < mCommentInfos.size(); i++) {
				if (TextUtils.isEmpty(mCommentInfos.get(i).content)) {
					mCommentInfos.remove(i);
					i--;
				}
			}
			mAdapter = new NewGameCommentAdapter(this, mCommentInfos);
			mListView.setAdapter(mAdapter);
		} else {
			/******************移除空字段，当无评论内容时不显示***********************/
			for (int i = 0; i < mCommentInfos.size(); i++) {
				if (TextUtils.isEmpty(mCommentInfos.get(i).content)) {
					mCommentInfos.remove(i);
					i--;
				}
			}
			mAdapter.refresh(mCommentInfos);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	/**
	 * Restores the saved draft and puts the cursor at its end. setText fires commentTextWatcher,
	 * which saves the same value again.
	 */
	private void initCommentData() {
		String value = FeedbackPrompt.getCommentContact("key_comment_key"
				+ mItemId);
		mContent.setText(value);
		CharSequence aTextValue = mContent.getText();
		Selection.setSelection((Spannable) aTextValue, aTextValue.length());
		mContent.setHint(getString(R.string.game_comment_hint_replay));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.game_title_icon_back:
			finish();
			break;
		// Handler code 1004 is sent before the request and handled outside this class.
		case R.id.game_center_comment_grade_click:// 提交我的评分
			if (TextUtils.isEmpty(mLevel)) {
				AppToast.getToast().show("请评分");
				break;
			}
			type = "1";
			mHandler.sendEmptyMessage(1004);
			isCommentForLevel = true;
			flag = 0;
			GamePrompt.requestCommentAdd(this, this, getCommentAddRequest(mLevel));
			break;
		case R.id.game_center_comment_grade_iv1:
			clearImageView();
			clickImageView(1);
			setGradeText(View.VISIBLE, 0);
			mLevel = "1";
			break;
		case R.id.game_center_comment_grade_iv2:
			clearImageView();
			clickImageView(2);
			setGradeText(View.VISIBLE, 1);
			mLevel = "2";
			break;
		case R.id.game_center_comment_grade_iv3:
			clearImageView();
			clickImageView(3);
			setGradeText(View.VISIBLE, 2);
			mLevel = "3";
			break;
		case R.id.game_center_comment_grade_iv4:
			clearImageView();
			clickImageView(4);
			setGradeText(View.VISIBLE, 3);
			mLevel = "4";
			break;
		case R.id.game_center_comment_grade_iv5:
			clearImageView();
			clickImageView(5);
			setGradeText(View.VISIBLE, 4);
			mLevel = "5";
			break;

		// The button stays disabled until loadData re-enables it, blocking double submission.
		case R.id.game_recommend_detail_comment: // 评论提交
			flag = 1;
			doCommentAction();
			mCommentTextView.setClickable(false);
			break;
		}
		super.onClick(v);
	}

	private void doCommentAction() {
		// Text comments always send level "0"; only grade submissions carry a real level.
		type = "2";
		mHandler.sendEmptyMessage(1004);
		GamePrompt.requestCommentAdd(this, this, getCommentAddRequest("0"));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (1001 == resultCode) {
			if (requestCode == 10) {
				doCommentAction();
			} else if (requestCode == 12) {
				refresh();
			}
		}
	}

	/**
	 * Saves the draft on every change under the item's key, so text survives leaving and reopening
	 * the screen.
	 */
	private TextWatcher commentTextWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			FeedbackPrompt
					.putCommentContact("key_comment_key" + mItemId, s.toString());
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};

	@Override
	public void process(TaskStatus taskStatus) {
	}

	/**
	 * A missing or "0" package name queries by item id with type "1"; otherwise by package name
	 * with type "2". The page comes from mPage.
	 */
	private CommentRequest getCommentListRequest() {
		CommentRequest request = new CommentRequest();
		if ("0".equals(mPackageName) || TextUtils.isEmpty(mPackageName)) {
			request.type = "1";
			request.itemId = mItemId;
		} else {
			request.type = "2";
			request.itemId = mPackageName;
		}
		request.pageNum = String.valueOf(mPage);
		return request;
	}

	/**
	 * Content is trimmed, and avatar and nickname come from stored preferences, which requestData
	 * fills when the nickname is missing.
	 */
	private CommentRequest getCommentAddRequest(String level) {
		CommentRequest request = new CommentRequest();
		request.itemId = mItemId;
		request.commentType = type;
		request.content = getCommentContent();
		request.level = level;
		request.logourl = UserInfoPreferences.getInstance().getUserface();
		request.name = UserInfoPreferences.getInstance().getNickName();
		return request;

	}

	private String getCommentContent() {
		mContent.setId(123);
		return mContent.getText().toString().trim();
	}

}
