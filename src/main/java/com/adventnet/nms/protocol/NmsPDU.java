/*
 * Defines the message passed between back end and front end and its byte encoding: id and uniqueID
 * as two writeUTF strings, then a 4-byte big-endian length and the raw data. serializeNmsPDU and
 * deSerializeNmsPDU are exact inverses; for id "A", uniqueID "B" and two data bytes the encoding
 * is 3 + 3 + 4 + 2 = 12 bytes.
 */
package com.adventnet.nms.protocol;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.io.StreamCorruptedException;

/** 
 This class refers to generic nms pdu used for communicating between
	 NmsBackEnd & NmsFrontEnd
 */

public class NmsPDU implements Serializable
{
	public String  id = null;						/* actual indentity, for eg: TICKER_DATA_REQUEST */ 
	public String uniqueID = null;				/* Unique identifier like login name+sessionid */
	public byte[] data = null;


	public static final transient byte[] CLOSE_SESSION = new byte [] {(byte)0xFF} ;


	public NmsPDU (String id ,String uniqueid,byte[] data)
	{
		this.id = id;
		this.uniqueID = uniqueid;
		this.data = data;
	}


	public  static byte[] serializeNmsPDU(NmsPDU obj) throws Exception
	{
		// All three fields must be non-null, since a null one throws here before anything is
		// written. The sum is only an initial capacity hint that leaves out writeUTF's two-byte
		// length prefixes; the buffer grows when needed.
		int wholeBytes =obj.id.length()+obj.uniqueID.length()+(obj.data.length + 4);/*Plus 4 => when we write the length of data.length */ 

		ByteArrayOutputStream baos = new ByteArrayOutputStream(wholeBytes);
		DataOutputStream doutp = new DataOutputStream(baos);
		doutp.writeUTF(obj.id);
		doutp.writeUTF(obj.uniqueID);
		
		int tobewritten = obj.data.length;
		doutp.writeInt(tobewritten);
		doutp.write(obj.data, 0, tobewritten);

		byte[] serbytes = baos.toByteArray();
		baos.reset();
		baos.close();
		return serbytes;
	}

	public static NmsPDU deSerializeNmsPDU(byte[] bytes) throws Exception
	{
		// Any read error, such as truncated input or a length larger than the bytes left, is
		// rethrown as StreamCorruptedException, which MainSocketSessionBE.run answers by asking
		// the front end to reconnect.
		try
		{
			DataInputStream din = new DataInputStream(new ByteArrayInputStream(bytes));
			NmsPDU obj = new NmsPDU(null,null,null);
			obj.id = din.readUTF();
			obj.uniqueID = din.readUTF();

			int tobeRead = din.readInt();
			obj.data = new byte[tobeRead];
			din.readFully( obj.data, 0, tobeRead);
			return obj;
		}
		catch (IOException  e)
		{
			System.err.println(" Exception in Deserializing NmsPDU :: "+e);
			e.printStackTrace();
			throw new StreamCorruptedException(e.getMessage());
		}
	}

}
