package com.adventnet.nms.poll;

import com.adventnet.me.opmanager.utils.OpManagerLogger;
import com.adventnet.nms.common.corba.Property_CT;
import com.adventnet.nms.poll.corba._PolledData_CIOperations;
import com.adventnet.nms.severity.SeverityInfo;
import com.adventnet.nms.store.DBExtendedInterface;
import com.adventnet.nms.util.CommonUtilCarrier;
import com.adventnet.nms.util.NmsLogMgr;
import com.adventnet.util.NVProperties;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.Date;
import java.util.Enumeration;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Container for a Poll entry
 *
 */
public class PolledData implements Serializable, DBExtendedInterface,
_PolledData_CIOperations {

	/*
	 * Name of this entry
	 */
	private String name = "NULL";
    
    private String graphID = null;
    
    public String getGraphID() {
        return graphID;
    }
    
    public void setGraphID(String id) {
        this.graphID = id;
    }
    	
	public String getName() {
		return name;
	}

	public void setName( String name ) {
            this.name = name;
	}
	
	/*
	 * unique polled data id.
	 */
	private long id = 0;

	public long getId() {
		return id;
	}

	public void setId( long id ) {
		this.id = id;
	}

	/*
	 * for SNMP counters, the value of counter last time this poll
	 * was done.
	 */
	private long lastCounterValue = 0;

	public long getLastCounterValue() {
		return lastCounterValue;
	}

	public void setLastCounterValue( long lastCounterValue ) {
		this.lastCounterValue = lastCounterValue;
	}

	/*
	 * for SNMP counters, the time at which this polled data was done
	 * last time.
	 */
	private long lastTimeValue = 0;

	public long getLastTimeValue() {
		return lastTimeValue;
	}

	public void setLastTimeValue( long lastTimeValue ) {
		this.lastTimeValue = lastTimeValue;
	}

	/**
	 * Time interval between polls in seconds.
	 */
	private long timeVal = 300;

	public long getTimeVal() {
		return timeVal;
	}

	public void setTimeVal( long timeVal ) {
		this.timeVal = timeVal;
	}

	/*
	 * Host Name (IP Address) to be polled
	 */
	private String agent = "";

	public String getAgent() {
		return agent;
	}

	public void setAgent( String agent ) {
		this.agent = agent;
                // dnsName is reset to the agent exactly as given. Only setDnsName and
                // setProperties lowercase it.
                this.dnsName = agent;
	}
	
	/**
	 * dnsName of the host to be polled.
	 * This is used to pass the dnsName of the host.
	 */
	private String dnsName = "";
	
	/**
	 * Get the value of dnsName.
	 * @return value of dnsName.
	 */
	public String getDnsName() {
		return dnsName;
	}
	
	/**
	 * Set the value of dnsName.
	 * @param v  Value to assign to dnsName.
	 */
	public void setDnsName(String  v) {
		// Stored in lowercase; v must not be null.
		this.dnsName = v.toLowerCase();
	}

	/*
	 * Community Name for the host
	 */
	private String community = "public";

	public String getCommunity() {
		return community;
	}

	public void setCommunity( String community ) {
		this.community = community;
	}

	/*
	 * Poll period in seconds.
	 */
	private int period = 300;

	public int getPeriod() {
		return period;
	}

	public void setPeriod( int period ) {
		this.period = period;
	}

	/*
	 * Port number (default 161)
	 */
	private int port = 161;

	public int getPort() {
		return port;
	}

	public void setPort( int p ) {
		this.port = p;
	}

	/*
	 * Whether this PolledData is active or inactive
	 */
	private boolean active = true;

	public boolean getActive() {
		return active;
	}

	public void setActive( boolean active ) {
		this.active = active;
	}

	/*
	 * oid of this entry
	 */
	private String oid = "";

	public String getOid() {
		return oid;
	}

	public void setOid( String oid ) {
		this.oid = oid;
	}
    
        private String ownerName = null;
    
    
    public  String getOwnerName(){
	   return ownerName;
    }
    
   public void setOwnerName(String owner){
	   this.ownerName = owner;
   }
   	/*
	 * Whether data has to be logged to filesystem
	 */
	private boolean logDirectly = false;

	public boolean getLogDirectly() {
		return logDirectly;
	}

	public void setLogDirectly( boolean logDirectly ) {
		this.logDirectly = logDirectly;
	}

	/*
	 * the path of the log file to which to log
	 */
	private String logFile = null;

	public String getLogFile() {
		return logFile;
	}

	public void setLogFile( String logFile) {
		this.logFile = logFile;
	}

	/*
	 * Whether data has to be saved in Database
	 */
	private boolean save = true;

	public boolean getSave() {
		return save;
	}

	public void setSave( boolean save ) {
		this.save = save;
	}

	/*
	 * whether thresholding is to be done for this data or not
	 */
	private boolean threshold = false;

	public boolean getThreshold() {
		return threshold;
	}

	public void setThreshold( boolean threshold ) {
		this.threshold = threshold;
	}

	/**
	 * Failure count of unsuccessful polls.
	 */
	private int failureCount = 0;
	
	public void setFailureCount(int fail) {
		this.failureCount = fail;
	}

	public int getFailureCount() {
		return this.failureCount;
	}
	
	/**
	 * The maximum allowed failure count.
	 */
	private int failureThreshold = 1;
	
	public void setFailureThreshold(int failThresh) {
		this.failureThreshold = failThresh;
	}

	public int getFailureThreshold() {
		return this.failureThreshold;
	}

	/**
	 * By default this will be false. It will be set to true when
	 * there are more than one polled data with this key.
	 */

	private boolean isMultiplePolledData = false;

	public boolean getIsMultiplePolledData() {
		return isMultiplePolledData;
	}

	public void setIsMultiplePolledData(boolean isMultiplePolledData) {
		this.isMultiplePolledData = isMultiplePolledData;
	}

	/**
	 * Severity resulting from the previous threshold check.
	 */
        private int previousSeverity = (SeverityInfo.getInstance()).getClear();

	public int getPreviousSeverity() {
		return previousSeverity;
	}

	public void setPreviousSeverity(int previousSeverity) {
		this.previousSeverity = previousSeverity;
	}

	/*
	 * name of the policy which this PolledData represents.
	 */
	private String policyName = "";

	public void setPolicyName( String policyName ) {
		this.policyName = policyName;
	}
	public String getPolicyName() {
		return policyName;
	}
	
        private String pollerName = "";
        
        public void setPollerName( String pollerName ) {
		this.pollerName = pollerName;
	}
	public String getPollerName() {
		return pollerName;
	}
	
        

	private Vector threshVector = new Vector();
	public void setThresholdNames( Vector v ) {
		if( v == null ) return;
		// A null argument is ignored. The vector is kept by reference, so later changes by the
		// caller show up here.
		this.threshVector = v;
	}
	public Vector getThresholdNames() {
		return threshVector;
	}

	/*
	 * the SNMP instance.
	 * Set to a non-blank string for an indexed MIB variable.
	 * Set to either a null string "" or "0" for a scalar variable.
	 */
	private String instance = "";

	public String getInstance() {
		return instance;
	}

	public void setInstance( String instance ) {
		this.instance = instance;
	}

	/*
	 * the algorithm suffix.
	 */
	private String suffix = "";

	public String getSuffix() {
		return suffix;
	}

	public void setSuffix( String suffix ) {
		this.suffix = suffix;
	}

	/*
	 * the extension to the protocol to use. 
	 */
	private String extension = "";

	public String getExtension() {
		return extension;
	}

	public void setExtension( String extension ) {
		this.extension =  extension;
	}

	/*
	 * Name pattern of the stats data table; contains a "%".
	 */
	private String statsDataTableName = "STATSDATA%";

	public String getStatsDataTableName() {
		return statsDataTableName;
	}

	public void setStatsDataTableName( String s ) {
		this.statsDataTableName = s;
	}
	/**
	 *  Name of the reporting server for this data.
	 */
	private String reportServer = "";

	public String getReportingServer() {
		return reportServer;
	}

	public void setReportingServer( String rServer ) {
		this.reportServer =  rServer;
	}

    /**
	 * Type of the collected data: 1 for integer, 2 for string, 3 for decimal.
	 */

	private int numericType = -1;

	public int getNumeric() {
		return getNumericType();
	}

	public void setNumeric( int numeric ) {
		setNumericType(numeric);
	}
    
        /**
         * Returns the value of numericType
         *
         * @return value of numericType
         */
        public int getNumericType() {
            return numericType;
        }

        /**
         * Sets the value of numericType
         *
         * @param v  Value to assign to numericType
         */
        public void setNumericType(int v) {
            this.numericType = v;
        }
    /**
	 * poller should save values of counter or guage type also.
	 */
	private boolean saveAbsolutes = false;

	public boolean getSaveAbsolutes() {
		return saveAbsolutes;
	}

	public void setSaveAbsolutes(boolean saveAbsolutes) {
		this.saveAbsolutes = saveAbsolutes;
	}

	/**
	 * indicates whether the Table name should contain time info.
	 */
	private boolean timeAvg = false;

	public boolean getTimeAvg() {
		return timeAvg;
	}

	public void setTimeAvg( boolean timeAvg ) {
		this.timeAvg = timeAvg;
	}

    private String webNMS = "";
    public String getWebNMS() {
        return this.webNMS;
    }

    public void setWebNMS (String webNMS) {
        this.webNMS = webNMS;
    }
    
    private String groupName = "default";

    /**
     * Returns the value of group; same as getGroupName.
     */
    public String getGroup() {
        return getGroupName();
    }
    
    /**
     * Sets the value of group; same as setGroupName.
     */
    public void setGroup(String group) {
        setGroupName(group);
    }

    /**
	 * This corresponds to the groupName property.
     */
    public String getGroupName() {
        return this.groupName;
    }
    
    public void setGroupName(String group_name) {
        this.groupName = group_name;
    }

    
    private String parentObj = "";
    
    /**
     * Returns the value of parent IP or the hostName of the given device.
     */
    public String getParentObj() {
        return this.parentObj;
    }

	/**
	 * Sets the value of parent IP or the hostName of the given device.
	 */
    public void setParentObj(String moname) {
        this.parentObj = moname;
    }

    private String protocol = "SNMP"; // Default is SNMP

    public void setProtocol(String proto) {
        this.protocol = proto;
    }
  
	/**
	 * Returns the name of the protocol.
	 */
    public String getProtocol() {
        return protocol;
    }

    private int savePollCount = 1; // number of polls for which data has to be saved..

    public int getSavePollCount() {
        return savePollCount;
    }

    public void setSavePollCount(int v) {
        this.savePollCount = v;
    }

    private int currentSaveCount = 0; // number of the current poll. Reset to 0
    // when it reaches savePollCount and incremented otherwise.


    public int getCurrentSaveCount() {
        return currentSaveCount;
    }

    public void setCurrentSaveCount(int v) {
        currentSaveCount = v;
    }

    private boolean saveOnThreshold = false;

    public boolean getSaveOnThreshold() {
        return saveOnThreshold;
    }

    public void setSaveOnThreshold(boolean save) {
        this.saveOnThreshold = save;
    }

    private String snmpVersion = "v1";

    public  String getSnmpVersion() {
        return this.snmpVersion;
    }

    public void setSnmpVersion(String v) {
        this.snmpVersion = v;
    }


    private String userName;

    public String getUserName() {
        return this.userName;
    }

    public void setUserName(String v) {
        this.userName = v;
    }

    private String contextName;

    public String getContextName() {
        return this.contextName;
    }

    public void setContextName(String v) {
        this.contextName = v;
    }


	private Object lockId;

	public Object getLockId() {
		return lockId;
	}
	
	public void setLockId(Object l) {
		lockId = l;
	}

    private long deltaTime = 0L;

    public long getDeltaTime() {
        return deltaTime;
    }

    public void setDeltaTime(long deltaTime) {
        this.deltaTime = deltaTime;
    }

    private long tempLastTime = 0L;

    public long getTempLastTime() {
        return this.tempLastTime;
    }

    public void setTempLastTime(long tempLastTime) {
        this.tempLastTime = tempLastTime;
    }

	private NVProperties userProperties = null;

    /**
     * Adds the given property (name, value). If name is null or "null", no
     * action. Else, if an attribute with the same name already exists, again no
     * action and simply return. If value is null or "null", then an empty
     * string is associated with the name.
     */
	public void setUserProperty(String name, String value) {
		// Names matching "null" in any case are ignored. The name check is against the runtime
		// class's own declared fields, so a name like "agent" is rejected while fields declared
		// only in a superclass are not. An existing user property with the same name is replaced
		// by put, not kept.
		if ((name == null) || name.equalsIgnoreCase("null")) return;
		Class cs = getClass();
		Field f[] = cs.getDeclaredFields();
		Vector v = new Vector();
		for(int i = 0; i < f.length; i++)
			v.addElement(f[i].getName());
		if(v.contains(name)) {
			return;
		}
		if(userProperties == null) userProperties = new NVProperties();
		// A null value or "null" in any case is stored as an empty string.
		if((value == null) || value.equalsIgnoreCase("null"))
			userProperties.put(name, "");
		else userProperties.put(name, value);
		return;
	}

        /**
         * Looks up the given attribute and returns the same, null if the supporting
         * object is null.
         */
	public String getUserProperty(String name) {
		if(userProperties == null) return null;
		return userProperties.getProperty(name);
	}
	/**
         * Returns all the user defined properties for the polled data.
         */

	public Properties getUserProperties() {
		// Returns the held object itself, or null when no user property was ever set or the last
		// one was removed.
		return userProperties;
	}

    /**
     * Removes an attribute from the supporting object. If the supporting object is null, then the method returns null
     * If attribute does not exist then also the method returns null.
     * @param name attribute name.
     * @return old value if attribute exists else null
     */
	public String removeUserProperty(String name) {
		if(userProperties == null) return null;
		String oldprop = userProperties.getProperty(name);
		userProperties.remove(name);
		// The container is dropped when it becomes empty, so getUserProperties goes back to
		// returning null.
		if(userProperties.size() == 0)
			userProperties = null;
		return oldprop;
	}

	/**
		* Static reference to the poll API used to fetch collected data.
		*/
	protected static PollAPI pollapi = null;
	protected static boolean isPoller = false;
	
    	static void setPollApi(PollAPI api) {
		pollapi = api;
	}

	static void setIsPoller(boolean bool) {
		isPoller = bool;
	}
	/**
		* This method is overloaded to handle three types of data - long, String and double.
		* Only one method will be called
		* based on the numeric_collected setting.
		* The value is logged if direct logging is set, and checked against
		* thresholds if thresholding is required.
		*/

	void checkAgainstThresholds( long time, String val ) {
		//should be non numeric case
                if(numericType != 2){
                    // Accepted only when numericType is 2. Otherwise an error is reported and
                    // nothing is logged or checked, so previousSeverity stays as it was.
                    CommonUtilCarrier comm = CommonUtilCarrier.getInstance();
                    String output = comm.GetString("Error in collected data.String expected, got Number:");
                    comm.err(output +"polleddata-"+ getKey()+ "value:" + val);
                    return;
                }
		if( logDirectly ) { 
			logData( logFile, val);
		}
		if( threshold ) {
			// A non-empty policyName takes precedence over the threshold names. If there is no
			// policy and no names, the check is skipped and previousSeverity keeps its old value.
			if( (policyName != null) && (policyName.length() >0) )
				previousSeverity = ThresholdUtil.checkThreshold( val, policyName, this );
			else { //thresholdNames.
				if(threshVector.size() > 0)
					previousSeverity = ThresholdUtil.checkThreshold( val, "", this);
			}
		}
	}

	void checkAgainstThresholds( long time, long val ) {
		checkAgainstThresholds( time, val, false );
	}

	/**
		* This overloaded method handles the long values for poll objects
		* with polling algorithm as "_ABSOLUTE" or "" (none)
	*/
	void checkAgainstThresholds( long time, long val, boolean isAT ) {
                // Accepted only when numericType is 1; other types are reported and skipped.
                if(numericType != 1){
                    CommonUtilCarrier comm = CommonUtilCarrier.getInstance();
                    String output = comm.GetString("Error in collected data.Number expected,got String:");
                    comm.err(output + "polleddata-" + getKey() + "value:" + val);
                    return;
                }
		if( logDirectly ) { 
			logData( logFile, String.valueOf(val) );
		}
		if( threshold ) {
			if( (policyName != null) && (policyName.length() >0) )
			    previousSeverity = ThresholdUtil.checkThreshold( val, policyName, this , isAT);
			else { //thresholdNames.
				if(threshVector.size() > 0)
				previousSeverity = ThresholdUtil.checkThreshold( val, "", this , isAT);
			}
		}
	}

        /**
         * This method is overloaded to handle two types of data - long and double.
         **/
        void checkAgainstThresholds( long time, double decimalVal ){
                checkAgainstThresholds(time, decimalVal, false);
        }


        /**
        * This method handles the double values for poll objects with polling algorithm as _ABSOLUTE/_NONE
	*/
        void checkAgainstThresholds( long time, double decimalVal, boolean isAT) {
                // Accepted only when numericType is 3; other types are reported and skipped.
                if( numericType != 3 ) { 
                        CommonUtilCarrier comm = CommonUtilCarrier.getInstance();
                        String output = comm.GetString("Error in collected data. Decimal expected");
                        comm.err(output + "polleddata-" + getKey() + "value:" + decimalVal );
                        return;
                }
            
                if( logDirectly ) {
                        logData( logFile, String.valueOf(decimalVal) );
                }
                if( threshold ) {
                        if( (policyName != null) && (policyName.length() >0) )
                            previousSeverity = ThresholdUtil.checkThreshold( decimalVal, policyName, this , isAT);
                        else { //thresholdNames.
                            if( threshVector.size() > 0 )
                                previousSeverity = ThresholdUtil.checkThreshold( decimalVal, "", this , isAT);
                        }
                }
        }

	void logData( String logFile, String s) {
		// Without a log file, direct logging does nothing.
		if( logFile == null ) return;
			StringBuffer sb = new StringBuffer();
			File file = new File( logFile );
			try {
				if( !isUnderServerHome( file ) ) {
					OpManagerLogger.printLog(1, "File Operation Skipped, since filepath is invalid/out of scope");
					return;
				}
			} catch( java.io.IOException ie ) {
				NmsLogMgr.POLLUSER.log(CommonUtilCarrier.getInstance().GetString("Error writing to:")    +logFile +":" +ie, 3 );
				return;
			}
			// The CSV header is written only when the file is being created, so an existing file
			// keeps a single header.
			if( file.exists() ) {
				if(  !file.canWrite() ) {
					NmsLogMgr.POLLUSER.log(CommonUtilCarrier.getInstance().GetString("Cannot open file for writing :")  +logFile, 3 );
					return;
				}
			} else {
				//file does not exist.. so first do this.
				sb.append( "Name,Agent_Hostname,ObjectID,Date,Value\n" );
			}
			try {
				sb.append( name+","+agent+","+oid+","+new java.util.Date()+","+s+"\n");
				RandomAccessFile fs = new RandomAccessFile( file, "rw" );
			// Seeks to the end so each call appends one line. "rw" mode creates the file if it is
			// missing. The date uses Date.toString.
			fs.seek( fs.length() );
			fs.write( sb.toString().getBytes() );
			fs.close();
		} catch( java.io.IOException ie ) {
			NmsLogMgr.POLLUSER.log(CommonUtilCarrier.getInstance().GetString("Error writing to:")    +logFile +":" +ie, 3 );
		}
	}

	/**
		* writes all the data collected for this PolledData to the specified logFile.
		* This collects the data from the DB and causes a heavy hit. But, this does not
		* introduce any significant lag in data collection in checkAgainstThresholds,
		* since this is done only when wanted by the app and not every poll.
		* This method overwrites the file.
		*/
	public boolean logAllData(String logFile) {
	    Date d = new Date();
	    return logAllData(logFile, d);
	}

	/**
		* Data for the given date is fetched from the DB and logged to the file.
		*/
	public boolean logAllData(String logFile,String date) {
		try {
            File file = new File(logFile);
            // The path check comes before the stream is opened, so no file is ever created outside
            // server.home.
            if(!isUnderServerHome(file)) {
                OpManagerLogger.printLog(1, "File Operation Skipped, since filepath is invalid/out of scope");
                return false;
            }
            // FileOutputStream truncates, so any earlier content is replaced. The stream is closed
            // in finally even when writing fails.
            OutputStream ostream = new FileOutputStream(logFile);
			try {
				return logAllData(ostream,date);
			} finally {
				ostream.close();
			}
		} catch( IOException ie ) {
			NmsLogMgr.POLLUSER.log(CommonUtilCarrier.getInstance().GetString("Error writing to:")    +logFile +":" +ie, 3 );
		}
		return false;
	}

	/**
		* Data for the given date is fetched from the DB and logged to the file.
		*/
	public boolean logAllData(String logFile,Date date) {
		try {
            File file = new File(logFile);
            if(!isUnderServerHome(file)) {
                OpManagerLogger.printLog(1, "File Operation Skipped, since filepath is invalid/out of scope");
                return false;
            }
            OutputStream ostream = new FileOutputStream(logFile);
			try {
				return logAllData(ostream,date);
			} finally {
				ostream.close();
			}
		} catch( IOException ie ) {
			NmsLogMgr.POLLUSER.log(CommonUtilCarrier.getInstance().GetString("Error writing to:")    +logFile +":" +ie, 3 );
		}
	return false;
	}

	/**
	 * True when the canonical path is server.home itself or lies below it. Canonical paths resolve
	 * ".." and links before the comparison is made.
	 */
	private static boolean isUnderServerHome(File file) throws IOException {
		String home = new File(System.getProperty("server.home")).getCanonicalPath();
		String path = file.getCanonicalPath();
		// The prefix ends with a separator so that a sibling directory such as home + "2" does not
		// count as being under home.
		String prefix = home.endsWith(File.separator) ? home : home + File.separator;
		return path.equals(home) || path.startsWith(prefix);
	}

	/**
		* writes the data collected for this PolledData to the given stream.
		* This collects the data from the DB and causes a heavy hit. But, this does not
		* introduce any significant lag in data collection in checkAgainstThresholds,
		* since this is done only when wanted by the app and not every poll.
		* The stream is not closed here.
		*/
	private boolean logAllData( OutputStream ostream, Date date) throws IOException {
		CollectedData cd = null;
		try {
			// If setPollApi has not been called, the resulting exception is caught here and the
			// method returns false.
			cd = pollapi.getCollectedData(getKey(), date);
                        //try to get the data from the passed in date.
		} catch( Exception e) {
			NmsLogMgr.POLLUSER.log("Exception getting collected data "+ e.getMessage(), 3	);
			return false;
		}
		Vector v = cd.getTheOrigVector();
		if( v == null ) {
			CommonUtilCarrier.getInstance().err( CommonUtilCarrier.getInstance().GetString("Apparently no data collected.") + "for polleddata "+ getKey() );
			return false;
		}
		// Element 0 holds the times and element 1 the values, as parallel long arrays indexed
		// together. Only long values are written.
		long timearr[] = (long [])v.elementAt(0);
		long valarr[] = (long [])v.elementAt(1);
		String sstart = name + "," +agent+","+oid+",";
		String s1 = "Name,Agent_Hostname,ObjectID,Date,Value\n";
		ostream.write( s1.getBytes() );
		for( int i=0;i<timearr.length;i++) {
			long time = timearr[i];
			long value = valarr[i];
			String sn = sstart+(new Date(time)) + ","+value+"\n";
			ostream.write(sn.getBytes());
		}
		return true;
	}

	/**
		* writes the data collected for this PolledData to the given stream.
		* This collects the data from the DB and causes a heavy hit. But, this does not
		* introduce any significant lag in data collection in checkAgainstThresholds,
		* since this is done only when wanted by the app and not every poll.
		* The stream is not closed here.
		*/
	private boolean logAllData( OutputStream ostream, String date) throws IOException {
                Vector v = null;
		try {
			v = pollapi.getCollectedData(getKey(), date);
                        //try to get the data from the passed in date.
		} catch( Exception e) {
			NmsLogMgr.POLLUSER.log("Exception getting collected data "+ e.getMessage(), 3	);
			return false;
		}
		if( v == null ) {
			CommonUtilCarrier.getInstance().err( CommonUtilCarrier.getInstance().GetString("Apparently no data collected.") + "for polleddata "+ getKey() );
			return false;
		}
		long timearr[] = (long [])v.elementAt(0);
		long valarr[] = (long [])v.elementAt(1);
		String sstart = name + "," +agent+","+oid+",";
		String s1 = "Name,Agent_Hostname,ObjectID,Date,Value\n";
		ostream.write( s1.getBytes() );
		for( int i=0;i<timearr.length;i++) {
			long time = timearr[i];
			long value = valarr[i];
			String sn = sstart+(new Date(time)) + ","+value+"\n";
			ostream.write(sn.getBytes());
		}
		return true;
	}
	public PolledData() {
	}
	
	public Object clone() {
		try {
			// super.clone is shallow. Only userProperties gets its own copy; threshVector, the tie
			// reference holder and the other references are shared with the original.
			PolledData p = (PolledData) super.clone();
			if(userProperties != null) {
				p.userProperties = (NVProperties) userProperties.clone();
			}
			return p;
		}
		catch(CloneNotSupportedException cnse) {
			NmsLogMgr.POLLUSER.log("Exception cloning polleddata "+ getKey() + " " + cnse, 3	);
			return null;
		}
	}

	/**
	 * Applies a property set to this object; a null set is ignored. Known keys are copied into
	 * fields and removed from a working copy. Whatever is left over is stored as user properties.
	 * For most keys a missing or empty value leaves the field unchanged.
	 */
	public void setProperties(Properties p) {
		if( p == null ) return; 
		
		String s = null;
		// Works on a clone so the caller's Properties are not changed by the removals below.
		Properties prop = (Properties) p.clone();
		// "id" is dropped, so this method never changes the id; getProperties writes it, and the
		// round trip leaves the id alone.
		prop.remove("id");
		try {	
			s = prop.getProperty("period");
			prop.remove("period");
			if( (s!=null) && !s.equals("") ) 
				setPeriod( Integer.parseInt(s));
			s = prop.getProperty("policyName");
			prop.remove("policyName");
			if( (s!=null) && !s.equals("") ) 
				this.policyName = s;
			s = prop.getProperty("agent");
			prop.remove("agent");
			if( (s!=null) && !s.equals("") ) {
				this.agent = s;
                                this.dnsName = s.toLowerCase();
			}
			s = prop.getProperty("dnsName");
			prop.remove("dnsName");
			// Runs after "agent" on purpose: agent also sets dnsName, so an explicit dnsName in
			// the same set has to be applied last to win. Both paths lowercase it.
			if( (s!=null) && !s.equals("") ) {
                                this.dnsName = s.toLowerCase();
			}
			s = prop.getProperty("webNMS");
			prop.remove("webNMS");
			if( (s!=null) && !s.equals("") ) {
                                this.webNMS = s;
                        }
            
			s = prop.getProperty("pollerName");
			prop.remove("pollerName");
			if( (s!=null) && !s.equals("") ) {
                                this.pollerName = s;
                        }
            
			s = prop.getProperty("numericType");
			prop.remove("numericType");
			if( (s!=null) && !s.equals("") ) 
				numericType = Integer.parseInt(s);
			s = prop.getProperty("port");
			prop.remove("port");
			if( (s!=null) && !s.equals("") ) 
				port= Integer.parseInt(s);
			s = prop.getProperty("lastCounterValue");
			prop.remove("lastCounterValue");
			if( (s!=null) && !s.equals("") ) 
				lastCounterValue= Long.parseLong(s);
			s = prop.getProperty("lastTimeValue");
			prop.remove("lastTimeValue");
			if( (s!=null) && !s.equals("") ) 
				lastTimeValue= Long.parseLong(s);
			s = prop.getProperty("timeVal");
			prop.remove("timeVal");
			if( (s!=null) && !s.equals("") ) 
				timeVal= Long.parseLong(s);
	        s = prop.getProperty("previousSeverity");
			prop.remove("previousSeverity");
            if( (s!=null) && !s.equals("") ) 
				previousSeverity= Integer.parseInt(s);
            s = prop.getProperty("failureCount");
			prop.remove("failureCount");
			if( (s!=null) && !s.equals("") ) 
				failureCount= Integer.parseInt(s);
			s = prop.getProperty("failureThreshold");
			prop.remove("failureThreshold");
			if( (s!=null) && !s.equals("") ) 
				failureThreshold= Integer.parseInt(s);
			s=prop.getProperty("savePollCount");
			prop.remove("savePollCount");
			if( (s!=null) && !s.equals("") )
				savePollCount = Integer.parseInt(s);
			s=prop.getProperty("currentSaveCount");
			prop.remove("currentSaveCount");
			if ( (s!=null) && !s.equals("") )
				currentSaveCount = Integer.parseInt(s);

			s=prop.getProperty("snmpVersion");
			prop.remove("snmpVersion");
			if ( (s!=null) && !s.equals("") )
				snmpVersion = s;

			s=prop.getProperty("userName");
			prop.remove("userName");
			if ( (s!=null) && !s.equals("")) 
				userName = s;

			s=prop.getProperty("contextName");
			prop.remove("contextName");
			if ( (s!=null) && !s.equals("")) 
				contextName = s;
		    // These two are read from the original set, not the working copy, and are never
		    // removed from it. They still do not become user properties, because setUserProperty
		    // skips names that match a declared field. Unlike the other keys, an empty value here
		    // reaches Integer.parseInt.
		    if ( (s=p.getProperty("snmpTimeout")) != null){
		        snmpTimeout = Integer.parseInt(s);
	        }
		    if ( (s=p.getProperty("snmpRetries")) != null){
	    	    snmpRetries = Integer.parseInt(s);
            }

        } catch(NumberFormatException ne) {
			// A bad number ends the whole call. Fields parsed earlier in the try block keep their
			// new values. The boolean and string keys after the block and the leftover user
			// properties are not applied.
			CommonUtilCarrier.getInstance().err( " NumberFormatException setting properties of polleddata "+ne+" " + s );
			return;
		};
		
		s = prop.getProperty("isMultiplePolledData");
		prop.remove("isMultiplePolledData");
		if( (s!=null) && !s.equals("") ) 
			isMultiplePolledData = new Boolean(s).booleanValue();

		s = prop.getProperty("saveAbsolutes");
		prop.remove("saveAbsolutes");
		if( (s!=null) && !s.equals("") ) 
			saveAbsolutes = new Boolean(s).booleanValue();

		s = prop.getProperty("timeAvg");
		prop.remove("timeAvg");
		if( (s!=null) && !s.equals("") ) 
			timeAvg = new Boolean(s).booleanValue();
	
        s = prop.getProperty("name");
		prop.remove("name");
		if( (s!=null) && !s.equals("") ) 
			name= s;
		s = prop.getProperty("community");
		prop.remove("community");
		if( (s!=null) && !s.equals("") ) 
			community= s;
		
		s = prop.getProperty("active");
		prop.remove("active");
		if( (s!=null) && !s.equals("") ) 
			active= Boolean.valueOf(s).booleanValue();
	
		s = prop.getProperty("oid"); 
		prop.remove("oid");
		if( (s!=null) && !s.equals("") )
			oid = s;
			
		s = prop.getProperty("groupName");
		prop.remove("groupName");
		// Only null is skipped here, so an empty string does clear groupName; logFile below
		// behaves the same way.
		if( s!=null ) 
			groupName =  s;
		
		s = prop.getProperty("save");
		prop.remove("save");
		if( (s!=null) && !s.equals("") ) 
			save= Boolean.valueOf(s).booleanValue();

		s = prop.getProperty("logDirectly");
		prop.remove("logDirectly");
		if( (s!=null) && !s.equals("") ) 
			logDirectly= Boolean.valueOf(s).booleanValue();


		s = prop.getProperty("logFile");
		prop.remove("logFile");
		if( s!=null ) 
			logFile = s;

		s = prop.getProperty("threshold");
		prop.remove("threshold");
		if( (s!=null) && !s.equals("") ) 
			threshold= Boolean.valueOf(s).booleanValue();
	
		s = prop.getProperty("statsDataTableName");
		prop.remove("statsDataTableName");
		if( (s!=null) && !s.equals("") ) 
			statsDataTableName = s;
            
 		s = prop.getProperty("suffix");
		prop.remove("suffix");
		if( (s!=null) && !s.equals("") ) 
			this.suffix = s;
            
                s = prop.getProperty("ownerName");
		prop.remove("ownerName");
                // "NULL" is the marker getProperties writes when ownerName is null, so reading it
                // back keeps ownerName null. An empty string is stored as it is.
                if( (s!=null) && !s.equals("NULL") ) 
			this.ownerName = s;
            
		s = prop.getProperty("thresholdList");
		prop.remove("thresholdList");
		// The key being present, even with an empty value, replaces the whole list. An empty value
		// gives no tokens and so clears it; empty tokens between commas are dropped. Example:
		// "a,,b" gives [a, b].
		if( s != null ) {
			threshVector.removeAllElements();
			StringTokenizer st = new StringTokenizer( s, "," );
			while( st.hasMoreTokens() )
				threshVector.addElement( st.nextToken() );
		}
		
		s = prop.getProperty( "parentObj" );
		if( (s!=null) && !s.equals("") ) 
			this.parentObj= s;
		prop.remove("parentObj");
		
		s = prop.getProperty( "reportServer" );
		if( (s!=null) && !s.equals("") ) 
			this.reportServer= s;
		prop.remove("reportServer");

        s = prop.getProperty( "protocol" );
		if( (s!=null) && !s.equals("") ) 
			this.protocol= s;
		prop.remove("protocol");

        s = prop.getProperty( "saveOnThreshold" );
		if( (s!=null) && !s.equals("") ) 
			this.saveOnThreshold = new Boolean(s).booleanValue();
		prop.remove("saveOnThreshold");
 
		//any more in prop, now add all these to userProperties.
		Enumeration en = prop.propertyNames();
		// Leftover keys go through setUserProperty, so the same field-name and "null" rules apply
		// to them.
		while(en.hasMoreElements()) {
			String key = (String) en.nextElement();
			setUserProperty(key,prop.getProperty(key));
		}
	}
		
	public Properties getProperties() {
		NVProperties p = new NVProperties();
		// Absent community, agent and oid are written as the string "null", and an absent
		// ownerName as "NULL".
		p.put("id",String.valueOf(id));
		if(name!=null ) p.put("name",name);
		if(community!=null ) p.put("community",community);
		else p.put("community","null");
		if(agent!= null) p.put("agent",agent);
		else  p.put("agent","null");
		if(dnsName != null) p.put("dnsName",dnsName);
                if(webNMS != null) p.put("webNMS",webNMS);
		if(oid!=null) p.put("oid",oid);
		else p.put("oid","null");
		if(ownerName!=null) p.put("ownerName",ownerName);
		else p.put("ownerName","NULL");
		p.put("period",String.valueOf(period));
		p.put("policyName",policyName);
		p.put("pollerName",pollerName);
		p.put("lastCounterValue",String.valueOf(lastCounterValue));
		p.put("lastTimeValue",String.valueOf(lastTimeValue));
		p.put("timeVal",String.valueOf(timeVal));
		p.put("port",String.valueOf(port));
		p.put("active",String.valueOf(active));
		p.put("isMultiplePolledData",String.valueOf(isMultiplePolledData));
		p.put("saveAbsolutes",String.valueOf(saveAbsolutes));
		p.put("timeAvg",String.valueOf(timeAvg));
		p.put("logDirectly",String.valueOf(logDirectly));
		if(logFile!=null ) p.put("logFile",logFile);
		else p.put("logFile","");
		p.put("threshold",String.valueOf(threshold));
		p.put("statsDataTableName",statsDataTableName);
		p.put("groupName", groupName);
            p.put("previousSeverity",String.valueOf(previousSeverity));
		if(reportServer!=null) p.put("reportServer", reportServer);
			else p.put("reportServer","");
                p.put("numericType",String.valueOf(numericType));
		p.put("save",String.valueOf(save));
                p.put("failureCount",String.valueOf(failureCount));
			p.put("failureThreshold",String.valueOf(failureThreshold));
			p.put("savePollCount",String.valueOf(savePollCount));
			p.put("currentSaveCount",String.valueOf(currentSaveCount));
		p.put("suffix",suffix);
		p.put("snmpVersion",snmpVersion);
		if(userName!=null) p.put("userName",userName);
		if(contextName!=null) p.put("contextName",contextName);
		
		// Joined with commas, and the trailing comma is trimmed. Example: [a, b] becomes "a,b". An
		// empty list is written as "" so that setProperties clears the list on read.
		if(threshVector.size()>0) {
			StringBuffer sb = new StringBuffer();
			for(int i =0; i< threshVector.size();i++) {
				sb.append( threshVector.elementAt( i ));
				sb.append(",");
			}
			String s = sb.toString();
			if( s.endsWith(",") )
				s = s.substring( 0, s.length()-1);
			p.put( "thresholdList", s );
		} else {
			p.put( "thresholdList","");
		}
		// User properties are written after the built-in keys. A null value is written as "".
		if(userProperties!=null) {
			Enumeration en = userProperties.keys();
			while(en.hasMoreElements()) {
				String key = (String) en.nextElement();
				String val = (String) userProperties.getProperty(key);
				if( val!= null ) p.put(key,val);
				else p.put(key,"");
				
			}
		}
		if(parentObj != null) p.put("parentObj",parentObj);
						else p.put("parentObj","");
		if(protocol != null) {
		    p.put("protocol",protocol);
                } else   {
		    p.put("protocol","");
                }
                p.put("saveOnThreshold",String.valueOf(saveOnThreshold));
                // Always written, so a round trip through setProperties restores them.
                p.put("snmpTimeout",String.valueOf(snmpTimeout));
                p.put("snmpRetries",String.valueOf(snmpRetries));
		return p;	
	}



	/**
		* Name of the file used to persist this object.
		*/
	private String filename = "poll0.data";
	
	public String getFilename() {
		return filename;
	}

	public void setFilename( String filename ) {
		this.filename = filename;
	}

        //DBExtendedInterface methods

	public String getKey() {
            
            // The key is tab-separated: name, agent, oid, then ownerName only when it is non-null.
            // Example: "cpu\thost1\t.1.3" or "cpu\thost1\t.1.3\tadmin". Changing any of these
            // fields changes the key.
            StringBuffer keyBuf = new StringBuffer();
            if (ownerName == null) {
                keyBuf.append(name);
                keyBuf.append("\t");
                keyBuf.append(agent);
                keyBuf.append("\t");
                keyBuf.append(oid);
            }
            else  {
                keyBuf.append(name);
                keyBuf.append("\t");
                keyBuf.append(agent);
                keyBuf.append("\t");
                keyBuf.append(oid);
                keyBuf.append("\t");
                keyBuf.append(ownerName);
            }
            
		return keyBuf.toString();
	}

	public String getKeyName() {
		String key = "";
        // The field list must follow the same order and the same ownerName rule as getKey.
        if (ownerName != null) {
            key = "name\tagent\toid\townerName";
        } else {
            key = "name\tagent\toid";
        }
		return key;
	}

        // POLLEDDATA_CIOperations methods
   
   public void setProperties_CT(Property_CT [] propertyList) {

     NVProperties properties_to_set = new NVProperties(propertyList);
    setProperties(properties_to_set);
    
   }
    
   public Property_CT [] getProperties_CT() {

     NVProperties properties;
     
     // getProperties always builds an NVProperties, so this cast holds.
     properties = (NVProperties)getProperties();
       return properties.getPropertyArray();

   }


private transient PollTieRefHolder tie_ref_holder = null;

  public PollTieRefHolder getTieRefHolder_PolledData() {
    // Created on first use. The field is transient, so after deserialization it is null and gets
    // rebuilt around the new instance.
    if(tie_ref_holder == null){
      tie_ref_holder = new PollTieRefHolder(this);
    }
    return tie_ref_holder;
  }



  /**
   * Advances the save counter once per poll; a save is due when it wraps to 0. When lastTimeValue
   * is still 0 the counter jumps to savePollCount - 1, so the next poll wraps it. Example with
   * savePollCount 3: 2, 0, 1, 2, 0, and so on. With savePollCount 1 it stays at 0 on every poll.
   */
  public void updateCurrentSaveCount(){
    if(lastTimeValue == 0)
        currentSaveCount = savePollCount - 1;
    else
        currentSaveCount ++;

    if(currentSaveCount == savePollCount)
        currentSaveCount = 0;
  }

  boolean counterUpdateRequired = true;

public void setCounterUpdateRequired(boolean isCounter){
    counterUpdateRequired = isCounter;
}

 public boolean getCounterUpdateRequired() {
    return counterUpdateRequired;
}

private boolean useTimeInPD = false;
public boolean getUseTimeInPD()
{
	return useTimeInPD;
}
public void setUseTimeInPD(boolean useTimeInPD)
{
	this.useTimeInPD = useTimeInPD;
}

private boolean testMonitor = false;
public boolean testDataInSync(){
    return testMonitor;
}

public void setTestDataInSync(boolean testMonitor){
    this.testMonitor = testMonitor;
}


public RealTimeListener rt_listener = null;
private int snmpTimeout = 5 ;
public int getSnmpTimeout (){
	return snmpTimeout;
}
public void setSnmpTimeout(int timeout){
	this.snmpTimeout = timeout;
}

private int snmpRetries = 0;
public int getSnmpRetries (){
     return snmpRetries;
}
public void setSnmpRetries(int retries) {
     this.snmpRetries = retries;                    
}

/* Stats attribute for real-time client. This is
* local to the client and is not persited to the DB
* */
private boolean collStats = Boolean.FALSE.booleanValue();

 /**
  * Enables the collection of polling and monitoring stats for the
  * simulated PD.
  */
public void enableStats(boolean collStats) {
     this.collStats = collStats;
}

public boolean isSimulatedPD() {
   // True only when stats collection is enabled and the agent name starts with "SIMPD_".
   return this.collStats && this.getAgent().startsWith("SIMPD_");
}

 /**
  * Checks whether polling and monitoring stats is collected for the
  * PolledData.
  */
public boolean isStatsEnabled() {
   return this.collStats;
}
 
protected long schinitTime = -1;

/**
 * Number of requests sent.
 */
protected int reqSent = 0;

/**
 * Indicates the time taken to create a request.
 */
protected int reqCrTimeOffset = 0;

/**
 * Indicates the time taken to process the request.
 */
protected int reqPrTimeOffset = 0;

/*
 * Indicates the time taken to process the response.
 */
protected int respPrTimeOffset = 0;

/**
 * Indicates the save start time of the PD.
 */
protected long saveTime = 0; 

private String threadIDVal = null;

 public void setThreadProcessID(String thrdid) {
  threadIDVal = thrdid;
 }

 public String getThreadProcessID() {
  return threadIDVal;
 }

 public void setScheduleTime(long schTime) {
  schinitTime = schTime;
 }

 public long getScheduleTime() {
  return schinitTime;
 }
 
 public long getSaveStartTime() {
  return saveTime;
 }

 public void setRequestCreationTimeOffset(int reqCrTime) {
  reqCrTimeOffset = reqCrTime;
 }

 public int getRequestCreationTimeOffset() {
  return reqCrTimeOffset;
 }

 public void setRequestProcessTimeOffset(int reqPrTime) {
  // Unlike the other setters, this one adds to the current value instead of replacing it.
  reqPrTimeOffset += reqPrTime;
 }

 public int getRequestProcessTimeOffset() {
  return reqPrTimeOffset;
 }

 public void setRespProcessTimeOffset(int respPrTime) {
  respPrTimeOffset = respPrTime; 
 }

 public int getRespProcessTimeOffset() {
  return respPrTimeOffset;
 }

 public long getRespReceivedTime() {
  // Example: schedule time 1000, creation offset 20 and process offset 30 give 1050.
  return this.getScheduleTime() + this.getRequestCreationTimeOffset() + this.getRequestProcessTimeOffset();
 }
 
 public void setReqSent(int reqSent) {
  this.reqSent = reqSent;
 }

 public int getReqSent() {
  // Never returns 0: an unset count of 0 reads as 1.
  if (reqSent == 0) return 1;
  else return reqSent;
 }

 public void setMonitorStatistics(PolledData pd) {
  setThreadProcessID(pd.getThreadProcessID());
  setScheduleTime(pd.getScheduleTime());
  setRequestCreationTimeOffset(pd.getRequestCreationTimeOffset());
  // Because the setter adds, this increases the current offset by pd's offset rather than copying
  // it.
  setRequestProcessTimeOffset(pd.getRequestProcessTimeOffset());
  setRespProcessTimeOffset(pd.getRespProcessTimeOffset());
  setReqSent(pd.getReqSent());
  enableStats(pd.isStatsEnabled());
 }

private Integer status = null;

public Integer getStatus() {
	return this.status;
}
public void setStatus(Integer status) {
	this.status = status;
}

}
