package com.adventnet.nms.admin;

import java.util.Hashtable;

/**
 * The failover data of one back-end server: its addresses and ports (a row of BEFailOver),
 * its heartbeat count and the intervals used to watch it.
 */
public class BEServerData {

	private String hostAddress = null;
	private int bePort = 0;
	private int rmiRegPort = 0;
	private int webServerPort = 0;
	private String webProtocol = "http";
	private long lastCount = 0;
	/** milliseconds between heartbeats or checks */
	private int failOverInterval = 60000;
	private int retryCount = 3;
	/** milliseconds between backups of the primary's files; 0 backs up once */
	private int backUpInterval = 0;
	/** INCLUDE_DIRS, INCLUDE_FILES, EXCLUDE_DIRS, EXCLUDE_FILES: Vectors of paths under the server home */
	private Hashtable backUpDirsFiles = new Hashtable();

	public BEServerData() {
	}

	public String getHostAddress() {
		return hostAddress;
	}

	public void setHostAddress(String hostAddress) {
		this.hostAddress = hostAddress;
	}

	public int getBePort() {
		return bePort;
	}

	public void setBePort(int bePort) {
		this.bePort = bePort;
	}

	public int getRmiRegPort() {
		return rmiRegPort;
	}

	public void setRmiRegPort(int rmiRegPort) {
		this.rmiRegPort = rmiRegPort;
	}

	public int getWebServerPort() {
		return webServerPort;
	}

	public void setWebServerPort(int webServerPort) {
		this.webServerPort = webServerPort;
	}

	public String getWebProtocol() {
		return webProtocol;
	}

	public void setWebProtocol(String webProtocol) {
		this.webProtocol = webProtocol;
	}

	public long getLastCount() {
		return lastCount;
	}

	public void setLastCount(long lastCount) {
		this.lastCount = lastCount;
	}

	public int getFailOverInterval() {
		return failOverInterval;
	}

	public void setFailOverInterval(int failOverInterval) {
		this.failOverInterval = failOverInterval;
	}

	public int getRetryCount() {
		return retryCount;
	}

	public void setRetryCount(int retryCount) {
		this.retryCount = retryCount;
	}

	public int getBackUpInterval() {
		return backUpInterval;
	}

	public void setBackUpInterval(int backUpInterval) {
		this.backUpInterval = backUpInterval;
	}

	public Hashtable getBackUpDirsFiles() {
		return backUpDirsFiles;
	}

	public void setBackUpDirsFiles(Hashtable backUpDirsFiles) {
		this.backUpDirsFiles = backUpDirsFiles;
	}
}
