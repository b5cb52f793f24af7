package com.rallara.base;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rallara.util.DisplayOptions;
import com.library.app.App;
import com.library.ui.adapter.BaseAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * Pages built from a list, one item a page, the way com.library.ui.adapter.BaseAdapter builds
 * rows: the subclass names the page layout, looks its views up once and binds an item to them.
 */
public abstract class BasePagerDataAdapter<T> extends PagerAdapter {

	protected Activity mActivity;

	/** The caller's list, kept by reference: after notifyDataSetChanged the pages show it anew. */
	protected ArrayList<T> mDatas;

	protected ImageLoader imageLoader = App.imgeLoader;

	protected DisplayImageOptions options;

	public BasePagerDataAdapter(Activity activity, ArrayList<T> datas) {
		mActivity = activity;
		mDatas = datas;
	}

	protected abstract int getResourceId();

	protected abstract void setViewData(View itemView, BaseAdapter.Holder holder, int position);

	protected abstract BaseAdapter.Holder getViewHolder(View itemView);

	protected void setDefaultDrawable(int resId) {
		options = DisplayOptions.getDefaultDisplayOptions(resId);
	}

	public T getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public int getCount() {
		return mDatas == null ? 0 : mDatas.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View itemView = LayoutInflater.from(mActivity).inflate(getResourceId(), container, false);
		setViewData(itemView, getViewHolder(itemView), position);
		container.addView(itemView);
		return itemView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public int getItemPosition(Object object) {
		// pages are built again on notifyDataSetChanged, so changed items show
		return POSITION_NONE;
	}
}
