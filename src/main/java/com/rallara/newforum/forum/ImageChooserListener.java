package com.rallara.newforum.forum;

import android.content.Intent;

/**
 * 选图或拍照的结果。ImageChooserManager在后台线程里回调onImageChosen和onError；
 * onActivityResult由持有选图界面的页面转交过来。
 */
public interface ImageChooserListener {

	void onImageChosen(ChosenImage image);

	void onError(String reason);

	void onActivityResult(int requestCode, int resultCode, Intent data);
}
