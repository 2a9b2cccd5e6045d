// Stand-in for AuthXmlWriter of the WebNMS security framework (com.adventnet.security.authorization), outside code that can't be had.
package com.adventnet.security.authorization;

import com.adventnet.nms.util.XMLDataWriter;
import com.adventnet.nms.util.XMLNode;

import java.io.File;
import java.sql.ResultSet;
import java.sql.Statement;

/**
 * Writes the users of the database (name, domain, stored password, status, expiry times, groups) to
 * conf/securitydbData.xml under the security conf path, the file read when there is no database.
 */
public class AuthXmlWriter {

	private RelationalAuthObject owner;

	AuthXmlWriter(RelationalAuthObject owner) {
		this.owner = owner;
	}

	public synchronized void writer() throws Exception {
		XMLNode root = node("SECURITY-DATA");
		try (Statement st = owner.relapi.getConnection().createStatement();
				ResultSet rs = st.executeQuery("select p.USERID, p.USERNAME, p.DOMAINNAME, p.PASSWORD, c.STATUS, c.PASSWORDEXPIRYTIME, c.USEREXPIRYTIME, g.GROUPNAME from UserPasswordTable p left join UserConfTable c on c.USERID=p.USERID and c.OWNERNAME='NULL' left join UserGroupTable g on g.USERID=p.USERID order by p.USERID")) {
			XMLNode user = null;
			long id = -1;
			while (rs.next()) {
				if (user == null || rs.getLong(1) != id) {
					id = rs.getLong(1);
					user = node("USER");
					String[] attrs = {"ID", "NAME", "DOMAIN", "PASSWORD", "STATUS", "PASSWORDEXPIRYTIME", "USEREXPIRYTIME"};
					for (int i = 0; i < attrs.length; i++) {
						if (rs.getString(i + 1) != null) {
							user.setAttribute(attrs[i], rs.getString(i + 1));
						}
					}
					root.addChildNode(user);
				}
				if (rs.getString(8) != null) {
					XMLNode group = node("GROUP");
					group.setAttribute("NAME", rs.getString(8));
					user.addChildNode(group);
				}
			}
		}
		File file = new File(owner.securityConfPath, "conf" + File.separator + "securitydbData.xml");
		file.getParentFile().mkdirs();
		new XMLDataWriter(file.getPath(), root);
	}

	private static XMLNode node(String name) {
		XMLNode n = new XMLNode();
		n.setNodeName(name);
		n.setNodeType(1);
		return n;
	}
}
