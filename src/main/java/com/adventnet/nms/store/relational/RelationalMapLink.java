/*
 * Maps MapLink objects to rows of the MapLink table through prepared statements that are
 * registered with the relational API once and then looked up by stored ID. init builds the SQL
 * text, registers each statement and keeps the IDs in static fields, so it must run before any
 * other method here. For reads, getStatementsForGet chooses a query by database name. For the
 * listed databases, one outer-join query also returns status, type and managed from ManagedObject
 * and discover from OPMNetwork. For any other database it reads only MapLink and sets dbName to
 * "not-handled", after which getCustomStatements returns two separate lookups whose results
 * fillCustomProperties merges into the object. The add, update and delete methods each bind the
 * object's Properties to their registered statement and return it in a Vector, which is empty when
 * binding fails.
 */
package com.adventnet.nms.store.relational;

import com.adventnet.management.transaction.PreparedStatementWrapper;
import com.adventnet.nms.mapdb.MapLink;
import com.adventnet.nms.store.DBInterface;
import com.adventnet.nms.util.NmsLogMgr;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.nms.util.PureServerUtils;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Properties;
import java.util.Vector;

public class RelationalMapLink extends RelationalObject {

	/**
	 * Shared by all instances: once true, later init calls skip building SQL and reuse the IDs
	 * stored by the first call.
	 */
	static boolean	initialized						= false;
	/**
	 * Statement IDs come from the RelationalAPI passed to the first init call; every instance
	 * later fetches statements by these IDs through its own relapi.
	 */
	static int		psIDForGetInMysqlHsqlAndMssql;
	static int		psIDForGetInOracle;
	static int		psIDForGetInSybase;
	static int		psIDForGetSpecial;
	static int		psIDForGetCustomSpecial1;
	static int		psIDForGetCustomSpecial2;
	static int		psIDForAdd;
	static int		psIDForUpdate;
	static int		psIDForDelete;

	/**
	 * Set on every init, but getStatementsForGet may overwrite it with "not-handled", and
	 * getCustomStatements checks for that exact value.
	 */
	private String	dbName							= null;

	/**
	 * Call super's init, load the MapLink metaData and set this->dbName
	 * On first call, get & store PS IDs for the following:
	 * DB-specific fetch of MapLink records joined with ManagedObject & OPMNetwork details
	 * (LEFT JOIN, Oracle (+) outer join, Sybase =* outer join)
	 * Fetch MapLink based on MapLink name, map name and owner
	 * Fetch status, type and managed from ManagedObject, where ManagedObject.name=? AND ManagedObject.owner=?
	 * Fetch discover from OPMNetwork, where OPMNetwork.name=? AND OPMNetwork.owner=?
	 * 
	 * Get & store PS ID for insert, update and delete query from respective methods
	 */

	public void init(RelationalAPI relapi) {
		super.init(relapi);
		// metaData must be loaded before the block below, because getInsertString and
		// getUpdateString read its table name and columns.
		metaData = RelationalUtil.getMetaData("MapLink");

		dbName = PureServerUtils.getDatabaseName();
		
		// The statement IDs are static, so SQL is built and registered only on the first init
		// across all instances.
		if (initialized == false) {
			String prepareSqlStringForGetInMysqlHsqlAndMssql = "select MapLink";
			// The extra ManagedObject and OPMNetwork columns come after every MapLink column, so
			// MapLink fields keep the same column positions as in the plain MapLink query.
			prepareSqlStringForGetInMysqlHsqlAndMssql=prepareSqlStringForGetInMysqlHsqlAndMssql + ".*, ManagedObject." + RelationalUtil.getAlias("status");
			prepareSqlStringForGetInMysqlHsqlAndMssql=prepareSqlStringForGetInMysqlHsqlAndMssql + ", ManagedObject." + RelationalUtil.getAlias("type")+ ", ManagedObject." + RelationalUtil.getAlias("managed")+ ", OPMNetwork." + RelationalUtil.getAlias("discover");
			// LEFT JOIN keeps the MapLink row when no ManagedObject or OPMNetwork row has the same
			// objName and ownerName; the joined columns are then NULL.
			prepareSqlStringForGetInMysqlHsqlAndMssql=prepareSqlStringForGetInMysqlHsqlAndMssql + " from MapLink LEFT JOIN ManagedObject on ( MapLink." + RelationalUtil.getAlias("objName") + " = ManagedObject." + RelationalUtil.getAlias("name") + " AND MapLink." + RelationalUtil.getAlias("ownerName") + " = ManagedObject." + RelationalUtil.getAlias("ownerName") + " )";
			prepareSqlStringForGetInMysqlHsqlAndMssql=prepareSqlStringForGetInMysqlHsqlAndMssql + " LEFT JOIN OPMNetwork on ( MapLink." + RelationalUtil.getAlias("objName") + " = OPMNetwork." + RelationalUtil.getAlias("name") + " AND MapLink." + RelationalUtil.getAlias("ownerName") + " = OPMNetwork." + RelationalUtil.getAlias("ownerName") + " ) where";
			// Placeholders bind in the order 1 = link name, 2 = map name, 3 = owner name, which
			// getStatementsForGet follows for every query variant.
			prepareSqlStringForGetInMysqlHsqlAndMssql=prepareSqlStringForGetInMysqlHsqlAndMssql + " ( MapLink." + RelationalUtil.getAlias("name") + " = ? AND MapLink." + RelationalUtil.getAlias("mapName") + " = ? AND MapLink." + RelationalUtil.getAlias("ownerName") + " = ? )";
			
			psIDForGetInMysqlHsqlAndMssql = relapi.getPreparedStatementID(prepareSqlStringForGetInMysqlHsqlAndMssql);

			String prepareSqlStringForGetInOracle = "select MapLink";
			prepareSqlStringForGetInOracle=prepareSqlStringForGetInOracle + ".*, ManagedObject." + RelationalUtil.getAlias("status");
			prepareSqlStringForGetInOracle=prepareSqlStringForGetInOracle + ", ManagedObject." + RelationalUtil.getAlias("type")+ ", ManagedObject." + RelationalUtil.getAlias("managed")+ ", OPMNetwork." + RelationalUtil.getAlias("discover");
			prepareSqlStringForGetInOracle=prepareSqlStringForGetInOracle + " from MapLink, ManagedObject, OPMNetwork where";
			// The (+) marker makes ManagedObject the optional side, so MapLink rows survive
			// without a match, the same result as the LEFT JOIN above.
			prepareSqlStringForGetInOracle=prepareSqlStringForGetInOracle + " ( ( ManagedObject." + RelationalUtil.getAlias("name") + "(+)=MapLink." + RelationalUtil.getAlias("objName") + " AND ManagedObject." + RelationalUtil.getAlias("ownerName") + "(+)=MapLink." + RelationalUtil.getAlias("ownerName") + " )";
			prepareSqlStringForGetInOracle=prepareSqlStringForGetInOracle + " AND ( OPMNetwork." + RelationalUtil.getAlias("name") + "(+)=MapLink." + RelationalUtil.getAlias("objName") + " AND OPMNetwork." + RelationalUtil.getAlias("ownerName") + "(+)=MapLink." + RelationalUtil.getAlias("ownerName") + " )";
			prepareSqlStringForGetInOracle=prepareSqlStringForGetInOracle + " AND ( MapLink." + RelationalUtil.getAlias("name") + " = ?  AND MapLink." + RelationalUtil.getAlias("mapName") + " = ?  AND MapLink." + RelationalUtil.getAlias("ownerName") + " = ? ) )";
			
			psIDForGetInOracle = relapi.getPreparedStatementID(prepareSqlStringForGetInOracle);

			String prepareSqlStringForGetInSybase = "select MapLink";
			prepareSqlStringForGetInSybase=prepareSqlStringForGetInSybase + ".*, ManagedObject." + RelationalUtil.getAlias("status");
			prepareSqlStringForGetInSybase=prepareSqlStringForGetInSybase + ", ManagedObject." + RelationalUtil.getAlias("type")+ ", ManagedObject." + RelationalUtil.getAlias("managed")+ ", OPMNetwork." + RelationalUtil.getAlias("discover");
			prepareSqlStringForGetInSybase=prepareSqlStringForGetInSybase + " from MapLink, ManagedObject, OPMNetwork where";
			// In Sybase's =* syntax the table on the right, MapLink, is the preserved side, so
			// this again behaves as an outer join on objName and ownerName.
			prepareSqlStringForGetInSybase=prepareSqlStringForGetInSybase + " ( ( ManagedObject." + RelationalUtil.getAlias("name") + "=*MapLink." + RelationalUtil.getAlias("objName") + " AND ManagedObject." + RelationalUtil.getAlias("ownerName") + "=*MapLink." + RelationalUtil.getAlias("ownerName") + " )";
			prepareSqlStringForGetInSybase=prepareSqlStringForGetInSybase + " AND ( OPMNetwork." + RelationalUtil.getAlias("name") + "=*MapLink." + RelationalUtil.getAlias("objName") + " AND OPMNetwork." + RelationalUtil.getAlias("ownerName") + "=*MapLink." + RelationalUtil.getAlias("ownerName") + " )";
			prepareSqlStringForGetInSybase=prepareSqlStringForGetInSybase + " AND ( MapLink." + RelationalUtil.getAlias("name") + " = ?  AND MapLink." + RelationalUtil.getAlias("mapName") + " = ?  AND MapLink." + RelationalUtil.getAlias("ownerName") + " = ? ) )";
			
			psIDForGetInSybase = relapi.getPreparedStatementID(prepareSqlStringForGetInSybase);

			// Fallback for databases without a join form here: reads MapLink alone, and the two
			// lookups below supply the joined fields.
			String prepareSqlStringForGetSpecial = "select * from MapLink where ( " + RelationalUtil.getAlias("name") + " = ? AND " + RelationalUtil.getAlias("mapName") + " = ? AND " + RelationalUtil.getAlias("ownerName") + " = ? )";
			psIDForGetSpecial = relapi.getPreparedStatementID(prepareSqlStringForGetSpecial);

			// Selects status, type and managed in that order, which fillCustomProperties reads as
			// columns 1, 2 and 3.
			String prepareSqlStringForGetCustomSpecial1 = "select " + RelationalUtil.getAlias("status") + ", "  + RelationalUtil.getAlias("type") + ", "  + RelationalUtil.getAlias("managed") + " from ManagedObject where ( " + RelationalUtil.getAlias("name") + " = ? AND " + RelationalUtil.getAlias("ownerName") + " = ? )"; 
			psIDForGetCustomSpecial1 = relapi.getPreparedStatementID(prepareSqlStringForGetCustomSpecial1);

			String prepareSqlStringForGetCustomSpecial2 = "select " + RelationalUtil.getAlias("discover") + " from OPMNetwork where ( " + RelationalUtil.getAlias("name") + " = ? AND " + RelationalUtil.getAlias("ownerName") + " = ? )"; 
			psIDForGetCustomSpecial2 = relapi.getPreparedStatementID(prepareSqlStringForGetCustomSpecial2);

			// The insert has no column list, so values must be bound in the table's own column
			// order.
			String prepareSqlStringForAdd = getInsertString();
			psIDForAdd = relapi.getPreparedStatementID(prepareSqlStringForAdd);

			String prepareSqlStringForUpdate = getUpdateString();
			psIDForUpdate = relapi.getPreparedStatementID(prepareSqlStringForUpdate);

			// Deletes by the same three keys used for reads; placeholders are name, mapName,
			// ownerName in that order.
			String prepareSqlStringForDelete = "delete from MapLink  where ( "; 
			prepareSqlStringForDelete = prepareSqlStringForDelete + "( " + RelationalUtil.getAlias("name") + "" + " = ? ) AND  ( " + "" + RelationalUtil.getAlias("mapName") + "" + "= ? ) AND  ( " + "" + RelationalUtil.getAlias("ownerName") + "" + "= ? ))";
			psIDForDelete = relapi.getPreparedStatementID(prepareSqlStringForDelete);
			
			// Set only after every registration; if any step above throws, the flag stays false
			// and the next init builds all statements again.
			initialized = true;
		}
	}

	/**
	 * Fill properties of the MapLink object
	 * If properties are null or MapLink name or map name is null, return false
	 * Else set the properties on the MapLink object and return true
	 */
	
	public boolean fillProperties(DBInterface dbObj, Properties p) {
		MapLink obj = (MapLink) dbObj;
		// A MapLink needs both a name and a map name to count as filled; ownerName is not checked
		// here.
		if (p == null || p.getProperty("name") == null || p.getProperty("mapName") == null) {
			return false;
		}
		obj.setProperties(p);
		return true;
	}

	/**
	 * Get PS object for fetching the record based on storage DB
	 * Set link name from filters[0], map name from filters[1], and owner from filters[2]  
	 */
	
	public Vector getStatementsForGet(String[] filters) {
		PreparedStatementWrapper ps = null;
		PreparedStatement preparedStatementForGet = null;
		Vector vStatementsForGet = new Vector();

		// Names are matched exactly, except TIMESTEN below, which is compared ignoring case.
		if (dbName.equals("MYSQL") || dbName.equals("HYPERSONICSQL") || dbName.equals("POSTGRESQL") || dbName.equals("INFORMIX") || dbName.equals("SOLID") || dbName.equals("MSSQL")) {
			ps = relapi.fetchPreparedStatement(psIDForGetInMysqlHsqlAndMssql);
			preparedStatementForGet = ps.getPreparedStatement();
			if (preparedStatementForGet != null) {
				try {
					// filters must hold at least three entries: link name, map name and owner
					// name. If setString fails, the error is logged and the Vector is returned
					// empty.
					preparedStatementForGet.setString(1, (String) filters[0]);
					preparedStatementForGet.setString(2, (String) filters[1]);
					preparedStatementForGet.setString(3, (String) filters[2]);
					vStatementsForGet.addElement(ps);
				} catch (SQLException sqle) {
					NmsLogMgr.MAPERR.fail(NmsUtil.GetString("Exception setting prepared statement while getting MapLink ") + filters[0] + " " + filters[1] + " " + filters[2] + ":", sqle);
				}
			}
		} else if (dbName.equals("ORACLE") || dbName.equalsIgnoreCase("TIMESTEN") ) {
			ps = relapi.fetchPreparedStatement(psIDForGetInOracle);
			preparedStatementForGet = ps.getPreparedStatement();
			if (preparedStatementForGet != null) {
				try {
					preparedStatementForGet.setString(1, (String) filters[0]);
					preparedStatementForGet.setString(2, (String) filters[1]);
					preparedStatementForGet.setString(3, (String) filters[2]);

					vStatementsForGet.addElement(ps);
				} catch (SQLException sqle) {
					NmsLogMgr.MAPERR.fail(NmsUtil.GetString("Exception setting prepared statement while getting MapLink ") + filters[0] + " " + filters[1] + " " + filters[2] + ":", sqle);
				}
			}
		} else if (dbName.equals("SYBASE")) {
			ps = relapi.fetchPreparedStatement(psIDForGetInSybase);
			preparedStatementForGet = ps.getPreparedStatement();
			if (preparedStatementForGet != null) {
				try {
					preparedStatementForGet.setString(1, (String) filters[0]);
					preparedStatementForGet.setString(2, (String) filters[1]);
					preparedStatementForGet.setString(3, (String) filters[2]);
					vStatementsForGet.addElement(ps);
				} catch (SQLException sqle) {
					NmsLogMgr.MAPERR.fail(NmsUtil.GetString("Exception setting prepared statement while getting MapLink ") + filters[0] + " " + filters[1] + " " + filters[2] + ":", sqle);
				}
			}
		} else {
			// Overwrites the instance's dbName for good, so later calls also fall through to this
			// branch, and getCustomStatements starts returning the two lookups.
			dbName = "not-handled";
			ps = relapi.fetchPreparedStatement(psIDForGetSpecial);
			preparedStatementForGet = ps.getPreparedStatement();
			if (preparedStatementForGet != null) {
				try {
					preparedStatementForGet.setString(1, (String) filters[0]);
					preparedStatementForGet.setString(2, (String) filters[1]);
					preparedStatementForGet.setString(3, (String) filters[2]);
					vStatementsForGet.addElement(ps);
				} catch (SQLException sqle) {
					NmsLogMgr.MAPERR.fail(NmsUtil.GetString("Exception setting prepared statement while getting MapLink ") + filters[0] + " " + filters[1] + " " + filters[2] + ":", sqle);
				}
			}
		}
		return vStatementsForGet;
	}

	/**
	 * For DB types not handled by a join query, return PS objects for the custom queries with object name and owner name set
	 */
	
	public Vector getCustomStatements(DBInterface dbObj,
			String[] filters) {
		PreparedStatementWrapper ps = null;
		PreparedStatement preparedCustomStatement1 = null;
		PreparedStatement preparedCustomStatement2 = null;
		Vector vCustomStatements = new Vector();
		// Join-capable databases already get the extra columns from the get query, so no lookups
		// are returned for them.
		if (!dbName.equals("not-handled")) {
			return vCustomStatements;
		}

		// A null object yields an empty Vector.
		MapLink obj = (MapLink) dbObj;
		if (obj != null) {
			ps = relapi.fetchPreparedStatement(psIDForGetCustomSpecial1);
			preparedCustomStatement1 = ps.getPreparedStatement();
			if (preparedCustomStatement1 != null) {
				try {
					// Lookups match on objName and ownerName, the same keys the join queries use.
					preparedCustomStatement1.setString(1, (String) db2str(obj.getObjName()));
					preparedCustomStatement1.setString(2, (String) db2str(obj.getOwnerName()));
					vCustomStatements.addElement(ps);
				} catch (SQLException sqle) {
					NmsLogMgr.MAPERR.fail(NmsUtil.GetString("Exception setting custom statement while getting MapLink : "), sqle);
				}
			}
			// Each lookup is added on its own, so the Vector may hold zero, one or two statements
			// if binding fails for either.
			ps = relapi.fetchPreparedStatement(psIDForGetCustomSpecial2);
			preparedCustomStatement2 = ps.getPreparedStatement();
			if (preparedCustomStatement2 != null) {
				try {
					preparedCustomStatement2.setString(1, (String) db2str(obj.getObjName()));
					preparedCustomStatement2.setString(2, (String) db2str(obj.getOwnerName()));
					vCustomStatements.addElement(ps);
				} catch (SQLException sqle) {
					NmsLogMgr.MAPERR.fail(NmsUtil.GetString("Exception setting custom statement while getting MapLink : "), sqle);
				}
			}

		}
		return vCustomStatements;
	}

	/**
	 * Left empty; only the statement-ID overload below fills properties.
	 */
	public void fillCustomProperties(DBInterface dbObj, ResultSet rs, String query) {
	}

	public void fillCustomProperties(DBInterface dbObj, ResultSet rs, PreparedStatement preparedCustomStatement) {
	}

	/**
	 * Fill custom properties based on statement id
	 */
	
	public void fillCustomProperties(DBInterface dbObj, ResultSet rs, int statementID) {
		MapLink obj = (MapLink) dbObj;
		Properties p = new Properties();

		// The statement ID tells which lookup produced rs: ManagedObject status, type and managed,
		// or OPMNetwork discover.
		if (statementID == psIDForGetCustomSpecial1) {
			try {
				String s = "";
				// Only the first row is read; if there is no row, nothing is added.
				if (rs.next()) {
					// getInt returns 0 for SQL NULL, so wasNull is checked to avoid storing a
					// false "0". For example, a stored 5 becomes status "5", while NULL adds no
					// status key.
					int integer = rs.getInt(1);
					if (!rs.wasNull()){
						s = String.valueOf(integer);
						if (s != null && !s.equals("")){
							p.put("status",s);
						}
					}
					s = rs.getString(2);
					// Null and empty strings are skipped, so existing type and managed values are
					// not overwritten with blanks.
					if (s != null && !s.equals("")){
						p.put("type",s);
					}
					s = rs.getString(3);
					if (s != null && !s.equals("")){
						p.put("managed",s);
					}
				}

			} catch (Exception ex) {
				NmsLogMgr.MAPERR.fail(NmsUtil.GetString("RelationalMapLink exception while filling custom properties from ManagedObject : "), ex);
			}
		}
		if (statementID == psIDForGetCustomSpecial2) {
			try {
				String s = "";
				if (rs.next()) {
					s = rs.getString(1);
					// Skips both a SQL NULL and the literal text "null" in any letter case.
					if (s != null && !s.equalsIgnoreCase("null")){
						p.put("discover",s);
					}
				}
			} catch (Exception ex) {
				NmsLogMgr.MAPERR.fail(NmsUtil.GetString("RelationalMapLink exception while filling custom properties from Network : "), ex);
			}
		}
		// setProperties runs only when at least one value was found, so a missing ManagedObject or
		// OPMNetwork row leaves the object unchanged.
		if (p.size() > 0){
			obj.setProperties(p);
		}

	}

	
	/**
	 * Fill Vector with prepared statement for adding mapLink data in database based on properties 
	 */
	
	public Vector getStatementsForAdd(DBInterface dbObj) {
		MapLink obj = (MapLink) dbObj;
		Vector vStatementsForAdd = new Vector();
		PreparedStatementWrapper ps = relapi.fetchPreparedStatement(psIDForAdd);
		PreparedStatement preparedStatementForAdd = ps.getPreparedStatement();
		if (preparedStatementForAdd != null) {
			// Binding is left to setValuesForInsert. On SQLException the error is logged and the
			// caller gets an empty Vector, so nothing is inserted.
			Properties p = obj.getProperties();
			try {
				setValuesForInsert(preparedStatementForAdd,p);
				vStatementsForAdd.addElement(ps);
			} catch (SQLException sqle) {
				NmsLogMgr.MAPERR.fail(NmsUtil.GetString("Exception setting preparedStatement for MapLink:"),
						sqle);
			}
		}
		return vStatementsForAdd;
	}

	/**
	 * Fill Vector with prepared statement for deleting mapLink data in database based on properties
	 * Set link name from name, map name from mapName, and owner from ownerName  
	 */
	
	public Vector getStatementsForDelete(DBInterface dbObj) {
		MapLink obj = (MapLink) dbObj;
		Vector vStatementsForDelete = new Vector();
		Properties p = obj.getProperties();
		// Without properties there are no key values, so no delete statement is returned.
		if (p == null) return vStatementsForDelete;

		PreparedStatementWrapper ps = relapi.fetchPreparedStatement(psIDForDelete);
		PreparedStatement preparedStatementForDelete = ps.getPreparedStatement();
		if ( preparedStatementForDelete != null ){
			try {
					// Binds name, mapName and ownerName in the placeholder order of the delete
					// built in init.
					preparedStatementForDelete.setString ( 1, (String) db2str(p.getProperty("name")) );
					preparedStatementForDelete.setString ( 2, (String) db2str(p.getProperty("mapName")) );
					preparedStatementForDelete.setString ( 3, (String) db2str(p.getProperty("ownerName")) );
					vStatementsForDelete.addElement(ps);
			} catch (SQLException sqle) {
				NmsLogMgr.MAPERR.fail(NmsUtil.GetString("Exception setting preparedStatement for MapLink:"), sqle);
			}
		}		
		return vStatementsForDelete;
	}

	/**
	 * Fill Vector with prepared statement for updating mapLink data in database based on properties 
	 */
	
	public Vector getStatementsForUpdate(DBInterface dbObj) {
		MapLink obj = (MapLink) dbObj;
		Vector vStatementsForUpdate = new Vector();
		PreparedStatementWrapper ps = relapi.fetchPreparedStatement(psIDForUpdate);
		PreparedStatement preparedStatementForUpdate = ps.getPreparedStatement();
		if (preparedStatementForUpdate != null) {
			Properties p = obj.getProperties();
			try {
				// Binding is left to setValuesForUpdate and must follow getUpdateString's order:
				// non-key columns first, then key columns. On failure the Vector is empty.
				setValuesForUpdate(preparedStatementForUpdate,p);
				vStatementsForUpdate.addElement(ps);
			} catch (SQLException sqle) {
				NmsLogMgr.MAPERR.fail(NmsUtil.GetString("Exception setting preparedStatement for MapLink:"),
						sqle);
			}
		}
		return vStatementsForUpdate;
	}

	/**
	 *Return insert string for mapLink data based on column names  
	 */
	
	String getInsertString() {
		// Example: with 4 columns the loop adds "?," three times, and the final "? )" gives
		// "INSERT INTO <table> VALUES (?,?,?,? )". With zero columns one placeholder is still
		// written.
		int numOfCols = metaData.getColumnNames().length;
		String insertString = "INSERT INTO " + metaData.getTableName()
				+ " VALUES (";
		for (int i = 0; i < numOfCols - 1; i++) {
			insertString += "?,";
		}
		insertString += "? )";

		return insertString;
	}

	/**
	 * Return update prepared string for mapLink data setting the non-primary key columns, matched on the primary key columns
	 */
	
	String getUpdateString() {
		// Both arrays must be non-empty; otherwise the index length - 1 below is -1 and an
		// ArrayIndexOutOfBoundsException is thrown.
		String[] pkeys = metaData.getPrimaryKeys();
		String[] columnNames = metaData.getNonPrimaryKeys();
		String updateString = "UPDATE  " + metaData.getTableName() + " SET ";
		int numOfColumns = columnNames.length;
		// Every non-key column except the last gets "alias = ?,"; the last is added without a
		// comma. With non-keys a, b this gives "SET a = ?,b = ?".
		for (int i = 0; i < numOfColumns - 1; i++) {
			updateString += ""
					+ (String) RelationalUtil.getAlias(columnNames[i])
					+ " = ?,";
		}
		updateString += ""
				+ (String) RelationalUtil
						.getAlias(columnNames[numOfColumns - 1]) + " = ?";

		updateString += " WHERE (";
		// Key columns are joined with AND and the last closes the bracket. With keys name and
		// mapName this gives "WHERE (name = ? AND mapName = ? )", where the names shown are their
		// aliases.
		for (int i = 0; i < pkeys.length - 1; i++) {
			String keyName = pkeys[i];
			updateString += "" + (String) RelationalUtil.getAlias(keyName)
					+ "" + " = ? AND ";
		}
		String keyName = pkeys[pkeys.length - 1];
		updateString += "" + (String) RelationalUtil.getAlias(keyName) + ""
				+ " = ? )";
		return updateString;
	}
}
