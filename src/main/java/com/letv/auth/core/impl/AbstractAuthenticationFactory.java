package com.letv.auth.core.impl;

import com.letv.auth.core.AuthProxy;
import com.letv.auth.core.Authentication;
import com.letv.auth.core.AuthenticationBase;
import com.letv.auth.core.AuthenticationFactory;
import com.letv.auth.exception.AuthenticationException;
import com.letv.auth.pojo.Permission;
import com.letv.auth.pojo.User;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Fetches the user and permissions through AuthProxy, then has the subclass wrap them in its own
 * Authentication type.
 */
public abstract class AbstractAuthenticationFactory extends AuthenticationFactory {

	/**
	 * One proxy is taken when the class loads and shared by every factory instance and call.
	 */
	private static AuthProxy proxy = AuthProxy.getInstance();
	
	/**
	 * Subclasses turn the fetched user and permissions into their concrete Authentication.
	 */
	protected abstract Authentication buildAuthentication(User user,
			List<Permission> perms) throws AuthenticationException;

	/**
	 * AUTHENTICATE BASED ON USER ID.
	 * 
	 * @param userId
	 * @throws AuthenticationException
	 */
	@Override
	public Authentication authenticate(int userId)
			throws AuthenticationException {

		// Any AuthenticationException from the proxy propagates before buildAuthentication runs.
		AuthenticationBase authBase = proxy.authenticate(userId);
		return buildAuthentication(authBase.getUser(), authBase.getPermission());
	}

	/**
	 * Should NOT BE USED -- ALWAYS THROWS UnsupportedOperationException
	 * 
	 * @param req
	 * @param resp
	 * @throws AuthenticationException
	 */
	@Override
	public Authentication authenticate(HttpServletRequest req,
			HttpServletResponse resp) throws AuthenticationException {
		// Request-based authentication is not offered by this factory, and it throws before
		// touching either argument.
		throw new UnsupportedOperationException();
	}

	/**
	 * AUTHENTICATE BASED ON USERNAME -- ONLY ACCEPT THIS IF YOU TRUST THE
	 * PROCESS THAT FEEDS YOU THE USERNAME.
	 * 
	 * @param username
	 * @throws AuthenticationException
	 */
	@Override
	public Authentication authenticate(String username)
			throws AuthenticationException {
		// The username, password and ticket variants differ only in which proxy lookup supplies
		// the user and permissions.
		AuthenticationBase authBase = proxy.authenticate(username);
		return buildAuthentication(authBase.getUser(), authBase.getPermission());
	}

	/**
	 * AUTHENTICATE A USER BY USERNAME/PASSWORD -- ONLY ACCEPT THIS
	 * IF YOU TRUST THE PROCESS THAT FEEDS YOU THE USERNAME AND IS PROTECTING
	 * THE PASSWORD
	 * 
	 * @param username
	 * @param password
	 * @throws AuthenticationException
	 */
	@Override
	public Authentication authenticate(String username, String password)
			throws AuthenticationException {
		AuthenticationBase authBase = proxy.authenticate(username, password);
		return buildAuthentication(authBase.getUser(), authBase.getPermission());
	}

	/**
	 * AUTHENTICATE A USER BY TICKET
	 * 
	 * @param ticket
	 * @throws AuthenticationException
	 */
	@Override
	public Authentication authenticateByTicket(String ticket)
			throws AuthenticationException {
		AuthenticationBase authBase = proxy.authenticateByTicket(ticket);
		return buildAuthentication(authBase.getUser(), authBase.getPermission());
	}
}
