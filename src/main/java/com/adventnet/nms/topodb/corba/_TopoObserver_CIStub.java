/*
 * Client proxy for a remote observer. Each call sends a one-way-style notification as a
 * synchronous request, adding its in-arguments in order with no return type, and waits for the
 * reply.
 */
package com.adventnet.nms.topodb.corba;

import org.omg.CORBA.portable.Delegate;

public class _TopoObserver_CIStub extends org.omg.CORBA.portable.ObjectImpl implements com.adventnet.nms.topodb.corba.TopoObserver_CI
{
  // Constructor
  public _TopoObserver_CIStub (Delegate delegate)
  {
    _set_delegate (delegate);
  }

  public void update (String type, ManagedObject_CI mananged_object)
  {
    org.omg.CORBA.Request $req = _request ("update");
    $req.add_in_arg ().insert_wstring (type);
    // The managed object is marshalled as an object reference through its helper.
    com.adventnet.nms.topodb.corba.ManagedObject_CIHelper.insert ($req.add_in_arg (), mananged_object);
    $req.invoke ();
  } // update

  public void updateWithName (String type, String name)
  {
    org.omg.CORBA.Request $req = _request ("updateWithName");
    $req.add_in_arg ().insert_wstring (type);
    $req.add_in_arg ().insert_wstring (name);
    $req.invoke ();
  } // updateWithName

  public String[] _ids ()
  {
    return new String [] {
      "IDL:com/adventnet/nms/topodb/corba/TopoObserver_CI:1.0"
      };
    }
} // class _TopoObserver_CIStub
