/*
 * Wheel adapter that shows each string in the given list as one row of
 * game_city_choose_item_layout, with the text placed in game_citychoose_area_name.
 */
package com.rallara.usercenter.profile;

import android.content.Context;

import com.rallara.dplug.R;
import com.library.ui.widget.wheel.adapters.AbstractWheelTextAdapter;

import java.util.ArrayList;

/**
 * 地区选择适配器
 * 
 * @ClassName: AreaChooseAdapter
 */
public class AreaChooseAdapter extends AbstractWheelTextAdapter {

	protected AreaChooseAdapter(Context context, ArrayList<String> list) {
		super(context, R.layout.game_city_choose_item_layout, 0, list);
		setItemTextResource(R.id.game_citychoose_area_name);
	}

}
