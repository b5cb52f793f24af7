package com.rallara.protocal.parse.flgame.message;

import com.rallara.protocal.entry.flgame.MessageInfo;
import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.base.FlResponseBase;
import com.rallara.protocal.parse.util.ParserUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply of message/msglist: "messageList", each message with its "active".
 */
public class MessageListResponse extends FlResponseBase {
	public ArrayList<MessageInfo> messageInfos = new ArrayList<MessageInfo>();

	public MessageListResponse(DataCollection aDataSource) {
		super(aDataSource);
	}

	@Override
	protected void fetchData() {
		try {
			if (iRootJsonNode.has("messageList")) {
				JSONArray array = iRootJsonNode.getJSONArray("messageList");
				for (int i = 0; i < array.length(); i++) {
					JSONObject jo = array.getJSONObject(i);
					MessageInfo messageInfo = new MessageInfo();
					if (jo.has("active")) {
						ParserUtil.fetchEntry(jo.getJSONObject("active"), messageInfo.active);
					}
					messageInfos.add(messageInfo);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
