/*
 * Dynamic skeleton for the observer callback, with one operation, update_CT. It declares a single
 * in-parameter typed as an event, lets the request fill it, passes the decoded event to the
 * abstract update_CT, and sends back a void result.
 */
package com.adventnet.nms.eventdb.corba;

import org.omg.CORBA.ARG_IN;
import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.DynamicImplementation;
import org.omg.CORBA.NVList;
import org.omg.CORBA.ServerRequest;
import org.omg.CORBA.TCKind;

public abstract class _EventObserver_CIImplBase extends DynamicImplementation implements EventObserver_CI {

    private static final String[] _type_ids = {
		"IDL:com/adventnet/nms/eventdb/corba/EventObserver_CI:1.0"
	};
    
    
    public String[] _ids() { return (String[]) _type_ids.clone(); }
    
    private static java.util.Dictionary _methods = new java.util.Hashtable();
    static
	{
	_methods.put( "update_CT", new java.lang.Integer(0) );
	}
    
    public void invoke (final ServerRequest request){
	// The table holds only "update_CT", so case 0 is the only valid dispatch.
	switch ( ( ( java.lang.Integer ) _methods.get(request.op_name()))
		  .intValue() ) {
	    case 0 : {
		NVList list = _orb().create_list(0);
		Any any = _orb().create_any();
		any.type(com.adventnet.nms.eventdb.corba.Event_CIHelper.
			 type());
		list.add_value("event", any,
			       ARG_IN.value);
		request.params(list);
		
		com.adventnet.nms.eventdb.corba.Event_CI val1;
		val1 = Event_CIHelper.extract( any );
		
		this.update_CT(val1);
				Any any1 = _orb().create_any();
		// A void result is still supplied so that the reply can be completed.
		any1.type(_orb().get_primitive_tc(TCKind.tk_void));
		
		request.result(any1);
		break;
	    }
	    default : throw new BAD_OPERATION(0, CompletionStatus.COMPLETED_MAYBE);
	    }		
    }
    
}
