/*
 * CORBA object type for a single alert, carrying only its generated operations.
 */
package com.adventnet.nms.alertdb.corba;

public interface Alert_CI extends _Alert_CIOperations, org.omg.CORBA.Object, org.omg.CORBA.portable.IDLEntity {
}
