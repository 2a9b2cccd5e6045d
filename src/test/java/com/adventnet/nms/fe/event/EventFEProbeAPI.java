package com.adventnet.nms.fe.event;

import java.rmi.Remote;
import java.util.Properties;
import java.util.Vector;

/** The remote side of EventFEProbe. */
public interface EventFEProbeAPI extends Remote {
	boolean save(Properties customViewProps) throws Exception;

	Vector list(String user, String view) throws Exception;

	int totalEvents() throws Exception;
}
