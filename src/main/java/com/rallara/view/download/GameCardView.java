/*
 * Download card built on BaseDownView: setGameCardData stores the resource and redraws through
 * setDownViewStates. A tap runs doDownloadAction only when it is not a fast repeat, an activity is
 * set and the network is connected; with no network it shows a no-data toast instead.
 */
package com.rallara.view.download;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.rallara.gamecenter.R;
import com.rallara.util.ButtonUtils;
import com.library.app.AppToast;
import com.library.download.DetailResource;
import com.cymevel.downplug.DownloadService;
import com.cymevel.kit.net.NetUtil;

public class GameCardView extends BaseDownView {

	public GameCardView(Context context, DownloadService aDownloadService, View view) {
		super(context, aDownloadService, view);
	}
	
	public void setGameCardData(DetailResource aDetailResource) {
		mDetailResouce = aDetailResource;
		setDownViewStates(aDetailResource);
	}

	@Override
	public void onClick(View v) {
		if (ButtonUtils.isFastDoubleClick()) {
			return;
		}
		if (mActivity != null) {
			if (NetUtil.isConnect(mActivity)) {
				doDownloadAction();
			} else {
				AppToast.makeText(mActivity, R.string.error_nodata,
						Toast.LENGTH_SHORT);
			}
		}
	}
}
