/*
 * Implicitly public static final constants that give SMS, push and mail the distinct codes 1 to 3.
 */
package com.dalrelio.biz.message.model;

public interface ThirdAuthType {
	
	int TYPE_SMS = 1;
	int TYPE_PUSH = 2;
	int TYPE_MAIL = 3;
}
