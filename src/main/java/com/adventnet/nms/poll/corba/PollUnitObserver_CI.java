/*
 * Makes the poll unit observer operations a CORBA object that can travel as an IDL entity.
 */
package com.adventnet.nms.poll.corba;

public interface PollUnitObserver_CI extends _PollUnitObserver_CIOperations, org.omg.CORBA.Object, org.omg.CORBA.portable.IDLEntity {
}
