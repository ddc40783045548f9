/*
 * Answers permission checks from the user and permission list it is built with; both are fixed at
 * construction.
 */
package com.letv.auth.core.impl;

import com.letv.auth.core.AuthenticationBase;
import com.letv.auth.exception.NotExistsException;
import com.letv.auth.pojo.Permission;
import com.letv.auth.pojo.PermissionType;
import com.letv.auth.pojo.User;

import java.util.List;

/**
 * Holds the user and the permission list that the auth server answers with.
 */
public class AuthenticationBaseImpl implements AuthenticationBase {

	private static final long serialVersionUID = 1L;

	private final User user;

	private final List<Permission> permissions;

	/**
	 * A null user does not exist.
	 */
	public AuthenticationBaseImpl(User user, List<Permission> permissions)
			throws NotExistsException {
		if (user == null) {
			throw new NotExistsException();
		}
		this.user = user;
		// The list reference is kept as given; a null list would make isValid throw
		// NullPointerException.
		this.permissions = permissions;
	}

	@Override
	public User getUser() {
		return user;
	}

	@Override
	public List<Permission> getPermission() {
		return permissions;
	}

	/**
	 * True when a held permission covers endPoint (its own node for SELF, a node below it for
	 * CHILDREN) and its code has every bit of permission.
	 */
	@Override
	public boolean isValid(String endPoint, int permission) {
		for (Permission perm : permissions) {
			// A permission must hold every requested bit. With code 3 (bits 1 and 2), a request of
			// 1 passes, but a request of 5 fails, since 3 & 5 is 1.
			if ((perm.getCode() & permission) != permission) {
				continue;
			}
			String node = perm.getNodeFullName();
			if ((perm.getType() & PermissionType.SELF) != 0 && endPoint.equals(node)) {
				return true;
			}
			if ((perm.getType() & PermissionType.CHILDREN) != 0
					&& endPoint.startsWith(node + ".")) {
				return true;
			}
		}
		return false;
	}
}
