/*
 * Starts a back end that runs only the event manager, with DBRECONNECTION set per test, and gets
 * its EventAPI from the RMI registry. It then cuts off the database by refusing connections and
 * ending its sessions. The outcome is read from the server's output: reconnection messages with
 * the server still alive, or a shutdown. start sets server, home and db, and the AfterEach step
 * kills the server and lets connections in again for the next test.
 */
package test;

import static org.junit.jupiter.api.Assertions.*;

import com.adventnet.nms.ServerHome;
import com.adventnet.nms.eventdb.Event;
import com.adventnet.nms.eventdb.EventAPI;

import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.rmi.registry.LocateRegistry;
import java.sql.Connection;
import java.sql.Statement;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * A back end (event module) loses its database connections (they are ended and the database refuses new ones for a
 * while): the handler of CONNECTION_BREAK_HANDLER reconnects when DBRECONNECTION is on, else shuts the server down.
 */
public class ConnectionBreakHandlerImplTest {

	Process server;
	ServerHome home;
	String db;

	@AfterEach
	void cleanUp() throws Exception {
		if (server != null) {
			server.destroyForcibly();
		}
		allowConnections(true);
	}

	/**
	 * Ports derive from base: back end base+1, registry base+2, traps base+9, so 24080 gives
	 * 24081, 24082 and 24089. The process list is overwritten with a single PROCESS line, and the
	 * reconnection keys are appended.
	 */
	EventAPI start(String dbName, int base, String reconnect) throws Exception {
		db = dbName;
		home = new ServerHome(dbName);
		home.setParameter("NMS_BE_PORT", "" + (base + 1));
		home.setParameter("RMI_REGISTRY_PORT", "" + (base + 2));
		home.setParameter("TRAP_PORT", "" + (base + 9));
		Files.write(home.dir.resolve("conf/OpManager/NmsProcessesBE.conf"), "PROCESS com.adventnet.nms.eventdb.EventMgr\n".getBytes());
		Files.write(home.dir.resolve("conf/database_params.conf"), ("\nDBRECONNECTION=" + reconnect + "\nDBRECONNECTION_TIMEOUT=4\n").getBytes(), StandardOpenOption.APPEND);
		server = home.startBackEnd(base + 2, () -> true);
		return (EventAPI) LocateRegistry.getRegistry("127.0.0.1", base + 2).lookup("EventAPI");
	}

	/** Whether the server is inside the (slowed) insert of an event. */
	boolean storing() throws Exception {
		// Looks in pg_stat_activity for an active session on this database whose query starts with
		// insert into event, ignoring case.
		try (Connection con = home.connect(); Statement st = con.createStatement();
				java.sql.ResultSet rs = st.executeQuery("select count(*) from pg_stat_activity where datname = '" + db
						+ "' and state = 'active' and query ilike 'insert into event%'")) {
			return rs.next() && rs.getInt(1) > 0;
		}
	}

	/** Allows or refuses connections to the database; on refusing, ends its sessions. */
	void allowConnections(boolean allow) throws Exception {
		// A null home means start never ran, so there is nothing to reopen.
		if (home == null) {
			return;
		}
		java.util.Properties p = new java.util.Properties();
		p.load(Files.newInputStream(home.dir.resolve("conf/database_params.conf")));
		// The test database is the one being closed, so the statements run over a connection to
		// postgres with the home's own credentials.
		try (Connection con = java.sql.DriverManager.getConnection(home.url.replace("/" + db, "/postgres"), p.getProperty("USERNAME"), p.getProperty("PASSWORD"));
				Statement st = con.createStatement()) {
			st.execute("alter database " + db + " allow_connections " + allow);
			if (!allow) {
				// Refusing connections keeps open sessions alive; ending the database's backends
				// breaks the server's live connections.
				st.execute("select pg_terminate_backend(pid) from pg_stat_activity where datname = '" + db + "'");
			}
		}
	}

	static Event event(String text) {
		Event e = new Event();
		e.setSource("cb-host");
		e.setEntity("cb-host_db");
		e.setText(text);
		e.setSeverity(2);
		e.setCategory("Database");
		e.setTime(System.currentTimeMillis());
		return e;
	}

	/**
	 * While an event is being stored (slowed down by a trigger on the event table), the database ends the server's
	 * sessions and refuses new ones for a second.
	 */
	void breakConnection(EventAPI api) throws Exception {
		api.addEvent(event("before"));
		try (Connection con = home.connect(); Statement st = con.createStatement()) {
			// The trigger sleeps 3 seconds for each inserted row, so the next insert stays active
			// long enough for storing() to see it.
			st.execute("create function slow_insert() returns trigger as $$ begin perform pg_sleep(3); return new; end $$ language plpgsql");
			st.execute("create trigger slow_insert before insert on Event for each row execute function slow_insert()");
		}
		api.addEvent(event("while down"));
		long end = System.currentTimeMillis() + 60000;
		while (!storing() && System.currentTimeMillis() < end) {
			Thread.sleep(200);
		}
		// Connections are refused for about a second while the insert is still running, then
		// allowed again.
		allowConnections(false);
		Thread.sleep(1000);
		allowConnections(true);
	}

	@Test
	void reconnectsWhenReconnectionIsOn() throws Exception {
		EventAPI api = start("webnms_failover_cb", 24080, "true");
		breakConnection(api);
		long end = System.currentTimeMillis() + 60000;
		while (!home.output().contains("Reconnected to the database") && System.currentTimeMillis() < end) {
			Thread.sleep(500);
		}
		assertTrue(home.output().contains("Connection to the Database is lost. Trying to reconnect to the Database"), home.output());
		assertTrue(home.output().contains("Reconnected to the database"), home.output());
		assertTrue(server.isAlive());
		api.addEvent(event("after"));
	}

	@Test
	void aConnectionLostBetweenStatementsCallsTheHandlerAndADatabaseStillDownShutsTheServerDown() throws Exception {
		EventAPI api = start("webnms_failover_cb3", 24100, "true");
		api.addEvent(event("before"));
		long end = System.currentTimeMillis() + 20000;
		// Waits up to 20 seconds for the first event to be stored, so the break falls between
		// statements and not inside one.
		while (api.getObjects("Event", new java.util.Properties()).isEmpty() && System.currentTimeMillis() < end) {
			Thread.sleep(200);
		}
		allowConnections(false);
		api.addEvent(event("while down"));
		// The database stays closed, so the server process must end on its own.
		assertTrue(server.waitFor(60, TimeUnit.SECONDS), "the server did not shut down:\n" + home.output());
		assertTrue(home.output().contains("Trying to reconnect to the Database")
				&& home.output().contains("Could not reconnect to database. Server is being Shut Down"), home.output());
	}

	@Test
	void shutsDownWhenReconnectionIsOff() throws Exception {
		EventAPI api = start("webnms_failover_cb2", 24090, "false");
		breakConnection(api);
		assertTrue(server.waitFor(60, TimeUnit.SECONDS), "the server did not shut down:\n" + home.output());
		// With reconnection off, no attempt to reconnect may appear before the shutdown.
		assertFalse(home.output().contains("Trying to reconnect"), home.output());
	}
}
