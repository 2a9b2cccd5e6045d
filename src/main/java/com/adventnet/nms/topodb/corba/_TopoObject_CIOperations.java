/*
 * Declares the paired get and set operations that a topology object adds on top of the inherited
 * managed-object operations: address, MIB, community and netmask strings, an SNMP port, and five
 * role flags. The stub and the tie below both implement this set.
 */
package com.adventnet.nms.topodb.corba;

public interface _TopoObject_CIOperations extends _ManagedObject_CIOperations
{
  public String getIpAddress ();
  public void setIpAddress (String ipAddress);
  public String getBaseMibs ();
  public void setBaseMibs (String baseMibs);
  public String getWriteCommunity ();
  public void setWriteCommunity (String writeCommunity);
  public String getNetmask ();
  public void setNetmask (String netmask);
  public String getCommunity ();
  public void setCommunity (String community);
  /**
   * The port is an IDL long, so a Java int carries it with no range check at this level.
   */
  public int getSnmpport ();
  public void setSnmpport (int snmpport);
  public boolean getIsNode ();
  public void setIsNode (boolean is_node);
  public boolean getIsNetwork ();
  public void setIsNetwork (boolean is_network);
  public boolean getIsInterface ();
  public void setIsInterface (boolean is_interface);
  public boolean getIsRouter ();
  public void setIsRouter (boolean is_router);
  public boolean getIsSNMP ();
  public void setIsSNMP (boolean is_snmp);
} // interface _TopoObject_CIOperations
