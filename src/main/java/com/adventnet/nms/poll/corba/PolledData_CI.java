/*
 * Makes the polled data operations a CORBA object that can travel as an IDL entity.
 */
package com.adventnet.nms.poll.corba;

public interface PolledData_CI extends _PolledData_CIOperations, org.omg.CORBA.Object, org.omg.CORBA.portable.IDLEntity {
}
