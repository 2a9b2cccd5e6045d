package com.adventnet.nms.eventdb.trapstore;

import com.adventnet.me.itom.framework.fos.ITOMFosUtil;
import com.adventnet.nms.util.NmsLogMgr;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.nms.util.PureServerUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Record layout: 4-byte address length, address bytes, 4-byte port, 4-byte packet length, packet
 * bytes, 4-byte local port. All ints are big-endian.
 */
public class TrapBuffer  implements Runnable
{
    
    //boolean that defines if this buffer is still writing trap to it
    boolean stillWriting=false;
    //boolean that defines if this  buffer is being read or not
    boolean beingRead=false;
    //the buffer, which is a byte array
    byte[] buffer=null;
    //the position upto where the buffer has been read
    int readpos=0;
    //the position up to where the buffer has been written
    int writepos=0;
    //filename of the trapbbuffer
    String filename;
    public static Hashtable fileHandles=new Hashtable(10,10);

    private static Vector bufferHandles = new Vector();
    private static Integer tempInt = new Integer(5);

    private static String dirPath = ITOMFosUtil.getInstance().getSharedPathOrHomeDir();
    
    TrapBuffer(){};

    //constructor of the trap buffer
    public TrapBuffer(String name)
    {
	fileHandles.put(name,this);
	stillWriting=true;
	filename=name;
	
	    // Fixed at 1,000,000 bytes, so a single record must fit within that.
	    buffer=new byte[1000000];
	    synchronized(tempInt)
	    {
		// Queued under the tempInt lock. getTrapBuffer takes the oldest name first.
		bufferHandles.addElement(name);	     
	    }
    }

    public static TrapBuffer getTrapBuffer(String name)
    {
	if(PureServerUtils.backUpInProcess_Session)
        {
            return null;
        }
    	TrapBuffer buf = null;
	
	
		if(bufferHandles.size()>0)
	    	{
		    	// The name argument is replaced by the oldest queued buffer's name.
		    	name = (String)bufferHandles.remove(0);
			buf=(TrapBuffer)fileHandles.get(name);
	    	}


	// The buffer is not in memory, for example because run() already spilled it and removed its
	// handle. In that case it is reloaded from the file.
	if(buf==null)
	{//read it in

	    File f=new File(dirPath+name);
	    
	    if(!f.exists())
	    {
		f=null;
		return null;
	    }
	    buf=new TrapBuffer();
	    buf.filename=name;
	    buf.buffer=getBytes(f);
	    buf.beingRead=true;
	    // A loaded buffer has stillWriting false, so getTrap drains it up to the file length and
	    // then stops.
	    buf.writepos=buf.buffer.length;

	    f=null;
	}
	else {
	    buf.beingRead=true;
	}
	
	return buf;
    }
        
    
    //THis method is used for saving the contents of a particular trap to the buffer
    
    public boolean saveTrap(byte bytes[],int packlen,String addr,int port,int local_port)
    {
	if((buffer.length-writepos)<=(packlen+16+addr.length()))
	{
	    stillWriting=false;
	    // When the buffer is full, writing stops and it is spilled to disk unless a reader already
	    // holds it.
	    endWriting();
	    return false;
	}

	writeData(bytes,packlen,addr,port,local_port);
	return true;
    }
    

    //this method is used for writing the contents to the buffer
    void writeData(byte bytes[],int packlen,String addr,int port,int local_port)throws ArrayIndexOutOfBoundsException
    {
	try
	{
	int temp=writepos;
	byte len[]=toBytes(addr.length());
	
	System.arraycopy(len,0,buffer,temp,len.length);
	temp+=len.length;
	len=addr.getBytes(); 
	System.arraycopy(len,0,buffer,temp,len.length);
	temp+=addr.length();
	
	len=toBytes(port);
	System.arraycopy(len,0,buffer,temp,len.length);
	temp+=len.length;
	
	
	len=toBytes(packlen);
	System.arraycopy(len,0,buffer,temp,len.length);
	temp+=len.length;
	
	System.arraycopy(bytes,0,buffer,temp,packlen);
	temp+=packlen;
	
	len=toBytes(local_port);
	System.arraycopy(len,0,buffer,temp,len.length);
	temp+=len.length;
	writepos=temp;
	
    }//try
	catch(ArrayIndexOutOfBoundsException arr)
	{
	    NmsLogMgr.trapLog.fail("Error in writing data:",arr);
	}
    }   
    
    //this method is used for getting the trap without synchronization
    public byte[][] getTrap()
    {
	// Waits while the reader has caught up and the writer may still add records. It polls every
	// 100 ms and gives up with null on shutdown.
	while( readpos>=writepos && stillWriting)
	{
	    try
	    {

		if(!TrapStore.shutDown)	
		    {
			synchronized(TrapStore.syncInt)
			    {
				TrapStore.syncInt.wait(100);
			    }
		    }
		else
		    {
		    	return (byte[][])null;
		    }
	    }
	    catch(Exception e){}
	}
	if(readpos>=writepos)
	{
	    
	    beingRead=false;
	    endReading();
	    fileHandles.remove(filename);
	  
	    return (byte[][])null;
	}
	else
	    return readData();
    }
    
    //this method will return the appropriate byte array depending on the position of the read to the buffer
    synchronized byte[][] readData()
    {
	
	// Must mirror the writeData order. Port and local port are returned as their raw 4 bytes.
	byte[][] bytes=new byte[4][];
	int val=0;
	for(int x=0;x<4;x++)
	    val=(val<<8)|(buffer[readpos++]&0xff);
	bytes[0]=new byte[val];
	System.arraycopy(buffer,readpos,bytes[0],0,bytes[0].length);
	readpos+=bytes[0].length;
	
	bytes[1]=new byte[4];
	System.arraycopy(buffer,readpos,bytes[1],0,bytes[1].length);    
	readpos+=bytes[1].length;
	
	
	val=0;
	for(int x=0;x<4;x++)
	    val=(val<<8)|buffer[readpos++]&0xff;
	bytes[2]=new byte[val];
	System.arraycopy(buffer,readpos,bytes[2],0,bytes[2].length);
	readpos+=bytes[2].length;
	
	
	bytes[3]=new byte[4];
	
	System.arraycopy(buffer,readpos,bytes[3],0,bytes[3].length);
	readpos+=bytes[3].length;
	
	return bytes; 
    }

    
    //this will be called after saving the traps to the buffer
    void endWriting()
    {
	
	// A buffer already being read is drained from memory and never written to disk.
	if(!beingRead)
	{
	    // Runs on the caller's thread, not a new one.
	    run();
	}	
    }


    void endReading()
    {
	File f=null;
	try
	{
	    f=new File(dirPath+filename);
	    
	    if(f.exists())
	    {

		// run() removes the handle only after closing the file. Waiting for that keeps the delete
		// from racing an unfinished write.
		while( fileHandles.get(filename) !=null)
		{
		    try
		    {
			Thread.sleep(100);
			
		    }
		    catch(Exception e){}
		}
		f.delete();
		f=null;
	    }
	    
	}
	catch(Exception ex)
	{
	    NmsLogMgr.trapLog.fail(NmsUtil.GetString("Delete failed: "), ex);    
	}
	f=null;
    }

   public void run()
    {
	TrapBuffer buf=(TrapBuffer)this;
	byte bytes[]=buf.buffer;
	FileOutputStream fo=null;
	File file=null;
	try
	{
	    file=new File(dirPath + buf.filename);
	    fo = new FileOutputStream(file);
            // Only bytes up to writepos are saved. Any existing file of that name is overwritten.
            fo.write(bytes,0,buf.writepos);
            fo.flush();
	} 
	catch (Exception e) { 
	    NmsLogMgr.trapLog.fail(NmsUtil.GetString("Error while saving traps: ") + buf.filename + " : ", e);
	}
	finally{
	    try{
		if( fo != null ){
		    fo.close();
		}
	    }catch( Exception e ){ 
		NmsLogMgr.trapLog.fail(NmsUtil.GetString("Error while closing trap file stream: ") + buf.filename + " : ", e);
	    }
	}
	// The handle is removed even when saving failed.
	fileHandles.remove(filename);
	fo=null;
    }
    
    
    //Converting int to byte
    public byte[] toBytes( int v )
    {
	byte copy[]=new byte[4];
	int i = copy.length;
	// Fills from the last byte. 0x01020304 gives {1,2,3,4} and 0 gives four zero bytes. The
	// unsigned shift stops negatives after 4 bytes.
	while ( v != 0 )
	{
	    i--;
	    copy[i] = (byte)(v & 0xff);
	    v >>>= 8; /*shift v right for prepare next byte to conv */
	}
	return copy;
    }
    
    
    
    //converting file to byte array
    public static byte[] getBytes(File file)
    {
	
	byte[] bytes=null;
	FileInputStream fo=null;
	try{
	    fo=new FileInputStream(file);
	    // Returns null if the file cannot be read.
	    bytes=new byte[fo.available()];
	    for (int i=0; i <bytes.length; ) i+=fo.read(bytes,i,bytes.length - i);
	    
	    fo.close();
	}
	catch(Exception e) {
	    
	    NmsLogMgr.trapLog.fail("Error getting bytes: "+file+" : ",e);
	}
	finally{
	    try{
		if( fo != null ){
		    fo.close();
		}
	    }catch( Exception e ){ }
	}
	return bytes;
    }
    
}
