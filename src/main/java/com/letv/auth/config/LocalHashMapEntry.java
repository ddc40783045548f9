/*
 * Holds one key/value pair read from XML. JAXB fills the private fields directly, and the getters
 * are marked transient so the pair is not bound a second time through them.
 */
package com.letv.auth.config;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlTransient;

/**
 * One {@code <property key=".." value=".."/>} of a LocalHashMap, bound through the fields.
 */
public class LocalHashMapEntry {

	@XmlAttribute
	private String key;

	@XmlAttribute
	private String value;

	@XmlTransient
	public String getKey() {
		return key;
	}

	@XmlTransient
	public String getValue() {
		return value;
	}

}
