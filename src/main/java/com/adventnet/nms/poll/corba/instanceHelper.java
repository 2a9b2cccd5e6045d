/*
 * Marshals the alias instance, an unbounded sequence of wide strings, as a 32-bit count followed
 * by each string in order; read mirrors write.
 */
package com.adventnet.nms.poll.corba;

public class instanceHelper {
  private static org.omg.CORBA.TypeCode _tc;

  private instanceHelper() {
  }

  /**
   * value must be non-null; for example, {"a","b"} is written as the count 2 and then the two
   * wstrings.
   */
  public static void write(org.omg.CORBA.portable.OutputStream out, String[] value) {
    out.write_long(value.length);
    for(int i=0;i<value.length;i++)
    out.write_wstring(value[i]);
  }

  public static String[] read(org.omg.CORBA.portable.InputStream in) {
    final String[] value = new String[in.read_long()];
    for(int i=0;i<value.length;i++)
    value[i] = in.read_wstring();
    return value;
  }

  public static String[] extract(org.omg.CORBA.Any any) {
    return read(any.create_input_stream());
  }

  public static void insert(org.omg.CORBA.Any any, String[] value) {
    final org.omg.CORBA.portable.OutputStream os= any.create_output_stream();
    // The Any's type is set first, and then read_value replaces content and type together using
    // the same alias TypeCode.
    any.type(type());
    write(os,value);
    any.read_value(os.create_input_stream() ,type());
  }

  public static synchronized org.omg.CORBA.TypeCode type() {
    if (_tc == null) {
      _tc = org.omg.CORBA.ORB.init().create_alias_tc(
        "IDL:com/adventnet/nms/poll/corba/instance:1.0",
        "instance",
        org.omg.CORBA.ORB.init().create_sequence_tc(0, org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_wstring)));
    }

    return _tc;
  }

  public static String id() {
    return "IDL:com/adventnet/nms/poll/corba/instance:1.0";
  }
}
