/*
 * Runs AuthUtil's node and permission operations against the auth server. One test builds and
 * removes a small node tree; the other grants and revokes user and group entries while checking
 * who may do what. Server state is shared across tests, so each test works under its own root,
 * tree or entry.
 */
package com.letv.auth.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.letv.TestEnv;
import com.letv.auth.pojo.Group;
import com.letv.auth.pojo.Node;
import com.letv.auth.pojo.Operation;
import com.letv.auth.pojo.PermissionType;
import com.letv.auth.pojo.User;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

public class AuthUtilTest {

	@BeforeClass
	public static void start() throws Exception {
		TestEnv.start();
	}

	/**
	 * Reduces results to full names so that order and contents compare as one string.
	 */
	private static List<String> names(List<Node> nodes) {
		List<String> names = new ArrayList<String>();
		for (Node node : nodes) {
			names.add(node.getFullName());
		}
		return names;
	}

	private static List<String> userNames(List<User> users) {
		List<String> names = new ArrayList<String>();
		for (User user : users) {
			names.add(user.getName());
		}
		return names;
	}

	@Test
	public void nodeTree() throws Exception {
		AuthUtil.createNode("tree", "Tree", "the root");
		AuthUtil.createNode("tree.video", "Video", "videos");
		AuthUtil.createNode("tree.video.list", "List", "lists");
		assertEquals("videos", AuthUtil.getNode("tree.video").getDetail());
		assertTrue(AuthUtil.isNodeExist("tree.video.list"));

		// Without recursion only direct children come back; with it, grandchildren follow in the
		// order shown.
		assertEquals("[tree.video]", names(AuthUtil.getChildNodes("tree", false)).toString());
		assertEquals("[tree.video, tree.video.list]",
				names(AuthUtil.getChildNodes(AuthUtil.getNode("tree"), true)).toString());

		assertTrue(AuthUtil.removeNode("tree.video"));
		// Removing a node also removes the nodes under it.
		assertFalse(AuthUtil.isNodeExist("tree.video.list"));
		// An absent node gives null, not an exception.
		assertNull(AuthUtil.getNode("tree.video"));
	}

	@Test
	public void userAndGroupEntries() throws Exception {
		AuthUtil.createNode("entry", "Entry", "");
		AuthUtil.createNode("entry.a", "A", "");
		AuthUtil.createNode("entry.b", "B", "");
		// Guest is user 3; this User is built locally and carries only the id and name.
		User guest = new User(3, "guest");
		assertTrue(AuthUtil.addUserEntry(3, "entry.a", PermissionType.SELF, Operation.READ));
		assertEquals("[entry.a]", names(AuthUtil.getValidChildNodes("entry", guest, Operation.READ, true)).toString());
		assertEquals("[guest]", userNames(AuthUtil.getNodeValidUsers("entry.a", Operation.READ)).toString());

		// Group 2 holds only editor.
		assertEquals("[editor]", userNames(AuthUtil.getGroupUsers(new Group(2))).toString());
		// CHILDREN on entry covers entry.a and entry.b but not entry itself; the return value is
		// not checked here.
		AuthUtil.addGroupEntry(2, "entry", PermissionType.CHILDREN, Operation.READ | Operation.WRITE);
		assertEquals("[editor]", userNames(AuthUtil.getNodeValidUsers("entry.b", Operation.WRITE)).toString());
		// READ on entry.a now comes from two grants: guest's own SELF entry and editor's group
		// entry.
		assertEquals("[editor, guest]", userNames(AuthUtil.getNodeValidUsers("entry.a", Operation.READ)).toString());

		// Removal is given the same node, type and code that were granted.
		assertTrue(AuthUtil.removeUserEntry(3, "entry.a", PermissionType.SELF, Operation.READ));
		// With guest's only grant gone, no direct child of entry is readable by guest.
		assertTrue(AuthUtil.getValidChildNodes(AuthUtil.getNode("entry"), guest, Operation.READ, false).isEmpty());
		assertTrue(AuthUtil.removeGroupEntry(2, "entry", PermissionType.CHILDREN, Operation.READ | Operation.WRITE));
		assertTrue(AuthUtil.getNodeValidUsers("entry.b", Operation.WRITE).isEmpty());
	}
}
