/*
 * Marshals a sequence of Property_CT name/value pairs for CORBA. write sends the count and then
 * each pair as two wide strings, and read consumes them in exactly that order into new structs.
 * insert and extract wrap the same encoding in an Any typed by type(), whose struct TypeCode lists
 * the members in the same name-then-value order.
 */
package com.adventnet.nms.common.corba;

public class PropertyList_CTHelper {
	private static org.omg.CORBA.TypeCode _tc;

	private PropertyList_CTHelper() {
	}

	public static void insert(org.omg.CORBA.Any a, Property_CT[] that) {
		org.omg.CORBA.portable.OutputStream out = a.create_output_stream();
		a.type(type());
		write(out, that);
		// Loads the marshalled stream back into the Any so its value agrees with the type set
		// above.
		a.read_value(out.create_input_stream(), type());
	}

	public static Property_CT[] extract(org.omg.CORBA.Any a) {
		return read(a.create_input_stream());
	}

	public static void write(org.omg.CORBA.portable.OutputStream out, Property_CT[] that) {
		out.write_long(that.length);
		for (int i = 0; i < that.length; i++) {
			// Name precedes value; read and the struct TypeCode depend on that order.
			out.write_wstring(that[i].name);
			out.write_wstring(that[i].value);
		}
	}

	public static Property_CT[] read(org.omg.CORBA.portable.InputStream in) {
		// The count read first sizes the array; each slot then gets a fresh struct.
		Property_CT[] that = new Property_CT[in.read_long()];
		for (int i = 0; i < that.length; i++) {
			that[i] = new Property_CT();
			that[i].name = in.read_wstring();
			that[i].value = in.read_wstring();
		}
		return that;
	}

	public static synchronized org.omg.CORBA.TypeCode type() {
		// Created once and shared; the sequence bound of 0 means unbounded, and the two members
		// mirror the order write uses.
		if (_tc == null)
			_tc = org.omg.CORBA.ORB.init().create_alias_tc(id(), "PropertyList_CT", org.omg.CORBA.ORB.init().create_sequence_tc(0, org.omg.CORBA.ORB.init().create_struct_tc("IDL:com/adventnet/nms/common/corba/Property_CT:1.0", "Property_CT", new org.omg.CORBA.StructMember[] {
				new org.omg.CORBA.StructMember("name", org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_wstring), null),
				new org.omg.CORBA.StructMember("value", org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_wstring), null)})));
		return _tc;
	}

	public static String id() {
		return "IDL:com/adventnet/nms/common/corba/PropertyList_CT:1.0";
	}
}
