/*
 * Collects topology notification filters and hands each one to DBServer.topodb in registration
 * order. Until the thread from initialize has drained the queue and set ran, register only queues
 * filters. After that, register hands filters over itself whenever topodb is set.
 */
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
	private boolean ran = false;

	public TopoNotificationRegistry() {
		NmsUtil.setAPI("TopoNotificationRegistry", this);
	}

	public synchronized void register(TopoNotificationFilter filter) {
		pending.addElement(filter);
		// Drains every queued filter, not just the new one, so filters left while topodb was unset
		// are handed over first.
		while (ran && DBServer.topodb != null && !pending.isEmpty()) {
			DBServer.topodb.registerNotificationFilter((TopoNotificationFilter) pending.remove(0));
		}
	}

	public void initialize() {
		notifyRegThread = new Thread("TopoNotificationRegistry") {
			public void run() {
				int count = 0;
				while (true) {
					TopoNotificationFilter filter;
					synchronized (TopoNotificationRegistry.this) {
						// The loop ends with ran set to true even when topodb is unset, so queued
						// filters wait for a later register call.
						if (pending.isEmpty() || DBServer.topodb == null) {
							ran = true;
							break;
						}
						filter = (TopoNotificationFilter) pending.remove(0);
					}
					DBServer.topodb.registerNotificationFilter(filter);
					count++;
				}
				NmsLogMgr.TOPOUSER.log(NmsUtil.GetString("Notification filters registered: ") + count, 3);
			}
		};
		notifyRegThread.start();
	}
}
