/*
 * Copies attributes between a live HttpSession and a SerializableSession. buildSerializableSession
 * snapshots every current attribute into a new map. deserializationSession writes a snapshot back
 * into a session, setting the IS_DESERIAL flag before the first write and clearing it after the
 * last. checkIsNull treats a null snapshot, a null map and an empty map alike as holding nothing.
 */
package com.letv.session.service.support;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpSession;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SerializableSessionUtil {
    private static final Logger logger = LoggerFactory
            .getLogger(SerializableSessionUtil.class);

    public static SerializableSession buildSerializableSession(
            HttpSession session) {

        SerializableSession serializableSession = new SerializableSession();

        // A new map means later additions to or removals from the HttpSession do not change the
        // snapshot's keys, though the values are the same object references.
        Map<String, Object> sessionAttributes = new HashMap<String, Object>();

        Enumeration<String> attributeNames = session.getAttributeNames();

        while (attributeNames.hasMoreElements()) {

            String key = attributeNames.nextElement();
            sessionAttributes.put(key, session.getAttribute(key));
        }

        serializableSession.setSessionAttributes(sessionAttributes);

        logger.info("add serializableSession is : " + serializableSession);
        return serializableSession;

    }

    public static void deserializationSession(
            SerializableSession serializableSession, HttpSession session) {

        Map<String, Object> sessionAttributes = serializableSession
                .getSessionAttributes();

        logger.info("deserializationSession start");

        SessionStatusHandler.changeStatus(session, SessionStatus.IS_DESERIAL,
                true);

        // Attributes present in the session but absent from the snapshot are left in place;
        // same-named ones are overwritten, and each write fires the container's attribute
        // listeners.
        for (String sessionAttributeName : sessionAttributes.keySet()) {

            session.setAttribute(sessionAttributeName,
                    sessionAttributes.get(sessionAttributeName));

        }

        SessionStatusHandler.changeStatus(session, SessionStatus.IS_DESERIAL,
                false);

        logger.info("deserializationSession end ");
    }

    /**
     * For example, a snapshot whose map is empty returns true, just like a null snapshot.
     */
    public static boolean checkIsNull(SerializableSession ss) {
        if (ss == null) {
            return true;
        }
        if (ss.getSessionAttributes() == null) {
            return true;
        }
        if (ss.getSessionAttributes().size() == 0) {
            return true;
        }
        return false;

    }
}
