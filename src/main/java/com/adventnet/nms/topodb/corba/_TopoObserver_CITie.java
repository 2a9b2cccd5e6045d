/*
 * Exposes a local observer implementation through the dynamic skeleton. Both callbacks forward
 * their arguments unchanged to servant, which must be non-null before the first call.
 */
package com.adventnet.nms.topodb.corba;

public class _TopoObserver_CITie extends _TopoObserver_CIImplBase
{
  public _TopoObserver_CIOperations servant;

  // Constructor
  public _TopoObserver_CITie (_TopoObserver_CIOperations delegate)
  {
    this.servant = delegate;
  }

  // implementation of operations defined in IDL
  public void update (String type, ManagedObject_CI mananged_object)
  {
    servant.update (type, mananged_object);
  } // update

  public void updateWithName (String type, String name)
  {
    servant.updateWithName (type, name);
  } // updateWithName

} // class _TopoObserver_CITie
