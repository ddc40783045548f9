/*
 * Wraps a map of session attributes in a Serializable object and records the time the object was
 * created. Because that timestamp is a serialized field, it survives a serialize and deserialize
 * round trip, so getLiveTime measures age from the original creation.
 */
package com.letv.session.service.support;

import java.io.Serializable;
import java.util.Map;

public class SerializableSession implements Serializable {

    public SerializableSession() {
    }

    public SerializableSession(Map<String, Object> sessionAttributes) {
        this();
        // The map is stored by reference, not copied; with the no-arg constructor it stays null
        // until set, and getAttribute and both add methods would then throw NullPointerException.
        this.sessionAttributes = sessionAttributes;
    }

    private static final long serialVersionUID = 1L;

    private Map<String, Object> sessionAttributes;

    private long currentTimeMillis = System.currentTimeMillis();

    public Map<String, Object> getSessionAttributes() {
        return sessionAttributes;
    }

    public void setSessionAttributes(Map<String, Object> sessionAttributes) {
        this.sessionAttributes = sessionAttributes;
    }

    public Object getAttribute(String name) {
        return sessionAttributes.get(name);
    }

    public void addAttribute(String name, Object value) {
        this.sessionAttributes.put(name, value);
    }

    public void addAttributes(Map<String, Object> sessionAttributes) {
        this.sessionAttributes.putAll(sessionAttributes);
    }

    /**
     * Integer division truncates, so an object created 90,500 ms ago reports 90.
     */
    public int getLiveTime() {
        // Returns seconds, as ContextEnviroment.EXPIRES_TIME counts them.
        return (int) ((System.currentTimeMillis() - currentTimeMillis) / 1000);
    }

    @Override
    public String toString() {
        return "SerializableSession [sessionAttributes=" + sessionAttributes + "]";
    }

}
