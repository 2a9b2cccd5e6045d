package com.adventnet.nms.security.authentication;

import static org.junit.jupiter.api.Assertions.*;

import com.adventnet.nms.ServerHome;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.nms.util.PureServerUtils;
import com.adventnet.nms.util.PureUtils;
import com.adventnet.security.AuthUtil;
import com.adventnet.security.authentication.AuthTicket;
import com.adventnet.security.authentication.AuthenticationAPI;
import com.adventnet.security.authentication.AuthenticationException;
import com.adventnet.security.authorization.AuthorizationAdmin;

import java.sql.Connection;
import java.sql.ResultSet;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Login through the NmsAuthenticationAPI that NmsUtil.init() registers, on a fresh schema, with users made
 * through NmsAuthAdminAPI. The server locks a user after 3 failed logins (LOGIN_FAIL_COUNT).
 */
public class NmsAuthenticationAPITest {

	static ServerHome home;
	static AuthenticationAPI auth;
	static AuthorizationAdmin admin;

	@BeforeAll
	static void init() throws Exception {
		home = new ServerHome("webnms_auth_login");
		home.setParameter("LOGIN_FAIL_COUNT", "3");
		// Builds the schema in a separate process before this JVM reads the database parameters.
		Process p = home.start("jdbc.CreateSchema", "NMS_HOME", home.dir + "/");
		assertTrue(p.waitFor(120, TimeUnit.SECONDS));
		assertEquals(0, p.exitValue(), home.output());
		// Set before the calls below so they read this home's configuration.
		PureUtils.rootDir = home.dir + "/";
		PureServerUtils.getDatabaseParams();
		NmsUtil.init();
		auth = (AuthenticationAPI) NmsUtil.getAPI("NmsAuthenticationAPI");
		admin = (AuthorizationAdmin) NmsUtil.getAPI("NmsAuthAdminAPI");
	}

	/**
	 * Challenge-response: only a key built from the password and the server's challenge reaches
	 * verifyCredentials. getChallenge throws for an unknown user.
	 */
	static boolean login(String user, String password) throws Exception {
		AuthTicket ticket = new AuthTicket();
		ticket.setKey(AuthUtil.getChallengeKey(user, password, auth.getChallenge(user, "NMS")));
		return auth.verifyCredentials(user, "NMS", ticket);
	}

	static void set(String sql) throws Exception {
		try (Connection con = home.connect()) {
			con.createStatement().executeUpdate(sql);
		}
	}

	static String status(String user) throws Exception {
		try (Connection con = home.connect()) {
			// STATUS is in UserConfTable, joined to the user name through USERID.
			ResultSet rs = con.createStatement().executeQuery("select c.STATUS from UserConfTable c, UserPasswordTable p where p.USERID=c.USERID and p.USERNAME='" + user + "'");
			assertTrue(rs.next());
			return rs.getString(1);
		}
	}

	@Test
	void logsInWithTheRightPasswordOnly() throws Exception {
		// Each test makes its own user, because the tests share one schema and JUnit fixes no
		// order among them.
		admin.createUser("guest", "NMS", "Users", "pa55");
		assertTrue(login("guest", "pa55"));
		// One failure, below the limit of 3, still lets the right password in.
		assertFalse(login("guest", "pa56"));
		assertTrue(login("guest", "pa55"));
		assertTrue(auth.isUserEnabled("guest", "NMS"));
		AuthenticationException e = assertThrows(AuthenticationException.class, () -> auth.getChallenge("nobody", "NMS"));
		assertEquals("No such user", e.getMessage());
	}

	@Test
	void locksTheUserAtTheThirdFailure() throws Exception {
		admin.createUser("mallory", "NMS", "Users", "right");
		assertFalse(login("mallory", "wrong1"));
		assertFalse(login("mallory", "wrong2"));
		// The third failure throws with code 2 instead of returning false and marks the user
		// loginFailed. The right password is refused the same way afterwards.
		AuthenticationException e = assertThrows(AuthenticationException.class, () -> login("mallory", "wrong3"));
		assertEquals(2, e.getErrorCode());
		assertEquals("loginFailed", status("mallory"));
		e = assertThrows(AuthenticationException.class, () -> login("mallory", "right"));
		assertEquals(2, e.getErrorCode());
		assertFalse(auth.isUserEnabled("mallory", "NMS"));
	}

	@Test
	void refusesAnExpiredPasswordOrAccount() throws Exception {
		admin.createUser("olduser", "NMS", "Users", "pw");
		set("update UserConfTable set PASSWORDEXPIRYTIME=" + (System.currentTimeMillis() - 1000) + " where USERID=" + admin.getUserIdForUserName("olduser", "NMS"));
		assertTrue(auth.isPasswordAged("olduser", "NMS"));
		AuthenticationException e = assertThrows(AuthenticationException.class, () -> login("olduser", "pw"));
		assertEquals(0, e.getErrorCode());
		assertEquals("passwordExpired", status("olduser"));

		admin.createUser("gone", "NMS", "Users", "pw");
		set("update UserConfTable set USEREXPIRYTIME=" + (System.currentTimeMillis() - 1000) + " where USERID=" + admin.getUserIdForUserName("gone", "NMS"));
		e = assertThrows(AuthenticationException.class, () -> login("gone", "pw"));
		assertEquals(1, e.getErrorCode());
		assertEquals("userExpired", status("gone"));
	}
}
