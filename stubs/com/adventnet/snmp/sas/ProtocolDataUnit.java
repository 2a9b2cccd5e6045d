// Stand-in for AdventNet SAS ProtocolDataUnit: one received datagram with its sender.
package com.adventnet.snmp.sas;

public class ProtocolDataUnit {
	private final byte[] data;
	private final String hostAddress;
	private final int remotePort;

	public ProtocolDataUnit(byte[] data, String hostAddress, int remotePort) {
		this.data = data;
		this.hostAddress = hostAddress;
		this.remotePort = remotePort;
	}

	public byte[] getData() {
		return data;
	}

	public String getHostAddress() {
		return hostAddress;
	}

	public int getRemotePort() {
		return remotePort;
	}
}
