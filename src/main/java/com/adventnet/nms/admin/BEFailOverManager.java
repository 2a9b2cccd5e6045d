/*
 * Coordinates a primary/standby server pair through the shared BEFailOver table and HTTP calls to
 * the peer's FailOverHelperServlet. A server starting as primary writes or refreshes its PRIMARY
 * row and may start heart-beating. On a clean shutdown, shutDown marks that row SHUTDOWN. A
 * standby first uses isPrimaryRole to check whether a live primary answers, then registers with
 * it, writes its own STANDBY row, and blocks in doFailOver until Monitor.startMonitor returns.
 * After that, changeDBEntries marks the old row FAILED and makePrimary promotes the standby row.
 * The singleton keeps the state these calls share: primaryData, the old primary's address and
 * port, the host last read from the table and the cached auth key, so the calls are expected in
 * that order on one instance.
 */
package com.adventnet.nms.admin;

import com.adventnet.management.log.SystemUtil;
import com.adventnet.management.scheduler.Scheduler;
import com.adventnet.me.itom.plugin.PluginFrameworkUtil;
import com.adventnet.me.opmanager.certificate.OPMCertificateManager;
import com.adventnet.mfw.ConsoleOut;
import com.adventnet.nms.store.NmsStorageException;
import com.adventnet.nms.store.relational.RelationalAPI;
import com.adventnet.nms.store.relational.RelationalUtil;
import com.adventnet.nms.util.FailOverUtil;
import com.adventnet.nms.util.FileConstants;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.nms.util.PureServerUtils;
import com.adventnet.nms.util.PureUtils;
import com.adventnet.nms.util.ShutDownObserver;
import com.adventnet.persistence.PersistenceInitializer;
import com.adventnet.start.checks.StartupCheckHandler;
import com.adventnet.start.opm.StartupHandlerUtil;
import com.adventnet.tools.sum.client.SUMClient;
import com.me.opmanager.extranet.remote.communication.fw.EEProxyServerUtil;
import com.me.opmanager.extranet.remote.communication.fw.probe.NOCServerCommAPI;
import com.me.opmanager.extranet.remote.services.probe.DistributedProbeUtil;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.Security;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import org.json.JSONObject;

/*
* The BEFailOverManager class controls the heart beating, monitoring, doFailOver and makePrimary
* using the BEFailOver table.
* The Primary makes its entry in the BEFailOver table and marks it SHUTDOWN when it is shut down properly.
* The StandBy Server registers with the Primary, makes its own STANDBY entry and monitors the Primary.
* When the monitoring reports that the Primary is gone, the StandBy Server marks the old entry FAILED
* and takes over as the Primary.
*/

public class BEFailOverManager implements ShutDownObserver {

    /**
     * Single shared instance, built on the first getInstance call and reused for every later call.
     */
    private static BEFailOverManager manager;
    /**
     * Taken from NmsUtil.relapi at construction and used for most BEFailOver queries and updates
     * in this class.
     */
    private RelationalAPI relapi;
    /**
     * Server data handed to makeDBEntryForPrimary or doFailOver. The heart beat, checkHeartBeat
     * and shutDown read it, and makePrimary accepts only this same object.
     */
    private BEServerData primaryData;
    /**
     * Old primary's address, recorded by changeDBEntries so that makePrimary can find the old
     * primary's row after primaryData has been switched to this host.
     */
    private String oldPrimary;
    private int oldBePort;
    /**
     * Scratch result of isPrimaryRole. It is set to true before probing and cleared only when a
     * running primary answers.
     */
    private boolean primaryRole;
    /**
     * Main failover settings from FailOverXMLReader. HEART_BEAT_INTERVAL and FAIL_OVER_INTERVAL
     * are read as seconds and multiplied by 1000; RETRY_COUNT is used as a plain count.
     */
    public Hashtable mainValues;
    /**
     * Backup settings. ENABLED, BACKUP_INTERVAL and the four include/exclude keys are read in
     * doFailOver and getBackupDirFiles.
     */
    private Hashtable backUpValues;
    private Vector emailValues;
    /**
     * When non-empty, registerToPrimaryServer starts a standby-side HotStandbyManager and marks
     * hot standby as enabled.
     */
    private Vector hotStandbyProcesses;
    /**
     * Copied into the properties of every HotStandbyManager this class creates. When non-empty, a
     * primary-side manager is started by makeDBEntryForPrimary and makePrimary.
     */
    private Properties commonValues;
    /**
     * Failover details cached by isOpmFos on its first call and never refreshed afterwards.
     */
    private Properties failoverProps;
    /**
     * Key fetched lazily by getFoAuthKey. It is sent as foAuth on outgoing requests and compared
     * by isValidKey.
     */
    private String foAuthKey = null;
    /**
     * Host name and base URL of a running primary that holds the database. isPrimaryRole records
     * them only in the non-failover case; the value stays null otherwise.
     */
    private Properties dbOccupiedInstance = null;
    
    /**
     * Operations that go through the proxy with probe headers instead of foAuth. The list is built
     * on first use by isProbeToCentralRequest.
     */
    private List<String> probeToCentralOperations = null;

    /**
     * Overwritten by each getPrimaryDetailsFromDB call, first with "" and then with the primary's
     * host. It is later used as the SUMClient target, the hot-standby HOSTNAME and the
     * STANDBYSERVERNAME written in makePrimary.
     */
    private String host;

    /**
     * Registers for shutdown so that shutDown runs when the server stops, then reads every config
     * section once from the shared reader.
     */
    private BEFailOverManager() {
        this.relapi = NmsUtil.relapi;
        PureServerUtils.registerForShutDown(this);
        FailOverXMLReader reader = FailOverXMLReader.getInstance();
        this.mainValues = reader.getMainValues();
        this.backUpValues = reader.getBackUpValues();
        this.emailValues = reader.getEmailValues();
        this.hotStandbyProcesses = reader.getHotStandbyProcesses();
        this.commonValues = reader.getCommonValues();
    }

    /**
     * The null check and assignment are not synchronized, so the first call is expected to come
     * from a single thread during startup.
     */
    public static BEFailOverManager getInstance() {

        if (manager == null) {
            manager = new BEFailOverManager();
        }
        return manager;
    }

    /**
     * Records data as this server's primary entry. It updates this host's non-STANDBY row, or
     * inserts one, then stamps SHUTDOWN rows, and may start the heart beat and a hot-standby
     * manager.
     */
    public void makeDBEntryForPrimary(BEServerData data) {
        
        if (data == null) {
            System.err.println(NmsUtil.GetString("The given input BEServerData cannot be null. Returning"));
            return;
        }

        System.out.println("makeDBEntryForPrimary method is called..."+data.getWebServerPort());

        // Only warns when the table holds more than two rows; the write below goes ahead anyway.
        checkDBEntries();
        // primaryData is stored before the pre-population check, so shutDown and later calls still
        // have data when the method returns early.
        this.primaryData = data;
// When the system property isDataPrePopulationStart is "true", nothing is written to the table and
// no heart beat starts.
if("true".equals(System.getProperty("isDataPrePopulationStart"))){
	return;
}
        // The interval is in seconds. For example, "30" becomes 30000 ms in failOverInterval,
        // which startHeartBeating later uses as the delay before the first beat.
        String val = (String) this.mainValues.get("HEART_BEAT_INTERVAL");
        if (val != null) {
            int interval = Integer.parseInt(val) * 1000;
            data.setFailOverInterval(interval);
        }

        String address = this.primaryData.getHostAddress();
        int webServerPort = this.primaryData.getWebServerPort();
        int bePort = this.primaryData.getBePort();
        int rmiRegPort = this.primaryData.getRmiRegPort();
        String webProtocol = this.primaryData.getWebProtocol();

        // lastCount starts at 0 and is incremented once below, so a primary always records a count
        // of 1 here.
        long lastCount = 0;
        // Matches any row of this host except STANDBY (PRIMARY, FAILED or SHUTDOWN), so a standby
        // row on the same host is left alone.
        String getStr = "select * from BEFailOver where " +
            RelationalUtil.getAlias("HOSTADDRESS") + " = '" + address + "' AND " +
            RelationalUtil.getAlias("SERVERROLE") + " != 'STANDBY'";

        String insStr = null;

        // Every SHUTDOWN row gets this address as its standby server name, whatever host that row
        // belongs to.
        String upShutStr = "update BEFailOver set " +
            RelationalUtil.getAlias("STANDBYSERVERNAME") + " = '" + address +
            "' where " + RelationalUtil.getAlias("SERVERROLE") + " = 'SHUTDOWN'";

        Statement stmt = null;
        ResultSet rs = null;
        try {
            stmt = this.relapi.query(getStr, true);
            rs = stmt.getResultSet();
            lastCount++;
            this.primaryData.setLastCount(lastCount);

            // An existing non-STANDBY row of this host is rewritten as PRIMARY with the new ports;
            // otherwise a fresh row is inserted.
            if (rs.next()) { //FailOver Entry already exists
                System.out.println(NmsUtil.GetString("FailOver Entry already exists. Updating with new values"));
                insStr = "update BEFailOver set " +
                    RelationalUtil.getAlias("RMIREGISTRYPORT") + " = " + rmiRegPort + " , " +
                    RelationalUtil.getAlias("LASTCOUNT") + " = " + lastCount + "," +
                    RelationalUtil.getAlias("NMSBEPORT") + " = " + bePort + " , " +
                    RelationalUtil.getAlias("SERVERROLE") + " = 'PRIMARY' ," +
                    RelationalUtil.getAlias("STANDBYSERVERNAME") + " = 'NULL' ," +
                    RelationalUtil.getAlias("WEBSERVERPORT") + " = '" + webServerPort + "', " +
                    RelationalUtil.getAlias("WEBPROTOCOL") + " = '" + webProtocol + "' where " +
                    RelationalUtil.getAlias("HOSTADDRESS") + " = '" + address + "' AND " +
                    RelationalUtil.getAlias("SERVERROLE") + " != 'STANDBY'";

            } else { //Otherwise insert

                // Values follow the table's column order: host, BE port, RMI port, last count,
                // role, standby name, web port, protocol. The standby name is the text 'NULL', not
                // SQL NULL.
                insStr = "insert into BEFailOver values ('" + address + "' , " +
                    bePort + " , " +
                    rmiRegPort + " , " +
                    lastCount + " , " +
                    "'PRIMARY' , " +
                    "'NULL', " +
                    "'" + webServerPort + "' , " +
                    "'" + webProtocol + "' )";
            }
        }
        catch (SQLException sqle) {
            sqle.printStackTrace();
        }
        catch (NmsStorageException nse) {
            nse.printStackTrace();
        }
        catch (Exception ute) {
            ute.printStackTrace();
        }
        finally {
            try {
                if (rs != null) {
                    rs.close();
                }
                if (stmt != null) {
                    stmt.close();
                }
            }
          catch (SQLException e) {}
        }

        // Runs after the finally block has closed the query's statement and result set.
        try {
            this.relapi.getConnectionPool().executeUpdateStmt(insStr);
        }
        catch (Exception e) {
            System.err.println(NmsUtil.GetString("Exception while Updating BEFailOver "));
            e.printStackTrace();
        }
        
         // Runs after this host's row is written. A failure is only logged and does not stop the
         // heart-beat or hot-standby steps.
         try {
            this.relapi.getConnectionPool().executeUpdateStmt(upShutStr);
        }
        catch (Exception e) {
            System.err.println("Exception while updating BEFailOver table: "+e.getMessage());
        }
                
        //Heart beat only for the primary server of an OPM failover setup
        if(isOpmFos() && StartupHandlerUtil.getInstance().isPrimaryServer())
        {
            SystemUtil.cout.print("BEFailOverManager.makeDBEntryForPrimary() - Going to start heart beat for primary server");
       
            startHeartBeating();
        }	
        // The second constructor argument is true here and in makePrimary (primary side), and
        // false in registerToPrimaryServer (standby side).
        if(this.commonValues.size() != 0){
            
            Properties hotStandbyProp = new Properties();
            hotStandbyProp.putAll(this.commonValues);
            
            HotStandbyManager manager = new HotStandbyManager(hotStandbyProp,true);
            if(manager.init())
            {
                manager.start();
            }
        }
    }

    /**
     * Standby-side registration. It reads the primary's web details from the table, may run a
     * smart update against the primary, and posts operation registerstandy with standbyProps as
     * JSON. It keeps the standby ID from the first reply line. Several failure paths end the
     * process with exit code 1.
     */
    public void registerToPrimaryServer(Properties standbyProps) {
        try {

            //getting all properties From primaryServer
            String webServerPort = null;
            String webServerHost = null;
            String webProtocol = "http";
            try {
                // Besides returning the primary's details, this call sets the host field to the
                // primary's host, which SUMClient and the hot-standby HOSTNAME use below.
                Properties primaryDetails = getPrimaryDetailsFromDB();
                webServerPort = primaryDetails.getProperty("webserverport");
                webServerHost = primaryDetails.getProperty("webserverhost");
                webProtocol = primaryDetails.getProperty("webprotocol");
            } catch (Exception ex) {
                System.err.println(NmsUtil.GetString("Problem in getting the Primary Host for registering Standby server."));
                ex.printStackTrace();
                System.exit(1);
            }
            if (webServerPort != null) {
                int port;
                port = Integer.parseInt(webServerPort);
                System.out.println(" NmsUtil.getServerRole() " + NmsUtil.getServerRole());
                
                // The smart update runs only when NmsUtil.getServerRole() is non-zero.
                if (NmsUtil.getServerRole() != 0) {
                    try {
                        // SUMClient is built through its eight-argument constructor. A false
                        // result from doSmartUpdate, or an SP.txt file in the conf directory after
                        // a successful update, ends the process.
                        Class sumClientClass = Class.forName("com.adventnet.tools.sum.client.SUMClient");
                        Class[] constructorArgTypes = new Class[] {String.class, int.class, int.class, String.class, String.class, String.class, String.class, String.class};
                        Constructor sumConstructor = sumClientClass.getConstructor(constructorArgTypes);
                        Object[] constructorArgValues = new Object[] {host, new Integer(port), new Integer(SUMClient.GUI_MODE), PureUtils.rootDir, "conf", NmsUtil.country, NmsUtil.language, NmsUtil.getProtocolName()};

                        SUMClient sc = (SUMClient)sumConstructor.newInstance(constructorArgValues);
                        boolean done = sc.doSmartUpdate();
                        if (!done) {
                            System.exit(1);
                        }
                        else{
                            File sp = new File(FileConstants.CONF_DIR, "SP.txt");
                            if ( sp.exists() )
                            {
                                System.err.println(NmsUtil.GetString("Configuration files are not up-to-date with the applied service pack. Please update the files using the ConfigurationUpdater tool and then start the server"));;
                                System.exit(1);
                            }
                        }
                    } catch (ClassNotFoundException | NoSuchMethodException | InstantiationException | IllegalAccessException | InvocationTargetException ex) {
                        //SUMClient is loaded by reflection; failures in creating it are ignored.
                    }
                }
            }

            JSONObject standbyJSON = FailOverUtil.propertiesToJSONObject(standbyProps);
            String standbyID = null;
            boolean printErrMsg = false;
            java.io.BufferedReader reader = null;
            if (webServerPort != null && webServerHost != null) {
                // prepareConnection moves the operation entry into the URL query;
                // getParametersString puts the standbyprops entry into the POST body after foAuth.
                String[] params = new String[] {"operation=registerstandy",
                                               "standbyprops=" + standbyJSON
                                               };
                try {
                    boolean isHttpsEnabled = false;
                    // If there is no PRIMARY row, webServerPort is null and this branch is
                    // skipped. If the stored protocol is null, this call throws and is handled
                    // like a failed request.
                    if (webProtocol.equalsIgnoreCase("https")) {
                        isHttpsEnabled = true;
                    }
                    reader = new java.io.BufferedReader(new java.io.InputStreamReader(sendRequestToRemoteWebServer(webServerHost, webServerPort, params, "POST", isHttpsEnabled)));
                    // The primary's reply is read as one line, which is the standby ID. "-1" means
                    // another standby is already registered.
                    standbyID = reader.readLine();
                } catch (Exception ex) {
                    System.out.println(" Exception while register this StandByServer. " + ex.getMessage());
                    printErrMsg = true;
                }
            } else {
                printErrMsg = true;
            }

            // A missing primary row or a failed request ends the process with exit code 1, after
            // the message is printed to all three outputs.
            if (printErrMsg) {
                SystemUtil.cout.println(NmsUtil.GetString("Problem getting register this StandByServer in the Primary Server. Cannot start Standby Server."));
                ConsoleOut.println(NmsUtil.GetString("Problem getting register this StandByServer in the Primary Server. Cannot start Standby Server."));
                System.err.println(NmsUtil.GetString("Problem getting register this StandByServer in the Primary Server. Cannot start Standby Server."));
                System.exit(1);
            }

            // An empty reply leaves standbyID null, so this call throws. The outer catch reports
            // it and returns without exiting.
            if (standbyID.equals("-1")) {
                SystemUtil.cout.println(NmsUtil.GetString("Already a Standby Server is registered with the Primary Server. Cannot start another Standby Server."));
                ConsoleOut.println(NmsUtil.GetString("Already a Standby Server is registered with the Primary Server. Cannot start another Standby Server."));
                System.err.println(NmsUtil.GetString("Already a Standby Server is registered with the Primary Server. Cannot start another Standby Server."));
                System.exit(1);
            }

            // The ID is given to the hook before the hook is added to the runtime. If adding the
            // hook fails, only a message is printed.
            StandbyShutDownHook.getInstance().setStandbyId(standbyID);
            
             try {
                Runtime rt = Runtime.getRuntime();
                rt.addShutdownHook(StandbyShutDownHook.getInstance());
            }
            catch (Exception sht) {
                System.err.println(NmsUtil.GetString("Adding shutDownHook to the Standby server failed. Can not trap control-c"));
            } 
            
            // The standby-side manager gets the primary's host and web port in place of the common
            // values' HOSTNAME and WEBSERVER_PORT. Hot standby is marked enabled only when init
            // succeeds.
            if(this.hotStandbyProcesses.size() != 0){
                
                Properties hotStandbyProp = new Properties();
                hotStandbyProp.putAll(this.commonValues);
                hotStandbyProp.setProperty("HOSTNAME", this.host);
                 hotStandbyProp.setProperty("WEBSERVER_PORT",webServerPort);             
                HotStandbyManager manager = new HotStandbyManager(hotStandbyProp,false);
                if(manager.init())
                {
                    manager.start();		                                                                                                         
                    System.out.println("HotStandby is enabled");		    
		            System.out.println("HotStandby modules are : " + this.hotStandbyProcesses);
                    NmsUtil.setHotStandbyEnabled(true);
                }
            }

            // The reader is closed only on this success path. Earlier exits and exceptions skip
            // it.
            reader.close();

        } catch (Exception e) {
            System.err.println(NmsUtil.GetString("Register for Standby server is failed.") + e.getMessage());
            e.printStackTrace();
        }
    }


    /**
     * Decides whether this server should start as primary. It returns true when StartDBServer is
     * set outside a failover setup, when there is no PRIMARY row, on any database error, when the
     * primary replies -1, or when no reply arrives within the heart-beat interval. It returns
     * false only when a primary answers with any other value.
     */
    public boolean isPrimaryRole() {
        boolean isStartDBServer = Boolean.parseBoolean(PersistenceInitializer.getConfigurationValue("StartDBServer")); 
        boolean isOpmFos=isOpmFos();
        if(isStartDBServer && !isOpmFos){
            return true;
        }
        String selectStr = "select " +
            RelationalUtil.getAlias("HOSTADDRESS") + "," +
            RelationalUtil.getAlias("RMIREGISTRYPORT") + "," +
            RelationalUtil.getAlias("WEBSERVERPORT") + "," +
            RelationalUtil.getAlias("WEBPROTOCOL") +
            " from BEFailOver where "
            + RelationalUtil.getAlias("SERVERROLE") + " = 'PRIMARY'";

        Statement stmt = null;
        ResultSet rs = null;
        // This local host shadows the host field, so this method does not change the field.
        String host = "";
        String webServerPort = "";
        String webServerProtocol = "http";
        try {
            // Set to true before the query, so the "no entries" branch and the database error
            // paths all end in true.
            this.primaryRole = true;
            stmt = this.relapi.query(selectStr, true);
            rs = stmt.getResultSet();
            if (rs.next()) {
                host = rs.getString(1);
                int rmiPort = rs.getInt(2);
                webServerPort = rs.getString(3);
                webServerProtocol = rs.getString(4);

                try {
                   
                    // Missing or unparsable HEART_BEAT_INTERVAL falls back to 60, which the loop
                    // treats as seconds of polling.
                    int heartBeat = -1;
                    try {
                        heartBeat = Integer.parseInt((String) this.mainValues.get("HEART_BEAT_INTERVAL"));
                    }
                    catch (Exception e) {
                        heartBeat = 60;
                    }

                    int i = 0;
                    SystemUtil.cout.println(NmsUtil.GetString("Checking for the availablity of the Primary Server in the Database. Found an entry.") +
                                            "\n");
                    ConsoleOut.println(NmsUtil.GetString("Checking for the availablity of the Primary Server in the Database. Found an entry.") + "\n");
                    System.out.println(NmsUtil.GetString("Checking for the availablity of the Primary Server in the Database. Found an entry."));
                    
                    SystemUtil.cout.print(NmsUtil.GetString("Trying to connect to the Primary Server at ") + host + "\n\n" +
                                          NmsUtil.GetString("Please wait ..."));
                    System.out.println(NmsUtil.GetString("Trying to connect to the Primary Server at ") + host);
                    
                    
                    // The loop polls every 2 s. With heartBeat 10, i reaches 2, 4, 6, 8, 10 and
                    // then 12, so there are six attempts over about 12 s. The failure seen at i=12
                    // is the one that marks the row FAILED.
                    while (i <= heartBeat) {
                        
                        try {
                            Thread.sleep(2 * 1000);
                            i = i + 2;
                            SystemUtil.cout.print(".");

                            boolean isHttpsEnabled = false;
                            // For https, the primary's certificate is trusted again before each
                            // attempt.
                            if(webServerProtocol.equalsIgnoreCase("https")){
                                isHttpsEnabled = true;
                                checkAndTrustPrimaryCertificate(host, webServerPort);
                            }
                            
                            System.out.println(" checking heart beat value ........ ");
    
                            String[] params = new String[] {"operation=checkheartbeat"};
                            java.io.BufferedReader in = new java.io.BufferedReader(new java.io.InputStreamReader(sendRequestToRemoteWebServer(host, webServerPort, params, "POST", isHttpsEnabled)));
                            String heartBeatValue = in.readLine();
                            // An empty reply leaves l at 0, which counts as a live primary, just
                            // like any value other than -1.
                            long l = 0;
                            if (heartBeatValue != null) {
                                l = Long.parseLong(heartBeatValue);
                            }

                            in.close();
                            // -1 from the primary's checkheartbeat reply means there is no live
                            // primary to defer to, so this server starts as primary.
                            if (l == -1) {

                                this.primaryRole = true;
                                return true;
                            }
                            
                            SystemUtil.cout.println(NmsUtil.GetString("...Connected"));
                            ConsoleOut.println(NmsUtil.GetString("...Connected"));
                            
                            // Remember the running primary that holds the database.
                            if (!isOpmFos && !isStartDBServer  && !new File(FileConstants.PRIMARYSERVER_PROPERTIES).exists()) {
                                Properties props = new Properties();
                                props.setProperty("hostName",host);
                                props.setProperty("url",webServerProtocol + "://" + host+":"+webServerPort);
                                setDbOccupiedInstance(props);
                            }
                            break;

                            
                        } catch (Exception e) {
                            // Failures are retried while time remains. The last failure falls
                            // through to mark the row FAILED and rethrow.
                            if (i <= heartBeat) {
                                continue;
                            }
                            // Matches on host, RMI port and PRIMARY role, so only the row just
                            // probed is marked FAILED, with a count of -1.
                            String upQurey = "update BEFailOver set " +
                                RelationalUtil.getAlias("SERVERROLE") + "='FAILED'," +
                                RelationalUtil.getAlias("LASTCOUNT") + "=-1 where " +
                                RelationalUtil.getAlias("HOSTADDRESS") + "='" + host +
                                "' AND " + RelationalUtil.getAlias("RMIREGISTRYPORT") + " =" + rmiPort +
                                " AND " + RelationalUtil.getAlias("SERVERROLE") + "='PRIMARY'";

                            try {
                                this.relapi.executeTheStatement(upQurey);
                            } catch (Exception ex) {
                                System.err.println(NmsUtil.GetString("Could not cleanup the old entry of primary server.") + ex.getMessage());
                            }
                            throw e;
                        }
                    }
                }
                catch (Exception e) {
                    // Any failure that leaves the polling loop, including the rethrown last
                    // attempt, makes this server start as primary.
                    e.printStackTrace();
                    System.err.println( NmsUtil.GetString("No response from the Primary Server as it may not be running. Unable to connect.") + e);
                    SystemUtil.cerr.println("\n\n" +
                                            NmsUtil.GetString("No response from the Primary Server as it may not be running. Unable to connect.")
                                            + "\n");
                    SystemUtil.cerr.println(
                                            NmsUtil.GetString("Primary Server may not have been properly shutdown in the last run, resulting in the Database not being properly updated.")
                                            + "\n");
                    System.err.println(NmsUtil.GetString("Primary Server may not have been properly shutdown in the last run, resulting in the Database not being properly updated."));
                    SystemUtil.cerr.println(
                                            NmsUtil.GetString("Starting up as Primary Server and correcting the Server information in the Database."
                                            ) +
                                            "\n");
                    System.err.println( NmsUtil.GetString("Starting up as Primary Server and correcting the Server information in the Database."));
                    this.primaryRole = true;
                    return true;
                }

                // Reached only when the loop ends without returning or throwing, normally through
                // the break after a live reply, so the result is false.
                if (this.primaryRole) {
                    this.primaryRole = false;
                }
            }
            else {
                System.out.println(NmsUtil.GetString("No entries in DB. Going by conf file"));
            }
        }
        catch (SQLException sqle) {
            sqle.printStackTrace();
            return true;
        }
        catch (NmsStorageException nse) {
            nse.printStackTrace();
            return true;
        }
        catch (Exception ute) {
            System.err.println(NmsUtil.GetString("Exception while checking the Primary role : ") + ute);
            return true;
        }
        finally {
            try {
                if (rs != null) {
                    rs.close();
                }
                if (stmt != null) {
                    stmt.close();
                }
            }
            catch (SQLException e) {}
        }
        return this.primaryRole;
    }
    
    /**
     * Failures are only printed. An untrusted certificate then shows up as a failed heartbeat
     * request, which the polling loop retries.
     */
    private void checkAndTrustPrimaryCertificate(String host, String webServerPort) {
        String primaryURL = "https://" + host + ":" + webServerPort;
        try
        {
            OPMCertificateManager.getInstance().trustCertificateFromURL(primaryURL, true);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    
    /**
     * Runs the standby until takeover. It reads the primary's row, writes this host's STANDBY row,
     * starts the standby heart beat and backups, then blocks in Monitor.startMonitor. It returns
     * true after the takeover steps, or false if the monitor returns false. It exits with 3 if
     * there is no primary row, 2 on a query error and 4 if the Monitor cannot be built.
     */
    public boolean doFailOver(BEServerData data) {

        if (data == null) {
            System.err.println(NmsUtil.GetString("The given input BEServerData cannot be null. Returning"));
            return false;
        }
        // The standby's own ports and protocol are saved because data is overwritten with the
        // primary's values for the Monitor below, then restored after takeover.
        int tmpStandbyBEPort = data.getBePort();
        int tmpStandbyRmiPort = data.getRmiRegPort();
        int tmpStandbyWebServerPort = data.getWebServerPort();
        String tmpStandbyServerWebProtcol = data.getWebProtocol();
        
        
        // data and primaryData refer to the same object from here on, so setters called on either
        // affect both.
        this.primaryData = data;

      	// FAIL_OVER_INTERVAL is in seconds; for example, "10" becomes 10000 ms.
      	String value = (String)this.mainValues.get("FAIL_OVER_INTERVAL");
        if(value != null){
            int interval = Integer.parseInt(value) * 1000;
            data.setFailOverInterval(interval);
            this.primaryData.setFailOverInterval(interval);
        }

        String count = (String) this.mainValues.get("RETRY_COUNT");
        if (count != null) {
            int interval = Integer.parseInt(count);
            data.setRetryCount(interval);
        }

        //Getting Primary's details..
        String str = "select " +
            RelationalUtil.getAlias("HOSTADDRESS") + "," +
            RelationalUtil.getAlias("NMSBEPORT") + ", " +
            RelationalUtil.getAlias("RMIREGISTRYPORT") + ", " +
            RelationalUtil.getAlias("LASTCOUNT") + "," +
            RelationalUtil.getAlias("WEBSERVERPORT") + "," +
            RelationalUtil.getAlias("WEBPROTOCOL") +
            " from BEFailOver where " + RelationalUtil.getAlias("SERVERROLE") + " = 'PRIMARY'";

        Statement stmt = null;
        ResultSet rs = null;
        String address = null;
        int bePort = 0;
        int rmiRegPort = 0;
        long lastCount = 0;
        int webServerPort = 0;
        String webProtocol = "http";

        try {
            stmt = this.relapi.query(str, true);
            rs = stmt.getResultSet();

            if (rs.next()) {
                address = rs.getString(1);
                bePort = rs.getInt(2);
                rmiRegPort = rs.getInt(3);

                webServerPort = rs.getInt(5);
                webProtocol = rs.getString(6);

                // For the database type named in this check, LASTCOUNT is read as text, and a null
                // value becomes -1.
                if (PureServerUtils.getDatabaseName().equalsIgnoreCase("timesten")) {
                    String tmp = rs.getString(4);
                    if (tmp != null) {
                        lastCount = Long.parseLong(tmp);
                    }
                    else {
                        lastCount = -1;
                    }
                }
                else {
                    lastCount = rs.getLong(4);
                }

                
            } else 
            {
                System.err.println(NmsUtil.GetString("It seems there is no PRIMARY Server started"));
                System.err.println(NmsUtil.GetString("Please start the STANDBY Server after starting the PRIMARY Server"));
                System.err.println(NmsUtil.GetString("If you face any problems, please contact us at nms-support@adventnet.com"));
                
                SystemUtil.cerr.println(NmsUtil.GetString("It seems there is no PRIMARY Server started"));
                SystemUtil.cerr.println(NmsUtil.GetString("Please start the STANDBY Server after starting the PRIMARY Server"));
                SystemUtil.cerr.println(NmsUtil.GetString("If you face any problems, please contact us at nms-support@adventnet.com"));
                System.exit(3);
             }
        } catch (SQLException sqle) {
            System.err.println(NmsUtil.GetString("Error getting Primary Server entries from DB") + sqle);
            sqle.printStackTrace();
            System.exit(2);
        } catch (NmsStorageException sqle) {
            System.err.println(NmsUtil.GetString("Error getting Primary Server entries from DB") + sqle);
            sqle.printStackTrace();
            System.exit(2);
        } catch (Exception ute) {
            System.err.println(NmsUtil.GetString("Error getting Primary Server entries from DB") + ute);
            ute.printStackTrace();
            System.exit(2);
        } finally {
            try {
                if (rs != null) {
                    rs.close();
                }
                if (stmt != null) {
                    stmt.close();
                }
            } catch (SQLException e) {}
        }

        checkDBEntries();

        // From here on, data describes the primary, which is what the Monitor is built from.
        data.setHostAddress(address);
        data.setWebServerPort(webServerPort);
        data.setBePort(bePort);
        data.setWebProtocol(webProtocol);
        data.setRmiRegPort(rmiRegPort);
        data.setLastCount(lastCount);

        String getStr = null;
        String insStr = "";
        try {
            String standByAddress = FailOverUtil.getLocalHostName();

            getStr = "select * from BEFailOver where " + RelationalUtil.getAlias("HOSTADDRESS") + " = '" + standByAddress + "'";
            // When standby and primary share a host, the lookup is limited to the STANDBY row and
            // the update below excludes the PRIMARY row. For example, with both on hostA, the
            // primary's row on hostA is left untouched.
            if (standByAddress.equalsIgnoreCase(address)) {
                getStr += (" AND " + RelationalUtil.getAlias("SERVERROLE") + " = 'STANDBY'");
            }

            stmt = null;
            rs = null;

            stmt = this.relapi.query(getStr, true);
            rs = stmt.getResultSet();
            if (rs.next()) //FailOver Entry already exists
            {
                // An existing row is reset to STANDBY with count 0, but its ports are not
                // refreshed. Only a new insert uses the standby's own ports.
                insStr = "update BEFailOver set " + RelationalUtil.getAlias("LASTCOUNT") + " = 0 , "
                + RelationalUtil.getAlias("SERVERROLE") + " = 'STANDBY' ,"
                + RelationalUtil.getAlias("STANDBYSERVERNAME") + " = 'NULL' where "
                + RelationalUtil.getAlias("HOSTADDRESS") + " = '" + standByAddress + "'";
                if(standByAddress.equalsIgnoreCase(address)){
                    insStr += (" AND " + RelationalUtil.getAlias("SERVERROLE") + " != 'PRIMARY'");
                }
            } else //Otherwise insert
            {
                insStr = "insert into BEFailOver values ('" + standByAddress + "' , "
                + tmpStandbyBEPort + " , "
                + tmpStandbyRmiPort + " , "
                + "0, "
                + "'STANDBY' , "
                + "'NULL', "
                + "'" + tmpStandbyWebServerPort + "', "
                + "'" + tmpStandbyServerWebProtcol + "')";
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (rs != null) {
                    rs.close();
                }
                if (stmt != null) {
                    stmt.close();
                }
            } catch (SQLException sqle) {
                sqle.printStackTrace();
            }
        }
        try {
            this.relapi.getConnectionPool().executeTheStatement(insStr);
        } catch (Exception exc) {
            exc.printStackTrace();
        }


        // The standby heart beat describes this host with its own web port and protocol. It runs
        // on its own thread and is kept in standbyHB for stopHeartBeatTasks.
        try {
            String standAdd = FailOverUtil.getLocalHostName();
            BEServerData tmpStandbyData = new BEServerData();

            tmpStandbyData.setWebServerPort(tmpStandbyWebServerPort);
            tmpStandbyData.setWebProtocol(tmpStandbyServerWebProtcol);
            tmpStandbyData.setHostAddress(standAdd);
            standbyHB = new HeartBeatStandBy(tmpStandbyData);
            Thread tt = new Thread(standbyHB);         
            tt.start();            
        } catch (Exception e) {
            System.err.println(NmsUtil.GetString("Exception while heart beat standby.") + e.getMessage());
        }
        BackUpConf bkup = null;
        BackUpMLModels modelBackup = null;
        try {
            // Backups run when ENABLED is missing or equals TRUE in any case. BACKUP_INTERVAL is
            // in seconds.
            String enabled = (String)this.backUpValues.get("ENABLED");
            if(enabled == null || enabled.equalsIgnoreCase("TRUE")){
                String val = (String)this.backUpValues.get("BACKUP_INTERVAL");
                if(val != null){
                    int interval = Integer.parseInt(val) * 1000;
                    data.setBackUpInterval(interval);
                }
                // Any exception while reading the backup settings skips both backups and only
                // prints a sync warning; the failover continues.
                data.setBackUpDirsFiles(getBackupDirFiles());
                bkup = new BackUpConf(data);
                modelBackup = new BackUpMLModels();
                if(modelBackup != null){
                    // run is called directly on this thread, not on a new thread, and bkup.run
                    // below is called the same way.
                    modelBackup.run();
                }
            }
        } catch (Exception e) {
            System.err.println(NmsUtil.GetString("Cannot start BackUp process to make Hot StandBy Server in sync. with the PRIMARY Server."));
            System.err.println(NmsUtil.GetString("Please make sure the conf files in both the servers are in sync."));
            SystemUtil.cerr.println(NmsUtil.GetString("Cannot start BackUp process to make Hot StandBy Server in sync. with the PRIMARY Server."));
            SystemUtil.cerr.println(NmsUtil.GetString(" Please make sure the conf files in both the servers are in sync."));
            e.printStackTrace();
        }
        if(bkup != null){
            bkup.run();
        }

        Monitor mon = null;
        try {
           mon = new Monitor(data);

        } catch (Exception e) {
            SystemUtil.cerr.println(NmsUtil.GetString("PANIC!!! Could not get the handle of GenericBEAPI"));
            SystemUtil.cerr.println(NmsUtil.GetString("Cannot do fail Over. Quitting..."));
            System.err.println(NmsUtil.GetString("PANIC!!! Could not get the handle of GenericBEAPI"));
            System.err.println(NmsUtil.GetString("Cannot do fail Over. Quitting..."));
            e.printStackTrace();
            System.exit(4);
        }

        if(!NmsUtil.isHotStandbyEnabled())
        { 
            String fullStr = "\n"+ NmsUtil.GetString("Starting") + " " +
            NmsUtil.GetString("AdventNet") + " " +
            NmsUtil.GetString("Web NMS") + " " +
            NmsUtil.GetString("Standby") + " " +
            NmsUtil.GetString("Server") + ". " +
            NmsUtil.GetString("The Modules will be started once it takes over as the Primary Server.");
            // This prints the host field, which was last set by getPrimaryDetailsFromDB.
            fullStr += ("\n\n" + NmsUtil.GetString("Monitoring the Primary Server at ") + host);
            SystemUtil.cout.println(fullStr);
            ConsoleOut.println(fullStr);
        }
        else
        {
           String fullStr = "\n\n" + NmsUtil.GetString("Monitoring the Primary Server at ") + host;
           SystemUtil.cout.println(fullStr);
           ConsoleOut.println(fullStr);
        }
        
        // The mode stays STANDBY while the monitor blocks and becomes PRIMARY only after the
        // takeover steps.
        FailOverUtil.setServerMode("STANDBY");
        System.out.println("################## before blocking call ############### ");
        // A true result from the monitor starts the takeover. Startup checks run before the old
        // primary's row is marked FAILED.
        if (mon != null && mon.startMonitor()) {
			doPostStandbyChecks();
			System.out.println(NmsUtil.GetString("Starting to do FailOver Tasks."));
            SystemUtil.cout.println(NmsUtil.GetString("Starting to do FailOver Tasks."));
            ConsoleOut.println(NmsUtil.GetString("Starting to do FailOver Tasks."));
            changeDBEntries();
            // This restore has to come after changeDBEntries, because that method reads the old
            // primary's host and BE port from this same object. It then overrides the BE port with
            // the standby's.
            data.setBePort(tmpStandbyBEPort);
            data.setRmiRegPort(tmpStandbyRmiPort);
            data.setWebServerPort(tmpStandbyWebServerPort);
            data.setWebProtocol(tmpStandbyServerWebProtcol);
            FailOverUtil.setServerMode("PRIMARY");
            // modelBackup is created together with bkup, so it is non-null whenever bkup is.
            if(bkup != null){
                bkup.stopBackUp();
                modelBackup.stopTakingModelsBackup();
            }
            return true;
        }
        return false;
    }

    /**
     * Returns an empty table when no backup settings exist. Hashtable rejects null values, so each
     * of the four keys must be present or put throws NullPointerException. In doFailOver that
     * exception skips the backups.
     */
    public Hashtable getBackupDirFiles() {

        Hashtable backUpDirsFiles = new Hashtable();
        if(this.backUpValues != null){
            backUpDirsFiles.put("INCLUDE_DIRS",this.backUpValues.get("INCLUDE_DIRS"));
            backUpDirsFiles.put("INCLUDE_FILES",this.backUpValues.get("INCLUDE_FILES"));
            backUpDirsFiles.put("EXCLUDE_DIRS",this.backUpValues.get("EXCLUDE_DIRS"));
            backUpDirsFiles.put("EXCLUDE_FILES",this.backUpValues.get("EXCLUDE_FILES"));
        }
        return backUpDirsFiles;
    }
    
    /**
     * Every Throwable from the startup check is only printed, so the failover tasks continue
     * whatever the check reports.
     */
    private void doPostStandbyChecks() {
        try {
            ConsoleOut.println("Do Post Standby Startup check before failover task");
            StartupHandlerUtil.getInstance().setHoldOn(true);
            (StartupCheckHandler.getInstance()).doStartupCheck();
            
        } catch (Throwable e) {
            e.printStackTrace();
        } 
    }

    /**
     * Marks the old primary's PRIMARY row FAILED, records its address and BE port, and repoints
     * primaryData at this host. makePrimary depends on the recorded address.
     */
    void changeDBEntries() {
        String updateStr = "update BEFailOver set " +
            RelationalUtil.getAlias("SERVERROLE") + " = 'FAILED' where " +
            RelationalUtil.getAlias("HOSTADDRESS") + " = '" + this.primaryData.getHostAddress() +
            "' AND " + RelationalUtil.getAlias("SERVERROLE") + " = 'PRIMARY'";

        try {
            this.relapi.getConnectionPool().executeUpdateStmt(updateStr);
        }
        catch (NmsStorageException nse) {
            nse.printStackTrace();
        }
        catch (Exception ute) {
            ute.printStackTrace();
        }

        //Update should be done before assigning new BEServer name and port.
        String thisHost = null;

        thisHost = FailOverUtil.getLocalHostName();

        this.oldPrimary = this.primaryData.getHostAddress();
        this.oldBePort = this.primaryData.getBePort();

        this.primaryData.setHostAddress(thisHost);
        this.primaryData.setBePort(this.oldBePort);
    }

    /**
     * Second step of takeover, after doFailOver returns true. It first writes this.host as the
     * standby name on the old primary's non-STANDBY rows, then promotes this host's STANDBY row
     * with the standby's ports. It then restarts the heart beat, mails the administrator on a
     * separate thread and may start a hot-standby manager.
     */
    public void makePrimary(BEServerData data) {

        // Compared by reference, so only the same object passed to doFailOver is accepted.
        if (data != this.primaryData) {
            throw new UnsupportedOperationException("You are not supposed to call this method");
        }
        String updateStr = "update BEFailOver set " +
            RelationalUtil.getAlias("STANDBYSERVERNAME") + " = '" + this.host +
            "' where " + RelationalUtil.getAlias("HOSTADDRESS") + " = '" + this.oldPrimary +
            "' AND " + RelationalUtil.getAlias("SERVERROLE") + " != 'STANDBY'";

        try {
            this.relapi.getConnectionPool().executeUpdateStmt(updateStr);
        }
        catch (NmsStorageException nse) {
            nse.printStackTrace();
        }
        catch (Exception ute) {
            ute.printStackTrace();
        }

        int rmiRegPort = data.getRmiRegPort();
        int bePort = data.getBePort();
        int webPort = data.getWebServerPort();
        String webProtocol = data.getWebProtocol();

        // A BE port of 0 is written as 2000.
        if (bePort == 0) {
            bePort = 2000;
        }

        // The match is on STANDBY role, so this updates the row that doFailOver inserted or reset
        // for this host.
        updateStr = "update BEFailOver set " +
            RelationalUtil.getAlias("RMIREGISTRYPORT") + " = " + rmiRegPort + " , " +
            RelationalUtil.getAlias("NMSBEPORT") + " = " + bePort + " , " +
            RelationalUtil.getAlias("LASTCOUNT") + " = 0  , " +
            RelationalUtil.getAlias("SERVERROLE") + " = 'PRIMARY'  , " +
            RelationalUtil.getAlias("STANDBYSERVERNAME") + " = 'NULL'  , " +
            RelationalUtil.getAlias("WEBSERVERPORT") + " = " + webPort + " , " +   //NO I18N
            RelationalUtil.getAlias("WEBPROTOCOL") + " = '" + webProtocol + "' where " +
            RelationalUtil.getAlias("HOSTADDRESS") + " = '" + data.getHostAddress() +
            "' AND " + RelationalUtil.getAlias("SERVERROLE") + " = 'STANDBY'";

        try {
            this.relapi.getConnectionPool().executeUpdateStmt(updateStr);
        }
        catch (NmsStorageException nse) {
            nse.printStackTrace();
        }
        catch (Exception ute) {
            ute.printStackTrace();
        }

        startHeartBeating();

        final Map message = new HashMap();
        message.put("subject", NmsUtil.GetString("webclient.failover.primary.stopped.subject"));
        final Object[] obj = {data.getWebProtocol() + "://" + data.getHostAddress() + ":" + data.getWebServerPort()};
        final MessageFormat mf = new MessageFormat(NmsUtil.GetString("webclient.failover.primary.stopped.msg"));

        message.put("message", mf.format(obj));

        Thread t1 = new Thread(new Runnable() {
            @Override
            public void run() {
                FailOverUtil.sendMailToAdministrator(message);
            }
        });
        t1.start();
        
        if(this.commonValues.size() != 0){
        
            Properties hotStandbyProp = new Properties();
            hotStandbyProp.putAll(this.commonValues);
            
            HotStandbyManager manager = new HotStandbyManager(hotStandbyProp,true);
            if(manager.init())
            {
                manager.start();	                                                                                                         
            }
        }
    }

    /**
     * Returns the count last stored in primaryData, which makeDBEntryForPrimary sets to 1.
     * primaryData must already be set.
     */
    public long checkHeartBeat() {
        return this.primaryData.getLastCount();
    }

    /**
     * Marks this host's PRIMARY row SHUTDOWN with count -1. If no row matched, it prints
     * manual-cleanup instructions. Remote pollers skip the update.
     */
    @Override
    public void shutDown() {
		//Avoiding update of the BEFailOver table in remote poller
        if(NmsUtil.isRemotePoller){
			return;
		}
		
        String address = this.primaryData.getHostAddress();

        String updateRow = "update BEFailOver set " +
            RelationalUtil.getAlias("LASTCOUNT") + " = -1 , " +
            RelationalUtil.getAlias("SERVERROLE") + " = 'SHUTDOWN' where " +
            RelationalUtil.getAlias("HOSTADDRESS") + " = '" + address + "'" +
            " AND " + RelationalUtil.getAlias("SERVERROLE") + " = 'PRIMARY'";

        try {
            int count = this.relapi.getConnectionPool().executeUpdateStmt(updateRow);
            if (count == 0) {
                System.err.println(NmsUtil.GetString("I am afraid ") + address +
                                   NmsUtil.GetString(" entry has not been properly updated in the DB."
                                   ));
                System.err.println(
                                   NmsUtil.GetString("Please remove the database entry related to this machine from the DB manually."
                                   ));
                System.err.println(NmsUtil.GetString("Else report to nms-support@adventnet.com"));
            }
        }
        catch (NmsStorageException nse) {
            nse.printStackTrace();
            return;
        }
        catch (Exception ute) {
            ute.printStackTrace();
            return;
        }
    }

    /**
     * Schedules the heart beat on the shared NmsUtil.scheduler, not on the heartBeatScheduler
     * field, and renames that shared scheduler. With a failOverInterval of 30000, the first run is
     * 30 s from now.
     */
    public void startHeartBeating() {
        HeartBeat beat = new HeartBeat(this.primaryData);
        Scheduler heartBeatScheduler = NmsUtil.scheduler;
        setHeartBeat(beat);
        heartBeatScheduler.setName("HeartBeatScheduler");
        heartBeatScheduler.scheduleTask(beat, System.currentTimeMillis() + this.primaryData.getFailOverInterval());
    }

    public Vector getHotStandbyProcesses() {
        return this.hotStandbyProcesses;
    }

    /**
     * More than two rows, one primary plus one standby, triggers only a printed warning and never
     * stops startup.
     */
    private void checkDBEntries() {

        Statement stmt = null;
        ResultSet rs = null;
        try {
            String getStr = "select count(*) from BEFailOver";
            stmt = this.relapi.query(getStr, true);
            rs = stmt.getResultSet();
            if (rs.next()) {
                int count = rs.getInt(1);
                if (count > 2) {
                    SystemUtil.cerr.println(
                                            "\n WARNING : The BEFailOver table is modified manually or previous StandBy Server shutdown was not proper. Please make sure that the entries in the BEFailOver table is valid, else it may lead to some problem");
                    System.err.println(
                                       "\n WARNING : The BEFailOver table is modified manually or previous StandBy Server shutdown was not proper. Please make sure that the entries in the BEFailOver table is valid, else it may lead to some problem");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (rs != null) {
                    rs.close();
                }
                if (stmt != null) {
                    stmt.close();
                }
            } catch (SQLException e) {}
        }
    }
    
    /**
     * Asks the primary for its failover details with operation getfailover and returns the first
     * reply line. It returns "" on any failure, and null if the reply was empty.
     */
    public String getNMSBEFailOverFromPrimaryHost(){
        
        java.io.BufferedReader in = null;
        
        try{
            //getting all properties from primaryServer
            Properties primaryServer = getPrimaryDetailsFromDB();
            String host = primaryServer.getProperty("webserverhost");
            String port = primaryServer.getProperty("webserverport");
            String protocol = primaryServer.getProperty("webprotocol");

            String[] params = new String[] {"operation=getfailover"};

            boolean isHttpsEnabled = false;
            if(protocol != null && protocol.equals("https")){
                isHttpsEnabled = true;
            }

            in = new java.io.BufferedReader(new java.io.InputStreamReader(sendRequestToRemoteWebServer(host, port, params, "POST", isHttpsEnabled)));
            String response = null;
            response = in.readLine();

            in.close();
            return response;

        } catch(Exception e){
            System.err.println( NmsUtil.GetString("Problem in getting the GenericBEAPI from Primary Host.") + e.getMessage() );
            return "";
        } 
        finally {
            try {
                // If the request failed before the reader was created, in is null here. The
                // resulting exception is swallowed, like the second close after success.
                in.close();
            } catch (Exception e) {
            }
        }

    }

    /**
     * The caller owns the returned body stream and must close it.
     */
    public java.io.InputStream sendRequestToRemoteWebServer(String host, String port, String[] parameters, String method, boolean isHttps) throws Exception {
        return this.sendRequestToRemoteServer(host, port, parameters, method, isHttps).getInputStream();
    }

    /**
     * Opens the connection, writes the parameter string as the body for POST, and throws with the
     * status and error body for any status other than 200.
     */
    public HttpURLConnection sendRequestToRemoteServer(String host, String port, String[] parameters, String method, boolean isHttps) throws Exception {
        HttpURLConnection conn = prepareConnection(host, port, parameters, method, isHttps);
        java.io.BufferedWriter out = new java.io.BufferedWriter(new java.io.OutputStreamWriter(conn.getOutputStream()));
        String params = getParametersString(parameters);

        // The body holds foAuth (except for probe operations) and every parameter other than
        // operation.
        if (method != null && method.equals("POST") && params.length() > 0) {
            out.write(params);
        }

        out.flush();
        out.close();
	
        if (conn.getResponseCode() != 200) {
            String errorResponse = "";
            if (conn.getErrorStream() != null) {
                try (java.io.BufferedReader bufferedReader = new java.io.BufferedReader(new java.io.InputStreamReader(conn.getErrorStream()))) {
                    String tempStr = "";
                    while ((tempStr = bufferedReader.readLine()) != null) {
                        errorResponse += tempStr;
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            throw(new Exception(" Problem to connecting the Remote Server and the Error message is  " + conn.getResponseMessage() + " : Http error code "+ conn.getResponseCode()+" errorResponse :: "+ errorResponse));
        }
        return conn;
    }

    /**
     * Builds the URL of the peer's FailOverHelperServlet with the operation entry as the query
     * string. Operations listed in isProbeToCentralRequest are routed through the configured proxy
     * with probe key, region and proxy-authorization headers.
     */
    private HttpURLConnection prepareConnection(String host, String port, String[] parameters, String method, boolean isHttps) throws Exception {
        String urlToOpen = null;
        String operationParameter = getOperationParameter(parameters);
        operationParameter = operationParameter != null ? "?" + operationParameter : "";
        HttpURLConnection conn = null;
        URL url = null;
        // parameters must contain an operation entry, or split("=")[1] fails. For example,
        // "?operation=checkheartbeat" splits into "?operation" and "checkheartbeat".
        boolean isProbeToCentralRequest = isProbeToCentralRequest(operationParameter.split("=")[1]);
        if(isHttps){
            urlToOpen = "https://" + host + ":" + port + "/servlet/com.adventnet.me.opmanager.servlet.FailOverHelperServlet"+operationParameter;

            // Security.addProvider leaves the provider list unchanged if a provider of the same
            // name is already installed, so repeated calls add it only once.
            Security.addProvider(new com.sun.net.ssl.internal.ssl.Provider());

            // Create an instance of HostnameVerifier that accepts any name.
            HostnameVerifier hv =
                    new HostnameVerifier() {

                        @Override
                        public boolean verify(String urlHostName, SSLSession session) {
                            System.out.println(
                                    "Warning: URL host '" + urlHostName + "' is " +
                                    "different to SSLSession host '" + session.getPeerHost() + "'.");
                            return true;
                        }
                    };

            url = new URL(urlToOpen);

            conn = (isProbeToCentralRequest ? (HttpsURLConnection) url.openConnection(EEProxyServerUtil.getInstance().getProxy()) : (HttpsURLConnection) url.openConnection());

            ((HttpsURLConnection) conn).setHostnameVerifier(hv);
        }else{
            urlToOpen = "http://" + host + ":" + port + "/servlet/com.adventnet.me.opmanager.servlet.FailOverHelperServlet"+operationParameter;
            url = new URL(urlToOpen);
            conn = (isProbeToCentralRequest ? (HttpURLConnection) url.openConnection(EEProxyServerUtil.getInstance().getProxy()) : (HttpURLConnection) url.openConnection());
        }
        
	String params = getParametersString(parameters);

        if (method != null && method.equals("GET") && params.length() > 0) {
            urlToOpen += (operationParameter.isEmpty() ? "?" : "&");
            urlToOpen += params;
        }
	
	conn.setRequestMethod(method);

        if (isProbeToCentralRequest) {
            conn.setRequestProperty("probeApiKey", DistributedProbeUtil.getAuthKey());
            conn.setRequestProperty("regionID",NOCServerCommAPI.getInstance().getRegionID());
            EEProxyServerUtil.getInstance().setProxyAuthorizationHeader(conn); 
        }
		
        // Output must be enabled because sendRequestToRemoteServer always opens the output stream,
        // even when there is no body to write.
        conn.setDoOutput(true);
        conn.setDoInput(true);
        
        return conn;
    }

    /**
     * Builds the body string. For {"operation=registerstandy", "standbyprops={...}"} the result is
     * "foAuth=KEY&standbyprops={...}". For a probe operation with no other entries it is "". The
     * operation entry is required here as well.
     */
    private String getParametersString(String[] parameters) {
        String operationParameter = getOperationParameter(parameters);
                
        String params = isProbeToCentralRequest(operationParameter.split("=")[1]) ? "" : "foAuth=" + getFoAuthKey() + "&";

        for (int i = 0; i < parameters.length; i++) {
            if (!parameters[i].startsWith("operation=")) {
                params += parameters[i] + "&";
            }
        }

        // Drops the trailing '&' left by the loop or by the foAuth prefix.
        if (params.endsWith("&")) {
            params = params.substring(0, params.length() - 1);
        }

        return params;
    }

    /**
     * Returns the first entry that starts with "operation=", or null if there is none.
     */
    private String getOperationParameter(String[] parameters) {
        for (int i = 0; i < parameters.length; i++) {
            if (parameters[i].startsWith("operation=")) {
                return parameters[i];
            }
        }
        return null;
    }
    
    /**
     * The key is fetched once and cached. A null result is fetched again on the next call.
     */
    private String getFoAuthKey() {
        if (this.foAuthKey == null) {
            this.foAuthKey = PluginFrameworkUtil.getInstance().getAuthKeyViaQuery("FOS");
        }

        return this.foAuthKey;
    }

    /**
     * A null stored key or a null argument never matches. Otherwise the strings must be exactly
     * equal.
     */
    public boolean isValidKey(String key) {
        if (getFoAuthKey() == null || key == null) {
			return false;
		}

        return getFoAuthKey().equals(key);
    }

    /**
     * Reads the first PRIMARY row into webserverhost, webserverport and webprotocol. It returns
     * empty Properties when there is no row or on an error. It also resets the host field to ""
     * and then sets it to the row's host.
     */
    public Properties getPrimaryDetailsFromDB() {
        Properties primaryDetails = new Properties();
        String selectStr = "select " +
            RelationalUtil.getAlias("HOSTADDRESS") + "," +
            RelationalUtil.getAlias("RMIREGISTRYPORT") + "," +
            RelationalUtil.getAlias("WEBSERVERPORT") + "," +
            RelationalUtil.getAlias("WEBPROTOCOL") +
            " from BEFailOver where " + RelationalUtil.getAlias("SERVERROLE") +
            " = 'PRIMARY'";

        Statement stmt = null;
        ResultSet rs = null;
        host = "";
        String webServerPort = "";
        String webServerProtocol = "http";
        try {
            stmt = NmsUtil.relapi.query(selectStr, true);
            rs = stmt.getResultSet();
            if (rs.next()) {
                host = rs.getString(1);
                webServerPort = rs.getString(3);
                webServerProtocol = rs.getString(4);

                primaryDetails.setProperty("webserverhost", host);
                primaryDetails.setProperty("webserverport", webServerPort);
                primaryDetails.setProperty("webprotocol", webServerProtocol);
            }
        } catch (Exception ute) {
            System.err.println( NmsUtil.GetString("Problem in getting the PrimaryServer details from Database. ") + ute.getMessage() );
            ute.printStackTrace();
        } finally {
            try {
                if (rs != null) {
                    rs.close();
                }
                if (stmt != null) {
                    stmt.close();
                }
            } catch (SQLException e) {}
        }

        return primaryDetails;
    }
    
    /**
     * Created by createSchedulerForHeartbeat; startHeartBeating does not use it.
     */
    Scheduler heartBeatScheduler = null;
    
    public void createSchedulerForHeartbeat()
    {
        heartBeatScheduler = Scheduler.createScheduler("HeartBeat", 2);
        heartBeatScheduler.start();
    }
    /**
     * The task last scheduled by startHeartBeating, kept for stopHeartBeatTasks.
     */
    HeartBeat heartBeat = null;
    
    /**
     * The standby heart beat started by doFailOver, which stopHeartBeatTasks removes from the
     * shared scheduler.
     */
    HeartBeatStandBy standbyHB = null;
    
    private void setHeartBeat(HeartBeat beat)
    {
        heartBeat = beat;
    }
    /**
     * Stops the primary heart beat if one was started, then removes standbyHB from
     * NmsUtil.scheduler.
     */
    public void stopHeartBeatTasks()
    {
       if(heartBeat != null)
        {
           heartBeat.stopHeartBeatTasks(heartBeat);
        }
        else{
                System.out.println(" HEARTBEAT task is null. ");
        }
        NmsUtil.scheduler.removeTask(standbyHB);
    }
    /**
     * A failover setup is assumed when the cached failover details hold more than one entry.
     */
    public boolean isOpmFos(){
        if(failoverProps == null){
            failoverProps = FailOverUtil.getFailoverDetails();
        }
        return failoverProps.size() > 1;
    }
    /**
     * Runs only on PostgreSQL outside a failover setup. It counts distinct host, web port and
     * protocol combinations, and if there is more than one, deletes every row whose host is not
     * this machine's. For example, with hostA (this machine) and hostB rows, the hostB rows are
     * deleted. Two ports on hostA alone also trigger the delete, but then no rows are removed.
     */
    public void removeStaleBeFailoverEntry()
    {
        
        if(!(StartupHandlerUtil.getInstance().isPgsql())){
            return;
        }
        
        if(FailOverUtil.getFailoverDetails().size() > 1 ){
            return ;
        }
         
        List<String>  beFoRows = new ArrayList<String>();
        try(var con = com.adventnet.db.api.RelationalAPI.getInstance().getConnection()){
            try(var ps = con.prepareStatement("select distinct HOSTADDRESS, WEBSERVERPORT, WEBPROTOCOL from BEFailOver")){
                try(var rs = ps.executeQuery()){
                    while(rs.next()){
                        beFoRows.add(rs.getString(1));
                    }
                    SystemUtil.cout.println("removeStaleBeFailoverEntry : row count : "+beFoRows.size());
                    if(beFoRows.size() > 1){
                        try(var delPs = con.prepareStatement("delete from BEFailOver where HOSTADDRESS not in (?)")){
                            delPs.setString(1, FailOverUtil.getLocalHostName());
                            int executeUpdate = delPs.executeUpdate();
                            SystemUtil.cout.println("Delete BEFailover : Affected row count : "+executeUpdate);
                        }
                    }
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Null unless isPrimaryRole found a running primary outside a failover setup.
     */
    public Properties getDbOccupiedInstance() {
        return dbOccupiedInstance;
    }

    private void setDbOccupiedInstance(Properties dbOccupiedInstance) {
        this.dbOccupiedInstance = dbOccupiedInstance;
    }
    
     /**
      * Only standbyprobestatus and standbyUpdateInCentral count as probe-to-central operations.
      * Any other name, or null, returns false.
      */
     public boolean isProbeToCentralRequest(String operation) {
        if (this.probeToCentralOperations == null) {
            this.probeToCentralOperations = new ArrayList<>();
            this.probeToCentralOperations.add("standbyprobestatus");
            this.probeToCentralOperations.add("standbyUpdateInCentral");
        }

        return this.probeToCentralOperations.contains(operation);
    }
}
