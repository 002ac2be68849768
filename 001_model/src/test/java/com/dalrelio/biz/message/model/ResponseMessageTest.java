/*
 * Checks the ResponseMessage factories success, warn and error: each sets the matching Type, the
 * given text and the given data object. Forms taking no text keep one shared default text with
 * null data. Any form that takes text stores it as given, null included.
 */
package com.dalrelio.biz.message.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class ResponseMessageTest {

	@Test
	public void factoriesSetTypeTextAndData() {
		Object data = new Object();
		ResponseMessage m = ResponseMessage.success("ok", data);
		assertEquals(ResponseMessage.Type.success, m.getType());
		assertEquals("ok", m.getMsg());
		assertSame(data, m.getData());
		assertEquals(ResponseMessage.Type.warn, ResponseMessage.warn("careful", data).getType());
		assertSame(data, ResponseMessage.error("failed", data).getData());
		// toString of an error built from text alone returns just that text.
		assertEquals("failed", ResponseMessage.error("failed").toString());
	}

	@Test
	public void noTextFormsKeepTheDefaultText() {
		assertEquals("操作成功", ResponseMessage.success().getMsg());
		assertEquals(ResponseMessage.Type.warn, ResponseMessage.warn().getType());
		assertEquals("操作成功", ResponseMessage.warn().getMsg());
		assertEquals("操作成功", ResponseMessage.error().getMsg());
		assertNull(ResponseMessage.error().getData());
	}

	@Test
	public void textFormsOverwriteTheDefaultEvenWithNull() {
		// Passing null as text gives a null message, not the default.
		assertNull(ResponseMessage.warn(null).getMsg());
		assertNull(ResponseMessage.success(null, 1).getMsg());
		assertEquals(ResponseMessage.Type.error, ResponseMessage.error(null).getType());
	}
}
