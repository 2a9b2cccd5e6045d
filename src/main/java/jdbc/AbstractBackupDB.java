/*
 * Runs an offline backup of the product database into a zip archive, with subclasses supplying the
 * actual table dump through dumpDataToFile. doBackup calls backupDB, which checks that the
 * database can be reached (starting a local PostgreSQL server if needed) and refuses to run after
 * a failed upgrade or on an unsupported MSSQL migration. It then collects the tables to back up,
 * has the subclass dump them, writes the tables list and two property files, and zips the dump
 * together with configuration folders. One Properties object is passed through every step and
 * carries file handles, table sets and settings from one step to the next, so the steps must run
 * in that order. errMsg, statusMsg and finishedCount are shared with callers and with the
 * AnimateThread progress reporter.
 */
package jdbc;

import com.adventnet.me.itom.framework.ITOMSecurityUtil;
import com.adventnet.me.opmanager.operations.server.ppm.checks.PPMPreCheckHandler;
import com.adventnet.me.opmanager.operations.util.PostInvocationUtil;
import com.adventnet.me.opmanager.server.util.OpmCommonUtil;
import com.adventnet.nms.util.FileConstants;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.nms.util.PureUtils;
import com.adventnet.nms.util.XMLDataReader;
import com.adventnet.nms.util.XMLNode;
import com.adventnet.persistence.PersistenceUtil;
import com.me.opmanager.extranet.remote.communication.fw.probe.NOCServerCommAPI;

import java.io.File;
import java.io.FileOutputStream;
import java.sql.Connection;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

/**
 * Fields are filled by initialize from the Properties passed to doBackup; subclasses read them
 * while dumping data.
 */
public abstract class AbstractBackupDB {

    /**
     * Connection settings; the code reads dbServerName, hostName, port, url, password and
     * domainName from it.
     */
    Properties dbProps = null;
    /**
     * Staging directory where files are copied into subfolders such as conf, logs, html, bin and
     * backup before they are zipped.
     */
    File backupDir = null;
    /**
     * Upper-cased server type, compared against "POSTGRESQL" and "MSSQL" to pick server-specific
     * steps.
     */
    String dbServerName = null;
    BackupDBUtil util = null;
    /**
     * Count of completed tables, read by AnimateThread for progress and by createPropertyFile to
     * derive FILES_COUNT.
     */
    AtomicInteger finishedCount = null;
    Logger logger = null; //to record the flow of events in the class.
    /**
     * Last error text, usually assigned inside a logger call; an empty string tells the catch
     * block in backupDB to fill in a generic failure message.
     */
    String errMsg = "";
    /**
     * Progress text exposed through getStatusMsg and overwritten by createZipFile and
     * AnimateThread.
     */
    String statusMsg = "";
    char fs = File.separatorChar;
    /**
     * When true, only configuration data is backed up: meta-table-listed tables, MetaTable, Event
     * and STATSDATA_DAILY are dropped and no dynamic tables are collected.
     */
    boolean isConfigAlone = false;// by default the value is false
    String domainName = "";
    /**
     * Default used unless the "threads" entry is present in the incoming Properties.
     */
    int no_of_threads = 10;
    private ITOMSecurityUtil securityUtil = null;

    private Connection connection = null;
    private boolean isBackupSuccess;
    /**
     * Set only when this run started the database server itself, so the same run stops it again.
     */
    private boolean stopDBServer;
    /**
     * Upgrade mode switches console output to FINE logging and progress callbacks, and selects the
     * zip layout.
     */
    private boolean isUpgrade = false;
    /**
     * Paths under this folder are stored relative in the zip list; verifyAndAddFilesToZipList
     * compares against it.
     */
    private String rootDir = ".";

    /**
     * Obtains the shared helper singletons; the table counter starts at zero.
     */
    public AbstractBackupDB() {
        util = BackupDBUtil.getInstance();
        securityUtil = ITOMSecurityUtil.getInstance();
        finishedCount = new AtomicInteger();
    }

    /**
     * Precondition: prop must hold "backupDir" as a File, "dbProps" as Properties and
     * "isConfigAlone" as a Boolean, because a missing Boolean fails when unboxed; "threads" is
     * optional and must be an Integer.
     */
    boolean initialize(Properties prop) {

        logger = util.getLogger("BACKUPDB");
        backupDir = (File) prop.get("backupDir");
        dbProps = (Properties) prop.get("dbProps");

        // dbServerName is required; upper-casing it lets later equals checks match whatever case
        // the configuration uses.
        dbServerName = dbProps.getProperty("dbServerName").toUpperCase();

        if (dbProps.getProperty("domainName") != null) {
            domainName = dbProps.getProperty("domainName");
        }
        isConfigAlone = (boolean) prop.get("isConfigAlone");

        // Boolean.getBoolean reads the JVM system property isPPM, not the passed Properties; it is
        // true only when that property equals "true", ignoring case.
        isUpgrade = Boolean.getBoolean("isPPM");

        if (prop.get("threads") != null) {
            no_of_threads = (Integer) prop.get("threads");
        }
        logger.log(Level.FINE, "no_of_threads = " + no_of_threads);
        // Written back into prop so createPropertyFile can record the mode in the restore
        // properties.
        prop.setProperty("BACKUP_MODE", (isConfigAlone) ? "CONFIG_DATA" : "ALL");
        
        return true;
    }

    /**
     * isBackupSuccess is set true only after the outer zip exists, so every early return and every
     * caught exception reports failure.
     */
    private boolean backupDB(Properties prop) {
        try {
            if (!initialize(prop)) {
                return isBackupSuccess;
            }
            String dbHostName = dbProps.getProperty("hostName");
            // The port string must parse as an int; a bad value throws and ends in the generic
            // failure message of the outer catch.
            if (!util.checkConnection(dbHostName, Integer.parseInt(dbProps.getProperty("port")))) {
                // Only a PostgreSQL server on the local host is started automatically; any other
                // unreachable server ends the backup with the "not running" message.
                if (dbServerName.equals("POSTGRESQL") && OpmCommonUtil.isResourceLocalHost(dbHostName)) {
                    //Try starting the database
                    try {
                        util.startDBServer(dbProps.getProperty("url"));
                    } catch (Exception ex) {
                        // If the server cannot be started, the log file is copied to the
                        // destination and the staging directory is deleted before the JVM exits
                        // with status 200, so this method never returns on that path.
                        try {
                            logger.log(Level.INFO, "Exception occurred while trying to start the database :", ex);
                            if (logger != null) {
                                util.closeFileHandler(logger);
                            }
                            File logFile = (File) prop.get("logFile");
                            File backupDir = (File) prop.get("backupDir");
                            String destination = prop.getProperty("destination");
                            if(logFile != null && backupDir != null && destination != null){
                                OpmCommonUtil.copyFile(logFile.getAbsolutePath(), destination + fs + logFile.getName(),true);
                                OpmCommonUtil.deleteDirectory(backupDir.getPath());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        System.exit(200);
                    }
                    // Remembered so the server is stopped after the data dump and before zipping.
                    stopDBServer = true;
                } else {
                    logger.log(Level.INFO, errMsg = MessageFormat.format(NmsUtil.GetString("dbmaintanence.backup.dbservernotrunning"), dbServerName, dbHostName));
                    return isBackupSuccess;
                }
            }
            // A failed previous upgrade blocks the backup; a server started by this run is stopped
            // before returning.
            if (!util.isPreviousUpgradeSuccess(dbProps)) {
                logger.log(Level.INFO, errMsg = "\n***************************************************************************************************************************************************");
                logger.log(Level.INFO, errMsg = "The previous upgrade was not successful. Please contact product-support@vendor.example with the 'logs' folder in the OpManager directory for further assistance.");
                logger.log(Level.INFO, errMsg = "****************************************************************************************************************************************************\n");
                if (stopDBServer) {
                    util.stopDBServer(dbServerName);
                }
                return isBackupSuccess;
            }
            if (dbServerName.equals("MSSQL")) {
                Long initialSQLversion = util.getInitialSQLversion(dbProps);
                Long currentVersion = util.getSQLVersion(dbProps);
                // Example: an initial version of 13 with a current version of 15 stops the backup,
                // while an initial version of 0 or below skips this check.
                if (initialSQLversion > 0 && initialSQLversion < 14 && currentVersion >= 14) {
                    logger.log(Level.INFO, errMsg = "\n***************************************************************************************************************************************************");
                    logger.log(Level.INFO, errMsg =  "* The existing setup has been migrated from SQL version 14 or lower. Please proceed with SQL backup as BackupDB.bat/sh is not supported.");
                    logger.log(Level.INFO, errMsg ="* Please contact product-support@vendor.example for further assistance");
                    logger.log(Level.INFO, errMsg = "****************************************************************************************************************************************************\n");
                    return isBackupSuccess;
                }
            }
            // Kept in a field so doCleanUp can close it after the run, whether or not the backup
            // succeeded.
            connection = util.getConnection(dbProps);
            util.doInstanceTrimInStatsTable(connection, dbServerName);
            // Puts tablesList, dynTables, tableProps and, outside config-only mode, xmlFile into
            // prop; dumpDataToFile and createZipFile depend on these entries.
            getAllTableNamesNew(prop, connection);
            // The password is copied into the shared Properties so the subclass dump can use it.
            prop.setProperty("password", dbProps.getProperty("password"));
            dumpDataToFile(prop);
            // endTime pairs with startTime to give TIME_TAKEN in createPropertyFile.
            prop.setProperty("endTime", String.valueOf(System.currentTimeMillis()));
            util.writeTableNamesToFile(backupDir.getPath() + fs + "tables.txt", prop);
            // Must run before createZipFile, which reads the backupRestorePropFile and
            // backupPropFile entries this call stores in prop.
            createPropertyFile(backupDir.getPath() + fs + "Backuprestore.properties", backupDir.getPath() + fs + "Backup.properties", prop); //property file for backing up
            util.createOpUtilsCustomFieldsToXml(prop, backupDir.getPath());
            // The server is stopped before zipping, because only files remain to be handled.
            if (stopDBServer) {
                util.stopDBServer(dbServerName);
            }
            String innerZipFileName = prop.getProperty("innerZipFile");
            String outerZipFileName = prop.getProperty("destination") + fs + prop.getProperty("fileName") + ".zip";
            createZipFile(innerZipFileName, outerZipFileName, prop);
            File zipFile = new File(outerZipFileName);
            // Success is judged only by the outer zip existing on disk.
            if (zipFile.exists()) {
                isBackupSuccess = true;
                if (isUpgrade) {
                    // In upgrade mode the archive path is published through the ConfigBkpFileName
                    // system property for other code in the same JVM.
                    System.setProperty("ConfigBkpFileName", zipFile.getAbsolutePath());
                    logger.log(Level.FINE, "\nBackup file successfully created and is located in " + zipFile.getCanonicalPath() + ".\n");
                } else {
                    logger.log(Level.INFO, "\nBackup file successfully created and is located in " + zipFile.getCanonicalPath() + ".\n");
                }
            }
            else {
                logger.log(Level.INFO, errMsg = "Unable to create backup file.");
            }
        } catch (Exception ex) {
            // A BackupException supplies its own message; any other exception gets the generic
            // text only if no earlier step set errMsg.
            if (ex instanceof BackupException) {
                errMsg = ex.getMessage();
                logger.log(Level.SEVERE, "\n", ex);
            }
            if (errMsg.equals("")) {
                logger.log(Level.SEVERE, errMsg = NmsUtil.GetString("dbmaintanence.backup.backupfailed"), ex);
            }
        }

        return isBackupSuccess;
    }

    /**
     * Collects the regular and dynamic table sets for the dump; on an empty database it returns
     * before any of the prop entries are set.
     */
    private void getAllTableNamesNew(Properties prop, Connection connection) throws Exception {

        ArrayList allTablesFromDB = util.getAllTablesFromDB(connection);
        if (allTablesFromDB.isEmpty()) {
            logger.log(Level.FINE, "No tables found in DB.");
            return;
        }
        // LinkedHashSet keeps the sorted order from sortTables while dropping duplicates.
        Set tableListToBackup = new LinkedHashSet(); //Holds the regular tables list
        Set dynamicTablesList = new LinkedHashSet(); //Holds the dynamic tables list
        Properties tableProps = new Properties(); //Holds the columns for a table
        Map dynTablesSchemaMap = util.getTablesFromDataBaseSchema(FileConstants.DATABASE_SCHEMA_CONF, tableListToBackup);
        Set tList = util.getAllMickyTables(connection, dbServerName);

        //MetaTable entries
        {
            // The system property is set before the initialization call so that call sees it.
            System.setProperty("skipOpmPreProcessor", "true");
            new BackupDB().initializeMickeyLite();
        }

        // The sorted list is kept separately so the column lookup below uses the same table order.
        List MickeyTableInOrderedList = PersistenceUtil.sortTables(new ArrayList(tList));

        tableListToBackup.addAll(new LinkedHashSet(MickeyTableInOrderedList));
        util.checkTablesinDB(allTablesFromDB, tableListToBackup, false);

        // Config-only mode removes every table named by the meta table and collects no dynamic
        // tables, so dynamicTablesList stays empty and no xmlFile entry is added.
        if (this.isConfigAlone) {
            Set metaTableList = new LinkedHashSet();
            util.getDynamicTablesFromMetaTableNew(connection, metaTableList);
            Iterator iterator = metaTableList.iterator();
            while (iterator.hasNext()) {
                String tableToRemove = (String) iterator.next();
                tableListToBackup.remove(tableToRemove);
            }
        }else {
            // Fills dynamicTablesList and returns each dynamic table's schema, which is written to
            // Dynamic_Tables_Schema.xml in the staging directory.
            Map dynamicTablesMap = util.getDynamicTablesFromDB(allTablesFromDB, dynamicTablesList, dynTablesSchemaMap);

            //Writing Dynamic tables to the xml file.
            String xmlFileName = backupDir.getPath() + fs + "Dynamic_Tables_Schema.xml";
            // The xmlFile entry lets createZipFile copy the schema file and createPropertyFile
            // record its name.
            prop.put("xmlFile", new File(xmlFileName));
            util.writeDynTablesToXml(xmlFileName, dynamicTablesMap, dbServerName);
        }
        // Runs after both branches so the fixed and configured exclusions apply in both modes.
        excludeTables(tableListToBackup, dynamicTablesList);
        prop.put("tablesList", tableListToBackup);  //Holds regular tables which need to be backd up
        prop.put("dynTables", dynamicTablesList); //Holds dyanmic tables which need to be backd up

        // Column lists are looked up only for the sorted tables, keyed by table name.
        tableProps.putAll(util.getAllMickyTablesColumns(connection, MickeyTableInOrderedList));
        prop.put("tableProps", tableProps);

        logger.log(Level.FINE, "Tables to backup : " + tableListToBackup);
        logger.log(Level.FINE, "Dynamic Tables to backup : " + dynamicTablesList);
    }

    /**
     * Fixed names are removed from the regular set with case-sensitive matches, while names from
     * the BackUp.conf SKIP_BACKUP element are matched against dynamic tables ignoring case.
     */
    private void excludeTables(Set tablesList, Set<String> dynamicTablesList) {
        tablesList.remove("BEFailOver");
        tablesList.remove("DataCollectionRate");
        tablesList.remove("DATACOLLECTIONROWDETAILS");
        tablesList.remove("DBCredentialsAudit");
        tablesList.remove("UpgradeBackupDetails");
        tablesList.remove("AaaAccHttpSession");
        tablesList.remove("ANNOTATION");
        if (isConfigAlone) {
            tablesList.remove("MetaTable");
        	//Skip the backup of raw status data of Event and STATSDATA_DAILY
            tablesList.remove("Event");
            tablesList.remove("STATSDATA_DAILY");
        }
        Vector childNodes = null;
        HashSet<String> cloneSet = null;
        try {
            // Only the root's direct children are read, and only the first SKIP_BACKUP element is
            // used because of the break after it.
            childNodes = new XMLDataReader(FileConstants.CONF_DIR+ "BackUp.conf", false).getRootChildNodes();
            // Iterating a copy allows removal from dynamicTablesList inside the loop without a
            // ConcurrentModificationException; the cast needs a HashSet, which a LinkedHashSet is.
            cloneSet = (HashSet) ((HashSet) dynamicTablesList).clone();
            Enumeration<XMLNode> en = childNodes.elements();
            while (en.hasMoreElements()) {
                XMLNode node = en.nextElement();
                // node type 1 is an element node
                if ((node.getNodeType() == 1) && node.getNodeName().equals("SKIP_BACKUP")) {
                    String tables = (String) node.getAttribute("TABLES");
                    // Tokens are not trimmed: TABLES="StatsA,statsB" removes dynamic tables
                    // "STATSA" and "STATSB", but "StatsA, statsB" would try to match " statsB"
                    // with its leading space.
                    StringTokenizer tokens = new StringTokenizer(tables, ",");
                    while (tokens.hasMoreElements()) {
                        String tableName = tokens.nextToken();
                        for (String tblName : cloneSet) {
                            if (tableName.equalsIgnoreCase(tblName)) {
                                dynamicTablesList.remove(tblName);
                                break;
                            }
                        }
                    }
                    break;
                }
            }
        } catch (Exception ex) {
            logger.log(Level.INFO, "Exception while excluding tables from backup.", ex);
        }
    }

/**
 * Returns the path to add to the zip list if the file exists: relative when it lies
 * under the root directory, absolute otherwise; null if the file does not exist.
*/
    private String verifyAndAddFilesToZipList(String rootFolder, String fileName)throws Exception{
        String filePath = null;
        try {
            if (new File(rootFolder + fs + fileName).exists()) {
                    // With rootDir "." a call like ("." , "users") gives "users", while a
                    // staging-directory folder gives its absolute path, so both kinds can be
                    // zipped relative to the product root.
                    filePath =  rootFolder.equalsIgnoreCase(this.rootDir) ? fileName : new File(rootFolder + fs + fileName).getAbsolutePath() ;
            }
        } catch (Exception ex) {
            throw new BackupException(NmsUtil.GetString("dbmaintanence.backup.createzipfailed"), ex);
        }
        return filePath;
    }


    /**
     * Creates a zip file which will contain all the backup files and also other
     * necessary files, which are required for taking backup.
     *
     * @param innerZipFileName full path of inner zip File
     * @param outerZipFileName full path of outer zip File
     * @param prop Properties
     * @throws Exception exception
     */
    private void createZipFile(String innerZipFileName, String outerZipFileName, Properties prop) throws Exception {
        File innerZipFile = new File(innerZipFileName);
        File outerZipFile = new File(outerZipFileName);
        String zipPassword=null;
        // A password is used only when both bkp_Key and bkp_Value are present; otherwise it stays
        // null.
        if(prop.getProperty("bkp_Key")!=null && prop.getProperty("bkp_Value")!=null) {
            zipPassword = securityUtil.decryptWithKey(prop.getProperty("bkp_Key"),prop.getProperty("bkp_Value"));
        }
        try {
            if(isUpgrade){
                logger.log(Level.FINE, statusMsg = "\nCreating zip file please wait .....");
            }
            else {
                logger.log(Level.INFO, statusMsg = "\nCreating zip file please wait .....");
            }
            // A HashSet drops repeats, so the staging conf folder added several times appears
            // once; null entries for missing files are filtered out before zipping.
            Set<String> fileList = new HashSet<>(Arrays.asList(new String[]{
                verifyAndAddFilesToZipList(rootDir, "conf" + fs + "Persistence" + fs + "persistence-configurations.xml"),
                verifyAndAddFilesToZipList(rootDir, "images" + fs + "maps"),
                verifyAndAddFilesToZipList(rootDir, "images" + fs + "deviceicons"),
                verifyAndAddFilesToZipList(rootDir, "users"),
                verifyAndAddFilesToZipList(rootDir, "MLModels"),
                verifyAndAddFilesToZipList(rootDir, "apiclient" + fs + "fluidicv2" + fs + "map.html")
            }));

                String serverRole = util.getServerRole();
                // On a probe server the tray icon is copied only if its canonical path stays
                // inside the bin directory and its name matches exactly; wrapper.conf is copied
                // into the staging conf folder.
                if (serverRole != null && serverRole.equals("PROBE")) {
                    String probeName = NOCServerCommAPI.getInstance().getRegionID();
                    String trayIconName = "OpManagerProbeTrayIcon-" + probeName + ".exe";
                    File trayIcon = new File(FileConstants.BIN_DIR + trayIconName);
                    File binDirectory = new File(FileConstants.BIN_DIR);
                    if (trayIcon.exists() && trayIcon.getCanonicalPath().startsWith(binDirectory.getCanonicalPath() + fs) && trayIcon.getName().equals(trayIconName)) {
                        util.copyFile(trayIcon.getCanonicalPath(), backupDir.getPath() + fs + "bin" + fs + trayIconName);
                        fileList.add(verifyAndAddFilesToZipList(backupDir.getPath(), "bin"));
                    }
                    util.copyFile(rootDir + fs + "conf" + fs + "wrapper.conf", backupDir.getPath() + fs + "conf" + fs + "wrapper.conf");
                    fileList.add(verifyAndAddFilesToZipList(backupDir.getPath(), "conf"));
                }
                fileList.add(verifyAndAddFilesToZipList(rootDir, "user_data"));
                // About.properties is copied into a staging html folder so it can be zipped from
                // there.
                if (new File(FileConstants.ABOUT_PROPERTIES).exists()) {
                    util.copyFile(FileConstants.ABOUT_PROPERTIES, backupDir.getPath() + fs + "html" + fs + "About.properties");
                    fileList.add(verifyAndAddFilesToZipList(backupDir.getPath(), "html"));
                }
            logger.log(Level.FINE, "NCM Files and Directories copying.\n");
            fileList.add(verifyAndAddFilesToZipList(rootDir, "config_backup"));
            fileList.add(verifyAndAddFilesToZipList(rootDir, "schedule_results"));
            fileList.add(verifyAndAddFilesToZipList(rootDir, "tftp_files"));
            fileList.add(verifyAndAddFilesToZipList(rootDir, "templates"));
            // The schema file is copied into staging conf, so that folder is added whatever the
            // server role.
            util.copyFile(FileConstants.NCM_DYNAMIC_DT_FILE, backupDir.getPath() + fs + "conf" + fs + "NCMdynamicDTSchema.xml");
            fileList.add(verifyAndAddFilesToZipList(backupDir.getPath(), "conf"));
            logger.log(Level.FINE, "NCM Files and Directories copying over.\n");

            File temp = null;
                // The tables list and dynamic schema files are copied under the staging backup
                // folder, which is zipped only when opmDataBkpDir is present in prop.
                if ((temp = (File) prop.get("tablesTxtFile")) != null) {
                    util.copyFile(temp.getAbsolutePath(), backupDir.getPath() + fs + "backup" + fs + "opmanager" + fs + temp.getName());
                }
                if ((temp = (File) prop.get("xmlFile")) != null) {
                    util.copyFile(temp.getAbsolutePath(), backupDir.getPath() + fs + "backup" + fs + "opmanager" + fs + temp.getName());
                }

                if ((temp = (File) prop.get("opmDataBkpDir")) != null) {
                    fileList.add(verifyAndAddFilesToZipList(backupDir.getPath(), "backup"));
                }
                if ((temp = (File) prop.get("oputilsCustomColumns")) != null) {
                    util.copyFile(temp.getAbsolutePath(), backupDir.getPath() + fs + "conf" + fs + "OpUtils" + fs + temp.getName());
                    fileList.add(verifyAndAddFilesToZipList(backupDir.getPath(), "conf"));
                }
           
            // Requires createPropertyFile to have run; without these entries this line throws a
            // NullPointerException, which is rewrapped below.
            String backupRestoreProperty = ((File) prop.get("backupRestorePropFile")).getAbsolutePath();
            String backupProperty = ((File) prop.get("backupPropFile")).getAbsolutePath();           
            File logFile = (File) prop.get("logFile");
            // The log is copied into staging logs so it can be zipped by file name relative to
            // that folder.
            util.copyFile(logFile.getAbsolutePath(), backupDir.getPath() + fs + "logs" + fs + logFile.getName());
            fileList.add(backupRestoreProperty);
            List<String> zipFileList = fileList.stream().filter((e) -> (e != null)).collect(Collectors.toList());
            // The configuration folder is zipped separately so the exclude list from
            // getExcludeFileListForConfDir can be applied to it alone.
            List<String> zipFileConfList = Arrays.asList(new String[]{"conf" + fs + "OpManager"});
                   
            boolean result;
            // An upgrade on a build older than passwordProtectedBackupRelease writes everything
            // straight into the outer zip without a password; otherwise three parts go into a
            // password-protected inner zip, which is then wrapped with Backup.properties in an
            // unencrypted outer zip.
            if (isUpgrade && PostInvocationUtil.getInstance().getCurrentBuildNumber() < util.passwordProtectedBackupRelease) {
                logger.log(Level.FINE, "Started zipping backup files without password.");
                result = util.zipFileUsingZipArchiver(outerZipFile, new File(PureUtils.rootDir), zipFileList, null);
                // The && chaining skips the remaining zip steps once one fails.
                result = result && util.zipFileUsingZipArchiver(outerZipFile, new File(PureUtils.rootDir), zipFileConfList, util.getExcludeFileListForConfDir());
                result = result && util.zipFileUsingZipArchiver(outerZipFile, new File(backupDir.getPath() + fs + "logs"), Arrays.asList(new String[]{logFile.getName()}), null);
            } else {
                logger.log(Level.FINE, "Started zipping backup files with password.");
                result = util.zipFile(innerZipFile, new File(PureUtils.rootDir), zipFileList, zipPassword, null);
                result = result && util.zipFile(innerZipFile, new File(backupDir.getPath() + fs + "logs"), Arrays.asList(new String[]{logFile.getName()}), zipPassword, null);
                result = result && util.zipFile(innerZipFile, new File(PureUtils.rootDir), zipFileConfList, zipPassword, util.getExcludeFileListForConfDir());
                // Backup.properties, which may hold HINT, sits beside the encrypted inner zip in
                // the outer archive.
                result = result && util.zipFile(outerZipFile, new File(backupDir.getPath()), Arrays.asList(new String[]{innerZipFile.getName(), backupProperty}), null, null);
            }
            zipPassword=null;
            // On failure the partial archives are deleted; the thrown BackupException is caught
            // below and rewrapped with the same message.
            if (!result) {
                outerZipFile.delete();
                if (innerZipFile.exists()) {
                    innerZipFile.delete();
                }
                throw new BackupException(NmsUtil.GetString("dbmaintanence.backup.createzipfailed"));
            } else {
                logger.log(Level.FINE, "Finished zipping files.");
                logger.log(Level.FINE, "Backup file :" + outerZipFileName);
            }
        } catch (Exception ex) {
            logger.log(Level.FINE, "Exception occurred while creating zip file, "+ex.getMessage());
            throw new BackupException(NmsUtil.GetString("dbmaintanence.backup.createzipfailed"), ex);
        }
    }

    /**
     * Creates the property file required for restoring
     *
     * @param backupRestorePropFileName full path of backupRestoreProp file Name
     * @param backupPropFileName full path of backupProp file Name
     * @param prop properties.
     * @throws Exception exception
     */
    private void createPropertyFile(String backupRestorePropFileName, String backupPropFileName, Properties prop) throws Exception {
        // Writes Backuprestore.properties with the restore settings and Backup.properties with
        // upgrade details, hint and backup id.
        FileOutputStream fos = null;
        FileOutputStream fos2 = null;
        try {
            Properties backupRestoreProp = new Properties();
            Properties backupProp = new Properties();
            
            // Both names derive from fileName; for "bkp1" they become "bkp1.zip" and "bkp1.log".
            backupRestoreProp.setProperty("BACKUP_FILE_NAME", (prop.getProperty("fileName")+".zip"));
            backupRestoreProp.setProperty("LOG_FILE_NAME", (prop.getProperty("fileName")+".log"));
            backupRestoreProp.setProperty("BACKUP_MODE", (String) prop.getProperty("BACKUP_MODE"));
            backupRestoreProp.setProperty("BACKUP_FORMAT", (String) prop.getProperty("BACKUP_FORMAT"));
            // The hint goes only into Backup.properties, which stays outside the encrypted inner
            // zip.
            if(prop.containsKey("backupPasswordHint")) {
                backupProp.setProperty("HINT",prop.getProperty("backupPasswordHint"));
            }
            File temp = null;
            String tempStr = null;

            if ((temp = (File) prop.get("xmlFile")) != null) {
                backupRestoreProp.setProperty("XML_FILE_NAME", temp.getName());
            }
            if ((tempStr = (String) prop.getProperty("sqlVersion")) != null) {
                backupRestoreProp.setProperty("SQL_VERSION", tempStr);
            }
            if ((tempStr = (String) prop.getProperty("serverRole")) != null) {
                backupRestoreProp.setProperty("SERVER_ROLE", tempStr);
            }
            backupRestoreProp.setProperty("DBSERVERNAME", dbServerName);
            backupProp.setProperty("ISUPGRADE_BACKUP", isUpgrade?"TRUE":"FALSE");
            if (isUpgrade) {
                long timeTaken = -1;
                try {
                    // Seconds elapsed: startTime 1000000 and endTime 1125500 give 125; a missing
                    // or unparsable value leaves -1.
                    timeTaken = (Long.parseLong(prop.getProperty("endTime")) - Long.parseLong(prop.getProperty("startTime"))) / 1000;
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                backupRestoreProp.setProperty("TIME_TAKEN", String.valueOf(timeTaken));
                // BACKUP_ID is stored only on builds at or after passwordProtectedBackupRelease,
                // using the decrypted backup password.
                if(PostInvocationUtil.getInstance().getCurrentBuildNumber() >= util.passwordProtectedBackupRelease){
                    backupProp.setProperty("BACKUP_ID", util.storeBackupDetails(securityUtil.decryptWithKey(prop.getProperty("bkp_Key"),prop.getProperty("bkp_Value"))));
                }
            }
            if ("POSTGRESQL".equalsIgnoreCase(dbServerName)) {
                // FILES_COUNT is the ceiling of (finishedCount - 3) / 100: 250 becomes 247, which
                // is not a multiple of 100, so 2 + 1 = 3; 303 becomes 300 and gives 3.
                int finishedCountValue = finishedCount.intValue();
                //setting module-3--> count as -3
                finishedCountValue = finishedCountValue - 3;
                backupRestoreProp.setProperty("FILES_COUNT", String.valueOf(finishedCountValue % 100 == 0 ? finishedCountValue / 100 : finishedCountValue / 100 + 1));

            }
            fos = new FileOutputStream(backupRestorePropFileName);
            fos2 = new FileOutputStream(backupPropFileName);
            backupRestoreProp.store(fos, "BACKUP RESTORE PROPERTY FILE");
            backupProp.store(fos2, "BACKUP PROPERTY FILE");
            // These File entries are what createZipFile reads to zip the two property files.
            prop.put("backupRestorePropFile", new File(backupRestorePropFileName));
            prop.put("backupPropFile", new File(backupPropFileName));           
        } catch (Exception ex) {
            throw new BackupException(NmsUtil.GetString("dbmaintanence.backup.createpropertyfilefailed"), ex);
        } finally {
            // Both streams are closed here whether or not writing succeeded; a close failure is
            // only printed.
            try {
                if (fos != null) {
                    fos.close();
                }
                if (fos2 != null) {
                    fos2.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reports dump progress about every 100 ms until the finished latch reaches zero, the
     * terminate latch reaches zero, or finishedCount reaches tablesCount; it draws a console
     * spinner normally and sends percentages to showProgress in upgrade mode.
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

        //Animating Sequence...
        @Override
        public Integer call() throws Exception {
            try {
                String anim = "|/-\\";
                int x = 0;
                // {0} is filled with the current count; with tablesCount 120 the text reads " 37
                // out of 120 tables completed."
                String processStr = " {0} out of " + tablesCount + " tables completed.";
                while (true) {
                    if (!isUpgrade) {
                        System.out.print("\r "+anim.charAt(x++)+(statusMsg = MessageFormat.format(processStr, new Object[]{finishedCount.get()})));
                    }
                    // The finished signal reports the full total, while terminate and
                    // count-reached report the actual count.
                    if (finishedSignal.getCount() == 0) {
                        if (isUpgrade) {
                            anim.charAt(x++);
                            statusMsg = MessageFormat.format(processStr, new Object[]{tablesCount});
                        } else {
                            System.out.print("\r "+anim.charAt(x++)+(statusMsg = MessageFormat.format(processStr, new Object[]{tablesCount})));
                            System.out.print("\n");
                        }
                        break;
                    } else if (terminateSignal.getCount() == 0) {
                        if (isUpgrade) {
                            anim.charAt(x++);
                            statusMsg = MessageFormat.format(processStr, new Object[]{finishedCount.get()});
                        } else {
                            System.out.print("\r "+anim.charAt(x++)+(statusMsg = MessageFormat.format(processStr, new Object[]{finishedCount.get()})));
                            System.out.print("\n");
                        }
                        break;
                    } else if (finishedCount.get() >= tablesCount) {
                        if (isUpgrade) {
                            anim.charAt(x++);
                            statusMsg = MessageFormat.format(processStr, new Object[]{finishedCount.get()});
                        } else {
                            System.out.print("\r "+anim.charAt(x++)+(statusMsg = MessageFormat.format(processStr, new Object[]{finishedCount.get()})));
                            System.out.print("\n");
                        }
                        break;
                    }
                    Thread.sleep(100);
                    // x steps through the first three spinner characters and wraps to 0 once it
                    // reaches 3.
                    if (x == 3) {
                        x = 0;
                    }
                    if (isUpgrade) {
                        //For Progress Bar - Percent = (parts/wholes)*100;
                        float completedPercentage = (finishedCount.get()) * 100 / tablesCount;

                        int completedPercentageInt = (int) completedPercentage;

                        PPMPreCheckHandler.getInstance().showProgress("Backing up necessary configurations.","Backup is currently in progress.", completedPercentageInt);
                        logger.log(Level.FINE, finishedCount.get() + " out of " + tablesCount + " tables completed.");
                    }
                }
            } catch (Exception ex) {
                logger.log(Level.FINE, "Error in AnimateThread : ", ex);
            }
            // In upgrade mode the progress display is reset to 0 with a completed message after
            // the loop ends, even after an error.
            if (isUpgrade) {
                PPMPreCheckHandler.getInstance().showProgress("Backing up necessary configurations.","Backup Completed.", 0);
            }
            return 0;
        }
    }

    /**
     * Dumps the data of the tables to be backed up into files.
     *
     * @param prop properties.
     */
    abstract boolean dumpDataToFile(Properties prop) throws BackupException;

    /**
     * Holds the last error set during backupDB, or an empty string if none was set.
     */
    String getErrorMsg(){
        return errMsg;
    }
    
    /**
     * Returns the latest progress text set by createZipFile or AnimateThread.
     */
    public String getStatusMsg(){
        return statusMsg;
    }
    /**
     * Does the cleanup work once offline back up is over.
     *
     */
    private void doCleanUp() {
        // Only the connection is closed; staging files are left in place.
        try {
            if (connection != null) {
                connection.close();
            }
        } catch (SQLException ex) {
            logger.log(Level.FINE, "Exception : ", ex);
        }
    }

    /**
     * Function to perform offline backup.
     *
     * @param prop properties
     */
    boolean doBackup(Properties prop) {
        // Entry point: cleanup runs after backupDB, which catches its own exceptions, so the
        // connection is closed whether or not the backup succeeded.
        backupDB(prop);
        doCleanUp();
        return isBackupSuccess;
    }
}
