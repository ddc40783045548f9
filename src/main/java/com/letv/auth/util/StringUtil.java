/*
 * String helpers for blank checks, null-to-default substitution, length validation and charset
 * conversion that defaults to GBK, plus a lowercase hex codec whose byte2hex and hex2byte invert
 * each other for non-empty input.
 */
package com.letv.auth.util;

import java.io.UnsupportedEncodingException;

/**
 * 字符串工具类
 */
public class StringUtil {

    /**
     * 判断字符串是否为null或空白
     */
	public static boolean isEmptyStr(String str) {
		return str == null || str.trim().length() == 0;
	}

	public static byte[] getBytes(String str) {
		// Uses GBK when no charset is given; a null string yields null, not an empty array.
		return getBytesByCharset(str, "gbk");
	}
	public static byte[] getBytes(String str, String charset) {
		return getBytesByCharset(str, charset);
	}
	private static byte[] getBytesByCharset(String str, String charset) {
		if (str == null)
			return null;
		try {
			return str.getBytes(charset);
		} catch (UnsupportedEncodingException e) {
			// Wraps the checked exception in an unchecked one, so callers need not declare it.
			throw new RuntimeException("Error no supported"+charset, e);
		}
	}

	private static final char HEX_CHAR[] = { '0', '1', '2', '3', '4', '5', '6',
		'7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };
/**
 * 字节数组转 16 进制字符串
 */
public static String byte2hex(byte b[]) {
	// Empty or null input is rejected rather than returning "".
	if (b == null || b.length == 0) {
		throw new IllegalArgumentException("字节数组不能为空");
	}
	String hs = "";	
	for (int n = 0; n < b.length; n++) {
		hs = hs + byte2hex(b[n]);
	}
	return hs;
}
private static String byte2hex(byte _b) {
	char hex[] = new char[2];
	// The byte is sign-extended to int, so the mask after the unsigned shift is what keeps the
	// high nibble: -1 (0xff) gives 0xf, and the result is "ff".
	hex[0] = HEX_CHAR[_b >>> 4 & 0xf];
	hex[1] = HEX_CHAR[_b & 0xf];
	return new String(hex);
}
/**
 * 将字节数组转换为16进制字符串的反操作
 */
public static byte[] hex2byte(String hs) {
	if (hs == null || hs.trim().length() == 0)
		throw new IllegalArgumentException("参数hs不能为空");

	// Each byte needs two characters, so "abc" is rejected before any slicing.
	if ( (hs.length() & 1) == 1)							// 长度为奇数
		throw new IllegalArgumentException("16进制字符串的长度不符:偶数");
	byte bytes[] = new byte[hs.length() / 2];
	for (int i = 0; i < hs.length() / 2; i++) {
		String hexStr = hs.substring(2 * i, 2 * i + 2);
		try {
			// The radix is 16 (the table length); "ff" parses to 255, and the cast gives back -1,
			// matching byte2hex.
			bytes[i] = (byte) Integer.parseInt(hexStr, HEX_CHAR.length);
		} catch (NumberFormatException te) {
			throw new IllegalArgumentException("错误的数字格式", te);
		}
	}
	return bytes;
}

	/**
	 * 验证字符串长度是否在范围内
	 * @param s 输入字符串
	 * @param min 最小长度
	 * @param max 最大长度
	 * @return true：在范围内  
	 *  	   false：不在范围内
	 */
	public static boolean isValidLen(String s, int min, int max) {
		if (min < 0 || max < 0) {
			throw new IllegalArgumentException("String length must be greater than zero.");
		}
		if (s == null) {
			return false;
		}
		// Both bounds are inclusive; if min is greater than max, every string fails.
		if (s.length() < min || s.length() > max) {
			return false;
		}
		return true;
	}
	
	/**
	 * 不为null则返回本身，否则返回""
	 */
	public static String getNotNullStr(String str) {
	    if (null == str) {
	      return ""; 
	    }
	    return str;
	  }
	
	public static String getNotEmpty(String value, String defaultValue) {
	    // Whitespace-only input counts as empty and gets the default; any other value comes back
	    // trimmed.
	    return null != value && 0 != value.trim().length() ? value.trim()
	        : defaultValue;
	}
}
