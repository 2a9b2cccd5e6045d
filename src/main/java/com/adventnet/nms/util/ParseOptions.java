package com.adventnet.nms.util;

/**
 * Reads "NAME value" pairs of a module's arguments into values[], at the index of the name in options[].
 */
public class ParseOptions {

	public ParseOptions(String[] args, String[] options, String[] values, String usage) {
		for (int i = 0; args != null && i < args.length; i++) {
			int j = java.util.Arrays.asList(options).indexOf(args[i]);
			if (j >= 0 && i + 1 < args.length) {
				values[j] = args[++i];
			} else {
				System.err.println(NmsUtil.GetString("Unknown option: ") + args[i] + "\n" + usage);
			}
		}
	}
}
