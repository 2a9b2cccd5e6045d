/*
 * Streamable holder carrying an instance string array for out and inout parameters, delegating
 * marshalling and the TypeCode to instanceHelper.
 */
package com.adventnet.nms.poll.corba;

public final class instanceHolder implements org.omg.CORBA.portable.Streamable
{
  public String[] value;


  /**
   * Starts with a null value, which _write cannot marshal.
   */
  public instanceHolder()
  {
    this(null);

  }
  public instanceHolder(String[] initialValue)
  {
    value = initialValue;
  }
  public void _read(org.omg.CORBA.portable.InputStream in)
  {
    value = instanceHelper.read(in);
  }
  public void _write(org.omg.CORBA.portable.OutputStream out)
  {
    instanceHelper.write(out,value);
  }
  public org.omg.CORBA.TypeCode _type()
  {
    return instanceHelper.type();

  }
}
