package com.rallara.newforum.forum;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;

import com.rallara.base.BaseActivity;
import com.rallara.gamecenter.R;
import com.library.app.AppToast;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 多选相册（intent "fl.forum.ACTION_MULTIPLE_PICK_GAMECENTER"）：列出手机里的图片，最多选6张，
 * 点"完成"把选中的路径放在"all_path"里返回。图片列表和选中状态保存在galleryList里，
 * 同一次发帖再打开时还在；发帖页删掉一张图时会把它的选中状态去掉。
 */
public class CustomGalleryActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	public static final String ACTION_MULTIPLE_PICK = "fl.forum.ACTION_MULTIPLE_PICK_GAMECENTER";
	public static final int MAX_COUNT = 6;

	public static ArrayList<CustomGallery> galleryList;

	private GalleryAdapter mAdapter;

	/** Forgets the pictures and their selection: the next opening lists them afresh. */
	public static void clearGallery() {
		galleryList = null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fl_forum_gallery_layout);
		init();
	}

	@Override
	protected void setupView() {
		GridView grid = (GridView) findViewById(R.id.fl_forum_gallery_grid);
		mAdapter = new GalleryAdapter();
		grid.setAdapter(mAdapter);
		grid.setOnItemClickListener(this);
		((Button) findViewById(R.id.fl_forum_gallery_ok)).setOnClickListener(this);
	}

	@Override
	protected void initData() {
		if (galleryList == null) {
			galleryList = new ArrayList<CustomGallery>();
			Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					new String[] { MediaStore.Images.Media.DATA }, null, null,
					MediaStore.Images.Media.DATE_ADDED + " DESC");
			if (cursor != null) {
				while (cursor.moveToNext()) {
					CustomGallery item = new CustomGallery();
					item.sdcardPath = cursor.getString(0);
					galleryList.add(item);
				}
				cursor.close();
			}
		}
		mAdapter.notifyDataSetChanged();
	}

	@Override
	protected void reloadData() {
	}

	private ArrayList<String> getSelected() {
		ArrayList<String> paths = new ArrayList<String>();
		for (CustomGallery item : galleryList) {
			if (item.isSeleted) {
				paths.add(item.sdcardPath);
			}
		}
		return paths;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		CustomGallery item = galleryList.get(position);
		if (!item.isSeleted && getSelected().size() >= MAX_COUNT) {
			AppToast.getToast().show("最多只能选择6张图片");
			return;
		}
		item.isSeleted = !item.isSeleted;
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.fl_forum_gallery_ok) {
			ArrayList<String> paths = getSelected();
			setResult(RESULT_OK, new Intent().putExtra("all_path", paths.toArray(new String[paths.size()])));
			finish();
		}
	}

	private class GalleryAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return galleryList == null ? 0 : galleryList.size();
		}

		@Override
		public Object getItem(int position) {
			return galleryList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView view = (ImageView) convertView;
			if (view == null) {
				view = new ImageView(CustomGalleryActivity.this);
				int side = getResources().getDisplayMetrics().widthPixels / 3;
				view.setLayoutParams(new AbsListView.LayoutParams(side, side));
				view.setScaleType(ImageView.ScaleType.CENTER_CROP);
			}
			CustomGallery item = galleryList.get(position);
			int pad = item.isSeleted ? 8 : 0;
			view.setPadding(pad, pad, pad, pad);
			view.setBackgroundResource(item.isSeleted ? R.color.color_2a8adf : R.color.transparent);
			ImageLoader.getInstance().displayImage("file://" + item.sdcardPath, view);
			return view;
		}
	}
}
