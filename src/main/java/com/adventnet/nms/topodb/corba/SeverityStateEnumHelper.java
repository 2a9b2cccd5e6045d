/*
 * Marshals SeverityStateEnum as a CORBA enum, sent as its value() number.
 */
package com.adventnet.nms.topodb.corba;

public class SeverityStateEnumHelper {
	private static org.omg.CORBA.TypeCode _tc;

	private SeverityStateEnumHelper() {
	}

	public static void insert(org.omg.CORBA.Any a, SeverityStateEnum that) {
		org.omg.CORBA.portable.OutputStream out = a.create_output_stream();
		a.type(type());
		// Only the number goes on the wire; extract rebuilds the shared instance from it.
		out.write_long(that.value());
		a.read_value(out.create_input_stream(), type());
	}

	public static SeverityStateEnum extract(org.omg.CORBA.Any a) {
		// from_int throws BAD_PARAM for any number outside 0 to 7.
		return SeverityStateEnum.from_int(a.create_input_stream().read_long());
	}

	public static synchronized org.omg.CORBA.TypeCode type() {
		// Member names are listed in value order, so index 1, "Critical", matches value 1.
		if (_tc == null)
			_tc = org.omg.CORBA.ORB.init().create_enum_tc(id(), "SeverityStateEnum", new String[] {
				"None", "Critical", "Major", "Minor", "Warning", "Clear", "info", "unknown"});
		return _tc;
	}

	public static String id() {
		return "IDL:com/adventnet/nms/topodb/corba/SeverityStateEnum:1.0";
	}
}
