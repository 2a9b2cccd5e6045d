// Stand-in for AuthUtil of the WebNMS security framework (com.adventnet.security), outside code that can't be had.
package com.adventnet.security;

import com.adventnet.security.authentication.AuthenticationException;

import java.security.MessageDigest;

/**
 * The client side of the login: the key answering a challenge, as AuthenticationAPIImpl expects it
 * (SHA-1 of user, password and challenge in ISO8859_1, each byte written as a signed decimal).
 */
public class AuthUtil {

	public static String getChallengeKey(String user, String password, String challenge) throws AuthenticationException {
		if (user == null || password == null || challenge == null) {
			throw new AuthenticationException("UserName/Password/Challenge is NULL");
		}
		try {
			MessageDigest md = MessageDigest.getInstance("SHA");
			md.update(user.getBytes("ISO8859_1"));
			md.update(password.getBytes("ISO8859_1"));
			md.update(challenge.getBytes("ISO8859_1"));
			StringBuilder key = new StringBuilder();
			for (byte b : md.digest()) {
				key.append(b);
			}
			return key.toString();
		} catch (Exception e) {
			throw new AuthenticationException("Error in computing digest");
		}
	}
}
