/*
 * Starts the back-end server process. It reads optional remote-poller arguments, sets server
 * properties, and runs schema, license and metadata setup when the schema is not yet loaded. It
 * then resolves the web server root directory and calls startNMSProcesses along a branch chosen by
 * failover mode and server role, recording an audit entry for the start. Static fields carry the
 * protocol, port, license handle and flags from main into the helpers, so main must set them
 * before startNMSProcesses runs. startNMSProcesses opens the back-end socket, runs MickeyInit,
 * records failover status and binds three RMI objects last.
 */
package com.adventnet.nms.startnms;

import com.adventnet.ds.query.Criteria;
import com.adventnet.management.log.SystemUtil;
import com.adventnet.me.itom.framework.fos.ITOMFosUtil;
import com.adventnet.me.opmanager.server.MickeyInit;
import com.adventnet.me.opmanager.server.OpmRemotePoller;
import com.adventnet.me.opmanager.server.audit.AuditUtil;
import com.adventnet.me.opmanager.server.util.LicenseUtil;
import com.adventnet.me.opmanager.server.util.OpManagerServerUtil;
import com.adventnet.me.opmanager.server.util.OpmCommonUtil;
import com.adventnet.mfw.Starter;
import com.adventnet.mfw.logging.LoggerUtil;
import com.adventnet.nms.admin.ShutDownAPIImpl;
import com.adventnet.nms.admin.StandbyShutDownHook;
import com.adventnet.nms.commonbe.GenericBEAPIImpl;
import com.adventnet.nms.commonbe.NotificationBEServer;
import com.adventnet.nms.rmi.RMIUtil;
import com.adventnet.nms.store.relational.RelationalUtil;
import com.adventnet.nms.util.CheckLicense;
import com.adventnet.nms.util.FailOverUtil;
import com.adventnet.nms.util.FileConstants;
import com.adventnet.nms.util.FrameworkAPI;
import com.adventnet.nms.util.InternalUtil;
import com.adventnet.nms.util.LogSessionBE;
import com.adventnet.nms.util.NmsLogMgr;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.nms.util.PureServerUtils;
import com.adventnet.nms.util.PureServerUtilsBE;
import com.adventnet.nms.util.PureUtils;
import com.adventnet.nms.util.RunProcessInterface;
import com.adventnet.nms.util.RunProcessSmall;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.PersistenceInitializer;
import com.adventnet.persistence.Row;
import com.adventnet.tools.prevalent.Validation;
import com.adventnet.tools.prevalent.Wield;
import com.manageengine.opmanager.server.util.OpManagerFailoverUtil;
import com.me.opmanager.extranet.remote.communication.fw.probe.NOCServerCommAPI;

import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.rmi.Remote;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import jdbc.CreateSchema;

public class NmsMainBE {

	/**
	 * Compared case-insensitively with "true" in main, which then pauses 500 ms before the JSP
	 * check; being public, other code can set it before main runs.
	 */
	public static String service = "false";
	/**
	 * Default is TCP and it is overwritten by the BE_FE parameter; only the exact value "RMI"
	 * selects RMI socket setup in startNMSProcesses, and any other value takes the port-based path
	 * with be_port.
	 */
	private static String proto = "TCP";
	/**
	 * Stays 0 unless NMS_BE_PORT is set; a non-numeric value makes Integer.parseInt throw, and
	 * main does not catch it.
	 */
	private static int be_port = 0;
	private static final String progName = "NmsMainBE";
	/**
	 * License handle: supplied by the two-argument main, otherwise filled lazily from
	 * Wield.getInstance() in showLicenseDetails.
	 */
	private static Wield wd = null;
	/**
	 * True by default, so the one-argument main runs CreateSchema.init when the schema is not
	 * loaded; the two-argument entry clears it, which also leaves cschema null so no connections
	 * are closed later.
	 */
	private static boolean runCreateSchema = true;
	private static boolean isHttpsEnabled = false;
	/**
	 * Its existence is the marker used throughout: absent means PRIMARY_SERVER status and a
	 * primary-started audit entry, present means SECONDARY_SERVER status and a standby-takeover
	 * entry.
	 */
	private static File primaryConfFile = new java.io.File(FileConstants.PRIMARYSERVER_PROPERTIES);

    /**
     * Entry used when a license handle already exists; it stores the handle and disables schema
     * creation before delegating to the one-argument main.
     */
    public static void main (String args [],Wield wd){
		NmsMainBE.wd = wd;
		runCreateSchema = false;
		main(args);
	}

	public static void main (String args []) {
		// Arguments are scanned only when there are at least two; "PollerName" and
		// "REMOTE_POLLER_PORT" each consume the next token, and the argn+1<argc check keeps a
		// trailing key from reading past the array. Example: {"PollerName"," p1
		// ","REMOTE_POLLER_PORT","9000"} gives pollerName "p1" and port 9000, while any other
		// token or null entry is skipped.
		int argc = args.length ;
		int argn ;
		String pollerName = null;
		int port = -1;

		if(args.length >=2) {
			for ( argn = 0 ; argn < argc ; argn++ )
			{
				if(args[argn]!=null){
				if (args[argn].equals("PollerName") && argn+1<argc)
					{ argn++ ; 
						pollerName = args[argn].trim();
					}
				else if (args[argn].equals("REMOTE_POLLER_PORT") && argn+1<argc) {
                    argn++ ;
                    port = Integer.parseInt(args[argn].trim());
                }
				}
			}
		}
		// Remote-poller setup runs only when a name was passed and OpmRemotePoller reports the
		// feature enabled. A port of -1 means none was given, so setPort is skipped. Any exception
		// is printed and startup continues along the normal path.
		if(pollerName != null) {
			try {
				NmsUtil.readServerParams();
				NmsUtil.checkIsLEE();
				if(OpmRemotePoller.getInstance().isRemotePollerEnabled()){
					NmsUtil.pollerName = pollerName;
					NmsUtil.isRemotePoller = true;
	                if(port != -1)
	                	OpmRemotePoller.getInstance().setPort(port);
	                System.setProperty("server.home",PureUtils.rootDir);
	                System.setProperty("server.dir",PureUtils.rootDir);
	                System.setProperty("server.conf",PureUtils.rootDir + "/conf");
	                // Each poller gets its own user.home under logs/<pollerName>. Logging and
	                // system properties are reloaded only after all these properties are set.
	                System.setProperty("user.home",PureUtils.rootDir + "/logs/"+pollerName );
	                System.setProperty("tier-type", "BE");
	                String path = "conf"+File.separator+"Persistence"+File.separator+"DBconfig.xml";
					System.setProperty("customer.config", path);
					LoggerUtil.reloadLoggingProperties();
					Starter.loadSystemProperties();
					loadMickeyModules();
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		
		boolean isSSL = NmsUtil.isHttpsEnabled();
		if(isSSL){
			isHttpsEnabled = true;			
		}
		// NATIVE_PING defaults to "true"; parseBoolean turns anything other than a
		// case-insensitive "true" into false, e.g. "yes" gives false, while the raw string is
		// stored unchanged as the internal property.
		NmsUtil.nativePing = Boolean.parseBoolean(System.getProperty("NATIVE_PING", "true")); 
		InternalUtil.setInternalProperty("NATIVE_PING", System.getProperty("NATIVE_PING", "true"));
		NmsLogMgr.MISCUSER.log("NATIVE_PING = "+ NmsUtil.nativePing, 3);
		InternalUtil.setInternalProperty("SERVER_TYPE","BE");

		// Only threads whose name begins with "Thread", such as a default "Thread-0", are renamed,
		// so a name chosen by the launcher is kept.
		if(Thread.currentThread().getName().startsWith("Thread")){
            Thread.currentThread().setName("NmsMainBE");
        }

		// Forced to true here, which makes startNMSProcesses create the BeginSmallProcess for
		// NmsProcessesBE.conf.
		PureServerUtils.smallNet = true;
		String paramValue = "";

		PureServerUtils.useJDBC = true;	

		
		// Each parameter is read once inside its condition; an absent parameter keeps the field
		// default.
		if ((paramValue = NmsUtil.getParameter("NMS_BE_PORT")) != null ) {
			be_port = Integer.parseInt(paramValue);
		}
		if ((paramValue = NmsUtil.getParameter("BE_FE")) != null ) {
			proto = paramValue;
		}
		// Mirrors the failover flag as a string internal property so it can be read without
		// NmsUtil.
		if(NmsUtil.failOver){
			InternalUtil.setInternalProperty("NMS_BE_FAILOVER", "true");
		}
		else{
			InternalUtil.setInternalProperty("NMS_BE_FAILOVER", "false");
		}
		// rootDir is used as ending in a separator here, which the substring(0, length-1) trims
		// below also rely on. A present SP.txt stops startup with exit code 1 before any schema
		// work.
		if(new java.io.File(PureUtils.rootDir+"conf/SP.txt").exists()){
			System.err.println(NmsUtil.GetString("Configuration files  are not up-to-date with the applied service pack. Please update the files using the ConfigurationUpdater tool and then start the server"));
			System.exit(1);						
		}
		CreateSchema cschema = null;
		// Schema, license and metadata setup runs only when the schema is not already loaded. A
		// CreateSchema.init failure is printed and startup carries on.
		if (!NmsUtil.schemaLoaded) {
			if(runCreateSchema) {
				cschema = new CreateSchema();
				try{
					cschema.init(new String[]{"NMS_HOME",PureUtils.rootDir});
				}catch(Exception ep){
					ep.printStackTrace();
				}
			}
			FrameworkAPI.init();
			InitializeServer.setServerParams();

			String filePath = FileConstants.CONF_DIR+"Essential_To_LEE.txt";
            File file = new File(filePath);
            // LEE changes run when the license requires them or the marker file exists. The marker
            // is deleted only after doLEEChanges returns normally, so a failure leaves it in place
            // for the next start.
            if(CheckLicense.isEssentialToLEE() || file.exists()) {
                try {
                    OpmCommonUtil.getInstance().doLEEChanges();
                    file.delete();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
	
			// Also fills wd when neither entry point supplied a license handle.
			showLicenseDetails();
		
			try {
				RelationalUtil.initMetaInfo();
			} catch (Exception e) {
				System.err.println(NmsUtil.GetString("Excepion in meta "));
				e.printStackTrace();
			}
		}

		if(cschema!=null) {
			cschema.closeAllConnections();
		}
		

		// Default web root is rootDir without its last character plus "tomcat"; e.g. rootDir
		// "/opt/nms/" gives "/opt/nms/tomcat".
		if(System.getProperty("webserver.rootdir") == null) {
			String dir = PureUtils.rootDir.substring(0,PureUtils.rootDir.length() -1)+ File.separator+"tomcat";
			System.getProperties().put("webserver.rootdir",dir);
		}

		/** 
		* If webserver.rootdir is "." or "./" or ".\" use rootDir itself;
		* a relative path starting with "./" or ".\" is resolved against rootDir
		*/	 
		if(System.getProperty("webserver.rootdir").equals(".") 
			|| (System.getProperty("webserver.rootdir").equals("./")
			|| System.getProperty("webserver.rootdir").equals(".\\")))
		{
			// The bare dot forms map to rootDir without its trailing character, e.g. "/opt/nms/"
			// gives "/opt/nms".
			String dir = PureUtils.rootDir.substring(0,PureUtils.rootDir.length() -1);
			System.getProperties().put("webserver.rootdir",dir);
		}
		else if(System.getProperty("webserver.rootdir").startsWith(".\\") || System.getProperty("webserver.rootdir").startsWith("./"))
		{
			String dir = System.getProperty("webserver.rootdir");
			// Dropping the leading dot leaves a path starting with a separator. It is appended to
			// rootDir directly when rootDir has no trailing separator, otherwise after trimming
			// one, so "./web" with "/opt/nms/" becomes "/opt/nms/web" and not "/opt/nms//web".
			dir = dir.substring(1);
			if(!PureUtils.rootDir.endsWith("/") && !PureUtils.rootDir.endsWith("\\"))
			{
				dir = PureUtils.rootDir + dir;
			}
			else
			{
				dir = PureUtils.rootDir.substring(0,PureUtils.rootDir.length() -1)+dir;
			}
			System.getProperties().put("webserver.rootdir",dir);
		} 
		String webdir = System.getProperty("webserver.rootdir");
		// Forward slashes become the platform separator, e.g. "C:/nms/tomcat" becomes
		// "C:\nms\tomcat" on Windows; on Unix the value is unchanged.
		webdir = webdir.replace('/',File.separator.charAt(0));
		System.getProperties().put("webserver.rootdir",webdir); 		

		if(service.equalsIgnoreCase("true")){
			try{
				Thread.sleep(500);
			}catch (Exception e){}
		}

		String valueForMandator;
		File jspFile = new File(FileConstants.CONF_DIR+"JSP.txt");
		// If JSP.txt exists with MANDATORY=true, startup exits with code 1. With any other value
		// only a warning is printed and startup continues.
		if(jspFile.exists() ){
			valueForMandator = PureServerUtils.getValue(jspFile, "MANDATORY");
			if(valueForMandator != null && valueForMandator.equalsIgnoreCase("true")) {
				System.err.println(NmsUtil.GetString("JSP files are not up-to-date with the applied service pack. Please compile the JSP files using compileJSP tool and then start the server."));
				SystemUtil.cerr.println(NmsUtil.GetString("JSP files are not up-to-date with the applied service pack. Please compile the JSP files using compileJSP tool and then start the server."));
				System.exit(1);
			}
			System.err.println(NmsUtil.GetString("JSP files are not up-to-date with the applied service pack. Please compile the JSP files using compileJSP tool."));
		}

		if(!PureServerUtils.smallNet)
			usage();

		ITOMFosUtil itomFosUtil = ITOMFosUtil.getInstance();
		// Decides the audit path below: with this enabled auditFosStarted is used, otherwise
		// addAuditEntry with a failover key.
		boolean isMickeyFos = itomFosUtil.isMickeyFosEnabled();
		
		if(NmsUtil.failOver)
		{
			// In failover mode the sysout.stream and syserr.stream entries are removed from the
			// system properties before the modules start.
			Properties prop = System.getProperties();
			PrintStream so = (PrintStream )prop.get("sysout.stream");
			if(so != null)
			{
				prop.remove("sysout.stream");
			}
			PrintStream se = (PrintStream )prop.get("syserr.stream");
			if(se != null)
			{
				prop.remove("syserr.stream");

			}
			printStartupMessage(NmsUtil.primaryRole);
			// A remote poller or a primary-role server starts at once. Without the ITOM failover
			// feature, the presence of primaryConfFile decides between the takeover and
			// primary-started audit keys.
			if(NmsUtil.isRemotePoller || NmsUtil.primaryRole){
				startNMSProcesses();
				if(isMickeyFos){
					itomFosUtil.auditFosStarted(itomFosUtil.isPrimary());
				}else if(primaryConfFile.exists()) {
					addAuditEntry("webclient.audit.failover.standbyTakeover");
				}else {
					addAuditEntry("webclient.audit.failover.primaryStarted");
				}
			} else {
            try{
                Runtime rt = Runtime.getRuntime();
                // On the standby path the standby shutdown hook is removed, through reflection,
                // before the processes start; a failure is only reported and startup still goes
                // ahead.
                Method method = Runtime.class.getMethod("removeShutdownHook", Thread.class);
                method.invoke(rt, new Object[]{StandbyShutDownHook.getInstance()});
            }
            catch(Exception sht)
            {
                System.err.println(NmsUtil.GetString("Exception while removing standby shutdown hook.")+sht.getMessage());

            }
				startNMSProcesses();
				if(isMickeyFos){
					itomFosUtil.auditFosStarted(false);
				}else {
					addAuditEntry("webclient.audit.failover.standbyTakeover");
				}
				// The standby path blocks until every registered module reports initialized, then
				// pauses one more second.
				waitTillModulesInitialized();
				try
				{
					Thread.sleep(1000);
				}
				catch(InterruptedException ie)
				{
					ie.printStackTrace();
				}
			}
		}
		else
		{
			// Without failover, this server always starts in the primary role and audits a primary
			// start.
			printStartupMessage(true);
			startNMSProcesses();
			if(isMickeyFos){
				itomFosUtil.auditFosStarted(true);
			}else {
				addAuditEntry("webclient.audit.failover.primaryStarted");
			}
		}
		// When standby startup notification is on, the thread waits for all modules to be
		// initialized; an exception here is printed and does not stop the server.
		if(!NmsUtil.isRemotePoller && NmsUtil.standByStartupNotify)
		{
			try
			{
				waitTillModulesInitialized();
			}
			catch(Exception ex)
			{
				System.out.println(" Error when doing failover notification to the secondary server. The reason for the exception is "+ex);
				ex.printStackTrace();
			}
		}
	}

	private static void startJSPModule() {
		try {
			RunProcessSmall.commandList.put("com.adventnet.nms.util.RunJSPModule","NULL");
			RunProcessSmall runc = new RunProcessSmall("com.adventnet.nms.util.RunJSPModule");
			runc.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Initializes persistence from server.conf, reads every row of the Module table (null criteria
	 * means no filter) and loads each by MODULENAME. A failure on one module is printed and the
	 * loop moves on; a failure before the loop abandons all loading.
	 */
	private static void loadMickeyModules() {
		DataObject dataObject = null;
		Iterator iterator = null;
		Row row = null;
		try {
			PersistenceInitializer.initialize(System.getProperty("server.conf"));
			dataObject = DataAccess.get("Module", (Criteria) null);
			iterator = dataObject.getRows("Module", (Criteria) null);
			row = null;
			while (iterator.hasNext()) {
				row = (Row) iterator.next();
				try {
					PersistenceInitializer.loadModule(row.get("MODULENAME").toString());
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	private static void startNMSProcesses()
	{
		// The socket is opened before any module starts, using the protocol and port that main
		// read into the static fields.
		if (proto.equals("RMI"))
		{
			PureServerUtilsBE.initializeServerSocketBE("RMI");
		}
		else {
			NmsLogMgr.MISCUSER.log(NmsUtil.GetString("Initializing WebNMS BackEnd server socket = ") + proto, 3);
			PureServerUtilsBE.initializeServerSocketBE(be_port);
		}

		GenericServerBE serverBE = new GenericServerBE();
		LogSessionBE logsession = new LogSessionBE();
		String isFreshStart = null;
		// With the schema already loaded and server role 2, the fresh-start flag comes from
		// NOCServerCommAPI; otherwise it comes from initializeServerRoleClasses. parseBoolean maps
		// null or any non-"true" text to false.
		if(NmsUtil.schemaLoaded && NmsUtil.getServerRole() == 2){
			isFreshStart = NOCServerCommAPI.getInstance().isFreshStart()+"";
		}
		else{
			isFreshStart = OpManagerFailoverUtil.initializeServerRoleClasses();
		}
		NmsUtil.freshStart = Boolean.parseBoolean(isFreshStart);
		String batch_startID = NmsUtil.getBatch_StartID()+"";
		String isPPM = "false";
		String localhost = getLocalHostName();
		// Argument order passed to MickeyInit: conf directory, conf-files descriptor, batch start
		// id, fresh-start flag, and a PPM flag fixed at "false".
		String[]  mickey_args = new String[] {"conf/", "conf/do/conf-files.xml", batch_startID, isFreshStart, isPPM}; 
		new MickeyInit().callMain(mickey_args);
		if (PureServerUtils.smallNet) {
			BeginSmallProcess bsp = new BeginSmallProcess("NmsProcessesBE.conf");
		}
		 NotificationBEServer notifyBE = new NotificationBEServer();
		// The failover settings check is skipped for a remote poller and when the system property
		// isDataPrePopulationStart is "true".
		if(NmsUtil.isRemotePoller || "true".equals(System.getProperty("isDataPrePopulationStart"))){
		  //do nothing
		}
		else{
			HashMap webServerPortDetails = NmsUtil.getWebServerPortDetails();
			if(!webServerPortDetails.isEmpty()){
			// HTTPS is preferred when both ports exist. Values pass through String.valueOf before
			// parseInt, so the map may hold them as numbers or strings. The last argument is true
			// when primaryConfFile is absent.
			if(webServerPortDetails.containsKey("HTTPS_PORT")){
				FailOverUtil.checkFailoverSettings(localhost,Integer.parseInt(String.valueOf(webServerPortDetails.get("HTTPS_PORT"))), "https",!primaryConfFile.exists());
			}else if(webServerPortDetails.containsKey("HTTP_PORT")){
				FailOverUtil.checkFailoverSettings(localhost,Integer.parseInt(String.valueOf(webServerPortDetails.get("HTTP_PORT"))) ,"http",!primaryConfFile.exists());
			}
			}
		}

		// Records this server as the active primary or secondary, judged only by whether the
		// primary-server properties file exists.
		if(!primaryConfFile.exists() ){ //primary server properties file is not there
			FailOverUtil.updateFailoverStatus(FailOverUtil.PRIMARY_SERVER, FailOverUtil.ACTIVE);
		}
		else {
			FailOverUtil.updateFailoverStatus(FailOverUtil.SECONDARY_SERVER, FailOverUtil.ACTIVE);
		}
		PrintMessage pm = new PrintMessage();

		// RMI objects are bound last, after the modules and failover status are in place.
		bindAPIs();               
	}

	private static void printStartupMessage(boolean primaryRole)
	{
		// Non-primary servers print no startup banner.
		if(! primaryRole)
		{
            return;
		}

		String name = "";

		// The role label is shown only in failover mode; otherwise name stays empty and the banner
		// omits it.
		if(NmsUtil.failOver)
		{
				name = NmsUtil.GetString("\"Primary\" ");
			if(! primaryRole){
				name = NmsUtil.GetString("\"Hot Stand By\" ");
			}
		}
		String fullStr = "\n" +
			NmsUtil.GetString("Starting")+" "+NmsUtil.GetString("AdventNet")+" " +
			NmsUtil.GetString("WebNMS")+" "+ name +
			NmsUtil.GetString("Server") + NmsUtil.GetString(" Modules, please wait ") ;
		// print adds no newline, so later console output continues on the same line.
		SystemUtil.cout.print(fullStr);
	}

	private static void usage () {
		System.err.println(NmsUtil.GetString("usage:  ") + progName +
                           " [NATIVE_PING true/false] [BE_FE TCP/RMI] [NMS_BE_PORT back_end_port_num] " +
                           " [COUNTRY country_code] "+
                           " [LANGUAGE language_code] [SERVICE true/false]" +
                           " [USERS_DIR userDir] [ROOT_DIR rootDir]");
		System.exit(1);
	}


 /**
  * Three objects are bound under SeverityAPI, GenericBEAPI and ShutDownAPI. Each bind has its own
  * try, so a failure is logged and the remaining binds still run, and a null instance is skipped
  * without error.
  */
 private static void bindAPIs(){
        try{
            Remote sevAPI = (Remote) NmsUtil.getAPI("SeverityAPI");
            if(sevAPI != null)
                RMIUtil.bindObjectInRegistry(sevAPI,"SeverityAPI",true);
        }
        catch(Exception e)
        {
            NmsLogMgr.MISCERR.fail(NmsUtil.GetString("Exception while exporting SeverityAPI "), e);
        }

	try{
            Remote genbeapi =  (Remote) GenericBEAPIImpl.getInstance();
            if(genbeapi != null)
                RMIUtil.bindObjectInRegistry(genbeapi,"GenericBEAPI",true);
        }
        catch(Exception e)
        {
            NmsLogMgr.MISCERR.fail(NmsUtil.GetString("Exception while exporting GenericBEAPI "), e);
        }

	try{
            Remote shutdownapi =  (Remote) ShutDownAPIImpl.getInstance();
            if(shutdownapi != null)
                RMIUtil.bindObjectInRegistry(shutdownapi,"ShutDownAPI",true);
        }
        catch(Exception e)
        {
            NmsLogMgr.MISCERR.fail(NmsUtil.GetString("Exception while exporting ShutDownAPI "), e);
        }


	}
	/**
	 * Polls every 100 ms until webNMSModulesStarted is set. It then scans runProcessModules; at
	 * the first module not yet initialized it sleeps 1 s and restarts the scan from the beginning.
	 * It returns only after one full pass finds every module initialized, with no timeout: if
	 * module B never initializes, the loop runs forever.
	 */
	private static void waitTillModulesInitialized(){
		boolean notComplete = false;
		String key = null;
		Enumeration e = null;
		RunProcessInterface rpi = null;
		while(true){
			if(!NmsUtil.webNMSModulesStarted){
				try
                {
                    Thread.sleep(100);
                }
                catch(Exception ee){};
				continue;
			}
			notComplete = false;
			e = NmsUtil.runProcessModules.keys();
			key = null;
			rpi = null;
			while (e.hasMoreElements()){
				key = (String)e.nextElement();
				rpi = (RunProcessInterface)NmsUtil.runProcessModules.get(key);
				if(!rpi.isInitialized()){
					notComplete = true;
					try
                    {
                        Thread.sleep(1000);
                    }
                    catch(Exception ee)
                    {};
					break;
				}
			}
			if(!notComplete){
				break;
			}
		}
	}

	private static void doLicenseCheck(){
		if(wd == null){
			wd = Wield.getInstance();
			if(wd == null){
				SystemUtil.cout.print(NmsUtil.GetString("Exception in License Check--quitting."));
				System.exit(0);
			}

			wd.setLocale(NmsUtil.language,NmsUtil.country);
			wd.setBundleName("launcher");
			wd.setSearchPath("html");

			wd.validateInvoke(NmsUtil.GetString("Product Name"),PureUtils.rootDir,true,"lib",true);
			if(! wd.isBare()) {
				System.exit(0);
			} else {
				// registering the keys from the file AddOn.xml 
				File addonFile = new File(PureUtils.rootDir+"classes"+File.separator+"AddOn.xml");
				Wield licenseObj = Wield.getInstance();
				if(!licenseObj.getUserType().equalsIgnoreCase("F") && !licenseObj.isModulePresent("MSExchangeMonitoring")){
					if(addonFile.exists() && !NmsUtil.isVMManagerPlus) {
						System.out.println("Registering Add-On modules.");
						Validation valid = Validation.getInstance();
						valid.doValidation(".","AddOn User",addonFile.toString(),false);
					}
				}
				if(addonFile.exists())
					addonFile.delete();
			}
		}
	}
	/**
	 * Prints and logs the license banner, then logs which optional modules the license disables
	 * and which have no entry in the license file.
	 */
	private static void showLicenseDetails(){
		boolean toShow = true;
		boolean log = false;
		String corbaS = null;
		String tl1 = null;
		String corbaN = null;
		String jmx = null;
		String prov = null;
		String val = null;
		String corbaSouthMsg = null;
		String tl1SouthMsg = null;
		String corbaNorthMsg = null;
		String jmxMsg = null;
		String provMsg = null;

		if(wd == null){
			wd = Wield.getInstance();
			
		}		
		// Type 0 maps to Standard and 1 to Professional; any other value leaves licType null,
		// which suppresses the banner.
		int type = wd.getLicenseType();
		String licType = null;
		if(type == 0){
		 licType = "Standard" ;
		}
		if(type == 1){
                        licType = "Professional" ;
                }
        
        
		String usrName = wd.getUserName();
		String compName = wd.getCompanyName();
		String prodName = wd.getProductName();
		String editionType = wd.getProductCategoryString();
		String sl = NmsUtil.getParameter("SHOW_LICENSE_DETAILS");
		if(sl != null && sl.equals("false")){
			toShow = false;
		}

		// The banner needs every field non-null, a user type other than "RT" or "T", and
		// SHOW_LICENSE_DETAILS not set to "false".
		if ((licType != null)  && (usrName!=null) && (compName!=null) && (prodName!=null) && (!wd.getUserType().equals("RT")) && toShow && (editionType != null) && (!wd.getUserType().equals("T"))) {
				String licStr = MessageFormat.format(NmsUtil.GetString( "This {0} edition of AdventNet Web NMS is of {1} license type and has been licensed to {2} in {3} for {4}." ), new String[] { editionType, licType, usrName, compName, prodName });
				SystemUtil.cout.print("\n" +licStr+"\n");
		   		NmsLogMgr.MISCUSER.log(licStr, 1); 
		}
		// toShow is reused here for LOG_NOTSUPPORTED_MODULES, now governing only the
		// disabled-module list.
		toShow = true;
		sl = NmsUtil.getParameter("LOG_NOTSUPPORTED_MODULES"); 
		if(sl != null && sl.equals("false")){
			toShow = false;
		}
		// A value of "false" marks the module disabled and sets log; a missing key produces an
		// availability message instead. A missing group names all its modules without setting log,
		// so they are listed only if some other module is explicitly "false".
		Properties prop = wd.getModuleProperties("SouthBound");
		if(prop != null){
			val = prop.getProperty("CORBASouthBound");
			if(val != null){
				if(val.equals("false")){
					log = true;
					corbaS = "CORBASouthBound";
				}
			}else {
				corbaSouthMsg = NmsUtil.GetString("The information about") + " CORBASouthBound " +NmsUtil.GetString("is not available in the AdventNetLicense.xml file.");		
			}

			val = prop.getProperty("TL1SouthBound");
			if(val != null){
				if(val.equals("false")){
					log = true;
					tl1 = "TL1SouthBound";
				}
			}else {
				tl1SouthMsg = NmsUtil.GetString("The information about") + " TL1SouthBound "+NmsUtil.GetString("is not available in the AdventNetLicense.xml file.");	
			}
		}else{
			corbaS = "CORBASouthBound";
			tl1 = "TL1SouthBound";
		}
		prop = wd.getModuleProperties("NorthBound");
		if(prop != null){
			val = prop.getProperty("CORBANorthBound");
			if(val != null){
				if(val.equals("false")){
					log = true;
					corbaN = "CORBANorthBound";
				}
			}else {
				corbaNorthMsg = NmsUtil.GetString("The information about") + " CORBANorthBound "+NmsUtil.GetString("is not available in the AdventNetLicense.xml file.");
			}
			val = prop.getProperty("JMXAgent");
			if(val != null){
				if(val.equals("false")){
					log = true;
					jmx = "JMX Agent";
				}
			}else {
				jmxMsg = NmsUtil.GetString("The information about") + " JMX Agent "+NmsUtil.GetString("is not available in the AdventNetLicense.xml file.");
			}
		}else{
			corbaN = "CORBANorthBound";
			jmx = "JMX Agent";
		}
		prop = wd.getModuleProperties("Provisioning");
		if(prop != null){
			val = prop.getProperty("Provisioning");
			if(val != null){
				if(val.equals("false")){
					log = true;
					prov = "Provisioning";
				}
			}else {
				provMsg = NmsUtil.GetString("The information about") + " Provisioning "+NmsUtil.GetString("is not available in the AdventNetLicense.xml file.");
			}
		}else{
			prov = "Provisioning";
		}
	
		// The disabled-module list is logged only when at least one value was explicitly "false"
		// and logging was not turned off.
		if(toShow && log){
			NmsLogMgr.MISCUSER.log(NmsUtil.GetString("License File information : - The following modules are disabled,"), 1);
			if(corbaS != null)
				NmsLogMgr.MISCUSER.log("               "+corbaS, 1);
			if(tl1 != null)
				NmsLogMgr.MISCUSER.log("               "+tl1, 1);
			if(prov != null)
				NmsLogMgr.MISCUSER.log("               "+prov, 1);
			if(corbaN != null)
				NmsLogMgr.MISCUSER.log("               "+corbaN, 1);
			if(jmx != null)
				NmsLogMgr.MISCUSER.log("               "+jmx, 1);
			NmsLogMgr.MISCUSER.log(NmsUtil.GetString("Please contact AdventNet for further details."), 1);
		}
		// Missing-entry messages are logged regardless of LOG_NOTSUPPORTED_MODULES.
		if(corbaSouthMsg != null)
			NmsLogMgr.MISCUSER.log(corbaSouthMsg, 1);
		if(tl1SouthMsg != null)
			NmsLogMgr.MISCUSER.log(tl1SouthMsg, 1);
		if(corbaNorthMsg != null)
			NmsLogMgr.MISCUSER.log(corbaNorthMsg, 1);
		if(jmxMsg != null)
			NmsLogMgr.MISCUSER.log(jmxMsg, 1);
		if(provMsg != null)
			NmsLogMgr.MISCUSER.log(provMsg, 1);
	}

    private static String getLocalHostName() {
    	String hostName = FailOverUtil.getLocalHostName();
    	if(LicenseUtil.getInstance().isAddonEnabled("FailOver") && (hostName.equalsIgnoreCase("localhost") || hostName.equals("127.0.0.1")))
    	{
    		    JFrame dummyFrame = null;
    		    // JFrame throws HeadlessException where no display exists, and dummyFrame then
    		    // stays null, so the warning falls back to a boxed console message.
    		    try{
    		    	dummyFrame  = new JFrame();
    		    }
				catch (Exception e){
					//ignore this exception	
				}
             
                if(dummyFrame !=null){
                	JOptionPane.showMessageDialog(null, NmsUtil.GetString("Unable to get the hostname so failover won't happen properly. Please check and update the hostname."),"Information ", JOptionPane.INFORMATION_MESSAGE);                            
                	dummyFrame =null;
                }
              else{
            	  SystemUtil.cout.println(" ******************************************************************** ");
                SystemUtil.cout.println(NmsUtil.GetString("Unable to get the hostname so failover won't happen properly. Please check and update the hostname."));
                SystemUtil.cout.println(" ******************************************************************** ");
              }	
    	}
    	return hostName;
    }
    
    private static void addAuditEntry(String operation){        
    	// Builds an audit record: the id comes from auditOperations (a missing key becomes the
    	// text "null"), along with the time in milliseconds, user System, local host, localized
    	// description, MOID -1 and level 3.
    	Map operationsMap	= OpManagerServerUtil.auditOperations;
    	Properties auditProps = new Properties();
    	try{
        	auditProps.put("OPERATIONID", operationsMap.get(operation)+"");
        	auditProps.put("TIME", System.currentTimeMillis()+"");
        	auditProps.put("USERNAME", "System");
        	auditProps.put("CLIENTADDRESS", FailOverUtil.getLocalHostName());
        	auditProps.put("DESCRIPTION", NmsUtil.GetString(operation));
        	auditProps.put("MOID", "-1");
        	auditProps.put("LEVEL", new Integer(3));
        }catch(Exception e){
        	auditProps.put("DESCRIPTION", NmsUtil.GetString(operation)+" - Failed");
        	auditProps.put("LEVEL", new Integer(1));
        }finally {
        	try {
				// Runs from finally, so an audit is attempted in every case; its own exception is
				// only printed.
				AuditUtil.getInstance().auditEntry(auditProps);
			} catch (Exception exception) {
				exception.printStackTrace();
			}
        }
    }

}
