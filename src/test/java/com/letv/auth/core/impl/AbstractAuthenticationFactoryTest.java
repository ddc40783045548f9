/*
 * Exercises the factory registered by TestEnv against the users the auth server loads. It covers
 * lookup by id, by name and password, and by a ticket taken from the sign-in page.
 */
package com.letv.auth.core.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.letv.TestEnv;
import com.letv.auth.core.Authentication;
import com.letv.auth.core.AuthenticationFactory;
import com.letv.auth.exception.AuthenticationException;
import com.letv.auth.exception.NotExistsException;

import org.junit.BeforeClass;
import org.junit.Test;

public class AbstractAuthenticationFactoryTest {

	private static AuthenticationFactory factory;

	@BeforeClass
	public static void start() throws Exception {
		TestEnv.start();
		factory = AuthenticationFactory.getInstance();
	}

	@Test
	public void byIdAndByNameAndPassword() throws Exception {
		Authentication admin = factory.authenticate(1);
		assertEquals("admin", admin.getUsername());
		// Shows that the registered factory, not some default one, built the object.
		assertTrue(admin instanceof TestEnv.TestAuthentication);
		assertEquals(2, factory.authenticate("editor", "editor123").getUserId());
	}

	@Test
	public void wrongPasswordIsRefused() throws Exception {
		try {
			factory.authenticate("editor", "wrong");
			fail();
		} catch (AuthenticationException e) {
			// A wrong password must fail as a plain refusal, not as NotExistsException, which
			// unknownIdDoesNotExist expects for an unknown id.
			assertFalse(e instanceof NotExistsException);
		}
	}

	@Test(expected = NotExistsException.class)
	public void unknownIdDoesNotExist() throws Exception {
		factory.authenticate(999);
	}

	@Test
	public void byTicketOfTheSignInPageOnce() throws Exception {
		String ticket = TestEnv.signIn("guest", "guest123");
		// The ticket comes from a real sign-in, so this also covers the redirect parsing in
		// TestEnv.
		assertEquals("guest", factory.authenticateByTicket(ticket).getUsername());
		try {
			factory.authenticateByTicket(ticket);
			fail("a ticket serves once");
		} catch (AuthenticationException expected) {
		}
	}
}
