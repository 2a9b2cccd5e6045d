/*
 * Marshals long_array, an alias for an unbounded sequence of 64-bit integers, as a 32-bit element
 * count followed by the elements in one bulk call.
 */
package com.adventnet.nms.poll.corba;

public class long_arrayHelper {
  private static org.omg.CORBA.TypeCode _tc;

  private long_arrayHelper() {
  }

  /**
   * Example: {3, 9} goes out as count 2, then 3 and 9 as IDL long long values.
   */
  public static void write(org.omg.CORBA.portable.OutputStream out, long[] value) {
    out.write_long(value.length);
    out.write_longlong_array(value, 0, value.length);
  }

  public static long[] read(org.omg.CORBA.portable.InputStream in) {
    // The array is sized from the count before the bulk read fills it, so a negative count throws
    // NegativeArraySizeException.
    final long[] value = new long[in.read_long()];
    in.read_longlong_array(value, 0, value.length);

    return value;
  }

  public static long[] extract(org.omg.CORBA.Any any) {
    return read(any.create_input_stream());
  }

  public static void insert(org.omg.CORBA.Any any, long[] value) {
    final org.omg.CORBA.portable.OutputStream os= any.create_output_stream();
    any.type(type());
    write(os,value);
    any.read_value(os.create_input_stream() ,type());
  }

  public static synchronized org.omg.CORBA.TypeCode type() {
    if (_tc == null) {

      _tc = org.omg.CORBA.ORB.init().create_alias_tc(
        "IDL:com/adventnet/nms/poll/corba/long_array:1.0",
        "long_array",
        org.omg.CORBA.ORB.init().create_sequence_tc(0, org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_longlong)));
    }

    return _tc;
  }

  public static String id() {
    return "IDL:com/adventnet/nms/poll/corba/long_array:1.0";
  }
}
