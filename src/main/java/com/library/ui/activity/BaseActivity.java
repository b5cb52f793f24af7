/*
 * Abstract base for the app's ActivityGroup screens: it wires a shared title bar, a loading view,
 * embedded child activities, a bound download service and network callbacks. Subclasses implement
 * setupView, initData and reloadData and call init(), which runs setupView, then initLoadingView,
 * then initData. initTitleView must run after the content view is set and before any title helper.
 * Network callbacks and button clicks post integer codes to mHandler, and parserMessage maps each
 * code to a loading-view state: 1000 toast, 1001 and 1005 loaded, 1002 retry, 1004 loading, 0
 * empty, -1 error. Each onResume binds the DownloadService if it is not yet connected.
 */
package com.library.ui.activity;

import android.annotation.SuppressLint;
import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rallara.communal.pop.DropDownBuilder;
import com.rallara.dplug.DownloadObserver;
import com.rallara.dplug.DownloadService;
import com.rallara.dplug.R;
import com.rallara.dplug.downlodInfo.DownTaskInfo;
import com.rallara.search.SearchKeyActivity;
import com.rallara.protocal.info.data.UserData;
import com.rallara.menu.usercenter.LoginActivity;
import com.rallara.util.IntentUtil;
import com.library.app.AppToast;
import com.library.image.AsyncImageLoader;
import com.library.ui.widget.MLoadingView;
import com.cymevel.kit.apk.AppUtil;
import com.cymevel.kit.protocolbase.NetDataCallBack;
import com.cymevel.kit.protocolbase.ResponseData;
import com.cymevel.kit.protocolbase.ResponseErrorInfo;

/**
 * BaseActivity 描述:继承的活动必须实现的部分：
 * 1、setupView()实例化控件 2、initData()实例化数据 3、reloadData()重新请求数据
 */
@SuppressLint("HandlerLeak")
public abstract class BaseActivity extends ActivityGroup implements
		View.OnClickListener, NetDataCallBack,DownloadObserver {
	
	/**
	 * Null until initLoadingView runs; every loading helper checks for null, so earlier messages
	 * change nothing on screen.
	 */
	private MLoadingView mLoadingView;//加载页
	protected DownloadService mDownloadService ;
	protected RelativeLayout mTopTitleLay;//标题区域
	protected ImageView title_back; // 返回
	protected ImageView title_notice; // 搜索
	protected ImageView title_more; // 更多
	protected TextView title_content; // 标题
	protected ImageView title_usercenter; // 用户中心
	protected TextView title_rightcontent; // 右侧标题
	/**
	 * Set in onCreate; every activityToView overload and destoryActivity depend on it.
	 */
	protected LocalActivityManager mLocalActivityManager = null;
	protected DownTaskInfo mDownTaskInfo;
	protected AsyncImageLoader mAsyncImageLoader = new AsyncImageLoader();
	// 其它的配置
	protected boolean isLoadData = true;
	/**
	 * Cleared only when a 1001 message is handled, so it stays true until the first completed
	 * load.
	 */
	protected boolean isFirstRequest = true;
	/**
	 * Created with the activity on its thread; subclasses change message handling by overriding
	 * parserMessage.
	 */
	protected final Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			parserMessage(msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Taken after super.onCreate, so the group's manager already exists.
		mLocalActivityManager = getLocalActivityManager();
	}

	//--------初始化界面与数据---------------------------------
	protected void init() {
		// Views come first so initData can use them and the loading view.
		initUI();
		initData();
	}
	//--------初始化控件----------------------------------
	protected void initUI() {
		setupView();
		initLoadingView();
	}
	//----------解析控件ID--------------------------------
	protected void initTitleView() {
		mTopTitleLay = (RelativeLayout) findViewById(R.id.top_title);
		title_back = (ImageView) findViewById(R.id.game_title_icon_back);
		title_notice = (ImageView) findViewById(R.id.game_title_icon_notice);
		title_more = (ImageView) findViewById(R.id.game_title_icon_more);
		title_content = (TextView) findViewById(R.id.game_title_text);
		title_usercenter = (ImageView) findViewById(R.id.game_title_icon_usercenter);
		title_rightcontent = (TextView) findViewById(R.id.game_title_right_text);
	}
	

	protected void setTopTitleGone(){
		mTopTitleLay.setVisibility(View.GONE);
	}
	
	//----------左边返回键----------------------------------
	protected void setTitleLeftImageGone(){
		// With the back icon gone, 22dp is converted to pixels and used as left padding so the
		// title keeps its inset.
		title_content.setPadding(AppUtil.dip2px(this, 22), 0, 0, 0);
		title_back.setVisibility(View.GONE);
	}
	//----------设置右边提示---------------------------------
	protected void setTitleRightGone(){
		title_more.setVisibility(View.GONE);
		title_notice.setVisibility(View.GONE);
		title_usercenter.setVisibility(View.GONE);
	}
	/**部分页面用右边的提示**/
	protected void setTitleRight(String rightTitle){
		// The icons are hidden first so the text takes their place.
		setTitleRightGone();
		title_rightcontent.setVisibility(View.VISIBLE);
		title_rightcontent.setText(rightTitle);
	}
	
	//----------初始化布局----------------------------------
	protected void initLoadingView() {
		mLoadingView = new MLoadingView(this);
	}
	//----------销毁界面----------------------------------------
	@Override
	protected void onDestroy() {
		// Unbinds only when bindService reported success.
		if (isServiceBound)
			unbindService(mServiceConnection);
		System.gc();
		super.onDestroy();
	}

	// 添加view 组到viewgroup 里边
	// 在进行嵌套查询 二级三级 页面是使用
	protected void addViewToGroup(ViewGroup viewGroup, String id, Class<?> cls) {
		// Clearing first keeps a single embedded activity's view in the container.
		viewGroup.removeAllViews();
		View view = activityToView(id, cls);
		viewGroup.requestChildFocus(view, view);
		viewGroup.addView(view);
	}
	
	/**将activity转化为View**/
	protected View activityToView(String id, String reType, Class<?> cls) {
		View result = null;
		// The id names the embedded activity in the manager; a null Window makes the method return
		// null.
		Intent intent = new Intent(this, cls);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		final Window window = mLocalActivityManager.startActivity(id, intent);
		result = window != null ? window.getDecorView() : null;
		if (result != null) {
			result.setVisibility(View.VISIBLE);
		}
		return result;
	}
	
	/**将activity转化为View**/
	protected View activityToView(String id, Class<?> cls) {
		View result = null;
		Intent intent = new Intent(this, cls);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		final Window window = mLocalActivityManager.startActivity(id, intent);
		result = window != null ? window.getDecorView() : null;
		if (result != null) {
			result.setVisibility(View.VISIBLE);
		}
		return result;
	}

	/**将activity转化为View**/
	protected View activityToView(String id, Intent aIntent) {
		View result = null;
		// The caller's intent is used as given, without adding FLAG_ACTIVITY_NEW_TASK.
		final Window window = mLocalActivityManager.startActivity(id, aIntent);
		result = window != null ? window.getDecorView() : null;
		if (result != null) {
			result.setVisibility(View.VISIBLE);
		}
		return result;
	}

	/**将activity转化为View**/
	protected View activityToView(String id, String type, Intent aIntent) {
		View result = null;
		final Window window = mLocalActivityManager.startActivity(id, aIntent);
		result = window != null ? window.getDecorView() : null;
		if (result != null) {
			result.setVisibility(View.VISIBLE);
		}
		return result;
	}

	/**这个方法就是又重头开班的意思*/
	protected void destoryActivity() {
		// Drops every embedded activity, so later activityToView calls start them fresh.
		mLocalActivityManager.removeAllActivities();
	}

	@Override
	public void finish() {
		super.finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		setDownloadService();
	}
	
	//=============================实例化下载============================
	protected void setDownloadService() {
		// The service is bound only while it is still null; binding is asynchronous, so the
		// observer is set again when it connects.
		if (mDownloadService == null)
			isServiceBound = bindService(new Intent(this, DownloadService.class), mServiceConnection, Context.BIND_AUTO_CREATE);
		if (mDownloadService != null)
			mDownloadService.setObserver(this);
	}

	/** This version's download service (App binds the newer one), bound by each screen. */
	private boolean isServiceBound;
	private final ServiceConnection mServiceConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// Binders of other types are ignored, leaving mDownloadService null.
			if (service instanceof DownloadService.DlServiceBinder) {
				mDownloadService = ((DownloadService.DlServiceBinder) service).getService();
				mDownloadService.setObserver(BaseActivity.this);
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			// Cleared so the next onResume binds again.
			mDownloadService = null;
		}
	};
	
	//------------------按钮点击事件-----------------------------------------------------------------------
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.game_title_icon_back:
			// Hides the keyboard before finishing so it does not stay on screen.
			if(isOpenInputMethod()){//返回时关闭输入对话框
				closeInputMethod();
			}
			finish();
			break;
		case R.id.game_title_icon_notice://顶部搜索框按键
			IntentUtil.forwardToActivity(this, SearchKeyActivity.class);;
			break;
		case R.id.game_title_icon_more:
			DropDownBuilder.getInstance(BaseActivity.this).getMorePopWindow().showAsDropDown(title_more);
			break;
		case R.id.game_title_icon_usercenter:
			if (UserData.isLogged(BaseActivity.this)) {
				IntentUtil.forwardToUserCenterTabActivity(this, UserData.getUuid(this));
			} else {
				IntentUtil.forwardToActivity(this, LoginActivity.class);
			}
			break;
		case R.id.qhq_loading_error_text:
			// Code 1002 makes parserMessage restart loading and call reloadData.
			mHandler.sendEmptyMessage(1002);
			break;
		case R.id.qhq_loading_empty_text:
			finish();
			break;
		default:
			break;
		}
	}
	
	/**************************************************** 基类中请求网络回调：解析数据 ************************************************************/
	
				@Override
				public void onResult(ResponseData aData) {
				}
				
				@Override
				public void onProtocolError(ResponseData aData) {
					// Copies code, tips and command into an error object, then shows the tips
					// through onError.
					ResponseErrorInfo info = new ResponseErrorInfo();// 错误信息提示
					info.mCode = aData.code;
					info.mErrorTips = aData.tips;
					info.mAction = aData.command;
					onError(info);
				}
				
				@Override
				public void onError(ResponseErrorInfo aErrorInfo) {
					showToastTips(aErrorInfo.mErrorTips);
				}
				
				protected void showToastTips(String tips){
					// Going through mHandler puts the toast and the loading-view change on the
					// handler's thread.
					Message msg = mHandler.obtainMessage();
					msg.what = 1000;
					msg.obj = tips;
					mHandler.sendMessage(msg);
				}
			

	protected void parserMessage(Message msg) {
		if (msg != null) {
			switch (msg.what) {
			case 1000://显示提示错误窗口
				// Code 1000 ends the loading state and shows obj as toast text.
				showLoadOver(msg);
				AppToast.getToast().show((String)msg.obj);
				break;
			case 1002:
				startLoad();//再次请求数据
				// The subclass must issue the request again here; startLoad only shows the loading
				// state.
				reloadData();
				break;
			case 1004:
				startLoad();
				break;
			case 1001:
				isFirstRequest = false;
				showLoadOver(msg);//数据加载完成
				break;
			case 0:
				showEmpty();//空数据
				break;
			case -1:
				showError(msg);
				break;
			case 1005://网络加载完成
				showLoadOver(msg);//数据加载完成
				break;
			default:
				break;
			}
		}
	}
	//==============================显示加载数据=================================
	//-----------开启加载------------------------------
	private void startLoad() {
		if (mLoadingView != null) {
			mLoadingView.startLoad();
		}
	}
	//------------数据加载完成--------------------------------
	private void showLoadOver(Message msg) {
		if (mLoadingView != null) {
			mLoadingView.loadOver();
		}
	}
	//-----------显示空数据-------------------------------
	private void showEmpty() {
		if (mLoadingView != null) {
			mLoadingView.showEmpty();
		}
	}
	//------------------------------------
	public void showWhiteEmpty() {
		if (mLoadingView != null) {
			mLoadingView.showWhiteEmpty();
		}
	}
	//-----------显示错误提示----------------------------------
	protected void showError(Message msg) {
		if (mLoadingView != null) {
			// msg.obj is passed on unchanged for the loading view to show.
			mLoadingView.showError(msg.obj);
		}
	}

	//========================实例化数据==========================
	protected abstract void setupView();

	protected abstract void initData();

	protected abstract void reloadData();
	
	//========================检测输入键盘时候打开===============================
	protected boolean isOpenInputMethod() {
		boolean isOpen = false;
		try {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			// Any exception leaves the result false.
			isOpen = imm.isActive();
		} catch (Exception e) {
		}
		return isOpen;
	}
	//========================强制关闭输入键盘===============================
	protected boolean closeInputMethod() {
		try {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			// A null current focus throws inside the try; the method returns true whether or not
			// the keyboard was hidden.
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
		} catch (Exception e) {
		}
		return true;
	}
}
