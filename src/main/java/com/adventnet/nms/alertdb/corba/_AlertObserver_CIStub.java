package com.adventnet.nms.alertdb.corba;

/**
 * Proxy used to call back a remote observer. Neither call declares a return type, so both have no
 * result.
 */
public class _AlertObserver_CIStub extends org.omg.CORBA.portable.ObjectImpl implements AlertObserver_CI { 

	public _AlertObserver_CIStub(org.omg.CORBA.portable.Delegate delegate) { 
		super();
		this._set_delegate(delegate); 
	} 

	private static final String _type_ids[] = { 
			"IDL:com/adventnet/nms/alertdb/corba/AlertObserver_CI:1.0"
	};

	public String[] _ids() {
		try {
			return(String[])_type_ids.clone();
		}
		catch ( Throwable t ) {
			throw rethrow( t );
		}
	}


	/**
	 * Called by AlertSource to notify the alertObservers about a change in the alert.
	 */
	public void update (Alert_CI alertdelta) { 
		org.omg.CORBA.Request _request = this._request("update"); 
		Alert_CIHelper.insert(_request.add_in_arg() ,alertdelta ); 
		_request.invoke(); 
	} 

	/**
	 * Called by AlertSource to notify the alertObservers about a change in the alert.
	 */
	public void updateWithName (Alert_CI alert_vector[]) { 
		org.omg.CORBA.Request _request = this._request("updateWithName"); 
		// The array goes as one sequence argument, and the receiving side reads it with the same
		// helper type.
		AlertSequenceTypeHelper.insert(_request.add_in_arg() ,alert_vector ); 
		_request.invoke(); 
	} 


	private static <T extends Throwable> RuntimeException rethrow( Throwable t ) throws T {
		throw (T) t;
	}

}
