/*
 * Plain IDL struct with two public sequences, time and values, each of 64-bit integers.
 */
package com.adventnet.nms.poll.corba;

public final class data_vector implements org.omg.CORBA.portable.IDLEntity
{
  public long[] time;
  public long[] values;

  public data_vector () {}

  public data_vector (long[] time, long[] values)
  {
    this.time = time;
    this.values = values;
  }

}
