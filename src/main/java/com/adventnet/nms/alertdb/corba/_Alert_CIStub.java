/*
 * Client-side proxy for the remote Alert_CI object, built on the CORBA Dynamic Invocation
 * Interface. Every operation follows the same steps: _request creates a Request named after the
 * IDL operation, the method declares the expected result TypeCode, appends any in-arguments, calls
 * invoke, and then reads the result from the returned Any. The only shared state is the delegate
 * passed to the constructor, which every _request call routes through to reach the remote object.
 * Calls do not depend on each other's order, and each one is a separate network round trip, so
 * reading several attributes costs one reply per getter.
 */
package com.adventnet.nms.alertdb.corba;

/**
 * Generated from IDL interface "Alert_CI".
 */
public class _Alert_CIStub
        extends org.omg.CORBA.portable.ObjectImpl
        implements com.adventnet.nms.alertdb.corba.Alert_CI
{

    // Constructor
    public _Alert_CIStub(org.omg.CORBA.portable.Delegate __delegate) {
        // ObjectImpl starts without a delegate, so _set_delegate must run before any operation.
        // Every _request call forwards to that delegate and cannot build a Request without one.
        super();
        _set_delegate(__delegate);
    }


    // Type-specific CORBA::Object operations
    private static final String[] __ids = {
        "IDL:com/adventnet/nms/alertdb/corba/Alert_CI:1.0"};

    /**
     * The clone gives each caller its own copy of the array, so writing into the result cannot
     * alter __ids for later type checks. The array holds exactly one repository ID, which names
     * the Alert_CI interface.
     */
    public String[] _ids() {
        return (String[])__ids.clone();
    }


    /**
     * Corresponds to idl operation <code>dateString</code>.
     */
    public String dateString() {
        // The operation name passed to _request must match the server's IDL operation name
        // exactly, because the request is dispatched by this string alone.
        org.omg.CORBA.Request $req = this._request("dateString");
        // The return type must be set before invoke so the reply can be decoded. tk_wstring marks
        // the result as an IDL wide string, which is why extract_wstring is used below rather than
        // extract_string. ORB.init() with no arguments returns the process-wide singleton ORB,
        // used here only as a TypeCode factory.
        $req.set_return_type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_wstring));
        // invoke is synchronous and blocks the calling thread until the server's reply has been
        // received and decoded.
        $req.invoke();
        // return_value is an Any holding the decoded result, and the extract call must match the
        // TypeCode set above.
        return $req.return_value().extract_wstring();
    }

    /**
     * Corresponds to idl operation <code>getCategory</code>.
     */
    public String getCategory() {
        org.omg.CORBA.Request $req = this._request("getCategory");
        $req.set_return_type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_wstring));
        $req.invoke();
        return $req.return_value().extract_wstring();
    }

    /**
     * Corresponds to idl operation <code>getCreateTime</code>.
     */
    public long getCreateTime() {
        // tk_longlong is IDL's 64-bit integer and maps to Java long. A time such as 5000000000
        // would not fit in the 32-bit tk_long used by getId.
        org.omg.CORBA.Request $req = this._request("getCreateTime");
        $req.set_return_type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_longlong));
        $req.invoke();
        // extract_longlong pairs with the tk_longlong TypeCode declared above. Changing either one
        // without the other breaks decoding of the result.
        return $req.return_value().extract_longlong();
    }

    /**
     * Corresponds to idl operation <code>getEntity</code>.
     */
    public String getEntity() {
        org.omg.CORBA.Request $req = this._request("getEntity");
        $req.set_return_type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_wstring));
        $req.invoke();
        return $req.return_value().extract_wstring();
    }

    /**
     * Corresponds to idl operation <code>getGroupName</code>.
     */
    public String getGroupName() {
        org.omg.CORBA.Request $req = this._request("getGroupName");
        $req.set_return_type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_wstring));
        $req.invoke();
        return $req.return_value().extract_wstring();
    }

    /**
     * Corresponds to idl operation <code>getId</code>.
     */
    public int getId() {
        // tk_long is IDL's 32-bit integer, so it maps to Java int, not to Java long.
        org.omg.CORBA.Request $req = this._request("getId");
        $req.set_return_type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        $req.invoke();
        // extract_long returns an int, matching the tk_long TypeCode. The same pairing is used by
        // getPreviousSeverity, getSeverity and getStage.
        return $req.return_value().extract_long();
    }

    /**
     * Corresponds to idl operation <code>getKey</code>.
     */
    public String getKey() {
        org.omg.CORBA.Request $req = this._request("getKey");
        $req.set_return_type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_wstring));
        $req.invoke();
        return $req.return_value().extract_wstring();
    }

    /**
     * Corresponds to idl operation <code>getKeyName</code>.
     */
    public String getKeyName() {
        org.omg.CORBA.Request $req = this._request("getKeyName");
        $req.set_return_type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_wstring));
        $req.invoke();
        return $req.return_value().extract_wstring();
    }

    /**
     * Corresponds to idl operation <code>getMapname</code>.
     */
    public String getMapname() {
        org.omg.CORBA.Request $req = this._request("getMapname");
        $req.set_return_type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_wstring));
        $req.invoke();
        return $req.return_value().extract_wstring();
    }

    /**
     * Corresponds to idl operation <code>getMessage</code>.
     */
    public String getMessage() {
        org.omg.CORBA.Request $req = this._request("getMessage");
        $req.set_return_type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_wstring));
        $req.invoke();
        return $req.return_value().extract_wstring();
    }

    /**
     * Corresponds to idl operation <code>getModTime</code>.
     */
    public long getModTime() {
        org.omg.CORBA.Request $req = this._request("getModTime");
        $req.set_return_type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_longlong));
        $req.invoke();
        return $req.return_value().extract_longlong();
    }

    /**
     * Corresponds to idl operation <code>getNotes</code>.
     */
    public String getNotes() {
        org.omg.CORBA.Request $req = this._request("getNotes");
        $req.set_return_type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_wstring));
        $req.invoke();
        return $req.return_value().extract_wstring();
    }

    /**
     * Corresponds to idl operation <code>getPreviousSeverity</code>.
     */
    public int getPreviousSeverity() {
        org.omg.CORBA.Request $req = this._request("getPreviousSeverity");
        $req.set_return_type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        $req.invoke();
        return $req.return_value().extract_long();
    }

    /**
     * Corresponds to idl operation <code>getProperties_CT</code>.
     */
    public com.adventnet.nms.common.corba.Property_CT[] getProperties_CT() {
        // A property list is a sequence with a composite TypeCode rather than a primitive one, so
        // PropertyList_CTHelper supplies the TypeCode in place of get_primitive_tc.
        org.omg.CORBA.Request $req = this._request("getProperties_CT");
        $req.set_return_type(com.adventnet.nms.common.corba.PropertyList_CTHelper.type());
        $req.invoke();
        // The helper decodes the sequence held in the Any into a Property_CT array, one element
        // per entry sent by the server.
        return com.adventnet.nms.common.corba.PropertyList_CTHelper.extract($req.return_value());
    }

    /**
     * Corresponds to idl operation <code>getSeverity</code>.
     */
    public int getSeverity() {
        org.omg.CORBA.Request $req = this._request("getSeverity");
        $req.set_return_type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        $req.invoke();
        return $req.return_value().extract_long();
    }

    /**
     * Corresponds to idl operation <code>getSource</code>.
     */
    public String getSource() {
        org.omg.CORBA.Request $req = this._request("getSource");
        $req.set_return_type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_wstring));
        $req.invoke();
        return $req.return_value().extract_wstring();
    }

    /**
     * Corresponds to idl operation <code>getStage</code>.
     */
    public int getStage() {
        org.omg.CORBA.Request $req = this._request("getStage");
        $req.set_return_type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        $req.invoke();
        return $req.return_value().extract_long();
    }

    /**
     * Corresponds to idl operation <code>getUserProperties_CT</code>.
     */
    public com.adventnet.nms.common.corba.Property_CT[] getUserProperties_CT() {
        // The user property list is decoded with the same helper as getProperties_CT, so both
        // operations return the same sequence type.
        org.omg.CORBA.Request $req = this._request("getUserProperties_CT");
        $req.set_return_type(com.adventnet.nms.common.corba.PropertyList_CTHelper.type());
        $req.invoke();
        return com.adventnet.nms.common.corba.PropertyList_CTHelper.extract($req.return_value());
    }

    /**
     * Corresponds to idl operation <code>getWebNMS</code>.
     */
    public String getWebNMS() {
        org.omg.CORBA.Request $req = this._request("getWebNMS");
        $req.set_return_type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_wstring));
        $req.invoke();
        return $req.return_value().extract_wstring();
    }

    /**
     * Corresponds to idl operation <code>getWho</code>.
     */
    public String getWho() {
        org.omg.CORBA.Request $req = this._request("getWho");
        $req.set_return_type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_wstring));
        $req.invoke();
        return $req.return_value().extract_wstring();
    }
    /**
     * Corresponds to idl operation <code>removeUserProperty</code>.
     */
    public String removeUserProperty(String property) {
        // This is the only shown operation that both sends an argument and expects a result, so it
        // sets a return type and also adds an in-argument.
        org.omg.CORBA.Request $req = this._request("removeUserProperty");
        $req.set_return_type(org.omg.CORBA.ORB.init()
               .get_primitive_tc(org.omg.CORBA.TCKind.tk_wstring));
        // The property name travels as a wide string, matching how setUserProperty sends its name
        // argument.
        $req.add_in_arg().insert_wstring(property);
        $req.invoke();

        // The result is read only after invoke has returned, because the return Any is filled in
        // from the reply.
        String copyResult=$req.return_value().extract_wstring();
        return copyResult;
    }

    /**
     * Corresponds to idl operation <code>setCategory</code>.
     */
    public void setCategory(String category) {
        // Void operations never call set_return_type, so the request expects no result and nothing
        // is extracted after invoke returns.
        org.omg.CORBA.Request $req = this._request("setCategory");
        // add_in_arg appends a new Any to the request's argument list, and insert_wstring fills it
        // with the value and its wide-string TypeCode.
        $req.add_in_arg().insert_wstring(category);
        $req.invoke();
    }

    /**
     * Corresponds to idl operation <code>setCreateTime</code>.
     */
    public void setCreateTime(long time) {
        org.omg.CORBA.Request $req = this._request("setCreateTime");
        // insert_longlong sends the full 64-bit value, mirroring the tk_longlong that
        // getCreateTime expects back.
        $req.add_in_arg().insert_longlong(time);
        $req.invoke();
    }

    /**
     * Corresponds to idl operation <code>setEntity</code>.
     */
    public void setEntity(String entity) {
        org.omg.CORBA.Request $req = this._request("setEntity");
        $req.add_in_arg().insert_wstring(entity);
        $req.invoke();
    }

    /**
     * Corresponds to idl operation <code>setGroupName</code>.
     */
    public void setGroupName(String gname) {
        org.omg.CORBA.Request $req = this._request("setGroupName");
        $req.add_in_arg().insert_wstring(gname);
        $req.invoke();
    }

    /**
     * Corresponds to idl operation <code>setId</code>.
     */
    public void setId(int id) {
        org.omg.CORBA.Request $req = this._request("setId");
        // insert_long sends a 32-bit value, matching the int returned by getId.
        $req.add_in_arg().insert_long(id);
        $req.invoke();
    }

    /**
     * Corresponds to idl operation <code>setMapname</code>.
     */
    public void setMapname(String mapname) {
        org.omg.CORBA.Request $req = this._request("setMapname");
        $req.add_in_arg().insert_wstring(mapname);
        $req.invoke();
    }

    /**
     * Corresponds to idl operation <code>setMessage</code>.
     */
    public void setMessage(String msg) {
        org.omg.CORBA.Request $req = this._request("setMessage");
        $req.add_in_arg().insert_wstring(msg);
        $req.invoke();
    }

    /**
     * Corresponds to idl operation <code>setModTime</code>.
     */
    public void setModTime(long time) {
        org.omg.CORBA.Request $req = this._request("setModTime");
        // The modification time is sent as a 64-bit value, the same width that getModTime reads
        // back.
        $req.add_in_arg().insert_longlong(time);
        $req.invoke();
    }

    /**
     * Corresponds to idl operation <code>setNotes</code>.
     */
    public void setNotes(String notes) {
        org.omg.CORBA.Request $req = this._request("setNotes");
        $req.add_in_arg().insert_wstring(notes);
        $req.invoke();
    }

    /**
     * Corresponds to idl operation <code>setPreviousSeverity</code>.
     */
    public void setPreviousSeverity(int prevSeverity) {
        org.omg.CORBA.Request $req = this._request("setPreviousSeverity");
        // The previous severity is an int sent as tk_long, the same encoding that
        // getPreviousSeverity decodes.
        $req.add_in_arg().insert_long(prevSeverity);
        $req.invoke();
    }

    /**
     * Corresponds to idl operation <code>setProperties_CT</code>.
     */
    public void setProperties_CT(com.adventnet.nms.common.corba.Property_CT[] properties) {
        org.omg.CORBA.Request $req = this._request("setProperties_CT");
        // PropertyList_CTHelper.insert writes both the sequence TypeCode and the array contents
        // into the in-argument Any.
        com.adventnet.nms.common.corba.PropertyList_CTHelper.insert($req.add_in_arg(), properties);
        $req.invoke();
    }

    /**
     * Corresponds to idl operation <code>setSeverity</code>.
     */
    public void setSeverity(int severity) {
        org.omg.CORBA.Request $req = this._request("setSeverity");
        // The severity is sent as a 32-bit value and read back by getSeverity with the matching
        // tk_long pairing.
        $req.add_in_arg().insert_long(severity);
        $req.invoke();
    }

    /**
     * Corresponds to idl operation <code>setSource</code>.
     */
    public void setSource(String source) {
        org.omg.CORBA.Request $req = this._request("setSource");
        $req.add_in_arg().insert_wstring(source);
        $req.invoke();
    }

    /**
     * Corresponds to idl operation <code>setStage</code>.
     */
    public void setStage(int stage) {
        org.omg.CORBA.Request $req = this._request("setStage");
        // The stage is sent as tk_long, the same encoding that getStage uses for its int result.
        $req.add_in_arg().insert_long(stage);
        $req.invoke();
    }

    /**
     * Corresponds to idl operation <code>setUserProperty</code>.
     */
    public void setUserProperty(String name, String value) {
        org.omg.CORBA.Request $req = this._request("setUserProperty");
        // Arguments are sent in the order they are added, so name must be inserted before value to
        // match the operation's parameter order on the server.
        $req.add_in_arg().insert_wstring(name);
        $req.add_in_arg().insert_wstring(value);
        $req.invoke();
    }

    /**
     * Corresponds to idl operation <code>setValues</code>.
     */
    public void setValues() {
        // The request carries only the operation name: no arguments are added and no return type
        // is set.
        org.omg.CORBA.Request $req = this._request("setValues");
        $req.invoke();
    }

    /**
     * Corresponds to idl operation <code>setWebNMS</code>.
     */
    public void setWebNMS(String who) {
        org.omg.CORBA.Request $req = this._request("setWebNMS");
        // The argument is sent as a wide string under the parameter name who, as used elsewhere in
        // this class.
        $req.add_in_arg().insert_wstring(who);
        $req.invoke();
    }

    /**
     * Corresponds to idl operation <code>setWho</code>.
     */
    public void setWho(String who) {
        org.omg.CORBA.Request $req = this._request("setWho");
        // This is the same single-wide-string pattern used by setWebNMS, but the request targets
        // the setWho operation.
        $req.add_in_arg().insert_wstring(who);
        $req.invoke();
    }

    /**
     * Corresponds to idl operation <code>severityStr</code>.
     */
    public String severityStr() {
        org.omg.CORBA.Request $req = this._request("severityStr");
        // The result is a wide string computed by the remote object, so it reflects the severity
        // held on the server at call time.
        $req.set_return_type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_wstring));
        $req.invoke();
        return $req.return_value().extract_wstring();
    }

    /**
     * Corresponds to idl operation <code>toLogString</code>.
     */
    public String toLogString() {
        org.omg.CORBA.Request $req = this._request("toLogString");
        // toLogString is a remote call like the getters above, so it costs one round trip and
        // blocks until the reply is decoded.
        $req.set_return_type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_wstring));
        $req.invoke();
        return $req.return_value().extract_wstring();
    }

}
