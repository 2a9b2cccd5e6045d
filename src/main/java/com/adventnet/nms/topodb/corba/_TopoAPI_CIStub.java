/*
 * Client-side proxy for the remote TopoAPI_CI topology service, built on the CORBA Dynamic
 * Invocation Interface rather than precompiled marshalling streams. Each interface method follows
 * the same path: `_request` creates a Request named after the IDL operation, and the expected
 * result TypeCode is declared. The in-arguments are appended in parameter order, `invoke` performs
 * the call, and the reply Any is unpacked with a type helper or a primitive extractor. All calls
 * go through the Delegate passed to the constructor, which is the only state the methods share
 * besides the static repository IDs.
 */
package com.adventnet.nms.topodb.corba;

/**
 * Extending ObjectImpl lets the ORB-supplied Delegate handle connection, marshalling and dispatch.
 * Implementing TopoAPI_CI lets callers use the remote topology database as an ordinary Java
 * interface.
 */
public class _TopoAPI_CIStub extends org.omg.CORBA.portable.ObjectImpl implements com.adventnet.nms.topodb.corba.TopoAPI_CI
{
    /**
     * Repository IDs this stub reports from `_ids`: the most derived interface first, then the
     * inherited CommonAPI_CI. `_is_a` checks answered locally by ObjectImpl consult this list, so
     * an ID removed here makes narrowing to that interface fail.
     */
    private static final java.lang.String[] _type_ids = {
        "IDL:com/adventnet/nms/topodb/corba/TopoAPI_CI:1.0", "IDL:com/adventnet/nms/common/corba/CommonAPI_CI:1.0"
    };
    
    public java.lang.String[] _ids()
    {
        // The array is cloned because it is a shared static. Handing out the original would let
        // one caller alter the type list seen by every stub instance.
        return (java.lang.String[]) _type_ids.clone();
    }
    
    
    // IDL operations
    // Implementation of operation: getCompleteList_CT
    public java.lang.String[] getCompleteList_CT()
    { 
        // The operation name is sent on the wire as-is and must match the server's IDL operation
        // exactly, including case. Otherwise the server rejects the call instead of dispatching
        // it.
        org.omg.CORBA.Request request = _request ("getCompleteList_CT");
        // The return TypeCode must be set before `invoke` so the ORB can unmarshal the reply. Here
        // it is KeySequenceType, whose Any is then unpacked into a String array by the same
        // helper.
        request.set_return_type(com.adventnet.nms.common.corba.KeySequenceTypeHelper.type());
        // `invoke` is synchronous: it returns only after the server replies, and only then does
        // `return_value` hold the result.
        request.invoke();
        java.lang.String _result[] = com.adventnet.nms.common.corba.KeySequenceTypeHelper.extract(request.return_value());
        return _result;
    } // getCompleteList_CT
    
    // Implementation of operation: getObjectNamesWithProps_CT
    public java.lang.String[] getObjectNamesWithProps_CT(com.adventnet.nms.common.corba.Property_CT[] properties)
    { 
        org.omg.CORBA.Request request = _request ("getObjectNamesWithProps_CT");
        request.set_return_type(com.adventnet.nms.common.corba.KeySequenceTypeHelper.type());
        // The whole Property_CT array travels as one PropertyList_CT sequence argument. An empty
        // array is sent as a zero-length sequence.
        com.adventnet.nms.common.corba.PropertyList_CTHelper.insert(request.add_in_arg(),properties);
        request.invoke();
        java.lang.String _result[] = com.adventnet.nms.common.corba.KeySequenceTypeHelper.extract(request.return_value());
        return _result;
    } // getObjectNamesWithProps_CT
    
    // Implementation of operation: getPropertiesOfObject_CT
    public com.adventnet.nms.common.corba.Property_CT[] getPropertiesOfObject_CT(java.lang.String name)
    { 
        org.omg.CORBA.Request request = _request ("getPropertiesOfObject_CT");
        request.set_return_type(com.adventnet.nms.common.corba.PropertyList_CTHelper.type());
        // Names are sent as IDL wstring rather than string, so the server's operation must declare
        // a wide-string parameter for the call to decode.
        request.add_in_arg().insert_wstring(name);
        request.invoke();
        com.adventnet.nms.common.corba.Property_CT _result[] = com.adventnet.nms.common.corba.PropertyList_CTHelper.extract(request.return_value());
        return _result;
    } // getPropertiesOfObject_CT
    
    // Implementation of operation: addNode_CT
    public java.lang.String addNode_CT(com.adventnet.nms.topodb.corba.ManagedObject_CI e, boolean isSNMP, boolean isICMP)
    { 
        org.omg.CORBA.Request request = _request ("addNode_CT");
        // The no-argument `ORB.init()` returns the singleton ORB, used here only as a TypeCode
        // factory for the primitive wstring result. It is not the ORB that carries the request.
        request.set_return_type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_wstring));
        com.adventnet.nms.topodb.corba.ManagedObject_CIHelper.insert(request.add_in_arg(),e);
        // In-arguments are positional. isSNMP must be added before isICMP, since swapping these
        // two boolean lines would silently swap their meaning on the server without any type
        // error.
        request.add_in_arg().insert_boolean(isSNMP);
        request.add_in_arg().insert_boolean(isICMP);
        request.invoke();
        return request.return_value().extract_wstring();
    } // addNode_CT
    
    // Implementation of operation: addObject_CT
    public java.lang.String addObject_CT(com.adventnet.nms.topodb.corba.ManagedObject_CI e, boolean isPassedByRef)
    { 
        org.omg.CORBA.Request request = _request ("addObject_CT");
        request.set_return_type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_wstring));
        com.adventnet.nms.topodb.corba.ManagedObject_CIHelper.insert(request.add_in_arg(),e);
        // The second argument is a plain boolean placed after the object. Its meaning is decided
        // entirely by the server.
        request.add_in_arg().insert_boolean(isPassedByRef);
        request.invoke();
        return request.return_value().extract_wstring();
    } // addObject_CT
    
    // Implementation of operation: checkOut_CT
    public com.adventnet.nms.topodb.corba.ManagedObject_CI checkOut_CT(java.lang.String name)
    { 
        org.omg.CORBA.Request request = _request ("checkOut_CT");
        request.set_return_type(com.adventnet.nms.topodb.corba.ManagedObject_CIHelper.type());
        request.add_in_arg().insert_wstring(name);
        request.invoke();
        com.adventnet.nms.topodb.corba.ManagedObject_CI _result;

        _result = com.adventnet.nms.topodb.corba.ManagedObject_CIHelper.extract(request.return_value());
        return _result;
    } // checkOut_CT
    
    // Implementation of operation: checkOutIfAvailable_CT
    public com.adventnet.nms.topodb.corba.ManagedObject_CI checkOutIfAvailable_CT(java.lang.String name)
    { 
        // On the client this method differs from `checkOut_CT` only in the operation name. Any
        // difference in behaviour, such as what comes back when the object is unavailable, is
        // decided on the server.
        org.omg.CORBA.Request request = _request ("checkOutIfAvailable_CT");
        request.set_return_type(com.adventnet.nms.topodb.corba.ManagedObject_CIHelper.type());
        request.add_in_arg().insert_wstring(name);
        request.invoke();
        com.adventnet.nms.topodb.corba.ManagedObject_CI _result;

        _result = com.adventnet.nms.topodb.corba.ManagedObject_CIHelper.extract(request.return_value());
        return _result;
    } // checkOutIfAvailable_CT
    
    // Implementation of operation: deleteObject_CT
    public boolean deleteObject_CT(com.adventnet.nms.topodb.corba.ManagedObject_CI e)
    { 
        org.omg.CORBA.Request request = _request ("deleteObject_CT");
        // A boolean TypeCode is declared, so `extract_boolean` below reads the server's success
        // flag.
        request.set_return_type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_boolean));
        com.adventnet.nms.topodb.corba.ManagedObject_CIHelper.insert(request.add_in_arg(),e);
        request.invoke();
        return request.return_value().extract_boolean();
    } // deleteObject_CT
    
    // Implementation of operation: deleteObjectWithSubElements_CT
    public boolean deleteObjectWithSubElements_CT(com.adventnet.nms.topodb.corba.ManagedObject_CI e, boolean pbr)
    { 
        org.omg.CORBA.Request request = _request ("deleteObjectWithSubElements_CT");
        request.set_return_type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_boolean));
        com.adventnet.nms.topodb.corba.ManagedObject_CIHelper.insert(request.add_in_arg(),e);
        // pbr follows the object as the second argument, matching the order of the server's
        // parameter list.
        request.add_in_arg().insert_boolean(pbr);
        request.invoke();
        return request.return_value().extract_boolean();
    } // deleteObjectWithSubElements_CT
    
    // Implementation of operation: doStatusPoll
    public void doStatusPoll(java.lang.String nodeName)
    { 
        // Void operations set no return type and never read `return_value`. `invoke` still blocks
        // until the server answers.
        org.omg.CORBA.Request request = _request ("doStatusPoll");
        request.add_in_arg().insert_wstring(nodeName);
        request.invoke();
    } // doStatusPoll
    
    // Implementation of operation: getByName_CT
    public com.adventnet.nms.topodb.corba.ManagedObject_CI getByName_CT(java.lang.String name)
    { 
        org.omg.CORBA.Request request = _request ("getByName_CT");
        request.set_return_type(com.adventnet.nms.topodb.corba.ManagedObject_CIHelper.type());
        request.add_in_arg().insert_wstring(name);
        request.invoke();
        com.adventnet.nms.topodb.corba.ManagedObject_CI _result;

        _result = com.adventnet.nms.topodb.corba.ManagedObject_CIHelper.extract(request.return_value());
        return _result;
    } // getByName_CT
    
    // Implementation of operation: getDbObjets_CT
    public java.lang.String[] getDbObjets_CT()
    { 
        org.omg.CORBA.Request request = _request ("getDbObjets_CT");
        // Unlike the other list queries, this one uses StringSequenceType from the topodb package
        // instead of the common KeySequenceType. The declared TypeCode has to be the exact type in
        // the server's signature, even though both map to a Java String array.
        request.set_return_type(com.adventnet.nms.topodb.corba.StringSequenceTypeHelper.type());
        request.invoke();
        java.lang.String _result[] = com.adventnet.nms.topodb.corba.StringSequenceTypeHelper.extract(request.return_value());
        return _result;
    } // getDbObjets_CT
    
    // Implementation of operation: getInterface_CT
    public com.adventnet.nms.topodb.corba.IpAddress_CI getInterface_CT(java.lang.String name)
    { 
        org.omg.CORBA.Request request = _request ("getInterface_CT");
        request.set_return_type(com.adventnet.nms.topodb.corba.IpAddress_CIHelper.type());
        request.add_in_arg().insert_wstring(name);
        request.invoke();
        com.adventnet.nms.topodb.corba.IpAddress_CI _result;

        _result = com.adventnet.nms.topodb.corba.IpAddress_CIHelper.extract(request.return_value());
        return _result;
    } // getInterface_CT
    
    // Implementation of operation: getInterfaces_CT
    public java.lang.String[] getInterfaces_CT()
    { 
        org.omg.CORBA.Request request = _request ("getInterfaces_CT");
        // With no arguments, the request carries only the operation name, and the reply is the
        // KeySequenceType list of interface keys.
        request.set_return_type(com.adventnet.nms.common.corba.KeySequenceTypeHelper.type());
        request.invoke();
        java.lang.String _result[] = com.adventnet.nms.common.corba.KeySequenceTypeHelper.extract(request.return_value());
        return _result;
    } // getInterfaces_CT
    
    // Implementation of operation: getNet_CT
    public com.adventnet.nms.topodb.corba.Network_CI getNet_CT(java.lang.String name)
    { 
        org.omg.CORBA.Request request = _request ("getNet_CT");
        request.set_return_type(com.adventnet.nms.topodb.corba.Network_CIHelper.type());
        request.add_in_arg().insert_wstring(name);
        request.invoke();
        com.adventnet.nms.topodb.corba.Network_CI _result;

        _result = com.adventnet.nms.topodb.corba.Network_CIHelper.extract(request.return_value());
        return _result;
    } // getNet_CT
    
    // Implementation of operation: getNetworks_CT
    public java.lang.String[] getNetworks_CT(java.lang.String property)
    { 
        org.omg.CORBA.Request request = _request ("getNetworks_CT");
        request.set_return_type(com.adventnet.nms.common.corba.KeySequenceTypeHelper.type());
        // The single wstring property is the only argument. Whatever filtering it implies happens
        // on the server; the client just unpacks the returned keys.
        request.add_in_arg().insert_wstring(property);
        request.invoke();
        java.lang.String _result[] = com.adventnet.nms.common.corba.KeySequenceTypeHelper.extract(request.return_value());
        return _result;
    } // getNetworks_CT
    
    // Implementation of operation: getNode_CT
    public com.adventnet.nms.topodb.corba.Node_CI getNode_CT(java.lang.String name)
    { 
        org.omg.CORBA.Request request = _request ("getNode_CT");
        request.set_return_type(com.adventnet.nms.topodb.corba.Node_CIHelper.type());
        request.add_in_arg().insert_wstring(name);
        request.invoke();
        com.adventnet.nms.topodb.corba.Node_CI _result;

        _result = com.adventnet.nms.topodb.corba.Node_CIHelper.extract(request.return_value());
        return _result;
    } // getNode_CT
    
    // Implementation of operation: getNodes_CT
    public java.lang.String[] getNodes_CT(java.lang.String property)
    { 
        org.omg.CORBA.Request request = _request ("getNodes_CT");
        request.set_return_type(com.adventnet.nms.common.corba.KeySequenceTypeHelper.type());
        request.add_in_arg().insert_wstring(property);
        request.invoke();
        java.lang.String _result[] = com.adventnet.nms.common.corba.KeySequenceTypeHelper.extract(request.return_value());
        return _result;
    } // getNodes_CT
    
    // Implementation of operation: isInitialized
    public boolean isInitialized()
    { 
        org.omg.CORBA.Request request = _request ("isInitialized");
        // This call carries no arguments and only reports the server's boolean answer. Callers can
        // check it before relying on the other queries.
        request.set_return_type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_boolean));
        request.invoke();
        return request.return_value().extract_boolean();
    } // isInitialized
    
    // Implementation of operation: pollStatus
    public void pollStatus(com.adventnet.nms.common.corba.Property_CT[] params)
    { 
        org.omg.CORBA.Request request = _request ("pollStatus");
        // The parameter list is sent as a PropertyList_CT sequence with no result declared, so the
        // caller learns nothing back except that the call returned.
        com.adventnet.nms.common.corba.PropertyList_CTHelper.insert(request.add_in_arg(),params);
        request.invoke();
    } // pollStatus
    
    // Implementation of operation: refreshObject_CT
    public boolean refreshObject_CT(com.adventnet.nms.topodb.corba.ManagedObject_CI e)
    { 
        org.omg.CORBA.Request request = _request ("refreshObject_CT");
        request.set_return_type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_boolean));
        com.adventnet.nms.topodb.corba.ManagedObject_CIHelper.insert(request.add_in_arg(),e);
        request.invoke();
        return request.return_value().extract_boolean();
    } // refreshObject_CT
    
    // Implementation of operation: register_CT
    public boolean register_CT(com.adventnet.nms.topodb.corba.TopoObserver_CI obs)
    { 
        org.omg.CORBA.Request request = _request ("register_CT");
        request.set_return_type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_boolean));
        // The observer is marshalled with its own helper. What the server does with it afterwards,
        // such as calling back, is outside this stub.
        com.adventnet.nms.topodb.corba.TopoObserver_CIHelper.insert(request.add_in_arg(),obs);
        request.invoke();
        return request.return_value().extract_boolean();
    } // register_CT
    
    // Implementation of operation: saveTopoDBState_CT
    public void saveTopoDBState_CT()
    { 
        org.omg.CORBA.Request request = _request ("saveTopoDBState_CT");
        // The request has no arguments and no declared result: it only asks the server to act and
        // waits for completion.
        request.invoke();
    } // saveTopoDBState_CT
    
    // Implementation of operation: setAutoCommit
    public boolean setAutoCommit(boolean commit)
    { 
        org.omg.CORBA.Request request = _request ("setAutoCommit");
        request.set_return_type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_boolean));
        // The single boolean is the new setting. The returned boolean is whatever the server
        // reports for the call.
        request.add_in_arg().insert_boolean(commit);
        request.invoke();
        return request.return_value().extract_boolean();
    } // setAutoCommit
    
    // Implementation of operation: getNumObjects
    public int getNumObjects()
    { 
        org.omg.CORBA.Request request = _request ("getNumObjects");
        // IDL long is 32-bit, so `extract_long` yields a Java int. A count above Integer.MAX_VALUE
        // cannot be returned through this operation.
        request.set_return_type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        request.invoke();
        return request.return_value().extract_long();
    } // getNumObjects
    
    // Implementation of operation: getNumNetworks
    public int getNumNetworks()
    { 
        org.omg.CORBA.Request request = _request ("getNumNetworks");
        // The same 32-bit long pattern as `getNumObjects`. Only the operation name differs.
        request.set_return_type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        request.invoke();
        return request.return_value().extract_long();
    } // getNumNetworks
    
    // Implementation of operation: getNumNodes
    public int getNumNodes()
    { 
        org.omg.CORBA.Request request = _request ("getNumNodes");
        // Returns the server's node count as an int taken from the tk_long reply.
        request.set_return_type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        request.invoke();
        return request.return_value().extract_long();
    } // getNumNodes
    
    // Implementation of operation: getNumInterfaces
    public int getNumInterfaces()
    { 
        org.omg.CORBA.Request request = _request ("getNumInterfaces");
        // Returns the server's interface count as an int taken from the tk_long reply.
        request.set_return_type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        request.invoke();
        return request.return_value().extract_long();
    } // getNumInterfaces
    
    // Implementation of operation: setDiscover_CT
    public void setDiscover_CT(java.lang.String deviceipname, boolean val)
    { 
        org.omg.CORBA.Request request = _request ("setDiscover_CT");
        // The device name goes first as a wstring, then the flag. Both are positional and must
        // stay in this order.
        request.add_in_arg().insert_wstring(deviceipname);
        request.add_in_arg().insert_boolean(val);
        request.invoke();
    } // setDiscover_CT
    
    // Implementation of operation: setManaged_CT
    public void setManaged_CT(java.lang.String deviceipname, boolean val)
    { 
        org.omg.CORBA.Request request = _request ("setManaged_CT");
        // Same argument layout as `setDiscover_CT`; only the operation name selects the server
        // behaviour.
        request.add_in_arg().insert_wstring(deviceipname);
        request.add_in_arg().insert_boolean(val);
        request.invoke();
    } // setManaged_CT
    
    // Implementation of operation: setManagedForNetwork_CT
    public void setManagedForNetwork_CT(com.adventnet.nms.topodb.corba.Network_CI nw, boolean val)
    { 
        org.omg.CORBA.Request request = _request ("setManagedForNetwork_CT");
        // The Network_CI is inserted through its helper, unlike the name-based `setManaged_CT`.
        // The server receives the object rather than a device name.
        com.adventnet.nms.topodb.corba.Network_CIHelper.insert(request.add_in_arg(),nw);
        request.add_in_arg().insert_boolean(val);
        request.invoke();
    } // setManagedForNetwork_CT
    
    // Implementation of operation: setManagedForNode_CT
    public void setManagedForNode_CT(com.adventnet.nms.topodb.corba.Node_CI node, boolean val)
    { 
        org.omg.CORBA.Request request = _request ("setManagedForNode_CT");
        // The Node_CI is inserted through its helper, followed by the boolean flag in second
        // position.
        com.adventnet.nms.topodb.corba.Node_CIHelper.insert(request.add_in_arg(),node);
        request.add_in_arg().insert_boolean(val);
        request.invoke();
    } // setManagedForNode_CT
    
    // Implementation of operation: updateObject_CT
    public boolean updateObject_CT(com.adventnet.nms.topodb.corba.ManagedObject_CI e)
    { 
        org.omg.CORBA.Request request = _request ("updateObject_CT");
        request.set_return_type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_boolean));
        // The object is sent in full through ManagedObject_CIHelper. The boolean reply is read
        // only after `invoke` returns.
        com.adventnet.nms.topodb.corba.ManagedObject_CIHelper.insert(request.add_in_arg(),e);
        request.invoke();
        return request.return_value().extract_boolean();
    } // updateObject_CT
    
    // Implementation of operation: updateStatus_CT
    public boolean updateStatus_CT(java.lang.String node, com.adventnet.nms.topodb.corba.SeverityStateEnum stat)
    { 
        org.omg.CORBA.Request request = _request ("updateStatus_CT");
        request.set_return_type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_boolean));
        request.add_in_arg().insert_wstring(node);
        // The SeverityStateEnum is inserted through its helper after the wstring node name,
        // matching the server's parameter order. The enum value is marshalled as defined by that
        // helper.
        com.adventnet.nms.topodb.corba.SeverityStateEnumHelper.insert(request.add_in_arg(),stat);
        request.invoke();
        return request.return_value().extract_boolean();
    } // updateStatus_CT
    
    // Constructors
    public _TopoAPI_CIStub(org.omg.CORBA.portable.Delegate delegate)
    {
        // The delegate must be set here because `_request` in every method obtains it through
        // `_get_delegate`. ObjectImpl throws BAD_OPERATION from that call when no delegate has
        // been set.
        _set_delegate(delegate);
    }
    
}
