package com.letv.auth.core;

import com.letv.auth.exception.AuthenticationException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Process-wide entry point for authentication, held in one static slot that a concrete factory
 * fills through buildFactory.
 */
public abstract class AuthenticationFactory {

	private static AuthenticationFactory authenticationFactory;

	/**
	 * ONLY AUTHENTICATE THE LOGGED IN USER REQUEST FOR ACCESS FOR INVOCATION --
	 * GOOD FOR CALLS FROM WEB.
	 * 
	 * @param req
	 * @param resp
	 * @throws AuthenticationException
	 */
	@Deprecated
	public abstract Authentication authenticate(HttpServletRequest req,
			HttpServletResponse resp) throws AuthenticationException;

	/**
	 * AUTHENTICATE BASED ON USER ID -- ONLY ACCEPT THIS IF YOU TRUST THE
	 * PROCESS THAT FEEDS YOU THE USER ID.
	 * 
	 * @param userId
	 * @throws AuthenticationException
	 */
	public abstract Authentication authenticate(int userId)
			throws AuthenticationException;

	/**
	 * AUTHENTICATE BASED ON USERNAME -- ONLY ACCEPT THIS IF YOU TRUST THE
	 * PROCESS THAT FEEDS YOU THE USERNAME.
	 * 
	 * @param username
	 * @throws AuthenticationException
	 */
	public abstract Authentication authenticate(String username)
			throws AuthenticationException;

	/**
	 * AUTHENTICATE A USER BY USERNAME/PASSWORD -- ONLY ACCEPT THIS
	 * IF YOU TRUST THE PROCESS THAT FEEDS YOU THE USERNAME AND IS PROTECTING
	 * THE PASSWORD
	 * 
	 * @param username
	 * @param password
	 * @throws AuthenticationException
	 */
	public abstract Authentication authenticate(String username, String password)
			throws AuthenticationException;

	/**
	 * AUTHENTICATE A USER BY TICKET
	 * 
	 * @param ticket
	 * @throws AuthenticationException
	 */
	public abstract Authentication authenticateByTicket(String ticket)
			throws AuthenticationException;

	/**
	 * get AuthenticationFactory
	 */
	public static AuthenticationFactory getInstance() {
		// Returns null until buildFactory has been called.
		return authenticationFactory;
	}

	public static void buildFactory(AuthenticationFactory af) {
		// The first registered factory wins, and later calls are ignored, so it cannot be replaced
		// once set.
		if (authenticationFactory == null) {
			authenticationFactory = af;
		}
	}
}
