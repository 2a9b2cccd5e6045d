package com.adventnet.nms.eventdb;

import java.util.Observable;
import java.util.Observer;

/**
 * Forwards each processed event to the event observers registered with it.
 */
public class EventObservable extends Observable implements Observer {
	public void update(Observable o, Object event) {
		setChanged();
		notifyObservers(event);
	}
}
