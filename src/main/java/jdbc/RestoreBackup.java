/*
 * Runs a command-line restore of a password-protected backup archive. main builds a RestoreBackup,
 * whose constructor sets up the logger. restoreDB then parses the arguments, checks the archive,
 * makes sure the servers are stopped and opens a temp directory next to the archive.
 * validatePasswordForRestore and extractPropertyFile pull the property files out of the outer and
 * inner zips into that directory, and a Properties object carries the inner zip name and the
 * encrypted password (bkp_Key/bkp_Value) between them. After version, SQL Server and server-role
 * checks, a RestoreDB does the restore and doCleanUp deletes the temp directory. The static
 * isUpgrade flag drops the password prompt and the running-server checks.
 */
package jdbc;

import com.adventnet.me.itom.framework.ITOMSecurityUtil;
import com.adventnet.me.opmanager.operations.util.PostInvocationUtil;
import com.adventnet.me.opmanager.server.util.OpmCommonUtil;
import com.adventnet.mfw.ConsoleOut;
import com.adventnet.nms.util.FileConstants;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.tools.update.installer.UpdateManager;

import java.io.Console;
import java.io.File;
import java.net.InetAddress;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

public class RestoreBackup
{

    
    /**
     * Separator used to build every path here and to tell a bare file name from a path in
     * restoreDB and extractPropertyFile.
     */
    private char fs = File.separatorChar;
     private String rootDir = ".";
    /**
     * Last failure message; restoreDB reports success only when this ends up as the empty string.
     */
    private String errMsg = "";
   
    private Logger logger;
    private File backupDir;
    private RestoreDBUtil util = null;
    private BackupDBUtil backupDBUtil=null;
    /**
     * Static so that main can read it after restoreDB has set it from the isPPM system property;
     * when true, main does not call System.exit.
     */
    private static boolean isUpgrade = false;
    /**
     * Stays null until restoreDB reaches the dispatch step; PrintAnimate polls it through
     * isRestoreDone.
     */
    public AbstractRestoreDB restoreDB;
    public static boolean restoreInProgress = false;
    /**
     * System.console() is null when the JVM has no interactive console; the password prompt then
     * throws, and that surfaces as a RestoreException.
     */
    private Console console = null;
    private ITOMSecurityUtil securityUtil=null;

    public RestoreBackup()
   {
        // Used for the log file location and for loading the message bundle in restoreDB.
        rootDir = System.getProperty("webnms.rootdir");
        util = new RestoreDBUtil();
        backupDBUtil = BackupDBUtil.getInstance();
        securityUtil = ITOMSecurityUtil.getInstance();
        restoreInProgress=true;
        console=System.console();

        // Created relative to the working directory; restoreDB resolves bare archive names against
        // this same relative folder.
        File f = new File("backup");
        if(!f.exists())
        {
            f.mkdir();
        }
        // In java.util.logging file patterns, %g is replaced by the generation number of rotated
        // log files.
        String logFileName = rootDir+fs+"backup"+fs+"restorelog%g.txt";
        logger = backupDBUtil.getLogger("BACKUPDB",logFileName,true);
    }
    /*
     * Implemented to prompt for password and validate it 
     * while restoring a backup.
     */
    
    private boolean validatePasswordForRestore(Properties prop, File backupDir) throws RestoreException {
        // Returns true only with Backuprestore.properties extracted into backupDir; for newer
        // archives, prop also then holds bkp_Key/bkp_Value so the inner zip can be reopened later.
        // It returns false after printing a message for the user, and wraps any exception in a
        // RestoreException.
        File outerZipFile=null,innerZipFile=null,propFile=null;
        String  key=null;
        try{
            String zipFileName = prop.getProperty("zipFileName");
            outerZipFile=new File(zipFileName);
            /*
             * During upgrade from a release older than passwordProtectedBackupRelease no password is asked;
             * Backuprestore.properties is read straight from the outer zip.
             */
            if(isUpgrade && (PostInvocationUtil.getInstance().getCurrentBuildNumber() < backupDBUtil.passwordProtectedBackupRelease)){
                logger.log(Level.FINE,"Product version is lesser than "+backupDBUtil.passwordProtectedBackupRelease+", skipping password validation.");
                backupDBUtil.unzipFileUsingZipArchiver(outerZipFile,backupDir, Arrays.asList(
                                "Backuprestore.properties"));
                return true;
            }
            //For Inner zip files from newer releases
            backupDBUtil.unZipFile(outerZipFile,backupDir, Arrays.asList(
                            "Backup.properties",
                            prop.getProperty("innerZipFileName")),null);
            // The inner name is built in parseArgs from the outer name; for example "bk.zip" gives
            // "bk_Internal.zip".
            innerZipFile = new File(backupDir.getAbsolutePath() + fs + prop.getProperty("innerZipFileName"));
            propFile = new File(backupDir.getAbsolutePath() + fs + "Backup.properties");
            
            // Both extracted files must pass; a missing or wrong-typed file refuses the restore
            // before any password is asked.
            if(!(backupDBUtil.checkMIMEType(propFile,"text/x-java-properties") && backupDBUtil.checkMIMEType(innerZipFile,"application/x-7z-compressed"))){
                logger.log(Level.FINE,"Invalid MIME type for files inside outer zip.");
                ConsoleOut.println(NmsUtil.GetString("dbmaintanence.restore.backup.invalid"));
                return false;
            }
            // prop now has fetched property file from Outer Zip file.
            prop.putAll(util.loadPropertyFile(propFile.getAbsolutePath()));

            /*
             * During upgrade the password is taken from the stored product stats
             * and only Backuprestore.properties is extracted from the inner zip.
             */
            if(isUpgrade){
                // The upgrade password is kept in product stats as an encrypted pair and is
                // decrypted here only to open the inner zip.
                logger.log(Level.FINE,"Product version is greater than "+backupDBUtil.passwordProtectedBackupRelease+", gathering upgrade backup password automatically.");
                                backupDBUtil.unZipFile(innerZipFile, backupDir, Arrays.asList(
                                                "Backuprestore.properties"),
                                                securityUtil.decryptWithKey(UpdateManager.getProductStat("bkp_Key"), UpdateManager.getProductStat("bkp_Value")));

                // The same encrypted pair is copied into prop because extractPropertyFile decrypts
                // it again to read About.properties.
                prop.setProperty("bkp_Key",UpdateManager.getProductStat("bkp_Key"));
                prop.setProperty("bkp_Value",UpdateManager.getProductStat("bkp_Value"));
                return true;
            }

            String backupPassword = null;
            //Backups taken during upgrade cannot be restored here.
            if(prop.getProperty("ISUPGRADE_BACKUP","FALSE").equalsIgnoreCase("TRUE")){
                // The flag comes from Backup.properties, merged into prop above; when it is absent
                // it defaults to FALSE.
                logger.log(Level.FINE,"The zip file backup taken during the upgrade cannot be restored.");	
                ConsoleOut.println(NmsUtil.GetString("dbmaintanence.restore.upgrade.message"));
                return false;
            }
            // The hint comes from Backup.properties and is shown before the prompt so the user can
            // recall the password.
            if(prop != null && prop.containsKey("HINT")) {
                ConsoleOut.println(NmsUtil.GetString("dbmaintanence.restore.passwordhint.message") + prop.getProperty("HINT"));
            }
            //Handling Restore with password
            ConsoleOut.print(NmsUtil.GetString("dbmaintanence.backup.password.requiredmessage"));
            // readPassword does not echo input; its char array is turned into a String for the zip
            // utilities.
            backupPassword = String.copyValueOf(console.readPassword());
            // The password is checked against the inner zip before anything is extracted with it.
            if(!backupDBUtil.verifyZipPassword(innerZipFile,backupPassword)){
                backupPassword = null;
                logger.log(Level.FINE,"Invalid password passed during restore.");	
                ConsoleOut.println(NmsUtil.GetString("dbmaintanence.restore.password.invalid"));
                return false;
            }
            //For valid password we extract Backuprestore.properties
                        backupDBUtil.unZipFile(innerZipFile, backupDir, Arrays.asList(
                                        "Backuprestore.properties"), backupPassword);
                        // keep the password encrypted with a random key for later extraction
                        key = securityUtil.getBase64RandomKey();
			// From here on the password lives in prop only in encrypted form, under a fresh random
			// key, until extractPropertyFile decrypts it.
			prop.setProperty("bkp_Key",key);
			prop.setProperty("bkp_Value", securityUtil.encryptWithKey(key,backupPassword));
            // Drops the plain references once the encrypted copy is stored.
            key = null;
            backupPassword = null;
            return true;
        }catch (Exception e){
            // Any failure in the steps above, including a missing console or a bad zip, is
            // reported as an invalid backup file.
            throw new RestoreException(NmsUtil.GetString("dbmaintanence.restore.invalidbackupfile"),e);
        }
	}

    
    /**
     * Returns true only when the flow reaches its end and RestoreDB leaves an empty error message.
     * Each refusal returns false after logging or printing the reason. Exceptions are logged as
     * SEVERE and also return false. The finally block runs doCleanUp on every path, so the temp
     * directory is removed even after an early return.
     */
    public boolean restoreDB(String[] args)
    {
    	File file = null;
    	try
    	{
            Properties prop = new Properties();
            //Initialize the Message bundle(NmsUtil class) to enable logging
            backupDBUtil.initializeResourceBundle(rootDir);
            // If no file name is given or an argument is malformed, parseArgs exits the JVM here.
            parseArgs(args,prop);
            
            String zipFileName = prop.getProperty("zipFileName");
            // A name that contains a separator is used as given; otherwise it is looked up in the
            // backup folder, so "b.zip" becomes "backup/b.zip" on Unix.
            if(zipFileName.contains(String.valueOf(fs)))
            {
            	file = new File(zipFileName);
            }
            else
            {
            	file = new File("backup"+fs+zipFileName);
            	zipFileName = "backup"+fs+zipFileName;
            }
			// Rejects a missing path and a directory before anything is logged as started.
			if(!file.exists() || file.isDirectory())
			{
				errMsg = NmsUtil.GetString("dbmaintanence.restore.specifyabsoulutepath");
				logger.log(Level.INFO, errMsg);
				return false;
			}
            if(prop.get("isDebugMode") != null)
            {
                backupDBUtil.enableDebug(logger);
            }
            // Boolean.getBoolean is true only when the system property isPPM equals "true",
            // ignoring case.
            isUpgrade = Boolean.getBoolean("isPPM");
            // The MIME check is skipped only when upgrading from a build older than
            // passwordProtectedBackupRelease; every other run requires the archive to pass.
            if ((!isUpgrade || PostInvocationUtil.getInstance().getCurrentBuildNumber() >= backupDBUtil.passwordProtectedBackupRelease) && !backupDBUtil.checkMIMEType(file,"application/x-7z-compressed")){
                logger.log(Level.FINE,"Improper MIME type for backup zip was found.");
                ConsoleOut.println(NmsUtil.GetString("dbmaintanence.restore.backup.invalid"));
            	return false;
            }
            // Database connection settings, used below for the running-server check and the SQL
            // Server version lookup.
            Properties opProps = backupDBUtil.getDBProps(FileConstants.DBPARAMS_CONF);
            // Applies only during an upgrade that also starts the DB server.
            if (isUpgrade && Boolean.valueOf(System.getProperty("isStartDBServer","false"))) {
        		String basePGVersion = System.getProperty("basePGVersion");
        		String prevPGDBVersions = System.getProperty("prevDBVersions");
        		if (prevPGDBVersions != null && basePGVersion != null ) {
        			// Expects a bracketed list: the first and last characters are cut off and the
        			// rest is split on commas with surrounding spaces, so "[a, b]" gives "a" and
        			// "b".
        			List<String> prevDBVersions = Arrays.asList(prevPGDBVersions.substring(1, (prevPGDBVersions.length()-1)).split("\\s*,\\s*"));
        			if (prevDBVersions.contains(basePGVersion.trim())) {
        				System.setProperty("skip.pgversion.check", "true");
        				logger.log(Level.INFO, "RestoreBackup.restore() :: skip.pgversion.check set as true since basePGVersion is a previously supported bundled postgres version.");
        			}
        		}
            }
            // Outside upgrade, the restore is refused while the product's web port answers on this
            // host. It is also refused while a PostgreSQL database configured on localhost answers
            // on its port.
            if(!isUpgrade) {
            if(backupDBUtil.checkConnection(InetAddress.getLocalHost().getHostName(),Integer.parseInt(NmsUtil.getWebServerPort())))
            {
                // Each assignment overwrites errMsg, so after this banner it holds only the last
                // line.
                logger.log(Level.INFO,errMsg = "\n***************************************************************************");
                logger.log(Level.INFO,errMsg = "*  The OpManager server is running. Please stop the server and try again. *");
                logger.log(Level.INFO,errMsg = "***************************************************************************\n");
                return false;
            }
            else if(opProps.getProperty("dbServerName").toUpperCase().equalsIgnoreCase("POSTGRESQL") && backupDBUtil.checkConnection(opProps.getProperty("hostName"),Integer.parseInt(opProps.getProperty("port"))) && opProps.getProperty("hostName").equalsIgnoreCase("localhost"))
            {
                logger.log(Level.INFO,errMsg = "\n*****************************************************************************************************************************************************");
                logger.log(Level.INFO,errMsg = "*  The DB server is running. Please stop the PostgreSQL server by executing the stopPgsql.bat/sh under the OpManager\\bin directory and try again.   *");
                logger.log(Level.INFO,errMsg = "*****************************************************************************************************************************************************\n");
                return false;
            }
            }
            logger.log(Level.FINE,"**************        Restore operation started"+"\t  \t**********************");
            logger.log(Level.FINE,"Restore started on "+backupDBUtil.getFormattedDate()+" at "+backupDBUtil.getFormattedTime());
            // Stores the resolved path so validatePasswordForRestore opens the same file that was
            // checked above.
            prop.setProperty("zipFileName",file.getPath());
            // The temp directory is placed beside the archive; null means it could not be created,
            // which is reported as missing privileges.
            backupDir = backupDBUtil.getTempDir(file.getParent());
            if(backupDir == null)
            {
                errMsg = NmsUtil.GetString("dbmaintanence.backup.privilegenotavailable");
                System.out.println(errMsg);
				return false;
            }
            
            if(!validatePasswordForRestore(prop, backupDir)){
                return false;
            }

            // This must run after validatePasswordForRestore, which supplies bkp_Key/bkp_Value and
            // leaves the inner zip in backupDir.
            extractPropertyFile(zipFileName, backupDir.getPath(), prop);
            // Keys from Backuprestore.properties overwrite any same-named keys already in prop.
            prop.putAll(util.loadPropertyFile(backupDir.getPath()+fs+"Backuprestore.properties"));
            // checkVersion is given the temp directory where About.properties has just been
            // extracted.
            if(!util.checkVersion(backupDir.getPath()))
            {
                errMsg = NmsUtil.GetString("dbmaintanence.restore.buildnumberdifferent");
                logger.log(Level.INFO,errMsg);
                return false;
            }
            String bkpSqlVersion = null;
            // A backup from a SQL Server version below 14 is refused on a server at 14 or above.
            // For example, backup 13 onto server 14 is refused, while backup 14 onto server 13
            // passes this check.
            if("MSSQL".equals(prop.getProperty("DBSERVERNAME")) && (bkpSqlVersion = prop.getProperty("SQL_VERSION")) != null){
            	Long sqlVersion = backupDBUtil.getSQLVersion(opProps);
        		Long bkpSQLVersion = Long.parseLong(bkpSqlVersion);
        		if(sqlVersion >= 14 &&  bkpSQLVersion < 14) {
        			logger.log(Level.INFO,errMsg = "\n***************************************************************************************************************************************************");
        			logger.log(Level.INFO,errMsg = "* Backup taken in SQL version "+bkpSqlVersion+" cannot be restored to SQL version "+sqlVersion+", as it is not supported by RestoreBackup.bat");
        			logger.log(Level.INFO,errMsg = "* Please contact support@helpdesk.example for further assistance");
        			logger.log(Level.INFO,errMsg = "****************************************************************************************************************************************************\n");
        			return false; 
        		}
            }
            String bkpServerRole = prop.getProperty("SERVER_ROLE");
            String serverRole = backupDBUtil.getServerRole();
            // True when both roles are null or both are equal strings.
            boolean flag = (bkpServerRole!=null)?bkpServerRole.equals(serverRole):serverRole==null;
            if (!flag)
            {
	            // Only the missing side is replaced with "a different" so that the message still
	            // reads sensibly.
	            if (bkpServerRole == null) {
	            	bkpServerRole = "a different";
	            } else if (serverRole == null) {
	            	serverRole = "a different";
	            }
                logger.log(Level.INFO,errMsg = "\n***************************************************************************************************************************************************");
                logger.log(Level.INFO,errMsg = "* Product type does not match. Backup has been taken in "+bkpServerRole+" setup, trying to restore in "+serverRole+ " setup.");
                logger.log(Level.INFO,errMsg = "* Please contact support@helpdesk.example for further assistance");
                logger.log(Level.INFO,errMsg = "****************************************************************************************************************************************************\n");
                return false;
            }
            
            // Marked STARTED before dispatch; the marker is cleared only at the end of the normal
            // path.
            backupDBUtil.updateStartupProperties("RESTORATION_STATUS","STARTED",true);
			// RestoreDB reads the temp directory from prop under this key.
			prop.put("backupDir", backupDir);
            String bkpFormat = prop.getProperty("BACKUP_FORMAT");
            String backupMode = prop.getProperty("BACKUP_MODE");
            // Outside upgrade, backups in the MSSQL_INSERT format are refused.
            if(!isUpgrade && "MSSQL_INSERT".equalsIgnoreCase(bkpFormat))
            {
                logger.log(Level.INFO,errMsg = "\n*****************************************************************************************************************************************************");
                logger.log(Level.INFO,errMsg = "*  The backup file used was taken without MSSQL native client. Please restore a backup taken with MSSQL native client from the OpManager server.  *");
                logger.log(Level.INFO,errMsg = "*****************************************************************************************************************************************************\n");
                return false;
            }
            // Each of the three formats goes to the same doRestore. Any other format runs no
            // restore, and the outcome then rests on getErrorMsg of the new RestoreDB.
            this.restoreDB = new RestoreDB();
            if(bkpFormat.equals("PGSQLOUTFILE") ||
                    bkpFormat.equals("PGSQLOUTFILE_CONFIG"))
            {
                this.restoreDB.doRestore(prop);
            }
            else if(bkpFormat.equals("BCP"))
            {
                this.restoreDB.doRestore(prop);
            }
            else if(bkpFormat.equals("MSSQL_INSERT"))
			{
                this.restoreDB.doRestore(prop);
			}
			// RestoreDB's message decides the result: empty means success.
			errMsg = restoreDB.getErrorMsg();
            doCleanUp();
            logger.log(Level.FINE,"Restore finished at : "+backupDBUtil.getFormattedDate()+" at "+backupDBUtil.getFormattedTime());
            logger.log(Level.FINE,"*******************   Restore DB Completed ***********************");
            backupDBUtil.updateStartupProperties("RESTORATION_STATUS",null,false);
            return errMsg.equals("");
        }
    	catch (Exception ex)
    	{
    		// A generic failure message replaces errMsg, and the exception is kept in the log.
    		logger.log(Level.SEVERE,errMsg = NmsUtil.GetString("dbmaintanence.restore.restorefailed"), ex);
            return false;
    	}
        finally
        {
            doCleanUp();
        }
    }

    /* It is used for getting the error message */
    
    public String getErrorMsg()
    {
        // Holds the last banner line or message set by restoreDB; it is empty after a successful
        // restore.
        return errMsg;
    }
    // Extract the PropFIle
   private void extractPropertyFile(String zipFileName, String destDir ,Properties prop) throws RestoreException
    {
    	// A bare name is resolved under the backup folder, the same way restoreDB resolves it.
    	if(zipFileName.indexOf(fs) == -1){
			zipFileName = "backup"+fs+zipFileName;
		}
        File outerZipFile = null,innerZipFile = null;
        try 
        {
            outerZipFile = new File(zipFileName);
            // validatePasswordForRestore has already extracted the inner zip into backupDir under
            // the name parseArgs derived.
            innerZipFile = new File(backupDir.getPath()+fs+prop.getProperty("innerZipFileName"));
		if(!outerZipFile.exists()){
			logger.log(Level.FINE,"Provided path for backup zip is invalid.");
            		throw new RestoreException(NmsUtil.GetString("dbmaintanence.restore.specifyabsoulutepath"));
		}

        logger.log(Level.INFO,"\nExtracting property file please wait .....");
		// Old-layout archives keep About.properties in the outer zip; otherwise it is read from
		// the inner zip with the decrypted password.
		if(isUpgrade && (PostInvocationUtil.getInstance().getCurrentBuildNumber() < backupDBUtil.passwordProtectedBackupRelease)){
				backupDBUtil.unzipFileUsingZipArchiver(outerZipFile, 
						new File(destDir), 
						Arrays.asList("html"+fs+"About.properties"));
		} else {
		backupDBUtil.unZipFile(innerZipFile, new File(destDir), Arrays.asList("html" + fs + "About.properties"),
						securityUtil.decryptWithKey(prop.getProperty("bkp_Key"), prop.getProperty("bkp_Value")));
		}
        logger.log(Level.INFO,"\nExtraction completed.");
        }
        catch (Exception ex)
        {
            logger.log(Level.FINE,"Exception occurred while extracting property file. Message: "+ex.getMessage());
            // Any failure, including the missing-archive exception thrown above, is rewrapped with
            // the extract-failed message.
            throw new RestoreException(NmsUtil.GetString("dbmaintanence.restore.extractzipfailed"),ex);
        }
    }    
private void doCleanUp()
    {
        logger.log(Level.FINE,"Deleting temporary files if exists ...");
		// backupDir is null when restoreDB returned before creating the temp directory.
		if(backupDir != null) {
			OpmCommonUtil.deleteDirectory(backupDir.getPath());
        }
        logger.log(Level.FINE,"temp files deleted successfully.");
    }
    private void parseArgs(String[] args, Properties prop) 
    {
        String errMsg = null;
        // i moves past each option and its value; the loop stops at the first argument that does
        // not start with "-".
        int i = 0;
        File zipFile = null;
       
        String usage = "\nUsage: java jdbc.RestoreBackup [-filename Backup file] [-threads (1-15)] [-debug]\n";
        try
        {
            while (i < args.length && args[i].startsWith("-"))
            {
                // Lower-casing makes the option names case-insensitive; unknown options are
                // skipped without a message.
                String arg = args[i++].toLowerCase();
                
                
                // If -filename is the last argument, it is ignored, and the mandatory-filename
                // check below then reports it.
                if (arg.equals("-filename") && i < args.length)
                {
                	prop.put("zipFileName", args[i]);
                        zipFile = new File(args[i++]);
			// The regex removes only the last extension: "bk.zip" gives "bk_Internal.zip", and a
			// name without a dot keeps its full name.
			prop.put("innerZipFileName",zipFile.getName().replaceFirst("[.][^.]+$", "") + "_Internal.zip");  
                }
                else if (arg.equals("-debug"))
                {
                    prop.put("isDebugMode", true);
                }
                else if(arg.equals("-ignoreerrors"))
                {
                    prop.put("ignoreErrors", true);
                }
                else if (arg.equals("-threads"))
                {
                    
                    try
                    {
                        // A missing or non-numeric value fails here and is turned into the
                        // invalid-argument message.
                        int j = Integer.parseInt(args[i++]);
                        prop.put("threads",j);
                    }
                    catch(Exception e)
                    {
                        errMsg = MessageFormat.format(NmsUtil.GetString("dbmaintanence.backup.invalidargument2"),"threads", "1 and 15");
                    }
                }
                else if(arg.equals("-processall"))
                {
                	logger.log(Level.INFO,"All files processed for violation");
                	prop.put("processAllTablesForViolation",true);	
                }
            }
            // The missing-filename message is set only when no earlier argument error was
            // recorded.
            if(errMsg == null && prop.getProperty("zipFileName")==null)
            {
                errMsg = MessageFormat.format(NmsUtil.GetString("dbmaintanence.backup.mandatoryargument"),"filename", usage);
            }
       }
       catch(Exception ex)
       {
           // Any unexpected failure while parsing falls back to printing the usage text.
           errMsg = usage;                           
       }
        // Any recorded error prints and ends the JVM with status 1, so restoreDB never goes on
        // past a bad command line.
        if(errMsg !=  null)
        {
            System.out.println(errMsg);
            System.exit(1);
        } 
    }
    public static void main(String[] args)
    {        
                // Exit status is 0 on success and 1 on failure, but only outside upgrade; during
                // an upgrade the JVM is left running for its caller.
                RestoreBackup restoreBackup= new RestoreBackup();
                boolean done = restoreBackup.restoreDB(args);
                if (!isUpgrade)
                    System.exit(done ? 0 : 1);
              
    }
    /**
     * Console spinner that runs until the owner's RestoreDB reports completion, then prints the
     * success text.
     */
    static class PrintAnimate extends Thread {
        private final RestoreBackup owner; 
        PrintAnimate(RestoreBackup owner) {
            this.owner = owner;
        }    
        public void run() {
            int i = 0;
            char[] ch = {'|','/','-','\\'};
            while(true) {
                // The backspace erases the previous glyph so the next one appears in the same
                // place.
                System.out.print(new StringBuffer().append("\b").append(ch[i]).toString());
                // Cycles the index through 0 to 3 over the four glyphs.
                if(i+1 > 3) {
                    i = 0;
                } else {
                    i += 1;
                }
                try {
                    // Polls every 75 ms until the restore is done.
                    if(!isRestoreDone(owner)) {
                        Thread.sleep(75);
                    } else {
                        System.out.println("\b" + " O.K. ");
                                System.out.println("\n" + "Restoring is "+"Successfully completed."+"\n");
                        break;
                    }
                }catch(InterruptedException interExp) { 
                    // Interrupts and other exceptions are ignored, so only completion ends the
                    // loop.
                    continue;
                }catch(Exception e) {
                    continue;
                }
            }
            return;
        }
    }
    /**
     * Reports not done while no RestoreDB has been created yet.
     */
    private static boolean isRestoreDone(RestoreBackup owner) {
        if(owner == null || owner.restoreDB == null) {
            return false;
        } else {
                return owner.restoreDB.isRestoreDone();        
        }
    }
}
