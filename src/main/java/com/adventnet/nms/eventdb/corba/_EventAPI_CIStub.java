/*
 * Client-side proxy for the event interface: each method builds a dynamic invocation request named
 * after the operation. It sets the expected return TypeCode, adds in-arguments in declaration
 * order, invokes the request synchronously and decodes the return value. Names, argument types and
 * order must match the cases in the skeleton's dispatch table.
 */
package com.adventnet.nms.eventdb.corba;

import com.adventnet.nms.common.corba.PropertyList_CTHelper;
import com.adventnet.nms.common.corba.Property_CT;

import org.omg.CORBA.ORB;
import org.omg.CORBA.TCKind;

public class _EventAPI_CIStub extends org.omg.CORBA.portable.ObjectImpl
	implements com.adventnet.nms.eventdb.corba.EventAPI_CI
{

    /* constructor */
    public _EventAPI_CIStub(org.omg.CORBA.portable.Delegate d)
    {
        super();
        // All requests go through this delegate, which carries the target object reference and its
        // ORB.
        _set_delegate(d);
    }

    private static final String[] _type_ids = {
        "IDL:com/adventnet/nms/eventdb/corba/EventAPI_CI:1.0",
		"IDL:com/adventnet/nms/common/corba/CommonAPI_CI:1.0"
	};

    /**
     * Returns a copy so that the shared id list stays unchanged.
     */
    public String[] _ids() { return (String[]) _type_ids.clone(); }

    public String[] getCompleteList_CT()
	   {
		   // _request creates a request whose operation name is the key that the server's dispatch
		   // table looks up.
		   org.omg.CORBA.Request r = _request( "getCompleteList_CT" );
		   
		   // The return type has to be set before invoke so that return_value can be decoded as a
		   // string sequence.
		   r.set_return_type( com.adventnet.nms.common.corba.KeySequenceTypeHelper.type() );
		
		   
		   r.invoke();
		   
		   String[] val;
		   val = com.adventnet.nms.common.corba.KeySequenceTypeHelper.extract( r.return_value() );
		   return val;
	   }
	
	public String[] getObjectNamesWithProps_CT( Property_CT[] required_properties )
	   {
		   org.omg.CORBA.Request r = _request( "getObjectNamesWithProps_CT" );
		   
		   r.set_return_type( com.adventnet.nms.common.corba.KeySequenceTypeHelper.type() );
		   
		   // In-arguments travel by position, so their order must match the NVList that the
		   // skeleton builds.
		   com.adventnet.nms.common.corba.PropertyList_CTHelper.insert( r.add_in_arg(), required_properties );
		   
		   r.invoke();
		   
		   String[] val;
		   val = com.adventnet.nms.common.corba.KeySequenceTypeHelper.extract( r.return_value() );
		   return val;
	   }
	
	public Property_CT[] getPropertiesOfObject_CT( java.lang.String object_name )
	   {
		   org.omg.CORBA.Request r = _request( "getPropertiesOfObject_CT" );
		   
		   r.set_return_type( PropertyList_CTHelper.type() );
		   
		   // Sent as a wide string, matching the tk_wstring type that the skeleton expects.
		   r.add_in_arg().insert_wstring( object_name );
		   
		   r.invoke();
		   
		   Property_CT[] val;
		   val = PropertyList_CTHelper.extract( r.return_value() );
		   return val;
	   }
	
    public boolean registerForEvents_CT( final com.adventnet.nms.eventdb.corba.EventObserver_CI eventobserver )
	   {
		   org.omg.CORBA.Request r = _request( "registerForEvents_CT" );
		   
		   r.set_return_type( ORB.init().get_primitive_tc(TCKind.tk_boolean) );
		   
		   // Passes the observer as an object reference; the server later calls update_CT on it.
		   com.adventnet.nms.eventdb.corba.EventObserver_CIHelper.insert( r.add_in_arg(), eventobserver );
		   
		   r.invoke();
		   
		   boolean val;
		   val = r.return_value().extract_boolean();
		   return val;
	   }
	
	public boolean deRegisterForEvents_CT( final com.adventnet.nms.eventdb.corba.EventObserver_CI eventobserver )
	   {
		   org.omg.CORBA.Request r = _request( "deRegisterForEvents_CT" );
		   
		   r.set_return_type( ORB.init().get_primitive_tc(TCKind.tk_boolean) );
		   
		   com.adventnet.nms.eventdb.corba.EventObserver_CIHelper.insert( r.add_in_arg(), eventobserver );
		   
		   r.invoke();
		   
		   boolean val;
		   val = r.return_value().extract_boolean();
		   return val;
	   }
	
	public void saveEventState()
	   {
		   // No return type is set here, because the operation returns nothing.
		   org.omg.CORBA.Request r = _request( "saveEventState" );
		   
		   r.invoke();
		   
	   }
	
	public boolean setAutoCommit( boolean autoCommitValue )
	   {
		   org.omg.CORBA.Request r = _request( "setAutoCommit" );
		   
		   r.set_return_type( ORB.init().get_primitive_tc(TCKind.tk_boolean) );
		   
		   r.add_in_arg().insert_boolean( autoCommitValue );
		   
		   r.invoke();
		   
		   boolean val;
		   val = r.return_value().extract_boolean();
		   return val;
	   }
	
	public int getTotalEventCount()
	   {
		   org.omg.CORBA.Request r = _request( "getTotalEventCount" );
		   
		   // IDL long decodes to a Java int through extract_long.
		   r.set_return_type( ORB.init().get_primitive_tc(TCKind.tk_long) );
		   
		   
		   
		   r.invoke();
		   
		   int val;
		   val = r.return_value().extract_long();
		   return val;
	   }
	
	public int getEventQueueSize()
	   {
		   org.omg.CORBA.Request r = _request( "getEventQueueSize" );
		   
		   r.set_return_type( ORB.init().get_primitive_tc(TCKind.tk_long) );
		   
		   
		   
		   r.invoke();
		   
		   int val;
		   val = r.return_value().extract_long();
		   return val;
	   }
	
	public int[] getTrapPort()
	   {
		   org.omg.CORBA.Request r = _request( "getTrapPort" );
		   
		   r.set_return_type( long_arrayHelper.type() );
		   
		   
		   
		   r.invoke();
		   
		   int[] val;
		   // Decoded by the same helper that the skeleton uses to encode the port sequence.
		   val = long_arrayHelper.extract( r.return_value() );
		   return val;
	   }
	
	public boolean is_inQ_SizeBeyondLimit()
	   {
		   org.omg.CORBA.Request r = _request( "is_inQ_SizeBeyondLimit" );
		   
		   r.set_return_type( ORB.init().get_primitive_tc(TCKind.tk_boolean) );
		   
		   
		   
		   r.invoke();
		   
		   boolean val;
		   val = r.return_value().extract_boolean();
		   return val;
	   }
	
}
