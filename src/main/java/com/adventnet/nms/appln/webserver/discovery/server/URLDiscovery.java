/*
 * Detects an HTTP server by opening a TCP socket to the target address and port, sending a bare
 * GET request and scanning the reply line by line for "HTTP". checkResourceType copies the target,
 * port and timeout into instance fields that the inner worker thread reads, starts that thread and
 * waits for it up to the timeout. If the worker is still running, the waiting thread closes the
 * shared socket and interrupts the worker. The worker's result flag decides the return value.
 */
package com.adventnet.nms.appln.webserver.discovery.server;

import com.adventnet.nms.applnfw.discovery.server.ResourceTypeIfc;
import com.adventnet.nms.applnfw.discovery.server.model.DiscoveryInfo;
import com.adventnet.nms.applnfw.services.server.ApplnLogManager;
import com.adventnet.nms.util.NmsUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.NoRouteToHostException;
import java.net.Socket;
import java.net.SocketException;
import java.net.UnknownHostException;

/** 
 * Disovery Engine Plug in for discovering HTTPSERVER Resource
 * Presence of a HTTP Server in the given machine using HTTP protocol is  
 * decided based on a response line containing "HTTP" to a GET request
 */

public class URLDiscovery implements ResourceTypeIfc
{
	/**
	 * Opened by the worker thread but held on the outer instance, so the waiting thread can close
	 * it when a connect or read outlives the timeout.
	 */
	transient Socket sock ;
	String target = "";
	int portNo = -1;
	/**
	 * Read timeout in seconds; checkResourceType sets it before the worker starts, and it stays -1
	 * until then.
	 */
	int tout = -1;

	class DiscoveryThread extends Thread
	{
		boolean result = false;
		public void run()
		{
			try{
				sock = new Socket(target, portNo);
				// Seconds are converted to milliseconds: a timeout of 5 lets each readLine wait at
				// most 5000 ms.
				sock.setSoTimeout(tout * 1000);	
				InputStream is = sock.getInputStream();
				OutputStream os = sock.getOutputStream();
				os.write((new String("GET / HTTP/1.0\n\n")).getBytes());
				os.flush();
				String s = null;
				BufferedReader br = new BufferedReader(new InputStreamReader(is));
				// Any line containing "HTTP" counts, so an error status line such as "HTTP/1.0 404
				// Not Found" also marks the server found; if the stream ends without such a line,
				// result stays false.
				while ((s = br.readLine()) != null)
				{
					if (s.indexOf("HTTP") >= 0 )
					{
						result = true;
						break;
					}
				}
			}
			catch (UnknownHostException uhe)
			{
				// Every connection or I/O failure means not found; the finally block still closes
				// the socket.
				result = false;	
			} 
			catch (NoRouteToHostException nrth)
			{
				result = false;
			}
			catch (ConnectException c)
			{
				result = false;
			}
			catch (SocketException sock)
			{
				result = false;
			}
			catch (IOException ioe)
			{
				result = false;
			}
			finally
			{
				close();
			}
		}
		/**
		 * Errors while closing are ignored. Both the worker and the waiting thread call this.
		 */
		public void close()
		{
			try{
				if(sock != null) sock.close();
			}catch(Exception se){;}

		}
	}

	/** 
	 * Method for checking the existence of URL using a GET request
	 * sent over a plain socket.
	 */
	public boolean checkResourceType(DiscoveryInfo discInfo, int timeout)
	{
		boolean discoveredOrNot = false;
		this.target = discInfo.getTargetAddress();
		this.portNo = discInfo.getPortNo();
		DiscoveryThread thread = new DiscoveryThread();
		ApplnLogManager.APPLNOUT.log(NmsUtil.GetString("Discovering in portnumber ") + portNo +" "+target,1);
		// This must be set before thread.start(), because the worker passes it to setSoTimeout.
		tout = timeout;
		thread.setName("URLDiscovery-" + discInfo.getTargetAddress() +
				"-Time-" + System.currentTimeMillis());
		thread.start();
		long time = System.currentTimeMillis();
		try{
			// Waits the timeout plus one nanosecond; an interruption of the waiting thread is
			// swallowed.
			thread.join(timeout * 1000,1); 
		}catch (Exception e)	{	;}
		if ((thread.isAlive()) || (System.currentTimeMillis() - time) > (timeout*1000))
		{
			try{
				// Closing the socket first makes a blocked socket call in the worker throw, which
				// interrupt() alone does not do for plain socket I/O.
				if(thread.isAlive()) thread.close();
				if(thread.isAlive())	thread.interrupt();
			}catch(Exception ie)
			{
				ApplnLogManager.APPLNERR.fail(NmsUtil.GetString("URLDISC Exception in thread closing for ")+discInfo.getTargetAddress()+":",ie);}
		}
		if(thread.isAlive())
		{
			ApplnLogManager.APPLNERR.fail(NmsUtil.GetString("URL DISC QUITTING:") + discInfo.getTargetAddress() ,null);	
		}
		// A worker that is still running counts as not found unless it had already matched a line.
		if(thread.result == true)
		{
			discoveredOrNot = true;
			discInfo.setPortNo(this.portNo);
		}
		thread =null;
		return discoveredOrNot;
	}
	public static void main(String argv[]){
		if (argv.length < 3)
		{
			System.out.println("Usage: java class <targetAddress> <portNo> <timeout>");
			return;
		}
		URLDiscovery udisc = new URLDiscovery();
		DiscoveryInfo d = new DiscoveryInfo();
		d.setTargetAddress(argv[0]);
		d.setPortNo(Integer.parseInt(argv[1]));
		boolean result = udisc.checkResourceType(d,Integer.parseInt(argv[2]));
		System.out.println("RESULT ="+result);
	}
	
}
