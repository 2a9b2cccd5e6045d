/*
 * Server-side dispatch for the MapAPI_CI remote interface, built on the CORBA Dynamic Skeleton
 * Interface. The ORB calls invoke with each incoming request. invoke looks up the operation name
 * in the static _methods table to get a case index. The matching case declares the expected
 * argument types in an NVList, lets the ServerRequest unmarshal the arguments into it, and calls
 * the abstract Java method that a subclass implements. It then wraps the return value in an Any
 * and hands it back as the reply. The table and the switch share the same numbering, so they must
 * be kept in step.
 */
package com.adventnet.nms.mapdb.corba;

import org.omg.CORBA.DynamicImplementation;
import org.omg.CORBA.ORB;

/**
 * Interface definition: MapAPI_CI.
 */

public abstract class _MapAPI_CIImplBase extends DynamicImplementation implements MapAPI_CI
{

    /**
     * Repository ID of MapAPI_CI. It is the same string the client stub reports, and the ORB uses
     * it to match references to this interface.
     */
    private static final String _type_ids[] = {"IDL:com/adventnet/nms/mapdb/corba/MapAPI_CI:1.0"};

    public String[] _ids()
    {
        // The array is static and shared by every instance, so callers get a clone; changing the
        // returned array cannot alter the IDs that other servants report.
        return (String[]) _type_ids.clone();
    }
    /**
     * Maps each IDL operation name, exactly as it arrives in ServerRequest.op_name(), to the case
     * label in invoke that handles it. Being static, it is filled once when the class loads and
     * then only read.
     */
    private static java.util.Dictionary _methods = new java.util.Hashtable();

    static {
        // The indexes run from 0 to 18 with no gaps or repeats, and each one equals the case label
        // that handles that name. A new operation needs both an entry here with a fresh index and
        // a case with the same number.
        _methods.put("addMap_CT", new java.lang.Integer(0));
        _methods.put("addCustomMap_CT", new java.lang.Integer(1));
        _methods.put("deleteMap", new java.lang.Integer(2));
        _methods.put("getMap_CT", new java.lang.Integer(3));
        _methods.put("doesTheMapExist", new java.lang.Integer(4));
        _methods.put("getMapNames_CT", new java.lang.Integer(5));
        _methods.put("addSymbol_CT", new java.lang.Integer(6));
        _methods.put("addLink_CT", new java.lang.Integer(7));
        _methods.put("updateSymbol_CT", new java.lang.Integer(8));
        _methods.put("updateLink_CT", new java.lang.Integer(9));
        _methods.put("deleteSymbol", new java.lang.Integer(10));
        _methods.put("deleteLink", new java.lang.Integer(11));
        _methods.put("getSymbolProperties_CT", new java.lang.Integer(12));
        _methods.put("getLinkProperties_CT", new java.lang.Integer(13));
        _methods.put("updateMap_CT", new java.lang.Integer(14));
        _methods.put("saveMapManagerState", new java.lang.Integer(15));
        _methods.put("getSymbolNames_CT", new java.lang.Integer(16));
        _methods.put("getSymbolNamesAssociatedWithObject_CT", new java.lang.Integer(17));
        _methods.put("setAutoCommit", new java.lang.Integer(18));
    }

    /**
     * Each case follows the same sequence. It builds an NVList of typed, empty Anys in IDL
     * parameter order and passes it to r.params, which fills them from the wire. It then extracts
     * the Java values, calls the subclass method and sets the reply with r.result. params has to
     * run before result, and before any extract call, because the Anys are empty until params
     * fills them.
     */
    public void invoke(org.omg.CORBA.ServerRequest r)
    {
        // The operation name picks the index. For example, "getMap_CT" maps to 3, so the
        // single-wstring case that returns a MapDB_CI runs.
        switch (((java.lang.Integer) _methods.get(r.op_name())).intValue()) {
            case 0: // addMap_CT
                {
                    // The 0 is only the initial size of the list; each add_value below appends one
                    // named argument.
                    org.omg.CORBA.NVList _list = _orb().create_list(0);

                    org.omg.CORBA.Any Any_mapname = _orb().create_any();
                    // The TypeCode must be set before r.params, because params uses it to
                    // unmarshal the argument. Map names travel as IDL wstring, and extract_wstring
                    // later returns them as a Java String.
                    Any_mapname.type(ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_wstring));
                    // ARG_IN marks the argument as input only, so nothing is written back into it.
                    // add_value calls must keep the IDL parameter order, because arguments are
                    // matched by position.
                    _list.add_value("mapname", Any_mapname, org.omg.CORBA.ARG_IN.value);

                    org.omg.CORBA.Any Any_mapProperties = _orb().create_any();
                    // Property arrays are declared with the PropertyList_CT sequence TypeCode from
                    // its helper, and the same helper's extract turns the filled Any back into a
                    // Property_CT array.
                    Any_mapProperties.type(com.adventnet.nms.common.corba.PropertyList_CTHelper.type());
                    _list.add_value("mapProperties", Any_mapProperties, org.omg.CORBA.ARG_IN.value);
                    // Fills Any_mapname and Any_mapProperties from the request. Extracting from
                    // them before this call would find no value.
                    r.params(_list);

                    boolean ____result;

                    // The Java arguments are extracted in the same order they were added to the
                    // list, then passed to the subclass implementation.
                    ____result = addMap_CT(Any_mapname.extract_wstring(),
                            com.adventnet.nms.common.corba.PropertyList_CTHelper.extract(Any_mapProperties));
                    // A fresh Any carries the boolean result back. Its TypeCode is set by
                    // insert_boolean itself.
                    org.omg.CORBA.Any _arg = _orb().create_any();
                    _arg.insert_boolean(____result);
                    r.result(_arg);
                }
                break;

            // Takes three inputs, a wstring and two property sequences, named "mapname", "mapprop"
            // and "customProps", in that order.
            case 1: // addCustomMap_CT
                {
                    org.omg.CORBA.NVList _list = _orb().create_list(0);

                    org.omg.CORBA.Any Any_mapname = _orb().create_any();
                    Any_mapname.type(ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_wstring));
                    _list.add_value("mapname", Any_mapname, org.omg.CORBA.ARG_IN.value);

                    org.omg.CORBA.Any Any_mapprop = _orb().create_any();
                    Any_mapprop.type(com.adventnet.nms.common.corba.PropertyList_CTHelper.type());
                    _list.add_value("mapprop", Any_mapprop, org.omg.CORBA.ARG_IN.value);

                    org.omg.CORBA.Any Any_customProps = _orb().create_any();
                    Any_customProps.type(com.adventnet.nms.common.corba.PropertyList_CTHelper.type());
                    _list.add_value("customProps", Any_customProps, org.omg.CORBA.ARG_IN.value);
                    r.params(_list);

                    boolean ____result;

                    ____result = addCustomMap_CT(Any_mapname.extract_wstring(),
                            com.adventnet.nms.common.corba.PropertyList_CTHelper.extract(Any_mapprop),
                            com.adventnet.nms.common.corba.PropertyList_CTHelper.extract(Any_customProps));
                    org.omg.CORBA.Any _arg = _orb().create_any();
                    _arg.insert_boolean(____result);
                    r.result(_arg);
                }
                break;

            // A single wstring argument; the boolean that deleteMap returns becomes the reply
            // unchanged.
            case 2: // deleteMap
                {
                    org.omg.CORBA.NVList _list = _orb().create_list(0);

                    org.omg.CORBA.Any Any_mapname = _orb().create_any();
                    Any_mapname.type(ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_wstring));
                    _list.add_value("mapname", Any_mapname, org.omg.CORBA.ARG_IN.value);
                    r.params(_list);

                    boolean ____result;

                    ____result = deleteMap(Any_mapname.extract_wstring());
                    org.omg.CORBA.Any _arg = _orb().create_any();
                    _arg.insert_boolean(____result);
                    r.result(_arg);
                }
                break;

            case 3: // getMap_CT
                {
                    org.omg.CORBA.NVList _list = _orb().create_list(0);

                    org.omg.CORBA.Any Any_mapname = _orb().create_any();
                    Any_mapname.type(ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_wstring));
                    _list.add_value("mapname", Any_mapname, org.omg.CORBA.ARG_IN.value);
                    r.params(_list);

                    // The only case whose result is an object reference; it is marshalled below
                    // through MapDB_CIHelper rather than a primitive insert.
                    com.adventnet.nms.mapdb.corba.MapDB_CI ____result;

                    ____result = getMap_CT(Any_mapname.extract_wstring());
                    org.omg.CORBA.Any _arg = _orb().create_any();
                    // The helper inserts the reference together with the MapDB_CI TypeCode, so the
                    // client can extract it with MapDB_CIHelper.
                    MapDB_CIHelper.insert(_arg, ____result);
                    r.result(_arg);
                }
                break;

            case 4: // doesTheMapExist
                {
                    org.omg.CORBA.NVList _list = _orb().create_list(0);

                    org.omg.CORBA.Any Any_mapname = _orb().create_any();
                    Any_mapname.type(ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_wstring));
                    _list.add_value("mapname", Any_mapname, org.omg.CORBA.ARG_IN.value);
                    r.params(_list);

                    boolean ____result;

                    ____result = doesTheMapExist(Any_mapname.extract_wstring());
                    org.omg.CORBA.Any _arg = _orb().create_any();
                    _arg.insert_boolean(____result);
                    r.result(_arg);
                }
                break;

            // Takes no arguments. r.params is still called with an empty list, because the
            // skeleton must call params before it can set a result.
            case 5: // getMapNames_CT
                {
                    org.omg.CORBA.NVList _list = _orb().create_list(0);
                    r.params(_list);

                    java.lang.String[] ____result;

                    ____result = getMapNames_CT();
                    org.omg.CORBA.Any _arg = _orb().create_any();
                    // The String array is sent as a MapNameSequence. The same helper carries the
                    // symbol-name arrays in cases 16 and 17.
                    MapNameSequenceHelper.insert(_arg, ____result);
                    r.result(_arg);
                }
                break;

            case 6: // addSymbol_CT
                {
                    org.omg.CORBA.NVList _list = _orb().create_list(0);

                    org.omg.CORBA.Any Any_mapname = _orb().create_any();
                    Any_mapname.type(ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_wstring));
                    _list.add_value("mapname", Any_mapname, org.omg.CORBA.ARG_IN.value);

                    org.omg.CORBA.Any Any_prop = _orb().create_any();
                    Any_prop.type(com.adventnet.nms.common.corba.PropertyList_CTHelper.type());
                    _list.add_value("prop", Any_prop, org.omg.CORBA.ARG_IN.value);
                    r.params(_list);

                    boolean ____result;

                    ____result = addSymbol_CT(Any_mapname.extract_wstring(),
                            com.adventnet.nms.common.corba.PropertyList_CTHelper.extract(Any_prop));
                    org.omg.CORBA.Any _arg = _orb().create_any();
                    _arg.insert_boolean(____result);
                    r.result(_arg);
                }
                break;

            case 7: // addLink_CT
                {
                    org.omg.CORBA.NVList _list = _orb().create_list(0);

                    org.omg.CORBA.Any Any_mapname = _orb().create_any();
                    Any_mapname.type(ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_wstring));
                    _list.add_value("mapname", Any_mapname, org.omg.CORBA.ARG_IN.value);

                    org.omg.CORBA.Any Any_prop = _orb().create_any();
                    Any_prop.type(com.adventnet.nms.common.corba.PropertyList_CTHelper.type());
                    _list.add_value("prop", Any_prop, org.omg.CORBA.ARG_IN.value);
                    r.params(_list);

                    boolean ____result;

                    ____result = addLink_CT(Any_mapname.extract_wstring(),
                            com.adventnet.nms.common.corba.PropertyList_CTHelper.extract(Any_prop));
                    org.omg.CORBA.Any _arg = _orb().create_any();
                    _arg.insert_boolean(____result);
                    r.result(_arg);
                }
                break;

            // Same shape as cases 6, 7, 9 and 14: a map name followed by one property sequence,
            // with a boolean reply.
            case 8: // updateSymbol_CT
                {
                    org.omg.CORBA.NVList _list = _orb().create_list(0);

                    org.omg.CORBA.Any Any_mapname = _orb().create_any();
                    Any_mapname.type(ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_wstring));
                    _list.add_value("mapname", Any_mapname, org.omg.CORBA.ARG_IN.value);

                    org.omg.CORBA.Any Any_prop = _orb().create_any();
                    Any_prop.type(com.adventnet.nms.common.corba.PropertyList_CTHelper.type());
                    _list.add_value("prop", Any_prop, org.omg.CORBA.ARG_IN.value);
                    r.params(_list);

                    boolean ____result;

                    ____result = updateSymbol_CT(Any_mapname.extract_wstring(),
                            com.adventnet.nms.common.corba.PropertyList_CTHelper.extract(Any_prop));
                    org.omg.CORBA.Any _arg = _orb().create_any();
                    _arg.insert_boolean(____result);
                    r.result(_arg);
                }
                break;

            case 9: // updateLink_CT
                {
                    org.omg.CORBA.NVList _list = _orb().create_list(0);

                    org.omg.CORBA.Any Any_mapname = _orb().create_any();
                    Any_mapname.type(ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_wstring));
                    _list.add_value("mapname", Any_mapname, org.omg.CORBA.ARG_IN.value);

                    org.omg.CORBA.Any Any_prop = _orb().create_any();
                    Any_prop.type(com.adventnet.nms.common.corba.PropertyList_CTHelper.type());
                    _list.add_value("prop", Any_prop, org.omg.CORBA.ARG_IN.value);
                    r.params(_list);

                    boolean ____result;

                    ____result = updateLink_CT(Any_mapname.extract_wstring(),
                            com.adventnet.nms.common.corba.PropertyList_CTHelper.extract(Any_prop));
                    org.omg.CORBA.Any _arg = _orb().create_any();
                    _arg.insert_boolean(____result);
                    r.result(_arg);
                }
                break;

            // For example, a request for "deleteSymbol" resolves to 10. It declares two wstrings,
            // "mapname" then "name", fills both through params, calls deleteSymbol with them in
            // that order and returns its boolean.
            case 10: // deleteSymbol
                {
                    org.omg.CORBA.NVList _list = _orb().create_list(0);

                    org.omg.CORBA.Any Any_mapname = _orb().create_any();
                    Any_mapname.type(ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_wstring));
                    _list.add_value("mapname", Any_mapname, org.omg.CORBA.ARG_IN.value);

                    org.omg.CORBA.Any Any_name = _orb().create_any();
                    Any_name.type(ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_wstring));
                    _list.add_value("name", Any_name, org.omg.CORBA.ARG_IN.value);
                    r.params(_list);

                    boolean ____result;

                    ____result = deleteSymbol(Any_mapname.extract_wstring(), Any_name.extract_wstring());
                    org.omg.CORBA.Any _arg = _orb().create_any();
                    _arg.insert_boolean(____result);
                    r.result(_arg);
                }
                break;

            case 11: // deleteLink
                {
                    org.omg.CORBA.NVList _list = _orb().create_list(0);

                    org.omg.CORBA.Any Any_mapname = _orb().create_any();
                    Any_mapname.type(ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_wstring));
                    _list.add_value("mapname", Any_mapname, org.omg.CORBA.ARG_IN.value);

                    org.omg.CORBA.Any Any_name = _orb().create_any();
                    Any_name.type(ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_wstring));
                    _list.add_value("name", Any_name, org.omg.CORBA.ARG_IN.value);
                    r.params(_list);

                    boolean ____result;

                    ____result = deleteLink(Any_mapname.extract_wstring(), Any_name.extract_wstring());
                    org.omg.CORBA.Any _arg = _orb().create_any();
                    _arg.insert_boolean(____result);
                    r.result(_arg);
                }
                break;

            case 12: // getSymbolProperties_CT
                {
                    org.omg.CORBA.NVList _list = _orb().create_list(0);

                    org.omg.CORBA.Any Any_mapname = _orb().create_any();
                    Any_mapname.type(ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_wstring));
                    _list.add_value("mapname", Any_mapname, org.omg.CORBA.ARG_IN.value);

                    org.omg.CORBA.Any Any_name = _orb().create_any();
                    Any_name.type(ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_wstring));
                    _list.add_value("name", Any_name, org.omg.CORBA.ARG_IN.value);
                    r.params(_list);

                    // Returns a Property_CT array instead of a boolean, so the reply is built with
                    // PropertyList_CTHelper.insert.
                    com.adventnet.nms.common.corba.Property_CT[] ____result;

                    ____result = getSymbolProperties_CT(Any_mapname.extract_wstring(), Any_name.extract_wstring());
                    org.omg.CORBA.Any _arg = _orb().create_any();
                    com.adventnet.nms.common.corba.PropertyList_CTHelper.insert(_arg, ____result);
                    r.result(_arg);
                }
                break;

            case 13: // getLinkProperties_CT
                {
                    org.omg.CORBA.NVList _list = _orb().create_list(0);

                    org.omg.CORBA.Any Any_mapname = _orb().create_any();
                    Any_mapname.type(ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_wstring));
                    _list.add_value("mapname", Any_mapname, org.omg.CORBA.ARG_IN.value);

                    org.omg.CORBA.Any Any_name = _orb().create_any();
                    Any_name.type(ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_wstring));
                    _list.add_value("name", Any_name, org.omg.CORBA.ARG_IN.value);
                    r.params(_list);

                    com.adventnet.nms.common.corba.Property_CT[] ____result;

                    ____result = getLinkProperties_CT(Any_mapname.extract_wstring(), Any_name.extract_wstring());
                    org.omg.CORBA.Any _arg = _orb().create_any();
                    com.adventnet.nms.common.corba.PropertyList_CTHelper.insert(_arg, ____result);
                    r.result(_arg);
                }
                break;

            case 14: // updateMap_CT
                {
                    org.omg.CORBA.NVList _list = _orb().create_list(0);

                    org.omg.CORBA.Any Any_mapname = _orb().create_any();
                    Any_mapname.type(ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_wstring));
                    _list.add_value("mapname", Any_mapname, org.omg.CORBA.ARG_IN.value);

                    org.omg.CORBA.Any Any_prop = _orb().create_any();
                    Any_prop.type(com.adventnet.nms.common.corba.PropertyList_CTHelper.type());
                    _list.add_value("prop", Any_prop, org.omg.CORBA.ARG_IN.value);
                    r.params(_list);

                    boolean ____result;

                    ____result = updateMap_CT(Any_mapname.extract_wstring(),
                            com.adventnet.nms.common.corba.PropertyList_CTHelper.extract(Any_prop));
                    org.omg.CORBA.Any _arg = _orb().create_any();
                    _arg.insert_boolean(____result);
                    r.result(_arg);
                }
                break;

            // The only operation with no result. The reply still needs an Any, so its TypeCode is
            // set to tk_void and no value is inserted.
            case 15: // saveMapManagerState
                {
                    org.omg.CORBA.NVList _list = _orb().create_list(0);
                    r.params(_list);

                    saveMapManagerState();
                    org.omg.CORBA.Any _arg = _orb().create_any();
                    // Unlike the argument TypeCodes, which come from ORB.init(), this one is taken
                    // from the servant's own ORB.
                    _arg.type(_orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_void));
                    r.result(_arg);
                }
                break;

            case 16: // getSymbolNames_CT
                {
                    org.omg.CORBA.NVList _list = _orb().create_list(0);

                    org.omg.CORBA.Any Any_mapname = _orb().create_any();
                    Any_mapname.type(ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_wstring));
                    _list.add_value("mapname", Any_mapname, org.omg.CORBA.ARG_IN.value);
                    r.params(_list);

                    java.lang.String[] ____result;

                    ____result = getSymbolNames_CT(Any_mapname.extract_wstring());
                    org.omg.CORBA.Any _arg = _orb().create_any();
                    MapNameSequenceHelper.insert(_arg, ____result);
                    r.result(_arg);
                }
                break;

            // The only operation that takes a single "name" wstring without a map name.
            case 17: // getSymbolNamesAssociatedWithObject_CT
                {
                    org.omg.CORBA.NVList _list = _orb().create_list(0);

                    org.omg.CORBA.Any Any_name = _orb().create_any();
                    Any_name.type(ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_wstring));
                    _list.add_value("name", Any_name, org.omg.CORBA.ARG_IN.value);
                    r.params(_list);

                    java.lang.String[] ____result;

                    ____result = getSymbolNamesAssociatedWithObject_CT(Any_name.extract_wstring());
                    org.omg.CORBA.Any _arg = _orb().create_any();
                    MapNameSequenceHelper.insert(_arg, ____result);
                    r.result(_arg);
                }
                break;

            // The only operation whose input is not a string or a property sequence: a single IDL
            // boolean.
            case 18: // setAutoCommit
                {
                    org.omg.CORBA.NVList _list = _orb().create_list(0);

                    org.omg.CORBA.Any Any_autocommitvalue = _orb().create_any();
                    // tk_boolean here makes params decode a boolean, which extract_boolean then
                    // reads.
                    Any_autocommitvalue.type(ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_boolean));
                    _list.add_value("autocommitvalue", Any_autocommitvalue, org.omg.CORBA.ARG_IN.value);
                    r.params(_list);

                    boolean ____result;

                    ____result = setAutoCommit(Any_autocommitvalue.extract_boolean());
                    org.omg.CORBA.Any _arg = _orb().create_any();
                    _arg.insert_boolean(____result);
                    r.result(_arg);
                }
                break;

            default:
                // Reached only for an index that has no case above. It reports BAD_OPERATION with
                // COMPLETED_MAYBE.
                throw new org.omg.CORBA.BAD_OPERATION(0, org.omg.CORBA.CompletionStatus.COMPLETED_MAYBE);
        }
    }
}
