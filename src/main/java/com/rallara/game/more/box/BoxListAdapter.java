/*
 * Binds each box entry to a row showing an icon, name, time, a number and an optional password,
 * with buttons to copy them and to show or hide a button layout. setViewData splits the entry's
 * number at its first comma into number and password. It sets new click listeners on every bind,
 * so each closure captures that row's holder and number. The copy buttons put text on the system
 * clipboard, shade the copied field and show a toast.
 */
package com.rallara.game.more.box;

import android.content.Context;
import android.text.ClipboardManager;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rallara.dplug.R;
import com.rallara.protocal.entry.flgame.GrabBoxInfo;
import com.rallara.util.ConstUtil;
import com.library.app.AppToast;
import com.library.ui.adapter.BaseAdapter;

import java.util.ArrayList;

public class BoxListAdapter extends BaseAdapter<GrabBoxInfo>{

	public BoxListAdapter(Context context, int textViewResourceId,
			ArrayList<GrabBoxInfo> objects) {
		super(context, objects);
		
	}

	@Override
	protected int getResourceId() {
		return R.layout.game_box_list_item;
	}

	@Override
	protected void setViewData(View convertView, BaseAdapter.Holder holder, int position) {
		final ViewHolder aHolder=(ViewHolder) holder;
		GrabBoxInfo aData = mDatas.get(position);
		// set data for box list item view
		mAsyncImageLoader.setViewImage(mContext, aHolder.mIconView, ConstUtil.getImageUrl(mDatas.get(position).icon));
		aHolder.mNameView.setText(Html.fromHtml(aData.name));
		aHolder.mTimeView.setText(Html.fromHtml(aData.time));

		// a number of the form "number,password" also carries a password
		final String aNum = aData.number;
		if (aNum.contains(",")) {
			aHolder.mPwdLay.setVisibility(View.VISIBLE);
			// Only the first comma splits: "A1,B2,C3" shows "A1" as the number and "B2,C3" as the
			// password, while "A1" alone hides the password layout.
			String aNumber = aNum.substring(0, aNum.indexOf(","));
			String aPwd = aNum.substring(aNum.indexOf(",")+1);
			aHolder.mNumView.setText(aNumber);
			aHolder.mPwdView.setText(aPwd);
		} else {
			// Set explicitly on each bind because a reused row view may still show the password
			// layout from an earlier entry.
			aHolder.mPwdLay.setVisibility(View.GONE);
			aHolder.mNumView.setText(aNum);
		}
		
		// The listener is replaced on every bind, so a reused view never keeps a closure over an
		// earlier row's number.
		aHolder.mCopyNumBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				aHolder.mNumView.setBackgroundColor(mContext.getResources().getColor(R.color.color_e4e4e4));
				// isShown is true only when the password layout and its ancestors are visible,
				// which follows from the comma test above.
				if (aHolder.mPwdLay.isShown()) {
					aHolder.mPwdView.setBackgroundColor(mContext.getResources().getColor(R.color.color_e4e4e4));
				}
				// The android.text ClipboardManager cast works because the service object extends
				// that older class.
				ClipboardManager aCM = (ClipboardManager) mContext
			    .getSystemService(Context.CLIPBOARD_SERVICE); 
				// Copies the full aNum string, so an entry "A1,B2" puts "A1,B2" on the clipboard.
				aCM.setText(aNum);
				AppToast.getToast().show("\u53f7\u7801\u5df2\u590d\u5236\u5230\u9ecf\u8d34\u677f");
			}
		});
		
		aHolder.mCopyPwdBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				aHolder.mPwdView.setBackgroundColor(mContext.getResources().getColor(R.color.color_e4e4e4));
				ClipboardManager aCM = (ClipboardManager) mContext
					    .getSystemService(Context.CLIPBOARD_SERVICE); 
					// Copies the text now in the password view, which is whatever setViewData last
					// wrote to it.
					aCM.setText(aHolder.mPwdView.getText());
					AppToast.getToast().show("\u53f7\u7801\u5df2\u590d\u5236\u5230\u9ecf\u8d34\u677f");
			}
		});
		
		aHolder.mOpenBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Open and close only swap the visibility of the button layout and the open
				// button; setViewData never resets them, so a reused row keeps its last toggled
				// state.
				aHolder.mBtnLay.setVisibility(View.VISIBLE);
				aHolder.mOpenBtn.setVisibility(View.GONE);
			}
		});
		
		aHolder.mCloseBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				aHolder.mBtnLay.setVisibility(View.GONE);
				aHolder.mOpenBtn.setVisibility(View.VISIBLE);
			}
		});
		
		aHolder.mJiHuoBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		});
		
		aHolder.mDetailBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		});
		aHolder.mNameLay.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			
			}
		});
		
		
		
	}


	@Override
	protected BaseAdapter.Holder getViewHolder(View convertView) {
		// Every id must exist in game_box_list_item; a missing view leaves a null field, and the
		// listener calls in setViewData then throw.
		ViewHolder aHolder = new ViewHolder();
		aHolder.mIconView = (ImageView) convertView.findViewById(R.id.qhq_header_icon);
		aHolder.mNameView = (TextView) convertView.findViewById(R.id.game_box_game_name);
		aHolder.mTimeView = (TextView) convertView.findViewById(R.id.game_box_time_text);
		aHolder.mNumView = (TextView) convertView.findViewById(R.id.game_box_num_text);
		aHolder.mCopyNumBtn = (Button) convertView.findViewById(R.id.game_box_num_copy_btn);
		aHolder.mPwdView = (TextView) convertView.findViewById(R.id.game_box_pwd_text);
		aHolder.mCopyPwdBtn = (Button) convertView.findViewById(R.id.game_box_pwd_copy_btn);
		aHolder.mJiHuoBtn = (Button) convertView.findViewById(R.id.game_box_jihuo_btn);
		aHolder.mDetailBtn = (Button) convertView.findViewById(R.id.game_box_detail_btn);
		aHolder.mPwdLay =  (RelativeLayout) convertView.findViewById(R.id.game_box_pwd_lay);
		aHolder.mBtnLay =   (RelativeLayout) convertView.findViewById(R.id.game_box_open_btn_lay);
		aHolder.mOpenBtn =(Button) convertView.findViewById(R.id.game_box_open_btn);
		aHolder.mCloseBtn = (Button) convertView.findViewById(R.id.game_box_close_btn);
		aHolder.mNameLay = (RelativeLayout) convertView.findViewById(R.id.game_box_content_lay);
		return aHolder;
	}

	/**
	 * The fields are set only in getViewHolder and read by setViewData and its click listeners.
	 */
	static class ViewHolder implements BaseAdapter.Holder{
		ImageView mIconView;
		TextView mNameView;
		TextView mTimeView;
		TextView mNumView;
		Button mCopyNumBtn;
		TextView mPwdView;
		Button mCopyPwdBtn;
		Button mJiHuoBtn;
		Button mDetailBtn;
		RelativeLayout mPwdLay;
		RelativeLayout mBtnLay;
		Button mOpenBtn;
		Button mCloseBtn;
		RelativeLayout mNameLay;
	}
	
	
}
