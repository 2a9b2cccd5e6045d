/*
 * Sets up the front-end side of the front-end/back-end split. It builds the server sockets that
 * clients connect to, using a transport class and arguments read from the transport provider
 * configuration, with TCP as the fallback. It also opens the client link to the back end, either
 * over a socket, inside the same JVM, or by protocol. Static fields hold the shared state: the
 * sockets, the back-end host and ports, and the transport class names and arguments, which
 * getTransportClass fills before a server socket is built. It also checks user credentials against
 * the registered authentication API through a challenge and key ticket, and looks up back-end
 * remote APIs in the registry, passing through an access API first when the back end runs in
 * secure mode.
 */
package com.adventnet.nms.util;

import com.adventnet.management.log.SystemUtil;
import com.adventnet.nms.commonbe.BEServerContext;
import com.adventnet.nms.commonbe.GenericBEAPI;
import com.adventnet.nms.commonbe.GenericBEAPIImpl;
import com.adventnet.nms.startnms.MainSocketClientFE;
import com.adventnet.nms.startnms.MainSocketServerFE;
import com.adventnet.nms.startnms.NmsMainFE;
import com.adventnet.security.AuthUtil;
import com.adventnet.security.authentication.AuthTicket;
import com.adventnet.security.authentication.AuthenticationAPI;
import com.adventnet.security.authentication.AuthenticationException;
import com.adventnet.security.authentication.RMIAccessAPI;
import com.adventnet.security.authentication.RMIAccessException;

import java.io.File;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.UnknownHostException;
import java.rmi.NotBoundException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.security.MessageDigest;
import java.util.Properties;

/**
 *  The PureServerUtilsFE manages functionalities which are to be executed
 *  in FrontEnd (FE) mode.  These include:
 *
 *    > Construction of the MainSocketServerFE and MainSocketClientFE
 *
 *    > Authentication of users and lookup of BE APIs
 *
 */
public class PureServerUtilsFE
{
   /**
    * All members are static; the private constructor keeps the class from being instantiated
    * outside itself.
    */
   private PureServerUtilsFE()
   {
   }

   // The server socket at the FE end for the configured transport provider
   public static MainSocketServerFE serverSocketFE=null;

	/* This objects for starting transport provider thread at FE side*/
   public static MainSocketServerFE genericServerSocketFE=null; 
							 											   
   /** 
    *   The MainSocketClientFE holds the FE end of the connection
    *   with the BE.
    */
   public static MainSocketClientFE clientSocketFE=null;

   /**
    *  determines MainSocketClientFE has finished initializing and this may 
    *  be used to regulate start-up otherwise
    */
   public static boolean initialized=false;

   /**
    * Back-end host used by the socket client and by lookupBEAPI, which swaps the value localhost
    * for the local host name before a registry lookup.
    */
   public static String be_host="localhost";

   public static int be_port=2000;

   /**
    * Registry port used for every lookup in lookupBEAPI.
    */
   public static int be_registry_port=1099;

   public static int max_queue_size = 5000;
   private static final String ENC = "ISO8859_1";

   public static String nms_fe_secondary_port = "0";
   public static String nms_fe_secondary_port_dir = "html";
   /**
    * Arguments for the generic TCP server socket. Slots 0 and 2 are overwritten from the
    * configured secondary port and directory in initializeServerSocketFE, so the values given here
    * are only defaults.
    */
   private static String defArgs[] = {nms_fe_secondary_port,"300",
													nms_fe_secondary_port_dir,
													"NMS_FE_SecondaryPort.html","false"};

   /**
    *  initializes the server socket at the FE end
    */
   public static void initializeServerSocketFE(String proto)
   {		
		// Get the NMS_FE_SECONDARY_PORT values from the configured parameters
		String tempport = null;
		// A configured parameter replaces both the public field and its slot in defArgs. The array
		// took its own reference to the string at class load, so updating the field alone would
		// never reach the generic socket.
		if ((tempport = NmsUtil.getParameter("NMS_FE_SECONDARY_PORT")) != null)
		{
			nms_fe_secondary_port = tempport;
			defArgs[0] = tempport;
			 NmsLogMgr.MISCUSER.log("NMS_FE_SECONDARY_PORT : "+nms_fe_secondary_port,4);
		}
		if ((tempport = NmsUtil.getParameter("NMS_FE_SECONDARY_PORT_DIR")) != null)
		{
			nms_fe_secondary_port_dir = tempport;
			defArgs[2] =  nms_fe_secondary_port_dir;
			NmsLogMgr.MISCUSER.log("NMS_FE_SECONDARY_PORT_DIR : "+nms_fe_secondary_port_dir,4);
		}

       
        	try
        	{
			/* the intialization of MainSocketServerFE
		   	wrt Transport Provider  */
			Class c = getTransportClass(proto);
	    		// args was filled as a side effect of the getTransportClass call just before.
	    		// Swapping these two steps would build the socket with the previous arguments,
	    		// which start as an empty array.
	    		serverSocketFE = new MainSocketServerFE(c,args);
			c = Class.forName("com.adventnet.management.transport."+
							  "TcpServerTransportImpl");
			// The generic server always uses the TCP server transport with defArgs, whatever
			// protocol the main socket uses.
			genericServerSocketFE = new MainSocketServerFE(c,defArgs,/*Generic*/true);  
        	}catch(Exception e)
        	{
			try
			{
				NmsLogMgr.MISCERR.fail(" Exception while trying to instantiate"+
										   " MainSocketServerFE for Protocal "+
										   proto,e); 
				// A retry happens only when the failed protocol was not TCP. proto and
				// NmsMainFE.proto are switched to TCP so the rest of the front end sees the
				// protocol actually in use. When TCP itself failed nothing more is tried, and the
				// sockets not yet built stay null.
				if(!proto.equals("TCP"))
				{	
					SystemUtil.cout.println(" Error while trying to instantiate"+
												" Transport Provider for "+proto+
												" , so defaulting to TCP Transport"+
												" provider");
					NmsLogMgr.MISCUSER.log(" Error while trying to instantiate"+
												" Transport Provider for "+proto+
												" , so defaulting to TCP Transport"+
												" provider",1);

					NmsMainFE.proto = proto = "TCP";
					Class c = getTransportClass("TCP");
					serverSocketFE = new MainSocketServerFE(c,args);
					c = Class.forName("com.adventnet.management.transport."+
						  "TcpServerTransportImpl");
					genericServerSocketFE = new MainSocketServerFE(
												c,defArgs, 
												/*Generic*/true);  
				}
				else
				{
					SystemUtil.cout.println("Warning :Default TCP Transport"+
												" implimentation also fails. You can"+
												" not able to connect to client. Better "+
												" fix the problem and restart the server"+
												" again");
					NmsLogMgr.MISCERR.log("Warning :Default TCP Transport"+
												" implimentation also fails. You can"+
												" not able to connect to client. Better "+
												" fix the problem and restart the server"+
												" again",1);
				}
			}catch(Exception j)
			{
				// Reached when the TCP retry above also throws.
				SystemUtil.cout.println("Warning :Default TCP Transport"+
										" implimentation also fails. You can"+
										" not able to connect to client. Better "+
										"fix the problem and restart the server ");
				NmsLogMgr.MISCERR.fail("Warning :Default TCP Transport"+
										" implimentation also fails. You can"+
										" not able to connect to client. Better "+
										"fix the problem and restart the server ",j);
			}
		}
     }

   /** 
    *   initializes the client socket at the FE end
    */
   public static void initializeClientSocketFE()
   {
      // The client connects on its own thread. This method blocks, polling the connected flag
      // every 100 ms with no timeout, so the caller waits for as long as the back end stays
      // unreachable.
      clientSocketFE = new MainSocketClientFE(be_host,be_port);
      Thread thread = new Thread(clientSocketFE);
      thread.start();
       NmsLogMgr.MISCUSER.log("Waiting for FE server to establish connection with BE",3);
      while (!clientSocketFE.connected)
      {
         try 
         {
            Thread.sleep(100);
         }catch (InterruptedException ie)
         {
            // An interrupt is only printed; the loop keeps waiting.
            ie.printStackTrace();
         }
      }
       NmsLogMgr.MISCUSER.log("FE BE connection established",3);
      initialized=true;
   }

   /**
    * initializes the client socket at the FE end with boolean
    *<B>singleJVM</B> as a parameter
    **/

   public static void initializeClientSocketFE(boolean singleJVM)
   {
     try
     {
       // The client is handed straight to the back-end server socket to create its session, so
       // PureServerUtilsBE.serverSocketBE must already exist. initialized is set before that
       // handoff and stays true even when the handoff throws RemoteException.
       clientSocketFE = new MainSocketClientFE(singleJVM);
       initialized = true;
       PureServerUtilsBE.serverSocketBE.instantiateMainSocketSessionBE(clientSocketFE);
       if(singleJVM) clientSocketFE.sendReady();
     }
     catch(RemoteException re)
     { 
       NmsLogMgr.MISCERR.fail("Exception while instantiating MainSocketSessionBE"+re,re);
     }
     
   }

   /**
	 * iniitializes the Client Socket FE with the proto
	**/
	public static void initializeClientSocketFE(String proto){

			// Unlike the socket variant, this does not wait for a connection before marking the
			// front end initialized.
			clientSocketFE = new MainSocketClientFE(proto);

			initialized=true;

	}
	/**
	 * Reads the server class name, client class name and argument list for proto from the
	 * transport provider configuration into the static fields. On any exception the trace is
	 * printed and the fields keep what they had, which at first are the TCP classes and an empty
	 * argument list.
	 */
	private  static void readTransPortClassArguments(String proto)
	{
		try
		{	
			String file = FileConstants.TRANSPORT_PROVIDER_CONF;
			InputStream fis = CommonUtil.openFile(new File(file)); 
			TransportXMLReader xmlreader = new TransportXMLReader(fis,proto);
			serverclassname = xmlreader.getServerClassName();
			clientclassname = xmlreader.getClientClassName();
			args = (String[])xmlreader.getArguments();
		}
		catch(Exception e){e.printStackTrace();}
	}
	/**
	 * Starts from the TCP server class, then reads the configuration for proto and loads the
	 * configured server class when one is named; a null or empty name keeps TCP. If that load
	 * fails, TCP is loaded again and its arguments are reread so args matches the class, and
	 * NmsMainFE.proto is set to TCP. If even the TCP class cannot be loaded, the result can be
	 * null.
	 */
	private  static Class getTransportClass(String proto)
	{
		Class c = null;
		try {
			 c = 
			Class.forName("com.adventnet.management.transport.TcpServerTransportImpl");
			 }catch(Exception ee){ ee.printStackTrace();}
		readTransPortClassArguments(proto);
		if(serverclassname != null && !serverclassname.equals(""))
		{	
			try
			{
				c = Class.forName(serverclassname);
				if(c == null)
					NmsLogMgr.MISCUSER.log("No such class found: "+serverclassname,2);
			}catch(Exception e)
			{
				NmsLogMgr.MISCERR.fail("Exception in loading class "+serverclassname,e);
				NmsLogMgr.MISCERR.fail(
					". Defaulting to TCP communication between client & server",
					null);
				try
				{
					c = Class.forName(
						"com.adventnet.management.transport.TcpServerTransportImpl");
					// Rereading for TCP keeps args and clientclassname matched to the TCP class
					// that replaces the failed one.
					readTransPortClassArguments("TCP");
					NmsMainFE.proto = "TCP";
				}catch(Exception ee)
				{
					NmsLogMgr.MISCERR.fail(
						"Exception in loading class "+
						"com.adventnet.management.transport.TcpServerTransportImpl",e);
					ee.printStackTrace();
				}
			}
		}	
		return c;
	}
	/**
	 * Server transport arguments last stored by readTransPortClassArguments.
	 * getTransportServerArgs returns this same array, not a copy.
	 */
	private static String[] args = new String[0];
	public static String[] getTransportServerArgs()
	{
		return args;
	}
	/**
	 * These defaults stay in effect when the configuration cannot be read.
	 * getClientTransportClassName reports whatever the last read stored.
	 */
	private static String clientclassname = 
			"com.adventnet.management.transport.TcpClientTransportImpl";
	private static String serverclassname = 
			"com.adventnet.management.transport.TcpServerTransportImpl";
	public static String getClientTransportClassName()
	{
		return clientclassname;
     }
   
   /*
    * Method is scrapped; always throws.
    * @deprecated replaced by method 
    * {@link isPasswordCorrect(String,String,String,Properties)} 
    * @param userName
    * @param password
    * @throws AuthenticationException
    */
   public static boolean isPasswordCorrect(String userName,String password)
    throws AuthenticationException
   {
       throw new AuthenticationException("Method Scrapped. Use isPasswordCorrect(String userName,"+
                   "String domainName, String password, Properties userProps) instead");
   }
   
   
   /** 
    * Returns true if password is correct else false.
    * @param userName
    * @param domainName
    * @param password
    * @param userProps
    * @throws AuthenticationException
    */
   public static boolean isPasswordCorrect( String userName,String domainName,String password,
           Properties userProps
     ) throws AuthenticationException
   {
       // A null or blank user name, domain or password gives false before any remote call.
       // Otherwise the method takes a challenge for the user and domain from the registered
       // authentication API, derives a key from the user, password and challenge, and asks the API
       // to verify a ticket carrying that key and userProps.
       if( userName==null || userName.trim().length() == 0 ||
           domainName == null || domainName.trim().length()== 0 ||
           password == null || password.trim().length() == 0 )
       {           
            return false;
       }
       boolean status=false;
       String regAPIName = "NmsAuthenticationAPI";
       String challenge = "";
       MessageDigest md = null;
       AuthenticationAPI authenAPI=null;
       authenAPI = (AuthenticationAPI)NmsUtil.getAPI(regAPIName);
       try { 
         if(authenAPI == null)
         {
            // A missing API is logged and reported as false, not thrown.
            NmsLogMgr.MISCERR.fail("AuthenticationAPI is null!! Cannot validate the password",null);               
            return status;
         }
         challenge=authenAPI.getChallenge(userName, domainName);
       }
       catch(AuthenticationException ae)
       {
         // The message is compared with the localized "No such user" text; that case gives false
         // without logging. Other failures are logged, and the method carries on with the empty
         // challenge set above.
         if(ae.getMessage().equals(NmsUtil.GetString("No such user")))
          {          
            return status;
          }
         NmsLogMgr.MISCERR.fail("Exception in getting the challenge",ae);
       }
       catch(RemoteException re)
       {
         NmsLogMgr.MISCERR.fail("Exception in getting the challenge",re);
       }
       String key=null;
       try
       {
          // If deriving the key fails, key stays null and the ticket is still sent for
          // verification.
          key = AuthUtil.getChallengeKey(userName,password,challenge);
       }
       catch(AuthenticationException ae)
       {
         NmsLogMgr.MISCERR.fail("Exception in verifying the password",ae);
       }
       AuthTicket ticket = new AuthTicket();
       ticket.setKey(key);
       ticket.setUserProperties(userProps);
       try{
           // The API's answer is the result. A RemoteException leaves it false, while an
           // AuthenticationException from this call reaches the caller.
           status = authenAPI.verifyCredentials(userName,domainName,ticket);
       }catch(RemoteException re)
       {
         NmsLogMgr.MISCERR.fail("Exception in verifying the password",re);
       }
     return status;
   }
   
   public static boolean authenticateUser(String userName,String domainName,String key) throws AuthenticationException
   {
       // Same check with no user properties on the ticket.
       return authenticateUser(userName,domainName,key,null);
   }   
  
   /**
    * Returns the challenge string used in authenticating the user.
    * @param userName
    * @param domainName
    * @return String
    * @throws AuthenticationException
    */
   public static String getChallenge(String userName, String domainName) throws  AuthenticationException{
       // Returns null, not an empty string, when the API is not registered or the remote call
       // fails. An AuthenticationException from getChallenge, such as for an unknown user, passes
       // to the caller.
       String challenge = "";
       String regAPIName = "NmsAuthenticationAPI";
       AuthenticationAPI authenAPI = null;
       authenAPI = (AuthenticationAPI)NmsUtil.getAPI(regAPIName);       
       if (authenAPI == null){
           NmsLogMgr.MISCERR.fail("AuthenticationAPI is null!! ",null);
           return null;
       }
       try{
        challenge = authenAPI.getChallenge(userName, domainName);  
       }
       catch(RemoteException re)
       {
         NmsLogMgr.MISCERR.fail("Exception in getting the challenge",re);
         return null;
       }
       return challenge;
   }
   
   /**
    * Returns true if the credentials are valid else false.
    * @param userName
    * @param domainName
    * @param key
    * @param userProps
    * @throws AuthenticationException
    * @return boolean
    ***/    
  public static boolean authenticateUser  ( String userName,
            String domainName,
            String key,
            Properties userProps 
          ) throws AuthenticationException
  {
      // The caller supplies a key already derived from a challenge, so no password is involved and
      // the key is not checked up front. A blank user or domain, a missing API or a
      // RemoteException each give false.
      if( userName==null || userName.trim().length() == 0 ||
          domainName == null || domainName.trim().length()== 0 )
      {           
           return false;
      }
      boolean status=false;
      String regAPIName = "NmsAuthenticationAPI";
      AuthenticationAPI authenAPI=null;
      authenAPI = (AuthenticationAPI)NmsUtil.getAPI(regAPIName);
      AuthTicket ticket = new AuthTicket();
      ticket.setKey(key);
      ticket.setUserProperties(userProps);      
      try {        
        if(authenAPI != null)
        {
           status = authenAPI.verifyCredentials(userName,domainName,ticket);           
        }        
        else
        {
           NmsLogMgr.MISCERR.fail("AuthenticationAPI is null!! Cannot validate the password",null);               
        }          
      }
      catch(RemoteException re)
      {
       NmsLogMgr.MISCERR.fail("Exception in verifying the password",re);
      }           
      return status;
  }
   
   /**
    * Resolves a remote object by name in the registry at be_host and be_registry_port, with
    * localhost replaced by the local host name. In secure mode, when the command-line
    * BE_IN_SECURE_MODE is "true" in any case, it fetches RMIAccessAPI, answers its challenge with
    * a key from the command-line USERNAME and PASSWORD, and requests the API through it. A null
    * answer falls back to a plain lookup. Failures propagate as the declared exceptions.
    */
   public static Remote lookupBEAPI(String apiName) 
        throws NotBoundException, RemoteException, MalformedURLException,AuthenticationException,RMIAccessException,UnknownHostException
   { 
        Remote api;
        Properties commandLineProps = NmsMainFE.getCommandLineProps();       
        String beSecure = (String)commandLineProps.get("BE_IN_SECURE_MODE");
        String host = be_host ;
        if(host.equals("localhost"))
            host = InetAddress.getLocalHost().getHostName();
        if(beSecure!=null && beSecure.equalsIgnoreCase("true"))
        {
            String userName = (String)commandLineProps.get("USERNAME");
            String password = (String)commandLineProps.get("PASSWORD");           
            RMIAccessAPI rmiApi = (RMIAccessAPI)NmsUtil.
                                    lookupObjectInRegistry(host,
                                                            be_registry_port, 
                                                            "RMIAccessAPI");           
            String challenge = rmiApi.getChallenge(userName);
            String keyFE = AuthUtil.getChallengeKey(userName,password,challenge);
            AuthTicket ticketFE = new AuthTicket();
            ticketFE.setKey(keyFE);          
            api = rmiApi.getAPI(userName,ticketFE,apiName);
            if( api == null )
            {
               api = (Remote)NmsUtil.lookupObjectInRegistry(host,
                                                        be_registry_port,
                                                        apiName);
            }
        }
        else
        {
           api = (Remote)NmsUtil.lookupObjectInRegistry(host,
                                                      be_registry_port,
                                                      apiName);
        }
       return api;
    
   }
       
    /**
     * This method is to access the BEServerContext.
     */
     
    public static BEServerContext getBEServerContext()
    {
        BEServerContext svrCntxt = null;
        GenericBEAPI genBEAPI = null;
        try
        {
          // In single-JVM mode the generic back-end API comes from the local singleton; otherwise
          // it is looked up remotely. Any failure prints a trace and returns null, so callers must
          // handle null.
          if(NmsMainFE.singleJVM)
          {
            genBEAPI = GenericBEAPIImpl.getInstance();
          }
          else
          {
          genBEAPI = (GenericBEAPI)lookupBEAPI("GenericBEAPI");
          }
          svrCntxt = genBEAPI.getBEServerContext();
        }
        catch(Exception e)
        {
          e.printStackTrace();
        }
        return svrCntxt;
    }
}
