/*
 * Shows a dialog with a paged grid of views and page dots, a gift-count badge, a folder entry and
 * an acceleration toggle. The constructor inflates the layout and registers this object with
 * ViewCallBack for gift-count changes. setItems then fills the pager, and show wraps the inflated
 * view in a new Dialog. The badge number is kept in count and goes down by one on each callback.
 * The acceleration flag is the static App.isAccelerate, shared across the app.
 */
package com.library.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rallara.db.PreInstallGiftDb;
import com.rallara.gamecenter.R;
import com.rallara.protocal.entry.fldownload.Column;
import com.rallara.start.MenuDrawActivity;
import com.rallara.util.CustomViewPager;
import com.rallara.util.IntentUtil;
import com.library.app.App;
import com.library.ui.activity.BaseTabAdapter;
import com.library.ui.core.internal.ViewCallBack;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;

public class ResourceAlterBuilder implements ViewPager.OnPageChangeListener,View.OnClickListener,ViewCallBack.OnGiftCountChanged{

	public Dialog alertDialog;
	public Activity mContext;
	public CustomViewPager viewPager;
	private PageControlView pageControlView;
	public View mView;
	private RelativeLayout viewmore_lay;
	private BaseTabAdapter mAdapter;
	private ImageView moreTextView;
	private RelativeLayout emptyLayout;
	private RelativeLayout giftLayout;
	private TextView giftText;
	private App instance;
	private ImageView accelerateImageView;
	private TextView accelerateTextView;
	private RelativeLayout accelerateLayout;
	private ImageView acceleImageView;
	
	/**
	 * Last number shown on the gift badge; doOnGiftCountChanged counts down from it, so it must
	 * match what the badge shows.
	 */
	private int count;
	
	public ResourceAlterBuilder(Activity context) {
		mContext = context;
		instance = App.getContext(mContext);
		// count starts at 0, so a callback that arrives before setGiftTip is ever called does
		// nothing.
		ViewCallBack.instatnce.setOnGiftCountChanged(this);
		initUI();
	}
	
	protected  void initUI(){

		// Inflated with a null parent, so the root's layout params are not applied here; initAlert
		// supplies WRAP_CONTENT instead.
		mView = LayoutInflater.from(mContext).inflate(R.layout.fl_gc_resource_alter_builder_lay, null);
		viewPager = (CustomViewPager)mView.findViewById(R.id.game_tab_title_galley);
		emptyLayout = (RelativeLayout)mView.findViewById(R.id.resorce_empty_lay);
		giftLayout = (RelativeLayout)mView.findViewById(R.id.gift_layout);
		pageControlView = (PageControlView)mView.findViewById(R.id.fl_media_pager_point);
		viewmore_lay = (RelativeLayout)mView.findViewById(R.id.game_center_comment_lay);
		moreTextView = (ImageView)mView.findViewById(R.id.game_center_comment_top);
		acceleImageView = (ImageView)mView.findViewById(R.id.accelete_image);
		
		accelerateLayout = (RelativeLayout)mView.findViewById(R.id.accelerate_onoff_lay);
		accelerateImageView = (ImageView)mView.findViewById(R.id.accelerate_onoff_image);
		accelerateTextView = (TextView)mView.findViewById(R.id.accelerate_onoff_text);
		
		giftText = (TextView)mView.findViewById(R.id.game_msg_list_item_tips);
		
		// All four targets share onClick, which dispatches on the view id.
		giftLayout.setOnClickListener(this);
		viewmore_lay.setOnClickListener(this);
		moreTextView.setOnClickListener(this);
		acceleImageView.setOnClickListener(this);
	}
	
	/**
	 * An empty list hides the dots and shows the placeholder; otherwise there is one dot per view,
	 * so 3 views give 3 dots. The adapter is built only on the first call, and later calls only
	 * notify it. Returns this for chaining.
	 */
	public ResourceAlterBuilder setItems(ArrayList<View> gridviews,boolean isEmpty){
	
		viewPager.setVisibility(View.VISIBLE);
		
		if(isEmpty){
			pageControlView.setVisibility(View.GONE);
			emptyLayout.setVisibility(View.VISIBLE);
		}else{
			pageControlView.setVisibility(View.VISIBLE);
			emptyLayout.setVisibility(View.GONE);
			pageControlView.addView(gridviews.size(), R.drawable.fl_media_point_normal, R.drawable.fl_media_point_pressed);
		}
		
		if(mAdapter==null){
			mAdapter = new BaseTabAdapter(gridviews, false);
			viewPager.setAdapter(mAdapter);	
		}else{
			mAdapter.notifyDataSetChanged();
		}
		
		// Lets onPageSelected keep the highlighted dot in step with the pager.
		viewPager.setOnPageChangeListener(this);
		return this;
	}
	
	public Dialog getDialog(){
		return alertDialog;
	}
	
	/**
	 * Each call builds a new Dialog through initAlert; tapping outside it cancels it.
	 */
	public void show(){
		initAlert(mView);
		alertDialog.setCanceledOnTouchOutside(true);
	}
	
	/**
	 * 0 hides the badge, and any other value is shown as text, so 5 shows "5".
	 */
	public  void setGiftTip(int tempCount){
		count = tempCount;
		if(count==0){
			giftLayout.setVisibility(View.GONE);
		}else{
			giftLayout.setVisibility(View.VISIBLE);
			giftText.setText(""+count);
		}
		
		
	}
	
	public void initAlert(View view) {
		// The dialog is shown before its background and content are set; the transparent
		// background leaves only the inflated layout visible.
		alertDialog = new Dialog(mContext, R.style.myDialog);
		alertDialog.show();
		alertDialog.getWindow().setBackgroundDrawableResource(
				R.drawable.qhq_alert_transparent_bg);
		alertDialog.setContentView(view, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}
	
	/**
	 * Does nothing if show was never called.
	 */
	public void dismiss(){
		if(alertDialog != null){
			alertDialog.dismiss();
		}
	}
	
	/**
	 * A null listener is ignored, so any earlier listener stays set.
	 */
	public ResourceAlterBuilder setOnKeyDownListener(View.OnKeyListener keyListener){
		if(keyListener != null){
			mView.setOnKeyListener(keyListener); 
		}
		return this; 
	}
	

	
	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}

	@Override
	public void onPageSelected(int postion) {
		pageControlView.setCurrentPage(postion);
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		// Opens the gift column, resets the badge and count to 0, runs the database update, then
		// tells ViewCallBack to clear gift listeners. Because count is now 0, later count
		// callbacks do nothing.
		case R.id.gift_layout:
			IntentUtil.forwardColumnTabActivity(mContext,getColumn());
			setGiftTip(0);
			updateDb();
			ViewCallBack.instatnce.doClearGiftListene();
			break;
		// Both the icon and its layout record an analytics event, then open MenuDrawActivity with
		// CLEAR_TOP. If that activity is already in the task, the activities above it are
		// finished. The dialog is closed last.
		case R.id.game_center_comment_top:
		case R.id.game_center_comment_lay:
			TCAgent.onEvent(mContext, "文件夹", "9003");
			Intent intent = new Intent(mContext, MenuDrawActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			mContext.startActivity(intent);
			dismiss(); 
			break;
		// Flips the shared App.isAccelerate and shows the hint with icons and a text colour that
		// match the new state.
		case R.id.accelete_image:
			if(App.isAccelerate){
				accelerateLayout.setVisibility(View.VISIBLE);
				acceleImageView.setBackgroundResource(R.drawable.resource_builder_no_acclete);
				accelerateImageView.setBackgroundResource(R.drawable.acceleter_off_icon);
				accelerateTextView.setTextColor(mContext.getResources().getColor(R.color.color_cccccc));
				accelerateTextView.setText("加速已关闭");
				App.isAccelerate = false ;
			}else{
				accelerateLayout.setVisibility(View.VISIBLE);
				acceleImageView.setBackgroundResource(R.drawable.resource_builder_acclete);
				accelerateImageView.setBackgroundResource(R.drawable.acceleter_on_icon);
				accelerateTextView.setTextColor(mContext.getResources().getColor(R.color.color_00e4ff));
				accelerateTextView.setText("加速已开启");
				App.isAccelerate = true;
			}
			// hide the on/off hint after two seconds
			mHandler.sendEmptyMessageDelayed(0, 2000);
			break;
		}
	}
	
	/**
	 * Built with the default constructor, so it runs on the looper of the thread that created this
	 * builder. Any message hides the hint, so after quick repeated taps the first delayed message
	 * hides it early.
	 */
	protected Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			accelerateLayout.setVisibility(View.GONE);
		}
	};                               

	
	/**
	 * Builds the fixed Column for the gift tab that is passed to IntentUtil for navigation.
	 */
	private Column getColumn(){
		Column column = new Column();
		column.columnId = "99999";
		column.type = "onlinegamegift";
		column.name = "礼包";
		return column;
	}
	
	/**
	 * Creates a new PreInstallGiftDb on each call and runs its update.
	 */
	private void updateDb(){
		PreInstallGiftDb giftDb = new PreInstallGiftDb(mContext);
		giftDb.update();
	}

	@Override
	public void doOnGiftCountChanged() {
		if(count>0){
			setGiftTip(count-1);
		}
	}

}
