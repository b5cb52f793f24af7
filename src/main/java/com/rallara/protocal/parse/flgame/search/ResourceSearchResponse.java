package com.rallara.protocal.parse.flgame.search;

import com.rallara.protocal.entry.fldownload.Resource;
import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.base.FlResponseBase;
import com.rallara.protocal.parse.util.ParserUtil;

import java.util.ArrayList;

import org.json.JSONException;

/**
 * Reply of resource/search: the page of games found, "resource".
 */
public class ResourceSearchResponse extends FlResponseBase {
	public ArrayList<Resource> resourceList = new ArrayList<Resource>();

	public ResourceSearchResponse(DataCollection aDataSource) {
		super(aDataSource);
	}

	@Override
	protected void fetchData() {
		try {
			if (iRootJsonNode.has("resource")) {
				resourceList = ParserUtil.fetchList(iRootJsonNode.getJSONArray("resource"), Resource.class);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
