/*
 * Dispatches incoming remote calls on an Event_CI servant through the CORBA dynamic skeleton
 * interface. invoke looks up the operation name carried by each request in the static _methods
 * table to get a case index. The matching case declares the expected in-arguments as typed Anys in
 * an NVList, has the request unmarshal into them, and calls the abstract operation that a concrete
 * subclass supplies. It then wraps any return value in an Any for the reply. The table and the
 * switch share the same indices, so an operation that is added or renamed must change both, and
 * its name must match what the client stub sends.
 */
package com.adventnet.nms.eventdb.corba;

import java.util.Dictionary;
import java.util.Hashtable;

import org.omg.CORBA.ARG_IN;
import org.omg.CORBA.Any;
import org.omg.CORBA.DynamicImplementation;
import org.omg.CORBA.NVList;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TCKind;

/**
*	Generated from IDL interface "Event_CI"
*/

public abstract class _Event_CIImplBase
	extends DynamicImplementation
	implements Event_CI
{
		// Constructor
		public _Event_CIImplBase() {
			// Sets up nothing beyond the superclass; invoke relies on _orb(), so the object must
			// be connected to an ORB before requests arrive.
			super();
		}
		// Type strings for this class
		private static final String _type_ids[] = {
			"IDL:com/adventnet/nms/eventdb/corba/Event_CI:1.0"
		};

		/**
		 * Returns a copy of the repository id list so callers cannot alter the shared static
		 * array; the single id is the same one the client stub reports.
		 */
		public String[] _ids() {return (String[]) _type_ids.clone();}

	/**
	 * Maps each operation name a client may send to the case number used by invoke. Names are
	 * matched case-sensitively, and a name absent here is refused before the switch is reached.
	 */
	private static Dictionary _methods = new Hashtable();		
	/**
	 * Filled once when the class loads and only read afterwards, so concurrent invoke calls share
	 * it without writing to it. The indices run from 0 to 33 with no gaps, and each must equal the
	 * case that handles that operation; for example, setTime maps to 30, and case 30 unpacks a
	 * longlong.
	 */
	static
	{	
		_methods.put("getCategory",new java.lang.Integer(0));		
		_methods.put("getDomain",new java.lang.Integer(1));		
		_methods.put("getEntity",new java.lang.Integer(2));		
		_methods.put("getGroupName",new java.lang.Integer(3));		
		_methods.put("getHelpURL",new java.lang.Integer(4));		
		_methods.put("getId",new java.lang.Integer(5));		
		_methods.put("getKey",new java.lang.Integer(6));		
		_methods.put("getKeyName",new java.lang.Integer(7));		
		_methods.put("getNetwork",new java.lang.Integer(8));		
		_methods.put("getNode",new java.lang.Integer(9));		
		_methods.put("getProperties_CT",new java.lang.Integer(10));		
		_methods.put("getSeverity",new java.lang.Integer(11));		
		_methods.put("getSource",new java.lang.Integer(12));		
		_methods.put("getText",new java.lang.Integer(13));		
		_methods.put("getTime",new java.lang.Integer(14));		
		_methods.put("getUserProperties_CT",new java.lang.Integer(15));		
		_methods.put("getUserProperty",new java.lang.Integer(16));		
		_methods.put("getWebNMS",new java.lang.Integer(17));		
		_methods.put("setCategory",new java.lang.Integer(18));		
		_methods.put("setDomain",new java.lang.Integer(19));		
		_methods.put("setEntity",new java.lang.Integer(20));		
		_methods.put("setGroupName",new java.lang.Integer(21));		
		_methods.put("setHelpURL",new java.lang.Integer(22));		
		_methods.put("setId",new java.lang.Integer(23));		
		_methods.put("setNetwork",new java.lang.Integer(24));		
		_methods.put("setNode",new java.lang.Integer(25));		
		_methods.put("setProperties_CT",new java.lang.Integer(26));		
		_methods.put("setSeverity",new java.lang.Integer(27));		
		_methods.put("setSource",new java.lang.Integer(28));		
		_methods.put("setText",new java.lang.Integer(29));		
		_methods.put("setTime",new java.lang.Integer(30));		
		_methods.put("setUserProperty",new java.lang.Integer(31));		
		_methods.put("setWebNMS",new java.lang.Integer(32));		
		_methods.put("toLogString",new java.lang.Integer(33));		
	}
	
/**
 * Runs once per remote call, and each case keeps a fixed order. It builds the NVList, then calls
 * request.params so the ORB unmarshals the arguments into the typed Anys. Only after that does it
 * read the values, call the operation and finally call request.result. Reading an Any before
 * params has filled it would fail.
 */
public void invoke(org.omg.CORBA.ServerRequest request)
	{
	// The operation name as sent by the client, e.g. "getText" from the stub's _request call.
	String method_name = request.op_name();
	Integer method_index = (Integer) _methods.get(method_name);
	// unknown operations are rejected like any other unsupported call
	if (method_index == null)
		throw new org.omg.CORBA.BAD_OPERATION(0,
			org.omg.CORBA.CompletionStatus.COMPLETED_MAYBE);
	// Each case body sits in its own braces so the same local names can be reused from case to
	// case.
	switch (method_index.intValue()) {
		case 0 : {  // getCategory
			// Operations with no arguments still pass an empty list to params, because the
			// skeleton must hand the request its argument list before it sets a result.
			NVList _params = _orb().create_list(0);
			request.params(_params);
			
			String _result = getCategory();
			Any _any = _orb().create_any();
			// Java strings go out as IDL wstring, matching the tk_wstring return type the stub
			// declares for this operation.
			_any.insert_wstring(_result);
			request.result(_any);
			
			break;
		}
		case 1 : {  // getDomain
			NVList _params = _orb().create_list(0);
			request.params(_params);
			
			String _result = getDomain();
			Any _any = _orb().create_any();
			_any.insert_wstring(_result);
			request.result(_any);
			
			break;
		}
		case 2 : {  // getEntity
			NVList _params = _orb().create_list(0);
			request.params(_params);
			
			String _result = getEntity();
			Any _any = _orb().create_any();
			_any.insert_wstring(_result);
			request.result(_any);
			
			break;
		}
		case 3 : {  // getGroupName
			NVList _params = _orb().create_list(0);
			request.params(_params);
			
			String _result = getGroupName();
			Any _any = _orb().create_any();
			_any.insert_wstring(_result);
			request.result(_any);
			
			break;
		}
		case 4 : {  // getHelpURL
			NVList _params = _orb().create_list(0);
			request.params(_params);
			
			String _result = getHelpURL();
			Any _any = _orb().create_any();
			_any.insert_wstring(_result);
			request.result(_any);
			
			break;
		}
		case 5 : {  // getId
			NVList _params = _orb().create_list(0);
			request.params(_params);
			
			int _result = getId();
			Any _any = _orb().create_any();
			// IDL long is 32 bits, so the Java int from getId is inserted with insert_long. A
			// value like 42 travels unchanged, and the stub reads it back with extract_long.
			_any.insert_long(_result);
			request.result(_any);
			
			break;
		}
		case 6 : {  // getKey
			NVList _params = _orb().create_list(0);
			request.params(_params);
			
			String _result = getKey();
			Any _any = _orb().create_any();
			_any.insert_wstring(_result);
			request.result(_any);
			
			break;
		}
		case 7 : {  // getKeyName
			NVList _params = _orb().create_list(0);
			request.params(_params);
			
			String _result = getKeyName();
			Any _any = _orb().create_any();
			_any.insert_wstring(_result);
			request.result(_any);
			
			break;
		}
		case 8 : {  // getNetwork
			NVList _params = _orb().create_list(0);
			request.params(_params);
			
			String _result = getNetwork();
			Any _any = _orb().create_any();
			_any.insert_wstring(_result);
			request.result(_any);
			
			break;
		}
		case 9 : {  // getNode
			NVList _params = _orb().create_list(0);
			request.params(_params);
			
			String _result = getNode();
			Any _any = _orb().create_any();
			_any.insert_wstring(_result);
			request.result(_any);
			
			break;
		}
		case 10 : {  // getProperties_CT
			NVList _params = _orb().create_list(0);
			request.params(_params);
			
			com.adventnet.nms.common.corba.Property_CT[] _result = getProperties_CT();
			Any _any = _orb().create_any();
			// The property array is written through the list helper, which also gives the Any the
			// sequence type code that the stub passes to set_return_type.
			com.adventnet.nms.common.corba.PropertyList_CTHelper.insert(_any, _result);
			request.result(_any);
			
			break;
		}
		case 11 : {  // getSeverity
			NVList _params = _orb().create_list(0);
			request.params(_params);
			
			int _result = getSeverity();
			Any _any = _orb().create_any();
			_any.insert_long(_result);
			request.result(_any);
			
			break;
		}
		case 12 : {  // getSource
			NVList _params = _orb().create_list(0);
			request.params(_params);
			
			String _result = getSource();
			Any _any = _orb().create_any();
			_any.insert_wstring(_result);
			request.result(_any);
			
			break;
		}
		case 13 : {  // getText
			NVList _params = _orb().create_list(0);
			request.params(_params);
			
			String _result = getText();
			Any _any = _orb().create_any();
			_any.insert_wstring(_result);
			request.result(_any);
			
			break;
		}
		case 14 : {  // getTime
			NVList _params = _orb().create_list(0);
			request.params(_params);
			
			long _result = getTime();
			Any _any = _orb().create_any();
			// Time is a Java long, so it travels as the 64-bit IDL long long, which carries the
			// full Java long range.
			_any.insert_longlong(_result);
			request.result(_any);
			
			break;
		}
		case 15 : {  // getUserProperties_CT
			NVList _params = _orb().create_list(0);
			request.params(_params);
			
			com.adventnet.nms.common.corba.Property_CT[] _result = getUserProperties_CT();
			Any _any = _orb().create_any();
			com.adventnet.nms.common.corba.PropertyList_CTHelper.insert(_any, _result);
			request.result(_any);
			
			break;
		}
		case 16 : {  // getUserProperty
			NVList _params = _orb().create_list(0);
			Any _arg_name_ = _orb().create_any();
			// The type code must be set before params so the ORB knows to unmarshal the first
			// in-argument as a wstring. The NVList name is only a label; arguments are matched by
			// position.
			_arg_name_.type(ORB.init().get_primitive_tc(TCKind.tk_wstring));
			_params.add_value("requested_prop_name",_arg_name_,ARG_IN.value);
			request.params(_params);
			
			// extract_wstring reads the value that params has just filled, and the reply then
			// carries the looked-up string back.
			String _result = getUserProperty(_arg_name_.extract_wstring());
			Any _any = _orb().create_any();
			_any.insert_wstring(_result);
			request.result(_any);
			
			break;
		}
		case 17 : {  // getWebNMS
			NVList _params = _orb().create_list(0);
			request.params(_params);
			
			String _result = getWebNMS();
			Any _any = _orb().create_any();
			_any.insert_wstring(_result);
			request.result(_any);
			
			break;
		}
		case 18 : {  // setCategory
			NVList _params = _orb().create_list(0);
			// Setters follow the same pattern with one in-argument. An empty Any typed as wstring
			// is added to the list, params fills it, and the extracted value is passed to the
			// abstract setter.
			Any _arg_category = _orb().create_any();
			_arg_category.type(ORB.init().get_primitive_tc(TCKind.tk_wstring));
			_params.add_value("category",_arg_category,ARG_IN.value);
			
			request.params(_params);
			setCategory(_arg_category.extract_wstring());
			
			Any _any = _orb().create_any();
			// A void operation still gets a result; an Any typed tk_void marks the reply as
			// carrying no value.
			_any.type(_orb().get_primitive_tc(TCKind.tk_void));
			request.result(_any);
			
			break;
		}
		case 19 : {  // setDomain
			NVList _params = _orb().create_list(0);
			Any _arg_domain = _orb().create_any();
			_arg_domain.type(ORB.init().get_primitive_tc(TCKind.tk_wstring));
			_params.add_value("domain",_arg_domain,ARG_IN.value);
			
			request.params(_params);
			setDomain(_arg_domain.extract_wstring());
			
			Any _any = _orb().create_any();
			_any.type(_orb().get_primitive_tc(TCKind.tk_void));
			request.result(_any);
			
			break;
		}
		case 20 : {  // setEntity
			NVList _params = _orb().create_list(0);
			Any _arg_entity = _orb().create_any();
			_arg_entity.type(ORB.init().get_primitive_tc(TCKind.tk_wstring));
			_params.add_value("entity",_arg_entity,ARG_IN.value);
			
			request.params(_params);
			setEntity(_arg_entity.extract_wstring());
			
			Any _any = _orb().create_any();
			_any.type(_orb().get_primitive_tc(TCKind.tk_void));
			request.result(_any);
			
			break;
		}
		case 21 : {  // setGroupName
			NVList _params = _orb().create_list(0);
			Any _arg_groupName = _orb().create_any();
			_arg_groupName.type(ORB.init().get_primitive_tc(TCKind.tk_wstring));
			_params.add_value("group",_arg_groupName,ARG_IN.value);
			
			request.params(_params);
			setGroupName(_arg_groupName.extract_wstring());
			
			Any _any = _orb().create_any();
			_any.type(_orb().get_primitive_tc(TCKind.tk_void));
			request.result(_any);
			
			break;
		}
		case 22 : {  // setHelpURL
			NVList _params = _orb().create_list(0);
			Any _arg_helpURL = _orb().create_any();
			_arg_helpURL.type(ORB.init().get_primitive_tc(TCKind.tk_wstring));
			_params.add_value("helpURL",_arg_helpURL,ARG_IN.value);
			
			request.params(_params);
			setHelpURL(_arg_helpURL.extract_wstring());
			
			Any _any = _orb().create_any();
			_any.type(_orb().get_primitive_tc(TCKind.tk_void));
			request.result(_any);
			
			break;
		}
		case 23 : {  // setId
			NVList _params = _orb().create_list(0);
			Any _arg_id = _orb().create_any();
			// Typed tk_long to match the stub's insert_long for the Java int id; a type mismatch
			// between the two sides would make extraction fail.
			_arg_id.type(ORB.init().get_primitive_tc(TCKind.tk_long));
			_params.add_value("id",_arg_id,ARG_IN.value);
			
			request.params(_params);
			setId(_arg_id.extract_long());
			
			Any _any = _orb().create_any();
			_any.type(_orb().get_primitive_tc(TCKind.tk_void));
			request.result(_any);
			
			break;
		}
		case 24 : {  // setNetwork
			NVList _params = _orb().create_list(0);
			Any _arg_network = _orb().create_any();
			_arg_network.type(ORB.init().get_primitive_tc(TCKind.tk_wstring));
			_params.add_value("network",_arg_network,ARG_IN.value);
			
			request.params(_params);
			setNetwork(_arg_network.extract_wstring());
			
			Any _any = _orb().create_any();
			_any.type(_orb().get_primitive_tc(TCKind.tk_void));
			request.result(_any);
			
			break;
		}
		case 25 : {  // setNode
			NVList _params = _orb().create_list(0);
			Any _arg_node = _orb().create_any();
			_arg_node.type(ORB.init().get_primitive_tc(TCKind.tk_wstring));
			_params.add_value("node",_arg_node,ARG_IN.value);
			
			request.params(_params);
			setNode(_arg_node.extract_wstring());
			
			Any _any = _orb().create_any();
			_any.type(_orb().get_primitive_tc(TCKind.tk_void));
			request.result(_any);
			
			break;
		}
		case 26 : {  // setProperties_CT
			NVList _params = _orb().create_list(0);
			Any _arg_properties = _orb().create_any();
			 // The argument type comes from the helper rather than a primitive type code, since
			 // the list is a sequence of Property_CT structures. The same helper then extracts it
			 // into a Java array.
			 _arg_properties.type(com.adventnet.nms.common.corba.PropertyList_CTHelper.type());
			_params.add_value("properties",_arg_properties,ARG_IN.value);
			
			request.params(_params);
			setProperties_CT(com.adventnet.nms.common.corba.PropertyList_CTHelper.extract(_arg_properties));
			
			Any _any = _orb().create_any();
			_any.type(_orb().get_primitive_tc(TCKind.tk_void));
			request.result(_any);
			
			break;
		}
		case 27 : {  // setSeverity
			NVList _params = _orb().create_list(0);
			Any _arg_severity = _orb().create_any();
			_arg_severity.type(ORB.init().get_primitive_tc(TCKind.tk_long));
			_params.add_value("severity",_arg_severity,ARG_IN.value);
			
			request.params(_params);
			setSeverity(_arg_severity.extract_long());
			
			Any _any = _orb().create_any();
			_any.type(_orb().get_primitive_tc(TCKind.tk_void));
			request.result(_any);
			
			break;
		}
		case 28 : {  // setSource
			NVList _params = _orb().create_list(0);
			Any _arg_source = _orb().create_any();
			_arg_source.type(ORB.init().get_primitive_tc(TCKind.tk_wstring));
			_params.add_value("source",_arg_source,ARG_IN.value);
			
			request.params(_params);
			setSource(_arg_source.extract_wstring());
			
			Any _any = _orb().create_any();
			_any.type(_orb().get_primitive_tc(TCKind.tk_void));
			request.result(_any);
			
			break;
		}
		case 29 : {  // setText
			NVList _params = _orb().create_list(0);
			Any _arg_text = _orb().create_any();
			_arg_text.type(ORB.init().get_primitive_tc(TCKind.tk_wstring));
			_params.add_value("text",_arg_text,ARG_IN.value);
			
			request.params(_params);
			setText(_arg_text.extract_wstring());
			
			Any _any = _orb().create_any();
			_any.type(_orb().get_primitive_tc(TCKind.tk_void));
			request.result(_any);
			
			break;
		}
		case 30 : {  // setTime
			NVList _params = _orb().create_list(0);
			Any _arg_time = _orb().create_any();
			// tk_longlong pairs with the stub's insert_longlong, so a time such as 1000000000000L,
			// wider than 32 bits, arrives intact.
			_arg_time.type(ORB.init().get_primitive_tc(TCKind.tk_longlong));
			_params.add_value("time",_arg_time,ARG_IN.value);
			
			request.params(_params);
			setTime(_arg_time.extract_longlong());
			
			Any _any = _orb().create_any();
			_any.type(_orb().get_primitive_tc(TCKind.tk_void));
			request.result(_any);
			
			break;
		}
		case 31 : {  // setUserProperty
			NVList _params = _orb().create_list(0);
			Any _arg_prop_name = _orb().create_any();
			_arg_prop_name.type(ORB.init().get_primitive_tc(TCKind.tk_wstring));
			_params.add_value("name",_arg_prop_name,ARG_IN.value);
			
			// The second in-argument is appended after the first. Arguments bind by position, so
			// name must be added before val to match the stub, which inserts the name and then the
			// value.
			Any _arg_prop_value = _orb().create_any();
			_arg_prop_value.type(ORB.init().get_primitive_tc(TCKind.tk_wstring));
			_params.add_value("val",_arg_prop_value,ARG_IN.value);
			
			request.params(_params);
			// The first extracted string is the property name and the second is its value; a
			// client call setUserProperty("color", "red") arrives as two wstrings in that order.
			setUserProperty(_arg_prop_name.extract_wstring(), 
					_arg_prop_value.extract_wstring());
			
			Any _any = _orb().create_any();
			_any.type(_orb().get_primitive_tc(TCKind.tk_void));
			request.result(_any);
			
			break;
		}
		case 32 : {  // setWebNMS
			NVList _params = _orb().create_list(0);
			Any _arg_webNMS = _orb().create_any();
			_arg_webNMS.type(ORB.init().get_primitive_tc(TCKind.tk_wstring));
			_params.add_value("webnms",_arg_webNMS,ARG_IN.value);
			
			request.params(_params);
			setWebNMS(_arg_webNMS.extract_wstring());
			
			Any _any = _orb().create_any();
			_any.type(_orb().get_primitive_tc(TCKind.tk_void));
			request.result(_any);
			
			break;
		}
		case 33 : {  // toLogString
			// Last table entry (index 33); a new operation would take the next free index and need
			// its own case here.
			NVList _params = _orb().create_list(0);
			request.params(_params);
			
			String _result = toLogString();
			Any _any = _orb().create_any();
			_any.insert_wstring(_result);
			request.result(_any);
			
			break;
		}
		// Reached only if _methods holds an index with no case here, since unknown names are
		// already refused before the switch.
		default :
			throw new org.omg.CORBA.BAD_OPERATION(0,
				org.omg.CORBA.CompletionStatus.COMPLETED_MAYBE);
		}
	}		
}
