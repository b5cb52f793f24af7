package com.cymevel.downplug;

/**
 * A download's progress as the download manager shows it: bytes so far, the file's size and the
 * speed in bytes a second.
 */
public interface TaskInfo {

	long getDownloadSize();

	long getFileSize();

	long getSpeed();
}
