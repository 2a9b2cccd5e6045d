/*
 * Serves map data to clients. Calls that add, update or delete maps and map objects are passed
 * straight to a ThinMapAPI handle. Reads are answered directly with SQL over MapDB, the four map
 * object tables and MAPUSERPROPS, using column names translated through the injected JdbcAPI. The
 * main read path is getAllSymbolProps: it turns the user's scope criteria into SQL, or into
 * chunked name lists that depend on the active database flag, runs one outer-join query per object
 * table, and lays each row's columns over that object's user properties. Setup order matters:
 * setConnection creates sqlutil, and setJdbcAPI uses it, so setConnection comes first.
 */
package com.adventnet.nms.fe.map;

import com.adventnet.management.transaction.ConnectionPool;
import com.adventnet.nms.db.JdbcAPI;
import com.adventnet.nms.db.RelationalIfcImpl;
import com.adventnet.nms.db.SQLMapUtility;
import com.adventnet.nms.db.util.DBConnectionUtil;
import com.adventnet.nms.db.util.SQLQueryGenerator;
import com.adventnet.nms.fe.common.SessionNarrowerInterface;
import com.adventnet.nms.fe.common.SeverityFEAPI;
import com.adventnet.nms.fe.log.LogAPI;
import com.adventnet.nms.fe.utils.NmsFEUtil;
import com.adventnet.nms.util.CommonAPI;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.security.authorization.AuthorizationAdmin;
import com.adventnet.security.authorization.AuthorizationException;
import com.adventnet.security.authorization.CustomViewScopeAPI;
import com.me.opmanager.extranet.utils.server.NmsWrapperUtil;

import java.rmi.RemoteException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

public class MapSessionBean implements SessionNarrowerInterface {

    protected ThinMapAPI  apihandle = null;    
    protected LogAPI  logapi = null;    
    /**
     * Supplies the alias and anti-alias translation of column names; every query built here goes
     * through it, so it must be set before any read method runs.
     */
    protected JdbcAPI  jdbcapi = null;
    /**
     * Category name passed to the log service by log and error.
     */
    private String module = "Maps";
    private SQLMapUtility sqlutil; 
    /**
     * Upper bound on how many quoted names tokonizeQueryResults puts into one IN list; the
     * constructor may lower or replace the default.
     */
    private int maxQuery = 999 ;
    /**
     * Connection handed in by setConnection; sqlutil and queryGen are built on it, while most
     * direct queries ask getConnection for one instead.
     */
    protected Connection con;
    protected CustomViewScopeAPI cvScopeAPI=null;  
    /**
     * Built lazily by whichever of getScopeCriteria or getObjectList runs first, then reused by
     * both.
     */
    protected SQLQueryGenerator queryGen= null;

public MapSessionBean()
    {
		// A value of -1 in MapFE.maxQueryExp means no configured limit, so the cap falls back per
		// database: 500 on MySQL, 200 on TimesTen, otherwise the field default of 999.
		if(MapFE.maxQueryExp!=-1)
		{
			maxQuery=MapFE.maxQueryExp;
		}
		else
		{
            if(NmsFEUtil.MYSQL)
            {
                    maxQuery=500;
            }
            else if(NmsFEUtil.TIMESTEN)
            {
                    maxQuery=200;
            }
		}
		// Registers the MapDB name so later getConnection calls can fetch a connection under that
		// name.
		DBConnectionUtil.getInstance().registerForConnection("MapDB");
    }    
    /* (non-Javadoc)
     * @see com.adventnet.nms.fe.common.SessionNarrowerInterface#getInstance()
     */
    public Object getInstance() {
	return this;
    }

    public void setAPI(CommonAPI api) {
	// The cast throws ClassCastException unless the supplied API is a ThinMapAPI; every forwarding
	// method below depends on this handle.
	apihandle = (ThinMapAPI ) api;
    }

    public void setLogAPI(LogAPI api) {
	logapi = api;
    }

    public void setJdbcAPI(JdbcAPI api) {
	jdbcapi = api;
	// sqlutil exists only after setConnection has run, so this call needs that order.
	sqlutil.setJdbcAPI(api);
    }

    /*
     * Get the connection from the DBConnectionUtil class.If it returns null then 
     * a connection is obtained from the ConnectionPool and passed. This is done because 
     * this connection should not be null by any case.
     */
    public Connection getConnection() {
	// The pooled connection is the fallback, so callers never have to handle a null connection.
	Connection conn =  DBConnectionUtil.getInstance().getConnection("MapDB");	
	if(conn != null) 
	    return conn;	
	return ConnectionPool.getInstance().getConnection();
    }    

    /* (non-Javadoc)
     * @see com.adventnet.nms.fe.common.SessionNarrowerInterface#setConnection(java.sql.Connection)
     */
    public void setConnection(Connection conn) {	    
	con = conn;
        // Each call replaces sqlutil with a new utility bound to the new connection.
        sqlutil = new SQLMapUtility(con) ;
    }
    
    public void setSeverityAPI(SeverityFEAPI sevAPI){}
    
    /**
     * A RemoteException from the log service is printed and swallowed, so logging never fails the
     * caller.
     */
    public void log(String msg ) {
	try {
	    logapi.out(module, msg);
	}
	catch(RemoteException re) {
	    re.printStackTrace();
	}
    }
    public void error(String msg, Throwable thr){
	try {
	    logapi.err(module, msg, thr);
	}
	catch(RemoteException re) {
	    re.printStackTrace();
	}
    }
    public void setCustomViewScopeAPI(CustomViewScopeAPI cvsAPI){
	    cvScopeAPI=cvsAPI;
    }
    public boolean addMap(String ticket, String mapname, Properties p) throws RemoteException {
	return apihandle.addMap(ticket, mapname, p);
    }

    public boolean addCustomMap(String ticket, String mapname, Properties mapprop, Properties customProps) throws RemoteException {
	return apihandle.addCustomMap(ticket, mapname,mapprop, customProps);
    }

    public boolean deleteMap(String ticket, String mapname) throws RemoteException {
	return apihandle.deleteMap(ticket, mapname);
    }

    public boolean doesTheMapExist(String ticket, String mapname) throws RemoteException {
      String query = null ;
      boolean retVal = false;
      try {
          // The map name is escaped before it goes into the literal; any returned row makes the
          // result true, and an SQLException leaves it false.
          query =   "select "+getAlias("name")+" from MapDB where "+getAlias("name")+"  = '"+escapeSql(mapname)+"'" ;
          Vector v = sqlutil.executeQuery(query, true, true) ;
          if(v != null && v.size() > 0 ) {
              retVal = true ;
          }
      }catch(SQLException sqle) {
          sqle.printStackTrace();
      }
      return retVal ;
    }    
    
    // Methods for getting MapNames, CustomMapNames, DefaultMapNames
    
    public Vector getMapNames(String ticket) throws RemoteException {
        try {
            // Returns null, not an empty Vector, when the query fails, so callers need to tell the
            // two apart.
            String query = "select "+getAlias("name")+" from MapDB" ;
            Vector v = sqlutil.executeQuery(query, true, false) ;
            return v ;
        }catch(SQLException sqle) {
            sqle.printStackTrace();
        }        
        return null;
    }
   
   
   /**
    * <pre>
    * Get CUSTOM-MAPS names
    * </pre>
    * @return <code>Vector</code>.
    */
    public Vector getCustomMapNames(String ticket) throws RemoteException {
        try {
            // Custom map names live in the VALUESTRING column of CUSTOMMAPS, read through its
            // alias.
            String query = "select "+getAlias("VALUESTRING")+" from CUSTOMMAPS" ;
            Vector v = sqlutil.executeQuery(query, true, false) ;
            return v ;
        }catch(SQLException sqle) {
            sqle.printStackTrace();
        }        
        return null;
    }
    
   /**
    * <pre>
    * Get DEFAULT-MAPS names
    * </pre>
    * @return <code>Vector</code>.
    */
    public Vector getDefaultMapNames(String ticket) throws RemoteException {
        try {
            String query = "select "+getAlias("VALUESTRING")+" from DEFAULTMAPS" ;
            Vector v = sqlutil.executeQuery(query, true, false) ;
            return v ;
        }catch(SQLException sqle) {
            sqle.printStackTrace();
        }        
        return null;
    }

    public boolean addSymbol(String ticket, String mapname, Properties p) throws RemoteException {
	return apihandle.addSymbol(ticket, mapname, p);
    }

    public boolean addContainer(String ticket, String mapname, Properties p) throws RemoteException {
	return apihandle.addContainer(ticket, mapname, p);
    }

    public boolean addLink(String ticket, String mapname, Properties p) throws RemoteException {
	return apihandle.addLink(ticket, mapname, p);
    }

    public boolean addGroup(String ticket, String mapname, Properties p) throws RemoteException {
	return apihandle.addGroup(ticket, mapname, p);
    }

    public boolean updateSymbol(String ticket, String mapname, Properties p) throws RemoteException {
	return apihandle.updateSymbol(ticket, mapname, p);
    }

    public boolean updateContainer(String ticket, String mapname, Properties p) throws RemoteException {
	return apihandle.updateContainer(ticket, mapname, p);
    }

    public boolean updateLink(String ticket, String mapname, Properties p) throws RemoteException {
	return apihandle.updateLink(ticket, mapname, p);
    }

    public boolean updateGroup(String ticket, String mapname, Properties p) throws RemoteException {
	return apihandle.updateGroup(ticket, mapname, p);
    }

    public boolean deleteSymbol(String ticket, String mapname, String name) throws RemoteException {
	return apihandle.deleteSymbol(ticket, mapname, name);
    }

    public boolean deleteContainer(String ticket, String mapname, String name) throws RemoteException {
	return apihandle.deleteContainer(ticket, mapname, name);
    }

    public boolean deleteLink(String ticket, String mapname, String name) throws RemoteException {
	return apihandle.deleteLink(ticket, mapname, name);
    }

    public boolean deleteGroup(String ticket, String mapname, String name) throws RemoteException {
	return apihandle.deleteGroup(ticket, mapname, name);
    }

    public Properties getSymbolProperties(String ticket, String mapname, String name) throws RemoteException {
	String sql = null;
	try {
	    // The five-argument form gives no scope, so the query selects only the named object in the
	    // map, joined with its managed-object columns; the ticket fills the user-name parameter.
	    sql = getSQLString("MapSymbol",mapname,name,ticket,null);
	}
	catch(Exception e) {
	    e.printStackTrace();
	}
	Properties p = new Properties();
	Statement stmt = null;
	ResultSet rs = null;
	try {
		stmt = sqlutil.query(sql);
		rs = (ResultSet) stmt.getResultSet();
		ResultSetMetaData rsmd = rs.getMetaData();
		int columns = rsmd.getColumnCount();
		// Only the first row is read; each column name is turned back into a property name, and
		// null values are left out instead of being stored.
		if (rs.next()) {
			for (int i = 1; i <=columns; i++)
	            	{
				int type=rsmd.getColumnType(i);
		   		String propName = getAntiAlias(rsmd.getColumnName(i));
	   			String s=null;
				// On TimesTen, integer columns go through getInt and wasNull so that a SQL NULL
				// stays absent and values come out as plain decimal text.
				if(NmsFEUtil.TIMESTEN && type == Types.INTEGER)
				{
					int val=rs.getInt(i);
					if(!rs.wasNull())
					{
						s=Integer.toString(val);
					}
				}
				else
				{
					s=rs.getString(i);
				}
				if(s!=null) p.setProperty(propName,s);
			}
		}
		// The finally block closes these again; JDBC treats closing an already closed object as a
		// no-op, and any exception there is ignored.
		rs.close();
		stmt.close();
	}
	catch(SQLException sqle) {
	    sqle.printStackTrace();
	}
	finally
	{
		try
		{
			if( rs != null )	
			{
				rs.close();
			}
			if( stmt != null)
			{
				stmt.close();
			}	
		}
		catch(Exception e)
		{
		}
	}
    return p;
    }

    public Properties getLinkProperties(String ticket, String mapname, String name) throws RemoteException {
        return apihandle.getLinkProperties(ticket, mapname, name);
    }

    public boolean updateMap(String ticket, String mapname, Properties p) throws RemoteException {
	return apihandle.updateMap(ticket, mapname, p);
    }

    public boolean updateMap(String ticket, String mapname, Properties p, Properties criteriaProps) throws RemoteException {
	return apihandle.updateMap(ticket, mapname, p,criteriaProps);
    }

    public Vector getSymbolNamesAssociatedWithObject(String ticket, String type, String objName) throws RemoteException {
	return apihandle.getSymbolNamesAssociatedWithObject(ticket, type, objName);
    }

    public Object getObject(String ticket, String key) throws RemoteException {
	return apihandle.getObject(ticket, key);
    }

    public Vector getObjects(String ticket, String classname, Properties match) throws RemoteException {
	return apihandle.getObjects(ticket, classname, match);
    }

    public Vector getSymbolNames(String ticket, String mapname) throws RemoteException {
	Statement stmt = null;
	ResultSet rs = null;
	Vector v = new Vector();
	Vector v1 = null;
	String query = null;
	try {
	    // One Statement serves all four tables; each executeQuery closes the previous ResultSet on
	    // that Statement, so every result is read before the next query runs.
	    String[] tables = {"MapSymbol", "MapContainer", "MapGroup", "MapLink"};
	    stmt = getConnection().createStatement();

	    for(int i = 0; i < tables.length; i++) {
		// Both name and map name are selected, so each key comes out as name, tab, map name, for
		// example "r1\tnet.netmap".
		query = "select "+getAlias("name")+","+getAlias("mapName")+" from "+ tables[i] + " where "+ getAlias("mapName") + " = '"+escapeSql(mapname)+"'";
		rs=stmt.executeQuery(query);
		v1 = getKeyVectorFromResultSet(rs);
		if(v1 != null) {
		    v.addAll(v1);
		}
	    }
	    return v;
	}
	catch(SQLException sqle) {
	    sqle.printStackTrace();
	}
	finally
	{
		try
		{
			if( rs != null )
			{
				rs.close();
			}
			if( stmt != null)
			{
				stmt.close();
			}
		}
		catch(Exception e)
		{
		}
	}
	return null;
    }

    public boolean addMap(String ticket, String mapname, Properties p, int index) throws RemoteException {
	return apihandle.addMap(ticket, mapname, p, index);
    }      

    public boolean addCustomMap(String ticket, String mapname, Properties mapprop, Properties customProps, int index) throws RemoteException {
	return apihandle.addCustomMap(ticket, mapname,mapprop,customProps,index);
    }      

    public Properties getPropertiesOfObject(String ticket, String objectkey) throws RemoteException {
	return apihandle.getPropertiesOfObject(ticket, objectkey);
    }

    public Vector getObjectNamesWithProps(String ticket, Properties prop) throws RemoteException {
	return apihandle.getObjectNamesWithProps(ticket, prop);
    }

    public Vector getCompleteList(String ticket) throws RemoteException {
	return apihandle.getCompleteList(ticket);
    }


    /**
     * Module id that getScopeCriteria passes to the scope API when it looks up this user's
     * criteria.
     */
    protected String moduleId="Maps";

    /**
     * Gets the Module Id used when fetching the scope criteria
     * of this map session.
     */
    public String getMapModuleID(){
        	return moduleId;
    }

    /**
     * Sets the Module Id used when fetching the scope criteria
     * of this map session.
     * By default it is set to "Maps".
     * @param moduleID the module id
     */
    public void setMapModuleID(String moduleID){
        moduleId=moduleID;
    }                                                  

    /**
     * TimesTen path: with a scope, for each table it collects the NAME values of rows whose
     * objName falls in the scope sub-select, then splits them into chunks of at most maxQuery. It
     * issues one query per chunk, numbered from 1, so only the first chunk also brings in objects
     * with an empty or 'null' objName.
     */
    private Vector getPropsByTokenizingNames(Vector v, String mapName, String userName, String domainName, String scopeSql, int count) throws RemoteException, SQLException {
        // User properties are read once here and shared across all four tables, so rows from any
        // table can merge with them.
        Hashtable userprops = executeUserString(mapName);
 	if(scopeSql != null ) {
	    String[] tables = {"MapSymbol", "MapLink", "MapContainer", "MapGroup"};
	    String className = null;
	    Vector result = null;
            for(int i = 0; i < tables.length; i++) {
		className = "com.adventnet.nms.mapdb." + tables[i];
		result = tokonizeQueryResults(getKeysInScope(tables[i], scopeSql, mapName)); 
		if((result != null) && !(result.isEmpty())) {
		    int size = result.size();
		    for(int j=0 ; j<size ; j++) {
			v= getPropForMapObjects(v, tables[i], mapName, userprops, userName, (String)result.elementAt(j), j+1, null);
		    }
		}
		else {
		    
		    // When no names fall in scope, the "null" marker together with count (1 from the
		    // caller) makes getSQLString keep only the objName in ('null','') test.
		    v= getPropForMapObjects(v, tables[i], mapName, userprops, userName, "null", count, null );
		}
	    }
	}
	else {
	    v = getPropertiesForMap(v, mapName, userprops, userName, domainName, null, count, null) ;
        }
        return v ; 
    }

    /**
     * When the caller gives no user properties, this loads them itself. For the single hard-coded
     * map name and a user classed as CustomAdmin, a fixed query returns only symbols whose group
     * is linked to the user through GroupTable and UserGroupTable, ignoring scope and criteria.
     * Otherwise the four object tables are queried in order: symbol, container, link, group.
     */
    private Vector getPropertiesForMap(Vector v, String mapName, Hashtable userprops, String userName, String domainName, String scopeSql, int count, Map criteria) throws RemoteException, SQLException {
        if (userprops == null ) {
            userprops = executeUserString(mapName);
        }
        String bviewuser=userType(userName, domainName);
        String className = "com.adventnet.nms.mapdb.MapSymbol";
        if(mapName.equals("Google_Map.netmap") && bviewuser.equals("CustomAdmin")){
	    String psForSymbol = "select MapSymbol.*, ManagedObject.STATUS, ManagedObject.TYPE, ManagedObject.MANAGED, OPMNetwork.DISCOVER from MapSymbol LEFT JOIN ManagedObject on ( MapSymbol.OBJNAME = ManagedObject.NAME AND MapSymbol.OWNERNAME = ManagedObject.OWNERNAME ) " +
			    "LEFT JOIN OPMNetwork on ( MapSymbol.OBJNAME = OPMNetwork.NAME AND MapSymbol.OWNERNAME = OPMNetwork.OWNERNAME ) " +
			    "left join GroupTable on(MapSymbol.NAME=GroupTable.MEMBERNAME)"+
			    " LEFT JOIN UserGroupTable on ( UserGroupTable.GROUPNAME=GroupTable.name) WHERE "+"MapSymbol.MAPNAME = 'Google_Map.netmap' "+"AND UserGroupTable.USERNAME='"+escapeSql(userName)+"'";
	    // Every helper appends to the same Vector and returns it, so results from earlier calls
	    // accumulate.
	    v = executeAndfetchMapObjects(v, userprops, psForSymbol, className, mapName);
        }
        else{
            v= getPropForMapObjects(v, "MapSymbol", mapName, userprops, userName, scopeSql, count, criteria);    
            v= getPropForMapObjects(v, "MapContainer", mapName, userprops, userName, scopeSql, count, criteria);
            v= getPropForMapObjects(v, "MapLink", mapName, userprops, userName, scopeSql, count, criteria);
            v= getPropForMapObjects(v, "MapGroup", mapName, userprops, userName, scopeSql, count, criteria);
        }
	return v;
    }

    /**
     * Builds the table's query with no object name and tags each row with a class name made from
     * the fixed mapdb package prefix and the table name.
     */
    private Vector getPropForMapObjects(Vector v, String tableName, String mapName, Hashtable userprops , String  userName, String scopeSql, int count, Map criteria) throws RemoteException, SQLException {
	 String psForSymbol = null;
	 psForSymbol = getSQLString(tableName,mapName,null,userName,scopeSql, count, criteria);
	 String className = "com.adventnet.nms.mapdb."+tableName;
	 v = executeAndfetchMapObjects(v, userprops, psForSymbol, className, mapName);
         return v ;
    }

    /**
     * Classifies by group names: exactly Operators and Administrators gives "Admin"; Operators
     * together with Customers, plus any other groups, gives "CustomAdmin"; anything else or any
     * exception gives "ReadOnly". For example {Operators, Administrators, Customers} fails the
     * size-two test and becomes "CustomAdmin".
     */
    public String userType (String userName, String domainName){
	try{
	    AuthorizationAdmin authadmin =(AuthorizationAdmin) NmsWrapperUtil.getAPI("NmsAuthAdminAPI");
	    Vector groupNames=authadmin.getAllGroupNames(userName,domainName);
            if(groupNames.contains("Operators") && groupNames.contains("Administrators") && groupNames.size()==2) return "Admin";
            else if(groupNames.contains("Operators") && groupNames.contains("Customers")) return "CustomAdmin";
            else return "ReadOnly";			
   	}
	catch (Exception ex){ ex.printStackTrace();return "ReadOnly";}
    }

    /**
     * Picks a scoping strategy from the database flags. Oracle, Solid, Sybase, Informix and
     * PostgreSQL embed the scope sub-select directly in the IN clause. TimesTen resolves keys per
     * table. MySQL, HSQL and MSSQL first resolve the scope to managed-object names and then query
     * chunk by chunk. If no flag is set, v comes back unchanged.
     */
    private Vector performScopeCriteria(String mapName, String userName, String domainName, Vector v, Map criteria) throws RemoteException, SQLException {
        String scopeSql = getScopeCriteria(userName, domainName); 
        if(NmsFEUtil.ORACLE || NmsFEUtil.SOLID || NmsFEUtil.SYBASE || NmsFEUtil.INFORMIX || NmsFEUtil.postGreSql) { 
          v = getPropertiesForMap(v,  mapName, null, userName, domainName, scopeSql, 1, criteria);
        }
        else if(NmsFEUtil.TIMESTEN) {
            v = getPropsByTokenizingNames(v, mapName, userName, domainName, scopeSql, 1);
        }
        else if(NmsFEUtil.MYSQL || NmsFEUtil.HSQL || NmsFEUtil.MSSQL) { 
            if(scopeSql !=null) { 
                Vector result = null;
	        // getObjectList returns null for a blank scope or a failed generator, and
	        // tokonizeQueryResults turns null into an empty Vector, which sends control to the
	        // "null" marker branch.
	        result = tokonizeQueryResults(getObjectList(scopeSql));
                if(result != null && !result.isEmpty()) {
                    int size = result.size();
                    for(int i = 0; i < size; i++) { 
                      // Passing i+1 means only the first chunk adds objects with an empty or
                      // 'null' objName, so those objects appear once and not once per chunk.
                      v= getPropertiesForMap(v, mapName, null, userName, domainName, (String)result.elementAt(i), i+1, criteria);
	            }
                }
                else {
                    // The "null" marker keeps only the unassociated-object test, so a user whose
                    // scope matches no managed object still sees map objects that have no such
                    // object.
                    v =  getPropertiesForMap(v, mapName, null, userName, domainName, "null", 1, criteria);
                }
            }
            else {
                v =  getPropertiesForMap(v, mapName, null, userName, domainName, null, 1, criteria);
            }
        }
        return v ;
    }

    /*
     * Splits the names into comma separated, quoted lists of at most maxQuery entries each.
     */
    private Vector tokonizeQueryResults(Vector result) {
        // Each chunk starts with "' '" so its list is never empty, and names are escaped and
        // appended as ", 'x'". With maxQuery 2 and names a, b, c the result is "' ', 'a', 'b'" and
        // "' ', 'c'". Null or empty input gives an empty Vector.
        int i = 0 ;
        Vector  retVect = new Vector(5) ;
	if((result != null) && !(result.isEmpty())) {
	    Enumeration e = result.elements ();
	    while(e.hasMoreElements()) {
		StringBuffer keysToDelete = new StringBuffer();
		keysToDelete.append("' '");
		for(i = 0; (i< maxQuery)&& (e.hasMoreElements()); i++) {
		    keysToDelete.append(", '"+escapeSql((String)e.nextElement())+"'");
		}		
		retVect.addElement(keysToDelete.toString());
	    }
	}
        return retVect ;
    }    

    private Vector getObjectList( String scopeQuery) throws RemoteException, SQLException {
        Vector result = new Vector();
	String [] colsToView= new String [1];
	colsToView[0]="name";
	Properties cond = new Properties();
	// A null scope or a single space means no criteria, and the method returns null; otherwise the
	// generator runs the scope and returns the name column.
	if( scopeQuery != null && !scopeQuery.equals(" ")) {
	    if(queryGen==null){
		RelationalIfcImpl ifc= new RelationalIfcImpl(jdbcapi);
		try{
		    queryGen = new SQLQueryGenerator(con,"TopoDB","ManagedObject","TOPOUSERPROPS", ifc);
		}
		catch(Exception equery){ 
		    System.err.println("Exception in the getting handle to query generator (getObjectList)  in MapSessionBean :"+equery.getMessage() );
		    equery.printStackTrace();         
		    return null;
		}
	    }
	    result = queryGen.executeQuery(scopeQuery, colsToView, cond, true);
	    return (result);
	}
	return  null ;
    }
   
    /**
     * Returns the NAME values of the table's rows for this map whose objName is among the scope
     * sub-select results. The sub-select is spliced in as SQL text. An SQLException is printed and
     * gives null.
     */
    private Vector getKeysInScope(String tableName, String scopeQuery, String mapname) throws RemoteException, SQLException {
        Vector result = new Vector();        
	Statement stmt = null ;
	ResultSet rs = null;
	try {
	    String query= "select NAME from "+tableName+" where (("+getAlias("mapName")+"='"+escapeSql(mapname)+"') AND ("+getAlias("objName")+" in ("+scopeQuery+")))";
	    stmt = getConnection().createStatement();
	    rs=stmt.executeQuery(query);
	    while(rs.next()) {
		result.addElement(rs.getString(1));
	    }
	} 
	catch(SQLException sqle) {
	    System.err.println("Exception in the getting keysInScope in MapSessionBean : "+sqle.getMessage() );
	    sqle.printStackTrace();         
	    return null;
	}        
	finally	{
	    if( rs != null )
		{
		    rs.close();
		}
	    if( stmt != null )
		{
		    stmt.close();
		}
	}

	return result;
    }
    
    /**
     * Returns null when the scope API has no criteria, throws AuthorizationException, or the query
     * generator cannot be created; null means the user is not scoped. Otherwise it returns a
     * SELECT of managed-object names that match the criteria. cvScopeAPI must have been set before
     * this runs.
     */
    private  String getScopeCriteria(String userName,String domainName) throws RemoteException, SQLException {
        Properties[] scopeCriteria = null;
	String mapModuleID= getMapModuleID();
        try{
	  scopeCriteria = cvScopeAPI.getCriteria(mapModuleID,userName,domainName);  
        }
        catch(AuthorizationException ae){
            System.err.println(" Exception while getting the scope criteria in MapSessionBean "+ae.getMessage() );
            return null;
        }
        if(scopeCriteria==null || scopeCriteria.length==0) return null;
        if( queryGen==null){
            RelationalIfcImpl ifc= new RelationalIfcImpl(jdbcapi);
            try{
	        queryGen = new SQLQueryGenerator(con,"TopoDB","ManagedObject","TOPOUSERPROPS", ifc);
            }
            catch(Exception equery){ 
                System.err.println("Exception in the getting handle to query generator in MapSessionBean :"+equery.getMessage() );
                equery.printStackTrace();         
                return null;
            }
        }
        String[] colsToView={"name"};
        Properties p= new Properties();
        String scopeQuery=queryGen.getSqlString(colsToView,p,scopeCriteria, null, false);        
	return scopeQuery;
    }

   
      /**
       * Same as the full form with count 1 and no filter criteria.
       */
      private String getSQLString(String type, String mapName, String name, String userName, String scopeQuery) throws RemoteException, SQLException {
	  return getSQLString(type,mapName,name,userName,scopeQuery,1);
    }        

    private String getSQLString(String type, String mapName, String name, String userName, String scopeQuery, int count) throws RemoteException, SQLException {
      return getSQLString(type,mapName,name,userName,scopeQuery,count,null);	
    }
    
    	 /**
    	  * Builds select <table>.* plus ManagedObject status, type and managed and OPMNetwork
    	  * discover, outer-joined on objName and ownerName. The join syntax depends on the flag:
    	  * LEFT JOIN for most databases, =* for Sybase, (+)= for Oracle and TimesTen. Parentheses
    	  * are balanced across the steps: the LEFT JOIN form leaves one group open after the
    	  * map-name test, and the other two forms leave two open, which the name clause and the
    	  * final flag check close.
    	  */
    	 private String getSQLString(String type, String mapName, String name, String userName, String scopeQuery, int count, Map criteria) throws RemoteException, SQLException {
	    String sqlString ="";
	    String mapname=getAlias("mapName");
	    String objName=getAlias("objName");
	    String scopeKey= "objName";
	    // TimesTen scope lists hold the object tables' own NAME values, from getKeysInScope, so it
	    // compares name; the other paths compare objName against managed-object names.
	    if(NmsFEUtil.TIMESTEN)
	    {
		    scopeKey = "name";
	    }
	    if (!NmsFEUtil.ORACLE && !NmsFEUtil.TIMESTEN )
		{
	    	    if(NmsFEUtil.MYSQL || NmsFEUtil.HSQL || NmsFEUtil.SOLID || NmsFEUtil.INFORMIX || NmsFEUtil.MSSQL || NmsFEUtil.postGreSql)
		    {
	    		sqlString="select " +type+ ".*, ManagedObject."+getAlias("status")
            	 			+ ", ManagedObject."+getAlias("type") 
	    	 			+ ", ManagedObject."+getAlias("managed") 
	    	 			+", OPMNetwork."+getAlias("discover");
	    	 		// Server role 1 adds customer name and id, joined from CustomerInfo on
	    	 		// ManagedObject's siteID; only the LEFT JOIN form does this.
	    	 		if(NmsUtil.getServerRole()==1)
     	 				sqlString += ",CustomerInfo."+getAlias("customerName")+",CustomerInfo."+getAlias("customerID");
	    	 		 sqlString += " from " + type + " LEFT JOIN ManagedObject on ( " +type+ "."+getAlias("objName") + " = ManagedObject."+getAlias("name") 
            		 			+ " AND " +type+ "."+getAlias("ownerName") + " = ManagedObject."+getAlias("ownerName")
            		 			+ " ) LEFT JOIN OPMNetwork on ( " + type+ "."+getAlias("objName") +" = OPMNetwork."+getAlias("name")
	    	 	        		+ " AND " +type+ "."+getAlias("ownerName") + " = OPMNetwork."+getAlias("ownerName");
	    	 			// This closes the OPMNetwork ON group and opens CustomerInfo's, which the
	    	 			// following " ) where" closes.
	    	 			if(NmsUtil.getServerRole()==1)
                                                 sqlString += " ) LEFT JOIN CustomerInfo on ( CustomerInfo."+getAlias("customerID")+"=ManagedObject."+getAlias("siteID");
                                sqlString += " ) where ( "+type+ "."+getAlias("mapName")+" = '"+ escapeSql(mapName) + "'";            		 
		    }
		    else if(NmsFEUtil.SYBASE)
		    {
			     sqlString="select " +type+ ".*, ManagedObject."+getAlias("status")
	    	 		+ ", ManagedObject."+getAlias("type") 
	    	 		+ ", ManagedObject."+getAlias("managed") 
	    	 		+", OPMNetwork."+getAlias("discover")
	    	 		+ " from " + type + ", ManagedObject, OPMNetwork"
	    	 		+ " where "
                                + "( ( ManagedObject."+getAlias("name")+"=* " +type+ "."+getAlias("objName")
	    	 			+ " AND ManagedObject."+getAlias("ownerName")+"=* " +type+ "."+getAlias("ownerName") 
	    	 			+ " ) AND ( OPMNetwork."+getAlias("name")+"=* "+type+ "."+getAlias("objName")
	    	 		    	+ " AND OPMNetwork."+getAlias("ownerName")+"=* " +type+ "."+getAlias("ownerName")
            		 		+ " ) AND ( " +type+ "."+getAlias("mapName") +" = '"+ escapeSql(mapName) + "'"; 
		    }
		}
	    else 
		{
		    sqlString= "select " +type+ ".*, ManagedObject."+getAlias("status")
	    	 		+ ", ManagedObject."+getAlias("type") 
	    	 		+ ", ManagedObject."+getAlias("managed") 
	    	 		+", OPMNetwork."+getAlias("discover") 
	    	 		+ " from " + type + ", ManagedObject, OPMNetwork"
	    	 		+ " where "
            		 		+ "( ( ManagedObject."+getAlias("name")+"(+)= " +type+ "."+getAlias("objName")
	    	 			+ " AND ManagedObject."+getAlias("ownerName")+"(+)= " +type+ "."+getAlias("ownerName") 
	    	 			+ " ) AND ( OPMNetwork."+getAlias("name")+"(+)= "+type+ "."+getAlias("objName")
	    	 		    	+ " AND OPMNetwork."+getAlias("ownerName")+"(+)= " +type+ "."+getAlias("ownerName")
            		 		+ " ) AND ( " +type+ "."+getAlias("mapName") +" = '"+ escapeSql(mapName) + "'";
		}
        // Each filter entry becomes an AND test on a ManagedObject column.
        if(criteria != null && criteria.size() > 0) {
            sqlString = sqlString+getFilterCondition("ManagedObject", criteria);
        }
        
	    // With a real list and count 1 the result is "AND (t.key in (list) OR t.objName in
	    // ('null',''))". With count above 1 the OR part is dropped. With the "null" marker and
	    // count 1 only the objName test remains.
	    if( scopeQuery != null ) {	    	 
                sqlString= sqlString +"AND (";
		if( !scopeQuery.equals("null")) {
		    sqlString = sqlString + type+ "." + getAlias(scopeKey)+ " in ( "+scopeQuery+") ";
		    if(count == 1) {
			sqlString +=" OR "; 
		    }
		}		
		if(count == 1) {
		    sqlString= sqlString+type + "." + getAlias("objName")+ " in  ('null','')";
		}
                sqlString= sqlString +")";
	    }
	    // The name test also closes the group opened before the map-name test; when there is no
	    // name, a bare parenthesis closes it.
	    if(name != null ) 
		{
	    	    sqlString =sqlString+" AND " +type+ "." +getAlias("name")+" = '"+ escapeSql(name) +"')";
		}
            else{
                sqlString =sqlString+")";
            }
	    // Closes the extra outer group that the =* and (+)= forms open right after WHERE.
	    if (NmsFEUtil.SYBASE || NmsFEUtil.ORACLE || NmsFEUtil.TIMESTEN)
		{
	    	    sqlString=sqlString+")";
		}
	    return sqlString;
	}
    
    // Method for getting all the symbol props
    public Vector getAllSymbolProps(String ticket, String domainName, String mapName) throws RemoteException {
        // No filter criteria, so only scope limits the result.
        return getAllSymbolProps(ticket,domainName,mapName,null);
    }

    /**
     * The ticket serves as the user name for both scope lookup and user-type checks. Because every
     * helper appends to v in place, rows gathered before an exception are still returned.
     */
    public Vector getAllSymbolProps(String ticket, String domainName, String mapName, Map criteria) throws RemoteException{
	Vector v = new Vector(10);
	try {
                v = performScopeCriteria(mapName, ticket, domainName, v, criteria);
        }
        catch(Exception e) {
                e.printStackTrace();
                System.err.println("Exception in executing the statements in getAllSymbolProps of  MapSessionBean "+e);
        }
	return v;
    }  
    
    /**
     * Column types and property names are read from the metadata once, before the row loop. Each
     * row is keyed as its first column, a tab and the map name, the same key executeUserString
     * builds. The database values are laid over that object's user properties, so a column
     * overrides a user property with the same name. Exceptions are printed and the rows added so
     * far are kept.
     */
    private Vector executeAndfetchMapObjects(Vector v, Hashtable userprops, String sql, String className, String mapName)
    {
	Statement stmt = null;
	ResultSet rs = null;
	try {
	    stmt=getConnection().createStatement();
	    rs = stmt.executeQuery(sql);
	    int colcount=0;
	    String propname="";
	    ResultSetMetaData rsmd = rs.getMetaData();
	    colcount=rsmd.getColumnCount();
	    boolean[] isInt=new boolean[colcount];
	    String[] propNames=new String[colcount];
	    for (int i=0;i<colcount;i++)
		{
		    int type=rsmd.getColumnType(i+1);
		    isInt[i]=(type==Types.INTEGER);
		    propNames[i]=getAntiAlias(rsmd.getColumnName(i+1));
		}
		long count=0;
		while (rs.next()) {
		    String objName=rs.getString(1);
		    objName+="\t"+mapName;
		    // An object with no user properties starts with an empty Properties.
		    Properties p=(Properties)userprops.get(objName);
		    if (p==null) {
			p=new Properties();
		    }
		    // The TimesTen branch reads integers with getInt and wasNull so that a NULL stays
		    // absent; other databases take getString for every column.
		    if(NmsFEUtil.TIMESTEN)
		    {
                        for (int i=1;i<=colcount;i++)
			{
				String propval=null;
				int j=i-1;
				if(isInt[j])
				{
					int val=rs.getInt(i);
					if(!rs.wasNull())
					{
						propval=Integer.toString(val);
					}
				}
				else
				{
					propval=rs.getString(i);
				}
				if (propval!=null) {
					p.put(propNames[i-1],propval);
				}
			}
		    }
		    else
		    {
			for (int i=1;i<=colcount;i++)
			{
				String propval=rs.getString(i);
				if (propval!=null) {
					p.put(propNames[i-1],propval);
				}
			}
		    }
		    // className records which object table the row came from, since all four tables feed
		    // the same Vector.
		    p.put("className",className);
		    v.addElement(p);
                }
                rs.close();
                stmt.close();                
            }        
            catch (Exception e) {
                System.err.println("Exception in getting symbols for map "+mapName+"The exception is "+e);
                e.printStackTrace();
            }
            finally
            {
                try
                {
                        if( rs != null )
                        {
                                rs.close();
                        }
                        if( stmt != null)
                        {
                                stmt.close();
                        }
                }
                catch(Exception e)
                {
                }
            }
            return v;
    }    

    /**
     * Reads MAPUSERPROPS columns by position: object name, map name, type, property name, value.
     * Rows are grouped under "name\tmap" into one Properties each, seeded with "name". Rows with a
     * null value are skipped. Errors are printed and the entries read so far are returned.
     */
    public Hashtable executeUserString(String mapName) {
        Hashtable ht = new Hashtable();
        String name = null ;
        Statement stmt = null;
        ResultSet rs = null;
	try {
	    String psForUserProps = "select * from MAPUSERPROPS where "+getAlias("mapName") +" = '"+escapeSql(mapName)+"'";
	    stmt=getConnection().createStatement();
	    rs=stmt.executeQuery(psForUserProps);
	    while(rs.next()) {
		String objName=rs.getString(1);
		name=objName;
		mapName=rs.getString(2);
		objName+="\t"+mapName;
		String objtype=rs.getString(3);
		String propname=rs.getString(4);
		propname=getAntiAlias(propname);
		String propval=rs.getString(5);
		if (propval==null) continue;
		if (ht.get(objName)!=null) {
		    Properties props=(Properties)ht.get(objName);
		    props.put(propname,propval);
		}
		else {
		    Properties props=new Properties();
		    props.put("name",name);
		    // The literal "NULL", in any case, is stored as an empty string when it is the first
		    // property seen for an object.
		    if (propval.equalsIgnoreCase("NULL")) propval="";
		    props.put(propname,propval);
		    ht.put(objName,props);
		}				        
	    }
	}
	catch(Exception e){
	    System.err.println("Exception in getting user properties  "+e);
	}
        finally
        {
 	    try
            {
                if( rs != null )
                {
                   	rs.close();
            	}
	        if( stmt != null)
            	{
                	stmt.close();
            	}
            }
            catch(Exception e)
            {
            }
	}
        return ht ;
   }

    /*
     ** For getting alias for a key
     */
    private String  getAlias(String key)throws RemoteException {
	// Turns a logical column key into the database-specific column name.
	return (jdbcapi.getAlias(key));
    }

    /*
     * For getting the orginal value which where altered inorder to support
     * multi data bases.
     */
    private String getAntiAlias(String key) throws RemoteException {
	// Inverse of getAlias: turns a physical column name back into the logical property name.
	return (jdbcapi.getAntiAlias(key));
    }

    /*
     * Doubles single quotes so the value can be placed inside a quoted SQL literal.
     * On MySQL, where backslash is an escape character in literals, backslashes are doubled too.
     */
    private static String escapeSql(String value) {
        // Null passes through unchanged.
        if (value == null) {
            return null;
        }
        if (NmsFEUtil.MYSQL) {
            // Backslashes are doubled before quotes, so the quote step is unaffected: on MySQL a\b
            // becomes a\\b, and O'Brien becomes O''Brien on every database.
            value = value.replace("\\", "\\\\");
        }
        return value.replace("'", "''");
    }

    /*
     * Checks that a column name consists only of letters, digits and underscores.
     */
    private static boolean isColumnName(String column) {
        // getFilterCondition uses this on aliased column names before they go into SQL.
        // Character.isLetterOrDigit accepts Unicode letters and digits as well.
        if (column == null || column.length() == 0) {
            return false;
        }
        for (int i = 0; i < column.length(); i++) {
            char c = column.charAt(i);
            if (!Character.isLetterOrDigit(c) && c != '_') {
                return false;
            }
        }
        return true;
    }


    /**
     * Joins each row's columns with tabs, leaving out any column whose text is "NULL"; for example
     * "r1" and "m.netmap" give "r1\tm.netmap". An SQLException while reading is printed and the
     * keys gathered so far are returned.
     */
    private Vector getKeyVectorFromResultSet(ResultSet rs)  throws SQLException {
	Vector v = new Vector();
	try {
	    ResultSetMetaData rsmd = rs.getMetaData();
	    int colcount=rsmd.getColumnCount();
	    while ( rs.next()) {
		String key=rs.getString(1);
		for (int i=2;i<=colcount;i++) {
		    if (! rs.getString(i).equals("NULL"))
			key+="\t"+rs.getString(i);
		}				    
		v.addElement(key);
	    }
	}
	catch(SQLException ee) {
	    ee.printStackTrace();
	}
	return v;
    } 
    
    /**
     * Each entry becomes " AND <type>.<column> = '<value>' ", in key-set iteration order. A null
     * value becomes the text null through String.valueOf. For example {status: 5}, with status
     * aliased to STATUS, gives " AND ManagedObject.STATUS = '5' ".
     */
    private String getFilterCondition(String type, Map filterCriteria) throws RemoteException {
        StringBuffer condBuffer = new StringBuffer();
        Iterator iter = filterCriteria.keySet().iterator();
        while (iter.hasNext()) {
            String key = (String) iter.next();
            Object value = filterCriteria.get(key);
            String oper = " = ";
            String column = getAlias(key);
            if (!isColumnName(column)) {
                // One unacceptable column aborts the whole condition; getAllSymbolProps catches
                // the exception and returns whatever it has gathered.
                throw new RemoteException("Invalid filter column: " + key);
            }
            value="'"+escapeSql(String.valueOf(value))+"' ";
            condBuffer.append(" AND ").append(type).append(".").append(column).append(oper).append(value);
        }
        return condBuffer.toString();
    }            
        
        	
 }
