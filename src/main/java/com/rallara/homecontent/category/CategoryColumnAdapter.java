/*
 * Binds Column items to grid cells that show the column name, its count followed by "款", and a
 * fixed background chosen by position. BaseAdapter inflates getResourceId's layout, uses
 * getViewHolder to look up the child views of a new cell, and calls setViewData for each position.
 */
package com.rallara.homecontent.category;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rallara.gamecenter.R;
import com.rallara.protocal.entry.fldownload.Column;
import com.rallara.util.DisplayOptions;
import com.library.ui.adapter.BaseAdapter;

import java.util.ArrayList;

/**
 * 游戏分类
 * 
 *
 */
public class CategoryColumnAdapter extends BaseAdapter<Column>
{
	public CategoryColumnAdapter(Activity context,
			ArrayList<Column> objects, boolean bool) 
	{
		super(context, objects);
		// Takes the image loader's display config and builds rounded display options with
		// game_cateroy_default_bg.
		config = mFinalBitmap.getDisplayConfig();
		options = DisplayOptions.getRoundedDisplayOptions(R.drawable.game_cateroy_default_bg);
	}

	@Override
	protected int getResourceId() 
	{
		return R.layout.game_category_grid_item;
	}

	@Override
	protected void setViewData(View convertView, Holder holder, int position)
	{
		ViewHolder aHolder = (ViewHolder) holder;
		Column aData = mDatas.get(position);
		
		aHolder.mGameNameText.setText(aData.name);
		// The count is joined as text, so a count of 12 shows as "12款".
		aHolder.mGameCountText.setText(aData.count+"款");
		// Positions 0 to 3 map in reverse to catergory_4 down to catergory_1, and positions 4 to
		// 13 map to catergory_5 through catergory_14. From position 14 on no background is set, so
		// a recycled cell keeps the background of its previous position.
		switch (position)
		{
		case 0:
			aHolder.mGameImage.setBackgroundResource(R.drawable.catergory_4);
			break;
		case 1:
			aHolder.mGameImage.setBackgroundResource(R.drawable.catergory_3);
			break;
		case 2:
			aHolder.mGameImage.setBackgroundResource(R.drawable.catergory_2);
			break;
		case 3:
			aHolder.mGameImage.setBackgroundResource(R.drawable.catergory_1);
			break;
		case 4:
			aHolder.mGameImage.setBackgroundResource(R.drawable.catergory_5);
			break;
		case 5:
			aHolder.mGameImage.setBackgroundResource(R.drawable.catergory_6);
			break;
		case 6:
			aHolder.mGameImage.setBackgroundResource(R.drawable.catergory_7);
			break;
		case 7:
			aHolder.mGameImage.setBackgroundResource(R.drawable.catergory_8);
			break;
		case 8:
			aHolder.mGameImage.setBackgroundResource(R.drawable.catergory_9);
			break;
		case 9:
			aHolder.mGameImage.setBackgroundResource(R.drawable.catergory_10);
			break;
		case 10:
			aHolder.mGameImage.setBackgroundResource(R.drawable.catergory_11);
			break;
		case 11:
			aHolder.mGameImage.setBackgroundResource(R.drawable.catergory_12);
			break;
		case 12:
			aHolder.mGameImage.setBackgroundResource(R.drawable.catergory_13);
			break;
		case 13:
			aHolder.mGameImage.setBackgroundResource(R.drawable.catergory_14);
			break;
		}
	}

	@Override
	protected Holder getViewHolder(View convertView) 
	{
		// Runs when a cell view is first created; the three child lookups are stored so
		// setViewData does not search the view again.
		ViewHolder aHolder = new ViewHolder();
		aHolder.mGameImage = (ImageView) convertView.findViewById(R.id.game_centerm_item_first_photo);
		aHolder.mGameNameText = (TextView) convertView.findViewById(R.id.game_center_category_item_name);
		aHolder.mGameCountText = (TextView) convertView.findViewById(R.id.game_center_category_item_count);
		return aHolder;
	}

	static class ViewHolder implements Holder
	{
		ImageView mGameImage;					// 游戏图标
		TextView mGameNameText;					// 游戏名称
		TextView mGameCountText;				// 游戏数量
	}
}
