/*
 * Builds one of three list popups: the "more" menu, the insert menu or the saved-account picker.
 * Each one inflates the shared list layout, gives it a background and the matching adapter, and
 * wraps it in a focusable GamePopupWindow. Callers chain a get*PopWindow call with a show method.
 * The adapters call dismiss when a row is tapped.
 */
package com.rallara.communal.pop;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.rallara.dplug.R;
import com.rallara.protocal.entry.ucenter.Record;
import com.cymevel.kit.apk.AppUtil;

import java.util.ArrayList;

/**
 * A process-wide singleton that holds one popup at a time. Each get*PopWindow call inflates a new
 * list and replaces the popup, and the context from the latest getInstance call is used for all
 * later calls.
 */
public class DropDownBuilder {
	private static DropDownBuilder instance;
	private Context mContext;
	private GamePopupWindow mPopupWindow ;
	private ListView mListView ;
	private View view;
	public static DropDownBuilder getInstance(Context context){
		if (instance == null) {
			instance = new DropDownBuilder(context);
		}
		instance.mContext = context;
		return instance;
	}
	private DropDownBuilder(Context context){
		mContext = context;
	}
	/**获取顶部“更多”选项*/
	public DropDownBuilder getMorePopWindow(){	
		MoreAdapter mAdapter = new MoreAdapter(mContext,this);
		initListView(mAdapter,R.drawable.qhq_more_view_bg);
		initPopWindow(view,AppUtil.dip2px(mContext, 90),LayoutParams.WRAP_CONTENT);
		return instance;
	}
	/**获取插入道具的选项*/
	public DropDownBuilder getInsertPopWindow(){
		ChatInsertAdapter mAdapter = new ChatInsertAdapter(mContext,this);
		initListView(mAdapter,R.drawable.game_chat_insert_pop_bg);
		initPopWindow(view,AppUtil.dip2px(mContext, 90),LayoutParams.WRAP_CONTENT);
		return instance;
	}
	/**下拉选择本地保存的账号列表*/
	public DropDownBuilder getAccountPopWindow(ArrayList<Record> mRecords,EditText mEditText){
		AccountAdapter mAdapter = new AccountAdapter(mContext, this, mRecords, mEditText);
		initListView(mAdapter, R.drawable.game_drop_down_item_b);
		// The width is the EditText's measured width, which is 0 if the field has not been
		// measured yet.
		int width = mEditText.getMeasuredWidth();
		// More than three records cap the height at four 32 dp rows, so if 32 dp converts to 64
		// px, five records give a 256 px list that scrolls. Three or fewer records wrap their
		// content.
		if (mRecords.size() > 3) {
			initPopWindow(view, width, AppUtil.dip2px(mContext, 32)*4);
		}else {
			initPopWindow(view, width, LayoutParams.WRAP_CONTENT);
		}
		// Binding the field lets GamePopupWindow.dismiss restore its background and padding when
		// the popup closes.
		mPopupWindow.setEditText(mEditText);
		return instance;
	}
	
	/**
	 * Replaces view and mListView on each call, so the builder keeps no reference to an earlier
	 * popup's list.
	 */
	private void initListView(ListAdapter adapter,int aResId){
		view = View.inflate(mContext, R.layout.game_more_view, null);
		mListView = (ListView) view.findViewById(R.id.qhq_more_list);
		mListView.setBackgroundResource(aResId);
		mListView.setAdapter(adapter);
	}
	private void initPopWindow(View view,int width,int height){
		mPopupWindow = new GamePopupWindow(view, width, height, true);
		// A non-null background drawable is set because older platform versions use it for the
		// popup to handle outside touches and the back key.
		mPopupWindow.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.transparent));
	}
	public void showAsDropDown(View anchor){
		// Each show method does nothing until a get*PopWindow call has built a window.
		if (mPopupWindow != null) {
			mPopupWindow.showAsDropDown(anchor);
		}
	}
	public void showAsDropDown(View anchor,int xoff,int yoff){
		if (mPopupWindow != null) {
			mPopupWindow.showAsDropDown(anchor, xoff, yoff);
		}
	}
	public void showAtLocation(View parent, int gravity, int x, int y){
		if (mPopupWindow != null) {
			mPopupWindow.showAtLocation(parent, gravity, x, y);
		}
	}
	public void dismiss(){
		// Does nothing when no popup is showing, so adapters can call it without checking first.
		if (mPopupWindow != null && mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();	
		}
	}
}
