/*
 * Builds and refreshes the header of a forum thread detail screen from a ThreadListItemDetail. The
 * header view is inflated once and reused, so updateHeaderView can run again with new data. Each
 * run fills the author avatar, name, post time and title, and rebuilds the honor icon row. It then
 * regenerates the body from the item's HtmlItem list as a mix of image views and link-aware text
 * views. Taps on the avatar or name open the author's profile, taps on an honor icon request its
 * details, and getmBitmap returns the bitmap of the last body image.
 */
package com.rallara.newforum.forum;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rallara.gamecenter.R;
import com.rallara.modle.HonorIdUrl;
import com.rallara.modle.HonorInfoPromt;
import com.rallara.modle.HtmlItem;
import com.rallara.modle.ThreadListItemDetail;
import com.rallara.util.DefaultImage;
import com.rallara.util.DisplayOptions;
import com.rallara.util.DisplayUserTitleDetail;
import com.rallara.util.IntentUtil;
import com.rallara.util.TimeUtility;
import com.library.ui.widget.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.cymevel.kit.apk.AppUtil;
import com.cymevel.kit.text.TextUtil;

import java.util.ArrayList;

public class ThreadDetailHeader{
	
	Context mContext;
	DisplayImageOptions options;
	/**
	 * Set in buildMainContent from each image item in turn, so after a rebuild it holds the last
	 * image's bitmap; with no image items it keeps its previous value.
	 */
	private Bitmap mBitmap;
	DisplayImageOptions options2; 
	
	public Bitmap getmBitmap() {
		return mBitmap;
	}

	public void setmBitmap(Bitmap mBitmap) {
		this.mBitmap = mBitmap;
	}

	/**
	 * Avatar options cache in memory, decode as RGB_565 (2 bytes per pixel instead of 4 for
	 * ARGB_8888), and show the default head image while loading, on failure or for an empty URL.
	 */
	public ThreadDetailHeader(Context aContext)
	{
		mContext = aContext;
		int id = DefaultImage.getImageDefaultHead();
		options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.resetViewBeforeLoading(false)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.showImageOnLoading(id)
				.showImageOnFail(id)
				.showImageForEmptyUri(id)
				.build();
		options2 = new DisplayImageOptions.Builder()
				.resetViewBeforeLoading(false)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.showImageOnLoading(DefaultImage.getImageDefault1())
				.showImageOnFail(DefaultImage.getImageDefault1())
				.showImageForEmptyUri(DefaultImage.getImageDefault1())
				.build();
	}
	
	View mView; 
	public View getHeaderView()
	{
		
		// Inflated lazily with no parent, and the same instance is returned on every call, so a
		// caller can attach it once and later updateHeaderView calls change it in place.
		if(mView == null)
		{
			mView = LayoutInflater.from(mContext).inflate(R.layout.fl_forum_thread_detail_header_layout, null);
		}
		return mView;
	}
	public void updateHeaderView(final ThreadListItemDetail aData)
	{
		
		View aView = getHeaderView();
		CircleImageView aUserIcon = (CircleImageView) aView.findViewById(R.id.user_icon);
		TextView aUserName = (TextView) aView.findViewById(R.id.user_name);
		TextView aDate = (TextView) aView.findViewById(R.id.thread_date);
		TextView aThreadTitle = (TextView) aView.findViewById(R.id.thread_title);
		LinearLayout aMainLayout = (LinearLayout) aView.findViewById(R.id.main_layout);
		TextView userLevle = (TextView)aView.findViewById(R.id.user_level);
		TextView userGroupId = (TextView)aView.findViewById(R.id.user_group_id);
		LinearLayout aHonorLayout = (LinearLayout) aView.findViewById(R.id.honor_layout);
		
		ImageLoader.getInstance().displayImage(aData.getAuthoravatar(), aUserIcon, options);
		aUserName.setText(aData.getAuthor());
		aDate.setText(TimeUtility.getListTime(aData.getDataLineLong()));
		aThreadTitle .setPadding(0, 0, 0, 10);
		// Only a non-null, non-empty type name is formatted through the thread_type string and
		// placed before the title, separated by a space.
		if(aData.getTypeName() != null && !TextUtil.isEmpty(aData.getTypeName()))
		{
			String type = String.format(mContext.getString(R.string.thread_type), aData.getTypeName());
			aThreadTitle.setText(type + " " + aData.getmTitleSpanString());
			
		}
		else
		{
			aThreadTitle.setText(aData.getmTitleSpanString());
		}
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

		// Cleared first because the header view is reused; without this each update would append
		// another set of honor icons.
		aHonorLayout.removeAllViews();
		
		if (!aData.getHonorIcon().isEmpty() ) {
			 for(final HonorIdUrl honorIdUrl: aData.getHonorIcon()){
				 ImageView honorIconImageView = new ImageView(mContext);
				 // Each icon is 16dp square with a 12 pixel left margin, given in raw pixels
				 // rather than dp.
				 LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(AppUtil.dip2px(mContext, 16), AppUtil.dip2px(mContext, 16));
				 lParams.setMargins( 12, 0, 0, 0);
				 lParams.gravity = Gravity.CENTER_VERTICAL;
				 honorIconImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				 honorIconImageView.setLayoutParams(lParams);
				 ImageLoader.getInstance().displayImage(honorIdUrl.getUrl(), honorIconImageView, DisplayOptions.getDefaultDisplayOptions(DefaultImage.getImageHonorDefault()));
				 honorIconImageView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						 // The honor lookup combines the thread author's fluuid with the tapped
						 // icon's id.
						 new HonorInfoPromt(mContext, aData.getFluuid()).requestHonorInfo(honorIdUrl.getId());
					}
				});
				 aHonorLayout.addView(honorIconImageView);
			 }
		 }
		buildMainContent(aMainLayout,aData.getHtmlItems(),aData);
		
		//等级和头衔显示
		DisplayUserTitleDetail.setLevelWithGroudId(userLevle, userGroupId, aData);
		
	}
	private void forwardToUserInfoAct(ThreadListItemDetail aThreadListItemDetail)
	{
		// Opens the profile only for a non-empty fluuid other than "0"; otherwise a tap does
		// nothing.
		if(!TextUtil.isEmpty(aThreadListItemDetail.getFluuid()))
		{
			if(!aThreadListItemDetail.getFluuid().equals("0") && aThreadListItemDetail.getFluuid() != null)
			{
				IntentUtil.forwardToForumUserInfoAct(mContext, aThreadListItemDetail.getFluuid(),"other",0);
			}

		}
	}
	/**
	 * Rebuilds the body in item order: image items become GifTipImageView views, and every other
	 * item becomes an inflated text view whose spans are clickable through LinkMovementMethod.
	 */
	private void buildMainContent(LinearLayout aMainLayout,ArrayList<HtmlItem>  aData,ThreadListItemDetail aThreadListItemDetail)
	{
		// Old content is dropped first since the container is reused across updates.
		aMainLayout.removeAllViewsInLayout();
		// One params object is shared by all image views added below, and margins are reset to
		// zero before each use.
		LinearLayout.LayoutParams mLayoutParams =new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		LayoutInflater aLayoutInflater = LayoutInflater.from(mContext);
		for(HtmlItem aItem:aData)
		{
			if(aItem.isImageType())
			{
				GifTipImageView iv = new GifTipImageView(mContext, this);
				iv.updateHeaderView(aItem,aData,aThreadListItemDetail);
				mLayoutParams.setMargins(0, 0, 0, 0);
				// Overwritten for each image, leaving the last image's bitmap when the loop ends.
				setmBitmap(iv.getmBitmap());
				aMainLayout.addView(iv.getView(),mLayoutParams);
			}
			else
			{
				
				TextView aTextView = (TextView)aLayoutInflater.inflate(R.layout.fl_forum_thread_text_layout, null);
				aTextView.setText(aItem.getSpannableString());
				aTextView.setMovementMethod(LinkMovementMethod.getInstance());

				aMainLayout.addView(aTextView);
			}
		}
		aMainLayout.requestLayout();
		
	
		
	}
	
	
	
	
}
