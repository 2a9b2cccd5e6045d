// Stand-in for Mickey archive SevenZip: 7z archives made and read by the 7-Zip command-line tool (see SevenZipArchiver).
package com.zoho.mickey.utils.archive;

import java.nio.file.Path;

public class SevenZip {
	public static SevenZipArchiver archiverBaseDir(Path toolDir) {
		return new SevenZipArchiver(toolDir, "7z");
	}

	public static SevenZipCompress.Builder compressBuilder() {
		return new SevenZipCompress.Builder();
	}

	public static SevenZipExtract.Builder extractBuilder() {
		return new SevenZipExtract.Builder();
	}
}
