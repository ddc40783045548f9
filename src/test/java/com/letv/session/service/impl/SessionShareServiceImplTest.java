/*
 * Tests SessionShareServiceImpl against memcached. A session registered on one request is rebuilt
 * on another request that carries only the token cookie, and another user's existing token is
 * replaced at registration. A stored session reports its live time in seconds, and CbaseClientImpl
 * answers false and null when memcached cannot be reached.
 */
package com.letv.session.service.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.letv.TestEnv;
import com.letv.auth.core.Authentication;
import com.letv.auth.core.AuthenticationFactory;
import com.letv.auth.service.impl.SsoMaskProviderImpl;
import com.letv.session.service.support.ContextEnviroment;
import com.letv.session.service.support.SerializableSession;

import java.lang.reflect.Field;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpSession;

import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

/**
 * Needs memcached on 127.0.0.1:11211.
 */
public class SessionShareServiceImplTest {

	private final ContextEnviroment enviroment = ContextEnviroment.getInstance();

	@BeforeClass
	public static void start() throws Exception {
		TestEnv.start();
	}

	@Test
	public void registeredSessionIsRestoredFromTheTokenCookie() throws Exception {
		SessionShareServiceImpl service = new SessionShareServiceImpl("127.0.0.1:11211", true);
		MockHttpServletRequest login = new MockHttpServletRequest();
		// Both the Authentication and an unrelated attribute go in, to show that the whole session
		// is shared, not just the sign-in.
		login.getSession().setAttribute(enviroment.getAuth_name(), AuthenticationFactory.getInstance().authenticate(2));
		login.getSession().setAttribute("cart", "3 books");
		MockHttpServletResponse response = new MockHttpServletResponse();
		// Registration writes the token cookie for user 2 to the response.
		service.registSession(2, login, response);
		Cookie token = response.getCookie(enviroment.getCookieKey());

		MockHttpServletRequest otherNode = new MockHttpServletRequest();
		// The second request has no session of its own, only the cookie, as a request arriving at
		// another server would.
		otherNode.setCookies(token);
		HttpSession session = service.processSession(otherNode, new MockHttpServletResponse());
		assertEquals("editor", ((Authentication) session.getAttribute(enviroment.getAuth_name())).getUsername());
		assertEquals("3 books", session.getAttribute("cart"));
	}

	@Test
	public void anotherUsersTokenIsReplacedAtRegistration() {
		SessionShareServiceImpl service = new SessionShareServiceImpl("127.0.0.1:11211", true);
		MockHttpServletRequest login = new MockHttpServletRequest();
		// The request already holds a token for user 2 when user 1 registers.
		login.setCookies(new Cookie(enviroment.getCookieKey(), new SsoMaskProviderImpl().provider(2)));
		MockHttpServletResponse response = new MockHttpServletResponse();
		service.registSession(1, login, response);
		assertEquals(Integer.valueOf(1), new SsoMaskProviderImpl().analysis(response.getCookie(enviroment.getCookieKey()).getValue()));
	}

	@Test
	public void liveTimeIsCountedInSeconds() throws Exception {
		SerializableSession stored = new SerializableSession();
		Field created = SerializableSession.class.getDeclaredField("currentTimeMillis");
		created.setAccessible(true);
		// The private creation time is set ten minutes back through reflection: 10 * 60 * 1000 ms
		// must read as 600 s.
		created.setLong(stored, System.currentTimeMillis() - 10 * 60 * 1000);
		assertEquals(600, stored.getLiveTime());
	}

	@Test
	public void unreachableMemcachedGivesFalseAndNull() {
		// Nothing listens on port 1 of localhost, yet building the client still succeeds; the
		// failures show up only on use.
		CbaseClientImpl client = new CbaseClientImpl(net.rubyeye.xmemcached.utils.AddrUtil.getAddresses("127.0.0.1:1"));
		// set answers false instead of throwing, and get answers null.
		assertEquals(false, client.set("key", 60, "value"));
		assertNull(client.get("key"));
	}
}
