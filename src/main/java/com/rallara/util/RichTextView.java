/*
 * Splits one block of text across two stacked text views, with a toggle image for long text. After
 * initView inflates the layout and setContent puts the whole string in the top view, each layout
 * pass runs loadLay, which reads the top view's line count and moves everything past a chosen line
 * end into the bottom view. A click on the image flips isOpen and reloads the full string, so the
 * next pass splits it again.
 */
package com.rallara.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rallara.gamecenter.R;

public class RichTextView extends LinearLayout implements View.OnClickListener {

	// 文字内容
	private String contentString;
	// 展开和关闭的按钮
	private ImageView bottomImg;
	private TextView topTextView;
	private TextView bottomTextView;

	/**
	 * Starts false, so text of three or more lines is first cut after its second line.
	 */
	private boolean isOpen = false;

	private Context mContext;

	public RichTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RichTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

	}

	public RichTextView(Context context) {
		super(context);
	}

	/**
	 * Must be called before setContent or any layout pass, since those use the views found here.
	 * The inflated views are added to this layout.
	 */
	public void initView(Context context) {
		mContext = context;
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.fl_gc_richtextview_lay, this, true);
		topTextView = (TextView) view.findViewById(R.id.top_textview);
		bottomTextView = (TextView) view.findViewById(R.id.bottom_textview);
		bottomImg = (ImageView) view.findViewById(R.id.bottom_image);
		bottomImg.setOnClickListener(this);

	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Runs after super.onLayout so the top view has a Layout whose line ends can be read.
		loadLay();
	}

	/**
	 * 设置显示内容。传进来的是全部的文字内容。拆分后再显示展开或者关闭按钮
	 * 
	 * @param contentString
	 */
	public void setContent(String contentString) {
		// Resets to the single-view state; loadLay redoes the split on the next layout pass.
		this.contentString = contentString;
		topTextView.setVisibility(View.VISIBLE);
		bottomTextView.setVisibility(View.GONE);
		bottomImg.setVisibility(View.GONE);
		topTextView.setText(contentString);
	}

	private void loadLay() {
		int linCount = topTextView.getLineCount();
		// Zero or one line needs no split, so both views stay as setContent left them.
		if (linCount == 1 || linCount == 0) {

		} else if (linCount == 2) {
			// Two lines: the cut falls at the end of the second line, so the bottom view only gets
			// what follows and no toggle image appears.
			int endSize = topTextView.getLayout().getLineVisibleEnd(1);
			topTextView.setText(contentString.subSequence(0, endSize));
			bottomTextView.setVisibility(View.VISIBLE);
			bottomTextView.setText(contentString.subSequence(endSize,
					contentString.length()));
		} else if (isOpen == false) {
			// Three or more lines while closed: the cut falls after the second line and the toggle
			// image shows, e.g. a five-line text keeps two lines on top.
			int seeMoreEndSize = topTextView.getLayout().getLineVisibleEnd(1);
			topTextView.setText(contentString.subSequence(0, seeMoreEndSize));
			bottomTextView.setVisibility(View.VISIBLE);
			bottomImg.setVisibility(View.VISIBLE);
			bottomTextView.setText(contentString.subSequence(seeMoreEndSize,
					contentString.length()));
		} else {
			// When open, the cut is at the end of the top view's last line, so the top keeps every
			// line it laid out.
			int endSize = topTextView.getLayout()
					.getLineVisibleEnd(linCount - 1);
			topTextView.setText(contentString.subSequence(0, endSize));
			bottomTextView.setVisibility(View.VISIBLE);
			bottomImg.setVisibility(View.VISIBLE);
			bottomTextView.setText(contentString.subSequence(endSize,
					contentString.length()));
		}
	}

	@Override
	public void onClick(View v) {
		if (isOpen) {
			isOpen = false;
		} else {
			isOpen = true;
		}
		setContent(contentString);
	}

}
