/*
 * Drives a vote widget inside a supplied layout: a vote button, a count label and a bar image
 * whose width shows this attitude's share of all votes. `initData` stores the vote counts, the
 * member and which attitude this widget stands for, and styles the button.
 * `setAttitudeRequestData` supplies the handler and item id and shows the widget.
 * `setAttitudeData` sizes the bar. `initData` must come before `setAttitudeData` or a click, and
 * `setAttitudeRequestData` before a click in the not-yet-voted state, because those paths read the
 * stored info and handler.
 */
package com.rallara.view.attitude;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rallara.gamecenter.R;
import com.rallara.prompt.AttitudePrompt;
import com.rallara.protocal.entry.flgame.MemberInfo;
import com.rallara.protocal.entry.ucenter.AttitudeInfo;
import com.rallara.protocal.info.data.UserData;
import com.rallara.protocal.parse.entity.member.AttitudeRequest;
import com.library.app.AppToast;
import com.cymevel.kit.apk.AppUtil;
import com.cymevel.kit.protocolbase.NetDataCallBack;
import com.calsario.DataEngine;

public class AttitudeView implements View.OnClickListener {
	
	private View mView,mVoteLayout;
	private TextView mVoteText;//投票数据
	private ImageView mVoteImage,mVoteBtn;//投票图片
	
	private Context mContext;
	private NetDataCallBack mDataCallBack;
	
	private String mItemId;
	    
	/**
	 * Set after the first add request and not cleared in this class, so later clicks never send a
	 * second request.
	 */
	private boolean isRequest; //是否已发起投票请求
	
	private AttitudeEnum attitude;
	private AttitudeInfo mAttitudeInfo;
	private MemberInfo mMemberInfo;
	
	private Handler mHandler;
	
	private int mAllVote;
	/**
	 * Set by setAttitudeData from the screen width and the digit count of the vote total.
	 */
	private float ATTITUDETOTLE;//投票条的总长度
	
	private int mWidth;
	
	public AttitudeView(Context context, NetDataCallBack dataCallBack,View view){
		mContext = context;
		mDataCallBack = dataCallBack;
		mView = view;
		mWidth = AppUtil.getWidth(mContext);
		initView();
	}
	
	/**
	 * Only the button gets a click listener; the label and bar are just updated.
	 */
	private void initView(){
		mVoteLayout = mView.findViewById(R.id.game_vote_layout);
		mVoteBtn = (ImageView) mView.findViewById(R.id.game_vote_btn);
		mVoteImage =  (ImageView) mView.findViewById(R.id.game_vote_chat);
		mVoteText = (TextView) mView.findViewById(R.id.game_vote_value);
		mVoteBtn.setOnClickListener(this);
	}
	
	public void initData(AttitudeInfo info,MemberInfo memberinfo,AttitudeEnum attitude){
		mAttitudeInfo = info;
		mMemberInfo = memberinfo;
		this.attitude = attitude;
		setButtonBackground();
	}
	
	/**
	 * The switch has no default branch, and a null attitude throws NullPointerException here.
	 */
	private void setButtonBackground(){
		switch (attitude) {
		case GOOD:
			mVoteBtn.setBackgroundResource(R.drawable.game_vote_best);
			mVoteText.setTextColor(mContext.getResources().getColor(R.color.color_ff6767));
			break;
		case JUSTSOSO:
			mVoteBtn.setBackgroundResource(R.drawable.game_vote_pass);
			mVoteText.setTextColor(mContext.getResources().getColor(R.color.color_999999));
			break;
		case BAD:
			mVoteBtn.setBackgroundResource(R.drawable.game_vote_worst);
			mVoteText.setTextColor(mContext.getResources().getColor(R.color.color_999999));
			break;
		}
	}
 
	public void setAttitudeRequestData(Handler handler,String itemId){
		mHandler = handler;
		mItemId = itemId;
		mVoteLayout.setVisibility(View.VISIBLE);
	}
	
	public void setAttitudeData(int resid){
		mAllVote = getAllAttitudeValue();
		// Integer maths before the float store: a 1080 px width and a 125-vote total give 1080/4 -
		// 3*3 = 261.
		ATTITUDETOTLE = mWidth/4 - String.valueOf(mAllVote).length()*3;
		// The share of the bar for this attitude; for example 50 of 125 votes with a 261 length
		// gives 0.4 * 261 = 104.4.
		Float votevalue = getAttitudeValue(getAttitude());
		mVoteText.setSelected(true);
		// The label shows this attitude's raw vote count, not a percentage.
		mVoteText.setText(new StringBuilder().append(getAttitude()).toString());
		// The bar is hidden only when this attitude's share works out to exactly zero.
		if(0 == votevalue){
			mVoteImage.setVisibility(View.GONE);
		}else{
			mVoteImage.setVisibility(View.VISIBLE);
		}
		// The computed length is passed to dip2px as the bar width. The bar sits right of the
		// count label, centred vertically, with a 10 dp gap.
		RelativeLayout.LayoutParams mLayoutParams  = new RelativeLayout.LayoutParams(AppUtil.dip2px(mContext,votevalue), RelativeLayout.LayoutParams.WRAP_CONTENT);
		mLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		mLayoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.game_vote_value);
		mLayoutParams.leftMargin = (int) AppUtil.dip2px(mContext, 10);   
		// The caller picks the bar drawable; this class only sizes and places it.
		mVoteImage.setBackgroundResource(resid);
		mVoteImage.setLayoutParams(mLayoutParams);
	}
	
	public int getAllAttitudeValue(){
		int mgood = Integer.valueOf(mAttitudeInfo.good);
		int mbad = Integer.valueOf(mAttitudeInfo.bad);
		int mjustsoso = Integer.valueOf(mAttitudeInfo.justsoso);
		
		return mgood+mbad+mjustsoso;
	}
	
	/**
	 * Float division, so counts below the total give a fraction of ATTITUDETOTLE instead of
	 * truncating to 0.
	 */
	private float getAttitudeValue(int value){
		float result = (Float.valueOf(value)/Float.valueOf(mAllVote))*ATTITUDETOTLE ;
		return result;
	}
	
	/**
	 * Maps the stored attitude to its own counter in mAttitudeInfo.
	 */
	public int getAttitude(){
		int num = 0;
		switch (attitude) {
		case BAD:
			num = Integer.valueOf(mAttitudeInfo.bad);
			break;
		case JUSTSOSO:
			num = Integer.valueOf(mAttitudeInfo.justsoso);
			break;
		case GOOD:
			num= Integer.valueOf(mAttitudeInfo.good);
			break;
		}
		
		return num;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.game_vote_btn://游戏投票
			doAttitudeAction();
			break;
		}
	}
	
	private void doAttitudeAction(){
		
		// An empty attitudeContent marks that the user has not voted. Message 1004 goes to the
		// handler before the request is sent, and isRequest blocks repeat sends. The user-action
		// record below runs on every click, whether or not a vote was sent.
		if("".equals(mAttitudeInfo.attitudeContent))//尚未投票
		{
			if(!isRequest)
			{
				mHandler.sendEmptyMessage(1004);
				AttitudePrompt.requestAttitudeAdd(mContext, mDataCallBack, getAttitudeAddRequest());
				isRequest=true;
			}
		}else {
			AppToast.getToast().show(R.string.game_title_has_voted_text);
		}
		DataEngine.getInstance(mContext).saveUserAction(22, 13);
	}
	
	/**
	 * 组织投票请求
	 */
	private AttitudeRequest getAttitudeAddRequest(){
		// Fills the request from the member's face and nickname, the attitude-specific content and
		// the item id given to setAttitudeRequestData. The unused id fields are sent as empty
		// strings.
		AttitudeRequest request=new AttitudeRequest();
		request.content=AttitudeUtils.getVoteRequestContent(attitude);
		request.elementId="";
		request.logourl=mMemberInfo.userface;
		request.level="";
		request.name=mMemberInfo.nickname;
		request.commentPid="";
		request.uuid=UserData.getUuid(mContext);
		request.type="4";
		request.itemId=mItemId;
		return request;
	}

}
