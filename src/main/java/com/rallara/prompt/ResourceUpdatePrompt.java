/*
 * Sends the list of user-installed apps to the server. When the server answers with a resource
 * list, it shows an upgrade notice with the list's size, stores the list in the App object and
 * posts an upgrade notification. While the App is still scanning installed apps, this singleton
 * registers as the scan callback, and onScanOver sends the request. Errors are ignored.
 */
package com.rallara.prompt;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.rallara.protocal.common.UrlDef;
import com.rallara.protocal.entry.fldownload.InstalledResource;
import com.rallara.protocal.entry.fldownload.Resource;
import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.fldownload.resource.ResourceListResponse;
import com.rallara.protocal.parse.flgame.resource.ResourceUpdateRequest;
import com.rallara.util.notify.NoticeUtil;
import com.rallara.util.notify.NotificationUtil;
import com.library.app.App;
import com.library.app.loader.AppListLoader;
import com.cymevel.kit.apk.AppInfo;
import com.cymevel.kit.protocolbase.NetDataCallBack;
import com.cymevel.kit.protocolbase.NetDataEngine;
import com.cymevel.kit.protocolbase.ResponseData;
import com.cymevel.kit.protocolbase.ResponseErrorInfo;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

@SuppressLint("HandlerLeak")
public class ResourceUpdatePrompt implements NetDataCallBack ,AppListLoader.ScanCallBack{
	
	private Context mContext = null;
	/**
	 * The App object holds the scan state, the installed-app list and the upgrade list shared with
	 * other code.
	 */
	private App mApp;
	private static ResourceUpdatePrompt instance = null;
	
	private ResourceUpdatePrompt(Context context) {
		mContext = context;
		mApp = App.getContext();
	}
	
	public static ResourceUpdatePrompt getInstance(Context context) {
		if ( instance == null ) {
			instance = new ResourceUpdatePrompt(context);
		}
		return instance;
	}
	
	/**
	 * Replaced by each resource-list response and read when the handler message runs.
	 */
	public ArrayList<Resource> resourceList = null;
	/**
	 * Bound to the looper of the thread that first creates the instance. The message sent by
	 * onResult updates the notice, the App's upgrade list and the notification, in that order.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 111:
				NoticeUtil.showUpgradeNotice(mContext, resourceList.size());
				mApp.setUpgradeAppList(resourceList);
				NotificationUtil.getNotificationUtils(mContext).showUpgradeNotice();
				break;
			default:
				break;
			}
		};
	};
	
	public void resourceUpdatePrompt(){
		// While a scan is running, the request is deferred so the installed list is read only
		// after scanning ends. Otherwise the request goes out at once.
		if (mApp.isScan()) {
			mApp.setOnScanCallBack(this);
		}else {
			requestResourceUpdate();
		}
	}
	
	private void requestResourceUpdate(){
		NetDataEngine mDataEngine = new NetDataEngine(this, mContext);
		DataCollection mDataCollection = new DataCollection(mContext);
		ResourceUpdateRequest request = new ResourceUpdateRequest(mDataCollection);
		request.installedResourceList = getInstallResourceList();
		request.setmUrl(UrlDef.getRallaraUrl());
		mDataEngine.setmRequest(request);
		ResourceListResponse response = new ResourceListResponse(mDataCollection);
		mDataEngine.setmResponse(response);
		try {
			mDataEngine.connection();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	private ArrayList<InstalledResource> getInstallResourceList(){
		ArrayList<AppInfo> appInfos = mApp.getUserInstallAppList();
		ArrayList<InstalledResource> installedResourceList = new ArrayList<InstalledResource>();
		InstalledResource installedResource;
		// Each installed app becomes one entry named from its lable field, with suffix ".apk".
		for (AppInfo appInfo : appInfos) {
			installedResource = new InstalledResource();
			installedResource.name = appInfo.lable;
			// The version joins versionCode and versionName with a slash, so code 12 and name
			// "1.2.0" give "12/1.2.0".
			installedResource.version = new StringBuilder().append(appInfo.versionCode).append("/").append(appInfo.versionName).toString();
			installedResource.packageName = appInfo.packageName;
			installedResource.suffix = ".apk";
			installedResourceList.add(installedResource);
		}
		return installedResourceList;
	}
	
	@Override
	public void onProtocolError(ResponseData aData) {
	}
	@Override
	public void onError(ResponseErrorInfo aErrorInfo) {
	}
	@Override
	public void onResult(ResponseData aData) {
		// Other response types are ignored.
		if (aData instanceof ResourceListResponse) {
			ResourceListResponse result = ((ResourceListResponse) aData);
			resourceList = result.resourceList;
			mHandler.sendEmptyMessage(111);
		}
	}
	/**
	 * Called when the App's scan finishes, which sends the request deferred by
	 * resourceUpdatePrompt.
	 */
	@Override
	public void onScanOver() {
		requestResourceUpdate();
	}
}
