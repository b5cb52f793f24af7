/*
 * Binds a list of TopAdv entries to pager pages, each showing the entry's logo and name from a
 * picture-item layout. The base pager adapter inflates the layout from getResourceId, builds a
 * holder with getViewHolder, then calls setViewData to fill it. Clicking a page records a user
 * action unless ButtonUtils flags the click as a fast double click.
 */
package com.rallara.homecontent.recommend;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rallara.base.BasePagerDataAdapter;
import com.rallara.gamecenter.R;
import com.rallara.protocal.entry.fldownload.TopAdv;
import com.rallara.util.ButtonUtils;
import com.library.ui.adapter.BaseAdapter;
import com.calsario.DataEngine;

import java.util.ArrayList;

/**
 * @ClassName: AdvAdapter 
 * @Description: 广告Adapter。
 */
public class  AdvAdapter extends BasePagerDataAdapter<TopAdv>{

	public AdvAdapter(Activity activity, ArrayList<TopAdv> datas) {
		super(activity, datas);
		setDefaultDrawable(R.drawable.game_header_default_big);
	}
	
	@Override
	protected int getResourceId() {
		return R.layout.fl_media_home_picture_item_layout;
	}

	@Override
	protected void setViewData(View convertView, BaseAdapter.Holder holder, int position) {
		ViewHolder aHolder = (ViewHolder)holder;
		TopAdv topAdv = getItem(position);
		// The logo is loaded asynchronously by the inherited imageLoader with the inherited
		// options.
		imageLoader.displayImage(topAdv.logourl, aHolder.imageView,options);
		aHolder.textView.setText(topAdv.name);
		// A new listener is set on every bind, so a recycled page view always reports a click for
		// the item it currently shows.
		convertView.setOnClickListener(new ItemClick(topAdv));
	}

	@Override
	protected BaseAdapter.Holder getViewHolder(View convertView) {
		ViewHolder autoScrollViewHolder = new ViewHolder();
		autoScrollViewHolder.imageView = (ImageView) convertView
				.findViewById(R.id.fl_media_picture_image);
		autoScrollViewHolder.textView = (TextView) convertView
				.findViewById(R.id.fl_media_picture_title);
		return autoScrollViewHolder;
	}
	static class ViewHolder implements BaseAdapter.Holder{
		ImageView imageView;
		TextView textView;
	}
	
	public class ItemClick implements View.OnClickListener{
		private TopAdv topAdv;
		
		public ItemClick(TopAdv topAdv){
			this.topAdv=topAdv;
		}

		@Override
		public void onClick(View v) {
			// Clicks flagged as a fast double click are dropped, so a quick double tap records the
			// action once.
			if(!ButtonUtils.isFastDoubleClick()){
				/** 用户数据统计 **/
				DataEngine.getInstance(mActivity).saveUserAction(11, 20);
			}
		}
		
	}
}
