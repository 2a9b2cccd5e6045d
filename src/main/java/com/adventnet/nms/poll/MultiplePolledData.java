/*
 * Per-instance (per-index) threshold names and per-instance severity are kept on top of
 * PolledData. Each checkAgainstThresholds overload does the same steps. It sets the numeric type
 * on the first value, marks the object with the current instance, and can append a CSV line to a
 * log file. When thresholds are on, it loads that instance's stored severity and failure count
 * into the inherited fields, runs ThresholdUtil, stores the result, and resets the fields. The
 * stored severities live in one static map keyed by poll id, which getCurrentStatus reads and
 * setInstanceSeverity replaces. Threshold names per instance travel through properties as the
 * "thresholdList" CSV entry.
 */
package com.adventnet.nms.poll;

import com.adventnet.me.itom.framework.ITOMSecurityUtil;
import com.adventnet.me.opmanager.server.util.OpmDataUtil;
import com.adventnet.me.opmanager.server.util.ThresholdSupport;
import com.adventnet.me.opmanager.utils.OpManagerLogger;
import com.adventnet.nms.severity.SeverityInfo;
import com.adventnet.nms.store.DBInterface;
import com.adventnet.nms.util.CommonUtilCarrier;
import com.adventnet.nms.util.NmsLogMgr;
import com.adventnet.nms.util.NmsUtil;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

public class MultiplePolledData extends PolledData implements Serializable ,DBInterface 
{
  /**
   * Static, so it is shared by every object of this class: poll id string (getId() + "", e.g. id
   * 42 gives "42") maps to a Hashtable of instance to SeverityObject. A clone or re-created object
   * with the same id reads the same entries.
   */
  private static Hashtable prevSeverHash = new Hashtable();
  /**
   * Instance index to Vector of threshold names, filled from the "thresholdList" property, from
   * OpmDataUtil for "stat" polls, or by setThresholdNames.
   */
  private Hashtable indxThreshHash = new Hashtable();
  String currentIndex = "";

  public MultiplePolledData()
  {
  }

  public void setCurrentIndex( String index )
  {
    currentIndex = index;
  }

  public String getCurrentIndex()
  {
    return currentIndex;
  }

  void checkAgainstThresholds( long val, String instant )
  {
	  checkAgainstThresholds(val, instant, false);
  }
  /**
   * The inherited previous severity and failure count are set for this instance before
   * ThresholdUtil.checkThreshold receives this. The failure count read back afterwards is what
   * gets stored for the instance.
   */
  void checkAgainstThresholds( long val, String instant, boolean isAT )
		  {
    /* Set the Type of numeric data */
    if ( getNumericType() == -1 )
	  {
      // Type codes used here: 1 for long, 2 for String, 3 for double; set only while the type is
      // still -1, i.e. on the first value. A failed remote update is only logged, so the local
      // type stays set.
      setNumericType( 1 );
	    if(isPoller && pollapi != null )
	      {
		        try
		          {
		            pollapi.updateNumericTypeOfPd( getKey(), 1 );
		          }
            catch(RemoteException re)
              {
                NmsLogMgr.POLLERR.fail(re.getMessage(), re);
              }
            catch(Exception e1)
              {
                CommonUtilCarrier.getInstance().err(e1.getMessage());
              }
		      }
	  } 
    currentIndex = instant;
    setInstance( instant );
    setExtension( "Of Instance " + instant);//No I18N
    if ( getLogDirectly() == true )
    {
        logData( getLogFile() , instant , String.valueOf(val) );
    }
    
	if ( getThreshold() )
	  { 
		  // Starts at clear, so if checkThreshold throws, the instance is stored as clear.
		  int tempsever = SeverityInfo.getInstance().getClear();
		  SeverityObject sevObj = null;
      Hashtable instanceSeverityMap = (Hashtable)prevSeverHash.get( getId() + "" );//No I18N
      if(instanceSeverityMap != null && (sevObj = (SeverityObject)instanceSeverityMap.get(instant))!= null )
        {
          setPreviousSeverity( sevObj.severityVal );
          setFailureCount( sevObj.failureCountVal );
        }
      else
        {
          setPreviousSeverity( tempsever );
          setFailureCount(0);
        }
      try
          {
          String policyName = this.getPolicyName();
          if(policyName == null) {
        		 policyName = "";
        	 }
	          tempsever = ThresholdUtil.checkThreshold( val, policyName, this, isAT );
          }
      catch( Exception ee )
          {
              ee.printStackTrace();
	      NmsLogMgr.POLLERR.fail(NmsUtil.GetString("Error checking threshold of ")+ getOid() + getName(),ee);//No I18N
          }
	  if( instanceSeverityMap == null )
        {
          instanceSeverityMap = new Hashtable();
          prevSeverHash.put( getId() + "", instanceSeverityMap );//No I18N
        }
      // The failure count is read after checkThreshold, so it holds whatever the check left in the
      // field.
      instanceSeverityMap.put( instant , new SeverityObject( tempsever,getFailureCount() ) );
      // Reset so the object's own fields do not carry one instance's state into the next call.
      setPreviousSeverity( SeverityInfo.getInstance().getClear() );
      setFailureCount(0);
    }
  }
  /**
   * String variant: same steps as the long one with type code 2, but without the isAT flag.
   */
  void checkAgainstThresholds( String val, String instant )
  {
    /* Set the Type of numeric data */
    if ( getNumericType() == -1 )
	  {
      setNumericType( 2 );
	    if(isPoller && pollapi != null )
	      {
		        try
		          {
		            pollapi.updateNumericTypeOfPd( getKey(), 2 );
		          }
            catch(RemoteException re)
              {
                NmsLogMgr.POLLERR.fail(re.getMessage(), re);
              }
            catch(Exception e1)
              {
                CommonUtilCarrier.getInstance().err(e1.getMessage());
              }
		      }
	  }
    currentIndex = instant;
    setInstance( instant );
    setExtension( "Of Instance " + instant);//No I18N
    if ( getLogDirectly() == true )
		  {
        logData( getLogFile(), instant , val );
		  }    
    if ( getThreshold() )
      { 
        int tempsever = SeverityInfo.getInstance().getClear();
        SeverityObject sevObj = null;
        String prev = "";//No I18N
        String fc= "";//No I18N
        Hashtable instanceSeverityMap = (Hashtable)prevSeverHash.get( getId() + "" );//No I18N
        if(instanceSeverityMap != null && (sevObj = (SeverityObject)instanceSeverityMap.get(instant))!= null )
          {
            setPreviousSeverity( sevObj.severityVal );
            setFailureCount( sevObj.failureCountVal );
          }
        else
          {
            setPreviousSeverity( tempsever );
            setFailureCount( 0 );
          }
        try
          {
              String policyName = this.getPolicyName();
              if(policyName == null) {
            		 policyName = "";
            	 }
              tempsever = ThresholdUtil.checkThreshold( val ,policyName, this );
              
          }
        catch( Exception ee )
          {
              NmsLogMgr.POLLERR.fail(NmsUtil.GetString("Error checking threshold of ") + getOid() + getName(),ee);//No I18N
		     }
        if( instanceSeverityMap == null )
          {
            instanceSeverityMap = new Hashtable();
            prevSeverHash.put( getId()+ "", instanceSeverityMap );//No I18N
          }
        instanceSeverityMap.put( instant , new SeverityObject( tempsever, getFailureCount() ) );
         setPreviousSeverity( SeverityInfo.getInstance().getClear() );
          setFailureCount(0);
      }
  }

  /**
   * Appends one CSV line "name,agent,oid,date,index,value"; the header row is written only when
   * the file does not exist yet. A null path returns at once; an existing but unwritable file
   * prints an error and writes nothing.
   */
  void logData( String logFile , String indexVal, String s )
  {
	if(logFile == null)
	    {
		return ;
	    }
      StringBuffer sb = new StringBuffer();
      File file = new File( logFile );
      if(file.exists())
	  {
	      if(!file.canWrite())
		  {
		      System.err.println( (CommonUtilCarrier.getInstance()).GetString( NmsUtil.GetString("Cannot open file for writing :") )+logFile);//No I18N
		      return;
		  }
	  }
      else
	  {
	      sb.append( "Name,Agent_Hostname,ObjectID,Date,Index,Value\n" );//No I18N
	  }
		  
      try
	  {
	      sb.append(getName()+ ","+getAgent()+"," + getOid()+","+new Date()+","+indexVal+ "," + s +"\n" );//No i18n
	      RandomAccessFile fs = new RandomAccessFile(file,"rw");//No I18N
	      // Seeking to the current length makes the write append instead of overwriting from the
	      // start.
	      fs.seek(fs.length());
	      fs.write(sb.toString().getBytes());
	      fs.close(); 
	  }
      catch ( IOException ie )
	  {
	      System.err.println( (CommonUtilCarrier.getInstance()).GetString(NmsUtil.GetString("Error writing to:"))+logFile+":"+ie);//No I18N
	  }
  }

  void checkAgainstThresholds( double val, String instant )
  {
	  checkAgainstThresholds(val, instant, false);
  }
  /**
   * Double variant: same steps as the long one with type code 3, passing isAT through to
   * ThresholdUtil.
   */
  void checkAgainstThresholds( double val, String instant, boolean isAT )
  {
    /* Set the Type of numeric data */
    if ( getNumericType() == -1 )
	  {
      setNumericType( 3 );
	    if(isPoller && pollapi != null )
	      {
		        try
		          {
		            pollapi.updateNumericTypeOfPd( getKey(), 3 );
		          }
            catch(RemoteException re)
              {
                NmsLogMgr.POLLERR.fail(re.getMessage(), re);
              }
            catch(Exception e1)
              {
                CommonUtilCarrier.getInstance().err(e1.getMessage());
              }
		      }
	  }
    currentIndex = instant;
    setInstance( instant );
    setExtension( "Of Instance " + instant);//No I18N
    if ( getLogDirectly() == true )
	  {
      logData( getLogFile() , instant , String.valueOf(val) );
	  }       
    if ( getThreshold() )
	  { 
		  int tempsever = SeverityInfo.getInstance().getClear();
		  SeverityObject sevObj = null;
			Hashtable instanceSeverityMap = (Hashtable)prevSeverHash.get( getId() + "" );//No I18N
		  if(instanceSeverityMap != null && (sevObj = (SeverityObject)instanceSeverityMap.get(instant))!= null )
			  {
				  setPreviousSeverity( sevObj.severityVal );
				  setFailureCount( sevObj.failureCountVal );
			  }
      else
	  {
	      setPreviousSeverity( tempsever );
	      setFailureCount(0);
	  }
      try
	  {
        String policyName = this.getPolicyName();
          if(policyName == null) {
        		 policyName = "";
        	 }
	      tempsever = ThresholdUtil.checkThreshold( val ,policyName, this , isAT);
	  }
      catch( Exception ee )
	  {
            ee.printStackTrace();
	      NmsLogMgr.POLLERR.fail(NmsUtil.GetString("Error checking threshold of ")+ getOid() + getName(),ee);//No I18N
      }
      if( instanceSeverityMap == null )
	  {
	      instanceSeverityMap = new Hashtable();
	      prevSeverHash.put( getId() + "", instanceSeverityMap );//No I18N
	  }
      instanceSeverityMap.put( instant , new SeverityObject( tempsever, getFailureCount() ) );
      setPreviousSeverity( SeverityInfo.getInstance().getClear() );
      setFailureCount(0);
	}
  }
  /**
   * The "thresholdList" entry is consumed here before super.setProperties. With an "=" in it, the
   * list is parsed into the map and removed from p. Without "=", the map is only cleared and the
   * entry stays in p.
   */
  public void setProperties( Properties p )
  {
      //add the threshold values from props to the hash
      String propVal = p.getProperty("thresholdList");//No I18N
      if(propVal != null) // If props has threshold properties	
	  {
	      p.getProperty("id");//No I18N
	      indxThreshHash.clear();
	      if((propVal.indexOf("=") > -1 ) )//No I18N
		  {   
		      indxThreshHash = PollUtil.convertCSVToHash( propVal );
		      p.remove("thresholdList");// Remove if any Threshold List is present//No I18N
		  }   
	      
	  }
    String pdId = p.getProperty( "id" );
    // For polls named "stat" with an id, thresholds from OpmDataUtil are merged over any parsed
    // from the list, replacing entries with the same instance.
    if ( pdId != null && p.get( "name" ).equals("stat")) {//No I18N
        try {
            indxThreshHash.putAll(OpmDataUtil.getInstance().getPoll2ThresholdMap(new Long( pdId ))); 
            
        } catch (Exception e) {
           e.printStackTrace();
        }
    }
    if(p.getProperty("community") != null)//No I18N
	  {
	    String community = null;
	    try
		  {
			  String key = ITOMSecurityUtil.getInstance().getModuleSpecificEARKey("TOPOLOGY_COMMUNITY");
			  // The decrypted community replaces the stored one. A StringIndexOutOfBoundsException
			  // is taken as a plain-text value, which is then left unchanged.
			  community = ITOMSecurityUtil.getInstance().decryptWithKey(key, p.getProperty("community"));//No I18N
			  p.setProperty("community",community);//No I18N
		  }
	    catch (StringIndexOutOfBoundsException se)
		  {
        //Plain Text
		  } 
	    catch (Exception ex)
		  {
            OpManagerLogger.printErr(4, "Exception - Decrypting Plain Text Error in MultiplePolledData : ", ex);//No I18N
    	  }
	  }
     super.setProperties( p );
     setIsMultiplePolledData( true );
  }

  /**
   * Reverses setProperties: the map goes back out as "thresholdList" CSV, added only when the map
   * has entries.
   */
  public Properties getProperties()
  {
    Properties prop = new Properties();
    setIsMultiplePolledData( true );
    prop = super.getProperties();
    if( indxThreshHash.size() > 0 )
	  {
     	    String threshList  = PollUtil.convertHashToCSV( indxThreshHash );
      	    prop.put( "thresholdList" , threshList );//No I18N
	  }
    return prop;
  }

  /**
   * Copies through a properties round trip, so only the id and what properties carry reach the
   * clone. currentIndex is not copied, and severity state is shared through the static map anyway.
   */
  public Object clone()
  {
    MultiplePolledData cloneObj = new MultiplePolledData();
    cloneObj.setId( getId() );
    cloneObj.setProperties(getProperties());
    return cloneObj;
  }

  /**
   * A null vector is ignored; an existing entry for the instance is replaced.
   */
  public void setThresholdNames( String instance , Vector v )
  {
    if ( v == null )
    {
        return;
    }
    indxThreshHash.put( instance , v );
  }
  public void setMulThresholdNames( Hashtable threshHash )
  {
	if(threshHash == null)
	    {
		return ;
	    }
	// The caller's table itself becomes the map, so later changes to it by the caller show here.
	indxThreshHash = threshHash;
  }

  /**
   * When per-instance names exist, returns that instance's Vector or null. It also sets the
   * failure threshold looked up by id concatenated with instance (id 42, instance "3" gives key
   * "423"). With an empty map it falls back to the parent's names and leaves the failure threshold
   * as is.
   */
  public Vector getThresholdNames( String instance )
	  {
	     if ( indxThreshHash.size() > 0 ) // If the MultiplePolledData contains Threshold Names
                {
		   Object obj = indxThreshHash.get( instance );
		   setFT(getId()+instance);
		   if ( obj != null ) 
		      {
			return (Vector)obj;
               	      }
		   else
		      {
			return null;
		      }
		}
              else
		{
		    return super.getThresholdNames();
		}
	}
	private void setFT(String key) {
		int failureThreshold = ThresholdSupport.getInstance().getFailureThreshold(key);
		setFailureThreshold(failureThreshold);
	}

  public Hashtable getMulThresholdNames ()
  {
     return indxThreshHash;
  }
  /**
   * Replaces the whole per-instance map for this poll with one holding only this instance at
   * clear, so entries for the poll's other instances are dropped.
   */
  public void handleAlarmClearAndDelete( long pollId , String instant )
  {
    Hashtable instanceSeverityMap = new Hashtable();
    SeverityObject sevObject = new SeverityObject( SeverityInfo.getInstance().getClear() , 0 );
    instanceSeverityMap.put( instant , sevObject );
    prevSeverHash.put( pollId + "" , instanceSeverityMap );//No I18N
  }
  /**
   * Returns the smallest stored severity value among all instances of the poll, starting from
   * clear. If clear were 5 and instances held 3 and 1, the result is 1. With no map, or only
   * values at or above clear, clear is returned.
   */
  public int getCurrentStatus( String pollId )
    {
      int toRet =  SeverityInfo.getInstance().getClear();
      Hashtable instSevMap = (Hashtable)prevSeverHash.get( pollId );//No I18N
      if( instSevMap == null ) 
        {
          return toRet;
        }
      int currentVal = 0;
      for(Enumeration en = instSevMap.elements(); en.hasMoreElements();)
        {
          if( (currentVal = (((SeverityObject)en.nextElement()).severityVal)) < toRet ) 
            {
              toRet = currentVal;
            }
        }
      return toRet;
    }
  /**
   * Same rule for a single instance: a stored value below clear is returned, anything else
   * (including no entry) gives clear.
   */
  public int getCurrentStatus( String pollId, String instance )
  {
    int clearSeverity = SeverityInfo.getInstance().getClear();
    Hashtable instSevMap = (Hashtable)prevSeverHash.get( pollId );//No I18N
    if( instSevMap == null )
      {
        return  clearSeverity;
      }
    SeverityObject sevObj = (SeverityObject)instSevMap.get( instance );
    if( sevObj != null && sevObj.severityVal < clearSeverity )
      {
        return sevObj.severityVal;
      }
    return clearSeverity;
  }
  /**
   * Last severity and failure count for one instance of one poll.
   */
  static class SeverityObject
    {
      int severityVal;
      int failureCountVal;
      SeverityObject( int instVal,int failCountVal )
        {
          severityVal = instVal;
          failureCountVal = failCountVal;
        }
    }

    /**
     * Replaces all stored state. Keys become strings to match the getId() + "" lookups, and every
     * failure count restarts at 0.
     */
    protected static void setInstanceSeverity( Map<Long, Map<String, Integer>> instanceVsSeverity ){
            prevSeverHash.clear();
        for( Map.Entry<Long, Map<String, Integer>> pollVsInstance : instanceVsSeverity.entrySet() )
        {
            long pollId = pollVsInstance.getKey();
            Hashtable severityObjects = new Hashtable(pollVsInstance.getValue().size());
            for( Map.Entry<String, Integer> instanceSeverity : pollVsInstance.getValue().entrySet() )
            {
                SeverityObject so = new SeverityObject(instanceSeverity.getValue(), 0);
                severityObjects.put(instanceSeverity.getKey(), so);
            }
            prevSeverHash.put( pollId + "", severityObjects );//No I18N
        }
    }
}
