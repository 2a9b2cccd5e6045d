/*
 * Wraps a Vector of polled samples: element 0 holds Double times, and element 1 holds either
 * Double or String values. Times and numeric values are copied into new arrays. When element 1 is
 * not a Double[], the String array is kept as it is. getType and getValues report which kind was
 * found.
 */
package com.adventnet.nms.poll;

import java.util.Vector;

public class CollectedData implements java.io.Serializable
{
	private Double[] times = null;
	private Double[] doubleValues = null;
	private String[] strValues = null;

	private Vector origVector = null;
	private Object[] customValues = null;
			
	public CollectedData(Vector timesval) throws NullPointerException
	{
		if (timesval == null) throw new NullPointerException();
		this.origVector = timesval;
		// The length comes from the time array, and element 1 must be at least as long.
		Double[] temp = (Double[])timesval.elementAt(0);
		int length = temp.length;
		// An empty time array leaves every array null, so getType returns 0.
		if (length <= 0) return;

		times = new Double[length];
		for (int i=0;i<length;i++)
			times[i] = new Double(temp[i].doubleValue());
		try
		{
			temp = (Double[])timesval.elementAt(1);
			doubleValues = new Double[length];
			for (int i=0;i<length;i++)
				doubleValues[i] = new Double(temp[i].doubleValue());
		}
		catch(Exception e)
		{
			e.printStackTrace();
			// The failed Double[] cast happens before doubleValues is set, so it stays null.
			strValues = (String[])timesval.elementAt(1);
		}

	}

	public int getType()
	{
		if (doubleValues != null)
			return 1;
		else if (strValues != null)
			return 2;
		else
			return 0;
	}
	public Double[] getTimes()
	{
		return times;
	}

	public Object[] getValues()
	{
		if (doubleValues != null)
			return doubleValues;
		else if (strValues != null)
			return strValues;
		return null;
	}        
       
        Vector getTheOrigVector()
        {
            return this.origVector;
        }
}
