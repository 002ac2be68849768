package com.dalrelio.biz.message.example;

import com.dalrelio.biz.message.model.ResponseMessage;
import com.dalrelio.biz.message.provider.event.SmsEventBus;
import com.dalrelio.biz.message.provider.exception.MessageException;
import com.dalrelio.biz.message.provider.plus.SmsMessagePlus;
import com.dalrelio.biz.message.provider.plus.sms.SmsPlusMd;
import com.google.common.eventbus.EventBus;

/**
 * Does a caller's part: sends one SMS with SmsPlusMd from a callback posted on the SMS event bus
 * and wraps the outcome in a ResponseMessage. Arguments: KEY SECRET MOBILE CONTENT
 */
public class SendSmsExample {

	/**
	 * Fewer than four arguments throws ArrayIndexOutOfBoundsException.
	 */
	public static void main(String[] args) {
		SmsMessagePlus sms = new SmsPlusMd();
		sms.setThirdKey(args[0]);
		sms.setThirdSecret(args[1]);
		// A one-element array lets the lambda store the outcome, since captured locals must be
		// effectively final.
		ResponseMessage[] result = new ResponseMessage[1];
		EventBus bus = new EventBus();
		bus.register(new SmsEventBus());
		bus.post((SmsEventBus.EventCallback) () -> {
			try {
				result[0] = ResponseMessage.success("短信已发送", sms.doSend(args[2], args[3]));
			} catch (MessageException e) {
				result[0] = ResponseMessage.error(e.getMessage());
			}
		});
		// EventBus runs subscribers on the posting thread, so result[0] is already set here unless
		// the callback threw an unchecked exception.
		System.out.println(result[0].getType() + " " + result[0].getMsg() + " " + result[0].getData());
	}
}
