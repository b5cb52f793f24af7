package com.rallara.protocal.parse.flgame.user;

import com.rallara.protocal.entry.fldownload.Resource;
import com.rallara.protocal.entry.flgame.User;
import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.base.FlResponseBase;
import com.rallara.protocal.parse.util.ParserUtil;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply of gameCenter/authorInfo: "authorInfo", the editor ("user") and their articles
 * ("resourceList").
 */
public class AuthorInfoResponse extends FlResponseBase {
	/** An editor and what they wrote. */
	public static class AuthorInfo {
		public User user = new User();
		public ArrayList<Resource> resourceList = new ArrayList<Resource>();
	}

	public AuthorInfo authorInfo = new AuthorInfo();

	public AuthorInfoResponse(DataCollection aDataSource) {
		super(aDataSource);
	}

	@Override
	protected void fetchData() {
		try {
			if (iRootJsonNode.has("authorInfo")) {
				JSONObject jo = iRootJsonNode.getJSONObject("authorInfo");
				if (jo.has("user")) {
					ParserUtil.fetchEntry(jo.getJSONObject("user"), authorInfo.user);
				}
				if (jo.has("resourceList")) {
					authorInfo.resourceList = ParserUtil.fetchList(jo.getJSONArray("resourceList"), Resource.class);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
