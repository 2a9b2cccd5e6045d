// Stand-in for the IAM SecurityUtil MIME check (Apache Tika there): the type is told from the file's leading bytes
// (7z, zip) or, for text, from its name (.properties); anything else is application/octet-stream.
package com.adventnet.iam.security;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

public class SecurityUtil {
	private static final byte[] SEVEN_Z = {'7', 'z', (byte) 0xBC, (byte) 0xAF, 0x27, 0x1C}, ZIP = {'P', 'K', 3, 4};

	public static String getMimeTypeUsingTika(File file, String name) throws IOException {
		byte[] head;
		try (InputStream in = new FileInputStream(file)) {
			head = in.readNBytes(512);
		}
		if (head.length >= 6 && Arrays.equals(Arrays.copyOf(head, 6), SEVEN_Z)) {
			return "application/x-7z-compressed";
		}
		if (head.length >= 4 && Arrays.equals(Arrays.copyOf(head, 4), ZIP)) {
			return "application/zip";
		}
		for (byte b : head) {
			if (b == 0) {
				return "application/octet-stream";
			}
		}
		return name.endsWith(".properties") ? "text/x-java-properties" : "text/plain";
	}
}
