/*
 * Keeps pairs of a module name and an Observer, and hands each change of a module to that module's
 * observers. The short update forms wrap single values in one-element Vectors, or pass null for
 * missing properties. Observers are called on the updating thread, with a null Observable.
 */
package com.adventnet.nms.startnms;

import java.util.Observer;
import java.util.Properties;
import java.util.Vector;

/**
 * Tells the custom-view controllers of a module (observers added for it) of changed objects: each update is
 * handed on as an Object[] {module, messages, names, properties, old properties}.
 */
public class CvcMaintainer {
	/**
	 * Each entry is {module, observer}. Adding the same pair twice makes the observer get every
	 * update twice.
	 */
	private static final Vector<Object[]> observers = new Vector<Object[]>();

	public static void addObserver(String module, Observer o) {
		observers.addElement(new Object[] {module, o});
	}

	public static void deleteObserver(String module, Observer o) {
		// Loops over a snapshot, so entries can be removed while iterating. Every matching pair is
		// removed, and the observer is matched by identity.
		for (Object[] e : observers.toArray(new Object[0][])) {
			if (e[0].equals(module) && e[1] == o) {
				observers.removeElement(e);
			}
		}
	}

	private static Vector one(Object o) {
		Vector v = new Vector();
		v.addElement(o);
		return v;
	}

	public static void update(String module, String message, String name) {
		update(module, one(message), one(name), null, null);
	}

	public static void update(String module, String message, String name, Properties p) {
		update(module, one(message), one(name), one(p), null);
	}

	public static void update(String module, Vector messages, Vector names) {
		update(module, messages, names, null, null);
	}

	public static void update(String module, Vector messages, Vector names, Vector props, Vector oldProps) {
		// The change array handed to observers; props and oldProps are null in the shorter update
		// forms.
		Object[] change = {module, messages, names, props, oldProps};
		// Uses a snapshot, so an observer added during this update is first called on the next
		// one.
		for (Object[] e : observers.toArray(new Object[0][])) {
			if (e[0].equals(module)) {
				((Observer) e[1]).update(null, change);
			}
		}
	}
}
