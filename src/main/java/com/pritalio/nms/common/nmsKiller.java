package com.pritalio.nms.common;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * What the engine asks for after an exception.
 */
public final class nmsKiller {

	/**
	 * Copies the device log into the push log file (NmsUtils.file) for a report.
	 */
	public static final class MLog {

		public static void getLog() {
			if (NmsUtils.file == null || !NmsUtils.file.exists()) {
				NmsUtils.init();
			}
			NmsUtils.trace(Consts.PritalioTag.hpe, HpeStringResouce.HPE_GETTING_LOG);
			BufferedReader reader = null;
			try {
				Process process = Runtime.getRuntime().exec(new String[] { "logcat", "-d", "-v", "time" });
				reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
				String line;
				while ((line = reader.readLine()) != null) {
					NmsUtils.appendLog(NmsUtils.file, line, NmsUtils.LOG_ERROR);
				}
			} catch (IOException e) {
				NmsUtils.error(Consts.PritalioTag.hpe, HpeStringResouce.HPE_GET_LOG_FAILED + ": " + e.getMessage());
			} finally {
				if (reader != null) {
					try {
						reader.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
}
