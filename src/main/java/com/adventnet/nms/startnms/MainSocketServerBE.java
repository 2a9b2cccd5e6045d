/*
 * Accepts connections on the back end's server socket in its own daemon thread. Each connection
 * gets a MainSocketSessionBE, with a GenericServerBE as its generic session, running on its own
 * daemon thread. A front end in the same JVM gets the same wiring from
 * instantiateMainSocketSessionBE, without a socket or a thread. close() ends the accept loop.
 */
package com.adventnet.nms.startnms;

import com.adventnet.nms.util.NmsLogMgr;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.nms.util.SocketUtil;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.rmi.RemoteException;

/**
 * The back end's server socket: accepts the connections of the front ends and of the
 * tools on NMS_BE_PORT; each connection gets a MainSocketSessionBE.
 */
public class MainSocketServerBE extends Thread {

	/**
	 * Shared by all instances. getSequenceId is synchronized, so ids are unique across threads;
	 * the first call returns 1.
	 */
	private static int sequenceId = 0;

	ServerSocket serverSocket;

	public MainSocketServerBE(int port) throws IOException {
		super("MainSocketServerBE");
		String host = SocketUtil.getServerHost();
		serverSocket = new ServerSocket(port, 50, "0.0.0.0".equals(host) ? null : InetAddress.getByName(host));
		setDaemon(true);
		// The accept loop starts from the constructor; the daemon flag keeps it from holding the
		// JVM open.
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
				Socket sock = serverSocket.accept();
				MainSocketSessionBE session = new MainSocketSessionBE(sock);
				session.setGenericSession(new GenericServerBE(session));
				Thread t = new Thread(session, "MainSocketSessionBE-" + sock.getPort());
				t.setDaemon(true);
				t.start();
			} catch (IOException ioe) {
				// Closing the socket makes accept throw, and that expected exception is not
				// logged.
				if (!serverSocket.isClosed()) {
					NmsLogMgr.MISCERR.fail(NmsUtil.GetString("Exception while accepting a connection on the BE port"), ioe);
				}
			}
		}
	}

	/**
	 * The session of a front end in the same JVM.
	 */
	public MainSocketSessionBE instantiateMainSocketSessionBE(SocketConnectionBE client) throws RemoteException {
		// Wired like a socket session, but no thread is started, because the caller drives it.
		MainSocketSessionBE session = new MainSocketSessionBE(client);
		session.setGenericSession(new GenericServerBE(session));
		return session;
	}
}
