/*
 * Serves CORBA requests for the TopoObject_CI interface through the Dynamic Skeleton Interface.
 * The ORB hands each incoming call to invoke as a ServerRequest. invoke looks up the operation
 * name in the static _methods table to get a case index. For operations with arguments, it
 * declares typed in-parameters and lets the request fill them. It then calls the matching abstract
 * interface method, which a concrete subclass implements, and packs any return value into an Any
 * as the reply. The shared tables are filled once at class load and only read afterwards.
 */
package com.adventnet.nms.topodb.corba;

/**
 * Stays abstract because every TopoObject_CI operation it dispatches to is left for a subclass;
 * that subclass supplies the behaviour and inherits the request decoding and reply encoding below.
 */
public abstract class _TopoObject_CIImplBase extends org.omg.CORBA.DynamicImplementation implements com.adventnet.nms.topodb.corba.TopoObject_CI {
    // Type strings for this class and its superclases
    private static final java.lang.String _type_ids[] = {
        "IDL:com/adventnet/nms/topodb/corba/TopoObject_CI:1.0",
        "IDL:com/adventnet/nms/topodb/corba/ManagedObject_CI:1.0"
    };

    /**
     * Returns a fresh copy of the array on each call, so a caller that edits the returned array
     * leaves the shared static list untouched.
     */
    public java.lang.String[] _ids() { return (java.lang.String[]) _type_ids.clone(); }

    /**
     * Operation name to case index, shared by all instances of every subclass; keys are compared
     * as exact, case-sensitive Strings against the name the client sent.
     */
    private static java.util.Dictionary _methods = new java.util.Hashtable();
    static {
        // Each index here must equal a case label in invoke; for example "getKey" maps to 5 and
        // case 5 calls getKey, so renumbering one side without the other sends requests to the
        // wrong method.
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
        // getUserProperty is the first getter that takes an argument, so its case in invoke builds
        // a parameter list instead of an empty one.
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
        // setStatus takes a numeric IDL long, unlike getStatus_CT and checkStatus_CT, which return
        // a SeverityStateEnum.
        _methods.put("setStatus", new java.lang.Integer(28));
        _methods.put("setStatusChangeTime", new java.lang.Integer(29));
        _methods.put("setStatusUpdateTime", new java.lang.Integer(30));
        _methods.put("setTester", new java.lang.Integer(31));
        _methods.put("setType", new java.lang.Integer(32));
        _methods.put("setUClass", new java.lang.Integer(33));
        _methods.put("setUserProperty", new java.lang.Integer(34));
        _methods.put("setWebNMS", new java.lang.Integer(35));
        // Indexes carry on without a gap after setWebNMS at 35; a new operation would take the
        // next free number, 58, plus a case with that label.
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
        // Highest index in the table; put a second time with an existing name, Hashtable would
        // replace the earlier index.
        _methods.put("setWriteCommunity", new java.lang.Integer(57));
    }

    /**
     * Called by the ORB once per incoming request. Each case first declares the arguments and
     * hands them to params, then calls the implementation, then sets result. The DSI contract
     * wants params called exactly once, before the arguments are read and before result, even when
     * the list is empty.
     */
    public void invoke(org.omg.CORBA.ServerRequest _request) {
        // A null from the table means the client named an operation this skeleton does not
        // register.
        java.lang.Integer _opIndex = (java.lang.Integer) _methods.get(_request.op_name());
        // Rejects an unknown name with minor code 0 and COMPLETED_MAYBE before any method runs or
        // any parameter list is read.
        if (_opIndex == null)
            throw new org.omg.CORBA.BAD_OPERATION(0, org.omg.CORBA.CompletionStatus.COMPLETED_MAYBE);
        // Picks the branch from the index that was looked up; each branch ends in break, so only
        // one operation runs per request.
        switch (_opIndex.intValue()) {
            case 0:
            {
                // checkStatus_CT takes no arguments, but the empty list still has to go to params
                // so the request is in a state where result may be set.
                _request.params(_orb().create_list(0));

                com.adventnet.nms.topodb.corba.SeverityStateEnum _result;
                // Any exception thrown by the subclass leaves invoke here, before result is
                // called, so the reply then carries that exception and not a value.
                _result = checkStatus_CT();
                org.omg.CORBA.Any _any = _orb().create_any();
                // The generated helper writes both the enum value and its TypeCode into the Any,
                // so the client can decode it as SeverityStateEnum.
                com.adventnet.nms.topodb.corba.SeverityStateEnumHelper.insert(_any, _result);
                _request.result(_any);

            }
            break;

            case 1:
            {
                _request.params(_orb().create_list(0));

                java.lang.String _result;
                _result = getClassname();
                org.omg.CORBA.Any _any = _orb().create_any();
                // Strings go back as IDL wstring (wide string), matching the wstring TypeCode the
                // setters declare for their own string arguments.
                _any.insert_wstring(_result);
                _request.result(_any);

            }
            break;

            case 2:
            {
                _request.params(_orb().create_list(0));

                int _result;
                _result = getFailureCount();
                org.omg.CORBA.Any _any = _orb().create_any();
                // IDL long is 32 bits and maps to a Java int, so the int from getFailureCount goes
                // in without conversion.
                _any.insert_long(_result);
                _request.result(_any);

            }
            break;

            case 3:
            {
                _request.params(_orb().create_list(0));

                int _result;
                _result = getFailureThreshold();
                org.omg.CORBA.Any _any = _orb().create_any();
                // Same 32-bit long encoding as the failure count; setFailureThreshold in case 22
                // reads its argument with the matching extract_long.
                _any.insert_long(_result);
                _request.result(_any);

            }
            break;

            case 4:
            {
                _request.params(_orb().create_list(0));

                java.lang.String _result[];
                _result = getGroupNames();
                org.omg.CORBA.Any _any = _orb().create_any();
                // The String array is written as the StringSequenceType sequence, the same type
                // that setGroupNames in case 23 declares for its argument.
                com.adventnet.nms.topodb.corba.StringSequenceTypeHelper.insert(_any, _result);
                _request.result(_any);

            }
            break;

            case 5:
            {
                _request.params(_orb().create_list(0));

                java.lang.String _result;
                _result = getKey();
                org.omg.CORBA.Any _any = _orb().create_any();
                // getKey returns its String as a wstring, like the other string getters.
                _any.insert_wstring(_result);
                _request.result(_any);

            }
            break;

            case 6:
            {
                _request.params(_orb().create_list(0));

                java.lang.String _result;
                _result = getKeyName();
                org.omg.CORBA.Any _any = _orb().create_any();
                _any.insert_wstring(_result);
                _request.result(_any);

            }
            break;

            case 7:
            {
                _request.params(_orb().create_list(0));

                java.lang.String _result;
                _result = getName();
                org.omg.CORBA.Any _any = _orb().create_any();
                // getName shares its wstring encoding with setName in case 25, so a value read
                // here can be sent back unchanged.
                _any.insert_wstring(_result);
                _request.result(_any);

            }
            break;

            case 8:
            {
                _request.params(_orb().create_list(0));

                boolean _result;
                _result = getManaged();
                org.omg.CORBA.Any _any = _orb().create_any();
                // IDL boolean maps straight to the Java boolean from getManaged.
                _any.insert_boolean(_result);
                _request.result(_any);

            }
            break;

            case 9:
            {
                _request.params(_orb().create_list(0));

                int _result;
                _result = getPollInterval();
                org.omg.CORBA.Any _any = _orb().create_any();
                // Returned as a 32-bit long, matching the type setPollInterval declares in case
                // 26.
                _any.insert_long(_result);
                _request.result(_any);

            }
            break;

            case 10:
            {
                _request.params(_orb().create_list(0));

                com.adventnet.nms.common.corba.Property_CT _result[];
                _result = getProperties_CT();
                org.omg.CORBA.Any _any = _orb().create_any();
                // The Property_CT array is encoded as a PropertyList_CT sequence by the generated
                // helper; setProperties_CT in case 27 decodes the same type.
                com.adventnet.nms.common.corba.PropertyList_CTHelper.insert(_any, _result);
                _request.result(_any);

            }
            break;

            case 11:
            {
                _request.params(_orb().create_list(0));

                com.adventnet.nms.topodb.corba.SeverityStateEnum _result;
                _result = getStatus_CT();
                org.omg.CORBA.Any _any = _orb().create_any();
                // getStatus_CT uses the same enum encoding as checkStatus_CT in case 0.
                com.adventnet.nms.topodb.corba.SeverityStateEnumHelper.insert(_any, _result);
                _request.result(_any);

            }
            break;

            case 12:
            {
                _request.params(_orb().create_list(0));

                long _result;
                _result = getStatusChangeTime();
                org.omg.CORBA.Any _any = _orb().create_any();
                // The Java long time value is sent as IDL long long (64 bits); an IDL long would
                // not hold the full range.
                _any.insert_longlong(_result);
                _request.result(_any);

            }
            break;

            case 13:
            {
                _request.params(_orb().create_list(0));

                long _result;
                _result = getStatusUpdateTime();
                org.omg.CORBA.Any _any = _orb().create_any();
                // Same 64-bit encoding as the change time; setStatusUpdateTime in case 30 reads it
                // back with extract_longlong.
                _any.insert_longlong(_result);
                _request.result(_any);

            }
            break;

            case 14:
            {
                _request.params(_orb().create_list(0));

                java.lang.String _result;
                _result = getTester();
                org.omg.CORBA.Any _any = _orb().create_any();
                // getTester's String goes out as a wstring.
                _any.insert_wstring(_result);
                _request.result(_any);

            }
            break;

            case 15:
            {
                _request.params(_orb().create_list(0));

                java.lang.String _result;
                _result = getType();
                org.omg.CORBA.Any _any = _orb().create_any();
                // getType's String goes out as a wstring, matching setType in case 32.
                _any.insert_wstring(_result);
                _request.result(_any);

            }
            break;

            case 16:
            {
                _request.params(_orb().create_list(0));

                java.lang.String _result;
                _result = getUClass();
                org.omg.CORBA.Any _any = _orb().create_any();
                // getUClass's String goes out as a wstring, matching setUClass in case 33.
                _any.insert_wstring(_result);
                _request.result(_any);

            }
            break;

            case 17:
            {
                _request.params(_orb().create_list(0));

                com.adventnet.nms.common.corba.Property_CT _result[];
                _result = getUserProperties_CT();
                org.omg.CORBA.Any _any = _orb().create_any();
                // User properties share the PropertyList_CT encoding with getProperties_CT in case
                // 10.
                com.adventnet.nms.common.corba.PropertyList_CTHelper.insert(_any, _result);
                _request.result(_any);

            }
            break;

            case 18:
            {
                // Starts an empty list that receives one declared in-parameter before it goes to
                // params.
                org.omg.CORBA.NVList _params = _orb().create_list(0);
                org.omg.CORBA.Any _req_prop_name = _orb().create_any();
                // The Any gets only a TypeCode here, no value; params uses that TypeCode to decode
                // the client's argument into this same Any.
                _req_prop_name.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_wstring));
                // The DSI matches arguments by their position in the list; ARG_IN marks the value
                // as flowing from client to server only.
                _params.add_value("requested_prop_name", _req_prop_name, org.omg.CORBA.ARG_IN.value);
                _request.params(_params);

                java.lang.String _result;
                // The value can only be extracted after params has filled the Any; reading it any
                // earlier would not find the client's argument.
                _result = getUserProperty(_req_prop_name.extract_wstring());
                org.omg.CORBA.Any _any = _orb().create_any();
                _any.insert_wstring(_result);
                _request.result(_any);

            }
            break;

            case 19:
            {
                _request.params(_orb().create_list(0));

                java.lang.String _result;
                // getWebNMS's String goes out as a wstring, matching setWebNMS in case 35.
                _result = getWebNMS();
                org.omg.CORBA.Any _any = _orb().create_any();
                _any.insert_wstring(_result);
                _request.result(_any);

            }
            break;

            case 20:
            {
                _request.params(_orb().create_list(0));

                // pollStatus returns nothing, so the only reply data is the void result set below.
                pollStatus();
                org.omg.CORBA.Any _any = _orb().create_any();
                // A void operation still gets an explicit result whose Any carries the tk_void
                // TypeCode, so the reply has no return value.
                _any.type(_orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_void));
                _request.result(_any);

            }
            break;

            case 21:
            {
                org.omg.CORBA.NVList _params = _orb().create_list(0);
                org.omg.CORBA.Any _prop_name = _orb().create_any();
                // Declares the single wstring argument that removeUserProperty reads.
                _prop_name.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_wstring));
                _params.add_value("prop_name", _prop_name, org.omg.CORBA.ARG_IN.value);
                _request.params(_params);

                java.lang.String _result;
                // removeUserProperty takes a string and also returns one, so this case has both an
                // in-parameter and a wstring result.
                _result = removeUserProperty(_prop_name.extract_wstring());
                org.omg.CORBA.Any _any = _orb().create_any();
                _any.insert_wstring(_result);
                _request.result(_any);

            }
            break;

            case 22:
            {
                org.omg.CORBA.NVList _params = _orb().create_list(0);
                org.omg.CORBA.Any _failuerThreshold = _orb().create_any();
                // The threshold arrives as a 32-bit IDL long and is read into the int parameter of
                // setFailureThreshold.
                _failuerThreshold.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
                _params.add_value("failuerThreshold", _failuerThreshold, org.omg.CORBA.ARG_IN.value);
                _request.params(_params);

                // A setter like this one returns void, so after the call the case only sets the
                // tk_void result.
                setFailureThreshold(_failuerThreshold.extract_long());
                org.omg.CORBA.Any _any = _orb().create_any();
                _any.type(_orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_void));
                _request.result(_any);

            }
            break;

            case 23:
            {
                org.omg.CORBA.NVList _params = _orb().create_list(0);
                org.omg.CORBA.Any _groups = _orb().create_any();
                // A sequence has no primitive TypeCode, so the generated helper supplies the
                // StringSequenceType TypeCode used to decode the argument.
                _groups.type(com.adventnet.nms.topodb.corba.StringSequenceTypeHelper.type());
                _params.add_value("groups", _groups, org.omg.CORBA.ARG_IN.value);
                _request.params(_params);

                // The helper turns the decoded sequence back into the String array that
                // setGroupNames takes.
                setGroupNames(com.adventnet.nms.topodb.corba.StringSequenceTypeHelper.extract(_groups));
                org.omg.CORBA.Any _any = _orb().create_any();
                _any.type(_orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_void));
                _request.result(_any);

            }
            break;

            case 24:
            {
                org.omg.CORBA.NVList _params = _orb().create_list(0);
                org.omg.CORBA.Any _managed = _orb().create_any();
                // Declared as IDL boolean, so extract_boolean below yields the Java boolean for
                // setManaged.
                _managed.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_boolean));
                _params.add_value("managed", _managed, org.omg.CORBA.ARG_IN.value);
                _request.params(_params);

                setManaged(_managed.extract_boolean());
                org.omg.CORBA.Any _any = _orb().create_any();
                _any.type(_orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_void));
                _request.result(_any);

            }
            break;

            case 25:
            {
                org.omg.CORBA.NVList _params = _orb().create_list(0);
                org.omg.CORBA.Any _name = _orb().create_any();
                // Declares the new name as a wstring, the same type getName returns in case 7.
                _name.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_wstring));
                _params.add_value("name", _name, org.omg.CORBA.ARG_IN.value);
                _request.params(_params);

                setName(_name.extract_wstring());
                org.omg.CORBA.Any _any = _orb().create_any();
                _any.type(_orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_void));
                _request.result(_any);

            }
            break;

            case 26:
            {
                org.omg.CORBA.NVList _params = _orb().create_list(0);
                org.omg.CORBA.Any _pollInterval = _orb().create_any();
                // Declared as a 32-bit long; values outside the int range cannot arrive through
                // this argument.
                _pollInterval.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
                _params.add_value("pollInterval", _pollInterval, org.omg.CORBA.ARG_IN.value);
                _request.params(_params);

                setPollInterval(_pollInterval.extract_long());
                org.omg.CORBA.Any _any = _orb().create_any();
                _any.type(_orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_void));
                _request.result(_any);

            }
            break;

            case 27:
            {
                org.omg.CORBA.NVList _params = _orb().create_list(0);
                org.omg.CORBA.Any _prop = _orb().create_any();
                // The Property_CT sequence TypeCode comes from its helper, as for the group names
                // in case 23.
                _prop.type(com.adventnet.nms.common.corba.PropertyList_CTHelper.type());
                _params.add_value("prop", _prop, org.omg.CORBA.ARG_IN.value);
                _request.params(_params);

                // The helper turns the decoded sequence into the Property_CT array that
                // setProperties_CT takes.
                setProperties_CT(com.adventnet.nms.common.corba.PropertyList_CTHelper.extract(_prop));
                org.omg.CORBA.Any _any = _orb().create_any();
                _any.type(_orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_void));
                _request.result(_any);

            }
            break;

            case 28:
            {
                org.omg.CORBA.NVList _params = _orb().create_list(0);
                org.omg.CORBA.Any _status = _orb().create_any();
                // The status is declared as a plain IDL long, not as the SeverityStateEnum type,
                // so clients send its numeric form.
                _status.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
                _params.add_value("status", _status, org.omg.CORBA.ARG_IN.value);
                _request.params(_params);

                setStatus(_status.extract_long());
                org.omg.CORBA.Any _any = _orb().create_any();
                _any.type(_orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_void));
                _request.result(_any);

            }
            break;

            case 29:
            {
                org.omg.CORBA.NVList _params = _orb().create_list(0);
                org.omg.CORBA.Any _statusChangeTime = _orb().create_any();
                // Declared as IDL long long so the full 64-bit Java long time value can be
                // decoded.
                _statusChangeTime.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_longlong));
                _params.add_value("statusChangeTime", _statusChangeTime, org.omg.CORBA.ARG_IN.value);
                _request.params(_params);

                setStatusChangeTime(_statusChangeTime.extract_longlong());
                org.omg.CORBA.Any _any = _orb().create_any();
                _any.type(_orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_void));
                _request.result(_any);

            }
            break;

            case 30:
            {
                org.omg.CORBA.NVList _params = _orb().create_list(0);
                org.omg.CORBA.Any _statusUpdateTime = _orb().create_any();
                // The update time uses the same 64-bit declaration as the change time in case 29.
                _statusUpdateTime.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_longlong));
                _params.add_value("statusUpdateTime", _statusUpdateTime, org.omg.CORBA.ARG_IN.value);
                _request.params(_params);

                setStatusUpdateTime(_statusUpdateTime.extract_longlong());
                org.omg.CORBA.Any _any = _orb().create_any();
                _any.type(_orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_void));
                _request.result(_any);

            }
            break;

            case 31:
            {
                org.omg.CORBA.NVList _params = _orb().create_list(0);
                org.omg.CORBA.Any _tester = _orb().create_any();
                // Declares the single wstring argument passed to setTester.
                _tester.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_wstring));
                _params.add_value("tester", _tester, org.omg.CORBA.ARG_IN.value);
                _request.params(_params);

                setTester(_tester.extract_wstring());
                org.omg.CORBA.Any _any = _orb().create_any();
                _any.type(_orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_void));
                _request.result(_any);

            }
            break;

            case 32:
            {
                org.omg.CORBA.NVList _params = _orb().create_list(0);
                org.omg.CORBA.Any _type = _orb().create_any();
                // Declares the wstring argument for setType, the counterpart of getType in case
                // 15.
                _type.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_wstring));
                _params.add_value("type", _type, org.omg.CORBA.ARG_IN.value);
                _request.params(_params);

                setType(_type.extract_wstring());
                org.omg.CORBA.Any _any = _orb().create_any();
                _any.type(_orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_void));
                _request.result(_any);

            }
            break;

            case 33:
            {
                org.omg.CORBA.NVList _params = _orb().create_list(0);
                org.omg.CORBA.Any _uClass = _orb().create_any();
                // Declares the wstring argument for setUClass, the counterpart of getUClass in
                // case 16.
                _uClass.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_wstring));
                _params.add_value("uClass", _uClass, org.omg.CORBA.ARG_IN.value);
                _request.params(_params);

                setUClass(_uClass.extract_wstring());
                org.omg.CORBA.Any _any = _orb().create_any();
                _any.type(_orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_void));
                _request.result(_any);

            }
            break;

            case 34:
            {
                // setUserProperty takes two arguments, so both go into one list before the single
                // params call.
                org.omg.CORBA.NVList _params = _orb().create_list(0);
                org.omg.CORBA.Any _name = _orb().create_any();
                _name.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_wstring));
                _params.add_value("name", _name, org.omg.CORBA.ARG_IN.value);
                // Added second, so it is filled from the client's second argument; swapping the
                // two add_value calls would swap name and value.
                org.omg.CORBA.Any _val = _orb().create_any();
                _val.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_wstring));
                _params.add_value("val", _val, org.omg.CORBA.ARG_IN.value);
                _request.params(_params);

                // Both values are read only after params has filled both Anys in one pass.
                setUserProperty(_name.extract_wstring(), _val.extract_wstring());
                org.omg.CORBA.Any _any = _orb().create_any();
                _any.type(_orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_void));
                _request.result(_any);

            }
            break;

            case 35:
            {
                org.omg.CORBA.NVList _params = _orb().create_list(0);
                org.omg.CORBA.Any _webNMS = _orb().create_any();
                // Declares the wstring argument that setWebNMS receives.
                _webNMS.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_wstring));
                _params.add_value("webNMS", _webNMS, org.omg.CORBA.ARG_IN.value);
                _request.params(_params);

                setWebNMS(_webNMS.extract_wstring());
                org.omg.CORBA.Any _any = _orb().create_any();
                _any.type(_orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_void));
                _request.result(_any);

            }
            break;

            case 36:
            {
                _request.params(_orb().create_list(0));

                java.lang.String _result;
                // getBaseMibs's String goes out as a wstring, matching setBaseMibs in case 47.
                _result = getBaseMibs();
                org.omg.CORBA.Any _any = _orb().create_any();
                _any.insert_wstring(_result);
                _request.result(_any);

            }
            break;

            case 37:
            {
                _request.params(_orb().create_list(0));

                java.lang.String _result;
                // getCommunity's String goes out as a wstring, matching setCommunity in case 48.
                _result = getCommunity();
                org.omg.CORBA.Any _any = _orb().create_any();
                _any.insert_wstring(_result);
                _request.result(_any);

            }
            break;

            case 38:
            {
                _request.params(_orb().create_list(0));

                java.lang.String _result;
                // The address is returned as a string, not as a binary value, and setIpAddress in
                // case 49 takes it back in the same form.
                _result = getIpAddress();
                org.omg.CORBA.Any _any = _orb().create_any();
                _any.insert_wstring(_result);
                _request.result(_any);

            }
            break;

            case 39:
            {
                _request.params(_orb().create_list(0));

                boolean _result;
                // getIsInterface's flag goes out as an IDL boolean.
                _result = getIsInterface();
                org.omg.CORBA.Any _any = _orb().create_any();
                _any.insert_boolean(_result);
                _request.result(_any);

            }
            break;

            case 40:
            {
                _request.params(_orb().create_list(0));

                boolean _result;
                // getIsNetwork's flag goes out as an IDL boolean, matching setIsNetwork in case
                // 51.
                _result = getIsNetwork();
                org.omg.CORBA.Any _any = _orb().create_any();
                _any.insert_boolean(_result);
                _request.result(_any);

            }
            break;

            case 41:
            {
                _request.params(_orb().create_list(0));

                boolean _result;
                // getIsNode's flag goes out as an IDL boolean, matching setIsNode in case 52.
                _result = getIsNode();
                org.omg.CORBA.Any _any = _orb().create_any();
                _any.insert_boolean(_result);
                _request.result(_any);

            }
            break;

            case 42:
            {
                _request.params(_orb().create_list(0));

                boolean _result;
                // getIsRouter's flag goes out as an IDL boolean, matching setIsRouter in case 53.
                _result = getIsRouter();
                org.omg.CORBA.Any _any = _orb().create_any();
                _any.insert_boolean(_result);
                _request.result(_any);

            }
            break;

            case 43:
            {
                _request.params(_orb().create_list(0));

                boolean _result;
                // getIsSNMP's flag goes out as an IDL boolean, matching setIsSNMP in case 54.
                _result = getIsSNMP();
                org.omg.CORBA.Any _any = _orb().create_any();
                _any.insert_boolean(_result);
                _request.result(_any);

            }
            break;

            case 44:
            {
                _request.params(_orb().create_list(0));

                java.lang.String _result;
                // The netmask is returned as a string, like the IP address in case 38.
                _result = getNetmask();
                org.omg.CORBA.Any _any = _orb().create_any();
                _any.insert_wstring(_result);
                _request.result(_any);

            }
            break;

            case 45:
            {
                _request.params(_orb().create_list(0));

                int _result;
                // The port is an int sent as a 32-bit IDL long, matching the declaration
                // setSnmpport uses in case 56.
                _result = getSnmpport();
                org.omg.CORBA.Any _any = _orb().create_any();
                _any.insert_long(_result);
                _request.result(_any);

            }
            break;

            case 46:
            {
                _request.params(_orb().create_list(0));

                java.lang.String _result;
                // getWriteCommunity's String goes out as a wstring.
                _result = getWriteCommunity();
                org.omg.CORBA.Any _any = _orb().create_any();
                _any.insert_wstring(_result);
                _request.result(_any);

            }
            break;

            case 47:
            {
                org.omg.CORBA.NVList _params = _orb().create_list(0);
                org.omg.CORBA.Any _baseMibs = _orb().create_any();
                // Declares the wstring argument that setBaseMibs receives.
                _baseMibs.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_wstring));
                _params.add_value("baseMibs", _baseMibs, org.omg.CORBA.ARG_IN.value);
                _request.params(_params);

                setBaseMibs(_baseMibs.extract_wstring());
                org.omg.CORBA.Any _any = _orb().create_any();
                _any.type(_orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_void));
                _request.result(_any);

            }
            break;

            case 48:
            {
                org.omg.CORBA.NVList _params = _orb().create_list(0);
                org.omg.CORBA.Any _community = _orb().create_any();
                // Declares the wstring argument that setCommunity receives.
                _community.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_wstring));
                _params.add_value("community", _community, org.omg.CORBA.ARG_IN.value);
                _request.params(_params);

                setCommunity(_community.extract_wstring());
                org.omg.CORBA.Any _any = _orb().create_any();
                _any.type(_orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_void));
                _request.result(_any);

            }
            break;

            case 49:
            {
                org.omg.CORBA.NVList _params = _orb().create_list(0);
                org.omg.CORBA.Any _ipAddress = _orb().create_any();
                // Declares the address argument as a wstring, the form getIpAddress returns.
                _ipAddress.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_wstring));
                _params.add_value("ipAddress", _ipAddress, org.omg.CORBA.ARG_IN.value);
                _request.params(_params);

                setIpAddress(_ipAddress.extract_wstring());
                org.omg.CORBA.Any _any = _orb().create_any();
                _any.type(_orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_void));
                _request.result(_any);

            }
            break;

            case 50:
            {
                org.omg.CORBA.NVList _params = _orb().create_list(0);
                org.omg.CORBA.Any _isInterface = _orb().create_any();
                // Declares the boolean argument that setIsInterface receives.
                _isInterface.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_boolean));
                _params.add_value("isInterface", _isInterface, org.omg.CORBA.ARG_IN.value);
                _request.params(_params);

                setIsInterface(_isInterface.extract_boolean());
                org.omg.CORBA.Any _any = _orb().create_any();
                _any.type(_orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_void));
                _request.result(_any);

            }
            break;

            case 51:
            {
                org.omg.CORBA.NVList _params = _orb().create_list(0);
                org.omg.CORBA.Any _isNetwork = _orb().create_any();
                // Declares the boolean argument that setIsNetwork receives.
                _isNetwork.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_boolean));
                _params.add_value("isNetwork", _isNetwork, org.omg.CORBA.ARG_IN.value);
                _request.params(_params);

                setIsNetwork(_isNetwork.extract_boolean());
                org.omg.CORBA.Any _any = _orb().create_any();
                _any.type(_orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_void));
                _request.result(_any);

            }
            break;

            case 52:
            {
                org.omg.CORBA.NVList _params = _orb().create_list(0);
                org.omg.CORBA.Any _isNode = _orb().create_any();
                // Declares the boolean argument that setIsNode receives.
                _isNode.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_boolean));
                _params.add_value("isNode", _isNode, org.omg.CORBA.ARG_IN.value);
                _request.params(_params);

                setIsNode(_isNode.extract_boolean());
                org.omg.CORBA.Any _any = _orb().create_any();
                _any.type(_orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_void));
                _request.result(_any);

            }
            break;

            case 53:
            {
                org.omg.CORBA.NVList _params = _orb().create_list(0);
                org.omg.CORBA.Any _isRouter = _orb().create_any();
                // Declares the boolean argument that setIsRouter receives.
                _isRouter.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_boolean));
                _params.add_value("isRouter", _isRouter, org.omg.CORBA.ARG_IN.value);
                _request.params(_params);

                setIsRouter(_isRouter.extract_boolean());
                org.omg.CORBA.Any _any = _orb().create_any();
                _any.type(_orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_void));
                _request.result(_any);

            }
            break;

            case 54:
            {
                org.omg.CORBA.NVList _params = _orb().create_list(0);
                org.omg.CORBA.Any _isSNMP = _orb().create_any();
                // Declares the boolean argument that setIsSNMP receives.
                _isSNMP.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_boolean));
                _params.add_value("isSNMP", _isSNMP, org.omg.CORBA.ARG_IN.value);
                _request.params(_params);

                setIsSNMP(_isSNMP.extract_boolean());
                org.omg.CORBA.Any _any = _orb().create_any();
                _any.type(_orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_void));
                _request.result(_any);

            }
            break;

            case 55:
            {
                org.omg.CORBA.NVList _params = _orb().create_list(0);
                org.omg.CORBA.Any _netmask = _orb().create_any();
                // Declares the wstring argument that setNetmask receives.
                _netmask.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_wstring));
                _params.add_value("netmask", _netmask, org.omg.CORBA.ARG_IN.value);
                _request.params(_params);

                setNetmask(_netmask.extract_wstring());
                org.omg.CORBA.Any _any = _orb().create_any();
                _any.type(_orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_void));
                _request.result(_any);

            }
            break;

            case 56:
            {
                org.omg.CORBA.NVList _params = _orb().create_list(0);
                org.omg.CORBA.Any _snmpport = _orb().create_any();
                // Declared as a 32-bit long and read into the int parameter of setSnmpport.
                _snmpport.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
                _params.add_value("snmpport", _snmpport, org.omg.CORBA.ARG_IN.value);
                _request.params(_params);

                setSnmpport(_snmpport.extract_long());
                org.omg.CORBA.Any _any = _orb().create_any();
                _any.type(_orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_void));
                _request.result(_any);

            }
            break;

            case 57:
            {
                org.omg.CORBA.NVList _params = _orb().create_list(0);
                org.omg.CORBA.Any _snmpport = _orb().create_any();
                // Declares one wstring argument; since matching is by position, this single entry
                // receives the client's only argument.
                _snmpport.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_wstring));
                _params.add_value("snmpport", _snmpport, org.omg.CORBA.ARG_IN.value);
                _request.params(_params);

                // The decoded wstring is passed to setWriteCommunity, and the case ends with the
                // usual void result.
                setWriteCommunity(_snmpport.extract_wstring());
                org.omg.CORBA.Any _any = _orb().create_any();
                _any.type(_orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_void));
                _request.result(_any);

            }
            break;

            // Catches an index that is in _methods but has no case label, and rejects it the same
            // way as an unknown operation name.
            default:
                throw new org.omg.CORBA.BAD_OPERATION(0, org.omg.CORBA.CompletionStatus.COMPLETED_MAYBE);
        }
    }
}
