/*
 * Receives UDP datagrams on trap ports. Registering the first listener for a port binds a socket
 * to TRAP_ADDRESS, or to all interfaces, and starts a daemon thread for that port. The thread
 * wraps each datagram in a ProtocolDataUnit and hands it to every listener of the port. Removing a
 * port's last listener closes its socket, which ends that port's loop. start must run before
 * registerForTrap, because a receive loop exits at once while alive is false. close clears alive,
 * closes every socket and wakes the notifier thread, which otherwise only waits.
 */
package com.adventnet.nms.eventdb;

import com.adventnet.nms.trap.SocketListener;
import com.adventnet.nms.util.NmsLogMgr;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.snmp.sas.ProtocolDataUnit;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Receives the datagrams of the trap ports and hands each to the listeners registered for its port.
 */
public class CommonTrapNotifier extends Thread {
	private final Hashtable<Integer, DatagramSocket> sockets = new Hashtable<Integer, DatagramSocket>();
	private final Hashtable<Integer, Vector<SocketListener>> listeners = new Hashtable<Integer, Vector<SocketListener>>();
	private volatile boolean alive = false;
	private boolean graceShutDown = false;
	private long received = 0;

	public CommonTrapNotifier() {
		super("CommonTrapNotifier");
		setDaemon(true);
	}

	public void setGraceShutDown(boolean flag) {
		graceShutDown = flag;
	}

	public synchronized void start() {
		alive = true;
		super.start();
	}

	public boolean alive() {
		return alive;
	}

	public synchronized void registerForTrap(int port, SocketListener listener) throws Exception {
		Vector<SocketListener> v = listeners.get(port);
		if (v == null) {
			DatagramSocket socket = new DatagramSocket(port, InetAddress.getByName(NmsUtil.getParameter("TRAP_ADDRESS") == null ? "0.0.0.0" : NmsUtil.getParameter("TRAP_ADDRESS")));
			sockets.put(port, socket);
			listeners.put(port, v = new Vector<SocketListener>());
			// Each port gets its own thread, which keeps the socket it was given.
			Thread t = new Thread(() -> receive(port, socket), "TrapPort-" + port);
			t.setDaemon(true);
			t.start();
		}
		// The same listener registered twice for one port is kept once, so it gets each datagram
		// once.
		if (!v.contains(listener)) {
			v.addElement(listener);
		}
	}

	public synchronized void deRegisterForTrap(int port, SocketListener listener) {
		Vector<SocketListener> v = listeners.get(port);
		if (v != null) {
			v.removeElement(listener);
			if (v.isEmpty()) {
				listeners.remove(port);
				sockets.remove(port).close();
			}
		}
	}

	private void receive(int port, DatagramSocket socket) {
		// One buffer per port thread, sized to the largest UDP payload. The buffer is reused, so
		// each packet's bytes are copied out up to getLength before they are handed on.
		byte[] buf = new byte[65535];
		while (alive && !socket.isClosed()) {
			try {
				DatagramPacket packet = new DatagramPacket(buf, buf.length);
				socket.receive(packet);
				received++;
				ProtocolDataUnit pdu = new ProtocolDataUnit(Arrays.copyOf(packet.getData(), packet.getLength()), packet.getAddress().getHostAddress(), packet.getPort());
				Vector<SocketListener> v = listeners.get(port);
				for (int i = 0; v != null && i < v.size(); i++) {
					v.elementAt(i).receivedData(pdu);
				}
			} catch (Exception e) {
				// Closing the socket makes receive throw; that is the normal way the loop ends, so
				// it is not logged.
				if (!socket.isClosed()) {
					NmsLogMgr.trapLog.fail(NmsUtil.GetString("Error receiving a trap on port ") + port, e);
				}
			}
		}
	}

	public void run() {
		while (alive) {
			try {
				synchronized (this) {
					// Woken by close's notifyAll; the loop then ends because alive is false. An
					// interrupt also ends the thread.
					wait();
				}
			} catch (InterruptedException ie) {
				return;
			}
		}
	}

	public void resetCount() {
		received = 0;
	}

	public synchronized void close() {
		alive = false;
		for (DatagramSocket s : sockets.values()) {
			s.close();
		}
		sockets.clear();
		listeners.clear();
		notifyAll();
	}
}
