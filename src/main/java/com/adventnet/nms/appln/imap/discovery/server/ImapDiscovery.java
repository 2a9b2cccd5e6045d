/*
 * Probes whether a host answers as an IMAP server by running an Imap connect and logout on a
 * worker thread and waiting at most the timeout for it. checkResourceType copies the address, port
 * and timeout from the DiscoveryInfo into fields, starts DiscoveryThread and joins it. If the
 * thread is still running after the join, the caller closes its Imap connection and then
 * interrupts it. The worker writes the shared result field, which the caller returns. test and
 * main run the same thread from the command line.
 */
package com.adventnet.nms.appln.imap.discovery.server;

import com.adventnet.nms.applnfw.discovery.server.ResourceTypeIfc;
import com.adventnet.nms.applnfw.discovery.server.model.DiscoveryInfo;
import com.adventnet.nms.applnfw.services.server.ApplnLogManager;
import com.adventnet.nms.extranet.utils.server.Parse;
import com.adventnet.nms.util.NmsUtil;

import java.util.Properties;

/**
 * Facility provided by this class includes the Automatic resource discovery for
 * Imap resource types
 * 
 * 
 * @see com.adventnet.nms.applnfw.discovery.server.model.DiscoveryInfo
 */
public class ImapDiscovery implements ResourceTypeIfc {

	/**
	 * Imap client shared by the worker's connect and logout and by close, which closes its
	 * connection so a hung probe can return.
	 */
	Imap imap= new Imap();
	Status status;
	private int imapPort = 143;
	private int timeout = 5; /* 5sec */
	private long time;
	/**
	 * Written by the worker thread and read by the caller after the join; it is reset at the start
	 * of each check, so a probe that never sets it reports false.
	 */
	private boolean result = false;
	private String targetAddress;
	/**
	 * When true, the worker logs the first server response of a failed connect; main sets it.
	 */
	public boolean mainprint = false;

	public void setImapPort(int port) {
		imapPort = port;
	}

	public int getImapPort() {
		return imapPort;
	}

	public void setTimeout(int time) {
		timeout = time; // sec
	}

	public int getTimeout() {
		return timeout;
	}

	public void setTargetAddress(String addr) {
		targetAddress = addr;
	}

	public String getTargetAddress() {
		return targetAddress;
	}

	public boolean checkResourceType(DiscoveryInfo discInfo, int timeout) {
		// A null target address returns false without starting a thread.
		result = false;
		if (discInfo.getTargetAddress() == null) {
			return result;
		}
		setTargetAddress(discInfo.getTargetAddress());
		imapPort = discInfo.getPortNo();
		setTimeout(timeout);
		DiscoveryThread thread = new DiscoveryThread();
		thread.setName("IMAPDISCOVERY-" + discInfo.getTargetAddress() + "-Time-"
				+ System.currentTimeMillis());
		thread.start();
		// The loop retries only if join throws; after one normal join it breaks whether or not the
		// thread ended, so the wait is bounded, e.g. timeout 5 gives 5000 ms.
		while (true) {
			try {
				thread.join(getTimeout() * 1000);
				break;
			} catch (Exception ex) {
			}
		} // ignore
		// Closing the Imap connection first lets a thread blocked on socket I/O return; interrupt
		// is tried only if it is still alive.
		if (thread.isAlive()) { // thread not stopped
			try {
				thread.close();
			} catch (Exception e) {
			}
		}
		if (thread.isAlive()) { // thread not stopped
			try {
				thread.interrupt();// interrupt it
			} catch (Exception e) {
			}
		}
		thread = null;
		// Stays false if the worker had not finished when the wait ended.
		return result;
	}

	class DiscoveryThread extends Thread {
		public void run() {
			// The socket timeout shrinks by the time elapsed since time plus 100 ms slack, e.g.
			// timeout 5 and 1200 ms elapsed gives 5000 - 1300 = 3700 ms.
			if (System.currentTimeMillis() - time < getTimeout() * 1000) {
				imap.setSocketTimeout((getTimeout() * 1000) - (int)((System.currentTimeMillis() - time + (long)100)));
			}

			status = imap.connect(getTargetAddress(), getImapPort());
			// Only an OK connect status makes the result true; logout runs either way.
			result = status.isStatusOK();

			if (!result && mainprint == true) {
				String arr[] = status.getResponses();
				ApplnLogManager.APPLNOUT.log(arr[0], 1);
			}

			status = imap.logout();

		}

		public void close() {
			try {
				imap.closeConnection();
			} catch (Exception e) {
			}
		}
	}

	public void test() {
		DiscoveryThread thread = new DiscoveryThread();
		thread.start();
		while (true) {
			try {
				thread.join(getTimeout() * 1000);
				break;
			} catch (Exception ex) {
			}
		}// ignore
		if (thread.isAlive()) { // thread not stopped
			try {
				thread.close();
			} catch (Exception e) {
			}
		}
		if (thread.isAlive()) { // thread not stopped
			try {
				thread.interrupt();// interrupt it
			} catch (Exception e) {
			}
		}
		// Unlike checkResourceType, test polls every second until the worker has really ended.
		while (thread.isAlive()) {
			try {
				Thread.sleep(1000);
			} catch (Exception e) {
			}
		}
	}

	public static void main(String[] args) {
		String m = "Usage: java  class  [-options]\n\n"
				+ "where options include:\n"
				+ "\t-targetAddress<the targetAddress to query-Mandatory>\n"
				+ "\t-imapPort\t   <The Imap Port of the server>\n"
				+ "\t-? -help\t   print this help message\n";
		Parse p = new Parse();
		p.setMessage(m);
		String s = null;
		Properties prop = p.parseCmdLineArgs(args);
		if (prop == null) {
			return;
		}
		ImapDiscovery disc = new ImapDiscovery();
		disc.mainprint = true;
		// A missing targetAddress falls back to a fixed host name; a non-numeric imapPort prints
		// the stack trace and exits.
		if ((s = (String) prop.getProperty("targetAddress")) != null) {
			disc.setTargetAddress(s);
		} else {
			disc.setTargetAddress("imap-host.example");
		}
		if ((s = (String) prop.getProperty("imapPort")) != null) {
			try {
				disc.setImapPort(Integer.parseInt(s));
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
		}
		
		disc.test();
		if (disc.result==true) {
			ApplnLogManager.APPLNOUT.log(NmsUtil.GetString("Resource ")
					+ disc.getTargetAddress()
					+ NmsUtil.GetString(" is a Imap server at port ")
					+ disc.getImapPort(), 1);
		}
	}

}
