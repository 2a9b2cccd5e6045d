package com.adventnet.nms.admin;

import com.adventnet.nms.commonbe.MonitorStandbyInterface;
import com.adventnet.nms.store.relational.RelationalUtil;
import com.adventnet.nms.util.NmsLogMgr;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.nms.util.RunProcessSmall;

import java.lang.reflect.Constructor;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Properties;
import java.util.Vector;

/**
 * Hot standby (FailOver.xml SERVER_PARAMS and HOTSTANDBY_PROCESSES).
 * On the primary it watches the standby's heartbeat (STANDBY row of BEFailOver) through a
 * MonitorStandbyInterface (parameter MONITOR_STANDBY_IMPL) and logs when the standby stops or comes back.
 * On the standby it starts the hot standby processes, which then run on both servers.
 */
public class HotStandbyManager implements Runnable {

	private Properties props;
	private boolean isPrimary;
	private MonitorStandbyInterface monitor = null;
	private Vector processes = null;
	private long interval = 60000;
	private int retries = 3;
	private boolean standbyAlive = true;

	/**
	 * @param props the SERVER_PARAMS of FailOver.xml; on the standby also HOSTNAME and WEBSERVER_PORT of the primary
	 */
	public HotStandbyManager(Properties props, boolean isPrimary) {
		this.props = props == null ? new Properties() : props;
		this.isPrimary = isPrimary;
	}

	/**
	 * @return false (and logs why) if there is nothing this server can do
	 */
	public boolean init() {
		try {
			Object val = BEFailOverManager.getInstance().mainValues.get("HEART_BEAT_INTERVAL");
			if (val != null) {
				interval = Integer.parseInt(((String) val).trim()) * 1000L;
			}
			val = BEFailOverManager.getInstance().mainValues.get("RETRY_COUNT");
			if (val != null) {
				retries = Integer.parseInt(((String) val).trim());
			}
			if (isPrimary) {
				String impl = props.getProperty("MONITOR_STANDBY_IMPL", "com.adventnet.nms.commonbe.MonitorStandbyDefaultImpl");
				Constructor ctor = Class.forName(impl).getDeclaredConstructor();
				ctor.setAccessible(true);
				monitor = (MonitorStandbyInterface) ctor.newInstance();
				return true;
			}
			processes = BEFailOverManager.getInstance().getHotStandbyProcesses();
			return processes != null && processes.size() > 0;
		} catch (Exception e) {
			NmsLogMgr.MISCERR.fail(NmsUtil.GetString("Could not initialize Hot Standby"), e);
			return false;
		}
	}

	public void start() {
		if (isPrimary) {
			NmsUtil.scheduler.scheduleTask(this, System.currentTimeMillis() + interval);
			return;
		}
		NmsLogMgr.MISCUSER.log(NmsUtil.GetString("Starting the Hot Standby processes of the Primary Server at ") + props.getProperty("HOSTNAME"), 1);
		for (int i = 0; i < processes.size(); i++) {
			new RunProcessSmall((String) processes.elementAt(i)).start();
		}
	}

	/**
	 * One check of the standby (primary only); schedules the next.
	 */
	public void run() {
		String sql = "select " + RelationalUtil.getAlias("HOSTADDRESS") + ", " + RelationalUtil.getAlias("NMSBEPORT") +
			" from BEFailOver where " + RelationalUtil.getAlias("SERVERROLE") + " = 'STANDBY'";
		String host = null;
		int bePort = 0;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			ps = NmsUtil.relapi.getConnection().prepareStatement(sql);
			rs = ps.executeQuery();
			if (rs.next()) {
				host = rs.getString(1);
				bePort = rs.getInt(2);
			}
		} catch (Exception e) {
			NmsLogMgr.MISCERR.fail(NmsUtil.GetString("Could not read the Standby Server entry"), e);
		} finally {
			try {
				if (rs != null) {
					rs.close();
				}
				if (ps != null) {
					ps.close();
				}
			} catch (Exception e) {
			}
		}
		if (host != null) {
			boolean alive = monitor.isStandbyServerAlive(host, bePort, retries);
			if (alive != standbyAlive) {
				NmsLogMgr.MISCERR.log((alive ? NmsUtil.GetString("The Standby Server is running again: ") : NmsUtil.GetString("The Standby Server is not responding: ")) + host, 1);
				standbyAlive = alive;
			}
		}
		NmsUtil.scheduler.scheduleTask(this, System.currentTimeMillis() + interval);
	}
}
