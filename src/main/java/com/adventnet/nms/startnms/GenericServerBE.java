package com.adventnet.nms.startnms;

import com.adventnet.nms.util.NmsLogMgr;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.nms.util.PureServerUtilsBE;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Answers the generic requests (PDU id GENERIC_ID) of the front ends and tools: the no-arg
 * constructor opens the generic server socket; one instance per connection is its generic session.
 */
public class GenericServerBE implements SocketSessionConnectionBE {

	/** request: is a back end running here? answered with the server type "BE" */
	public static final int IS_SERVER_RUNNING = 804;

	private MainSocketSessionBE mssbe;

	public GenericServerBE() {
		try {
			PureServerUtilsBE.genericServerSocketBE = new MainSocketServerBE(0);
		} catch (IOException ioe) {
			NmsLogMgr.MISCERR.fail(NmsUtil.GetString("Unable to open the generic server socket"), ioe);
		}
	}

	GenericServerBE(MainSocketSessionBE mssbe) {
		this.mssbe = mssbe;
	}

	public void receive(String type, String uniqueID, byte[] data) {
		try {
			mssbe.scheduleSend(type, uniqueID, processRequest(data));
		} catch (IOException ioe) {
			NmsLogMgr.MISCERR.fail(NmsUtil.GetString("Improper generic request"), ioe);
		}
	}

	public void close() {
	}

	/**
	 * The reply data for a request: the request type, then its answer.
	 */
	static byte[] processRequest(byte[] data) throws IOException {
		int type = new DataInputStream(new ByteArrayInputStream(data)).readInt();
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(bos);
		dos.writeInt(type);
		if (type == IS_SERVER_RUNNING) {
			dos.writeUTF("BE");
		}
		dos.flush();
		return bos.toByteArray();
	}
}
