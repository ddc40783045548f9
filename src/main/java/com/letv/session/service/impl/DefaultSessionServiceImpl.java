/*
 * A no-op implementation of the session-sharing contract: registration and invalidation do
 * nothing, and processSession returns null instead of the request's session.
 */
package com.letv.session.service.impl;

import com.letv.session.service.ISessionShareService;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class DefaultSessionServiceImpl implements ISessionShareService {

	@Override
	public void registSession(Integer userid, HttpServletRequest request,
			HttpServletResponse response) {
	}

	@Override
	public HttpSession processSession(HttpServletRequest request,
			HttpServletResponse response) {
		// Callers using this implementation receive no session and must cope with null.
		return null;
	}

	@Override
	public void sessionInvalidate(HttpServletRequest request,
			HttpServletResponse response) {
	}

}
