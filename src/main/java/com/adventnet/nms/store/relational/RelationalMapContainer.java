/*
 * Maps map container objects to and from the MapContainer table. SQL is built once and registered
 * with the relational API for numeric statement IDs; each call later fetches a statement by ID,
 * binds values and returns it in a vector for the caller to run. init must run first, since every
 * other method reads the static IDs and the per-instance database name it sets. Reads go through
 * getStatementsForGet, which picks an outer-join select for the database dialect or, for any other
 * database, a plain select. Only after that fallback do getCustomStatements and
 * fillCustomProperties fetch status, type, managed and discover separately from ManagedObject and
 * OPMNetwork. Binding failures are logged, and the statement is left out of the returned vector.
 */
package com.adventnet.nms.store.relational;

import com.adventnet.management.transaction.PreparedStatementWrapper;
import com.adventnet.nms.mapdb.MapContainer;
import com.adventnet.nms.store.DBInterface;
import com.adventnet.nms.util.NmsLogMgr;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.nms.util.PureServerUtils;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Properties;
import java.util.Vector;

public class RelationalMapContainer extends RelationalObject
{
	/**
	 * Guards statement registration. Because it is static, the IDs below are registered once and
	 * shared by every instance, while metaData and dbName are still set on each init.
	 */
	static boolean initialized=false;
    /**
     * Registered statement IDs, each turned back into a statement through
     * relapi.fetchPreparedStatement; the three dialect selects and the plain select all bind name,
     * mapName and ownerName in that order.
     */
    static int psIDForGetInMysqlHsqlAndMssql;
    static int psIDForGetInOracle;
    static int psIDForGetInSybase;
    static int psIDForGetSpecial;
    static int psIDForGetCustomSpecial1;
    static int psIDForGetCustomSpecial2;
	static int psIDForAdd;
    static int psIDForUpdate;
    static int psIDForDelete;
    /**
     * Database name read in init and compared against fixed names to pick the select dialect;
     * getStatementsForGet overwrites it with "not-handled" when no dialect matches, and
     * getCustomStatements checks for that marker.
     */
    private String dbName=null;

    public void init(RelationalAPI relapi)
    {
        super.init(relapi);
	    // Column, key and table names for MapContainer; getInsertString and getUpdateString build
	    // their SQL from this, so it is set before the flag check.
	    metaData = RelationalUtil.getMetaData("MapContainer");
	dbName=PureServerUtils.getDatabaseName();
	if(!initialized){
		// ANSI LEFT JOINs keep the container row even when no ManagedObject or OPMNetwork row
		// shares its objName and ownerName; in that case the extra status, type, managed and
		// discover columns come back null.
		String prepareSqlStringForGetInMysqlHsqlAndMssql="select MapContainer.*, ManagedObject."+RelationalUtil.getAlias("status")+", ManagedObject."+RelationalUtil.getAlias("type")+", ManagedObject."+RelationalUtil.getAlias("managed")+", OPMNetwork."+RelationalUtil.getAlias("discover")+" from MapContainer LEFT JOIN ManagedObject on ( MapContainer."+RelationalUtil.getAlias("objName")+" = ManagedObject."+RelationalUtil.getAlias("name")+" AND MapContainer."+RelationalUtil.getAlias("ownerName")+" = ManagedObject."+RelationalUtil.getAlias("ownerName")+" ) LEFT JOIN OPMNetwork on ( MapContainer."+RelationalUtil.getAlias("objName")+" = OPMNetwork."+RelationalUtil.getAlias("name")+" AND MapContainer."+RelationalUtil.getAlias("ownerName")+" = OPMNetwork."+RelationalUtil.getAlias("ownerName")+" ) where ( MapContainer."+RelationalUtil.getAlias("name")+" = ? AND MapContainer."+RelationalUtil.getAlias("mapName")+" = ? AND MapContainer."+RelationalUtil.getAlias("ownerName")+" = ? )";
	        	psIDForGetInMysqlHsqlAndMssql = relapi.getPreparedStatementID(prepareSqlStringForGetInMysqlHsqlAndMssql);
		// Same query in Oracle outer-join notation, where (+) marks ManagedObject and OPMNetwork
		// as the optional side.
		String prepareSqlStringForGetInOracle="select MapContainer.*, ManagedObject."+RelationalUtil.getAlias("status")+", ManagedObject."+RelationalUtil.getAlias("type")+", ManagedObject."+RelationalUtil.getAlias("managed")+", OPMNetwork."+RelationalUtil.getAlias("discover")+" from MapContainer, ManagedObject, OPMNetwork where ( ( ManagedObject."+RelationalUtil.getAlias("name")+"(+)=MapContainer."+RelationalUtil.getAlias("objName")+" AND ManagedObject."+RelationalUtil.getAlias("ownerName")+"(+)=MapContainer."+RelationalUtil.getAlias("ownerName")+" ) AND ( OPMNetwork."+RelationalUtil.getAlias("name")+"(+)=MapContainer."+RelationalUtil.getAlias("objName")+" AND OPMNetwork."+RelationalUtil.getAlias("ownerName")+"(+)=MapContainer."+RelationalUtil.getAlias("ownerName")+" ) AND ( MapContainer."+RelationalUtil.getAlias("name")+" = ?  AND MapContainer."+RelationalUtil.getAlias("mapName")+" = ?  AND MapContainer."+RelationalUtil.getAlias("ownerName")+" = ? ) )";
		psIDForGetInOracle=relapi.getPreparedStatementID(prepareSqlStringForGetInOracle);
		// Same query using the =* outer-join operator, so MapContainer rows without matches are
		// still returned.
		String prepareSqlStringForGetInSybase="select MapContainer.*, ManagedObject."+RelationalUtil.getAlias("status")+", ManagedObject."+RelationalUtil.getAlias("type")+", ManagedObject."+RelationalUtil.getAlias("managed")+", OPMNetwork."+RelationalUtil.getAlias("discover")+" from MapContainer, ManagedObject, OPMNetwork where ( ( ManagedObject."+RelationalUtil.getAlias("name")+"=*MapContainer."+RelationalUtil.getAlias("objName")+" AND ManagedObject."+RelationalUtil.getAlias("ownerName")+"=*MapContainer."+RelationalUtil.getAlias("ownerName")+" ) AND ( OPMNetwork."+RelationalUtil.getAlias("name")+"=*MapContainer."+RelationalUtil.getAlias("objName")+" AND OPMNetwork."+RelationalUtil.getAlias("ownerName")+"=*MapContainer."+RelationalUtil.getAlias("ownerName")+" ) AND ( MapContainer."+RelationalUtil.getAlias("name")+" = ?  AND MapContainer."+RelationalUtil.getAlias("mapName")+" = ?  AND MapContainer."+RelationalUtil.getAlias("ownerName")+" = ? ) )";
		psIDForGetInSybase=relapi.getPreparedStatementID(prepareSqlStringForGetInSybase);
		// Fallback select with no joins; its related columns come from the two custom selects that
		// follow, keyed by the container's objName and ownerName.
		String prepareSqlStringForGetSpecial="select * from MapContainer where ( "+RelationalUtil.getAlias("name")+" = ? AND "+RelationalUtil.getAlias("mapName")+" = ? AND "+RelationalUtil.getAlias("ownerName")+" = ? )";
		psIDForGetSpecial = relapi.getPreparedStatementID(prepareSqlStringForGetSpecial);
		String prepareSqlStringForGetCustomSpecial1="select "+RelationalUtil.getAlias("status")+", "+RelationalUtil.getAlias("type")+", "+RelationalUtil.getAlias("managed")+" from ManagedObject where ( "+RelationalUtil.getAlias("name")+" = ? AND "+RelationalUtil.getAlias("ownerName")+" = ? )";
		psIDForGetCustomSpecial1 = relapi.getPreparedStatementID(prepareSqlStringForGetCustomSpecial1);
		String prepareSqlStringForGetCustomSpecial2="select "+RelationalUtil.getAlias("discover")+" from OPMNetwork where ( "+RelationalUtil.getAlias("name")+" = ? AND "+RelationalUtil.getAlias("ownerName")+" = ? )";
		psIDForGetCustomSpecial2 = relapi.getPreparedStatementID(prepareSqlStringForGetCustomSpecial2);
		String prepareSqlStringForAdd=this.getInsertString();
        psIDForAdd= relapi.getPreparedStatementID(prepareSqlStringForAdd);

        	// Do Prepared Statements for Update
	        String prepareSqlStringForUpdate=this.getUpdateString();
	        psIDForUpdate= relapi.getPreparedStatementID(prepareSqlStringForUpdate);

	        // Do Prepared Statements for Delete
	        String prepareSqlStringForDelete="delete from "+"MapContainer"+" where ( ( "+RelationalUtil.getAlias("name")+""+" = ? ) AND ( "+""+RelationalUtil.getAlias("mapName")+""+" = ? ) AND ( "+""+RelationalUtil.getAlias("ownerName")+""+" = ? ))";
	        psIDForDelete = relapi.getPreparedStatementID(prepareSqlStringForDelete);
		// Set only after every registration has returned, so an exception part way through leaves
		// the flag false and the next init runs the whole block again.
		initialized=true;

	}
    }

    /**
     * Returns false and leaves obj untouched when the properties are missing or lack name or
     * mapName; otherwise it sets those two keys explicitly and then hands over the whole set.
     */
    public boolean fillProperties(DBInterface dbObj, Properties p)
    {
        MapContainer obj = (MapContainer)(dbObj);

        if ((p == null) || (p.getProperty("name") ==  null) || (p.getProperty("mapName") ==  null))
        {
           return false;
        }
        else
        {
            obj.setName(p.getProperty("name"));
            obj.setMapName(p.getProperty("mapName"));
            obj.setProperties(p);
            return true;
        }
    }

    /**
     * Builds the single select for one container, with args holding name, mapName and ownerName at
     * indexes 0 to 2. The result holds one bound wrapper, or is empty if the statement is
     * unavailable or binding fails.
     */
    public Vector getStatementsForGet(String[] args)
    {
        Vector v = new Vector();
	// These databases accept ANSI LEFT JOIN. The name comparisons are case-sensitive, except
	// TIMESTEN below, which is matched ignoring case.
	if(dbName.equals("MYSQL") ||  dbName.equals("HYPERSONICSQL") ||  dbName.equals("INFORMIX") ||  dbName.equals("SOLID") ||  dbName.equals("MSSQL")||  dbName.equals("POSTGRESQL"))
	{
		PreparedStatementWrapper ps= relapi.fetchPreparedStatement(psIDForGetInMysqlHsqlAndMssql);
       	        PreparedStatement preparedStatementForGet =ps.getPreparedStatement();
		// A null statement is skipped without logging, which gives an empty vector.
		if(preparedStatementForGet != null)
            	{
                try {
                    preparedStatementForGet.setString(1, args[0]);
                    preparedStatementForGet.setString(2, args[1]);
                    preparedStatementForGet.setString(3, args[2]);
                    v.addElement(ps);
                } catch (SQLException sqle) {
                         NmsLogMgr.MAPERR.fail(NmsUtil.GetString("Exception setting prepared statement while getting MapContainer ") + args[0] + " " + args[1] + " " + args[2] + ":", sqle);
                }
            	}
	} else if(dbName.equals("ORACLE") ||  dbName.equalsIgnoreCase("TIMESTEN"))
	{
		 PreparedStatementWrapper ps= relapi.fetchPreparedStatement(psIDForGetInOracle);
	         PreparedStatement preparedStatementForGet =ps.getPreparedStatement();	
		 if(preparedStatementForGet!=null)
		 {
			try {
                	    preparedStatementForGet.setString(1, args[0]);
                            preparedStatementForGet.setString(2, args[1]);
                            preparedStatementForGet.setString(3, args[2]);
                            v.addElement(ps);
			    } 
			catch (SQLException sqle) 
			    {
                             NmsLogMgr.MAPERR.fail(NmsUtil.GetString("Exception setting prepared statement while getting MapContainer ") + args[0] + " " + args[1] + " " + args[2] + ":", sqle);
			    }
		 }

	}
	else if(dbName.equals("SYBASE"))
	{
		 PreparedStatementWrapper ps= relapi.fetchPreparedStatement(psIDForGetInSybase);
	         PreparedStatement preparedStatementForGet = ps.getPreparedStatement();
		if(preparedStatementForGet!=null)
		{
			try {
                    		preparedStatementForGet.setString(1, args[0]);
                    		preparedStatementForGet.setString(2, args[1]);
                    		preparedStatementForGet.setString(3, args[2]);
                    		v.addElement(ps);
               		} catch (SQLException sqle) {
                    		 NmsLogMgr.MAPERR.fail(NmsUtil.GetString("Exception setting prepared statement while getting MapContainer ") + args[0] + " " + args[1] + " " + args[2] + ":", sqle);
                }
		}
	}
        else
        {
		// Other databases: plain select here, related rows are fetched through the custom statements
		dbName="not-handled";
		PreparedStatementWrapper ps= relapi.fetchPreparedStatement(psIDForGetSpecial);
		PreparedStatement preparedStatementForGet = ps.getPreparedStatement();
                if (preparedStatementForGet != null)
                {
                            try {
                                preparedStatementForGet.setString(1, args[0]);
                                preparedStatementForGet.setString(2, args[1]);
                                preparedStatementForGet.setString(3, args[2]);
                                v.addElement(ps);
                            } catch (SQLException sqle) {
                                NmsLogMgr.MAPERR.fail(NmsUtil.GetString("Exception setting prepared statement while getting MapContainer ") + args[0] + " " + args[1] + " " + args[2] + ":", sqle);
                            }
		}
        }
        return v;
    }

    /**
     * Returns the two follow-up selects only after a get on this instance took the fallback
     * branch; otherwise it returns an empty vector, because the joined select already carried the
     * extra columns. obj must already hold objName and ownerName, since those are the bind values.
     */
    public Vector getCustomStatements(DBInterface dbObj, String[] args)
    {
        Vector v = new Vector();
	if(!dbName.equals("not-handled"))
           return v;
        MapContainer obj = (MapContainer)(dbObj);

	// A null object yields an empty vector.
	if(obj!=null)
	{
	    PreparedStatementWrapper ps = relapi.fetchPreparedStatement(psIDForGetCustomSpecial1);
	    PreparedStatement preparedCustomStatement1 = ps.getPreparedStatement();
	    if(preparedCustomStatement1!=null)
	    {
		try {    
                        	preparedCustomStatement1.setString(1, db2str(obj.getObjName()));
                        	preparedCustomStatement1.setString(2, db2str(obj.getOwnerName()));
                        	v.addElement(ps);
            	    	    } catch (SQLException sqle) 
            	    		 {
                	    	    NmsLogMgr.MAPERR.fail(NmsUtil.GetString("Exception setting custom statement while getting MapContainer : "), sqle);
            	    		 }
           	    }
	    // The second statement is fetched and bound independently, so a binding failure on the
	    // first does not stop this one from being returned.
	    ps = relapi.fetchPreparedStatement(psIDForGetCustomSpecial2);
	    PreparedStatement preparedCustomStatement2 = ps.getPreparedStatement();
		if(preparedCustomStatement2!=null)
            	{
                try {
                    preparedCustomStatement2.setString(1, db2str(obj.getObjName()));
                    preparedCustomStatement2.setString(2, db2str(obj.getOwnerName()));
                    v.addElement(ps);
                } catch (SQLException sqle) {
                         NmsLogMgr.MAPERR.fail(NmsUtil.GetString("Exception setting custom statement while getting MapContainer : "), sqle);
                }
            	}
        }
        return v;
    }

    /**
     * The overloads keyed by string ID or by statement do nothing; only the int-ID overload below
     * fills properties.
     */
    public void fillCustomProperties(DBInterface obj, ResultSet rs, String sStatementID)
    {
    }

    public void fillCustomProperties(DBInterface obj, ResultSet rs, PreparedStatement prstmt)
    {
    }

     /**
      * Reads only the first row of a custom select and picks the column layout by the registered
      * ID that produced it. Results are merged through setProperties only if at least one value
      * was found, so an empty result leaves obj unchanged; errors are logged, not thrown.
      */
     public void fillCustomProperties(DBInterface dbObj, ResultSet rs, int id)
     {
	   	MapContainer obj=(MapContainer) dbObj;
	        Properties p  = new Properties();
		if(id==psIDForGetCustomSpecial1)
        	{

	         try {
	                String s = "";
	                if (rs.next()) {
	                    // status is read as an int, and wasNull tells a SQL NULL apart from zero:
	                    // a null status is skipped, while 0 is stored as "0".
	                    int integer = rs.getInt(1);
	                    if (!rs.wasNull()) {
	                            s = String.valueOf(integer);
	                            if ((s != null) && (!s.equals(""))) {
	                                    p.put("status", s);
	                            }
	                    }
	                    s = rs.getString(2);
	                    if ((s != null) && (!s.equals(""))) {
	                            p.put("type", s);
	                    }
	                    s = rs.getString(3);
	                    if ((s != null) && (!s.equals("")))
	                            p.put("managed", s);
	                }
	        } catch (Exception ex) {
	                NmsLogMgr.MAPERR.fail(NmsUtil.GetString("RelationalMapContainer exception while filling custom properties from ManagedObject : "), ex);
	         }
	  }
	  if(id==psIDForGetCustomSpecial2)
    	  {



        try {
                String s = "";
                if (rs.next()) {
                        s = rs.getString(1);
                        // Skips a SQL NULL and also the text "null" in any case, such as "NULL".
                        if ((s != null) && (!s.equalsIgnoreCase("null"))){

                           p.put("discover", s);}
                }
        } catch (Exception ex) {
                NmsLogMgr.MAPERR.fail(NmsUtil.GetString("RelationalMapContainer exception while filling custom properties from Network : "), ex);
       		}
	
	   }
	
		if(p.size() > 0)
		{
	        	obj.setProperties(p);
		}
      }
	  

    /**
     * Binds obj's full property set to the insert through setValuesForInsert; the insert's
     * placeholders follow the metadata column order used in getInsertString.
     */
    public Vector getStatementsForAdd(DBInterface dbObj)
    {

	MapContainer obj = (MapContainer)(dbObj);
    	Vector v = new Vector();

        PreparedStatementWrapper ps=relapi.fetchPreparedStatement(psIDForAdd);
        PreparedStatement preparedStatementForAdd=ps.getPreparedStatement();

        if (preparedStatementForAdd != null)
        {
            Properties p = obj.getProperties();

            try {
                setValuesForInsert(preparedStatementForAdd, p);
                v.addElement(ps);
            } catch (SQLException sqle) {
                   NmsLogMgr.MAPERR.fail(NmsUtil.GetString("Exception setting preparedStatement for MapContainer :"), sqle);
            }
        }
        return v;
    }




    public Vector getStatementsForDelete(DBInterface dbObj)
    {
        MapContainer obj = (MapContainer)(dbObj);
        Vector v = new Vector();

        PreparedStatementWrapper ps=relapi.fetchPreparedStatement(psIDForDelete);
        PreparedStatement preparedStatementForDelete=ps.getPreparedStatement();

        if (preparedStatementForDelete != null)
        {
            try {
                // Keys are bound through db2str in the order name, mapName, ownerName, which must
                // match the WHERE clause built in init.
                preparedStatementForDelete.setString(1, db2str(obj.getName()));
    		preparedStatementForDelete.setString(2, db2str(obj.getMapName()));
    		preparedStatementForDelete.setString(3, db2str(obj.getOwnerName()));
                v.addElement(ps);
            } catch (SQLException sqle) {
                   NmsLogMgr.MAPERR.fail(NmsUtil.GetString("Exception setting preparedStatement for MapContainer :"), sqle);
            }
        }
        return v;
    }

    /**
     * Binds obj's properties through setValuesForUpdate to the statement from getUpdateString,
     * whose placeholders list the non-key columns first and the primary keys last.
     */
    public Vector getStatementsForUpdate(DBInterface dbObj)
    {
        MapContainer obj = (MapContainer)(dbObj);
        Vector v = new Vector();

        PreparedStatementWrapper ps=relapi.fetchPreparedStatement(psIDForUpdate);
        PreparedStatement preparedStatementForUpdate=ps.getPreparedStatement();

        if (preparedStatementForUpdate != null)
        {
            Properties p = obj.getProperties();
            try {
                setValuesForUpdate(preparedStatementForUpdate, p);
                v.addElement(ps);
            } catch (SQLException sqle) {
                   NmsLogMgr.MAPERR.fail(NmsUtil.GetString("Exception setting preparedStatement for MapContainer :"), sqle);
            }
        }
        return v;
    }

    /**
     * Emits one placeholder per metadata column, so values bind by position, not by name. For
     * example, 3 columns in a table named MapContainer give "INSERT INTO MapContainer VALUES
     * (?,?,? )": the loop adds "?," twice and the final placeholder closes the list.
     */
    String getInsertString()
    {
        int numOfCols = metaData.getColumnNames().length;
        String insertString = "INSERT INTO " + metaData.getTableName() + " VALUES (";
        for (int i=0; i < numOfCols - 1; i++)
        {
           insertString = insertString + "?,";
        }

        insertString =  insertString + "? )";
        return insertString;
    }

    /**
     * Assigns every non-key column and matches on all primary keys. Non-keys a, b and keys k1, k2
     * give "UPDATE  MapContainer SET a = ?,b = ? WHERE (k1 = ? AND k2 = ? )", with each name
     * passed through getAlias. Both arrays must be non-empty, because the last element of each is
     * read at index length-1.
     */
    String getUpdateString()
    {
        String[] pkeys = metaData.getPrimaryKeys();
        String[] columnNames = metaData.getNonPrimaryKeys();
	String updateString = "UPDATE  " + metaData.getTableName()+" SET ";
	int numOfColumns = columnNames.length;

	for(int i = 0;i < numOfColumns-1; i++)
	{
	     updateString += ""+RelationalUtil.getAlias(columnNames[i])+" = ?,";
	}
	updateString += ""+RelationalUtil.getAlias(columnNames[numOfColumns-1])+" = ?";

	updateString += " WHERE (";
	String keyName="";

	for(int i = 0;i < pkeys.length-1; i++)
	{
		keyName=pkeys[i];
		updateString += ""+RelationalUtil.getAlias(keyName)+""+" = ? AND ";
	}

	keyName=pkeys[pkeys.length-1];
	updateString += ""+RelationalUtil.getAlias(keyName)+""+" = ? )";
	return updateString;
    }
}
