/*
 * Maps MapSymbol objects to and from relational rows by preparing SQL once and handing back
 * prepared statements with their parameters already bound, for get, add, update and delete. The
 * SQL is registered with the first RelationalAPI passed to init, and the returned IDs are kept in
 * static fields shared by every instance; init must run before any other method, since it also
 * sets dbName. For a get, the database name picks an outer-join query that returns the MapSymbol
 * columns plus status, type and managed from ManagedObject and discover from OPMNetwork in one
 * row. For any other database, a plain MapSymbol select is used and dbName becomes "not-handled".
 * getCustomStatements then returns two follow-up lookups, and fillCustomProperties(int) merges
 * their results into the object. When binding fails, the error is logged and the statement is left
 * out of the returned Vector.
 */
package com.adventnet.nms.store.relational;

import com.adventnet.management.transaction.PreparedStatementWrapper;
import com.adventnet.nms.mapdb.MapSymbol;
import com.adventnet.nms.store.DBInterface;
import com.adventnet.nms.util.NmsLogMgr;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.nms.util.PureServerUtils;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Properties;
import java.util.Vector;

/**
 * Relies on the inherited relapi, metaData, db2str, setValuesForInsert and setValuesForUpdate, all
 * of which init sets up or expects.
 */
public class RelationalMapSymbol extends RelationalObject
{
	/**
	 * Static and shared by every instance. Once it is true, later init calls skip preparing and
	 * reuse the IDs obtained from the first relapi.
	 */
	static boolean initialized = false;

	/**
	 * The three get IDs are alternatives, and getStatementsForGet uses exactly one of them per
	 * call, chosen by dbName.
	 */
	static int  psIDForGetInMysqlHsqlAndMssql;
	static int	 psIDForGetInOracle;
	static int	 psIDForGetInSybase;
	/**
	 * Used only on the fallback path. The two custom IDs are also compared against the id argument
	 * in fillCustomProperties to tell which result set arrived.
	 */
	static int	psIDForGetSpecial;
	static int	 psIDForGetCustomSpecial1;
	static int	 psIDForGetCustomSpecial2;
	static int	psIDForAdd;
	static int	psIDForUpdate;
	static int	psIDForDelete;
	/**
	 * Read fresh in each init, but getStatementsForGet can overwrite it with "not-handled", and
	 * getCustomStatements uses that value as its switch.
	 */
	private String dbName = null;
	
	/**
	 * Loads the MapSymbol metadata before building the statements, because getInsertString and
	 * getUpdateString read metaData.
	 */
	public void init(RelationalAPI relapi)
	{
		super.init(relapi);

		// Get the meta-data
		metaData = RelationalUtil.getMetaData("MapSymbol");
		dbName = PureServerUtils.getDatabaseName();
		
		// The preparation runs once per class load, not once per instance.
		if(initialized == false)
		{
			// Prepare statements for getting from DB

			// LEFT JOIN form for MySQL, HSQL, MSSQL and the other databases handled alike
			String prepareSqlStringForGetInMysqlHsqlAndMssql = "select MapSymbol.*, ManagedObject." + RelationalUtil.getAlias("status") + 
									", ManagedObject." + RelationalUtil.getAlias("type") + 
									", ManagedObject." + RelationalUtil.getAlias("managed") +
									", OPMNetwork." + RelationalUtil.getAlias("discover") +
									" from MapSymbol LEFT JOIN ManagedObject on ( MapSymbol." + RelationalUtil.getAlias("objName") +
									" = ManagedObject." + RelationalUtil.getAlias("name") + " AND MapSymbol." +
									RelationalUtil.getAlias("ownerName") + " = ManagedObject." +
									RelationalUtil.getAlias("ownerName") + " ) LEFT JOIN OPMNetwork on ( MapSymbol." +
									RelationalUtil.getAlias("objName") + " = OPMNetwork." + RelationalUtil.getAlias("name") +
									" AND MapSymbol." + RelationalUtil.getAlias("ownerName") + " = OPMNetwork." +
									RelationalUtil.getAlias("ownerName") + " ) where ( MapSymbol." +
									RelationalUtil.getAlias("name") + " = ? AND MapSymbol." +
									RelationalUtil.getAlias("mapName") + " = ? AND MapSymbol." +
									RelationalUtil.getAlias("ownerName") + " = ? )";

			psIDForGetInMysqlHsqlAndMssql = relapi.getPreparedStatementID(prepareSqlStringForGetInMysqlHsqlAndMssql);
			
			// for Oracle
			String prepareSqlStringForGetInOracle = "select MapSymbol.*, ManagedObject." + RelationalUtil.getAlias("status") + 
								", ManagedObject." + RelationalUtil.getAlias("type") + 
								", ManagedObject." + RelationalUtil.getAlias("managed") +
								", OPMNetwork." + RelationalUtil.getAlias("discover") + " from MapSymbol, ManagedObject, OPMNetwork where ( ( ManagedObject." +
								RelationalUtil.getAlias("name") + "(+)=MapSymbol." + RelationalUtil.getAlias("objName") +
								" AND ManagedObject." + RelationalUtil.getAlias("ownerName") + "(+)=MapSymbol." +
								RelationalUtil.getAlias("ownerName") + " ) AND ( OPMNetwork." + RelationalUtil.getAlias("name") +
								"(+)=MapSymbol." + RelationalUtil.getAlias("objName") + " AND OPMNetwork." +
								RelationalUtil.getAlias("ownerName") + "(+)=MapSymbol." + RelationalUtil.getAlias("ownerName") + " ) AND ( MapSymbol." +
								RelationalUtil.getAlias("name") + " = ?  AND MapSymbol." +
								RelationalUtil.getAlias("mapName") + " = ?  AND MapSymbol." +
								RelationalUtil.getAlias("ownerName") + " = ? ) )";

            psIDForGetInOracle = relapi.getPreparedStatementID(prepareSqlStringForGetInOracle);

			// for Sybase
			String prepareSqlStringForGetInSybase = "select MapSymbol.*, ManagedObject." + RelationalUtil.getAlias("status") + 
								", ManagedObject." + RelationalUtil.getAlias("type") + 
								", ManagedObject." + RelationalUtil.getAlias("managed") +
								", OPMNetwork." + RelationalUtil.getAlias("discover") + " from MapSymbol, ManagedObject, OPMNetwork where ( ( ManagedObject." +
								RelationalUtil.getAlias("name") + "=*MapSymbol." + RelationalUtil.getAlias("objName") +
								" AND ManagedObject." + RelationalUtil.getAlias("ownerName") + "=*MapSymbol." +
								RelationalUtil.getAlias("ownerName") + " ) AND ( OPMNetwork." + RelationalUtil.getAlias("name") +
								"=*MapSymbol." + RelationalUtil.getAlias("objName") + " AND OPMNetwork." +
								RelationalUtil.getAlias("ownerName") + "=*MapSymbol." + RelationalUtil.getAlias("ownerName") + " ) AND ( MapSymbol." +
								RelationalUtil.getAlias("name") + " = ?  AND MapSymbol." +
								RelationalUtil.getAlias("mapName") + " = ?  AND MapSymbol." +
								RelationalUtil.getAlias("ownerName") + " = ? ) )";
            psIDForGetInSybase = relapi.getPreparedStatementID(prepareSqlStringForGetInSybase);

			// Prepare statement for selecting MapSymbol
			String prepareSqlStringForGetSpecial =	"select * from MapSymbol where ( " +
													RelationalUtil.getAlias("name") + " = ? AND " +
													RelationalUtil.getAlias("mapName") + " = ? AND " +
													RelationalUtil.getAlias("ownerName") + " = ? )";

			psIDForGetSpecial = relapi.getPreparedStatementID(prepareSqlStringForGetSpecial);

			// Prepare statement for selecting from ManagedObject
			String prepareSqlStringForGetCustomSpecial1 =	"select " +
														RelationalUtil.getAlias("status") + ", " +
														RelationalUtil.getAlias("type") + ", " +
														RelationalUtil.getAlias("managed") +
														" from ManagedObject where ( " +
														RelationalUtil.getAlias("name") + " = ? AND " +
														RelationalUtil.getAlias("ownerName") + " = ? )";

			psIDForGetCustomSpecial1 = relapi.getPreparedStatementID(prepareSqlStringForGetCustomSpecial1);

			// Prepare statement for selecting from OPMNetwork
			String prepareSqlStringForGetCustomSpecial2 = 	"select " +
														RelationalUtil.getAlias("discover") +
														" from OPMNetwork where ( " +
														RelationalUtil.getAlias("name") + " = ? AND " +
														RelationalUtil.getAlias("ownerName") + " = ? )";

			psIDForGetCustomSpecial2 = relapi.getPreparedStatementID(prepareSqlStringForGetCustomSpecial2);
			
			// Prepared statement for adding MapSymbol to DB
			String prepareSqlStringForAdd = getInsertString();
			psIDForAdd = relapi.getPreparedStatementID(prepareSqlStringForAdd);

			String prepareSqlStringForUpdate = getUpdateString();
            psIDForUpdate = relapi.getPreparedStatementID(prepareSqlStringForUpdate);

			// Keyed on the same three columns as the get queries, bound in the order name,
			// mapName, ownerName.
			String prepareSqlStringForDelete =	"delete from MapSymbol " + " where (" + 
												RelationalUtil.getAlias("name") + "" + "= ? AND " + "" +
												RelationalUtil.getAlias("mapName") + "" + "= ? AND " + "" +
												RelationalUtil.getAlias("ownerName") + "" + "= ?)";

            psIDForDelete = relapi.getPreparedStatementID(prepareSqlStringForDelete);

			initialized = true;
		}
	}

	/**
	 * args must hold name, mapName and ownerName at indexes 0 to 2; fewer than three elements
	 * throws ArrayIndexOutOfBoundsException. The result holds one bound wrapper, or is empty when
	 * the wrapper has no statement or binding fails.
	 */
	public Vector getStatementsForGet(String[] args)
	{
		Vector v = new Vector();

		// Exact, case-sensitive matches; these databases accept the ANSI LEFT JOIN form.
		if(dbName.equals("MYSQL") || dbName.equals("HYPERSONICSQL") || dbName.equals("INFORMIX") || dbName.equals("SOLID") || dbName.equals("MSSQL") || dbName.equals("POSTGRESQL"))
		{
			PreparedStatementWrapper ps = relapi.fetchPreparedStatement(psIDForGetInMysqlHsqlAndMssql);
            PreparedStatement preparedStatementForGet = ps.getPreparedStatement();
            if(preparedStatementForGet != null)
            {
                try
                {
                    preparedStatementForGet.setString(1, args[0]);
                    preparedStatementForGet.setString(2, args[1]);
                    preparedStatementForGet.setString(3, args[2]);
                    v.addElement( ps );
                }
                catch(SQLException sqle)
                {
                    NmsLogMgr.MAPERR.fail( NmsUtil.GetString("Exception setting prepared statement while getting MapSymbol ")+args[0]+" "+args[1]+" "+args[2]+":", sqle );
                }
            }
		}
		else if(dbName.equals("ORACLE") || dbName.equalsIgnoreCase("TIMESTEN"))
		{
			PreparedStatementWrapper ps = relapi.fetchPreparedStatement(psIDForGetInOracle);
            PreparedStatement preparedStatementForGet = ps.getPreparedStatement();
            if(preparedStatementForGet != null)
            {
                try
                {
                    preparedStatementForGet.setString(1, args[0]);
                    preparedStatementForGet.setString(2, args[1]);
                    preparedStatementForGet.setString(3, args[2]);
                    v.addElement( ps );
                }
                catch(SQLException sqle)
                {
                    NmsLogMgr.MAPERR.fail( NmsUtil.GetString("Exception setting prepared statement while getting MapSymbol ")+args[0]+" "+args[1]+" "+args[2]+":", sqle );
                }
            }
		}
		else if(dbName.equals("SYBASE"))
		{
			PreparedStatementWrapper ps = relapi.fetchPreparedStatement(psIDForGetInSybase);
            PreparedStatement preparedStatementForGet = ps.getPreparedStatement();
            if(preparedStatementForGet != null)
            {
                try
                {
                    preparedStatementForGet.setString(1, args[0]);
                    preparedStatementForGet.setString(2, args[1]);
                    preparedStatementForGet.setString(3, args[2]);
                    v.addElement( ps );
                }
                catch(SQLException sqle)
                {
                    NmsLogMgr.MAPERR.fail( NmsUtil.GetString("Exception setting prepared statement while getting MapSymbol ")+args[0]+" "+args[1]+" "+args[2]+":", sqle );
                }
            }
		}
		else
		{
			// Changes instance state. For example, with dbName "DB2" this branch sets
			// "not-handled", later get calls on this instance land here again, and
			// getCustomStatements starts returning its two lookups.
			dbName = "not-handled";

			PreparedStatementWrapper ps = relapi.fetchPreparedStatement(psIDForGetSpecial);
            PreparedStatement preparedStatementForGetSpecial = ps.getPreparedStatement();
            if(preparedStatementForGetSpecial != null)
            {
                try
                {

                    preparedStatementForGetSpecial.setString(1, args[0]);
                    preparedStatementForGetSpecial.setString(2, args[1]);
                    preparedStatementForGetSpecial.setString(3, args[2]);
                    v.addElement( ps );
                }
                catch(SQLException sqle)
                {
                    NmsLogMgr.MAPERR.fail( NmsUtil.GetString("Exception setting prepared statement while getting MapSymbol ")+args[0]+" "+args[1]+" "+args[2]+":", sqle );
                }
            }
		}

		return v;
	}

	/**
	 * Returns false and leaves the object untouched when p is null or lacks name or mapName. The
	 * cast runs first, so a non-MapSymbol argument throws ClassCastException even when p is null.
	 */
	public boolean fillProperties(DBInterface dbObj, Properties p)
	{
		MapSymbol obj = (MapSymbol)dbObj;

		if(p == null)
		{
			return false;
		}

		if(p.getProperty("name") != null && p.getProperty("mapName") != null)
		{
			obj.setProperties(p);
			return true;
		}
		else
		{
			return false;
		}
	}

	/**
	 * Supplies the missing ManagedObject and OPMNetwork columns only on the fallback path, where
	 * the get query did not join them. Both lookups are keyed on the object's objName and
	 * ownerName, the same keys the join queries use.
	 */
	public Vector getCustomStatements( DBInterface dbObj, String[] args )
	{
		Vector v = new Vector();

		// For the join-capable databases the get row already carries these columns, so no extra
		// statements are needed.
		if ( ! dbName.equals ( "not-handled" ) ) return v;

		MapSymbol obj = (MapSymbol)dbObj;

		if ( obj != null )
		{
			// Custom statement 1
			PreparedStatementWrapper ps = relapi.fetchPreparedStatement(psIDForGetCustomSpecial1);
            PreparedStatement preparedCustomStatement1 = ps.getPreparedStatement();
            if(preparedCustomStatement1 != null)
            {
                try
                {
                    preparedCustomStatement1.setString(1, db2str(obj.getObjName()));
                    preparedCustomStatement1.setString(2, db2str(obj.getOwnerName()));
                    v.addElement( ps );
                }
                catch(SQLException sqle)
                {
                    NmsLogMgr.MAPERR.fail( NmsUtil.GetString("Exception setting custom statement while getting MapSymbol : "), sqle );
                }
            }

			// Custom statement 2
			ps = relapi.fetchPreparedStatement(psIDForGetCustomSpecial2);
            PreparedStatement preparedCustomStatement2 = ps.getPreparedStatement();
            if(preparedCustomStatement2 != null)
            {
                try
                {
                    preparedCustomStatement2.setString(1, db2str(obj.getObjName()));
                    preparedCustomStatement2.setString(2, db2str(obj.getOwnerName()));
                    v.addElement( ps );
                }
                catch(SQLException sqle)
                {
                    NmsLogMgr.MAPERR.fail( NmsUtil.GetString("Exception setting custom statement while getting MapSymbol : "), sqle );
                }
            }
		}
		
		return v;
	}

	public void fillCustomProperties(DBInterface dbObj, ResultSet rs, String sqlText)
	{
		// NOT TO BE USED
	}

	public void fillCustomProperties(DBInterface dbObj, ResultSet rs, PreparedStatement prstmt)
	{
		// NOT TO BE USED
	}

	/**
	 * Picks the parsing by comparing id with the two custom statement IDs, and reads only the
	 * first row of rs. The collected values are applied only when at least one was found, so a
	 * missing row or all-NULL columns leave the object unchanged.
	 */
	public void fillCustomProperties(DBInterface dbObj, ResultSet rs, int id)
	{
		MapSymbol obj = (MapSymbol)dbObj;
		Properties p = new Properties();

		if ( id == psIDForGetCustomSpecial1 )
		{
			try
			{
				String s = "";

				if( rs.next() )
				{
					// getInt returns 0 for SQL NULL, so wasNull is checked to avoid recording a
					// false status of "0". A stored 3 becomes the string "3".
					int integer = rs.getInt(1);
					if (!rs.wasNull())
					{
						s = String.valueOf(integer);
						if(s != null && !s.equals(""))
						{
							p.put("status", s);
						}
					}
					
					// type and managed are skipped when they are NULL or empty, which keeps the
					// object's current values.
					s = rs.getString(2);
					if(s != null && !s.equals(""))
					{
						p.put("type", s);
					}

					s = rs.getString(3);
					if(s != null && !s.equals(""))
					{
						p.put("managed", s);
					}
				}
			}
			catch(Exception ex)
			{
				// The exception is logged and not rethrown. Any properties put before the failure
				// are still applied below.
				NmsLogMgr.MAPERR.fail( NmsUtil.GetString("RelationalMapSymbol exception while filling custom properties from ManagedObject : "), ex );
			}
        }

		if ( id == psIDForGetCustomSpecial2 )
		{
			try
			{
				String s = "";

				if( rs.next() )
				{
					s = rs.getString(1);
					// Besides SQL NULL, a value that reads "null" in any letter case is also
					// dropped.
					if( (s != null) && (!s.equalsIgnoreCase("null")) )
					{
						p.put("discover", s);
					}
				}
			}
			catch(Exception ex)
			{
				NmsLogMgr.MAPERR.fail( NmsUtil.GetString("RelationalMapSymbol exception while filling custom properties from Network : "), ex );
 			}
		}

		if (p.size() > 0)
            	{
            	    obj.setProperties(p);
            	}
	}

	/**
	 * Binds every property of the object, through setValuesForInsert, into the INSERT built by
	 * getInsertString.
	 */
	public Vector getStatementsForAdd(DBInterface dbObj)
	{
		MapSymbol obj = (MapSymbol)dbObj;
		Vector v = new Vector();

		PreparedStatementWrapper ps = relapi.fetchPreparedStatement(psIDForAdd);
        PreparedStatement preparedStatementForAdd = ps.getPreparedStatement();
        if(preparedStatementForAdd != null)
        {
            Properties p = obj.getProperties();
            try
            {
                setValuesForInsert(preparedStatementForAdd, p);
                v.addElement(ps);
            }
            catch(SQLException sqle)
            {
                NmsLogMgr.MAPERR.fail(NmsUtil.GetString("Exception setting preparedStatement for MapSymbol:") + sqle, sqle);
            }
        }

		return v;
	}

	/**
	 * Deletes the single row identified by name, mapName and ownerName taken from the object.
	 */
	public Vector getStatementsForDelete(DBInterface dbObj)
	{
		MapSymbol obj = (MapSymbol)dbObj;
		Vector v = new Vector();

		PreparedStatementWrapper ps = relapi.fetchPreparedStatement(psIDForDelete);
        PreparedStatement preparedStatementForDelete = ps.getPreparedStatement();
        if(preparedStatementForDelete != null)
        {
            try
            {
                preparedStatementForDelete.setString(1, db2str(obj.getName()));
                preparedStatementForDelete.setString(2, db2str(obj.getMapName()));
                preparedStatementForDelete.setString(3, db2str(obj.getOwnerName()));
                v.addElement(ps);
            }
            catch(SQLException sqle)
            {
                NmsLogMgr.MAPERR.fail(NmsUtil.GetString("Exception setting preparedStatement for MapSymbol:"), sqle);
            }
        }

		return v;
	}

	/**
	 * Binding through setValuesForUpdate must follow getUpdateString's placeholder order: non-key
	 * columns first, then primary keys.
	 */
	public Vector getStatementsForUpdate(DBInterface dbObj)
	{
		MapSymbol obj = (MapSymbol)dbObj;
		Vector v = new Vector();
		
		PreparedStatementWrapper ps = relapi.fetchPreparedStatement(psIDForUpdate);
        PreparedStatement preparedStatementForUpdate = ps.getPreparedStatement();
        if(preparedStatementForUpdate != null)
        {
            Properties p = obj.getProperties();
            try
            {
                setValuesForUpdate(preparedStatementForUpdate, p);
                v.addElement(ps);
            }
            catch(SQLException sqle)
            {
                NmsLogMgr.MAPERR.fail(NmsUtil.GetString("Exception setting preparedStatement for MapSymbol:"), sqle);
            }
        }

		return v;
	}

	/**
	 * Has no column list, so the values must be bound in the table's column order. For example, 4
	 * columns gives "INSERT INTO T VALUES (?,?,?,? )". With 1 column the loop adds nothing and the
	 * result is "VALUES (? )".
	 */
	String getInsertString()	{
        	int numOfCols = metaData.getColumnNames().length;
		String insertString = "INSERT INTO " + metaData.getTableName() + " VALUES (";

		for(int i = 0; i < numOfCols-1; i++)
                	insertString += "?,";

		insertString += "? )";
        	return insertString;
		
	}

	/**
	 * Builds a SET clause for the non-key columns and a WHERE clause over the primary keys, with
	 * column names passed through getAlias and the table name left as is. For example, non-keys a,
	 * b and keys n, m give "UPDATE  T SET a = ?,b = ? WHERE (n = ? AND m = ? )". At least one
	 * column of each kind is required, or the last-element index becomes -1 and throws.
	 */
	String getUpdateString()
    	{
        	String[] pkeys = metaData.getPrimaryKeys();
        	String[] columnNames = metaData.getNonPrimaryKeys();
        	String updateString = "UPDATE " + " " + metaData.getTableName() + " SET ";
        	int numOfColumns = columnNames.length;

        	for(int i = 0; i < numOfColumns-1; i++)
        	{
            	updateString += "" + RelationalUtil.getAlias(columnNames[i]) + " = ?,";
        	}

        	updateString += "" + RelationalUtil.getAlias(columnNames[numOfColumns-1]) + " = ?";
        	updateString += " WHERE (";

        	for (int i = 0; i < pkeys.length-1; i++)
        	{
            	String keyName = pkeys[i];
            	updateString += "" + RelationalUtil.getAlias(keyName) + "" + " = ? AND ";
        	}

        	String keyName = pkeys[pkeys.length-1];
        	updateString += "" + RelationalUtil.getAlias(keyName) + "" + " = ? )";
        	return updateString;
    	}
}
