/*
 * Maps InetService objects onto the InetService table by appending one table-specific prepared
 * statement to the statement lists the parent class builds for get, add, update and delete. init
 * must run first: it registers the four SQL strings once per class and keeps their IDs in static
 * fields. The getStatementsFor methods later fetch those statements by ID, bind parameters and
 * append them. Each row is matched on the pair of name and ownerName in every WHERE clause.
 */
package com.adventnet.nms.store.relational;

import com.adventnet.management.transaction.PreparedStatementWrapper;
import com.adventnet.nms.applnfw.discovery.server.model.InetService;
import com.adventnet.nms.applnfw.services.server.ApplnLogManager;
import com.adventnet.nms.store.DBInterface;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Properties;
import java.util.Vector;

/**
 * <code>RelationalInetService</code> class is corresponding to the object <code>InetService</code> class.
 * Details about how they are actually stored in Customer Relational Database will be handled by this class.
 */
public class RelationalInetService extends RelationalManagedObject
{
    /**
     * Shared by all instances, so the SQL strings are registered with the first RelationalAPI
     * passed to init, and later calls only run the parent's init.
     */
    static boolean initialized = false;

    /**
     * IDs returned by getPreparedStatementID and later passed to fetchPreparedStatement; they stay
     * 0 until init has run.
     */
    static int psIDForGet;
    static int psIDForAdd;
    static int psIDForDelete;
    static int psIDForUpdate;

    /**
     * <code>init</code> function to Intialise the class.
     */
    public void init(RelationalAPI relapi)
    {
        // The parent is initialised on every call, before the early return, so its setup is not
        // skipped when this class is already initialised.
        super.init(relapi);
        if(initialized)
        {
            return;
        }
        String prepareSqlStringForGet="select * from InetService where ( ( "+RelationalUtil.getAlias("name")+" = ? ) AND ( "+RelationalUtil.getAlias("ownerName")+" = ? ))";
        psIDForGet = relapi.getPreparedStatementID(prepareSqlStringForGet);


        // The insert names no columns, so its eight placeholders must follow the table's column
        // order: name, ownerName, interfaceName, targetName, targetAddress, portNo, protocol,
        // protocolVersion, as bound in getStatementsForAdd.
        String prepareSqlStringForAdd="insert into InetService values (  ?, ?, ?, ?, ?, ?, ?, ? )" ;
        psIDForAdd = relapi.getPreparedStatementID(prepareSqlStringForAdd);


        // Parameters 1 to 6 fill the SET clause in this order, and 7 and 8 carry the name and
        // ownerName key, matching the binding order in getStatementsForUpdate.
        String prepareSqlStringForUpdate="update InetService set "+RelationalUtil.getAlias("interfaceName")+
        " = ?,"+RelationalUtil.getAlias("targetName")+
        " = ?,"+RelationalUtil.getAlias("targetAddress")+
        " = ?,"+RelationalUtil.getAlias("portNo")+
        " = ?,"+RelationalUtil.getAlias("protocol")+
        " = ?,"+RelationalUtil.getAlias("protocolVersion")+
        " = ? where ( ( "+RelationalUtil.getAlias("name")+" = ? ) AND ( "+RelationalUtil.getAlias("ownerName")+" = ? ))";
        psIDForUpdate = relapi.getPreparedStatementID(prepareSqlStringForUpdate);


        String prepareSqlStringForDelete="delete from InetService where ( ( "+RelationalUtil.getAlias("name")+" = ? ) AND ( "+RelationalUtil.getAlias("ownerName")+" = ? ))";
        psIDForDelete = relapi.getPreparedStatementID(prepareSqlStringForDelete);
        initialized = true;
    }


    /**
     * Returns false without touching the object when there are no properties or no name; otherwise
     * it sets the key fields and keeps the whole Properties object, which the add and update
     * statements later read.
     */
    public boolean fillProperties(DBInterface dbObj,Properties p)
    {
        InetService obj = (InetService)dbObj;
        if(p == null || p.getProperty("name") == null)
        {
            return false;
        }
        obj.setName(p.getProperty("name"));
        obj.setOwnerName(p.getProperty("ownerName"));
        obj.setProperties(p);
        return true;
    }

    /**
     * Expects args[0] as the name and args[1] as the owner name. The InetService query is appended
     * after the parent's statements; if the statement is missing or binding fails, the error is
     * logged and the parent's list is returned without it.
     */
    public Vector getStatementsForGet(String[] args)
    {
        Vector v = super.getStatementsForGet(args);

        PreparedStatementWrapper ps = (PreparedStatementWrapper)relapi.fetchPreparedStatement(psIDForGet);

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
                ApplnLogManager.APPLNERR.fail(com.adventnet.nms.util.NmsUtil.GetString("Exception setting prepared statement for InetService ")+args[0],sqle);
            }
        }
        return v;
    }

    /**
     * Adds nothing to the inherited custom queries; this method and the three fillCustomProperties
     * overloads only pass through to the parent.
     */
    public Vector getCustomStatements(DBInterface dbObj, String[] args)
    {
        return super.getCustomStatements(dbObj, args);
    }

    public void fillCustomProperties(DBInterface dbObj, ResultSet rs, String key)
    {
        super.fillCustomProperties(dbObj, rs, key);
    }

    public void fillCustomProperties(DBInterface dbObj, ResultSet rs, PreparedStatement prstmt)
    {
        super.fillCustomProperties(dbObj, rs, prstmt);
    }

    public void fillCustomProperties(DBInterface dbObj, ResultSet rs, int id) 
    {
        super.fillCustomProperties(dbObj, rs, id);
    }

    public Vector getStatementsForAdd(DBInterface dbObj)
    {
        InetService obj = (InetService)dbObj;
        Vector v = super.getStatementsForAdd(dbObj);

        PreparedStatementWrapper ps = (PreparedStatementWrapper)relapi.fetchPreparedStatement(psIDForAdd);

        PreparedStatement preparedStatementForAdd = ps.getPreparedStatement();
        if(preparedStatementForAdd!=null) { 

            Properties p = obj.getProperties();

            try
            {
                // Values are read from the stored Properties, not from getters, and each string
                // goes through db2str before binding.
                preparedStatementForAdd.setString(1, db2str(p.getProperty("name")));
                preparedStatementForAdd.setString(2, db2str(p.getProperty("ownerName")));
                preparedStatementForAdd.setString(3, db2str(p.getProperty("interfaceName")));
                preparedStatementForAdd.setString(4, db2str(p.getProperty("targetName")));
                preparedStatementForAdd.setString(5, db2str(p.getProperty("targetAddress")));
                // portNo is parsed as a decimal int, e.g. "161" becomes 161; a missing or
                // non-numeric value raises NumberFormatException, which the SQLException catch
                // below does not handle, so it reaches the caller.
                preparedStatementForAdd.setInt(6, Integer.parseInt(p.getProperty("portNo")));
                preparedStatementForAdd.setString(7, db2str(p.getProperty("protocol")));
                preparedStatementForAdd.setString(8, db2str(p.getProperty("protocolVersion")));

                // Added only after all eight bindings succeed, so a partly bound insert never
                // reaches the list.
                v.addElement(ps);
            }
            catch(SQLException sqle)
            {           
                ApplnLogManager.APPLNERR.fail(com.adventnet.nms.util.NmsUtil.GetString("Exception setting preparedStatement for  InetService :"),sqle);
            }
        }
        return v;
    }

    public Vector getStatementsForDelete(DBInterface dbObj)
    {
        InetService obj = (InetService)dbObj;
        Vector v = super.getStatementsForDelete(dbObj);

        PreparedStatementWrapper ps = (PreparedStatementWrapper)relapi.fetchPreparedStatement(psIDForDelete);

        PreparedStatement preparedStatementForDelete = ps.getPreparedStatement();
        if(preparedStatementForDelete!=null) { 

            try
            {
                obj.getProperties();
                // Unlike add and update, the key here comes from getName and getOwnerName rather
                // than from the Properties.
                preparedStatementForDelete.setString(1, db2str(obj.getName()));
                preparedStatementForDelete.setString(2, db2str(obj.getOwnerName()));

                v.addElement(ps);
            }
            catch(SQLException sqle)
            {           
                ApplnLogManager.APPLNERR.fail(com.adventnet.nms.util.NmsUtil.GetString("Exception setting preparedStatement for InetService :"),sqle);
            }
        }
        return v;
    }

    public Vector getStatementsForUpdate(DBInterface dbObj)
    {
        InetService obj = (InetService)dbObj;
        Vector v = super.getStatementsForUpdate(dbObj);

        PreparedStatementWrapper ps = (PreparedStatementWrapper)relapi.fetchPreparedStatement(psIDForUpdate);

        PreparedStatement preparedStatementForUpdate = ps.getPreparedStatement();
        if(preparedStatementForUpdate!=null) { 

            Properties p = obj.getProperties();
            try
            {
                preparedStatementForUpdate.setString(1, db2str(p.getProperty("interfaceName")));
                preparedStatementForUpdate.setString(2, db2str(p.getProperty("targetName")));
                preparedStatementForUpdate.setString(3, db2str(p.getProperty("targetAddress")));
                // Same parsing as for add: a non-numeric portNo throws NumberFormatException
                // before the statement is added.
                preparedStatementForUpdate.setInt(4, Integer.parseInt(p.getProperty("portNo")));
                preparedStatementForUpdate.setString(5, db2str(p.getProperty("protocol")));
                preparedStatementForUpdate.setString(6, db2str(p.getProperty("protocolVersion")));
                // The key values come from the Properties, so the name and ownerName held there
                // decide which row is updated.
                preparedStatementForUpdate.setString(7, db2str(p.getProperty("name")));
                preparedStatementForUpdate.setString(8, db2str(p.getProperty("ownerName")));

                v.addElement(ps);
            }
            catch(SQLException sqle)
            {           
                ApplnLogManager.APPLNERR.fail(com.adventnet.nms.util.NmsUtil.GetString("Exception setting preparedStatement for  InetService :"),sqle);
            }
        }
        return v;
    }
}
