// Stand-in for AdventNet licensing ToolsUtils: the licensing texts are English only, so a text is its own string.
package com.adventnet.tools.prevalent;

public class ToolsUtils {
	public static String getString(String text) {
		return text;
	}
}
