package com.adventnet.security.authentication;

import com.adventnet.management.i18n.AdventNetResourceBundle;
import com.adventnet.nms.store.relational.RelationalAPI;
import com.adventnet.security.authorization.RelationalAuthAuditAPI;

import java.rmi.RemoteException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;

/**
  * <p>
  * User Authentication has to be performed using this API.
  * 
  * <p>
  * This API exposes methods to get a challenge, verify credentials and
  * check the user and password status.
  */
public class AuthenticationAPIImpl implements AuthenticationAPI
{
	/**
	 * keys maps each expected digest string to the user it was issued for; an entry goes away when
	 * it is matched or when that user fails a check.
	 */
	Hashtable keys = null;
	Hashtable passwds = null;
	/**
	 * failedcount maps a user name to consecutive failed attempts; it is reset to 0 on success and
	 * after a lock.
	 */
	Hashtable failedcount =null;
	private static final String ENC="ISO8859_1";
	/**
	 * Number of wrong keys allowed before locking; 0 turns the counting and locking off. Static,
	 * so it is shared by every instance.
	 */
	protected static int failed = 0;
    /**
     * init copies this into RelationalAuthenticationAPI, where getAllUserAttributes uses it to
     * choose how expiry columns are read. Set it before calling init.
     */
    public static String databaseName=null;
	/**
	  * constructor
	  * 
	  * @exception java.rmi.RemoteException 
	  */
	public AuthenticationAPIImpl() throws RemoteException 
	{ 
		keys = new Hashtable();
		failedcount = new Hashtable();
	}

    RelationalAPI authRelAPI = null;
    RelationalAuthenticationAPI relAuthenAPI = null;
    RelationalAuthAuditAPI authAudit = null;
    Properties ticketProp = null;

    /**
      * <p>This API should be used once to initialize the API class.
      * 
      * <p>Password exires, User Expires, Lock when user specified number of attempts 
      * to login are failed and other condition specified in the security configuarion 
      * file are taken care by this API..
      * 
      * @param obj the RelationalAPI instance
      * @exception java.rmi.RemoteException 
      * @exception AuthenticationException
      */
    @Override
    public  void init(Object obj) throws RemoteException, AuthenticationException
    {
        if ( obj instanceof RelationalAPI)
        {
            authRelAPI = (RelationalAPI) obj;
            relAuthenAPI = new RelationalAuthenticationAPI();
	    // The path is handed over only here, so setSecurityConfPath must be called before init to
	    // have any effect.
	    relAuthenAPI.setSecurityConfPath(securityConfPath);
            relAuthenAPI.init(authRelAPI);
            authAudit = new RelationalAuthAuditAPI();
            try
            {
                authAudit.init(authRelAPI);
            }
            catch (Exception e)
            {
                // Only the message is kept; the original exception type and stack are lost.
                throw new AuthenticationException(e.getMessage());
			}
			RelationalAuthenticationAPI.databaseName = databaseName;
        }
        else
        {
                // Any other argument, including null, is rejected and leaves the fields as they
                // were.
                throw new AuthenticationException(AdventNetResourceBundle.getInstance().getString("RelationalAPI"));
			
        }    
    }
   
    String securityConfPath = ".";

     /**
      * <p>This API should be used once to get the challenge
      * 
      * <p>Computes a digest of the username, password and challenge of the registered user
      * and remembers it as the expected key.
      * 
      * @param userName user name
      * @param domainName domain name
      * @return challenge
      * @exception java.rmi.RemoteException 
      * @exception AuthenticationException
      */
    @Override
    public  String getChallenge(String userName,String domainName) throws RemoteException, AuthenticationException
    {
        String ch =null;

        if( userName == null || domainName == null)
		{
				throw new AuthenticationException(AdventNetResourceBundle.getInstance().getString("UserName/DomainName is NULL"));
        }
        // The table is keyed by user name; an unknown user gives an empty table and a null
        // password below.
        passwds = relAuthenAPI.getUserAndPasswords(userName,domainName);
        String passwd = (String)passwds.get(userName);
        if( passwd == null )
		{
				throw new AuthenticationException(AdventNetResourceBundle.getInstance().getString("No such user"));
        }

		try
		{
			// The challenge is 10 random bytes written as signed decimals, e.g. bytes {5, -12}
			// give "5-12".
			SecureRandom random =SecureRandom.getInstance("SHA1PRNG");
			byte[] rb = new byte[10];
			random.nextBytes(rb);
			ch = convertToString(rb);
		
			// The expected key is the digest of user name, password and challenge, in that order
			// and encoding; the client has to build its key the same way.
			MessageDigest md = MessageDigest.getInstance("SHA");
           
			byte[] user1 = null;
			try
			{
				// ISO8859_1 is preferred; the platform default is used only if that encoding
				// fails.
				user1 = userName.getBytes(ENC);
			}
			catch(Exception e)
			{
				user1 = userName.getBytes();
			}
			md.update(user1);
			
			byte[] pass = null;
			try
			{
				pass = passwd.getBytes(ENC);
			}
			catch(Exception e)
			{
				pass = passwd.getBytes();
			}
			md.update(pass);
			
			byte[] chal = null;
			try
			{
 				chal = ch.getBytes(ENC);
			}
			catch(Exception e)
			{
				chal = ch.getBytes();
			}
			md.update(chal);
			byte[]  digest =  md.digest();

			String key = null;
			key = convertToString(digest);
       
			// Every call adds an entry, so earlier challenges for the same user stay valid until
			// verifyCredentials removes them.
			keys.put(key,userName);
		}
		catch(Exception ex)
		{
				// Any failure, including an unavailable algorithm, ends up here with a generic
				// message.
				throw new AuthenticationException(AdventNetResourceBundle.getInstance().getString("Error in computing digest"));
		}
		return ch;
    }


   /**
	 * <p>This API should be used once to verify username and password.
	 * <p>This method will return true only if
	 * <ul>
	 * <li>User name is valid
	 * <li>Password is valid
	 * <li>Password is not expired
	 * <li>User account is not expired and user status is enabled.
	 * </ul>
	 *
	 * <p>This API verifies the users username and the key with that of the registered users.
	 * username and password. If the login is success,this method returns true,
     * else false.
	 *
	 * @param user username
	 * @param domainName domain name
	 * @param key key computed from the challenge
	 *
	 * @return boolean
	 *
	 * @exception java.rmi.RemoteException
	 * @exception AuthenticationException 
	 */
    @Override
    public  boolean verifyCredentials(String user, String domainName, String key) throws RemoteException, AuthenticationException
    {
       Hashtable userProp = null;

	   String operation = "Authentication";

        if(user == null)
		{
				throw new AuthenticationException(AdventNetResourceBundle.getInstance().getString("No such user"));
        }
        // The lookup runs before the key check, so a null key returns false even for an unknown
        // user.
        userProp = relAuthenAPI.getAllUserAttributes(user,domainName,"NULL");       
        if(key == null)
        {
            return false;
        }
		if(userProp == null || userProp.size() == 0)
		{
            throw new AuthenticationException(AdventNetResourceBundle.getInstance().getString("No such user"));
        }
        Long uExp = (Long)userProp.get("userexpirytime");
        long userExp = uExp.longValue();
        // 0 means the account never expires. An expired account is stored as userExpired before
        // the throw, so later logins fail on the status branch.
        if(userExp != 0)
                {
			if(System.currentTimeMillis() > userExp)
			{
				relAuthenAPI.setUserStatus(user,domainName,"userExpired","NULL");
				throw new AuthenticationException(1,AdventNetResourceBundle.getInstance().getString("User account is expired"));
                        }
        }
	   String userStatus = (String) userProp.get("status");
	   // A locked account is rejected before the key is compared, so even a correct key fails.
	   if( userStatus.equals("loginFailed"))
	   {
		   throw new AuthenticationException(2,AdventNetResourceBundle.getInstance().getString("Maximum number of failed login attempts reached"));
	   }
	   // The key must have been issued for this same user. It is removed on a match, so each key
	   // works only once, even when the status check below throws.
	   if(keys.get(key) != null && user.equals(keys.get(key)) )
	   {
               keys.remove(key);
                if( userStatus.equals("enabled") )
                {
                        Long exp = (Long) userProp.get("passwordexpirytime");
                        long passwdExp = exp.longValue();
                        if(passwdExp != 0)
                        {
                          if(System.currentTimeMillis() > passwdExp)
                          {
				                  relAuthenAPI.setUserStatus(user,domainName,"passwordExpired","NULL");
								  throw new AuthenticationException(0,AdventNetResourceBundle.getInstance().getString("User's password is expired"));
                          }
                        }
						// A successful login clears the failed-attempt count.
						failedcount.put(user,new Integer(0));
                        return true;
                }

	   		else
	   		{
					// Exception codes: 0 password expired, 1 user expired, 2 locked, 3 disabled, 4
					// forced out, 5 first login, -1 any other status.
					if( userStatus.equals("userExpired"))
					{	
						throw new AuthenticationException(1,AdventNetResourceBundle.getInstance().getString("User account is expired"));
                    }

					else if( userStatus.equals("disabled"))
					{
						throw new AuthenticationException(3,AdventNetResourceBundle.getInstance().getString("User account is disabled"));
                    }

					else if( userStatus.equals("passwordExpired"))
					{
						throw new AuthenticationException(0,AdventNetResourceBundle.getInstance().getString("User's password is expired"));
                                        }
    
					else if( userStatus.equals("forcedOut"))
					{
						throw new AuthenticationException(4,AdventNetResourceBundle.getInstance().getString("User account is forcedout"));
                    }
					else if( userStatus.equals("new"))
					{
						throw new AuthenticationException(5,AdventNetResourceBundle.getInstance().getString("User first login"));
                    }
					else
					{
						throw new AuthenticationException(-1);
                    }
	   		}
	   }
	   else
	  {
			// drop every pending challenge key issued to this user
			Enumeration e = keys.keys();
			// Hashtable's key Enumeration does not throw ConcurrentModificationException, so
			// removing entries during this walk is allowed. One wrong key voids all pending
			// challenges of the user.
			while(e.hasMoreElements())
			{
				String key1 = (String)e.nextElement();
				if( user.equals((String) keys.get(key1)))
			   {
					keys.remove(key1);
			   }
	   		}

			// With failed at 0, a wrong key just returns false and nothing is counted.
			if(failed != 0)
			{
				Integer failcount = (Integer) failedcount.get(user);
				if(failcount==null){failcount = new Integer(0);failedcount.put(user,failcount);}
				int count = failcount.intValue();
				// With failed = 3, the first three wrong keys return false (count 1, 2, 3) and the
				// fourth locks the account.
				if(count < failed )
				{
				
					count++;
					Integer failcount1 = new Integer(count);
					failedcount.put(user,failcount1);
					return false;
				}
				else
				{
		 		// The stored loginFailed status blocks every later attempt at the status check
		 		// above; the counter in memory starts again at 0.
		 		relAuthenAPI.setUserStatus(user,domainName,"loginFailed","NULL");
				failedcount.put(user,new Integer(0));			
				throw new AuthenticationException(2,AdventNetResourceBundle.getInstance().getString("Maximum number of failed login attempts reached"));
				}
			}
		}
    	// Reached only when failed is 0.
    	return false;
    }


	/**
	 * <p>This API should be used once to verify username and password.
	 * <p>This method will return true only if
	 * <ul>
	 * <li>User name is valid
	 * <li>Password is valid
	 * <li>Password is not expired
	 * <li>User account is not expired and user status is enabled.
	 * </ul>
	 *
	 * <p>This API verifies the user USERNAME and the key with that of the registsred USERNAME
	 * username and password. If the login is success,this method returns true,
     * else false.
	 *
	 * @param user user name
	 * @param domainName domain name
	 * @param ticket authenticationTicket
	 *
	 * @return boolean
	 *
	 * @exception java.rmi.RemoteException
	 * @exception AuthenticationException
	 *
	 * @see AuthenticationTicket
	 */
    @Override
    public  boolean verifyCredentials(String user, String domainName, AuthenticationTicket ticket) 
        throws RemoteException, AuthenticationException
    {
        String key = null;
        if( ticket != null )
        {
            key = ticket.getKey();
            // Kept in a field shared by all calls and overwritten by each ticket. A null ticket
            // returns false without touching keys or counters.
            ticketProp = ticket.getUserProperties();
            return verifyCredentials(user,domainName,key);
        }
        return false;
    }

    
   /** 
	* <p>This method will return true only if the user account is enabled.
	* This method returns false if the user account is disabled.
	*
	* @param userName user name
	* @param domainName domain name
	*
    * @return boolean 
    * 
    * @exception AuthenticationException 
	*/
    @Override
    public  boolean isUserEnabled(String userName, String domainName) throws AuthenticationException
    {
		if( userName == null )
		{
			throw new AuthenticationException(AdventNetResourceBundle.getInstance().getString("userName is NULL"));
		}
        if( ! isUserNamePresent(userName,domainName) )
		{
				throw new AuthenticationException(AdventNetResourceBundle.getInstance().getString("No such user"));
        }

		Hashtable userAttr = relAuthenAPI.getAllUserAttributes(userName,domainName,"NULL");

		String user = (String)userAttr.get("status");
		// Any status other than "enabled" gives false.
		return (user.equals("enabled"))?(true):(false);
	}
   
   /**
	* <p>Returns <code>true</code> when the password of the user is expired, 
	* <code>false</code> otherwise.
	*
	* @param userName userName
	* @param domainName domain name
	* @return boolean 
	* @exception AuthenticationException
	*/
    @Override
    public  boolean isPasswordAged(String userName, String domainName) throws AuthenticationException
    {
		if( userName == null )
		{
			throw new AuthenticationException(AdventNetResourceBundle.getInstance().getString("userName is NULL"));
		}
		if( ! isUserNamePresent(userName,domainName) )
		{
				throw new AuthenticationException(AdventNetResourceBundle.getInstance().getString("No such user"));
		}
		Hashtable userAttr =  relAuthenAPI.getAllUserAttributes(userName,domainName,"NULL");
		Long passExpiryTime = (Long) userAttr.get("passwordexpirytime");
		long passwdExp = passExpiryTime.longValue();
		// 0 means the password never expires.
		if( passwdExp == 0 )
		{
			return false;
		}
		else
		{
			if(System.currentTimeMillis() > passwdExp)
			{
				return true;
			}
			else
			{
				return false;
			}
		}
    }

   /**
    * <p>sets the path of the security configuration
    * 
    * @param path security configuration path
	*/
    public void setSecurityConfPath(String path)
    {
	// Only init calls made after this see the new path.
	securityConfPath = path;
    }

    // checks whether the user is available or not
    private  boolean isUserNamePresent(String userName, String domainName) throws AuthenticationException
    {
		try
		{
			Hashtable attr = relAuthenAPI.getAllUserAttributes(userName,domainName,"NULL");
        
			if(attr.size() != 0)
			{
				return true;
			}
			return false;
		}
		catch( AuthenticationException e)
		{
			// Rewrapped with only the message.
			throw new AuthenticationException(e.getMessage());
		}
	}
    private  void audit(String userName, String operationName, boolean status) 
    {
    }

	/**
	 * Joins each signed byte's decimal value with no separator, e.g. {1, -2, 30} gives "1-230".
	 */
	private static String convertToString(byte[] a)
	{
		String toReturn="";
		int i;
		for(i=0;i< a.length;i++)
		{
			toReturn+=Byte.toString(a[i]);
		
		}
		return toReturn;
	}
}
