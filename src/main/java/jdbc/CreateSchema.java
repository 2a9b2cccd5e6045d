/*
 * Creates the database tables and indexes that a schema configuration file declares, as a
 * command-line tool. init parses the arguments, reads the database parameters through
 * DBParamsParser, loads the driver and opens one shared connection in con. If the database is
 * missing, it is created first. It then loads the schema file into the create and index tables,
 * keyed by module. It runs the statements only when checkForFreshStart reports an empty database
 * or the isPPM system property is set. Every fatal error goes through exitWebNMS, which ends the
 * JVM with status 1, so no caller ever sees a failure return.
 */
package jdbc;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.nms.store.relational.ConnectionAuthenticationInterface;
import com.adventnet.nms.store.relational.MetaDataInfo;
import com.adventnet.nms.store.relational.RelationalUtil;
import com.adventnet.nms.util.CommonUtil;
import com.adventnet.nms.util.FileConstants;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.opm.util.DBParamsParser;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

public class    CreateSchema {

    /**
     * Maps each module name from the schema file to a Vector of complete CREATE statements, in
     * file order. Hashtable iteration order is unspecified, so modules may be created in any
     * order, but statements within one module keep their order.
     */
    private Hashtable create = new Hashtable();
    /**
     * Same layout as create, but each Vector entry is one index statement taken from a single
     * non-blank line.
     */
    private Hashtable index = new Hashtable();  // to store the index statements
    /**
     * Single connection shared by every method after instantiateConnection; it stays null until
     * then, so the connection must be opened before any schema work runs.
     */
    private Connection con;
    /**
     * Table names reported by MetaDataInfo for the open connection; createTables compares
     * lower-cased parsed names against it to skip existing tables.
     */
    Vector<String> tablesPresent;
    /**
     * Set only by readDataBaseParams; the driver, connection and database-creation steps all read
     * it, so that method must run first.
     */
    private DBParamsParser parser=null;

    /**
     * Displays the usage.
     */
    private static void usage() {
        // Prints the usage text and exits with status 1, so an unknown argument aborts before any
        // database work.
        String usage = "java jdbc.CreateSchema [-no_index] [-use_quotes]";
        System.err.println(NmsUtil.GetString("USAGE:") + usage);
        System.exit(1);
    }

    /**
     * Initialiser
     * @param args Command line inputs
     */
    public void init(String args[]) {
        // Defaults are: indexes created, double quotes stripped from statements, and no forced run
        // on a non-fresh database.
        int argCount = args.length;
        boolean createIndices = true;
        boolean ignoreQuotes = true;
        boolean isUpgrade = false;
		String rootDir=null;
		// The webnms.rootdir system property gives the root directory, and an NMS_HOME argument
		// later overrides it.
		if (System.getProperty("webnms.rootdir") != null) {
			rootDir=System.getProperty("webnms.rootdir");
		}

        // parse the command line
        int i = 0;
        for (i = 0; i < argCount; i++) {
            if (args[i].equals("-no_index")) {
                createIndices = false;
            }
            else if ( args[i].trim().equals("-use_quotes") ) {
                ignoreQuotes = false;
            }
            // extract the NMS home
            else if (args[i].trim().equals("NMS_HOME")) {
                // Takes the next argument and drops its last character, so "/opt/nms/" becomes
                // "/opt/nms"; the loop index skips past that value.
                String temp = args[i+1].trim();
                rootDir = temp.substring(0,temp.length()-1);
                i++;
            }
            else {
                usage();
            }
        }

        if (i != argCount) {
            usage();
        }

        // read the configuration files
        readDataBaseParams(FileConstants.CONF_DIR);

        // Load the driver
        instantiateDriver(parser.getDriverName());

	// This is required for mysql and postgresql alone.
	checkForMysqlPresence(rootDir);
	
        instantiateConnection(rootDir);

        // Read the database schema for create table and index
        readDataBaseSchema(rootDir,ignoreQuotes);
        // Boolean.getBoolean is true only when the isPPM system property equals "true", ignoring
        // case; the run then proceeds even if the database already holds data.
        if ( Boolean.getBoolean("isPPM") )
        {
          isUpgrade=true;
        }

	// checkForFreshStart reports false when BEFailOver has a row or ManagedObject yields a
	// non-null value; tables are then left untouched unless isPPM forced an upgrade run.
	if (!checkForFreshStart(con) && !isUpgrade){
		System.err.println("IsFreshStart returned false and hence skipping Create tables");
	}
	else{
		// get all the tables present in the database
		tablesPresent = MetaDataInfo.getTables(con);

		// create the tables
		createTables();

		// create the index
		createIndices(createIndices);
	}

    }

    /**
     * This method is used to run from MAIN
     */
    public static void main(String args[]) {
        // init does all the work and closeAllConnections releases con afterwards; a fatal error
        // inside init exits the JVM, so the close is skipped in that case.
        CreateSchema cschema = new CreateSchema();
        cschema.init(args);
        cschema.closeAllConnections();
    }

    /**
     * Load the jdbcdriver
     */
    private void instantiateDriver(String drivername) {
        try {
            // Registers the JDBC driver class with DriverManager by loading it; any failure ends
            // the program through exitWebNMS.
            Class.forName(drivername);
        }
        catch (Exception e) {
      		exitWebNMS(NmsUtil.GetString("Error while instantiating Driver - ")+drivername, e);
        }
    }

    /**
     * The confDir argument is not used; the file path comes from FileConstants.DBPARAMS_CONF, and
     * any failure to build the parser exits the program.
     */
    private void readDataBaseParams(String confDir) {
        File  file=null;
        try {

            file=new File(FileConstants.DBPARAMS_CONF);
        }
        catch (Exception ex) {
        	exitWebNMS(NmsUtil.GetString("Exception while reading database_params.conf. Please check the file"), ex);
        }
        try {
            parser=DBParamsParser.getInstance(file);
        }
        catch(Exception ex) {
        	exitWebNMS(NmsUtil.GetString("FileReader IO excption while reading database_params.conf"), ex);
        }
    }

    /**
     * Iterates over every module key in the driver-name table and opens a connection for each with
     * that module's URL, user and password. The last successful connection overwrites con. A
     * thrown SQLException whose message contains "Cannot open database" triggers creation of the
     * database through testConnection and then a pooled connection.
     */
    private void instantiateConnection(String rootDir) {
        Hashtable urlTable=parser.getURLTable();
        Hashtable driverNameTable = parser.getDriverNameTable();
        Hashtable userNameTable = parser.getUserNameTable();
        Hashtable passwordTable =parser.getPasswordTable();
        Enumeration en=driverNameTable.keys();
        while(en.hasMoreElements()) {
            String modules=(String)en.nextElement();
            String drivername=(String)driverNameTable.get(modules.trim());
            String urlstr=(String)urlTable.get(modules);
            String username = (String) userNameTable.get(modules);
            String password = (String) passwordTable.get(modules);
            try {
                   // try to create a normal connection first
                try{
                    // A direct DriverManager failure is only printed here; if con is still null,
                    // the RelationalAPI pool supplies the connection instead. A connection from an
                    // earlier module stays in con when this attempt fails.
                    con = DriverManager.getConnection(urlstr,username,password);
                }
                catch(Exception ex){
                    ex.printStackTrace();
                }
                    if(con == null) {
                        con = RelationalAPI.getInstance().getConnection();
                    }
				NmsUtil.setAIM_ROOT(rootDir);
                Properties p = NmsUtil.loadInterfacesList();
                // When the interfaces list names a ConnectionAuthInterface class, it is
                // instantiated by reflection and given the new connection. Any failure there is
                // fatal.
                String authClassName = p.getProperty("ConnectionAuthInterface");
                if (authClassName != null) {
                    try {
                        Class c = Class.forName(authClassName);
                        ConnectionAuthenticationInterface cai =
                                (ConnectionAuthenticationInterface) (ConnectionAuthenticationInterface) c.newInstance();
                        cai.authenticateConnection(con);
                    }
                    catch (Exception e) {
                    	exitWebNMS(NmsUtil.GetString("Exception in executing Connection Authentication Interface "), e);
                    }
                }
                // Auto-commit is turned on because the later DDL statements are never committed
                // explicitly.
                con.setAutoCommit(true);
            }
            catch (SQLException ex) {
                // Only this message text starts the create-database path; every other SQLException
                // goes to the final else and exits.
                if(ex.getMessage().contains("Cannot open database")){
                    System.err.println("Database does not exists... Trying to create database...");
                    Properties dbProps = BackupDBUtil.getInstance().getDBProps(FileConstants.DBPARAMS_CONF);
                    String host = dbProps.getProperty("hostName", "localhost"), port = dbProps.getProperty("port", "1433");
                    // First probe: connects to master and runs the sp_databases query without
                    // creating anything. A return of 0 means the server is reachable with these
                    // credentials.
                    int j = testConnection(host,  port,   parser.getUserName() ,    parser.getPassword(),"sp_databases",false);
                    if( j == 0){
                        String db_url = parser.getURL();
                        String db_name = db_url.substring(db_url.lastIndexOf("/") + 1);
                        // Second call with compatability true actually issues CREATE DATABASE for
                        // that name. Any non-zero code is treated as fatal.
                        int x = testConnection(host,  port,   parser.getUserName() , parser.getPassword(),db_name,true);
                        if(x != 0){
                            System.err.println("Unable to create database "+db_name);
                            exitWebNMS(NmsUtil.GetString("SQLException while getting database connection. Check if database daemon is running"), ex);
                        }
                        else{
                            try{
                                System.out.println("Creating database connection pool...");
                                con = RelationalAPI.getInstance().getConnection();
								NmsUtil.setAIM_ROOT(rootDir);
                                Properties p = NmsUtil.loadInterfacesList();

                                // Below code is used to move the bcp file only if the CentralizedPPM is being installed
                               try {
                                   //get the server role
                                  String serverRole = p.getProperty("serverRole");
                                  // The bcp copy is attempted only when the serverRole property
                                  // equals this exact class name. A failed copy is just a warning
                                  // and does not stop the connection setup.
                                  if(serverRole != null){
                                    if(serverRole.equals("com.me.opmanager.extranet.remote.operations.server.noc.InitializeCentral")){

                                      String bcpLocation = "C:" + File.separator+"Program Files"+File.separator+"Microsoft SQL Server"+File.separator+"100"+File.separator+"Tools"+File.separator+"Binn"+File.separator;
                                      boolean fileCopyFlag = copybcp(bcpLocation,rootDir);
                                      if(!fileCopyFlag){
                                        System.out.println("[WARNING] :: Unable to copy the bcp.exe file!!!!!");
                                      }
                                    }
                                  }
                               }catch (Exception bcpExcep){
                                 bcpExcep.printStackTrace();
                               }

                               String authClassName = p.getProperty("ConnectionAuthInterface");
                                if (authClassName != null) {
                                    try {
                                        Class c = Class.forName(authClassName);
                                        ConnectionAuthenticationInterface cai =
                                                (ConnectionAuthenticationInterface) (ConnectionAuthenticationInterface) c.newInstance();
                                        cai.authenticateConnection(con);
                                    }
                                    catch (Exception e) {
                                    	exitWebNMS(NmsUtil.GetString("Exception in executing Connection Authentication Interface "), e);
                                    }
                                }
                                con.setAutoCommit(true);
                            }
                            catch(Exception e){
                                System.err.println("Failed to create database connection pool..."+e.getMessage());
                                // The original "Cannot open database" exception, not e, is passed
                                // to exitWebNMS, so the printed trace is the first connection
                                // failure.
                                exitWebNMS(NmsUtil.GetString("SQLException while getting database connection. Check if database daemon is running"), ex);
                         
                            }
                        }
                    }

                    else {
                        System.err.println("Unable to establish connection with database... Hence, exiting");
                        exitWebNMS(NmsUtil.GetString("SQLException while getting database connection. Check if database daemon is running"), ex);
                        }

                    }
                  else{
                    System.err.println("SQLException occured while trying to connect database"+ex.getMessage());
                    exitWebNMS(NmsUtil.GetString("SQLException while getting database connection. Check if database daemon is running"), ex);
                  }

            }
        }
    }

    /**
     * Opens its own jTDS connection to the master database on host:port and returns an int status;
     * callers only test for 0. With compatability false, qry is executed as a plain statement.
     * With true, qry is a database name to create. Return codes: 1 driver load failed, 2 refused
     * or timed out, 3 unknown host, 4, 6 or 10 for the matched login error codes, 7 other
     * connection errors, 5, 9, 11 or 12 for create failures, and 0 for success.
     */
    private int testConnection(String hostName,String portNo,String userName,String passWord,String qry,boolean compatability){
            try
          {
            Class.forName("net.sourceforge.jtds.jdbc.Driver").newInstance();
          }
         catch(Exception e)
          {
            System.err.println("Unable to load the Driver Class");
            e.printStackTrace();
            return 1;
          }

        Statement stmt = null;
        Connection conn = null;
        ResultSet rs = null;
        // sp_helpfile on master is used only to find the directory that holds master's data file,
        // so the new database files go next to it.
        String masterQry = "exec sp_helpfile 'master'";
        String createQry = "";
        int j=0;
        try
          {
            conn=DriverManager.getConnection("jdbc:jtds:sqlserver://"+hostName+":"+portNo+"/master;user="+userName+";password="+passWord);
            stmt = conn.createStatement();
            if(compatability){
               try {
                  rs = stmt.executeQuery(masterQry);

                  if(rs.next()){
                      // Column 2 holds the file path; everything before "master.mdf" is kept, so
                      // "D:\data\master.mdf" gives "D:\data\" and the files "D:\data\nmsdb.mdf"
                      // and "D:\data\nmsdb.ldf". If the name is absent, indexOf is -1, substring
                      // throws, and the generic catch returns 12.
                      String fileName = rs.getString(2);
                      int fIndex = fileName.indexOf("master.mdf");
                      String filePath = fileName.substring(0,fIndex);

                      createQry = "CREATE DATABASE "+qry +" ON ( NAME = "+qry +"_dat, FILENAME = '" +filePath +qry +".mdf')" +
                                          "  LOG ON ( NAME = "+qry +"_log, FILENAME = '"+filePath +qry +".ldf',MAXSIZE = 1 GB)";
                  }
                  else{
                      // When sp_helpfile returns no row, the database is created with server
                      // defaults and no file placement.
                      createQry = "CREATE DATABASE "+qry;
                  }

                  stmt.execute(createQry);
                  
               } catch(SQLException rec){

                  int errorCode = rec.getErrorCode();
                  String errorMsg = rec.getMessage();
                  System.err.println("DB ERROR CODE = > "+errorCode);
                  System.err.println("DB ERROR MESSAGE => "+errorMsg);

                  // The permission text is checked before the numeric codes, so it wins even when
                  // the error code also matches 1801 or 1802.
                  if((errorMsg.indexOf("CREATE DATABASE permission denied") != -1)){
                   System.err.println("CREATE DATABASE permission denied");
                   rec.printStackTrace();
                   return 11;
                 }

                  if((errorCode == 1801)){
                      System.err.println("OpManagerDB database already exists. Drop the database and connect again");
                      rec.printStackTrace();
                      return 5;
                  }

                  if((errorCode == 1802)){
                      System.err.println("Unable to create the Database. Kindly check the SQL Server or proceed the installation MYSQL database ");
                      rec.printStackTrace();
                      return 9;
                  }

                  rec.printStackTrace();
                  return 12;
               }

               catch(Exception excp){
                     excp.printStackTrace();
                     return 12;
               }
               finally{
                   if(rs != null){
                       rs.close();
                   }

               }
               return 0;
           }
            else{
                stmt.execute(qry);
                System.err.println("Database Connection Successfull.................");
                return 0;
            }
        }
    catch(SQLException e){
        // Handles failures to connect or to run the plain query. Message text is matched first
        // (refused or timed out give 2, unknown host gives 3), then the error code is checked.
        int errCode = e.getErrorCode();
        String msg = e.getMessage();
            System.err.println("ERROR CODE ====== "+errCode);
        System.err.println("ERROR MESSAGE ==== "+msg);
        if(msg.indexOf("Network error IOException: Connection refused") != -1){
                    System.err.println("Given Host Name or Port Number is incorrect");
              e.printStackTrace();
              return 2;
        }

        if( msg.indexOf("Network error IOException: Connection timed out") !=-1){
                   System.err.println("Given HostName or Port Number is incorrect");
                   e.printStackTrace();
                   return 2;
        }

        if((msg.indexOf("Unknown server host name") != -1)){
            System.err.println("Given Host Name is Invalid or Not reachable");
            e.printStackTrace();
            return 3;
        }
        int err = e.getErrorCode();

        if((err == 18456)){
           System.err.println("Login Failed. Verify the UserName and Password");
           e.printStackTrace();
           return 4;
        }

        if((err == 17142)){
            System.err.println("SQL Server has been Paused. Unable to connect to Database");
            return 6;
        }

        if((err == 18470)){
            System.err.println("Login failed for the user.  Reason - The account is disabled");
            return 10;
        }

        System.err.println("Error in database connection. Verify the error code == "+e.getErrorCode());
        e.printStackTrace();
        return 7;
          }
    finally{
           // Runs after every return above, including the success returns, so the statement and
           // the temporary master connection are always closed here.
           try{
               if(stmt != null)
                   stmt.close();
             if(conn != null)
               conn.close();

        }
        catch(Exception se){
            se.printStackTrace();
         }
         }
    }

    /**
     * Reads the schema file line by line. Outside a module block, blank lines and lines starting
     * with "#" are skipped. "BeginModules <name>" opens a block that ends at "EndModules". Inside
     * a block, BeginCreateSchema and BeginIndex sections are handed to the fill methods, and any
     * other line is ignored.
     */
    private void readDataBaseSchema(String rootDir,boolean ignoreQuotes) {
        BufferedReader din=null;
        String line=null;
        String schemaText = null;
        File file = null;

        try {
            // Read the file line by line
            file=new File(FileConstants.DATABASE_SCHEMA_CONF);
            din=new BufferedReader(new InputStreamReader(CommonUtil.openFile(file)));
              while ( (line=din.readLine())!=null ) {
                  line=line.trim();
                  if (line.equals("")) {continue;}
                  if (line.startsWith("#")) {continue;}
                  // Reading the create table statement
                  if(line.startsWith("BeginModules")) {
                      // "BeginModules" is 12 characters long, so substring(12) leaves the module
                      // name: "BeginModules Topo" gives "Topo".
                      String modules=line.substring(12,line.length()).trim();
                      while(true) {
                        line=din.readLine();
                        // This test runs before trim, so an indented EndModules is not recognised.
                        // End of file inside a block makes readLine return null, and the resulting
                        // exception exits through exitWebNMS.
                        if (line.startsWith("EndModules")) {
                            break;
                        }
                        line=line.trim();
                        if(line.equals("BeginCreateSchema")) {
                            fillCreateTableEntries(din,modules,ignoreQuotes);
                        }
                        else if(line.equals("BeginIndex")) {
                            fillCreateIndexEntries(din,modules,ignoreQuotes);
                        }
                    }
                }
            }
        }
        catch (Exception ex) {
        	exitWebNMS(NmsUtil.GetString("FileReader Ioexception in reading DatabaseSchema.conf"), ex);
        }
        finally{
            try{
                if ( din != null)
                     din.close();
            }
            catch(Exception lfe){
            }
        }
    }

    /**
     * Joins every line up to EndCreateSchema into one statement with single spaces, so "CREATE
     * TABLE A (" and "x INT)" become "CREATE TABLE A ( x INT) ". The statement is appended to the
     * module's Vector. End of file before the end marker throws a NullPointerException, which
     * readDataBaseSchema turns into an exit.
     */
    private void fillCreateTableEntries(BufferedReader din,String modules,boolean ignoreQuotes)
    throws IOException {

        String createText = "";
        String line = null;

        while (true) {
            line  = din.readLine().trim();
            if ( line.equals("EndCreateSchema")) {
                break;
            }
            createText += line + " ";
        }
        // Without -use_quotes every double quote becomes a space, so quoted identifiers are sent
        // unquoted.
        if( ignoreQuotes ){
            createText = createText.replace('"',' ');
        }
        Vector vec=(Vector)create.get(modules);
        if (vec==null) {
            vec=new Vector();
        }
        vec.addElement(createText);
        create.put(modules, vec);
    }

    /**
     * Unlike create statements, each non-blank line up to EndIndex is stored as its own statement,
     * so an index statement cannot span several lines.
     */
    private void fillCreateIndexEntries(BufferedReader din,String modules,boolean ignoreQuotes)
                throws IOException {
        String line = null;
        while (true) {
           line = din.readLine().trim();
           if ( line.equals("EndIndex") ) {
               break;
           }
           if( ignoreQuotes )
           {
                 line = line.replace('"',' ');
           }

           line.trim();
           if ( line.length() > 0 ) {
               Vector vec=(Vector) index.get(modules);
               if (vec==null) {
                   vec=new Vector();
               }
               vec.addElement(line);
               index.put(modules, vec);
           }
        }
    }

    /**
     * Create tables
     */
    private void createTables() {

    	// Set to false by any unexpected SQL error; the program exits after every module has been
    	// tried, not at the first failure.
    	boolean tablesAllRight = true;
        String createstring = "";
        Statement stmt = null;

        Enumeration keyEnu = create.keys();

        while (keyEnu.hasMoreElements()) {
            String modulename = (String) keyEnu.nextElement();
            Vector createStringVector = (Vector) create.get(modulename);
            if( createStringVector != null && createStringVector.size() > 0) {
                // Create the statement. Used to execute the create table statement in the vector
                try {
                    // One Statement is created per module and reused for all its create strings,
                    // then closed after that module's loop.
                    stmt = con.createStatement();
                }
                catch (Exception sqle) {
                    System.err.println("Exception While creating statement");
                    sqle.printStackTrace();
                }
                Enumeration vectEnu = createStringVector.elements();

                while (vectEnu.hasMoreElements()) {
                    String prstmt=null;
                    String schemaName = null;
                    StringBuffer sb=null;
                    String temp=null;
                    String tName = null;
                    try {
                	createstring = (String) vectEnu.nextElement();
                	createstring = createstring.trim();
                	prstmt = createstring.toLowerCase();
                	boolean justExecute = false;
                	boolean createOrReplace = false;
                    
                    try {
                        // The prefix test runs on a lower-cased copy, but the substring is taken
                        // from the original text. "CREATE TABLE Foo (a int)" leaves " TABLE Foo (a
                        // int)", which the tokenizer splits on spaces and "(" into "TABLE" and
                        // "Foo", so schemaName is "foo".
                        if ( prstmt.startsWith("create or replace ") ) {
                            prstmt = createstring.substring(17);
                            createOrReplace = true;
                        }
                        else if (prstmt.startsWith("create ")) {
                            prstmt = createstring.substring(6);
                        }
                        else {
                            // Text not starting with "create" is run every time, because
                            // schemaName stays null.
                            justExecute = true;
                        }
                    	
                    	if(!justExecute){
                            StringTokenizer stoken = new StringTokenizer(prstmt," (");
                            if(stoken.hasMoreTokens()){
                                temp = stoken.nextToken();
                            }
                            if(stoken.hasMoreTokens()) {
                                schemaName = stoken.nextToken();
                                tName = schemaName;
                                schemaName = schemaName.toLowerCase().trim();


                            }
                        }
                    }catch(Exception anye){
                        // A parsing failure is only printed; schemaName stays null, so the
                        // statement is still executed below.
                        System.err.println(NmsUtil.GetString("Exception occured while parsing string")+anye.getMessage());

                    }
                    	// check if the table being created is already present
                    	// if yes do not try to create it
                        if( (schemaName != null) && (!tablesPresent.contains(schemaName) || createOrReplace) ){
                            stmt.execute(createstring);
                            continue;
                        }
                        // Statements whose table name could not be found are always executed. A
                        // table that already exists is skipped silently unless the statement used
                        // CREATE OR REPLACE.
                        if(schemaName == null ){
                            stmt.execute(createstring);

                        }

                    }catch(SQLException ex){
                    String mess = ex.getMessage();
                    mess = mess.toLowerCase();
                    int ecode = ex.getErrorCode();
                    // The message is lower-cased before matching, because isErrorMessageInList
                    // compares lower-case words. A match, or code 955 or 2714, skips the statement
                    // without clearing tablesAllRight.
                    if( isErrorMessageInList(mess) || ecode == 955 || ecode == 2714 ) {
                        // no need to print error message, because it means that the table already exists
                        continue;
                    }else{
                        System.err.println(NmsUtil.GetString("Exception in creating table " ));
                        System.err.println(NmsUtil.GetString("Statement being executed was :") + createstring);
                        System.err.println(mess);
                        ex.printStackTrace();
                    }
                        tablesAllRight = false;
                    }
                }
                try {
                    if(stmt != null) {
                        stmt.close();
                    }
                } catch (Exception e) {
                	System.err.println(NmsUtil.GetString("Exception in closing Statement ") + e.getMessage() );
                }
            }
        }

       // Only reached after all modules have been processed; one unexpected failure ends the
       // program with status 1.
       if ( tablesAllRight == false ) {
            exitWebNMS(NmsUtil.GetString("All The Tables were not created properly."), null);
       }

    }

    /**
     * This method is used to create the indices
     */
    private void createIndices(boolean createIndices) {
        // The -no_index flag turns this off, and then no index statement from the file is run.
        if ( createIndices == false )
            return;
        Vector createIndexVector = null;

        Enumeration indexKeyEnu = index.keys();
        while(indexKeyEnu.hasMoreElements()) {
            String modulename = (String) indexKeyEnu.nextElement();
        	createIndexVector = (Vector)index.get(modulename);
            if( createIndexVector == null || createIndexVector.size() <= 0 ) {
                continue;
            }
            // create the index for the given index create statements
           createIndexForTheGivenStatements( con, createIndexVector );
    }
    }
    /**
     * This method is used to create the index for the given index statements
     */
    private void createIndexForTheGivenStatements( Connection con, Vector createIndexVector) {
        // Errors whose lower-cased message contains one of these words, or whose code is 955, 1408
        // or 1913, are ignored silently. Other failures are printed, but unlike table failures
        // they never stop the program.
        String[] errorMessages={"already","duplicate","unique"};
        String indexstring = "";
        Statement stmt = null;

        Enumeration indexStringEnu = createIndexVector.elements();

        while ( indexStringEnu.hasMoreElements() ) {
            indexstring = (String) indexStringEnu.nextElement();
            try {
                // A fresh Statement is created and closed in finally for each index, so one
                // failure does not affect the next statement.
                stmt = con.createStatement();
                stmt.execute(indexstring);
            }
            catch (SQLException ex) {
                String mess = ex.getMessage();
                mess = mess.toLowerCase();
                int ecode = ex.getErrorCode();
                if((mess.indexOf(errorMessages[0]) < 0) && (mess.indexOf(errorMessages[1]) < 0)
                        && (mess.indexOf(errorMessages[2]) < 0) && !(ecode == 955) && !(ecode == 1408) && !(ecode == 1913)){
                    System.err.println(NmsUtil.GetString("Exception while creating database table index.Unable to create index as specified by ") + indexstring);
                    System.err.println(mess);

                }
            }
            finally{
                try{
                    if(stmt != null)
                       stmt.close();
                   }catch(Exception e){
                       System.err.println(NmsUtil.GetString("Exception while trying to close Statement ") + e.getMessage());
                    }
            }
        }
    }

    /**
     * This method is used to close the connection availiable.
     */
    public void closeAllConnections() {

        try {
            // If no connection was ever opened, con is null and the resulting exception is only
            // printed.
            con.close();
        }
        catch (Exception e) {
        	System.err.println(NmsUtil.GetString("Exception on closing connection ") + e.getMessage() );
        }
    }

    /**
     * Returns true when the message contains any listed word. It expects a lower-case message, so
     * callers lower-case it first. "conflicts" is accepted here but not by the index error check.
     */
    private boolean isErrorMessageInList(String mess) {
        String[] errorMessages = {"already", "duplicate", "unique","conflicts"};
        for (int i=0; i< errorMessages.length; i++) {
            if (mess.indexOf(errorMessages[i]) != -1) {
                return true;
            }
        }
        return false;
    }
    private void checkForMysqlPresence(String rootDir) {
        Hashtable urlTable=parser.getURLTable();

	
	Enumeration en=urlTable.elements();
        while(en.hasMoreElements()){
	    String entries=(String)en.nextElement();
	    if(entries.indexOf("mysql") > 0 || entries.indexOf("postgresql") > 0){
		String[] arg={"NMS_HOME",rootDir,"URL",entries,"CREATE_DB","true"};
		try{
		    CreateWebNmsDB.main(arg);
		}catch(Exception e){
		    e.printStackTrace();
		}
		break;
	    }
	}
    }
    /**
     * Prints the message and the trace when one is given, calls CreateWebNmsDB.stopMysqld, and
     * then exits with status 1. It never returns, so callers do not need code after it.
     */
    private void exitWebNMS(String message, Exception e) {
        System.err.println(message);
        if (e != null) {
            e.printStackTrace();
        }
        System.err.println(NmsUtil.GetString("Exiting Web NMS"));
        CreateWebNmsDB.stopMysqld();
        System.exit(1);
    }

    /**
     * Returns true at once if both destination files already exist. Otherwise it copies bcp.exe
     * and then bcp.rll from the Resources subfolder beside it, and returns true only if both
     * destinations exist afterwards. An exception during copying returns false.
     */
    private boolean copybcp(String bcpexe,String rootDir){



           String dest = FileConstants.BCP_EXE;
           String dest1 = FileConstants.BCP_RLL;
           bcpexe = bcpexe+File.separator+"bcp.exe";

          if(new File(dest).exists() && new File(dest1).exists()){
            return true;
          }else {
            try{
              copyBinaryFile(bcpexe, dest);
              //copy the bcp.rll file
              String src1 = bcpexe.substring(0,bcpexe.indexOf("bcp.exe"));
              src1 = src1+"Resources"+File.separator+"1033"+File.separator+"bcp.rll";
              copyBinaryFile(src1, dest1);
            }

            catch(Exception ee)
	    {
	      ee.printStackTrace();
              return false;
            }
           if(new File(dest).exists() && new File(dest1).exists()){
              return true;
            }
          }
          return false;
}

  /**
   * Copies the file in 1024-byte chunks. A missing source or a source with the same absolute path
   * as the destination returns without copying. Errors are printed, not thrown, so copybcp judges
   * success only by checking that the files exist.
   */
  private void copyBinaryFile(String src, String dest)
	{
         System.out.println("in copy binary file");
         System.out.println("src = "+src);
         System.out.println("dest = "+dest);

	File srcFile = new File(src);
	File destFile = new File(dest);
	if (! srcFile.exists())
	{
	  System.err.println(src.toString()+" does not exists");
	  return;
	}
	if (srcFile.getAbsolutePath().equals(destFile.getAbsolutePath()))
	{
			return;
	}

	FileInputStream fis=null;
	FileOutputStream fos=null;
	try
	{
		if( !destFile.exists() )
	        if(!destFile.createNewFile())
		  {
		    System.err.println("Cannot create file : "+destFile);
		    return;
		  }
		fis = new FileInputStream(srcFile);
		fos = new FileOutputStream(destFile);
		byte buf[] = new byte[1024];
		int i = 0;
		while((i=fis.read(buf))!=-1)
		{
			fos.write(buf, 0, i);
		}
	}
	catch (Exception ee) {
	  ee.printStackTrace();
	}
	finally {
		try {
			fis.close();
			fos.close();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	    }
      }


    /**
     * Decides whether the database counts as fresh. Any row in BEFailOver means not fresh.
     * Otherwise the ManagedObject query decides: a null or "null" value, no row, or any error
     * means fresh, and any other value means not fresh.
     */
    private static boolean checkForFreshStart(Connection con){
        String sqlStringForAnyMO = "select min(?) from ManagedObject";
        String sqlForBEFailOver = "select * from BEFailOver";
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try{
            stmt = con.prepareStatement(sqlForBEFailOver);
            rs = stmt.executeQuery();
            if(rs.next()){
                return false;
            }
        }
        catch(SQLException e){
            // BEFailOver is not usable; fall through to the ManagedObject check
        }
        catch(Exception e){
            e.printStackTrace();
        }
        finally{
            try{
                if(rs != null){
                    rs.close();
                }
                if(stmt != null){
                    stmt.close();
                }
            }catch(Exception e){
                    e.printStackTrace();
               }
        }
       try{
            stmt = con.prepareStatement(sqlStringForAnyMO);
            // The alias for "name" is bound as a parameter value, not spliced into the SQL as a
            // column name.
            stmt.setString(1,RelationalUtil.getAlias("name"));
            rs = stmt.executeQuery();
            if(rs.next()){
                String mo_name = rs.getString(1);
                if(mo_name == null || mo_name.equalsIgnoreCase("null")){
                    return true;
                }
                else{
                    return false;
                }
            }
            else{
                return true;
            }
        }
        catch(SQLException se){
            // A missing or unreadable ManagedObject table also counts as fresh, so tables are
            // created on an empty database.
            return true;
        }
        catch(Exception e){
            e.printStackTrace();
            return true;
        }
        finally{
            try{
                if(rs != null){
                    rs.close();
                }
                if(stmt != null){
                    stmt.close();
                }
             }catch(Exception e){
                   e.printStackTrace();
                }
         }
    }
}
