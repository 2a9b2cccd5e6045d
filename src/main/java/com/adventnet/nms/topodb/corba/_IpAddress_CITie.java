/*
 * Server-side tie adapter, following the CORBA tie pattern: it extends _IpAddress_CIImplBase and
 * hands every operation to a separate servant implementing _IpAddress_CIOperations. The servant
 * therefore does not have to extend the generated base class itself. Each method forwards its
 * arguments unchanged to the servant and returns the servant's result as is. The servant field is
 * the only state; it is set by the constructor and must be non-null before any operation is
 * called.
 */
package com.adventnet.nms.topodb.corba;

import com.adventnet.nms.common.corba.Property_CT;

public class _IpAddress_CITie extends _IpAddress_CIImplBase
{

  //Constructors
public _IpAddress_CITie (_IpAddress_CIOperations delegate) {
    // The delegate is stored without a null check. Passing null still builds the tie, but every
    // forwarded call then throws NullPointerException.
    this.servant = delegate;
  }
/**
 * The field is public and not final, so code holding the tie can replace the servant at runtime.
 * Each method reads it once per call.
 */
public _IpAddress_CIOperations servant;
  public SeverityStateEnum checkStatus_CT ()
  {
    // Any exception thrown by the servant propagates unchanged. The tie adds no translation,
    // logging or state of its own.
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

  public String getUserProperty (String name)
  {
    // The name is forwarded as received, including null. How a null or unknown name is handled
    // depends entirely on the servant.
    return servant.getUserProperty (name);
  } // getUserProperty

  public String getWebNMS ()
  {
    return servant.getWebNMS ();
  } // getWebNMS

  public void pollStatus ()
  {
    servant.pollStatus ();
  } // pollStatus

  public String removeUserProperty (String name)
  {
    // The servant's return value is passed straight back. The tie keeps no copy of any property,
    // so all state lives only in the servant.
    return servant.removeUserProperty (name);
  } // removeUserProperty

  public void setFailureThreshold (int failureThreshold)
  {
    servant.setFailureThreshold (failureThreshold);
  } // setFailureThreshold

  public void setGroupNames (String[] groups)
  {
    servant.setGroupNames (groups);
  } // setGroupNames

  public void setManaged (boolean managed)
  {
    servant.setManaged (managed);
  } // setManaged

  public void setName (String name)
  {
    servant.setName (name);
  } // setName

  public void setPollInterval (int interval)
  {
    servant.setPollInterval (interval);
  } // setPollInterval

  public void setProperties_CT (Property_CT[] props)
  {
    // The array reference itself is handed to the servant. For a caller in the same process,
    // changes the servant makes to the elements are visible to that caller.
    servant.setProperties_CT (props);
  } // setProperties_CT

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

  public void setTester (String s)
  {
    servant.setTester (s);
  } // setTester

  public void setType (String type)
  {
    servant.setType (type);
  } // setType

  public void setUClass (String uClass)
  {
    servant.setUClass (uClass);
  } // setUClass

  public void setUserProperty (String name, String value)
  {
    // Argument order is preserved, name first and value second, matching the order the stub
    // marshals them in.
    servant.setUserProperty (name, value);
  } // setUserProperty

  public void setWebNMS (String webNMS)
  {
    servant.setWebNMS (webNMS);
  } // setWebNMS

  public String getBaseMibs ()
  {
    return servant.getBaseMibs ();
  } // getBaseMibs

  public String getCommunity ()
  {
    return servant.getCommunity ();
  } // getCommunity

  public String getIpAddress ()
  {
    return servant.getIpAddress ();
  } // getIpAddress

  public boolean getIsInterface ()
  {
    return servant.getIsInterface ();
  } // getIsInterface

  public boolean getIsNetwork ()
  {
    return servant.getIsNetwork ();
  } // getIsNetwork

  public boolean getIsNode ()
  {
    return servant.getIsNode ();
  } // getIsNode

  public boolean getIsRouter ()
  {
    return servant.getIsRouter ();
  } // getIsRouter

  public boolean getIsSNMP ()
  {
    return servant.getIsSNMP ();
  } // getIsSNMP

  public String getNetmask ()
  {
    return servant.getNetmask ();
  } // getNetmask

  public int getSnmpport ()
  {
    return servant.getSnmpport ();
  } // getSnmpport

  public String getWriteCommunity ()
  {
    return servant.getWriteCommunity ();
  } // getWriteCommunity

  public void setBaseMibs (String baseMibs)
  {
    servant.setBaseMibs (baseMibs);
  } // setBaseMibs

  public void setCommunity (String comm)
  {
    servant.setCommunity (comm);
  } // setCommunity

  public void setIpAddress (String ipaddress)
  {
    servant.setIpAddress (ipaddress);
  } // setIpAddress

  public void setIsInterface (boolean isinterface)
  {
    servant.setIsInterface (isinterface);
  } // setIsInterface

  public void setIsNetwork (boolean isnetwork)
  {
    servant.setIsNetwork (isnetwork);
  } // setIsNetwork

  public void setIsNode (boolean isnode)
  {
    servant.setIsNode (isnode);
  } // setIsNode

  public void setIsRouter (boolean isrouter)
  {
    servant.setIsRouter (isrouter);
  } // setIsRouter

  public void setIsSNMP (boolean issnmp)
  {
    servant.setIsSNMP (issnmp);
  } // setIsSNMP

  public void setNetmask (String netmask)
  {
    servant.setNetmask (netmask);
  } // setNetmask

  public void setSnmpport (int snmpport)
  {
    servant.setSnmpport (snmpport);
  } // setSnmpport

  public void setWriteCommunity (String writeComm)
  {
    servant.setWriteCommunity (writeComm);
  } // setWriteCommunity

  public String getParentNet ()
  {
    // The parent accessors come from _IpAddress_CIOperations itself. Every other method here
    // reaches the servant through the interfaces it extends.
    return servant.getParentNet ();
  } // getParentNet

  public String getParentNode ()
  {
    return servant.getParentNode ();
  } // getParentNode

  public void setParentNet (String parentnet)
  {
    servant.setParentNet (parentnet);
  } // setParentNet

  public void setParentNode (String parentnode)
  {
    // Like every setter in this class, this delegates directly, with no validation and no return
    // value.
    servant.setParentNode (parentnode);
  } // setParentNode

} // class _IpAddress_CITie
