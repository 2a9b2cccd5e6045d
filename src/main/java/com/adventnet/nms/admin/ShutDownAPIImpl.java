/*
 * Runs the server's shutdown in a fixed order, logging a failing module or observer and going on
 * with the rest. getInstance() creates the single instance lazily under the class lock.
 * abortServer() reuses the same sequence without the delayed exit and ends the JVM with status 1
 * itself.
 */
package com.adventnet.nms.admin;

import com.adventnet.nms.rmi.RMIUtil;
import com.adventnet.nms.util.NmsLogMgr;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.nms.util.PureServerUtils;
import com.adventnet.nms.util.PureServerUtilsBE;
import com.adventnet.nms.util.RunProcessInterface;
import com.adventnet.nms.util.ShutDownObserver;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Stops the back end: each module's shutDown, the shut-down observers, the sockets, then the process.
 */
public class ShutDownAPIImpl implements ShutDownAPI {

	private static ShutDownAPIImpl instance = null;

	private ShutDownAPIImpl() {
	}

	public static synchronized ShutDownAPIImpl getInstance() {
		if (instance == null) {
			instance = new ShutDownAPIImpl();
		}
		return instance;
	}

	public void shutDownNMSServer(boolean exit) {
		NmsLogMgr.MISCUSER.log(NmsUtil.GetString("Shutting down the server"), 1);
		// Modules are taken in Hashtable enumeration order, so no module order is promised.
		for (Enumeration e = NmsUtil.runProcessModules.keys(); e.hasMoreElements();) {
			String name = (String) e.nextElement();
			try {
				((RunProcessInterface) NmsUtil.runProcessModules.get(name)).shutDown();
			} catch (Exception ex) {
				NmsLogMgr.MISCERR.fail(NmsUtil.GetString("Error while shutting down ") + name, ex);
			}
		}
		Vector observers = PureServerUtils.getAllShutDownObservers();
		// A null observer list is treated as empty.
		for (int i = 0; observers != null && i < observers.size(); i++) {
			try {
				((ShutDownObserver) observers.elementAt(i)).shutDown();
			} catch (Exception ex) {
				NmsLogMgr.MISCERR.fail(NmsUtil.GetString("Error while shutting down ") + observers.elementAt(i), ex);
			}
		}
		PureServerUtilsBE.closeServerSockets();
		if (exit) {
			// The exit runs on its own thread after 500 ms, so this method returns to its caller
			// before the JVM stops.
			Thread exitThread = new Thread("ShutDown") {
				public void run() {
					try {
						Thread.sleep(500);
					} catch (InterruptedException ie) {
					}
					System.exit(0);
				}
			};
			exitThread.start();
		}
	}

	/**
	 * Stops a server whose start failed: the modules are shut down and the process ends with status 1.
	 */
	public void abortServer() {
		// False keeps the delayed exit thread from starting, so the status is 1 rather than 0.
		shutDownNMSServer(false);
		System.exit(1);
	}
}
