/*
 * Shows a profile header and a three-tab pager, either for the logged-in user or for another user
 * named by the uuid intent extra. setupView reads the intent extras and picks the tab titles;
 * onResume and loadData rely on the isSelf, uuid and tabTitles values it sets. onResume either
 * asks the server through AccountPrompt or renders the cached App.member. Server replies arrive in
 * onResult and become handler messages: 1001 renders through loadData, and 1015 clears the cached
 * member and opens login. Tab activities report their counts through the ViewCallBack callbacks,
 * which rebuild the titles through changeTitle.
 */
package com.rallara.usercenter;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.rallara.prompt.AccountPrompt;
import com.rallara.dplug.R;
import com.rallara.dplug.downlodInfo.DownTaskInfo;
import com.rallara.game.more.book.BookListActivity;
import com.rallara.game.more.box.BoxListActivity;
import com.rallara.game.more.mygame.MyGameListActivity;
import com.rallara.protocal.entry.ucenter.Member;
import com.rallara.protocal.info.data.UserData;
import com.rallara.protocal.parse.ucenter.account.AccountResponse;
import com.rallara.protocal.parse.ucenter.profile.MemberShowResponse;
import com.rallara.usercenter.account.LoginActivity;
import com.rallara.usercenter.profile.UserDetailActivity;
import com.rallara.util.IntentUtil;
import com.library.app.App;
import com.library.ui.activity.BaseTabActivity;
import com.library.ui.core.internal.ViewCallBack;
import com.library.ui.widget.AlertBuilder;
import com.cymevel.kit.protocolbase.ResponseData;
import com.cymevel.kit.text.TextUtil;

/**
 * 用户中心 
 */
public class UserCenterTabActivity extends BaseTabActivity implements ViewCallBack.UserCenterCallback{
	
	/**
	 * Profile shown on screen. For your own profile loadData reloads it from App.member; for
	 * others it comes from a MemberShowResponse.
	 */
	private Member mMember;
	private ImageView mHeadImageView;
	private ImageView mGenderImageView;
	private TextView mCheckAccount;
	private TextView mNameTextView;
	private TextView mSignTextView;
	private Button mEditButton;
	/**
	 * Replaced in setupView by comparing the intent uuid with the stored user. It selects the
	 * title set, the header text, the tab order and where the data comes from.
	 */
	private boolean isSelf=true;
	private String uuid;
	private String[] tabTitles;
	/**
	 * Last normalized count for each tab, so a callback can change one count and still rebuild all
	 * three titles.
	 */
	private String gameCount="";
	private String booksCount="";
	private String boxsCount="";
	/** 是否直接打开盒子tab */
	private boolean isToBoxFlag=false;
	@Override
	protected void setContentView() {
		setContentView(R.layout.game_usercenter_tab_layout);
		// Hands this activity to the shared ViewCallBack instance so that the tab activities'
		// count callbacks reach it.
		ViewCallBack.instatnce.setUserCenterCallback(this);
		init();
	}

	@Override
	protected void setupView() {
		initTitleView();
		
		mHeadImageView=(ImageView)findViewById(R.id.qhq_header_icon);
		mGenderImageView=(ImageView)findViewById(R.id.qhq_gender_flag);
		mNameTextView=(TextView)findViewById(R.id.game_usercenter_name);
		mSignTextView=(TextView)findViewById(R.id.game_usercenter_sign);
		mCheckAccount = (TextView) findViewById(R.id.game_check_account);

		mEditButton=(Button)findViewById(R.id.game_usercenter_edit_btn);
		mEditButton.setVisibility(View.GONE);

		isToBoxFlag=getIntent().getBooleanExtra("com.rallara.gamecenter.box", false);
		
		uuid=getIntent().getStringExtra("com.rallara.gamecenter.editor.uuid");
		isSelf = UserData.isSelfByUuid(this, uuid);    	
		
		mResIds = new int[]{R.drawable.game_usercenter_tab_title_left_bg,R.drawable.game_usercenter_tab_title_center_bg,R.drawable.game_usercenter_tab_title_right_bg};
		mTextColors = new int[]{R.color.color_7f8181,R.color.color_7f8181};
		// changeTitle reads entries 0 to 2. A shorter array makes it throw inside its catch, and
		// the titles then stay unchanged.
		if(isSelf){
			tabTitles=getResources().getStringArray(R.array.game_usercenter_self_titles);
		}else{
			tabTitles=getResources().getStringArray(R.array.game_usercenter_others_titles);
		}
		setTab(tabTitles);
	}

	@Override
	protected void initData() {

		if(isSelf){
			title_content.setText(R.string.game_usercenter_title_self);
			// The right title text reads switch account when logged in and login otherwise;
			// onClick sends both to showSwitchAccount.
			if(UserData.isLogged(this)){
				setTitleRight(getString(R.string.game_switch_account)); 
			}else{
				setTitleRight(getString(R.string.game_login_btn_text));
			}
			mEditButton.setText(R.string.game_usercenter_btn_self);
		}else{
			setTitleRightGone();
			title_content.setText(R.string.game_usercenter_title_others);
			mEditButton.setText(R.string.game_usercenter_btn_unlock_friend);
		}
		

	}
	@Override
	protected void onResume() {
		super.onResume();
		//防止没连过网络, 或者不是本人的,都需要去取一下服务器加载数据
		if((isFirstRequest&&App.member==null)||!isSelf){
			AccountPrompt.requestUserInfo(this,this,uuid);
		}else{
			// Own profile with data already loaded: no request is made, and App.member is drawn
			// directly after message 1005 and after restoring the selected tab's text.
			mHandler.sendEmptyMessage(1005);
			loadData();
			mTabBar.setSelectedTextTab(mViewPager.getCurrentItem());
			setCallBack();
		}
	}
	@Override
	public void onResult (ResponseData aData) {
		if (aData instanceof AccountResponse) {
			AccountResponse accountResponse = (AccountResponse) aData;
			// The account reply is saved before message 1015 clears App.member and forwards to
			// LoginActivity.
			accountResponse.savePropertiesInfo();
			mHandler.sendEmptyMessage(1015);
		} else if (aData instanceof MemberShowResponse) {
			MemberShowResponse aResponseData = (MemberShowResponse) aData;
			mMember=aResponseData.member;
			// Only your own profile replaces the app-wide cached member; another user's profile
			// stays local to this screen.
			if(isSelf){
				App.member=mMember;
			}
			// Drawing is posted as 1001, so parserMessage runs loadData on the handler instead of
			// inside this callback.
			mHandler.sendEmptyMessage(1001);
		}
	}
	@Override
	protected void parserMessage(Message msg) {
		super.parserMessage(msg);
		switch(msg.what){
		case 1001:
			loadData();
			break;
		case 1015:
			App.member = null;
			mHandler.sendEmptyMessage(1005);
			this.finish();
			IntentUtil.forwardToActivity(this, LoginActivity.class);
			break;
		}
	}
	
    /**
     * 请求后加载数据
     */
    private void loadData() {
    	if(isSelf){
    		mMember = App.member;
    		// Account type "2" skips the verification row. Other types show verified, no binding,
    		// or bound but not verified.
    		if(!"2".equals(UserData.getAccountType(this))){
	    		mCheckAccount.setVisibility(View.VISIBLE);
	    		if(UserData.isChecked(this)){
	    			mCheckAccount.setText(getString(R.string.game_usercenter_is_oauth));
	    		} else {
	    			if(TextUtil.isEmpty(UserData.getAccountBound(this))) {
	    				mCheckAccount.setText(getString(R.string.game_usercenter_info_no_binging));
	    			} else {
	    				mCheckAccount.setText(getString(R.string.game_usercenter_info_no_oauth));
	    			}
	    		}
    		}
    		// The edit button, hidden in setupView, becomes visible only for your own profile.
    		mEditButton.setVisibility(View.VISIBLE);
    	}

		mAsyncImageLoader.setViewImage(this, mHeadImageView, mMember.userface);
		
		// Only "f" after trimming selects the female icon; any other value, empty included, gets
		// the male icon.
		if(mMember.gender.toString().trim().equals("f")) {
			mGenderImageView.setImageResource(R.drawable.game_user_female);
		} else {
			mGenderImageView.setImageResource(R.drawable.game_user_male);
		}

		mNameTextView.setText(mMember.nickname);
		
		mSignTextView.setText(mMember.signature);
		
		// accountCounts is passed as the box count, matching the box tab in the own-profile order.
		changeTitle(mMember.gameCounts, mMember.accountCounts, mMember.bookCounts);
		// Tab views are rebuilt on every load, in tabTitles order: game, box, book for yourself;
		// game, book, detail for others.
		mTabViews.clear();
		if(isSelf){
			mTabViews.add(activityToView("game", getIntent(MyGameListActivity.class)));
			mTabViews.add(activityToView("box", getBoxIntent()));
			mTabViews.add(activityToView("book", getIntent(BookListActivity.class)));
		}else{
			mTabViews.add(activityToView("game", getOtherGameIntent()));
			mTabViews.add(activityToView("book", getIntent(BookListActivity.class)));
			mTabViews.add(activityToView("detail", getOthersDetailIntent()));
		}
		setPagerData();
		if(isToBoxFlag){
			// Index 1 is the box tab only in the own-profile order; for others it is the book tab.
			mViewPager.setCurrentItem(1);
		}
	}
    
    @Override
    protected void setPagerData() {
    	super.setPagerData();
    	setCallBack();
    }
	private Intent getIntent(Class<?> t){
		Intent intent=new Intent(this, t);
		// Uses the same extra key that setupView reads, so a child screen gets the viewed user's
		// uuid.
		intent.putExtra("com.rallara.gamecenter.editor.uuid", uuid);
		return intent;
	}
	private Intent getOtherGameIntent(){
		Intent intent=new Intent(this, MyGameListActivity.class);
		intent.putExtra("com.rallara.gamecenter.editor.uuid", uuid);
		intent.putExtra("com.rallara.gamecenter.usercenter.tab.game", false);
		return intent;
	}
	private Intent getBoxIntent(){
		Intent intent=new Intent(this, BoxListActivity.class);
		// Unlike the other tab intents this one carries no uuid, and loadData builds it only for
		// your own profile.
		intent.putExtra("com.rallara.gamecenter.usercenter.tab.box", false);
		return intent;
	}
	
	public Intent getOthersDetailIntent(){
		Intent intent=new Intent(this, UserDetailActivity.class);
		// Reads mMember when called, so loadData builds the detail tab only after mMember has been
		// set.
		intent.putExtra("com.rallara.game.usercenter.useredit", mMember);
		return intent;
	}

    /**
     * 修改tab标题,并设置蓝色
     * @param gameCount 游戏个数
     * @param boxsCount 盒子个数
     * @param booksCount 书籍个数
     */
	private void changeTitle(final String gameCount,final String boxsCount,final String booksCount){
		try{
			String aGameCount=gameCount;
			String aBoxCount=boxsCount;
			String aBookCout=booksCount;
			// Blank counts become "0", so " " turns into "0". A null count throws, the catch
			// swallows it, and the titles keep their old text.
			if(aGameCount.trim().equals(""))aGameCount="0";
			if(aBoxCount.trim().equals(""))aBoxCount="0";
			if(aBookCout.trim().equals(""))aBookCout="0";
			// The normalized counts are stored in App.member, when one is cached, as well as in
			// this activity, whichever profile is shown.
			if(App.member!=null){
				App.member.gameCounts=aGameCount;
				App.member.accountCounts=aBoxCount;
				App.member.bookCounts=aBookCout;
			}
			this.gameCount=aGameCount;
			this.boxsCount=aBoxCount;
			this.booksCount=aBookCout;
			String[] newTitles=new String[tabTitles.length];
			if(isSelf){
				// With a game count of "3" and title T, the entry is the blue font tag around 3, a
				// <br>, then T.
				newTitles[0]=changeTitleWithColor(this.gameCount, tabTitles[0]);
				newTitles[1]=changeTitleWithColor(this.boxsCount, tabTitles[1]);
				newTitles[2]=changeTitleWithColor(this.booksCount, tabTitles[2]);
			}else{
				newTitles[0]=changeTitleWithColor(this.gameCount, tabTitles[0]);
				newTitles[1]=changeTitleWithColor(this.booksCount, tabTitles[1]);
				// The third tab for others shows no count, only the TA prefix and a line break
				// before its title.
				newTitles[2]= "TA的<br>"+tabTitles[2];
			}
			changeTitles(newTitles);
		}catch (Exception e) {
		}
	}
	
	/**
	 * 修改单个tab标题，并设置蓝色
	 * @param num
	 * @param title
	 * @return 设置了蓝色的字符串<br>title
	 */
	private String changeTitleWithColor(final String num,final String title){
		// Returns HTML markup: the number in a fixed color, a line break, then the title.
		return "<font color='#055496'>"+num+"</font>"+"<br>"+title;
	}
	
	@Override
	protected void setCallBack() {
		// mToTab is shifted by 1300 before it is reported, so a value of 2 is sent as 1302.
		ViewCallBack.instatnce.homeCallBack(mToTab+1300);
	}
	@Override
	protected void reloadData() {
		
	}
	@Override
	public void process(DownTaskInfo taskInfo) {
		
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.game_title_right_text:
			showSwitchAccount();
			break;
		case R.id.game_usercenter_edit_btn:
			// Editing opens only for your own profile, though the button is also labelled for
			// others.
			if(isSelf){
	    		IntentUtil.forwardToUserEditActivity(this, mMember, false);
	    	}
			break;
		case R.id.game_check_account:
			// A verified account ignores the tap. Otherwise true goes with no bound account and
			// false with a bound but unverified one.
			if (!UserData.isChecked(this)) {
				if(TextUtil.isEmpty(UserData.getAccountBound(this))) {
					IntentUtil.forwardToCheckAccountActivity(this, true);
				} else {
					IntentUtil.forwardToCheckAccountActivity(this, false);
				}
    		}
			break;
		default:break;
		}
	}
	private void showSwitchAccount(){
		final AlertBuilder aBuilder = new AlertBuilder(this);
		aBuilder.setTitle("温馨提示");
		aBuilder.setMessage("注销帐号需要退出当前帐号，您确定注销帐号吗？");
		aBuilder.setOkButtonText("确定");
		aBuilder.setOkButtonListener(new View.OnClickListener(){
			@Override
			public void onClick(final View v) {
				AccountPrompt.requestAccountLoginOut(UserCenterTabActivity.this, UserCenterTabActivity.this);
				// The logout request is sent and 1004 is posted before the dialog closes; the
				// AccountResponse reply later triggers 1015.
				mHandler.sendEmptyMessage(1004);
				aBuilder.dismiss();
			}
		});
		aBuilder.setCancelButtonText("取消");
		aBuilder.setCancelButtonListener(new View.OnClickListener(){
			@Override
			public void onClick(final View v) {
				aBuilder.dismiss();
			}
		});
		aBuilder.show();
	}
	/**
	 * 游戏请求后回调
	 */
	@Override
	public void gameCallback( final String gamesCount) {
		// Each count callback replaces one count and passes the other two stored values back in,
		// so changeTitle rebuilds all three titles together.
		changeTitle(gamesCount, boxsCount, booksCount);
	}
	/**
	 * 盒子请求后回调
	 */
	@Override
	public void boxCallback( final String boxsCount) {
		changeTitle(gameCount, boxsCount, booksCount);
	}
	/**
	 * 书籍请求后回调
	 */
	@Override
	public void bookCallback( final String booksCount) {
		changeTitle(gameCount, boxsCount, booksCount);
	}
	
}
