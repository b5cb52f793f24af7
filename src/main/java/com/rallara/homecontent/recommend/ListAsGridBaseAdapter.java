package com.rallara.homecontent.recommend;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.library.ui.adapter.BaseAdapter;

import java.util.ArrayList;

/**
 * A list adapter that lays its items out as a grid: each list row is a horizontal LinearLayout
 * of numColumns cells, each cell built and bound by the subclass as in BaseAdapter (its Holder in
 * the cell's tag). Cells past the last item stay invisible; a tap on a cell goes to the
 * GridItemClickListener with the item's position.
 */
public abstract class ListAsGridBaseAdapter<T> extends BaseAdapter<T> {
	private int numColumns = 1;
	private GridItemClickListener onGridClickListener;

	public ListAsGridBaseAdapter(Context context, ArrayList<T> datas) {
		super(context, datas);
	}

	/** The number of items; getCount gives the number of rows. */
	public abstract int getItemCount();

	public void setNumColumns(int numColumns) {
		this.numColumns = numColumns;
		notifyDataSetChanged();
	}

	public void setOnGridClickListener(GridItemClickListener listener) {
		onGridClickListener = listener;
	}

	@Override
	public int getCount() {
		return (getItemCount() + numColumns - 1) / numColumns;
	}

	@Override
	public View getView(int row, View rowView, ViewGroup parent) {
		LinearLayout rowLayout = (LinearLayout) rowView;
		if (rowLayout == null) {
			rowLayout = new LinearLayout(mContext);
			rowLayout.setOrientation(LinearLayout.HORIZONTAL);
		}
		for (int column = 0; column < numColumns; column++) {
			final int position = row * numColumns + column;
			View cell = getView(position, rowLayout.getChildAt(column));
			if (cell.getParent() == null) {
				rowLayout.addView(cell, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
			}
			cell.setVisibility(position < getItemCount() ? View.VISIBLE : View.INVISIBLE);
			cell.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (onGridClickListener != null && position < getItemCount()) {
						onGridClickListener.onGridItemClicked(v, position, getItemId(position));
					}
				}
			});
		}
		return rowLayout;
	}
}
