// Stand-in for Mickey framework ConsoleOut: messages for the operator's console.
package com.adventnet.mfw;

public class ConsoleOut {
	public static void println(String msg) {
		System.out.println(msg);
	}

	public static void print(String msg) {
		System.out.print(msg);
		System.out.flush();
	}
}
