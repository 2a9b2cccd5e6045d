package com.adventnet.nms.topodb;

import com.adventnet.nms.util.NmsLogMgr;
import com.adventnet.nms.util.NmsUtil;

import java.util.Vector;

/**
 * The notification filters of the topology: those registered before the topology was up are handed to TopoAPI
 * by notifyRegThread once it is.
 */
public class TopoNotificationRegistry {

	public Thread notifyRegThread = null;
	private Vector pending = new Vector();

	public TopoNotificationRegistry() {
		NmsUtil.setAPI("TopoNotificationRegistry", this);
	}

	public synchronized void register(TopoNotificationFilter filter) {
		pending.addElement(filter);
	}

	public void initialize() {
		notifyRegThread = new Thread("TopoNotificationRegistry") {
			public void run() {
				Vector filters;
				synchronized (TopoNotificationRegistry.this) {
					filters = new Vector(pending);
					pending.clear();
				}
				for (int i = 0; i < filters.size() && DBServer.topodb != null; i++) {
					DBServer.topodb.registerNotificationFilter((TopoNotificationFilter) filters.elementAt(i));
				}
				NmsLogMgr.TOPOUSER.log(NmsUtil.GetString("Notification filters registered: ") + filters.size(), 3);
			}
		};
		notifyRegThread.start();
	}
}
