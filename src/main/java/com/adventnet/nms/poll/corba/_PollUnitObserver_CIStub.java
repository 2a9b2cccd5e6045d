/*
 * Client proxy that forwards update_CT to a remote unit observer as a dynamic request on the
 * stored delegate, with no return value.
 */
package com.adventnet.nms.poll.corba;

public class _PollUnitObserver_CIStub
        extends org.omg.CORBA.portable.ObjectImpl
        implements com.adventnet.nms.poll.corba.PollUnitObserver_CI
{
	public _PollUnitObserver_CIStub (org.omg.CORBA.portable.Delegate delegate)
	{
		_set_delegate(delegate);
	}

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
	public void update_CT (int type, PolledData_CI pdata)
	{
			org.omg.CORBA.Request _request = _request("update_CT");
			// The int goes out as IDL long, followed by the polled data through its Helper; this
			// order matches the skeleton's parameter list.
			_request.add_in_arg().insert_long(type);
			PolledData_CIHelper.insert(_request.add_in_arg(), pdata);
			_request.invoke();
	}

	// Rethrows any throwable unchanged without declaring it.
	private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T
	{
		throw (T) throwable;
	}

}
