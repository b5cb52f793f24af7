package com.rallara.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.view.View;

import com.rallara.shortcut.ResourceGridView;

import java.util.ArrayList;

/**
 * Splits the shortcut folder's apps into pages of nine (three rows of three), one grid a page.
 * The list's last entry is the "install one" tile, so the last page is built as the full one.
 */
public class GridViewContainer {

	public static final int PAGE_SIZE = 9;

	private final ArrayList<View> mGridViews = new ArrayList<View>();

	/** giftCnt holds one count a package, in the same order. */
	public GridViewContainer(Context context, ArrayList<PackageInfo> packageInfos,
			ArrayList<String> giftCnt) {
		int size = packageInfos.size();
		for (int start = 0; start < size; start += PAGE_SIZE) {
			int end = Math.min(start + PAGE_SIZE, size);
			mGridViews.add(new ResourceGridView(context,
					new ArrayList<PackageInfo>(packageInfos.subList(start, end)),
					new ArrayList<String>(giftCnt.subList(start, end)), end == size));
		}
	}

	public ArrayList<View> getGridViews() {
		return mGridViews;
	}
}
