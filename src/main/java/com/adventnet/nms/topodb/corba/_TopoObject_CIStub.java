/*
 * Client-side proxy for a remote topology object. Each operation builds a dynamic CORBA request
 * named after the method, attaches any arguments as typed Any values, and invokes it
 * synchronously; getters also decode the reply. The only state is the delegate set in the
 * constructor, which holds the object reference that every _request call uses. Getters declare a
 * return TypeCode before invoke so the ORB can unmarshal the reply. Setters add in-arguments in
 * parameter order, which the server reads by position. Remote system exceptions come out of invoke
 * as unchecked CORBA exceptions.
 */
package com.adventnet.nms.topodb.corba;

import com.adventnet.nms.common.corba.PropertyList_CTHelper;
import com.adventnet.nms.common.corba.Property_CT;

import org.omg.CORBA.portable.Delegate;

public class _TopoObject_CIStub extends org.omg.CORBA.portable.ObjectImpl implements com.adventnet.nms.topodb.corba.TopoObject_CI
{
  // Constructor
  public _TopoObject_CIStub (Delegate delegate)
  {
    // The delegate must be set before any operation, because _request and every other ObjectImpl
    // call go through it. ObjectImpl throws BAD_OPERATION when no delegate is present.
    _set_delegate (delegate);
  }

  public SeverityStateEnum checkStatus_CT ()
  {
    // The operation name string must match the server's dispatch name exactly, including case, or
    // the server will not recognise the call.
    org.omg.CORBA.Request $req = _request ("checkStatus_CT");
    // Declaring the enum's TypeCode here lets return_value hold a decodable Any. The helper then
    // turns that Any back into a SeverityStateEnum.
    $req.set_return_type (SeverityStateEnumHelper.type ());
    // invoke blocks until the reply arrives; a remote system exception is thrown from here
    // instead.
    $req.invoke ();
    SeverityStateEnum $result;
    $result = SeverityStateEnumHelper.extract ($req.return_value ());
    return $result;
  } // checkStatus_CT

  public String getClassname ()
  {
    org.omg.CORBA.Request $req = _request ("getClassname");
    // ORB.init() with no arguments returns the singleton ORB, used here only as a factory for the
    // wide-string TypeCode.
    $req.set_return_type (org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_wstring));
    $req.invoke ();
    String $result;
    // extract_wstring throws BAD_OPERATION if the reply Any does not hold a wstring, so the
    // declared return type and the extractor must agree.
    $result = $req.return_value ().extract_wstring ();
    return $result;
  } // getClassname

  public int getFailureCount ()
  {
    org.omg.CORBA.Request $req = _request ("getFailureCount");
    // tk_long is 32 bits on the wire, matching a Java int.
    $req.set_return_type (org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_long));
    $req.invoke ();
    int $result;
    $result = $req.return_value ().extract_long ();
    return $result;
  } // getFailureCount

  public int getFailureThreshold ()
  {
    org.omg.CORBA.Request $req = _request ("getFailureThreshold");
    $req.set_return_type (org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_long));
    $req.invoke ();
    int $result;
    $result = $req.return_value ().extract_long ();
    return $result;
  } // getFailureThreshold

  public String[] getGroupNames ()
  {
    org.omg.CORBA.Request $req = _request ("getGroupNames");
    // A string sequence needs its helper's TypeCode. The reply becomes a Java array whose length
    // equals the sequence length, which may be zero.
    $req.set_return_type (StringSequenceTypeHelper.type ());
    $req.invoke ();
    String[] $result;
    $result = StringSequenceTypeHelper.extract ($req.return_value ());
    return $result;
  } // getGroupNames

  public String getKey ()
  {
    // Same wide-string pattern as getClassname; only the operation name differs.
    org.omg.CORBA.Request $req = _request ("getKey");
    $req.set_return_type (org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_wstring));
    $req.invoke ();
    String $result;
    $result = $req.return_value ().extract_wstring ();
    return $result;
  } // getKey

  public String getKeyName ()
  {
    org.omg.CORBA.Request $req = _request ("getKeyName");
    $req.set_return_type (org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_wstring));
    $req.invoke ();
    String $result;
    $result = $req.return_value ().extract_wstring ();
    return $result;
  } // getKeyName

  public String getName ()
  {
    org.omg.CORBA.Request $req = _request ("getName");
    $req.set_return_type (org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_wstring));
    $req.invoke ();
    String $result;
    $result = $req.return_value ().extract_wstring ();
    return $result;
  } // getName

  public boolean getManaged ()
  {
    org.omg.CORBA.Request $req = _request ("getManaged");
    // A boolean return uses tk_boolean and is read back with extract_boolean.
    $req.set_return_type (org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_boolean));
    $req.invoke ();
    boolean $result;
    $result = $req.return_value ().extract_boolean ();
    return $result;
  } // getManaged

  public int getPollInterval ()
  {
    org.omg.CORBA.Request $req = _request ("getPollInterval");
    $req.set_return_type (org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_long));
    $req.invoke ();
    int $result;
    $result = $req.return_value ().extract_long ();
    return $result;
  } // getPollInterval

  public Property_CT[] getProperties_CT ()
  {
    org.omg.CORBA.Request $req = _request ("getProperties_CT");
    // The helper from the common package both describes and decodes the sequence of Property_CT
    // structs.
    $req.set_return_type (PropertyList_CTHelper.type ());
    $req.invoke ();
    Property_CT[] $result;
    $result = PropertyList_CTHelper.extract ($req.return_value ());
    return $result;
  } // getProperties_CT

  public SeverityStateEnum getStatus_CT ()
  {
    org.omg.CORBA.Request $req = _request ("getStatus_CT");
    $req.set_return_type (SeverityStateEnumHelper.type ());
    $req.invoke ();
    SeverityStateEnum $result;
    $result = SeverityStateEnumHelper.extract ($req.return_value ());
    return $result;
  } // getStatus_CT

  public long getStatusChangeTime ()
  {
    org.omg.CORBA.Request $req = _request ("getStatusChangeTime");
    // tk_longlong is the 64-bit type, so the full Java long comes back without truncation.
    $req.set_return_type (org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_longlong));
    $req.invoke ();
    long $result;
    $result = $req.return_value ().extract_longlong ();
    return $result;
  } // getStatusChangeTime

  public long getStatusUpdateTime ()
  {
    org.omg.CORBA.Request $req = _request ("getStatusUpdateTime");
    $req.set_return_type (org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_longlong));
    $req.invoke ();
    long $result;
    $result = $req.return_value ().extract_longlong ();
    return $result;
  } // getStatusUpdateTime

  public String getTester ()
  {
    org.omg.CORBA.Request $req = _request ("getTester");
    $req.set_return_type (org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_wstring));
    $req.invoke ();
    String $result;
    $result = $req.return_value ().extract_wstring ();
    return $result;
  } // getTester

  public String getType ()
  {
    org.omg.CORBA.Request $req = _request ("getType");
    $req.set_return_type (org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_wstring));
    $req.invoke ();
    String $result;
    $result = $req.return_value ().extract_wstring ();
    return $result;
  } // getType

  public String getUClass ()
  {
    org.omg.CORBA.Request $req = _request ("getUClass");
    $req.set_return_type (org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_wstring));
    $req.invoke ();
    String $result;
    $result = $req.return_value ().extract_wstring ();
    return $result;
  } // getUClass

  public Property_CT[] getUserProperties_CT ()
  {
    org.omg.CORBA.Request $req = _request ("getUserProperties_CT");
    // Same sequence handling as getProperties_CT, under a different operation name.
    $req.set_return_type (PropertyList_CTHelper.type ());
    $req.invoke ();
    Property_CT[] $result;
    $result = PropertyList_CTHelper.extract ($req.return_value ());
    return $result;
  } // getUserProperties_CT

  public String getUserProperty (String key)
  {
    org.omg.CORBA.Request $req = _request ("getUserProperty");
    $req.set_return_type (org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_wstring));
    // In-arguments must be added after the request is created and before invoke. Here the key is
    // the single in-argument.
    $req.add_in_arg ().insert_wstring (key);
    $req.invoke ();
    String $result;
    $result = $req.return_value ().extract_wstring ();
    return $result;
  } // getUserProperty

  public String getWebNMS ()
  {
    org.omg.CORBA.Request $req = _request ("getWebNMS");
    $req.set_return_type (org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_wstring));
    $req.invoke ();
    String $result;
    $result = $req.return_value ().extract_wstring ();
    return $result;
  } // getWebNMS

  public void pollStatus ()
  {
    // A void operation sets no return type and reads nothing back, yet invoke still waits for the
    // server's reply.
    org.omg.CORBA.Request $req = _request ("pollStatus");
    $req.invoke ();
  } // pollStatus

  public String removeUserProperty (String key)
  {
    org.omg.CORBA.Request $req = _request ("removeUserProperty");
    $req.set_return_type (org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_wstring));
    // The key goes out as a wstring, and the string the server returns is read back, as in
    // getUserProperty.
    $req.add_in_arg ().insert_wstring (key);
    $req.invoke ();
    String $result;
    $result = $req.return_value ().extract_wstring ();
    return $result;
  } // removeUserProperty

  public void setFailureThreshold (int failureThreshold)
  {
    org.omg.CORBA.Request $req = _request ("setFailureThreshold");
    // The int is sent as an IDL long, so any Java int value fits.
    $req.add_in_arg ().insert_long (failureThreshold);
    $req.invoke ();
  } // setFailureThreshold

  public void setGroupNames (String[] groupNames)
  {
    org.omg.CORBA.Request $req = _request ("setGroupNames");
    // The helper writes the whole array into the fresh in-argument Any.
    StringSequenceTypeHelper.insert ($req.add_in_arg (), groupNames);
    $req.invoke ();
  } // setGroupNames

  public void setManaged (boolean managed)
  {
    org.omg.CORBA.Request $req = _request ("setManaged");
    $req.add_in_arg ().insert_boolean (managed);
    $req.invoke ();
  } // setManaged

  public void setName (String name)
  {
    org.omg.CORBA.Request $req = _request ("setName");
    // A one-argument setter: one wstring goes in and nothing is read back.
    $req.add_in_arg ().insert_wstring (name);
    $req.invoke ();
  } // setName

  public void setPollInterval (int pollInterval)
  {
    org.omg.CORBA.Request $req = _request ("setPollInterval");
    $req.add_in_arg ().insert_long (pollInterval);
    $req.invoke ();
  } // setPollInterval

  public void setProperties_CT (Property_CT[] properties)
  {
    org.omg.CORBA.Request $req = _request ("setProperties_CT");
    // The property list is marshalled by the same helper that decodes it in the getters.
    PropertyList_CTHelper.insert ($req.add_in_arg (), properties);
    $req.invoke ();
  } // setProperties_CT

  public void setStatus (int status)
  {
    org.omg.CORBA.Request $req = _request ("setStatus");
    // The status is sent as a plain int, while getStatus_CT reads it back as a SeverityStateEnum.
    // This stub does no conversion between the two.
    $req.add_in_arg ().insert_long (status);
    $req.invoke ();
  } // setStatus

  public void setStatusChangeTime (long statusChangeTime)
  {
    org.omg.CORBA.Request $req = _request ("setStatusChangeTime");
    // A 64-bit in-argument, the mirror of getStatusChangeTime.
    $req.add_in_arg ().insert_longlong (statusChangeTime);
    $req.invoke ();
  } // setStatusChangeTime

  public void setStatusUpdateTime (long statusUpdateTime)
  {
    org.omg.CORBA.Request $req = _request ("setStatusUpdateTime");
    $req.add_in_arg ().insert_longlong (statusUpdateTime);
    $req.invoke ();
  } // setStatusUpdateTime

  public void setTester (String tester)
  {
    org.omg.CORBA.Request $req = _request ("setTester");
    $req.add_in_arg ().insert_wstring (tester);
    $req.invoke ();
  } // setTester

  public void setType (String type)
  {
    org.omg.CORBA.Request $req = _request ("setType");
    $req.add_in_arg ().insert_wstring (type);
    $req.invoke ();
  } // setType

  public void setUClass (String uClass)
  {
    org.omg.CORBA.Request $req = _request ("setUClass");
    $req.add_in_arg ().insert_wstring (uClass);
    $req.invoke ();
  } // setUClass

  public void setUserProperty (String key, String value)
  {
    org.omg.CORBA.Request $req = _request ("setUserProperty");
    // Key first, then value. The server binds in-arguments by position, so swapping these two
    // lines would swap what it stores.
    $req.add_in_arg ().insert_wstring (key);
    $req.add_in_arg ().insert_wstring (value);
    $req.invoke ();
  } // setUserProperty

  public void setWebNMS (String webNMS)
  {
    org.omg.CORBA.Request $req = _request ("setWebNMS");
    $req.add_in_arg ().insert_wstring (webNMS);
    $req.invoke ();
  } // setWebNMS

  public String getIpAddress ()
  {
    // The topology-specific accessors begin here and follow the same request patterns as the
    // inherited ones above.
    org.omg.CORBA.Request $req = _request ("getIpAddress");
    $req.set_return_type (org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_wstring));
    $req.invoke ();
    String $result;
    $result = $req.return_value ().extract_wstring ();
    return $result;
  } // getIpAddress

  public void setIpAddress (String ipAddress)
  {
    org.omg.CORBA.Request $req = _request ("setIpAddress");
    // Every string setter in this group sends exactly one wstring in-argument.
    $req.add_in_arg ().insert_wstring (ipAddress);
    $req.invoke ();
  } // setIpAddress

  public String getBaseMibs ()
  {
    org.omg.CORBA.Request $req = _request ("getBaseMibs");
    $req.set_return_type (org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_wstring));
    $req.invoke ();
    String $result;
    $result = $req.return_value ().extract_wstring ();
    return $result;
  } // getBaseMibs

  public void setBaseMibs (String baseMibs)
  {
    org.omg.CORBA.Request $req = _request ("setBaseMibs");
    $req.add_in_arg ().insert_wstring (baseMibs);
    $req.invoke ();
  } // setBaseMibs

  public String getWriteCommunity ()
  {
    org.omg.CORBA.Request $req = _request ("getWriteCommunity");
    $req.set_return_type (org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_wstring));
    $req.invoke ();
    String $result;
    $result = $req.return_value ().extract_wstring ();
    return $result;
  } // getWriteCommunity

  public void setWriteCommunity (String writeCommunity)
  {
    org.omg.CORBA.Request $req = _request ("setWriteCommunity");
    $req.add_in_arg ().insert_wstring (writeCommunity);
    $req.invoke ();
  } // setWriteCommunity

  public String getNetmask ()
  {
    org.omg.CORBA.Request $req = _request ("getNetmask");
    $req.set_return_type (org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_wstring));
    $req.invoke ();
    String $result;
    $result = $req.return_value ().extract_wstring ();
    return $result;
  } // getNetmask

  public void setNetmask (String netmask)
  {
    org.omg.CORBA.Request $req = _request ("setNetmask");
    $req.add_in_arg ().insert_wstring (netmask);
    $req.invoke ();
  } // setNetmask

  public String getCommunity ()
  {
    org.omg.CORBA.Request $req = _request ("getCommunity");
    $req.set_return_type (org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_wstring));
    $req.invoke ();
    String $result;
    $result = $req.return_value ().extract_wstring ();
    return $result;
  } // getCommunity

  public void setCommunity (String community)
  {
    org.omg.CORBA.Request $req = _request ("setCommunity");
    $req.add_in_arg ().insert_wstring (community);
    $req.invoke ();
  } // setCommunity

  public int getSnmpport ()
  {
    org.omg.CORBA.Request $req = _request ("getSnmpport");
    // The port is read as a 32-bit IDL long into an int.
    $req.set_return_type (org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_long));
    $req.invoke ();
    int $result;
    $result = $req.return_value ().extract_long ();
    return $result;
  } // getSnmpport

  public void setSnmpport (int snmpport)
  {
    org.omg.CORBA.Request $req = _request ("setSnmpport");
    // The port goes out as a 32-bit long, matching getSnmpport.
    $req.add_in_arg ().insert_long (snmpport);
    $req.invoke ();
  } // setSnmpport

  public boolean getIsNode ()
  {
    org.omg.CORBA.Request $req = _request ("getIsNode");
    // Each role flag uses tk_boolean and costs one remote round trip per read.
    $req.set_return_type (org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_boolean));
    $req.invoke ();
    boolean $result;
    $result = $req.return_value ().extract_boolean ();
    return $result;
  } // getIsNode

  public void setIsNode (boolean is_node)
  {
    org.omg.CORBA.Request $req = _request ("setIsNode");
    // Each flag setter sends a single boolean in-argument.
    $req.add_in_arg ().insert_boolean (is_node);
    $req.invoke ();
  } // setIsNode

  public boolean getIsNetwork ()
  {
    org.omg.CORBA.Request $req = _request ("getIsNetwork");
    $req.set_return_type (org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_boolean));
    $req.invoke ();
    boolean $result;
    $result = $req.return_value ().extract_boolean ();
    return $result;
  } // getIsNetwork

  public void setIsNetwork (boolean is_network)
  {
    org.omg.CORBA.Request $req = _request ("setIsNetwork");
    $req.add_in_arg ().insert_boolean (is_network);
    $req.invoke ();
  } // setIsNetwork

  public boolean getIsInterface ()
  {
    org.omg.CORBA.Request $req = _request ("getIsInterface");
    $req.set_return_type (org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_boolean));
    $req.invoke ();
    boolean $result;
    $result = $req.return_value ().extract_boolean ();
    return $result;
  } // getIsInterface

  public void setIsInterface (boolean is_interface)
  {
    org.omg.CORBA.Request $req = _request ("setIsInterface");
    $req.add_in_arg ().insert_boolean (is_interface);
    $req.invoke ();
  } // setIsInterface

  public boolean getIsRouter ()
  {
    org.omg.CORBA.Request $req = _request ("getIsRouter");
    $req.set_return_type (org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_boolean));
    $req.invoke ();
    boolean $result;
    $result = $req.return_value ().extract_boolean ();
    return $result;
  } // getIsRouter

  public void setIsRouter (boolean is_router)
  {
    org.omg.CORBA.Request $req = _request ("setIsRouter");
    $req.add_in_arg ().insert_boolean (is_router);
    $req.invoke ();
  } // setIsRouter

  public boolean getIsSNMP ()
  {
    org.omg.CORBA.Request $req = _request ("getIsSNMP");
    // The last flag getter, built the same way as getIsNode.
    $req.set_return_type (org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_boolean));
    $req.invoke ();
    boolean $result;
    $result = $req.return_value ().extract_boolean ();
    return $result;
  } // getIsSNMP

  public void setIsSNMP (boolean is_snmp)
  {
    org.omg.CORBA.Request $req = _request ("setIsSNMP");
    // The last flag setter; like the others, it returns only after the server replies.
    $req.add_in_arg ().insert_boolean (is_snmp);
    $req.invoke ();
  } // setIsSNMP

  /**
   * Returns a new array of repository IDs, this interface first and its managed-object base
   * second, naming the interfaces this reference supports.
   */
  public String[] _ids ()
  {
    return new String [] {
      "IDL:com/adventnet/nms/topodb/corba/TopoObject_CI:1.0",
      "IDL:com/adventnet/nms/topodb/corba/ManagedObject_CI:1.0"
      };
    }
} // class _TopoObject_CIStub
