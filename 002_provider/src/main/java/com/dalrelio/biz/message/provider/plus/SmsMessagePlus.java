/*
 * SMS channel contract: callers configure it through the three setters, then call doSend, which
 * returns a String result or throws MessageException.
 */
package com.dalrelio.biz.message.provider.plus;

import com.dalrelio.biz.message.provider.exception.MessageException;

/**
 * 短信通道接口，每个第三方短信平台一个实现
 */
public interface SmsMessagePlus {

	void setThirdKey(String thirdKey);

	void setThirdSecret(String thirdSecret);

	void setThirdExtend(String thirdExtend);

	String doSend(String mobile, String content) throws MessageException;
}
