/*
 * Client proxy that event producers use to push an event to a remote observer through a dynamic
 * invocation request. No return type is set, so the call waits for a void reply.
 */
package com.adventnet.nms.eventdb.corba;

public class _EventObserver_CIStub extends org.omg.CORBA.portable.ObjectImpl
	implements com.adventnet.nms.eventdb.corba.EventObserver_CI
{

    /* constructor */
    public _EventObserver_CIStub(org.omg.CORBA.portable.Delegate d)
    {
        super();
        _set_delegate(d);
    }

    private static final String[] _type_ids = {
        "IDL:com/adventnet/nms/eventdb/corba/EventObserver_CI:1.0"
	};

    public String[] _ids() { return (String[]) _type_ids.clone(); }

    public void update_CT( final com.adventnet.nms.eventdb.corba.Event_CI event )
	{
	    org.omg.CORBA.Request r = _request( "update_CT" );
	    
	    
	    // The event is encoded by its helper as the single in-argument that the skeleton's NVList
	    // expects.
	    com.adventnet.nms.eventdb.corba.Event_CIHelper.insert( r.add_in_arg(), event );
	    
	    r.invoke();
      
	}
	
}
