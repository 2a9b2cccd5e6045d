/*
 * Streamable holder that lets a data_vector travel as an out or inout parameter, reading and
 * writing through data_vectorHelper.
 */
package com.adventnet.nms.poll.corba;

public final class data_vectorHolder implements org.omg.CORBA.portable.Streamable
{
  public data_vector value;


  /**
   * value starts null and must be set before _write.
   */
  public data_vectorHolder()
  {
    this(null);

  }
  public data_vectorHolder(data_vector initialValue)
  {
    value = initialValue;
  }
  public void _read(org.omg.CORBA.portable.InputStream in)
  {
    value = data_vectorHelper.read(in);
  }
  public void _write(org.omg.CORBA.portable.OutputStream out)
  {
    data_vectorHelper.write(out,value);
  }
  public org.omg.CORBA.TypeCode _type()
  {
    return data_vectorHelper.type();

  }
}
