/*
 * Restores a product database and its file tree from a backup archive, with subclasses supplying
 * the table-data load through readFileAndRestoreData. doRestore runs restoreDB and then closes the
 * connection. restoreDB reads settings in initialize, opens or starts the database in
 * checkServerAndDBStatus, then unpacks the archive, drops tables, recreates the schema, loads data
 * and copies configuration folders back into the install. Stage text goes to statusMsg, which
 * AnimateThread also rewrites while it counts finishedCount. On failure the reason is left in
 * errMsg for getErrorMsg.
 */
package jdbc;

import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.ds.query.AlterTableQuery;
import com.adventnet.ds.query.AlterTableQueryImpl;
import com.adventnet.me.itom.framework.ITOMSecurityUtil;
import com.adventnet.me.opmanager.operations.util.PostInvocationUtil;
import com.adventnet.me.opmanager.server.util.ExePpmCommonUtil;
import com.adventnet.me.opmanager.server.util.OpmCommonUtil;
import com.adventnet.nfaee.util.NFAEEConstants;
import com.adventnet.nms.util.FileConstants;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.nms.util.PureUtils;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.PersistenceInitializer;
import com.me.opmanager.extranet.remote.communication.fw.probe.NOCServerCommAPI;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class AbstractRestoreDB {

    /**
     * Opened by checkServerAndDBStatus and shared by every later SQL step; doCleanUp closes it
     * after restoreDB returns.
     */
    Connection connection;
    Properties dbProps;
    char fs = File.separatorChar;
    Logger logger;
    String dbServerName, domainName = "";
    boolean isConfigAlone, ignoreErrors;
    File backupDir;
    BackupDBUtil backupDBUtil = null;
    /**
     * Worker count; initialize overrides it from the "threads" entry, which must be stored as an
     * Integer object because it is cast, not parsed.
     */
    int no_of_threads = 10;
    /**
     * Count of finished tables, advanced elsewhere and read by AnimateThread to drive its progress
     * line and its stop test.
     */
    AtomicInteger finishedCount = new AtomicInteger();
    private ITOMSecurityUtil securityUtil = null;
    /**
     * errMsg stays empty on success; restoreDB only falls back to the generic failure text when
     * nothing more specific was stored here first.
     */
    protected String errMsg = "", statusMsg = "";
    private String rootDir = ".";
    /**
     * stopDBServer is set only when this class started the database itself, so restoreDB stops the
     * server again at the end; restoreDone flips after doRestore whether or not the restore
     * succeeded.
     */
    private boolean stopDBServer, restoreDone;
    private boolean isUpgrade = false;
    private RestoreDBUtil util = null;
    /**
     * Accepts only Unicode letters, digits, underscores and whitespace; validatedProbeName also
     * caps the length.
     */
    private Pattern probeNamePattern = Pattern.compile("[\\p{L}\\p{N}_\\s]+");

    /**
     * Loads logger, DB parameters and run options. "BACKUP_MODE" and the dbServerName setting must
     * both be present, or equals and toUpperCase throw NullPointerException. The method returns
     * true on every path that does not throw.
     */
    boolean initialize(Properties prop) throws RestoreException {
        backupDBUtil = BackupDBUtil.getInstance();
        logger = backupDBUtil.getLogger("BACKUPDB");
        util = new RestoreDBUtil();
        securityUtil = ITOMSecurityUtil.getInstance();
        rootDir = System.getProperty("webnms.rootdir");
        dbProps = backupDBUtil.getDBProps(FileConstants.DBPARAMS_CONF);
        dbServerName = dbProps.getProperty("dbServerName").toUpperCase();
        if (dbProps.getProperty("domainName") != null) {
            domainName = dbProps.getProperty("domainName");
        }
        backupDir = (File) prop.get("backupDir");
        // Only the exact value CONFIG_DATA marks a configuration-only restore; that choice is also
        // published as the isConfigAlone system property.
        isConfigAlone = prop.getProperty("BACKUP_MODE").equals("CONFIG_DATA");
        // Boolean.getBoolean reads the system property isPPM, not a key in prop; true switches
        // several later steps to upgrade behaviour.
        isUpgrade = Boolean.getBoolean("isPPM");
        if (isConfigAlone) {
        	System.setProperty("isConfigAlone", "true");
        }
        // Only the presence of the key matters; any value, even "false", turns ignoreErrors on.
        ignoreErrors = prop.get("ignoreErrors") != null;
        if (prop.get("threads") != null) {
            no_of_threads = (Integer) prop.get("threads");
        }
        logger.log(Level.FINE, "no_of_threads = " + no_of_threads);
        return true;
    }

    /**
     * Runs the restore stages in a fixed order: drop tables, recreate schema, load data, then copy
     * configuration files. Data loading needs the schema from createTables and the tables.txt map
     * placed into prop. Exceptions are turned into errMsg and a false return; a false from
     * checkServerAndDBStatus returns with the errMsg that method set.
     */
    private boolean restoreDB(Properties prop) {
        try {
            if (!initialize(prop)) {
                return false;
            }
            String bkpMode = prop.getProperty("BACKUP_MODE");
            logger.log(Level.FINE, "Backup Mode : " + bkpMode);
            // Opens the connection as a side effect, so nothing that touches the database may run
            // before this call.
            if (!checkServerAndDBStatus(prop)) {
                return false;
            }
            extractZipFile(prop, backupDir.getPath());
            File configTableListFile = new File(backupDir.getPath() + fs + "backup" + fs + "opmanager" + fs + "configTableList.properties");
            // In upgrade mode only the tables named in configTableList.properties are dropped,
            // minus BuildDetails, InstalledPatchDetails and PPMAudit, which are kept. Example:
            // "A,BuildDetails,B" drops A and B. A failure here is printed and the restore carries
            // on.
            if (isUpgrade && configTableListFile.exists()) {
                try {
                    Properties tableListProps = new Properties();
                    FileReader fileReader = new FileReader(configTableListFile);
                    tableListProps.load(fileReader);
                    String tables = tableListProps.getProperty("configTableList");
                    List<String> tableList = new ArrayList<String>(Arrays.asList(tables.split(",")));
                    List<String> removeList = new ArrayList<String>();
                    removeList.add("BuildDetails");
                    removeList.add("InstalledPatchDetails");
                    removeList.add("PPMAudit");
                    Set<String> configTableSet = new LinkedHashSet<String>();
                    configTableSet.addAll(tableList);
                    configTableSet.removeAll(removeList);
                    util.dropTables(connection, configTableSet, dbServerName);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else {
                // Full restore: every table found by getAllTableNames is dropped, and persistence
                // is reinitialised from the server.conf property before the schema is rebuilt.
                Set allTablesList = new LinkedHashSet();
                getAllTableNames(allTablesList);
                util.dropTables(connection, allTablesList, dbServerName);
                PersistenceInitializer.initialize(System.getProperty("server.conf"));
            }
            OpmCommonUtil.copyFile(backupDir.getPath() + fs + "conf" + fs + "OpManager" + fs + "data-dictionary.xml", FileConstants.CONF_DIR + fs + "data-dictionary.xml", true);
            logger.log(Level.INFO, "\n data-dictionary.xml has been copied successfully");
            String backupFormat = prop.getProperty("BACKUP_FORMAT");
            copyNCMConfFiles(backupDir.getPath());
            createTables(prop);
            // The table map read from tables.txt is handed to the subclass through prop under
            // "allTablesMap", so readFileAndRestoreData can rely on that key.
            Map<String, Set> allTablesMap = util.readTableNamesFromFile(backupDir.getPath() + fs + "backup" + fs + "opmanager" + fs + "tables.txt");
            prop.put("allTablesMap", allTablesMap);
            readFileAndRestoreData(prop);
            copyConfFiles(backupDir.getPath());
            ExePpmCommonUtil.getInstance().deleteConfigPropsFromDB();
            // The restoration properties file is created empty when absent; only its existence is
            // ensured here.
            File restoreFile = new File(FileConstants.RESTORATIONPROPS_FILE);
            if (!restoreFile.exists()) {
                restoreFile.createNewFile();
            }
            if (isUpgrade) {
                // New row ID is the current maximum plus one. On an empty table MAX returns SQL
                // NULL, which getLong reads as 0, so the first row gets ID 1. TIME_TAKEN stays -1
                // when prop has no value for it.
                String idQuery = "SELECT max(id) as max from PATCHBACKUPDETAILS;";
                PreparedStatement stmt = null;
                ResultSet rs = null;
                try {
                    stmt = connection.prepareStatement(idQuery);
                    rs = stmt.executeQuery();
                    long maxId = 0;
                    int timeTaken = -1;
                    try {
                        if (rs.next()) {
                            maxId = rs.getLong("max");
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    if (prop.getProperty("TIME_TAKEN") != null) {
                        timeTaken = Integer.parseInt(prop.getProperty("TIME_TAKEN"));
                    }
                    maxId += 1l;
                    StringBuilder insertQuery = new StringBuilder();
                    insertQuery.append("INSERT into PATCHBACKUPDETAILS (ID,BACKUP_FILE_NAME,TYPE,TIME_TAKEN,BUILD_NUMBER) VALUES (?,?,?,?,?);");
                    stmt = connection.prepareStatement(insertQuery.toString());
                    stmt.setLong(1, maxId);
                    stmt.setString(2, prop.getProperty("zipFileName") == null ? "" : prop.getProperty("zipFileName"));
                    stmt.setString(3, prop.getProperty("BACKUP_FORMAT") == null ? "" : prop.getProperty("BACKUP_FORMAT"));
                    stmt.setInt(4, timeTaken);
                    stmt.setString(5, OpmCommonUtil.getBuildNumber(rootDir + fs + "html" + fs + "About.properties"));
                    stmt.executeUpdate();
                } catch (Exception ex) {
                    logger.log(Level.FINE, "AbstractRestoreDB.restoreDB() - Exception while adding values in PATCHBACKUPDETAILS " + ex.getMessage());
                    ex.printStackTrace();
                } finally {
                    try {
                        if (rs != null) {
                            rs.close();
                        }
                        if (stmt != null) {
                            stmt.close();
                        }
                    } catch (SQLException ex) {
                        ex.printStackTrace();
                    }
                }
                addEntryPPMAudit(connection, "Restore - Completed Successfully ....");
            }
            // Stops the database only when checkServerAndDBStatus started it, so a server that was
            // already running is left running.
            if (stopDBServer) {
                backupDBUtil.stopDBServer(dbServerName);
            }
            logger.log(Level.INFO, "\nRestore operation completed successfully.");
        } catch (Exception ex) {
            // Restore and backup exceptions carry a readable message that becomes errMsg; any
            // other exception keeps an earlier errMsg or gets the generic restore-failed text.
            if (ex instanceof RestoreException || ex instanceof BackupException) {
                errMsg = ex.getMessage();
                logger.log(Level.SEVERE, "\n", ex);
            }
            if (errMsg.equals("")) {
                errMsg = NmsUtil.GetString("dbmaintanence.restore.restorefailed");
                logger.log(Level.SEVERE, errMsg, ex);
            }
            return false;
        }
        return true;
    }

    /**
     * Decides whether the restore may proceed and opens the connection. Database down and not a
     * POSTGRESQL server on the local host: fails. Down but local PostgreSQL: starts it and flags
     * stopDBServer. Up and isServerRunning reports the application active: fails unless in upgrade
     * mode.
     */
    private boolean checkServerAndDBStatus(Properties prop) throws Exception {
        String dbHostName = dbProps.getProperty("hostName");
        boolean isLocalDB = dbServerName.equals("POSTGRESQL");
        boolean isDBServerRunning = backupDBUtil.checkConnection(dbHostName, Integer.parseInt(dbProps.getProperty("port")));
        boolean isResourceLocalHost = OpmCommonUtil.isResourceLocalHost(dbHostName);
        if (!isDBServerRunning) {
            if (!(isLocalDB && isResourceLocalHost)) {
                // The message is stored in errMsg and logged in one step, so restoreDB's caller
                // can show it.
                logger.log(Level.INFO, errMsg = MessageFormat.format(NmsUtil.GetString("dbmaintanence.backup.dbservernotrunning"), dbServerName, dbHostName));
                return false;
            }
        }
        if (!isDBServerRunning) {
            backupDBUtil.startDBServer(dbProps.getProperty("url"), true);
            stopDBServer = true;
        }
        connection = backupDBUtil.getConnection(dbProps);
        if (isDBServerRunning && (backupDBUtil.isServerRunning(connection))) {
            if (!isUpgrade) {
                logger.log(Level.INFO, errMsg = NmsUtil.GetString("dbmaintanence.restore.stopopmanager"));
                return false;
            }
        }
        return true;
    }

    /**
     * Unpacks the backup into destDir, then stops and deletes an old probe tray-icon program when
     * the archive carries one. The password is decrypted only when both bkp_Key and bkp_Value are
     * given, and it is nulled right after use. Any failure becomes a RestoreException with the
     * invalid-backup-file message.
     */
    private void extractZipFile(Properties prop, String destDir) throws RestoreException {
        File outerZipFile = null;
        File innerZipFile = null;
        try {
            statusMsg = "\nExtracting zip file please wait .....";
            logger.log(Level.INFO, "\nExtracting zip file please wait .....");
            String backupPassword = null;
            if (prop.getProperty("bkp_Key") != null && prop.getProperty("bkp_Value") != null) {
                backupPassword = securityUtil.decryptWithKey(prop.getProperty("bkp_Key"), prop.getProperty("bkp_Value"));
            }
            outerZipFile = new File(prop.getProperty("zipFileName"));
            innerZipFile = new File(backupDir.getPath() + fs + prop.getProperty("innerZipFileName"));
            // Only these top-level entries, plus the log file named in prop, are extracted.
            List<String> unzipFileList = Arrays.asList("backup", "bin", "conf", "html", "images", "users", "apiclient", "config_backup", "schedule_results", "tftp_files", "templates", "MLModels", "user_data", prop.getProperty("LOG_FILE_NAME"));
            // Outside upgrade mode, or when the running build is at or above
            // passwordProtectedBackupRelease, the inner zip is extracted with the password.
            // Otherwise the outer zip is extracted with the archiver and no password.
            if (!isUpgrade || (PostInvocationUtil.getInstance().getCurrentBuildNumber() >= backupDBUtil.passwordProtectedBackupRelease)) {
                backupDBUtil.unZipFile(innerZipFile, new File(destDir), unzipFileList, backupPassword);
            } else {
                backupDBUtil.unzipFileUsingZipArchiver(outerZipFile, new File(destDir), unzipFileList);
            }
            backupPassword = null;
            File destDirectory = new File(destDir + fs + "bin");
            if (destDirectory.exists()) {
                String destDirList[] = destDirectory.list();
                for (String subFile : destDirList) {
                    if (subFile.contains("OpManagerProbeTrayIcon")) {
                        String probeName = getProbeNameFromDB();
                        if (probeName != null) {
                            String trayExeName = "OpManagerProbeTrayIcon-" + probeName + ".exe";
                            File trayIcon = new File(FileConstants.BIN_DIR + trayExeName);
                            File binDirectory = new File(FileConstants.BIN_DIR);
                            // The canonical-path prefix test and exact name match ensure the file
                            // acted on resolves inside the bin directory.
                            if (trayIcon.exists() && trayIcon.getCanonicalPath().startsWith(binDirectory.getCanonicalPath()+fs) &&
                                    trayIcon.getName().equals(trayExeName)) {
                                // The tray script is asked to stop the icon, the process is
                                // force-killed by image name, and the executable is deleted, in
                                // that order.
                                List<String> cmdList1 = new ArrayList();
                                cmdList1.add(FileConstants.BIN_DIR + "trayIcon.bat");
                                cmdList1.add("-stop");
                                cmdList1.add("3");
                                cmdList1.add(probeName);
                                runCommand(cmdList1, FileConstants.BIN_DIR);
                                killProcess(trayExeName);
                                trayIcon.delete();
                            }
                        } else {
                            logger.log(Level.INFO, "error in getting probeName");
                        }
                    }
                }
            }
            logger.log(Level.INFO, "Extraction completed.");
        } catch (Exception ex) {
            logger.log(Level.FINE, "Exception occurred while extracting zip file. Message: " + ex.getMessage());
            throw new RestoreException(NmsUtil.GetString("dbmaintanence.restore.invalidbackupfile"), ex);
        }
    }

    /**
     * Reads the name of the first ManagedObject row whose TYPE is 'Region' and passes it through
     * validatedProbeName. Returns null when no row exists or the query fails. A rejected name
     * comes back as "".
     */
    private String getProbeNameFromDB() {
        String probeName = null;
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try {
            stmt = connection.prepareStatement("select NAME from ManagedObject where TYPE='Region'");
            rs = stmt.executeQuery();
            if (rs.next()) {
                probeName = validatedProbeName(rs.getString("NAME"));
            }
        } catch (Exception e) {
            logger.log(Level.INFO, "Error while getting probeName");
            e.printStackTrace();
        } finally {
            try {
                if (stmt != null) {
                    stmt.close();
                }
                if (rs != null) {
                    rs.close();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return probeName;
    }

    /**
     * Returns the sentinel CONFIGPARAMSCORRECT when the reported ErrorMessage is blank, otherwise
     * the message itself. A missing ErrorMessage key makes trim throw.
     */
    public String checkNocProperties() {
        Properties p = NOCServerCommAPI.getInstance().checkStartupNocProperties();
        String error = p.getProperty("ErrorMessage");
        if (error.trim().equals("")) {
            return "CONFIGPARAMSCORRECT";
        }
        return error;
    }

    /**
     * Starts the command in workingDir and polls every 10 ms until it exits. After 90 seconds
     * (1000 × 90 ms) it calls destroy on each poll until exitValue succeeds. Returns true once the
     * process ends and false only if starting or waiting throws.
     */
    private boolean runCommand(List command, String workingDir) {
        try {
            ProcessBuilder pb = new ProcessBuilder(command);
            pb.directory(new File(workingDir));
            Process p = pb.start();
            p.getErrorStream().close();
            long now = System.currentTimeMillis();
            long timeoutInMillis = 1000L * 90;
            long finish = now + timeoutInMillis;
            while (isAlive(p)) {
                Thread.sleep(10);
                if ((System.currentTimeMillis() > finish)) {
                    p.destroy();
                }
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * exitValue throws IllegalThreadStateException while the process still runs, which this turns
     * into true.
     */
    private static boolean isAlive(Process p) {
        try {
            p.exitValue();
            return false;
        } catch (IllegalThreadStateException e) {
            return true;
        }
    }

    /**
     * Acts only on Windows, where it force-kills every process with the given image name. ".exe"
     * is appended when missing, so "tray" and "tray.exe" both become "tray.exe". On other systems
     * it does nothing.
     */
    private void killProcess(String processName) {
        try {
            if (System.getProperty("os.name").trim().toLowerCase(Locale.ENGLISH).indexOf("windows") >= 0) {
                String[] taskKill = {"taskkill", "/F", "/IM", ""};
                if (processName.endsWith(".exe")) {
                    taskKill[3] = processName;
                } else {
                    taskKill[3] = processName + ".exe";
                }
                List<String> killList = Arrays.asList(taskKill);
                executeCmd(killList, System.getProperty("server.dir"));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Runs the command and logs its output line by line. Because the error stream is merged into
     * standard output, the second read loop normally finds nothing. The IOException raised for a
     * nonzero exit is caught by this method's own catch block and printed, not passed to the
     * caller.
     */
    private void executeCmd(List cmdList, String homeDir) throws IOException {
        logger.log(Level.INFO, "Executing :: " + cmdList);
        ProcessBuilder processBuilder = new ProcessBuilder(cmdList);
        processBuilder.redirectErrorStream(true);
        processBuilder.directory(new File(homeDir));
        Process p = processBuilder.start();
        BufferedReader br = null, brr = null;
        InputStreamReader isr = null;
        InputStream is = null;
        try {

            brr = new BufferedReader(new InputStreamReader(p.getInputStream()));
            String outLine = null;
            while ((outLine = brr.readLine()) != null) {
                logger.log(Level.INFO, outLine);
            }

            is = p.getErrorStream();
            isr = new InputStreamReader(is);
            br = new BufferedReader(isr);
            String line;
            while ((line = br.readLine()) != null) {
                logger.log(Level.INFO, line);
            }

            p.waitFor();
            if (p.exitValue() != 0) {
                logger.log(Level.INFO, "Problem while executing .{0}", cmdList);
                throw new IOException("Problem while executing ." + cmdList);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            p.destroy();
            if (br != null) {
                br.close();
            }
            if (brr != null) {
                brr.close();
            }
            if (isr != null) {
                isr.close();
            }
            if (is != null) {
                is.close();
            }
        }
    }

    /**
     * Subclasses load the table data here; restoreDB calls it after createTables and after putting
     * "allTablesMap" into prop.
     */
    abstract boolean readFileAndRestoreData(Properties prop) throws RestoreException;

    /**
     * Copies each optional folder from the unpacked backup over the matching install folder,
     * skipping any that is absent.
     */
    private void copyConfFiles(String backupDirName) {
        statusMsg = "\n\nPlease wait ! copying conf files ....";
        logger.log(Level.INFO, "\n\nPlease wait ! copying conf files ....");
        File binDir = new File(backupDirName + fs + "bin");
        File confDir = new File(backupDirName + fs + "conf" + fs + "OpManager");
        File confPersistenceDir = new File(backupDirName + fs + "conf" + fs + "Persistence");
        File htmlDir = new File(backupDirName + fs + "html");
        File imageDir = new File(backupDirName + fs + "images");
        File usersDir = new File(backupDirName + fs + "users");
        File maphtml = new File(backupDirName + fs + "apiclient" + fs + "fluidicv2");
        File userDataDir = new File(backupDirName + fs + "user_data");
        File wrapper = new File(backupDirName + fs + "conf" + fs + "wrapper.conf");
        File mlModelsDir = new File(backupDirName + fs + "MLModels");

        if (confDir.exists()) {
            OpmCommonUtil.copyDirectory(confDir.getPath(), FileConstants.CONF_DIR, true);
            logger.log(Level.INFO, "conf/OpManager directory copied to product directory.");
        }
        if (confPersistenceDir.exists()) {
            OpmCommonUtil.copyDirectory(confPersistenceDir.getPath(), rootDir + fs + "conf" + fs + "Persistence", true);
            logger.log(Level.INFO, "conf/Persistence directory copied to product directory.");
        }
        if (htmlDir.exists()) {
            OpmCommonUtil.copyDirectory(htmlDir.getPath(), FileConstants.HTML_DIR, true);
            logger.log(Level.INFO, "html directory copied to product directory.");
        }
        if (imageDir.exists()) {
            OpmCommonUtil.copyDirectory(imageDir.getPath(), rootDir + fs + "images", true);
            logger.log(Level.INFO, "images directory copied to product directory.");
        }
        if (usersDir.exists()) {
            OpmCommonUtil.copyDirectory(usersDir.getPath(), rootDir + fs + "users", true);
            logger.log(Level.INFO, "users directory copied to product directory.");
        }
        if (maphtml.exists()) {
            OpmCommonUtil.copyDirectory(maphtml.getPath(), rootDir + fs + "apiclient" + fs + "fluidicv2", true);
            logger.log(Level.INFO, "map.html directory copied to product directory.");
        }
        if (userDataDir.exists()) {
            OpmCommonUtil.copyDirectory(userDataDir.getPath(), rootDir + fs + "user_data", true);
            logger.log(Level.INFO, "user_data directory copied to product directory.");
        }
        // The Windows service is removed with -r before wrapper.conf is replaced and installed
        // again with -i, so the new settings take effect.
        if (wrapper.exists()) {
            List<String> cmdList2 = new ArrayList();
            cmdList2.add(FileConstants.BIN_DIR + "OpManagerService.bat");
            cmdList2.add("-r");
            runCommand(cmdList2, FileConstants.BIN_DIR);
            OpmCommonUtil.copyFile(wrapper.getPath(), FileConstants.WRAPPER_CONF_FILE, true);
            List<String> cmdList3 = new ArrayList();
            cmdList3.add(FileConstants.BIN_DIR + "OpManagerService.bat");
            cmdList3.add("-i");
            runCommand(cmdList3, FileConstants.BIN_DIR);
            logger.log(Level.INFO, "wrapper.conf file copied to product directory.");
        }
        // Mirrors the tray-icon stop in extractZipFile: after bin is copied, the icon is started
        // again for the validated probe name. Errors here are only printed, so the MLModels copy
        // still runs.
        try {
            if (binDir.exists()) {
                OpmCommonUtil.copyDirectory(binDir.getPath(), FileConstants.BIN_DIR, true);
                String probeName = getProbeNameFromDB();
                if (probeName != null) {
                    String trayExeName = "OpManagerProbeTrayIcon-" + probeName + ".exe";
                    File trayIcon = new File(FileConstants.BIN_DIR + trayExeName);

                    File binDirectory = new File(FileConstants.BIN_DIR);

                    if (trayIcon.exists() && trayIcon.getCanonicalPath().startsWith(binDirectory.getCanonicalPath() + fs) &&
                            trayIcon.getName().equals(trayExeName)) {
                        List<String> cmdList4 = new ArrayList();
                        cmdList4.add(FileConstants.BIN_DIR + "trayIcon.bat");
                        cmdList4.add("-start");
                        cmdList4.add("3");
                        cmdList4.add(probeName);
                        runCommand(cmdList4, FileConstants.BIN_DIR);
                    }
                } else {
                    logger.log(Level.INFO, "error in getting probeName");
                }
                logger.log(Level.INFO, "bin directory copied to product directory.");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mlModelsDir.exists()) {
            OpmCommonUtil.copyDirectory(mlModelsDir.getPath(), rootDir + fs + "MLModels", true);
            logger.log(Level.INFO, "MLModels folder copied to product directory.");
        }
        logger.log(Level.INFO, "\nConfiguration files copied successfully.");
    }

    /**
     * Copies the NCM folders and NCMdynamicDTSchema.xml from the backup when present; any
     * exception is printed and the restore goes on.
     */
    private void copyNCMConfFiles(String backupDirName) {
        try {
            File config_backup = new File(backupDirName + fs + "config_backup");
            File schedule_results = new File(backupDirName + fs + "schedule_results");
            File tftp_files = new File(backupDirName + fs + "tftp_files");
            File templates = new File(backupDirName + fs + "templates");
            File ncmDynamicDT = new File(backupDirName + fs + "conf" + fs + "NCMdynamicDTSchema.xml");
            if (config_backup.exists()) {
                OpmCommonUtil.copyDirectory(config_backup.getPath(), rootDir + fs + "config_backup", true);
                logger.log(Level.INFO, "config_backup directory copied to product directory.");
            }
            if (schedule_results.exists()) {
                OpmCommonUtil.copyDirectory(schedule_results.getPath(), rootDir + fs + "schedule_results", true);
                logger.log(Level.INFO, "schedule_results directory copied to product directory.");
            }
            if (tftp_files.exists()) {
                OpmCommonUtil.copyDirectory(tftp_files.getPath(), rootDir + fs + "tftp_files", true);
                logger.log(Level.INFO, "tftp_files directory copied to product directory.");
            }
            if (templates.exists()) {
                OpmCommonUtil.copyDirectory(templates.getPath(), rootDir + fs + "templates", true);
                logger.log(Level.INFO, "templates directory copied to product directory.");
            }
            if (ncmDynamicDT.exists()) {
                OpmCommonUtil.copyFile(ncmDynamicDT.getPath(), FileConstants.NCM_DYNAMIC_DT_FILE, true);
                logger.log(Level.INFO, "NCMdynamicDTSchema.xml file copied to product directory.");
            }
            logger.log(Level.INFO, "\nConfiguration files copied successfully.");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the schema: CreateSchema runs first, then the server properties are set before
     * runStandAlone. Upgrades record a start entry in PPMAudit. Any failure becomes a
     * RestoreException with the create-tables-failed message.
     */
    private void createTables(Properties prop) throws RestoreException {
        try {
            statusMsg = "\n\nPlease wait ! Trying to create tables .....\n";
            logger.log(Level.INFO, "\n\nPlease wait ! Trying to create tables .....\n");
            String backupFormat = prop.getProperty("BACKUP_FORMAT");
            CreateSchema.main(new String[]{"NMS_HOME", PureUtils.rootDir});
            System.setProperty("server.home", PureUtils.rootDir);
            System.setProperty("server.dir", PureUtils.rootDir);
            System.setProperty("server.conf", PureUtils.rootDir + "/conf");
            System.setProperty("tier-type", "BE");
            StandAlonePersistenceOPMExtn sap = new StandAlonePersistenceOPMExtn();
            sap.runStandAlone();
            if (isUpgrade) {
                addEntryPPMAudit(connection, "Restore - Going to Start ....");
            }
            String bkpMode = prop.getProperty("BACKUP_MODE");
            // Dynamic tables listed in the backup's XML file are created only when BACKUP_MODE is
            // exactly ALL.
            if (bkpMode.equals("ALL")) {
                ArrayList createTablesList = new ArrayList();
                util.readDynamicTables(backupDir.getPath() + fs + "backup" + fs + "opmanager" + fs + prop.getProperty("XML_FILE_NAME"), dbServerName, createTablesList);
                util.createDyanamicTables(connection, createTablesList);
            }
            util.createOpUtilsCustomFieldTable(backupDir.getPath(), PureUtils.rootDir);
            logger.log(Level.INFO, "\nTables created successfully.");
            dropConstraintsIfNFADE_CS();
        } catch (Exception ex) {
            throw new RestoreException(NmsUtil.GetString("dbmaintanence.restore.createtablesfailed"), ex);
        }
    }
    /**
     * Acts only when NFAEEConstants.workingMode is 1, issuing alter-table queries that name four
     * constraints on two NetFlow tables. One try block covers all four, so the first failure skips
     * the rest.
     */
    void dropConstraintsIfNFADE_CS() {
        if (NFAEEConstants.workingMode == 1) {
            logger.log(Level.INFO, "\nGoing for NFADE CS drop##.");
            try {
                AlterTableQuery atq = new AlterTableQueryImpl("NetFlow_Router", 5);
                atq.setConstraintName("NetFlow_Router_UK0");
                DataAccess.alterTable(atq);
                atq = new AlterTableQueryImpl("NetFlow_NetworkInterface", 7);
                atq.setConstraintName("NetFlow_NetworkInterface_FK");
                DataAccess.alterTable(atq);
                atq = new AlterTableQueryImpl("NetFlow_NetworkInterface", 7);
                atq.setConstraintName("NetFlow_NetworkInterface_FK2");
                DataAccess.alterTable(atq);
                atq = new AlterTableQueryImpl("NetFlow_NetworkInterface", 7);
                atq.setConstraintName("NetFlow_NetworkInterface_FK3");
                DataAccess.alterTable(atq);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Creates a table for each name in the metatable, choosing its template by prefix, with the
     * metatable value as the default. Example: IFHCDAILYSUM_12 does not start with IFDAILYSUM_, so
     * it falls through to IFHCRAW. A null properties result creates nothing, and names failing
     * isValidTableName are skipped.
     */
    void readMetaTableAndCreateDynamicTables() {
        Set list = new LinkedHashSet();
        Properties tablesProp = util.getDynamicTablesFromMetaTable(connection, list);
        if (tablesProp == null) {
            return;
        }
        Enumeration e = tablesProp.keys();
        while (e.hasMoreElements()) {
            try {
                String tableName = (String) e.nextElement();
                String propValue = tablesProp.getProperty(tableName);

                String tableType = null;

                if (tableName.startsWith("STATSDATA_HOURLY") || tableName.startsWith("STATSDATA_DAILY")) {
                    tableType = "STATSDATA_HOURLY";
                } else if (tableName.startsWith("IFRAW_") || tableName.startsWith("IFDAILYSUM_") || tableName.startsWith("IFHOURLYSUM_")) {
                    tableType = "IFRAW";
                } else if (tableName.startsWith("IFHCRAW_") || tableName.startsWith("IFHCDAILYSUM_") || tableName.startsWith("IFHCHOURLYSUM_")) {
                    tableType = "IFHCRAW";
                } else if (tableName.startsWith("IFHOURLYRATE_") || tableName.startsWith("IFDAILYRATE_")) {
                    tableType = "IFHOURLYRATE";
                } else if (tableName.startsWith("IFHCHOURLYRATE_") || tableName.startsWith("IFHCDAILYRATE_")) {
                    tableType = "IFHCHOURLYRATE";
                } else {
                    tableType = propValue;
                }
                if (backupDBUtil.isValidTableName(tableName)) {
                    TableDefinition tabDef = util.copyTableDefinition(tableType, tableName);
                    logger.log(Level.FINER, "created dynamic table " + tableName);
                    DataAccess.createTable("OpManager", tabDef);
                } else {
                    logger.log(Level.FINE, "Dynamic Table creation from metatable has been skipped since it has certain invalid characters :" + tableName);
                }
            } catch (Exception ex) {
                logger.log(Level.FINER, ex.getMessage(), ex);
                logger.log(Level.FINE, "Problem while create dynamic table from metatable : ", ex.getMessage());
            }
        }
    }

    /**
     * Fills allTablesList with the tables to drop and leaves it empty when the database has no
     * tables. PostgreSQL takes every existing table except dbcredentialsaudit. Other servers merge
     * the schema file, TableDetails entries, dynamic and NetFlow lookup tables and three
     * Live_Report tables, and filter the set against the existing tables.
     */
    private void getAllTableNames(Set allTablesList) throws Exception {
        statusMsg = "\nPlease wait ! Reading tables from configuration .....\n";
        logger.log(Level.INFO, "\nPlease wait ! Reading tables from configuration .....\n");
        ArrayList allTablesFromDB = backupDBUtil.getAllTablesFromDB(connection);
        if (allTablesFromDB.isEmpty()) {
            logger.log(Level.FINE, "No tables found in DB.");
            return;
        }

        if (dbServerName.equals("POSTGRESQL")) {
            allTablesList.addAll(new LinkedHashSet(allTablesFromDB));

            // remove matches the exact lowercase name and returns whether it was present, which is
            // what gets logged.
            boolean skipDBCredTable = allTablesList.remove("dbcredentialsaudit");
            logger.log(Level.INFO, "Excluded db**t table to drop :: {0}", skipDBCredTable);

        } else {
            util.getTablesFromDataBaseSchema(FileConstants.DATABASE_SCHEMA_CONF, allTablesList);
            allTablesList.addAll(getAllMickyTablesToDrop(connection)); // Getting all micky tables(like Availability p1,p2...) to drop.
            util.getDynamicTablesFromDB(allTablesFromDB, allTablesList);  // Getting Dynamic tables from database .
            allTablesList.addAll(getAllNetFlowNonMickeyDynamicTables(connection));
            util.checkTablesinDB(allTablesFromDB, allTablesList); // Comparison for avoid duplicating table object.
            allTablesList.add("Live_Report_Day");
            allTablesList.add("Live_Report_Month");
            allTablesList.add("Live_Report_Year_Tablet");
        }
        logger.log(Level.FINER, "Tables to drop : " + allTablesList);

    }

    /**
     * Returns TableDetails names in TABLE_ORDER order, kept by the LinkedHashSet. When the table
     * does not exist, as in a new database, the query fails and an empty set is returned.
     */
    private Set getAllMickyTablesToDrop(Connection conn) throws BackupException{
        Set tablesList = new LinkedHashSet();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try {
            String query = "select TABLE_NAME from TableDetails ORDER BY TABLE_ORDER";
            stmt = conn.prepareStatement(query);
            rs = stmt.executeQuery();
            while (rs.next()) {
                tablesList.add(rs.getString(1));
            }
        } catch (Exception ex) {
            logger.log(Level.FINE, "\n New database. So TableDetails table does not exits in DB." ,ex);
            
        } finally {
            try {
                if (rs != null) {
                    rs.close();
                }
                if (stmt != null) {
                    stmt.close();
                }
            } catch (SQLException ex) {
               logger.log(Level.FINE, "Exception while closing result set." ,ex);
            }
        }
      return tablesList;
    }

    /**
     * Builds one UNION ALL query that reads the listed column from each NetFlow metatable, e.g.
     * "SELECT TABLE_NAME FROM BillMetaTable UNION ALL SELECT LOOKUP_TABLENAME FROM ...". HashMap
     * iteration sets the part order. If any one metatable is missing, the whole query fails and
     * the set comes back empty.
     */
    private Set getAllNetFlowNonMickeyDynamicTables(Connection conn) throws BackupException {
        HashMap<String,String> nfaMetaTable = new HashMap<String,String>();
        nfaMetaTable.put("BillMetaTable","TABLE_NAME");
        nfaMetaTable.put("MediaTrace_MetaTable","ARCHIVETABLENAME");
        nfaMetaTable.put("APPFLOW_MetaTable","LOOKUP_TABLENAME");
        nfaMetaTable.put("ArtFlow_MetaTable","LOOKUP_TABLENAME");
        nfaMetaTable.put("AvcAppMetaTable","LOOKUP_TABLENAME");
        nfaMetaTable.put("MATCH_QOS_MetaTable","LOOKUP_TABLENAME");
        nfaMetaTable.put("MEDIANET_Daily_MetaTable","LOOKUP_TABLENAME");
        nfaMetaTable.put("QoSFlow_MetaTable","LOOKUP_TABLENAME");
        nfaMetaTable.put("MEDIANET_MetaTable","LOOKUP_TABLENAME");
        nfaMetaTable.put("NBAR_MetaTable","LOOKUP_TABLENAME");
        nfaMetaTable.put("NFA_MetaTable","LOOKUP_TABLENAME");
        nfaMetaTable.put("QOS_MetaTable","LOOKUP_TABLENAME");
        nfaMetaTable.put("QoSDrop_MetaTable","LOOKUP_TABLENAME");
        nfaMetaTable.put("RawMetaTable","LOOKUP_TABLENAME");
        nfaMetaTable.put("SocialMediaMetatable","LOOKUP_TABLENAME");
        nfaMetaTable.put("TopDboard24HourMetaTable","LOOKUP_TABLENAME");
        nfaMetaTable.put("TopDboard6HourMetaTable","LOOKUP_TABLENAME");
        nfaMetaTable.put("TopDboardMetaTable","LOOKUP_TABLENAME");
        nfaMetaTable.put("TopStatsMetaTable","LOOKUP_TABLENAME");
        nfaMetaTable.put("UrlFlow_MetaTable","LOOKUP_TABLENAME");
        nfaMetaTable.put("WAAS_MetaTable","LOOKUP_TABLENAME");
        nfaMetaTable.put("WLCFlow_MetaTable","LOOKUP_TABLENAME");
        nfaMetaTable.put("WlcMetaTable","LOOKUP_TABLENAME");
        nfaMetaTable.put("WLCTopStatsMetaTable","LOOKUP_TABLENAME");
        nfaMetaTable.put("FAMetaTable","LOOKUP_TABLENAME");
        StringBuffer queryStr = new StringBuffer();
        int i=0;
        for (Map.Entry<String, String> entry : nfaMetaTable.entrySet()) {
            // The counter puts " UNION ALL " only between parts, never before the first.
            if(i!=0) {
                queryStr.append(" UNION ALL " );
            }
            i++;
            queryStr.append("SELECT "+entry.getValue()+" FROM "+entry.getKey());
        }
        Set tablesList = new LinkedHashSet();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try {
            stmt = conn.prepareStatement(queryStr.toString());
            rs = stmt.executeQuery();
            while (rs.next()) {
                tablesList.add(rs.getString(1));
            }
        } catch (Exception ex) {
            logger.log(Level.FINE, "\n No Dynamic tables found");
        } finally {
            try {
                if (rs != null) {
                    rs.close();
                }
                if (stmt != null) {
                    stmt.close();
                }
            } catch (SQLException ex) {
                logger.log(Level.FINE, "Exception while closing result set." ,ex);
            }
        }
      return tablesList;
    }
    
    /**
     * Returns the name unchanged when it has at most 15 characters, all allowed by
     * probeNamePattern, else "". Example: "Probe 1" passes and "../x" gives "". A null name makes
     * the matcher throw, which getProbeNameFromDB catches.
     */
    private String validatedProbeName(String probeName) {
        Matcher matcher = probeNamePattern.matcher(probeName);
        if (probeName.length() <= 15 && matcher.matches()) {
            return probeName;
        }
        return "";
    }

    /**
     * Prints a spinning progress line and mirrors it into statusMsg until either latch reaches
     * zero or finishedCount reaches tablesCount. Only the full count removes
     * Patch/restorefailed.txt, and only in upgrade mode.
     */
    class AnimateThread implements Callable<Integer> {

        int tablesCount = 0;
        CountDownLatch terminateSignal;
        CountDownLatch finishedSignal;

        public AnimateThread(int tablesCount, CountDownLatch terminateSignal, CountDownLatch finishedSignal) {
            this.tablesCount = tablesCount;
            this.terminateSignal = terminateSignal;
            this.finishedSignal = finishedSignal;
        }

        @Override
        public Integer call() throws Exception {
            try {
                String anim = "|/-\\";
                int x = 0;
                // MessageFormat fills {0} with finishedCount, e.g. " 4 out of 10 files processed."
                String processStr = " {0} out of " + tablesCount + " files processed.";
                while (true) {
                    
                    System.out.print("\r " + anim.charAt(x++) + (statusMsg = MessageFormat.format(processStr, finishedCount.get())));
                    if (terminateSignal.getCount() == 0 || finishedSignal.getCount() == 0) {
                        System.out.print("\n");
                        break;
                    }
                    if (finishedCount.get() >= tablesCount) {
                        System.out.print("\r " + anim.charAt(x++) + (statusMsg = MessageFormat.format(processStr, finishedCount.get())));
                        System.out.print("\n");
                        if(isUpgrade){
                            File restoreStarted = new File(PureUtils.rootDir + File.separator + "Patch"+File.separator+"restorefailed.txt");
                            restoreStarted.delete();
                        }
                        break;
                    }
                    Thread.sleep(100);
                    // x is reset after reaching 3, so the loop cycles through the first three
                    // spinner characters; the final line can show the fourth.
                    if (x == 3) {
                        x = 0;
                    }
                }
            } catch (Exception ex) {
                logger.log(Level.FINE, "Error in AnimateThread : ", ex);
            }
            return 0;
        }
    }

    String getErrorMsg() {
        return errMsg;
    }

    public String getStatusMsg() {
        return statusMsg;
    }

    private void doCleanUp() {
        try {
            if (connection != null) {
                connection.close();
            }
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * restoreDone is set even when restoreDB fails, so callers must check getErrorMsg for the
     * outcome.
     */
    void doRestore(Properties prop) {
        restoreDB(prop);
        doCleanUp();
        restoreDone = true;
    }

    boolean isRestoreDone() {
        return restoreDone;
    }

    /**
     * Inserts one PPMAudit row whose ID is the current maximum plus one and whose PATCH_ID is the
     * highest InstalledPatchDetails ID. Example: max 7 gives 8; an empty table gives SQL NULL,
     * read as 0, so ID 1. No row is written when InstalledPatchDetails is empty, and errors are
     * only logged.
     */
    private void addEntryPPMAudit(Connection connection, String message) {
        PreparedStatement stmt = null;
        ResultSet rs = null;
        String patchIDQuery = "select * from InstalledPatchDetails order by ID desc;";
        String maxIDQuery = "Select max(id) as ID from PPMAudit;";
        String insertQuery = "INSERT INTO PPMAudit (ID,PATCH_ID,MESSAGE,IDENTIFIER,TIME) VALUES (?,?,?,?,?);";
        try {
            stmt = connection.prepareStatement(maxIDQuery);
            rs = stmt.executeQuery();
            long id = -1L;
            try {
                if (rs.next()) {
                    id = rs.getLong("id");
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            stmt = connection.prepareStatement(patchIDQuery);
            rs = stmt.executeQuery();
            if (rs.next()) {
                stmt = connection.prepareStatement(insertQuery);
                stmt.setLong(1, id + 1l);
                stmt.setLong(2, rs.getLong("ID"));
                stmt.setString(3, message);
                stmt.setString(4, "");
                stmt.setTimestamp(5, new Timestamp(System.currentTimeMillis()));
                stmt.executeUpdate();
            }
        } catch (Exception ex) {
            logger.log(Level.FINE, "Exception while adding value in PPMAudit ::: "+ex.getMessage());
        } finally {
            try {
                if (stmt != null) {
                    stmt.close();
                }
                if (rs != null) {
                    rs.close();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}
