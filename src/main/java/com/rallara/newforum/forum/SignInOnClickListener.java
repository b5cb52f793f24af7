package com.rallara.newforum.forum;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 论坛签到按钮的三个状态：签到中、签到失败、签到成功，由界面决定怎么显示
 */
public interface SignInOnClickListener {

	void signInOnclick(TextView tv, ImageView iv);

	void signInFailed(TextView tv, ImageView iv, LinearLayout layout);

	void signInSuccess(TextView tv, ImageView iv, LinearLayout layout);
}
