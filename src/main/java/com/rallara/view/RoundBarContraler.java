/*
 * Drives a round progress ring, a state icon and a text label inside one view for a single
 * resource, in two modes. setDataResource chooses plain download mode: the display follows
 * mResourceState and clicks run the download action. setRecommendDataResource chooses reservation
 * mode: the resource's reservation value decides whether the download display or a
 * reserve/reserved display appears, and a click while that value is "2" sends a reservation
 * request. Network results arrive through NetDataCallBack and are passed as Messages to mHandler,
 * which closes the loading dialog and updates the view.
 */
package com.rallara.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rallara.dplug.R;
import com.rallara.protocal.common.UrlDef;
import com.rallara.protocal.entry.fldownload.Resource;
import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.entity.flgame.BookRequest;
import com.rallara.protocal.parse.flgame.scheduled.GameBookRequest;
import com.rallara.protocal.parse.flgame.scheduled.GameBookResponse;
import com.library.app.AppToast;
import com.library.download.DetailResource;
import com.library.download.DownControl;
import com.library.download.SoftHandler;
import com.library.ui.widget.MLoadingView;
import com.cymevel.downplug.DownloadService;
import com.cymevel.downplug.Task;
import com.cymevel.kit.apk.AppUtil;
import com.cymevel.kit.format.StringFormat;
import com.cymevel.kit.protocolbase.NetDataCallBack;
import com.cymevel.kit.protocolbase.NetDataEngine;
import com.cymevel.kit.protocolbase.ResponseData;
import com.cymevel.kit.protocolbase.ResponseErrorInfo;

import java.io.UnsupportedEncodingException;

/**
 * Round progress control for one resource; in recommend mode it also handles the reservation
 * states and the network reservation request. Its lists are the download service's
 * (com.cymevel.downplug) through their base screens.
 */
public class RoundBarContraler implements View.OnClickListener, NetDataCallBack {

	protected View mDownLayout;
	protected RoundProgressBar mDownProgress;
	protected ImageView mDownState;
	protected TextView mDownPercent;
	/**
	 * This is true after setDataResource and false after setRecommendDataResource; onClick
	 * branches on it.
	 */
	protected boolean isOnlyDownload = true;
	protected DetailResource mDetailResource;
	protected DownloadService mDownloadService;
	protected Context mContext;
	protected View view;
	protected String mBtnState = ""; // 预约状态，1为开放下载，2为未预约，3为已预约
	protected MLoadingView mLoadingView; // 预约等待对话框

	/**
	 * context must be an Activity, because initUI casts it to build the loading dialog.
	 */
	public RoundBarContraler(Context context, View view) {
		mContext = context;
		this.view = view;
		initUI();

	}

	private void initUI() {
		mDownLayout = view.findViewById(R.id.down_layout);
		mDownLayout.setOnClickListener(this);
		mDownProgress = (RoundProgressBar) this.view
				.findViewById(R.id.down_progress);
		mDownState = (ImageView) view.findViewById(R.id.down_state);
		mDownPercent = (TextView) view.findViewById(R.id.down_percent);

		mLoadingView = new MLoadingView((Activity) mContext);
	}

	public void setDataResource(DownloadService downloadService,
			DetailResource detailResource) {
		mDetailResource = detailResource;
		mDownloadService = downloadService;
		isOnlyDownload = true;
		setButtonStates();
	}

	public void setVisible() {
		mDownLayout.setVisibility(View.VISIBLE);
	}
	public void setGone() {
		mDownLayout.setVisibility(View.GONE);
	}

	/**
	 * This is the same "10" elementType rule as the text button. loadData never changes
	 * visibility, so a layout hidden here stays hidden in reservation mode until setVisible is
	 * called.
	 */
	protected void setButtonStates() {
		if ("10".equals(mDetailResource.mResource.elementType.trim())) {
			mDownLayout.setVisibility(View.GONE);
		} else {
			mDownLayout.setVisibility(View.VISIBLE);
			setButtonDownStates(mDetailResource);
		}
	}

	public void setRecommendDataResource(DownloadService downloadService,
			DetailResource detailResource) {
		mDetailResource = detailResource;
		mDownloadService = downloadService;
		isOnlyDownload = false;
		loadData();
	}

	/**
	 * Any value other than "1", "2" or "3", including null, leaves the icon and label as they
	 * were. mBtnState keeps the value for onClick.
	 */
	private void loadData() {
		Resource aData = mDetailResource.mResource;
		mBtnState = aData.reservation;
		if ("1".equals(mBtnState)) {
			setButtonDownStates(mDetailResource);
		} else if ("2".equals(mBtnState)) {
			mDownState.setImageResource(R.drawable.game_btn_order);
			mDownPercent.setText(R.string.game_book_btn_text_book_ok);
		} else if ("3".equals(mBtnState)) {
			mDownState.setImageResource(R.drawable.game_btn_is_order);
			mDownPercent.setText(R.string.game_book_btn_text_is_book);
		}
	}

	@Override
	public void onClick(View v) {
		// In reservation mode only "1" and "2" react; "3" or any other value ignores the click.
		if (isOnlyDownload) {
			doDownloadAction();
		} else {
			if ("1".equals(mBtnState)) {
				doDownloadAction();
			} else if ("2".equals(mBtnState)) {
				// The dialog starts before the request so it covers the wait; in this class only
				// Handler messages 1001 and -1 close it.
				mLoadingView.startLoad();
				requestBook("1");
			}
		}
	}

	protected void doDownloadAction() {
		Task mDownTaskInfo = mDetailResource.taskInfo;
		// This is the same state switch as the text button: state 7 deletes the finished download,
		// then falls through into the add path.
		switch (mDetailResource.mResourceState) {
		case 7:
			// 移除已有的下载任务后重新下载
			mDownloadService.delDownloaded(mDownTaskInfo.getItemId());
		case 0:
		case 4:
			// 点击下载
			DownControl.addToDownTask(mContext, mDownloadService,
					mDetailResource.mResource);
			setButtonDownStates(mDetailResource);
			break;
		case 1:
			// 点击暂停或继续下载
			if (mDownTaskInfo.isPause()) {
				mDownloadService.startTask(mDownTaskInfo.getItemId());
			} else {
				mDownloadService.pauseTask(mDownTaskInfo.getItemId());
			}
			setButtonDownStates(mDetailResource);
			break;
		case 5:
			// 点击安装
			SoftHandler.install(mContext, mDownTaskInfo.getPkgName(),
					mDownTaskInfo.getFullPath());
			break;
		case 3:
			// 点击打开
			SoftHandler.startUp(mContext,
					mDetailResource.mResource.packageName);
			break;

		default:
			break;
		}
	}

	/**
	 * States 0, 3 and 5 reset the ring to 0, but state 4 leaves it as it was. State 1 sets the
	 * ring from AppUtil.getProgress on the same sizes as the percent text, even while paused.
	 */
	public void setButtonDownStates(DetailResource mDetailResource) {
		Task mDownTaskInfo = mDetailResource.taskInfo;
		switch (mDetailResource.mResourceState) {
		case 0:
		case 7:
			// 当前没有下载，显示下载
			mDownState.setImageResource(R.drawable.game_btn_download_normal);
			mDownPercent.setText(R.string.game_download_down);
			mDownProgress.setProgress(0);
			break;
		case 1:
			// 正在下载，显示下载百分比
			if (mDownTaskInfo.isPause()) {
				// 显示为暂停下载
				mDownState
						.setImageResource(R.drawable.game_btn_download_continue);
				mDownPercent.setText(R.string.game_download_continue);
			} else {
				mDownState.setImageResource(R.drawable.game_btn_download_normal);
				mDownPercent.setText(StringFormat.getProgressPercent(
						mDownTaskInfo.getDownloadSize(), mDownTaskInfo.getFileSize()));
			}
			// 显示进度条
			mDownProgress.setProgress(AppUtil.getProgress(
					mDownTaskInfo.getDownloadSize(), mDownTaskInfo.getFileSize()));
			break;
		case 3:
			// 已安装
			mDownState
					.setImageResource(R.drawable.game_btn_download_is_install);
			mDownPercent.setText(R.string.game_download_installed);
			mDownProgress.setProgress(0);
			break;
		case 4:
			// 有新版本可以升级
			mDownState.setImageResource(R.drawable.game_btn_download_upgrade);
			mDownPercent.setText(R.string.game_download_upgrade);
			break;
		case 5:
			// 安装
			mDownState.setImageResource(R.drawable.game_btn_download_install);
			mDownPercent.setText(R.string.game_download_install);
			mDownProgress.setProgress(0);
			break;
		default:
			break;
		}
	}

	/**
	 * The field is initialised while the constructor runs, so this Handler is bound to the looper
	 * of the thread that builds the controller. Posting to it moves network callbacks onto that
	 * thread before any view is touched.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1000:
				AppToast.getToast().show((String) msg.obj);
				break;
			// The reserved icon and text are set directly; mBtnState stays "2", so onClick still
			// treats the resource as reservable.
			case 1001: // 预约成功
				mLoadingView.loadOver();
				mDownState.setImageResource(R.drawable.game_btn_is_order);
				mDownPercent.setText(R.string.game_book_btn_text_is_book);
				AppToast.getToast().show((String) msg.obj);
				break;
			case -1: // 预约失败
				mLoadingView.loadOver();
				showErrorInfo((String) msg.obj);
				break;
			}
		}
	};

	protected void showErrorInfo(String tips) {
		AppToast.getToast().show(tips);
	}

	/**
	 * Builds the request and response on a fresh DataCollection, points the request at
	 * UrlDef.getRallaraUrl() and starts the connection. Results come back to this object through
	 * onResult, onProtocolError or onError.
	 */
	protected void requestBook(String type) {
		NetDataEngine mDataEngine = new NetDataEngine(this, mContext);

		DataCollection mDataCollection = new DataCollection(mContext);
		GameBookRequest request = new GameBookRequest(mDataCollection);
		request.bookRequest = getBookRequest(type);
		request.setmUrl(UrlDef.getRallaraUrl());
		mDataEngine.setmRequest(request);
		GameBookResponse response = new GameBookResponse(mDataCollection);
		mDataEngine.setmResponse(response);

		try {
			mDataEngine.connection();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Copies the item id, name, logo URL and package name of the current resource into the
	 * reservation body, along with the given type.
	 */
	private BookRequest getBookRequest(String type) {
		Resource resource = mDetailResource.mResource;
		BookRequest request = new BookRequest();
		request.relateItemId = resource.itemId;
		request.name = resource.name;
		request.logourl = resource.logourl;
		request.packageName = resource.packageName;
		request.type = type;
		return request;
	}

	@Override
	public void onResult(ResponseData aData) {
		// Only a GameBookResponse becomes success message 1001; any other ResponseData sends
		// nothing.
		if (aData instanceof GameBookResponse) {
			Message msg = mHandler.obtainMessage();
			msg.what = 1001;
			msg.obj = aData.tips;
			mHandler.sendMessage(msg);
		}
	}

	@Override
	public void onProtocolError(ResponseData aData) {
		ResponseErrorInfo aErrorInfo = new ResponseErrorInfo();
		aErrorInfo.mCode = aData.code;
		aErrorInfo.mErrorTips = aData.tips;
		aErrorInfo.mAction = aData.command;
		onError(aErrorInfo);
	}

	@Override
	public void onError(ResponseErrorInfo aErrorInfo) {
		Message msg = mHandler.obtainMessage();
		msg.what = -1;
		msg.obj = aErrorInfo.mErrorTips;
		mHandler.sendMessage(msg);
	}
}
