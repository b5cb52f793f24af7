/*
 * Hosts the app's five main screens in a tab container, where each tab starts its own activity and
 * a row of five labels mirrors which tab is current. It registers itself for notice updates and
 * redraws a count badge from five notice counters on every resume and every callback. Back first
 * returns to the first tab, then needs a second press within three seconds to finish. On destroy
 * it deletes empty download files and the log files, clears notifications and ends its own
 * process. Cursor geometry computed in setUpView feeds doCursorAnimation, which slides the cursor
 * between tabs.
 */
package com.rallara.main;

import android.annotation.SuppressLint;
import android.app.TabActivity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.rallara.notice.NoticeCallback;
import com.rallara.communal.version.VersionUpdatePrompt;
import com.rallara.dplug.R;
import com.rallara.dplug.util.StorePathCfgEngine;
import com.rallara.game.category.group.CategoryColumnActivity;
import com.rallara.game.gift.GiftTabActivity;
import com.rallara.game.msg.MsgListActivity;
import com.rallara.game.rank.RankListActivity;
import com.rallara.game.recommend.RecommendTabActivity;
import com.rallara.protocal.entry.flgame.GameNotice;
import com.rallara.util.ConstUtil;
import com.rallara.util.IntentUtil;
import com.rallara.util.NotificationUtil;
import com.library.app.App;
import com.library.app.AppToast;
import com.library.ui.core.internal.ViewCallBack;
import com.cymevel.kit.apk.AppUtil;
import com.cymevel.kit.file.FileUtil;

import java.io.File;

@SuppressLint("HandlerLeak")
public class MainActivity extends TabActivity implements View.OnClickListener, TabHost.OnTabChangeListener,
		NoticeCallback {
	private TabHost mTabHost;
	
	private ImageView mTabCursor;

	/**
	 * Label ids in tab order, so index i here matches tab i added in initUI and the case order in
	 * onClick.
	 */
	private int ids[] = {R.id.qhq_tab1_text, R.id.qhq_tab2_text, R.id.qhq_tab3_text, R.id.qhq_tab4_text,
			R.id.qhq_tab5_text };
	/**
	 * Filled from ids in initUI; setCurrentTab relies on both arrays having the same length and
	 * order.
	 */
	private View views[] = new View[ids.length];
	private Animation animation = null;

    private TextView title_tips;
	/**
	 * Width of one tab slot, a fifth of the screen width, set only by setUpView.
	 */
	private int mSwidth;
	/**
	 * Left margin that centres the cursor image inside one slot.
	 */
	private int offset = 0; 
	
	private int mStartOffset = 0;
	
	private int mEndOffset;
	
	/**
	 * Tab the cursor currently rests on; doCursorAnimation starts from here and then overwrites
	 * it.
	 */
	private int mPreTab = 0;
	
	private int mToTab = 0;
	
	/**
	 * Time of the last back press on the first tab; zero means no press yet, and it is never reset
	 * to zero afterwards.
	 */
	private long clickBackTime = 0l;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qhq_main);
		
		init();
	}
	
	private void init() {
	    // Registering before the UI exists means onNoticeUpdate may arrive before title_tips is
	    // assigned.
	    ViewCallBack.instatnce.setNoticeCallback(this);
		initUI();
		
		initData();
	}
	
	private void initUI() {
		mTabHost = getTabHost();
		// The order of these addTab calls fixes the tab indexes 0 to 4 used everywhere else.
		mTabHost.addTab(mTabHost.newTabSpec("A").setIndicator("A").setContent(new Intent(this, RecommendTabActivity.class)));
		mTabHost.addTab(mTabHost.newTabSpec("B").setIndicator("B").setContent(new Intent(this, RankListActivity.class)));
		mTabHost.addTab(mTabHost.newTabSpec("C").setIndicator("C").setContent(new Intent(this, GiftTabActivity.class)));
		mTabHost.addTab(mTabHost.newTabSpec("D").setIndicator("D").setContent(new Intent(this, CategoryColumnActivity.class)));
		mTabHost.addTab(mTabHost.newTabSpec("E").setIndicator("E").setContent(new Intent(this, MsgListActivity.class)));
		mTabHost.setOnTabChangedListener(this);

        int length = ids.length;
		for(int i = 0; i < length; i++) {
			views[i] = findViewById(ids[i]);
		}

		title_tips = (TextView) findViewById(R.id.game_title_text_tips);
        
		// Runs after views is filled, since setCurrentTab reads every entry of views.
		setCurrentTab(0);
	}
	
	/**
	 * Data Init
	 */
	private void initData() {
	    //check if notification exist
        IntentUtil.forwardToNoticeReceiver(this, "android.intent.action.CHECK_EXIST_REPEATING");

        VersionUpdatePrompt.getInstance(this).autoCheck();
	}
	
	protected void setUpView() {
		mTabCursor = (ImageView)findViewById(R.id.cursor);
		// With a 720 px screen and a 100 px cursor image, mSwidth is 144 and offset is (144 - 100)
		// / 2 = 22, using integer division.
		int aCursorWidth = BitmapFactory.decodeResource(getResources(), R.drawable.qhq_tab_select_bg).getWidth();
		mSwidth = AppUtil.getWidth(this) / 5;
		offset = (mSwidth - aCursorWidth) / 2;
		
	}

	/**
	 * Maps each label click to its tab index, and ignores clicks from any other view.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.qhq_tab1_text: {
				setCurrentTab(0);
				break;
			}
			case R.id.qhq_tab2_text: {
				setCurrentTab(1);
				break;
			}
			case R.id.qhq_tab3_text: {
				setCurrentTab(2);
				break;
			}
			case R.id.qhq_tab4_text: {
				setCurrentTab(3);
				break;
			}
			case R.id.qhq_tab5_text: {
				setCurrentTab(4);
				break;
			}
			default:
				break;
		}
	}
	
	/**
	 * Switches the tab host and marks only the label at index as selected, so exactly one label
	 * shows selected.
	 */
	private void setCurrentTab(int index) {
		mTabHost.setCurrentTab(index);
		int length = views.length;
		
		for(int i = 0; i < length; i++) {
			if(i == index) {
				views[i].setSelected(true);
			} else {
				views[i].setSelected(false);
			}
		}
	}
	
	@Override
	public void onTabChanged(String tabId) {
	}
	
	protected void doCursorAnimation() {
		mToTab = mTabHost.getCurrentTab(); 
		
		// Moving from tab 1 to tab 3 with mSwidth 144 and offset 22 gives a start of 166 and an
		// end of 454.
		mStartOffset = mSwidth*mPreTab + offset; 
		mEndOffset = mSwidth*mToTab + offset;
		
	    animation = new TranslateAnimation(mStartOffset, mEndOffset, 0, 0);  
	    // Keeps the cursor at its end position after the 300 ms slide instead of snapping back.
	    animation.setFillAfter(true);  
	    animation.setDuration(300);  
	    mTabCursor.startAnimation(animation);   
	    
	    // Recording the new tab makes the next animation start where this one ended.
	    mPreTab = mToTab;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // Off the first tab, back goes to tab 0. On it, a press at 10000 ms shows the prompt, and
	    // a press at 12500 ms (2500 ≤ 3000) finishes. A press at 14000 ms instead (4000 > 3000)
	    // shows the prompt again and restarts the window.
	    if (keyCode == KeyEvent.KEYCODE_BACK) {
	        if (mTabHost.getCurrentTab() != 0) {
	            setCurrentTab(0);
	        } else {
	            if (clickBackTime == 0l) {
	                AppToast.getToast().show("再按一次退出程序");
	                clickBackTime = System.currentTimeMillis();
	            } else {
	                long curDist = System.currentTimeMillis() - clickBackTime;
	                if (curDist <= 3000l){
	                	System.gc();
                        finish();
	                } else {
	                    AppToast.getToast().show("再按一次退出程序");
	                    clickBackTime = System.currentTimeMillis();
	                }
	            }
	        }
	    }
		return false;
	}

    @Override
    protected void onResume() {
        super.onResume();
        //用于更新通知信息
        setNoticeTips();
    }
	
	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Cleanup runs before killProcess, since nothing after that line executes.
		cleanDownloadEmptyFile();

        FileUtil.delFiles(ConstUtil.LOG_FILE_PATH);
		
		NotificationUtil.getNotificationUtils(this).clearAllNotify();
		
		android.os.Process.killProcess(android.os.Process.myPid());
	}
	
	/**
	 * Only top-level regular files of zero length are removed; subdirectories are left alone, and
	 * a null listing from a missing or unreadable directory skips the loop.
	 */
	private void cleanDownloadEmptyFile() {
		String filePath = StorePathCfgEngine.getStorePath(this);
		File file = new File(filePath);
		File[] files = file.listFiles();
		if (files != null) {
			for (int i = 0; i < files.length; i++) {
				File f = files[i];
				if (f.isFile() && f.length() == 0) { // 如果是空文件
					f.delete();
				}
			}
		}
	}

    @Override
    public void onNoticeUpdate() {
        setNoticeTips();
    }
	
    protected void setNoticeTips() {
    	
        GameNotice gameNotice = App.getContext().getGameNotice();
        // The five counters are summed, so the badge shows the total, and it is hidden when the
        // total is zero or less.
        int tips = gameNotice.system_notice + gameNotice.upgrade_notice + gameNotice.active_notice + gameNotice.down_notice + gameNotice.hasDown_notice;
        if (tips > 0) {
            title_tips.setVisibility(View.VISIBLE);
            title_tips.setText(String.valueOf(tips));
        } else {
            title_tips.setVisibility(View.GONE);
        }
    }
}
