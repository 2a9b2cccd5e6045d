// Stand-in for OpManager CreateStatsTable: creates the day's stats table (prefix + date) from the create statement of
// DatabaseSchema.conf's <STATS> section (whose table name is the prefix followed by '%'), when it is not there yet.
package com.adventnet.me.opmanager.server.util;

import com.adventnet.nms.util.NmsUtil;
import java.sql.Statement;

public class CreateStatsTable implements com.adventnet.nms.util.StatsTableCreatorIfc {
	public void createStatsTable(String prefix, String date, String createSql) throws Exception {
		if (OpManagerUtil.getInstance().checkIfTableExists(prefix + date, true)) {
			throw new Exception("Table " + prefix + date + " already exists");
		}
		try (Statement st = NmsUtil.relapi.getConnection().createStatement()) {
			st.execute(createSql.replace(prefix + "%", prefix + date));
		}
	}
}
