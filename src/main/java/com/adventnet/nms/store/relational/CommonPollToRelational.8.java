package com.adventnet.nms.store.relational;

import com.adventnet.management.transaction.PreparedStatementWrapper;
import com.adventnet.management.transaction.TransactionException;
import com.adventnet.management.transaction.UserTransactionException;
import com.adventnet.me.opmanager.server.util.OIDDataUtil;
import com.adventnet.nms.poll.PolledData;
import com.adventnet.nms.store.NmsStorageException;
import com.adventnet.nms.store.PersistenceAPI;
import com.adventnet.nms.util.NmsLogMgr;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.nms.util.PureServerUtils;
import com.me.opmanager.server.cache.PolledDataCacheHandler;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

public class CommonPollToRelational implements PersistenceAPI
{
    private PollToRelationalAPI commonRel = null;
    private long lastPdTime = 0;
    private static int idForStatementForTimeValRev;
    private static int idForPsForUpdatingPDTimeVal;

    private String databaseName = "";

    public void updateTimeValForPd(PolledData pd) throws UserTransactionException , NmsStorageException
    {
        PreparedStatementWrapper preSt = null;
        try {
          preSt = commonRel.fetchPreparedStatement(idForPsForUpdatingPDTimeVal);
        } catch (TransactionException e1) {
    	  e1.printStackTrace();
    	  throw new UserTransactionException(e1.getMessage(), e1);
        } 
        PreparedStatement psForUpdatingPDTimeVal = preSt.getPreparedStatement();
        if (psForUpdatingPDTimeVal != null)
        {
            try
            {
                psForUpdatingPDTimeVal.setLong (1,pd.getTimeVal());
                psForUpdatingPDTimeVal.setString (2,pd.getName());
                psForUpdatingPDTimeVal.setString (3,pd.getAgent());
                psForUpdatingPDTimeVal.setString (4,pd.getOid());
                if (pd.getOwnerName() !=null)
        	    psForUpdatingPDTimeVal.setString (5,pd.getOwnerName());
                else
                    psForUpdatingPDTimeVal.setString (5,"NULL");
         
                commonRel.executeUpdate(psForUpdatingPDTimeVal);
            }
            catch (Exception sqle)
            {
                NmsLogMgr.POLLERR.fail(NmsUtil.GetString(/*NO I18N*/"Exception in schedule Update of: ") + sqle,null);
                throw new NmsStorageException (sqle.getMessage(), sqle);
            } finally
            {
                returnPreparedStatement(preSt);// returning statement
            }
        }
        else
        {
            NmsLogMgr.POLLERR.fail(NmsUtil.GetString(/*NO I18N*/"Problem in schedule update. Prepared Statement is null ")/*NO I18N*/,null);
        }
    }

     private void close(ResultSet rs)
     {
	     try
	     {
		     if (rs != null) rs.close();
             }
             catch(Exception e){}
     }
 
     private Vector addToFinalVector(Vector finalVect, Vector v)
     {
          Double[] times1 = (Double[])finalVect.elementAt(0);
          Double[] times2 = (Double[])v.elementAt(0);
          int size = times1.length+times2.length;
          Double[] times = new Double[size];
          Double[] la = null;
          String[] sa = null;
	
          System.arraycopy((Double[])finalVect.elementAt(0), 0, times, 0, times1.length);
          System.arraycopy((Double[])v.elementAt(0), 0, times, times1.length, times2.length);

	  Vector returnVect = new Vector();
          returnVect.addElement(times);

          try
          {
                Double[] tempVal = (Double[])finalVect.elementAt(1);
                la = new Double[size];
                System.arraycopy(tempVal, 0, la, 0, times1.length);
                tempVal = (Double[])v.elementAt(1);
                System.arraycopy(tempVal, 0, la, times1.length, times2.length);
                returnVect.addElement(la);
          }
          catch(Exception ex)
          {
                String[] tempStr = (String[])finalVect.elementAt(1);
                sa = new String[size];
                System.arraycopy(tempStr, 0, sa, 0, times1.length);
                System.arraycopy((String[])v.elementAt(1), 0, sa, times1.length, times2.length);
                returnVect.addElement(sa);
          }
          return returnVect;
     }
	 
     public long getLastPdTime()
     {
	return lastPdTime;
     }
	 
     public synchronized void reduceTimeVal(long diff) 
     { 
	 PreparedStatementWrapper preSt = null;
        try {
          preSt = commonRel.fetchPreparedStatement(idForStatementForTimeValRev);
        } catch (TransactionException e1) {
	  NmsLogMgr.POLLUSER.log(NmsUtil.GetString(" CommonPollToRelational >>reduceTimeVal") +  e1 ,1);
	  return;
        } catch (UserTransactionException e2) {
	   NmsLogMgr.POLLUSER.log(NmsUtil.GetString(" CommonPollToRelational >>reduceTimeVal") +  e2 ,1);
	  return;
        }
        PreparedStatement statementForTimeValRev = preSt.getPreparedStatement();
        if (statementForTimeValRev != null)
        {
            try
            { 
                statementForTimeValRev.setLong (1,diff);
                commonRel.executeUpdate(statementForTimeValRev);   
            }
            catch (Exception sqle)
            {
                NmsLogMgr.POLLERR.fail(NmsUtil.GetString(/*NO I18N*/"Exception in reverting the time values of the pds: ") + sqle,null);
            }  finally
            {
                returnPreparedStatement(preSt);// returning statement
            }      
        }
        else
        {
            NmsLogMgr.POLLERR.fail(NmsUtil.GetString(/*NO I18N*/"Problem in reverting the time value of" + "pd. Prepared Statement is null ")/*NO I18N*/,null);
        }
     }

	 /**
     * To get the subquery for finding the user defined properties
     * @param parentObjKey A tab separated string of the Parent MO and the owner for which the query has to be constructed. eg. HTTP\tN/A
     * @param sqlString The query of the MO's or the MOSchedulerID for which the polldatas have to be extracted
     * @return The sub query.
     * @throws NmsStorageException
     */
    public String getQuery(String parentObjKey, String sqlString) throws NmsStorageException, UserTransactionException
    {
        String quot = "'";
        StringBuffer pollQuery = new StringBuffer();
        String retQuery ="";
        String parentname = "";
        String name = "NULL";
        ResultSet rs = null;
		if(parentObjKey != null || parentObjKey.equalsIgnoreCase("NULL"))
        {
            StringTokenizer t = new StringTokenizer(parentObjKey, "\t");
            parentname = t.nextToken();
            if(t.countTokens()>0)
            name = t.nextToken();
            pollQuery.append(quot+parentname+quot);
        }
        Statement stmt = null;
        try
        {
            if(NmsUtil.isSubQuerySupported())
            {
                retQuery = "select pd.*  from  ( "+sqlString+" ) as mo ,  PolledData pd "+
                        "where pd.PARENTOBJ=mo.NAME  and pd.OWNERNAME like "+quot+name+quot;
            }
            else
            {
                stmt = commonRel.query(sqlString,true);
                rs = stmt.getResultSet();
                if(rs != null )
                {
                    while(rs.next())
                    {
                        pollQuery.append(", "+quot+rs.getString(1)+quot);
                    }
                }

				String temp =pollQuery.toString();
				if(temp.startsWith(",")) temp = temp.substring(1);
					
                retQuery = "select * from PolledData where PARENTOBJ in ( "+temp+" ) and OWNERNAME like "+quot+name+quot;
            }
        }
        catch (SQLException sqle)
        {
            throw new NmsStorageException(sqle.getMessage(), sqle);
        } catch (TransactionException e2) {
            throw new UserTransactionException(e2.getMessage(), e2);
        } catch (UserTransactionException e3) {
            throw e3;
        } catch (Exception e1) { 
            throw new NmsStorageException(e1.getMessage(), e1);
        }finally
        {
            close(rs);
            closeStatement(stmt);
        }
        return retQuery;
    }

    private void deleteUserProps(StringBuffer userPropKey)
        throws NmsStorageException, UserTransactionException
    {
        int len = userPropKey.length();
        userPropKey.delete((len-4),(len-1));
        String mainQuery  = "delete from POLLUSERPROPS where ( "+userPropKey.toString()+" )";
        PreparedStatement ps = null;
        try
        {
            ps = commonRel.getPreparedStatement(mainQuery, false);
            commonRel.executeUpdate(ps);
        }finally
        {
            closePS(ps);
        }

    }
    public void bulkDelete(String parentObjKey, String sqlString)
        throws NmsStorageException, UserTransactionException
    {
        String quot = "'";
        StringBuffer pollQuery = new StringBuffer();
        String mainQuery = "";
        String ownername = "";
        int pdCount = 0;
        String name = "NULL";
        String parentname = "";
        String tempString = "";
        // Poll IDs whose graph-to-poll mappings have to be deleted.
        List<Long> pollIDs = new ArrayList<Long>();

        if(parentObjKey != null || parentObjKey.equalsIgnoreCase("NULL"))
        {
            StringTokenizer t = new StringTokenizer(parentObjKey, "\t");
            parentname = t.nextToken();
            if(t.countTokens()>0)
            name = t.nextToken();
            pollQuery.append(quot+parentname+quot);
        }

		if (PureServerUtils.getDatabaseName().equals("TIMESTEN"))
        {
            handleBulkDeleteForTimesTen(pollQuery, sqlString, parentname, name);
            return ;
        }  
		removeObjectSchedulers(sqlString, parentname, name);
        ResultSet rs = null;
		ResultSet rs1 = null;
        try
        {
            String databaseName = PureServerUtils.getDatabaseName();
            if(NmsUtil.isSubQuerySupported())
            {
				mainQuery = "select  pd.NAME , pd.AGENT , pd.OID , pd.OWNERNAME, ID from  ( "+sqlString+" ) as mo ,  PolledData pd "+
                    "where pd.PARENTOBJ=mo.NAME  and pd.OWNERNAME like "+quot+name+quot;
            }
            else
            {
				rs = commonRel.executeQueryStmt(sqlString);
				if(rs != null )
                {
                    while(rs.next())
                    {
                        pollQuery.append(", "+quot+rs.getString(1)+quot);
                    }
                }
                tempString =pollQuery.toString();
                if(tempString.startsWith(",")) tempString = tempString.substring(1);	
                close(rs);
				if(tempString.equals(""))
				{
					return ;
				}
				mainQuery = "select NAME , AGENT , OID ,OWNERNAME from PolledData where PARENTOBJ in ( "+tempString+
								" ) and OWNERNAME like "+quot+name+quot;
            }
            StringBuffer userPropKey = new StringBuffer();
            if(!databaseName.equalsIgnoreCase("oracle"))
            {
                rs1 = commonRel.executeQueryStmt(mainQuery);

				if(rs1 != null)
				{
				    while(rs1.next())
                    {
                        ownername = rs1.getString(4);				
                      String pdName = rs1.getString(1);
                      //get the poll ID to delete the graph-to-poll mappings.
                      pollIDs.add(Long.valueOf(rs1.getLong(5)));
                      if(databaseName.equalsIgnoreCase("MYSQL"))
                      {
                        pdName = pdName.replaceAll("\\\\", "\\\\\\\\");
                      }
                      userPropKey.append("( NAME="+quot+pdName+quot+" and AGENT="+quot+rs1.getString(2)+quot+" and OID="+quot+rs1.getString(3)+quot);
                      if(ownername!= null && !ownername.equalsIgnoreCase("null"))
                          userPropKey.append(" and OWNERNAME="+quot+ownername+quot);
                      userPropKey.append(" )  or ");
                      pdCount++;
                      if(pdCount == 250)
                      {
                          deleteUserProps(userPropKey);
                          int length = userPropKey.length();
                          userPropKey.delete(0,(length-1));
                          pdCount = 0;
                      }
                    }
               }
               close(rs1);
		    }

            String userprops = "";
            if(databaseName.equalsIgnoreCase("oracle"))
            {
                userprops = "delete from POLLUSERPROPS where ( NAME,AGENT,OID)  in ( select NAME,AGENT,OID from PolledData where PARENTOBJ in ( "+ sqlString + ")) ";

                mainQuery  = "delete from PolledData where PARENTOBJ in ( "+sqlString+" ) and OWNERNAME like "+quot+name+quot;
                commonRel.executeUpdateStmt(userprops);
            }
            else
             if(NmsUtil.isSubQuerySupported())
            {
				mainQuery = "delete PolledData from PolledData INNER JOIN ( "+sqlString+" ) as mo ON mo.NAME=PolledData.PARENTOBJ "+
                    " and OWNERNAME like " + quot + name + quot;

                    if (databaseName.equalsIgnoreCase("postgresql"))
                        mainQuery  = "delete from PolledData where PARENTOBJ in ( "+sqlString+" ) and OWNERNAME like "+quot+name+quot;   
            }
            else
            {
                mainQuery  = "delete from PolledData where PARENTOBJ in ( "+tempString+" ) and OWNERNAME like "+quot+name+quot;
            }
            commonRel.executeUpdateStmt(mainQuery);   
            if(!databaseName.equalsIgnoreCase("oracle") && userPropKey.length()>1)
            {
                int len = userPropKey.length();
                userPropKey.delete((len-4),(len-1));
                mainQuery  = "delete from POLLUSERPROPS where ( "+userPropKey.toString()+" )";
                commonRel.executeUpdateStmt(mainQuery);
            }
             // For deleting graph-to-poll mappings for deleted polls.
             for(Long id:pollIDs){
            	 OIDDataUtil.getInstance().deleteGraphToPollMap(id);
            	 // Deleting polls from cache.
            	 PolledDataCacheHandler.getInstance().deleteFromPolledDataCache(id);
             }
        } catch (SQLException e) {
            throw new NmsStorageException(e.getMessage(), e);
        }catch (UserTransactionException e2) { 
            throw e2;
        }catch (NmsStorageException e3) { 
            throw e3;
        }catch(Exception e){
               throw new NmsStorageException(e.getMessage(), e);
        } finally {
            close(rs);
			close(rs1);

        }
    }

    private void removeObjectSchedulers(String sqlString,String parentName, String ownerName) throws NmsStorageException, UserTransactionException
    {
        String quot = "'";
        StringBuffer sb = new StringBuffer();
        if(!ownerName.equals("NULL"))
             parentName = parentName+"\t"+ownerName;
        sb.append(quot+parentName+quot);
        PreparedStatement ps=null;
        PreparedStatement ps1 = null;
        ResultSet rs = null;
        String query = "";

        try
        {
            String databaseName = PureServerUtils.getDatabaseName();
            if(databaseName.equalsIgnoreCase("oracle") || databaseName.equalsIgnoreCase("solid") || databaseName.equalsIgnoreCase("sybase"))
            {
                query = "delete from ObjectSchedulerRUNNABLE where VALUESTRING in ( "+sqlString+" )";
            }
            else
            {
                ps = commonRel.getPreparedStatement(sqlString, false);
                rs = commonRel.executeQuery(ps);
                if(rs != null)
                {
                    while(rs.next())
                    {
                        sb.append(", "+quot+rs.getString(1));
                        if(!ownerName.equals("NULL"))
                           sb.append("\t"+ownerName);
                        sb.append(quot);
                    }
                }
                close(rs);
                query = "delete from ObjectSchedulerRUNNABLE where VALUESTRING in ( "+sb.toString()+" )";
            }
            ps1 = commonRel.getPreparedStatement(query, false);
            commonRel.executeUpdate(ps1);
        }catch (UserTransactionException e2) { 
            throw e2;
        }catch (NmsStorageException e3) { 
            throw e3;
        }catch(Exception e){
            throw new NmsStorageException(e.getMessage(), e);
        } finally {
            close(rs);
            try { 
                if(ps!=null) { ps.close(); } 
                if(ps1!=null) { ps1.close(); }
            } catch (SQLException e) {  } 
        }
    }

	void handleBulkDeleteForTimesTen(StringBuffer pollQuery, String sqlString, String parentName, String ownerName) throws NmsStorageException, UserTransactionException
	{
		String quot = "'";
		int noOfEntry = 0;
		PreparedStatement ps = null;
		ResultSet rs = null;
		Vector nameVector = null;
		StringBuffer deleteKey = new StringBuffer();

		if(!ownerName.equals("NULL"))
			parentName = parentName+"\t"+ownerName;
		deleteKey.append(quot+parentName+quot);

		try
		{
			ps = commonRel.getPreparedStatement(sqlString, false);
			rs = commonRel.executeQuery(ps);
			nameVector = new Vector();

			if(rs != null)
			{
				while(rs.next())
				{
					nameVector.addElement(rs.getString(1));
				}
			}
			closePS(ps);
			close(rs);

			Enumeration en = nameVector.elements();
			while(en.hasMoreElements())
			{
				String name = (String)en.nextElement();
				deleteKey.append(","+quot+name);
				if(!ownerName.equals("NULL"))
				   deleteKey.append("\t"+ownerName);
				deleteKey.append(quot);
				if(++noOfEntry == 200){
					deleteFromObjectSchedulerRunnable(deleteKey);
					int length = deleteKey.length();
					deleteKey.delete(0,(length-1));
					noOfEntry = 0;
				}
			}
			if(deleteKey.length() > 1){
				deleteFromObjectSchedulerRunnable(deleteKey);
			}
			deleteFromPDAndPollUserProps(pollQuery, nameVector, ownerName);
		} catch (UserTransactionException e1) {
            throw e1;
        }catch(Exception e){
            throw new NmsStorageException(e.getMessage(), e);
        } finally {
            close(rs);
			closePS(ps);
        }
	}  // handleBulkDeleteForTimesTen ends...

	void deleteFromObjectSchedulerRunnable(StringBuffer deleteKey) throws Exception
	{
		PreparedStatement ps = null;
		try{
			if(deleteKey.charAt(1) == ',')
				deleteKey.delete(1,3);
			String sqlString = "delete from ObjectSchedulerRUNNABLE where VALUESTRING in ("+deleteKey.toString()+")";
			
			ps = commonRel.getPreparedStatement(sqlString, false);
			commonRel.executeUpdate(ps);
			ps.close();
		} finally {
			closePS(ps);
		}
	}  // Delete from ObjectSchedulerRUNNABLE ends...
	
	void deleteFromPDAndPollUserProps(StringBuffer pollQuery, Vector moVector, String ownerName) throws NmsStorageException, UserTransactionException
	{
		String quot = "'";
		int moCount = 0;
		try{
			Enumeration e = moVector.elements();
			while(e.hasMoreElements())
			{
				String moName  = (String)e.nextElement();
				pollQuery.append(","+quot+moName+quot);
				if(++moCount == 50){
					deleteFromPolledDataAndPollUserProps(pollQuery,ownerName);
					pollQuery = new StringBuffer();
					moCount = 0;
				}
			}
			if(pollQuery.length() >1)
				deleteFromPolledDataAndPollUserProps(pollQuery,ownerName);
		} catch (NmsStorageException e) {
            throw e;
        }catch( UserTransactionException e1){
          throw e1;
        }
	}  // Delete from PolledData And PollUserProps ends...

	public void deleteFromPolledDataAndPollUserProps(StringBuffer pollQuery, String ownerName) throws NmsStorageException, UserTransactionException
	{
		String quot = "'";
		String tempString = "";
		int pdCount = 0;
		String mainQuery = "";
		PreparedStatement ps1 = null;		
		PreparedStatement ps2 = null;
		ResultSet rs1 = null;

		try{
			tempString =pollQuery.toString();
			if(tempString.startsWith(",")) tempString = tempString.substring(1);	
			if(tempString.equals("")) return;

			mainQuery = "select NAME, AGENT, OID, OWNERNAME from PolledData where PARENTOBJ in ("+tempString+") and OWNERNAME like " +quot+ ownerName +quot;
			StringBuffer userPropKey =  new StringBuffer();
			
			ps1 = commonRel.getPreparedStatement(mainQuery, false);
			rs1 = commonRel.executeQuery(ps1);
			ArrayList pdList = new ArrayList();
			if(rs1 != null)
			{
                while(rs1.next())
                {
					HashMap pdHash = new HashMap(4);
					pdHash.put("NAME",rs1.getString(1));
					pdHash.put("AGENT",rs1.getString(2));
					pdHash.put("OID",rs1.getString(3));
					pdHash.put("OWNERNAME",rs1.getString(4));
					pdList.add(pdHash);					
				}
           }
		   close(rs1);
		   closePS(ps1);
       
		   HashMap pdHash = null;
		   Iterator it = pdList.iterator();
		   while(it.hasNext()){
				pdHash = (HashMap)it.next();
				userPropKey.append(quot+pdHash.get("NAME"));
				userPropKey.append(pdHash.get("AGENT"));
				userPropKey.append(pdHash.get("OID"));		        
				userPropKey.append(quot+",");
				if(++pdCount == 20){
					deleteUserPropsForTimesTen(userPropKey);
					userPropKey = new StringBuffer();
					pdCount = 0;
				}
		   }	
		   if(userPropKey.length() > 1)
				deleteUserPropsForTimesTen(userPropKey);

		   mainQuery  = "delete from PolledData where PARENTOBJ in ("+tempString+" ) and OWNERNAME like "+quot+ownerName+quot;
		   ps2 = commonRel.getPreparedStatement(mainQuery, false);
		   commonRel.executeUpdate(ps2);
           closePS(ps2);
		} catch (UserTransactionException e1) { 
            throw e1;
        }catch (Exception e2) {
            throw new NmsStorageException(e2.getMessage(), e2);
        }finally {
            close(rs1);
			closePS(ps1);
			closePS(ps2);
        }
	} // deleteFromPolledDataAndPollUserProps ends...

	void deleteUserPropsForTimesTen(StringBuffer userPropKey) throws Exception
	{
		PreparedStatement ps = null;
		try{
			if(userPropKey.charAt(userPropKey.length()-1) == ',')
				userPropKey.deleteCharAt(userPropKey.length()-1);
			String mainQuery  = " delete from POLLUSERPROPS where (concat(concat(NAME,AGENT),OID)) in ("+userPropKey.toString()+")";

			ps = commonRel.getPreparedStatement(mainQuery, false);
			commonRel.executeUpdate(ps);
		} finally {
			closePS(ps);	
		}
	}  // deleteUserPropsForTimesTen ends...
}
