package com.library.download;

import android.content.Context;
import android.net.Uri;

import com.cymevel.downplug.DownloadService;
import com.rallara.protocal.info.base.PhoneInfo;
import com.rallara.protocal.info.base.ServiceInfoCfgEngine;

/**
 * Download helpers: a game's download URL when its resource gives none, and item ids compared as
 * the download service keys them.
 */
public class DownUtil {

	private static final String DOWN_URL = "http://downloads.example:8297/DownloadFileServlet";

	/** The download server's URL for the item, for this user, network and SIM. */
	public static String getDownUrl(Context aContext, String aItemId) {
		PhoneInfo _phone = new PhoneInfo(aContext);
		return Uri.parse(DOWN_URL).buildUpon()
				.appendQueryParameter("itemId", aItemId)
				.appendQueryParameter("uid", ServiceInfoCfgEngine.getUid(aContext))
				.appendQueryParameter("apn", _phone.getAPN())
				.appendQueryParameter("imsi", _phone.getIMSI())
				.build().toString();
	}

	/** The same item: ids equal up to a "-" suffix ("123-2" is "123"). */
	public static boolean isItemIdIsSame(String aItemId, String aOtherItemId) {
		return DownloadService.getItemId(aItemId).trim().equals(DownloadService.getItemId(aOtherItemId).trim());
	}
}
