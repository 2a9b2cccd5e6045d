/*
 * Joins the poll API operations with the common API as a CORBA IDL entity.
 */
package com.adventnet.nms.poll.corba;

public interface PollAPI_CI extends _PollAPI_CIOperations, com.adventnet.nms.common.corba.CommonAPI_CI, org.omg.CORBA.portable.IDLEntity {
}
