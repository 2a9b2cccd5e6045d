/*
 * Serves two jobs. For status polling, test runs PopThread, which connects with the pop3 client,
 * logs in when a user name and password are both set, and in mail test mode searches the mailbox
 * for a message whose body lines equal the expected lines, deletes it and quits. The caller waits
 * up to the timeout and turns the shared fields responseTime, errorMessage and errorSeverityInt
 * into a TestResult. For discovery, checkResourceType runs PopDiscovery, which reads the greeting
 * line and reports true if it contains "pop3". setTestResults lets the current thread's first
 * error win unless the caller forces a reset.
 */
package com.adventnet.nms.appln.pop3.discovery.server;

import com.adventnet.nms.applnfw.discovery.server.ResourceTypeIfc;
import com.adventnet.nms.applnfw.discovery.server.model.DiscoveryInfo;
import com.adventnet.nms.applnfw.services.server.ApplnLogManager;
import com.adventnet.nms.applnfw.statuspoll.server.TestData;
import com.adventnet.nms.applnfw.statuspoll.server.TestResult;
import com.adventnet.nms.extranet.utils.server.Parse;
import com.adventnet.nms.poll.PollingInfo;
import com.adventnet.nms.util.NmsUtil;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.Socket;
import java.util.Properties;

/**
 * Facility provided by this class includes the Status polling for Pop
 * resource types
 * 
 * 
 * @see com.adventnet.nms.applnfw.discovery.server.model.DiscoveryInfo
 * @see com.adventnet.nms.applnfw.statuspoll.server.AppStatusPoller
 * @see com.adventnet.nms.applnfw.statuspoll.server.TestResult
 */
public class Pop3Discovery extends TestData implements ResourceTypeIfc{


	
	/**
	 * -1 marks failure; test treats any value of 0 or more as success.
	 */
	private transient long responseTime; /* milli secs */
	private transient String errorMessage; /* status message from host */
	private transient int errorSeverityInt = -1;
	private boolean result = false;

	
	/**
	 * Set when the discovery thread outlives the timeout; PopDiscovery checks it after connecting
	 * and then returns without reading.
	 */
	private boolean discFailed = false;
	private boolean mailtest;
	/**
	 * The current polling thread; run and setTestResults compare against it to ignore writes from
	 * an abandoned thread.
	 */
	private transient PopThread thread;

	private long connectionTime;
	private long loginTime;
	private String userName;
	private String passWord;
	private String[] Msg;
	private int popPort =110;

	public TestResult test() {
		return test(null);
	}

	public TestResult test(PollingInfo pInfo) {
	
		// Reset before each run so results of an earlier poll do not carry over.
		errorMessage = null;
		errorSeverityInt = -1;
		responseTime = -1;
		thread = new PopThread();
		thread.setName("POP3" + "-" + getTargetAddress() + "-Time-"
				+ System.currentTimeMillis());
		thread.start();
		while (true) {
			try {
				thread.join(getTimeout() * 1000);
				break;
			} catch (Exception ex) {
			}
		} /* ignore */
		// On timeout, reset=true forces the timed-out message, severity 1 and time -1 over
		// anything the thread wrote.
		if (thread.isAlive()) { // thread not stopped
			setTestResults(" Pop Connection Timedout to " + getTargetAddress(),
					1, -1, true);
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

		// If close and interrupt did not stop the thread, test blocks, polling every second, until
		// it ends, so a call can last longer than the timeout.
		if (thread.isAlive()) {
			while (thread.isAlive()) {
				try {
					Thread.sleep(1000);
				} catch (Exception e) {
				}
			}
			responseTime = -1;
			errorMessage = "Connection Timedout";
			errorSeverityInt = 1;
		}
		thread = null;
		TestResult result = new TestResult();
		if (responseTime >= 0) {
			// Capped at the timeout, e.g. timeout 5 and 5300 ms measured gives 5000.
			if (responseTime > getTimeout() * 1000) {
				responseTime = getTimeout() * 1000;
			}
			errorMessage = "Response time: " + responseTime + " ms";
			result.setTestSucceded(true);
			// Connection and login times are reported as float strings, e.g. 120 ms becomes
			// "120.0".
			Float Fcon= new Float(connectionTime);
			Float Flog= new Float(loginTime);
			
			result.addUserProperty("connectiontime",Fcon.toString());
			result.addUserProperty("logintime",Flog.toString());
		} else {
			result.setTestSucceded(false);
		}

		result.setResponseTime((int) responseTime);
		result.setMessageToMgr(errorMessage);
		result.setTestSeverity(errorSeverityInt);
		return result;
	}
	/**
	 * Builds a fresh instance in mail test mode with the given credentials and expected message
	 * lines and runs its test; this instance is not changed.
	 */
	public TestResult mail(String target, int port, int time,
			String Username, String password, String[] passMsg) {

		Pop3Discovery popTest = new Pop3Discovery();
		popTest.setTargetAddress(target);
		popTest.setTimeout(time);
		popTest.setPopPort(port);
		popTest.setUserName(Username);
		popTest.setPassWord(password);
		popTest.setMsg(passMsg);
		popTest.setType(true);
		TestResult res = popTest.test();

		return res;
	}
	
	/**
	 * Options fall back to defaults; a non-numeric timeout, port or retries prints the stack trace
	 * and exits. Each retry logs that run's errorMessage.
	 */
	public static void main(String[] args) {
		int times = 1;
		String m = "Usage: java  class  [-options]\n\n"
				+ "where options include:\n"
				+ "\t-targetAddress\t<the targetAddress to query - Mandatory>\n"
				+ "\t-timeout\t\t<timeout in sec - Default 5 secs>\n"
				+ "\t-popPort\t\t<The Pop Port of the server>\n"
				+ "\t-userName\t\t<The user name>\n"
				+ "\t-passWord\t\t<The password for the user>\n"
				+ "\t-retries \t\t<No of times to perform the test  - Default 1> \n"
				+ "\t-? -help\t\tprint this help message\n";
		Parse p = new Parse();

		p.setMessage(m);

		Properties prop = p.parseCmdLineArgs(args);

		if (prop == null)
			return;

		Pop3Discovery popTest = new Pop3Discovery();
		String s = null;

		if ((s = prop.getProperty("targetAddress")) != null) {
			popTest.setTargetAddress(s);
		} else {

			popTest.setTargetAddress("mail-server1");
		}

		if ((s = prop.getProperty("timeout")) != null) {
			try {
				popTest.setTimeout(Integer.parseInt(s));
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
		} else {
			popTest.setTimeout(5);
		}

		if ((s = prop.getProperty("popPort")) != null) {
			try {
				popTest.setPopPort(Integer.parseInt(s));
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
		} else {
			popTest.setPopPort(110);
		}

		if ((s = prop.getProperty("userName")) != null) {
			popTest.setUserName(s);
		} else {

			popTest.setUserName("mailuser");
		}

		if ((s = prop.getProperty("passWord")) != null) {
			popTest.setPassWord(s);
		} else {

			popTest.setPassWord("mailuser");
		}
		if ((s = prop.getProperty("retries")) != null) {

			try {
				times = Integer.parseInt(s);
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
		}

		int i = 0;
		for (i = 0; i < times; i++) {

			try {
				popTest.test();
			} catch (Exception e) {
			
			}
			ApplnLogManager.APPLNOUT.log(NmsUtil.GetString("pop3 Test result")
					+ popTest.errorMessage , 1);
		}

	}
	public String getUserName() {
		return userName;
	}

	public void setUserName(String name) {
		this.userName = name;
	}

	public String getPassWord() {
		return passWord;
	}

	public void setPassWord(String password) {
		this.passWord = password;
	}

	public void setPopPort(int port) {
		this.popPort = port;
	}

	public int getPopPort() {
		return this.popPort;
	}

	public String[] getMsg(){
		return this.Msg;
	}
	public void setMsg(String[] msg){
		Msg=msg;
	}
	public boolean getType(){
		return this.mailtest;
	}
	public void setType(boolean type){
		this.mailtest=type;
	}

	/**
	 * Adds userName and passWord when set, and always popPort, to the superclass properties;
	 * setProperties removes the same keys, trims them, then passes the rest on.
	 */
	public Properties getProperties() {
		Properties property = super.getProperties();
		if (userName != null)
			property.put("userName", userName);
		if (passWord != null)
			property.put("passWord", passWord);
		property.put("popPort", "" + popPort);
		return property;
	}

	public void setProperties(Properties p) {
		String s = null;

		if ((s = (String) p.remove("userName")) != null)
			userName = s.trim();
		if ((s = (String) p.remove("passWord")) != null)
			passWord = s.trim();
		if ((s = (String) p.remove("popPort")) != null)
			popPort = Integer.parseInt(s.trim());
		super.setProperties(p);
	}

	/**
	 * reset=true always writes; otherwise the write happens only if no message is recorded yet and
	 * the caller is the current thread, so the first error of the live thread sticks.
	 */
	private void setTestResults(String msg, int severity, int time,
			boolean reset) {
		if ((reset)
				|| ((errorMessage == null) && (Thread.currentThread() == thread))) {
			errorMessage = msg;
			errorSeverityInt = severity;
			responseTime = time;
		}
	}

	public class PopThread extends Thread {
		
		private transient pop3 pop;
		private int NoMsg;
		private int msgNo;
		private int start;
		private int matchIndex;
		private int recvIndex;
		/**
		 * mail and sendMsg are captured when the thread is constructed in test, so later setType
		 * or setMsg calls do not affect a running thread.
		 */
		private boolean mail = getType();
		private String[] recvMsg;
		private String[] sendMsg = getMsg();

		public void run() {
			pop = new pop3();
			
			/* connection */
			long tempResTime = System.currentTimeMillis();
			popStatus status = pop.connect(getTargetAddress(), getPopPort(),
					getTimeout() * 1000);

			// If test has abandoned this thread, it stops without recording anything.
			if (this != thread) {
				return;
			}
			if (!status._OK) {
				setTestResults(status._Response, 1, -1, false);
				return;
			}
			// connectionTime runs from start to connect; loginTime is the time after that and is
			// measured even when no login happens.
			connectionTime = System.currentTimeMillis() - tempResTime;

			// Without both credentials, status stays the connect status.
			if (getUserName() != null && getPassWord() != null) {
				status = usertest(status, pop);
				
			}
		
				loginTime = System.currentTimeMillis() - tempResTime
				- connectionTime;
				if (mail == true) {
					if (status != null && status._OK) {
						status = pop.list();
						if (!status._OK) {

							setTestResults(status._Response, 4, -1, false);
							return;
						}

						// The message count is the number of lines in the LIST response.
						NoMsg = status._Responses.length;

						if (NoMsg > 0) {
							// look for the sent test message and delete it
							for (msgNo = 1; msgNo <= NoMsg; msgNo++) {
								recvIndex = 0;
								status = pop.retr(msgNo);
								if (!status._OK) {
									setTestResults(status._Response, 4, -1,
											false);
									return;
								} else {
									for (start = 0; start <  status._Responses.length; start++) {
										if (status._Responses[start]
												.indexOf("Status") >= 0 || (start + 1 < status._Responses.length && status._Responses[start + 1].length() == 0))
											break;
									}
									recvMsg = new String[status._Responses.length
											- (start + 2)];
									for (int k = start + 2; k < status._Responses.length; k++) {

										recvMsg[recvIndex] = status._Responses[k];
										recvIndex++;
									}
									matchIndex = -1;
									// matchIndex reaches recvMsg.length only when both have the
									// same line count and every line is equal; otherwise it stays
									// -1 or stops at the first mismatch.
									if (recvMsg.length == sendMsg.length) {
										for (matchIndex = 0; matchIndex < recvMsg.length; matchIndex++) {
											if (!((recvMsg[matchIndex]
													.compareTo(sendMsg[matchIndex])) == 0)) {
												break;
											}

										}

									}
									// The matched message is deleted and the scan ends; if the
									// last message fails to match, an error of severity 1 is
									// recorded.
									if (matchIndex == recvMsg.length) {
										status = pop.dele(msgNo);
										if (!status._OK) {
											setTestResults(status._Response, 4,
													-1, false);
											return;
										}
										break;
									}
									if (msgNo == NoMsg) {
										String error = "Error in transaction";

										setTestResults(error, 1, -1, false);
										return;
									}
								}

							}

						} else {
							// An empty mailbox counts as a failed mail test.
							String error = "Error in transaction";

							setTestResults(error, 1, -1, false);
							return;
						}
					}else {

						setTestResults(status._Response, 4, -1, false);
						return;

					}
				}if(status != null && status._OK){
				if (pop != null) {
					pop.quit();
				}
				if (!status._OK) {
					String error = "Error in closing connection";

					setTestResults(error, 1, -1, false);
					return;
				}
				responseTime = System.currentTimeMillis() - tempResTime;
			}  else {

			// After a failed login, usertest has already recorded a severity 4 message, so this
			// severity 1 call has no effect.
			pop.close();
			setTestResults(status._Response, 1, -1, false);
			}
		}

		/**
		 * Closing the pop3 client from the caller lets a blocked read in run end.
		 */
		public void close() {
			if (pop != null) {
				
				pop.close();
				
			}
		}
	}

	/**
	 * Logs in with the stored credentials, records a severity 4 error on failure, and returns the
	 * login status either way.
	 */
	public popStatus usertest(popStatus status, pop3 pop) {
		status = pop.login(getUserName(), getPassWord());

		if (!status._OK) {
			setTestResults(status._Response, 4, -1, false);
			return status;
		}
		return status;
	}
	public String toString() {
		return "$Id$";
	}

	/**
	 * Resets result and discFailed; the port from discInfo overwrites popPort for later polls too.
	 */
	public boolean checkResourceType(DiscoveryInfo discInfo, int timeout) {
		result = false;
		discFailed = false;
		if (discInfo.getTargetAddress() == null) {
			return result;
		}
		setTargetAddress(discInfo.getTargetAddress());
		popPort = discInfo.getPortNo();
		setTimeout(timeout);
		PopDiscovery thread = new PopDiscovery();
		thread.setName("POPDISCOVERY-" + discInfo.getTargetAddress() + "-Time-"
				+ System.currentTimeMillis());
		thread.start();
		while (true) {
			try {
				thread.join(timeout * 1000);
				break;
			} catch (Exception ex) {
			}
		} // ignore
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
		// Marks the discovery as abandoned so a late-connecting thread skips the read.
		if (thread.isAlive()) {
			discFailed = true;
		}
		thread = null;
		return result;
	}

	class PopDiscovery extends Thread {
	
		private Socket socket = null;


		public void run() {

			try {
				// The constructor connects with no timeout; setSoTimeout below bounds only the
				// greeting read.
				socket = new Socket(getTargetAddress(), popPort);
				
				if (discFailed) {
					return;
				}

				socket.setSoTimeout(getTimeout() * 1000);
				PrintWriter writer = new PrintWriter(socket.getOutputStream(),
						true);
				BufferedReader rdr = new BufferedReader(new InputStreamReader(
						socket.getInputStream()));

				String s = rdr.readLine();
				// Lowercasing makes "POP3" match; if the stream ends first, readLine gives null
				// and the exception path returns false.
				s = s.toLowerCase();
				socket.close();

				if (s.indexOf("pop3") != -1) {

					result = true;
					return;
				}

				result = false; // server greeting does not mention pop3
				return;
			} // try
			catch (Exception ex) {
				result = false;
				return;
			} catch (Error er) {
				result = false;
				return;
			} finally {
				// Clearing the socket makes a later close call do nothing.
				socket = null;
				System.gc();
			}

		} // public void run()

		/**
		 * Called from the caller thread to unblock a read in run.
		 */
		public void close() {
			// socket.close would cause the run method to terminate
			try {
				if (socket != null)
					socket.close();
			} catch (Exception ex) {
			}
		}
	}

	

}
