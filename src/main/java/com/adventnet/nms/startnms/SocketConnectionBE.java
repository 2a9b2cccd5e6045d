package com.adventnet.nms.startnms;

/**
 * The front end's end of a connection in the same JVM: the back end's session hands its replies to receive.
 */
public interface SocketConnectionBE {

	boolean isInitialized();

	void receive(String type, String uniqueID, byte[] data);
}
