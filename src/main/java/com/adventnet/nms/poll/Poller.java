package com.adventnet.nms.poll;

import java.util.Vector;

/**
 * A remote poller (NmsMainBE PollerName NAME): it polls the polled data of its name and hands the collected data to
 * the central server's poll manager.
 */
public class Poller {

	public static PollMgr pollmgr = null;

	/** The stats tables a poller writes: the numeric and the string data tables of the day. */
	public static Vector getPollerSpecificStatsTableNames() {
		Vector v = new Vector();
		v.addElement("STATSDATA%");
		v.addElement("STRINGDATA%");
		return v;
	}
}
