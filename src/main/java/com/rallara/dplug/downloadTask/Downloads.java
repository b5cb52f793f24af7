package com.rallara.dplug.downloadTask;

/**
 * The download statuses DownloadThread ends with: HTTP-like codes, 200 done, 4xx and 5xx errors.
 */
public class Downloads {

	public static boolean isStatusError(int status) {
		return status >= 400 && status < 600;
	}
}
