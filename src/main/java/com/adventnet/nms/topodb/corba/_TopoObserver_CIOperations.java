/*
 * Declares the two notification callbacks that an observer receives.
 */
package com.adventnet.nms.topodb.corba;

public interface _TopoObserver_CIOperations 
{
  public void update (String type, ManagedObject_CI mananged_object);
  public void updateWithName (String type, String name);
} // interface _TopoObserver_CIOperations
