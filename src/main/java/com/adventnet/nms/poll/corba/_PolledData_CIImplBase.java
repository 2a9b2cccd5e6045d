/*
 * Serves the remote PolledData_CI interface through CORBA's dynamic skeleton interface. The ORB
 * hands every incoming call to invoke as a ServerRequest, and invoke turns the operation name into
 * a case number through the static _methods table, which is built once when the class loads. Each
 * getter case registers an empty argument list, calls the matching abstract accessor and wraps its
 * value in an Any of the IDL type. Each setter case registers one typed IN argument, lets the ORB
 * fill it, extracts it, calls the mutator and answers with a void result. In every case params is
 * called before any argument is read and before result is set; the class defines none of the
 * accessors itself, so a concrete subclass holds the state they read and write.
 */
package com.adventnet.nms.poll.corba;

import com.adventnet.nms.common.corba.PropertyList_CTHelper;
import com.adventnet.nms.common.corba.Property_CT;

import java.util.Dictionary;
import java.util.Hashtable;

import org.omg.CORBA.ARG_IN;
import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.DynamicImplementation;
import org.omg.CORBA.ORB;
import org.omg.CORBA.ServerRequest;
import org.omg.CORBA.TCKind;

/**
 * Extending DynamicImplementation means the ORB calls invoke for every request instead of a
 * per-operation skeleton, so this class decodes arguments and encodes results by hand. The
 * PolledData_CI methods are left abstract here, which is why the class cannot be instantiated
 * directly.
 */
public abstract class _PolledData_CIImplBase extends DynamicImplementation implements PolledData_CI {

    // Constructor
    public _PolledData_CIImplBase() {
        // No instance state is set up here: the dispatch table and the type IDs are static and
        // shared by every servant of this type.
        super();
    }

    // Type strings for this class and its superclases
    private static final String[] _type_ids = {
        "IDL:com/adventnet/nms/poll/corba/PolledData_CI:1.0"
    };

    /**
     * The ORB reads these repository IDs to learn which IDL interface this servant implements; the
     * single entry names PolledData_CI at version 1.0, and no base-interface IDs are listed.
     */
    public String[] _ids () {
        try {
            // Cloning gives the caller a fresh array, so a caller that overwrites an element
            // cannot change the shared static list that other servants return.
            return (String[]) _type_ids.clone();
        }
        catch (Throwable tw) {
            // The helper rethrows the caught throwable unchanged rather than wrapping it; writing
            // the call after "throw" lets this branch end without a return value.
            throw sneakyThrow(tw);
        }
        
    }

    /**
     * Keyed by the exact operation name a client sends and valued by the case label in invoke's
     * switch; a name that is absent yields null. The table is static and written only by the
     * initializer below, so concurrent calls to invoke only read it.
     */
    private static Dictionary _methods = new Hashtable();

    static {
        // Numbers 0 to 25 are getters and 26 to 49 setters, and each must equal the case label
        // that handles that name: "setPort" maps to 42, and case 42 reads one 32-bit integer
        // argument. Renumbering an entry without moving its case would route calls to the wrong
        // method.
        _methods.put("getActive", new java.lang.Integer(0));
        _methods.put("getAgent", new java.lang.Integer(1));
        _methods.put("getCommunity", new java.lang.Integer(2));
        _methods.put("getExtension", new java.lang.Integer(3));
        _methods.put("getFilename", new java.lang.Integer(4));
        _methods.put("getSuffix", new java.lang.Integer(5));
        _methods.put("getGroupName", new java.lang.Integer(6));
        _methods.put("getId", new java.lang.Integer(7));
        _methods.put("getInstance", new java.lang.Integer(8));
        _methods.put("getIsMultiplePolledData", new java.lang.Integer(9));
        _methods.put("getKey", new java.lang.Integer(10));
        _methods.put("getKeyName", new java.lang.Integer(11));
        _methods.put("getLogDirectly", new java.lang.Integer(12));
        _methods.put("getLogFile", new java.lang.Integer(13));
        _methods.put("getName", new java.lang.Integer(14));
        _methods.put("getNumericType", new java.lang.Integer(15));
        _methods.put("getOid", new java.lang.Integer(16));
        _methods.put("getPeriod", new java.lang.Integer(17));
        _methods.put("getPort", new java.lang.Integer(18));
        _methods.put("getPreviousSeverity", new java.lang.Integer(19));
        _methods.put("getProperties_CT", new java.lang.Integer(20));
        _methods.put("getSave", new java.lang.Integer(21));
        _methods.put("getSaveAbsolutes", new java.lang.Integer(22));
        _methods.put("getThreshold", new java.lang.Integer(23));
        _methods.put("getTimeAvg", new java.lang.Integer(24));
        _methods.put("getWebNMS", new java.lang.Integer(25));
        _methods.put("setActive", new java.lang.Integer(26));
        _methods.put("setAgent", new java.lang.Integer(27));
        _methods.put("setCommunity", new java.lang.Integer(28));
        _methods.put("setExtension", new java.lang.Integer(29));
        _methods.put("setFilename", new java.lang.Integer(30));
        _methods.put("setSuffix", new java.lang.Integer(31));
        _methods.put("setGroupName", new java.lang.Integer(32));
        _methods.put("setId", new java.lang.Integer(33));
        _methods.put("setInstance", new java.lang.Integer(34));
        _methods.put("setIsMultiplePolledData", new java.lang.Integer(35));
        _methods.put("setLogDirectly", new java.lang.Integer(36));
        _methods.put("setLogFile", new java.lang.Integer(37));
        _methods.put("setName", new java.lang.Integer(38));
        _methods.put("setNumericType", new java.lang.Integer(39));
        _methods.put("setOid", new java.lang.Integer(40));
        _methods.put("setPeriod", new java.lang.Integer(41));
        _methods.put("setPort", new java.lang.Integer(42));
        _methods.put("setPreviousSeverity", new java.lang.Integer(43));
        _methods.put("setProperties_CT", new java.lang.Integer(44));
        _methods.put("setSave", new java.lang.Integer(45));
        _methods.put("setSaveAbsolutes", new java.lang.Integer(46));
        _methods.put("setThreshold", new java.lang.Integer(47));
        _methods.put("setTimeAvg", new java.lang.Integer(48));
        _methods.put("setWebNMS", new java.lang.Integer(49));
    }

    /**
     * Called by the ORB once per incoming request; no case checks the argument count itself, each
     * relies on the ORB decoding the request into the list that the case declares.
     */
    public void invoke(ServerRequest _request) {
        // The lookup is case-sensitive on op_name; for "getPeriod" it returns 17, which selects
        // the getPeriod case below.
        java.lang.Integer _method = (java.lang.Integer) _methods.get(_request.op_name());
        if (_method == null) {
            // An unknown operation fails before params is called, so no arguments are read; the
            // client receives BAD_OPERATION with minor code 0 and COMPLETED_MAYBE.
            throw new BAD_OPERATION(0, CompletionStatus.COMPLETED_MAYBE);
        }
        // Each case is its own block, so the same local names such as _parameters, _any and
        // _result can be declared again for each operation.
        switch (_method.intValue()) {
            case 0: // getActive
            {
                // Getters take no arguments, yet an empty list is still passed to params, because
                // a request must have its parameters set before a result may be returned.
                org.omg.CORBA.NVList _parameters = _orb().create_list (0);
                _request.params (_parameters);
                boolean _result = this.getActive();
                // The result Any comes from the ORB this servant is attached to, reached through
                // _orb().
                Any _any = _orb().create_any();
                // A Java boolean travels as an IDL boolean; the Any records both the value and its
                // type code.
                _any.insert_boolean(_result);
                _request.result(_any);
                break;
            }

            case 1: // getAgent
            {
                org.omg.CORBA.NVList _parameters = _orb().create_list (0);
                _request.params (_parameters);
                // getAgent's String is sent back as it is; this block adds no check on its
                // contents.
                String _result = this.getAgent();
                Any _any = _orb().create_any();
                // Strings go out as IDL wstring, the wide-character string type, so a client must
                // declare these attributes as wstring to read them.
                _any.insert_wstring(_result);
                _request.result(_any);
                break;
            }

            case 2: // getCommunity
            {
                org.omg.CORBA.NVList _parameters = _orb().create_list (0);
                _request.params (_parameters);
                String _result = this.getCommunity();
                Any _any = _orb().create_any();
                _any.insert_wstring(_result);
                _request.result(_any);
                break;
            }

            case 3: // getExtension
            {
                org.omg.CORBA.NVList _parameters = _orb().create_list (0);
                _request.params (_parameters);
                String _result = this.getExtension();
                Any _any = _orb().create_any();
                _any.insert_wstring(_result);
                _request.result(_any);
                break;
            }

            case 4: // getFilename
            {
                org.omg.CORBA.NVList _parameters = _orb().create_list (0);
                _request.params (_parameters);
                // Same string path as getAgent: call the accessor, then wrap the value as a
                // wstring.
                String _result = this.getFilename();
                Any _any = _orb().create_any();
                _any.insert_wstring(_result);
                _request.result(_any);
                break;
            }

            case 5: // getSuffix
            {
                org.omg.CORBA.NVList _parameters = _orb().create_list (0);
                _request.params (_parameters);
                String _result = this.getSuffix();
                Any _any = _orb().create_any();
                _any.insert_wstring(_result);
                _request.result(_any);
                break;
            }

            case 6: // getGroupName
            {
                org.omg.CORBA.NVList _parameters = _orb().create_list (0);
                _request.params (_parameters);
                String _result = this.getGroupName();
                Any _any = _orb().create_any();
                _any.insert_wstring(_result);
                _request.result(_any);
                break;
            }

            case 7: // getId
            {
                org.omg.CORBA.NVList _parameters = _orb().create_list (0);
                _request.params (_parameters);
                // The id is a Java long, so its full 64-bit range has to survive the trip to the
                // client.
                long _result = this.getId();
                Any _any = _orb().create_any();
                // IDL long long is the 64-bit type that matches a Java long, so an id such as
                // 5000000000, which does not fit in 32 bits, reaches the client unchanged.
                _any.insert_longlong(_result);
                _request.result(_any);
                break;
            }

            case 8: // getInstance
            {
                org.omg.CORBA.NVList _parameters = _orb().create_list (0);
                _request.params (_parameters);
                String _result = this.getInstance();
                Any _any = _orb().create_any();
                _any.insert_wstring(_result);
                _request.result(_any);
                break;
            }

            case 9: // getIsMultiplePolledData
            {
                org.omg.CORBA.NVList _parameters = _orb().create_list (0);
                _request.params (_parameters);
                boolean _result = this.getIsMultiplePolledData();
                Any _any = _orb().create_any();
                _any.insert_boolean(_result);
                _request.result(_any);
                break;
            }

            case 10: // getKey
            {
                org.omg.CORBA.NVList _parameters = _orb().create_list (0);
                _request.params (_parameters);
                // The key is returned as a wstring, the same way as the other string attributes.
                String _result = this.getKey();
                Any _any = _orb().create_any();
                _any.insert_wstring(_result);
                _request.result(_any);
                break;
            }

            case 11: // getKeyName
            {
                org.omg.CORBA.NVList _parameters = _orb().create_list (0);
                _request.params (_parameters);
                String _result = this.getKeyName();
                Any _any = _orb().create_any();
                _any.insert_wstring(_result);
                _request.result(_any);
                break;
            }

            case 12: // getLogDirectly
            {
                org.omg.CORBA.NVList _parameters = _orb().create_list (0);
                _request.params (_parameters);
                boolean _result = this.getLogDirectly();
                Any _any = _orb().create_any();
                _any.insert_boolean(_result);
                _request.result(_any);
                break;
            }

            case 13: // getLogFile
            {
                org.omg.CORBA.NVList _parameters = _orb().create_list (0);
                _request.params (_parameters);
                String _result = this.getLogFile();
                Any _any = _orb().create_any();
                _any.insert_wstring(_result);
                _request.result(_any);
                break;
            }

            case 14: // getName
            {
                org.omg.CORBA.NVList _parameters = _orb().create_list (0);
                _request.params (_parameters);
                String _result = this.getName();
                Any _any = _orb().create_any();
                _any.insert_wstring(_result);
                _request.result(_any);
                break;
            }

            case 15: // getNumericType
            {
                org.omg.CORBA.NVList _parameters = _orb().create_list (0);
                _request.params (_parameters);
                // getNumericType yields a Java int, the 32-bit size.
                int _result = this.getNumericType();
                Any _any = _orb().create_any();
                // IDL long is 32 bits and matches a Java int; the names differ between the two
                // languages, which is why an int goes through insert_long rather than
                // insert_longlong.
                _any.insert_long(_result);
                _request.result(_any);
                break;
            }

            case 16: // getOid
            {
                org.omg.CORBA.NVList _parameters = _orb().create_list (0);
                _request.params (_parameters);
                String _result = this.getOid();
                Any _any = _orb().create_any();
                _any.insert_wstring(_result);
                _request.result(_any);
                break;
            }

            case 17: // getPeriod
            {
                org.omg.CORBA.NVList _parameters = _orb().create_list (0);
                _request.params (_parameters);
                int _result = this.getPeriod();
                Any _any = _orb().create_any();
                _any.insert_long(_result);
                _request.result(_any);
                break;
            }

            case 18: // getPort
            {
                org.omg.CORBA.NVList _parameters = _orb().create_list (0);
                _request.params (_parameters);
                // The port is a Java int, so it is sent as a 32-bit IDL long, the same as the
                // period above.
                int _result = this.getPort();
                Any _any = _orb().create_any();
                _any.insert_long(_result);
                _request.result(_any);
                break;
            }

            case 19: // getPreviousSeverity
            {
                org.omg.CORBA.NVList _parameters = _orb().create_list (0);
                _request.params (_parameters);
                // The previous severity is also a Java int, sent as an IDL long.
                int _result = this.getPreviousSeverity();
                Any _any = _orb().create_any();
                _any.insert_long(_result);
                _request.result(_any);
                break;
            }

            case 20: // getProperties_CT
            {
                org.omg.CORBA.NVList _parameters = _orb().create_list (0);
                _request.params (_parameters);
                // The accessor returns an array of Property_CT structures, which the IDL side sees
                // as the PropertyList_CT sequence.
                Property_CT[] _result = this.getProperties_CT();
                Any _any = _orb().create_any();
                // Any has no built-in insert for a user-defined sequence, so the helper writes
                // both the elements and the sequence's type code into the Any.
                PropertyList_CTHelper.insert(_any, _result);
                _request.result(_any);
                break;
            }

            case 21: // getSave
            {
                org.omg.CORBA.NVList _parameters = _orb().create_list (0);
                _request.params (_parameters);
                boolean _result = this.getSave();
                Any _any = _orb().create_any();
                _any.insert_boolean(_result);
                _request.result(_any);
                break;
            }

            case 22: // getSaveAbsolutes
            {
                org.omg.CORBA.NVList _parameters = _orb().create_list (0);
                _request.params (_parameters);
                boolean _result = this.getSaveAbsolutes();
                Any _any = _orb().create_any();
                _any.insert_boolean(_result);
                _request.result(_any);
                break;
            }

            case 23: // getThreshold
            {
                org.omg.CORBA.NVList _parameters = _orb().create_list (0);
                _request.params (_parameters);
                // The threshold accessor returns a boolean, so its result is sent as an IDL
                // boolean even though the name might suggest a number.
                boolean _result = this.getThreshold();
                Any _any = _orb().create_any();
                _any.insert_boolean(_result);
                _request.result(_any);
                break;
            }

            case 24: // getTimeAvg
            {
                org.omg.CORBA.NVList _parameters = _orb().create_list (0);
                _request.params (_parameters);
                boolean _result = this.getTimeAvg();
                Any _any = _orb().create_any();
                _any.insert_boolean(_result);
                _request.result(_any);
                break;
            }

            case 25: // getWebNMS
            {
                org.omg.CORBA.NVList _parameters = _orb().create_list (0);
                _request.params (_parameters);
                // This is the last getter; every case above follows the same four steps: empty
                // list, params, call, result.
                String _result = this.getWebNMS();
                Any _any = _orb().create_any();
                _any.insert_wstring(_result);
                _request.result(_any);
                break;
            }

            case 26: // setActive
            {
                // Setters start with an empty list and add exactly one entry, matching the single
                // IN parameter of each mutator.
                org.omg.CORBA.NVList _parameters = _orb().create_list (0);
                // This Any is only a slot: it carries a type code and no value until params fills
                // it.
                Any _active = _orb().create_any();
                // The type code tells the ORB how to decode this argument from the request, so it
                // must agree with the type the client sends.
                _active.type(ORB.init().get_primitive_tc(TCKind.tk_boolean));
                // ARG_IN marks the value as coming from the client only, so nothing is written
                // back to the caller; "active" is the label of the list entry.
                _parameters.add_value("active", _active, ARG_IN.value);
                // After this call the ORB has decoded the client's boolean into _active;
                // extracting before it would find an Any with no value.
                _request.params (_parameters);
                // The extractor must match the type code set above: extract_boolean goes with
                // tk_boolean.
                setActive(_active.extract_boolean());
                Any _any = _orb().create_any();
                // A void operation still needs a result: an Any whose type code is tk_void and
                // which holds no value.
                _any.type(_orb().get_primitive_tc(TCKind.tk_void));
                // Setting the result completes the request; if setActive throws, this line is
                // never reached.
                _request.result(_any);
                break;
            }

            case 27: // setAgent
            {
                org.omg.CORBA.NVList _parameters = _orb().create_list (0);
                Any _agent = _orb().create_any();
                // tk_wstring matches getAgent's insert_wstring, so a value the client reads back
                // can be sent again in the same form.
                _agent.type(ORB.init().get_primitive_tc(TCKind.tk_wstring));
                _parameters.add_value("agent", _agent, ARG_IN.value);
                _request.params (_parameters);
                // setAgent receives the decoded Java String directly from the filled Any.
                setAgent(_agent.extract_wstring());
                Any _any = _orb().create_any();
                _any.type(_orb().get_primitive_tc(TCKind.tk_void));
                _request.result(_any);
                break;
            }

            case 28: // setCommunity
            {
                org.omg.CORBA.NVList _parameters = _orb().create_list (0);
                Any _community = _orb().create_any();
                // Same wstring argument pattern as setAgent, with the entry labelled "community".
                _community.type(ORB.init().get_primitive_tc(TCKind.tk_wstring));
                _parameters.add_value("community", _community, ARG_IN.value);
                _request.params (_parameters);
                setCommunity(_community.extract_wstring());
                Any _any = _orb().create_any();
                _any.type(_orb().get_primitive_tc(TCKind.tk_void));
                _request.result(_any);
                break;
            }

            case 29: // setExtension
            {
                org.omg.CORBA.NVList _parameters = _orb().create_list (0);
                Any _extension = _orb().create_any();
                _extension.type(ORB.init().get_primitive_tc(TCKind.tk_wstring));
                _parameters.add_value("extension", _extension, ARG_IN.value);
                _request.params (_parameters);
                setExtension(_extension.extract_wstring());
                Any _any = _orb().create_any();
                _any.type(_orb().get_primitive_tc(TCKind.tk_void));
                _request.result(_any);
                break;
            }

            case 30: // setFilename
            {
                org.omg.CORBA.NVList _parameters = _orb().create_list (0);
                Any _filename = _orb().create_any();
                // The filename arrives as a wstring and is passed on to setFilename without
                // change.
                _filename.type(ORB.init().get_primitive_tc(TCKind.tk_wstring));
                _parameters.add_value("filename", _filename, ARG_IN.value);
                _request.params (_parameters);
                setFilename(_filename.extract_wstring());
                Any _any = _orb().create_any();
                _any.type(_orb().get_primitive_tc(TCKind.tk_void));
                _request.result(_any);
                break;
            }

            case 31: // setSuffix
            {
                org.omg.CORBA.NVList _parameters = _orb().create_list (0);
                Any _suffix = _orb().create_any();
                _suffix.type(ORB.init().get_primitive_tc(TCKind.tk_wstring));
                _parameters.add_value("suffix", _suffix, ARG_IN.value);
                _request.params (_parameters);
                setSuffix(_suffix.extract_wstring());
                Any _any = _orb().create_any();
                _any.type(_orb().get_primitive_tc(TCKind.tk_void));
                _request.result(_any);
                break;
            }

            case 32: // setGroupName
            {
                org.omg.CORBA.NVList _parameters = _orb().create_list (0);
                Any _group = _orb().create_any();
                // The list entry is labelled "group" rather than after the operation; the value is
                // read from _group itself, not looked up by that label.
                _group.type(ORB.init().get_primitive_tc(TCKind.tk_wstring));
                _parameters.add_value("group", _group, ARG_IN.value);
                _request.params (_parameters);
                setGroupName(_group.extract_wstring());
                Any _any = _orb().create_any();
                _any.type(_orb().get_primitive_tc(TCKind.tk_void));
                _request.result(_any);
                break;
            }

            case 33: // setId
            {
                org.omg.CORBA.NVList _parameters = _orb().create_list (0);
                Any _id = _orb().create_any();
                // tk_longlong mirrors getId's insert_longlong, so a client sending 5000000000 gets
                // the same 64-bit value extracted into a Java long.
                _id.type(ORB.init().get_primitive_tc(TCKind.tk_longlong));
                _parameters.add_value("id", _id, ARG_IN.value);
                _request.params (_parameters);
                setId(_id.extract_longlong());
                Any _any = _orb().create_any();
                _any.type(_orb().get_primitive_tc(TCKind.tk_void));
                _request.result(_any);
                break;
            }

            case 34: // setInstance
            {
                org.omg.CORBA.NVList _parameters = _orb().create_list (0);
                Any _instance = _orb().create_any();
                // The instance value is a wstring, decoded in the same way as the other string
                // setters.
                _instance.type(ORB.init().get_primitive_tc(TCKind.tk_wstring));
                _parameters.add_value("instance", _instance, ARG_IN.value);
                _request.params (_parameters);
                setInstance(_instance.extract_wstring());
                Any _any = _orb().create_any();
                _any.type(_orb().get_primitive_tc(TCKind.tk_void));
                _request.result(_any);
                break;
            }

            case 35: // setIsMultiplePolledData
            {
                org.omg.CORBA.NVList _parameters = _orb().create_list (0);
                Any _ismultiplepolleddata = _orb().create_any();
                // Boolean arguments use tk_boolean and extract_boolean, in step with the boolean
                // getter for the same attribute.
                _ismultiplepolleddata.type(ORB.init().get_primitive_tc(TCKind.tk_boolean));
                _parameters.add_value("ismultiplepolleddata", _ismultiplepolleddata, ARG_IN.value);
                _request.params (_parameters);
                setIsMultiplePolledData(_ismultiplepolleddata.extract_boolean());
                Any _any = _orb().create_any();
                _any.type(_orb().get_primitive_tc(TCKind.tk_void));
                _request.result(_any);
                break;
            }

            case 36: // setLogDirectly
            {
                org.omg.CORBA.NVList _parameters = _orb().create_list (0);
                Any _logdirectly = _orb().create_any();
                _logdirectly.type(ORB.init().get_primitive_tc(TCKind.tk_boolean));
                _parameters.add_value("logdirectly", _logdirectly, ARG_IN.value);
                _request.params (_parameters);
                setLogDirectly(_logdirectly.extract_boolean());
                Any _any = _orb().create_any();
                _any.type(_orb().get_primitive_tc(TCKind.tk_void));
                _request.result(_any);
                break;
            }

            case 37: // setLogFile
            {
                org.omg.CORBA.NVList _parameters = _orb().create_list (0);
                Any _logfile = _orb().create_any();
                // The log file name is a wstring, matching getLogFile's result type.
                _logfile.type(ORB.init().get_primitive_tc(TCKind.tk_wstring));
                _parameters.add_value("logfile", _logfile, ARG_IN.value);
                _request.params (_parameters);
                setLogFile(_logfile.extract_wstring());
                Any _any = _orb().create_any();
                _any.type(_orb().get_primitive_tc(TCKind.tk_void));
                _request.result(_any);
                break;
            }

            case 38: // setName
            {
                org.omg.CORBA.NVList _parameters = _orb().create_list (0);
                Any _name = _orb().create_any();
                // The name follows the same wstring path; setName receives exactly what the client
                // sent.
                _name.type(ORB.init().get_primitive_tc(TCKind.tk_wstring));
                _parameters.add_value("name", _name, ARG_IN.value);
                _request.params (_parameters);
                setName(_name.extract_wstring());
                Any _any = _orb().create_any();
                _any.type(_orb().get_primitive_tc(TCKind.tk_void));
                _request.result(_any);
                break;
            }

            case 39: // setNumericType
            {
                org.omg.CORBA.NVList _parameters = _orb().create_list (0);
                Any _numeric = _orb().create_any();
                // tk_long is the 32-bit IDL integer, read with extract_long into a Java int for
                // setNumericType.
                _numeric.type(ORB.init().get_primitive_tc(TCKind.tk_long));
                _parameters.add_value("numeric", _numeric, ARG_IN.value);
                _request.params (_parameters);
                setNumericType(_numeric.extract_long());
                Any _any = _orb().create_any();
                _any.type(_orb().get_primitive_tc(TCKind.tk_void));
                _request.result(_any);
                break;
            }

            case 40: // setOid
            {
                org.omg.CORBA.NVList _parameters = _orb().create_list (0);
                Any _oid = _orb().create_any();
                // The oid arrives as a wstring in the same way it is returned by getOid.
                _oid.type(ORB.init().get_primitive_tc(TCKind.tk_wstring));
                _parameters.add_value("oid", _oid, ARG_IN.value);
                _request.params (_parameters);
                setOid(_oid.extract_wstring());
                Any _any = _orb().create_any();
                _any.type(_orb().get_primitive_tc(TCKind.tk_void));
                _request.result(_any);
                break;
            }

            case 41: // setPeriod
            {
                org.omg.CORBA.NVList _parameters = _orb().create_list (0);
                Any _period = _orb().create_any();
                // The period uses the 32-bit IDL long, so values outside the Java int range cannot
                // be sent.
                _period.type(ORB.init().get_primitive_tc(TCKind.tk_long));
                _parameters.add_value("period", _period, ARG_IN.value);
                _request.params (_parameters);
                setPeriod(_period.extract_long());
                Any _any = _orb().create_any();
                _any.type(_orb().get_primitive_tc(TCKind.tk_void));
                _request.result(_any);
                break;
            }

            case 42: // setPort
            {
                org.omg.CORBA.NVList _parameters = _orb().create_list (0);
                Any _p = _orb().create_any();
                _p.type(ORB.init().get_primitive_tc(TCKind.tk_long));
                // The entry label "p" differs from the operation name; extraction reads the value
                // straight from _p.
                _parameters.add_value("p", _p, ARG_IN.value);
                _request.params (_parameters);
                setPort(_p.extract_long());
                Any _any = _orb().create_any();
                _any.type(_orb().get_primitive_tc(TCKind.tk_void));
                _request.result(_any);
                break;
            }

            case 43: // setPreviousSeverity
            {
                org.omg.CORBA.NVList _parameters = _orb().create_list (0);
                Any _previousSeverrity = _orb().create_any();
                _previousSeverrity.type(ORB.init().get_primitive_tc(TCKind.tk_long));
                _parameters.add_value("previousSeverrity", _previousSeverrity, ARG_IN.value);
                _request.params (_parameters);
                // The decoded 32-bit value is passed to setPreviousSeverity, mirroring
                // getPreviousSeverity's insert_long.
                setPreviousSeverity(_previousSeverrity.extract_long());
                Any _any = _orb().create_any();
                _any.type(_orb().get_primitive_tc(TCKind.tk_void));
                _request.result(_any);
                break;
            }

            case 44: // setProperties_CT
            {
                org.omg.CORBA.NVList _parameters = _orb().create_list (0);
                Any _prop = _orb().create_any();
                // A sequence has no primitive type code, so the helper's type() supplies the
                // PropertyList_CT type code the ORB needs to decode the incoming list.
                _prop.type(PropertyList_CTHelper.type());
                _parameters.add_value("prop", _prop, ARG_IN.value);
                _request.params (_parameters);
                // The helper turns the filled Any back into a Property_CT array; this only works
                // after params has run and the ORB has decoded the sequence.
                setProperties_CT(PropertyList_CTHelper.extract(_prop));
                Any _any = _orb().create_any();
                _any.type(_orb().get_primitive_tc(TCKind.tk_void));
                _request.result(_any);
                break;
            }

            case 45: // setSave
            {
                org.omg.CORBA.NVList _parameters = _orb().create_list (0);
                Any _save = _orb().create_any();
                // Boolean argument with the same pattern as setActive; only the entry label and
                // the target method differ.
                _save.type(ORB.init().get_primitive_tc(TCKind.tk_boolean));
                _parameters.add_value("save", _save, ARG_IN.value);
                _request.params (_parameters);
                setSave(_save.extract_boolean());
                Any _any = _orb().create_any();
                _any.type(_orb().get_primitive_tc(TCKind.tk_void));
                _request.result(_any);
                break;
            }

            case 46: // setSaveAbsolutes
            {
                org.omg.CORBA.NVList _parameters = _orb().create_list (0);
                Any _saveAbsolutes = _orb().create_any();
                _saveAbsolutes.type(ORB.init().get_primitive_tc(TCKind.tk_boolean));
                _parameters.add_value("saveAbsolutes", _saveAbsolutes, ARG_IN.value);
                _request.params (_parameters);
                setSaveAbsolutes(_saveAbsolutes.extract_boolean());
                Any _any = _orb().create_any();
                _any.type(_orb().get_primitive_tc(TCKind.tk_void));
                _request.result(_any);
                break;
            }

            case 47: // setThreshold
            {
                org.omg.CORBA.NVList _parameters = _orb().create_list (0);
                Any _threshold = _orb().create_any();
                // setThreshold takes a boolean, in step with getThreshold's boolean result.
                _threshold.type(ORB.init().get_primitive_tc(TCKind.tk_boolean));
                _parameters.add_value("threshold", _threshold, ARG_IN.value);
                _request.params (_parameters);
                setThreshold(_threshold.extract_boolean());
                Any _any = _orb().create_any();
                _any.type(_orb().get_primitive_tc(TCKind.tk_void));
                _request.result(_any);
                break;
            }

            case 48: // setTimeAvg
            {
                org.omg.CORBA.NVList _parameters = _orb().create_list (0);
                Any _timeavg = _orb().create_any();
                // The time-averaging flag is also decoded as an IDL boolean.
                _timeavg.type(ORB.init().get_primitive_tc(TCKind.tk_boolean));
                _parameters.add_value("timeavg", _timeavg, ARG_IN.value);
                _request.params (_parameters);
                setTimeAvg(_timeavg.extract_boolean());
                Any _any = _orb().create_any();
                _any.type(_orb().get_primitive_tc(TCKind.tk_void));
                _request.result(_any);
                break;
            }

            case 49: // setWebNMS
            {
                org.omg.CORBA.NVList _parameters = _orb().create_list (0);
                Any _webnms = _orb().create_any();
                _webnms.type(ORB.init().get_primitive_tc(TCKind.tk_wstring));
                _parameters.add_value("webnms", _webnms, ARG_IN.value);
                _request.params (_parameters);
                // Last setter: the decoded wstring is handed to setWebNMS, and the void result
                // below completes the request.
                setWebNMS(_webnms.extract_wstring());
                Any _any = _orb().create_any();
                _any.type(_orb().get_primitive_tc(TCKind.tk_void));
                _request.result(_any);
                break;
            }

            // Every number from 0 to 49 in _methods has its own case, so this branch is reached
            // only if the table gains an entry without a matching case label.
            default:
                // The client then sees the same BAD_OPERATION as for an unknown operation name.
                throw new BAD_OPERATION(0, CompletionStatus.COMPLETED_MAYBE);

        }

    }

    // Rethrows any throwable without having to declare it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to the type parameter is unchecked and erased, so the original throwable,
        // checked or not, propagates without being declared; at the call site T is inferred as a
        // runtime exception. The RuntimeException return type is never produced, but it lets
        // callers write throw sneakyThrow(...) so their branch visibly ends.
        throw (T) thrown;
    }

}
