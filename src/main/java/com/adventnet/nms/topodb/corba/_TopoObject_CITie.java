/*
 * Server-side adapter that lets any object implementing the topology operations be exposed through
 * the skeleton base class. The ORB-facing base calls the methods here, and each one forwards to
 * the servant unchanged, returning the servant's result. The only state is the servant reference.
 * It has to be non-null before the first incoming call, and because the field is public and not
 * final, reassigning it redirects all later calls.
 */
package com.adventnet.nms.topodb.corba;

import com.adventnet.nms.common.corba.Property_CT;

public class _TopoObject_CITie extends _TopoObject_CIImplBase
{
  /**
   * This holds the object that does the real work. Every method below dereferences it directly, so
   * a null servant throws NullPointerException on the first call.
   */
  public _TopoObject_CIOperations servant;

  // Constructor
  public _TopoObject_CITie (_TopoObject_CIOperations delegate)
  {
    // The constructor stores the reference as given; it does not check it or copy it.
    this.servant = delegate;
  }

  // implementation of operations defined in IDL
  public SeverityStateEnum checkStatus_CT ()
  {
    // Forwarding starts here. The returned enum passes through untouched.
    return servant.checkStatus_CT ();
  } // checkStatus_CT

  public String getClassname ()
  {
    return servant.getClassname ();
  } // getClassname

  public int getFailureCount ()
  {
    return servant.getFailureCount ();
  } // getFailureCount

  public int getFailureThreshold ()
  {
    return servant.getFailureThreshold ();
  } // getFailureThreshold

  /**
   * The same array reference the servant returns goes back to the base class; the tie makes no
   * copy.
   */
  public String[] getGroupNames ()
  {
    return servant.getGroupNames ();
  } // getGroupNames

  public String getKey ()
  {
    return servant.getKey ();
  } // getKey

  public String getKeyName ()
  {
    return servant.getKeyName ();
  } // getKeyName

  public String getName ()
  {
    return servant.getName ();
  } // getName

  public boolean getManaged ()
  {
    return servant.getManaged ();
  } // getManaged

  public int getPollInterval ()
  {
    return servant.getPollInterval ();
  } // getPollInterval

  /**
   * Property arrays are also passed through by reference.
   */
  public Property_CT[] getProperties_CT ()
  {
    return servant.getProperties_CT ();
  } // getProperties_CT

  public SeverityStateEnum getStatus_CT ()
  {
    return servant.getStatus_CT ();
  } // getStatus_CT

  public long getStatusChangeTime ()
  {
    return servant.getStatusChangeTime ();
  } // getStatusChangeTime

  public long getStatusUpdateTime ()
  {
    return servant.getStatusUpdateTime ();
  } // getStatusUpdateTime

  public String getTester ()
  {
    return servant.getTester ();
  } // getTester

  public String getType ()
  {
    return servant.getType ();
  } // getType

  public String getUClass ()
  {
    return servant.getUClass ();
  } // getUClass

  public Property_CT[] getUserProperties_CT ()
  {
    return servant.getUserProperties_CT ();
  } // getUserProperties_CT

  /**
   * The key reaches the servant exactly as the caller supplied it.
   */
  public String getUserProperty (String key)
  {
    return servant.getUserProperty (key);
  } // getUserProperty

  public String getWebNMS ()
  {
    return servant.getWebNMS ();
  } // getWebNMS

  /**
   * A void forward: any exception from the servant propagates out of the tie.
   */
  public void pollStatus ()
  {
    servant.pollStatus ();
  } // pollStatus

  public String removeUserProperty (String key)
  {
    return servant.removeUserProperty (key);
  } // removeUserProperty

  public void setFailureThreshold (int failureThreshold)
  {
    servant.setFailureThreshold (failureThreshold);
  } // setFailureThreshold

  public void setGroupNames (String[] groupNames)
  {
    servant.setGroupNames (groupNames);
  } // setGroupNames

  public void setManaged (boolean managed)
  {
    servant.setManaged (managed);
  } // setManaged

  public void setName (String name)
  {
    servant.setName (name);
  } // setName

  public void setPollInterval (int pollInterval)
  {
    servant.setPollInterval (pollInterval);
  } // setPollInterval

  public void setProperties_CT (Property_CT[] properties)
  {
    servant.setProperties_CT (properties);
  } // setProperties_CT

  /**
   * The int status is passed through unchanged; any mapping to a severity is left to the servant.
   */
  public void setStatus (int status)
  {
    servant.setStatus (status);
  } // setStatus

  public void setStatusChangeTime (long statusChangeTime)
  {
    servant.setStatusChangeTime (statusChangeTime);
  } // setStatusChangeTime

  public void setStatusUpdateTime (long statusUpdateTime)
  {
    servant.setStatusUpdateTime (statusUpdateTime);
  } // setStatusUpdateTime

  public void setTester (String tester)
  {
    servant.setTester (tester);
  } // setTester

  public void setType (String type)
  {
    servant.setType (type);
  } // setType

  public void setUClass (String uClass)
  {
    servant.setUClass (uClass);
  } // setUClass

  /**
   * Argument order is kept, key then value.
   */
  public void setUserProperty (String key, String value)
  {
    servant.setUserProperty (key, value);
  } // setUserProperty

  public void setWebNMS (String webNMS)
  {
    servant.setWebNMS (webNMS);
  } // setWebNMS

  /**
   * The topology-specific forwards begin here and follow the same one-line pattern.
   */
  public String getIpAddress ()
  {
    return servant.getIpAddress ();
  } // getIpAddress

  public void setIpAddress (String ipAddress)
  {
    servant.setIpAddress (ipAddress);
  } // setIpAddress

  public String getBaseMibs ()
  {
    return servant.getBaseMibs ();
  } // getBaseMibs

  public void setBaseMibs (String baseMibs)
  {
    servant.setBaseMibs (baseMibs);
  } // setBaseMibs

  public String getWriteCommunity ()
  {
    return servant.getWriteCommunity ();
  } // getWriteCommunity

  public void setWriteCommunity (String writeCommunity)
  {
    servant.setWriteCommunity (writeCommunity);
  } // setWriteCommunity

  public String getNetmask ()
  {
    return servant.getNetmask ();
  } // getNetmask

  public void setNetmask (String netmask)
  {
    servant.setNetmask (netmask);
  } // setNetmask

  public String getCommunity ()
  {
    return servant.getCommunity ();
  } // getCommunity

  public void setCommunity (String community)
  {
    servant.setCommunity (community);
  } // setCommunity

  /**
   * The int port is passed through unchanged.
   */
  public int getSnmpport ()
  {
    return servant.getSnmpport ();
  } // getSnmpport

  public void setSnmpport (int snmpport)
  {
    servant.setSnmpport (snmpport);
  } // setSnmpport

  public boolean getIsNode ()
  {
    return servant.getIsNode ();
  } // getIsNode

  public void setIsNode (boolean is_node)
  {
    servant.setIsNode (is_node);
  } // setIsNode

  public boolean getIsNetwork ()
  {
    return servant.getIsNetwork ();
  } // getIsNetwork

  public void setIsNetwork (boolean is_network)
  {
    servant.setIsNetwork (is_network);
  } // setIsNetwork

  public boolean getIsInterface ()
  {
    return servant.getIsInterface ();
  } // getIsInterface

  public void setIsInterface (boolean is_interface)
  {
    servant.setIsInterface (is_interface);
  } // setIsInterface

  public boolean getIsRouter ()
  {
    return servant.getIsRouter ();
  } // getIsRouter

  public void setIsRouter (boolean is_router)
  {
    servant.setIsRouter (is_router);
  } // setIsRouter

  public boolean getIsSNMP ()
  {
    return servant.getIsSNMP ();
  } // getIsSNMP

  /**
   * The final forward: the tie adds no behaviour of its own after the flag setters.
   */
  public void setIsSNMP (boolean is_snmp)
  {
    servant.setIsSNMP (is_snmp);
  } // setIsSNMP

} // class _TopoObject_CITie
