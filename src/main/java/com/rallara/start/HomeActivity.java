/*
 * Startup screen that decides whether to request user activation before moving on to the main
 * screens. On an emulator it finishes at once. Otherwise initData records the installed version,
 * installs the home shortcut once, and runs the activation check on a pool thread. Activation is
 * requested when the stored uid is empty or the stored version differs from the installed one. A
 * successful response stores both values and posts message 100. A 5-second message 158 forwards
 * anyway if no response has arrived yet. forwardToMainActivity is guarded by hasForwarded, so only
 * the first of these messages navigates.
 */
package com.rallara.start;

import android.base.core.base.BasePrompt;
import com.rallara.protocal.parse.flshare.user.UserActiveResponse;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.Parcelable;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.rallara.base.BaseActivity;
import com.rallara.gamecenter.R;
import com.rallara.menu.set.SetUtils;
import com.rallara.util.pref.ActivationUtils;
import com.library.ui.core.internal.ViewCallBack;
import com.cymevel.downplug.TaskStatus;
import com.cymevel.kit.apk.PackageUtil;
import com.cymevel.kit.device.DeviceInfo;
import com.cymevel.kit.net.NetUtil;
import com.cymevel.kit.protocolbase.ResponseData;
import com.cymevel.kit.protocolbase.ResponseErrorInfo;
import com.cymevel.kit.text.TextUtil;
import com.cymevel.kit.thread.ThreadPoolUtil;
import com.tendcloud.tenddata.TCAgent;

public class HomeActivity extends BaseActivity implements Runnable{

	private String localVersion = null;
	
	/**
	 * Set when an activation response arrives, so the pending timeout message 158 does not forward
	 * a second time.
	 */
	private boolean hasActive = false;
	
	/**
	 * Ensures only one navigation happens, even when both message 100 and message 158 reach the
	 * handler.
	 */
	private boolean hasForwarded = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qhq_init);
		TCAgent.init(this);
		ViewCallBack.instatnce.setIsMainAlive(true);
		TCAgent.onEvent(this, "联网");
		TCAgent.onEvent(this, "浏览","2000");
		init();
	}
	
	@Override
	protected void init() {
		/**
		 * 如果处于模拟器状态，则直接退出
		 */
		if(DeviceInfo.isEmulator()){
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
		ViewCallBack.instatnce.setIsMainAlive(true);
		localVersion = PackageUtil.getInstalledVersion(this, getPackageName());
		addShortcut();
		ThreadPoolUtil.getInstance().execute(this);
	}
	
	@Override
	public void run() {
		try {
			if(isNeedRequestActive()){ // 如果之前已经激活了，或者已经激活，并且游戏中心版本没有变化，则不请求激活
				if(!NetUtil.isConnect(this)){ // 没有联网时，延时后提示网络不可用
					// When there is no connection, the thread waits two seconds and then posts
					// 152, which only shows a toast.
					Thread.sleep(2000);
					mHandler.sendEmptyMessage(152);
				}else{
					// The timeout is queued before the request is sent, so the screen still moves
					// on if the request never answers.
					mHandler.sendEmptyMessageDelayed(158, 5000);
					BasePrompt.requestUserActive(this, this);
				}
			}else{
				Thread.sleep(1000);
				mHandler.sendEmptyMessage(100);
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 配置文件uid为空或者游戏中心版本号发生变化时需要请求激活
	 */
	private boolean isNeedRequestActive(){
		String uid = ActivationUtils.getUid();
		String version = ActivationUtils.getVersion();
		// Example: a stored uid with stored version "1.0" while localVersion is "1.1" returns
		// true, so activation runs again after an update.
		if(TextUtil.isEmpty(uid)||version==null||!version.equals(localVersion)){
			return true;
		}else{
			return false;
		}
	}
	
	@Override
	public void onResult(ResponseData aData) {
		if(aData instanceof UserActiveResponse){
			hasActive = true;
			UserActiveResponse result = (UserActiveResponse)aData;
			result.savePropertiesInfo();
			ActivationUtils.putUid(result.uid);
			// Storing localVersion makes isNeedRequestActive return false on later launches until
			// the installed version changes.
			ActivationUtils.putVersion(localVersion);
			mHandler.sendEmptyMessage(100);
		}
	}
	
	@Override
	public void onError(ResponseErrorInfo aErrorInfo) {
	}
	
	@Override
	protected void parserMessage(Message msg) {
		switch(msg.what){
		case 100:
			forwardToMainActivity();
			break;
		case 158:
			if(!hasActive){
				forwardToMainActivity();
			}
			break;
		case 152:
			Toast.makeText(this, "网络不可用,请检查网络!", Toast.LENGTH_LONG).show();
			break;
		}
	}
	
	@Override
	public void process(TaskStatus taskStatus) {
	}
	
	private void forwardToMainActivity() {
		if (hasForwarded) {
			return;
		}
		hasForwarded = true;
		// Only the first launch made over Wi-Fi goes to the recommendation screen. Clearing the
		// flag sends every later launch to the menu screen.
		if (ActivationUtils.getFirstHelp(this) && NetUtil.isWifi(this)) {
			ActivationUtils.putFirstHelp(this, false);
			startActivity(new Intent(this, RecommendResourceActivity.class));
			TCAgent.onEvent(this, "浏览", "2000-2002");
		} else {
			startActivity(new Intent(this, MenuDrawActivity.class));
			TCAgent.onEvent(this, "浏览", "2000-2003");
		}
		finish();
	}

	@Override
	protected void reloadData() {
	}
	
	@Override
	public void finish() {
		isFirstAnim = true;
		super.finish();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// JPush is resumed after the base activity and paused before it, so push tracking covers
		// only the time the screen is in the foreground.
		JPushInterface.onResume(this);
	}
	
	@Override
	protected void onPause() {
		JPushInterface.onPause(this);
		super.onPause();
	}
	
	private void addShortcut() {
		// The stored shortcut flag makes this run only once per install. That single run also
		// seeds three settings to true, and the shortcut is broadcast with duplicates disallowed.
		if (!ActivationUtils.getShortcut()) {
			ActivationUtils.putShortcut(true);
			SetUtils.putBoolean("key_setting_key_download_install", true);
			SetUtils.putBoolean("key_setting_key_news_push", true);
			SetUtils.putBoolean("key_setting_key_download_tips", true);
			
			Intent intent = new Intent();
			intent.setClassName(getPackageName(), "com.rallara.start.HomeActivity");
			Intent shortcutIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
			
			String mTitle = getResources().getString(
					com.cymevel.kit.R.string.app_name);
			
			shortcutIntent.putExtra("duplicate", false);
			shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, mTitle);
			Parcelable icon = Intent.ShortcutIconResource.fromContext(
					HomeActivity.this, com.rallara.parser.R.drawable.ic_launcher);
			shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);
			shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
			HomeActivity.this.sendBroadcast(shortcutIntent);
		}
	}
}
