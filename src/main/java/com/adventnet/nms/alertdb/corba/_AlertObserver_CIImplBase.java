/*
 * Serves dynamic CORBA requests for the alert observer interface. invoke maps the operation name
 * to a case through a static table and builds an NVList holding one typed, empty in-argument.
 * request.params then lets the ORB fill that argument, and the matching update or updateWithName
 * of the subclass, such as the tie, is called before a void result is set.
 */
package com.adventnet.nms.alertdb.corba;

import java.util.Dictionary;
import java.util.Hashtable;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.DynamicImplementation;
import org.omg.CORBA.NVList;
import org.omg.CORBA.ServerRequest;
import org.omg.CORBA.TCKind;

public abstract class _AlertObserver_CIImplBase extends DynamicImplementation implements AlertObserver_CI { 

	private static final String _type_ids[] = {
			"IDL:com/adventnet/nms/alertdb/corba/AlertObserver_CI:1.0"
	};

	/**
	 * A clone is returned so that callers cannot change the shared static id array.
	 */
	public String[] _ids() { 
		try {
			return(String[]) _type_ids.clone();
		}
		catch ( Throwable t ) {
			throw rethrow( t );
		}
	}

	/**
	 * Maps "update" to case 0 and "updateWithName" to case 1 in invoke.
	 */
	private static Dictionary _methods = new Hashtable();
	static {
		_methods.put("update", new Integer(0));
		_methods.put("updateWithName", new Integer(1));
	}

	public void invoke(ServerRequest request) { 

		switch ( ((Integer) _methods.get( request.op_name() )).intValue() ) { 
		case 0: {  
			// The Any is typed before request.params so the ORB knows how to unmarshal the
			// argument, and flag 1 marks it as an in-parameter.
			NVList list = _orb().create_list( 0 );   
			Any _alert = _orb().create_any();   
			_alert.type( Alert_CIHelper.type() );   
			list.add_value( "alert", _alert, 1 );   
			request.params( list );   
			// This extraction must follow request.params, because only then does _alert hold the
			// sent value.
			this.update( Alert_CIHelper.extract(_alert) );    
			// A void result is still set so that the ORB can complete the reply.
			Any result = _orb().create_any();   
			result.type( _orb().get_primitive_tc(TCKind.tk_void ) );   
			request.result( result );  
		}  
		break; 

		// Same as case 0, except that the argument is a sequence of alerts typed through
		// AlertSequenceTypeHelper.
		case 1: {  
			NVList list = _orb().create_list( 0 );   
			Any _alert_vector = _orb().create_any();   
			_alert_vector.type( AlertSequenceTypeHelper.type() );   
			list.add_value( "alert_vector", _alert_vector, 1 );   
			request.params( list );   
			this.updateWithName( AlertSequenceTypeHelper.extract(_alert_vector) );    
			Any result = _orb().create_any();   
			result.type( _orb().get_primitive_tc(TCKind.tk_void ) );   
			request.result( result );  
		}  
		break; 

		default :  
			throw new BAD_OPERATION( 0, CompletionStatus.COMPLETED_MAYBE ); 
		} 
	} 

	/**
	 * The generic cast lets a checked throwable escape undeclared, and the RuntimeException return
	 * type lets callers write throw rethrow(t).
	 */
	private static <T extends Throwable> RuntimeException rethrow( Throwable t ) throws T {
		throw (T) t;
	}
}
