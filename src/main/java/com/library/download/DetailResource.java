package com.library.download;

import com.cymevel.downplug.Task;
import com.rallara.protocal.entry.fldownload.Resource;

/**
 * A list row or a detail page's game: the resource, its download task when it has one, and the
 * state DownControl works out from both (DownControl.ITEM_STATE_*). The older version's screens name
 * the resource and the state mResource and mResourceState.
 */
public class DetailResource {

	public Resource resource;

	public Task taskInfo;

	public int status;

	public Resource mResource;

	public int mResourceState;
}
