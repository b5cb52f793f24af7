/*
 * Shows a bottom popup for writing a reply, where a text box, a smiley picker and an image picker
 * take turns with the soft keyboard. The constructor inflates and wires the views once,
 * showPopMenu opens the window, and onClick routes taps. The comment type, fixed at construction,
 * decides between a thread-reply post and a review post. Both requests share one response handler,
 * which on server success clears the input, reports the stored position to the listener and closes
 * the popup. Callers fill the id fields before sending and forward onActivityResult here.
 */
package com.rallara.newforum.forum;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;

import com.rallara.gamecenter.R;
import com.rallara.modle.BaseBean;
import com.rallara.newforum.forum.ImagePicker.ImagePickerType;
import com.rallara.protocal.info.data.UserData;
import com.rallara.util.UrlHandler;
import com.rallara.view.ProgressHUD;
import com.google.gson.Gson;
import com.library.app.AppToast;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.library.http.NetHelper;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

import java.io.File;

import org.apache.http.Header;

public class WriteComment implements View.OnClickListener {
	protected Activity mContext;
	protected LayoutInflater mInflater;
	protected View mPopView;
	RelativeLayout mContainer;
	SmileyPicker mSmileyPicker;
	ImagePicker mImagePicker ;
	LinearLayout mRootView;
	AutoCompleteTextView mEditText;
	ImageView mSmileBtn;
	ImageView mPhotoBtn;
	protected PopupWindow mPopWin;
	/**fid */
	public String fid = "";
	/**帖子主题id*/
	public String tid = "";
	/**评论id*/
	public String pid = ""; 
	/**
	 * replyid, replyType and contentid are read only by doSendReview, as is pid, while tid is read
	 * only by doSendComment and fid by both. Any field left unset is posted as an empty string.
	 */
	public String replyid = "";
	public String replyType = "";
	public String contentid = "";
	public enum COMMENT_TYPE {
		COMMENT_TYPE_MAIN_THREAD,//帖子回复
		COMMENT_TYPE_REVIEW,     //主题评论
	}
	/**
	 * One client per instance serves both send paths.
	 */
	AsyncHttpClient mAsyncHttpClient = new AsyncHttpClient();
	/**
	 * The HUD is created on first use and then reused, so the submit, success and failure paths
	 * all dismiss the same instance.
	 */
	private ProgressHUD getProgressHUD(){
		if(mProgressHUD == null){
			mProgressHUD = ProgressHUD.show(mContext, "提交中...", false, null);
		}
		return mProgressHUD;
	}
	ProgressHUD mProgressHUD ;
	COMMENT_TYPE mCOMMENT_TYPE = COMMENT_TYPE.COMMENT_TYPE_MAIN_THREAD;
	public WriteComment(Activity aContext,final int aposition,OnWriteCommentListener aOnWriteCommentListener){
		mContext = aContext;
		mInflater = LayoutInflater.from(mContext);
		// setUpView needs mInflater already assigned, and it reads mCOMMENT_TYPE, which here keeps
		// its thread-reply default.
		setUpView();
		position = aposition;
		mOnWriteCommentListener = aOnWriteCommentListener;
	}
	
	public WriteComment(Activity aContext,final int aposition,OnWriteCommentListener aOnWriteCommentListener,
			COMMENT_TYPE aCOMMENT_TYPE){
		// This must be assigned before setUpView, which hides the photo button for reviews;
		// assigning it afterwards would leave the button visible.
		mCOMMENT_TYPE = aCOMMENT_TYPE;
		mContext = aContext;
		mInflater = LayoutInflater.from(mContext);
		setUpView();
		position = aposition;
		mOnWriteCommentListener = aOnWriteCommentListener;
	}
	public void setInputHint(String aHint){
		mEditText.setHint(aHint);
	}
	
	/**
	 * This value is opaque here and is handed back unchanged to onWriteSuccess.
	 */
	int position;
	OnWriteCommentListener mOnWriteCommentListener;
	public interface OnWriteCommentListener{
		void onWriteSuccess(int position);
	}
	/**
	 * Only references are dropped; a showing window is not dismissed, and nothing here rebuilds
	 * the views afterwards.
	 */
	public void clear(){
		mPopView = null;
		mInflater = null;
		mPopWin = null;
	}
	
	private void setUpView() {
		mPopView = mInflater.inflate(R.layout.fl_forum_write_comment_layout, null);
		mSmileyPicker = (SmileyPicker) mPopView.findViewById(R.id.smiley_picker);
		mRootView = (LinearLayout) mPopView.findViewById(R.id.root_layout);
		mEditText = (AutoCompleteTextView) mPopView.findViewById(R.id.status_new_content);
		mSmileBtn = (ImageView) mPopView.findViewById(R.id.smile);
		mPhotoBtn = (ImageView)  mPopView.findViewById(R.id.photo);
		mImagePicker = (ImagePicker) mPopView.findViewById(R.id.img_picker);
		if(mCOMMENT_TYPE == COMMENT_TYPE.COMMENT_TYPE_REVIEW ){
			mPhotoBtn.setVisibility(View.GONE);
		}
		mContainer = (RelativeLayout) mPopView.findViewById(R.id.container);
		mSmileBtn.setOnClickListener(this);
		mEditText.setOnClickListener(this);
		mPhotoBtn.setOnClickListener(this);
		// Both pickers share the same root layout and text box, which lets each one insert into
		// the text and swap with the keyboard.
		mSmileyPicker.setEditText(mContext,mRootView, mEditText);
		mImagePicker.setEditText(mContext,mRootView, mEditText);
		mImagePicker.setJustOne();
		Button aSendBtn = (Button)mPopView.findViewById(R.id.send_btn);
		aSendBtn.setOnClickListener(this);
	} 

	/**
	 * A null parent does nothing. Each call builds a new focusable window around the same inflated
	 * view. Its dismiss listener hides both pickers without raising the keyboard.
	 */
	public void showPopMenu(View aParentView) {
		if (aParentView != null) {
			SmileyPickerUtility.showKeyBoard(mEditText);
			mPopWin = new PopupWindow(mPopView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
			mPopWin.setBackgroundDrawable(mContext.getResources().getDrawable(R.color.transparent));
			mPopWin.showAtLocation(aParentView, Gravity.BOTTOM, 0, 0);
			mPopWin.update();
			mPopWin.setOnDismissListener(new OnDismissListener() {
				@Override
				public void onDismiss() {
					hideImagePicker(false);
					hideSmileyPicker(false);
				}
			});
			if (!mEditText.hasFocus()) {
				mEditText.requestFocus();
			}
		}
	}
	
	public void dismiss() {
		if (mPopWin != null && mPopWin.isShowing()) {
			mPopWin.dismiss();
		}
	}
	
	public boolean isPopShowing() {
		return mPopWin != null && mPopWin.isShowing();
	}
	
	@Override
	public void onClick(View aView) {
		// Tapping the text box closes whichever picker is open and brings the keyboard back. The
		// image picker is checked first; otherwise the smiley picker is hidden, even if it was not
		// shown.
		switch (aView.getId()) {
		case R.id.status_new_content:
			if (mImagePicker.isShown()) {
				hideImagePicker(true);
			}else {
				hideSmileyPicker(true);
			}
			break;
		case R.id.send_btn:
			doSend();
			break;
		case R.id.smile:
			dealSmile();
			break;
		case R.id.photo:
			// The photo button toggles: if the image picker is open it is closed back to the
			// keyboard, otherwise a dialog offers a source.
			if (mImagePicker.isShown()) {
				hideImagePicker(true);
			}else{
				showPhotoSelect();
			}
			break;
		}
	}
	
	

	/**
	 * Only the first selected image is uploaded. The picker selection is cleared only once the
	 * server accepts the reply, so a failed post can be retried with the same image.
	 */
	private void doSendComment() throws Exception {
		RequestParams params = new RequestParams();
		params.put("authorid", UserData.getForumUuid(mContext));
		params.put("content", mEditText.getText().toString());
		params.put("fid", fid);
		params.put("tid", tid);
		if (mImagePicker.isCanUploadImg()) {
			// Only entry 0 of the upload list is read; it is treated as a file path.
			File aFile = new File(mImagePicker.getUploadImgs().get(0));
			params.put("images", aFile);
		}
		// The null content type lets the HTTP library derive the encoding from the params, which
		// is multipart when a file is attached.
		mAsyncHttpClient.post(mContext, UrlHandler.getUrlReplyThread(),
				NetHelper.getRequestHeaders(), params, null,
				getResponseHandler());
	}
	
	private void doSendReview(){
		RequestParams params = new RequestParams();
		params.put("uid", UserData.getForumUuid(mContext));
		params.put("comment", mEditText.getText().toString());
		//评论id
		params.put("pid", pid);
		//分区名
		params.put("fid", fid);
		//回复主层id或楼中楼的id
		params.put("replyid", replyid);
		//0-资讯，1回复主层，2-回复楼中楼
		params.put("replyType", replyType);
		//帖子内容id
		params.put("contentid",contentid); 
		mAsyncHttpClient.post(mContext, UrlHandler.getUrlReview(),
				NetHelper.getRequestHeaders(), params, null,
				getResponseHandler());
	}

	/**
	 * Empty text is rejected before the HUD appears; pickers are hidden right after the request is
	 * queued, while the text and selected image are cleared only once the server accepts it.
	 */
	private void doSend() {
		try {
			// TextUtils.isEmpty rejects only zero-length text. For example, "   " (three spaces)
			// passes and is posted.
			if (TextUtils.isEmpty(mEditText.getText().toString())) {
				AppToast.getToast().show("内容不能为空..");
				return;
			}
			getProgressHUD().show();
			if (mCOMMENT_TYPE == COMMENT_TYPE.COMMENT_TYPE_MAIN_THREAD) {
				doSendComment();
			}else{
				doSendReview();
			}
			// The pickers are hidden as soon as the request is queued, before any response
			// arrives.
			hideImagePicker(true);
			hideSmileyPicker(true);
		} catch (Exception e) {
			getProgressHUD().dismiss();
			AppToast.getToast().show("回复异常");
		}
	}
	
	public ResponseHandlerInterface getResponseHandler() {
		return new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
				
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] response) {
				// The HUD is dismissed before parsing, so if the body fails to decode the
				// exception is only printed and the popup stays open. A body that parses to null
				// gets the generic error toast.
				try {
					getProgressHUD().dismiss();
					BaseBean aBaseBean = new Gson().fromJson(new String(
							response,"utf-8"), BaseBean.class);
					if (aBaseBean == null) {
						AppToast.getToast().show("回帖异常");
					} else if (aBaseBean.isSuccess()) {
						AppToast.getToast().show(aBaseBean.getTips());
						mEditText.setText("");
						if (mImagePicker != null) {
							mImagePicker.clearSelectedImgs();
							mImagePicker.clearGallery();
						}
						if (mOnWriteCommentListener!=null) {
							mOnWriteCommentListener.onWriteSuccess(position);
						}
						// The listener runs before the popup closes, and only after the text and
						// images are cleared.
						dismiss();
					} else {
						AppToast.getToast().show(aBaseBean.getTips());
					}
				} catch (Exception ea) {
					ea.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] errorResponse, Throwable e) {
				// Any non-success response, or a transport error, lands here with its status code
				// in the toast.
				getProgressHUD().dismiss();
				AppToast.getToast().show("回帖异常 code ="+statusCode);
			}
		};
	}

	private void showPhotoSelect() {
		String[] strings = { mContext.getString(R.string.camear_shoot),
				mContext.getString(R.string.phone_photo_album) };
		AlertDialog.Builder mBuilder = new AlertDialog.Builder(mContext);
		mBuilder.setTitle(R.string.choose_photo);
		mBuilder.setItems(strings, new OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Index 0 is the camera item and 1 is the album item, matching the order of the
				// strings array; no other index exists.
				switch (which) {
				case 0:
					dealImagePicker(ImagePickerType.IMAGE_PICKER_TAKE_PHOTO);
					break;
				case 1:
					dealImagePicker(ImagePickerType.IMAGE_PICKER_LOCAL);
			        break;
				}
			}
		});
		mBuilder.show();
	}
	
	private void dealImagePicker(ImagePickerType aImagePickerType) {
		// The smiley picker is closed without the keyboard first, so only one panel occupies the
		// bottom of the popup.
		if (mSmileyPicker.isShown()) hideSmileyPicker(false);
		mImagePicker.setImagePickerType(aImagePickerType);
		mImagePicker.showAndAutoSelect(mContext,true);
		lockContainerHeight(SmileyPickerUtility.getAppContentHeight(mContext));
	}
	
	private void dealSmile() {
		if (mSmileyPicker.isShown()) {
			hideSmileyPicker(true);
		}else {
			if (mImagePicker.isShown()) {
				hideImagePicker(false);
			}
			// The show is animated only when the keyboard is currently up, so the picker slides in
			// where the keyboard was.
			showSmileyPicker(SmileyPickerUtility.isKeyBoardShow(mContext));
		}
	}
	
	// No-op: the container height is not locked.
	private void lockContainerHeight(int aHeight) {
	}
	
	private void showSmileyPicker(boolean showAnimation) {
		mSmileyPicker.show(mContext, showAnimation);
		lockContainerHeight(SmileyPickerUtility.getAppContentHeight(mContext));
	}

	/**
	 * hide is called on the image picker in every branch. Asking for the keyboard raises it
	 * whether or not the picker was shown.
	 */
	public void hideImagePicker(boolean showKeyBoard) {
		if (mImagePicker.isShown()) {
			if (showKeyBoard) {
				// Before the keyboard is raised, the container is given a fixed height equal to
				// the picker's top offset and a weight of zero.
				LayoutParams localLayoutParams = (LayoutParams) mContainer.getLayoutParams();
				 localLayoutParams.height =  mImagePicker.getTop();
				 localLayoutParams.weight = 0.0F;
				 SmileyPickerUtility.showKeyBoard(mEditText);
				 mImagePicker.hide(mContext);
			}else {
				mImagePicker.hide(mContext);
			}
		}else {
			if (showKeyBoard) {
				SmileyPickerUtility.showKeyBoard(mEditText);
			}
			mImagePicker.hide(mContext);
		}
	}
	
	/**
	 * This mirrors hideImagePicker but never touches the container's layout params.
	 */
	public void hideSmileyPicker(boolean showKeyBoard) {
		if (mSmileyPicker.isShown()) {
			if (showKeyBoard) {
				mSmileyPicker.hide(mContext);
				SmileyPickerUtility.showKeyBoard(mEditText);
			}else {
				mSmileyPicker.hide(mContext);
			}
		}else {
			if (showKeyBoard) {
				SmileyPickerUtility.showKeyBoard(mEditText);
			}
			mSmileyPicker.hide(mContext);
		}
	}
	
	/**
	 * The result is passed straight to the image picker, which owns any camera or gallery request
	 * it started.
	 */
	public void onActivityResult(int aRequestCode, int aResultCode, Intent aIntent){
		mImagePicker.onActivityResult(aRequestCode, aResultCode, aIntent);
	}
}
