/*
 * Matches traps against this parser's properties and fills events from them. matchTrap picks its
 * criteria by SNMP version. parseTrap sets each event field from its property, run through
 * substitute, or from a default taken from the PDU when the property is absent. The properties are
 * shared with getProperties callers, not copied.
 */
package com.adventnet.nms.eventdb;

import com.adventnet.nms.util.NmsUtil;
import com.adventnet.snmp.snmp2.SnmpOID;
import com.adventnet.snmp.snmp2.SnmpPDU;
import com.adventnet.snmp.snmp2.SnmpVar;

import java.util.Properties;

/**
 * Turns the traps it matches into events. Matches v1 traps by enterprise, generic and specific type, v2c/v3 traps by
 * trapOID (missing or "*": any; NmsUtil.checkString patterns). The event fields (severity, text, category, source,
 * entity, domain, network, node, helpURL) may hold $Source, $Agent, $Community, $Enterprise, $TrapOID and $1..$n
 * (the trap's own varbinds).
 */
public class TrapParser {
	private final Properties props;

	public TrapParser(Properties props) {
		this.props = props;
	}

	public String getTrapParserName() {
		return props.getProperty("name");
	}

	/**
	 * Only an explicit false, in any case, disables the parser; a missing enable leaves it on.
	 */
	public boolean getEnable() {
		return !"false".equalsIgnoreCase(props.getProperty("enable"));
	}

	public Properties getProperties() {
		return props;
	}

	/**
	 * An SnmpOID's text is kept as it is; other values get a leading dot if they lack one; null
	 * stays null.
	 */
	public static String getOIDString(SnmpVar var) {
		if (var == null) {
			return null;
		}
		String s = var.toString();
		return var instanceof SnmpOID || s.startsWith(".") ? s : "." + s;
	}

	public static String getOIDString(SnmpOID oid) {
		return getOIDString((SnmpVar) oid);
	}

	/**
	 * A null or blank criterion matches anything; a pattern is trimmed before checkString.
	 */
	private static boolean matches(String value, String criterion) {
		return criterion == null || criterion.trim().length() == 0 || NmsUtil.checkString(value, criterion.trim());
	}

	public boolean matchTrap(SnmpPDU pdu, Event event) {
		if (Parsers.isSnmpV2_V3(pdu)) {
			// A parser naming only an enterprise is meant for v1 traps, so it rejects v2c/v3
			// traps.
			if (props.getProperty("enterprise") != null && props.getProperty("trapOID") == null) {
				return false;
			}
			return matches(getOIDString(pdu.getTrapOID()), props.getProperty("trapOID"));
		}
		if (props.getProperty("trapOID") != null && props.getProperty("enterprise") == null) {
			return false;
		}
		return matches(getOIDString(pdu.getEnterprise()), props.getProperty("enterprise"))
				&& matches(String.valueOf(pdu.getTrapType()), props.getProperty("generic"))
				&& matches(String.valueOf(pdu.getSpecificType()), props.getProperty("specific"));
	}

	private String source(SnmpPDU pdu) {
		String agent = pdu.getAgentAddr();
		return agent != null && !agent.equals("0.0.0.0") ? agent : pdu.getRemoteHost();
	}

	String substitute(String value, SnmpPDU pdu) {
		if (value == null || value.indexOf('$') < 0) {
			return value;
		}
		// v2c/v3 PDUs begin with the sysUpTime and snmpTrapOID varbinds, so $1 reads index 2
		// there; in v1 it reads index 0.
		int first = Parsers.isSnmpV2_V3(pdu) ? 2 : 0;
		StringBuffer sb = new StringBuffer();
		// Digits are taken greedily, so $10 is the tenth varbind, not $1 followed by 0.
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("\\$(\\d+|Source|Agent|Community|Enterprise|TrapOID)").matcher(value);
		while (m.find()) {
			String t = m.group(1), r;
			if (Character.isDigit(t.charAt(0))) {
				SnmpVar v = pdu.getVariable(first + Integer.parseInt(t) - 1);
				r = v == null ? "" : v.toString();
			} else if (t.equals("Source") || t.equals("Agent")) {
				r = source(pdu);
			} else if (t.equals("Community")) {
				r = String.valueOf(pdu.getCommunity());
			} else if (t.equals("Enterprise")) {
				r = String.valueOf(getOIDString(pdu.getEnterprise()));
			} else {
				r = String.valueOf(getOIDString(pdu.getTrapOID()));
			}
			// quoteReplacement keeps $ and backslashes in the values literal, so they are not read
			// as group references.
			m.appendReplacement(sb, java.util.regex.Matcher.quoteReplacement(r));
		}
		return m.appendTail(sb).toString();
	}

	public Event parseTrap(Event event, SnmpPDU pdu) {
		String source = source(pdu);
		// Source is set first because the entity and node defaults read it back from the event.
		event.setSource(props.getProperty("source") == null ? source : substitute(props.getProperty("source"), pdu));
		event.setEntity(props.getProperty("entity") == null ? event.getSource() + "_" + getTrapParserName() : substitute(props.getProperty("entity"), pdu));
		event.setText(props.getProperty("text") == null ? pdu.printVarBinds() : substitute(props.getProperty("text"), pdu));
		event.setCategory(substitute(props.getProperty("category", "Unknown"), pdu));
		// An unset domain, network or helpURL stays null, since substitute returns null unchanged.
		event.setDomain(substitute(props.getProperty("domain"), pdu));
		event.setNetwork(substitute(props.getProperty("network"), pdu));
		event.setNode(props.getProperty("node") == null ? event.getSource() : substitute(props.getProperty("node"), pdu));
		event.setHelpURL(substitute(props.getProperty("helpURL"), pdu));
		try {
			// A substituted severity that is not a whole number falls back to 5, the same as the
			// default.
			event.setSeverity(Integer.parseInt(substitute(props.getProperty("severity", "5"), pdu).trim()));
		} catch (NumberFormatException nfe) {
			event.setSeverity(5);
		}
		return event;
	}
}
