/*
 * Runs a back end in a generated server home whose process list holds only DBServer and EventMgr,
 * with three alert filters and a loopback SMTP peer set up beforehand. The tests reach the server
 * through the EventAPI, AlertAPI and TopoAPI stubs looked up in its RMI registry. They add events
 * and then poll with await until alerts, managed object status, mails or SMS outbox lines show the
 * expected result. The static stubs, the server process and the mails queue are shared by all
 * tests, which is why the mail test drains the queue before it starts.
 */
package com.adventnet.nms.alertdb;

import static org.junit.jupiter.api.Assertions.*;

import com.adventnet.nms.ServerHome;
import com.adventnet.nms.eventdb.Event;
import com.adventnet.nms.eventdb.EventAPI;
import com.adventnet.nms.topodb.ManagedObject;
import com.adventnet.nms.topodb.TopoAPI;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.Arrays;
import java.util.Vector;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Alerts in a back end started by NmsMainBE (DBServer, EventMgr): events become alerts, queried over RMI AlertAPI,
 * cleared by clear events; the managed object's status follows; alert filter actions send mail and SMS.
 */
public class AlertsTest {
	/**
	 * SMTP_PORT is both the peer's listening port and the MAIL_PORT given to the server, so mail
	 * sent by the server lands in mails.
	 */
	static final int BE_PORT = 19000, RMI_PORT = 19099, TRAP_PORT = 19062, SMTP_PORT = 19025;
	static ServerHome home;
	static Process server;
	static EventAPI events;
	static AlertAPI alerts;
	static TopoAPI topo;
	/**
	 * Filled by the SMTP peer thread, one string per DATA block, and drained by the tests with
	 * poll timeouts.
	 */
	static final LinkedBlockingQueue<String> mails = new LinkedBlockingQueue<String>();
	static ServerSocket smtp;

	@BeforeAll
	static void startServer() throws Exception {
		// The peer is listening before the back end starts, so any mail the server sends has
		// somewhere to go.
		startSmtpPeer();
		home = new ServerHome("webnms_alerts");
		home.setParameter("NMS_BE_PORT", "" + BE_PORT);
		home.setParameter("RMI_REGISTRY_PORT", "" + RMI_PORT);
		home.setParameter("TRAP_PORT", "" + TRAP_PORT);
		home.setParameter("TRAP_ADDRESS", "127.0.0.1");
		String conf = "conf/OpManager/";
		// The back end runs just these two processes, with DBServer receiving the arguments
		// LOCK_TIMEOUT 0.
		Files.write(home.dir.resolve(conf + "NmsProcessesBE.conf"),
				"PROCESS com.adventnet.nms.topodb.DBServer\nARGS LOCK_TIMEOUT 0\nPROCESS com.adventnet.nms.eventdb.EventMgr\n".getBytes());
		// Each filter matches severity 1 and a source prefix, so a test picks its filter by the
		// event source. For example, "mail-gw1" hits mailCritical, "html-gw3" hits htmlCritical
		// and "sms-gw2" hits smsCritical. The SMS action's profileID 7 is the profile the SMS test
		// expects in the outbox.
		Files.write(home.dir.resolve(conf + "alert.filters"), ("<AlertFilters>"
				+ "<AlertFilter name=\"mailCritical\"><Match severity=\"1\" source=\"mail-*\"/>"
				+ "<Action className=\"com.adventnet.nms.eventdb.SendEmail\" name=\"mailAdmin\" profileID=\"-1\" toAddress=\"noc@example.org\""
				+ " fromAddress=\"nms@example.org\" subject=\"Alert $source\" message=\"$stringseverity alarm: $message\" MAILFORMAT=\"PLAIN\"/>"
				+ "</AlertFilter>"
				+ "<AlertFilter name=\"htmlCritical\"><Match severity=\"1\" source=\"html-*\"/>"
				+ "<Action className=\"com.adventnet.nms.eventdb.SendEmail\" name=\"htmlAdmin\" profileID=\"3\" toAddress=\"noc@example.org\""
				+ " fromAddress=\"nms@example.org\" subject=\"Alert $source\" message=\"$message\" MAILFORMAT=\"HTML\"/>"
				+ "</AlertFilter>"
				+ "<AlertFilter name=\"smsCritical\"><Match severity=\"1\" source=\"sms-*\"/>"
				+ "<Action className=\"com.adventnet.nms.eventdb.SendSMS\" name=\"smsAdmin\" profileID=\"7\" toNumber=\"+100,pager-x,+200\" message=\"$source down: $message\"/>"
				+ "</AlertFilter></AlertFilters>").getBytes());
		Files.createDirectories(home.dir.resolve("html"));
		// The server home needs this properties file under html, so it is copied from the working
		// directory.
		Files.copy(java.nio.file.Paths.get("html/EnglishToNative_en_US.properties"), home.dir.resolve("html/EnglishToNative_en_US.properties"));
		home.setParameter("MAIL_SERVER", "127.0.0.1");
		home.setParameter("MAIL_PORT", "" + SMTP_PORT);
		home.setParameter("MAIL_FROM", "nms@example.org");
		home.setParameter("MAIL_TO", "admin@example.org");
		server = home.startBackEnd(RMI_PORT, () -> true);
		Registry registry = LocateRegistry.getRegistry("127.0.0.1", RMI_PORT);
		events = (EventAPI) registry.lookup("EventAPI");
		alerts = (AlertAPI) registry.lookup("AlertAPI");
		topo = (TopoAPI) registry.lookup("TopoAPI");
	}

	@AfterAll
	static void killServer() throws Exception {
		// server is null if startup failed before it was assigned. Closing smtp makes the peer's
		// accept throw, and its loop then ends because isClosed is true.
		if (server != null) {
			server.destroyForcibly();
		}
		smtp.close();
	}

	/** A minimal SMTP peer on loopback: each message received (headers and body) goes to mails. */
	static void startSmtpPeer() throws Exception {
		// Bound to loopback only, with a backlog of 5. Connections are served one at a time on a
		// single thread.
		smtp = new ServerSocket(SMTP_PORT, 5, InetAddress.getLoopbackAddress());
		// Answers 250 to EHLO/HELO and to any unrecognised command, 354 to DATA, and 221 to QUIT,
		// which ends the connection. Any exception, including one from the closed server socket,
		// drops the connection, and the loop then checks isClosed.
		Thread t = new Thread(() -> {
			while (!smtp.isClosed()) {
				try (Socket s = smtp.accept()) {
					BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream()));
					PrintWriter out = new PrintWriter(s.getOutputStream(), true);
					out.print("220 peer\r\n");
					out.flush();
					String line;
					StringBuilder msg = new StringBuilder();
					while ((line = in.readLine()) != null) {
						String cmd = line.toUpperCase();
						if (cmd.startsWith("EHLO") || cmd.startsWith("HELO")) {
							out.print("250 peer\r\n");
						} else if (cmd.startsWith("DATA")) {
							out.print("354 go\r\n");
							out.flush();
							// Reads lines until one is a lone ".", keeping headers and body joined
							// with "\n". If the stream ends inside DATA, readLine returns null,
							// the exception lands in the catch, and nothing is queued.
							while (!(line = in.readLine()).equals(".")) {
								msg.append(line).append("\n");
							}
							mails.add(msg.toString());
							// Reset so that a second message on the same connection starts empty.
							msg.setLength(0);
							out.print("250 ok\r\n");
						} else if (cmd.startsWith("QUIT")) {
							out.print("221 bye\r\n");
							out.flush();
							break;
						} else {
							out.print("250 ok\r\n");
						}
						out.flush();
					}
				} catch (Exception closed) {
				}
			}
		});
		// A daemon thread, so it cannot keep the test JVM alive after the tests end.
		t.setDaemon(true);
		t.start();
	}

	/**
	 * Builds an event with category "Router" and the current time. The tests assert the category
	 * back on the alert.
	 */
	static Event event(String source, String entity, int severity, String text) {
		Event e = new Event();
		e.setSource(source);
		e.setEntity(entity);
		e.setText(text);
		e.setSeverity(severity);
		e.setCategory("Router");
		e.setTime(System.currentTimeMillis());
		return e;
	}

	/**
	 * Calls the supplier every 200 ms for up to 20 s until it gives a non-null value. On timeout
	 * it returns the last value, which is null, so callers follow with assertNotNull.
	 */
	static <T> T await(Supplier<T> s) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		T v;
		while ((v = s.get()) == null && System.currentTimeMillis() < end) {
			Thread.sleep(200);
		}
		return v;
	}

	/**
	 * Waits until the alert under key exists and has the given severity. Remote exceptions are
	 * rethrown unchecked because Supplier cannot throw checked ones, and that ends the wait at
	 * once instead of retrying.
	 */
	static Alert alertWith(String key, int severity) throws Exception {
		return await(() -> {
			try {
				Alert a = alerts.getAlert(key);
				return a != null && a.getSeverity() == severity ? a : null;
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
	}

	/**
	 * Returns the status as an Integer once the named managed object has it, or null on timeout.
	 */
	static Integer statusOf(String mo, int status) throws Exception {
		return await(() -> {
			try {
				return topo.getByName(mo).getStatus() == status ? status : null;
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
	}

	/**
	 * Exported on an anonymous port (super(0)) so the server can call it back. Both update forms
	 * feed the same queue.
	 */
	public static class Recorder extends UnicastRemoteObject implements AlertObserver {
		final LinkedBlockingQueue<Alert> got = new LinkedBlockingQueue<Alert>();

		Recorder() throws RemoteException {
			super(0);
		}

		public void update(Alert a) {
			got.add(a);
		}

		public void update(Vector v) {
			for (Object a : v) {
				got.add((Alert) a);
			}
		}
	}

	@Test
	void eventBecomesAlertIsClearedAndTheManagedObjectFollows() throws Exception {
		// Set before the Recorder is exported so that its stub carries the loopback address the
		// server can reach.
		System.setProperty("java.rmi.server.hostname", "127.0.0.1");
		Recorder rec = new Recorder();
		alerts.register(rec);
		ManagedObject mo = new ManagedObject();
		mo.setName("router7");
		// The object starts at status 5. It must move to 1 with the critical alert and return to 5
		// when the alert is cleared.
		mo.setStatus(5);
		assertTrue(topo.addObject(mo));

		events.addEvent(event("router7", "router7_cpu", 1, "CPU above 95%"));
		Alert a = alertWith("router7_cpu", 1);
		assertNotNull(a, "the event became an alert");
		assertEquals("router7", a.getSource());
		assertEquals("CPU above 95%", a.getMessage());
		assertEquals("Router", a.getCategory());
		// Only the entity of the alert whose source is router7 is expected back as its key.
		assertEquals(Arrays.asList("router7_cpu"), alerts.getObjectNamesWithProps(props("source", "router7")));
		assertNotNull(statusOf("router7", 1), "the managed object took the alert's severity");
		Alert told = rec.got.poll(10, TimeUnit.SECONDS);
		assertNotNull(told, "the observer was told");
		assertEquals("router7_cpu", told.getEntity());

		// An event for the same entity with severity 5 updates the existing alert and keeps 1 as
		// the previous severity. Both values are also checked in the Alert table below.
		events.addEvent(event("router7", "router7_cpu", 5, "CPU normal"));
		a = alertWith("router7_cpu", 5);
		assertNotNull(a, "the clear event cleared the alert");
		assertEquals(1, a.getPreviousSeverity());
		assertEquals("CPU normal", a.getMessage());
		assertNotNull(statusOf("router7", 5), "the managed object is clear again");
		try (Connection con = home.connect()) {
			ResultSet rs = con.createStatement().executeQuery("select severity, previousseverity from Alert where entity = 'router7_cpu'");
			assertTrue(rs.next());
			assertEquals(5, rs.getInt(1));
			assertEquals(1, rs.getInt(2));
		}
		alerts.deRegister(rec);
	}

	@Test
	void alertFilterMailsTheAlertAndTheAdministratorGetsMail() throws Exception {
		// Drops mails left over from other tests, so the next poll returns this test's mail.
		mails.clear();
		events.addEvent(event("mail-gw1", "mail-gw1_disk", 1, "Disk full"));
		String mail = mails.poll(20, TimeUnit.SECONDS);
		assertNotNull(mail, "the alert filter's mail action reached the SMTP peer");
		assertTrue(mail.contains("Subject: Alert mail-gw1"), mail);
		assertTrue(mail.contains("To: noc@example.org"), mail);
		assertTrue(mail.contains("From: nms@example.org"), mail);
		assertTrue(mail.contains("Critical alarm: Disk full"), mail);

		// AdminMail runs as a separate process in the server home with a subject and a body. Its
		// mail goes to MAIL_TO and is expected as multipart/alternative with an HTML part.
		Process p = home.start(AdminMail.class.getName(), "Primary stopped", "Standby took over");
		assertTrue(p.waitFor(60, TimeUnit.SECONDS));
		mail = mails.poll(20, TimeUnit.SECONDS);
		assertNotNull(mail, "the administrator's mail (MAIL_TO) reached the SMTP peer");
		assertTrue(mail.contains("Subject: Primary stopped") && mail.contains("To: admin@example.org"), mail);
		assertTrue(mail.contains("multipart/alternative") && mail.contains("text/html") && mail.contains("Standby took over"), mail);

		events.addEvent(event("html-gw3", "html-gw3_fan", 1, "Fan stopped"));
		mail = mails.poll(20, TimeUnit.SECONDS);
		assertNotNull(mail, "the HTML mail (conf/OpManager/mail.html) reached the SMTP peer");
		// The raw text is parsed with a null session. For a text/html message, getContent returns
		// a String.
		javax.mail.internet.MimeMessage m = new javax.mail.internet.MimeMessage(null, new java.io.ByteArrayInputStream(mail.getBytes()));
		String html = (String) m.getContent();
		assertTrue(m.isMimeType("text/html") && html.contains("<p>Fan stopped</p>") && html.contains("html-gw3_fan")
				&& html.contains("Critical") && html.contains("notification profile <i>htmlAdmin</i>"), html);
	}

	@Test
	void alertFilterSendsSmsThroughTheGatewayToEachNumber() throws Exception {
		events.addEvent(event("sms-gw2", "sms-gw2_link", 1, "Link down"));
		java.nio.file.Path outbox = home.dir.resolve("logs/sms-outbox.txt");
		// Polls until the outbox splits into at least two pieces on "\n". For example, "a\nb\n"
		// gives 2, while a single line "a\n" gives 1 and keeps waiting.
		String text = await(() -> {
			try {
				String t = Files.exists(outbox) ? new String(Files.readAllBytes(outbox)) : "";
				return t.split("\n").length >= 2 ? t : null;
			} catch (java.io.IOException e) {
				throw new RuntimeException(e);
			}
		});
		assertNotNull(text, "the SMS action reached the gateway");
		// Each line is tab-separated: "Custom", the action's profile 7, one number, and the
		// expanded message "$source down: $message".
		assertTrue(text.contains("Custom\t7\t+100\tsms-gw2 down: Link down\n") && text.contains("Custom\t7\t+200\tsms-gw2 down: Link down\n"),
				"one message per number, the profile of the action: " + text);
	}

	@Test
	void theMostCriticalOpenAlertGivesTheStatusAndDeletingOneGoesBackToClear() throws Exception {
		ManagedObject mo = new ManagedObject();
		mo.setName("switch9");
		mo.setStatus(5);
		assertTrue(topo.addObject(mo));
		// Fan at severity 3, then power supply at severity 1. The status takes the most critical
		// value, 1. Clearing the power supply brings it back to 3, and deleting the fan alert
		// brings it to 5.
		events.addEvent(event("switch9", "switch9_fan", 3, "fan slow"));
		assertNotNull(alertWith("switch9_fan", 3));
		events.addEvent(event("switch9", "switch9_psu", 1, "power supply failed"));
		assertNotNull(alertWith("switch9_psu", 1));
		assertNotNull(statusOf("switch9", 1), "max propagation: the most critical alert");
		events.addEvent(event("switch9", "switch9_ghost", 5, "cleared before it was raised"));
		events.addEvent(event("switch9", "switch9_psu", 5, "power supply ok"));
		assertNotNull(alertWith("switch9_psu", 5));
		assertNotNull(statusOf("switch9", 3), "the fan alert still open");

		// The first pick-up succeeds and sets who. A second user is refused while alice holds it.
		assertTrue(alerts.pickUpAlert("switch9_fan", "alice"));
		assertFalse(alerts.pickUpAlert("switch9_fan", "bob"), "picked up already");
		assertEquals("alice", alerts.getAlert("switch9_fan").getWho());
		assertTrue(alerts.updateNotes("switch9_fan", "alice", "replacing the fan"));
		assertEquals("replacing the fan", ((AlertAnnotation) alerts.getAnnotation("switch9_fan").get(0)).getNotes());
		// The power supply alert has two history entries: the raise at severity 1 and the clear at
		// severity 5.
		assertEquals(2, alerts.getHistory("switch9_psu").size(), "history: raised, cleared");
		assertTrue(alerts.deleteAlert("switch9_fan"));
		assertNull(alerts.getAlert("switch9_fan"));
		assertNull(alerts.getAlert("switch9_ghost"), "a clear event without an alert makes none");
		assertNotNull(statusOf("switch9", 5));
		try (Connection con = home.connect()) {
			// After the fan alert is deleted, only the cleared power supply alert of switch9
			// remains in the table.
			ResultSet rs = con.createStatement().executeQuery("select count(*) from Alert where source = 'switch9'");
			assertTrue(rs.next());
			assertEquals(1, rs.getInt(1));
			rs = con.createStatement().executeQuery("select count(*) from AlertNotes where entity = 'switch9_fan'");
			assertTrue(rs.next());
			assertEquals(0, rs.getInt(1), "notes and history go with the deleted alert (ON_DELETING_ALERT_DELETE both)");
		}
	}

	@Test
	void theNotesOfAnAlertStayWithItsOwnerWhenAnotherOwnerHasTheSameEntity() throws Exception {
		// Two owners with the same entity give two alerts, addressed by the key "entity\towner".
		Event east = event("dup-gw", "dup-gw_cpu", 1, "CPU high"), west = event("dup-gw", "dup-gw_cpu", 2, "CPU high");
		east.setOwnerName("east");
		west.setOwnerName("west");
		events.addEvent(east);
		events.addEvent(west);
		assertNotNull(alertWith("dup-gw_cpu\teast", 1));
		assertNotNull(alertWith("dup-gw_cpu\twest", 2));
		assertTrue(alerts.updateNotes("dup-gw_cpu\teast", "alice", "east fan"));
		assertTrue(alerts.getAnnotation("dup-gw_cpu\twest").isEmpty(), "the west alert has no notes of its own");
		alerts.deleteAlertAnnotation("dup-gw_cpu\twest");
		assertEquals(1, alerts.getAnnotation("dup-gw_cpu\teast").size(), "deleting the west notes leaves the east ones");
	}

	@Test
	void notesOutsideAsciiAreEncodedAndDecodedIntact() throws Exception {
		// The euro sign and é are outside ASCII, so a round trip through encodeObj and decodeObj
		// checks the notes survive the encoding.
		Alert a = new Alert(), b = new Alert();
		a.setNotes("caf\u00e9 \u20ac 5");
		b.decodeObj(a.encodeObj());
		assertEquals("caf\u00e9 \u20ac 5", b.getNotes());
	}

	/**
	 * Takes alternate key and value arguments: props("source", "router7") gives {source=router7}.
	 * An odd count throws at kv[i + 1].
	 */
	static java.util.Properties props(String... kv) {
		java.util.Properties p = new java.util.Properties();
		for (int i = 0; i < kv.length; i += 2) {
			p.put(kv[i], kv[i + 1]);
		}
		return p;
	}
}
