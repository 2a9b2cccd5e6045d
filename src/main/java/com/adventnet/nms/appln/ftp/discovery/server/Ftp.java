/*
 * Implements an FTP client over one control socket: each command is written as a CRLF-terminated
 * line, and the server's answer is read back, with its final status line kept in reply and any
 * earlier continuation lines kept in replymessage. For a transfer, a second data socket is opened,
 * either by connecting to the port given in a PASV reply or by listening on a local port announced
 * with PORT. The transfer command is then sent, and bytes move only after a 125 or 150 reply. Once
 * the data socket is closed, the completion reply is read, and success needs 226. Most public
 * methods compare the first three characters of reply, so an ftpConnect call must come first;
 * failures are reported as return codes together with errorMessage and errorSeverityInt.
 */
package com.adventnet.nms.appln.ftp.discovery.server;

import com.adventnet.nms.applnfw.services.server.ApplnLogManager;
import com.adventnet.nms.extranet.utils.server.Parse;
import com.adventnet.nms.util.NmsUtil;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.InterruptedIOException;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.Date;
import java.util.Properties;
import java.util.StringTokenizer;

public  class Ftp   
{
	/**
	 * Byte count set by readData, getAsciiFile, putBinaryFile and putAsciiFile; the two put
	 * methods return it as their result.
	 */
	private long totBytes = 0;	
	/**
	 * Failure text and level, written only on failure paths; severity is 1 for connection errors,
	 * 3 for login, missing-source or permission failures, and 4 for command or transfer failures.
	 */
	public String errorMessage="";
	public int errorSeverityInt = -1;
	/**
	 * reply is the last status line from the server (three digits and a space); replymessage holds
	 * the continuation lines that came before it.
	 */
	private String server = "",user = "",replymessage ="", reply = "";
	private transient Socket socket;
	private transient BufferedReader input;
	private transient PrintWriter output;
	/**
	 * Control port used by both ftpConnect methods; setPort has an effect only if called before
	 * connecting.
	 */
	private int port=21;
	/**
	 * Chooses how getDataSocket opens the data channel: true uses PASV, false uses PORT with a
	 * local listening socket.
	 */
	private boolean passive = true;
	/**
	 * Times in milliseconds, set by the four-argument ftpConnect.
	 */
	public long loginTime = 0;
	public long connectTime = 0;
	/**
	 * Counts characters of control-connection reply lines only, without line terminators; file
	 * data is not counted here.
	 */
	public int dataTransferred = 0;
	public Ftp()
	{
		server = "";		user = "";		replymessage ="";		reply = "";
		port = 21;	passive = true;
	}
	private void setServerName(String serverName)
	{
		server=serverName;
	}
	/**
	 * Connect to the server with the given login name and password. 
	 * The success/failure of the connect operation is determined based
	 * on the reply returned by the server. 
	 */
	public int ftpConnect(String server,String user,String password,int timeout)
	{
		// Returns 0 after a 230 login, -1 if login is refused, -3 on a timeout, -4 for an
		// unresolvable host and -5 for any other exception, with errorMessage set in each failure
		// case.
		setServerName(server);
		this.user=user;
		try
		{
			long startConnecttime = System.currentTimeMillis();
			socket=new Socket(server,port);
			socket.setSoTimeout(timeout);
			input=new BufferedReader(new InputStreamReader(socket.getInputStream()));
			output=new PrintWriter(socket.getOutputStream(),true);
			// The greeting must be consumed here, so that the reply read after USER belongs to
			// USER and not to the greeting.
			getRespond();		// reply from the connection.
			long endConnectTime = System.currentTimeMillis();
			// connectTime covers socket creation plus reading the greeting; loginTime is measured
			// from that point and is left unchanged when login fails.
			connectTime = endConnectTime - startConnecttime;
			int res = ftpLogin(user, password);
			if( res == -1 )
			{
				return -1;
			}
			long endLoginTime = System.currentTimeMillis();
			loginTime = endLoginTime - endConnectTime;
			return 0;
		}
		catch(InterruptedIOException ioe)
		{
			// Read timeouts from setSoTimeout arrive as SocketTimeoutException, a subclass of
			// InterruptedIOException, so they are caught here before the general handler.
			errorMessage = "Timed out to "+server;
			errorSeverityInt = 1;
			return -3;
		}
		catch(UnknownHostException unh)
		{
			errorMessage ="Unknown Host "+getServerName()+". It may be down at "+(new Date());
			errorSeverityInt = 1;
			return -4;
		}
		catch(Exception exp)
		{
			errorMessage = exp.toString();
			errorSeverityInt = 1;
			return -5;
		}
	}
/**
 * Opens the control connection and reads the greeting, but sends no USER or PASS and records no
 * timings; it returns false with errorMessage set on any failure.
 */
public boolean ftpConnect(String server,int timeout)
	{
		setServerName(server);
		user=user;
		try
		{
			socket=new Socket(server,port);
			socket.setSoTimeout(timeout);
			input=new BufferedReader(new InputStreamReader(socket.getInputStream()));
			output=new PrintWriter(socket.getOutputStream(),true);
			getRespond();
			return true;
		}
		catch(InterruptedIOException ioe)
		{
			errorMessage = "Timed out to "+server;
			errorSeverityInt = 1;
			return false;
		}
		catch(UnknownHostException unh)
		{
			errorMessage ="Unknown Host "+getServerName()+". It may be down at "+(new Date());
			errorSeverityInt = 1;
			return false;
		}
		catch(Exception exp)
		{
			errorMessage = exp.toString();
			errorSeverityInt = 1;
			return false;
		}
	}
	// retrieves the stream of data sent by the server.The message replied by
	// the server through command socket.
	private void getRespond() throws IOException
	{
		// Reads lines until one passes as a final status line. For example, "230-Welcome" followed
		// by "230 Logged in" leaves replymessage as "230-Welcome\n" and reply as "230 Logged in".
		// If the stream ends first, both fields keep their values from the previous command.
		String line="",replyMessage="";
		while(input!=null)
		{
			line=input.readLine();
			if(line==null)
			{
				return;
			}
			dataTransferred += line.length();
			// checkReply returns true for continuation lines, which are collected rather than
			// ending the read.
			if ( checkReply( line ) )
			{
				replyMessage=replyMessage.concat(line).concat("\n");
				continue;
			}
			setReplyMessage(replyMessage);
			setReply(line);
			return; 
		}
	}
	// logs into the server with the user name and password given.
	private int ftpLogin(String user,String password) throws IOException
	{
		// Only the reply to PASS is checked. An empty reply would make substring throw here, and
		// ftpConnect turns that into -5.
		ftpCommand("USER "+user);
		ftpCommand("PASS "+password);
		if(!reply.substring(0,3).equals("230"))
		{
			errorMessage=getReply();
			errorSeverityInt = 3;
			return -1;
		}
		return 0;
	}
	private void ftpCommand(String command) throws IOException 
	{
		// Refusing CR and LF keeps an argument such as a file name from ending the line and
		// starting a second command; nothing has been written when this throws.
		if(command.indexOf('\r')!=-1 || command.indexOf('\n')!=-1)
		{
			throw new IOException("Line break not allowed in FTP command");
		}
		// When not connected, nothing is sent and reply keeps its previous value.
		if(output!=null)
		{
			// print plus an explicit CRLF is used because println would write the platform line
			// separator, while FTP lines end in CRLF.
			output.print(command+"\r\n");
			output.flush();
			getRespond();
		}
	}
	/**
	 * Sends TYPE I, opens a data channel for RETR (preceded by REST when restart > 0), writes the
	 * bytes into the local file starting at restart, and returns the final local file length. For
	 * example, restart 1000 plus 500 received bytes gives 1500.
	 */
	public long getBinaryFile(String ftpFile,String localFile,long restart,String separator)throws IOException
	{
		setTransferType(false);	// make it binary
		Socket localSocket=null;
		if(restart>0)
		{
			// REST and RETR are sent in that order, and only the reply to RETR decides in
			// getDataSocket whether the data socket is used.
			localSocket=getDataSocket(new String[]{"REST "+restart,"RETR "+ftpFile});
		}
		else
		{
			localSocket=getDataSocket(new String[]{"RETR "+ftpFile});
		}
		if(localSocket==null)
		{
			// 550 is the reply for a file that cannot be accessed, so it gets its own message; any
			// other reply text is passed on as it is.
			if(reply.substring(0,3).equals("550"))
				errorMessage = "Command Failed : File named "+ftpFile+" is not present in the specified dir. ";
			else
				errorMessage = reply;
			errorSeverityInt = 3;
			return -1;
		}
		BufferedInputStream bufferedInput=new BufferedInputStream(localSocket.getInputStream());
		RandomAccessFile randomAccessFile=new RandomAccessFile(localFile,"rw");
		// Truncating to restart drops any local bytes past the resume point, so old content cannot
		// remain after the new data; with restart 0 the file is emptied.
		randomAccessFile.setLength(restart);
		randomAccessFile.seek(restart);
		readData(bufferedInput,randomAccessFile);
		bufferedInput.close();
		long length=randomAccessFile.length();
		randomAccessFile.close();
		localSocket.close();
		// The completion reply arrives on the control connection only after the data connection
		// has been closed.
		getRespond();
		if(!reply.substring(0,3).equals("226"))
		{
			errorMessage=getReply();
			errorSeverityInt = 4;
			return -1;
		}
		return length;
	}
	/**
	 * Closes the connection with the server. Sends the QUIT command to the ftp server,
	 * makes all Streams and Sockets used as null.
	 */
	public void close()throws Exception
	{
		try
		{
			// QUIT expects 221. On any other non-empty reply the method returns before closing the
			// streams, and the server name and user stay set.
			ftpCommand("QUIT");
			// reply is empty when no reply was ever read; this is tested first because
			// substring(0,3) would throw on it.
			if (reply==null || reply.equals(""))
			{
			}
			else if(!reply.substring(0,3).equals("221"))
			{
				errorMessage=reply;
				errorSeverityInt = 4;
				return;
			}
			if(input!=null)
				input.close();
			if(output!=null)
				output.close();
			if(socket!=null)
				socket.close();
			input=null;
			output=null;
			socket=null;
			System.gc();
			setServerName("");
			user="";
		}
		catch(Exception e)
		{				
				try
				{
					// On an exception the streams and socket are closed as far as possible, but
					// the fields are not set to null and the server name is kept.
					if(input!=null)
						input.close();
					if(output!=null)
						output.close();
					if(socket!=null)
						socket.close();
				}
				catch(Exception ex)
				{
					ApplnLogManager.APPLNERR.fail(NmsUtil.GetString("Exception in Exception"), ex);
				}
		}
	}
	private void setReply(String replyLine)
	{
		reply = replyLine;
	}
	private void setReplyMessage(String message)
	{
		replymessage=message;
	}
	/**
	 * This method passes the message returned from the server.
	 * The message contains the multi -line data.A reply line must
	 * begin with a three digit number followed by space. A response
	 * is multiline when a line begins with a three digit number
	 * followed by a dash.
	 */
	public String getReplyMessage()
	{
		return replymessage;
	}
	private boolean checkReply(String line)
	{
		// Returns false only for a final status line. "230 OK" gives false, while "230-Hi" and a
		// bare "230" (length 3) give true and are treated as continuation lines.
		if((line.length() > 3 && line.charAt(3) == ' ' ) && 
			(Character.isDigit(line.charAt(0)) &&
			Character.isDigit(line.charAt(1)) &&
			Character.isDigit(line.charAt(2))) ) 
			return false;
		return true;
	}
	public String getReply()
	{
		return reply;
	}
	private void setTransferType(boolean flag)throws IOException
	{
		if(flag) {ftpCommand("TYPE A");return;}
		ftpCommand("TYPE I");
	}
	/**
	 * In passive mode, connects first and then sends the commands; in active mode, listens and
	 * sends PORT first, then sends the commands and accepts after the reply. Only the reply to the
	 * last command is checked; on anything other than 125 or 150, the sockets are closed and null
	 * is returned.
	 */
	private Socket getDataSocket(String [] commands) throws IOException
	{
		Socket localSocket=null;
		ServerSocket serverSocket=null;
		if(passive)
		{
			localSocket=getPassiveDataSocket();
			// If PASV fails, none of the given commands are sent.
			if(localSocket==null) { return null;} 
		}
		else
		{
			serverSocket=getActiveDataSocket();
		}
		for(int i=0;i < commands.length;i=i+1)
		{
			ftpCommand(commands[i]);
		}
		if(reply.substring(0,3).equals("150") ||reply.substring(0,3).equals("125"))
		{
			if(!passive)
			{
				try
				{
					// accept blocks until the server connects back; the finally block closes the
					// listener either way, while the accepted socket stays open for the caller.
					localSocket=serverSocket.accept();
				}
				finally
				{
					serverSocket.close();
				}
			}
			return localSocket;
		}
		if(serverSocket!=null)
			serverSocket.close();
		if(localSocket!=null)
			localSocket.close();
		return null;
	}
	private void readData(BufferedInputStream bufferedInput,RandomAccessFile randomAccessFile) throws IOException
	{
		int i;
		byte []  buffer = new byte[1024]; 
		totBytes = bufferedInput.available();
		// Copies 1 KB chunks until read returns -1, which happens when the server closes the data
		// connection at the end of the file.
		while((i=bufferedInput.read(buffer))!=-1)
		{
			randomAccessFile.write(buffer,0,i);
		}
	}
	/**
	 * In-memory form of a download: it sends no TYPE command (callers set it), catches every
	 * exception, and returns null with errorMessage and severity 4 on any failure.
	 */
	private byte [] getFile(String filename,long restart)
	{
		try
		{
			Socket localSocket=null;
			if(restart>0)
			{
				localSocket=getDataSocket(new String[]{"REST "+restart,"RETR "+filename});
			}
			else
			{
				localSocket=getDataSocket(new String[]{"RETR "+filename});
			}
			if(localSocket==null)
			{
				errorMessage = "Command Failed : File named "+filename+" is not present in the specified dir";
				errorSeverityInt = 4;
				return null;
			}
			BufferedInputStream bufferedInput=new BufferedInputStream(localSocket.getInputStream());
			byte [] data=getBytes(bufferedInput);
			String str=new String(data);
			
			bufferedInput.close();
			localSocket.close();
			getRespond();
			// The data is returned only when the completion reply is 226.
			if(reply.substring(0,3).equals("226"))
			{
				return data; 
			}
			errorMessage = getReply();
			errorSeverityInt = 4;
			return null;
		}
		catch(Exception e)
		{
			errorMessage ="Filename : "+filename+" "+e.getMessage();
			errorSeverityInt = 4;
			return null;
		}
	}
	private Socket getPassiveDataSocket() throws IOException
	{
		// Tries PASV up to three times and stops at the first 227 reply.
		for(int i=0;i<3;i=i+1)
		{
			ftpCommand("PASV");
			if(reply.substring(0,3).equals("227"))
			{
				break;
			}
		}
		if(!reply.substring(0,3).equals("227"))	
		{
			ApplnLogManager.APPLNERR.fail(getServerName()+NmsUtil.GetString(". PASSIVE MODE FAILED :")+reply, null);
			return null;
		}
		// The reply is split on commas. For "227 Entering Passive Mode (192,168,1,5,19,137).",
		// fields[4] is "19" and fields[5] is "137).". nextToken throws if there are fewer than six
		// fields.
		String [] fields=new String[6];
		StringTokenizer stringTokenizer=new StringTokenizer(reply,",");
		for(int i=0;i<6;i=i+1)
		{
			fields[i]=stringTokenizer.nextToken();
		}
		// The last field may carry trailing characters; keep only the
		// digits among its first three characters.
		String str = "";
		int j = 3;
		if (fields[5].length() <3){
			j = fields[5].length();
		}
		for(int k = 0;k < j;k++){
			if (Character.isDigit(fields[5].charAt(k)))
			{
				str = str+fields[5].charAt(k);
			}
		}
		fields[5] = str;
		// The high byte comes first: 19*256 + 137 = 5001.
		int dataPort=(Integer.parseInt(fields[4])<<8)+Integer.parseInt(fields[5]);
		// The data connection goes to the control host name; the address fields of the PASV reply
		// are not used.
		Socket localSocket=new Socket(getServerName(),dataPort);
		return localSocket;
	}
	private ServerSocket getActiveDataSocket() throws IOException
	{
            int [] addressBytes=new int[6];
	    // The PORT address is the local address of the control socket, split on dots into four
	    // IPv4 octets.
	    String str = socket.getLocalAddress().getHostAddress();
            StringTokenizer stringTokenizer=new StringTokenizer(str ,".");
            /*The loop is run for 4 times, to extract only the four octets
	     *of the local ip address.
	     */
        
            for(int i=0;i<4;i=i+1)
            {
                addressBytes[i]=Integer.parseInt(stringTokenizer.nextToken());
            }
            /*The ServerSocket is bound to port 0, which picks any free port.
	     *That port number is read back for the PORT command.
	     */
            ServerSocket serverSocket=new ServerSocket(0);
            int j=serverSocket.getLocalPort();
		// The local port is split into high and low bytes; port 5001 gives 19 and 137, so the
		// command becomes, for example, "PORT 10,0,0,2,19,137".
		addressBytes[4]=(j&0xFF00)>>8;
		addressBytes[5]=j&0x00FF;
		String s1 = "PORT ";
		for( int k=0; k<addressBytes.length; k++)
		{
			s1=new StringBuffer(s1).append(new Integer(addressBytes[k])).toString();
			if( k<addressBytes.length-1)
			{
				s1=new StringBuffer(s1).append(",").toString();
			}
		}
		// The reply to PORT is not checked here; getDataSocket only looks at the reply to the
		// transfer command that follows.
		ftpCommand(s1);
		return serverSocket;
	}
	private byte[] getBytes(BufferedInputStream bufferedInput) throws IOException
	{
		int i;
                int total=0;
		byte [] tempArray=new byte[0];
		byte [] byteArray=null;
                final int LEN=1024;
                byteArray=new byte[LEN];  // Allocate some bytes initially
                tempArray=byteArray;      // make tempArray reference this one too
		// Before each read the array holds total+LEN bytes, so there is always room for LEN more
		// bytes at offset total. For example, reading 1024 bytes grows it to 2048, and then
		// reading 300 gives total 1324 and an array of 2348 bytes.
		while((i=bufferedInput.read(byteArray,total,LEN))!=-1)
		{
			total+=i;
			byteArray=new byte[LEN+total];
			System.arraycopy(tempArray,0,byteArray,0,total);
			tempArray=byteArray;
		}
		// The result is trimmed to exactly the bytes received.
		byte [] actualContent=new byte[total];
		System.arraycopy(byteArray,0,actualContent,0,total);
		return actualContent;
	}
	public String getServerName()
	{
		return server;
	}
	public String getUserName()
	{
		return user;
	}
	/**
	* Returns the number of  bytes 
	* successfully stored in a binary file on the server.
	* @param local_file the file to be transfered in the server.
	* @param ftpFile The file on the server that is to be created.
	* @param offset The offset in local_file where the transfer starts.
	*/
	public long putBinaryFile(String local_file,String ftpFile,long offset,String separator)throws IOException
	{   RandomAccessFile randomAccessFile;

		// Returns -1 when not connected, before the local file is opened.
		if ( output == null )
			return -1;
           
		try
		{
         	   randomAccessFile = new RandomAccessFile(local_file,"r"); 

		}catch(FileNotFoundException ex)
		{
			errorMessage = "Can`t put file. The Source file "+local_file+" does not exist. ";
			errorSeverityInt = 3;
                      	return -1; 
		}catch(IOException exp)
		{
			errorMessage = "IOException while opening "+local_file;
			errorSeverityInt = 4;
                        return -1; 
		}
	       
		setTransferType(false);	// make it binary
		Socket localSocket=null;
		if(offset>0)
		{
			// REST makes the server resume at the same offset from which the local file is read at
			// the seek below.
			localSocket=getDataSocket(new String[]{"REST "+offset,"STOR "+ftpFile});
		}
		else
		{
			localSocket=getDataSocket(new String[]{"STOR "+ftpFile});				
		}
		if(localSocket==null)
		{
			// When the reply mentions "Permission denied", the method returns without sending
			// QUIT. Any other failure closes the local file and sends QUIT, so the control session
			// ends and a new ftpConnect is needed.
			if( reply.indexOf("Permission denied") >0 )
			{
				errorMessage = "Permission denied to put "+local_file;
				errorSeverityInt = 3;
				return -1;
			}
			errorMessage = "Command Failed : File named "+ftpFile+" is not present in the specified dir";
			randomAccessFile.close();		
			errorSeverityInt = 4;
			ftpCommand("QUIT");
			return -1;
		}
		randomAccessFile.seek(offset);
		// The result is the full local file length, not the bytes sent; a 10000-byte file with
		// offset 4000 sends 6000 bytes and still returns 10000 on 226.
		totBytes = randomAccessFile.length();
		DataOutputStream dataOutput=new DataOutputStream(localSocket.getOutputStream());
		writeData(randomAccessFile,dataOutput);
		
		randomAccessFile.close();	
		// Closing the socket's output stream also closes the socket, and that close marks the end
		// of the file for the server.
		dataOutput.close();
		getRespond();
		if(reply.substring(0,3).equals("226")) 
                {
			  return totBytes;
		}
		else {
			return -1;
		}
	}
	/**
	 * Uploads an in-memory byte array with no TYPE command of its own; it returns 0 on a 226 reply
	 * and -1 otherwise.
	 */
	private int putFile(String filename,byte []content,long restart) throws IOException
	{
		Socket localSocket=null;
		if(restart>0)
		{
			localSocket=getDataSocket(new String[]{"REST "+restart,"STOR "+filename});
		}
		else
		{
			localSocket=getDataSocket(new String[]{"STOR "+filename});				
		}
		if(localSocket==null)
		{
			if(reply.indexOf("Permission denied")>0)
			{
				errorMessage = "Permission denied to put "+filename;
				errorSeverityInt = 3;
				return -1;
			}
			errorMessage = "Command Failed : File named "+filename+" is not present in the specified dir";
			errorSeverityInt = 4;
			return -1;
		}
		DataOutputStream dataOutput=new DataOutputStream(localSocket.getOutputStream());
		dataOutput.write(content,0,content.length);
		dataOutput.close();
		localSocket.close();
		getRespond();
		if(reply.substring(0,3).equals("226")) 
			return 0;
		else
		{
			errorMessage = " Transfer incomplete ";
			errorSeverityInt = 3;
			return -1;
		}
	}
	private void writeData(RandomAccessFile randomAccessFile,DataOutputStream dataOutput) throws IOException
	{
		int i;
		byte [] buffer = new byte[1024];
		// Sends from the file's current position (set by the caller's seek) to the end, in 1 KB
		// chunks.
		while((i=randomAccessFile.read(buffer))!=-1)
		{
			dataOutput.write(buffer,0,i);
		}
	}
	public int fileDelete(String filename) throws IOException
	{
		// Returns 0 only on a 250 reply, without setting errorMessage on failure.
		ftpCommand("DELE "+filename);
		if(!reply.substring(0,3).equals("250")) 
			return -1;
		return 0;
	}
	/***
	*	This method not check if any target file already exist.
	*/
	public int fileRename(String oldfilename, String newfilename)
									throws IOException
	{
		// RNFR must be answered with 350; otherwise RNTO is never sent.
		ftpCommand("RNFR "+oldfilename);
		if(!reply.substring(0,3).equals("350")) 
			return -1;
		ftpCommand("RNTO "+newfilename);
		if(!reply.substring(0,3).equals("250")) 
			return -1;
		return 0;
	}
	/**
	 * Sends TYPE A, downloads the whole file into memory, replaces CRLF with separator, and
	 * overwrites localFile. Both decoding and encoding use the platform default charset, and the
	 * returned count is in characters.
	 */
	public long getAsciiFile(String filename,String localFile,String separator)throws IOException
	{
		setTransferType(true); // make it ascii
		byte [] content=getFile(filename,0);
		if (content == null){
			return -1;
		}
		String str_content=new String(content);
		str_content=changeLineSeparator(str_content,"\r\n",separator);
		RandomAccessFile raf = new RandomAccessFile(localFile,"rw");
		raf.setLength(0);
		totBytes = str_content.length();
		raf.write(str_content.getBytes());
		raf.close();
		return str_content.length();
	}
	public long putAsciiFile(String filename,String ftpFile,String separator)throws IOException
	{
		byte [] temp;
		// TYPE A is sent before the local file is read, so it is in effect even when the local
		// file turns out to be missing.
		setTransferType(true);			// make it ascii
		try
		{
         	   RandomAccessFile randomAccessFile = new RandomAccessFile(filename,"r");
		   temp = new byte[(int)randomAccessFile.length()];
		   randomAccessFile.readFully(temp);
		   randomAccessFile.close();
		   if ( temp == null)
			return -1;
		}catch(FileNotFoundException ex)
		{
			errorMessage = "Can`t put file. The Source file "+filename+" does not exist. ";
			errorSeverityInt = 3;
                      	return -1; 
		}catch(IOException exp)
		{
			errorMessage = "IOException while reading "+filename;
			errorSeverityInt = 4;
                        return -1;
		}
		String content=new String(temp);
		// Local line endings become CRLF; with separator "\n", "a\nb" becomes "a\r\nb", 4 bytes,
		// and that count is returned.
		content=changeLineSeparator(content,separator,"\r\n");
		byte [] byte_content=content.getBytes();
		totBytes = byte_content.length;
		if(putFile(ftpFile,byte_content,0)==-1)
			return -1;
		return totBytes;
	}
	/**
	 * Takes the text between the first and last double quote of the 257 reply, so `257 "/home/u"
	 * is current` gives /home/u. Other replies give the string "-1", and a reply without quotes
	 * makes substring throw.
	 */
	public String getDirectory()throws IOException
	{
		ftpCommand("PWD");
		if(!reply.substring(0,3).equals("257")) 
			return "-1";
		int i=reply.indexOf("\"");
		int j=reply.lastIndexOf("\"");
		return reply.substring(i+1,j);
	}
	public int setDirectory(String dir)throws IOException
	{
		// Success requires a 250 reply; anything else sets errorMessage and returns -1.
		ftpCommand("CWD "+dir);	
		if(!reply.substring(0,3).equals("250")) 
		{
			errorMessage = "Command Failed : Directory "+dir+" not present ";
			errorSeverityInt = 4;
			return -1;
		}
		return  0;
	}
	public int toParentDirectory()throws IOException
	{
		ftpCommand("CDUP");	
		if(!reply.substring(0,3).equals("250")) 
		{
			errorMessage = "Command Failed : Unable to move up in the directory listing ";
			errorSeverityInt = 4;
			return -1;
		}
		return  0;
	}
	/**
	 * Reads the LIST output line by line from the data socket and joins the lines with "\n".
	 * Failure is returned as the string "-1", so callers must compare the text.
	 */
	public String getDirectoryContent() throws IOException
	{
		StringBuffer buffer = new StringBuffer("");
		Socket localSocket=null;
		localSocket=getDataSocket(new String[]{"LIST"});
		if(localSocket==null)
		{
			errorMessage="Could not list the directory contents ";
			errorSeverityInt = 4;
			return "-1";
		}
		BufferedReader reader=new BufferedReader(new InputStreamReader(localSocket.getInputStream()));
		String str;
		while((str=reader.readLine())!=null)
		{
			buffer.append(str).append("\n");
		}
		reader.close();
		localSocket.close();
		getRespond();
		if(!reply.substring(0,3).equals("226")) 
		{
			errorMessage = getReply();
			errorSeverityInt = 4;
			return "-1";
		}
		return buffer.toString();
	}
	public int makeDirectory(String dir)throws IOException
	{
		// MKD succeeds only with 257 and RMD only with 250; neither sets errorMessage.
		ftpCommand("MKD "+dir);
		if(!reply.substring(0,3).equals("257")) 
			return -1;
		return 0;
	}
	public int removeDirectory(String dir)throws IOException
	{
		ftpCommand("RMD "+dir);
		if(!reply.substring(0,3).equals("250")) 
			return -1;
		return 0;
	}
	public int getPort(){return port;	}
	public void setPort(int portNumber){	port=portNumber;}
	private String	changeLineSeparator(String strToChange, String oldLineSep, String newLineSep)
	{
		// Equal separators return the input unchanged. Otherwise each occurrence is replaced from
		// left to right, so "a\r\nb\r\n" with CRLF to "\n" gives "a\nb\n".
		if (oldLineSep.equals(newLineSep))
		{
			return strToChange;
		}
		StringBuffer buffer=new StringBuffer("");
		int i=0;
		while((i=strToChange.indexOf(oldLineSep))!= -1)
		{
			buffer.append(strToChange.substring(0,i)).append(newLineSep);
			strToChange=strToChange.substring(i+oldLineSep.length());
		}
		if(strToChange.length()>0)
		{
			buffer.append(strToChange);
		}
		return buffer.toString();
	}
	
	public boolean getPassiveModeTransfer()
	{
		return passive; 
	}
	/**
	 * Read by getDataSocket for each transfer, so a change takes effect on the next transfer.
	 */
	public void setPassiveModeTransfer(boolean passive)
	{
		this.passive=passive; 
	}
    public static void main(String [] args) throws Exception
    {
		String message = "Usage: java  class -command <command> "+
			" [-options]\n\nwhere options include:\n\t-timeout\t\t<timeout in sec >\n\t-srcFileName\t<The Source File Name>\n\t"+
			"-destFileName\t<The Destination File Name>\n\t"+
			"-userName\t\t<The user name>\n\t-passWord\t\t<The password for the user>\n\t-oldFile\t\t<The File to be renamed>\n\t"+
			"-newFile\t\t<The name after renaming>\n\t-binaryMode\t<true/false>\n\t"+
			"-ftpPort\t\t<The FTP Port to connect to>\n\t-verbose\t\tenable verbose output\n\t-? -help\t\tprint "+
			"this help message";
		Parse parser=new Parse();    	
		parser.setMessage(message);		
               	// A null result from the parser ends the program without connecting.
               	Properties prop=parser.parseCmdLineArgs(args);
		if(prop==null)
		{
			return;
		}
		Ftp ftp=new Ftp();
		try
		{
			String usr = "anonymous";
			String pwd = "guest@mail.example";
			String host = "ftp-host.example";
			int timeout = 5000;
			String command = "list";
			String srcFileName = "test.txt";
			String destFileName = "test.txt";
			String oldFile = "test.txt";
			String newFile = "test.txt";
			String temp=null;
			 
			if((temp=prop.getProperty("targetAddress"))!=null)
				host=temp;
			else
				System.out.print("Default Target taken as ftp-host.example.");

			if((temp=prop.getProperty("userName"))!=null)
				usr=temp;
			if((temp=prop.getProperty("passWord"))!=null)
				pwd=temp;
			if((temp=prop.getProperty("timeout"))!=null)
				timeout=Integer.parseInt(temp)*1000;
			if((temp=prop.getProperty("command"))!=null)
				command=temp;
			if((temp=prop.getProperty("srcFileName"))!=null)
				srcFileName=temp;
			if((temp=prop.getProperty("destFileName"))!=null)
				destFileName=temp;
			if((temp=prop.getProperty("ftpPort"))!=null)
				ftp.setPort(Integer.parseInt(temp));
			if((temp=prop.getProperty("oldFile"))!=null)
				oldFile=temp;
			if((temp=prop.getProperty("newFile"))!=null)
				newFile=temp;
			
			// The return code decides the message: -1 and -2 are reported as login failures, -3 as
			// a timeout, and any other negative value as a connection failure.
			int tmp=ftp.ftpConnect(host,usr,pwd,timeout);
			if ( tmp == -1 || tmp == -2 ) {
				System.out.println("Login failed "+ftp.errorMessage);
				ftp.close();
				return;
			}
			else if ( tmp == -3 ) {
				System.out.println("Timed out"+ftp.errorMessage);
				ftp.close();
				return;
			}
			else if ( tmp < 0 ) {
				System.out.println("Connection failed "+ftp.errorMessage);
				ftp.close();
				return;
			}
			System.out.println("connected successfully "+host);
			if(command.equals("dele"))
			{						
				System.out.println(ftp.fileDelete(srcFileName));
			}
			else if(command.equals("list"))
			{
				System.out.println(ftp.getDirectoryContent());
			}
			else if (command.equals("pwd"))
			{
				System.out.println(ftp.getDirectory());
			}
			else if (command.equals("cdup"))
			{
				System.out.println("before changing :"+ftp.getDirectory());
				System.out.println(ftp.toParentDirectory());	
				System.out.println("after changing : "+ftp.getDirectory());
			}
			else if (command.equals("rename"))
			{
				int tem = ftp.fileRename(oldFile, newFile);
				if(tem==0)
					System.out.println(oldFile + " renamed to " + newFile);
				else 
					System.out.println("Rename not successful");
			}
			else if (command.equals("get"))
			{
				// Passing "\r\n" as separator means changeLineSeparator returns the content
				// unchanged, so the file is copied with CRLF line endings in either direction.
				if (ftp.getAsciiFile(srcFileName, destFileName,"\r\n")==-1)
				{
					System.out.println("null  here!!!");
				}
			}
			else if (command.equals("put"))
			{
				if (ftp.putAsciiFile(srcFileName, destFileName, "\r\n")==-1)
				{
					System.out.println("null  input !!!");
				}
			} else
				System.out.println("Unknown Command " + command);
           		// The timings are appended to errorMessage and printed even when the command
           		// succeeded.
           		ftp.errorMessage=ftp.errorMessage+"Connection Time = "+ftp.connectTime+
				"ms  Login Time = "+ftp.loginTime+"ms";   
			System.out.println("ERROR MESSAGE ="+ftp.errorMessage);
			ftp.close();
		}
		catch(Exception e)
		{
           		// Any exception is printed, and close is still attempted so that QUIT is sent.
           		System.out.println(e+": Exception in Ftp.java");
           		ftp.close();
		}	
	}

}
