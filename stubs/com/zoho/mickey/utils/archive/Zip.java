// Stand-in for Mickey archive Zip: plain zip archives (no password), made and read by the 7-Zip tool.
package com.zoho.mickey.utils.archive;

import java.nio.file.Path;

public class Zip {
	public static ZipArchiver archiverBaseDir(Path toolDir) {
		return new ZipArchiver(toolDir);
	}

	public static ZipCompress.Builder compressBuilder() {
		return new ZipCompress.Builder();
	}

	public static ZipExtract.Builder extractBuilder() {
		return new ZipExtract.Builder();
	}
}
