/*
 * Dynamic skeleton for the poll unit observer. invoke maps the operation name update_CT to case 0
 * and declares an int type and a PolledData_CI argument. It fills them from the request, calls the
 * subclass's update_CT and replies with a void result.
 */
package com.adventnet.nms.poll.corba;

public abstract class _PollUnitObserver_CIImplBase
        extends org.omg.CORBA.DynamicImplementation
        implements com.adventnet.nms.poll.corba.PollUnitObserver_CI
{

	private static final String[] _type_ids = {
		"IDL:com/adventnet/nms/poll/corba/PollUnitObserver_CI:1.0"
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
	private static java.util.Dictionary _methods = new java.util.Hashtable();
	static
	{
		// Only one operation is registered; any other name has no entry in this table.
		_methods.put("update_CT", Integer.valueOf(0));
	}
	public void invoke(final org.omg.CORBA.ServerRequest r)
	{
		switch (((Integer) _methods.get(r.op_name())).intValue())
		{
			case 0:
				{
					org.omg.CORBA.NVList _list=_orb().create_list(0);
					org.omg.CORBA.Any _typeany=_orb().create_any();
					// The first parameter is IDL long, decoded into a Java int with extract_long.
					// The second is decoded by PolledData_CIHelper after params fills its Any.
					_typeany.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
					_list.add_value("type",_typeany ,org.omg.CORBA.ARG_IN.value);
					org.omg.CORBA.Any _pdataany=_orb().create_any();
					_pdataany.type(com.adventnet.nms.poll.corba.PolledData_CIHelper.type());
					_list.add_value("pdata",_pdataany ,org.omg.CORBA.ARG_IN.value);
					r.params(_list);
					update_CT(_typeany.extract_long(),com.adventnet.nms.poll.corba.PolledData_CIHelper.extract(_pdataany));
					org.omg.CORBA.Any _result=_orb().create_any();
					_result.type(_orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_void));
					r.result(_result);
				}
				break;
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
