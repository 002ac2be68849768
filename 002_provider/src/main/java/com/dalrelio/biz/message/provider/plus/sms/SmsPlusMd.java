/*
 * Sends one SMS per call as a URL-encoded form POST to one of three endpoints, whose addresses can
 * be overridden through system properties. doSend picks the endpoint from the static Interface_No,
 * which all instances share, and moves it on to the next one when a successful call takes over ten
 * seconds. Credentials come in through setThirdKey and setThirdSecret and go out as the serial
 * plus an uppercase MD5 of serial and password. Both send paths append the signature when it is
 * missing and trim the reply with subStr.
 */
package com.dalrelio.biz.message.provider.plus.sms;

import com.dalrelio.biz.message.provider.exception.MessageException;
import com.dalrelio.biz.message.provider.plus.SmsMessagePlus;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.StringUtils;

public class SmsPlusMd implements SmsMessagePlus {
	
	private static final Logger log = LoggerFactory.getLogger(SmsPlusMd.class);
	
	public static final String URL_THREAD1 = System.getProperty("SmsPlusMd.URL_THREAD1", "http://sdk2.entinfo.cn:8061/mdsmssend.ashx");
	public static final String URL_THREAD2 = System.getProperty("SmsPlusMd.URL_THREAD2", "http://sdk.entinfo.cn:8061/webservice.asmx/mdsmssend");
	public static final String URL_ORDINARY3 = System.getProperty("SmsPlusMd.URL_ORDINARY3", "http://sdk2.zucp.net:8060/webservice.asmx/mt");
	
	public String SN = "";  		//软件序列号
	public String PWD = ""; 		//密码

	// 当前使用的接口编号，调用超时后自动轮换
	public static volatile int Interface_No = 1;
	
	@Override
	public void setThirdKey(String thirdKey) {
		this.SN = thirdKey;
	}

	@Override
	public void setThirdSecret(String thirdSecret) {
		this.PWD = thirdSecret;
	}
	
	@Override
	public void setThirdExtend(String thirdExtend) {	
	}

	@Override
	public String doSend(String mobile, String content) throws MessageException {
		try {
			String result = null;
			long startTime = System.currentTimeMillis();
			// Values 1 and 2 use the thread-count endpoints; 3 and any other value fall back to
			// the ordinary endpoint.
			switch (Interface_No) {
			case 1:
				result = sendForThread(mobile, content, URL_THREAD1);
				break;
			case 2:
				result = sendForThread(mobile, content, URL_THREAD2);
				break;
			case 3:
				result = sendForOrdinary(mobile, content);
				break;
			default:
				result = sendForOrdinary(mobile, content);
				break;
			}
			long endTime = System.currentTimeMillis();
			// Only a call that returns counts toward rotation; a thrown exception skips this
			// block, so a failing endpoint stays selected.
			if ((endTime - startTime) > 10000) {
				log.info("漫道短信接口调用用时：" + (endTime - startTime) + ",自动切换接口");
				// Volatile alone does not make the increment atomic, so concurrent slow calls lock
				// here to rotate without losing an update; the cycle is 1 to 2 to 3 to 1.
				synchronized (SmsPlusMd.class) {
					if (Interface_No == 3) {
						Interface_No = 1;
					} else {
						Interface_No++;
					}
				}
			}
			return result;
		} catch (Exception e) {
			e.printStackTrace();
			log.error(e.getMessage());
			// Every failure, including HTTP and I/O errors, reaches the caller as a
			// MessageException carrying only the message text.
			throw MessageException.create(null, e.getMessage());
		}
	}

	/**
	 * @discription：单条数据 短信网普通接口发送短信 
	 * @param mobile
	 *            手机号码
	 * @param content
	 *            短信内容
	 * @return
	 * @throws Exception
	 */
	public String sendForOrdinary(String mobile, String content) throws Exception {
		log.info("mobile=" + mobile + "| content=" + content);
		// An empty mobile or content returns null without sending any request.
		if (!StringUtils.isEmpty(mobile) && !StringUtils.isEmpty(content)) {
			CloseableHttpClient httpclient = HttpClients.createDefault();
			HttpPost httppost = new HttpPost(URL_ORDINARY3);
			List<NameValuePair> nvps = new ArrayList<NameValuePair>();
			nvps.add(new BasicNameValuePair("sn", SN));
			// The password field is MD5 of serial concatenated with password, uppercased to 32 hex
			// digits.
			nvps.add(new BasicNameValuePair("pwd", md5(SN + PWD).toUpperCase()));
			nvps.add(new BasicNameValuePair("mobile", mobile));
			// 增加短信签名
			if (content.contains("【示例商城】")) {
				nvps.add(new BasicNameValuePair("content", content));
			} else {
				nvps.add(new BasicNameValuePair("content", content + "【示例商城】"));
			}
			nvps.add(new BasicNameValuePair("ext", ""));
			nvps.add(new BasicNameValuePair("stime", ""));
			nvps.add(new BasicNameValuePair("rrid", ""));
			// This endpoint gets the form encoded as gb2312, while the reply is still decoded as
			// UTF-8 below.
			StringEntity se = new UrlEncodedFormEntity(nvps, "gb2312");
			se.setContentType(new BasicHeader("Content-Type", "application/x-www-form-urlencoded"));
			httppost.setEntity(se);
			CloseableHttpResponse response = httpclient.execute(httppost);

			// The finally block closes the response and the client created for this call, even if
			// reading the body throws.
			try {
				HttpEntity entity = response.getEntity();

				if (entity != null) {
					String result = EntityUtils.toString(entity, "UTF-8");
					EntityUtils.consume(entity);
					return subStr(result);
				}
				return null;
			} finally {
				response.close();
				httpclient.close();
			}
		} else
			return null;
	}

	/**
	 * @discription：单条数据 短信网设置线程数接口发送短信
	 * @param mobile
	 *            手机号码
	 * @param content
	 *            短信内容
	 * @param url
	 *            提交地址
	 * @return
	 * @throws Exception
	 */
	public String sendForThread(String mobile, String content, String url) throws Exception {
		log.info("url=" + url + "| mobile=" + mobile + "| content=" + content);
		if (!StringUtils.isEmpty(mobile) && !StringUtils.isEmpty(content)) {
			CloseableHttpClient httpclient = HttpClients.createDefault();
			HttpPost httppost = new HttpPost(url);
			List<NameValuePair> nvps = new ArrayList<NameValuePair>();
			nvps.add(new BasicNameValuePair("sn", SN));
			nvps.add(new BasicNameValuePair("pwd", md5(SN + PWD).toUpperCase()));
			nvps.add(new BasicNameValuePair("mobile", mobile));
			// 增加短信签名
			if (content.contains("【示例商城】")) {
				nvps.add(new BasicNameValuePair("content", content));
			} else {
				nvps.add(new BasicNameValuePair("content", content + "【示例商城】"));
			}
			nvps.add(new BasicNameValuePair("ext", ""));
			nvps.add(new BasicNameValuePair("stime", ""));
			nvps.add(new BasicNameValuePair("rrid", ""));
			// Unlike the ordinary endpoint, this form carries an extra empty msgfmt field and is
			// encoded as UTF-8.
			nvps.add(new BasicNameValuePair("msgfmt", ""));
			StringEntity se = new UrlEncodedFormEntity(nvps, "utf-8");
			se.setContentType(new BasicHeader("Content-Type", "application/x-www-form-urlencoded"));
			httppost.setEntity(se);
			CloseableHttpResponse response = httpclient.execute(httppost);

			try {
				HttpEntity entity = response.getEntity();

				if (entity != null) {
					String result = EntityUtils.toString(entity, "UTF-8");
					EntityUtils.consume(entity);
					return subStr(result);
				}
				return null;
			} finally {
				response.close();
				httpclient.close();
			}
		} else
			return null;
	}

	/**
	 * @discription：提取返回的字符串
	 * @param src
	 *            待处理的字符
	 * @return
	 */
	public static String subStr(String src) {
		if (StringUtils.isEmpty(src))
			return src;
		// Replies shorter than 85 characters come back unchanged; longer ones lose their first 76
		// and last 9 characters, so a 100-character reply yields substring(76, 91), 15 characters.
		if (src.length() < 85) {
			return src;
		} else {
			return src.substring(76, src.length() - 9);
		}
	}

	/**
	 * @discription：32位MD5加密
	 * @param inStr
	 *            待加密字符串
	 * @return返回32位MD5加密字符串
	 */
	private static String md5(String inStr) {
		MessageDigest md5 = null;
		try {
			md5 = MessageDigest.getInstance("MD5");
		} catch (Exception e) {
			e.printStackTrace();
			// If no MD5 provider exists the hash is the empty string, so the pwd field is sent
			// empty rather than failing.
			return "";
		}
		// Each char is cast to a byte, keeping only its low 8 bits, so characters above U+00FF are
		// not hashed as their UTF-8 bytes.
		char[] charArray = inStr.toCharArray();
		byte[] byteArray = new byte[charArray.length];

		for (int i = 0; i < charArray.length; i++)
			byteArray[i] = (byte) charArray[i];
		byte[] md5Bytes = md5.digest(byteArray);
		StringBuffer hexValue = new StringBuffer();
		for (int i = 0; i < md5Bytes.length; i++) {
			int val = md5Bytes[i] & 0xff;
			// Bytes below 16 get a leading zero, for example 0x0a becomes "0a", so the result is
			// always 32 hex digits.
			if (val < 16)
				hexValue.append("0");
			hexValue.append(Integer.toHexString(val));
		}
		return hexValue.toString();
	}
}
