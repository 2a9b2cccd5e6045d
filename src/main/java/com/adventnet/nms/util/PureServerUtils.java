package com.adventnet.nms.util;

import com.adventnet.opm.util.DBParamsParser;
import com.adventnet.snmp.beans.SnmpTarget;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.rmi.ConnectException;
import java.rmi.Naming;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * The utility class for Popular communications stuff.
 * <p>
 * Name : util
 * <br>
 * Package : com.adventnet.nms.util
 * <br>
 *
 */

public class PureServerUtils {

	/**
	 * To stop the creation of instances of this class.
	 */
	private PureServerUtils() {
	}

	/**
	 * This single target is shared by MIB loading, the V3 settings and getSnmpTarget callers.
	 */
	private static SnmpTarget target = new SnmpTarget();

	/**
	 * The smallNet status.
	 */
	public static boolean smallNet = false;

	/**
	 * Use JDBC property for smallNet operations.
	 */
	public static boolean useJDBC = false;

	/**
	 * To Store the status whether backUp is is going on (session) or not.
	 */
	public static boolean backUpInProcess_Session = false;

	/**
	 * To Store the status whether backUp is is going on or not for the use of
	 * Snmp Agent (while the Agent starts up, it should not wait till backup get
	 * completed.).
	 */
	public static boolean backUpInProcess = false;

	/**
	 * The Name of the database server used. Will be useful for the code that
	 * jumps from one case to another.
	 */
	private static String databaseName = null;

	/**
	 * The URL String of the database server used.
	 */
	public static String url = null;

	/**
	 * The Driver to be used.
	 */
	public static String driverName = null;

	/**
	 * The database user name.
	 */
	public static String userName = null;

	/**
	 * The database password.
	 */
	public static String password = null;

	/**
	 * The URL table for Application Servers.
	 */
	public static Hashtable urlTable = new Hashtable(5);

	/**
	 * The DriverName Table for Application Servers.
	 */
	public static Hashtable driverNameTable = new Hashtable(5);

	/**
	 * The Password table for Application Servers.
	 */
	public static Hashtable passwordTable = new Hashtable(5);

	/**
	 * The Userame table for Application Servers.
	 */
	public static Hashtable userNameTable = new Hashtable(5);

	/**
	 * The Domain that is running.
	 */
	public static String domainName = null;

	/**
	 * The number of transactional Database connections required.
	 */
	public static int transactionalConnections = 0;

	/**
	 * The number of non-transactional Database connections required.
	 */
	public static int nonTransactionalConnections = 0;

	/**
	 * The number of report Database connections required.
	 */
	public static int reportConnections = 0;

	/**
	 * The number of non-transactional Database connections client
	 * requires at the back end *
	 */
	public static int num_be_connections = 0;
	
	public static int restapiConnections = 0;

	/**
	 * Accesses the dbparams.conf file and retrieves the login details like the
	 * login name, password, url, jdbc driver for accessing the database and
	 * also the number of connections required and sets the corresponding
	 * values.
	 */
	public static synchronized void getDatabaseParams() {

		String line = null;
		File file = null;

		try {

			file = new File(FileConstants.DBPARAMS_CONF);
			DBParamsParser dbp = DBParamsParser.getInstance(file);

			databaseName = dbp.getDatabaseName();

			url = dbp.getURL();
			driverName = dbp.getDriverName();

			userName = dbp.getUserName();

			password = dbp.getPassword();

			urlTable = dbp.getURLTable();
			driverNameTable = dbp.getDriverNameTable();
			userNameTable = dbp.getUserNameTable();
			passwordTable = dbp.getPasswordTable();

			// A null domain name from the conf leaves any value set earlier in place.
			if(dbp.getDomainName() != null) {
			
				domainName = dbp.getDomainName();
			}
			transactionalConnections = dbp.getNumberOfTransactionalConnections();

			nonTransactionalConnections = dbp.getNumberOfNonTransactionalConnections();

			reportConnections = dbp.getNumberOfReportConnections();
			
			restapiConnections = dbp.getNumberOfRestAPIConnections();
			
			num_be_connections = dbp.getNumberOfBENonTransConnections();
			// The product name is looked up only when the conf gives none. The lookup opens a
			// connection with url, userName, password and driverName, so those must be assigned
			// above first. The result is then written back into the parser.
			if (databaseName == null) {
				databaseName = getDatabaseNameFromMetaData();
				dbp.setDatabaseName(databaseName);
			}

		} catch (Exception ex) {
			// Any failure is only printed. Fields assigned before the failure keep their new
			// values, and the rest keep their old ones.
			System.err.println(NmsUtil.GetString("FileReader Exception trying to get database parameters :") + ex);
		}
	}

	/**
	 * Returns the String denoting One of the supported databases as per the
	 * jdbc metadata
	 * 
	 * @return the String that denotes the databse
	 */
	private static String getDatabaseNameFromMetaData() {
		Connection conn = null;
		String databasename = null;
		String dbname = null;
		try {
			// A missing driver class, or no connection below, ends the whole process.
			Class.forName(driverName);
		} catch (Exception exx) {
			System.err.println("Error while instantiating Driver - " + driverName);
			exx.printStackTrace();
			System.err.println("Exiting Web NMS.");
			System.exit(1);
		}

		try {
			conn = DriverManager.getConnection(url, userName, password);
			// get meta data from connection.
			DatabaseMetaData metadata = conn.getMetaData();
			// get database product name.
			databasename = metadata.getDatabaseProductName();
			// get only the first name of a product
			String name = databasename.trim().toLowerCase();
			// Matching is on the trimmed, lower-cased prefix, so "Microsoft SQL Server 2019" maps
			// to "MSSQL".
			if (name.startsWith("oracle")) {
				dbname = "ORACLE";
			} else if (name.startsWith("microsoft sql server")) {
				dbname = "MSSQL";
			} else if (name.startsWith("mysql")) {
				dbname = "MYSQL";
			} else if (name.startsWith("hypersonicsql")) {
				dbname = "HYPERSONICSQL";
			} else if (name.startsWith("adaptive") || name.startsWith("sybase")) {
				dbname = "SYBASE";
			} else if (name.startsWith("solid") || name.indexOf("flowengine") != -1) {
				dbname = "SOLID";
			} else if (name.startsWith("timesten")) {
				dbname = "TIMESTEN";
			} else if (name.startsWith("postgresql")) {
				dbname = "POSTGRESQL";
			}
		} catch (SQLException sqe) {
			System.err.println("SQLException while getting database connection. " + "Check if database deamon is running");
			sqe.printStackTrace();
			System.err.println("Exiting Web NMS.");
			System.exit(1);
		} finally {
			try {
				if (conn != null) {
					conn.close();
					conn = null;
				}
			} catch (Exception e) {
			}
		}

		// An unrecognised product keeps its raw name from the metadata, untrimmed and in its
		// original case, so callers can get values outside the fixed names.
		if (dbname == null) {
			dbname = databasename;
		}

		return dbname;
	}

	/**
	 * Returns the datse name as per the metadata.
	 * 
	 * @return the String that denotes the databse
	 */
	public static String getDatabaseName() {
		return databaseName;
	}

	/**
	 * Gets the details of the mibs to be loaded from mibsToBeLoaded.conf and
	 * loads it on the server side.
	 */

	public static void loadMibs() {

		// V3 settings are applied to the shared target before any MIBs are loaded. A failure there
		// is logged and loading goes on.
		initializeForV3Changes();
		String mibsToBeLoaded = "";
		String boolMibs = NmsUtil.getParameter("LOAD_FROM_PRECOMPILED_MIBS");
		if (boolMibs != null) {
			// Only a trimmed, case-insensitive "true" or "false" changes the flag. Any other value
			// leaves the target's setting as it is.
			if (boolMibs.trim().equalsIgnoreCase("true") || boolMibs.trim().equalsIgnoreCase("false")) {
				boolean loadFromCompiledMibs = new Boolean(boolMibs).booleanValue();
				target.setLoadFromCompiledMibs(loadFromCompiledMibs);
			}
		}
		try {

			BufferedReader din = null;
			String file = null;
			String str = null;
			
			file = FileConstants.CONF_DIR + "mibsToBeLoaded.conf";

			din = new BufferedReader(new InputStreamReader(CommonUtil.openFile(new File(file))));

			//
			// First we should check whether we are dealing with XML format or not.
			while ((str = din.readLine()) != null) {
				str = str.trim();
				if (!str.equals("")) {
					break;
				}
			}

			Vector mibList = null;
			// The file counts as XML only when its first non-blank line starts with "<?xml". The
			// XML reader then parses the file again from the top.
			if (str != null && str.startsWith("<?xml")) {
				XMLDataReader xmlReader = new XMLDataReader(file, false);
				Vector children = xmlReader.getRootChildNodes();
				Enumeration en = children.elements();
				while (en.hasMoreElements()) {
					XMLNode node = (XMLNode) en.nextElement();
					// element node
					if (node.getNodeType() == 1) {
						String mibfile = (String) node.getAttribute("fileName");
					// Each path is quoted, prefixed with rootDir and space-separated, so
					// "mibs/TEST1-MIB" adds ` "<rootDir>mibs/TEST1-MIB"`. Only element nodes
					// count.
					mibsToBeLoaded += " \"" + PureUtils.rootDir + mibfile + "\"";
					}
				}
			} else {
				mibList = new Vector(1);
				// Plain format: continue reading from the first non-empty line, then rewrite the file as XML.
				while (str != null) {
					str = str.trim();
					// Blank lines and lines starting with # are skipped. The first non-blank line
					// has already been read above and is handled on the first pass.
					if (!str.equals("") && !str.startsWith("#")) {
				mibsToBeLoaded += " \"" + PureUtils.rootDir + str + "\"";
				mibList.addElement(str);
			}
					str = din.readLine();
		}

				File f = new File(file);
				// A copy is made under conf/backup before the file is replaced, and any earlier
				// copy of the same name is overwritten.
				backupFile(f, new File(PureUtils.rootDir + "conf/backup"));

				// The rewrite to XML happens only when the file exists and is readable and
				// writable. Either way, the plain list read above is still loaded.
				if (isEveryThingOk(f)) {
					XMLNode rootNode = new XMLNode();
					rootNode.setNodeType(1);
					rootNode.setNodeName("MIBS_TO_BE_LOADED_CONF");

					XMLNode commentNode = new XMLNode();
					String comment = "\nThis conf file is to specify mibs to be loaded by the WebNMS server.\n   Please see to that the mib file path is given relative to WebNMS_HOME directory.\n\n   For example,\n   \t  <MIB fileName=\"mibs/TEST1-MIB\" />\n      <MIB fileName=\"mibs/TEST2-MIB\" />\n";
					commentNode.setNodeValue(comment);
					commentNode.setNodeType(4);
					rootNode.addChildNode(commentNode);

					int siz = mibList.size();
					for (int i = 0; i < siz; i++) {
						XMLNode node = new XMLNode();
						node.setNodeType(1);
						node.setNodeName("MIB");
						node.setAttribute("fileName", mibList.elementAt(i));
						rootNode.addChildNode(node);
					}

					// Building the writer writes the file itself. The instance is not kept.
					new XMLDataWriter(file, rootNode);
				} else {
					System.err.println(NmsUtil.GetString("Error writing in XML format: ") + file);
				}
			}
		} catch (FileNotFoundException e) {
			NmsLogMgr.MISCERR.fail(NmsUtil.GetString("Config file") + " [mibsToBeLoaded.conf] " + NmsUtil.GetString("open error... try again"), null);
			return;
		} catch (IOException ioex) {
			// If there is an IO Error return from here.
			NmsLogMgr.MISCERR.fail(NmsUtil.GetString("Error in reading mibsToBeLoaded.conf: "), null);
			return;
		}

		// The trim removes the leading space added before the first entry. An empty list skips
		// loading on the target.
		mibsToBeLoaded = mibsToBeLoaded.trim();
		// No need to continue if the string is empty...
		if (mibsToBeLoaded.equals("")) {
			return;
		}

		try {
			// Server Starts up time: A good place to gather the list of mibs to be loaded !!!
			target.loadMibs(mibsToBeLoaded);

		} catch (Exception anyEx) {
			System.err.println(NmsUtil.GetString("Exception while loading mibs on server : ") + anyEx);
		}
	}

	/**
	 * Backs up a File in a specified directory
	 * 
	 * @param file
	 *            the file that needs to be backed up
	 * @param backupDir
	 *            the directory in which it need to be backed up
	 */
	public static void backupFile(File file, File backupDir) {
		if (!backupDir.exists()) {
			// mkdir creates one level only, so the parent directory must already exist. Otherwise
			// the backup is skipped with a log entry.
			if (!backupDir.mkdir()) {
				NmsLogMgr.MISCUSER.log(NmsUtil.GetString("Failed to take backup of") + " " + file + " " + NmsUtil.GetString("in the folder ") + backupDir, 3);
				return;
			}
		}
		String name = file.getName();
		copyFile(file, new File(backupDir.toString() + File.separator + name));
	}

	/**
	 * Copies a file given the source and destination files
	 * 
	 * @param src
	 *            the String that denotes the source file
	 * @param des
	 *            the String that denotes the destination file
	 */
	public static void copyFile(String src, String des) {
		if (src == null || des == null) {
			return;
		}
		copyFile(new File(src), new File(des));
	}

	/**
	 * Copies a file given the source and destination files
	 * 
	 * @param source
	 *            the File that denotes the source file
	 * @param dest
	 *            the File that denotes the destination file
	 */
	public static void copyFile(File source, File dest) {
		if (source == null || dest == null) {
			return;
		}
		// The source must be writable as well as readable, even though it is only read.
		if (!isEveryThingOk(source)) {
			return;
		}
		try {
			BufferedReader bufferedreader = new BufferedReader(new FileReader(source));
			PrintWriter printwriter = new PrintWriter(new BufferedWriter(new FileWriter(dest)));
			String s2;
			while ((s2 = bufferedreader.readLine()) != null) {
				// Line endings are rewritten with the platform separator, and a final newline is
				// always added.
				printwriter.println(s2);
			}
			bufferedreader.close();
			printwriter.flush();
			printwriter.close();
		} catch (Exception ex) {
			System.err.println(NmsUtil.GetString("Exception while coping file ") + source.getAbsolutePath() + " " + NmsUtil.GetString("as") + " " + dest.getAbsolutePath());
			ex.printStackTrace();
		}

	}

	/**
	 * Deletes a file if read and write permissions are all right.
	 * 
	 * @param f
	 *            the file that needs to be deleted
	 */
	public static void deleteFile(File f) {
		if (f == null)
			return;
		if (isEveryThingOk(f)) {
			// The result of delete is ignored.
			f.delete();
		}
	}

	/**
	 * Checks if a particular file is present and has read and write
	 * permissions.
	 * 
	 * @param file
	 *            the File that needs to be checked for read and write
	 *            permissions
	 */
	public static boolean isEveryThingOk(File file) {
		// The file must not be null.
		if (!file.exists()) {
			System.err.println(NmsUtil.GetString("The File: ") + file + " " + NmsUtil.GetString("does not exist"));
			return false;
		}
		if (!file.isFile()) {
			System.err.println(file + " : " + NmsUtil.GetString("is not a file"));
			return false;
		}
		if (!file.canRead()) {
			System.err.println(NmsUtil.GetString("The File: ") + file + " " + NmsUtil.GetString("does not have read permission"));
			return false;
		}
		if (!file.canWrite()) {
			System.err.println(NmsUtil.GetString("The File: ") + file + " " + NmsUtil.GetString("does not have write permission"));
			return false;
		}
		return true;
	}

	/**
	 * Retreives the value corresponding to a key from a particular file.
	 * 
	 * @param f
	 *            the file from which the value needs to be fetched.
	 * @param key
	 *            the String that denotes the key for which the value needs to
	 *            be fetched.
	 */
	public static String getValue(File f, String key) {
		String line = null;
		try {
			BufferedReader bufferedreader = new BufferedReader(new InputStreamReader(CommonUtil.openFile(f)));
			while ((line = bufferedreader.readLine()) != null) {
				// Only lines whose very first character is # count as comments.
				if (line.startsWith("#")) {
					continue;
				}
				StringTokenizer st = new StringTokenizer(line);
				// Only the first token must equal the key exactly, and the value is the second
				// token. "PORT 9090" with key "PORT" returns "9090". A line holding only the key
				// throws inside the try and yields null.
				if (st.hasMoreTokens() && st.nextToken().equals(key)) {
					bufferedreader.close();
					return st.nextToken();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Checks whether the backUpInProcess_Session is set to true and waits until
	 * it gets set to false and then returns.
	 */

	public static void backUpInProcess_Session() {
		// Polls once a second. An interrupt ends the wait early even if the backup is still
		// running.
		while (backUpInProcess_Session) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException ie) {
				break;
			}
		}
	}

	/**
	 * Checks whether the backUpInProcess is set to true and waits until it gets
	 * set to false and then returns. The Snmp Agent uses this method to know
	 * whether it should wait or not. The Agent need not wait during start up
	 * but only receives call backs.
	 * 
	 * @return true if a backup was in progress when called, false otherwise
	 */
	public static boolean backUpInProcess() {
		// Returns true whenever the caller had to wait, even if the wait ended through an
		// interrupt.
		if (!backUpInProcess) {
			return false;
		}
		while (backUpInProcess) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException ie) {
				break;
			}
		}
		return true;
	}

	/**
	 * This method is used to check whether the particular String of api is
	 * Present in the RMI Url and to get the corresponding Rmi URL
	 * 
	 * @param api
	 *            API for which the RMI Url needs to be fetched
	 * @return the RMI URL bound for the api, or null if it is not bound
	 */
	public static String getRMIURL(String api) throws Exception {
		if (api == null) {
			return null;
		}
		try {
			String host_name = InetAddress.getLocalHost().getHostName();
			int registryport = NmsUtil.getRegistryPort();
			// -1 means no port is configured, so the standard RMI registry port is used.
			if (registryport == -1) {
				registryport = 1099;
			}
			String rmilist[] = Naming.list("rmi://" + host_name + ":" + registryport);
			String url = "rmi://" + host_name + ":" + registryport + "/" + api;
			for (int i = 0; i < rmilist.length; i++) {
				// The match must be exact, so the host name form returned by getLocalHost must
				// equal the one bound in the registry.
				if (url.equals(rmilist[i])) {
					return url;
				}
			}
		} catch (ConnectException ce) {
			throw ce;
		}
		return null;
	}

	/**
	 * This is created on first registration. Until then getAllShutDownObservers returns null.
	 */
	private static Vector shutDownObservers = null;

	public static void registerForShutDown(ShutDownObserver obs) {
		if (shutDownObservers == null) {
			shutDownObservers = new Vector(5, 5);
		}
		shutDownObservers.addElement(obs);
	}

	public static Vector getAllShutDownObservers() {
		// Returns the live Vector, not a copy.
		return shutDownObservers;
	}

	public static SnmpTarget getSnmpTarget() {
		return target;
	}

	private static void initializeForV3Changes() {
		try {
			target.setV3DatabaseFlag(true);
			target.initJdbcParams(NmsUtil.relapi.driverName, NmsUtil.relapi.url, NmsUtil.relapi.userName, NmsUtil.relapi.password);
			target.setV3ConfigTable("USERTABLE");
		} catch (Exception dbaseExcep) {
			NmsLogMgr.MISCERR.fail(NmsUtil.GetString("Exception during initializing SnmpTarget for V3 changes"), dbaseExcep);
		}
	}

	/**
	 * This method takes the file name as parameter and reads the file with in
	 * and returns the port to which the server has binded its listener
	 * 
	 * @param fileName
	 * @return Port argument
	 */
	public static int readPort(String fileName) {
		FileInputStream ipStream = null;
		try {
			ipStream = new FileInputStream(fileName);
		} catch (IOException e) {
			System.err.println(NmsUtil.GetString("Error while opening") + " " + fileName);
		}
		if (ipStream == null) {
			System.err.println(NmsUtil.GetString("Error while getting input stream for") + " " + fileName);
			return -1;
		}
		try {
			// available() is taken as the whole file size and read in one call. The port is the
			// first whitespace token after the first colon, so "port: 9090\n" gives 9090. A
			// missing colon, no token or a non-numeric token gives -1.
			int fileSize = ipStream.available();
			byte[] data = new byte[fileSize];
			ipStream.read(data);
			String fileStr = new String(data);
			int colonIndex;
			if ((colonIndex = fileStr.indexOf(":")) == -1) {
				return -1;
			}
			String portStr = fileStr.substring(colonIndex + 1);
			StringTokenizer st = new StringTokenizer(portStr);
			String port = st.nextToken().trim();
			return Integer.parseInt(port);
		} catch (Exception ioe) {
			System.err.println(NmsUtil.GetString("Exception while reading") + " " + fileName + " " + ioe);
			return -1;
		}
	}

}
