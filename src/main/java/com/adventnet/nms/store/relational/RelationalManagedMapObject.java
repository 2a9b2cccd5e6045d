/*
 * Reads ManagedMapObject data from the relational store; the add, update and delete hooks produce
 * no statements. init registers, once per class, outer-join queries that read a managed object's
 * name, owner, type, status and managed flag together with the discover flag from OPMNetwork, in
 * three SQL dialects, plus a two-query fallback and three queries for map symbols, containers and
 * groups. getStatementsForGet picks a dialect from the per-instance dbName set in init, so init
 * must run on the instance first. getCustomStatements and fillCustomProperties work as a pair: the
 * statement ID of each custom query tells the filler which template receives the rows.
 */
package com.adventnet.nms.store.relational;

import com.adventnet.management.transaction.PreparedStatementWrapper;
import com.adventnet.nms.mapdb.ManagedMapObject;
import com.adventnet.nms.store.DBInterface;
import com.adventnet.nms.util.NmsLogMgr;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Properties;
import java.util.Vector;

/**
 * <code>RelationalManagedMapObject</code> class is corresponding to the object <code>ManagedMapObject</code> class.
 * Details about how they are actually stored in Customer Relational Database will be handled by this class.
 */

public class RelationalManagedMapObject extends RelationalObject
{
    /**
     * Class-wide flag: the statement IDs below are registered only on the first init call and
     * shared by every instance.
     */
    static boolean initialized = false;


    /**
     * One ID per outer-join syntax; getStatementsForGet fetches only the one matching dbName.
     */
    static int psIDForGetInOracle;
    static int psIDForGetInMysqlHsqlAndMssql;
    static int psIDForGetInSybase;

    /**
     * Fallback pair for databases not named in getStatementsForGet: the ManagedObject columns and
     * the OPMNetwork discover flag are read by two separate queries.
     */
    static int psIDForGet1;
    static int psIDForGet2;
    /**
     * Queries against MapSymbol, MapContainer and MapGroup; fillCustomProperties compares its psID
     * argument against these values to decide where each row goes.
     */
    static int psIDForCustom1;
    static int psIDForCustom2;
    static int psIDForCustom3;


    /**
     * Per-instance database name; getStatementsForGet compares it against fixed upper-case names,
     * so init must set it before any get.
     */
    private String dbName = null;


    /**
     * <code>init</code> function to Intialise the class.
     */
    public void init(RelationalAPI relapi)
    {
        super.init(relapi);
        // Read before the initialized check, so every instance gets its dbName even when the
        // shared statements already exist.
        dbName = com.adventnet.nms.util.PureServerUtils.getDatabaseName();
        String prepareSqlStringForGetInMysqlHsqlAndMssql = null;

        String prepareSqlStringForGetInOracle=null;

        String prepareSqlStringForGetInSybase=null;

        if(initialized) return; 

        // LEFT JOIN form: a ManagedObject row is returned even with no matching OPMNetwork row, in
        // which case discover is null. The join matches on name only, while the filter uses both
        // name and ownerName.
        prepareSqlStringForGetInMysqlHsqlAndMssql="select ManagedObject."+RelationalUtil.getAlias("name")+", ManagedObject."+RelationalUtil.getAlias("ownerName")+", ManagedObject."+RelationalUtil.getAlias("type")+", ManagedObject."+
        RelationalUtil.getAlias("status")+", ManagedObject."+RelationalUtil.getAlias("managed")+", OPMNetwork."                                                                + RelationalUtil.getAlias("discover")+" from ManagedObject LEFT JOIN OPMNetwork ON "+"ManagedObject."+
        RelationalUtil.getAlias("name")+" = OPMNetwork."+RelationalUtil.getAlias("name")+" where ( (ManagedObject."+RelationalUtil.getAlias("name")+" = ?) AND (ManagedObject."+RelationalUtil.getAlias("ownerName")+" = ?) )";

        psIDForGetInMysqlHsqlAndMssql = relapi.getPreparedStatementID(prepareSqlStringForGetInMysqlHsqlAndMssql);

        // Same result columns as the LEFT JOIN form, written with the (+) outer-join marker on the
        // OPMNetwork side.
        prepareSqlStringForGetInOracle="select ManagedObject."+RelationalUtil.getAlias("name")+", ManagedObject."+RelationalUtil.getAlias("ownerName")+", ManagedObject."+RelationalUtil.getAlias("type")+", ManagedObject."+
        RelationalUtil.getAlias("status")+", ManagedObject."+RelationalUtil.getAlias("managed")+", OPMNetwork."                                                                + RelationalUtil.getAlias("discover")+" from ManagedObject, OPMNetwork where OPMNetwork."+RelationalUtil.getAlias("name")+"(+) = "
        +"ManagedObject."+RelationalUtil.getAlias("name")+" AND ( (ManagedObject."+RelationalUtil.getAlias("name")+"=?) AND (ManagedObject."+RelationalUtil.getAlias("ownerName")+"=?) )";
        psIDForGetInOracle = relapi.getPreparedStatementID(prepareSqlStringForGetInOracle);

        // Same query again with the =* outer-join operator, keeping each ManagedObject row that
        // passes the filter.
        prepareSqlStringForGetInSybase = "select ManagedObject."+RelationalUtil.getAlias("name")+", ManagedObject."+RelationalUtil.getAlias("ownerName")+", ManagedObject."+RelationalUtil.getAlias("type")+", ManagedObject."+
        RelationalUtil.getAlias("status")+", ManagedObject."+RelationalUtil.getAlias("managed")+", OPMNetwork."                                                                + RelationalUtil.getAlias("discover")+" from ManagedObject, OPMNetwork where OPMNetwork."+RelationalUtil.getAlias("name")+" =* "
        +"ManagedObject."+RelationalUtil.getAlias("name")+" AND ( (ManagedObject."+RelationalUtil.getAlias("name")+"=?) AND (ManagedObject."+RelationalUtil.getAlias("ownerName")+"=?) )";
        psIDForGetInSybase = relapi.getPreparedStatementID(prepareSqlStringForGetInSybase);

        String prepareSqlStringForGet1="select "+RelationalUtil.getAlias("name")+","+RelationalUtil.getAlias("ownerName")+","+
        RelationalUtil.getAlias("type")+","+
        RelationalUtil.getAlias("status")+","+
        RelationalUtil.getAlias("managed")+" from ManagedObject where"+
        " ( ( "+RelationalUtil.getAlias("name")+" = ? ) AND ( "
        +RelationalUtil.getAlias("ownerName")+" = ? ) )";
        psIDForGet1 = relapi.getPreparedStatementID(prepareSqlStringForGet1);

        String prepareSqlStringForGet2="select "+RelationalUtil.getAlias("discover")+" from OPMNetwork where ( "+
        "( "+RelationalUtil.getAlias("name")+" = ? ) AND ( "+
        RelationalUtil.getAlias("ownerName")+" = ? ) )";
        psIDForGet2 = relapi.getPreparedStatementID(prepareSqlStringForGet2);

        // Each custom query selects name, mapName and ownerName in that order, which
        // fillCustomProperties reads as columns 1, 2 and 3; objName and ownerName form the filter.
        String prepareSqlStringForCustom1 ="select "+
        ""+RelationalUtil.getAlias("name")+""+","+
        ""+RelationalUtil.getAlias("mapName")+""+","+
        ""+RelationalUtil.getAlias("ownerName")+""+" from MapSymbol where ( ( "+
        ""+RelationalUtil.getAlias("objName")+""+" = ? ) AND ( "+
        ""+RelationalUtil.getAlias("ownerName")+""+" = ? ) )";
        psIDForCustom1 = relapi.getPreparedStatementID(prepareSqlStringForCustom1);

        String prepareSqlStringForCustom2 ="select "+
        ""+RelationalUtil.getAlias("name")+""+","+
        ""+RelationalUtil.getAlias("mapName")+""+","+
        ""+RelationalUtil.getAlias("ownerName")+""+" from MapContainer where ( ( "+
        ""+RelationalUtil.getAlias("objName")+""+" = ? ) AND ( "+
        ""+RelationalUtil.getAlias("ownerName")+""+" = ? ) )";
        psIDForCustom2 = relapi.getPreparedStatementID(prepareSqlStringForCustom2);

        String prepareSqlStringForCustom3 ="select "+
        ""+RelationalUtil.getAlias("name")+""+","+
        ""+RelationalUtil.getAlias("mapName")+""+","+
        ""+RelationalUtil.getAlias("ownerName")+""+" from MapGroup where ( ( "+
        ""+RelationalUtil.getAlias("objName")+""+" = ? ) AND ( "+
        ""+RelationalUtil.getAlias("ownerName")+""+" = ? ) )";
        psIDForCustom3 = relapi.getPreparedStatementID(prepareSqlStringForCustom3);
        initialized=true;
    }

    public Vector getStatementsForGet(String[] args)
    {           
        Vector v = new Vector();
        // Picks one statement by database name with exact, case-sensitive matches, except
        // TIMESTEN, which ignores case; any other name reaches the last branch and gets two
        // statements, Get1 then Get2. The list starts empty rather than from a parent call.
        if(dbName.equals("MYSQL") || dbName.equals("HYPERSONICSQL") || dbName.equals("INFORMIX") || dbName.equals("SOLID") || dbName.equals("MSSQL") || dbName.equals("POSTGRESQL"))
        {
            PreparedStatementWrapper ps = (PreparedStatementWrapper)relapi.fetchPreparedStatement(psIDForGetInMysqlHsqlAndMssql);
            PreparedStatement preparedStatementForGet = ps.getPreparedStatement();
            if(preparedStatementForGet!=null) {  
                try
                {
                    // args[0] is the name and args[1] the owner name, bound to the two WHERE
                    // placeholders of every variant; a binding failure is logged and leaves the
                    // list without this statement.
                    preparedStatementForGet.setString(1, args[0]);
                    preparedStatementForGet.setString(2, args[1]);
                    v.addElement(ps); 
                }
                catch(SQLException sqle)
                {           
                    NmsLogMgr.MAPERR.fail(com.adventnet.nms.util.NmsUtil.GetString("Exception setting prepared statement for ManagedMapObject ")+args[0]+" "+args[1]+" : ",sqle);
                }
            }
        }
        else if(dbName.equals("ORACLE") || dbName.equalsIgnoreCase("TIMESTEN"))

        {
            PreparedStatementWrapper ps = (PreparedStatementWrapper)relapi.fetchPreparedStatement(psIDForGetInOracle);

            PreparedStatement preparedStatementForGet = ps.getPreparedStatement();
            if(preparedStatementForGet!=null) { 

                try
                {
                    preparedStatementForGet.setString(1, args[0]);
                    preparedStatementForGet.setString(2, args[1]);
                    v.addElement(ps);

                }
                catch(SQLException sqle)
                {           
                    NmsLogMgr.MAPERR.fail(com.adventnet.nms.util.NmsUtil.GetString("Exception setting prepared statement for ManagedMapObject ")+args[0]+" "+args[1]+" : ",sqle);
                }
            }
        }
        else if(dbName.equals("SYBASE"))
        {
            PreparedStatementWrapper ps = (PreparedStatementWrapper)relapi.fetchPreparedStatement(psIDForGetInSybase);

            PreparedStatement preparedStatementForGet = ps.getPreparedStatement();
            if(preparedStatementForGet!=null) { 

                try
                {
                    preparedStatementForGet.setString(1, args[0]);
                    preparedStatementForGet.setString(2, args[1]);
                    v.addElement(ps);

                }
                catch(SQLException sqle)
                {           
                    NmsLogMgr.MAPERR.fail(com.adventnet.nms.util.NmsUtil.GetString("Exception setting prepared statement for ManagedMapObject ")+args[0]+" "+args[1]+" : ",sqle);
                }
            }
        }
        else
        {
            PreparedStatementWrapper ps = (PreparedStatementWrapper)relapi.fetchPreparedStatement(psIDForGet1);
            PreparedStatement preparedStatementForGet1 = ps.getPreparedStatement();
            if(preparedStatementForGet1!=null) {   

                try
                {
                    preparedStatementForGet1.setString(1, args[0]);
                    preparedStatementForGet1.setString(2, args[1]);
                    v.addElement(ps); 
                }
                catch(SQLException sqle)
                {           
                    NmsLogMgr.MAPERR.fail(com.adventnet.nms.util.NmsUtil.GetString("Exception setting prepared statement for ManagedMapObject ")+args[0]+" "+args[1]+" : ",sqle);
                }
            }
            // The wrapper variable is reused for the second query; each statement is added on its
            // own, so a failure on one can still leave the other in the list.
            ps = (PreparedStatementWrapper)relapi.fetchPreparedStatement(psIDForGet2);
            PreparedStatement preparedStatementForGet2 = ps.getPreparedStatement();
            if(preparedStatementForGet2!=null) {   


                try
                {
                    preparedStatementForGet2.setString(1, args[0]);
                    preparedStatementForGet2.setString(2, args[1]);
                    v.addElement(ps); 
                }
                catch(SQLException sqle)
                {           
                    NmsLogMgr.MAPERR.fail(com.adventnet.nms.util.NmsUtil.GetString("Exception setting prepared statement for ManagedMapObject ")+args[0]+" "+args[1]+" : ",sqle);
                }
            }
        }
        return v;
    }

    /**
     * Returns up to three statements in the fixed order symbols, containers, groups, each bound
     * with objName from args[0] and ownerName from args[1]. A statement that is missing or fails
     * to bind is skipped after logging, and the rest are still added.
     */
    public Vector getCustomStatements(DBInterface dbObj, String[] args)
    {
        ManagedMapObject obj = (ManagedMapObject)dbObj;
        Vector v = new Vector();

        PreparedStatementWrapper ps = (PreparedStatementWrapper)relapi.fetchPreparedStatement(psIDForCustom1);

        PreparedStatement preparedCustomStatement1 = ps.getPreparedStatement();
        if(preparedCustomStatement1!=null) { 

            try
            {
                preparedCustomStatement1.setString(1, db2str(args[0]));
                preparedCustomStatement1.setString(2, db2str(args[1]));
                v.addElement(ps);              
            }
            catch(SQLException sqle)
            {           
                NmsLogMgr.MAPERR.fail(com.adventnet.nms.util.NmsUtil.GetString("Exception setting preparedStatement for ManagedMapObject:"),sqle);
            }
        }

        ps = (PreparedStatementWrapper)relapi.fetchPreparedStatement(psIDForCustom2);

        PreparedStatement preparedCustomStatement2 = ps.getPreparedStatement();
        if(preparedCustomStatement2!=null) { 

            try
            {
                preparedCustomStatement2.setString(1, db2str(args[0]));
                preparedCustomStatement2.setString(2, db2str(args[1]));
                v.addElement(ps);              
            }
            catch(SQLException sqle)
            {           
                NmsLogMgr.MAPERR.fail(com.adventnet.nms.util.NmsUtil.GetString("Exception setting preparedStatement for ManagedMapObject: for containers "),sqle);
            }
        }
        ps = (PreparedStatementWrapper)relapi.fetchPreparedStatement(psIDForCustom3);

        PreparedStatement preparedCustomStatement3 = ps.getPreparedStatement();
        if(preparedCustomStatement3!=null) { 

            try
            {
                preparedCustomStatement3.setString(1, db2str(args[0]));
                preparedCustomStatement3.setString(2, db2str(args[1]));
                v.addElement(ps);              
            }
            catch(SQLException sqle)
            {           
                NmsLogMgr.MAPERR.fail(com.adventnet.nms.util.NmsUtil.GetString("Exception setting preparedStatement for ManagedMapObject: for groups "),sqle);
            }
        }
        return v;
    }

    /**
     * Left empty: custom rows are handled only by the overload that receives the statement ID.
     */
    public void fillCustomProperties(DBInterface dbObj, ResultSet rs, String key)
    {
    }

    public void fillCustomProperties(DBInterface dbObj, ResultSet rs, PreparedStatement prstmt)
    {
    }

    /**
     * Expects a result set from one of the custom queries and the psID of the statement that
     * produced it; a psID matching none of the three custom IDs reads the rows but adds nothing.
     * Keys and values are joined with a tab character. A SQLException stops the loop and is
     * logged, leaving rows already added in place.
     */
    public void fillCustomProperties(DBInterface dbObj, ResultSet rs, int psID)
    {
        try
        {
            ManagedMapObject obj = (ManagedMapObject)dbObj;
            while(rs.next())
            {
                String name = rs.getString(1);
                String mapname = rs.getString(2);
                String ownername = rs.getString(3);

                // An owner column holding the literal text NULL marks an entry keyed by map name
                // alone: name sym1, map Default, owner NULL gives key "Default" and value
                // "sym1<tab>Default".
                if(ownername.equals("NULL"))
                {
                    if(psID == psIDForCustom1)
                    {
                        obj.addToSymbolTemplate(mapname,(name+(char)9+mapname)); 
                    }
                    if(psID == psIDForCustom2)
                    {
                        obj.addToContainerTemplate(mapname,(name+(char)9+mapname));
                    }
                    if(psID == psIDForCustom3)
                    {
                        obj.addToGroupTemplate(mapname,(name+(char)9+mapname));  
                    }
                }
                else
                {
                    // Otherwise the owner is appended to both key and value: name sym1, map
                    // Default, owner admin gives key "Default<tab>admin" and value
                    // "sym1<tab>Default<tab>admin".
                    if(psID == psIDForCustom1)
                    {
                        obj.addToSymbolTemplate((mapname+(char)9+ownername),(name+(char)9+mapname+(char)9+ownername));
                    }
                    if(psID == psIDForCustom2)
                    {
                        obj.addToContainerTemplate((mapname+(char)9+ownername),(name+(char)9+mapname+(char)9+ownername));
                    }
                    if(psID == psIDForCustom3)
                    {
                        obj.addToGroupTemplate((mapname+(char)9+ownername),(name+(char)9+mapname+(char)9+ownername));
                    }
                }
            }
        }
        catch(SQLException sqlex)
        {
            NmsLogMgr.MAPERR.fail(com.adventnet.nms.util.NmsUtil.GetString("Exception getting custom properties of ManagedMapObject "),sqlex);
        }
    }

    /**
     * Returns null, so no add statement exists for map objects; delete and update below do the
     * same.
     */
    public Vector getStatementsForAdd(DBInterface dbObj)
    {
        return null;
    }

    public Vector getStatementsForDelete(DBInterface dbObj)
    {
        return null;
    }

    public Vector getStatementsForUpdate(DBInterface dbObj)
    {
        return null;
    }

    /**
     * Returns false for missing properties or a missing name. Otherwise it changes the caller's
     * Properties in place: name is removed and becomes the object name, and managed is renamed to
     * isManaged.
     */
    public boolean fillProperties(DBInterface dbObj,Properties p)
    {
        ManagedMapObject obj = (ManagedMapObject)dbObj;
        if(p == null || p.getProperty("name") == null)
        {
            return false;
        }
        obj.setObjName((String)p.remove("name"));
        // p.remove returns null when there is no managed entry, and Properties, being a Hashtable,
        // rejects a null value with NullPointerException, so the input must carry managed.
        p.put("isManaged", p.remove("managed"));
        obj.setProperties(p);
        return true;
    }
}
