/*
 * Moves Event_CI references into and out of CORBA Any values and narrows plain references, using
 * the repository id that id() returns.
 */
package com.adventnet.nms.eventdb.corba;

public class Event_CIHelper {
	private static org.omg.CORBA.TypeCode _tc;

	private Event_CIHelper() {
	}

	public static void insert(org.omg.CORBA.Any a, Event_CI that) {
		org.omg.CORBA.portable.OutputStream out = a.create_output_stream();
		out.write_Object(that); // a nil reference too
		// Reading the written stream back into the Any also tags it with the interface typecode.
		a.read_value(out.create_input_stream(), type());
	}

	public static Event_CI extract(org.omg.CORBA.Any a) {
		return narrow(a.create_input_stream().read_Object());
	}

	public static Event_CI narrow(org.omg.CORBA.Object that) {
		if (that == null || that instanceof Event_CI)
			return (Event_CI) that;
		if (!that._is_a(id()))
			throw new org.omg.CORBA.BAD_PARAM();
		// A foreign reference that reports this id gets a stub sharing its delegate.
		return new _Event_CIStub(((org.omg.CORBA.portable.ObjectImpl) that)._get_delegate());
	}

	public static synchronized org.omg.CORBA.TypeCode type() {
		if (_tc == null)
			_tc = org.omg.CORBA.ORB.init().create_interface_tc(id(), "Event_CI");
		return _tc;
	}

	public static String id() {
		return "IDL:com/adventnet/nms/eventdb/corba/Event_CI:1.0";
	}
}
