/*
 * Carries a long[] as a CORBA out/inout argument, delegating marshalling, unmarshalling and the
 * type code to long_arrayHelper, with _read replacing the value field in place.
 */
package com.adventnet.nms.poll.corba;

public final class long_arrayHolder implements org.omg.CORBA.portable.Streamable {
  public long[] value;

  public long_arrayHolder() {
    this(null);
  }

  public long_arrayHolder(long[] value) {
    this.value = value;
  }

  public void _write(org.omg.CORBA.portable.OutputStream out) {
    com.adventnet.nms.poll.corba.long_arrayHelper.write(out, value);
  }

  public void _read(org.omg.CORBA.portable.InputStream in) {
    value = com.adventnet.nms.poll.corba.long_arrayHelper.read(in);
  }

  public org.omg.CORBA.TypeCode _type() {
    return com.adventnet.nms.poll.corba.long_arrayHelper.type();
  }
}
