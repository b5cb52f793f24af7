/*
 * Two-wheel dialog for picking a province and one of its districts, both loaded from string array
 * resources. Moving the province wheel reloads the district wheel from the districtIds entry at
 * the same index. The reload happens at once on a change outside a scroll, or once when a scroll
 * ends. setCurrentItem positions both wheels from stored indices, and getArea turns an index pair
 * into text. The OK button passes the chosen indices and a "province  district" label to the
 * onAreaCallback, then dismisses the dialog. cityDatas holds the districts of the last province
 * loaded, so getArea and the OK button depend on that load having happened.
 */
package com.rallara.usercenter.profile;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.rallara.dplug.R;
import com.library.ui.widget.wheel.OnWheelChangedListener;
import com.library.ui.widget.wheel.OnWheelClickedListener;
import com.library.ui.widget.wheel.OnWheelScrollListener;
import com.library.ui.widget.wheel.WheelView;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 地区选择器
 * 
 * @ClassName: AreaChooseDialog
 */
public class AreaChooseDialog implements OnWheelScrollListener, OnWheelChangedListener, OnWheelClickedListener,
		View.OnClickListener {

	private WheelView provinceWheelView;
	private WheelView cityWheelView;

	private AreaChooseAdapter provinceAdapter;
	private AreaChooseAdapter cityAdapter;

	private ArrayList<String> provinceDatas = new ArrayList<String>();
	private ArrayList<String> cityDatas = new ArrayList<String>();

	/**
	 * True between the start and end of a scroll, so onChanged skips reloading districts for every
	 * province passed along the way.
	 */
	private boolean isScrolling = false;
	private AlertDialog mAlertDialog;
	private Button mSureButton;
	private Button mCancelButton;
	private View mView;

	// 当前省份id，地区id
	private int provinceId;
	private int cityId;
	private Activity mActivity;

	/**
	 * District array for each province index: entry n holds province n's districts, so index 0 is
	 * game_districts and index 1 is game_districts0.
	 */
	private static final int[] districtIds = { R.array.game_districts, R.array.game_districts0, R.array.game_districts1,
			R.array.game_districts2, R.array.game_districts3, R.array.game_districts4, R.array.game_districts5,
			R.array.game_districts6, R.array.game_districts7, R.array.game_districts8, R.array.game_districts9,
			R.array.game_districts10, R.array.game_districts11, R.array.game_districts12, R.array.game_districts13,
			R.array.game_districts14, R.array.game_districts15, R.array.game_districts16, R.array.game_districts17,
			R.array.game_districts18, R.array.game_districts19, R.array.game_districts20, R.array.game_districts21,
			R.array.game_districts22, R.array.game_districts23, R.array.game_districts24, R.array.game_districts25,
			R.array.game_districts26, R.array.game_districts27, R.array.game_districts28, R.array.game_districts29,
			R.array.game_districts30, R.array.game_districts31, R.array.game_districts32, R.array.game_districts33,
			R.array.game_districts34 };

	/**
	 * The callback is stored before views and data are built; nothing is shown until show() is
	 * called.
	 */
	public AreaChooseDialog(Activity activity, onAreaCallback callback) {
		this.mActivity = activity;
		this.areaCallback = callback;
		initView();
		initData();
	}

	private void initView() {
		mView = LayoutInflater.from(mActivity).inflate(R.layout.game_city_choose_layout, null);
		provinceWheelView = (WheelView) mView.findViewById(R.id.game_city_wheel);
		provinceWheelView.setBackgroundResource(R.drawable.game_citychoose_city_wheel_bg);
		cityWheelView = (WheelView) mView.findViewById(R.id.game_district_wheel);
		cityWheelView.setBackgroundResource(R.drawable.game_citychoose_district_wheel_bg);
		mSureButton = (Button) mView.findViewById(R.id.game_citychoose_okbut);
		mSureButton.setOnClickListener(this);
		mCancelButton = (Button) mView.findViewById(R.id.game_citychoose_cancelbut);
		mCancelButton.setOnClickListener(this);
	}

	private void initData() {
		// Province names come from game_citys, and their order must match districtIds.
		provinceDatas = new ArrayList<String>(Arrays.asList(mActivity.getResources().getStringArray(R.array.game_citys)));
		provinceWheelView.setVisibleItems(5);
		cityWheelView.setVisibleItems(5);
		provinceWheelView.addScrollingListener(this);
		provinceWheelView.addChangingListener(this);
		provinceWheelView.addClickingListener(this);
		cityWheelView.addClickingListener(this);
		provinceAdapter = new AreaChooseAdapter(mActivity, provinceDatas);
		provinceWheelView.setViewAdapter(provinceAdapter);

	}

	public void setCurrentItem(int pId, int cId) {
		// The province index wraps modulo the province count; for example, with 10 provinces, 13
		// becomes 3.
		provinceId = pId % provinceDatas.size();
		// cityId is set before the province moves, so the district reload, which wraps cityId to
		// the new list size, works on the requested value.
		cityId = cId;
		provinceWheelView.setCurrentItem(provinceId);
		// Province 0 loads its districts directly here; other indices are loaded through
		// onChanged, which initData registers on the province wheel.
		if (provinceId == 0) {
			updateDistricWheel(0);
		}
		// Applied after the reload, so it overrides the middle row that updateDistricWheel
		// selected.
		cityWheelView.setCurrentItem(cityId);
	}

	@Override
	public void onScrollingStarted(WheelView wheel) {
		isScrolling = true;
	}

	@Override
	public void onScrollingFinished(WheelView wheel) {
		isScrolling = false;
		// One reload when the scroll settles, for the province then showing.
		updateDistricWheel(provinceWheelView.getCurrentItem());
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		if (!isScrolling) {
			updateDistricWheel(newValue);
		}
	}

	@Override
	public void onItemClicked(WheelView wheel, int itemIndex) {
		// Tapping a row moves that wheel to it; on the province wheel the move also passes through
		// onChanged.
		wheel.setCurrentItem(itemIndex);
	}

	private void updateDistricWheel(int areaId) {
		// areaId must be a valid index into districtIds.
		cityDatas.clear();
		cityDatas = new ArrayList<String>(Arrays.asList(mActivity.getResources().getStringArray(districtIds[areaId])));
		cityAdapter = new AreaChooseAdapter(mActivity, cityDatas);
		cityWheelView.setViewAdapter(cityAdapter);
		// The new list starts on its middle row, so 9 districts select index 4; cityId is then
		// wrapped into range, so 12 becomes 3.
		cityWheelView.setCurrentItem(cityDatas.size() / 2);
		cityId = cityId % cityDatas.size();
	}

	public void show() {
		mAlertDialog = new AlertDialog.Builder(mActivity).create();
		mAlertDialog.show();
		// The content view is set after show() so it replaces the layout the AlertDialog builds
		// when first shown; each call builds a new dialog around the same mView.
		mAlertDialog.getWindow().setContentView(mView);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.game_citychoose_okbut:
			// Both wheels are read at the moment of confirming, and the labels come from the lists
			// currently loaded.
			provinceId = provinceWheelView.getCurrentItem();
			cityId = cityWheelView.getCurrentItem();
			if (areaCallback != null) {
				StringBuilder  sb = new StringBuilder();
				sb.append(provinceDatas.get(provinceId)).append("  ").append(cityDatas.get(cityId));
				areaCallback.areaCallback(provinceId, cityId, sb.toString());
			}
			mAlertDialog.dismiss();
			break;
		case R.id.game_citychoose_cancelbut:
			mAlertDialog.dismiss();
			break;
		default:
			break;
		}
	}

	public interface onAreaCallback {
		public void areaCallback(int pId, int cId, String areas);
	};

	public onAreaCallback areaCallback;
	
	public String getArea(int pId, int cId){
		// Both indices wrap modulo their list sizes, and the district list belongs to whatever
		// province was loaded last, so call this after setCurrentItem; with an empty district list
		// the modulo would divide by zero.
		pId = pId % provinceDatas.size();
		cId = cId % cityDatas.size();
		StringBuilder  sb = new StringBuilder();
		sb.append(provinceDatas.get(pId)).append("  ").append(cityDatas.get(cId));
		return sb.toString();
	}
}
