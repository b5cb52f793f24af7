/*
 * Binds installed packages to grid cells, each with the app's label and icon plus a badge for
 * unclaimed gifts taken from a parallel list of count strings. When isfull is set, the last cell
 * becomes an install-one entry that opens a GameCardBuilder of pre-install resources read from
 * PreInstallGameDb. Tapping any other cell with no gifts launches the app, and clears memory if
 * that is enabled. Tapping a cell with gifts opens a GiftCardBuilder and lowers that cell's count
 * by one. clearGiftTips hides the badges on visible cells without changing the stored counts.
 */
package com.rallara.shortcut;

import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.rallara.db.PreInstallGameDb;
import com.rallara.db.PreInstallResource;
import com.rallara.gamecenter.R;
import com.rallara.util.SDCardUtil;
import com.library.app.AccelerateToast;
import com.library.app.App;
import com.library.download.SoftHandler;
import com.library.ui.adapter.BaseAdapter;
import com.library.ui.core.internal.ViewCallBack;
import com.library.ui.widget.GameCardBuilder;
import com.library.ui.widget.GiftCardBuilder;
import com.cymevel.kit.apk.AppUtil;
import com.cymevel.kit.apk.PackageUtil;
import com.cymevel.kit.text.TextUtil;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;

public class ShortcutGridAdapter extends BaseAdapter<PackageInfo>{
	/**
	 * Used only as a non-null check before clearing memory after a launch.
	 */
	private App instance;
	private PreInstallGameDb dbHelper;
	private Context mContext;
	private boolean isfull;
	/**
	 * Shares the caller's list, so decrements made here are seen by every holder of it.
	 */
	private ArrayList<String> giftCnt = new ArrayList<String>();
	
	public ShortcutGridAdapter(Context context, ArrayList<PackageInfo> packageInfos,ArrayList<String> cnt,boolean isfull) {
		super(context, packageInfos);
		this.mContext = context;
		this.isfull = isfull;
		this.giftCnt = cnt; 
		instance = App.getContext();
		dbHelper = new PreInstallGameDb(mContext);
	}

	@Override
	protected int getResourceId() {
		return R.layout.fl_gc_short_cut_gridlist_item;
	}

	@Override
	protected void setViewData(View convertView, Holder holder,final int position) {
		final ViewHolder aHolder = (ViewHolder) holder;
		// The same position indexes both mDatas and giftCnt, so giftCnt needs at least as many
		// entries as there are packages.
		final ApplicationInfo applicationInfo = mDatas.get(position).applicationInfo;

		setIcon(aHolder,position,isfull,applicationInfo);
		setTipsCount(aHolder,AppUtil.getTextToInteger(giftCnt.get(position)));

		// A new listener is set on each bind and captures this bind's position and holder.
		aHolder.mIconView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// With four entries and isfull set, only position 3 takes this branch.
				if(position == getCount() -1 && isfull){
					ArrayList<PreInstallResource> preInstallResources = (ArrayList<PreInstallResource>) dbHelper.getAll();
					
					TCAgent.onEvent(mContext, "装一个");
					GameCardBuilder builder = new GameCardBuilder(mContext,preInstallResources);
					builder.initData();
					builder.show();
					// When the dialog is dismissed, cleanup is handed to the builder.
					builder.getDialog().setOnDismissListener(new DialogInterface.OnDismissListener() {
						@Override
						public void onDismiss(DialogInterface dialog) {
							builder.onPhysicalDismiss();
						}
					});
					
				}else if(TextUtil.isEmpty(giftCnt.get(position))||giftCnt.get(position).equals("0")){
					TCAgent.onEvent(mContext, "文件夹", "9002:"+applicationInfo.packageName);
					TCAgent.onEvent(mContext, "文件夹", "9002:");
					SoftHandler.startUp(mContext, applicationInfo.packageName);
					
					// Memory is cleared only when the App context exists and App.isAccelerate is
					// on; the result string is shown as a toast.
					if(instance!=null){
						// 启动后清内存
						if(App.isAccelerate){
							SDCardUtil sdcard = SDCardUtil.getInstance(); 
							String acceleterString = sdcard.doClearMemory(mContext);
							AccelerateToast.getToast().show(acceleterString);
						}
					}
				}else{
					GiftCardBuilder giftBuilder = new GiftCardBuilder(mContext, applicationInfo.packageName, PackageUtil.getApkIcon(mContext, applicationInfo.packageName));
					
					// Listeners are told about the change before this cell's count drops.
					ViewCallBack.instatnce.doOnGiftCountChange();
					// The subtraction runs before the concatenation, so "3" becomes "2". Once the
					// count reaches "0", the badge hides and the next tap launches the app
					// instead.
					giftCnt.set(position, AppUtil.getTextToInteger(giftCnt.get(position))-1+"");
					setTipsCount(aHolder,AppUtil.getTextToInteger(giftCnt.get(position)));
					giftBuilder.initData();
					giftBuilder.show();
				}
			}
		});
	}
	
	/**
	 * The placeholder test reads the isfull field, not the isFull argument.
	 */
	private void setIcon(ViewHolder vh,int position,boolean isFull,ApplicationInfo applicationInfo){
		if(position == getCount() -1 && isfull){
			vh.mName.setText("装一个");
			vh.mIconView.setBackgroundResource(R.drawable.install_one_icon);
		}else{
			vh.mName.setText(PackageUtil.getApkLable(mContext, applicationInfo.packageName));
			vh.mIconView.setBackgroundDrawable(PackageUtil.getApkIcon(mContext, applicationInfo.packageName));
		}
	}
	
	/**
	 * Zero and negative counts both hide the badge.
	 */
	private void setTipsCount(ViewHolder vh,int count){
		if(count>0){
			vh.mTips.setVisibility(View.VISIBLE);
			vh.mTips.setText(count+"");
		}else{
			vh.mTips.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Walks the visible children from the first one, never reaching the last data position. It
	 * stops at the first child that is missing. A later rebind shows the badges again, because the
	 * counts in giftCnt are left as they are.
	 */
	public void clearGiftTips(GridView gridView){
		for(int i=0;i<getCount()-1;i++){
			View v = gridView.getChildAt(i);
			if(v!=null){
				ViewHolder mHolder = (ViewHolder) v.getTag();
				if(mHolder!=null){
					mHolder.mTips.setVisibility(View.GONE);
				}
			}else{
				return;
			}
		}
	}
	
	static class ViewHolder implements Holder{
		private ImageView mIconView;
		private TextView mName;
		private TextView mTips;
	}

	@Override
	protected Holder getViewHolder(View view) {
		ViewHolder aHolder = new ViewHolder();
		aHolder.mIconView = (ImageView) view.findViewById(R.id.short_cut_img);
		aHolder.mName = (TextView) view.findViewById(R.id.short_cut_name);
		aHolder.mTips = (TextView) view.findViewById(R.id.game_msg_list_item_tips);
		return aHolder;
	}
	
}
