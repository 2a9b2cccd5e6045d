// Stand-in for Coding of the WebNMS security framework (com.adventnet.security.authorization), outside code that can't be had.
package com.adventnet.security.authorization;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * The stored form of passwords (UserPasswordTable.PASSWORD): Base64 of the UTF-8 bytes, reversible.
 */
public class Coding {

	public static String convertToBase(String s) {
		return s == null ? null : Base64.getEncoder().encodeToString(s.getBytes(StandardCharsets.UTF_8));
	}

	public static String convertFromBase(String s) {
		return s == null ? null : new String(Base64.getDecoder().decode(s.trim()), StandardCharsets.UTF_8);
	}
}
