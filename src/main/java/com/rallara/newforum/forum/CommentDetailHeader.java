/*
 * Builds and fills the list header of the comment detail screen: the header post with author,
 * date, floor, badges and mixed text and image content, plus a view-more bar for hidden replies.
 * getHeaderView inflates the view once, and every later update reuses it. The host must call
 * setViewMore, which finds and caches the bar views and shows or hides the bar, before
 * updateViewMore sets the bar's open state. Taps on the bar and the reply button go back to the
 * host's listeners, while taps on the avatar, name, badges and images start other screens or
 * requests.
 */
package com.rallara.newforum.forum;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rallara.gamecenter.R;
import com.rallara.menu.usercenter.login.NewLoginActivity;
import com.rallara.modle.CommentHeaderInfo;
import com.rallara.modle.CommentInfo;
import com.rallara.modle.HonorIdUrl;
import com.rallara.modle.HonorInfoPromt;
import com.rallara.modle.HtmlItem;
import com.rallara.protocal.info.data.UserData;
import com.rallara.util.DefaultImage;
import com.rallara.util.DisplayOptions;
import com.rallara.util.DisplayUserTitleDetail;
import com.rallara.util.IntentUtil;
import com.rallara.view.MultiPicturesChildImageView;
import com.library.app.AppToast;
import com.library.ui.widget.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.cymevel.kit.apk.AppUtil;
import com.cymevel.kit.text.TextUtil;

import java.util.ArrayList;

public class CommentDetailHeader {
	OnViewMoreReplyListener mOnViewMoreReplyListener;
	ThreadListMenuListener	mThreadListMenuListener;
	Context mContext;
	View mView;
	RelativeLayout viewMoreLay,viewParentLay;
	TextView viewMoreTextView;
	ImageView arrowImageView,devideImageView;
	DisplayImageOptions options;
	
	public interface OnViewMoreReplyListener{
		void onViewMoreReply();
		void closeViewMore();
	}

	public CommentDetailHeader(Context aContext,ThreadListMenuListener aThreadListMenuListener,OnViewMoreReplyListener aOnViewMoreReplyListener) {
		mContext = aContext;
		mThreadListMenuListener = aThreadListMenuListener;
		mOnViewMoreReplyListener = aOnViewMoreReplyListener;
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.resetViewBeforeLoading(false).bitmapConfig(Bitmap.Config.RGB_565).build();
	}
	
	public View getHeaderView() {
		// Inflated once; later calls return the same view, so the host's list header and all
		// updates share it.
		if (mView == null) {
			mView = LayoutInflater.from(mContext).inflate(R.layout.fl_forum_comment_detail_header_layout, null);
		}
		return mView;
	}
	
	/**
	 * true restores the bar's label and open arrow; false hides the bar, shows the divider and
	 * toasts that everything is loaded.
	 */
	public void updateViewMore(boolean isOpen){
		if(isOpen){
			viewMoreTextView.setText("查看隐藏的楼层");
			arrowImageView.setBackgroundResource(R.drawable.fl_viewmore_open_arrow);
		}else{
			if(mContext!=null)
			AppToast.getToast().show("全部加载完毕");
			viewMoreLay.setVisibility(View.GONE);
			devideImageView.setVisibility(View.VISIBLE);
		}
	}
	
	public void setViewMore(boolean visible,final ArrayList<CommentInfo> aCommentInfos){
		if(mView==null){
			getHeaderView();
		}
		// Views are found on first use and cached; updateViewMore depends on this having run.
		if(viewParentLay==null)
			viewParentLay = (RelativeLayout)mView.findViewById(R.id.view_more_out_layout);
		if(viewMoreLay==null)
			viewMoreLay = (RelativeLayout)mView.findViewById(R.id.view_more_layout);	
		if(viewMoreTextView==null)
			viewMoreTextView = (TextView)mView.findViewById(R.id.view_more);
		if(arrowImageView==null)
			arrowImageView = (ImageView)mView.findViewById(R.id.view_more_arrow);
		if(devideImageView==null)
			devideImageView = (ImageView)mView.findViewById(R.id.comment_devide_line);
		if(visible){
			viewMoreLay.setVisibility(View.VISIBLE);
			devideImageView.setVisibility(View.GONE);
		}else{
			devideImageView.setVisibility(View.VISIBLE);
			viewMoreLay.setVisibility(View.GONE);
		}
		// A new listener is set on each call, holding the list passed in; the host passes its live
		// hidden list, so emptiness is checked at tap time.
		viewMoreLay.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(mOnViewMoreReplyListener!=null && !aCommentInfos.isEmpty()){
					mOnViewMoreReplyListener.onViewMoreReply();
				}
			}
		});
	}
	
	public void updateHeaderView(final CommentHeaderInfo aData){
		View aView = getHeaderView();
		CircleImageView aUserIcon = (CircleImageView) aView.findViewById(R.id.user_icon);
		TextView aUserName = (TextView) aView.findViewById(R.id.user_name);
		TextView userLevle = (TextView)aView.findViewById(R.id.user_level);
		TextView userGroupId = (TextView)aView.findViewById(R.id.user_group_id);
		TextView aDate = (TextView) aView.findViewById(R.id.thread_date);
		TextView aThreadLevel = (TextView) aView.findViewById(R.id.thread_level);
		LinearLayout aMainLayout = (LinearLayout)aView.findViewById(R.id.main_layout);
		LinearLayout aHonorLayout = (LinearLayout)aView.findViewById(R.id.honor_layout);
		ImageView mReviewBtn = (ImageView) aView.findViewById(R.id.add_review_btn);
		// Default images cover loading, failure and an empty avatar URL.
		ImageLoader.getInstance().displayImage(
				aData.getAuthoravatar(),
				aUserIcon,
				new DisplayImageOptions.Builder().resetViewBeforeLoading(false)
						.bitmapConfig(Bitmap.Config.RGB_565)
						.showImageOnLoading(DefaultImage.getImageDefault1())
						.showImageOnFail(DefaultImage.getImageDefault1())
						.showImageForEmptyUri(DefaultImage.getImageDefault1()).build());
		aUserName.setText(aData.getAuthor());
		aDate.setText(aData.getNormalDateline());
		// The floor label is the post position followed by "楼".
		aThreadLevel.setText(aData.getPosition()+"楼");
		mReviewBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(UserData.isLogged(mContext)){
					// (0, 0, false) tells the host to reply to the header post rather than to a
					// row.
					mThreadListMenuListener.onClickComment(0, 0, false);	
				}else{
					Intent aIntent = new Intent(mContext,NewLoginActivity.class);
					aIntent.putExtra("hasTitle", "1");
					mContext.startActivity(aIntent);
				}
			}
		});
		aUserIcon.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				forwardToUserInfoAct(aData);
			}
		});
		aUserName.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				forwardToUserInfoAct(aData);
			}
		});
		//	徽章信息
		aHonorLayout.removeAllViews();
		// Icons were cleared just above so repeated updates do not stack them; each icon is a 16
		// dp square with a 12 px left margin, since setMargins takes pixels.
		if(!aData.getHonorIcon().isEmpty()){
			for(final HonorIdUrl honorIdUrl: aData.getHonorIcon()){
				ImageView honorIconImageView = new ImageView(mContext);
				LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(AppUtil.dip2px(mContext, 16), AppUtil.dip2px(mContext, 16));    
				lParams.setMargins(12, 0, 0, 0);
				lParams.gravity = Gravity.CENTER_VERTICAL;
				honorIconImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				honorIconImageView.setLayoutParams(lParams);	//	设置图片宽高
				ImageLoader.getInstance().displayImage(honorIdUrl.getUrl(),honorIconImageView,DisplayOptions.getDefaultDisplayOptions(DefaultImage.getImageHonorDefault()));
				honorIconImageView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						// Tapping a badge requests that badge's details by its id, for the post
						// author.
						new HonorInfoPromt(mContext, aData.getFluuid()).requestHonorInfo(honorIdUrl.getId());
					}
				});
				aHonorLayout.addView(honorIconImageView);
			}
		}
		buildMainContent(aMainLayout, aData.getHtmlItems(),aData);
		DisplayUserTitleDetail.setLevelWithGroudId(userLevle, userGroupId, aData);
	}
	
	private void forwardToUserInfoAct(CommentHeaderInfo aData){
		// Opens the profile only for a user id that is non-empty and not "0".
		if(!TextUtil.isEmpty(aData.getFluuid()) && !aData.getFluuid().equals("0") && aData.getFluuid()!=null){
			IntentUtil.forwardToForumUserInfoAct(mContext, aData.getFluuid(), "other",2);
		}
	}
	
	private void buildMainContent(LinearLayout aMainLayout,final ArrayList<HtmlItem> aData,final CommentHeaderInfo aCommentHeaderInfo) {
		// Cleared first so each update replaces the content instead of adding to it.
		aMainLayout.removeAllViewsInLayout();
	    DisplayImageOptions aDisplayImageOptions = new DisplayImageOptions.Builder().resetViewBeforeLoading(false).bitmapConfig(Bitmap.Config.RGB_565).showImageOnFail(com.rallara.parser.R.drawable.ic_launcher).showImageForEmptyUri(com.rallara.parser.R.drawable.ic_launcher).build();
		// -2 is WRAP_CONTENT; these params, with 20 px top and bottom margins, are applied to
		// images only.
		LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(-2, -2);
		mLayoutParams.setMargins(0, 20, 0, 20);
		LayoutInflater aLayoutInflater = LayoutInflater.from(mContext);
		int aImageIndex = 0;
		for (final HtmlItem aItem : aData) {
			if (aItem.isImageType()) {
				MultiPicturesChildImageView iv = new MultiPicturesChildImageView(mContext);
				// Counts image items alone; e.g. items text, image, text, image give the images
				// indexes 0 and 1.
				final int aPosition = aImageIndex++;
				iv.setTag(aItem);
				iv.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						HtmlItem aTagItem = (HtmlItem) arg0.getTag();
						// The index is taken among image items only, matching getAllImages.
						forward2Images(aPosition,aCommentHeaderInfo.getAllImages());
					}
				});
				ImageLoader.getInstance().displayImage(aItem.mText, iv, aDisplayImageOptions);
				aMainLayout.addView(iv,mLayoutParams);
			} else {
				// Text items are converted to spannable text first, and their links are made
				// tappable.
				TextView aTextView = (TextView) aLayoutInflater.inflate(R.layout.fl_forum_thread_text_layout, null);
				aItem.conVert2SpannableString();
				aTextView.setText(aItem.getSpannableString());
				aTextView.setMovementMethod(LinkMovementMethod.getInstance());	
				aMainLayout.addView(aTextView);
			}
		}
		aMainLayout.requestLayout();
	}
	
	private void forward2Images(int position,ArrayList<String> aDatas) {
		// Opens the image viewer with the whole image list and the tapped index.
		Intent aIntent = new Intent(mContext,ThreadImagsAct.class);
		aIntent.putExtra("data", aDatas);
		// Sends position as is. The image list is indexed from getAllImages, not from the HtmlItem
		// list above.
		aIntent.putExtra("position",position);
		mContext.startActivity(aIntent);
	}
}
