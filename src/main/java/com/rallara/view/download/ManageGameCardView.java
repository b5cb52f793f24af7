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

/**
 * The card of a managed game (my games, search results): the icon downloads, installs or opens it.
 */
public class ManageGameCardView extends BaseManagerDownView {

	public ManageGameCardView(Context context, DownloadService aDownloadService, View view, int position) {
		super(context, aDownloadService, view, position);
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
		if (NetUtil.isConnect(mActivity)) {
			doDownloadAction();
		} else {
			AppToast.makeText(mActivity, R.string.error_nodata, Toast.LENGTH_SHORT);
		}
	}
}
