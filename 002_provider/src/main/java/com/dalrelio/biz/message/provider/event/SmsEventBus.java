/*
 * Runs SMS work: a Guava EventBus hands each posted SmsEventBus.EventCallback to getSms on a
 * registered instance, which calls it.
 */
package com.dalrelio.biz.message.provider.event;

import com.google.common.eventbus.Subscribe;

public class SmsEventBus {
	
	/**
	 * 抽象出的接口
	 * 
	 */
	public interface EventCallback {
		void call();
	}

	@Subscribe
	public void getSms(EventCallback call) {
		call.call();
	}
}
