package com.adventnet.nms.fe.event;

import com.adventnet.nms.jsp.SaveEventCustomView;
import com.adventnet.nms.rmi.RMIUtil;
import com.adventnet.nms.util.RunProcessInterface;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Properties;
import java.util.Vector;

/**
 * A module for the process list of a test (after EventFE): lets the test save event custom views through
 * SaveEventCustomView and list them through EventFE's session bean in the server's JVM.
 */
public class EventFEProbe implements RunProcessInterface, EventFEProbeAPI {

	private boolean initialized = false;

	public void callMain(String[] args) {
		try {
			RMIUtil.bindObjectInRegistry(this, "EventFEProbe", true);
			initialized = true;
		} catch (RemoteException e) {
			throw new RuntimeException(e);
		}
	}

	public boolean save(Properties customViewProps) throws Exception {
		return new SaveEventCustomView().saveCustomView(customViewProps);
	}

	public Vector list(String user, String view) throws Exception {
		return EventFE.getEventSession().getCustomViewData(user, view, 100);
	}

	public int totalEvents() throws Exception {
		return EventFE.getEventSession().getTotalEventCount("root");
	}

	public boolean isInitialized() {
		return initialized;
	}

	public void shutDown() {
	}
}
