/*
 * Acts as the client-side proxy for a remote node object through the CORBA Dynamic Invocation
 * Interface. Every operation follows one pattern: _request creates a Request named after the
 * remote operation, set_return_type declares the TypeCode expected in the reply, add_in_arg
 * marshals each argument into an Any in parameter order, invoke blocks until the reply arrives,
 * and the result is pulled out of return_value. The only state is the delegate bound in the
 * constructor, through which every _request call goes, and the static array of repository IDs.
 * Java int travels as IDL long, Java long as long long and String as wide string.
 */
package com.adventnet.nms.topodb.corba;

import com.adventnet.nms.common.corba.PropertyList_CTHelper;
import com.adventnet.nms.common.corba.Property_CT;

import org.omg.CORBA.ORB;
import org.omg.CORBA.Request;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.portable.Delegate;
import org.omg.CORBA.portable.ObjectImpl;

public class _Node_CIStub extends ObjectImpl implements Node_CI {
  /**
   * Repository IDs handed out by _ids(), the node interface first followed by the two others
   * listed; private and static, so all stubs share one array.
   */
  private static final String[] ids = {
    "IDL:com/adventnet/nms/topodb/corba/Node_CI:1.0",
    "IDL:com/adventnet/nms/topodb/corba/ManagedObject_CI:1.0",
    "IDL:com/adventnet/nms/topodb/corba/TopoObject_CI:1.0"
  };

  /**
   * Binds the delegate that carries every request; _request goes through it, so it must be set
   * before any operation is called.
   */
  public _Node_CIStub(Delegate del) {
    super();
    _set_delegate(del);
  }

  public String[] _ids() {
    // Returns a copy so a caller that writes into the array cannot change the IDs seen by every
    // other stub.
    return (String[]) ids.clone();
  }

  /**
   * An enum result has no primitive TypeCode, so the helper supplies both the TypeCode for the
   * reply and the extraction of the enum value from the returned Any.
   */
  public SeverityStateEnum checkStatus_CT() {
    Request r = _request("checkStatus_CT");
    r.set_return_type(SeverityStateEnumHelper.type());
    r.invoke();
    return SeverityStateEnumHelper.extract(r.return_value());
  }

  public String getClassname() {
    Request r = _request("getClassname");
    // ORB.init() with no arguments returns the process-wide singleton ORB, used here only as a
    // factory for the primitive TypeCode; the reply is decoded as a wide string, and
    // extract_wstring throws BAD_OPERATION if the Any holds any other type.
    r.set_return_type(ORB.init().get_primitive_tc(TCKind.tk_wstring));
    r.invoke();
    return r.return_value().extract_wstring();
  }

  public int getFailureCount() {
    Request r = _request("getFailureCount");
    // IDL long is 32 bits, matching the Java int return, so extract_long needs no narrowing.
    r.set_return_type(ORB.init().get_primitive_tc(TCKind.tk_long));
    r.invoke();
    return r.return_value().extract_long();
  }

  public int getFailureThreshold() {
    Request r = _request("getFailureThreshold");
    r.set_return_type(ORB.init().get_primitive_tc(TCKind.tk_long));
    r.invoke();
    return r.return_value().extract_long();
  }

  public String[] getGroupNames() {
    Request r = _request("getGroupNames");
    // A sequence of strings has no primitive TypeCode, so its helper provides the TypeCode and
    // turns the returned Any into a String array.
    r.set_return_type(StringSequenceTypeHelper.type());
    r.invoke();
    return StringSequenceTypeHelper.extract(r.return_value());
  }

  public String getKey() {
    Request r = _request("getKey");
    r.set_return_type(ORB.init().get_primitive_tc(TCKind.tk_wstring));
    r.invoke();
    return r.return_value().extract_wstring();
  }

  public String getKeyName() {
    Request r = _request("getKeyName");
    r.set_return_type(ORB.init().get_primitive_tc(TCKind.tk_wstring));
    r.invoke();
    return r.return_value().extract_wstring();
  }

  public String getName() {
    Request r = _request("getName");
    r.set_return_type(ORB.init().get_primitive_tc(TCKind.tk_wstring));
    r.invoke();
    return r.return_value().extract_wstring();
  }

  public boolean getManaged() {
    Request r = _request("getManaged");
    r.set_return_type(ORB.init().get_primitive_tc(TCKind.tk_boolean));
    r.invoke();
    return r.return_value().extract_boolean();
  }

  public int getPollInterval() {
    Request r = _request("getPollInterval");
    r.set_return_type(ORB.init().get_primitive_tc(TCKind.tk_long));
    r.invoke();
    return r.return_value().extract_long();
  }

  public Property_CT[] getProperties_CT() {
    Request r = _request("getProperties_CT");
    // Same pattern as getGroupNames, with the property-list helper converting the sequence into a
    // Property_CT array.
    r.set_return_type(PropertyList_CTHelper.type());
    r.invoke();
    return PropertyList_CTHelper.extract(r.return_value());
  }

  public SeverityStateEnum getStatus_CT() {
    Request r = _request("getStatus_CT");
    r.set_return_type(SeverityStateEnumHelper.type());
    r.invoke();
    return SeverityStateEnumHelper.extract(r.return_value());
  }

  public long getStatusChangeTime() {
    Request r = _request("getStatusChangeTime");
    // Timestamps are 64-bit, so they use tk_longlong; declaring tk_long here would leave
    // extract_longlong unable to read the reply.
    r.set_return_type(ORB.init().get_primitive_tc(TCKind.tk_longlong));
    r.invoke();
    return r.return_value().extract_longlong();
  }

  public long getStatusUpdateTime() {
    Request r = _request("getStatusUpdateTime");
    r.set_return_type(ORB.init().get_primitive_tc(TCKind.tk_longlong));
    r.invoke();
    return r.return_value().extract_longlong();
  }

  public String getTester() {
    Request r = _request("getTester");
    r.set_return_type(ORB.init().get_primitive_tc(TCKind.tk_wstring));
    r.invoke();
    return r.return_value().extract_wstring();
  }

  public String getType() {
    Request r = _request("getType");
    r.set_return_type(ORB.init().get_primitive_tc(TCKind.tk_wstring));
    r.invoke();
    return r.return_value().extract_wstring();
  }

  public String getUClass() {
    Request r = _request("getUClass");
    r.set_return_type(ORB.init().get_primitive_tc(TCKind.tk_wstring));
    r.invoke();
    return r.return_value().extract_wstring();
  }

  public Property_CT[] getUserProperties_CT() {
    Request r = _request("getUserProperties_CT");
    r.set_return_type(PropertyList_CTHelper.type());
    r.invoke();
    return PropertyList_CTHelper.extract(r.return_value());
  }

  public String getUserProperty(String name) {
    Request r = _request("getUserProperty");
    r.set_return_type(ORB.init().get_primitive_tc(TCKind.tk_wstring));
    // The name goes in as the single in argument; it is added after the return type is set but
    // before invoke, since the arguments are sent when invoke runs.
    r.add_in_arg().insert_wstring(name);
    r.invoke();
    return r.return_value().extract_wstring();
  }

  public String getWebNMS() {
    Request r = _request("getWebNMS");
    r.set_return_type(ORB.init().get_primitive_tc(TCKind.tk_wstring));
    r.invoke();
    return r.return_value().extract_wstring();
  }

  public void pollStatus() {
    // No return type is declared and nothing is read back; invoke still waits for the remote call
    // to complete.
    Request r = _request("pollStatus");
    r.invoke();
  }

  public String removeUserProperty(String name) {
    Request r = _request("removeUserProperty");
    r.set_return_type(ORB.init().get_primitive_tc(TCKind.tk_wstring));
    // Unlike the setters, this sends the name and also reads back a wide-string result.
    r.add_in_arg().insert_wstring(name);
    r.invoke();
    return r.return_value().extract_wstring();
  }

  public void setFailureThreshold(int value) {
    Request r = _request("setFailureThreshold");
    // The int is sent as a 32-bit IDL long.
    r.add_in_arg().insert_long(value);
    r.invoke();
  }

  public void setGroupNames(String[] groupNames) {
    Request r = _request("setGroupNames");
    // The helper both sets the in argument's TypeCode and writes the array into it in one step.
    StringSequenceTypeHelper.insert(r.add_in_arg(), groupNames);
    r.invoke();
  }

  public void setManaged(boolean value) {
    Request r = _request("setManaged");
    r.add_in_arg().insert_boolean(value);
    r.invoke();
  }

  public void setName(String value) {
    Request r = _request("setName");
    r.add_in_arg().insert_wstring(value);
    r.invoke();
  }

  public void setPollInterval(int interval) {
    Request r = _request("setPollInterval");
    r.add_in_arg().insert_long(interval);
    r.invoke();
  }

  public void setProperties_CT(Property_CT[] properties) {
    Request r = _request("setProperties_CT");
    PropertyList_CTHelper.insert(r.add_in_arg(), properties);
    r.invoke();
  }

  public void setStatus(int st) {
    Request r = _request("setStatus");
    // setStatus sends a plain 32-bit long, whereas getStatus_CT and checkStatus_CT receive a
    // SeverityStateEnum decoded by its helper.
    r.add_in_arg().insert_long(st);
    r.invoke();
  }

  public void setStatusChangeTime(long value) {
    Request r = _request("setStatusChangeTime");
    r.add_in_arg().insert_longlong(value);
    r.invoke();
  }

  public void setStatusUpdateTime(long value) {
    Request r = _request("setStatusUpdateTime");
    r.add_in_arg().insert_longlong(value);
    r.invoke();
  }

  public void setTester(String value) {
    Request r = _request("setTester");
    r.add_in_arg().insert_wstring(value);
    r.invoke();
  }

  public void setType(String value) {
    Request r = _request("setType");
    r.add_in_arg().insert_wstring(value);
    r.invoke();
  }

  public void setUClass(String value) {
    Request r = _request("setUClass");
    r.add_in_arg().insert_wstring(value);
    r.invoke();
  }

  public void setUserProperty(String name, String value) {
    Request r = _request("setUserProperty");
    // Arguments are matched by position, so name must be added before value; swapping these two
    // lines would swap them on the remote side.
    r.add_in_arg().insert_wstring(name);
    r.add_in_arg().insert_wstring(value);
    r.invoke();
  }

  public void setWebNMS(String value) {
    Request r = _request("setWebNMS");
    r.add_in_arg().insert_wstring(value);
    r.invoke();
  }

  public String getBaseMibs() {
    Request r = _request("getBaseMibs");
    r.set_return_type(ORB.init().get_primitive_tc(TCKind.tk_wstring));
    r.invoke();
    return r.return_value().extract_wstring();
  }

  public String getCommunity() {
    Request r = _request("getCommunity");
    r.set_return_type(ORB.init().get_primitive_tc(TCKind.tk_wstring));
    r.invoke();
    return r.return_value().extract_wstring();
  }

  public String getIpAddress() {
    Request r = _request("getIpAddress");
    r.set_return_type(ORB.init().get_primitive_tc(TCKind.tk_wstring));
    r.invoke();
    return r.return_value().extract_wstring();
  }

  public boolean getIsInterface() {
    Request r = _request("getIsInterface");
    r.set_return_type(ORB.init().get_primitive_tc(TCKind.tk_boolean));
    r.invoke();
    return r.return_value().extract_boolean();
  }

  public boolean getIsNetwork() {
    Request r = _request("getIsNetwork");
    r.set_return_type(ORB.init().get_primitive_tc(TCKind.tk_boolean));
    r.invoke();
    return r.return_value().extract_boolean();
  }

  public boolean getIsNode() {
    Request r = _request("getIsNode");
    r.set_return_type(ORB.init().get_primitive_tc(TCKind.tk_boolean));
    r.invoke();
    return r.return_value().extract_boolean();
  }

  public boolean getIsRouter() {
    Request r = _request("getIsRouter");
    r.set_return_type(ORB.init().get_primitive_tc(TCKind.tk_boolean));
    r.invoke();
    return r.return_value().extract_boolean();
  }

  public boolean getIsSNMP() {
    Request r = _request("getIsSNMP");
    r.set_return_type(ORB.init().get_primitive_tc(TCKind.tk_boolean));
    r.invoke();
    return r.return_value().extract_boolean();
  }

  public String getNetmask() {
    Request r = _request("getNetmask");
    r.set_return_type(ORB.init().get_primitive_tc(TCKind.tk_wstring));
    r.invoke();
    return r.return_value().extract_wstring();
  }

  public int getSnmpport() {
    Request r = _request("getSnmpport");
    r.set_return_type(ORB.init().get_primitive_tc(TCKind.tk_long));
    r.invoke();
    return r.return_value().extract_long();
  }

  public String getWriteCommunity() {
    Request r = _request("getWriteCommunity");
    r.set_return_type(ORB.init().get_primitive_tc(TCKind.tk_wstring));
    r.invoke();
    return r.return_value().extract_wstring();
  }

  public void setBaseMibs(String value) {
    Request r = _request("setBaseMibs");
    r.add_in_arg().insert_wstring(value);
    r.invoke();
  }

  public void setCommunity(String value) {
    Request r = _request("setCommunity");
    r.add_in_arg().insert_wstring(value);
    r.invoke();
  }

  public void setIpAddress(String value) {
    Request r = _request("setIpAddress");
    r.add_in_arg().insert_wstring(value);
    r.invoke();
  }

  public void setIsInterface(boolean value) {
    Request r = _request("setIsInterface");
    r.add_in_arg().insert_boolean(value);
    r.invoke();
  }

  public void setIsNetwork(boolean value) {
    Request r = _request("setIsNetwork");
    r.add_in_arg().insert_boolean(value);
    r.invoke();
  }

  public void setIsNode(boolean value) {
    Request r = _request("setIsNode");
    r.add_in_arg().insert_boolean(value);
    r.invoke();
  }

  public void setIsRouter(boolean value) {
    Request r = _request("setIsRouter");
    r.add_in_arg().insert_boolean(value);
    r.invoke();
  }

  public void setIsSNMP(boolean value) {
    Request r = _request("setIsSNMP");
    r.add_in_arg().insert_boolean(value);
    r.invoke();
  }

  public void setNetmask(String value) {
    Request r = _request("setNetmask");
    r.add_in_arg().insert_wstring(value);
    r.invoke();
  }

  public void setSnmpport(int port) {
    Request r = _request("setSnmpport");
    // The port is sent as a 32-bit IDL long, the same mapping as the other int setters.
    r.add_in_arg().insert_long(port);
    r.invoke();
  }

  public void setWriteCommunity(String writeCommunity) {
    Request r = _request("setWriteCommunity");
    r.add_in_arg().insert_wstring(writeCommunity);
    r.invoke();
  }

  public IpAddress_CI[] getIpaddrs_CT() {
    Request r = _request("getIpaddrs_CT");
    // Object references come back in an IDL sequence, which the helper unpacks into an
    // IpAddress_CI array.
    r.set_return_type(IpAddressSequenceTypeHelper.type());
    r.invoke();
    return IpAddressSequenceTypeHelper.extract(r.return_value());
  }

  public Network_CI[] getParentNets_CT() {
    Request r = _request("getParentNets_CT");
    r.set_return_type(NetworkSequenceTypeHelper.type());
    r.invoke();
    return NetworkSequenceTypeHelper.extract(r.return_value());
  }

  public void setIpaddrs_CT(IpAddress_CI[] ips) {
    Request r = _request("setIpaddrs_CT");
    IpAddressSequenceTypeHelper.insert(r.add_in_arg(), ips);
    r.invoke();
  }

  public void setParentNets_CT(Network_CI[] nets) {
    Request r = _request("setParentNets_CT");
    // The sequence helper marshals the whole Network_CI array into one in argument.
    NetworkSequenceTypeHelper.insert(r.add_in_arg(), nets);
    r.invoke();
  }

}
