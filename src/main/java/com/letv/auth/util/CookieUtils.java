/*
 * Static helpers that find a cookie by name in a request's cookie array and write a cookie with
 * path / to the response.
 */
package com.letv.auth.util;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletResponse;

/**
 * cookie工具类
 */
public class CookieUtils {

	/**
	 * 按名称查找cookie，cookies为null或找不到时返回null
	 */
	public static Cookie getCookie(Cookie[] cookies, String name) {
		if (cookies == null) {
			return null;
		}
		for (Cookie cookie : cookies) {
			// The first cookie with the name wins, so a duplicate later in the array is never
			// returned.
			if (cookie.getName().equals(name)) {
				return cookie;
			}
		}
		return null;
	}

	public static String getCookieValue(Cookie[] cookies, String name) {
		Cookie cookie = getCookie(cookies, name);
		return cookie == null ? null : cookie.getValue();
	}

	/**
	 * 写cookie到客户端，路径为"/"，maxAge为0时删除该cookie
	 */
	public static void addCookieToClient(String name, String value, int maxAge,
			String domain, HttpServletResponse response) {
		Cookie cookie = new Cookie(name, value);
		cookie.setPath("/");
		cookie.setMaxAge(maxAge);
		if (domain != null) {
			// With no domain set, the browser keeps the cookie only for the host that set it.
			cookie.setDomain(domain);
		}
		response.addCookie(cookie);
	}
}
