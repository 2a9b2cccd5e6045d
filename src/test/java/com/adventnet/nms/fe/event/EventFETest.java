/*
 * Creates the schema with CreateSchema, starts EventFE in this JVM on that database, and saves
 * custom views through SaveEventCustomView. What was saved is read back straight from
 * CUSTOMVIEWPROPS. No back end is started; only the RMI registry port is set in the home. Each
 * test uses view names of its own, so neither depends on the other's order.
 */
package com.adventnet.nms.fe.event;

import static org.junit.jupiter.api.Assertions.*;

import com.adventnet.nms.ServerHome;
import com.adventnet.nms.fe.common.CustomViewException;
import com.adventnet.nms.jsp.SaveEventCustomView;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.nms.util.PureServerUtils;
import com.adventnet.nms.util.PureUtils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The event FE module (EventFE) as the front end of a web client in this JVM, on the server's database: custom views
 * saved by SaveEventCustomView are kept per user in CUSTOMVIEWPROPS, created once and modified only if they exist.
 */
public class EventFETest {
	static final int RMI_PORT = 27099;
	static ServerHome home;

	@BeforeAll
	static void startFrontEnd() throws Exception {
		home = new ServerHome("webnms_fe");
		home.setParameter("RMI_REGISTRY_PORT", "" + RMI_PORT);
		// The schema process gets two minutes, and its output is shown if it fails.
		Process p = home.start("jdbc.CreateSchema", "NMS_HOME", home.dir + "/");
		assertTrue(p.waitFor(120, TimeUnit.SECONDS));
		assertEquals(0, p.exitValue(), home.output());
		PureUtils.rootDir = home.dir + "/";
		PureServerUtils.getDatabaseParams();
		NmsUtil.init();
		EventFE fe = new EventFE();
		// callMain with no arguments must leave the module initialised before any view is saved.
		fe.callMain(new String[0]);
		assertTrue(fe.isInitialized());
	}

	/**
	 * Builds the request properties for root: the action (create or modify), the view name, the
	 * source and severity criteria, and two columns. Each column is switched on by its C flag and
	 * given a heading by its T entry, and the stored COLUMNS come out as source,text.
	 */
	static Properties view(String action, String name, String source, String severity) {
		Properties p = new Properties();
		p.setProperty("action", action);
		p.setProperty("userName", "root");
		p.setProperty("CustomViewName", name);
		p.setProperty("Source", source);
		p.setProperty("Severity", severity);
		p.setProperty("sourceC", "on");
		p.setProperty("sourceT", "Source");
		p.setProperty("textC", "on");
		p.setProperty("textT", "Message");
		return p;
	}

	/** The stored properties of the kind ("view" or "criteria") of the user's event view. */
	static Properties stored(String user, String name, String kind) throws Exception {
		Properties p = new Properties();
		try (Connection con = home.connect(); PreparedStatement ps = con.prepareStatement(
				"select PROPNAME, PROPVAL from CUSTOMVIEWPROPS where MODULE='Events' and OWNERNAME=? and VIEWNAME=? and KIND=?")) {
			ps.setString(1, user);
			ps.setString(2, name);
			ps.setString(3, kind);
			try (ResultSet rs = ps.executeQuery()) {
				while (rs.next()) {
					p.setProperty(rs.getString(1), rs.getString(2));
				}
			}
		}
		return p;
	}

	@Test
	void aCustomViewIsStoredForItsUserWithItsCriteriaAndColumns() throws Exception {
		assertTrue(new SaveEventCustomView().saveCustomView(view("create", "labCritical", "lab-*", "Critical")));
		Properties criteria = stored("root", "labCritical", "criteria");
		assertEquals("lab-*", criteria.getProperty("source"));
		// The Severity value is stored under stringseverity, and the criteria get Events as their
		// parent.
		assertEquals("Critical", criteria.getProperty("stringseverity"));
		assertEquals("Events", criteria.getProperty("<PARENT>"));
		assertEquals("source,text", stored("root", "labCritical", "view").getProperty("COLUMNS"));
		assertTrue(stored("other", "labCritical", "criteria").isEmpty(), "views are kept per user");
	}

	@Test
	void aViewIsCreatedOnceAndModifiedOnlyIfItExists() throws Exception {
		SaveEventCustomView save = new SaveEventCustomView();
		assertTrue(save.saveCustomView(view("create", "cores", "core-*", "Critical")));
		// Creating a view whose name already exists throws. Modifying a missing view returns false
		// and stores nothing.
		assertThrows(CustomViewException.class, () -> save.saveCustomView(view("create", "cores", "lab-*", "Critical")));
		assertFalse(save.saveCustomView(view("modify", "noSuchView", "lab-*", "Critical")));
		assertTrue(stored("root", "noSuchView", "criteria").isEmpty());
		// Modifying the existing view replaces its criteria with the new source and severity.
		assertTrue(save.saveCustomView(view("modify", "cores", "lab-*", "Critical,Clear")));
		Properties criteria = stored("root", "cores", "criteria");
		assertEquals("lab-*", criteria.getProperty("source"));
		assertEquals("Critical,Clear", criteria.getProperty("stringseverity"));
	}
}
