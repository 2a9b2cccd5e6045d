package com.adventnet.nms.store.relational;
import com.adventnet.management.transaction.PreparedStatementWrapper;
import com.adventnet.management.transaction.TransactionException;
import com.adventnet.management.transaction.UserTransactionException;
import com.adventnet.nms.poll.Collector;
import com.adventnet.nms.poll.PolledData;
import com.adventnet.nms.store.NmsStorageException;
import com.adventnet.nms.store.PersistenceAPI;
import com.adventnet.nms.util.CommonUtil;
import com.adventnet.nms.util.FileConstants;
import com.adventnet.nms.util.NmsLogMgr;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.nms.util.PureServerUtils;
import com.me.opmanager.server.cache.PolledDataCacheHandler;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

/**
 * This is the generic API for Collector to be connected to DB.
 *
 * This API is used as the relational one.
 *
 */
public class CommonPollToRelational implements PersistenceAPI
{

	private PollToRelationalAPI commonRel = null;
	private static String quot = "";  

	private static Vector alltablesvect = new Vector();
	//Vector for storing the names of all the tables in the database.
	private Hashtable createSchemas = new Hashtable(); // Contains the CreateSchema for All the Tables
	



        //For Polling
	private static int idForPsForUpdateStatus                          = 0 ;
	private static int idForPsForUpdateStatusTrue                      = 0 ;
	private static int idForPsToGetDistinctParentObjs                  = 0 ;
	private static int idForPsToGetMONamesForPO                        = 0 ;
	private static int idForPsToDeletePDs                              = 0;
	private static int idForPsToGetPDKeyForOID                         = 0;
	private static int idForPsToGetPDKeyForPD                          = 0;

	private Vector getPdsFromProperties(Vector v)
	{
		Vector pdVect = new Vector();
		if(v==null)
			return null;
		for(int i=0; i<v.size(); i++)
		{
			Properties p = (Properties) v.elementAt(i);
			
			if(p==null || p.getProperty("name")==null || p.getProperty("agent")==null || p.getProperty("oid")==null)
			{
				continue;
			}
			PolledData obj = new PolledData();
			obj.setName(p.getProperty("name"));
			obj.setAgent(p.getProperty("agent"));
			obj.setOid(p.getProperty("oid"));
			if(p.getProperty("ownerName")!=null && !p.getProperty("ownerName").equals("NULL"))
				obj.setOwnerName(p.getProperty("ownerName"));
			
			String s = p.getProperty("id");
			this.setIdForPoll(obj, s);

			obj.setProperties(p);
			PolledDataCacheHandler.getInstance().updateLastTimeValueFromCache(obj);
			pdVect.addElement(obj);
		}
		return pdVect;
	}

	/**
	 * Method to add/edit the default create schema.
	 */
	public void modifyDefaultCreateSchema(String schema) throws NmsStorageException, UserTransactionException
	{
		if(schema != null)
		{
			String contents = readDataBaseSchema();
			contents = contents + "<DEFAULT>\n";
			contents = contents + schema + "\n";
			contents = contents + "</DEFAULT>";
			writeDataBaseSchema(contents);
			updateCreateSchema("default_schema",schema);
		}
	}

	private void updateCreateSchema(String tName, String sch) throws NmsStorageException, UserTransactionException
	{
		String safeTName = String.valueOf(tName).replace("'", "''");
		String safeSch = String.valueOf(sch).replace("'", "''");
		String updateString = "delete from StatsTables where TableName='"+safeTName+"'";
		String insertString = "insert into StatsTables values ('"+safeTName+"','"+safeSch+"')";
		Statement stmt = null;
		Statement stmt1 = null;
		try
		{
			stmt = commonRel.query(updateString,true);
			if(stmt != null)
			{
				stmt.close();
			}
			stmt1 = commonRel.query(insertString,true);
		}
		catch(UserTransactionException e1)
		{
			throw e1;
		}
		catch(Exception e)
		{
			NmsLogMgr.POLLERR.fail(NmsUtil.GetString("Exception while updating the create schema "),e);
			throw new NmsStorageException(e.getMessage(),e);
		}
		finally
		{
			if(stmt != null)
			{
				closeStatement(stmt);
			}
			if(stmt1 != null)
			{
				closeStatement(stmt1);
			}
		}
	}

	private String readDataBaseSchema()
	{
		String filename = "";
		try
		{
			filename = FileConstants.DATABASE_SCHEMA_CONF;
			BufferedReader br = new BufferedReader(new InputStreamReader(CommonUtil.openFile(new File(filename))));
			String line = "";
			String stmt = "";
			while(!(line=br.readLine()).equals("<DEFAULT>"))
			{
				stmt = stmt + line +"\n";
			}
			return stmt;
		}
		catch(IOException e)
		{
			NmsLogMgr.POLLERR.fail(NmsUtil.GetString("Exception while reading table names from StatsTables"), e);
		}
		return null;
	}

	private void writeDataBaseSchema(String content) throws NmsStorageException
	{
		String filename = "";
		PrintWriter printwriter = null;
		try
		{
			filename = FileConstants.DATABASE_SCHEMA_CONF;
			printwriter = new PrintWriter(new BufferedWriter(new FileWriter(filename)));
			printwriter.println(content);
			printwriter.flush();
		}
		catch(Exception e)
		{
			throw new NmsStorageException(e.getMessage(), e);
		}
		finally
		{
			if(printwriter != null)
			{
				printwriter.close();
			}
		}
	}

	/**
	 * Method to add a create schema.
	 * @param tName - the name of the table. If <B>%<B> is there then it will automatically have the date appended to it when the table will be created. 
	 * @param cSchema - the create schema.
	 */
	public void addCreateSchema(String tName, String cSchema) throws NmsStorageException, UserTransactionException
	{
		createSchemas.put(tName,cSchema);
		updateCreateSchema(tName,cSchema);
	}

	public void createDynamicTable(String tabName) throws NmsStorageException, UserTransactionException
	{
            //Checking for table existence in the local vector of tables
		if(alltablesvect.contains(tabName) || alltablesvect.contains("l_"+tabName) || alltablesvect.contains("s_"+tabName))
		{
			return; 		
		}
		String schema = null;
		Statement stmt = null;
		int flag = 1;
		Calendar cal = Calendar.getInstance();
		String curDate = cal.get(Calendar.MONTH) + 1 + "_" + cal.get(Calendar.DATE) + "_" + cal.get(Calendar.YEAR);

		try
		{
			if(!createSchemas.containsKey(tabName))
			{
				schema = null;
			}
			else
			{
				schema = (String) createSchemas.get(tabName);
			}
		}
		catch(Exception e)
		{
			NmsLogMgr.POLLERR.fail(NmsUtil.GetString(" Exception while creating the table ")+tabName+NmsUtil.GetString(". There is no schema available for this table. Add the schema and try."),null);
			throw new NmsStorageException(e.getMessage(),e);
		}
		schema = tabName + schema.substring(schema.indexOf('>') + 1);
		if(tabName.indexOf('%') > -1)
		{
			schema = tabName.substring(0, tabName.length() - 1) + curDate + schema.substring(schema.indexOf('%') + 1);
		}
		try
		{
			schema = "create table "+schema;
			stmt = Collector.porelapi.query(schema,true);
			alltablesvect.addElement(tabName);
			if(stmt != null)
			{
				stmt.close();
			}
		}
		catch(UserTransactionException e1)
		{
			throw e1;
		}
		catch(Exception e)
		{
			throw new NmsStorageException("Exception while creating the table "+tabName+". This table already exists or there may be syntax error in your schema."+e.getMessage(),e);
		}
		finally
		{
			closeStatement(stmt);
		}
	}

	/**
	 * Method to return the create schema for a table.
	 */
	public String getCreateSchema(String tabName)
	{
		String schema = null;
		schema = (String) createSchemas.get(tabName);
		return schema;
	}

    public void createTable(String tName) throws NmsStorageException, UserTransactionException
    {
		createDynamicTable(tName);
    }

	private void readTablesFromDatabase()
	{
		String sqlForRead = "";
		ResultSet rs = null;
		Statement stmt = null;
		try
		{
			sqlForRead = "select * from StatsTables";			
			stmt = commonRel.query(sqlForRead,true);
			rs = stmt.getResultSet();
			if(rs != null)
			{
				while(rs.next())
				{
					String tablename = rs.getString(1);
					String schema = rs.getString(2);
					createSchemas.put(tablename,schema);
					alltablesvect.addElement(tablename);

				}
			}
		}
		catch(Exception e)
		{
			NmsLogMgr.POLLERR.fail(NmsUtil.GetString(" Exception while reading TableNames from table")+e,null);			
		}
		finally
		{
			this.close(rs);
			this.closeStatement(stmt);
		}
	}

	public void updateStatusForPO(String poName, boolean status) throws NmsStorageException, UserTransactionException
	{
		if(poName == null)
			return;

		if(Collector.enableActive)			
		{                    
			
			PreparedStatementWrapper preStWrapperTrue = null;
			PreparedStatementWrapper preStWrapperFalse = null;
			try
			{
				preStWrapperTrue = commonRel.fetchPreparedStatement(idForPsForUpdateStatusTrue);
				preStWrapperFalse = commonRel.fetchPreparedStatement(idForPsForUpdateStatus);
			}
			catch(TransactionException e1)
			{
				e1.printStackTrace();
				throw new UserTransactionException(e1.getMessage(),e1);
			}
			PreparedStatement psForUpdateStatusTrue = preStWrapperTrue.getPreparedStatement();
			PreparedStatement psForUpdateStatusFalse = preStWrapperFalse.getPreparedStatement();
			try
			{
								
				if(status)
				{
					psForUpdateStatusTrue.setString(1, poName);
					commonRel.executeUpdate(psForUpdateStatusTrue);
				}
				else // Update only the incoming PO Name to false
				{
					psForUpdateStatusFalse.setString(1, "false");
					psForUpdateStatusFalse.setString(2, poName);
					commonRel.executeUpdate(psForUpdateStatusFalse);
				}
			}
			catch(UserTransactionException e)
			{
				throw e;
			}
			catch(Exception e)
			{
				throw new NmsStorageException(e.getMessage(),e);
			}
			finally
			{
				returnPreparedStatement(preStWrapperTrue);
				returnPreparedStatement(preStWrapperFalse);
			}
			
			return;
		} 
		PreparedStatementWrapper preSt = null;
		try
		{
			preSt = commonRel.fetchPreparedStatement(idForPsForUpdateStatus);
		}
		catch(TransactionException e1)
		{
			e1.printStackTrace();
			throw new UserTransactionException(e1.getMessage(),e1);
		}
		PreparedStatement psForUpdateStatus = preSt.getPreparedStatement();
		
		try
		{
			if(poName != null)
			{
				psForUpdateStatus.setString(2, poName);
				if(status)
				{
					psForUpdateStatus.setString(1, "true");
				}
				else
				{
					psForUpdateStatus.setString(1, "false");
				}
				commonRel.executeUpdate(psForUpdateStatus);
			}
		}
		catch(UserTransactionException e1)
		{
			throw e1;
		}
		catch(Exception e)
		{
			throw new NmsStorageException(e.getMessage(),e);
		}
		finally
		{
			returnPreparedStatement(preSt);
		}
	}

	public Vector getParentObjsForPO(String poName, boolean oldMOs) throws NmsStorageException, UserTransactionException
	{
		PreparedStatementWrapper preSt = null;
		PreparedStatementWrapper preSt1 = null;
		try
		{
			preSt = commonRel.fetchPreparedStatement(idForPsToGetDistinctParentObjs);
			preSt1 = commonRel.fetchPreparedStatement(idForPsToGetMONamesForPO);
		}
		catch(TransactionException e1)
		{
			returnPreparedStatement(preSt);
			returnPreparedStatement(preSt1);
			e1.printStackTrace();
			throw new UserTransactionException(e1.getMessage(),e1);
		}
		PreparedStatement psToGetDistinctParentObjs = preSt.getPreparedStatement();
		PreparedStatement psToGetMONamesForPO = preSt1.getPreparedStatement();
		ResultSet rs = null;
		Vector v = null;
		try
		{
			if(oldMOs)
			{
				rs = commonRel.executeQuery(psToGetDistinctParentObjs);
			}
			else
			{
				if(poName != null)
				{
					psToGetMONamesForPO.setString(1, poName);
					rs = commonRel.executeQuery(psToGetMONamesForPO);
				}
			}
			String ownername = "";
			String key = "";
			if(rs != null)
			{
				v = new Vector();
				while (rs.next())
				{
					if(rs.getString(1) == null || rs.getString(1).equals(""))
					{
						continue;
					}
					key = rs.getString(1);
					ownername = rs.getString(2);
					if(!ownername.equalsIgnoreCase("null"))
						{
						key += ("\t"+ownername);
						}
					v.addElement(key);
				}
			}
		}
		catch(UserTransactionException e1)
		{
			throw e1;
		}
		catch(Exception e)
		{
			throw new NmsStorageException(e.getMessage(),e);
		}
		finally
		{
			close(rs);
			returnPreparedStatement(preSt);
			returnPreparedStatement(preSt1);
		}
		return v;
	}

	public String getPDKeys(String poName, String oidName) throws NmsStorageException, UserTransactionException
	{
		String quot = "'";
		ResultSet rs = null;
		String pdkey = "";
		PreparedStatementWrapper preSt = null;
		PreparedStatementWrapper preSt1 = null;
		try
		{
			preSt = commonRel.fetchPreparedStatement(idForPsToGetPDKeyForOID);
			preSt1 = commonRel.fetchPreparedStatement(idForPsToGetPDKeyForPD);
		}
		catch(TransactionException e1)
		{
			returnPreparedStatement(preSt);
			returnPreparedStatement(preSt1);
			e1.printStackTrace();
			throw new UserTransactionException(e1.getMessage(),e1);
		}
		PreparedStatement psToGetPDKeyForOID = preSt.getPreparedStatement();
		PreparedStatement psToGetPDKeyForPD = preSt1.getPreparedStatement();
		try
		{
			if(poName != null)
			{
				if(oidName != null)
				{
					psToGetPDKeyForOID.setString(1, poName);
					psToGetPDKeyForOID.setString(2, oidName);
					rs = commonRel.executeQuery(psToGetPDKeyForOID);
				}
				else
				{
					psToGetPDKeyForPD.setString(1, poName);
					rs = commonRel.executeQuery(psToGetPDKeyForPD);
				}
				if(rs != null)
				{
					String ownername = "";
					String name = "";
					String agent = "";
					String oid = "";
					StringBuffer buf = new StringBuffer();
					while(rs.next())
					{
						
						name = rs.getString(1);
						agent = rs.getString(2);
						oid = rs.getString(3);
						buf.append(" ( ");
						buf.append("NAME="+quot+name+quot+" and ");
						buf.append("AGENT="+quot+agent+quot+" and ");
						buf.append("OID="+quot+oid+quot);
						ownername = rs.getString(4);
						if(ownername != null && !ownername.equalsIgnoreCase("null"))
						{
							buf.append(" and ");
							buf.append("OWNERNAME="+quot+ownername+quot);
						}
						buf.append(" ) or  ");	
					}
					if(buf.length() > 0)
					{
						buf.delete(buf.length()-4, buf.length()-1);
						pdkey = buf.toString();
					}					
				}				
			}
		}
		catch(UserTransactionException e1)
		{
			throw e1;
		}
		catch(Exception e)
		{
			throw new NmsStorageException(e.getMessage(),e);
		}
		finally
		{
			close(rs);
			returnPreparedStatement(preSt);
			returnPreparedStatement(preSt1);
		}
		return pdkey;		
	}

	public void deletePDsForPO(String poName, String oidName) throws NmsStorageException, UserTransactionException
	{
		String quot = "'";
		String deleteString = "";
		PreparedStatementWrapper preSt = null;
		PreparedStatement psToRemoveUserProp = null;
		try
		{
			preSt = commonRel.fetchPreparedStatement(idForPsToDeletePDs);
		}
		catch(TransactionException e1)
		{
			e1.printStackTrace();
			throw new UserTransactionException(e1.getMessage(),e1);
		}
		PreparedStatement psToDeletePDs = preSt.getPreparedStatement();
		try
		{

			if(poName != null && oidName != null)
			{
				if(PureServerUtils.getDatabaseName().equalsIgnoreCase("TIMESTEN"))
				{
					this.handleDeleteUserPropsForTimesTen(poName, oidName);
					psToDeletePDs.setString(1, poName);
					psToDeletePDs.setString(2, oidName);
					commonRel.executeUpdate(psToDeletePDs);
				}
				else
				{
					deleteString=getPDKeys(poName, oidName);
					psToDeletePDs.setString(1, poName);
					psToDeletePDs.setString(2, oidName);
					commonRel.executeUpdate(psToDeletePDs);
					if(!deleteString.equals(""))
					{
						String sqlString  = "delete from POLLUSERPROPS where ( " + deleteString + ")";
						psToRemoveUserProp = commonRel.getPreparedStatement(sqlString, false);
						commonRel.executeUpdate(psToRemoveUserProp);
					}
				}
			}

		}
		catch(UserTransactionException e2)
		{
			throw e2;
		}
		catch(Exception e)
		{
			throw new NmsStorageException(e.getMessage(),e);
		}
		finally
		{
			closePS(psToRemoveUserProp);
			returnPreparedStatement(preSt);
		}

		
	}

	/**
	 * Method to modify a particular column in PolledData Table for objects belonging to the PO. 
	 * @param poName - The name of the PollingObject whose objects are to be modified.
	 * @param oidname - The OID name of the OID in the PO. If this value is left <code>null</code>. all OIDs are updated.
	 * @param props - The Properties of the OIDs to be set.
	 * The string will be in the format <code>"PROPNAME='PROPVALUE',PROPNAME='PROPVALUE',...</code>
	 */
	public void modifyPropsForPO(String poName, String oidname, String props) throws NmsStorageException, UserTransactionException
	{
		String quot = "'";
		PreparedStatement ps = null;
		PreparedStatement ps1 = null;
	
		

		try
		{
			if(poName != null && props != null)
			{
				if(props.endsWith(","))
					props = props.substring(0,props.length()-1);

				String sqlString ="";						
							
				if(oidname != null)
				{
					sqlString = "update PolledData set "+props+" where ("+RelationalUtil.getAlias("policyName")+" like " + quot+ poName.replace("'", "''") + quot + " and " + RelationalUtil.getAlias("name") + " like " + quot+ oidname.replace("'", "''") +quot+ ")";
					ps = commonRel.getPreparedStatement(sqlString, false);
					commonRel.executeUpdate(ps);
				}
				else
				{
					sqlString = "update PolledData set "+props+" where ("+RelationalUtil.getAlias("policyName")+" like " + quot+ poName.replace("'", "''") + quot +")";
						ps1 = commonRel.getPreparedStatement(sqlString, false);
						commonRel.executeUpdate(ps1);
				}	
			}
		}
		catch(UserTransactionException e1)
		{
			throw e1;
		}
		catch(Exception e)
		{
			throw new NmsStorageException(e.getMessage(),e);
		}
		finally
		{
			closePS(ps);
			closePS(ps1);
		}
	}

	public void updateTimevalForPO(String name, String oidname, long time) throws NmsStorageException, UserTransactionException
	{
		Statement stmt = null;
		
		String sqlString = "";
		
		if(name != null)
		{
			String safeName = name.replace("'", "''");
			if(Collector.enableActive)			
			{
				if(oidname != null)
				{
					sqlString = "update PolledData set TIMEVAL="+time+" where ( "+quot+RelationalUtil.getAlias("policyName")+quot+"='"+safeName+"' AND\t"+quot+RelationalUtil.getAlias("name")+""+quot+"='"+oidname.replace("'", "''")+"' AND "+quot+RelationalUtil.getAlias("active")+quot+"='true')";
				}
				else
				{
					sqlString = "update PolledData set TIMEVAL="+time+" where ( "+quot+RelationalUtil.getAlias("policyName")+quot+"='"+safeName+"' AND "+quot+RelationalUtil.getAlias("active")+quot+"='true')";
				}
			}  
			else
			{
				if(oidname != null)
				{
					sqlString = "update PolledData set TIMEVAL="+time+" where ( "+quot+RelationalUtil.getAlias("policyName")+quot+"='"+safeName+"' AND "+quot+RelationalUtil.getAlias("name")+quot+"='"+oidname.replace("'", "''")+"' )";
				}
				else
				{
					sqlString = "update PolledData set TIMEVAL="+time+" where ( "+quot+RelationalUtil.getAlias("policyName")+quot+"='"+safeName+"' )";
				}
			}
			try
			{
				stmt = commonRel.query(sqlString,true);
			}
			catch(Exception sqle)
			{
				throw new NmsStorageException(sqle.getMessage(),sqle);
			}
			finally
			{
				closeStatement(stmt);
			}
		}
	}

	/**
	 * Method to delete PolledData for a particular Agent.
	 */
	public Vector deletePoll(String agent) throws NmsStorageException, UserTransactionException
	{
		Vector pdVect = null;
		Statement stmt = null;
		Statement stmt1 = null;
		ResultSet rs = null;
		
			if(agent != null)
			{
				String safeAgent = agent.replace("'", "''");
				String selectString = "select * from PolledData where agent like '"+safeAgent+"'";
				String deleteString = "delete from PolledData where agent like '"+safeAgent+"'";
				try
				{
					stmt = commonRel.query(selectString, true);
					rs = stmt.getResultSet();
					Vector v = formProperties(rs);
					this.close(rs);
					pdVect = getPdsFromProperties(v);
					stmt1 = commonRel.query(deleteString, true);					
				}
				catch(SQLException sqle)
				{
					throw new NmsStorageException(sqle.getMessage(),sqle);
				}
				finally
				{
					this.close(rs);
					if(stmt!=null)
					closeStatement(stmt);
					if(stmt1!=null)
					closeStatement(stmt1);					
				}				
			}
		return pdVect;
		
	}

	/**
	 * Method to delete all polled objects belonging to a particular poll.
	 */
	public void deletePolledDatas(String pollingObjname) throws NmsStorageException, UserTransactionException
	{
		Statement stmt = null;
		Statement stmt1 = null;
		String sqlString = "";
		try
		{
			if(PureServerUtils.getDatabaseName().equalsIgnoreCase("TIMESTEN"))
			{
				this.handleDeleteUserPropsForTimesTen(pollingObjname, null);
				sqlString = "delete from PolledData where POLICYNAME like '"+String.valueOf(pollingObjname).replace("'", "''")+"'";
				stmt = commonRel.query(sqlString,true);
				if(stmt != null)
				closeStatement(stmt);		
			}
			else
			{
			String PDkeys = this.getPDKeys(pollingObjname, null);
				if(!PDkeys.equals(""))
			{
				sqlString = "delete from PolledData where POLICYNAME like '"+pollingObjname.replace("'", "''")+"'";
					stmt = commonRel.query(sqlString,true);
					if(stmt != null)
				closeStatement(stmt);
				sqlString  = "delete from POLLUSERPROPS where ( " + PDkeys + ")";
					stmt1 = commonRel.query(sqlString,true); 
				if(stmt1 != null)
			    closeStatement(stmt1);
			}
		}
		}
		finally
		{		
			closeStatement(stmt);
			closeStatement(stmt1);
		}
	}
	
}
