package com.adventnet.nms.util;

/** Creates a daily stats table (prefix + date) from its create statement. */
public interface StatsTableCreatorIfc {

	void createStatsTable(String prefix, String date, String createSql) throws Exception;
}
