/*
 * Wraps an int[] so it can travel as a CORBA out or inout value, with reading, writing and the
 * TypeCode all delegated to long_arrayHelper.
 */
package com.adventnet.nms.eventdb.corba;

public final class long_arrayHolder implements org.omg.CORBA.portable.Streamable
{
  public int[] value;

  public long_arrayHolder()
  {
  }
  public long_arrayHolder(int[] initialValue)
  {
    value = initialValue;
  }
  public void _write(org.omg.CORBA.portable.OutputStream out)
  {
    com.adventnet.nms.eventdb.corba.long_arrayHelper.write(out, value);
  }
  public void _read(org.omg.CORBA.portable.InputStream in)
  {
    // Replaces value with the array read from the stream.
    value = com.adventnet.nms.eventdb.corba.long_arrayHelper.read(in);
  }
  public org.omg.CORBA.TypeCode _type()
  {
    return com.adventnet.nms.eventdb.corba.long_arrayHelper.type();
  }
}
