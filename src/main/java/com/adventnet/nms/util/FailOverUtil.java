/*
 * Supports a primary/standby server pair through two database tables: it reads and prunes
 * BEFailOver rows, probes peer servers over TCP and HTTP, fetches a license file from the primary
 * and validates it, and keeps FailOverDetails rows of host, port, protocol and status up to date.
 * The static initializer records the database name and sets the replication flag from whether the
 * primary server properties file exists, so getReplicationStatus is fixed once the class loads.
 * checkAndRemoveServerFromDB drives the pruning: it collects rows, then asks checkServerStatus
 * (which can poll a row's LASTCOUNT for up to five minutes) and then isServerRunning, and deletes
 * rows whose server passes neither check. All database work uses the connection from
 * NmsUtil.relapi.
 */
package com.adventnet.nms.util;

import com.adventnet.me.itom.framework.FrameworkUtil;
import com.adventnet.me.opmanager.server.util.LicenseUtil;
import com.adventnet.nms.admin.BEFailOverManager;
import com.adventnet.nms.store.relational.RelationalAPI;
import com.adventnet.nms.store.relational.RelationalUtil;
import com.adventnet.start.opm.StartupHandlerUtil;
import com.adventnet.tools.prevalent.CMDClass;
import com.adventnet.tools.prevalent.LUtil;
import com.adventnet.tools.prevalent.Validation;
import com.adventnet.tools.prevalent.Wield;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class FailOverUtil {


	 /**
	  * Maps a host name to Boolean true; filled only by isServerRunning after a successful connect
	  * when its isAddToServerMap argument is set.
	  */
	 static Map serverStatusMap= new HashMap();

	/**
	 * Set true by populateRemoteServerDetails when the database is not PostgreSQL and the primary
	 * server properties file exists; nothing in this class resets it.
	 */
	private static boolean dbReplication = false;

	/**
	 * Server-type codes used by updateFailoverStatus and getServerType(int); any value other than
	 * PRIMARY_SERVER is treated as the standby type.
	 */
	public static final int PRIMARY_SERVER = 1;
	public static final int SECONDARY_SERVER = 2;
	/**
	 * State codes that getStatus(int) turns into Status column text; any value other than ACTIVE
	 * or STANDBY, DOWN included, is stored as SHUTDOWN.
	 */
	public static final int ACTIVE = 1;
	public static final int STANDBY = 0;
	public static final int DOWN = -1;
	private static final Logger OUT = Logger.getLogger(FailOverUtil.class.getName());

	static {
	        // Runs once at class load, before any caller: it records the database name and the
	        // replication flag, and serverMode starts as PRIMARY until setServerMode changes it.
	        getThisServerDetailsFromDbParms();
		populateRemoteServerDetails();
		serverMode="PRIMARY";
	}

	/**
	 * Reads the first BEFailOver row for the given role and returns its values under the keys
	 * HOSTNAME, RMI_REG_PORT, WEBSERVER_PORT, NMSBEPORT and WEBPROTOCOL. With no matching row, or
	 * on any error, it returns an empty Properties, and copyLicenseFromPrimary detects that by a
	 * null HOSTNAME. A null column makes setProperty throw; the catch absorbs this and leaves only
	 * the keys set before it.
	 */
	public static Properties getPrimaryServerDetailsFromDB(String serverRole) {
		Properties primaryDetails = new Properties();      
		        // Each column name goes through RelationalUtil.getAlias; only the role value is
		        // bound as a parameter.
		        String selectStr = "select "+RelationalUtil.getAlias("HOSTADDRESS")+","+RelationalUtil.getAlias("RMIREGISTRYPORT")+","+RelationalUtil.getAlias("WEBSERVERPORT")+","+RelationalUtil.getAlias("NMSBEPORT")+","+RelationalUtil.getAlias("STANDBYSERVERNAME")+","+RelationalUtil.getAlias("WEBPROTOCOL")+" from BEFailOver where "+RelationalUtil.getAlias("SERVERROLE")+" = ?";
		ResultSet rs = null;
		PreparedStatement ps = null;
		// These defaults only hold until the row is read; when no row matches they never reach the
		// result.
		String host="",webServerPort="",webServerProtocol="http";
		try {
			System.out.println(  "QueryString to get the Primaryserver details is : " + selectStr);
			ps = NmsUtil.relapi.getConnection().prepareStatement(selectStr);
			ps.setString(1, serverRole);
			rs = ps.executeQuery();
			if (rs.next()) {
				host = rs.getString(1);
				String rmiPort = rs.getString(2);
				webServerPort = rs.getString(3);
				String bePort = rs.getString(4);
				webServerProtocol = rs.getString(6);
				primaryDetails.setProperty("HOSTNAME", host);
				primaryDetails.setProperty("WEBSERVER_PORT", webServerPort);
				primaryDetails.setProperty("NMSBEPORT", bePort);
				primaryDetails.setProperty("RMI_REG_PORT", rmiPort);
				primaryDetails.setProperty("WEBPROTOCOL", webServerProtocol);
			}
		} catch (Exception ute) {
			System.err.println(NmsUtil.GetString("Problem in getting the PrimaryServer details from Database. ")+ ute.getMessage());
		}finally{
		    try{
		    if(rs != null)
			rs.close();
		    if(ps != null)
			ps.close();
		    }catch(SQLException e){
		    }
		}
		return primaryDetails;
	}

	/**
	 * Scans every BEFailOver row. A row whose WEBSERVERPORT is null or the text NULL is deleted at
	 * once by host and role; the other rows become candidates. A candidate is deleted only when
	 * checkServerStatus returns false and a TCP connect to its web port also fails. Any exception
	 * is printed and ends the scan.
	 */
	public static void checkAndRemoveServerFromDB(){
	    try{
		Statement stm = getDBStatement();
		String query = "select * from BEFailOver";
		ResultSet rs = stm.executeQuery(query);
		ArrayList dbentries = new ArrayList();
		while(rs.next()){
		    Properties entries = new Properties();
		    entries.setProperty("hostName", rs.getString(RelationalUtil.getAlias("HOSTADDRESS")));
		    String webServerPort=rs.getString(RelationalUtil.getAlias("WEBSERVERPORT"));
		    // The text NULL counts as missing. Such rows carry only host and role, so
		    // deleteThisEntry leaves out the port and protocol conditions and removes every row
		    // for that host and role.
		    if(webServerPort!=null && !webServerPort.equalsIgnoreCase("NULL")){
			entries.setProperty("count", rs.getString(RelationalUtil.getAlias("LASTCOUNT")));
			entries.setProperty("port", rs.getString(RelationalUtil.getAlias("WEBSERVERPORT")));
			entries.setProperty("protocol", rs.getString(RelationalUtil.getAlias("WEBPROTOCOL")));
			entries.setProperty("serverRole", rs.getString(RelationalUtil.getAlias("SERVERROLE")));
			dbentries.add(entries);
		    }
		    else{
			entries.setProperty("serverRole", rs.getString(RelationalUtil.getAlias("SERVERROLE")));
			deleteThisEntry(entries);
		    }
		}
		System.out.println(" dbentries "+dbentries);
		OUT.log(Level.INFO, "FailOverUtil.checkAndRemoveServerFromDB() :: dbentries :: "+dbentries);
		for(int i=0;i< dbentries.size();i++){
		    // The && short-circuits, so the TCP probe runs only when checkServerStatus returns
		    // false. On a primary with replication on, that check can block for up to five minutes
		    // per row.
		    if( !checkServerStatus((Properties) dbentries.get(i)) && !isServerRunning((Properties) dbentries.get(i), true)){
			deleteThisEntry((Properties) dbentries.get(i));
		    }
		}
	    }catch(Exception ex){
		ex.printStackTrace();
	    }
	}
	/**
	 * Returns true only when replication is on, this server is primary, the row belongs to another
	 * host with role PRIMARY or STANDBY, and during one of up to five polls the row's count has
	 * changed and the peer's web server reports that it has started. Example: a stored count of 42
	 * that still reads 42 after a minute gives false at once; a reading of 43 leads to the web
	 * check.
	 */
	private static boolean checkServerStatus(Properties p){
	    OUT.log(Level.INFO, "FailOverUtil.checkServerStatus() :: props :: "+p);
	    if(getReplicationStatus() && StartupHandlerUtil.getInstance().isPrimaryServer()){
		String role=p.getProperty("serverRole","");
		// A missing count defaults to -1. A non-numeric count makes parseLong throw out of this
		// method, into the catch of checkAndRemoveServerFromDB.
		long lastCount=Long.parseLong(p.getProperty("count","-1"));
		boolean flag=false;
		// A row for this server's own host is not judged alive here, so the caller falls through
		// to the TCP probe.
		if(p.getProperty("hostName","").equals(getLocalHostName())){
		    OUT.log(Level.INFO, "FailOverUtil.checkServerStatus() :: return false - 2");
		    return false;
		}
		if(role.equals("PRIMARY") || role.equals("STANDBY")){
		    int i=0;
		    while(i<5){
			try{
			    // Each poll waits one minute, then re-reads the row by role. An interruption or
			    // any other error is swallowed and counts as a spent poll. If the row is gone, the
			    // empty result's count of -1 differs from a real stored count, so the web check
			    // runs.
			    Thread.sleep(60000);
			    Properties prop = getBEFailoverFromDB(role);
			    // An unchanged count means the peer has stopped updating its row, so it is judged
			    // down at once.
			    if(lastCount ==Long.parseLong(prop.getProperty("count","-1"))){
				OUT.log(Level.INFO, "FailOverUtil.checkServerStatus() :: return false - 3");
				return false;
			    }
			    else if(prop.getProperty("serverRole","").equals("STANDBY")){
				// standby entry: poll again without the web check
				i++;
				// The increment above is needed because continue skips the increment at the end of
				// the loop; without it, a STANDBY row whose count keeps changing would be polled
				// forever.
				continue;
			    }
			    flag = serverStarted(p);
			    if(flag){
				OUT.log(Level.INFO, "FailOverUtil.checkServerStatus() :: 1 :: return flag :: "+flag);
				return flag;
			    }
			}catch(Exception e){
			}
			i++;
		    }
		}
		OUT.log(Level.INFO, "FailOverUtil.checkServerStatus() :: return flag :: "+flag);
		return flag;
	    }
	    OUT.log(Level.INFO, "FailOverUtil.checkServerStatus() :: repl status :: "+getReplicationStatus()+" :: isPrimaryServer :: "+StartupHandlerUtil.getInstance().isPrimaryServer());
	    OUT.log(Level.INFO, "FailOverUtil.checkServerStatus() :: return false");
	    return false;
	}



    /**
     * POSTs operation=webnmsStarted to the host and port, using HTTPS when the protocol is https
     * in any letter case. It returns true only when the first line of the response is exactly
     * true; any exception is printed and gives false.
     */
    private static boolean serverStarted(Properties p){
	String host = p.getProperty("hostName");
	String port = p.getProperty("port");
	String webProtocol = p.getProperty("protocol");
	String params[]={"operation=webnmsStarted"};
	boolean ishttpsEnabled=false;
	String stopProcessResult=null;
	if(webProtocol.equalsIgnoreCase("https")){
	    ishttpsEnabled=true;
	}
	try{
	BufferedReader in = new BufferedReader(new InputStreamReader(BEFailOverManager.getInstance().sendRequestToRemoteWebServer(host,port,params,"POST",ishttpsEnabled)));
	if((stopProcessResult = in.readLine()) != null && stopProcessResult.equals("true")){
	    return true;
	}
	}catch(Exception e){
	    e.printStackTrace();
	}
	return false;
    }

    /**
     * Reads the first BEFailOver row for the role into the same keys that
     * checkAndRemoveServerFromDB uses, so checkServerStatus can compare counts. With no row, or on
     * an error, it returns an empty or partly filled Properties, and its missing count then reads
     * as -1.
     */
    private static Properties getBEFailoverFromDB(String role){
	Properties entries = new Properties();
	PreparedStatement ps = null;
	ResultSet rs = null;
	try{
	    String query = "select * from BEFailOver where SERVERROLE = ?";
	    ps = NmsUtil.relapi.getConnection().prepareStatement(query);
	    ps.setString(1, role);
	    rs =  ps.executeQuery();
	    if(rs.next()){
		entries.setProperty("hostName", rs.getString(RelationalUtil.getAlias("HOSTADDRESS")));
		entries.setProperty("count", rs.getString(RelationalUtil.getAlias("LASTCOUNT")));
		entries.setProperty("port", rs.getString(RelationalUtil.getAlias("WEBSERVERPORT")));
		entries.setProperty("protocol", rs.getString(RelationalUtil.getAlias("WEBPROTOCOL")));
		entries.setProperty("serverRole", rs.getString(RelationalUtil.getAlias("SERVERROLE")));
	    }
	    return entries;
	}catch(Exception ex){
	    System.err.println("Exception while checking lastcount of BEFAILOVER : "+ex.getMessage());
	}finally{
	    try{
	    if(rs != null)
		rs.close();
	    if(ps != null)
		ps.close();
	    }catch(SQLException sqle){
		sqle.printStackTrace();
	    }
	}

	return entries;
    }

	/**
	 * Check whether the NMS BE is running in the host and port specified.
	 * The check is done by attempting to open a TCP connection .
	 * @returns true if server is running.
	 */
	public static boolean isServerRunning(Properties dbentry, boolean isAddToServerMap) {
		Socket sock = null;
		try {
		    OUT.log(Level.INFO, "FailOverUtil.isServerRunning() :: dbentry :: "+dbentry);
		    // The port comes from the entry's port key, which checkAndRemoveServerFromDB fills
		    // from WEBSERVERPORT. A missing or non-numeric port throws and is logged as not
		    // running.
		    int port = Integer.parseInt(dbentry.getProperty("port"));
		    sock = new Socket(dbentry.getProperty("hostName"), port);
		   OUT.log(Level.INFO, "FailOverUtil.isServerRunning() :: connected successfully");
		} catch (Exception ex) {
		    OUT.log(Level.SEVERE, "FailOverUtil.isServerRunning() :: Unable to connect :: "+dbentry, ex);
		    return false;
		} finally {
		    try {
			// The socket is closed at once, because only the ability to connect is tested.
			if(sock != null)
			    sock.close();
		    } catch (Exception ex) {
			// doing nothing
		    }
		}
		// The map is written only after a successful connect, so it holds reachable hosts and
		// never false.
		if(isAddToServerMap){
		    serverStatusMap.put(dbentry.getProperty("hostName"), new Boolean(true));
		}
		return true;
	}
	
/**
 * Returns a new Statement on the shared connection, or null when getting one fails. Both callers
 * in this class use it inside a try, so a null ends up as a caught NullPointerException.
 */
public static Statement getDBStatement(){
        Statement stm=null;
        try{
        RelationalAPI rapi = NmsUtil.relapi;
            Connection con = rapi.getConnection();
            stm = con.createStatement();
        }
        catch(Exception e){

        }
        return stm;
}

/**
 * Deletes BEFailOver rows that match host and role, plus web port and protocol when the entry has
 * a port. The port is bound as an integer, so a non-numeric port throws and is printed, and
 * nothing is deleted.
 */
private static void deleteThisEntry(Properties serverentry){
	try{
	    OUT.log(Level.INFO, "FailOverUtil.deleteThisEntry() :: Going to delete :: serverentry :: "+serverentry);
	    StringBuffer deleteQuery = new StringBuffer();
	    deleteQuery.append("delete from BEFailOver where ").append(RelationalUtil.getAlias("HOSTADDRESS")).append("=").append("?").append(" AND ").append(RelationalUtil.getAlias("SERVERROLE")).append("=").append("?");
	    
	    if(serverentry.getProperty("port") != null)
		deleteQuery.append(" AND ").append(RelationalUtil.getAlias("WEBSERVERPORT")).append("=").append("?").append(" AND ").append(RelationalUtil.getAlias("WEBPROTOCOL")).append("=").append("?");
	    deleteQuery.append(";");
	PreparedStatement ps = NmsUtil.relapi.getConnection().prepareStatement(deleteQuery.toString());
	ps.setString(1, serverentry.getProperty("hostName"));
	ps.setString(2, serverentry.getProperty("serverRole"));
	    if(serverentry.getProperty("port") != null) {
		ps.setInt(3, Integer.parseInt(serverentry.getProperty("port")));
		ps.setString(4, serverentry.getProperty("protocol"));
	    }
	ps.executeUpdate();
	}catch(Exception exp){
	    exp.printStackTrace();
	}
}

/**
 * Finds the primary's web address from the PRIMARY row of BEFailOver. If that lookup gives no
 * host, it falls back to the primary server properties file (primaryHost, primaryPort, protocol).
 * It then downloads and validates the license through downloadFile. If neither source is
 * available, nothing is fetched, and the result of downloadFile is not used.
 */
public static void copyLicenseFromPrimary() {
		try {
		    String primaryHost=null;
		    String primaryPort=null;
		    boolean isHttps=false;
		    boolean downloadLicense = false;
			Properties primary = getPrimaryServerDetailsFromDB("PRIMARY");
			if(primary.getProperty("HOSTNAME") != null){
			    // If the row had a host but a null protocol, WEBPROTOCOL is absent and this line
			    // throws, which ends the method through the catch.
			    isHttps = primary.getProperty("WEBPROTOCOL").equalsIgnoreCase("https");
			    primaryHost = primary.getProperty("HOSTNAME");
			    primaryPort = primary.getProperty("WEBSERVER_PORT");
			    downloadLicense = true;
			}
			else{
			     // Error in getting the Primary Server details. Check whether the details present in primaryserver.properties.
			    Properties serverProps = readServerPropsFile();
			    if(serverProps != null){
				downloadLicense = true;
				primaryHost = serverProps.getProperty("primaryHost");
				primaryPort = serverProps.getProperty("primaryPort");
				isHttps=serverProps.getProperty("protocol").equalsIgnoreCase("https");
			    }
			}
			if(downloadLicense){
			    // This relative path is sent to the primary as the fileName parameter of the
			    // copyfile request.
			    String licenseFile = "lib"+File.separator+"AdventNetLicense.xml";
			    downloadFile(primaryHost,primaryPort,"POST",isHttps,licenseFile);
			}
		}
		catch (Exception ex) {
		    OUT.log(Level.SEVERE, "FailOverUtil.copyLicenseFromPrimary() :: Exception while downloading license from Primary", ex);
		    System.out.println("Exception while downloading license from Primary. "+ex);
		    ex.printStackTrace();
		}
	}

	/**
	 * Sends operation=copyfile with the file name to the remote server and streams the reply into
	 * temp_lic under the temp directory, always saved under the license file name. If the file
	 * ends up non-empty, it goes to doValidateLicense with the install root. Any exception returns
	 * false.
	 */
	public static boolean downloadFile(String primaryHost, String primaryPort, String method, boolean isHttps, String fileName){
		HttpURLConnection conn = null;
		try{
			String params[]={"operation=copyfile","fileName="+fileName};
			conn = BEFailOverManager.getInstance().sendRequestToRemoteServer(primaryHost,primaryPort,params,"POST",isHttps);
			File file = new File(FileConstants.OPM_TEMP_DIR+"temp_lic");
			file.mkdirs();
			file = new File(FileConstants.OPM_TEMP_DIR+"temp_lic"+File.separator+"AdventNetLicense.xml");
			FileOutputStream output = new FileOutputStream(file);
			// getContentLength returns -1 when the server sends no length; the loop then reads
			// until the end of the stream.
			int contentLength = conn.getContentLength();
			byte[] data = new byte[8192];
			int bytesRead = 0;
			long offset = 0;
			InputStream in = conn.getInputStream();

			while (contentLength < 0 || offset < contentLength){
				int toRead = data.length;
				// With a known length, each read is capped at the bytes still expected. Example:
				// for a length of 20000, two full reads bring the offset to 16384, so the third
				// read asks for 3616 bytes instead of 8192.
				if (contentLength >= 0 && contentLength - offset < toRead)
					toRead = (int) (contentLength - offset);
				bytesRead = in.read(data, 0, toRead);
				if (bytesRead == -1)
					break;
				output.write(data, 0, bytesRead);
				offset += bytesRead;
			}

			in.close();

			// A short body is only reported; if the partial file is non-empty it is still
			// validated below.
			if (contentLength >= 0 && offset != contentLength){
			    System.out.println("Only read " + offset+ " bytes; Expected " + contentLength+ " bytes");
			}
			output.flush();
			output.close();

			if(file.exists() && file.length()>0){
				String rootDir = (new File(PureUtils.rootDir)).getAbsolutePath()+File.separator;
				return doValidateLicense(rootDir,file.getAbsolutePath());
			}
			else
				return false;
		}catch(Exception ioe){
			System.err.println("Unable to copy the License File from Primary Server. ");
			return false;
		}
	}

	/**
	 * Takes the first user from the license file and accepts an Evaluation User license without
	 * validation. Otherwise it runs the license library's validation against the install root
	 * computed from PureUtils.rootDir. On success it copies the license into place, backs up the
	 * key and may delete the free license file. It returns the validation result.
	 */
	public static boolean doValidateLicense(String license_install_dir,String registered_license)
	{
		CMDClass cmd=new CMDClass();
		boolean success = false;
		Validation valid = Validation.getInstance();
		Wield w = Wield.getInstance();
		// These set process-wide license mode and the IsWeb system property before validation, and
		// they stay set after the method returns.
		LUtil.setISMP(true);
		System.setProperty("IsWeb","true");
		String rootDir = (new File(PureUtils.rootDir)).getAbsolutePath()+File.separator;
                // An empty user list makes elementAt throw; downloadFile's catch turns that into
                // false.
                String user=(String)cmd.getUserList(registered_license).elementAt(0);
		System.out.println("user = "+user);
		if( user != null &&  user.equals("Evaluation User")) {
	           // No need To Validate License
		       return true;
		}
		success = w.doValidation(rootDir,user,registered_license,false,false);
		System.out.println("yes it is downloaded.... and doValidation call success... :)"+success);
		// The error code and message are only printed; they do not change the result.
		String errorCode = LUtil.getErrorCode();
		String message = LUtil.getErrorMessage();
		System.out.println(" errorMessage = "+message+" errorCode "+errorCode );
		if(success){
	                valid.copyLicenseFile(rootDir,registered_license);
			System.out.println("LicenseFile updated successfully..");
			NmsUtil.doLicenseKeybkp();
                        deleteFreeXml();
		}
                return success;
	}
	
	/**
	 * Refreshes the license object first so the subscription check sees the license just copied,
	 * then deletes the free license XML only for subscription users.
	 */
	private static void deleteFreeXml(){
	    LicenseUtil.updateLicenseObject();
	    File freeXml = new File(FileConstants.FREELICENSE_XML);
	    if( LicenseUtil.isSubscriptionUser() && freeXml.exists()){
		freeXml.delete();
	    }
	}

	/**
	 * Returns null when the primary server properties file is absent or cannot be opened, and
	 * callers read that as no fallback. If loading fails after the file opens, the partly filled
	 * Properties is still returned.
	 */
	private static Properties readServerPropsFile(){
	    Properties serverProps = null;
	    try{
		File serverConfFile = new File(FileConstants.PRIMARYSERVER_PROPERTIES);
		if(serverConfFile.exists()){
		FileInputStream fistream = new FileInputStream(serverConfFile);
		serverProps = new Properties();
		 serverProps.load(fistream);
		
		}
	    }
	    catch(Exception ex){
		System.err.println("Unable to load primaryserver.properties file. "+ex);
	    }
	    return serverProps;
	}

	public static String getLocalHostName(){
	    String hostName=null;
	    Socket sock = null;
		try{
			String serverHost = SocketUtil.getServerHost();
			if(!("0.0.0.0".equals(serverHost))){
				return serverHost;		
			}
			 hostName =InetAddress.getLocalHost().getHostName();
			String address  = InetAddress.getLocalHost().getHostAddress();
			String fo_ipaddress = NmsUtil.getParameter("FAILOVER_USING_IPADDRESS");
			if(fo_ipaddress != null && fo_ipaddress.equalsIgnoreCase("true")){
			    return address;
			}
			
			if((hostName!=null) && (!(hostName.equalsIgnoreCase("localhost")))){
	
				
				try {
					// Only an UnknownHostException switches to the address. A refused connection
					// falls into the outer catch, and the name is kept.
					sock = new Socket(hostName,4500);
				}catch(UnknownHostException unkhexp){
					hostName = address;
				}finally{
					if(sock != null){
						sock.close();
					}
				}
			}
			else 
				hostName = address;

		}catch(Exception e){
		}
	    return hostName;
	}
/**
 * Leaves replication off on PostgreSQL; otherwise turns it on when the primary server properties
 * file exists.
 */
private static void populateRemoteServerDetails() {  
	     if(PureServerUtils.getDatabaseName().equalsIgnoreCase("POSTGRESQL")) return;
		try{
		File primaryFile = new File(FileConstants.PRIMARYSERVER_PROPERTIES);
		if(primaryFile.exists()){
		    
		    dbReplication = true;
		    }
		}catch(Exception ee){
			
		    ee.printStackTrace();
		    }


		}
	   /**
	    * Trimmed database name from the DB params file; it stays null if parsing fails.
	    */
	   private static  String databaseName;
	   private static void getThisServerDetailsFromDbParms() { 
	   try{
	     File conf = new File(FileConstants.DBPARAMS_CONF);
	     com.adventnet.opm.util.DBParamsParser parser = com.adventnet.opm.util.DBParamsParser.getInstance(conf);
	     databaseName = parser.getDatabaseName();
	     databaseName = databaseName.trim();
	   }catch(Exception ee){
	     ee.printStackTrace();
	   }

	 }


	public static boolean getReplicationStatus(){
		return dbReplication;
	}
	private static String serverMode;
	public static String getServerMode(){
	    return serverMode;
	}
	public static void setServerMode(String standbyMode){
	    serverMode = standbyMode;
	}
	/**
	 * Only deletes the BEFailOver row for the primary role when isPrimary is true, and the standby
	 * row otherwise. The role is written into the SQL as a fixed literal.
	 */
	public static void shutdownRemoteServer(boolean isPrimary){
	    try{
				String deleteQry = "delete from BEFailOver where "+RelationalUtil.getAlias("SERVERROLE")+" = '"+((isPrimary)?"PRIMARY":"STANDBY")+"'";
				System.out.println(" deleteQry : "+deleteQry);
				 NmsUtil.relapi.query(deleteQry, true);
			Map mailDetails=new HashMap();
			mailDetails.put("subject",NmsUtil.GetString("webclient.failover.restart.standby.subject"));
			mailDetails.put("message",NmsUtil.GetString("webclient.failover.restart.standby.msg"));
	    }
	    catch(Exception exp){
		exp.printStackTrace();
	    }
	}
	/**
	 * Loads SendEmail by reflection and calls its eight-argument sendMail with the message in both
	 * of the first two arguments, mode BOTH and the subject. Any failure goes to the misc log and
	 * is not rethrown.
	 */
	public static void sendMailToAdministrator(Map details){
	    try{    
		 

		    Class emailClass = Class.forName("com.adventnet.nms.eventdb.SendEmail");
		    Method method = emailClass.getMethod("sendMail", new Class[]{String.class, String.class, String.class, Properties.class, String.class, String[].class, String.class, String.class});
		    method.invoke(emailClass.newInstance(), new Object[]{(String) details.get("message"), (String)details.get("message"), "BOTH", null, (String)details.get("subject"), null, null, ""});
		
	    }
	    catch(Exception exp){
		NmsLogMgr.MISCUSER.log(NmsUtil.GetString("Error while sending mail to administrator. ")+exp.getMessage(), 3); 
	    }
	}
/**
 * Retrieves the content of a file as a String.
 *
 * @param fileNameArg String
 * @throws IOException
 * @return String
 */
public static String getContentsAsString(String fileNameArg)
  throws IOException {
  // Reads the whole file into one array sized from its length, which is cast to int, and decodes
  // it with the platform default charset.
  RandomAccessFile rda = null;
  try {
    rda = new RandomAccessFile(fileNameArg, "r");
    byte[] bt = new byte[(int) rda.length()];
    rda.readFully(bt);
    return new String(bt);
  }
  finally {
    if (rda != null) {
      try {
        rda.close();
      }
      catch (Exception ex) {;}
    }
  }
}

public static void refreshMailServerSettings(){
	NmsUtil.loadMailServerSettings();
}

/**
 * Overload that passes needUpdate true, so this server's row is always written with the given
 * host, port and protocol.
 */
public static void checkFailoverSettings(String host, int port,String protocol, boolean isPrimary){
	checkFailoverSettings(host, port, protocol, isPrimary, true);
}

/**
 * Looks up the FailOverDetails row for this server's ID and role. With needUpdate, an existing row
 * gets the new host, port and protocol, and a missing row is inserted as ACTIVE. Without it, an
 * existing row is left alone, and a missing row is inserted as DOWN, which is stored as SHUTDOWN.
 */
public static void checkFailoverSettings(String host, int port,String protocol, boolean isPrimary, boolean needUpdate){
	PreparedStatement ps = null;
	ResultSet rs = null;
	try{
	String query = "select * from FailOverDetails where ID = ? and ServerMode = ?";
	ps = NmsUtil.relapi.getConnection().prepareStatement(query);
	// getID returns the probe key text or -1; a non-numeric key makes Long.valueOf throw, and the
	// catch prints it.
	ps.setLong(1, Long.valueOf(getID()));
	ps.setString(2, (isPrimary)?"PRIMARY":"STANDBY");
	rs =  ps.executeQuery();
	if(rs.next() ){
	    if(needUpdate)
		updateFailoverSettings(host,port,protocol,isPrimary);
	}
	else{
	    if(needUpdate)
		addFailoverSettings(host,port,protocol,isPrimary,ACTIVE);
	    else
		addFailoverSettings(host,port,protocol,isPrimary,DOWN);
	}
	}catch(Exception exp){
	    exp.printStackTrace();
	}
	finally{
	    try{
	    if(rs != null)
		rs.close();
	    if(ps != null)
		ps.close();
	    }catch(SQLException sqle){
		sqle.printStackTrace();
	    }
	}
}

/**
 * Inserts by position as host, protocol, port, status text, mode literal and ID, so it relies on
 * the table's column order. After adding a STANDBY row, it also records the primary from the
 * primary server properties file, which is inserted as DOWN only if no PRIMARY row exists yet.
 */
private static void addFailoverSettings(String host, int port,String protocol, boolean isPrimary,int state){
	String query = "insert into FailOverDetails Values (?,?,?,?,"+((isPrimary)?"'PRIMARY',?)":"'STANDBY',?)");
	Connection con = null;
	PreparedStatement stmt = null;
	try{
	RelationalAPI rapi = NmsUtil.relapi;
	con = rapi.getConnection();
	stmt = con.prepareStatement(query);
	stmt.setString(1, host);
	stmt.setString(2, protocol);
	stmt.setInt(3, port);
	stmt.setString(4, getStatus(state));
	stmt.setLong(5, Long.parseLong(getID()));
	stmt.execute();
	
	if(!isPrimary){
	    Properties primaryProp = readServerPropsFile();
	    if(primaryProp != null){
		// The protocol counts as https when the stored value is true or https. A missing or
		// non-numeric primaryPort, or a missing protocol, throws an unchecked exception that only
		// the calling checkFailoverSettings catches. Because isPrimary is true in this call, the
		// standby branch does not recurse again.
		checkFailoverSettings(primaryProp.getProperty("primaryHost"),Integer.parseInt(primaryProp.getProperty("primaryPort")),(primaryProp.getProperty("protocol").equals("true") || primaryProp.getProperty("protocol").equalsIgnoreCase("https"))?"https":"http",true,false);
	    }
	}
	}catch(SQLException exp){
	    exp.printStackTrace();
	}finally{
	    try{
	    if(stmt != null)
		stmt.close();
	    }catch(Exception e){
		e.printStackTrace();
	    }
	}
}

/**
 * Rewrites host, protocol and port of this server's row for the role and leaves Status unchanged;
 * with no matching row, nothing is updated.
 */
private static void updateFailoverSettings(String host, int port,String protocol, boolean isPrimary){
	String query = "update FailOverDetails set HostName = ?, Protocol = ?,"+
		       "PortNumber = ? where ID = ? and ServerMode = "+((isPrimary)?"'PRIMARY'":"'STANDBY'");
	Connection con = null;
	PreparedStatement stmt = null;
	try{
	RelationalAPI rapi = NmsUtil.relapi;
	con = rapi.getConnection();
	stmt = con.prepareStatement(query);
	stmt.setString(1, host);
	stmt.setString(2, protocol);
	stmt.setInt(3,port);
	stmt.setLong(4, Long.parseLong(getID()));
	stmt.executeUpdate();
	}catch(SQLException exp){
	    exp.printStackTrace();
	}finally{
	    try{
	    if(stmt != null)
		stmt.close();
	    }catch(Exception e){
		e.printStackTrace();
	    }
	}
}
/**
 * Removes only the STANDBY row for this server's ID; the PRIMARY row stays.
 */
public static void deleteStandbyEntry(){
	String query = "delete from FailOverDetails where ID = ? and ServerMode = 'STANDBY'";
	Connection con = null;
	PreparedStatement stmt = null;
	try{
	RelationalAPI rapi = NmsUtil.relapi;
	con = rapi.getConnection();
	stmt = con.prepareStatement(query);
	stmt.setLong(1, Long.parseLong(getID()));
	stmt.executeUpdate();
	}catch(SQLException exp){
	    exp.printStackTrace();
	}finally{
	    try{
	    if(stmt != null)
		stmt.close();
	    }catch(Exception e){
		e.printStackTrace();
	    }
	}
}

/**
 * Writes the status text for the given server type. When the new status is ACTIVE, it marks the
 * other type DOWN. Example: (PRIMARY_SERVER, ACTIVE) stores ACTIVE on the PRIMARY row, then calls
 * (SECONDARY_SERVER, DOWN), which stores SHUTDOWN on the STANDBY row and stops there because DOWN
 * is not ACTIVE.
 */
public static void updateFailoverStatus(int serverType,int status){
	boolean isPrimary = (serverType == PRIMARY_SERVER)?true:false;
	String query = "update FailOverDetails set Status = ? where ID = ? and ServerMode = ?";
	Connection con = null;
	PreparedStatement stmt = null;
	try{
	RelationalAPI rapi = NmsUtil.relapi;
	con = rapi.getConnection();
	stmt = con.prepareStatement(query);
	stmt.setString(1, getStatus(status));
	stmt.setLong(2, Long.parseLong(getID()));
	stmt.setString(3, getServerType(serverType));
	stmt.executeUpdate();
	}catch(SQLException exp){
	    exp.printStackTrace();
	}finally{
	    try{
	    if(stmt != null)
		stmt.close();
	    }catch(Exception e){
		e.printStackTrace();
	    }
	}
	// The opposite row is marked even if the update above failed, since the SQL error is only
	// printed.
	if(status == ACTIVE)
	    updateFailoverStatus(isPrimary? SECONDARY_SERVER :PRIMARY_SERVER, DOWN);
}

/**
 * Returns one entry per row, keyed Primary Server or Secondary Server. Each entry is a Properties
 * with display status, icon path, host, protocol, port and ID; rows with any other mode are
 * skipped, and a later row with the same mode replaces an earlier one. The values are Properties
 * objects, so getProperty on the result returns null for them, and callers must use get.
 */
public static Properties getFailoverDetails(){
	Properties p = new Properties();
	Statement stm = getDBStatement();
	ResultSet rs = null;
	String query = "Select * from FailOverDetails";
	// Only for product id 1 or 6 in context 2 or 6 are rows selected by the MOID of the Region
	// managed object. Otherwise they are selected by ID -1, the value getID gives on a non-probe
	// server.
	if( (FrameworkUtil.getProductId() == 1 || FrameworkUtil.getProductId() == 6 ) && ( FrameworkUtil.getProductContext() == 2 || FrameworkUtil.getProductContext() == 6 ) ){ //No I18N
		query = query + " where ID = (Select MOID from ManagedObject where TYPE='Region')"; //No I18N
	}else{
		query = query + " where ID = -1"; //No I18N
	}
	try{
	    rs = stm.executeQuery(query);
	    while(rs.next()){
		Properties temp = new Properties();
		temp.setProperty("Servertype", rs.getString("ServerMode")); //No I18N
		temp.setProperty("Host", rs.getString("HostName")); //No I18N
		temp.setProperty("Protocol", rs.getString("Protocol")); //No I18N
		temp.setProperty("Port", rs.getString("PortNumber")); //No I18N
		temp.setProperty("Status", getStatus(rs.getString("Status"))); //No I18N
		temp.setProperty("StatusIcon", getIcon(rs.getString("Status"))); //No I18N
		temp.setProperty("Id", rs.getLong("ID")+""); //No I18N
		String serverType = getServerType(rs.getString("ServerMode")); 
		if(!serverType.equals(""))
			p.put(serverType,temp);
	    }
	}catch(Exception exp){
	    exp.printStackTrace();
	}finally{
	    try{
	    if(rs != null)
		rs.close();
	    if(stm != null)
		stm.close();
	    }catch(Exception e){
		e.printStackTrace();
	    }
	}
	return p;
}

private static String getStatus(int state){
		switch(state){
		    case ACTIVE :
			return "ACTIVE";
		    case STANDBY :
			return "STANDBY";
		    default: return "SHUTDOWN";
		}	
}
/**
 * Maps stored Status text to display text, ignoring case; null or any other text, SHUTDOWN
 * included, shows as Down.
 */
private static String getStatus(String status){
		    if( status !=null && status.equalsIgnoreCase("ACTIVE")){
			return "Active";
		    }
		    else if( status !=null && status.equalsIgnoreCase("STANDBY")){
			return "Standby";
		    }
		    return "Down";
}
/**
 * Uses the same three-way split as getStatus(String) to pick an image path.
 */
private static String getIcon(String status){
		    if( status !=null && status.equalsIgnoreCase("ACTIVE")){
			return "/webclient/devices/images/status5.gif";
		    }
		    else if( status !=null && status.equalsIgnoreCase("STANDBY")){
			return "/webclient/devices/images/failoverinfo.gif";
		    }
		    return "/webclient/devices/images/status1.gif";
}

/**
 * Returns the probe key when the configured serverRole implementation is the probe initializer
 * class, and the text -1 otherwise. Every FailOverDetails query parses this value as a long ID.
 */
private static String getID(){

	    String serverRoleImplName = NmsUtil.loadInterfacesList().getProperty("serverRole","");
	    if (serverRoleImplName.equals("com.me.opmanager.extranet.remote.operations.probe.InitializeProbe")) {
		return NmsUtil.getProbeKey();
	    }
	    return "-1";
}

/**
 * Any code other than PRIMARY_SERVER, not only SECONDARY_SERVER, maps to STANDBY.
 */
private static String getServerType(int serverMode){
		if(serverMode == PRIMARY_SERVER)
		    return "PRIMARY";
		return "STANDBY";
}

/**
 * Returns an empty string for a null or unknown mode, which getFailoverDetails uses to skip that
 * row.
 */
private static String getServerType(String serverMode){
		    if( serverMode !=null && serverMode.equalsIgnoreCase("Primary")){
			return "Primary Server";
		    }
		    else if( serverMode !=null && serverMode.equalsIgnoreCase("Standby")){
			return "Secondary Server";
		    }
		    return "";
		}

/**
 * Copies each entry under the string form of its key; values are passed as they are.
 */
public static JSONObject propertiesToJSONObject(Properties prop)
{

	JSONObject jsonObj = new JSONObject();
	for(Map.Entry entry : prop.entrySet()) {
		jsonObj.put(entry.getKey().toString(), entry.getValue());
	 }
		return jsonObj;
}

/**
 * Stores every value in its String.valueOf form, so a nested object becomes its JSON text and JSON
 * null becomes the text null.
 */
public static Properties JSONObjectToProperties(JSONObject jsonObj)
{
	Properties props = new Properties();
	for (Iterator keys = jsonObj.keys(); keys.hasNext(); ) {

		String key = (String) keys.next();
		props.put(key,String.valueOf(jsonObj.get(key)));

	}
	return props;
}

}
