/*
 * Lets the user write a forum post with a title, body text and an optional picture, then submits
 * it. Pressing send runs doSendPostRequest, which checks the input and picks one of two
 * ForumPrompt requests depending on whether imagePath is set; replies come back through onResult.
 * A picture reaches imagePath in one of two ways. Camera or gallery results store filePath, and
 * run() decodes a scaled bitmap on a pool thread and posts message 136. Alternatively,
 * doImageDataAction takes a bitmap straight from the result extras. setImageData then saves the
 * bitmap. isRequest stays set from submission until message 1001.
 */
package com.rallara.homecontent.forum;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rallara.base.BaseActivity;
import com.rallara.gamecenter.R;
import com.rallara.protocal.info.data.UserData;
import com.rallara.protocal.parse.raiders.forum.add.NewForumAddTopicResponse;
import com.rallara.protocal.parse.raiders.forum.add.NewForumReplyResponse;
import com.rallara.protocal.parse.raiders.request.NewPosts;
import com.rallara.util.ActionData;
import com.rallara.util.BitmapTools;
import com.library.image.ImageProcess;
import com.library.image.ImageSelectTools;
import com.cymevel.kit.apk.AppUtil;
import com.cymevel.kit.graphic.BitmapScale;
import com.cymevel.kit.protocolbase.ResponseData;
import com.cymevel.kit.text.TextUtil;
import com.cymevel.kit.thread.ThreadPoolUtil;
import com.tendcloud.tenddata.TCAgent;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import roboguice.inject.InjectExtra;
import roboguice.inject.InjectView;

/**
 * Implements Runnable so the activity itself can be handed to the thread pool to decode the chosen
 * picture.
 */
public class SendPostActivity extends BaseActivity implements Runnable {

    @InjectView(R.id.fl_raiders_post_title_edittext)
    private EditText titleEditText;
    @InjectView(value = R.id.fl_raiders_post_content_edittext)
    private EditText contentEditText;
    @InjectView(R.id.fl_raiders_post_image)
    private ImageView postImageBtn;
    @InjectView(R.id.game_title_text)
    private TextView titleTextView;
    @InjectView(R.id.send_post_bt)
    private RelativeLayout sendPostbt;
    @InjectView(R.id.game_pic_view)
    private ImageView postImageView;
    @InjectView(R.id.fl_media_picture_view_layout)
    private View picView;
    @InjectView(R.id.fl_raiders_photo_del)
    private ImageView photoDel;
    /**
     * Supplies the screen title, the right-hand title text, the content hint and the fid sent with
     * both kinds of request.
     */
    @InjectExtra("com.rallara.gamecenter.forum.send.post.data")
    private ActionData mActionData;
    /**
     * When non-null, a picture is attached and the send goes through the image request. It is set
     * only by setImageData and cleared by resetPicView.
     */
    private String imagePath;
    /**
     * Written on a pool thread in run() and read on the main thread in setImageData, once message
     * 136 arrives.
     */
    private Bitmap mBitmap;
    private ImageSelectTools mImageSelectTools = new ImageSelectTools(this);
    /**
     * Source file of the chosen picture, set in onActivityResult before run() is queued.
     */
    private String filePath;
    /**
     * Blocks repeat submissions from the send tap until message 1001 clears it.
     */
    private boolean isRequest;
    /**
     * Pixel width of the last attached bitmap, sent as the "width" parameter. resetPicView leaves
     * it unchanged.
     */
    private int width;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.fl_raiders_forum_post_send_layout);
        init();
    }

    @Override
    protected void reloadData() {

    }

    @Override
    protected void setupView() {
        initTitleView();
        titleTextView.setOnClickListener(this);
        postImageBtn.setOnClickListener(this);
        photoDel.setOnClickListener(this);
        sendPostbt.setOnClickListener(this);
        titleEditText.setVisibility(View.VISIBLE);
        // This class's parserMessage has no case for 1005, so only super.parserMessage can act on
        // it.
        mHandler.sendEmptyMessage(1005);
    }

    @Override
    protected void initData() {
        title_content.setText(mActionData.title);
        setTitleRight(mActionData.titleRightText);
        contentEditText.setHint(mActionData.contentHintText);
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.game_title_text:
                finish();
                break;
            case R.id.fl_raiders_post_image:
                // The user's choice comes back through onActivityResult as request code 10001,
                // 10002 or 10003.
                mImageSelectTools.showImageSelectDialog(this);
                break;
            case R.id.fl_raiders_photo_del:
                resetPicView();
                break;
            case R.id.send_post_bt:
                doSendPostRequest();
                break;
            default:
                break;
        }
    }

    /**
     * Only detaches the picture so the next send goes text-only. mBitmap and the saved PNG are
     * left as they are.
     */
    private void resetPicView() {
        imagePath = null;
        picView.setVisibility(View.GONE);
    }

    /**
     * A title is required, and after that either body text or a picture. For example, title "Hi"
     * with an empty body and no picture shows the tip, while the same title with a picture sends.
     * Both failure cases show the same tip string.
     */
    public void doSendPostRequest() {
        if (TextUtil.isEmpty(getTitleText())) {
            showToastTips(getString(R.string.raiders_send_post_tips));
        } else
            if (TextUtil.isEmpty(getContent()) && imagePath == null) {
                showToastTips(getString(R.string.raiders_send_post_tips));
            } else {
                // The flag is set after the request is dispatched and is reset only when message
                // 1001 is handled, so repeated taps while waiting send nothing.
                if (!isRequest) {
                    mHandler.sendEmptyMessage(1004);
                    if (imagePath != null) {
                        Map<String, File> files = getAddImageFile();
                        Map<String, String> params = getAddTopic();
                        // The activity is passed as the callback for both requests, so every reply
                        // lands in onResult.
                        ForumPrompt.requestForumAddReplyImage(this, this, params,
                                files);
                    } else {
                        requestForumAddTopic();
                    }
                    isRequest = true;
                }
            }
    }

    private Map<String, File> getAddImageFile() {
        File file = new File(imagePath);
        Map<String, File> files = new HashMap<String, File>();
        // The single picture goes under the key "images".
        files.put("images", file);
        return files;
    }

    /**
     * Content may be empty here, because an attached picture satisfies the check. typeid is fixed
     * at "0", and width becomes a decimal string, so 720 becomes "720".
     */
    private Map<String, String> getAddTopic() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("authorid", UserData.getUuid(this));
        params.put("subject", getTitleText());
        params.put("content", getContent());
        params.put("fid", mActionData.fid);
        params.put("typeid", "0");
        params.put("width", width + "");
        return params;
    }

    private void requestForumAddTopic() {
        ForumPrompt.requestForumNewAddTopic(this, this, getAddTopicNewPost());
    }

    /**
     * Unlike the image request's parameter map, this carries no author id or width.
     */
    private NewPosts getAddTopicNewPost() {
        NewPosts posts = new NewPosts();
        posts.subject = getTitleText();
        posts.content = getContent();
        posts.fid = mActionData.fid;
        posts.typeid = "0";
        return posts;
    }

    private String getTitleText() {
        return titleEditText.getText().toString();
    }

    private String getContent() {
        return contentEditText.getText().toString();
    }

    @Override
    public void onResult(ResponseData aData) {
        super.onResult(aData);
        if (aData instanceof NewForumReplyResponse) {
            if (aData.code == 0) {
                TCAgent.onEvent(SendPostActivity.this, "评论", "5019:fid:"+mActionData.fid+":"+getTitleText());
                TCAgent.onEvent(SendPostActivity.this, "评论", "5019:fid::");
            } else {
                TCAgent.onEvent(SendPostActivity.this, "评论", "5020:fid:"+mActionData.fid+":"+getTitleText());
                TCAgent.onEvent(SendPostActivity.this, "评论", "5020:fid::");
            }
            showToastTips(aData.tips);
            mHandler.sendEmptyMessage(1001);
        } else if (aData instanceof NewForumAddTopicResponse) {
            if (aData.code == 0) {
                TCAgent.onEvent(SendPostActivity.this, "评论", "5017:fid:"+mActionData.fid+":"+getTitleText());
                TCAgent.onEvent(SendPostActivity.this, "评论", "5017:fid::");
            } else {
                TCAgent.onEvent(SendPostActivity.this, "评论", "5018:fid:"+mActionData.fid+":"+getTitleText());
                TCAgent.onEvent(SendPostActivity.this, "评论", "5018:fid::");
            }
            showToastTips(aData.tips);
            mHandler.sendEmptyMessage(1001);
            finish();
        }
    }

    @Override
    protected void parserMessage(Message msg) {
        super.parserMessage(msg);
        // Message 136 follows a background decode. Message 1001 follows a reply: it drops the
        // picture, reopens submission, returns result code 1001 and closes the screen.
        switch (msg.what) {
            case 136:
                setImageData();
                break;
            case 1001:
                resetPicView();
                isRequest = false;
                setResult(1001);
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * This method does nothing when mBitmap is null, as after a failed decode in run() or a missing
     * "data" extra. The bitmap is saved as a timestamped PNG in external storage,
     * and that file's path becomes the upload path.
     */
    private void setImageData() {
        if (mBitmap == null) {
            return;
        }
        picView.setVisibility(View.VISIBLE);
        postImageView.setImageBitmap(mBitmap);
        // This is the width after scaling in run(), not the width of the source file.
        width = mBitmap.getWidth();
        // saveBitmap's return value becomes the upload path.
        imagePath = BitmapTools
                .saveBitmap(mBitmap,
                        Environment.getExternalStorageDirectory() + File.separator + System.currentTimeMillis() + ".png");

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both 10001 (camera file) and 10002 (gallery URI resolved to a path) decode off the main
        // thread. 10003 ignores resultCode and reads the bitmap on the main thread.
        switch (requestCode) {
            case 10001:
                if (resultCode == RESULT_OK) {
                    filePath = mImageSelectTools.getCameraFile().getAbsolutePath();
                    ThreadPoolUtil.getInstance().execute(this);
                }
                break;
            case 10002:
                if (resultCode == RESULT_OK) {
                    Uri uri = data.getData();
                    filePath = ImageProcess.getGalleryPhotoPath(this, uri);
                    ThreadPoolUtil.getInstance().execute(this);
                }
                break;
            case 10003:
                doImageDataAction(data);
                break;
            default:
                break;
        }

    }

    @Override
    public void run() {
        // Screen width and height bound the scaled bitmap. This local width hides the field, which
        // setImageData sets later from the bitmap.
        int width = AppUtil.getWidth(this);
        int height = AppUtil.getHeight(this);
        mBitmap = BitmapScale.compressByFilePath(filePath, width, height,
                128, BitmapScale.ScalingLogic.FIT);
        // The view is not touched here. The handler moves setImageData onto the main thread.
        mHandler.sendEmptyMessage(136);
    }

    /**
     * A missing intent or extras bundle leaves the current picture unchanged.
     */
    private void doImageDataAction(Intent data) {
        if (data != null) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                mBitmap = bundle.getParcelable("data");
                setImageData();
            }
        }
    }
}
