package com.adventnet.nms.poll;

import static org.junit.jupiter.api.Assertions.*;

import com.adventnet.nms.ServerHome;

import java.nio.file.Files;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.Calendar;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The poll module (PollMgr) started by NmsMainBE from the process list on a fresh database.
 */
public class PollMgrTest {

	static ServerHome home;
	static Process server;

	@BeforeAll
	static void startServer() throws Exception {
		home = new ServerHome("webnms_poll");
		home.setParameter("NMS_BE_PORT", "20000");
		home.setParameter("RMI_REGISTRY_PORT", "20099");
		home.setParameter("TRAP_PORT", "20062");
		Files.write(home.dir.resolve("conf/OpManager/reports.conf"), ("# old format\n\ntest.InterfacesReport Daily\n"
				+ "test.CpuReport HOUR 2,14 DAY_OF_THE_WEEK MON,THU\ntest.BadReport HOUR 25 DAY_OF_THE_MONTH 1-5\n").getBytes());
		server = home.start("com.adventnet.nms.startnms.NmsMainBE");
		long end = System.currentTimeMillis() + 120000;
		while (System.currentTimeMillis() < end && server.isAlive() && !home.output().contains("Server started.")) {
			Thread.sleep(500);
		}
		assertTrue(home.output().contains("Server started."), home.output());
	}

	@AfterAll
	static void stopServer() {
		if (server != null) {
			server.destroyForcibly();
		}
	}

	/** The poll storage creates the day's data tables on start. */
	@Test
	void dailyDataTablesAreCreated() throws Exception {
		Calendar c = Calendar.getInstance();
		String date = (c.get(Calendar.MONTH) + 1) + "_" + c.get(Calendar.DATE) + "_" + c.get(Calendar.YEAR);
		try (Connection con = home.connect()) {
			for (String t : new String[] {"statsdata" + date, "stringdata" + date}) {
				assertTrue(con.getMetaData().getTables(null, null, t, null).next(), t);
			}
		}
	}

	/** J14: old-format report schedules are stored and the file is rewritten as XML (backup kept). */
	@Test
	void reportSchedulesAreConverted() throws Exception {
		try (Connection con = home.connect()) {
			ResultSet rs = con.createStatement().executeQuery("select CLASSNAME, DAILY, HOUR, WEEKDAYS, TIMEVAL from ReportObject order by CLASSNAME");
			assertTrue(rs.next());
			assertEquals("test.CpuReport", rs.getString(1));
			assertEquals("2,14", rs.getString(3));
			assertEquals("MON,THU", rs.getString(4));
			Calendar next = Calendar.getInstance();
			next.setTimeInMillis(rs.getLong(5));
			assertTrue(next.getTimeInMillis() > System.currentTimeMillis() - 60000);
			assertTrue(next.get(Calendar.HOUR_OF_DAY) == 2 || next.get(Calendar.HOUR_OF_DAY) == 14);
			int day = next.get(Calendar.DAY_OF_WEEK);
			assertTrue(day == Calendar.MONDAY || day == Calendar.THURSDAY);
			assertTrue(rs.next());
			assertEquals("test.InterfacesReport", rs.getString(1));
			assertEquals("true", rs.getString(2));
			assertFalse(rs.next(), "the report with hour 25 is refused");
		}
		String xml = new String(Files.readAllBytes(home.dir.resolve("conf/OpManager/reports.conf")));
		assertTrue(xml.contains("className=\"test.CpuReport\"") && xml.contains("DAY_OF_THE_WEEK=\"MON,THU\""), xml);
		assertTrue(xml.contains("className=\"test.InterfacesReport\"") && xml.contains("DAILY=\"true\""), xml);
		assertTrue(new String(Files.readAllBytes(home.dir.resolve("conf/OpManager/backup/reports.conf"))).contains("test.CpuReport HOUR"));
	}
}
