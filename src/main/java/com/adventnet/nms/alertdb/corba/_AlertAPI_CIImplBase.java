/*
 * Server-side CORBA skeleton for the alert API built on the Dynamic Skeleton Interface, where the
 * ORB passes every incoming call to invoke as a ServerRequest. A static table maps each operation
 * name to an index; invoke switches on it, describes the expected in-parameters as typed Anys in
 * an NVList, lets request.params fill them from the call, calls the abstract operation a subclass
 * implements, and stores the reply as an Any. _ids reports the repository IDs this servant answers
 * to, including the CommonAPI_CI base interface.
 */
package com.adventnet.nms.alertdb.corba;

public abstract class _AlertAPI_CIImplBase extends org.omg.CORBA.DynamicImplementation
        implements com.adventnet.nms.alertdb.corba.AlertAPI_CI {
    // Constructor
    public _AlertAPI_CIImplBase() {
        super();
    }

    // Type strings for this class and its superclases
    private static final String _type_ids[] = {
        "IDL:com/adventnet/nms/alertdb/corba/AlertAPI_CI:1.0",
        "IDL:com/adventnet/nms/common/corba/CommonAPI_CI:1.0"
    };

    /**
     * Hands out a copy so no caller can alter the shared static array.
     */
    public String[] _ids() {
        try {
            return (String[]) _type_ids.clone();
        } catch (Throwable __ex){
            // The throwable is rethrown unchanged; rethrow's declared RuntimeException return lets
            // this be written as a throw statement, so the method needs no trailing return.
            throw rethrow(__ex);
        }
    }

    /**
     * Maps each IDL operation name, as the client sends it, to a switch index in invoke; every
     * index here must have a matching case. Filled once by the static block and only read
     * afterwards.
     */
    private static java.util.Dictionary _methods = new java.util.Hashtable();
    static {
        _methods.put("getCompleteList_CT", new java.lang.Integer(0));
        _methods.put("getObjectNamesWithProps_CT", new java.lang.Integer(1));
        _methods.put("getPropertiesOfObject_CT", new java.lang.Integer(2));
        _methods.put("clearAlert_CT", new java.lang.Integer(3));
        _methods.put("deleteAlert_CT", new java.lang.Integer(4));
        _methods.put("getAlert_CT", new java.lang.Integer(5));
        _methods.put("getAlerts_CT", new java.lang.Integer(6));
        _methods.put("getClearAlertsCount", new java.lang.Integer(7));
        _methods.put("getAnnotationNotes", new java.lang.Integer(8));
        _methods.put("getCriticalAlertsCount", new java.lang.Integer(9));
        _methods.put("getMajorAlertsCount", new java.lang.Integer(10));
        _methods.put("getMaxSeverityOfAlerts", new java.lang.Integer(11));
        _methods.put("getMinorAlertsCount", new java.lang.Integer(12));
        _methods.put("getWarningAlertsCount", new java.lang.Integer(13));
        _methods.put("getTotalAlertCount", new java.lang.Integer(14));
        _methods.put("getAlertQueueSize", new java.lang.Integer(15));
        _methods.put("pickUpAlert_CT", new java.lang.Integer(16));
        _methods.put("registerForAlerts_CT", new java.lang.Integer(17));
        _methods.put("deRegisterForAlerts_CT", new java.lang.Integer(18));
        _methods.put("saveAlertState", new java.lang.Integer(19));
        _methods.put("setAutoCommit", new java.lang.Integer(20));
        _methods.put("updateNotes_CT", new java.lang.Integer(21));
        _methods.put("updateNotesForUser_CT", new java.lang.Integer(22));
    }

    public void invoke(org.omg.CORBA.ServerRequest request) {
        // Looks up the index for the operation named in the request and runs the matching
        // unmarshal, call and reply sequence.
        switch (((java.lang.Integer) _methods.get(request.op_name())).intValue()) {
            case 0:  // getCompleteList(void)
            {
                // A call with no arguments still passes an empty list, because the DSI requires
                // params to be called once before result can be set.
                org.omg.CORBA.NVList list = _orb().create_list(0);
                request.params(list);
                java.lang.String[] result = getCompleteList_CT();
                org.omg.CORBA.Any any = _orb().create_any();
                // KeySequenceTypeHelper writes the String array as an IDL sequence; three object
                // names go back as a sequence of length three.
                com.adventnet.nms.common.corba.KeySequenceTypeHelper.insert(any, result);
                request.result(any);
                break;
            }
            case 1:  // getObjectNamesWithProps(nms.common.corba.Property_CT[])
            {
                org.omg.CORBA.NVList list = _orb().create_list(0);
                org.omg.CORBA.Any any = _orb().create_any();
                // Setting the Any's type before params tells the ORB how to decode the incoming
                // argument; the value can only be extracted after params has filled it.
                any.type(com.adventnet.nms.common.corba.PropertyList_CTHelper.type());
                list.add_value("required_properties", any, org.omg.CORBA.ARG_IN.value);
                request.params(list);

                // The extracted Property_CT array is passed straight to the subclass, and the
                // matching names come back as a key sequence like getCompleteList.
                java.lang.String[] result = getObjectNamesWithProps_CT(com.adventnet.nms.common.corba.PropertyList_CTHelper.extract(any));
                org.omg.CORBA.Any result_any = _orb().create_any();
                com.adventnet.nms.common.corba.KeySequenceTypeHelper.insert(result_any, result);
                request.result(result_any);
                break;
            }
            case 2:  // getPropertiesOfObject(java.lang.String)
            {
                org.omg.CORBA.NVList list = _orb().create_list(0);
                org.omg.CORBA.Any any = _orb().create_any();
                // Strings are declared as wide strings, so extract_wstring must be used to read
                // them; this TypeCode is taken from the default ORB returned by ORB.init() rather
                // than from _orb().
                any.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_wstring));
                list.add_value("object_name", any, org.omg.CORBA.ARG_IN.value);
                request.params(list);

                // The reply is a list of Property_CT values encoded with PropertyList_CTHelper,
                // the same type used as input by the previous case.
                com.adventnet.nms.common.corba.Property_CT[] result = getPropertiesOfObject_CT(any.extract_wstring());
                org.omg.CORBA.Any result_any = _orb().create_any();
                com.adventnet.nms.common.corba.PropertyList_CTHelper.insert(result_any, result);
                request.result(result_any);
                break;
            }
            case 3:  // clearAlert_CT(com.adventnet.nms.alertdb.corba.Alert_CI)
            {
                org.omg.CORBA.NVList list = _orb().create_list(0);
                org.omg.CORBA.Any any = _orb().create_any();
                any.type(com.adventnet.nms.alertdb.corba.Alert_CIHelper.type());
                list.add_value("alert", any, org.omg.CORBA.ARG_IN.value);
                request.params(list);

                // Alert_CIHelper.extract yields an object reference to the remote alert, which is
                // what the subclass receives.
                clearAlert_CT(com.adventnet.nms.alertdb.corba.Alert_CIHelper.extract(any));
                org.omg.CORBA.Any result_any = _orb().create_any();
                // Operations without a return value still set a result, an Any typed tk_void, so
                // the reply carries no value but completes the request.
                result_any.type(_orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_void));
                request.result(result_any);
                break;
            }
            case 4:  // deleteAlert_CT(com.adventnet.nms.alertdb.corba.Alert_CI)
            {
                org.omg.CORBA.NVList list = _orb().create_list(0);
                org.omg.CORBA.Any any = _orb().create_any();
                any.type(com.adventnet.nms.alertdb.corba.Alert_CIHelper.type());
                list.add_value("alert", any, org.omg.CORBA.ARG_IN.value);
                request.params(list);

                // Same decoding as clearAlert_CT; only the operation called on the subclass
                // differs.
                deleteAlert_CT(com.adventnet.nms.alertdb.corba.Alert_CIHelper.extract(any));
                org.omg.CORBA.Any result_any = _orb().create_any();
                result_any.type(_orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_void));
                request.result(result_any);
                break;
            }
			          case 5:  // getAlert_CT(java.lang.String)
          {
              org.omg.CORBA.NVList list = _orb().create_list(0);
              org.omg.CORBA.Any any = _orb().create_any();
              any.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_wstring));
              list.add_value("entity", any, org.omg.CORBA.ARG_IN.value);
              request.params(list);

              // The entity string selects the alert, and the Alert_CI returned by the subclass is
              // sent back as an object reference through Alert_CIHelper.
              com.adventnet.nms.alertdb.corba.Alert_CI result = getAlert_CT(any.extract_wstring());
              org.omg.CORBA.Any result_any = _orb().create_any();
              com.adventnet.nms.alertdb.corba.Alert_CIHelper.insert(result_any, result);
              request.result(result_any);
              break;
          }
          case 6:  // getAlerts_CT(com.adventnet.nms.alertdb.corba.Alert_CI, com.adventnet.nms.alertdb.corba.Alert_CI)
          {
              org.omg.CORBA.NVList list = _orb().create_list(0);
              org.omg.CORBA.Any any = _orb().create_any();
              any.type(com.adventnet.nms.alertdb.corba.Alert_CIHelper.type());
              list.add_value("alert1", any, org.omg.CORBA.ARG_IN.value);
              org.omg.CORBA.Any any1 = _orb().create_any();
              any1.type(com.adventnet.nms.alertdb.corba.Alert_CIHelper.type());
              // Parameters are added in IDL order, alert1 then alert2, because params fills the
              // list positionally from the request.
              list.add_value("alert2", any1, org.omg.CORBA.ARG_IN.value);

              request.params(list);

              // The two Anys are extracted in the same order they were added, so alert1 becomes
              // the first argument.
              com.adventnet.nms.alertdb.corba.Alert_CI[] result = getAlerts_CT(com.adventnet.nms.alertdb.corba.Alert_CIHelper.extract(any),com.adventnet.nms.alertdb.corba.Alert_CIHelper.extract(any1));
              org.omg.CORBA.Any result_any = _orb().create_any();
              // The array of alert references is encoded as one AlertSequenceType value.
              com.adventnet.nms.alertdb.corba.AlertSequenceTypeHelper.insert(result_any, result);
              request.result(result_any);
              break;
          }
			case 7:  // getClearAlertsCount(void)
            {
                org.omg.CORBA.NVList list = _orb().create_list(0);
                request.params(list);

                int result = getClearAlertsCount();
                org.omg.CORBA.Any result_any = _orb().create_any();
                // Count results use insert_long because an IDL long is 32 bits, like a Java int;
                // 42 cleared alerts go back as the long 42.
                result_any.insert_long(result);
                request.result(result_any);
                break;
            }
            case 8:  // getAnnotationNotes(java.lang.String)
            {
                org.omg.CORBA.NVList list = _orb().create_list(0);
                org.omg.CORBA.Any any = _orb().create_any();
                any.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_wstring));
                list.add_value("entity", any, org.omg.CORBA.ARG_IN.value);
                request.params(list);

                // The annotation text is returned as a wide string, matching the wide string used
                // for the entity argument.
                java.lang.String result = getAnnotationNotes(any.extract_wstring());
                org.omg.CORBA.Any result_any = _orb().create_any();
                result_any.insert_wstring(result);
                request.result(result_any);
                break;
            }
            case 9:  // getCriticalAlertsCount(void)
            {
                org.omg.CORBA.NVList list = _orb().create_list(0);
                request.params(list);

                int result = getCriticalAlertsCount();
                org.omg.CORBA.Any result_any = _orb().create_any();
                result_any.insert_long(result);
                request.result(result_any);
                break;
            }
            case 10:  // getMajorAlertsCount(void)
            {
                org.omg.CORBA.NVList list = _orb().create_list(0);
                request.params(list);

                int result = getMajorAlertsCount();
                org.omg.CORBA.Any result_any = _orb().create_any();
                result_any.insert_long(result);
                request.result(result_any);
                break;
            }
            case 11:  // getMaxSeverityOfAlerts(void)
            {
                org.omg.CORBA.NVList list = _orb().create_list(0);
                request.params(list);

                // The severity value is passed back as an int with no translation here; its
                // meaning is set by the implementing subclass.
                int result = getMaxSeverityOfAlerts();
                org.omg.CORBA.Any result_any = _orb().create_any();
                result_any.insert_long(result);
                request.result(result_any);
                break;
            }
            case 12:  // getMinorAlertsCount(void)
            {
                org.omg.CORBA.NVList list = _orb().create_list(0);
                request.params(list);

                int result = getMinorAlertsCount();
                org.omg.CORBA.Any result_any = _orb().create_any();
                result_any.insert_long(result);
                request.result(result_any);
                break;
            }
            case 13:  // getWarningAlertsCount(void)
            {
                org.omg.CORBA.NVList list = _orb().create_list(0);
                request.params(list);

                int result = getWarningAlertsCount();
                org.omg.CORBA.Any result_any = _orb().create_any();
                result_any.insert_long(result);
                request.result(result_any);
                break;
            }
            case 14:  // getTotalAlertCount(void)
            {
                org.omg.CORBA.NVList list = _orb().create_list(0);
                request.params(list);

                int result = getTotalAlertCount();
                org.omg.CORBA.Any result_any = _orb().create_any();
                result_any.insert_long(result);
                request.result(result_any);
                break;
            }
            case 15:  // getAlertQueueSize(void)
            {
                org.omg.CORBA.NVList list = _orb().create_list(0);
                request.params(list);

                // The queue size is obtained from the subclass at the moment of the call; nothing
                // in this skeleton caches it.
                int result = getAlertQueueSize();
                org.omg.CORBA.Any result_any = _orb().create_any();
                result_any.insert_long(result);
                request.result(result_any);
                break;
            }
            case 16:  // pickUpAlert(com.adventnet.nms.alertdb.corba.Alert_CI, java.lang.String)
            {
                org.omg.CORBA.NVList list = _orb().create_list(0);
                org.omg.CORBA.Any any = _orb().create_any();
                any.type(com.adventnet.nms.alertdb.corba.Alert_CIHelper.type());
                list.add_value("alert", any, org.omg.CORBA.ARG_IN.value);

                org.omg.CORBA.Any any1 = _orb().create_any();
                any1.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_wstring));
                // The second parameter is a wide string following the alert reference; both must
                // stay in this order to match the client's argument list.
                list.add_value("who", any1, org.omg.CORBA.ARG_IN.value);

                request.params(list);

                pickUpAlert_CT(com.adventnet.nms.alertdb.corba.Alert_CIHelper.extract(any), any1.extract_wstring());

                org.omg.CORBA.Any result_any = _orb().create_any();
                result_any.type(_orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_void));
                request.result(result_any);
                break;
            }
            case 17:  // registerForAlerts(AlertObserver_CI)
            {
                org.omg.CORBA.NVList list = _orb().create_list(0);
                org.omg.CORBA.Any any = _orb().create_any();
                any.type(com.adventnet.nms.alertdb.corba.AlertObserver_CIHelper.type());
                list.add_value("alert_observer", any, org.omg.CORBA.ARG_IN.value);
                request.params(list);

                // The callback reference from the client is extracted as an AlertObserver_CI and
                // handed to the subclass; its boolean outcome is returned as an IDL boolean.
                boolean result = registerForAlerts_CT(com.adventnet.nms.alertdb.corba.AlertObserver_CIHelper.extract(any));
                org.omg.CORBA.Any result_any = _orb().create_any();
                result_any.insert_boolean(result);
                request.result(result_any);
                break;
            }
            case 18:  // deRegisterForAlerts(com.adventnet.nms.alertdb.corba.AlertObserver_CI)
            {
                org.omg.CORBA.NVList list = _orb().create_list(0);
                org.omg.CORBA.Any any = _orb().create_any();
                any.type(com.adventnet.nms.alertdb.corba.AlertObserver_CIHelper.type());
                list.add_value("alert_observer", any, org.omg.CORBA.ARG_IN.value);
                request.params(list);

                // Removal takes the same observer reference type as registration, so a client can
                // pass the reference it registered with.
                boolean result = deRegisterForAlerts_CT(com.adventnet.nms.alertdb.corba.AlertObserver_CIHelper.extract(any));
                org.omg.CORBA.Any result_any = _orb().create_any();
                result_any.insert_boolean(result);
                request.result(result_any);
                break;
            }
            case 19:  // saveAlertState(void)
            {
                org.omg.CORBA.NVList list = _orb().create_list(0);
                request.params(list);

                // No arguments and no return value; the reply is an empty tk_void result once the
                // subclass call returns.
                saveAlertState();
                org.omg.CORBA.Any result_any = _orb().create_any();
                result_any.type(_orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_void));
                request.result(result_any);
                break;
            }
            case 20:  // setAutoCommit(boolean)
            {
                org.omg.CORBA.NVList list = _orb().create_list(0);
                org.omg.CORBA.Any any = _orb().create_any();
                any.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_boolean));
                list.add_value("autocommitvalue", any, org.omg.CORBA.ARG_IN.value);
                request.params(list);

                // Boolean in and boolean out; the incoming flag is read with extract_boolean,
                // matching the tk_boolean type set on the Any.
                boolean result = setAutoCommit(any.extract_boolean());
                org.omg.CORBA.Any result_any = _orb().create_any();
                result_any.insert_boolean(result);
                request.result(result_any);
                break;
            }
            case 21:  // updateNotes(com.adventnet.nms.alertdb.corba.Alert_CI, String)
            {
                org.omg.CORBA.NVList list = _orb().create_list(0);
                org.omg.CORBA.Any any = _orb().create_any();
                any.type(com.adventnet.nms.alertdb.corba.Alert_CIHelper.type());
                list.add_value("alert", any, org.omg.CORBA.ARG_IN.value);

                org.omg.CORBA.Any any1 = _orb().create_any();
                any1.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_wstring));
                list.add_value("notes", any1, org.omg.CORBA.ARG_IN.value);

                request.params(list);

                // The alert reference and notes string are extracted from separate Anys in the
                // order they were added to the list.
                updateNotes_CT(com.adventnet.nms.alertdb.corba.Alert_CIHelper.extract(any), any1.extract_wstring());

                org.omg.CORBA.Any result_any = _orb().create_any();
                result_any.type(_orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_void));
                request.result(result_any);
                break;
            }
            case 22:  // updateNotesForUser(com.adventnet.nms.alertdb.corba.Alert_CI, String, String)
            {
                org.omg.CORBA.NVList list = _orb().create_list(0);
                org.omg.CORBA.Any any = _orb().create_any();
                any.type(com.adventnet.nms.alertdb.corba.Alert_CIHelper.type());
                list.add_value("alert", any, org.omg.CORBA.ARG_IN.value);

                org.omg.CORBA.Any any1 = _orb().create_any();
                any1.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_wstring));
                list.add_value("userName", any1, org.omg.CORBA.ARG_IN.value);

                org.omg.CORBA.Any any2 = _orb().create_any();
                any2.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_wstring));
                list.add_value("notes", any2, org.omg.CORBA.ARG_IN.value);

                request.params(list);

                // Three in-parameters are read in the order alert, userName, notes; the order of
                // any1 and any2 in this call must match the order they were added to the list.
                updateNotesForUser_CT(com.adventnet.nms.alertdb.corba.Alert_CIHelper.extract(any), any1.extract_wstring(), any2.extract_wstring());

                org.omg.CORBA.Any result_any = _orb().create_any();
                result_any.type(_orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_void));
                request.result(result_any);
                break;
            }
            default:
                // Every index in the table has a case above, so this branch is reached only if an
                // index is added to the table without a matching case.
                throw new org.omg.CORBA.BAD_OPERATION(0, org.omg.CORBA.CompletionStatus.COMPLETED_MAYBE);
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, which satisfies the
        // checked-exception rules, while the cast is erased, so the original throwable, checked or
        // not, is thrown unchanged; the method never returns normally.
        throw (T) thrown;
    }
}
