package com.adventnet.nms.admin;

import com.adventnet.nms.store.relational.RelationalUtil;
import com.adventnet.nms.util.NmsLogMgr;
import com.adventnet.nms.util.NmsUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;

/**
 * Adds one to the LASTCOUNT of this standby's STANDBY row in BEFailOver.
 */
public class StandbyHeartbeatDefaultImpl implements StandbyHeartbeatInterface {

	public StandbyHeartbeatDefaultImpl() {
	}

	/**
	 * @param bePort matched too when greater than 0
	 */
	public void updateHeartbeat(String hostAddress, int bePort, int rmiRegPort) {
		String count = RelationalUtil.getAlias("LASTCOUNT");
		// bePort is an int, so it is put into the SQL as it is; with 0 or less any STANDBY row of
		// the host is counted.
		String sql = "update BEFailOver set " + count + " = " + count + " + 1 where " +
			RelationalUtil.getAlias("HOSTADDRESS") + " = ? AND " + RelationalUtil.getAlias("SERVERROLE") + " = 'STANDBY'" +
			(bePort > 0 ? " AND " + RelationalUtil.getAlias("NMSBEPORT") + " = " + bePort : "");
		PreparedStatement ps = null;
		try {
			Connection con = NmsUtil.relapi.getConnection();
			ps = con.prepareStatement(sql);
			ps.setString(1, hostAddress);
			// No row updated means the host has no STANDBY entry; this is logged, not thrown.
			if (ps.executeUpdate() == 0) {
				NmsLogMgr.MISCERR.log(NmsUtil.GetString("No STANDBY entry in BEFailOver for ") + hostAddress, 1);
			}
			// the caller may have left a transaction open on this thread; the primary must see the count
			if (!con.getAutoCommit()) {
				con.commit();
			}
		} catch (Exception e) {
			NmsLogMgr.MISCERR.fail(NmsUtil.GetString("Error while updating the standby heartbeat"), e);
		} finally {
			// Only the statement is closed here, and an error in closing it is ignored; the
			// connection from NmsUtil.relapi is left open.
			try {
				if (ps != null) {
					ps.close();
				}
			} catch (Exception e) {
			}
		}
	}
}
