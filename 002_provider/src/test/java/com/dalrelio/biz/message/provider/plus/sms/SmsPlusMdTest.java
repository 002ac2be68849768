/*
 * Runs SmsPlusMd against a local SmsGatewayStub that each test starts on the port of
 * SmsPlusMd.URL_THREAD1, with the same key and secret. Each test picks the interface through the
 * static Interface_No, then inspects the gateway outbox. Delivered content gets the bracketed
 * suffix once, a wrong secret returns the gateway code -2, empty input returns null, and an
 * unreachable gateway raises MessageException.
 */
package com.dalrelio.biz.message.provider.plus.sms;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import java.net.URL;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.dalrelio.biz.message.provider.exception.MessageException;
import com.dalrelio.biz.message.stubs.SmsGatewayStub;

public class SmsPlusMdTest {

	private SmsGatewayStub gateway;
	private final SmsPlusMd sms = new SmsPlusMd();

	@Before
	public void start() throws Exception {
		gateway = new SmsGatewayStub(new URL(SmsPlusMd.URL_THREAD1).getPort(), "SDK-TEST-010", "secret");
		sms.setThirdKey("SDK-TEST-010");
		sms.setThirdSecret("secret");
	}

	@After
	public void stop() {
		gateway.stop();
	}

	private String send(int interfaceNo, String mobile, String content) throws MessageException {
		// Interface_No is static, so every SmsPlusMd shares it, and it must be set before each
		// send.
		SmsPlusMd.Interface_No = interfaceNo;
		return sms.doSend(mobile, content);
	}

	private String[] lastSent() {
		return gateway.outbox.get(gateway.outbox.size() - 1);
	}

	@Test
	public void eachInterfaceDeliversTheSignedMessage() throws Exception {
		String[] contents = { "code 1234", "code 5678", "您的验证码是 9012" };
		for (int i = 1; i <= 3; i++) {
			String id = send(i, "1380000000" + i, contents[i - 1]);
			// The id doSend returns must match the id the gateway assigned, which here is 1, 2, 3
			// in order.
			assertArrayEquals(new String[] { id, "1380000000" + i, contents[i - 1] + "【示例商城】" }, lastSent());
		}
		assertEquals(3, gateway.outbox.size());
	}

	@Test
	public void signedContentIsNotSignedTwice() throws Exception {
		send(3, "13800000001", "【示例商城】欢迎");
		assertEquals("【示例商城】欢迎", lastSent()[2]);
	}

	@Test
	public void wrongSecretGivesTheGatewayErrorCode() throws Exception {
		sms.setThirdSecret("wrong");
		assertEquals("-2", send(2, "13800000001", "hello"));
		assertEquals(0, gateway.outbox.size());
	}

	@Test
	public void emptyMobileOrContentGivesNullWithoutCallingTheGateway() throws Exception {
		// With the gateway stopped, any request would throw, so a null result shows that no call
		// was made.
		gateway.stop();
		assertNull(send(1, "", "hello"));
		assertNull(send(3, "13800000001", ""));
	}

	@Test
	public void silentGatewayRaisesMessageException() {
		gateway.stop();
		MessageException e = assertThrows(MessageException.class, () -> send(2, "13800000001", "hello"));
		assertNotNull(e.getMessage());
	}
}
