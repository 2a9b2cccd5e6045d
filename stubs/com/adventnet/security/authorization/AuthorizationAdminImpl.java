// Stand-in for AuthorizationAdminImpl of the WebNMS security framework (com.adventnet.security.authorization), outside code that can't be had.
package com.adventnet.security.authorization;

import com.adventnet.nms.store.relational.RelationalAPI;
import com.adventnet.nms.util.NmsLogMgr;
import com.adventnet.nms.util.NmsUtil;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

/**
 * Users in the database: UserPasswordTable (name, domain, password in Coding's form), UserConfTable
 * (status and expiry times, OWNERNAME 'NULL') and UserGroupTable (one row a group of the user).
 * Observers hear "adduser" and "deleteuser".
 */
public class AuthorizationAdminImpl extends RelationalAuthObject implements AuthorizationAdmin, CustomViewScopeAPI {

	private Vector observers = new Vector();

	public AuthorizationAdminImpl() {
	}

	public synchronized boolean createUser(String user, String domain, String group, String password) throws AuthorizationException {
		if (user == null || password == null) {
			throw new AuthorizationException(NmsUtil.GetString("UserName/Password is NULL"));
		}
		if (findUser(user, domain) != -1) {
			throw new AuthorizationException(NmsUtil.GetString("User already exists"));
		}
		Vector max = column("select max(USERID) from UserPasswordTable");
		long id = max.isEmpty() || max.get(0) == null ? 1 : Long.parseLong((String) max.get(0)) + 1;
		update("insert into UserPasswordTable (USERID, USERNAME, PASSWORD, DOMAINNAME) values (?,?,?,?)", id, user, Coding.convertToBase(password), domain);
		update("insert into UserConfTable (USERID, OWNERNAME, STATUS, PASSWORDEXPIRYTIME, USEREXPIRYTIME) values (?,'NULL','enabled',0,0)", id);
		if (group != null) {
			update("insert into UserGroupTable (USERID, GROUPNAME) values (?,?)", id, group);
		}
		changed("adduser", user);
		return true;
	}

	public synchronized boolean removeUser(String user, String domain) throws AuthorizationException {
		long id = getUserIdForUserName(user, domain);
		update("delete from UserGroupTable where USERID=?", id);
		update("delete from UserConfTable where USERID=?", id);
		update("delete from UserPasswordTable where USERID=?", id);
		changed("deleteuser", user);
		return true;
	}

	public boolean removeUserFromGroup(String user, String domain, String group) throws AuthorizationException {
		boolean removed = update("delete from UserGroupTable where USERID=? and GROUPNAME=?", getUserIdForUserName(user, domain), group) > 0;
		changed(null, user);
		return removed;
	}

	public boolean removeUserFromGroup(String user, String domain, Vector groups) throws AuthorizationException {
		boolean removed = false;
		for (int i = 0; i < groups.size(); i++) {
			removed |= removeUserFromGroup(user, domain, (String) groups.get(i));
		}
		return removed;
	}

	public boolean changePassword(String user, String domain, String newPassword) throws AuthorizationException {
		update("update UserPasswordTable set PASSWORD=? where USERID=?", Coding.convertToBase(newPassword), getUserIdForUserName(user, domain));
		changed(null, user);
		return true;
	}

	public boolean changePassword(String user, String domain, String oldPassword, String newPassword) throws AuthorizationException {
		Vector pw = column("select PASSWORD from UserPasswordTable where USERID=?", getUserIdForUserName(user, domain));
		if (!oldPassword.equals(Coding.convertFromBase((String) pw.get(0)))) {
			return false;
		}
		return changePassword(user, domain, newPassword);
	}

	public Vector getAllGroupNames(String user, String domain) throws AuthorizationException {
		return column("select GROUPNAME from UserGroupTable where USERID=? order by GROUPNAME", getUserIdForUserName(user, domain));
	}

	public Vector getUsers(String group) throws AuthorizationException {
		return column("select p.USERNAME from UserPasswordTable p, UserGroupTable g where g.USERID=p.USERID and g.GROUPNAME=? order by p.USERNAME", group);
	}

	public boolean isUserNamePresent(String user, String domain, String group) throws AuthorizationException {
		long id = findUser(user, domain);
		return id != -1 && (group == null || getAllGroupNames(user, domain).contains(group));
	}

	public Vector getAllGroups() throws AuthorizationException {
		return column("select distinct GROUPNAME from UserGroupTable order by GROUPNAME");
	}

	public boolean assignUserToGroup(String user, String domain, String group) throws AuthorizationException {
		if (getAllGroupNames(user, domain).contains(group)) {
			return false;
		}
		update("insert into UserGroupTable (USERID, GROUPNAME) values (?,?)", getUserIdForUserName(user, domain), group);
		changed(null, user);
		return true;
	}

	public boolean assignUserToGroup(String user, String domain, Vector groups) throws AuthorizationException {
		boolean added = false;
		for (int i = 0; i < groups.size(); i++) {
			added |= assignUserToGroup(user, domain, (String) groups.get(i));
		}
		return added;
	}

	public Hashtable getAllAttributes(String user, String domain) throws AuthorizationException {
		Vector row = column("select STATUS, PASSWORDEXPIRYTIME, USEREXPIRYTIME from UserConfTable where USERID=? and OWNERNAME='NULL'", getUserIdForUserName(user, domain));
		Hashtable attrs = new Hashtable();
		if (row.size() == 3) {
			attrs.put("status", row.get(0));
			attrs.put("passwordexpirytime", Long.valueOf((String) row.get(1)));
			attrs.put("userexpirytime", Long.valueOf((String) row.get(2)));
		}
		attrs.put("groups", getAllGroupNames(user, domain));
		return attrs;
	}

	public Properties getUserDetailsForUserId(String userId) throws AuthorizationException {
		Vector row = column("select USERNAME, DOMAINNAME from UserPasswordTable where USERID=?", Long.valueOf(userId));
		if (row.isEmpty()) {
			throw new AuthorizationException(NmsUtil.GetString("No such user"));
		}
		Properties p = new Properties();
		p.setProperty("username", (String) row.get(0));
		if (row.get(1) != null) {
			p.setProperty("domainname", (String) row.get(1));
		}
		return p;
	}

	public long getUserIdForUserName(String user, String domain) throws AuthorizationException {
		long id = findUser(user, domain);
		if (id == -1) {
			throw new AuthorizationException(NmsUtil.GetString("No such user"));
		}
		return id;
	}

	public void registerForUserUpdates(AuthObserver observer) {
		if (!observers.contains(observer)) {
			observers.addElement(observer);
		}
	}

	private long findUser(String user, String domain) throws AuthorizationException {
		Vector ids = domain == null ? column("select USERID from UserPasswordTable where USERNAME=? and DOMAINNAME is null", user)
				: column("select USERID from UserPasswordTable where USERNAME=? and DOMAINNAME=?", user, domain);
		return ids.isEmpty() ? -1 : Long.parseLong((String) ids.get(0));
	}

	// writes the XML copy and tells the observers (type null: no one is told)
	private void changed(String type, String user) {
		try {
			authXmlWriter.writer();
		} catch (Exception e) {
			NmsLogMgr.MISCERR.fail(NmsUtil.GetString("Exception while writing to XML "), e);
		}
		if (type != null) {
			Properties p = new Properties();
			p.setProperty("username", user);
			for (int i = 0; i < observers.size(); i++) {
				((AuthObserver) observers.get(i)).update(type, p);
			}
		}
	}

	private synchronized PreparedStatement prepare(String sql, Object... args) throws SQLException {
		PreparedStatement ps = relapi.getConnection().prepareStatement(sql);
		for (int i = 0; i < args.length; i++) {
			if (args[i] == null) {
				ps.setNull(i + 1, java.sql.Types.VARCHAR);
			} else {
				ps.setObject(i + 1, args[i]);
			}
		}
		return ps;
	}

	private int update(String sql, Object... args) throws AuthorizationException {
		try (PreparedStatement ps = prepare(sql, args)) {
			return ps.executeUpdate();
		} catch (SQLException e) {
			throw new AuthorizationException(NmsUtil.GetString("Exception while updating the database ") + e.getMessage());
		}
	}

	// the values of every column of every row, as strings
	private Vector column(String sql, Object... args) throws AuthorizationException {
		Vector values = new Vector();
		try (PreparedStatement ps = prepare(sql, args); ResultSet rs = ps.executeQuery()) {
			int n = rs.getMetaData().getColumnCount();
			while (rs.next()) {
				for (int i = 1; i <= n; i++) {
					values.addElement(rs.getString(i));
				}
			}
		} catch (SQLException e) {
			throw new AuthorizationException(NmsUtil.GetString("Exception while getting information from database ") + e.getMessage());
		}
		return values;
	}

	/** The custom view scope of the user: no scopes are kept, so no user's view is limited. */
	public Properties[] getCriteria(String module, String user, String domain) {
		return null;
	}

	public Properties[] getCriteria(String module, String user) {
		return null;
	}
}
