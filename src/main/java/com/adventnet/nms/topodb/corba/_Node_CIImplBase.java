/*
 * Receives CORBA requests through the Dynamic Skeleton Interface and routes each one to a Java
 * method that a concrete subclass supplies. A static table maps each operation name reported by
 * the ORB to a case index, and invoke switches on that index. Every case follows the same order:
 * it builds an NVList describing the in-parameters (empty for getters) and hands it to the request
 * so the ORB unmarshals the arguments into it. It then calls the abstract method and sets a fresh
 * Any as the reply, holding either the return value or a void type code. No instance state is kept
 * here; the name table and the repository-id array are static and are only read once class loading
 * has finished.
 */
package com.adventnet.nms.topodb.corba;

import com.adventnet.nms.common.corba.PropertyList_CTHelper;
import com.adventnet.nms.common.corba.Property_CT;

import java.util.Dictionary;
import java.util.Hashtable;

import org.omg.CORBA.DynamicImplementation;
import org.omg.CORBA.ServerRequest;

/**
 * Abstract servant base that does the request decoding and reply encoding for Node_CI, while a
 * subclass provides the bodies of the Node_CI methods that invoke calls on this.
 */
public abstract class _Node_CIImplBase extends DynamicImplementation implements Node_CI {
        /**
         * Returns a copy of the repository-id array, so a caller that writes into the result
         * cannot alter the shared static list that every instance reports. The ORB uses these ids
         * to answer type queries about this servant.
         */
        public String[] _ids() {
            return (String[])_type_ids.clone();
        }


  /**
   * Repository ids this servant answers to, most derived first: Node_CI, then ManagedObject_CI,
   * then TopoObject_CI. A client holding a reference typed as either base interface can therefore
   * still reach it.
   */
  private static final String[] _type_ids = {
    "IDL:com/adventnet/nms/topodb/corba/Node_CI:1.0",
    "IDL:com/adventnet/nms/topodb/corba/ManagedObject_CI:1.0",
    "IDL:com/adventnet/nms/topodb/corba/TopoObject_CI:1.0",
  };
  /**
   * Maps an operation name to its integer case in invoke. The Hashtable is filled only in the
   * static block below, before any instance can receive a request, and invoke only reads it
   * afterward.
   */
  private static Dictionary _methods = new Hashtable();


  static {
    // Indices 0 to 35 cover the operations shared with the base interfaces. Each number must equal
    // the case label in invoke that handles the same name, because the switch sees only the
    // number. For example, an incoming op name of getName looks up 7, and case 7 calls getName.
    _methods.put("checkStatus_CT", new java.lang.Integer(0));
    _methods.put("getClassname", new java.lang.Integer(1));
    _methods.put("getFailureCount", new java.lang.Integer(2));
    _methods.put("getFailureThreshold", new java.lang.Integer(3));
    _methods.put("getGroupNames", new java.lang.Integer(4));
    _methods.put("getKey", new java.lang.Integer(5));
    _methods.put("getKeyName", new java.lang.Integer(6));
    _methods.put("getName", new java.lang.Integer(7));
    _methods.put("getManaged", new java.lang.Integer(8));
    _methods.put("getPollInterval", new java.lang.Integer(9));
    _methods.put("getProperties_CT", new java.lang.Integer(10));
    _methods.put("getStatus_CT", new java.lang.Integer(11));
    _methods.put("getStatusChangeTime", new java.lang.Integer(12));
    _methods.put("getStatusUpdateTime", new java.lang.Integer(13));
    _methods.put("getTester", new java.lang.Integer(14));
    _methods.put("getType", new java.lang.Integer(15));
    _methods.put("getUClass", new java.lang.Integer(16));
    _methods.put("getUserProperties_CT", new java.lang.Integer(17));
    _methods.put("getUserProperty", new java.lang.Integer(18));
    _methods.put("getWebNMS", new java.lang.Integer(19));
    _methods.put("pollStatus", new java.lang.Integer(20));
    _methods.put("removeUserProperty", new java.lang.Integer(21));
    _methods.put("setFailureThreshold", new java.lang.Integer(22));
    _methods.put("setGroupNames", new java.lang.Integer(23));
    _methods.put("setManaged", new java.lang.Integer(24));
    _methods.put("setName", new java.lang.Integer(25));
    _methods.put("setPollInterval", new java.lang.Integer(26));
    _methods.put("setProperties_CT", new java.lang.Integer(27));
    _methods.put("setStatus", new java.lang.Integer(28));
    _methods.put("setStatusChangeTime", new java.lang.Integer(29));
    _methods.put("setStatusUpdateTime", new java.lang.Integer(30));
    _methods.put("setTester", new java.lang.Integer(31));
    _methods.put("setType", new java.lang.Integer(32));
    _methods.put("setUClass", new java.lang.Integer(33));
    _methods.put("setUserProperty", new java.lang.Integer(34));
    _methods.put("setWebNMS", new java.lang.Integer(35));
    // Indices 36 to 57 cover the network attributes specific to this interface. Adding an
    // operation needs both an entry here with an unused index and a case with that label in
    // invoke.
    _methods.put("getBaseMibs", new java.lang.Integer(36));
    _methods.put("getCommunity", new java.lang.Integer(37));
    _methods.put("getIpAddress", new java.lang.Integer(38));
    _methods.put("getIsInterface", new java.lang.Integer(39));
    _methods.put("getIsNetwork", new java.lang.Integer(40));
    _methods.put("getIsNode", new java.lang.Integer(41));
    _methods.put("getIsRouter", new java.lang.Integer(42));
    _methods.put("getIsSNMP", new java.lang.Integer(43));
    _methods.put("getNetmask", new java.lang.Integer(44));
    _methods.put("getSnmpport", new java.lang.Integer(45));
    _methods.put("getWriteCommunity", new java.lang.Integer(46));
    _methods.put("setBaseMibs", new java.lang.Integer(47));
    _methods.put("setCommunity", new java.lang.Integer(48));
    _methods.put("setIpAddress", new java.lang.Integer(49));
    _methods.put("setIsInterface", new java.lang.Integer(50));
    _methods.put("setIsNetwork", new java.lang.Integer(51));
    _methods.put("setIsNode", new java.lang.Integer(52));
    _methods.put("setIsRouter", new java.lang.Integer(53));
    _methods.put("setIsSNMP", new java.lang.Integer(54));
    _methods.put("setNetmask", new java.lang.Integer(55));
    _methods.put("setSnmpport", new java.lang.Integer(56));
    _methods.put("setWriteCommunity", new java.lang.Integer(57));
    // The last four entries carry sequences of object references rather than primitive values or
    // property lists.
    _methods.put("getIpaddrs_CT", new java.lang.Integer(58));
    _methods.put("getParentNets_CT", new java.lang.Integer(59));
    _methods.put("setIpaddrs_CT", new java.lang.Integer(60));
    _methods.put("setParentNets_CT", new java.lang.Integer(61));
  }


  /**
   * Called by the ORB once per incoming request. The request enforces an order: params must be
   * called once before any argument can be read, and result only after that. Getters therefore
   * still pass an empty list before setting their result.
   */
  public void invoke(ServerRequest _r) {
    // The op name is looked up in the table and unboxed to choose a case. Each case body sits in
    // its own block so that the local names orb, _l, _a and _result can be reused.
    switch (((java.lang.Integer)_methods.get(_r.op_name())).intValue()) {
      case 0: // checkStatus_CT
      {
        // The servant's own ORB is fetched once and used both for the empty parameter list and for
        // the result Any.
        org.omg.CORBA.ORB orb = _orb();
        // A zero-length list tells the ORB the operation takes no arguments. The call is still
        // required because the request must receive its parameter list before it accepts a result.
        _r.params(orb.create_list(0));
        SeverityStateEnum _result;
        _result = this.checkStatus_CT();
        org.omg.CORBA.Any _a = orb.create_any();
        // The enum is marshalled through its generated helper, which sets the Any's type code to
        // the enum type and stores the value.
        SeverityStateEnumHelper.insert(_a, _result);
        _r.result(_a);
        break;
      }

      case 1: // getClassname
      {
        org.omg.CORBA.ORB orb = _orb();
        _r.params(orb.create_list(0));
        java.lang.String _result;
        _result = this.getClassname();
        org.omg.CORBA.Any _a = orb.create_any();
        // Java String results travel as IDL wstring, so every string getter and setter in this
        // switch uses the wide insert and extract forms rather than the narrow ones.
        _a.insert_wstring(_result);
        _r.result(_a);
        break;
      }

      case 2: // getFailureCount
      {
        org.omg.CORBA.ORB orb = _orb();
        _r.params(orb.create_list(0));
        int _result;
        _result = this.getFailureCount();
        org.omg.CORBA.Any _a = orb.create_any();
        // A Java int corresponds to IDL long, which is 32 bits, so insert_long matches the int
        // returned here.
        _a.insert_long(_result);
        _r.result(_a);
        break;
      }

      case 3: // getFailureThreshold
      {
        org.omg.CORBA.ORB orb = _orb();
        _r.params(orb.create_list(0));
        int _result;
        _result = this.getFailureThreshold();
        org.omg.CORBA.Any _a = orb.create_any();
        _a.insert_long(_result);
        _r.result(_a);
        break;
      }

      case 4: // getGroupNames
      {
        org.omg.CORBA.ORB orb = _orb();
        _r.params(orb.create_list(0));
        java.lang.String[] _result;
        _result = this.getGroupNames();
        org.omg.CORBA.Any _a = orb.create_any();
        // The String array goes through the sequence helper, which stores the whole array in the
        // single Any as one sequence value.
        StringSequenceTypeHelper.insert(_a, _result);
        _r.result(_a);
        break;
      }

      case 5: // getKey
      {
        org.omg.CORBA.ORB orb = _orb();
        _r.params(orb.create_list(0));
        java.lang.String _result;
        // The other string getters in this switch (getKeyName, getName, getTester, getType,
        // getUClass, getWebNMS, getBaseMibs, getCommunity, getIpAddress, getNetmask,
        // getWriteCommunity) follow this same wstring pattern.
        _result = this.getKey();
        org.omg.CORBA.Any _a = orb.create_any();
        _a.insert_wstring(_result);
        _r.result(_a);
        break;
      }

      case 6: // getKeyName
      {
        org.omg.CORBA.ORB orb = _orb();
        _r.params(orb.create_list(0));
        java.lang.String _result;
        _result = this.getKeyName();
        org.omg.CORBA.Any _a = orb.create_any();
        _a.insert_wstring(_result);
        _r.result(_a);
        break;
      }

      case 7: // getName
      {
        org.omg.CORBA.ORB orb = _orb();
        _r.params(orb.create_list(0));
        java.lang.String _result;
        _result = this.getName();
        org.omg.CORBA.Any _a = orb.create_any();
        _a.insert_wstring(_result);
        _r.result(_a);
        break;
      }

      case 8: // getManaged
      {
        org.omg.CORBA.ORB orb = _orb();
        _r.params(orb.create_list(0));
        boolean _result;
        _result = this.getManaged();
        org.omg.CORBA.Any _a = orb.create_any();
        // The boolean getters (getManaged and the getIs cases) use insert_boolean in the same way.
        _a.insert_boolean(_result);
        _r.result(_a);
        break;
      }

      case 9: // getPollInterval
      {
        org.omg.CORBA.ORB orb = _orb();
        _r.params(orb.create_list(0));
        int _result;
        _result = this.getPollInterval();
        org.omg.CORBA.Any _a = orb.create_any();
        _a.insert_long(_result);
        _r.result(_a);
        break;
      }

      case 10: // getProperties_CT
      {
        org.omg.CORBA.ORB orb = _orb();
        _r.params(orb.create_list(0));
        Property_CT[] _result;
        _result = this.getProperties_CT();
        org.omg.CORBA.Any _a = orb.create_any();
        // The Property_CT array is wrapped as one sequence value by its helper, whose types come
        // from the common corba package imported above.
        PropertyList_CTHelper.insert(
        _a, _result);
        _r.result(_a);
        break;
      }

      case 11: // getStatus_CT
      {
        org.omg.CORBA.ORB orb = _orb();
        _r.params(orb.create_list(0));
        SeverityStateEnum _result;
        _result = this.getStatus_CT();
        org.omg.CORBA.Any _a = orb.create_any();
        SeverityStateEnumHelper.insert(_a, _result);
        _r.result(_a);
        break;
      }

      case 12: // getStatusChangeTime
      {
        org.omg.CORBA.ORB orb = _orb();
        _r.params(orb.create_list(0));
        long _result;
        _result = this.getStatusChangeTime();
        org.omg.CORBA.Any _a = orb.create_any();
        // A Java long corresponds to IDL long long (64 bits), which is why both time getters use
        // insert_longlong.
        _a.insert_longlong(_result);
        _r.result(_a);
        break;
      }

      case 13: // getStatusUpdateTime
      {
        org.omg.CORBA.ORB orb = _orb();
        _r.params(orb.create_list(0));
        long _result;
        _result = this.getStatusUpdateTime();
        org.omg.CORBA.Any _a = orb.create_any();
        _a.insert_longlong(_result);
        _r.result(_a);
        break;
      }

      case 14: // getTester
      {
        org.omg.CORBA.ORB orb = _orb();
        _r.params(orb.create_list(0));
        java.lang.String _result;
        _result = this.getTester();
        org.omg.CORBA.Any _a = orb.create_any();
        _a.insert_wstring(_result);
        _r.result(_a);
        break;
      }

      case 15: // getType
      {
        org.omg.CORBA.ORB orb = _orb();
        _r.params(orb.create_list(0));
        java.lang.String _result;
        _result = this.getType();
        org.omg.CORBA.Any _a = orb.create_any();
        _a.insert_wstring(_result);
        _r.result(_a);
        break;
      }

      case 16: // getUClass
      {
        org.omg.CORBA.ORB orb = _orb();
        _r.params(orb.create_list(0));
        java.lang.String _result;
        _result = this.getUClass();
        org.omg.CORBA.Any _a = orb.create_any();
        _a.insert_wstring(_result);
        _r.result(_a);
        break;
      }

      case 17: // getUserProperties_CT
      {
        org.omg.CORBA.ORB orb = _orb();
        _r.params(orb.create_list(0));
        Property_CT[] _result;
        // User properties are returned as a whole list through the same helper as
        // getProperties_CT. Single entries go through getUserProperty, setUserProperty and
        // removeUserProperty below.
        _result = this.getUserProperties_CT();
        org.omg.CORBA.Any _a = orb.create_any();
        PropertyList_CTHelper.insert(
        _a, _result);
        _r.result(_a);
        break;
      }

      case 18: // getUserProperty
      {
        // When an operation has arguments, the list is built first with one Any per parameter,
        // each holding only a type code. The ORB fills in the values when the list is passed to
        // params.
        org.omg.CORBA.NVList _l = _orb().create_list(0);
        org.omg.CORBA.Any _a = _orb().create_any();
        // The type code comes from the singleton ORB returned by ORB.init(), while the Any itself
        // comes from _orb(). The Any needs only the type code to know it should decode a wstring.
        _a.type(org.omg.CORBA.ORB.init().get_primitive_tc(
        org.omg.CORBA.TCKind.tk_wstring));
        // ARG_IN marks a value the client sends and does not get back. The ORB binds arguments by
        // their position in the list, so the order of add_value calls has to follow the
        // operation's parameter order.
        _l.add_value("requested_prop_name", _a, 
        org.omg.CORBA.ARG_IN.value);
        // After this call returns, _a holds the client's argument. Extracting it before this point
        // would fail, because the Any has a type but no value yet.
        _r.params(_l);
        java.lang.String _result;
        _result = getUserProperty(
        _a.extract_wstring());
        // The old Any now belongs to the parameter list, so a new Any is created for the return
        // value instead of overwriting the argument.
        _a = _orb().create_any();
        _a.insert_wstring(_result);
        _r.result(_a);
        break;
      }

      case 19: // getWebNMS
      {
        org.omg.CORBA.ORB orb = _orb();
        _r.params(orb.create_list(0));
        java.lang.String _result;
        _result = this.getWebNMS();
        org.omg.CORBA.Any _a = orb.create_any();
        _a.insert_wstring(_result);
        _r.result(_a);
        break;
      }

      case 20: // pollStatus
      {
        org.omg.CORBA.ORB orb = _orb();
        _r.params(orb.create_list(0));
        this.pollStatus();
        org.omg.CORBA.Any _a = orb.create_any();
        // pollStatus returns nothing, but the request still needs a result. An Any typed tk_void
        // gives a reply with no body.
        _a.type(_orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_void));
        _r.result(_a);
        break;
      }

      case 21: // removeUserProperty
      {
        org.omg.CORBA.NVList _l = _orb().create_list(0);
        org.omg.CORBA.Any _a = _orb().create_any();
        _a.type(org.omg.CORBA.ORB.init().get_primitive_tc(
        org.omg.CORBA.TCKind.tk_wstring));
        _l.add_value("prop_name", _a, 
        org.omg.CORBA.ARG_IN.value);
        _r.params(_l);
        java.lang.String _result;
        // removeUserProperty, unlike the setters, returns a String that is sent back as a wstring,
        // the same way getUserProperty does.
        _result = removeUserProperty(
        _a.extract_wstring());
        _a = _orb().create_any();
        _a.insert_wstring(_result);
        _r.result(_a);
        break;
      }

      case 22: // setFailureThreshold
      {
        org.omg.CORBA.NVList _l = _orb().create_list(0);
        org.omg.CORBA.Any _a = _orb().create_any();
        _a.type(org.omg.CORBA.ORB.init().get_primitive_tc(
        org.omg.CORBA.TCKind.tk_long));
        // Trace: a client calling setFailureThreshold with 5 reaches index 22. During params the
        // ORB writes 5 into this tk_long Any, extract_long yields the int 5, and the subclass
        // receives it before a void result is set.
        _l.add_value("failuerThreshold", _a, 
        org.omg.CORBA.ARG_IN.value);
        _r.params(_l);
        setFailureThreshold(_a.extract_long());
        _a = _orb().create_any();
        _a.type(_orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_void));
        _r.result(_a);
        break;
      }

      case 23: // setGroupNames
      {
        org.omg.CORBA.NVList _l = _orb().create_list(0);
        org.omg.CORBA.Any _a = _orb().create_any();
        // For a sequence argument, the type code comes from the helper rather than from a
        // primitive kind, so the ORB can decode the whole array into _a.
        _a.type(StringSequenceTypeHelper.type());
        _l.add_value("groups", _a, 
        org.omg.CORBA.ARG_IN.value);
        _r.params(_l);
        // The helper rebuilds the String array from the filled Any. Its length is whatever the
        // client sent, including zero.
        setGroupNames(StringSequenceTypeHelper.extract(_a));
        _a = _orb().create_any();
        _a.type(_orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_void));
        _r.result(_a);
        break;
      }

      case 24: // setManaged
      {
        org.omg.CORBA.NVList _l = _orb().create_list(0);
        org.omg.CORBA.Any _a = _orb().create_any();
        _a.type(org.omg.CORBA.ORB.init().get_primitive_tc(
        org.omg.CORBA.TCKind.tk_boolean));
        _l.add_value("managed", _a, 
        org.omg.CORBA.ARG_IN.value);
        _r.params(_l);
        // Boolean arguments are read with extract_boolean after params, the same way in each setIs
        // case below.
        setManaged(_a.extract_boolean());
        _a = _orb().create_any();
        _a.type(_orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_void));
        _r.result(_a);
        break;
      }

      case 25: // setName
      {
        org.omg.CORBA.NVList _l = _orb().create_list(0);
        org.omg.CORBA.Any _a = _orb().create_any();
        _a.type(org.omg.CORBA.ORB.init().get_primitive_tc(
        org.omg.CORBA.TCKind.tk_wstring));
        _l.add_value("name", _a, 
        org.omg.CORBA.ARG_IN.value);
        _r.params(_l);
        setName(_a.extract_wstring());
        _a = _orb().create_any();
        _a.type(_orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_void));
        _r.result(_a);
        break;
      }

      case 26: // setPollInterval
      {
        org.omg.CORBA.NVList _l = _orb().create_list(0);
        org.omg.CORBA.Any _a = _orb().create_any();
        _a.type(org.omg.CORBA.ORB.init().get_primitive_tc(
        org.omg.CORBA.TCKind.tk_long));
        _l.add_value("pollInterval", _a, 
        org.omg.CORBA.ARG_IN.value);
        _r.params(_l);
        setPollInterval(_a.extract_long());
        _a = _orb().create_any();
        _a.type(_orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_void));
        _r.result(_a);
        break;
      }

      case 27: // setProperties_CT
      {
        org.omg.CORBA.NVList _l = _orb().create_list(0);
        org.omg.CORBA.Any _a = _orb().create_any();
        // The type is the PropertyList_CT sequence type, matching the one getProperties_CT uses
        // for its result.
        _a.type(PropertyList_CTHelper.type());
        _l.add_value("prop", _a, 
        org.omg.CORBA.ARG_IN.value);
        _r.params(_l);
        setProperties_CT(PropertyList_CTHelper.extract(_a));
        _a = _orb().create_any();
        _a.type(_orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_void));
        _r.result(_a);
        break;
      }

      case 28: // setStatus
      {
        org.omg.CORBA.NVList _l = _orb().create_list(0);
        org.omg.CORBA.Any _a = _orb().create_any();
        _a.type(org.omg.CORBA.ORB.init().get_primitive_tc(
        org.omg.CORBA.TCKind.tk_long));
        _l.add_value("status", _a, 
        org.omg.CORBA.ARG_IN.value);
        _r.params(_l);
        // status arrives as an IDL long and is passed on as an int. No range check happens here,
        // so any 32-bit value reaches setStatus.
        setStatus(_a.extract_long());
        _a = _orb().create_any();
        _a.type(_orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_void));
        _r.result(_a);
        break;
      }

      case 29: // setStatusChangeTime
      {
        org.omg.CORBA.NVList _l = _orb().create_list(0);
        org.omg.CORBA.Any _a = _orb().create_any();
        _a.type(org.omg.CORBA.ORB.init().get_primitive_tc(
        org.omg.CORBA.TCKind.tk_longlong));
        _l.add_value("statusChangeTime", _a, 
        org.omg.CORBA.ARG_IN.value);
        _r.params(_l);
        // Time values are 64-bit on both sides, so tk_longlong and extract_longlong keep the full
        // range of a Java long.
        setStatusChangeTime(_a.extract_longlong());
        _a = _orb().create_any();
        _a.type(_orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_void));
        _r.result(_a);
        break;
      }

      case 30: // setStatusUpdateTime
      {
        org.omg.CORBA.NVList _l = _orb().create_list(0);
        org.omg.CORBA.Any _a = _orb().create_any();
        _a.type(org.omg.CORBA.ORB.init().get_primitive_tc(
        org.omg.CORBA.TCKind.tk_longlong));
        _l.add_value("statusUpdateTime", _a, 
        org.omg.CORBA.ARG_IN.value);
        _r.params(_l);
        setStatusUpdateTime(_a.extract_longlong());
        _a = _orb().create_any();
        _a.type(_orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_void));
        _r.result(_a);
        break;
      }

      case 31: // setTester
      {
        org.omg.CORBA.NVList _l = _orb().create_list(0);
        org.omg.CORBA.Any _a = _orb().create_any();
        _a.type(org.omg.CORBA.ORB.init().get_primitive_tc(
        org.omg.CORBA.TCKind.tk_wstring));
        _l.add_value("tester", _a, 
        org.omg.CORBA.ARG_IN.value);
        _r.params(_l);
        setTester(_a.extract_wstring());
        _a = _orb().create_any();
        _a.type(_orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_void));
        _r.result(_a);
        break;
      }

      case 32: // setType
      {
        org.omg.CORBA.NVList _l = _orb().create_list(0);
        org.omg.CORBA.Any _a = _orb().create_any();
        _a.type(org.omg.CORBA.ORB.init().get_primitive_tc(
        org.omg.CORBA.TCKind.tk_wstring));
        _l.add_value("type", _a, 
        org.omg.CORBA.ARG_IN.value);
        _r.params(_l);
        setType(_a.extract_wstring());
        _a = _orb().create_any();
        _a.type(_orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_void));
        _r.result(_a);
        break;
      }

      case 33: // setUClass
      {
        org.omg.CORBA.NVList _l = _orb().create_list(0);
        org.omg.CORBA.Any _a = _orb().create_any();
        _a.type(org.omg.CORBA.ORB.init().get_primitive_tc(
        org.omg.CORBA.TCKind.tk_wstring));
        _l.add_value("uClass", _a, 
        org.omg.CORBA.ARG_IN.value);
        _r.params(_l);
        setUClass(_a.extract_wstring());
        _a = _orb().create_any();
        _a.type(_orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_void));
        _r.result(_a);
        break;
      }

      case 34: // setUserProperty
      {
        org.omg.CORBA.NVList _l = _orb().create_list(0);
        org.omg.CORBA.Any _a = _orb().create_any();
        _a.type(org.omg.CORBA.ORB.init().get_primitive_tc(
        org.omg.CORBA.TCKind.tk_wstring));
        _l.add_value("name", _a, 
        org.omg.CORBA.ARG_IN.value);
        // This operation takes two arguments, so a second Any, also typed wstring, is registered
        // after the first. The client's first argument lands in _a and its second in _val.
        org.omg.CORBA.Any _val = _orb().create_any();
        _val.type(org.omg.CORBA.ORB.init().get_primitive_tc(
        org.omg.CORBA.TCKind.tk_wstring));
        _l.add_value("val", _val, 
        org.omg.CORBA.ARG_IN.value);
        _r.params(_l);
        // Both Anys are read only after params has filled them, and they are passed in the same
        // order they were registered.
        setUserProperty(
        _a.extract_wstring(), 
        _val.extract_wstring());
        _a = _orb().create_any();
        _a.type(_orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_void));
        _r.result(_a);
        break;
      }

      case 35: // setWebNMS
      {
        org.omg.CORBA.NVList _l = _orb().create_list(0);
        org.omg.CORBA.Any _a = _orb().create_any();
        _a.type(org.omg.CORBA.ORB.init().get_primitive_tc(
        org.omg.CORBA.TCKind.tk_wstring));
        _l.add_value("webNMS", _a, 
        org.omg.CORBA.ARG_IN.value);
        _r.params(_l);
        setWebNMS(_a.extract_wstring());
        _a = _orb().create_any();
        _a.type(_orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_void));
        _r.result(_a);
        break;
      }

      case 36: // getBaseMibs
      {
        org.omg.CORBA.ORB orb = _orb();
        _r.params(orb.create_list(0));
        java.lang.String _result;
        // getBaseMibs and the getters after it serve the network attributes, using the same
        // no-argument pattern as the earlier getters.
        _result = this.getBaseMibs();
        org.omg.CORBA.Any _a = orb.create_any();
        _a.insert_wstring(_result);
        _r.result(_a);
        break;
      }

      case 37: // getCommunity
      {
        org.omg.CORBA.ORB orb = _orb();
        _r.params(orb.create_list(0));
        java.lang.String _result;
        _result = this.getCommunity();
        org.omg.CORBA.Any _a = orb.create_any();
        _a.insert_wstring(_result);
        _r.result(_a);
        break;
      }

      case 38: // getIpAddress
      {
        org.omg.CORBA.ORB orb = _orb();
        _r.params(orb.create_list(0));
        java.lang.String _result;
        _result = this.getIpAddress();
        org.omg.CORBA.Any _a = orb.create_any();
        _a.insert_wstring(_result);
        _r.result(_a);
        break;
      }

      case 39: // getIsInterface
      {
        org.omg.CORBA.ORB orb = _orb();
        _r.params(orb.create_list(0));
        boolean _result;
        // The getIs cases from 39 to 43 return boolean flags, each wrapped with insert_boolean.
        _result = this.getIsInterface();
        org.omg.CORBA.Any _a = orb.create_any();
        _a.insert_boolean(_result);
        _r.result(_a);
        break;
      }

      case 40: // getIsNetwork
      {
        org.omg.CORBA.ORB orb = _orb();
        _r.params(orb.create_list(0));
        boolean _result;
        _result = this.getIsNetwork();
        org.omg.CORBA.Any _a = orb.create_any();
        _a.insert_boolean(_result);
        _r.result(_a);
        break;
      }

      case 41: // getIsNode
      {
        org.omg.CORBA.ORB orb = _orb();
        _r.params(orb.create_list(0));
        boolean _result;
        _result = this.getIsNode();
        org.omg.CORBA.Any _a = orb.create_any();
        _a.insert_boolean(_result);
        _r.result(_a);
        break;
      }

      case 42: // getIsRouter
      {
        org.omg.CORBA.ORB orb = _orb();
        _r.params(orb.create_list(0));
        boolean _result;
        _result = this.getIsRouter();
        org.omg.CORBA.Any _a = orb.create_any();
        _a.insert_boolean(_result);
        _r.result(_a);
        break;
      }

      case 43: // getIsSNMP
      {
        org.omg.CORBA.ORB orb = _orb();
        _r.params(orb.create_list(0));
        boolean _result;
        _result = this.getIsSNMP();
        org.omg.CORBA.Any _a = orb.create_any();
        _a.insert_boolean(_result);
        _r.result(_a);
        break;
      }

      case 44: // getNetmask
      {
        org.omg.CORBA.ORB orb = _orb();
        _r.params(orb.create_list(0));
        java.lang.String _result;
        _result = this.getNetmask();
        org.omg.CORBA.Any _a = orb.create_any();
        _a.insert_wstring(_result);
        _r.result(_a);
        break;
      }

      case 45: // getSnmpport
      {
        org.omg.CORBA.ORB orb = _orb();
        _r.params(orb.create_list(0));
        int _result;
        _result = this.getSnmpport();
        org.omg.CORBA.Any _a = orb.create_any();
        // The port is returned as a Java int and sent as a 32-bit IDL long.
        _a.insert_long(_result);
        _r.result(_a);
        break;
      }

      case 46: // getWriteCommunity
      {
        org.omg.CORBA.ORB orb = _orb();
        _r.params(orb.create_list(0));
        java.lang.String _result;
        _result = this.getWriteCommunity();
        org.omg.CORBA.Any _a = orb.create_any();
        _a.insert_wstring(_result);
        _r.result(_a);
        break;
      }

      case 47: // setBaseMibs
      {
        org.omg.CORBA.NVList _l = _orb().create_list(0);
        org.omg.CORBA.Any _a = _orb().create_any();
        _a.type(org.omg.CORBA.ORB.init().get_primitive_tc(
        org.omg.CORBA.TCKind.tk_wstring));
        _l.add_value("baseMibs", _a, 
        org.omg.CORBA.ARG_IN.value);
        _r.params(_l);
        setBaseMibs(_a.extract_wstring());
        _a = _orb().create_any();
        _a.type(_orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_void));
        _r.result(_a);
        break;
      }

      case 48: // setCommunity
      {
        org.omg.CORBA.NVList _l = _orb().create_list(0);
        org.omg.CORBA.Any _a = _orb().create_any();
        _a.type(org.omg.CORBA.ORB.init().get_primitive_tc(
        org.omg.CORBA.TCKind.tk_wstring));
        _l.add_value("community", _a, 
        org.omg.CORBA.ARG_IN.value);
        _r.params(_l);
        setCommunity(_a.extract_wstring());
        _a = _orb().create_any();
        _a.type(_orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_void));
        _r.result(_a);
        break;
      }

      case 49: // setIpAddress
      {
        org.omg.CORBA.NVList _l = _orb().create_list(0);
        org.omg.CORBA.Any _a = _orb().create_any();
        _a.type(org.omg.CORBA.ORB.init().get_primitive_tc(
        org.omg.CORBA.TCKind.tk_wstring));
        _l.add_value("ipAddress", _a, 
        org.omg.CORBA.ARG_IN.value);
        _r.params(_l);
        // setIpAddress receives the address as a plain wstring. This layer does no parsing or
        // format check; the value goes to the subclass unchanged.
        setIpAddress(_a.extract_wstring());
        _a = _orb().create_any();
        _a.type(_orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_void));
        _r.result(_a);
        break;
      }

      case 50: // setIsInterface
      {
        org.omg.CORBA.NVList _l = _orb().create_list(0);
        org.omg.CORBA.Any _a = _orb().create_any();
        _a.type(org.omg.CORBA.ORB.init().get_primitive_tc(
        org.omg.CORBA.TCKind.tk_boolean));
        _l.add_value("isInterface", _a, 
        org.omg.CORBA.ARG_IN.value);
        _r.params(_l);
        setIsInterface(_a.extract_boolean());
        _a = _orb().create_any();
        _a.type(_orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_void));
        _r.result(_a);
        break;
      }

      case 51: // setIsNetwork
      {
        org.omg.CORBA.NVList _l = _orb().create_list(0);
        org.omg.CORBA.Any _a = _orb().create_any();
        _a.type(org.omg.CORBA.ORB.init().get_primitive_tc(
        org.omg.CORBA.TCKind.tk_boolean));
        _l.add_value("isNetwork", _a, 
        org.omg.CORBA.ARG_IN.value);
        _r.params(_l);
        setIsNetwork(_a.extract_boolean());
        _a = _orb().create_any();
        _a.type(_orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_void));
        _r.result(_a);
        break;
      }

      case 52: // setIsNode
      {
        org.omg.CORBA.NVList _l = _orb().create_list(0);
        org.omg.CORBA.Any _a = _orb().create_any();
        _a.type(org.omg.CORBA.ORB.init().get_primitive_tc(
        org.omg.CORBA.TCKind.tk_boolean));
        _l.add_value("isNode", _a, 
        org.omg.CORBA.ARG_IN.value);
        _r.params(_l);
        setIsNode(_a.extract_boolean());
        _a = _orb().create_any();
        _a.type(_orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_void));
        _r.result(_a);
        break;
      }

      case 53: // setIsRouter
      {
        org.omg.CORBA.NVList _l = _orb().create_list(0);
        org.omg.CORBA.Any _a = _orb().create_any();
        _a.type(org.omg.CORBA.ORB.init().get_primitive_tc(
        org.omg.CORBA.TCKind.tk_boolean));
        _l.add_value("isRouter", _a, 
        org.omg.CORBA.ARG_IN.value);
        _r.params(_l);
        setIsRouter(_a.extract_boolean());
        _a = _orb().create_any();
        _a.type(_orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_void));
        _r.result(_a);
        break;
      }

      case 54: // setIsSNMP
      {
        org.omg.CORBA.NVList _l = _orb().create_list(0);
        org.omg.CORBA.Any _a = _orb().create_any();
        _a.type(org.omg.CORBA.ORB.init().get_primitive_tc(
        org.omg.CORBA.TCKind.tk_boolean));
        _l.add_value("isSNMP", _a, 
        org.omg.CORBA.ARG_IN.value);
        _r.params(_l);
        setIsSNMP(_a.extract_boolean());
        _a = _orb().create_any();
        _a.type(_orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_void));
        _r.result(_a);
        break;
      }

      case 55: // setNetmask
      {
        org.omg.CORBA.NVList _l = _orb().create_list(0);
        org.omg.CORBA.Any _a = _orb().create_any();
        _a.type(org.omg.CORBA.ORB.init().get_primitive_tc(
        org.omg.CORBA.TCKind.tk_wstring));
        _l.add_value("netmask", _a, 
        org.omg.CORBA.ARG_IN.value);
        _r.params(_l);
        setNetmask(_a.extract_wstring());
        _a = _orb().create_any();
        _a.type(_orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_void));
        _r.result(_a);
        break;
      }

      case 56: // setSnmpport
      {
        org.omg.CORBA.NVList _l = _orb().create_list(0);
        org.omg.CORBA.Any _a = _orb().create_any();
        _a.type(org.omg.CORBA.ORB.init().get_primitive_tc(
        org.omg.CORBA.TCKind.tk_long));
        _l.add_value("snmpport", _a, 
        org.omg.CORBA.ARG_IN.value);
        _r.params(_l);
        // Trace: a client sending 8001 to setSnmpport looks up 56, the tk_long Any is filled with
        // 8001 during params, extract_long gives 8001, and setSnmpport(8001) runs before the void
        // result is set.
        setSnmpport(_a.extract_long());
        _a = _orb().create_any();
        _a.type(_orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_void));
        _r.result(_a);
        break;
      }

      case 57: // setWriteCommunity
      {
        org.omg.CORBA.NVList _l = _orb().create_list(0);
        org.omg.CORBA.Any _a = _orb().create_any();
        _a.type(org.omg.CORBA.ORB.init().get_primitive_tc(
        org.omg.CORBA.TCKind.tk_wstring));
        _l.add_value("snmpport", _a, 
        org.omg.CORBA.ARG_IN.value);
        _r.params(_l);
        // The extracted wstring is passed to setWriteCommunity; only the list position of the Any
        // matters to the ORB, not the name it was added with.
        setWriteCommunity(_a.extract_wstring());
        _a = _orb().create_any();
        _a.type(_orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_void));
        _r.result(_a);
        break;
      }

      case 58: // getIpaddrs_CT
      {
        org.omg.CORBA.ORB orb = _orb();
        _r.params(orb.create_list(0));
        com.adventnet.nms.topodb.corba.IpAddress_CI[] _result;
        _result = this.getIpaddrs_CT();
        org.omg.CORBA.Any _a = orb.create_any();
        // The IpAddress_CI array holds object references. The sequence helper marshals each
        // reference into the one Any returned to the client.
        com.adventnet.nms.topodb.corba.IpAddressSequenceTypeHelper.insert(
        _a, _result);
        _r.result(_a);
        break;
      }

      case 59: // getParentNets_CT
      {
        org.omg.CORBA.ORB orb = _orb();
        _r.params(orb.create_list(0));
        Network_CI[] _result;
        _result = this.getParentNets_CT();
        org.omg.CORBA.Any _a = orb.create_any();
        // The Network_CI references from getParentNets_CT are marshalled the same way through the
        // network sequence helper.
        com.adventnet.nms.topodb.corba.NetworkSequenceTypeHelper.insert(
        _a, _result);
        _r.result(_a);
        break;
      }

      case 60: // setIpaddrs_CT
      {
        org.omg.CORBA.NVList _l = _orb().create_list(0);
        org.omg.CORBA.Any _a = _orb().create_any();
        // The argument's type code comes from the IpAddress sequence helper, so the ORB decodes it
        // as a sequence of IpAddress_CI references.
        _a.type(com.adventnet.nms.topodb.corba.IpAddressSequenceTypeHelper.type());
        _l.add_value("parentNets", _a, 
        org.omg.CORBA.ARG_IN.value);
        _r.params(_l);
        setIpaddrs_CT(
        com.adventnet.nms.topodb.corba.IpAddressSequenceTypeHelper.extract(
        _a));
        _a = _orb().create_any();
        _a.type(_orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_void));
        _r.result(_a);
        break;
      }

      case 61: // setParentNets_CT
      {
        org.omg.CORBA.NVList _l = _orb().create_list(0);
        org.omg.CORBA.Any _a = _orb().create_any();
        // The argument is decoded with the network sequence type code, and the helper's extract
        // then turns it into a Network_CI array for setParentNets_CT.
        _a.type(com.adventnet.nms.topodb.corba.NetworkSequenceTypeHelper.type());
        _l.add_value("parentNets", _a, 
        org.omg.CORBA.ARG_IN.value);
        _r.params(_l);
        setParentNets_CT(
        com.adventnet.nms.topodb.corba.NetworkSequenceTypeHelper.extract(
        _a));
        _a = _orb().create_any();
        _a.type(_orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_void));
        _r.result(_a);
        break;
      }

      default:
        // An index with no case label here raises BAD_OPERATION marked COMPLETED_MAYBE, which
        // tells the client that the operation may or may not have run.
        throw new org.omg.CORBA.BAD_OPERATION(0, org.omg.CORBA.CompletionStatus.COMPLETED_MAYBE);
    }
  }
}
