/*
 * Points the inherited authentication implementation at the server root directory and the server's
 * database name, setting the static databaseName before setSecurityConfPath is called.
 */
package com.adventnet.nms.security.authentication;

import com.adventnet.nms.util.CommonModuleAPI;
import com.adventnet.nms.util.PureServerUtils;
import com.adventnet.nms.util.PureUtils;
import com.adventnet.security.authentication.AuthenticationAPIImpl;

import java.rmi.RemoteException;

class NmsAuthenticationAPI extends AuthenticationAPIImpl implements CommonModuleAPI
{
	public NmsAuthenticationAPI() throws RemoteException 
	{
	    String confPath = PureUtils.rootDir ;
	    AuthenticationAPIImpl.databaseName = PureServerUtils.getDatabaseName();
	
	    super.setSecurityConfPath(confPath);
	}
	
	public NmsAuthenticationAPI(String failcount) throws RemoteException 
	{
	    String confPath = PureUtils.rootDir ;
	    AuthenticationAPIImpl.databaseName = PureServerUtils.getDatabaseName();
	
	    super.setSecurityConfPath(confPath);
	    // failcount "0" leaves the inherited failed value as it was; any other number n sets it to
	    // n - 1, so "3" gives 2. A non-numeric string throws NumberFormatException.
	    int tmp = new Integer(failcount).intValue()-1;
	    if( tmp!=-1 )
	    {
	    	failed = tmp;
	    }
	}
}
