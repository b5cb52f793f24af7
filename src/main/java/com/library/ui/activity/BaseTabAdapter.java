package com.library.ui.activity;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pages of a tab screen: one view a page, shown in list order. The list is kept by reference,
 * so after notifyDataSetChanged the pager shows what the list holds then.
 */
public class BaseTabAdapter extends PagerAdapter
{
	private List<View> mViews;
	/**
	 * Endless paging: the page count is unbounded and position N shows view N modulo the size.
	 */
	private boolean isCycle;

	public BaseTabAdapter(List<View> views, boolean isCycle)
	{
		mViews = views;
		this.isCycle = isCycle;
	}

	@Override
	public int getCount()
	{
		if (mViews == null || mViews.isEmpty())
			return 0;
		return isCycle ? Integer.MAX_VALUE : mViews.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object)
	{
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position)
	{
		View view = mViews.get(position % mViews.size());
		// A view can have one parent only; with cycling the same view comes back for another
		// position.
		if (view.getParent() != null)
			((ViewGroup) view.getParent()).removeView(view);
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object)
	{
		// With cycling the view may already stand at another position; instantiateItem moves it.
		if (!isCycle)
			container.removeView((View) object);
	}

	@Override
	public int getItemPosition(Object object)
	{
		// Pages are looked up again on notifyDataSetChanged, so views added or removed show.
		return POSITION_NONE;
	}
}
