/*
 * CORBA object type whose operations come from _Event_CIOperations.
 */
package com.adventnet.nms.eventdb.corba;

public interface Event_CI extends _Event_CIOperations, org.omg.CORBA.Object, org.omg.CORBA.portable.IDLEntity {
}
