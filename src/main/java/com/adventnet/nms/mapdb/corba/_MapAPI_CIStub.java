/*
 * Client-side proxy for MapAPI_CI, built on the CORBA Dynamic Invocation Interface. Each method
 * creates a Request named after the IDL operation through the delegate set in the constructor. It
 * declares the return TypeCode, appends the arguments as IN values in IDL order, then invokes the
 * request and reads the reply. Operation names, argument order and types must match the skeleton's
 * cases exactly, or the server will decode the request wrongly or not find the operation.
 */
package com.adventnet.nms.mapdb.corba;

import com.adventnet.nms.common.corba.PropertyList_CTHelper;

import org.omg.CORBA.ORB;

/**
 * Interface definition: MapAPI_CI.
 */

public class _MapAPI_CIStub extends org.omg.CORBA.portable.ObjectImpl implements MapAPI_CI
{

    // Constructor
    public _MapAPI_CIStub(org.omg.CORBA.portable.Delegate del) {
        super();
        // The delegate holds the object reference and ORB binding; every _request call below goes
        // through it, so the stub cannot be used before this is set.
        _set_delegate(del);
    }
    /**
     * The same repository ID the skeleton reports, so this stub and the server agree on the
     * interface.
     */
    private static final String _type_ids[] = {"IDL:com/adventnet/nms/mapdb/corba/MapAPI_CI:1.0"};

    public String[] _ids()
    {
        // Cloned so that callers cannot change the shared static array.
        return (String[]) _type_ids.clone();
    }

    public boolean addMap_CT(java.lang.String mapname, com.adventnet.nms.common.corba.Property_CT[] mapProperties)
    {
        // The string passed here is the operation name the server looks up in its _methods table,
        // so it must match that key character for character.
        org.omg.CORBA.Request _request = _request("addMap_CT");
        // The return TypeCode must be declared before invoke so the reply can be decoded; here the
        // reply is an IDL boolean.
        _request.set_return_type(ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_boolean));
        org.omg.CORBA.Any arg;

        // Each add_in_arg appends a new IN argument. The server matches them by position, so this
        // order must match the skeleton's add_value order: map name first, then properties.
        arg = _request.add_in_arg();
        arg.insert_wstring(mapname);

        arg = _request.add_in_arg();
        // The helper writes both the array and its sequence TypeCode into the Any.
        com.adventnet.nms.common.corba.PropertyList_CTHelper.insert(arg, mapProperties);
        // Sends the request and waits for the reply, whose value return_value then holds.
        _request.invoke();
        return _request.return_value().extract_boolean();
    }

    public boolean addCustomMap_CT(java.lang.String mapname, com.adventnet.nms.common.corba.Property_CT[] mapprop,
            com.adventnet.nms.common.corba.Property_CT[] customProps)
    {
        org.omg.CORBA.Request _request = _request("addCustomMap_CT");
        _request.set_return_type(ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_boolean));
        org.omg.CORBA.Any arg;

        arg = _request.add_in_arg();
        arg.insert_wstring(mapname);

        arg = _request.add_in_arg();
        com.adventnet.nms.common.corba.PropertyList_CTHelper.insert(arg, mapprop);

        arg = _request.add_in_arg();
        com.adventnet.nms.common.corba.PropertyList_CTHelper.insert(arg, customProps);
        _request.invoke();
        return _request.return_value().extract_boolean();
    }

    public boolean deleteMap(java.lang.String mapname)
    {
        org.omg.CORBA.Request _request = _request("deleteMap");
        _request.set_return_type(ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_boolean));
        org.omg.CORBA.Any arg;

        arg = _request.add_in_arg();
        arg.insert_wstring(mapname);
        _request.invoke();
        return _request.return_value().extract_boolean();
    }

    public com.adventnet.nms.mapdb.corba.MapDB_CI getMap_CT(java.lang.String mapname)
    {
        org.omg.CORBA.Request _request = _request("getMap_CT");
        // The reply type is the MapDB_CI object reference TypeCode, which MapDB_CIHelper.extract
        // turns back into a usable reference.
        _request.set_return_type(com.adventnet.nms.mapdb.corba.MapDB_CIHelper.type());
        org.omg.CORBA.Any arg;

        arg = _request.add_in_arg();
        arg.insert_wstring(mapname);
        _request.invoke();
        return MapDB_CIHelper.extract(_request.return_value());
    }

    public boolean doesTheMapExist(java.lang.String mapname)
    {
        org.omg.CORBA.Request _request = _request("doesTheMapExist");
        _request.set_return_type(ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_boolean));
        org.omg.CORBA.Any arg;

        arg = _request.add_in_arg();
        arg.insert_wstring(mapname);
        _request.invoke();
        return _request.return_value().extract_boolean();
    }

    public java.lang.String[] getMapNames_CT()
    {
        org.omg.CORBA.Request _request = _request("getMapNames_CT");
        // No arguments are added; only the return type is declared.
        _request.set_return_type(com.adventnet.nms.mapdb.corba.MapNameSequenceHelper.type());
        _request.invoke();
        return MapNameSequenceHelper.extract(_request.return_value());
    }

    public boolean addSymbol_CT(java.lang.String mapname, com.adventnet.nms.common.corba.Property_CT[] prop)
    {
        org.omg.CORBA.Request _request = _request("addSymbol_CT");
        _request.set_return_type(ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_boolean));
        org.omg.CORBA.Any arg;

        arg = _request.add_in_arg();
        arg.insert_wstring(mapname);

        arg = _request.add_in_arg();
        com.adventnet.nms.common.corba.PropertyList_CTHelper.insert(arg, prop);
        _request.invoke();
        return _request.return_value().extract_boolean();
    }

    public boolean addLink_CT(java.lang.String mapname, com.adventnet.nms.common.corba.Property_CT[] prop)
    {
        org.omg.CORBA.Request _request = _request("addLink_CT");
        _request.set_return_type(ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_boolean));
        org.omg.CORBA.Any arg;

        arg = _request.add_in_arg();
        arg.insert_wstring(mapname);

        arg = _request.add_in_arg();
        com.adventnet.nms.common.corba.PropertyList_CTHelper.insert(arg, prop);
        _request.invoke();
        return _request.return_value().extract_boolean();
    }

    public boolean updateSymbol_CT(java.lang.String mapname, com.adventnet.nms.common.corba.Property_CT[] prop)
    {
        org.omg.CORBA.Request _request = _request("updateSymbol_CT");
        _request.set_return_type(ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_boolean));
        org.omg.CORBA.Any arg;

        arg = _request.add_in_arg();
        arg.insert_wstring(mapname);

        arg = _request.add_in_arg();
        com.adventnet.nms.common.corba.PropertyList_CTHelper.insert(arg, prop);
        _request.invoke();
        return _request.return_value().extract_boolean();
    }

    public boolean updateLink_CT(java.lang.String mapname, com.adventnet.nms.common.corba.Property_CT[] prop)
    {
        org.omg.CORBA.Request _request = _request("updateLink_CT");
        _request.set_return_type(ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_boolean));
        org.omg.CORBA.Any arg;

        arg = _request.add_in_arg();
        arg.insert_wstring(mapname);

        arg = _request.add_in_arg();
        com.adventnet.nms.common.corba.PropertyList_CTHelper.insert(arg, prop);
        _request.invoke();
        return _request.return_value().extract_boolean();
    }

    public boolean deleteSymbol(java.lang.String mapname, java.lang.String name)
    {
        org.omg.CORBA.Request _request = _request("deleteSymbol");
        _request.set_return_type(ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_boolean));
        org.omg.CORBA.Any arg;

        arg = _request.add_in_arg();
        arg.insert_wstring(mapname);

        arg = _request.add_in_arg();
        // Both arguments are wstrings, map name then symbol name, in the same order the skeleton
        // declares them.
        arg.insert_wstring(name);
        _request.invoke();
        return _request.return_value().extract_boolean();
    }

    public boolean deleteLink(java.lang.String mapname, java.lang.String name)
    {
        org.omg.CORBA.Request _request = _request("deleteLink");
        _request.set_return_type(ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_boolean));
        org.omg.CORBA.Any arg;

        arg = _request.add_in_arg();
        arg.insert_wstring(mapname);

        arg = _request.add_in_arg();
        arg.insert_wstring(name);
        _request.invoke();
        return _request.return_value().extract_boolean();
    }

    public com.adventnet.nms.common.corba.Property_CT[] getSymbolProperties_CT(java.lang.String mapname,
            java.lang.String name)
    {
        org.omg.CORBA.Request _request = _request("getSymbolProperties_CT");
        _request.set_return_type(com.adventnet.nms.common.corba.PropertyList_CTHelper.type());
        org.omg.CORBA.Any arg;

        arg = _request.add_in_arg();
        arg.insert_wstring(mapname);

        arg = _request.add_in_arg();
        arg.insert_wstring(name);
        _request.invoke();
        // The Property_CT array is rebuilt from the reply Any by the same helper that the server
        // used to insert it.
        return PropertyList_CTHelper.extract(_request.return_value());
    }

    public com.adventnet.nms.common.corba.Property_CT[] getLinkProperties_CT(java.lang.String mapname,
            java.lang.String name)
    {
        org.omg.CORBA.Request _request = _request("getLinkProperties_CT");
        _request.set_return_type(com.adventnet.nms.common.corba.PropertyList_CTHelper.type());
        org.omg.CORBA.Any arg;

        arg = _request.add_in_arg();
        arg.insert_wstring(mapname);

        arg = _request.add_in_arg();
        arg.insert_wstring(name);
        _request.invoke();
        return PropertyList_CTHelper.extract(_request.return_value());
    }

    public boolean updateMap_CT(java.lang.String mapname, com.adventnet.nms.common.corba.Property_CT[] prop)
    {
        org.omg.CORBA.Request _request = _request("updateMap_CT");
        _request.set_return_type(ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_boolean));
        org.omg.CORBA.Any arg;

        arg = _request.add_in_arg();
        arg.insert_wstring(mapname);

        arg = _request.add_in_arg();
        com.adventnet.nms.common.corba.PropertyList_CTHelper.insert(arg, prop);
        _request.invoke();
        return _request.return_value().extract_boolean();
    }

    public void saveMapManagerState()
    {
        // No return type is declared and no result is read, matching the server's void reply.
        org.omg.CORBA.Request _request = _request("saveMapManagerState");
        _request.invoke();
    }

    public java.lang.String[] getSymbolNames_CT(java.lang.String mapname)
    {
        org.omg.CORBA.Request _request = _request("getSymbolNames_CT");
        _request.set_return_type(com.adventnet.nms.mapdb.corba.MapNameSequenceHelper.type());
        org.omg.CORBA.Any arg;

        arg = _request.add_in_arg();
        arg.insert_wstring(mapname);
        _request.invoke();
        // Symbol names come back through the MapNameSequence helper, the same one used for map
        // names.
        return MapNameSequenceHelper.extract(_request.return_value());
    }

    public java.lang.String[] getSymbolNamesAssociatedWithObject_CT(java.lang.String name)
    {
        org.omg.CORBA.Request _request = _request("getSymbolNamesAssociatedWithObject_CT");
        _request.set_return_type(com.adventnet.nms.mapdb.corba.MapNameSequenceHelper.type());
        org.omg.CORBA.Any arg;

        arg = _request.add_in_arg();
        arg.insert_wstring(name);
        _request.invoke();
        return MapNameSequenceHelper.extract(_request.return_value());
    }

    public boolean setAutoCommit(boolean autocommitvalue)
    {
        org.omg.CORBA.Request _request = _request("setAutoCommit");
        _request.set_return_type(ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_boolean));
        org.omg.CORBA.Any arg;

        arg = _request.add_in_arg();
        // The only argument inserted as a boolean. The skeleton declares it as tk_boolean, so the
        // types agree.
        arg.insert_boolean(autocommitvalue);
        _request.invoke();
        return _request.return_value().extract_boolean();
    }

}
