/*
 * Shares HTTP sessions across servers through a distributed cache, keyed by user id. registSession
 * stores the serialized session after login and writes a domain cookie that carries a masked user
 * id. On later requests, processSession restores a missing session from the cache by using that
 * cookie. It also writes the session back whenever the change flag is set, keeping the remaining
 * lifetime. sessionInvalidate logs the user out of the auth system, deletes the cache entry and
 * invalidates the session. When sharing is disabled, every method only falls back to plain
 * container behaviour.
 */
package com.letv.session.service.impl;

import com.letv.auth.core.Authentication;
import com.letv.auth.exception.AuthenticationException;
import com.letv.auth.service.ISsoMaskProvider;
import com.letv.auth.service.impl.SsoMaskProviderImpl;
import com.letv.auth.util.AuthUtil;
import com.letv.auth.util.CookieUtils;
import com.letv.session.service.ICbaseClient;
import com.letv.session.service.ISessionShareService;
import com.letv.session.service.support.ContextEnviroment;
import com.letv.session.service.support.SerializableSession;
import com.letv.session.service.support.SerializableSessionUtil;
import com.letv.session.service.support.SessionStatus;
import com.letv.session.service.support.SessionStatusHandler;

import java.net.InetSocketAddress;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import net.rubyeye.xmemcached.MemcachedClient;
import net.rubyeye.xmemcached.utils.AddrUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * session 共享
 */
public class SessionShareServiceImpl implements ISessionShareService {
	/**
	 * Sits between the upper-cased platform name and the user id in every cache key.
	 */
	private String CBASE_PREFIX = "_PRE_";
	private static final Logger logger = LoggerFactory
			.getLogger(SessionShareServiceImpl.class);
	private ICbaseClient cbaseClient;

	private final ContextEnviroment enviroment = ContextEnviroment
			.getInstance();
	private final ISsoMaskProvider ssoMask = new SsoMaskProviderImpl();
	//是否使用session共享
	private boolean isShareSession;
	
	/**
	 * 构造共享session方法
	 * @param addressList 分布式地址列表
	 */
	public SessionShareServiceImpl(List<InetSocketAddress> addressList,boolean isShareSession) {
		// The cache client is built from the given servers; the string constructor delegates here
		// after parsing "ip:port,ip:port".
		cbaseClient = new CbaseClientImpl(addressList);
		this.isShareSession = isShareSession;
	}

	/**
	 * 构造共享session方法
	 * @param socketAddres ip:port,ip:port
	 */
	public SessionShareServiceImpl(String socketAddres,boolean isShareSession) {
		this(AddrUtil.getAddresses(socketAddres),isShareSession);
	}

	/**
	 * 构造共享session方法
	 * @param memcachedClient 共享使用的默认客户端
	 */
	public SessionShareServiceImpl(MemcachedClient memcachedClient,boolean isShareSession) {
		// Wraps an existing memcached client instead of creating connections.
		cbaseClient = new CbaseClientImpl(memcachedClient);
		this.isShareSession = isShareSession;
	}


	/**
     * 判断session是否存在，如果存在，判断是否状态是变更,变更序列化,未变更,不进行任何操作。
     * 如果不存在，判断cookie是否存在, 如果存在，获取session对象,放入session。
     * 如果cookie不存在,进行正常逻辑操作，之后注册信息，发token，在contoller层 调用注册session proxy方法
     *
	 */
	@Override
	public HttpSession processSession(HttpServletRequest request,
			HttpServletResponse response) {
		// getSession() creates a session if none exists, so a session is returned even when
		// sharing is off.
		HttpSession session = request.getSession();
		if(!isShare()){
			return session;
		}
        String authenticationName = ContextEnviroment.getInstance().getAuth_name();

		Authentication auth = (Authentication) session.getAttribute(authenticationName);
		//判断session是否存在，如果存在，判断是否状态是变更,变更序列化,未变更,不进行任何操作。
	    if (auth == null) {	
	    	// 正在注销时不从缓存恢复session
	        if (request.getAttribute("logout") == null) {
		        //浏览器中的session消失，cookie存在，取cookie，重新放入session
		        String token = CookieUtils.getCookieValue(request.getCookies(), enviroment.getCookieKey());
		        if (token != null) {
		            // The cookie is decoded back to a user id; a token that does not decode logs a
		            // message and leaves the session empty.
		            Integer userid = ssoMask.analysis(token);
		            if (userid != null) {
		                SerializableSession serializableSession = executeDeserial(userid);
		                logger.info("current serializableSession is " + serializableSession);
		                // On a cache miss the session stays unauthenticated and the request
		                // continues as a fresh one.
		                if (!SerializableSessionUtil.checkIsNull(serializableSession)) {
		                	
							SerializableSessionUtil.deserializationSession(
									serializableSession, session);
		                	logger.info("return serializable's session ");
		                    // 标记，session被重新赋值
		                    SessionStatusHandler.changeStatus(session, SessionStatus.IS_CHANGE, false);
		                } 
		            } else{
		            	logger.info("userid is null , please check the token:"+token);
		            }
		        }
	        }
	    } else {
	        // The cache is written only when the change flag is set, so requests that leave the
	        // session unchanged cause no cache write.
	        if (SessionStatusHandler.getStatus(session, SessionStatus.IS_CHANGE)) {
	        	// 使用session中认证信息的用户id
	            Integer userid = auth.getUserId();
	            logger.info("session attribute change");
	            SerializableSession serializableSession = executeDeserial(userid);
	            // No stored copy means this is a first write, so the entry gets the full lifetime.
	            if (SerializableSessionUtil.checkIsNull(serializableSession)) {
	                executeSerial(userid, ContextEnviroment.EXPIRES_TIME, session);
	            } else {
	                logger.info("重新序列化session");
	                // 剩余存活时间
	                int time = ContextEnviroment.EXPIRES_TIME - serializableSession.getLiveTime();
	                // This keeps the original expiry; for example, with a lifetime of 1800 and 600
	                // already lived, the copy gets 1200. A copy that has outlived the lifetime is
	                // reset to the full value.
	                if (time < 0) {
	                    time = ContextEnviroment.EXPIRES_TIME;
	                }
	                executeSerial(userid, time, session);
	            }
	            //重置变更标记
	            SessionStatusHandler.changeStatus(session, SessionStatus.IS_CHANGE, false);
	        }
	    }
		return session;
	}

	private void executeSerial(Object key, int time, HttpSession session) {
		// The whole current session is stored under the prefixed key and replaces any earlier
		// copy.
		cbaseClient.set(getCbaseKey(key), time,SerializableSessionUtil.buildSerializableSession(session));
	}
	/**
	 * 从分布式缓存中获取session对象
	 */
	private SerializableSession  executeDeserial(Object key) {
		logger.info("user " + getCbaseKey(key) + " is executeDeserial ");
		return cbaseClient.get(getCbaseKey(key));
	}

	/**
	 * 平台名(大写) + 前缀 + key
	 */
	private String getCbaseKey(Object key) {
		// For platform "mms" and user 42, the key is "MMS_PRE_42".
		return enviroment.getPlatformProperty().getPlayformName().toUpperCase()+CBASE_PREFIX+ key;
	}

	@Override
	public void sessionInvalidate(HttpServletRequest request,HttpServletResponse response) {
		if(isShare()){
			Authentication auth=(Authentication) request.getSession().getAttribute(ContextEnviroment.getInstance().getAuth_name());
			// Without authentication in the session, nothing is deleted and the session is not
			// invalidated.
			if(auth == null){
				logger.info("delete from cbase is false");
				return;
			}
			//认证服务器注销
			request.setAttribute("logout", 1);
			// A failed logout in the auth system is only logged, so the cache entry is still
			// deleted and the session is still invalidated.
			try {
				AuthUtil.logout(auth.getUser());
			} catch (AuthenticationException e) {
				logger.info("在cas系统注销错误,"+e.getMessage()+e);
			}
			//删除分布式缓存中用户的session信息
			boolean flag = cbaseClient.delete(getCbaseKey(auth.getUserId()));
			logger.info(getCbaseKey(auth.getUserId())+"delete from cbase is "+flag);
			
			// Invalidation comes last because the user id for the cache key is read from the
			// session first.
			request.getSession().invalidate();
		}
	}



	/**
	 * <pre>
	 * 1.将Session序列化
	 * 2.存储至分布式
	 * 3.发令牌，注册域cookie，其他平台的cookie用户在浏览器中也会带上，
	 * </pre>
	 */
	@Override
	public void registSession(Integer userid,HttpServletRequest request,
			HttpServletResponse response) {
		// When sharing is off, login registers nothing and sets no cookie.
		if(isShare()){
			// 序列化
			executeSerial(userid, ContextEnviroment.EXPIRES_TIME, request.getSession());
			// 标记session未变更
			SessionStatusHandler.changeStatus(request.getSession(), SessionStatus.IS_CHANGE, false);
	
			String token = CookieUtils.getCookieValue(request.getCookies(), enviroment.getCookieKey());
			// The cookie is rewritten only if it is missing or decodes to a different user, so a
			// valid token for the same user is kept.
			if (token == null || !userid.equals(ssoMask.analysis(token))) {
				logger.info("from LoginController add cookie");
				// The cookie's lifetime matches the cache entry's, and it is scoped to the
				// configured domain so other platforms under it receive the same token.
				CookieUtils.addCookieToClient(enviroment.getCookieKey(),ssoMask.provider(userid), ContextEnviroment.EXPIRES_TIME,enviroment.getCookieDomain(), response);
			}
		}
	}

	/**
	 * session是否使用分布式
	 */
	private boolean isShare() {
		return isShareSession;
	}
	

}
