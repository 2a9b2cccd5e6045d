package com.adventnet.nms.startnms;

/**
 * A back-end session of one module on a front-end connection (MainSocketSessionBE.registerForResponses,
 * or the generic session): it gets the PDUs of its id and replies through the MainSocketSessionBE.
 */
public interface SocketSessionConnectionBE {

	void receive(String type, String uniqueID, byte[] data);

	void close();
}
