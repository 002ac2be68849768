/*
 * Registers MailEventBus, PushEventBus and SmsEventBus on one Guava EventBus and posts one
 * callback of each type, using counters to check that each callback ran exactly once.
 */
package com.dalrelio.biz.message.provider.event;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

import com.google.common.eventbus.EventBus;

public class EventBusTest {

	@Test
	public void eachCallbackRunsOnceThroughItsOwnSubscriber() {
		EventBus bus = new EventBus();
		bus.register(new MailEventBus());
		bus.register(new PushEventBus());
		bus.register(new SmsEventBus());
		int[] runs = new int[3];
		bus.post((MailEventBus.EventCallback) () -> runs[0]++);
		// Checked right after the first post: the default EventBus has already run the mail
		// callback, and the other two counters are untouched.
		assertArrayEquals(new int[] { 1, 0, 0 }, runs);
		bus.post((PushEventBus.EventCallback) () -> runs[1]++);
		bus.post((SmsEventBus.EventCallback) () -> runs[2]++);
		assertArrayEquals(new int[] { 1, 1, 1 }, runs);
	}
}
