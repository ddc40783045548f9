/*
 * Checks the rules of isValid directly, without the server. Every requested bit must be granted,
 * SELF covers only the named node, CHILDREN only nodes under it after a dot, and SELF_AND_CHILDREN
 * both.
 */
package com.letv.auth.core.impl;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.letv.auth.exception.NotExistsException;
import com.letv.auth.pojo.Operation;
import com.letv.auth.pojo.Permission;
import com.letv.auth.pojo.PermissionType;
import com.letv.auth.pojo.User;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

public class AuthenticationBaseImplTest {

	@Test
	public void selfCoversTheNodeAndEveryBitIsNeeded() throws Exception {
		AuthenticationBaseImpl base = new AuthenticationBaseImpl(new User(1, "a"), Arrays.asList(
				new Permission("mms", PermissionType.SELF, Operation.READ | Operation.WRITE)));
		assertTrue(base.isValid("mms", Operation.READ | Operation.WRITE));
		// The code is READ|WRITE, so asking for READ|APPROVAL fails on the APPROVAL bit even
		// though READ is held.
		assertFalse(base.isValid("mms", Operation.READ | Operation.APPROVAL));
		assertFalse(base.isValid("mms.video", Operation.READ));
	}

	@Test
	public void childrenCoversOnlyNodesBelow() throws Exception {
		AuthenticationBaseImpl base = new AuthenticationBaseImpl(new User(1, "a"), Arrays.asList(
				new Permission("mms", PermissionType.CHILDREN, Operation.READ),
				new Permission("cms", PermissionType.SELF_AND_CHILDREN, Operation.READ)));
		assertTrue(base.isValid("mms.video.list", Operation.READ));
		assertFalse(base.isValid("mms", Operation.READ));
		// mmsx starts with mms but is not below it, because the match needs mms followed by a dot.
		assertFalse(base.isValid("mmsx", Operation.READ));
		assertTrue(base.isValid("cms", Operation.READ));
		assertTrue(base.isValid("cms.video", Operation.READ));
	}

	@Test(expected = NotExistsException.class)
	public void noUserDoesNotExist() throws Exception {
		// The null user is refused before the permission list is looked at.
		new AuthenticationBaseImpl(null, Collections.<Permission>emptyList());
	}
}
