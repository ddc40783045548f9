package com.letv.auth.core;

import com.letv.auth.pojo.Permission;
import com.letv.auth.pojo.User;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable, so the user and permissions an implementation holds must serialize too.
 */
public interface AuthenticationBase extends Serializable {
	/**
	 * get user info
	 * 
	 * @return the user info
	 */
	public User getUser();

	/**
	 * get permissions node info
	 * 
	 * @return the permissions
	 */
	public List<Permission> getPermission();

	/**
	 * if is valid
	 * 
	 * @return true is valid,otherwise is invalid
	 */
	public boolean isValid(String endPoint, int permission);

}
