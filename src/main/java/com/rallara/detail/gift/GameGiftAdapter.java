/*
 * Binds each GiftListInfo to a gift row showing the icon, the HTML-decoded title, and either the
 * claim text or the number already obtained, with one right-hand button that grabs or copies. The
 * same adapter serves the game detail page and the plain list page. isDetail picks the analytics
 * tags, turns on the own/other group headers and decides which activity type is cast for a
 * refresh. A grab runs GrabAnimation with this adapter as its OnGrabResultListener, and the result
 * opens a dialog. Closing a success dialog refreshes the host activity.
 */
package com.rallara.detail.gift;

import android.app.Activity;
import android.content.Context;
import android.text.ClipboardManager;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rallara.detail.gift.action.GrabAnimation;
import com.rallara.detail.gift.action.OnGrabResultListener;
import com.rallara.gamecenter.R;
import com.rallara.menu.box.BoxListActivityWithTitle;
import com.rallara.protocal.parse.flqhq.response.GiftListInfo;
import com.rallara.util.ConstUtil;
import com.rallara.util.DisplayOptions;
import com.rallara.util.IntentUtil;
import com.rallara.util.ViewUtil;
import com.library.app.AppToast;
import com.library.ui.adapter.BaseAdapter;
import com.library.ui.widget.AlertBuilder;
import com.cymevel.kit.text.TextUtil;
import com.calsario.DataEngine;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;

public class GameGiftAdapter extends BaseAdapter<GiftListInfo> implements OnGrabResultListener{
	
	/**
	 * Must be the host activity, because showResultSuccess casts it to GameGiftActivity or
	 * NewGameGiftActivity depending on isDetail.
	 */
	private final Context mContext;
	private final boolean isGiftEmpty;
	private final boolean isDetail;//游戏详情里的礼包页面和礼包列表页面用的同一个适配器(列表页面不带反扒显示禁止)
	private final String columnId;
	/**
	 * Holds the dialog being shown; the button listeners dismiss through this field, so they close
	 * whichever dialog was created last.
	 */
	private AlertBuilder aBuilder;
	
	public GameGiftAdapter(Activity context,ArrayList<GiftListInfo> objects, boolean isEmpty,boolean isDetail,String columnId) {
		super(context, objects);
		mContext = context;
		this.isGiftEmpty = isEmpty;
		this.isDetail = isDetail;
		this.columnId = columnId;
		// options is inherited and used by imageLoader in setViewData; it is built as rounded
		// display options around the default header drawable.
		options = DisplayOptions.getRoundedDisplayOptions(R.drawable.qhq_header_default);
	}
	
	@Override
	protected int getResourceId() {
		return R.layout.game_kaifu_fanghao_list_item;
	}
	
	@Override
	protected void setViewData(final View convertView, BaseAdapter.Holder holder, final int position) {
		final ViewHolder aHolder = (ViewHolder)holder;
		// Rows come from mDatas, the list passed in, so positions match the activity's merged
		// list.
		final GiftListInfo aData = mDatas.get(position);
		imageLoader.displayImage(ConstUtil.getGiftImageUrl(aData.iconPic), aHolder.mIconView, options);
		aHolder.mNameView.setText(Html.fromHtml(aData.subject));
		final String aNum = aData.numberInfo;
		int color = mContext.getResources().getColor(R.color.color_8dc63f);
		// isGetNumber ending in '0' shows the grab image with the resource text; ending in '1'
		// shows the obtained number when there is one.
		if(aData.isGetNumber.endsWith("0")){
			aHolder.mRightImgView.setImageResource(R.drawable.game_btn_qiang);
			
			String numString = Html.fromHtml(aData.resourceInfo).toString();
			// The highlight runs from character 6 of the HTML-decoded resource text to its end.
			aHolder.mNumView.setText(ViewUtil.getSpannableStyle(color, numString, 6, numString.length()));
		 }else if(aData.isGetNumber.endsWith("1")){
			 if(!TextUtil.isEmpty(aNum)){
				 // Only the first comma-separated number is shown, highlighted after the
				 // 3-character prefix. For example, 'AB12,CD34' shows '号码：AB12', while the copy
				 // button copies all of 'AB12,CD34'.
				 String numString = "号码：" + getNumInfo(aNum);
				 aHolder.mNumView.setText(ViewUtil.getSpannableStyle(color, numString, 3, numString.length()));
				 aHolder.mRightImgView.setImageResource(R.drawable.game_btn_copy);
			 }else{
				 String numString = Html.fromHtml(aData.resourceInfo).toString();
				 aHolder.mNumView.setText(ViewUtil.getSpannableStyle(color, numString, 6, numString.length()));
			 }
		 }
		
		aHolder.mRightImgView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// aNum is captured at bind time; when it is empty the click grabs, otherwise it
				// copies.
				if(TextUtil.isEmpty(aNum)){
					if(isDetail){
						// On the detail page the tags tell the first row, when it is the own-gift
						// row, apart from all the others.
						if(needShowThisGiftTips(position) && position == 0){
							TCAgent.onEvent(mContext, "抢号", "20190:" + aData.qid);
							TCAgent.onEvent(mContext, "抢号", "20190:");
						}else{
							TCAgent.onEvent(mContext, "抢号", "20191:" + aData.qid);
							TCAgent.onEvent(mContext, "抢号", "20191:");
						}
					}else{
						TCAgent.onEvent(mContext, "抢号", "2026:" + aData.qid);
						TCAgent.onEvent(mContext, "抢号", "2026:");
					}
					// GrabAnimation reports back through onSuccess or onFail on this adapter.
					new GrabAnimation(mContext,GameGiftAdapter.this,aData.qid).show();
				}else{
					if(isDetail){
						if(needShowThisGiftTips(position) && position == 0){
							TCAgent.onEvent(mContext, "复制", "20190:" + aData.qid + ":" + aNum);
							TCAgent.onEvent(mContext, "复制", "20190::");
						}else{
							TCAgent.onEvent(mContext, "复制", "20191:" + aData.qid + ":" + aNum);
							TCAgent.onEvent(mContext, "复制", "20191::");
						}
					}else{
						TCAgent.onEvent(mContext, "复制", "2026:" + aData.qid + ":" + aNum);
						TCAgent.onEvent(mContext, "复制", "2026::");
					}
					CopyNum(aNum);
				}
				// Recorded after both the grab and the copy branch.
				DataEngine.getInstance(mContext).saveUserAction(22, 29);
			}
		});
		
		// The other-gifts header line shows wherever the type changes; see needShowTips.
		if(needShowTips(position)){
			aHolder.mTipsLine.setVisibility(View.VISIBLE);
		}else{
			aHolder.mTipsLine.setVisibility(View.GONE);
		}
		// The activity's type '00' placeholder lands here at position 0; when its isGetNumber is
		// empty, only the empty image shows.
		if(needShowThisGiftTips(position)){//自身下线提示显示
			if(TextUtil.isEmpty(aData.isGetNumber)){//攒薄层显示
				aHolder.mEmptyImgView.setVisibility(View.VISIBLE);
				aHolder.mGiftInfoLay.setVisibility(View.GONE);
			}else{
				aHolder.mEmptyImgView.setVisibility(View.GONE);
				aHolder.mGiftInfoLay.setVisibility(View.VISIBLE);
			}
			aHolder.mthisTipsLine.setVisibility(View.VISIBLE);
		}else{
			aHolder.mEmptyImgView.setVisibility(View.GONE);
			aHolder.mthisTipsLine.setVisibility(View.GONE);
		}
		// Applied to every row after the block above, so the info layout's visibility finally
		// depends on isGetNumber alone.
		if(TextUtil.isEmpty(aData.isGetNumber)){
			aHolder.mGiftInfoLay.setVisibility(View.GONE);
		}else{
			aHolder.mGiftInfoLay.setVisibility(View.VISIBLE);
		}
		// Runs last, so it overrides the header and empty-image settings above.
		if(!isDetail){//列表页面不显示分组提示
			aHolder.mEmptyImgView.setVisibility(View.GONE);
			aHolder.mthisTipsLine.setVisibility(View.GONE);
			aHolder.mTipsLine.setVisibility(View.GONE);
		}
	}
	
	private String getNumInfo(String aNum){
		// Returns the text before the first comma, or the whole string if there is none: 'X,Y,Z'
		// gives 'X'.
		return aNum.contains(",") ? aNum.substring(0, aNum.indexOf(",")) : aNum;
	}
	
	/**
	 * Puts the whole string on the clipboard, not just the part getNumInfo shows, then shows a
	 * toast.
	 */
	protected void CopyNum(String aNum) {
		ClipboardManager aCM = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);   
		aCM.setText(aNum);
		AppToast.getToast().show("号码已复制到黏贴板");
	}
	
    /**
     * True at position 0 when its type ends in '1' (only other gifts), or at any later row whose
     * type differs from the row before. Example: types ['00', '1', '1'] give false, true, false.
     */
    private boolean needShowTips(int position) {
		if(position == 0 &&  mDatas.get(position).type.endsWith("1")){//只有别的礼包时
			return true;
		}else {
			if(position > 0 && !mDatas.get(position).type.equals(mDatas.get(position - 1).type)){//第二个开始的数据和上一个记录的类型比较
				return true;
			}else{
				return false;
			}
		}
	}
    
    /**
     * Only the first row can carry the own-gift header, and only when its type ends in '0', as the
     * placeholder '00' does.
     */
    private boolean needShowThisGiftTips(int position){
    	if(position == 0 && mDatas.get(position).type.endsWith("0")){
    		return true;
    	}
		return false;
    }

	@Override
	public void onSuccess(int code, String tips,String num) {
		showResultSuccess(tips);
	}

	@Override
	public void onFail(String tips) {
		showFail(tips);
	}
	
	private void showResultSuccess(String tips){
		// A new builder each time. OK opens the box list with columnId; both buttons dismiss and
		// then refresh the host activity's list.
		aBuilder = new AlertBuilder(mContext);
		aBuilder.setTitle("温馨提示").setMessage(tips);
		aBuilder.setOkButtonText("存号箱");
		aBuilder.setOkButtonListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(isDetail){
					TCAgent.onEvent(mContext, "浏览", "2019-2025");
				}else{
					TCAgent.onEvent(mContext, "浏览", "2026-2025");
				}
				IntentUtil.forwardToBoxListActivity(mContext,BoxListActivityWithTitle.class, columnId);//跳转到存号箱
				aBuilder.dismiss();
				//重新发送一次网络请求刷新数据
				if(isDetail){
					((GameGiftActivity)mContext).refresh();
				}else{
					((NewGameGiftActivity)mContext).refresh();
				}
			}
		});
		aBuilder.setCancelButtonText("关闭");
		aBuilder.setCancelButtonListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				aBuilder.dismiss();
				//重新发送一次网络请求刷新数据
				if(isDetail){
					((GameGiftActivity)mContext).refresh();
				}else{
					((NewGameGiftActivity)mContext).refresh();
				}
			}
		});
		aBuilder.show();
	}
	
	private void showFail(String tips){
		// The failure dialog has a single close button and starts no refresh.
		aBuilder = new AlertBuilder(mContext);
		aBuilder.setTitle("温馨提示").setMessage(tips);
		aBuilder.setCenterButtonText("关闭");
		aBuilder.setCenterButtonListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				aBuilder.dismiss();
			}
		});
		aBuilder.show();
	}

	/**
	 * Looks up each row view once and stores it in the holder that setViewData receives.
	 */
	@Override
	protected Holder getViewHolder(View convertView) {
		ViewHolder aHolder = new ViewHolder();
		aHolder.mIconView = (ImageView)convertView.findViewById(R.id.fl_media_forum_item_first_photo);
		aHolder.mNameView = (TextView)convertView.findViewById(R.id.qhq_book_list_item_name);
		aHolder.mNumView = (TextView)convertView.findViewById(R.id.qhq_book_list_item_count);
		aHolder.mRightImgView = (ImageView)convertView.findViewById(R.id.game_fahao_list_item_arrow);
		aHolder.mTipsLine = (TextView)convertView.findViewById(R.id.game_fahao_list_others_lay);
		aHolder.mthisTipsLine = (TextView)convertView.findViewById(R.id.game_fahao_list_this_lay);
		aHolder.mGiftInfoLay = (RelativeLayout)convertView.findViewById(R.id.game_center_gift_item_layout);
		aHolder.mEmptyImgView = (ImageView)convertView.findViewById(R.id.gift_empty_lay);
		
		return aHolder;
	}
	
	static class ViewHolder implements BaseAdapter.Holder{
		ImageView mIconView;
		TextView mNameView;
		TextView mNumView;
		ImageView mRightImgView;
		TextView mTipsLine;
		TextView mthisTipsLine;
		RelativeLayout mGiftInfoLay;
		ImageView mEmptyImgView;
	}


}
