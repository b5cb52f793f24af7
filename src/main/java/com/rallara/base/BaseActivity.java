/*
 * Base for the app's screens: it hosts child activities as views, drives a shared loading view and
 * toasts through numbered messages, and runs HTTP requests for subclasses. A subclass calls init()
 * so setupView, the loading view and initData run in that order, then overrides execute,
 * getDefaultURL and loadNetData. onNetRequest stores the response class and posts the request to
 * the "net-request" thread. The response handler decodes the body with Gson and posts the result
 * to the main thread as loadNetData, or posts onNetFailure on an HTTP error. Both handlers feed
 * parserMessage, which maps message codes to loading-view states.
 */
package com.rallara.base;

import android.annotation.SuppressLint;
import android.app.LocalActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.library.image.FinalBitmap;
import com.rallara.gamecenter.R;
import com.rallara.menu.about.FeedbackHistoryActivity;
import com.rallara.newforum.forum.CustomGalleryActivity;
import com.rallara.preferences.HomeGuide;
import com.rallara.start.MenuDrawActivity;
import com.rallara.util.DisplayOptions;
import com.rallara.util.IntentUtil;
import com.rallara.util.SkipUtil;
import com.rallara.view.BaseLoadingView;
import com.rallara.view.ProgressHUD;
import com.google.gson.Gson;
import com.library.app.App;
import com.library.app.AppToast;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.library.http.BaseInterface;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.ResponseHandlerInterface;
import com.library.ui.core.internal.ViewCallBack;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.cymevel.downplug.DownloadNotify;
import com.cymevel.downplug.DownloadService;
import com.cymevel.downplug.TaskStatus;
import com.cymevel.kit.apk.AppUtil;
import com.cymevel.kit.base64.Base64;
import com.cymevel.kit.protocolbase.NetDataCallBack;
import com.cymevel.kit.protocolbase.ResponseData;
import com.cymevel.kit.protocolbase.ResponseErrorInfo;
import com.cymevel.kit.text.TextUtil;
import com.calsario.DataEngine;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.message.BasicHeader;

import roboguice.activity.RoboActivityGroup;

/**
 * @ClassName : BaseActivity.java
 * @Description : 所有Activity的扩展
 */

@SuppressLint("HandlerLeak")
public abstract class BaseActivity extends RoboActivityGroup implements
		View.OnClickListener, NetDataCallBack, DownloadNotify, BaseInterface {
	/**
	 * Client that onNetRequest and delayNetRequest hand to execute; setAsyncHttpClient replaces
	 * it, so requests made after that use the new client.
	 */
	public AsyncHttpClient asyncHttpClient = new AsyncHttpClient();

	protected LocalActivityManager mLocalActivityManager = null;

	protected ImageLoader imageLoader = App.imgeLoader;

	protected ProgressHUD mProgressHUD;

	protected ImageView title_back; // 返回，关闭

	protected TextView title_content; // 左边标题

	protected ImageView title_feedback; // 意见反馈按钮

	protected ImageView title_notice; // 右上角通知提示按钮

	protected ImageView user_more; // 用户列表里头更多操作按钮

	protected RelativeLayout mTopTitleLay;

	protected ImageView title_dropmore; // 下拉展开菜单按钮

	protected ImageView islouzhu; // 显示楼主图标

	protected ImageView title_menu_back; // 导航界面头部标题

	protected ImageView title_tips; // 提示图标

	protected TextView title_account; // 账号显示

	public boolean isLoadData = true;

	// 是否可以加载数据

	protected boolean isFirstRequest = true;// 判断是否是首次发请求

	protected boolean isFirstAnim = false;

	protected String fileName = "";

	protected String columnId = "";

	protected boolean loadFromCache = false;



	/**
	 * Built without a Looper, so it binds to the thread that constructs the activity, the main
	 * thread; every message it gets, from showToastTips, onClick or subclasses, goes through
	 * parserMessage there.
	 */
	protected final Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			parserMessage(msg);
		};
	};

	/**
	 * Filled by addRequestHandle with each non-null handle that execute returns.
	 */
	private final List<RequestHandle> requestHandles = new LinkedList<RequestHandle>();

	protected long onCreateTime;

	protected DownloadService mDownloadService;

	protected SkipUtil skipUtilInstance;

	protected DisplayImageOptions options;

	/**
	 * Rebuilds the image display options with the given drawable resource; call it before
	 * displaying images that should use that default.
	 */
	protected void setDefaultDrawable(int resource_id) {

		options = DisplayOptions.getDefaultDisplayOptions(resource_id);

	}

	/**
	 * The child activity manager is taken first because activityToView relies on it; the network
	 * thread is started last, so netHandler stays null and onNetRequest cannot run until this
	 * method has finished.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mLocalActivityManager = this.getLocalActivityManager();
		// 上报未捕获的异常
		TCAgent.setReportUncaughtExceptions(true);
		// Plays the slide-in-from-right transition as the screen opens.
		inFromRightOutToLeft();
        mFinalBitmap = FinalBitmap.create(this);
        // 以屏幕高度设置图片的最大高度
        mFinalBitmap.configBitmapMaxHeight(AppUtil.getHeight(this));
        // 再以屏幕宽度设置图片的最大高度
        mFinalBitmap.configBitmapMaxHeight(AppUtil.getWidth(this));
		onCreateTime = System.currentTimeMillis();
		skipUtilInstance = SkipUtil.getInstance(this);
		initNetThread();
	}



	/**
	 * After finishing, if ViewCallBack reports the main screen is not alive, it is marked alive
	 * and MenuDrawActivity is started, so closing any screen leaves the main menu behind it.
	 */
	@Override
	public void finish() {
		super.finish();
		if (!ViewCallBack.instatnce.getIsMainAlive()) {// 保证主界面一直存活
			ViewCallBack.instatnce.setIsMainAlive(true);
			startActivity(new Intent(this, MenuDrawActivity.class));
		}

		// isFirstAnim set to true gives one right-to-left exit and is then reset, so the next
		// finish slides left-to-right as usual.
		if (isFirstAnim) {
			inFromRightOutToLeft();
			isFirstAnim = false;
		} else {
			inFromLeftOutToRight();
		}
	}

	protected void inFromRightOutToLeft() {
		overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
	}

	private void inFromLeftOutToRight() {
		overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
	}

	protected abstract void setupView();

	/**
	 * Subclasses call this themselves; initData runs after initLoadingView, so loading messages it
	 * sends find mLoadingView already set instead of being dropped by the null checks.
	 */
	protected void init() {
		initUI();
		initData();
	}

	protected void initUI() {
		setupView();
		initLoadingView();
	}

	/**
	 * Call after the content view is set with a layout holding these ids; an id missing from it
	 * leaves its field null, and the title setters below then throw.
	 */
	protected void initTitleView() {

		mTopTitleLay = (RelativeLayout) findViewById(R.id.top_title);

		title_back = (ImageView) findViewById(R.id.game_title_icon_back);

		title_content = (TextView) findViewById(R.id.game_title_text);

		title_feedback = (ImageView) findViewById(R.id.game_title_icon_feedback);

		title_notice = (ImageView) findViewById(R.id.game_title_icon_notice);

		islouzhu = (ImageView) findViewById(R.id.game_title_icon_louzhu);

		title_dropmore = (ImageView) findViewById(R.id.game_title_drop_more);
		title_menu_back = (ImageView) findViewById(R.id.game_title_icon_menu_back);

		user_more = (ImageView) findViewById(R.id.game_title_icon_user_more);

		title_tips = (ImageView) findViewById(R.id.game_manager_list_item_tips);

	}

	/**
	 * @Description : 隐藏整个标题栏
	 */

	protected void setTopTitleGone() {

		mTopTitleLay.setVisibility(View.GONE);

	}

	/**
	 * @Description : 隐藏左边图片，且标题内容左边不留空白
	 */

	protected void setTitleLeftImageGone() {

		title_content.setPadding(0, 0, 0, 0);

		title_back.setVisibility(View.GONE);

	}

	/**
	 * @Description : 隐藏右边为通知的时候
	 */

	protected void setTitleRightGone() {
		title_notice.setVisibility(View.GONE);
	}

	/**
	 * Shows the notice icon and hides the drop-down button; setRightMoreVisible does the reverse.
	 */
	protected void setTitleRightVisible() {

		title_notice.setVisibility(View.VISIBLE);

		title_dropmore.setVisibility(View.GONE);

	}

	protected void setRightMoreVisible() {
		title_notice.setVisibility(View.GONE);
		title_dropmore.setVisibility(View.VISIBLE);
	}

	/**
	 * Shows the menu-back icon and hides both the notice and the back icons.
	 */
	protected void setMenuTitleGone() {
		title_menu_back.setVisibility(View.VISIBLE);
		title_notice.setVisibility(View.GONE);
		title_back.setVisibility(View.GONE);
	}

	/**
	 * @Description : 根据获取数据后，是否需要右边提示增加，默认没有的
	 */

	protected void setTitleRight(String content) {

		// content is not read here; this version only hides the notice icon.
		setTitleRightGone();

	}

	protected void setTitleContentMarginRight() {

		title_content.setPadding(0, 0, 0, 0);

	}

	private BaseLoadingView mLoadingView;

	/**
	 * @Description : 子类初始化相关数据，包括内存数据加载
	 */
	protected abstract void initData();

	/**
	 * @Description : 重新加载数据
	 */
	protected abstract void reloadData();

	/**
	 * Creates the view that startLoad, showLoadOver, showEmpty, showWhiteEmpty and showError
	 * drive; until it runs, those calls do nothing.
	 */
	protected void initLoadingView() {
		mLoadingView = new BaseLoadingView(this);
	}

	/**
	 * Quitting the looper stops the "net-request" thread, so requests still waiting in
	 * delayNetRequest never run.
	 */
	@Override
	protected void onDestroy() {
		if (mHandlerThread != null)
			mHandlerThread.quit();
		System.gc();

		super.onDestroy();

	}

	/**
	 * Clears the group first, so afterwards it holds only the child activity started under tag.
	 */
	protected void addViewToGroup(ViewGroup viewGroup, String tag,
			Class<?> cls) {
		viewGroup.removeAllViews();
		View view = activityToView(tag, cls);
		viewGroup.requestChildFocus(view, view);
		viewGroup.addView(view);

	}

	/**
	 * Starts cls in the LocalActivityManager under tabId and returns its window's decor view made
	 * visible, or null when no window comes back. The Intent overloads below do the same with a
	 * caller-built Intent.
	 */
	protected View activityToView(String tabId, String type, Class<?> cls) {
		View mview = null;
		Intent intent = null;
		Window window = null;
		intent = new Intent(this, cls);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// 获取Intent对应Activity的 Window
		window = mLocalActivityManager.startActivity(tabId, intent);

		// 获取Window的DecorView
		if (window != null)
			mview = window.getDecorView();
		// 设置View可见
		if (mview != null)
			mview.setVisibility(View.VISIBLE);
		return mview;
	}

	protected View activityToView(String tabId, Class<?> cls) {
		View mview = null;
		Intent intent = null;
		Window window = null;
		intent = new Intent(this, cls);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// 获取Intent对应Activity的 Window
		window = mLocalActivityManager.startActivity(tabId, intent);

		// 获取Window的DecorView
		if (window != null)
			mview = window.getDecorView();
		// 设置View可见
		if (mview != null)
			mview.setVisibility(View.VISIBLE);
		return mview;
	}

	protected View activityToView(String tabId, Intent aIntent) {
		View mview = null;
		Window window = null;
		// 获取Intent对应Activity的 Window
		window = mLocalActivityManager.startActivity(tabId, aIntent);

		// 获取Window的DecorView
		if (window != null)
			mview = window.getDecorView();
		// 设置View可见
		if (mview != null)
			mview.setVisibility(View.VISIBLE);
		return mview;
	}

	protected View activityToView(String tabId, String type, Intent aIntent) {
		View mview = null;
		Window window = null;
		// 获取Intent对应Activity的 Window
		window = mLocalActivityManager.startActivity(tabId, aIntent);

		// 获取Window的DecorView
		if (window != null)
			mview = window.getDecorView();
		// 设置View可见
		if (mview != null)
			mview.setVisibility(View.VISIBLE);
		return mview;
	}

	/**
	 * Removes every child activity the LocalActivityManager holds, such as those started through
	 * activityToView.
	 */
	protected void destoryActivity() {

		mLocalActivityManager.removeAllActivities();

	}

	/**
	 * Re-registers this activity as the download observer on each resume, so the screen in front
	 * receives process callbacks.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this);
		setDownloadService();
		TCAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
		TCAgent.onPause(this);
	}

	/** 下载服务 **/
	protected void setDownloadService() {
		// The service comes from the app context and may still be null there; registration is then
		// skipped and tried again on the next resume.
		if (mDownloadService == null)
			mDownloadService = App.getContext().getDownloadService();
		if (mDownloadService != null) {
			mDownloadService.setObserver(this);
		}
	}

	/**
	 * 根据页面的不同返回不同的东西
	 */
	@Override
	public void onClick(View v) {
		// Shared handler for the title bar and loading-view ids; a subclass that overrides it can
		// call super for these ids.
		int id = v.getId();
		switch (id) {

		// Back and title text both hide the soft keyboard before finishing.
		case R.id.game_title_icon_back:// 仅返回的
			// 如果键盘是打开的,让它关闭
			if (isOpenInputMethod()) {
				closeInputMethod();
			}
			finish();

			break;

		case R.id.game_title_text: // 关闭本界面
			if (isOpenInputMethod()) {
				closeInputMethod();
			}

			finish();

			break;

		// Code 1002 reaches parserMessage, which shows the loading view and calls reloadData.
		case R.id.qhq_loading_error_text: // 若加载数据失败，重新加载
			mHandler.sendEmptyMessage(1002);
			break;

		case R.id.qhq_loading_empty_text: // 没有更多信息的回退到上一个页面
			finish();

			break;

		case R.id.game_title_icon_feedback:

			IntentUtil.forwardToActivity(this, FeedbackHistoryActivity.class);
			break;

		case R.id.game_home_guide:
			HomeGuide.getInstance().putGuideState(false);
			ViewCallBack.instatnce.doFinishHomeGuideCallBack();
			break;

		// Besides the menu callback, records a user action through DataEngine.
		case R.id.game_title_icon_menu_back:

			ViewCallBack.instatnce.doHomeMenuCallBack();

			DataEngine.getInstance(this).saveUserAction(10, 13);

			break;
		}
	}

	@Override
	public void onResult(ResponseData aData) {
	}

	@Override
	public void onProtocolError(ResponseData aData) {
		// Copies code, tips and command into an error record so protocol errors take the same path
		// as onError, which toasts the tips.
		ResponseErrorInfo aErrorInfo = new ResponseErrorInfo();
		aErrorInfo.mCode = aData.code;
		aErrorInfo.mErrorTips = aData.tips;
		aErrorInfo.mAction = aData.command;
		onError(aErrorInfo);
	}

	@Override
	public void onError(ResponseErrorInfo aErrorInfo) {
		showToastTips(aErrorInfo.mErrorTips);
	}

	/**
	 * Uses code 1000, so the loading view also closes; for example tips "<b>Saved</b>" is toasted
	 * as "Saved".
	 */
	protected void showToastTips(String tips) {
		Message msg = mHandler.obtainMessage();
		msg.what = 1000;
		// Html markup is stripped before the text is toasted; a null tips string becomes empty.
		msg.obj = tips == null ? "" : Html.fromHtml(tips).toString();// 取出html的文本
		mHandler.sendMessage(msg);

	}

	/**
	 * 以自定义的消息类型发送提示
	 */
	protected void showToastTips(int mWhat, String tips) {
		// Unlike the one-argument form, the text is not HTML-stripped or null-replaced, and mWhat
		// can pick any parserMessage case, such as 147 to toast without touching the loading view.
		Message msg = mHandler.obtainMessage();
		msg.what = mWhat;
		msg.obj = tips;
		mHandler.sendMessage(msg);

	}

	/**
	 * Runs on the main thread for mHandler and on the "net-request" thread for messages sent to
	 * netHandler. Codes: 1000 ends loading and toasts, 1001, 1005 and 146 end loading, 1002 shows
	 * loading and reloads, 145 and 1004 show loading, -1 shows the error view with msg.obj, 0 the
	 * empty view, 147 only toasts; other codes are ignored.
	 */
	protected void parserMessage(Message msg) {
		if (msg != null) {
			switch (msg.what) {
			case 1000:// 结束加载并提示信息
				showLoadOver(msg);
				if (!TextUtil.isEmpty((String) msg.obj)) {
					AppToast.getToast().show((String) msg.obj);
				}
				break;

			case 1001: // 隐藏加载图片，展示列表界面
				// Only code 1001 clears isFirstRequest, marking that the first list has been
				// shown.
				isFirstRequest = false;
				showLoadOver(msg);
				break;
			case 1002:// 重新加载
				startLoad();
				reloadData();
				break;
			case 145: // 数据加载中
				startLoad();
				break;
			case 146: // 加载完成
				showLoadOver(msg);
				break;
			case -1: // 加载错误界面创建
				showError(msg);
				break;
			case 0: // 加载为空的界面的创建
				showEmpty();
				break;

			case 147:// 仅提示信息
				if (!TextUtil.isEmpty((String) msg.obj)) {
					AppToast.getToast().show((String) msg.obj);
				}
				break;

			case 1004: // 直接展示加载界面
				startLoad();
				break;

			case 1005: // 直接展示list界面
				showLoadOver(msg);
				break;

			default:
				break;

			}

		}

	}

	/**
	 * Each loading-view helper here is a no-op until initLoadingView has run.
	 */
	protected void startLoad() {

		if (mLoadingView != null)
			mLoadingView.startLoad();

	}

	protected void showLoadOver(Message msg) {

		if (mLoadingView != null)
			mLoadingView.loadOver();

	}

	protected void showLoadOver() {

		if (mLoadingView != null)
			mLoadingView.loadOver();

	}

	private void showEmpty() {

		if (mLoadingView != null)
			mLoadingView.showEmpty();

	}

	public void showWhiteEmpty() {

		if (mLoadingView != null)
			mLoadingView.showWhiteEmpty();

	}

	protected void showError(Message msg) {

		// msg.obj, set by the sender, is passed to the loading view as the error content.
		if (mLoadingView != null)
			mLoadingView.showError(msg.obj);

	}

	/**
	 * 判断输入法是否处于打开状态
	 */
	protected boolean isOpenInputMethod() {
		// Returns the InputMethodManager's isActive result, or false if getting the service or the
		// call throws.
		boolean isActive = false;
		try {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			isActive = imm.isActive();
			return isActive;
		} catch (Exception e) {
		}

		return isActive;
	}

	/**
	 * Hides the keyboard from the focused view's window; with no focused view getCurrentFocus
	 * gives null, the exception is swallowed, and true is returned in every case.
	 */
	protected boolean closeInputMethod() {
		try {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
			return true;
		} catch (Exception e) {
		}
		return true;
	}

	@Override
	public void process(TaskStatus aStatus) {

	}

	/**
	 * The thread is its own Handler.Callback, so messages sent to netHandler reach parserMessage
	 * off the main thread, while posted Runnables such as those of onNetRequest just run there.
	 */
	private void initNetThread() {
		mHandlerThread = new MyHandlerThread("net-request");
		netHandler = new Handler(mHandlerThread.getLooper(), mHandlerThread);
	}

	protected MyHandlerThread mHandlerThread;

	protected class MyHandlerThread extends HandlerThread implements
			Handler.Callback {

		public MyHandlerThread(String name) {
			super(name);
			// Starting in the constructor lets initNetThread call getLooper at once;
			// HandlerThread.getLooper waits until the looper exists.
			start();
		}

		@Override
		public boolean handleMessage(Message msg) {
			parserMessage(msg);
			return true;
		}
	}

	protected FinalBitmap mFinalBitmap;

	@Override
	public void onNetSuccess(final int statusCode, final Object response) {
		// Moves the parsed response to the main thread for loadNetData; statusCode is not passed
		// on.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				loadNetData(response);
			}
		});
	}

	protected void loadNetData(final Object data) {

	}

	/** A request of onNetRequest or delayNetRequest that got no answer, or an HTTP error. */
	protected void onNetFailure() {

	}

	@Override
	public void addRequestHandle(RequestHandle handle) {
		if (handle != null) {
			requestHandles.add(handle);
		}
	}

	@Override
	public Header[] getRequestHeaders() {
		// Every request carries one Authorization header in HTTP Basic form: the word Basic
		// followed by the Base64 of a fixed user:password string.
		List<Header> headers = new ArrayList<Header>();
		headers.add(new BasicHeader("Authorization", "Basic "
				+ new String(Base64.encodeBase64("USERNAME:PASSWORD"
						.getBytes()))));
		return headers.toArray(new Header[headers.size()]);
	}

	@Override
	public List<RequestHandle> getRequestHandles() {
		return null;
	}

	@Override
	public HttpEntity getRequestEntity() {
		return null;
	}

	/**
	 * @param asyncHttpClient
	 *            the asyncHttpClient to set
	 */
	@Override
	public void setAsyncHttpClient(AsyncHttpClient asyncHttpClient) {
		this.asyncHttpClient = asyncHttpClient;
	}

	@Override
	public String getDefaultURL() {
		return null;
	}

	@Override
	public boolean isRequestHeadersAllowed() {
		return true;
	}

	@Override
	public boolean isRequestBodyAllowed() {
		return false;
	}

	@Override
	public int getActionBarTitle() {
		return 0;
	}

	@Override
	public void onCancelRequest() {
	}

	@Override
	public RequestHandle execute(AsyncHttpClient client, String URL,
			Header[] headers, HttpEntity entity,
			ResponseHandlerInterface responseHandler) {
		return null;
	}

	/**
	 * Shared by every request: onNetRequest and delayNetRequest overwrite it, and the response
	 * handler reads it only when a reply arrives, so each reply is parsed into the class stored
	 * last.
	 */
	private Class<?> mResponseClass;

	@Override
	public AsyncHttpClient getAsyncHttpClient() {
		return asyncHttpClient;
	}

	@Override
	public ResponseHandlerInterface getResponseHandler() {
		// A new handler is made per request. onSuccess parses the body and hands it to
		// onNetSuccess; a parse or decoding exception is printed and the result dropped, so
		// neither loadNetData nor onNetFailure runs for that reply.
		return new AsyncHttpResponseHandler() {

			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] response) {
				try {
					// Clears CustomGalleryActivity's static gallery list before each successful
					// reply is parsed.
					CustomGalleryActivity.galleryList = null;
					debugResponse("res", new String(response));
					// The body is decoded as UTF-8 and Gson maps it to mResponseClass; for example
					// a body of {"code":0} fills a field named code with 0.
					onNetSuccess(statusCode, new Gson().fromJson(new String(
							response, "utf-8"), mResponseClass));

				} catch (Exception ea) {
					ea.printStackTrace();
				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] errorResponse, Throwable e) {
				// Every failure, with a body or not, reaches onNetFailure on the UI thread; nothing
				// here changes the loading view.
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						onNetFailure();
					}
				});
				if (errorResponse != null) {
					debugResponse("onFailure", new String(errorResponse));
				}
			}
		};
	}

	@Override
	public void onNetRequest(final Class<?> aResponseClass) {
		// Builds and runs the request on the "net-request" thread; URL, headers and entity are
		// read when that Runnable runs, not when this method is called.
		mResponseClass = aResponseClass;
		netHandler.post(new Runnable() {
			@Override
			public void run() {
				addRequestHandle(execute(getAsyncHttpClient(),
						getDefaultURL(), getRequestHeaders(),
						getRequestEntity(), getResponseHandler()));
			}
		});
	}

	public void delayNetRequest(final Class<?> aResponse, final long time) {
		mResponseClass = aResponse;
		// Same as onNetRequest but the request starts after time milliseconds on the "net-request"
		// thread.
		netHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				addRequestHandle(execute(getAsyncHttpClient(),
						getDefaultURL(), getRequestHeaders(),
						getRequestEntity(), getResponseHandler()));
			}
		}, time);

	}

	protected final void debugResponse(final String TAG, final String response) {

	}

	protected Handler netHandler;


	protected void showProgressHUD() {
		// Skipped once the activity is finishing; the shown dialog is kept in mProgressHUD for
		// dismissProgressHUD.
		if (!this.isFinishing())
			mProgressHUD = ProgressHUD.show(this,
					getString(R.string.pull_to_refresh_refreshing_label), true,
					null);
	}

	protected void showProgressHUD(Context context, String showMessage,
			boolean isCancleable) {
		if (!this.isFinishing())
			mProgressHUD = ProgressHUD.show(context, showMessage, isCancleable,
					null);
	}

	protected void dismissProgressHUD() {
		// Exceptions from dismiss are printed and swallowed, so this may be called when the dialog
		// is already gone.
		try {
			if (mProgressHUD != null)
				mProgressHUD.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
