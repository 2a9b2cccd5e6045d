/*
 * Runs Windows cscript scripts from the application's scripts folder against a host and collects
 * the output lines of each script. The public executeCommands overloads turn named arguments into
 * "/key:value" strings and then call execute once per command name, storing each result as a
 * ProcessOutput keyed by that name. execute builds the cscript argument list and passes the
 * encoded password through the child environment, keyed by host. It also schedules a
 * process-killing timeout on a shared scheduler and reads stdout until the script ends. The
 * errorMessage field is written by execute and read back by the caller loop, so state is shared
 * through the instance.
 */
package com.adventnet.nms.extranet.utils.server;

import com.adventnet.me.opmanager.server.api.APIUtil;
import com.adventnet.me.opmanager.server.hostresource.ProcessOutput;
import com.adventnet.me.opmanager.server.util.OpManagerServerUtil;
import com.adventnet.me.opmanager.server.util.WMICleanUpScheduler;
import com.adventnet.me.opmanager.utils.OpManagerLogger;
import com.adventnet.nms.poll.PollingInfo;
import com.adventnet.nms.util.FileConstants;
import com.adventnet.nms.util.NmsUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

public class WindowsScriptExecuter
{
	/**
	 * Holds the most recent failure text: set for an empty command table, a non-Windows JVM, or by
	 * execute, and copied into each failed ProcessOutput.
	 */
	public String errorMessage = null;
	
	Map systemSettingsMap =OpManagerServerUtil.systemSettingsProps;
	
	boolean isDebug = false;
	/**
	 * Resolves the name first, so a host name and its IP address give the same answer; any
	 * resolution failure is printed and reported as not local.
	 */
	public boolean isResourceLocalHost(String resourceName) {
		boolean isLocal = false;
		try {
			InetAddress address = InetAddress.getByName(resourceName); 
			isLocal = NmsUtil.isResourceLocalHost(address.getHostAddress()) || NmsUtil.isLocalHost(address.getHostAddress());
		}catch(Exception e) {
			e.printStackTrace();
		}
		return isLocal;
	}
	
	/**
	 * Walks every address of every local network interface and returns true on the first one equal
	 * to the given address.
	 */
	private boolean isResourceLocalHost(InetAddress address) throws Exception{
		
		Enumeration<NetworkInterface> networkIntfs = NetworkInterface.getNetworkInterfaces();
		while (networkIntfs.hasMoreElements()) {
			Enumeration<InetAddress> inetAddresses = networkIntfs.nextElement().getInetAddresses();
			if(inetAddresses != null){
				while (inetAddresses.hasMoreElements()) {
					InetAddress inetAddress = inetAddresses.nextElement();
					if (inetAddress != null && inetAddress.equals(address)){
						return true;
					}
				}
			}
		}
		return false;
	}	

	/**
	 * Builds the argument vector with "//Nologo" first, then each entry as "/key:value", e.g. key
	 * "deviceName" with value "srv1" gives "/deviceName:srv1"; the order after "//Nologo" follows
	 * Hashtable iteration, not insertion.
	 */
	public Hashtable executeCommands(String hostName, String userName,
			String passWord, Hashtable<String, String> commands,
			Hashtable<String, String> args)
	{
		Vector<String> argsVec = new Vector<String>();
		argsVec.add("//Nologo");
		for (Map.Entry entry : args.entrySet())
		{
			String namedArgs = new StringBuffer().append("/").append(
					entry.getKey().toString()).append(":").append(
					entry.getValue().toString()).toString();
			argsVec.add(namedArgs);
		}

		Hashtable toRet = executeCommands(hostName, userName, passWord,
				commands, argsVec);
		userName = null;
		passWord = null;
		return toRet;
	}

	public Hashtable executeCommands(String hostName, String userName,
			String passWord, Hashtable commands, Vector args)
	{
		Hashtable toRet = executeCommands(hostName, userName, passWord,
				commands, args, Boolean.FALSE.booleanValue(),
				Boolean.FALSE.booleanValue());
		userName = null;
		passWord = null;
		return toRet;
	}

	/*
	 * Returns a Hashtable where key = command name, Value = ProcessOutput
	 * holding the collected status, the error message, if any, and a Vector of
	 * the result Values. Vector is retuned so as to retain the order, of the
	 * collectd Data, if its more than two rows of Data Check if
	 * the OS is windows execute only if windows
	 */
	public Hashtable executeCommands(String hostName, String userName,
			String passWord, Hashtable commands, Vector args,
			boolean collStats, boolean isSimulation)
	{
		// Re-read on each call; parseBoolean yields false for a missing key or any value other
		// than a case-insensitive "true".
		isDebug = Boolean.parseBoolean((String)systemSettingsMap.get("WMILOG"));
		// The thread name carries host, commands and args, so the timeout task's message can
		// identify which run it destroyed.
		Thread.currentThread().setName("WMI ::  "+new Date()+" HOST NAME == "+hostName+" Commands = "+commands+"ARGS == "+args);
		
		// In this case and the non-Windows case, the table holds only an "ErrorMsg" key and no
		// command entries, so callers must check for that key.
		if (commands == null || commands.size() == 0)
		{
			errorMessage = NmsUtil
					.GetString("No Command to execute for host ") + hostName;
			Hashtable err = new Hashtable();
			err.put("ErrorMsg", errorMessage);
			return err;
		}
		String osname = System.getProperty("os.name");
		// cscript must run locally, so this tests the JVM's own OS, not the target host's.
		if (!osname.startsWith("Windows"))
		{
			errorMessage = NmsUtil
			.GetString("Localhost is not a Windows machine.Cannot enable Windows monitoring");
			Hashtable err = new Hashtable();
			err.put("ErrorMsg", errorMessage);
			return err;
		}
		int errcount = 0;
		Hashtable commandsHash = new Hashtable();

		PollingInfo pInfo = null;

		Hashtable timestats = new Hashtable();
		try
		{
			// Encoded once for all commands; encode keeps a leading "/password:" prefix, which
			// execute later strips.
			passWord = encode(passWord);
			Enumeration e = commands.keys();
			while (e.hasMoreElements())
			{
				// Get the Command Name
				String command = (String) e.nextElement();

				// Create a OutputObject which stores the Collected Status,
				// ErrorMessage, if any, and the Collected Data
				ProcessOutput outputObj = new ProcessOutput();

				pInfo = (collStats) ? new PollingInfo() : null;

				Vector outputVector = new Vector();

				// execute fills outputVector even on failure, so a failed command still keeps any
				// lines read before its first error line.
				if (!execute(hostName, userName, passWord, command, args,
						outputVector, pInfo))
				{
					outputObj.setCollectedStatus(false);
					outputObj.setErrorMessage(errorMessage);
					outputObj.setOutputData(outputVector);
					commandsHash.put(command, outputObj);
					if (pInfo != null)
					{
						timestats.put(command, pInfo);
					}
					continue;
				}

				outputObj.setCollectedStatus(true);
				outputObj.setOutputData(outputVector);
				commandsHash.put(command, outputObj);

				if (pInfo != null)
				{
					timestats.put(command, pInfo);
				}
			}
			// The timing table shares the result table under the reserved key "POLLING_INFO", so a
			// command with that name would be replaced.
			if (collStats)
			{
				commandsHash.put("POLLING_INFO", timestats);
			}
		}
		catch (Exception e)
		{
			// An exception ends the loop, but commands already finished stay in the returned
			// table.
			e.printStackTrace();
		}

		userName = null;
		passWord = null;

		return commandsHash;
	}


	private boolean execute(String host, String username, String password,
			String commandName, Vector args, Vector outputVec, PollingInfo pInfo)
	{
		boolean toRet = true;
		BufferedReader br = null;
		Process p = null;
		ScheduledFuture future = null;
		Map<String, String> env = null;
		long reqToDevTime = 0;
		long respFromDevTime = 0;
		// Turns the bare script name into a quoted full path: CONF_APPLICATION_DIR, then
		// "scripts", the separator and the name.
		commandName = "\"" + new StringBuffer().append(FileConstants.CONF_APPLICATION_DIR).append("scripts").append(File.separator).append(commandName).append("\"").toString();
		String temp="*****";
		try
		{
			// Only a mask goes on the command line, with a "/password:" prefix when the host uses
			// the "/deviceName:" form.
			if(host.contains("/deviceName:")){
				temp="/password:"+temp;
			}

			String usernameCopy = username;
			username= encode(username);
			// Fixed argument order: cscript, script path, host, quoted encoded username, quoted
			// mask, then each extra argument quoted.
			List<String> scriptExecute = new ArrayList<String>(Arrays.asList("cscript",commandName, host,"\""+ username +"\"","\""+ temp +"\""));
			
			// Add the Args
			if(isDebug)
			{
				OpManagerLogger.WMI_SCRIPT.log("Script Arg - args::  "+args, 3);
			}
			
			for(int i=0;i<args.size();i++) {
				scriptExecute.add("\""+args.elementAt(i)+"\"");
				if(isDebug){
					OpManagerLogger.WMI_SCRIPT.log("Script Arg - args["+i+"]::  "+args.elementAt(i), 3);
				}
					
			}

			if(isDebug){
				OpManagerLogger.WMI_SCRIPT.log("Script Qry - "+"cscript "+" "+commandName+" "+host+" "+"\""+usernameCopy+"\"( "+username+" )", 3);
			}
			usernameCopy=null;
			reqToDevTime = System.currentTimeMillis();

			if(host.contains("/deviceName:")){
				 // Assumes the "/deviceName:" prefix (12 chars) starts host and "/password:" (10
				 // chars) starts password, leaving the bare host as the environment key and the
				 // encoded password as its value.
				 host = host.substring(12, host.length());
				 password=password.substring(10, password.length());
			}

			ProcessBuilder pb = new ProcessBuilder(scriptExecute);
			// stderr goes straight to the JVM's stderr, so only stdout is parsed below.
			pb.redirectError(ProcessBuilder.Redirect.INHERIT);
			// The password is handed to the script through the environment,
			// keyed by the host, instead of on the command line
			env = pb.environment();
			env.put(host, password);

			p = pb.start();
			
			// Create a task with the current Thread and its Process for
			// destroying the Process on timeout.
			InterruptTimerTask interrupter = new InterruptTimerTask(Thread
					.currentThread(), p);

			// Folder scripts get a longer timeout
			if (commandName.contains("Folder.vbs")) {
				// Folder.vbs gets 900 seconds, other scripts 300; on expiry the task destroys the
				// process, which ends its stdout and lets the read loop below return.
				future = WMICleanUpScheduler.cleanUpScheduler.schedule(interrupter, 900, TimeUnit.SECONDS);
			}else {
				future = WMICleanUpScheduler.cleanUpScheduler.schedule(interrupter, 300, TimeUnit.SECONDS); 
			}

			// Taken right after launch, before any output is read, so the later response-creation
			// time covers the whole read.
			respFromDevTime = System.currentTimeMillis();

			// Put the output to the BufferedReader
			br = new BufferedReader(new InputStreamReader(p.getInputStream()));
			String str = null;
			
			// Blank lines are skipped. A line is kept if it has no "Error #" (or is the "Error #
			// NO INSTANCE" case) and no "CScript Error:". The first other line becomes
			// errorMessage. Later lines are still read but dropped, which drains the stream.
			while ((str = br.readLine()) != null){
				if(str.trim().equals("")){
					continue;
				}
				if (toRet && (str.indexOf("Error #") == -1|| str.indexOf("Error #  NO INSTANCE")!=-1)
						&& str.indexOf("CScript Error:") == -1)
				{
					outputVec.add(str);
				}else if (toRet){
					errorMessage = str;
					toRet = false;
				}
			}
			p.waitFor();
		} catch (IOException ioe)
		{
			errorMessage = ioe.toString();
			toRet = false;
		}catch (InterruptedException ite)
		{
			System.err.println("InterruptedException thrown for the host = "+host);
			errorMessage = ite.toString();
			toRet = false;
		} catch (Exception ex)
		{
			errorMessage = ex.toString();
			toRet = false;
		} finally{
			try{
				if(env != null)
				{
					env.remove(host);
				}
				// A finished future means the timeout task already ran and destroyed the process,
				// so the run counts as timed out even if output was read.
				if (!future.isDone())
				{
					future.cancel(false);
				}else {
					errorMessage = NmsUtil.GetString("Thread Interrupted !!! Process Timedout.");
					toRet = false;
				}
				if (br != null)
				{
					br.close();
					br = null;
				}
			}catch (Exception ex){
				System.err.println("Error in finally block for the host = "+host);
				ex.printStackTrace();
			}
		}
		username = null;
		password = null;
		if(isDebug){
			OpManagerLogger.WMI_SCRIPT.log("Script output  -"+outputVec+" for Host = > "+host, 3);
		}
	
	// reqToDevTime is taken before launch, respFromDevTime just after it, and respCrTime is the
	// time from launch to now.
	if (pInfo != null)
		{
			pInfo.setReqToDevTime(reqToDevTime);
			pInfo.setRespFromDevTime(respFromDevTime);
			pInfo.setRespCrTime(System.currentTimeMillis()- respFromDevTime, 1);
		}
	return toRet;
	}

	// Inner class used to destroy the script Process, after a time period
	class InterruptTimerTask implements Runnable
	{
		private Thread thread;

		private Process process;

		public InterruptTimerTask(Thread t, Process p)
		{
			this.thread = t;
			this.process = p;
		}

		@Override
		public void run()
		{
			System.err.println("Going to interrupt the WMI Thread  == " + this.thread.getName());
			try
			{
				if (process != null)
				{
						process.destroy();
				}
			} catch (Exception excp)
			{
				System.err.println("Error in interrupting the Thread =  " + this.thread.getName());
				this.process = null;
				excp.printStackTrace();
			}
		}
	}

	/**
	 * find is compiled as a regular expression on each call and replacement follows Matcher group
	 * syntax, so ("a.b", ".", "-") returns "---".
	 */
	public static String findAndReplaceAll(String source, String find,
			String replacement)
	{
		return Pattern.compile(find).matcher(source)
				.replaceAll(replacement);
	}

	/**
	 * Keeps a leading "/userName:" or "/password:" and encodes only the rest, e.g. "/password:xyz"
	 * becomes "/password:" plus the encoded "xyz"; other input is encoded whole with no prefix,
	 * and null input throws at startsWith.
	 */
	public String encode(String userNameOrPassword)
	{
		String str = userNameOrPassword;
		if (userNameOrPassword.startsWith("/userName:"))
		{
			str = userNameOrPassword.substring(10); // 10 is the char length of
													// "/userName:"
			userNameOrPassword = "/userName:";
		} else if (userNameOrPassword.startsWith("/password:"))
		{
			str = userNameOrPassword.substring(10); // 10 is the char length of
													// "/password:"
			userNameOrPassword = "/password:";
		} else
		{
			userNameOrPassword = "";
		}
		userNameOrPassword = userNameOrPassword
				+ APIUtil.getInstance().getEncodedString(str);
		str = null;
		return userNameOrPassword;
	}
}
