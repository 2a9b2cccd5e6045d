package com.adventnet.nms.eventdb;

/**
 * The back-end side of the event and alert sessions of the clients: the event manager and its save directory.
 */
public class EAServerBE {
	public String saveDir = null;
	final EventMgr emgr;

	public EAServerBE(EventMgr emgr) {
		this.emgr = emgr;
	}
}
