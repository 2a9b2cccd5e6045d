/*
 * Marshals arrays of node references as the IDL NodeSequenceType, either in streams or wrapped in
 * an Any. read and write must keep the same layout.
 */
package com.adventnet.nms.topodb.corba;

public class NodeSequenceTypeHelper {
	private static org.omg.CORBA.TypeCode _tc;

	private NodeSequenceTypeHelper() {
	}

	public static void insert(org.omg.CORBA.Any a, Node_CI[] that) {
		org.omg.CORBA.portable.OutputStream out = a.create_output_stream();
		a.type(type());
		write(out, that);
		// The written bytes are read back into the Any, so it holds the value together with its
		// type.
		a.read_value(out.create_input_stream(), type());
	}

	public static Node_CI[] extract(org.omg.CORBA.Any a) {
		return read(a.create_input_stream());
	}

	public static void write(org.omg.CORBA.portable.OutputStream out, Node_CI[] that) {
		// Layout: the element count as a CORBA long, then each reference in order.
		out.write_long(that.length);
		for (int i = 0; i < that.length; i++)
			out.write_Object(that[i]);
	}

	public static Node_CI[] read(org.omg.CORBA.portable.InputStream in) {
		Node_CI[] that = new Node_CI[in.read_long()];
		for (int i = 0; i < that.length; i++)
			that[i] = Node_CIHelper.narrow(in.read_Object());
		return that;
	}

	public static synchronized org.omg.CORBA.TypeCode type() {
		// Built once and cached: an alias over an unbounded (bound 0) sequence of Node_CI.
		if (_tc == null)
			_tc = org.omg.CORBA.ORB.init().create_alias_tc(id(), "NodeSequenceType", org.omg.CORBA.ORB.init().create_sequence_tc(0, Node_CIHelper.type()));
		return _tc;
	}

	public static String id() {
		return "IDL:com/adventnet/nms/topodb/corba/NodeSequenceType:1.0";
	}
}
