/*
 * Runs once at JVM shutdown, deleting the STANDBY row of BEFailOver whose host address is this
 * machine's host name. The singleton must receive setStandbyId() before shutdown; without an id,
 * or without a relational API, run() does nothing. Failures are printed to System.err, not logged.
 */
package com.adventnet.nms.admin;

import com.adventnet.nms.store.relational.RelationalUtil;
import com.adventnet.nms.util.FailOverUtil;
import com.adventnet.nms.util.NmsLogMgr;
import com.adventnet.nms.util.NmsUtil;

import java.sql.PreparedStatement;

/**
 * JVM shutdown hook of a standby server registered with the primary:
 * removes this standby's STANDBY row from BEFailOver.
 */
public class StandbyShutDownHook extends Thread {

	private static StandbyShutDownHook instance = null;
	private String standbyId = null;

	private StandbyShutDownHook() {
		super("StandbyShutDownHook");
	}

	public static synchronized StandbyShutDownHook getInstance() {
		if (instance == null) {
			instance = new StandbyShutDownHook();
		}
		return instance;
	}

	/**
	 * The id the primary gave this standby when it registered.
	 */
	public void setStandbyId(String id) {
		// A non-null id is what enables the delete in run().
		standbyId = id;
	}

	public void run() {
		if (standbyId == null || NmsUtil.relapi == null) {
			return;
		}
		// The row is matched by host address and role; standbyId appears only in the log message.
		String sql = "delete from BEFailOver where " + RelationalUtil.getAlias("HOSTADDRESS") + " = ? AND " +
			RelationalUtil.getAlias("SERVERROLE") + " = 'STANDBY'";
		PreparedStatement ps = null;
		try {
			ps = NmsUtil.relapi.getConnection().prepareStatement(sql);
			ps.setString(1, FailOverUtil.getLocalHostName());
			ps.executeUpdate();
			NmsLogMgr.MISCUSER.log(NmsUtil.GetString("Removed the entry of the Standby Server") + " " + standbyId, 1);
		} catch (Exception e) {
			System.err.println(NmsUtil.GetString("Could not remove the Standby Server entry from BEFailOver: ") + e);
		} finally {
			try {
				if (ps != null) {
					ps.close();
				}
			} catch (Exception e) {
			}
		}
	}
}
