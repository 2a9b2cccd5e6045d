/*
 * Marshals data_vector to and from CORBA streams and Anys, and supplies its struct TypeCode. write
 * and read must stay mirror images: both handle time first and then values, each as a 32-bit count
 * followed by that many 64-bit integers.
 */
package com.adventnet.nms.poll.corba;

public class data_vectorHelper {
  private static org.omg.CORBA.TypeCode _tc;

  private data_vectorHelper() {
  }

  /**
   * Both arrays must be non-null. Their lengths are written separately, so nothing here requires
   * them to match; for example, time {10,20} with values {5} goes out as 2, 10, 20, 1, 5.
   */
  public static void write(org.omg.CORBA.portable.OutputStream out, com.adventnet.nms.poll.corba.data_vector value) {
    out.write_long((value.time).length);
    out.write_longlong_array(value.time, 0, value.time.length);

    out.write_long((value.values).length);
    out.write_longlong_array(value.values, 0, value.values.length);
  }

  public static com.adventnet.nms.poll.corba.data_vector read(org.omg.CORBA.portable.InputStream in) {
    final com.adventnet.nms.poll.corba.data_vector value = new com.adventnet.nms.poll.corba.data_vector();

    // A negative count from the stream makes this array creation throw NegativeArraySizeException.
    value.time = new long[in.read_long()];
    in.read_longlong_array(value.time, 0, value.time.length);

    value.values = new long[in.read_long()];
    in.read_longlong_array(value.values, 0, value.values.length);

    return value;
  }

  public static com.adventnet.nms.poll.corba.data_vector extract(org.omg.CORBA.Any any) {
    return read(any.create_input_stream());
  }

  public static void insert(org.omg.CORBA.Any any, com.adventnet.nms.poll.corba.data_vector value) {
    // The value is serialized first, and then read_value loads it into the Any together with the
    // struct TypeCode.
    final org.omg.CORBA.portable.OutputStream os= any.create_output_stream();
    write(os,value);
    any.read_value(os.create_input_stream() ,type());
  }

  /**
   * Built lazily once under the class lock; a bound of 0 in create_sequence_tc makes both
   * sequences unbounded.
   */
  public static synchronized org.omg.CORBA.TypeCode type() {
    if (_tc == null) {
      final org.omg.CORBA.StructMember[] _members = new org.omg.CORBA.StructMember[2];

      _members[0] = new org.omg.CORBA.StructMember(
        "time",
        org.omg.CORBA.ORB.init().create_sequence_tc(0, org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_longlong)),
        null);

      _members[1] = new org.omg.CORBA.StructMember(
        "values",
        org.omg.CORBA.ORB.init().create_sequence_tc(0, org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_longlong)),
        null);

      _tc = org.omg.CORBA.ORB.init().create_struct_tc(com.adventnet.nms.poll.corba.data_vectorHelper.id(),"data_vector",_members);
    }

    return _tc;
  }

  public static String id() {
    return "IDL:com/adventnet/nms/poll/corba/data_vector:1.0";
  }
}
