package com.adventnet.nms.util;

import com.adventnet.management.scheduler.Scheduler;
import com.adventnet.nms.store.relational.RelationalAPI;
import com.adventnet.nms.store.relational.RelationalUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.rmi.registry.LocateRegistry;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;

/**
 * The central utility of the server: settings, i18n strings, the database API,
 * schedulers, the running modules and the APIs of the server.
 */
public class NmsUtil {

	public static RelationalAPI relapi = null;

	public static Scheduler scheduler = null;
	public static Scheduler schedulerForFailOver = null;

	public static boolean nativePing = true;
	public static boolean isRemotePoller = false;
	public static boolean failOver = false;
	public static boolean primaryRole = true;
	public static boolean standByStartupNotify = false;
	public static boolean webNMSModulesStarted = false;
	public static boolean schemaLoaded = false;
	public static boolean isLicensePopupTerminated = false;
	public static boolean isOPMLiteEdition = false;
	public static boolean isMSPEdition = false;
	public static boolean isVMManagerPlus = false;

	public static String pollerName = null;
	public static String language = "en";
	public static String country = "US";
	public static String localHostName = "localhost";

	public static Hashtable runProcessModules = new Hashtable();

	private static Properties serverParams = null;
	private static Properties resourceBundle = new Properties();
	private static Hashtable apiTable = new Hashtable();
	private static Properties dbObjectsCacheSize = new Properties();
	private static boolean hotStandbyEnabled = false;

	/**
	 * Returns the native string for the given english string, or the string itself.
	 */
	public static String GetString(String key) {
		if (key == null) {
			return null;
		}
		return resourceBundle.getProperty(key, key);
	}

	public static void initializeResourceBundle(InputStream in) throws IOException {
		resourceBundle.load(new InputStreamReader(in, "UTF-8"));
	}

	/**
	 * Returns the value of the server parameter, as read from serverparameters.conf.
	 */
	public static String getParameter(String name) {
		if (serverParams == null) {
			readServerParams();
		}
		return serverParams.getProperty(name);
	}

	/**
	 * Reads conf/OpManager/serverparameters.conf: one "NAME value" a line.
	 */
	public static synchronized void readServerParams() {
		Properties params = new Properties();
		File file = new File(FileConstants.SERVERPARAMETERS_CONF);
		if (file.exists()) {
			BufferedReader din = null;
			try {
				din = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
				String line = null;
				while ((line = din.readLine()) != null) {
					line = line.trim();
					if (line.length() == 0 || line.startsWith("#")) {
						continue;
					}
					StringTokenizer st = new StringTokenizer(line, " \t=");
					String name = st.nextToken();
					params.setProperty(name, st.hasMoreTokens() ? st.nextToken("").trim().replaceFirst("^=\\s*", "") : "");
				}
			} catch (IOException ioe) {
				System.err.println(GetString("Error in reading serverparameters.conf: ") + ioe);
			} finally {
				try {
					if (din != null) {
						din.close();
					}
				} catch (IOException e) {
				}
			}
		}
		serverParams = params;
		language = params.getProperty("LANGUAGE", language);
		country = params.getProperty("COUNTRY", country);
		failOver = "true".equalsIgnoreCase(params.getProperty("FAILOVER"));
		File bundle = new File(PureUtils.rootDir + "html" + File.separator + "EnglishToNative_" + language + "_" + country + ".properties");
		if (bundle.exists()) {
			try {
				InputStream in = new FileInputStream(bundle);
				initializeResourceBundle(in);
				in.close();
			} catch (IOException ioe) {
				System.err.println("Error in reading " + bundle + ": " + ioe);
			}
		}
	}

	public static void setAIM_ROOT(String root) {
		if (root != null && root.length() > 0) {
			PureUtils.rootDir = root.endsWith(File.separator) ? root : root + File.separator;
		}
	}

	public static void checkIsLEE() {
		isOPMLiteEdition = "true".equalsIgnoreCase(getParameter("LEE"));
	}

	public static boolean isHttpsEnabled() {
		return "https".equalsIgnoreCase(getParameter("WEBSERVER_PROTOCOL"));
	}

	public static String getProtocolName() {
		return isHttpsEnabled() ? "https" : "http";
	}

	/**
	 * Reads the cache sizes of DBObjects.conf, if it is there.
	 */
	public static void setDBObjectsCacheSize() throws IOException {
		File file = new File(FileConstants.DBOBJECTS_CONF);
		if (file.exists()) {
			InputStream in = CommonUtil.openFile(file);
			dbObjectsCacheSize.load(in);
			in.close();
		}
	}

	/**
	 * Tells whether another back end answers on this machine's NMS_BE_PORT.
	 */
	public static boolean isNMSRunning() {
		String port = getParameter("NMS_BE_PORT");
		if (port == null) {
			return false;
		}
		Socket sock = new Socket();
		try {
			sock.connect(new InetSocketAddress("127.0.0.1", Integer.parseInt(port.trim())), 2000);
			System.err.println(GetString("Web NMS Server is already running on port ") + port);
			return true;
		} catch (Exception e) {
			return false;
		} finally {
			try {
				sock.close();
			} catch (IOException e) {
			}
		}
	}

	public static void initializeScheduler() {
		int threads = 4;
		String param = getParameter("SCHEDULER_THREADS");
		if (param != null) {
			threads = Integer.parseInt(param.trim());
		}
		scheduler = Scheduler.createScheduler("main", threads);
		scheduler.start();
		schedulerForFailOver = Scheduler.createScheduler("FailOver", 2);
		schedulerForFailOver.start();
	}

	/**
	 * Creates the database API from the database parameters, and the server's APIs.
	 */
	public static void init() {
		relapi = new RelationalAPI(PureServerUtils.url, PureServerUtils.userName, PureServerUtils.password, PureServerUtils.driverName, true);
		RelationalUtil.init(relapi);
		setAPI("SeverityAPI", new com.adventnet.nms.severity.SeverityAPIImpl());
	}

	public static Object getAPI(String name) {
		return apiTable.get(name);
	}

	public static void setAPI(String name, Object api) {
		apiTable.put(name, api);
	}

	public static Object lookupObjectInRegistry(String host, int port, String name) throws Exception {
		return LocateRegistry.getRegistry(host, port == -1 ? 1099 : port).lookup(name);
	}

	/**
	 * 0 for a stand-alone server; the role class of nmsInterfaces.conf may say otherwise.
	 */
	public static int getServerRole() {
		String role = getParameter("SERVER_ROLE");
		return role == null ? 0 : Integer.parseInt(role.trim());
	}

	public static long getBatch_StartID() {
		String id = getParameter("BATCH_START_ID");
		return id == null ? 0 : Long.parseLong(id.trim());
	}

	public static HashMap getWebServerPortDetails() {
		HashMap details = new HashMap();
		String port = getParameter("WEBSERVER_PORT");
		if (port != null) {
			details.put(isHttpsEnabled() ? "HTTPS_PORT" : "HTTP_PORT", port.trim());
		}
		return details;
	}

	public static int getRegistryPort() {
		String port = getParameter("RMI_REGISTRY_PORT");
		return port == null ? -1 : Integer.parseInt(port.trim());
	}

	public static String getProbeKey() {
		return getParameter("PROBE_KEY");
	}

	/**
	 * Reads conf/OpManager/nmsInterfaces.conf: the interface implementations of the server.
	 */
	public static Properties loadInterfacesList() {
		Properties p = new Properties();
		File file = new File(FileConstants.NMSINTERFACES_CONF);
		if (file.exists()) {
			try {
				InputStream in = CommonUtil.openFile(file);
				p.load(in);
				in.close();
			} catch (IOException ioe) {
				NmsLogMgr.MISCERR.fail(GetString("Error in reading nmsInterfaces.conf"), ioe);
			}
		}
		return p;
	}

	public static Hashtable mailServerDetailsHash = new Hashtable();

	public static void loadMailServerSettings() {
		mailServerDetailsHash.clear();
		String[] keys = {"MAIL_SERVER", "MAIL_PORT", "MAIL_FROM", "MAIL_TO", "MAIL_USER", "MAIL_PASSWORD"};
		for (int i = 0; i < keys.length; i++) {
			String value = getParameter(keys[i]);
			if (value != null) {
				mailServerDetailsHash.put(keys[i], value);
			}
		}
	}

	public static void setHotStandbyEnabled(boolean enabled) {
		hotStandbyEnabled = enabled;
	}

	public static boolean isHotStandbyEnabled() {
		return hotStandbyEnabled;
	}

	/**
	 * Keeps a copy of the registered licence file in conf/OpManager/backup.
	 */
	public static void doLicenseKeybkp() {
		File lic = new File(FileConstants.ADVENTNETLICENSE_XML);
		if (lic.exists()) {
			PureServerUtils.backupFile(lic, new File(FileConstants.CONF_BACKUP_DIR));
		}
	}
}
