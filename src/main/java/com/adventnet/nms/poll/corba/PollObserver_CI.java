/*
 * Makes the poll observer operations a CORBA object that can travel as an IDL entity.
 */
package com.adventnet.nms.poll.corba;

public interface PollObserver_CI extends _PollObserver_CIOperations, org.omg.CORBA.Object, org.omg.CORBA.portable.IDLEntity {
}
