/*
 * Gives every auth-server operation a typed method, and all of them go through one private call.
 * The singleton reads auth-config.xml into a string map when the class initialises. Each public
 * method names the remote operation, passes its arguments in order and casts the answer to its
 * declared type. Overloads such as authenticate or getChildNodes send the same name and differ
 * only in the arguments they pass. The SSO sign-in URLs come from the same map without any network
 * call.
 */
package com.letv.auth.core;

import com.letv.auth.config.LocalHashMap;
import com.letv.auth.config.LocalHashMapEntry;
import com.letv.auth.exception.AuthenticationException;
import com.letv.auth.pojo.Group;
import com.letv.auth.pojo.Node;
import com.letv.auth.pojo.User;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.transform.stream.StreamSource;

/**
 * Client of the auth (CAS) server. Its settings are read once from auth-config.xml on the
 * classpath; each call is POSTed to AUTH_SERVER_URL as its Java-serialized name and arguments, and
 * the server answers with the Java-serialized result or AuthenticationException.
 */
public class AuthProxy {

	private static final String CONFIG_NAME = "auth-config.xml";
	private static final String AUTH_SERVER_URL = "AUTH_SERVER_URL";
	private static final String SSO_URL = "SSO_URL";

	/**
	 * Created eagerly, so the config is read exactly once, when the class initialises; all callers
	 * share the one map, and only the constructor writes to it.
	 */
	private static final AuthProxy INSTANCE = new AuthProxy();

	private final Map<String, String> config = new HashMap<String, String>();

	private AuthProxy() {
		// The stream is closed on leaving the block, whether or not parsing succeeds.
		try (InputStream is = AuthProxy.class.getClassLoader().getResourceAsStream(CONFIG_NAME)) {
			LocalHashMap<?, ?> map = JAXBContext.newInstance(LocalHashMap.class)
					.createUnmarshaller().unmarshal(new StreamSource(is), LocalHashMap.class)
					.getValue();
			// A key that appears twice keeps the later value, because each put replaces the
			// earlier one.
			for (LocalHashMapEntry entry : map.getProperties()) {
				config.put(entry.getKey(), entry.getValue());
			}
		} catch (JAXBException | IOException e) {
			// This is thrown during static initialisation, so the first use of AuthProxy fails
			// with ExceptionInInitializerError and every later use fails with
			// NoClassDefFoundError.
			throw new IllegalStateException("can not read " + CONFIG_NAME, e);
		}
	}

	public static AuthProxy getInstance() {
		return INSTANCE;
	}

	/**
	 * Gives null when auth-config.xml has no SSO_URL entry.
	 */
	public String getSsoUrl() {
		return config.get(SSO_URL);
	}

	/**
	 * Builds the key from the type, so type 1 reads SSO_URL_1; gives null when that key is absent.
	 */
	public String getSsoUrl(int type) {
		return config.get(SSO_URL + "_" + type);
	}

	/**
	 * The int is autoboxed into the Integer that is serialized in the argument array.
	 */
	public AuthenticationBase authenticate(int userId) throws AuthenticationException {
		return (AuthenticationBase) call("authenticate", userId);
	}

	public AuthenticationBase authenticate(String username) throws AuthenticationException {
		return (AuthenticationBase) call("authenticate", username);
	}

	public AuthenticationBase authenticate(String username, String password)
			throws AuthenticationException {
		return (AuthenticationBase) call("authenticate", username, password);
	}

	public AuthenticationBase authenticateByTicket(String ticket) throws AuthenticationException {
		return (AuthenticationBase) call("authenticateByTicket", ticket);
	}

	@SuppressWarnings("unchecked")
	public List<Node> getChildNodes(String nodeFullName, boolean recursive)
			throws AuthenticationException {
		// The boolean is sent boxed. The unchecked cast is not checked at run time, so an element
		// of the wrong type only fails later, when the caller reads it.
		return (List<Node>) call("getChildNodes", nodeFullName, recursive);
	}

	@SuppressWarnings("unchecked")
	public List<Node> getChildNodes(Node node, boolean recursive) throws AuthenticationException {
		return (List<Node>) call("getChildNodes", node, recursive);
	}

	@SuppressWarnings("unchecked")
	public List<Node> getValidChildNodes(String nodeFullName, User user, int code,
			boolean recursive) throws AuthenticationException {
		return (List<Node>) call("getValidChildNodes", nodeFullName, user, code, recursive);
	}

	@SuppressWarnings("unchecked")
	public List<Node> getValidChildNodes(Node node, User user, int code, boolean recursive)
			throws AuthenticationException {
		return (List<Node>) call("getValidChildNodes", node, user, code, recursive);
	}

	@SuppressWarnings("unchecked")
	public List<User> getGroupUsers(Group group) throws AuthenticationException {
		return (List<User>) call("getGroupUsers", group);
	}

	public Node createNode(String nodeFullName, String stageName, String detail)
			throws AuthenticationException {
		return (Node) call("createNode", nodeFullName, stageName, detail);
	}

	/**
	 * Boolean rather than boolean, so a null answer reaches the caller instead of failing on
	 * unboxing here.
	 */
	public Boolean removeNode(String nodeFullName) throws AuthenticationException {
		return (Boolean) call("removeNode", nodeFullName);
	}

	public Node getNode(String nodeFullName) throws AuthenticationException {
		return (Node) call("getNode", nodeFullName);
	}

	public Boolean isNodeExist(String nodeFullName) throws AuthenticationException {
		return (Boolean) call("isNodeExist", nodeFullName);
	}

	public Boolean addUserEntry(int userId, String nodeFullName, int type, int code)
			throws AuthenticationException {
		return (Boolean) call("addUserEntry", userId, nodeFullName, type, code);
	}

	public Boolean removeUserEntry(int userId, String nodeFullName, int type, int code)
			throws AuthenticationException {
		return (Boolean) call("removeUserEntry", userId, nodeFullName, type, code);
	}

	public Boolean addGroupEntry(int groupId, String nodeFullName, int type, int code)
			throws AuthenticationException {
		return (Boolean) call("addGroupEntry", groupId, nodeFullName, type, code);
	}

	public Boolean removeGroupEntry(int groupId, String nodeFullName, int type, int code)
			throws AuthenticationException {
		return (Boolean) call("removeGroupEntry", groupId, nodeFullName, type, code);
	}

	@SuppressWarnings("unchecked")
	public List<User> getNodeValidUsers(String nodeFullName, int code)
			throws AuthenticationException {
		return (List<User>) call("getNodeValidUsers", nodeFullName, code);
	}

	@SuppressWarnings("unchecked")
	public List<User> getUsers() throws AuthenticationException {
		// Sends the name with an empty argument array.
		return (List<User>) call("getUsers");
	}

	public Boolean logout(User user) throws AuthenticationException {
		return (Boolean) call("logout", user);
	}

	/**
	 * Sends the call to the server; an AuthenticationException it answers with is thrown as it is,
	 * and a server that can't be reached gives an AuthenticationException too.
	 */
	private Object call(String method, Object... args) throws AuthenticationException {
		Object answer;
		try {
			// Each call opens its own connection to the one configured server URL.
			HttpURLConnection conn = (HttpURLConnection) new URL(config.get(AUTH_SERVER_URL))
					.openConnection();
			conn.setRequestMethod("POST");
			// Must be set before getOutputStream, which otherwise refuses to give a request body.
			conn.setDoOutput(true);
			// The name is written first and the arguments second, as one Object[]. Closing the
			// stream ends the request body before the reply is read.
			try (ObjectOutputStream out = new ObjectOutputStream(conn.getOutputStream())) {
				out.writeObject(method);
				out.writeObject(args);
			}
			// For an HTTP error status getInputStream throws an IOException, which is turned into
			// an AuthenticationException below.
			try (ObjectInputStream in = new ObjectInputStream(conn.getInputStream())) {
				answer = in.readObject();
			}
		} catch (IOException | ClassNotFoundException e) {
			// Only the cause's toString is kept in the message; the cause itself is not chained.
			throw new AuthenticationException("auth server error on " + method + ": " + e);
		}
		// A refusal arrives as an exception object in the reply and is thrown here, subclasses
		// such as NotExistsException included. Callers therefore see it exactly as if it had been
		// thrown locally.
		if (answer instanceof AuthenticationException) {
			throw (AuthenticationException) answer;
		}
		// Any other object, null included, goes back for the caller's cast.
		return answer;
	}
}
