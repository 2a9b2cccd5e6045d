/*
 * Routes incoming CORBA requests for Network_CI to abstract methods that a subclass implements,
 * using the Dynamic Skeleton Interface. The ORB passes each request to invoke. invoke maps the
 * operation name to an index through the static _methods table. It then unmarshals any IN
 * arguments into typed Anys through ServerRequest.params, calls the matching method, and wraps any
 * return value in an Any for ServerRequest.result. _ids reports the repository IDs the servant
 * answers to, taken from the static _type_ids array. The shared state is static: _methods is
 * filled once by the static block and afterwards only read.
 */
package com.adventnet.nms.topodb.corba;

import com.adventnet.nms.common.corba.PropertyList_CTHelper;
import com.adventnet.nms.common.corba.Property_CT;

import org.omg.CORBA.ServerRequest;

/**
 * The class is abstract because every Network_CI operation called from invoke is left to a
 * subclass. The subclass supplies the behaviour; this class only decodes requests and encodes
 * replies. An instance must be connected to an ORB before requests arrive, since every branch of
 * invoke gets its Anys and NVLists from _orb().
 */
public abstract class _Network_CIImplBase extends org.omg.CORBA.DynamicImplementation
        implements com.adventnet.nms.topodb.corba.Network_CI {

    /**
     * Returns the repository IDs this servant claims. The ORB uses them when it builds object
     * references and answers is_a checks, so a client asking about any of the three listed
     * interfaces gets a match.
     */
    @Override public String[] _ids() {
        try {
            // The array is cloned, so a caller that edits the returned array cannot change the
            // static _type_ids shared by every instance.
            return (String[]) _type_ids.clone();
        } catch (Throwable t) {
            // rethrow is a RuntimeException only in its declared type; the original throwable
            // propagates unchanged. Writing throw in front lets the compiler see that this branch
            // never reaches the end of the method without a return.
            throw rethrow(t);
        }
    }

    /**
     * Maps each IDL operation name, exactly as the ORB reports it from op_name, to the case label
     * in invoke that handles it. Only the static block below writes the table, and invoke only
     * reads it. Concurrent requests can share it because Hashtable synchronizes each get.
     */
    private static java.util.Dictionary _methods = new java.util.Hashtable();

    static {
        // Each index here must equal the case label that handles the same operation. Giving two
        // names one index routes both to the same method. Putting the same name twice keeps only
        // the later index, because put replaces the earlier value.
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
        _methods.put("getDiscover", new java.lang.Integer(58));
        _methods.put("getIpaddrs_CT", new java.lang.Integer(59));
        _methods.put("getNodes_CT", new java.lang.Integer(60));
        _methods.put("getSubNetMasks_CT", new java.lang.Integer(61));
        _methods.put("getSubNets_CT", new java.lang.Integer(62));
        _methods.put("setDiscover", new java.lang.Integer(63));
        _methods.put("setIpaddrs_CT", new java.lang.Integer(64));
        _methods.put("setNodes_CT", new java.lang.Integer(65));
        _methods.put("setSubNetMasks_CT", new java.lang.Integer(66));
        // A new operation needs two things: an entry here with an unused index, and a case with
        // that same number in invoke. Keys are compared case-sensitively, so the spelling must
        // match the operation name the client sends.
        _methods.put("setSubNets_CT", new java.lang.Integer(67));
    }

    /**
     * The ORB calls this once per incoming request on this servant. Every branch follows the order
     * the Dynamic Skeleton Interface requires. It builds an NVList describing the IN parameters,
     * calls r.params exactly once so the ORB unmarshals the arguments into that list, and reads
     * the values. It then calls the subclass method and calls r.result once with the return value.
     * Reading an argument Any before r.params finds no value in it.
     */
    public void invoke(ServerRequest r) {
        // The operation name selects the branch. For example, a request for "getPollInterval"
        // looks up 9 and runs case 9, which calls getPollInterval and returns its int.
        switch (((java.lang.Integer) _methods.get(r.op_name())).intValue()) {
            case 0: {
                // An operation without arguments still builds a list, here of length zero, because
                // the ORB expects params to be called for every request before a result is set.
                org.omg.CORBA.NVList _params = _orb().create_list(0);
                // With an empty list, this call only tells the ORB that there are no arguments to
                // read from the request.
                r.params(_params);
                // The result is an enum, so it goes through SeverityStateEnumHelper rather than a
                // primitive insert method of the Any.
                SeverityStateEnum _result = checkStatus_CT();
                org.omg.CORBA.Any _resultAny = _orb().create_any();
                // The helper writes both the enum value and its TypeCode into the Any, so the ORB
                // can marshal it as the IDL enum type.
                SeverityStateEnumHelper.insert(_resultAny, _result);
                // The Any is handed back here; the ORB marshals it into the reply message.
                r.result(_resultAny);
            }
            break;
            case 1: {
                org.omg.CORBA.NVList _params = _orb().create_list(0);
                r.params(_params);
                String _result = getClassname();
                org.omg.CORBA.Any _resultAny = _orb().create_any();
                // IDL wstring maps to Java String. insert_wstring also sets the Any's TypeCode to
                // wide string, which has to agree with the declared IDL return type so the client
                // can decode the reply.
                _resultAny.insert_wstring(_result);
                r.result(_resultAny);
            }
            break;
            case 2: {
                org.omg.CORBA.NVList _params = _orb().create_list(0);
                r.params(_params);
                int _result = getFailureCount();
                org.omg.CORBA.Any _resultAny = _orb().create_any();
                // IDL long is 32 bits and maps to Java int, so insert_long carries the int
                // unchanged. Cases 3, 9 and 45 return their int results the same way.
                _resultAny.insert_long(_result);
                r.result(_resultAny);
            }
            break;
            case 3: {
                org.omg.CORBA.NVList _params = _orb().create_list(0);
                r.params(_params);
                int _result = getFailureThreshold();
                org.omg.CORBA.Any _resultAny = _orb().create_any();
                _resultAny.insert_long(_result);
                r.result(_resultAny);
            }
            break;
            case 4: {
                org.omg.CORBA.NVList _params = _orb().create_list(0);
                r.params(_params);
                String[] _result = getGroupNames();
                org.omg.CORBA.Any _resultAny = _orb().create_any();
                // A string sequence has no primitive insert method, so the helper writes the array
                // along with its sequence TypeCode. An empty array travels as a sequence of length
                // zero.
                StringSequenceTypeHelper.insert(_resultAny, _result);
                r.result(_resultAny);
            }
            break;
            case 5: {
                org.omg.CORBA.NVList _params = _orb().create_list(0);
                r.params(_params);
                String _result = getKey();
                org.omg.CORBA.Any _resultAny = _orb().create_any();
                _resultAny.insert_wstring(_result);
                r.result(_resultAny);
            }
            break;
            case 6: {
                org.omg.CORBA.NVList _params = _orb().create_list(0);
                r.params(_params);
                String _result = getKeyName();
                org.omg.CORBA.Any _resultAny = _orb().create_any();
                _resultAny.insert_wstring(_result);
                r.result(_resultAny);
            }
            break;
            case 7: {
                org.omg.CORBA.NVList _params = _orb().create_list(0);
                r.params(_params);
                String _result = getName();
                org.omg.CORBA.Any _resultAny = _orb().create_any();
                _resultAny.insert_wstring(_result);
                r.result(_resultAny);
            }
            break;
            case 8: {
                org.omg.CORBA.NVList _params = _orb().create_list(0);
                r.params(_params);
                // IDL boolean maps directly to Java boolean through insert_boolean. The other
                // boolean getters, from case 39 on, repeat this shape.
                boolean _result = getManaged();
                org.omg.CORBA.Any _resultAny = _orb().create_any();
                _resultAny.insert_boolean(_result);
                r.result(_resultAny);
            }
            break;
            case 9: {
                org.omg.CORBA.NVList _params = _orb().create_list(0);
                r.params(_params);
                int _result = getPollInterval();
                org.omg.CORBA.Any _resultAny = _orb().create_any();
                _resultAny.insert_long(_result);
                r.result(_resultAny);
            }
            break;
            case 10: {
                org.omg.CORBA.NVList _params = _orb().create_list(0);
                r.params(_params);
                Property_CT[] _result = getProperties_CT();
                org.omg.CORBA.Any _resultAny = _orb().create_any();
                // The property list travels as a sequence of Property_CT values encoded by
                // PropertyList_CTHelper. Case 17 uses the same helper for the user properties, and
                // case 27 uses it to read a list sent by the client.
                PropertyList_CTHelper.insert(_resultAny, _result);
                r.result(_resultAny);
            }
            break;
            case 11: {
                org.omg.CORBA.NVList _params = _orb().create_list(0);
                r.params(_params);
                // getStatus_CT returns the same enum type as checkStatus_CT in case 0, so it is
                // encoded through the same helper.
                SeverityStateEnum _result = getStatus_CT();
                org.omg.CORBA.Any _resultAny = _orb().create_any();
                SeverityStateEnumHelper.insert(_resultAny, _result);
                r.result(_resultAny);
            }
            break;
            case 12: {
                org.omg.CORBA.NVList _params = _orb().create_list(0);
                r.params(_params);
                // These timestamps are IDL long long, 64 bits wide, mapped to Java long. A value
                // such as 4294967296 fits here but not in the 32-bit int used by insert_long.
                long _result = getStatusChangeTime();
                org.omg.CORBA.Any _resultAny = _orb().create_any();
                // insert_longlong sets the Any's TypeCode to long long, so the ORB writes all
                // eight bytes of the value into the reply.
                _resultAny.insert_longlong(_result);
                r.result(_resultAny);
            }
            break;
            case 13: {
                org.omg.CORBA.NVList _params = _orb().create_list(0);
                r.params(_params);
                long _result = getStatusUpdateTime();
                org.omg.CORBA.Any _resultAny = _orb().create_any();
                _resultAny.insert_longlong(_result);
                r.result(_resultAny);
            }
            break;
            case 14: {
                org.omg.CORBA.NVList _params = _orb().create_list(0);
                r.params(_params);
                String _result = getTester();
                org.omg.CORBA.Any _resultAny = _orb().create_any();
                _resultAny.insert_wstring(_result);
                r.result(_resultAny);
            }
            break;
            case 15: {
                org.omg.CORBA.NVList _params = _orb().create_list(0);
                r.params(_params);
                String _result = getType();
                org.omg.CORBA.Any _resultAny = _orb().create_any();
                _resultAny.insert_wstring(_result);
                r.result(_resultAny);
            }
            break;
            case 16: {
                org.omg.CORBA.NVList _params = _orb().create_list(0);
                r.params(_params);
                String _result = getUClass();
                org.omg.CORBA.Any _resultAny = _orb().create_any();
                _resultAny.insert_wstring(_result);
                r.result(_resultAny);
            }
            break;
            case 17: {
                org.omg.CORBA.NVList _params = _orb().create_list(0);
                r.params(_params);
                Property_CT[] _result = getUserProperties_CT();
                org.omg.CORBA.Any _resultAny = _orb().create_any();
                PropertyList_CTHelper.insert(_resultAny, _result);
                r.result(_resultAny);
            }
            break;
            // Worked example of a case with an argument. A client calls getUserProperty with "x",
            // which reaches index 18. The NVList gets one IN entry named requested_prop_name whose
            // Any is typed wstring. r.params fills that Any with "x", extract_wstring returns "x",
            // and the subclass's String result goes back as a wstring.
            case 18: {
                org.omg.CORBA.NVList _params = _orb().create_list(0);
                org.omg.CORBA.Any _requested_prop_nameAny = _orb().create_any();
                // The Any needs its TypeCode before r.params, so the ORB knows to read a wide
                // string from the request. This primitive TypeCode comes from the singleton ORB
                // returned by ORB.init() rather than from _orb().
                _requested_prop_nameAny.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_wstring));
                // ARG_IN marks the value as flowing only from client to servant, so nothing in
                // this Any is written back into the reply.
                _params.add_value("requested_prop_name", _requested_prop_nameAny, org.omg.CORBA.ARG_IN.value);
                r.params(_params);
                String requested_prop_name;
                // This extraction is valid only because r.params has already run; before that, the
                // Any holds a type but no value.
                requested_prop_name = _requested_prop_nameAny.extract_wstring();
                String _result = getUserProperty(requested_prop_name);
                org.omg.CORBA.Any _resultAny = _orb().create_any();
                _resultAny.insert_wstring(_result);
                r.result(_resultAny);
            }
            break;
            case 19: {
                org.omg.CORBA.NVList _params = _orb().create_list(0);
                r.params(_params);
                String _result = getWebNMS();
                org.omg.CORBA.Any _resultAny = _orb().create_any();
                _resultAny.insert_wstring(_result);
                r.result(_resultAny);
            }
            break;
            // pollStatus takes no arguments and returns nothing, so this case needs both the empty
            // parameter list and a void result.
            case 20: {
                org.omg.CORBA.NVList _params = _orb().create_list(0);
                r.params(_params);
                pollStatus();
                org.omg.CORBA.Any _resultAny = _orb().create_any();
                // A void operation still sets a result. The Any carries only the tk_void TypeCode
                // and no value, which tells the ORB the reply has no return value.
                _resultAny.type(_orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_void));
                r.result(_resultAny);
            }
            break;
            case 21: {
                org.omg.CORBA.NVList _params = _orb().create_list(0);
                org.omg.CORBA.Any _prop_nameAny = _orb().create_any();
                _prop_nameAny.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_wstring));
                _params.add_value("prop_name", _prop_nameAny, org.omg.CORBA.ARG_IN.value);
                r.params(_params);
                String prop_name;
                prop_name = _prop_nameAny.extract_wstring();
                // removeUserProperty takes a name and returns a string, both as wstrings. This
                // case combines the argument handling of case 18 with a string reply.
                String _result = removeUserProperty(prop_name);
                org.omg.CORBA.Any _resultAny = _orb().create_any();
                _resultAny.insert_wstring(_result);
                r.result(_resultAny);
            }
            break;
            case 22: {
                org.omg.CORBA.NVList _params = _orb().create_list(0);
                org.omg.CORBA.Any _failuerThresholdAny = _orb().create_any();
                _failuerThresholdAny.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
                // The label passed to add_value names the entry in the list only. The ORB fills
                // entries by position from the request, so the order and the TypeCode of the
                // entries decide which value each Any receives.
                _params.add_value("failuerThreshold", _failuerThresholdAny, org.omg.CORBA.ARG_IN.value);
                r.params(_params);
                int failuerThreshold;
                // extract_long returns the 32-bit value as a Java int, which is passed to
                // setFailureThreshold unchanged.
                failuerThreshold = _failuerThresholdAny.extract_long();
                setFailureThreshold(failuerThreshold);
                org.omg.CORBA.Any _resultAny = _orb().create_any();
                _resultAny.type(_orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_void));
                r.result(_resultAny);
            }
            break;
            case 23: {
                org.omg.CORBA.NVList _params = _orb().create_list(0);
                org.omg.CORBA.Any _groupsAny = _orb().create_any();
                // For sequence arguments, the TypeCode comes from the helper's type() instead of
                // get_primitive_tc. The ORB needs the full sequence TypeCode, including the
                // element type, to unmarshal the array.
                _groupsAny.type(StringSequenceTypeHelper.type());
                _params.add_value("groups", _groupsAny, org.omg.CORBA.ARG_IN.value);
                r.params(_params);
                String[] groups;
                // The extracted array is passed to setGroupNames as it is; an empty sequence from
                // the client arrives as an array of length zero.
                groups = StringSequenceTypeHelper.extract(_groupsAny);
                setGroupNames(groups);
                org.omg.CORBA.Any _resultAny = _orb().create_any();
                _resultAny.type(_orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_void));
                r.result(_resultAny);
            }
            break;
            case 24: {
                org.omg.CORBA.NVList _params = _orb().create_list(0);
                org.omg.CORBA.Any _managedAny = _orb().create_any();
                _managedAny.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_boolean));
                _params.add_value("managed", _managedAny, org.omg.CORBA.ARG_IN.value);
                r.params(_params);
                boolean managed;
                managed = _managedAny.extract_boolean();
                setManaged(managed);
                org.omg.CORBA.Any _resultAny = _orb().create_any();
                _resultAny.type(_orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_void));
                r.result(_resultAny);
            }
            break;
            // Each single-argument setter case repeats this pattern: type the Any, add it as an IN
            // entry, call r.params, extract, call the setter, then send a void result.
            case 25: {
                org.omg.CORBA.NVList _params = _orb().create_list(0);
                org.omg.CORBA.Any _nameAny = _orb().create_any();
                _nameAny.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_wstring));
                _params.add_value("name", _nameAny, org.omg.CORBA.ARG_IN.value);
                r.params(_params);
                String name;
                name = _nameAny.extract_wstring();
                setName(name);
                org.omg.CORBA.Any _resultAny = _orb().create_any();
                _resultAny.type(_orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_void));
                r.result(_resultAny);
            }
            break;
            case 26: {
                org.omg.CORBA.NVList _params = _orb().create_list(0);
                org.omg.CORBA.Any _pollIntervalAny = _orb().create_any();
                _pollIntervalAny.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
                _params.add_value("pollInterval", _pollIntervalAny, org.omg.CORBA.ARG_IN.value);
                r.params(_params);
                int pollInterval;
                pollInterval = _pollIntervalAny.extract_long();
                setPollInterval(pollInterval);
                org.omg.CORBA.Any _resultAny = _orb().create_any();
                _resultAny.type(_orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_void));
                r.result(_resultAny);
            }
            break;
            case 27: {
                org.omg.CORBA.NVList _params = _orb().create_list(0);
                org.omg.CORBA.Any _propAny = _orb().create_any();
                _propAny.type(PropertyList_CTHelper.type());
                _params.add_value("prop", _propAny, org.omg.CORBA.ARG_IN.value);
                r.params(_params);
                Property_CT[] prop;
                prop = PropertyList_CTHelper.extract(_propAny);
                setProperties_CT(prop);
                org.omg.CORBA.Any _resultAny = _orb().create_any();
                _resultAny.type(_orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_void));
                r.result(_resultAny);
            }
            break;
            case 28: {
                org.omg.CORBA.NVList _params = _orb().create_list(0);
                org.omg.CORBA.Any _statusAny = _orb().create_any();
                // setStatus takes a plain IDL long rather than the SeverityStateEnum returned by
                // getStatus_CT and checkStatus_CT. The status therefore arrives as an int and is
                // passed on without conversion.
                _statusAny.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
                _params.add_value("status", _statusAny, org.omg.CORBA.ARG_IN.value);
                r.params(_params);
                int status;
                status = _statusAny.extract_long();
                setStatus(status);
                org.omg.CORBA.Any _resultAny = _orb().create_any();
                _resultAny.type(_orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_void));
                r.result(_resultAny);
            }
            break;
            case 29: {
                org.omg.CORBA.NVList _params = _orb().create_list(0);
                org.omg.CORBA.Any _statusChangeTimeAny = _orb().create_any();
                // The TypeCode must be long long to match the IDL parameter, so the ORB reads
                // eight bytes from the request into a Java long for setStatusChangeTime.
                _statusChangeTimeAny.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_longlong));
                _params.add_value("statusChangeTime", _statusChangeTimeAny, org.omg.CORBA.ARG_IN.value);
                r.params(_params);
                long statusChangeTime;
                statusChangeTime = _statusChangeTimeAny.extract_longlong();
                setStatusChangeTime(statusChangeTime);
                org.omg.CORBA.Any _resultAny = _orb().create_any();
                _resultAny.type(_orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_void));
                r.result(_resultAny);
            }
            break;
            case 30: {
                org.omg.CORBA.NVList _params = _orb().create_list(0);
                org.omg.CORBA.Any _statusUpdateTimeAny = _orb().create_any();
                // Same 64-bit handling as case 29, this time for the status update time.
                _statusUpdateTimeAny.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_longlong));
                _params.add_value("statusUpdateTime", _statusUpdateTimeAny, org.omg.CORBA.ARG_IN.value);
                r.params(_params);
                long statusUpdateTime;
                statusUpdateTime = _statusUpdateTimeAny.extract_longlong();
                setStatusUpdateTime(statusUpdateTime);
                org.omg.CORBA.Any _resultAny = _orb().create_any();
                _resultAny.type(_orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_void));
                r.result(_resultAny);
            }
            break;
            case 31: {
                org.omg.CORBA.NVList _params = _orb().create_list(0);
                org.omg.CORBA.Any _testerAny = _orb().create_any();
                _testerAny.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_wstring));
                _params.add_value("tester", _testerAny, org.omg.CORBA.ARG_IN.value);
                r.params(_params);
                String tester;
                tester = _testerAny.extract_wstring();
                setTester(tester);
                org.omg.CORBA.Any _resultAny = _orb().create_any();
                _resultAny.type(_orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_void));
                r.result(_resultAny);
            }
            break;
            case 32: {
                org.omg.CORBA.NVList _params = _orb().create_list(0);
                org.omg.CORBA.Any _typeAny = _orb().create_any();
                _typeAny.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_wstring));
                _params.add_value("type", _typeAny, org.omg.CORBA.ARG_IN.value);
                r.params(_params);
                String type;
                type = _typeAny.extract_wstring();
                setType(type);
                org.omg.CORBA.Any _resultAny = _orb().create_any();
                _resultAny.type(_orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_void));
                r.result(_resultAny);
            }
            break;
            case 33: {
                org.omg.CORBA.NVList _params = _orb().create_list(0);
                org.omg.CORBA.Any _uClassAny = _orb().create_any();
                _uClassAny.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_wstring));
                _params.add_value("uClass", _uClassAny, org.omg.CORBA.ARG_IN.value);
                r.params(_params);
                String uClass;
                uClass = _uClassAny.extract_wstring();
                setUClass(uClass);
                org.omg.CORBA.Any _resultAny = _orb().create_any();
                _resultAny.type(_orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_void));
                r.result(_resultAny);
            }
            break;
            // This is the only case with two arguments. The entries are added in IDL parameter
            // order, name then val, because the ORB fills the list by position; swapping the
            // add_value calls would swap the two values.
            case 34: {
                org.omg.CORBA.NVList _params = _orb().create_list(0);
                org.omg.CORBA.Any _nameAny = _orb().create_any();
                _nameAny.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_wstring));
                _params.add_value("name", _nameAny, org.omg.CORBA.ARG_IN.value);
                org.omg.CORBA.Any _valAny = _orb().create_any();
                _valAny.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_wstring));
                _params.add_value("val", _valAny, org.omg.CORBA.ARG_IN.value);
                r.params(_params);
                String name;
                name = _nameAny.extract_wstring();
                String val;
                val = _valAny.extract_wstring();
                // Both values are read only after the single r.params call that filled the whole
                // list, and they are passed to setUserProperty in the same order they were added.
                setUserProperty(name, val);
                org.omg.CORBA.Any _resultAny = _orb().create_any();
                _resultAny.type(_orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_void));
                r.result(_resultAny);
            }
            break;
            case 35: {
                org.omg.CORBA.NVList _params = _orb().create_list(0);
                org.omg.CORBA.Any _webNMSAny = _orb().create_any();
                _webNMSAny.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_wstring));
                _params.add_value("webNMS", _webNMSAny, org.omg.CORBA.ARG_IN.value);
                r.params(_params);
                String webNMS;
                webNMS = _webNMSAny.extract_wstring();
                setWebNMS(webNMS);
                org.omg.CORBA.Any _resultAny = _orb().create_any();
                _resultAny.type(_orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_void));
                r.result(_resultAny);
            }
            break;
            // Cases 36 to 46 read more values with no arguments, using the same empty-list and
            // insert pattern as the earlier getters.
            case 36: {
                org.omg.CORBA.NVList _params = _orb().create_list(0);
                r.params(_params);
                String _result = getBaseMibs();
                org.omg.CORBA.Any _resultAny = _orb().create_any();
                _resultAny.insert_wstring(_result);
                r.result(_resultAny);
            }
            break;
            case 37: {
                org.omg.CORBA.NVList _params = _orb().create_list(0);
                r.params(_params);
                String _result = getCommunity();
                org.omg.CORBA.Any _resultAny = _orb().create_any();
                _resultAny.insert_wstring(_result);
                r.result(_resultAny);
            }
            break;
            case 38: {
                org.omg.CORBA.NVList _params = _orb().create_list(0);
                r.params(_params);
                String _result = getIpAddress();
                org.omg.CORBA.Any _resultAny = _orb().create_any();
                _resultAny.insert_wstring(_result);
                r.result(_resultAny);
            }
            break;
            case 39: {
                org.omg.CORBA.NVList _params = _orb().create_list(0);
                r.params(_params);
                boolean _result = getIsInterface();
                org.omg.CORBA.Any _resultAny = _orb().create_any();
                _resultAny.insert_boolean(_result);
                r.result(_resultAny);
            }
            break;
            case 40: {
                org.omg.CORBA.NVList _params = _orb().create_list(0);
                r.params(_params);
                boolean _result = getIsNetwork();
                org.omg.CORBA.Any _resultAny = _orb().create_any();
                _resultAny.insert_boolean(_result);
                r.result(_resultAny);
            }
            break;
            case 41: {
                org.omg.CORBA.NVList _params = _orb().create_list(0);
                r.params(_params);
                boolean _result = getIsNode();
                org.omg.CORBA.Any _resultAny = _orb().create_any();
                _resultAny.insert_boolean(_result);
                r.result(_resultAny);
            }
            break;
            case 42: {
                org.omg.CORBA.NVList _params = _orb().create_list(0);
                r.params(_params);
                boolean _result = getIsRouter();
                org.omg.CORBA.Any _resultAny = _orb().create_any();
                _resultAny.insert_boolean(_result);
                r.result(_resultAny);
            }
            break;
            case 43: {
                org.omg.CORBA.NVList _params = _orb().create_list(0);
                r.params(_params);
                boolean _result = getIsSNMP();
                org.omg.CORBA.Any _resultAny = _orb().create_any();
                _resultAny.insert_boolean(_result);
                r.result(_resultAny);
            }
            break;
            case 44: {
                org.omg.CORBA.NVList _params = _orb().create_list(0);
                r.params(_params);
                String _result = getNetmask();
                org.omg.CORBA.Any _resultAny = _orb().create_any();
                _resultAny.insert_wstring(_result);
                r.result(_resultAny);
            }
            break;
            case 45: {
                org.omg.CORBA.NVList _params = _orb().create_list(0);
                r.params(_params);
                int _result = getSnmpport();
                org.omg.CORBA.Any _resultAny = _orb().create_any();
                // The port travels as a 32-bit IDL long, so any int value returned by getSnmpport
                // passes through unchanged.
                _resultAny.insert_long(_result);
                r.result(_resultAny);
            }
            break;
            case 46: {
                org.omg.CORBA.NVList _params = _orb().create_list(0);
                r.params(_params);
                String _result = getWriteCommunity();
                org.omg.CORBA.Any _resultAny = _orb().create_any();
                _resultAny.insert_wstring(_result);
                r.result(_resultAny);
            }
            break;
            case 47: {
                org.omg.CORBA.NVList _params = _orb().create_list(0);
                org.omg.CORBA.Any _baseMibsAny = _orb().create_any();
                _baseMibsAny.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_wstring));
                _params.add_value("baseMibs", _baseMibsAny, org.omg.CORBA.ARG_IN.value);
                r.params(_params);
                String baseMibs;
                baseMibs = _baseMibsAny.extract_wstring();
                setBaseMibs(baseMibs);
                org.omg.CORBA.Any _resultAny = _orb().create_any();
                _resultAny.type(_orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_void));
                r.result(_resultAny);
            }
            break;
            case 48: {
                org.omg.CORBA.NVList _params = _orb().create_list(0);
                org.omg.CORBA.Any _communityAny = _orb().create_any();
                _communityAny.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_wstring));
                _params.add_value("community", _communityAny, org.omg.CORBA.ARG_IN.value);
                r.params(_params);
                String community;
                community = _communityAny.extract_wstring();
                setCommunity(community);
                org.omg.CORBA.Any _resultAny = _orb().create_any();
                _resultAny.type(_orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_void));
                r.result(_resultAny);
            }
            break;
            case 49: {
                org.omg.CORBA.NVList _params = _orb().create_list(0);
                org.omg.CORBA.Any _ipAddressAny = _orb().create_any();
                _ipAddressAny.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_wstring));
                _params.add_value("ipAddress", _ipAddressAny, org.omg.CORBA.ARG_IN.value);
                r.params(_params);
                String ipAddress;
                ipAddress = _ipAddressAny.extract_wstring();
                setIpAddress(ipAddress);
                org.omg.CORBA.Any _resultAny = _orb().create_any();
                _resultAny.type(_orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_void));
                r.result(_resultAny);
            }
            break;
            case 50: {
                org.omg.CORBA.NVList _params = _orb().create_list(0);
                org.omg.CORBA.Any _isInterfaceAny = _orb().create_any();
                _isInterfaceAny.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_boolean));
                _params.add_value("isInterface", _isInterfaceAny, org.omg.CORBA.ARG_IN.value);
                r.params(_params);
                boolean isInterface;
                isInterface = _isInterfaceAny.extract_boolean();
                setIsInterface(isInterface);
                org.omg.CORBA.Any _resultAny = _orb().create_any();
                _resultAny.type(_orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_void));
                r.result(_resultAny);
            }
            break;
            case 51: {
                org.omg.CORBA.NVList _params = _orb().create_list(0);
                org.omg.CORBA.Any _isNetworkAny = _orb().create_any();
                _isNetworkAny.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_boolean));
                _params.add_value("isNetwork", _isNetworkAny, org.omg.CORBA.ARG_IN.value);
                r.params(_params);
                boolean isNetwork;
                isNetwork = _isNetworkAny.extract_boolean();
                setIsNetwork(isNetwork);
                org.omg.CORBA.Any _resultAny = _orb().create_any();
                _resultAny.type(_orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_void));
                r.result(_resultAny);
            }
            break;
            case 52: {
                org.omg.CORBA.NVList _params = _orb().create_list(0);
                org.omg.CORBA.Any _isNodeAny = _orb().create_any();
                _isNodeAny.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_boolean));
                _params.add_value("isNode", _isNodeAny, org.omg.CORBA.ARG_IN.value);
                r.params(_params);
                boolean isNode;
                isNode = _isNodeAny.extract_boolean();
                setIsNode(isNode);
                org.omg.CORBA.Any _resultAny = _orb().create_any();
                _resultAny.type(_orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_void));
                r.result(_resultAny);
            }
            break;
            case 53: {
                org.omg.CORBA.NVList _params = _orb().create_list(0);
                org.omg.CORBA.Any _isRouterAny = _orb().create_any();
                _isRouterAny.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_boolean));
                _params.add_value("isRouter", _isRouterAny, org.omg.CORBA.ARG_IN.value);
                r.params(_params);
                boolean isRouter;
                isRouter = _isRouterAny.extract_boolean();
                setIsRouter(isRouter);
                org.omg.CORBA.Any _resultAny = _orb().create_any();
                _resultAny.type(_orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_void));
                r.result(_resultAny);
            }
            break;
            case 54: {
                org.omg.CORBA.NVList _params = _orb().create_list(0);
                org.omg.CORBA.Any _isSNMPAny = _orb().create_any();
                _isSNMPAny.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_boolean));
                _params.add_value("isSNMP", _isSNMPAny, org.omg.CORBA.ARG_IN.value);
                r.params(_params);
                boolean isSNMP;
                isSNMP = _isSNMPAny.extract_boolean();
                setIsSNMP(isSNMP);
                org.omg.CORBA.Any _resultAny = _orb().create_any();
                _resultAny.type(_orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_void));
                r.result(_resultAny);
            }
            break;
            case 55: {
                org.omg.CORBA.NVList _params = _orb().create_list(0);
                org.omg.CORBA.Any _netmaskAny = _orb().create_any();
                _netmaskAny.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_wstring));
                _params.add_value("netmask", _netmaskAny, org.omg.CORBA.ARG_IN.value);
                r.params(_params);
                String netmask;
                netmask = _netmaskAny.extract_wstring();
                setNetmask(netmask);
                org.omg.CORBA.Any _resultAny = _orb().create_any();
                _resultAny.type(_orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_void));
                r.result(_resultAny);
            }
            break;
            case 56: {
                org.omg.CORBA.NVList _params = _orb().create_list(0);
                org.omg.CORBA.Any _snmpportAny = _orb().create_any();
                _snmpportAny.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
                _params.add_value("snmpport", _snmpportAny, org.omg.CORBA.ARG_IN.value);
                r.params(_params);
                int snmpport;
                snmpport = _snmpportAny.extract_long();
                setSnmpport(snmpport);
                org.omg.CORBA.Any _resultAny = _orb().create_any();
                _resultAny.type(_orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_void));
                r.result(_resultAny);
            }
            break;
            case 57: {
                org.omg.CORBA.NVList _params = _orb().create_list(0);
                org.omg.CORBA.Any _writeCommunityAny = _orb().create_any();
                _writeCommunityAny.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_wstring));
                // The Any is typed wstring, matching setWriteCommunity's String parameter. As with
                // every entry, the label does not affect which value the ORB places in it.
                _params.add_value("snmpport", _writeCommunityAny, org.omg.CORBA.ARG_IN.value);
                r.params(_params);
                String writeCommunity;
                writeCommunity = _writeCommunityAny.extract_wstring();
                setWriteCommunity(writeCommunity);
                org.omg.CORBA.Any _resultAny = _orb().create_any();
                _resultAny.type(_orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_void));
                r.result(_resultAny);
            }
            break;
            case 58: {
                org.omg.CORBA.NVList _params = _orb().create_list(0);
                r.params(_params);
                boolean _result = getDiscover();
                org.omg.CORBA.Any _resultAny = _orb().create_any();
                _resultAny.insert_boolean(_result);
                r.result(_resultAny);
            }
            break;
            case 59: {
                org.omg.CORBA.NVList _params = _orb().create_list(0);
                r.params(_params);
                // The result is an array of IpAddress_CI object references rather than plain data.
                IpAddress_CI[] _result = getIpaddrs_CT();
                org.omg.CORBA.Any _resultAny = _orb().create_any();
                // IpAddressSequenceTypeHelper writes the array as a sequence of IpAddress_CI
                // object references, so the client receives references it can invoke.
                IpAddressSequenceTypeHelper.insert(_resultAny, _result);
                r.result(_resultAny);
            }
            break;
            case 60: {
                org.omg.CORBA.NVList _params = _orb().create_list(0);
                r.params(_params);
                Node_CI[] _result = getNodes_CT();
                org.omg.CORBA.Any _resultAny = _orb().create_any();
                // The Node_CI array is written the same way as the IpAddress_CI array in case 59,
                // as a sequence of object references.
                NodeSequenceTypeHelper.insert(_resultAny, _result);
                r.result(_resultAny);
            }
            break;
            case 61: {
                org.omg.CORBA.NVList _params = _orb().create_list(0);
                r.params(_params);
                // Subnet masks, and subnets in case 62, come back as plain string sequences
                // through StringSequenceTypeHelper, as the group names do in case 4.
                String[] _result = getSubNetMasks_CT();
                org.omg.CORBA.Any _resultAny = _orb().create_any();
                StringSequenceTypeHelper.insert(_resultAny, _result);
                r.result(_resultAny);
            }
            break;
            case 62: {
                org.omg.CORBA.NVList _params = _orb().create_list(0);
                r.params(_params);
                String[] _result = getSubNets_CT();
                org.omg.CORBA.Any _resultAny = _orb().create_any();
                StringSequenceTypeHelper.insert(_resultAny, _result);
                r.result(_resultAny);
            }
            break;
            case 63: {
                org.omg.CORBA.NVList _params = _orb().create_list(0);
                org.omg.CORBA.Any _discoverAny = _orb().create_any();
                _discoverAny.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_boolean));
                _params.add_value("discover", _discoverAny, org.omg.CORBA.ARG_IN.value);
                r.params(_params);
                boolean discover;
                discover = _discoverAny.extract_boolean();
                setDiscover(discover);
                org.omg.CORBA.Any _resultAny = _orb().create_any();
                _resultAny.type(_orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_void));
                r.result(_resultAny);
            }
            break;
            case 64: {
                org.omg.CORBA.NVList _params = _orb().create_list(0);
                org.omg.CORBA.Any _ipaddrsAny = _orb().create_any();
                // The TypeCode comes from the helper, so the ORB can unmarshal each element of the
                // incoming sequence as an IpAddress_CI reference.
                _ipaddrsAny.type(IpAddressSequenceTypeHelper.type());
                _params.add_value("ipaddrs", _ipaddrsAny, org.omg.CORBA.ARG_IN.value);
                r.params(_params);
                IpAddress_CI[] ipaddrs;
                // extract returns the references as a Java array, which is passed to
                // setIpaddrs_CT.
                ipaddrs = IpAddressSequenceTypeHelper.extract(_ipaddrsAny);
                setIpaddrs_CT(ipaddrs);
                org.omg.CORBA.Any _resultAny = _orb().create_any();
                _resultAny.type(_orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_void));
                r.result(_resultAny);
            }
            break;
            case 65: {
                org.omg.CORBA.NVList _params = _orb().create_list(0);
                org.omg.CORBA.Any _nodesAny = _orb().create_any();
                // Same as case 64, but for a sequence of Node_CI references that goes to
                // setNodes_CT.
                _nodesAny.type(NodeSequenceTypeHelper.type());
                _params.add_value("nodes", _nodesAny, org.omg.CORBA.ARG_IN.value);
                r.params(_params);
                Node_CI[] nodes;
                nodes = NodeSequenceTypeHelper.extract(_nodesAny);
                setNodes_CT(nodes);
                org.omg.CORBA.Any _resultAny = _orb().create_any();
                _resultAny.type(_orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_void));
                r.result(_resultAny);
            }
            break;
            case 66: {
                org.omg.CORBA.NVList _params = _orb().create_list(0);
                org.omg.CORBA.Any _subNetMasksAny = _orb().create_any();
                _subNetMasksAny.type(StringSequenceTypeHelper.type());
                _params.add_value("subNetMasks", _subNetMasksAny, org.omg.CORBA.ARG_IN.value);
                r.params(_params);
                String[] subNetMasks;
                subNetMasks = StringSequenceTypeHelper.extract(_subNetMasksAny);
                // The mask strings arrive in the order the client sent them, and the array is
                // passed to setSubNetMasks_CT in that order.
                setSubNetMasks_CT(subNetMasks);
                org.omg.CORBA.Any _resultAny = _orb().create_any();
                _resultAny.type(_orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_void));
                r.result(_resultAny);
            }
            break;
            case 67: {
                org.omg.CORBA.NVList _params = _orb().create_list(0);
                org.omg.CORBA.Any _subNetsAny = _orb().create_any();
                _subNetsAny.type(StringSequenceTypeHelper.type());
                _params.add_value("subNets", _subNetsAny, org.omg.CORBA.ARG_IN.value);
                r.params(_params);
                String[] subNets;
                subNets = StringSequenceTypeHelper.extract(_subNetsAny);
                // Index 67 is the highest number stored in _methods. A new operation takes the
                // next free index, with a matching case here.
                setSubNets_CT(subNets);
                org.omg.CORBA.Any _resultAny = _orb().create_any();
                _resultAny.type(_orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_void));
                r.result(_resultAny);
            }
            break;
            default:
                // Any index without a case ends the request with BAD_OPERATION, minor code 0 and
                // completion status COMPLETED_MAYBE, which the ORB returns to the client as a
                // system exception.
                throw new org.omg.CORBA.BAD_OPERATION(0, org.omg.CORBA.CompletionStatus.COMPLETED_MAYBE);
        }
    }

    // Rethrows any throwable unchecked, without wrapping it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is erased at run time, so this cast checks nothing and the throwable leaves unchanged,
        // checked exceptions included. Callers infer T as RuntimeException, so the compiler asks
        // them to declare nothing. The method never returns normally; its RuntimeException return
        // type only lets callers write throw rethrow(t).
        throw (T) thrown;
    }

    /**
     * These are the repository IDs returned by _ids, each in the form IDL, scoped name, version.
     * The first names Network_CI, the interface this class implements; the other two are further
     * interfaces the servant reports in its is_a answers.
     */
    private static final String[] _type_ids = {
            "IDL:com/adventnet/nms/topodb/corba/Network_CI:1.0",
            "IDL:com/adventnet/nms/topodb/corba/ManagedObject_CI:1.0",
            "IDL:com/adventnet/nms/topodb/corba/TopoObject_CI:1.0",
    };
    
}
