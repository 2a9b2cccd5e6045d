/*
 * Client-side proxy that turns each PolledData_CI accessor into one remote call built with the
 * CORBA Dynamic Invocation Interface. Every method asks the inherited _request for a Request named
 * after the operation. Getters declare the expected result TypeCode, and setters add one
 * in-argument instead. invoke then blocks until the reply arrives. Getters read the reply Any with
 * the extractor that matches the TypeCode they declared, so the two must always change together.
 * ORB.init() with no arguments returns the singleton ORB and serves only as a TypeCode factory;
 * apart from the delegate, no state is kept between calls.
 */
package com.adventnet.nms.poll.corba;

import com.adventnet.nms.common.corba.PropertyList_CTHelper;
import com.adventnet.nms.common.corba.Property_CT;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TCKind;

/**
 * The string passed to _request is sent as the operation name, so it must match the IDL operation
 * exactly; renaming a Java method here does not rename the remote operation.
 */
public class _PolledData_CIStub extends org.omg.CORBA.portable.ObjectImpl implements com.adventnet.nms.poll.corba.PolledData_CI
{
  /**
   * Every later _request builds its Request from the delegate bound here, so the stub must be
   * created with one before any accessor is called.
   */
  public _PolledData_CIStub(org.omg.CORBA.portable.Delegate delegate)
  {
    _set_delegate(delegate);
  }
  /**
   * Repository id of the remote interface; _ids hands out clones of this array so callers cannot
   * alter the shared static one.
   */
  private static final String[] _type_ids = { "IDL:com/adventnet/nms/poll/corba/PolledData_CI:1.0" };


  public String[] _ids()
  {
    try{return (String[])_type_ids.clone();}
    catch(Throwable e){throw rethrow(e);}
  }

   /**
    * Pattern shared by every getter: create the request, declare the result TypeCode, invoke, then
    * extract. If the declared TypeCode and the extractor disagree, the Any extract call throws
    * BAD_OPERATION.
    */
   public boolean getActive() {
    org.omg.CORBA.Request req=_request("getActive");
    // IDL boolean maps directly to Java boolean.
    req.set_return_type(ORB.init().get_primitive_tc(TCKind.tk_boolean));
    req.invoke();
    return req.return_value().extract_boolean();
   }
   public String getAgent() {
    org.omg.CORBA.Request req=_request("getAgent");
    // Strings travel as IDL wstring, so the matching extractor is extract_wstring, not
    // extract_string.
    req.set_return_type(ORB.init().get_primitive_tc(TCKind.tk_wstring));
    req.invoke();
    return req.return_value().extract_wstring();
   }
   public String getCommunity() {
    org.omg.CORBA.Request req=_request("getCommunity");
    req.set_return_type(ORB.init().get_primitive_tc(TCKind.tk_wstring));
    req.invoke();
    return req.return_value().extract_wstring();
   }
   public String getExtension() {
    org.omg.CORBA.Request req=_request("getExtension");
    req.set_return_type(ORB.init().get_primitive_tc(TCKind.tk_wstring));
    req.invoke();
    return req.return_value().extract_wstring();
   }
   public String getFilename() {
    org.omg.CORBA.Request req=_request("getFilename");
    req.set_return_type(ORB.init().get_primitive_tc(TCKind.tk_wstring));
    req.invoke();
    return req.return_value().extract_wstring();
   }
   public String getSuffix() {
    org.omg.CORBA.Request req=_request("getSuffix");
    req.set_return_type(ORB.init().get_primitive_tc(TCKind.tk_wstring));
    req.invoke();
    return req.return_value().extract_wstring();
   }
   public String getGroupName() {
    org.omg.CORBA.Request req=_request("getGroupName");
    req.set_return_type(ORB.init().get_primitive_tc(TCKind.tk_wstring));
    req.invoke();
    return req.return_value().extract_wstring();
   }
   /**
    * tk_longlong is the 64-bit IDL type that maps to Java long, read back with extract_longlong.
    */
   public long getId() {
    org.omg.CORBA.Request req=_request("getId");
    req.set_return_type(ORB.init().get_primitive_tc(TCKind.tk_longlong));
    req.invoke();
    return req.return_value().extract_longlong();
   }
   public String getInstance() {
    org.omg.CORBA.Request req=_request("getInstance");
    req.set_return_type(ORB.init().get_primitive_tc(TCKind.tk_wstring));
    req.invoke();
    return req.return_value().extract_wstring();
   }
   public boolean getIsMultiplePolledData() {
    org.omg.CORBA.Request req=_request("getIsMultiplePolledData");
    req.set_return_type(ORB.init().get_primitive_tc(TCKind.tk_boolean));
    req.invoke();
    return req.return_value().extract_boolean();
   }
   /**
    * getKey and getKeyName have no matching setter in this stub, so these two values are read-only
    * through this interface.
    */
   public String getKey() {
    org.omg.CORBA.Request req=_request("getKey");
    req.set_return_type(ORB.init().get_primitive_tc(TCKind.tk_wstring));
    req.invoke();
    return req.return_value().extract_wstring();
   }
   public String getKeyName() {
    org.omg.CORBA.Request req=_request("getKeyName");
    req.set_return_type(ORB.init().get_primitive_tc(TCKind.tk_wstring));
    req.invoke();
    return req.return_value().extract_wstring();
   }
   public boolean getLogDirectly() {
    org.omg.CORBA.Request req=_request("getLogDirectly");
    req.set_return_type(ORB.init().get_primitive_tc(TCKind.tk_boolean));
    req.invoke();
    return req.return_value().extract_boolean();
   }
   public String getLogFile() {
    org.omg.CORBA.Request req=_request("getLogFile");
    req.set_return_type(ORB.init().get_primitive_tc(TCKind.tk_wstring));
    req.invoke();
    return req.return_value().extract_wstring();
   }
   public String getName() {
    org.omg.CORBA.Request req=_request("getName");
    req.set_return_type(ORB.init().get_primitive_tc(TCKind.tk_wstring));
    req.invoke();
    return req.return_value().extract_wstring();
   }
   /**
    * IDL long is 32 bits and maps to Java int, which is why the int getters declare tk_long and
    * call extract_long rather than the longlong pair.
    */
   public int getNumericType() {
    org.omg.CORBA.Request req=_request("getNumericType");
    req.set_return_type(ORB.init().get_primitive_tc(TCKind.tk_long));
    req.invoke();
    return req.return_value().extract_long();
   }
   public String getOid() {
    org.omg.CORBA.Request req=_request("getOid");
    req.set_return_type(ORB.init().get_primitive_tc(TCKind.tk_wstring));
    req.invoke();
    return req.return_value().extract_wstring();
   }
   public int getPeriod() {
    org.omg.CORBA.Request req=_request("getPeriod");
    req.set_return_type(ORB.init().get_primitive_tc(TCKind.tk_long));
    req.invoke();
    return req.return_value().extract_long();
   }
   public int getPort() {
    org.omg.CORBA.Request req=_request("getPort");
    req.set_return_type(ORB.init().get_primitive_tc(TCKind.tk_long));
    req.invoke();
    return req.return_value().extract_long();
   }
   public int getPreviousSeverity() {
    org.omg.CORBA.Request req=_request("getPreviousSeverity");
    req.set_return_type(ORB.init().get_primitive_tc(TCKind.tk_long));
    req.invoke();
    return req.return_value().extract_long();
   }
   /**
    * The result is a property sequence, so both the TypeCode and the decoding of the reply come
    * from PropertyList_CTHelper instead of a primitive TypeCode and Any extractor.
    */
   public Property_CT[] getProperties_CT() {
    org.omg.CORBA.Request req=_request("getProperties_CT");
    req.set_return_type(PropertyList_CTHelper.type());
    req.invoke();
    return PropertyList_CTHelper.extract(req.return_value());
   }
   public boolean getSave() {
    org.omg.CORBA.Request req=_request("getSave");
    req.set_return_type(ORB.init().get_primitive_tc(TCKind.tk_boolean));
    req.invoke();
    return req.return_value().extract_boolean();
   }
   public boolean getSaveAbsolutes() {
    org.omg.CORBA.Request req=_request("getSaveAbsolutes");
    req.set_return_type(ORB.init().get_primitive_tc(TCKind.tk_boolean));
    req.invoke();
    return req.return_value().extract_boolean();
   }
   public boolean getThreshold() {
    org.omg.CORBA.Request req=_request("getThreshold");
    req.set_return_type(ORB.init().get_primitive_tc(TCKind.tk_boolean));
    req.invoke();
    return req.return_value().extract_boolean();
   }
   public boolean getTimeAvg() {
    org.omg.CORBA.Request req=_request("getTimeAvg");
    req.set_return_type(ORB.init().get_primitive_tc(TCKind.tk_boolean));
    req.invoke();
    return req.return_value().extract_boolean();
   }
   public String getWebNMS() {
    org.omg.CORBA.Request req=_request("getWebNMS");
    req.set_return_type(ORB.init().get_primitive_tc(TCKind.tk_wstring));
    req.invoke();
    return req.return_value().extract_wstring();
   }
   /**
    * Pattern shared by every setter: the value goes in as a single in-argument, and no return type
    * is declared or read, so nothing comes back to the caller.
    */
   public void setActive(boolean toSet_active) {
    org.omg.CORBA.Request req=_request("setActive");
    // add_in_arg appends an empty Any to the request's argument list; the insert call that follows
    // fills it and fixes its type.
    Any arg = req.add_in_arg();
    arg.insert_boolean(toSet_active);
    // invoke sends the request and waits for the reply, even though no value is returned.
    req.invoke();
   }
   public void setAgent(String toSet_agent) {
    org.omg.CORBA.Request req=_request("setAgent");
    Any arg = req.add_in_arg();
    arg.insert_wstring(toSet_agent);
    req.invoke();
   }
   public void setCommunity(String toSet_community) {
    org.omg.CORBA.Request req=_request("setCommunity");
    Any arg = req.add_in_arg();
    arg.insert_wstring(toSet_community);
    req.invoke();
   }
   public void setExtension(String toSet_extension) {
    org.omg.CORBA.Request req=_request("setExtension");
    Any arg = req.add_in_arg();
    arg.insert_wstring(toSet_extension);
    req.invoke();
   }
   public void setFilename(String toSet_filename) {
    org.omg.CORBA.Request req=_request("setFilename");
    Any arg = req.add_in_arg();
    arg.insert_wstring(toSet_filename);
    req.invoke();
   }
   public void setSuffix(String toSet_suffix) {
    org.omg.CORBA.Request req=_request("setSuffix");
    Any arg = req.add_in_arg();
    arg.insert_wstring(toSet_suffix);
    req.invoke();
   }
   public void setGroupName(String toSet_groupName) {
    org.omg.CORBA.Request req=_request("setGroupName");
    Any arg = req.add_in_arg();
    arg.insert_wstring(toSet_groupName);
    req.invoke();
   }
   /**
    * insert_longlong matches the tk_longlong that getId declares, keeping the id 64 bits wide on
    * the wire.
    */
   public void setId(long toSet_id) {
    org.omg.CORBA.Request req=_request("setId");
    Any arg = req.add_in_arg();
    arg.insert_longlong(toSet_id);
    req.invoke();
   }
   public void setInstance(String toSet_instance) {
    org.omg.CORBA.Request req=_request("setInstance");
    Any arg = req.add_in_arg();
    arg.insert_wstring(toSet_instance);
    req.invoke();
   }
   public void setIsMultiplePolledData(boolean toSet_isMultiplePolledData) {
    org.omg.CORBA.Request req=_request("setIsMultiplePolledData");
    Any arg = req.add_in_arg();
    arg.insert_boolean(toSet_isMultiplePolledData);
    req.invoke();
   }
   public void setLogDirectly(boolean toSet_logDirectly) {
    org.omg.CORBA.Request req=_request("setLogDirectly");
    Any arg = req.add_in_arg();
    arg.insert_boolean(toSet_logDirectly);
    req.invoke();
   }
   public void setLogFile(String toSet_logFile) {
    org.omg.CORBA.Request req=_request("setLogFile");
    Any arg = req.add_in_arg();
    arg.insert_wstring(toSet_logFile);
    req.invoke();
   }
   public void setName(String toSet_name) {
    org.omg.CORBA.Request req=_request("setName");
    Any arg = req.add_in_arg();
    arg.insert_wstring(toSet_name);
    req.invoke();
   }
   /**
    * int arguments go in with insert_long, the 32-bit IDL long, mirroring the tk_long that the int
    * getters declare.
    */
   public void setNumericType(int toSet_numericType) {
    org.omg.CORBA.Request req=_request("setNumericType");
    Any arg = req.add_in_arg();
    arg.insert_long(toSet_numericType);
    req.invoke();
   }
   public void setOid(String toSet_oid) {
    org.omg.CORBA.Request req=_request("setOid");
    Any arg = req.add_in_arg();
    arg.insert_wstring(toSet_oid);
    req.invoke();
   }
   public void setPeriod(int toSet_period) {
    org.omg.CORBA.Request req=_request("setPeriod");
    Any arg = req.add_in_arg();
    arg.insert_long(toSet_period);
    req.invoke();
   }
   public void setPort(int toSet_port) {
    org.omg.CORBA.Request req=_request("setPort");
    Any arg = req.add_in_arg();
    arg.insert_long(toSet_port);
    req.invoke();
   }
   public void setPreviousSeverity(int toSet_previousSeverity) {
    org.omg.CORBA.Request req=_request("setPreviousSeverity");
    Any arg = req.add_in_arg();
    arg.insert_long(toSet_previousSeverity);
    req.invoke();
   }
   /**
    * The array is placed in the Any through PropertyList_CTHelper.insert rather than through a
    * primitive insert method.
    */
   public void setProperties_CT(Property_CT[] toSet_properties) {
    org.omg.CORBA.Request req=_request("setProperties_CT");
    Any arg = req.add_in_arg();
    PropertyList_CTHelper.insert(arg, toSet_properties);
    req.invoke();
   }
   public void setSave(boolean toSet_save) {
    org.omg.CORBA.Request req=_request("setSave");
    Any arg = req.add_in_arg();
    arg.insert_boolean(toSet_save);
    req.invoke();
   }
   public void setSaveAbsolutes(boolean toSet_saveAbsolutes) {
    org.omg.CORBA.Request req=_request("setSaveAbsolutes");
    Any arg = req.add_in_arg();
    arg.insert_boolean(toSet_saveAbsolutes);
    req.invoke();
   }
   public void setThreshold(boolean toSet_threshold) {
    org.omg.CORBA.Request req=_request("setThreshold");
    Any arg = req.add_in_arg();
    arg.insert_boolean(toSet_threshold);
    req.invoke();
   }
   public void setTimeAvg(boolean toSet_timeAvg) {
    org.omg.CORBA.Request req=_request("setTimeAvg");
    Any arg = req.add_in_arg();
    arg.insert_boolean(toSet_timeAvg);
    req.invoke();
   }
   public void setWebNMS(String toSet_webNMS) {
    org.omg.CORBA.Request req=_request("setWebNMS");
    Any arg = req.add_in_arg();
    arg.insert_wstring(toSet_webNMS);
    req.invoke();
   }
  /**
   * Generic rethrow: the unchecked cast to T lets any Throwable, checked ones included, escape
   * without being declared or wrapped. The RuntimeException return type exists only so that
   * callers can write throw rethrow(e) and satisfy the compiler's definite-return check; the
   * method never returns normally.
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable x) throws T {
    throw (T)x;
  }


}
