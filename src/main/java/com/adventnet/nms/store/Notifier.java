package com.adventnet.nms.store;

import java.util.Observable;

/**
 * Hands each object it is told of to its observers.
 */
public class Notifier extends Observable {
	public void notify(Object obj) {
		setChanged();
		notifyObservers(obj);
	}
}
