// Stand-in for the old com.sun.net.ssl.internal.ssl.Provider, gone from JDK 17. It is named "SunJSSE" like the
// JDK's installed TLS provider, so Security.addProvider(new Provider()) changes nothing.
package com.sun.net.ssl.internal.ssl;

public final class Provider extends java.security.Provider {
	public Provider() {
		super("SunJSSE", "17", "Stand-in for the JDK's SunJSSE provider");
	}
}
