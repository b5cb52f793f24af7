/*
 * Collects feedback text and a second field's text (sent as qq) and posts them to the server when
 * the submit button is tapped. A tap reads the content, rejects blank input with a toast, stores
 * both values in fields and then builds the request, whose body comes from getFeedbackRequest.
 * onResult shows the server's tips and posts 115, which parserMessage turns into finish(). The
 * screen therefore closes only after a feedback response arrives.
 */
package com.rallara.game.more.feedback;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

import com.rallara.dplug.R;
import com.rallara.dplug.downlodInfo.DownTaskInfo;
import com.rallara.protocal.common.UrlDef;
import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.entity.fldownload.FeedbackRequest;
import com.rallara.protocal.parse.flshare.user.UserFeedbackRequest;
import com.rallara.protocal.parse.flshare.user.UserFeedbackResponse;
import com.library.app.AppToast;
import com.library.ui.activity.BaseActivity;
import com.cymevel.kit.protocolbase.NetDataEngine;
import com.cymevel.kit.protocolbase.ResponseData;

import java.io.UnsupportedEncodingException;

/**
 *	功能 ： 意见反馈
 */
public class FeedBackActivity extends BaseActivity{
	
	private EditText mContenEdit;
	private EditText mNumEdit;
	
	/**
	 * Set in feedbackDate just before requestFeedback runs, because getFeedbackRequest reads these
	 * fields rather than the edit views.
	 */
	private String qq,content;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.game_feedback_layout);
		init();
	}
	@Override
	protected void setupView() {
		initTitleView();
		mContenEdit = (EditText)findViewById(R.id.game_feedback_content_edit);
		mNumEdit = (EditText)findViewById(R.id.game_feedback_num_edit);
	}

	@Override
	protected void initData() {
		title_content.setText("反馈");
		setTitleRightGone();
		mHandler.sendEmptyMessage(1001);
	}

	@Override
	protected void reloadData() {
		
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch(v.getId()) {
			case R.id.game_feedback_btn:
				feedbackDate();
				break;
			default:
				break;
		}
	}
	
	private void feedbackDate() {
		content = mContenEdit.getText().toString();
		// A whitespace-only entry such as "   " trims to "" and is rejected with a toast, so
		// nothing is sent.
		if(null == content || content.trim().equals("")) {
			AppToast.getToast().show("请输入反馈信息！");
			return;
		}
		// The second field is not validated, so an empty string is sent as qq.
		qq = mNumEdit.getText().toString();
		mHandler.sendEmptyMessage(1004);
		requestFeedback();
	}
	protected void requestFeedback() {
		// A new engine and request are built on every tap, with the activity passed in twice; the
		// typed response is handled in onResult below.
		NetDataEngine mDataEngine = new NetDataEngine(this, this);
		DataCollection mDataCollection = new DataCollection(this);	
		UserFeedbackRequest request = new UserFeedbackRequest(mDataCollection);
		request.request = getFeedbackRequest();
		request.setmUrl(UrlDef.getRallaraUrl());
		mDataEngine.setmRequest(request);
		UserFeedbackResponse response = new UserFeedbackResponse(mDataCollection);
		mDataEngine.setmResponse(response);
		// An UnsupportedEncodingException is only logged, so no toast appears and the screen stays
		// open.
		try {
			mDataEngine.connection();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	
	private FeedbackRequest getFeedbackRequest() {
		FeedbackRequest request = new FeedbackRequest();
		request.content = content;
		request.qq = qq;
		// contact is always sent empty; the second field's text travels only in qq.
		request.contact = "";
		return request;
	}
	@Override
	public void process(DownTaskInfo taskInfo) {
		
	}
	@Override
	public void onResult(ResponseData aData) {
		// Any other response type is ignored, which leaves the screen open.
		if(aData instanceof UserFeedbackResponse) {
			showToastTips(aData.tips);
			// 115: 关闭界面
			mHandler.sendEmptyMessage(115);
		}
	}
	
	@Override
	protected void parserMessage(Message msg) {
		super.parserMessage(msg);
		switch(msg.what) {
			// 115 is posted only from onResult, after a feedback response.
			case 115:
				finish();
				break;
		}
	}
}
