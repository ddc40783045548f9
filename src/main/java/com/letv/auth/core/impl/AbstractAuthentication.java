package com.letv.auth.core.impl;

import com.letv.auth.core.Authentication;
import com.letv.auth.exception.AuthenticationException;
import com.letv.auth.pojo.Channel;
import com.letv.auth.pojo.Permission;
import com.letv.auth.pojo.User;

import java.util.List;

/**
 * Base for concrete authentications that denies by default. List accessors throw, and permission
 * checks return false. A subclass opts in to each capability by overriding only the methods it
 * supports.
 */
public abstract class AbstractAuthentication extends AuthenticationBaseImpl
		implements Authentication {

	private static final long serialVersionUID = 1L;

	/**
	 * The user and permission list go to AuthenticationBaseImpl, and any AuthenticationException
	 * it raises reaches the caller.
	 */
	public AbstractAuthentication(User user, List<Permission> perms)
			throws AuthenticationException {
		super(user, perms);
	}

	@Override
	public String getUsername() {
		return this.getUser().getName();
	}

	@Override
	public int getUserId() {
		return this.getUser().getId();
	}
	/**
	 * Throwing instead of returning an empty list keeps an unsupported lookup distinct from a user
	 * who simply has no channels.
	 */
	public List<Integer> getChannels() throws AuthenticationException {
		throw new AuthenticationException("Illegal authority operation");
	}

	/**
	 * haven`t finished yet
	 * 
	 * @throws AuthenticationException
	 */
	public List<Integer> getChannels(String endPoint)
			throws AuthenticationException {
		throw new AuthenticationException("Illegal authority operation");
	}

	public List<Channel> getChannelList(String endPoint)
			throws AuthenticationException {
		throw new AuthenticationException("Illegal authority operation");
	}

	public void setChannels(List<Integer> lists)
			throws AuthenticationException {
		throw new AuthenticationException("Illegal authority operation");
	}

	/**
	 * whether has channel
	 * 
	 * @param channelId
	 * @return
	 */
	public boolean hasChannel(int channelId) throws AuthenticationException {
		// False means no access until a subclass overrides it, for any id.
		return false;
	}

	/**
	 * haven`t finished yet
	 * 
	 * @throws AuthenticationException
	 */
	public boolean hasChannel(int channelId, String node)
			throws AuthenticationException {
		return false;
	}

	/**
	 * 
	 * @param node
	 * @param action
	 * @return
	 */
	public boolean hasAction(String node, String action)
			throws AuthenticationException {
		return false;
	}

	/**
	 * 
	 * @param node
	 * @return
	 */
	public boolean hasAction(String node) throws AuthenticationException {
		return false;
	}

	/**
	 * this really means whether the logged in user has this permission on the
	 * requested item
	 * 
	 * @param itemId
	 * @param operationId
	 * @return
	 */
	public boolean hasChannelPermission(int itemId, int operationId)
			throws AuthenticationException {
		// Denies every item and operation unless overridden.
		return false;
	}
	
	/**
	 * has permission on Endpoint
	 * 
	 * @param endPoint
	 * @param permission
	 * @throws AuthenticationException
	 */
	public boolean hasPermission(String endPoint, int permission)
			throws AuthenticationException {
		// All three hasPermission overloads deny by default, so overriding one does not change the
		// other two.
		return false;
	}
	
	/**
	 * has permission on Endpoint
	 * 
	 * @param endPoint
	 * @param permission
	 * @throws AuthenticationException
	 */
	public boolean hasPermission(String endPoint, String permission)
			throws AuthenticationException {
		return false;
	}
	
	/**
	 * has action by endPoint.
	 * 
	 * @param endPoint
	 * @return
	 */
	public boolean hasPermission(String endPoint) throws AuthenticationException {
		return false;
	}

	/**
	 * block list
	 * 
	 * @return
	 * @throws AuthenticationException
	 */
	public List<Integer> getBlocks() throws AuthenticationException {
		// Block, subject and work-station lists follow the same rule as channels. Both reading and
		// writing throw unless overridden.
		throw new AuthenticationException("Illegal authority operation");
	}

	/**
	 * set block
	 * 
	 * @param blocks
	 * @throws AuthenticationException
	 */
	public void setBlocks(List<Integer> blocks) throws AuthenticationException {
		throw new AuthenticationException("Illegal authority operation");
	}

	/**
	 * subjects
	 * 
	 * @return
	 */
	public List<Integer> getSubjects() throws AuthenticationException {
		throw new AuthenticationException("Illegal authority operation");
	}
	
	/**
	 * subjects
	 * 
	 * @param subjects
	 */
	public void setSubjects(List<Integer> subjects)
			throws AuthenticationException {
		throw new AuthenticationException("Illegal authority operation");
	}
	
	/**
	 * tj_work_station
	 * 
	 * @return
	 */
	public List<Integer> getTjWorkStation() throws AuthenticationException {
		throw new AuthenticationException("Illegal authority operation");
	}

	/**
	 * tj_work_station
	 * 
	 * @param list
	 */
	public void setTjWorkStation(List<Integer> list)
			throws AuthenticationException {
		throw new AuthenticationException("Illegal authority operation");
	}
	
	/**
	 * has subject
	 * 
	 * @param subjectId
	 * @return
	 */
	public boolean hasSubject(int subjectId) throws AuthenticationException {
		return false;
	}

	/**
	 * has frag permission
	 * 
	 * @param fragId
	 * @param operationId
	 * @return
	 * @throws AuthenticationException
	 */
	public boolean hasFragPermission(int fragId, int operationId)
			throws AuthenticationException {
		// Fragment, homepage and subject checks return false here for every id and operation.
		return false;
	}
	
	/**
	 * has homepage permission
	 * 
	 * @param operator
	 * @param operationId
	 * @return
	 * @throws AuthenticationException
	 */
	public boolean hasHomepagePermission(int operator, int operationId)
			throws AuthenticationException {
		return false;
	}
	
	/**
	 * has subject permission
	 * 
	 * @param subjectId
	 * @param operationId
	 * @return
	 * @throws AuthenticationException
	 */
	public boolean hasSubjectPermission(int subjectId, int operationId)
			throws AuthenticationException {
		return false;
	}

	/**
	 * has frag
	 * 
	 * @param fragId
	 * @return
	 * @throws AuthenticationException
	 */
	public boolean hasFrag(int fragId) throws AuthenticationException {
		return false;
	}
}
