package com.adventnet.nms.eventdb.corba;

/** Client-side narrowing of the published EventAPI_CI (found in the naming service). */
public class EventAPI_CIHelper {
	private EventAPI_CIHelper() {
	}

	public static EventAPI_CI narrow(org.omg.CORBA.Object that) {
		if (that == null || that instanceof EventAPI_CI)
			return (EventAPI_CI) that;
		if (!that._is_a(id()))
			throw new org.omg.CORBA.BAD_PARAM();
		return new _EventAPI_CIStub(((org.omg.CORBA.portable.ObjectImpl) that)._get_delegate());
	}

	public static String id() {
		return "IDL:com/adventnet/nms/eventdb/corba/EventAPI_CI:1.0";
	}
}
