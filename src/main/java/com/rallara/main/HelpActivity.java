/*
 * Shows a one-time swipeable help guide and then opens MainActivity. onCreate builds one full-size
 * page per help drawable inside a ShareViewGroup and immediately records in shared preferences
 * that help was shown, so isNeedHelp returns false on later launches. As the user swipes,
 * onScreenChanged shows a close image only on the last page. Tapping that image starts
 * MainActivity and finishes this activity.
 */
package com.rallara.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

import com.rallara.dplug.R;
import com.rallara.homecontent.category.MainActivity;
import com.library.ui.core.internal.OnScreenChangedListener;
import com.library.ui.widget.ShareViewGroup;

public class HelpActivity extends Activity implements OnScreenChangedListener {
	private int[] mIndexImage = { R.drawable.game_help_1,// 第一张 
			R.drawable.game_help_2,// 第二张 
			};
	
	private int[] mCloseImage = { R.drawable.game_help_out,// 去除帮助 
			};

	private ImageView mImageView;
	private LinearLayout mImagesLayout;

	private int mSize;
	private int[] mImage;
	private ShareViewGroup mShareViewGroup;
	
	
	/**
	 * Preference key holding the help flag; while the key is absent, help is still needed.
	 */
	public final static String NEW_USER = "Com.rallara.qianghaoqi.help.3.2.8";

	public static boolean isNeedHelp(Context aContext) {
		SharedPreferences aSharedPreferences = aContext.getSharedPreferences(
				"Com.rallara.qianghaoqi.help", Context.MODE_PRIVATE);
		// Defaults to true, so a fresh install sees the guide until resumeHelp stores false.
		return aSharedPreferences.getBoolean(NEW_USER, true);
	}
	
	public static void resumeHelp(Context aContext) {
		SharedPreferences aSharedPreferences = aContext.getSharedPreferences(
				"Com.rallara.qianghaoqi.help", Context.MODE_PRIVATE);
		// commit writes synchronously, so the flag is stored before the method returns.
		aSharedPreferences.edit().putBoolean(NEW_USER, false).commit();
	}
	
	private String mAction;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.qhq_help);
		init();
		
		// The flag is cleared at creation, so the guide shows only once even if the user leaves
		// before reaching the last page.
		resumeHelp(this);
	}

	private void init() {
		initUI();
		setData();
	}

	private void initUI() {
		mAction = getIntent().getAction();
		// A missing action is replaced by a fixed marker so mAction is never null.
		if(mAction == null){
			mAction = "fl_null";
		}
		mShareViewGroup = (ShareViewGroup) findViewById(R.id.help_image);
		mShareViewGroup.setOnScreenChangedListener(this);
		mShareViewGroup.isCycle = false;
		mImageView = (ImageView) findViewById(R.id.help_close_image);
		mImagesLayout = (LinearLayout) findViewById(R.id.view_group_position);

	}

	private void setData() {
		mImage = mIndexImage;
		mSize = mImage.length;

		loadPositionImage();

		System.gc();
		// Each drawable becomes one FIT_XY page in array order, so a page index equals its
		// drawable's index.
		for (int i = 0; i < mSize; i++) {
			ImageView _ImageView = new ImageView(this);
			_ImageView.setImageResource(mImage[i]);
			_ImageView.setScaleType(ScaleType.FIT_XY);
			mShareViewGroup.addView(_ImageView);
		}
	}

	private void loadPositionImage() {

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.setMargins(10, 0, 0, 0);
		mImagesLayout.removeAllViews();

	}

	@Override
	public void onScreenChanged(int whichScreen) {
		changePointImage(whichScreen);
	}

	private void changePointImage(int position) {
		// With two help images, only screen index 1 shows the close image and any other index
		// hides it. The click listener is set again each time the last page is reached.
		if((mSize-1)==position){
			mImageView.setVisibility(View.VISIBLE);
			mImageView.setBackgroundResource(mCloseImage[0]);
				mImageView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						startActivity(new Intent(HelpActivity.this, MainActivity.class));
						finish();
					}
				});
		}else{
			mImageView.setVisibility(View.GONE);
		}
		
	}

}
