/*
 * Opens a transparent screen that shows a folder dialog of the user's games. It reads known game
 * package names and pre-install gifts from local databases and starts requests for pre-install
 * resources and gifts. It keeps only the known games that are installed, adds one trailing
 * placeholder entry, and counts matching gifts for each entry. It then shows the pages from
 * GridViewContainer in a ResourceAlterBuilder; closing the dialog finishes the activity, and
 * onDestroy unregisters the pages from gift clearing.
 */
package com.rallara.shortcut;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.rallara.db.PreInstallGift;
import com.rallara.db.PreInstallGiftDb;
import com.rallara.gamecenter.R;
import com.rallara.prompt.ShrotCutPPrompt;
import com.rallara.util.GridViewContainer;
import com.library.ui.activity.BaseListView;
import com.library.ui.core.internal.ViewCallBack;
import com.library.ui.widget.ResourceAlterBuilder;
import com.cymevel.downplug.GameListDb;
import com.cymevel.downplug.GamePackagetName;
import com.cymevel.kit.apk.PackageUtil;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;

public class TestActivity extends BaseListView{

	private GameListDb gameListDb;
	private PreInstallGiftDb preGiftDb;
	/**
	 * Total gifts across all entries, shown as the dialog's gift tip.
	 */
	private int giftCount = 0;
	private ArrayList<GamePackagetName> installedList = new ArrayList<GamePackagetName>();
	private ArrayList<PreInstallGift> preGifts = new ArrayList<PreInstallGift>();
	private GridViewContainer container;
	/**
	 * Matched installed packages plus the final placeholder; giftCnt follows it by position.
	 */
	private ArrayList<PackageInfo> list = new ArrayList<PackageInfo>();

	private ArrayList<String> giftCnt = new ArrayList<String>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(R.style.Transparent);
		init();
		TCAgent.onEvent(this, "文件夹", "9001");
	}

	@Override
	protected void loadAdapter() {

	}

	@Override
	protected void reloadData() {

	}

	@Override
	protected void initData() {
		// The order matters: each step reads lists that the step before it filled, and loadData
		// needs both list and giftCnt.
		loadDbData();
		requestData(); 
		getGameList(installedList);
		getGiftList();
		loadData(); 
		ViewCallBack.instatnce.setIsMainAlive(true);
	}

	private void loadDbData(){
		gameListDb = new GameListDb(this);
		installedList = (ArrayList<GamePackagetName>) gameListDb.getAll();
		preGiftDb = new PreInstallGiftDb(this);
		preGifts = (ArrayList<PreInstallGift>) preGiftDb.getAll();
	}

	private void requestData(){
		ShrotCutPPrompt.getInstance(this).requestPreInstallResource();
		ShrotCutPPrompt.getInstance(this).requestPreInstallGift();
	}

	private void getGameList(ArrayList<GamePackagetName> packageName){
		// This local holds the device's installed packages and hides the field of the same name,
		// which holds the database entries.
		ArrayList<PackageInfo> installedList = 	(ArrayList<PackageInfo>) PackageUtil.getInstallApp(this); 
		// The result follows database order, and a name stored twice adds its package twice.
		for(int i=0;i<packageName.size();i++){
			for(int j=0;j<installedList.size();j++){
				if(packageName.get(i).getName().equals(installedList.get(j).applicationInfo.packageName)){
					list.add(installedList.get(j));
				}
			}
		}
		
		// With two matched games the list grows to three, and the last entry repeats the first
		// installed package.
		if(installedList.size() != 0)
			list.add(installedList.get(0));//用来占位
	}

	private void getGiftList(){
		// Each entry, the placeholder included, gets a count: for list [a, b, p] and gifts [a, a,
		// b], giftCnt starts "2", "1".
		for(int i=0;i<list.size();i++){
			int cnt=0;
			for(int j=0;j<preGifts.size();j++){
				if(list.get(i).applicationInfo.packageName.equals(preGifts.get(j).getPackageName())){
					cnt++;
					giftCount++;
				}
			}
			giftCnt.add(cnt+"");
		}
	}

	@Override
	protected void setupView() {

	}

	private void loadData(){
		ResourceAlterBuilder aBuilder = new ResourceAlterBuilder(this);
		container = new GridViewContainer(this,list,giftCnt);
		// A size of one means no known game was installed and only the placeholder remains.
		if(list.size() == 1 ){
			aBuilder.setItems(container.getGridViews(),true);
		}else{
			aBuilder.setItems(container.getGridViews(),false);
		}
		aBuilder.setGiftTip(giftCount);
		aBuilder.show();
		final Activity activity = this;
		// Closing the dialog also closes this otherwise empty activity.
		aBuilder.getDialog().setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				activity.finish();
			}
		});
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The folder's pages registered for gift clearing; a closed folder lets go of them.
		ViewCallBack.instatnce.onClearGiftListener.removeAll(container.getGridViews());
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {

	}

	@Override
	protected void inFromRightOutToLeft() {
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.open_scale, R.anim.close_scale);
	}
}
