/*
 * Starts the topology back end and manages its network watchers. callMain reads startup options,
 * taking each from the command line first and, for most of them, falling back to a named server
 * parameter; it stores them in static fields and then calls run() on the same thread. run builds
 * the storage layer (CommonTopoAPI), creates the TopoDB, publishes it over RMI (and over CORBA
 * when enabled), and sets up the shared static DiscoveryAPI. It then waits for every registered
 * module to report it is initialized, and either restarts watchers for stored networks or seeds
 * the database. The package methods start and stop per-network watchers through that DiscoveryAPI,
 * and shutDown saves state and releases these resources.
 */
package com.adventnet.nms.topodb;

import com.adventnet.management.log.SystemUtil;
import com.adventnet.nms.admin.ServerConfig;
import com.adventnet.nms.admin.ShutDownAPIImpl;
import com.adventnet.nms.netwatch.DiscoveryAPI;
import com.adventnet.nms.netwatch.DiscoveryClient;
import com.adventnet.nms.netwatch.NetWatcher;
import com.adventnet.nms.rmi.RMIUtil;
import com.adventnet.nms.startnms.NmsCorbaMain;
import com.adventnet.nms.store.NmsStorageException;
import com.adventnet.nms.util.CorbaNamingServiceUtil;
import com.adventnet.nms.util.FileConstants;
import com.adventnet.nms.util.NmsLogMgr;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.nms.util.ParseOptions;
import com.adventnet.nms.util.RunProcessInterface;

import java.rmi.RemoteException;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.TooManyListenersException;
import java.util.Vector;

public class DBServer implements Runnable, RunProcessInterface
{
	public static Hashtable userTesters=new Hashtable();
	public static transient CommonTopoAPI comapi=null;
	public static boolean manage_other_networks=false;

	public static boolean discover_other_networks=false;

	public static boolean discover_bc_resp_ips = false;

	/**
	 * Holds one of "NONE", "MAX" or "LATEST"; callMain sets it to "NONE" for any other option
	 * value, including an absent one.
	 */
	public static String enableSPForRelations = "NONE";



	public static boolean stop_bc_for_networks = false;

	public static boolean user_discovery_only = false;

	/**
	 * run sets this to true even when startup throws, so isInitialized reports true after a failed
	 * start as well; shutDown resets it to false.
	 */
	private static boolean initialized = false;

	private static boolean useJDBC = true;

	/**
	 * Stays 0 unless an option or parameter supplies a parsable integer; run passes it to the
	 * CommonTopoAPI constructor.
	 */
	static transient int MANAGED_OBJECTS_IN_MEMORY;
	static transient String lockClass;
	static transient boolean createOwnerNameTable=false;
	static transient boolean suppressInfoEvents = false;
	static transient boolean enableParentSP=false;
	/**
	 * Defaults to 2 and is copied into TopoDB.LOCK_TIMEOUT during run; callMain rejects values
	 * below -1.
	 */
	private static int LOCK_TIMEOUT=2;
	public static boolean DHCP_WITH_DDNS=false;

	@Override
	public void callMain(java.lang.String[] args)
	{
		NmsLogMgr.TOPOUSER.log(NmsUtil.GetString("Main called : DBServer"),3);

		String usage="java com.adventnet.nms.topodb.DBServer [TOPO_OBJECTS_IN_MEMORY number] [LOCK_CLASS LockClassName] [LOCK_TIMEOUT number] [TOPO_JDBC true/false] [MANAGE_OTHER_NETWORKS true/false] [SUPPRESS_INFO_EVENTS true/false] [ENABLE_SP_FOR_IFC_PARENTS true/false] [DISCOVER_OTHER_NETWORKS true/false] [DISCOVER_BC_RESP_IPS true/false] [STOP_BC_FOR_NETWORKS true/false] [ENABLE_SP_FOR_MO_RELATIONS NONE/MAX/LATEST]  [STATUS_POLL_DHCP_CHECK true/false] [DHCP_WITH_DDNS true/false] [USER_DISCOVERY_ONLY true/false] ";
		// Position i in this array matches position i in value; ParseOptions fills value[i] with
		// the command-line argument given for option[i], or leaves it null.
		String option[]={
			"TOPO_OBJECTS_IN_MEMORY",
			"LOCK_CLASS",
			"LOCK_TIMEOUT",
			"TOPO_JDBC",
			"MANAGE_OTHER_NETWORKS",
			"CREATE_OWNERNAME_TABLE",
			"SUPPRESS_INFO_EVENTS",
			"ENABLE_SP_FOR_IFC_PARENTS",
			"DISCOVER_OTHER_NETWORKS",
			"DISCOVER_BC_RESP_IPS",
			"STOP_BC_FOR_NETWORKS",
			"ENABLE_SP_FOR_MO_RELATIONS",
			"STATUS_POLL_DHCP_CHECK",
			"DHCP_WITH_DDNS",
			"USER_DISCOVERY_ONLY"
			};
		final String value[]={
			null,
			null,
			null,
			null,
			null,
			null,
			null,
			null,
			null,
			null,
			null,
			null,
			null,
			null,
			null
			};
		new ParseOptions(args,option,value,usage);

		try {
            		// A command-line value takes priority, and the server parameter is read only
            		// when the argument is absent; if parsing fails, the error is logged and the
            		// count keeps its previous value.
            		if(value[0] == null) {
                		value[0] = NmsUtil.getParameter("TOPO_OBJECTS_IN_MEMORY");
            		}
			if(value[0]!=null)
				MANAGED_OBJECTS_IN_MEMORY = Integer.parseInt(value[0]);
			}
		catch(Exception e) {
			NmsLogMgr.TOPOUSER.log(NmsUtil.GetString("Invalid integer argument:")+e,2);
		}

		try{
			if (value[1]==null)
				value[1] = NmsUtil.getParameter("LOCK_CLASS");
			if(value[1]!=null)
				lockClass=value[1];
			}
	 	catch(Exception e) {
			NmsLogMgr.TOPOUSER.log(NmsUtil.GetString("Invalid integer argument:")+e,2);
		}
		try{
			// LOCK_TIMEOUT has no parameter fallback. For example, "-5" is logged and replaced by
			// 2, while "-1" is kept.
			if(value[2] != null) {
				LOCK_TIMEOUT = Integer.parseInt(value[2]);
				if ( LOCK_TIMEOUT < -1 ) {
					NmsLogMgr.TOPOUSER.log(NmsUtil.GetString("Invalid integer value for LOCK_TIMEOUT:"+LOCK_TIMEOUT),2);
					LOCK_TIMEOUT = 2;
				}
			}
		}
		catch(Exception e) {
			NmsLogMgr.TOPOUSER.log(NmsUtil.GetString("Invalid integer argument:")+e,2);
		}
		if(value[3]==null)
			value[3] = NmsUtil.getParameter("TOPO_JDBC");
		if(value[4]==null)
			value[4]=NmsUtil.getParameter("MANAGE_OTHER_NETWORKS");
		// Each boolean option turns its flag on only for the exact string "true"; any other value
		// leaves the flag as it was, because nothing here ever sets a flag back to false.
		if(value[4]!=null&&value[4].equals("true"))
			manage_other_networks=true;
		if(value[5]==null)
			value[5]=NmsUtil.getParameter("CREATE_OWNERNAME_TABLE");
		if(value[5]!=null&&value[5].equals("true"))
			createOwnerNameTable=true;

		if(value[6]==null)
			value[6]=NmsUtil.getParameter("SUPPRESS_INFO_EVENTS");
		if(value[6]!=null&&value[6].equals("true"))
			suppressInfoEvents=true;

		if(value[7]==null)
			value[7]=NmsUtil.getParameter("ENABLE_SP_FOR_IFC_PARENTS");
		if(value[7]!=null&&value[7].equals("true"))
			enableParentSP=true;

		if(value[8]==null)
			value[8]=NmsUtil.getParameter("DISCOVER_OTHER_NETWORKS");
		if(value[8]!=null&&value[8].equals("true"))
			discover_other_networks=true;

		if(value[9]==null)
			value[9]=NmsUtil.getParameter("DISCOVER_BC_RESP_IPS");
		if(value[9]!=null&&value[9].equals("true"))
			discover_bc_resp_ips=true;

		if(value[10]==null)
			value[10]=NmsUtil.getParameter("STOP_BC_FOR_NETWORKS");
		if(value[10]!=null&&value[10].equals("true"))
			stop_bc_for_networks=true;

		// ENABLE_SP_FOR_MO_RELATIONS is read only from the command line, and the match is
		// case-sensitive, so "max" gives "NONE".
		if (value[11] != null && value[11].equals("MAX"))
		{
			enableSPForRelations = "MAX";
		}
		else if (value[11] != null && value[11].equals("LATEST"))
		{
			enableSPForRelations = "LATEST";
		}
		else
		{
			enableSPForRelations = "NONE";
		}
		// The DHCP status-poll check is changed only when the value is exactly "false";
		// DHCP_WITH_DDNS is recorded both here and in NmsUtil.
		if(value[12]!=null && value[12].equals("false"))
			NmsUtil.setStatusPollDHCPCheck(false);
		if(value[13]!=null && value[13].equals("true"))
		{
			DHCP_WITH_DDNS=true;
			NmsUtil.setDHCPWithDDNS(true);
		}
		if(value[14] == null) {
			value[14] = NmsUtil.getParameter("USER_DISCOVERY_ONLY");
		}
		if(value[14]!=null && value[14].equals("true")) {
			user_discovery_only = true;
		}

		// run blocks, including its wait for other modules, so callMain returns only after
		// topology startup has finished or failed.
		run();
	}

	@Override
	public boolean isInitialized()
	{
		return initialized;
	}

	public static void main(String args[])
	{
		DBServer dbserver=new DBServer();
		dbserver.callMain(args);
	}

	Hashtable netwatchers=new Hashtable();
	public static TopoDB topodb=null;
	public static FoundFilterList filterList;
	static DiscoveryAPI api;
	public static transient TopoNotificationRegistry notreg = null;
	private transient ListServerMain lsMain = null;

	@Override
	public void run()
	{
		try{
			// The storage layer must exist before getDB below, which hands it to the new TopoDB.
			if(useJDBC)
				comapi=new CommonTopoAPI(MANAGED_OBJECTS_IN_MEMORY,true);
			else
				comapi=new CommonTopoAPI(MANAGED_OBJECTS_IN_MEMORY,false);
		}
		catch(NmsStorageException nse)
		{
			// Storage failure is reported to the log and the console, and the server abort is
			// requested.
			NmsLogMgr.TOPOERR.fail(NmsUtil.GetString("TopoAPI err: ")+nse.getMessage(),nse);
			SystemUtil.cout.println();
			SystemUtil.cout.println();
			SystemUtil.cout.println(NmsUtil.GetString("Error in initializing relational classes in Topology Module. Please refer the log files for more details"));
			System.err.println(NmsUtil.GetString("Error in initializing relational classes in Topology Module."));
			SystemUtil.cout.println();
			SystemUtil.cout.println(NmsUtil.GetString("Aborting Server Startup ..."));
			System.err.println(NmsUtil.GetString("Aborting Server Startup ..."));
			try
			{
				ShutDownAPIImpl.getInstance().abortServer();
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
			}
		}
		try{
			// The TopoDB gets a back-reference to this server and is registered under "TopoAPI",
			// both in NmsUtil and in the RMI registry.
			topodb=getDB();
			topodb.dbsvr=this;
			NmsUtil.setAPI("TopoAPI",topodb);
			RMIUtil.bindObjectInRegistry(topodb,"TopoAPI",true);

			TopoDB.LOCK_TIMEOUT = LOCK_TIMEOUT;
			topodb.setDBStore();

			// The storage layer shares the TopoDB's special-key table, so setDBStore runs first.
			comapi.specialTable=topodb.specialKeyTable;
			lsMain = new ListServerMain();

			if(ServerConfig.getInstance().getBool("EnableCORBA")){
				// Registering TopoAPI in ORB
				TopoAPI_CIImpl topodb_ct = new TopoAPI_CIImpl (topodb);

				// Register TopoAPI in Naming server
				CorbaNamingServiceUtil.publishWithNamingService (NmsCorbaMain.getInstance().getNmsContext(),"TopoAPI",  ServerConfig.getInstance().getString("RootContextName"), topodb_ct.getTieRef());
			}

			// The discovery API gets its broadcast settings before the discovery client is
			// attached.
			filterList=new FoundFilterList(FileConstants.DISCOVERY_FILTERS);
			api=new DiscoveryAPI();
			api.discover_bc_resp_ips = discover_bc_resp_ips;
			api.stopBroadcast = stop_bc_for_networks;
			DiscoveryClient dc = new DiscoveryClientImpl ();
			try
			{
				// If the API refuses another listener, the exception is ignored and startup
				// continues without this client.
				api.addDiscoveryClient (dc);
			}
			catch(TooManyListenersException tmle)
			{
			}

			// This is set before the wait below. That loop checks every module in
			// NmsUtil.runProcessModules, so if this module is one of them it must already report
			// initialized, or the loop could never end.
			initialized = true;
			NmsLogMgr.TOPOUSER.log(NmsUtil.GetString("Module TOPO (BE) Initialised."),3);


			// wait until all web NMS modules are started and initialized
			while (true)
			{
				// The loop polls every 100 ms until modules are started, then scans all modules.
				// If one is not ready, it sleeps 1 s and rescans from the beginning. For example,
				// with three modules and the second not ready, it sleeps, then checks all three
				// again.
				if (!NmsUtil.webNMSModulesStarted)
				{
					try
					{
						Thread.sleep(100);
					}
					catch (Exception ies) {}
					continue;
				}
				boolean notComplete = false;
				Enumeration e = NmsUtil.runProcessModules.keys();
				while (e.hasMoreElements())
				{
					String key = (String)e.nextElement ();
					RunProcessInterface rpi = (RunProcessInterface)NmsUtil.runProcessModules.get (key);
					if (!rpi.isInitialized())
					{
						notComplete = true;
						try
						{
							Thread.sleep(1000);
						}
						catch (Exception ies) {}
						break;
					}
				}
				if (!notComplete)
				{
					break;
				}
			}
			// An already registered TopoNotificationRegistry is reused; a new one is created only
			// if none is found.
			notreg = (TopoNotificationRegistry)NmsUtil.getAPI("TopoNotificationRegistry");
	                if(notreg==null) {
                        	notreg = new TopoNotificationRegistry();
			}
			notreg.initialize();
			// Any stored managed object means a warm start, which restarts watchers. An empty
			// store means a cold start, which seeds the database through initializeDB.
			topodb.initialized=comapi.isAnyManagedObjectPresent();

			if(topodb.initialized){
				NmsLogMgr.TOPOUSER.log(NmsUtil.GetString("Starting netwatch for the networks in database ")+new Date(),1);
				Vector nets=topodb.getNetworks();
				for(int i=0;i<nets.size();i++)
				{
					Network net=topodb.getNet((String)nets.elementAt(i));
					// A watcher is restarted only for a managed, discoverable network with
					// discovery enabled, and only when REDISCOVERY is "true" (case-insensitive). A
					// missing property parses to false, so no watcher starts.
					// REDISCOVERY_ON_WARM_START becomes discoverNow, and a clone of the network's
					// interface list is passed in place of the list itself.
					if ((net != null) && (net.getManaged())
						&& (net.getDiscover())
						&& (api.isNetDiscoveryEnabled(net.getName())))
					{
						String rediscoverValue = api.getDiscoveryParameters().getProperty("REDISCOVERY");
						boolean rediscovery = new Boolean(rediscoverValue).booleanValue();
						String rediscoverOnWarmStart = api.getDiscoveryParameters().getProperty("REDISCOVERY_ON_WARM_START");
						boolean rediscoveryOnWarmStart = new Boolean(rediscoverOnWarmStart).booleanValue();
						if(rediscovery)
						{
							startNetWatch(net.getName(),net.getNetmask(),null,(Vector)(net.getInterfacesList().clone()),true,net.getDomainName(),rediscoveryOnWarmStart);
						}
					}
				}
				// The discovery API is initialized only after all stored networks have their
				// watchers.
				api.init();
			}else{
				initializeDB();
			}
		}catch(Exception e){
			// Any startup failure is logged, and the module is still marked initialized.
			NmsLogMgr.TOPOUSER.log(NmsUtil.GetString("TopoAPI err: ")+e.getMessage(),2);
			NmsLogMgr.TOPOERR.fail("",e);
			initialized = true;
		}
	}

	/**
	 * Cold-start path: runs discovery initialization, then marks the TopoDB initialized.
	 */
	void initializeDB(){
		NmsLogMgr.TOPOUSER.log(NmsUtil.GetString("Initializing Managed Objects database from seed file"),3);
		api.init();
		DiscoveryAPI.println(NmsUtil.GetString("Discovery module initialised"));
		topodb.initialized=true;
	}

	Vector knownIPs=new Vector();
	private static Vector localInterfaces=new Vector();

	/**
	 * These overloads fill in defaults (discoveredIPs null, discoverIPs true, discoverNow true)
	 * and end in one call to the DiscoveryAPI, all synchronized on this server.
	 */
	synchronized void startNetWatch(String net,String netmask,Vector IPs,String domainName)
	{
		startNetWatch(net,netmask,IPs,null,domainName);
	}
	synchronized void startNetWatch(String net,String netmask,Vector IPs,Vector discoveredIPs,String domainName)
	{
		startNetWatch(net,netmask,IPs,discoveredIPs,true,domainName);
	}
	synchronized void startNetWatch(String net,String netmask,Vector IPs,Vector discoveredIPs,boolean discoverIPs,String domainName)
	{
          startNetWatch(net,netmask,IPs,discoveredIPs,discoverIPs,domainName,true);
        }
        synchronized void startNetWatch(String net,String netmask,Vector IPs,Vector discoveredIPs,boolean discoverIPs,String domainName,boolean discoverNow) {
		api.startNetWatch(net,netmask,IPs,discoveredIPs,discoverIPs,domainName,discoverNow);
	}

	/**
	 * Does nothing for a network without a watcher. Otherwise it stops the watcher, removes it
	 * from the API and, when asked, tells the watcher's client that discovery stopped partway; a
	 * RemoteException from that client is only logged.
	 */
	void stopNetWatch(String net,boolean changeDiscoveryStatus)
	{
		NetWatcher nw=api.getNetWatcher(net);
		if ( nw == null )
		{
			return;
		}

		nw.stop();
		api.removeNetWatcher(nw);
		if(changeDiscoveryStatus)
		{
			try
			{
				if(nw.getNetWatcherClient() != null)
					nw.getNetWatcherClient().discoveryStoppedInBetween(nw);
			}
			catch(RemoteException rex)
			{
				NmsLogMgr.TOPOERR.fail(NmsUtil.GetString("Exception in updating discoveryStatus for network"),rex);
			}
		}
	}

	/**
	 * Stops the watcher but keeps it registered, so startDiscovery can restart the same watcher.
	 */
	void stopDiscovery(String net)
	{
		NetWatcher nw=api.getNetWatcher(net);
		if ( nw == null )
		{
			return;
		}

		nw.stop();
	}
	/**
	 * Restarts an existing watcher, or creates one with default settings if the network has none.
	 */
	void startDiscovery(String net,String mask,Vector known,String domainName)
	{
		NetWatcher nw = api.getNetWatcher(net);

		if ( nw == null )
		{
			startNetWatch(net,mask,known,domainName);
		}
		else
		{
			nw.start();
		}
	}

	/**
	 * Builds a TopoDB with the configured lock class and the storage layer, then sets up its
	 * transient fields.
	 */
	TopoDB getDB() throws RemoteException
	{
		TopoDB db=new TopoDB();
		db.lockClassName=lockClass;
		db.setDBConn(comapi);
		db.initializeTransientFields();
		return db;
	}

	void error(Exception e)
	{
		NmsLogMgr.TOPOERR.log(NmsUtil.GetString("DBServer Error: ")+e,2);
		NmsLogMgr.TOPOERR.fail("",e);
	}

	/**
	 * State is saved first. The cleanup steps share one try, so a failure in one step skips the
	 * later ones, such as joining the notification thread; topodb is cleared in every case.
	 */
	@Override
	public void shutDown()
	{
		try{
			initialized = false;
			topodb.saveTopoDBState();
		}catch(RemoteException e){
			NmsLogMgr.TOPOERR.fail(NmsUtil.GetString("Exception in saveTopoDBState: ")+e,null);
		}

		try{
			api.cleanUp();
			topodb.sping.cleanUp();
			NmsUtil.unbindObjectFromRegistry("TopoAPI");
			topodb.topo2FaultIfc = null;
			notreg.notifyRegThread.join();
		}catch(Exception e){
			NmsLogMgr.TOPOERR.fail(NmsUtil.GetString("Exception in unbinding TopoAPI : ")+e,null);
		}
		topodb = null;
	}

	/**
	 * Delegates to the ListServerMain created in run, so this must not be called before run has
	 * reached that point.
	 */
	boolean addTopoSubscriber(TopoSubscriber toposbs, String containerObjectName) throws RemoteException
	{
		return lsMain.addTopoSubscriber(toposbs, containerObjectName);
	}

	public boolean removeTopoSubscriber(TopoSubscriber toposbs) throws RemoteException
	{
		return lsMain.removeTopoSubscriber(toposbs);
	}
 }
