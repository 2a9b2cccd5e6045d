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
		if (params.getProperty("WEBSERVER_PORT") != null) {
			System.setProperty("webserver.port", params.getProperty("WEBSERVER_PORT"));
		}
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
		initSecurityAPIs();
		setConnectionBreakHandler();
		if (!isRemotePoller) {
			startFailOver();
		}
	}

	public static Object getAPI(String name) {
		return apiTable.get(name);
	}

	public static void setAPI(String name, Object api) {
		apiTable.put(name, api);
	}

	public static Object lookupObjectInRegistry(String host, int port, String name) throws java.rmi.RemoteException, java.rmi.NotBoundException {
		return LocateRegistry.getRegistry(host, port == -1 ? 1099 : port).lookup(name);
	}

	/** The database held no server yet when this one started (set by NmsMainBE). */
	public static boolean freshStart = true;

	public static boolean isFreshStart() {
		return freshStart;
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

	/**
	 * Whether the user may do the operation. This server keeps no operation rights (no authorization
	 * tree), so no operation is granted.
	 */
	public static boolean checkAuthorization(String userName, String operation, Properties properties) {
		return false;
	}

	/**
	 * True if ip is an address of one of the interfaces of this machine.
	 */
	public static boolean isResourceLocalHost(String ip) {
		try {
			return java.net.NetworkInterface.getByInetAddress(java.net.InetAddress.getByName(ip)) != null;
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * True if ip is a loopback address or the address of the local host name.
	 */
	public static boolean isLocalHost(String ip) {
		try {
			java.net.InetAddress address = java.net.InetAddress.getByName(ip);
			return address.isLoopbackAddress() || address.equals(java.net.InetAddress.getLocalHost());
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * The login and user administration APIs on the server's database: "NmsAuthenticationAPI" (locks a
	 * user after LOGIN_FAIL_COUNT failed logins, if set) and "NmsAuthAdminAPI".
	 */
	static void initSecurityAPIs() {
		try {
			String count = getParameter("LOGIN_FAIL_COUNT");
			java.lang.reflect.Constructor c = Class.forName("com.adventnet.nms.security.authentication.NmsAuthenticationAPI")
					.getDeclaredConstructor(count == null ? new Class[0] : new Class[] {String.class});
			c.setAccessible(true);
			com.adventnet.security.authentication.AuthenticationAPI auth = (com.adventnet.security.authentication.AuthenticationAPI) c
					.newInstance(count == null ? new Object[0] : new Object[] {count.trim()});
			auth.init(relapi);
			setAPI("NmsAuthenticationAPI", auth);
			com.adventnet.security.authorization.AuthorizationAdminImpl admin = new com.adventnet.security.authorization.AuthorizationAdminImpl();
			admin.setSecurityConfPath(PureUtils.rootDir);
			admin.init(relapi);
			setAPI("NmsAuthAdminAPI", admin);
		} catch (Exception e) {
			NmsLogMgr.MISCERR.fail(GetString("Unable to start the authentication APIs"), e);
		}
	}

	public static void unbindObjectFromRegistry(String name) throws Exception {
		com.adventnet.nms.rmi.RMIUtil.getRegistry().unbind(name);
	}

	public static String getWebServerPort() {
		return getParameter("WEBSERVER_PORT");
	}

	private static final String[] EDITIONS = {"Free", "Standard", "Professional", "Enterprise"};

	private static int editionRank(String type) {
		for (int i = 0; i < EDITIONS.length; i++) {
			if (EDITIONS[i].equalsIgnoreCase(type)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * An OPMPLUS licence goes only over an OPMPLUS setup, and an OPMPLUS setup takes only an OPMPLUS licence.
	 */
	public static boolean isOPMPlusLicenseAllowed(String currentType, String newType) {
		return "OPMPLUS".equalsIgnoreCase(currentType) == "OPMPLUS".equalsIgnoreCase(newType);
	}

	/**
	 * A Standard licence may not go over a Professional or Enterprise edition.
	 */
	public static boolean isStandardLicenseAllowed(String currentType, String newType) {
		return !"Standard".equalsIgnoreCase(newType) || editionRank(currentType) <= editionRank("Standard");
	}

	/**
	 * A Lite licence goes only over a Lite edition, and a Lite edition takes only a Lite licence.
	 */
	public static boolean isOPMLiteLicenseAllowed(String currentType, String newType) {
		return "Lite".equalsIgnoreCase(currentType) == "Lite".equalsIgnoreCase(newType);
	}

	/**
	 * A licence is valid for this version (12) when its product version is 12 or later.
	 */
	public static boolean isValidLicense(String type, String version) {
		if (version == null) {
			return false;
		}
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("^\\s*(\\d+)").matcher(version);
		return m.find() && Integer.parseInt(m.group(1)) >= 12;
	}

	/**
	 * A licence fits the current product when there is none yet, when it is of the same type or when it
	 * moves up the editions.
	 */
	public static boolean isCompatibleLicense(String newType, String currentType) {
		if (currentType == null || currentType.equalsIgnoreCase(newType)) {
			return true;
		}
		int cur = editionRank(currentType);
		return cur >= 0 && editionRank(newType) >= cur;
	}

	/**
	 * When the uploaded licence carried an APM plugin licence, puts it in place of the APM licence.
	 */
	public static void checkAndUpdateAPMLicense(boolean apmLicenseChanged, String licenseType) {
		File temp = new File(FileConstants.APM_TEMPDIR_TEMPLICENSE);
		if (apmLicenseChanged && temp.exists()) {
			try {
				File apm = new File(FileConstants.APM_LICENSE);
				apm.getParentFile().mkdirs();
				java.nio.file.Files.move(temp.toPath(), apm.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
			} catch (IOException e) {
				NmsLogMgr.MISCERR.fail(GetString("Cannot update the APM licence"), e);
			}
		}
	}

	/**
	 * Checks the failover (FailOver) component of a new licence against the failover state: puts error,
	 * showFosConsent, enableFosModule, disableFosModule or fosLicenseUpdated into result.
	 */
	public static void validateFosComponent(org.w3c.dom.Document licence, String userType, String consent, Properties result) {
		boolean inLicence = false;
		org.w3c.dom.NodeList all = licence.getElementsByTagName("*");
		for (int i = 0; i < all.getLength() && !inLicence; i++) {
			inLicence = "FailOver".equalsIgnoreCase(((org.w3c.dom.Element) all.item(i)).getAttribute("Name"));
		}
		boolean enabled = com.adventnet.me.itom.framework.fos.ITOMFosUtil.getInstance().isMickeyFosEnabled();
		if (inLicence && !enabled) {
			if (!"true".equalsIgnoreCase(consent)) {
				result.setProperty("showFosConsent", "true");
				return;
			}
			result.setProperty("enableFosModule", "true");
		} else if (!inLicence && enabled) {
			if ("R".equalsIgnoreCase(userType)) {
				result.setProperty("error", "webclient.fos.disabled.regd.errormsg");
				return;
			}
			result.setProperty("disableFosModule", "true");
		}
		if (inLicence) {
			result.setProperty("fosLicenseUpdated", "true");
		}
	}

	public static boolean fileDumpSupported = false;
	private static boolean statusPollDHCPCheck = true;
	private static boolean dhcpWithDDNS = false;

	private static int intParameter(String name, int def) {
		String value = getParameter(name);
		try {
			return value == null ? def : Integer.parseInt(value.trim());
		} catch (NumberFormatException nfe) {
			return def;
		}
	}

	public static int getStatusPollPingRetries() {
		return intParameter("STATUS_POLL_PING_RETRIES", 1);
	}

	public static int getStatusPollSnmpRetries() {
		return intParameter("STATUS_POLL_SNMP_RETRIES", 1);
	}

	public static boolean getStatusPollDHCPCheck() {
		return statusPollDHCPCheck;
	}

	public static void setStatusPollDHCPCheck(boolean check) {
		statusPollDHCPCheck = check;
	}

	public static void setDHCPWithDDNS(boolean ddns) {
		dhcpWithDDNS = ddns;
	}


	/**
	 * Matches a value against a criterion: comma-separated alternatives, each with '*' wildcards, and a leading
	 * '!' negating the whole criterion. A null criterion matches everything, a null value only "*".
	 */
	public static boolean checkString(String value, String criterion) {
		if (criterion == null) {
			return true;
		}
		if (criterion.startsWith("!")) {
			return !checkString(value, criterion.substring(1));
		}
		for (String alt : criterion.split(",")) {
			alt = alt.trim();
			if (alt.equals("*") || (value != null && value.matches(java.util.regex.Pattern.quote(alt).replace("*", "\\E.*\\Q")))) {
				return true;
			}
		}
		return false;
	}

	/** The text without control characters (a trap's varbinds may hold any bytes). */
	public static String removeUnwantedChars(String text) {
		return text == null ? null : text.replaceAll("[\\p{Cntrl}&&[^\\t]]", " ");
	}

	public static InputStream openFile(File file) throws IOException {
		return CommonUtil.openFile(file);
	}

	/**
	 * The server's role, before the modules: a primary (always without FAILOVER true) writes its BEFailOver row; a
	 * standby (a live primary holds the row) registers with the primary, waits until it stops, then takes over.
	 */
	public static void startFailOver() {
		com.adventnet.nms.admin.BEFailOverManager manager = com.adventnet.nms.admin.BEFailOverManager.getInstance();
		com.adventnet.nms.admin.BEServerData data = new com.adventnet.nms.admin.BEServerData();
		String host = FailOverUtil.getLocalHostName();
		String bePort = getParameter("NMS_BE_PORT");
		String webPort = getParameter("WEBSERVER_PORT");
		data.setHostAddress(host);
		data.setBePort(bePort == null ? 2000 : Integer.parseInt(bePort.trim()));
		data.setRmiRegPort(getRegistryPort() == -1 ? 1099 : getRegistryPort());
		data.setWebServerPort(webPort == null ? 0 : Integer.parseInt(webPort.trim()));
		data.setWebProtocol(getProtocolName());
		primaryRole = !failOver || manager.isPrimaryRole();
		if (primaryRole) {
			manager.makeDBEntryForPrimary(data);
			return;
		}
		Properties standby = new Properties();
		standby.setProperty("host", host);
		standby.setProperty("bePort", String.valueOf(data.getBePort()));
		standby.setProperty("rmiPort", String.valueOf(data.getRmiRegPort()));
		standby.setProperty("webPort", String.valueOf(data.getWebServerPort()));
		standby.setProperty("protocol", data.getWebProtocol());
		manager.registerToPrimaryServer(standby);
		if (manager.doFailOver(data)) {
			manager.makePrimary(data);
		}
	}

	/** The key of a stored object: its name, with the owner after a tab when there is one. */
	public static String getKey(String name, String ownerName) {
		return ownerName == null || ownerName.equals("") || ownerName.equalsIgnoreCase("null") ? name : name + "\t" + ownerName;
	}

	/** Whether the database takes sub-queries in a where clause (PostgreSQL does). */
	public static boolean isSubQuerySupported() {
		return true;
	}

	/** The product: OpManager (the other editions' flags stay off); leeEnabled: the lite edition's cached polling. */
	public static boolean isOPM = true, isOPMPLUS = false, isOPMProbe = false, isMSPProbe = false, isNCM = false, isOpUtils = false, isFWA = false, isNetFlow = false, leeEnabled = false;

	/** Whether JDBC batch updates can be used (PostgreSQL: yes). */
	public static boolean isBatchUpdateSupported() {
		return true;
	}

	/**
	 * The handler of a lost database connection (server parameter CONNECTION_BREAK_HANDLER: a class name), given to
	 * RelationalObject, which calls it when a statement fails on a closed connection.
	 */
	public static void setConnectionBreakHandler() {
		String name = getParameter("CONNECTION_BREAK_HANDLER");
		if (name == null) {
			return;
		}
		try {
			com.adventnet.nms.store.relational.RelationalObject.setConnectionBreakHandler(
					(com.adventnet.management.transaction.ConnectionBreakHandler) Class.forName(name.trim()).getDeclaredConstructor().newInstance());
		} catch (Exception e) {
			NmsLogMgr.MISCERR.fail(GetString("Could not load the connection break handler ") + name, e);
		}
	}

	/** Editions this back end is not (RMM Central, NetFlow distributed, Firewall Analyzer distributed). */
	public static boolean isRMMEdition = false, isNetFlowDE = false, isFWADistributed = false;

	/**
	 * Free edition unless a registered licence says otherwise (the licence framework has none here).
	 */
	public static boolean IsFreeEdition() {
		return !"R".equalsIgnoreCase(com.adventnet.tools.prevalent.Wield.getInstance().getUserType());
	}
}
