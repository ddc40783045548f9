/*
 * Drives SSOInterceptor.preHandle with a signed-in session and an sso_invalidate cookie but no
 * token cookie. It expects the request to be stopped, the session invalidated and a redirect to
 * the login URL stored in the session.
 */
package com.letv.auth.interceptors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.letv.TestEnv;
import com.letv.auth.core.AuthenticationFactory;
import com.letv.auth.util.EycpUtil;
import com.letv.session.service.support.ContextEnviroment;

import javax.servlet.http.Cookie;

import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;

public class SSOInterceptorTest {

	@BeforeClass
	public static void start() throws Exception {
		TestEnv.start();
	}

	@Test
	public void logoutMarkWithoutTokenLogsOutAndRedirectsToLogin() throws Exception {
		MockHttpServletRequest request = new MockHttpServletRequest("GET", "/page");
		MockHttpSession session = new MockHttpSession();
		// User 3 is put in the session under the configured auth name, as the example controller
		// does after login.
		session.setAttribute(ContextEnviroment.getInstance().getAuth_name(), AuthenticationFactory.getInstance().authenticate(3));
		session.setAttribute("login_url", "http://localhost:8081/app/login");
		request.setSession(session);
		// The cookie holds the current time in milliseconds passed through EycpUtil.encrypt, the
		// form that the logout test decrypts.
		request.setCookies(new Cookie("sso_invalidate", EycpUtil.encrypt(String.valueOf(System.currentTimeMillis()))));
		MockHttpServletResponse response = new MockHttpServletResponse();

		// false means the request goes no further than the interceptor.
		assertFalse(new SSOInterceptor().preHandle(request, response, null));
		assertEquals("http://localhost:8081/app/login", response.getRedirectedUrl());
		assertTrue(session.isInvalid());
	}
}
