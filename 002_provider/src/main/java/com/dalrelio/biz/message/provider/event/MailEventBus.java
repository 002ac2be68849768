/*
 * Runs mail work through Guava EventBus: each posted MailEventBus.EventCallback reaches getMail on
 * a registered instance, which calls it.
 */
package com.dalrelio.biz.message.provider.event;

import com.google.common.eventbus.Subscribe;

public class MailEventBus {
	
	/**
	 * 抽象出的接口
	 * 
	 */
	public interface EventCallback {
		void call();
	}

	@Subscribe
	public void getMail(EventCallback call) {
		call.call();
	}
}
