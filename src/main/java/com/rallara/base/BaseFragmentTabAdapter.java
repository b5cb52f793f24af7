package com.rallara.base;

import android.support.v4.app.Fragment;
import android.view.View;

import com.library.ui.activity.BaseTabAdapter;

import java.util.AbstractList;
import java.util.List;

/**
 * The pages of BaseTabFragment: the view of each fragment, in list order, paged the way
 * BaseTabAdapter pages views. The list is read when a page is built, so it shows the fragments the
 * list holds then.
 */
public class BaseFragmentTabAdapter extends BaseTabAdapter {

	public BaseFragmentTabAdapter(final List<Fragment> fragments, boolean isCycle) {
		super(new AbstractList<View>() {
			@Override
			public View get(int index) {
				return fragments.get(index).getView();
			}

			@Override
			public int size() {
				return fragments.size();
			}
		}, isCycle);
	}
}
