/*
 * Static facade over the authentication service: every method except getUser forwards its
 * arguments unchanged to one shared AuthProxy and returns that proxy's result or exception. The
 * methods cover node trees, user and group entries on nodes, group and user listings, logout and
 * SSO URL lookup. getUser takes a separate path through the AuthenticationFactory singleton and
 * turns any failure into a null result instead of an exception.
 */
package com.letv.auth.util;

import com.letv.auth.core.AuthProxy;
import com.letv.auth.core.Authentication;
import com.letv.auth.core.AuthenticationFactory;
import com.letv.auth.exception.AuthenticationException;
import com.letv.auth.pojo.Group;
import com.letv.auth.pojo.Node;
import com.letv.auth.pojo.User;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * cas系统的一些服务工具
 */
public class AuthUtil {
	private static final Logger logger = LoggerFactory.getLogger(AuthUtil.class);
	/**
	 * Resolved once when the class is initialised, so all callers in the process share this
	 * instance; nothing here ever replaces it.
	 */
	private static AuthProxy proxy = AuthProxy.getInstance();
    public  static List<Node> getChildNodes(String nodeFullName, boolean recursive) throws AuthenticationException {
    	return proxy.getChildNodes(nodeFullName, recursive);
    }
    public  static List<Node> getChildNodes(Node node, boolean recursive) throws AuthenticationException{
    	return proxy.getChildNodes(node, recursive);
    }
    public  static List<Node> getValidChildNodes(String nodeFullName, User user, int code,
            boolean recursive) throws AuthenticationException{
    	return proxy.getValidChildNodes(nodeFullName, user, code, recursive);
    }
    public  static  List<Node> getValidChildNodes(Node node, User user, int code,
            boolean recursive) throws AuthenticationException{
    	return proxy.getValidChildNodes(node, user, code, recursive);
    }
    public  static List<User> getGroupUsers(Group g) throws AuthenticationException{
    	return proxy.getGroupUsers(g);
    }
    public  static Node createNode(String nodeFullName, String stageName, String detail) throws AuthenticationException{
    	return proxy.createNode(nodeFullName, stageName, detail);
    }
    public static Boolean removeNode(String nodeFullName) throws AuthenticationException{
    	return proxy.removeNode(nodeFullName);
    }

    public static Node getNode(String nodeFullName) throws AuthenticationException{
    	return proxy.getNode(nodeFullName);
    }

    public static Boolean isNodeExist(String nodeFullName) throws AuthenticationException{
    	return proxy.isNodeExist(nodeFullName);
    }
    public  static Boolean addUserEntry(int userId, String nodeFullName, int type, int code) throws AuthenticationException{
    	return proxy.addUserEntry(userId, nodeFullName, type, code);
    }
    public  static Boolean removeUserEntry(int userId, String nodeFullName, int type, int code) throws AuthenticationException{
    	return proxy.removeUserEntry(userId, nodeFullName, type, code);
    }
    public  static Boolean addGroupEntry(int groupId, String nodeFullName, int type, int code) throws AuthenticationException{
    	return proxy.addGroupEntry(groupId, nodeFullName, type, code);
    }
    public  static Boolean removeGroupEntry(int groupId, String nodeFullName, int type,  int code) throws AuthenticationException{
    	return proxy.removeGroupEntry(groupId, nodeFullName, type, code);
    }
    public  static List<User> getNodeValidUsers(String nodeFullName, int code)  throws AuthenticationException{
    	return proxy.getNodeValidUsers(nodeFullName, code);
    }
    public  static List<User> getUsers() throws AuthenticationException{
    	return proxy.getUsers();
    }
    public  static Boolean logout(User user) throws AuthenticationException{
    	return proxy.logout(user);
    }

    public static String getSsoUrl(){
    	return proxy.getSsoUrl();
    }
    public static String getSsoUrl(int type){
    	return proxy.getSsoUrl(type);
    }
    /**
     * 根据用户id获取用户信息，获取失败时返回null
     */
    public static User getUser(int userId) {
    	// Stays null when authenticate or getUser throws, so callers must null-check instead of
    	// catching.
    	User user = null;
    	try {
    		// Goes through the factory rather than the shared proxy, authenticating by id on every
    		// call with no caching here.
    		Authentication authentication = AuthenticationFactory.getInstance().authenticate(userId);
    		user = authentication.getUser();
		} catch (Exception e) {
			logger.info(String.format("通过cas没有获取用户信息 ,用户id_%s",userId), e);
		}
    	return user;
	}
}
