package com.rallara.search;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * The search box's drop-down of history keywords, one a row in the given text layout, filtered by what is typed.
 */
public class KeywordsAdapter<T> extends ArrayAdapter<T> {

	public KeywordsAdapter(Context context, int textViewResourceId, List<T> objects) {
		super(context, textViewResourceId, objects);
	}
}
