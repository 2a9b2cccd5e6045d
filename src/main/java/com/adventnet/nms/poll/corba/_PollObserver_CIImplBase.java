/*
 * Server-side skeleton for poll observers using the dynamic skeleton interface. The ORB hands each
 * incoming call to invoke, which looks up the operation name in a static table and builds an
 * argument list of typed Anys for the request to fill. It then calls the matching dataUpdate
 * method that a subclass supplies and sets a void result. Both operations take a key and a 64-bit
 * time; they differ only in whether the value is a 64-bit number or a wide string.
 */
package com.adventnet.nms.poll.corba;

public abstract class _PollObserver_CIImplBase
        extends org.omg.CORBA.DynamicImplementation
        implements com.adventnet.nms.poll.corba.PollObserver_CI
{

	private static final String[] _type_ids = {
		"IDL:com/adventnet/nms/poll/corba/PollObserver_CI:1.0"
	};
	public String[] _ids()
	{
		try
		{
			return (String[]) _type_ids.clone();
		}
		catch (Throwable t)
		{
			throw rethrow(t);
		}
	}
	/**
	 * Maps operation names to the case labels in invoke, and all instances share the table. A new
	 * operation needs both an entry here and a case with the same number.
	 */
	private static java.util.Dictionary _methods = new java.util.Hashtable();
	static
	{
		_methods.put("dataUpdate_CT", Integer.valueOf(0));
		_methods.put("dataUpdate_forString", Integer.valueOf(1));
	}
	public void invoke(final org.omg.CORBA.ServerRequest r)
	{
		switch (((Integer) _methods.get(r.op_name())).intValue())
		{
			case 0:
				{
					// create_list(0) is only a size hint. Each add_value appends a named IN
					// parameter whose TypeCode must match the caller's argument in the same
					// position.
					org.omg.CORBA.NVList _list=_orb().create_list(0);
					org.omg.CORBA.Any _pollkeyany=_orb().create_any();
					_pollkeyany.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_wstring));
					_list.add_value("pollkey",_pollkeyany ,org.omg.CORBA.ARG_IN.value);
					org.omg.CORBA.Any _timeany=_orb().create_any();
					_timeany.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_longlong));
					_list.add_value("time",_timeany ,org.omg.CORBA.ARG_IN.value);
					org.omg.CORBA.Any _valueany=_orb().create_any();
					_valueany.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_longlong));
					_list.add_value("value",_valueany ,org.omg.CORBA.ARG_IN.value);
					// params must run before any extract call, since it is what fills the Anys
					// from the incoming request.
					r.params(_list);
					dataUpdate_CT(_pollkeyany.extract_wstring(),_timeany.extract_longlong(),_valueany.extract_longlong());
					org.omg.CORBA.Any _result=_orb().create_any();
					// Even a void operation sets a result Any so the ORB has a reply to send.
					_result.type(_orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_void));
					r.result(_result);
					break;
				}
			case 1:
				{
					org.omg.CORBA.NVList _list=_orb().create_list(0);
					org.omg.CORBA.Any _pollkeyany=_orb().create_any();
					_pollkeyany.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_wstring));
					_list.add_value("pollkey",_pollkeyany ,org.omg.CORBA.ARG_IN.value);
					org.omg.CORBA.Any _timeany=_orb().create_any();
					_timeany.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_longlong));
					_list.add_value("time",_timeany ,org.omg.CORBA.ARG_IN.value);
					org.omg.CORBA.Any _valueany=_orb().create_any();
					// This value parameter is the only difference from case 0: it is declared as
					// wstring instead of long long.
					_valueany.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_wstring));
					_list.add_value("value",_valueany ,org.omg.CORBA.ARG_IN.value);
					r.params(_list);
					dataUpdate_forString(_pollkeyany.extract_wstring(),_timeany.extract_longlong(),_valueany.extract_wstring());
					org.omg.CORBA.Any _result=_orb().create_any();
					_result.type(_orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_void));
					r.result(_result);
					break;
				}
			default:
				throw new org.omg.CORBA.BAD_OPERATION(0,org.omg.CORBA.CompletionStatus.COMPLETED_MAYBE);
		}
	}

	// Rethrows any throwable unchanged without declaring it.
	private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T
	{
		throw (T) throwable;
	}

}
