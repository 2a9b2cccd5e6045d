package com.adventnet.nms.poll;

import com.adventnet.snmp.beans.SnmpRequestServer;

import java.math.BigInteger;

/** SNMP helpers of the polls: v3 settings of a request server, and the unsigned view of 64-bit counters. */
public class SnmpPollUtil {

	private static final BigInteger MAX = BigInteger.ONE.shiftLeft(64);

	public void setVersionThree(PolledData pd, SnmpRequestServer server) {
		server.setSnmpVersion(3);
		server.setPrincipal(pd.getUserName());
		server.setContextName(pd.getContextName());
	}

	/** A counter value kept in a long, as the unsigned number it is. */
	public BigInteger getLastVal(long value) {
		BigInteger b = BigInteger.valueOf(value);
		return value < 0 ? b.add(MAX) : b;
	}

	/** 2^64: added to a negative difference when a 64-bit counter wrapped. */
	public BigInteger getMax() {
		return MAX;
	}
}
