/*
 * Writes incoming traps into TrapBuffer objects named state/traps/<count> and reads them back
 * buffer by buffer. Both buffers are static, so every instance shares one write buffer and one
 * read buffer, and resetbuf clears both.
 */
package com.adventnet.nms.eventdb.trapstore;

import com.adventnet.nms.util.NmsLogMgr;
import com.adventnet.nms.util.NmsUtil;

public class TrapFile {
    static TrapBuffer writebuf;
    static TrapBuffer readbuf;
    
    
    public synchronized void saveTrap(byte bytes[],int packlen,String addr,int port,long count,int local_port)
    {
	String s=String.valueOf(count);
	if(writebuf==null)
	writebuf=new TrapBuffer("state/traps/"+s);
	// A false result means the buffer was full and has already been flushed, so a new buffer
	// replaces it and the trap is retried once, with a log entry if that retry fails too.
	if(!writebuf.saveTrap(bytes,packlen,addr,port,local_port))
	{
	    writebuf=new TrapBuffer("state/traps/"+s);
	    if(!writebuf.saveTrap(bytes,packlen,addr,port,local_port))
	    {
		    NmsLogMgr.trapLog.fail(NmsUtil.GetString("Error writing trap: ") + s, null);
	    }            
	}		
    }
    
    public static void resetbuf()
    {
	writebuf=null;
	readbuf=null;
    }
    public byte[][] getTrap(long count)
    {
	
	String s=String.valueOf(count);
	while(readbuf==null)
	{
	    // No buffer is requested while TrapStore.count equals the argument, and the loop polls
	    // every 100 ms until shutdown, when it returns null.
	    if(TrapStore.count != count)
		readbuf=TrapBuffer.getTrapBuffer("state/traps/"+s);
	    
	    
	    if(readbuf!=null)
		break;
	    
	    try{
		if(!TrapStore.shutDown)
		   {
		       synchronized(TrapStore.syncInt)
				 {
				     TrapStore.syncInt.wait(100);
				 }
		   }
		 else
		     return (byte[][]) null;
	    }catch(Exception ex){ 
		NmsLogMgr.trapLog.fail(NmsUtil.GetString("Error reading trap: "), ex);
	    }
	}
	byte[][] bytes=readbuf.getTrap();
	// Null means the buffer is drained, so it is dropped and the recursive call fetches the next
	// one.
	if(bytes==null)
	{
	    readbuf=null;
	    return getTrap(count);
	}
	return bytes;
	
    }
    
}
