/*
 * Gives the example web app its concrete Authentication. The constructor hands the user and
 * permission list to AbstractAuthentication, and a permission check is answered by that base
 * class's isValid.
 */
package example;

import com.letv.auth.core.impl.AbstractAuthentication;
import com.letv.auth.exception.AuthenticationException;
import com.letv.auth.pojo.Permission;
import com.letv.auth.pojo.User;

import java.util.List;

/**
 * The example's Authentication: stored in the session and in memcached, so Serializable.
 */
public class ExampleAuthentication extends AbstractAuthentication {

	private static final long serialVersionUID = 1L;

	public ExampleAuthentication(User user, List<Permission> perms) throws AuthenticationException {
		super(user, perms);
	}

	@Override
	public boolean hasPermission(String endPoint, int permission) {
		// The node name and the requested bits are passed through unchanged.
		return isValid(endPoint, permission);
	}
}
