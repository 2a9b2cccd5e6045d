package com.adventnet.nms.util;

/**
 * A module of the server, started from NmsProcessesBE.conf.
 */
public interface RunProcessInterface {

	public void callMain(String[] args);

	public boolean isInitialized();

	public void shutDown();
}
