/*
 * CORBA type of the event API: its generated operations plus the CommonAPI_CI calls.
 */
package com.adventnet.nms.eventdb.corba;

public interface EventAPI_CI extends _EventAPI_CIOperations, com.adventnet.nms.common.corba.CommonAPI_CI, org.omg.CORBA.portable.IDLEntity {
}
