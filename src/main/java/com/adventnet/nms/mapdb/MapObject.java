package com.adventnet.nms.mapdb;

import com.adventnet.nms.store.DBExtendedInterface;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.Properties;

/**
 * The common part of the map objects: the properties of the class (its columns and those read with it),
 * the rest kept as user properties.
 */
abstract class MapObject implements DBExtendedInterface, Serializable {

	protected Properties fields = new Properties();
	protected Properties userProps = new Properties();

	/** The names of the properties of the class. */
	protected abstract List fieldNames();

	static List names(String[] base, String... more) {
		String[] all = Arrays.copyOf(base, base.length + more.length);
		System.arraycopy(more, 0, all, base.length, more.length);
		return Arrays.asList(all);
	}

	public String getName() {
		return fields.getProperty("name");
	}

	public void setName(String name) {
		set("name", name);
	}

	public String getOwnerName() {
		return fields.getProperty("ownerName");
	}

	public String getObjName() {
		return fields.getProperty("objName");
	}

	public void setObjName(String objName) {
		set("objName", objName);
	}

	void set(String name, String value) {
		if (value == null) {
			fields.remove(name);
		} else {
			fields.setProperty(name, value);
		}
	}

	/** The properties of the class and the user properties. */
	public Properties getProperties() {
		Properties p = new Properties();
		p.putAll(userProps);
		p.putAll(fields);
		return p;
	}

	/** Properties of the class are set (an owner "NULL" means none), the others become user properties. */
	public void setProperties(Properties p) {
		for (Enumeration e = p.propertyNames(); e.hasMoreElements();) {
			String name = (String) e.nextElement();
			String value = p.getProperty(name);
			if (name.equals("ownerName") && "NULL".equals(value)) {
				fields.remove(name);
			} else if (fieldNames().contains(name)) {
				fields.setProperty(name, value);
			} else if (!name.equals("className")) {
				userProps.setProperty(name, value);
			}
		}
	}

	public Properties getUserProperties() {
		return (Properties) userProps.clone();
	}

	public void setUserProperty(String name, String value) {
		userProps.setProperty(name, value);
	}

	public String getUserProperty(String name) {
		return userProps.getProperty(name);
	}

	public String removeUserProperty(String name) {
		return (String) userProps.remove(name);
	}

	public Object clone() {
		try {
			MapObject o = (MapObject) super.clone();
			o.fields = (Properties) fields.clone();
			o.userProps = (Properties) userProps.clone();
			return o;
		} catch (CloneNotSupportedException e) {
			return null;
		}
	}

	public String toString() {
		return getKey();
	}
}
