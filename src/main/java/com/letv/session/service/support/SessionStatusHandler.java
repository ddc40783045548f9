/*
 * Stores each SessionStatus flag as a session attribute named after the constant, where presence
 * means set and absence means clear. changeStatus writes Boolean true only when the flag is
 * absent, and removes it on false.
 */
package com.letv.session.service.support;

import javax.servlet.http.HttpSession;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SessionStatusHandler {
	private static final Logger logger = LoggerFactory.getLogger(SessionStatusHandler.class);
	
    // 从session中获取状态记录
    public static boolean getStatus(HttpSession session, SessionStatus status) {

        try {
            // An invalidated session reports every flag as set.
            return session.getAttribute(status.name()) != null;
        } catch (IllegalStateException e) {
            // session 已经失效
            return true;
        }

    }
    public static void changeStatus(HttpSession session, SessionStatus status, boolean flag) {
        if (flag) {
            // Checking first avoids rewriting a flag that is already present, which would fire a
            // replace event.
            if (!getStatus(session, status)) {
            	logger.debug("the status name is :"+ status.name()+",and it will be add"); 
                session.setAttribute(status.name(), flag);
            }
        } else {
        	logger.debug("the status name is :"+ status.name()+",and it will be removed"); 
            session.removeAttribute(status.name());
        }
    }

}
