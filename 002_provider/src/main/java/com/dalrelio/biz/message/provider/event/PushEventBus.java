/*
 * Push version of the same pattern: only PushEventBus.EventCallback events reach getPush, not the
 * callback types of the other buses.
 */
package com.dalrelio.biz.message.provider.event;

import com.google.common.eventbus.Subscribe;

public class PushEventBus {

	/**
	 * 抽象出的接口
	 * 
	 */
	public interface EventCallback {
		void call();
	}

	@Subscribe
	public void getPush(EventCallback call) {
		call.call();
	}
}
