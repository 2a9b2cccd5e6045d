/*
 * Backs up and restores the application database. It reads JDBC settings from a params file into
 * Properties and collects table names from JDBC metadata, a schema file, data-dictionary XML and
 * metadata tables. It writes those table lists to properties and XML files, packs and unpacks
 * archives with 7-Zip or zip archivers, starts and stops the database server, and runs external
 * commands while capturing their output. Callers reach the single instance through getInstance.
 * Its logger and upgrade flag are fixed in the constructor and decide log levels, archive names
 * and which archiver directory is used. Many methods hand results back through a Properties, Set
 * or Map the caller supplies, and failures are either logged and turned into a default or wrapped
 * in BackupException or RestoreException with a localized message.
 */
package jdbc;

import com.adventnet.db.persistence.metadata.DataDictionary;
import com.adventnet.db.persistence.metadata.MetaDataEntityResolver;
import com.adventnet.db.persistence.metadata.MetaDataErrorHandler;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.parser.DataDictionaryParser;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.Criteria;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.me.opmanager.operations.util.PostInvocationUtil;
import com.adventnet.me.opmanager.server.postgres.PostgresConfUtil;
import com.adventnet.me.opmanager.server.util.OpmCommonUtil;
import com.adventnet.nms.util.CheckWebServerConnection;
import com.adventnet.nms.util.CommonUtil;
import com.adventnet.nms.util.FileConstants;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.nms.util.XMLDataWriter;
import com.adventnet.nms.util.XMLNode;
import com.adventnet.opm.util.DBParamsParser;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.PersistenceInitializer;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.adventnet.persistence.xml.Do2XmlConverter;
import com.adventnet.start.opm.StartupHandlerUtil;
import com.zoho.mickey.utils.archive.BaseDirInclusion;
import com.zoho.mickey.utils.archive.SevenZip;
import com.zoho.mickey.utils.archive.SevenZipArchiver;
import com.zoho.mickey.utils.archive.SevenZipCompress;
import com.zoho.mickey.utils.archive.SevenZipExtract;
import com.zoho.mickey.utils.archive.Zip;
import com.zoho.mickey.utils.archive.ZipArchiver;
import com.zoho.mickey.utils.archive.ZipCompress;
import com.zoho.mickey.utils.archive.ZipExtract;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.Socket;
import java.net.URL;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Scanner;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.logging.ConsoleHandler;
import java.util.logging.FileHandler;
import java.util.logging.Formatter;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.commons.lang3.StringUtils;
import org.w3c.dom.Document;

/**
 * Singleton: the only constructor is private, so every caller shares the logger and isUpgrade flag
 * held by the instance from getInstance.
 */
public class BackupDBUtil {
	
	/**
	 * Platform path separator, used when joining directory and file names by string concatenation.
	 */
	private String fs = File.separator;
        private int two_mb_in_bytes =  2097152;

	/**
	 * Logger named BACKUPDB, built by getLogger in the constructor, so at first it has only a
	 * console handler at INFO; a later getLogger call with a file name adds the file handler.
	 */
	private Logger logger = null;
	
        /**
         * True when the isPPM system property is "true"; it switches progress messages to FINE,
         * adds "Upgrade_" to backup file names and can redirect getArchiverDir.
         */
        private boolean isUpgrade = false;
	
	private static BackupDBUtil util = null;

	/**
	 * Build-number threshold read by getArchiverDir: during an upgrade, a current build below this
	 * value makes archiving use the archiver directory inside the patch tree instead of
	 * FileConstants.ARCHIVER_DIR.
	 */
	public int passwordProtectedBackupRelease = 126119;
	
	/**
	 * Runs once, from getInstance; Boolean.getBoolean yields true only when the property exists
	 * and equals "true" ignoring case.
	 */
	private BackupDBUtil() {
		logger = getLogger("BACKUPDB"); // NOT I18N
                isUpgrade = Boolean.getBoolean("isPPM"); // NOT I18N
	}

	/**
	 * Synchronized lazy creation, so callers racing on the first call still end up with one shared
	 * instance.
	 */
	public static synchronized BackupDBUtil getInstance() {
		if(util == null) {
			util = new BackupDBUtil();
		}
		return util;
	}
		
	/**
	 * Loads the server parameters, then opens the locale file named from LANGUAGE and COUNTRY,
	 * e.g. LANGUAGE=en and COUNTRY=US give HTML_DIR + "EnglishToNative_en_US.properties". Any
	 * failure is only logged at INFO, so this method never throws.
	 */
	public void initializeResourceBundle(String rootDir) { 
		try {
			NmsUtil.readServerParams();
			String localePropertiesFileName = FileConstants.HTML_DIR + "EnglishToNative_"+NmsUtil.getParameter("LANGUAGE")+"_"+NmsUtil.getParameter("COUNTRY")+".properties"; //No I18N
			InputStream inputstream = CommonUtil.openFile(new File(localePropertiesFileName));
			NmsUtil.initializeResourceBundle(inputstream);
		
		}catch (Exception ex){
			logger.log(Level.INFO,"Error in initResourceBundle :",ex); // NOT I18N
		}
	}

	/**
	 * Treats a successful TCP connect as "running": the socket is closed at once, and any failure
	 * (unknown host, refused connection, timeout) yields false.
	 */
	boolean checkConnection(String hostName, int port) {
		boolean isRunning = false;
		Socket socket = null;
		try {
			socket = new Socket(hostName,port);
			isRunning = true;
		}catch (Exception ex) {
			logger.log(Level.FINE,"");
		}finally {
			try {
				if(socket != null) socket.close();
			}catch(Exception e){
				logger.log(Level.FINE,"");
			}
		}
		return isRunning;
	}
	
	public Properties getDBProps(String fileName) {
		Properties dbProp = null;
		try {
			String hostName = null;
			String dbName = null;
			String port = null;
			dbProp = new Properties();
			DBParamsParser dbpp = DBParamsParser.getInstance(new File(fileName));
                        String dbServerName = dbpp.getDatabaseName(); // NOT I18N
			String userName = dbpp.getUserName() == null ?"":dbpp.getUserName();
			String password = dbpp.getPassword() == null ? "": dbpp.getPassword();
			String driverName = dbpp.getDriverName();
			String url = dbpp.getURL();
			String dbDomainName = dbpp.getDomainName();
			dbpp.getDatabaseUrlWithDomain();
			dbProp.setProperty("url", url); // NOT I18N
			// First pattern: a slash after the port, the usual PostgreSQL form; the greedy host
			// group backtracks to the last ":digits/" in the URL.
			Matcher mat = Pattern.compile("(jdbc.*)://(.*):(\\d+)/(.*)").matcher(url); // NOT I18N
			Matcher mat1 = Pattern.compile("(jdbc.*)://(.*):(\\d+);(.*)").matcher(url); // NOT I18N
			if(mat.matches()) {
				hostName = mat.group(2);
				port = mat.group(3);
				dbName = mat.group(4);
                                // Drops URL query parameters, so "appdb?ssl=false" becomes
                                // "appdb".
                                if(dbName.indexOf('?') != -1) {
                                    dbName = dbName.substring(0,dbName.indexOf('?'));
                                }
				// Drops a trailing domain setting, so "appdb;Domain=corp" becomes "appdb".
				if ( dbName.indexOf(";Domain=") != -1 ) { // NOT I18N
				   dbName = dbName.substring(0,dbName.indexOf(';'));
				}
			}else if(mat1.matches()) {
				hostName = mat1.group(2);
				port = mat1.group(3);
				dbName = mat1.group(4);
				// Keeps only the text after the first '=', so "databaseName=appdb" becomes
				// "appdb".
				if ( dbName.indexOf("=") != -1 ) { // NOT I18N
					dbName = dbName.substring( dbName.indexOf("=") + 1, dbName.length()).trim(); // NOT I18N
				}
			}
			// If the URL matched neither pattern, port, dbName and hostName are still null;
			// Properties rejects null values, so setProperty throws at port, the catch logs it,
			// and only url, userName and password come back.
			dbProp.setProperty("userName", userName); // NOT I18N
			dbProp.setProperty("password", password); // NOT I18N
			dbProp.setProperty("port", port); // NOT I18N
			dbProp.setProperty("dbName", dbName); // NOT I18N
			dbProp.setProperty("hostName", hostName); // NOT I18N
			dbProp.setProperty("driverName", driverName); // NOT I18N
			dbProp.setProperty("dbServerName", dbServerName); // NOT I18N
			// Set only when a domain is configured, because Properties cannot hold null;
			// getTestBCPCmd chooses trusted authentication from the presence of this key.
			if ( dbDomainName != null ) {
				dbProp.setProperty("domainName", dbDomainName); //NO I18N
			}
			
		
		}catch (Exception ex) {
			logger.log(Level.INFO,"Error Occurred : ",ex); // NOT I18N
		}
		return dbProp;
	}
	
	/**
	 * Lists table names from JDBC metadata; column 3 of getTables is TABLE_NAME. On PostgreSQL
	 * only the public schema and the TABLE type are read; other databases pass null filters, so
	 * every schema and object type is listed. Errors are logged and a possibly partial list is
	 * returned.
	 */
	ArrayList getAllTablesFromDB(Connection conn) {
		ArrayList tables = new ArrayList();
		ResultSet rs = null;
		try {
			DatabaseMetaData dbmd = conn.getMetaData();
			if(dbmd.getDatabaseProductName().equalsIgnoreCase("POSTGRESQL")) // NOT I18N
				rs = dbmd.getTables(null, "public", null, new String[] { "TABLE" }); // NOT I18N
			else
				rs = dbmd.getTables(null, null, null, null);
			while(rs.next()) {
				tables.add(rs.getString(3).trim());
			}
		}catch (Exception e) {
			logger.log(Level.SEVERE,"Exception Occurred : ",e); // NOT I18N
		}finally {
			try {
				if (rs != null) rs.close();
			}catch(Exception e) {
				logger.log(Level.FINE,"Exception while closing result set.",e); // NOT I18N
			}
		}
		return tables;
	}
	
	/**
	 * Reads the PRIMARY and STANDBY rows of BEFailOver into a role -> "host,port" map, where a
	 * duplicate role keeps its last row, then probes the primary's web server and, if that fails,
	 * the standby's. With no PRIMARY row the method returns false without probing the standby. For
	 * example, a row PRIMARY, host1, 8443 becomes "host1,8443" and is split back into host and
	 * port for the probe.
	 */
	boolean isServerRunning(Connection conn) {
		boolean isRunning = false;
		boolean isPrimaryAvailable = false;
		String qry = "select SERVERROLE, HOSTADDRESS, WEBSERVERPORT from BEFailOver where SERVERROLE='PRIMARY' OR SERVERROLE='STANDBY'"; // NOT I18N
		Statement stmt = null;
		ResultSet rs = null;
		try {
			stmt = conn.createStatement();
			rs = stmt.executeQuery(qry);
			Properties prop = new Properties();
			while (rs.next()) {
				prop.setProperty(rs.getString(1), rs.getString(2)+","+rs.getString(3)); // NOT I18N
			}
			String serverAddress = prop.getProperty("PRIMARY"); // NOT I18N
			if(serverAddress!=null){
				// Path is relative to the working directory; the trust store named in it is copied
				// into the system property before the web-server probe runs.
				File systemPropFile = new File("conf"+fs+"system_properties.conf"); // NOT I18N
				if(systemPropFile.exists()){
					Properties systemProp = new Properties();
					systemProp.load(new FileInputStream(systemPropFile));
					if(systemProp.containsKey("javax.net.ssl.trustStore")) // NOT I18N
            				  System.setProperty("javax.net.ssl.trustStore",systemProp.getProperty("javax.net.ssl.trustStore"));  // NOT I18N
				}
				String strArr[] = serverAddress.split(",");
				CheckWebServerConnection checkConnection = new CheckWebServerConnection();
				try{
					// The probe signals "not reachable" by throwing, so reaching the next line
					// means the server answered.
					checkConnection.checkWebServerConnection(strArr[0],strArr[1]);
					isRunning = true;
				}catch(Exception ex){
					logger.log(Level.FINER,"OpManager server not running.");
				}
				if(!isRunning){
					serverAddress = prop.getProperty("STANDBY"); // NOT I18N
					if(serverAddress!=null){
						strArr = serverAddress.split(",");
						try{
							checkConnection.checkWebServerConnection(strArr[0],strArr[1]);
							isRunning = true;
						}catch(Exception ex){
							logger.log(Level.FINER,"OpManager server not running.");
						}
					}
				}

			}
		}catch(Exception ex) {
			logger.log(Level.FINER,"Error Occurred : ",ex); // NOT I18N
		}finally {
			try {
				if(rs != null) rs.close();
				if(stmt != null) stmt.close();
			}catch(SQLException ex) {	    
				logger.log(Level.FINE,"Exception while closing result set.",ex); // NOT I18N
			}
		}
		return isRunning;
	}
	
	/**
	 * Configuration files left out of the conf-directory backup. Arrays.asList returns a
	 * fixed-size list, so callers that try to add or remove entries get
	 * UnsupportedOperationException.
	 */
	List<String> getExcludeFileListForConfDir() {
        List<String> excludeFileListFromConf = Arrays.asList("Ports.properties", "database_params.conf",
                                                             "DatabaseAliases.conf", "DatabaseSchema.conf",
                                                             "DataManagement.xml", "DataManagement.dtd",
                                                             "wrapper.conf", "database_params_dbconfig.conf.bkp"
                                                             );
                return excludeFileListFromConf;
	}

        /**
         * A null or empty password returns false without opening the archive. A wrong password
         * returns the archiver's false result, and only an archiver failure becomes a
         * RestoreException.
         */
        boolean verifyZipPassword(File zipFile, String password) throws Exception {
		SevenZipArchiver archiver  = null;
		boolean result = false;
		if(password == null || password.length() < 1) {
                    return false;
                }
                try {
                    archiver = SevenZip.archiverBaseDir(new File(getArchiverDir()).toPath());
                    result = archiver.isPasswordCorrect(zipFile.toPath(), password.toCharArray());
                } catch (Exception e) {
                    logger.log(Level.SEVERE, "Exception occured while verifying zip", e);
                    throw new RestoreException(NmsUtil.GetString("dbmaintanence.restore.extractzipfailed"), e);
                }
                return result;
        }

	/**
	 * Compares the type detected by Tika with the expected one by exact string equality; a null
	 * detected type gives false, and a detection error becomes a RestoreException carrying the
	 * extract-failure message.
	 */
	boolean checkMIMEType(File file, String mime) throws Exception {
		try {
			String mimeType = SecurityUtil.getMimeTypeUsingTika(file, file.getName());
			if(mimeType != null && mimeType.equals(mime))
				return true;
			else
				return false;
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Exception occured while verifying mime type", e);
			throw new RestoreException(NmsUtil.GetString("dbmaintanence.restore.extractzipfailed"), e);
		}
	}

	/**
	 * During an upgrade from a build below passwordProtectedBackupRelease, the archiver tools come
	 * from server.dir/Patch/<patchversion>/<context>/PreInstall/tools/archiver, built from those
	 * system properties. In every other case the installed ARCHIVER_DIR is used.
	 */
	private String getArchiverDir() {
                if(isUpgrade && PostInvocationUtil.getInstance().getCurrentBuildNumber() < passwordProtectedBackupRelease) {
                    return System.getProperty("server.dir") + File.separator + "Patch" + File.separator + System.getProperty("patchversion") + File.separator + System.getProperty("context") + File.separator + "PreInstall" + File.separator + "tools" + File.separator + "archiver";
                } else {
                    return FileConstants.ARCHIVER_DIR;
                }
        }
	
	/**
	 * Creates a 7-Zip archive of includeFileList relative to baseDir. Without a password the
	 * entries are only stored, not compressed. With a password they are encrypted and
	 * base-directory inclusion is set to ENTIRE. Entries in recursiveExcludeList are dropped at
	 * every depth. Unlike unZipFile, failures are logged and reported as false rather than thrown.
	 */
	boolean zipFile(File zipFile, File baseDir, List<String> includeFileList, String archivePassword, List<String> recursiveExcludeList) {
                SevenZipArchiver sevenZArchiver = null;
                SevenZipCompress sevenZCompressBuilder = null;
                SevenZipCompress.Builder sevenZipBuilder = null;
                try {
                    logger.log(Level.FINE, "Going to zip the backup file :: [{0}]", zipFile);
                    String archiverDir = getArchiverDir();
                    sevenZArchiver = SevenZip.archiverBaseDir(new File(archiverDir).toPath());

                    sevenZipBuilder = SevenZip.compressBuilder().archiveFile(zipFile.toPath()).baseDirectory(baseDir.toPath()).entriesToInclude(includeFileList);

                    if(archivePassword == null) {
                        sevenZipBuilder = sevenZipBuilder.level(SevenZipCompress.Level.Store);
                    } else {
                        sevenZipBuilder = sevenZipBuilder.password(archivePassword.toCharArray()).baseDirInclusion(BaseDirInclusion.ENTIRE);
                    }
                    if(recursiveExcludeList != null) {
                        sevenZipBuilder = sevenZipBuilder.entriesToExcludeRecursively(recursiveExcludeList);
                    }
                    
                    sevenZCompressBuilder = sevenZipBuilder.build();
                    sevenZArchiver.compress(sevenZCompressBuilder);
                    return true;
                } catch (Exception ex) {
                    logger.log(Level.SEVERE, "Exception occured while zipping file", ex);
                }
                return false;
        }
	
	/**
	 * Plain zip counterpart of zipFile with the library's default level and no password option; it
	 * also returns false instead of throwing.
	 */
	boolean zipFileUsingZipArchiver(File zipFile, File baseDir, List<String> includeFileList, List<String> recursiveExcludeList) {
                ZipArchiver zipArchiver = null;
                ZipCompress zipCompress = null;
                ZipCompress.Builder zipBuilder = null;
                
                try {
                    logger.log(Level.FINE, "Going to zip the backup file :: [{0}]", zipFile);
                    String archiverDir = getArchiverDir();
                    zipArchiver = Zip.archiverBaseDir(new File(archiverDir).toPath());
                    zipBuilder = Zip.compressBuilder().archiveFile(zipFile.toPath()).baseDirectory(baseDir.toPath()).entriesToInclude(includeFileList);
                    if(recursiveExcludeList != null) {
                        zipBuilder = zipBuilder.entriesToExcludeRecursively(recursiveExcludeList);
                    }
                    zipCompress = zipBuilder.build();
                    zipArchiver.compress(zipCompress);
                    return true;
                } catch (Exception ex) {
                    logger.log(Level.SEVERE, "Exception occured while zipping file", ex);
                }
                return false;
        }
	
	/**
	 * Extracts only the listed entries into destination and passes the password on when one is
	 * given. It never returns false: it returns true or throws RestoreException.
	 */
	boolean unZipFile(File zipFile, File destination, List<String> includeFileList, String archivePassword) throws Exception {
                SevenZipExtract extractSevenZipBuilder = null;
                SevenZipArchiver sevenZipArchiver = null;
                SevenZipExtract.Builder sevenZipBuilder = null;
                try {
                        String archiverDir = getArchiverDir();
                        sevenZipArchiver = SevenZip.archiverBaseDir(new File(archiverDir).toPath());

                        sevenZipBuilder = SevenZip.extractBuilder().archiveFile(zipFile.toPath()).destination(destination.toPath()).entriesToInclude(includeFileList);

                        if(archivePassword != null) {
                            sevenZipBuilder = sevenZipBuilder.password(archivePassword);
                        }

                        extractSevenZipBuilder = sevenZipBuilder.build();
                        sevenZipArchiver.extract(extractSevenZipBuilder);
                        return true;
                } catch (Exception ex) {
                        logger.log(Level.SEVERE, "Exception occured while unzipping file", ex);
                        throw new RestoreException(NmsUtil.GetString("dbmaintanence.restore.extractzipfailed"), ex);
                }
        }
        
        /**
         * Zip counterpart of unZipFile with no password support; any archiver failure becomes a
         * RestoreException, otherwise it returns true.
         */
        boolean unzipFileUsingZipArchiver(File zipFile, File destination, List<String> includeFileList) throws Exception{
                ZipExtract zipExtract = null;
                ZipArchiver zipArchiver = null;
                try {
                        String archiverDir = getArchiverDir();
                        zipArchiver = Zip.archiverBaseDir(new File(archiverDir).toPath());
                        zipExtract = Zip.extractBuilder().archiveFile(zipFile.toPath()).destination(destination.toPath()).entriesToInclude(includeFileList).build();
                        zipArchiver.extract(zipExtract);
                } catch (Exception ex) {
                        logger.log(Level.SEVERE, "Exception occured while unzipping file", ex);
                        throw new RestoreException(NmsUtil.GetString("dbmaintanence.restore.extractzipfailed"), ex); 
                }
                return true;
        }
        
		
	/**
	 * Closes and detaches every FileHandler, leaving the console handler. That brings the handler
	 * count back to one, which lets a later getLogger call with a file name attach a new log file.
	 */
	void closeFileHandler(Logger logger) {
            Handler[] handlers = logger.getHandlers();
            for(int i = 0 ; i < handlers.length ; i++) {
            		if ( handlers[i] instanceof FileHandler ) { // NOT I18N
            			handlers[i].close();
            			logger.removeHandler(handlers[i]);
            		}
        	}
	}
	
	/**
	 * Raises only the file handlers to ALL, from the FINE set in getLogger; the console handler
	 * stays at INFO, so debug output goes to the log file only.
	 */
	void enableDebug(Logger logger) {
		Handler[] handlers = logger.getHandlers();
		for (int i = 0; i < handlers.length; i++) {
			if (handlers[i] instanceof FileHandler) { // NOT I18N
				handlers[i].setLevel(Level.ALL);
			}
		}
	}
	
	/**
	 * Probes prefix1, prefix2 and so on under srcDir and creates the first name that does not
	 * exist, e.g. with temp1 and temp2 present it creates temp3. Returns null if mkdirs fails.
	 */
	private File getTempDir(String srcDir, String prefix) {
		File f;
		int i=1;
		do {
			f = new File(srcDir+fs+prefix+(i++));
		}while(f.exists());
		return f.mkdirs() ? f : null;
	}
	
	File getTempDir(String srcDir) {
		return getTempDir(srcDir, "temp"); // NOT I18N
	}
	
	/**
	 * Builds the backup base name from a prefix, an optional "Upgrade_", the database tag, a
	 * timestamp and the build number. bkpMode "configdata" gives "ConfigData_" and any other mode
	 * "Backup_"; fromdb "MSSQL" gives "Mssql" and anything else "Pgsql". A null bkpMode or fromdb
	 * throws NullPointerException.
	 */
	String getFileName(String bkpMode, String fromdb) {
		String prefix = bkpMode.equals("configdata") ? "ConfigData_" :  "Backup_"; // NOT I18N
		StringBuffer sb = new StringBuffer(prefix);
		if(isUpgrade) {
			sb.append("Upgrade_"); // NOT I18N
		}
		fromdb = fromdb.equals("MSSQL") ? "Mssql" : "Pgsql"; // NOT I18N
		sb.append(fromdb);
		// Month abbreviation and day, then hours, minutes and seconds; MMM follows the default
		// locale, so the month text differs between locales.
		String date_time = new SimpleDateFormat("MMMd_HHmmss").format(new Date()); // NOT I18N
		sb.append("_").append(date_time); // NOT I18N
		String version = OpmCommonUtil.getBuildNumber(FileConstants.ABOUT_PROPERTIES);
		// The build number is appended only when ABOUT_PROPERTIES yields a non-empty value, so the
		// name then ends with the timestamp.
		if(version != null && !version.equals("")) { // NOT I18N
			sb.append("_").append(version); // NOT I18N
		}
		return sb.toString();
	}
	
	
	
	/**
	 * Date part of each line written by FileFormatter, as month-day-year.
	 */
	String getFormattedDate() {
		SimpleDateFormat date = new SimpleDateFormat("MM-dd-yyyy"); // NOT I18N
		return date.format(new Date());
	}
	
	/**
	 * Time part of each line written by FileFormatter, down to milliseconds after a colon.
	 */
	String getFormattedTime() {
		SimpleDateFormat time = new SimpleDateFormat("HH:mm:ss:SSS"); // NOT I18N
		return time.format(new Date());
	}
	
	/**
	 * Parses a data-dictionary XML document and returns the model; the URL string is passed to the
	 * parser as the document's source name.
	 */
	DataDictionary getDataDictionary(URL ddURL) throws Exception {
		DataDictionaryParser ddParser = new DataDictionaryParser(createDocument(ddURL),ddURL.toString());
		ddParser.parseDocument();
		return ddParser.getDataDictionary();
	}
	
	/**
	 * Validating DOM parse: the metadata error handler receives validation errors and the metadata
	 * entity resolver resolves the DTD reference.
	 */
	private Document createDocument(URL url) throws Exception {
		DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
		builderFactory.setValidating (true);
        DocumentBuilder builder = builderFactory.newDocumentBuilder ();
        builder.setErrorHandler (new MetaDataErrorHandler());
        builder.setEntityResolver (new MetaDataEntityResolver());
        return builder.parse(url.openStream());
	}
	
	/**
	 * Console format: only the formatted message, the stack trace if a throwable is attached, and
	 * a line separator, with no date or level.
	 */
	private class ConsoleFormatter extends Formatter {
		@Override
		public String format(LogRecord rec) {
			StringBuffer message = new StringBuffer();
			message.append(formatMessage(rec));
			if(rec.getThrown() != null) {
				try {
					StringWriter sw = new StringWriter();
					PrintWriter pw = new PrintWriter(sw);
					rec.getThrown().printStackTrace(pw);
					pw.close();
					message.append(sw.toString());
				}catch(Exception ex) {	    
					logger.log(Level.FINE,"Exception writing log to console.",ex); // NOT I18N
				}
			}
			message.append(System.getProperty("line.separator")); // NOT I18N
			return message.toString();
		}
	}
	
	/**
	 * File format: "[date]|[time]|[LEVEL] : message", followed by any stack trace and a line
	 * separator.
	 */
	private class FileFormatter extends Formatter {
		@Override
		public String format(LogRecord rec) {
			StringBuffer message = new StringBuffer();
			message.append("["+getFormattedDate()+"]"+"|"+"["+getFormattedTime()+"]"+"|"+"["+rec.getLevel().toString()+"]"+" : "); // NOT I18N
			message.append(formatMessage(rec));
			if(rec.getThrown() != null) {
				try {
					StringWriter sw = new StringWriter();
					PrintWriter pw = new PrintWriter(sw);
					rec.getThrown().printStackTrace(pw);
					pw.close();
					message.append(sw.toString());
				}catch(Exception ex) {	    
					logger.log(Level.FINE,"Exception writing log to file.",ex); // NOT I18N
				}
			}
			message.append(System.getProperty("line.separator")); // NOT I18N
			return message.toString();
		}
	}
	
	/**
	 * Console-only logger: with no file name the first call installs the console handler and later
	 * calls change nothing.
	 */
	Logger getLogger(String loggerName) {
		return getLogger(loggerName,null,true);
	}
	
	/**
	 * First call for a name, when the logger has no handlers, turns off parent handlers so records
	 * are not printed twice, adds a console handler at INFO and opens the logger to ALL. A later
	 * call with a file name while exactly one handler is present adds a FileHandler at FINE. So a
	 * file log needs two calls, because a first call with a file name installs only the console
	 * handler. Synchronized so that two callers do not both see zero handlers.
	 */
	synchronized Logger getLogger(String loggerName, String fileName, boolean append) {
		Logger logger1 = null;
		try {
			logger1 = Logger.getLogger(loggerName);
			int handlers  = logger1.getHandlers().length;
			if (handlers == 0) {
				logger1.setUseParentHandlers(false);
				ConsoleHandler consoleHandler = new ConsoleHandler();
				consoleHandler.setLevel(Level.INFO);
				consoleHandler.setFormatter(new ConsoleFormatter());
				logger1.addHandler(consoleHandler);
				logger1.setLevel(Level.ALL);
			}else if (handlers == 1 && fileName != null) {
				// Appending rotates over up to 10 files of 10,000,000 bytes each; without append
				// the single-argument FileHandler starts the file afresh.
				FileHandler fileHandler = append ? new FileHandler(fileName, 10000000, 10, append) : new FileHandler(fileName);
				fileHandler.setLevel(Level.FINE);
				fileHandler.setFormatter(new FileFormatter());
				logger1.addHandler(fileHandler);
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}
		
		return logger1;
		
	}

	
	/**
	 * Reads the schema file line by line. Every "create table" line adds its third token, cut at
	 * '(', to allTablesList, e.g. "CREATE TABLE Foo(ID INT," adds "Foo". Each <STATS> or <STRING>
	 * block is joined into one definition and stored as STATSDATA_FIELDS or STRINGDATA_FIELDS, the
	 * keys getDynamicTablesFromDB looks up. Any read or parse error becomes a BackupException.
	 */
	Map getTablesFromDataBaseSchema(String fileName, Set allTablesList) throws BackupException {
		BufferedReader reader = null;
		try {
			Map dynTableDefn = new HashMap();
		
			reader = new BufferedReader(new FileReader(fileName));
			String line = null;
		
			while((line = reader.readLine()) != null) {
				line = line.trim();
				if(line.toLowerCase().startsWith("create table")) { // NOT I18N
					StringTokenizer tok = new StringTokenizer(line);
					// Skips the "create" and "table" words; a line with no third token throws
					// NoSuchElementException, which is reported as the schema-read failure.
					tok.nextToken();
					tok.nextToken();
					String nameToken = tok.nextToken();
					int index = nameToken.indexOf("(");
					if(index != -1) {
						nameToken = nameToken.substring(0, index);
					}
					allTablesList.add(nameToken);
				} else if(line.equals("<STATS>") || line.equals("<STRING>")) { // NOT I18N
					String line1 = "";
					String tableDefn = "";
					// "<STATS>" gives the key "STATSDATA_FIELDS" and "<STRING>" gives
					// "STRINGDATA_FIELDS".
					String id = line.substring(1, line.length() - 1) + "DATA_FIELDS";
					String endTag = "</"+line.substring(1); // NOT I18N
					// The end tag is compared with the untrimmed line, so an indented "</STATS>"
					// is not recognised; if the tag never appears, readLine returns null and the
					// equals call throws, which becomes a BackupException.
					while(!(line1=reader.readLine()).equals(endTag)) {
						tableDefn += line1.trim();
					}
					int index = tableDefn.indexOf("(");
					if(index != -1) {
						// Keeps the definition from its first '(' on, so only the column list is
						// stored.
						tableDefn = tableDefn.substring(index);
					}
					dynTableDefn.put(id, tableDefn);
				}
			}
			logger.log(Level.FINER,"Tables list after read from DatabaseSchema.conf file :"+allTablesList); // NOT I18N
			logger.log(Level.FINER,"Dynamic tables definitions map  :"+dynTableDefn); // NOT I18N
			return dynTableDefn;
		}catch(Exception ex) {
			throw new BackupException(NmsUtil.GetString("dbmaintanence.backup.schemareadfailed"),ex);
		}finally {
			try{
				if(reader != null) reader.close();
			}catch(Exception ex) {
				logger.log(Level.FINE,"Exception while closing file reader.",ex); // NOT I18N
			}
		}
	}
	
	/**
	 * For each table in the data-dictionary XML, stores a Properties whose "columns" is the
	 * comma-joined column list under the table name in tableProps; a later file overwrites an
	 * earlier entry for the same table. A non-empty tablesList limits the tables read; null or
	 * empty reads them all. Errors are printed, not thrown.
	 */
	private void getColumnAlteredTableDetails(String fileName, Set tablesList, Properties tableProps) {
		try {
			List<TableDefinition> list = getDataDictionary(new File(fileName).toURL()).getTableDefinitions();
			StringBuilder sb = null;
			Properties props = null;
			List<String> columnNames = null;
			String tableName = null;
			for (TableDefinition tableDefn : list) {
				tableName = tableDefn.getTableName();
				if (tablesList != null && tablesList.size() != 0 ) {
					if (!tablesList.contains(tableName)) continue;
				}
				columnNames = tableDefn.getColumnNames();
				sb = new StringBuilder();
				for(String columnName : columnNames) {
					sb.append(columnName).append(",");
				}
				props = new Properties();
				// deleteCharAt removes the trailing comma, e.g. "ID,NAME," becomes "ID,NAME"; a
				// table with no columns makes the index -1, which throws and ends the loop for
				// that file.
				props.setProperty("columns", sb.deleteCharAt(sb.length()-1).toString());
				tableProps.put(tableName, props);
			}
			logger.log(Level.FINER,"Tables after read from data-dictionary.xml file : "+tablesList); // NOT I18N
		}catch(Exception ex) {
			ex.printStackTrace();
		}
	}
	
	
	/**
	 * Picks out tables whose names start with STATSDATA or STRINGDATA followed by a digit,
	 * ignoring case. Each one is added to dynamicTablesList and mapped to the column definition
	 * read from the schema file. For example "statsdata12_5" matches with group "statsdata" and
	 * takes tableDef's "STATSDATA_FIELDS" value, while "STATSDATA_HOURLY" does not match because
	 * an underscore follows. A missing definition maps the table to null.
	 */
	Map getDynamicTablesFromDB(List<String> allTablesFromDB, Set dynamicTablesList, Map<String, String> tableDef) throws BackupException {
		try {
			HashMap tableToSchemaMap = new HashMap();
			Pattern p = Pattern.compile("^(?:(STATSDATA|STRINGDATA)\\d.*).*$",Pattern.CASE_INSENSITIVE); // NOT I18N
			Matcher m = null;
			for(String tableName : allTablesFromDB) {
				if((m = p.matcher(tableName)).matches()){
					tableToSchemaMap.put(tableName,tableDef.get(m.group(1).toUpperCase()+"_FIELDS"));
					dynamicTablesList.add(tableName);
				}
			}
			logger.log(Level.FINER,"Tables from DB : "+allTablesFromDB); // NOT I18N
			logger.log(Level.FINER,"Tables list after dynamic tables are read from DB : "+dynamicTablesList); // NOT I18N
			return tableToSchemaMap;	
		}catch(Exception ex) {
			throw new BackupException(NmsUtil.GetString("dbmaintanence.backup.dynamictablesreadfailed"), ex);
		}
	}
	
	/**
	 * Writes two comma-terminated lists to a properties file: TABLES holds every name in
	 * "tablesList" that is not in "dynTables", e.g. "A,B,", and DYNAMIC_TABLES holds the dynamic
	 * names. It reads both sets from prop and records the output File under "tablesTxtFile". A
	 * missing set or a write error becomes a BackupException.
	 */
	void writeTableNamesToFile(String fileName, Properties prop) throws Exception {
		FileOutputStream fos = null;
		try {
			Set<String> allTablesList = (Set)prop.get("tablesList"); // NOT I18N
			Set<String> dynamicTablesList = (Set)prop.get("dynTables"); // NOT I18N
			Properties tables = new Properties();
			StringBuilder sb = new StringBuilder();
			for(String tableName : allTablesList) {
				if(!dynamicTablesList.contains(tableName)) {
					sb.append(tableName).append(",");
				}
			}
			tables.setProperty("TABLES",sb.toString()); // NOT I18N
			sb = new StringBuilder();
			for(String tableName : dynamicTablesList) {
				sb.append(tableName).append(",");
			}
			tables.setProperty("DYNAMIC_TABLES",sb.toString()); // NOT I18N
			File file = new File(fileName);
			// The File is recorded in prop before the write starts, so the key is present even
			// when storing the file then fails.
			prop.put("tablesTxtFile", file); // NOT I18N
			fos = new FileOutputStream(fileName);
			tables.store(fos, "TABLES LIST"); // NOT I18N
		}catch(Exception ex) {
			throw new BackupException(NmsUtil.GetString("dbmaintanence.backup.createtxtfilefailed"), ex);
		}finally {
			if (fos != null) fos.close();
		}
	}
	
	/**
	 * Writes a DYNAMIC-TABLES document with one DATABASE child named after dbServerName, then one
	 * TABLE child per map entry with Name and Fields attributes. The TABLE nodes are siblings of
	 * DATABASE under the root, not its children. The XMLDataWriter constructor performs the write.
	 */
	void writeDynTablesToXml(String xmlFileName, Map<String, String> dynamicTablesMap, String dbServerName) throws BackupException {
		try {
			XMLNode rootNode = new XMLNode();
			rootNode.setNodeName("DYNAMIC-TABLES"); // NOT I18N
			rootNode.setNodeType(1);
			XMLNode dbnode = new XMLNode();
			dbnode.setNodeType(1);
			dbnode.setNodeName("DATABASE"); // NOT I18N
			dbnode.setAttribute("Name", dbServerName); // NOT I18N
			rootNode.addChildNode(dbnode);
			String tableName = null;
			String fields = null;
			XMLNode node = null;
			for(String tbleName : dynamicTablesMap.keySet()) {
				tableName = tbleName;
				fields = dynamicTablesMap.get(tableName);
				node = new XMLNode();
				node.setNodeType(1);
				node.setNodeName("TABLE"); // NOT I18N
				node.setAttribute("Name",tableName); // NOT I18N
				node.setAttribute("Fields",fields); // NOT I18N
				rootNode.addChildNode(node);
			}
			new XMLDataWriter(xmlFileName,rootNode);
		}catch(Exception ex) {
			throw new BackupException(NmsUtil.GetString("dbmaintanence.backup.dynamictableswritefailed"),ex);
		}
	}	
	
	/**
	 * Removes from tablesList every name with no case-insensitive match in allTablesFromDB. If
	 * throwException is set, the first missing table is removed and then reported as a
	 * BackupException. The loop walks a clone, so removing from tablesList does not cause
	 * ConcurrentModificationException. tablesList must be a HashSet or a subclass such as
	 * LinkedHashSet, or the cast throws ClassCastException; HashSet.clone keeps the runtime type,
	 * so a LinkedHashSet keeps its order.
	 */
	void checkTablesinDB(ArrayList<String> allTablesFromDB, Set<String> tablesList, boolean throwException) throws Exception {
		Set<String> cloneSet = (HashSet<String>) ((HashSet<String>) tablesList).clone();
		for(String tableName : cloneSet) {
                        boolean isExists = false;
                        for(String tblName: allTablesFromDB) {
				if(tableName.equalsIgnoreCase(tblName)) {
                                    isExists = true;
                                    break;
                                }
			}
			if(!isExists){
				tablesList.remove(tableName);
				if(throwException) {
					throw new BackupException(MessageFormat.format(NmsUtil.GetString("dbmaintanence.backup.tablenotexists"),tableName));
				}else {
					logger.log(Level.FINER,"\n"+tableName+" "+"table does not exits in DB. Skipping table backup."); // NOT I18N
				}
			}
		}
	}
	
	/**
	 * Points server.home, server.dir and server.conf at the working directory before any
	 * persistence call reads them. A restore loads only the configurations and DB parameters and
	 * launches the database process itself, while a backup runs the full persistence
	 * initialization.
	 */
	private void initializePersistence(boolean isRestore) throws Exception 
	{
		String serverHome = System.getProperty("user.dir"); // No I18N
		System.setProperty("server.home",serverHome); //No I18N
		System.setProperty("server.dir", serverHome); // NO I18N
		System.setProperty("server.conf",serverHome+"/conf");
		if(isRestore){
			PersistenceInitializer.loadPersistenceConfigurations(); // NO I18N
			PersistenceInitializer.loadDBParams();
			startDBServerForRestore();
                }
		else{
			PersistenceInitializer.initialize(System.getProperty("server.conf")); // NO I18N
                }
	}
	
	/**
	 * Launches the bundled PostgreSQL start script without waiting for it; any other database type
	 * does nothing. If localhost resolves to an IPv6 address, ::1/128 is first granted access in
	 * the PostgreSQL configuration. On an OS that is neither Windows, SunOS, Linux nor mac the
	 * command list stays empty, ProcessBuilder.start throws, and the error is only printed.
	 */
	private void startDBServerForRestore() {
		try{
			DBParamsParser dbpp = DBParamsParser.getInstance(new File(FileConstants.DBPARAMS_CONF)); // NO I18N
			String databaseType = dbpp.getDatabaseName(); // NO I18N
			int dbPort = dbpp.getPort(); // NO I18N
			List<String> command = new ArrayList<String>();
			String serverHome = System.getProperty("server.home"); // No I18N
			if(databaseType.equalsIgnoreCase("POSTGRESQL")){ // NO I18N
				String pgsqlhome = System.getProperty("server.home")+File.separator+"pgsql"; // NO I18N
				InetAddress address = InetAddress.getByName("localhost"); // NO I18N
				if(address instanceof Inet6Address){ 
				    PostgresConfUtil.grantAccessForHost("::1/128", false); // NO I18N
				}
				// Windows form of the pgsql path, used only in the cmd /c command.
				String pgsqlhometmp = pgsqlhome.replace('/', '\\'); // No I18N
				if(System.getProperty("os.name").toLowerCase().startsWith("windows")) // NO I18N
				{
					command.add(FileConstants.WIN_SYS_ROOT+"cmd"); // No I18N
					command.add("/c");
					command.add(serverHome+"\\bin\\startPgSQL"); // NO I18N
					command.add(pgsqlhometmp);
					command.add(String.valueOf(dbPort));
				}else if((System.getProperty("os.name").equals("SunOS")) || (System.getProperty("os.name").startsWith("Linux")) || (System.getProperty("os.name").toLowerCase().startsWith("mac"))) // NO I18N
				{ 
					command.add("sh"); // NO I18N
					command.add(serverHome+"/bin/startPgSQL.sh"); // NO I18N
					command.add(pgsqlhome);
					command.add(String.valueOf(dbPort));
				}
				ProcessBuilder pb = new ProcessBuilder(command);
				pb.start();
			}
		} catch (Exception e) {
				e.printStackTrace();
		}
	}
	
	void startDBServer(String url) throws Exception {
		startDBServer(url, false);
	}
	
	/**
	 * Upgrade runs log progress at FINE, which the INFO console handler drops, so those messages
	 * reach only a file handler. CreateWebNmsDB.main receives its options as name-value pairs and
	 * reports the outcome through its static isDemonstarted flag, checked right after the call.
	 */
	void startDBServer(String url, boolean isRestore) throws Exception {
		if(isUpgrade) {
			logger.log(Level.FINE,"\nPlease wait ! Trying to start database server .....");
                }else {
                        logger.log(Level.INFO,"\nPlease wait ! Trying to start database server .....");	
                }
		initializePersistence(isRestore);
		CreateWebNmsDB.main(new String[]{"NMS_HOME",".","URL",url,"CREATE_DB","true","EXIT","false"});
		if(!CreateWebNmsDB.isDemonstarted) {
			throw new RestoreException(NmsUtil.GetString("dbmaintanence.backup.dbstartfailed"));
		}
		if(isUpgrade) {
			logger.log(Level.FINE,"Successfully started database server.");
                }else {
			logger.log(Level.INFO,"Successfully started database server.");
                }
	}
	
	/**
	 * Stops the database through CreateWebNmsDB.stopPgsqld and logs at the same upgrade-dependent
	 * levels as startDBServer.
	 */
	void stopDBServer(String dbServerName) throws Exception {
                if(isUpgrade) {
			logger.log(Level.FINE,"\nPlease wait ! Trying to stop database server .....");
                }else {
			logger.log(Level.INFO,"\nPlease wait ! Trying to stop database server .....");	
                }
                CreateWebNmsDB.stopPgsqld();
                if(isUpgrade) {
			logger.log(Level.FINE,"Successfully stopped database server.");
                }else{
			logger.log(Level.INFO,"Successfully stopped database server.");
                }
	}
	
	/**
	 * Loads the driver class by name so DriverManager can find it, then connects with url,
	 * userName and password from getDBProps; any failure becomes a RestoreException, even when a
	 * backup is the caller.
	 */
	Connection getConnection(Properties dbProps) throws RestoreException {
		try {
			Class.forName(dbProps.getProperty("driverName")); // NOT I18N
			return DriverManager.getConnection(dbProps.getProperty("url"),dbProps.getProperty("userName"),dbProps.getProperty("password")); // NOT I18N
		}catch(Exception ex) {
			throw new RestoreException(NmsUtil.GetString("dbmaintanence.backup.getdbconnectionfailed"),ex);
		}
	}
	
	Long getSQLVersion(Properties dbProps) {
		Statement stmt = null;
		ResultSet rs = null;
		Long sqlVersion = 0L;
		Connection conn = null;
		try {
			conn = getConnection(dbProps);
			stmt = conn.createStatement();
			rs = stmt.executeQuery("select @@MICROSOFTVERSION / POWER(2,24) as sqlVersion"); // NOT I18N
			if(rs.next()){
				sqlVersion = rs.getLong("sqlVersion");
			}
		}catch (Exception ex) {
			ex.printStackTrace();
			logger.log(Level.INFO,"*"+NmsUtil.GetString("dbmaintanence.backup.getdbconnectionfailed")+" *");
		}finally {
			try {
				if(rs != null) rs.close();
				if(stmt != null) stmt.close();
				if(conn != null) conn.close();
			}catch(Exception e) {

			}
		}
		return sqlVersion;
	}

        /**
         * Looks only at the InstalledPatchDetails row with the highest ID. It returns false only
         * when that row's STATUS is not SUCCESS, ignoring case, so an empty table or a failed
         * query counts as success.
         */
        boolean isPreviousUpgradeSuccess(Properties dbProps) {
                Statement stmt = null;
                ResultSet rs = null;
                Connection conn = null;
                boolean previousUpgradeSuccess = true;
                try {
                        conn = getConnection(dbProps);
                        stmt = conn.createStatement();
                        rs = stmt.executeQuery("SELECT STATUS FROM InstalledPatchDetails ORDER BY ID DESC"); // NO I18N
                        if(rs.next()){
                                if(!"SUCCESS".equalsIgnoreCase(rs.getString("STATUS"))) { // NO I18N
                                        previousUpgradeSuccess= false;
                                }
                        }
                }catch (Exception ex) {
                        ex.printStackTrace();
                        logger.log(Level.INFO,"*"+NmsUtil.GetString("dbmaintanence.backup.getdbconnectionfailed")+" *");
                }finally {
                        try {
                                if(rs != null) rs.close();
                                if(stmt != null) stmt.close();
                                if(conn != null) conn.close();
                        }catch(Exception e) {

                        }
                }
                return previousUpgradeSuccess;
        }
	
	/**
	 * Reads the SQL_VERSION value stored in SYSTEMSETTINGS. A missing row gives 0, and a
	 * non-numeric value or a query error is printed and also gives 0.
	 */
	Long getInitialSQLversion(Properties dbProps) {
		Statement stmt = null;
		ResultSet rs = null;
		Connection conn = null;
		Long sqlVersion = 0L;
		try {
			conn = getConnection(dbProps);
			stmt = conn.createStatement();
			rs = stmt.executeQuery("SELECT PROPVAL FROM SYSTEMSETTINGS WHERE PROPNAME = 'SQL_VERSION'"); // NO I18N
			if(rs.next()){
				sqlVersion = Long.parseLong(rs.getString("PROPVAL"));
			}
		}catch (Exception ex) {
			ex.printStackTrace();
			logger.log(Level.INFO,"*"+NmsUtil.GetString("dbmaintanence.backup.getdbconnectionfailed")+" *");
		}finally {
			try {
				if(rs != null) rs.close();
				if(stmt != null) stmt.close();
				if(conn != null) conn.close();
			}catch(Exception e) {

			}
		}
		return sqlVersion;
	}
	
	/**
	 * Copies the role into prop only when one is found, since Properties cannot hold null.
	 */
	void updateServerRole(Properties prop){
		String serverRole = getServerRole();
		if(serverRole != null) {
			prop.setProperty("serverRole",serverRole); // NO I18N		
                }
	}
	
	/**
	 * Maps a serverRole entry containing InitializeCentral to CENTRAL and one containing
	 * InitializeProbe to PROBE. Any other value comes back unchanged, and an error yields null.
	 */
	String getServerRole(){
		String serverRole = null;
		try{
			serverRole = NmsUtil.loadInterfacesList().getProperty("serverRole"); // NO I18N		
			if(serverRole != null && serverRole.contains("InitializeCentral")) {
				serverRole = "CENTRAL"; // NO I18N
			}else if(serverRole != null && serverRole.contains("InitializeProbe")) {
				serverRole = "PROBE"; // NO I18N
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return serverRole;
	}
	
	/**
	 * With add true, sets prop to val and saves the whole startup Properties. With add false,
	 * removes prop by key and ignores val. Errors are only printed.
	 */
	void updateStartupProperties(String prop, String val, boolean add){
		try {
			StartupHandlerUtil startupHandlerUtil = StartupHandlerUtil.getInstance();
			Properties startupProperties = startupHandlerUtil.getStartupProperties();
			if(add) {
				startupProperties.setProperty(prop,val);
				startupHandlerUtil.updateStartupProperties(startupProperties);
			}else {
				startupHandlerUtil.removeStartupProperties(prop);
			}
		}catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Proves the bcp tool works by exporting a one-row query into TestBCPCmd.csv inside backupDir.
	 * Any old copy of the file is deleted first, so its existence afterwards shows that this run
	 * wrote it. Returns true only when the command started and the file appeared, and then deletes
	 * the test file. A missing directory or any exception returns false.
	 */
	boolean checkBcpCmdExists(Properties dbProps,File backupDir) {
		try{ 
			String backupFolderPath = backupDir.getCanonicalPath();
			File backupFolder = new File(backupFolderPath);
			if(!(backupFolder.exists() && backupFolder.isDirectory())){
				return false;
			}
			String bcpOutFilePath = backupFolderPath + fs + "TestBCPCmd.csv"; // NO I18N
			File bcpOutFile = new File(bcpOutFilePath);
			if(bcpOutFile.exists()){
				bcpOutFile.delete();
			}
			// Substitutes the output path for the {0} placeholder that getTestBCPCmd left inside
			// quotes.
			String bcpQuery = getTestBCPCmd(dbProps).replace("{0}", bcpOutFilePath);
            boolean result = checkBcpCmdExists(bcpQuery);
			if(result && bcpOutFile.exists()){
			   logger.log(Level.FINER, "TestBCPCmd Passed. File "+ bcpOutFilePath + " created successfully"); // NO I18N
			   bcpOutFile.delete();
		   } 
		   else {
               return false;
           }
		 }
		catch(Exception ex){
			ex.printStackTrace();
			return false;
		}
		return true;
	}
    
    /**
     * Returns false only when executeCommand throws IOException, which ProcessBuilder.start throws
     * when the executable cannot be run. A non-zero exit code or any other exception still counts
     * as present, which is why the caller also checks for the output file.
     */
    private boolean checkBcpCmdExists(String bcpQuery) {
		boolean isExists = true;
			try{
				String output = executeCommand(bcpQuery).getProperty("output");
				logger.log(Level.FINER, "bcp.exe command output :" + output); // NO I18N
			}
			catch(Exception ex){
				if(ex instanceof IOException){
					isExists = false;
				}
			}
		return isExists;
	}
    
    /**
     * Builds a bcp queryout command that runs "use <db>; SELECT CURRENT_TIMESTAMP" against
     * host,port and writes character-mode output (-c) to the {0} placeholder. Without a domainName
     * it passes the user name and password with -U and -P; with one it uses -T for a trusted
     * connection instead.
     */
    private String getTestBCPCmd(Properties dbProps) {
		StringBuilder sb = new StringBuilder();
			String domainName="";
			if ( dbProps.getProperty("domainName") != null ) { //NO I18N
				domainName=dbProps.getProperty("domainName");
			}
			if(domainName.equals("")){
				sb.append(FileConstants.BCP_EXE + " \"use ").append(dbProps.getProperty("dbName")) // NO I18N
				.append("; SELECT CURRENT_TIMESTAMP\" queryout \"{0}\" -S ").append(dbProps.getProperty("hostName")) //NO I18N
				.append(",").append(dbProps.getProperty("port")).append(" -U ").append(dbProps.getProperty("userName")).append(" -P ").append(dbProps.getProperty("password")) // NO I18N
				.append(" -c");
			}
			else{
				sb.append(FileConstants.BCP_EXE + " \"use ").append(dbProps.getProperty("dbName")) // NO I18N
				.append("; SELECT CURRENT_TIMESTAMP\" queryout \"{0}\" -S ").append(dbProps.getProperty("hostName")) //NO I18N
				.append(",").append(dbProps.getProperty("port")).append(" -T") // NO I18N
				.append(" -c");
			}
		return sb.toString();
	}
	
	
	/**
	 * Splits on every single space with no quote handling, so a quoted argument that contains
	 * spaces arrives as several arguments with the quote characters kept, and two spaces in a row
	 * produce an empty argument.
	 */
	Properties executeCommand(String command) throws Exception {
		return executeCommand(command.split(" ")); // NO I18N
        }
        		
	/**
	 * Runs in the working directory "." with the inherited environment unchanged.
	 */
	private Properties executeCommand(String[] cmdArr) throws Exception {
		return (new ExecuteCommand()).executeCommand(cmdArr, ".", null); // NO I18N
	}

	/**
	 * Same as the array form, with extra environment variables added to the inherited ones before
	 * the process starts.
	 */
	Properties executeCommand(String[] cmdArr, Map<String, String> environmentVariables) throws Exception {
		return (new ExecuteCommand()).executeCommand(cmdArr, ".", environmentVariables); // NO I18N
	}
        
        /**
         * Starts the command with stderr merged into stdout and reads the output on a separate
         * thread, so a full pipe cannot stall the child while this thread waits for it to exit.
         * The result holds "exitCode" as an Integer stored with put, so getProperty returns null
         * for it and callers must use get. "output" is the trimmed text. The process is destroyed
         * in finally even when an exception escapes.
         */
        private class ExecuteCommand {
                Properties executeCommand(String[] cmdArr, String execDir, Map<String, String> environmentVariables) throws Exception {
                Process p = null;
                try {
                    Properties prop = new Properties();
                    ProcessBuilder pb = new ProcessBuilder(cmdArr);
                    pb.redirectErrorStream(true);
                    if (environmentVariables != null) {
                        pb.environment().putAll(environmentVariables);
                    }
                    pb.directory(new File(execDir));
                    p = pb.start();
                    //Close the process input so the command does not wait on terminal input.
                    p.getOutputStream().close();
                    StringBuilder sb = new StringBuilder();
                    CommandOutputListener col = new CommandOutputListener(p, sb);
                    col.start();
                    // Joining the reader only after exit makes sure every line the process wrote
                    // is in sb before "output" is set.
                    prop.put("exitCode", p.waitFor());
                    col.join();
                    prop.setProperty("output", sb.toString().trim());
                    if(col.isAlive()) col.interrupt();
                    return prop;
                }
                finally {
                    if(p != null ){
                            p.destroy();
                    }
                }
            }
                
                /**
                 * Reads the process output as UTF-8 and joins lines with "\n", adding no trailing
                 * newline; read errors are logged at FINE and the text gathered so far is kept.
                 */
                private class CommandOutputListener extends Thread {
                    Process p;
                    StringBuilder sb;
                    public CommandOutputListener(Process p, StringBuilder sb) {
                        this.p = p;
                        this.sb = sb;
                    }
                    @Override
                    public void run() {
                        Scanner s = null;
                        try {
                            s = new Scanner(new BufferedReader(new InputStreamReader(p.getInputStream(),"UTF-8")));
                            if(s.hasNextLine()) {
                                sb.append(s.nextLine());
                            }
                            while(s.hasNextLine()) {
                                sb.append("\n").append(s.nextLine());
                            }
                        }catch(Exception ex) {
                            logger.log(Level.FINE,"Exception while reading output for the command.",ex);
                        }finally{
                            try {
                                if(s != null) s.close();
                            }catch(Exception ex) {
                                logger.log(Level.FINE,"Exception while closing Scanner.",ex);
                            }
                        }
                    }
                }
        }	
	
        /**
         * Lists persisted tables from TableDetails in TABLE_ORDER. It leaves out lookup tables
         * named in FAMetaTable, template tables, and tables ending in MetaTable other than
         * MetaTable and ConfMetaTable. The LinkedHashSet keeps the query order and drops
         * duplicates. On a database without these tables the query fails, the error is logged at
         * FINE and the set comes back empty or partial.
         */
        Set getAllMickyTables(Connection conn, String dbServerName) throws BackupException {
            Set tablesList = new LinkedHashSet();
            PreparedStatement stmt = null;
            ResultSet rs = null;
            try {
                StringBuilder query = new StringBuilder("select TABLE_NAME from TableDetails where TABLE_NAME NOT IN ( select LOOKUP_TABLENAME from FAMetaTable) AND"); // NO I18N
                // The template flag is compared with 'f' on PostgreSQL and with 0 elsewhere,
                // matching how each database stores booleans.
                if (dbServerName.equals("POSTGRESQL")) { // NO I18N
                    query.append(" ISTEMPLATE='f' ");
                } else {
                    query.append(" ISTEMPLATE=0 ");
                }
                query.append("AND TABLE_NAME NOT IN (select TABLE_NAME from TableDetails where TABLE_NAME LIKE '%MetaTable' AND TABLE_NAME NOT IN ('MetaTable','ConfMetaTable')) ORDER BY TABLE_ORDER");
                stmt = conn.prepareStatement(query.toString());
                rs = stmt.executeQuery();
                while (rs.next()) {
                    tablesList.add(rs.getString(1));
                }
            } catch (Exception ex) {
                logger.log(Level.FINE, "\n New database. So TableDetails table does not exits in DB.", ex);
            }
            finally {
			try{
				if(rs != null) rs.close();
				if(stmt != null) stmt.close();
			}catch(SQLException ex){
				logger.log(Level.FINE,"Exception while closing result set.",ex);
			}
		}	
            return tablesList;
        }
        
        /**
         * Derives each dynamic table name from a MetaTable row's lookup and archive names and adds
         * it to dynamicTablesList. The checks run in order. A lookup starting with
         * STATSDATA_HOURLY uses the archive name as is. IfRaw or IfHCRaw give e.g. "IFRAW_5_10"
         * for archive "5_10". The four hourly and daily interface lookups each add two tables,
         * e.g. "IFHOURLYRATE_7_1" and "IFHOURLYSUM_7_1". An archive name that already starts with
         * the lookup is used as is, and otherwise lookup and archive are concatenated. Errors are
         * printed and rethrown.
         */
        void getDynamicTablesFromMetaTableNew(Connection conn,Set dynamicTablesList) throws Exception {
            PreparedStatement stmt = null;
            ResultSet rs = null;
            try{
                String query = "select archivetablename,lookuptablename from MetaTable"; // NO I18N
                stmt = conn.prepareStatement(query);
                rs = stmt.executeQuery();
                String lookupTable = null;
                String archiveTableName = null;
                String dynamicTableName = null;
                while(rs.next()){
                    lookupTable = rs.getString(2);
                    archiveTableName = rs.getString(1);
                    if (lookupTable.startsWith("STATSDATA_HOURLY")) { // NO I18N
                    	dynamicTableName = archiveTableName;
                    	dynamicTablesList.add(dynamicTableName);
                    } else if (lookupTable.matches("(?i)IfRaw|IfHCRaw")){ // NO I18N
						lookupTable = lookupTable.toUpperCase();
						dynamicTableName = lookupTable+"_"+archiveTableName;
						dynamicTablesList.add(dynamicTableName);
					} else if (lookupTable.matches("(?i)IfHCHourly|IfHourly|IfDaily|IfHCDaily")){ // NO I18N
						lookupTable = lookupTable.toUpperCase();
						//Rate Table
						dynamicTableName = lookupTable+"RATE_"+archiveTableName;
						dynamicTablesList.add(dynamicTableName);
						//Sum Table
						dynamicTableName = lookupTable+"SUM_"+archiveTableName;
						dynamicTablesList.add(dynamicTableName);
					} else if (archiveTableName.startsWith(lookupTable)) {
						dynamicTableName = archiveTableName;
						dynamicTablesList.add(dynamicTableName);	
					} else {
						dynamicTableName = lookupTable+archiveTableName;
						dynamicTablesList.add(dynamicTableName);
					}
                }
                logger.log(Level.FINER,"Tables list after read dynamic tables from metatable :"+dynamicTablesList); // NOT I18N
            }catch(Exception ex){
                ex.printStackTrace();
                throw ex;
            }finally {
			try{
				if(rs != null) rs.close();
				if(stmt != null) stmt.close();
			}catch(SQLException ex){
                ex.printStackTrace();
				logger.log(Level.FINE,"Exception while closing result set.",ex);
			}
		}
        }
        
        /**
         * Trims over-long INSTANCE values in every archive table registered for the four
         * statistics lookups. Errors are only printed, so a failure leaves the remaining tables
         * untrimmed.
         */
        void doInstanceTrimInStatsTable(Connection conn,String dbType) {
            PreparedStatement stmt = null;
            ResultSet rs = null;
            try{
                String query = "select ARCHIVETABLENAME from MetaTable where LOOKUPTABLENAME IN ('STATSDATA_HOURLY','STATSDATA_DAILY','StatsdataSumHourly','StatsdataSumDaily')"; // NO I18N
                stmt = conn.prepareStatement(query);
                rs = stmt.executeQuery();
                while(rs.next()){
                        trimInstanceName(rs.getString(1).trim(),conn,dbType);
                }
            }catch(Exception ex){
                ex.printStackTrace();
            }finally {
			try{
				if(rs != null) rs.close();
				if(stmt != null) stmt.close();
			}catch(SQLException ex){
				logger.log(Level.FINE,"Exception while closing result set.",ex);
			}
		}
        }
        
        /**
         * Only when some row's INSTANCE is longer than 255 characters, rewrites it as the first
         * 100 characters, "...", and the last 152. For a 300-character value the tail starts at
         * position 149, and 100 + 3 + 152 gives 255. Rows are matched back on POLLID, INSTANCE and
         * TTIME. The table name is concatenated into the SQL because identifiers cannot be bound
         * as parameters.
         */
        private void trimInstanceName(String tableName,Connection conn,String dbType) throws Exception {
            PreparedStatement stmt = null;
            try {
                if(IsInstanceLengthExceeded(tableName, conn, dbType)){
                    String query = "";
                    if(dbType.equals("POSTGRESQL")){
                            // PostgreSQL form with CONCAT, SUBSTRING ... FROM ... FOR and LENGTH;
                            // the FOR length reaches past the end, so the tail runs to the last
                            // character.
                            query = "UPDATE "+tableName+" SET INSTANCE=CONCAT(SUBSTRING(temp.INSTANCE FROM 1 FOR 100),'...',SUBSTRING(temp.INSTANCE FROM LENGTH(temp.INSTANCE)-151 FOR LENGTH(temp.INSTANCE))) FROM (SELECT POLLID,INSTANCE,TTIME from "+tableName+" WHERE LENGTH(INSTANCE) > 255) as temp WHERE "+tableName+".POLLID=temp.POLLID and "+tableName+".INSTANCE=temp.INSTANCE and "+tableName+".TTIME=temp.TTIME"; // NO I18N
                    }else{
                            // SQL Server form, which joins strings with + and measures them with
                            // LEN.
                            query = "UPDATE "+tableName+" SET INSTANCE=SUBSTRING(temp.INSTANCE,1,100)+'...'+SUBSTRING(temp.INSTANCE,LEN(temp.INSTANCE)-151,LEN(temp.INSTANCE)) FROM (SELECT POLLID,INSTANCE,TTIME from "+tableName+" WHERE LEN(INSTANCE) > 255) as temp WHERE "+tableName+".POLLID=temp.POLLID and "+tableName+".INSTANCE=temp.INSTANCE and "+tableName+".TTIME=temp.TTIME"; // NO I18N
                    }
                    stmt = conn.prepareStatement(query);
                    stmt.executeUpdate();
                    logger.log(Level.FINER,"Instance name successfully trimed for the table :"+tableName);
                }
            }catch(Exception ex){
                ex.printStackTrace();
            }finally{
                try{
                        if(stmt != null) stmt.close();
                }catch(SQLException ex){
                        logger.log(Level.FINE,"Exception while closing result set.",ex);
                }
            }
        }
        
        /**
         * Counts rows whose INSTANCE is longer than 255 characters. Returns true for a count above
         * zero; zero, no row or any error gives false.
         */
        private boolean IsInstanceLengthExceeded(String tableName,Connection conn,String dbType){
            PreparedStatement stmt = null;
            ResultSet rs = null;
            try{
                String query = "";
                if(dbType.equals("POSTGRESQL")){
                        query = "select count(*) as datalength from "+tableName+" WHERE LENGTH(INSTANCE) > 255"; // NO I18N
                }else{
                        query = "SELECT count(*) as datalength from "+tableName+" WHERE LEN(INSTANCE) > 255"; // NO I18N
                }
                stmt = conn.prepareStatement(query);
                rs = stmt.executeQuery();
                if(rs.next()){
                        int count = Integer.parseInt(rs.getString(1).trim());
                        if(count > 0){
                                return true;
                        }else{
                                return false;
                        }
                }
            }catch(Exception ex){
                ex.printStackTrace();
            }finally {
			try{
				if(rs != null) rs.close();
				if(stmt != null) stmt.close();
			}catch(SQLException ex){
				logger.log(Level.FINE,"Exception while closing result set.",ex);
			}
		}
            return false;
        }
        
        /**
         * Gives each table in mickeyTableList a Properties whose "columns" is the comma-joined
         * column list. The NCM data dictionary is read before the main one, so the main file's
         * entry wins for a table present in both. A list from either file takes precedence over
         * the column list from MetaDataUtil. Any exception stops the loop and the partial map is
         * returned.
         */
        Map getAllMickyTablesColumns(Connection connection, List<String> mickeyTableList) {
            Map<String, Properties> tableColumnMap = new HashMap<String, Properties>();
            try {
                Properties tableProps = new Properties();
                
                getColumnAlteredTableDetails(FileConstants.NCM_DATA_DICTIONARY_XML, null, tableProps);
                getColumnAlteredTableDetails(FileConstants.DATA_DICTIONARY_XML, null, tableProps);
                
                TableDefinition tableDefn;
                List<String> list;
                Properties prop;
                for(String table : mickeyTableList) {
                    
                    tableDefn = MetaDataUtil.getTableDefinitionByName(table);
                    list = tableDefn.getColumnNames();
                    prop = new Properties();

                    if (tableProps.containsKey(table)) {
                        Properties ddTablePros = (Properties) tableProps.get(table);
                        if(ddTablePros != null) { 
                            prop.put("columns", ddTablePros.get("columns"));
                            tableColumnMap.put(table, prop);
                            continue;
                        }
                    }
                    prop.put("columns", StringUtils.join(list.toArray(new String[list.size()]), ","));
                    tableColumnMap.put(table, prop);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return tableColumnMap;
        }
        
        /**
         * Reads every CFColumnList row. Only when at least one exists, it writes them as
         * CustomColumnDetails.xml under baseDirectory's conf tree and records that File in prop
         * under "oputilsCustomColumns". Errors are printed and logged at FINE, so a caller can
         * test for the key to learn whether the file was made.
         */
        void createOpUtilsCustomFieldsToXml(Properties prop,String baseDirectory) {
            try{
                DataObject dataObj = DataAccess.get("CFColumnList", (Criteria)null); // No I18N
                if(dataObj.size("CFColumnList") > 0) {
                    File f = new File(baseDirectory+fs+"conf"+fs+"OpUtils"); // No I18N
                    f.mkdirs();
                    f = new File(baseDirectory+fs+"conf"+fs+"OpUtils"+fs+"CustomColumnDetails.xml"); // No I18N
                    f.createNewFile();
                    Do2XmlConverter.transform(dataObj, f.getAbsolutePath(), true);
                    prop.put("oputilsCustomColumns",f); // No I18N
                }
            }catch(Exception ex) {
                ex.printStackTrace();
                logger.log(Level.FINE, "Exception in  createOpUtilsCustomFieldsToXml method", ex);
            }
        }
        
        /**
         * Returns false when the text contains any of the listed sequences, each matched literally
         * through Pattern.quote. For example "STATSDATA1_2" passes and "A;B" fails on ';'. Any
         * backslash already fails on "\\", and an error also returns false.
         */
        boolean isValidTableName(String query){
            try{
                boolean isValid = true;
                String[] invalidStrings = {"--", "**", "/*", "*/", "//", "\\", "!!", "\\l", "\\g", ";"}; // No I18N

                for(String checkString: invalidStrings) {
                    if(Pattern.compile(Pattern.quote(checkString), Pattern.CASE_INSENSITIVE).matcher(query).find()) {
                        isValid = false;
                        break;
                    }
                }
                return isValid;
            }catch(Exception ex){
                ex.printStackTrace();
                return false;
            }
        }
        
        /**
         * Requires a non-null table name without parentheses and a field list that starts with '('
         * and ends with ')', with neither containing a sequence rejected by isValidTableName. The
         * depth counter then must not return to zero before the last character. For example "(a
         * INT,b VARCHAR(10))" passes, reaching zero only at its closing ')', while "(a)(b)" fails
         * when the depth reaches zero at index 2.
         */
        boolean isValidTableNameAndFields(String tableName,String fields){
            try{
                if(tableName == null || fields == null || tableName.indexOf("(") != -1 || tableName.indexOf(")") != -1 || !fields.startsWith("(") || !fields.endsWith(")")) { // NO I18N
                    return false;
                }
                if(!isValidTableName(tableName) || !isValidTableName(fields)){
                    return false;
                }
                int count = 0;
                char array[] = fields.toCharArray();
                for(int i=0, length = array.length;i<length;i++){
                    if(array[i] == '('){
                        ++count;
                    }else if(array[i] == ')'){
                        --count;
                        if (count == 0 && i != length - 1) {
                            return false;
                        }
                    }
                }
                return true;
            }catch(Exception ex){
                ex.printStackTrace();
                return false;
            }
        }
        
        /**
         * Inserts an UpgradeBackupDetails row holding the archive password and the current time,
         * and returns the row's ID as read back after DataAccess.add. Any failure becomes a
         * BackupException with the create-zip message.
         */
        String storeBackupDetails(String zipPassword) throws Exception{
            try{
                Timestamp currentTimeStamp = new Timestamp(System.currentTimeMillis());
                Row backupTableRow=new Row("UpgradeBackupDetails");  // No I18N
                backupTableRow.set("BACKUP_PASSWORD", zipPassword); // No I18N
                backupTableRow.set("LAST_UPDATED", currentTimeStamp); // No I18N
                DataObject dObj = new WritableDataObject();
                dObj.addRow(backupTableRow);
                DataAccess.add(dObj);
                return backupTableRow.get("ID").toString();
            }catch(Exception ex){
                throw new BackupException(NmsUtil.GetString("dbmaintanence.backup.createzipfailed"),ex);
            }
        }
        
        /**
         * Creates the destination's parent directories, then copies one byte per read call until
         * end of file. Open or copy errors become a BackupException with the create-zip message,
         * and close errors are only logged.
         */
        void copyFile(String source, String destination) throws Exception{
        	FileInputStream fis = null;
        	FileOutputStream fos = null;
        	File destFile = new File(destination);
                if(destFile.getParentFile() != null) {
                    destFile.getParentFile().mkdirs();
                }                
        	try {    
	        	fis = new FileInputStream(source);
	        	fos = new FileOutputStream(destination);
	        	int c;
	        	while((c=fis.read()) != -1) {
	        		fos.write(c);
	        	}
        	}catch(Exception e){
        		throw new BackupException(NmsUtil.GetString("dbmaintanence.backup.createzipfailed"),e);
        	}finally {
        		try {
                    if (fis != null) {
                       fis.close();
                    }
                    if(fos != null){
                       fos.close();
                    }
        		}catch(Exception e){
        			logger.log(Level.FINE,"Exception while closing fis (or) fos in copyFile().",e);
        		}	        		
        	}
        }
}
