package com.rallara.util;

import android.content.Context;
import android.view.View;

import com.library.ui.widget.AlertBuilder;

/**
 * The dialogs shown when a downloaded data pack could not be unpacked or a patch could not be
 * applied: try again, or give the download up.
 */
public class PacketUtil {

	public interface PacketCallback {
		/** isCancle is true when the user gave the download up, false to try again. */
		void onPacketCallback(boolean isCancle);
	}

	public static void showDecompressDataDialog(Context context, PacketCallback callback) {
		showDialog(context, "数据包解压失败，是否重新解压？", callback);
	}

	public static void showBaspatchDialog(Context context, PacketCallback callback) {
		showDialog(context, "增量更新包合并失败，是否重新合并？", callback);
	}

	private static void showDialog(Context context, String message, final PacketCallback callback) {
		final AlertBuilder aBuilder = new AlertBuilder(context);
		aBuilder.setTitle("提示");
		aBuilder.setMessage(message);
		aBuilder.setOkButtonText("重试");
		aBuilder.setOkButtonListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				aBuilder.dismiss();
				if (callback != null)
					callback.onPacketCallback(false);
			}
		});
		aBuilder.setCancelButtonText("删除");
		aBuilder.setCancelButtonListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				aBuilder.dismiss();
				if (callback != null)
					callback.onPacketCallback(true);
			}
		});
		aBuilder.show();
	}
}
