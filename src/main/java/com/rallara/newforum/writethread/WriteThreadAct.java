/*
 * Lets the user write and post a new forum thread with an optional title, smileys, photos and a
 * thread type. On create it reads the forum id "fid" from the intent and fetches that forum's
 * thread types; if there are any, a row for picking a type appears. The send button checks the
 * body and uploads pending images through FilesUploadTask, whose success callback then starts the
 * post. The post goes through the base class's onNetRequest, and its form is built in execute. The
 * isSendingPost flag blocks repeat sends, and the smiley and image pickers take turns under the
 * editor by locking and unlocking the container's layout weight.
 */
package com.rallara.newforum.writethread;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rallara.base.BaseActivity;
import com.rallara.gamecenter.R;
import com.rallara.modle.BaseBean;
import com.rallara.modle.ForumType;
import com.rallara.modle.ForumTypeId;
import com.rallara.modle.WriteThreadTypePopupWindow;
import com.rallara.newforum.forum.CustomGalleryActivity;
import com.rallara.newforum.forum.ImagePicker;
import com.rallara.newforum.forum.SmileyPicker;
import com.rallara.newforum.forum.SmileyPickerUtility;
import com.rallara.protocal.info.data.UserData;
import com.rallara.util.UrlHandler;
import com.google.gson.Gson;
import com.library.app.AppToast;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.library.http.NetHelper;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;

import org.apache.http.Header;
import org.apache.http.HttpEntity;

import roboguice.inject.InjectView;

/**
 * Serves as its own click listener, upload listener, and item and dismiss listener for the thread
 * type popup.
 */
public class WriteThreadAct extends BaseActivity implements View.OnClickListener, FilesUploadTask.UploadProgress,AdapterView.OnItemClickListener,PopupWindow.OnDismissListener{

    @InjectView(R.id.status_new_title)
    EditText status_new_title;
    @InjectView(R.id.status_new_content)
    EditText mEditText;
    @InjectView(R.id.smiley_picker)
    SmileyPicker mSmileyPicker;
    @InjectView(R.id.img_picker)
    ImagePicker mImagePicker;

    @InjectView(R.id.root_layout)
    LinearLayout mRootView;
    @InjectView(R.id.container)
    RelativeLayout mContainer;

    @InjectView(R.id.photo)
    ImageView mPhotoBtn;
    @InjectView(R.id.carmer)
    ImageView mCarmerBtn;
    @InjectView(R.id.smile)
    ImageView mSmileBtn;

    @InjectView(R.id.thread_type_lay)
    RelativeLayout threadTypeLayout;
    @InjectView(R.id.selected_thread_type)
    TextView threadTypeText;

    /**
     * Filled from the server's type list; after the first pick, a "no type" entry is appended at
     * the end, and this same list is handed to the popup.
     */
    ArrayList<ForumTypeId> types = new ArrayList<ForumTypeId>();
    private boolean isSelected = false;//是否选好了帖子的类别
    /**
     * Set in sendNewThread; cleared in onNetFailure or 5 seconds after a response.
     */
    private boolean isSendingPost = false;
    private WriteThreadTypePopupWindow mPopupWindow;
    /**
     * Attachment string from a finished upload, or null with no images; execute sends
     * "attachments" only when it is non-null.
     */
    private String mAttachImgs;
    private String mFid;
    /**
     * Index into types of the last picked entry; execute ignores it while the label still shows
     * the default text.
     */
    private int mCurrentPosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.fl_forum_write_layout);
        // Read before initData because requestThreadType puts this id into the type list URL.
        mFid = getIntent().getStringExtra("fid");
        initUI();
        initData();
        loadTitle();
    }

    @Override
    protected void setupView() {

    }

    @Override
    protected void initUI() {
        // Both pickers get the root layout and the body editor they insert into.
        mSmileyPicker.setEditText(this, mRootView, mEditText);
        mImagePicker.setEditText(this, mRootView, mEditText);

        mCarmerBtn.setOnClickListener(this);
        mPhotoBtn.setOnClickListener(this);
        mSmileBtn.setOnClickListener(this);
        mEditText.setOnClickListener(this);
        threadTypeLayout.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        requestThreadType();
    }

    /**
     * Back and the title text close the screen, and clicks on the notice icon also go to onClick.
     */
    private void loadTitle() {
        initTitleView();
        title_back.setVisibility(View.VISIBLE);
        title_notice.setBackgroundResource(R.drawable.action_bar_forum_fatie_img_bg);
        title_notice.setVisibility(View.VISIBLE);
        title_back.setOnClickListener(this);
        title_content.setOnClickListener(this);
        title_content.setText("发表主题");
        title_notice.setBackgroundResource(R.drawable.action_bar_forum_fatie_img_bg);
        title_notice.setOnClickListener(this);

    }



    @Override
    protected void reloadData() {

    }

    private void requestThreadType() {
        String  url = UrlHandler.getThreadTypeListURL(mFid);
        // Plain GET with the shared request headers and no params; the handler below parses the
        // answer.
        asyncHttpClient.get(this, url, NetHelper.getRequestHeaders(), null, getRequestUUIDResponseHandler());
    }


    public AsyncHttpResponseHandler getRequestUUIDResponseHandler() {
        return new AsyncHttpResponseHandler() {

            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                try {
                    CustomGalleryActivity.clearGallery();
                    Gson mGson = new Gson();
                    // Bad JSON, bad encoding or a missing result throws here; the exception is
                    // printed and types keeps its old list.
                    String info = new String(response, "utf-8");
                    ForumType aForumType = mGson.fromJson(info, ForumType.class);
                    if(aForumType != null && aForumType.isSuccess()) {
                        types = aForumType.getResult().getTypeid();

                        loadForumType();
                    }
                } catch (Exception ea) {
                    ea.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {

            }

        };
    }

    private void loadForumType() {
        // The label starts as the default "no type" text, which execute later compares against to
        // decide on an empty typeid.
        if (!types.isEmpty()){
            threadTypeLayout.setVisibility(View.VISIBLE);
            threadTypeText.setText(String.format(getString(R.string.thread_type_send_post), getString(R.string.thread_type_no_typeheader)));
        } else {
            threadTypeLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Puts focus back in the body editor each time the screen resumes.
        if (mEditText != null) {
            mEditText.requestFocus();
        }

    }

    private void sendPost() {
        // Only the body is checked; a title alone is refused, while whitespace-only text passes
        // because isEmpty only tests length 0.
        if(!isCanSend()){
            AppToast.getToast().show("帖子内容不能为空");
        }else if(!isSendingPost){
            showProgressHUD(WriteThreadAct.this, "正在发帖", true);
            // With pending images the upload runs first and onUploadSuccess carries on with the
            // post; otherwise it posts at once without attachments.
            if (mImagePicker.isCanUploadImg()) {
                FilesUploadTask aFilesUploadTask = new FilesUploadTask(mImagePicker.getUploadImgs());
                aFilesUploadTask.setUploadListener(this);
                aFilesUploadTask.upload();
            } else {
                sendNewThread(null);
            }

            // The analytics event fires whenever a send starts, tagged with the forum id.
            TCAgent.onEvent(this, "发帖按钮", mFid);
        }


    }
    private void sendNewThread(String aUploadStr) {
        // Also guards the call that arrives from onUploadSuccess.
        if(!isSendingPost){
            mAttachImgs = aUploadStr;
            isSendingPost = true;
            // The answer is parsed as BaseBean and delivered to onNetSuccess.
            onNetRequest(BaseBean.class);
        }
    }
    @Override
    public boolean isRequestBodyAllowed() {
        return true;
    }

    @Override
    public HttpEntity getRequestEntity() {
        return null;
    }

    @Override
    public String getDefaultURL() {
        return UrlHandler.getUrlNewThread();
    }

    @Override
    public int getActionBarTitle() {
        return 0;
    }

    @Override
    public void onNetSuccess(int statusCode, Object response) {
        super.onNetSuccess(statusCode, response);
        if (response instanceof BaseBean) {
            // isSendingPost is cleared 5 seconds after an answer, so taps in that window are
            // ignored. A request that gets no answer clears it in onNetFailure.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    isSendingPost=false;
                }
            }, 5000);

            BaseBean aBaseBean = (BaseBean) response;
            // Result code 200 tells the calling screen that a thread was posted before this one
            // closes.
            if(aBaseBean.isSuccess()){
                AppToast.getToast().show(((BaseBean) response).getTips());

		setResult(200);

                finish();
            }else{
                AppToast.getToast().show(aBaseBean.getTips());
                TCAgent.onEvent(this, "发帖成功", mFid);
            }


        }
    }

    @Override
    protected void onNetFailure() {
        // Clearing the flag at once lets the user retry right away, unlike the 5 second wait after
        // an answer.
        isSendingPost = false;
        dismissProgressHUD();
    }

    private String getContent() {
        return "" + mEditText.getText().toString();
    }

    private boolean isCanSend(){
        return !TextUtils.isEmpty(mEditText.getText());
    }
    @Override
    public RequestHandle execute(AsyncHttpClient client, String URL, Header[] headers, HttpEntity entity, ResponseHandlerInterface responseHandler) {
        try {
            RequestParams params =  new RequestParams();
            // Form fields: the forum user id, the subject from getSubject, and the raw body text.
            params.put("authorid", UserData.getForumUuid(this));
            params.put("subject", getSubject());
            params.put("content", getContent());
            // typeid is sent only for forums that have types.
            if(!types.isEmpty()) {
                // the default "no type" text means no type was picked
                if (threadTypeText.getText().equals(String.format(getString(R.string.thread_type_send_post), getString(R.string.thread_type_no_typeheader)))) {
                    params.put("typeid", "");
                } else {
                    // Example: with 3 server types, the first pick appends "no type" at index 3;
                    // picking it formats the default text, so the branch above sends "" instead.
                    params.put("typeid", types.get(mCurrentPosition).getTypeid());
                }
            }

            params.put("fid", mFid);
            if(mAttachImgs!=null)
                params.put("attachments", mAttachImgs);
            // The form goes as a POST through the client and handler passed in; any exception is
            // printed and nothing is sent.
            client.post(this, URL, headers, params, null, responseHandler);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * With no title the body stands in, cut to 40 characters; a 55-character body gives its
     * characters 0 to 39.
     */
    private String getSubject() {
        String title = "";
        if(TextUtils.isEmpty(status_new_title.getText().toString())){
            title = mEditText.getText().toString();
            if(title.length()>40){
                title = title.substring(0, 40);
            }
        }else{
            title = status_new_title.getText().toString();
        }
        return title;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The back arrow and the title text close at once, without the unsaved-input dialog
            // the back key shows.
            case R.id.game_title_icon_back:
            case R.id.game_title_text:
                finish();
                break;
            case R.id.fl_forum_account_show:
            case R.id.thread_type_lay:{
                showAccountPopupWindow();
                break;
            }
            case R.id.game_title_icon_notice: {
                sendPost();
                break;
            }
            // Tapping the editor hides both pickers so the keyboard can use the bottom area.
            case R.id.status_new_content:{
                mImagePicker.hide(this);
                mSmileyPicker.hide(this);
                break;
            }
            case R.id.smile: {
                dealSmile();
                break;
            }
            case R.id.photo:{
                dealImagePicker(ImagePicker.ImagePickerType.IMAGE_PICKER_LOCAL);
                break;
            }
            case R.id.carmer:{
                dealImagePicker(ImagePicker.ImagePickerType.IMAGE_PICKER_TAKE_PHOTO);
                break;
            }
            default:
                break;
        }
    }

    private void showAccountPopupWindow(){
        // The first tap only builds the popup from the anchor row and the types list; later taps
        // show the same instance again.
        if (mPopupWindow == null) {
            mPopupWindow = new WriteThreadTypePopupWindow(WriteThreadAct.this,threadTypeLayout, types, WriteThreadAct.this,this);
        } else {
            mPopupWindow.showPopupWindow();
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        mImagePicker.onActivityResult(requestCode,resultCode,data);
    }

    /**
     * Hides the smiley picker without raising the keyboard, shows the image picker in the chosen
     * mode, and fixes the container at the app content height.
     */
    private void dealImagePicker(ImagePicker.ImagePickerType aImagePickerType) {
        if (mSmileyPicker.isShown()){
            hideSmileyPicker(false);
        }

        mImagePicker.setImagePickerType(aImagePickerType);
        mImagePicker.showAndAutoSelect(this, true);
        lockContainerHeight(SmileyPickerUtility.getAppContentHeight(this));
    }

    /**
     * Toggles: an open smiley picker closes and brings the keyboard back; otherwise the image
     * picker closes and the smiley picker opens, told whether the keyboard is up.
     */
    private void dealSmile() {
        if (mSmileyPicker.isShown()){
            hideSmileyPicker(true);
        } else {
            if (mImagePicker.isShown()){
                hideImagePicker(false);
            }

            showSmileyPicker(SmileyPickerUtility.isKeyBoardShow(this));
        }
    }

    /**
     * A fixed height with weight 0 stops the container from stretching into space the keyboard or
     * a picker takes.
     */
    private void lockContainerHeight(int paramInt) {
        LinearLayout.LayoutParams localLayoutParams = (LinearLayout.LayoutParams)
                mContainer.getLayoutParams();
        localLayoutParams.height = paramInt;
        localLayoutParams.weight = 0.0F;
    }

    private void showSmileyPicker(boolean isKeyBoardShow) {
        mSmileyPicker.show(this, isKeyBoardShow);
        lockContainerHeight(SmileyPickerUtility.getAppContentHeight(this));
    }

    /**
     * With the keyboard: pins the container at the picker's top so the editor keeps its height
     * while the keyboard replaces the picker, then restores the weight after 200 ms. Without it:
     * hides the picker and restores the weight at once.
     */
    public void hideImagePicker(boolean showKeyBoard) {
        if (mImagePicker.isShown()) {
            if (showKeyBoard) {
                LinearLayout.LayoutParams localLayoutParams = (LinearLayout.LayoutParams)
                        mContainer.getLayoutParams();
                localLayoutParams.height = mImagePicker.getTop();
                localLayoutParams.weight = 0.0F;
                mImagePicker.hide(this);
                SmileyPickerUtility.showKeyBoard(mEditText);

                mEditText.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        unlockContainerHeightDelayed();
                    }
                }, 200L);
            } else {
                mImagePicker.hide(this);
                unlockContainerHeightDelayed();
            }
        }
    }

    /**
     * Same steps as hideImagePicker, for the smiley picker.
     */
    public void hideSmileyPicker(boolean showKeyBoard){
        if (mSmileyPicker.isShown()){
            if (showKeyBoard){
                LinearLayout.LayoutParams localLayoutParams = (LinearLayout.LayoutParams)
                        mContainer.getLayoutParams();
                localLayoutParams.height = mSmileyPicker.getTop();
                localLayoutParams.weight = 0.0F;
                mSmileyPicker.hide(this);
                SmileyPickerUtility.showKeyBoard(mEditText);

                mEditText.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        unlockContainerHeightDelayed();
                    }
                }, 200L);
            } else {
                mSmileyPicker.hide(this);
                unlockContainerHeightDelayed();
            }
        }
    }
    /**
     * Weight 1 lets the container take the leftover space again; despite the name it acts at once,
     * and callers do any delaying.
     */
    public void unlockContainerHeightDelayed() {
        ((LinearLayout.LayoutParams) mContainer.getLayoutParams()).weight = 1.0F;
    }

    @Override
    public void onUploadSuccess(FilesUploadTask aFilesUploadTask) {
        // The upload result becomes the attachments value for the post.
        sendNewThread(aFilesUploadTask.getUploadSuccess());
    }

    @Override
    public void onUploading(int aIndex) {

    }

    @Override
    public void onUploadFile(int statusCode, Throwable e) {
        // sendNewThread was never reached, so isSendingPost is still false and the user can send
        // again.
        dismissProgressHUD();
        AppToast.getToast().show("图片上传失败");
    }

    //判断是否需要显示未发表信息提醒
    private boolean isNeedNotify(){
        //判断是否有图片
        return !mImagePicker.getUploadImgs().isEmpty() ||
                !TextUtils.isEmpty(mEditText.getText().toString())|| !TextUtils.isEmpty(status_new_title.getText().toString());
    }
    // 如果有没发表成功的信息点击返回出对话框提醒用户，如果没有直接退出activity
    private boolean quit() {
        boolean isQuit = false;

        // Any picked image, body text or title counts as unsaved input.
        if (isNeedNotify()) {
            notifyDialog();
            isQuit = false;
        } else {
            finish();
            isQuit = true;
        }
        // onKeyDown returns this: false when the dialog is shown, true when the screen finished.
        return isQuit;
    }

    //显示提示对话框
    private void notifyDialog() {
        // Confirm closes the screen; cancel only closes the dialog.
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(this);
        mBuilder.setTitle("提示");
        mBuilder.setMessage("确定要放弃发帖吗？");
        mBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                WriteThreadAct.this.finish();
            }
        }).setNegativeButton("取消", null).show();
    }
    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        boolean isQuit = true;
        if (keyCode==KeyEvent.KEYCODE_BACK) {
            // The gallery list is reset on every back press, even if the dialog is then cancelled.
            CustomGalleryActivity.galleryList = null;
            isQuit = quit();
        }else {
            // Other keys get the default handling.
            isQuit = super.onKeyDown(keyCode,event);
        }
        return isQuit;
    }


    @Override
    public void onDismiss() {
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The first pick appends a "no type" entry to the end of the shared list and refreshes the
        // popup; isSelected stops a second append. Since the entry goes at the end, the index i of
        // the first pick still points to the same item.
        if(!isSelected){
            isSelected = true;
            ForumTypeId notype = new ForumTypeId();
            notype.setName(getString(R.string.thread_type_no_typeheader));
            notype.setTypeid("");
            types.add(notype);
            mPopupWindow.notifyAdapteDateChange();
        }
        // The label shows the picked name; the appended entry yields exactly the default text.
        threadTypeText.setText(String.format(getString(R.string.thread_type_send_post), types.get(i).getName()));
        if(mPopupWindow!=null){
            mPopupWindow.dismissPopupWindow();
        }
        // Remembered for the typeid that execute sends.
        mCurrentPosition = i;
    }
}
