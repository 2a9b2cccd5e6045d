/*
 * Exposes user and group administration (creating and removing accounts, changing passwords,
 * managing group membership, lookups) as a UserConfigAPI by delegating each call to one shared
 * AuthorizationAdmin. The standalone constructor builds that AuthorizationAdmin itself from
 * database parameters, and falls back to reading security data from an XML file when no database
 * is reachable. Otherwise each method fetches the AuthorizationAdmin from the API registry under
 * regAPIName the first time it finds it null. Successful creates, removals and password changes
 * are announced to registered UserConfigListener objects through notifyListeners. The standAlone
 * flag decides whether a failure is printed and the method returns its default value, or is thrown
 * as a UserConfigException.
 */
package com.adventnet.nms.authentication;

import com.adventnet.management.transaction.ConnectionPool;
import com.adventnet.nms.store.NmsStorageException;
import com.adventnet.nms.store.relational.RelationalAPI;
import com.adventnet.nms.util.FileConstants;
import com.adventnet.nms.util.FrameworkAPI;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.nms.util.PureUtils;
import com.adventnet.opm.util.DBParamsParser;
import com.adventnet.security.authorization.AuthorizationAdmin;
import com.adventnet.security.authorization.AuthorizationAdminImpl;
import com.adventnet.security.authorization.AuthorizationException;
import com.adventnet.security.common.SecurityXMLParser;

import java.io.File;
import java.io.IOException;
import java.rmi.RemoteException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

public class UserConfigAPIImpl
    implements UserConfigAPI {

    /**
     * Operation codes passed as typeOfOperation to UserConfigListener.update with each
     * notification.
     */
    private static final int ADD_USER = 1;

    private static final int CHANGE_PASSWORD = 2;

    private static final int DELETE_USER = 3;

    private static final int MODIFY_GROUP = 4;

    /**
     * Registry name used to look up the AuthorizationAdmin whenever the static authorizationAPI is
     * still null.
     */
    private static String regAPIName = "NmsAuthAdminAPI";

    private static String nmsRoot = ".";

    /**
     * Static, so every instance shares one AuthorizationAdmin; it is set by the standalone
     * constructor or lazily by the first method that finds it null.
     */
    private static AuthorizationAdmin  authorizationAPI = null;
    private static SecurityXMLParser xmlParser = null;
    private static RelationalAPI authRel = null;
    /**
     * Registered UserConfigListener objects, held without duplicates and in registration order.
     */
    private Vector listeners = new Vector();
    /**
     * Read by logErr to choose between printing a failure and throwing it.
     */
    private boolean standAlone = false;
    private boolean copyFiles = true;

    /**
     * Set when the DB parameters can't be read or no connection can be opened; the constructor
     * then loads XML security data instead of an AuthorizationAdmin.
     */
    private boolean nonDBMode = false;

    /**
     * Builds no backend, so methods fetch the AuthorizationAdmin from the registry on demand, and
     * logErr throws failures instead of printing them.
     */
    public UserConfigAPIImpl() throws RemoteException {
        this(false);
    }

    public UserConfigAPIImpl(boolean standAlone) throws RemoteException {
        nmsRoot = PureUtils.rootDir;
        // Drops the last character of the root directory so that appending "/conf/..." adds one
        // separator: "/opt/nms/" becomes "/opt/nms".
        nmsRoot = nmsRoot.substring(0, nmsRoot.length() - 1);
	if (standAlone) {
	    this.standAlone = standAlone;
	    FrameworkAPI.initializeResourceBundle();
            String fileURL=FileConstants.DBPARAMS_CONF;
            File file = new File(fileURL);
	    DBParamsParser dbParamsParser=null;
	    try{
		// getInstance is called through the still-null variable; this works because a static
		// method call does not use the reference.
		dbParamsParser = dbParamsParser.getInstance(file);
	    }catch(IOException ioe){
		nonDBMode = true;
		logErr(NmsUtil.GetString("Exception while getting instance to DBParamsParser"), ioe);
	    }
	    // Only when the parameters were read: one test connection decides whether the database is
	    // usable, and a failure clears authRel and switches to XML mode.
	    if (dbParamsParser != null) {
            String url = dbParamsParser.getURL();
	    String user = dbParamsParser.getUserName();
	    String driver = dbParamsParser.getDriverName();
	    String passwd = dbParamsParser.getPassword();

	    authRel = new RelationalAPI(url,user,passwd,driver,false);
	    ConnectionPool connectionPool = authRel.getConnectionPool();
	    try {
		connectionPool.createConnection(0,1);
	    } catch (NmsStorageException nse) {
		nonDBMode = true;
		authRel = null;
	    }
	    }
	    if (!nonDBMode) {
		try {
                    authorizationAPI = new AuthorizationAdminImpl();
                    authorizationAPI.init(authRel);
                } catch (Exception aae) {
                    logErr(NmsUtil.GetString("Exception in initializing AuthorizationAdmin "), aae);
		}
	    } else {
		try {
		    xmlParser = new SecurityXMLParser();
		    // XML mode reads conf/securitydbData.xml under nmsRoot and leaves authorizationAPI
		    // null, so later calls still look it up from the registry.
		    String f = nmsRoot + "/conf/securitydbData.xml";
		    java.io.InputStream  is = xmlParser.openFile(new java.io.File(f));
		    xmlParser.parseInputStream(is);
		} catch (Exception e) {
		    logErr(NmsUtil.GetString("Exception while instantiating SecurityXMLParser :"), e);
		}
	    }
        }
    }

    /**
     * Stores a flag that createNewAccount checks after a successful create.
     */
    public void setCopyFiles(boolean flag) {
	copyFiles = flag;
    }
    /**
     * Creates the user through the AuthorizationAdmin and, only on success, notifies listeners
     * with ADD_USER and the user's properties, plain password included. Remote and authorization
     * failures go through logErr, so in standalone mode the method returns false; any other
     * exception is wrapped in a UserConfigException.
     */
    public boolean createNewAccount (String userName, String domainName,
				     String password, String group) throws
				     RemoteException, UserConfigException {

        boolean resultOfOperation = false;
        try {
	    if (authorizationAPI == null) {
	    authorizationAPI = (AuthorizationAdmin) NmsUtil.getAPI(regAPIName);
	    
	    }
            resultOfOperation = authorizationAPI.createUser(userName,
                                                            domainName, group,
                                                            password);
        } catch (RemoteException e) {
	    logErr(NmsUtil.GetString("Exception while creating the user"), e);
        } catch (AuthorizationException e) {
	    logErr(NmsUtil.GetString("Exception while creating the user"), e);
        }catch(Exception e){
           e.printStackTrace();
           throw new UserConfigException(NmsUtil.GetString("Exception while creating the user ")+e.getMessage());
        }
	if (resultOfOperation) {
	    if (copyFiles) {
	    }
	    System.out.println(NmsUtil.GetString("User Added Successfully "));
	    Properties userProperties = new Properties();
	    userProperties.setProperty("userName",userName);
	    userProperties.setProperty("password",password);
            // Properties is a Hashtable and rejects null values, so domain is added only when it
            // is present.
            if(domainName != null){
                userProperties.setProperty("domain",domainName);
            }
	    userProperties.setProperty("group",group);
	    notifyListeners(userProperties, UserConfigAPIImpl.ADD_USER);
	}
        return resultOfOperation;
    }

    /**
     * The two interval arguments are not used; a false result from the four-argument create
     * becomes a UserConfigException, so this overload either returns true or throws.
     */
    public boolean createNewAccount (String userName, String domainName,
				     String password, String group,
				     int timeIntervalForPasswordChange,
				     int timeIntervalForUserInactivity)
        throws RemoteException, UserConfigException {

	boolean result = createNewAccount(userName, domainName, password, group);
	if (result) return result;

	throw new UserConfigException(NmsUtil.GetString("Exception while creating the user "));
    }

    /**
     * Does no work and returns true; UserConfigProcess calls it for each adduser event.
     */
    public boolean copyFilesFromBE(String nmshome, String userName) {
	return true;
    }

    /**
     * Passes a null group, so removeAccount always deletes the whole user.
     */
    public boolean removeUser(String userName, String domainName)
        throws RemoteException, UserConfigException {
	return removeAccount(userName,domainName, null);
    }
	/**
	 * Removes the user from one group when they belong to other groups, otherwise deletes the user
	 * entirely, and then notifies listeners with DELETE_USER.
	 */
	public boolean removeAccount(String userName, String domainName, String group)
        throws RemoteException, UserConfigException {
            boolean resultOfOperation = false;
	    Vector gNames = null;
	    // The group names are fetched outside the try, so a failure here propagates without
	    // passing through the handlers below.
	    if (group != null) gNames = getAllGroupNames(userName, domainName);
	    try {
		    if (authorizationAPI == null) {
			authorizationAPI = (AuthorizationAdmin)NmsUtil.getAPI(regAPIName);
			
		    }
		    // The whole user is removed when group is null, when the group list is null, or when
		    // the user has at most one group and it is this one. E.g. groups [Admins, Users] with
		    // group Users removes only that membership, while groups [Users] with group Users
		    // deletes the user.
		    if (group != null && gNames != null   && !(gNames.size() <= 1 && gNames.contains(group)))
			resultOfOperation = authorizationAPI.removeUserFromGroup(userName, domainName, group);
		    else
			resultOfOperation = authorizationAPI.removeUser(userName, domainName);
            } catch (RemoteException e) {
	    logErr(NmsUtil.GetString("Exception while removing the user"), e);
        } catch (AuthorizationException e) {
	    logErr(NmsUtil.GetString("Exception while removing the user"), e);
        }catch(Exception e){
            throw new UserConfigException(e.getMessage());
        }
	if (resultOfOperation) {
	    Properties userProperties = new Properties();
	    userProperties.setProperty("userName",userName);
		if (group != null)
	    		userProperties.setProperty("group",group);
	    notifyListeners(userProperties, UserConfigAPIImpl.DELETE_USER);
	}
        return resultOfOperation;
    }

	/**
	 * Ignores the group argument and delegates to the four-argument changePassword.
	 */
	public boolean changePassword(String userName,
								  String domainName,
                                  String oldPassword,
                                  String newPassword,
                                  String group)
        throws RemoteException, UserConfigException {
		return changePassword(userName,domainName,oldPassword,newPassword);
	}

    /**
     * Changes the password and, on success, notifies listeners with CHANGE_PASSWORD, passing both
     * the old and the new password.
     */
    public boolean changePassword(String userName,
								  String domainName,
                                  String oldPassword,
                                  String newPassword)
        throws RemoteException, UserConfigException {
        boolean resultOfOperation = false;
        try {
	    if (authorizationAPI == null) {
		authorizationAPI = (AuthorizationAdmin)NmsUtil.getAPI(regAPIName);
		
	    }
		// Null passwords are rejected before any backend call; this check also ensures the
		// setProperty calls below receive non-null values.
		if ((oldPassword == null) || (newPassword == null))
			throw new UserConfigException(NmsUtil.GetString("Exception while changing the user password "));
		// An empty old password with a non-empty new one uses the three-argument call, which takes
		// no old password; every other case, including both empty, passes the old password too.
		// E.g. ("", "abc") takes the first branch and ("", "") takes the second.
		if ((oldPassword.equals("")) && !(newPassword.equals(""))) {
			resultOfOperation = authorizationAPI.changePassword(userName, domainName, newPassword);
		} else {
		resultOfOperation = authorizationAPI.changePassword(userName, domainName, oldPassword, newPassword);
		}
        } catch (RemoteException e) {
	    logErr(NmsUtil.GetString("Exception while changing the user password"), e);
        } catch (AuthorizationException e) {
	    logErr(NmsUtil.GetString("Exception while changing the user password"), e);
        }catch(Exception e){
            throw new UserConfigException(NmsUtil.GetString("Exception while changing the user password ") + e.getMessage());
        }
	if (resultOfOperation) {
	    Properties userProperties = new Properties();
	    userProperties.setProperty("userName",userName);
            if(domainName != null){
                // The key is domainName here but domain in the ADD_USER properties, so listeners
                // must read it according to the operation code.
                userProperties.setProperty("domainName",domainName);
            }
	    userProperties.setProperty("oldPassword", oldPassword);
	    userProperties.setProperty("newPassword", newPassword);
	    // A listener's RemoteException goes through logErr, so in standalone mode the password
	    // change, already done, still returns true.
	    try{
		notifyListeners(userProperties, UserConfigAPIImpl.CHANGE_PASSWORD);
	    }catch(java.rmi.RemoteException e){
		    logErr(NmsUtil.GetString("Exception while notifying the listeners"), e);
	    }
        }
	return resultOfOperation;
    }

    /**
     * The interval arguments are not used; a false result becomes a UserConfigException.
     */
    public boolean changePassword(String userName,
				  String domainName,
                                  String oldPassword,
                                  String newPassword,
                                  int timeIntervalForPasswordChange,
                                  int timeIntervalForUserInactivity)
        throws RemoteException, UserConfigException {
        boolean result = changePassword(userName, domainName, oldPassword, newPassword);
			if (result) return result;
        else
            throw new UserConfigException(NmsUtil.GetString("Exception while changing the user password "));
    }
	/**
	 * Returns the same result as getAllGroupNames.
	 */
	public Vector getRealm(String userName, String domainName)
        throws RemoteException, UserConfigException {
		return getAllGroupNames(userName, domainName);
	}
	/**
	 * Returns the names of the groups the user belongs to, or null when a remote or authorization
	 * failure was only printed in standalone mode.
	 */
	public Vector getAllGroupNames(String userName, String domainName)
        throws RemoteException, UserConfigException {
		Vector vector = null;
		try {
	    	if (authorizationAPI == null) authorizationAPI = (AuthorizationAdmin) NmsUtil.getAPI(regAPIName);
			vector = authorizationAPI.getAllGroupNames(userName, domainName);
    	} catch (RemoteException e) {
	    	logErr(NmsUtil.GetString("Exception while getting all group names "), e);
    	} catch (AuthorizationException e) {
	    	logErr(NmsUtil.GetString("Exception while getting all group names "), e);
       	}
        catch(Exception e){
            e.printStackTrace();
            throw new UserConfigException(NmsUtil.GetString("Exception while getting all group names ") + e.getMessage());
        }
        return vector;
	}

    /**
     * Returns the backend's users for the group, or null after a failure that was only printed in
     * standalone mode.
     */
    public Vector getUsers(String group) throws RemoteException, UserConfigException {
        Vector allUsers = null;
        try {
	    if (authorizationAPI == null) {
	    authorizationAPI = (AuthorizationAdmin) NmsUtil.getAPI(regAPIName);
	    
	    }
            allUsers = authorizationAPI.getUsers(group);
        } catch (RemoteException e) {
	    logErr(NmsUtil.GetString("Exception while getting all users"), e);
        } catch (AuthorizationException e) {
	    logErr(NmsUtil.GetString("Exception while getting all users"), e);
        }
	catch(Exception e){
            e.printStackTrace();
            throw new UserConfigException(NmsUtil.GetString("Exception while getting all users ") + e.getMessage());
	}
        return allUsers;
    }

    /**
     * The group comes first in this signature but last in the backend call.
     */
    public boolean isUserNamePresent(String group, String userName, String domainName)
        throws RemoteException, UserConfigException {
        boolean userExists = false;
        try {
	    if (authorizationAPI == null) {
	    authorizationAPI = (AuthorizationAdmin) NmsUtil.getAPI(regAPIName);
	    
	    }
            userExists = authorizationAPI.isUserNamePresent(userName, domainName, group);
        } catch (RemoteException e) {
	    logErr(NmsUtil.GetString("Exception while checking if the user name exists"), e);
        } catch (AuthorizationException e) {
	    logErr(NmsUtil.GetString("Exception while checking if the user name exists"), e);
        }
	catch(Exception e){
            e.printStackTrace();
            throw new UserConfigException(NmsUtil.GetString("Exception while checking if the user name exists ") + e.getMessage());
        }

        return userExists;
    }

    /**
     * Returns all groups from the backend, or null after a failure that was only printed in
     * standalone mode.
     */
    public Vector getAllGroups() throws RemoteException, UserConfigException {
        Vector allGroups = null;
        try {
	    if (authorizationAPI == null) {
	    authorizationAPI = (AuthorizationAdmin) NmsUtil.getAPI(regAPIName);
	    
	    }
            allGroups = authorizationAPI.getAllGroups();
        } catch (RemoteException e) {
	    logErr(NmsUtil.GetString("Exception while getting all groups"), e);
        } catch (AuthorizationException e) {
	    logErr(NmsUtil.GetString("Exception while getting all groups"), e);
        }
	catch(Exception e){
            e.printStackTrace();
            throw new UserConfigException(NmsUtil.GetString("Exception while getting all groups ") + e.getMessage());
        }
        return allGroups;
    }

    /**
     * Unlike most methods here, failures always propagate. A RemoteException is rethrown as is
     * after logErr, which outside standalone mode throws a UserConfigException first; an
     * authorization failure becomes a UserConfigException.
     */
    public boolean assignUserToGroup(String userName, String domainName, String group)
        throws RemoteException, UserConfigException {
            boolean resultOfOperation = false;
    try{
			if (authorizationAPI == null) authorizationAPI = (AuthorizationAdmin) NmsUtil.getAPI(regAPIName);
            resultOfOperation = authorizationAPI.assignUserToGroup(userName, domainName, group);
            return resultOfOperation;
	  }catch(RemoteException e) {
		logErr (NmsUtil.GetString("Exception while assigning user to group"), e);
		throw e;
	  } catch (AuthorizationException e) {
	    logErr(NmsUtil.GetString("Exception while assigning user to group"), e);
            throw new UserConfigException(e.getMessage());
    } catch(Exception e){
    		throw new UserConfigException(NmsUtil.GetString("Exception while assigning user to group ") + e.getMessage());
	}
}

    /**
     * Same handling as the single-group overload, but for several groups in one backend call.
     */
    public boolean assignUserToGroup(String userName, String domainName, Vector groupNames)
        throws RemoteException, UserConfigException {
            boolean resultOfOperation = false;
    try{
			if (authorizationAPI == null) authorizationAPI = (AuthorizationAdmin) NmsUtil.getAPI(regAPIName);
            resultOfOperation = authorizationAPI.assignUserToGroup(userName, domainName, groupNames);
            return resultOfOperation;
	  }catch(RemoteException e) {
		logErr (NmsUtil.GetString("Exception while assigning user to group"), e);
		throw e;
	  } catch (AuthorizationException e) {
	    logErr(NmsUtil.GetString("Exception while assigning user to group"), e);
            throw new UserConfigException(e.getMessage());
    } catch(Exception e){
    		throw new UserConfigException(NmsUtil.GetString("Exception while assigning user to group ") + e.getMessage());
	}

	}

    /**
     * Removes the listed memberships and, if that leaves the user with no groups, deletes the user
     * through removeUser, which also notifies listeners with DELETE_USER. E.g. a user in [Users]
     * removed from [Users] ends with an empty group list and is deleted, while a null list from
     * getAllGroupNames leaves the user in place.
     */
    public boolean removeUserFromGroup(String userName, String domainName, Vector groupNames)
        throws RemoteException, UserConfigException {
        boolean resultOfOperation = false;
	Vector gNames = null;
	try{
	    if (authorizationAPI == null) authorizationAPI = (AuthorizationAdmin) NmsUtil.getAPI(regAPIName);
		resultOfOperation = authorizationAPI.removeUserFromGroup(userName, domainName, groupNames);
		if (resultOfOperation) {
			gNames = getAllGroupNames(userName, domainName);
			if (gNames != null && gNames.size() == 0) resultOfOperation = removeUser(userName, domainName);
		}
	} catch (RemoteException e) {
	    	logErr(NmsUtil.GetString("Exception while removing user from group"), e);
    } catch (AuthorizationException e) {
	    	logErr(NmsUtil.GetString("Exception while removing user from group"), e);
    }
    catch(Exception e){
            e.printStackTrace();
            throw new UserConfigException(NmsUtil.GetString("Exception while removing user from group ") + e.getMessage());
    }

        return resultOfOperation;
    }

    /**
     * Duplicates are ignored, so a listener registered twice is notified once.
     */
    public void registerForUpdates(UserConfigListener configListener) throws RemoteException {
	if (!listeners.contains(configListener)) listeners.addElement(configListener);
    }

    public void deRegisterForUpdates(UserConfigListener configListener) throws RemoteException {
	if (listeners.contains(configListener)) listeners.removeElement(configListener);
    }

    /**
     * Calls each listener in registration order on the caller's thread; a RemoteException from one
     * listener stops the remaining ones and reaches the caller.
     */
    public void notifyListeners(Properties userProperties, int typeOfOperation) throws RemoteException {
	Enumeration e = listeners.elements();
	while(e.hasMoreElements())
	    ((UserConfigListener)e.nextElement()).update(userProperties,typeOfOperation);
    }

    /**
     * Only the exception's message is used, never the message argument. In standalone mode it goes
     * to stderr and the caller continues with its default result; otherwise it is thrown as a
     * UserConfigException, which must be unchecked because this method declares no throws clause.
     * When thrown from a caller's catch block, it is not caught by that caller's sibling catch
     * (Exception) handler.
     */
    private void logErr(String message, Exception e) {
	if (standAlone) {
	    System.err.println(e.getMessage());
	} else {
	    throw new UserConfigException(e.getMessage());
	}
    }

    /**
     * The body is empty, so the status is not applied.
     */
    public void setUserStatus(String userName, String domainName, String status) throws RemoteException, UserConfigException {
    }

     /**
      * Always throws a UserConfigException with no message, as do getPasswordAge and both
      * expiration-time methods.
      */
     public void setPasswordAge(String userName, String domainName, int passwdAgeInDays)
    throws RemoteException, UserConfigException{
         throw new UserConfigException();
     }

    public int getPasswordAge(String userName)
            throws RemoteException, UserConfigException {
        throw new UserConfigException();
    }

    /**
     * Only remote and authorization failures go to logErr; other exceptions propagate unwrapped,
     * and a failure that was only printed returns null.
     */
    public Hashtable getAllAttributes(String userName, String domainName)
            throws RemoteException, UserConfigException {

        Hashtable allAttributes = null;
        try {
            if (authorizationAPI == null) {
                authorizationAPI = (AuthorizationAdmin) NmsUtil.getAPI(regAPIName);
            }
            allAttributes = authorizationAPI.getAllAttributes(userName,domainName);
        } catch (RemoteException e) {
            logErr("", e);
        } catch (AuthorizationException e) {
            logErr("", e);
        }
        return allAttributes;

    }

    public void setUserExpirationTime(String userName, int noOfDays)
            throws RemoteException, UserConfigException {
        throw new UserConfigException();
    }


    public int getUserExpirationTime(String userName)
            throws RemoteException, UserConfigException {
        throw new UserConfigException();
    }


    /**
     * Starts with an empty Properties, so a failure that was only printed in standalone mode
     * returns an empty set rather than null.
     */
    public Properties getUserDetailsForUserId(String userId)
            throws RemoteException, UserConfigException {
        Properties userDetailProps = new Properties();
        try {
            if (authorizationAPI == null) {
                authorizationAPI = (AuthorizationAdmin) NmsUtil.getAPI(regAPIName);
            }
            userDetailProps = authorizationAPI.getUserDetailsForUserId(userId);
        } catch (RemoteException e) {
            logErr("", e);
        } catch (AuthorizationException e) {
            logErr("", e);
        }
        return userDetailProps;
    }


    /**
     * -1 is returned when the lookup failed and the failure was only printed.
     */
    public long getUserIdForUserName(String userName, String domainName)
            throws RemoteException, UserConfigException {
        long userId = -1;
        try {
            if (authorizationAPI == null) {
                authorizationAPI = (AuthorizationAdmin) NmsUtil.getAPI(regAPIName);
            }
            userId = authorizationAPI.getUserIdForUserName(userName, domainName);
        } catch (RemoteException e) {
            logErr("", e);
        } catch (AuthorizationException e) {
            logErr("", e);
        }
        return userId;
    }
}
