package com.adventnet.nms.sas;

/**
 * The secure applet server of the applet clients. This server starts none, so it has no port.
 */
public class NMSSAServer {

	public static int getNmsSasPort() {
		return -1;
	}
}
