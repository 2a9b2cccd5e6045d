/*
 * Skeleton for the observer interface using the dynamic skeleton interface. The ORB hands each
 * incoming ServerRequest to invoke, which looks up the operation name in a static table to get an
 * index. It describes the expected in-parameters, lets the ORB fill them, calls the abstract
 * update or updateWithName, and then sets a void result.
 */
package com.adventnet.nms.topodb.corba;

public abstract class _TopoObserver_CIImplBase extends org.omg.CORBA.DynamicImplementation implements com.adventnet.nms.topodb.corba.TopoObserver_CI
{

  // Constructor
  public _TopoObserver_CIImplBase ()
  {
    super ();
  }

  // Type strings for this class
  private static final String _type_ids[] = {
    "IDL:com/adventnet/nms/topodb/corba/TopoObserver_CI:1.0"
  };

  /**
   * Returns a clone so callers cannot change the shared static array.
   */
  public String[] _ids () { return (String[]) _type_ids.clone (); }

  /**
   * A static map from operation name to case index, filled once when the class loads; the switch
   * in invoke relies on these numbers.
   */
  private static java.util.Dictionary _methods = new java.util.Hashtable ();
  static
  {
    _methods.put ("update", new java.lang.Integer (0));
    _methods.put ("updateWithName", new java.lang.Integer (1));
  }

  // DSI Dispatch call
  public void invoke (org.omg.CORBA.ServerRequest $req)
  {
    // The name is turned into its index: update becomes 0 and updateWithName becomes 1.
    switch (((java.lang.Integer) _methods.get ($req.op_name ())).intValue ())
    {
      case 0: // update
      {
        // The parameter list must describe every in-argument, with its TypeCode, in declaration
        // order before params is called.
        org.omg.CORBA.NVList _list = _orb ().create_list (0);
        org.omg.CORBA.Any _type = _orb ().create_any ();
        _type.type (org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_wstring));
        _list.add_value ("type", _type, org.omg.CORBA.ARG_IN.value);
        org.omg.CORBA.Any _mananged_object = _orb ().create_any ();
        _mananged_object.type (com.adventnet.nms.topodb.corba.ManagedObject_CIHelper.type ());
        _list.add_value ("mananged_object", _mananged_object, org.omg.CORBA.ARG_IN.value);
        // params makes the ORB unmarshal the request body into the Anys above, so extraction has
        // to come after this call.
        $req.params (_list);
        // The object reference is decoded through the ManagedObject_CI helper before the
        // subclass's update runs.
        update (_type.extract_wstring (), com.adventnet.nms.topodb.corba.ManagedObject_CIHelper.extract (_mananged_object));
        org.omg.CORBA.Any $result = _orb ().create_any ();
        // A void-typed result still has to be set to complete the reply.
        $result.type (_orb ().get_primitive_tc (org.omg.CORBA.TCKind.tk_void));
        $req.result ($result);
        break;
      }

      case 1: // updateWithName
      {
        org.omg.CORBA.NVList _list = _orb ().create_list (0);
        org.omg.CORBA.Any _type = _orb ().create_any ();
        _type.type (org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_wstring));
        _list.add_value ("type", _type, org.omg.CORBA.ARG_IN.value);
        org.omg.CORBA.Any _name = _orb ().create_any ();
        _name.type (org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_wstring));
        _list.add_value ("name", _name, org.omg.CORBA.ARG_IN.value);
        $req.params (_list);
        // The type is extracted before the name, matching the order of the two entries in the
        // list.
        updateWithName (_type.extract_wstring (), _name.extract_wstring ());
        org.omg.CORBA.Any $result = _orb ().create_any ();
        $result.type (_orb ().get_primitive_tc (org.omg.CORBA.TCKind.tk_void));
        $req.result ($result);
        break;
      }

      default:
        // Any index other than 0 or 1 is rejected with BAD_OPERATION, marked COMPLETED_MAYBE.
        throw new org.omg.CORBA.BAD_OPERATION (0, org.omg.CORBA.CompletionStatus.COMPLETED_MAYBE);
    }
  }

} // class _TopoObserver_CIImplBase
