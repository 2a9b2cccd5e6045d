/*
 * Client-side proxy for the remote polling service. Each remote operation creates a dynamic CORBA
 * request named after the operation and declares the result's TypeCode when one is expected. It
 * then appends the arguments in declared order, invokes the request synchronously and unpacks the
 * returned Any through the matching Helper or primitive extractor. Every request is created
 * through the Delegate stored by the constructor. That delegate is the only state the stub keeps,
 * so the operations can be called in any order.
 */
package com.adventnet.nms.poll.corba;

/**
 * Extending the portable ObjectImpl gives the stub the inherited _request factory and _is_a
 * checks, and both work through the delegate. Implementing PollAPI_CI lets callers use the stub
 * wherever the polling interface is expected.
 */
public class _PollAPI_CIStub
        extends org.omg.CORBA.portable.ObjectImpl
        implements com.adventnet.nms.poll.corba.PollAPI_CI
{
	/**
	 * Stores the ORB-supplied delegate that every later _request and invoke is routed through.
	 */
	public _PollAPI_CIStub (org.omg.CORBA.portable.Delegate delegate)
	{
		_set_delegate(delegate);
	}

	/**
	 * Repository IDs this stub answers to, most derived first; the second entry lets the stub also
	 * be treated as the inherited common API interface.
	 */
	private static final String[] _type_ids = {
		"IDL:com/adventnet/nms/poll/corba/PollAPI_CI:1.0",
		"IDL:com/adventnet/nms/common/corba/CommonAPI_CI:1.0"
	};
	/**
	 * Hands out a copy so callers cannot change the shared static ID list.
	 */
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
	 * This query has no arguments. The return TypeCode must be set before invoke so the reply can
	 * be decoded into the key sequence that the Helper extracts.
	 */
	public String[] getCompleteList_CT ()
	{
			org.omg.CORBA.Request _request = _request("getCompleteList_CT");
			_request.set_return_type(com.adventnet.nms.common.corba.KeySequenceTypeHelper.type());
			_request.invoke();
			return com.adventnet.nms.common.corba.KeySequenceTypeHelper.extract(_request.return_value());
	}

	public String[] getObjectNamesWithProps_CT (com.adventnet.nms.common.corba.Property_CT[] props)
	{
			org.omg.CORBA.Request _request = _request("getObjectNamesWithProps_CT");
			_request.set_return_type(com.adventnet.nms.common.corba.KeySequenceTypeHelper.type());
			// Arguments are added after the return type here, which is allowed. Their own order
			// must still match the IDL signature, because the server reads them by position.
			com.adventnet.nms.common.corba.PropertyList_CTHelper.insert(_request.add_in_arg(), props);
			_request.invoke();
			return com.adventnet.nms.common.corba.KeySequenceTypeHelper.extract(_request.return_value());
	}

	public com.adventnet.nms.common.corba.Property_CT[] getPropertiesOfObject_CT (String key)
	{
			org.omg.CORBA.Request _request = _request("getPropertiesOfObject_CT");
			_request.set_return_type(com.adventnet.nms.common.corba.PropertyList_CTHelper.type());
			// Keys travel as IDL wide strings, so the server must declare the parameter as wstring
			// as well.
			_request.add_in_arg().insert_wstring(key);
			_request.invoke();
			return com.adventnet.nms.common.corba.PropertyList_CTHelper.extract(_request.return_value());
	}

	/**
	 * No return type is set because the operation returns void; invoke still blocks until the
	 * server replies.
	 */
	public void addPoll_CT (PolledData_CI pdata)
	{
			org.omg.CORBA.Request _request = _request("addPoll_CT");
			PolledData_CIHelper.insert(_request.add_in_arg(), pdata);
			_request.invoke();
	}

	public void addPollWithKickOff_CT (PolledData_CI pdata, boolean kickOff)
	{
			org.omg.CORBA.Request _request = _request("addPollWithKickOff_CT");
			PolledData_CIHelper.insert(_request.add_in_arg(), pdata);
			_request.add_in_arg().insert_boolean(kickOff);
			_request.invoke();
	}

	public void deletePoll (String pollkey)
	{
			org.omg.CORBA.Request _request = _request("deletePoll");
			_request.add_in_arg().insert_wstring(pollkey);
			_request.invoke();
	}

	public void deregisterForData_CT (String objkey, PollObserver_CI o)
	{
			org.omg.CORBA.Request _request = _request("deregisterForData_CT");
			_request.add_in_arg().insert_wstring(objkey);
			PollObserver_CIHelper.insert(_request.add_in_arg(), o);
			_request.invoke();
	}

	public data_vector getCollectedData_CT (String pollkey, long lines)
	{
			org.omg.CORBA.Request _request = _request("getCollectedData_CT");
			_request.set_return_type(data_vectorHelper.type());
			_request.add_in_arg().insert_wstring(pollkey);
			// Java long maps to IDL long long, so the full 64-bit line count is sent unchanged.
			_request.add_in_arg().insert_longlong(lines);
			_request.invoke();
			return data_vectorHelper.extract(_request.return_value());
	}

	public data_vector getCollectedDataForTimes_CT (String pollkey, long stime, long etime)
	{
			org.omg.CORBA.Request _request = _request("getCollectedDataForTimes_CT");
			_request.set_return_type(data_vectorHelper.type());
			_request.add_in_arg().insert_wstring(pollkey);
			_request.add_in_arg().insert_longlong(stime);
			// stime is appended before etime, so swapping these two lines would send the range
			// reversed.
			_request.add_in_arg().insert_longlong(etime);
			_request.invoke();
			return data_vectorHelper.extract(_request.return_value());
	}

	public data_vector getCollectedDataForDate_CT (String pollkey, String date)
	{
			org.omg.CORBA.Request _request = _request("getCollectedDataForDate_CT");
			_request.set_return_type(data_vectorHelper.type());
			_request.add_in_arg().insert_wstring(pollkey);
			_request.add_in_arg().insert_wstring(date);
			_request.invoke();
			return data_vectorHelper.extract(_request.return_value());
	}

	public PolledData_CI getPolledData_CT (String pollkey)
	{
			org.omg.CORBA.Request _request = _request("getPolledData_CT");
			_request.set_return_type(PolledData_CIHelper.type());
			_request.add_in_arg().insert_wstring(pollkey);
			_request.invoke();
			return PolledData_CIHelper.extract(_request.return_value());
	}

	public String[] getPollsForAgent (String agent_name)
	{
			org.omg.CORBA.Request _request = _request("getPollsForAgent");
			_request.set_return_type(key_for_pollsHelper.type());
			_request.add_in_arg().insert_wstring(agent_name);
			_request.invoke();
			return key_for_pollsHelper.extract(_request.return_value());
	}

	public boolean isInitialized ()
	{
			org.omg.CORBA.Request _request = _request("isInitialized");
			// A primitive result needs a TypeCode from an ORB. The no-argument ORB.init() returns
			// the process-wide singleton ORB, not a new one.
			_request.set_return_type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_boolean));
			_request.invoke();
			return _request.return_value().extract_boolean();
	}

	public void modifyPoll_CT (PolledData_CI pdata)
	{
			org.omg.CORBA.Request _request = _request("modifyPoll_CT");
			PolledData_CIHelper.insert(_request.add_in_arg(), pdata);
			_request.invoke();
	}

	public void registerForData_CT (String objkey, PollObserver_CI o)
	{
			org.omg.CORBA.Request _request = _request("registerForData_CT");
			_request.add_in_arg().insert_wstring(objkey);
			PollObserver_CIHelper.insert(_request.add_in_arg(), o);
			_request.invoke();
	}

	public void removePoll (String pollkey)
	{
			org.omg.CORBA.Request _request = _request("removePoll");
			_request.add_in_arg().insert_wstring(pollkey);
			_request.invoke();
	}

	/**
	 * Operations with neither arguments nor result just name the operation and invoke it.
	 */
	public void restart ()
	{
			org.omg.CORBA.Request _request = _request("restart");
			_request.invoke();
			return ;
	}

	public boolean resumeAllPollsForAgent (String agent_name)
	{
			org.omg.CORBA.Request _request = _request("resumeAllPollsForAgent");
			_request.set_return_type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_boolean));
			_request.add_in_arg().insert_wstring(agent_name);
			_request.invoke();
			return _request.return_value().extract_boolean();
	}

	public void savePollState ()
	{
			org.omg.CORBA.Request _request = _request("savePollState");
			_request.invoke();
			return ;
	}

	public boolean setAutoCommit (boolean flag)
	{
			org.omg.CORBA.Request _request = _request("setAutoCommit");
			_request.set_return_type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_boolean));
			_request.add_in_arg().insert_boolean(flag);
			_request.invoke();
			return _request.return_value().extract_boolean();
	}

	public int getNumPollObjects ()
	{
			org.omg.CORBA.Request _request = _request("getNumPollObjects");
			// tk_long is IDL's 32-bit long, which maps to Java int. That is why extract_long is
			// used here and insert_long is used for int arguments in the other stubs.
			_request.set_return_type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
			_request.invoke();
			return _request.return_value().extract_long();
	}

	public void stopAll ()
	{
			org.omg.CORBA.Request _request = _request("stopAll");
			_request.invoke();
			return ;
	}

	public boolean suspendAllPollsForAgent (String agent_name)
	{
			org.omg.CORBA.Request _request = _request("suspendAllPollsForAgent");
			_request.set_return_type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_boolean));
			_request.add_in_arg().insert_wstring(agent_name);
			_request.invoke();
			return _request.return_value().extract_boolean();
	}

	public void register_CT (PollUnitObserver_CI uobserver)
	{
			org.omg.CORBA.Request _request = _request("register_CT");
			PollUnitObserver_CIHelper.insert(_request.add_in_arg(), uobserver);
			_request.invoke();
	}

	public void deregister_CT (PollUnitObserver_CI uobserver)
	{
			org.omg.CORBA.Request _request = _request("deregister_CT");
			PollUnitObserver_CIHelper.insert(_request.add_in_arg(), uobserver);
			_request.invoke();
	}

	/**
	 * The return TypeCode comes from instanceHelper, so the reply is decoded as that sequence type
	 * rather than the KeySequenceType used by the other string-array queries.
	 */
	public String[] getInstances (String pkey)
	{
			org.omg.CORBA.Request _request = _request("getInstances");
			_request.set_return_type(instanceHelper.type());
			_request.add_in_arg().insert_wstring(pkey);
			_request.invoke();
			return instanceHelper.extract(_request.return_value());
	}

	public data_vector getCollectedDataForInstance_CT (String pkey, String instance, long stime, long etime)
	{
			// Four arguments go out in fixed order: the key, the instance name, then the start and
			// end times as 64-bit values.
			org.omg.CORBA.Request _request = _request("getCollectedDataForInstance_CT");
			_request.set_return_type(data_vectorHelper.type());
			_request.add_in_arg().insert_wstring(pkey);
			_request.add_in_arg().insert_wstring(instance);
			_request.add_in_arg().insert_longlong(stime);
			_request.add_in_arg().insert_longlong(etime);
			_request.invoke();
			return data_vectorHelper.extract(_request.return_value());
	}

	// Rethrows any throwable unchanged without declaring it.
	private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T
	{
		throw (T) throwable;
	}

}
