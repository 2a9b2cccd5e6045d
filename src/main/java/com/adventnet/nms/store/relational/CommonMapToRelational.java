/*
 * Stores network map elements (symbols, containers, links, groups and map records) in relational
 * tables and reads them back, either as objects or as tab-joined key strings. The constructor
 * finds the connection settings registered for the map database, builds a RelationalAPI, registers
 * shared prepared statements once per JVM, and creates one RelationalObject handler and one
 * TableProperties per map class, keyed by short class name. Add, update and delete calls are
 * routed to the handler for the object's short class name. For every class except MapSymbol, the
 * key-to-class pair is also recorded in objectType and the ObjectTypes table, so getObject can
 * later pick the right handler from a key alone. Map-level queries split a "map\towner" key, using
 * "NULL" as the owner when no tab is present. Scope queries combine property filters with SQL
 * built from the user's authorization criteria, splitting long name lists into chunks of maxQuery
 * entries.
 */
package com.adventnet.nms.store.relational;

import com.adventnet.management.transaction.PreparedStatementWrapper;
import com.adventnet.management.transaction.TransactionException;
import com.adventnet.management.transaction.UserTransactionException;
import com.adventnet.nms.db.util.RelationalInterfaceImpl;
import com.adventnet.nms.db.util.SQLQueryGenerator;
import com.adventnet.nms.mapdb.ManagedMapObject;
import com.adventnet.nms.mapdb.MapContainer;
import com.adventnet.nms.mapdb.MapDB;
import com.adventnet.nms.mapdb.MapGroup;
import com.adventnet.nms.mapdb.MapLink;
import com.adventnet.nms.mapdb.MapSymbol;
import com.adventnet.nms.store.DBInterface;
import com.adventnet.nms.store.NameToClassName;
import com.adventnet.nms.store.NmsStorageException;
import com.adventnet.nms.store.PersistenceAPI;
import com.adventnet.nms.util.NmsException;
import com.adventnet.nms.util.NmsLogMgr;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.nms.util.PureServerUtils;
import com.adventnet.nms.util.XMLNode;
import com.adventnet.security.authorization.AuthorizationException;
import com.adventnet.security.authorization.CustomViewScopeAPI;

import java.rmi.RemoteException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

public class CommonMapToRelational implements PersistenceAPI{

    /**
     * The single gateway for every connection, query and pooled prepared statement this class
     * uses. Once the constructor has built it, it is never replaced.
     */
    public RelationalAPI relapi;
    /**
     * Looked up lazily by getScopeCriteria on first use and then reused. It stays null until scope
     * keys are first requested.
     */
    protected CustomViewScopeAPI customViewScopeAPI = null;
    /**
     * Created on demand by getScopeCriteria or executeScopeQuery, whichever runs first. Both later
     * reuse the same generator, which was built over the connection relapi returned at that
     * moment.
     */
    protected SQLQueryGenerator queryGen = null;
    RelationalInterfaceImpl relIntf;
    /**
     * Maps converted object keys to short class names for every stored object that is not a
     * MapSymbol. getObject falls back to MapSymbol when a key is missing from this table.
     */
    NameToClassName objectType;

    /**
     * Static guard shared by all instances. Only the first successful constructor registers the
     * prepared statements, and later instances reuse the static ids below. It is set only after
     * every statement has been registered, so a failure part way through leaves it false.
     */
    static boolean initialized = false;

    /**
     * Module identifier passed to CustomViewScopeAPI.getCriteria when the user's scope is looked
     * up.
     */
    public static String mapModuleID = "Maps";
    
    /**
     * Ids returned by relapi.getPreparedStatementID. Each use fetches a wrapper with
     * fetchPreparedStatement and must hand it back with returnPreparedStatement.
     */
    static int psIDForAddKey;
    static int psIDForDeleteKey;
    static int psIDForDeleteFromMapSymbol;
    static int psIDForDeleteFromMapLink;
    static int psIDForDeleteFromMapGroup;
    static int psIDForDeleteFromMapContainer;
    static int psIDForDeleteFromMapUserProps;
    static int psIDForGetSymbolsOfMap;
    static int psIDForGetLinksOfMap;
    static int psIDForGetContainersOfMap;
    static int psIDForGetGroupsOfMap;
    static int psIDForGetMapNames;
    static int psIDForGetCustomMapNames;
    static int psIDForGetDefaultMapNames;
    static int psIDForGetChildMapNames;
    static int psIDForDeleteFromDBMap;
    
    /**
     * Short class name (for example "MapLink") mapped to the RelationalObject that persists that
     * class. It is filled by initForClass and read by every add, update, delete and get.
     */
    Hashtable relobjects = new Hashtable(15);

    /**
     * Handles queries against the MAPUSERPROPS table. It is created on the first call to
     * getObjectNamesWithProps and then kept.
     */
    UserTableProperties utab1 = null; 
    /**
     * Short class name mapped to the TableProperties for that class's table.
     * getObjectNamesWithProps and getObjects use it to build property queries.
     */
    Hashtable tableProps = new Hashtable(15);

    /**
     * Short class name mapped to the fully qualified name. It is filled together with relobjects
     * so objects can be created by reflection before a handler fills them.
     */
    Hashtable fullClassNames = new Hashtable(15);

    //Bulk operations
    MapBulkOperations bulkOprns = null;    

    //Maximum no of elements in an IN query
    int maxQuery = 999;

    /**
     * Constructor for the Relational store
     */
    public CommonMapToRelational() throws NmsStorageException {
        // The four settings stay null when no entry for the map database is registered, and they
        // are handed to RelationalAPI as they are.
        String url = null;
        String driverName = null;
        String password = null;
        String username = null;        
        String databaseName = PureServerUtils.getDatabaseName();
        // Two database names lower the chunk size from 999 to 200 or 500. tokonizeQueryResults
        // uses this value to decide how many names go into one IN list.
        if (databaseName.equals("TIMESTEN"))
            maxQuery = 200;
        if (databaseName.equals("MYSQL"))
            maxQuery = 500;
        // Look up the connection settings registered for the MapDB module
        Enumeration urlKeys = PureServerUtils.urlTable.keys();
        // Takes the first enumerated urlTable entry whose module key contains "MapDB" anywhere. A
        // combined key such as "TopoDB,MapDB" therefore matches too. Hashtable enumeration order
        // is unspecified, so which of several matches wins is not fixed.
        while (urlKeys.hasMoreElements()){
            String modules = (String)urlKeys.nextElement();
            if(modules.indexOf("MapDB",0) > -1){
                url = (String)PureServerUtils.urlTable.get(modules);
                break;
            }
        }
        Enumeration driverKeys = PureServerUtils.driverNameTable.keys();
        while (driverKeys.hasMoreElements()){
            String modules = (String)driverKeys.nextElement();
            if(modules.indexOf("MapDB",0) > -1){
                driverName =  (String)PureServerUtils.driverNameTable.get(modules);
                break;
            }
        }
        Enumeration userKeys = PureServerUtils.userNameTable.keys();
        while (userKeys.hasMoreElements()){
            String modules = (String)userKeys.nextElement();
            if(modules.indexOf("MapDB",0) > -1){
                username =  (String)PureServerUtils.userNameTable.get(modules);
                break;
            }
        }
        // Unlike the three loops above, this loop has no break. When several module keys contain
        // "MapDB", the password from the last one enumerated is kept.
        Enumeration passwordKeys = PureServerUtils.passwordTable.keys();
        while (passwordKeys.hasMoreElements()){
            String modules = (String)passwordKeys.nextElement();
            if(modules.indexOf("MapDB",0) > -1){
                password = (String)PureServerUtils.passwordTable.get(modules);
            }
        }
        // A missing url or driver name is only logged as a warning. The null values are still
        // passed to RelationalAPI below.
        if(url == null){
            //take the default otherwise
            NmsLogMgr.MAPUSER.log(NmsUtil.GetString("CommonMapToRelational . url not specified for MapDB. Default  value will be assumed ")
                                  , 1);
        }
        if(driverName == null){
            NmsLogMgr.MAPUSER.log(NmsUtil.GetString("CommonMapToRelational . driverName not specified for MapDB. Default  value will be assumed ")
                                  , 1);
        }
        relapi = new RelationalAPI(url,username,password,driverName,true);

        try {
            // Must run before the statements below, because RelationalUtil.getAlias supplies the
            // column names they are built from.
            RelationalUtil.init(relapi);
            // objectType holds key-to-class entries for the table named "DBMAP". It is filled from
            // the database at the end of the constructor.
            objectType = new NameToClassName("DBMAP",null);
            bulkOprns = new MapBulkOperations(relapi);

            // Statements are registered against the first instance's relapi. Instances created
            // later skip this block and use the same static ids.
            if (!initialized) {
                String  prepareSqlStringForAdd = "insert into ObjectTypes values (?,?)";
                psIDForAddKey = relapi.getPreparedStatementID(prepareSqlStringForAdd);

                // getAlias turns a property name into its column name. The same translation is
                // used in every statement of this class, and getAntiAlias reverses it.
                String prepareSqlStringForDelete = "delete from ObjectTypes  where ( "+RelationalUtil.getAlias("objkey")+"= ? )";
                psIDForDeleteKey = relapi.getPreparedStatementID(prepareSqlStringForDelete);
                
                //statements used to remove the entries of a map when the map is deleted
                String prepareSqlStringForDeleteMap = "delete from MapSymbol  where (("+RelationalUtil.getAlias("mapName")+"= ?) AND ("+RelationalUtil.getAlias("ownerName")+"= ?))";
                // Each per-map delete takes the map name as parameter 1 and the owner name as
                // parameter 2. deleteMap binds them in that order.
                psIDForDeleteFromMapSymbol = relapi.getPreparedStatementID(prepareSqlStringForDeleteMap);
                
                String prepareSqlStringForDeleteFromMapLink = "delete from MapLink  where (("+RelationalUtil.getAlias("mapName")+"= ?) AND ("+RelationalUtil.getAlias("ownerName")+"= ?))";
                psIDForDeleteFromMapLink = relapi.getPreparedStatementID(prepareSqlStringForDeleteFromMapLink);
                
                String prepareSqlStringForDeleteFromMapGroup = "delete from MapGroup  where (("+RelationalUtil.getAlias("mapName")+"= ?) AND ("+RelationalUtil.getAlias("ownerName")+"= ?))";
                psIDForDeleteFromMapGroup = relapi.getPreparedStatementID(prepareSqlStringForDeleteFromMapGroup);
                
                String prepareSqlStringForDeleteFromMapContainer = "delete from MapContainer  where (("+RelationalUtil.getAlias("mapName")+"= ?) AND ("+RelationalUtil.getAlias("ownerName")+"= ?))";
                psIDForDeleteFromMapContainer = relapi.getPreparedStatementID(prepareSqlStringForDeleteFromMapContainer);
                
                // userPropTableName is declared below the constructor, but instance field
                // initializers run before the constructor body. Here it therefore already holds
                // "MAPUSERPROPS".
                String prepareSqlStringForDeleteFromMapUserProps = "delete from "+userPropTableName+" where ( ("+RelationalUtil.getAlias("mapName")+"= ?) AND ("+RelationalUtil.getAlias("ownerName")+"= ? ) )";
                psIDForDeleteFromMapUserProps = relapi.getPreparedStatementID(prepareSqlStringForDeleteFromMapUserProps);
                
                // Deletes by pattern rather than by equality. deleteMap binds a LIKE pattern built
                // from the map name here.
                String prepareSqlStringForDeleteFromDBMap = "delete from DBMAP where ( ( KEYSTRING like  ?) )";
                psIDForDeleteFromDBMap = relapi.getPreparedStatementID(prepareSqlStringForDeleteFromDBMap);

                // The four per-table selects return name, mapName and ownerName in that order.
                // getKeyVectorFromResultSet joins them into tab-separated keys.
                String prepareSqlStringForCustom1 = "select "+RelationalUtil.getAlias("name")+","+RelationalUtil.getAlias("mapName")+","+RelationalUtil.getAlias("ownerName")+" from MapSymbol where (("+RelationalUtil.getAlias("mapName")+"= ?) AND ("+RelationalUtil.getAlias("ownerName")+"= ?))";
                psIDForGetSymbolsOfMap = relapi.getPreparedStatementID(prepareSqlStringForCustom1);
                
                String prepareSqlStringForCustom2 = "select "+RelationalUtil.getAlias("name")+","+RelationalUtil.getAlias("mapName")+","+RelationalUtil.getAlias("ownerName")+" from MapLink where (("+RelationalUtil.getAlias("mapName")+"= ?) AND ("+RelationalUtil.getAlias("ownerName")+"= ?))";
                psIDForGetLinksOfMap = relapi.getPreparedStatementID(prepareSqlStringForCustom2);
                
                String prepareSqlStringForCustom3 = "select "+RelationalUtil.getAlias("name")+","+RelationalUtil.getAlias("mapName")+","+RelationalUtil.getAlias("ownerName")+" from MapGroup where (("+RelationalUtil.getAlias("mapName")+"= ?) AND ("+RelationalUtil.getAlias("ownerName")+"= ?))";
                psIDForGetGroupsOfMap = relapi.getPreparedStatementID(prepareSqlStringForCustom3);
                
                String prepareSqlStringForCustom4 = "select "+RelationalUtil.getAlias("name")+","+RelationalUtil.getAlias("mapName")+","+RelationalUtil.getAlias("ownerName")+" from MapContainer where (("+RelationalUtil.getAlias("mapName")+"= ?) AND ("+RelationalUtil.getAlias("ownerName")+"= ?))";
                psIDForGetContainersOfMap = relapi.getPreparedStatementID(prepareSqlStringForCustom4);

                String prepareSqlStringForMapNames = "select "+RelationalUtil.getAlias("name")+" from MapDB";
                psIDForGetMapNames = relapi.getPreparedStatementID(prepareSqlStringForMapNames);

                String prepareSqlStringForCustomMapNames = "select VALUESTRING from CUSTOMMAPS";
                psIDForGetCustomMapNames = relapi.getPreparedStatementID(prepareSqlStringForCustomMapNames);
                
                String prepareSqlStringForDefaultMapNames = "select VALUESTRING from DEFAULTMAPS";
                psIDForGetDefaultMapNames = relapi.getPreparedStatementID(prepareSqlStringForDefaultMapNames);
                
                // Parameter 1 compares against parentMapKey and parameter 2 against ownerName.
                // getChildrenMaps binds the map part and the owner part of its key to them.
                String prepareSqlStringForChildMapNames = "select "+RelationalUtil.getAlias("name")+","+RelationalUtil.getAlias("ownerName")+" from MapDB where (("+RelationalUtil.getAlias("parentMapKey")+" = ?) AND("+RelationalUtil.getAlias("ownerName")+" = ?))";
                psIDForGetChildMapNames = relapi.getPreparedStatementID(prepareSqlStringForChildMapNames);
                
                initialized = true;
            }
        }catch (Exception ex) {
            // Any failure here is logged and rethrown as NmsStorageException. Because initialized
            // is still false, the next instance attempts the registration again.
            NmsLogMgr.MAPERR.fail(NmsUtil.GetString("Error in CommonMapToRelational initialization"), ex);
            throw new NmsStorageException("Error in CommonMapToRelational initialization", ex);
        }

        /* Relational objects supported for this module.
         * The key will be the classname without the package name as prefix
         */
        Vector v = RelationalUtil.getClassnamesBelongingToModule("mapdb");
        // Loads existing key-to-class entries from the database before any handler is registered.
        // A UserTransactionException raised during this load is ignored (see
        // fillObjectTypesFromDatabase).
        fillObjectTypesFromDatabase(null);
        // A null list from RelationalUtil means no handlers are registered. Every later add or get
        // then fails with "Unknown object type".
        if (v != null){
            for (int i = 0; i < v.size(); i++){
                String classnam = (String)v.elementAt(i);
                initForClass(classnam);
            }
        }
    }

    private String userPropTableName = "MAPUSERPROPS";

    /**
     * Registers one map class. It resolves the RelationalObject class for it through
     * RelationalUtil, creates and initializes that object, and stores it plus a TableProperties
     * under the short class name. A class with no relational object mapping is logged and skipped.
     * Instantiation errors and a missing table name throw NmsStorageException, which fails the
     * constructor.
     */
    private void initForClass(String classname) throws NmsStorageException {
        if (classname == null) return;
        String relobjname = RelationalUtil.getRelationalObjectNameForClass(classname);
        if(relobjname == null){
            NmsLogMgr.MAPERR.fail(NmsUtil.GetString("In CommonMapToRelational No relational object found for class ")+classname, null);
            return;
        }
        // Strips the package, so "a.b.MapGroup" becomes "MapGroup". A name with no dot gives
        // lastIndexOf -1, so the whole string is kept.
        String classnameshort = classname.substring(classname.lastIndexOf(".") + 1);
        try{
            Class cls = Class.forName(relobjname);
            if(cls != null){
                // newInstance needs a public no-argument constructor on the relational object
                // class. Without one it throws, and the catch below turns that into
                // NmsStorageException.
                RelationalObject relobj =(RelationalObject)cls.newInstance();
                if (relobj == null){
                    NmsLogMgr.MAPERR.fail(NmsUtil.GetString("In CommonMapToRelational. Error instantiating class ")+classname, null);
                    return;
                }else{
                    // The handler gets the shared relapi and the user-property table name before
                    // it is published in relobjects. Any handler returned by a lookup is therefore
                    // already initialized.
                    relobj.init(relapi);
                    relobj.setUserPropTableName(userPropTableName);
                    relobjects.put(classnameshort,relobj); 
                    fullClassNames.put(classnameshort,classname);
                }
            }else{
                NmsLogMgr.MAPERR.fail(NmsUtil.GetString("In CommonMapToRelational No such class found:")+classname, null);
                return;
            } 
        }catch(Exception e){
            NmsLogMgr.MAPERR.fail(NmsUtil.GetString("Exception instantiating RelationalObject:")+classname + ": ", e);
            throw new NmsStorageException("Exception instantiating RelationalObject:"+classname + ": "+e, e);
        }

        String tablename = RelationalUtil.getTableNameForClass(classname);
        if (tablename == null){
            NmsLogMgr.MAPERR.fail(NmsUtil.GetString("In CommonMapToRelational No Database Table name specified for class ")+classname, null);
            throw new NmsStorageException("In CommonMapToRelational No Database Table name specified for class "+classname, null);
        }
        // The first constructor argument is passed as null and the table name comes from
        // RelationalUtil. The result is the object getObjects and getObjectNamesWithProps query
        // through.
        TableProperties table1 = new TableProperties(null,tablename);
        tableProps.put(classnameshort,table1);
            
    }

    /**
     * Removes every row belonging to one map. That covers the four element tables and the
     * user-property table, matched on map and owner, and then the DBMAP rows whose key ends with
     * the map name. The key is "map\towner" or just "map". For example, "Campus\tadmin" deletes
     * rows with mapName Campus and ownerName admin, while "Campus" uses owner "NULL".
     */
    public void deleteMap(String mapname) throws NmsStorageException,UserTransactionException{
        if (mapname == null) return;
        String mapstr = mapname;
        String ownerstr = "NULL";
        // Only the first tab splits the key. With "a\tb\tc" the map is "a" and the owner is
        // "b\tc".
        int index = mapname.indexOf("\t");
        if(index != -1){
            mapstr = mapname.substring(0,index);
            ownerstr = mapname.substring(index+1);
        }
        // The same variable holds each fetched statement in turn. The finally block returns
        // whichever wrapper it holds last, including when a failure stops the sequence early.
        PreparedStatementWrapper ps = null;
        try{
            /*delete the entries of the map from MapSymbol, MapLink, MapGroup, MapContainer,
            MAPUSERPROPS and DBMAP. DBMAP entries are matched by adding % before the map name.
            */
            ps=relapi.fetchPreparedStatement(psIDForDeleteFromMapSymbol);
            PreparedStatement preparedStatementForDeleteFromMapSymbol = ps.getPreparedStatement();
            // A wrapper without an inner statement skips that table silently and moves on to the
            // next delete.
            if(preparedStatementForDeleteFromMapSymbol!=null){
            preparedStatementForDeleteFromMapSymbol.setString(1, mapstr);
            preparedStatementForDeleteFromMapSymbol.setString(2, ownerstr);
                relapi.executeTheStatement(preparedStatementForDeleteFromMapSymbol);            
                relapi.returnPreparedStatement(ps);
            }

            ps=relapi.fetchPreparedStatement(psIDForDeleteFromMapLink);
            PreparedStatement preparedStatementForDeleteFromMapLink = ps.getPreparedStatement();            
            if(preparedStatementForDeleteFromMapLink!=null){            
            preparedStatementForDeleteFromMapLink.setString(1, mapstr);
            preparedStatementForDeleteFromMapLink.setString(2, ownerstr);
            relapi.executeTheStatement(preparedStatementForDeleteFromMapLink);
                relapi.returnPreparedStatement(ps);
            }

            ps=relapi.fetchPreparedStatement(psIDForDeleteFromMapGroup);
            PreparedStatement preparedStatementForDeleteFromMapGroup = ps.getPreparedStatement();            
            if(preparedStatementForDeleteFromMapGroup!=null){            
            preparedStatementForDeleteFromMapGroup.setString(1, mapstr);
            preparedStatementForDeleteFromMapGroup.setString(2, ownerstr);
            relapi.executeTheStatement(preparedStatementForDeleteFromMapGroup);
                relapi.returnPreparedStatement(ps);
            }

            ps=relapi.fetchPreparedStatement(psIDForDeleteFromMapContainer);
            PreparedStatement preparedStatementForDeleteFromMapContainer = ps.getPreparedStatement();
            if(preparedStatementForDeleteFromMapContainer!=null){            
            preparedStatementForDeleteFromMapContainer.setString(1, mapstr);
            preparedStatementForDeleteFromMapContainer.setString(2, ownerstr);
            relapi.executeTheStatement(preparedStatementForDeleteFromMapContainer);
                relapi.returnPreparedStatement(ps);
            }

            ps=relapi.fetchPreparedStatement(psIDForDeleteFromMapUserProps);
            PreparedStatement preparedStatementForDeleteFromMapUserProps = ps.getPreparedStatement();
            if(preparedStatementForDeleteFromMapUserProps!=null){
            preparedStatementForDeleteFromMapUserProps.setString(1, mapstr);
            preparedStatementForDeleteFromMapUserProps.setString(2, ownerstr);
            relapi.executeTheStatement(preparedStatementForDeleteFromMapUserProps);
                relapi.returnPreparedStatement(ps);
            }
            
            // Builds a LIKE pattern that matches any KEYSTRING ending in a tab followed by the map
            // name. For map "Campus" it binds "%\tCampus". The owner takes no part in this match.
            String mapstring = "%\t";
            mapstr =mapstring.concat(mapstr);
            ps=relapi.fetchPreparedStatement(psIDForDeleteFromDBMap);
            PreparedStatement preparedStatementForDeleteFromDBMap = ps.getPreparedStatement();            
            if(preparedStatementForDeleteFromDBMap!=null){            
            preparedStatementForDeleteFromDBMap.setString(1, mapstr);
            relapi.executeTheStatement(preparedStatementForDeleteFromDBMap);
                relapi.returnPreparedStatement(ps);
        }
        }catch(SQLException sqle){
            NmsLogMgr.MAPERR.fail(NmsUtil.GetString("Exception deleting map-")+mapname+" ", sqle);
            throw new NmsStorageException("Exception deleting map-"+mapname,sqle);
        } catch (TransactionException te) {
            throw new UserTransactionException(te.getMessage(), te);
        }finally{
            relapi.returnPreparedStatement(ps);
        }
    }

    /**
     * Returns the name column of every MapDB row in result order. It synchronizes on this
     * instance, as do the other name getters below. The result is an empty Vector when the
     * statement or the result set is null.
     */
    public synchronized Vector getMapNames() throws NmsStorageException,UserTransactionException {

        String key;
        Vector v = new Vector();

        PreparedStatementWrapper ps = null;
        try {
            // Fetched outside the query try block so a pooling failure surfaces as
            // UserTransactionException rather than NmsStorageException.
            ps = relapi.fetchPreparedStatement(psIDForGetMapNames);
        } catch (TransactionException te) {
            throw new UserTransactionException(te.getMessage(), te);
        }
        PreparedStatement preparedStatementForGetMapNames = ps.getPreparedStatement();

        if(preparedStatementForGetMapNames!=null){
            ResultSet rs = null;
            try{
                // A null result set from relapi leaves v empty rather than raising an error.
                rs = relapi.executeQuery(preparedStatementForGetMapNames);
                key = "";

                if(rs != null){
                    while(rs.next()){
                        key = rs.getString(1);
                        v.addElement(key);
                    }
                }
            }catch(SQLException sqle){
                NmsLogMgr.MAPERR.fail(NmsUtil.GetString("Exception getting names of map-")+sqle, sqle);
                throw new NmsStorageException("Exception getting names of map",sqle);
            } finally {
                // Errors while closing or returning the statement are ignored so they cannot hide
                // the result or the original exception.
                try {
                    if (rs != null) rs.close();
                    relapi.returnPreparedStatement(ps);
                } catch (Exception e) {}
                
            }
        }
        return v;
    }

    /**
     * Same pattern as getMapNames, but it reads the single VALUESTRING column of CUSTOMMAPS.
     */
    public synchronized Vector getCustomMapNames() throws NmsStorageException,UserTransactionException {

        String key;
        Vector v = new Vector();
        PreparedStatementWrapper ps = null;
        try {
            ps = relapi.fetchPreparedStatement(psIDForGetCustomMapNames);
        } catch (TransactionException te) {
            throw new UserTransactionException(te.getMessage(), te);
        }
        PreparedStatement preparedStatementForGetCustomMapNames = ps.getPreparedStatement();        
        if(preparedStatementForGetCustomMapNames!=null){
            ResultSet rs = null;
            try{
                rs = relapi.executeQuery(preparedStatementForGetCustomMapNames);
                key = "";

                if(rs != null){
                    while(rs.next()){
                        key = rs.getString(1);
                        v.addElement(key);
                    }
                }
            }catch(SQLException sqle){
                NmsLogMgr.MAPERR.fail(NmsUtil.GetString("Exception getting names of custom maps-")+sqle, sqle);
                throw new NmsStorageException("Exception getting names of custom maps",sqle);
            } finally {
                try {
                    if (rs != null) rs.close();
                    relapi.returnPreparedStatement(ps);
                } catch (Exception e) {}
                
            }
        }
        return v;
    }
    
    /**
     * Same pattern again, reading VALUESTRING from DEFAULTMAPS.
     */
    public synchronized Vector getDefaultMapNames() throws NmsStorageException,UserTransactionException {

        String key;
        Vector v = new Vector();
        PreparedStatementWrapper ps = null;
        try {
            ps = relapi.fetchPreparedStatement(psIDForGetDefaultMapNames);
        } catch (TransactionException te) {
            throw new UserTransactionException(te.getMessage(), te);
        }
        PreparedStatement preparedStatementForGetDefaultMapNames = ps.getPreparedStatement();        
        if(preparedStatementForGetDefaultMapNames!=null){
            ResultSet rs = null;
            try{
                rs = relapi.executeQuery(preparedStatementForGetDefaultMapNames);
                key = "";

                if(rs != null){
                    while(rs.next()){
                        key = rs.getString(1);
                        v.addElement(key);
                    }
                }
            }catch(SQLException sqle){
                NmsLogMgr.MAPERR.fail(NmsUtil.GetString("Exception getting names of default maps-")+sqle, sqle);
                throw new NmsStorageException("Exception getting names of default maps",sqle);
            } finally {
                try {
                    if (rs != null) rs.close();
                    relapi.returnPreparedStatement(ps);
                } catch (Exception e) {}
                
            }
        }
        return v;
    }

    /**
     * Collects the keys of every element on one map by running four per-table selects in the order
     * symbols, containers, links, groups, and appending each table's keys in that order. Each key
     * is name, map and owner joined by tabs, with an owner of "NULL" left out. For example, a row
     * (Router1, Campus, NULL) gives "Router1\tCampus". A null mapname returns null, not an empty
     * Vector.
     */
    public synchronized Vector getSymbolNamesOfMap(String mapname)throws NmsStorageException,UserTransactionException{
        if(mapname == null) return null;
        Vector v = new Vector();
        String key;

        String mapstr = mapname;
        String ownerstr = "NULL";
        int index = mapname.indexOf("\t");
        if(index != -1){
            mapstr = mapname.substring(0,index);
            ownerstr = mapname.substring(index+1);
        }
        
        //get the Symbols
        PreparedStatementWrapper ps = null;
        try {
            ps = relapi.fetchPreparedStatement(psIDForGetSymbolsOfMap);
        } catch (TransactionException te) {
            throw new UserTransactionException(te.getMessage(), te);
        }
        PreparedStatement preparedStatementForGetSymbolsOfMap = ps.getPreparedStatement();
        
        if(preparedStatementForGetSymbolsOfMap!=null){
            ResultSet rs = null;
            try{
                preparedStatementForGetSymbolsOfMap.setString(1, mapstr);
                preparedStatementForGetSymbolsOfMap.setString(2, ownerstr);
                rs = relapi.executeQuery(preparedStatementForGetSymbolsOfMap);
                key = "";

                if(rs != null){
		    // getKeyVectorFromResultSet consumes the whole result set and joins the selected
		    // columns into one key per row.
		    Vector keyVec=getKeyVectorFromResultSet(rs);
                    v.addAll(keyVec);
                }
            }catch(SQLException sqle){
                NmsLogMgr.MAPERR.fail(NmsUtil.GetString("Exception getting symbols of map-")+mapname + " " + sqle, sqle);
                throw new NmsStorageException("Exception getting symbols of map-"+mapname, sqle);
            } finally {
                try {
                    if (rs != null) rs.close();
                    relapi.returnPreparedStatement(ps);
                } catch (Exception e) {}
                
            }
        }
        
        //get the containers
        try {
            // ps is reused for each table. Each block returns its own wrapper in its finally block
            // before the next one is fetched.
            ps = relapi.fetchPreparedStatement(psIDForGetContainersOfMap);
        } catch (TransactionException te) {
            throw new UserTransactionException(te.getMessage(), te);
        }
        PreparedStatement preparedStatementForGetContainersOfMap = ps.getPreparedStatement();
        
        if(preparedStatementForGetContainersOfMap!=null){
            ResultSet rs = null;
            try{
                preparedStatementForGetContainersOfMap.setString(1, mapstr);
                preparedStatementForGetContainersOfMap.setString(2, ownerstr);                
                rs = relapi.executeQuery(preparedStatementForGetContainersOfMap);
                key = "";
                if(rs != null){
		    Vector keyVec=getKeyVectorFromResultSet(rs);
                    v.addAll(keyVec);
                }
            }catch(SQLException sqle){
                NmsLogMgr.MAPERR.fail(NmsUtil.GetString("Exception getting containers of map-")+mapname + " " + sqle, sqle);
                throw new NmsStorageException("Exception getting containers of map-"+mapname, sqle);
            } finally {
                try {
                    if (rs != null) rs.close();
                    relapi.returnPreparedStatement(ps);
                } catch (Exception e) {}
            }
        }

        //get the Links
        try {
            ps = relapi.fetchPreparedStatement(psIDForGetLinksOfMap);
        } catch (TransactionException te) {
            throw new UserTransactionException(te.getMessage(), te);
        }
        PreparedStatement preparedStatementForGetLinksOfMap = ps.getPreparedStatement();

        if(preparedStatementForGetLinksOfMap!=null){
            ResultSet rs = null;
            try{
                preparedStatementForGetLinksOfMap.setString(1, mapstr);
                preparedStatementForGetLinksOfMap.setString(2, ownerstr);
                rs = relapi.executeQuery(preparedStatementForGetLinksOfMap);
                key = "";
                if(rs != null){
		    Vector keyVec=getKeyVectorFromResultSet(rs);
                    v.addAll(keyVec);
                }
            }catch(SQLException sqle){
                NmsLogMgr.MAPERR.fail(NmsUtil.GetString("Exception getting links of  map-")+mapname + " " + sqle, sqle);
                throw new NmsStorageException("Exception getting links of map-"+mapname, sqle);
            } finally {
                try {
                    if (rs != null) rs.close();
                    relapi.returnPreparedStatement(ps);
                } catch (Exception e) {}
                
            }
        }

        //get the Groups
        try {
            ps = relapi.fetchPreparedStatement(psIDForGetGroupsOfMap);
        } catch (TransactionException te) {
            throw new UserTransactionException(te.getMessage(), te);
        }
        PreparedStatement preparedStatementForGetGroupsOfMap = ps.getPreparedStatement();
        
        if(preparedStatementForGetGroupsOfMap!=null){
            ResultSet rs = null;
            try{
                preparedStatementForGetGroupsOfMap.setString(1, mapstr);
                preparedStatementForGetGroupsOfMap.setString(2, ownerstr);
                rs = relapi.executeQuery(preparedStatementForGetGroupsOfMap);
                key = "";
                if(rs != null){
		    Vector keyVec=getKeyVectorFromResultSet(rs);
                    v.addAll(keyVec);
                }
            }catch(SQLException sqle){
                NmsLogMgr.MAPERR.fail(NmsUtil.GetString("Exception getting groups of map-")+mapname + " " + sqle, sqle);
                throw new NmsStorageException("Exception getting groups of map-"+mapname, sqle);
            } finally {
                try {
                    if (rs != null) rs.close();
                    relapi.returnPreparedStatement(ps);
                } catch (Exception e) {}
            }
        }
        
        // Keys from the four tables are concatenated without removing duplicates.
        return v;
    }

    @Override
    public void addObject(Object obj)throws NmsStorageException,UserTransactionException{
        String classname = obj.getClass().getName();
        classname = classname.substring(classname.lastIndexOf(".")+1);
        RelationalObject relobj = (RelationalObject)relobjects.get(classname);
        
        if (relobj == null){
            NmsLogMgr.MAPERR.fail(NmsUtil.GetString("Add Object error in CommonMapToRelational: Unknown object type:")+classname, null);
            throw new NmsStorageException("Add Object error in CommonMapToRelational: Unknown object type:"+classname, null);
        }
        relobj.addObject((DBInterface)obj);

        // Only classes other than MapSymbol are recorded with their type. getObject treats an
        // unrecorded key as a MapSymbol, so symbols need no entry.
        if (!classname.equals("MapSymbol")){
        //if the object is the main class (not symbol) enter into DBMAP
            String objkey = RelationalUtil.convertKeyTabs(((DBInterface)obj).getKey());
            // A null converted key ends the call after the row has been inserted, with no type
            // recorded.
            if(objkey == null)
                return;
            // The in-memory table is updated before the database row. storeKey ignores failures
            // during the insert itself, so the two may differ if that insert fails.
            objectType.put(objkey,classname);
            storeKey(objkey,classname);
        }
    }

    @Override
    public void updateObject(Object obj)throws NmsStorageException,UserTransactionException {
        String classname = obj.getClass().getName();
        classname = classname.substring(classname.lastIndexOf(".")+1);

        RelationalObject relobj = (RelationalObject)relobjects.get(classname);

        if (relobj == null){
            NmsLogMgr.MAPERR.fail(NmsUtil.GetString("Update Object error in CommonMapToRelational: Unknown object type:")+classname, null);
            throw new NmsStorageException("Update Object error in CommonMapToRelational: Unknown object type:"+classname, null);
        }

        relobj.updateObject((DBInterface)obj);
    }

    @Override
    public void deleteObject(Object obj)throws NmsStorageException,UserTransactionException{
        String classname = obj.getClass().getName();
        classname = classname.substring(classname.lastIndexOf(".")+1);

        RelationalObject relobj = (RelationalObject)relobjects.get(classname);
        if (relobj == null){
            NmsLogMgr.MAPERR.fail(NmsUtil.GetString("Delete Object error in CommonMapToRelational: Unknown object type:")+classname, null);
            throw new NmsStorageException("Delete Object error in CommonMapToRelational: Unknown object type:"+classname, null);
        }

        relobj.deleteObject((DBInterface)obj);
        
        //REMOVE FROM DBMAP
        if(!classname.equals("MapSymbol")){
            String objkey = RelationalUtil.convertKeyTabs(((DBInterface)obj).getKey());
            if(objkey == null)
                return;
            objectType.remove(objkey);
            deleteKey(objkey);
        }
    }
            
    @Override
    public Object getObject(String name)throws NmsStorageException,UserTransactionException{
        String nameForGet=getWithoutNull(name);
        String classname = (String)objectType.get(RelationalUtil.convertKeyTabs(nameForGet));

        if(classname == null){
            classname = "MapSymbol";
        }
        String[] args = null;
        if (classname.equals("ManagedMapObject") || classname.equals("MapDB")){
            args = RelationalUtil.getSearchKeys(name);
        }else{
            String thirdToken= getWithThirdToken(name);
            args = RelationalUtil.getSearchKeys(thirdToken);
        }

        // When the key cannot be turned into search arguments (for example getWithThirdToken
        // rejects it), the result is null rather than an exception.
        if(args == null) return null;
              
        String fullclassname=(String)fullClassNames.get(classname);

        try{
            RelationalObject relobj = (RelationalObject)relobjects.get(classname);
            
            if (relobj == null){
                NmsLogMgr.MAPERR.fail(NmsUtil.GetString("Get Object error in CommonMapToRelational: Unknown object type:")+classname, null);
                throw new NmsStorageException("Get Object error in CommonMapToRelational: Unknown object type:"+classname, null);
            }

            // A fresh instance is created by reflection for each call, and relobj.getObject fills
            // it from the row matching args.
            DBInterface obj = (DBInterface)Class.forName(fullclassname).newInstance();
            return relobj.getObject(obj,args);
        }catch(NmsStorageException nse){
            throw nse;
        }catch(UserTransactionException ute){
            throw ute;
        }catch(Exception ex){
            NmsLogMgr.MAPERR.fail(NmsUtil.GetString("CommonMapToRelational getObject exception")+ex, ex);
            throw new NmsStorageException("CommonMapToRelational getObject exception"+ex, ex);
        }
    }
    //to get the key for symbols when value has map name as third token without the owner name.
    private String getWithThirdToken(String value) {
        // StringTokenizer skips empty tokens. So "a\t\tb" counts as two tokens and gets "\tNULL"
        // appended, and a single token such as "a" returns null.
        StringTokenizer stok=new StringTokenizer(value,"\t");
	int tokens=stok.countTokens();
	//only keys with two or three tokens are accepted; a missing owner name is filled with NULL.
	if(tokens>3||tokens<2){
	  return null;
	}
	// Example: "sym\tCampus\tadmin" (three tokens) is returned unchanged, and "sym\tCampus"
	// becomes "sym\tCampus\tNULL".
	if(tokens==3){
	    return value;
      }
	return value+"\t"+"NULL";
    }
    //get the key for other than symbol (maplink,mapgroup,mapcontainer,mapdb and managedmapobject) without owner name.
    private String getWithoutNull(String name){
	// Only the last tab-separated part is checked. "Map1\tNULL" becomes "Map1", while
	// "Map1\tadmin" and "Map1" are returned unchanged.
	int index=name.lastIndexOf("\t");
	if(index==-1){ 
	    return name;
      }
	if(name.substring(index+1).equals("NULL")){
	    return name.substring(0,index);
      }
	return name;
    }
    /**
     * Does nothing here.
     */
    public void updateSpecial(Object obj)throws Exception{}
    @Override
    public boolean canYouDoThisFilteringFast(Properties prop){return true;}

    @Override
    public Vector getObjectNamesWithProps(Properties prop)throws NmsStorageException,UserTransactionException{
        if(prop == null)return null;
        if(prop.size() == 0){
            prop.put("name","*");
        }
        
        Vector propVect = new Vector();
        Enumeration e = prop.keys();        
        while(e.hasMoreElements())
            propVect.addElement((String)e.nextElement());
        
        if (utab1 == null){
            utab1 = new CommonUserTableProperties(userPropTableName); 
            utab1.setRelAPI(relapi);
        }
        // The tables are visited in this fixed order. The first table that needs a pure
        // user-property query is the one whose results carry that query's names.
        String[] tables = {"MapSymbol","MapContainer","MapGroup","MapLink"};

        Vector resultVect=null;
        Vector returnVect = new Vector();        

        boolean calculateThisTurn = true;
        Vector copyVect;
        for(int i=0;i<tables.length;i++){
	    // The property list is cloned for each table because retainAll below removes entries from
	    // the Vector it is called on.
	    copyVect = (Vector)propVect.clone(); 
            TableProperties tab=(TableProperties)tableProps.get(tables[i]);
            Vector columns =getColumnNamesForTable(tables[i]);
            
            // Columns come back as property names (see getColumnNamesForTable), so they can be
            // compared directly with the keys of prop.
            if(columns != null) {
                if(columns.containsAll(copyVect)){
                    resultVect = tab.getObjectNamesWithProps(prop,relapi);
                }else{
                    if(copyVect.retainAll(columns)){
                        if(copyVect.size()==0){ //all are userproperties
                            // User properties are not split by table, so repeating the query would
                            // add the same names again. After the first run the flag stays false,
                            // and later tables whose keys are all user properties add nothing.
                            if(calculateThisTurn){
                                resultVect=utab1.getObjectNamesWithProps(prop);
                                calculateThisTurn = false;
                            }
                        }else{ 
                            Vector tabResult = tab.getObjectNamesWithProps(prop,relapi);
                            Vector utabResult = utab1.getObjectNamesWithProps(prop);
                            // Mixed filters keep only names present in both the table result and
                            // the user-property result.
                            resultVect = RelationalUtil.getIntersectionOfTwoVectors(tabResult,utabResult);
                        }
                    }
                }//else of if columns
                // Results are appended per table without removing duplicates. resultVect is
                // cleared so a table that produces nothing does not repeat the previous table's
                // names.
                if(resultVect != null){
                    returnVect.addAll(resultVect);
                    resultVect = null;
                }
            }//check if columns!=null
        }//end of for
        
        return returnVect;
    }
    /**
     * Turns each column alias of the table back into its property name with getAntiAlias, so the
     * result can be compared with Properties keys.
     */
    private Vector getColumnNamesForTable(String table){
        Vector columns = new Vector();
        Vector aliasVec = RelationalUtil.getColumnNamesOfTable(table);
        Enumeration en = aliasVec.elements();
        while(en.hasMoreElements()){
            String alias = (String)en.nextElement();
            String propname = RelationalUtil.getAntiAlias(alias);
            columns.addElement(propname);
        }
        return columns;
    }    
    /**
     * Fills objectType from the database through relapi. A UserTransactionException is ignored,
     * while an NmsStorageException still propagates to the constructor.
     */
    private void fillObjectTypesFromDatabase(String classname)throws NmsStorageException{
	try {
            objectType.fillObjectTypesFromDatabase(classname,relapi);
	} catch (UserTransactionException e) {
	}
    }

    /**
     * Records one key-to-class pair in ObjectTypes. Only a failure to fetch the pooled statement
     * is reported. Any error during the insert is ignored, and the statement is always returned to
     * the pool.
     */
    private void storeKey(String objkey,String classnam) throws UserTransactionException{
	PreparedStatementWrapper ps = null;
        try {
            ps = relapi.fetchPreparedStatement(psIDForAddKey);
        } catch (TransactionException te) {
            throw new UserTransactionException(te.getMessage(), te);
        }
	try {
            PreparedStatement preparedStatementForAddKey = ps.getPreparedStatement();
            objectType.storeKey(objkey,classnam,preparedStatementForAddKey,relapi);    
	} catch (Exception e) {
	}
        finally {
            relapi.returnPreparedStatement(ps);
        }
    }

    /**
     * Removes a key from ObjectTypes with the same error handling as storeKey: fetch failures are
     * reported, delete failures are ignored, and the statement is always returned.
     */
    private void deleteKey(String objkey) throws UserTransactionException{
	PreparedStatementWrapper ps = null;
        try {
            ps = relapi.fetchPreparedStatement(psIDForDeleteKey);
        } catch (TransactionException te) {
            throw new UserTransactionException(te.getMessage(), te);
        }
	try {
            PreparedStatement preparedStatementForDeleteKey = ps.getPreparedStatement();
            objectType.deleteKey(objkey,preparedStatementForDeleteKey,relapi);    
	} catch (Exception e) {
	}
        finally {
            relapi.returnPreparedStatement(ps);
        }        
    }

    /**
     * Without a class name, the query runs against the MapSymbol table.
     */
    public Vector getObjects(Properties match)throws NmsStorageException,UserTransactionException{
	return getObjects("MapSymbol",match);
    }
    
    /**
     * A single static lock shared by every instance. It serializes running the query and reading
     * its rows in getObjects.
     */
    private static Integer syncInt=new Integer(0);
    
    /**
     * Builds objects of one short class name from the rows TableProperties selects for match. Each
     * row's non-null column values are renamed to property names and passed to setProperties on a
     * fresh instance. An unknown class or a null SQL string gives null. Unexpected errors are
     * logged and also give null instead of an exception.
     */
    public Vector getObjects(String classname, Properties match)throws NmsStorageException,UserTransactionException{ 
        if(classname == null)return null;
        String fullclassname = (String)fullClassNames.get(classname);
	TableProperties tab=(TableProperties)tableProps.get(classname);
        if(fullclassname == null || tab == null)
             return null;
        String sqlstr = tab.getSQLStringForAllProperties(match);
        if(sqlstr == null)
            return null;
        Vector v = new Vector();
        Statement stmt = null;
        ResultSet rs = null;
	try{ 
             synchronized(syncInt){
             stmt=relapi.query(sqlstr,true);
             if(stmt!=null){
                 rs = stmt.getResultSet();
             }
       
            if (rs != null){
                // The first row is fetched here so column metadata is read only when at least one
                // row exists. An empty result returns an empty Vector.
                boolean nextRowExists = rs.next();
                Vector colNames = new Vector();
                Vector propNames = new Vector();
                if (nextRowExists){
                    ResultSetMetaData rsmd = rs.getMetaData();
                    int colcount = rsmd.getColumnCount();
                    for(int i=1;i<=colcount;i++){
                        String colname = rsmd.getColumnName(i);
                        // Column names from the metadata are mapped back to property names, so the
                        // Properties keys match what setProperties expects.
                        String propname = RelationalUtil.getAntiAlias(colname);
                        colNames.addElement(colname);
                        propNames.addElement(propname);
                    }
                }
                while(nextRowExists){ 
                    try{
                        Properties p = new Properties();
                        for(int i=0;i<colNames.size();i++){
                            String propval = rs.getString((String)colNames.elementAt(i));
                            // SQL NULLs and the text "null" in any letter case are left out, so
                            // that property stays unset on the object.
                            if( propval != null && !propval.equalsIgnoreCase("null")){
                                p.put(propNames.elementAt(i), propval);
                            }
                        }
                        DBInterface obj = (DBInterface)Class.forName(fullclassname).newInstance();
                        // For a ManagedMapObject the objName is set separately before
                        // setProperties is called with the full property set.
                        if(obj instanceof ManagedMapObject){
                            ((ManagedMapObject)obj).setObjName(p.getProperty("objName"));
                        }
                        
                        obj.setProperties(p);
						v.addElement(obj);
					}catch (SQLException sqle){ 
                        sqle.printStackTrace();
                        break;
					}
					nextRowExists=rs.next();
				}	
			}
			return v;
        }
        }catch(NmsStorageException nse){
            throw nse;    
        }catch(UserTransactionException ute){
            throw ute;    
        }catch(Exception ex){
            NmsLogMgr.MAPERR.fail(NmsUtil.GetString("CommonMapToRelational getObjects exception")+ex, ex);
            return null;
        }finally{
            try{
                if(rs!=null)rs.close();
                if(stmt!=null)stmt.close();
            }catch(Exception e){}
        }
    }

    /**
     * Finds the maps whose parentMapKey equals the map part of the key and whose owner matches
     * (defaulting to "NULL"). It returns their keys as "name\towner", or just "name" when the
     * owner is "NULL". For example, "Campus\tadmin" matches rows with parentMapKey Campus and
     * ownerName admin.
     */
    public Vector getChildrenMaps(String mapName)throws NmsStorageException,UserTransactionException{
        //keys of the maps whose parentMapKey and ownerName match the given map
        String mapstr = mapName;
        String ownerstr = "NULL";
        int index = mapName.indexOf("\t");
        if(index != -1){
            mapstr = mapName.substring(0,index);
            ownerstr = mapName.substring(index+1,mapName.length());
        }
        
        String key;
        Vector v = new Vector();
        PreparedStatementWrapper ps = null;
        try {
            ps = relapi.fetchPreparedStatement(psIDForGetChildMapNames);
        } catch (TransactionException te) {
            throw new UserTransactionException(te.getMessage(), te);
        }
        PreparedStatement preparedStatementForGetChildMapNames = ps.getPreparedStatement();
        if(preparedStatementForGetChildMapNames!=null){
            ResultSet rs = null;
            try{
                preparedStatementForGetChildMapNames.setString(1,mapstr);
                preparedStatementForGetChildMapNames.setString(2,ownerstr);
                rs = relapi.executeQuery(preparedStatementForGetChildMapNames);
                key = "";
                if(rs != null){
                    // The shared key builder returns a new Vector, which replaces the empty one
                    // created above.
                    v=getKeyVectorFromResultSet(rs);
                }
            }catch(SQLException sqle){
                NmsLogMgr.MAPERR.fail(NmsUtil.GetString("Exception getting names of child maps-")+sqle, sqle);
                throw new NmsStorageException("Exception getting names of child maps",sqle);
            } finally {
                try {
                    if (rs != null) rs.close();
                    relapi.returnPreparedStatement(ps);
                } catch (Exception e) {}
            }
        }
        return v;        
    }
    
    /**
     * Convenience form that starts a new Vector. Errors are logged here and then rethrown to the
     * caller.
     */
    private Vector getKeyVectorFromResultSet(ResultSet rs)throws SQLException{
	Vector v=new Vector();
	try{	
	    return getKeyVectorFromResultSet(v,rs);
	}catch(SQLException ee){
	    NmsLogMgr.MAPERR.fail(NmsUtil.GetString("Exception in getKeyVectorFromResultSet method of CommonMapToRelational : "), ee);
	    throw ee;
	}
    }

    /**
     * Appends one key per row to v, creating v when null. Column 1 is taken as it is. Each later
     * column is added after a tab unless it equals "NULL" exactly (case-sensitive). For example, a
     * row (sym1, Campus, NULL) gives "sym1\tCampus", and (sym1, Campus, admin) gives
     * "sym1\tCampus\tadmin".
     */
    private Vector getKeyVectorFromResultSet(Vector v,ResultSet rs)throws SQLException{
	if(v==null){
	    v=new Vector();
	}
	try{		
	    String key;
	    int colcount=0;
	    ResultSetMetaData rsmd=rs.getMetaData();
	    colcount=rsmd.getColumnCount();
	    while(rs.next()){
		key=rs.getString(1);
		for(int i=2;i<=colcount;i++){
		    if(!rs.getString(i).equals("NULL"))
			key=key+"\t"+rs.getString(i);
		}
		v.addElement(key);
	    }
	    return v;
	}catch(SQLException ee){
	    NmsLogMgr.MAPERR.fail(NmsUtil.GetString("Exception in getKeyVectorFromResultSet method of CommonMapToRelational : "), ee);
	    throw ee;
	}
    }
    /**
     * Bulk delete described by an XML node is handed to MapBulkOperations. A null node returns
     * null without a call.
     */
    public Vector deleteObject(XMLNode node)throws NmsException{
        if(node == null)return null;
        return bulkOprns.deleteObject(node);
    }
    
    /**
     * Returns one Properties per element of a map, merging table columns, ManagedObject and
     * network fields, and user properties. Supported database names run four joined queries.
     * Others, and any error that is not a storage or transaction exception, fall back to
     * getTheSymbolPropsInNormalWay with the original key. mapName is reused for the map part, so
     * mapKey keeps the full key.
     */
    public Vector getAllSymbols(String mapName)throws NmsStorageException,UserTransactionException{
    PreparedStatement psForSymbol = null;
    PreparedStatement psForLink = null;
    PreparedStatement psForContainer = null;
    PreparedStatement psForGroup = null;
    String mapKey = mapName;
    String ownerName = "NULL";
    int index = mapKey.indexOf("\t");
    if(index != -1){
        mapName = mapKey.substring(0,index);
        ownerName = mapKey.substring(index+1);
    }
    String databaseName ;
    Vector v = new Vector( 10 );
      Connection con = null;        
    try{
       con = relapi.getConnection();
    }catch (TransactionException te) {
            throw new UserTransactionException(te.getMessage(), te);
    }
    try{
        databaseName = PureServerUtils.getDatabaseName();
        if(databaseName.equals("ORACLE") || databaseName.equals("MYSQL") || databaseName.equals("SOLID")	|| databaseName.equals("SYBASE") ||databaseName.equals("MSSQL")||databaseName.equals("HYPERSONICSQL")||databaseName.equals("TIMESTEN") || databaseName.equals("INFORMIX")) {
            // User properties for the whole map are read first, keyed by object name.
            // getPropsForMap merges them into each element's row.
            Hashtable userprops = executeUserString(mapName,ownerName,con);
            String sqlStat = "";
            // The statements are created fresh on each call, one per table, in the order symbols,
            // containers, links, groups. The finally block closes all four.
            if( psForSymbol == null ) { 
                sqlStat = getQueryString("MapSymbol",databaseName ); 
                // Each joined query takes the map name as parameter 1 and the owner as parameter
                // 2, matching the placeholders getQueryString emits.
                psForSymbol = relapi.getPreparedStatement(sqlStat);
                psForSymbol.setString( 1, mapName );
            psForSymbol.setString( 2, ownerName );
            String className = (String)fullClassNames.get("MapSymbol");
               v =getPropsForMap(v,userprops,psForSymbol,className,mapName);
             }
            if( psForContainer == null ) { 
                sqlStat = getQueryString("MapContainer",databaseName ); 
                psForContainer = relapi.getPreparedStatement(sqlStat);
                psForContainer.setString( 1, mapName );
            psForContainer.setString( 2, ownerName );
            String className = (String)fullClassNames.get("MapContainer");
            v = getPropsForMap(v,userprops,psForContainer,className,mapName);
            } 
            if( psForLink == null ) { 
                sqlStat = getQueryString("MapLink",databaseName ) ; 
                psForLink = relapi.getPreparedStatement(sqlStat);
                psForLink.setString( 1, mapName );
            psForLink.setString( 2, ownerName );
               String className = (String)fullClassNames.get("MapLink");
            v = getPropsForMap(v,userprops,psForLink,className,mapName);
            } 
            if( psForGroup == null ) { 
                sqlStat = getQueryString("MapGroup",databaseName ) ; 
                psForGroup = relapi.getPreparedStatement(sqlStat);
                psForGroup.setString( 1, mapName );
            psForGroup.setString( 2, ownerName );
            String className = (String)fullClassNames.get("MapGroup");
            v = getPropsForMap(v,userprops,psForGroup,className,mapName);
            }
        }else{
            return getTheSymbolPropsInNormalWay(mapKey);
        }
        return v;
        }catch(SQLException sqle){
            throw new NmsStorageException(sqle.getMessage(),sqle);
        }
        catch(NmsStorageException nmse){
            throw nmse;
        }
        catch(UserTransactionException ute){
            throw ute;    
        }
        catch(Exception e){
            // Failures other than storage or transaction exceptions trigger the slower per-object
            // path using the original key.
            try{
            return getTheSymbolPropsInNormalWay(mapKey);
        }catch(NmsStorageException nmse){
                throw nmse;
            }catch(UserTransactionException ute){
                throw ute;    
            }
    }
        finally{
        try{
            if(psForSymbol != null) {
               psForSymbol.close();
            }
            if(psForLink != null  ) {
               psForLink.close();
            }
            if(psForContainer != null  ) {
               psForContainer.close();
            }
            if(psForGroup != null ) {
               psForGroup.close();
            }
        }catch(Exception e){}
    }        
    }
    
    /**
     * Appends one Properties per result row to v. Each row starts from that object's user
     * properties when there are any (column 1 is the lookup key), and then column values are added
     * under their property names. A column value therefore replaces a user property with the same
     * name. Each entry is tagged with className, and MapGroup entries also get isMapGroup=true.
     */
    private Vector getPropsForMap(Vector v,Hashtable userprops,PreparedStatement pr , String className,String mapName) throws NmsStorageException,UserTransactionException {  
    ResultSet rs = null;
        try {
        rs = relapi.executeQuery(pr);
        int colcount = 0;   
            String propname = "";
        ResultSetMetaData rsmd=null;
        rsmd=rs.getMetaData();
            colcount=rsmd.getColumnCount();
            Vector colNames = new Vector();
        long count = 0;
        for(int i=1;i<=colcount;i++){
            colNames.addElement(rsmd.getColumnName(i));
        }
        while(rs.next()){
            String objName = null;
            objName= rs.getString(1);    
            Properties p = (Properties)userprops.get(objName);
            // The Properties stored in userprops is reused rather than copied, so the table values
            // are written into the map entry itself.
            if( p==null ) {
                p= new Properties();
            }
                    for(int i=0;i<colcount;i++){
                propname = (String)colNames.elementAt(i);
                String propval = rs.getString(propname);
                // Null columns, such as unmatched outer-join fields, are skipped, so those
                // properties stay absent.
                if( propval != null ) {
                   p.put(RelationalUtil.getAntiAlias(propname),propval);
                }
            }
            p.put("className",className);
             if( className.indexOf("MapGroup") != -1 ) {
                             p.put("isMapGroup","true");    
             }
            v.addElement(p);
        }
        }catch(NmsStorageException nse){
                    throw nse;    
        }catch( UserTransactionException ute){
                  throw ute;
        }catch( Exception e){
            String mesg = "Exception in getting symbols for map "+mapName;
            throw new NmsStorageException((e.getMessage())+mesg,e);
        }
        finally{
        try{
            if(rs!=null)rs.close();    
            }catch(Exception e){}
        }
        return v;
    } 
    
    /**
     * Reads all MAPUSERPROPS rows for one map and owner and groups them by object name. Columns
     * are read by position: 1 object name, 4 property name, 5 value. Rows without a property name
     * are skipped, and a null value becomes "". A new statement is prepared and closed on each
     * call.
     */
    public Hashtable executeUserString(String mapName,String ownerName,Connection con)throws NmsStorageException,UserTransactionException {
        PreparedStatement psForUserProps = null;
        ResultSet rs = null;
        Properties props = null;
        Hashtable ht = new Hashtable();
    try{
        if( psForUserProps == null ) { 
            String sqlStat1 = "select * from MAPUSERPROPS where "+RelationalUtil.getAlias("mapName")+"= ? and "+RelationalUtil.getAlias("ownerName")+"= ?";
            psForUserProps = relapi.getPreparedStatement(sqlStat1);
        } 
        psForUserProps.setString( 1, mapName );
        psForUserProps.setString( 2, ownerName );
        rs = relapi.executeQuery(psForUserProps);
        while(rs.next()){
            String objName = rs.getString(1);
            String mapname = rs.getString(2);
            String ownername = rs.getString(3);
            String propname = rs.getString(4);
            String propval = rs.getString(5);
            if(propname == null)continue;
            if(propval == null)propval = "";
            props = (Properties)ht.get(objName);
            if(props != null ) {
                 props = (Properties)ht.get(objName);
                 props.put(propname,propval);
            }else {
            props = new Properties();
            props.put(propname,propval);
            ht.put(objName,props);
            }
        }
    }catch(SQLException e){
        String mesg = "Exception in getting User properties for map "+mapName;
        throw new NmsStorageException(e.getMessage()+mesg,e);
    }
    finally{
        try{
            if(psForUserProps != null ) {
               psForUserProps.close();
            }
            if(rs!=null)rs.close();
        }catch(Exception e){}
    }
        return ht;
    }

    /**
     * Per-object fallback for getAllSymbols. It lists every element key of the map and loads each
     * object with getObject, one lookup per key. Keys whose object comes back null are skipped.
     */
    private Vector getTheSymbolPropsInNormalWay(String mapName)throws NmsStorageException,UserTransactionException{
        Vector propvect = new Vector();
        Vector mapvect = null;
        int mapvectsize = 0;
        
        mapvect = getSymbolNamesOfMap(mapName);
        if(mapvect != null)
            mapvectsize = mapvect.size();
        
        for(int k=0;k<mapvectsize;k++){
            String onesymb = (String)mapvect.elementAt(k);
            Properties prop = getPropertiesOfObject(onesymb);
            if(prop!=null)
                propvect.addElement(prop);
        }
        return propvect;
    }
    
    /**
     * Converts a loaded object to its Properties plus className set to its full class name. The
     * instanceof checks run in this order and the first match wins. Only groups get
     * isMapGroup=true, matching getPropsForMap.
     */
    private Properties getPropertiesOfObject(String key) throws NmsStorageException,UserTransactionException{
        Object obj =getObject(key);
        Properties p=null;
        if(obj == null) {
            return p;
        }else if( obj instanceof MapGroup ) {
            p = ((MapGroup)obj).getProperties();    
            p.put("isMapGroup","true");
        }else if( obj instanceof MapLink ) {
            p = ((MapLink)obj).getProperties();    
        }else if( obj instanceof MapContainer ) {
            p = ((MapContainer)obj).getProperties();    
        }else if( obj instanceof MapSymbol ) {
            p = ((MapSymbol)obj).getProperties();    
        }else if( obj instanceof MapDB ) {
            p = ((MapDB)obj).getProperties();    
        }else if( obj instanceof ManagedMapObject ) {
            p = ((ManagedMapObject)obj).getProperties();    
        }
        p.put("className",obj.getClass().getName());
        return p;
    }
    
    /**
     * Builds the joined select for one element table in one of three SQL dialects. Each form keeps
     * every element row even when no ManagedObject or network row matches, and adds type, status,
     * managed and discover. The element's objName and ownerName are matched to the other tables'
     * name and ownerName, and two placeholders take map and owner. A database name not listed
     * yields null.
     */
    private String getQueryString(String tableName, String databaseName) {
        
        String jointype = null;
        String sqlStat = null;
        
	// This dialect marks the optional side of each join with "(+)" in the WHERE clause.
	if (databaseName.equals("ORACLE") || databaseName.equalsIgnoreCase("TIMESTEN")) {
	    sqlStat = "select " + tableName + ".*, ManagedObject."+RelationalUtil.getAlias("type") +", ManagedObject."+RelationalUtil.getAlias("status") +", ManagedObject."+ RelationalUtil.getAlias("managed") +", Network."+ RelationalUtil.getAlias("discover") +" from "+ tableName+", ManagedObject, Network where ( ( ManagedObject."+ RelationalUtil.getAlias("name") + "(+)" + "=" + tableName+"." + RelationalUtil.getAlias("objName") + " AND ManagedObject."+ RelationalUtil.getAlias("ownerName") + "(+)" +"=" + tableName+"." + RelationalUtil.getAlias("ownerName") + " ) AND ( Network." + RelationalUtil.getAlias("name") + "(+)" + "=" + tableName+"." + RelationalUtil.getAlias("objName") + " AND Network."+ RelationalUtil.getAlias("ownerName") + "(+)" +"=" + tableName+"." + RelationalUtil.getAlias("ownerName") + " ) AND ( " + tableName+"." + RelationalUtil.getAlias("mapName") + " = ?  AND " + tableName+"." + RelationalUtil.getAlias("ownerName") + " = ? ) )";
	}else if ( (databaseName.equals("MYSQL")) || (databaseName.equals("SOLID")) || (databaseName.equals("HYPERSONICSQL")) || (databaseName.equals("INFORMIX")) || (databaseName.equals("MSSQL")) ) {
	    jointype = "LEFT JOIN";
	    // Here the joins are written as LEFT JOIN clauses, and the network columns come from the
	    // OPMNetwork table rather than Network.
	    sqlStat = "select " + tableName + ".*, ManagedObject."+RelationalUtil.getAlias("type") +", ManagedObject."+RelationalUtil.getAlias("status") +", ManagedObject."+ RelationalUtil.getAlias("managed") +", OPMNetwork."+ RelationalUtil.getAlias("discover") +" from "+ tableName+" "+jointype+" ManagedObject on ( " + tableName+"." + RelationalUtil.getAlias("objName") + " = ManagedObject."+ RelationalUtil.getAlias("name") + " AND " + tableName+"." + RelationalUtil.getAlias("ownerName") + " = ManagedObject."+ RelationalUtil.getAlias("ownerName") + " ) "+jointype+" OPMNetwork on ( " + tableName+"." + RelationalUtil.getAlias("objName") + " = OPMNetwork."+ RelationalUtil.getAlias("name") + " AND " + tableName+"." + RelationalUtil.getAlias("ownerName") + " = OPMNetwork."+ RelationalUtil.getAlias("ownerName") + " ) where " + tableName+"." + RelationalUtil.getAlias("mapName") + " = ? AND "+ tableName+"." + RelationalUtil.getAlias("ownerName") + " = ?";
			     
	} else if (databaseName.equals("SYBASE")) {
	    // This dialect expresses the same outer joins with the "=*" operator in the WHERE clause.
	    sqlStat = "select " + tableName + ".*, ManagedObject."+RelationalUtil.getAlias("type") +", ManagedObject."+RelationalUtil.getAlias("status") +", ManagedObject."+ RelationalUtil.getAlias("managed") +", Network."+ RelationalUtil.getAlias("discover")+" from "+ tableName+", ManagedObject, Network where ( ( ManagedObject."+ RelationalUtil.getAlias("name") + "=*" + tableName+"." + RelationalUtil.getAlias("objName") + " AND ManagedObject."+ RelationalUtil.getAlias("ownerName") + "=*" +"" + tableName+"." + RelationalUtil.getAlias("ownerName") + " ) AND ( Network."+ RelationalUtil.getAlias("name") + "=*" + tableName+"." + RelationalUtil.getAlias("objName") + " AND Network."+ RelationalUtil.getAlias("ownerName") + "=*" +"" + tableName+"." + RelationalUtil.getAlias("ownerName") + " ) AND ( " + tableName+"." + RelationalUtil.getAlias("mapName") + " = ?  AND " + tableName+"." + RelationalUtil.getAlias("ownerName") + " = ? ) )";
	}
	return sqlStat;
	
    }

/**
 * Returns keys from one element table where every given property equals its value, with the
 * conditions joined by AND. An empty prop or a table outside the four element tables gives null.
 * Keys are built by getKeyVectorFromResultSet, so a row (sym1, Campus, NULL) gives "sym1\tCampus".
 */
public Vector getObjectKeysWithPropsFromTable(String tableName, Properties props)throws NmsStorageException,UserTransactionException {
	if(props==null || props.size()==0) return null;
	if(tableName==null || !(tableName.equals("MapSymbol") || tableName.equals("MapLink") || tableName.equals("MapGroup") || tableName.equals("MapContainer"))) return null;
	PreparedStatement ps= null;
	ResultSet rs =  null;
	String queryString= null;
	StringBuffer sb= new StringBuffer("select NAME, MAPNAME, OWNERNAME from " + tableName + " where ");
	Enumeration en=props.keys();
	while(en.hasMoreElements()) {
	      String key= (String) en.nextElement();
	      sb.append(RelationalUtil.getAlias(key) + " = ? AND ");
	}
	String bufferString = sb.toString();
	// Removes the trailing " AND ". For example, two properties give "... where A = ? AND B = ?",
	// where A and B are their column aliases.
	queryString = bufferString.substring(0, bufferString.lastIndexOf(" AND "));
	ps= relapi.getPreparedStatement(queryString);
	try {
		// bind the property values in the order the placeholders were added
		int param = 1;
		// The second enumeration of the unchanged Properties returns keys in the same order as the
		// first, so each value lines up with its placeholder.
		en = props.keys();
		while(en.hasMoreElements()) {
		      ps.setString(param++, props.getProperty((String) en.nextElement()));
		}
		rs = relapi.executeQuery(ps);
		return getKeyVectorFromResultSet(rs);
	}
    catch(NmsStorageException nse){
	    throw nse;
	} catch (UserTransactionException ute) {
	    throw ute;
	} catch (SQLException sqle) {
	    throw new  NmsStorageException(sqle.getMessage(), sqle);
	}catch (Exception ee){
	    NmsLogMgr.MAPERR.fail("Exception in getObjectKeysWithPropsFromTable : " + ee + ee.getMessage(), null);
	    throw new NmsStorageException("Exception in getObjectKeysWithPropsFromTable : "+ee + ee.getMessage(), ee);
	}
	finally {
		try {
		if (rs != null) rs.close();
		  if (ps != null)  ps.close();
		}catch(Exception e){}

	}
    }
    
    /**
     * Returns keys from one element table that match props and fall within the user's scope. It
     * validates the inputs the same way as getObjectKeysWithPropsFromTable. A storage failure is
     * logged before being rethrown.
     */
    public Vector getObjectKeysForScope(String userName,String tableName, Properties props)throws NmsStorageException,UserTransactionException {

        if(props==null || props.size()==0) return null;
	if(tableName==null || !(tableName.equals("MapSymbol") || tableName.equals("MapLink") || tableName.equals("MapGroup") || tableName.equals("MapContainer"))) return null;
	try{
	    Vector v = new Vector();
	    v = performScopeCriteria(userName,tableName,props,v );
	    return v;
	}catch(NmsStorageException nse){
	    NmsLogMgr.MAPERR.fail("Storage Exception in getObjectKeysForScope : " + nse + nse.getMessage(), nse);
	    throw nse;
	}
	
     }
    
    // This method gets the scope criteria of the user and then the keys which fall
    // in that criteria.
    
    private Vector performScopeCriteria(String userName,String tableName,Properties prop,Vector v) throws NmsStorageException,UserTransactionException{
        String scopeSql = null;
	try{
	    scopeSql = getScopeCriteria(userName);
	}catch (SQLException sqle) {
	    throw new  NmsStorageException(sqle.getMessage(), sqle);
	}
	String databaseName = PureServerUtils.getDatabaseName();
	if (databaseName.equals("ORACLE") || databaseName.equals("TIMESTEN") || databaseName.equals("SOLID")
	    || databaseName.equals("MSSQL") || databaseName.equals("SYBASE") || databaseName.equals("INFORMIX") ) {
	    v =  getKeyForScopeCriteria(tableName, prop, v,scopeSql,1);
	}else if((databaseName.equals("MYSQL")) || (databaseName.equals("HSQL")) || (databaseName.equals("HYPERSONICSQL"))||databaseName.equals("TIMESTEN")) {
	    
	    if(scopeSql != null) {
		Vector result = null;
		try{
		    if(databaseName.equals("TIMESTEN")) {
			    result = getKeysInScope(tableName,scopeSql,prop.getProperty("mapName"));				
		    }
		    else{
			result = executeScopeQuery(scopeSql);
		    }
		} catch(SQLException sqle) {
		    throw new  NmsStorageException(sqle.getMessage(), sqle);
		}
		// Turns the name list into quoted IN-list chunks of at most maxQuery names. A null list
		// becomes an empty Vector, which leads to the "null" marker branch below.
		result = tokonizeQueryResults(result);
		if(result != null && ! result.isEmpty()) {
		    int size = result.size();
		    for(int i=0;i<size;i++) {  
			// Only the first chunk gets count 1. So the clause that admits rows with objName
			// 'null' or '' is added once, not once per chunk.
			v = getKeyForScopeCriteria(tableName,prop,v, (String)result.elementAt(i),i+1);
		    }
		}
		else {
		    v =getKeyForScopeCriteria(tableName,prop,v,"null",1);
		}

	    }
	    else {
		v =getKeyForScopeCriteria(tableName,prop,v,null,1);
	    }
	    
	}
	    return v;
    }
    
    /*PRIVATE HELPER METHOD*/
    private Vector tokonizeQueryResults(Vector result){
	int i=0;
	Vector retVect = new Vector(5);
	if(result == null || result.isEmpty())return retVect;
	
	Enumeration e = result.elements();
	while(e.hasMoreElements()){ 
	    StringBuffer keysToDelete = new StringBuffer();
	    
	    keysToDelete.append("' '");
	    for(i=0; (i<maxQuery)&&(e.hasMoreElements());i++)
		keysToDelete.append(", '"+((String)e.nextElement()).replace("'", "''")+"'");
	    retVect.addElement(keysToDelete.toString());
	    
	}
	return retVect;
    }

    /*PRIVATE METHOD to get the scope criteria for a user */

    private String getScopeCriteria(String userName) throws SQLException,UserTransactionException{
	Properties[] scopeCriteria = null;
	if(customViewScopeAPI==null) { 	
	    try{
		customViewScopeAPI=(CustomViewScopeAPI)NmsUtil.getAPI("NmsAuthAdminAPI");
	    } catch(Exception exp){
		NmsLogMgr.MAPERR.fail(NmsUtil.GetString(" Exception in getting the CustomViewScopeAPI handle"), exp);
		throw new SQLException("Exception in getting the CustomViewScopeAPI handle", exp);
	    }
	}
	if(customViewScopeAPI==null){
	    NmsLogMgr.MAPERR.fail(NmsUtil.GetString("   Problem in getting the CustomViewScopeAPI handle "), null);
	    return null;
	}
	
	try{	
	    scopeCriteria = customViewScopeAPI.getCriteria(mapModuleID,userName,"NULL");
	}catch(AuthorizationException a) {
	    NmsLogMgr.MAPERR.fail(NmsUtil.GetString("  Exception while getting the scope criteria in CommonMapToRelational : "), a);
	    throw new SQLException("Exception while getting the scope criteria", a);
	}
	catch(RemoteException re) {
	    NmsLogMgr.MAPERR.fail(NmsUtil.GetString("   Exception while getting the scope criteria in CommonMapToRelational "), re);
	    re.printStackTrace();
	    throw new SQLException("Exception while getting the scope criteria", re);
	}
	String scopeQuery = null;
	// A null or empty criteria array means no scope SQL is built, so callers skip the scope
	// filter.
	if(scopeCriteria==null || scopeCriteria.length == 0) return null;
	if(queryGen == null) {
	    relIntf = new RelationalInterfaceImpl();
	    try{
	    queryGen = new SQLQueryGenerator(relapi.getConnection(),"TopoDB","ManagedObject","TOPOUSERPROPS",relIntf);
	    } catch(TransactionException te) {
		throw new UserTransactionException(te.getMessage(), te);
	    }
	    catch (Exception equery){
		NmsLogMgr.MAPERR.fail(NmsUtil.GetString(" Exception in the getting handle to query generator in CommonMapToRelational : "), equery);
		throw new SQLException("Exception in getting handle to query generator", equery);
	    }
	}
	String colsToView[] = new String[1];
	colsToView[0] = "name";
	Properties p = new Properties();
	try{
	    // Only the "name" column is requested and no extra match properties are passed, so the
	    // generated SQL is a name-only subquery over the criteria.
	    scopeQuery = queryGen.getSqlString(colsToView,p,scopeCriteria,null,false);
	}catch(Exception re) {
	    NmsLogMgr.MAPERR.fail(NmsUtil.GetString(" Exception while getting the sqlString for the scope :"), re);
	    throw new SQLException("Exception while getting the sqlString for the scope", re);
	}
	 return scopeQuery;
    }

    /*PRIVATE METHOD - to get key for scope criteria for TIMESTEN */

    private Vector getKeysInScope(String tableName, String scopeQuery, String mapname) throws SQLException,UserTransactionException {
	Vector result = new Vector();
	PreparedStatement stmt=null;
	ResultSet rs=null;
	try {
	    String query="select NAME from "+tableName+" where (("+ RelationalUtil.getAlias("mapName")+"= ?) AND " +
		"("+ RelationalUtil.getAlias("objName")+" in (" + scopeQuery +")))";
	    stmt=relapi.getConnection().prepareStatement(query);
	    stmt.setString(1, mapname);
	    rs = stmt.executeQuery();
	    while(rs.next()) 
		result.addElement(rs.getString(1));
	} catch(TransactionException te) {
	    throw new UserTransactionException(te.getMessage(), te);
	}
	catch(Exception equery) {
	    System.err.println("Exception in the getting keys in getKeysInScope in CommonMapToRelational :"+equery.getMessage());
	    equery.printStackTrace();
	    return null;
    }
	finally{
	    if(rs!=null) rs.close();
	    if(stmt!=null)stmt.close();
	}
	return result;
    }



    /*PRIVATE METHOD - to execute the query built from scope for MYSQL, HSQL and HYPERSONICSQL */

    private Vector executeScopeQuery(String scopeQuery) throws SQLException,UserTransactionException{
	Vector result = new Vector();
	
	String colsToView[] = new String[1];
	colsToView[0] = "name";
	Properties p = new Properties();
	
	if(scopeQuery == null || scopeQuery.equals(" "))return null;
	if(queryGen == null) {
	    relIntf = new RelationalInterfaceImpl();
	    try{
		queryGen = new SQLQueryGenerator(relapi.getConnection(),"TopoDB","ManagedObject","TOPOUSERPROPS",relIntf);
	    } catch(TransactionException te) {
		throw new UserTransactionException(te.getMessage(), te);
	    }
	    catch (Exception equery){
		NmsLogMgr.MAPERR.fail(NmsUtil.GetString(" Exception in the getting handle to query generator (executeScopeQuery) " +
				    " in CommonMapToRelational :"), equery);
		return null;
	    }
	}
	
	result = queryGen.executeQuery(scopeQuery,colsToView,new Properties(),true);
	return result;
    }

    /*PRIVATE METHOD - to get key for scope criteria (builds the sql string also) */
    
    private Vector getKeyForScopeCriteria(String tableName, Properties prop, Vector v, String scopeSql,int count) throws NmsStorageException,UserTransactionException{

	ResultSet rs = null;
	PreparedStatement ps = null;
	Statement stmt = null;
	String sqlStrForSymbol = getScopeSQLString(tableName, prop, scopeSql,count);
	try{
	    ps = relapi.getPreparedStatement(sqlStrForSymbol );
	    // bind the property values in the order getScopeSQLString added the placeholders
	    if(sqlStrForSymbol != null && prop != null){
		int param = 1;
		Enumeration en = prop.keys();
		// Binding walks prop.keys() again. It relies on the unchanged Properties giving the same
		// order getScopeSQLString used for the placeholders.
		while(en.hasMoreElements())
		    ps.setString(param++, prop.getProperty((String) en.nextElement()));
	    }
	    rs = relapi.executeQuery(ps);
	    v = getKeyVectorFromResultSet(v,rs);
	}catch(TransactionException te) {
	    throw new UserTransactionException(te.getMessage(), te);
	}
	catch(SQLException sqle){
            throw new NmsStorageException(sqle.getMessage(),sqle);
        }finally{
            try{
                if(ps!=null)ps.close();
                if(rs!=null)rs.close();
            }catch(Exception e){}
        }
	return v;
    }

    /*PRIVATE METHOD - builds the SQL string (to get names with properties and scopecriteria)*/

    private String getScopeSQLString(String tableName, Properties props, String scopeSql,int count){
	String scopeKey = "objName";
	String databaseName = PureServerUtils.getDatabaseName(); 
	if(databaseName!= null && databaseName.equals("TIMESTEN"))
	    scopeKey = "name";
		if(props==null || props.size()==0) return null;
		if(tableName==null || !(tableName.equals("MapSymbol") || tableName.equals("MapLink") || tableName.equals("MapGroup") || tableName.equals("MapContainer"))) return null;
		String queryString= null;
		StringBuffer sb= new StringBuffer("select NAME, MAPNAME, OWNERNAME from " + tableName + " where ");
		Enumeration en=props.keys();
		while(en.hasMoreElements()) {
		    String key= (String) en.nextElement();
		    sb.append(RelationalUtil.getAlias(key) + " = ? AND ");
		}	
		String bufferString = sb.toString();
		queryString = bufferString.substring(0, bufferString.lastIndexOf(" AND "));
		if(scopeSql==null || scopeSql.equals(" ")) 
		     return queryString;
		queryString+= "AND (" ;
		if( !scopeSql.equals("null")){
		    queryString += tableName+"."+RelationalUtil.getAlias(scopeKey)+" in ( "+scopeSql+") ";
		    if(count==1) queryString+= " OR ";
		}
		if( count==1) queryString+=tableName+"."+RelationalUtil.getAlias("objName")+ " in  ('null','')";
		queryString+= ")";
		return queryString;
   }

    
    /**
     * Sets the size of the IN query size for the relational database
     */
    public void setMaxQuerySize(int maxQueryExp) {
	bulkOprns.setMaxQuerySize(maxQueryExp);
    }
    
    /**
     * Bulk insert that returns the distinct map names of the added objects in first-seen order.
     * With className null, each object is routed by its own class. Otherwise every object goes
     * through the named class's handler. Every object is cast to MapSymbol to read its map name,
     * so other types throw ClassCastException. That exception is unwrapped in the first branch and
     * wrapped in NmsStorageException in the second.
     */
    public Vector addObjects(String className, Vector mapObjects) throws NmsStorageException, UserTransactionException {
	RelationalObject relobj = null;
	String ClassName = null;
	Vector mapNames = new Vector();
	String mapName = null;
	if(className == null){
	    Enumeration e = mapObjects.elements();
	    while(e.hasMoreElements())
		{
		    DBInterface obj = (DBInterface)e.nextElement();
		    String classname = obj.getClass().getName();
		    classname = classname.substring(classname.lastIndexOf(".")+1);
		    relobj = (RelationalObject)relobjects.get(classname);
		    if (relobj == null){
			NmsLogMgr.MAPERR.fail(NmsUtil.GetString("Add Object error in CommonMapToRelational: Unknown object type:")+classname, null);
			throw new NmsStorageException("Add Object error in CommonMapToRelational: Unknown object type:"+classname, null);
		    }
		    relobj.addObject(obj);
		    // Records the key-to-class pair the same way addObject does, right after each insert
		    // rather than once at the end.
		    updateDBMapForObject(obj, classname);
		    MapSymbol symbol = (MapSymbol)obj;
		    mapName = symbol.getMapName();
		    if ( ! mapNames.contains(mapName) ) 
			mapNames.addElement(mapName);
		}
	}else{
	    try {
		// Accepts either a short or a fully qualified class name. Only the part after the last dot
		// is used for the handler lookup.
		ClassName = className.substring(className.lastIndexOf(".") + 1);
		relobj = (RelationalObject)relobjects.get(ClassName);
		if(relobj == null) throw new  NmsStorageException(NmsUtil.GetString("Relational Object class not found :") + className, null);
		Enumeration e = mapObjects.elements();
		while(e.hasMoreElements()) {
		    DBInterface dbObj = (DBInterface) e.nextElement();
		    relobj.addObject(dbObj);
		    updateDBMapForObject(dbObj,ClassName);
		    MapSymbol symbol = (MapSymbol)dbObj;
		    mapName = symbol.getMapName();
		    if ( ! mapNames.contains(mapName) ) 
			mapNames.addElement(mapName);
		    
		}
	    }catch(NmsStorageException nmse){
		throw nmse;
	    }catch(UserTransactionException ute){
		throw ute;    
	    }catch(Exception e){
		throw new  NmsStorageException(NmsUtil.GetString("MAP:Exception while doing bulk add :"), e);
	    }
	}
	return mapNames;
    }
    
      /**
       * Shared by the bulk add paths. It does what addObject does after an insert: classes other
       * than MapSymbol get their converted key recorded in memory and in ObjectTypes, and a null
       * converted key is skipped.
       */
      private void updateDBMapForObject(DBInterface dbObj,String classname) throws NmsStorageException,UserTransactionException {
	if(!classname.equals("MapSymbol")) {
	    String objkey = RelationalUtil.convertKeyTabs(dbObj.getKey());
	    if(objkey == null)
		return;
	    objectType.put(objkey, classname);
	    storeKey(objkey, classname);
	}
    }
    /**
     * Returns the configured database name, or null if looking it up throws.
     */
    private String getDatabaseName() {
	try {
	    return PureServerUtils.getDatabaseName();
	}
	catch(Exception ex) { return null; }
    }
}
