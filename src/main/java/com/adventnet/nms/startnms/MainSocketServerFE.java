package com.adventnet.nms.startnms;

import com.adventnet.nms.util.NmsLogMgr;

/**
 * The front end's listener for its clients. A transport provider class (of com.adventnet.management.transport
 * or transportProvider.conf) does the listening with the given arguments; without one the front end has no
 * listener and the constructor fails.
 */
public class MainSocketServerFE {

	private final Object provider;

	public MainSocketServerFE(Class transport, String[] args) throws Exception {
		this(transport, args, false);
	}

	public MainSocketServerFE(Class transport, String[] args, boolean generic) throws Exception {
		if (transport == null) {
			throw new ClassNotFoundException("No transport provider for the front end's " + (generic ? "generic " : "") + "listener");
		}
		provider = transport.getDeclaredConstructor().newInstance();
		if (provider instanceof Runnable) {
			Thread t = new Thread((Runnable) provider, "MainSocketServerFE-" + transport.getName());
			t.setDaemon(true);
			t.start();
		}
		NmsLogMgr.MISCUSER.log("Front end listener " + transport.getName() + " started, arguments " + java.util.Arrays.toString(args), 3);
	}
}
