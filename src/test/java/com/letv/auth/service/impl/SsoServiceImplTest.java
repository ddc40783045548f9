/*
 * Runs SsoServiceImpl login and logout against the running auth server and a memcached-backed
 * session share. It checks the redirect when no ticket is given, the cookies and session value
 * written after a ticket login, and the cookies that logout writes.
 */
package com.letv.auth.service.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.letv.TestEnv;
import com.letv.auth.core.Authentication;
import com.letv.auth.util.EycpUtil;
import com.letv.session.service.impl.SessionShareServiceImpl;
import com.letv.session.service.support.ContextEnviroment;

import javax.servlet.http.Cookie;

import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

/**
 * SsoServiceImpl over a SessionShareServiceImpl on memcached, as the example joins them.
 */
public class SsoServiceImplTest {

	private final ContextEnviroment enviroment = ContextEnviroment.getInstance();
	private final SsoServiceImpl ssoService = new SsoServiceImpl(new SessionShareServiceImpl("127.0.0.1:11211", true));

	@BeforeClass
	public static void start() throws Exception {
		TestEnv.start();
	}

	private static MockHttpServletRequest loginRequest() {
		return new MockHttpServletRequest("GET", "/login");
	}

	@Test
	public void loginWithoutTicketRedirectsToTheSsoUrl() throws Exception {
		MockHttpServletResponse response = new MockHttpServletResponse();
		assertNull(ssoService.login(loginRequest(), response, "http://localhost/login", null, 1));
		// The redirect is the sign-in page of SSO type 1, with the return URL appended unencoded
		// as ret_url.
		assertEquals("http://127.0.0.1:18090/login?ret_url=http://localhost/login", response.getRedirectedUrl());
	}

	@Test
	public void loginWithTicketAndLogout() throws Exception {
		MockHttpServletRequest request = loginRequest();
		MockHttpServletResponse response = new MockHttpServletResponse();
		Authentication auth = ssoService.login(request, response, "http://localhost/login",
				TestEnv.signIn("admin", "admin123"), 1);
		assertEquals("admin", auth.getUsername());
		Cookie token = response.getCookie(enviroment.getCookieKey());
		// The token cookie must decode back to user id 1.
		assertEquals(Integer.valueOf(1), new SsoMaskProviderImpl().analysis(token.getValue()));
		// A leftover sign-out mark is cleared by a cookie with max age 0.
		assertEquals(0, response.getCookie("sso_invalidate").getMaxAge());
		// The return URL is kept in the session as login_url, the address SSOInterceptorTest
		// expects a sign-out redirect to use.
		assertEquals("http://localhost/login", request.getSession().getAttribute("login_url"));

		// The Authentication is stored as the example controller stores it before logout runs.
		request.getSession().setAttribute(enviroment.getAuth_name(), auth);
		MockHttpServletResponse logout = new MockHttpServletResponse();
		ssoService.logout(request, logout);
		// The token cookie is deleted by sending it with a null value and max age 0.
		assertNull(logout.getCookie(enviroment.getCookieKey()).getValue());
		assertEquals(0, logout.getCookie(enviroment.getCookieKey()).getMaxAge());
		// The sign-out mark decrypts to the logout time in milliseconds; any time within a minute
		// of now passes.
		long logoutTime = Long.valueOf(EycpUtil.decrypt(logout.getCookie("sso_invalidate").getValue()));
		assertTrue(System.currentTimeMillis() - logoutTime < 60000);
	}

	@Test
	public void loginReplacesAnotherUsersToken() throws Exception {
		MockHttpServletRequest request = loginRequest();
		request.setCookies(new Cookie(enviroment.getCookieKey(), new SsoMaskProviderImpl().provider(2)));
		MockHttpServletResponse response = new MockHttpServletResponse();
		// A default-constructed SsoServiceImpl is used here, and the user 2 token already in the
		// request must give way to user 1's.
		new SsoServiceImpl().login(request, response, "http://localhost/login", TestEnv.signIn("admin", "admin123"), 1);
		assertEquals(Integer.valueOf(1), new SsoMaskProviderImpl().analysis(response.getCookie(enviroment.getCookieKey()).getValue()));
	}
}
