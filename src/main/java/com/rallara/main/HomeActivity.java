/*
 * Acts as a launch screen that decides where to go next. Unless the app is running on an emulator,
 * initData loads the active preferences, adds a launcher shortcut once, triggers a resource update
 * prompt and runs this activity on a pool thread. That thread checks whether the user must be
 * activated, meaning there is no stored uid or the stored version differs from the installed one.
 * If so, it sends an activation request, and success stores both uid and version. The no-request
 * path, a successful response and a user/active error each send message 100, whose handling may
 * open push and then starts HelpActivity or MainActivity and finishes.
 */
package com.rallara.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.Parcelable;

import com.rallara.prompt.ResourceUpdatePrompt;
import com.rallara.dplug.R;
import com.rallara.dplug.downlodInfo.DownTaskInfo;
import com.rallara.protocal.common.UrlDef;
import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.flshare.user.UserActiveRequest;
import com.rallara.protocal.parse.flshare.user.UserActiveResponse;
import com.library.app.App;
import com.library.ui.activity.BaseActivity;
import com.melvirex.hpns.PushEngine;
import com.cymevel.kit.apk.PackageUtil;
import com.cymevel.kit.device.DeviceInfo;
import com.cymevel.kit.preferences.PreferencesUtil;
import com.cymevel.kit.protocolbase.NetDataEngine;
import com.cymevel.kit.protocolbase.ResponseData;
import com.cymevel.kit.protocolbase.ResponseErrorInfo;
import com.cymevel.kit.thread.ThreadPoolUtil;

import java.io.UnsupportedEncodingException;

public class HomeActivity extends BaseActivity implements Runnable{
	
	/**
	 * Preferences named active, holding the uid, the version and the shortcut flag. They are set
	 * in initData, so run and the callbacks depend on initData having run first.
	 */
	private PreferencesUtil mPreferencesUtil = null;
	
	/**
	 * Installed version of this package, compared against the stored one and saved after
	 * activation.
	 */
	private String localVersion = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.qhq_init);
		init();
	}

	@Override
	protected void init() {
		// On an emulator the activity closes without any initialization.
		if(isEmulator()){
			finish();
		}else{
			super.init();
		}
	}

	@Override
	protected void setupView() {

	}
	
	@Override
	protected void initData() {
		mPreferencesUtil = App.getPreUtil("active");
		localVersion = PackageUtil.getInstalledVersion(this, getPackageName());
		addShortcut();
		ResourceUpdatePrompt.getInstance(this).resourceUpdatePrompt();
		// Runs run() off the main thread, since it sleeps and may start a network request.
		ThreadPoolUtil.getInstance().execute(this);
	}

	@Override
	protected void reloadData() {

	}

	@Override
	public void process(DownTaskInfo taskInfo) {

	}

	@Override
	public void run() {
		try {
			// Waits 200 ms before deciding. When no activation is needed it waits another 1000 ms,
			// so the launch screen stays about 1.2 seconds before message 100.
			Thread.sleep(200);
			if(isNeedRequestActive()){
				requestUserActive();
			}else {
				Thread.sleep(1000);
				mHandler.sendEmptyMessage(100);
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		
	}
	
	private boolean isNeedRequestActive(){
		String uid = mPreferencesUtil.getString("uid");
		String version = mPreferencesUtil.getString("version");
		// Example: a stored uid together with a stored version equal to localVersion gives false;
		// an empty uid, or an installed version that no longer matches the stored one, gives true.
		return (uid == null || "".equals(uid) || version == null || !version.equals(localVersion));
	}
	
	private void requestUserActive(){
		NetDataEngine mDataEngine = new NetDataEngine(this, this);
		DataCollection mDataCollection = new DataCollection(this);
		UserActiveRequest mListRequest = new UserActiveRequest(mDataCollection);
		mListRequest.setmUrl(UrlDef.getRallaraUrl());
		mDataEngine.setmRequest(mListRequest);
		UserActiveResponse msListResponse = new UserActiveResponse(mDataCollection);
		mDataEngine.setmResponse(msListResponse);
		try {
			// An encoding exception is only printed, and no message 100 is sent from here.
			mDataEngine.connection();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onResult(ResponseData aData) {
		if (aData instanceof UserActiveResponse){
			UserActiveResponse result = (UserActiveResponse) aData;
			// The version is stored only after success, so an activation that fails is tried again
			// on the next launch.
			result.savePropertiesInfo();
			mPreferencesUtil.putString("uid", result.uid);
			mPreferencesUtil.putString("version", localVersion);
			mHandler.sendEmptyMessage(100);
		}
	}

	@Override
	public void onError(ResponseErrorInfo aErrorInfo) {
		// Only an error for the user/active action moves on, so launch continues after a failed
		// activation without saving uid or version.
		if("user/active".equals(aErrorInfo.mAction)){
			mHandler.sendEmptyMessage(100);
		}
	}
	
	@Override
	protected void parserMessage(Message msg) {
		switch (msg.what) {
		case 100:
			// Push is opened only once activation is complete. This is checked again here because
			// onResult may have just updated the preferences.
			if(!isNeedRequestActive())PushEngine.getInstance(this).requestPushOpen();
			forwardToMainActivity();
			break;

		default:
			break;
		}
	}
	
	private void forwardToMainActivity(){
		// HelpActivity is chosen while its help flag is still unset; otherwise MainActivity starts
		// directly.
		if (HelpActivity.isNeedHelp(this)) {
			startActivity(new Intent(this, HelpActivity.class));
		} else {
			startActivity(new Intent(this, MainActivity.class));
		}
		this.finish();
	}

	private void addShortcut() {
		// The flag is written before the broadcast, so the shortcut request is sent at most once
		// per stored preferences. The duplicate extra set to false asks the launcher not to add a
		// second copy.
		boolean isShortcut = mPreferencesUtil.getBooleanDefaultFalse("shortcut");
		if (!isShortcut) {
			mPreferencesUtil.putBoolean("shortcut", true);
			Intent intent = new Intent();
			// The shortcut launches this activity by class name, using the main action and the
			// launcher category.
			intent.setClassName(getPackageName(), "com.rallara.main.HomeActivity");
			intent.setAction(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_LAUNCHER);

			Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
			shortcut.putExtra("duplicate",false);
			String mTitle = getResources().getString(R.string.app_name);
			shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, mTitle);
			Parcelable icon = Intent.ShortcutIconResource.fromContext(this,R.drawable.ic_launcher);
			shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);
			shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
			sendBroadcast(shortcut);
		}

	}

	// 检测是否为模拟器
	private boolean isEmulator() {
		return DeviceInfo.isEmulator();
	}

}
