package com.adventnet.nms.topodb;

import com.adventnet.nms.netwatch.UserTester;
import com.adventnet.nms.severity.SeverityInfo;
import com.adventnet.nms.store.DBExtendedInterface;
import com.adventnet.nms.store.NmsStorageException;
import com.adventnet.nms.topodb.corba._ManagedObject_CIOperations;
import com.adventnet.nms.util.NmsLogMgr;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.nms.util.TimeoutException;
import com.adventnet.util.NVProperties;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.rmi.RemoteException;
import java.util.Arrays;
import java.util.Date;
import java.util.Enumeration;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

/*
 * ManagedObject Class maintains all the Information related to a ManagedObject. 
 * ManagedObject Information includes site ID, probe ID, Name,
 * Type, PollInterval, StateIndex of ManagedObject, statusIndex of ManagedObject, statusChangeTime, statusUpdateTime of the object.
 * 
 */
public class ManagedObject implements DBExtendedInterface, Serializable, _ManagedObject_CIOperations{

    private long      moID        = -1;

    /**
     * Gets the MO ID.
     * @return the MO ID. 
     */
    public long getMoID()
        {
           return moID;
        }

    /**
     * Sets the MO ID.
     * @param id the MO ID. 
     */ 
    public void setMoID(long id)
        {
        moID = id;
        }
    
    private long      probeID     = 0;

    /**
     * Gets the Probe ID.
     * @return the probe ID. 
     */ 
    public long getProbeID()
        {
            return probeID;
        }

    /**
     * Sets the Probe ID.
     * @param id the probe ID. 
     */ 
    public void setProbeID(long id)
        {
         probeID = id;   
        }
    
    private long      siteID      = 0;

    /**
     * Gets the Site ID.
     * @return the site ID. 
     */
    public long getSiteID()
        {
          return siteID;
        }

    /**
     * Sets the Site ID.
     * @param id the site ID. 
     */
    public void setSiteID(long id)
        {
        siteID = id;
        }
    
    private int       state    = 1;

    /**
     * Gets the current State Index of the Object.
     * @return the int value.
     */
    public int getState()
        {
            return state;
        }

    /**
     * Sets the state
     * @param state the State index of the ManagedObject.
     */
    public void setState(int state)
        {
        this.state = state;
        }

    private String name = "unnamed_object";

    /**
     * Gets the name of the managed Object.
     * @return the name 
     */
    @Override
    public String getName()
        {
            return name;
        }

    /**
     * Sets the name for the Managed Object.
     * @param name the name of the object.
     */
    @Override
    public void setName(String name)
        {
        // Setting the name also resets displayName to the same value. Set a custom display name
        // after the name.
        this.name = name;
        displayName = name;
        }
    
    private String displayName = "";
    public void setDisplayName(String dName)
    	{
    	displayName = dName;
    	}
    public String getDisplayName()
    	{
    	return displayName;
    	}


    private String type = "";
    /**
     * Gets the type of the Object.
     * @return the type of the Object.
     */
    @Override
    public String getType()
        {
            return type;
        }

    /**
     * Sets the type of the Object.
     * @param type the type of the object.
     */
    @Override
    public void setType(String type)
        {
        this.type = type;
        }

    private boolean   managed = true;

    /**
     * Gets the Managed tag of the Object.
     * @return true if Object is added for management otherwise false.
     */
    @Override
    public boolean getManaged()
        {
            return managed;
        }

    /**
     * Sets the Managed tag of the Object.
     * @param managed true indicates it is added for managed otherwise not.
     */
    @Override
    public void setManaged(boolean managed)
        {
        this.managed = managed;
        }

    
    private boolean   statusPollEnabled = true;

    public boolean getStatusPollEnabled()
        {
            return statusPollEnabled;
        }

    /**
     * Turning status polling off resets the failure threshold to 1. setProperties does the same
     * for the statusPollEnabled key.
     */
    public void setStatusPollEnabled(boolean statusPollEnabled)
        {
        this.statusPollEnabled = statusPollEnabled;
        if(!statusPollEnabled)
        	{
        	failureThreshold = 1;
        	}
        }

    /**
     * The initial status is the clear severity.
     */
    private int       status = SeverityInfo.getInstance().getClear();

    /**
     * Gets the current status of the Object.
     * @return the Status.
     */
    public int getStatus()
        {
            return status;
        }

    /**
     * Sets the current status of the Object.
     * @param status the status value.
     */
    @Override
    public void setStatus(int status)
        {
    	// Values that isValidSeverity rejects are ignored without notice, leaving the old status.
    	if(isValidSeverity(status))
    		this.status = status;
        }

    private int       failureThreshold = 1;

    /**
     * Gets the Failure Threshold value.
     * @return the Failure Threshold value.
     */
    @Override
    public int getFailureThreshold()
        {
            return failureThreshold;
        }

    /**
     * Sets the Failure Threshold value for this MO.
     *  @param failureThreshold the Failure Threshold value.
     */
    @Override
    public void setFailureThreshold(int failureThreshold)
        {
    	// Only values of 1 or more are accepted. Zero and negative values are ignored without
    	// notice.
    	if((failureThreshold > 1) || (failureThreshold == 1))
    		this.failureThreshold = failureThreshold;
        }

    private int       failureCount = 0;

    /**
     * Gets the current Failure count for this MO.
     * @return failureCount.
     */
    @Override
    public int getFailureCount()
        {
            return failureCount;
        }

    /**
     * Sets the Failure count for this MO. 
     * @param failureCount the failureCount
     */
    public void setFailureCount(int failureCount)
        {
        this.failureCount = failureCount;
        }

    private int       pollInterval = 30 * 60;
   
    /**
     * Gets the Poll Interval value of the Object.
     *@return the Poll Interval Value.
     */
    @Override
    public int getPollInterval()
        {
            return pollInterval;
        }

    /**
     * Sets the Poll Interval value to the Object. 
     * @param pollInterval the poll Interval value.
     */
    @Override
    public void setPollInterval(int pollInterval)
        {
        this.pollInterval = pollInterval;
        }
    

    /**
     * Both times default to the creation time of the object, in milliseconds since the epoch.
     */
    private long      statusChangeTime = new Date().getTime();

    /**
     * Gets the status Changed Time of the Object, which indicates when the Object status is changed. 
     * @return the status changed time.
     */
    @Override
    public long getStatusChangeTime()
        {
            return statusChangeTime;
        }

    /**
     * Sets the status Changed time of the Object.
     * @param statusChangeTime the status changed Time. 
     */
    @Override
    public void setStatusChangeTime(long statusChangeTime)
        {
        this.statusChangeTime = statusChangeTime;
        }
     
    private long      statusUpdateTime = new Date().getTime();

    /**
     * Gets the Status Update Time of the Object, which indicates last poll time of the Object.
     * @return the time
     */
    @Override
    public long getStatusUpdateTime()
        {
            return statusUpdateTime;
        }

    /**
     * Sets the Status Update Time of the Object.
     * @param statusUpdateTime the status Update Time.
     */
    @Override
    public void setStatusUpdateTime(long statusUpdateTime)
        {
        this.statusUpdateTime = statusUpdateTime;
        }

    private String tester = "ping";

    /**
     * Gets the name of the utility which is used for Status Poll.
     * @return the Utility name.
     */
    @Override
    public String getTester()
        {
            return tester;
        }

    /**
     * Sets the name of the utility which is used for Status Poll.
     * @param tester the name of the Utility.
     */
    @Override
    public void setTester(String tester)
        {
        this.tester = tester;
        }

    private String uClass = null;

    /**
     * Gets the User Class Name.
     * @return the name of the UserClass.
     */
    @Override
    public String getUClass()
        {
            return uClass;
        }

    /**
     * Sets the User Class Name.
     * @param uClass the user Class Name.
     */
    @Override
    public void setUClass(String uClass)
        {
        this.uClass = uClass;
        }

    /**
     * Transient, so after deserialization it is null until checkStatus fetches a tester again.
     */
    transient UserTester  uTest     = null;

    public UserTester getUTest()
        {
            return uTest;
        }

    public void setUTest(UserTester uTest)
        {
        this.uTest = uTest;
        }

    private Object lockId;

    /**
     * Gets the LockID of this ManagedObject.
     * @return the LockId.
     */
    public Object getLockId()
        {
            return lockId;
        }

    /**
     * Sets the Lock ID for this Managed Object.
     * @param lockId the Lock ID.
     */
    public void setLockId(Object lockId)
        {
        this.lockId = lockId;
        }

    private String classname = "ManagedObject";

    /**
     * Gets the ManagedObject Class Name.
     * @return the Name of the ManagedObject Class.
     */
    @Override
    public String getClassname()
        {
            return classname;
        }

    /**
     * Sets the ManagedObject Class Name.
     * @param classname the Name of the ManagedObject Class.
     */
    public void setClassname(String classname)
        {
        this.classname = classname;
        }
    
    private String webNMS;
    
    @Override
    public String getWebNMS()
        {
            return webNMS;
        }
    @Override
    public void setWebNMS(String webNMS)
        {
        this.webNMS = webNMS;
        }

    private Vector groupNames = new Vector();

    @Override
    public String[] getGroupNames()
        {
            if (groupNames == null)
                {
                    return null;
                }
            // Returns a new array, so changes to it do not affect the object. Returns null only if
            // the Vector itself is null.
            String[] strGroupNames = new String[groupNames.size()];
            groupNames.copyInto(strGroupNames);
            return strGroupNames;
        }

    @Override
    public void setGroupNames(String[] groups)
        {
            // The existing Vector is reused and emptied first. A null array leaves it empty.
            if (groupNames != null)
                {
                    groupNames.removeAllElements();
                    if (groups != null)
                        {
                            groupNames.addAll(Arrays.asList(groups));
                        }
                }
            else
            {
                groupNames = new Vector(Arrays.asList(groups));
            }

        }

    public void addGroupNames(String[] groups)
        {
            if (groups == null)
                {
                    return;
                }
            if (groupNames != null)
                {
                    // Entries already present are skipped, including repeats within the same input
                    // array.
                    for (int i = 0; i < groups.length; i++)
                        {
                            if (!groupNames.contains(groups[i]))
                                {
                                    groupNames.addElement(groups[i]);
                                }
                        }
                }
            else
            {
                setGroupNames(groups);
            }
        }

    public void removeGroupNames(String[] names)
        {
            if (names != null)
                {
                    for (int i = 0; i < names.length; i++)
                        {
                            if (groupNames != null && groupNames.contains(names[i]))
                                {
                                    // removeElement removes only the first matching entry.
                                    groupNames.removeElement(names[i]);
                                }
                        }
                }

        }

    private Vector groupMembers = new Vector();

    public String[] getGroupMembers()
        {
            if (groupMembers == null)
                {
                    return null;
                }
            String[] strGroupMembers = new String[groupMembers.size()];
            groupMembers.copyInto(strGroupMembers);
            return strGroupMembers;
        }

    public void setGroupMembers(String[] members)
        {
            if (groupMembers != null)
                {
                    groupMembers.removeAllElements();
                    if (members != null)
                        {
                            groupMembers.addAll(Arrays.asList(members));
                        }
                }
            else
            {
                groupMembers = new Vector(Arrays.asList(members));
            }

        }

    public void addGroupMembers(String[] members)
        {
            if (members == null)
                {
                    return;
                }
            if (groupMembers != null)
                {
                    for (int i = 0; i < members.length; i++)
                        {
                            if (!groupMembers.contains(members[i]))
                                {
                                    groupMembers.addElement(members[i]);
                                }
                        }
                }
            else
            {
                setGroupMembers(members);
            }
        }

    public void removeGroupMembers(String[] members)
        {
            if (members != null)
                {
                    for (int i = 0; i < members.length; i++)
                        {
                            if (groupMembers != null && groupMembers.contains(members[i]))
                                {
                                    groupMembers.removeElement(members[i]);
                                }
                        }
                }
        }

    private String parentKey;

    public String getParentKey()
        {
            return parentKey;
        }

    public void setParentKey(String key)
        {
            parentKey = key;
        }

    private Vector childrenKeys = new Vector();

    public String[] getChildrenKeys()
        {
            if (childrenKeys == null)
                {
                    return null;
                }
            String[] strChildrenKeys = new String[childrenKeys.size()];
            childrenKeys.copyInto(strChildrenKeys);
            return strChildrenKeys;
        }

    public void setChildrenKeys(String[] keys)
        {
            if (childrenKeys != null)
                {
                    childrenKeys.removeAllElements();
                    if (keys != null)
                        {
                            childrenKeys.addAll(Arrays.asList(keys));
                        }
                }
            else
            {
                childrenKeys = new Vector(Arrays.asList(keys));
            }
        }

    public void addChildrenKeys(String[] keys)
        {
            if (keys == null)
                {
                    return;
                }
            if (childrenKeys != null)
                {
                    for (int i = 0; i < keys.length; i++)
                        {
                            if (!childrenKeys.contains(keys[i]))
                                {
                                    childrenKeys.addElement(keys[i]);
                                }
                        }
                }
            else
            {
                setChildrenKeys(keys);
        	}
        }

    public void removeChildrenKeys(String[] keys)
        {
            if (keys != null)
                {
                    for (int i = 0; i < keys.length; i++)
                        {
                            if (childrenKeys != null && childrenKeys.contains(keys[i]))
                                {
                                    childrenKeys.removeElement(keys[i]);
                                }
                        }
                }
        }

    private String ownerName = null;

    public String getOwnerName()
        {
            return ownerName;
    	}

    public void setOwnerName(String owner)
        {
    	    ownerName = owner;
        }

    private boolean isGroup = false;

    public boolean getIsGroup()
        {
            return isGroup;
        }

    public void setIsGroup(boolean group)
        {
            isGroup = group;
    	}

    private boolean isContainer = false;

    private NVProperties userProperties;

    /**
    *  Gets if this MO is a Container
    * @return true if this MO is a container, otherwise false.
    */
    public boolean getIsContainer()
        {
        	return isContainer;
        }

    /**
     * Sets this MO to a container which contains other MO within.
     * @param container
     */
    public void setIsContainer(boolean container)
        {
        	isContainer = container;
        }

    /**
     * Gets the name of the Object.
     * @return the name of the Object.
     */
    @Override
    public String toString()
        {
            return name;
        }

    /**
     * Copies all built-in and user properties from obj into this object, then removes user
     * properties that obj lacks. If obj has no user properties, this object's are all dropped.
     * Always returns an empty string.
     */
    String update(ManagedObject obj)
        {
	    setProperties(obj.getProperties());
	    if(obj.userProperties == null ||obj.userProperties.size() == 0) {
		userProperties = null;
	    }
	    else if(userProperties!=null) {
		String propertyName;
		// removes the user properties that the given object does not have
		for(Enumeration e = userProperties.propertyNames();e.hasMoreElements();) {
		    propertyName = (String)e.nextElement();
		    if(!obj.userProperties.containsKey(propertyName)) {
			remove(propertyName);
		    }
		}
	    }
            return "";
        }

    @Override
    public Object clone()
        {
        	try
            {
	        	// super.clone is shallow. The Vectors and the user properties are copied so that
	        	// changes to the clone do not show in the original. Other references, such as
	        	// lockId and uTest, stay shared. Returns null if cloning fails.
	        	ManagedObject cloneObj = (ManagedObject) super.clone();
	        	if(userProperties != null)
	        	{
	        		cloneObj.userProperties= (NVProperties)userProperties.clone();
	        	}
	        	if(childrenKeys != null)
	        	{
	        		cloneObj.childrenKeys = (Vector)childrenKeys.clone();
	        	}
	        	if(groupNames != null)
	        	{
	        		cloneObj.groupNames = (Vector)groupNames.clone();
	        	}
	        	if(groupMembers != null)
	        	{
	        		cloneObj.groupMembers = (Vector)groupMembers.clone();
	        	}
	        	return cloneObj;
            }
        	catch(CloneNotSupportedException cnse)
        	{
        		NmsLogMgr.TOPOERR.fail(NmsUtil.GetString(" Exception cloning Managed Object- ")+ name + NmsUtil.GetString(":")+ cnse, null);
        		return null;
        	}
        }
    /**
     * Sets the properties of the Object. Properties include.
     * <ul>
     *   <li> name - name of the Object </li>
     *   <li> moID - objectID </li>
     *   <li> probeID - probeID </li>
     *   <li> siteID - siteID </li>
     *   <li> type - type of the object </li>
     *   <li> state - state of the Object </li>
     *   <li> status - status of the Object  </li>
     *   <li> pollInterval - pollInterval of the object </li>
     *   <li> statusPollEnabled - statusPollEnabled of the object </li>
     *   <li> statusChangeTime - statusChangeTime of the object </li>
     *   <li> statusUpdateTime - statusUpdateTime of the object </li>
     *   <li> classname - className of the object </li>
     *   <li> tester - tester string for statusPoll </li>
     *   <li> uClass - userDefined class for status poll </li>
     *   <li> groupNames - names of the group to which the object is assigned </li>
     *   <li> groupMembers - members assigned to this group</li>
     *   <li> parentKey - key of the parent object</li>
     *   <li> childrenKeys - keys of the children object</li>
     *   <li> ownerName - owner of the object in which it belongs.</li>
     *   <li> isGroup - is the managed object a group</li>
     *   <li> isContainer - is the managed object is a container of objects</li>
     *   <li> UserDefinedProperties   </li>
     * </ul>
     * @param p the Properties.
     * @see NVProperties
     */
    @Override
    public void setProperties(Properties p)
        {   
            if (p == null)
                {
                    NmsLogMgr.TOPOUSER.log(NmsUtil.GetString("Error: Properties object is Null"), 2);
                    return;
                }
            //remove the handled property 
            Properties prop = p;
        
            String s;
            // The name can never be changed this way. A different value is only logged, and the
            // key is dropped either way.
            if((s = p.getProperty("name")) != null)
                  
                  {
                     if(!s.equals(name))           
                           NmsLogMgr.TOPOUSER.log(NmsUtil.GetString("Error: Object Name cannot be changed ") + name, 2);
                     prop.remove("name");
                  }
            // Every numeric key is parsed inside this block. One bad number logs an error and
            // returns early. Fields parsed before it keep their new values, and every later key,
            // including all user properties, is not applied.
            try
                {
                    if ((s = p.getProperty("moID")) != null)
                        {
                            moID = Long.parseLong(s);
                            prop.remove("moID");
                        }
                    if ((s = p.getProperty("probeID")) != null)
                        {
                            probeID = Long.parseLong(s);
                       
                            prop.remove("probeID");
                        }
                    if ((s = p.getProperty("siteID")) != null)
                        {
                            siteID = Long.parseLong(s);
                           
                            prop.remove("siteID");
                        }
                    if ((s = p.getProperty("state")) != null)
                        {
                            state = Integer.parseInt(s);
                          
                            prop.remove("state");
                        }
                    if ((s = p.getProperty("pollInterval")) != null)
                        {
                            pollInterval = Integer.parseInt(s);
                           
                            prop.remove("pollInterval");
                        }
                    if ((s = p.getProperty("statusPollEnabled")) != null)
                        {
                            statusPollEnabled = Boolean.valueOf(s).booleanValue();
                            if(!statusPollEnabled)
                            	{
                            	failureThreshold = 1;
                            	}
                            prop.remove("statusPollEnabled");
                        }
                    if ((s = p.getProperty("status")) != null)
                        {
                    	int sevStatus = Integer.parseInt(s);
                    	if(isValidSeverity(sevStatus)) 
                            status = sevStatus;
                            prop.remove("status");
                        }
                    if ((s = p.getProperty("statusChangeTime")) != null)
                        {
                            statusChangeTime = Long.parseLong(s);
                          
                            prop.remove("statusChangeTime");
                        }
                    if ((s = p.getProperty("statusUpdateTime")) != null)
                        {
                            statusUpdateTime = Long.parseLong(s);
                          
                            prop.remove("statusUpdateTime");
                        }
                    if ((s = p.getProperty("displayName")) != null)
                    	{
                    	displayName = s;
                        
                        prop.remove("displayName");
                        }
                    if ((s = p.getProperty("failureCount")) != null)
                        {
                            failureCount = Integer.parseInt(s);
                           
                            prop.remove("failureCount");
                        }
                    if ((s = p.getProperty("failureThreshold")) != null)
                        {
                    		int fT = Integer.parseInt(s);
                    		if((fT > 1) || (fT == 1))
                        		failureThreshold = fT;
                            prop.remove("failureThreshold");
                        }
                }
            catch (Exception e)
                {
                	NmsLogMgr.TOPOERR.fail(NmsUtil.GetString("Error setting Properties of ManagedObject") + e, null);
                    return;
                }
            if ((s = p.getProperty("type")) != null)
                {
                    type = s;
                   
                    prop.remove("type");
                }
            if ((s = p.getProperty("tester")) != null)
                {
                    tester = s;                    
                    prop.remove("tester");
                }
            if ((s = p.getProperty("uClass")) != null)
                {
                    uClass = s;
                   
                    prop.remove("uClass");
                }
            if ((s = p.getProperty("classname")) != null)
                {
                    classname = s;
                    
                    prop.remove("classname");
                }
            if ((s = p.getProperty("webNMS")) != null)
                {
                    webNMS = s;
                    
                    prop.remove("webNMS");
                }

            // groupNames is split on commas only. groupMembers and childrenKeys are split on
            // whitespace. StringTokenizer skips empty tokens, so the trailing separator written by
            // getProperties reads back cleanly, as "a,b," does to [a, b].
            if ((s = p.getProperty("groupNames")) != null)
                {
                    StringTokenizer st = new StringTokenizer(s, ",");
                    if (groupNames == null)
                        {
                            groupNames = new Vector();
                        }

                    groupNames.removeAllElements();
                    while (st.hasMoreTokens())
                        {
                            groupNames.addElement(st.nextToken());
                        }
                    
                    prop.remove("groupNames");
                }

            if ((s = p.getProperty("managed")) != null)
                {
                    managed = Boolean.valueOf(s).booleanValue();
                    
                    prop.remove("managed");
                }
            // stringstatus is derived from status in getProperties, so on input it is only
            // dropped.
            if ((s = p.getProperty("stringstatus")) != null)
                {
                    
                    prop.remove("stringstatus");
                }

            if ((s = p.getProperty("groupMembers")) != null)
                {
                    StringTokenizer st = new StringTokenizer(s);
                    if (groupMembers == null)
                        {
                            groupMembers = new Vector();
                        }
                    groupMembers.removeAllElements();
                    while (st.hasMoreTokens())
                        {
                            groupMembers.addElement(st.nextToken());
                        }
                    prop.remove("groupMembers");
                }
            if ((s = p.getProperty("parentKey")) != null)
                {
                    parentKey = s;
                  
                    prop.remove("parentKey");
                }
            if ((s = p.getProperty("childrenKeys")) != null)
                {
                    StringTokenizer st = new StringTokenizer(s);
                    if (childrenKeys == null)
                        {
                            childrenKeys = new Vector();
                        }
                    childrenKeys.removeAllElements();
                    while (st.hasMoreTokens())
                        {
                            childrenKeys.addElement(st.nextToken());
                        }
                    prop.remove("childrenKeys");
                }
            // An empty ownerName is ignored, so it never turns a key of the form "name<TAB>owner"
            // back into a plain name.
            if ((s = p.getProperty("ownerName")) != null&& s.length()!=0)
            	{
                        prop.remove("ownerName");
            	ownerName = s;
            	}
            if ((s = p.getProperty("isGroup")) != null)
                {
                    isGroup = Boolean.valueOf(s).booleanValue();
                    
                    prop.remove("isGroup");
                }
            if ((s = p.getProperty("isContainer")) != null)
                {
                    isContainer = Boolean.valueOf(s).booleanValue();
                
                    prop.remove("isContainer");
                }
        
            // These remaining keys go through setUserProperty, which ignores any key that matches
            // a field declared by the runtime class.
            Enumeration en = prop.propertyNames();
            while (en.hasMoreElements())
                {
                    String key = (String) en.nextElement();
                    setUserProperty(key, prop.getProperty(key));
                }
        }

    /**
     * Pads non-negative values to 13 digits so that, up to that width, string order matches
     * numeric order. For example 5 becomes "0000000000005". Negative values and values wider than
     * 13 digits are returned unchanged.
     */
    private String convertToString(long value){
    	String test2 = String.valueOf(value);
    	if (test2.startsWith("-")) 
	{
		return test2;
	}
	while(test2.length()<13) test2 = "0" + test2;
    	return test2;
    	
    }
    @Override
    public Properties getProperties() 
        {
            NVProperties p = new NVProperties();
            // Null name, type, tester and uClass are written as the text "null".
            if (name != null)
                {
                    p.put("name", name);
                }
            else {
            	p.put("name", "null");
            }

            p.put("status", String.valueOf(status));

            if (type != null)
                {
                    p.put("type", type);
                }
            else {
            	p.put("type", "null");
            }

            p.put("stringstatus", getStatusColor(status));
            p.put("pollInterval", new Integer(pollInterval).toString());

            p.put("statusChangeTime", convertToString(statusChangeTime));
            p.put("statusUpdateTime", convertToString(statusUpdateTime));

            p.put("classname", classname);
            p.put("moID", String.valueOf(moID));
            p.put("probeID", String.valueOf(probeID));
            p.put("siteID", String.valueOf(siteID));
            p.put("state", String.valueOf(state));
            if (webNMS != null)
                {
                    p.put("webNMS", webNMS);
                }
            p.put("failureCount", new Integer(failureCount).toString());
            p.put("failureThreshold", new Integer(failureThreshold).toString());
            p.put("managed", String.valueOf(managed));
            p.put("statusPollEnabled", String.valueOf(statusPollEnabled));
            // A null displayName falls back to the name, so the output always has a displayName.
            if(displayName != null)
            {
            	p.put("displayName", displayName);
            }
            else 
            	{
            	p.put("displayName", name);
            	}

            if (tester != null){
                p.put("tester", tester);
            }
            else{
            	p.put("tester", "null");
            }

            if (uClass != null){
                p.put("uClass", uClass);
            }
            else{
            	p.put("uClass", "null");
            }

            // Each element is written followed by a comma, giving "a,b," for [a, b]. setProperties
            // splits it back on commas.
            StringBuffer groupName = new StringBuffer();
            if (groupNames != null)
                {
				for(int i = 0;
				i < groupNames.size();
				i++)
					groupName.append((String)groupNames.elementAt(i) + ",");

					p.put("groupNames", groupName.toString());

				}

            // Members and children keys are written followed by a space, matching the whitespace
            // split used in setProperties.
            StringBuffer groupMember = new StringBuffer();
            if (groupMembers != null)
                {
					for(int i = 0;
					i < groupMembers.size();
					i++)
						groupMember.append((String)groupMembers.elementAt(i) + " ");

					p.put("groupMembers", groupMember.toString());

				}

            if (parentKey != null)
                {

					p.put("parentKey", parentKey);

				}

            StringBuffer childrenKey = new StringBuffer();
            if (childrenKeys != null)
                {
					for(int i = 0;
					i < childrenKeys.size();
					i++)
						childrenKey.append((String)childrenKeys.elementAt(i) + " ");

					p.put("childrenKeys", childrenKey.toString());

				}
            
            if (ownerName != null)
	    {
		p.put("ownerName", ownerName);
	    }
            p.put("isGroup", String.valueOf(isGroup));
            p.put("isContainer", String.valueOf(isContainer));
            // User properties are put last, so a user key equal to a built-in key replaces the
            // built-in value. A null value is written as an empty string.
            if (userProperties != null)
                {
                    Enumeration en = userProperties.keys();
                    while (en.hasMoreElements())
                        {
                            String key = (String) en.nextElement();
                            String val = (String) userProperties.getProperty(key);
                            if (val != null) {
								p.put(key, val);

							}
						else {
								p.put(key, "");
							}
                        }
                }

            return p;
        }
    
    private String convertArrayToString(String[] array)
        {
            StringBuffer result = new StringBuffer();
            for (int i = 0; i < array.length; i++)
                {
                	result.append(array[i]+" ");
                }
            return result.toString();
        }

    private String[] convertStringToArray(String strValue)
        {
            StringTokenizer st = new StringTokenizer(strValue);
            String[] result = new String[st.countTokens()];
            int i = 0;
            while (st.hasMoreElements())
                {
                    result[i] = st.nextToken();
                    i++;
                }
            return result;
        }

    /**
     * Severities without a name fall back to the name of the unknown severity.
     */
    public static String getStatusColor(int sev)
        {
        	String sevName = SeverityInfo.getInstance().getName(sev);
        	if(sevName == null) sevName = SeverityInfo.getInstance().getName(SeverityInfo.getInstance().getUnknown());
        	return sevName;
        }

    /**
     * Gets the Status value of an Object..
     * @param s status string.
     * @return the int value of the status
     */
    public static int getStatus(String s)
        {
            // A null name maps to the special-purpose severity.
            if (s == null)
                {
                    return SeverityInfo.getInstance().getSpecialPurposeSeverity();
                }

            return SeverityInfo.getInstance().getValue(s);
        }

    /**
     * This will Poll the status of an Object.
     *
     */
    @Override
    public  void pollStatus()
        {
        	if (managed)
        	{try
	            {
	            	int stat = status;
	            	int currentStatus = checkStatus();
					// The field is assigned here and then set again through the setter, so
					// subclasses that override setStatusUpdateTime still see the new time.
					statusUpdateTime = new Date().getTime();
	            	setStatusUpdateTime(statusUpdateTime);
	            	int tempsev = SeverityInfo.getInstance().getSpecialPurposeSeverity();
	            	// The special-purpose severity means the check could not decide. The stored
	            	// status is kept and only the update time and count are persisted.
	            	if( currentStatus == tempsev )
	            	{
	            		updateStatusUpdateTimeAndFailureCount();
	            		return;
	            	}
	            	else if (stat != currentStatus) 
	            	{
	            		// Only non-clear changes count against the threshold. A change to clear is
	            		// applied on the first poll. Example with threshold 3: three polls in a
	            		// row return a new non-clear status. After polls 1 and 2 only the count
	            		// (1, then 2) is stored. Poll 3 reaches 3, so the count resets, the status
	            		// is applied and an event is raised.
	            		if(!SeverityInfo.getInstance().isClear(currentStatus))
	            		{
	            			setFailureCount(getFailureCount()+ 1);   
	            			if ( getFailureCount() < getFailureThreshold() )
	            			{
	            				updateStatusUpdateTimeAndFailureCount();
	            				return;
	            			}
	            		}
	            			// Any change that gets here resets the count, including a change to
	            			// clear. setStatus may still reject the value as an invalid severity,
	            			// but the event is raised either way.
	            			setFailureCount(0);
	            			setStatus(currentStatus);
	            			DBServer.topodb.genEvent("Status Update", this);
	            	}
	            	else
	            	{
	            		updateStatusUpdateTimeAndFailureCount();
	            	}
	            }
	            catch (RemoteException e)
	            {
	                NmsLogMgr.TOPOERR.fail(NmsUtil.GetString("error checking status ") + e, null);
	            }	
        	}
        }
    
    /**
     * Persists the current failure count while the object is locked. If TopoAPI is not registered,
     * nothing is stored and the count lives only in memory. On timeout the lock was never taken,
     * so no unlock is attempted. Every other failure tries to unlock so the object is not left
     * locked.
     */
    private void updateStatusUpdateTimeAndFailureCount()
      { 
      	TopoAPI topoApi = (TopoAPI)NmsUtil.getAPI("TopoAPI");
      	if(topoApi == null)
      	   return;
      	try
        {
        	topoApi.lock(this, 3, DBServer.topodb.getLockTimeout());
        	DBServer.topodb.comapi.updateFailureCount(this);	
        	topoApi.unlock(this);
    	}
    	catch(TimeoutException te)
    	{
    		NmsLogMgr.TOPOERR.fail(NmsUtil.GetString("TimeOut Exception while checking out ")+this.getName()+NmsUtil.GetString(" in pollStatus ") + te, null);
	    }
    	catch(NmsStorageException nse)
    	{
    		NmsLogMgr.TOPOERR.fail(NmsUtil.GetString("Storage Exception while updating FailureCount in pollStatus for ")+name+ NmsUtil.GetString(" ") + nse, null);
    		try{
    			topoApi.unlock(this);
    		}
    		catch(RemoteException e)
    		{   		
    			NmsLogMgr.TOPOERR.fail(NmsUtil.GetString("Excpetion while unlocking object ")+this.getKey()+NmsUtil.GetString(" ") + e, null);
    	 	}
    	}
    	catch(Exception ex)
    	{
    		NmsLogMgr.TOPOERR.fail(NmsUtil.GetString("Exception while updating FailureCount in pollStatus for ")+name+ NmsUtil.GetString(" ") + ex, null);
    		try{
    			topoApi.unlock(this);
    		}
    		catch(RemoteException e)
    		{   		
    			NmsLogMgr.TOPOERR.fail(NmsUtil.GetString("Excpetion while unlocking object ")+this.getKey()+NmsUtil.GetString(" ") + e, null);
    	 	}
    	}
      }


    protected int checkStatus()
         throws RemoteException
        {
            return checkObjStatus();
        }

    /**
     * Returns the special-purpose severity whenever the status cannot be decided. That covers a
     * null tester, "max" on a non-container, a missing or invalid user class, or a load failure.
     * "max" and "latest" match ignoring case, while "usertest" must match exactly.
     */
    private int checkObjStatus()
        {
        	int spStatus = SeverityInfo.getInstance().getSpecialPurposeSeverity();
        	if (getTester() == null)
            {
                return (spStatus);
            }
        	try
        	{
	        	if (getTester().equalsIgnoreCase("max"))
	        	{
	        		// For "max", only containers take the highest status of their children. Other
	        		// objects keep the special-purpose severity.
	        		if(this.getIsContainer())
	        			spStatus = DBServer.topodb.comapi.comtorel.getMaxStatusOfChildren(this.getName());
	        	}
	        	else if(getTester().equalsIgnoreCase("latest"))
	        	{
	        		spStatus = TopoDB.childStatus;
	        	}
        	}
        	catch(Exception ex)
        	{
        		ex.printStackTrace();
        	}
            if (getTester().equals("usertest"))
                {
                    if (getUClass() == null)
                        {
                            return (spStatus);
                        }
                    // UserTester instances are cached in DBServer.userTesters by class name, so
                    // one instance is shared by every object using that class.
                    if ((uTest = (UserTester) DBServer.userTesters.get(getUClass())) == null)
                        {
                            try
                                {
                                    // The class is loaded without running its static initialisers,
                                    // using this class's loader. It must implement UserTester and
                                    // have a public no-argument constructor.
                                    Class cls = Class.forName(getUClass(), false, ManagedObject.class.getClassLoader());
                                    if (cls == null)
                                        {
                                    		NmsLogMgr.TOPOUSER.log(NmsUtil.GetString("No User Test class found: ") + getUClass(), 2);
                                            return (spStatus);
                                        }
                                    if (!UserTester.class.isAssignableFrom(cls))
                                        {
                                            NmsLogMgr.TOPOUSER.log(NmsUtil.GetString("No User Test class found: ") + getUClass(), 2);
                                            return (spStatus);
                                        }
                                    uTest = (UserTester) cls.newInstance();
                                    DBServer.userTesters.put(getUClass(), uTest);
                                }
                            catch (Exception e)
                                {
                                    NmsLogMgr.TOPOUSER.log(e.toString(), 2);
                                    return (spStatus);
                                }
                        }
                    return (uTest.test(this, DBServer.topodb));
                }
            return (spStatus);
        }

    /**
     * The key is the name alone when there is no owner, and otherwise name, a tab, then ownerName.
     * getKeyName must follow the same rule.
     */
    @Override
    public String getKey()
        {
            if (ownerName == null)
                {
                    return name;
                }
            return name + "\t" + ownerName;
        }

    @Override
    public String getKeyName()
        {
            if (ownerName == null)
                {
                    return "name";
                }
            return "name\townerName";
        }

    @Override
    public void setUserProperty(String nam, String val)
        {
            // getDeclaredFields returns only fields declared by the runtime class, not inherited
            // ones. A name matching one of those fields is ignored rather than stored as a user
            // property.
            Class cs = getClass();
            Field[] f = cs.getDeclaredFields();
            Vector v = new Vector();
            for (int i = 0; i < f.length; i++)
                {
            		v.addElement(f[i].getName());
                }
            if (v.contains(nam))
            	{
                    return;
                }
            if (userProperties == null)
                {
                    userProperties = new NVProperties();
                }

            // A null value or the text "null" (any case) is stored as an empty string.
            if (val == null || val.equalsIgnoreCase("null")) {
				userProperties.put(nam, "");

			}
			else {
				userProperties.put(nam, val);
			}
        }

	/**
	* Same as setUserProperty(). This is primarily used for BEAN Compliance.
	*/
	public void put(String nam, String val) {
		setUserProperty(nam, val);
	}

	@Override
	public String getUserProperty(String nam) {
		if (userProperties == null) {
			return null;
		}
		return (String)userProperties.getProperty(nam);
	}

	@Override
	public String removeUserProperty(String nam) {
		if (userProperties == null) {
			return null;
		}

		String oldprop = (String)userProperties.getProperty(nam);
		userProperties.remove(nam);
		return oldprop;
	}
	
	/**
	* Same as removeUserProperty(String nam). This is primarily used for BEAN Compliance.
	*/
	public String remove(String nam) {
		return removeUserProperty(nam);
	}


	/**
	* Same as getUserProperty(String nam). This is primarily used for BEAN Compliance.
	*/
	public String get(String nam) {
		return getUserProperty(nam);
	}


	@Override
	public Properties getUserProperties() {
		return userProperties;
	}
	
	/**
	 * this method checks whether severity is valid or not.
	 * A severity without criticality is invalid unless it is the unknown severity.
	 * @param status severity
	 * @return true if valid severity otherwise false
	 */
	private boolean isValidSeverity(int status)
	{
	int tempSeverity = status;
		if(SeverityInfo.getInstance().isNoCriticality(tempSeverity) && !SeverityInfo.getInstance().isUnknown(tempSeverity))
			return false;
	 return true;
	}
	
	    // CORBA support
	    
		private transient com.adventnet.nms.topodb.ManagedObjectTieRefHolder tie_ref_holder = null;
		
		/**
		 * ManagedObject's TieRef associated with this ManagedObject
		 * @return ManagedObjectTieRefHolder
		 */
		public com.adventnet.nms.topodb.ManagedObjectTieRefHolder getTieRefHolder_ManagedObject()
                        {
			// The holder is transient and created on first use, so a deserialized object creates a
			// new one.
			if(tie_ref_holder== null)
				tie_ref_holder = new com.adventnet.nms.topodb.ManagedObjectTieRefHolder(this);
			return tie_ref_holder;
		}

		/**
		 * This method gets the properties (including user properties) associated with this ManagedObject
		 * @return The properties in an array of Property_CT objects.
		 */
		@Override
		public com.adventnet.nms.common.corba.Property_CT [] getProperties_CT()
		{
			// This cast relies on getProperties building an NVProperties.
			NVProperties user_properties= (NVProperties)getProperties();	
			return user_properties.getPropertyArray();
		}

		/**
		 * This method checks the status of the ManagedObject and returns the corresponding severity status.
		 * @return The SeverityStateEnum object corresponding to the current status.
		 */
		@Override
		public com.adventnet.nms.topodb.corba.SeverityStateEnum checkStatus_CT()
                {
			try
			{
				// Any failure while checking, including one from from_int, returns null instead of
				// throwing.
				return com.adventnet.nms.topodb.corba.SeverityStateEnum.from_int(checkStatus());
			}
			catch(Exception ex)
			{
				return null;
			}
		}

		/**
		 * This method returns the severity status of the ManagedObject
		 * @return The SeverityStateEnum object corresponding to the status.
		 */
		@Override
		public com.adventnet.nms.topodb.corba.SeverityStateEnum getStatus_CT()
		{
			return com.adventnet.nms.topodb.corba.SeverityStateEnum.from_int(getStatus());
		}

		/**
		 * This method returns the user properties of the ManagedObject
		 * @return The user properties in an array of Property_CT objects.
		 */
		@Override
		public com.adventnet.nms.common.corba.Property_CT [] getUserProperties_CT()
		{
			NVProperties user_properties= (NVProperties)getUserProperties();	
			// No user properties gives an empty array, not null.
			if(user_properties == null)
				return new com.adventnet.nms.common.corba.Property_CT[0];
			return user_properties.getPropertyArray();
		}

		/**
		 * This method sets the properties of the ManagedObject
		 * @param propertyList Array of Property_CT objects to be set.
		 */
		@Override
		public void setProperties_CT(com.adventnet.nms.common.corba.Property_CT [] propertyList)
		{
			NVProperties properties_to_set=new NVProperties(propertyList);
			setProperties(properties_to_set);
		}
	}
