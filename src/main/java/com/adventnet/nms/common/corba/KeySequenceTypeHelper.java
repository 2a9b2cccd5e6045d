/*
 * Marshals an unbounded sequence of wide strings for CORBA. write sends the length and then each
 * element, and read rebuilds the array in the same order. insert and extract wrap that encoding in
 * an Any tagged with the alias TypeCode from type().
 */
package com.adventnet.nms.common.corba;

public class KeySequenceTypeHelper {
	private static org.omg.CORBA.TypeCode _tc;

	private KeySequenceTypeHelper() {
	}

	public static void insert(org.omg.CORBA.Any a, String[] that) {
		org.omg.CORBA.portable.OutputStream out = a.create_output_stream();
		a.type(type());
		write(out, that);
		// read_value loads the marshalled bytes back into the Any so its value matches the type
		// just set.
		a.read_value(out.create_input_stream(), type());
	}

	public static String[] extract(org.omg.CORBA.Any a) {
		return read(a.create_input_stream());
	}

	public static void write(org.omg.CORBA.portable.OutputStream out, String[] that) {
		// The length goes first, so read can size the array before reading the elements.
		out.write_long(that.length);
		for (int i = 0; i < that.length; i++)
			out.write_wstring(that[i]);
	}

	public static String[] read(org.omg.CORBA.portable.InputStream in) {
		String[] that = new String[in.read_long()];
		for (int i = 0; i < that.length; i++)
			that[i] = in.read_wstring();
		return that;
	}

	public static synchronized org.omg.CORBA.TypeCode type() {
		// Built lazily once and guarded by synchronized so that all callers share one TypeCode;
		// bound 0 means unbounded.
		if (_tc == null)
			_tc = org.omg.CORBA.ORB.init().create_alias_tc(id(), "KeySequenceType", org.omg.CORBA.ORB.init().create_sequence_tc(0, org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_wstring)));
		return _tc;
	}

	public static String id() {
		return "IDL:com/adventnet/nms/common/corba/KeySequenceType:1.0";
	}
}
