package com.adventnet.nms.eventdb;

import com.adventnet.nms.util.NmsUtil;
import com.adventnet.snmp.snmp2.SnmpPDU;

import java.util.Properties;

/**
 * A trap filter: traps matching its criteria (trapOID for v2c/v3; enterprise, generic, specific for v1; source,
 * community; NmsUtil.checkString patterns, missing: any) are dropped.
 */
public class TrapFilterHolder {
	private final Properties props;

	public TrapFilterHolder(Properties props) {
		this.props = props;
	}

	public String getFilterName() {
		return props.getProperty("name");
	}

	private boolean matches(String value, String key) {
		String c = props.getProperty(key);
		return c == null || NmsUtil.checkString(value, c);
	}

	public boolean matchTrap(SnmpPDU pdu) {
		if ("false".equalsIgnoreCase(props.getProperty("enable"))) {
			return false;
		}
		boolean v2 = Parsers.isSnmpV2_V3(pdu);
		if (v2 ? !matches(TrapParser.getOIDString(pdu.getTrapOID()), "trapOID") || props.getProperty("enterprise") != null
				: !matches(TrapParser.getOIDString(pdu.getEnterprise()), "enterprise") || !matches(String.valueOf(pdu.getTrapType()), "generic")
						|| !matches(String.valueOf(pdu.getSpecificType()), "specific") || props.getProperty("trapOID") != null) {
			return false;
		}
		return matches(pdu.getRemoteHost(), "source") && matches(pdu.getCommunity(), "community");
	}

	/** The filter's result for a matched trap: null, the trap is dropped. */
	public Object parseTrapPdu(SnmpPDU pdu) {
		return null;
	}
}
