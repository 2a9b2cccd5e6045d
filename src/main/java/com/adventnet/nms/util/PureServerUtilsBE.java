package com.adventnet.nms.util;

import com.adventnet.nms.startnms.MainSocketServerBE;

/**
 * Holds the back end's server sockets.
 */
public class PureServerUtilsBE {

	public static MainSocketServerBE serverSocketBE = null;
	public static MainSocketServerBE genericServerSocketBE = null;
	/** Whether the modules bind their APIs in the RMI registry. */
	public static boolean rmiBind = true;

	/**
	 * Opens the BE server socket on the port.
	 */
	public static void initializeServerSocketBE(int port) {
		try {
			serverSocketBE = new MainSocketServerBE(port);
			NmsLogMgr.MISCUSER.log(NmsUtil.GetString("BE server socket opened on port ") + serverSocketBE.getLocalPort(), 3);
		} catch (Exception e) {
			NmsLogMgr.MISCERR.fail(NmsUtil.GetString("Unable to open the BE server socket on port ") + port, e);
		}
	}

	/**
	 * RMI mode: the front ends reach the back end through the RMI registry only.
	 */
	public static void initializeServerSocketBE(String proto) {
		NmsLogMgr.MISCUSER.log(NmsUtil.GetString("BE to FE communication through ") + proto, 3);
	}

	public static void closeServerSockets() {
		if (serverSocketBE != null) {
			serverSocketBE.close();
		}
		if (genericServerSocketBE != null) {
			genericServerSocketBE.close();
		}
	}
}
