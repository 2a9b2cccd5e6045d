package com.adventnet.nms.topodb.corba;

/** Client-side narrowing of the published TopoAPI_CI (found in the naming service). */
public class TopoAPI_CIHelper {
	private TopoAPI_CIHelper() {
	}

	public static TopoAPI_CI narrow(org.omg.CORBA.Object that) {
		if (that == null || that instanceof TopoAPI_CI)
			return (TopoAPI_CI) that;
		if (!that._is_a(id()))
			throw new org.omg.CORBA.BAD_PARAM();
		return new _TopoAPI_CIStub(((org.omg.CORBA.portable.ObjectImpl) that)._get_delegate());
	}

	public static String id() {
		return "IDL:com/adventnet/nms/topodb/corba/TopoAPI_CI:1.0";
	}
}
