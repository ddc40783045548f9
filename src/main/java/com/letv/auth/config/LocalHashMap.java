/*
 * JAXB binds the entry list to repeated property elements through the field, and the getter is
 * marked transient so the list is not mapped twice.
 */
package com.letv.auth.config;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlTransient;

public class LocalHashMap<K, V> {
	
	@XmlElement(name = "property")
	private List<LocalHashMapEntry> properties;
	
	@XmlTransient
	public List<LocalHashMapEntry> getProperties() {
		return properties;
	}


	public LocalHashMap() {
		this.properties = new ArrayList<LocalHashMapEntry>();
	}
	
}
