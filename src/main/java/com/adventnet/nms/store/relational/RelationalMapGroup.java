/*
 * Maps MapGroup objects to rows of the MapGroup table and builds the prepared statements used to
 * read, insert, update and delete them. The first init call registers each SQL string with relapi
 * and stores the returned statement IDs in static fields that every instance shares. Later methods
 * fetch a statement by ID, bind keys or properties, and return the wrapper in a Vector for the
 * caller to run. Reads pull ManagedObject and OPMNetwork columns into one query using outer-join
 * syntax chosen per database. For an unrecognised database, the get path reads MapGroup alone, and
 * getCustomStatements supplies two follow-up queries whose results fillCustomProperties merges.
 * init must run before any statement method, because it sets the IDs, metaData and dbName.
 */
package com.adventnet.nms.store.relational;

import com.adventnet.management.transaction.PreparedStatementWrapper;
import com.adventnet.nms.mapdb.MapGroup;
import com.adventnet.nms.store.DBInterface;
import com.adventnet.nms.util.NmsLogMgr;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.nms.util.PureServerUtils;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Properties;
import java.util.Vector;

public class RelationalMapGroup extends RelationalObject{

	/**
	 * Set true only after all nine IDs are registered, so later init calls skip registration but
	 * still set metaData and dbName for their own instance.
	 */
	static boolean initialized = false;

	/**
	 * Statement IDs returned by relapi.getPreparedStatementID, shared by all instances and
	 * meaningful only after the first init.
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
	 * Set in init, but getStatementsForGet may overwrite it with "not-handled", which
	 * getCustomStatements then reads, so the get call must come before the custom call on the same
	 * instance.
	 */
	private String dbName = null;

	public void init(RelationalAPI relapi){
		super.init(relapi);
		metaData = RelationalUtil.getMetaData("MapGroup");
		dbName = PureServerUtils.getDatabaseName();
		if(initialized == false){
			// LEFT JOIN keeps the MapGroup row even when no ManagedObject or OPMNetwork row
			// matches, leaving the joined columns null. Rows are matched on MapGroup objName to
			// name and on ownerName. The three placeholders are name, mapName and ownerName, in
			// that order.
			String prepareSqlStringForGetInMysqlHsqlAndMssql = "select MapGroup.*, ManagedObject."+RelationalUtil.getAlias("status")+", ManagedObject."+RelationalUtil.getAlias("type")+", ManagedObject."+RelationalUtil.getAlias("managed")+", OPMNetwork."+RelationalUtil.getAlias("discover")+" from MapGroup "+"LEFT JOIN ManagedObject on ( MapGroup."+RelationalUtil.getAlias("objName")+" = ManagedObject."+RelationalUtil.getAlias("name")+" AND MapGroup."+RelationalUtil.getAlias("ownerName")+" = ManagedObject."+RelationalUtil.getAlias("ownerName")+" ) "+"LEFT JOIN OPMNetwork on ( MapGroup."+RelationalUtil.getAlias("objName")+" = OPMNetwork."+RelationalUtil.getAlias("name")+" AND MapGroup."+RelationalUtil.getAlias("ownerName")+" = OPMNetwork."+RelationalUtil.getAlias("ownerName")+" ) where ( MapGroup."+RelationalUtil.getAlias("name")+" = ? AND MapGroup."+RelationalUtil.getAlias("mapName")+" = ? AND MapGroup."+RelationalUtil.getAlias("ownerName")+" = ? )";
			psIDForGetInMysqlHsqlAndMssql = relapi.getPreparedStatementID(prepareSqlStringForGetInMysqlHsqlAndMssql);
			
			// The Oracle (+) marker puts ManagedObject and OPMNetwork on the optional side, giving
			// the same outer-join result and parameter order as the LEFT JOIN form.
			String prepareSqlStringForGetInOracle = "select MapGroup.*, ManagedObject."+RelationalUtil.getAlias("status")+", ManagedObject."+RelationalUtil.getAlias("type")+", ManagedObject."+RelationalUtil.getAlias("managed")+", OPMNetwork."+RelationalUtil.getAlias("discover")+" from MapGroup, ManagedObject, OPMNetwork where ( ( ManagedObject."+RelationalUtil.getAlias("name")+"(+)=MapGroup."+RelationalUtil.getAlias("objName")+" AND ManagedObject."+RelationalUtil.getAlias("ownerName")+"(+)=MapGroup."+RelationalUtil.getAlias("ownerName")+" ) AND ( OPMNetwork."+RelationalUtil.getAlias("name")+"(+)=MapGroup."+RelationalUtil.getAlias("objName")+" AND OPMNetwork."+RelationalUtil.getAlias("ownerName")+"(+)=MapGroup."+RelationalUtil.getAlias("ownerName")+" ) AND ( MapGroup."+RelationalUtil.getAlias("name")+" = ?  AND MapGroup."+RelationalUtil.getAlias("mapName")+" = ?  AND MapGroup."+RelationalUtil.getAlias("ownerName")+" = ? ) )";
			psIDForGetInOracle = relapi.getPreparedStatementID(prepareSqlStringForGetInOracle);
			
			// Sybase =* keeps every MapGroup row on the right side of each comparison, matching
			// the LEFT JOIN form above.
			String prepareSqlStringForGetInSybase = "select MapGroup.*, ManagedObject."+RelationalUtil.getAlias("status")+", ManagedObject."+RelationalUtil.getAlias("type")+", ManagedObject."+RelationalUtil.getAlias("managed")+", OPMNetwork."+RelationalUtil.getAlias("discover")+" from MapGroup, ManagedObject, OPMNetwork where ( ( ManagedObject."+RelationalUtil.getAlias("name")+"=*MapGroup."+RelationalUtil.getAlias("objName")+" AND ManagedObject."+RelationalUtil.getAlias("ownerName")+"=*MapGroup."+RelationalUtil.getAlias("ownerName")+" ) AND ( OPMNetwork."+RelationalUtil.getAlias("name")+"=*MapGroup."+RelationalUtil.getAlias("objName")+" AND OPMNetwork."+RelationalUtil.getAlias("ownerName")+"=*MapGroup."+RelationalUtil.getAlias("ownerName")+" ) AND ( MapGroup."+RelationalUtil.getAlias("name")+" = ?  AND MapGroup."+RelationalUtil.getAlias("mapName")+" = ?  AND MapGroup."+RelationalUtil.getAlias("ownerName")+" = ? ) )";
			psIDForGetInSybase = relapi.getPreparedStatementID(prepareSqlStringForGetInSybase);
			
			// No join here: the ManagedObject and OPMNetwork columns are fetched separately by the
			// two custom statements below.
			String prepareSqlStringForGetSpecial = "select * from MapGroup where ( "+RelationalUtil.getAlias("name")+" = ? AND "+RelationalUtil.getAlias("mapName")+" = ? AND "+RelationalUtil.getAlias("ownerName")+" = ? )";
			psIDForGetSpecial = relapi.getPreparedStatementID(prepareSqlStringForGetSpecial);
			
			// Columns are read by position in fillCustomProperties (1 status, 2 type, 3 managed),
			// so their order here must not change.
			String prepareSqlStringForGetCustomSpecial1 = "select "+RelationalUtil.getAlias("status")+", "+RelationalUtil.getAlias("type")+", "+RelationalUtil.getAlias("managed")+" from ManagedObject where ( "+RelationalUtil.getAlias("name")+" = ? AND "+RelationalUtil.getAlias("ownerName")+" = ? )";
			psIDForGetCustomSpecial1 = relapi.getPreparedStatementID(prepareSqlStringForGetCustomSpecial1);
			
			String prepareSqlStringForGetCustomSpecial2 = "select "+RelationalUtil.getAlias("discover")+" from OPMNetwork where ( "+RelationalUtil.getAlias("name")+" = ? AND "+RelationalUtil.getAlias("ownerName")+" = ? )";
			psIDForGetCustomSpecial2 = relapi.getPreparedStatementID(prepareSqlStringForGetCustomSpecial2);
			
			// Both generated strings read metaData, which is why the metaData assignment must
			// precede this block.
			String prepareSqlStringForAdd = getInsertString();
			psIDForAdd = relapi.getPreparedStatementID(prepareSqlStringForAdd);
			
			String prepareSqlStringForUpdate = getUpdateString();
			psIDForUpdate = relapi.getPreparedStatementID(prepareSqlStringForUpdate);

			// Deletes by the same three-column key the get statements use.
			String prepareSqlStringForDelete = "delete from MapGroup where ( ( "+RelationalUtil.getAlias("name")+"" +" = ? ) AND ( "+RelationalUtil.getAlias("mapName")+"" +" = ? ) AND ( "+RelationalUtil.getAlias("ownerName")+"" +" = ? ))";
			psIDForDelete = relapi.getPreparedStatementID(prepareSqlStringForDelete);
			
			initialized = true;
		}
	}	
	
	/**
	 * Returns false and leaves obj unchanged when p is null or lacks name or mapName; otherwise
	 * sets those two fields, then hands over the whole property set.
	 */
	public boolean fillProperties(DBInterface dbObj, Properties p){
		MapGroup obj = (MapGroup)dbObj;	
		if(p == null || p.getProperty("name") == null || p.getProperty("mapName") == null)
			return false;
		obj.setName(p.getProperty("name"));
		obj.setMapName(p.getProperty("mapName"));
		obj.setProperties(p);	
		return true;
	}

	/**
	 * args must hold name, mapName and ownerName at indexes 0 to 2, and a shorter array throws.
	 * The result holds one wrapper, or is empty when the wrapper has no statement or binding
	 * fails; failures are logged. For example, "POSTGRESQL" selects the LEFT JOIN query, while
	 * "DB2" falls to the last branch.
	 */
	@SuppressWarnings("unchecked")
	public Vector getStatementsForGet(String[] args){
		Vector v = new Vector();
		PreparedStatement preparedStatementForGet = null;
		PreparedStatementWrapper ps;

		// These names are compared exactly, so a lowercase value such as "mysql" falls through to
		// the fallback branch.
		if(dbName.equals("MYSQL") || dbName.equals("HYPERSONICSQL") || dbName.equals("INFORMIX") || dbName.equals("SOLID") || dbName.equals("MSSQL") || dbName.equals("POSTGRESQL")){
			ps = relapi.fetchPreparedStatement(psIDForGetInMysqlHsqlAndMssql);
			preparedStatementForGet = ps.getPreparedStatement();
			if(preparedStatementForGet != null){
				try {
					preparedStatementForGet.setString(1, args[0]);
					preparedStatementForGet.setString(2, args[1]);
					preparedStatementForGet.setString(3, args[2]);
					v.addElement(ps);
				} catch(SQLException sqle){
					NmsLogMgr.MAPERR.fail(NmsUtil.GetString("Exception setting prepared statement while getting MapGroup ")+args[0]+" "+args[1]+" "+args[2]+":", sqle);
				}
			}
		}
		else if(dbName.equals("ORACLE") || dbName.equalsIgnoreCase("TIMESTEN")){
			// ORACLE must match exactly, but TIMESTEN matches in any case.
			ps = relapi.fetchPreparedStatement(psIDForGetInOracle);
			preparedStatementForGet = ps.getPreparedStatement();
			if(preparedStatementForGet != null){
				try {
					preparedStatementForGet.setString(1, args[0]);
					preparedStatementForGet.setString(2, args[1]);
					preparedStatementForGet.setString(3, args[2]);
					v.addElement(ps);
				} catch(SQLException sqle){
					NmsLogMgr.MAPERR.fail(NmsUtil.GetString("Exception setting prepared statement while getting MapGroup ")+args[0]+" "+args[1]+" "+args[2]+":", sqle);
				}
			}
		}
		else if(dbName.equals("SYBASE")){
			ps = relapi.fetchPreparedStatement(psIDForGetInSybase);
			preparedStatementForGet = ps.getPreparedStatement();
			if(preparedStatementForGet != null){
				try {
					preparedStatementForGet.setString(1, args[0]);
					preparedStatementForGet.setString(2, args[1]);
					preparedStatementForGet.setString(3, args[2]);
					v.addElement(ps);
				} catch(SQLException sqle){
					NmsLogMgr.MAPERR.fail(NmsUtil.GetString("Exception setting prepared statement while getting MapGroup ")+args[0]+" "+args[1]+" "+args[2]+":", sqle);
				}
			}
		}
		else{
			// This overwrite persists for the instance: "not-handled" matches no branch above, so
			// every later get on this instance also lands here.
			dbName = "not-handled"; // if dbName is not proper, we will try to use custom statements to get properties
			ps = relapi.fetchPreparedStatement(psIDForGetSpecial);
			preparedStatementForGet = ps.getPreparedStatement();
			if(preparedStatementForGet != null){
				try {
					preparedStatementForGet.setString(1, args[0]);
					preparedStatementForGet.setString(2, args[1]);
					preparedStatementForGet.setString(3, args[2]);
					v.addElement(ps);
				} catch(SQLException sqle){
					NmsLogMgr.MAPERR.fail(NmsUtil.GetString("Exception setting prepared statement while getting MapGroup ")+args[0]+" "+args[1]+" "+args[2]+":", sqle);
				}
			}
		}
		return v;
	}
	
	/**
	 * Returns an empty vector unless this instance's last get took the fallback branch, or when
	 * obj is null. Both queries are keyed on obj's objName and ownerName, so those must already be
	 * set. Each statement is added on its own, so the result can hold zero, one or two wrappers.
	 */
	public Vector getCustomStatements(DBInterface dbObj, String[] args){
		Vector v = new Vector();
		if(!dbName.equals("not-handled"))
			return v;    //return empty vector
		MapGroup obj = (MapGroup)dbObj;
		if(obj == null)
			return v;
		PreparedStatementWrapper ps;
		PreparedStatement preparedCustomStatement1 = null;
		PreparedStatement preparedCustomStatement2 = null;
		ps = relapi.fetchPreparedStatement(psIDForGetCustomSpecial1);
		preparedCustomStatement1 = ps.getPreparedStatement();
		if(preparedCustomStatement1 != null){
			try {
				preparedCustomStatement1.setString(1, db2str(obj.getObjName()));
				preparedCustomStatement1.setString(2, db2str(obj.getOwnerName()));
				v.addElement(ps);
			}catch(SQLException sqle){
				NmsLogMgr.MAPERR.fail(NmsUtil.GetString("Exception setting custom statement while getting MapGroup : "), sqle);
			}
		}
		ps = relapi.fetchPreparedStatement(psIDForGetCustomSpecial2);
		preparedCustomStatement2 = ps.getPreparedStatement();
		if(preparedCustomStatement2 != null){
			try {
				preparedCustomStatement2.setString(1, db2str(obj.getObjName()));
				preparedCustomStatement2.setString(2, db2str(obj.getOwnerName()));
				v.addElement(ps);
			}catch(SQLException sqle){
				NmsLogMgr.MAPERR.fail(NmsUtil.GetString("Exception setting custom statement while getting MapGroup : "), sqle);
			}
		}
		
		return v;	
	}		

	/**
	 * A no-op; only the int-ID overload below copies values.
	 */
	public void fillCustomProperties(DBInterface dbObj, ResultSet rs, String text){}

	/**
	 * Also a no-op, for the same reason.
	 */
	public void fillCustomProperties(DBInterface dbObj, ResultSet rs, PreparedStatement prstmt){}

	/**
	 * Chooses which columns to read by comparing id with the two custom statement IDs. Only the
	 * first row of rs is read. Errors are logged, and any values already gathered are still
	 * applied.
	 */
	public void fillCustomProperties(DBInterface dbObj, ResultSet rs, int id){
		MapGroup obj = (MapGroup)dbObj;
		Properties p = new Properties();
	
		if(id == psIDForGetCustomSpecial1){		
			try {
				int integer;
				String s = "";
				if(rs.next()){
					integer = rs.getInt(1);
					// getInt returns 0 for SQL NULL, so without this check a missing status would
					// be stored as "0".
					if(!rs.wasNull()) {
						s = String.valueOf(integer);
						if(s != null && !s.equals(""))
							p.put("status", s);
					}
					s = rs.getString(2);
					if(s != null && !s.equals(""))
						p.put("type",s);
					s = rs.getString(3);
					if(s != null && !s.equals(""))
						p.put("managed",s);					
				}
			} catch(Exception ex){
				NmsLogMgr.MAPERR.fail(NmsUtil.GetString("RelationalMapGroup exception while filling custom properties from ManagedObject : "), ex);
			}
		}
		if(id == psIDForGetCustomSpecial2){
			try {
				String s = "";
				if(rs.next()){
					s = rs.getString(1);
					// Skips the value when it is SQL NULL or the literal text "null" in any case.
					if(s != null && !s.equalsIgnoreCase("null"))
						p.put("discover",s);					
				}
			} catch(Exception ex){
				NmsLogMgr.MAPERR.fail(NmsUtil.GetString("RelationalMapGroup exception while filling custom properties from Network : "), ex);
			}	
		}
		// Skipped when no column gave a value, so an empty result set leaves obj untouched.
		if(p.size() > 0)
			obj.setProperties(p);
	}

	/**
	 * Binds every property of obj positionally through setValuesForInsert. The result holds one
	 * wrapper, or is empty if the statement is missing or binding fails.
	 */
	@SuppressWarnings("unchecked")
	public Vector getStatementsForAdd(DBInterface dbObj){
		MapGroup obj = (MapGroup)dbObj;	
		PreparedStatement preparedStatementForAdd = null;	
		Vector v = new Vector();
		PreparedStatementWrapper ps = relapi.fetchPreparedStatement(psIDForAdd);
		preparedStatementForAdd = ps.getPreparedStatement();
		if(preparedStatementForAdd != null){
			Properties p = obj.getProperties();
			try{
				setValuesForInsert(preparedStatementForAdd, p);
				v.addElement(ps);	
			}catch(SQLException sqle){
				NmsLogMgr.MAPERR.fail(NmsUtil.GetString("Exception setting preparedStatement for MapGroup :"), sqle);
			}
		}
		return v;
	}

	/**
	 * Binds the three key fields through db2str in the order the delete string expects: name,
	 * mapName, ownerName.
	 */
	@SuppressWarnings("unchecked")
	public Vector getStatementsForDelete(DBInterface dbObj){
		PreparedStatement preparedStatementForDelete = null;
		Vector v = new Vector();
		MapGroup obj = (MapGroup)dbObj;
		PreparedStatementWrapper ps = relapi.fetchPreparedStatement(psIDForDelete);
		preparedStatementForDelete = ps.getPreparedStatement();
		if(preparedStatementForDelete != null){
			try{
				preparedStatementForDelete.setString(1, db2str(obj.getName()));
				preparedStatementForDelete.setString(2, db2str(obj.getMapName()));
				preparedStatementForDelete.setString(3, db2str(obj.getOwnerName()));
				v.addElement(ps);	
			}catch(SQLException sqle){
				NmsLogMgr.MAPERR.fail(NmsUtil.GetString("Exception setting preparedStatement for MapGroup :"), sqle);
			}
		}
		return v;
	}
	
	/**
	 * Binds obj's properties through setValuesForUpdate against the SET and WHERE placeholders
	 * built by getUpdateString.
	 */
	@SuppressWarnings("unchecked")
	public Vector getStatementsForUpdate(DBInterface dbObj){
		MapGroup obj = (MapGroup)dbObj;
		PreparedStatement preparedStatementForUpdate = null;
		Vector v = new Vector();
		PreparedStatementWrapper ps = relapi.fetchPreparedStatement(psIDForUpdate);
		preparedStatementForUpdate = ps.getPreparedStatement();
		if(preparedStatementForUpdate != null){
			Properties p = obj.getProperties();
			try{
				setValuesForUpdate(preparedStatementForUpdate, p);
				v.add(ps);	
			}catch(SQLException sqle){
				NmsLogMgr.MAPERR.fail(NmsUtil.GetString("Exception setting preparedStatement for MapGroup :"), sqle);
			}
		}
		return v;
	}
	
	/**
	 * Emits one placeholder per metaData column and no column list, so values bind in the table's
	 * column order. For example, four columns give "INSERT INTO <table> VALUES (?,?,?,? )". With
	 * zero columns the loop is skipped and a single "? )" is still added.
	 */
	String getInsertString() {
                int numOfCols = metaData.getColumnNames().length;
                String update = new String("INSERT INTO "+metaData.getTableName()+" VALUES (");
                for (int i=0; i<numOfCols-1; i++) {
                        update += "?,";
                }
                update += "? )";
                return update;
        }

	/**
	 * Non-primary-key columns go into SET and primary keys into WHERE, each set of placeholders in
	 * metaData order, so non-key values bind before key values. For example, non-keys a, b and
	 * keys k1, k2 give "UPDATE  <table> SET a = ?,b = ? WHERE (k1 = ? AND k2 = ? )", using aliased
	 * names. An empty key or non-key array makes index -1 throw.
	 */
	String getUpdateString() {
		String[] pkeys = metaData.getPrimaryKeys();
		String[] analias = metaData.getNonPrimaryKeys();
		String update = "UPDATE  "+metaData.getTableName()+" SET ";
		int numOfColumns = analias.length;
		for (int i=0; i<numOfColumns-1; i++) {
			String name = analias[i];
			update += (RelationalUtil.getAlias(name)+" = ?,");
		}
		String lastName = analias[numOfColumns-1];
		update += (RelationalUtil.getAlias(lastName)+" = ?");
		update +=" WHERE (";
		for (int i=0; i<pkeys.length-1; i++) {
			String name = pkeys[i];
			update += (RelationalUtil.getAlias(name)+" = ? AND ");
		}
		String last = pkeys[pkeys.length-1];
		update += (RelationalUtil.getAlias(last)+" = ? )");
		return update;
	}
}
