package com.library.ui.widget.wheel.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * Wheel adapter of a list of texts: each item is the item layout with its text set. With a text
 * resource of 0 the layout's root is the TextView.
 */
public abstract class AbstractWheelTextAdapter extends AbstractWheelAdapter {
	protected Context context;
	protected LayoutInflater inflater;
	protected int itemResourceId;
	protected int itemTextResourceId;
	protected List<String> mItems;

	protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource,
			List<String> items) {
		this.context = context;
		this.itemResourceId = itemResource;
		this.itemTextResourceId = itemTextResource;
		this.mItems = items;
		inflater = LayoutInflater.from(context);
	}

	public void setItemTextResource(int itemTextResourceId) {
		this.itemTextResourceId = itemTextResourceId;
	}

	@Override
	public int getItemsCount() {
		return mItems == null ? 0 : mItems.size();
	}

	protected CharSequence getItemText(int index) {
		return mItems.get(index);
	}

	@Override
	public View getItem(int index, View convertView, ViewGroup parent) {
		if (index < 0 || index >= getItemsCount()) {
			return null;
		}
		if (convertView == null) {
			convertView = inflater.inflate(itemResourceId, parent, false);
		}
		TextView textView = (TextView) (itemTextResourceId == 0 ? convertView
				: convertView.findViewById(itemTextResourceId));
		if (textView != null) {
			textView.setText(getItemText(index));
		}
		return convertView;
	}
}
