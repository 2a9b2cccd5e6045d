package com.adventnet.nms.startnms;

import com.adventnet.nms.protocol.NmsPDU;
import com.adventnet.nms.util.NmsLogMgr;
import com.adventnet.nms.util.NmsUtil;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.Socket;

/**
 * The front end's end of its connection with the back end: over the BE socket (host, port; frames of an
 * int length and an NmsPDU), or in the same JVM, where the back end's session calls receive.
 */
public class MainSocketClientFE implements Runnable, SocketConnectionBE {

	public volatile boolean connected = false;
	private String host;
	private int port;
	private boolean ready = false;

	public MainSocketClientFE(String host, int port) {
		this.host = host;
		this.port = port;
	}

	public MainSocketClientFE(boolean singleJVM) {
		connected = singleJVM;
	}

	/**
	 * A connection through the transport provider of proto; none is part of this installation.
	 */
	public MainSocketClientFE(String proto) {
		NmsLogMgr.MISCERR.log(NmsUtil.GetString("No transport provider to connect to the back end for ") + proto, 1);
	}

	/**
	 * Connects to the back end (retrying every second) and reads its PDUs until the connection ends.
	 */
	public void run() {
		while (!connected) {
			try (Socket sock = new Socket(host, port)) {
				connected = true;
				DataInputStream in = new DataInputStream(sock.getInputStream());
				while (true) {
					byte[] frame = new byte[in.readInt()];
					in.readFully(frame);
					NmsPDU pdu = NmsPDU.deSerializeNmsPDU(frame);
					receive(pdu.id, pdu.uniqueID, pdu.data);
				}
			} catch (Exception e) {
				if (connected) {
					NmsLogMgr.MISCUSER.log(NmsUtil.GetString("Connection with the back end closed: ") + e, 2);
					return;
				}
				try {
					Thread.sleep(1000);
				} catch (InterruptedException ie) {
					return;
				}
			}
		}
	}

	/**
	 * The front end is ready for the back end's data.
	 */
	public void sendReady() {
		ready = true;
	}

	public boolean isInitialized() {
		return ready;
	}

	/**
	 * Data of the back end for a front-end module; no front-end module is part of this installation.
	 */
	public void receive(String type, String uniqueID, byte[] data) {
		NmsLogMgr.MISCUSER.log("Front end received " + type + " for " + uniqueID + " (" + (data == null ? 0 : data.length) + " bytes)", 4);
	}
}
