/*
 * Marshals the IDL alias long_array as a Java int[] by writing a length prefix and then the
 * elements, and reads it back after checking that length. extract and insert carry the same
 * encoding through a CORBA Any, and both rely on the TypeCode cached by type().
 */
package com.adventnet.nms.eventdb.corba;

public class long_arrayHelper
{
  private static org.omg.CORBA.TypeCode _tc = null;
  private long_arrayHelper()
  {
  }
  public static void write(org.omg.CORBA.portable.OutputStream out, int[] that)
  {
    out.write_long(that.length);
    out.write_long_array(that, 0, that.length);
  }
  public static int[] read(org.omg.CORBA.portable.InputStream in)
  {
    int[] that;
    int __len0__ = in.read_long();
    // A negative length is rejected, and so is a length needing more than the 4 bytes per element
    // still available, both before any allocation. With 40 bytes left, a length of 11 throws
    // MARSHAL.
    if (__len0__ < 0)
    {
      throw new org.omg.CORBA.MARSHAL("Invalid sequence length: " + __len0__);
    }
    int __avail0__ = available(in);
    // A value of zero, which includes an IOException mapped to 0, skips the upper-bound check.
    if (__avail0__ > 0 && __len0__ > __avail0__ / 4)
    {
      throw new org.omg.CORBA.MARSHAL("Sequence length exceeds available data: " + __len0__);
    }
    that = new int[__len0__];
    in.read_long_array(that, 0, that.length);
    return that;
  }
  private static int available(org.omg.CORBA.portable.InputStream in)
  {
    try
    {
      return in.available();
    }
    catch (java.io.IOException e)
    {
      return 0;
    }
  }
  public static int[] extract(org.omg.CORBA.Any a)
  {
    return read(a.create_input_stream());
  }
  public static void insert(org.omg.CORBA.Any a, int[] that)
  {
    org.omg.CORBA.portable.OutputStream out = a.create_output_stream();
    a.type(type());
    write(out, that);
    // Reloads the Any from the bytes just written, so it holds that data under the alias TypeCode.
    a.read_value(out.create_input_stream(), type());
  }
  public static synchronized org.omg.CORBA.TypeCode type()
  {
    // The TypeCode is built once and cached, and synchronization stops concurrent first calls from
    // building two.
    if (_tc == null)
    {
      _tc = org.omg.CORBA.ORB.init().create_alias_tc(id(), "long_array", org.omg.CORBA.ORB.init().create_sequence_tc(0, org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long)));
    }
    return _tc;
  }
  public static String id()
  {
    return "IDL:com/adventnet/nms/eventdb/corba/long_array:1.0";
  }
}
