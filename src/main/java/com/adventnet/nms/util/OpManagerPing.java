/*
 * Checks whether hosts answer ICMP echo, and runs traceroute and nslookup, by building OS-specific
 * command lines and scanning their output with patterns, or by a native ICMP path when that is
 * enabled. The static initializer loads ping parameters, picks the base command for the OS, then
 * pings localhost to decide whether system ping output can be recognised; if it cannot,
 * doNativePing makes getPingResult route through native pinging. A device poll goes
 * getPingResult(OpManagerObject) → getPingResult(host, props, ipv6) → getExecPingProps →
 * executePingCmd, which runs the command with retries and returns Properties holding result,
 * output, command and driver-failure flags. A thread-local marker set for workflow pings sends the
 * next executePingCmd on that thread to a ProcessBuilder runner and is cleared there. The shared
 * static state ping_CMD, nPing and NmsUtil.nativePing is rewritten by reInitPingCmd and by
 * native-ping failures.
 */
package com.adventnet.nms.util;

import com.adventnet.me.opmanager.topodb.OpManagerObject;
import com.adventnet.me.opmanager.utils.OpManagerLogger;
import com.adventnet.util.NativePing;
import com.manageengine.opmanager.server.discovery.Ipv6Util;
import com.manageengine.opmanager.server.discovery.Ping6;
import com.me.opmanager.server.statuspoll.PingPatternHandler;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Inherits static settings from PingPatternHandler (count, timeout, packetSize, retries,
 * replyFrom, bytes, unix_matcher, ttlExpiredString and the count fields), which feed command
 * building and output matching here.
 */
public class OpManagerPing extends PingPatternHandler
{
	/**
	 * Read once at class load; the OS branches below test this value by prefix or substring.
	 */
	private static String osname = System.getProperty("os.name");

	static boolean isWindows = osname.toLowerCase().startsWith("windows");
	public static String windows_DEFAULTPATH = "";

	/**
	 * Placeholder only; the static block replaces it with the command chosen for the running OS.
	 */
	public static String ping_CMD = windows_DEFAULTPATH + "ping -n 1";

	/**
	 * Set true only when the OS is SunOS or Solaris; the command then ends with a count instead of
	 * carrying options, and executePingCmd makes a single attempt.
	 */
	static boolean isSolaris = false;

	/**
	 * Default retry count when no per-call properties are given; 0 means one attempt with no
	 * retries.
	 */
	static int retriesCount =	0;

	public static boolean doNativePing = false;

   /**
    * Static and overwritten by every traceRoute(OpManagerObject) call, which reads it straight
    * back to choose IP or DNS name.
    */
   private static boolean pollWithIP=false;
   /**
    * Created lazily on the first native ping and set back to null when native ping throws, so
    * later calls fall back to system ping.
    */
   public static NativePing nPing;

   /**
    * Holds "WorkflowPing" between getPingResult and executePingCmd on the same thread.
    */
   private static final ThreadLocal<String> WF_PING_THRADLOCAL = new ThreadLocal<String>();

	static
	{
		// Records that loading parameters failed and default patterns were restored, which skips
		// the second-chance checks further down.
		boolean reset = false;
		try {
			initPingParams();
		}
        catch(Exception ppe){
        	reset = true;
            resetPingPattern();
            ppe.printStackTrace();
        }

	  
        // Lite edition sends one request; otherwise, when both counts are configured, the success
        // count is used, e.g. successCount 3 and failureCount 5 give count 3.
        if(NmsUtil.isOPMLiteEdition){
		count = 1;
        }
		else if (successCount!=0 && failureCount!=0){
			count = successCount;
		}

		if(osname.startsWith("SunOS") || osname.startsWith("Solaris")) {
			ping_CMD = "/usr/sbin/ping ";
			isSolaris = true;
		}
		else if(osname.startsWith("Linux")) {
			ping_CMD = getPingCommand();
		}
		else if (osname.startsWith("FreeBSD")){
			ping_CMD = "/sbin/ping -c 1 ";
		}
		else
		{
			ping_CMD = getPingCommandForWindows(count, timeout, packetSize);
		}

		// The host is concatenated straight onto ping_CMD, so a trailing space is needed, e.g.
		// "/sbin/ping -c 1 " + "host".
		if ( (ping_CMD.endsWith(" ")) == false) {
			ping_CMD += " ";
		}

		boolean doPing = false;

		// Pinging localhost runs a real ping at class load. On Windows success means a line
		// starting with the configured replyFrom text; elsewhere it is the "result" from
		// executePingCmd.
		if(isWindows)
		{
			Pattern p = Pattern.compile(replyFrom + "(.*)", Pattern.MULTILINE);
			Matcher m = p.matcher(getExecPingProps("localhost").getProperty("output"));
			doPing = m.find();
		}
		else
		{
			doPing = new Boolean(getExecPingProps("localhost").getProperty("result")).booleanValue();
		}

		if(!doPing && !reset)
		{
			String matcher = "64 bytes from";
			if(isWindows)
			{
				matcher = "Reply from";
			}

			Pattern p = Pattern.compile(matcher + "(.*)", Pattern.MULTILINE);
			Matcher m = p.matcher(getExecPingProps("localhost").getProperty("output"));

			doPing = false;

			if(m.find())
			{
				doPing = resetPingPattern();
			}

			boolean doIPPing = false;

			if(isWindows)
			{
				Pattern p1 = Pattern.compile(replyFrom + "(.*)", Pattern.MULTILINE);
				Matcher m1 = p1.matcher(getExecPingProps("127.0.0.1").getProperty("output"));
				doIPPing = m1.find();
			}
			else
			{
				doIPPing = new Boolean(getExecPingProps("127.0.0.1").getProperty("result")).booleanValue();
			}

			doPing = doPing || doIPPing;
		}

		// Native ping is used only when no check above recognised the system ping output.
		doNativePing = !doPing;

    	OpManagerLogger.printLog(3,"OpManager Status Poll - doNativePing :: "  +doNativePing);
	}

	/**
	 * No retries: a single attempt.
	 */
	public static boolean ping(String host)
	{
		return ping(host, 0);
	}

	/**
	 * Pings the host given as the first argument and parses the reply time. E.g. Unix output
	 * "time=12.3 ms": index+5 skips the five characters of "time=", the substring runs to the next
	 * space giving "12.3", which truncates to 12 before the integer division by 1000.
	 */
	public static void main(String args[])
	{
		Properties p = getExecPingProps(args[0]);
		String output = p.getProperty("output");
		int t=0;
		if(osname.startsWith("Windows"))
		{
			int index = output.indexOf("time");
			String time= output.substring(index+5, output.indexOf("ms",index+4));
			t = Integer.parseInt(time);
			t = Math.round(t/1000);
		}
		else
		{
			int index = output.indexOf("time=");
			String time = output.substring(index+5, output.indexOf(" ", index+6));
			t = (int) Double.parseDouble(time);
			t = Math.round(t/1000);
		}
	}

	/**
	 * Boolean parsing treats anything other than "true" (ignoring case), including a missing
	 * property, as unreachable.
	 */
	private static boolean execPing(String host, int retries)
	{
		Properties p = getExecPingProps(host, retries);
		return new Boolean(p.getProperty("result")).booleanValue();
	}

	 /**
	  * Uses retriesCount because no per-call properties are passed.
	  */
	 public static Properties getExecPingPropsWithNP(String host)
	    {
	    	return getExecPingPropsWithNP(host,null);
	    }

	    /**
	     * Retries come from pingProp's "retries" entry, which must parse as an int, or from
	     * retriesCount. Native ping makes retries+1 attempts; IPv6 hosts go to nativePing6. Any
	     * exception switches native ping off for all callers and the system command is used
	     * instead.
	     */
	    private static Properties getExecPingPropsWithNP(String host, Properties pingProp) {
	    int retries=0;
        if(pingProp !=null){
	     retries = Integer.parseInt(pingProp.getProperty("retries"));
        }else{
	     retries = retriesCount;
        }

		Properties toRet = new Properties();
		if(NmsUtil.nativePing)
		{
			if(nPing == null)
			{
				nPing = new NativePing();
			}

			try
			{
				if(IPv6UtilManager.getIpv6Util().isIpv6Address(host)){
					return nativePing6(host);
				}
			    int result = nPing.pingHost(host, retries+1, toRet);
			    // Only a return value of 0 counts as reachable.
			    if(result==0){
    			     toRet.setProperty("result", String.valueOf(true));
			    }else{
    			      toRet.setProperty("result", String.valueOf(false));
			    }

			    toRet.setProperty("command", "Native ICMP Check");

				return toRet;
			}
			catch (AccessDeniedException ade)
			{
				// Disabling NmsUtil.nativePing here affects every later caller, not just this
				// request.
				NmsUtil.nativePing = false;
				nPing = null;
                NmsLogMgr.MISCERR.fail(NmsUtil.GetString("User does not have permission to open RAW socket and hence Native Ping cannot be used. Defaulting to System Ping."), null);
			}
			catch (Exception ade)
			{
				NmsUtil.nativePing = false;
				nPing = null;
                NmsLogMgr.MISCERR.fail(NmsUtil.GetString("User does not have permission to open RAW socket and hence Native Ping cannot be used. Defaulting to System Ping."), null);
			}
		}

		// Reached when native ping is disabled or has just failed.
		return getExecPingProps(host, retries);
	}

	   /**
	    * Runs the same default command that getCommand builds, through ProcessBuilder with the 60
	    * second default limit, and returns raw output or localized failure text.
	    */
	   public static String getPingResultFromSnapShotPage(String host)
	    {
		   String output = "";
			 try {
				 String cmd = getCommand(host);
		 		 // Splitting on single spaces yields one token per argument because
		 		 // commandArgument has rejected any host containing whitespace.
		 		 output = executeCommand(commanddList(cmd.split(" ")),null);
	        	 OpManagerLogger.printLog(4,">> DeviceSnapShot Page Ping Output - cmd << " + cmd + " \n " + output);
			 } catch (Exception ex) {
	        OpManagerLogger.printLog(4,"DeviceSnapshot Page Ping Failed for host : "+host+"- Exception : "+ex.getMessage());
			ex.printStackTrace();
	        output =  NmsUtil.GetString("webclient.discovery.ping.failed");
			}
			return output;
	    }
	

	public static Properties getPingResult(OpManagerObject opmObj)
	{
	   return getPingResult(opmObj,null,false);
	}

	public static Properties getPingResult(OpManagerObject opmObj,Properties pingProp, boolean isWorkFlowPing)
	{
		// The marker makes the eventual executePingCmd on this thread use the ProcessBuilder
		// runner.
		if(isWorkFlowPing) {
			setWorkFlowPing("WorkflowPing");
			OpManagerLogger.printLog(4,"WorkFlowPing is set in ThreadLocal for Device :: IpAddress ->"+opmObj.getIpAddress()+" Dns Name ->"+opmObj.getDnsName());
		}
		String pollUsingIPAddress = opmObj.getPollUsingIPAddress();
		// For devices in state 2 with no caller properties (non-Lite, failureCount set), the
		// request count becomes failureCount and the other values come from the shared settings.
		if(!NmsUtil.isOPMLiteEdition && PingPatternHandler.failureCount!=0 && opmObj.getState()==2 && pingProp==null){
	    pingProp = new Properties();
	    pingProp.put("numberOfRequests",PingPatternHandler.failureCount+"");
	    pingProp.put("timeout",PingPatternHandler.timeout+"");
	    pingProp.put("retries",PingPatternHandler.retries+"");
	    pingProp.put("packetSize",PingPatternHandler.packetSize!=null?PingPatternHandler.packetSize:"");
		}
		
		// The IP address is pinged when pollUsingIPAddress is "true" or the DNS name equals the
		// local host name; otherwise the DNS name is pinged.
		return getPingResult(
				(pollUsingIPAddress.equalsIgnoreCase("true")?
						opmObj.getIpAddress():
						(NmsUtil.localHostName.equalsIgnoreCase(opmObj.getDnsName()) ?
								opmObj.getIpAddress() : opmObj.getDnsName())), pingProp,opmObj.getIsIpv6());
	}

	public static Properties getPingResult(String host, Properties pingProp)
	{
		return getPingResult(host, pingProp, false);
	}

	/**
	 * Native path when doNativePing is set or for IPv6 on non-Windows: IPv6 goes to nativePing6,
	 * else getExecPingPropsWithNP. E.g. Linux, IPv6, doNativePing false → nativePing6. Exceptions
	 * are printed and the system command runs instead, built from pingProp when given, else from
	 * ping_CMD with retriesCount.
	 */
	public static Properties getPingResult(String host, Properties pingProp, boolean isIpv6)
	{
		try
		{
			if(doNativePing || (!isWindows && isIpv6)){
                
				return isIpv6 ? nativePing6(host) : getExecPingPropsWithNP( host, pingProp);
		}
		}
		catch(Exception x)
		{
			x.printStackTrace();
		}

		return pingProp == null ? getExecPingProps(host, retriesCount , isIpv6) :
		   getExecPingProps(host, pingProp, isIpv6) ;
	}

	public static Properties getExecPingProps(String host)
	{
		return getExecPingProps(host, retriesCount);
	}

	/**
	 * Solaris appends retriesCount+1, e.g. retriesCount 0 gives "/usr/sbin/ping host 1".
	 */
	public static String getCommand(String host) {
		host = commandArgument(host);
		if (isSolaris){
			return new String(ping_CMD + host + " " + (retriesCount + 1));
		} else{
			return new String(ping_CMD + host);
		}
	}

	private static Properties getExecPingProps(String host, Properties pingProp) {
	    return getExecPingProps(host, pingProp, false);
    }

    /**
     * Builds a command from the numberOfRequests, timeout (seconds), packetSize and retries
     * entries; timeout and retries must parse as ints. Windows -w takes milliseconds, so timeout 2
     * becomes "-w 2000"; elsewhere timeout is raised to at least 1, so 0 becomes "-W 1". E.g. 3
     * requests, timeout 2, size 32 on Linux: "/bin/ping -c 3 -W 2 -s 32 host".
     */
    private static Properties getExecPingProps(String host, Properties pingProp, boolean isIpv6)
	{
		// Each value placed on the command line passes commandArgument, since the command is later
		// split on spaces into arguments.
		host = commandArgument(host);
		String numberOfRequests = commandArgument(pingProp.getProperty("numberOfRequests"));
		int timeout = Integer.parseInt(pingProp.getProperty("timeout"));
		String packetSize = pingProp.getProperty("packetSize");
		// A blank packet size is left out of the command rather than passed as an empty option.
		if (packetSize != null && !packetSize.trim().equals("")) {
			packetSize = commandArgument(packetSize.trim());
		}
		String cmd = null;
		if(packetSize !=null && !packetSize.trim().equals("")){
		if (isWindows)
		{
			cmd = windows_DEFAULTPATH+"ping -n " + numberOfRequests + " -w " + (timeout * 1000L) + " -l "+packetSize;
		}else{
			timeout = timeout < 1 ? 1 : timeout;
			cmd = "/bin/ping -c " + numberOfRequests + " -W "+timeout+" -s "+packetSize;
		}
		}else{
		if (isWindows)
		{
			cmd = windows_DEFAULTPATH+"ping -n " + numberOfRequests + " -w " + (timeout * 1000L);
		}else{
			timeout = timeout < 1 ? 1 : timeout;
			cmd = "/bin/ping -c " + numberOfRequests + " -W "+timeout;
		}
	}
		cmd = cmd + " " + host;
        return executePingCmd(cmd, Integer.parseInt(pingProp.getProperty("retries")), isIpv6);
        }


	public static Properties getExecPingProps(String host, int retries)
	{
		return getExecPingProps( host, retries, false);
	}

	/**
	 * Uses the prebuilt ping_CMD; on Solaris the count retries+1 is appended instead of relying on
	 * retries.
	 */
	public static Properties getExecPingProps(String host, int retries, boolean isIpv6)
	{
		host = commandArgument(host);
		String cmd = null;
		if (isSolaris){
			cmd = new String(ping_CMD + host + " " + (retries + 1));
		}
		else{
			cmd = new String(ping_CMD + host);
		}
		return executePingCmd(cmd, retries, isIpv6);
	}

	private static Properties executePingCmd(String cmd, int retries) {
        return executePingCmd(cmd, retries, false);
    }

    /**
     * Runs RunCmd, polling its finished flag every 100 ms, then judges success by OS: on Windows
     * replyFrom followed by bytes and "=digits" (IPv6 needs only replyFrom), on Linux/FreeBSD
     * unix_matcher, elsewhere RunCmd's result with exit value 0. Output and isIPDriverFailure are
     * overwritten on each attempt, so they describe the last one.
     */
    private static Properties executePingCmd(String cmd, int retries, boolean isIpv6)
	{
    	if("WorkflowPing".equals(getWorkFlowPing())) {
    		// Cleared before delegating so later pings on the same thread take the normal path.
    		removeWorkflowTrdLocal();
    		return executePingCmdWithProcBuilder(cmd,retries, isIpv6);
    	}
 		Properties prop = new Properties();
 		boolean result = false;
 		int i=0;

 		do
 		{
 			RunCmd runc = new RunCmd(cmd);
 			runc.start();
 			do
 			{
 				try { Thread.sleep(100); } catch(Exception e){};
 			}
 			while(!runc.finished);
 			prop.put("output",runc.stdout.toString());
    		String reply = runc.stdout.toString();
    		prop.setProperty("isIPDriverFailure", "no");
			if(reply != null && reply.contains("Unable to contact IP driver. General failure.")){
				prop.setProperty("isIPDriverFailure", "yes");
    		}
	  		OpManagerLogger.printLog(4,">> Ping Output for the cmd << "+cmd+" \n "+runc.stdout.toString());
    		if ( (osname.startsWith("Windows")) )
 			{
 				Pattern p = isIpv6 ?
    		        Pattern.compile(replyFrom + "(.*)", Pattern.MULTILINE)
 				 : Pattern.compile(replyFrom + "(.*)"+bytes+"(.*)=(\\d)+", Pattern.MULTILINE);
 				Matcher m = p.matcher(reply);

 				if(m.find()){
 					result = true;
 				}
 				else if(ttlExpiredString != null){
					p = Pattern.compile(replyFrom + "(.*)"+ttlExpiredString, Pattern.MULTILINE);
					m = p.matcher(reply);
					if(m.find()){
					prop.setProperty("ttlExpired", "true");
	  		        }
 				}
 			}else if ((osname.startsWith("Linux")) || (osname.startsWith("FreeBSD")))
			{
				Pattern p = Pattern.compile(unix_matcher + "(.*)", Pattern.MULTILINE);
				Matcher m = p.matcher(reply);
				if(m.find()){

				    result = true;
	  		    }

			}else{
				if( (runc.result == true) && (runc.exitValue == 0) ){
	 				result = true;
	 			}
 			}
 		}while(isSolaris ? false : (result == false) && (++i <= retries));

 		prop.put("result", String.valueOf(result));
 		prop.setProperty("command",cmd);

 		return prop;
 	}

	/**
	 * With native ping enabled, an IPv6 host gets the ping6 command up to retries+1 times and then
	 * one nativePing6 try; other hosts get nPing.pingHost with retries+1, where 0 means reachable.
	 * Any exception disables native ping and execPing is used.
	 */
	public static boolean ping(String host, int retries)
	{
		if(NmsUtil.nativePing)
		{
			if(nPing == null)
			{
				nPing = new NativePing();
			}

			try
			{
			    if(IPv6UtilManager.getIpv6Util().isIpv6Address(host))
	            {
	                Properties pingProps = null;
	                for(int i = 0; i < (retries+1); i++)
	                {
	                    pingProps = execPing6(host);
	                    if( ((String)pingProps.get("result")).equals("true"))
	                     {
	                        return true;
	                    }
	                }
	                return ( String.valueOf(true).equals(nativePing6(host).getProperty("result")) ? true : false);
	            }
				int result = nPing.pingHost(host, retries+1);

				if(result != 0)
				{
					return false;
				}

				return true;
			}
			catch (AccessDeniedException ade)
			{
				NmsUtil.nativePing=false;
				nPing = null;
                NmsLogMgr.MISCERR.fail(NmsUtil.GetString("User does not have permission to open RAW socket and hence Native Ping cannot be used. Defaulting to System Ping."), null);
			}
			catch (Exception ade)
			{
				NmsUtil.nativePing = false;
				nPing = null;
                NmsLogMgr.MISCERR.fail(NmsUtil.GetString("User does not have permission to open RAW socket and hence Native Ping cannot be used. Defaulting to System Ping."), null);
			}
		}
		return execPing(host, retries);
	}



      /**
       * Ping6.ping is called before the try, so its exceptions reach the caller. A null map is
       * turned into an exception inside the try and falls back to the system command using the
       * inherited retries value.
       */
      public static Properties nativePing6(String host) throws AccessDeniedException
	  {
		  Ping6 ping = new Ping6();
		  Map pingResp = ping.ping(host);
		  try
		  { 
		  	  if(pingResp==null)
              {
            	  throw new  AccessDeniedException(" Access denined.");
              }

		  	Properties toReturn = new Properties();

		  	toReturn.putAll(pingResp);
 
                    	return toReturn;
		  }
		  catch(Exception x)
		  {
		  	return getExecPingProps(host, retries, true);
		  }	
		  
	  }

	/**
	 * Called only from the Linux branches, where isWindows is false, so it returns the Linux
	 * command.
	 */
	private static String getPingCommand() {
		if (isWindows) {
			return getPingCommandForWindows(count, timeout, packetSize);
		}
		return getPingCommandForLinux(count, timeout, packetSize);
	}

	/**
	 * E.g. count 2, timeout 3 gives "ping -n 2 -w 3000" after the path prefix; Lite uses "-w 1000"
	 * regardless, a timeout of 0 adds no -w, and a non-null packet size adds "-l size".
	 */
	private static String getPingCommandForWindows(int count, int timeout, String packetSizeStr) {
		String cmd = windows_DEFAULTPATH + "ping -n " + count;
		if (NmsUtil.isOPMLiteEdition) {
			cmd = cmd + " -w 1000";
		}
		else if (timeout > 0) {
			cmd = cmd + " -w " + (timeout * 1000L);
		}
		if (packetSizeStr != null) {
			cmd = cmd + " -l "+packetSizeStr;
		}
		return cmd;
	}

	/**
	 * -W is always present with at least 1, e.g. count 1, timeout 0 gives "/bin/ping -c 1 -W 1".
	 */
	private static String getPingCommandForLinux(int count, int timeout, String packetSizeStr) {
		String cmd = "/bin/ping -c " + count + " -W ";
		timeout = timeout < 1 ? 1 : timeout;
		cmd = cmd + timeout;
		if (packetSizeStr != null) {
			cmd = cmd + " -s "+packetSizeStr;
		}
		return cmd;
	}

	/**
	 * Host chosen by pollUsingIPAddress; the command is split into arguments and run with timeout
	 * in seconds (null means 60). On non-Windows a command starting with the install home is not
	 * run and localized invalid-path text is returned instead.
	 */
	public static Properties traceRoute(OpManagerObject opmObj, String maxhops, String timeout)
	{
		Properties toRet = new Properties();
		pollWithIP="true".equalsIgnoreCase(opmObj.getPollUsingIPAddress())?true:false;
    	String command=getTraceCmd(pollWithIP? opmObj.getIpAddress() : opmObj.getDnsName(),maxhops);
    	toRet.setProperty("command",command);
    	String [] cmdArray = command.split(" ");
    	List<String> cmdList = commanddList(cmdArray);
    	if(!isWindows){
    		// The home path is rootDir minus its last 7 characters; on Linux the traceroute path
    		// comes from a properties file through getRoot, so it is checked here.
    		String opmHome = PureUtils.rootDir.substring(0, PureUtils.rootDir.length()-7);
			if (command.startsWith(opmHome)){
				toRet.setProperty("output", NmsUtil.GetString("webclient.traceroute.invalidpath")
										+ " " + NmsUtil.GetString("webclient.discovery.trace.result")) ;
			}else{
				toRet.setProperty("output", executeCommand(cmdList,timeout));
			}
			return toRet;
    	}
    	toRet.setProperty("output", executeCommand(cmdList,timeout));
    	return toRet;
	}
	
	/**
	 * Same flow as the device variant, with the host given directly.
	 */
	public static Properties traceRoute(String host, String maxhops, String timeout)
	{
    	Properties toRet = new Properties();
    	String command=getTraceCmd(host,maxhops);
    	String [] cmdArray = command.split(" ");
    	List<String> cmdList = commanddList(cmdArray);
    	toRet.setProperty("command",command);
    	if(!isWindows){
    		String opmHome = PureUtils.rootDir.substring(0, PureUtils.rootDir.length()-7);
			if (command.startsWith(opmHome))
			{
				toRet.setProperty("output",NmsUtil.GetString("webclient.traceroute.invalidpath")
						+ " " + NmsUtil.GetString("webclient.discovery.trace.result"));
			}else{
				toRet.setProperty("output",executeCommand(cmdList,timeout));
			}
			return toRet;
    	}
    	toRet.setProperty("output",executeCommand(cmdList,timeout));
    	return toRet;
	}

	/**
	 * Copies the tokens into a mutable list for ProcessBuilder; empty tokens from doubled spaces
	 * are kept.
	 */
	private static List commanddList(String[] command){
      	        List<String> cmdList = new ArrayList<String>();
         	for(String command1 : command) {
                cmdList.add(command1);
                }
               return cmdList;
    	}

	/**
	 * Runs nslookup on the device's DNS name with the 60 second default limit.
	 */
	public static Properties resolveDNS(OpManagerObject opmObj)
	{
		Properties toRet = new Properties();
		String command = "nslookup "+commandArgument(opmObj.getDnsName());
		toRet.setProperty("output", executeCommand(commanddList(command.split(" ")),null));
		toRet.setProperty("command",command);
		return toRet;
	}

	/**
	 * Linux uses the configured traceroute path with -m maxhops; FreeBSD ignores maxhops and adds
	 * -c 1; Windows uses tracert -h; SunOS uses -m; any other OS gets plain tracert. The OS is
	 * matched anywhere in osname, not only as a prefix.
	 */
	private static String getTraceCmd(String hostInAction,String maxhops)
    {
    	hostInAction = commandArgument(hostInAction);
    	maxhops = commandArgument(maxhops);
    	String TRACE_RT_CMD = windows_DEFAULTPATH + "tracert";

    	String cmd;
    	if(osname.indexOf("Linux") != -1)
    	{
    		String root=getRoot();
            cmd = root + " -m " + maxhops+ " " + hostInAction;
    	}
    	else if (osname.indexOf("FreeBSD") != -1){
    		TRACE_RT_CMD = "/sbin/traceroute -c 1";
    		cmd = new String(TRACE_RT_CMD +" "+hostInAction);
    	}
    	else if (osname.indexOf("Windows") != -1)
    	{
    		cmd = windows_DEFAULTPATH+"tracert -h " + maxhops + " " +hostInAction;
    	}
    	else if(osname.indexOf("SunOS") != -1)
    	{
		cmd = "/usr/sbin/traceroute -m " + maxhops + " " + hostInAction;
	}
    	else{
    		cmd = new String(TRACE_RT_CMD+" "+hostInAction);
    	}


        return cmd;
    }

	private static String executeCommand(List<String> cmd,String timeout){
		return executeCommand(cmd,timeout,false);
	}

	private static String commandArgument(String value) {
		if (value == null) {
			return value;
		}
		if (value.startsWith("-")) {
			throw new IllegalArgumentException("Invalid command argument: " + value);
		}
		for (int i = 0; i < value.length(); i++) {
			if (Character.isWhitespace(value.charAt(i)) || Character.isISOControl(value.charAt(i))) {
				throw new IllegalArgumentException("Invalid command argument: " + value);
			}
		}
		return value;
	}
    //Utility method to run the commands for tracert,ping and nslookup via processbuilder
    private static String executeCommand(List<String> cmd,String timeout,boolean isWorkflowPing){
    // TIMEOUT is in seconds, 60 unless the timeout string parses to another value. Characters are
    // read while available; when none are ready the process is polled, and after TIMEOUT seconds
    // the localized message with the output so far is returned. Exceptions destroy the process and
    // return what was collected.
    int TIMEOUT = 60;
    StringBuffer sb = new StringBuffer();
    ProcessBuilder pb = new ProcessBuilder(cmd);
    // Merging stderr into stdout puts error text in the result and leaves a single stream to
    // drain.
    pb.redirectErrorStream(true);
    Process process=null;
    InputStreamReader tst = null;
     try
       {
    	 if(timeout != null){
    		 TIMEOUT = Integer.parseInt(timeout);
    	 }
          process = pb.start();
          final Date d0 = new Date();
          tst = new InputStreamReader(process.getInputStream());
          // This first read blocks until output arrives or the stream ends.
          char c = (char) tst.read();
          if(c != -1){
        	  sb.append(c);
          }
          while(true){
        	  if(c != -1 ){
			    	if(tst.ready()) {
					    c=(char) tst.read();
					    sb.append(c);
					    continue;
				    }
				    try
				    {
				      process.exitValue(); //throws Exception if the process is still running
				    }
  				    catch(IllegalThreadStateException itse)
  				    {
				    try{ Thread.sleep(100); } catch(InterruptedException ie){}
				    final Date d1 = new Date();
		 	    // E.g. TIMEOUT 60 stops waiting once 60000 ms have passed since d0.
		 	    if(d1.getTime() > (d0.getTime() + TIMEOUT * 1000))
					{
					    final StringBuffer sb1 = new StringBuffer();
					    sb1.append(MessageFormat.format(NmsUtil.GetString("webclient.discovery.trace.execmd"), new Object[]{
							Integer.valueOf(TIMEOUT),
							sb}));
					    return sb1.toString();
		 	    }
				    continue;
  				    }
        	  }
        	  // For workflow pings on OSes other than Windows, Linux and FreeBSD, exit value 0
        	  // adds the prefix that executePingCmdWithProcBuilder checks for success.
        	  if(isWorkflowPing  && !(osname.startsWith("Windows")) && !(osname.startsWith("Linux")) 
        	  			&& !(osname.startsWith("FreeBSD")) && process.exitValue()==0){
					return "SucessfullTermination_" + sb.toString();
        	  }
        	  break;
          }
	} catch (Exception e) {
		if (process != null) {
			process.destroy();
		}
    } finally {
        try{
            if(tst != null){
                tst.close();
            }
        }catch(IOException lException){
        }
    }
    return sb.toString();
   }
    
	/**
	 * Same decision rules as executePingCmd, but each attempt runs through the ProcessBuilder
	 * reader with its 60 second limit. On other OSes success is the "SucessfullTermination_"
	 * prefix; output is stored before that check, so it keeps the prefix there.
	 */
	private static Properties executePingCmdWithProcBuilder(String cmd, int retries,boolean isIpv6)
	{
    	OpManagerLogger.printLog(4,">> Ping Output from executePingCmdWithProcBuilder for Workflow ping :: << "+cmd);
 		Properties prop = new Properties();
 		boolean result = false;
 		int i=0;
 		do
 		{
 			String reply = executeCommand(commanddList(cmd.split(" ")),null,true);
 			prop.put("output",reply);
    		        prop.setProperty("isIPDriverFailure", "no");
    		        if(reply != null && reply.contains("Unable to contact IP driver. General failure.")){ 
    		           prop.setProperty("isIPDriverFailure", "yes");
    		        } 
	  		OpManagerLogger.printLog(4,">> Ping Output for the cmd << "+cmd+" \n "+reply);
    		if ( (osname.startsWith("Windows")) )
 			{
 				Pattern p = isIpv6 ? Pattern.compile(replyFrom + "(.*)", Pattern.MULTILINE)
 					: Pattern.compile(replyFrom + "(.*)"+bytes+"(.*)=(\\d)+", Pattern.MULTILINE);
 				Matcher m = p.matcher(reply);  

 				if(m.find()){
 					result = true;
 				}
 				else if(ttlExpiredString != null){
					p = Pattern.compile(replyFrom + "(.*)"+ttlExpiredString, Pattern.MULTILINE);
					m = p.matcher(reply);
					if(m.find()){
					prop.setProperty("ttlExpired", "true");
	  		        }
 				}
 			}
 			else if ((osname.startsWith("Linux")) || (osname.startsWith("FreeBSD")))
			{
				Pattern p = Pattern.compile(unix_matcher + "(.*)", Pattern.MULTILINE);
				Matcher m = p.matcher(reply);  
				if(m.find()){

				    result = true;
	  		    }

			}
    		else if(reply.startsWith("SucessfullTermination_")){
					result = true;
					reply = reply.replaceAll("SucessfullTermination_","");
				}
 		}while(isSolaris ? false : (result == false) && (++i <= retries));

 		prop.put("result", String.valueOf(result));
 		prop.setProperty("command",cmd);

 		return prop;
 	}

	 //method used to fetch the root path to execute traceroute command from ping properties file
	 private static String getRoot(){
		 	// Reads the ping properties file on every call; a load failure or a missing or blank
		 	// tracertPath gives /usr/sbin/traceroute.
		 	Properties pingProp = new Properties();
	        FileInputStream fis = null;
	        String tracertPath = null;
	        String defaultPath= "/usr/sbin/traceroute";
	       	try {
	        	    fis = new FileInputStream(FileConstants.PING_PROPERTIES);
	        	    pingProp.load (fis);
	        } catch (Exception e) {
	         	e.printStackTrace();
	         	return defaultPath;
	        }finally{
	        	if (fis != null)
	            try {
	               fis.close();
	               } catch (Exception e) {
	                   e.printStackTrace();
	                   }
	        }
	       	tracertPath = pingProp.getProperty("tracertPath");
	       	if (tracertPath == null || ("").equals(tracertPath.trim())){
	       		tracertPath= defaultPath;
	       	}
		 	return tracertPath;
	 }

	  private static Properties execPing6(String host)
	    {
	    	// Builds a one-request command: Solaris appends retriesCount, Linux uses ping6 with a
	    	// 1 second wait, other systems use "ping -n 1".
	    	host = commandArgument(host);
	    	boolean isIpv6 = false;
	    	 Ipv6Util ipv6Util = new Ipv6Util();
	         isIpv6 = ipv6Util.isIpv6Address( host);

	        String cmd = null;
	    if(osname.startsWith("SunOS") || osname.startsWith("Solaris")) {
	        cmd = "/usr/sbin/ping "+host + " "+retriesCount ;
	    }
	    else if(osname.startsWith("Linux")) {
	 	Properties returnProps = null;

	            // Link-local addresses need an interface, so each interface from Ipv6Util is tried
	            // until one answers; the last attempt's properties are returned, or null when
	            // there are no interfaces.
	            if(ipv6Util.isLinkLocalAddress(host)){

                String pingPrefix = "/usr/sbin/ping6 -c 1 -W 1 -I ";
                List intfNames = ipv6Util.getInterfaceNames();

                // try each interface in turn until one answers
                for(int i = 0; i < intfNames.size() ; i++){
                 	cmd = pingPrefix + intfNames.get(i) + " " + host;
                 	returnProps = executeCommand(cmd, isIpv6);

					if("true".equals(returnProps.getProperty("result"))){
						break;
					}
	            }
	            return returnProps;
			}
			else{
				cmd = "/usr/sbin/ping6 -c 1 -W 1 " + host;
			}
		}
	    else {
	            cmd = windows_DEFAULTPATH+"ping -n 1 "+host;
	    }
	        return executeCommand(cmd, isIpv6);
	    }
	    
	    private static Properties executeCommand(String cmd){
	        return executeCommand(cmd, false);
	    }
	    
	    
	   private static Properties executeCommand(String cmd, boolean isIpv6)
	    {
	        // result starts false and becomes true only when RunCmd reports success with exit 0
	        // and the OS check passes: Windows 2003 or Windows IPv6 need "Reply from", other
	        // Windows also need "bytes=", Linux needs "64 bytes from", and other systems need
	        // nothing more.
	        Properties props = new Properties();

	        RunCmd runc = new RunCmd(cmd);
	        runc.start();

	        do
	        {
	            try { Thread.sleep(100); } catch(Exception e){};
	        }
	        while(!runc.finished);
	        String reply = runc.stdout.toString();
	        props.put("output",reply);
			props.put("result", String.valueOf(false));
	        if( (runc.result == true) && (runc.exitValue == 0)){
	           	if(osname.equalsIgnoreCase("Windows 2003") || (osname.startsWith("Windows") && isIpv6)){
		             if((reply= runc.stdout.toString()).indexOf("Reply from") != -1){
		                     props.put("result", String.valueOf(true));
		                }
					} else if (osname.startsWith("Windows")) {
	        	if((reply= runc.stdout.toString()).indexOf("Reply from") != -1 && reply.indexOf("bytes=") != -1 ){
	        		props.put("result", String.valueOf(true));
				}
	        } else if (osname.startsWith("Linux")) {
				if ((reply = runc.stdout.toString()).indexOf("64 bytes from") != -1) {
					props.put("result", String.valueOf(true));
				}
			} else {
				props.put("result", String.valueOf(true));
	        }
	        }
	        return props;
	    }
	    
	

	public static void setPingCommandForLite(){
		// Sets the inherited count to 1 and rebuilds ping_CMD so later default pings send one
		// request.
		count=1;
		reInitPingCmd();
	}

    // restores the default English ping output patterns
	  private static boolean resetPingPattern()
	  {
		  // Both branches return true, which the static block uses as its localhost check result.
		  if(isWindows){
		      replyFrom="Reply from";
		      bytes="bytes";
		      windows_ResponseTimePattern = Pattern.compile(("Average").replaceAll("\\s+", "") + "\\p{Punct}(\\d+)ms",Pattern.CASE_INSENSITIVE);
                      windows_PacketLossPattern = Pattern.compile("(\\d+)\\p{Punct}"+("loss").replaceAll("\\s+", ""), Pattern.CASE_INSENSITIVE);
                      
                      return true;
		  }else{
                         unix_matcher="64 bytes from";
                         unix_PacketLossPattern = Pattern.compile("(\\d+)\\p{Punct}"+("packet loss").replaceAll("\\s+", ""), Pattern.CASE_INSENSITIVE);
                    	 unix_ResponseTimePattern = Pattern.compile(("time").replaceAll("\\s+", "") + "\\p{Punct}(\\d+.?\\d+)(\\w+)"+ unix_matcher.replaceAll("\\s+", ""), Pattern.CASE_INSENSITIVE);
                    	
                    	 return true;
		  }
	  }
	  
		public static void reInitPingCmd()
		{
			 // Same OS selection as the static block; call after changing count, timeout or
			 // packetSize so ping_CMD reflects them. doNativePing is not recomputed.
			 if (osname.startsWith("SunOS") || osname.startsWith("Solaris")) {
	                ping_CMD = "/usr/sbin/ping ";
	                isSolaris = true;
	            } else if (osname.startsWith("Linux")) {
	            	ping_CMD = getPingCommand();
	            } else if (osname.startsWith("FreeBSD")) {
	                ping_CMD = "/sbin/ping -c 1 ";
	            } else {
	                ping_CMD = getPingCommandForWindows(count, timeout, packetSize);
	            }

	            if ((ping_CMD.endsWith(" ")) == false) {
	                ping_CMD += " ";
	            }
		}
	
		  private static void setWorkFlowPing(String WorkFlowPing) {
		        // Set by getPingResult for workflow pings; executePingCmd reads it and clears it
		        // through the remove method.
		        WF_PING_THRADLOCAL.set(WorkFlowPing);
		    }

		    private static String getWorkFlowPing() {
		        return WF_PING_THRADLOCAL.get();
		    }

		    private static void removeWorkflowTrdLocal() {
		        WF_PING_THRADLOCAL.remove();
		    }
}
