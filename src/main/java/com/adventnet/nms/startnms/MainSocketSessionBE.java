/*
 * Serves one front-end connection on the back end in one of three modes picked by the constructor:
 * a TCP socket, an in-process SocketConnectionBE, or an RMI export. Incoming PDUs arrive through
 * run() or sendData() and reach receiveData(), which handles keep-alive, client-presence and
 * user-name messages itself and routes the rest through dispatch() to a SocketSessionConnectionBE
 * chosen by PDU id. Outgoing messages are queued by send() and drained by the SendToClient thread
 * into scheduleSend(), which writes a length-prefixed frame, calls the RMI callbacks or hands them
 * to the in-process connection. The connected flag is shared by every loop and cleared by
 * cleanUp(), which stops them all.
 */
package com.adventnet.nms.startnms;

import com.adventnet.nms.protocol.NmsPDU;
import com.adventnet.nms.sas.NMSSAServer;
import com.adventnet.nms.startclient.rmi.RMICallbackInterface;
import com.adventnet.nms.startnms.rmi.MainSessionRemoteInterface;
import com.adventnet.nms.util.CommonUtil;
import com.adventnet.nms.util.NmsLogMgr;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.nms.util.PureServerUtilsBE;
import com.adventnet.util.Queue;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.StreamCorruptedException;
import java.net.Socket;
import java.rmi.NoSuchObjectException;
import java.rmi.RemoteException;
import java.rmi.server.ServerNotActiveException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

/**
 * This class is used to terminate/unwrap every socket connection from NMSFrontEnd.
 * There is one <code> MainSocketSessionBE </code> for every socket connection from
 * FrontEnd Server.
 */
public class MainSocketSessionBE  extends UnicastRemoteObject implements Runnable, MainSessionRemoteInterface
{
	/**
	 * Set only by the no-argument constructor; makes run() drain dataFromClient instead of reading
	 * a socket, and makes scheduleSend use the RMI callbacks.
	 */
	private boolean RMI_MODE=false;
	/**
	 * Set only by the SocketConnectionBE constructor; scheduleSend then hands messages straight to
	 * clientSocket.
	 */
	private boolean singleJVM=false;

	Socket sock=null;
	DataOutputStream outp=null;

	String ipadd="";
	String ipname="";

	/**
	 * Keyed by the value passed to registerForResponses; dispatch looks up each PDU id here,
	 * except GENERIC_ID.
	 */
	Hashtable sessionTable= new Hashtable();
	Date	clientKeepAliveTime;
	ClientKeepAlive   clientSch;
	SendToClient  stc;

	/**
	 * Toggled by CLIENTS_UP_TRUE and CLIENTS_UP_FALSE messages; while false, send() drops messages
	 * whose uniqueID has no '+' after its first character.
	 */
	boolean clientsUp=false;
	SocketConnectionBE clientSocket = null;
        
        /**
         * Keys are sessionCreateId joined with the part of a uniqueID after '+', and values are
         * the user names sent in USER_NAME messages.
         */
        private Hashtable userNameHash = new Hashtable();
        private int sessionCreateId;


	/**
	 * This initializes the actual connection.
	 * It also creates a scheduler thread for checking the Keepalive from FrontEnd server
	 * and starts msending to FE server.
	 * @param socket socket.
	 */
	public MainSocketSessionBE(Socket socket) throws RemoteException
	{
		this.sock=socket;
		ipadd=sock.getInetAddress().getHostAddress();
		ipname=sock.getInetAddress().getHostName();
		UpdateMaintainer.registerMssbe(this);
		// The keep-alive check schedules itself when it is created, and the sender thread starts
		// here, but the read loop in run() is not started by this constructor.
		clientSch = new ClientKeepAlive();
		stc = new SendToClient();
		stc.start();
		this.sessionCreateId=MainSocketServerBE.getSequenceId();
	}

	/**
	 *This can be invoked as an alternate to socket.
	 */
	public MainSocketSessionBE(SocketConnectionBE clientSocket) throws RemoteException
	{
		// No ClientKeepAlive is created in this mode, so the keep-alive check never times this
		// connection out.
		singleJVM=true;
		this.clientSocket=clientSocket;
		UpdateMaintainer.registerMssbe(this);
		UpdateMaintainer.deRegisterSingleMssbe(this);

		stc = new SendToClient();
		stc.start();
		this.sessionCreateId=MainSocketServerBE.getSequenceId();

	}

	/**
	 * This method regisers for calback and  addes to hashtable under uniqueID.
	 * @param sockClient <code> SocketSessionConnectionBE </code> object.
	 * @param uniqueid unique id.
	 */
	public String registerForResponses(SocketSessionConnectionBE sockClient, String uniqueid){
		sessionTable.put(uniqueid,sockClient);
		return uniqueid;
	}

	/**
	 * waiting is false only while rmirun is draining PDUs, and ClientKeepAlive times out only when
	 * it is true. connected is cleared by cleanUp and ends every loop.
	 */
	boolean waiting=true;
	boolean connected=true;

	/**
	 * Dispatches the PDUs that receiveData queued in RMI mode, polling every 100 ms; a bad PDU is
	 * logged and the rest are still processed.
	 */
	private void rmirun(){
		while(connected){
			while(dataFromClient.size()>0){
				waiting=false;
				try{
					byte[] barr = (byte[])((byte[])dataFromClient.deQFirstElement());
					NmsPDU object = NmsPDU.deSerializeNmsPDU(barr);
					String uniqueID = object.uniqueID;
					String id = object.id;
					dispatch(id, uniqueID, object.data);
				}catch(Exception anye){
					NmsLogMgr.MISCERR.fail(NmsUtil.GetString("Exception in MainSocketSessionBE while processing client requests.")+anye,anye);
				}//catch	--	ends
			}
			try{
				Thread.sleep(100);
			}catch(Exception e){
			}
			waiting=true;
		}//while
	}//rmirun--	ends

	public void run()
	{
		try
		{
			if(RMI_MODE){
				rmirun();
				return;
			}
			DataInputStream inp = new DataInputStream(sock.getInputStream());
			outp = new DataOutputStream(sock.getOutputStream());
			// Frames of this length or more, or of length zero or less, are skipped.
			// MAX_PACKET_SIZE overrides the limit, and an unparsable value keeps 60,000,000.
			int packetlength = 60000000;//default maximum packet size
			String maxPacketSize= NmsUtil.getParameter("MAX_PACKET_SIZE");
                        if((maxPacketSize!=null) && !(maxPacketSize.equals("")))
                        {
			   
                           String packetsize = new String(maxPacketSize);
                           try
                           {
                              packetlength = Integer.parseInt(packetsize);
                           }
                           catch(NumberFormatException nfe)
                           {
                              String error="Improper value for MAX_PACKET_SIZE - Setting default values";
                              NmsLogMgr.MISCUSER.log(error,4);
                           }//end of catch
                        }//end of if1
                        while(sock!=null)
			{
				try
				{
					waiting=true;
					// Checking available() first keeps the loop from blocking in readInt, so the
					// loop polls every 100 ms through the sleep below.
					int avail=inp.available();
					if(avail > 0)
					{

						// Each frame is a 4-byte length followed by an NmsPDU encoding, matching
						// what scheduleSend writes.
						int length= inp.readInt();
						if((length > 0)&& (length < packetlength) )
						{
							byte[] barr = new byte[length];
							inp.readFully(barr);
							// This decode runs before receiveData, so a corrupt frame throws
							// StreamCorruptedException and the keep-alive time is refreshed only
							// for well-formed frames.
							NmsPDU pdu = NmsPDU.deSerializeNmsPDU(barr);
							String req_type = pdu.id;
							clientKeepAliveTime=new Date();

							String uniqueID = pdu.uniqueID;
							byte[] data = pdu.data;
							receiveData(barr);
							continue;
						}//if3	--	ends
						else
						{
							// Skips the rejected body so the next readInt starts on a frame
							// boundary; with MAX_PACKET_SIZE 1000 and length 1500, all 1500 bytes
							// are discarded. A non-positive length skips nothing.
							for(int skipped = 0; skipped < length; )
							{
								int n = inp.skipBytes(length - skipped);
								if(n <= 0) throw new EOFException();
								skipped += n;
							}
				                         try
							{
							 String error="MainSocketSessionBE -  Packet size exceeded the default value. Length is = "+length;
							 NmsLogMgr.MISCUSER.log(error,3);
							 continue;
                                                        }
							catch(Exception e)
							 {							
 							   continue;
							 }
						}//else of if3
					}//if2  --  ends
					Thread.sleep(100);
				}//try1  --  ends
				catch(StreamCorruptedException sce)
				{
					NmsLogMgr.MISCERR.fail(NmsUtil.GetString("Error in MainSocketSessionBE ")+sce,null);
					sendReconnectRequestToFE();
				}
				catch(EOFException eof){
					NmsLogMgr.MISCUSER.log(NmsUtil.GetString("Error in MainSocketSessionBE ")+eof,1);
					cleanUp();
				}
				catch(IOException ie)
				{
					NmsLogMgr.MISCERR.fail(NmsUtil.GetString("Error in MainSocketSessionBE ")+ie,null);
					cleanUp();
				}
				catch(Exception ge)
				{
					NmsLogMgr.MISCERR.fail(NmsUtil.GetString("Exception occured ")+ge,ge);
				}

			}//while1   --   ends
		}//try      --    ends
		catch(StreamCorruptedException sce)
		{
			NmsLogMgr.MISCERR.fail(NmsUtil.GetString("Error in MainSocketSessionBE ")+sce,null);
			sendReconnectRequestToFE();
		}
		catch(Exception ie)
		{
			NmsLogMgr.MISCERR.fail(NmsUtil.GetString("Error in MainSocketSessionBE ")+ie,null);
			cleanUp();
		}
	}//method   --   ends


	public void   receive( String type, String uniqueID,  byte[] data )
	{
	}
	
	private void  updateFEListToClients(String uniqueID){
		/*Get the FE list and send it to client*/		
                Vector v = UpdateMaintainer.getFEList();
                UpdateMaintainer.send("FE_LIST",uniqueID, CommonUtil.serializeObject(v));
	}
	private void  sendLicenseResultToFE(String uniqueID){
	}
	private void decrementClientCount(){
	}

	/**This method send the data to all the FrontEnd Server which are 
	 * connected to this BackEnd.
	 * @param req_type type.
	 * @param uniqueID unique id.
         */
	public void broadcastToAllClients(String req_type, String uniqueID,
                                                byte[] data){
            UpdateMaintainer.send(req_type, uniqueID, data );
	}
        
       
 
	Queue dataToClient = new Queue();
	Queue dataFromClient = new Queue();


        /**This send method is used for FrontEnd responses
         */
	public boolean send(String type, String uniqueID, byte[] data)
	{
		// indexOf gives -1 when there is no '+' and 0 when it leads, so without clients "admin+42"
		// is still queued while "admin" is dropped.
		if(clientsUp == false && uniqueID.indexOf("+") <= 0){
			//clients dont exists
			return false;
		}
		NmsPDU clientObj = new NmsPDU(type,uniqueID,data);
		dataToClient.enQ(clientObj);
		// A large backlog is only logged; the message is still queued.
		if(dataToClient.size() > 200){
			NmsLogMgr.MISCUSER.log(NmsUtil.GetString("Queue for sending data to FE Server growing :Current size =")+dataToClient.size(),1);
		}
		return true;
	}

	/**Sends a response to the client through the socket, rmi
	 * or the connection in the same JVM.
         */
	public synchronized boolean scheduleSend(String type, String uniqueID,byte[] data)
	{
		if(singleJVM == false)
		{
			if(connected==false) return false;
			if(RMI_MODE){
				return rmiSend(type, uniqueID, data);
			}	
			
                        try
			{
				NmsPDU pdu =  new NmsPDU(type,uniqueID,data);
				byte [] barr = NmsPDU.serializeNmsPDU(pdu);
				int len = barr.length;
				outp.writeInt(len);	
				outp.write(barr, 0, len);
				outp.flush();
			}
			catch(Exception e)
			{
				NmsLogMgr.MISCERR.fail(NmsUtil.GetString("Exception in send request ")+e,null);
				cleanUp();
				return false;
			}
		}
		else{
			// Spins until the in-process connection reports that it is initialized.
			while(clientSocket.isInitialized() == false){}
			clientSocket.receive(type, uniqueID,data);
		}//else
		return true;
	}

	Vector rmiClients = new Vector(10);

	/**
	 * getClientHost succeeds only inside an RMI call, so when the object is constructed outside
	 * one, ipname stays empty and a message is printed.
	 */
	public MainSocketSessionBE() throws RemoteException
	{
		RMI_MODE=true;
		try
		{
			ipname=getClientHost();
		}
		catch(ServerNotActiveException sx)
		{
			System.out.println(NmsUtil.GetString("Not able to get the client hostname in RMI mode ")+sx);
		}

		UpdateMaintainer.registerMssbe(this);

		clientSch = new ClientKeepAlive();
		stc = new SendToClient();
		stc.start();
		this.sessionCreateId=MainSocketServerBE.getSequenceId();
	}

	public  boolean sendData(byte[] object) throws RemoteException
	{
		return receiveData(object);
	}

	public void addRMICallback(RMICallbackInterface rmiCallback) throws RemoteException
	{
		rmiClients.addElement(rmiCallback);
	}

        public void removeRMICallback(RMICallbackInterface rmiCallback) {

	}

	/**
	 * Control messages are handled here and never reach a session. Other types go to dispatch, or
	 * in RMI mode are queued raw so the remote call returns without waiting for session
	 * processing.
	 */
	private boolean receiveData(byte[] object)
	{
		NmsPDU pdu = null;
		try{
			pdu = NmsPDU.deSerializeNmsPDU(object);
		}catch(Exception e){}
		String req_type = pdu.id;
		String uid   = pdu.uniqueID;
		byte[] data = pdu.data;
		if(req_type.equals("KEEP_ALIVE"))
		{
			clientKeepAliveTime=new Date();
		}
		else if (req_type.equals("CLIENTS_UP_TRUE"))
		{
			clientsUp = true;
			UpdateMaintainer.addToListOfFEsWithClients(this);
		}
		else if (req_type.equals("CLIENTS_UP_FALSE"))
		{
			clientsUp = false;
			UpdateMaintainer.removeFromListOfFEsWithClients(this);
		}
                else if (req_type.equals("USER_NAME")) {
		    String str = new String(data);
                    // An int plus a String concatenates, so sessionCreateId 7 and uid "42" give
                    // the key "742", which getUserNameForSession rebuilds from "user+42".
                    userNameHash.put(this.sessionCreateId + uid, str);
                }
		else if((req_type.equals("BROADCAST_FROM_CLIENT"))){
                    broadcastToAllClients(req_type,uid,data);
		}
		else if(RMI_MODE)
		{
			dataFromClient.enQ(object);
		}
		else
		{
			dispatch(req_type, uid, data);
		}
		return true;
	}

	private synchronized boolean rmiSend(String type, String uniqueid, byte[] data)
	{
		NmsPDU pdu = new NmsPDU(type, uniqueid, data);
		byte [] object = null;
		try
		{
			object = NmsPDU.serializeNmsPDU(pdu);
		}catch(Exception e){}
		RMICallbackInterface rmiCall = null;
		// Every callback is tried even after one fails; the result is false if any of them threw
		// RemoteException.
		boolean allDelivered = true;
		Enumeration e = rmiClients.elements() ;
		while (e.hasMoreElements())
		{
			rmiCall = (RMICallbackInterface)e.nextElement();
			try                                                             
			{
				rmiCall.receiveServerData(object);
			}
			catch(RemoteException re)
			{                                                               
				NmsLogMgr.MISCERR.fail(NmsUtil.GetString("MainSocketSessionBE Exception while calling client callback ") + re,null);
				allDelivered = false;
			}              
		}
		return allDelivered;

	}

	private synchronized void cleanUp()
	{

		// This guard makes repeated calls do nothing; clearing connected stops SendToClient,
		// rmirun and the keep-alive task.
		if(connected)
		{
			NmsLogMgr.MISCERR.fail(NmsUtil.GetString("Closing All sessions  to client  ")+ ipadd,null);
			connected=false;
			try{
				Enumeration e = sessionTable.elements();
				while (e.hasMoreElements())
				{
					SocketSessionConnectionBE sockClient = (SocketSessionConnectionBE)e.nextElement();
					if(sockClient!=null)
					{
						try
						{
							sockClient.close();
						}
						catch(Exception anye)
						{
							NmsLogMgr.MISCERR.fail(NmsUtil.GetString("Exception in MainSocketSessionBE while cleaning resources occupied by Sessions ")+anye,anye);
						}//catch	--	ends
					}
				}//while
				if(sock!=null)
				{
					sock.close();
				}
				UpdateMaintainer.deRegisterMssbe(this);
				UpdateMaintainer.removeFromFEList(this.toString());
				if(this.clientsUp){
					UpdateMaintainer.removeFromListOfFEsWithClients(this);
				}
			} 
			catch(Exception ee){
				NmsLogMgr.MISCERR.fail(NmsUtil.GetString("Error closing socket in MainSocketSessionBE ")+ee,null);
			}

                    
			ipadd =null;
			ipname = null;
			clientKeepAliveTime = null;
			clientSch = null;
			stc=null;
			sessionTable = null;
			sessionTable = new Hashtable();
			sock  = null;
			outp = null;
			dataToClient.removeAllElements();
			dataFromClient.removeAllElements();
	
			connected=false;
			genericSession=null;

			try
			{
				 // The forced unexport also runs in socket mode, since the UnicastRemoteObject
				 // constructor exports every instance.
				 UnicastRemoteObject.unexportObject(this,true);
			}
                        catch(NoSuchObjectException nsoe)
				{
					NmsLogMgr.MISCERR.log("Error While unexporting MainSocketSessionBE during cleanup " + nsoe.getMessage(),3);
                    
				}                        
		}//if1

	}//method	--	ends

	/**
	 * Drains dataToClient in FIFO order through scheduleSend so that send() never waits on the
	 * network, and exits once connected is false.
	 */
	class SendToClient extends Thread
	{
		 public void run()
		 {
			while(connected)
			{
				while(dataToClient.size()>0)
				{
					try
					{
						NmsPDU cd=(NmsPDU) dataToClient.deQFirstElement();
						scheduleSend(cd.id, cd.uniqueID, cd.data);
					}                                                                                                       
					catch(Exception ex)                                                                                     
					{                                                                                                       
						NmsLogMgr.MISCERR.fail( NmsUtil.GetString( "Exception thrown in MainSocketSessionBE$SendToClient run method" ), ex );       
					}         
				}
				try{
					Thread.sleep(100);
				}catch(Exception e){
					NmsLogMgr.MISCERR.fail("",e);
				}
			}//while
		 }//method	--  ends
	}//Innerclass --  ends

	class ClientKeepAlive implements Runnable
	{
		ClientKeepAlive()
		{
			schedule();
		}

		public void run()
		{
			if(connected==false) return;
			if( clientKeepAliveTime!=null )
			{
				Date d = new Date();
				// A keep-alive older than 600000 ms (10 minutes) ends the session, checked every
				// 60 seconds through schedule(). Before the first keep-alive arrives there is no
				// timeout.
				Date expire=new Date(clientKeepAliveTime.getTime()+600000);
				if( d.after(expire)== true && waiting)
				{
					NmsLogMgr.MISCUSER.log(NmsUtil.GetString("No keep alive from FE ")+" "+ ipname + " " + NmsUtil.GetString("cleaning up"),1);
					cleanUp();
					return;
				}
			}
			schedule();
		}

		void schedule()
		{
			Date d = new Date();
			d = new Date(d.getTime()+60000);
			NmsUtil.scheduler.scheduleTask(this,d);
		}//Method schedule --  ends
	}//Inner  class -- ends

	 public String getHostName()
	{
		return ipname;   
	}                                                                               

	public int getPort()    
	{               
		if(sock == null)
		{       
		// -1 whenever there is no socket: in-process or RMI mode, or after cleanUp.
		return -1;
		} 
		return  sock.getPort();
	}

	SocketSessionConnectionBE genericSession= null;
	public void setGenericSession(SocketSessionConnectionBE session)
	{
		genericSession=session;
	}
        public SocketSessionConnectionBE getGenericSession() {
                return genericSession;
        }

	public SocketSessionConnectionBE getSession(String moduleid) {
		SocketSessionConnectionBE sockClient= (SocketSessionConnectionBE )sessionTable.get(moduleid);
		return sockClient;
	}

	private void dispatch(String id, String uniqueID, byte[] data) {
		// PDUs whose id matches no session are dropped without notice.
		SocketSessionConnectionBE session = id.equals("GENERIC_ID") ? genericSession : getSession(id);
		if(session != null) session.receive(id, uniqueID, data);
	}

	private void sendPortInfoToFE(String portType, String uniqueID)
	{
		ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
		DataOutputStream outp = new DataOutputStream(byteStream);
		try{
			// The reply carries the port as a 4-byte int; TAS_PORT and any other type send an
			// empty payload.
			if(portType.equals("GENERIC_SOCKET_PORT")){
				outp.writeInt(PureServerUtilsBE.genericServerSocketBE.getLocalPort());
			}
			else if(portType.equals("SAS_PORT")){
				outp.writeInt(NMSSAServer.getNmsSasPort());
			}else if(portType.equals("TAS_PORT")){
			}
			outp.flush();
		}catch(IOException e){}
                scheduleSend(portType,uniqueID,byteStream.toByteArray());
	}

         /*Whenever reconnect is going to be called, it ensures that the session is terminated*/
        private void sendReconnectRequestToFE()
	{
                // Sent before cleanUp, because cleanUp clears connected and outp, after which
                // scheduleSend returns false.
                scheduleSend("RECONNECT","0",new byte[0]);
		this.cleanUp();
	}
        
    	public boolean checkAuthorization(String uniqueId, String operation)
        {
            return checkAuthorization(uniqueId,operation,null);
        }
        public boolean checkAuthorization(String uniqueId, String operation, Properties properties)
        {            
                String userName = getUserNameForSession(uniqueId);
			return NmsUtil.checkAuthorization(userName, operation, properties);
		}
    	public String getUserNameForSession(String uniqueId) {
                if(uniqueId!=null){ 
                    int uidIdx = uniqueId.indexOf("+");
                    if(uidIdx!=-1) {
                        // Only the part after the first '+' is used; a null uniqueID, one without
                        // '+' or one with no recorded USER_NAME yields null.
                        return (String)userNameHash.get(this.sessionCreateId+uniqueId.substring(uidIdx+1));
                    }
                }
                return null;
    	}
}//Class MainSocketSession 	--	ends
