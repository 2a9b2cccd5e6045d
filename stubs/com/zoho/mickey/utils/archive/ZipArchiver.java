// Stand-in for Mickey archive ZipArchiver: the 7-Zip tool (see SevenZipArchiver) in zip format.
package com.zoho.mickey.utils.archive;

import java.io.IOException;
import java.nio.file.Path;

public class ZipArchiver {
	private final SevenZipArchiver tool;

	ZipArchiver(Path toolDir) {
		tool = new SevenZipArchiver(toolDir, "zip");
	}

	public void compress(ZipCompress z) throws IOException, InterruptedException {
		tool.compress(z.c);
	}

	public void extract(ZipExtract z) throws IOException, InterruptedException {
		tool.extract(z.e);
	}
}
