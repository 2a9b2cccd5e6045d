/*
 * Client-side proxy that turns each Java call on a Network_CI reference into a CORBA Dynamic
 * Invocation Interface request, sent through the delegate given to the constructor. Every method
 * follows one path: _request names the remote operation, set_return_type declares the reply's
 * TypeCode when there is a result, add_in_arg appends arguments in order, invoke makes the call
 * synchronously, and return_value is decoded into the Java type. Primitive TypeCodes come from the
 * no-argument ORB.init() singleton, while sequences, enums and property lists use their Helper
 * classes. Apart from the delegate, a stub keeps no per-instance state, so calls do not depend on
 * each other and nothing is cached between them.
 */
package com.adventnet.nms.topodb.corba;

import com.adventnet.nms.common.corba.PropertyList_CTHelper;
import com.adventnet.nms.common.corba.Property_CT;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.CORBA.Request;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.portable.Delegate;
import org.omg.CORBA.portable.ObjectImpl;

public class _Network_CIStub extends ObjectImpl implements Network_CI
{
    /**
     * Repository ids in the standard IDL:path:version form. The first names Network_CI, and the
     * next two are further interfaces that this reference also reports. The array is static and
     * shared by every stub instance, so it is never handed out directly.
     */
    private static final String[] _type_ids = { "IDL:com/adventnet/nms/topodb/corba/Network_CI:1.0",
          "IDL:com/adventnet/nms/topodb/corba/ManagedObject_CI:1.0",
          "IDL:com/adventnet/nms/topodb/corba/TopoObject_CI:1.0" };

    /**
     * Clones the array on every call, so a caller who writes into the returned array cannot change
     * the ids that every other stub reports.
     */
    public String[] _ids()
    {
        return (String[])_type_ids.clone();
    }

    /**
     * The delegate supplies the ORB connection and the target object. ObjectImpl._request, which
     * every method below calls, goes through it, so the stub can make calls only once this has
     * run.
     */
    public _Network_CIStub(Delegate delegate)
    {
        _set_delegate(delegate);
    }

    public SeverityStateEnum checkStatus_CT()
    {
        Request request = _request("checkStatus_CT");
        // The enum TypeCode must be set before invoke so that the reply is read as that enum.
        // SeverityStateEnumHelper.extract then turns the returned Any into a SeverityStateEnum.
        request.set_return_type(SeverityStateEnumHelper.type());
        request.invoke();
        return SeverityStateEnumHelper.extract(request.return_value());
    }

    public String getClassname()
    {
        Request request = _request("getClassname");
        // ORB.init() with no arguments returns the shared singleton ORB, which is only for
        // building TypeCodes. tk_wstring maps to Java String, so the reply is read with
        // extract_wstring. If the declared TypeCode and the extract call ever disagree, the Any
        // throws BAD_OPERATION, so these two lines must change together.
        request.set_return_type(ORB.init().get_primitive_tc(TCKind.tk_wstring));
        request.invoke();
        return request.return_value().extract_wstring();
    }

    public int getFailureCount()
    {
        Request request = _request("getFailureCount");
        // tk_long is the 32-bit IDL long and maps to Java int. That is why extract_long below
        // returns an int here and not a Java long.
        request.set_return_type(ORB.init().get_primitive_tc(TCKind.tk_long));
        request.invoke();
        int result = request.return_value().extract_long();
        return result;
    }

    public int getFailureThreshold()
    {
        Request request = _request("getFailureThreshold");
        request.set_return_type(ORB.init().get_primitive_tc(TCKind.tk_long));
        request.invoke();
        int result = request.return_value().extract_long();
        return result;
    }

    public String[] getGroupNames()
    {
        Request request = _request("getGroupNames");
        // A sequence has no primitive TypeCode, so the helper supplies it and also decodes the
        // reply into a String array.
        request.set_return_type(StringSequenceTypeHelper.type());
        request.invoke();
        return StringSequenceTypeHelper.extract(request.return_value());
    }

    public String getKey()
    {
        Request request = _request("getKey");
        request.set_return_type(ORB.init().get_primitive_tc(TCKind.tk_wstring));
        request.invoke();
        return request.return_value().extract_wstring();
    }

    public String getKeyName()
    {
        Request request = _request("getKeyName");
        request.set_return_type(ORB.init().get_primitive_tc(TCKind.tk_wstring));
        request.invoke();
        return request.return_value().extract_wstring();
    }

    public String getName()
    {
        Request request = _request("getName");
        request.set_return_type(ORB.init().get_primitive_tc(TCKind.tk_wstring));
        request.invoke();
        return request.return_value().extract_wstring();
    }

    public boolean getManaged()
    {
        Request request = _request("getManaged");
        request.set_return_type(ORB.init().get_primitive_tc(TCKind.tk_boolean));
        request.invoke();
        boolean result = request.return_value().extract_boolean();
        return result;
    }

    public int getPollInterval()
    {
        Request request = _request("getPollInterval");
        request.set_return_type(ORB.init().get_primitive_tc(TCKind.tk_long));
        request.invoke();
        int result = request.return_value().extract_long();
        return result;
    }

    public Property_CT[] getProperties_CT()
    {
        Request request = _request("getProperties_CT");
        request.set_return_type(PropertyList_CTHelper.type());
        request.invoke();
        return PropertyList_CTHelper.extract(request.return_value());
    }

    public SeverityStateEnum getStatus_CT()
    {
        Request request = _request("getStatus_CT");
        request.set_return_type(SeverityStateEnumHelper.type());
        request.invoke();
        return SeverityStateEnumHelper.extract(request.return_value());
    }

    public long getStatusChangeTime()
    {
        Request request = _request("getStatusChangeTime");
        // A Java long needs the 64-bit IDL long long. The TypeCode is therefore tk_longlong and
        // the value is read with extract_longlong, because tk_long would carry only 32 bits.
        request.set_return_type(ORB.init().get_primitive_tc(TCKind.tk_longlong));
        request.invoke();
        long result = request.return_value().extract_longlong();
        return result;
    }

    public long getStatusUpdateTime()
    {
        Request request = _request("getStatusUpdateTime");
        request.set_return_type(ORB.init().get_primitive_tc(TCKind.tk_longlong));
        request.invoke();
        long result = request.return_value().extract_longlong();
        return result;
    }

    public String getTester()
    {
        Request request = _request("getTester");
        request.set_return_type(ORB.init().get_primitive_tc(TCKind.tk_wstring));
        request.invoke();
        return request.return_value().extract_wstring();
    }

    public String getType()
    {
        Request request = _request("getType");
        request.set_return_type(ORB.init().get_primitive_tc(TCKind.tk_wstring));
        request.invoke();
        return request.return_value().extract_wstring();
    }

    public String getUClass()
    {
        Request request = _request("getUClass");
        request.set_return_type(ORB.init().get_primitive_tc(TCKind.tk_wstring));
        request.invoke();
        return request.return_value().extract_wstring();
    }

    public Property_CT[] getUserProperties_CT()
    {
        Request request = _request("getUserProperties_CT");
        request.set_return_type(PropertyList_CTHelper.type());
        request.invoke();
        return PropertyList_CTHelper.extract(request.return_value());
    }

    public String getUserProperty(String key)
    {
        Request request = _request("getUserProperty");
        request.set_return_type(ORB.init().get_primitive_tc(TCKind.tk_wstring));
        // The key becomes the request's only in argument. add_in_arg appends an empty Any to the
        // argument list, and inserting into it fills that slot. set_return_type and add_in_arg may
        // come in either order, but both must come before invoke.
        request.add_in_arg().insert_wstring(key);
        request.invoke();
        return request.return_value().extract_wstring();
    }

    public String getWebNMS()
    {
        Request request = _request("getWebNMS");
        request.set_return_type(ORB.init().get_primitive_tc(TCKind.tk_wstring));
        request.invoke();
        return request.return_value().extract_wstring();
    }

    public void pollStatus()
    {
        Request request = _request("pollStatus");
        // No return type is set and no argument is added, so this is a void call with no
        // parameters. invoke is still synchronous and returns only after the call completes.
        request.invoke();
    }

    public String removeUserProperty(String key)
    {
        Request request = _request("removeUserProperty");
        // Sends the key and reads back a wstring in the same request, so one round trip both
        // carries the argument out and returns the result.
        request.set_return_type(ORB.init().get_primitive_tc(TCKind.tk_wstring));
        request.add_in_arg().insert_wstring(key);
        request.invoke();
        return request.return_value().extract_wstring();
    }

    public void setFailureThreshold(int value)
    {
        Request request = _request("setFailureThreshold");
        Any arg = request.add_in_arg();
        // insert_long writes a 32-bit IDL long, which matches the Java int parameter. The Any also
        // records that TypeCode, so the argument arrives typed.
        arg.insert_long(value);
        request.invoke();
    }

    public void setGroupNames(String[] names)
    {
        Request request = _request("setGroupNames");
        Any arg = request.add_in_arg();
        // The helper both sets the sequence TypeCode on the Any and writes the elements, which no
        // plain insert_ method can do for an array.
        StringSequenceTypeHelper.insert(arg, names);
        request.invoke();
    }

    public void setManaged(boolean value)
    {
        Request request = _request("setManaged");
        Any arg = request.add_in_arg();
        arg.insert_boolean(value);
        request.invoke();
    }

    public void setName(String value)
    {
        Request request = _request("setName");
        Any arg = request.add_in_arg();
        arg.insert_wstring(value);
        request.invoke();
    }

    public void setPollInterval(int value)
    {
        Request request = _request("setPollInterval");
        Any arg = request.add_in_arg();
        arg.insert_long(value);
        request.invoke();
    }

    public void setProperties_CT(Property_CT[] properties)
    {
        Request request = _request("setProperties_CT");
        Any arg = request.add_in_arg();
        // Uses the same PropertyList_CTHelper that getProperties_CT uses for its reply, so the
        // property list has one wire type in both directions.
        PropertyList_CTHelper.insert(arg, properties);
        request.invoke();
    }

    public void setStatus(int value)
    {
        Request request = _request("setStatus");
        Any arg = request.add_in_arg();
        // Sends a plain 32-bit integer, not the SeverityStateEnum that getStatus_CT and
        // checkStatus_CT return, so callers pass the numeric form here.
        arg.insert_long(value);
        request.invoke();
    }

    public void setStatusChangeTime(long value)
    {
        Request request = _request("setStatusChangeTime");
        Any arg = request.add_in_arg();
        arg.insert_longlong(value);
        request.invoke();
    }

    public void setStatusUpdateTime(long value)
    {
        Request request = _request("setStatusUpdateTime");
        Any arg = request.add_in_arg();
        arg.insert_longlong(value);
        request.invoke();
    }

    public void setTester(String value)
    {
        Request request = _request("setTester");
        Any arg = request.add_in_arg();
        arg.insert_wstring(value);
        request.invoke();
    }

    public void setType(String value)
    {
        Request request = _request("setType");
        Any arg = request.add_in_arg();
        arg.insert_wstring(value);
        request.invoke();
    }

    public void setUClass(String value)
    {
        Request request = _request("setUClass");
        Any arg = request.add_in_arg();
        arg.insert_wstring(value);
        request.invoke();
    }

    public void setUserProperty(String key, String value)
    {
        Request request = _request("setUserProperty");
        // Arguments are positional: the key fills the first Any and the value the second. Swapping
        // these two steps would swap them on the remote side. Reusing the arg variable is harmless
        // because each add_in_arg returns a new slot.
        Any arg = request.add_in_arg();
        arg.insert_wstring(key);
        arg = request.add_in_arg();
        arg.insert_wstring(value);
        request.invoke();
    }

    public void setWebNMS(String value)
    {
        Request request = _request("setWebNMS");
        Any arg = request.add_in_arg();
        arg.insert_wstring(value);
        request.invoke();
    }

    public String getBaseMibs()
    {
        Request request = _request("getBaseMibs");
        request.set_return_type(ORB.init().get_primitive_tc(TCKind.tk_wstring));
        request.invoke();
        return request.return_value().extract_wstring();
    }

    public String getCommunity()
    {
        Request request = _request("getCommunity");
        request.set_return_type(ORB.init().get_primitive_tc(TCKind.tk_wstring));
        request.invoke();
        return request.return_value().extract_wstring();
    }

    public String getIpAddress()
    {
        Request request = _request("getIpAddress");
        request.set_return_type(ORB.init().get_primitive_tc(TCKind.tk_wstring));
        request.invoke();
        return request.return_value().extract_wstring();
    }

    public boolean getIsInterface()
    {
        Request request = _request("getIsInterface");
        request.set_return_type(ORB.init().get_primitive_tc(TCKind.tk_boolean));
        request.invoke();
        boolean result = request.return_value().extract_boolean();
        return result;
    }

    public boolean getIsNetwork()
    {
        Request request = _request("getIsNetwork");
        request.set_return_type(ORB.init().get_primitive_tc(TCKind.tk_boolean));
        request.invoke();
        boolean result = request.return_value().extract_boolean();
        return result;
    }

    public boolean getIsNode()
    {
        Request request = _request("getIsNode");
        request.set_return_type(ORB.init().get_primitive_tc(TCKind.tk_boolean));
        request.invoke();
        boolean result = request.return_value().extract_boolean();
        return result;
    }

    public boolean getIsRouter()
    {
        Request request = _request("getIsRouter");
        request.set_return_type(ORB.init().get_primitive_tc(TCKind.tk_boolean));
        request.invoke();
        boolean result = request.return_value().extract_boolean();
        return result;
    }

    public boolean getIsSNMP()
    {
        Request request = _request("getIsSNMP");
        request.set_return_type(ORB.init().get_primitive_tc(TCKind.tk_boolean));
        request.invoke();
        boolean result = request.return_value().extract_boolean();
        return result;
    }

    public String getNetmask()
    {
        Request request = _request("getNetmask");
        request.set_return_type(ORB.init().get_primitive_tc(TCKind.tk_wstring));
        request.invoke();
        return request.return_value().extract_wstring();
    }

    public int getSnmpport()
    {
        Request request = _request("getSnmpport");
        request.set_return_type(ORB.init().get_primitive_tc(TCKind.tk_long));
        request.invoke();
        // The port arrives as a 32-bit IDL long, so a value outside the int range cannot be
        // carried by this call.
        int result = request.return_value().extract_long();
        return result;
    }

    public String getWriteCommunity()
    {
        Request request = _request("getWriteCommunity");
        request.set_return_type(ORB.init().get_primitive_tc(TCKind.tk_wstring));
        request.invoke();
        return request.return_value().extract_wstring();
    }

    public void setBaseMibs(String value)
    {
        Request request = _request("setBaseMibs");
        Any arg = request.add_in_arg();
        arg.insert_wstring(value);
        request.invoke();
    }

    public void setCommunity(String value)
    {
        Request request = _request("setCommunity");
        Any arg = request.add_in_arg();
        arg.insert_wstring(value);
        request.invoke();
    }

    public void setIpAddress(String value)
    {
        Request request = _request("setIpAddress");
        Any arg = request.add_in_arg();
        arg.insert_wstring(value);
        request.invoke();
    }

    public void setIsInterface(boolean value)
    {
        Request request = _request("setIsInterface");
        Any arg = request.add_in_arg();
        arg.insert_boolean(value);
        request.invoke();
    }

    public void setIsNetwork(boolean value)
    {
        Request request = _request("setIsNetwork");
        Any arg = request.add_in_arg();
        arg.insert_boolean(value);
        request.invoke();
    }

    public void setIsNode(boolean value)
    {
        Request request = _request("setIsNode");
        Any arg = request.add_in_arg();
        arg.insert_boolean(value);
        request.invoke();
    }

    public void setIsRouter(boolean value)
    {
        Request request = _request("setIsRouter");
        Any arg = request.add_in_arg();
        arg.insert_boolean(value);
        request.invoke();
    }

    public void setIsSNMP(boolean value)
    {
        Request request = _request("setIsSNMP");
        Any arg = request.add_in_arg();
        arg.insert_boolean(value);
        request.invoke();
    }

    public void setNetmask(String value)
    {
        Request request = _request("setNetmask");
        Any arg = request.add_in_arg();
        arg.insert_wstring(value);
        request.invoke();
    }

    public void setSnmpport(int value)
    {
        Request request = _request("setSnmpport");
        Any arg = request.add_in_arg();
        // Written with insert_long, the same 32-bit type that getSnmpport declares for its reply,
        // so a value set here reads back through the same TypeCode.
        arg.insert_long(value);
        request.invoke();
    }

    public void setWriteCommunity(String value)
    {
        Request request = _request("setWriteCommunity");
        Any arg = request.add_in_arg();
        arg.insert_wstring(value);
        request.invoke();
    }

    public boolean getDiscover()
    {
        Request request = _request("getDiscover");
        request.set_return_type(ORB.init().get_primitive_tc(TCKind.tk_boolean));
        request.invoke();
        // Reads the reply under the tk_boolean TypeCode declared just above. extract_boolean on
        // any other kind would throw BAD_OPERATION.
        boolean result = request.return_value().extract_boolean();
        return result;
    }

    public IpAddress_CI[] getIpaddrs_CT()
    {
        Request request = _request("getIpaddrs_CT");
        // The helper supplies the TypeCode for an IpAddress_CI sequence and turns the reply into
        // an array of that type.
        request.set_return_type(IpAddressSequenceTypeHelper.type());
        request.invoke();
        return IpAddressSequenceTypeHelper.extract(request.return_value());
    }

    public Node_CI[] getNodes_CT()
    {
        Request request = _request("getNodes_CT");
        // Works like getIpaddrs_CT, but uses NodeSequenceTypeHelper both to declare the reply type
        // and to decode it into a Node_CI array.
        request.set_return_type(NodeSequenceTypeHelper.type());
        request.invoke();
        return NodeSequenceTypeHelper.extract(request.return_value());
    }

    public String[] getSubNetMasks_CT()
    {
        Request request = _request("getSubNetMasks_CT");
        request.set_return_type(StringSequenceTypeHelper.type());
        request.invoke();
        return StringSequenceTypeHelper.extract(request.return_value());
    }

    public String[] getSubNets_CT()
    {
        Request request = _request("getSubNets_CT");
        request.set_return_type(StringSequenceTypeHelper.type());
        request.invoke();
        return StringSequenceTypeHelper.extract(request.return_value());
    }

    public void setDiscover(boolean value)
    {
        Request request = _request("setDiscover");
        Any arg = request.add_in_arg();
        // insert_boolean matches the tk_boolean TypeCode that getDiscover declares for its reply.
        arg.insert_boolean(value);
        request.invoke();
    }

    public void setIpaddrs_CT(IpAddress_CI[] addresses)
    {
        Request request = _request("setIpaddrs_CT");
        Any arg = request.add_in_arg();
        // Uses the same helper as getIpaddrs_CT, so the array goes out in the same sequence type
        // that it comes back in.
        IpAddressSequenceTypeHelper.insert(arg, addresses);
        request.invoke();
    }

    public void setNodes_CT(Node_CI[] nodes)
    {
        Request request = _request("setNodes_CT");
        Any arg = request.add_in_arg();
        // The helper fills the Any with the node array, and invoke then sends it as the only
        // argument.
        NodeSequenceTypeHelper.insert(arg, nodes);
        request.invoke();
    }

    public void setSubNetMasks_CT(String[] masks)
    {
        Request request = _request("setSubNetMasks_CT");
        Any arg = request.add_in_arg();
        StringSequenceTypeHelper.insert(arg, masks);
        request.invoke();
    }

    public void setSubNets_CT(String[] subnets)
    {
        Request request = _request("setSubNets_CT");
        Any arg = request.add_in_arg();
        // Subnets and subnet masks go as two separate string sequences in two separate requests,
        // so nothing in this stub keeps them aligned by index.
        StringSequenceTypeHelper.insert(arg, subnets);
        request.invoke();
    }

}
