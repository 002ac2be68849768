/*
 * Checked exception for a failed message send, built only through create, which pairs the message
 * text with an Integer code that may be null.
 */
package com.dalrelio.biz.message.provider.exception;

/**
 * 消息发送失败时抛出的异常，code 可为空
 */
public class MessageException extends Exception {

	private static final long serialVersionUID = 1L;

	private final Integer code;

	private MessageException(Integer code, String message) {
		super(message);
		this.code = code;
	}

	public static MessageException create(Integer code, String message) {
		return new MessageException(code, message);
	}

	public Integer getCode() {
		return code;
	}
}
