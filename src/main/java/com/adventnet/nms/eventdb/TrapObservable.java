package com.adventnet.nms.eventdb;

import java.util.Observable;
import java.util.Observer;

/**
 * Forwards each received trap PDU to the trap observers registered with it.
 */
public class TrapObservable extends Observable implements Observer {
	public void update(Observable o, Object pdu) {
		setChanged();
		notifyObservers(pdu);
	}
}
