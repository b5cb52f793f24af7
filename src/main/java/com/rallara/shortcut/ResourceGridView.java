/*
 * Lays out one page of package shortcuts as a three-column grid with 4dp spacing, backed by a
 * ShortcutGridAdapter that gets this view's package and gift-count lists. The constructor stores
 * both lists before building the adapter and then registers the grid with ViewCallBack. Through
 * that registration, a clear-gift callback hides the gift badges on this page. Clicks are handled
 * by listeners on each icon, so the grid's own item-click handler does nothing.
 */
package com.rallara.shortcut;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.rallara.gamecenter.R;
import com.library.ui.core.internal.ViewCallBack;
import com.cymevel.kit.apk.AppUtil;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;

public class ResourceGridView extends GridView implements AdapterView.OnItemClickListener, ViewCallBack.OnClearGiftListener{

	private Context mActivity;
	private ShortcutGridAdapter mAdapter;
	/**
	 * Replaced by the constructor argument; the same list object goes on to the adapter.
	 */
	private ArrayList<PackageInfo> applicationInfos = new ArrayList<PackageInfo>();
	/**
	 * Holds one count string per package, matched by position; the adapter reads and changes it in
	 * place.
	 */
	private ArrayList<String> giftCnt = new ArrayList<String>();
	private boolean isfull;

	public ResourceGridView(Context context,ArrayList<PackageInfo> childPackageInfos, ArrayList<String> cntList, boolean isfull) {
		super(context);
		this.mActivity = context;
		this.isfull = isfull;
		this.giftCnt = cntList;
		this.applicationInfos = childPackageInfos;
		// The fields must be assigned first, because loadAdapter reads them to build the adapter.
		initUI();
		loadAdapter();
		// The callback keeps a reference to this grid until its folder screen is destroyed.
		ViewCallBack.instatnce.seOnClearGiftListener(this);
	}

	private void initUI() {
		setNumColumns(3);
		setVerticalSpacing(AppUtil.dip2px(mActivity, 4));
		setHorizontalSpacing(AppUtil.dip2px(mActivity, 4));
		setSelector(R.color.transparent);
		setOnItemClickListener(this);
	}

	/**
	 * The first call creates and attaches the adapter. Any later call only tells the existing
	 * adapter that its data changed. With five packages it logs "9000:5" and then "9000:".
	 */
	protected void loadAdapter() {
		if (mAdapter == null) {
			if(applicationInfos.size() != 0){ 
				TCAgent.onEvent(mActivity, "文件夹", "9000:"+applicationInfos.size());
				TCAgent.onEvent(mActivity, "文件夹", "9000:");
			}
			mAdapter = new ShortcutGridAdapter(mActivity,applicationInfos,giftCnt,isfull);
			setAdapter(mAdapter);

		} else {
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

	@Override
	public void doOnClearGiftListener() {
		if(mAdapter!=null)
			mAdapter.clearGiftTips(this);
	}

	
}
