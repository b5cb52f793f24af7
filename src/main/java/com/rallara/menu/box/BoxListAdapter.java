/*
 * Binds each box entry to a row of the game_box_list_item layout. getViewHolder looks up the row's
 * views once, and setViewData fills them for a given position. The copy button in each row copies
 * the entry's full number to the clipboard and shows a confirmation dialog.
 */
package com.rallara.menu.box;

import android.content.Context;
import android.text.ClipboardManager;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rallara.gamecenter.R;
import com.rallara.protocal.parse.flqhq.response.GrabBoxInfo;
import com.rallara.util.ConstUtil;
import com.rallara.util.DisplayOptions;
import com.library.ui.adapter.BaseAdapter;
import com.library.ui.widget.DeleteAlterBuilder;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;

public class BoxListAdapter extends BaseAdapter<GrabBoxInfo> {

	public BoxListAdapter(Context context, ArrayList<GrabBoxInfo> objects) {
		super(context, objects);
		// Icons are loaded with rounded display options built from a drawable resource.
		options = DisplayOptions.getRoundedDisplayOptions(R.drawable.qhq_header_default);
	}

	@Override
	protected int getResourceId() {
		return R.layout.game_box_list_item;
	}

	@Override
	protected void setViewData(final View convertView, Holder holder, int position) {
		ViewHolder aHolder = (ViewHolder) holder;
		final GrabBoxInfo aGrabBoxInfo = getItem(position);

		imageLoader.displayImage(ConstUtil.getGiftImageUrl(mDatas.get(position).icon), aHolder.mIconView, options);
		// Name and time are parsed as HTML, so markup in these strings is rendered, not shown as
		// text.
		aHolder.mNameView.setText(Html.fromHtml(aGrabBoxInfo.name));
		aHolder.mTimeView.setText(Html.fromHtml(aGrabBoxInfo.time));
		final String aNum = aGrabBoxInfo.number;

		// Only the text before the first comma is shown, while the copy button copies the whole
		// string; for "A1,B2" the row shows "A1" and the clipboard gets "A1,B2".
		if (aNum.contains(",")) {
			String aNumber = aNum.substring(0, aNum.indexOf(","));
			aHolder.mNumView.setText(aNumber);
		} else {
			aHolder.mNumView.setText(aNum);
		}
		// isInstalled is set by the activity before binding, so the start-up entry appears only
		// for games found on the device.
		if (aGrabBoxInfo.isInstalled) {
			aHolder.mStartUpView.setVisibility(View.VISIBLE);
		} else {
			aHolder.mStartUpView.setVisibility(View.GONE);
		}

		if (aGrabBoxInfo.isShow) {
			aHolder.mMenuLay.setVisibility(View.GONE);
		} else {
			aHolder.mMenuLay.setVisibility(View.GONE);
		}

		aHolder.mCopyNumBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Logs two copy events, one carrying the qid and one with an empty suffix, before
				// touching the clipboard.
				TCAgent.onEvent(mContext, "复制", "2025:" + aGrabBoxInfo.qid);
				TCAgent.onEvent(mContext, "复制", "2025:" + "");
				ClipboardManager aCM = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
				aCM.setText(aNum);
				// The dialog has a single centre button, and that button only closes the dialog.
				final DeleteAlterBuilder aBuilder = new DeleteAlterBuilder(mContext);
				aBuilder.setTitle(R.string.fl_tips_text);
				aBuilder.setMessage(R.string.game_center_box);
				aBuilder.setCenterButtonText(R.string.game_blade_qianghaoqi_sure);
				aBuilder.setCenterButtonListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						aBuilder.dismiss();
					}
				});
				aBuilder.show();
			}
		});

	}

	@Override
	protected Holder getViewHolder(View convertView) {
		// Looks the views up once per inflated row so that setViewData can reuse them without
		// calling findViewById again.
		ViewHolder aHolder = new ViewHolder();
		aHolder.mIconView = (ImageView) convertView.findViewById(R.id.fl_media_forum_item_first_photo);
		aHolder.mNameView = (TextView) convertView.findViewById(R.id.game_box_game_name);
		aHolder.mNumView = (TextView) convertView.findViewById(R.id.game_box_num_text);
		aHolder.mTimeView = (TextView) convertView.findViewById(R.id.game_box_time_text);
		aHolder.mCopyNumBtn = (ImageView) convertView.findViewById(R.id.game_box_num_copy_btn);
		aHolder.mMenuLay = convertView.findViewById(R.id.game_mygame_list_menu_lay);
		aHolder.mStartUpView = (TextView) convertView.findViewById(R.id.game_box_startup_text);
		return aHolder;
	}

	static class ViewHolder implements Holder {
		ImageView mIconView;
		TextView mNameView;
		TextView mNumView;
		ImageView mCopyNumBtn;
		TextView mTimeView;
		View mMenuLay;
		TextView mStartUpView;
	}
}
