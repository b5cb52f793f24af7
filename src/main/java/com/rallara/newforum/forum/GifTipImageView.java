/*
 * Shows one image item in a thread detail header from a reusable inflated layout. updateHeaderView
 * loads the item's URL with the universal image loader and shows a tip icon when the URL ends in
 * ".gif". A tap opens ThreadImagsAct at that image's index among the thread's images. Only the
 * first completed load for a given ThreadListItemDetail passes its bitmap to the
 * ThreadDetailHeader, guarded by the detail's flag.
 */
package com.rallara.newforum.forum;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.rallara.gamecenter.R;
import com.rallara.modle.HtmlItem;
import com.rallara.modle.ThreadListItemDetail;
import com.rallara.util.DefaultImage;
import com.rallara.view.MultiPicturesChildImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.util.ArrayList;

public class GifTipImageView {
	Context mContext;
	View mView;
	DisplayImageOptions options;
	private Bitmap mBitmap;
	
	ThreadDetailHeader mThreadDetailHeader;
	
	public GifTipImageView(Context aContext,ThreadDetailHeader threadDetailHeader){
		mContext = aContext;
		mThreadDetailHeader = threadDetailHeader;
		// Keeps the old bitmap while a new one loads, decodes at 2 bytes per pixel (RGB_565), and
		// uses the same default image for loading, failure and an empty URI.
		options = new DisplayImageOptions.Builder().resetViewBeforeLoading(false).
				bitmapConfig(Bitmap.Config.RGB_565)
				.showImageOnLoading(DefaultImage.getImageDefault1()).showImageOnFail(DefaultImage.getImageDefault1())
				.showImageForEmptyUri(DefaultImage.getImageDefault1())
				.build();
	}
	
	public View getView(){
		// Inflated only once, so repeated updateHeaderView calls rebind the same widgets and
		// replace their listeners.
		if(mView==null){
			mView = LayoutInflater.from(mContext).inflate(R.layout.fl_forum_tip_img_lay, null);
		}
		return mView;
	}
	
	public void updateHeaderView(final HtmlItem aItem,final ArrayList<HtmlItem> aData,
			final ThreadListItemDetail aThreadListItemDetail){
		final View aView = getView();
		final MultiPicturesChildImageView img = (MultiPicturesChildImageView) aView.findViewById(R.id.img);
		final ImageView img_tip = (ImageView) aView.findViewById(R.id.img_tip);
		if(aItem.mText.endsWith(".gif")){
			img_tip.setVisibility(View.VISIBLE);
		}else{
			img_tip.setVisibility(View.GONE);
		}
		// The click listener reads the item back from this tag and matches it by identity, not
		// equals, against aData.
		img.setTag(aItem);
        img.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				HtmlItem aTagItem = (HtmlItem) arg0.getTag();
				// The index is taken among image items only, matching getAllImages.
				int aPosition = 0;
				for (HtmlItem aDataItem : aData) {
					// Example: aData = [text, image A, text, image B]; tapping B counts only A,
					// giving position 1. If the tag item is not in aData, the position ends as the
					// total image count.
					if (aDataItem == aTagItem) {
						break;
					}
					if (aDataItem.isImageType()) {
						aPosition++;
					}
				}
				forward2Images(aPosition,aThreadListItemDetail.getAllImages());
			}
        });
        ImageLoader.getInstance().displayImage(aItem.mText,img,options,new ImageLoadingListener(){
			@Override
			public void onLoadingStarted(String arg0, View aImgView) {}

			@Override
			public void onLoadingFailed(String arg0, View aImgView,
					FailReason arg2) {}

			@Override
			public void onLoadingComplete(String arg0, View arg1,
					Bitmap arg2) {
				// The flag makes the first finished image per detail the header bitmap; later
				// completions, including on rebinding, are ignored.
				if(!aThreadListItemDetail.isFlag()){
					aThreadListItemDetail.setFlag(true);
					if(mThreadDetailHeader!=null){
						mThreadDetailHeader.setmBitmap(arg2);
					}
				}
			}

			@Override
			public void onLoadingCancelled(String arg0, View arg1) {}

        });
	}

	public Bitmap getmBitmap() {
		return mBitmap;
	} 
	
	public void setmBitmap(Bitmap mBitmap) {
		this.mBitmap = mBitmap;
	}

	private void forward2Images(int position,ArrayList<String> aDatas) {
		Intent aIntent = new Intent(mContext,ThreadImagsAct.class);
		aIntent.putExtra("data", aDatas);
		aIntent.putExtra("position", position);
		mContext.startActivity(aIntent);
	}
}
