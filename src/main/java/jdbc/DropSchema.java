/*
 * Drops the database tables of a network management server so that its database can be set up
 * again, working in DATA mode, CONFIG mode or ALL mode (DATA, then CONFIG). For each mode,
 * dropTablesForGivenMode reads the database parameters and opens one connection per module. It
 * then reads the existing table names and refuses to go on while a primary or standby server
 * answers a status request over TCP. Next it collects drop statements from the schema file and
 * runs them on each module's connection. For DATA it first drops dynamic, data-dictionary and
 * statistics tables. The instance fields carry state between these steps and are reset between the
 * two passes of ALL mode.
 */
package jdbc;

import com.adventnet.db.persistence.metadata.DataDictionary;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.management.transaction.ConnectionPool;
import com.adventnet.nms.protocol.NmsPDU;
import com.adventnet.nms.startnms.GenericServerBE;
import com.adventnet.nms.store.relational.ConnectionAuthenticationInterface;
import com.adventnet.nms.store.relational.MetaDataInfo;
import com.adventnet.nms.store.relational.RelationalUtil;
import com.adventnet.nms.util.CommonUtil;
import com.adventnet.nms.util.DBParamsParser;
import com.adventnet.nms.util.FileConstants;
import com.adventnet.nms.util.FrameworkAPI;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.nms.util.PureUtils;
import com.adventnet.nms.util.SocketUtil;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.Socket;
import java.net.URL;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

public class DropSchema
{
    /**
     * Maps each module name, taken from a BeginModules line of the schema file, to a Vector of
     * drop statements. Entries only accumulate, so doreinitialize must replace this table before a
     * second pass.
     */
    Hashtable drop= new Hashtable();  
    /**
     * Names of the tables that already exist, as returned by MetaDataInfo.getTables. Callers test
     * membership with lower-cased names, and dropDDTables removes each table it drops.
     */
    private Vector dbtables= new Vector();

    /**
     * Holds the token from getDatabaseNameFromMetaData for the first module connection opened; the
     * empty string means it has not been read yet.
     */
    private String database="";

    /**
     * These tables are keyed by module name: the first four are filled from the database
     * parameters file, and connectTable holds the open connection made for each module.
     */
    Hashtable urlTable = new Hashtable ();
    Hashtable driverNameTable = new Hashtable ();
    Hashtable passwordTable = new Hashtable();
    Hashtable userNameTable = new Hashtable();
    Hashtable connectTable = new Hashtable(); 

    private String tableNamesFile="";
    private String database_params = "";
    private String database_schema = "";
	/**
	 * Set to true once the running-server check has passed, so ALL mode checks only in its first
	 * pass; doreinitialize does not reset it.
	 */
	private boolean checkServer = false;

   /**
    * Lets the webnms.rootdir system property replace the static ROOT_DIR default, which is shared
    * by every instance.
    */
   public DropSchema(){
      String rootDir = System.getProperty("webnms.rootdir");
      if(rootDir != null){
        ROOT_DIR=rootDir;
      }
  }

    private static String ROOT_DIR = "..";
    static String userName = "";
    /**
     * The instance is created before ROOT_DIR is read, so a webnms.rootdir property is already
     * applied when PureUtils.rootDir is set. Server parameters and the resource bundle are loaded
     * before any NmsUtil.GetString message is printed.
     */
    public static void main(String args[]) throws  IOException, SQLException,ClassNotFoundException{
	DropSchema d = new DropSchema();

	PureUtils.rootDir = ROOT_DIR + "/";
	NmsUtil.readServerParams();
	FrameworkAPI.initializeResourceBundle();

	d.doreinitialize(args);
    }

    /**
     * Takes the mode from a case-insensitive "MODE" argument followed by its value, upper-cased; a
     * later MODE pair overrides an earlier one. Any value other than CONFIG, DATA or ALL, or a
     * missing value, prints usage and exits with -1.
     */
    public void doreinitialize(String args[]) throws IOException, SQLException, ClassNotFoundException{

	RelationalUtil.init(null);
        
	String mode = "";
	int argc= args.length;

	for(int argn= 0 ; argn < argc ; argn++)
	    {
		if(args[argn].equalsIgnoreCase("MODE"))
		    {
			if (argn+1 < argc)
			    mode = args[++argn].toUpperCase(); 
		    }
		     	    		
	    }

	if (!mode.equals("CONFIG") && !mode.equals("DATA") && !mode.equals("ALL"))
	    {
		System.err.println(NmsUtil.GetString("Invalid Usage"));
		System.err.println(NmsUtil.GetString("Usage : java jdbc.DropSchema MODE ALL "));
		System.exit(-1);
	    }
		// Between the DATA and CONFIG passes every field except checkServer is reset, so the
		// CONFIG pass re-reads parameters, reconnects and parses only the config drop blocks
		// without mixing in DATA statements.
		if (mode.equals("ALL"))
		{
			dropTablesForGivenMode("DATA");
			drop= new Hashtable();  
		    dbtables= new Vector();

		    database="";

		    urlTable = new Hashtable ();
		    driverNameTable = new Hashtable ();
		    passwordTable = new Hashtable();
		    userNameTable = new Hashtable();
		    connectTable = new Hashtable(); 
		    tableNamesFile="";
		    database_params = "";
		    database_schema = "";
			dropTablesForGivenMode("CONFIG");
		    

		}
        else
		    dropTablesForGivenMode(mode);
		// Reached after the chosen mode or modes have finished.
		CreateWebNmsDB.stopMysqld();

    }



	/**
	 * Returns false at once when no befailover table exists. Otherwise it reads the host and
	 * back-end port of the PRIMARY row and asks that server; only if it does not answer does it
	 * try the STANDBY row.
	 */
	private boolean isServerRunning(Connection conn )
	{
		if(!dbtables.contains("befailover"))
			return false;
		String queryForPrimary = "select HOSTADDRESS,NMSBEPORT from BEFailOver where "+  RelationalUtil.getAlias("SERVERROLE") +" = \'PRIMARY\'";
		String queryForStandBy = "select HOSTADDRESS,NMSBEPORT from BEFailOver where "+  RelationalUtil.getAlias("SERVERROLE") +" = \'STANDBY\'";

		PreparedStatement ps = null;
		ResultSet rs = null;

		String priServerHostName = null;
		int priServerBEPort = 0;

		try
		{
			ps  = conn.prepareStatement(queryForPrimary);
			rs = ps.executeQuery();
			// When several rows match, the last row read wins; when none match, the host stays
			// null and the port 0.
			while(rs.next())
			{
				priServerHostName = rs.getString(1);
				priServerBEPort = rs.getInt(2);
			}
		}
		catch (SQLException e)
		{
			e.printStackTrace();
		}
		finally
		{
			try{
				if(ps!=null)
					ps.close();
				if(rs!=null)
					rs.close();
			}catch(Exception e){}
		}
		// Any failure inside checkForRunning, including a missing host, counts as not running, so
		// the standby is then tried.
		boolean primaryServerStatus = checkForRunning(priServerHostName ,priServerBEPort );
		if(primaryServerStatus)
			return primaryServerStatus;

		String staServerHostName = null;
		int staServerBEPort = 0;

		try
		{
			ps  = conn.prepareStatement(queryForStandBy);
			rs = ps.executeQuery(); 
			while(rs.next())
			{
				staServerHostName = rs.getString(1);
				staServerBEPort = rs.getInt(2);
			}
		}
		catch (SQLException e)
		{
			e.printStackTrace();
		}
		finally
		{
			try{
				if(ps!=null)
					ps.close();
				if(rs!=null)
					rs.close();
			}catch(Exception e){}
		}
		return checkForRunning(staServerHostName ,staServerBEPort);
	}

	/**
	 * Sends a request holding only the int GenericServerBE.IS_SERVER_RUNNING and reports true only
	 * when the reply string is exactly "BE". Any exception, such as a refused connection, yields
	 * false, and the socket and streams are closed in every case.
	 */
	private boolean checkForRunning(String hostName , int port )
	{
		Socket sock = null;
		ByteArrayOutputStream bArr=null;
		DataOutputStream dStream=null;
	
		try{
			bArr = new ByteArrayOutputStream();
			dStream= new DataOutputStream(bArr);
			// request type asking the server for its running status
			dStream.writeInt(GenericServerBE.IS_SERVER_RUNNING);

			NmsPDU nmsPdu  = new NmsPDU ( "GENERIC_ID" , "1" , bArr.toByteArray() );
			sock = SocketUtil.createTCPSocket( hostName , port);
			sendPdu(sock , nmsPdu);

			String response = receiveDataFromServer(sock);
			// The comparison is case-sensitive; any other reply means not running.
			if(response.equals("BE"))
				return true;
			else
				return false;
		}
		catch(Exception e)
		{
			     return false;	
		}
		finally
		{
			try{
				if(sock!=null) sock.close();
				if(bArr!=null) bArr.close();
				if(dStream!=null) dStream.close();
			}catch(Exception e){}
		}
	}

	/**
	 * Frames the serialized PDU as a 4-byte big-endian length followed by that many bytes, which
	 * receiveDataFromServer reads back the same way.
	 */
	private void sendPdu ( Socket sock , NmsPDU nmspdu )
		throws Exception
	{
		byte[] serialized = NmsPDU.serializeNmsPDU( nmspdu);
		DataOutputStream dos = new DataOutputStream ( sock.getOutputStream() );
		int len = serialized.length;
		// An empty serialization sends nothing at all, not even a zero length.
		if ( len > 0 )
		{
			dos.writeInt ( len );
			dos.write ( serialized , 0 , len );
			dos.flush();
		}
	}

	/**
	 * Reads one length-prefixed PDU and returns the UTF string that follows the int type at the
	 * start of its data.
	 */
	private String receiveDataFromServer ( Socket sock )
		throws Exception
	{
		DataInputStream dis = new DataInputStream ( sock.getInputStream() );
		int avail = 0 ;
		ByteArrayInputStream bais=null;
		DataInputStream pduStream=null;
		// Polls until at least one byte is available; there is no timeout here, so a server that
		// never replies keeps this loop spinning.
		do
		{
			avail = dis.available();
		}
		while ( avail <= 0 );

		// readFully blocks until exactly len bytes arrive, so the whole serialized PDU is
		// deserialized at once.
		int len = dis.readInt();
		byte[] bArr = new byte[len];
		dis.readFully ( bArr );
		NmsPDU pdu = NmsPDU.deSerializeNmsPDU( bArr );

		bais = new ByteArrayInputStream ( pdu.data );
		pduStream = new DataInputStream ( bais );

		// skip the PDU type
		pduStream.readInt();

		String res = pduStream.readUTF();

		return res;

	}

    /**
     * Runs one mode end to end. It parses the database parameters (exiting on failure) and opens
     * and authenticates a connection per module. It records the existing tables and refuses to run
     * while a server answers. It then reads this mode's drop blocks from the schema file, drops
     * extra DATA tables and runs the listed drop statements per module.
     */
    private void dropTablesForGivenMode(String mode) throws SQLException,IOException, ClassNotFoundException {
		tableNamesFile= FileConstants.POLLING_CONF;
		database_params = FileConstants.DBPARAMS_CONF; 
		database_schema = FileConstants.DATABASE_SCHEMA_CONF; 
		String emptyStr ="";
		String line = null;
		File file    = null;
		BufferedReader din   = null;

		DBParamsParser parser = null;

		try
		{
			parser = DBParamsParser.getInstance(new File(database_params));
		}
		catch (Exception ex) {
			System.err.println(NmsUtil.GetString("FileReader IO excption while reading database_params.conf"));
			ex.printStackTrace();
			System.exit(1);
		}

		driverNameTable = parser.getDriverNameTable();
		userNameTable = parser.getUserNameTable();
        passwordTable = parser.getPasswordTable();
        urlTable = parser.getURLTable();

		// Called before any connection is opened, so a MySQL instance started by CreateWebNmsDB
		// can accept the connections made below.
		startDemon();
		Connection contmp = null;
        Enumeration en = driverNameTable.keys() ;
	
        // Each module gets its own driver, URL and credentials; contmp ends up holding the last
        // connection opened. The server check and the dynamic and data-dictionary drops use that
        // connection.
        while(en.hasMoreElements()){
	        String modules = (String) en.nextElement();  
			String drivername = (String) driverNameTable.get(modules.trim());
			String urlstr = (String) urlTable.get(modules);
			String username = (String) userNameTable.get(modules);
			String password = (String) passwordTable.get(modules);

			// An unknown driver class throws ClassNotFoundException out of this method, ending the
			// run.
			Class.forName(drivername);
            if (username!=null)
                userName = username.toUpperCase();
            else
                userName = null;

			Connection con = null;
			try{
            con =  DriverManager.getConnection(urlstr,username,password);
			contmp = con;
			}
			catch(Exception ex){
				 System.err.println(NmsUtil.GetString("Exception while getting connection to the Database"));
			     System.err.println(NmsUtil.GetString("Exception : ")+ex);
				 System.exit(-1);
			}

            // Connection Authentication
            NmsUtil.setAIM_ROOT(ROOT_DIR);
            Properties p = NmsUtil.loadInterfacesList(); 
            String authInterfaceName = p.getProperty("ConnectionAuthInterface");
            // The authentication class is optional and comes from the interfaces list. If it fails
            // to load or run, a message is printed and the connection is still used.
            if(authInterfaceName != null)
            {   
    			try{
					Class authClass = Class.forName(authInterfaceName);
	                ConnectionAuthenticationInterface authInterface = (ConnectionAuthenticationInterface) (ConnectionAuthenticationInterface)authClass.newInstance();
                    authInterface.authenticateConnection(con);
                } 
                catch(Exception e)
                {
                    System.err.println(NmsUtil.GetString("Exception in executing Connection Authentication Interface ")+e);
                }
            }
	    
            con.setAutoCommit(true);
	        	    
    		connectTable.put(modules,con);
            // Only the first connection sets the database type, so every module is assumed to use
            // the same product.
            if ( database.equals(""))
                database= getDatabaseNameFromMetaData(con);
        }
    
        dbtables= getExistingTables();

        // Exits with status 1 when a primary or standby server answers; a failed check lets the
        // drops proceed.
        if(!checkServer && isServerRunning(contmp))
		{
			System.out.println(NmsUtil.GetString("WebNMS Server is running. Kindly reinitialize the database after the WebNMS server is Shutdown."));
			System.exit(1);
		} else {
            checkServer = true;
        }

		file   = new File(database_schema);
		din  = new BufferedReader(new InputStreamReader(CommonUtil.openFile(file)));

		String dropstr = "";
		// Blank lines and lines starting with "#" or "//" are skipped. A module section starts
		// with BeginModules and runs until a line starting with EndModules.
		while((line =din.readLine())!= null){
		    line=line.trim();
		    if((line.equals(""))||(line.startsWith("#"))||(line.startsWith("//")))
				continue;
		    else if(line.startsWith("BeginModules")){
				// Twelve is the length of "BeginModules", so for "BeginModules PollDB" the module
				// key is "PollDB". It must equal a key of connectTable for its statements to run.
				String modules  = line.substring(12,line.length()).trim();
				while(!(line=din.readLine()).startsWith("EndModules"))
				{
					line=line.trim();
					String beginSchema = "BeginDropSchema";
					String endSchema = "EndDropSchema";
					// CONFIG mode reads only the BeginDropConfigSchema block and the other modes
					// only BeginDropSchema, so each module can list separate statements per mode.
					if(mode.equals("CONFIG"))
					{
						beginSchema = "BeginDropConfigSchema" ;
						endSchema= "EndDropConfigSchema";
					}
				    if(line.equalsIgnoreCase(beginSchema))
				    {
						while(!((line=din.readLine()).trim()).equalsIgnoreCase(endSchema))
						{
							dropstr =line.trim();
							// Blank lines inside a drop block are ignored; every other line is
							// stored as one full statement for the module.
							if(dropstr.length() > 0)
							{
								Vector v =null;
								v = (Vector) drop.get(modules);
								if( v == null)
									v = new Vector();
								v.addElement(dropstr);
								drop.put(modules,v);
							}


							dropstr = dropstr.substring(dropstr.lastIndexOf(" ")+1);
						}	
				    }
				}
		    }
		}

		boolean tablesAllDeleted = true;
		String dropstring = "";

        // Only non-CONFIG modes drop the MetaTable-derived tables, the data-dictionary tables and
        // the statistics tables, and they do so before the statements listed in the schema file.
        if(!mode.equals("CONFIG"))
        {
		    dropDynamicTables(contmp);
            dropDDTables(contmp);
            dropStatsDataTables();
        }
		dropstr="";
		Enumeration drop_keys = drop.keys();
		while(drop_keys.hasMoreElements())
		{
			String modulename = (String)drop_keys.nextElement();
			Vector v = (Vector)drop.get(modulename);
			for(Enumeration en1 = v.elements();en1.hasMoreElements();)
			{	
				dropstring = (String)en1.nextElement();
				Connection con = (Connection)connectTable.get(modulename);	
			
				// A module with statements but no connection stops processing of that module's
				// remaining statements; other modules still run.
				if(con == null)
				{
					System.err.println(NmsUtil.GetString("No connection Object associated for the given module :")+modulename);
					System.err.println(NmsUtil.GetString("Some tables can not be dropped."));
					break;
				}
				Statement stmt = con.createStatement();

				// The last word, lower-cased, is compared with dbtables; for "drop table Alert"
				// this gives "alert".
				dropstr = dropstring.substring(dropstring.lastIndexOf(" ")+1).trim().toLowerCase();
				String schemaName = ""; 
				String objectName = "";
				try
				{
					// For "drop table Alert" schemaName is "table" and objectName is "Alert". A
					// statement with fewer than three words leaves the remaining names empty, and
					// only the printed message is affected.
					StringTokenizer tokenizer = new StringTokenizer(dropstring);
					tokenizer.nextToken ();
					schemaName = tokenizer.nextToken ().toLowerCase ();
					objectName = tokenizer.nextToken ();
				}
				catch (NoSuchElementException e)
				{
					
				}
				
				// Any statement containing "index" is executed with SQL errors ignored, without
				// checking dbtables first.
				if (dropstring.indexOf("index") != -1)
				{
					try
					{
						stmt.execute(dropstring);
					}
					catch(SQLException e)
					{
						//table may not be there
					}		
				} 
				else if(database.equalsIgnoreCase("oracle"))
				{
                    // On Oracle each statement is run without checking dbtables. Failures with one
                    // of the listed vendor error codes print "doesn't exist", and any other SQL
                    // error is rethrown and ends the run.
                    try{
                        stmt.execute(dropstring);
                        print(schemaName,objectName);
                    }catch (SQLException sqle){
                        int errorCode = sqle.getErrorCode();
                        if ( ( errorCode == 2289) || ( errorCode == 4043) || ( errorCode == 4080) || (errorCode == 1418) || (errorCode == 942))
                        {
                            System.out.println (schemaName+" "+objectName+" "+ NmsUtil.GetString("doesn't exist"));
                        }
                        else
                            throw sqle;
                    }
				}
                else if ( database.equalsIgnoreCase("solid") && !dbtables.contains(dropstr) && dropstring.toLowerCase().indexOf("sequence") != -1 )
                {
                    // On Solid a sequence that is absent from dbtables is still executed. The two
                    // listed error codes print "doesn't exist", and other SQL errors are silently
                    // ignored.
                    try{
                        stmt.execute(dropstring);
                        print(schemaName,objectName);
                    }
                    catch(SQLException excp)
                    {
                        int errorCode = excp.getErrorCode();
                        if ( ( errorCode == 23013) || ( errorCode == 23015) )
                        {
                            System.out.println (schemaName+" "+objectName+" "+ NmsUtil.GetString("doesn't exist"));
                        }
                    }                    
                } else
				{	
					// For all remaining cases the statement runs only when its last word names an
					// existing table. An SQL error here is not caught and ends the run.
					if(dbtables.contains(dropstr))
					{
						stmt.execute(dropstring);
						print(schemaName,objectName);
					}
					else
						System.out.println(schemaName+" "+objectName+" "+ NmsUtil.GetString("doesn't exist"));
				}
	    		stmt.close();
			}
		}
	
		if(!tablesAllDeleted)
		{
			System.out.println(NmsUtil.GetString("All the tables were not deleted properly . WebNMS may not run properly "));
			System.out.println(NmsUtil.GetString("if you restart. It is advisable that you investigate the cause of the exception "));
		}
    }

    /**
     * Drops each name derived from MetaTable through the given connection. A failing drop prints
     * its stack trace and the loop goes on with the next name.
     */
    private void dropDynamicTables(Connection con)
    {
        Vector dynamicTables = getDynamicTablesFromMetaTable(con);
        for(int i=0;i<dynamicTables.size();i++)
        {
            try
            {
                String tableName = dynamicTables.get(i).toString();
                Statement stmt   = con.createStatement();
                System.out.println("drop table "+tableName);
                String query ="drop table "+tableName;
                stmt.execute(query);
            }
            catch(Exception ex)
            {
                ex.printStackTrace();
            }
        }
                
    }

	/**
	 * Derives table names from each MetaTable row's archive and lookup names. For example, lookup
	 * "IfRaw" with archive "5" gives "IFRAW_5", and "IfHourly" with "5" gives "IFHOURLYRATE_5" and
	 * "IFHOURLYSUM_5". An error stops reading and returns the names collected so far.
	 */
	private Vector getDynamicTablesFromMetaTable(Connection conn)
	{
        Vector tablesList = new Vector();
		PreparedStatement prepStmt = null;
		ResultSet rs1 = null;

		try
		{
			String query ="";
				query = "select archivetablename,lookuptablename from MetaTable";
			prepStmt = conn.prepareStatement(query);
			rs1 = prepStmt.executeQuery();
			while(rs1.next())
			{
				String  lookupTable="";
				String tableName="";
				String archiveTableName="";
				lookupTable = rs1.getString(2);
				archiveTableName = rs1.getString(1);
				// For STATSDATA lookups the archive name is already the full table name.
				if(lookupTable.startsWith("STATSDATA"))
				{
					String statsDataHourlyTable="";
					statsDataHourlyTable=archiveTableName;
					tablesList.addElement(statsDataHourlyTable);
					continue;
				}
				if(lookupTable.startsWith("If"))
				{
					if(lookupTable.equalsIgnoreCase("IfRaw") || lookupTable.equalsIgnoreCase("IfHCRaw"))
					{
						String ifTable ="";
						ifTable = lookupTable.toUpperCase()+"_"+archiveTableName;
							tablesList.addElement(ifTable);
						continue;
					}
					else if(lookupTable.equalsIgnoreCase("IfHCHourly")||lookupTable.equalsIgnoreCase("IfHourly") || lookupTable.equalsIgnoreCase("IfDaily")|| lookupTable.equalsIgnoreCase("IfHCDaily"))
					{
						String ifTable1 ="";
						String ifTable = lookupTable.toUpperCase()+"RATE_"+archiveTableName;
						ifTable1 = lookupTable.toUpperCase()+"SUM_"+archiveTableName;
						tablesList.addElement(ifTable);
						tablesList.addElement(ifTable1);
						continue;
					}
				}
				// Other lookups use the archive name when it already starts with the lookup name,
				// otherwise they join the two: lookup "Foo" with "Foo_3" gives "Foo_3", and with
				// "3" gives "Foo3".
				if(archiveTableName.startsWith(lookupTable))
				{
					tableName = archiveTableName;
						tablesList.addElement(tableName);
				}
				else
				{
					String dynamicTable = "";
					dynamicTable = lookupTable+archiveTableName;
						tablesList.addElement(dynamicTable);
				}
							
			}
			rs1.close();
			prepStmt.close();
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}

	return tablesList;
 }

    /**
     * Maps the product name, trimmed and lower-cased, by prefix to an upper-case token; for
     * example "Microsoft SQL Server" gives "MSSQL". An SQLException ends the process with status
     * 1.
     */
    private static String getDatabaseNameFromMetaData(Connection conn) {
		String databasename=null;
		String dbname = null;
		try
		{
			databasename=conn.getMetaData().getDatabaseProductName();
			String name  = databasename.trim().toLowerCase();
			if(name.startsWith("oracle"))
				dbname="ORACLE";
			else if (name.startsWith("microsoft sql server"))
				dbname="MSSQL";
			else if(name.startsWith("mysql"))
				dbname="MYSQL";
			else if(name.startsWith("hypersonicsql"))
				dbname="HYPERSONICSQL";
			else if(name.startsWith("adaptive") || name.startsWith("sybase"))
				dbname="SYBASE";
			else if(name.startsWith("solid") || name.indexOf("flowengine")!=-1)
				dbname="SOLID";
			else if(name.startsWith("timesten"))
				dbname="TIMESTEN";
			else if(name.startsWith("postgresql"))
				dbname="POSTGRESQL";
		}
		catch(SQLException sqe)
		{
			System.err.println("SQLException while getting database connection. Check if database deamon is running");
			sqe.printStackTrace();
			System.err.println("Exiting Web NMS.");
			System.exit(1);
		}
		// Unrecognised products fall back to the product name exactly as reported.
		if(dbname==null)
			dbname=databasename;
		return dbname;
    }


    /**
     * Collects table names from the data dictionary bundled as a class resource and from the one
     * at FileConstants.DATA_DICTIONARY_XML. It then drops those that exist in reverse order, so
     * definitions listed later go first. Any exception is printed and ends the remaining drops.
     */
    private void dropDDTables(Connection conn)throws SQLException,IOException
    {
        Vector tnames = new Vector();


		String tName = null;
        try
        {
			BackupDBUtil dbUtil = BackupDBUtil.getInstance();
			URL micDDurl = com.adventnet.db.persistence.metadata.DataDictionary.class.getResource("conf/data-dictionary.xml");
			// The bundled dictionary is loaded into MetaDataUtil before BackupDBUtil reads the
			// same resource for its table definitions.
			MetaDataUtil.loadDataDictionary( micDDurl, false ); 
			URL url = com.adventnet.db.persistence.metadata.DataDictionary.class.getResource("conf/data-dictionary.xml");
			DataDictionary persDD = dbUtil.getDataDictionary(url);
			List tds = persDD.getTableDefinitions();
			Iterator itt = tds.iterator();
			while(itt.hasNext()) {
				TableDefinition td = (TableDefinition)itt.next();
				tName = td.getTableName().trim();
                tnames.addElement(tName);
			}


            DataDictionary dd = dbUtil.getDataDictionary(new File(FileConstants.DATA_DICTIONARY_XML).toURL());
	        tds = dd.getTableDefinitions();
            itt     = tds.iterator();
            while(itt.hasNext()){
                  TableDefinition td = (TableDefinition)itt.next();
				  tName = td.getTableName().trim();
                  tnames.addElement(tName);
            }

            // Added last so it is the first name tried in the reverse loop below.
            tnames.addElement("NotificationProfile_PIDX");

			Statement stmt = null;
	    	String tname = null;
        	try
			{
                stmt = conn.createStatement(); 
	    		int size = tnames.size();
		    	for(int i=size-1; i>=0; i--){
                    tname = (String)tnames.elementAt(i);
                    if(dbtables.contains(tname.toLowerCase())){
                       String dstr = "drop table " + tname;
		    	       stmt.execute(dstr);
                       print("table",tname);
	    			   // Removing the name keeps later checks against dbtables from treating the
	    			   // dropped table as still present.
	    			   dbtables.remove(tname.toLowerCase());
                    }else
		            System.out.println("table "+tname+" "+ NmsUtil.GetString("doesn't exist"));
                }
 			}
			finally
			{
			    if(stmt != null)
			    {
			    	stmt.close();
			    }
			}
        } catch (Exception ee)
		{
			ee.printStackTrace();
		}
    }

	/**
	 * Builds an ALTER TABLE statement that switches the table to the MyISAM engine and runs it on
	 * a pooled connection. Any failure only prints a message naming the table.
	 */
	private void changeTableEngine(String tableName)
	{
		String query ="alter table "+tableName+" engine=MyISAM;";
		try
		{
			NmsUtil.relapi.getConnectionPool();
			Connection conn = ConnectionPool.getInstance().getConnection();
			PreparedStatement ps = conn.prepareStatement(query);
			ps.executeUpdate();
		}
		catch(Exception e)
		{
 			System.err.println("Couldn't change the database engine for table "  + tableName);
        	}
	}

	/**
	 * Uses the connection of the first module whose name contains "PollDB". It then drops every
	 * statistics table name found by getAllStatsDataTableNames, and any failure is reported as the
	 * table not existing.
	 */
	private void dropStatsDataTables() throws SQLException,IOException
	{

		Connection con = null;
        Enumeration en = driverNameTable.keys() ;
        while(en.hasMoreElements()){
            String modules = (String) en.nextElement();
            if(modules.indexOf("PollDB")!=-1){
                con = (Connection)connectTable.get( modules);
                break;
            }
        }
		DatabaseMetaData dbmd = con.getMetaData ();
		String databasename = dbmd.getDatabaseProductName ();

		databasename = databasename.toUpperCase ();
		
		Vector v = getAllStatsDataTableNames(dbmd,con);
		Statement stmt = con.createStatement ();
		for (int i=0;i<v.size ();i++)
    	{
			String tablename = (String)v.elementAt (i);
			try
			{
				stmt.execute ("drop table "+ tablename);
				System.out.println (NmsUtil.GetString("drop table ")+" "+ tablename +NmsUtil.GetString(" accomplished "));
    		}
			catch(Exception e)
			{
    			System.out.println(tablename+NmsUtil.GetString(" doesn't exist"));
			}
		}
		if (stmt != null)
		{
			stmt.close();
		}
    }

    /**
     * Reads the table list through the first non-null connection in connectTable, so every module
     * is assumed to see the same tables.
     */
    private Vector getExistingTables() throws SQLException
	{
        Connection con =null;
        for(Enumeration e=connectTable.elements(); e.hasMoreElements();){
            con = (Connection)e.nextElement();
            if(con!=null) break;
        }
        return MetaDataInfo.getTables(con);
    }

    /**
     * Gathers statistics table names from the polling configuration file, from the StatsTables
     * table when it exists, and from two wildcard prefixes. Duplicates are skipped only for names
     * read from the file.
     */
    private Vector getAllStatsDataTableNames(DatabaseMetaData dbmd,Connection con) throws SQLException,IOException
    {
	String statsKey = "statsDataTableName";
	String stringKey = "stringDataTableName";
		Vector alltablesvect = new Vector ();
    	Vector totaltables = new Vector();
    	String line = "";
		String tableEntry = null;
		BufferedReader br = new BufferedReader(new InputStreamReader(CommonUtil.openFile(new File( tableNamesFile))));
		int index = 0;
    	while((line =br.readLine()) != null)
		{
	    	index =line.indexOf(statsKey);
			if(index == -1)
			{
	    		index =line.indexOf(stringKey);
				if(index != -1)
				{
		    	    index = index + 19;		//Length of the string stringDataTableName
				}
			}
			else
			{
	    		index = index+18;		//Length of the string statsDataTableName
			}
			if(index != -1)
			{
	    		// For a remainder of ="T1" />, ind is 1, the substring is T1" / and cutting at the
	    		// quote leaves T1.
	    		line = line.substring(index);
	    		int ind = line.indexOf("\"");
	    		String tablenamestr  = line.substring(ind+1,line.length()-1);
				if(tablenamestr.indexOf("\"") != -1)
			    	tablenamestr = tablenamestr.substring(0, tablenamestr.indexOf("\""));
	    		if(!totaltables.contains(tablenamestr))
				{
	    	    	totaltables.addElement(tablenamestr);
				}
			}
		}
		// A trailing % marks a prefix that is expanded against dbtables below.
		totaltables.add ("STATSDATA%");
		totaltables.add ("STRINGDATA%");
		 
		try
		{
			Statement stmt = con.createStatement();
			// Errors while reading StatsTables are ignored, so the names already collected are
			// still used.
			if(dbtables.contains("statstables"))
			{
				String selString = "select TableName from StatsTables";
				ResultSet rs = stmt.executeQuery(selString);
				while(rs.next())
				{
	    		totaltables.addElement(rs.getString(1));
				}
			rs.close();
			stmt.close();
			}
		}catch(Exception e)
		{
			//ignore
		}
		
		for(int i=0;i<totaltables.size ();i++)
		{
	    	String tabName = (String)totaltables.elementAt (i);

	    	// For "STATSDATA%" the prefix is "STATSDATA", and an existing "statsdata1_1" is added
	    	// as "STATSDATA1_1". Names without % are added as given, whether or not they exist.
	    	if ( tabName.indexOf ('%')>-1)
	    	{
				tabName = tabName.substring(0,tabName.indexOf ('%'));
				for (Enumeration en=dbtables.elements();en.hasMoreElements ();)
				{
				    tableEntry = (String)en.nextElement ();
				    tableEntry = tableEntry.toUpperCase();
                    if ( tableEntry.startsWith (tabName.toUpperCase()))
						alltablesvect.addElement (tableEntry);
				}
	    	}
	    	else
				alltablesvect.addElement (tabName);
		}
		return alltablesvect;	
    }


    /**
     * Uses the first database URL that contains "mysql" after its first character to run
     * CreateWebNmsDB with CREATE_DB true. At most one URL is used, and its failure is printed.
     */
    private void startDemon()
    {
    	Enumeration en = urlTable.elements();
    	while(en.hasMoreElements())
    	{
    		String entries =(String)en.nextElement ();
    		if (entries.indexOf("mysql")>0)
    		{

        		String [] arg={"NMS_HOME",ROOT_DIR,"URL",entries,"CREATE_DB","true"};
        		try
				{
					CreateWebNmsDB.main(arg);
				}
    			catch(Exception e)
				{
    				e.printStackTrace();
	    		}
    			break;
    		}
    	}
    }

	
    /**
     * The "table" case prints a fixed "drop table" message; every other kind builds the text to
     * translate from the kind itself.
     */
    private void print(String schemaName,String objectName)
    {
	if(schemaName.equals("table"))
            System.out.println(NmsUtil.GetString("drop table ")+" "+ objectName +" "+ NmsUtil.GetString("accomplished "));
	else
            System.out.println(NmsUtil.GetString("drop "+schemaName+" ")+" "+ objectName +" "+ NmsUtil.GetString("accomplished "));
    }


}
