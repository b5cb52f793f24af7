/*
 * Binds each DetailResource row to a list-item layout. getViewHolder finds the icon and three text
 * views in an inflated row, and setViewData fills them from the row's resource. The icon is
 * fetched through the base adapter's image loader, while the name, count and brief go through
 * Html.fromHtml.
 */
package com.rallara.game.more.book;

import android.app.Activity;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cymevel.downplug.DownloadService;
import com.rallara.dplug.R;
import com.rallara.protocal.entry.fldownload.Resource;
import com.library.download.DetailResource;
import com.library.ui.adapter.BaseAdapter;

import java.util.ArrayList;

public class BookListAdapter extends BaseAdapter<DetailResource>{

	protected DownloadService mDownloadService;

	
	
	public BookListAdapter(Activity context, ArrayList<DetailResource> objects,DownloadService mDownloadService) {
		super(context, objects);
		// The download service passed in by the activity is kept here so rows can reach it.
		this.mDownloadService = mDownloadService;
	}


	@Override
	protected int getResourceId() {
		 return R.layout.game_book_list_item;
	}


	@Override
	protected void setViewData(View convertView, BaseAdapter.Holder holder, int position) {
		final ViewHolder aHolder = (ViewHolder) holder;
		Resource aData = mDatas.get(position).mResource;
		// set data for book list item view
		mAsyncImageLoader.setViewImage(mContext, aHolder.mIconView, mDatas.get(position).mResource.logourl);
		// Html.fromHtml renders any markup in the server text instead of showing the tags
		// literally.
		aHolder.mNameView.setText(Html.fromHtml(aData.name));	
		// The count line is commentCount followed by a fixed suffix; a count of 12 shows "12" and
		// then that suffix.
		aHolder.mCountView.setText(Html.fromHtml(aData.commentCount +"\u4eba\u60f3\u73a9"));
		aHolder.mContentView.setText(Html.fromHtml(aData.brief));
		
	}


	@Override
	protected BaseAdapter.Holder getViewHolder(View v) {
		ViewHolder aHolder = new ViewHolder();
		aHolder.mIconView = (ImageView) v.findViewById(R.id.qhq_header_icon);
		aHolder.mNameView = (TextView) v.findViewById(R.id.game_book_list_item_name);
		aHolder.mCountView = (TextView) v.findViewById(R.id.game_book_list_item_count);
		aHolder.mContentView = (TextView) v.findViewById(R.id.game_book_list_item_content);
		return aHolder;
	}
	
	/**
	 * Holds the views found by getViewHolder; setViewData casts the base holder back to this type
	 * to reach them.
	 */
	static class ViewHolder implements BaseAdapter.Holder{
		ImageView mIconView;
		TextView mNameView;
		TextView mCountView;
		TextView mContentView;
	}

	
	
	
}
