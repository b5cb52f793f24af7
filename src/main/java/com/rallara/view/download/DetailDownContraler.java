/*
 * Drives the download button on a game detail screen. It binds the activity's state layout,
 * progress bar, status text and status icon, and maps a numeric resource state to what these views
 * show and to what a tap does. The state comes from the download service's task for the resource's
 * item id. When no task exists, it comes from a status computed from the resource alone. Progress
 * pushed through update() and network callbacks are posted to a Handler, so the UI work runs on
 * its looper.
 */
package com.rallara.view.download;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.rallara.gamecenter.R;
import com.rallara.protocal.common.UrlDef;
import com.rallara.protocal.entry.fldownload.Resource;
import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.entity.flgame.BookRequest;
import com.rallara.protocal.parse.flgame.scheduled.GameBookRequest;
import com.rallara.protocal.parse.flgame.scheduled.GameBookResponse;
import com.rallara.util.PacketUtil;
import com.library.app.App;
import com.library.app.AppToast;
import com.library.download.DownControl;
import com.library.download.SoftHandler;
import com.cymevel.downplug.DownloadService;
import com.cymevel.downplug.Task;
import com.cymevel.kit.apk.AppUtil;
import com.cymevel.kit.format.StringFormat;
import com.cymevel.kit.protocolbase.NetDataCallBack;
import com.cymevel.kit.protocolbase.NetDataEngine;
import com.cymevel.kit.protocolbase.ResponseData;
import com.cymevel.kit.protocolbase.ResponseErrorInfo;
import com.calsario.DataEngine;
import com.tendcloud.tenddata.TCAgent;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

public class DetailDownContraler implements View.OnClickListener, NetDataCallBack {
	private Resource mResource;
	/**
	 * Last state resolved by setDownOrBookButtonStates or doDownloadAction; the switch statements
	 * on it choose both the label and the tap action.
	 */
	private int mResourceState;
	private DownloadService mDownloadService;
	protected Activity mActivity;
	/**
	 * Fallback state, used whenever the service has no task for the item; setStatusByResource sets
	 * it from the resource alone.
	 */
	private int StatusByResource;
	private ProgressBar mProgressBar;
	private TextView mProgressTextView;
	private ImageView mStateImg;
	/**
	 * Task for mResource.itemId, or null when the service has none. Each label refresh reloads it
	 * from the service, so a task passed to update() is then replaced by the service's copy.
	 */
	private Task mTaskInfo;
	private View mStateLayout;

	/**
	 * Passed as the first argument to every saveUserAction call; it stays 0 until setDataType is
	 * called.
	 */
	private int dataType = 0;

	/**
	 * Built with no Looper, so it posts to the looper of the thread that creates this controller;
	 * update() and the network callbacks rely on it to move UI work onto that thread.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Progress push from update(): redraws the bar, then recomputes the label from the
			// service.
			case 13:
				setProgressData();
				setDownOrBookButtonStates();
				break;
			case 1000:
				AppToast.getToast().show((String) msg.obj);
				break;

			// Posted when a package dialog is cancelled. It removes the task, using the
			// application context when no activity is set, then zeroes the progress and redraws
			// the label.
			case 1001:
				if (mActivity == null) {
					DownControl.removeDownTask(App.getContext(),
							mDownloadService, mTaskInfo);
				} else {
					DownControl.removeDownTask(mActivity, mDownloadService,
							mTaskInfo);
				}
				reSetProgressData();
				setDownOrBookButtonStates();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * The activity must already have a content view that holds the state layout, bar, text and
	 * icon, because setupView looks them up at once.
	 */
	public DetailDownContraler(Activity aActivity) {
		mActivity = aActivity;
		setupView();
	}

	private void setupView() {
		mStateLayout = mActivity.findViewById(R.id.game_detail_state_lay);
		mStateLayout.setOnClickListener(this);
		mProgressBar = (ProgressBar) mActivity
				.findViewById(R.id.fl_media_resource_progress);
		// Caps the bar at 100, the scale that later setProgress values are read against.
		mProgressBar.setMax(100);
		mProgressTextView = (TextView) mActivity
				.findViewById(R.id.qianghaoqi_download_state);
		mStateImg = (ImageView) mActivity
				.findViewById(R.id.game_detail_devide_stateimg);
	}

	public void setDataType(int dataType) {
		this.dataType = dataType;
	}

	/**
	 * The fallback status is computed before the redraw, so a resource with no task shows the
	 * right label on first display; progress is drawn only when the redraw found a task.
	 */
	public void setDownloadResourceData(DownloadService mDownloadService,
			Resource aResource) {
		this.mDownloadService = mDownloadService;
		mResource = aResource;
		setStatusByResource(mActivity, aResource);
		setDownloadStatus();
	}

	private void setDownloadStatus() {
		setDownOrBookButtonStates();
		if (mTaskInfo != null) {
			setProgressData();
		}
	}

	/**
	 * Does nothing until a download service is set. States 0 and 7 share the download label, state
	 * 1 shows the bar and icon, and states 3, 4, 5 and 15 show only text; any other value leaves
	 * the views as they were.
	 */
	private void setDownOrBookButtonStates() {
		if (mDownloadService != null) {
			mTaskInfo = mDownloadService.getTaskInfo(mResource.itemId);
			if (mTaskInfo == null) {
				mResourceState = StatusByResource;
			} else {
				mResourceState = DownControl.getResourceStatusByGameDetail(
						mActivity, mTaskInfo, mResource);
			}

			switch (mResourceState) {
			case 0:
			case 7:
				mProgressBar.setVisibility(View.GONE);
				mStateImg.setVisibility(View.GONE);
				mProgressTextView.setTextColor(mActivity.getResources()
						.getColor(R.color.color_2a8adf));
				mProgressTextView.setVisibility(View.VISIBLE);
				mProgressTextView.setText(R.string.game_download_down_now);
				break;
			case 1:
				mProgressBar.setVisibility(View.VISIBLE);
				mStateImg.setVisibility(View.VISIBLE);
				mProgressTextView.setTextColor(mActivity.getResources()
						.getColor(R.color.color_83ba00));
				mProgressTextView.setVisibility(View.VISIBLE);
				// UI status 2 shows the resume icon and text; any other value shows the pause icon
				// with the percent text built from downloaded and total size.
				if (2 == mTaskInfo.getUiStatus()) {
					mStateImg
							.setBackgroundResource(R.drawable.fl_gc_down_bar_pause_icon);
					mProgressTextView.setText(R.string.game_download_continue);
				} else {
					mStateImg
							.setBackgroundResource(R.drawable.game_detail_pause_state);
					mProgressTextView.setText(StringFormat.getProgressPercent(
							mTaskInfo.getDownloadSize(),
							mTaskInfo.getFileSize()));
				}
				break;
			case 3:
				mProgressBar.setVisibility(View.GONE);
				mStateImg.setVisibility(View.GONE);
				mProgressTextView.setTextColor(mActivity.getResources()
						.getColor(R.color.color_83ba00));
				mProgressTextView.setVisibility(View.VISIBLE);
				mProgressTextView.setText(R.string.game_download_installed);
				break;
			case 4:
				mProgressBar.setVisibility(View.GONE);
				mStateImg.setVisibility(View.GONE);
				mProgressTextView.setTextColor(mActivity.getResources()
						.getColor(R.color.color_83ba00));
				mProgressTextView.setVisibility(View.VISIBLE);
				mProgressTextView.setText(R.string.game_download_upgrade);
				break;
			case 5:
				mProgressBar.setVisibility(View.GONE);
				mStateImg.setVisibility(View.GONE);
				mProgressTextView.setTextColor(mActivity.getResources()
						.getColor(R.color.color_83ba00));
				mProgressTextView.setVisibility(View.VISIBLE);
				mProgressTextView.setText(R.string.game_download_install);
				break;
			case 15:
				mProgressBar.setVisibility(View.GONE);
				mStateImg.setVisibility(View.GONE);
				mProgressTextView.setTextColor(mActivity.getResources()
						.getColor(R.color.color_83ba00));
				mProgressTextView.setVisibility(View.VISIBLE);
				mProgressTextView.setText(R.string.game_download_waitting);
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.game_detail_state_lay:

			// With no cached task, the service is fetched lazily from the application context and
			// the task is looked up by item id; a missing resource or context ends the tap with no
			// action.
			if (mTaskInfo == null) {
				if (mResource == null || App.getContext(mActivity) == null) {
					break;
				}
				if (mDownloadService == null) {
					mDownloadService = App.getContext(mActivity)
							.getDownloadService();
				}
				mTaskInfo = mDownloadService.getTaskInfo(mResource.itemId);
			}

			doDownloadAction();

			break;
		default:
			break;
		}
	}

	/**
	 * Resolves the state the same way the label refresh does, then acts on it. Each handled state
	 * except 11 and 12 sends two analytics events, one with the item id and one without, tagged
	 * with a per-action code.
	 */
	protected void doDownloadAction() {
		if (mTaskInfo == null) {
			mResourceState = StatusByResource;
		} else {
			mResourceState = DownControl.getResourceStatusByGameDetail(mActivity, mTaskInfo, mResource);
		}
		switch (mResourceState) {
		// Removes the earlier downloaded record, then falls through so the download is queued
		// again as in state 0.
		case 7:
			mDownloadService.delDownloaded(mTaskInfo.getItemId());
			// no break
		case 0:
			TCAgent.onEvent(mActivity, "下载",mResource.columnId+"_"+mResource.sort+":"+mResource.itemId+"_"+"3000");
			TCAgent.onEvent(mActivity, "下载",mResource.columnId+"_"+mResource.sort+":"+"_"+"3000");
			doIsWifiTipsDown();
			break;
		case 1:
			// UI status 2 resumes the task and records action 17; any other status pauses it and
			// records action 16.
			if (2 == mTaskInfo.getUiStatus()) {
				TCAgent.onEvent(mActivity, "下载",mResource.columnId+"_"+mResource.sort+":"+mResource.itemId+"_"+"3002");
				TCAgent.onEvent(mActivity, "下载",mResource.columnId+"_"+mResource.sort+":"+"_"+"3002");
				mDownloadService.startTask(mTaskInfo.getItemId());
				DataEngine.getInstance(mActivity).saveUserAction(dataType, 17);
			} else {
				TCAgent.onEvent(mActivity, "下载",mResource.columnId+"_"+mResource.sort+":"+mResource.itemId+"_"+"3001");
				TCAgent.onEvent(mActivity, "下载",mResource.columnId+"_"+mResource.sort+":"+"_"+"3001");
				mDownloadService.pauseTask(mTaskInfo.getItemId());
				DataEngine.getInstance(mActivity).saveUserAction(dataType, 16);
			}
			break;
		case 3:
			TCAgent.onEvent(mActivity, "下载",mResource.columnId+"_"+mResource.sort+":"+mResource.itemId+"_"+"3006");
			TCAgent.onEvent(mActivity, "下载",mResource.columnId+"_"+mResource.sort+":"+"_"+"3006");
			SoftHandler.startUp(mActivity, mResource.packageName);
			DataEngine.getInstance(mActivity).saveUserAction(dataType, 14);
			break;
		case 4:
			TCAgent.onEvent(mActivity, "下载",mResource.columnId+"_"+mResource.sort+":"+mResource.itemId+"_"+"3000");
			TCAgent.onEvent(mActivity, "下载",mResource.columnId+"_"+mResource.sort+":"+"_"+"3000");
			doIsWifiTipsDown();
			DataEngine.getInstance(mActivity).saveUserAction(dataType, 15);
			break;
		case 5:
			TCAgent.onEvent(mActivity, "下载",mResource.columnId+"_"+mResource.sort+":"+mResource.itemId+"_"+"3005");
			TCAgent.onEvent(mActivity, "下载",mResource.columnId+"_"+mResource.sort+":"+"_"+"3005");
			// Re-reads the task from the downloaded list to get the package name and full file
			// path that install needs.
			mTaskInfo = mDownloadService.getDownloadedTask(mTaskInfo.getItemId());
			SoftHandler.install(mActivity, mTaskInfo.getPkgName(),
					mTaskInfo.getFullPath());
			DataEngine.getInstance(mActivity).saveUserAction(dataType, 18);
			break;
		// States 11 and 12 ask through a dialog. Cancel posts 1001 to remove the task; confirm
		// passes the task status to doPacketUpdate, with -3 here and -1 for state 12.
		case 11:
			PacketUtil.showDecompressDataDialog(mActivity,
					new PacketUtil.PacketCallback() {
						@Override
						public void onPacketCallback(boolean isCancle) {
							if (isCancle) {
								mHandler.sendEmptyMessage(1001);
							} else {
								mDownloadService.doPacketUpdate(mTaskInfo.getStatus(),
										-3);
							}
						}
					});
			break;
		case 12:
			PacketUtil.showBaspatchDialog(mActivity,
					new PacketUtil.PacketCallback() {
						@Override
						public void onPacketCallback(boolean isCancle) {
							if (isCancle) {
								mHandler.sendEmptyMessage(1001);
							} else {
								mDownloadService.doPacketUpdate(mTaskInfo.getStatus(),
										-1);
							}
						}
					});
			break;
		case 15:
			TCAgent.onEvent(mActivity, "下载",mResource.columnId+"_"+mResource.sort+":"+mResource.itemId+"_"+"3000");
			TCAgent.onEvent(mActivity, "下载",mResource.columnId+"_"+mResource.sort+":"+"_"+"3000");
			// Starts the waiting task and redraws the label at once, without waiting for an
			// update() push.
			mDownloadService.startTask(mTaskInfo.getItemId());
			setDownOrBookButtonStates();
			break;
		default:
			break;

		}
	}
	
	/**
	 * Queues the resource with the download service; if the callback reports a cancel, the
	 * progress is zeroed and the label redrawn.
	 */
	private void doIsWifiTipsDown(){
		DownControl.addToDownTask(mActivity, mDownloadService, mResource,
				new PacketUtil.PacketCallback() {
					@Override
					public void onPacketCallback(boolean isCancle) {
						if (isCancle) {
							reSetProgressData();
							setDownOrBookButtonStates();
						}
					}
				});
	}

	/**
	 * Sends a booking request built from the current resource and the given type, with this
	 * controller as the callback; an encoding error from the connection call is only printed.
	 */
	protected void requestBook(String type) {
		NetDataEngine mDataEngine = new NetDataEngine(this, mActivity);
		DataCollection mDataCollection = new DataCollection(mActivity);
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

	private BookRequest getBookRequest(String type) {
		BookRequest request = new BookRequest();
		request.relateItemId = mResource.itemId;
		request.name = ((Resource) mResource).name;
		request.logourl = mResource.logourl;
		request.packageName = mResource.packageName;
		request.type = type;
		return request;
	}

	/**
	 * Handles only booking responses: their tips are toasted, and code 0 also posts message 124.
	 */
	@Override
	public void onResult(ResponseData aData) {
		if (aData instanceof GameBookResponse) {
			showTips(aData.tips);
			if (aData.code == 0) {
				mHandler.sendEmptyMessage(124);
			}
		}
	}

	/**
	 * Copies the code, tips and command into an error record, so protocol errors share onError's
	 * toast path.
	 */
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

		showTips(aErrorInfo.mErrorTips);
	}

	/**
	 * Toasts go through message 1000, so they are shown on the handler's thread whatever thread
	 * the callback ran on.
	 */
	private void showTips(String tips) {
		Message msg = mHandler.obtainMessage();
		msg.what = 1000;
		msg.obj = tips;
		mHandler.sendMessage(msg);
	}

	/**
	 * Updates only the fallback status; the views change on the next label refresh.
	 */
	public void setStatusByResource(Context mContext, Resource resource) {
		this.StatusByResource = DownControl.getStatusByResource(mContext,
				resource);
	}

	/**
	 * Entry point for progress pushes from any thread; the task is stored here and the redraw
	 * happens when message 13 is handled.
	 */
	public void update(Task aDownTaskInfo) {
		this.mTaskInfo = aDownTaskInfo;
		mHandler.sendEmptyMessage(13);
	}

	/**
	 * Zeroes the bar and writes a literal 0.0% text; used after a cancel or a task removal.
	 */
	private void reSetProgressData() {
		mProgressBar.setProgress(0);
		mProgressTextView.setText("0.0%");
	}

	/**
	 * Paused tasks (UI status 2) update the bar on every call; other tasks get at most one bar
	 * update per 1.5 seconds.
	 */
	public void setProgressData() {
		if (mTaskInfo != null) {
			setStopBtnStatus();
			if (2 == mTaskInfo.getUiStatus()) {

			} else {
				// throttle progress updates while downloading
				long timeEnd = System.currentTimeMillis();
				// Example: with the last update at t=0, a push at 1000 ms returns here, while one
				// at 1600 ms draws and resets timeStart to 1600.
				if ((timeEnd - timeStart) < 1500) {
					return;
				}
				timeStart = System.currentTimeMillis();
			}
			mProgressBar
					.setProgress(AppUtil.getProgress(
							mTaskInfo.getDownloadSize(),
							mTaskInfo.getFileSize()));

		}
	}

	/**
	 * Starts at construction time, so for a running download any push within 1.5 s of creating the
	 * controller does not move the bar.
	 */
	private long timeStart = System.currentTimeMillis();

	private void setStopBtnStatus() {
		if (2 == mTaskInfo.getUiStatus()) {
			mStateImg
					.setBackgroundResource(R.drawable.game_detail_pause_state);
		} else {
			mStateImg
					.setBackgroundResource(R.drawable.game_detail_pause_state);
		}
	}

	@SuppressWarnings("unused")
	private HashMap<String, String> getHashMap() {
		Resource resource = mResource;
		HashMap<String, String> mHashMap = new HashMap<String, String>();
		mHashMap.put("游戏名称", resource.name);
		mHashMap.put("游戏来源", resource.columnId);
		mHashMap.put("游戏所在列表位置", String.valueOf(resource.sort));
		return mHashMap;
	}

}
