/*
 * Answers database metadata queries through one shared instance, mostly by passing them to
 * RelationalUtil. The Audit module is handled locally as the single class and table DeviceAudit,
 * and getTableNameForClass maps DeviceAudit to itself, so class and table lookups for that module
 * agree.
 */
package com.adventnet.nms.db;

import com.adventnet.nms.store.relational.RelationalUtil;
import com.adventnet.nms.util.PureServerUtils;

import java.rmi.RemoteException;
import java.util.Hashtable;
import java.util.Vector;

public class JdbcAPIImpl implements JdbcAPI
{
    /**
     * Shared instance, created lazily by getAPI.
     */
    private static JdbcAPI api = null;

    private JdbcAPIImpl() throws RemoteException
    {
        api = this ;
    }

    /**
     * Synchronized so concurrent first calls create only one instance; on a RemoteException the
     * error is printed and the current api value, possibly null, is returned.
     */
    public static synchronized JdbcAPI getAPI()
    {
        try
        {
            if(api==null)
                api = new JdbcAPIImpl();
        }
        catch(RemoteException ret)
        {
            System.err.println("Exception while instantiating JdbcAPIImpl : "+ret);
        }
        return api;
    }

    public String getDatabaseName() throws RemoteException
    {
        return PureServerUtils.getDatabaseName();
    }

    /**
     * Turns the module's class names into distinct table names in first-seen order, skipping
     * entries that are blank or the text NULL both before and after mapping. Example: classes A,
     * an empty string and B, where A and B both map to table T, give [T]. Returns null for a null
     * or empty module, or when RelationalUtil has no class list for it.
     */
    public Vector getTablesBelongingToModule (String module) throws RemoteException
    {
        if(module==null || module.equals(""))
            return null;
        if(module.equals("Audit"))
        {
            Vector auditTables = new Vector();
            auditTables.addElement("DeviceAudit");
            return auditTables;
        }
        Vector v = RelationalUtil.getClassnamesBelongingToModule(module);
        if(v==null)
            return v;
        int length = v.size();
        Vector vectToReturn = new Vector(5);
        for(int i=0;i<length;i++)
        {
            String name = (String)v.elementAt(i);
            if(name==null || name.trim().length()==0 ||  name.trim().equalsIgnoreCase("NULL"))
                continue;
            name = RelationalUtil.getTableNameForClass(name);
            if(name==null || name.trim().length()==0 ||  name.trim().equalsIgnoreCase("NULL") || vectToReturn.contains(name))
                continue;
            vectToReturn.addElement(name);
        }
        return vectToReturn;
    }

    public Vector getClassnamesBelongingToModule(String module) throws RemoteException
    {
        // Audit is answered here without RelationalUtil, giving the single class DeviceAudit.
        if(module.equals("Audit"))
        {
            Vector classes = new Vector();
            classes.add("DeviceAudit");
            return classes;
        }
        return RelationalUtil.getClassnamesBelongingToModule(module);
    }

    public String getTableNameForClass (String className) throws RemoteException
    {
        // DeviceAudit is its own table name, matching the Audit special case above.
        if(className.equals("DeviceAudit"))
            return className;
        return RelationalUtil.getTableNameForClass(className);
    }

    public String getAlias (String column) throws RemoteException
    {
        return RelationalUtil.getAlias(column);
    }

    public String getAntiAlias (String column) throws RemoteException
    {
        return RelationalUtil.getAntiAlias(column);
    }

    public Vector getColumnNamesOfTable(String tableName) throws RemoteException
    {
        return RelationalUtil.getColumnNamesOfTable(tableName);
    }

    public Vector getNumericColumnsOfTable (String tableName)throws RemoteException 
    {
        return RelationalUtil.getNumericColumnsOfTable(tableName);
    }


    public Vector getPrimaryKeysOfTable (String tableName) throws RemoteException
    {
        return RelationalUtil.getPrimaryKeysOfTable(tableName);
    }


    public boolean isNumericField(String tableName,String columnName) throws RemoteException
    {
        return RelationalUtil.isNumericField(tableName,columnName);
    }

    public boolean doesThisColumnExist(String tableName,String columnName) throws RemoteException
    {
        return RelationalUtil.doesThisColumnExist(tableName,columnName);
    }

    /**
     * One overload returns the hierarchy for a whole module as a Hashtable, the other an array for
     * the given table; both come straight from RelationalUtil.
     */
    public Hashtable getTableHierarchy(String module) throws RemoteException
    {
        return RelationalUtil.getTableHierarchy(module);
    }

    public String[] getTableHierarchy(String module, String tablename) throws RemoteException
    {
        return RelationalUtil.getTableHierarchy(module,tablename);
    }
}
