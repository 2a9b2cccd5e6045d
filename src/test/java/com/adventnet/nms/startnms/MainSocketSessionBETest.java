/*
 * Drives the back end's front-end socket protocol over loopback. One back end is started once for
 * the class, and each test opens raw sockets to its BE port. Every frame is a 4-byte length
 * followed by a serialized NmsPDU; send and read build and parse these frames. probe sends a
 * GENERIC_ID request carrying 804 and returns the string in the reply. The tests expect "BE" as
 * that string, broadcasts only to a front end that announced clients, closed sessions after a peer
 * goes away, and frames that stay aligned after an oversized one.
 */
package com.adventnet.nms.startnms;

import static org.junit.jupiter.api.Assertions.*;

import com.adventnet.nms.ServerHome;
import com.adventnet.nms.protocol.NmsPDU;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.Socket;
import java.nio.file.Files;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Front ends on loopback talk to the BE port of a started NmsMainBE: each connection is a MainSocketSessionBE.
 */
public class MainSocketSessionBETest {

	static final int BE_PORT = 13000;
	static ServerHome home;
	static Process server;

	@BeforeAll
	static void startServer() throws Exception {
		home = new ServerHome("webnms_socket");
		home.setParameter("NMS_BE_PORT", "" + BE_PORT);
		home.setParameter("RMI_REGISTRY_PORT", "13099");
		home.setParameter("MAX_PACKET_SIZE", "4096");
		// An empty process list file is written, so the back end starts with no listed processes.
		Files.write(home.dir.resolve("conf/OpManager/NmsProcessesBE.conf"), new byte[0]);
		server = home.startBackEnd(13099, () -> true);
	}

	@AfterAll
	static void killServer() {
		if (server != null) {
			server.destroyForcibly();
		}
	}

	static void send(Socket s, String id, String uid, byte[] data) throws Exception {
		byte[] b = NmsPDU.serializeNmsPDU(new NmsPDU(id, uid, data));
		DataOutputStream out = new DataOutputStream(s.getOutputStream());
		// writeInt writes the length as four big-endian bytes, and read takes them back with
		// readInt before readFully.
		out.writeInt(b.length);
		out.write(b);
		out.flush();
	}

	static NmsPDU read(Socket s) throws Exception {
		DataInputStream in = new DataInputStream(s.getInputStream());
		// readInt blocks until the prefix arrives; with the 10 s socket timeout each test sets, a
		// missing reply ends in SocketTimeoutException instead of a hang.
		byte[] b = new byte[in.readInt()];
		in.readFully(b);
		return NmsPDU.deSerializeNmsPDU(b);
	}

	static String probe(Socket s) throws Exception {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		// The request payload is only the int 804; the reply must echo 804 first and then a UTF
		// string, which probe returns.
		new DataOutputStream(bos).writeInt(804);
		send(s, "GENERIC_ID", "1", bos.toByteArray());
		NmsPDU reply = read(s);
		assertEquals("GENERIC_ID", reply.id);
		DataInputStream in = new DataInputStream(new java.io.ByteArrayInputStream(reply.data));
		assertEquals(804, in.readInt());
		return in.readUTF();
	}

	@Test
	void answersTheProbeAndBroadcastsToFrontEndsWithClients() throws Exception {
		try (Socket a = new Socket("127.0.0.1", BE_PORT); Socket b = new Socket("127.0.0.1", BE_PORT)) {
			a.setSoTimeout(10000);
			b.setSoTimeout(10000);
			assertEquals("BE", probe(a));
			// b declares clients up and names a user, so broadcasts are expected to reach it.
			send(b, "KEEP_ALIVE", "0", new byte[0]);
			send(b, "CLIENTS_UP_TRUE", "0", new byte[0]);
			send(b, "USER_NAME", "7", "root".getBytes());
			// A probe on b checks its session and waits for its earlier frames to be handled
			// before a sends the broadcast.
			assertEquals("BE", probe(b));
			send(a, "BROADCAST_FROM_CLIENT", "7", "hello".getBytes());
			// An unknown id follows the broadcast, and the next frame b reads is still the
			// broadcast, so the unknown frame is expected to send nothing to b.
			send(a, "NO_SUCH_MODULE", "7", new byte[1]);
			NmsPDU got = read(b);
			assertEquals("BROADCAST_FROM_CLIENT", got.id);
			assertEquals("hello", new String(got.data));
			// a has no clients up: it gets no broadcast, only its own reply
			assertEquals("BE", probe(a));
			b.close();
			// the session of the gone front end fails to send and closes
			java.nio.file.Path log = home.dir.resolve("logs/miscerr.txt");
			// Up to 50 rounds of 200 ms, about 10 s: each broadcast makes the back end write to
			// b's closed socket, until the log shows the sessions being closed.
			for (int i = 0; i < 50 && !(Files.exists(log) && new String(Files.readAllBytes(log)).contains("Closing All sessions")); i++) {
				send(a, "BROADCAST_FROM_CLIENT", "7", "again".getBytes());
				Thread.sleep(200);
			}
			assertTrue(new String(Files.readAllBytes(log)).contains("Closing All sessions"));
		}
	}

	@Test
	void framesAfterAnOversizedFrameAreReadIntact() throws Exception {
		try (Socket a = new Socket("127.0.0.1", BE_PORT)) {
			a.setSoTimeout(10000);
			// 5001 bytes is more than the MAX_PACKET_SIZE of 4096 set at start; the following
			// probe passes only if the reader is still aligned on the next length prefix.
			byte[] big = new byte[5001];
			java.util.Arrays.fill(big, (byte) 'x');
			send(a, "BROADCAST_FROM_CLIENT", "7", big);
			assertEquals("BE", probe(a));
		}
	}
}
