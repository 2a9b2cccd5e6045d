/*
 * Server-side CORBA dispatch for the IpAddress_CI interface, built on the Dynamic Skeleton
 * Interface. The ORB hands each incoming call to invoke as a ServerRequest, and this abstract base
 * turns it into an ordinary Java call on a concrete subclass that implements the interface
 * methods. A static table maps each operation name to an integer, and invoke switches on that
 * integer. Each case builds an NVList describing the expected in-parameters, lets the ORB fill it
 * through params, extracts the values, calls the matching method and wraps any return value in an
 * Any passed to result. _ids reports the repository IDs the servant answers to, so the table, the
 * case labels and the parameter TypeCodes must all stay in step with the interface definition.
 */
package com.adventnet.nms.topodb.corba;

/**
 * DynamicImplementation has no per-operation generated marshalling; the ORB delivers every request
 * to invoke. Adding an operation to the interface therefore needs a new _methods entry and a
 * matching switch case, or calls to it will not be dispatched. The class is abstract because the
 * IpAddress_CI methods that invoke calls are left for a subclass to implement.
 */
public abstract class _IpAddress_CIImplBase extends org.omg.CORBA.DynamicImplementation implements com.adventnet.nms.topodb.corba.IpAddress_CI {

    // Constructors
    public _IpAddress_CIImplBase() {
        // The constructor does not connect the servant to an ORB. _orb(), which invoke uses in
        // every case, goes through the ObjectImpl delegate and throws BAD_OPERATION until the
        // servant has been connected.
        super();
    }

    // Type strings for this class and its superclasses
    private static final String _type_ids[] = {
        "IDL:com/adventnet/nms/topodb/corba/IpAddress_CI:1.0",
        "IDL:com/adventnet/nms/topodb/corba/ManagedObject_CI:1.0",
        "IDL:com/adventnet/nms/topodb/corba/TopoObject_CI:1.0"
    };

    /**
     * clone gives each caller its own array, so no caller can reorder or overwrite the shared
     * static list. The first element is the most-derived interface ID, which is the position the
     * ORB reads as the servant's primary type.
     */
    public String[] _ids() { return (String[])_type_ids.clone(); }

    /**
     * Built once, when the class loads, and only read afterwards. It is shared by all instances.
     * Hashtable is synchronized, so invoke running on several ORB threads can look up names
     * concurrently. Keys are the exact operation names a client sends, so spelling and case must
     * match the IDL.
     */
    private static java.util.Dictionary _methods = new java.util.Hashtable();
    static {
        // The numbers run from 0 to 61 with no gaps or repeats, and each equals a case label in
        // invoke. Renumbering an entry without also moving its case would send that operation to a
        // different method's unmarshalling code.
        _methods.put("checkStatus_CT",new java.lang.Integer(0));
        _methods.put("getClassname",new java.lang.Integer(1));
        _methods.put("getFailureCount",new java.lang.Integer(2));
        _methods.put("getFailureThreshold",new java.lang.Integer(3));
        _methods.put("getGroupNames",new java.lang.Integer(4));
        _methods.put("getKey",new java.lang.Integer(5));
        _methods.put("getKeyName",new java.lang.Integer(6));
        _methods.put("getName",new java.lang.Integer(7));
        _methods.put("getManaged",new java.lang.Integer(8));
        _methods.put("getPollInterval",new java.lang.Integer(9));
        _methods.put("getProperties_CT",new java.lang.Integer(10));
        _methods.put("getStatus_CT",new java.lang.Integer(11));
        _methods.put("getStatusChangeTime",new java.lang.Integer(12));
        _methods.put("getStatusUpdateTime",new java.lang.Integer(13));
        _methods.put("getTester",new java.lang.Integer(14));
        _methods.put("getType",new java.lang.Integer(15));
        _methods.put("getUClass",new java.lang.Integer(16));
        _methods.put("getUserProperties_CT",new java.lang.Integer(17));
        _methods.put("getUserProperty",new java.lang.Integer(18));
        _methods.put("getWebNMS",new java.lang.Integer(19));
        _methods.put("pollStatus",new java.lang.Integer(20));
        _methods.put("removeUserProperty",new java.lang.Integer(21));
        _methods.put("setFailureThreshold",new java.lang.Integer(22));
        _methods.put("setGroupNames",new java.lang.Integer(23));
        _methods.put("setManaged",new java.lang.Integer(24));
        _methods.put("setName",new java.lang.Integer(25));
        _methods.put("setPollInterval",new java.lang.Integer(26));
        _methods.put("setProperties_CT",new java.lang.Integer(27));
        _methods.put("setStatus",new java.lang.Integer(28));
        _methods.put("setStatusChangeTime",new java.lang.Integer(29));
        _methods.put("setStatusUpdateTime",new java.lang.Integer(30));
        _methods.put("setTester",new java.lang.Integer(31));
        _methods.put("setType",new java.lang.Integer(32));
        _methods.put("setUClass",new java.lang.Integer(33));
        _methods.put("setUserProperty",new java.lang.Integer(34));
        _methods.put("setWebNMS",new java.lang.Integer(35));
        // Keys must be unique. Hashtable.put with a repeated key silently replaces the earlier
        // number, which would leave one case with no name that reaches it.
        _methods.put("getBaseMibs",new java.lang.Integer(36));
        _methods.put("getCommunity",new java.lang.Integer(37));
        _methods.put("getIpAddress",new java.lang.Integer(38));
        _methods.put("getIsInterface",new java.lang.Integer(39));
        _methods.put("getIsNetwork",new java.lang.Integer(40));
        _methods.put("getIsNode",new java.lang.Integer(41));
        _methods.put("getIsRouter",new java.lang.Integer(42));
        _methods.put("getIsSNMP",new java.lang.Integer(43));
        _methods.put("getNetmask",new java.lang.Integer(44));
        _methods.put("getSnmpport",new java.lang.Integer(45));
        _methods.put("getWriteCommunity",new java.lang.Integer(46));
        _methods.put("setBaseMibs",new java.lang.Integer(47));
        _methods.put("setCommunity",new java.lang.Integer(48));
        _methods.put("setIpAddress",new java.lang.Integer(49));
        _methods.put("setIsInterface",new java.lang.Integer(50));
        _methods.put("setIsNetwork",new java.lang.Integer(51));
        _methods.put("setIsNode",new java.lang.Integer(52));
        _methods.put("setIsRouter",new java.lang.Integer(53));
        _methods.put("setIsSNMP",new java.lang.Integer(54));
        _methods.put("setNetmask",new java.lang.Integer(55));
        _methods.put("setSnmpport",new java.lang.Integer(56));
        _methods.put("setWriteCommunity",new java.lang.Integer(57));
        // A new operation takes the next free number, 62, both here and as a new case in invoke.
        _methods.put("getParentNet",new java.lang.Integer(58));
        _methods.put("getParentNode",new java.lang.Integer(59));
        _methods.put("setParentNet",new java.lang.Integer(60));
        _methods.put("setParentNode",new java.lang.Integer(61));
    }

    /**
     * Every case follows the same DSI order: build an NVList of in-parameters, hand it to r.params
     * so the ORB unmarshals the request body into it, read the values out, call the implementation
     * method, then hand the reply to r.result. params must come before result and is called once
     * per request, even when there are no arguments. Nothing here catches exceptions thrown by the
     * implementation, so any such exception leaves invoke before result is set.
     */
    public void invoke(org.omg.CORBA.ServerRequest r) {
        // op_name gives the operation name from the request. Dispatch relies on that name being a
        // key of _methods, because the value returned by get is cast to Integer and unboxed before
        // the switch can choose a case. Example: a request for "getSnmpport" looks up 45 and runs
        // that case.
        switch (((java.lang.Integer) _methods.get( r.op_name() )).intValue()) {
            // This is the pattern for operations with no arguments: an empty NVList is still
            // passed to params to complete the ORB's read of the request. The return value is an
            // enum, so it is written with the generated helper rather than a primitive insert.
            case 0: // checkStatus_CT 
            {
                // The 0 is only an initial capacity; operations with arguments below grow the list
                // through add_value.
                org.omg.CORBA.NVList _params = _orb().create_list(0);
                r.params(_params);
                com.adventnet.nms.topodb.corba.SeverityStateEnum _result;
                _result = this.checkStatus_CT();
                org.omg.CORBA.Any _any = _orb().create_any();
                // The helper sets the enum's TypeCode on the Any along with the value. A bare Any
                // without that TypeCode could not be marshalled into the reply.
                com.adventnet.nms.topodb.corba.SeverityStateEnumHelper.insert(_any,_result);
                r.result(_any);
            } 
            break;
            // IDL wstring maps to java.lang.String, so string results travel as wide strings
            // through insert_wstring rather than insert_string.
            case 1: // getClassname 
            {
                org.omg.CORBA.NVList _params = _orb().create_list(0);
                r.params(_params);
                java.lang.String _result;
                _result = this.getClassname();
                org.omg.CORBA.Any _any = _orb().create_any();
                _any.insert_wstring(_result);
                r.result(_any);
            } 
            break;
            // IDL long is 32 bits and maps to Java int, which is why int results use insert_long.
            // insert_longlong is used only for the 64-bit values further down.
            case 2: // getFailureCount 
            {
                org.omg.CORBA.NVList _params = _orb().create_list(0);
                r.params(_params);
                int _result;
                _result = this.getFailureCount();
                org.omg.CORBA.Any _any = _orb().create_any();
                _any.insert_long(_result);
                r.result(_any);
            } 
            break;
            case 3: // getFailureThreshold 
            {
                org.omg.CORBA.NVList _params = _orb().create_list(0);
                r.params(_params);
                int _result;
                _result = this.getFailureThreshold();
                org.omg.CORBA.Any _any = _orb().create_any();
                _any.insert_long(_result);
                r.result(_any);
            } 
            break;
            // The String[] result is a sequence of wstring in IDL. StringSequenceTypeHelper writes
            // both its length and its elements with the sequence TypeCode.
            case 4: // getGroupNames 
            {
                org.omg.CORBA.NVList _params = _orb().create_list(0);
                r.params(_params);
                java.lang.String[] _result;
                _result = this.getGroupNames();
                org.omg.CORBA.Any _any = _orb().create_any();
                com.adventnet.nms.topodb.corba.StringSequenceTypeHelper.insert(_any,_result);
                r.result(_any);
            } 
            break;
            case 5: // getKey 
            {
                org.omg.CORBA.NVList _params = _orb().create_list(0);
                r.params(_params);
                java.lang.String _result;
                _result = this.getKey();
                org.omg.CORBA.Any _any = _orb().create_any();
                _any.insert_wstring(_result);
                r.result(_any);
            } 
            break;
            case 6: // getKeyName 
            {
                org.omg.CORBA.NVList _params = _orb().create_list(0);
                r.params(_params);
                java.lang.String _result;
                _result = this.getKeyName();
                org.omg.CORBA.Any _any = _orb().create_any();
                _any.insert_wstring(_result);
                r.result(_any);
            } 
            break;
            case 7: // getName 
            {
                org.omg.CORBA.NVList _params = _orb().create_list(0);
                r.params(_params);
                java.lang.String _result;
                _result = this.getName();
                org.omg.CORBA.Any _any = _orb().create_any();
                _any.insert_wstring(_result);
                r.result(_any);
            } 
            break;
            case 8: // getManaged 
            {
                org.omg.CORBA.NVList _params = _orb().create_list(0);
                r.params(_params);
                boolean _result;
                _result = this.getManaged();
                org.omg.CORBA.Any _any = _orb().create_any();
                _any.insert_boolean(_result);
                r.result(_any);
            } 
            break;
            case 9: // getPollInterval 
            {
                org.omg.CORBA.NVList _params = _orb().create_list(0);
                r.params(_params);
                int _result;
                _result = this.getPollInterval();
                org.omg.CORBA.Any _any = _orb().create_any();
                _any.insert_long(_result);
                r.result(_any);
            } 
            break;
            // The Property_CT array is written through PropertyList_CTHelper, the same helper
            // setProperties_CT uses to read it, so the two operations exchange the same wire
            // format.
            case 10: // getProperties_CT 
            {
                org.omg.CORBA.NVList _params = _orb().create_list(0);
                r.params(_params);
                com.adventnet.nms.common.corba.Property_CT[] _result;
                _result = this.getProperties_CT();
                org.omg.CORBA.Any _any = _orb().create_any();
                com.adventnet.nms.common.corba.PropertyList_CTHelper.insert(_any,_result);
                r.result(_any);
            } 
            break;
            // This returns the same enum type as checkStatus_CT and uses the same helper.
            case 11: // getStatus_CT 
            {
                org.omg.CORBA.NVList _params = _orb().create_list(0);
                r.params(_params);
                com.adventnet.nms.topodb.corba.SeverityStateEnum _result;
                _result = this.getStatus_CT();
                org.omg.CORBA.Any _any = _orb().create_any();
                com.adventnet.nms.topodb.corba.SeverityStateEnumHelper.insert(_any,_result);
                r.result(_any);
            } 
            break;
            // IDL long long maps to Java long, so the 64-bit time values use insert_longlong.
            // Using insert_long here would not compile without narrowing the value to int.
            case 12: // getStatusChangeTime 
            {
                org.omg.CORBA.NVList _params = _orb().create_list(0);
                r.params(_params);
                long _result;
                _result = this.getStatusChangeTime();
                org.omg.CORBA.Any _any = _orb().create_any();
                _any.insert_longlong(_result);
                r.result(_any);
            } 
            break;
            case 13: // getStatusUpdateTime 
            {
                org.omg.CORBA.NVList _params = _orb().create_list(0);
                r.params(_params);
                long _result;
                _result = this.getStatusUpdateTime();
                org.omg.CORBA.Any _any = _orb().create_any();
                _any.insert_longlong(_result);
                r.result(_any);
            } 
            break;
            case 14: // getTester 
            {
                org.omg.CORBA.NVList _params = _orb().create_list(0);
                r.params(_params);
                java.lang.String _result;
                _result = this.getTester();
                org.omg.CORBA.Any _any = _orb().create_any();
                _any.insert_wstring(_result);
                r.result(_any);
            } 
            break;
            case 15: // getType 
            {
                org.omg.CORBA.NVList _params = _orb().create_list(0);
                r.params(_params);
                java.lang.String _result;
                _result = this.getType();
                org.omg.CORBA.Any _any = _orb().create_any();
                _any.insert_wstring(_result);
                r.result(_any);
            } 
            break;
            case 16: // getUClass 
            {
                org.omg.CORBA.NVList _params = _orb().create_list(0);
                r.params(_params);
                java.lang.String _result;
                _result = this.getUClass();
                org.omg.CORBA.Any _any = _orb().create_any();
                _any.insert_wstring(_result);
                r.result(_any);
            } 
            break;
            case 17: // getUserProperties_CT 
            {
                org.omg.CORBA.NVList _params = _orb().create_list(0);
                r.params(_params);
                com.adventnet.nms.common.corba.Property_CT[] _result;
                _result = this.getUserProperties_CT();
                org.omg.CORBA.Any _any = _orb().create_any();
                com.adventnet.nms.common.corba.PropertyList_CTHelper.insert(_any,_result);
                r.result(_any);
            } 
            break;
            // This is the first operation that takes an argument. An empty Any is created, its
            // TypeCode is set to wstring, and it is added to the list as an ARG_IN entry before
            // params runs. The ORB then unmarshals the incoming argument into that Any according
            // to the TypeCode.
            case 18: // getUserProperty 
            {
                org.omg.CORBA.NVList _params = _orb().create_list(0);
                org.omg.CORBA.Any _requested_prop_name = _orb().create_any();
                // ORB.init() with no arguments returns the singleton ORB, which is enough for
                // building primitive TypeCodes. The Any values themselves come from _orb(), the
                // ORB this servant is connected to.
                _requested_prop_name.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_wstring));
                _params.add_value("requested_prop_name",_requested_prop_name,org.omg.CORBA.ARG_IN.value);
                r.params(_params);
                java.lang.String _result;
                // extract_wstring is valid only after params has filled the Any. Before that the
                // Any holds no value, and it throws BAD_OPERATION if its TypeCode is not wstring.
                _result = this.getUserProperty(_requested_prop_name.extract_wstring());
                org.omg.CORBA.Any _any = _orb().create_any();
                _any.insert_wstring(_result);
                r.result(_any);
            } 
            break;
            case 19: // getWebNMS 
            {
                org.omg.CORBA.NVList _params = _orb().create_list(0);
                r.params(_params);
                java.lang.String _result;
                _result = this.getWebNMS();
                org.omg.CORBA.Any _any = _orb().create_any();
                _any.insert_wstring(_result);
                r.result(_any);
            } 
            break;
            // The operation has no arguments and no return value. A reply is still required, so
            // the result is an Any whose TypeCode is tk_void.
            case 20: // pollStatus 
            {
                org.omg.CORBA.NVList _params = _orb().create_list(0);
                r.params(_params);
                this.pollStatus();
                org.omg.CORBA.Any _any = _orb().create_any();
                // A void reply is a typed but empty Any: no insert call is made, only the TypeCode
                // is set.
                _any.type(_orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_void));
                r.result(_any);
            } 
            break;
            // This takes one wstring in and returns a wstring. It combines the argument pattern of
            // getUserProperty with a string result.
            case 21: // removeUserProperty 
            {
                org.omg.CORBA.NVList _params = _orb().create_list(0);
                org.omg.CORBA.Any _prop_name = _orb().create_any();
                _prop_name.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_wstring));
                _params.add_value("prop_name",_prop_name,org.omg.CORBA.ARG_IN.value);
                r.params(_params);
                java.lang.String _result;
                _result = this.removeUserProperty(_prop_name.extract_wstring());
                org.omg.CORBA.Any _any = _orb().create_any();
                _any.insert_wstring(_result);
                r.result(_any);
            } 
            break;
            // Setter pattern: one typed in-parameter, an implementation call with the extracted
            // value, and a tk_void reply. The parameter name given to add_value is descriptive
            // only.
            case 22: // setFailureThreshold 
            {
                org.omg.CORBA.NVList _params = _orb().create_list(0);
                org.omg.CORBA.Any _failuerThreshold = _orb().create_any();
                _failuerThreshold.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
                _params.add_value("failuerThreshold",_failuerThreshold,org.omg.CORBA.ARG_IN.value);
                r.params(_params);
                // extract_long returns a Java int. It throws BAD_OPERATION if the Any does not
                // hold an IDL long, which cannot happen here because the TypeCode was set before
                // params.
                this.setFailureThreshold(_failuerThreshold.extract_long());
                org.omg.CORBA.Any _any = _orb().create_any();
                _any.type(_orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_void));
                r.result(_any);
            } 
            break;
            // A sequence argument uses StringSequenceTypeHelper.type() for its TypeCode, since
            // get_primitive_tc covers only basic kinds.
            case 23: // setGroupNames 
            {
                org.omg.CORBA.NVList _params = _orb().create_list(0);
                org.omg.CORBA.Any _groups = _orb().create_any();
                _groups.type(com.adventnet.nms.topodb.corba.StringSequenceTypeHelper.type());
                _params.add_value("groups",_groups,org.omg.CORBA.ARG_IN.value);
                r.params(_params);
                // The helper's extract is the counterpart of the insert used in getGroupNames, and
                // it returns the sequence as a Java String[].
                this.setGroupNames(com.adventnet.nms.topodb.corba.StringSequenceTypeHelper.extract(_groups));
                org.omg.CORBA.Any _any = _orb().create_any();
                _any.type(_orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_void));
                r.result(_any);
            } 
            break;
            // Boolean arguments use tk_boolean and extract_boolean. Every boolean setter below
            // follows this same pattern.
            case 24: // setManaged 
            {
                org.omg.CORBA.NVList _params = _orb().create_list(0);
                org.omg.CORBA.Any _managed = _orb().create_any();
                _managed.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_boolean));
                _params.add_value("managed",_managed,org.omg.CORBA.ARG_IN.value);
                r.params(_params);
                this.setManaged(_managed.extract_boolean());
                org.omg.CORBA.Any _any = _orb().create_any();
                _any.type(_orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_void));
                r.result(_any);
            } 
            break;
            case 25: // setName 
            {
                org.omg.CORBA.NVList _params = _orb().create_list(0);
                org.omg.CORBA.Any _name = _orb().create_any();
                _name.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_wstring));
                _params.add_value("name",_name,org.omg.CORBA.ARG_IN.value);
                r.params(_params);
                this.setName(_name.extract_wstring());
                org.omg.CORBA.Any _any = _orb().create_any();
                _any.type(_orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_void));
                r.result(_any);
            } 
            break;
            case 26: // setPollInterval 
            {
                org.omg.CORBA.NVList _params = _orb().create_list(0);
                org.omg.CORBA.Any _pollInterval = _orb().create_any();
                _pollInterval.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
                _params.add_value("pollInterval",_pollInterval,org.omg.CORBA.ARG_IN.value);
                r.params(_params);
                this.setPollInterval(_pollInterval.extract_long());
                org.omg.CORBA.Any _any = _orb().create_any();
                _any.type(_orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_void));
                r.result(_any);
            } 
            break;
            case 27: // setProperties_CT 
            {
                org.omg.CORBA.NVList _params = _orb().create_list(0);
                org.omg.CORBA.Any _prop = _orb().create_any();
                _prop.type(com.adventnet.nms.common.corba.PropertyList_CTHelper.type());
                _params.add_value("prop",_prop,org.omg.CORBA.ARG_IN.value);
                r.params(_params);
                // The property list is read with the same helper and TypeCode that were set on the
                // Any above. Changing one without the other would make the extraction fail.
                this.setProperties_CT(com.adventnet.nms.common.corba.PropertyList_CTHelper.extract(_prop));
                org.omg.CORBA.Any _any = _orb().create_any();
                _any.type(_orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_void));
                r.result(_any);
            } 
            break;
            // status arrives as a plain IDL long, not as the SeverityStateEnum that getStatus_CT
            // and checkStatus_CT return. A caller therefore sends a number, and the implementation
            // receives it as an int.
            case 28: // setStatus 
            {
                org.omg.CORBA.NVList _params = _orb().create_list(0);
                org.omg.CORBA.Any _status = _orb().create_any();
                _status.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
                _params.add_value("status",_status,org.omg.CORBA.ARG_IN.value);
                r.params(_params);
                this.setStatus(_status.extract_long());
                org.omg.CORBA.Any _any = _orb().create_any();
                _any.type(_orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_void));
                r.result(_any);
            } 
            break;
            // The 64-bit time is declared as tk_longlong and read with extract_longlong, the same
            // types getStatusChangeTime uses in its reply.
            case 29: // setStatusChangeTime 
            {
                org.omg.CORBA.NVList _params = _orb().create_list(0);
                org.omg.CORBA.Any _statusChangeTime = _orb().create_any();
                _statusChangeTime.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_longlong));
                _params.add_value("statusChangeTime",_statusChangeTime,org.omg.CORBA.ARG_IN.value);
                r.params(_params);
                this.setStatusChangeTime(_statusChangeTime.extract_longlong());
                org.omg.CORBA.Any _any = _orb().create_any();
                _any.type(_orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_void));
                r.result(_any);
            } 
            break;
            case 30: // setStatusUpdateTime 
            {
                org.omg.CORBA.NVList _params = _orb().create_list(0);
                org.omg.CORBA.Any _statusUpdateTime = _orb().create_any();
                _statusUpdateTime.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_longlong));
                _params.add_value("statusUpdateTime",_statusUpdateTime,org.omg.CORBA.ARG_IN.value);
                r.params(_params);
                this.setStatusUpdateTime(_statusUpdateTime.extract_longlong());
                org.omg.CORBA.Any _any = _orb().create_any();
                _any.type(_orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_void));
                r.result(_any);
            } 
            break;
            case 31: // setTester 
            {
                org.omg.CORBA.NVList _params = _orb().create_list(0);
                org.omg.CORBA.Any _tester = _orb().create_any();
                _tester.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_wstring));
                _params.add_value("tester",_tester,org.omg.CORBA.ARG_IN.value);
                r.params(_params);
                this.setTester(_tester.extract_wstring());
                org.omg.CORBA.Any _any = _orb().create_any();
                _any.type(_orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_void));
                r.result(_any);
            } 
            break;
            case 32: // setType 
            {
                org.omg.CORBA.NVList _params = _orb().create_list(0);
                org.omg.CORBA.Any _type = _orb().create_any();
                _type.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_wstring));
                _params.add_value("type",_type,org.omg.CORBA.ARG_IN.value);
                r.params(_params);
                this.setType(_type.extract_wstring());
                org.omg.CORBA.Any _any = _orb().create_any();
                _any.type(_orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_void));
                r.result(_any);
            } 
            break;
            case 33: // setUClass 
            {
                org.omg.CORBA.NVList _params = _orb().create_list(0);
                org.omg.CORBA.Any _uClass = _orb().create_any();
                _uClass.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_wstring));
                _params.add_value("uClass",_uClass,org.omg.CORBA.ARG_IN.value);
                r.params(_params);
                this.setUClass(_uClass.extract_wstring());
                org.omg.CORBA.Any _any = _orb().create_any();
                _any.type(_orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_void));
                r.result(_any);
            } 
            break;
            // This is the only operation here with two arguments. The ORB unmarshals parameters by
            // position, so the NVList order (name, then val) must match the IDL parameter order.
            // Example: a call setting name "location" to val "rack 4" fills _name first and _val
            // second, and both are then passed to setUserProperty in that order.
            case 34: // setUserProperty 
            {
                org.omg.CORBA.NVList _params = _orb().create_list(0);
                org.omg.CORBA.Any _name = _orb().create_any();
                _name.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_wstring));
                _params.add_value("name",_name,org.omg.CORBA.ARG_IN.value);
                org.omg.CORBA.Any _val = _orb().create_any();
                _val.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_wstring));
                _params.add_value("val",_val,org.omg.CORBA.ARG_IN.value);
                r.params(_params);
                // Both values are extracted after the single params call, which fills every Any in
                // the list at once.
                this.setUserProperty(_name.extract_wstring(),_val.extract_wstring());
                org.omg.CORBA.Any _any = _orb().create_any();
                _any.type(_orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_void));
                r.result(_any);
            } 
            break;
            case 35: // setWebNMS 
            {
                org.omg.CORBA.NVList _params = _orb().create_list(0);
                org.omg.CORBA.Any _webNMS = _orb().create_any();
                _webNMS.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_wstring));
                _params.add_value("webNMS",_webNMS,org.omg.CORBA.ARG_IN.value);
                r.params(_params);
                this.setWebNMS(_webNMS.extract_wstring());
                org.omg.CORBA.Any _any = _orb().create_any();
                _any.type(_orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_void));
                r.result(_any);
            } 
            break;
            // This and the following getters use the same two result patterns seen above: wstring
            // results through insert_wstring and boolean results through insert_boolean.
            case 36: // getBaseMibs 
            {
                org.omg.CORBA.NVList _params = _orb().create_list(0);
                r.params(_params);
                java.lang.String _result;
                _result = this.getBaseMibs();
                org.omg.CORBA.Any _any = _orb().create_any();
                _any.insert_wstring(_result);
                r.result(_any);
            } 
            break;
            case 37: // getCommunity 
            {
                org.omg.CORBA.NVList _params = _orb().create_list(0);
                r.params(_params);
                java.lang.String _result;
                _result = this.getCommunity();
                org.omg.CORBA.Any _any = _orb().create_any();
                _any.insert_wstring(_result);
                r.result(_any);
            } 
            break;
            case 38: // getIpAddress 
            {
                org.omg.CORBA.NVList _params = _orb().create_list(0);
                r.params(_params);
                java.lang.String _result;
                _result = this.getIpAddress();
                org.omg.CORBA.Any _any = _orb().create_any();
                _any.insert_wstring(_result);
                r.result(_any);
            } 
            break;
            // Each is-flag is read and returned separately as an IDL boolean. The skeleton
            // enforces no relation between the flags, so any combination the implementation
            // returns is sent unchanged.
            case 39: // getIsInterface 
            {
                org.omg.CORBA.NVList _params = _orb().create_list(0);
                r.params(_params);
                boolean _result;
                _result = this.getIsInterface();
                org.omg.CORBA.Any _any = _orb().create_any();
                _any.insert_boolean(_result);
                r.result(_any);
            } 
            break;
            case 40: // getIsNetwork 
            {
                org.omg.CORBA.NVList _params = _orb().create_list(0);
                r.params(_params);
                boolean _result;
                _result = this.getIsNetwork();
                org.omg.CORBA.Any _any = _orb().create_any();
                _any.insert_boolean(_result);
                r.result(_any);
            } 
            break;
            case 41: // getIsNode 
            {
                org.omg.CORBA.NVList _params = _orb().create_list(0);
                r.params(_params);
                boolean _result;
                _result = this.getIsNode();
                org.omg.CORBA.Any _any = _orb().create_any();
                _any.insert_boolean(_result);
                r.result(_any);
            } 
            break;
            case 42: // getIsRouter 
            {
                org.omg.CORBA.NVList _params = _orb().create_list(0);
                r.params(_params);
                boolean _result;
                _result = this.getIsRouter();
                org.omg.CORBA.Any _any = _orb().create_any();
                _any.insert_boolean(_result);
                r.result(_any);
            } 
            break;
            case 43: // getIsSNMP 
            {
                org.omg.CORBA.NVList _params = _orb().create_list(0);
                r.params(_params);
                boolean _result;
                _result = this.getIsSNMP();
                org.omg.CORBA.Any _any = _orb().create_any();
                _any.insert_boolean(_result);
                r.result(_any);
            } 
            break;
            case 44: // getNetmask 
            {
                org.omg.CORBA.NVList _params = _orb().create_list(0);
                r.params(_params);
                java.lang.String _result;
                _result = this.getNetmask();
                org.omg.CORBA.Any _any = _orb().create_any();
                _any.insert_wstring(_result);
                r.result(_any);
            } 
            break;
            // The port is returned as a 32-bit IDL long, so any int the implementation holds is
            // sent without narrowing.
            case 45: // getSnmpport 
            {
                org.omg.CORBA.NVList _params = _orb().create_list(0);
                r.params(_params);
                int _result;
                _result = this.getSnmpport();
                org.omg.CORBA.Any _any = _orb().create_any();
                _any.insert_long(_result);
                r.result(_any);
            } 
            break;
            case 46: // getWriteCommunity 
            {
                org.omg.CORBA.NVList _params = _orb().create_list(0);
                r.params(_params);
                java.lang.String _result;
                _result = this.getWriteCommunity();
                org.omg.CORBA.Any _any = _orb().create_any();
                _any.insert_wstring(_result);
                r.result(_any);
            } 
            break;
            // From here to case 57, each attribute getter above has a matching setter that uses
            // the same IDL type, so a value written by a setter can be read back through its
            // getter with no conversion.
            case 47: // setBaseMibs 
            {
                org.omg.CORBA.NVList _params = _orb().create_list(0);
                org.omg.CORBA.Any _baseMibs = _orb().create_any();
                _baseMibs.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_wstring));
                _params.add_value("baseMibs",_baseMibs,org.omg.CORBA.ARG_IN.value);
                r.params(_params);
                this.setBaseMibs(_baseMibs.extract_wstring());
                org.omg.CORBA.Any _any = _orb().create_any();
                _any.type(_orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_void));
                r.result(_any);
            } 
            break;
            case 48: // setCommunity 
            {
                org.omg.CORBA.NVList _params = _orb().create_list(0);
                org.omg.CORBA.Any _community = _orb().create_any();
                _community.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_wstring));
                _params.add_value("community",_community,org.omg.CORBA.ARG_IN.value);
                r.params(_params);
                this.setCommunity(_community.extract_wstring());
                org.omg.CORBA.Any _any = _orb().create_any();
                _any.type(_orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_void));
                r.result(_any);
            } 
            break;
            case 49: // setIpAddress 
            {
                org.omg.CORBA.NVList _params = _orb().create_list(0);
                org.omg.CORBA.Any _ipAddress = _orb().create_any();
                _ipAddress.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_wstring));
                _params.add_value("ipAddress",_ipAddress,org.omg.CORBA.ARG_IN.value);
                r.params(_params);
                this.setIpAddress(_ipAddress.extract_wstring());
                org.omg.CORBA.Any _any = _orb().create_any();
                _any.type(_orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_void));
                r.result(_any);
            } 
            break;
            case 50: // setIsInterface 
            {
                org.omg.CORBA.NVList _params = _orb().create_list(0);
                org.omg.CORBA.Any _isInterface = _orb().create_any();
                _isInterface.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_boolean));
                _params.add_value("isInterface",_isInterface,org.omg.CORBA.ARG_IN.value);
                r.params(_params);
                this.setIsInterface(_isInterface.extract_boolean());
                org.omg.CORBA.Any _any = _orb().create_any();
                _any.type(_orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_void));
                r.result(_any);
            } 
            break;
            case 51: // setIsNetwork 
            {
                org.omg.CORBA.NVList _params = _orb().create_list(0);
                org.omg.CORBA.Any _isNetwork = _orb().create_any();
                _isNetwork.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_boolean));
                _params.add_value("isNetwork",_isNetwork,org.omg.CORBA.ARG_IN.value);
                r.params(_params);
                this.setIsNetwork(_isNetwork.extract_boolean());
                org.omg.CORBA.Any _any = _orb().create_any();
                _any.type(_orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_void));
                r.result(_any);
            } 
            break;
            case 52: // setIsNode 
            {
                org.omg.CORBA.NVList _params = _orb().create_list(0);
                org.omg.CORBA.Any _isNode = _orb().create_any();
                _isNode.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_boolean));
                _params.add_value("isNode",_isNode,org.omg.CORBA.ARG_IN.value);
                r.params(_params);
                this.setIsNode(_isNode.extract_boolean());
                org.omg.CORBA.Any _any = _orb().create_any();
                _any.type(_orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_void));
                r.result(_any);
            } 
            break;
            case 53: // setIsRouter 
            {
                org.omg.CORBA.NVList _params = _orb().create_list(0);
                org.omg.CORBA.Any _isRouter = _orb().create_any();
                _isRouter.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_boolean));
                _params.add_value("isRouter",_isRouter,org.omg.CORBA.ARG_IN.value);
                r.params(_params);
                this.setIsRouter(_isRouter.extract_boolean());
                org.omg.CORBA.Any _any = _orb().create_any();
                _any.type(_orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_void));
                r.result(_any);
            } 
            break;
            case 54: // setIsSNMP 
            {
                org.omg.CORBA.NVList _params = _orb().create_list(0);
                org.omg.CORBA.Any _isSNMP = _orb().create_any();
                _isSNMP.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_boolean));
                _params.add_value("isSNMP",_isSNMP,org.omg.CORBA.ARG_IN.value);
                r.params(_params);
                this.setIsSNMP(_isSNMP.extract_boolean());
                org.omg.CORBA.Any _any = _orb().create_any();
                _any.type(_orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_void));
                r.result(_any);
            } 
            break;
            case 55: // setNetmask 
            {
                org.omg.CORBA.NVList _params = _orb().create_list(0);
                org.omg.CORBA.Any _netmask = _orb().create_any();
                _netmask.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_wstring));
                _params.add_value("netmask",_netmask,org.omg.CORBA.ARG_IN.value);
                r.params(_params);
                this.setNetmask(_netmask.extract_wstring());
                org.omg.CORBA.Any _any = _orb().create_any();
                _any.type(_orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_void));
                r.result(_any);
            } 
            break;
            // Worked trace: a request for "setSnmpport" maps to 56. A tk_long Any is added as the
            // only ARG_IN entry, and params fills it with the caller's value, say 161.
            // extract_long yields the int 161, which is passed to setSnmpport, and a tk_void Any
            // completes the reply.
            case 56: // setSnmpport 
            {
                org.omg.CORBA.NVList _params = _orb().create_list(0);
                org.omg.CORBA.Any _snmpport = _orb().create_any();
                _snmpport.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
                _params.add_value("snmpport",_snmpport,org.omg.CORBA.ARG_IN.value);
                r.params(_params);
                this.setSnmpport(_snmpport.extract_long());
                org.omg.CORBA.Any _any = _orb().create_any();
                _any.type(_orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_void));
                r.result(_any);
            } 
            break;
            // The Any here is typed as wstring, so the value read and passed to setWriteCommunity
            // is a string. The entry's name plays no part in unmarshalling, which goes only by
            // position and TypeCode.
            case 57: // setWriteCommunity 
            {
                org.omg.CORBA.NVList _params = _orb().create_list(0);
                org.omg.CORBA.Any _snmpport = _orb().create_any();
                _snmpport.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_wstring));
                _params.add_value("snmpport",_snmpport,org.omg.CORBA.ARG_IN.value);
                r.params(_params);
                this.setWriteCommunity(_snmpport.extract_wstring());
                org.omg.CORBA.Any _any = _orb().create_any();
                _any.type(_orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_void));
                r.result(_any);
            } 
            break;
            // The parent getters return wstring values like the other string attributes. The
            // skeleton does not interpret or check them.
            case 58: // getParentNet 
            {
                org.omg.CORBA.NVList _params = _orb().create_list(0);
                r.params(_params);
                java.lang.String _result;
                _result = this.getParentNet();
                org.omg.CORBA.Any _any = _orb().create_any();
                _any.insert_wstring(_result);
                r.result(_any);
            } 
            break;
            case 59: // getParentNode 
            {
                org.omg.CORBA.NVList _params = _orb().create_list(0);
                r.params(_params);
                java.lang.String _result;
                _result = this.getParentNode();
                org.omg.CORBA.Any _any = _orb().create_any();
                _any.insert_wstring(_result);
                r.result(_any);
            } 
            break;
            // The parent setters take one wstring each and reply with tk_void, following the
            // standard setter pattern.
            case 60: // setParentNet 
            {
                org.omg.CORBA.NVList _params = _orb().create_list(0);
                org.omg.CORBA.Any _parentNet = _orb().create_any();
                _parentNet.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_wstring));
                _params.add_value("parentNet",_parentNet,org.omg.CORBA.ARG_IN.value);
                r.params(_params);
                this.setParentNet(_parentNet.extract_wstring());
                org.omg.CORBA.Any _any = _orb().create_any();
                _any.type(_orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_void));
                r.result(_any);
            } 
            break;
            // This is the last entry in the table. A new operation needs its case added after this
            // one with the number given to it in _methods.
            case 61: // setParentNode 
            {
                org.omg.CORBA.NVList _params = _orb().create_list(0);
                org.omg.CORBA.Any _parentNode = _orb().create_any();
                _parentNode.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_wstring));
                _params.add_value("parentNode",_parentNode,org.omg.CORBA.ARG_IN.value);
                r.params(_params);
                this.setParentNode(_parentNode.extract_wstring());
                org.omg.CORBA.Any _any = _orb().create_any();
                _any.type(_orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_void));
                r.result(_any);
            } 
            break;
            // Reached only for an integer that has no case label. Because every number in _methods
            // from 0 to 61 has a case, keeping the table and the cases aligned is what keeps
            // requests out of this branch.
            default:
                // Minor code 0 carries no detail. COMPLETED_MAYBE tells the client it cannot
                // assume from this reply whether the operation ran.
                throw new org.omg.CORBA.BAD_OPERATION(0, org.omg.CORBA.CompletionStatus.COMPLETED_MAYBE);
        }
    }

}
