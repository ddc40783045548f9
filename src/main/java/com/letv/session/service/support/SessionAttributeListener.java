/*
 * Logs each attribute add, remove or replace on an HttpSession and marks the session changed by
 * setting the IS_CHANGE flag, unless the attribute is itself one of the SessionStatus flags.
 */
package com.letv.session.service.support;

import javax.servlet.http.HttpSessionAttributeListener;
import javax.servlet.http.HttpSessionBindingEvent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SessionAttributeListener implements HttpSessionAttributeListener {

	private static final Logger logger = LoggerFactory.getLogger(SessionAttributeListener.class);
	
	@Override
	public void attributeAdded(HttpSessionBindingEvent se) {
		change(se, "add new attribute;" + se.getName() + "->" + se.getValue());
	}

	@Override
	public void attributeRemoved(HttpSessionBindingEvent se) {
		change(se, "remove attribute;" + se.getName() + "->" + se.getValue());
	}

	@Override
	public void attributeReplaced(HttpSessionBindingEvent se) {
		// Per the servlet API, getValue here returns the old value, not the new one.
		change(se, "update attribute;" + se.getName() + "->" + se.getValue());
	}
	
	
	/**
	 * For example, removing IS_CHANGE itself returns early here instead of re-adding the flag
	 * straight away.
	 */
	private void change(HttpSessionBindingEvent se, String msg) {
	    // 状态标记本身的变化不计入 session 变化
	    for (SessionStatus sessionStatus : SessionStatus.values()) {
            if (sessionStatus.name().equals(se.getName())) {
                return;
            }
        }
		logger.debug(msg);
		 SessionStatusHandler.changeStatus(se.getSession(), SessionStatus.IS_CHANGE, true);
	}

}
