package com.adventnet.nms.fe.map;

import com.adventnet.nms.db.JdbcAPIImpl;
import com.adventnet.nms.db.util.DBConnectionUtil;
import com.adventnet.nms.fe.common.ModuleNotInitializedException;
import com.adventnet.nms.fe.log.LogAPIImpl;
import com.adventnet.nms.fe.utils.NmsFEUtil;
import com.adventnet.nms.mapdb.MapAPI;
import com.adventnet.nms.util.NmsLogMgr;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.nms.util.PureServerUtils;
import com.adventnet.nms.util.RunProcessInterface;
import com.adventnet.security.authorization.CustomViewScopeAPI;

import java.util.Properties;

/**
 * The map module of the front end: the map session (MapSessionBean) of the web client, reading the map tables
 * itself and making changes through the server's MapAPI (in this JVM, else from the RMI registry of SERVER_HOST).
 */
public class MapFE implements RunProcessInterface {

	/** The most names in one SQL IN list; -1: the database's default. */
	public static int maxQueryExp = -1;

	private static MapSessionBean session = null;
	private static boolean initialized = false;

	public void callMain(String[] args) {
		try {
			if (PureServerUtils.getDatabaseName() == null) {
				PureServerUtils.getDatabaseParams();
			}
			NmsFEUtil.setDatabaseName(PureServerUtils.getDatabaseName());
			MapAPI api = (MapAPI) NmsUtil.getAPI("MapAPI");
			if (api == null) {
				String host = NmsUtil.getParameter("SERVER_HOST");
				api = (MapAPI) NmsUtil.lookupObjectInRegistry(host == null ? "127.0.0.1" : host, NmsUtil.getRegistryPort(), "MapAPI");
			}
			ThinMapAPI thin = new ThinMapAPIImpl(api);
			NmsUtil.setAPI("ThinMapAPI", thin);
			MapSessionBean bean = new MapSessionBean();
			bean.setConnection(DBConnectionUtil.getInstance().getConnection("MapDB"));
			bean.setJdbcAPI(JdbcAPIImpl.getAPI());
			bean.setAPI(thin);
			bean.setLogAPI(LogAPIImpl.getAPI());
			bean.setCustomViewScopeAPI(getScopeAPI());
			session = bean;
			initialized = true;
			NmsLogMgr.MAPUSER.log(NmsUtil.GetString("Map module FE initialized"), 1);
		} catch (Exception e) {
			NmsLogMgr.MAPERR.fail(NmsUtil.GetString("Map module FE initialization failed"), e);
		}
	}

	/**
	 * The scopes of the users as the authorization module keeps them; when it keeps none, no user's view is limited.
	 */
	static CustomViewScopeAPI getScopeAPI() {
		Object admin = NmsUtil.getAPI("NmsAuthAdminAPI");
		if (admin instanceof CustomViewScopeAPI) {
			return (CustomViewScopeAPI) admin;
		}
		return new CustomViewScopeAPI() {
			public Properties[] getCriteria(String module, String user, String domain) {
				return null;
			}

			public Properties[] getCriteria(String module, String user) {
				return null;
			}
		};
	}

	public boolean isInitialized() {
		return initialized;
	}

	public void shutDown() {
		initialized = false;
		session = null;
	}

	public static MapSessionBean getMapSession() throws ModuleNotInitializedException {
		if (!initialized) {
			throw new ModuleNotInitializedException(NmsUtil.GetString("Module MapFE is not yet initialized."));
		}
		return session;
	}

	public static void main(String[] args) {
		new MapFE().callMain(args);
	}
}
