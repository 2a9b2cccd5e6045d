package com.adventnet.nms.webclient.common;

import com.adventnet.nms.commonbe.BEServerContext;
import com.adventnet.nms.severity.SeverityInfo;
import com.adventnet.nms.util.ClientParameters;
import com.adventnet.nms.util.GenericUtility;
import com.adventnet.nms.util.NmsLogMgr;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.nms.util.PureServerUtilsFE;
import com.adventnet.security.authorization.AuthorizationAdmin;
import com.adventnet.security.authorization.AuthorizationException;

import java.rmi.RemoteException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.TimeZone;
import java.util.Vector;

/**
 * WebClientUtil becomes a util class for some of the common utility functions for the web client.
 * It keeps Hashtables userVsDateFormat, moduleIncrements and userClientParamHash
 * which cache per-user data such as the client parameters in key-value format.
 *
 *  As d users are stored in hash for performance, we have to do call cleanUpHash() to delete the reference
 *  for the user.
 */

 public class WebClientUtil
 {
	 public static final String USER_KEY = "userName";
	 public static final String USER_DOMAIN = "domainName";
	 public static final String USER_ID = "userId";
	 public static final String USER_TYPE = "userType";
	 public static final String USER_LOCALE = "UserLocale";
	 /**
	  * These caches are keyed by userName and grow until cleanUpHash removes that user.
	  */
	 private static Hashtable userVsDateFormat = new Hashtable();
	 private static Hashtable moduleIncrements = new Hashtable();
	 private static Properties mainClientParamProps = new Properties();
	 private static Hashtable userClientParamHash = new Hashtable();

	 static {
		 ClientParameters clientParams = new ClientParameters();
		 clientParams.readClientParameters(mainClientParamProps);
	}

	 /**
	  * Gives the list of increments for the Module. The increments are cached per user.
	  * @param userName - The user name of d user.
	  * @param moduleName - The name of the module.
	  * @return The list of increments for the Module
	  */
	 public static Vector getModuleIncrements(String userName,String moduleName)
	 {
		 // A null userName throws here. An unknown moduleName yields null.
		 Hashtable allModuleIncrements = (Hashtable)moduleIncrements.get(userName);
		 if(allModuleIncrements==null)
		 {
			 allModuleIncrements = GenericUtility.populateIncrementsVector(userName);
			 moduleIncrements.put(userName,allModuleIncrements);
		 }
		 return (Vector)allModuleIncrements.get(moduleName);
	 }
	 /**
	 * @param userName - user whose Timezone & Date_format is used to format the Date
	 * @param time in ms
	 * @return Date in the format as defined in the client parameters for the  user
	 */
	 public static String formatDate(String userName,long time)
	 {
		 DateFormat dateFormat = getDateFormat(userName);
		 Date date  = new Date(time);
		 return dateFormat.format(date);
	 }
	 /**
	 * @return the DateFormat of the user
	 * if the user is already present in the hashtable , then the DateFormat is in d hash ,
	 * nd it return it else it takes it from the client parameters. It also creates a new entry
	 * in the hashtable with key as userName and value as DateFormat.
	 */
	 public static DateFormat getDateFormat(String userName)
	 {
		 // The cached format is never handed out; callers get a clone, so their changes or
		 // concurrent use cannot affect the shared entry. A null userName throws, because
		 // Hashtable rejects null keys.
		 DateFormat dFormat;
		 // if the user is already present ,then retrieve its dateformat from the hashtable
		 if((dFormat=(DateFormat)userVsDateFormat.get(userName))!=null)
			 return (DateFormat)dFormat.clone();

		 String date_Format = null;
		 String timezone_preference = null ;

		// get client parameters for d particular user
		date_Format = getClientParameter(userName,"DATE_FORMAT");
		timezone_preference = getClientParameter(userName,"TIMEZONE_PREFERENCE");

		if(date_Format==null)
		{
			NmsLogMgr.MISCUSER.log("DATE_FORMAT from conf file is null, So using default date format MMM dd,yyyy hh:mm:ss "
					,3);
			date_Format ="MMM dd,yyyy hh:mm:ss a";
		}
		SimpleDateFormat dateFormat = new SimpleDateFormat(date_Format);
		TimeZone tz = TimeZone.getDefault();
		// Only the exact value "BE" switches to the backend's TimeZoneID. An unknown ID resolves
		// to GMT, and a missing ID throws.
		if(timezone_preference!=null && timezone_preference.equals("BE"))
		{
			BEServerContext svrCntxt=PureServerUtilsFE.getBEServerContext();
			Properties prop=svrCntxt.getProperties();
			String beTimeZoneID=(String)prop.get("TimeZoneID");
			TimeZone zone=tz;
			tz=TimeZone.getTimeZone(beTimeZoneID);
		}
		dateFormat.setTimeZone(tz);
		// put the DateFormat 4 the user in HashTable
		userVsDateFormat.put(userName,dateFormat);
		return (DateFormat)dateFormat.clone();
	 }
	 /**
	  * returns the users of the system.
	  * @return HashSet of users.
	  */
	 public static HashSet getUsersList()
	 {
		 // Groups can share users, and the HashSet keeps each user once. On any failure the method
		 // returns null, not an empty set.
		 HashSet users = new HashSet();
		 try
		 {
			  AuthorizationAdmin authAdmin = (AuthorizationAdmin)NmsUtil.getAPI("NmsAuthAdminAPI");
				Vector groups = authAdmin.getAllGroups();
				Enumeration groupEnum = groups.elements();
				while(groupEnum.hasMoreElements()) {
				    String groupName = (String)groupEnum.nextElement();
				    Vector vecUsersForGroup = authAdmin.getUsers(groupName);
				    users.addAll(vecUsersForGroup);
				}
		}
		catch(AuthorizationException ae)
		{
			users = null;
			NmsLogMgr.MISCERR.fail("AuthorizationException while getting the list of All users",ae);
		}
		catch(RemoteException re)
		{
			users = null;
		    NmsLogMgr.MISCERR.fail("RemoteException while getting the list of All users",re);
		}
		catch(Exception ex)
		{
			users = null;
		    NmsLogMgr.MISCERR.fail(ex.getMessage(),ex);
		}
		return users;
	 }
	 /*
	  * Returns the client parameter value for the user for the given param name
	  * @param paramName - name of the client param
	  * @param userName - name of the user
	  * @return String - value of the client param
	  */
 
	 public static String getClientParameter(String userName,String paramName)
	 {	
		if(userName==null || paramName==null)
		{
			return null;
		}
		// Read once per user name and cached; later changes are seen only after cleanUpHash.
		Properties userProps = (Properties)userClientParamHash.get(userName);
		if(userProps == null)
		{
			userProps = new Properties();
			ClientParameters clientParams = new ClientParameters();
			clientParams.readClientParameters(userProps);
			userClientParamHash.put(userName,userProps);
		}
		String clientParam = userProps.getProperty(paramName);
		//if the client params are not available for the userName ,get the paramas from the main client parameters
		if(clientParam==null)
			return mainClientParamProps.getProperty(paramName);
		
		else
			return clientParam;
	}
	/**
	 * Method to return the user friendly severity string
	 * @param intSeverity String containing the internal severity values, severity values are devided by commas.
	 * @return SeverityString String containing the client appropriate severity values, severity values are devided by commas.
	 */
		public static String getStringStatus(String intSeverity)
		{
			// Unknown codes in a list become empty slots so positions are kept, for example
			// "1,99,3" gives "name1,,name3". A single unknown code gives "-". Non-numeric input
			// throws NumberFormatException.
			String severityString = "";
			String token = "";
			StringTokenizer commaTokenizer = null;
			SeverityInfo severityInfo = SeverityInfo.getInstance();
			if(intSeverity.indexOf(",") != -1)
			{
					commaTokenizer = new StringTokenizer(intSeverity,",");
					int tokenCount = commaTokenizer.countTokens();
					for(int i = 0; i <tokenCount; i++)
					{
						token = commaTokenizer.nextToken();
						int intToken = Integer.parseInt(token);
						if(severityInfo.contains(intToken))
							severityString = severityString + severityInfo.getName(intToken);
						else
							severityString = severityString + "";

						if(i != tokenCount -1)
							severityString = severityString + ",";
					}
			}
			else
			{
			    int severity =  Integer.parseInt(intSeverity);
			    if(severityInfo.contains(severity))
			    	severityString =  severityInfo.getName(severity);
			    else
			    	severityString = severityString + "-";
			}
			severityInfo = null;
			commaTokenizer = null;
			return severityString;
		}
    /*<p> This method copies the tokens into a String array <P>
     *@param 	  toTokenize  String to be Toakenized which are        				
     *			  separated by the delimeter	
     *@param      delims  - delimiter which delimits 
     *			  the individual tokens
     *@return     String array       
     */
     public static String[] copyIntoArray(String toTokenize,String delims){
       // delims is a set of characters, and empty tokens are skipped, so "a,,b" yields {"a","b"}.
       StringTokenizer tokens=new StringTokenizer(toTokenize,delims);
       int size=tokens.countTokens();
       String[] returnStr =new String[size];
       int i=0;
       String token="";
       while(tokens.hasMoreTokens()){
          token=tokens.nextToken();
          returnStr[i++]=token;
       }
       return returnStr;
     }
    
     /**
      * {"a","b"} gives "a,b"; an empty array gives "".
      */
     public static String convertToString(String[] str){
        StringBuffer sevBuff=new StringBuffer();
        int length=str.length;
		for(int i=0;i<length;i++){
			if(i==0)
				sevBuff.append(str[i]);
			else{
				sevBuff.append(",");
				sevBuff.append(str[i]);
			 }
		   }
		return (sevBuff.toString()).trim();
     }
     /**
      * A zero bound is left blank. (5,9) gives "<between> 5 and 9" and (5,0) gives "<between> 5
      * and", the form parseTimeValue reads back.
      */
     public static String formDateString(long from,long to){
       StringBuffer str=new StringBuffer();
       if(from!=0){
       str.append("<between> ");
       str.append(from);
      }
      else
      str.append("<between> ");
      if(to!=0){
        str.append(" and ");
        str.append(to);
      }
      else
      str.append(" and ");
      return str.toString().trim();

    }
    /**
     * This method appends the values passed to it
     * to build the criteria with the given limiter as seperator
     *@param category the category
     *@param controller the controller
     *@param ageValue the age value
     *@param refreshPeriod the time period to refresh
     * the data in the client
     *@param limiter the seperator to seperate different
     * formats of data passed as parameter
     * @return a string with valid criteria formed by
     * appending the arguments using the limiter
     */
     public static String appendCriteria(String category,String controller,String ageValue,String refreshPeriod,String limiter){
       // The limiter goes only between values, with none at either end.
       StringBuffer criteria =new StringBuffer();
       criteria.append(category);
       criteria.append(limiter);
       criteria.append(controller);
       criteria.append(limiter);
       criteria.append(ageValue);
       criteria.append(limiter);
       criteria.append(refreshPeriod);
       return criteria.toString().trim();

      }
      /**
       *  This method removes the data related to the user in the
       *  userVsDateFormat ,userClientParamHash and moduleIncrements
       *
       *@param userName the name of the user
       * to be removed from the data structures.
       */
      public static void cleanUpHash(String userName){
	// A null userName throws here, since Hashtable rejects null keys.
	userVsDateFormat.remove(userName);
	userClientParamHash.remove(userName);
	moduleIncrements.remove(userName);
      }
      
      /**
       * Reads formDateString output: the first word is dropped, then the first and last tokens are
       * the bounds. A blank bound leaves the token "and", and that side returns "".
       */
      public static String[] parseTimeValue(String userName,String timeStr)
      {
    	  int index=0;
    	  
    	  String fromTime="";
    	  String toTime ="";
    	  index = timeStr.indexOf(" ");
    	  timeStr = timeStr.substring(index,timeStr.length());
    	  timeStr = timeStr.trim();
    	  
// parsing the timestr values to get the starttime
    	  int startTimeIndex = timeStr.indexOf(" ");
    	  String startTime = timeStr.substring(0,startTimeIndex);
    	  startTime = startTime.trim();
    	  
    	  int endTimeLastIndex = timeStr.lastIndexOf(" ");
    	  String endTime = timeStr.substring(endTimeLastIndex,timeStr.length());
    	  endTime = endTime.trim(); 
//    	  code to replace the time stamp with data format if it is not userfriendly format
    	  
    	  if(startTime.indexOf("and")==-1)
    	  {
    		  fromTime = formatDate(userName,Long.parseLong(startTime));
    	  }
    	  if(endTime.indexOf("and")==-1)
    	  {
    		  toTime = formatDate(userName,Long.parseLong(endTime));
    	  }
    	 	
    	  String timeArr[] =  {fromTime,toTime};
    	  return timeArr;
      }

    /**
     * searchString is matched literally, not as a regex. An empty searchString matches at 0, so
     * replaceString is prepended.
     */
    public static String replaceFirst(String str , String searchString , String replaceString)
    {
      int startIndex = str.indexOf(searchString);
      if(startIndex == -1)
        return str;
      StringBuffer buff = new StringBuffer();
      buff.append(str.substring(0,startIndex));
      buff.append(replaceString);
      buff.append(str.substring(startIndex+searchString.length(),str.length()));
      return buff.toString();
    }

 }
