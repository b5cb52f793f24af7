package com.library.ui.widget.wheel.adapters;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

import java.util.LinkedList;
import java.util.List;

/**
 * Base of the wheel adapters: keeps the wheels watching it and shows nothing where no item is.
 */
public abstract class AbstractWheelAdapter implements WheelViewAdapter {
	private List<DataSetObserver> mDatasetObservers;

	@Override
	public View getEmptyItem(View convertView, ViewGroup parent) {
		return null;
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		if (mDatasetObservers == null) {
			mDatasetObservers = new LinkedList<DataSetObserver>();
		}
		mDatasetObservers.add(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		if (mDatasetObservers != null) {
			mDatasetObservers.remove(observer);
		}
	}

	/** Tells the wheels the items changed, so they draw them again. */
	protected void notifyDataChangedEvent() {
		if (mDatasetObservers != null) {
			for (DataSetObserver observer : mDatasetObservers) {
				observer.onChanged();
			}
		}
	}
}
