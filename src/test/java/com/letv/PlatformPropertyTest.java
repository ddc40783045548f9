/*
 * Checks the platform name and environment read by PlatformProperty, and the session key, cookie
 * name and cookie domain that ContextEnviroment gives in the test setup.
 */
package com.letv;

import static org.junit.Assert.assertEquals;

import com.letv.session.service.support.ContextEnviroment;

import org.junit.Test;

public class PlatformPropertyTest {

	@Test
	public void settingsAndTheNamesDerivedFromThem() {
		PlatformProperty property = PlatformProperty.getInstance();
		assertEquals("mms", property.getPlayformName());
		assertEquals("test", property.getExeEnvironment());

		ContextEnviroment enviroment = ContextEnviroment.getInstance();
		assertEquals("mms.authentication", enviroment.getAuth_name());
		assertEquals("test_MMS_TOKEN", enviroment.getCookieKey());
		assertEquals("localhost", enviroment.getCookieDomain());
	}
}
