package com.adventnet.nms.store.relational;
import com.adventnet.management.transaction.PreparedStatementWrapper;
import com.adventnet.management.transaction.TransactionException;
import com.adventnet.management.transaction.UserTransactionException;
import com.adventnet.me.itom.framework.ITOMSecurityUtil;
import com.adventnet.nms.db.util.SQLQueryGenerator;
import com.adventnet.nms.poll.BulkDataSaver;
import com.adventnet.nms.poll.DataCollectionConstants;
import com.adventnet.nms.poll.PollMgr;
import com.adventnet.nms.poll.PolledData;
import com.adventnet.nms.store.DBInterface;
import com.adventnet.nms.store.NmsStorageException;
import com.adventnet.nms.store.PersistenceAPI;
import com.adventnet.nms.util.NmsLogMgr;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.nms.util.PureServerUtils;
import com.me.opmanager.server.cache.PolledDataCacheHandler;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

//============================================================================================
//CommonPollToRelational: Commn methods for all the DBs ( Oracle and Mysql etc)..
//This divides the common db-specific calls to a CommonPollToRelational.
//============================================================================================
public class CommonPollToRelational implements PersistenceAPI
{
	private PollToRelationalAPI commonRel = null;
	String statsDataTableName="STATSDATA%";
	private static String quot = "";	
	private String currentdate = null;

	Hashtable tableProps = new Hashtable(15);
	
	Hashtable fullClassNames = new Hashtable(15);
	
	SQLQueryGenerator sqlGen;
	
	private static Vector alltablesvect=new Vector();	
	
	private static int idForPreparedStatementToGetAllAgents;
	
	private BulkDataSaver bulkDataSaver;
	
	private List<String> bulkinsVect =  new ArrayList<String>();
	
	private Object syncObj = new Object();
	
	private String concatProbeKey = "_"+NmsUtil.getProbeKey();
	
	StatsTableHandler stHandler = null;
	
	
	public void saveData(long time, double value, long pollid ,String instance,String rawLogTable, String polltimeTable,boolean bulkinsert ,boolean flushData) throws NmsStorageException, UserTransactionException
	{		
		try{
		if(PollMgr.bulkSaveData)
		{
			 bulkDataSaver.addToCache(rawLogTable.replace("%", ""), flushData, pollid, instance, time, value);
			 return;
		}
		if(rawLogTable.indexOf('%')>-1)
        {
        		rawLogTable = rawLogTable.substring(0,rawLogTable.length()-1)+currentdate;
        }
		
		if(NmsUtil.getServerRole() == 2)
		{
			rawLogTable = rawLogTable + concatProbeKey;
		}
			StringBuilder insertStr = new StringBuilder();
			insertStr.append("insert into ");
			insertStr.append(rawLogTable).append("  (POLLID,INSTANCE,TTIME,VAL)");
			insertStr.append(" values(").append(pollid);
			insertStr.append(",'").append( instance ).append("',").append( time ); 	
			
			insertStr.append(",").append( value ).append(")");
			
			if (DataCollectionConstants.DEBUGGING_MODE) NmsLogMgr.POLLUSER.log(NmsUtil.GetString("Inserting the collected value ")+value+NmsUtil.GetString(" with collected time "
					+new Date(time ))+NmsUtil.GetString(" into the table ")+rawLogTable+NmsUtil.GetString(". This corresponds to PolledData of  ID ")+pollid,2);
			
			if(instance != null && (instance.indexOf('\'') > -1 || instance.indexOf('\\') > -1))
			{
				insertWithBoundInstance(rawLogTable, pollid, instance, time, value);
				return;
			}
			
			if(bulkinsert)
			{
				//Only the bulk inserts are synchronized, since they are queued in a shared list.
				synchronized (syncObj) 
				{					
					bulkinsVect.add(insertStr.toString());
				}
			}
			else {			
				commonRel.executeUpdateStmt( insertStr.toString()) ;
			}
			
			

		}
		catch (NmsStorageException e){
			e.printStackTrace();
			String errorMsg = e.getMessage();
			
			Pattern tableNotExistsPtrn = Pattern.compile("STATSDATA(.*)"+"does(.*)exist", Pattern.CASE_INSENSITIVE); 
			Matcher tableNotExistsMchr = tableNotExistsPtrn.matcher(errorMsg);  //NOCHECKSTYLE This static pattern compiling will occur only while encountering an exception. So its not performance bottleneck.
			// "Invalid object name" - regex pattern to catch sqlserver table not exists error
			Pattern sqlTableNotExistsPtrn = Pattern.compile("Invalid(.*)"+"object(.*)"+"name(.*)"+"STATSDATA(.*)", Pattern.CASE_INSENSITIVE); 
			Matcher sqlTableNotExistsMchr = sqlTableNotExistsPtrn.matcher(errorMsg);
			
			if(tableNotExistsMchr.find() || sqlTableNotExistsMchr.find()){
				NmsLogMgr.POLLUSER.log("Going to create STRINGDATA Table from CommonPollToRelational saveData, due to error "+ errorMsg,2);
				createStatsDataTable();
				
				if(NmsUtil.getServerRole() == 2)
				{
					if(!NmsUtil.getProbeKey().equals("") && !concatProbeKey.endsWith(NmsUtil.getProbeKey()))
					{
					concatProbeKey = "_"+NmsUtil.getProbeKey();
					}
				}
			}			
			throw e;
		}
		catch (UserTransactionException e1) {
			throw e1;
			
		}catch(Exception sqle){
			throw new NmsStorageException(sqle.getMessage(), sqle);
		}
	}
	
	private void insertWithBoundInstance(String rawLogTable, long pollid, String instance, long time, double value) throws NmsStorageException, UserTransactionException
	{
		String insertSql = "insert into " + rawLogTable + "  (POLLID,INSTANCE,TTIME,VAL) values(?,?,?,?)";
		PreparedStatement ps = commonRel.getPreparedStatement(insertSql, false);
		if (ps == null)
		{
			String msg = "Unable to prepare insert into " + rawLogTable;
			throw new NmsStorageException(msg, new SQLException(msg));
		}
		try
		{
			ps.setLong(1, pollid);
			ps.setString(2, instance);
			ps.setLong(3, time);
			ps.setDouble(4, value);
			commonRel.executeUpdate(ps);
		}
		catch (SQLException sqle)
		{
			throw new NmsStorageException(sqle.getMessage(), sqle);
		}
		finally
		{
			closePS(ps);
		}
	}
	
	@Override
	public synchronized Vector getData(long pollid ,String index, long timeStart, long timeEnd, String statsDataTableName) throws NmsStorageException, UserTransactionException
	{
		if ((timeStart < 0) || (timeEnd < 0)) return null;
        
		if(index == null || index.equals("")){
			index = "-1";
		}
		String startDayStr = getDateString(timeStart);
		String endDayStr = getDateString(timeEnd);
		this.statsDataTableName=statsDataTableName;
		String tblName = this.statsDataTableName;
		
		int idx = statsDataTableName.indexOf('%');
		if (idx != -1)
		{
			this.statsDataTableName = this.statsDataTableName.substring(0, idx);
			tblName = stHandler.getStatsTableName(pollid ,startDayStr);
		}

		
		if (startDayStr.equals(endDayStr))
		{			
			Vector v=null;
			try{
				 
				v = extractData(tblName, pollid ,index, timeStart,timeEnd);
			}
	        catch (UserTransactionException e2)
	        {
				throw e2;
			} catch(Exception e)
	        {
				NmsLogMgr.POLLERR.log(NmsUtil.GetString("No data available in ")+tblName+NmsUtil.GetString(" Table while retrieving data "),4);
			}
			return v; 
			
		}
		
		Vector finalVector = null;
		long oneDay = 24 * 3600 *1000;
		long beginTimeStartDay = getBeginTimeofDay(timeStart);
		long endTimeStartDay = beginTimeStartDay + oneDay;

		try{
			
			finalVector = extractData(tblName, pollid ,index, timeStart, endTimeStartDay );
			
		}
		catch (UserTransactionException e2){
			throw e2;
				
		}catch(Exception sqle){
			NmsLogMgr.POLLERR.log(NmsUtil.GetString("No data available in ")+tblName+NmsUtil.GetString(" Table while retrieving data "),4);
			
		}

		if ( finalVector == null ) finalVector = new Vector();
		long tmp = endTimeStartDay + 1;
		
		
		while((tmp + oneDay) < timeEnd)
		{
			if (idx != -1)
			tblName = stHandler.getStatsTableName(pollid ,getDateString(tmp));
			
			Vector tmpV = null;
			
			
			try{
			
				tmpV = extractData(tblName, pollid ,index, tmp, tmp + oneDay - 1);
			}
	        catch (UserTransactionException e2){
	        	throw e2;
			} catch(Exception sqle){
				NmsLogMgr.POLLERR.log(NmsUtil.GetString("No data available in ")+tblName+NmsUtil.GetString(" Table while retrieving\tdata "),4);
				
			}
			
			
			tmp = tmp + oneDay;
			if (tmpV == null) continue;
			if (finalVector.size() == 0)
			{
				for(Enumeration en = tmpV.elements(); en.hasMoreElements();)
				{
					finalVector.addElement(en.nextElement());
				}
				continue;
			}
			
			finalVector = addToFinalVector(finalVector, tmpV);
		}
		
		if (idx != -1)
		tblName = stHandler.getStatsTableName(pollid ,getDateString(tmp));
		
		Vector v = null;
		try{				
			v = extractData(tblName, pollid ,index, tmp, timeEnd);

	                }catch (UserTransactionException e2){
	                		throw e2;
	            }catch(Exception sqle){
	            NmsLogMgr.POLLERR.log(NmsUtil.GetString("No data available in ")+tblName+NmsUtil.GetString(" Table while retrieving data "),4);
				
				}
		
		if (v == null) return finalVector;
		
		if (finalVector.size() == 0)
		{
			for(Enumeration en = v.elements(); en.hasMoreElements();)
			{
				finalVector.addElement(en.nextElement());
			}
			return finalVector;
		}
		finalVector = addToFinalVector(finalVector, v);
		return finalVector;
	}

	private long getBeginTimeofDay(long time)
	{
		Calendar cal = Calendar.getInstance();
		cal.setTime(new Date(time));
		String dater = (cal.get(Calendar.MONTH)+1)+"-"+cal.get(Calendar.DAY_OF_MONTH)
					+"-"+cal.get(Calendar.YEAR);
		return getBeginTime(dater);
	}
	
	private long getBeginTime(String dater)
	{
		long tim1 = 0;
		StringTokenizer tok = new StringTokenizer(dater, "-");
		if ( tok.countTokens() != 3 )
		{	
			NmsLogMgr.POLLERR.fail( NmsUtil.GetString(" Cannot get StatsData invalid date format ")+dater+NmsUtil.GetString(" .Valid format is MM-DD-YYYY "), null );	
			return 0;
		}
		try
		{
			int mon =  Integer.parseInt(tok.nextToken()) - 1 ;
			int dat =  Integer.parseInt(tok.nextToken());
			int year =  Integer.parseInt(tok.nextToken());
			Calendar cal = Calendar.getInstance();
			cal.set(year, mon, dat, 0, 0, 0 );
			tim1 = cal.getTime().getTime();
		}
		catch( Exception e )
		{	
			NmsLogMgr.POLLERR.fail( NmsUtil.GetString(" Cannot get StatsData invalid date format ")+dater+NmsUtil.GetString(" .Valid format is MM-DD-YYYY "), null );	
			return 0;			
		}
		return tim1;
	}
	
	
	private long getBeginTimeofDay(String date)
	{
		if( date == null )
		{	
			NmsLogMgr.POLLERR.fail( NmsUtil.GetString(" Cannot get statsdata . date is null "), null );	
			return 0;
		}
		String dater = date;
		if (dater.equalsIgnoreCase("current"))
		{	
			java.util.Date now = new Date();	
			Calendar cal = Calendar.getInstance();
			cal.setTime(now);
			dater = (cal.get(Calendar.MONTH)+1)+"-"+cal.get(Calendar.DAY_OF_MONTH)
						+"-"+cal.get(Calendar.YEAR);
		}
		
		return getBeginTime(dater);
	}


	public boolean cleanOldLogs(String newdate){
		
		try
		{
			newdate = newdate.replace('-','_');
			if( !createTableResetPreparedStatement(newdate)) return false;
		}
		catch(Exception ex)
		{
			if(((ex.getMessage().indexOf("ALREADY")==-1))&&((ex.getMessage().indexOf("DUPLICATE")==-1)))
			{
				if(ex.getMessage().indexOf("13011") > -1){//even if the table exists
					return true;
				}
				NmsLogMgr.POLLUSER.log(NmsUtil.GetString("Exception in cleaning old logs. ")+ex,1);
				return false;
			} 
		}
		return true;
	}



	public void deleteOldLogs(String newdate)
	{		
		String tablename = null;
		String dropString = null;
		Statement stmt = null;
		
		try
		{
			newdate = newdate.replace('-','_');
			for(int i = 0; i < alltablesvect.size(); i++)
			{	
				tablename = (String ) alltablesvect.elementAt(i);
				if (tablename.indexOf("%")!=-1)
				{
					if(tablename.startsWith("s_") || tablename.startsWith("l_")){
						tablename=tablename.substring(2,tablename.length()-1);
					}else{
					tablename = tablename.substring(0,(tablename.length()-1));
					}				
					tablename=tablename+newdate;

					dropString = "drop table "+ tablename;
					try
						{
							stmt=commonRel.query(dropString,true);											
						}
					catch (Exception se){
								NmsLogMgr.POLLUSER.log(NmsUtil.GetString("Assuming table is already deleted ")+tablename,1);							
						}
					finally
						{
							try
							{
								if(stmt!=null)
								stmt.close();
							}
							catch(Exception e)
							{
							}
						}
				}
					
			}
		}
		catch (Exception se)
			{
				NmsLogMgr.POLLUSER.log(NmsUtil.GetString("CommonPollToRelational   problem in dropping the tables "),1);
				se.printStackTrace();
			}
		finally
		{
			try
			{
				if(stmt!=null)
				stmt.close();
			}
			catch(Exception e)
			{
			}
		}
	}

	@Override
	public Vector getObjects(Properties match) throws NmsStorageException, UserTransactionException
	{
		return getObjects("PolledData", match); //No I18N
	}

	@Override
	public Vector deletePDForMO(String key) throws NmsStorageException,UserTransactionException
	{
		StringTokenizer st = new StringTokenizer(key, "\t"); //No I18N
		String pdName = st.nextToken();
		String ownerName = null;
		if(st.countTokens() > 0){
			ownerName = st.nextToken();
		}else{
			ownerName = "NULL";
		}

		PreparedStatement preparedStatementForSelectPDForMO = null;
		PreparedStatement preparedStatementForDeletePDForMO = null;
		ResultSet rs =null;
		Vector pdVect = null;

		String sqlStringForSelectPDForMO = "select * from "+"PolledData"+" "+" where "+"(  ( "+ quot+RelationalUtil.getAlias("parentObj")+ quot+" like ? ) AND ( " +quot+RelationalUtil.getAlias("ownerName")+quot+" like ? ) )";
		preparedStatementForSelectPDForMO = commonRel.getPreparedStatement(sqlStringForSelectPDForMO,false);

		String sqlStringForDeletePDForMO = "delete from "+"PolledData"+" "+" where "+"(  ( "+ quot+RelationalUtil.getAlias("parentObj")+ quot+" like ? ) AND ( " +quot+RelationalUtil.getAlias("ownerName")+quot+" like ? ) )";
		preparedStatementForDeletePDForMO = commonRel.getPreparedStatement(sqlStringForDeletePDForMO,false);
			
		if( ! ( preparedStatementForSelectPDForMO == null || preparedStatementForDeletePDForMO == null )) {
			try {
				String retkey = null;

				synchronized (preparedStatementForSelectPDForMO) {
					preparedStatementForSelectPDForMO.setString(1,pdName);
					preparedStatementForSelectPDForMO.setString(2,ownerName);
		 			rs=commonRel.executeQuery(preparedStatementForSelectPDForMO);
					Vector v = formProperties(rs);
					close(rs);
					pdVect = getPdsFromProperties(v);
				}

				synchronized (preparedStatementForDeletePDForMO) {
					preparedStatementForDeletePDForMO.setString(1,pdName);
					preparedStatementForDeletePDForMO.setString(2,ownerName);
					commonRel.executeUpdate(preparedStatementForDeletePDForMO);
				}
			} catch (SQLException sqle) {
				throw new NmsStorageException(sqle.getMessage(), sqle);
			} finally {
				 close(rs);
			 	 closePS(preparedStatementForSelectPDForMO);
			 	 closePS(preparedStatementForDeletePDForMO);
			}
		}
		return  pdVect;
	}
	
	
	
	
	public Vector getObjects(String classname, Properties match) throws NmsStorageException, UserTransactionException
	{
			Vector tablesToQuery=new Vector();	
			Vector objs=new Vector();
			Vector objProps=new Vector();
			
			if ( classname == null ) return null;
			String fullclassname = (String )fullClassNames.get(classname);
			if (fullclassname == null) return null;			
			if( match == null )	return null;

			if( sqlGen.getDatabaseProduct() != 0 )
			{
				try
				{
					sqlGen.setConnection(commonRel.relapi.getConnection());
					tablesToQuery = RelationalUtil.getTablesBelongingToModule("PollDB");
					objProps = sqlGen.getDataWithAllProps(match,tablesToQuery);
				}
				catch(TransactionException ute)
				{
				  throw new UserTransactionException(ute.getMessage(),ute);
				}
				catch (Exception e)
				{
					NmsLogMgr.POLLERR.fail( NmsUtil.GetString("Exception while doing getObjects"),e );
					throw new NmsStorageException(e.getMessage(), e);
				}
				
				Enumeration e = objProps.elements();
				while (e.hasMoreElements())
				{
					Properties p = (Properties)e.nextElement();
					try
					{
						PolledData obj = (PolledData) Class.forName(fullclassname).newInstance();
						obj.setId( Long.parseLong( p.getProperty("id") ) );								
						if(p.getProperty("community")!=null)
						{
							try
							{
								String key=ITOMSecurityUtil.getInstance().getModuleSpecificEARKey("TOPOLOGY_COMMUNITY");
								p.setProperty("community",ITOMSecurityUtil.getInstance().decryptWithKey( key,p.getProperty("community")));
							}
							catch(java.lang.StringIndexOutOfBoundsException ste){}//community is kept as stored
							catch(Exception ee){
									ee.printStackTrace();								
							}
						}
						obj.setProperties(p);
						
						//Update lastTimeValue from the cache
            PolledDataCacheHandler.getInstance().updateLastTimeValueFromCache(obj);
						objs.addElement(obj);
					}
					catch (Exception ee)
					{
						NmsLogMgr.POLLERR.fail( NmsUtil.GetString("Exception in getObjects"),ee );						
					}
				}
				return objs;
			}
			
			TableProperties tab=(TableProperties)tableProps.get(classname);
			if ( ( fullclassname == null ) || ( tab == null ) )  return null;
			String sqlstr = tab.getSQLStringForAllProperties(match);
			if ( sqlstr == null ) return null;
			Vector v = new Vector();

			ResultSet rs = null;

			Statement statement=null;

			try {
				statement=commonRel.query(sqlstr,true);
				rs = statement.getResultSet();
				if (rs == null) return v;
				boolean nextRowExists = rs.next();// NOPMD - as next() should always be called on ResultSets. This is not to check the condition.
				Vector colNames = new Vector();
				Vector propNames =new Vector();
				ResultSetMetaData rsmd = null ;
				/* Get the column names. Use ResultSetMetaData */
				if ( nextRowExists  )// NOPMD - as next() should always be called on ResultSets. This is not to check the condition.
				{
					rsmd = rs.getMetaData();
					int colcount = rsmd.getColumnCount();
					String propname;
					String colname;
					for ( int i = 1; i <= colcount; i++)
					{
						colname = rsmd.getColumnName(i);
						propname = RelationalUtil.getAntiAlias(colname); 
						colNames.addElement(colname);
						propNames.addElement(propname);
					}
				}

				for (  ; nextRowExists ; nextRowExists = rs.next())
				{
					Properties p = new Properties();
					String propval ;
					for(int i = 0 ; i < colNames.size() ; i++)
					{
						int typ = rsmd.getColumnType(i+1);
						//Java.sql.Types 
						if ((typ != Types.FLOAT ) && (typ != Types.DOUBLE ) && (typ != Types.DECIMAL ) 
								&&(typ != Types.BIGINT )&& ( typ != Types.NUMERIC ) 
								&&(typ != Types.REAL )&&(typ != Types.INTEGER ))
						{ 

							propval = (String) rs.getString((String)colNames.elementAt(i)); 
							/* when ever a table is is updated with a null value the value is inserted with
							 * "null" string. So wrote if for that condition.
							 */
							if ((propval != null ) && ( ! propval.equalsIgnoreCase("null"))){//no String "null"
								p.put(propNames.elementAt(i), propval);
							}							 
							
						}
						else
						{
							if(PureServerUtils.getDatabaseName().equalsIgnoreCase("TIMESTEN"))
							{
									
								if(typ == Types.INTEGER){
									int tempProp = rs.getInt((String)colNames.elementAt(i));
									if(!rs.wasNull()){
										p.put(propNames.elementAt(i), String.valueOf(tempProp));
									}		
								}else{
									String propVal = rs.getString((String)colNames.elementAt(i));
									if((propVal != null) && (!propVal.equalsIgnoreCase("null"))) {//no String "null"			
										p.put(propNames.elementAt(i), propVal);
									}
								}								
								
							}
							else
							{
								long propvalLong = rs.getLong((String)colNames.elementAt(i));
								p.put(propNames.elementAt(i), String.valueOf(propvalLong));
							}							
							
						}
					}
					DBInterface obj = null;
					try
					{
						obj = (DBInterface)Class.forName(fullclassname).newInstance();
					} catch (Exception ce){
						throw new NmsStorageException(ce.getMessage(), ce);
					}
					
					if (obj instanceof PolledData)
					{
						final String s = p.getProperty( "id" );						
						setIdForPoll( (PolledData) obj, s );
					}
					obj.setProperties(p);
					v.addElement(obj);
				}
			}
			catch(UserTransactionException ute){throw ute;}
			catch(SQLException sqle){throw new NmsStorageException(sqle.getMessage(), sqle);}
			finally
			{
				close(rs);//our method
				try {  
				statement.close();
				}
				catch(SQLException se){
					NmsLogMgr.POLLUSER.log(NmsUtil.GetString("CommonPollToRelational problem in getting the Objects "),1);
					se.printStackTrace();
				}
			}

			return v;
	}

	public Vector getAllAgents() throws NmsStorageException, UserTransactionException {

		PreparedStatementWrapper preSt = null ;
		try 
		{
        
	        preSt = commonRel.fetchPreparedStatement(idForPreparedStatementToGetAllAgents);
        }
        catch(TransactionException e1)
        {
			e1.printStackTrace();
			throw new UserTransactionException(e1.getMessage(),e1);
		}

		PreparedStatement preparedStatementToGetAllAgents = preSt.getPreparedStatement();

		if( preparedStatementToGetAllAgents != null ){
			ResultSet rs = null ;
			try {
				rs = commonRel.executeQuery(preparedStatementToGetAllAgents);
				Vector v = new Vector();
				while (rs.next()) 
					v.addElement(rs.getString(1));
				return v;
			} catch ( SQLException sqle ) {
				throw new NmsStorageException(sqle.getMessage(), sqle);
			}
			finally{
			close(rs) ;
			returnPreparedStatement(preSt);
			}
		}
		return null;
	}

}
