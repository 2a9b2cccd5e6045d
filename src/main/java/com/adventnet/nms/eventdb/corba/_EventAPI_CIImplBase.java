/*
 * Serves the event database interface to remote callers through the CORBA dynamic skeleton,
 * leaving the actual work to abstract methods that a subclass supplies. An incoming call's
 * operation name is looked up in a static table to get a case number. The matching case declares
 * the expected in-parameters as typed Anys and hands them to the request to be filled. It then
 * reads the arguments, calls the local method and packs the return value into a result Any.
 */
package com.adventnet.nms.eventdb.corba;

import com.adventnet.nms.common.corba.PropertyList_CTHelper;
import com.adventnet.nms.common.corba.Property_CT;

import org.omg.CORBA.ARG_IN;
import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.DynamicImplementation;
import org.omg.CORBA.NVList;
import org.omg.CORBA.ORB;
import org.omg.CORBA.ServerRequest;
import org.omg.CORBA.TCKind;

public abstract class _EventAPI_CIImplBase extends DynamicImplementation implements EventAPI_CI {
	
    /**
     * Repository ids this servant answers to: the event interface first, then the common interface
     * it extends.
     */
    private static final String[] _type_ids = {
        "IDL:com/adventnet/nms/eventdb/corba/EventAPI_CI:1.0",
		"IDL:com/adventnet/nms/common/corba/CommonAPI_CI:1.0"
	};
    
    
    /**
     * Returns a copy so that callers cannot change the shared static array.
     */
    public String[] _ids() { return (String[]) _type_ids.clone(); }
    
    /**
     * Maps each operation name to the case number used by invoke; a new operation needs both an
     * entry here and a matching case below.
     */
    private static java.util.Dictionary _methods = new java.util.Hashtable();
    static
	{
        _methods.put( "getCompleteList_CT", new java.lang.Integer(0) );
        _methods.put( "getObjectNamesWithProps_CT", new java.lang.Integer(1) );
        _methods.put( "getPropertiesOfObject_CT", new java.lang.Integer(2) );
        _methods.put( "registerForEvents_CT", new java.lang.Integer(3) );
        _methods.put( "deRegisterForEvents_CT", new java.lang.Integer(4) );
        _methods.put( "saveEventState", new java.lang.Integer(5) );
        _methods.put( "setAutoCommit", new java.lang.Integer(6) );
        _methods.put( "getTotalEventCount", new java.lang.Integer(7) );
        _methods.put( "getEventQueueSize", new java.lang.Integer(8) );
        _methods.put( "getTrapPort", new java.lang.Integer(9) );
        _methods.put( "is_inQ_SizeBeyondLimit", new java.lang.Integer(10) );
	}
    
    /**
     * Dispatches by operation name; for example "getTrapPort" maps to 9, so case 9 runs and its
     * int array is sent back as the result.
     */
    public void invoke (final ServerRequest request){
		switch ( ( ( java.lang.Integer ) _methods.get(request.op_name()))
				.intValue() ) {
			case 0 : {
				// Even with no arguments, params is still called with an empty list, because the
				// dynamic skeleton expects params to be called before result.
				NVList list = _orb().create_list(0);
				request.params(list);
				
				String[] result = this.getCompleteList_CT();
				Any any = _orb().create_any();
                com.adventnet.nms.common.corba.KeySequenceTypeHelper.insert(any, result);
				request.result(any);
				break;
			}
			case 1 : {
				NVList list = _orb().create_list(0);
				Any any = _orb().create_any();
				// Setting the type before params tells the ORB how to decode the incoming argument
				// into this Any.
				any.type(com.adventnet.nms.common.corba.PropertyList_CTHelper.
						type());
				list.add_value("required_properties", any,
						ARG_IN.value);
				
				request.params(list);		
                
                // Extraction works only after request.params has filled the Any, so this order
                // must stay.
                Property_CT[] val1 = PropertyList_CTHelper.extract( any );
				String[] result = this.getObjectNamesWithProps_CT(val1);
				Any any1 = _orb().create_any();
                                   com.adventnet.nms.common.corba.KeySequenceTypeHelper.insert(any1, result);
				request.result(any1);
				break;
			}
			case 2 : {
				NVList list = _orb().create_list(0);
				Any any = _orb().create_any();
				// Wide string type; the stub inserts object_name with insert_wstring, and the two
				// sides must match.
				any.type(ORB.init().get_primitive_tc(TCKind.tk_wstring));
				
				list.add_value("object_name", any,
						ARG_IN.value);
				request.params(list);
				
				java.lang.String val2 = any.extract_wstring();
				
				Property_CT[] result = this.getPropertiesOfObject_CT(val2);
				Any any2 = _orb().create_any();
				
                PropertyList_CTHelper.insert(any2, result);
				request.result(any2);
				break;
			}
			case 3 : {
				NVList list = _orb().create_list(0);
				Any any = _orb().create_any();
				// The observer reference arrives as an object reference typed by its helper, so
				// the servant can call back update_CT on it.
				any.type(com.adventnet.nms.eventdb.corba.EventObserver_CIHelper.
						type());
				list.add_value("event_observer", any,
						ARG_IN.value);
				request.params(list);
				
				EventObserver_CI val3 = EventObserver_CIHelper.extract( any );
				
				boolean result = this.registerForEvents_CT(val3);
				Any any3 = _orb().create_any();
				any3.insert_boolean(result);
				request.result(any3);
				break;
			}
			case 4 : {
				NVList list = _orb().create_list(0);
				Any any = _orb().create_any();
				any.type(com.adventnet.nms.eventdb.corba.EventObserver_CIHelper.
						type());
				list.add_value("event_observer", any,
						ARG_IN.value);
				request.params(list);
				
				EventObserver_CI val4 = EventObserver_CIHelper.extract( any );
				
				boolean result = this.deRegisterForEvents_CT(val4);
				Any any4 = _orb().create_any();
				any4.insert_boolean(result);
				request.result(any4);
				break;
			}
			case 5 : {
				NVList list = _orb().create_list(0);
				request.params(list);
				
				this.saveEventState();
				Any any = _orb().create_any();
				// A void operation still needs a result Any, typed as tk_void.
				any.type(_orb().get_primitive_tc(TCKind.tk_void));
				
				request.result(any);
				break;
			}
			case 6 : {
				NVList list = _orb().create_list(0);
				Any any = _orb().create_any();
				// The name "autocommitvalue" labels the parameter, but the value is taken by
				// position from the incoming request.
				any.type(ORB.init().get_primitive_tc(TCKind.tk_boolean));
				
				list.add_value("autocommitvalue", any,
						ARG_IN.value);
				request.params(list);
				
				boolean val5 = any.extract_boolean();
				
				boolean result = this.setAutoCommit(val5);
				Any any5 = _orb().create_any();
				any5.insert_boolean(result);
				request.result(any5);
				break;
			}
			case 7 : {
				NVList list = _orb().create_list(0);
				request.params(list);
				
				int result = this.getTotalEventCount();
				Any any = _orb().create_any();
				// IDL long is 32 bits, so a Java int goes in with insert_long.
				any.insert_long(result);
				request.result(any);
				break;
			}
			case 8 : {
				NVList list = _orb().create_list(0);
				request.params(list);
				
				int result = this.getEventQueueSize();
				Any any = _orb().create_any();
				any.insert_long(result);
				request.result(any);
				break;
			}
			case 9 : {
				NVList list = _orb().create_list(0);
				request.params(list);
				
				int[] result = this.getTrapPort();
				Any any = _orb().create_any();
                // The port array is encoded as a sequence of IDL longs by its helper.
                long_arrayHelper.insert(any, result);
				request.result(any);
				break;
			}
			case 10 : {
				NVList list = _orb().create_list(0);
				request.params(list);
				
				boolean result = this.is_inQ_SizeBeyondLimit();
				Any any = _orb().create_any();
				any.insert_boolean(result);
				request.result(any);
				break;
			}
			// Any case number without a matching case is reported to the caller as BAD_OPERATION.
			default : throw new BAD_OPERATION(0, CompletionStatus.COMPLETED_MAYBE);
		}		
	}
	
}
