/*
 * Dispatches remote calls on a topology server object through the CORBA Dynamic Skeleton
 * Interface. The ORB hands each incoming request to invoke, which looks up the operation name in a
 * static table and unmarshals the declared in-arguments into typed Any values. It then calls the
 * matching operation, which a concrete subclass must implement, and marshals that operation's
 * return value back into the request. The only shared state is the static name-to-index table and
 * the repository id array; both are filled once at class load and only read afterwards. Within
 * each request, argument types must be set before params is called, and params must run before any
 * argument is extracted.
 */
package com.adventnet.nms.topodb.corba;

/**
 * Abstract because it supplies only the marshalling: none of the operations that invoke calls is
 * defined in this class, so a subclass has to provide them, and the ORB reaches them only through
 * invoke.
 */
public abstract class _TopoAPI_CIImplBase extends org.omg.CORBA.DynamicImplementation implements TopoAPI_CI  {
    // Type strings for this class and its superclases
    private static final String _type_ids [] = {
	"IDL:com/adventnet/nms/topodb/corba/TopoAPI_CI:1.0", 
	"IDL:com/adventnet/nms/common/corba/CommonAPI_CI:1.0"
    };

    /**
     * Returns a copy of the repository ids, most-derived first, so a caller that edits the
     * returned array cannot alter the static list shared by every instance.
     */
    public String[] _ids() { return (String[]) _type_ids.clone();
    }

    /**
     * Maps each operation name the ORB may deliver to the case number invoke switches on. The 34
     * entries use indices 0 to 33 with no gaps or repeats, and a name absent here is rejected
     * before any argument is read. The table is a Hashtable, so lookups are synchronized, and
     * nothing writes to it after the static block below.
     */
    private static java.util.Dictionary _methods = new java.util.Hashtable();
    static {
	// Adding an operation needs both an entry here and a case with the same number in invoke; an
	// entry without a case falls to the default branch and fails with BAD_OPERATION.
	_methods.put ("getCompleteList_CT", new java.lang.Integer (0));
	_methods.put ("getObjectNamesWithProps_CT", new java.lang.Integer (1));
	_methods.put ("getPropertiesOfObject_CT", new java.lang.Integer (2));
	_methods.put ("addNode_CT", new java.lang.Integer (3));
	_methods.put ("addObject_CT", new java.lang.Integer (4));
	_methods.put ("checkOut_CT", new java.lang.Integer (5));
	_methods.put ("checkOutIfAvailable_CT", new java.lang.Integer (6));
	_methods.put ("deleteObject_CT", new java.lang.Integer (7));
	_methods.put ("deleteObjectWithSubElements_CT", new java.lang.Integer (8));
	_methods.put ("doStatusPoll", new java.lang.Integer (9));
	_methods.put ("getByName_CT", new java.lang.Integer (10));
	_methods.put ("getDbObjets_CT", new java.lang.Integer (11));
	_methods.put ("getInterface_CT", new java.lang.Integer (12));
	_methods.put ("getInterfaces_CT", new java.lang.Integer (13));
	_methods.put ("getNet_CT", new java.lang.Integer (14));
	_methods.put ("getNetworks_CT", new java.lang.Integer (15));
	_methods.put ("getNode_CT", new java.lang.Integer (16));
	_methods.put ("getNodes_CT", new java.lang.Integer (17));
	_methods.put ("isInitialized", new java.lang.Integer (18));
	_methods.put ("pollStatus", new java.lang.Integer (19));
	_methods.put ("refreshObject_CT", new java.lang.Integer (20));
	_methods.put ("register_CT", new java.lang.Integer (21));
	_methods.put ("saveTopoDBState_CT", new java.lang.Integer (22));
	_methods.put ("setAutoCommit", new java.lang.Integer (23));
	_methods.put ("getNumObjects", new java.lang.Integer (24));
	_methods.put ("getNumNetworks", new java.lang.Integer (25));
	_methods.put ("getNumNodes", new java.lang.Integer (26));
	_methods.put ("getNumInterfaces", new java.lang.Integer (27));
	_methods.put ("setDiscover_CT", new java.lang.Integer (28));
	_methods.put ("setManaged_CT", new java.lang.Integer (29));
	_methods.put ("setManagedForNetwork_CT", new java.lang.Integer (30));
	_methods.put ("setManagedForNode_CT", new java.lang.Integer (31));
	_methods.put ("updateObject_CT", new java.lang.Integer (32));
	_methods.put ("updateStatus_CT", new java.lang.Integer (33));
    }
    /**
     * Handles one request end to end. It resolves the name and builds an NVList with one IN-mode
     * Any per parameter, in declaration order. It then lets params fill those Anys from the
     * request, calls the operation and stores the reply with result. For example, the name
     * getNumNodes resolves to 26; the empty list means no arguments are read, and the returned int
     * is sent as a CORBA long. An exception thrown by the called operation leaves invoke before
     * result is set.
     */
    public void invoke (org.omg.CORBA.ServerRequest _request) {
	// The name is matched with String equality against the table keys, so a misspelled or
	// differently cased name gives null.
	java.lang.Object _method_num_obj = _methods.get (_request.op_name());
	// An unknown operation raises BAD_OPERATION with minor code 0 before params is called, so none
	// of the request's arguments are read.
	if (_method_num_obj == null)
	    throw new org.omg.CORBA.BAD_OPERATION(0, org.omg.CORBA.CompletionStatus.COMPLETED_MAYBE);
	switch (((java.lang.Integer)_method_num_obj).intValue()) {
	    case 0: // getCompleteList_CT 
	    {
		// Each case builds its own NVList and Anys inside its own block, so values from one
		// request or case never carry over into another.
		org.omg.CORBA.NVList _arg_list = _orb().create_list (0);
		// params is still called with the empty list for an operation that takes no arguments,
		// because the server request expects its arguments to be read before a result is set.
		_request.params (_arg_list);		            	        	  
		// The array from the subclass goes to KeySequenceTypeHelper, which writes it into the
		// reply Any as a sequence.
		String [] _result = getCompleteList_CT ();
		org.omg.CORBA.Any _result_any = _orb().create_any();
		com.adventnet.nms.common.corba.KeySequenceTypeHelper.insert (_result_any, _result);
		_request.result (_result_any);
		break;
	    }
	    case 1: // getObjectNamesWithProps_CT 
	    {
		org.omg.CORBA.NVList _arg_list = _orb().create_list (0);
		org.omg.CORBA.Any required_properties = 
		    _orb().create_any();
		// The ORB decodes each incoming argument according to the TypeCode already set on its Any,
		// so this must be set before params runs.
		required_properties.type(com.adventnet.nms.common.corba.PropertyList_CTHelper.type());
 		// ARG_IN marks the value as input only, so nothing the operation might change in this Any
 		// is sent back to the caller.
 		_arg_list.add_value ("required_properties", required_properties, org.omg.CORBA.ARG_IN.value);
		_request.params (_arg_list);		            	        	  
		// Extraction is valid only after params has filled the Any; the helper turns it back into
		// the Property_CT array that the operation takes.
		String [] _result = getObjectNamesWithProps_CT (com.adventnet.nms.common.corba.PropertyList_CTHelper.extract (required_properties));
		org.omg.CORBA.Any _result_any = _orb().create_any();
		com.adventnet.nms.common.corba.KeySequenceTypeHelper.insert (_result_any, _result);
		_request.result (_result_any);
		break;
	    }
	    case 2: // getPropertiesOfObject_CT 
	    {
		org.omg.CORBA.NVList _arg_list = _orb().create_list (0);
		org.omg.CORBA.Any object_name = 
		    _orb().create_any();
		// Strings travel as wide strings (tk_wstring) to match extract_wstring below, which throws
		// BAD_OPERATION if the Any holds another type.
		object_name.type (org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_wstring));
 		_arg_list.add_value ("object_name", object_name, org.omg.CORBA.ARG_IN.value);
		_request.params (_arg_list);		            	        	  
		// The returned property array is marshalled with PropertyList_CTHelper, the same helper
		// that case 1 uses to read its incoming list.
		com.adventnet.nms.common.corba.Property_CT[] _result = getPropertiesOfObject_CT (object_name.extract_wstring());
		org.omg.CORBA.Any _result_any = _orb().create_any();
		com.adventnet.nms.common.corba.PropertyList_CTHelper.insert (_result_any, _result);
		_request.result (_result_any);
		break;
	    }
	    case 3: // addNode_CT 
	    {
		org.omg.CORBA.NVList _arg_list = _orb().create_list (0);
		org.omg.CORBA.Any node = 
		    _orb().create_any();
		// Three arguments are added in the order node, seedflag, reachflag. params fills them by
		// position, so this order has to match the operation's signature, or values end up in the
		// wrong Any.
		node.type(com.adventnet.nms.topodb.corba.ManagedObject_CIHelper.type());
 		_arg_list.add_value ("node", node, org.omg.CORBA.ARG_IN.value);
		org.omg.CORBA.Any seedflag = 
		    _orb().create_any();
		seedflag.type (org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_boolean));
 		_arg_list.add_value ("seedflag", seedflag, org.omg.CORBA.ARG_IN.value);
		org.omg.CORBA.Any reachflag = 
		    _orb().create_any();
		reachflag.type (org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_boolean));
 		_arg_list.add_value ("reachflag", reachflag, org.omg.CORBA.ARG_IN.value);
		_request.params (_arg_list);		            	        	  
		// Each boolean is read from its own Any, and the String result goes back as a wide string.
		String _result = addNode_CT (com.adventnet.nms.topodb.corba.ManagedObject_CIHelper.extract (node), seedflag.extract_boolean(), reachflag.extract_boolean());
		org.omg.CORBA.Any _result_any = _orb().create_any();
		_result_any.insert_wstring (_result);
		_request.result (_result_any);
		break;
	    }
	    case 4: // addObject_CT 
	    {
		org.omg.CORBA.NVList _arg_list = _orb().create_list (0);
		org.omg.CORBA.Any obj = 
		    _orb().create_any();
		obj.type(com.adventnet.nms.topodb.corba.ManagedObject_CIHelper.type());
 		_arg_list.add_value ("obj", obj, org.omg.CORBA.ARG_IN.value);
		org.omg.CORBA.Any seedflag = 
		    _orb().create_any();
		seedflag.type (org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_boolean));
 		_arg_list.add_value ("seedflag", seedflag, org.omg.CORBA.ARG_IN.value);
		_request.params (_arg_list);		            	        	  
		// Same shape as addNode_CT but without reachflag: an object and one boolean come in, and a
		// wide string goes out.
		String _result = addObject_CT (com.adventnet.nms.topodb.corba.ManagedObject_CIHelper.extract (obj), seedflag.extract_boolean());
		org.omg.CORBA.Any _result_any = _orb().create_any();
		_result_any.insert_wstring (_result);
		_request.result (_result_any);
		break;
	    }
	    case 5: // checkOut_CT 
	    {
		org.omg.CORBA.NVList _arg_list = _orb().create_list (0);
		org.omg.CORBA.Any name = 
		    _orb().create_any();
		name.type (org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_wstring));
 		_arg_list.add_value ("name", name, org.omg.CORBA.ARG_IN.value);
		_request.params (_arg_list);		            	        	  
		ManagedObject_CI _result = checkOut_CT (name.extract_wstring());
		org.omg.CORBA.Any _result_any = _orb().create_any();
		// The result is written through ManagedObject_CIHelper, the same helper used to read
		// object arguments in cases 3, 4 and 7.
		com.adventnet.nms.topodb.corba.ManagedObject_CIHelper.insert (_result_any, _result);
		_request.result (_result_any);
		break;
	    }
	    case 6: // checkOutIfAvailable_CT 
	    {
		org.omg.CORBA.NVList _arg_list = _orb().create_list (0);
		org.omg.CORBA.Any name = 
		    _orb().create_any();
		name.type (org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_wstring));
 		_arg_list.add_value ("name", name, org.omg.CORBA.ARG_IN.value);
		_request.params (_arg_list);		            	        	  
		// Takes and returns the same types as checkOut_CT; the two cases differ only in which
		// operation they call.
		ManagedObject_CI _result = checkOutIfAvailable_CT (name.extract_wstring());
		org.omg.CORBA.Any _result_any = _orb().create_any();
		com.adventnet.nms.topodb.corba.ManagedObject_CIHelper.insert (_result_any, _result);
		_request.result (_result_any);
		break;
	    }
	    case 7: // deleteObject_CT 
	    {
		org.omg.CORBA.NVList _arg_list = _orb().create_list (0);
		org.omg.CORBA.Any obj = 
		    _orb().create_any();
		obj.type(com.adventnet.nms.topodb.corba.ManagedObject_CIHelper.type());
 		_arg_list.add_value ("obj", obj, org.omg.CORBA.ARG_IN.value);
		_request.params (_arg_list);		            	        	  
		boolean _result = deleteObject_CT (com.adventnet.nms.topodb.corba.ManagedObject_CIHelper.extract (obj));
		org.omg.CORBA.Any _result_any = _orb().create_any();
		_result_any.insert_boolean (_result);
		_request.result (_result_any);
		break;
	    }
	    case 8: // deleteObjectWithSubElements_CT 
	    {
		org.omg.CORBA.NVList _arg_list = _orb().create_list (0);
		org.omg.CORBA.Any obj = 
		    _orb().create_any();
		obj.type(com.adventnet.nms.topodb.corba.ManagedObject_CIHelper.type());
 		_arg_list.add_value ("obj", obj, org.omg.CORBA.ARG_IN.value);
		org.omg.CORBA.Any deleteSubElements = 
		    _orb().create_any();
		deleteSubElements.type (org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_boolean));
 		_arg_list.add_value ("deleteSubElements", deleteSubElements, org.omg.CORBA.ARG_IN.value);
		_request.params (_arg_list);		            	        	  
		// The flag is passed through unchanged; this class adds no logic around it and returns the
		// operation's boolean as is.
		boolean _result = deleteObjectWithSubElements_CT (com.adventnet.nms.topodb.corba.ManagedObject_CIHelper.extract (obj), deleteSubElements.extract_boolean());
		org.omg.CORBA.Any _result_any = _orb().create_any();
		_result_any.insert_boolean (_result);
		_request.result (_result_any);
		break;
	    }
	    case 9: // doStatusPoll 
	    {
		org.omg.CORBA.NVList _arg_list = _orb().create_list (0);
		org.omg.CORBA.Any name = 
		    _orb().create_any();
		name.type (org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_wstring));
 		_arg_list.add_value ("name", name, org.omg.CORBA.ARG_IN.value);
		_request.params (_arg_list);		            	        	  
		doStatusPoll (name.extract_wstring());
		org.omg.CORBA.Any _result_any = _orb().create_any();
		// A void operation still needs a result: the Any is given the tk_void TypeCode and no
		// value, which tells the ORB the reply carries no return value.
		_result_any.type(_orb().get_primitive_tc (org.omg.CORBA.TCKind.tk_void));
		_request.result (_result_any);
		break;
	    }
	    case 10: // getByName_CT 
	    {
		org.omg.CORBA.NVList _arg_list = _orb().create_list (0);
		org.omg.CORBA.Any obj_name = 
		    _orb().create_any();
		obj_name.type (org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_wstring));
 		_arg_list.add_value ("obj_name", obj_name, org.omg.CORBA.ARG_IN.value);
		_request.params (_arg_list);		            	        	  
		ManagedObject_CI _result = getByName_CT (obj_name.extract_wstring());
		org.omg.CORBA.Any _result_any = _orb().create_any();
		com.adventnet.nms.topodb.corba.ManagedObject_CIHelper.insert (_result_any, _result);
		_request.result (_result_any);
		break;
	    }
	    case 11: // getDbObjets_CT 
	    {
		org.omg.CORBA.NVList _arg_list = _orb().create_list (0);
		_request.params (_arg_list);		            	        	  
		String [] _result = getDbObjets_CT ();
		org.omg.CORBA.Any _result_any = _orb().create_any();
		// This result uses StringSequenceTypeHelper from the topodb package, while the other
		// String[] results here use the common KeySequenceTypeHelper; the helper chosen decides
		// which TypeCode the client sees.
		com.adventnet.nms.topodb.corba.StringSequenceTypeHelper.insert (_result_any, _result);
		_request.result (_result_any);
		break;
	    }
	    case 12: // getInterface_CT 
	    {
		org.omg.CORBA.NVList _arg_list = _orb().create_list (0);
		org.omg.CORBA.Any ip_address = 
		    _orb().create_any();
		ip_address.type (org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_wstring));
 		_arg_list.add_value ("ip_address", ip_address, org.omg.CORBA.ARG_IN.value);
		_request.params (_arg_list);		            	        	  
		IpAddress_CI _result = getInterface_CT (ip_address.extract_wstring());
		org.omg.CORBA.Any _result_any = _orb().create_any();
		com.adventnet.nms.topodb.corba.IpAddress_CIHelper.insert (_result_any, _result);
		_request.result (_result_any);
		break;
	    }
	    case 13: // getInterfaces_CT 
	    {
		org.omg.CORBA.NVList _arg_list = _orb().create_list (0);
		_request.params (_arg_list);		            	        	  
		String [] _result = getInterfaces_CT ();
		org.omg.CORBA.Any _result_any = _orb().create_any();
		com.adventnet.nms.common.corba.KeySequenceTypeHelper.insert (_result_any, _result);
		_request.result (_result_any);
		break;
	    }
	    case 14: // getNet_CT 
	    {
		org.omg.CORBA.NVList _arg_list = _orb().create_list (0);
		org.omg.CORBA.Any ip_address = 
		    _orb().create_any();
		ip_address.type (org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_wstring));
 		_arg_list.add_value ("ip_address", ip_address, org.omg.CORBA.ARG_IN.value);
		_request.params (_arg_list);		            	        	  
		// Takes the same ip_address argument as cases 12, 15 and 17, but returns a Network_CI
		// through its helper, whereas cases 15 and 17 return key sequences.
		Network_CI _result = getNet_CT (ip_address.extract_wstring());
		org.omg.CORBA.Any _result_any = _orb().create_any();
		com.adventnet.nms.topodb.corba.Network_CIHelper.insert (_result_any, _result);
		_request.result (_result_any);
		break;
	    }
	    case 15: // getNetworks_CT 
	    {
		org.omg.CORBA.NVList _arg_list = _orb().create_list (0);
		org.omg.CORBA.Any ip_address = 
		    _orb().create_any();
		ip_address.type (org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_wstring));
 		_arg_list.add_value ("ip_address", ip_address, org.omg.CORBA.ARG_IN.value);
		_request.params (_arg_list);		            	        	  
		String [] _result = getNetworks_CT (ip_address.extract_wstring());
		org.omg.CORBA.Any _result_any = _orb().create_any();
		com.adventnet.nms.common.corba.KeySequenceTypeHelper.insert (_result_any, _result);
		_request.result (_result_any);
		break;
	    }
	    case 16: // getNode_CT 
	    {
		org.omg.CORBA.NVList _arg_list = _orb().create_list (0);
		org.omg.CORBA.Any unique_name = 
		    _orb().create_any();
		unique_name.type (org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_wstring));
 		_arg_list.add_value ("unique_name", unique_name, org.omg.CORBA.ARG_IN.value);
		_request.params (_arg_list);		            	        	  
		// unique_name is the only argument; the Node_CI result goes out through Node_CIHelper, the
		// helper that case 31 uses to read its argument.
		Node_CI _result = getNode_CT (unique_name.extract_wstring());
		org.omg.CORBA.Any _result_any = _orb().create_any();
		com.adventnet.nms.topodb.corba.Node_CIHelper.insert (_result_any, _result);
		_request.result (_result_any);
		break;
	    }
	    case 17: // getNodes_CT 
	    {
		org.omg.CORBA.NVList _arg_list = _orb().create_list (0);
		org.omg.CORBA.Any ip_address = 
		    _orb().create_any();
		ip_address.type (org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_wstring));
 		_arg_list.add_value ("ip_address", ip_address, org.omg.CORBA.ARG_IN.value);
		_request.params (_arg_list);		            	        	  
		// The ip_address string is the only input, and the resulting keys are sent as a sequence,
		// as in case 15.
		String [] _result = getNodes_CT (ip_address.extract_wstring());
		org.omg.CORBA.Any _result_any = _orb().create_any();
		com.adventnet.nms.common.corba.KeySequenceTypeHelper.insert (_result_any, _result);
		_request.result (_result_any);
		break;
	    }
	    case 18: // isInitialized 
	    {
		org.omg.CORBA.NVList _arg_list = _orb().create_list (0);
		_request.params (_arg_list);		            	        	  
		boolean _result = isInitialized ();
		org.omg.CORBA.Any _result_any = _orb().create_any();
		_result_any.insert_boolean (_result);
		_request.result (_result_any);
		break;
	    }
	    case 19: // pollStatus 
	    {
		org.omg.CORBA.NVList _arg_list = _orb().create_list (0);
		org.omg.CORBA.Any prop = 
		    _orb().create_any();
		prop.type(com.adventnet.nms.common.corba.PropertyList_CTHelper.type());
 		_arg_list.add_value ("prop", prop, org.omg.CORBA.ARG_IN.value);
		_request.params (_arg_list);		            	        	  
		// Takes a property list as case 1 does but returns nothing, so the reply below is a void
		// Any.
		pollStatus (com.adventnet.nms.common.corba.PropertyList_CTHelper.extract (prop));
		org.omg.CORBA.Any _result_any = _orb().create_any();
		_result_any.type(_orb().get_primitive_tc (org.omg.CORBA.TCKind.tk_void));
		_request.result (_result_any);
		break;
	    }
	    case 20: // refreshObject_CT 
	    {
		org.omg.CORBA.NVList _arg_list = _orb().create_list (0);
		org.omg.CORBA.Any managed_object = 
		    _orb().create_any();
		managed_object.type(com.adventnet.nms.topodb.corba.ManagedObject_CIHelper.type());
 		_arg_list.add_value ("managed_object", managed_object, org.omg.CORBA.ARG_IN.value);
		_request.params (_arg_list);		            	        	  
		boolean _result = refreshObject_CT (com.adventnet.nms.topodb.corba.ManagedObject_CIHelper.extract (managed_object));
		org.omg.CORBA.Any _result_any = _orb().create_any();
		_result_any.insert_boolean (_result);
		_request.result (_result_any);
		break;
	    }
	    case 21: // register_CT 
	    {
		org.omg.CORBA.NVList _arg_list = _orb().create_list (0);
		org.omg.CORBA.Any observer = 
		    _orb().create_any();
		observer.type(com.adventnet.nms.topodb.corba.TopoObserver_CIHelper.type());
 		_arg_list.add_value ("observer", observer, org.omg.CORBA.ARG_IN.value);
		_request.params (_arg_list);		            	        	  
		// The observer argument is unmarshalled with TopoObserver_CIHelper, which hands the
		// operation a TopoObserver_CI; the reply is only a boolean.
		boolean _result = register_CT (com.adventnet.nms.topodb.corba.TopoObserver_CIHelper.extract (observer));
		org.omg.CORBA.Any _result_any = _orb().create_any();
		_result_any.insert_boolean (_result);
		_request.result (_result_any);
		break;
	    }
	    case 22: // saveTopoDBState_CT 
	    {
		org.omg.CORBA.NVList _arg_list = _orb().create_list (0);
		_request.params (_arg_list);		            	        	  
		// Neither the argument list nor the result carries data here, yet params and result are
		// both still called.
		saveTopoDBState_CT ();
		org.omg.CORBA.Any _result_any = _orb().create_any();
		_result_any.type(_orb().get_primitive_tc (org.omg.CORBA.TCKind.tk_void));
		_request.result (_result_any);
		break;
	    }
	    case 23: // setAutoCommit 
	    {
		org.omg.CORBA.NVList _arg_list = _orb().create_list (0);
		org.omg.CORBA.Any autocommitvalue = 
		    _orb().create_any();
		autocommitvalue.type (org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_boolean));
 		_arg_list.add_value ("autocommitvalue", autocommitvalue, org.omg.CORBA.ARG_IN.value);
		_request.params (_arg_list);		            	        	  
		// Unlike the setters in cases 28 to 31, which reply with void, this one returns a boolean.
		boolean _result = setAutoCommit (autocommitvalue.extract_boolean());
		org.omg.CORBA.Any _result_any = _orb().create_any();
		_result_any.insert_boolean (_result);
		_request.result (_result_any);
		break;
	    }
	    case 24: // getNumObjects 
	    {
		org.omg.CORBA.NVList _arg_list = _orb().create_list (0);
		_request.params (_arg_list);		            	        	  
		int _result = getNumObjects ();
		org.omg.CORBA.Any _result_any = _orb().create_any();
		// The Java int is sent with insert_long because a CORBA long is 32 bits wide. Cases 24 to
		// 27 share this exact shape and differ only in the count they ask for.
		_result_any.insert_long (_result);
		_request.result (_result_any);
		break;
	    }
	    case 25: // getNumNetworks 
	    {
		org.omg.CORBA.NVList _arg_list = _orb().create_list (0);
		_request.params (_arg_list);		            	        	  
		int _result = getNumNetworks ();
		org.omg.CORBA.Any _result_any = _orb().create_any();
		_result_any.insert_long (_result);
		_request.result (_result_any);
		break;
	    }
	    case 26: // getNumNodes 
	    {
		org.omg.CORBA.NVList _arg_list = _orb().create_list (0);
		_request.params (_arg_list);		            	        	  
		int _result = getNumNodes ();
		org.omg.CORBA.Any _result_any = _orb().create_any();
		_result_any.insert_long (_result);
		_request.result (_result_any);
		break;
	    }
	    case 27: // getNumInterfaces 
	    {
		org.omg.CORBA.NVList _arg_list = _orb().create_list (0);
		_request.params (_arg_list);		            	        	  
		int _result = getNumInterfaces ();
		org.omg.CORBA.Any _result_any = _orb().create_any();
		_result_any.insert_long (_result);
		_request.result (_result_any);
		break;
	    }
	    case 28: // setDiscover_CT 
	    {
		org.omg.CORBA.NVList _arg_list = _orb().create_list (0);
		org.omg.CORBA.Any netw_name = 
		    _orb().create_any();
		netw_name.type (org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_wstring));
 		_arg_list.add_value ("netw_name", netw_name, org.omg.CORBA.ARG_IN.value);
		org.omg.CORBA.Any discover = 
		    _orb().create_any();
		discover.type (org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_boolean));
 		_arg_list.add_value ("discover", discover, org.omg.CORBA.ARG_IN.value);
		_request.params (_arg_list);		            	        	  
		// netw_name and discover are extracted only after params has filled both, in the order
		// they were added.
		setDiscover_CT (netw_name.extract_wstring(), discover.extract_boolean());
		org.omg.CORBA.Any _result_any = _orb().create_any();
		_result_any.type(_orb().get_primitive_tc (org.omg.CORBA.TCKind.tk_void));
		_request.result (_result_any);
		break;
	    }
	    case 29: // setManaged_CT 
	    {
		org.omg.CORBA.NVList _arg_list = _orb().create_list (0);
		org.omg.CORBA.Any name = 
		    _orb().create_any();
		name.type (org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_wstring));
 		_arg_list.add_value ("name", name, org.omg.CORBA.ARG_IN.value);
		org.omg.CORBA.Any manage = 
		    _orb().create_any();
		manage.type (org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_boolean));
 		_arg_list.add_value ("manage", manage, org.omg.CORBA.ARG_IN.value);
		_request.params (_arg_list);		            	        	  
		setManaged_CT (name.extract_wstring(), manage.extract_boolean());
		org.omg.CORBA.Any _result_any = _orb().create_any();
		_result_any.type(_orb().get_primitive_tc (org.omg.CORBA.TCKind.tk_void));
		_request.result (_result_any);
		break;
	    }
	    case 30: // setManagedForNetwork_CT 
	    {
		org.omg.CORBA.NVList _arg_list = _orb().create_list (0);
		org.omg.CORBA.Any netw_obj = 
		    _orb().create_any();
		netw_obj.type(com.adventnet.nms.topodb.corba.Network_CIHelper.type());
 		_arg_list.add_value ("netw_obj", netw_obj, org.omg.CORBA.ARG_IN.value);
		org.omg.CORBA.Any manage = 
		    _orb().create_any();
		manage.type (org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_boolean));
 		_arg_list.add_value ("manage", manage, org.omg.CORBA.ARG_IN.value);
		_request.params (_arg_list);		            	        	  
		// setManaged_CT in case 29 identifies its target by name, whereas this case and the next
		// take the network or node value itself, read through Network_CIHelper or Node_CIHelper.
		setManagedForNetwork_CT (com.adventnet.nms.topodb.corba.Network_CIHelper.extract (netw_obj), manage.extract_boolean());
		org.omg.CORBA.Any _result_any = _orb().create_any();
		_result_any.type(_orb().get_primitive_tc (org.omg.CORBA.TCKind.tk_void));
		_request.result (_result_any);
		break;
	    }
	    case 31: // setManagedForNode_CT 
	    {
		org.omg.CORBA.NVList _arg_list = _orb().create_list (0);
		org.omg.CORBA.Any node_obj = 
		    _orb().create_any();
		node_obj.type(com.adventnet.nms.topodb.corba.Node_CIHelper.type());
 		_arg_list.add_value ("node_obj", node_obj, org.omg.CORBA.ARG_IN.value);
		org.omg.CORBA.Any manage = 
		    _orb().create_any();
		manage.type (org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_boolean));
 		_arg_list.add_value ("manage", manage, org.omg.CORBA.ARG_IN.value);
		_request.params (_arg_list);		            	        	  
		setManagedForNode_CT (com.adventnet.nms.topodb.corba.Node_CIHelper.extract (node_obj), manage.extract_boolean());
		org.omg.CORBA.Any _result_any = _orb().create_any();
		_result_any.type(_orb().get_primitive_tc (org.omg.CORBA.TCKind.tk_void));
		_request.result (_result_any);
		break;
	    }
	    case 32: // updateObject_CT 
	    {
		org.omg.CORBA.NVList _arg_list = _orb().create_list (0);
		org.omg.CORBA.Any managed_object = 
		    _orb().create_any();
		managed_object.type(com.adventnet.nms.topodb.corba.ManagedObject_CIHelper.type());
 		_arg_list.add_value ("managed_object", managed_object, org.omg.CORBA.ARG_IN.value);
		_request.params (_arg_list);		            	        	  
		// This case and refreshObject_CT in case 20 decode the same ManagedObject_CI argument and
		// return a boolean; only the operation called differs.
		boolean _result = updateObject_CT (com.adventnet.nms.topodb.corba.ManagedObject_CIHelper.extract (managed_object));
		org.omg.CORBA.Any _result_any = _orb().create_any();
		_result_any.insert_boolean (_result);
		_request.result (_result_any);
		break;
	    }
	    case 33: // updateStatus_CT 
	    {
		org.omg.CORBA.NVList _arg_list = _orb().create_list (0);
		org.omg.CORBA.Any obj_name = 
		    _orb().create_any();
		obj_name.type (org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_wstring));
 		_arg_list.add_value ("obj_name", obj_name, org.omg.CORBA.ARG_IN.value);
		org.omg.CORBA.Any status = 
		    _orb().create_any();
		// The status is an enum whose TypeCode comes from SeverityStateEnumHelper; extract below
		// turns the received value back into a SeverityStateEnum.
		status.type(com.adventnet.nms.topodb.corba.SeverityStateEnumHelper.type());
 		_arg_list.add_value ("status", status, org.omg.CORBA.ARG_IN.value);
		_request.params (_arg_list);		            	        	  
		boolean _result = updateStatus_CT (obj_name.extract_wstring(), com.adventnet.nms.topodb.corba.SeverityStateEnumHelper.extract (status));
		org.omg.CORBA.Any _result_any = _orb().create_any();
		_result_any.insert_boolean (_result);
		_request.result (_result_any);
		break;
	    }
	    default:
	        // Reached only if the table holds a number with no case here; each of 0 to 33
	        // currently has a case, so this branch guards against later edits that get out of
	        // step.
	        throw new org.omg.CORBA.BAD_OPERATION(0, org.omg.CORBA.CompletionStatus.COMPLETED_MAYBE);
	}
    }
    
}
