/*
 * Starts one back end on its own ports for the whole class and drives the user configuration
 * module through the UserConfigAPI stub from the RMI registry. Results are checked through the API
 * and also in the database tables, the security data file and the users directory. Both tests
 * share the server, so each works with a user name of its own. The process is killed forcibly
 * after all tests.
 */
package com.adventnet.nms.authentication;

import static org.junit.jupiter.api.Assertions.*;

import com.adventnet.nms.ServerHome;

import java.nio.file.Files;
import java.rmi.registry.LocateRegistry;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.Arrays;
import java.util.Vector;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The user configuration module of NmsProcessesBE.conf in a started back end, used over RMI as UserConfigAPI.
 */
public class UserConfigProcessTest {

	static ServerHome home;
	static Process server;
	static UserConfigAPI api;

	@BeforeAll
	static void startServer() throws Exception {
		home = new ServerHome("webnms_auth_userconf");
		home.setParameter("NMS_BE_PORT", "14000");
		home.setParameter("RMI_REGISTRY_PORT", "14099");
		server = home.startBackEnd(14099, () -> true);
		// The lookup uses the same port that was given to the server as RMI_REGISTRY_PORT.
		api = (UserConfigAPI) LocateRegistry.getRegistry("127.0.0.1", 14099).lookup("UserConfigAPI");
	}

	@AfterAll
	static void killServer() {
		if (server != null) {
			server.destroyForcibly();
		}
	}

	@Test
	void managesUsersOverRMI() throws Exception {
		assertTrue(api.createNewAccount("alice", "NMS", "s3cret", "Operators"));
		assertTrue(api.assignUserToGroup("alice", "NMS", "Admins"));
		assertEquals(new Vector(Arrays.asList("alice")), api.getUsers("Operators"));
		assertEquals(new Vector(Arrays.asList("Admins", "Operators")), api.getAllGroupNames("alice", "NMS"));
		assertTrue(api.isUserNamePresent("Admins", "alice", "NMS"));
		// A wrong old password makes the change return false rather than throw, and the later
		// change with the right one succeeds.
		assertFalse(api.changePassword("alice", "NMS", "wrong", "other"));
		assertTrue(api.changePassword("alice", "NMS", "s3cret", "n3w"));
		// Joins the password and configuration tables on USERID to read the user's stored password
		// and account status after the change.
		try (Connection con = home.connect()) {
			ResultSet rs = con.createStatement().executeQuery("select p.PASSWORD, c.STATUS from UserPasswordTable p, UserConfTable c where p.USERID=c.USERID and p.USERNAME='alice'");
			assertTrue(rs.next());
			assertEquals("bjN3", rs.getString(1));
			assertEquals("enabled", rs.getString(2));
		}
		assertTrue(new String(Files.readAllBytes(home.dir.resolve("conf/securitydbData.xml"))).contains("NAME=\"alice\""));

		// the module removes the user's directory when the user goes
		Files.createDirectories(home.dir.resolve("users/alice/maps"));
		// Removing the user from every group it belongs to removes the account, so the lookup with
		// no group then reports false and the directory made above is gone.
		assertTrue(api.removeUserFromGroup("alice", "NMS", new Vector(Arrays.asList("Admins", "Operators"))));
		assertFalse(api.isUserNamePresent(null, "alice", "NMS"));
		assertFalse(Files.exists(home.dir.resolve("users/alice")));
	}

	@Test
	void refusesASecondAccountOfTheSameName() throws Exception {
		assertTrue(api.createNewAccount("bob", "NMS", "pw", "Operators"));
		// A second create with an existing name throws with this message instead of returning
		// false.
		UserConfigException e = assertThrows(UserConfigException.class, () -> api.createNewAccount("bob", "NMS", "pw2", "Operators"));
		assertEquals("User already exists", e.getMessage());
	}
}
