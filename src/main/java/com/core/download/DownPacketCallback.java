package com.core.download;

import com.cymevel.downplug.TaskStatus;
import com.core.process.DownPacketProcess;

/**
 * Told how a downloaded package was handled (DownPacket), on the main thread.
 */
public interface DownPacketCallback {

	void doPacketProcess(TaskStatus aTaskStatus, DownPacketProcess aProcess);

	void doPacketSuccess(TaskStatus aTaskStatus);

	void doPacketFail(TaskStatus aTaskStatus, DownPacketProcess aError);
}
