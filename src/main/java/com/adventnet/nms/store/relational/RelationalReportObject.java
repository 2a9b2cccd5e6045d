/*
 * Keeps one report schedule row per report class in the ReportObject table. An add replaces an
 * existing schedule by deleting the row for its class first. Each method takes a prepared
 * statement from relapi, binds and runs it, then closes it. An SQLException is wrapped in
 * NmsStorageException with a localized message naming the class.
 */
package com.adventnet.nms.store.relational;

import com.adventnet.nms.poll.ReportObject;
import com.adventnet.nms.store.NmsStorageException;
import com.adventnet.nms.util.NmsUtil;
import java.sql.PreparedStatement;
import java.sql.SQLException;

/** Report schedules in table ReportObject (one row per report class). */
public class RelationalReportObject {

	private RelationalAPI relapi;

	public RelationalReportObject(RelationalAPI relapi) {
		this.relapi = relapi;
	}

	/** Adds the schedule, replacing an earlier one of the same class. */
	public void addReportObject(ReportObject ro) throws NmsStorageException {
		deleteReportObject(ro.getClassName());
		try (PreparedStatement ps = relapi.getPreparedStatement("insert into ReportObject (CLASSNAME, DAILY, WEEKLY, HOUR, WEEKDAYS, MONTHDAYS, TIMEVAL) values (?,?,?,?,?,?,?)")) {
			ps.setString(1, ro.getClassName());
			// The two flags are stored as the strings "true" or "false", while the time value is
			// stored as a long.
			ps.setString(2, String.valueOf(ro.isDaily()));
			ps.setString(3, String.valueOf(ro.isWeekly()));
			ps.setString(4, ro.getHour());
			ps.setString(5, ro.getWeekDays());
			ps.setString(6, ro.getMonthDays());
			ps.setLong(7, ro.getTimeVal());
			ps.executeUpdate();
		} catch (SQLException e) {
			throw new NmsStorageException(NmsUtil.GetString("Unable to store the report schedule ") + ro.getClassName(), e);
		}
	}

	public void deleteReportObject(String className) throws NmsStorageException {
		try (PreparedStatement ps = relapi.getPreparedStatement("delete from ReportObject where CLASSNAME=?")) {
			ps.setString(1, className);
			ps.executeUpdate();
		} catch (SQLException e) {
			throw new NmsStorageException(NmsUtil.GetString("Unable to delete the report schedule ") + className, e);
		}
	}
}
