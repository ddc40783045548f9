/*
 * Supplies the concrete type the factory builds: whenever AbstractAuthenticationFactory needs an
 * Authentication for a user and permission list, it gets an ExampleAuthentication.
 */
package example;

import com.letv.auth.core.Authentication;
import com.letv.auth.core.impl.AbstractAuthenticationFactory;
import com.letv.auth.exception.AuthenticationException;
import com.letv.auth.pojo.Permission;
import com.letv.auth.pojo.User;

import java.util.List;

public class ExampleAuthenticationFactory extends AbstractAuthenticationFactory {

	@Override
	protected Authentication buildAuthentication(User user, List<Permission> perms)
			throws AuthenticationException {
		return new ExampleAuthentication(user, perms);
	}
}
