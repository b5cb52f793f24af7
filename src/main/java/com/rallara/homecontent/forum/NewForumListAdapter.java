/*
 * Binds forum topics (Topic) into list rows, showing either the topic's text or its first image in
 * place of the text. For a topic with images, setViewData sizes the picture view and tags it with
 * the image URL. It then decodes the image from the loader's disk cache when the cached file
 * exists, or downloads it through imageLoader otherwise. Both paths crop to the width and height
 * fixed in the constructor. The URL tag lets a download that finishes after the row has been
 * reused for another topic be discarded.
 */
package com.rallara.homecontent.forum;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.core.bitmap.core.FileNameGenerator;
import com.rallara.gamecenter.R;
import com.rallara.protocal.parse.raiders.response.ImageInfo;
import com.rallara.protocal.parse.raiders.response.Topic;
import com.rallara.util.DisplayOptions;
import com.library.image.ImageProcess;
import com.library.ui.adapter.BaseAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.cymevel.kit.apk.AppUtil;
import com.cymevel.kit.file.FileUtil;
import com.cymevel.kit.graphic.BitmapScale;
import com.cymevel.kit.graphic.BitmapUtils;

import java.io.File;
import java.util.ArrayList;

public class NewForumListAdapter extends BaseAdapter<com.rallara.protocal.parse.raiders.response.Topic> {
	
	/**
	 * Reassigned on each bind to the row's imgList, so it holds the image list of the most
	 * recently bound row rather than an accumulated list.
	 */
	private ArrayList<ImageInfo> mImageListData = new ArrayList<ImageInfo>();
	public NewForumListAdapter(Context context, ArrayList<Topic> mDatas) {
		super(context, mDatas);
		this.options = DisplayOptions.getDefaultDisplayOptions(0);
		this.headerOptions = DisplayOptions.getRoundedDisplayOptions(
				R.drawable.fl_media_forum_head_image, 50);
		
		width = AppUtil.getWidth(context) - AppUtil.dip2px(context, 16.0F);
		// Worked size: with width 704 px, height is 704 * 180 / 460 = 275 after truncating 275.47,
		// a flatter frame than ForumPostAdapter's divisor of 260 gives.
		height = width*180 / 460;
	}

	@Override
	protected int getResourceId() {
		return R.layout.fl_media_forum_list_item_layout_re;
	}
	
	@Override
	protected void setViewData(View convertView, Holder holder, int position) {
		ViewHolder aHolder = (ViewHolder) holder;
		Topic newTopic = mDatas.get(position);
		imageLoader.displayImage(newTopic.memberAvatar, aHolder.headImageView,headerOptions);
		aHolder.titleTextView.setText(Html.fromHtml(newTopic.subject));
		aHolder.contentTextView.setText(Html.fromHtml(newTopic.content));
		mImageListData=newTopic.imgList;
		// An empty list shows the content text and hides the picture area; a non-empty list does
		// the reverse, so a row shows one or the other.
		if(mImageListData.isEmpty()){
			aHolder.picLayout.setVisibility(View.GONE);
			aHolder.contentTextView.setVisibility(View.VISIBLE);
		}else {
			aHolder.picLayout.setVisibility(View.VISIBLE);
			aHolder.contentTextView.setVisibility(View.GONE);
			// The layout params are rewritten on every bind so the picture view matches the crop
			// size; the cast requires the view's parent to be a RelativeLayout.
			RelativeLayout.LayoutParams params=(android.widget.RelativeLayout.LayoutParams) aHolder.PicImageView.getLayoutParams();
			params.width=width;
			params.height=height;
			aHolder.PicImageView.setLayoutParams(params);
			// Only the first image of the topic is shown.
			String imageUrl = ImageProcess.getForumImageUrl(mImageListData.get(0).imageLink);
			// use the cached file when the image has already been downloaded
			String fromPath = new StringBuilder(
						StorageUtils.getCacheDirectory(mContext)
							.getAbsolutePath()).append(File.separator)
							.append(FileNameGenerator.generate(imageUrl))
							.toString();
			// The tag is set before either branch, so a later asynchronous completion can be
			// compared against the URL this view currently wants.
			aHolder.PicImageView.setTag(imageUrl);
			if (FileUtil.isEixstsFile(fromPath)) {
				setScaledData(aHolder.PicImageView,imageUrl,fromPath);
			}else{						
				setImageData(aHolder.PicImageView,imageUrl);
			}
			
		}
		aHolder.topnameTextView.setText(Html.fromHtml(newTopic.memberName));
		aHolder.timeTextView.setText(Html.fromHtml(newTopic.time));		
	}
	
	private int width;
	private int height;
	
	/**
	 * Decodes the cached file. A null result, or an OutOfMemoryError (which is caught and leaves
	 * bitmap null), falls back to downloading through setImageData.
	 */
	private void setScaledData(final ImageView imageView,String imageUrl,String fromPath) {
		Bitmap bitmap=null;
		try {
			bitmap=	 BitmapFactory.decodeFile(fromPath);
		} catch (java.lang.OutOfMemoryError e) {
			e.printStackTrace();
			System.gc();
		}
		
		if (bitmap == null) {
			setImageData(imageView, imageUrl);
		} else {
			imageView.setImageBitmap(BitmapScale.createScaledBitmap(bitmap,
					width, height, BitmapScale.ScalingLogic.CROP));
			// The decoded source bitmap is recycled once the cropped result is on the view.
			BitmapUtils.recycleBitmap(bitmap);
		}

	}
	private void setImageData(final ImageView imageView,String imageUrl) {
		imageLoader.displayImage(imageUrl, imageView, options,
				new SimpleImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {
					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {

					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						// A reused row may have been rebound to another URL since this load
						// started. Such results, and those with a null URI, are dropped, so a late
						// load does not overwrite the row's current image.
						if (imageUri == null || !imageUri.equals(imageView.getTag())) {
							return;
						}
						imageView.setImageBitmap(BitmapScale.createScaledBitmap(
								loadedImage, width, height, BitmapScale.ScalingLogic.CROP));
					}
				});

	}

	@Override
	protected Holder getViewHolder(View convertView) {
		ViewHolder holder = new ViewHolder();
		holder.titleTextView = (TextView) convertView
				.findViewById(R.id.fl_media_forum_item_title);
		holder.contentTextView = (TextView) convertView
				.findViewById(R.id.fl_media_forum_item_content);
		holder.PicImageView = (ImageView) convertView
				.findViewById(R.id.fl_media_forum_item_photo);
		// The avatar view is found under the id fl_media_base_header_layout, and setViewData loads
		// memberAvatar into it with headerOptions.
		holder.headImageView=(ImageView) convertView
				.findViewById(R.id.fl_media_base_header_layout);
		holder.picLayout=(RelativeLayout) convertView
				.findViewById(R.id.fl_media_pictrue_layout);
		holder.topnameTextView=(TextView) convertView
				.findViewById(R.id.fl_media_forum_item_mumber_name);
	    holder.timeTextView = (TextView) convertView
				.findViewById(R.id.fl_media_forum_item_time);
		return holder;
	}

	static class ViewHolder implements Holder {
		ImageView headImageView;		
		TextView titleTextView;
		TextView contentTextView;
		ImageView PicImageView;
		RelativeLayout picLayout;
		TextView timeTextView;
		TextView topnameTextView;
	} 

	/**
	 * Set only in the constructor, to rounded options with 50, and read for every avatar in
	 * setViewData.
	 */
	protected DisplayImageOptions headerOptions;

}
