/*
 * Streamable holder carrying a key_for_polls string array for out and inout parameters, delegating
 * marshalling and the TypeCode to key_for_pollsHelper.
 */
package com.adventnet.nms.poll.corba;

public final class key_for_pollsHolder implements org.omg.CORBA.portable.Streamable
{
  public String[] value;


  /**
   * Starts with a null value, which _write cannot marshal.
   */
  public key_for_pollsHolder()
  {
    this(null);

  }
  public key_for_pollsHolder(String[] initialValue)
  {
    value = initialValue;
  }
  public void _read(org.omg.CORBA.portable.InputStream in)
  {
    value = key_for_pollsHelper.read(in);
  }
  public void _write(org.omg.CORBA.portable.OutputStream out)
  {
    key_for_pollsHelper.write(out,value);
  }
  public org.omg.CORBA.TypeCode _type()
  {
    return key_for_pollsHelper.type();

  }
}
