package com.dalrelio.biz.message.stubs;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in for the outside HTTP SMS gateway that SmsPlusMd posts to, which can't be reached from here.
 * It serves the gateway's three paths on localhost for one account (serial number and password),
 * checks each form, keeps every accepted message in its outbox, prints it and answers its new id;
 * a rejected form gets a negative code: -2 wrong sn or pwd, -3 no mobile, -4 no content.
 * Start: java -cp stubs/target/classes com.dalrelio.biz.message.stubs.SmsGatewayStub PORT SN PASSWORD
 */
public class SmsGatewayStub {

	/** Accepted messages, each {id, mobile, content}. */
	public final List<String[]> outbox = new CopyOnWriteArrayList<>();

	private final String sn;
	private final String pwd;
	private final HttpServer server;

	public SmsGatewayStub(int port, String sn, String password) throws IOException {
		this.sn = sn;
		this.pwd = md5(sn + password);
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/mdsmssend.ashx", ex -> handle(ex, "UTF-8", false));
		server.createContext("/webservice.asmx/mdsmssend", ex -> handle(ex, "UTF-8", true));
		server.createContext("/webservice.asmx/mt", ex -> handle(ex, "GB2312", true));
		server.start();
	}

	public static void main(String[] args) throws IOException {
		new SmsGatewayStub(Integer.parseInt(args[0]), args[1], args[2]);
		System.out.println("SMS gateway stand-in listening on 127.0.0.1:" + args[0]);
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange ex, String charset, boolean webService) throws IOException {
		Map<String, String> form = new HashMap<>();
		String body = new BufferedReader(new InputStreamReader(ex.getRequestBody(), StandardCharsets.ISO_8859_1)).readLine();
		for (String pair : body == null ? new String[0] : body.split("&")) {
			String[] kv = pair.split("=", 2);
			form.put(URLDecoder.decode(kv[0], charset), kv.length > 1 ? URLDecoder.decode(kv[1], charset) : "");
		}
		String mobile = form.getOrDefault("mobile", "");
		String content = form.getOrDefault("content", "");
		String answer;
		if (!sn.equals(form.get("sn")) || !pwd.equals(form.get("pwd"))) {
			answer = "-2";
		} else if (mobile.isEmpty()) {
			answer = "-3";
		} else if (content.isEmpty()) {
			answer = "-4";
		} else {
			synchronized (outbox) {
				answer = String.valueOf(outbox.size() + 1);
				outbox.add(new String[] { answer, mobile, content });
			}
			System.out.println("SMS " + answer + " to " + mobile + ": " + content);
		}
		if (webService) {
			answer = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\r\n<string xmlns=\"http://tempuri.org/\">" + answer + "</string>";
		}
		byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", (webService ? "text/xml" : "text/plain") + "; charset=utf-8");
		ex.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(bytes);
		}
	}

	private static String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
			return String.format("%032X", new BigInteger(1, digest));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
