/*
 * Client-side proxy for Event_CI: each method sends one remote call through the dynamic invocation
 * interface and returns what the server replies. A method creates a Request named after the
 * operation, declares the return type code if there is one, and appends in-arguments in their
 * declared order. It then blocks in invoke until the reply arrives and unpacks the result from
 * return_value. The delegate passed to the constructor carries the object reference, so every
 * request goes to the remote object that delegate points at. Operation names and argument types
 * here must match the server's dispatch table and its cases exactly.
 */
package com.adventnet.nms.eventdb.corba;

import org.omg.CORBA.ORB;

/**
*	Generated from IDL interface "Event_CI"
*/

public class _Event_CIStub
	extends org.omg.CORBA.portable.ObjectImpl
	implements Event_CI
{


	public _Event_CIStub(org.omg.CORBA.portable.Delegate del)
	{
		super();
		// The delegate must be in place before any call, since _request routes through it.
		_set_delegate(del);
	}
	/**
	 * Single repository id for Event_CI, identical to the one the server skeleton reports, so both
	 * sides agree on the interface type.
	 */
	private static final String _type_ids[] = {

		"IDL:com/adventnet/nms/eventdb/corba/Event_CI:1.0"

	};

	/**
	 * Hands out a copy so callers cannot change the shared array.
	 */
	public String[] _ids() { return (String[]) _type_ids.clone(); }

	//	Operations for IDL interface Event_CI
	public String getCategory()
	{
		// This name string is what the server looks up in its method table; a name it does not
		// hold is refused there with BAD_OPERATION.
		org.omg.CORBA.Request _request = _request("getCategory");
		// The return type code is set before invoke so the reply can be decoded; a wstring here
		// pairs with the server's insert_wstring.
		_request.set_return_type(ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_wstring));
		// invoke is synchronous and blocks until the reply arrives, so the return value is
		// readable right after it returns.
		_request.invoke();

		String _result;
		// extract_wstring reads the reply Any; it matches because the return type was declared as
		// wstring above.
		_result = _request.return_value().extract_wstring();
		return _result;
	}

	public String getDomain()
	{
		org.omg.CORBA.Request _request = _request("getDomain");
		_request.set_return_type(ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_wstring));
		_request.invoke();

		String _result;
		_result = _request.return_value().extract_wstring();
		return _result;
	}

	public String getEntity()
	{
		org.omg.CORBA.Request _request = _request("getEntity");
		_request.set_return_type(ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_wstring));
		_request.invoke();

		String _result;
		_result = _request.return_value().extract_wstring();
		return _result;
	}

	public String getGroupName()
	{
		org.omg.CORBA.Request _request = _request("getGroupName");
		_request.set_return_type(ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_wstring));
		_request.invoke();

		String _result;
		_result = _request.return_value().extract_wstring();
		return _result;
	}

	public String getHelpURL()
	{
		org.omg.CORBA.Request _request = _request("getHelpURL");
		_request.set_return_type(ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_wstring));
		_request.invoke();

		String _result;
		_result = _request.return_value().extract_wstring();
		return _result;
	}

	public int getId()
	{
		org.omg.CORBA.Request _request = _request("getId");
		// IDL long is 32 bits and maps to Java int, so extract_long yields an int that can be
		// returned directly.
		_request.set_return_type(ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
		_request.invoke();

		int _result;
		_result = _request.return_value().extract_long();
		return _result;
	}

	public String getKey()
	{
		org.omg.CORBA.Request _request = _request("getKey");
		_request.set_return_type(ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_wstring));
		_request.invoke();

		String _result;
		_result = _request.return_value().extract_wstring();
		return _result;
	}

	public String getKeyName()
	{
		org.omg.CORBA.Request _request = _request("getKeyName");
		_request.set_return_type(ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_wstring));
		_request.invoke();

		String _result;
		_result = _request.return_value().extract_wstring();
		return _result;
	}

	public String getNetwork()
	{
		org.omg.CORBA.Request _request = _request("getNetwork");
		_request.set_return_type(ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_wstring));
		_request.invoke();

		String _result;
		_result = _request.return_value().extract_wstring();
		return _result;
	}

	public String getNode()
	{
		org.omg.CORBA.Request _request = _request("getNode");
		_request.set_return_type(ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_wstring));
		_request.invoke();

		String _result;
		_result = _request.return_value().extract_wstring();
		return _result;
	}

	public com.adventnet.nms.common.corba.Property_CT[] getProperties_CT()
	{
		org.omg.CORBA.Request _request = _request("getProperties_CT");
		// Sequence return types use the helper's type code instead of a primitive one, and the
		// same helper turns the reply Any back into a Property_CT array.
		_request.set_return_type(com.adventnet.nms.common.corba.PropertyList_CTHelper.type());
		_request.invoke();

		com.adventnet.nms.common.corba.Property_CT[] _result;
		_result = com.adventnet.nms.common.corba.PropertyList_CTHelper.extract(_request.return_value());
		return _result;
	}

	public int getSeverity()
	{
		org.omg.CORBA.Request _request = _request("getSeverity");
		_request.set_return_type(ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
		_request.invoke();

		int _result;
		_result = _request.return_value().extract_long();
		return _result;
	}

	public String getSource()
	{
		org.omg.CORBA.Request _request = _request("getSource");
		_request.set_return_type(ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_wstring));
		_request.invoke();

		String _result;
		_result = _request.return_value().extract_wstring();
		return _result;
	}

	public String getText()
	{
		org.omg.CORBA.Request _request = _request("getText");
		_request.set_return_type(ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_wstring));
		_request.invoke();

		String _result;
		_result = _request.return_value().extract_wstring();
		return _result;
	}

	public long getTime()
	{
		org.omg.CORBA.Request _request = _request("getTime");
		// Time uses the 64-bit IDL long long on both sides, so the full Java long range survives
		// the round trip.
		_request.set_return_type(ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_longlong));
		_request.invoke();

		long _result;
		_result = _request.return_value().extract_longlong();
		return _result;
	}

	public com.adventnet.nms.common.corba.Property_CT[] getUserProperties_CT()
	{
		org.omg.CORBA.Request _request = _request("getUserProperties_CT");
		_request.set_return_type(com.adventnet.nms.common.corba.PropertyList_CTHelper.type());
		_request.invoke();

		com.adventnet.nms.common.corba.Property_CT[] _result;
		_result = com.adventnet.nms.common.corba.PropertyList_CTHelper.extract(_request.return_value());
		return _result;
	}

	public String getUserProperty(String requested_prop_name)
	{
		org.omg.CORBA.Request _request = _request("getUserProperty");
		_request.set_return_type(ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_wstring));
		// add_in_arg appends a new empty Any to the request's argument list. The value inserted
		// into it becomes the first positional argument, which the server unpacks as a wstring.
		org.omg.CORBA.Any _arg_name_ = _request.add_in_arg();
		_arg_name_.insert_wstring(requested_prop_name);
		_request.invoke();

		String _result;
		_result = _request.return_value().extract_wstring();
		return _result;
	}

	public String getWebNMS()
	{
		org.omg.CORBA.Request _request = _request("getWebNMS");
		_request.set_return_type(ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_wstring));
		_request.invoke();

		String _result;
		_result = _request.return_value().extract_wstring();
		return _result;
	}

	public void setCategory(String category)
	{
		// Setters declare no return type, so the reply carries no value. invoke still waits for
		// that reply before the setter returns.
		org.omg.CORBA.Request _request = _request("setCategory");
		org.omg.CORBA.Any _arg_category = _request.add_in_arg();
		_arg_category.insert_wstring(category);
		_request.invoke();

	}

	public void setDomain(String domain)
	{
		org.omg.CORBA.Request _request = _request("setDomain");
		org.omg.CORBA.Any _arg_domain = _request.add_in_arg();
		_arg_domain.insert_wstring(domain);
		_request.invoke();

	}

	public void setEntity(String entity)
	{
		org.omg.CORBA.Request _request = _request("setEntity");
		org.omg.CORBA.Any _arg_entity = _request.add_in_arg();
		_arg_entity.insert_wstring(entity);
		_request.invoke();

	}

	public void setGroupName(String groupname)
	{
		org.omg.CORBA.Request _request = _request("setGroupName");
		org.omg.CORBA.Any _arg_groupName = _request.add_in_arg();
		_arg_groupName.insert_wstring(groupname);
		_request.invoke();

	}

	public void setHelpURL(String helpurl)
	{
		org.omg.CORBA.Request _request = _request("setHelpURL");
		org.omg.CORBA.Any _arg_helpURL = _request.add_in_arg();
		_arg_helpURL.insert_wstring(helpurl);
		_request.invoke();

	}

	public void setId(int id)
	{
		org.omg.CORBA.Request _request = _request("setId");
		org.omg.CORBA.Any _arg_id = _request.add_in_arg();
		// insert_long takes the Java int id directly; the server types its argument as tk_long to
		// match.
		_arg_id.insert_long(id);
		_request.invoke();

	}

	public void setNetwork(String network)
	{
		org.omg.CORBA.Request _request = _request("setNetwork");
		org.omg.CORBA.Any _arg_network = _request.add_in_arg();
		_arg_network.insert_wstring(network);
		_request.invoke();

	}

	public void setNode(String node)
	{
		org.omg.CORBA.Request _request = _request("setNode");
		org.omg.CORBA.Any _arg_node = _request.add_in_arg();
		_arg_node.insert_wstring(node);
		_request.invoke();

	}

	public void setProperties_CT(com.adventnet.nms.common.corba.Property_CT[] properties)
	{
		org.omg.CORBA.Request _request = _request("setProperties_CT");
		org.omg.CORBA.Any _arg_properties = _request.add_in_arg();
		// The helper writes both the sequence type code and the elements into the argument Any.
		com.adventnet.nms.common.corba.PropertyList_CTHelper.insert(_arg_properties, properties);
		_request.invoke();

	}

	public void setSeverity(int severity)
	{
		org.omg.CORBA.Request _request = _request("setSeverity");
		org.omg.CORBA.Any _arg_severity = _request.add_in_arg();
		_arg_severity.insert_long(severity);
		_request.invoke();

	}

	public void setSource(String source)
	{
		org.omg.CORBA.Request _request = _request("setSource");
		org.omg.CORBA.Any _arg_source = _request.add_in_arg();
		_arg_source.insert_wstring(source);
		_request.invoke();

	}

	public void setText(String text)
	{
		org.omg.CORBA.Request _request = _request("setText");
		org.omg.CORBA.Any _arg_text = _request.add_in_arg();
		_arg_text.insert_wstring(text);
		_request.invoke();

	}

	public void setTime(long time)
	{
		org.omg.CORBA.Request _request = _request("setTime");
		org.omg.CORBA.Any _arg_time = _request.add_in_arg();
		_arg_time.insert_longlong(time);
		_request.invoke();

	}

	public void setUserProperty(String name, String value)
	{
		org.omg.CORBA.Request _request = _request("setUserProperty");
		// The name is appended before the value, and the server reads its two arguments in that
		// same order; swapping these calls would swap name and value on the server.
		org.omg.CORBA.Any _arg_prop_name = _request.add_in_arg();
		_arg_prop_name.insert_wstring(name);
		org.omg.CORBA.Any _arg_prop_value = _request.add_in_arg();
		_arg_prop_value.insert_wstring(value);
		_request.invoke();

	}

	public void setWebNMS(String webNMS)
	{
		org.omg.CORBA.Request _request = _request("setWebNMS");
		org.omg.CORBA.Any _arg_webNMS = _request.add_in_arg();
		_arg_webNMS.insert_wstring(webNMS);
		_request.invoke();

	}

	public String toLogString()
	{
		// Last operation; it reads a wstring result the same way as the getters above.
		org.omg.CORBA.Request _request = _request("toLogString");
		_request.set_return_type(ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_wstring));
		_request.invoke();

		String _result;
		_result = _request.return_value().extract_wstring();
		return _result;
	}

}
