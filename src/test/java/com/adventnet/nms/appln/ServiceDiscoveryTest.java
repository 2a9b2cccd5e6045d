/*
 * Checks the HTTP, SMTP, IMAP, MySQL and POP3 discovery plug-ins and the POP3 mail test against
 * Peer servers scripted per protocol on fixed loopback ports. Each test closes its Peers with
 * try-with-resources. Plug-ins run in-process through check, which fills a DiscoveryInfo with
 * address and port, and their main methods run in separate JVMs through runMain. Negative cases
 * use CLOSED, a silent peer or a wrong greeting, and timing asserts bound how long a silent server
 * may hold a check. Scripted servers record what the client sent in static lists or queues so
 * tests can assert the client's commands.
 */
package com.adventnet.nms.appln;

import static org.junit.jupiter.api.Assertions.*;

import com.adventnet.nms.ServerHome;
import com.adventnet.nms.appln.imap.discovery.server.ImapDiscovery;
import com.adventnet.nms.appln.mysql.discovery.server.MysqlDiscovery;
import com.adventnet.nms.appln.pop3.discovery.server.Pop3Discovery;
import com.adventnet.nms.appln.smtp.discovery.server.SmtpDiscovery;
import com.adventnet.nms.appln.webserver.discovery.server.URLDiscovery;
import com.adventnet.nms.applnfw.discovery.server.ResourceTypeIfc;
import com.adventnet.nms.applnfw.discovery.server.model.DiscoveryInfo;
import com.adventnet.nms.applnfw.statuspoll.server.TestResult;

import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

/**
 * The discovery plug-ins and the POP3 status poll against small servers on 127.0.0.1.
 */
public class ServiceDiscoveryTest {

	/**
	 * No Peer in this file binds this port, so a check against it meets a refused connection.
	 */
	static final int CLOSED = 23009;

	/**
	 * timeout goes straight to the plug-in; the tests pass 1 to 3.
	 */
	static boolean check(ResourceTypeIfc plugin, int port, int timeout) {
		DiscoveryInfo info = new DiscoveryInfo();
		info.setTargetAddress("127.0.0.1");
		info.setPortNo(port);
		return plugin.checkResourceType(info, timeout);
	}

	/**
	 * Reads request lines until the blank line that ends the headers, or until end of stream.
	 */
	static void readUntilEmptyLine(java.io.BufferedReader in) throws Exception {
		String l;
		while ((l = in.readLine()) != null && l.length() > 0) {
		}
	}

	static Peer httpServer() throws Exception {
		return new Peer(23001, (in, out, s) -> {
			readUntilEmptyLine(in);
			Peer.send(out, "HTTP/1.0 200 OK");
			// The Content-Length matches the two bytes of ok written after the blank line.
			Peer.send(out, "Content-Length: 2");
			Peer.send(out, "");
			out.print("ok");
			out.flush();
		});
	}

	@Test
	void http() throws Exception {
		try (Peer p = httpServer()) {
			assertTrue(check(new URLDiscovery(), 23001, 3));
			assertFalse(check(new URLDiscovery(), CLOSED, 3));
		}
	}

	@Test
	void httpServerThatNeverAnswersIsNotFoundWithinTheTimeout() throws Exception {
		// This peer reads one line and closes without replying. With timeout 1, the check must
		// give false in under 3 s.
		try (Peer p = new Peer(23006, (in, out, s) -> in.readLine())) {
			long start = System.currentTimeMillis();
			assertFalse(check(new URLDiscovery(), 23006, 1));
			assertTrue(System.currentTimeMillis() - start < 3000);
		}
	}

	/**
	 * Records the first command each SMTP client sends after the greeting; shared by every
	 * smtpServer instance.
	 */
	static final java.util.concurrent.BlockingQueue<String> smtpCommands = new java.util.concurrent.LinkedBlockingQueue<String>();

	static Peer smtpServer() throws Exception {
		return new Peer(23002, (in, out, s) -> {
			// A two-line greeting, 220- then 220, so the plug-in has to read past the continuation
			// line.
			Peer.send(out, "220-localhost ESMTP test");
			Peer.send(out, "220 ready");
			smtpCommands.add(in.readLine());
			Peer.send(out, "221 bye");
		});
	}

	@Test
	void smtp() throws Exception {
		try (Peer p = smtpServer()) {
			assertTrue(check(new SmtpDiscovery(), 23002, 3));
			// After a complete greeting, the plug-in's next command must be QUIT.
			assertEquals("QUIT", smtpCommands.poll(5, TimeUnit.SECONDS));
			assertFalse(check(new SmtpDiscovery(), CLOSED, 3));
		}
		try (Peer p = new Peer(23011, (in, out, s) -> in.readLine())) {
			long start = System.currentTimeMillis();
			// This peer only waits for input and never greets; with timeout 1, the check must give
			// up within 4 s.
			assertFalse(check(new SmtpDiscovery(), 23011, 1), "a server that never greets");
			assertTrue(System.currentTimeMillis() - start < 4000);
		}
	}

	@Test
	void smtpServerRefusingServiceIsNotAnSmtpServer() throws Exception {
		// A 554 greeting means the server refuses service, which must count as not SMTP.
		try (Peer p = new Peer(23007, (in, out, s) -> Peer.send(out, "554 no service here"))) {
			assertFalse(check(new SmtpDiscovery(), 23007, 3));
		}
	}

	static final List<String> imapCommands = Collections.synchronizedList(new ArrayList<String>());

	static Peer imapServer() throws Exception {
		return new Peer(23004, (in, out, s) -> {
			Peer.send(out, "* OK [CAPABILITY IMAP4rev1] test ready");
			String cmd = in.readLine();
			imapCommands.add(cmd);
			// The tag is the text before the first space and is echoed in the tagged OK. A command
			// without a space throws here and ends the dialogue.
			String tag = cmd.substring(0, cmd.indexOf(' '));
			Peer.send(out, "* BYE logging out");
			Peer.send(out, tag + " OK LOGOUT completed");
		});
	}

	@Test
	void imap() throws Exception {
		try (Peer p = imapServer()) {
			assertTrue(check(new ImapDiscovery(), 23004, 3));
			assertTrue(imapCommands.get(0).endsWith(" LOGOUT"), imapCommands.toString());
			assertFalse(check(new ImapDiscovery(), CLOSED, 3));
		}
	}

	@Test
	void imapServerSayingByeIsNotFound() throws Exception {
		// An untagged BYE greeting refuses the connection, so the check must fail.
		try (Peer p = new Peer(23008, (in, out, s) -> Peer.send(out, "* BYE too many connections"))) {
			assertFalse(check(new ImapDiscovery(), 23008, 3));
		}
	}

	/** A MySQL protocol 10 handshake packet. */
	static byte[] handshake() throws Exception {
		java.io.ByteArrayOutputStream b = new java.io.ByteArrayOutputStream();
		b.write(10);
		b.write("8.0.36\0".getBytes("ASCII"));
		b.write(new byte[] {7, 0, 0, 0});
		b.write("abcdefgh\0".getBytes("ASCII"));
		b.write(new byte[] {(byte) 0xff, (byte) 0xf7, 33, 2, 0, (byte) 0xff, (byte) 0x81, 21, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0});
		b.write("ijklmnopqrst\0mysql_native_password\0".getBytes("ASCII"));
		byte[] payload = b.toByteArray();
		byte[] packet = new byte[payload.length + 4];
		// Header: the payload length goes in the first two bytes, low byte first; the third length
		// byte and the sequence number stay 0.
		packet[0] = (byte) payload.length;
		packet[1] = (byte) (payload.length >> 8);
		System.arraycopy(payload, 0, packet, 4, payload.length);
		return packet;
	}

	static Peer mysqlServer() throws Exception {
		byte[] hs = handshake();
		return new Peer(23005, (in, out, s) -> {
			OutputStream os = s.getOutputStream();
			// The handshake goes out raw on the socket stream, past the PrintWriter. in.read()
			// then keeps the connection open until the client sends a byte or closes.
			os.write(hs);
			os.flush();
			in.read();
		});
	}

	@Test
	void mysql() throws Exception {
		try (Peer p = mysqlServer()) {
			assertTrue(check(new MysqlDiscovery(), 23005, 3));
			assertFalse(check(new MysqlDiscovery(), CLOSED, 3));
		}
	}

	@Test
	void sshServerIsNotMysql() throws Exception {
		try (Peer p = new Peer(23010, (in, out, s) -> {
			// A text banner followed by close is not a handshake, so the MySQL check must fail.
			Peer.send(out, "SSH-2.0-OpenSSH_9.2p1 Debian");
			s.close();
		})) {
			assertFalse(check(new MysqlDiscovery(), 23010, 2));
		}
	}

	/**
	 * Message numbers named in DELE commands, in order, across all pop3Server connections.
	 */
	static final List<String> deleted = Collections.synchronizedList(new ArrayList<String>());

	/** A POP3 server with two messages for mailuser/secret. */
	static Peer pop3Server() throws Exception {
		// Message 1 lacks the searched text; message 2 has body lines hello and world after its
		// headers.
		String[][] box = {
				{"From: a@example", "Subject: other", "", "unrelated text"},
				{"From: nms@example", "Subject: test", "Status: RO", "", "hello", "world"}};
		return new Peer(23003, (in, out, s) -> {
			Peer.send(out, "+OK POP3 server ready");
			String user = null;
			boolean auth = false;
			String line;
			while ((line = in.readLine()) != null) {
				// Each command is split once at the first space and matched ignoring case; c[1] is
				// its argument.
				String[] c = line.split(" ", 2);
				switch (c[0].toUpperCase()) {
				case "USER":
					user = c[1];
					Peer.send(out, "+OK");
					break;
				case "PASS":
					// Only mailuser with secret logs in; a wrong password gets -ERR [AUTH].
					auth = "mailuser".equals(user) && "secret".equals(c[1]);
					Peer.send(out, auth ? "+OK logged in" : "-ERR [AUTH] Authentication failed.");
					break;
				case "LIST":
					Peer.send(out, "+OK 2 messages");
					Peer.send(out, "1 80");
					Peer.send(out, "2 90");
					Peer.send(out, ".");
					break;
				case "RETR":
					Peer.send(out, "+OK");
					// RETR n sends box[n - 1] line by line and ends with a lone dot; a number
					// outside 1..2 throws and ends the dialogue.
					for (String l : box[Integer.parseInt(c[1]) - 1]) {
						Peer.send(out, l);
					}
					Peer.send(out, ".");
					break;
				case "DELE":
					deleted.add(c[1]);
					Peer.send(out, "+OK deleted");
					break;
				case "QUIT":
					Peer.send(out, "+OK bye");
					return;
				default:
					Peer.send(out, "-ERR unknown");
				}
			}
		});
	}

	/**
	 * Builds a POP3 client for the login on port 23003 with timeout 3; only the password changes
	 * between tests.
	 */
	static Pop3Discovery pop(String password) {
		Pop3Discovery pop = new Pop3Discovery();
		pop.setTargetAddress("127.0.0.1");
		pop.setPopPort(23003);
		pop.setTimeout(3);
		pop.setUserName("mailuser");
		pop.setPassWord(password);
		return pop;
	}

	@Test
	void pop3DiscoveryAndStatusPoll() throws Exception {
		try (Peer p = pop3Server()) {
			Pop3Discovery disc = new Pop3Discovery();
			// The same plug-in instance first times out against a silent peer and must still find
			// the real server afterwards.
			try (Peer silent = new Peer(23012, (in, out, s) -> in.readLine())) {
				assertFalse(check(disc, 23012, 1));
			}
			assertTrue(check(disc, 23003, 3), "the same instance after a timeout");
			assertFalse(check(new Pop3Discovery(), CLOSED, 3));
			// A successful login shows as a logintime user property in the result; a refused one
			// leaves the properties empty.
			assertNotNull(pop("secret").test().getUserProperties().getProperty("logintime"), "a successful login's time");
		}
	}

	@Test
	void pop3LoginRefusedFails() throws Exception {
		try (Peer p = pop3Server()) {
			assertTrue(pop("wrong").test().getUserProperties().isEmpty());
		}
	}

	@Test
	void pop3MailTestDeletesTheMatchingMessage() throws Exception {
		try (Peer p = pop3Server()) {
			deleted.clear();
			// Searching for hello and world matches only message 2, so only DELE 2 is expected.
			// Text found in no message gives empty properties and no DELE.
			TestResult r = new Pop3Discovery().mail("127.0.0.1", 23003, 3, "mailuser", "secret", new String[] {"hello", "world"});
			assertNotNull(r.getUserProperties().getProperty("logintime"));
			assertEquals(Arrays.asList("2"), deleted);
			deleted.clear();
			r = new Pop3Discovery().mail("127.0.0.1", 23003, 3, "mailuser", "secret", new String[] {"not", "sent"});
			assertTrue(r.getUserProperties().isEmpty());
			assertTrue(deleted.isEmpty());
		}
	}

	/**
	 * Starts mainClass in its own JVM in home and returns its output once it exits; the test fails
	 * if that takes over 60 s.
	 */
	static String runMain(ServerHome home, String mainClass, String... args) throws Exception {
		Process p = home.start(mainClass, args);
		assertTrue(p.waitFor(60, TimeUnit.SECONDS));
		return home.output();
	}

	@Test
	void eachMainFindsItsService() throws Exception {
		ServerHome home = new ServerHome("webnms_appln_mains");
		String pkg = "com.adventnet.nms.appln.";
		// All five servers listen at once, each on its own port, while the mains run.
		try (Peer h = httpServer(); Peer s = smtpServer(); Peer i = imapServer(); Peer m = mysqlServer(); Peer p = pop3Server()) {
			assertTrue(runMain(home, pkg + "webserver.discovery.server.URLDiscovery", "127.0.0.1", "23001", "3").contains("RESULT =true"), home.output());
			assertEquals("true", runMain(home, pkg + "smtp.discovery.server.SmtpDiscovery", "127.0.0.1", "23002", "3").trim());
			assertTrue(runMain(home, pkg + "mysql.discovery.server.MysqlDiscovery", "127.0.0.1", "23005").contains("127.0.0.1 is found to support Resource type Mysql"), home.output());
			// The IMAP and POP3 mains are judged by logs/applnout.txt, not by their output.
			runMain(home, pkg + "imap.discovery.server.ImapDiscovery", "-targetAddress", "127.0.0.1", "-imapPort", "23004");
			runMain(home, pkg + "pop3.discovery.server.Pop3Discovery", "-targetAddress", "127.0.0.1", "-popPort", "23003", "-passWord", "secret");
		}
		String log = new String(Files.readAllBytes(home.dir.resolve("logs/applnout.txt")));
		assertTrue(log.contains("Resource 127.0.0.1 is a Imap server at port 23004"), log);
		// (?s) lets .* span lines; the POP3 line must carry a response time in milliseconds.
		assertTrue(log.matches("(?s).*pop3 Test resultResponse time: \\d+ ms.*"), log);
	}
}
