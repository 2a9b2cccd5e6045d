package com.adventnet.nms.appln.smtp.discovery.server;

import com.adventnet.nms.applnfw.discovery.server.ResourceTypeIfc;
import com.adventnet.nms.applnfw.discovery.server.model.DiscoveryInfo;

/** 
 * Disovery Engine Plug in for discovering SMTPSERVER Resource
 * Presence of a SMTP Server in the given machine using SMTP protocol is  
 * decided based on a successful connection to the SMTP server 
 */
public class SmtpDiscovery implements ResourceTypeIfc
{
	Smtp smtp;
	private String targetAddress = null; 
	private int smtpPort = 25; 
	/**
	 * Written by DiscoveryThread and read by checkResourceType once that thread has ended; reset
	 * at the start of every check.
	 */
	private boolean result = false; 
	/**
	 * In seconds; stays at 5 unless a positive value is set.
	 */
	private int timeout = 5; 

	public SmtpDiscovery()
	{
	}

	/**
	 * Set the SMTP Port 
	 * @param port the port number on which the SMTP server is listening
	 */ 
	public void setSmtpPort(int port)
	{ 
		smtpPort = port; 
	} 

	/**
	 * Get the SMTP Port 
	 * @return the port number on which the SMTP server is listening
	 */
	public int getSmtpPort()
	{ 
		return smtpPort; 
	}

	/**
	 * Set the Target Address 
	 * Name or IP address to resolve the machine specified. 
	 */
	public void setTargetAddress(String targetAddress)
	{ 
		// A null address is ignored, so the previous target stays in effect.
		if(targetAddress == null) 
			return;
		this.targetAddress = targetAddress;
	}

	/**
	 * Get the Target Address 
	 * @return the Name or IP address specified. 
	 *
	 */ 
	public String getTargetAddress()
	{ 
		return targetAddress;  
	}

	/**
	 * Set the time out value for the discovery 
	 * @param timeout The time within which the response should be received from the 
	 * remote machine.   
	 */
	public void setTimeout(int timeout)
	{ 
		// Zero or negative values are ignored and the earlier timeout is kept.
		if(timeout <= 0) 
			return;
		this.timeout = timeout; 
	}

	/**
	 * Get the timeout value for discovery 
	 * @return int which is the amount of time in seconds within which the response is expected   
	 */
	public int getTimeout()
	{ 
		return timeout; 
	}

	/**
	 * Check if Resource of the type SMTPSERVER is present 
	 * @param discInfo is the  object containing the MACHINE name or IP address, Resource type and 
	 * all the informations which are required for doing discovery   
	 * @return boolean true if resource found else false.  
	 */

	public boolean checkResourceType(DiscoveryInfo discInfo, int timeout)
	{
		// Cleared first so a result from an earlier call is never returned.
		result = false;
		if (discInfo.getTargetAddress()== null)
			return result;
		setTargetAddress(discInfo.getTargetAddress());
		smtpPort = discInfo.getPortNo();
		// A non-positive timeout argument leaves the previous value, so the wait still uses, for
		// example, the default 5 seconds.
		setTimeout(timeout);
		DiscoveryThread thread=new DiscoveryThread();
		thread.setName("SMTPDISCOVERY-" + discInfo.getTargetAddress() +
				"-Time-" + System.currentTimeMillis());
		thread.start();
		while ( true )
		{
			try
			{
				// Waits timeout seconds, e.g. 5 gives 5000 ms; if the join itself throws, the loop
				// restarts the full wait.
				thread.join(getTimeout()*1000);
			}
			catch ( Exception ioe )
			{
				continue;
			}
			if(thread.isAlive())
			{
				try{
					// Only sets the thread's interrupt flag; it does not by itself end a blocked
					// connect.
					thread.interrupt();
				}catch(Exception ie){;}
			}
			if(thread.isAlive())
			{
				// Polls once a second until the thread ends, so this method returns only after the
				// connect attempt has finished, whatever the timeout.
				while ( thread.isAlive() )
				{
					try
					{
						Thread.sleep(1000);
					}
					catch ( Exception ioe )
					{
						;
					}
				}
			} 
			break;
		}
		thread= null;
		return result;
	}

	/**
	 * Checks the existence of the SmtpServer by connecting with the Smtp class
	 */
	class DiscoveryThread extends Thread
	{ 
		public void run() 
		{  
			smtp = new Smtp(getTargetAddress(),getSmtpPort());
			try
			{
				smtp.connect();
				// True only when connect returns without throwing.
				result= true;
			}
			catch(Exception smtpe)
			{
				result= false;
			}


		} 

	}

	/**
	 * Arguments: target address, port, timeout in seconds.
	 */
	public static void main(String args[])
	{
		DiscoveryInfo discinfo = new DiscoveryInfo();
		discinfo.setTargetAddress(args[0]);
		discinfo.setPortNo(Integer.parseInt(args[1]));
		SmtpDiscovery smdisc = new SmtpDiscovery();
		smdisc.setTimeout(Integer.parseInt(args[2]));
		System.out.println(smdisc.checkResourceType(discinfo,Integer.parseInt(args[2])));
	}

}
