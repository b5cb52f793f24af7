package com.rallara.modle;

import java.util.ArrayList;

/**
 * Answer of msglists.json: a page of the member's messages, newest first.
 */
public class MessageListResponse extends BaseBean {
	private ArrayList<MessageListItemDetail> result = new ArrayList<MessageListItemDetail>();

	public ArrayList<MessageListItemDetail> getResult() {
		return result;
	}
}
