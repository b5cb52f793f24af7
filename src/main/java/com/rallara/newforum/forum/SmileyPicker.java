package com.rallara.newforum.forum;

import android.animation.LayoutTransition;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.library.app.App;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 表情面板：在软键盘的位置显示表情网格，点一个表情就把它的文字（如"[微笑]"）以图片的样子
 * 插到输入框的光标处；发出去的是文字，显示时再换成图片。
 */
public class SmileyPicker extends LinearLayout implements AdapterView.OnItemClickListener {

	private EditText mEditText;
	private GridView mGridView;
	private final List<String> mKeys = new ArrayList<String>();
	private final List<Bitmap> mPics = new ArrayList<Bitmap>();

	public SmileyPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		mGridView = new GridView(context);
		mGridView.setNumColumns(7);
		mGridView.setOnItemClickListener(this);
		addView(mGridView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setEditText(Activity activity, ViewGroup rootLayout, EditText editText) {
		mEditText = editText;
		rootLayout.setLayoutTransition(new LayoutTransition());
	}

	/** Takes the keyboard's place; the emotions are read the first time. */
	public void show(Activity activity, boolean showAnimation) {
		if (mKeys.isEmpty()) {
			for (Map.Entry<String, Bitmap> entry : App.getContext().getEmotionsPics().entrySet()) {
				mKeys.add(entry.getKey());
				mPics.add(entry.getValue());
			}
			mGridView.setAdapter(new SmileyAdapter());
		}
		SmileyPickerUtility.hideSoftInput(mEditText);
		getLayoutParams().height = SmileyPickerUtility.getKeyboardHeight(activity);
		setVisibility(View.VISIBLE);
		activity.getWindow().setSoftInputMode(3);
	}

	public void hide(Activity activity) {
		setVisibility(View.GONE);
		activity.getWindow().setSoftInputMode(16);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String key = mKeys.get(position);
		SpannableString smiley = new SpannableString(key);
		smiley.setSpan(new ImageSpan(getContext(), mPics.get(position), ImageSpan.ALIGN_BASELINE),
				0, key.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		int start = Math.max(mEditText.getSelectionStart(), 0);
		int end = Math.max(mEditText.getSelectionEnd(), 0);
		mEditText.getText().replace(Math.min(start, end), Math.max(start, end), smiley);
	}

	private class SmileyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mKeys.size();
		}

		@Override
		public Object getItem(int position) {
			return mKeys.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView view = convertView == null ? new ImageView(getContext()) : (ImageView) convertView;
			view.setScaleType(ImageView.ScaleType.CENTER);
			view.setMinimumHeight(getResources().getDisplayMetrics().widthPixels / 7);
			view.setImageBitmap(mPics.get(position));
			return view;
		}
	}
}
