package com.adventnet.nms.store;

import java.util.Properties;
import java.util.Vector;

/**
 * The store of a module that keeps its objects in memory only: nothing is written, nothing is read back.
 */
public class NoPersistence implements PersistenceAPI {

	public void addObject(Object obj) {
	}

	public void updateObject(Object obj) {
	}

	public void deleteObject(Object obj) {
	}

	public Object getObject(String key) {
		return null;
	}

	public boolean canYouDoThisFilteringFast(Properties props) {
		return false;
	}

	public Vector getObjectNamesWithProps(Properties props) {
		return new Vector();
	}
}
