/*
 * Shows a profile page in one of two variants, selected by the isSelf flag. setupView sets the
 * title and inflates the stub content, binding every view and click listener. initData then fills
 * those views with fixed texts, three grid counters and ten sample dynamics. The title's right
 * text and the edit button open LoginActivity and UserEditActivity only when isSelf is set, and
 * tapping any dynamic row opens the friends list.
 */
package com.rallara.game.usercenter;

import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.rallara.dplug.R;
import com.rallara.dplug.downlodInfo.DownTaskInfo;
import com.rallara.menu.usercenter.LoginActivity;
import com.rallara.menu.usercenter.UserEditActivity;
import com.rallara.util.IntentUtil;
import com.library.ui.activity.BaseActivity;
import com.cymevel.kit.protocolbase.ResponseData;

import java.util.ArrayList;

public class UserCenterActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	
	/**
	 * Chooses the title, button text and grid labels, and decides which click actions act; nothing
	 * in this class reassigns it after initialization.
	 */
	private boolean isSelf = true;
	private ViewStub mViewStub;
	private View mStubView;
	private ImageView mHeadImageView;
	private ImageView mGenderImageView;
	private TextView mNameTextView;
	private TextView mSignTextView;
	private TextView mAccounteTextView;
	private Button mEditButton;
	private TextView mGridItemView0;
	private TextView mGridItemView1;
	private TextView mGridItemView2;
	private TextView mDynamicTitle;
	private ListView mDynamicListView;
	private DynamicAdapter mDynamicAdapter;
	
	private String[] selfTitles;
	private String[] othersTitles;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.game_usercenter_stub_layout);
		init();
	}

	@Override
	protected void setupView() {
		initTitleView();

		if (isSelf) {
			title_content.setText(R.string.game_usercenter_title_self);
			setTitleRight("\ufffd\ufffd\u00bc");
		} else {
			title_content.setText(R.string.game_usercenter_title_others);
			setTitleRight("\ufffd\ufffd\u03e2");
		}
		initStubUI();
	}
	
	/**
	 * initData reads every view bound here, so this has to run first. A ViewStub can be inflated
	 * only once, so a second call would fail.
	 */
	private void initStubUI() {
		mViewStub = (ViewStub) findViewById(R.id.game_usercenter_content_stub);
		mStubView = mViewStub.inflate();
		mHeadImageView = (ImageView) mStubView.findViewById(R.id.qhq_header_icon);
		mGenderImageView = (ImageView) mStubView.findViewById(R.id.qhq_gender_flag);
		mNameTextView = (TextView) mStubView.findViewById(R.id.game_usercenter_name);
		mSignTextView = (TextView) mStubView.findViewById(R.id.game_usercenter_sign);
		mAccounteTextView = (TextView) mStubView.findViewById(R.id.game_usercenter_account);
		mEditButton = (Button) mStubView.findViewById(R.id.game_usercenter_edit_btn);
		mGridItemView0 = (TextView) mStubView.findViewById(R.id.game_usercenter_grid_item0);
		mGridItemView1 = (TextView) mStubView.findViewById(R.id.game_usercenter_grid_item1);
		mGridItemView2 = (TextView) mStubView.findViewById(R.id.game_usercenter_grid_item2);
		mDynamicTitle = (TextView) mStubView.findViewById(R.id.game_usercenter_dynamic_title);
		mDynamicListView = (ListView) mStubView.findViewById(R.id.game_usercenter_dynamic_list);
		
		// The activity itself handles both button clicks and dynamic-row taps, dispatching them in
		// onClick and onItemClick.
		mEditButton.setOnClickListener(this);
		mGridItemView0.setOnClickListener(this);
		mGridItemView1.setOnClickListener(this);
		mGridItemView2.setOnClickListener(this);
		mDynamicListView.setOnItemClickListener(this);
		
		mDynamicListView.setFocusable(false);
		
		// initData reads both arrays at indexes 0 to 2, so each needs at least three entries.
		selfTitles = getResources().getStringArray(R.array.game_usercenter_self_titles);
		othersTitles = getResources().getStringArray(R.array.game_usercenter_others_titles);
	}

	@Override
	protected void initData() {
		mNameTextView.setText("\ufffd\ufffd\ufffd\ufffd");
		mSignTextView.setText("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd");
		mAccounteTextView.setText("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd");
		mGenderImageView.setImageResource(R.drawable.game_user_male);
		if (isSelf) {
			mDynamicTitle.setText(R.string.game_usercenter_dynamic_title_self);
			mEditButton.setText(R.string.game_usercenter_btn_self);
			// Each grid cell shows a count over a title; these counts are literal strings, not
			// derived from any data.
			setGridText(mGridItemView0, "2", selfTitles[0]);
			setGridText(mGridItemView1, "0", selfTitles[1]);
			setGridText(mGridItemView2, "6", selfTitles[2]);
		} else {
			mDynamicTitle.setText(R.string.game_usercenter_dynamic_title_others);
			mEditButton.setText(R.string.game_usercenter_btn_unlock_friend);
			// An empty count still produces the colored span and line break, leaving only the
			// title below a blank line.
			setGridText(mGridItemView0, "", othersTitles[0]);
			setGridText(mGridItemView1, "0", othersTitles[1]);
			setGridText(mGridItemView2, "6", othersTitles[2]);
		}
		ArrayList<String> mDynamics = new ArrayList<String>();
		// Ten sample entries, each prefixed by its index from 0 to 9, fill the dynamic list.
		for(int i=0; i<10; i++) {
			mDynamics.add(i+"\ufffd\ufffd\ufffd\u0476\ufffd\u032cdddddddddddddddddddd");
		}
		mDynamicAdapter = new DynamicAdapter(this, 0, mDynamics);
		mDynamicListView.setAdapter(mDynamicAdapter);
	}

	@Override
	protected void reloadData() {

	}

	/**
	 * Renders the count in color #077FCC with the title on the next line; for num "2" and title T
	 * the markup is <font color='#077FCC'>2</font><br>T.
	 */
	private void setGridText(TextView gridTextView, String num, String title) {
		gridTextView.setText(Html.fromHtml("<font color='#077FCC'>" + num
				+ "</font>" + "<br>" + title));
	}
	
	private void requestGameDetail() {
	}
	

	@Override
	public void onResult(ResponseData data) {
		super.onResult(data);
	}

	protected void parserMessage(Message msg) {
		super.parserMessage(msg);
		switch (msg.what) {
		case 1001:
			setData();
			break;
		}
	}

	private void setData() {

	}


	@Override
	public void process(DownTaskInfo taskInfo) {

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) { 
		// When isSelf is false, this tap does nothing beyond the base handling.
		case R.id.game_title_right_text:
			if (isSelf) {
				IntentUtil.forwardToActivity(this, LoginActivity.class);
			}
			break;
		case R.id.game_usercenter_edit_btn:
			if (isSelf) {
				IntentUtil.forwardToActivity(this, UserEditActivity.class);
			}
			break;
		default:
			break;
		}

	}

	/**
	 * Every row, whatever its position, opens the same friends list screen.
	 */
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		IntentUtil.forwardToActivity(this, FriendsListActivity.class);
	}
}
