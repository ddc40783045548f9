/*
 * Reversibly encodes strings without a key: encrypt turns the default-charset bytes into lowercase
 * hex and Base64-encodes that text, and decrypt undoes both steps in reverse order, so "ab"
 * becomes hex "6162" before Base64.
 */
package com.letv.auth.util;

import org.apache.commons.codec.binary.Base64;

/**
 * eycp工具类
 */
public class EycpUtil {

	/**
	 * 加密：转为16进制字符串后再做Base64编码
	 */
	public static  String encrypt(String key) {
		return new String(Base64.encodeBase64(
				StringUtil.byte2hex(key.getBytes()).getBytes()));
	}
	/**
	 * 解密：Base64解码后再由16进制字符串还原
	 */
	public static  String decrypt(String key) {
		return new String(StringUtil.hex2byte(new String(Base64.decodeBase64(key.getBytes()))));
	}
	public static void main(String [] args){
		String encrypt = encrypt("http://localhost:8080/mms-webapp/index/index.action#addAlbum1029");
		System.out.println(encrypt);
		System.out.println(decrypt(encrypt));
	}
}
