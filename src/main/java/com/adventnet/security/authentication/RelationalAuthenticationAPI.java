/*
 * Reads and updates user login records in a relational store for the authentication layer. init
 * registers three parameterised SQL statements and keeps their IDs in static fields. Each query
 * method then borrows its statement by ID, binds user name, domain and owner, runs it, and hands
 * the statement back in a finally block. Password lookups give a user-to-password table, attribute
 * lookups give status and two expiry times, and status updates are followed by a write through
 * authXmlWriter. init must run first, since until then the statement IDs hold their default of
 * zero.
 */
package com.adventnet.security.authentication;

import com.adventnet.management.i18n.AdventNetResourceBundle;
import com.adventnet.management.transaction.PreparedStatementWrapper;
import com.adventnet.nms.store.relational.RelationalAPI;
import com.adventnet.security.authorization.Coding;
import com.adventnet.security.authorization.RelationalAuthObject;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Hashtable;

/**
  * API Implementation for reading username,password etc from a relational database
  */
class RelationalAuthenticationAPI extends RelationalAuthObject
{

    /**
     * Statement IDs are static, so every instance shares them, and the latest init call decides
     * which registered statements all instances use.
     */
    static int preparedStatementToGetUserPasswdID;
    static int preparedStatementToGetAllUserAttributesID;
    static int preparedStatementToSetUserStatusID;

    public RelationalAPI getAuthRelationalAPI()
    {
        return relapi;
    }

    @Override
    public void init(RelationalAPI authRelApi)
    {
        try
        {
            super.init(authRelApi);
            // Results are read by position: column 2 becomes the map key and column 3 the stored
            // password, so the table's column order matters.
            String prepareSqlStrToGetUserPasswd = new String("select * from UserPasswordTable where USERNAME=? and DOMAINNAME=?");
            preparedStatementToGetUserPasswdID = authRelApi.getPreparedStatementID(prepareSqlStrToGetUserPasswd);
		
            // The select order STATUS, PASSWORDEXPIRYTIME, USEREXPIRYTIME fixes the indexes 1, 2
            // and 3 read in getAllUserAttributes.
            String prepareSqlStrToGetUserAttributes = new String("select STATUS,PASSWORDEXPIRYTIME, USEREXPIRYTIME from UserConfTable, UserPasswordTable where UserPasswordTable.USERNAME=? AND UserPasswordTable.DOMAINNAME=? AND UserPasswordTable.USERID=UserConfTable.USERID AND UserConfTable.OWNERNAME=?");
			preparedStatementToGetAllUserAttributesID = authRelApi.getPreparedStatementID(prepareSqlStrToGetUserAttributes);

			// Parameters bind in the order status, user name, domain, owner, matching indexes 1 to
			// 4 in setUserStatus.
			String prepareSqlStrToSetUserStatus = new String("update UserConfTable set STATUS=? where USERID in (select USERID from UserPasswordTable where USERNAME=? AND DOMAINNAME=?) AND OWNERNAME=?");
			preparedStatementToSetUserStatusID = authRelApi.getPreparedStatementID(prepareSqlStrToSetUserStatus);
        }catch(Exception ex)
        {
                // An error here is printed and not rethrown, so the caller of init gets no
                // exception and the IDs keep whatever values they held.
                ex.printStackTrace();
        }
    }
    
    public Hashtable getUserAndPasswords() throws AuthenticationException
    {
        // The no-argument form always throws, so callers must name the user and the domain.
        throw new AuthenticationException("Use getUserAndPasswords(userName, domainName) method instead");
    }


    public Hashtable getUserAndPasswords(String userName, String domainName) throws AuthenticationException
    {
        Hashtable passwds = new Hashtable();	
        PreparedStatementWrapper ps = relapi.fetchPreparedStatement(preparedStatementToGetUserPasswdID);
        ResultSet rs = null;
        try
        {
            PreparedStatement preparedStatementToGetUserPasswd = ps.getPreparedStatement();
            preparedStatementToGetUserPasswd.setString(1,userName);
            preparedStatementToGetUserPasswd.setString(2,domainName);
        
        rs = relapi.executeQuery(preparedStatementToGetUserPasswd);

            // Each row replaces any earlier entry with the same column-2 value. No rows yields an
            // empty table, which AuthenticationAPIImpl.getChallenge reads as an unknown user.
            while ( rs.next() )
            {
			passwds.put(rs.getString(2),Coding.convertFromBase(rs.getString(3)));
            }
        }
        catch(Exception e)
        {
            throw new AuthenticationException(AdventNetResourceBundle.getInstance().getString("Exception while getting information from database ")+e.getMessage());
        }
        finally
        {
            if(rs!=null){
            try{rs.close();}catch(Exception e){;}}
            // Returning the statement in finally hands it back on both success and failure.
            relapi.returnPreparedStatement(ps);
        }
        return passwds;
    }

	public Hashtable getAllUserAttributes(String userName, String domainName, String ownerName) throws AuthenticationException
	{

        PreparedStatementWrapper ps = relapi.fetchPreparedStatement(preparedStatementToGetAllUserAttributesID);
		Hashtable attributes = new Hashtable();
        ResultSet rs = null;

		try
		{
            PreparedStatement preparedStatementToGetUserAttributes = ps.getPreparedStatement();
			
			preparedStatementToGetUserAttributes.setString(1,userName);
			preparedStatementToGetUserAttributes.setString(2,domainName);
			preparedStatementToGetUserAttributes.setString(3,ownerName);
            rs = relapi.executeQuery(preparedStatementToGetUserAttributes);
			// If several rows match, later rows overwrite the three keys, so the last row's values
			// are returned. No match returns an empty table, which isUserNamePresent treats as no
			// such user.
			while( rs.next() )
			{
                                long passex=0;
                                long userex=0;
                                // databaseName is set from AuthenticationAPIImpl.init. Under
                                // TIMESTEN the times are read as text and parsed, and a null
                                // column leaves 0.
                                if(databaseName.equals("TIMESTEN"))
                                {
                                        String test = rs.getString(2);
                                        if(test != null)
                                        {
                                                passex = Long.parseLong(test);
                                        }
                                        test = rs.getString(3);
                                        if(test != null)
                                        {
                                                userex = Long.parseLong(test);
                                        }
                                }
                                else
                                {
                                        // getLong returns 0 for SQL NULL, so both branches give 0
                                        // for a missing time, which callers read as no expiry.
                                        passex = rs.getLong(2);
                                        userex = rs.getLong(3);
                                }

			Long passEx = new Long(passex);
			Long userEx = new Long(userex);
			attributes.put("status",rs.getString(1));
			attributes.put("passwordexpirytime",passEx);
			attributes.put("userexpirytime",userEx);
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
			throw new AuthenticationException(AdventNetResourceBundle.getInstance().getString("Exception while getting information from database ") + e.getMessage());
		}
		finally
		{
			if(rs!=null){
            try{rs.close();}catch(Exception e){;}}
            relapi.returnPreparedStatement(ps);
		}
		return attributes;
	}

	void setUserStatus(String userName, String domainName, String status, String ownerName)throws AuthenticationException
	{
        PreparedStatementWrapper ps = relapi.fetchPreparedStatement(preparedStatementToSetUserStatusID);
        PreparedStatement preparedStatementToSetUserStatus = ps.getPreparedStatement();
		try
		{
			preparedStatementToSetUserStatus.setString(1,status);
			preparedStatementToSetUserStatus.setString(2,userName);
			preparedStatementToSetUserStatus.setString(3,domainName);
			preparedStatementToSetUserStatus.setString(4,ownerName);
			relapi.executeTheStatement(preparedStatementToSetUserStatus);
		}
		catch(Exception e)
		{
			e.printStackTrace();
			throw new AuthenticationException(e.getMessage());
		}
		finally
		{
		    // The statement goes back before the XML write, so a failing write does not keep it.
		    relapi.returnPreparedStatement(ps);
		}
		try
		{
			// This runs only after the update succeeded. A failure here is reported as
			// AuthenticationException although the database row is already changed.
			authXmlWriter.writer();
		}
		catch(Exception e)
		{
                        throw new AuthenticationException(AdventNetResourceBundle.getInstance().getString("Exception while writing to XML ") + e.getMessage());
		}
	}
}
