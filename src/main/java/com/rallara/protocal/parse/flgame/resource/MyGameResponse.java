package com.rallara.protocal.parse.flgame.resource;

import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.fldownload.resource.ResourceListResponse;

/**
 * Reply of gameCenter/shortcut: the games among the installed apps, as a resource list.
 */
public class MyGameResponse extends ResourceListResponse {
	public MyGameResponse(DataCollection dataSource) {
		super(dataSource);
	}
}
