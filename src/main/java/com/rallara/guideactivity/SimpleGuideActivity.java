/*
 * Runs a one-page introductory guide and leaves it for another screen when the user taps or swipes
 * left on the last page. Every touch goes to a GestureDetector, including touches the ViewPager
 * would consume, so the gesture callbacks see them. Three exits (a click, a tap on the last page,
 * a left fling on the last page) each pick the next screen by whether the device is on Wi-Fi. Each
 * exit logs an analytics event and then finishes this activity.
 */
package com.rallara.guideactivity;

import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;

import com.rallara.base.BaseActivity;
import com.rallara.gamecenter.R;
import com.rallara.start.MenuDrawActivity;
import com.rallara.start.RecommendResourceActivity;
import com.rallara.util.pref.ActivationUtils;
import com.library.ui.core.internal.ViewCallBack;
import com.cymevel.kit.net.NetUtil;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;

import roboguice.inject.InjectView;

public class SimpleGuideActivity extends BaseActivity implements
		OnGestureListener {
	private ArrayList<String> iconTips = new ArrayList<String>();
	@InjectView(R.id.fl_media_base_pager)
	private ViewPager guideViewPager;
	private SimpleGuideAdapter mAdapter;
	private TypedArray mIconArray;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去掉标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.fl_gc_home_simple_guide_layout);
		ViewCallBack.instatnce.setIsMainAlive(true);
		// The detector must exist before any touch arrives, because onTouchEvent and
		// dispatchTouchEvent use it without a null check.
		gestureDetector = new GestureDetector(this, this);
		init();

	}

	@Override
	protected void setupView() {

	}

	@Override
	protected void initData() {
		// Runs once, so the guide has exactly one page; the adapter shows one drawable from the
		// typed array per entry.
		for (int i = 0; i < 1; i++) {
			iconTips.add("HomeGuide");
		}
		mIconArray = getResources().obtainTypedArray(R.array.simple_game_guide);
		mAdapter = new SimpleGuideAdapter(this, iconTips, mIconArray);
		// The off-screen limit equals the page count, so every guide page stays built.
		guideViewPager.setOffscreenPageLimit(iconTips.size());
		guideViewPager.setAdapter(mAdapter);

	}

	@Override
	protected void reloadData() {

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// On Wi-Fi the user goes to the recommendation screen and event code 2001-2002 is logged.
		// Otherwise the downloading-tips flag is cleared, the user goes to the menu screen, and
		// 2001-2003 is logged.
		if (NetUtil.isWifi(this)) {
			startActivity(new Intent(SimpleGuideActivity.this,
					RecommendResourceActivity.class));
			TCAgent.onEvent(SimpleGuideActivity.this,
					"\u6d4f\u89c8", "2001-2002");
		} else {
			ActivationUtils.putDowningTips(false);
			startActivity(new Intent(SimpleGuideActivity.this,
					MenuDrawActivity.class));
			TCAgent.onEvent(SimpleGuideActivity.this,
					"\u6d4f\u89c8", "2001-2003");
		}
		finish();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A Back key-down returns here without reaching the superclass handler.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	// 定义手势检测器实例
	protected GestureDetector gestureDetector;
	protected static final int FLING_MIN_DISTANCE = 100,
			FLING_MIN_VELOCITY = 200, FLING_MAX_YDISTANCE = 100;

	public boolean onSingleTapUp(MotionEvent e) {

		// getChildCount counts attached child views, not adapter items. With one page the count is
		// 1, so item 0 matches and any tap leaves the guide.
		if (guideViewPager.getCurrentItem() == guideViewPager.getChildCount() - 1) {
			if (NetUtil.isWifi(this)) {
				startActivity(new Intent(SimpleGuideActivity.this,
						RecommendResourceActivity.class));
				TCAgent.onEvent(SimpleGuideActivity.this,
						"\u6d4f\u89c8", "2001-2002");
			} else {
				ActivationUtils.putDowningTips(false);
				startActivity(new Intent(SimpleGuideActivity.this,
						MenuDrawActivity.class));
				ViewCallBack.instatnce.setIsMainAlive(true);
				TCAgent.onEvent(SimpleGuideActivity.this,
						"\u6d4f\u89c8", "2001-2003");
			}
			finish();
		}

		return false;
	}

	public boolean onTouchEvent(MotionEvent event) {

		return this.gestureDetector.onTouchEvent(event);
	}

	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The detector sees the event before the ViewPager can consume it. Taps and flings on the
		// pager still reach the callbacks below.
		this.gestureDetector.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}

	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		if (guideViewPager.getCurrentItem() != guideViewPager.getChildCount() - 1) {
			return false;
		}

		// A left swipe qualifies only if it is long, fast and mostly horizontal. For example, x
		// from 500 to 350 gives 150 > 100, with speed above 200 and vertical drift under 100.
		if (e1.getX() - e2.getX() > FLING_MIN_DISTANCE
				&& Math.abs(velocityX) > FLING_MIN_VELOCITY) {
			// Fling left
			if (Math.abs(e2.getY() - e1.getY()) < FLING_MAX_YDISTANCE) {
				if (NetUtil.isWifi(this)) {
					startActivity(new Intent(SimpleGuideActivity.this,
							RecommendResourceActivity.class));
					TCAgent.onEvent(SimpleGuideActivity.this,
							"\u6d4f\u89c8", "2001-2002");
				} else {
					ActivationUtils.putDowningTips(false);
					startActivity(new Intent(SimpleGuideActivity.this,
							MenuDrawActivity.class));
					TCAgent.onEvent(SimpleGuideActivity.this,
							"\u6d4f\u89c8",
							"2001-2003");
				}
				finish();
			}
		}

		// The gesture is never reported as consumed.
		return false;
	}

	public void onLongPress(MotionEvent e) {

	}

	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {

		return false;
	}

	public void onShowPress(MotionEvent e) {

	}

	public boolean onDown(MotionEvent e) {
		return false;
	}

}
