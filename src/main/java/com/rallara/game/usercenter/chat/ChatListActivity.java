/*
 * Shows a chat screen: a list of message strings fed to ChatListAdapter, with a send button, an
 * insert button and a text field. initData seeds twenty placeholder messages, binds the adapter
 * and scrolls to the last row. A result with request code 10 arriving in onActivityResult is
 * turned into an HTML message, appended and scrolled into view. setupView has to run before
 * initData, since initData uses the list and buttons that setupView looks up.
 */
package com.rallara.game.usercenter.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;

import com.rallara.communal.pop.DropDownBuilder;
import com.rallara.dplug.R;
import com.rallara.dplug.downlodInfo.DownTaskInfo;
import com.library.ui.activity.BaseActivity;

import java.util.ArrayList;

public class ChatListActivity extends BaseActivity {

	private ListView mChatListView;
	private Button mSendButton;
	private ImageButton mInsertButton;
	private EditText mWriteEditText;
	
	/**
	 * Backing message list; each entry is HTML text that the adapter parses for display.
	 */
	ArrayList<String> mDatas = new ArrayList<String>();
	
	private ChatListAdapter mChatListAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.game_usercenter_chat_layout);
		init();
	}

	@Override
	protected void setupView() {
		initTitleView();
		
		mChatListView = (ListView) findViewById(R.id.game_usercenter_chat_list);
		mSendButton = (Button) findViewById(R.id.game_usercenter_send_btn);
		mInsertButton = (ImageButton) findViewById(R.id.game_usercenter_insert_btn);
		mWriteEditText = (EditText) findViewById(R.id.game_usercenter_chat_write_edit);
	}

	@Override
	protected void initData() {
		title_content.setText("好友消息");
		setTitleRightGone();
		
		for(int i=0;i<20;i++){
			mDatas.add(i+"dfggggtrtretetretfgfgfgfgfggggggggggggggggg");
		}
		
		mChatListAdapter = new ChatListAdapter(this,mDatas);
		mChatListView.setAdapter(mChatListAdapter);
		
		scrollToBottom();
		
		mSendButton.setOnClickListener(this);
		mInsertButton.setOnClickListener(this);
	}
	
	/**
	 * Selects the last row, index size minus one, so the newest message is in view.
	 */
	private void scrollToBottom() {
		mChatListView.setSelection(mDatas.size() - 1);
	}

	@Override
	protected void reloadData() {

	}

	@Override
	public void process(DownTaskInfo taskInfo) {

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Only the insert button is handled here: any open soft keyboard is hidden first, then the
		// pop-up is shown 20 pixels below the button.
		switch (v.getId()) {
			case R.id.game_usercenter_insert_btn:
				if (isOpenInputMethod()) {
					closeInputMethod();
				}
				DropDownBuilder.getInstance(this).getInsertPopWindow()
				.showAsDropDown(mInsertButton, 0, 20);
				break;
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Only request code 10 together with RESULT_OK is handled; any other result is ignored.
		if (requestCode == 10) {
			if (resultCode == Activity.RESULT_OK) {
				String aName = intent.getStringExtra("name");
				String aIcon = intent.getStringExtra("icon");
				String brief = intent.getStringExtra("brief");

				// The name and the rest are split by an HTML line break. With the twenty seeded
				// rows, the first shared message lands at index 20, and 20 % 3 = 2 puts it on the
				// adapter's right side, where image markup goes through an image getter.
				String aData = "分享一款非常好玩的游戏给你--"+aName+"<br>"+aIcon+brief;
				mDatas.add(aData);
				mChatListAdapter.notifyDataSetChanged();
				scrollToBottom();
			}
		}
	}
	
	@Override
	protected boolean isOpenInputMethod() {
		boolean ret = false;

		try {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			// Any exception leaves the result false.
			ret = imm.isActive();
		} catch (Exception e) {
		}
		return ret;
	}
	
	@Override
	protected boolean closeInputMethod() {
		boolean ret = true;
		try {
			InputMethodManager m = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			// getCurrentFocus can be null when no view has focus; the resulting exception is
			// swallowed and true is still returned.
			m.hideSoftInputFromWindow(getCurrentFocus()
					.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		} catch (Exception e) {
		}
		return ret;
	}
}
