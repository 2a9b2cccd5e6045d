package com.adventnet.nms.topodb;

import java.io.Serializable;
import java.util.Vector;

/**
 * A topology change: its type and its objects (the new object first; for a property change, the old one second).
 */
public class TopoNotificationEvent implements Serializable {

	private String type;
	private Vector objects;

	public TopoNotificationEvent(String type, Vector objects) {
		this.type = type;
		this.objects = objects;
	}

	public String getUpdateType() {
		return type;
	}

	public Vector getObjects() {
		return objects;
	}

	public ManagedObject getNewManagedObject() {
		return objects == null || objects.isEmpty() ? null : (ManagedObject) objects.elementAt(0);
	}

	public ManagedObject getOldManagedObject() {
		return objects == null ? null : (ManagedObject) objects.elementAt(objects.size() > 1 ? 1 : 0);
	}
}
