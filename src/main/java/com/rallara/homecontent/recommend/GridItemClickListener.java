package com.rallara.homecontent.recommend;

import android.view.View;

/**
 * A tap on one cell of a ListAsGridBaseAdapter row: the cell's view, the item's position in the
 * data and its id.
 */
public interface GridItemClickListener {
	void onGridItemClicked(View v, int position, long itemId);
}
