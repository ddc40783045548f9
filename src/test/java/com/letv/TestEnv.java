/*
 * Prepares the shared test setup once per JVM. start launches AuthServer on port 18090 with a
 * users file and registers an anonymous factory that builds TestAuthentication. signIn drives that
 * server's sign-in page to get a ticket. Every test class calls start in @BeforeClass, and the
 * started flag keeps the server and factory from being set up twice.
 */
package com.letv;

import com.letv.auth.core.Authentication;
import com.letv.auth.core.AuthenticationFactory;
import com.letv.auth.core.impl.AbstractAuthentication;
import com.letv.auth.core.impl.AbstractAuthenticationFactory;
import com.letv.auth.exception.AuthenticationException;
import com.letv.auth.pojo.Permission;
import com.letv.auth.pojo.User;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import authserver.AuthServer;

/**
 * Starts the stand-in auth server of auth-config.xml once, and registers a small concrete factory
 * as a web app does.
 */
public class TestEnv {

	public static class TestAuthentication extends AbstractAuthentication {
		private static final long serialVersionUID = 1L;

		public TestAuthentication(User user, List<Permission> perms) throws AuthenticationException {
			super(user, perms);
		}
	}

	private static boolean started;

	/**
	 * synchronized so that two classes calling at once cannot both pass the check and start a
	 * second server on the same port.
	 */
	public static synchronized void start() throws IOException {
		if (!started) {
			AuthServer.start(18090, "stubs/users.txt");
			AuthenticationFactory.buildFactory(new AbstractAuthenticationFactory() {
				@Override
				protected Authentication buildAuthentication(User user, List<Permission> perms)
						throws AuthenticationException {
					return new TestAuthentication(user, perms);
				}
			});
			started = true;
		}
	}

	/** Signs in on the stand-in's sign-in page and answers the ticket it redirects back with. */
	public static String signIn(String name, String password) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL("http://127.0.0.1:18090/login").openConnection();
		// Redirects are not followed, so the 302 and its Location header can be read here.
		conn.setInstanceFollowRedirects(false);
		conn.setDoOutput(true);
		conn.getOutputStream().write(("ret_url=http%3A%2F%2F127.0.0.1%2Fapp&name=" + name
				+ "&password=" + password).getBytes("UTF-8"));
		// Any status other than a redirect gives null.
		if (conn.getResponseCode() != 302) {
			return null;
		}
		// The greedy pattern keeps what follows the last ticket= in the Location, so
		// ...?ticket=ABC gives ABC.
		return conn.getHeaderField("Location").replaceFirst(".*ticket=", "");
	}
}
