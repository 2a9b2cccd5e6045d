/*
 * Keeps alert records in memory and in one persistence backend chosen when the object is built.
 * With persistence off there is no backend. Otherwise a relational store is used when isDB is true
 * and a serialized store when it is false. Query, execute and most lookups go through the
 * relational store's connection when it exists. The group-view and severity helpers build SQL over
 * the Alert table from RelationalUtil column aliases and quote-escaped values. Adds, updates and
 * deletes go to the relational store first, when it exists, and then to the inherited
 * CommonDBStore handling.
 */
package com.adventnet.nms.alertdb;

import com.adventnet.management.transaction.UserTransactionException;
import com.adventnet.nms.severity.SeverityInfo;
import com.adventnet.nms.store.CommonDBStore;
import com.adventnet.nms.store.NmsStorageException;
import com.adventnet.nms.store.NoPersistence;
import com.adventnet.nms.store.relational.CommonAlertToRelational;
import com.adventnet.nms.store.relational.RelationalUtil;
import com.adventnet.nms.store.serialize.CommonAlertToSerialize;
import com.adventnet.nms.util.NmsLogMgr;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.nms.util.PureServerUtils;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.NoSuchElementException;
import java.util.Properties;
import java.util.Vector;

/**
 * Only one of comtorel and comtoser is ever created, and neither is created when persistence is
 * off, so any method that uses comtorel without a null check needs the relational backend.
 */
class CommonAlertAPI extends CommonDBStore{
	public CommonAlertAPI() throws NmsStorageException {
		this.isDB = PureServerUtils.useJDBC;
		// setPersistenceAPI picks the backend from isDB, so every constructor assigns isDB before
		// calling it.
		setPersistenceAPI();
	}

	/**
	 * Lets the caller choose database or serialized mode instead of taking the global JDBC
	 * setting.
	 */
	public CommonAlertAPI(boolean isDB) throws NmsStorageException {
		this.isDB = isDB;
		setPersistenceAPI();
	}

    /**
     * numMemObjects goes to the superclass constructor; the mode still comes from the global JDBC
     * setting.
     */
    public CommonAlertAPI(int numMemObjects) throws NmsStorageException {
		super(numMemObjects);
		this.isDB = PureServerUtils.useJDBC;
		setPersistenceAPI();
	}

    public CommonAlertAPI(int numMemObjects,boolean isDB) throws NmsStorageException {
		super(numMemObjects);
		this.isDB = isDB;
		setPersistenceAPI();
	}



        /**
         * The table name is used only in database mode; the serialized store clears everything.
         * Memory is cleared only after the store call returns, so a store exception leaves memory
         * untouched.
         */
        public void deleteAllAlerts(String tablename)
                throws NmsStorageException, UserTransactionException{
        if(isDB){
        	comtorel.deleteAllAlerts(tablename);
        }else{
	        comtoser.deleteAllAlerts();
	    }
        clearMemory();
        return;
    }

	/**
	 * A missing ALERT_PERSISTENCE keeps the default true. Any other value is parsed by Boolean, so
	 * "TRUE" enables persistence while "yes" or "1" disables it.
	 */
	protected void setPersistenceAPI()throws NmsStorageException{
	    String persistenceNeeded=NmsUtil.getParameter("ALERT_PERSISTENCE");

	    if(persistenceNeeded != null){
	        persistenceRequired=new Boolean(persistenceNeeded).booleanValue();
	    }


	    // Returns before either backend is created, so comtorel and comtoser both stay null in
	    // this mode.
	    if (!persistenceRequired) {
	        storage = new NoPersistence();
	        setAllObjectsInMemory();
	        NmsLogMgr.ALERTUSER.log(NmsUtil.GetString("All Alerts are kept in memory and using no persistence"), 2);
	        return;
	    }
		if(isDB){
			comtorel = new CommonAlertToRelational();
			storage = comtorel;
			try{
				// dbtype holds the lowercased product name from JDBC metadata and is matched
				// against "hypersonicsql" later. If reading it fails, the error is logged and
				// dbtype stays null, so the general query path is used.
				dbtype =  comtorel.relapi.getMetaData().getDatabaseProductName().toLowerCase();
			}catch(Exception e){
				NmsLogMgr.ALERTERR.fail(NmsUtil.GetString("Exception in getting DBType")+e,e);
			}
			NmsLogMgr.ALERTUSER.log(NmsUtil.GetString("Number of Alerts in Memory is set to "+numMemoryObjects+NmsUtil.GetString(" and Using RelationalDB")),2);
		}else{
        		comtoser = new CommonAlertToSerialize();
        		storage = comtoser;
        		NmsLogMgr.ALERTUSER.log(NmsUtil.GetString("Number of Alerts in Memory is set to "+numMemoryObjects+NmsUtil.GetString(" and Using SerializedDB")),2);
		}
    }
    /**
     * Returns the relational connection's Statement; callers read getResultSet from it and must
     * close both. Returns null when there is no relational backend, and logs that only when
     * persistence was expected.
     */
    public Statement query(String query)  throws NmsStorageException, UserTransactionException{
        try {
        	if(comtorel != null){
        		return comtorel.relapi.query(query, true);
        	}
        }
        catch(NmsStorageException excep) {
        	throw excep;
        }
        catch(UserTransactionException usr){
        	throw usr;
        }
        if(persistenceRequired){
        	NmsLogMgr.ALERTUSER.log(NmsUtil.GetString("Cannot execute query in CommonAlertAPI : Not connected to Database "),2);
		}
        return null;
    }

    /**
     * Same null and logging rule as the single-argument query, but returns the result sets the
     * relational API produces for the given moId.
     */
    public ResultSet[] query(String query,String moId)  throws NmsStorageException, UserTransactionException{
    	try{
        	if (comtorel != null) {
        		return comtorel.relapi.query(query, moId);
        	}
    	}
        catch(NmsStorageException excep) {
        	throw excep;
        }
        catch(UserTransactionException usr){
        	throw usr;
        }
        if(persistenceRequired){
			NmsLogMgr.ALERTUSER.log(NmsUtil.GetString("Cannot execute query in CommonAlertAPI : Not connected to Database "),2);
		}
        return null;
    }

    /**
     * Returns a Vector of Hashtables, each with "category" (String), "severity" (Integer) and
     * "count" (Integer), one per category and severity pair. For example, rows (A,2), (A,2), (B,5)
     * give {A,2,2} and {B,5,1}. Returns null in serialized mode, and also null rather than an
     * empty vector when the query returns no rows, because the vector is created only on the first
     * row.
     */
    public Vector getSeverityCountsByCategory ()
		throws  NmsStorageException, ArrayIndexOutOfBoundsException,
				NoSuchElementException, IllegalArgumentException,UserTransactionException{

		if (!isDB){ return null; }

		String query;
		ResultSet resultSet = null;
		Statement statement = null;

		try {
        	// For HSQL the counts come from per-pair COUNT queries instead of one grouped count.
        	if("hypersonicsql".equals(dbtype)){
        		Vector returnVector = getSeverityCountsByCategoryForHsql();

             	return returnVector;
    		}

    		query = "select "+RelationalUtil.getAlias("category")+","+RelationalUtil.getAlias("severity")+
    				", count(*) from Alert group by "+RelationalUtil.getAlias("category")+","+RelationalUtil.getAlias("severity");

    		statement = query(query);
			resultSet = statement.getResultSet();

            String str = null;
            int severity;
            int count;
            Vector categorySeverityCollection = null;
            Hashtable sevCount;

			while(resultSet.next()){
                   str = resultSet.getString(1);
                   severity = resultSet.getInt(2);
                   count = resultSet.getInt(3);

                   sevCount = new Hashtable(3);
                   if(categorySeverityCollection==null) {
                       categorySeverityCollection = new Vector();
                   }
                   sevCount.put("category", str);
                   sevCount.put("severity", new Integer(severity));
                   sevCount.put("count", new Integer(count));

                   ((Vector)categorySeverityCollection).addElement(sevCount);

			}
			return categorySeverityCollection;
        }
        catch(NoSuchElementException noE){
            throw noE;
        }
        catch(IllegalArgumentException argEx){
            throw argEx;
        }
        catch(UserTransactionException userEx){
        	throw userEx;
        }
        catch(SQLException sqlE){
	        // The SQLException is kept as the cause of the storage exception.
	        throw new NmsStorageException(sqlE.getMessage(), sqlE);
        }finally {
         // The result set is closed before its statement. A close failure is only printed, so it
         // cannot replace the returned value or an exception already thrown.
         try {
            if (resultSet != null) { resultSet.close(); }
            if (statement != null) { statement.close(); }
            resultSet = null;
            statement = null;
         } catch (Exception ex) {
             System.err.println(NmsUtil.GetString("Exception while closing java.sql.ResultSet / java.sql.Statement in CommonAlertAPI.getSeverityCountsByCategory(). "+ex));
         }
        }
    }

    /**
     * Works in two phases: it first collects each distinct category and severity pair, skipping
     * rows whose category is null, then runs one COUNT query per pair. The Hashtables have the
     * same format as in getSeverityCountsByCategory. This path returns an empty vector when there
     * are no pairs, but null if the first result set is null.
     */
    private Vector getSeverityCountsByCategoryForHsql()
        throws  NmsStorageException,
                NoSuchElementException,
                IllegalArgumentException,UserTransactionException{

		Vector returnVector = new Vector();

		Vector categoryNames = new Vector();
		// Parallel to categoryNames: index i of both vectors describes the same pair.
		Vector severityForCategories = new Vector();

		String query="select "+RelationalUtil.getAlias("category")+", "+RelationalUtil.getAlias("severity")+" from Alert GROUP BY "+RelationalUtil.getAlias("category")+", "+RelationalUtil.getAlias("severity");
        Statement statement = null;
		ResultSet resultSet = null;

        try{
						statement = query(query);
						resultSet = statement.getResultSet();

						if(resultSet==null){
							// The finally block still runs and closes the statement before this
							// null is returned.
							return null;
						}

						String str=null;

            		  	while(resultSet.next()){
            		  		str = resultSet.getString(1);
							if(str != null){
								categoryNames.addElement(str);
                				severityForCategories.addElement(new Integer(resultSet.getInt(2)));
                			}	
						}
						
						
				        }
        catch(SQLException sqlE){
	        throw new NmsStorageException(sqlE.getMessage(), sqlE);
        }catch(UserTransactionException userE){
        	throw userE;
        }catch(NoSuchElementException noE){
        	throw noE;
        }catch(IllegalArgumentException iE){
        	throw iE;
        }
        finally {
         try {
             if (resultSet != null) { resultSet.close(); }
             if (statement != null) { statement.close(); }
             resultSet = null;
             statement = null;
         } catch (Exception ex) {
             System.err.println(NmsUtil.GetString("Exception while closing java.sql.ResultSet / java.sql.Statement in CommonAlertAPI.getSeverityCountsorHsql1().")+"  "+ex);
         }
		}

         // The second phase reuses one result set and statement variable pair across all
         // iterations.
         ResultSet resultSet1=null;
         Statement statement1 = null;
         try{

         for(int i=0;i<categoryNames.size();i++){
				String catName = (String)categoryNames.elementAt(i);
				Integer sevForCat =(Integer) severityForCategories.elementAt(i);
				int count =0;
				// The category is quoted and escaped, while the severity is an int appended
				// without quotes; a category of O'Neil becomes 'O''Neil'.
				String query1 = "select COUNT(*) from Alert where "+RelationalUtil.getAlias("category")+" ="+" '"+escapeQuotes(catName)+"' AND "+RelationalUtil.getAlias("severity")+" = "+sevForCat;
				// Closes the previous pair's result set and statement before opening the next, so
				// at most one count query is open; the last one is closed in the finally block.
				if (resultSet1 != null) { resultSet1.close(); }
				if (statement1 != null) { statement1.close(); }
				statement1 = query(query1);
				resultSet1 = statement1.getResultSet();

				if(resultSet1!=null){
                	// COUNT(*) yields a single row, so each pair adds one Hashtable.
                	while(resultSet1.next()){
          		  		count = resultSet1.getInt(1);
						Hashtable hash = new Hashtable(3);
						hash.put("category",catName);
						hash.put("severity",sevForCat);
						hash.put("count",new Integer(count));
						returnVector.addElement(hash);
                	}
				}


			}
         }
         catch(SQLException sqlE){
 	        throw new NmsStorageException(sqlE.getMessage(), sqlE);
         }finally{
         	try {
                if (resultSet1!= null) { resultSet1.close(); }
                if (statement1 != null) { statement1.close(); }
                resultSet1 = null;
                statement1 = null;
            } catch (Exception ex) {
                System.err.println(NmsUtil.GetString("Exception while closing java.sql.ResultSet / java.sql.Statement in CommonAlertAPI.getSeverityCountsorHsql2().")+"  "+ex);
            }
		 }
		return returnVector;
	}

    /**
     * Runs the statement on the relational connection. Without that backend it only logs, and only
     * when persistence was expected; it does not throw.
     */
    public void execute( String query) throws NmsStorageException, UserTransactionException{
    	try{
    		if(comtorel != null){
            	comtorel.relapi.execute(query);
        	}else if(persistenceRequired){
                NmsLogMgr.ALERTUSER.log(NmsUtil.GetString("Cannot execute query in CommonAlertAPI : Not connected to Database "),2);
            }
    	}catch(NmsStorageException ne){
    		throw ne;
    	}catch(UserTransactionException ne){
    		throw ne;
    	}
    }

    /**
     * Returns null rather than an empty vector when there is no relational backend.
     */
    public Vector getObjects(String type,Properties props) throws NmsStorageException, UserTransactionException{
    	if(comtorel == null) {
			return null;
    	}
		return comtorel.getObjects(type,props);
    }

    /**
     * Without a relational backend the failure is reported through ALERTERR.fail with no
     * exception, and false is returned.
     */
    public boolean setAutoCommit(boolean val) throws SQLException{

	        if(comtorel != null){
				return comtorel.relapi.setAutoCommit(val);
			}

         NmsLogMgr.ALERTERR.fail(NmsUtil.GetString("Cannot set autocommit mode in CommonAlertAPI : Not connected to Database "),null);
         return false;

    }

	/**
	 * Picks the backend by isDB, not by which field is non-null. The empty-string default is
	 * always replaced by the backend's result.
	 */
	public String getAnnotationNotes(String alertName){
		String strNotes = "";
		if(isDB){
            strNotes = comtorel.getAnnotationNotes(alertName);
		}else{
            strNotes = comtoser.getAnnotationNotes(alertName);
		}
		return strNotes;
    }

    /**
     * Chooses the relational or serialized store by isDB, like getAnnotationNotes.
     */
    public Vector getAnnotation(String alertName) throws NmsStorageException, UserTransactionException{
		Vector ann = null;
		if(isDB){
	        ann = comtorel.getAnnotation(alertName);
		}else{
	        ann = comtoser.getAnnotation(alertName);
		}
		return ann;
    }

    /**
     * Same backend selection as getAnnotation.
     */
    public Vector getHistory(String alertName) throws NmsStorageException, UserTransactionException{
		Vector hist = null;
		if(isDB){
			hist = comtorel.getHistory(alertName);
		}else{
	        hist = comtoser.getHistory(alertName);
		}
		return hist;
    }

    public boolean isDatabaseMode(){
    	return isDB;
    }

	/**
	 * Set only when persistence is on and isDB is true.
	 */
	public CommonAlertToRelational comtorel = null;
    /**
     * Set only when persistence is on and isDB is false.
     */
    public CommonAlertToSerialize comtoser = null;
	/**
	 * Lowercased database product name, or null until setPersistenceAPI reads it in database mode.
	 */
	String dbtype=null;
	boolean isDB = true;
	/**
	 * Default true, replaced by ALERT_PERSISTENCE in setPersistenceAPI. It also decides whether
	 * calls made without a backend are logged.
	 */
	boolean persistenceRequired=true;

	/**
	 * Builds one list sorted by ascending time that mixes ungrouped alerts and groups. Each alert
	 * whose group column holds the text 'NULL' adds its key, and its modTime goes into the
	 * parallel times vector. Each other group then adds a Vector that starts with the group name,
	 * inserted where its newest modTime falls. With "max", group entries are [key, severity]
	 * pairs; with "latest", they are keys, newest first. Any other viewMode returns only the
	 * ungrouped keys, and serialized mode returns null. viewMode must not be null.
	 */
	Vector getAlertsBasedOnGroupViewMode(String viewMode)
							throws  NmsStorageException,UserTransactionException{
		if (!isDB){ return null; }

		Vector alertsInEachGroup 	= new Vector();
		String qString		 		= "";
		// Missing groups are stored as the text 'NULL'. LIKE without wildcards matches that exact
		// text, and "not like 'NULL'" then selects the real groups.
		String alarmsWithoutGroupQ 	= "select "+RelationalUtil.getAlias("modTime")+","+RelationalUtil.getAlias("entity")+","+RelationalUtil.getAlias("ownerName")+
										 " from Alert where "+RelationalUtil.getAlias("groupName")+" like 'NULL' order by "+RelationalUtil.getAlias("modTime")+" asc";
		String qTimes 				= "select distinct("+RelationalUtil.getAlias("groupName")+") from Alert where "+RelationalUtil.getAlias("groupName")+" not like 'NULL'";
		Vector times 				= new Vector();

		Statement stmt1	= null		;
		Statement stmt2	= null		;
		Statement stmt3	= null		;
		ResultSet rs1	= null		;
		ResultSet rs2	= null		;
		ResultSet rs3	= null		;
		try{

			stmt1 = query(alarmsWithoutGroupQ);
			rs1 = stmt1.getResultSet();

			while(rs1.next()){
				long modTime = 0;
									// On TimesTen the modTime column is read as a string and
									// parsed; elsewhere getLong is used. The same split appears in
									// each method here that reads modTime.
									if (PureServerUtils.getDatabaseName().equalsIgnoreCase("TIMESTEN")) {
										modTime = Long.parseLong(rs1.getString(1));
									}
									else {
										modTime = rs1.getLong(1);
									}
				String entity = rs1.getString(2);
				String owner  = rs1.getString(3);
				// An owner stored as the text "NULL" becomes a Java null before the key is built.
				owner  = (owner!=null) && (owner.equals("NULL"))?null:owner;
				times.addElement(new Long(modTime));
				alertsInEachGroup.addElement(NmsUtil.getKey(entity,owner));
			}

			// The first statement is closed before stmt1 is reused for the distinct group names.
			rs1.close() ;
			stmt1.close();
			stmt1 = query(qTimes);
			rs1 = stmt1.getResultSet();

			if(viewMode.equals("max")){
				qString = "select "+RelationalUtil.getAlias("modTime")+","+RelationalUtil.getAlias("severity")+","+RelationalUtil.getAlias("entity")+","+RelationalUtil.getAlias("ownerName")+" from Alert "+
							 "where "+RelationalUtil.getAlias("groupName")+" like '";
				String qString2 = "' order by "+RelationalUtil.getAlias("modTime")+" desc";

				while(rs1.next()){
					String gName = rs1.getString(1) ;
					if(rs2 != null){ rs2.close(); }
					if(stmt2 != null){ stmt2.close(); }
					stmt2 = query(qString+escapeQuotes(gName)+qString2);
					rs2 = stmt2.getResultSet();

					// Rows come newest first, so the first row's modTime is the group's latest and
					// decides where the group is inserted.
					if(rs2.next() == true){

											Vector severityInEachGroup 		= new Vector(3,2);
											severityInEachGroup.addElement(gName);

											long modTime = 0;
											if (PureServerUtils.getDatabaseName().equalsIgnoreCase("TIMESTEN")) {
												modTime = Long.parseLong(rs2.getString(1));
											}
											else {
												modTime = rs2.getLong(1);
											}
											int pos = getIndexAtWhichToInsert(times,modTime);

											// max starts at the clear severity. A row whose
											// severity compares above the current max is inserted
											// at index 1, right after the group name, and becomes
											// the new max; other rows are appended. For example,
											// rows A then B, where B compares above A and A above
											// clear, give [g, A] and then [g, B, A].
											int max = SeverityInfo.getInstance().getClear();;
								do{
									int sev = rs2.getInt(2);
									String entity = rs2.getString(3);
									String owner  = rs2.getString(4);
									owner = (owner!=null) && (owner.equals("NULL"))?null:owner;
									Vector alertInfo = new Vector(2);

									alertInfo.addElement(NmsUtil.getKey(entity,owner));

									alertInfo.addElement(new Integer(sev));
									if(SeverityInfo.getInstance().compare(sev,max)>0){
										severityInEachGroup.insertElementAt(alertInfo,1);
										max = sev;
									}
									else{
										severityInEachGroup.addElement(alertInfo);
									}
								}while(rs2.next() == true);

											// pos came from the same times vector that mirrors
											// this list, so the list stays sorted by time.
											alertsInEachGroup.insertElementAt(severityInEachGroup,pos);

					}

				}
			}else if(viewMode.equals("latest")){
				qString = "select "+RelationalUtil.getAlias("modTime")+","+RelationalUtil.getAlias("entity")+","+RelationalUtil.getAlias("ownerName")+" from Alert "+
							 "where "+RelationalUtil.getAlias("groupName")+" like '";
				String qString2 = "' order by "+RelationalUtil.getAlias("modTime")+" desc";
				while(rs1.next()){
					String gName = rs1.getString(1) ;
					if(rs3 != null){ rs3.close(); }
					if(stmt3 != null){ stmt3.close(); }
					stmt3 = query(qString+escapeQuotes(gName)+qString2);
									rs3 = stmt3.getResultSet();
					if(rs3.next() == true){

											Vector entitiesInEachGroup 		= new Vector(3,2);
											entitiesInEachGroup.addElement(gName);

											long modTime = 0;
											if (PureServerUtils.getDatabaseName().equalsIgnoreCase("TIMESTEN")) {
												modTime = Long.parseLong(rs3.getString(1));
											}
											else {
										modTime = rs3.getLong(1);
											}
											int pos = getIndexAtWhichToInsert(times,modTime);

								do{
									String entity = rs3.getString(2);
									String owner = rs3.getString(3);
									owner = (owner != null) && (owner.equals("NULL"))?null:owner;
									// Keys are appended in the query's descending modTime order,
									// so the newest alert sits right after the group name.
									entitiesInEachGroup.addElement(NmsUtil.getKey(entity,owner));
								}while(rs3.next() == true);

											alertsInEachGroup.insertElementAt(entitiesInEachGroup,pos);
					}
				}

			}

			return alertsInEachGroup;
		}catch(SQLException sqle){
			throw new NmsStorageException(sqle.getMessage(), sqle);
	    }catch(NmsStorageException nmse){
	    	throw nmse;
	    }catch(UserTransactionException usre){
	    	throw usre;
	    }finally{
			try{
					// Every result set and statement is closed; errors while closing are ignored.
					if( rs1 != null){
						rs1.close() ;
					}
					if(stmt1 != null){
						stmt1.close();
					}
					if(rs2 != null){
						rs2.close() ;
					}
					if(stmt2 != null){
						stmt2.close();
					}
					if(rs3 != null){
						rs3.close() ;
					}
					if(stmt3 != null){
						stmt3.close();
					}
			}catch(Exception ex){
			}
		}

	}

		/**
		 * Finds the first index whose stored time is strictly greater than timeToInsert, inserts
		 * the time there and returns that index; if there is none, it appends and returns the old
		 * size. Equal times therefore go after existing ones: inserting 20 into [10,20,30] returns
		 * 2 and leaves [10,20,20,30]. The caller must insert its element at that same index to
		 * keep the two vectors aligned.
		 */
		private int getIndexAtWhichToInsert(Vector times,long timeToInsert){
			int count = 0;
			int size = times.size();
			int index = -1;
			while(size>0 && (count < size)){
				long modt= ((Long)times.elementAt(count)).longValue();
				if(timeToInsert < modt  )
				{
					index = count;
					times.insertElementAt(new Long(timeToInsert),index);
					break;
				}
				count++;
			}
			if(index == -1){
				index = times.size();
				times.addElement(new Long(timeToInsert));
			}
			return index;
		}

    /**
     * Returns one alert of the group, or null if the group has no rows, viewMode matches neither
     * mode, or the store is serialized. "max" takes the first row ordered by severity value
     * ascending and then newest modTime, and returns [key, severity]. "latest" returns [key] for
     * the newest row.
     */
    Vector getNextAlertBasedOnGroupViewMode(String groupName,String viewMode) throws NmsStorageException,UserTransactionException{
		if (!isDB){ return null; }

		Vector nextAlert 		= null;
		String qString		 	= "";

		Statement stmt		= null	;
		ResultSet rs		= null	;

		try{
			if(viewMode.equals("max")){
				qString = "select "+RelationalUtil.getAlias("entity")+","+RelationalUtil.getAlias("severity")+","+RelationalUtil.getAlias("ownerName")+","+RelationalUtil.getAlias("modTime")+" from Alert "+
							 "where "+RelationalUtil.getAlias("groupName")+" like '";
				String qString2 = "' order by "+RelationalUtil.getAlias("severity")+" asc,"+RelationalUtil.getAlias("modTime")+" desc";

					stmt = query(qString+escapeQuotes(groupName)+qString2);
					rs = stmt.getResultSet();

					if(rs.next() == true){
						String entityName = rs.getString(1);
						int sevValue	  = rs.getInt(2);
						String owner 	  = rs.getString(3);
						owner  = (owner!=null) && (owner.equals("NULL"))?null:owner;
						Vector alertInfo = new Vector(2);
						alertInfo.addElement(NmsUtil.getKey(entityName,owner));
						alertInfo.addElement(new Integer(sevValue));
						nextAlert = alertInfo;
					}

			}else if(viewMode.equals("latest")){
				qString = "select "+RelationalUtil.getAlias("entity")+","+RelationalUtil.getAlias("ownerName")+","+RelationalUtil.getAlias("modTime")+" from Alert "
						+"where "+RelationalUtil.getAlias("groupName")+" like '";
				String qString2 = "' order by "+RelationalUtil.getAlias("modTime")+" desc";
				stmt = query(qString+escapeQuotes(groupName)+qString2);
				rs = stmt.getResultSet();

				if(rs.next() == true){
					String entityName = rs.getString(1);
					String owner 	  = rs.getString(2);
					owner  = (owner!=null) && (owner.equals("NULL"))?null:owner;
					Vector alertInfo = new Vector(1);
					alertInfo.addElement(NmsUtil.getKey(entityName,owner));
					nextAlert = alertInfo;
				}
			}

			return nextAlert;
		}catch(NmsStorageException nmse){
			throw nmse;
		}catch(UserTransactionException utroe){
        	throw utroe;
        }catch(SQLException sqle){
			throw new NmsStorageException(sqle.getMessage(), sqle);
	    }catch(Exception e){
        	// Any other exception, including a null viewMode, is wrapped as a storage exception.
        	throw new NmsStorageException(e.getMessage(), e);
        }finally{
			try{
				if( rs != null){
					rs.close() ;
				}
				if(stmt != null){
					stmt.close();
				}

			}catch(Exception ex){
			}
		}

	}

	/**
	 * Calls comtorel without a null check, so this needs the relational backend.
	 */
	public Properties getBatchUpdateSeverity(Vector alertEntities) throws NmsStorageException{
		return comtorel.getBatchUpdateSeverity(alertEntities);
	}

	/**
	 * Same requirement on comtorel as getBatchUpdateSeverity.
	 */
	public int getUpdateSeverity(String entityName,String ownerName,boolean checkClear) throws NmsStorageException{
		return comtorel.getUpdateSeverity(entityName,ownerName,checkClear);
	}

	/**
	 * Uses two queries: first the largest modTime among the source's alerts, then the severity of
	 * a row with that source and modTime. If several rows share that time, the first row the
	 * database returns is used. Returns -1 in serialized mode. The source goes into a LIKE pattern
	 * after quote escaping.
	 */
	int getLatestAlertSeverity(String source) throws NmsStorageException,ArrayIndexOutOfBoundsException,RuntimeException,UserTransactionException{

		if (!isDB){ return -1; }
		String query1 = "select max("+RelationalUtil.getAlias("modTime")+") from Alert where "+RelationalUtil.getAlias("source")+" like '"+escapeQuotes(source)+"'";
		String query2 = null;
		ResultSet rs = null;
		Statement stmt = null;
		int severity = 0;
		try {
			stmt = query(query1);
			rs = stmt.getResultSet();
			rs.next();
			// When no row matches, max() yields SQL NULL, which getLong reads as 0.
			long latestModTime = 0;
			if (PureServerUtils.getDatabaseName().equalsIgnoreCase("TIMESTEN")) {
				latestModTime = Long.parseLong(rs.getString(1));
			}
			else {
			latestModTime = rs.getLong(1);
			}

			//close the prior Statement already open before opening another.
			rs.close();
			stmt.close();
			query2 = "select "+RelationalUtil.getAlias("severity")+" from Alert where "+RelationalUtil.getAlias("source")+" like '"+escapeQuotes(source)+
					"' and "+RelationalUtil.getAlias("modTime")+" = "+ latestModTime;

			stmt = query(query2);
			rs = stmt.getResultSet();
			rs.next();
			severity = rs.getInt(1);

		} catch(NmsStorageException storeEx){
			throw storeEx;
		} catch(UserTransactionException utroe) {
			throw utroe;
		} catch(SQLException sqlEx){
			throw new NmsStorageException(sqlEx.getMessage(), sqlEx);
		} catch(RuntimeException rtEx){
			throw rtEx;
		} finally {
			try {
				if (rs != null) { rs.close(); }
				if (stmt != null) { stmt.close(); }
			} catch(Exception e){
                                System.err.println(MessageFormat.format(NmsUtil.GetString("Exception while trying to close java.sql.ResultSet / java.sql.Statement  in CommonAlertAPI.getLatestAlertSeverity() for {0}"),
                                                                						new String[] {source}) + ".  " + e);
				e.printStackTrace();
			}
		}
		// The 0 set before the try is returned only if the second query's read completes, which
		// always assigns it.
		return severity;
	}

	/**
	 * Finds the smallest modTime in the Alert table and returns the entity names of every alert
	 * with that time, so ties return more than one name. Returns null in serialized mode.
	 */
	Vector getOldestAlertEntity(long timeStamp) throws NmsStorageException,UserTransactionException {
	
		if (!isDB) {
			return null;
		}

		String minModTime = "Select min("+RelationalUtil.getAlias("modTime")+") from Alert";

		ResultSet minrs     = null;
		ResultSet theOneRS  = null;
		Statement minStmt   = null;
		Statement theOneStmt = null;

		long modTime = 0;

		try{
			minStmt = query(minModTime);
			minrs   = minStmt.getResultSet();
			// The min() aggregate yields one row, so this loop runs once; a NULL minimum is read
			// by getLong as 0.
			while(minrs.next()){
				if (PureServerUtils.getDatabaseName().equalsIgnoreCase("TIMESTEN")) {
					modTime = Long.parseLong(minrs.getString(1));
				}
				else {
				modTime = minrs.getLong(1);
			}

			} 
			String alertTName = RelationalUtil.getAlias("entity");
		String theOneQ = "Select "+alertTName+" from Alert where "+RelationalUtil.getAlias("modTime")+" = "+ modTime ;

			
			theOneStmt = query(theOneQ);
			theOneRS   = theOneStmt.getResultSet();
			Vector entityToDelete = new Vector();
			while(theOneRS.next()){
				String name = theOneRS.getString(1);
				entityToDelete.addElement(name);
			}

			return entityToDelete;

		}catch(SQLException sqle){
			throw new NmsStorageException(sqle.getMessage(), sqle);
	 	}catch(NmsStorageException nmse){
	 		throw nmse;
	 	}catch(UserTransactionException usre){
	 		throw usre;
	 	}catch(Exception e){
        	// Other exceptions, such as a failed parse on TimesTen, are wrapped as storage
        	// exceptions.
        	throw new NmsStorageException(e.getMessage(), e);
		}finally{
			try{
				if(minrs != null){ minrs.close() ; }
				if(minStmt != null){ minStmt.close() ; }
				if(theOneRS != null){ theOneRS.close() ; }
				if(theOneStmt != null){ theOneStmt.close() ; }
		}catch(Exception e){
        		System.err.println(NmsUtil.GetString("Exception while trying to close java.sql.ResultSet / java.sql.Statement  in CommonAlertAPI.getOldestAlertEntity()")+" "+ e);
			e.printStackTrace();
		}
	}

    }

	/**
	 * This and the following delegates up to deleteAlertHistoryAndAnnotation call comtorel
	 * directly, so they need the relational backend.
	 */
	public void setBatchUpdate(boolean batchUpdate){
		comtorel.setBatchUpdate(batchUpdate);
	}

	public void setAlertProperties(Hashtable entitiesWithProps){
		comtorel.setAlertProperties(entitiesWithProps);
	}

	public Vector getDataForMOUpdate(String entityName,String ownerName){
		return comtorel.getDataForMOUpdate(entityName,ownerName);
	}

	public Hashtable getBatchDataForMOUpdate(Vector alertEntitesAndModtime){
		return comtorel.getBatchDataForMOUpdate(alertEntitesAndModtime);
	}

	public Hashtable getBatchAlerts(Vector alertEntitesAndModtime){
		return comtorel.getBatchAlerts(alertEntitesAndModtime);
	}

	public Object getObject(String key,String class_type)throws NmsStorageException,UserTransactionException{
		return comtorel.getObject(key,class_type);
	}

    public void deleteAlertAnnotation(String entityName) throws NmsStorageException, IllegalArgumentException,UserTransactionException{
			comtorel.deleteAlertAnnotation(entityName);
	}

	public void deleteAlertHistory(String entityName) throws NmsStorageException, IllegalArgumentException,UserTransactionException{
			comtorel.deleteAlertHistory(entityName);
	}

    public void deleteAlertHistoryAndAnnotation(String entityName)throws NmsStorageException,
                                                                              UserTransactionException {
		comtorel.deleteAlertHistoryAndAnnotation(entityName);                                                                         	
    }

	/**
	 * Without a relational backend this returns without doing anything.
	 */
	public void setAnnotationTableSize(int currentInstanceSize)throws NmsStorageException,UserTransactionException{
    	try{
            if(comtorel != null){
            	comtorel.setAnnotationTableSize(currentInstanceSize);
            }
    	}catch(NmsStorageException ne){
    		throw ne;
    	}catch(UserTransactionException ne){
    		throw ne;
    	}
    }
    /**
     * Calls comtorel without a null check, so this needs the relational backend.
     */
    public int getAlertCount(String alert,int severity) throws NmsStorageException,UserTransactionException{
		return comtorel.getAlertCount(alert,severity);
	}
	/**
	 * The caller owns the returned ResultSet and must close it.
	 */
	public ResultSet bulkQuery(String query) throws NmsStorageException,UserTransactionException{
		try{
        	return comtorel.bulkQuery(query);
    	}catch(NmsStorageException excep) {
    		throw excep;
		}catch(UserTransactionException usr){
    		throw usr;
	    }	
	}
	public int bulkDeleteQuery(String query) throws NmsStorageException,UserTransactionException{
		try{
        	int result = comtorel.bulkDeleteQuery(query);
        	// Memory is cleared after the database delete so it holds none of the rows just
        	// removed. If the delete throws, memory is left as it was.
        	clearMemory();
        	return result;
    	}catch(NmsStorageException excep) {
    		throw excep;
		}catch(UserTransactionException usr){
    		throw usr;
	    }
    }

    public void addObjects(Vector objects) throws NmsStorageException,UserTransactionException{
		// The relational store is written first, so if it throws, the inherited add does not run
		// and memory does not get ahead of the database.
		if(comtorel != null){ comtorel.addObjects(objects); }
		super.addObjects(objects);
    }

    public void updateObjects(Vector objects) throws NmsStorageException,UserTransactionException{
		// Same ordering as addObjects: relational store first, then the inherited update.
		if(comtorel != null){ comtorel.updateObjects(objects); }
		super.updateObjects(objects);
    }

    public void deleteObjects(Vector objects) throws NmsStorageException,UserTransactionException{
		// Same ordering as addObjects: relational store first, then the inherited delete.
		if(comtorel != null){ comtorel.deleteObjects(objects); }
		super.deleteObjects(objects);
    }

	// Doubles single quotes so a value can be placed inside a quoted SQL literal; null stays null.
	private static String escapeQuotes(String value){
		if(value == null){
			return null;
		}
		// For example, O'Brien becomes O''Brien, which reads back as O'Brien inside '...'.
		return value.replace("'", "''");
	}
    }
