package com.melvirex.hpns.parser;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ResponseJsonParserTest {

	@Test
	public void readsTitleForwardAndIdOfAPushedMessage() {
		PushResonseData data = new ResponseJsonParser(
				"{\"t\":\"New gift\",\"op\":\"giftdetail://7\",\"id\":\"42\"}").parser();
		assertEquals("New gift", data.title);
		assertEquals("giftdetail://7", data.forward);
		assertEquals("42", data.messageId);
	}

	@Test
	public void aMalformedMessageOrAMissingKeyKeepsTheEmptyDefaults() {
		PushResonseData bad = new ResponseJsonParser("{not json").parser();
		assertEquals("", bad.title);
		assertEquals("", bad.forward);
		PushResonseData partial = new ResponseJsonParser("{\"t\":\"only a title\"}").parser();
		assertEquals("only a title", partial.title);
		assertEquals("", partial.messageId);
	}
}
