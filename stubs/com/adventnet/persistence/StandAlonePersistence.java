// Stand-in for Mickey StandAlonePersistence: persistence outside the server. The database (conf/database_params.conf)
// runs on its own; startDB checks that it answers. The modules are the rows of the Module table (none without it).
package com.adventnet.persistence;

import com.adventnet.db.api.RelationalAPI;

import java.sql.Connection;
import java.sql.ResultSet;

public class StandAlonePersistence {
	protected String serverHome;

	public void startDB() throws Exception {
		RelationalAPI.getInstance().getConnection().close();
		PersistenceInitializer.initialize(System.getProperty("server.conf"));
	}

	public DataObject getModuleDO() throws Exception {
		try (Connection con = RelationalAPI.getInstance().getConnection();
				ResultSet rs = con.getMetaData().getTables(null, null, "module", new String[] {"TABLE"})) {
			if (!rs.next()) {
				return new DataObject();
			}
		}
		return DataAccess.get("Module", (com.adventnet.ds.query.Criteria) null);
	}
}
