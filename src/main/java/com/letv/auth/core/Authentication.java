package com.letv.auth.core;

import com.letv.auth.exception.AuthenticationException;
import com.letv.auth.pojo.Channel;

import java.util.List;

/**
 * Per-user view of what a logged-in user may see and do, layered over the user and permission data
 * of AuthenticationBase. Every lookup may throw AuthenticationException. In AbstractAuthentication
 * the list getters and setters throw and every has* check returns false, so a concrete
 * authentication must override a method before it grants or returns anything. The channel, block,
 * subject and work-station lists are integer ids. Node and endPoint strings name the protected
 * resource, and operationId or permission names the action on it.
 */
public interface Authentication extends AuthenticationBase {

	/**
	 * GET LOGIN USERNAME
	 * 
	 * @return
	 */
	public String getUsername();

	/**
	 * GET LOGIN USER ID
	 * 
	 * @return
	 */
	public int getUserId();

	/**
	 * channels
	 * 
	 * @return
	 */
	public List<Integer> getChannels() throws AuthenticationException;

	/**
	 * channels
	 * 
	 * @param node
	 * @return
	 */
	public List<Integer> getChannels(String node)
			throws AuthenticationException;

	/**
	 * channels
	 * 
	 * @param channels
	 */
	public void setChannels(List<Integer> channels)
			throws AuthenticationException;

	/**
	 * channel list
	 * 
	 * @param node
	 * @return
	 */
	public List<Channel> getChannelList(String node)
			throws AuthenticationException;

	/**
	 * has channel by id
	 * 
	 * @param channelId
	 * @return
	 */
	public boolean hasChannel(int channelId) throws AuthenticationException;

	/**
	 * has channel by id
	 * 
	 * @param channelId
	 * @param node
	 * @return
	 */
	public boolean hasChannel(int channelId, String node)
			throws AuthenticationException;

	/**
	 * has action by node and action.
	 * 
	 * @param node
	 * @param action
	 * @return
	 */
	public boolean hasAction(String node, String action)
			throws AuthenticationException;

	/**
	 * has action by node.
	 * 
	 * @param node
	 * @return
	 */
	public boolean hasAction(String node) throws AuthenticationException;

	/**
	 * this really means whether the logged in user has this permission on the
	 * requested item
	 * 
	 * @param itemId
	 * @param operationId
	 * @return
	 */
	public boolean hasChannelPermission(int itemId, int operationId)
			throws AuthenticationException;
	
	/**
	 * has permission on Endpoint
	 * 
	 * @param endPoint
	 * @param permission
	 * @throws AuthenticationException
	 */
	public boolean hasPermission(String endPoint, int permission)
			throws AuthenticationException;
	
	/**
	 * has permission on Endpoint
	 * 
	 * @param endPoint
	 * @param permission
	 * @throws AuthenticationException
	 */
	public boolean hasPermission(String endPoint, String permission)
			throws AuthenticationException;
	
	/**
	 * has action by endPoint.
	 * 
	 * @param endPoint
	 * @return
	 */
	public boolean hasPermission(String endPoint) throws AuthenticationException;

	/**
	 * block list
	 * 
	 * @return
	 * @throws AuthenticationException
	 */
	public List<Integer> getBlocks() throws AuthenticationException;

	/**
	 * set block
	 * 
	 * @param blocks
	 * @throws AuthenticationException
	 */
	public void setBlocks(List<Integer> blocks) throws AuthenticationException;
	
	/**
	 * subjects
	 * 
	 * @return
	 */
	public List<Integer> getSubjects() throws AuthenticationException;
	
	/**
	 * subjects
	 * 
	 * @param subjects
	 */
	public void setSubjects(List<Integer> subjects)
			throws AuthenticationException;
	
	/**
	 * tj_work_station
	 * 
	 * @return
	 */
	public List<Integer> getTjWorkStation() throws AuthenticationException;
	
	/**
	 * tj_work_station
	 * 
	 * @param list
	 */
	public void setTjWorkStation(List<Integer> list)
			throws AuthenticationException;

	/**
	 * has subject
	 * 
	 * @param subjectId
	 * @return
	 */
	public boolean hasSubject(int subjectId) throws AuthenticationException;
	
	/**
	 * has frag permission
	 * 
	 * @param fragId
	 * @param operationId
	 * @return
	 * @throws AuthenticationException
	 */
	public boolean hasFragPermission(int fragId, int operationId)
			throws AuthenticationException;
	
	/**
	 * has homepage permission
	 * 
	 * @param operator
	 * @param operationId
	 * @return
	 * @throws AuthenticationException
	 */
	public boolean hasHomepagePermission(int operator, int operationId)
			throws AuthenticationException;
	
	/**
	 * has subject permission
	 * 
	 * @param subjectId
	 * @param operationId
	 * @return
	 * @throws AuthenticationException
	 */
	public boolean hasSubjectPermission(int subjectId, int operationId)
			throws AuthenticationException;

	/**
	 * has frag
	 * 
	 * @param fragId
	 * @return
	 * @throws AuthenticationException
	 */
	public boolean hasFrag(int fragId) throws AuthenticationException;

}
