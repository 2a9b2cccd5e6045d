/*
 * A client-side CORBA stub for the ManagedObject_CI interface that uses the Dynamic Invocation
 * Interface. Each method builds a Request named after the IDL operation, declares the reply's
 * TypeCode, adds any in arguments, calls invoke and then reads the result out of the returned Any.
 * The only state is the delegate passed to the constructor. Every _request call goes through that
 * delegate, so it must be set before any operation is called. Methods do not share per-call data;
 * each one builds a fresh Request.
 */
package com.adventnet.nms.topodb.corba;

import com.adventnet.nms.common.corba.PropertyList_CTHelper;
import com.adventnet.nms.common.corba.Property_CT;

import org.omg.CORBA.ORB;
import org.omg.CORBA.TCKind;

/**
 *	Generated from IDL interface "ManagedObject_CI"
 */

public class _ManagedObject_CIStub
	extends		org.omg.CORBA.portable.ObjectImpl
	implements		ManagedObject_CI
{
	/**
	 * Repository IDs of the interface this stub stands for; _ids reports them so that type checks
	 * against the remote object match this IDL interface.
	 */
	private static final String[] _type_ids = {
		"IDL:com/adventnet/nms/topodb/corba/ManagedObject_CI:1.0"
		};

	/**
	 * Binds the stub to the delegate that carries every request; until _set_delegate runs,
	 * _request has nowhere to send operations.
	 */
	public _ManagedObject_CIStub(org.omg.CORBA.portable.Delegate delegate) {
		super();
		_set_delegate(delegate);
	}


	/**
	 * Returns a copy so callers cannot change the shared static array that every stub instance
	 * reports.
	 */
	public String[] _ids() {
		return (String[])_type_ids.clone();
	}

	/**
	 * Shows the pattern all getters follow: the return TypeCode must be set before invoke so the
	 * reply can be decoded, invoke blocks until the reply arrives, and the enum is then read back
	 * through its helper.
	 */
	public SeverityStateEnum checkStatus_CT()
	{
		org.omg.CORBA.Request _request = _request("checkStatus_CT");
		_request.set_return_type(SeverityStateEnumHelper.type());
		_request.invoke();
		SeverityStateEnum _result = 
		SeverityStateEnumHelper.extract(_request.return_value());
		return _result;
	}

	public String getClassname()
	{
		org.omg.CORBA.Request _request = _request("getClassname");
		// The reply is declared as an IDL wstring, so this must match the IDL return type;
		// extract_wstring then reads it as a Java String.
		_request.set_return_type(ORB.init().get_primitive_tc(TCKind.tk_wstring));
		_request.invoke();
		String _result = _request.return_value().extract_wstring();
		return _result;
	}

	public int getFailureCount()
	{
		org.omg.CORBA.Request _request = _request("getFailureCount");
		// tk_long is the 32-bit IDL long, which maps to a Java int and is read with extract_long.
		_request.set_return_type(ORB.init().get_primitive_tc(TCKind.tk_long));
		_request.invoke();
		int _result = _request.return_value().extract_long();
		return _result;
	}

	public int getFailureThreshold()
	{
		org.omg.CORBA.Request _request = _request("getFailureThreshold");
		_request.set_return_type(ORB.init().get_primitive_tc(TCKind.tk_long));
		_request.invoke();
		int _result = _request.return_value().extract_long();
		return _result;
	}

	public String[] getGroupNames()
	{
		org.omg.CORBA.Request _request = _request("getGroupNames");
		// A string sequence has no primitive TypeCode, so the generated helper supplies it and
		// later converts the Any back into a String array.
		_request.set_return_type(StringSequenceTypeHelper.type());
		_request.invoke();
		String[] _result = 
		StringSequenceTypeHelper.extract(_request.return_value());
		return _result;
	}

	public String getKey()
	{
		org.omg.CORBA.Request _request = _request("getKey");
		_request.set_return_type(ORB.init().get_primitive_tc(TCKind.tk_wstring));
		_request.invoke();
		String _result = _request.return_value().extract_wstring();
		return _result;
	}

	public String getKeyName()
	{
		org.omg.CORBA.Request _request = _request("getKeyName");
		_request.set_return_type(ORB.init().get_primitive_tc(TCKind.tk_wstring));
		_request.invoke();
		String _result = _request.return_value().extract_wstring();
		return _result;
	}

	public String getName()
	{
		org.omg.CORBA.Request _request = _request("getName");
		_request.set_return_type(ORB.init().get_primitive_tc(TCKind.tk_wstring));
		_request.invoke();
		String _result = _request.return_value().extract_wstring();
		return _result;
	}

	public boolean getManaged()
	{
		org.omg.CORBA.Request _request = _request("getManaged");
		_request.set_return_type(ORB.init().get_primitive_tc(TCKind.tk_boolean));
		_request.invoke();
		boolean _result = _request.return_value().extract_boolean();
		return _result;
	}

	public int getPollInterval()
	{
		org.omg.CORBA.Request _request = _request("getPollInterval");
		_request.set_return_type(ORB.init().get_primitive_tc(TCKind.tk_long));
		_request.invoke();
		int _result = _request.return_value().extract_long();
		return _result;
	}

	public Property_CT[] getProperties_CT()
	{
		org.omg.CORBA.Request _request = _request("getProperties_CT");
		// Property lists are marshalled as a sequence of Property_CT structs, with the TypeCode
		// and extraction both coming from PropertyList_CTHelper.
		_request.set_return_type(PropertyList_CTHelper.type());
		_request.invoke();
		Property_CT[] _result = 
		PropertyList_CTHelper.extract(_request.return_value());
		return _result;
	}

	public SeverityStateEnum getStatus_CT()
	{
		org.omg.CORBA.Request _request = _request("getStatus_CT");
		_request.set_return_type(SeverityStateEnumHelper.type());
		_request.invoke();
		SeverityStateEnum _result = 
		SeverityStateEnumHelper.extract(_request.return_value());
		return _result;
	}

	public long getStatusChangeTime()
	{
		org.omg.CORBA.Request _request = _request("getStatusChangeTime");
		// tk_longlong is the 64-bit IDL long long, matching the Java long this method returns;
		// declaring tk_long here would mismatch the reply.
		_request.set_return_type(ORB.init().get_primitive_tc(TCKind.tk_longlong));
		_request.invoke();
		long _result = _request.return_value().extract_longlong();
		return _result;
	}

	public long getStatusUpdateTime()
	{
		org.omg.CORBA.Request _request = _request("getStatusUpdateTime");
		_request.set_return_type(ORB.init().get_primitive_tc(TCKind.tk_longlong));
		_request.invoke();
		long _result = _request.return_value().extract_longlong();
		return _result;
	}

	public String getTester()
	{
		org.omg.CORBA.Request _request = _request("getTester");
		_request.set_return_type(ORB.init().get_primitive_tc(TCKind.tk_wstring));
		_request.invoke();
		String _result = _request.return_value().extract_wstring();
		return _result;
	}

	public String getType()
	{
		org.omg.CORBA.Request _request = _request("getType");
		_request.set_return_type(ORB.init().get_primitive_tc(TCKind.tk_wstring));
		_request.invoke();
		String _result = _request.return_value().extract_wstring();
		return _result;
	}

	public String getUClass()
	{
		org.omg.CORBA.Request _request = _request("getUClass");
		_request.set_return_type(ORB.init().get_primitive_tc(TCKind.tk_wstring));
		_request.invoke();
		String _result = _request.return_value().extract_wstring();
		return _result;
	}

	public Property_CT[] getUserProperties_CT()
	{
		org.omg.CORBA.Request _request = _request("getUserProperties_CT");
		_request.set_return_type(PropertyList_CTHelper.type());
		_request.invoke();
		Property_CT[] _result = 
		PropertyList_CTHelper.extract(_request.return_value());
		return _result;
	}

	public String getUserProperty(String key)
	{
		org.omg.CORBA.Request _request = _request("getUserProperty");
		_request.set_return_type(ORB.init().get_primitive_tc(TCKind.tk_wstring));
		// In arguments are marshalled in the order they are added, so this single key fills the
		// operation's first and only parameter; it is added before invoke, which sends the
		// request.
		_request.add_in_arg().insert_wstring(key);
		_request.invoke();
		String _result = _request.return_value().extract_wstring();
		return _result;
	}

	public String getWebNMS()
	{
		org.omg.CORBA.Request _request = _request("getWebNMS");
		_request.set_return_type(ORB.init().get_primitive_tc(TCKind.tk_wstring));
		_request.invoke();
		String _result = _request.return_value().extract_wstring();
		return _result;
	}

	/**
	 * Void operation, so no return type is set; invoke still waits for the reply before the method
	 * returns.
	 */
	public void pollStatus()
	{
		org.omg.CORBA.Request _request = _request("pollStatus");
		_request.invoke();
	}

	public String removeUserProperty(String key)
	{
		org.omg.CORBA.Request _request = _request("removeUserProperty");
		_request.set_return_type(ORB.init().get_primitive_tc(TCKind.tk_wstring));
		_request.add_in_arg().insert_wstring(key);
		_request.invoke();
		String _result = _request.return_value().extract_wstring();
		return _result;
	}

	public void setFailureThreshold(int failureThreshold)
	{
		org.omg.CORBA.Request _request = _request("setFailureThreshold");
		// The Java int is sent as a 32-bit IDL long in argument position one.
		_request.add_in_arg().insert_long(failureThreshold);
		_request.invoke();
	}

	public void setGroupNames(String[] groupNames)
	{
		org.omg.CORBA.Request _request = _request("setGroupNames");
		// The helper writes the array as a string sequence into the new in-argument Any.
		StringSequenceTypeHelper.insert(_request.add_in_arg(), groupNames);
		_request.invoke();
	}

	public void setManaged(boolean managed)
	{
		org.omg.CORBA.Request _request = _request("setManaged");
		_request.add_in_arg().insert_boolean(managed);
		_request.invoke();
	}

	public void setName(String name)
	{
		org.omg.CORBA.Request _request = _request("setName");
		_request.add_in_arg().insert_wstring(name);
		_request.invoke();
	}

	public void setPollInterval(int pollInterval)
	{
		org.omg.CORBA.Request _request = _request("setPollInterval");
		_request.add_in_arg().insert_long(pollInterval);
		_request.invoke();
	}

	public void setProperties_CT(Property_CT[] properties)
	{
		org.omg.CORBA.Request _request = _request("setProperties_CT");
		PropertyList_CTHelper.insert(_request.add_in_arg(), properties);
		_request.invoke();
	}

	public void setStatus(int status)
	{
		org.omg.CORBA.Request _request = _request("setStatus");
		_request.add_in_arg().insert_long(status);
		_request.invoke();
	}

	public void setStatusChangeTime(long statusChangeTime)
	{
		org.omg.CORBA.Request _request = _request("setStatusChangeTime");
		// The 64-bit time value goes out as an IDL long long, the same type the matching getter
		// reads back.
		_request.add_in_arg().insert_longlong(statusChangeTime);
		_request.invoke();
	}

	public void setStatusUpdateTime(long statusUpdateTime)
	{
		org.omg.CORBA.Request _request = _request("setStatusUpdateTime");
		_request.add_in_arg().insert_longlong(statusUpdateTime);
		_request.invoke();
	}

	public void setTester(String tester)
	{
		org.omg.CORBA.Request _request = _request("setTester");
		_request.add_in_arg().insert_wstring(tester);
		_request.invoke();
	}

	public void setType(String type)
	{
		org.omg.CORBA.Request _request = _request("setType");
		_request.add_in_arg().insert_wstring(type);
		_request.invoke();
	}

	public void setUClass(String anUClass)
	{
		org.omg.CORBA.Request _request = _request("setUClass");
		_request.add_in_arg().insert_wstring(anUClass);
		_request.invoke();
	}

	public void setUserProperty(String key,String value)
	{
		org.omg.CORBA.Request _request = _request("setUserProperty");
		// Key is added before value because positional order defines the parameters: swapping
		// these two lines would send the value as the key.
		_request.add_in_arg().insert_wstring(key);
		_request.add_in_arg().insert_wstring(value);
		_request.invoke();
	}

	public void setWebNMS(String webNMS)
	{
		org.omg.CORBA.Request _request = _request("setWebNMS");
		_request.add_in_arg().insert_wstring(webNMS);
		_request.invoke();
	}

}
