/*
 * Server-side CORBA skeleton built on the Dynamic Skeleton Interface: the ORB hands each request
 * to invoke, which turns the operation name into a number through the static _methods table and
 * runs the matching branch. Each branch builds an NVList of typed Anys for the IN arguments and
 * lets the ServerRequest fill them through params. It then extracts Java values, calls the
 * operation a concrete subclass implements, and packs the return value, or a void TypeCode, into
 * an Any passed to result. _ids reports the single repository id this servant supports.
 */
package com.adventnet.nms.topodb.corba;

import com.adventnet.nms.common.corba.PropertyList_CTHelper;

import org.omg.CORBA.DynamicImplementation;

/**
 * Declared abstract because the operations that invoke calls are not defined here; they come from
 * ManagedObject_CI and must be supplied by a concrete servant subclass, while this class only
 * translates requests into those calls and their return values back into Anys.
 */
public abstract class _ManagedObject_CIImplBase extends DynamicImplementation
    implements ManagedObject_CI
{
    // Constructor
    public _ManagedObject_CIImplBase() {
        super();
    }
    // Type strings for this class and its superclases
    private static final String _type_ids[] = {
        "IDL:com/adventnet/nms/topodb/corba/ManagedObject_CI:1.0"
    };

    /**
     * Returns a clone so no caller can alter the shared static array, which every instance of
     * every subclass reads.
     */
    public String[] _ids() { return (String[]) _type_ids.clone(); }

    /**
     * Maps each operation name, exactly as ServerRequest.op_name reports it, to the case label
     * that handles it in invoke; it is static and filled once when the class loads, and the shown
     * code only reads it afterward, so all servants share it.
     */
    private static java.util.Dictionary _methods = new java.util.Hashtable();
    static
    {
        // Each number here must equal the case label of the same operation in invoke, one for one;
        // for example op_name "getKey" yields 5 and runs the getKey branch, so adding or renaming
        // an operation means editing both places together.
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
    }

    // DSI Dispatch call
    public void invoke(org.omg.CORBA.ServerRequest r)
    {
        // The lookup converts the request's operation name to its branch number; each branch
        // follows the same order of steps, because the ServerRequest supplies arguments only
        // through params and accepts the reply only through result.
        switch(((java.lang.Integer) _methods.get(r.op_name())).intValue())
        {
        case 0: // com/adventnet/nms/topodb/corba/ManagedObject_CI/checkStatus_CT
            {
                // An operation without parameters still passes an empty list to params, so the
                // request's argument list is consumed before result is set.
                org.omg.CORBA.NVList _list = _orb().create_list(0);
                r.params(_list);

                // The enum value is written into the Any by the generated helper, which also sets
                // the Any's TypeCode to the enum type so the client can unmarshal it.
                SeverityStateEnum __result =  checkStatus_CT();
                org.omg.CORBA.Any _a0 = _orb().create_any();
                SeverityStateEnumHelper.insert(_a0, __result);
                r.result(_a0);
                break;
            }
        case 1: // com/adventnet/nms/topodb/corba/ManagedObject_CI/getClassname
            {
                org.omg.CORBA.NVList _list = _orb().create_list(0);
                r.params(_list);

                java.lang.String __result =  getClassname();
                org.omg.CORBA.Any _a0 = _orb().create_any();
                // A Java String is sent as an IDL wstring, not a narrow string, so the reply's
                // TypeCode is wstring; every String-returning branch below does the same.
                _a0.insert_wstring(__result);
                r.result(_a0);
                break;
            }
        case 2: // com/adventnet/nms/topodb/corba/ManagedObject_CI/getFailureCount
            {
                org.omg.CORBA.NVList _list = _orb().create_list(0);
                r.params(_list);

                int __result =  getFailureCount();
                org.omg.CORBA.Any _a0 = _orb().create_any();
                // IDL long is 32 bits and maps to Java int, which is why the int from
                // getFailureCount goes through insert_long rather than insert_longlong.
                _a0.insert_long(__result);
                r.result(_a0);
                break;
            }
        case 3: // com/adventnet/nms/topodb/corba/ManagedObject_CI/getFailureThreshold
            {
                org.omg.CORBA.NVList _list = _orb().create_list(0);
                r.params(_list);

                int __result =  getFailureThreshold();
                org.omg.CORBA.Any _a0 = _orb().create_any();
                _a0.insert_long(__result);
                r.result(_a0);
                break;
            }
        case 4: // com/adventnet/nms/topodb/corba/ManagedObject_CI/getGroupNames
            {
                org.omg.CORBA.NVList _list = _orb().create_list(0);
                r.params(_list);

                java.lang.String __result[] =  getGroupNames();
                org.omg.CORBA.Any _a0 = _orb().create_any();
                // The String array is sent as the sequence type defined by
                // StringSequenceTypeHelper; the helper writes both the elements and the sequence
                // TypeCode.
                StringSequenceTypeHelper.insert(_a0,__result);
                r.result(_a0);
                break;
            }
        case 5: // com/adventnet/nms/topodb/corba/ManagedObject_CI/getKey
            {
                org.omg.CORBA.NVList _list = _orb().create_list(0);
                r.params(_list);

                java.lang.String __result =  getKey();
                org.omg.CORBA.Any _a0 = _orb().create_any();
                _a0.insert_wstring(__result);
                r.result(_a0);
                break;
            }
        case 6: // com/adventnet/nms/topodb/corba/ManagedObject_CI/getKeyName
            {
                org.omg.CORBA.NVList _list = _orb().create_list(0);
                r.params(_list);

                java.lang.String __result =  getKeyName();
                org.omg.CORBA.Any _a0 = _orb().create_any();
                _a0.insert_wstring(__result);
                r.result(_a0);
                break;
            }
        case 7: // com/adventnet/nms/topodb/corba/ManagedObject_CI/getName
            {
                org.omg.CORBA.NVList _list = _orb().create_list(0);
                r.params(_list);

                java.lang.String __result =  getName();
                org.omg.CORBA.Any _a0 = _orb().create_any();
                _a0.insert_wstring(__result);
                r.result(_a0);
                break;
            }
        case 8: // com/adventnet/nms/topodb/corba/ManagedObject_CI/getManaged
            {
                org.omg.CORBA.NVList _list = _orb().create_list(0);
                r.params(_list);

                // The boolean result goes into the Any unchanged through insert_boolean.
                boolean __result =  getManaged();
                org.omg.CORBA.Any _a0 = _orb().create_any();
                _a0.insert_boolean(__result);
                r.result(_a0);
                break;
            }
        case 9: // com/adventnet/nms/topodb/corba/ManagedObject_CI/getPollInterval
            {
                org.omg.CORBA.NVList _list = _orb().create_list(0);
                r.params(_list);

                int __result =  getPollInterval();
                org.omg.CORBA.Any _a0 = _orb().create_any();
                _a0.insert_long(__result);
                r.result(_a0);
                break;
            }
        case 10: // com/adventnet/nms/topodb/corba/ManagedObject_CI/getProperties_CT
            {
                org.omg.CORBA.NVList _list = _orb().create_list(0);
                r.params(_list);

                com.adventnet.nms.common.corba.Property_CT __result[] =  getProperties_CT();
                org.omg.CORBA.Any _a0 = _orb().create_any();
                // Property_CT arrays are marshalled as the PropertyList_CT sequence through its
                // helper; getUserProperties_CT in case 17 uses the same path.
                PropertyList_CTHelper.insert(_a0,__result);
                r.result(_a0);
                break;
            }
        case 11: // com/adventnet/nms/topodb/corba/ManagedObject_CI/getStatus_CT
            {
                org.omg.CORBA.NVList _list = _orb().create_list(0);
                r.params(_list);

                // Returns the same enum type as checkStatus_CT and packs it the same way, through
                // SeverityStateEnumHelper.
                SeverityStateEnum __result =  getStatus_CT();
                org.omg.CORBA.Any _a0 = _orb().create_any();
                SeverityStateEnumHelper.insert(_a0, __result);
                r.result(_a0);
                break;
            }
        case 12: // com/adventnet/nms/topodb/corba/ManagedObject_CI/getStatusChangeTime
            {
                org.omg.CORBA.NVList _list = _orb().create_list(0);
                r.params(_list);

                long __result =  getStatusChangeTime();
                org.omg.CORBA.Any _a0 = _orb().create_any();
                // Java long is 64 bits, so it travels as IDL long long through insert_longlong;
                // case 13 follows the same rule.
                _a0.insert_longlong(__result);
                r.result(_a0);
                break;
            }
        case 13: // com/adventnet/nms/topodb/corba/ManagedObject_CI/getStatusUpdateTime
            {
                org.omg.CORBA.NVList _list = _orb().create_list(0);
                r.params(_list);

                long __result =  getStatusUpdateTime();
                org.omg.CORBA.Any _a0 = _orb().create_any();
                _a0.insert_longlong(__result);
                r.result(_a0);
                break;
            }
        case 14: // com/adventnet/nms/topodb/corba/ManagedObject_CI/getTester
            {
                org.omg.CORBA.NVList _list = _orb().create_list(0);
                r.params(_list);

                java.lang.String __result =  getTester();
                org.omg.CORBA.Any _a0 = _orb().create_any();
                _a0.insert_wstring(__result);
                r.result(_a0);
                break;
            }
        case 15: // com/adventnet/nms/topodb/corba/ManagedObject_CI/getType
            {
                org.omg.CORBA.NVList _list = _orb().create_list(0);
                r.params(_list);

                java.lang.String __result =  getType();
                org.omg.CORBA.Any _a0 = _orb().create_any();
                _a0.insert_wstring(__result);
                r.result(_a0);
                break;
            }
        case 16: // com/adventnet/nms/topodb/corba/ManagedObject_CI/getUClass
            {
                org.omg.CORBA.NVList _list = _orb().create_list(0);
                r.params(_list);

                java.lang.String __result =  getUClass();
                org.omg.CORBA.Any _a0 = _orb().create_any();
                _a0.insert_wstring(__result);
                r.result(_a0);
                break;
            }
        case 17: // com/adventnet/nms/topodb/corba/ManagedObject_CI/getUserProperties_CT
            {
                org.omg.CORBA.NVList _list = _orb().create_list(0);
                r.params(_list);

                com.adventnet.nms.common.corba.Property_CT __result[] =  getUserProperties_CT();
                org.omg.CORBA.Any _a0 = _orb().create_any();
                PropertyList_CTHelper.insert(_a0,__result);
                r.result(_a0);
                break;
            }
        case 18: // com/adventnet/nms/topodb/corba/ManagedObject_CI/getUserProperty
            {
                org.omg.CORBA.NVList _list = _orb().create_list(0);
                org.omg.CORBA.Any _arg0 = _orb().create_any();
                // The Any gets its TypeCode before it is added to the list so the ORB knows to
                // unmarshal a wstring into it; params then fills _arg0 in place, and only after
                // that call does extract_wstring return the client's value.
                _arg0.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_wstring));
                // ARG_IN marks the argument as input only, so nothing is copied back to the
                // client; the name is informational, and the ORB matches arguments by position in
                // the list.
                _list.add_value("requested_prop_name", _arg0, org.omg.CORBA.ARG_IN.value);
                r.params(_list);

                // The requested property name taken from the request is passed straight through,
                // and the String that getUserProperty returns is sent back as a wstring.
                java.lang.String __result =  getUserProperty(_arg0.extract_wstring());
                org.omg.CORBA.Any _a0 = _orb().create_any();
                _a0.insert_wstring(__result);
                r.result(_a0);
                break;
            }
        case 19: // com/adventnet/nms/topodb/corba/ManagedObject_CI/getWebNMS
            {
                org.omg.CORBA.NVList _list = _orb().create_list(0);
                r.params(_list);

                java.lang.String __result =  getWebNMS();
                org.omg.CORBA.Any _a0 = _orb().create_any();
                _a0.insert_wstring(__result);
                r.result(_a0);
                break;
            }
        case 20: // com/adventnet/nms/topodb/corba/ManagedObject_CI/pollStatus
            {
                org.omg.CORBA.NVList _list = _orb().create_list(0);
                r.params(_list);

                 // pollStatus returns nothing, so there is no value to insert; the branch still
                 // has to answer with a result.
                 pollStatus();
                org.omg.CORBA.Any _a0 = _orb().create_any();
                // A void operation still supplies a result Any, typed tk_void, so the reply
                // carries no value; every setter branch below ends the same way.
                _a0.type(_orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_void));
                r.result(_a0);
                break;
            }
        case 21: // com/adventnet/nms/topodb/corba/ManagedObject_CI/removeUserProperty
            {
                org.omg.CORBA.NVList _list = _orb().create_list(0);
                org.omg.CORBA.Any _arg0 = _orb().create_any();
                _arg0.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_wstring));
                _list.add_value("prop_name", _arg0, org.omg.CORBA.ARG_IN.value);
                r.params(_list);

                // Unlike the other mutating branches, removeUserProperty returns a String, so this
                // branch replies with a wstring instead of a void Any.
                java.lang.String __result =  removeUserProperty(_arg0.extract_wstring());
                org.omg.CORBA.Any _a0 = _orb().create_any();
                _a0.insert_wstring(__result);
                r.result(_a0);
                break;
            }
        case 22: // com/adventnet/nms/topodb/corba/ManagedObject_CI/setFailureThreshold
            {
                org.omg.CORBA.NVList _list = _orb().create_list(0);
                org.omg.CORBA.Any _arg0 = _orb().create_any();
                // TCKind tk_long is the 32-bit IDL long, so extract_long below yields the Java int
                // that setFailureThreshold takes.
                _arg0.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
                _list.add_value("failuerThreshold", _arg0, org.omg.CORBA.ARG_IN.value);
                r.params(_list);

                setFailureThreshold(_arg0.extract_long());
                org.omg.CORBA.Any _a0 = _orb().create_any();
                _a0.type(_orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_void));
                r.result(_a0);
                break;
            }
        case 23: // com/adventnet/nms/topodb/corba/ManagedObject_CI/setGroupNames
            {
                org.omg.CORBA.NVList _list = _orb().create_list(0);
                org.omg.CORBA.Any _arg0 = _orb().create_any();
                // For a sequence argument the TypeCode comes from the helper's type method, since
                // there is no primitive TypeCode for it.
                _arg0.type(StringSequenceTypeHelper.type());
                _list.add_value("groups", _arg0, org.omg.CORBA.ARG_IN.value);
                r.params(_list);

                // The helper's extract turns the filled Any back into a Java String array before
                // setGroupNames receives it.
                setGroupNames(StringSequenceTypeHelper.extract(_arg0));
                org.omg.CORBA.Any _a0 = _orb().create_any();
                _a0.type(_orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_void));
                r.result(_a0);
                break;
            }
        case 24: // com/adventnet/nms/topodb/corba/ManagedObject_CI/setManaged
            {
                org.omg.CORBA.NVList _list = _orb().create_list(0);
                org.omg.CORBA.Any _arg0 = _orb().create_any();
                _arg0.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_boolean));
                _list.add_value("managed", _arg0, org.omg.CORBA.ARG_IN.value);
                r.params(_list);

                // extract_boolean reads the flag filled in by params; calling it before params
                // would find no value in the Any.
                setManaged(_arg0.extract_boolean());
                org.omg.CORBA.Any _a0 = _orb().create_any();
                _a0.type(_orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_void));
                r.result(_a0);
                break;
            }
        case 25: // com/adventnet/nms/topodb/corba/ManagedObject_CI/setName
            {
                org.omg.CORBA.NVList _list = _orb().create_list(0);
                org.omg.CORBA.Any _arg0 = _orb().create_any();
                _arg0.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_wstring));
                _list.add_value("name", _arg0, org.omg.CORBA.ARG_IN.value);
                r.params(_list);

                setName(_arg0.extract_wstring());
                org.omg.CORBA.Any _a0 = _orb().create_any();
                _a0.type(_orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_void));
                r.result(_a0);
                break;
            }
        case 26: // com/adventnet/nms/topodb/corba/ManagedObject_CI/setPollInterval
            {
                org.omg.CORBA.NVList _list = _orb().create_list(0);
                org.omg.CORBA.Any _arg0 = _orb().create_any();
                // Same 32-bit pattern as setFailureThreshold: the poll interval arrives as IDL
                // long and is handed over as an int.
                _arg0.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
                _list.add_value("pollInterval", _arg0, org.omg.CORBA.ARG_IN.value);
                r.params(_list);

                setPollInterval(_arg0.extract_long());
                org.omg.CORBA.Any _a0 = _orb().create_any();
                _a0.type(_orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_void));
                r.result(_a0);
                break;
            }
        case 27: // com/adventnet/nms/topodb/corba/ManagedObject_CI/setProperties_CT
            {
                org.omg.CORBA.NVList _list = _orb().create_list(0);
                org.omg.CORBA.Any _arg0 = _orb().create_any();
                // The argument's TypeCode is the PropertyList_CT sequence, matching what
                // getProperties_CT sends out, so a list read from one call can be passed back to
                // the other.
                _arg0.type(PropertyList_CTHelper.type());
                _list.add_value("prop", _arg0, org.omg.CORBA.ARG_IN.value);
                r.params(_list);

                setProperties_CT(PropertyList_CTHelper.extract(_arg0));
                org.omg.CORBA.Any _a0 = _orb().create_any();
                _a0.type(_orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_void));
                r.result(_a0);
                break;
            }
        case 28: // com/adventnet/nms/topodb/corba/ManagedObject_CI/setStatus
            {
                org.omg.CORBA.NVList _list = _orb().create_list(0);
                org.omg.CORBA.Any _arg0 = _orb().create_any();
                _arg0.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
                _list.add_value("status", _arg0, org.omg.CORBA.ARG_IN.value);
                r.params(_list);

                // setStatus receives a plain IDL long as an int, not the SeverityStateEnum that
                // getStatus_CT and checkStatus_CT return.
                setStatus(_arg0.extract_long());
                org.omg.CORBA.Any _a0 = _orb().create_any();
                _a0.type(_orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_void));
                r.result(_a0);
                break;
            }
        case 29: // com/adventnet/nms/topodb/corba/ManagedObject_CI/setStatusChangeTime
            {
                org.omg.CORBA.NVList _list = _orb().create_list(0);
                org.omg.CORBA.Any _arg0 = _orb().create_any();
                // Time values are 64-bit, so the argument is typed tk_longlong and read with
                // extract_longlong; case 30 does the same for the update time.
                _arg0.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_longlong));
                _list.add_value("statusChangeTime", _arg0, org.omg.CORBA.ARG_IN.value);
                r.params(_list);

                setStatusChangeTime(_arg0.extract_longlong());
                org.omg.CORBA.Any _a0 = _orb().create_any();
                _a0.type(_orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_void));
                r.result(_a0);
                break;
            }
        case 30: // com/adventnet/nms/topodb/corba/ManagedObject_CI/setStatusUpdateTime
            {
                org.omg.CORBA.NVList _list = _orb().create_list(0);
                org.omg.CORBA.Any _arg0 = _orb().create_any();
                _arg0.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_longlong));
                _list.add_value("statusUpdateTime", _arg0, org.omg.CORBA.ARG_IN.value);
                r.params(_list);

                setStatusUpdateTime(_arg0.extract_longlong());
                org.omg.CORBA.Any _a0 = _orb().create_any();
                _a0.type(_orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_void));
                r.result(_a0);
                break;
            }
        case 31: // com/adventnet/nms/topodb/corba/ManagedObject_CI/setTester
            {
                org.omg.CORBA.NVList _list = _orb().create_list(0);
                org.omg.CORBA.Any _arg0 = _orb().create_any();
                _arg0.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_wstring));
                _list.add_value("tester", _arg0, org.omg.CORBA.ARG_IN.value);
                r.params(_list);

                // The tester name arrives as a wstring and is passed on as a Java String; setType,
                // setUClass and setWebNMS below follow the same single-wstring pattern.
                setTester(_arg0.extract_wstring());
                org.omg.CORBA.Any _a0 = _orb().create_any();
                _a0.type(_orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_void));
                r.result(_a0);
                break;
            }
        case 32: // com/adventnet/nms/topodb/corba/ManagedObject_CI/setType
            {
                org.omg.CORBA.NVList _list = _orb().create_list(0);
                org.omg.CORBA.Any _arg0 = _orb().create_any();
                _arg0.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_wstring));
                _list.add_value("type", _arg0, org.omg.CORBA.ARG_IN.value);
                r.params(_list);

                setType(_arg0.extract_wstring());
                org.omg.CORBA.Any _a0 = _orb().create_any();
                _a0.type(_orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_void));
                r.result(_a0);
                break;
            }
        case 33: // com/adventnet/nms/topodb/corba/ManagedObject_CI/setUClass
            {
                org.omg.CORBA.NVList _list = _orb().create_list(0);
                org.omg.CORBA.Any _arg0 = _orb().create_any();
                _arg0.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_wstring));
                _list.add_value("uClass", _arg0, org.omg.CORBA.ARG_IN.value);
                r.params(_list);

                setUClass(_arg0.extract_wstring());
                org.omg.CORBA.Any _a0 = _orb().create_any();
                _a0.type(_orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_void));
                r.result(_a0);
                break;
            }
        case 34: // com/adventnet/nms/topodb/corba/ManagedObject_CI/setUserProperty
            {
                org.omg.CORBA.NVList _list = _orb().create_list(0);
                org.omg.CORBA.Any _arg0 = _orb().create_any();
                _arg0.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_wstring));
                // With two arguments, the order in which they are added must match the IDL
                // parameter order, name first and val second, because params fills the list by
                // position.
                _list.add_value("name", _arg0, org.omg.CORBA.ARG_IN.value);
                org.omg.CORBA.Any _arg1 = _orb().create_any();
                _arg1.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_wstring));
                _list.add_value("val", _arg1, org.omg.CORBA.ARG_IN.value);
                r.params(_list);

                // Both Anys are read only after params has filled them, and the values go to
                // setUserProperty in the same order they were added to the list.
                setUserProperty(_arg0.extract_wstring(),_arg1.extract_wstring());
                org.omg.CORBA.Any _a0 = _orb().create_any();
                _a0.type(_orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_void));
                r.result(_a0);
                break;
            }
        case 35: // com/adventnet/nms/topodb/corba/ManagedObject_CI/setWebNMS
            {
                org.omg.CORBA.NVList _list = _orb().create_list(0);
                org.omg.CORBA.Any _arg0 = _orb().create_any();
                _arg0.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_wstring));
                _list.add_value("webNMS", _arg0, org.omg.CORBA.ARG_IN.value);
                r.params(_list);

                setWebNMS(_arg0.extract_wstring());
                org.omg.CORBA.Any _a0 = _orb().create_any();
                _a0.type(_orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_void));
                r.result(_a0);
                break;
            }
        default:
            // Reached only when the number from _methods has no case here, for example when an
            // entry is added to the table without a matching branch; COMPLETED_MAYBE tells the
            // client it cannot know whether any work was done.
            throw new org.omg.CORBA.BAD_OPERATION(0, org.omg.CORBA.CompletionStatus.COMPLETED_MAYBE);
       }
    }
}
