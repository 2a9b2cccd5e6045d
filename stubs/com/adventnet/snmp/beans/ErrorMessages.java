// Stand-in for AdventNet SNMP API ErrorMessages: the text of an error status, or of a varbind exception (128-130).
package com.adventnet.snmp.beans;

public class ErrorMessages {
	public static String getErrorString(int code) {
		switch (code) {
		case 128:
			return "No such object";
		case 129:
			return "No such instance";
		case 130:
			return "End of MIB view";
		default:
			return org.snmp4j.PDU.toErrorStatusText(code);
		}
	}
}
