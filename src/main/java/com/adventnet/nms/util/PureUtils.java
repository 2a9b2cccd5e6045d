package com.adventnet.nms.util;

import java.io.File;

/**
 * Holds the installation root (server home) of the product.
 * rootDir always ends with a separator.
 */
public class PureUtils {

	public static String rootDir = initRootDir();

	private static String initRootDir() {
		String dir = System.getProperty("webnms.rootdir", System.getProperty("user.dir"));
		dir = new File(dir).getAbsolutePath();
		if (!dir.endsWith(File.separator)) {
			dir = dir + File.separator;
		}
		return dir;
	}
}
