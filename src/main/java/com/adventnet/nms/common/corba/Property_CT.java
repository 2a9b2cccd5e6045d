/*
 * IDL struct of one name/value pair of wide strings, marshalled by PropertyList_CTHelper.
 */
package com.adventnet.nms.common.corba;

public final class Property_CT implements org.omg.CORBA.portable.IDLEntity {
	public String name;
	public String value;
}
