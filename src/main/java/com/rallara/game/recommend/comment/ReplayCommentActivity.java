/*
 * Posts a reply under one existing comment, using the parent comment id, item id and member info
 * passed in the launching intent. The reply text is checked for length and login before the add
 * request is sent. When the server confirms the post, the input is cleared and the activity
 * finishes with result code 1001 and a flag telling the caller to refresh. Back or the back key
 * also finishes with that result.
 */
package com.rallara.game.recommend.comment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.rallara.prompt.EditorPrompt;
import com.rallara.dplug.R;
import com.rallara.dplug.downlodInfo.DownTaskInfo;
import com.rallara.protocal.entry.flgame.MemberInfo;
import com.rallara.protocal.info.data.UserData;
import com.rallara.protocal.parse.entity.member.CommentRequest;
import com.rallara.protocal.parse.ucenter.comment.InfoCommentAddResponse;
import com.rallara.util.IntentUtil;
import com.library.ui.activity.BaseActivity;
import com.cymevel.kit.protocolbase.ResponseData;

public class ReplayCommentActivity extends BaseActivity {
	private TextView mContent;
	
	private String mCommentId;
	private String mItemId;
	private MemberInfo mMemberInfo;
	private boolean isOK = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.game_add_replay_comment);
		init();
	}

	@Override
	protected void setupView() {
		initTitleView();
		// The view is an EditText but is held as a TextView, which is enough for reading and
		// clearing the text.
		mContent = (EditText) findViewById(R.id.game_recommend_detail_coment_edit);
		mCommentId = getIntent().getStringExtra("com.rallara.gamecenter.replay.recommend.commentid");
		mItemId = getIntent().getStringExtra("com.rallara.gamecenter.replay.recommend.itemid");
		mMemberInfo = (MemberInfo) getIntent().getSerializableExtra("com.rallara.gamecenter.recommend.memberinfo");
	}

	@Override
	protected void initData() {
		title_content.setText("添加回复评论");
		setTitleRightGone();
		// Message 1001 is not handled in this class's switch, so it falls through to the base
		// parserMessage.
		mHandler.sendEmptyMessage(1001);
	}
	
	@Override
	public void onResult(ResponseData aData) {
		if(aData instanceof InfoCommentAddResponse){
			InfoCommentAddResponse aResponseData = (InfoCommentAddResponse) aData;
			mHandler.sendEmptyMessage(1005);
			showToastTips(aResponseData.tips);
			isOK=true;
		}
	}
	
	@Override
	protected void parserMessage(Message msg) {
		super.parserMessage(msg);
		switch (msg.what) {
		case 1005:{
			// The input is cleared before finishing, and isOK is already true, so the caller sees
			// a successful reply.
			loadData();
			setResult();
			break;
		}
		default:
			break;
		}
	}
	
	private void setResult(){
		Intent aIntent = new Intent();
		aIntent.putExtra("intent_key_comment_is_refresh", isOK);
		this.setResult(1001, aIntent);
		finish();
	}

	private void loadData() {
		mContent.setText("");
		mContent.setHint(getString(R.string.game_comment_hint_add));
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.game_recommend_detail_comment:
			doCommentAction();
			break;
		default:
			break;
		}
	}

	private void doCommentAction() {
		// Same rule as top-level comments: fewer than 5 characters after trimming is rejected.
		if (getCommentContent().length()<5) {
			showToastTips(getString(R.string.game_comment_text_length));
		} else {
			if (UserData.isLogged(this)) {
				mHandler.sendEmptyMessage(1004);
				EditorPrompt.requestInfoCommentAdd(this, this, getCommentAddRequest());
			} else {
				// Request code 10 leads back through onActivityResult, which re-runs this check
				// and post after login.
				IntentUtil.forwardToLoginActivity(this, 10);
			}
		}
	}

	private CommentRequest getCommentAddRequest() { // 生成添加评论请求
		CommentRequest request = new CommentRequest();
		// The parent comment id from the launching intent makes the post a reply; the other fields
		// match a top-level post.
		request.commentPid = mCommentId;
		request.content = getCommentContent();
		request.elementId = "";
		request.itemId = mItemId;
		request.level = "";
		request.logourl = mMemberInfo.userface;
		request.name = mMemberInfo.nickname;
		request.type = "3";
		request.uuid = UserData.getUuid(this);
		return request;
	}
	
	private String getCommentContent() {
		return mContent.getText().toString().trim();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (1001 == resultCode) {
			switch (requestCode) {
			case 10: // 登录成功后，上传评论
				doCommentAction();
				break;
			default:
				break;
			}
		}
	}

	@Override
	protected void reloadData() {
		
	}
	
	@Override
	public void process(DownTaskInfo taskInfo) {
		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			// Back returns the current posted flag, false unless a reply succeeded, and finishes
			// before the base key handling runs.
			setResult();
		}
		return super.onKeyDown(keyCode, event);
	}

}
