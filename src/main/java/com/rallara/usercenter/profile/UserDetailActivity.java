/*
 * Read-only profile display: reads a serialized Member from the launching intent and fills the
 * name, gender, birth date and location text views. The birth date arrives in seconds and is shown
 * as yyyy-MM-dd. Location indices become names through an AreaChooseDialog that is built but not
 * shown here. areaCallback and resetNewBirthday update the stored area and birthday fields and
 * their text views when they are called.
 */
package com.rallara.usercenter.profile;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.rallara.dplug.R;
import com.rallara.dplug.downlodInfo.DownTaskInfo;
import com.rallara.protocal.entry.ucenter.Member;
import com.library.ui.activity.BaseActivity;
import com.cymevel.kit.format.DateTimeUtil;
import com.cymevel.kit.text.TextUtil;

import java.util.Calendar;

/**
 * 用户详情
 * 
 * @ClassName: UserDetailActivity
 */
public class UserDetailActivity extends BaseActivity implements AreaChooseDialog.onAreaCallback {

	private TextView mNameTextView;
	private TextView mGenderTextView;
	private TextView mAgeTextView;
	private TextView mLocationTextView;
	private TextView mSignTextView;
	private Member mMember;
	private AreaChooseDialog mAreaDialog;
	private String gender = "";
	private long birthday = 0L;
	private int provinceId;
	private int cityId;

	private int mYear;
	private int mMonth;
	private int mDay;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.game_usercenter_others_detail_layout);
		init();
	}

	@Override
	protected void setupView() {
		mNameTextView = (TextView) findViewById(R.id.game_usercenter_name_edit);
		mGenderTextView = (TextView) findViewById(R.id.game_usercenter_gender_text);
		mAgeTextView = (TextView) findViewById(R.id.game_usercenter_age_edit);
		mLocationTextView = (TextView) findViewById(R.id.game_usercenter_location_edit);
		mSignTextView = (TextView) findViewById(R.id.game_usercenter_sign_edit);
	}

	@Override
	protected void initData() {
		// The intent must carry a Member under this key, because every later step reads its
		// fields.
		mMember = (Member) getIntent().getSerializableExtra("com.rallara.game.usercenter.useredit");
		mHandler.sendEmptyMessage(1001);
		mNameTextView.setText(mMember.nickname);
		mSignTextView.setText(mMember.signature);
		gender = mMember.gender;
		setGender();
		mAgeTextView.setText(DateTimeUtil.getSpecificTime(getBirthDay(), "yyyy-MM-dd"));
		
		setBirthday();
		setArea();
	}

	private void setGender() {
		// Only "f" selects the female label; any other value, including null, shows the male one.
		if ("f".equals(gender)) {
			mGenderTextView.setText("\u5973");
		} else {
			mGenderTextView.setText("\u7537");
		}
	}
	
	private void setArea() {
		mAreaDialog = new AreaChooseDialog(this, this);
		// Province and city ids are parsed into indices, and empty or non-numeric values become 0.
		provinceId = getAreaId(mMember.provinceid);
		cityId = getAreaId(mMember.cityid);
		// setCurrentItem must run first so the dialog's district list matches the province before
		// getArea reads it.
		mAreaDialog.setCurrentItem(provinceId, cityId);
		mLocationTextView.setText(mAreaDialog.getArea(provinceId, cityId));
	}
	
	private int getAreaId(String id){
		if(TextUtil.isEmpty(id)){
			return 0;
		}
		try {
			return Integer.valueOf(id);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return 0;
	}

	private Long getBirthDay() {
		if (TextUtil.isEmpty(mMember.birthdate)) {
			birthday = System.currentTimeMillis();
		}
		try {
			// Seconds are scaled to milliseconds, so 1500000000 becomes 1500000000000; a value
			// that cannot be parsed falls back to the current time.
			birthday = Long.valueOf(mMember.birthdate) * 1000;
		} catch (NumberFormatException e) {
			e.printStackTrace();
			birthday = System.currentTimeMillis();
		}
		return birthday;
	}

	private void setBirthday() {
		// Each getter parses birthdate again, so all three parts come from the same value.
		mYear = DateTimeUtil.getYear(getBirthDay());
		mMonth = DateTimeUtil.getMonth(getBirthDay());
		mDay = DateTimeUtil.getDay(getBirthDay());
	}

	@Override
	public void process(DownTaskInfo info) {
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
	}

	@Override
	protected void reloadData() {
	}
	
	protected void resetNewBirthday() {
		// mMonth is passed to Calendar.set, which counts months from 0, so the display adds 1; for
		// example, 2000, 0, 15 shows as 2000-1-15, and birthday is rebuilt from the same three
		// parts.
		mAgeTextView.setText(mYear + "-" + (mMonth + 1) + "-" + mDay);
		Calendar calendar = Calendar.getInstance();
		calendar.set(mYear, mMonth, mDay);
		birthday = calendar.getTimeInMillis();
	}

	@Override
	public void areaCallback(int pId, int cId, String areas) {
		// Stores the chosen indices and shows the dialog's combined label.
		provinceId = pId;
		cityId = cId;
		mLocationTextView.setText(areas);
	}
}
