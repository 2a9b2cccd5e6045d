/*
 * Client proxy that sends poll observer callbacks to a remote observer through dynamic requests
 * created on the stored delegate. Neither call sets a return type because both operations return
 * void. Arguments are appended as key, time, value in that order.
 */
package com.adventnet.nms.poll.corba;

public class _PollObserver_CIStub
        extends org.omg.CORBA.portable.ObjectImpl
        implements com.adventnet.nms.poll.corba.PollObserver_CI
{
	public _PollObserver_CIStub (org.omg.CORBA.portable.Delegate delegate)
	{
		_set_delegate(delegate);
	}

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
	public void dataUpdate_CT (String pollkey, long time, long value)
	{
			org.omg.CORBA.Request _request = _request("dataUpdate_CT");
			_request.add_in_arg().insert_wstring(pollkey);
			_request.add_in_arg().insert_longlong(time);
			_request.add_in_arg().insert_longlong(value);
			_request.invoke();
	}

	public void dataUpdate_forString (String pollkey, long time, String value)
	{
			org.omg.CORBA.Request _request = _request("dataUpdate_forString");
			_request.add_in_arg().insert_wstring(pollkey);
			_request.add_in_arg().insert_longlong(time);
			// The value is sent as a wide string, matching the wstring parameter the skeleton
			// declares for this operation.
			_request.add_in_arg().insert_wstring(value);
			_request.invoke();
	}

	// Rethrows any throwable unchanged without declaring it.
	private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T
	{
		throw (T) throwable;
	}

}
