package com.adventnet.nms.startnms;

import com.adventnet.nms.protocol.NmsPDU;
import com.adventnet.nms.util.NmsLogMgr;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.nms.util.SocketUtil;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * The back end's server socket: accepts the connections of the front ends and of the
 * tools on NMS_BE_PORT. Each frame is an int length and an NmsPDU.
 */
public class MainSocketServerBE extends Thread {

	private static int sequenceId = 0;

	ServerSocket serverSocket;

	public MainSocketServerBE(int port) throws IOException {
		super("MainSocketServerBE");
		String host = SocketUtil.getServerHost();
		serverSocket = new ServerSocket(port, 50, "0.0.0.0".equals(host) ? null : InetAddress.getByName(host));
		setDaemon(true);
		start();
	}

	public static synchronized int getSequenceId() {
		return ++sequenceId;
	}

	public int getLocalPort() {
		return serverSocket.getLocalPort();
	}

	public void close() {
		try {
			serverSocket.close();
		} catch (IOException e) {
		}
	}

	public void run() {
		while (!serverSocket.isClosed()) {
			try {
				final Socket sock = serverSocket.accept();
				Thread session = new Thread("BESession-" + getSequenceId()) {
					public void run() {
						serve(sock);
					}
				};
				session.setDaemon(true);
				session.start();
			} catch (IOException ioe) {
				if (!serverSocket.isClosed()) {
					NmsLogMgr.MISCERR.fail(NmsUtil.GetString("Exception while accepting a connection on the BE port"), ioe);
				}
			}
		}
	}

	/**
	 * Reads the PDUs of one connection and answers the generic requests.
	 */
	static void serve(Socket sock) {
		try {
			DataInputStream in = new DataInputStream(sock.getInputStream());
			DataOutputStream out = new DataOutputStream(sock.getOutputStream());
			while (true) {
				byte[] frame = new byte[in.readInt()];
				in.readFully(frame);
				NmsPDU pdu = NmsPDU.deSerializeNmsPDU(frame);
				if ("GENERIC_ID".equals(pdu.id)) {
					byte[] reply = NmsPDU.serializeNmsPDU(new NmsPDU(pdu.id, pdu.uniqueID, GenericServerBE.processRequest(pdu.data)));
					out.writeInt(reply.length);
					out.write(reply);
					out.flush();
				}
			}
		} catch (EOFException eof) {
		} catch (Exception e) {
			NmsLogMgr.MISCERR.log(NmsUtil.GetString("BE session closed: ") + e, 3);
		} finally {
			try {
				sock.close();
			} catch (IOException e) {
			}
		}
	}
}
