/*
 * Carries the outcome of an operation as a status type, a message, an optional url and an optional
 * data payload. The static factories fix the type and pass to the matching constructor, so callers
 * choose success, warn or error and optionally add a message and data. The url is set only through
 * its setter.
 */
package com.dalrelio.biz.message.model;

public class ResponseMessage {

	public enum Type {
		success, warn, error
	}

	private Type type;
	/**
	 * The no-arg and type-only constructors keep this default, so success(), warn() and error()
	 * all carry the same text, even for warn and error.
	 */
	private String msg = "操作成功";
	private String url;
	private Object data;

	public ResponseMessage() {

	}

	/**
	 * Leaves msg at its default and data null.
	 */
	public ResponseMessage(Type type) {
		super();
		this.type = type;
	}

	public ResponseMessage(Type type, String msg) {
		super();
		this.type = type;
		this.msg = msg;
	}

	public ResponseMessage(Type type, String msg, Object data) {
		super();
		this.type = type;
		this.msg = msg;
		this.data = data;
	}

	public static ResponseMessage success() {
		return new ResponseMessage(ResponseMessage.Type.success);
	}

	public static ResponseMessage success(String msg) {
		return new ResponseMessage(ResponseMessage.Type.success, msg);
	}

	public static ResponseMessage success(String msg, Object data) {
		return new ResponseMessage(ResponseMessage.Type.success, msg, data);
	}

	public static ResponseMessage warn() {
		return new ResponseMessage(ResponseMessage.Type.warn);
	}

	public static ResponseMessage warn(String msg) {
		return new ResponseMessage(ResponseMessage.Type.warn, msg);
	}

	public static ResponseMessage warn(String msg, Object data) {
		return new ResponseMessage(ResponseMessage.Type.warn, msg, data);
	}

	public static ResponseMessage error() {
		return new ResponseMessage(ResponseMessage.Type.error);
	}

	public static ResponseMessage error(String msg) {
		return new ResponseMessage(ResponseMessage.Type.error, msg);
	}

	public static ResponseMessage error(String msg, Object data) {
		return new ResponseMessage(ResponseMessage.Type.error, msg, data);
	}

	public Type getType() {
		return type;
	}

	public void setType(Type type) {
		this.type = type;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public Object getData() {
		return data;
	}

	public void setData(Object data) {
		this.data = data;
	}

	/**
	 * Returns only msg, so type, url and data never appear in string output, and a null msg set
	 * through setMsg yields null.
	 */
	@Override
	public String toString() {
		return msg;
	}

}
