package com.rallara.detail.game;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import com.rallara.view.photoview.HackyViewPager;

import java.util.ArrayList;

/**
 * The game's screenshots full screen, one a page, each zoomable (DetailPhotoAdapter); the list of image URLs comes in
 * "fun_life_fragment_data".
 */
public class DetailPhotoActivity extends Activity {

	@Override
	@SuppressWarnings("unchecked")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		ArrayList<String> previews = (ArrayList<String>) getIntent().getSerializableExtra("fun_life_fragment_data");
		HackyViewPager aViewPager = new HackyViewPager(this);
		aViewPager.setAdapter(new DetailPhotoAdapter(this, previews));
		setContentView(aViewPager);
	}
}
